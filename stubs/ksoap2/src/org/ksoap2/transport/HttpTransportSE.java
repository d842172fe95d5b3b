/*
 * Stand-in for org.ksoap2.transport.HttpTransportSE (ksoap2 is served by no registry here): a small replacement
 * written for net/AccessWS, not the library. call() POSTs the envelope as SOAP 1.1 over java.net.HttpURLConnection
 * (connect and read timeout as given) and parses the reply into the envelope's bodyIn; a SOAP Fault, an HTTP error
 * without a fault or an unreadable reply is thrown (IOException / XmlPullParserException).
 */
package org.ksoap2.transport;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE {
	private static final String TAG = "HttpTransportSE";
	private final String url;
	private final int timeout;
	/** 为 true 时把请求和应答写入日志 */
	public boolean debug;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XmlSerializer xs = factory.newSerializer();
		xs.setOutput(bos, "utf-8");
		xs.startDocument("utf-8", null);
		envelope.write(xs);
		xs.endDocument();
		byte[] request = bos.toByteArray();
		if (debug) {
			Log.d(TAG, "request to " + url + ": " + new String(request, "utf-8"));
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(request.length);
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
			conn.setRequestProperty("Connection", "close");
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.close();

			int status = conn.getResponseCode();
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + status + " " + conn.getResponseMessage());
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				reply.write(buf, 0, n);
			}
			in.close();
			if (debug) {
				Log.d(TAG, "reply " + status + ": " + reply.toString("utf-8"));
			}
			XmlPullParser p = factory.newPullParser();
			p.setInput(new ByteArrayInputStream(reply.toByteArray()), null);
			if (status >= 400) {
				try {
					envelope.parse(p); // a SOAP Fault throws its own message
				} catch (XmlPullParserException e) {
					// not a SOAP reply: the HTTP status tells the error
				}
				throw new IOException("HTTP " + status + " " + conn.getResponseMessage());
			}
			envelope.parse(p);
		} finally {
			conn.disconnect();
		}
	}
}
