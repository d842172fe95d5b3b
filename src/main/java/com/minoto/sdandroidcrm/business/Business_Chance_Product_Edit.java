/*
 * Shows one product line of an opportunity and lets the user change its quantity and price, pick
 * another product, and hand the line back to the calling screen as an update or a delete. initView
 * reads the row index, item id and serialized line from the intent and builds the views,
 * displayData fills them, and setWritable wires the click and focus listeners. A product pick
 * comes back through refreshView, keyed by viewflag. Quantity and price are parsed by getLonger8,
 * and computer_sum writes their product to the total. saveChangedData validates, recomputes the
 * total and returns a rebuilt line with result code UPDATE.
 */
package com.minoto.sdandroidcrm.business;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Opportunity;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.Locale;

/**
 *新增商机——》产品信息明细查看、编辑页面
 */

public class Business_Chance_Product_Edit extends BaseEditDetailActivity implements OnFocusChangeListener{
	private EditText et_opp_price,et_opp_amount;	//商机_产品明细价格，商机_产品明细数量可编辑
	private TextView et_opp_product,et_opp_standard,et_opp_unit,et_opp_sum;	//商机_产品明细名称，规格，单位，总金额不可编辑
	/**
	 * viewflag records which picker was opened last so refreshView knows how to read its result;
	 * onClick sets it to 1 for the product picker. position is the row index from the intent, -1
	 * when absent, and is sent back as "index".
	 */
	private int viewflag,position;
	/**
	 * oppNameID holds the product id picked on this screen; while it is empty, reObject keeps the
	 * id of the line passed in. tempOppNameID holds the raw colon-separated picker result.
	 */
	private String oppNameID = "",tempOppNameID="";
	private String itemNo = "";
	private Opportunity.Opportunity_Prod opp_Prod;	//查看明细时传过来的对象，再编辑时使用
	
	
	/**
	 * Result codes for setResult, so the caller can tell a delete from an update.
	 */
	private final static int DELETE = 220;		//待删除商机_产品明细
	private final static int UPDATE = 221;		//待更新商机_产品明细

	/**
	 * 重新object()，更新明细数据，返回一个Opportunity.Opportunity_Prod
	 */
	private Opportunity.Opportunity_Prod reObject(){
		// Builds a new line from the current view text instead of changing opp_Prod, and keeps the
		// item id that came with the intent.
		String product = et_opp_product.getText().toString();
		String standard = et_opp_standard.getText().toString();
		String unit = et_opp_unit.getText().toString();
		String amount = et_opp_amount.getText().toString();
		String price = et_opp_price.getText().toString();
		String sum = et_opp_sum.getText().toString();
		// Opportunity_Prod is an inner class, so an Opportunity instance is created only to
		// construct it.
		Opportunity.Opportunity_Prod opp_prod = new Opportunity().new Opportunity_Prod();
		opp_prod.setOp_prodID(itemNo);
		// When no new product was picked, the id comes from opp_Prod, so this path needs the "OBJ"
		// extra to have been passed.
		if (null != oppNameID && !oppNameID.equals("")) {
			opp_prod.setOp_prod_nameID(oppNameID);
		}else {
			opp_prod.setOp_prod_nameID(opp_Prod.getOp_prod_nameID());
		}
		opp_prod.setOp_prod_name(product);
		opp_prod.setOp_prod_standard(standard);
		opp_prod.setOp_prod_units(unit);
		opp_prod.setOp_prod_count(amount);
		opp_prod.setOp_prod_price(price);
		opp_prod.setOp_prod_sum(sum);
		
		return opp_prod;
	}

	@Override
	protected void setWritable() {
		setWritableOrNot(true);
		// Product and total are non-focusable text views, so taps reach onClick: the product opens
		// the picker and the total is recomputed.
		et_opp_product.setOnClickListener(this);
		et_opp_sum.setOnClickListener(this);
		et_opp_price.setOnFocusChangeListener(this);			//设置单独的焦点行为，跟 OnClickView 无关
		et_opp_amount.setOnFocusChangeListener(this);
		
	}

