/*
 * Edits one prospect record. displayData fills the form from masterData's numbered fields.
 * setWritable and setUnwritable switch between an editable form and a read-only view where the
 * phone number becomes a dialable label. getResult validates the form, builds a Prospects object,
 * sends it through Request and reports the parsed reply in a toast. The owner, date and status
 * fields take no typed input: onClick opens a list or date selector and records in viewflag which
 * field it serves, and refreshView later writes the picked value back into that field.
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
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.Prospects;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.xmlpull.v1.XmlPullParserException;

public class Business_Latentclient_Edit extends BaseEditActivity {
	
	private TextView latentclient_owner_et;
	private TextView latentclient_follow_begin_et;
	private TextView latentclient_follow_end_et;
	private EditText latentclient_name_et;
	private EditText latentclient_company_et;
	private EditText latentclient_job_et;
	private EditText latentclient_phone_et;
	private EditText latentclient_email_et;
	private EditText latentclient_web_et;
	
	/**
	 * A picker field like the owner and date fields; it changes only through refreshView, never by
	 * typing.
	 */
	private TextView latentclient_state_et;
	
	/**
	 * Read-only twin of latentclient_phone_et; only one of the two is visible at a time.
	 */
	private TextView latentclient_phone_tv;
	
	/**
	 * Raw selector results in "name:id" form, kept so refreshView can split them.
	 */
	private String tempOwnerID = "";
	private String tempStatusID = "";
	
	
	/**
	 * IDs chosen in the selectors; empty means nothing was picked, and the builders then fall back
	 * to masterData's Field1 and Field12.
	 */
	private String ownerID = "";
	private String statusID = "";
	
	/**
	 * Trimmed snapshots of the form, refreshed by isPass and read afterwards by initParams and
	 * getResult.
	 */
	private String ownerName = "";
	private String traceStart = "";
	private String traceEnd = "";
	private String name = "";
	private String company = "";
	private String duty = "";
	private String phone = "";
	private String email = "";
	private String url = "";
	private String statusName = "";
	
	
	/**
	 * Which selector was opened last: 1 owner, 2 start date, 3 end date, 4 status; set in onClick
	 * and read in refreshView.
	 */
	private int viewflag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void setWritable() {
		
		// setWritableOrNot covers only the EditTexts; the picker TextViews become editable through
		// the click listeners attached below.
		setWritableOrNot(true);
		latentclient_phone_tv.setVisibility(View.GONE);
		latentclient_phone_et.setVisibility(View.VISIBLE);
		
		latentclient_owner_et.setOnClickListener(this);
		latentclient_follow_begin_et.setOnClickListener(this);
		latentclient_follow_end_et.setOnClickListener(this);
		latentclient_state_et.setOnClickListener(this);
		
	}

	@Override
	protected void initView() {
		titleTV.setText("潜在客户");
		// The form is inflated without a parent and then added to contentLayout, filling it in
		// both directions.
		ScrollView view = (ScrollView) LayoutInflater.from(this).inflate(R.layout.business_latentclient_layout, null);
		LinearLayout.LayoutParams layoutPms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		contentLayout.addView(view, layoutPms);
		latentclient_owner_et = (TextView)view.findViewById(R.id.b_latentclient_owner_et);
		latentclient_follow_begin_et = (TextView)view.findViewById(R.id.b_latentclient_followdate_begin_et);
		latentclient_follow_end_et = (TextView)view.findViewById(R.id.b_latentclient_followdate_end_et);
		latentclient_name_et = (EditText)view.findViewById(R.id.b_latentclient_name_et);
		latentclient_company_et= (EditText)view.findViewById(R.id.b_latentclient_company_et);
		latentclient_job_et = (EditText)view.findViewById(R.id.b_latentclient_job_et);
		latentclient_phone_et = (EditText)view.findViewById(R.id.b_latentclient_phone_et);
		latentclient_email_et = (EditText)view.findViewById(R.id.b_latentclient_email_et);
		latentclient_web_et = (EditText)view.findViewById(R.id.b_latentclient_web_et);
		
		latentclient_state_et = (TextView)view.findViewById(R.id.b_latentclient_state_et);
		
		latentclient_phone_tv = (TextView)view.findViewById(R.id.b_latentclient_phone_tv);
		// Registered once and never removed, but the label can only be clicked while it is
		// visible, which is in read-only mode.
		latentclient_phone_tv.setOnClickListener(this);
		
	}

	@Override
	protected void setUnwritable() {
		setWritableOrNot(false);
		latentclient_owner_et.setOnClickListener(null);
		latentclient_follow_begin_et.setOnClickListener(null);
		latentclient_follow_end_et.setOnClickListener(null);
		latentclient_state_et.setOnClickListener(null);
		latentclient_phone_tv.setVisibility(View.VISIBLE);
		latentclient_phone_et.setVisibility(View.GONE);
		// Copies the possibly edited number as a plain String, so the label shows the current
		// value without returnSB's blue underline.
		latentclient_phone_tv.setText(latentclient_phone_et.getText().toString());
	}
	
	/**
	 * Toggles only the six free-text fields; the picker fields are controlled by adding or
	 * removing their listeners instead.
	 */
	protected void setWritableOrNot(boolean writable){
		//潜在客户名称
		latentclient_name_et.setEnabled(writable);
		//公司
		latentclient_company_et.setEnabled(writable);
		//职位
		latentclient_job_et.setEnabled(writable);
		//电话
		latentclient_phone_et.setEnabled(writable);
		//邮箱
		latentclient_email_et.setEnabled(writable);
		//网址
		latentclient_web_et.setEnabled(writable);
	}
	
	/**
	 * Reads and trims every field into the snapshot fields, then checks owner, name, company and
	 * status in that order. Only the first empty one gets a toast: with both name and company
	 * blank, only the name message appears. Dates, job, phone, email and website may be empty.
	 */
	private boolean isPass(){
		boolean result = false;
		ownerName = latentclient_owner_et.getText().toString().trim();
		traceStart = latentclient_follow_begin_et.getText().toString().trim();
		traceEnd = latentclient_follow_end_et.getText().toString().trim();
		name = latentclient_name_et.getText().toString().trim();
		company = latentclient_company_et.getText().toString().trim();
		duty = latentclient_job_et.getText().toString().trim();
		phone = latentclient_phone_et.getText().toString().trim();
		email = latentclient_email_et.getText().toString().trim();
		url = latentclient_web_et.getText().toString().trim();
		statusName = latentclient_state_et.getText().toString().trim();
		if (ownerName.equals("")||null == ownerName) {
			shortToastTip("潜在客户所有人不能为空！");
			result = false;
		}else if(null == name || name.equals("")){
			shortToastTip("姓名不能为空！");
			result = false;
		}else if(null == company || company.equals("")){
			shortToastTip("公司不能为空！");
			result = false;
		}else if(null == statusName || statusName.equals("")){
			shortToastTip("潜在客户状态 不能为空！");
			result = false;
		}else {
			result = true;
		}
		return result;
	
	}
	
	/**
	 * Fills the given params with the same Prospects that getResult builds, but only when isPass
	 * succeeds; otherwise params is left untouched.
	 */
	@Override
	protected void initParams(Params params) {
		
		if(isPass()){
			Prospects prospects = new Prospects();
			prospects.setProspectsID(businessId);
			// With no owner picked in this session, the ID loaded with the record (Field1) is
			// kept.
			if(ownerID.equals("")||null == ownerID){
				prospects.setPr_proprietorID(masterData.get("Field1"));
			}else{
				prospects.setPr_proprietorID(ownerID);
			}
			prospects.setPr_proprietor(ownerName);
			prospects.setPr_begin_date(traceStart);
			prospects.setPr_end_date(traceEnd);
			prospects.setPr_name(name);
			prospects.setPr_company(company);
			prospects.setPr_job(duty);
			prospects.setPr_phone(phone);
			prospects.setPr_email(email);
			prospects.setPr_website(url);
			if(statusID.equals("")||null ==statusID){
				prospects.setPr_stateID(masterData.get("Field12"));
			}else{
				prospects.setPr_stateID(statusID);
			}
			prospects.setPr_state(statusName);
			
			params.setProspects(prospects);
			
		}
		
		
	}
	@Override
	void displayData() {
		// Field2 to Field4 and Field6 to Field11 and Field13 fill the visible fields; Field1 and
		// Field12 hold the owner and status IDs and are read only as fallbacks when saving.
		if(null != masterData){
			latentclient_owner_et.setText(masterData.get("Field2"));
			latentclient_follow_begin_et.setText(masterData.get("Field3"));
			latentclient_follow_end_et.setText(masterData.get("Field4"));
			latentclient_name_et.setText(masterData.get("Field6"));
			latentclient_company_et.setText(masterData.get("Field7"));
			latentclient_job_et.setText(masterData.get("Field8"));
			latentclient_phone_et.setText(masterData.get("Field9"));
			// The read-only label gets the styled number, while the EditText gets the plain one.
			latentclient_phone_tv.setText(returnSB(masterData.get("Field9")));
			latentclient_email_et.setText(masterData.get("Field10"));
			latentclient_web_et.setText(masterData.get("Field11"));
			latentclient_state_et.setText(masterData.get("Field13"));
		}
		
	}
	
	
	/*手机号码样式*/
	private SpannableString returnSB(String str){
		// Colours and underlines the whole string; an empty string gets zero-length spans and so
		// shows nothing.
		SpannableString sb = new SpannableString(str);
		sb.setSpan(new ForegroundColorSpan(Color.BLUE), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new UnderlineSpan(), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}
	
	@Override
	void refreshView() {
		// Selector results arrive as "name:id": for "Admin:42" the field shows "Admin" and ownerID
		// becomes "42".
		switch (viewflag) {
		case 1:
			//潜在客户所有人
			tempOwnerID = get_one_dimension_data();
			if (!isEmpty(tempOwnerID)) {
				latentclient_owner_et.setText(tempOwnerID.split(":")[0]);
				ownerID = tempOwnerID.split(":")[1];
			}
			break;
		case 2:
			//开始日期
			String dateString = getDate();
			// A start date later than an already set end date is rejected, and the field is
			// cleared rather than keeping its old value; if the end date is empty, any start date
			// is accepted.
			if(!"".equals(latentclient_follow_end_et.getText().toString().trim())&& 
					stc.compareDate(dateString, latentclient_follow_end_et.getText().toString().trim())>0){
				   Toast.makeText(this,"开始时间不能大于结束时间" , Toast.LENGTH_SHORT).show();
				   dateString="";
			}
			latentclient_follow_begin_et.setText(dateString);
			break;
		case 3:
			//结束日期
			dateString = getDate();
			// Mirrors the start-date check: an end date earlier than a set start date empties the
			// field.
			if(!"".equals(latentclient_follow_begin_et.getText().toString().trim())&&
					stc.compareDate(dateString, latentclient_follow_begin_et.getText().toString().trim())<0){
				 Toast.makeText(this,"结束时间不能小于开始时间" , Toast.LENGTH_SHORT).show();
				 dateString="";
			}
			latentclient_follow_end_et.setText(dateString);
			break;
		
		case 4:
			//潜在客户状态
			tempStatusID = get_one_dimension_data();
			if (!isEmpty(tempStatusID)) {
				latentclient_state_et.setText(tempStatusID.split(":")[0]);
				statusID = tempStatusID.split(":")[1];
			}
			break;
		default:
			break;
		}
		
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.b_latentclient_owner_et:
			//潜在客户所有人的列表
			select_one_dimension_data(queryNameWithID("L_Operator", "name", "_id"), "潜在客户所有人", latentclient_owner_et.getText().toString());
			// Set after opening the selector so that refreshView knows where the picked value
			// belongs.
			viewflag=1;
			break;
		case R.id.b_latentclient_followdate_begin_et:
			//开始时间
			selectDate("开始时间",latentclient_follow_begin_et.getText().toString());
			viewflag=2;
			break;
		case R.id.b_latentclient_followdate_end_et:
			//结束时间
			selectDate("结束时间", latentclient_follow_end_et.getText().toString());
			viewflag=3;
			break;
		case R.id.b_latentclient_phone_tv:
			// This local value shadows the phone field and is read from the visible label, not
			// from the EditText.
			String phone = latentclient_phone_tv.getText().toString().trim();
			if(null != phone && !phone.equals("")){
				try{
				Uri uri;
				// ACTION_DIAL only opens the dialer with the number filled in and places no call;
				// any failure to start it is printed and otherwise ignored.
				uri=Uri.parse("tel:" + phone);
				Intent intent=new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();;
				}
			}
			break;
		case R.id.b_latentclient_state_et:
			//潜在客户状态的列表
			select_one_dimension_data(queryNameWithID("L_ContactRole", "name", "_id", "7"), "潜在客户状态", latentclient_state_et.getText().toString());
			viewflag=4;
			break;
		default:
			break;
		}
	}
	@Override
	protected boolean getResult() {
		// Validates the form, builds a fresh update request, sends it and shows one of three
		// toasts; it returns true only when the reply carries no error message.
		boolean isSuccess = false;
		if(isPass()){
			// Drops the previous request and reply so that a failed send cannot report an earlier
			// response as its own.
			if(null != paramsBase){
				paramsBase = null;
			}
			if(null != responseData){
				responseData = null;
			}
			paramsBase = new Params();
			// updateType and businessId are taken from the base activity and mark the request as
			// an update of this record.
			paramsBase.setType(updateType);
			Prospects prospects = new Prospects();
			prospects.setProspectsID(businessId);
			if(null == ownerID || ownerID.equals("")){
				prospects.setPr_proprietorID(masterData.get("Field1"));
			}else{
				prospects.setPr_proprietorID(ownerID);
			}
			prospects.setPr_proprietor(ownerName);
			prospects.setPr_begin_date(traceStart);
			prospects.setPr_end_date(traceEnd);
			prospects.setPr_name(name);
			prospects.setPr_company(company);
			prospects.setPr_job(duty);
			prospects.setPr_phone(phone);
			prospects.setPr_email(email);
			prospects.setPr_website(url);
			if(null == statusID || statusID.equals("")){
				prospects.setPr_stateID(masterData.get("Field12"));
			}else{
				prospects.setPr_stateID(statusID);
			}
			prospects.setPr_state(statusName);
			
			paramsBase.setProspects(prospects);
			
			try {
				/*返回数据*/
				String responseMsg  =  Request.sendRequestAndGetResponseXML(this, paramsBase);
				
				/*xml的解析*/
				ByteArrayInputStream is = new ByteArrayInputStream(responseMsg.getBytes());
				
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
			// A parsed reply with a null error message counts as success. A missing reply or an
			// empty error message shows the generic failure text. Any other error message is shown
			// to the user as received.
			if(responseData != null && responseData.getErrorMSG() == null){
				Toast.makeText(this, "修改数据成功", Toast.LENGTH_LONG).show();
				isSuccess = true;
			}else if(responseData == null
					|| responseData.getErrorMSG().equals("")){
				Toast.makeText(this, "修改数据失败", Toast.LENGTH_LONG).show();
				isSuccess = false;
			}else {
				Toast.makeText(this, responseData.getErrorMSG(), Toast.LENGTH_LONG).show();
				isSuccess = false;
			}
		}
		return isSuccess;
		
	}
	
}
