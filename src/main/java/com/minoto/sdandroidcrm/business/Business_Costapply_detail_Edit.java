/*
 * Edits one cost line of an expense application: a cost item picked from a list, plus an amount.
 * The line arrives in the Intent as a serialized FillingCost_Project with its list position.
 * Picking is two-step: onClick opens the item selector and sets viewflag, then refreshView reads
 * the picked "name:id" value and rejects an ID already in existObject. Saving validates the
 * fields, builds a new project object with the amount rounded to two decimals, and returns it with
 * the position as an UPDATE result; deleting returns only the position as a DELETE result.
 */
package com.minoto.sdandroidcrm.business;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.FillingCost;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class Business_Costapply_detail_Edit extends BaseEditDetailActivity {
	/**
	 * Index of this line in the caller's list, sent back as "index"; it is -1 when the Intent has
	 * no "position" extra.
	 */
	private int position;
	private TextView et_fc_project_filling;
	private EditText et_fc_project_sum;
	/**
	 * Set in onClick to record which selector was opened, so refreshView knows how to apply the
	 * picked value.
	 */
	private int viewflag;
	/**
	 * Result codes the caller uses to tell a removal (220) from a replacement (221).
	 */
	private static final int DELETE = 220;
	private static final int UPDATE = 221;

	/**
	 * The line being edited, read from the "OBJ" extra; reObject reads its IDs, so it must be
	 * non-null before saving.
	 */
	private FillingCost.FillingCost_Project fcProject;
	private String tempProjectFillingID = "";
	/**
	 * ID of a newly picked cost item; it stays empty until a pick passes the duplicate check.
	 */
	private String projectFillingID = "";
	private String itemNo = "";

	/**
	 * Builds the object that saveChangedData returns, and expects isPass to have run first. The
	 * item ID is set from itemNo and then replaced by fcProject's own item ID. The name ID is the
	 * new pick, or the original ID if nothing was picked. The amount is normalised through
	 * getDecimal, so "5" is stored as "5.00".
	 */
	private FillingCost.FillingCost_Project reObject() {
		FillingCost fc = new FillingCost();
		FillingCost.FillingCost_Project cost_fc = fc.new FillingCost_Project();
		cost_fc.setFcItemID(itemNo);
		cost_fc.setFcItemID(fcProject.getFcItemID());
		if (projectFillingID == null || projectFillingID.equals("")) {
			cost_fc.setFc_pro_nameID(fcProject.getFc_pro_nameID());
		} else {
			cost_fc.setFc_pro_nameID(projectFillingID);
		}
		cost_fc.setFc_pro_name(et_fc_project_filling.getText().toString());
		String str_filling = et_fc_project_sum.getText().toString();
		cost_fc.setFc_pro_cost(getDecimal(str_filling));
		return cost_fc;
	}

	/**
	 * Rounds half up to two decimals and formats without grouping. For example, "12.345" becomes
	 * "12.35", "7" becomes "7.00", and "1234.5" becomes "1234.50" rather than "1,234.50". Text
	 * that will not parse gives "". The decimal separator is a point.
	 */
	private String getDecimal(String str_filling) {
		BigDecimal bd = null;
		String num = "";
		try {
			// 设置一个新的精度2，舍入模式4
			bd = new BigDecimal(str_filling).setScale(2, BigDecimal.ROUND_HALF_UP);
			// 格式化
			NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
			nf.setMinimumFractionDigits(2);
			nf.setMaximumFractionDigits(2);
			nf.setGroupingUsed(false);
			// 保留位数
			num = nf.format(bd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}

	@Override
	protected void setWritable() {
		setWritableOrNot(true);
		et_fc_project_filling.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		itemNo = this.getIntent().getStringExtra("itemNo");
		position = this.getIntent().getIntExtra("position",-1);
		fcProject = (FillingCost.FillingCost_Project) this.getIntent().getSerializableExtra("OBJ");
		titleTx.setText("费用项目");
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.business_costapply_detail_layout, null);
		LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		contentView.addView(layout, pms);
		et_fc_project_filling = (TextView) layout.findViewById(R.id.et_fc_project_filling);
		et_fc_project_sum = (EditText) layout.findViewById(R.id.et_fc_project_sum);
	}

	@Override
	protected void setUnwritable() {
		setWritableOrNot(false);
	}

	private void setWritableOrNot(boolean flag) {
		et_fc_project_sum.setEnabled(flag);
	}

	/**
	 * If no "OBJ" extra was passed, fcProject is null and both fields stay blank.
	 */
	@Override
	void displayData() {
		if (fcProject != null) {
			et_fc_project_filling.setText(fcProject.getFc_pro_name());
			et_fc_project_sum.setText(fcProject.getFc_pro_cost());
		}
	}

	/**
	 * Linear scan that stops at the first entry whose name ID equals id. Every element is cast to
	 * FillingCost_Project, and an entry with a null name ID throws.
	 */
	private boolean isRepeat(String id, ArrayList<Object> list) {
		boolean result = false;
		for (Object obj : list) {
			FillingCost.FillingCost_Project pro = (FillingCost.FillingCost_Project) obj;
			if (pro.getFc_pro_nameID().equals(id)) {
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	void refreshView() {
		switch (viewflag) {
		case 1:
			// The selector returns "label:id". For example, "Travel:12" shows "Travel" and stores
			// "12".
			tempProjectFillingID = get_one_dimension_data();
			if (!isEmpty(tempProjectFillingID)) {
				// A picked ID already present in existObject shows a toast, and the previous label
				// and ID stay in place.
				if (isRepeat(tempProjectFillingID.split(":")[1], existObject)) {
					Toast.makeText(Business_Costapply_detail_Edit.this,
							"申请项目不能重复", Toast.LENGTH_SHORT).show();
				} else {
					et_fc_project_filling.setText(tempProjectFillingID.split(":")[0]);
					projectFillingID = tempProjectFillingID.split(":")[1];
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.et_fc_project_filling:
			select_one_dimension_data(selectorNameWithID("L_Item", "name",
					"_id"), "费用项目", et_fc_project_filling.getText().toString());
			// Set after the selector call so that refreshView, which runs when the pick comes
			// back, sees 1.
			viewflag = 1;
			break;
		}
	}
	
	/**
	 * Checks run in order and the first failure wins. No item chosen focuses the item field. An
	 * empty amount focuses the amount field. An amount getDecimal cannot parse, such as "abc",
	 * also focuses the amount field. Only when all three pass does it return true.
	 */
	private boolean isPass(){
		boolean flag = false;
		if (isEmpty(et_fc_project_filling.getText().toString())) {
			et_fc_project_filling.requestFocus();
			Toast.makeText(Business_Costapply_detail_Edit.this, "请选择费用项目", Toast.LENGTH_SHORT).show();
		} else if (isEmpty(et_fc_project_sum.getText().toString())) {
			et_fc_project_sum.requestFocus();
			Toast.makeText(Business_Costapply_detail_Edit.this, "申请金额不能为空！", Toast.LENGTH_SHORT).show();
		} else if (isEmpty(getDecimal(et_fc_project_sum.getText().toString()))) {
			et_fc_project_sum.requestFocus();
			Toast.makeText(Business_Costapply_detail_Edit.this, "请填写正确的项目申请金额", Toast.LENGTH_SHORT).show();
		}else{
			flag = true;
		}
		return flag;
	}

	@Override
	protected void deleteDetailData() {
		Intent data= new Intent();
		// Only the position is returned, so the caller removes the entry at that index.
		data.putExtra("index", position);
		setResult(DELETE, data);
	}

	@Override
	protected boolean saveChangedData() {
		if (isPass()) {
			Intent data= new Intent();
			data.putExtra("index", position);
			// The rebuilt object and the original index let the caller replace the entry in place.
			data.putExtra("Update_objcet", reObject());
			setResult(UPDATE, data);
			finish();
			return true;
		} else {
			return false;
		}
	}

}
