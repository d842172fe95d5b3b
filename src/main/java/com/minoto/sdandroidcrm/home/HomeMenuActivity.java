/*
 * Builds the main screen as an activity group whose TabHost holds five child activities: Home,
 * Schedule, Business, ReportForm and Tool. onCreate passes the launch extras on to Home and
 * fetches Schedule data from the server before adding that tab. It may then open a data-download
 * prompt or a licence-deadline prompt, whose results come back through onActivityResult. Each of
 * those results shows a progress dialog, which the shared handler or the close broadcast
 * dismisses. flagIsHome is set by the tab-change listener and cleared by the Home indicator's
 * click listener, so a repeat tap on Home can be told apart from a switch back to it.
 */
package com.minoto.sdandroidcrm.home;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.business.Business_Main;
import com.minoto.sdandroidcrm.chart.Chart_Main;
import com.minoto.sdandroidcrm.databases.DownDateTips;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.net.AccessWS;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.utils.DataBaseUtil;
import com.minoto.sdandroidcrm.utils.DateUtils;
import com.minoto.sdandroidcrm.utils.EncryptUtils;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;

import org.xmlpull.v1.XmlPullParserException;

public class HomeMenuActivity extends ActivityGroup {

	private TabHost tabmenu;
	private View tabhome;
	private View tabschedule;
	private View tabbusiness;
	private View tabreportform;
	private View tabtool;
	private View currentTabView;
    private Intent intent;
    private  LocalActivityManager localActivityManager;
    /**
     * Stays 0 while the user is on Home; the tab-change listener sets it to 1 on entering any
     * other tab, and the Home indicator's click listener reads it and then resets it to 0.
     */
    private int flagIsHome=0;
    /**
     * Shared by the refresh, download and agent-info flows; each new show replaces the reference,
     * so a later dismiss only closes the most recent dialog.
     */
    private  ProgressDialog pd;
    /**
     * Any message, whatever its what or arg1, just dismisses the current dialog; it runs on the
     * main thread, so the background thread in onActivityResult can post to it.
     */
    Handler handler=new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		
    		if(pd!=null){
    			pd.dismiss();
    		}
    	};
    };
    private BroadcastReceiver receiver;
    private TelephonyManager tm;
	/**
	 * Adds the tabs in a fixed order, so Home is tab 0 and is still the current tab when the click
	 * listener below is attached to its indicator.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homemenu);
		tm=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tabmenu=(TabHost)this.findViewById(R.id.tabhost);
		
		localActivityManager=getLocalActivityManager();

		tabmenu.setup(localActivityManager);

		tabmenu.getTabWidget();

		intent = this.getIntent();
		// The parsed response given by the launcher is handed on unchanged to the Home tab,
		// together with AccCode and User.
		ResponseData data=intent.getParcelableExtra("DATA"); 
		final Intent intentHome = new Intent(HomeMenuActivity.this, HomeActivity.class);
		Intent i=getIntent();
		intentHome.putExtra("DATA", data);
		intentHome.putExtra("AccCode", i.getStringExtra("AccCode"));
		intentHome.putExtra("User", i.getStringExtra("User"));
		tabhome=LayoutInflater.from(this).inflate(R.layout.hometabiview, null);
		tabhome.setBackgroundResource(R.drawable.home_home_btn_bg);
		tabmenu.addTab(tabmenu.newTabSpec("Home").setIndicator(tabhome).setContent(intentHome));
		
		Intent intentSchedule;
		Params params=new Params();
		// Request type 129 fetches the schedule data; the call completes inside onCreate, before
		// the Schedule tab is added.
		params.setType("129");
		try{
			// Any error text from the server or any caught exception leaves intentSchedule null,
			// and the Schedule tab then opens TodayActivity without data.
			String responseMSG=Request.sendRequestAndGetResponseXML(this, params);
			ByteArrayInputStream stream = new ByteArrayInputStream(responseMSG.getBytes());
			ResponseData dataSchedule = XMLUtils.parseResponseXML(stream);
			// A null parse result or an empty error message counts as success, and that result is
			// passed to TodayActivity as DATA.
			if(dataSchedule!=null&&dataSchedule.getErrorMSG()!=null&&!dataSchedule.getErrorMSG().equals("")){
				intentSchedule=null;
			}else{
				intentSchedule=new Intent(HomeMenuActivity.this, TodayActivity.class);

				intentSchedule.putExtra("DATA", dataSchedule);
			}
		}catch(SocketTimeoutException e){
			e.printStackTrace();
			intentSchedule=null;
		}catch(ConnectException e){
			e.printStackTrace();
			intentSchedule=null;
		}catch (IOException e) {
			e.printStackTrace();
			intentSchedule=null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			intentSchedule=null;
		}
		if(intentSchedule==null)
			intentSchedule=new Intent(HomeMenuActivity.this, TodayActivity.class);
		tabschedule=LayoutInflater.from(this).inflate(R.layout.hometabiview, null);
		tabschedule.setBackgroundResource(R.drawable.home_home_today_bg);
		tabmenu.addTab(tabmenu.newTabSpec("Schedule").setIndicator(tabschedule).setContent(intentSchedule));
		tabbusiness=LayoutInflater.from(this).inflate(R.layout.hometabiview, null); 
		tabbusiness.setBackgroundResource(R.drawable.home_home_business_bg);
		tabmenu.addTab(tabmenu.newTabSpec("Business")
				.setIndicator(tabbusiness)
				.setContent(new Intent(this,Business_Main.class)));
		final Intent intentReport = new Intent(this, Chart_Main.class);
		tabreportform=LayoutInflater.from(this).inflate(R.layout.hometabiview, null); 
		tabreportform.setBackgroundResource(R.drawable.home_home_report_bg);
		tabmenu.addTab(tabmenu.newTabSpec("ReportForm").setIndicator(tabreportform).setContent(intentReport));
		final Intent intentTools = new Intent(this, ToolsActivity.class);
		tabtool=LayoutInflater.from(this).inflate(R.layout.hometabiview, null); 
		tabtool.setBackgroundResource(R.drawable.home_home_tools_bg);
		tabmenu.addTab(tabmenu.newTabSpec("Tool").setIndicator(tabtool).setContent(intentTools));

		// Read right after the tabs are added, while the first tab, Home, is current, so this is
		// the Home indicator view.
		currentTabView=tabmenu.getCurrentTabView();
		
		tabmenu.setOnTabChangedListener(new TabHost.OnTabChangeListener(){

			@Override
			public void onTabChanged(String tabId) {
				
				// Only the non-Home tabs set flagIsHome; switching to Home leaves it as it is, so
				// the click handler can tell a return to Home from a second tap on it.
				if("Home".equals(tabId)){
					tabmenu.setCurrentTabByTag("Home");
				}
				if("Schedule".equals(tabId)){
					tabmenu.setCurrentTabByTag("Schedule");
					flagIsHome=1;
				}
				if("ReportForm".equals(tabId)){
					tabmenu.setCurrentTabByTag("ReportForm");
					flagIsHome=1;
				}
				if("Business".equals(tabId)){
					tabmenu.setCurrentTabByTag("Business");
					flagIsHome=1;
				}
				if("Tool".equals(tabId)){
					tabmenu.setCurrentTabByTag("Tool");
					flagIsHome=1;
				}
				
			}
		});
		currentTabView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The custom click listener replaces the widget's own tab switching, so the switch
				// is done here; when coming from another tab, this fires onTabChanged with Home
				// while flagIsHome is still 1, so no refresh follows.
				tabmenu.setCurrentTabByTag("Home");
				// a click on the home tab while already on it refreshes the home page
				if(flagIsHome==0){
					pd=ProgressDialog.show(HomeMenuActivity.this, "刷新主页", "正在刷新主页数据");
					pd.setCancelable(true);
					((HomeActivity)localActivityManager.getActivity("Home")).refresh();
					// refresh runs synchronously, so the queued message dismisses the dialog only
					// after refresh returns and onClick ends.
					handler.sendEmptyMessage(0);
				}
				flagIsHome=0; 
			}
		});
		// With no local database and no download in progress, DownDateTips is shown; its OK result
		// comes back as request code 1.
		if(!DataBaseUtil.isExist(null,this)){
			if(GlobalValue.getIsDownloading()==0)
				startActivityForResult(
						new Intent(this,DownDateTips.class)
								   .putExtra("X", true),1
						);
		}
		// Registered only after the download prompt returns OK; the close broadcast then dismisses
		// the download dialog.
		receiver=new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				if(pd!=null){
					pd.dismiss();
				}
			}
			
		};
		// parseBoolean yields false for a missing value, so the deadline check runs unless
		// TrialEdition is the text true, in any letter case.
		if(!Boolean.parseBoolean((String)GlobalValue.getParams().get("TrialEdition"))){
			try {
				if(GlobalValue.getEndDate()!=null){
					// The result is truncated to int. A value from 1 to 29 opens NearDeadLineTips,
					// 0 or below opens OverDeadLineTips, and 30 or more shows nothing; for
					// example, 12 opens the near-deadline prompt with day 12. Both prompts use
					// request code 5.
					int deadLine = (int)DateUtils.getDeadLine(GlobalValue.getEndDate());
					if(deadLine>0){
						if(deadLine<30){
							startActivityForResult(
									new Intent(this,NearDeadLineTips.class)
											.putExtra("day", deadLine),
									5
									);
						}
					}else{
						startActivityForResult(
								new Intent(this,OverDeadLineTips.class)
										.putExtra("day", deadLine),
								5
								);
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Acts only on RESULT_OK; a prompt closed any other way leads to nothing here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK){
			if(requestCode==1){
				registerReceiver(receiver, new IntentFilter("com.minoto.closeCRMPRO"));
				// This dialog is not made cancelable, so it stays until the close broadcast
				// arrives.
				pd = ProgressDialog.show(this,"下载数据","正在下载数据,请耐心等待!");
				pd.setIcon(getResources().getDrawable(android.R.drawable.stat_sys_download));
			}else if(requestCode==5){
				pd=ProgressDialog.show(this, "请稍等!", "正在获取运营商信息!");
				pd.setCancelable(true);
				// The agent-info web-service call runs off the main thread; the handler dismisses
				// the dialog before PayActivity is started.
				new Thread(){
					
					public void run() {
						super.run();
						String agentinfo=null;
						Message msg=handler.obtainMessage();
						msg.arg1=3;
						try {
							// On an IO or parse failure agentinfo stays null, and PayActivity
							// still opens with a null AgentInfo.
							agentinfo=AccessWS.getAgentInfo("SMCRM", tm.getDeviceId());
						} catch (IOException e) {e.printStackTrace();
						} catch (XmlPullParserException e) {e.printStackTrace();}
						handler.sendMessage(msg);
						Intent intent=new Intent(HomeMenuActivity.this, PayActivity.class);
						try {
							// AuthorCode is the decoded VerifyCode kept in the LoginPrefreferences
							// preferences.
							intent.putExtra("AuthorCode", EncryptUtils.decode(
									getSharedPreferences( 
											"LoginPrefreferences" ,
											Context.MODE_PRIVATE
									).getString(
											"VerifyCode", "")
									)
								);
						} catch (UnsupportedEncodingException e) {e.printStackTrace();}
						intent.putExtra("AgentInfo", agentinfo);
						startActivity(intent);
					};
				}.start();
				
			}
		}
	}

	
	
}
