/*
 * Collects one schedule invitee in two steps: the user first picks an invitee type, then an
 * invitee from a list whose source depends on that type, and the invitee's phone is filled in from
 * the pick. A click opens a picker and stores a tag in viewflag; refreshView later reads the pick
 * and uses that tag to decide which fields to fill. Picks are strings split on ":", holding the
 * name, the ID and, for invitees, the phone. getDataFromView turns the fields and stored picks
 * into a Schedule_Invitee. dispalyData does the reverse for an invitee that getProjectionData
 * loaded from list_obj_temp.
 */
package com.minoto.sdandroidcrm.schedule;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Schedule;

public class ScheduleAdd_Detial_Activity extends BaseDetialAddActivity {
	private EditText et_sche_dt_invitee;
	private EditText et_sche_dt_type;
	private EditText et_sche_dt_phone;
	private Schedule schedule;
	private int viewflag=0;
	private String tempInviteeNameWithID;
	private String tempTypeNameWithID;
	private Schedule.Schedule_Invitee schedule_Invitee;
	private final String TITLE="邀请人";
	// 重写setmContentView
		public void setMContentView(int layout, Context context, String title,
				LinearLayout content) {
			// The content argument is thrown away and replaced by a newly inflated layout, and
			// super gets this class's own layout and TITLE instead of the caller's layout and
			// title.
			content = (LinearLayout) layoutInflater.inflate(R.layout.schedule_add_detail,
					null);
			super.setMContentView( R.layout.schedule_add_detail, this, TITLE,
					content);

		}

		// 重写reductionView
		protected void reductionView() {
			// Only the three fields are cleared; tempInviteeNameWithID and tempTypeNameWithID keep
			// their last values.
			et_sche_dt_invitee.setText("");
			et_sche_dt_phone.setText("");
			et_sche_dt_type.setText("");
			super.reductionView();
		}

		// 重写getData(从view中获取schedule_Invitee数据)
		public Object getDataFromView() {
			// Schedule_Invitee is an inner class, so it can only be built from an outer Schedule
			// instance.
			schedule = new Schedule();
			schedule_Invitee = schedule.new Schedule_Invitee();
			schedule_Invitee.setSche_invitee_name(et_sche_dt_invitee.getText()
					.toString());
			schedule_Invitee.setSche_invitee_type(et_sche_dt_type.getText().toString());
			schedule_Invitee.setSche_invitee_phone(et_sche_dt_phone.getText()
					.toString());
			// Index 1 of the stored pick is the ID. For example, "Li:7:139" gives the nameID "7".
			// The ID stays unset if nothing was picked or loaded.
			if (!isEmpty(tempInviteeNameWithID)) {
				schedule_Invitee.setSche_invitee_nameID(tempInviteeNameWithID
						.split(":")[1]);
			}
			if (!isEmpty(tempTypeNameWithID)) {
				schedule_Invitee.setSche_invitee_typeID(tempTypeNameWithID
						.split(":")[1]);
			}
			return schedule_Invitee;
		}

