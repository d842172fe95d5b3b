/*
 * Builds a new receipt (收款单) form on top of BaseAddActivity. setMyContentView inflates the form
 * and starts a fresh Receipt, and initDataViewLayout then binds the fields, makes the logged-in
 * operator the default owner and makes the picker fields respond to taps only. Tapping a picker
 * field opens a list or date chooser and records the target in viewflag. refreshView later puts
 * the chosen "name:id" string back into that field and keeps it in a temp field. isDataIntegrited
 * checks the required fields in order, and getAddObjectFromView copies the text, plus the ids
 * split from those temp strings, into the Receipt and hands it on in params with type "309".
 */
package com.minoto.sdandroidcrm.schedule;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Receipt;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 新增收款单
 * 
 * */
public class ReceiptAddActivity extends BaseAddActivity {
	/**
	 * The record being filled in. A new instance is made each time setMyContentView runs, and
	 * initDataViewLayout gives it the default owner id.
	 */
	private Receipt receipt;
	private final String TITLE = "收款单";
	private EditText et_rp_account, et_rp_client, et_rp_contract_id,
			et_rp_date, et_rp_invoice_id, et_rp_proprietor, et_rp_sum,
			et_rp_way, et_rp_remark, et_rp_theme;
	/**
	 * Each holds the raw picker result for one field as "name:id". The part before the first colon
	 * is shown in the field, and the part after it becomes the record's id. They stay null until
	 * the user picks, and while null, getAddObjectFromView skips the matching id setter.
	 */
	private String tempAccountNameWithID, tempClientNameWithID,
			tempProprietorNameWithID, tempWayNameWithID;

	@Override
	public void setMyContentView(int resID, Context context, String title,
			LinearLayout layout) {
		// The passed layout is replaced with the inflated receipt form, and the resID, context and
		// title passed to the base are this class's own values, not the arguments.
		layout = (LinearLayout) layoutInflater
				.inflate(R.layout.receipt_add, null);
		receipt = new Receipt();
		tempAccountNameWithID = tempClientNameWithID = tempProprietorNameWithID = tempWayNameWithID = null; // picks of a record saved before (保存新增) are not carried on
		super.setMyContentView(R.layout.receipt_add, this, TITLE, layout);
	}

	@Override
	void initDataViewLayout() {
		et_rp_account = (EditText) findViewById(R.id.et_rp_account);// 收款账户
		et_rp_client = (EditText) findViewById(R.id.et_rp_client);// 客户
		et_rp_contract_id = (EditText) findViewById(R.id.et_rp_contract_id);// 合同编号
		et_rp_date = (EditText) findViewById(R.id.et_rp_date);// 收款日期
		et_rp_invoice_id = (EditText) findViewById(R.id.et_rp_invoice_id);// 发票编号
		et_rp_proprietor = (EditText) findViewById(R.id.et_rp_proprietor);// 所有人
		et_rp_sum = (EditText) findViewById(R.id.et_rp_sum);// 收款金额
		et_rp_way = (EditText) findViewById(R.id.et_rp_way);// 收款方式
		et_rp_theme = (EditText) findViewById(R.id.et_rp_theme);// 收款主题

		/* 初始化 */
		String operatorname = getPreferenceUserName();
		et_rp_proprietor.setText(operatorname);
		// If the user later picks another owner, getAddObjectFromView overwrites this id with the
		// one from tempProprietorNameWithID.
		receipt.setRe_proprietorID(qureyOperatorID("L_Operator", "_id",
				operatorname));// 所有人默认是操作人

		/* 监听 */
		et_rp_account.setOnClickListener(this);
		et_rp_client.setOnClickListener(this);
		et_rp_contract_id.setOnClickListener(this);
		et_rp_date.setOnClickListener(this);
		et_rp_way.setOnClickListener(this);
		et_rp_proprietor.setOnClickListener(this);

		// Without focus, a tap goes to the click listener instead of the keyboard, so these values
		// can only come from the choosers.
		et_rp_account.setFocusable(false);
		et_rp_client.setFocusable(false);
		et_rp_contract_id.setFocusable(false);
		et_rp_date.setFocusable(false);
		et_rp_way.setFocusable(false);
		et_rp_proprietor.setFocusable(false);

	}

