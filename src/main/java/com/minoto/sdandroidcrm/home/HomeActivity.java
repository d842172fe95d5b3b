/*
 * Home screen listing the reminder counts returned by login, each row naming a record type with
 * its count, plus a keyword search over one chosen business type. Tapping a row reads its request
 * code from Field2 and either opens DayCountTips for day-based types or sends the query at once
 * and opens a three- or four-column list. The search button sends the chosen type with a keyword
 * filter and a record range, then opens the business browse screen. refresh repeats the login on a
 * worker thread and hands the new adapter to the UI thread through handler.
 */
package com.minoto.sdandroidcrm.home;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.adapter.HomeAdapter;
import com.minoto.sdandroidcrm.business.Business_Base_Show_Activity;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.global.GlobalConstant;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.utils.EncryptUtils;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * <p><b>
 * Class Description: 首页记录列表查看对象的ListActivity.用于显示各个插件点击后显示的各种记录项的名称和数量
 * </b></P>
 */
public class HomeActivity extends ListActivity implements OnClickListener {
	private List<HashMap<String, String>> records;
	private HomeAdapter adapter;
	private TextView businessItem;
	private TextView productName;
	private TextView userInfo;
	private EditText keyText;
	private Button searchBTN;
	/**
	 * Defaults let a search run before any type is picked: client list (117), shown with the
	 * client label.
	 */
	private String name = "客户";
	private String type = GlobalConstant.prtClientList;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		productName = (TextView) findViewById(R.id.productName);
		userInfo = (TextView) findViewById(R.id.userinfo);
		businessItem = (TextView) findViewById(R.id.businessItem);
		keyText = (EditText) findViewById(R.id.keyText);
		searchBTN = (Button) findViewById(R.id.search);
		searchBTN.setOnClickListener(this);
		businessItem.setOnClickListener(this);

		Intent i = getIntent();
		// DATA is the parsed login reply; its ProductName parameter heads the screen and its
		// records become the home rows.
		ResponseData data = (ResponseData) i.getParcelableExtra("DATA");
		productName.setText((CharSequence) data.getParams().get("ProductName"));
		userInfo.setText(i.getStringExtra("AccCode") + "-"
				+ i.getStringExtra("User"));

		records = data.getRecord();
		// Each record shows Field0 as the name and Field1 as the count; Field2 is not shown but
		// holds the request code used when the row is tapped.
		adapter = new HomeAdapter(this, records, R.layout.homeitem,
				new String[] { "Field0", "Field1" }, new int[] { R.id.name,
						R.id.count });
		setListAdapter(adapter);
		getListView().setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String type = ((HashMap<String, String>) parent
						.getItemAtPosition(position)).get("Field2");
				Params params = new Params();
				params.setType(type);
				params.setAccCode(GlobalValue.getAccCode());
				
