/*
 * Form for one teamwork-partner row of an opportunity, with fields for partner name, role and main
 * partner. Name and role take no focus, so a tap goes to onClick, which records in viewflag which
 * field was hit. refreshView then writes the value from get_one_dimension_data into that field.
 * getDataFromView packs the three texts into a new Opportunity_Teamwoker, checkinput demands all
 * three, and getProjectionData loads an existing row from list_obj_temp at position and shows it
 * through dispalyData.
 */
package com.minoto.sdandroidcrm.schedule;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Opportunity;

public class OpportunityAddDt_Teamer_Activity extends BaseDetialAddActivity{

	// UI
	private EditText et_opp_teamer_name;
	private EditText et_opp_role;
	private EditText et_opp_role_main;
	// Data
	private Opportunity opportunity;
	/**
	 * Row on screen or last collected; getDataFromView replaces it with a new one and
	 * getProjectionData sets it from the list.
	 */
	private Opportunity.Opportunity_Teamwoker opportunity_Teamwoker;
	//flag
	private int viewflag=0;
	
	private final String TITLE = "合作伙伴";
	

	@Override
	void initInflaterViiew() {
		
		et_opp_role = (EditText) findViewById(R.id.et_opp_role);
		et_opp_role_main =(EditText) findViewById(R.id.et_opp_role_main);
		et_opp_teamer_name = (EditText) findViewById(R.id.et_opp_teamer_name);
		
		et_opp_role.setOnClickListener(this);
		et_opp_teamer_name.setOnClickListener(this);
		
		// Without focus these two can only be filled through refreshView after a tap; the
		// main-partner field stays typed.
		et_opp_role.setFocusable(false);
		et_opp_teamer_name.setFocusable(false);
		
		
	}

	@Override
	public void setMContentView(int contentViewResID, Context context,
			String mTitle, LinearLayout mScrollView) {
		LinearLayout ll = (LinearLayout) layoutInflater.inflate(R.layout.opportunity_add_teamer, null);
		super.setMContentView(R.layout.opportunity_add_teamer,this,TITLE,ll);
		
	}
	
	@Override
	public void removeUpdatedItem() {
		
	}


	@Override
	public Object getDataFromView() {
		opportunity = new Opportunity();
		// Opportunity_Teamwoker is an inner class, so it needs an enclosing Opportunity; a new one
		// is made on every call.
		opportunity_Teamwoker = opportunity.new Opportunity_Teamwoker();
		
		opportunity_Teamwoker.setOp_teamer_main(et_opp_role_main.getText().toString());
		opportunity_Teamwoker.setOp_teamer_name(et_opp_teamer_name.getText().toString());
		opportunity_Teamwoker.setOp_teamer_role(et_opp_role.getText().toString());
		
		return opportunity_Teamwoker;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.et_opp_teamer_name:
			// While isClicked is still true the flag keeps its earlier value; super.onClick runs
			// in every case.
			if(!isClicked){
				isClicked = true;
				viewflag =1;
		
			}
			break;
		case R.id.et_opp_role:
			if(!isClicked){
				isClicked = true;
				viewflag =2;
		
			}
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public void refreshView() {
		String str = "";
		// viewflag 1 fills the name, 2 fills the role, and the initial 0 leaves every field
		// untouched.
		switch(viewflag){
		case 1:
			str=get_one_dimension_data();
			et_opp_teamer_name.setText(str);
			break;
		case 2:
			str=get_one_dimension_data();
			et_opp_role.setText(str);
			break;
		}
	}

	@Override
	boolean checkinput() {
		// Checked in the order name, role, main partner; the first empty one gets focus and a
		// toast, and true comes back only when all three are filled.
		if(isEmpty(et_opp_teamer_name.getText().toString())){
			et_opp_teamer_name.requestFocus();
			Toast.makeText(this, "请选择合作伙伴",Toast.LENGTH_SHORT).show();
		}else if(isEmpty(et_opp_role.getText().toString())){
			et_opp_role.requestFocus();
			Toast.makeText(this, "请选择角色",Toast.LENGTH_SHORT).show();
		}else if(isEmpty(et_opp_role_main.getText().toString())){
			et_opp_role_main.requestFocus();
			Toast.makeText(this, "请选择主要合作伙伴",Toast.LENGTH_SHORT).show();
		}else{
			return true;
		}
		return false;
	}


	@Override
	void dispalyData() {
		// Nothing is shown while no row has been loaded or collected yet.
		if(opportunity_Teamwoker!=null){
		et_opp_role.setText(opportunity_Teamwoker.getOp_teamer_role());
		et_opp_role_main.setText(opportunity_Teamwoker.getOp_teamer_main());
		et_opp_teamer_name.setText(opportunity_Teamwoker.getOp_teamer_name());}

	}

	@Override
	void getProjectionData() {
		opportunity_Teamwoker = (Opportunity.Opportunity_Teamwoker) list_obj_temp.get(position);
		dispalyData();
	}

}
