/*
 * Collects and edits one competitor entry of an opportunity: the competitor name is set only
 * through a selection whose result arrives as "name:id" text, while advantage and disadvantage are
 * typed. onClick records the tapped field in viewflag, and refreshView later reads the inherited
 * selection result for it, showing the name part and keeping the whole text in tempNameWithID.
 * getDataFromView builds a new Opportunity_Competitor from the fields plus the id part.
 * getProjectionData loads an existing entry from list_obj_temp back into the form through
 * dispalyData.
 */
package com.minoto.sdandroidcrm.schedule;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Opportunity;

public class OpportunityAddDt_Competitor_Activity extends BaseDetialAddActivity {
	private EditText et_opp_advantage,
    et_opp_competitor,
    et_opp_disadvantage;
	private Opportunity.Opportunity_Competitor opportunity_Competitor;
	private final String TITLE = "竞争者";
    // selected competitor as "name:id"
    private String tempNameWithID = "";
    private Opportunity opportunity;
    /**
     * 1 means the competitor field was tapped; refreshView acts only on that value, and nothing in
     * this class resets it.
     */
    private int viewflag;

    @Override
    void initInflaterViiew() {
        et_opp_advantage = (EditText) findViewById(R.id.et_opp_advantage);
        et_opp_competitor = (EditText) findViewById(R.id.et_opp_competitor);
        et_opp_disadvantage = (EditText) findViewById(R.id.et_opp_disadvantage);

        et_opp_competitor.setOnClickListener(this);
        // Without focus the field takes no typed text, so its value comes only from refreshView or
        // dispalyData, which keeps it in step with tempNameWithID.
        et_opp_competitor.setFocusable(false);
    }

    @Override
    protected void reductionView() {
        et_opp_advantage.setText("");
        et_opp_disadvantage.setText("");
        et_opp_competitor.setText("");
        super.reductionView();
    }

    @Override
    public void setMContentView(int NO, Context mActivity, String title, LinearLayout content) {
        LinearLayout contentView = ((LinearLayout) layoutInflater.inflate(
                R.layout.opportunity_add_competitor, null));
        // The arguments are ignored; the base receives this class's own layout id, this activity,
        // TITLE and the freshly inflated layout.
        super.setMContentView(R.layout.opportunity_add_competitor, OpportunityAddDt_Competitor_Activity.this, TITLE, contentView);

    }

    @Override
    public Object getDataFromView() {
        opportunity = new Opportunity();
        // Opportunity_Competitor is an inner class, so a new Opportunity is made just to own the
        // instance; each call returns a new object rather than changing the loaded one.
        opportunity_Competitor = opportunity.new Opportunity_Competitor();
        opportunity_Competitor.setOp_cpt_disadvantage(et_opp_disadvantage.getText().toString());
        opportunity_Competitor.setOp_cpt_name(et_opp_competitor.getText().toString());
        opportunity_Competitor.setOp_cpt_superiority(et_opp_advantage.getText().toString());
        if(!isEmpty(tempNameWithID)){
            // The id is the text after the first colon, e.g. "Alpha:42" gives "42"; a non-empty
            // value with no colon would throw here.
            opportunity_Competitor.setOp_cpt_nameID(tempNameWithID.split(":")[1]);
        }
        return opportunity_Competitor;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_opp_competitor:
                // The inherited isClicked flag is set on the first tap and is not cleared in this
                // class.
                if (!isClicked) {
                    isClicked = true;
                    viewflag=1;
                }
                break;

        }
        super.onClick(v);
    }

    @Override
    public void refreshView() {
        switch (viewflag) {
            case 1:
                // The whole "name:id" text is kept so getDataFromView can take the id later; only
                // the name is shown.
                tempNameWithID = get_one_dimension_data();
                if(!isEmpty(tempNameWithID)){
                    et_opp_competitor.setText(tempNameWithID.split(":")[0]);
                }
                break;
        }
    }

    @Override
    boolean checkinput() {

        boolean result = false;
        if (isEmpty(et_opp_competitor.getText().toString())) {
            et_opp_competitor.requestFocus();
            Toast.makeText(this, "请选择竞争对手", Toast.LENGTH_SHORT).show();

        } else if (isEmpty(et_opp_advantage.getText().toString())) {
            et_opp_advantage.requestFocus();
            Toast.makeText(this, "请录入竞争对手优势", Toast.LENGTH_SHORT).show();
        } else if (et_opp_disadvantage.getText().toString().trim().equals("0")) {
            et_opp_disadvantage.requestFocus();
            Toast.makeText(this, "请输入竞争对手劣势", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    @Override
    void dispalyData() {
        if (opportunity_Competitor != null) {
            et_opp_competitor.setText(opportunity_Competitor.getOp_cpt_name());
            et_opp_advantage.setText(opportunity_Competitor.getOp_cpt_superiority());
            et_opp_disadvantage.setText(opportunity_Competitor.getOp_cpt_disadvantage());
            // Rebuilds "name:id" so saving an edited entry without picking again still carries the
            // stored id.
            tempNameWithID = opportunity_Competitor.getOp_cpt_name() + ":" + opportunity_Competitor.getOp_cpt_nameID();

        }
    }


    @Override
    void getProjectionData() {
        // position indexes list_obj_temp, whose element there must be an Opportunity_Competitor or
        // the cast fails.
        opportunity_Competitor = (Opportunity.Opportunity_Competitor) list_obj_temp.get(position);
        dispalyData();
    }

}
