/*
 * Builds the client add form on top of BaseAddActivity and turns it into an add request. Clicking
 * the owner, parent-firm or follow-up-date fields opens a picker and records in viewflag which
 * field asked. refreshView later uses that flag to route the picked value back to the right field.
 * Pickers return "name:ID" strings: the name is shown, and the ID is split off into the Client
 * when getAddObjectFromView fills params with form type "304". isDataIntegrited reports whether an
 * owner and a client name are filled in.
 */
package com.minoto.sdandroidcrm.schedule;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Client;

import java.util.ArrayList;

/**
 * 客户添加界面
 */
public class ClientAddActivity extends BaseAddActivity {
	/**
	 * Title passed to the base class when the layout is set up.
	 */
	private final String TITLE = "客户";
	/** 客户所有人 id name */
	private String tempProprietorNameWithID = "";
	/** 母公司 id name */
	private String tempParentFirmNameWithID = "";

	// view
	private EditText et_c_followup_bg, et_c_followup_end, et_c_name,
			et_c_number, et_c_parent_firm, et_c_prorietor;
	// 数据源
	private ArrayList<String> list;
	// 数据源2（级联使用）
	private ArrayList<ArrayList<String>> list2;

	// 添加对象
	private Client client;

	@Override
	public void setMyContentView(int layout, Context context, String title,
			LinearLayout linearLayout) {
		// The form body is inflated here and handed to the base class, which places it inside its
		// own screen.
		LinearLayout linearLayout_inner = (LinearLayout) layoutInflater
				.inflate(R.layout.client_add, null);
		// 初始化需要传的对象数据
		client = new Client();
		tempProprietorNameWithID = tempParentFirmNameWithID = ""; // picks of a record saved before (保存新增) are not carried on
		// 为添加界面(fragment)配置布局
		super.setMyContentView(R.layout.client_add, this, TITLE,
				linearLayout_inner);
	}

	@Override
	public Object getAddObjectFromView() {
		// 获取view中数据，设置到对象中
		client.setClientID("0");
		client.setClient_follow_up_begin(et_c_followup_bg.getText().toString());
		client.setClient_follow_up_end(et_c_followup_end.getText().toString());
		client.setClient_name(et_c_name.getText().toString());
		client.setClient_number(et_c_number.getText().toString());
		client.setClient_parent_firm(et_c_parent_firm.getText().toString());
		client.setClient_proprietor(et_c_prorietor.getText().toString());
		// Takes the part after the colon, so "name:12" gives "12"; with no pick, the ID looked up
		// in initDataViewLayout from the default owner name stays in place.
		if (!isEmpty(tempProprietorNameWithID))
			client.setClient_proprietorID(tempProprietorNameWithID.split(":")[1]);
		// Without a parent-firm pick, the ID is sent as an empty string.
		if (!isEmpty(tempParentFirmNameWithID))
			client.setClient_parent_firmID(tempParentFirmNameWithID.split(":")[1]);
		else
			client.setClient_parent_firmID("");
		// 配置参数对象，整理增加请求的参数
		params.setClient(client);// 标题头
		params.setType("304");// 表单类型
		params.setDetialData(listAddDet);
		// 返回添加参数对象
		return params;
	}

	@Override
	void initDataViewLayout() {
		et_c_followup_bg = (EditText) findViewById(R.id.et_client_follow_up_begin);
		et_c_followup_end = (EditText) findViewById(R.id.et_client_follow_up_end);
		et_c_name = (EditText) findViewById(R.id.et_client_name);
		et_c_number = (EditText) findViewById(R.id.et_client_number);
		et_c_parent_firm = (EditText) findViewById(R.id.et_client_parent_firm);
		et_c_prorietor = (EditText) findViewById(R.id.et_client_proprietor);
		// 设置默认
		String name = getPreferenceUserName();
		et_c_prorietor.setText(name);
		client.setClient_proprietorID(qureyOperatorID("L_Operator", "_id", name));
		// 设置监听
		et_c_prorietor.setOnClickListener(this);
		et_c_parent_firm.setOnClickListener(this);
		et_c_followup_bg.setOnClickListener(this);
		et_c_followup_end.setOnClickListener(this);
		// 不可编辑
		et_c_prorietor.setFocusable(false);
		et_c_parent_firm.setFocusable(false);
		et_c_followup_bg.setFocusable(false);
		et_c_followup_end.setFocusable(false);
		
	}

