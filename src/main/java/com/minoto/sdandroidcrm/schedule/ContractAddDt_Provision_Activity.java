/*
 * Edits one contract clause as free text. getDataFromView wraps the single text field in a new
 * Contract.Contract_Provision, and checkinput requires the text to be non-empty. getProjectionData
 * loads an existing item by position and shows it through dispalyData.
 */
package com.minoto.sdandroidcrm.schedule;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Contract;

public class ContractAddDt_Provision_Activity extends BaseDetialAddActivity{
	private final String TITLE = "条款";
	private EditText et_ctr_provision;
	private Contract contract;
	private Contract.Contract_Provision contract_Provision;
	
	@Override
	public void setMContentView(int layoutResID, Context mContext, String tittle, LinearLayout layout) {
		LinearLayout contract_add_provision = (LinearLayout) layoutInflater.inflate(R.layout.contract_add_provision,null);
		super.setMContentView(R.layout.contract_add_provision,this, TITLE, contract_add_provision);
	}

	@Override
	public Object getDataFromView() {
		// A new Contract is created on each call only to build its inner Contract_Provision, so a
		// fresh object replaces the field every time.
		contract = new Contract();
		contract_Provision = contract.new Contract_Provision();
		contract_Provision.setCt_pro_provision(et_ctr_provision.getText().toString());
		return contract_Provision;
	}
	
	
	@Override
	void initInflaterViiew() {
		et_ctr_provision = (EditText) findViewById(R.id.et_ctr_provision);
	}

	@Override
	void refreshView() {
		
	}

	@Override
	boolean checkinput() {
		boolean checkFlag = false;
		// Empty text moves focus to the field and shows a toast, and the check fails.
		if (isEmpty(et_ctr_provision.getText().toString())) {
			et_ctr_provision.requestFocus();
			Toast.makeText(this, "请填写条款内容", Toast.LENGTH_SHORT).show();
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
		if (contract_Provision!=null) {
			et_ctr_provision.setText(contract_Provision.getCt_prov_provision());
		}
	}

	@Override
	void getProjectionData() {
		contract_Provision = (Contract.Contract_Provision) list_obj_temp.get(position);
		dispalyData();
	}

}
