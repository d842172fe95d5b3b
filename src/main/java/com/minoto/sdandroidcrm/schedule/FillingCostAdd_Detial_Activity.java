/*
 * Edits one expense detail row: an item picked from L_Item and an amount. The item field opens a
 * picker from onClick with viewflag 1, and refreshView keeps the pick as "name:id" only if its id
 * is not already used in list_obj_temp. getDataFromView builds a new FillingCost_Project with the
 * amount rounded half-up to two decimals, while checkinput requires the amount to parse as a
 * BigDecimal. For an existing row, getProjectionData loads the row at position and dispalyData
 * shows it.
 */
package com.minoto.sdandroidcrm.schedule;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.FillingCost;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * 功能描述：费用明细添加页面
 * 
 * @ClassName: FillingCostAdd_Detial_Activity
 * 
 */
public class FillingCostAdd_Detial_Activity extends BaseDetialAddActivity {
	private EditText et_fc_project_filling;
	private EditText et_fc_project_sum;
	private FillingCost fillingCost;
	private FillingCost.FillingCost_Project fillingCost_Project;
	/**
	 * Set to 1 when the item picker opens; refreshView acts only on that value.
	 */
	private int viewflag = 0;
	private final String TITLE = "费用项目";
	/**
	 * Chosen item as "name:id"; empty until an item is picked or an existing row is shown.
	 */
	private String tempProjectNameWithID = "";
	private String tempItemNO;
	/**
	 * Formats the amount with exactly two decimals and no grouping.
	 */
	NumberFormat nf;
	@Override
	void initInflaterViiew() {
		et_fc_project_filling = (EditText) findViewById(R.id.et_fc_project_filling);
		et_fc_project_sum = (EditText) findViewById(R.id.et_fc_project_sum);
		et_fc_project_filling.setOnClickListener(this);
		et_fc_project_filling.setFocusable(false);
	}

	@Override
	public void setMContentView(int mLayoutID, Context mContext,
			String mTitle, LinearLayout container) {
		LinearLayout layout = (LinearLayout) layoutInflater.inflate(
				R.layout.fillingcost_add_detial, null);
		nf = NumberFormat.getNumberInstance(Locale.US);
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		nf.setGroupingUsed(false);
		super.setMContentView(R.layout.fillingcost_add_detial, this, TITLE,
				layout);
	}

	@Override
	protected void reductionView() {// 数据还原
		et_fc_project_filling.setText("");
		et_fc_project_sum.setText("");
		super.reductionView();
	}

	@Override
	public Object getDataFromView() {
		fillingCost = new FillingCost();
		fillingCost_Project = fillingCost.new FillingCost_Project();
		String str_Filling_Project_Sum = et_fc_project_sum.getText()
				.toString();
		try {
			// Rounds half-up to two decimals, e.g. "12.345" becomes "12.35"; if parsing fails the
			// cost stays unset and a toast is shown.
			BigDecimal bigDecimal = new BigDecimal(str_Filling_Project_Sum)
					.setScale(2, BigDecimal.ROUND_HALF_UP);
			nf.format(bigDecimal);
			fillingCost_Project.setFc_pro_cost(nf.format(bigDecimal));
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(FillingCostAdd_Detial_Activity.this, "数据处理错误",
					Toast.LENGTH_SHORT).show();
		}
		fillingCost_Project.setFc_pro_name(et_fc_project_filling.getText()
				.toString());
		// Without a pick the row gets no item id.
		if (!isEmpty(tempProjectNameWithID)) {

			fillingCost_Project
					.setFc_pro_nameID(tempProjectNameWithID.split(":")[1]);
		}
		return fillingCost_Project;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_fc_project_filling:
			if (!isClicked) {
				isClicked = true;
				select_one_dimension_data(
						selectorNameWithID("L_Item", "name", "_id"), TITLE,
						et_fc_project_filling.getText().toString());
				viewflag = 1;
			}
			break;
		}
		super.onClick(v);
	}

	private boolean isRepeat(String id, ArrayList<Object> list_obj_temp) {
		boolean flag = false;
		Iterator iterator = list_obj_temp.iterator();
		while (iterator.hasNext()) {
			FillingCost.FillingCost_Project projection = (FillingCost.FillingCost_Project) iterator
					.next();
			// Stops at the first row with the same item id.
			if (projection.getFc_pro_nameID().equals(id)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	@Override
	public void refreshView() {		
		switch (viewflag) {
		case 1:
			String selectedNameWithID = get_one_dimension_data();
			if (!isEmpty(selectedNameWithID)) {
				String tempid = selectedNameWithID.split(":")[1];
				// A duplicate is refused and the previous choice stays; list_obj_temp includes the
				// row being edited, so picking that row's own item again is refused too.
				if (isRepeat(tempid, list_obj_temp)) {
					Toast.makeText(FillingCostAdd_Detial_Activity.this,
							"申请项目不能重复", Toast.LENGTH_SHORT).show();
				} else {
					tempProjectNameWithID = selectedNameWithID;
					et_fc_project_filling.setText(tempProjectNameWithID
							.split(":")[0]);
				}
			}
			break;
		}
	}

	@Override
	boolean checkinput() {
		boolean flag = false;
		if (isEmpty(et_fc_project_filling.getText().toString())) {
			et_fc_project_filling.requestFocus();
			Toast.makeText(FillingCostAdd_Detial_Activity.this, "请选择费用项目",
					Toast.LENGTH_SHORT).show();
		} else if (isEmpty(et_fc_project_sum.getText().toString())) {
			et_fc_project_sum.requestFocus();
			Toast.makeText(FillingCostAdd_Detial_Activity.this, "请填写项目申请金额",
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				// Parsed only to validate; getDataFromView parses again for the stored value.
				new BigDecimal(et_fc_project_sum.getText().toString());
				flag = true;
			} catch (NumberFormatException e) {
				et_fc_project_sum.requestFocus();
				Toast.makeText(FillingCostAdd_Detial_Activity.this, "请填写正确的项目申请金额",
						Toast.LENGTH_SHORT).show();
			}
		}
		return flag;
	}

	@Override
	void dispalyData() {
		if (fillingCost_Project != null) {
			et_fc_project_filling.setText(fillingCost_Project.getFc_pro_name());
			et_fc_project_sum.setText(fillingCost_Project.getFc_pro_cost());
			// Rebuilds the pick string so the item id is kept when the row is saved without a new
			// pick.
			tempProjectNameWithID = fillingCost_Project.getFc_pro_name() + ":"
					+ fillingCost_Project.getFc_pro_nameID();
			tempItemNO = fillingCost_Project.getFcItemID();
		}
	}

	@Override
	void getProjectionData() {
		fillingCost_Project = (FillingCost.FillingCost_Project) list_obj_temp
				.get(position);
		dispalyData();
	}

}
