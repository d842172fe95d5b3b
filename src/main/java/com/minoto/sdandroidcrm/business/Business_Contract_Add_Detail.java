/*
 * Screen for entering the product lines of a contract. The user picks a product and types a
 * quantity, a unit price and a discount percentage, and the screen derives the discounted unit
 * price and the line total with BigDecimal. Focus changes on the editable fields and taps on the
 * derived fields tidy the inputs and run both calculations again. Each saved line is added to a
 * list: save-and-add clears the form and moves to the next item number, and save-and-back returns
 * the whole list to the caller in the result intent.
 */
package com.minoto.sdandroidcrm.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Contract;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Business_Contract_Add_Detail extends BaseAddDetailActivity implements View.OnFocusChangeListener {
	
	private final String TITLE = "产品明细";
	/**
	 * Result code passed to setResult when the collected lines are returned.
	 */
	private static final int ADD = 222;
	/**
	 * Remembers which picker was opened last; refreshView binds the picker's result only when this
	 * is 1 (product).
	 */
	private int viewflag;
	private EditText et_ctr_amount,et_ctr_discount,et_ctr_price;
	private TextView et_ctr_product,et_ctr_disparice,et_ctr_standard,et_ctr_unit,et_ctr_sum;
	/**
	 * tempItemNO comes from the "itemNo" extra and goes up by one for each saveAndadd.
	 * tempNameWithID holds the colon-separated product selection: name, ID, standard and unit at
	 * indices 0 to 3.
	 */
	private String tempItemNO="",tempNameWithID="";
	/**
	 * Collects every line saved on this screen; saveAndback returns all of them, including lines
	 * added earlier with saveAndadd.
	 */
	private ArrayList<Object> list=new ArrayList<Object>();
	
	/**
	 * 初始化视图
	 */
	@Override
	public void initView(){
		tv_title.setText(TITLE);
		// Must be integer text, because saveAndadd parses it with Integer.valueOf.
		tempItemNO = getIntent().getStringExtra("itemNo");
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.business_contract_add_product, null);
		android.view.ViewGroup.LayoutParams layoutPms=new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		contentLayout.addView(linearLayout,layoutPms);
		et_ctr_amount = (EditText) linearLayout.findViewById(R.id.et_ctr_amount);
		et_ctr_discount = (EditText) linearLayout.findViewById(R.id.et_ctr_discount);
		// The default of 100.00 means no reduction, since the discounted price is price × discount
		// / 100.
		et_ctr_discount.setText(getDecimal("100"));
		et_ctr_disparice = (TextView) linearLayout.findViewById(R.id.et_ctr_disprice);
		et_ctr_price = (EditText) linearLayout.findViewById(R.id.et_ctr_price);
		et_ctr_product = (TextView) linearLayout.findViewById(R.id.et_ctr_product);
		et_ctr_standard = (TextView) linearLayout.findViewById(R.id.et_ctr_standard);
		et_ctr_unit = (TextView) linearLayout.findViewById(R.id.et_ctr_unit);
		et_ctr_sum = (TextView) linearLayout.findViewById(R.id.et_ctr_sum);
		
		// The picked and derived fields cannot take focus, so a tap reaches onClick instead of
		// opening the keyboard.
		et_ctr_product.setFocusable(false);
		et_ctr_standard.setFocusable(false);
		et_ctr_unit.setFocusable(false);
		et_ctr_sum.setFocusable(false);
		et_ctr_disparice.setFocusable(false);
		
		et_ctr_product.setOnClickListener(this);
		et_ctr_sum.setOnClickListener(this);
		et_ctr_disparice.setOnClickListener(this);
		et_ctr_amount.setOnFocusChangeListener(this);
		et_ctr_discount.setOnFocusChangeListener(this);
		et_ctr_price.setOnFocusChangeListener(this);
	}
	/**
	 * Tidies the two other fields: the first keeps up to 8 decimals through getLonger8, and the
	 * second is rounded to 2 decimals. A field with empty text is left alone.
	 */
	private void setTextTwo(TextView tv1,TextView tv2,String str1,String str2){
		if(!isEmpty(str1))
			tv1.setText(this.getLonger8(str1).toString());
		if(!isEmpty(str2))
			tv2.setText(getDecimal(str2));
	}
	
	/**
	 * Same as setTextTwo for three fields; only the last one is rounded to 2 decimals.
	 */
	private void setTextThree(TextView tv1,TextView tv2,TextView tv3,String str1,String str2,String str3){
		if(!isEmpty(str1))
			tv1.setText(this.getLonger8(str1).toString());
		if(!isEmpty(str2))
			tv2.setText(this.getLonger8(str2).toString());
		if(!isEmpty(str3))
			tv3.setText(getDecimal(str3));
	}

	/**
	 * Runs both when a field gains focus and when it loses it, because hasFocus is ignored. The
	 * field whose focus changed keeps its typed text, and only the other fields are tidied. The
	 * discounted price is always recomputed before the sum, because computer_sum reads the
	 * discounted price text.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch(v.getId()){
		case R.id.et_ctr_amount:
			setTextTwo(et_ctr_price,et_ctr_discount,et_ctr_price.getText().toString(),et_ctr_discount.getText().toString());
			computer_sum();
			break;
		case R.id.et_ctr_price:
			setTextTwo(et_ctr_amount,et_ctr_discount,et_ctr_amount.getText().toString(),et_ctr_discount.getText().toString());
			computer_disprice();
			computer_sum();
			break;
		case R.id.et_ctr_discount:
			String amount4= et_ctr_amount.getText().toString();
			String price4=et_ctr_price.getText().toString();
			if(!isEmpty(amount4))
				et_ctr_amount.setText(getLonger8(amount4).toString());
			if(!isEmpty(price4))
				et_ctr_price.setText(getLonger8(price4).toString());
			computer_disprice();
			computer_sum();
			break;
		// The disprice and sum views cannot take focus, so these cases are reached only through
		// the direct calls in onClick.
		case R.id.et_ctr_disprice:
			setTextThree(et_ctr_amount,et_ctr_price,et_ctr_discount,et_ctr_amount.getText().toString(),et_ctr_price.getText().toString(),et_ctr_discount.getText().toString());
			computer_disprice();
			break;
		case R.id.et_ctr_sum:
			setTextThree(et_ctr_amount,et_ctr_price,et_ctr_discount,et_ctr_amount.getText().toString(),et_ctr_price.getText().toString(),et_ctr_discount.getText().toString());
			computer_sum();
			break;
		}
		// The base class's click handling runs for every focus change too, with the view that
		// changed.
		super.onClick(v);
	}
	
	/**
	 * 折后单价计算
	 */
	private void computer_disprice(){
		// Discounted price = discount × price / 100. For example, price 12.5 and discount 85 give
		// 85.00 × 12.5 = 1062.500, and dividing by 100 gives 10.625. If either input is empty the
		// result is 0.00.
		String price = et_ctr_price.getText().toString().trim();
		String discount = et_ctr_discount.getText().toString().trim();
		try{
			if(!"".equals(price) && !"".equals(discount)){
				BigDecimal a = new BigDecimal(discount);
				// The discount is rounded to 2 decimals before multiplying, so 85.555 counts as
				// 85.56.
				a = a.setScale(2, BigDecimal.ROUND_HALF_UP);
				BigDecimal b = new BigDecimal(price);
				BigDecimal d = new BigDecimal("100");
				BigDecimal c = a.multiply(b);
				// Dividing by 100 always gives a terminating decimal, so this exact divide cannot
				// throw for lack of a scale.
				BigDecimal e = c.divide(d);
				e = this.getLonger8(e.toString());
				// Locale.US makes the decimal separator a dot. The display keeps at least 2 and at
				// most 8 decimals, so 10.625 is shown as "10.625" and 10 as "10.00".
				NumberFormat nf28 = NumberFormat.getNumberInstance(Locale.US);
				nf28.setMaximumFractionDigits(8);
				nf28.setMinimumFractionDigits(2);
				nf28.setGroupingUsed(false);
				et_ctr_disparice.setText(nf28.format(e));
			}else{
				et_ctr_disparice.setText("0.00");
			}
		} catch (Exception e) {
			et_ctr_disparice.setText("0.00");
			e.printStackTrace();
		}
	}
	
	/**
	 * Line total = amount × discounted price, rounded half up to 2 decimals. For example, 3 ×
	 * 10.625 = 31.875, which becomes "31.88". This relies on computer_disprice having filled its
	 * field first.
	 */
	private void computer_sum(){
		String amount = et_ctr_amount.getText().toString().trim();
		String disprice = et_ctr_disparice.getText().toString().trim();
		try{
			if(!"".equals(amount) && !"".equals(disprice)){
				BigDecimal a = new BigDecimal(amount);
				BigDecimal b = this.getLonger8(disprice);
				BigDecimal c = a.multiply(b);
				c = c.setScale(2, BigDecimal.ROUND_HALF_UP);
				NumberFormat nf2 = NumberFormat.getNumberInstance(Locale.US);
				nf2.setMaximumFractionDigits(2);
				nf2.setMinimumFractionDigits(2);
				nf2.setGroupingUsed(false);
				et_ctr_sum.setText(nf2.format(c));
			}else{
				et_ctr_sum.setText("0.00");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 按小数位数取2到8位小数
	 */
	private BigDecimal get2or(String string){
		BigDecimal decimal = new BigDecimal(string);
		BigDecimal res;
		try {
			int lenght = string.length();
			Pattern pattern = Pattern.compile("^\\d+$|^\\d+\\.\\d+$|-\\d+$");
			Matcher isNum = pattern.matcher(string);
			if(!isNum.matches()){
				decimal = decimal.setScale(2,BigDecimal.ROUND_HALF_UP);
			}else if(lenght - string.indexOf(".") - 1 < 2){
				decimal = decimal.setScale(2,BigDecimal.ROUND_HALF_UP);
			}else if((lenght - string.indexOf(".") - 1)>8){
				decimal = decimal.setScale(8,BigDecimal.ROUND_HALF_UP);
			}else{
				decimal = decimal.setScale(lenght - string.indexOf(".") - 1,BigDecimal.ROUND_HALF_UP);
			}
			res=decimal;
		} catch (Exception e) {
			e.printStackTrace();
			res=new BigDecimal("0.00");
		}
		return res;
	}
	/**
	 * Parses the text as a BigDecimal and keeps the typed scale unless it has more than 8
	 * decimals. For example, "1.123456789" becomes 1.12345679, while "2.5" stays 2.5.
	 */
	private BigDecimal getLonger8(String string){
		BigDecimal decimal =null;
		BigDecimal res;
		try{
			// Accepts plain digits, digits with a dot and optional decimals, a leading-dot
			// decimal, or a minus sign followed by digits only. For any other text, such as "-1.5"
			// or "1e3", decimal stays null and null is returned.
			Pattern pattern = Pattern.compile("^\\d+$|^\\d+\\.\\d*$|^\\.\\d+$|-\\d+$");
			Matcher isNum = pattern.matcher(string);
			if(isNum.matches()){
				decimal= new BigDecimal(string);
				int lenght = string.length();
				if(string.indexOf(".") >= 0 && (lenght - string.indexOf(".") - 1)>8){
					decimal = decimal.setScale(8,BigDecimal.ROUND_HALF_UP);
				}
			}
			res=decimal;
		}catch (Exception e) {
			e.printStackTrace();
			res=new BigDecimal("0.00");
		}
		return res;
	}
	/**
	 * Rounds half up to exactly 2 decimals with no grouping: "100" gives "100.00" and "2.345"
	 * gives "2.35". Text that cannot be parsed gives an empty string.
	 */
	private String getDecimal(String str){
		String num = "";
		try {
			BigDecimal bd = new BigDecimal(str);
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
			nf.setMinimumFractionDigits(2);
			nf.setMaximumFractionDigits(2);
			nf.setGroupingUsed(false);
			num = nf.format(bd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}
	private String getDecimalEight(String str){
		String num = "";
		try {
			BigDecimal bd = new BigDecimal(str);
			NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
			nf.setMinimumFractionDigits(2);
			nf.setMaximumFractionDigits(8);
			nf.setGroupingUsed(false);
			num = nf.format(bd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}
	
	/**
	 * 刷新视图
	 */
	@Override
	public void refreshView(){
		switch(viewflag){
		case 1:	//动态绑定产品名称
			// Reads the picker's colon-separated result into tempNameWithID, which saveAndback and
			// saveAndadd later split for the product ID.
			tempNameWithID = get_one_dimension_data();
			if(!isEmpty(tempNameWithID)){
				// The -1 limit keeps trailing empty fields, so index 3 still exists when the unit
				// is blank. The selection must have at least four fields.
				et_ctr_product.setText(tempNameWithID.split(":", -1)[0]);
				et_ctr_standard.setText(tempNameWithID.split(":", -1)[2]);
				et_ctr_unit.setText(tempNameWithID.split(":", -1)[3]);
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.et_ctr_product:	//产品
			// Opens the picker over "L_Goods" with the current name passed along. viewflag tells
			// refreshView to bind the result.
			select_one_dimension_data(qureyProduct("L_Goods"),"产品",et_ctr_product.getText().toString());
			viewflag = 1;
			break;
		case R.id.et_ctr_disprice:
			// Tapping the discounted price runs the price branch, which recomputes the discounted
			// price and then the sum.
			this.onFocusChange(findViewById(R.id.et_ctr_price), true);
			break;
		case R.id.et_ctr_sum:
			this.onFocusChange(findViewById(R.id.et_ctr_sum), true);
			break;
		}
		// After a tap on the discounted price, the base handler has already run once for the price
		// view inside onFocusChange and runs again here.
		super.onClick(v);
	}
	
	/**
	 * Checks the fields in order, and the first failure focuses that field and shows a toast.
	 * Returns true only when every check passes.
	 */
	private boolean isPass(){
		boolean b = false;
		if(isEmpty(et_ctr_product.getText().toString())){
			et_ctr_product.requestFocus();
			Toast.makeText(this, "请选择货品", Toast.LENGTH_SHORT).show();
		}else if(isEmpty(et_ctr_amount.getText().toString())){
			et_ctr_amount.requestFocus();
			Toast.makeText(this, "请录入数量", Toast.LENGTH_SHORT).show();
		}else if(et_ctr_amount.getText().toString().trim().equals("0")){
			et_ctr_amount.requestFocus();
			Toast.makeText(this, "录入数量不能为0", Toast.LENGTH_SHORT).show();
		}else if(et_ctr_price.getText().toString().trim().equals("0")){
			et_ctr_price.requestFocus();
			Toast.makeText(this, "录入价格不能为0", Toast.LENGTH_SHORT).show();
		}else if(isEmpty(et_ctr_price.getText().toString())){
			et_ctr_price.requestFocus();
			Toast.makeText(this, "请录入价格", Toast.LENGTH_SHORT).show();
		}else if(isEmpty(et_ctr_discount.getText().toString())){
			et_ctr_discount.requestFocus();
			Toast.makeText(this, "请录入折扣率", Toast.LENGTH_SHORT).show();
		}else{
			double discount;
			try {
				// The range 0 to 100 is inclusive at both ends. Text that cannot be parsed gets
				// the same message.
				discount = Double.parseDouble(et_ctr_discount.getText().toString().trim());
				if(discount<0||discount>100){
					et_ctr_discount.requestFocus();
					Toast.makeText(this, "请录入合理的折扣率", Toast.LENGTH_SHORT).show();
				}else{
					b = true;
				}
			} catch (Exception e) {
				et_ctr_discount.requestFocus();
				Toast.makeText(this, "请录入合理的折扣率", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} 
		}
		return b;
	}
	
	/**
	 * Recomputes both derived values so the saved values match the latest inputs even when no
	 * focus change fired. It always returns true.
	 */
	public boolean computer2save(){
		computer_disprice();
		computer_sum();
		return true;
	}

	@Override
	protected void saveAndback() {
		if (isPass()) {
			if(computer2save()){
				Contract ctr = new Contract();
				// Contract_Product is an inner class, so it needs an enclosing Contract instance.
				Contract.Contract_Product p_product = ctr.new Contract_Product();
				p_product.setCt_prodID(tempItemNO);
				p_product.setCt_prod_count(et_ctr_amount.getText().toString().trim());
				p_product.setCt_prod_dis_price(et_ctr_disparice.getText().toString().trim());
				p_product.setCt_prod_dis_sum(et_ctr_sum.getText().toString().trim());
				p_product.setCt_prod_discount(et_ctr_discount.getText().toString().trim());
				p_product.setCt_prod_standard(et_ctr_standard.getText().toString().trim());
				p_product.setCt_prod_unit(et_ctr_unit.getText().toString().trim());
				p_product.setCt_prod_name(et_ctr_product.getText().toString().trim());
				p_product.setCt_prod_price(et_ctr_price.getText().toString().trim());
				if (!isEmpty(tempNameWithID)) {
					// Index 1 of the picker result is the product ID.
					p_product.setCt_prod_nameID(tempNameWithID.split(":")[1]);
				}
				list.add(p_product);
				// 返回数据
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("Add_Objcet", list); // 利用Bundle绑定对象对象需要实现Serializable接口
				intent.putExtra("BUNDLE", bundle);
				// Returns the list under "Add_Objcet" in the bundle "BUNDLE" with result code ADD,
				// then closes the screen.
				setResult(ADD, intent);
				finish();
			}
		}
	}

	@Override
	protected void saveAndadd() {
		if(isPass()){
			if(computer2save()){
				Contract ctr = new Contract();
				Contract.Contract_Product p_product = ctr.new Contract_Product();
				p_product.setCt_prodID(tempItemNO);
				p_product.setCt_prod_count(et_ctr_amount.getText().toString().trim());
				p_product.setCt_prod_dis_price(et_ctr_disparice.getText().toString().trim());
				p_product.setCt_prod_dis_sum(et_ctr_sum.getText().toString().trim());
				p_product.setCt_prod_discount(et_ctr_discount.getText().toString().trim());
				p_product.setCt_prod_standard(et_ctr_standard.getText().toString().trim());
				p_product.setCt_prod_unit(et_ctr_unit.getText().toString().trim());
				p_product.setCt_prod_name(et_ctr_product.getText().toString().trim());
				p_product.setCt_prod_price(et_ctr_price.getText().toString().trim());
				if (!isEmpty(tempNameWithID)) {
					p_product.setCt_prod_nameID(tempNameWithID.split(":")[1]);
				}
				list.add(p_product);
				// Moves on to the next item number, for example "3" to "4", for the next line.
				tempItemNO = (Integer.valueOf(tempItemNO) + 1) + "";
				et_ctr_amount.setText("");
				// Resets the discount to 100.00, the same default as initView, and clears the
				// other fields.
				et_ctr_discount.setText(getDecimal("100"));
				et_ctr_disparice.setText("");
				et_ctr_price.setText("");
				et_ctr_product.setText("");
				et_ctr_standard.setText("");
				et_ctr_sum.setText("");
				et_ctr_unit.setText("");
			}
		}
	}
}
