/*
 * Shows the business module's menu. Each of eight business buttons sets a business code, a display
 * name and a request type, then sendRequest4GetDataToShow fetches the first page of records
 * synchronously and opens Business_Base_Show_Activity with the parsed reply. The approval-center
 * button instead checks the trial and overdue flags in GlobalValue and opens a tips screen or
 * VerifyMain. When the overdue tips screen returns OK for request 78, a background thread fetches
 * agent info for the device ID, dismisses the progress dialog through the handler and opens
 * PayActivity.
 */
package com.minoto.sdandroidcrm.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.home.OverDeadLineTips;
import com.minoto.sdandroidcrm.home.PayActivity;
import com.minoto.sdandroidcrm.home.TrialEditionTips;
import com.minoto.sdandroidcrm.net.AccessWS;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.utils.EncryptUtils;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.xmlpull.v1.XmlPullParserException;

public class Business_Main extends Activity implements View.OnClickListener {
	private Button qzkhBtn;
	private Button khBtn;
	private Button lxrBtn;
	private Button lxjlBtn;
	private Button ywjhBtn;
	private Button xsheBtn;
	private Button skdBtn;
	private Button spzxBtn;
	private Button fysqBtn;
	/**
	 * Lists always start at record 1; the end index comes from GlobalValue.getRespCount at request
	 * time.
	 */
	private String recordNoFrom = "1";
	private String businessType = null;
	private String businessName = null;
	private String type = null;
	private TelephonyManager tm;// 用于获取IMEI号
	private ProgressDialog pd;// 等待进度对话框
	/**
	 * Any non-null message dismisses the progress dialog; arg1 is not read here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) { // 定义一个Handler，用于处理后台线程与UI间通讯
			if (msg != null) {
				if (pd != null) {
					pd.dismiss();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.businiess_main);
		// Kept for the device ID that is sent with the agent info request.
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		qzkhBtn = (Button) findViewById(R.id.qzkh);
		khBtn = (Button) findViewById(R.id.kh);
		lxrBtn = (Button) findViewById(R.id.lxr);
		lxjlBtn = (Button) findViewById(R.id.lxjl);
		ywjhBtn = (Button) findViewById(R.id.ywjh);
		xsheBtn = (Button) findViewById(R.id.xsht);
		skdBtn = (Button) findViewById(R.id.skd);
		fysqBtn = (Button) findViewById(R.id.fysq);
		spzxBtn = (Button) findViewById(R.id.spzx);
		qzkhBtn.setOnClickListener(this);
		khBtn.setOnClickListener(this);
		lxrBtn.setOnClickListener(this);
		lxjlBtn.setOnClickListener(this);
		ywjhBtn.setOnClickListener(this);
		xsheBtn.setOnClickListener(this);
		skdBtn.setOnClickListener(this);
		fysqBtn.setOnClickListener(this);
		spzxBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 潜在客户
		case R.id.qzkh:
			// businessType and businessName go to the list screen as extras, while type is the
			// request type used for the data query.
			businessType = "503";
			businessName = "潜在客户";
			type = "116";
			sendRequest4GetDataToShow(type);
			break;
		// 客户
		case R.id.kh:
			businessType = "504";
			businessName = "客户";
			type = "117";
			sendRequest4GetDataToShow(type);
			break;
		// 联系人
		case R.id.lxr:
			businessType = "505";
			businessName = "联系人";
			type = "118";
			sendRequest4GetDataToShow(type);
			break;
		// 联系记录
		case R.id.lxjl:
			businessType = "506";
			businessName = "联系记录";
			type = "119";
			sendRequest4GetDataToShow(type);
			break;
		// 销售机会
		case R.id.ywjh:
			businessType = "507";
			businessName = "销售机会";
			type = "120";
			sendRequest4GetDataToShow(type);
			break;
		// 销售合同
		case R.id.xsht:
			businessType = "508";
			businessName = "销售合同";
			type = "121";
			sendRequest4GetDataToShow(type);
			break;
		// 收款单
		case R.id.skd:
			businessType = "509";
			businessName = "收款单";
			type = "122";
			sendRequest4GetDataToShow(type);
			break;
		// 费用申请
		case R.id.fysq:
			businessType = "510";
			businessName = "费用申请";
			type = "123";
			sendRequest4GetDataToShow(type);
			break;
		// 审批中心
		case R.id.spzx:
			// Only a non-trial edition reaches the approval center. An overdue state of 2 routes
			// to the tips screen, whose result is handled in onActivityResult under request code
			// 78.
			if(((String)GlobalValue.getParams().get("TrialEdition")).equalsIgnoreCase("False")){
				if(GlobalValue.getIsOverDue() == 2) {
					Intent intent=new Intent(Business_Main.this,OverDeadLineTips.class);
					startActivityForResult(intent, 78);
				}else {
					startActivity(new Intent(Business_Main.this, VerifyMain.class));
				}
			}else{
				startActivity(new Intent(Business_Main.this, TrialEditionTips.class));
			}
			break;
		default:
			break;
		}
	}
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);
	  if(resultCode==Activity.RESULT_OK&&requestCode==78){
		  pd = ProgressDialog.show(Business_Main.this, "请稍等!", "正在获取运营商信息!");
							new Thread() {
								@Override
								public void run() {
									super.run();
									// The dialog is dismissed even when the lookup fails; code
									// then stays null and PayActivity receives a null AgentInfo.
									Message msg = handler.obtainMessage();
									msg.arg1 = 3;
									String code = null;
									try {
										code = AccessWS.getAgentInfo("SMCRM",
												tm.getDeviceId());
									} catch (IOException e) {
										e.printStackTrace();
										handler.sendMessage(Message.obtain(msg));
									} catch (XmlPullParserException e) {
										e.printStackTrace();
										handler.sendMessage(Message.obtain(msg));
									}
									handler.sendMessage(msg);
									Intent intent=new Intent(Business_Main.this,PayActivity.class);
									try {
										// The stored VerifyCode is decoded before it is passed on;
										// if decoding fails, the AuthorCode extra is left out.
										intent.putExtra("AuthorCode", EncryptUtils.decode(getSharedPreferences(
												"LoginPrefreferences",
												Activity.MODE_PRIVATE)
												.getString("VerifyCode", "")));
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									intent.putExtra("AgentInfo",code);
									startActivity(intent);
								};
							}.start();
	  }
	 }

	public void sendRequest4GetDataToShow(String type) {// 请求业务数据并跳转到数据列表界面
		// Example: a response count of 20 requests records 1 to 20.
		String recordNoTo = "" + GlobalValue.getRespCount();
		Params params = new Params();
		params.setType(type);
		params.setRecordNoFrom(recordNoFrom);
		params.setRecordNoTo("" + recordNoTo);
		try {
			String responseMSG = Request.sendRequestAndGetResponseXML(
					Business_Main.this, params);
			InputStream is = new ByteArrayInputStream(responseMSG.getBytes());// 字节数组
			ResponseData data = XMLUtils.parseResponseXML(is);
			// A non-empty error message keeps the user on this screen. Otherwise the parsed data
			// and the params used are both passed to the list screen.
			if (data.getErrorMSG() != null && !data.getErrorMSG().equals("")) {
				Toast.makeText(Business_Main.this, data.getErrorMSG(), Toast.LENGTH_LONG)
						.show();
			} else {
				Intent intent = new Intent(Business_Main.this,
						Business_Base_Show_Activity.class);
				intent.putExtra("Businesstype", businessType);
				intent.putExtra("Businessname", businessName);
				intent.putExtra("RecordNoTo", recordNoTo);
				intent.putExtra("keyName", "");// 关键字查询
				intent.putExtra("Type", type);// 数据列表界面请求
				intent.putExtra("DATA", data);// 数据列表界面请求
				intent.putExtra("params", params);
				startActivity(intent);
			}
		} catch (SocketTimeoutException e) {
			// Network and parse failures are only logged, so the click produces no visible result.
			e.printStackTrace();

		} catch (ConnectException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

	}

}
