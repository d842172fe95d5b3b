/*
 * Lets the user pick contacts from one of several sources (device and SIM contacts, or rows of
 * local database tables) and returns the picks to the calling activity. onCreate reads a "flag"
 * extra to choose a loader; each loader adds maps keyed "name", "contact_numbers" and "checkstate"
 * to the shared list field, and rebuild_list checks the rows that match entries the caller passed
 * back in. Tapping a row toggles its checkstate, and a row holding several numbers joined by "/"
 * opens a dialog to narrow them. Submit merges the checked rows with saved entries not shown here
 * and returns them in a bundle shaped like the one received.
 */
package com.minoto.sdandroidcrm.tool;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.databases.DBHelper;
import com.minoto.sdandroidcrm.utils.IPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Every row is a map with "name", "contact_numbers" and a Boolean "checkstate"; the loaders, the
 * adapter, rebuild_list and the submit step all read these keys, so each row must carry all three.
 */
public class SMS_ContactList_Activity extends ListActivity implements
		View.OnClickListener {
	private Button submmitBTN, cancelBTN;
	private ListView contact_lv = null;
	/**
	 * Rows shown and edited; loaders append to it, and rebuild_list swaps in a new list holding
	 * the same map objects, so flags set on those maps also reach the adapter's list.
	 */
	private List<Map<String, Object>> list;
	private ContactListAdapter adapter;
	private DBHelper dbHelper;
	private SQLiteDatabase sqlitedb;
	private Cursor cursor_local, cursor_client, cursor_vendor, cursor_number;
	private Bundle bundle;
	/**
	 * list_save_temp holds the entries the caller sent in, list_reject the saved entries that
	 * matched a shown row, and list_selected the result built on submit.
	 */
	private List<Map<String, Object>> list_selected, list_reject, list_save_temp;
	private String flag;
	/**
	 * Row index of the last tap, kept so the number-choice confirm handler, which runs after
	 * onItemClick has returned, knows which row to update.
	 */
	private int position_operate;
	private String contact_number;
	private String number_select_filter;
	private String TB_L_CLIENT = "L_Client";
	private String TB_L_VENDOR = "L_Client";

	/**
	 * Result code under which the selection is handed back to the caller.
	 */
	private int SEND_SELECT_RESULTCODE_FIRST = 3;

	private ContentResolver cr;
	private Map<String, Object> map;
	private ConvHolder convHolder;

	private String contact_numbers;
	private String contact_id;

	private Intent intent;

	private final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,
			Phone.CONTACT_ID };

	/**
	 * Positions of columns in PHONES_PROJECTION, read by index in the SIM readers; reordering the
	 * projection means changing these too.
	 */
	private final int PHONES_DISPLAY_NAME_INDEX = 0;
	private final int PHONES_NUMBER_INDEX = 1;
	private final int PHONES_CONTACT_ID_INDEX = 3;

	/**
	 * list_reject and the saved entries must exist before any loader runs, because rebuild_list
	 * marks rows against them and fills list_reject. The intent must carry a "flag" extra, since
	 * flag.equals throws on null; an unrecognised flag leaves the list empty.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		list_reject = new ArrayList<Map<String, Object>>();
		intent = getIntent();
		flag = intent.getStringExtra("flag");
		list_save_temp = this.getData(intent);
		if (flag.equals("localContact")) {
			list = get_phone_all();
			// Only the device-plus-SIM source is de-duplicated, and pure() discards checkstate, so
			// it has to run before rebuild_list.
			pure();
			list = this.rebuild_list(list, list_save_temp);
		} else if (flag.equals("clientContact")) {
			list = this.getClientContact();
			list = this.rebuild_list(list, list_save_temp);
		} else if (flag.equals("vendorContact")) {
			list = this.getVendorContact();
			list = this.rebuild_list(list, list_save_temp);
		} else if (flag.equals("callrecord")) {
			list = this.getCallRecord();
			list = this.rebuild_list(list, list_save_temp);
		} else if (flag.equals("client")) {
			list = this.getClient();
			list = this.rebuild_list(list, list_save_temp);
		} else if (flag.equals("contact")) {
			list = this.getContact();
			list = this.rebuild_list(list, list_save_temp);
		} else if (flag.equals("operator")) {
			list = this.getOperator();
			list = this.rebuild_list(list, list_save_temp);
		} else if (flag.equals("prospects")) {
			list = this.getProspects();
			list = this.rebuild_list(list, list_save_temp);
		}
	}

	/**
	 * 获取传递过来的bundle对象
	 */
	private List<Map<String, Object>> getData(Intent intent) {
		// Expects the shape onClick writes on submit: a parcelable list whose first element is the
		// list of maps. With no bundle, an empty list means nothing starts checked.
		Bundle bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {
			list_save_temp = (List) bundle.getParcelableArrayList("list").get(0);
		} else {
			list_save_temp = new ArrayList<Map<String, Object>>();
		}
		return list_save_temp;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelBtn:
			finish();
			break;
		case R.id.submmitBtn:
			// Saved entries already shown as checked rows would come back through
			// getSelectedContacts, so they are dropped from the saved list to avoid duplicates.
			// For saved A and B with only A shown: list_reject holds A, list_save_temp shrinks to
			// B, and the result is every checked row plus B. Unchecking a saved row therefore
			// removes it from the result.
			for (Map<String, Object> map : list_reject) {
				if (list_save_temp.contains(map)) {
					list_save_temp.remove(map);
				}
			}
			list_selected = getSelectedContacts();
			for (Map<String, Object> map : list_save_temp) {
				list_selected.add(map);
			}

			bundle = new Bundle();
			// Wrapped as a one-element list holding the list of maps, the shape getData unpacks on
			// the next visit.
			ArrayList listparcel = new ArrayList<Object>();
			listparcel.add(list_selected);
			bundle.putParcelableArrayList("list", listparcel);
			Intent intent = new Intent();
			intent.putExtra("bundle", bundle);
			this.setResult(SEND_SELECT_RESULTCODE_FIRST, intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 重组数据，将已保存的联系人标记为选中，并记录到list_reject
	 */
	private List<Map<String, Object>> rebuild_list(
			List<Map<String, Object>> list,
			List<Map<String, Object>> list_check) {
		// Compares every shown row with every saved entry; a match needs equal name and equal
		// contact_numbers. The shown row object itself is marked, and each match appends the saved
		// entry to list_reject, so a saved entry matching two rows is added twice.
		List<Map<String, Object>> list_new = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : list) {
			for (Map<String, Object> m_check : list_check) {
				if (m.get("name").equals(m_check.get("name"))
						&& m.get("contact_numbers").equals(
								m_check.get("contact_numbers"))) {
					m.put("checkstate", true);
					list_reject.add(m_check);
				}
			}
			list_new.add(m);
		}
		return list_new;
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		setContentView(R.layout.contactlist);
		submmitBTN = (Button) findViewById(R.id.submmitBtn);
		cancelBTN = (Button) findViewById(R.id.cancelBtn);
		contact_lv = this.getListView();
		submmitBTN.setOnClickListener(this);
		cancelBTN.setOnClickListener(this);
		// The adapter keeps this list object; loaders that add into it fill what the list view
		// shows.
		list = new ArrayList<Map<String, Object>>();
		adapter = new ContactListAdapter(this, list);
		contact_lv.setAdapter(adapter);
		contact_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 通讯录列表点击的位置
				position_operate = position;
				list.get(position).get("contact_numbers").toString();
				// The holder is stored in a field so the dialog's confirm handler can later undo
				// this toggle.
				convHolder = (ConvHolder) view.getTag();
				convHolder.cb.toggle();
				if (convHolder.cb.isChecked()) {
					// Only rows whose numbers are joined by '/' ask which to keep; a single number
					// is taken as it is.
					if (list
							.get(position)
							.get("contact_numbers")
							.toString()
							.split("/").length > 1) {
						number_select_filter = new String("");
						filterNumberDialog(list.get(position)
								.get("contact_numbers").toString());
					}
				}
				// Runs right after the dialog is shown and before the user answers, so the confirm
				// handler's later write to checkstate or contact_numbers takes precedence.
				list.get(position).put("checkstate", convHolder.cb.isChecked());
			}
		});
	}

	/**
	 * 过滤电话号码对话框
	 * 
	 * @param number 以"/"分隔的多个号码
	 */
	private String filterNumberDialog(final String number) {
		// Each number gets a map with its text, index and a selected flag, and the multi-choice
		// listener flips the flag by index. show() returns at once, so the string returned is the
		// empty value set before the call; the choice reaches the row only through the confirm
		// handler.
		final StringBuilder number_filter = new StringBuilder();
		final List<Map<String, Object>> list_filter = new ArrayList<Map<String, Object>>();
		final String[] numbers = number.split("/");
		for (int i = 0; i < numbers.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			String string = numbers[i];
			map.put("number", string);
			map.put("which", i);
			map.put("isChecked", false);
			list_filter.add(map);
		}
		AlertDialog.Builder numberChoice = new AlertDialog.Builder(this);
		numberChoice.setTitle("联系号码选择");
		numberChoice.setMultiChoiceItems(numbers, null,
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
						Map<String, Object> map = list_filter.get(which);
						map.put("isChecked", isChecked);

					}
				});
		numberChoice.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Checked numbers are joined in listed order with a trailing '/', which is
						// cut off below. For "111/222/333" with the first and third checked,
						// number_filter becomes "111/333/" and the row's contact_numbers becomes
						// "111/333".
						for (int i = 0; i < numbers.length; i++) {
							Map<String, Object> map = list_filter.get(i);
							if ((Boolean) map.get("isChecked")) {
								number_filter.append(list_filter.get(i)
										.get("number").toString() + "/");
							}
						}

						number_select_filter = number_filter.toString();
						// With no number chosen, the row is unchecked both on screen and in its
						// map, undoing the tap that opened the dialog. Closing the dialog without
						// confirming leaves the row checked with all its numbers.
						if ("".equals(number_select_filter.toString())) {
							convHolder.cb.toggle();
							list.get(position_operate).put("checkstate", false);
						} else {
							// 将选中的号码写回对应位置的contact_numbers列
							list.get(position_operate).put(
									"contact_numbers",
									number_select_filter.substring(0,
											number_select_filter.length() - 1));
						}

					}
				});
		numberChoice.show();
		return number_select_filter.toString();
	}

	/**
	 * 取得供应商联系人数据
	 */
	private List<Map<String, Object>> getVendorContact() {
		// Appends to the shared list and returns it. On failure it shows a toast and keeps the
		// activity open, whereas getClientContact and query() also finish it.
		try {
			dbHelper = new DBHelper(this);
			sqlitedb = dbHelper.getReadableDatabase();
			// Vendors are the clients flagged isPur. Rows whose phone is empty are skipped, and in SQL
			// NULL<>'' is not true, so NULL rows are skipped too. No isPhoneNumber filter is applied here, unlike query().
			cursor_vendor = sqlitedb.query(TB_L_VENDOR, new String[] { "Name",
					"phone" }, "isPur=1 and phone<>?", new String[] { "" }, null,
					null, "Name desc");
			while (cursor_vendor.moveToNext()) {
				map = new HashMap<String, Object>();
				String name = cursor_vendor.getString(0);
				String number = cursor_vendor.getString(1);
				map.put("name", name);
				map.put("contact_numbers", number);
				map.put("checkstate", false);
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
		} finally {
			// Cursor, database and helper are released whether or not the query succeeded.
			if (cursor_vendor != null) {
				cursor_vendor.close();
			}
			if (sqlitedb != null) {
				sqlitedb.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return list;
	}

	/**
	 * 从L_Client表中,查询客户信息
	 */
	private List<Map<String, Object>> getClientContact() {
		try {
			dbHelper = new DBHelper(this);
			sqlitedb = dbHelper.getReadableDatabase();
			// Unlike query(), no mobile-number check is applied, so any non-empty phone value is
			// listed.
			cursor_client = sqlitedb.query(TB_L_CLIENT, new String[] { "Name",
					"phone" }, "phone<>?", new String[] { "" }, null,
					null, "Name desc");
			while (cursor_client.moveToNext()) {
				map = new HashMap<String, Object>();
				String name = cursor_client.getString(0);
				String number = cursor_client.getString(1);
				map.put("name", name);
				map.put("contact_numbers", number);
				map.put("checkstate", false);
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
			finish();
		} finally {
			if (cursor_client != null) {
				cursor_client.close();
			}
			if (sqlitedb != null) {
				sqlitedb.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return list;
	}

	/**
	 * The five table loaders share query(), which appends to list and returns that same object.
	 */
	private List<Map<String, Object>> getOperator() {
		list = query("L_Operator");
		return list;
	}

	private List<Map<String, Object>> getContact() {
		list = query("L_Contact");
		return list;
	}

	private List<Map<String, Object>> getClient() {
		list = query("L_Client");
		return list;
	}

	private List<Map<String, Object>> getProspects() {
		list = query("L_MayClient");
		return list;
	}

	private List<Map<String, Object>> getCallRecord() {
		list = query("L_CallDefine");
		return list;
	}

	/**
	 * 取得客户，联系人，操作人员(同事)，潜在客户，呼叫记录表数据。
	 */
	private List<Map<String, Object>> query(String table) {
		// Reads the lowercase name and phone columns, ordered by name descending. The do-while
		// reads a row before testing moveToNext, so the getCount() > 0 guard keeps it off an empty
		// cursor.
		Cursor cursor = null;
		try {
			dbHelper = new DBHelper(this);
			sqlitedb = dbHelper.getReadableDatabase();
			// 只查询手机号码不为""的记录
			cursor = sqlitedb.query(table, 
					new String[] { "name", "phone" }, 
					"phone<>?",
					new String[] { "" }, 
					null,
					null,
					"name desc");
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					String name = cursor.getString(0);
					String phone = cursor.getString(1);
					// 判断是否为手机号码
					if (IPUtils.isPhoneNumber(phone)) 
					{
						// Rows whose phone fails the mobile-number check are dropped without
						// notice.
						HashMap<String, Object> map = new HashMap<String, Object>();

						map.put("name", name);
						map.put("contact_numbers", phone);
						map.put("checkstate", false);
						list.add(map);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
			finish();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqlitedb != null) {
				sqlitedb.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return list;
	}

	private List<Map<String, Object>> get_Data_Phone_number() {
		// Reads device contacts only, strips '-' from each number before the mobile-number check,
		// and appends to the shared list.
		cr = this.getContentResolver();
		String string;
		Cursor phone = null;
		try {
			phone = cr.query(Phone.CONTENT_URI, new String[] { Phone.NUMBER,
					Phone.DISPLAY_NAME }, null, null, null);
			map = new HashMap<String, Object>();
			while (phone.moveToNext()) {
				// 电话号码
				String number = phone.getString(phone
						.getColumnIndex(Phone.NUMBER)).replace("-", "");
				// 判断是否为手机号码
				if (IPUtils.isPhoneNumber(number)) {
					// 联系人名字
					string = phone.getString(phone.getColumnIndex(Phone.DISPLAY_NAME));
					// 存入到map集合里面
					map.put("name", string);
					map.put("contact_numbers", number);
					map.put("checkstate", false);
					// 保存到list集合中
					list.add(map);
				}
			}
			phone.close();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
		}

		return list;
	}
	private List<Map<String, Object>> get_SIM_contacts() {
		List<Map<String, Object>> list_SIM_contact = new ArrayList<Map<String, Object>>();
		Cursor phoneCursor = null;
		try {
			Uri sim_uri = Uri.parse("content://icc/adn");
			cr = this.getContentResolver();
			phoneCursor = cr.query(sim_uri, PHONES_PROJECTION, null, null, null);
			if (phoneCursor != null) {
				String contactNumber;
				String contactName;
				while (phoneCursor.moveToNext()) {
					map = new HashMap<String, Object>();
					String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
					if (TextUtils.isEmpty(phoneNumber)) {
						continue;
					}
					contactNumber = phoneCursor.getString(PHONES_NUMBER_INDEX).replace("-", "");
					contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
					map.put("contact_numbers", contactNumber);
					map.put("name", contactName);
					map.put("checkstate", false);
					list_SIM_contact.add(map);
				}
				phoneCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
		}
		return list_SIM_contact;
	}

	/**
	 * 读取sim card卡信息，一个通讯录包括手机本地通讯录信息和SIM卡通讯录信息
	 */
	private List<Map<String, Object>> get_phone_all() {
		// 取手机本地通讯录
		Cursor phone = null;
		// Reads device contacts, then SIM contacts, appending both to the shared list. Separate
		// try blocks let the device rows survive a failing SIM query. Numbers lose their '-'
		// before the mobile-number check, so "138-0000-0000" is tested as "13800000000".
		Cursor phoneCursor = null;
		String string;
		try {
			cr = this.getContentResolver();
			phone = cr.query(Phone.CONTENT_URI, new String[] { Phone.NUMBER,
					Phone.DISPLAY_NAME }, null, null, null);
			while (phone.moveToNext()) {
				map = new HashMap<String, Object>();
				String number = phone.getString(
						phone.getColumnIndex(Phone.NUMBER)).replace("-", "");
				// 判断是否为手机号码
				if (IPUtils.isPhoneNumber(number)) 
				{
					string = phone.getString(phone
							.getColumnIndex(Phone.DISPLAY_NAME));
					map.put("name", string);
					map.put("contact_numbers", number);
					map.put("checkstate", false);
					list.add(map);
				}
			}
			phone.close();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "查询失败！", Toast.LENGTH_SHORT).show();
		} finally {
			if (phone != null) {
				phone.close();
			}
		}
		// 取Sim卡通讯录
		try {
			Uri sim_uri = Uri.parse("content://icc/adn");
			phoneCursor = cr.query(sim_uri, PHONES_PROJECTION, null, null, null);
			if (phoneCursor != null) {
				String contactNumber = null;
				String contactName = null;
				while (phoneCursor.moveToNext()) {
					map = new HashMap<String, Object>();
					contactNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
					// SIM rows may have a null number, so the null check comes before replace.
					if (contactNumber != null) {
						contactNumber = contactNumber.replace("-", "");
					}
					if (!TextUtils.isEmpty(contactNumber)) {
						// 判断是否为手机号码
						if (IPUtils.isPhoneNumber(contactNumber)) 
						{
							contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
							map.put("contact_numbers", contactNumber);
							map.put("name", contactName);
							map.put("checkstate", false);
							list.add(map);
						}
					}
				}
				phoneCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "查询失败！", Toast.LENGTH_SHORT).show();
		} finally {
			if (phoneCursor != null) {
				phoneCursor.close();
			}
		}
		return list;
	}

	/**
	 * Removes duplicate name/number pairs in place: each row is keyed as "name:number" in a
	 * HashSet, and the list is rebuilt from the keys with checkstate false. The rebuilt order
	 * follows the set, not the query order. Splitting at the last ':' keeps a name containing ':'
	 * whole as long as the number has none, e.g. "A:B:13800000000" gives name "A:B".
	 */
	private void pure() {
		String str;
		String[] str_field;
		HashSet<String> set = new HashSet<String>();
		for (Map<String, Object> item : list) {
			str = item.get("name").toString()
					+ ":"
					+ item.get("contact_numbers").toString();
			set.add(str);
			item.get("contact_numbers");
			item.get("name");
		}
		// Empties the same list object the adapter holds, so it is refilled rather than replaced.
		list.removeAll(list);
		for (String string : set) {
			str_field = new String[] { string.substring(0, string.lastIndexOf(":")),
					string.substring(string.lastIndexOf(":") + 1) };
			map = new HashMap<String, Object>();
			map.put("name", str_field[0]);
			map.put("contact_numbers", str_field[1]);
			map.put("checkstate", false);
			list.add(map);
		}
	}

	private List<Map<String, Object>> get_pure_contact(
			List<Map<String, Object>> list_source) {
		// Uses the same "name:number" keys as pure() but builds a new list and leaves the source
		// as it was; each key is split with split(":") and the first two parts are taken.
		List<Map<String, Object>> pure_list = new ArrayList<Map<String, Object>>();
		String str;
		String[] str_field;
		HashSet<String> set = new HashSet<String>();
		for (Map<String, Object> item : list_source) {
			str = item.get("name").toString()
					+ ":"
					+ item.get("contact_numbers").toString();
			set.add(str);
			item.get("contact_numbers");
			item.get("name");
		}
		for (String string : set) {
			str_field = string.split(":");
			map = new HashMap<String, Object>();
			map.put("name", str_field[0]);
			map.put("contact_numbers", str_field[1]);
			map.put("checkstate", false);
			pure_list.add(map);
		}
		return pure_list;
	}

	/**
	 * 将选择到的联系人回填到Activity
	 */
	private List<Map<String, Object>> getSelectedContacts() {
		// Collects rows whose checkstate is true, in list order.
		ArrayList<Map<String, Object>> list_selected = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> map : list) {
			if ((Boolean) map.get("checkstate")) {
				list_selected.add(map);
			}
		}
		return list_selected;
	}

	/**
	 * ContactList通讯录ListViewAdapter
	 */
	class ContactListAdapter extends BaseAdapter {

		/**
		 * The list given at construction; later reassignments of the activity's list field do not
		 * change it.
		 */
		private List<Map<String, Object>> listapdater;
		private Context context;
		private LayoutInflater inflater;
		private ConvHolder convHolder;

		public ContactListAdapter(Context context,
				List<Map<String, Object>> list) {
			this.context = context;
			this.listapdater = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return listapdater.size();
		}

		@Override
		public Object getItem(int position) {
			return listapdater.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Row views are recycled, so each call rebinds name, number and checkbox from the map;
			// the checked state lives in checkstate, not in the view.
			if (convertView == null) {
				convHolder = new ConvHolder();
				convertView = inflater.inflate(R.layout.contactitem, null);
				convHolder.tv_name = (TextView) convertView
						.findViewById(R.id.name);
				convHolder.tv_number = (TextView) convertView
						.findViewById(R.id.number);
				convHolder.cb = (CheckBox) convertView.findViewById(R.id.check);
				convertView.setTag(convHolder);
			} else {
				convHolder = (ConvHolder) convertView.getTag();
			}
			convHolder.tv_name.setText((CharSequence) listapdater.get(position)
					.get("name"));
			convHolder.tv_number.setText((CharSequence) listapdater.get(
					position).get("contact_numbers"));
			convHolder.cb.setChecked((Boolean) listapdater.get(position).get(
					"checkstate"));

			return convertView;
		}

	}

	/**
	 * Row views cached as the row's tag, so getView and the click handler reach them without
	 * looking them up again.
	 */
	public final class ConvHolder {
		private TextView tv_name;
		private TextView tv_number;
		private CheckBox cb;
	}

}
