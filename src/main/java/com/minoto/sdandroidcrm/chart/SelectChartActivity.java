/*
 * Lets the user switch between chart screens with a wheel of five chart names. The wheel starts on
 * the entry that matches the caller's Businesstype. If the choice equals the caller's type,
 * confirming just closes this screen. Otherwise a background thread requests data for the chosen
 * type. If the server returns an error, the thread posts a code to the handler, which closes the
 * progress dialog and shows a toast. If it succeeds, this screen closes, finishActivity is called
 * on every chart class, and the chosen chart starts with the response as DATA.
 */
package com.minoto.sdandroidcrm.chart;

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
import android.view.View.OnClickListener;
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

/**
 * 图表条件选择页面Activity
 */
public class SelectChartActivity extends Activity implements OnClickListener{
	private Button sureBtn, backBtn;
	private WheelView businessWV;
	/**
	 * numTo copies count when the object is built, so it is 0 and requests go out with
	 * RecordNoFrom 1 and RecordNoTo 0.
	 */
	private int count = 0;
	private int numFrom = 1;
	private int numTo = count;
	private String charttype = null;
	/**
	 * Wheel index matching the caller's type; stays 0 (the first chart) when Businesstype is
	 * missing or matches no code.
	 */
	private int flagIndex = 0;
	/**
	 * Wheel index i pairs label businessGroup[i] with code businessTypes[i]; only the first five
	 * codes can be reached from the wheel.
	 */
	private String[] businessGroup = new String[] { "业绩查询", "合同进度", "资金查询", "库存查询","费用查询" };
	private String[] businessTypes = {"1","2","3","4","5","6"};
	
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_item_int_string_layout);

		charttype = getIntent().getStringExtra("Businesstype");
		if (charttype != null) {
			for (int i = 0; i < businessTypes.length; i++) {
				// Matching ignores case, e.g. Businesstype "3" sets flagIndex to 2, the fund query
				// entry.
				if (businessTypes[i].equalsIgnoreCase(charttype)) {
					flagIndex = i;
					break;
				}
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
	 * Wheel adapter that draws entries as centred black sans-serif text and marks the preselected
	 * entry in another colour.
	 */
	private class StringArrayAdapter extends ArrayWheelAdapter<String> {
		int curValue;
		int curIntem;

		public StringArrayAdapter(Context context, String[] items,
				int current) {
			super(context, items);
			this.curValue = current;
		}

		@Override
		protected void configureTextView(TextView view) {
			view.setTextColor(Color.BLACK);
			view.setGravity(Gravity.CENTER);
			// curIntem holds the index from the latest getItem call, so the highlight is correct
			// only when configureTextView runs for that same item.
			if (curIntem == curValue) {
				// Opaque dark red marks the entry whose index equals the one passed to the
				// constructor.
				view.setTextColor(0xff8b0000);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			// Recorded before delegating so configureTextView can compare this index with
			// curValue.
			curIntem = index;
			return super.getItem(index, convertView, parent);
		}

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.commit:
			final String businessType = businessTypes[businessWV
					.getCurrentItem()];
			// Choosing the chart the caller already shows just closes the picker, with no network
			// request.
			if (charttype != null && charttype.equalsIgnoreCase(businessType)) {
				finish();
			} else {
				progressDialog = ProgressDialog.show(this, "请稍候!", "正在获取网络数据!");
				// Cancelling only dismisses the dialog; the worker thread still runs and may still
				// open the chosen chart.
				progressDialog.setCancelable(true);
				new Thread() {

					@Override
					public void run() {
						// Maps the wheel position to the target chart class, e.g. position 1 gives
						// ContractProgressChartActivity with Businesstype "2".
						Intent intent = getIntentTo(businessWV.getCurrentItem());
						intent.putExtra("Businesstype", businessType);
						Params params = new Params();
						params.setRecordNoFrom(String.valueOf(numFrom));
						params.setRecordNoTo(String.valueOf(numTo));
						params.setType(businessType);
						params.setPassword(GlobalValue.getPassword());
						params.setUserID(GlobalValue.getParams().get("UserID"));
						try {
							String responseMSG = Request.sendRequestAndGetResponseXML(
									SelectChartActivity.this, params);
							ResponseData responseData = XMLUtils
									.parseResponseXML(new ByteArrayInputStream(responseMSG.getBytes()));
							// A non-null error message from the server is shown as a long toast
							// via handler code 100, and no screen is opened.
							if (responseData.getErrorMSG() != null) { 
								Message msg = handler.obtainMessage(); // 主要返回错误信息
								msg.arg1 = 100;
								msg.obj = responseData.getErrorMSG();
								handler.sendMessage(msg);
							} else {
								intent.putExtra("DATA", responseData);
								// This picker finishes first, then the open chart screens are
								// closed through finishActivity, and only then does the chosen
								// chart start with the data.
								finish();
								finishActivity();
								startActivity(intent);
							}
						} catch (SocketTimeoutException e) {
							Message msg = handler.obtainMessage();
							msg.arg1 = 0;
							handler.sendMessage(msg);
						} catch (ConnectException e) {
							Message msg = handler.obtainMessage();
							msg.arg1 = 0;
							handler.sendMessage(msg);
						} catch (IOException e) {
							Message msg = handler.obtainMessage();
							msg.arg1 = 1;
							handler.sendMessage(msg);
						} catch (XmlPullParserException e) {
							Message msg = handler.obtainMessage();
							msg.arg1 = 2;
							handler.sendMessage(msg);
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

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the main thread: every message first closes the progress dialog, then arg1
			// selects the toast; unknown codes show nothing.
			if (progressDialog != null)
				progressDialog.dismiss();
			switch (msg.arg1) {
			case 0: {
				Toast toast = Toast.makeText(SelectChartActivity.this.getApplicationContext(), "网络连接超时...",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			case 1: {
				Toast toast = Toast.makeText(SelectChartActivity.this.getApplicationContext(), "数据丢失...", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			case 2: {
				Toast toast = Toast.makeText(SelectChartActivity.this.getApplicationContext(), "数据格式有误...", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			case 100: {
				// Code 100 carries the server's own error text in msg.obj.
				Toast toast = Toast.makeText(SelectChartActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			}
		}
	};
	
	/**
	 * 根据选择的条件设置跳转的Intent
	 * @param which
	 * @return
	 */
	public Intent getIntentTo(int which) {
		Intent intent = null;
		// Each branch needs both the index and its matching code, e.g. which 2 with code "3" gives
		// FundQueryChartActivity; an index outside 0 to 4 returns null.
		if (which == 0 && businessTypes[which].equals("1")) {
			intent = new Intent(this, AchievementQueryChartActivity.class);
		} else if (which == 1 && businessTypes[which].equals("2")) {
			intent = new Intent(this,ContractProgressChartActivity.class);
		} else if (which == 2 && businessTypes[which].equals("3")) {
			intent = new Intent(this, FundQueryChartActivity.class);
		} else if (which == 3 && businessTypes[which].equals("4")) {
			intent = new Intent(this, InventoryQueryChartActivity.class);
		} else if (which == 4 && businessTypes[which].equals("5")) {
			intent = new Intent(this, CostQueryChartActivity.class);
		} 
		return intent;
	}
	
	/**
	 * 销毁所有的图表页面Activity
	 */
	public void finishActivity() {
		// Called from the worker thread just before the new chart starts, so chart screens opened
		// before this switch are told to finish.
		AchievementQueryChartActivity.finishActivity();
		ContractProgressChartActivity.finishActivity();
		InventoryQueryChartActivity.finishActivity();
		FundQueryChartActivity.finishActivity();
		CostQueryChartActivity.finishActivity();
	}
}
