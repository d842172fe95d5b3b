/*
 * Stand-in for org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2 is served by no registry here): a small
 * replacement written for net/AccessWS, not the library. bodyOut is a SoapObject written as the method element,
 * each property a child element holding its value's text (null: i:nil="true"); with dotNet the method element
 * declares its namespace as the default one, so the children are in it too, else it is prefixed and the children
 * are unqualified. The reply's response element becomes bodyIn, a SoapObject with one String property per child.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET 服务的写法:方法元素的命名空间作为默认命名空间 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	@Override
	protected void writeBody(XmlSerializer xs) throws IOException {
		SoapObject so = (SoapObject) bodyOut;
		xs.setPrefix(dotNet ? "" : "n0", so.namespace);
		xs.startTag(so.namespace, so.name);
		String childNs = dotNet ? so.namespace : "";
		for (int i = 0; i < so.names.size(); i++) {
			xs.startTag(childNs, so.names.get(i));
			Object value = so.values.get(i);
			if (value == null) {
				xs.attribute(XSI, "nil", "true");
			} else {
				xs.text(value.toString());
			}
			xs.endTag(childNs, so.names.get(i));
		}
		xs.endTag(so.namespace, so.name);
	}

	@Override
	protected void parseBody(XmlPullParser p) throws IOException, XmlPullParserException {
		SoapObject so = new SoapObject(p.getNamespace(), p.getName());
		while (p.nextTag() == XmlPullParser.START_TAG) {
			String name = p.getName();
			so.addProperty(name, p.nextText());
		}
		bodyIn = so;
	}
}
