/*
 * Form for entering a new prospect: name, company, job, contact data, owner, client state and a
 * follow-up date range. Each setup makes an empty Prospects and drops earlier picks;
 * initDataViewLayout then binds the fields and fills the owner with the current user and its ID
 * and the start date with today. Owner, state and both dates are pick-only: onClick opens a list
 * or date picker and sets viewflag, and refreshView stores the result into the field that flag
 * names. isDataIntegrited checks the required fields, and getAddObjectFromView copies all fields
 * into prospects and returns it inside params.
 */
package com.minoto.sdandroidcrm.schedule;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Prospects;

public class ProspectsAddActivity extends BaseAddActivity {

	/* UI */
	private EditText et_pp_client_state;
	private EditText et_pp_company;
	private EditText et_pp_email;
	private EditText et_pp_follow_up_bg;
	private EditText et_pp_follow_up_end;
	private EditText et_pp_job;
	private EditText et_pp_name;
	private EditText et_pp_phone;
	private EditText et_pp_proprietor;
	private EditText et_pp_website;

	/* Data */
	private Prospects prospects;
	/**
	 * Owner and state picks in "name:id" form: the part before the colon is shown and the part
	 * after it is saved as the ID, so "Open:7" shows Open and saves 7.
	 */
	private String tempProprietorNameWithID;
	private String tempStatusNameWithID;

	/* flag */
	private int viewflag = 0;
	private final String TITLE = "潜在客户";

	@Override
	public void setMyContentView(int contentViewResID, Context context,
			String mTitle, LinearLayout mScrollView) {

		LinearLayout ll = (LinearLayout) layoutInflater.inflate(
				R.layout.prospects_add, null);
		// initDataViewLayout writes the owner ID into this object, so it has to exist before that
		// method runs.
		prospects = new Prospects();
		tempProprietorNameWithID = tempStatusNameWithID = null; // picks of a record saved before (保存新增) are not carried on
		super.setMyContentView(R.layout.prospects_add, this, TITLE, ll);
	}

	@Override
	public Object getAddObjectFromView() {

		prospects.setPr_begin_date(et_pp_follow_up_bg.getText().toString());
		prospects.setPr_company(et_pp_company.getText().toString());
		prospects.setPr_email(et_pp_email.getText().toString());
		prospects.setPr_end_date(et_pp_follow_up_end.getText().toString());
		prospects.setPr_job(et_pp_job.getText().toString());
		prospects.setPr_name(et_pp_name.getText().toString());
		prospects.setPr_phone(et_pp_phone.getText().toString());
		prospects.setPr_proprietor(et_pp_proprietor.getText().toString());
		prospects.setPr_state(et_pp_client_state.getText().toString());
		prospects.setPr_website(et_pp_website.getText().toString());
		// Without a state pick the state ID is blanked. The owner ID is replaced only after a
		// pick; otherwise the ID looked up in initDataViewLayout stays. A non-empty pick without a
		// colon would throw ArrayIndexOutOfBoundsException at index 1.
		if (!isEmpty(tempStatusNameWithID))
			prospects.setPr_stateID(tempStatusNameWithID.split(":")[1]);
		else {
			prospects.setPr_stateID("");
		}
		if (!isEmpty(tempProprietorNameWithID))
			prospects.setPr_proprietorID(tempProprietorNameWithID.split(":")[1]);

		// The type and the filled prospect travel together in params, which is what this method
		// returns.
		params.setType("303");
		params.setProspects(prospects);

		return params;
	}

