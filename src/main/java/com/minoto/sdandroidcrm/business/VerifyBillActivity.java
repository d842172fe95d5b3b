/*
 * Shows one bill's master fields, passed in by intent, and lets the user approve, re-audit or
 * cancel the audit of that bill, or view its audit status. onCreate fills the layout from the
 * "DATA" extra. Each action button opens a tips screen for a result, and onActivityResult then
 * starts a background thread that sends the matching request and reports back through handler. The
 * handler dismisses the progress dialog, re-fetches the bill's audit info to refresh auditInfo and
 * step, and shows the message in a toast. After a successful action the approve flag is set, so
 * leaving by the goback button or the back key returns result 21 with the bill type.
 */
package com.minoto.sdandroidcrm.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.AuditInfo;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.utils.ScreenUtils;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 审批界面
 */
public class VerifyBillActivity extends Activity implements
		android.view.View.OnClickListener {
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; they are
	 * separate from the result codes the tips screens send back.
	 */
	private static final int VERIFY = 10;//审批
	private static final int REVERIFY = 11;//重审
	private static final int CANCELREVIFY = 12;//撤销
	
	private TextView title; 
	private LinearLayout content;
	private String type;//同意页面跳转过来的单据类型
	
	private Button gobackBTN;//返回按钮
	private Button verifyBTN;//审批按钮
	private Button reVerifyBTN;//重审按钮
	private Button cancelVerifyBTN;//撤销审批按钮
	private Button verifyStatusBTN;//审批状态按钮
	
	private AuditInfo auditInfo;//审批信息
	/**
	 * The bill's completed audit step, taken from auditInfo. verify sends this value plus one,
	 * while reVerify and cancelVerify send it unchanged; the handler replaces it after each
	 * action.
	 */
	private String step;
	/**
	 * Shown before each background request and dismissed by the handler when that request's
	 * message arrives.
	 */
	private ProgressDialog progressDialog;
	private String billType;//单据类型
	private String billID;//单据号
	private boolean approve = false;//是否点了审批，重审或者撤销(如果是true,证明审批状态有更改，所以重新请求数据刷新界面)
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nodetial);
		findView();
		Intent intent = getIntent();
		initBill(intent);
	}
	
	/**
	 * 解析详细单据
	 */
	private void initBill(Intent intent) {
		// The "DATA" extra must carry audit info, because getDoneStep is called on it without a
		// check.
		ResponseData data = intent.getParcelableExtra("DATA");
		type = intent.getStringExtra("Type");
		// Only type 103 takes its title from the caller's TypeName extra; any other type leaves
		// the layout's title text as it is.
		if("103".equals(type)) {
			title.setText(intent.getStringExtra("TypeName"));
		} else if("113".equals(type)) {//113:借款单
			title.setText("借款单");
		} else if("105".equals(type)) {//105:未完成采购订单
			title.setText("未完成采购订单");
		}
		billType = intent.getStringExtra("BillType");
		billID = intent.getStringExtra("BillID");
		auditInfo = data.getAuditInfo();
		step = auditInfo.getDoneStep();
		// Master is one string whose fields are separated by "`!", so "A`!B" gives two rows, each
		// followed by a divider. A null or empty master adds no rows.
		if(data.getMaster() != null && !data.getMaster().equalsIgnoreCase("")) {
			String[] masters = data.getMaster().split("`!");
			for(String s : masters) {
				addTextView(s);
				addDivide();
			}
		}
		
	}
	
	/**
	 * 找到各个控件
	 */
	private void findView(){
		// Must run before initBill, which writes into title and content.
		title = (TextView) findViewById(R.id.chart_tableName);
		content = (LinearLayout) findViewById(R.id.chart_viewbill_content);
		gobackBTN = (Button) findViewById(R.id.goback);
		verifyBTN = (Button) findViewById(R.id.verify);
		reVerifyBTN = (Button) findViewById(R.id.reverify);
		cancelVerifyBTN = (Button) findViewById(R.id.cancelverify);
		verifyStatusBTN = (Button) findViewById(R.id.verifyStatus);
		
		gobackBTN.setOnClickListener(this);
		verifyStatusBTN.setOnClickListener(this);
		verifyBTN.setOnClickListener(this);
		reVerifyBTN.setOnClickListener(this);
		cancelVerifyBTN.setOnClickListener(this);
	}
	
	/**
	 * 添加文本控件
	 */
	private void addTextView(String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		setViewStyle(tv);
		// If the layout has no content container, the row is built but not shown.
		if(content != null) {
			content.addView(tv);
		}
	}
	
	/**
	 * 增加分隔条
	 */
	private void addDivide() {
		TextView tvDivide = new TextView(this);
		tvDivide.setBackgroundResource(R.drawable.order_divide);
		setDivideLayoutParams(tvDivide);
		// 将分隔线添加到订单LinearLayout
		if(content != null) {
			content.addView(tvDivide);
		}
	}

	/**
	 * 设置textview的样式
	 */
	private void setViewStyle(TextView tv) {
		// Margins are 15 dip on the left and 3 on the other sides, converted for the screen by
		// ScreenUtils.
		int top = ScreenUtils.getDIP2PXByResolution(3, this);
		int bottom = ScreenUtils.getDIP2PXByResolution(3, this);
		int right = ScreenUtils.getDIP2PXByResolution(3, this);
		int left = ScreenUtils.getDIP2PXByResolution(15, this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(left, top, right, bottom);
		tv.setLayoutParams(params);
		tv.setBackgroundColor(Color.TRANSPARENT);
		// Single-line rows cut long field values to one line.
		tv.setSingleLine();
		tv.setTextSize(ScreenUtils.getTextSizeByResolution(this, 16));
		tv.setTextColor(Color.BLACK);
	}
	
	/**
	 * 设置分隔条的宽高属性
	 */
	private void setDivideLayoutParams(TextView tvDivide) {
		// Converts 2 dp to pixels with rounding: at density 1.5, 2 * 1.5 + 0.5 = 3.5, which
		// truncates to 3 px. The same value is used as the top and bottom margin.
		float scale = getResources().getDisplayMetrics().density;
		int height = (int) (2 * scale + 0.5f);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, height);
		params.setMargins(0, height, 0, height);
		tvDivide.setLayoutParams(params);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == VERIFY) {//审 批
			// Approve and re-audit go ahead on any result other than RESULT_CANCELED, because the
			// tips screen's result code itself carries the decision. Cancel goes ahead only on
			// RESULT_OK.
			if(resultCode != RESULT_CANCELED) {
				verify(resultCode, data);
			}
		} else if(requestCode == REVERIFY) {//重 审
			if(resultCode != RESULT_CANCELED) {
				reVerify(resultCode, data);
			}
		} else if(requestCode == CANCELREVIFY ){//撤 销
			if(resultCode == RESULT_OK) {
				cancelVerify();
			}
		}
	}
	
	/**
	 * 撤销操作
	 */
	private void cancelVerify() {
		progressDialog = ProgressDialog.show(this,
				"请稍候!", "");
		new Thread() {
			@Override
			public void run() {
				super.run();
				Params params = new Params();
				// Request type "5" carries the bill ID and the stored step unchanged.
				params.setType("5");
				params.setBillType(billType);
				Map<String, String> vbd = new HashMap<String, String>();
				vbd.put("BillID", billID);
				vbd.put("Step", step);
				params.setVerifyBillID(vbd);
				try {
					String responseMSG = Request.sendRequestAndGetResponseXML(
							VerifyBillActivity.this, params);
					ResponseData data = XMLUtils
							.parseResponseXML(new ByteArrayInputStream(
									responseMSG.getBytes()));
					// A null or empty error message counts as success.
					if (data.getErrorMSG() != null
							&& !data.getErrorMSG().equals("")) {
						Message msg = handler.obtainMessage();
						msg.obj = data.getErrorMSG();
						// arg1 0 tells the handler to refresh the audit info and toast msg.obj. On
						// an exception, msg.obj is the exception's message, which may be null.
						msg.arg1 = 0;
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage();
						msg.obj = "撤审成功!";
						msg.arg1 = 0;
						// A successful cancel changes the audit state too, so leaving afterwards
						// sends result 21.
						approve = true;// 是 撤销
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage();
					msg.obj = e.getMessage();
					msg.arg1 = 0;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 重审
	 */
	private void reVerify(final int resultCode,final Intent data) {
		progressDialog = ProgressDialog.show(this,
				"请稍候!", "");
		new Thread() {
			@Override
			public void run() {
				super.run();
				Params params = new Params();
				// Request type "6" sends the stored step unchanged, like cancel.
				params.setType("6");
				params.setBillType(billType);
				Map<String, String> vbd = new HashMap<String, String>();
				vbd.put("BillID", billID);
				vbd.put("Step", step);
				// Determine is "1" only when the tips screen returned result code 10; any other
				// code gives "0".
				vbd.put("Determine", resultCode == 10 ? "1" : "0");
				// The remark typed on the tips screen, read from its "REMARK" extra.
				vbd.put("Remark", data.getStringExtra("REMARK"));
				params.setVerifyBillID(vbd);
				try {
					String responseMSG = Request.sendRequestAndGetResponseXML(
							VerifyBillActivity.this, params);
					// From here on, data is the parsed response, not the Intent parameter, which
					// was already read above.
					ResponseData data = XMLUtils
							.parseResponseXML(new ByteArrayInputStream(
									responseMSG.getBytes()));
					if (data.getErrorMSG() != null
							&& !data.getErrorMSG().equals("")) {
						Message msg = handler.obtainMessage();
						msg.obj = data.getErrorMSG();
						msg.arg1 = 0;
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage();
						msg.obj = "重审成功!";
						msg.arg1 = 0;
						// Set on the worker thread before the message is posted, so a later exit
						// reports the change.
						approve = true;// 是审批
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage();
					msg.obj = e.getMessage();
					msg.arg1 = 0;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 审批操作
	 */
	private void verify(final int resultCode,final Intent data) {
		progressDialog = ProgressDialog.show(this,
				"请稍候!", "");
		new Thread() {
			@Override
			public void run() {
				super.run();
				Params params = new Params();
				params.setType("4");
				params.setBillType(billType);
				Map<String, String> vbd = new HashMap<String, String>();
				vbd.put("BillID", billID);
				// Sends the next step: a stored step of "2" is sent as "3". A step that is not
				// numeric makes Integer.valueOf throw, which the catch below turns into a toast.
				vbd.put("Step", (Integer.valueOf(step) + 1)+"");
				vbd.put("Determine", resultCode == 10 ? "1" : "0");
				vbd.put("Remark", data.getStringExtra("REMARK"));
				params.setVerifyBillID(vbd);
				try {
					String responseMSG = Request.sendRequestAndGetResponseXML(
							VerifyBillActivity.this, params);
					ResponseData data = XMLUtils
							.parseResponseXML(new ByteArrayInputStream(
									responseMSG.getBytes()));
					if (data.getErrorMSG() != null
							&& !data.getErrorMSG().equals("")) {
						Message msg = handler.obtainMessage();
						msg.obj = data.getErrorMSG();
						msg.arg1 = 0;
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage();
						msg.obj = "审批成功!";
						msg.arg1 = 0;
						approve = true;// 是 审批
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage();
					msg.obj = e.getMessage();
					msg.arg1 = 0;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.goback://返回事件
				if(approve) {//如果点了审批,重审或者撤销,返回审批界面要重新刷新界面
					Intent back = new Intent();
					// Appending "" turns a null type into the string "null".
					back.putExtra("type", type + "");
					setResult(21, back);
					finish();
				} else {
					finish();
				}
				break;
			case R.id.verifyStatus://审批情况按钮
				// Status lookup uses request type "7" and sets BillID directly on Params rather
				// than in the verify map.
				progressDialog = ProgressDialog.show(this,
						"请稍候!", "正在连接网络获取数据");
						new Thread() {
						@Override
						public void run() {
							super.run();
							Params params = new Params();
							params.setType("7");
							params.setBillType(billType);
							params.setBillID(billID);
							try {
								String responseMSG = Request
										.sendRequestAndGetResponseXML(
												VerifyBillActivity.this, params);
								ResponseData data = XMLUtils
										.parseResponseXML(new ByteArrayInputStream(
												responseMSG.getBytes()));
								if (data.getErrorMSG() != null
										&& !data.getErrorMSG().equals("")) {
									Message msg = handler.obtainMessage();
									msg.arg1 = 0;
									msg.obj = data.getErrorMSG();
									handler.sendMessage(msg);
								} else {
									Message msg = handler.obtainMessage();
									// arg1 10 only dismisses the dialog; the handler skips the
									// refresh and the toast for it. The status screen then starts
									// from this worker thread with the parsed response as "DATA".
									msg.arg1 = 10;
									handler.sendMessage(msg);
									Intent intent = new Intent(VerifyBillActivity.this,VerifyStatus.class);
									intent.putExtra("DATA", data);
									intent.putExtra("TITLE", "审批情况");
									startActivity(intent);
								}
							} catch (Exception e) {
								e.printStackTrace();
								Message msg = handler.obtainMessage();
								msg.arg1 = 0;
								msg.obj = e.getMessage();
								handler.sendMessage(msg);
							}
						}
					}.start();

				break;
			case R.id.verify://审批按钮
				// Each action is allowed unless its flag from auditInfo is "0". Approve and cancel
				// compare ignoring case, re-audit compares exactly; for "0" the outcome is the
				// same.
				if(auditInfo != null && !auditInfo.getIsAudit().equalsIgnoreCase("0")) {//可审
					Intent intent = new Intent(VerifyBillActivity.this,VerifyTips.class);
					startActivityForResult(intent, VERIFY);
				} else {
					Toast.makeText(this, "该单据当前不能进行审批操作！", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.reverify://重审按钮
				if(auditInfo != null && !auditInfo.getIsReAudit().equals("0")) {//可审
					Intent intent = new Intent(VerifyBillActivity.this,VerifyTips.class);
					startActivityForResult(intent, REVERIFY);
				} else {
					Toast.makeText(this, "该单据当前不能进行重审操作！", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.cancelverify://撤审按钮
				if(auditInfo != null && !auditInfo.getIsUnAudit().equalsIgnoreCase("0")) {//可审
					Intent intent = new Intent(VerifyBillActivity.this,CancelVerifyTips.class);
					startActivityForResult(intent, CANCELREVIFY);
				} else {
					Toast.makeText(this, "该单据当前不能进行撤审操作！", Toast.LENGTH_LONG).show();
				}
				break;
		}
	}
	
	/**
	 * Created while the activity is constructed on the UI thread, so handleMessage runs there.
	 * Each worker thread in this class reports through it with one message per path.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg != null) {
				// Dismisses the dialog for every message, including arg1 10.
				progressDialog.dismiss();
			}
			// For arg1 0, re-requests the bill's status (type "7") and replaces auditInfo and
			// step, so the next action uses the server's current step. Errors are only printed,
			// and the toast below still shows.
			if (msg.arg1 == 0) {//操作结束后提示结果
				// 从新加载信息
				Params params = new Params();
				params.setType("7");
				params.setBillType(billType);
				params.setBillID(billID);
				try {
					String responseMSG = Request.sendRequestAndGetResponseXML(
							VerifyBillActivity.this, params);
					ResponseData data = XMLUtils
							.parseResponseXML(new ByteArrayInputStream(
									responseMSG.getBytes()));
					auditInfo = data.getAuditInfo();
					step = auditInfo.getDoneStep();
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
				} catch (ConnectException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (Exception e) {

				}
				// msg.obj holds the server's error text, a success text, or an exception message.
				Toast.makeText(VerifyBillActivity.this, (String) msg.obj,
						Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores the repeated events of a held back key; returning true
		// consumes the press.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if(approve) {//如果点了审批
				Intent back = new Intent();
				back.putExtra("type", type + "");
				// Same result as the goback button gives after an approve, re-audit or cancel.
				setResult(21, back);
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
