/*
 * Shows the chart home screen, where five tiles each lead to a query screen. Most tiles open
 * FillterConditions with a table type code, a title and isFirst set to true. The achievement tile
 * first checks the edition and overdue state: it may show a tips screen, or a dialog offering
 * department or personal achievement queries. When the overdue tips screen returns OK, a
 * background thread looks up agent info by device id. A Handler then closes the progress dialog,
 * and PayActivity opens. The fields pd and tm are shared between onCreate, onActivityResult, that
 * thread and the handler.
 */
package com.minoto.sdandroidcrm.chart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.chart.filter.FillterConditions;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.home.OverDeadLineTips;
import com.minoto.sdandroidcrm.home.PayActivity;
import com.minoto.sdandroidcrm.home.TrialEditionTips;
import com.minoto.sdandroidcrm.net.AccessWS;
import com.minoto.sdandroidcrm.utils.EncryptUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 图表分析首页
 */
public class Chart_Main extends Activity implements OnClickListener {
	
	/**
	 * One tile per query type; onCreate routes all five to this activity's onClick.
	 */
	private LinearLayout achievementquery_layout,contractprogress_layout,fundquery_layout,storequery_layout,costquery_layout;
	/**
	 * Created in onActivityResult just before the worker thread starts and dismissed by the
	 * handler; stays null until the first overdue payment flow.
	 */
	private ProgressDialog pd;
	/**
	 * Obtained in onCreate; its device id is the lookup key passed to AccessWS.getAgentInfo.
	 */
	private TelephonyManager tm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_main);
		tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		achievementquery_layout=(LinearLayout)findViewById(R.id.achievement_query);
		contractprogress_layout=(LinearLayout)findViewById(R.id.contract_progress);
		fundquery_layout=(LinearLayout)findViewById(R.id.fund_query);
		storequery_layout=(LinearLayout)findViewById(R.id.inventory_query);
		costquery_layout=(LinearLayout)findViewById(R.id.cost_query);
		
		achievementquery_layout.setOnClickListener(this);
		contractprogress_layout.setOnClickListener(this);
		fundquery_layout.setOnClickListener(this);
		storequery_layout.setOnClickListener(this);
		costquery_layout.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		Intent intent;
		// Filter table types per tile: contract 125, fund 126, inventory 127, cost 128;
		// achievement picks 124 or 136 in its dialog.
		switch(v.getId()){
		case R.id.achievement_query://业绩查询
			// GlobalValue params must hold a TrialEdition string; only "False", in any letter
			// case, counts as the full edition, and every other value goes to TrialEditionTips.
			String edition=(String) GlobalValue.getParams().get("TrialEdition");
			if (edition.equalsIgnoreCase("False")) {
				// Only an overdue state of exactly 2 blocks the query; any other value opens the
				// achievement choice dialog.
				if (GlobalValue.getIsOverDue()==2) {
					intent=new Intent(this,OverDeadLineTips.class);
					// Request code 78 is the one onActivityResult checks before starting the
					// payment flow.
					startActivityForResult(intent, 78);			
				}else{
					final AlertDialog dialog = new AlertDialog.Builder(this).create();// 创建 AlertDailog
					// show() runs before setContentView so the dialog's own window content exists
					// first and is then replaced by the verify_list_tips layout.
					dialog.show();
					dialog.setContentView(R.layout.verify_list_tips);

					// The layout's doverify and veriftStatus views are reused as the department
					// and personal choices by changing their text.
					TextView deptAchie = (TextView) dialog.findViewById(R.id.doverify);
					deptAchie.setText("部门业绩查询");

					TextView emplAchie = (TextView) dialog.findViewById(R.id.veriftStatus);
					emplAchie.setText("个人业绩查询");

					TextView close=(TextView)dialog.findViewById(R.id.close);
					// Only the close view dismisses the dialog; picking a query leaves it open
					// behind the launched screen.
					close.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					// Department achievement uses filter type 124 and personal achievement uses
					// 136, both with isFirst true like the other tiles.
					deptAchie.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(Chart_Main.this,FillterConditions.class);
							intent.putExtra("fillterTableType", "124");
							intent.putExtra("BillName", "部门业绩查询");
							intent.putExtra("isFirst", true);
							startActivity(intent);
						}
					});

					emplAchie.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(Chart_Main.this,FillterConditions.class);
							intent.putExtra("fillterTableType", "136");
							intent.putExtra("BillName", "个人业绩查询");
							intent.putExtra("isFirst", true);
							startActivity(intent);
						}
					});
				}
				
			}else{
				// Trial edition users get a tips screen instead of the query.
				intent=new Intent(this,TrialEditionTips.class);
				startActivity(intent);
			}
			break;
		case R.id.contract_progress://合同进度
			intent=new Intent();
			intent.setClass(Chart_Main.this,FillterConditions.class);
			intent.putExtra("fillterTableType", "125");
			intent.putExtra("BillName", "合同进度");
			intent.putExtra("isFirst", true);
			startActivity(intent);
			break;
		case R.id.fund_query://资金查询
			intent=new Intent();
			intent.setClass(Chart_Main.this,FillterConditions.class);
			intent.putExtra("fillterTableType", "126");
			intent.putExtra("BillName", "资金查询");
			intent.putExtra("isFirst", true);
			startActivity(intent);
			break;
		case R.id.inventory_query://库存查询
			intent=new Intent();
			intent.setClass(Chart_Main.this,FillterConditions.class);
			intent.putExtra("fillterTableType", "127");
			intent.putExtra("BillName", "库存查询");
			intent.putExtra("isFirst", true);
			startActivity(intent);
			break;
		case R.id.cost_query://费用查询
			intent=new Intent();
			intent.setClass(Chart_Main.this,FillterConditions.class);
			intent.putExtra("fillterTableType", "128");
			intent.putExtra("BillName", "费用查询");
			intent.putExtra("isFirst", true);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * 关闭进度对话框的处理类
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Any message closes the progress dialog; arg1 is not inspected here.
			if (msg != null) {
				if (pd != null) {
					pd.dismiss();
				}
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Both conditions must hold: the tips screen returned RESULT_OK and the request was the
		// overdue one (78).
		if(resultCode==RESULT_OK)
		if (requestCode==78) {
			// Assigned on the main thread before the worker starts, so the handler always finds it
			// set.
			pd = ProgressDialog.show(this, "请稍等!", "正在获取运营商信息!");
			new Thread() {
				@Override
				public void run() {
					super.run();
					
					Message msg = handler.obtainMessage();
					// arg1 is set to 3, but the handler above ignores it.
					msg.arg1 = 3;		
					
					String agentInfo = null;
					try {
						// On IOException or XmlPullParserException agentInfo stays null and is
						// still passed to PayActivity as AgentInfo.
						agentInfo = AccessWS.getAgentInfo("SMCRM",
								tm.getDeviceId());
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					}
					// Sent after the lookup whether it succeeded or not, so the progress dialog
					// closes in both cases.
					handler.sendMessage(msg);

					Intent intent = new Intent(Chart_Main.this,PayActivity.class);
					SharedPreferences sps=getSharedPreferences("LoginPrefreferences", MODE_PRIVATE);
					try {
						// The stored VerifyCode, or "" if absent, is decoded before being passed;
						// if decoding throws, the AuthorCode extra is simply left out.
						intent.putExtra("AuthorCode",EncryptUtils.decode(sps.getString("VerifyCode", "")));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					intent.putExtra("AgentInfo", agentInfo);
					startActivity(intent);
				}
			}.start();
		}
	}
}
