/*
 * A form screen for adding product lines to an Opportunity, one at a time. initView builds the
 * form. A tap on the product field opens the base class's picker and sets viewflag, and
 * refreshView then fills in name, standard and unit unless that product is already taken. Amount
 * and price are checked by getLonger8 and multiplied into the sum. saveAndadd stacks each finished
 * Opportunity_Prod in list and clears the form for the next one. saveAndback adds the last one and
 * returns the whole list to the caller with result code ADD.
 */
package com.minoto.sdandroidcrm.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
 *  描述    提交新建产品信息
 */
public class Business_Chance_Add_Detail extends BaseAddDetailActivity implements View.OnTouchListener, View.OnFocusChangeListener {

    /**
     * Result code passed to setResult when saveAndback hands the product list back.
     */
    private static final int ADD = 222;

    private EditText et_opp_amount, et_opp_price;
    private TextView et_opp_standard, et_opp_product, et_opp_unit, et_opp_sum;
    /**
     * Item number from the "itemNo" extra; saveAndadd parses it as a decimal integer and adds one
     * after each stacked product.
     */
    private String tempItemNO;

    /**
     * Set to 1 once the product picker is opened, so refreshView knows a selection is waiting; any
     * other value makes refreshView do nothing.
     */
    private int viewflag = 0;
    private final String TITLE = "产品明细";
    /**
     * Last accepted picker selection in the form name:id:standard:unit; field 1 becomes the
     * product id on save. It is not reset when saveAndadd clears the form.
     */
    private String tempNameWithID = "";

    /**
     * Products saved during this visit: created in initView, appended by both save methods, copied
     * into existObject for the duplicate check and returned by saveAndback.
     */
    private ArrayList<Object> list = null;

    @Override
    public void initView() {
        tv_title.setText(TITLE);
        list = new ArrayList<Object>();
        tempItemNO = getIntent().getStringExtra("itemNo");
        LinearLayout view = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.business_chance_add_product, null);
        ViewGroup.LayoutParams layoutPms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(view, layoutPms);

