/*
 * Shows one contact person of an opportunity. initView reads the "chanceRole" string array and
 * builds the layout, and displayData puts elements 2 to 5 into the name, phone, position and role
 * fields. setWritableOrNot, which is public here, switches all four fields together. Saving
 * returns false with no result, and delete does nothing.
 */
package com.minoto.sdandroidcrm.business;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.minoto.sdandroidcrm.R;

/**
 *新增商机——》联系人信息明细查看、编辑页面
 */
public class Business_Chance_Role_Edit extends BaseEditDetailActivity {

	private EditText et_opp_contact_name;	//联系人
	private EditText et_opp_contact_num;	//手机号
	private EditText et_opp_client;		//	客户职位
	private EditText et_opp_contact_role;	//商机联系人角色
	private String[] roleStr;
	

	@Override
	public void setWritable() {
		setWritableOrNot(true);
	}

	@Override
	public void initView() {
		Intent local = getIntent();
		roleStr = local.getStringArrayExtra("chanceRole");
		for (int i = 0; i < roleStr.length; i++) {

		}
		titleTx.setText("机会业务联系人明细信息");
		LinearLayout include_content_area = (LinearLayout) LayoutInflater
				.from(this).inflate(R.layout.business_chance_role_layout, null);
		LinearLayout.LayoutParams layoutPms = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		contentView.addView(include_content_area, layoutPms);

		// The lookups go through the inflated layout, so they do not depend on the rest of the
		// activity's view hierarchy.
		et_opp_contact_name = (EditText) include_content_area.findViewById(R.id.et_opp_contact_name);	//联系人
		et_opp_contact_num = (EditText) include_content_area.findViewById(R.id.et_opp_contact_num);	//手机号
		et_opp_client = (EditText) include_content_area.findViewById(R.id.et_opp_client);		//客户职位
		et_opp_contact_role = (EditText) include_content_area.findViewById(R.id.et_opp_contact_role);	//商机联系人角色
	}

	@Override
	public void setUnwritable() {
		setWritableOrNot(false);
	}
	
	/**
	 *设置页面中所有组件是否可编辑
	 * @param flag true：可编辑;false：不可编辑
	 */
	public void setWritableOrNot(boolean flag){
		et_opp_contact_name.setEnabled(flag);
		et_opp_contact_num.setEnabled(flag);
		et_opp_client.setEnabled(flag);
		et_opp_contact_role.setEnabled(flag);
	}

	@Override
	void displayData() {
		if(roleStr != null){
			// Elements 0 and 1 are not shown; the array needs at least six elements.
			et_opp_contact_name.setText(roleStr[2]);
			et_opp_contact_num.setText( roleStr[3]);
			et_opp_client.setText( roleStr[4]);
			et_opp_contact_role.setText( roleStr[5]);
		}

	}

	@Override
	void refreshView() {


	}

	@Override
	public  boolean saveChangedData(){
		// Returns false and sets no result, so changes made here are not sent back to the caller.
		return false;
	}

	@Override
	public void deleteDetailData() {
		
	}

	
}
