/*
 * Builds an entry form for a new contact record (owner, theme, start and end time, client,
 * contact) and packs it into params for saving. initDataViewLayout fills in the current user as
 * owner and the current time as start, then makes every date and lookup field open a dialog from
 * onClick instead of taking typed input. onClick records in viewflag which field opened a dialog.
 * refreshView writes the result back, keeping start no later than end and the "name:id" pick
 * strings up to date. getAddObjectFromView copies texts and IDs into the ContactRecord.
 */
package com.minoto.sdandroidcrm.schedule;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.ContactRecord;

/**
 * 联系记录新增
 */
public class ContactRecordAddActivity extends BaseAddActivity {
	// 联系记录所有人
	private EditText et_cr_prorietor;
	// 开始日期
	private EditText et_cr_date_begin;
	// 结束日期
	private EditText et_cr_date_end;
	// 主题
	private EditText et_cr_theme;
	// 客户
	private EditText et_cr_client;
	// 联系人
	private EditText et_cr_contact;

	private ContactRecord contactRecord;
	private final String TITLE = "联系记录";
	/**
	 * Last pick for each lookup field as "name:id", e.g. "Acme:12": the name goes to the field and
	 * the ID to the record. Empty means no pick.
	 */
	private String tempProprietorNameWithID = "";
	private String tempClientNameWithID = "";
	private String tempContactNamewithID = "";

	/**
	 * 设置View的布局文件
	 */
	@Override
	public void setMyContentView(int resLayoutid, Context ctx, String title,
			LinearLayout middleLayout) {
		// 设置子View的布局文件
		LinearLayout add = (LinearLayout) layoutInflater.inflate(
				R.layout.contactrecord_add, null);
		// 初始化内部的数据对象
		contactRecord = new ContactRecord();
		tempProprietorNameWithID = tempClientNameWithID = tempContactNamewithID = ""; // picks of a record saved before (保存新增) are not carried on

		// The received parameters are ignored in favour of this form's own layout, this activity,
		// TITLE and the inflated view.
		super.setMyContentView(R.layout.contactrecord_add, this, TITLE, add);
	}

