/*
 * Builds a new task from an assigner, theme, due time, priority and state, then hands it over
 * inside params with type "302". Each picker field's click opens a selector and stores a tag in
 * viewflag: 1 for assigner, 2 for due time, 3 for priority, 5 for state. refreshView then puts the
 * result into the matching field and keeps the "name:id" pick. setMyContentView creates the Task,
 * and initDataViewLayout writes the default assigner ID into it, so the Task must exist before the
 * layout is set up. getAddObjectFromView copies the fields and the picked IDs into that same Task.
 */
package com.minoto.sdandroidcrm.schedule;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.ParamsAdd;
import com.minoto.sdandroidcrm.domain.Task;

public class TaskAddActivity extends BaseAddActivity {
    private EditText et_task_assigner;
    private EditText et_task_theme;
    private EditText et_task_date_end;
    private EditText et_task_priority;
    private EditText et_task_task_state;
    private Task task;
    private int viewflag = 0;
    private String tempAssignerNameWithID;
    private String tempStatusNameWithID;
    private String tempPriorityNameWithID;
    private final String TITLE = "任务";
    private ParamsAdd paramsAdd;

    @Override
    void initDataViewLayout() {
        et_task_assigner = (EditText) findViewById(R.id.et_task_assigner);
        et_task_date_end = (EditText) findViewById(R.id.et_task_due_time);
        et_task_priority = (EditText) findViewById(R.id.et_task_priority);
        et_task_task_state = (EditText) findViewById(R.id.et_task_state);
        et_task_theme = (EditText) findViewById(R.id.et_task_theme);
        // The assigner defaults to the stored user name, and its ID is looked up by that name in
        // L_Operator. A task saved without a new pick therefore still carries an assigner ID.
        String operatorname = getPreferenceUserName();
        // 设置被分配人
        et_task_assigner.setText(operatorname);

        task.setTask_assignerID(qureyOperatorID("L_Operator", "_id",
                operatorname));

        // 设置绑定
        et_task_assigner.setOnClickListener(this);
        et_task_date_end.setOnClickListener(this);
        et_task_priority.setOnClickListener(this);
        et_task_task_state.setOnClickListener(this);

        // 设定不可编辑
        et_task_assigner.setFocusable(false);
        et_task_date_end.setFocusable(false);
        et_task_priority.setFocusable(false);
        et_task_task_state.setFocusable(false);
    }

