/*
 * An Android screen that shows one contact record and lets the user edit it and save it through
 * the base edit activity. displayData fills the widgets from masterData. setWritable and
 * setUnwritable switch between editing and read-only mode. In edit mode, taps on the owner, client
 * and superior fields open a picker. The picker's "name:id" result comes back through refreshView,
 * which uses viewflag to tell which field was tapped. isPass reads and checks the inputs, and then
 * initParams or getResult build a Contact from them, using a picked ID if one exists and otherwise
 * the ID already in masterData.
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
import com.minoto.sdandroidcrm.domain.Contact;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.xmlpull.v1.XmlPullParserException;

public class Business_Contact_Edit extends BaseEditActivity{
	
	private TextView linkman_owner_et;       			//联系人所有人
	private EditText linkman_name_et;					//联系人
	private TextView linkman_namecall_et; 				//客户名称
	private TextView linkman_superior_et;				//直接上级
	private EditText linkman_job_et;                    //主要职责
	private EditText linkman_directsuperior_et;			//直属上级主管
	private EditText linkman_phone_et;					//电话
	private TextView linkman_phone_tv;
	
	/**
	 * These hold the raw "name:id" string of the last pick. tempCallID is read again in onClick to
	 * limit the superior picker to contacts of the picked client.
	 */
	private String tempOwnerID="";
	private String tempCallID="";
	private String tempSuperiorID="";
	
	/**
	 * An ID stays empty until the user picks a value in this session. Empty tells initParams and
	 * getResult to reuse the ID from masterData.
	 */
	private String ownerID = "";					//联系人所有人ID
	private String callID = "";					//客户名称ID
	private String superiorID = "";					//直接上级ID
	/**
	 * isPass copies the trimmed widget text into these fields, so they are current only after
	 * isPass has run.
	 */
	private String ownerName = "";   				//联系人所有人
	private String theme = "";						//联系人姓名
	private String clientName = "";					//客户名称
	private String parentName = "";					//直接上级
	private String duty = "";						//主要职责
	private String supervisor = "";					//直属上级主管
	private String phone = "";							//电话
	
	
	/**
	 * Set to 1, 2 or 3 in onClick when a picker opens (owner, client, superior). refreshView reads
	 * it to decide which field and ID receive the result.
	 */
	private int viewflag ; //用来判断是哪个view点击响应了

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 将控件设置成可以操作
	 */
	@Override
	protected void setWritable() {
		setWritableOrNot(true);
		// In edit mode the plain phone EditText replaces the underlined, tappable TextView.
		// Attaching the listeners here means the pickers can only open while the form is writable.
		linkman_phone_tv.setVisibility(View.GONE);
		linkman_phone_et.setVisibility(View.VISIBLE);
		linkman_owner_et.setOnClickListener(this);
		linkman_namecall_et.setOnClickListener(this);
		linkman_superior_et.setOnClickListener(this);
	}

	/**
	 * 初始化返回键外的主要样子
	 */
	@Override
	protected void initView() {
		titleTV.setText("联系人");
		// Inflates the contact layout and appends it to the base class's contentLayout. All
		// widgets are looked up inside this inflated ScrollView.
		ScrollView sv_recent = (ScrollView)LayoutInflater.from(this).inflate(R.layout.business_linkman_layout, null);
		LinearLayout.LayoutParams layoutPms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		contentLayout.addView(sv_recent,layoutPms);
		
		linkman_owner_et=(TextView)sv_recent.findViewById(R.id.b_linkman_owner_et);
		linkman_name_et=(EditText)sv_recent.findViewById(R.id.b_linkman_name_et);
		linkman_namecall_et=(TextView)sv_recent.findViewById(R.id.b_linkman_namecall_et);
		linkman_superior_et=(TextView)sv_recent.findViewById(R.id.b_linkman_superior_et);
		linkman_job_et=(EditText)sv_recent.findViewById(R.id.b_linkman_job_et);
		linkman_directsuperior_et=(EditText)sv_recent.findViewById(R.id.b_linkman_directsuperior_et);
		linkman_phone_et=(EditText)sv_recent.findViewById(R.id.b_linkman_phone_et);
		
		linkman_phone_tv = (TextView)sv_recent.findViewById(R.id.b_linkman_phone_tv);
		// Unlike the picker fields, this listener is attached once and never removed. It can only
		// be tapped while setUnwritable keeps the view visible.
		linkman_phone_tv.setOnClickListener(this);
		
		
	}

	/**
	 * 将控件设置成不可操作
	 */
	@Override
	protected void setUnwritable() {
		setWritableOrNot(false);
		linkman_owner_et.setOnClickListener(null);
		linkman_namecall_et.setOnClickListener(null);
		linkman_superior_et.setOnClickListener(null);
		linkman_phone_tv.setVisibility(View.VISIBLE);
		linkman_phone_et.setVisibility(View.GONE);
		// Copies the edited phone number back into the read-only view. The copy is plain text,
		// without the blue underline that displayData applies.
		linkman_phone_tv.setText(linkman_phone_et.getText().toString());
	}
	
	/**
	 * @param value 设置控件可写与否
	 */
	private void setWritableOrNot(boolean value){
		linkman_owner_et.setEnabled(value);
		linkman_name_et.setEnabled(value);
		linkman_namecall_et.setEnabled(value);
		linkman_superior_et.setEnabled(value);
		linkman_job_et.setEnabled(value);
		linkman_directsuperior_et.setEnabled(value);
		linkman_phone_et.setEnabled(value);
	}
	

	/**
	 *  @return 判断基本非空信息是否填写，及各输入框的内容
	 */
	private boolean isPass(){
		boolean value = false;
		// Each input is read and trimmed before any check runs, so all fields are up to date even
		// when validation fails.
		ownerName = linkman_owner_et.getText().toString().trim();
		theme = linkman_name_et.getText().toString().trim();
		clientName = linkman_namecall_et.getText().toString().trim();
		parentName = linkman_superior_et.getText().toString().trim();
		duty = linkman_job_et.getText().toString().trim();
		supervisor = linkman_directsuperior_et.getText().toString().trim();
		phone = linkman_phone_et.getText().toString().trim();
		
		// The required fields are checked in this order: owner, name, client. Only the first empty
		// one is reported. For example, if both owner and name are blank, the user only sees the
		// owner message.
		if(ownerName!=null&&!ownerName.equals("")){
			if(theme!=null&&!theme.equals("")){
				if(clientName!=null&&!clientName.equals("")){
					value = true;
				} else {
					shortToastTip("客户名称不能为空！");
				}
			}else {
				shortToastTip("姓名不能为空！");
			}
		}else {
			shortToastTip("联系人所有人不能为空！");
		}
		return value;
	}
	
	
	@Override
	protected void initParams(Params params) {
		// If validation fails, params is left untouched and no contact is set.
		if (isPass()) {
			Contact contact = new Contact();
			contact.setContactID(businessId);
			// A picked ID wins; otherwise masterData Field1, Field5 or Field7 supplies the
			// existing ID. In masterData, Field2, Field6 and Field8 hold the matching display
			// names.
			if(ownerID!=null&&!ownerID.equals("")){
				contact.setContact_proprietorID(ownerID);
			} else {
				contact.setContact_proprietorID(masterData.get("Field1"));
			}
			contact.setContact_proprietor(ownerName);
			contact.setContact_name(theme);
			contact.setContact_client_name(clientName);
			if(callID!=null&&!callID.equals("")){
				contact.setContact_client_nameID(callID);
			} else {
				contact.setContact_client_nameID(masterData.get("Field5"));
			}
			if (superiorID!=null&&!superiorID.equals("")) {
				contact.setContact_superior_contactID(superiorID);
			}
			else{
				contact.setContact_superior_contactID(masterData.get("Field7"));
			}
			contact.setContact_superior_contact(parentName);
			contact.setContact_profession(duty);
			contact.setContact_immediate_supervisor(supervisor);
			contact.setContact_tele_number(phone);
			params.setContactor(contact);
		} 
	}

	/**
	 * 显示数据
	 */
	@Override
	void displayData() {
		if(masterData!=null){
			// The masterData keys map to widgets by position. Field11 fills both phone views:
			// plain text in the EditText, and styled text in the TextView.
			linkman_owner_et.setText(masterData.get("Field2"));
			linkman_name_et.setText(masterData.get("Field4"));
			linkman_namecall_et.setText(masterData.get("Field6"));
			linkman_superior_et.setText(masterData.get("Field8"));
			linkman_job_et.setText(masterData.get("Field9"));
			linkman_directsuperior_et.setText(masterData.get("Field10"));
			linkman_phone_et.setText(masterData.get("Field11"));
			linkman_phone_tv.setText(returnSB(masterData.get("Field11")));
		}
	}
	
	private SpannableString returnSB(String str) {
		// Applies blue colour and underline across the whole string, from 0 to its length, so the
		// phone number looks like a link.
		SpannableString sb = new SpannableString(str);
		sb.setSpan(new ForegroundColorSpan(Color.BLUE),0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置前景色为蓝色   
	    sb.setSpan(new UnderlineSpan(), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	    return sb;
	}

	/**
	 * > 更新数据 <br>
	 */
	@Override
	void refreshView() {

		// Runs after a picker returns. Nothing changes if the picker returned an empty result.
		switch (viewflag) {
		case 1:
			tempOwnerID = get_one_dimension_data();
			if(!isEmpty(tempOwnerID)){
				// The result is split on ':'. For a result of "North:17", the field shows "North"
				// and the ID becomes "17".
				linkman_owner_et.setText(tempOwnerID.split(":")[0]);
				ownerID = tempOwnerID.split(":")[1];
			}
			break;
		case 2:
			tempCallID = get_one_dimension_data();
			if(!isEmpty(tempCallID)){
				linkman_namecall_et.setText(tempCallID.split(":")[0]);
				callID = tempCallID.split(":")[1];
			}
			break;
		case 3:
			tempSuperiorID = get_one_dimension_data();
			if(!isEmpty(tempSuperiorID)){
				linkman_superior_et.setText(tempSuperiorID.split(":")[0]);
				superiorID = tempSuperiorID.split(":")[1];
			}
			break;

		default:
			break; 
		}
	}

	/**
	 * > 监听 <br>
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.b_linkman_owner_et:
			select_one_dimension_data(queryNameWithID("L_Operator", "name", "_id"),
					"联系人所有人", linkman_owner_et.getText().toString());
			viewflag = 1;
			break;
		case R.id.b_linkman_namecall_et:
			//提出客户数据
			select_one_dimension_data(queryNameWithID("L_Client", "name", "_id"),
					"客户名称", linkman_namecall_et.getText().toString());
			// The superior list depends on the chosen client, so the displayed superior name is
			// cleared when the client picker opens.
			linkman_superior_et.setText("");
			viewflag = 2;
			break;
		case R.id.b_linkman_superior_et:
			// This uses tempCallID, not callID or masterData. So the superior can only be picked
			// after a client has been picked on this screen.
			if(isEmpty(tempCallID)){
				shortToastTip("请您先选择客户");
			}
			else {
				// Queries L_Contact rows whose clientID matches the ID part of the picked client
				// string.
				select_one_dimension_data(queryNameWithID("L_Contact", "name", "_id", "clientID", tempCallID.split(":")[1]),
						"联系人", linkman_superior_et.getText().toString());
				viewflag = 3;
			}
			viewflag = 3;
			break;
		case R.id.b_linkman_phone_tv:{
			String phone = linkman_phone_tv.getText().toString().trim();
			if(!isEmpty(phone)){
				try {
					Uri uri = Uri.parse("tel:"+phone);
					// ACTION_DIAL opens the dialer with the number filled in; it does not place
					// the call.
					Intent intent = new Intent(Intent.ACTION_DIAL,uri);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	protected boolean getResult() {
		boolean result = false;
		
		if (isPass()) {
			// Earlier request and response objects are dropped. This way a stale responseData from
			// a previous save cannot be read as this save's outcome.
			if (paramsBase!=null) {
				paramsBase = null;
			}
			if (responseData != null) {
				responseData = null;
			}
			paramsBase = new Params();
			paramsBase.setType(updateType);
			Contact contact = new Contact();
			contact.setContactID(businessId);
			if(!ownerID.equals("")&&ownerID!=null){
				contact.setContact_proprietorID(ownerID);
			}
			else {
				contact.setContact_proprietorID(masterData.get("Field1"));
			}
			contact.setContact_proprietor(ownerName);
			contact.setContact_name(theme);
			contact.setContact_client_name(clientName);
			if(callID!=null&&!callID.equals("")){
				contact.setContact_client_nameID(callID);
			}
			else{
				contact.setContact_client_nameID(masterData.get("Field5"));
			}
			if (superiorID!=null&&!superiorID.equals("")) {
				contact.setContact_superior_contactID(superiorID);
			}
			else{
				contact.setContact_superior_contactID(masterData.get("Field7"));
			}
			contact.setContact_superior_contact(parentName);
			contact.setContact_profession(duty);
			contact.setContact_immediate_supervisor(supervisor);
			contact.setContact_tele_number(phone);
			paramsBase.setContactor(contact);

			try {
				// The request runs on the calling thread, and its XML reply is parsed into
				// responseData. Every listed exception is only printed, which leaves responseData
				// null.
				String responseMsg= Request.sendRequestAndGetResponseXML(this, paramsBase);
				InputStream inputStream=new ByteArrayInputStream(responseMsg.getBytes());
				responseData=XMLUtils.parseResponseXML(inputStream);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			
			// A response with no error message counts as success. A null response or an empty
			// error message gives the generic failure toast. Any other message is shown to the
			// user as it stands.
			if (responseData!=null&&responseData.getErrorMSG()==null) {
				Toast.makeText(this, "修改数据成功", Toast.LENGTH_LONG).show();
				result = true;
			} else if(responseData==null||responseData.getErrorMSG().equals("")){
				Toast.makeText(this, "修改数据失败", Toast.LENGTH_LONG).show();
				result = false;
			} else{
				Toast.makeText(this, responseData.getErrorMSG(), Toast.LENGTH_LONG).show();
				result = false;
			}
		}
		
		return result;
	}

	
}
