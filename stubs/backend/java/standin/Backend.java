// Stand-in for the club's web services (not the real service): the server. It listens on
// 127.0.0.1 only. The port backend.port (default 18080) takes the app's proxied requests: a plain
// "GET http://any.host/path?query HTTP/1.1" is answered by path and query whatever the host, and a
// "CONNECT host:443" gets "200 Connection established", after which the same socket speaks TLS
// with the key store backend.keystore (JKS, password "changeit") and is answered the same way.
// backend.tlsPort (default 18443) is the same TLS endpoint reached directly. The answers come
// from Services. All threads are daemons, so a test JVM can exit.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class Backend {

	/** Set once the stand-in listens; a system property, so it holds for every class loader of the JVM. */
	static final String STARTED = "backend.started";

	private static SSLContext tls;

	/** Starts the stand-in; a second call in the same JVM does nothing. */
	public static synchronized void start() {
		if (System.getProperty(STARTED) != null)
			return;
		int port = Integer.getInteger("backend.port", 18080);
		int tlsPort = Integer.getInteger("backend.tlsPort", 18443);
		try {
			InetAddress loopback = InetAddress.getByName("127.0.0.1");
			Services.init();
			tls = loadTls();
			ServerSocket plain = new ServerSocket(port, 50, loopback);
			accept(plain, "backend-" + port);
			if (tls != null) {
				SSLServerSocket secure = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket(tlsPort, 50, loopback);
				accept(secure, "backend-tls-" + tlsPort);
			}
			System.setProperty(STARTED, String.valueOf(port));
			System.out.println("[backend] stand-in listening on 127.0.0.1:" + port
					+ (tls != null ? " and TLS 127.0.0.1:" + tlsPort : " (no key store: no TLS)")
					+ ", data " + Services.dataDir());
		} catch (IOException e) {
			throw new IllegalStateException("stand-in backend could not start: " + e, e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		Thread.currentThread().join();
	}

	private static SSLContext loadTls() {
		String path = System.getProperty("backend.keystore", "target/backend.jks");
		File f = new File(path);
		if (!f.isFile())
			return null;
		try {
			char[] pass = "changeit".toCharArray();
			KeyStore ks = KeyStore.getInstance("JKS");
			FileInputStream in = new FileInputStream(f);
			try {
				ks.load(in, pass);
			} finally {
				in.close();
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
			kmf.init(ks, pass);
			// the JDK's own TLS, also when a test sandbox has put another provider first
			SSLContext ctx;
			try {
				ctx = SSLContext.getInstance("TLS", "SunJSSE");
			} catch (Exception e) {
				ctx = SSLContext.getInstance("TLS");
			}
			ctx.init(kmf.getKeyManagers(), null, null);
			return ctx;
		} catch (Exception e) {
			System.out.println("[backend] key store " + path + " not usable: " + e);
			return null;
		}
	}

	private static void accept(final ServerSocket server, String name) {
		daemon(new Runnable() {
			public void run() {
				while (true) {
					try {
						final Socket s = server.accept();
						daemon(new Runnable() {
							public void run() {
								serve(s);
							}
						}, "backend-conn");
					} catch (IOException e) {
						return;
					}
				}
			}
		}, name);
	}

	private static void daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	/** Answers requests on one connection until it closes (keep-alive). */
	static void serve(Socket s) {
		try {
			s.setSoTimeout(120000);
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			boolean first = true;
			while (true) {
				String requestLine = line(in);
				if (requestLine == null)
					break;
				if (requestLine.isEmpty())
					continue;
				Map<String, String> headers = new LinkedHashMap<String, String>();
				String h;
				while ((h = line(in)) != null && !h.isEmpty()) {
					int c = h.indexOf(':');
					if (c > 0)
						headers.put(h.substring(0, c).trim().toLowerCase(Locale.US), h.substring(c + 1).trim());
				}
				String[] parts = requestLine.split(" ");
				if (parts.length < 2)
					break;
				String method = parts[0].toUpperCase(Locale.US);
				if (first && method.equals("CONNECT")) {
					if (tls == null) {
						out.write("HTTP/1.1 502 No TLS key store\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
						out.flush();
						break;
					}
					out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					out.flush();
					SSLSocketFactory f = tls.getSocketFactory();
					SSLSocket ssl = (SSLSocket) f.createSocket(s, "127.0.0.1", s.getPort(), true);
					ssl.setUseClientMode(false);
					ssl.startHandshake();
					serve(ssl);
					return;
				}
				first = false;
				if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
					out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					out.flush();
				}
				byte[] body = body(in, headers);
				String target = parts[1];
				// absolute form from a proxy client: drop scheme and host
				int scheme = target.indexOf("://");
				if (scheme > 0 && scheme < 6) {
					int slash = target.indexOf('/', scheme + 3);
					target = slash < 0 ? "/" : target.substring(slash);
				}
				// a busy service answers late
				String slow = System.getProperty("backend.slow");
				if (slow != null && target.toLowerCase(Locale.US).contains(slow.toLowerCase(Locale.US))) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
					}
				}
				Services.Response r;
				try {
					r = Services.handle(method, target, headers, body);
				} catch (Exception e) {
					e.printStackTrace();
					r = Services.Response.text(500, "stand-in error: " + e);
				}
				// a service with nothing to give for the request (out of season, say) answers an empty document
				String empty = System.getProperty("backend.empty");
				if (empty != null && target.toLowerCase(Locale.US).contains(empty.toLowerCase(Locale.US)) && r.type.startsWith("application/json"))
					r = Services.Response.json(Json.parse(r.body.length > 0 && r.body[0] == '[' ? "[]" : "{}"));
				boolean close = "close".equalsIgnoreCase(headers.get("connection"));
				StringBuilder head = new StringBuilder();
				head.append("HTTP/1.1 ").append(r.status).append(' ').append(reason(r.status)).append("\r\n");
				head.append("Content-Type: ").append(r.type).append("\r\n");
				head.append("Content-Length: ").append(r.body.length).append("\r\n");
				head.append("Connection: ").append(close ? "close" : "keep-alive").append("\r\n\r\n");
				out.write(head.toString().getBytes(StandardCharsets.US_ASCII));
				if (!method.equals("HEAD"))
					out.write(r.body);
				out.flush();
				if (close)
					break;
			}
		} catch (IOException e) {
			// client went away or timed out
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	/** One CRLF-ended line read byte by byte (so nothing past it is consumed); null at end. */
	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1) {
			if (c == '\n')
				break;
			if (c != '\r')
				b.write(c);
		}
		if (c == -1 && b.size() == 0)
			return null;
		return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	private static byte[] body(InputStream in, Map<String, String> headers) throws IOException {
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			while (true) {
				String size = line(in);
				if (size == null)
					break;
				int semi = size.indexOf(';');
				int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
				if (n == 0) {
					while ((size = line(in)) != null && !size.isEmpty()) {
					}
					break;
				}
				b.write(in.readNBytes(n));
				line(in);
			}
			return b.toByteArray();
		}
		String len = headers.get("content-length");
		if (len == null)
			return new byte[0];
		return in.readNBytes(Integer.parseInt(len.trim()));
	}

	private static String reason(int status) {
		switch (status) {
		case 200: return "OK";
		case 400: return "Bad Request";
		case 404: return "Not Found";
		case 405: return "Method Not Allowed";
		case 500: return "Internal Server Error";
		case 503: return "Service Unavailable";
		default: return "Status";
		}
	}
}
