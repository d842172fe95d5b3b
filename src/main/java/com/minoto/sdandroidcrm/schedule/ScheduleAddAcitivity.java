/*
 * Builds a new schedule (日程) form with an invitee list on top of BaseAddActivity. setMyContentView
 * inflates the form and creates a Schedule. initDataViewLayout binds the fields, makes the current
 * user the default assigner and the current time the default begin time, and ties the invitee
 * ListView to list_invitee through a List_adapter. Picker taps set viewflag for refreshView, which
 * fills in the assigner or a time and rejects a begin later than the end or an end earlier than
 * the begin. Adding or tapping an invitee opens ScheduleAdd_Detial_Activity with the current list,
 * and onActivityResult replaces the list's contents with the one sent back. getAddObjectFromView
 * packs everything into params with type "301".
 */
package com.minoto.sdandroidcrm.schedule;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.adapter.List_adapter;
import com.minoto.sdandroidcrm.domain.Schedule;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

/** 日程 */
public class ScheduleAddAcitivity extends BaseAddActivity implements
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
	private List_adapter adapter;
	private ListView lv_invitee;
	private EditText schedule_assigner, schedule_theme, schedule_date_begin,
			schedule_date_end, schedule_number, schedule_email;
	/**
	 * The request codes tell the add-invitee launch from the edit-invitee launch. Both expect
	 * result code 200 when a list comes back.
	 */
	private final int RQCADD = 100, RSCADD = 200;
	private final int RQCPROJECT = 121, RSCPROJECT = 200;
	private final String TITLE = "日程";
	private ArrayList<String> list;
	/**
	 * Shared with the adapter. onActivityResult changes it in place with clear, add and remove, so
	 * notifyDataSetChanged is enough to show the changes. setDataToView swaps in a new list and
	 * adapter.
	 */
	private ArrayList<Object> list_invitee;
	/**
	 * Picker result as "name:id". It stays null until an assigner is picked.
	 */
	private String tempAssignerNameWithID;
	private Schedule schedule;
	private TabHost tabhost;
	private Intent intent;

	@Override
	public void setMyContentView(int resID, Context context, String title,
			LinearLayout layout) {
		layout = (LinearLayout) layoutInflater
				.inflate(R.layout.schedule_add, null);
		schedule = new Schedule();
		tempAssignerNameWithID = null; // picks of a record saved before (保存新增) are not carried on
		super.setMyContentView(R.layout.schedule_add, this, TITLE, layout);
	}

	@Override
	public Object getAddObjectFromView() {
		
		// The assigner field holds only the name. The id comes from the pick or the default.
		schedule.setSchedule_assigner(schedule_assigner.getText().toString());
		schedule.setSchedule_date_begin(schedule_date_begin.getText()
				.toString());
		schedule.setSchedule_date_end(schedule_date_end.getText().toString());
		schedule.setSchedule_email(schedule_email.getText().toString());
		schedule.setSchedule_number(schedule_number.getText().toString());
		schedule.setSchedule_theme(schedule_theme.getText().toString());

		/* 精确到小数点后一位 */
		DecimalFormat decimalFormat = new DecimalFormat("#0.0");

		// Without a pick, the id stays the default set in initDataViewLayout.
		if (!isEmpty(tempAssignerNameWithID))
			schedule.setSchedule_assignerID(tempAssignerNameWithID.split(":")[1]);

		// The invitee list currently shown by the adapter goes with the schedule.
		schedule.setList_Schedule_Invitees(list_invitee);
		params.setSchedule(schedule);
		params.setType("301");

		return params;

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 200 must carry the list in the "BUNDLE" extra under "OBJECT". For either
		// request code, its items replace list_invitee's contents rather than the reference, so
		// the bound adapter stays attached to the same list.
		ArrayList<Object> listtemp = null;

		if (resultCode == RSCADD) {
			if (data != null) {
				Serializable object = data.getBundleExtra("BUNDLE").getSerializable(
						"OBJECT");
				listtemp = new ArrayList<Object>();
				listtemp = (ArrayList<Object>) object;
			}
			if (requestCode == RQCADD) {
				list_invitee.clear();
				for (Object detail : listtemp) {
					list_invitee.add(detail);
				}
			}
			if (requestCode == RQCPROJECT) {
				list_invitee.clear();
				for (Object detail : listtemp) {
					list_invitee.add(detail);
				}
			}
			adapter.notifyDataSetChanged();

		}
		
		// Removes the row whose index onItemLongClick saved in position.
		if (requestCode == RQCDELETE && resultCode == RSCDELETEYES) {
			list_invitee.remove(position);
			adapter.notifyDataSetChanged();
		}

		// Resets the guard after any result so the choosers and the add button respond again.
		isClicked = false;
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void refreshView() {
		String str = "";
		switch (viewflag) {
		case 2:
			tempAssignerNameWithID = get_one_dimension_data();
			if (!isEmpty(tempAssignerNameWithID))
				schedule_assigner.setText(tempAssignerNameWithID.split(":")[0]);

			break;
		case 3:
			str = getDateAndTime();
			// The begin time is checked only when an end time is set. A positive compare, for
			// example begin 10:00 against end 09:00, shows a toast and clears the begin field
			// instead of setting it.
			if (!"".equals(schedule_date_end.getText().toString().trim())) {
				if (stc.compareDateAndTime(str, schedule_date_end.getText()
						.toString().trim()) > 0) {
					Toast.makeText(ScheduleAddAcitivity.this, "开始时间不能大于结束时间",
							Toast.LENGTH_SHORT).show();
					str = "";
				}
			}
			schedule_date_begin.setText(str);

			break;
		case 4:
			str = getDateAndTime();
			// Mirror of the begin check: an end earlier than a set begin shows a toast and leaves
			// the end field empty.
			if (!"".equals(schedule_date_begin.getText().toString().trim())) {
				if (stc.compareDateAndTime(str, schedule_date_begin.getText()
						.toString().trim()) < 0) {
					Toast.makeText(ScheduleAddAcitivity.this, "结束时间不能小于开始时间",
							Toast.LENGTH_SHORT).show();
					str = "";
				}
			}
			schedule_date_end.setText(str);

			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {

		// Uses the same isClicked guard as the pickers. onActivityResult resets it for the add
		// button.
		switch (v.getId()) {
		case R.id.sc_et_assigner:
			if (!isClicked) {
				isClicked = true;
				list = queryNameWithID("L_Operator", "name", "_id");

				select_one_dimension_data(list, "被分配人",
						schedule_assigner.getText().toString());
				viewflag = 2;

			}
			break;
		case R.id.sc_et_begin_time:
			if (!isClicked) {
				isClicked = true;
				selectDateAndTime("开始时间", schedule_date_begin.getText()
						.toString());
				viewflag = 3;

			}
			break;
		case R.id.sc_et_end_time:
			if (!isClicked) {
				isClicked = true;
				selectDateAndTime("结束时间", schedule_date_end.getText()
						.toString());
				viewflag = 4;

			}
			break;
		case R.id.btn_add_tabhost_1:
			if (!isClicked) {
				isClicked = true;
				Intent intent = new Intent(ScheduleAddAcitivity.this,
						ScheduleAdd_Detial_Activity.class);
				// Sends the current invitees as "DATA" with ACTION "ADD", and the reply is handled
				// under RQCADD.
				intent.putExtra("DATA", list_invitee);
				intent.putExtra("ACTION", "ADD");
				startActivityForResult(intent, RQCADD);
			}
			break;
		default:
			break;
		}

		super.onClick(v);
	}

	/**
	 * Builds a call intent from the phone field only when the field is non-empty.
	 */
	private void startCalling() {
		String phonenumber = schedule_number.getText().toString();

		if (!isEmpty(phonenumber)) {
			Intent intent = new Intent();
			intent.setAction("Android.intent.action.CALL");
			intent.setData(Uri.parse("tel:" + phonenumber));
		}
	}

	@Override
	public void initTabHost() {

		// Sets the tab header to 邀请人 and routes its button to onClick to add invitees.
		TextView textview = (TextView) findViewById(R.id.add_tabhost_item);
		Button btn = (Button) findViewById(R.id.btn_add_tabhost_1);
		textview.setText("邀请人");
		btn.setOnClickListener(this);
	}

	@Override
	void initDataViewLayout() {
		schedule_assigner = (EditText) findViewById(R.id.sc_et_assigner);// 被分配人
		schedule_theme = (EditText) findViewById(R.id.sc_et_theme);// 主题
		schedule_date_begin = (EditText) findViewById(R.id.sc_et_begin_time);// 开始时间
		schedule_date_end = (EditText) findViewById(R.id.sc_et_end_time);// 结束时间
		schedule_number = (EditText) findViewById(R.id.sc_et_phone_number);// 电话号码
		schedule_email = (EditText) findViewById(R.id.sc_et_email);// 邮箱

		/**
		 * 初始化数据
		 */
		// 被分配人默认是当前用户
		String assignerNamer = getPreferenceUserName();
		schedule_assigner.setText(assignerNamer);
		schedule.setSchedule_assignerID(qureyOperatorID("L_Operator", "_id",
				assignerNamer));
		// 开始时间默认是当前时间
		schedule_date_begin.setText(getCurrentTime());
		/***** 点击事件监听 *******/
		schedule_assigner.setOnClickListener(this);
		schedule_date_begin.setOnClickListener(this);
		schedule_date_end.setOnClickListener(this);
		// Without focus, a tap reaches onClick instead of opening the keyboard.
		schedule_assigner.setFocusable(false);
		schedule_date_begin.setFocusable(false);
		schedule_date_end.setFocusable(false);
		list = new ArrayList<String>();
		// 列表id
		lv_invitee = (ListView) findViewById(R.id.lv_schedule_add);
		lv_invitee.setOnItemClickListener(this);
		lv_invitee.setOnItemLongClickListener(this);

		// Created before the adapter so that the adapter binds to this same list.
		list_invitee = new ArrayList<Object>();

		adapter = new List_adapter(this, list_invitee, "SCHEDULE");
		lv_invitee.setAdapter(adapter);
	}

	/**
	 * Row index from the last long press, used by the delete branch of onActivityResult.
	 */
	private int position = 0;
	private final int RQCDELETE = 55, RSCDELETEYES = 77, RSCDELETENO = 88;

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press, so onItemClick does not also fire.
		this.position = position;
		isDeleteDialog();
		return true;
	}

	@Override
	void setItemNOToList() {
	}

	@SuppressWarnings("unchecked")
	@Override
	void setDataToView() {
		// data is a base-class field. Its first module entry is taken as the Schedule to show.
		if (data == null)
			return;
		schedule = (Schedule) data.getModule()[0];
		if (schedule == null)
			return;
		schedule_assigner.setText(schedule.getSchedule_assigner());
		schedule_date_begin.setText(schedule.getSchedule_date_begin());
		schedule_date_end.setText(schedule.getSchedule_date_end());
		schedule_email.setText(schedule.getSchedule_email());
		schedule_number.setText(schedule.getSchedule_number());
		schedule_theme.setText(schedule.getSchedule_theme());
		// If the schedule has no invitee list, the method returns before building a new adapter.
		list_invitee = (ArrayList<Object>) schedule.getList_Schedule_Invitees();
		if (list_invitee == null)
			return;
		adapter = new List_adapter(this, list_invitee, "SCHEDULE");
		lv_invitee.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	@Override
	boolean isDataIntegrited() {
		boolean bl = false;
		// Only the assigner and theme are required, and the text is not trimmed, so a value of
		// only spaces passes.
		if (isEmpty(schedule_assigner.getText().toString())) {
			schedule_assigner.requestFocus();
			Toast.makeText(ScheduleAddAcitivity.this, "请选择被分配人",
					Toast.LENGTH_SHORT).show();
		} else if (isEmpty(schedule_theme.getText().toString())) {
			schedule_theme.requestFocus();
			Toast.makeText(ScheduleAddAcitivity.this, "请录入日程主题",
					Toast.LENGTH_SHORT).show();
		} else
			bl = true;

		return bl;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the detail screen with the whole list, the tapped row and ACTION "PROJECT", and
		// the reply is handled under RQCPROJECT.
		intent = new Intent(ScheduleAddAcitivity.this,
				ScheduleAdd_Detial_Activity.class);
		intent.putExtra("DATA", list_invitee);
		intent.putExtra("POSITION", position);
		intent.putExtra("ACTION", "PROJECT");
		ScheduleAddAcitivity.this
				.startActivityForResult(intent, RQCPROJECT);

	}
}