	@Override
	public void onClick(View v) {
		// isClicked is set before a picker opens, so further taps are ignored until it is cleared
		// outside this class.
		if(isClicked){
			return;
		}
		switch (v.getId()) {
		case R.id.et_client_proprietor:// 客户所有人
			isClicked = true;
			list = queryNameWithID("L_Operator", "name", "_id");
			select_one_dimension_data(list, "客户所有人", et_c_prorietor.getText().toString());
			// The flag values 1, 5, 6 and 7 must match the cases in refreshView, which reads the
			// picker result for that field.
			viewflag = 1;
			break;
		case R.id.et_client_follow_up_begin:// 继续跟进开始
			isClicked = true;
			selectDate("起始时间", et_c_followup_bg.getText().toString());
			viewflag = 5;
			break;
		case R.id.et_client_follow_up_end:// 继续跟进结束
			isClicked = true;
			selectDate("结束时间", et_c_followup_end.getText().toString());
			viewflag = 6;
			break;
		case R.id.et_client_parent_firm:// 上级
			isClicked = true;
			select_one_dimension_data(queryNameWithID("L_Client", "name", "_id"), "母公司", et_c_parent_firm.getText().toString());
			viewflag = 7;
			break;
		default:
			break;
		}
		// Every click that passes the guard also reaches the base class handler, including ids not
		// handled here.
		super.onClick(v);
	}

	@Override
	public void refreshView() {
		text = "";
		switch (viewflag) {
		case 1:// 客户所有人 选择 -> 文本 : ID
			tempProprietorNameWithID = get_one_dimension_data();
			// An empty pick leaves the displayed owner unchanged, while tempProprietorNameWithID
			// still takes the empty value.
			if(!isEmpty(tempProprietorNameWithID))
				et_c_prorietor.setText(tempProprietorNameWithID.split(":")[0]);
			break;
		case 5:// 开始继续跟进日期
			text = getDate();
			// A start date later than a filled-in end date is rejected: a toast is shown and the
			// start field is cleared.
			if (!"".equals(et_c_followup_end.getText().toString().trim())) {
				if (stc.compareDate(text, et_c_followup_end.getText().toString()
						.trim()) > 0) {
					shortToastTip("开始时间不能大于结束时间");
					text = "";
				}
			}
			et_c_followup_bg.setText(text);
			break;
		case 6:// 结束继续跟进日期
			text = getDate().toString();
			// Mirrors the start check: an end date earlier than a filled-in start date clears the
			// end field.
			if (!("".equals(et_c_followup_bg.getText().toString().trim()))) {
				if (stc.compareDate(text,
						et_c_followup_bg.getText().toString().trim()) < 0) {
					shortToastTip("结束时间不能小于开始时间");
					text = "";
				}
			}
			et_c_followup_end.setText(text);
			break;
		case 7:// 母公司
			tempParentFirmNameWithID = get_one_dimension_data();
			if(!isEmpty(tempParentFirmNameWithID))
				et_c_parent_firm.setText(tempParentFirmNameWithID.split(":")[0]);
			break;
		}
		// Clearing the flag keeps a later refresh from writing a stale pick into the same field.
		viewflag = 0;
		text = "";
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves touch events unconsumed, so the click listeners still fire.
		return false;
	}

	@Override
	void setDataToView() {
		if (null != data) {
			// The first module entry is treated as a Client; the owner field is not set here and
			// keeps its default.
			client = (Client) data.getModule()[0];
			if (null != client) {
				et_c_followup_bg.setText(client.getClient_follow_up_begin());
				et_c_followup_end.setText(client.getClient_follow_up_end());
				et_c_name.setText(client.getClient_name());
				et_c_number.setText(client.getClient_number());
				et_c_parent_firm.setText(client.getClient_parent_firm());
			}
		}
	}

	/** 
	 * 过滤/验证：客户所有人、客户名称是否有数据
	 * 
	 */
	@Override
	boolean isDataIntegrited() {
		boolean isDataIntegrited = false;
		// Fields are checked in order, owner then name, and only the first empty one gets focus
		// and a toast.
		if (isEmpty(et_c_prorietor.getText().toString())) {
			et_c_prorietor.requestFocus();
			shortToastTip("请您选择客户所有人");
		} else if (isEmpty(et_c_name.getText().toString())) {
			et_c_name.requestFocus();
			shortToastTip("请您录入客户名称");
		}else isDataIntegrited = true;
		return isDataIntegrited;
	}

	@Override
	void setItemNOToList() {
	}

}
