/*
 * Edits one customer record whose current values come from the inherited masterData map. The owner
 * name is in Field2, the customer name in Field4, follow-up start and end in Field5 and Field6,
 * the parent company name in Field8, and the phone in Field9. Field1 and Field7 hold the owner and
 * parent company IDs that are used when nothing new is picked. Owner and parent company come from
 * list selectors that return "name:id", and the follow-up dates come from a date picker that keeps
 * start no later than end. In read-only mode the phone shows as underlined blue text that opens
 * the dialer. getResult sends the edited Client to the server and reports the reply, while
 * initParams fills a supplied Params with the same Client.
 */
package com.minoto.sdandroidcrm.business;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Client;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.xmlpull.v1.XmlPullParserException;

public class Business_Customer_Edit extends BaseEditActivity {
	private TextView client_proprietor_et;
	private EditText client_name_et;
	private TextView client_begin_et;
	private TextView client_end_et;
	private TextView client_company_et;
	private EditText client_phone_et;
	private TextView client_phone_tv;
	/**
	 * Records which picker onClick opened: 1 owner, 2 start date, 3 end date, 4 parent company.
	 * refreshView switches on it.
	 */
	private int viewflag;
	private String tempOwnerID = "";
	private String tempCompanyID = "";
	/**
	 * IDs from pickers made in this session; while empty, the IDs in masterData Field1 and Field7
	 * are sent instead.
	 */
	private String ownerID = "";
	private String companyID = "";
	/**
	 * Filled by isPass from the trimmed field texts; both request builders read these fields, so
	 * isPass must run before them.
	 */
	private String ownerName = "";
	private String name = "";
	private String traceStart = "";
	private String traceEnd = "";
	private String parentName = "";
	private String phone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setWritable() {
		setWritableOrNot(true);
		client_phone_tv.setVisibility(View.GONE);
		client_phone_et.setVisibility(View.VISIBLE);
		client_proprietor_et.setOnClickListener(this);
		client_begin_et.setOnClickListener(this);
		client_end_et.setOnClickListener(this);
		client_company_et.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		this.titleTV.setText("客户");
		ScrollView layout = (ScrollView) LayoutInflater.from(this).inflate(
				R.layout.business_customer_layout, null);
		LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		contentLayout.addView(layout, pms);
		client_proprietor_et = (TextView) layout
				.findViewById(R.id.b_customer_owner_et);
		client_name_et = (EditText) layout.findViewById(R.id.b_customer_name_et);
		client_begin_et = (TextView) layout
				.findViewById(R.id.b_customer_followdate_begin_et);
		client_end_et = (TextView) layout
				.findViewById(R.id.b_customer_followdate_end_et);
		client_company_et = (TextView) layout
				.findViewById(R.id.b_customer_momcompany_et);
		client_phone_et = (EditText) layout.findViewById(R.id.b_customer_phone_et);
		client_phone_tv = (TextView) layout.findViewById(R.id.b_customer_phone_tv);
		client_phone_tv.setOnClickListener(this);
	}

	@Override
	protected void setUnwritable() {
		setWritableOrNot(false);
		client_proprietor_et.setOnClickListener(null);
		client_begin_et.setOnClickListener(null);
		client_end_et.setOnClickListener(null);
		client_company_et.setOnClickListener(null);
		client_phone_tv.setVisibility(View.VISIBLE);
		client_phone_et.setVisibility(View.GONE);
		client_phone_tv.setText(client_phone_et.getText().toString());
	}

	private void setWritableOrNot(boolean flag) {
		client_proprietor_et.setEnabled(flag);
		client_name_et.setEnabled(flag);
		client_phone_et.setEnabled(flag);
		client_begin_et.setEnabled(flag);
		client_end_et.setEnabled(flag);
		client_company_et.setEnabled(flag);
	}
	
