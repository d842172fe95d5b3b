/*
 * Collects and edits one product line of an opportunity: the product is picked from a goods query,
 * which fills name, standard and unit from a "name:id:standard:unit" result, while amount and
 * price are typed. computer_sum parses amount and price, rounds each to at most eight decimals,
 * multiplies them into a two-decimal sum and writes all three back in fixed formats. It runs when
 * amount or price gains or loses focus, when the sum field is tapped, and before every save
 * through computer2save. A pick whose id already appears in list_obj_temp is refused, and
 * getProjectionData loads an existing line back into the form.
 */
package com.minoto.sdandroidcrm.schedule;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Opportunity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.Locale;

public class OpportunityAddDt_Product_Activity extends BaseDetialAddActivity implements
        View.OnTouchListener, View.OnFocusChangeListener {

    private final String TITLE = "产品明细";
    private EditText et_opp_amount,
            et_opp_price,
            et_opp_standard,
            et_opp_product,
            et_opp_unit,
            et_opp_sum;
    /**
     * nf2 gives exactly two decimals and nf28 two to eight, both in US locale without grouping, so
     * output such as "1234.50" is plain text that getLonger8 can read back.
     */
    private NumberFormat nf2, nf28;
    private String tempItemNO;
    private Opportunity.Opportunity_Prod opportunity_Prod;
    private Opportunity opportunity;
    /**
     * Only 1 is used, set when the product field is tapped; refreshView ignores every other value.
     */
    private int viewflag = 0;
    // selected product as "name:id:standard:unit"
    private String tempNameWithID = "";

    @Override
    public void setMContentView(int NO, Context mActivity, String title, LinearLayout content) {
        LinearLayout contentView = ((LinearLayout) layoutInflater.inflate(
                R.layout.opportunity_add_product, null));
        // Example: nf28.format(3) gives "3.00" and nf2.format(12.5) gives "12.50".
        nf2 = NumberFormat.getNumberInstance(Locale.US);
        nf28 = NumberFormat.getNumberInstance(Locale.US);
        nf2.setMinimumFractionDigits(2);
        nf2.setMaximumFractionDigits(2);
        nf28.setMinimumFractionDigits(2);
        nf28.setMaximumFractionDigits(8);
        nf2.setGroupingUsed(false);
        nf28.setGroupingUsed(false);
        super.setMContentView(R.layout.opportunity_add_product, OpportunityAddDt_Product_Activity.this, TITLE, contentView);

    }

    @Override
    protected void reductionView() {
        et_opp_amount.setText("");
        et_opp_price.setText("");
        et_opp_product.setText("");
        et_opp_standard.setText("");
        et_opp_sum.setText("");
        et_opp_unit.setText("");
        super.reductionView();
    }

    @Override
    void initInflaterViiew() {
        et_opp_amount = (EditText) findViewById(R.id.et_opp_amount);
        et_opp_price = (EditText) findViewById(R.id.et_opp_price);
        et_opp_standard = (EditText) findViewById(R.id.et_opp_standard);
        et_opp_product = (EditText) findViewById(R.id.et_opp_product);
        et_opp_unit = (EditText) findViewById(R.id.et_opp_unit);
        et_opp_sum = (EditText) findViewById(R.id.et_opp_sum);


        et_opp_product.setOnClickListener(this);
        et_opp_sum.setOnClickListener(this);
        et_opp_product.setFocusable(false);
        et_opp_standard.setFocusable(false);
        et_opp_unit.setFocusable(false);
        // Standard and unit come only from the product pick and the sum only from computer_sum, so
        // none of them takes typed text.
        et_opp_sum.setFocusable(false);
        et_opp_standard.setFocusable(false);
        et_opp_unit.setFocusable(false);


        // Amount and price recompute the sum on each focus change through onFocusChange.
        et_opp_price.setOnFocusChangeListener(this);
        et_opp_amount.setOnFocusChangeListener(this);
    }

    @Override
    public Object getDataFromView() {
        // computer2save always returns true here, so this branch always runs and the sum read
        // below reflects the latest recompute.
        if (computer2save()) {
            opportunity = new Opportunity();
            // Opportunity_Prod is an inner class, so a new Opportunity owns each new instance.
            opportunity_Prod = opportunity.new Opportunity_Prod();
            DecimalFormat df = new DecimalFormat("#0.00");
            String amount = et_opp_amount.getText().toString();
            opportunity_Prod.setOp_prod_count(amount.toString());
            opportunity_Prod.setOp_prod_name(et_opp_product.getText().toString());
            opportunity_Prod.setOp_prod_sum(et_opp_sum.getText().toString());
            opportunity_Prod.setOp_prod_standard(et_opp_standard.getText().toString());
            String price_str = et_opp_price.getText().toString();
            opportunity_Prod.setOp_prod_price(price_str.toString());
            opportunity_Prod.setOp_prod_units(et_opp_unit.getText().toString());

            if (!isEmpty(tempNameWithID)) {
                // The id is the second colon-separated piece: a picked "Bolt:7:M6:pcs" and an
                // edited entry's "Bolt:7" both give "7".
                opportunity_Prod.setOp_prod_nameID(tempNameWithID.split(":")[1]);
            }
        }
        return opportunity_Prod;
    }

    /**
     * Accepts only unsigned integers, unsigned decimals or negative integers; any other text
     * returns null. More than 8 decimals are rounded half up (mode 4) to 8, e.g. "12.123456789"
     * gives 12.12345679.
     */
    private BigDecimal getLonger8(String number_str) {
        BigDecimal price_bg = null;
        try {
            Pattern pattern = Pattern.compile("^\\d+$|^\\d+\\.\\d+$|-\\d+$");
            Matcher isNum = pattern.matcher(number_str);
            if (isNum.matches()) {
                price_bg = new BigDecimal(number_str);
                int lenght = number_str.length();
                if (number_str.indexOf(".") >= 0 && lenght - number_str.indexOf(".") - 1 > 8) {
                    price_bg = price_bg.setScale(8, BigDecimal.ROUND_HALF_UP);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(OpportunityAddDt_Product_Activity.this, "数据处理异常", Toast.LENGTH_SHORT).show();
            price_bg = new BigDecimal("0.00");
        }
        return price_bg;
    }

    private BigDecimal get2or(String number_str) {
        BigDecimal price_bg = new BigDecimal(number_str);
        try {
            int lenght = number_str.length();
            Pattern pattern = Pattern.compile("^\\d+$|^\\d+\\.\\d+$|-\\d+$");
            Matcher isNum = pattern.matcher(number_str);
            if (!isNum.matches()) {
                price_bg = price_bg.setScale(2, BigDecimal.ROUND_HALF_UP);
            } else if (lenght - number_str.indexOf(".") - 1 < 2) {
                price_bg = price_bg.setScale(2, BigDecimal.ROUND_HALF_UP);
            } else if (lenght - number_str.indexOf(".") - 1 > 8) {
                price_bg = price_bg.setScale(8, BigDecimal.ROUND_HALF_UP);
            } else {
                price_bg = price_bg.setScale(lenght - number_str.indexOf(".") - 1, BigDecimal.ROUND_HALF_UP);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(OpportunityAddDt_Product_Activity.this, "数据处理异常", Toast.LENGTH_SHORT).show();
            price_bg = new BigDecimal("0.00");
        }
        return price_bg;
    }

    private String getNumbe(String number_str) {
        try {
            int lenght = number_str.length();
            DecimalFormat df = new DecimalFormat("#0.00");
            DecimalFormat df1 = new DecimalFormat("#0.00000000");
            Pattern pattern = Pattern.compile("^\\d+$|^\\d+\\.\\d+$|-\\d+$");
            Matcher isNum = pattern.matcher(number_str);
            if (!isNum.matches()) {
                number_str = df.format(number_str);
            } else if (lenght - number_str.indexOf(".") - 1 < 2) {
                Double shorts = Double.valueOf(number_str);
                number_str = df.format(shorts);
            } else if (lenght - number_str.indexOf(".") - 1 > 8) {
                Double longs = Double.valueOf(number_str);
                number_str = df1.format(longs);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(OpportunityAddDt_Product_Activity.this, "数据处理异常", Toast.LENGTH_SHORT).show();
        }
        return number_str;
    }

    /**
     * Returns true at the first element whose product id equals id, and false for an empty list;
     * every element must be an Opportunity_Prod. Example: a list holding id "7" and id "7" passed
     * in gives true.
     */
    private boolean isRepeat(String id,ArrayList<Object> opportunity_prods){
        boolean result=false;
        for(Object op:opportunity_prods){
            if(id.equals(((Opportunity.Opportunity_Prod)op).getOp_prod_nameID())){
                result=true;
                break;
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_opp_product:
                if (!isClicked) {
                    isClicked = true;
                    // The goods query result, a title and the current product text go to the
                    // inherited selector; viewflag then marks the product field for refreshView.
                    select_one_dimension_data(qureyProduct("L_Goods"), "产品", et_opp_product.getText().toString());
                    viewflag = 1;
                }
                break;
            case R.id.et_opp_sum:
                // Tapping the sum field recomputes it instead of allowing edits.
                computer_sum();
                break;

        }
        super.onClick(v);
    }

    @Override
    public void refreshView() {
            switch (viewflag) {
                case 1:
                    String picked = get_one_dimension_data();
                    if (!isEmpty(picked)) {
                        // A duplicate id only shows a toast and leaves the fields and
                        // tempNameWithID unchanged, so the earlier pick stays.
                        if(isRepeat(picked.split(":", -1)[1],list_obj_temp)){
                            Toast.makeText(OpportunityAddDt_Product_Activity.this, "选择产品不能重复", Toast.LENGTH_SHORT).show();
                        }else{
                            tempNameWithID = picked;
                            // The -1 limit keeps trailing empty pieces, so "Bolt:7:M6:" still
                            // yields four parts with an empty unit rather than failing at index 3.
                            et_opp_product.setText(tempNameWithID.split(":", -1)[0]);
                            et_opp_standard.setText(tempNameWithID.split(":", -1)[2]);
                            et_opp_unit.setText(tempNameWithID.split(":", -1)[3]);
                        }

                    }
                    break;
            }
    }

    @Override
    boolean checkinput() {
        boolean result = false;
        // Empty text or the exact text "0" after trimming is rejected for amount and price; the sum
        // field's isEmpty result is not used.
        if (isEmpty(et_opp_amount.getText().toString().trim()) || et_opp_amount.getText().toString().trim().equals("0")) {
            et_opp_amount.requestFocus();
            Toast.makeText(OpportunityAddDt_Product_Activity.this, "请输入数量", Toast.LENGTH_SHORT).show();
        }else if (isEmpty(et_opp_price.getText().toString().trim()) || et_opp_price.getText().toString().trim().equals("0")) {
            et_opp_price.requestFocus();
            Toast.makeText(OpportunityAddDt_Product_Activity.this, "请输入价格", Toast.LENGTH_SHORT).show();
        }else {
            isEmpty(et_opp_sum.getText().toString());
            // The product is checked only after amount and price pass; e.g. "0.0" passes the
            // amount check, since only the exact text "0" is refused.
            if (isEmpty(et_opp_product.getText().toString())) {
                et_opp_product.requestFocus();
                Toast.makeText(OpportunityAddDt_Product_Activity.this, "请选择产品", Toast.LENGTH_SHORT).show();
            }else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.et_opp_amount:
                    computer_sum();
                    break;
                case R.id.et_opp_price:
                    computer_sum();
                    break;
                case R.id.et_opp_sum:
                    computer_sum();
            }
        }
        return false;
    }

    @Override
    public boolean computer2save() {
        // Recomputes so the saved sum matches the current amount and price; the result is always
        // true.
        computer_sum();
        return true;
    }

    private void computer_sum() {
        // Trimmed text is used, so input made only of spaces counts as empty and skips the
        // recompute.
        String amounts = et_opp_amount.getText().toString().trim();
        String prices = et_opp_price.getText().toString().trim();
        try {
            // If either field is empty nothing is parsed or changed, so the old sum stays.
            if (!"".equals(amounts) && !"".equals(prices)) {
                BigDecimal amount_bg = getLonger8(amounts);
                BigDecimal price_bg = getLonger8(prices);
                // Example: amount "3" and price "1.005" give 3.015, rounded half up to 3.02; the
                // fields then show "3.00", "1.005" and "3.02".
                BigDecimal sum_bg = amount_bg.multiply(price_bg).setScale(2, BigDecimal.ROUND_HALF_UP);
                et_opp_amount.setText(nf28.format(amount_bg));
                et_opp_price.setText(nf28.format(price_bg));
                et_opp_sum.setText(nf2.format(sum_bg));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(OpportunityAddDt_Product_Activity.this, "算术异常", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    void dispalyData() {
        if (opportunity_Prod != null) {
            et_opp_product.setText(opportunity_Prod.getOp_prod_name());
            et_opp_standard.setText(opportunity_Prod.getOp_prod_standard());
            et_opp_unit.setText(opportunity_Prod.getOp_prod_units());
            et_opp_amount.setText(opportunity_Prod.getOp_prod_count());
            et_opp_price.setText(opportunity_Prod.getOp_prod_price());
            et_opp_sum.setText(opportunity_Prod.getOp_prod_sum());
            // Only "name:id" is rebuilt, which is enough for the id lookup in getDataFromView.
            tempNameWithID = opportunity_Prod.getOp_prod_name() + ":" + opportunity_Prod.getOp_prod_nameID();

        }
    }

    @Override
    void getProjectionData() {
        // position indexes list_obj_temp, whose element there must be an Opportunity_Prod or the
        // cast fails.
        opportunity_Prod = (Opportunity.Opportunity_Prod) list_obj_temp.get(position);
        dispalyData();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is not checked, so the sum is recomputed both when the field gains focus and
        // when it loses it.
        switch (v.getId()) {
            case R.id.et_opp_amount:
                computer_sum();
                break;
            case R.id.et_opp_price:
                computer_sum();
                break;

        }
        super.onClick(v);

    }

}
