/*
 * Licence service stand-in: a small SOAP 1.1 server on 127.0.0.1 in place of the vendor's licensing and billing
 * service that net/AccessWS calls (GetIP, GetAuthorCode, Login, GetAgentInfo, Renew). It ALWAYS REFUSES and has no
 * way to accept: every call is answered in the form the app reads (utils.MessageUtils.spliteMSG: fields joined by
 * "`!", a negative status first, then a message); GetAgentInfo answers an empty string (no agent). Anything else
 * gets a SOAP Fault. The app's URLs stay as written: run the app's JVM with http.proxyHost=127.0.0.1 and
 * http.proxyPort=<port>, so this server gets absolute-URI request lines; it dispatches on the body's method element.
 * Run: java licenceservice.LicenceServer <port>
 */
package licenceservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LicenceServer {
	/** the separator of utils.MessageUtils.spliteMSG */
	static final String SEPARATOR = "`!";
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** the answer to each method: always a refusal */
	static final Map<String, String> REFUSALS = new LinkedHashMap<>();
	static {
		REFUSALS.put("GetIP", "-1" + SEPARATOR + "无法解析该服务器域名");
		REFUSALS.put("GetAuthorCode", "-1" + SEPARATOR + "注册未获受理,未发放授权验证码");
		REFUSALS.put("Login", "-1" + SEPARATOR + "授权验证未通过");
		REFUSALS.put("GetAgentInfo", "");
		REFUSALS.put("Renew", "-1" + SEPARATOR + "续费未获受理");
	}

	/** the Body's first child element (SOAP 1.1 envelope in any prefix) */
	private static final Pattern METHOD = Pattern.compile(
			"<(?:[\\w.-]+:)?Envelope\\b[^>]*>.*?<(?:[\\w.-]+:)?Body\\b[^>]*>\\s*<(?:[\\w.-]+:)?([\\w.-]+)",
			Pattern.DOTALL);

	private final HttpServer server;
	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private LicenceServer(HttpServer server) {
		this.server = server;
	}

	public static LicenceServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		LicenceServer ls = new LicenceServer(http);
		http.createContext("/", ls::handle);
		http.start();
		return ls;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** the method names received so far, in order */
	public List<String> calls() {
		synchronized (calls) {
			return new ArrayList<>(calls);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			if (!"POST".equals(ex.getRequestMethod())) {
				ex.getResponseHeaders().set("Allow", "POST");
				send(ex, 405, "text/plain; charset=utf-8", "POST a SOAP 1.1 envelope");
				return;
			}
			String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
			Matcher m = METHOD.matcher(body);
			String method = m.find() ? m.group(1) : null;
			if (method == null || !REFUSALS.containsKey(method)) {
				send(ex, 500, "text/xml; charset=utf-8", envelope("<v:Fault><faultcode>v:Client</faultcode><faultstring>"
						+ escape(method == null ? "not a SOAP 1.1 request" : "unknown method " + method)
						+ "</faultstring></v:Fault>"));
				return;
			}
			calls.add(method);
			send(ex, 200, "text/xml; charset=utf-8", envelope("<n:" + method + "Response xmlns:n=\"http://tempuri.org/\">"
					+ "<return>" + escape(REFUSALS.get(method)) + "</return></n:" + method + "Response>"));
		} finally {
			ex.close();
		}
	}

	private static String envelope(String bodyContent) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"" + ENV + "\"><v:Body>" + bodyContent
				+ "</v:Body></v:Envelope>";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		LicenceServer ls = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("licence service stand-in (always refuses) on 127.0.0.1:" + ls.getPort());
	}
}
