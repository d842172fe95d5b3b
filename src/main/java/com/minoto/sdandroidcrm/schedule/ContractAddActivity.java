/*
 * Collects a new sales contract: it fills the header fields with defaults, lets the user choose
 * the owner and client from single-dimension lists and the dates from a picker, and keeps a
 * product list that is edited in a detail activity. Choosing follows one pattern: onClick records
 * viewflag and opens a selector, and refreshView later reads the choice back into the field that
 * viewflag names. The isClicked flag blocks a second selector or activity until onActivityResult
 * clears it. On save, getAddObjectFromView copies the fields and lists into contract, numbers the
 * products and returns params for the base class.
 */
package com.minoto.sdandroidcrm.schedule;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.adapter.List_adapter;
import com.minoto.sdandroidcrm.domain.Contract;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ContractAddActivity extends BaseAddActivity
		implements View.OnTouchListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
	

	private EditText et_ctr_proprietor; //合同所有人
	private EditText et_ctr_client; //客户
	private EditText et_ctr_theme;  //主题
	private EditText et_ctr_client_state; //状态
	private EditText et_ctr_begin_date; //开始日期
	private EditText et_ctr_end_date; //结束日期
	private List_adapter adapterProduct;
	private List_adapter adapterProvision;
	private Contract contract;
	private ListView lv_product;
	private ListView lv_provision;
	private ArrayList<Object> list_product;
	private ArrayList<Object> list_provision;
	private ArrayList<Object> list_sign;
	private Intent intent;
	/**
	 * Marks which selector is open (1 owner, 2 client, 5 start date, 6 end date), so refreshView
	 * knows which field the returned value belongs to.
	 */
	private int viewflag;
	private final int RQC_PRODUCT_ADD=100,RQC_PROVISION_ADD=101,RQC_SIGN_ADD=102;
	/**
	 * All three result codes equal 200, so a resultCode of 200 cannot tell product, provision and
	 * sign results apart; the branches below split on requestCode instead.
	 */
	private final int RSC_PRODUCT=200,RSC_PROVISION=200,RSC_SIGN=200;
	private final int RQC_PROJECT_PRODUCT = 121;//项目分解的请求码
	private String tabId; //tabhost ID
	private TabHost tabhost;
	private final String TITLE = "销售合同";
	private Contract.Contract_Product contract_Product;
	private Contract.Contract_Provision contract_Provision;
	private Contract.Contract_Sign contract_Sign;
	/**
	 * Both use Locale.US, so the decimal separator is always a dot, and grouping is off. nf2
	 * always shows two decimals (1234.5 becomes "1234.50"); nf28 shows two to eight (0.123456789
	 * becomes "0.12345679").
	 */
	private NumberFormat nf2, nf28;
	private EditText et_ctr_sign_client; //签订人--客户
	private EditText et_ctr_sign_prof; //职务
	private EditText et_ctr_sign_date; //签订日期
	private EditText et_ctr_sign_company;//签订人--公司
	private EditText et_sign_company_date; //签订日期--公司
	/**
	 * Holds the selector result as "name:id". It stays empty until the user picks, and only a
	 * non-empty value overrides the id stored when the screen opened.
	 */
	private String tempProprietorNameWithID = "";  //临时 合同所有人
	private String tempClientNameWithID = "";  //临时 所属客户
	/**
	 * A RQCDELETE request that returns RSCDELETEYES is the only case that removes the product at
	 * position; any other result leaves the list as it is.
	 */
	private final int RQCDELETE = 55, RSCDELETEYES = 77, RSCDELETENO = 88;

	@Override
	public void setMyContentView(int layoutResourceId, Context context,
			String title, LinearLayout ll_layout_body) {
		ll_layout_body = (LinearLayout) layoutInflater.inflate(R.layout.contract_add, null);
		// Starts a fresh Contract each time the layout is built, so no field or list from an
		// earlier record carries over.
		contract = new Contract();
		tempProprietorNameWithID = tempClientNameWithID = ""; // picks of a record saved before (保存新增) are not carried on
	    nf2 = NumberFormat.getNumberInstance(Locale.US); 
		nf28 = NumberFormat.getNumberInstance(Locale.US);
		nf2.setMinimumFractionDigits(2);
		nf2.setMaximumFractionDigits(2);
		nf28.setMinimumFractionDigits(2);
		nf28.setMaximumFractionDigits(8);
		nf2.setGroupingUsed(false); // 不使用分组

		nf28.setGroupingUsed(false); // 不使用分组
		super.setMyContentView(R.layout.contract_add, this, TITLE, ll_layout_body);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ArrayList<Object> listtemp = null;
		if(requestCode == this.RSC_PRODUCT || resultCode == this.RSC_PRODUCT ||  resultCode == this.RSC_PROVISION){
			if (data != null) {
				// The detail activity returns the whole product list as a Serializable under
				// "OBJECT" inside the "BUNDLE" extra.
				Serializable object = data.getBundleExtra("BUNDLE").getSerializable("OBJECT");
				listtemp = new ArrayList<Object>();
				listtemp = (ArrayList<Object>) object;
			}
			if(requestCode==this.RQC_PRODUCT_ADD){
				// The list is cleared and refilled rather than replaced, so list_product stays the
				// same object that was handed to adapterProduct in initDataViewLayout.
				list_product.clear();
				for(Object object:listtemp){
					list_product.add(object);
				}
			}
			// Editing a tapped row returns under RQC_PROJECT_PRODUCT, and its result replaces the
			// list in the same way as an add.
			if (requestCode == this.RQC_PROJECT_PRODUCT) {
				list_product.clear();
				for (Object object : listtemp) {
					list_product.add(object);
				}
			}
			adapterProduct.notifyDataSetChanged();
		}
		if(requestCode==this.RQCDELETE&&resultCode==this.RSCDELETEYES){
			// position was stored by onItemLongClick before the confirmation dialog opened.
			list_product.remove(position);
			adapterProduct.notifyDataSetChanged();
		}
		// Set on every result so that later taps in onClick can no longer open another selector or
		// activity.
		isClicked=true;
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	void initDataViewLayout() {
		et_ctr_begin_date = (EditText)findViewById(R.id.et_ctr_begin_date);
		et_ctr_client = (EditText)findViewById(R.id.et_ctr_client);
		et_ctr_client_state = (EditText)findViewById(R.id.et_ctr_state);
		et_ctr_end_date = (EditText)findViewById(R.id.et_ctr_end_date);
		et_ctr_proprietor = (EditText)findViewById(R.id.et_ctr_proprietor);
		et_ctr_theme = (EditText)findViewById(R.id.et_ctr_theme);
		// State cannot be typed in. It starts as "正常", and refreshView switches it to "到期" when
		// the end date is already past.
		et_ctr_client_state.setFocusable(false);
		et_ctr_client_state.setText("正常");
		String operator = getPreferenceUserName();
		et_ctr_proprietor.setText(operator);
		// Looks up the logged-in user's id by name, so a contract saved without a new owner pick
		// still carries an owner id.
		contract.setCt_proprietorID(qureyOperatorID("L_Operator", "_id", operator));
		et_ctr_begin_date.setText(getCurrentDate());
		et_ctr_proprietor.setOnClickListener(this);
		et_ctr_client.setOnClickListener(this);
		et_ctr_begin_date.setOnClickListener(this);
		et_ctr_end_date.setOnClickListener(this);
		
		// Without focus, a tap reaches onClick and opens a selector instead of the keyboard.
		et_ctr_proprietor.setFocusable(false);
		et_ctr_client.setFocusable(false);
		et_ctr_begin_date.setFocusable(false);
		et_ctr_end_date.setFocusable(false);
		lv_product = (ListView)findViewById(R.id.lv);
		lv_provision = (ListView)findViewById(R.id.lv2);
		list_product = new ArrayList<Object>();
        list_provision = new ArrayList<Object>();
        list_sign = new ArrayList<Object>();
        adapterProduct = new List_adapter(this, list_product, "CONTRACT_PRO");
        adapterProvision = new List_adapter(this, list_provision, "CONTRACT_RULES");
        lv_product.setAdapter(adapterProduct);
        lv_provision.setAdapter(adapterProvision);
        // Both lists send taps and long presses to this activity's handlers.
        lv_product.setOnItemClickListener(this);
        lv_provision.setOnItemClickListener(this);
        lv_product.setOnItemLongClickListener(this);
        lv_provision.setOnItemLongClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Each selector case runs only while isClicked is false and then sets it, so a fast double
		// tap opens just one selector.
		switch (v.getId()) {
		case R.id.et_ctr_proprietor: // 合同所有者
			if (!isClicked) {
				isClicked = true;
				// 显示单维度数据
				select_one_dimension_data(
						queryNameWithID("L_Operator", "name", "_id"),
						"合同所有人", et_ctr_proprietor.getText().toString());
				viewflag = 1;
			}
			break;
		case R.id.et_ctr_client:
			if (!isClicked) {
				isClicked = true;	//客户(按客户的类型查询)
				select_one_dimension_data(
						queryNameWithIDOnType("L_Client", "name", "_id"),
						"客户",et_ctr_client.getText().toString());
				viewflag = 2;
			}
			break;
		case R.id.et_ctr_begin_date: //开始时间
			if (!isClicked) {
				isClicked = true;
				selectDate("开始日期", et_ctr_begin_date.getText().toString());
				viewflag = 5;
			}
			break;
		case R.id.et_ctr_end_date: //结束时间
			if (!isClicked) {
				isClicked = true;
				selectDate("结束时间", et_ctr_end_date.getText().toString());
				viewflag = 6;
			}
			break;
		case R.id.btn_add_tabhost_1:{
			if (!isClicked) {
				isClicked = true;
				intent = new Intent(this, ContractAddDt_Product_Activity.class);
				intent.putExtra("ACTION", "ADD");
				// Sends the current list so the detail screen starts from it; the list it returns
				// replaces list_product in onActivityResult.
				intent.putExtra("DATA", list_product);
				startActivityForResult(intent, RQC_PRODUCT_ADD);
			}
		}
		}
		// Runs for every view, including those handled above.
		super.onClick(v);
	}

	@Override
	public Object getAddObjectFromView() {
	      contract.setCt_begin_date(et_ctr_begin_date.getText().toString());
	      contract.setCt_client(et_ctr_client.getText().toString());
	      contract.setCt_end_date(et_ctr_end_date.getText().toString());
	      contract.setCt_proprietor(et_ctr_proprietor.getText().toString());
	      contract.setCt_state(et_ctr_client_state.getText().toString());
	      contract.setCt_theme(et_ctr_theme.getText().toString());
	      // Numbers the products before the list is attached, so the numbers follow the current
	      // order.
	      setItemNOToList();
	      contract.setList_Contract_Products(list_product);
	      contract.setList_Contract_Provisions(list_provision);
	      contract.setList_Contract_Signs(list_sign);
	      if (!isEmpty(tempProprietorNameWithID)) {
	    	  // Takes the id after the colon; "Sales:17" gives "17".
	    	  contract.setCt_proprietorID(tempProprietorNameWithID.split(":")[1]);
	      }
	      if (!isEmpty(tempClientNameWithID)) {
	    	  contract.setCt_clientID(tempClientNameWithID.split(":")[1]);
		  } else {
			  // With no client picked in this session, the client id is stored as an empty string.
			  contract.setCt_clientID("");
		  }
	      params.setContract(contract);
		  params.setType("308");
		  return params;
	}

	@Override
	public void refreshView() {
		switch (viewflag) {
		case 1: // 合同所有人
			// get_one_dimension_data returns "name:id". The field shows only the name, and the
			// full string is kept for save.
			tempProprietorNameWithID = get_one_dimension_data();
			if (!isEmpty(tempProprietorNameWithID)) {
				et_ctr_proprietor.setText(tempProprietorNameWithID.split(":")[0]);
			}
			break;
		case 2:	//客户
			tempClientNameWithID = get_one_dimension_data();
			if (!isEmpty(tempClientNameWithID)) {
				et_ctr_client.setText(tempClientNameWithID.split(":")[0]);
			}
			break;
		case 5: //开始日期
			text = getDate();
			// The start date is checked only when an end date exists. If compareDate reports the
			// new start as later than the end, a toast explains why and the field is cleared.
			if (!"".equals(et_ctr_end_date.getText().toString().trim())) {
				int startVsEnd = stc.compareDate(text, et_ctr_end_date.getText().toString().trim());
				if (startVsEnd > 0) {
					shortToastTip("开始时间不能大于结束时间");
					text = "";
				}
			}
			et_ctr_begin_date.setText(text);
			break;
		case 6: //结束时间
			text = getDate();
			if (!"".equals(et_ctr_begin_date.getText().toString().trim())) {
				// A negative compareDate means the new end is before the start, so the end date is
				// cleared.
				int i = stc.compareDate(text, et_ctr_begin_date.getText().toString().trim());
				if (i < 0) {
					shortToastTip("结束时间不能小于开始时间");
					text = "";
				}
			}
			// 判断合同是否为到期状态
			if(!("".equals(text))){
				// Expiry is checked only for an accepted end date. If today compares after it, the
				// state becomes "到期"; otherwise it becomes "正常".
				String currentdate = stc.getCurrentDate();
				int todayVsEnd = stc.compareDate(currentdate, text);
				if(todayVsEnd>0){
					et_ctr_client_state.setText("到期");
				}else{
					et_ctr_client_state.setText("正常");
				}
			}
			et_ctr_end_date.setText(text);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void initTabHost() {
		TextView tv = (TextView)findViewById(R.id.add_tabhost_item);
    	Button button = (Button)findViewById(R.id.btn_add_tabhost_1);
    	tv.setText("产品明细");
    	button.setOnClickListener(this);
	}

	@Override // 填充项
	void setDataToView() {
		et_ctr_begin_date.setText(contract.getCt_begin_date().toString());
		et_ctr_client.setText(contract.getCt_client());
		et_ctr_client_state.setText(contract.getCt_state());
		et_ctr_end_date.setText(contract.getCt_end_date());
		et_ctr_proprietor.setText(contract.getCt_proprietor());
		et_ctr_theme.setText(contract.getCt_theme());
		list_product = (ArrayList<Object>) contract.getList_Contract_Products();
		list_provision = (ArrayList<Object>) contract.getList_Contract_Provisions();
		list_sign = (ArrayList<Object>) contract.getList_Contract_Signs();
		if(list_product != null) {
			adapterProduct.notifyDataSetChanged();
		}
		if(list_product != null) {
			adapterProvision.notifyDataSetChanged();
		}
		if (list_sign != null && !list_sign.isEmpty()) {// 按传入的contract填充项
			contract_Sign = (Contract.Contract_Sign) list_sign.get(0);
			et_ctr_sign_client.setText(contract_Sign.getCt_sign_client());
			et_ctr_sign_prof.setText(contract_Sign.getCt_sign_job());
			et_ctr_sign_date.setText(contract_Sign.getCt_sign_date());
			et_ctr_sign_company.setText(contract_Sign.getCt_sign_comp_signer());
			et_sign_company_date.setText(contract_Sign.getCt_comp_sign_date());
		}

	}

	@Override
	boolean isDataIntegrited() {
		boolean b = false;
		if (isEmpty(et_ctr_proprietor.getText().toString())) {
			et_ctr_proprietor.requestFocus();
			shortToastTip("请选择合同所有人");
		} else if (isEmpty(et_ctr_client.getText().toString())) {
			et_ctr_client.requestFocus();
			shortToastTip("请选择客户");
		} else if (isEmpty(et_ctr_theme.getText().toString())) {
			et_ctr_theme.requestFocus();
			shortToastTip("请录入主题");
		} else if (isEmpty(et_ctr_client_state.getText().toString())) {
			et_ctr_client_state.requestFocus();
			shortToastTip("请选择状态");
		} else if (isEmpty(et_ctr_begin_date.getText().toString())) {
			et_ctr_begin_date.requestFocus();
			shortToastTip("请选择开始时间");
		} else if (isEmpty(et_ctr_end_date.getText().toString())) {
			et_ctr_end_date.requestFocus();
			shortToastTip("请选择结束时间");
		} else {
			b = true;
		}
		return b;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only on ACTION_DOWN and returns false, so the touch still reaches the other
		// listeners, such as the click handler.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.et_ctr_proprietor: // 合同所有者
				select_one_dimension_data(selector("L_Employ", "Name"),
						"合同所有人", et_ctr_proprietor.getText().toString());
				viewflag = 1;
				break;
			case R.id.et_ctr_client:
				select_one_dimension_data(selector("L_ClientOrigin", "Name"),
						"客户", et_ctr_client.getText().toString());
				viewflag = 2;
				break;
			}
		}
		return false;
	}
	
	/**
	 * Index of the long-pressed row, which onActivityResult reads after the delete confirmation
	 * returns.
	 */
	private int position = 0;
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
		this.position = position;
		// Nothing is removed here; removal waits for the RQCDELETE result.
		isDeleteDialog();
		if("TAB2".equals(tabId)){
			
		}
		if("TAB3".equals(tabId)){
			
		}
		// Returning true consumes the long press, so onItemClick does not also fire for the same
		// gesture.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap opens the detail screen on that row with action "PROJECT", and the edited list
		// returns under RQC_PROJECT_PRODUCT.
		intent = new Intent(this, ContractAddDt_Product_Activity.class);
		intent.putExtra("DATA", list_product);
		intent.putExtra("POSITION", position);
		intent.putExtra("ACTION", "PROJECT");
		startActivityForResult(intent, RQC_PROJECT_PRODUCT);
	}
	@Override
	void setItemNOToList() {
		// Numbers products from 1 in list order, so three items get "1", "2" and "3". The numbers
		// are rewritten on every save.
		if(list_product.size()>0){
			for(int i=0;i<list_product.size();i++){
				((Contract.Contract_Product)list_product.get(i)).setCt_prodID((i+1)+"");
			}
		}
		
	}

}
