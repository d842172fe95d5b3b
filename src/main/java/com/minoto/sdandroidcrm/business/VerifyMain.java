/*
 * Lists the bill types from GlobalValue and, when one is tapped, fetches its pending list on a
 * worker thread with a type "2" request for that BillType. A non-empty error message or an
 * exception is sent to handler as arg1 11 and shown as a toast. On success it starts VerifyList
 * with the BillType, the parsed ResponseData and the BillName as title, then finishes itself.
 * Every handler message first closes the progress dialog.
 */
package com.minoto.sdandroidcrm.business;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 审批中心
 * 
 * */
public class VerifyMain extends ListActivity implements OnClickListener{
	private Button closeBTN;//关闭按钮
	private ProgressDialog  progressDialog;
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null){
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			}
			if(msg.arg1 == 11){
				Toast.makeText(VerifyMain.this,
						(CharSequence)msg.obj, Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.verify_center);
		
		closeBTN = (Button)findViewById(R.id.close);
		closeBTN.setOnClickListener(this);
		
		List<? extends Map<String, String>> data = GlobalValue.getBillTypes();
		// Each bill-type map shows its "BillName" in text1; its "BillType" value is read when the
		// row is tapped.
		SimpleAdapter adapter = new SimpleAdapter(VerifyMain.this, data,
				R.layout.verify_main_item,new String[]{"BillName"}, new int[]{R.id.text1});
		setListAdapter(adapter);
		getListView().setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> arg0, View arg1, final int arg2,
					long arg3) {
				progressDialog = ProgressDialog.show(VerifyMain.this, "请稍候!","正在连接网络获取数据");
				new Thread(){
					@Override
					public void run() {
						HashMap<String, String> item = (HashMap<String, String>)
								arg0.getItemAtPosition(arg2);
						Params params = new Params();
						params.setType("2");
						params.setBillType(item.get("BillType"));
						try {
							//发送请求
							String responseMSG = Request
									.sendRequestAndGetResponseXML(VerifyMain.this,params);
							ResponseData data = XMLUtils.parseResponseXML(new ByteArrayInputStream(responseMSG
							        	 .getBytes()));
							//若请求过来存在 异常 
							if(data.getErrorMSG() != null && !data.getErrorMSG().equals("")){
								Message msg = handler.obtainMessage();
								msg.arg1 = 11;
								msg.obj = data.getErrorMSG();
								handler.sendMessage(msg);
							}else{
								//正常处理
								Intent intent = new Intent(VerifyMain.this,VerifyList.class);
								intent.putExtra("BillType", item.get("BillType"));
								intent.putExtra("DATA", data);
								intent.putExtra("TITLE", item.get("BillName"));
								startActivity(intent);
								// Finishing removes this screen from the back stack, so pressing
								// back in VerifyList does not return here.
								VerifyMain.this.finish();
								Message msg = handler.obtainMessage();
								// arg1 10 has no branch in handler, so it only closes the progress
								// dialog.
								msg.arg1 = 10;
								handler.sendMessage(msg);
							}
						} catch (Exception e) {
							Message msg = handler.obtainMessage();
							msg.arg1 = 11;
							msg.obj = e.getMessage();
							handler.sendMessage(msg);
						}
					}
				}.start();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close://关闭
			this.finish();
			break;
		default:
			break;
		}
	}
	
	

	
}
