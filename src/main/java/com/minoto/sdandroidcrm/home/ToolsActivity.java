/*
 * Tools menu screen whose buttons open the download, settings, SMS, email, help and about screens,
 * or close the menu. Download and settings are started for a result, and onActivityResult tells
 * them apart by request code 0 or 1. When the download confirmation returns OK, a progress dialog
 * is shown and kept in pd. A receiver registered in onCreate and unregistered in onDestroy
 * dismisses it when the matching broadcast arrives. When settings return OK, the saved response
 * count is copied into GlobalValue, which TodayActivity reads as the end of its record range.
 */
package com.minoto.sdandroidcrm.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.databases.DownDateTips;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.tool.AboutActivity;
import com.minoto.sdandroidcrm.tool.Email_RecordActivity;
import com.minoto.sdandroidcrm.tool.Help;
import com.minoto.sdandroidcrm.tool.SMS_Manager_Activity;
import com.minoto.sdandroidcrm.tool.System_Settings_Activity;

public class ToolsActivity extends Activity implements View.OnClickListener {

	private Button downDataBTN;
	private Button sendMSGBTN;
	private Button sendEmailBTN;
	private Button helpBTN;
	private Button aboutBTN;
	private Button settingBTN;
	private Button cancelBTN;

	private TelephonyManager tm;
	/**
	 * Kept in a field so that onDestroy unregisters the same instance registered in onCreate.
	 */
	private BroadcastReceiver receviver;

	/**
	 * Stays null until the first confirmed download; a later download replaces the reference with
	 * a new dialog.
	 */
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tm.getDeviceId();

		downDataBTN = (Button) findViewById(R.id.setting_downdata_BTN);
		sendMSGBTN = (Button) findViewById(R.id.setting_sendMSG_BTN);
		sendEmailBTN = (Button) findViewById(R.id.setting_sendEmail_BTN);
		helpBTN = (Button) findViewById(R.id.setting_help_BTN);
		aboutBTN = (Button) findViewById(R.id.setting_about_BTN);
		settingBTN = (Button) findViewById(R.id.setting_setting_BTN);
		cancelBTN = (Button) findViewById(R.id.cancel);

		downDataBTN.setOnClickListener(this);
		sendMSGBTN.setOnClickListener(this);
		sendEmailBTN.setOnClickListener(this);
		helpBTN.setOnClickListener(this);
		aboutBTN.setOnClickListener(this);
		cancelBTN.setOnClickListener(this);
		settingBTN.setOnClickListener(this);
		
		// 收到广播后关闭下载等待框
		receviver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The broadcast can arrive before any dialog has been shown, so pd may still be
				// null.
				if(pd != null){
					pd.dismiss();
				}
			}
		};
		
		// The action string must match the one the broadcast is sent with, or the dialog is never
		// dismissed.
		registerReceiver(receviver, new IntentFilter("com.minoto.closeCRMPRO"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_downdata_BTN: // 下载
			Intent diaIntent = new Intent(this, DownDateTips.class);
			diaIntent.putExtra("X", false);
			// Request code 0 is what onActivityResult uses to recognize the download confirmation.
			startActivityForResult(diaIntent, 0);
			break;
		case R.id.setting_setting_BTN: // 设置
			// Request code 1 marks the settings screen for onActivityResult.
			startActivityForResult(new Intent(this,
					System_Settings_Activity.class), 1);
			break;
		case R.id.setting_sendMSG_BTN: // 发送短信，进入短信列表界面
			Intent intent = new Intent(this, SMS_Manager_Activity.class);
			startActivity(intent);
			break;
		case R.id.setting_sendEmail_BTN: // 发送邮件，进入邮件列表界面
			Intent intent2 = new Intent(this, Email_RecordActivity.class);
			startActivity(intent2);
			break;
		case R.id.setting_help_BTN: // 进入帮助界面
			Intent help_intent = new Intent(this, Help.class);
			startActivity(help_intent);
			break;
		case R.id.setting_about_BTN: // 进入关于界面
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.cancel: // 取消，关闭当前界面
			finish();
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 回掉的方法，dialog页面点到下载时走requestcode=0,弹出等待框
		if (resultCode == Activity.RESULT_OK) {
			// Code 0 shows the download wait dialog; code 1 reloads ResponseCount from the
			// Global_Setting preferences, defaulting to 30 if it was never saved. Nothing happens
			// unless the result is RESULT_OK.
			if (requestCode == 0) {
				pd = android.app.ProgressDialog.show(ToolsActivity.this, "下载数据",
						"正在下载数据,请耐心等待!");
				pd.setIcon(getResources().getDrawable(
						android.R.drawable.stat_sys_download));
			} else if (requestCode == 1) {
				// 设置界面的设置保存后，给全局变量赋值（获取请求条次（recordnoto））
				GlobalValue.setRespCount(getSharedPreferences("Global_Setting",
						Context.MODE_PRIVATE).getInt("ResponseCount", 30));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check avoids unregistering a receiver that was never created.
		if(receviver != null) unregisterReceiver(receviver);
	}
}
