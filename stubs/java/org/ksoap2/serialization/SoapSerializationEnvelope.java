/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (org.ksoap2.serialization, served by no
 * registry): writes the request SoapObject as a SOAP 1.1 envelope and reads a reply envelope into
 * bodyIn. Values are written as text (String, Integer, Long, Boolean), as nested elements
 * (SoapObject), as i:nil (null) or by a Marshal registered for their class; with dotNet the
 * property elements carry their object's namespace.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** Property elements in their object's namespace, as a .NET service reads them. */
	public boolean dotNet;

	private final HashMap<Class<?>, Marshal> marshals = new HashMap<Class<?>, Marshal>();
	private int prefixCount;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * Values of class clazz are written by marshal. namespace and name are the XML type's name;
	 * this stand-in writes no type attributes, so they are not used.
	 */
	public void addMapping(String namespace, String name, Class<?> clazz, Marshal marshal) {
		marshals.put(clazz, marshal);
	}

	/** Writes the whole request envelope (called by HttpTransportSE). */
	public void write(XmlSerializer writer) throws IOException {
		prefixCount = 0;
		writer.setPrefix("v", ENV);
		writer.setPrefix("i", XSI);
		writer.startTag(ENV, "Envelope");
		writer.startTag(ENV, "Header");
		writer.endTag(ENV, "Header");
		writer.startTag(ENV, "Body");
		SoapObject method = (SoapObject) bodyOut;
		declare(writer, method.namespace);
		writer.startTag(method.namespace, method.name);
		writeProperties(writer, method);
		writer.endTag(method.namespace, method.name);
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
		writer.endDocument();
	}

	private void declare(XmlSerializer writer, String namespace) throws IOException {
		if (namespace != null && namespace.length() != 0 && writer.getPrefix(namespace, false) == null) {
			writer.setPrefix("n" + prefixCount++, namespace);
		}
	}

	private void writeProperties(XmlSerializer writer, SoapObject object) throws IOException {
		String namespace = dotNet && object.namespace != null ? object.namespace : "";
		for (PropertyInfo property : object.properties) {
			Object value = property.getValue();
			declare(writer, namespace);
			writer.startTag(namespace, property.name);
			if (value == null) {
				writer.attribute(XSI, "nil", "true");
			} else if (value instanceof SoapObject) {
				writeProperties(writer, (SoapObject) value);
			} else if (marshals.containsKey(value.getClass())) {
				marshals.get(value.getClass()).writeInstance(writer, value);
			} else if (value instanceof String || value instanceof Integer
					|| value instanceof Long || value instanceof Boolean) {
				writer.text(value.toString());
			} else {
				throw new RuntimeException("Cannot serialize " + value.getClass().getName()
						+ " (property " + property.name + "): register a Marshal for it");
			}
			writer.endTag(namespace, property.name);
		}
	}

	/**
	 * Reads a reply envelope: bodyIn becomes the first element inside Body, as a SoapObject, or a
	 * SoapFault when that element is a Fault (called by HttpTransportSE).
	 */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = null;
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		parser.nextTag();
		if (ENV.equals(parser.getNamespace()) && "Header".equals(parser.getName())) {
			read(parser, true);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, ENV, "Body");
		if (parser.nextTag() == XmlPullParser.START_TAG) {
			boolean fault = ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName());
			SoapObject body = (SoapObject) read(parser, true);
			if (fault) {
				bodyIn = new SoapFault(text(body.getProperty("faultcode")),
						text(body.getProperty("faultstring")));
			} else {
				bodyIn = body;
			}
		}
	}

	private static String text(Object value) {
		return value == null ? null : value.toString();
	}

	/**
	 * Reads the element the parser is on, up to its end tag: null when it is i:nil (unless
	 * asObject), a SoapPrimitive when it holds only text, else a SoapObject of its children.
	 */
	private Object read(XmlPullParser parser, boolean asObject) throws IOException, XmlPullParserException {
		SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
		boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
		boolean children = false;
		StringBuilder text = new StringBuilder();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				children = true;
				String name = parser.getName();
				object.addProperty(name, read(parser, false));
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("Unexpected end of the reply", parser, null);
			}
		}
		if (nil && !asObject) {
			return null;
		}
		if (asObject || children || text.toString().trim().length() == 0) {
			return object;
		}
		return new SoapPrimitive(text.toString());
	}
}
