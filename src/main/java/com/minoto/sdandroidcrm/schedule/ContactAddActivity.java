/*
 * Builds an entry form for a new Contact and turns it into a request object for saving.
 * setMyContentView inflates the form and creates a fresh Contact, and initDataViewLayout binds the
 * fields and fills in the current user as owner. For the owner, client and superior-contact
 * fields, onClick opens a pick list and sets viewflag, so that refreshView stores the chosen
 * "name:id" string in the matching temp field. isDataIntegrited guards the required fields, and
 * getAddObjectFromView copies the texts and the IDs cut from those strings into the Contact, which
 * it hands back inside params.
 */
package com.minoto.sdandroidcrm.schedule;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Contact;

public class ContactAddActivity extends BaseAddActivity {

	// 联系人所有人
	private EditText et_ct_proprietor;
	// 姓名
	private EditText et_ct_name;
	// 客户名称
	private EditText et_ct_client_name;
	// 上级联系人
	private EditText et_ct_superior_contact;
	// 直接主管
	private EditText et_ct_immediate_supervior;

	// 传真
	private EditText et_ct_fax;
	// 电话
	private EditText et_ct_tele_number;
	// 职位
	private EditText et_ct_prof;
	// 存储联系人对象
	private Contact contact;
	private final String TITLE = "联系人";

	/**
	 * Each of these holds the last pick as "name:id", e.g. "Acme:12": refreshView shows the part
	 * before the colon and getAddObjectFromView stores the part after it. An empty string means
	 * nothing was picked.
	 */
	private String tempProprietorNameWithID = "";
	private String tempClientNameWithID = "";
	private String tempSuperContactNameWithID = "";

	@Override
	public void setMyContentView(int resLayoutid, Context ctx, String title,
			LinearLayout middleLayout) {
		// 获取子layout
		LinearLayout add = (LinearLayout) layoutInflater.inflate(
				R.layout.contact_add, null);
		// 创建联系人对象
		contact = new Contact();
		tempProprietorNameWithID = tempClientNameWithID = tempSuperContactNameWithID = ""; // picks of a record saved before (保存新增) are not carried on

		// The parameters received are not forwarded; the form's own layout id, this activity,
		// TITLE and the inflated form are passed instead.
		super.setMyContentView(R.layout.contact_add, this, TITLE, add);
	}

	@Override
	void initDataViewLayout() {

		et_ct_client_name = (EditText) findViewById(R.id.et_ct_client_name);
		et_ct_fax = (EditText) findViewById(R.id.et_ct_fax);
		et_ct_immediate_supervior = (EditText) findViewById(R.id.et_ct_immediate_supervisor);
		et_ct_name = (EditText) findViewById(R.id.et_ct_name);
		et_ct_prof = (EditText) findViewById(R.id.et_ct_prof);
		et_ct_proprietor = (EditText) findViewById(R.id.et_ct_proprietor);
		et_ct_superior_contact = (EditText) findViewById(R.id.et_ct_superior_contact);
		et_ct_tele_number = (EditText) findViewById(R.id.et_ct_tele_number);

		// 设置用户默认名称
		String operatorName = getPreferenceUserName();
		et_ct_proprietor.setText(operatorName);
		// Defaults the owner ID to the current user's row in L_Operator, looked up by name, so a
		// record saved without using the owner picker still carries an owner ID.
		contact.setContact_proprietorID(qureyOperatorID("L_Operator", "_id",
				operatorName));

		et_ct_proprietor.setOnClickListener(this);
		et_ct_client_name.setOnClickListener(this);
		et_ct_superior_contact.setOnClickListener(this);

		// These three lookup fields take no keyboard input and are filled only through the pick
		// lists opened from onClick.
		et_ct_proprietor.setFocusable(false);
		et_ct_client_name.setFocusable(false);
		et_ct_superior_contact.setFocusable(false);

	}

	@Override
	public Object getAddObjectFromView() {
		// 设置字符串到Contact对象中去
		contact.setContact_client_name(et_ct_client_name.getText().toString());
		contact.setContact_fax(et_ct_fax.getText().toString());
		contact.setContact_immediate_supervisor(et_ct_immediate_supervior.getText().toString());
		contact.setContact_name(et_ct_name.getText().toString());
		contact.setContact_profession(et_ct_prof.getText().toString());
		contact.setContact_proprietor(et_ct_proprietor.getText().toString());
		contact.setContact_superior_contact(et_ct_superior_contact.getText().toString());
		contact.setContact_tele_number(et_ct_tele_number.getText().toString());

		// 获取联系人所有人id
		if (!isEmpty(tempProprietorNameWithID)) {
			// A picked owner overwrites the ID; with no pick, the default from initDataViewLayout
			// is kept. The client and superior-contact IDs below instead fall back to an empty
			// string.
			contact.setContact_proprietorID(tempProprietorNameWithID.split(":")[1]);
		}
		// 获取上级联系人
		if (!isEmpty(tempSuperContactNameWithID)) {
			contact.setContact_superior_contactID(tempSuperContactNameWithID.split(":")[1]);
		} else {
			contact.setContact_superior_contactID("");
		}
		// 获取联系人客户名称ID
		if (!isEmpty(tempClientNameWithID)) {
			contact.setContact_client_nameID(tempClientNameWithID.split(":")[1]);
		} else {
			contact.setContact_client_nameID("");
		}

		// 设置操作类型
		params.setContactor(contact);
		// The caller gets the shared params object carrying the contact and the operation code,
		// not the Contact itself.
		params.setType("305");

		return params;
	}

