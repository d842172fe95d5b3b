/*
 * Edits one product line of a contract: the user picks a product from a selection list and types
 * quantity, unit price and discount rate, and the screen derives the discounted price and the line
 * total. Focus changes and clicks on the numeric fields all lead into computer_disprice and
 * computer_sum. These reparse the field text with BigDecimal and write normalized values back, so
 * the EditTexts themselves hold the working state. computer_disprice must run before computer_sum,
 * because the total is read from the discounted-price field that the first step writes.
 * getDataFromView recomputes both, then copies every field into a new Contract.Contract_Product;
 * dispalyData does the reverse for an item loaded by getProjectionData.
 */
package com.minoto.sdandroidcrm.schedule;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Contract;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContractAddDt_Product_Activity extends BaseDetialAddActivity implements View.OnFocusChangeListener,View.OnTouchListener {
	private final String TITLE = "产品明细";
	private EditText et_ctr_amount;
	private EditText et_ctr_discount;
	private EditText et_ctr_disparice;
	private EditText et_ctr_price;
	private EditText et_ctr_product;
	private EditText et_ctr_standard;
	private EditText et_ctr_sum;
	private EditText et_ctr_unit;
	private Contract.Contract_Product contract_Product;
	private Contract contract;
	/**
	 * Formats with exactly two decimals; used for the discount and the line total.
	 */
	private NumberFormat nf2;
	/**
	 * Formats with two to eight decimals; used for quantity, price and discounted price, so 12.5
	 * shows as 12.50 and 0.123456789 is rounded to eight places.
	 */
	private NumberFormat nf28;

	@Override
	public void setMContentView(int layoutResID, Context mContext, String tittle, LinearLayout layout) {
		LinearLayout contract_add_product = (LinearLayout) layoutInflater.inflate(R.layout.contract_add_product,null);
		// Locale.US with grouping off gives a '.' separator and no thousands commas, so the text
		// written back into the fields can be parsed again by BigDecimal and by the digit regex in
		// getLonger8.
		nf2 = NumberFormat.getNumberInstance(Locale.US);
		nf28 = NumberFormat.getNumberInstance(Locale.US);
		nf2.setMinimumFractionDigits(2);
		nf2.setMaximumFractionDigits(2);
		nf28.setMinimumFractionDigits(2);
		nf28.setMaximumFractionDigits(8);
		nf2.setGroupingUsed(false);
		nf28.setGroupingUsed(false);
		super.setMContentView(R.layout.contract_add_product,this, TITLE, contract_add_product);
		
	}

	@Override
	protected void reductionView() {
		et_ctr_amount.setText("");
		et_ctr_discount.setText("");
		et_ctr_disparice.setText("");
		et_ctr_price.setText("");
		et_ctr_product.setText("");
		et_ctr_standard.setText("");
		et_ctr_sum.setText("");
		et_ctr_unit.setText("");
		super.reductionView();
	};

	@Override
	void initInflaterViiew() {
		et_ctr_amount = (EditText) findViewById(R.id.et_ctr_amount);
		et_ctr_discount = (EditText) findViewById(R.id.et_ctr_discount);
		et_ctr_disparice = (EditText) findViewById(R.id.et_ctr_disprice);
		et_ctr_price = (EditText) findViewById(R.id.et_ctr_price);
		et_ctr_product = (EditText) findViewById(R.id.et_ctr_product);
		et_ctr_standard = (EditText) findViewById(R.id.et_ctr_standard);
		et_ctr_unit = (EditText) findViewById(R.id.et_ctr_unit);
		et_ctr_sum = (EditText) findViewById(R.id.et_ctr_sum);
		
		// A default discount of 100 means full price, since the discounted price is price ×
		// discount / 100.
		et_ctr_discount.setText("100.00");
		//设置控件不可获取焦点
		et_ctr_product.setFocusable(false);
		// Standard and unit are filled only from the product selection in refreshView, and sum and
		// discounted price are filled only by computation.
		et_ctr_standard.setFocusable(false);
		et_ctr_unit.setFocusable(false);
		et_ctr_sum.setFocusable(false);
		et_ctr_disparice.setFocusable(false);
		// These three read-only fields react to clicks instead: onClick opens the product picker
		// or triggers a recomputation.
		et_ctr_product.setOnClickListener(this);
		et_ctr_sum.setOnClickListener(this);
		et_ctr_disparice.setOnClickListener(this);
		//给编辑框添加焦点监听事件
		et_ctr_amount.setOnFocusChangeListener(this);
		// onFocusChange ignores hasFocus, so both entering and leaving these three inputs trigger
		// a recomputation.
		et_ctr_discount.setOnFocusChangeListener(this);
		et_ctr_price.setOnFocusChangeListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The quantity case has no break and falls into the discount case, so it runs
		// computer_sum, then computer_disprice, then computer_sum again; the second pass picks up
		// the freshly written discounted price.
		switch (v.getId()) {
		case R.id.et_ctr_amount:
			computer_sum();
		case R.id.et_ctr_discount:
			computer_disprice();
			computer_sum();
			break;
		case R.id.et_ctr_price:
			computer_disprice();
			computer_sum();
			break;
		case R.id.et_ctr_disprice:
			computer_disprice();
			break;
		case R.id.et_ctr_sum:
			computer_sum();
			break;

		default:
			break;
		}
		// After recomputing, the view is also passed to the base class click handling.
		super.onClick(v);
	}

	/**
	 * 计算折后价数据
	 */
	private void computer_disprice() {
		String price = et_ctr_price.getText().toString().trim();
		String discount = et_ctr_discount.getText().toString().trim();
		try {
			// Price and discount must both be non-empty; otherwise the discounted price and total
			// are reset to 0.00, and price and discount are left as they are.
			if (!("".equals(price)||"".equals(discount))) {
				// getLonger8 returns null for text that is not plain digits, such as "1e3" or
				// "+5"; the multiply then throws, and the catch shows the toast without updating
				// the fields.
				BigDecimal pricebd = getLonger8(price);
				BigDecimal percentbd = new BigDecimal("100.00");
				BigDecimal discountbd = new BigDecimal(discount).setScale(2,
						BigDecimal.ROUND_HALF_UP);
				// 计算折后价
				BigDecimal dispricebd = pricebd.multiply(discountbd).divide(
						percentbd);
				// Example: price 12.5 and discount 85 give 12.5 × 85.00 / 100.00 = 10.625.
				// Dividing by 100 always terminates, so divide without a rounding mode cannot
				// throw here, and getLonger8 keeps 10.625 as is. The fields then show 12.50, 85.00
				// and 10.625.
				dispricebd = getLonger8(dispricebd.toString());
				// 将数据写到view中
				et_ctr_price.setText(nf28.format(pricebd));
				et_ctr_discount.setText(nf2.format(discountbd));
				et_ctr_disparice.setText(nf28.format(dispricebd));
			}else {
				//将折后价和金额数据抹零
				et_ctr_disparice.setText("0.00");
				et_ctr_sum.setText("0.00");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ContractAddDt_Product_Activity.this, "折后价数据异常",Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * 计算金额
	 */
	private void computer_sum() {
		String amount = et_ctr_amount.getText().toString().trim();
		String disprice = et_ctr_disparice.getText().toString().trim();
		try {
			// Reads the discounted price as displayed, so it relies on computer_disprice having
			// written it; an empty quantity or discounted price shows a 0.00 total.
			if (!("".equals(amount)||"".equals(disprice))) {
				BigDecimal amountbd = getLonger8(amount);
				BigDecimal dispricebd = new BigDecimal(disprice);
				// Example: quantity 3 and discounted price 10.625 give 31.875, rounded half-up to
				// 31.88; the quantity is rewritten as 3.00.
				BigDecimal sumbd = amountbd.multiply(dispricebd).setScale(2,
						BigDecimal.ROUND_HALF_UP);
				// 将计算好的数据写到view
				et_ctr_amount.setText(nf28.format(amountbd));
				et_ctr_sum.setText(nf2.format(sumbd));
			}else {
				//抹零显示
				et_ctr_sum.setText("0.00");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ContractAddDt_Product_Activity.this, "金额数据异常",Toast.LENGTH_SHORT).show();
		}
		

	}

	/**
	 *初始化临时数据，空的输入框填0
	 */
	private void initTempData() {
		if ("".equals(et_ctr_amount.getText().toString().trim())) {
			et_ctr_amount.setText("0");
		}
		if ("".equals(et_ctr_discount.getText().toString().trim())) {
			et_ctr_discount.setText("0");
		}
		if ("".equals(et_ctr_disparice.getText().toString().trim())) {
			et_ctr_disparice.setText("0");
		}
		if ("".equals(et_ctr_price.getText().toString().trim())) {
			et_ctr_price.setText("0");
		}
		if ("".equals(et_ctr_sum.getText().toString().trim())) {
			et_ctr_sum.setText("0");
		}
	}

	
	
	/**
	 * Product selection string split on ':'. Index 0 is the name and index 1 the ID that
	 * getDataFromView stores. refreshView also reads indexes 2 and 3, while dispalyData rebuilds
	 * the string as only name:ID.
	 */
	private String tempNameWithID = "";
	@Override
	public Object getDataFromView() {
		// computer2save always returns true, so this branch always runs; it first recomputes the
		// discounted price and total so the copied text matches the current inputs.
		if (computer2save()) {

			// A new Contract is created only to instantiate its inner Contract_Product, so every
			// call returns a new object that replaces the field.
			contract = new Contract();
			contract_Product = contract.new Contract_Product();
			DecimalFormat df = new DecimalFormat("#0.00");
			try {
				contract_Product.setCt_prod_count(et_ctr_amount.getText().toString().trim().toString());
				contract_Product.setCt_prod_dis_price(et_ctr_disparice.getText().toString().trim());
				contract_Product.setCt_prod_dis_sum(et_ctr_sum.getText().toString());
				contract_Product.setCt_prod_discount(et_ctr_discount.getText().toString().trim());
				contract_Product.setCt_prod_standard(et_ctr_standard.getText().toString().trim());
				contract_Product.setCt_prod_unit(et_ctr_unit.getText().toString().trim());
				contract_Product.setCt_prod_name(et_ctr_product.getText().toString().trim());
				contract_Product.setCt_prod_price(et_ctr_price.getText().toString().trim().toString());
				// The ID is set only when a product has been picked or loaded; with an empty
				// selection string it stays unset.
				if (!isEmpty(tempNameWithID)) {
					contract_Product.setCt_prod_nameID(tempNameWithID.split(":")[1]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return contract_Product;
	}

	/**
	 * 将数字字符串转为BigDecimal，超过8位小数的四舍五入到8位；非数字返回null
	 * @param sumStr
	 */
	private BigDecimal getLonger8(String sumStr) {
		 // Returns null, not zero, when the text fails the pattern. Because matches() needs the
		 // whole string, only unsigned integers, unsigned decimals with digits on both sides of
		 // '.', and negative integers pass.
		 BigDecimal sum =null ;
		try {
			//使用正则表达式判断是否为数字类型
			  Pattern pattern = Pattern.compile("^\\d+$|^\\d+\\.\\d+$|-\\d+$");     
			  Matcher isNum = pattern.matcher(sumStr);   
			    if( isNum.matches() ){  
					  sum = new BigDecimal(sumStr);
					int lenght = sumStr.length();
					// Decimals are counted from the text: "0.1234567891" has ten after the point,
					// so it becomes 0.12345679; shorter fractions keep their own scale.
					if (sumStr.indexOf(".") >= 0 && (lenght - sumStr.indexOf(".")-1)>8) {
						sum = sum.setScale(8, BigDecimal.ROUND_HALF_UP);
					}
			    }
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "数据处理异常",Toast.LENGTH_SHORT).show();
			 sum = new BigDecimal("0.00");
		}
		 return sum;
	}
	
	
	private BigDecimal get2or(String sumStr) {
		 BigDecimal sum = new BigDecimal(sumStr) ;
		 try {
			int lenght = sumStr.length();
			//使用正则表达式判断是否为数字类型
			  Pattern pattern = Pattern.compile("^\\d+$|^\\d+\\.\\d+$|-\\d+$");    
			  Matcher isNum = pattern.matcher(sumStr);
			  //非数字类型，默认处理为2位小数
			  if( !isNum.matches() ){   
					sum = sum.setScale(2, BigDecimal.ROUND_HALF_UP);
			  }else {
				//数字类型判断保留的位数
				  if ((lenght - sumStr.indexOf(".")-1)<2) {
						sum = sum.setScale(2, BigDecimal.ROUND_HALF_UP);
					}else if ((lenght - sumStr.indexOf(".")-1)>8) {
						sum = sum.setScale(8, BigDecimal.ROUND_HALF_UP);
					}else {
						sum = sum.setScale(lenght - sumStr.indexOf(".")-1, BigDecimal.ROUND_HALF_UP);
					}
			  }
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "数据处理异常",Toast.LENGTH_SHORT).show();
			 sum = new BigDecimal("0.00");
		}
		 
		 return sum;
	}
	
	
	private String getNumbe(String sumStr){
		try {
			int lenght = sumStr.length();
			DecimalFormat df = new DecimalFormat("#0.00");
			DecimalFormat df1 = new DecimalFormat("#0.00000000");
			//使用正则表达式判断是否为数字类型
			  Pattern pattern = Pattern.compile("^\\d+$|^\\d+\\.\\d+$|-\\d+$");     
			  Matcher isNum = pattern.matcher(sumStr);   
			    if( !isNum.matches() ){  
						sumStr = df.format(sumStr);
				}else if ((lenght - sumStr.indexOf(".")-1)<2) {
					sumStr = df.format(Double.valueOf(sumStr));
				}else if ((lenght - sumStr.indexOf(".")-1)>8) {
					sumStr = df1.format(Double.valueOf(sumStr));
				}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "数据处理异常",Toast.LENGTH_SHORT).show();
		}	
		return sumStr;
	}

	
	
	@Override
	public boolean computer2save() {
		// The total is computed from the discounted-price text that computer_disprice has just
		// written, so this order is required.
		computer_disprice();
		computer_sum();
		return true;
	}

	/**
	 * Records which picker was opened so refreshView knows how to read its result; 1 means the
	 * product picker.
	 */
	private int viewflag;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_ctr_product:
			// isClicked is a base-class guard that keeps a second tap from opening the picker
			// again while it is set.
			if (!isClicked) {
				isClicked = true;
				select_one_dimension_data(qureyProduct("L_Goods"),"产品",et_ctr_product.getText().toString());
				viewflag = 1;
			}
			break;
		case R.id.et_ctr_disprice:
			// Clicking the read-only discounted price recomputes as if the price had changed:
			// first the discounted price, then the total.
			onFocusChange(findViewById(R.id.et_ctr_price), true);
			break;
		case R.id.et_ctr_sum:
			// Clicking the total recomputes only the total.
			onFocusChange(findViewById(R.id.et_ctr_sum), true);
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public void refreshView() {
		switch (viewflag) {
		case 1:
			// The split uses limit -1 so trailing empty fields are kept; for "name:id:spec:" the
			// unit at index 3 is an empty string, not an index error.
			tempNameWithID = get_one_dimension_data();
			if (!isEmpty(tempNameWithID)) {
				et_ctr_product.setText(tempNameWithID.split(":", -1)[0]);
				et_ctr_standard.setText(tempNameWithID.split(":", -1)[2]);
				et_ctr_unit.setText(tempNameWithID.split(":", -1)[3]);
			}
			break;

		default:
			break;
		}
	}

	@Override
	boolean checkinput() {
		boolean checkFlag = false;
		//判断是否有必填项未填写
		if (isEmpty(et_ctr_product.getText().toString())) {
			et_ctr_product.requestFocus();
			Toast.makeText(this, "请选择货品", Toast.LENGTH_SHORT).show();
		}else if (isEmpty(et_ctr_amount.getText().toString())) {
			et_ctr_amount.requestFocus();
			Toast.makeText(this, "请录入数量", Toast.LENGTH_SHORT).show();
		}else if (et_ctr_amount.getText().toString().trim().matches("0+(\\.0+)?")) {
			et_ctr_amount.requestFocus();
			Toast.makeText(this, "录入数量不能为0", Toast.LENGTH_SHORT).show();
		}else if (et_ctr_price.getText().toString().trim().matches("0+(\\.0+)?")) {
			et_ctr_price.requestFocus();
			Toast.makeText(this, "录入价格不能为0", Toast.LENGTH_SHORT).show();
		}else if (isEmpty(et_ctr_price.getText().toString())) {
			et_ctr_price.requestFocus();
			Toast.makeText(this, "请录入价格", Toast.LENGTH_SHORT).show();
		}else if (isEmpty(et_ctr_discount.getText().toString())) {
			et_ctr_discount.requestFocus();
			Toast.makeText(this, "请录入折扣率", Toast.LENGTH_SHORT).show();
		}else {
		//判断合理性	
			try {
				double discount = Double.parseDouble(et_ctr_discount.getText().toString().trim());
				// The discount must parse as a number from 0 to 100 inclusive; a parse failure
				// also returns false.
				if (discount<0||discount>100) {
					et_ctr_discount.requestFocus();
					Toast.makeText(this, "请录入合理的折扣率", Toast.LENGTH_SHORT).show();
					return checkFlag;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "数据转换异常", Toast.LENGTH_SHORT).show();
				return checkFlag;
			}
			
			checkFlag = true;
		}
		return checkFlag;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		default:
			break;
		}
		return false;
	}

	@Override
	void dispalyData() {
		if (contract_Product!=null) {
			et_ctr_amount.setText(contract_Product.getCt_prod_count());
			et_ctr_discount.setText(contract_Product.getCt_prod_discount());
			et_ctr_disparice.setText(contract_Product.getCt_prod_dis_price());
			et_ctr_price.setText(contract_Product.getCt_prod_price());
			et_ctr_product.setText(contract_Product.getCt_prod_name());
			et_ctr_standard.setText(contract_Product.getCt_prod_standard());
			et_ctr_sum.setText(contract_Product.getCt_prod_dis_sum());
			et_ctr_unit.setText(contract_Product.getCt_prod_unit());
			// Rebuilds the selection string as name:ID so that getDataFromView can take the ID at
			// index 1 again when this item is saved.
			tempNameWithID = contract_Product.getCt_prod_name()+":"+contract_Product.getCt_prod_nameID();
		}
		
	}

	@Override
	void getProjectionData() {
		// Loads the item at the base class position from list_obj_temp; this version does not call
		// dispalyData itself.
		contract_Product = (Contract.Contract_Product) list_obj_temp.get(position);
	}
}
