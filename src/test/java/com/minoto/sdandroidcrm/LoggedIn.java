package com.minoto.sdandroidcrm;

import android.content.Intent;

import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.home.HomeMenuActivity;

import org.robolectric.RuntimeEnvironment;

import crmserver.CrmServer;

/**
 * Test helper: starts the CRM stand-in on a free port and logs in as home/NewLoginAct does (type 1 through
 * net/Request and utils/XMLUtils), then sets GlobalValue and saves the user name as NewLoginAct does once the
 * licence check has passed. Tests begin behind that check: the licence stand-in always refuses, so the licence
 * reply's values are given here.
 */
public final class LoggedIn {
	public static final String ACC = "sample", USER = "系统管理员", PASSWORD = "admin";

	public static CrmServer server;
	public static ResponseData data;

	public static ResponseData login(String endDate) throws Exception {
		if (server != null)
			server.stop();
		server = CrmServer.start(0);
		GlobalValue.setAddress("127.0.0.1");
		GlobalValue.setPort(String.valueOf(server.getPort()));
		Params params = new Params();
		params.setType("1");
		params.setPhoneSoftNo("SMCRM");
		params.setPhoneSoftVersion("1.20");
		params.setIdCode("CODE1");
		params.setAccCode(ACC);
		params.setUsername(USER);
		params.setPassword(PASSWORD);
		params.setIsRefresh("False");
		params.setPhonePassword("");
		data = Screens.send(params);
		if (data.getErrorMSG() != null)
			throw new IllegalStateException(data.getErrorMSG());
		GlobalValue.setAccCode(ACC);
		GlobalValue.setPassword(PASSWORD);
		GlobalValue.setUserName(USER);
		GlobalValue.setIsOverDue(0);
		GlobalValue.setEndDate(endDate);
		GlobalValue.setLinkMan("");
		GlobalValue.setPhoneNumber("");
		GlobalValue.setParams(data.getParams());
		GlobalValue.setFilterConfig(data.getFilterConfig());
		GlobalValue.setBillTypes(data.getBillTypes());
		RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefreferences", 0).edit().putString("UserName", USER).commit();
		return data;
	}

	/** The full edition, set behind the trial check by the test itself (the server reports a trial edition). */
	public static void fullEdition() {
		GlobalValue.getParams().put("TrialEdition", "False");
	}

	/** The intent NewLoginAct starts the home screen with. */
	public static Intent homeIntent() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeMenuActivity.class);
		intent.putExtra("DATA", data);
		intent.putExtra("AccCode", ACC);
		intent.putExtra("User", USER);
		return intent;
	}
}
