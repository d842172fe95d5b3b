/*
 * Shows six balance fields, initial and current values for Rec, Pay and His, inside the inherited
 * contentView. onCreate inflates them and then sets whether they can take focus from the inherited
 * writeFlag. This class fills in no values and does nothing on an info change.
 */
package com.minoto.sdandroidcrm.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.minoto.sdandroidcrm.R;

/**
 * 应收账款信息
 * 
 */
public class Business_Customer_Info_RecAndPay extends
		Business_Base_Info_ItemsActivity {
	private EditText initalRecBalanceET;
	private EditText initalPayBalanceET;
	private EditText initalHisBalanceET;
	private EditText currentRecBalanceET;
	private EditText currentPayBalanceET;
	private EditText currentHisBalanceET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setWritableOrNot, which uses the fields this call assigns.
		initView(); // 初始化组件
		setWritableOrNot(writeFlag);
	}

	/**
	 * 初始化组件
	 */
	public void initView() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.business_detail_client_recandpay, null);
		LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		contentView.addView(layout, pms);

		initalRecBalanceET = (EditText) layout
				.findViewById(R.id.initalRecBalanceET);
		initalPayBalanceET = (EditText) layout
				.findViewById(R.id.initalPayBalanceET);
		initalHisBalanceET = (EditText) layout
				.findViewById(R.id.initalHisBalanceET);

		currentRecBalanceET = (EditText) layout
				.findViewById(R.id.currentRecBalanceET);
		currentPayBalanceET = (EditText) layout
				.findViewById(R.id.currentPayBalanceET);
		currentHisBalanceET = (EditText) layout
				.findViewById(R.id.currentHisBalanceET);
	}

	/**
	 * 设置EditText是否可获取焦点
	 */
	public void setWritableOrNot(boolean flag) {
		initalRecBalanceET.setFocusable(flag);
		initalPayBalanceET.setFocusable(flag);
		initalHisBalanceET.setFocusable(flag);

		currentRecBalanceET.setFocusable(flag);
		currentPayBalanceET.setFocusable(flag);
		currentHisBalanceET.setFocusable(flag);
	}

	@Override
	protected void aboutInfoChange(int flag) {
	}

}
