/*
 * Edit screen for a task record, built on BaseEditActivity. initView inflates the task layout into
 * contentLayout and binds the widgets, and displayData fills them from masterData. setWritable and
 * setUnwritable switch the screen between editing and read-only. In edit mode, onClick opens a
 * picker and stores viewflag, and refreshView later reads viewflag to decide which field to
 * update. isPass validates the widgets and copies their text into fields; initParams and getResult
 * then build a Task from those fields, and getResult also sends it to the server.
 */
package com.minoto.sdandroidcrm.business;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.Task;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 任务编辑页
 */
public class Business_Task_Edit extends BaseEditActivity
{
    
    /**
     * 主题：输入框
     */
    private EditText et_task_theme;
    
    /**
     * 被分配人：输入框
     */
    private TextView et_task_assigner;
    
    /**
     * 到期时间：输入框
     */
    private TextView et_task_due_time;
    
    /**
     * 状态：输入框
     */
    private TextView et_task_state;
    
    /**
     * 优先级:输入框
     */
    private TextView et_task_priority;
    
    /**
     * 所有者ID
     */
    private String tempOwnerID = "";
    
    /**
     * 状态ID
     */
    private String tempStatuID = "";
    
    /**
     * 优先级ID
     */
    private String tempPriorityID = "";
    
    /**
     * IDs picked during this session. An empty value means nothing new was picked, so the Task
     * falls back to the ID stored in masterData.
     */
    private String priorityID = "";
    
    private String ownerID = "";
    
    private String statuID = "";
    
    /**
     * Widget text captured by isPass; initParams and getResult read these when they fill the Task.
     */
    private String theme = "";
    
    private String assigner = "";
    
    private String time = "";
    
    private String state = "";
    
    private String priority = "";
    
    /**
     * Copies all five widgets into the fields first, so it must run before a Task is built. It
     * then checks them in a fixed order and shows a toast only for the first empty one.
     */
    private boolean isPass()
    {
        boolean pass = false;
        theme = et_task_theme.getText().toString();
        assigner = et_task_assigner.getText().toString();
        time = et_task_due_time.getText().toString();
        state = et_task_state.getText().toString();
        priority = et_task_priority.getText().toString();
        // Theme, assigner, state and priority are required, but the due time is not checked, so an
        // empty due time passes.
        if (theme == null || theme.equals(""))
        {
            shortToastTip("主题不能为空！");
        }
        else
        {
            if (assigner == null || assigner.equals(""))
            {
                shortToastTip("被分配人不能为空！");
            }
            else
            {
                if (state == null || state.equals(""))
                {
                    shortToastTip("请选择状态！");
                }
                else
                {
                    if (priority == null || priority.equals(""))
                    {
                        shortToastTip("请选择优先级");
                    }
                    else
                    {
                        pass = true;
                    }
                }
            }
        }
        return pass;
    }
    
    /**
     * 初始化参数，复写父类
     */
    @Override
    protected void initParams(Params params)
    {
        // Builds the same Task as getResult, without sending it. If validation fails, params is
        // left without a task.
        if (isPass() == true)
        {
            Task task = new Task();
            task.setTaskID(businessId);
            // Each ID comes from the picker if one was chosen, otherwise from masterData: Field1
            // for the assigner, Field6 for the state and Field8 for the priority.
            if (ownerID != null && !ownerID.equals(""))
            {
                task.setTask_assignerID(ownerID);
            }
            else
            {
                task.setTask_assignerID(masterData.get("Field1"));
            }
            task.setTask_assigner(assigner);
            task.setTask_theme(theme);
            task.setTask_date_end(time);
            task.setTask_state(state);
            if (statuID != null && !statuID.equals(""))
            {
                task.setTask_stateID(statuID);
            }
            else
            {
                task.setTask_stateID(masterData.get("Field6"));
            }
            task.setTask_priority(priority);
            if (priorityID != null && !priorityID.equals(""))
            {
                task.setTask_priorityID(priorityID);
            }
            else
            {
                task.setTask_priorityID(masterData.get("Field8"));
            }
            params.setTask(task);
        }
    }
    
    /**
     * Edit mode enables the theme box and makes the four TextViews clickable, so that onClick can
     * open their pickers.
     */
    @Override
    protected void setWritable()
    {
        setWritableOrNot(true);
        et_task_assigner.setOnClickListener(this);
        et_task_due_time.setOnClickListener(this);
        et_task_state.setOnClickListener(this);
        et_task_priority.setOnClickListener(this);
    }
    
    @Override
    protected void initView()
    {
        titleTV.setText("任务");
        // The inflated task form is added to the base activity's contentLayout and fills it in
        // both directions.
        LinearLayout view = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.business_task_layout, null);
        LinearLayout.LayoutParams layoutPms =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        contentLayout.addView(view, layoutPms);
        