	@Override
	public void onClick(View v) {
		// isClicked keeps a second pick list from opening while one is pending, and viewflag (1
		// owner, 2 client, 3 superior contact) tells refreshView where the result goes.
		// super.onClick runs for every click, whichever field it came from.
		switch (v.getId()) {
		// 所有人选择
		case R.id.et_ct_proprietor:
			if (!isClicked) {
				isClicked = true;
				// 查询数据
				select_one_dimension_data(
						queryNameWithID("L_Operator", "name", "_id"),
						"联系人所有人", et_ct_proprietor
								.getText().toString());
				viewflag = 1;
			}
			break;
		// 客户名称选择
		case R.id.et_ct_client_name:
			if (!isClicked) {
				isClicked = true;
				// 查询数据
				select_one_dimension_data(
						queryNameWithID("L_Client", "name", "_id"),
						"客户名称", et_ct_client_name.getText()
								.toString());
				viewflag = 2;
			}
			break;
		// 上级联系人选择
		case R.id.et_ct_superior_contact:
			// 先判断是否填写了客户
			if (isEmpty(tempClientNameWithID)) {
				// The superior-contact list is filtered by the chosen client's ID, so there is
				// nothing to query until a client has been picked.
				shortToastTip("请您先选择客户");
			} else {
				if (!isClicked) {
					isClicked = true;
					// 查询数据
					select_one_dimension_data(
							queryNameWithID("L_Contact", "name", "_id",
									"clientID",
									tempClientNameWithID.split(":")[1]),
							"联系人", et_ct_superior_contact
									.getText().toString());

					viewflag = 3;
				}
			}
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	void setDataToView() {
		et_ct_client_name.setText(contact.getContact_client_name());
		et_ct_fax.setText(contact.getContact_fax());
		et_ct_immediate_supervior.setText(contact
				.getContact_immediate_supervisor());
		et_ct_name.setText(contact.getContact_name());
		et_ct_prof.setText(contact.getContact_profession());
		et_ct_proprietor.setText(contact.getContact_proprietor());
		et_ct_superior_contact.setText(contact.getContact_superior_contact());
		et_ct_tele_number.setText(contact.getContact_tele_number());
	}

	@Override
	public void refreshView() {
		// Reads the pick result for the field named by viewflag. An empty result leaves that
		// field's text as it was, but the temp string is still replaced by the empty value.
		switch (viewflag) {
		// 所有人
		case 1:
			tempProprietorNameWithID = get_one_dimension_data();
			if (!isEmpty(tempProprietorNameWithID)) {
				et_ct_proprietor
						.setText(tempProprietorNameWithID.split(":")[0]);
			}
			break;
		// 客户名称
		case 2:
			tempClientNameWithID = get_one_dimension_data();
			if (!isEmpty(tempClientNameWithID)) {
				et_ct_client_name.setText(tempClientNameWithID.split(":")[0]);
				// 清空上级联系人
				tempSuperContactNameWithID = "";
				// A new client invalidates the superior contact, which was picked from the old
				// client's contacts, so both its text and its ID string are cleared.
				et_ct_superior_contact.setText(tempSuperContactNameWithID);
			}
			break;
		// 上级联系人
		case 3:
			tempSuperContactNameWithID = get_one_dimension_data();
			if (!isEmpty(tempSuperContactNameWithID)) {
				et_ct_superior_contact
						.setText(tempSuperContactNameWithID.split(":")[0]);
			}
			break;
		default:
			break;
		}
		// With viewflag reset, a later refresh with no new pick falls to default and changes
		// nothing.
		viewflag = 0;
		text = "";
	}

	@Override
	void setItemNOToList() {

	}

	@Override
	boolean isDataIntegrited() {
		// Checks owner, name and client in that order; the first empty one gets focus and a toast,
		// and the result is false. Fax, phone, position and both supervisor fields are optional.
		boolean flag = false;
		// 所有人不能为空
		if (isEmpty(et_ct_proprietor.getText().toString())) {
			et_ct_proprietor.requestFocus();
			shortToastTip("请选择所有人");
			// 姓名不能为空
		} else if (isEmpty(et_ct_name.getText().toString())) {
			et_ct_name.requestFocus();
			shortToastTip("请录入姓名");
			// 联系人客户名称不能为空
		} else if (isEmpty(et_ct_client_name.getText().toString())) {
			et_ct_client_name.requestFocus();
			shortToastTip("请选择客户名称");
		} else {
			flag = true;
		}
		return flag;
	}

}
