/*
 * Shows one existing schedule invitee passed in through the intent and lets the user edit it,
 * delete it or call its phone number. initView reads the "OBJ" invitee and "position", and
 * displayData fills the views and rebuilds the "name:id" strings. setWritable and setUnwritable
 * swap between an editable phone EditText and a read-only, tappable TextView. As on the add page,
 * onClick opens a selector and sets viewflag, and refreshView parses the returned colon-separated
 * string. saveChangedData returns an updated copy with result UPDATE and deleteDetailData sets
 * DELETE; both carry the original index.
 */
package com.minoto.sdandroidcrm.business;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Schedule;

/**
 * 
 * @ClassName Business_Schedule_Detail_Edit
 * @Description: 被邀请人详情编辑页面
 */
public class Business_Schedule_Detail_Edit extends BaseEditDetailActivity
{
    //删除标记
    private final static int DELETE = 220;

    //更新标记
    private final static int UPDATE = 221;
    
    //接收要刷新的数据
    private Schedule.Schedule_Invitee invitee;
    //接收点击item的位置
    private int position;
    
    //邀请人
    private TextView et_dt_invitee;
    //邀请人标记
    private String tempInviteeID = "";

    //类型
    private TextView et_dt_type;

    //类型标记
    private String tempTypeID = "";

    //电话号码控件
    private TextView et_dt_phone_tv;

    //电话号码控件
    private EditText et_dt_phone;
    
    //选择回调的标记位
    private int  viewflag;
    
    //邀请人ID
    private String inviteeID = "";
    //类型ID
    private String typeID = "";
    

    /**
     * Adds nothing to the base class's creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setWritable()
    {
        // Invitee and type get their click listeners only here, so before setWritable has run they
        // cannot be reselected. In edit mode the phone is typed into the EditText.
        setWritableOrNot(true);
        et_dt_phone_tv.setVisibility(View.GONE);
        et_dt_phone.setVisibility(View.VISIBLE);
        et_dt_invitee.setOnClickListener(this);
        et_dt_type.setOnClickListener(this);
    }

    @Override
    protected void initView()
    {
        //从上一个页面接收数据
        Intent i = getIntent();
        // Falls back to -1 when the caller gave no position; the value is sent back unchanged as
        // "index".
        position = i.getIntExtra("position",-1);
        invitee = (Schedule.Schedule_Invitee) i.getSerializableExtra("OBJ");
        
        //填充视图
        titleTx.setText("被邀请人");
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
            R.layout.business_schedule_detail_layout, null);
        LinearLayout.LayoutParams layoutPms = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        contentView.addView(view, layoutPms);

        //实例化控件
        et_dt_phone = (EditText) view.findViewById(R.id.et_dt_phone);
        et_dt_type = (TextView) view.findViewById(R.id.et_dt_type);
        et_dt_phone_tv = (TextView) view.findViewById(R.id.et_dt_phone_tv);
        // Before edit mode this read-only phone view is the only clickable field, and tapping it
        // dials the number it shows.
        et_dt_phone_tv.setOnClickListener(this);
        et_dt_invitee = (TextView) view.findViewById(R.id.et_dt_invitee);

    }

    @Override
    protected void setUnwritable()
    {
        setWritableOrNot(false);
        et_dt_phone_tv.setVisibility(View.VISIBLE);
        et_dt_phone.setVisibility(View.GONE);
        // The read-only view gets the current EditText text, so phone edits show after leaving
        // edit mode; this plain copy drops the blue underline set by displayData.
        et_dt_phone_tv.setText(et_dt_phone.getText().toString());
    }

    private void setWritableOrNot(boolean flag)
    {

        // Only the phone EditText is enabled or disabled; invitee and type are governed by their
        // click listeners instead.
        et_dt_phone.setEnabled(flag);
    }

    @Override
    void displayData()
    {

        if (null != invitee)
        {
            et_dt_invitee.setText(invitee.getSche_invitee_name());
            et_dt_type.setText(invitee.getSche_invitee_type());
            et_dt_phone.setText(invitee.getSche_invitee_phone());

            et_dt_phone_tv.setText(returnSB(invitee.getSche_invitee_phone()));
            
            //标记
            tempInviteeID = invitee.getSche_invitee_name()+":"+invitee.getSche_invitee_nameID();
            // Both strings are rebuilt in the selector's "name:id" form. Because tempTypeID
            // already holds an id, the invitee selector can open before any new type is picked;
            // "Contact:2" takes the "2" branch in onClick.
            tempTypeID = invitee.getSche_invitee_type()+":"+invitee.getSche_invitee_typeID();
        }

    }

    private SpannableString returnSB(String str)
    {

        // The blue colour and underline both span 0 to str.length(), so they cover every character
        // and mark the number as tappable.
        SpannableString ss = new SpannableString(str);
        ss.setSpan(new ForegroundColorSpan(Color.BLUE), 0, str.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    void refreshView()
    {
        //根据标记位，判断回调的具体数据及相关
        switch (viewflag)
        {
            case 1:
                // Unlike the add page, the id is also split out into inviteeID, which reObject
                // prefers over the original. For example "Ann:12" shows "Ann", clears the phone
                // (there is no third field) and sets inviteeID to "12".
                tempInviteeID = get_one_dimension_data();
                if (!isEmpty(tempInviteeID))
                {
                    et_dt_invitee.setText(tempInviteeID.split(":")[0]);
                    if (tempInviteeID.split(":").length > 2)
                    {
                        et_dt_phone.setText(tempInviteeID.split(":")[2]);
                    }
                    else
                    {
                        et_dt_phone.setText("");
                    }
                    inviteeID = tempInviteeID.split(":")[1];
                }
                break;
            case 2:
                // Changing type clears the invitee and phone views, but inviteeID keeps any
                // earlier value until a new invitee is chosen.
                tempTypeID = get_one_dimension_data();
                if (!isEmpty(tempTypeID))
                {
                    et_dt_type.setText(tempTypeID.split(":")[0]);
                    et_dt_invitee.setText("");
                    et_dt_phone.setText("");
                    typeID = tempTypeID.split(":")[1];
                }
                break;
        }

    }

    @Override
    public void onClick(View v)
    {
        // Here the base class handles the click first, before the switch.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.et_dt_type:
                select_one_dimension_data(
                    selectorNameWithID("L_ContactRole", "name", "_id", "13"), "邀请人类型",
                    et_dt_type.getText().toString());
                viewflag = 2;
                break;
            case R.id.et_dt_invitee:
                // 如果邀请人类型没有选择
                if (isEmpty(tempTypeID))
                {
                    Toast.makeText(Business_Schedule_Detail_Edit.this, "请您先选择客户类型",
                        Toast.LENGTH_LONG).show();
                }
                else
                {
                    // The type id after the colon picks which list opens; ids other than 0–3 open
                    // nothing and leave viewflag unchanged.
                    String id = tempTypeID.split(":")[1];
                    String content = et_dt_invitee.getText().toString();
                    // 业务员
                    if ("0".equals(id))
                    {
                        select_one_dimension_data(selectorNameWithID("L_Operator", "name", "_id"), "邀请人",
                            content);
                        viewflag = 1;
                    }
                    // 客户
                    if ("1".equals(id))
                    {
                        select_one_dimension_data(selectorNameWithID("L_MayClient", "name", "_id"), "邀请人",
                            content);
                        viewflag = 1;
                    }
                    // 联系人
                    if ("2".equals(id))
                    {
                        select_one_dimension_data(selectorNameWithID("L_Contact", "name", "_id"), "邀请人",
                            content);
                        viewflag = 1;
                    }
                    // 会员
                    if ("3".equals(id))
                    {
                        select_one_dimension_data(selectorNameWithID("L_Client", "name", "_id"), "邀请人",
                            content);
                        viewflag = 1;
                    }
                }

                break;
            case R.id.et_dt_phone_tv:
                // The number is read from the read-only view, so it is the value displayed,
                // trimmed; an empty number does nothing.
                String number = et_dt_phone_tv.getText().toString().trim();
                if (null != number && !number.equals(""))
                {
                    try
                    {
                        // ACTION_CALL dials at once. Any exception, such as a missing call
                        // permission, is caught and reported with a toast instead of ending the
                        // activity.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                + number));
                        startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Toast.makeText(Business_Schedule_Detail_Edit.this, "无法拨打电话",
                            Toast.LENGTH_SHORT).show();
                    }
                }
                break;
 
        }
    }

    //////////////////////////////// 判断所填是否合法 /////////////////////////////////
    private boolean isPass()
    {

        // Same order as on the add page: invitee first, then type.
        if (isEmpty(et_dt_invitee.getText().toString()))
        {
            et_dt_invitee.requestFocus();
            Toast.makeText(this, "请选择邀请人", Toast.LENGTH_SHORT).show();
        }
        else if (isEmpty(et_dt_type.getText().toString()))
        {
            et_dt_type.requestFocus();
            Toast.makeText(this, "请选择类型", Toast.LENGTH_SHORT).show();
        }
        else
        {
            return true;
        }

        return false;
    }

    /*删除相关数据*/
    @Override
    protected void deleteDetailData()
    {
        // Sets the DELETE result with the original index but does not call finish itself.
        Intent intent = new Intent();

        intent.putExtra("index", position);
        setResult(DELETE, intent);

    }

