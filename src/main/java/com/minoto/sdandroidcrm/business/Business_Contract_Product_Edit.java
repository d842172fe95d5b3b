/*
 * Edits one contract product line, where quantity, unit price and discount rate are typed in and
 * the product with its standard and unit comes from a picker. From these inputs the code derives
 * the discounted unit price and the line total. The line arrives in the launching intent and
 * displayData copies it into the views. A focus change or click on a numeric field normalizes the
 * other inputs and recomputes the discounted price before the total, because the total reads the
 * discounted price back from its view. Saving validates, recomputes once more and returns a
 * rebuilt object with the list index as an UPDATE result, while deleting returns just the index.
 */
package com.minoto.sdandroidcrm.business;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Contract;
import com.minoto.sdandroidcrm.domain.Contract.Contract_Product;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.Locale;

public class Business_Contract_Product_Edit extends BaseEditDetailActivity
		implements View.OnClickListener,View.OnFocusChangeListener {

	private TextView ctr_product_et;
	private TextView ctr_standard_et;
	private TextView ctr_unit_et;
	private EditText ctr_amount_et;
	private EditText ctr_price_et;
	private EditText ctr_discount_et;
	private TextView ctr_disprice_et;
	private TextView ctr_sum_et;

	/**
	 * Line being edited, deserialized from the "OBJ" extra; when it is null displayData leaves
	 * every view empty.
	 */
	private Contract.Contract_Product product;
	/**
	 * Index of this line in the caller's list, echoed back as "index" in both the delete and
	 * update results; -1 when the extra is absent.
	 */
	private int position;
	/**
	 * Set to 1 when the product picker opens, so refreshView knows the pending selection is a
	 * product.
	 */
	private int viewflag;
	private String tempProductNameID = "";
	/**
	 * Id from the last product pick; it stays empty until a pick, and reObject then falls back to
	 * the original line's id.
	 */
	private String productID = "";
	private String itemNo = "";

	/**
	 * Result codes that tell the caller whether to drop or replace the line at "index".
	 */
	private static final int DELETE = 220;
	private static final int UPDATE = 221;

	@Override
	protected void initView() {
		itemNo = getIntent().getStringExtra("itemNo");
		position = getIntent().getIntExtra("position", -1);
		product = (Contract_Product) getIntent().getSerializableExtra("OBJ");
		titleTx.setText("产品明细");
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.business_contract_product_layout,null);
		LinearLayout.LayoutParams layoutPms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		contentView.addView(view, layoutPms);
		ctr_product_et = (TextView) view.findViewById(R.id.et_ctr_product);
		ctr_standard_et = (TextView) view.findViewById(R.id.et_ctr_standard);
		ctr_unit_et = (TextView) view.findViewById(R.id.et_ctr_unit);
		ctr_amount_et = (EditText) view.findViewById(R.id.et_ctr_amount);
		ctr_price_et = (EditText) view.findViewById(R.id.et_ctr_price);
		ctr_discount_et = (EditText) view.findViewById(R.id.et_ctr_discount);
		ctr_disprice_et = (TextView) view.findViewById(R.id.et_ctr_disprice);
		ctr_sum_et = (TextView) view.findViewById(R.id.et_ctr_sum);
		// These fields are filled by the picker or by computation rather than typed, so they are
		// kept from taking focus.
		ctr_product_et.setFocusable(false);
		ctr_standard_et.setFocusable(false);
		ctr_unit_et.setFocusable(false);
		ctr_sum_et.setFocusable(false);
		ctr_disprice_et.setFocusable(false);
		ctr_product_et.setOnClickListener(this);
		ctr_sum_et.setOnClickListener(this);
		ctr_discount_et.setOnClickListener(this);
		// Amount, discount and price recompute on focus changes, not on each keystroke, so derived
		// fields update only when focus moves.
		ctr_amount_et.setOnFocusChangeListener(this);
		ctr_discount_et.setOnFocusChangeListener(this);
		ctr_price_et.setOnFocusChangeListener(this);
	}

	@Override
	protected void setUnwritable() {
		setWritableOrNot(false);
	}

	@Override
	public void setWritable() {
		setWritableOrNot(true);
		ctr_product_et.setOnClickListener(this);
		ctr_sum_et.setOnClickListener(this);
		// In writable mode price, amount and discounted price also get click listeners, though
		// onClick acts only on the product, discounted price and sum ids.
		ctr_price_et.setOnClickListener(this);
		ctr_amount_et.setOnClickListener(this);
		ctr_discount_et.setOnClickListener(this);
		ctr_disprice_et.setOnClickListener(this);
	}

	private void setWritableOrNot(boolean flag) {
		// Enables or disables all eight fields together; listeners stay attached, and disabled
		// views do not deliver clicks.
		ctr_standard_et.setEnabled(flag);
		ctr_unit_et.setEnabled(flag);
		ctr_amount_et.setEnabled(flag);
		ctr_price_et.setEnabled(flag);
		ctr_discount_et.setEnabled(flag);
		ctr_disprice_et.setEnabled(flag);
		ctr_sum_et.setEnabled(flag);
		ctr_product_et.setEnabled(flag);
	}

	@Override
	void displayData() {
		if (product != null) {
			ctr_product_et.setText(product.getCt_prod_name());
			ctr_standard_et.setText(product.getCt_prod_standard());
			ctr_unit_et.setText(product.getCt_prod_unit());
			ctr_amount_et.setText(product.getCt_prod_count());
			ctr_price_et.setText(product.getCt_prod_price());
			ctr_discount_et.setText(product.getCt_prod_discount());
			ctr_disprice_et.setText(product.getCt_prod_dis_price());
			ctr_sum_et.setText(product.getCt_prod_dis_sum());
		}
	}

	@Override
	void refreshView() {
		switch (viewflag) {
		case 1:
			// selection format: name:id:standard:unit
			tempProductNameID = get_one_dimension_data();
			if (!isEmpty(tempProductNameID)) {
				// The limit -1 keeps trailing empty fields, so a product with no standard or unit
				// still has indices 2 and 3, e.g. "Bolt:17::" gives "Bolt", "17", "", "".
				ctr_product_et.setText(tempProductNameID.split(":", -1)[0]);
				ctr_standard_et.setText(tempProductNameID.split(":", -1)[2]);
				ctr_unit_et.setText(tempProductNameID.split(":", -1)[3]);
				productID = tempProductNameID.split(":")[1];
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first for every click, before the field-specific handling.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.et_ctr_product:
			// Opens the picker over "L_Goods" with the current name; viewflag marks the result for
			// refreshView.
			select_one_dimension_data(qureyProduct("L_Goods"), "产品",
					ctr_product_et.getText().toString());
			viewflag = 1;
			break;
		case R.id.et_ctr_disprice:
			// Tapping the discounted price reuses the price path, which recomputes the discounted
			// price and then the sum.
			onFocusChange(findViewById(R.id.et_ctr_price), true);
			break;
		case R.id.et_ctr_sum:
			// Tapping the sum normalizes the inputs and recomputes only the sum; onFocusChange
			// then calls super.onClick a second time.
			onFocusChange(findViewById(R.id.et_ctr_sum), true);
			break;
		default:
			break;
		}
	}

	/**
	 * Discounted unit price = discount rate (percent, rounded half-up to 2 decimals) × price ÷
	 * 100, capped at 8 decimals. Example: price "12.5", discount "85" gives 85.00 × 12.5 =
	 * 1062.500, ÷ 100 = 10.625, shown as "10.625". A blank input shows "0.00", and an unparsable
	 * one blanks the field, which computer2save refuses.
	 */
	private void computer_disprice() {

		String price = ctr_price_et.getText().toString().trim();
		String discount = ctr_discount_et.getText().toString().trim();
		try {
			if (!"".equals(price) && !"".equals(discount)) {
				BigDecimal a = (new BigDecimal(discount)).setScale(2,
						BigDecimal.ROUND_HALF_UP);
				BigDecimal b = new BigDecimal(price);
				BigDecimal d = new BigDecimal("100");
				BigDecimal c = a.multiply(b);
				// Dividing by 100 only moves the decimal point, so this exact divide always
				// terminates.
				BigDecimal e = c.divide(d);
				e = getLonger8(e.toString());
				// US separators and no grouping keep the shown text parseable by BigDecimal when
				// computer_sum reads it back.
				NumberFormat nf28 = NumberFormat.getNumberInstance(Locale.US);
				nf28.setMaximumFractionDigits(8);
				nf28.setMinimumFractionDigits(2);
				nf28.setGroupingUsed(false);
				ctr_disprice_et.setText(nf28.format(e));
			} else {
				ctr_disprice_et.setText("0.00");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ctr_disprice_et.setText("");
		}
	}

	/**
	 * Picks a scale from the string's own fraction digits: fewer than 2 become 2, more than 8
	 * round half-up to 8, otherwise kept. Without a dot indexOf gives -1, so the whole length
	 * counts, e.g. "123" gets scale 3. Non-numeric text throws from the constructor, which sits
	 * outside the try.
	 */
	private BigDecimal get2or(String string) {

		BigDecimal decimal = new BigDecimal(string);
		try {
			int lenght = string.length();
			Pattern pattern = Pattern
					.compile("^\\d+$|^\\d+\\.\\d+$|-\\d+$");
			Matcher isNum = pattern.matcher(string);
			if (!isNum.matches()) {
				return decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
			} else if (lenght - (string.indexOf(".")) - 1 < 2) {
				return decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
			} else if (lenght - (string.indexOf(".")) - 1 > 8) {
				return decimal.setScale(8, BigDecimal.ROUND_HALF_UP);
			} else {
				return decimal.setScale(lenght - (string.indexOf(".")) - 1,
						BigDecimal.ROUND_HALF_UP);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new BigDecimal("0.00");
	}

	/**
	 * Parses a plain number and caps it at 8 decimals with half-up rounding, e.g. "1.123456789"
	 * becomes 1.12345679, while shorter values keep their scale. It returns null for text the
	 * pattern rejects, which allows only unsigned integers or decimals and negative integers, and
	 * returns 0.00 if parsing still fails.
	 */
	private BigDecimal getLonger8(String string) {
		BigDecimal decimal = null;
		try {
			Pattern pattern = Pattern
					.compile("^\\d+$|^\\d+\\.\\d*$|^\\.\\d+$|-\\d+$");
			Matcher isNum = pattern.matcher(string);
			if (!isNum.matches()) {
				return decimal;
			} else {
				decimal = new BigDecimal(string);
				int lenght = string.length();
				if (string.indexOf(".") >= 0 && lenght - (string.indexOf(".")) - 1 > 8) {
					return decimal.setScale(8, BigDecimal.ROUND_HALF_UP);
				} else {
					return decimal;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new BigDecimal("0.00");
	}

	/**
	 * Rounds half-up to exactly 2 decimals with US separators and no grouping, e.g. "3.456" gives
	 * "3.46"; returns "" for non-numeric text.
	 */
	private String getDecimal(String str) {
		String num = "";
		try {
			BigDecimal bd = new BigDecimal(str).setScale(2,
					BigDecimal.ROUND_HALF_UP);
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

	/**
	 * Formats with 2 to 8 decimals and no grouping, e.g. "2.5" gives "2.50"; returns "" for
	 * non-numeric text.
	 */
	private String getDecimalEight(String str) {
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
	 * Line total = discounted price × amount, rounded half-up to 2 decimals, e.g. 10.625 × 3 =
	 * 31.875 gives "31.88". A blank input shows "0.00", and a parse failure leaves the previous
	 * total. The discounted price is read from its view, so computer_disprice must run first.
	 */
	private void computer_sum() {
		String amount = ctr_amount_et.getText().toString().trim();
		String disprice = ctr_disprice_et.getText().toString().trim();
		try {
			if (!"".equals(amount) && !"".equals(disprice)) {
				BigDecimal a = new BigDecimal(disprice);
				BigDecimal b = getLonger8(amount);
				BigDecimal c = a.multiply(b)
						.setScale(2, BigDecimal.ROUND_HALF_UP);
				NumberFormat nf2 = NumberFormat.getNumberInstance(Locale.US);
				nf2.setMaximumFractionDigits(2);
				nf2.setMinimumFractionDigits(2);
				nf2.setGroupingUsed(false);
				ctr_sum_et.setText(nf2.format(c));
			} else {
				ctr_sum_et.setText("0.00");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks stop at the first failure, which gets focus and a toast. Only the literal "0" counts
	 * as zero, so "0.0" passes, and a zero price is caught before the blank-price check. The
	 * discount must parse and lie in 0 to 100 inclusive, and only that final branch returns true.
	 */
	private boolean isPass() {
		if (isEmpty(ctr_product_et.getText().toString())) {
			ctr_product_et.requestFocus();
			Toast.makeText(this, "请选择货品", Toast.LENGTH_SHORT).show();
		} else if (isEmpty(ctr_amount_et.getText().toString())) {
			ctr_amount_et.requestFocus();
			Toast.makeText(this, "请录入数量", Toast.LENGTH_SHORT).show();
		}else if(ctr_amount_et.getText().toString().trim().equals("0")){
			ctr_amount_et.requestFocus();
			Toast.makeText(this, "录入数量不能为0", Toast.LENGTH_SHORT).show();
		} else if(ctr_price_et.getText().toString().trim().equals("0")){
			ctr_price_et.requestFocus();
			Toast.makeText(this, "录入价格不能为0", Toast.LENGTH_SHORT).show();
		}else if (isEmpty(ctr_price_et.getText().toString())) {
			ctr_price_et.requestFocus();
			Toast.makeText(this, "请录入价格", Toast.LENGTH_SHORT).show();
		} else if (isEmpty(ctr_discount_et.getText().toString())) {
			ctr_discount_et.requestFocus();
			Toast.makeText(this, "请录入折扣率", Toast.LENGTH_SHORT).show();
		}else{
			try{
				double discount=	Double.parseDouble(ctr_discount_et.getText().toString().trim());
				if(discount<0||discount>100){
					ctr_discount_et.requestFocus();
					Toast.makeText(this, "请录入合理的折扣率", Toast.LENGTH_SHORT).show();
				} else{
					return true;
				}
			}catch(Exception e){
				e.printStackTrace();
				ctr_discount_et.requestFocus();
				Toast.makeText(this, "请录入合理的折扣率", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return false;
	}

	@Override
	protected void deleteDetailData() {
		Intent intent = new Intent();
		// Sends only the line's index under DELETE; no edited data goes back.
		intent.putExtra("index", position);
		setResult(DELETE, intent);
	}

	@Override
	protected boolean saveChangedData() {
		// isPass short-circuits, so recomputation and its error toast happen only after the inputs
		// are present and in range.
		if (isPass() && computer2save()) {
			Intent intent = new Intent();
			intent.putExtra("index", position);
			intent.putExtra("Update_objcet", reObject());
			setResult(UPDATE, intent);
			finish();
			return true;
		}
		return false;
	}

	/**
	 * Normalizes two fields in place, the first to at most 8 decimals and the second to exactly 2,
	 * skipping blank ones. Callers pass the discount second, matching the 2-decimal rounding
	 * computer_disprice applies to it.
	 */
	private void setTextTwo(TextView tv1, TextView tv2, String str1, String str2) {
		if (!isEmpty(str1)) {
			tv1.setText(getLonger8(str1).toString());
		}
		if (!isEmpty(str2)) {
			tv2.setText(getDecimal(str2));
		}
	}

	/**
	 * Like setTextTwo, but amount and price are capped at 8 decimals and the discount is rounded
	 * to 2.
	 */
	private void setTextThree(TextView tv1, TextView tv2, TextView tv3,
			String str1, String str2, String str3) {
		if (!isEmpty(str1)) {
			tv1.setText(getLonger8(str1).toString());
		}
		if (!isEmpty(str2)) {
			tv2.setText(getLonger8(str2).toString());
		}
		if (!isEmpty(str3)) {
			tv3.setText(getDecimal(str3));
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_ctr_amount:
			setTextTwo(ctr_price_et, ctr_discount_et, ctr_price_et.getText()
					.toString(), ctr_discount_et.getText().toString());
			// This sum still uses the old discounted price; the fall-through below recomputes both
			// in order.
			computer_sum();
			// falls through
		case R.id.et_ctr_discount:
			// Reached directly for the discount field and by fall-through from the amount field.
			String amount4 = ctr_amount_et.getText().toString();
			String price4 = ctr_price_et.getText().toString();
			if (!isEmpty(amount4)) {
				ctr_amount_et.setText(getLonger8(amount4).toString());
			}
			if (!isEmpty(price4)) {
				ctr_price_et.setText(getLonger8(price4).toString());
			}
			computer_disprice();
			computer_sum();
			break;
		case R.id.et_ctr_price:
			setTextTwo(ctr_amount_et, ctr_discount_et, ctr_amount_et.getText()
					.toString(), ctr_discount_et.getText().toString());
			computer_disprice();
			computer_sum();
			break;
		case R.id.et_ctr_disprice:
			setTextThree(ctr_amount_et, ctr_price_et, ctr_discount_et,
					ctr_amount_et.getText().toString(), ctr_price_et.getText()
							.toString(), ctr_discount_et.getText().toString());
			computer_disprice();
			break;
		// Reached when onClick forwards a tap on the sum; only the sum is recomputed, from the
		// discounted price already shown.
		case R.id.et_ctr_sum:
			setTextThree(ctr_amount_et, ctr_price_et, ctr_discount_et,
					ctr_amount_et.getText().toString(), ctr_price_et.getText()
							.toString(), ctr_discount_et.getText().toString());
			computer_sum();
			break;
		default:
			break;
		}
		// The base click handler also runs after every focus change.
		super.onClick(v);
	}

	/**
	 * Builds a fresh line from the view texts instead of changing product, with itemNo as the line
	 * id. Without a pick the name id comes from product, so product must then be non-null.
	 */
	private Contract_Product reObject() {
		String prod_name = ctr_product_et.getText().toString();
		String prod_standard = ctr_standard_et.getText().toString();
		String prod_unit = ctr_unit_et.getText().toString();
		String prod_count = ctr_amount_et.getText().toString();
		String prod_price = ctr_price_et.getText().toString();
		String prod_discount = ctr_discount_et.getText().toString();
		String prod_dis_price = ctr_disprice_et.getText().toString();
		String prod_dis_sum = ctr_sum_et.getText().toString();
		// Contract_Product is an inner class, so a new Contract instance is needed to create it.
		Contract_Product cproduct = (new Contract()).new Contract_Product();
		cproduct.setCt_prodID(itemNo);
		if (productID != null&&!productID.equals("")) {
			cproduct.setCt_prod_nameID(productID);
		} else {
			cproduct.setCt_prod_nameID(product.getCt_prod_nameID());
		}
		cproduct.setCt_prod_name(prod_name);
		cproduct.setCt_prod_standard(prod_standard);
		cproduct.setCt_prod_unit(prod_unit);
		cproduct.setCt_prod_count(prod_count);
		cproduct.setCt_prod_price(prod_price);
		cproduct.setCt_prod_discount(prod_discount);
		cproduct.setCt_prod_dis_price(prod_dis_price);
		cproduct.setCt_prod_dis_sum(prod_dis_sum);
		return cproduct;
	}

	/**
	 * Recalculates both derived fields just before saving; a blank discounted price means price or
	 * discount did not parse, so the save is refused.
	 */
	public boolean computer2save() {
		computer_disprice();
		computer_sum();
		if (isEmpty(ctr_disprice_et.getText().toString())) {
			Toast.makeText(this, "请输入正确的数字", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
