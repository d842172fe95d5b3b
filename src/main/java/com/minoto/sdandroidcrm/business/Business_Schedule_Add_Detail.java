/*
 * Collects one or more invitees for a schedule. The user first picks an invitee type, then an
 * invitee from the list that type selects. onClick opens a selector and records in viewflag which
 * field is waiting for a value. refreshView reads the selector's colon-separated "name:id[:phone]"
 * string and fills the text views from it. saveAndadd appends a Schedule_Invitee to list and
 * clears the form for another entry, while saveAndback appends one and returns the whole list to
 * the caller under result code ADD.
 */
package com.minoto.sdandroidcrm.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Schedule;

import java.util.ArrayList;

/**
 * @description  添加被邀请人页面
 */
public class Business_Schedule_Add_Detail extends BaseAddDetailActivity
{
    //标题
    private final String TITLE = "被邀请人";

    /**
     * Result code given to setResult in saveAndback; the caller gets it together with the "BUNDLE"
     * extra that holds the list.
     */
    private static final int ADD = 222;

    //添加页面标记
    private int viewflag = 0;

    //邀请人
    private TextView et_sche_dt_invitee;

    //人员对应的ID及其名称
    private String tempInviteeNameWithID;
    //类型
    private TextView et_sche_dt_type;

    //类型对应的ID及其名称
    private String  tempTypeNameWithID;
    //电话
    private TextView et_sche_dt_phone;

    //装所有对象的数组
    private ArrayList<Object> list = new ArrayList<Object>();
    //名字
    private String name = "";
    //类型
    private String  type = "";
    //电话
    private String phone = "";