        et_opp_amount = (EditText) findViewById(R.id.et_opp_amount);
        et_opp_price = (EditText) findViewById(R.id.et_opp_price);
        et_opp_standard = (TextView) findViewById(R.id.et_opp_standard);
        et_opp_product = (TextView) findViewById(R.id.et_opp_product);
        et_opp_unit = (TextView) findViewById(R.id.et_opp_unit);
        et_opp_sum = (TextView) findViewById(R.id.et_opp_sum);
        // Product and sum act as buttons: product opens the picker, sum recomputes and normalizes
        // the numbers.
        et_opp_product.setOnClickListener(this);
        et_opp_sum.setOnClickListener(this);
        // These fields take no typed input; their text comes from the picker or from computer_sum.
        et_opp_product.setFocusable(false);
        et_opp_standard.setFocusable(false);
        et_opp_unit.setFocusable(false);
        et_opp_sum.setFocusable(false);
        et_opp_standard.setFocusable(false);
        et_opp_unit.setFocusable(false);
        // Focus changes on price or amount rewrite the other field and recompute the sum.
        et_opp_price.setOnFocusChangeListener(this);
        et_opp_amount.setOnFocusChangeListener(this);

    }


    /**
     * 计算总额
     */
    private void computer_sum() {
        // The sum is written only when both fields hold text; otherwise it keeps its old value. If
        // either text fails getLonger8 (for example "1e3"), multiply gets null, throws, and the
        // catch leaves the sum unchanged. Example: 3 × 2.555 = 7.665, rounded half up to 7.67.
        String amount_str = et_opp_amount.getText().toString().trim();
        String price_str = et_opp_price.getText().toString().trim();
        try {
            if (!"".equals(amount_str) && !"".equals(price_str)) {

                BigDecimal amount = getLonger8(amount_str);
                BigDecimal price = getLonger8(price_str);
                BigDecimal res = amount.multiply(price).setScale(2, BigDecimal.ROUND_HALF_UP);

                // Locale.US makes the decimal separator a point on every device. Grouping
                // is off, so 1234.5 shows as 1234.50 with no thousands separator.
                NumberFormat nf2 = NumberFormat.getNumberInstance(Locale.US);
                nf2.setMaximumFractionDigits(2);
                nf2.setMinimumFractionDigits(2);
                nf2.setGroupingUsed(false);
                et_opp_sum.setText(nf2.format(res));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.et_opp_product:
                // The current product text goes to the picker along with the "L_Goods" query; the
                // choice comes back through refreshView.
                select_one_dimension_data(qureyProduct("L_Goods"), "产品", et_opp_product.getText().toString());
                viewflag = 1;
                break;
            case R.id.et_opp_sum:
                // Runs only when the form passes isPass. After recomputing, both fields are
                // rewritten in normalized form, so "1.123456789" becomes "1.12345679".
                if (isPass()) {
                    computer_sum();
                    String amount_str = et_opp_amount.getText().toString();
                    String price_str = et_opp_price.getText().toString();
                    if (!isEmpty(amount_str)) {
                        BigDecimal amountNum = getLonger8(amount_str);
                        if (amountNum != null) {
                            et_opp_amount.setText(amountNum.toString());
                        }
                    }
                    BigDecimal priceNum = getLonger8(price_str);
                    if (priceNum != null) {
                        et_opp_price.setText(priceNum.toString());
                    }
                }
                break;
            default:
                break;
        }

        // The base handler also runs for every click, including the two ids handled here.
        super.onClick(v);
    }

    private BigDecimal getLonger8(String string) {

        BigDecimal number = null;
        try {
            // matches() requires the whole string to fit: digits, digits.digits, or a minus sign
            // followed by digits. So "-2" is accepted, but "-2.5", ".5", "1." and "+1" return
            // null.
            Pattern pattern = Pattern.compile("^\\d+$|^\\d+\\.\\d+$|-\\d+$");
            Matcher isNum = pattern.matcher(string);
            if (isNum.matches()) {
                number = new BigDecimal(string);
                int lenght = string.length();
                // Only a number with more than 8 fraction digits is rounded: "1.123456789" rounds
                // half up to 1.12345679.
                if (string.indexOf(".") >= 0 && (lenght - string.indexOf(".") - 1) > 8) {
                    number = number.setScale(8, BigDecimal.ROUND_HALF_UP);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parsing failure gives 0.00 instead of null.
            number = new BigDecimal("0.00");
        }
        return number;
    }

    private BigDecimal get2or(String string) {

        // The constructor sits outside the try, so unparseable text throws to the caller. Text
        // outside the pattern, such as "-2.5", gets two places (-2.50). "1.5" gives 1.50, "1.234"
        // keeps three places and "1.123456789" rounds to 1.12345679.
        BigDecimal number = new BigDecimal(string);
        try {
            int lenght = string.length();
            Pattern pattern = Pattern.compile("^\\d+$|^\\d+\\.\\d+$|-\\d+$");
            Matcher isNum = pattern.matcher(string);
            if (!isNum.matches()) {
                number = number.setScale(2, BigDecimal.ROUND_HALF_UP);
            } else {
                if ((lenght - string.indexOf(".") - 1) < 2) {
                    number = number.setScale(2, BigDecimal.ROUND_HALF_UP);
                } else if ((lenght - string.indexOf(".") - 1) > 8) {
                    number = number.setScale(8, BigDecimal.ROUND_HALF_UP);
                } else {
                    number = number.setScale(lenght - string.indexOf(".") - 1, BigDecimal.ROUND_HALF_UP);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            number = new BigDecimal("0.00");
        }
        return number;
    }

    private String getDecimal(String str) {
        String result = "";

        try {
            // Always two fraction digits, a point separator and no grouping: "7" gives "7.00".
            // Unparseable text gives "".
            BigDecimal bd = new BigDecimal(str);
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
            nf.setMinimumFractionDigits(2);
            nf.setMaximumFractionDigits(2);
            nf.setGroupingUsed(false);
            result = nf.format(bd);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;

    }

    private String getDecimalEight(String str) {
        String result = "";

        try {
            // Two to eight fraction digits: "7" gives "7.00" and "1.123" stays "1.123".
            // Unparseable text gives "".
            BigDecimal bd = new BigDecimal(str);
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
            nf.setMinimumFractionDigits(2);
            nf.setMaximumFractionDigits(8);
            nf.setGroupingUsed(false);
            result = nf.format(bd);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;

    }

    @Override
    protected void refreshView() {
        switch (viewflag) {
            case 1:
                // 获取上传的数据集
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        existObject.add((Opportunity.Opportunity_Prod) list.get(i));
                    }

                }
                // The selection is colon-separated, with the product id in field 1, which the
                // duplicate check uses.
                String selected = get_one_dimension_data();

                if (!isEmpty(selected)) {
                    if (!isRepeat(selected.split(":")[1], existObject)) {
                        tempNameWithID = selected;

                        // Splitting with limit -1 keeps trailing empty fields, so indexes 2 and 3
                        // exist even when standard or unit is blank.
                        et_opp_product.setText(tempNameWithID.split(":", -1)[0]);
                        et_opp_standard.setText(tempNameWithID.split(":", -1)[2]);
                        et_opp_unit.setText(tempNameWithID.split(":", -1)[3]);
                    } else {
                        Toast.makeText(Business_Chance_Add_Detail.this, "选择产品不能重复", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 是否是重复项
     */
    private boolean isRepeat(String id, ArrayList<Object> list) {
        boolean flag = false;
        for (Object object : list) {
            // Each element is cast to Opportunity_Prod, and the scan stops at the first whose name
            // id equals the given id.
            if (id.equals(((Opportunity.Opportunity_Prod) object).getOp_prod_nameID())) {
                return flag = true;
            }
        }

        return flag;
    }

    /**
     * 判断当前填写值是否符合保存标准
     */
    public boolean isPass() {
        boolean flag = false;
        // Checks run in this order and stop at the first failure. Only the literal text "0" counts
        // as zero, so "0.0" or "00" pass. An empty amount is refused like "0".
        if (isEmpty(et_opp_product.getText().toString())) {
            et_opp_product.requestFocus();
            Toast.makeText(Business_Chance_Add_Detail.this, "请选择产品", Toast.LENGTH_SHORT).show();
        } else if (isEmpty(et_opp_amount.getText().toString().trim()) || et_opp_amount.getText().toString().trim().equals("0")) {
            et_opp_amount.requestFocus();
            Toast.makeText(Business_Chance_Add_Detail.this, "请输入数量", Toast.LENGTH_SHORT).show();
        } else if (et_opp_price.getText().toString().trim().equals("0")) {
            et_opp_price.requestFocus();
            Toast.makeText(Business_Chance_Add_Detail.this, "价格不能为0", Toast.LENGTH_SHORT).show();
        } else if (isEmpty(et_opp_price.getText().toString())) {
            et_opp_price.requestFocus();
            Toast.makeText(Business_Chance_Add_Detail.this, "请输入价格", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 保存之前计算
     */
    public boolean computer2save() {
        // 运行计算
        computer_sum();

        // isPass has already required an amount, so in practice the price decides: "" or "abc"
        // makes getLonger8 return null and the save is refused. Neither field is rewritten here.
        String amount_str = et_opp_amount.getText().toString().trim();
        String price_str = et_opp_price.getText().toString().trim();
        if ((!isEmpty(amount_str) && getLonger8(amount_str) == null) || getLonger8(price_str) == null) {
            Toast.makeText(Business_Chance_Add_Detail.this, "请输入正确的数字", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    protected void saveAndback() {
        if (isPass()) {
            if (computer2save()) {
                Opportunity opportunity = new Opportunity();
                // Opportunity_Prod is an inner class, so it needs an Opportunity instance to be
                // created.
                Opportunity.Opportunity_Prod op_product = opportunity.new Opportunity_Prod();

                op_product.setOp_prodID(tempItemNO);

                // Amount and price are stored as typed, not normalized; the sum is the text
                // computer_sum just wrote.
                String amount = et_opp_amount.getText().toString();
                op_product.setOp_prod_count(amount);

                op_product.setOp_prod_name(et_opp_product.getText().toString());

                String sum = et_opp_sum.getText().toString();
                op_product.setOp_prod_sum(sum);
                op_product.setOp_prod_standard(et_opp_standard.getText().toString());

                String price_str = et_opp_price.getText().toString();

                op_product.setOp_prod_price(price_str);

                op_product.setOp_prod_units(et_opp_unit.getText().toString());

                if (!isEmpty(tempNameWithID))
                    op_product.setOp_prod_nameID(tempNameWithID.split(":")[1]);

                list.add(op_product);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The whole list goes under the key "Add_Objcet", including products stacked by
                // saveAndadd.
                bundle.putSerializable("Add_Objcet", list);
                intent.putExtra("BUNDLE", bundle);
                setResult(ADD, intent);
                finish();
            }
        }
    }

    @Override
    protected void saveAndadd() {

        if (isPass()) {
            if (computer2save()) {
                Opportunity opportunity = new Opportunity();
                Opportunity.Opportunity_Prod op_product = opportunity.new Opportunity_Prod();

                op_product.setOp_prodID(tempItemNO);

                String amount = et_opp_amount.getText().toString();
                op_product.setOp_prod_count(amount);

                op_product.setOp_prod_name(et_opp_product.getText().toString());

                String sum = et_opp_sum.getText().toString();
                op_product.setOp_prod_sum(sum);
                op_product.setOp_prod_standard(et_opp_standard.getText().toString());

                String price_str = et_opp_price.getText().toString();

                op_product.setOp_prod_price(price_str);
                op_product.setOp_prod_units(et_opp_unit.getText().toString());

                if (!isEmpty(tempNameWithID))
                    op_product.setOp_prod_nameID(tempNameWithID.split(":")[1]);

                list.add(op_product);

                // tempItemNO must hold integer text, or Integer.valueOf throws
                // NumberFormatException: "3" becomes "4".
                tempItemNO = "" + (Integer.valueOf(tempItemNO) + 1);

                // The form is cleared for the next product. Since isPass needs a product name, one
                // must be picked again before the next save.
                et_opp_amount.setText("");
                et_opp_price.setText("");
                et_opp_product.setText("");
                et_opp_standard.setText("");
                et_opp_sum.setText("");
                et_opp_unit.setText("");
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Called on both gaining and losing focus. Each case normalizes the other field, then
        // recomputes the sum.
        switch (v.getId()) {
            case R.id.et_opp_amount:
                String price = et_opp_price.getText().toString();
                if (!isEmpty(price)) {
                    BigDecimal priceNum = getLonger8(price);
                    if (priceNum != null) {
                        et_opp_price.setText(priceNum.toString());
                    }
                }
                computer_sum();
                break;
            case R.id.et_opp_price:
                String amount = et_opp_amount.getText().toString();
                if (!isEmpty(amount)) {
                    BigDecimal amountNum = getLonger8(amount);
                    if (amountNum != null) {
                        et_opp_amount.setText(amountNum.toString());
                    }
                }
                computer_sum();
                break;
        }
        // The focused view is also passed to the base click handler, as if it had been tapped.
        super.onClick(v);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a press recomputes the sum. Returning false leaves the touch to the view's normal
        // handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.et_opp_amount:
                    computer_sum();
                    break;
                case R.id.et_opp_price:
                    computer_sum();
                    break;
                case R.id.et_opp_sum:
                    computer_sum();
                    break;
            }
        }

        return false;
    }


}