	/**
	 * 初始化内容View中的组件数据
	 */
	@Override
	void initDataViewLayout() {

		// 首先初始化数据界面中的数据
		et_cr_client = (EditText) findViewById(R.id.et_cr_client);
		et_cr_contact = (EditText) findViewById(R.id.et_cr_contact);
		et_cr_date_begin = (EditText) findViewById(R.id.et_cr_date_begin);
		et_cr_date_end = (EditText) findViewById(R.id.et_cr_date_end);
		et_cr_prorietor = (EditText) findViewById(R.id.et_cr_proprietor);
		et_cr_theme = (EditText) findViewById(R.id.et_cr_theme);

		// 设置用户默认名称
		String operatorName = getPreferenceUserName();
		et_cr_prorietor.setText(operatorName);
		// The owner ID defaults to the current user's L_Operator row, so it is set even if the
		// owner picker is never used.
		contactRecord.setCr_proprietorID(qureyOperatorID("L_Operator",
				"_id", operatorName));

		// 设置开始时间为当前时间
		et_cr_date_begin.setText(getCurrentTime());
		// 弹出日期（时间）选择框
		et_cr_date_begin.setOnClickListener(this);
		et_cr_date_end.setOnClickListener(this);
		et_cr_prorietor.setOnClickListener(this);
		et_cr_client.setOnClickListener(this);
		et_cr_contact.setOnClickListener(this);

		// 禁止编辑框的输入
		et_cr_date_begin.setFocusable(false);
		// With focus off, these fields cannot be typed into and change only through the date or
		// pick dialogs.
		et_cr_date_end.setFocusable(false);
		et_cr_prorietor.setFocusable(false);
		et_cr_client.setFocusable(false);
		et_cr_contact.setFocusable(false);

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// viewflag here has its own numbering (1 start, 2 end, 3 owner, 4 client, 5 contact), and
		// refreshView must use the same values. isClicked keeps a second dialog from opening while
		// one is pending.
		switch (v.getId()) {
		// 所有人选择
		case R.id.et_cr_proprietor:
			if (!isClicked) {
				isClicked = true;
				// 查询数据
				select_one_dimension_data(
						queryNameWithID("L_Operator", "name", "_id"),
						"所有人", et_cr_prorietor.getText().toString());
				viewflag = 3;
			}
			break;
		// 开始日期
		case R.id.et_cr_date_begin:
			if (!isClicked) {
				isClicked = true;
				selectDateAndTime("开始时间", et_cr_date_begin.getText()
						.toString());
				viewflag = 1;
			}
			break;
		// 结束日期
		case R.id.et_cr_date_end:
			if (!isClicked) {
				isClicked = true;
				selectDateAndTime("结束时间", et_cr_date_end.getText()
						.toString());
				viewflag = 2;
			}
			break;
		// 客户
		case R.id.et_cr_client:
			if (!isClicked) {
				isClicked = true;
				// 查询数据
				select_one_dimension_data(
						queryNameWithID("L_Client", "name", "_id"), "客户",
						et_cr_client.getText().toString());
				viewflag = 4;
			}
			break;
		// 联系人
		case R.id.et_cr_contact:
			// 先判断是否填写了客户
			if (isEmpty(tempClientNameWithID)) {
				// Contacts are queried by the picked client's ID, so a client must be chosen
				// first.
				shortToastTip("请您先选择客户");
			} else {
				if (!isClicked) {
					isClicked = true;
					// 查询数据
					select_one_dimension_data(
							queryNameWithID("L_Contact", "name", "_id",
									"clientID",
									tempClientNameWithID.split(":")[1]),
							"联系人", et_cr_contact.getText().toString());

					viewflag = 5;
				}
			}
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	// 根据选择结果刷新UI
	@Override
	public void refreshView() {
		switch (viewflag) {
		// 开始日期
		case 1:
			// A new start time is checked only against a non-blank end time. When
			// stc.compareDate(start, end) is positive, the start is blanked and a toast is shown,
			// so picking a start after an end already set leaves the start field empty.
			text = getDateAndTime();
			if (!"".equals(et_cr_date_end.getText().toString().trim())) {
				if (stc.compareDate(text, et_cr_date_end.getText().toString()
						.trim()) > 0) {
					text = "";
					// 弹出开始时间不能大于结束时间的错误
					Toast.makeText(this, "开始时间不能大于结束时间",
							Toast.LENGTH_SHORT).show();
				}
			}

			et_cr_date_begin.setText(text);
			break;
		// 结束日期
		case 2:
			// Mirror of the start case: a negative compareDate(end, start) blanks the new end
			// time.
			text = getDateAndTime();
			if (!"".equals(et_cr_date_begin.getText().toString().trim())) {
				if (stc.compareDate(text, et_cr_date_begin.getText().toString()
						.trim()) < 0) {
					text = "";
					// 弹出结束时间不能小于开始时间的错误
					Toast.makeText(this, "结束时间不能小于开始时间",
							Toast.LENGTH_SHORT).show();
				}
			}

			et_cr_date_end.setText(text);
			break;
		// 所有人
		case 3:
			tempProprietorNameWithID = get_one_dimension_data();
			if (!isEmpty(tempProprietorNameWithID)) {
				et_cr_prorietor
						.setText(tempProprietorNameWithID.split(":")[0]);
			}
			break;
		// 客户
		case 4:
			// Choosing a client clears the contact, since the contact list depends on the client.
			tempClientNameWithID = get_one_dimension_data();
			if (!isEmpty(tempClientNameWithID)) {
				et_cr_client.setText(tempClientNameWithID.split(":")[0]);
				// 清空联系人
				tempContactNamewithID = "";
				et_cr_contact.setText(tempContactNamewithID);
			}
			break;
		// 联系人
		case 5:
			// An empty pick result leaves the text as it was but empties the ID string, so
			// getAddObjectFromView then stores an empty contact ID.
			tempContactNamewithID = get_one_dimension_data();
			if (!isEmpty(tempContactNamewithID)) {
				et_cr_contact.setText(tempContactNamewithID.split(":")[0]);
			}
			break;
		}
		// text is cleared after every refresh; viewflag keeps its last value.
		text = "";
	}

	/**
	 * Copies every text field into the record, then the IDs. Client and contact IDs fall back to
	 * an empty string without a pick, while the owner ID keeps its default from initDataViewLayout
	 * unless an owner was picked. The record goes out inside params with operation code "306".
	 */
	@Override
	public Object getAddObjectFromView() {
		// 设置ContactRecord中
		contactRecord.setCr_begin_date(et_cr_date_begin.getText().toString());

		contactRecord.setCr_client(et_cr_client.getText().toString());
		contactRecord.setCr_contact(et_cr_contact.getText().toString());
		contactRecord.setCr_end_date(et_cr_date_end.getText().toString());
		contactRecord.setCr_proprietor(et_cr_prorietor.getText().toString());
		contactRecord.setCr_theme(et_cr_theme.getText().toString());

		// 客户ID
		if (!isEmpty(tempClientNameWithID)) {
			contactRecord.setCr_clientID(tempClientNameWithID.split(":")[1]);
		} else {
			contactRecord.setCr_clientID("");
		}
		// 联系人ID
		if (!isEmpty(tempContactNamewithID)) {
			contactRecord
					.setCr_contactID(tempContactNamewithID.split(":")[1]);
		} else {
			contactRecord.setCr_contactID("");
		}
		
		// 联系人所有人
		if (!isEmpty(tempProprietorNameWithID)) {
			contactRecord.setCr_proprietorID(tempProprietorNameWithID.split(":")[1]);
		}
		// 设置对象
		params.setContactRecord(contactRecord);
		// 设置操作类型
		params.setType("306");
		// 设置对象
		params.setContactRecord(contactRecord);
		return params;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	/**
	 * 设置可用数据到view中
	 */
	@Override
	void setDataToView() {
		et_cr_client.setText(contactRecord.getCr_client());
		et_cr_contact.setText(contactRecord.getCr_contact());
		et_cr_date_begin.setText(contactRecord.getCr_begin_date());
		et_cr_date_end.setText(contactRecord.getCr_end_date());
		et_cr_prorietor.setText(contactRecord.getCr_proprietor());
		et_cr_theme.setText(contactRecord.getCr_theme());
	}

	/**
	 * 数据完整性判断
	 */
	@Override
	boolean isDataIntegrited() {
		// Checks owner, theme, start, end, client and contact in that order. Only the first empty
		// field gets focus and a toast, and true is returned only when all six hold text.
		boolean flag = false;

		// 联系记录所有人
		if (isEmpty(et_cr_prorietor.getText().toString())) {
			et_cr_prorietor.requestFocus();
			shortToastTip("请选择联系记录所有人");
			// 联系记录主题不能为空
		} else if (isEmpty(et_cr_theme.getText().toString())) {
			shortToastTip("请录入主题");
			et_cr_theme.requestFocus();
			// 开始日期
		} else if (isEmpty(et_cr_date_begin.getText().toString())) {
			shortToastTip("请选择开始日期");
			et_cr_date_begin.requestFocus();
			// 结束日期
		} else if (isEmpty(et_cr_date_end.getText().toString())) {
			shortToastTip("请选择结束日期");
			et_cr_date_end.requestFocus();
			// 客户
		} else if (isEmpty(et_cr_client.getText().toString())) {
			shortToastTip("请选择客户");
			et_cr_client.requestFocus();
			// 联系人
		} else if (isEmpty(et_cr_contact.getText().toString())) {
			et_cr_contact.requestFocus();
			shortToastTip("请选择联系人");
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	void setItemNOToList() {

	}
}
