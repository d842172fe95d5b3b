/*
 * Shows a wheel of business categories, starting at the category passed in as "Businesstype".
 * Confirming the same category just closes the screen. Confirming a different one maps it to a
 * query type with setType and fetches the first page on a background thread while a progress
 * dialog is shown. On success it closes itself and Business_Base_Show_Activity, then opens a new
 * one with the data. On failure it posts a message that handler turns into a toast.
 */
package com.minoto.sdandroidcrm.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.adapter.ArrayWheelAdapter;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.utils.XMLUtils;
import com.minoto.sdandroidcrm.widget.WheelView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.xmlpull.v1.XmlPullParserException;

public class Business_Select_TojumpActivity extends Activity implements
		View.OnClickListener {
	private Button sureBtn, backBtn;
	private WheelView businessWV;
	/**
	 * Requests the first page of the chosen type, as long as the list's own pages.
	 */
	private int count = GlobalValue.getRespCount(), numFrom = 1, numTo = count;
	private String businesstype = null;
	private int flagIndex = 0;// 业务下拉列表的初始位
	/**
	 * Labels shown in the wheel; entry i belongs to the code at businessTypes[i], so both arrays
	 * must keep the same order and length.
	 */
	private String[] businessGroup = { "客户",
			"潜在客户",
			"联系人",
			"联系记录",
			"销售机会",
			"销售合同",
			"收款",
			"费用申请",
	};
	/**
	 * Business codes in the same order as businessGroup; the wheel position indexes both arrays.
	 */
	private String[] businessTypes = { "504", "503", "505", "506", "507", "508",
			"509", "510", };
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/** 不显示标题栏 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_item_int_string_layout);

		businesstype = getIntent().getStringExtra("Businesstype");
		// Finds the wheel position of the incoming code; if none matches, flagIndex stays 0 and
		// the first category is shown.
		for (int i = 0; i < businessTypes.length; i++) {
			if (businessTypes[i].equalsIgnoreCase(businesstype)) {
				flagIndex = i;
				break;
			}
		}

		sureBtn = (Button) findViewById(R.id.commit);
		backBtn = (Button) findViewById(R.id.cancel);
		businessWV = (WheelView) findViewById(R.id.country);

		sureBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);

		businessWV.setViewAdapter(new StringArrayAdapter(this, businessGroup,
				flagIndex));
		businessWV.setCurrentItem(flagIndex);
		businessWV.setCyclic(false);
	}

	/**
	 * Colors the initially selected entry dark red and the other entries black.
	 */
	private class StringArrayAdapter extends ArrayWheelAdapter<String> {
		int curIntem;
		int curValue;

		public StringArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			curValue = current;
		}

		@Override
		protected void configureTextView(TextView view) {
			view.setTextColor(Color.BLACK);
			view.setGravity(Gravity.CENTER);
			if (curIntem == curValue)
				view.setTextColor(0xff8B0000);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		/**
		 * Stores the index before delegating, so that configureTextView, when the parent calls it
		 * while building this item, can compare it with curValue.
		 */
		public View getItem(int index, View cachedView, ViewGroup parent) {
			curIntem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Maps a business code to the query type sent to the server, for example "504" to "117". An
	 * unrecognised code yields "".
	 */
	private String setType(String businessType) {
		String type = "";
		if (businessType.equals("501")) {
			type = "114";
		} else if (businessType.equals("504")) {
			type = "117";
		} else if (businessType.equals("503")) {
			type = "116";
		} else if (businessType.equals("505")) {
			type = "118";
		} else if (businessType.equals("506")) {
			type = "119";
		} else if (businessType.equals("507")) {
			type = "120";
		} else if (businessType.equals("508")) {
			type = "121";
		} else if (businessType.equals("510")) {
			type = "123";
		} else if (businessType.equals("509")) {
			type = "122";
		}
		return type;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			final String businessType = businessTypes[businessWV
					.getCurrentItem()];
			final String chosenB = businessGroup[businessWV.getCurrentItem()];
			final String type = setType(businessType);
			// Picking the category the screen was opened with closes it without a request.
			if (businesstype.equalsIgnoreCase(businessType)) {
				finish();
			} else {
				/**
				 * 选择不同的业务类型,获取数据
				 */
				progressDialog = ProgressDialog.show(this, "请稍候!",
						"正在获取网络数据!");
				progressDialog.setCancelable(true);
				new Thread() {
					@Override
					public void run() {
						Intent intent = new Intent(
								Business_Select_TojumpActivity.this,
								Business_Base_Show_Activity.class);

						Params params = new Params();
						// Always asks for records numFrom to numTo, that is 1 to the configured
						// page size.
						params.setRecordNoFrom(numFrom + "");
						params.setRecordNoTo(numTo + "");
						/**
						 * 设置查询的业务类型
						 */
						params.setType(type);

						try {
							String responseMSG = Request
									.sendRequestAndGetResponseXML(
											Business_Select_TojumpActivity.this,
											params);
							ResponseData responseData = XMLUtils
									.parseResponseXML(new ByteArrayInputStream(
											responseMSG.getBytes()));

							// 刷新界面
							if (responseData.getErrorMSG() != null) {
								Message msg = handler.obtainMessage();
								msg.arg1 = 100;
								msg.obj = responseData.getErrorMSG();
								// 发送消息
								handler.sendMessage(msg);
							} else {
								intent.putExtra("Businessname", chosenB);
								intent.putExtra("Businesstype", businessType);
								intent.putExtra("Type", type);
								intent.putExtra("DATA", responseData);
								intent.putExtra("params", params);
								// The current show screen is closed before the new one starts, so
								// only the screen for the chosen category remains.
								Business_Select_TojumpActivity.this.finish();
								/**
								 * 结束业务展示页面
								 */
								Business_Base_Show_Activity.finishActivity();
								Business_Select_TojumpActivity.this
										.startActivity(intent);
							}
						} catch (SocketTimeoutException e) {
							e.printStackTrace();
							// obtainMessage(0, 100, 0, text) sets arg1 to 100, the code handler
							// shows as a toast, with the exception text as the message.
							handler.sendMessage(handler.obtainMessage(0, 100, 0, e.toString()));
						} catch (ConnectException e) {
							e.printStackTrace();
							handler.sendMessage(handler.obtainMessage(0, 100, 0, e.toString()));
						} catch (IOException e) {
							e.printStackTrace();
							handler.sendMessage(handler.obtainMessage(0, 100, 0, e.toString()));
						} catch (XmlPullParserException e) {
							e.printStackTrace();
							handler.sendMessage(handler.obtainMessage(0, 100, 0, e.toString()));
						}
					}
				}.start();

			}
			break;
		case R.id.cancel:
			finish();
			break;
		}

	}

	/**
	 * Runs on the thread that created the activity. It dismisses the progress dialog for every
	 * message and shows a toast only for arg1 = 100.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			switch (msg.arg1) {
			case 100:
				Toast.makeText(Business_Select_TojumpActivity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;

			}
		}
	};
}