    @Override
    public void initView()
    {
        tv_title.setText(TITLE);
        //填充视图
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
            R.layout.business_schedule_add_detail, null);
        //布局属性
        ViewGroup.LayoutParams layoutPms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT);
        // The inflated form sits under the base activity's contentLayout at full size, and the
        // findViewById calls below search this inflated view rather than the activity.
        contentLayout.addView(view, layoutPms);

        //实例化控件
        et_sche_dt_invitee = (TextView) view.findViewById(R.id.et_dt_invitee);
        et_sche_dt_type = (TextView) view.findViewById(R.id.et_dt_type);
        et_sche_dt_phone = (TextView) view.findViewById(R.id.et_dt_phone);

        // Only invitee and type get listeners; the phone view is filled from the invitee
        // selection, never from a click.
        et_sche_dt_invitee.setOnClickListener(this);
        et_sche_dt_type.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        
        // Each branch opens a selector and sets viewflag so refreshView knows which field the
        // returned string belongs to: 2 for type, 1 for invitee.
        switch (v.getId())
        {
            //邀请人类型
            case R.id.et_dt_type:
                select_one_dimension_data(
                    selectorNameWithID("L_ContactRole", "name", "_id", "13"), "邀请人类型",
                    et_sche_dt_type.getText().toString());
                viewflag = 2;
                break;
            case R.id.et_dt_invitee:
                //如果邀请人类型没有选择
                if (isEmpty(tempTypeNameWithID)) 
                {
                    // The invitee list depends on the type, so no selector opens until a type
                    // string is held, and viewflag is left as it was.
                    Toast.makeText(Business_Schedule_Add_Detail.this, "请您先选择客户类型",
                        Toast.LENGTH_LONG).show();
                }
                else
                {
                    //获取邀请人类型
                    String  id = tempTypeNameWithID.split(":")[1];
                    // 业务员
                    if ("0".equals(id))
                    {
                        // The type id is the part after the first colon: a held "Contact:2" gives
                        // "2" and takes the third branch. An id outside 0–3 opens nothing and
                        // leaves viewflag unchanged.
                        select_one_dimension_data(selectorNameWithIDandPhone("L_Operator", "name", "_id",
                            "phone"), "邀请人", et_sche_dt_invitee.getText().toString());
                        viewflag = 1;
                    }
                    // 客户
                    if ("1".equals(id))
                    {
                        select_one_dimension_data(selectorNameWithIDandPhone("L_MayClient", "name", "_id",
                            "phone"), "邀请人", et_sche_dt_invitee.getText().toString());
                        viewflag = 1;
                    }
                    // 联系人
                    if ("2".equals(id))
                    {
                        select_one_dimension_data(selectorNameWithIDandPhone("L_Contact", "name", "_id",
                            "phone"), "邀请人", et_sche_dt_invitee.getText().toString());
                        viewflag = 1;
                    }
                    // 会员
                    if ("3".equals(id))
                    {
                        select_one_dimension_data(selectorNameWithIDandPhone("L_Client", "name", "_id",
                            "phone"), "邀请人", et_sche_dt_invitee.getText().toString());
                        viewflag = 1;
                    }
                }
                break;


            default:
                break;

        }
        // Every click is also passed on to the base class after the switch, whichever branch ran.
        super.onClick(v);
    }

    @Override
    protected void refreshView()
    {

        // 根据标记位，判断回调的具体数据及相关
        switch (viewflag)
        {
            // Field 0 is the name shown and field 2, when present, the phone. For example
            // "Ann:12:5551234" shows "Ann" and "5551234", while "Ann:12" clears the phone. The
            // full string is kept so the id can be taken at save time.
            case 1:
                tempInviteeNameWithID = get_one_dimension_data();
                if (!isEmpty(tempInviteeNameWithID))
                {
                    et_sche_dt_invitee.setText(tempInviteeNameWithID.split(":")[0]);
                    if (tempInviteeNameWithID.split(":").length > 2) 
                    {
                        et_sche_dt_phone.setText(tempInviteeNameWithID.split(":")[2]);
                    }
                    else
                    {
                        et_sche_dt_phone.setText("");
                    }

                }
                break;
            case 2:
                // A new type invalidates any earlier invitee, so invitee and phone are cleared to
                // force a fresh pick from the new type's list.
                tempTypeNameWithID = get_one_dimension_data();
                if (!isEmpty(tempTypeNameWithID))
                {
                    et_sche_dt_type.setText(tempTypeNameWithID.split(":")[0]);
                    et_sche_dt_invitee.setText("");
                    et_sche_dt_phone.setText("");
                }
                break;
        }

    }

    /////////////////////////// 判断数据是否合法///////////////////////////////
    private boolean isPass()
    {
        // Besides validating, this snapshots the trimmed texts into name, type and phone, which
        // the save methods read; it must run before they build the object.
        name = et_sche_dt_invitee.getText().toString().trim();
        type = et_sche_dt_type.getText().toString().trim();
        phone = et_sche_dt_phone.getText().toString().trim();

        // Invitee is checked before type, so when both are empty only the invitee message shows.
        if (isEmpty(et_sche_dt_invitee.getText().toString()))
        {
            et_sche_dt_invitee.requestFocus();
            Toast.makeText(this, "请选择邀请人", Toast.LENGTH_SHORT).show();
        }
        else if (isEmpty(et_sche_dt_type.getText().toString()))
        {
            et_sche_dt_type.requestFocus();
            Toast.makeText(this, "请选择类型", Toast.LENGTH_SHORT).show();
        }
        else
        {
            return true;
        }
        return false;
    }

    @Override
    protected void saveAndback()
    {

        if (isPass())
        {
            // Schedule_Invitee is an inner class, so it needs a Schedule instance to be created.
            Schedule s = new Schedule();
            Schedule.Schedule_Invitee obj = s.new Schedule_Invitee();

            obj.setSche_invitee_name(name);
            obj.setSche_invitee_type(type);
            obj.setSche_invitee_phone(phone);
            // The ids come from the second colon field of the held selection strings and stay
            // unset when no selection was made.
            if (!isEmpty(tempInviteeNameWithID))
                obj.setSche_invitee_nameID(tempInviteeNameWithID.split(":")[1]);
            if (!isEmpty(tempTypeNameWithID))
                obj.setSche_invitee_typeID(tempTypeNameWithID.split(":")[1]);

            // list may already hold entries from earlier saveAndadd calls, and the whole list, not
            // just this entry, is returned under "Add_Objcet".
            list.add(obj);
            Intent i = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("Add_Objcet", list);
            i.putExtra("BUNDLE", bundle);
            setResult(ADD, i);
            finish();
        }

    }

    @Override
    protected void saveAndadd()
    {
        // Builds the object the same way as saveAndback, but the activity stays open for the next
        // entry.
        if (isPass())
        {
            Schedule s = new Schedule();
            Schedule.Schedule_Invitee obj = s.new Schedule_Invitee();

            obj.setSche_invitee_name(name);
            obj.setSche_invitee_type(type);
            obj.setSche_invitee_phone(phone);
            if (!isEmpty(tempInviteeNameWithID))
                obj.setSche_invitee_nameID(tempInviteeNameWithID.split(":")[1]);
            if (!isEmpty(tempTypeNameWithID))
                obj.setSche_invitee_typeID(tempTypeNameWithID.split(":")[1]);
            list.add(obj);
            // Only the text views are cleared. tempInviteeNameWithID and tempTypeNameWithID keep
            // their last values until a new selection replaces them.
            et_sche_dt_invitee.setText("");
            et_sche_dt_type.setText("");
            et_sche_dt_phone.setText("");
        }
    }
}
