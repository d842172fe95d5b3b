/*
 * Edits one schedule record and its list of invitees. displayData fills the form and list from
 * masterData and listRecord, and setWritable or setUnwritable switches between editing and
 * read-only. Picker results come back through refreshView, which uses viewflag to know which field
 * the last picker was for. Invitee screens return through onActivityResult, which keeps add_list
 * and delete_list as the pending invitee changes. getResult checks the form with isPass, builds a
 * Schedule with those pending changes, sends it, and clears the lists only when the save succeeds.
 */
package com.minoto.sdandroidcrm.business;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.adapter.List_adapter;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.Schedule;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.schedule.YesAndNODialog;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public class Business_Schedule_Edit extends BaseEditActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	/**
	 * Invitees currently shown in the list, held as Schedule.Schedule_Invitee objects; the adapter
	 * reads this list directly, so each change to it is followed by notifyDataSetChanged.
	 */
	private ArrayList<Object> list_schedule;
	private List_adapter adapter;
	private Button addBtn;
	private ListView lv_schedule_add;
	private TextView sc_et_assigner,sc_et_begin_time,sc_et_end_time,sc_et_phone_number_tv;
	private EditText sc_et_theme,sc_et_phone_number,sc_et_email_number;
	/**
	 * Pending invitee changes since the last successful save. add_list holds invitees added or
	 * updated here, and delete_list holds previously saved invitees that were removed or replaced.
	 */
	private ArrayList<Object> add_list;
	private ArrayList<Object> delete_list;
	/**
	 * Position stored by onItemLongClick so the delete-confirmation result can find the invitee it
	 * referred to.
	 */
	private int index;
	/**
	 * True only while editing; onItemClick and onItemLongClick ignore touches when it is false.
	 */
	private boolean isClick;
	/**
	 * Result codes matched in onActivityResult; they are compared against resultCode, not
	 * requestCode.
	 */
	private static final int DELETE = 220;
	private static final int UPDATE = 221;
	private static final int ADD = 222;
	/**
	 * Assigner id picked in refreshView; while it is empty, the save falls back to masterData's
	 * Field1 as the assigner id.
	 */
	private String ownerID = "";
	private String tempOwnerID = "";
	private String theme = "";
	private String assigner = "";
	private String begin = "";
	private String end = "";
	private String phone = "";
	private String email = "";
	/**
	 * Records which picker onClick opened (1 assigner, 2 begin time, 3 end time), so refreshView
	 * knows which field the returned value belongs to.
	 */
	private int viewflag;
	private final int RQCDELETE = 55;
	private final int RSCDELETEYES = 77;
	private final int RSCDELETENO = 88;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Relies on initView having already looked up the views. It swaps the read-only phone TextView
	 * for the editable EditText and attaches the click listeners that open pickers and invitee
	 * screens.
	 */
	protected void setWritable() {
		setWritableOrNot(true);
		isClick = true;
		sc_et_phone_number_tv.setVisibility(View.GONE);
		sc_et_phone_number.setVisibility(View.VISIBLE);
		sc_et_assigner.setOnClickListener(this);
		sc_et_begin_time.setOnClickListener(this);
		sc_et_end_time.setOnClickListener(this);
		lv_schedule_add.setOnItemClickListener(this);
		lv_schedule_add.setOnItemLongClickListener(this);
		addBtn.setVisibility(View.VISIBLE);
		addBtn.setOnClickListener(this);
	}
	
	@Override
	protected void initView() {
		titleTV.setText("日程");
		LinearLayout ts_layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.business_schedule_layout, null);
		LinearLayout.LayoutParams layoutPms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		contentLayout.addView(ts_layout, layoutPms);
		addBtn = (Button) ts_layout.findViewById(R.id.add);
		sc_et_assigner = (TextView) ts_layout.findViewById(R.id.sc_et_assigner);
		sc_et_begin_time = (TextView) ts_layout.findViewById(R.id.sc_et_begin_time);
		sc_et_end_time = (TextView) ts_layout.findViewById(R.id.sc_et_end_time);
		sc_et_theme = (EditText) ts_layout.findViewById(R.id.sc_et_theme);
		sc_et_phone_number = (EditText) ts_layout.findViewById(R.id.sc_et_phone_number);
		sc_et_email_number = (EditText) ts_layout.findViewById(R.id.sc_et_email_number);
		lv_schedule_add = (ListView) ts_layout.findViewById(R.id.lv);
		sc_et_phone_number_tv  = (TextView) ts_layout.findViewById(R.id.sc_et_phone_number_tv);
		sc_et_phone_number_tv.setOnClickListener(this);
	}

	/**
	 * 设置业务详细项不能修改
	 */
	protected void setUnwritable() {
		setWritableOrNot(false);
		sc_et_assigner.setOnClickListener(null);
		sc_et_begin_time.setOnClickListener(null);
		sc_et_end_time.setOnClickListener(null);
		isClick = false;
		addBtn.setVisibility(View.GONE);
		sc_et_phone_number_tv.setVisibility(View.VISIBLE);
		sc_et_phone_number.setVisibility(View.GONE);
		// Copies the edited number into the read-only view as plain text, so it loses the blue
		// underline that displayData gave it.
		sc_et_phone_number_tv.setText(sc_et_phone_number.getText().toString());
	}

	private void setWritableOrNot(boolean flag) {
		sc_et_theme.setEnabled(flag);
		sc_et_email_number.setEnabled(flag);
		addBtn.setClickable(flag);
	}
	
	/**
	 * Reads every form field into the member strings as a side effect, which initParams and
	 * getResult then use. It returns false, with a toast, only when the theme is empty; no other
	 * field is checked.
	 */
	private boolean isPass(){
		theme = sc_et_theme.getText().toString();
		assigner =sc_et_assigner.getText().toString();
		begin = sc_et_begin_time.getText().toString();
		end = sc_et_end_time.getText().toString();
		phone = sc_et_phone_number.getText().toString();
		email = sc_et_email_number.getText().toString();
		if (null == theme || theme.equals("")) {
			shortToastTip("主题不能为空！");
		}else{
			return true;
		}
		return false;
	}

	@Override
	protected void initParams(Params params) {
		// Fills params only when the form passes; otherwise params is left untouched.
		if(isPass()){
			Schedule schedule = new Schedule();
			schedule.setScheduleID(businessId);
			if (ownerID != null && !ownerID.equals("")) {
				schedule.setSchedule_assignerID(ownerID);
			}else{
				// No assigner was picked in this session, so the id loaded with the record is
				// kept.
				schedule.setSchedule_assignerID(masterData.get("Field1"));
			}
			schedule.setSchedule_assigner(assigner);
			schedule.setSchedule_theme(theme);
			schedule.setSchedule_date_begin(begin);
			schedule.setSchedule_date_end(end);
			schedule.setSchedule_number(phone);
			schedule.setSchedule_email(email);
			// Invitee lists are attached only when non-empty, so an edit that leaves invitees
			// unchanged sends neither list.
			if (add_list != null && add_list.size() > 0) {
				schedule.setList_Schedule_Invitees(add_list);
			}
			if (delete_list != null && delete_list.size() > 0) {
				schedule.setList_Schedule_Invitees_Delete(delete_list);
			}
			params.setSchedule(schedule);
		}
	}

	@Override
	void displayData() {
		// Starting with fresh empty lists means reloading the data drops any unsaved invitee
		// changes.
		add_list = new ArrayList<Object>();
		delete_list = new ArrayList<Object>();
		// 显示原来的数据
		if (masterData != null) {
			sc_et_assigner.setText(masterData.get("Field2"));
			sc_et_theme.setText(masterData.get("Field4"));
			sc_et_begin_time.setText(masterData.get("Field5"));
			sc_et_end_time.setText(masterData.get("Field6"));
			sc_et_phone_number.setText(masterData.get("Field7"));
			// The read-only phone view gets a blue, underlined copy of the number so it looks
			// tappable; tapping it opens the dialer in onClick.
			sc_et_phone_number_tv.setText(returnSB(masterData.get("Field7")));
			sc_et_email_number.setText(masterData.get("Field8"));
		}

		list_schedule = new ArrayList<Object>();
		if (listRecord != null && listRecord.size() > 0) {
			// Each listRecord row becomes an invitee: Field1 and Field2 hold the name id and name,
			// Field0 and Field3 hold the type id and type, and Field4 holds the phone.
			for (int i = 0; i < listRecord.size(); i++) {
				Schedule.Schedule_Invitee invitee = (new Schedule()).new Schedule_Invitee();
				HashMap<String, String> map = listRecord.get(i);
				invitee.setSche_invitee_nameID(map.get("Field1"));
				invitee.setSche_invitee_name(map.get("Field2"));
				invitee.setSche_invitee_type(map.get("Field3"));
				invitee.setSche_invitee_typeID(map.get("Field0"));
				invitee.setSche_invitee_phone(map.get("Field4"));
				list_schedule.add(invitee);
			}
		}
		adapter = new List_adapter(
				Business_Schedule_Edit.this, list_schedule, "SCHEDULE");
		lv_schedule_add.setAdapter(adapter);
	}
	
	/**
	 * Colors the whole text blue and underlines it; both spans cover 0 to text.length(), so an
	 * empty string gets empty spans.
	 */
	private SpannableString returnSB(String text){
		SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(Color.BLUE), 0, text.length(),
        		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 0, text.length(),
        		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
	}

	@Override
	void refreshView() {
		switch (viewflag) {
		case 1:
			/**
			 * 根据选择框返回的值刷新所填写的内容
			 */
			tempOwnerID = get_one_dimension_data();
			if (!isEmpty(tempOwnerID)) {
				// The picker returns "label:id". For example, "name:12" shows "name" and stores
				// "12" as ownerID.
				sc_et_assigner.setText(tempOwnerID.split(":")[0]);
				ownerID = tempOwnerID.split(":")[1];
			}
			break;
		case 2:
			/**
			 * 根据选择框返回的值刷新所填写的内容
			 */
			String dateTime = getDateAndTime();
			// Compared only when an end time already exists. A positive result from
			// compareDateAndTime (begin later than end) blanks the chosen begin time instead of
			// storing it.
			if (!"".equals(sc_et_end_time.getText().toString().trim())) {
				int cmp = stc.compareDateAndTime(dateTime, sc_et_end_time.getText().toString().trim());
				if (cmp > 0) {
					Toast.makeText(Business_Schedule_Edit.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
					dateTime = "";
				}
			}
			sc_et_begin_time.setText(dateTime);
			break;
		case 3:
			/**
			 * 根据选择框返回的值刷新所填写的内容
			 */
			String dateTime1 = getDateAndTime();
			// Mirror of the begin-time check: a negative result (end earlier than begin) blanks
			// the end time.
			if (!"".equals(sc_et_begin_time.getText().toString().trim())) {
				int cmp = stc.compareDateAndTime(dateTime1, sc_et_begin_time.getText().toString().trim());
				if (cmp < 0) {
					Toast.makeText(Business_Schedule_Edit.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
					dateTime1 = "";
				}
			}
			sc_et_end_time.setText(dateTime1);
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.add:
			// The add screen receives a copy of every current invitee under "data" inside the
			// "data_bundle" bundle. Its additions come back as an ADD result.
			Intent intent = new Intent(Business_Schedule_Edit.this,Business_Schedule_Add_Detail.class);
			ArrayList<Object> bundle_list = new ArrayList<Object>();
			for (int i = 0; i < list_schedule.size(); i++) {
				bundle_list.add((Schedule.Schedule_Invitee)list_schedule.get(i));
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", bundle_list);
			intent.putExtra("data_bundle", bundle);
			startActivityForResult(intent,0);
			break;
		case R.id.sc_et_assigner:
			select_one_dimension_data(queryNameWithID("L_Operator","name","_id"),"被分配人", sc_et_assigner.getText().toString());
			// viewflag is set right after the picker is launched; refreshView reads it when the
			// picker returns.
			viewflag = 1;
			break;
		case R.id.sc_et_begin_time:
			selectDateAndTime("开始时间",sc_et_begin_time.getText().toString());
			viewflag = 2;
			break;
		case R.id.sc_et_end_time:
			selectDateAndTime("结束日期",sc_et_begin_time.getText().toString());
			viewflag = 3;
			break;
		case R.id.sc_et_phone_number_tv:
			String number = sc_et_phone_number_tv.getText().toString().trim();
			if (number != null && !number.equals("")) {
				try {
					// Opens the dialer with the number filled in (ACTION_DIAL), not a direct call;
					// errors are only printed.
					Uri uri = Uri.parse("tel:" + number);
					Intent intent1 = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isClick) {
			Intent intent = new Intent();
			intent.setClass(Business_Schedule_Edit.this,Business_Schedule_Detail_Edit.class);
			// The edit screen gets the tapped invitee as "OBJ" plus its position. The "data" list
			// holds every other invitee, because the tapped one is removed from the copy.
			intent.putExtra("OBJ", (Schedule.Schedule_Invitee)list_schedule.get(position));
			intent.putExtra("position", position);
			
			ArrayList<Object> bundle_list = new ArrayList<Object>();
			for (int i = 0; i < list_schedule.size(); i++) {
				bundle_list.add((Schedule.Schedule_Invitee)list_schedule.get(i));
			}
			bundle_list.remove(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", bundle_list);
			
			intent.putExtra("data_bundle", bundle);
			startActivityForResult(intent,0);
		}else {
			return;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RSCDELETEYES:
			// Deleting an invitee that was added in this session only removes it from add_list. An
			// invitee that was loaded from the record is queued in delete_list instead. The stored
			// index from the long-press is used here.
			if (!add_list.remove(list_schedule.get(index)))
				delete_list.add(list_schedule.get(index));
			list_schedule.remove(index);
			adapter.notifyDataSetChanged();
			break;
		case DELETE:
			// Here the position comes from the returned "index" extra rather than the long-press
			// field.
			int index = data.getIntExtra("index", -1);
			if (!add_list.remove(list_schedule.get(index)))
				delete_list.add(list_schedule.get(index));
			list_schedule.remove(index);
			adapter.notifyDataSetChanged();
			break;
		case UPDATE:
			int positionUpdate = data.getIntExtra("index", -1);
			Schedule.Schedule_Invitee getObject = (Schedule.Schedule_Invitee)data.getSerializableExtra("Update_objcet");

			// An update is recorded as adding the new object and deleting the old one (unless never saved). The list
			// entry is replaced at the same position, so the order is kept.
			if (!add_list.remove(list_schedule.get(positionUpdate)))
				delete_list.add(list_schedule.get(positionUpdate));
			// The replacement is always queued as an addition, even when the old entry was itself
			// an unsaved addition.
			add_list.add(getObject);
			
			list_schedule.remove(positionUpdate);
			list_schedule.add(positionUpdate,getObject);
			adapter.notifyDataSetChanged();
			break;
		case ADD:
			// The add screen returns its new invitees as a list under "Add_Objcet" inside the
			// "BUNDLE" extra. Each one is shown and queued in add_list.
			ArrayList<Object> object = (ArrayList<Object>) data.getBundleExtra("BUNDLE").getSerializable("Add_Objcet");
			for (int i = 0; i < object.size(); i++) {
				list_schedule.add((Schedule.Schedule_Invitee)object.get(i));
				add_list.add((Schedule.Schedule_Invitee)object.get(i));
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}
	
	@Override
	protected boolean getResult() {
		boolean result = false;
		String responseMsg = null;
		
		// When the form fails isPass, nothing is sent and false is returned.
		if (isPass()) {
			// 校验参数是否为空
			// 清空参数结果
			if (paramsBase != null) {
				paramsBase = null;
			}
			// 清空返回数据
			if (responseData != null) {
				responseData = null;
			}
			// A fresh Params replaces any earlier one. responseData is also cleared, so a failed
			// request cannot leave an old response to be mistaken for success.
			paramsBase = new Params();
			paramsBase.setType(updateType);

			Schedule schedule = new Schedule();
			schedule.setScheduleID(businessId);
			if (ownerID.equals("") || ownerID == null) {
				schedule.setSchedule_assignerID(masterData.get("Field1"));
			}else{
				schedule.setSchedule_assignerID(ownerID);
			}
			schedule.setSchedule_assigner(assigner);
			
			schedule.setSchedule_theme(theme);
			schedule.setSchedule_date_begin(begin);
			schedule.setSchedule_date_end(end);
			schedule.setSchedule_number(phone);
			schedule.setSchedule_email(email);
			
			if (add_list != null && add_list.size() > 0) {
				schedule.setList_Schedule_Invitees(add_list);
			}
			if (delete_list != null && delete_list.size() > 0) {
				schedule.setList_Schedule_Invitees_Delete(delete_list);
			}
			paramsBase.setSchedule(schedule);
			try {
				// Sends the request and parses the reply on the calling thread. Any of the caught
				// exceptions leaves responseData null, which leads to the generic failure toast
				// below.
				responseMsg = Request.sendRequestAndGetResponseXML(
						Business_Schedule_Edit.this, paramsBase);
				responseData = XMLUtils
						.parseResponseXML(new ByteArrayInputStream(responseMsg
								.getBytes()));// 解析返回XML到Entity中
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			if (null != responseData) {
				// 判断是否修改成功
				if (responseData.getErrorMSG() == null) {
					// Cleared only after a successful save, so a retry sends the pending invitee
					// changes again.
					add_list.clear();
					delete_list.clear();
					Toast.makeText(Business_Schedule_Edit.this, "修改数据成功", Toast.LENGTH_LONG).show();
					result = true;
				} else if (responseData.getErrorMSG().equals("")) {
					Toast.makeText(Business_Schedule_Edit.this, "修改数据失败",Toast.LENGTH_LONG).show();
					result = false;
				}else{
					Toast.makeText(Business_Schedule_Edit.this, responseData.getErrorMSG(),Toast.LENGTH_LONG).show();
					result = false;
				}
			} else {
				Toast.makeText(Business_Schedule_Edit.this, "修改数据失败",Toast.LENGTH_LONG).show();
				result = false;
			}
		}
		return result;
	}
	/**
	 * 是否删除对话框
	 */
	protected void isDeleteDialog() {
		// Opens the confirmation dialog with request code RQCDELETE. Its answer is handled in
		// onActivityResult by result code, where RSCDELETEYES performs the delete.
		Intent intent = new Intent(Business_Schedule_Edit.this, YesAndNODialog.class);
		intent.putExtra("LEFT", "删除");
		intent.putExtra("RIGHT", "返回");
		intent.putExtra("TITLE", "删除提示");
		intent.putExtra("CONTENT", "您是否删除该选项");
		startActivityForResult(intent, RQCDELETE);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false while read-only lets the touch fall through. Returning true after a
		// long-press keeps it from also counting as an item click.
		if (!isClick)
			return false;
		index = position;
		isDeleteDialog();
		return true;
	}
}