	@Override
	public void refreshView() {
		String str = "";
		// viewflag 1 is the owner list, 2 the start date, 3 the end date and 5 the client state;
		// any other value changes nothing.
		switch (viewflag) {
		case 1:
			// The pick is stored even when empty, but the field text changes only for a non-empty
			// one, so an empty result leaves the shown owner as it was.
			tempProprietorNameWithID = get_one_dimension_data();
			if (!isEmpty(tempProprietorNameWithID))
				et_pp_proprietor.setText(tempProprietorNameWithID.split(":")[0]);
			break;
		case 2:
			str = getDate();
			// With no end date there is nothing to compare, so the empty statement accepts the
			// pick; otherwise a positive compareDate(start, end) brings a toast and the start
			// field is cleared.
			if ("".equals(et_pp_follow_up_end.getText().toString().trim()))
				;
			else if (stc.compareDate(str, et_pp_follow_up_end.getText()
					.toString().trim()) > 0) {
				Toast.makeText(this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
				str = "";
			}
			et_pp_follow_up_bg.setText(str);
			break;
		case 3:
			str = getDate();
			// Mirror of the start case: an end date for which compareDate(end, start) is negative
			// is refused with a toast and the end field cleared.
			if ("".equals(et_pp_follow_up_bg.getText().toString().trim()))
				;
			else if (stc
					.compareDate(str, et_pp_follow_up_bg.getText().toString()
							.trim()) < 0) {
				Toast.makeText(this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
				str = "";
			}
			et_pp_follow_up_end.setText(str);
			break;
		case 5:
			tempStatusNameWithID = get_one_dimension_data();
			if (!isEmpty(tempStatusNameWithID))
				et_pp_client_state.setText(tempStatusNameWithID.split(":")[0]);
			break;
		default:
			break;

		}
	}

	@Override
	void initDataViewLayout() {

		et_pp_client_state = (EditText) findViewById(R.id.et_pp_client_state);
		et_pp_company = (EditText) findViewById(R.id.et_pp_company);
		et_pp_email = (EditText) findViewById(R.id.et_pp_email);
		et_pp_follow_up_bg = (EditText) findViewById(R.id.et_pp_follow_up_bg);
		et_pp_follow_up_end = (EditText) findViewById(R.id.et_pp_follow_up_end);
		et_pp_job = (EditText) findViewById(R.id.et_pp_job);
		et_pp_name = (EditText) findViewById(R.id.et_pp_name);
		et_pp_phone = (EditText) findViewById(R.id.et_pp_phone);
		et_pp_proprietor = (EditText) findViewById(R.id.et_pp_proprietor);
		et_pp_website = (EditText) findViewById(R.id.et_pp_website);

		String uName = getPreferenceUserName();
		et_pp_proprietor.setText(uName);
		// Seeds the owner ID from L_Operator by the stored user name, so a record saved without
		// opening the owner list still carries an ID.
		prospects.setPr_proprietorID(qureyOperatorID("L_Operator", "_id", uName));
		et_pp_follow_up_bg.setText(getCurrentDate());

		et_pp_proprietor.setOnClickListener(this);
		et_pp_follow_up_bg.setOnClickListener(this);
		et_pp_follow_up_end.setOnClickListener(this);
		et_pp_client_state.setOnClickListener(this);

		// These four cannot take focus, so they are set only through the pickers opened in onClick
		// and refreshView.
		et_pp_proprietor.setFocusable(false);
		et_pp_follow_up_bg.setFocusable(false);
		et_pp_follow_up_end.setFocusable(false);
		et_pp_client_state.setFocusable(false);

	}

	@Override
	void setDataToView() {
		et_pp_client_state.setText(prospects.getPr_state());
		et_pp_company.setText(prospects.getPr_company());
		et_pp_email.setText(prospects.getPr_email());
		et_pp_follow_up_bg.setText(prospects.getPr_begin_date());
		et_pp_follow_up_end.setText(prospects.getPr_end_date());
		et_pp_job.setText(prospects.getPr_job());
		et_pp_name.setText(prospects.getPr_name());
		et_pp_phone.setText(prospects.getPr_phone());
		et_pp_proprietor.setText(prospects.getPr_proprietor());
		et_pp_website.setText(prospects.getPr_website());

	}

	@Override
	boolean isDataIntegrited() {
		// Owner, name, company and state are required, checked in that order; the first empty one
		// gets focus and a toast, while email, phone, job, website and both dates may stay empty.
		if (isEmpty(et_pp_proprietor.getText().toString())) {
			et_pp_proprietor.requestFocus();
			Toast.makeText(this, "请选择潜在客户所有人", Toast.LENGTH_SHORT).show();
		} else if (isEmpty(et_pp_name.getText().toString())) {
			et_pp_name.requestFocus();
			Toast.makeText(this, "请录入姓名", Toast.LENGTH_SHORT).show();
		} else if (isEmpty(et_pp_company.getText().toString())) {
			et_pp_company.requestFocus();
			Toast.makeText(this, "请录入公司名称", Toast.LENGTH_SHORT).show();
		} else if (isEmpty(et_pp_client_state.getText().toString())) {
			et_pp_client_state.requestFocus();
			Toast.makeText(this, "请选择潜在客户状态", Toast.LENGTH_SHORT).show();
		} else
			return true;

		return false;
	}

	@Override
	void setItemNOToList() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.et_pp_proprietor:
			// A picker opens and viewflag is set only while isClicked is false; once set, further
			// taps open nothing until it is cleared again.
			if (!isClicked) {
				isClicked = true;
				select_one_dimension_data(
						queryNameWithID("L_Operator", "name", "_id"),
						"潜在客户所有人", et_pp_proprietor.getText().toString());
				viewflag = 1;
			}
			break;
		case R.id.et_pp_follow_up_bg:
			if (!isClicked) {
				isClicked = true;
				selectDate("开始时间",
						et_pp_follow_up_bg.getText().toString());
				viewflag = 2;
			}
			break;
		case R.id.et_pp_follow_up_end:
			if (!isClicked) {
				isClicked = true;
				selectDate("结束时间",
						et_pp_follow_up_end.getText().toString());
				viewflag = 3;
			}
			break;
		case R.id.et_pp_client_state:
			if (!isClicked) {
				isClicked = true;
				select_one_dimension_data(
						queryNameWithID("L_ContactRole", "name", "_id", "7"),
						"潜在客户状态", et_pp_client_state.getText().toString());
				viewflag = 5;
			}
			break;

		}

		// super.onClick runs for every view, the picker fields included.
		super.onClick(v);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN opens a picker here, with date-and-time selection for the dates;
		// returning false leaves the touch unconsumed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {

			case R.id.et_pp_proprietor:

				select_one_dimension_data(selector("L_ClientOrigin", "Name"),
						"潜在客户所有人", et_pp_proprietor.getText().toString());
				viewflag = 1;
				break;
			case R.id.et_pp_follow_up_bg:
				selectDateAndTime("开始时间",
						et_pp_follow_up_bg.getText().toString());
				viewflag = 2;
				break;
			case R.id.et_pp_follow_up_end:
				selectDateAndTime("结束时间",
						et_pp_follow_up_end.getText().toString());
				viewflag = 3;
				break;

			case R.id.et_pp_client_state:
				select_one_dimension_data(selector("L_ClientOrigin", "Name"),
						"客户状态", et_pp_client_state.getText().toString());
				viewflag = 5;
				break;
			}
		}
		return false;
	}

}