	@Override
	protected void initView() {
		Intent serviceIntent = getIntent();	//获取商机_产品明细标识
		itemNo = serviceIntent.getStringExtra("itemNo");
		position = getIntent().getIntExtra("position", -1);
		opp_Prod = (Opportunity.Opportunity_Prod) getIntent().getSerializableExtra("OBJ");
		titleTx.setText("产品明细");
		LinearLayout include_content_area = (LinearLayout) LayoutInflater
				.from(this).inflate(R.layout.business_chance_product_layout,
						null);
		LinearLayout.LayoutParams layoutPms = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The inflated layout is appended to contentView, which comes from the base class.
		contentView.addView(include_content_area, layoutPms);
		et_opp_product = (TextView) include_content_area.findViewById(R.id.et_opp_product);	//产品名称
		et_opp_standard = (TextView) include_content_area.findViewById(R.id.et_opp_standard);	//规格
		et_opp_unit = (TextView) include_content_area.findViewById(R.id.et_opp_unit);		//单位
		et_opp_amount = (EditText) include_content_area.findViewById(R.id.et_opp_amount);	//数量
		et_opp_price = (EditText) include_content_area.findViewById(R.id.et_opp_price);		//价格
		et_opp_sum = (TextView) include_content_area.findViewById(R.id.et_opp_sum);		//总金额
		
		//以下定义为不可编辑的组件
		et_opp_product.setFocusable(false);
		et_opp_standard.setFocusable(false);
		et_opp_unit.setFocusable(false);
		et_opp_sum.setFocusable(false);
		et_opp_standard.setFocusable(false);
		et_opp_unit.setFocusable(false);
	}

	@Override
	protected void setUnwritable() {
		setWritableOrNot(false);
	}

	
	/**
	 *设置页面中所有组件是否可编辑
	 * @param flag true：可编辑;false：不可编辑
	 */
	private void setWritableOrNot(boolean flag){
		// The product field is not touched here; it becomes tappable only through the listener set
		// in setWritable.
		et_opp_standard.setEnabled(flag);
		et_opp_unit.setEnabled(flag);
		et_opp_amount.setEnabled(flag);
		et_opp_price.setEnabled(flag);
		et_opp_sum.setEnabled(flag);
	}
	
	@Override
	void displayData() {
			// Without an "OBJ" extra the fields stay blank.
			if (opp_Prod != null) {
				et_opp_product.setText(opp_Prod.getOp_prod_name());
				et_opp_standard.setText(opp_Prod.getOp_prod_standard());
				et_opp_unit.setText(opp_Prod.getOp_prod_units());
				et_opp_amount.setText(opp_Prod.getOp_prod_count()); 
				et_opp_price.setText(opp_Prod.getOp_prod_price());
				et_opp_sum.setText(opp_Prod.getOp_prod_sum());
			}

	}