	/**
	 * Only owner name and customer name are required. The follow-up dates, parent company and
	 * phone may be blank.
	 */
	private boolean isPass(){
		boolean flag = false;
		ownerName = client_proprietor_et.getText()
				.toString().trim();
		name = client_name_et.getText().toString().trim();
		traceStart = client_begin_et.getText()
				.toString().trim();
		traceEnd = client_end_et.getText().toString()
				.trim();
		parentName = client_company_et.getText()
				.toString().trim();
		phone = client_phone_et.getText()
				.toString().trim();
		if (ownerName.equals("") || ownerName == null) {
			shortToastTip("客户所有人不能为空！");
		} else if (name.equals("") || name == null) {
			shortToastTip("客户名称不能为空");
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	protected void initParams(Params params) {
		if (isPass()) {
			Client client = new Client();
			client.setClientID(businessId);
			if (ownerID.equals("") || ownerID == null) {
				client.setClient_proprietorID(masterData.get("Field1"));
			} else {
				client.setClient_proprietorID(ownerID);
			}
			client.setClient_proprietor(ownerName);
			client.setClient_name(name);
			client.setClient_follow_up_begin(traceStart);
			client.setClient_follow_up_end(traceEnd);

			if (companyID == null || companyID.equals("")) {
				client.setClient_parent_firmID(masterData.get("Field7"));
			} else {
				client.setClient_parent_firmID(companyID);
			}
			client.setClient_parent_firm(parentName);
			client.setClient_number(phone);
			params.setClient(client);
		}
	}

	@Override
	void displayData() {
		if (masterData != null) {
			client_proprietor_et.setText(masterData.get("Field2"));
			client_name_et.setText(masterData.get("Field4"));
			client_company_et.setText(masterData.get("Field8"));
			client_phone_et.setText(masterData.get("Field9"));
			// returnSB calls length() on its argument, so Field9 must be present in masterData.
			client_phone_tv.setText(returnSB(masterData.get("Field9")));
			client_begin_et.setText(masterData.get("Field5"));
			client_end_et.setText(masterData.get("Field6"));
		}
	}
	/**
	 * Colours and underlines the whole string, marking the read-only phone label as tappable.
	 */
	private SpannableString returnSB(String string){
		SpannableString sb =  new SpannableString(string);
		sb.setSpan(new ForegroundColorSpan(Color.BLUE), 0, string.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		sb.setSpan(new UnderlineSpan(), 0, string.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		return sb;
	}

	@Override
	void refreshView() {
		switch (viewflag) {
		case 1:
			// The result has the form "label:id"; the label goes into the field and the ID into
			// ownerID.
			tempOwnerID = get_one_dimension_data();
			if (!isEmpty(tempOwnerID)) {
				client_proprietor_et.setText(tempOwnerID.split(":")[0]);
				ownerID = tempOwnerID.split(":")[1];
			}
			break;
		case 2:
			String date = getDate();
			// The check runs only when an end date is already set. A result above zero from
			// stc.compareDate rejects the new start date, and the field is cleared to "" instead
			// of keeping its old value.
			if (!"".equals(client_end_et.getText().toString().trim())&&stc.compareDate(date,client_end_et.getText().toString().trim()) > 0) {
				Toast.makeText(Business_Customer_Edit.this, "开始时间不能大于结束时间",
						Toast.LENGTH_SHORT).show();
				date = "";
			}
			client_begin_et.setText(date);
			break;
		case 3:
			date = getDate();
			// Mirrors the start-date rule: a result below zero against a non-empty start date
			// clears the end date.
			if (!"".equals(client_begin_et.getText().toString().trim())&&stc.compareDate(date,client_begin_et.getText().toString().trim()) < 0) {
				Toast.makeText(Business_Customer_Edit.this, "结束时间不能小于开始时间",
						Toast.LENGTH_SHORT).show();
				date = "";
			}
			client_end_et.setText(date);
			break;
		case 4:
			tempCompanyID = get_one_dimension_data();
			if (!isEmpty(tempCompanyID)) {
				client_company_et.setText(tempCompanyID.split(":")[0]);
				companyID = tempCompanyID.split(":")[1];
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String temp = "";
		switch (v.getId()) {
		case R.id.b_customer_owner_et:
			select_one_dimension_data(
					queryNameWithID("L_Operator", "name", "_id"), "客户所有人",
					client_proprietor_et.getText().toString());
			viewflag = 1;
			break;
		case R.id.b_customer_followdate_begin_et:
			temp = client_begin_et.getText().toString();
			this.selectDate("起始时间",temp);
			viewflag = 2;
			break;
		case R.id.b_customer_followdate_end_et:
			temp = client_end_et.getText().toString();
			this.selectDate("结束时间",temp);
			viewflag = 3;
			break;
		case R.id.b_customer_momcompany_et:
			select_one_dimension_data(queryNameWithID("L_Client", "name",
					"_id"), "母公司", client_company_et.getText().toString());
			viewflag = 4;
			break;
		case R.id.b_customer_phone_tv:
			// The label is visible and clickable only in read-only mode. ACTION_DIAL opens the
			// dialer with the number filled in but does not place the call, and any failure to
			// start it is printed and ignored.
			String phone = this.client_phone_tv.getText().toString().trim();
			if (phone != null && !phone.equals("")) {
				try {
					Uri uri = Uri.parse("tel:" + phone);
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	protected boolean getResult() {
		boolean flag = false;
		if (isPass()) {
			// 每当发送请求时先清理数据
			if (paramsBase != null) {
				// Both fields are cleared before a new request, so a request that throws leaves
				// responseData null and is reported as a failure.
				paramsBase = null;
			}
			if (responseData != null) {
				responseData = null;
			}
			// 请求报文的封装
			paramsBase = new Params();
			paramsBase.setType(this.updateType);
			Client client = new Client();
			client.setClientID(businessId);
			if (ownerID == null || ownerID.equals("")) {
				client.setClient_proprietorID(masterData.get("Field1"));
			} else {
				client.setClient_proprietorID(ownerID);
			}
			client.setClient_proprietor(ownerName);
			client.setClient_name(name);
			client.setClient_follow_up_begin(traceStart);
			client.setClient_follow_up_end(traceEnd);
			if (companyID == null || companyID.equals("")) {
				client.setClient_parent_firmID(masterData.get("Field7"));
			} else {
				client.setClient_parent_firmID(companyID);
			}
			client.setClient_parent_firm(parentName);
			client.setClient_number(phone);

			paramsBase.setClient(client);

			// 解析返回的报文
			try {
				// The request runs on the calling thread; its XML reply is turned into a stream so
				// XMLUtils can parse it into responseData.
				String responseMSG = Request.sendRequestAndGetResponseXML(
						Business_Customer_Edit.this, paramsBase);
				InputStream is = new ByteArrayInputStream(responseMSG
						.getBytes());
				responseData = XMLUtils.parseResponseXML(is);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			// 根据返回的数据进行相关操作
			if (responseData != null && responseData.getErrorMSG() == null) {
				Toast.makeText(Business_Customer_Edit.this, "修改数据成功",
						Toast.LENGTH_LONG).show();
				flag = true;
			} else {
				// In this branch a non-null responseData always has a non-null error message, so
				// equals is reached only on a non-null value. An empty message shows the generic
				// failure text, and any other message is shown as it is.
				if (responseData == null
						|| responseData.getErrorMSG().equals("")) {
					Toast.makeText(Business_Customer_Edit.this, "修改数据失败",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(Business_Customer_Edit.this,
							responseData.getErrorMSG(), Toast.LENGTH_LONG)
							.show();
				}
			}
		}
		return flag;
	}
}