    @Override
    protected boolean saveChangedData()
    {
        boolean isChanged = false;

        // When validation fails no result is set and false is returned, so the caller can tell
        // nothing was saved.
        if (isPass())
        {
            Intent intent = new Intent();
            intent.putExtra("index", position);
            // reObject builds a new invitee rather than changing the received one.
            intent.putExtra("Update_objcet", reObject());
            setResult(UPDATE, intent);
            finish();
            isChanged = true;
        }
        return isChanged;

    }

    /////////////////////////// 若数据修改，回调给上一界面////////////////////////
    private Schedule.Schedule_Invitee reObject()
    {
        Schedule s = new Schedule();
        Schedule.Schedule_Invitee i = s.new Schedule_Invitee();
        // Sche_ID is always copied from the received object, so reObject reads invitee.
        i.setSche_ID(invitee.getSche_ID());
        // A non-empty id from a new selection wins, otherwise the received id is kept; if only the
        // phone was edited, both ids stay as received.
        if(inviteeID!=null&&!inviteeID.equals(""))
            i.setSche_invitee_nameID(inviteeID);
        else
           i.setSche_invitee_nameID(invitee.getSche_invitee_nameID());
        // Name, type and phone text come from the views as they stand, untrimmed, whereas the add
        // page trims them.
        i.setSche_invitee_name(et_dt_invitee.getText().toString());
        if(typeID!=null&&!typeID.equals(""))
            i.setSche_invitee_typeID(typeID);
        else
            i.setSche_invitee_typeID(invitee.getSche_invitee_typeID());
        i.setSche_invitee_type(et_dt_type.getText().toString());
        i.setSche_invitee_phone(et_dt_phone.getText().toString());

        return i;
    }

}
