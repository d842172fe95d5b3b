/*
 * Collects and edits one contact entry of an opportunity: contact name and role are each chosen
 * through a selection returning "name:id" text, while client, number and the main-contact text are
 * typed and a checkbox marks the primary contact. Tapping a picked field stores 1 or 2 in
 * viewflag, and refreshView uses that to decide which field and which "name:id" holder receives
 * the inherited selection result. getDataFromView turns the form into a new Opportunity_Contact,
 * taking ids from the part after the colon. getProjectionData and dispalyData do the reverse for
 * an entry taken from list_obj_temp.
 */
package com.minoto.sdandroidcrm.schedule;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Opportunity;

public class OpportunityAddDt_Contact_Activity extends BaseDetialAddActivity {


    private final String TITLE = "联系人";
    private EditText et_opp_contact_name,
            et_opp_contact_num,
            et_opp_client, et_opp_role, et_opp_maincontact;
    private CheckBox isPrimary;
    private Opportunity.Opportunity_Contact opportunity_Contact;
    private Opportunity opportunity;
    // selected contact and role, each as "name:id"
    private String tempContactNameWithID,tempRoleNameWithID;
    /**
     * 0 until a picked field is tapped, then 1 for the contact name or 2 for the role; refreshView
     * does nothing for any other value.
     */
    private int viewflag = 0;

    @Override
    void initInflaterViiew() {

        et_opp_contact_name = (EditText) findViewById(R.id.et_opp_contact_name);
        et_opp_contact_num = (EditText) findViewById(R.id.et_opp_contact_num);
        et_opp_client = (EditText) findViewById(R.id.et_opp_client);

        et_opp_role = (EditText) findViewById(R.id.et_opp_contact_role);
        et_opp_maincontact = (EditText) findViewById(R.id.et_opp_main_contact);
        isPrimary = (CheckBox) findViewById(R.id.ismain);

        et_opp_contact_name.setOnClickListener(this);
        et_opp_role.setOnClickListener(this);
        et_opp_role.setFocusable(false);
        // Both picked fields refuse focus, so only refreshView or dispalyData fill them, keeping
        // their text in step with tempContactNameWithID and tempRoleNameWithID.
        et_opp_contact_name.setFocusable(false);
    }

    @Override
    protected void reductionView() {
        et_opp_client.setText("");
        et_opp_contact_name.setText("");
        et_opp_contact_num.setText("");
        et_opp_maincontact.setText("");
        et_opp_role.setText("");
        isPrimary.setChecked(false);
        super.reductionView();
    }

    @Override
    public void setMContentView(int NO, Context mActivity, String title, LinearLayout content) {
        LinearLayout contentView = ((LinearLayout) layoutInflater.inflate(
                R.layout.opportunity_add_contact, null));
        // The arguments are ignored; the base receives this class's own layout id, this activity,
        // TITLE and the freshly inflated layout.
        super.setMContentView(R.layout.opportunity_add_contact, OpportunityAddDt_Contact_Activity.this, TITLE, contentView);

    }

    @Override
    public Object getDataFromView() {
        opportunity = new Opportunity();
        // Opportunity_Contact is an inner class, so a throwaway Opportunity owns the new instance;
        // each call returns a fresh object.
        opportunity_Contact = opportunity.new Opportunity_Contact();
        opportunity_Contact.setOp_cont_client(et_opp_client.getText().toString());
        opportunity_Contact.setOp_cont_name(et_opp_contact_name.getText().toString());
        opportunity_Contact.setOp_cont_phone(et_opp_contact_num.getText().toString());
        opportunity_Contact.setOp_cont_role(et_opp_role.getText().toString());
        // The checkbox becomes text: checked gives "1" and unchecked "0", which dispalyData parses
        // back.
        int main=0;
        if(isPrimary.isChecked()){
            main=1;
        }
        opportunity_Contact.setOp_cont_isprimary(main+"");
        if(!isEmpty(tempContactNameWithID)){
            // The id is the text after the first colon, e.g. "Lee:15" gives "15"; a non-empty
            // value with no colon would throw.
            opportunity_Contact.setOp_cont_nameID(tempContactNameWithID.split(":")[1]);
        }if(!isEmpty(tempRoleNameWithID)){
            opportunity_Contact.setOp_cont_roleID(tempRoleNameWithID.split(":")[1]);
        }
        return opportunity_Contact;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_opp_contact_name:
                // isClicked is shared by both fields; once the first tap sets it, a tap on the
                // other field leaves viewflag unchanged while it stays true.
                if (!isClicked) {
                    isClicked = true;
                    viewflag = 1;
                }
                break;
            case R.id.et_opp_contact_role:
                if (!isClicked) {
                    isClicked = true;
                    viewflag = 2;
                }
                break;
        }
        super.onClick(v);
    }

    @Override
    public void refreshView() {
        switch (viewflag) {
            case 1:
                // The full "name:id" text is kept for getDataFromView; only the name part is
                // shown.
                tempContactNameWithID = get_one_dimension_data();
                if(!isEmpty(tempContactNameWithID)){
                    et_opp_contact_name.setText(tempContactNameWithID.split(":")[0]);
                }
                break;
            case 2:
                tempRoleNameWithID = get_one_dimension_data();
                if(!isEmpty(tempRoleNameWithID)){
                    et_opp_role.setText(tempRoleNameWithID.split(":")[0]);
                }
                break;
        }

    }

    @Override
    boolean checkinput() {
        boolean result = false;
        // Checks run as name, number, client, role and stop at the first failure with a toast;
        // only the first two also move focus.
        if (isEmpty(et_opp_contact_name.getText().toString())) {
            et_opp_contact_name.requestFocus();
            Toast.makeText(this, "请选择联系人", Toast.LENGTH_SHORT).show();
        } else if (isEmpty(et_opp_contact_num.getText().toString())) {
            et_opp_contact_num.requestFocus();
            Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
        } else if (isEmpty(et_opp_client.getText().toString())) {
            Toast.makeText(this, "请录入客户", Toast.LENGTH_SHORT).show();
        } else if (isEmpty(et_opp_role.getText().toString())) {
            Toast.makeText(this, "请选择角色", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    @Override
    void dispalyData() {
        if (opportunity_Contact != null) {
            et_opp_client.setText(opportunity_Contact.getOp_cont_client());
            et_opp_contact_name.setText(opportunity_Contact.getOp_cont_name());
            et_opp_contact_num.setText(opportunity_Contact.getOp_cont_phone());
            et_opp_role.setText(opportunity_Contact.getOp_cont_role());
            // The stored flag must be numeric text; "1" checks the box and any other number leaves
            // the box as it is.
            int main=new Integer(opportunity_Contact.getOp_cont_isprimary());
            if(1==main){
                isPrimary.setChecked(true);
            }
            // Both "name:id" holders are rebuilt so saving an edited entry without picking again
            // keeps the stored ids.
            tempContactNameWithID = opportunity_Contact.getOp_cont_name() + ":" + opportunity_Contact.getOp_cont_nameID();
            tempRoleNameWithID = opportunity_Contact.getOp_cont_role() + ":" + opportunity_Contact.getOp_cont_roleID();
        }
    }

    @Override
    void getProjectionData() {
        // position indexes list_obj_temp, whose element there must be an Opportunity_Contact or
        // the cast fails.
        opportunity_Contact = (Opportunity.Opportunity_Contact) list_obj_temp.get(position);
        dispalyData();
    }

}