		// 重写回调onclick
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.et_dt_type:
				// isClicked stops a second tap from opening another picker while one is already
				// open.
				if (!isClicked) {
					isClicked = true;
					select_one_dimension_data(selectorNameWithID(
							"L_ContactRole", "name", "_id", "13"), "邀请人类型",
							et_sche_dt_type.getText().toString());
					viewflag = 2;
				}
				break;
			case R.id.et_dt_invitee:
				// The invitee list comes from a table chosen by the type ID, so there is nothing
				// to show until a type has been picked.
				if (isEmpty(tempTypeNameWithID)) {
					Toast toast = Toast.makeText(this, "请您先选择客户类型",
							Toast.LENGTH_LONG);
					toast.show();
					break;
				}
				if (!isClicked) {
					isClicked = true;
					String type = tempTypeNameWithID.split(":")[1];
					String typename=et_sche_dt_invitee.getText().toString();
					// Type IDs 0 to 3 map to L_Operator, L_MayClient, L_Contact and L_Client. Any
					// other ID opens no picker, but viewflag still becomes 1.
					if ("0".equals(type)) {
						select_one_dimension_data(selectorNameWithIDandPhone(
								"L_Operator", "name", "_id", "phone"), "邀请人",typename);
					}
					if ("1".equals(type)) {
						select_one_dimension_data(selectorNameWithIDandPhone(
								"L_MayClient", "name", "_id", "phone"), "邀请人",typename);
					}
					if ("2".equals(type)) {
						select_one_dimension_data(selectorNameWithIDandPhone(
								"L_Contact", "name", "_id", "phone"), "邀请人",typename);
					}
					if ("3".equals(type)) {
						select_one_dimension_data(selectorNameWithIDandPhone(
								"L_Client", "name", "_id", "phone"), "邀请人",typename);
					}
					viewflag = 1;
				}
				break;
			}
			// super.onClick also runs after the missing-type toast breaks out of the switch.
			super.onClick(v);
		}

		// 重写刷新视图
		public void refreshView() {
			switch (viewflag) {
			case 1:
				// Tag 1 is the invitee pick. If the pick has no third part, the phone field is
				// cleared; for example, "Li:7" leaves it empty.
				tempInviteeNameWithID = get_one_dimension_data();
				if (!isEmpty(tempInviteeNameWithID)) {
					et_sche_dt_invitee.setText(tempInviteeNameWithID.split(":")[0]);
					if (tempInviteeNameWithID.split(":").length > 2) {
						et_sche_dt_phone.setText(tempInviteeNameWithID.split(":")[2]);
					} else {
						et_sche_dt_phone.setText("");
					}
				}
				break;
			case 2:
				tempTypeNameWithID = get_one_dimension_data();
				if (!isEmpty(tempTypeNameWithID)) {
					et_sche_dt_type.setText(tempTypeNameWithID.split(":")[0]);
					// A new type makes the shown invitee and phone stale, so both are cleared.
					// tempInviteeNameWithID itself is not reset.
					et_sche_dt_invitee.setText("");
					et_sche_dt_phone.setText("");
				}
				break;
			}
		}

		// 初始化本地视图
		void initInflaterViiew() {
			et_sche_dt_invitee = (EditText) findViewById(R.id.et_dt_invitee);
			et_sche_dt_type = (EditText) findViewById(R.id.et_dt_type);
			et_sche_dt_phone = (EditText) findViewById(R.id.et_dt_phone);
			//设置绑定
			et_sche_dt_invitee.setOnClickListener(this);
			et_sche_dt_type.setOnClickListener(this);
			//设置不可编辑
			et_sche_dt_type.setFocusable(false);
			et_sche_dt_invitee.setFocusable(false);
		}

		// 重写checkinput
		boolean checkinput() {
			boolean resultflag = false;
			// Only the first empty field gets focus and a toast: the invitee is checked before the
			// type.
			if (isEmpty(et_sche_dt_invitee.getText().toString())) 
			{
				et_sche_dt_invitee.requestFocus();
				Toast toast = Toast.makeText(this, "请选择邀请人", Toast.LENGTH_SHORT);
				toast.show();
			} 
			else if (isEmpty(et_sche_dt_type.getText().toString())) 
			{
				et_sche_dt_type.requestFocus();
				Toast toast = Toast.makeText(this, "请选择类型", Toast.LENGTH_SHORT);
				toast.show();
			} 
			else 
			{
				resultflag = true;
			}
			return resultflag;
		}

		// 重写dispalyData（显示数据）
		void dispalyData() {
			if (schedule_Invitee != null) 
			{
				et_sche_dt_invitee.setText(schedule_Invitee.getSche_invitee_name());
				et_sche_dt_phone.setText(schedule_Invitee.getSche_invitee_phone());
				et_sche_dt_type.setText(schedule_Invitee.getSche_invitee_type());
				// Rebuilding the combined strings lets getDataFromView recover the IDs without a
				// new pick. For example, name "Li", ID "7" and phone "139" become "Li:7:139".
				tempInviteeNameWithID = schedule_Invitee.getSche_invitee_name() + ":"
						+ schedule_Invitee.getSche_invitee_nameID() + ":"
						+ schedule_Invitee.getSche_invitee_phone();
				tempTypeNameWithID = schedule_Invitee.getSche_invitee_type() + ":"
						+ schedule_Invitee.getSche_invitee_typeID();
			}
		}

		// 重写GetProjectionData
		void getProjectionData() {
			// The cast requires the element at position in list_obj_temp to be a Schedule_Invitee.
			schedule_Invitee = (Schedule.Schedule_Invitee) list_obj_temp.get(position);
		}

}
