/*
 * Collects one or more cost-application items, each a cost project picked from "L_Item" plus an
 * amount, and returns them to the caller. A pick fills the project name and keeps its "name:id"
 * string. saveAndadd validates, appends an item to list, bumps the item number and clears the
 * form. saveAndback appends and returns the whole list in a bundle under result code ADD. Each
 * pick's id is checked against the inherited existObject, which is refreshed with this screen's
 * items first, so one project cannot be chosen twice.
 */
package com.minoto.sdandroidcrm.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.FillingCost;
import com.minoto.sdandroidcrm.domain.FillingCost.FillingCost_Project;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class Business_CostApply_Add_Detail extends BaseAddDetailActivity{

	private static final int ADD = 222;
	private final String TITLE = "费用项目";
	private TextView et_fc_project_filling;
	private EditText et_fc_project_sum;
	private int viewflag;
	/**
	 * Item number for the next item, read from "itemNo" and incremented after each saveAndadd.
	 */
	private String tempItemNO;
	private String tempProjectNameWithID = "";
	/**
	 * Items built on this screen; every save appends one, and saveAndback sends them all back
	 * together.
	 */
	private ArrayList<Object> list = new ArrayList<Object>();


	@Override
	public void initView() {
		tv_title.setText(TITLE);
		tempItemNO = getIntent().getStringExtra("itemNo");
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.business_costapply_add_detail,
				null);
		ViewGroup.LayoutParams layoutPms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		contentLayout.addView(view, layoutPms);
		et_fc_project_filling = (TextView) view
				.findViewById(R.id.et_fc_project_filling);
		et_fc_project_sum = (EditText) view
				.findViewById(R.id.et_fc_project_sum);
		et_fc_project_filling.setOnClickListener(this);
		et_fc_project_filling.setFocusable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_fc_project_filling:
			select_one_dimension_data(selectorNameWithID("L_Item", "name", "_id"), "费用项目",
					et_fc_project_filling.getText().toString());
			// Set after the picker opens; refreshView reads it when the selection returns.
			viewflag = 1;
			break;

		default:
			break;
		}
		super.onClick(v);
	}

	/**
	 * Linear scan for a project whose id equals the given one; each element is cast to
	 * FillingCost_Project.
	 */
	private boolean isRepeat(String string,
			ArrayList<Object> list) {
		for (Object object : list) {
			FillingCost_Project fcproject = (FillingCost_Project) object;
			if (fcproject.getFc_pro_nameID().equals(string))
				return true;
		}
		return false;
	}

	@Override
	protected void refreshView() {
		switch (viewflag) {
		case 1:
			// Appends this screen's items to existObject on every refresh, so a project already
			// saved here is rejected too; repeated copies do not change the result of isRepeat.
			if(list!=null&&list.size()>0){
				for (int i = 0; i < list.size(); i++) {
					existObject.add((FillingCost_Project) list.get(i));
				}
			}
			// selection format: name:id
			String selected = get_one_dimension_data();
			if (!isEmpty(selected)) {
				// A duplicate pick shows a toast and keeps the previous selection and text.
				if(isRepeat(selected.split(":")[1], existObject)){
					Toast.makeText(this, "申请项目不能重复", Toast.LENGTH_SHORT).show();
				} else {
					tempProjectNameWithID = selected;
					et_fc_project_filling.setText(tempProjectNameWithID
							.split(":")[0]);
				}
			} else {
				// An empty pick clears the stored name and id and the shown text.
				tempProjectNameWithID = selected;
				et_fc_project_filling.setText("");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Stops at the first failing check; the amount must be non-blank and numeric, which getDecimal
	 * signals by returning "".
	 */
	private boolean isPass() {
		if (isEmpty(et_fc_project_filling.getText().toString())) {
			et_fc_project_filling.requestFocus();
			Toast.makeText(this, "请选择费用项目", Toast.LENGTH_SHORT).show();
		} else if (isEmpty(et_fc_project_sum.getText().toString())) {
			et_fc_project_sum.requestFocus();
			Toast.makeText(this, "请填写项目申请金额", Toast.LENGTH_SHORT).show();
		} else if (isEmpty(getDecimal(et_fc_project_sum.getText().toString()))) {
			et_fc_project_sum.requestFocus();
			Toast.makeText(this, "请填写正确的项目申请金额", Toast.LENGTH_SHORT).show();
		} else
			return true;
		return false;
	}
	
		/**
		 * Rounds half-up to 2 decimals with US separators and no grouping, e.g. "12.345" gives
		 * "12.35"; returns "" for non-numeric text.
		 */
		private String getDecimal(String str) {
			String num = "";
			try {
				BigDecimal b = new BigDecimal(str).setScale(2,BigDecimal.ROUND_HALF_UP);
				NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
				nf.setMinimumFractionDigits(2);
				nf.setMaximumFractionDigits(2);
				nf.setGroupingUsed(false);
				num = nf.format(b);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return num;
		}
	
	
	@Override
	protected void saveAndback() {
		if(isPass()){
			FillingCost_Project fillingCost_Project = (new FillingCost().new FillingCost_Project());
			fillingCost_Project.setFcItemID(tempItemNO);
			String str_filling = et_fc_project_sum.getText().toString();
			fillingCost_Project.setFc_pro_cost(getDecimal(str_filling));
			fillingCost_Project.setFc_pro_name(et_fc_project_filling.getText().toString());
			// The id is set only when a pick was stored; the saved name is the text shown.
			if (!isEmpty(tempProjectNameWithID)) {
				fillingCost_Project.setFc_pro_nameID(tempProjectNameWithID.split(":")[1]);
			}
			list.add(fillingCost_Project);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("Add_Objcet", list);
			intent.putExtra("BUNDLE", bundle);
			setResult(ADD, intent);
			finish();
		}
	}

	@Override
	protected void saveAndadd() {
		if(isPass()){
			FillingCost_Project fillingCost_Project = (new FillingCost().new FillingCost_Project());
			fillingCost_Project.setFcItemID(tempItemNO);
			String str_filling = et_fc_project_sum.getText().toString();
			fillingCost_Project.setFc_pro_cost(getDecimal(str_filling));
			fillingCost_Project.setFc_pro_name(et_fc_project_filling.getText().toString());
			if (!isEmpty(tempProjectNameWithID)) {
				fillingCost_Project.setFc_pro_nameID(tempProjectNameWithID.split(":")[1]);
			}
			list.add(fillingCost_Project);
			// tempItemNO must be an integer string, e.g. "3" becomes "4". Clearing the project
			// text makes isPass block the next save until a new project is picked.
			tempItemNO = (Integer.valueOf(tempItemNO).intValue()+1) +"";
			et_fc_project_filling.setText("");
			et_fc_project_sum.setText("");
		}
	}
}
