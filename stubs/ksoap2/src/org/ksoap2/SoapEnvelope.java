/*
 * Stand-in for org.ksoap2.SoapEnvelope (ksoap2 is served by no registry here): a small replacement written for
 * net/AccessWS, not the library. It writes a SOAP 1.1 envelope around bodyOut and reads the reply's body into
 * bodyIn; a SOAP Fault in the reply is thrown as an IOException.
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class SoapEnvelope {
	/** SOAP 1.1, the only version this stand-in speaks */
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** 收到的应答内容 */
	public Object bodyIn;
	/** 要发送的请求内容 */
	public Object bodyOut;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	/** 写出整个信封 */
	public void write(XmlSerializer xs) throws IOException {
		xs.setPrefix("i", XSI);
		xs.setPrefix("v", ENV);
		xs.startTag(ENV, "Envelope");
		xs.startTag(ENV, "Header");
		xs.endTag(ENV, "Header");
		xs.startTag(ENV, "Body");
		writeBody(xs);
		xs.endTag(ENV, "Body");
		xs.endTag(ENV, "Envelope");
	}

	/** 读入应答信封(解析器需开启命名空间处理);Fault 抛出 IOException */
	public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
		p.nextTag();
		p.require(XmlPullParser.START_TAG, ENV, "Envelope");
		p.nextTag();
		if (ENV.equals(p.getNamespace()) && "Header".equals(p.getName())) {
			int depth = p.getDepth();
			while (p.next() != XmlPullParser.END_TAG || p.getDepth() > depth) {
				if (p.getEventType() == XmlPullParser.END_DOCUMENT) {
					throw new XmlPullParserException("unterminated SOAP Header", p, null);
				}
			}
			p.nextTag();
		}
		p.require(XmlPullParser.START_TAG, ENV, "Body");
		p.nextTag();
		p.require(XmlPullParser.START_TAG, null, null);
		if (ENV.equals(p.getNamespace()) && "Fault".equals(p.getName())) {
			String code = null;
			String text = null;
			while (p.nextTag() == XmlPullParser.START_TAG) {
				String name = p.getName();
				String value = p.nextText();
				if ("faultcode".equals(name)) {
					code = value;
				} else if ("faultstring".equals(name)) {
					text = value;
				}
			}
			throw new IOException("SOAP Fault " + code + ": " + text);
		}
		parseBody(p);
		p.nextTag();
		p.require(XmlPullParser.END_TAG, ENV, "Body");
	}

	/** 写出 Body 的内容 */
	protected abstract void writeBody(XmlSerializer xs) throws IOException;

	/** 读入 Body 的第一个子元素(解析器停在其开始标签上,读完后停在其结束标签上) */
	protected abstract void parseBody(XmlPullParser p) throws IOException, XmlPullParserException;
}
