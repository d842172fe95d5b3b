/*
 * Edits an existing cost application, made of a header (number, theme, application date,
 * department, applicant, totals, need date) and a list of cost item rows. displayData loads the
 * rows from listRecord and the header from masterData. In writable mode, field clicks open
 * pickers, and viewflag tells refreshView which field receives the picked value. Item rows are
 * added, edited and deleted through child screens whose results arrive in onActivityResult; it
 * keeps listFc as the shown rows, keeps add_list and delete_list as the changes not yet sent, and
 * recomputes the applied amount. getResult validates the form, packs the header and pending
 * changes into a FillingCost request, sends it and clears the pending lists on success.
 */
package com.minoto.sdandroidcrm.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.adapter.List_adapter;
import com.minoto.sdandroidcrm.domain.FillingCost;
import com.minoto.sdandroidcrm.domain.FillingCost.FillingCost_Project;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.schedule.YesAndNODialog;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

public class Business_Costapply_Edit extends BaseEditActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener 
{
	// 控件
	private EditText costapply_theme_et,costapply_applymoney_et;
	private TextView costapply_number_et, costapply_date_tv, costapply_departman_et,
			costapply_refundmoney_et, costapply_needdate_tv, costapply_proposer_et;
	private Button addBtn;
	private ListView mListview;
	private List_adapter adapterFc;
	// 控件数据 
	private String tempDepartmanID = "";
	private String tempProposerID = "";
	/**
	 * Department and applicant IDs chosen in the pickers this session; while they are empty, the
	 * request falls back to the IDs in masterData (Field5 and Field7).
	 */
	private String departmanID = "";
	private String proposerID = "";
	// 判断请求
	private int viewflag;
	/**
	 * Highest item number handed out so far; new rows are numbered from max+1. It starts as the
	 * last loaded row's item ID and rises as rows are added or edited.
	 */
	private int  max;
	// 列表是否可点击
	private boolean isClick;
	// 构建相应类型的增删改请求
	private ArrayList<Object> add_list;
	/**
	 * Together with add_list, holds the row changes not yet sent: rows added or edited here go to
	 * add_list, and saved rows that were removed or replaced go to this list.
	 */
	private ArrayList<Object> delete_list;
	/**
	 * Rows currently shown; the adapter reads this same list, so each change is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<Object> listFc;
	/**
	 * Result codes the detail screens return to onActivityResult to report a deleted, edited or
	 * added row.
	 */
	private static final int DELETE = 220;
	private static final int UPDATE = 221;
	private static final int ADD = 222;
	/**
	 * Position of the row long-pressed for deletion, read back when the confirm dialog returns
	 * RSCDELETEYES.
	 */
	private int index;
	//界面变量
	private String code = "";
	private String name = "";
	private String billDate = "";
	private String deptName = "";
	private String empName = "";
	private String amount = "";
	private String referAmt = "";
	private String needDate = "";
	// 获取控件值
	private boolean isPass() {
		boolean isPassed = false;
		// These fields are filled from the form here and read later when building the request, so
		// isPass must run before the FillingCost is built.
		code = costapply_number_et.getText().toString().trim();
		name = costapply_theme_et.getText().toString().trim();
		billDate = costapply_date_tv.getText().toString().trim();
		deptName = costapply_departman_et.getText().toString().trim();
		empName = costapply_proposer_et.getText().toString().trim();
		amount = costapply_applymoney_et.getText().toString().trim();
		referAmt = costapply_refundmoney_et.getText().toString().trim();
		needDate = costapply_needdate_tv.getText().toString().trim();
		//主题
		if (name == null || name.equals("")) {
			shortToastTip("主题不能为空！");
		} else {
			if (billDate == null || billDate.equals("")) {
				shortToastTip("申请日期不能为空！");
			} else {
				if (deptName == null || deptName.equals("")) {
					shortToastTip("部门不能为空！");
				} else {
					//申请人
					if (empName == null || empName.equals("")) {
						shortToastTip("申请人不能为空！");
					} else {
						isPassed = true;
						
					}
				}
			}
		}
		return isPassed;
	}

