/*
 * Static helpers that call SOAP web services through ksoap2 and return each service's reply as a
 * string. Every method follows the same steps: it opens an HttpTransportSE with a 20-second
 * timeout, builds a SOAP 1.1 envelope with one request object in the shared namespace, makes a
 * blocking call, and reads the first property of the response body. getIP uses its own endpoint
 * and encrypts its argument first. The other four methods send their arguments unchanged to one
 * shared interface endpoint. Only verifyAuthorCode turns on the .NET-compatible encoding. No state
 * is kept between calls.
 */
package com.minoto.sdandroidcrm.net;

import com.minoto.sdandroidcrm.utils.EncryptUtils;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class AccessWS {
	/**
	 * Endpoint used only by getIP; the other methods write the interface service endpoint inline.
	 */
	private static String url = "http://ws.vendor.example/delphi/sdphonegetip.dll/soap/ISDPhoneGetIP";
	private static final String METHOD = "GetIP";
	/**
	 * Namespace for every request object built in this class.
	 */
	private static final String NAMESPACE = "http://tempuri.org/";
	
	/**
	 * 获取指定的服务器IP
	 * @param domain 指定服务器性质
	 * @return 服务器IP地址
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public static String getIP(String domain) throws IOException,
			XmlPullParserException {
		// 对参数加密
		String loadDomain = EncryptUtils.encodeParams(domain);

		// 20000 is the timeout in milliseconds.
		HttpTransportSE ht = new HttpTransportSE(url, 20000);
		ht.debug = true;// 是否显示所有东西
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);

		SoapObject request = new SoapObject(NAMESPACE, METHOD);
		// The service receives the encrypted value from EncryptUtils.encodeParams, never the raw
		// domain string.
		request.addProperty("Domain", loadDomain);
		envelope.bodyOut = request;
		envelope.setOutputSoapObject(request);
		// A null SOAPAction is sent. The call blocks until the reply is parsed into
		// envelope.bodyIn or an IOException or XmlPullParserException is thrown.
		ht.call(null, envelope);
		// 封装返回数据接受
		SoapObject so = (SoapObject) envelope.bodyIn;
		// Only the first property of the reply is used, turned into a string; any further
		// properties are ignored.
		String serverIP = so.getProperty(0).toString();

		return serverIP;

	}

	/**
	 * Sends the six values under the service's own element names. These differ from the parameter
	 * names in places ("Linkman", "EMail"), and the server matches on the element names. Returns
	 * the first reply property as text.
	 */
	public static String getAuthorCode(String AppCode, String AppVersion,
			String SerialNo, String PhoneNo, String LinkMan, String Email)
			throws IOException, XmlPullParserException {
		HttpTransportSE ht = new HttpTransportSE(
				"http://ws.vendor.example/delphi/sdphoneinterface.dll/soap/ISDPhoneInterfaceService",
				20000);
		ht.debug = true;// 是否显示所有东西
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
		SoapObject request = new SoapObject(NAMESPACE, "GetAuthorCode");
		request.addProperty("AppCode", AppCode);
		request.addProperty("AppVersion", AppVersion);
		request.addProperty("SerialNo", SerialNo);
		request.addProperty("PhoneNo", PhoneNo);
		request.addProperty("Linkman", LinkMan);
		request.addProperty("EMail", Email);
		envelope.bodyOut = request;
		envelope.setOutputSoapObject(request);
		ht.call(null, envelope);
		// 封装返回数据接受
		SoapObject so = (SoapObject) envelope.bodyIn;
		String serverIP = so.getProperty(0).toString();
		return serverIP;
	}

	/**
	 * Calls the "Login" operation with twelve values in a fixed order and returns the first reply
	 * property as text.
	 */
	public static String verifyAuthorCode(String AppCode, String AppVersion,
			String SerialNo, String PhoneNo, String AuthorCode,
			String ProductCode, String ProductSerialNo, String MobileOS,
			String MobileOSVersion, String ServerName, String AccCode,
			String LoginUserName) throws IOException, XmlPullParserException {
		

		HttpTransportSE ht = new HttpTransportSE(
				"http://ws.vendor.example/delphi/sdphoneinterface.dll/soap/ISDPhoneInterfaceService",
				20000);
		ht.debug = true;// 是否显示所有东西
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
		SoapObject request = new SoapObject(NAMESPACE, "Login");
		request.addProperty("AppCode", AppCode);
		request.addProperty("AppVersion", AppVersion);
		request.addProperty("SerialNo", SerialNo);
		request.addProperty("PhoneNo", PhoneNo);
		request.addProperty("AuthorCode", AuthorCode);
		request.addProperty("ProductCode", ProductCode);
		request.addProperty("ProductSerialNo", ProductSerialNo);
		request.addProperty("MobileOS", MobileOS);
		request.addProperty("MobileOSVersion", MobileOSVersion);
		request.addProperty("ServerName", ServerName);
		request.addProperty("AccCode", AccCode);
		request.addProperty("LoginUserName", LoginUserName);
		envelope.bodyOut = request;
		// Switches ksoap2 to its .NET-compatible encoding for this request only; the other methods
		// leave it off.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		ht.call(null, envelope);
		// 封装返回数据接受
		SoapObject so = (SoapObject) envelope.bodyIn;
		String serverIP = so.getProperty(0).toString();
		return serverIP;
	}

	
	/**
	 * Sends the app code and serial number to "GetAgentInfo" and returns the first reply property
	 * as text.
	 */
	public static String getAgentInfo(String AppCode, String SerialNo)
			throws IOException, XmlPullParserException {
		
		HttpTransportSE ht = new HttpTransportSE(
				"http://ws.vendor.example/delphi/sdphoneinterface.dll/soap/ISDPhoneInterfaceService",
				20000);
		ht.debug = true;// 是否显示所有东西
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
		SoapObject request = new SoapObject(NAMESPACE, "GetAgentInfo");
		request.addProperty("AppCode", AppCode);
		request.addProperty("SerialNo", SerialNo);
		envelope.bodyOut = request;
		envelope.setOutputSoapObject(request);
		ht.call(null, envelope);
		// 封装返回数据接受
		SoapObject so = (SoapObject) envelope.bodyIn;
		String serverIP = so.getProperty(0).toString();
		return serverIP;
	}
	
	/**
	 * Sends card number and password together with the author code to the "Renew" operation and
	 * returns the reply's first property as text.
	 */
	public static String reNew(String AppCode,String SerialNo,String AuthorCode,String CardNo,String CardPassword)
			throws IOException, XmlPullParserException {
		
		HttpTransportSE ht = new HttpTransportSE(
				"http://ws.vendor.example/delphi/sdphoneinterface.dll/soap/ISDPhoneInterfaceService",
				20000);
		ht.debug = true;// 是否显示所有东西
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
		SoapObject request = new SoapObject(NAMESPACE, "Renew");
		request.addProperty("AppCode", AppCode);
		request.addProperty("SerialNo", SerialNo);
		request.addProperty("AuthorCode", AuthorCode);
		request.addProperty("CardNo", CardNo);
		request.addProperty("CardPassword", CardPassword);
		envelope.bodyOut = request;
		envelope.setOutputSoapObject(request);
		ht.call(null, envelope);
		// 封装返回数据接受
		SoapObject so = (SoapObject) envelope.bodyIn;
		String serverIP = so.getProperty(0).toString();
		return serverIP;
	}
}
