/*
 * Lists the stored SMS records of the L_Message table and lets the user search, edit, delete or
 * clear them. Each database method opens a new DBHelper, reads or changes rows, and closes it
 * again in finally. The loaders append one map per row (keys _id, contact_numbers, content, date,
 * state) into list_SMS_record. That is the same list object SMSAdapter shows, so callers empty it
 * first and then call notifyDataSetChanged. The option menu, clear-all confirmation and compose
 * screen are started for a result and handled in onActivityResult by request and result code, with
 * position_delete carrying the long-pressed row into that callback.
 */
package com.minoto.sdandroidcrm.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.databases.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 短信管理器
 */
public class SMS_Manager_Activity extends Activity implements View.OnClickListener {

	private Button btnBack;
	private Button btnEdit;
	private ListView lv_msg_record;
	private Button btn_qurey;
	private EditText et_qurey_condition;
	private DBHelper dbHelper;
	private SQLiteDatabase sqlitedb;
	/**
	 * Table name used by the delete statements and the get_SMS_Record query; the search SQL names
	 * L_Message directly.
	 */
	private String MSG_TABLE = "L_Message";
	/**
	 * Rows shown in the list; the adapter holds this same object, so it is emptied and refilled in
	 * place for the display to follow.
	 */
	private List<Map<String, Object>> list_SMS_record;
	private String sql;
	private SMSAdapter smsAdapter;
	private String condition;
	/**
	 * Request code for SMS_Option_Dialog; EDIT and DELETE below equal the result codes that dialog
	 * sets (100 and 101).
	 */
	private int REQUSET_OPTION = 11;
	private int EDIT = 100;
	private int DELETE = 101;
	/**
	 * Index of the long-pressed row, set by olcl and read later by onActivityResult,
	 * showSelectionDialog and removeSelectedItem; it must still point at the same row of
	 * list_SMS_record when they run.
	 */
	private int position_delete;
	private QueryTask qt;
    /**
     * Request code for the compose screen; the list is reloaded only when it comes back with
     * RESULT_BACK_SAVE.
     */
    private final int REQUEST_FOR_EDIT=111;
	private final int RESULT_BACK_SAVE=222;
	private final int RESULT_BACK_UNSAVE=223;
	/**
	 * Request code for the clear-all confirmation; truncate runs only on RESULT_BACK_YES.
	 */
	private final int REQUEST_FOR_TRUNCATE=150;
	private final int RESULT_BACK_YES=151;
	private final int RESULT_BACK_NO=152;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// The list exists before loading and before the adapter is built, so the first draw
		// already shows the stored rows.
		list_SMS_record = new ArrayList<Map<String, Object>>();
		get_SMS_Record();
		smsAdapter = new SMSAdapter(this, list_SMS_record);
		lv_msg_record.setAdapter(smsAdapter);
	}

	/**
	 * Item ids 2, 3 and 4 are matched in onOptionsItemSelected; id 4 has no case there and goes to
	 * the default branch.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 编辑短信息
		menu.add(Menu.NONE, 2, 1, "短信撰写");
		// 清空短信息
		menu.add(Menu.NONE, 3, 2, "清空记录");
		// 退出菜单
		menu.add(Menu.NONE, 4, 3, "退出菜单");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 2:
			// 启动发短信界面
			Intent intent_msg = new Intent(this, SMS_Send_Activity.class);
			startActivityForResult(intent_msg,REQUEST_FOR_EDIT);
			break;
		case 3:
			// 确认是否清空短信管理表中的所有记录
			startActivityForResult(new Intent(this,SMS_Delete_Dialog.class),REQUEST_FOR_TRUNCATE);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	
	/**
	 * 清空短信管理表中的所有记录
	 */
	private boolean truncate(){
		// Deletes every row of the table; any exception returns false, so onActivityResult leaves
		// the shown list as it is.
		try {
			dbHelper = new DBHelper(this);
			sqlitedb = dbHelper.getWritableDatabase();
			String sql_truncate = "delete from " + MSG_TABLE;
			sqlitedb.execSQL(sql_truncate);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			sqlitedb.close();
			dbHelper.close();
		}
		return true;
	}
	/**
	 * 初始化界面
	 */
	private void initView() {
		setContentView(R.layout.sms_manager);
		btnBack = (Button) findViewById(R.id.msg_goback);
		btnEdit = (Button) findViewById(R.id.msg_edit);
		btn_qurey = (Button) findViewById(R.id.btn_query);
		et_qurey_condition = (EditText) findViewById(R.id.et_qurey_condition);
		btnBack.setOnClickListener(this);
		btnEdit.setOnClickListener(this);
		lv_msg_record = (ListView) findViewById(R.id.lv_msg_record);
		// A zero cache colour hint is transparent, so the list background stays visible while
		// scrolling.
		lv_msg_record.setCacheColorHint(0);
		// A long-press opens the edit/delete option dialog through olcl.
		lv_msg_record.setOnItemLongClickListener(olcl);
		btn_qurey.setOnClickListener(this);
	}

	/**
	 * 回调方法
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 编辑按钮回调
		if (requestCode == REQUEST_FOR_EDIT && resultCode == RESULT_BACK_SAVE) {
			// removeAll on the list itself empties it; without this get_SMS_Record would append a
			// second copy of every row. Message what=1 then makes mHandler refresh the adapter and
			// clear the search box.
			list_SMS_record.removeAll(list_SMS_record);
			get_SMS_Record();
			message = new Message();
			message.what = 1;
			mHandler.sendMessage(message);
		}
		if (requestCode == REQUSET_OPTION) {
			// EDIT passes the row's number, date and content, in that order, as the "SMS" extra
			// and starts the compose screen for REQUEST_FOR_EDIT, so a save reloads the list.
			if (resultCode == EDIT) {
				Intent intent = new Intent(this, SMS_Send_Activity.class);
				String[] sms = {
						(String) list_SMS_record.get(position_delete).get("contact_numbers"),
						(String) list_SMS_record.get(position_delete).get("date"),
						(String) list_SMS_record.get(position_delete).get("content") 
				};
				intent.putExtra("SMS", sms);
				startActivityForResult(intent, REQUEST_FOR_EDIT);
			}
			if (resultCode == DELETE) {
				// The database row is deleted by its _id, then the same index is removed from the
				// list; both steps rely on position_delete.
				deleteSMS_SQL((Integer) list_SMS_record.get(position_delete).get("_id"));
				removeSelectedItem(list_SMS_record);
			}
		}
		if(requestCode==REQUEST_FOR_TRUNCATE&&resultCode==RESULT_BACK_YES)
		   if(truncate()){
			list_SMS_record.removeAll(list_SMS_record);
			smsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获取数据
	 */
	public List<Map<String, Object>> getData(Intent intent) {
		// Expects a Bundle extra "bundle" whose parcelable list "list" holds the record list at
		// index 0; with no bundle the result is a new empty list.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Bundle bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {
			ArrayList<Parcelable> temp = bundle
					.getParcelableArrayList("list");
			list = (List<Map<String, Object>>) temp.get(0);
		}else{
			list=new ArrayList<Map<String, Object>>();
		}
		return list;
	}

	/**
	 * 短信按钮事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msg_goback:
			this.finish();
			break;
		case R.id.msg_edit:
			startActivityForResult((new Intent(this, SMS_Send_Activity.class)),
					REQUEST_FOR_EDIT);
			break;
		case R.id.btn_query:
			// The button stays disabled until mHandler re-enables it. The query runs on the UI
			// thread, after this click, because it clears and refills the list the adapter shows.
			btn_qurey.setClickable(false);
			try {
				mHandler.post(new Runnable() {
					public void run() {
						message = new Message();
						list_SMS_record
								.removeAll(list_SMS_record);
						condition = et_qurey_condition.getText()
								.toString().trim();
						qurey_SMS_record(condition);
						// When the search finds nothing, the full table is reloaded and what=0
						// makes the handler show the not-found toast, so a failed search does not
						// leave the screen empty.
						if(list_SMS_record.size()==0){
							get_SMS_Record();
							message.what=0;
						}else{
							message.what=1;
						}
						mHandler.sendMessage(message);
					};
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		default:
			break;
		}
	}

	/**
	 * 查询指定的短信息记录
	 * 
	 * @param condition
	 *            查询条件
	 */
	private List<Map<String, Object>> qurey_SMS_record(String condition) {
		// Appends matches to list_SMS_record, not to a new list, so the caller must empty it
		// first. The condition is bound inside %...%; for example "138" becomes "%138%" and
		// matches any row whose content, number or date text contains 138. An empty condition
		// gives "%%", which matches every row with a non-null value in one of those columns.
		try {
			dbHelper = new DBHelper(this);
			sqlitedb = dbHelper.getReadableDatabase();
			String sql_qurey = "select * from L_Message where (Content like ?)"
					+ " or(Numbers like ?)"
					+ " or (DateTime like ?)";
			String pattern = "%" + condition + "%";
			Cursor cursor = sqlitedb.rawQuery(sql_qurey, new String[] { pattern, pattern, pattern });
			while (cursor.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				int _id = cursor.getInt(0);
				String numbers = cursor.getString(1);
				String contents = cursor.getString(2);
				String datetime = cursor.getString(3);
				// Column 5 is the send state; column 4 is not read here, so searched rows carry no
				// "detials" key.
				String state = cursor.getString(5);
				map.put("_id", _id);
				map.put("contact_numbers", numbers);
				map.put("content", contents);
				map.put("date", datetime);
				map.put("state", state);
				list_SMS_record.add(map);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Rows added before the error stay in the list.
			Toast.makeText(SMS_Manager_Activity.this, "查询失败", Toast.LENGTH_SHORT).show();
		} finally {
			// Closing in finally means each call leaves no open database; the next call opens its
			// own.
			if (sqlitedb != null) {
				sqlitedb.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return list_SMS_record;
	}

	/**
	 * 删除相应的短信息记录
	 * 
	 * @param _id
	 *            记录Id
	 */
	private boolean deleteSMS_SQL(int _id) {
		boolean flag = true;
		try {
			dbHelper = new DBHelper(this);
			sqlitedb = dbHelper.getWritableDatabase();
			// _id is an int, so the concatenated statement holds only digits after "_id=".
			String sql = "delete from " + MSG_TABLE + " where _id=" + _id;
			sqlitedb.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
			Toast.makeText(SMS_Manager_Activity.this, "删除失败！",
					Toast.LENGTH_SHORT).show();
		} finally {
			if (sqlitedb != null) {
				sqlitedb.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return flag;
	}

	/**
	 * 删除短信
	 */
	public boolean deleteSMS(int id) {
		boolean flag = true;
		try {
			// Uses the dbHelper field as the last method that set it left it, instead of creating
			// a new one; the id is bound as a selection argument.
			sqlitedb = dbHelper.getWritableDatabase();
			sqlitedb.delete(MSG_TABLE, "_id=?",
					new String[] { new StringBuilder(String.valueOf(id))
							.toString() });
		} catch (Exception ex) {
			ex.printStackTrace();
			flag = false;
			Toast.makeText(SMS_Manager_Activity.this, "删除失败！",
					Toast.LENGTH_SHORT).show();
		} finally {
			if (sqlitedb != null) {
				sqlitedb.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return flag;
	}

	/**
	 * Runs on the main thread, and every message makes the query button clickable again. what=1
	 * means the list changed; what=0 means the search was empty and the full list was reloaded.
	 * Both refresh the adapter and clear the search box, and what=0 also shows a toast.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			btn_qurey.setClickable(true);
			if (msg.what == 1) {
				smsAdapter.notifyDataSetChanged();
				et_qurey_condition.setText("");
			}
			if (msg.what == 0) {
				smsAdapter.notifyDataSetChanged();
				et_qurey_condition.setText("");
				Toast.makeText(SMS_Manager_Activity.this, "没有您要找的内容!",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Shared by onActivityResult and the query runnable; each of them creates a new Message before
	 * sending it.
	 */
	private Message message;

	/**
	 * 长按ListView 删除或编辑 短信息记录
	 */
	AdapterView.OnItemLongClickListener olcl = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The position matches list_SMS_record because the adapter indexes that list directly;
			// returning true consumes the long-press.
			position_delete = position;
			startActivityForResult(new Intent(SMS_Manager_Activity.this,
					SMS_Option_Dialog.class), REQUSET_OPTION);
			return true;
		}

	};

	/**
	 * 确认删除短信记录的弹出框
	 */
	private void showSelectionDialog() {
		// Confirmation dialog: the delete button removes the row at position_delete from both the
		// database and the list, and the back button only dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("短信管理");
		builder.setMessage(" 您确定删除该短信记录吗？");
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("删除",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteSMS_SQL((Integer) list_SMS_record.get(
								position_delete).get("_id"));
						removeSelectedItem(list_SMS_record);
					}
				});
		Dialog messageDialog = builder.create();
		messageDialog.show();
	}

	/**
	 * 在ListView中移走相关的选中项，再刷新适配器
	 */
	private void removeSelectedItem(List<Map<String, Object>> list) {
		// Removes by index (the int overload), so position_delete must still be in range; the
		// adapter then redraws from the shorter list.
		list.remove(position_delete);
		smsAdapter.notifyDataSetChanged();
	}

	/**
	 * 得到库中的短信息记录
	 */
	private List<Map<String, Object>> get_SMS_Record() {
		try {
			// Appends every row of the table to list_SMS_record. An empty column array makes the
			// query select all columns, which are read by position: 0 id, 1 numbers, 2 content, 3
			// date, 4 details, 5 state.
			dbHelper = new DBHelper(this);
			sqlitedb = dbHelper.getWritableDatabase();
			sql = "select * from L_Message";
			Cursor cr = sqlitedb.query(MSG_TABLE, new String[] {}, null, null,
					null, null, null);
			while (cr.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				int _id = cr.getInt(0);
				String sms_reciver_numbers = cr.getString(1);
				String sms_content = cr.getString(2);
				String sms_date = cr.getString(3);
				String sms_deliver_detials = cr.getString(4);
				String sms_send_state = cr.getString(5);
				map.put("_id", _id);
				map.put("contact_numbers", sms_reciver_numbers);
				map.put("content", sms_content);
				map.put("date", sms_date);
				map.put("detials", sms_deliver_detials);
				map.put("state", sms_send_state);
				list_SMS_record.add(map);
			}
			cr.close();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the field is given a new empty list, and that list is what this method
			// returns.
			list_SMS_record = new ArrayList<Map<String, Object>>();
		} finally {
			if (sqlitedb != null) {
				sqlitedb.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return list_SMS_record;
	}

	/**
	 * Shows the list it was given by reference, so changes to list_SMS_record appear after
	 * notifyDataSetChanged; item ids are just positions.
	 */
	class SMSAdapter extends BaseAdapter {
		private List<Map<String, Object>> list_sms;
		private Context context;
		private LayoutInflater inflater;
		private ConvHolder convHolder;

		public SMSAdapter(Context context, List<Map<String, Object>> list) {
			this.context = context;
			this.list_sms = list;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list_sms.size();
		}

		@Override
		public Object getItem(int position) {
			return list_sms.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// sms_item is inflated only when no recycled view is offered, and its four child views
			// are cached in a ConvHolder tag so reused rows skip the lookups.
			if (convertView == null) {
				convHolder = new ConvHolder();
				convertView = inflater.inflate(R.layout.sms_item, null);
				convHolder.tv_sms_numbers = (TextView) convertView
						.findViewById(R.id.tv_sms_reciver_numbers);
				convHolder.tv_sms_date = (TextView) convertView
						.findViewById(R.id.tv_sms_send_date);
				convHolder.tv_sms_content = (TextView) convertView
						.findViewById(R.id.tv_sms_send_content);
				convHolder.img_sms_state = (ImageView) convertView
						.findViewById(R.id.img_sms_send_state);
				convertView.setTag(convHolder);
			} else {
				convHolder = (ConvHolder) convertView.getTag();
			}
			convHolder.tv_sms_numbers.setText(list_sms.get(position)
					.get("contact_numbers").toString());
			// A date longer than 12 characters is cut to indices 5 through 15; for example, a
			// 19-character value shows the 11 characters starting at its sixth.
			if (list_sms.get(position).get("date").toString().length() > 12) {
				convHolder.tv_sms_date.setText(list_sms.get(position)
						.get("date").toString().substring(5, 16));
			}
			convHolder.tv_sms_content.setText(list_sms.get(position)
					.get("content").toString());
			// Only a state equal to "unset" shows the unset icon; any other value shows the sent
			// icon.
			if (list_sms.get(position).get("state").equals("unset")) {
				convHolder.img_sms_state
						.setBackgroundResource(R.drawable.sms_state_unset);
			} else {
				convHolder.img_sms_state
						.setBackgroundResource(R.drawable.sms_state_send);
			}
			return convertView;
		}

		public final class ConvHolder {

			/**
			 * 短信接收者的号码
			 */
			private TextView tv_sms_numbers;

			/**
			 * 短信发送的状态
			 */
			private ImageView img_sms_state;

			/**
			 * 短信发送的时间
			 */
			private TextView tv_sms_date;

			/**
			 * 短信发送的内容
			 */
			private TextView tv_sms_content;

		}
	}

	/**
	 * Opens the compose screen with the tapped row's number, date and content in the "SMS" extra,
	 * in the same order as the EDIT path. It uses startActivity, so no result comes back and the
	 * list is not reloaded.
	 */
	AdapterView.OnItemClickListener oicl = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(SMS_Manager_Activity.this,
					SMS_Send_Activity.class);
			String[] sms = {
					(String) list_SMS_record.get(position).get(
							"contact_numbers"),
					(String) list_SMS_record.get(position).get("date"),
					(String) list_SMS_record.get(position).get("content") };
			intent.putExtra("SMS", sms);
			SMS_Manager_Activity.this.startActivity(intent);
		}
	};

	/**
	 * 异步操作（查询）
	 */
	class QueryTask extends AsyncTask<String, Integer, List<Map<String, Object>>> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both of which run on the main
		 * thread.
		 */
		ProgressDialog progressDialog;

		/**
		 * Runs the same parameterised search as qurey_SMS_record off the main thread and appends
		 * the matches to list_SMS_record.
		 */
		@Override
		protected List<Map<String, Object>> doInBackground(String... params) {
			try {
				dbHelper = new DBHelper(SMS_Manager_Activity.this);
				sqlitedb = dbHelper.getReadableDatabase();
				String sql_qurey = "select * from L_Message where (Content like ?)"
						+ " or(Numbers like ?)"
						+ " or (DateTime like ?)";
				// Only the first parameter is used as the search text.
				String pattern = "%" + params[0] + "%";
				Cursor cursor = sqlitedb.rawQuery(sql_qurey, new String[] { pattern, pattern, pattern });
				while (cursor.moveToNext()) {
					Map<String, Object> map = new HashMap<String, Object>();
					int _id = cursor.getInt(0);
					String numbers = cursor.getString(1);
					String contents = cursor.getString(2);
					String datetime = cursor.getString(3);
					String state = cursor.getString(5);
					map.put("_id", _id);
					map.put("contact_numbers", numbers);
					map.put("content", contents);
					map.put("date", datetime);
					map.put("state", state);
					list_SMS_record.add(map);
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (sqlitedb != null) {
					sqlitedb.close();
				}
				if (dbHelper != null) {
					dbHelper.close();
				}
			}
			return list_SMS_record;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(SMS_Manager_Activity.this);
			progressDialog.setTitle("短信查找");
			progressDialog.setMessage("正在查找短信...");
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<Map<String, Object>> result) {
			progressDialog.dismiss();
			// Checks the shared list instead of result; both refer to the same object.
			if (list_SMS_record.size() <= 0) {
				Toast.makeText(SMS_Manager_Activity.this, "没有记录",
						Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}

	}

}
