/*
 * Sends one request over a raw TCP socket and returns the server's reply as a single string.
 * Before writing, it fills empty fields of the given Params from GlobalValue session data and from
 * the device id. The request is serialized by XMLUtils, and the reply is decoded as GBK and read
 * until the server closes the stream. The socket is closed in every case.
 */
package com.minoto.sdandroidcrm.net;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class Request {

	public static String sendRequestAndGetResponseXML(Context context,
			Params params) throws IOException, SocketTimeoutException,
			ConnectException {

		// Created outside the try so the finally block can close it even when connecting or
		// parsing the port fails.
		Socket s = new Socket();
		try {
		InetSocketAddress socketAddress = new InetSocketAddress(
				GlobalValue.getAddress(), Integer.parseInt(GlobalValue.getPort()));

		// Read timeout: if the server sends nothing for 20 s, a read throws
		// SocketTimeoutException. Connecting has its own 20 s limit below.
		s.setSoTimeout(20000);
		s.setTcpNoDelay(false);
		s.connect(socketAddress, 20000);

		OutputStream out = s.getOutputStream();

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 如果当前用户为空，并且请求类型不为"1"，则加载当前用户；
		if (!(params.getType().equals("1"))
				&& (params.getUserID() == null || "".equalsIgnoreCase(params
						.getUserID()))) {
			params
					.setUserID((GlobalValue.getParams().get("UserID") == null) ? "" : GlobalValue
							.getParams().get("UserID"));
		}
		if (params.getPassword() == null) {
			params.setPassword(GlobalValue.getPassword());
		}
		if (params.getAccCode() == null) {
			params.setAccCode(GlobalValue.getAccCode());
		}
		// An empty serial number is replaced by the device id from TelephonyManager.
		if (params.getSerialNO() == null
				|| "".equalsIgnoreCase(params.getSerialNO())) {
			params.setSerialNO(tm.getDeviceId());
		}
		if (params.getPhoneNO() == null
				|| "".equalsIgnoreCase(params.getPhoneNO())) {
			params.setPhoneNO((GlobalValue.getPhoneNumber() == null) ? ""
					: GlobalValue.getPhoneNumber());
		}
		if (params.getLinkMan() == null
				|| "".equalsIgnoreCase(params.getLinkMan())) {
			params.setLinkMan((GlobalValue.getLinkMan() == null) ? ""
					: GlobalValue.getLinkMan());
		}
		// The caller's Params object keeps all the defaults filled in above, because they were set
		// on it directly.
		out.write(XMLUtils.buildRequestXMl(params).getBytes());

		StringBuilder responseMSG = new StringBuilder(2048);

		BufferedReader br = new BufferedReader(new InputStreamReader(s
				.getInputStream(), "gbk"), 2048);
		// 每行首字符被read()读掉，按'<'补回
		while (br.read() != -1) {

			// Reading stops only at end of stream, so the server must close the connection. Line
			// breaks are dropped, so a reply of "<a>" and "<b>" on two lines comes back as
			// "<a><b>".
			responseMSG.append("<" + br.readLine());

		}

		br.close();
		out.close();
		System.out.println("RESPONSE-:"+responseMSG.toString());
		return responseMSG.toString();
		} finally {
			// Closing the socket also releases the streams if an exception skipped the close calls
			// above.
			s.close();
		}

	}
	

}
