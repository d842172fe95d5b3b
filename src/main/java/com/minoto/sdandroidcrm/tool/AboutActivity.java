/*
 * Shows the app's about screen: the installed version name, product details from GlobalValue's
 * parameter map, a trial or full edition suffix, the device ID, an end date and an authorization
 * code. The authorization code is read from the "VerifyCode" entry in the "LoginPrefreferences"
 * preferences and passed through EncryptUtils.decode before display. All views are filled once in
 * onCreate, and the cancel button closes the screen.
 */
package com.minoto.sdandroidcrm.tool;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.utils.EncryptUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class AboutActivity extends Activity implements View.OnClickListener{

	private TextView product_code;
	private TextView soft_version;
	private TextView product_name;
	private TextView product_version;
	private TextView imei_code;
	private TextView author_code;
	private TextView enddate;
	private Button cancel;
	/**
	 * Held so onCreate can fill the IMEI field from getDeviceId.
	 */
	private TelephonyManager tm;
	private TextView linkTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about);
		
		tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		linkTextView = (TextView) findViewById(R.id.linkTextView);
		// Character offsets 13 through 32 of the string resource become a clickable link, so
		// setSpan throws if the resource text is shorter than 33 characters.
		SpannableString sp = new SpannableString(getResources().getString(R.string.superdataZipCode));
		sp.setSpan(new URLSpan("http://www.vendor.example"), 13, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		linkTextView.setText(sp);  
		// Without LinkMovementMethod the URLSpan would be drawn but would not respond to taps.
		linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
		
		soft_version = (TextView) findViewById(R.id.soft_version_text);
		product_name = (TextView) findViewById(R.id.productName);
		product_version = (TextView) findViewById(R.id.productVersion);
		product_code = (TextView) findViewById(R.id.product_reg_Code);
		imei_code = (TextView) findViewById(R.id.imeiCode);
		author_code = (TextView) findViewById(R.id.authorCode);
		enddate = (TextView) findViewById(R.id.endDate);
		cancel = (Button) findViewById(R.id.cancel);
		
		cancel.setOnClickListener(this);
		
		Map<String,String> params = GlobalValue.getParams();
		
		soft_version.setText(new StringBuilder().append(info.versionName).toString());
		product_name.setText(params.get("ProductName"));
		String bool = null;
		// Boolean.parseBoolean yields false for a missing or null "TrialEdition" value, so such a
		// product is labeled as the full edition.
		if (Boolean.parseBoolean(params.get("TrialEdition"))) {
			bool = "（试用版）";
		} else {
			bool = "（正式版）";
		}
		// bool is always set by one of the two branches above, so the null fallback to an empty
		// string is never taken.
		product_version.setText(new StringBuilder().append(params.get("ProductVersion")).append((bool != null) ? bool : "").toString());
		product_code.setText(params.get("ProductSerialNo"));
		imei_code.setText(tm.getDeviceId());
		
		// The end date field keeps its layout text when GlobalValue has no end date.
		if (GlobalValue.getEndDate() != null) {
			enddate.setText(GlobalValue.getEndDate());
		}
		try {
			SharedPreferences preferences = getSharedPreferences("LoginPrefreferences", Context.MODE_PRIVATE);
			// A missing preference reads as an empty string, which is decoded like any other
			// stored value.
			author_code.setText(EncryptUtils.decode((preferences.getString("VerifyCode", ""))));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			this.finish();
			break;

		default:
			break;
		}
	}
}
