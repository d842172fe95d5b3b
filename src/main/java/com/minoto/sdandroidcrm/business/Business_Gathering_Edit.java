/*
 * Lets the user view and edit one receipt (收款单) record. initView inflates the form, and
 * displayData fills it from the base class's masterData map. Picker fields call onClick, which
 * opens a chooser and records which field it was in viewflag; refreshView later copies the chosen
 * "name:id" value into that field and its ID. isPass checks the required fields and copies every
 * field's text into instance variables. initParams and getResult then build a Receipt from those
 * values, and getResult also sends it to the server and reports the result.
 */
package com.minoto.sdandroidcrm.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.Receipt;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 收款单
 */
public class Business_Gathering_Edit extends BaseEditActivity{
	
	/**
	 * Tells refreshView which picker was opened last: 1 owner, 2 client, 3 payment way, 4 account,
	 * 5 date. onClick sets it, so refreshView must not run for a field before that field's click.
	 */
	private int viewflag;
	/**
	 * The user fills these through pickers rather than by typing; they respond to taps only while
	 * setWritable has attached the click listener.
	 */
	private TextView gathering_owner_et,gathering_number_et,
					 gathering_client_et,gathering_date_et,
					 gathering_way_et,gathering_account_et;//所有人、编号、客户、日期、收款方式、收款账户
	private EditText gatherring_theme_et,gathering_money_et,gathering_invoice_et;//主题、收款金额、发票号
	
	/**
	 * Raw picker results in the form "name:id", before they are split.
	 */
	private String tempOwnerID = "",tempClientID = "",tempWayID = "",tempAccountID = "";
	/**
	 * Each ID stays empty until the user picks a value; while empty, the Receipt builders fall
	 * back to the ID stored in masterData.
	 */
	private String ownerID = "", clientID = "", wayID = "", accountID = "";//所有人ID、客户ID、收款方式ID、收款账户ID
	private String ownerName = "", code = "", name = "";//所有人、编号、主题 
	private String clientName = "";//客户
	private String billDate = "", amount = "";//收款日期、收款金额
	private String payTypeName = "";//收款方式
	private String accountName = "";//收款账户
	private String noteNo = "";//发票号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	//设置控件可写
	@Override
	protected void setWritable() {
		// Typed fields become editable, and picker fields route taps to onClick in this class.
		setWritableOrNot(true);
		gathering_owner_et.setOnClickListener(this);
		gathering_client_et.setOnClickListener(this);
		gathering_way_et.setOnClickListener(this);
		gathering_account_et.setOnClickListener(this);
		gathering_date_et.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		titleTV.setText("收款单");
		
		// The inflated form is appended to contentLayout and fills it. The local variable named
		// View hides the View class name inside this method.
		LinearLayout View = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.business_gathering_layout, null);
		LinearLayout.LayoutParams layoutPms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		contentLayout.addView(View, layoutPms);
		