				// Sleep clients, snub contacts and birthdays (110, 111, 112) need a day count, so
				// they go through DayCountTips, which sends the request itself; other codes are
				// sent here.
				if(type!=null
				&&(type.equalsIgnoreCase(GlobalConstant.prtSleepClient)
				||type.equalsIgnoreCase(GlobalConstant.prtSnubContact)
				||type.equalsIgnoreCase(GlobalConstant.prtContactBirthday))){
			         Intent i = new Intent(HomeActivity.this,DayCountTips.class);
			         i.putExtra("Type", type);
			         i.putExtra("Params", params);
			         startActivity(i);
				}
				else request(params,type);
			}

			// Sends the query synchronously and opens ThreeRowList for 101, 102, 107 and 108 or
			// FourRowList for every other code; failures are only printed, so the user sees
			// nothing.
			private void request(Params params, String type) {
				try {
					String responseMSG = Request.sendRequestAndGetResponseXML(
							HomeActivity.this, params);
					ResponseData data = XMLUtils
							.parseResponseXML(new ByteArrayInputStream(
									responseMSG.getBytes()));

					Intent i;
					if (type.equals(GlobalConstant.prtWaitEvent)
							|| type.equals(GlobalConstant.prtWaitTask)
							|| type.equals(GlobalConstant.prtExpiryNoBClient)
							|| type.equals(GlobalConstant.prtExpiryNoConClient)) {
						i = new Intent(HomeActivity.this, ThreeRowList.class);
					} else
						i = new Intent(HomeActivity.this, FourRowList.class);
					i.putExtra("DATA", data);
					i.putExtra("TYPE", type);
					startActivity(i);
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
				} catch (ConnectException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and may touch
	 * views; arg1 60, sent by refresh, installs the adapter refresh has just built.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (pd != null)
				pd.dismiss();
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 60:
				HomeActivity.this.setListAdapter(adapter);
				adapter.notifyDataSetChanged();
				adapter.notifyDataSetInvalidated();
				break;
			}

		}
	};

	// 重新登录以刷新首页记录
	public void refresh() {
		// Rebuilds a login request from the saved preferences and the AccCode of the launching
		// intent, marked IsRefresh, on a new thread so the network call stays off the UI thread.
		new Thread() {
			public void run() {
				SharedPreferences preferences = getSharedPreferences(
						"LoginPrefreferences", MODE_PRIVATE);
				String authorCode = null;
				try {
					// If decoding throws, the trace is printed and the request goes out with a
					// null IdCode.
					authorCode = EncryptUtils.decode(preferences.getString(
							"VerifyCode", ""));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				String userName = preferences.getString("UserName", "");
				preferences.getString("AccCode", "");
				String accCode = getIntent().getStringExtra("AccCode");
				String password = preferences.getString("Password", "");
				String phonePassword = preferences.getString("PhonePassword", "");
				TelephonyManager tm = (TelephonyManager) HomeActivity.this
						.getSystemService(Context.TELEPHONY_SERVICE);

				// 从保存的登录配置中获取用户名和密码
				Params params = new Params();
				params.setType(GlobalConstant.login);
				params.setPhoneSoftNo(GlobalConstant.AppCode);
				params.setPhoneSoftVersion(GlobalConstant.SERVICE_VERSION);
				params.setIdCode(authorCode);
				params.setAccCode(accCode);
				params.setUsername(userName);
				params.setPassword(password);
				params.setIsRefresh("True");
				params.setPhonePassword(phonePassword);
				// getDeviceId needs the phone-state permission; its value is sent as the serial
				// number.
				params.setSerialNO(tm.getDeviceId());// 获取手机imei

				// 用于和页面通信
				Message msg = handler.obtainMessage();
				// Must match the case 60 in handler, or the new adapter is never installed.
				msg.arg1 = 60;

				try {
					String responseMSG = Request.sendRequestAndGetResponseXML(
							HomeActivity.this, params);
					ResponseData data = XMLUtils
							.parseResponseXML(new ByteArrayInputStream(
									responseMSG.getBytes()));
					// A reply with no error message counts as success and replaces records and
					// adapter; these fields are written from this worker thread and read by the
					// handler after the message arrives.
					if (data != null
							&& (data.getErrorMSG() == null
							|| data.getErrorMSG().equals(""))) {
						records = data.getRecord();
						adapter = new HomeAdapter(HomeActivity.this, records,
								R.layout.homeitem,
								new String[] { "Field0", "Field1" },
								new int[] { R.id.name, R.id.count });
						handler.sendMessage(msg);
					}else{
					// 发送信息
					handler.sendMessage(msg);
					}
				} catch (SocketTimeoutException e) {
					// No message is sent after an exception, so the list stays as it was and pd
					// stays up.
					e.printStackTrace();
				} catch (ConnectException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}

				// Thread.run with no Runnable target does nothing, so this call has no effect.
				super.run();
			}
		}.start();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the startActivityForResult call for SelectBusiness2Go, whose
		// result carries the chosen name and type.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			name = data.getStringExtra("name");
			type = data.getStringExtra("type");
			// 显示在页面上
			businessItem.setText(name);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.businessItem:
			Intent i = new Intent(HomeActivity.this, SelectBusiness2Go.class);
			startActivityForResult(i, 1);
			break;
		case R.id.search:

			// name starts as the client label, so this only fails after a selection returned no
			// name.
			if (name == null || name.equals("")) {
				Toast.makeText(HomeActivity.this, "请选择要搜索的业务类型!",
						Toast.LENGTH_LONG).show();
				return;
			}

			/**
			 * 相关参数
			 */
			Params params = new Params();
			params.setType(type);
			// Asks for the first page, records 1 to getRespCount, for example 1 to 30 by default.
			params.setRecordNoFrom("1");
			params.setRecordNoTo(GlobalValue.getRespCount() + "");
			// key
			List<HashMap<String, String>> filterconfig = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> filter = new HashMap<String, String>();
			// The search text travels as a single filter entry named Filter with an empty
			// condition.
			filter.put("FieldName", "Filter");
			filter.put("Condition", "");
			filter.put("Value", keyText.getText().toString());
			filterconfig.add(filter);
			params.setFilterConfig(filterconfig);
			try {
				String responseMSG = Request.sendRequestAndGetResponseXML(
						HomeActivity.this, params);
				ResponseData data = XMLUtils
						.parseResponseXML(new ByteArrayInputStream(responseMSG
								.getBytes()));
				// 根据查询的记录数来决定是否跳转到下个页面
				if (data.getRecord() == null || data.getRecord().size() <= 0) {
					Toast.makeText(HomeActivity.this, "经查询没有符合条件的数据!",
							Toast.LENGTH_LONG).show();
					return;
				}
				// Maps each list code to its browse code, 116 to 503 through 123 to 510 in order,
				// for example the default 117 to 504; any other type leaves busiType null.
				String busiType = null;
				if (type.equals(GlobalConstant.prtMayClientList)) {
					busiType = GlobalConstant.prtBrowseMayClient;
				} else if (type.equals(GlobalConstant.prtClientList)) {
					busiType = GlobalConstant.prtBrowseClient;
				} else if (type.equals(GlobalConstant.prtContactManList)) {
					busiType = GlobalConstant.prtBrowseContactMan;
				} else if (type.equals(GlobalConstant.prtContactRecordList)) {
					busiType = GlobalConstant.prtBrowseContactRecord;
				} else if (type.equals(GlobalConstant.prtChanceList)) {
					busiType = GlobalConstant.prtBrowseChance;
				} else if (type.equals(GlobalConstant.prtBargainList)) {
					busiType = GlobalConstant.prtBrowseBargain;
				} else if (type.equals(GlobalConstant.prtSChargeList)) {
					busiType = GlobalConstant.prtBrowseSCharge;
				} else if (type.equals(GlobalConstant.prtFApplyList)) {
					busiType = GlobalConstant.prtBrowseFApply;
				}
				Intent intent = new Intent(HomeActivity.this,
						Business_Base_Show_Activity.class);
				intent.putExtra("Businesstype", busiType);//将菜单数据的type传递给接收的类
				intent.putExtra("Businessname", name); //将菜单数据的name传递给接收的类
				// Sent as an int, while params holds the same range end as a string.
				intent.putExtra("RecordNoTo", GlobalValue.getRespCount());
				intent.putExtra("Type", type);
				intent.putExtra("DATA", data);
				intent.putExtra("keyName", keyText.getText().toString());
				intent.putExtra("params", params);
				startActivity(intent);

			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
