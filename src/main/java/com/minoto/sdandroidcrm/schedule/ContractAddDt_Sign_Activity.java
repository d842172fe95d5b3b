/*
 * Edits the signature block of a contract: client signer, signer job title, signing date, company
 * signer and company signing date. Four of these fields cannot be typed into and are filled
 * through refreshView, which uses viewflag to choose between a selection result and a
 * date-and-time value; only the job title is typed. checkinput requires all five fields.
 * getDataFromView copies them into a new Contract.Contract_Sign, and getProjectionData with
 * dispalyData loads one back by position.
 */
package com.minoto.sdandroidcrm.schedule;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Contract;

public class ContractAddDt_Sign_Activity extends BaseDetialAddActivity {
	private final String TITLE = "签字";
	private Contract.Contract_Sign contract_Sign;
	private Contract contract;
	private EditText et_ctr_company;
	private EditText et_ctr_company_date;
	private EditText et_ctr_sign_client;
	private EditText et_ctr_sign_date;
	private EditText et_ctr_sign_prof;

	@Override
	public void setMContentView(int layoutResID, Context mContext, String tittle, LinearLayout layout) {
		LinearLayout contract_add_sign = (LinearLayout) layoutInflater.inflate(R.layout.contract_add_sign,null);
		super.setMContentView(R.layout.contract_add_sign,this, TITLE, contract_add_sign);
	}

	@Override
	void initInflaterViiew() {
		et_ctr_company = (EditText) findViewById(R.id.et_ctr_sign_company);
		et_ctr_company_date = (EditText) findViewById(R.id.et_ctr_sign_company_date);
		et_ctr_sign_client = (EditText) findViewById(R.id.et_ctr_sign_client);
		et_ctr_sign_date = (EditText) findViewById(R.id.et_ctr_sign_date);
		et_ctr_sign_prof = (EditText) findViewById(R.id.et_ctr_sign_prof);
		// The four selection and date fields take clicks instead of focus; only the job title can
		// be edited by keyboard.
		et_ctr_company.setOnClickListener(this);
		et_ctr_company_date.setOnClickListener(this);
		et_ctr_sign_client.setOnClickListener(this);
		et_ctr_sign_date.setOnClickListener(this);
		
		et_ctr_company.setFocusable(false);
		et_ctr_company_date.setFocusable(false);
		et_ctr_sign_client.setFocusable(false);
		et_ctr_sign_date.setFocusable(false);
	}

	@Override
	public Object getDataFromView() {
		// A new Contract is built on each call only to create its inner Contract_Sign, which
		// replaces the field.
		contract = new Contract();
		contract_Sign = contract.new Contract_Sign();
		// 收集签字信息
		contract_Sign.setCt_comp_sign_date(et_ctr_company_date.getText()
				.toString());
		contract_Sign
				.setCt_sign_client(et_ctr_sign_client.getText().toString());
		contract_Sign.setCt_sign_comp_signer(et_ctr_company.getText()
				.toString());
		contract_Sign.setCt_sign_date(et_ctr_sign_date.getText().toString());
		contract_Sign.setCt_sign_job(et_ctr_sign_prof.getText().toString());

		return contract_Sign;
	}

	/**
	 * Selects which field refreshView fills: 1 and 3 take the one-dimension selection for the
	 * company and client signer, and 2 and 4 take getDateAndTime for the company and client
	 * signing dates.
	 */
	private int viewflag = 0;

	@Override
	public void onClick(View v) {
		// Has no cases of its own, so every click goes to the base class handler.
		switch (v.getId()) {
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public void refreshView() {
		String itemString;
		switch (viewflag) {
		case 1:
			itemString = get_one_dimension_data();
			et_ctr_company.setText(itemString);
			break;
		case 2:
			itemString = getDateAndTime();
			et_ctr_company_date.setText(itemString);
			break;
		case 3:
			itemString = get_one_dimension_data();
			et_ctr_sign_client.setText(itemString);
			break;
		case 4:
			itemString = getDateAndTime();
			et_ctr_sign_date.setText(itemString);
			break;
		default:
			break;
		}
	}

	@Override
	boolean checkinput() {
		boolean checkFlag = false;
		// Checks run in a fixed order and stop at the first empty field, which gets focus and a
		// toast; a true result needs all five fields filled.
		if (isEmpty(et_ctr_sign_client.getText().toString())) {
			et_ctr_sign_client.requestFocus();
			Toast.makeText(this, "请选择客户签字人", Toast.LENGTH_SHORT).show();
		}else if (isEmpty(et_ctr_sign_prof.getText().toString())) {
			et_ctr_sign_prof.requestFocus();
			Toast.makeText(this, "请填写签字人职务", Toast.LENGTH_SHORT).show();
		}else if (isEmpty(et_ctr_sign_date.getText().toString())) {
			et_ctr_sign_date.requestFocus();
			Toast.makeText(this, "请选择签字日期", Toast.LENGTH_SHORT).show();
		}else if (isEmpty(et_ctr_company.getText().toString())) {
			et_ctr_company.requestFocus();
			Toast.makeText(this, "请选择公司签字人", Toast.LENGTH_SHORT).show();
		}else if (isEmpty(et_ctr_company_date.getText().toString())) {
			et_ctr_company_date.requestFocus();
			Toast.makeText(this, "请选择公司签字日期", Toast.LENGTH_SHORT).show();
		}else {
			checkFlag = true;
		}
		return checkFlag;
	}

	@Override
	public void removeUpdatedItem() {
		
	}

	@Override
	void dispalyData() {
		if (contract_Sign!=null) {
			et_ctr_company.setText(contract_Sign.getCt_sign_comp_signer());
			et_ctr_company_date.setText(contract_Sign.getCt_comp_sign_date());
			et_ctr_sign_client.setText(contract_Sign.getCt_sign_client());
			et_ctr_sign_date.setText(contract_Sign.getCt_sign_date());
			et_ctr_sign_prof.setText(contract_Sign.getCt_sign_job());
		}
	}

	@Override
	void getProjectionData() {
		// Loads the item at the base class position from list_obj_temp and shows it at once.
		contract_Sign = (Contract.Contract_Sign) list_obj_temp.get(position);
		dispalyData();
	}
	
	
}