		gathering_owner_et = (TextView)View.findViewById(R.id.b_gathering_owner_et);//所有人
		gathering_number_et = (TextView)View.findViewById(R.id.b_gathering_number_et);//编号
		gatherring_theme_et = (EditText)View.findViewById(R.id.b_gathering_theme_et);
		gathering_client_et = (TextView)View.findViewById(R.id.b_gathering_client_et);//客户
		gathering_date_et = (TextView)View.findViewById(R.id.b_gathering_date_et);//收款日期
		gathering_money_et = (EditText)View.findViewById(R.id.b_gathering_money_et);//收款金额
		gathering_way_et = (TextView)View.findViewById(R.id.b_gathering_way_et);//收款方式
		gathering_account_et = (TextView)View.findViewById(R.id.b_gathering_account_et);//收款账户
		gathering_invoice_et = (EditText)View.findViewById(R.id.b_gathering_invoiceno_et);//发票号
 	}

	//设置控件不可写
	@Override
	protected void setUnwritable() {
		setWritableOrNot(false);
		// A null listener stops picker dialogs from opening while the form is read-only.
		gathering_owner_et.setOnClickListener(null);
		gathering_client_et.setOnClickListener(null);
		gathering_way_et.setOnClickListener(null);
		gathering_account_et.setOnClickListener(null);
		gathering_date_et.setOnClickListener(null);
	}
	
	private void setWritableOrNot(boolean flag) {
		gatherring_theme_et.setEnabled(flag);
		gathering_money_et.setEnabled(flag);
		gathering_invoice_et.setEnabled(flag);
	}

	//判断输入参数正确
	private boolean isPass() {
		
		// Stays false unless every check passes; only the first empty required field is reported.
		boolean temp = false;
		
		//获取信息
		ownerName = gathering_owner_et.getText().toString();//所有人
		code = gathering_number_et.getText().toString();//编号
		name = gatherring_theme_et.getText().toString();//主题
		clientName = gathering_client_et.getText().toString();//客户
		billDate = gathering_date_et.getText().toString();//收款日期
		amount = gathering_money_et.getText().toString();//收款金额
		payTypeName = gathering_way_et.getText().toString();//收款方式
		accountName = gathering_account_et.getText().toString();//收款账户
		noteNo = gathering_invoice_et.getText().toString();//发票号
		
		// Fields are checked in order: owner, theme, client, date, amount, way, account. Code and
		// invoice number may be empty.
		if (ownerName == null || ownerName.equals("")){//所有人

			shortToastTip("所有人不能为空！");
			
		}else{
			if (name == null || name.equals("")){//主题
			
				shortToastTip("主题不能为空！");
				
			}else{
				if (clientName == null || clientName.equals("")){//客户
				
					shortToastTip("客户不能为空！");
					
				}else{
					if (billDate == null || billDate.equals("")){//收款日期
					
						shortToastTip("收款日期不能为空！");
						
					}else{
						if (amount == null || amount.equals("")){//收款金额
						
							shortToastTip("收款金额不能为空！");
							
						}else{
							if (payTypeName == null || payTypeName.equals("")){//收款方式
								
								shortToastTip("收款方式不能为空！");
								
							}else{
								if (accountName == null || accountName.equals("")){//收款账户
									
									shortToastTip("收款账户不能为空！");
									
								}else{
									temp = true;
								}
							}
						}
					}
				}
			}
		}
		return temp;
	}
	
	@Override
	protected void initParams(Params params) {
		if (isPass()){
			// params is filled only when validation passes; otherwise it is left unchanged.
			Receipt gathering = new Receipt();
			gathering.setReceiptID(businessId);
			// A freshly picked ID takes priority. Otherwise the record's stored ID is kept: ID
			// keys Field1, 5, 9 and 11 sit beside the name keys Field2, 6, 10 and 12 that
			// displayData shows.
			if (ownerID != null && !ownerID.equals("")){//所有人ID
				
				gathering.setRe_proprietorID(ownerID);
				
			}else{
				gathering.setRe_proprietorID(masterData.get("Field1"));//所有人ID
			}
			gathering.setRe_proprietor(ownerName);//所有人
			gathering.setRe_serial_number(code);//编号
			gathering.setRe_theme(name);//主题
			
			if (clientID != null && !clientID.equals("")){//客户ID

				gathering.setRe_clientID(clientID);
				
			}else{
				gathering.setRe_clientID(masterData.get("Field5"));//客户ID
			}
			gathering.setRe_client(clientName);//客户
			gathering.setRe_date(billDate);//收款日期
			gathering.setRe_sum(amount);//收款金额
			
			if (wayID != null && !wayID.equals("")){//收款方式ID

				gathering.setRe_wayID(wayID);
				
			}else{
				gathering.setRe_wayID(masterData.get("Field9"));//收款方式ID
			}
			gathering.setRe_way(payTypeName);//收款方式
			
			if (accountID != null && !accountID.equals("")){//收款账户ID

				gathering.setRe_accountID(accountID);
				
			}else{
				gathering.setRe_accountID(masterData.get("Field11"));//收款账户ID
			}
			gathering.setRe_account(accountName);//收款账户
			
			gathering.setRe_invoice_id(noteNo);//发票号
			
			params.setReceipt(gathering);
		}
	}
	
	//显示内容
	@Override
	void displayData() {
		
		// With no masterData, the form keeps its freshly inflated contents.
		if (masterData != null){
			gathering_owner_et.setText(masterData.get("Field2"));//所有人
			gathering_number_et.setText(masterData.get("Field3"));//编号
			gatherring_theme_et.setText(masterData.get("Field4"));//主题
			gathering_client_et.setText(masterData.get("Field6"));//客户
			gathering_date_et.setText(masterData.get("Field7"));//收款日期
			gathering_money_et.setText(masterData.get("Field8"));//收款金额
			gathering_way_et.setText(masterData.get("Field10"));//收款方式
			gathering_account_et.setText(masterData.get("Field12"));//收款账户
			gathering_invoice_et.setText(masterData.get("Field13"));//发票号
		}
	}
	
	//刷新界面
	@Override
	void refreshView() {
		switch(viewflag){
			case 1:
				// The picker result is split at ':'. For "Cash:3", the field shows "Cash" and the
				// ID becomes "3". An empty result leaves both the text and the previous ID
				// unchanged.
				tempOwnerID = get_one_dimension_data();
				if (isEmpty(tempOwnerID)){
					
				}else{
					gathering_owner_et.setText(tempOwnerID.split(":")[0]);//所有人
					ownerID = tempOwnerID.split(":")[1];//所有人ID
				}
				break;
			case 2:
				tempClientID = get_one_dimension_data();
				if (isEmpty(tempClientID)){
					
				}else{
					gathering_client_et.setText(tempClientID.split(":")[0]);//客户
					clientID = tempClientID.split(":")[1];//客户ID
				}
				break;
			case 3:
				tempWayID = get_one_dimension_data();
				if (isEmpty(tempWayID)){
					
				}else{
					gathering_way_et.setText(tempWayID.split(":")[0]);//收款方式
					wayID = tempWayID.split(":")[1];//收款方式ID
				}
				break;
			case 4:
				tempAccountID = get_one_dimension_data();
				if (isEmpty(tempAccountID)){
					
				}else{
					gathering_account_et.setText(tempAccountID.split(":")[0]);//收款账户
					accountID = tempAccountID.split(":")[1];//收款账户ID
				}
				break;
			case 5:
				// The date needs no ID; the picker's string is shown as it is.
				String temp = getDate();
				gathering_date_et.setText(temp);//收款日期
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first; the switch below reacts only to this form's picker ids.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.b_gathering_owner_et://所有人
			
				// The chooser lists name and _id from the L_Operator table, with the current text
				// passed along. viewflag is set here so the next refreshView updates the owner
				// field.
				select_one_dimension_data(queryNameWithID("L_Operator", "name", "_id"),"所有人",gathering_owner_et.getText().toString());
				
				viewflag = 1;
				break;
			case R.id.b_gathering_client_et://客户
			
				select_one_dimension_data(queryNameWithID("L_Client", "name", "_id"),"客户",gathering_client_et.getText().toString());
				
				viewflag = 2;
				break;
			case R.id.b_gathering_date_et://收款日期
			
				// The date chooser gets the current date text, and viewflag 5 sends its result to
				// the date field.
				selectDate("收款时间", gathering_date_et.getText().toString());
				
				viewflag = 5;
				break;
			case R.id.b_gathering_way_et://收款方式
			
				// Payment ways come from L_PayType; viewflag 3 routes the result.
				select_one_dimension_data(queryNameWithID("L_PayType", "name", "_id"),"收款方式",gathering_way_et.getText().toString());
				
				viewflag = 3;
				break;
			case R.id.b_gathering_account_et://收款账户
			
				// Accounts come from L_Account; viewflag 4 routes the result.
				select_one_dimension_data(queryNameWithID("L_Account", "name", "_id"),"收款账户",gathering_account_et.getText().toString());
				
				viewflag = 4;
				break;
			default:
				break;
		}
	}

	@Override
	protected boolean getResult() {
		boolean result = false;		
		if (isPass()){

			// The previous request and response are cleared so a failed call below leaves
			// responseData null instead of reusing an old reply.
			if (paramsBase != null){
				paramsBase = null;
			}
			if (responseData != null){
				responseData = null;
			}
			
			// The request carries updateType, and the Receipt is assembled with the same fallback
			// rules as initParams.
			paramsBase = new Params();
			paramsBase.setType(updateType);
			Receipt gathering = new Receipt();
			gathering.setReceiptID(businessId);
			if (ownerID != null && !ownerID.equals("")){//所有人ID
				
				gathering.setRe_proprietorID(ownerID);
				
			}else{
				gathering.setRe_proprietorID(masterData.get("Field1"));//所有人ID
			}
			gathering.setRe_proprietor(ownerName);//所有人
			gathering.setRe_serial_number(code);//编号
			gathering.setRe_theme(name);//主题
			
			if (clientID != null && !clientID.equals("")){//客户ID

				gathering.setRe_clientID(clientID);
				
			}else{
				gathering.setRe_clientID(masterData.get("Field5"));//客户ID
			}
			gathering.setRe_client(clientName);//客户
			gathering.setRe_date(billDate);//收款日期
			gathering.setRe_sum(amount);//收款金额
			
			if (wayID != null && !wayID.equals("")){//收款方式ID

				gathering.setRe_wayID(wayID);
				
			}else{
				gathering.setRe_wayID(masterData.get("Field9"));//收款方式ID
			}
			gathering.setRe_way(payTypeName);//收款方式
			
			if (accountID != null && !accountID.equals("")){//收款账户ID

				gathering.setRe_accountID(accountID);
				
			}else{
				gathering.setRe_accountID(masterData.get("Field11"));//收款账户ID
			}
			gathering.setRe_account(accountName);//收款账户
			
			gathering.setRe_invoice_id(noteNo);//发票号
			
			paramsBase.setReceipt(gathering);
			
			//服务器返回的xml
			String responseMsg = "";
			try {
				// Network and parse errors are only printed; responseData then stays null, so the
				// failure branch below runs.
				responseMsg = Request.sendRequestAndGetResponseXML(this, paramsBase);
				//解析xml
				responseData = XMLUtils.parseResponseXML(new ByteArrayInputStream(responseMsg.getBytes()));
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			
			// Success requires a parsed response with no error message. An empty error string
			// gives the generic failure toast, and a non-empty one is shown to the user as it is.
			if (responseData != null && responseData.getErrorMSG() == null){
				result = true;
				Toast.makeText(this, "修改数据成功", Toast.LENGTH_LONG).show();
			}else{
				if (responseData == null || responseData.getErrorMSG().equals("")){
					result = false;
					Toast.makeText(this, "修改数据失败", Toast.LENGTH_LONG).show();
				}else{
					result = false;
					Toast.makeText(this, responseData.getErrorMSG(), Toast.LENGTH_LONG).show();
				}
			}
		}
		// Also false when isPass fails; isPass has already shown a toast for the missing field.
		return result;
	}
}