        et_task_theme = (EditText)view.findViewById(R.id.et_task_theme);
        et_task_assigner = (TextView)view.findViewById(R.id.et_task_assigner);
        et_task_due_time = (TextView)view.findViewById(R.id.et_task_due_time);
        et_task_state = (TextView)view.findViewById(R.id.et_task_state);
        et_task_priority = (TextView)view.findViewById(R.id.et_task_priority);
        
    }
    
    /**
     * Read-only mode removes the click listeners, so the pickers can no longer be opened.
     */
    @Override
    protected void setUnwritable()
    {
        setWritableOrNot(false);
        et_task_assigner.setOnClickListener(null);
        et_task_due_time.setOnClickListener(null);
        et_task_state.setOnClickListener(null);
        et_task_priority.setOnClickListener(null);
    }
    
    /**
     * Only the theme is a typed input; the other fields are changed through pickers, which are
     * controlled by their click listeners.
     */
    private void setWritableOrNot(boolean flag)
    {
        et_task_theme.setEnabled(flag);
    }
    
    @Override
    void displayData()
    {
        // Shows the display values Field2, Field4, Field5, Field7 and Field9. The matching IDs
        // stay in masterData for the fallbacks.
        if (masterData != null)
        {
            et_task_assigner.setText(masterData.get("Field2"));
            et_task_theme.setText(masterData.get("Field4"));
            et_task_due_time.setText(masterData.get("Field5"));
            et_task_state.setText(masterData.get("Field7"));
            et_task_priority.setText(masterData.get("Field9"));
        }
    }
    
    /**
     * Picker last opened by onClick: 1 assigner, 2 due time, 3 state, 4 priority. Any other value
     * makes refreshView do nothing.
     */
    private int viewflag;
    
    @Override
    void refreshView()
    {
        switch (viewflag)
        {
            case 1:
                // The picked value is expected in the form text:id. For example, "A:12" shows "A"
                // in the field and stores "12" as ownerID. An empty value changes nothing.
                tempOwnerID = get_one_dimension_data();
                if (!isEmpty(tempOwnerID))
                {
                    et_task_assigner.setText(tempOwnerID.split(":")[0]);
                    ownerID = tempOwnerID.split(":")[1];
                }
                break;
            case 2:
                // The due time is text only, so there is no ID to store.
                String text = getDateAndTime();
                et_task_due_time.setText(text);
                break;
            case 3:
                tempStatuID = get_one_dimension_data();
                if (!isEmpty(tempStatuID))
                {
                    et_task_state.setText(tempStatuID.split(":")[0]);
                    statuID = tempStatuID.split(":")[1];
                }
                break;
            case 4:
                tempPriorityID = get_one_dimension_data();
                if (!isEmpty(tempPriorityID))
                {
                    et_task_priority.setText(tempPriorityID.split(":")[0]);
                    priorityID = tempPriorityID.split(":")[1];
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // The base class handles its own clicks first; this switch only handles the four picker
        // fields.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.et_task_assigner:
                // The current text is passed in as the picker's starting value. viewflag is set
                // right after the call, so refreshView knows which field the result belongs to.
                select_one_dimension_data(queryNameWithID("L_Operator", "name", "_id"),
                    "被分配人",
                    et_task_assigner.getText().toString());
                viewflag = 1;
                break;
            case R.id.et_task_due_time:
                selectDateAndTime("到期时间", et_task_due_time.getText().toString());
                viewflag = 2;
                break;
            case R.id.et_task_state:
                // State and priority options come from the same table, told apart by the last
                // argument.
                select_one_dimension_data(queryNameWithID("L_ContactRole", "name", "_id", "6"),
                    "任务状态",
                    et_task_state.getText().toString());
                viewflag = 3;
                break;
            case R.id.et_task_priority:
                select_one_dimension_data(queryNameWithID("L_ContactRole", "name", "_id", "23"),
                    "优先级",
                    et_task_priority.getText().toString());
                viewflag = 4;
                break;
        }
    }
    
    @Override
    protected boolean getResult()
    {
        boolean result;
        // Validation also captures the widget text used below. If it fails, nothing is sent and
        // the result is false.
        if (isPass() == true)
        {
            // Clearing the old response matters: a response left over from an earlier save could
            // otherwise count as success if this request throws.
            if (paramsBase != null)
            {
                paramsBase = null;
            }
            if (responseData != null)
            {
                responseData = null;
            }
            paramsBase = new Params();
            paramsBase.setType(updateType);
            Task task = new Task();
            task.setTaskID(businessId);
            if (ownerID != null && !ownerID.equals(""))
            {
                task.setTask_assignerID(ownerID);
            }
            else
            {
                task.setTask_assignerID(masterData.get("Field1"));
            }
            task.setTask_assigner(assigner);
            task.setTask_theme(theme);
            task.setTask_date_end(time);
            task.setTask_state(state);
            if (statuID != null && !statuID.equals(""))
            {
                task.setTask_stateID(statuID);
            }
            else
            {
                task.setTask_stateID(masterData.get("Field6"));
            }
            task.setTask_priority(priority);
            if (priorityID != null && !priorityID.equals(""))
            {
                task.setTask_priorityID(priorityID);
            }
            else
            {
                task.setTask_priorityID(masterData.get("Field8"));
            }
            
            paramsBase.setTask(task);
            // Network and XML-parsing failures are only printed. responseData then stays null,
            // which leads to the generic failure toast below.
            try
            {
                String responseMsg = Request.sendRequestAndGetResponseXML(this, paramsBase);
                responseData =
                    XMLUtils.parseResponseXML(new ByteArrayInputStream(responseMsg.getBytes()));
            }
            catch (SocketTimeoutException e)
            {
                e.printStackTrace();
            }
            catch (ConnectException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (XmlPullParserException e)
            {
                e.printStackTrace();
            }
            // Success needs a parsed response that carries no error message.
            if (responseData != null && responseData.getErrorMSG() == null)
            {
                Toast.makeText(this, "修改数据成功", Toast.LENGTH_LONG).show();
                result = true;
            }
            else
            {
                // An empty error message gets the generic failure text; any other message is shown
                // to the user as it is.
                if (responseData == null || responseData.getErrorMSG().equals(""))
                {
                    Toast.makeText(this, "修改数据失败", Toast.LENGTH_LONG).show();
                    result = false;
                }
                else
                {
                    Toast.makeText(this, responseData.getErrorMSG(), Toast.LENGTH_LONG).show();
                    result = false;
                }
            }
        }
        else
        {
            result = false;
        }
        return result;
    }
}
