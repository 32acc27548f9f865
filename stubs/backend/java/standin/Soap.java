// Stand-in for the club's web services (not the real service): the SOAP side of it. A tiny XML
// reader for the requests (elements by local name, prefixes ignored) and the writer of answers in
// the form a .NET WCF service gives them: <XResponse xmlns="http://tempuri.org/"><XResult ...>
// with the fields as a:Name child elements (in the order given, which callers keep alphabetical
// as WCF does), lists as repeated child elements, and faults as HTTP 500 with s:Fault.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Soap {

	static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String TEMPURI = "http://tempuri.org/";
	static final String DATA_NS = "http://schemas.datacontract.org/2004/07/GameBreak.DataContracts";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** One XML element: local name, attributes by local name, text and child elements. */
	public static class El {
		public final String name;
		public final Map<String, String> attrs = new LinkedHashMap<String, String>();
		public final List<El> kids = new ArrayList<El>();
		public final StringBuilder text = new StringBuilder();

		El(String name) {
			this.name = name;
		}

		public El child(String local) {
			for (El k : kids)
				if (k.name.equals(local))
					return k;
			return null;
		}

		/** Text of the child with that local name, trimmed; "" when there is none. */
		public String get(String local) {
			El k = child(local);
			return k == null ? "" : k.text.toString().trim();
		}
	}

	/** A list of objects (or plain values) written as repeated child elements named item. */
	public static class Items {
		final String item;
		final List<?> list;

		public Items(String item, List<?> list) {
			this.item = item;
			this.list = list;
		}
	}

	/** An answer: HTTP status and the envelope. */
	public static class Reply {
		public final int status;
		public final String xml;

		Reply(int status, String xml) {
			this.status = status;
			this.xml = xml;
		}
	}

	// ---------------------------------------------------------------- reading

	public static El parse(String xml) {
		El root = new El("#document");
		List<El> stack = new ArrayList<El>();
		stack.add(root);
		int n = xml.length();
		int i = 0;
		while (i < n) {
			char c = xml.charAt(i);
			if (c != '<') {
				int j = xml.indexOf('<', i);
				if (j < 0)
					j = n;
				stack.get(stack.size() - 1).text.append(unescape(xml.substring(i, j)));
				i = j;
				continue;
			}
			if (xml.startsWith("<?", i)) {
				i = after(xml, "?>", i);
			} else if (xml.startsWith("<!--", i)) {
				i = after(xml, "-->", i);
			} else if (xml.startsWith("<![CDATA[", i)) {
				int j = after(xml, "]]>", i);
				stack.get(stack.size() - 1).text.append(xml, i + 9, Math.max(i + 9, j - 3));
				i = j;
			} else if (xml.startsWith("<!", i)) {
				i = after(xml, ">", i);
			} else if (xml.startsWith("</", i)) {
				i = after(xml, ">", i);
				if (stack.size() > 1)
					stack.remove(stack.size() - 1);
			} else {
				int j = i + 1;
				while (j < n && !Character.isWhitespace(xml.charAt(j)) && xml.charAt(j) != '>' && xml.charAt(j) != '/')
					j++;
				El el = new El(local(xml.substring(i + 1, j)));
				// attributes
				while (true) {
					while (j < n && Character.isWhitespace(xml.charAt(j)))
						j++;
					if (j >= n || xml.charAt(j) == '>' || xml.charAt(j) == '/')
						break;
					int eq = xml.indexOf('=', j);
					String an = xml.substring(j, eq).trim();
					int q = eq + 1;
					while (Character.isWhitespace(xml.charAt(q)))
						q++;
					char quote = xml.charAt(q);
					int end = xml.indexOf(quote, q + 1);
					el.attrs.put(local(an), unescape(xml.substring(q + 1, end)));
					j = end + 1;
				}
				stack.get(stack.size() - 1).kids.add(el);
				if (xml.charAt(j) == '/') {
					i = after(xml, ">", j);
				} else {
					i = j + 1;
					stack.add(el);
				}
			}
		}
		return root;
	}

	/** Index just past the next token from i, or the end of the text when there is none. */
	private static int after(String xml, String token, int i) {
		int k = xml.indexOf(token, i);
		return k < 0 ? xml.length() : k + token.length();
	}

	private static String local(String qname) {
		int k = qname.indexOf(':');
		return k < 0 ? qname : qname.substring(k + 1);
	}

	private static String unescape(String s) {
		if (s.indexOf('&') < 0)
			return s;
		StringBuilder b = new StringBuilder();
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			int semi = c == '&' ? s.indexOf(';', k) : -1;
			if (semi < 0) {
				b.append(c);
				continue;
			}
			String ent = s.substring(k + 1, semi);
			if (ent.equals("lt"))
				b.append('<');
			else if (ent.equals("gt"))
				b.append('>');
			else if (ent.equals("amp"))
				b.append('&');
			else if (ent.equals("quot"))
				b.append('"');
			else if (ent.equals("apos"))
				b.append('\'');
			else if (ent.startsWith("#x"))
				b.append((char) Integer.parseInt(ent.substring(2), 16));
			else if (ent.startsWith("#"))
				b.append((char) Integer.parseInt(ent.substring(1)));
			else
				b.append('&').append(ent).append(';');
			k = semi;
		}
		return b.toString();
	}

	/** The operation element inside the envelope's Body, or null. */
	public static El operation(El document) {
		for (El env : document.kids) {
			El body = env.child("Body");
			if (body != null && !body.kids.isEmpty())
				return body.kids.get(0);
		}
		return null;
	}

	/** The operation named by a SOAPAction header ("http://tempuri.org/ICustomerService/Login"). */
	public static String actionName(String soapAction) {
		if (soapAction == null)
			return "";
		String a = soapAction.trim();
		if (a.startsWith("\"") && a.endsWith("\"") && a.length() >= 2)
			a = a.substring(1, a.length() - 1);
		int k = a.lastIndexOf('/');
		return k < 0 ? a : a.substring(k + 1);
	}

	// ---------------------------------------------------------------- writing

	/** Answer whose Result holds the fields of one object (or a list, as an Items value). */
	public static Reply result(String operation, Object value) {
		StringBuilder b = new StringBuilder();
		b.append("<s:Envelope xmlns:s=\"").append(ENV_NS).append("\"><s:Body>");
		b.append('<').append(operation).append("Response xmlns=\"").append(TEMPURI).append("\">");
		String result = operation + "Result";
		if (value instanceof Map || value instanceof Items) {
			b.append('<').append(result).append(" xmlns:a=\"").append(DATA_NS).append("\" xmlns:i=\"").append(XSI).append("\">");
			content(b, value);
			b.append("</").append(result).append('>');
		} else {
			b.append('<').append(result).append('>').append(esc(String.valueOf(value))).append("</").append(result).append('>');
		}
		b.append("</").append(operation).append("Response></s:Body></s:Envelope>");
		return new Reply(200, b.toString());
	}

	public static Reply fault(String text) {
		return fault("s:Client", text);
	}

	public static Reply fault(String code, String text) {
		String xml = "<s:Envelope xmlns:s=\"" + ENV_NS + "\"><s:Body><s:Fault><faultcode>" + code
				+ "</faultcode><faultstring xml:lang=\"en-US\">" + esc(text)
				+ "</faultstring></s:Fault></s:Body></s:Envelope>";
		return new Reply(500, xml);
	}

	@SuppressWarnings("unchecked")
	private static void content(StringBuilder b, Object value) {
		if (value instanceof Items) {
			Items items = (Items) value;
			for (Object m : items.list) {
				b.append("<a:").append(items.item).append('>');
				if (m instanceof Map)
					content(b, m);
				else
					b.append(esc(String.valueOf(m)));
				b.append("</a:").append(items.item).append('>');
			}
			return;
		}
		for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
			Object v = e.getValue();
			if (v == null) {
				b.append("<a:").append(e.getKey()).append(" i:nil=\"true\"/>");
			} else if (v instanceof Map || v instanceof Items) {
				b.append("<a:").append(e.getKey()).append('>');
				content(b, v);
				b.append("</a:").append(e.getKey()).append('>');
			} else {
				b.append("<a:").append(e.getKey()).append('>').append(esc(String.valueOf(v))).append("</a:").append(e.getKey()).append('>');
			}
		}
	}

	public static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
