/*
 * Builds the form for adding an expense request: header fields plus a list of expense detail rows,
 * packed into a FillingCost and returned inside params with type "310". Picker fields open
 * selection dialogs from onClick, which stores a viewflag code, and refreshView later reads that
 * code to decide which field gets the picked value. Department and applicant picks are kept as
 * "name:id" strings; the name is shown and the id is split off when the object is built. Detail
 * rows are edited in FillingCostAdd_Detial_Activity, whose result replaces the whole list, after
 * which the total is recomputed with BigDecimal and the difference field is cleared.
 */
package com.minoto.sdandroidcrm.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.adapter.List_adapter;
import com.minoto.sdandroidcrm.domain.FillingCost;
import com.minoto.sdandroidcrm.utils.STC;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * 功能描述：费用申请的添加页面
 * 
 * @ClassName: FillingCostAddActivity
 * 
 */
public class FillingCostAddActivity extends BaseAddActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Request code for opening the detail page to add rows; the page answers with
	 * RESUELT_DETAIL_ADD.
	 */
	private final int REQUEST_DETAIL_ADD = 100;// 明细添加请求码
	private final int RESUELT_DETAIL_ADD = 200;// 明细添加返回码
	/**
	 * Request code for opening an existing row from onItemClick; its result is handled like an add
	 * and replaces the whole list.
	 */
	private final int REQUEST_DETAIL_PROJECT = 121;
	private final String TITLE = "费用申请";// 窗口标题
	private EditText et_fc_theme;
	private EditText et_fc_date;
	private EditText et_fc_dapartment;
	private EditText et_fc_application;
	private EditText et_fc_business_related;
	private EditText et_fc_business_difinit;
	private EditText et_fc_require_date;
	private EditText et_fc_sum;
	private EditText et_fc_reimburement;
	private ListView lv_fc;
	/**
	 * Rows shown by lv_fc through adapterFc; computer, computerSu and setItemNOToList cast every
	 * element to FillingCost.FillingCost_Project, so only that type may be put in.
	 */
	private ArrayList<Object> listFc;
	private FillingCost.FillingCost_Project fillingCost_Project;
	private FillingCost fillingCost;
	private TabHost tabhost;
	private List_adapter adapterFc;
	/**
	 * Last picked applicant as "name:id"; empty means none, and getAddObjectFromView then sends an
	 * empty applicant id.
	 */
	private String tempApplicationNameWithID = "";
	/**
	 * Last picked department as "name:id"; its id filters the applicant picker, and while it is
	 * empty that picker is refused.
	 */
	private String tempDepartmentNameWithID = "";
	// 删除请求码、同意、不同意
	private final int RQCDELETE = 55;
	/**
	 * Answers from the delete dialog; only RSCDELETEYES removes the row at position.
	 */
	private final int RSCDELETEYES = 77;
	private final int RSCDELETENO = 88;
	/**
	 * Formats totals with exactly two decimals, a dot separator and no grouping, e.g. 1234.5
	 * becomes "1234.50".
	 */
	NumberFormat nf;
	private Intent intent;
	/**
	 * Row from the last long click, kept until the delete dialog answers.
	 */
	private int position = 0;

	@Override
	public void setMyContentView(int mLayoutID, Context mContext,
			String mTitle, LinearLayout container) {
		LinearLayout layout = (LinearLayout) layoutInflater.inflate(
				R.layout.fillingcost_add, null);
		// getAddObjectFromView fills this same instance each time it is called.
		fillingCost = new FillingCost();
		tempApplicationNameWithID = tempDepartmentNameWithID = ""; // picks of a record saved before (保存新增) are not carried on
		nf = NumberFormat.getNumberInstance(Locale.US);
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		nf.setGroupingUsed(false);
		super.setMyContentView(R.layout.fillingcost_add, this, TITLE, layout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_fc_date:// 申请日期
			// isClicked stops a fast second tap from opening another picker; onActivityResult
			// clears it.
			if (!isClicked) {
				isClicked = true;
				selectDate("申请日期", et_fc_date.getText().toString());
				// viewflag tells refreshView where the picked value goes: 1 application date, 4
				// required date, 5 department, 6 applicant.
				viewflag = 1;
			}
			break;
		case R.id.et_fc_department:// 部门
			if (!isClicked) {
				isClicked = true;
				select_one_dimension_data(
						queryNameWithID("L_Department", "name", "_id"), "部门",
						et_fc_dapartment.getText().toString());
				viewflag = 5;
			}
			break;
		case R.id.et_fc_applicant:// 申请人
			// Applicants are queried by deptID, taken from the part after ':' of the department
			// pick, so a department must be chosen first.
			if (isEmpty(tempDepartmentNameWithID)) {
				shortToastTip("请您先选择部门");
			} else {
				if (!isClicked) {
					isClicked = true;
					select_one_dimension_data(
							queryNameWithID("L_Operator", "name", "_id",
									"deptID",
									tempDepartmentNameWithID.split(":")[1]),
							"申请人", et_fc_application.getText().toString());
					viewflag = 6;
				}
			}
			break;
		case R.id.et_fc_require_date:// 需用日期的
			if (!isClicked) {
				isClicked = true;
				selectDate("需用日期", et_fc_require_date.getText().toString());
				viewflag = 4;
			}
			break;
		case R.id.btn_add_tabhost_1:
			if (!isClicked) {
				isClicked = true;
				Intent intent = new Intent(FillingCostAddActivity.this,
						FillingCostAdd_Detial_Activity.class);
				// The current rows go to the detail page along with the action.
				intent.putExtra("DATA", listFc);
				intent.putExtra("ACTION", "ADD");
				startActivityForResult(intent, REQUEST_DETAIL_ADD);
			}
			break;
		default:
			break;
		}
		// super.onClick runs for every view, including the ones handled above.
		super.onClick(v);
	}

	@Override
	public void refreshView() {
		switch (viewflag) {
		case 1:// 申请日期
			String dateString = getDate();
			// The order check only runs once a required date is present.
			if (!"".equals(et_fc_require_date.getText().toString().trim())) {
				int flag = stc.compareDate(dateString, et_fc_require_date
						.getText().toString().trim());
				// A positive result means the new application date is after the required date, so
				// the field is cleared instead of set.
				if (flag > 0) {
					Toast.makeText(this, "申请日期不能大于需用日期", Toast.LENGTH_SHORT)
							.show();
					dateString = "";
				}
			}
			et_fc_date.setText(dateString);
			break;
		case 4:// 需用日期
			String dateString1 = getDate();
			if (!"".equals(et_fc_date.getText().toString().trim())) {
				int flag = stc.compareDate(dateString1, et_fc_date.getText()
						.toString().trim());
				// A negative result means the required date is earlier than the application date,
				// so the field is cleared.
				if (flag < 0) {
					Toast.makeText(this, "需用日期不能小于申请日期", Toast.LENGTH_SHORT)
							.show();
					dateString1 = "";
				}
			}
			et_fc_require_date.setText(dateString1);
			break;
		case 5:// 申请部门
			tempDepartmentNameWithID = get_one_dimension_data();
			if (!isEmpty(tempDepartmentNameWithID)) {
				et_fc_dapartment.setText(tempDepartmentNameWithID.split(":")[0]);
				// A new department drops the applicant, who was chosen from the old department's
				// operators.
				tempApplicationNameWithID = "";
				et_fc_application.setText("");
			}
			break;
		case 6:// 申请人
			tempApplicationNameWithID = get_one_dimension_data();
			if (!isEmpty(tempApplicationNameWithID)) {
				et_fc_application
						.setText(tempApplicationNameWithID.split(":")[0]);
			}
			break;
		// Cases 2 and 3 store the picked string as it is, without splitting off an id.
		case 2:// 业务相关
			String businessReleated = get_one_dimension_data();
			et_fc_business_related.setText(businessReleated);
			break;
		case 3:// 定义业务
			String businessDifinit = get_one_dimension_data();
			et_fc_business_difinit.setText(businessDifinit);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ArrayList<Object> listtemp = null;
		DecimalFormat df = new DecimalFormat("#0.00");
		// Both detail requests return RESUELT_DETAIL_ADD with the full edited list under "OBJECT";
		// the list is cleared and refilled in place so adapterFc keeps working on the same
		// instance.
		if (resultCode == RESUELT_DETAIL_ADD) {
			if (data != null) {
				Bundle bundle = data.getBundleExtra("BUNDLE");
				Serializable serializable = bundle.getSerializable("OBJECT");
				listtemp = new ArrayList<Object>();
				listtemp = (ArrayList<Object>) serializable;
			}
			if (requestCode == REQUEST_DETAIL_ADD) {
				listFc.clear();
				for (Object object : listtemp) {

					listFc.add(object);
				}
			}
			if (requestCode == REQUEST_DETAIL_PROJECT) {
				listFc.clear();
				for (Object object : listtemp) {

					listFc.add(object);
				}
			}
			adapterFc.notifyDataSetChanged();
			// The total is rebuilt from all rows, and the difference is cleared whenever the total
			// changes.
			et_fc_sum.setText(computer());// 申请金额
			et_fc_reimburement.setText("");// 差额
		}
		if (requestCode == RQCDELETE && resultCode == RSCDELETEYES) {
			// position holds the row from the last long click.
			listFc.remove(position);
			adapterFc.notifyDataSetChanged();
			et_fc_sum.setText(computer());// 申请金额
			et_fc_reimburement.setText("");// 差额
		}
		// The repeat-tap guard is cleared for any returned result, a cancelled one included.
		isClicked = false;
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 金额进行运算
	private double computerSu() {
		try {
			double sum = 0.00;
			Iterator iterator = listFc.iterator();
			while (iterator.hasNext()) {
				FillingCost.FillingCost_Project fillingCost_Project = (FillingCost.FillingCost_Project) iterator
						.next();
				String sumstr = fillingCost_Project.getFc_pro_cost();
				double sumdouble = Double.valueOf(sumstr);
				sum += sumdouble;
			}
			return sum;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(FillingCostAddActivity.this, "数据处理异常",
					Toast.LENGTH_SHORT).show();
			return 0.00;
		}

	}

	// 金额精确运算
	private String computer() {
		// Starts as "0.00" so an empty list or a failure still returns a formatted value; the
		// return in finally also ends any exception from the loop.
		String sumstr = "0.00";
		try {
			BigDecimal sum = new BigDecimal("0.00");
			Iterator iterator = listFc.iterator();
			while (iterator.hasNext()) {
				FillingCost.FillingCost_Project fillingCost_Project = (FillingCost.FillingCost_Project) iterator
						.next();
				String sumitem = fillingCost_Project.getFc_pro_cost();
				// Each cost is added exactly, e.g. "10.10" plus "0.20" gives 10.30 without the
				// drift a double sum can show.
				BigDecimal bigDecimal = new BigDecimal(sumitem);
				sum = sum.add(bigDecimal);
			}
			// Two decimals are forced, e.g. 10.3 is shown as "10.30".
			sumstr = nf.format(sum);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(FillingCostAddActivity.this, "数据处理异常",
					Toast.LENGTH_SHORT).show();
		} finally {
			return sumstr;
		}

	}

	@Override
	void initDataViewLayout() {
		et_fc_application = (EditText) findViewById(R.id.et_fc_applicant);
		et_fc_business_difinit = (EditText) findViewById(R.id.et_fc_business_difinted);
		et_fc_business_related = (EditText) findViewById(R.id.et_fc_business_related);
		et_fc_dapartment = (EditText) findViewById(R.id.et_fc_department);
		et_fc_date = (EditText) findViewById(R.id.et_fc_date);
		et_fc_reimburement = (EditText) findViewById(R.id.et_fc_reimbursement);
		et_fc_require_date = (EditText) findViewById(R.id.et_fc_require_date);
		et_fc_sum = (EditText) findViewById(R.id.et_fc_sum);
		et_fc_theme = (EditText) findViewById(R.id.et_fc_theme);
		// The application date defaults to today, so a required date before today is refused until
		// the application date is changed.
		et_fc_date.setText(getCurrentDate());
		// 控件不可更改操作
		et_fc_date.setOnClickListener(this);
		et_fc_business_related.setOnClickListener(this);
		et_fc_business_difinit.setOnClickListener(this);
		et_fc_require_date.setOnClickListener(this);
		et_fc_dapartment.setOnClickListener(this);
		et_fc_application.setOnClickListener(this);
		// Picker fields are not focusable so a tap reaches the click listener instead of the
		// keyboard; sum and difference are read-only because the sum comes from the detail rows.
		et_fc_date.setFocusable(false);
		et_fc_business_related.setFocusable(false);
		et_fc_business_difinit.setFocusable(false);
		et_fc_require_date.setFocusable(false);
		et_fc_dapartment.setFocusable(false);
		et_fc_application.setFocusable(false);
		et_fc_reimburement.setFocusable(false);
		et_fc_sum.setFocusable(false);
		lv_fc = (ListView) findViewById(R.id.lv);
		lv_fc.setOnItemClickListener(this);
		lv_fc.setOnItemLongClickListener(this);
		// List and adapter share this instance, which onActivityResult changes in place.
		listFc = new ArrayList<Object>();
		adapterFc = new List_adapter(this, listFc, "FEE");
		lv_fc.setAdapter(adapterFc);
		stc = new STC();
	}

	@Override
	public Object getAddObjectFromView() {
		fillingCost.setFc_applicant(et_fc_application.getText().toString());
		fillingCost.setFc_business_definit(et_fc_business_difinit.getText()
				.toString());
		fillingCost.setFc_business_related(et_fc_business_related.getText()
				.toString());
		fillingCost.setFc_date(et_fc_date.getText().toString());
		fillingCost.setFc_department(et_fc_dapartment.getText().toString());
		fillingCost.setFc_reimbursement("");
		fillingCost.setFc_reimbursement(et_fc_reimburement.getText().toString());
		fillingCost.setFc_require_date(et_fc_require_date.getText().toString());
		fillingCost.setFc_sum(et_fc_sum.getText().toString());
		fillingCost.setFc_theme(et_fc_theme.getText().toString());
		// The owner id is looked up by the user name stored in preferences.
		fillingCost.setFc_ownerID(qureyOperatorID("L_Operator", "_id",
				getPreferenceUserName()));
		// 申请人、申请部门ID
		if (!isEmpty(tempApplicationNameWithID)) {
			fillingCost.setFc_applicationID(tempApplicationNameWithID
					.split(":")[1]);
		} else {
			fillingCost.setFc_applicationID("");
		}
		if (!isEmpty(tempDepartmentNameWithID)) {
			fillingCost.setFc_departmentID(tempDepartmentNameWithID.split(":")[1]);
		} else {
			fillingCost.setFc_departmentID("");
		}
		// Rows are renumbered before sending, so numbers follow the current order after deletions.
		setItemNOToList();
		fillingCost.setList_fc(listFc);
		params.setFillingCost(fillingCost);
		params.setType("310");
		return params;
	}

	@Override
	public void initTabHost() {
		TextView Item = (TextView) findViewById(R.id.add_tabhost_item);
		Button Add_Btn = (Button) findViewById(R.id.btn_add_tabhost_1);
		Item.setText("费用明细");
		// The add button in the tab header opens the detail page through onClick.
		Add_Btn.setOnClickListener(this);
	}

	@Override
	void setDataToView() {
		// Copies the fillingCost fields back to the form; the picked ids and the detail rows are
		// not restored here.
		et_fc_application.setText(fillingCost.getFc_applicant());
		et_fc_business_difinit.setText(fillingCost.getFc_business_definit());
		et_fc_business_related.setText(fillingCost.getFc_business_related());
		et_fc_dapartment.setText(fillingCost.getFc_department());
		et_fc_date.setText(fillingCost.getFc_date());
		et_fc_reimburement.setText(fillingCost.getFc_reimbursement());
		et_fc_require_date.setText(fillingCost.getFc_require_date());
		et_fc_sum.setText(fillingCost.getFc_sum());
		et_fc_theme.setText(fillingCost.getFc_theme());
	}

	@Override
	boolean isDataIntegrited() {
		// Checks fields in order and stops at the first empty one, focusing it and showing a
		// toast; true is returned only when all are filled. The sum is empty only until a detail
		// result has come back.
		boolean flag = false;
		if (isEmpty(et_fc_theme.getText().toString())) {
			et_fc_theme.requestFocus();
			Toast.makeText(FillingCostAddActivity.this, "请录入主题",
					Toast.LENGTH_SHORT).show();
		} else if (isEmpty(et_fc_date.getText().toString())) {
			et_fc_date.requestFocus();
			Toast.makeText(FillingCostAddActivity.this, "请选择申请日期",
					Toast.LENGTH_SHORT).show();
		} else if (isEmpty(et_fc_dapartment.getText().toString())) {
			et_fc_dapartment.requestFocus();
			Toast.makeText(FillingCostAddActivity.this, "请选择部门",
					Toast.LENGTH_SHORT).show();
		} else if (isEmpty(et_fc_application.getText().toString())) {
			et_fc_application.requestFocus();
			Toast.makeText(FillingCostAddActivity.this, "请录入申请人",
					Toast.LENGTH_SHORT).show();
		} else if (isEmpty(et_fc_sum.getText().toString())) {
			et_fc_sum.requestFocus();
			Toast.makeText(FillingCostAddActivity.this, "请添加费用明细",
					Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets touch events go on to normal click handling.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the detail page on the tapped row; its result replaces the whole list in
		// onActivityResult.
		intent = new Intent(FillingCostAddActivity.this,
				FillingCostAdd_Detial_Activity.class);
		intent.putExtra("DATA", listFc);// 当前集合对象
		intent.putExtra("POSITION", position);// 当前
		intent.putExtra("ACTION", "PROJECT");
		startActivityForResult(intent, REQUEST_DETAIL_PROJECT);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Kept so onActivityResult can remove this row once the delete dialog confirms; returning
		// true keeps the normal item click from firing too.
		this.position = position;
		isDeleteDialog();
		return true;
	}

	@Override
	void setItemNOToList() {
		// Numbers rows from 1, e.g. three rows get "1", "2" and "3"; an empty list is left alone.
		if (listFc.size() > 0) {
			for (int i = 0; i < listFc.size(); i++) {
				FillingCost.FillingCost_Project project = (FillingCost.FillingCost_Project) listFc
						.get(i);
				project.setFcItemID((i + 1) + "");
			}
		}
	}
}