    @Override
    public void setMyContentView(int layout, Context context, String title, LinearLayout linearLayout) {
        // The linearLayout argument is replaced by the task_add layout; super always gets this
        // class's layout and TITLE.
        linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.task_add, null);
        // A new Task for each content setup keeps field values from a previously saved record out
        // of the next one.
        task = new Task();
        tempAssignerNameWithID = tempStatusNameWithID = tempPriorityNameWithID = null; // picks of a record saved before (保存新增) are not carried on
        super.setMyContentView(R.layout.task_add, this, TITLE, linearLayout);
    }

    @Override
    public void refreshView() {
        switch (viewflag) {
            case 1:
                // 被分配人
                tempAssignerNameWithID = get_one_dimension_data();
                if (!isEmpty(tempAssignerNameWithID)) {
                    et_task_assigner.setText(tempAssignerNameWithID.split(":")[0]);
                }
                break;
            case 2:
                // 到期时间
                text = getDateAndTime();
                et_task_date_end.setText(text);
                break;
            case 3:
                // 优先级
                tempPriorityNameWithID = get_one_dimension_data();
                if (!isEmpty(tempPriorityNameWithID)) {
                    et_task_priority.setText(tempPriorityNameWithID.split(":")[0]);
                }
                break;
            case 5:
                // 状态
                tempStatusNameWithID = get_one_dimension_data();
                if (!isEmpty(tempStatusNameWithID)) {
                    et_task_task_state.setText(tempStatusNameWithID.split(":")[0]);
                }
                break;
        }
        text = "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_task_assigner:
                if (!isClicked)
                {
                    isClicked = true;
                    // Priority and state also come from L_ContactRole, each with its own extra
                    // argument. No case uses tag 4.
                    select_one_dimension_data(queryNameWithID("L_Operator", "name", "_id"), "被分配人", et_task_assigner.getText().toString());
                    viewflag = 1;
                }
                break;
            case R.id.et_task_due_time:
                if (!isClicked)
                {
                    isClicked = true;
                    selectDateAndTime("到期时间", et_task_date_end.getText().toString());
                    viewflag = 2;
                }
                break;
            case R.id.et_task_state:
                if (!isClicked)
                {
                    isClicked = true;
                    select_one_dimension_data(queryNameWithID("L_ContactRole", "name", "_id", "6"), "任务活动状态", et_task_task_state.getText().toString());
                    viewflag = 5;
                }
                break;
            case R.id.et_task_priority:
                if (!isClicked)
                {
                    isClicked = true;
                    select_one_dimension_data(queryNameWithID("L_ContactRole", "name", "_id", "23"), "优先级", et_task_priority.getText().toString());
                    viewflag = 3;
                }
                break;
        }
        // super.onClick runs for every view, including ones this switch ignores.
        super.onClick(v);
    }

    @Override
    void setDataToView() {
        // Only the visible fields are restored; the temp pick strings, and so the IDs, are not
        // rebuilt here.
        et_task_assigner.setText(task.getTask_assigner());
        et_task_date_end.setText(task.getTask_date_end());
        et_task_priority.setText(task.getTask_priority());
        et_task_task_state.setText(task.getTask_state());
        et_task_theme.setText(task.getTask_theme());
    }

    @Override
    void setItemNOToList() {

    }

    @Override
    public Object getAddObjectFromView() {
        task.setTask_assigner(et_task_assigner.getText().toString());
        task.setTask_date_end(et_task_date_end.getText().toString());
        task.setTask_priority(et_task_priority.getText().toString());
        task.setTask_state(et_task_task_state.getText().toString());
        task.setTask_theme(et_task_theme.getText().toString());
        // The state and priority IDs are reset to "" when nothing was picked. The assigner ID is
        // left as it is, which keeps the default set in initDataViewLayout.
        if (!isEmpty(tempStatusNameWithID))
        {
            task.setTask_stateID(tempStatusNameWithID.split(":")[1]);
        } else
        {
            task.setTask_stateID("");
        }
        if (!isEmpty(tempAssignerNameWithID)) {
            task.setTask_assignerID(tempAssignerNameWithID.split(":")[1]);
        }
        if (!isEmpty(tempPriorityNameWithID))
        {
            task.setTask_priorityID(tempPriorityNameWithID.split(":")[1]);
        } else
        {
            task.setTask_priorityID("");
        }
        // params is a base-class object. The task and the type code "302" are put into it, and the
        // whole object is returned instead of the Task.
        params.setTask(task);
        params.setType("302");
        return params;
    }

    @Override
    boolean isDataIntegrited() {
        boolean resultflag = false;
        // Checks run in field order and stop at the first gap. The due time is never required.
        if (isEmpty(et_task_assigner.getText().toString())) {
            et_task_assigner.requestFocus();
            Toast toast = Toast.makeText(this, "请选择被分配人", Toast.LENGTH_SHORT);
            toast.show();
        } else if (isEmpty(et_task_theme.getText().toString())) {
            et_task_theme.requestFocus();

            Toast toast = Toast.makeText(this, "请录入任务主题", Toast.LENGTH_SHORT);
            toast.show();
        } else if (isEmpty(et_task_task_state.getText().toString())) {
            et_task_task_state.requestFocus();
            Toast toast = Toast.makeText(this, "请选择任务状态", Toast.LENGTH_SHORT);
            toast.show();
        } else if (isEmpty(et_task_priority.getText().toString())) {
            et_task_priority.requestFocus();

            Toast toast = Toast.makeText(this, "请选择任务优先级", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            resultflag = true;
        }
        return resultflag;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.getAction();
        // Returning false leaves the touch unconsumed, so click listeners still get it.
        return false;
    }
}