	/** method: onCreate **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	/** method: setWritable 
	 * 弹出数据对话框，跟随点击事件
	 *  **/
	@Override
	protected void setWritable() {
		// Enables the form fields and makes item rows respond to taps and long presses; the
		// applied amount stays disabled because setWritableOrNot does not touch it.
		setWritableOrNot(true);
		isClick = true;
	
		costapply_date_tv.setOnClickListener(this);
		costapply_needdate_tv.setOnClickListener(this);
		costapply_departman_et.setOnClickListener(this);
		costapply_proposer_et.setOnClickListener(this);
		mListview.setOnItemClickListener(this);
		mListview.setOnItemLongClickListener(this);
		addBtn.setVisibility(View.VISIBLE);
		addBtn.setOnClickListener(this);
	}

	/** method: initView **/
	@Override
	protected void initView() 
	{
		titleTV.setText("费用申请");
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.business_costapply_layout, null);
		LinearLayout.LayoutParams layoutPms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(view, layoutPms);

		// The add button is looked up on the whole window, not in the inflated form.
		addBtn = (Button) findViewById(R.id.add);
		costapply_number_et = (TextView) view.findViewById(R.id.b_costapply_number_et);
		costapply_theme_et = (EditText) view.findViewById(R.id.b_costapply_theme_et);
		costapply_date_tv = (TextView) view.findViewById(R.id.b_costapply_date_tv);
		costapply_departman_et = (TextView) view.findViewById(R.id.b_costapply_departman_et);
		costapply_proposer_et = (TextView) view.findViewById(R.id.b_costapply_proposer_et);
		costapply_applymoney_et = (EditText) view.findViewById(R.id.b_costapply_applymoney_et);
		costapply_refundmoney_et = (TextView) view.findViewById(R.id.b_costapply_refundmoney_et);
		costapply_needdate_tv = (TextView) view.findViewById(R.id.b_costapply_needdate_tv);
		mListview = (ListView) view.findViewById(R.id.lv);
		// The applied amount is not typed: returnSum writes it from the item costs whenever rows
		// change.
		costapply_applymoney_et.setEnabled(false);
		costapply_applymoney_et.setFocusable(false);
	}

	/** method: setUnwritable **/
	@Override
	protected void setUnwritable() 
	{
		setWritableOrNot(false);
		// With isClick false, item taps and long presses do nothing even though their listeners
		// stay attached.
		isClick = false;
		addBtn.setVisibility(View.GONE);
		
		
	}

	// 对控件进行设置
	private void setWritableOrNot(boolean flag) {
		costapply_number_et.setEnabled(flag);
		costapply_theme_et.setEnabled(flag);
		costapply_date_tv.setEnabled(flag);
		costapply_departman_et.setEnabled(flag);
		costapply_proposer_et.setEnabled(flag);
		costapply_refundmoney_et.setEnabled(flag);
		costapply_needdate_tv.setEnabled(flag);
		addBtn.setClickable(flag);
	}

	/** method: initParams **/
	@Override
    protected void initParams(Params params)
    {
        // When validation fails, params is left unchanged. The department and applicant IDs come
        // from the pickers if one was used, else from masterData.
        if (isPass())
        {
            FillingCost fcost = new FillingCost();

            fcost.setFcID(businessId);
            fcost.setFc_serial_number(code);
            fcost.setFc_theme(name);
            fcost.setFc_date(billDate);
            fcost.setFc_ownerID(GlobalValue.getParams().get("UserID"));
            if (departmanID!=null&&!departmanID.equals("") ) {
                fcost.setFc_departmentID(departmanID);
            }else {
				fcost.setFc_departmentID(masterData.get("Field5"));
			}
            fcost.setFc_department(deptName);
            if (proposerID!=null&&!proposerID.equals("")) {
                fcost.setFc_applicationID(proposerID);
            }else {
				fcost.setFc_applicationID(masterData.get("Field7"));
			}
            fcost.setFc_applicant(empName);
            fcost.setFc_sum(amount);
            fcost.setFc_reimbursement(referAmt);
            fcost.setFc_require_date(needDate);
            
            // Only non-empty change lists are attached, so a save with no row changes sends
            // neither list.
            if (add_list!=null&&add_list.size()>0) {
				fcost.setList_fc(add_list);
			}
            if (delete_list!=null&&delete_list.size()>0) {
				fcost.setList_fc_delete(delete_list);
			}
            
            params.setFillingCost(fcost);
        }
    }
	/** method: displayData **/
	@SuppressWarnings("unchecked")
	@Override
	void displayData() {
		// The pending change lists start empty each time data is displayed, so only changes made
		// after loading are sent.
		add_list = new ArrayList<Object>();
		delete_list = new ArrayList<Object>();
		listFc = new ArrayList<Object>();

		if (listRecord != null) {
			for (int i = 0; i < listRecord.size(); i++) {
				FillingCost fcAPI = new FillingCost();
				// FillingCost_Project is an inner class, so each row needs an enclosing
				// FillingCost instance.
				FillingCost_Project fc = fcAPI.new FillingCost_Project();

				HashMap<String, String> map = listRecord.get(i);
				// Each record map carries the item ID, project name ID, project name and cost
				// under Field0 to Field3.
				fc.setFcItemID(map.get("Field0"));
				fc.setFc_pro_nameID(map.get("Field1"));
				fc.setFc_pro_name(map.get("Field2"));
				fc.setFc_pro_cost(map.get("Field3"));

				listFc.add(fc);
			}
			
			// max is the item ID of the last loaded row, which must be an integer string; for
			// example, rows with IDs 1, 2, 3 give max 3, and the next new row gets 4. With no rows
			// max is 1, and when listRecord is null it keeps its current value.
			if (listFc!=null&&listFc.size()>0) {
				FillingCost_Project prod = (FillingCost_Project)listFc.get(listFc.size()-1);
				max = Integer.valueOf(prod.getFcItemID());
			}else {
				max = 1;
			}
			adapterFc = new List_adapter(
					Business_Costapply_Edit.this, listFc, "FEE");
			mListview.setAdapter(adapterFc);
		}

		
		// masterData holds the header under numbered keys; Field5 and Field7, the department and
		// applicant IDs, are read later when building the request.
		if (masterData!=null) {
			costapply_number_et.setText(masterData.get("Field2"));
			costapply_theme_et.setText(masterData.get("Field3"));
			costapply_date_tv.setText(masterData.get("Field4"));
			costapply_departman_et.setText(masterData.get("Field6"));
			costapply_proposer_et.setText(masterData.get("Field8"));
			costapply_applymoney_et.setText(masterData.get("Field9"));
			costapply_refundmoney_et.setText(masterData.get("Field10"));
			costapply_needdate_tv.setText(masterData.get("Field11"));
		}
	}
	// 刷新方法
	@Override
	void refreshView() {
		// viewflag records which picker onClick opened: 1 application date, 2 department, 3
		// applicant, 4 need date.
		switch (viewflag) {
		case 1:
			String str = getDate();
			// A new application date is checked against the need date only when one is set; a
			// positive comparison result means it falls after the need date, and the field is then
			// cleared.
			if(!"".equals(costapply_needdate_tv.getText().toString().trim())){
				if(stc.compareDate(str, costapply_needdate_tv.getText().toString().trim()) > 0){
					Toast.makeText(this, "申请日期不能大于需用日期", Toast.LENGTH_SHORT).show();
					str = "";
				}
			}
			costapply_date_tv.setText(str);
			break;
		case 2:
			// The picker returns "name:id"; for example, "Sales:12" shows Sales and stores 12 as
			// departmanID. The whole string stays in tempDepartmanID because the applicant picker
			// filters by its ID part, so the value must contain a colon.
			tempDepartmanID = get_one_dimension_data();
			if (!isEmpty(tempDepartmanID)) {
				costapply_departman_et.setText(tempDepartmanID.split(":")[0]);
				departmanID = tempDepartmanID.split(":")[1];
			}
			break;
		case 3:
			tempProposerID = get_one_dimension_data();
			if (!isEmpty(tempProposerID)) {
				costapply_proposer_et.setText(tempProposerID.split(":")[0]);
				proposerID = tempProposerID.split(":")[1];
			}
			break;
		case 4:
			String str1 = getDate();
			// The need date is rejected and cleared when it compares lower than a set application
			// date.
			if(!"".equals(costapply_date_tv.getText().toString().trim())  ){
				if(stc.compareDate(str1, costapply_date_tv.getText().toString().trim()) < 0){
					Toast.makeText(this, "需用日期不能小于申请日期", Toast.LENGTH_SHORT).show();
					str1 = "";
				}
			}
			costapply_needdate_tv.setText(str1);
			break;
		default:
			break;
		}
	}
	/** method: onClick **/
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.add:
			Intent intent = new Intent(this,Business_CostApply_Add_Detail.class);

			// The next item number is max+1 when rows exist, else 1; for example, after loading
			// IDs up to 3 and adding two rows, max is 5 and the offered number is 6.
			int itemNo = 1;
			if (listFc != null && listFc.size() > 0) {
				itemNo = max+1;
			}
			// The add screen gets all current rows, under "data" inside the "data_bundle" bundle.
			ArrayList<Object> bundle_list = new ArrayList<Object>();
			for (int i = 0; i < listFc.size(); i++) {
				bundle_list.add((FillingCost_Project) listFc.get(i));
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", bundle_list);
			intent.putExtra("data_bundle", bundle);
			
			intent.putExtra("itemNo", itemNo + "");
		
			// All child screens here use request code 0; onActivityResult tells their outcomes
			// apart by result code.
			startActivityForResult(intent, 0);

			break;

		case R.id.b_costapply_date_tv:
			selectDate("申请日期", costapply_date_tv.getText().toString());
			viewflag = 1;
			break;

		case R.id.b_costapply_departman_et:
			select_one_dimension_data(
	    			queryNameWithID("L_Department", "name", "_id"),
	    			"部门", costapply_departman_et.getText().toString());
			// The shown applicant is cleared because applicants are listed per department.
			costapply_proposer_et.setText("");
			viewflag = 2;
			break;

		case R.id.b_costapply_proposer_et:
			// The applicant picker needs a department chosen in this session; a department loaded
			// from masterData alone does not count.
			if (isEmpty(tempDepartmanID)) {
				shortToastTip("请您先选择部门");
			} else {

				// Lists operators whose deptID equals the ID part of the chosen department.
				select_one_dimension_data(queryNameWithID("L_Operator",
						"name", "_id", "deptID", tempDepartmanID.split(":")[1]), "申请人",
						costapply_proposer_et.getText().toString());
				viewflag = 3;
			}

			break;

		case R.id.b_costapply_needdate_tv:
			selectDate("需用日期", costapply_needdate_tv.getText().toString());
			viewflag = 4;
			break;

		default:
			break;
		}
	}
	/** method: onItemClick **/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The edit screen gets the tapped row as OBJ, its position, the other rows without it, and
		// max+1 as the item number.
		if (isClick) {
			Intent intent = new Intent(this,
					Business_Costapply_detail_Edit.class);
			intent.putExtra("position", position);
			intent.putExtra("OBJ",
					(FillingCost_Project) listFc.get(position));
			ArrayList<Object> bundle_list = new ArrayList<Object>();
			for (int i = 0; i < listFc.size(); i++) {
				bundle_list.add((FillingCost_Project) listFc.get(i));
			}
			bundle_list.remove(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", bundle_list);
			intent.putExtra("data_bundle", bundle);
			int itemNo = max+1;
			intent.putExtra("itemNo", itemNo + "");
			startActivityForResult(intent, 0);
		}
	}
	/** method: onActivityResult **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Outcomes are dispatched by result code; any other code, such as a declined delete,
		// changes nothing.
		switch (resultCode) {
		case DELETE:
			int position = data.getIntExtra("index", -1);
		
			// A row found in add_list was never sent, so removing it there is enough; otherwise it
			// is a saved row and is queued in delete_list. The position comes back from the delete
			// screen as index.
			if (!add_list.remove((FillingCost_Project) listFc.get(position)))
				delete_list.add((FillingCost_Project) listFc.get(position));
			listFc.remove(position);
			adapterFc.notifyDataSetChanged();
			costapply_applymoney_et.setText(returnSum());
			break;

		case UPDATE:
			// An edit goes to the server as a delete of the old row (unless never saved) plus an add of the new one.
			// max moves up because the edit screen was offered max+1 as the next item number.
			max++;
			int positionUpdate = data.getIntExtra("index", -1);
	
			FillingCost_Project getObject = (FillingCost_Project) data
					.getSerializableExtra("Update_objcet"); 
			if (!add_list.remove((FillingCost_Project) listFc
					.get(positionUpdate)))
				delete_list.add((FillingCost_Project) listFc
					.get(positionUpdate));
			add_list.add(getObject);
			listFc.remove(positionUpdate);
			// The edited row takes the old row's place, so the list order is kept.
			listFc.add(positionUpdate, getObject);	
			adapterFc.notifyDataSetChanged();
			costapply_applymoney_et.setText(returnSum());
			break;

		case ADD:
			Bundle bundle = data.getBundleExtra("BUNDLE");
			@SuppressWarnings("unchecked")
			ArrayList<Object> object = (ArrayList<Object>) bundle
					.getSerializable("Add_Objcet");
			// max rises by the number of added rows, matching the item numbers handed out from
			// max+1.
			max += object.size();
			
			for (int i = 0; i < object.size(); i++) {
				listFc.add((FillingCost_Project) object
						.get(i));
				add_list.add((FillingCost_Project) object
						.get(i));
			}
			adapterFc.notifyDataSetChanged();
			costapply_applymoney_et.setText(returnSum());

			break;
		// A confirmed delete from the long-press dialog uses the position saved in index, with the
		// same queueing as DELETE.
		case RSCDELETEYES:
			if (!add_list.remove((FillingCost_Project) listFc.get(index)))
				delete_list.add((FillingCost_Project) listFc.get(index));
			listFc.remove(index);
			adapterFc.notifyDataSetChanged();
			costapply_applymoney_et.setText(returnSum());
			break;

		default:
			break;
		}
	}
	// 计算费用返回number
	private String returnSum() {
		// Adds up the item costs exactly and formats them with two decimals and no grouping, with
		// a point as decimal separator. For example, 12.5 + 3 gives "15.50". Every cost must be a numeric
		// string.
		BigDecimal total = new BigDecimal("0.00");
		NumberFormat nf2 = NumberFormat.getNumberInstance(Locale.US);
		nf2.setMaximumFractionDigits(2);
		nf2.setMinimumFractionDigits(2);
		nf2.setGroupingUsed(false);
		// With no rows the loop is skipped and the result is "0.00".
		for (int i = 0; i < listFc.size(); i++) {
			FillingCost_Project op = (FillingCost_Project) listFc.get(i);
			BigDecimal a = new BigDecimal(op.getFc_pro_cost());
			total = total.add(a);
		}
		return nf2.format(total);
	}

	@Override
	protected boolean getResult()
	{
		boolean isSuccess = false;
		
		 // Saving requires at least one item row and a passing isPass; otherwise the method
		 // returns false after a tip.
		 if (listFc == null || listFc.size() <= 0) 
         {
             Toast.makeText(Business_Costapply_Edit.this, "费用项目不能为空！",
                     Toast.LENGTH_LONG).show();
         }else 
        {
    		if (isPass()) 
    		{
    			// Old request and response objects are dropped, so a failed request below leaves
    			// responseData null rather than a stale answer.
    			if (paramsBase != null) 
    			{
    				paramsBase = null;
    			}
    			if (responseData != null) 
    			{
    				responseData = null;
    			}
    			
    			paramsBase = new Params();
				paramsBase.setType(updateType);
    			
                FillingCost fcost = new FillingCost();

                fcost.setFcID(businessId);
                fcost.setFc_serial_number(code);
                fcost.setFc_theme(name);
                fcost.setFc_date(billDate);
                fcost.setFc_ownerID(GlobalValue.getParams().get("UserID"));
                // Same ID choice as initParams: the picker ID when set, masterData otherwise.
                if (!departmanID.equals("") && departmanID != null) {
                    fcost.setFc_departmentID(departmanID);
                }else {
    				fcost.setFc_departmentID(masterData.get("Field5"));
    			}
                fcost.setFc_department(deptName);
                if (!proposerID.equals("") && proposerID != null) {
                    fcost.setFc_applicationID(proposerID);
                }else {
    				fcost.setFc_applicationID(masterData.get("Field7"));
    			}
                fcost.setFc_applicant(empName);
                fcost.setFc_sum(amount);
                fcost.setFc_reimbursement(referAmt);
                fcost.setFc_require_date(needDate);
                
                if (add_list!=null&&add_list.size()>0) {
    				fcost.setList_fc(add_list);
    			}
                if (delete_list!=null&&delete_list.size()>0) {
    				fcost.setList_fc_delete(delete_list);
    			}
                
                paramsBase.setFillingCost(fcost);
    			
                String responseMsg = null;
    			try 
    			{
    					// The request returns the response XML text directly, and it is parsed
    					// into responseData; any network or parse error is only printed, leaving
    					// responseData null.
    					responseMsg = Request.sendRequestAndGetResponseXML(
    							Business_Costapply_Edit.this, paramsBase);
    				responseData = XMLUtils
    						.parseResponseXML(new ByteArrayInputStream(responseMsg
    								.getBytes()));
    			} catch (SocketTimeoutException e) 
    			{
    				e.printStackTrace();
    			} catch (ConnectException e) 
    			{
    				e.printStackTrace();
    			} catch (IOException e)
    			{
    				e.printStackTrace();
    			} catch (XmlPullParserException e)
    			{
    				e.printStackTrace();
    			}
    			// A parsed response with no error message counts as success. A missing response or
    			// an empty error message gives a generic failure tip, and any other message is
    			// shown as is.
    			if (responseData!=null && responseData.getErrorMSG()==null) 
				{
					isSuccess = true;
					// The pending changes are cleared only when the update succeeded.
					add_list.clear();
					delete_list.clear();
					Toast.makeText(this ,"修改数据成功" ,Toast.LENGTH_LONG).show();
					
				} else if (responseData == null || responseData.getErrorMSG().equals("")) 
				{
					isSuccess = false;
					Toast.makeText(this, "修改数据失败",Toast.LENGTH_LONG).show();
				}else
				{
					Toast.makeText(this,responseData.getErrorMSG(), Toast.LENGTH_LONG).show();
				}	
    		}	
        }
		return isSuccess;
       
	}

	//是否删除Dialog
	protected void isDeleteDialog()
	{
		// Opens the yes/no dialog with request code RQCDELETE; confirming returns RSCDELETEYES,
		// which onActivityResult handles.
		Intent i = new Intent(this, YesAndNODialog.class);
		i.putExtra("LEFT", "删除");
		i.putExtra("RIGHT", "返回");
		i.putExtra("TITLE", "删除提示");
		i.putExtra("CONTENT", "您是否删除该选项");
		startActivityForResult(i, RQCDELETE);
		
	}
	//删除请求码
	private final int RQCDELETE = 55;
	//确定删除
	private final int RSCDELETEYES = 77;
	//取消删除
	private final int RSCDELETENO = 88;
	/**
	 * Returning true consumes the long press, so the tap handler does not also run for it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Rows can be deleted only in writable mode.
		if (!isClick) {
			return false;
		}
		//子项点击 索引
		index = position;
		//跳转删除提示Dialog
		isDeleteDialog();
		return true;
	}

}