	@Override
	void refreshView() {
		// 1：产品
		switch (viewflag) {
		case 1:
			// The picker result is split on colons: part 0 is the name, 1 the product id, 2 the
			// standard and 3 the unit.
			tempOppNameID = get_one_dimension_data();
			if (!isEmpty(tempOppNameID)) {
				// A repeated product only shows a toast; otherwise the screen and oppNameID take the
				// new product, so reObject() uses the new id.
				if (isRepeat(tempOppNameID.split(":")[1], existObject)) {
					Toast.makeText(this, "选择产品不能重复", Toast.LENGTH_SHORT).show();
				} else {
					// A limit of -1 keeps trailing empty parts, so "A:7:S:" still yields four
					// parts with an empty unit at index 3.
					et_opp_product.setText(tempOppNameID.split(":", -1)[0]);
					et_opp_standard.setText(tempOppNameID.split(":", -1)[2]);
					et_opp_unit.setText(tempOppNameID.split(":", -1)[3]);
					oppNameID = tempOppNameID.split(":")[1];
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.et_opp_product:
			// Opens the picker over "L_Goods", passing the current name; viewflag tells
			// refreshView, which runs after the pick, how to handle the result.
			select_one_dimension_data(qureyProduct("L_Goods"), "产品", et_opp_product.getText().toString());
			viewflag = 1;
			break;
		case R.id.et_opp_sum:
			// Tapping the total first validates, then writes both inputs back in their getLonger8
			// form and recomputes; if either is not a number, nothing changes.
			if (isPass()) {
				String amount = et_opp_amount.getText().toString();
				String price = et_opp_price.getText().toString();
				BigDecimal amountBig = getLonger8(amount);
				BigDecimal priceBig = getLonger8(price);
				if (amountBig != null && priceBig != null) {
					et_opp_amount.setText(amountBig.toString());
					et_opp_price.setText(priceBig.toString());
					computer_sum();
				}
			}

			break;
		default:
			break;
		}
	}

	/**保存之前计算统计金额 
	 */
	public boolean computer2save() {
		// Both values are trimmed and must pass getLonger8's pattern, so "1e3" or "-1.5" show the
		// toast and stop the save.
		if (getLonger8(et_opp_amount.getText().toString().trim()) == null
				|| getLonger8(et_opp_price.getText().toString().trim()) == null) {
			Toast.makeText(this, "请输入正确的数字", Toast.LENGTH_SHORT).show();
			return false;
		}
		computer_sum();
		return true;

	}
	/**
	 * 计算总金额=价格*数量
	 */
	private void computer_sum() {
		String amount = et_opp_amount.getText().toString().trim();
		String price = et_opp_price.getText().toString().trim();
		try {
			// Nothing happens when either field is empty. If one is not a number, getLonger8
			// returns null, and the exception from multiply is caught, leaving the total
			// unchanged.
			if (!"".equals(amount) && !"".equals(price)) {
				BigDecimal a = getLonger8(amount);
				BigDecimal b = getLonger8(price);
				// For example, 3 × 2.5 = 7.5, which is scaled to 7.50 and shown as "7.50".
				BigDecimal countBig = a.multiply(b).setScale(2,
						BigDecimal.ROUND_HALF_UP);
				// Locale.US makes the decimal separator a point.
				NumberFormat nf2 = NumberFormat.getNumberInstance(Locale.US);
				nf2.setMaximumFractionDigits(2); // 处理成2为小数
				nf2.setMinimumFractionDigits(2); // 处理成2为小数
				nf2.setGroupingUsed(false); // 去掉自动的分位符
				et_opp_sum.setText(nf2.format(countBig));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把数字字符串转为BigDecimal，小数超过8位时截取为8位；不是数字时返回null
	 */
	private BigDecimal getLonger8(String string) {
		Pattern pint = null;
		Matcher m = null;
		BigDecimal amountBig = null;
		try {
			// The whole string must match one of three forms: digits, digits.digits, or a minus
			// sign followed by digits. So "12", "0.5" and "-3" pass, while "-1.5", ".5" and "1."
			// give null.
			String pattern = "^\\d+$|^\\d+\\.\\d+$|-\\d+$";
			pint = Pattern.compile(pattern);
			m = pint.matcher(string);
			if (m.matches()) {
				amountBig = new BigDecimal(string);
				int lenght = string.length();
				// Only more than 8 fraction digits are rounded: "1.123456789" becomes 1.12345679.
				if (string.indexOf(".") >= 0 && lenght - string.indexOf(".") - 1 > 8) {
					amountBig = amountBig.setScale(8, BigDecimal.ROUND_HALF_UP);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A null input makes matcher throw, so the result is 0.00 rather than null.
			amountBig = new BigDecimal("0.00");
		}
		return amountBig;
	}
	
	/**
	 * 设置小数点后2～8位
	 */
	@SuppressWarnings("unused")
	private BigDecimal get2or(String string) {
		Pattern pint = null;
		Matcher m = null;
		BigDecimal amountBig = new BigDecimal(string);
		try {
			int lenght = string.length();
			String pattern = "^\\d+$|^\\d+\\.\\d+$|-\\d+$";	//验证是否为数字类型

			pint = Pattern.compile(pattern);
			m = pint.matcher(string);
			if (!m.matches()) {
				amountBig = amountBig.setScale(2, BigDecimal.ROUND_HALF_UP);
			}else {
				if(lenght - string.indexOf(".") - 1 < 2){
					amountBig = amountBig.setScale(2, BigDecimal.ROUND_HALF_UP);	//小数位不足两位时，补为两位
				}else if(lenght - string.indexOf(".") - 1 > 8){	
					amountBig = amountBig.setScale(8, BigDecimal.ROUND_HALF_UP);	//小数位大于八位，截取到八位
				}else {
					amountBig = amountBig.setScale(lenght - string.indexOf(".") - 1, BigDecimal.ROUND_HALF_UP);	//截取到原计算出的小数位
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
			amountBig = new BigDecimal("0.00");
		}
		return amountBig;
	}
	
	/**
	 * 把一个数字转化为字符串并保留＂两＂位小数
	 */
	@SuppressWarnings("unused")
	private String getDecimal(String str) {
		String pattern = "";
		try {
			BigDecimal a = new BigDecimal(str);
			NumberFormat nf2 = NumberFormat.getNumberInstance(Locale.US);
			nf2.setMinimumFractionDigits(2); // 处理成2为小数
			nf2.setMaximumFractionDigits(2); // 处理成2为小数
			nf2.setGroupingUsed(false);
			pattern = nf2.format(a);


		} catch (Exception e) {
			e.printStackTrace();
		}
		return pattern;
	}
	
	/**
	 * 把一个数字转化为字符串并保留＂最多八＂位小数
	 */
	@SuppressWarnings("unused")
	private String getDecimalEight(String str) {
		String pattern = "";
		try {
			BigDecimal a = new BigDecimal(str);
			NumberFormat nf2 = NumberFormat.getNumberInstance(Locale.US);
			nf2.setMinimumFractionDigits(2); // 处理成2为小数
			nf2.setMaximumFractionDigits(8); // 处理成8为小数
			nf2.setGroupingUsed(false);
			pattern = nf2.format(a);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pattern;
	}

	private boolean isRepeat(String param, ArrayList<Object> list) {
		// Every element is cast to Opportunity_Prod and compared by product id; an empty list
		// gives false.
		for (Object o : list) {
			if ((param.equals(((Opportunity.Opportunity_Prod) o).getOp_prod_nameID()))) {
				return true;
			}

		}
		return false;
	}

	private boolean isPass(){
		// Checks run in order, and the first failure moves focus to that field and shows a toast.
		// Only the exact text "0" is rejected, so "0.0" passes.
		boolean flag = false;
		String amount = et_opp_amount.getText().toString();
		String price = et_opp_price.getText().toString();
		if(amount.equals("0")){
			et_opp_amount.requestFocus();
			 Toast.makeText(this,"数量不能为0",Toast.LENGTH_SHORT).show();  
		}else if(isEmpty(amount)){
			et_opp_amount.requestFocus();
			 Toast.makeText(this,"请输入数量",Toast.LENGTH_SHORT).show();  
		}else if(price.equals("0")){
			et_opp_price.requestFocus();
			 Toast.makeText(this,"价格不能为0",Toast.LENGTH_SHORT).show(); 
		}else if(isEmpty(price)){
			et_opp_price.requestFocus();
			 Toast.makeText(this,"请输入价格",Toast.LENGTH_SHORT).show();  
		}else if(isEmpty(et_opp_product.getText().toString())){
			et_opp_product.requestFocus();
			 Toast.makeText(this,"请选择产品",Toast.LENGTH_SHORT).show();  
		}else {
			flag = true;
		}
		return flag;
	}

	@Override
	protected void deleteDetailData() {
		// This sets the result with the row index but does not call finish.
		Intent intent1 = new Intent();
		intent1.putExtra("index", position);// 删除第几行
		this.setResult(DELETE, intent1);
	}

	@Override
	protected boolean saveChangedData() {
		boolean flag = false;
		// isPass runs first, so computer2save only sees complete input; it refreshes the total
		// before reObject reads it.
		if (isPass()&&computer2save()) {
			Intent intent = new Intent();
			intent.putExtra("index", position);
			intent.putExtra("Update_objcet", reObject());
			this.setResult(UPDATE, intent);
			finish();
			flag = true;
		}
		return flag;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Runs on both gaining and losing focus. A focus change on price normalizes the quantity,
		// and one on quantity normalizes the price; then the total is recomputed.
		switch (v.getId()) {
		case R.id.et_opp_price:
			String amount = et_opp_amount.getText().toString();
			if (!isEmpty(amount)) {
				BigDecimal amountBig = getLonger8(amount);
				if (amountBig != null) {
					et_opp_amount.setText(amountBig.toString());
				}
			}
			computer_sum();
			break;
		case R.id.et_opp_amount:
			String price = et_opp_price.getText().toString();
			if (!isEmpty(price)) {
				BigDecimal priceBig = getLonger8(price);
				if (priceBig != null) {
					et_opp_price.setText(priceBig.toString());
				}
			}
			computer_sum();
			break;
		default:
			break;
		}
		// The base class onClick then handles the same view.
		super.onClick(v);
	}

}
