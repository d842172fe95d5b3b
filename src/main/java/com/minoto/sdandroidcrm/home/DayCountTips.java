/*
 * Dialog-style screen that asks for a number of days for one home reminder type, then runs that
 * query. HomeActivity starts it with a Type request code and a prepared Params; it fills in a
 * default day count, and on submit adds a one-entry filter to those Params, sends the request,
 * parses the XML reply and opens a three- or four-column list before closing itself. Cancel just
 * closes it.
 */
package com.minoto.sdandroidcrm.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.global.GlobalConstant;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * <p><b>
 * Class Description: 添加提示框
 * </b></P>
 */
public class DayCountTips extends Activity implements View.OnClickListener {

	private EditText et;
	private Button submmitBTN;
	private Button cancelBTN;
	private Intent intent;
	private Params params;
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since a window feature cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_dialog);
		et = (EditText) findViewById(R.id.daycount);
		et.setInputType(InputType.TYPE_CLASS_NUMBER);
		submmitBTN = (Button) findViewById(R.id.submmit);
		cancelBTN = (Button) findViewById(R.id.cancel);
		submmitBTN.setOnClickListener(this);
		cancelBTN.setOnClickListener(this);
		
		intent = getIntent();
		// Params prepared by HomeActivity with type and account code; onClick sets its filter and
		// sends it, so this extra must be present.
		params = (Params) intent.getSerializableExtra("Params");
		type = intent.getStringExtra("Type");
		// Default days: sleep clients (110) and snub contacts (111) start at 60, anything else,
		// including contact birthdays (112), starts at 3.
		if(type!=null
				&&(type.equalsIgnoreCase(GlobalConstant.prtSleepClient)||type
						.equalsIgnoreCase(GlobalConstant.prtSnubContact)))
		et.setText("60");
		else 
		et.setText("3");
		
	}

	/**
	 * <p>
	 * Method Name:getFilterConfig
	 * </p>
	 * <p>
	 * Description:获取查询条件的Map对象
	 * </p>
	 * 
	 * @param type 请求码
	 * @param count 天数
	 * @return 返回值类型：List<HashMap<String,String>>
	 */
	private List<HashMap<String, String>> getFilterConfig(String type,String count) {
		List<HashMap<String,String>> filterConfig = new ArrayList<HashMap<String,String>>();
		HashMap<String,String> m = new HashMap<String,String>();
		// Field name chosen by type: 110 tradeday, 111 contactday, 112 bday; any other type leaves
		// FieldName out of the map.
		if(type != null&&type.equalsIgnoreCase(GlobalConstant.prtSleepClient)){
			m.put("FieldName", "tradeday");
		}
		else if(type != null&&type.equalsIgnoreCase(GlobalConstant.prtSnubContact))m.put("FieldName", "contactday");
		else if(type != null&&type.equalsIgnoreCase(GlobalConstant.prtContactBirthday))m.put("FieldName", "bday");
		m.put("Condition", "");
		m.put("Value", count);
		filterConfig.add(m);
		return filterConfig;
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.submmit:
			try {
				params.setFilterConfig(getFilterConfig(type,et.getText().toString()));
				String responseMSG = Request.sendRequestAndGetResponseXML(DayCountTips.this, params);
				ResponseData data = XMLUtils.parseResponseXML(new ByteArrayInputStream(responseMSG.getBytes()));
				
				Intent i;
				// Case-sensitive equals, unlike the checks above, and type must be non-null; sleep
				// clients (110) get the three-column list while 111 and 112 get the four-column
				// one.
				if(type.equals(GlobalConstant.prtWaitEvent)
						||type.equals(GlobalConstant.prtWaitTask)
						||type.equals(GlobalConstant.prtExpiryNoBClient)
						||type.equals(GlobalConstant.prtExpiryNoConClient)
						||type.equals(GlobalConstant.prtSleepClient)){
					i = new Intent(DayCountTips.this,ThreeRowList.class);
				}else
				i = new Intent(DayCountTips.this,FourRowList.class);
				i.putExtra("TYPE", type);
				i.putExtra("DATA", data);
				startActivity(i);
				// Closing after the list starts means Back from the list returns to the home
				// screen, not to this dialog.
				finish();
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
		case R.id.cancel:
			finish();
			break;

		default:
			break;
		}

	}

}