	@Override
	public Object getAddObjectFromView() {
		try {
			// Picked fields hold only the name half here. The ids are set further down.
			receipt.setRe_account(et_rp_account.getText().toString());
			receipt.setRe_client(et_rp_client.getText().toString());
			receipt.setRe_contract_id(et_rp_contract_id.getText().toString());
			receipt.setRe_date(et_rp_date.getText().toString());
			receipt.setRe_invoice_id(et_rp_invoice_id.getText().toString());
			receipt.setRe_proprietor(et_rp_proprietor.getText().toString());
			// new BigDecimal throws on text such as "abc". In that case the catch below prints the
			// error, and the remaining setters, setReceipt and setType are skipped. Rounding is
			// half-up, so "12.345" becomes 12.35 and "7" becomes 7.00.
			BigDecimal bigDecimal = new BigDecimal(et_rp_sum.getText()
					.toString()).setScale(2, BigDecimal.ROUND_HALF_UP);// 四舍五入保留两位小数位
			NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
			nf.setMinimumFractionDigits(2);
			nf.setMaximumFractionDigits(2);
			nf.setGroupingUsed(false);
			// The stored sum is the scaled value's string, for example "7.00".
			receipt.setRe_sum(bigDecimal.toString());
			receipt.setRe_way(et_rp_way.getText().toString());
			receipt.setRe_theme(et_rp_theme.getText().toString());

			// split(":")[1] takes the text after the first colon, so "Cash:3" yields "3".
			if (!isEmpty(tempAccountNameWithID))
				receipt.setRe_accountID(tempAccountNameWithID.split(":")[1]);
			if (!isEmpty(tempClientNameWithID))
				receipt.setRe_clientID(tempClientNameWithID.split(":")[1]);
			// Replaces the default owner id from initDataViewLayout only when an owner was picked.
			if (!isEmpty(tempProprietorNameWithID))
				receipt.setRe_proprietorID(tempProprietorNameWithID
						.split(":")[1]);
			if (!isEmpty(tempWayNameWithID))
				receipt.setRe_wayID(tempWayNameWithID.split(":")[1]);

			// params is the base-class object that is returned; the receipt rides in it with type
			// "309".
			params.setReceipt(receipt);
			params.setType("309");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return params;
	}

	@Override
	boolean isDataIntegrited() {
		// The checks stop at the first failure, focus that field and show its message. The method
		// returns true only when all of them pass. Account, client, theme, date, owner and sum
		// must be non-blank after trimming, the sum must parse, and a payment way must be set.
		boolean bl = false;
		if (isEmpty(et_rp_account.getText().toString().trim())) {
			et_rp_account.requestFocus();
			Toast.makeText(ReceiptAddActivity.this, "请选择收款账户",
					Toast.LENGTH_SHORT).show();
		} else if (isEmpty(et_rp_client.getText().toString().trim())) {
			et_rp_client.requestFocus();
			Toast.makeText(ReceiptAddActivity.this, "请选择客户",
					Toast.LENGTH_SHORT).show();
		} else if (isEmpty(et_rp_theme.getText().toString().trim())) {
			et_rp_theme.requestFocus();
			Toast.makeText(ReceiptAddActivity.this, "请输入主题",
					Toast.LENGTH_SHORT).show();
		} else if (isEmpty(et_rp_date.getText().toString().trim())) {
			et_rp_date.requestFocus();
			Toast.makeText(ReceiptAddActivity.this, "请选择收款日期",
					Toast.LENGTH_SHORT).show();
		} else if (isEmpty(et_rp_proprietor.getText().toString().trim())) {
			et_rp_proprietor.requestFocus();
			Toast.makeText(ReceiptAddActivity.this, "请选择所有人",
					Toast.LENGTH_SHORT).show();
		} else if (isEmpty(et_rp_sum.getText().toString().trim())) {
			et_rp_sum.requestFocus();
			Toast.makeText(ReceiptAddActivity.this, "请填写收款金额",
					Toast.LENGTH_SHORT).show();
		} else if (!isNumber(et_rp_sum.getText().toString())) {
			et_rp_sum.requestFocus();
			Toast.makeText(ReceiptAddActivity.this, "请填写正确的收款金额",
					Toast.LENGTH_SHORT).show();
		} else if (isEmpty(et_rp_way.getText().toString().trim())) {
			et_rp_way.requestFocus();
			Toast.makeText(ReceiptAddActivity.this, "请选择收款方式",
					Toast.LENGTH_SHORT).show();
		} else
			bl = true;
		return bl;
	}

	/**
	 * True only when BigDecimal accepts the whole string, for example "12.5", "-3" or "1e2". It is
	 * false for "12,5" or "abc".
	 */
	private boolean isNumber(String s) {
		try {
			new BigDecimal(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	void setItemNOToList() {

	}

	@Override
	public void onClick(View v) {
		// Every branch is guarded by the shared isClicked flag, so a second tap opens nothing
		// while a chooser is up. Each branch records its target in viewflag, and those values must
		// match the cases in refreshView. The contract id field matches no case here.
		switch (v.getId()) {

		case R.id.et_rp_account:
			if (!isClicked) {
				isClicked = true;
				ArrayList<String> dataList = queryNameWithID("L_Account",
						"name", "_id");
				select_one_dimension_data(dataList, "收款账户",
						et_rp_account.getText().toString());
				// Flag values: 1 account, 2 client, 4 date, 5 way, 6 owner.
				viewflag = 1;
			}
			break;
		case R.id.et_rp_client:
			if (!isClicked) {
				isClicked = true;
				ArrayList<String> dataList = queryNameWithID("L_Client", "name",
						"_id");
				select_one_dimension_data(dataList, "客户",
						et_rp_client.getText().toString());
				viewflag = 2;
			}
			break;
		case R.id.et_rp_date:
			if (!isClicked) {
				isClicked = true;
				selectDate("收款时间", et_rp_date.getText().toString());
				viewflag = 4;
			}
			break;
		case R.id.et_rp_way:
			if (!isClicked) {
				isClicked = true;
				ArrayList<String> dataList = queryNameWithID("L_PayType",
						"name", "_id");
				select_one_dimension_data(dataList, "收款方式",
						et_rp_way.getText().toString());
				viewflag = 5;
			}
			break;
		case R.id.et_rp_proprietor:
			if (!isClicked) {
				isClicked = true;
				ArrayList<String> dataList = queryNameWithID("L_Operator",
						"name", "_id");
				select_one_dimension_data(dataList, "所有人",
						et_rp_proprietor.getText().toString());
				viewflag = 6;
			}
			break;
		default:
			break;
		}

		// The base class still handles every click after the switch, including ones matched here.
		super.onClick(v);
	}

	@Override
	public void refreshView() {
		// Acts on the viewflag set by the last tap. The picked string is kept whole and only its
		// name half is shown, so "Cash:3" shows "Cash". An empty pick still replaces the temp
		// field but leaves the shown text unchanged.
		switch (viewflag) {
		case 1:
			tempAccountNameWithID = get_one_dimension_data();
			if (!isEmpty(tempAccountNameWithID))
				et_rp_account.setText(tempAccountNameWithID.split(":")[0]);
			break;
		case 2:
			tempClientNameWithID = get_one_dimension_data();
			if (!isEmpty(tempClientNameWithID))
				et_rp_client.setText(tempClientNameWithID.split(":")[0]);
			break;
		case 4:
			// text is a base-class field, and it is cleared to "" after every call.
			text = getDate();
			et_rp_date.setText(text);
			break;
		case 5:
			tempWayNameWithID = get_one_dimension_data();
			if (!isEmpty(tempWayNameWithID))
				et_rp_way.setText(tempWayNameWithID.split(":")[0]);
			break;
		case 6:
			tempProprietorNameWithID = get_one_dimension_data();
			if (!isEmpty(tempProprietorNameWithID))
				et_rp_proprietor.setText(tempProprietorNameWithID.split(":")[0]);
			break;

		default:
			break;
		}
		text = "";
	}

	@Override
	void setDataToView() {
		// Copies the receipt back into the form fields. The theme is not among them.
		et_rp_account.setText(receipt.getRe_account());
		et_rp_client.setText(receipt.getRe_client());
		et_rp_contract_id.setText(receipt.getRe_contract_id());
		et_rp_date.setText(receipt.getRe_date());
		et_rp_invoice_id.setText(receipt.getRe_invoice_id());
		et_rp_proprietor.setText(receipt.getRe_proprietor());
		et_rp_remark.setText(receipt.getRe_remark());
		et_rp_sum.setText(receipt.getRe_sum());
		et_rp_way.setText(receipt.getRe_way());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch for the view's own handling.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		}
		return false;
	}
}
