/*
 * Runs the edit screen for one contact record. initView inflates the form into the base activity's
 * content area and binds its fields, displayData fills them from masterData, and
 * setWritable/setUnwritable switch the screen between editing and read-only. A click on a picker
 * field opens a date/time or list picker through the base class and stores which field it was in
 * viewflag. refreshView uses that flag to put the picked value into the matching field and keep
 * the picked ID. getResult validates the form with isPass, builds a ContactRecord update request,
 * sends it and reports the parsed server reply.
 */
package com.minoto.sdandroidcrm.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.ContactRecord;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.xmlpull.v1.XmlPullParserException;

public class Business_Linkrecord_Edit extends BaseEditActivity {

	/**
	 * All fields except the theme are read-only text views that only change through pickers; the
	 * theme is the only EditText and is the only field setWritableOrNot enables or disables.
	 */
	private TextView linkrecord_owner_et, linkrecord_number_et,
			linkrecord_date_begin_et, linkrecord_date_end_et,
			linkrecord_client_et, linkrecord_linkman_et;
	private EditText linkrecord_theme_et;
	/**
	 * The temp fields hold the raw picker result in "name:id" form. ownerID, clientID and
	 * contactID hold only the ID part and stay empty until a pick is made, in which case the IDs
	 * stored in masterData are used when saving.
	 */
	private String tempOwnerID = "", tempClientID = "", tempLinkManID = "",
			ownerID = "", clientID = "", contactID = "";
	/**
	 * Trimmed copies of the field texts, overwritten on every isPass call and read by initParams
	 * and getResult when they build the ContactRecord.
	 */
	private String ownerName = "", code = "", name = "", startDate = "", endDate = "", clientName = "",
			contactName = "";
	/**
	 * Which picker was opened last: 1 start time, 2 end time, 3 owner, 4 client, 5 contact; set in
	 * onClick and read in refreshView.
	 */
	private int viewflag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setWritable() {
		setWritableOrNot(true);
		// The picker fields are edited by clicking, so making the screen writable means attaching
		// this activity as their click listener.
		linkrecord_owner_et.setOnClickListener(this);
		linkrecord_date_begin_et.setOnClickListener(this);
		linkrecord_date_end_et.setOnClickListener(this);
		linkrecord_client_et.setOnClickListener(this);
		linkrecord_linkman_et.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		titleTV.setText("联系记录");
		// The layout is inflated without a parent, so its layout params are set explicitly before
		// it is added to contentLayout.
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.business_linkrecord_layout, null);
		LinearLayout.LayoutParams layoutPms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutPms);
		contentLayout.addView(view);
		linkrecord_owner_et = (TextView) view.findViewById(R.id.b_linkrecord_owner_et);
		linkrecord_number_et = (TextView) view.findViewById(R.id.b_linkrecord_number_et);
		linkrecord_theme_et = (EditText) view.findViewById(R.id.b_linkrecord_theme_et);
		linkrecord_date_begin_et = (TextView) view.findViewById(R.id.b_linkrecord_date_begin_et);
		linkrecord_date_end_et = (TextView) view.findViewById(R.id.b_linkrecord_date_end_et);
		linkrecord_client_et = (TextView) view.findViewById(R.id.b_linkrecord_client_et);
		linkrecord_linkman_et = (TextView) view.findViewById(R.id.b_linkrecord_linkman_et);
	}

	@Override
	protected void setUnwritable() {
		setWritableOrNot(false);
		// Removing the listeners keeps the pickers from opening while the screen is read-only.
		linkrecord_owner_et.setOnClickListener(null);
		linkrecord_date_begin_et.setOnClickListener(null);
		linkrecord_date_end_et.setOnClickListener(null);
		linkrecord_client_et.setOnClickListener(null);
		linkrecord_linkman_et.setOnClickListener(null);
	}

	private void setWritableOrNot(boolean flag) {
		linkrecord_theme_et.setEnabled(flag);
	}
	
	/**
	 * method name: isPass;
	 * method describe: 读取界面数据并校验，所有人、主题、开始日期、客户和联系人都不能为空，
	 * 有一项为空就提示用户并返回false。
	 * @return boolean
	 */
	private boolean isPass() {
		boolean flag = false;
		
		// Every field is read before any check, so the snapshot is current even when validation
		// stops at an early field.
		ownerName = linkrecord_owner_et.getText().toString().trim();
		code = linkrecord_number_et.getText().toString().trim();
		name = linkrecord_theme_et.getText().toString().trim();
		startDate = linkrecord_date_begin_et.getText().toString().trim();
		endDate = linkrecord_date_end_et.getText().toString().trim();
		clientName = linkrecord_client_et.getText().toString().trim();
		contactName = linkrecord_linkman_et.getText().toString().trim();
		

		// The checks run in field order and stop at the first empty field, so at most one toast is
		// shown. The code and the end date are allowed to be empty.
		if(ownerName == null || ownerName.equals("")){
			shortToastTip("所有人不能为空！");
		}else if(name == null ||name.equals("")){
			shortToastTip("主题不能为空！");
		}else if(startDate == null || startDate.equals("")){
			shortToastTip("开始日期不能为空！");
		}else if(clientName == null || clientName.equals("")){
			shortToastTip("客户不能为空！");
		}else if(contactName == null || contactName.equals("")){
			shortToastTip("联系人不能为空！");
		}else{
			flag = true;
		}
		
		return flag;
	}

	/**
	 * method name: initParams;<br/>
	 * method describe: 校验通过后把界面上的联系记录数据封装起来设置到params中。<br/>
	 * 
	 * void<br/>
	 */
	@Override
	protected void initParams(Params params) {
		
		if(isPass()){
			ContactRecord contactRecord=new ContactRecord();
			// Each ID uses the value picked in this session if there is one, otherwise the stored
			// ID from masterData (Field1 owner, Field7 client, Field9 contact). If validation
			// failed, params is left untouched.
			contactRecord.setContactRecordID(businessId);
			 //设置所有人id
			if(ownerID!=null&&!ownerID.equals(""))
			contactRecord.setCr_proprietorID(ownerID);
			else
			contactRecord.setCr_proprietorID(masterData.get("Field1"));
			//设置所有人
			contactRecord.setCr_proprietor(ownerName);
			//设置编号
			contactRecord.setCr_serial_number(code);
			//设置主题
			contactRecord.setCr_theme(name);
			//设置开始日期
			contactRecord.setCr_begin_date(startDate);
			// 设置结束日期
			contactRecord.setCr_end_date(endDate);
			//设置客户id
			if(clientID!=null&&!clientID.equals(""))
			contactRecord.setCr_clientID(clientID);
			else
			contactRecord.setCr_clientID(masterData.get("Field7"));
			//设置客户
			contactRecord.setCr_client(clientName);
			//设置联系人id
			if(contactID!=null&&!contactID.equals(""))
			contactRecord.setCr_contactID(contactID);
			else
			contactRecord.setCr_contactID(masterData.get("Field9"));
			// 设置联系人
			contactRecord.setCr_contact(contactName);
			//将上条记录对象设置给params类
			params.setContactRecord(contactRecord);
		}

	}

	@Override
	void displayData() {
		
		// masterData holds the loaded record keyed "FieldN"; when it is null the fields keep their
		// current text.
		if(masterData!=null)
		{
			// 设置所有人
			linkrecord_owner_et.setText(masterData.get("Field2"));
			// 设置编号
			linkrecord_number_et.setText(masterData.get("Field3"));
			// 设置主题
			linkrecord_theme_et.setText(masterData.get("Field4"));
			// 设置开始日期
			linkrecord_date_begin_et.setText(masterData.get("Field5"));
			//设置结束日期
			linkrecord_date_end_et.setText(masterData.get("Field6"));
			//设置客户
			linkrecord_client_et.setText(masterData.get("Field8"));
			//设置联系人
			linkrecord_linkman_et.setText(masterData.get("Field10"));
		}
	}
	
	@Override
	void refreshView() {
		switch (viewflag) {
		case 1:
			// Example: picking a start that is later than the set end (compareDateAndTime > 0)
			// shows a toast and empties the start field instead of keeping an inverted range. When
			// no end is set, any start is accepted.
			String beginTime = getDateAndTime();
			if (!("".equals(linkrecord_date_end_et.getText().toString().trim()))) {
				if (stc.compareDateAndTime(beginTime,linkrecord_date_end_et.getText().toString().trim()) > 0) {
					// 开始时间不能大于结束时间
					Toast.makeText(Business_Linkrecord_Edit.this,
							"开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
					beginTime = "";
				}
			}
			linkrecord_date_begin_et.setText(beginTime);
			break;
			
		case 2:
			// Mirrors case 1: an end earlier than the set start clears the end field, and with no
			// start set any end is accepted.
			String endTime = getDateAndTime();
			if (!("".equals(linkrecord_date_begin_et.getText().toString().trim()))) {
				if (stc.compareDateAndTime(endTime,linkrecord_date_begin_et.getText().toString().trim()) < 0) {
					Toast.makeText(Business_Linkrecord_Edit.this,
							"结束时间不能小于开始时间",
							Toast.LENGTH_SHORT).show();
					endTime = "";
				}
			}
			linkrecord_date_end_et.setText(endTime);
			break;
			
		case 3:
			
			// The picker result is "name:id"; for example "Sales:12" shows Sales and stores 12 as
			// ownerID. An empty result leaves the previous choice untouched.
			tempOwnerID = get_one_dimension_data();
			if (!isEmpty(tempOwnerID)) {
				linkrecord_owner_et.setText(tempOwnerID.split(":")[0]);
				ownerID = tempOwnerID.split(":")[1];
			}

			break;
			
		case 4:
			// tempClientID is also what the contact picker filters by, so it has to be set here
			// before case 5 can be reached.
			tempClientID = get_one_dimension_data();
			if (!isEmpty(tempClientID)) {
				linkrecord_client_et.setText(tempClientID.split(":")[0]);
				clientID = tempClientID.split(":")[1];
			}

			break;
			
		case 5:
			tempLinkManID = get_one_dimension_data();
			if (!isEmpty(tempLinkManID)) {
				linkrecord_linkman_et.setText(tempLinkManID.split(":")[0]);
				contactID = tempLinkManID.split(":")[1];
			}

			break;
			
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The base class gets the click first; the switch below handles only this form's picker
		// fields.
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.b_linkrecord_owner_et:
			// Offers the rows of L_Operator as name/_id pairs with the current text preselected.
			// viewflag is set so refreshView knows which field the result belongs to.
			select_one_dimension_data(queryNameWithID("L_Operator", "name", "_id"),
					"所有人", linkrecord_owner_et.getText().toString());
			viewflag = 3;
			break;
			
		case R.id.b_linkrecord_date_begin_et:
			selectDateAndTime("开始时间", linkrecord_date_begin_et.getText().toString());
			viewflag = 1;
			break;
			
		case R.id.b_linkrecord_date_end_et:
			selectDateAndTime("结束时间", linkrecord_date_end_et.getText().toString());
			viewflag = 2;
			break;
			
		case R.id.b_linkrecord_client_et:
			select_one_dimension_data(queryNameWithID("L_Client", "name", "_id"),
					"客户", linkrecord_client_et.getText().toString());
			// Contacts are filtered by client, so picking a client empties the contact field and
			// isPass then requires a new contact pick.
			linkrecord_linkman_et.setText("");
			viewflag = 4;
			break;
			
		case R.id.b_linkrecord_linkman_et:
			// Needs a client picked in this session, because the ID part of tempClientID filters
			// the L_Contact rows by clientID. A record opened with an existing client still needs
			// the client picked again first.
			if (isEmpty(tempClientID)) {
				shortToastTip("请您先选择客户");
			} else {
				select_one_dimension_data(queryNameWithID("L_Contact", "name", "_id",
						"clientID", tempClientID.split(":")[1]),
						"联系人", linkrecord_linkman_et.getText().toString());
				viewflag = 5;
			}
			break;
		}
	}
	
	@Override
	protected boolean getResult() {
		
		// Validation also refreshes the field snapshot that the request below is built from.
		if (!isPass()) {
			return false;
		} else {
			// Old request and response objects are dropped so that a responseData left from an
			// earlier attempt cannot be read as this attempt's result.
			if (paramsBase != null) {
				paramsBase = null;
			}
			if (responseData != null) {
				responseData = null;
			}
			//将所有的信息封装到发送请求的params对象所对应请求字段条件！
			paramsBase = new Params();
			paramsBase.setType(updateType);//设置修改
			ContactRecord contactRecord=new ContactRecord();
			contactRecord.setContactRecordID(businessId);
			 //设置所有人id
			if(ownerID!=null&&!ownerID.equals(""))
			contactRecord.setCr_proprietorID(ownerID);
			else
			contactRecord.setCr_proprietorID(masterData.get("Field1"));
			//设置所有人
			contactRecord.setCr_proprietor(ownerName);
			//设置编号
			contactRecord.setCr_serial_number(code);
			//设置主题
			contactRecord.setCr_theme(name);
			//设置开始日期
			contactRecord.setCr_begin_date(startDate);
			// 设置结束日期
			contactRecord.setCr_end_date(endDate);
			//设置客户id
			if(clientID!=null&&!clientID.equals(""))
			contactRecord.setCr_clientID(clientID);
			else
			contactRecord.setCr_clientID(masterData.get("Field7"));
			//设置客户
			contactRecord.setCr_client(clientName);
			//设置联系人id
			if(contactID!=null&&!contactID.equals(""))
			contactRecord.setCr_contactID(contactID);
			else
			contactRecord.setCr_contactID(masterData.get("Field9"));
			// 设置联系人
			contactRecord.setCr_contact(contactName);
			//将上条记录对象设置给params类
			paramsBase.setContactRecord(contactRecord);
			
			//初始化响应类并进行数据的解析！
			try {
				// The request runs synchronously. On any caught exception responseData stays null
				// and the failure toast below is shown.
				String responseMsg = Request.sendRequestAndGetResponseXML(this, paramsBase);//服务器回应消息
				InputStream is = new ByteArrayInputStream(responseMsg.getBytes());// 字节数组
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
			
			// A parsed reply with no error message counts as success. A missing reply or an empty
			// message gives a generic failure toast; otherwise the server's own message is shown.
			if (responseData != null
					&& responseData.getErrorMSG() == null) {
				Toast.makeText(Business_Linkrecord_Edit.this, "修改数据成功", Toast.LENGTH_LONG).show();
				return true;
			} else if (responseData == null
					|| responseData.getErrorMSG().equals("")) {
				Toast.makeText(Business_Linkrecord_Edit.this, "修改数据失败", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(Business_Linkrecord_Edit.this, responseData.getErrorMSG(), Toast.LENGTH_LONG).show();
			}
			return false;
		}
	}
}
