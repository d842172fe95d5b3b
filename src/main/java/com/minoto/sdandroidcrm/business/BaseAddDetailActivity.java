/*
 * Provides a base screen for adding a detail record. onCreate reads the passed-in data into
 * existObject, builds the shared layout and hands control to the subclass's initView. The three
 * buttons route to finish, saveAndadd or saveAndback. Subclasses open a single-choice picker
 * through select_one_dimension_data. onActivityResult stores the chosen string and posts to
 * mHandler, which calls refreshView so the subclass can read the choice with
 * get_one_dimension_data. The query helpers each open a readable database, turn rows into
 * colon-joined strings, and close the cursor and database before returning, sharing the c, db and
 * list fields.
 */
package com.minoto.sdandroidcrm.business;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.databases.DBHelper;
import com.minoto.sdandroidcrm.schedule.Base_OneDimension_Picker;

import java.util.ArrayList;

public abstract class BaseAddDetailActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code 11 ties a picker launch to its handling in onActivityResult; the picker must
	 * reply with result code 21 for the choice to be kept.
	 */
	private final int REQUESTCODE_OEN_DIMENSION = 11;// 请求单一数据选择
	private final int RESULTCODE_OEN_DIMENSION = 21;// 单一数据选择返回
	/**
	 * Holds the last picker choice; it is set to null when the picker returns any other result
	 * code, and left unchanged by other request codes.
	 */
	private String select_one_dimension_data;// 单一数据选择返回值
	protected LinearLayout contentLayout;
	private Button save_add_Btn,save_back_Btn,back_Btn;
	private ImageButton btn_previous;
	private ImageButton btn_next;
	protected ArrayList<Object> existObject;
	private Message message;
	private Handler mHandler;
	protected TextView tv_title;
	private Cursor c;
	private SQLiteDatabase db;
	private ArrayList<String> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取绑定数据信息
		existObject = (ArrayList) getIntent().getBundleExtra("data_bundle")
				.getSerializable("data");
		setContentView(R.layout.add_detail_base);

		save_add_Btn = (Button) findViewById(R.id.save_edit);
		save_back_Btn = (Button) findViewById(R.id.save_back);
		back_Btn = (Button) findViewById(R.id.btn_back);

		tv_title = (TextView) findViewById(R.id.tv_title);

		btn_previous = (ImageButton) findViewById(R.id.img_previous);
		btn_next = (ImageButton) findViewById(R.id.img_next);
		contentLayout = (LinearLayout) findViewById(R.id.layoutcenter);

		save_add_Btn.setOnClickListener(this);
		save_back_Btn.setOnClickListener(this);
		back_Btn.setOnClickListener(this);

		btn_previous.setVisibility(View.INVISIBLE);
		btn_next.setVisibility(View.INVISIBLE);

		// initView runs before mHandler is created, so the subclass fills contentLayout first;
		// picker results only arrive later, through onActivityResult.
		initView();

		// Any message leads to refreshView, whatever its what code; because sendMessage queues it,
		// the refresh runs after onActivityResult has returned.
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				refreshView();
				super.handleMessage(msg);
			};
		};

	}

	/**
	 * 初始化View
	 */
	public abstract void initView();
	
	/**
	 * 选择完数据之后刷新页面
	 */
	protected abstract void refreshView();

	/**
	 * 单维数据选择Intent
	 * 
	 * @param d1
	 *            选择器数据
	 * @param title
	 *            选择器标题
	 * @param textValue
	 *            该项已经选择的值
	 */
	protected void select_one_dimension_data(ArrayList<String> d1,
			String title, String textValue) {

		Intent intent = new Intent(BaseAddDetailActivity.this,
				Base_OneDimension_Picker.class);
		intent.putExtra("TITLE", title);
		intent.putExtra("TEXTVALUE", textValue);
		intent.putStringArrayListExtra("D1", d1);
		startActivityForResult(intent, REQUESTCODE_OEN_DIMENSION);
	}

	/**
	 * 单维数据选择Intent
	 * 
	 * @param d1
	 *            选择器数据
	 * @param title
	 *            选择器标题
	 */
	protected void select_one_dimension_data(ArrayList<String> d1, String title) {

		Intent intent = new Intent(BaseAddDetailActivity.this,
				Base_OneDimension_Picker.class);
		intent.putStringArrayListExtra("D1", d1);
		intent.putExtra("TITLE", title);
		startActivityForResult(intent, REQUESTCODE_OEN_DIMENSION);
	}

	/**
	 * 获取单维数据选择的返回值
	 */
	protected String get_one_dimension_data() {
		return select_one_dimension_data;
	}

	/**
	 * 根据表名把所有名字和ID查询出来
	 * 
	 * @param table
	 *            表名
	 */
	protected ArrayList<String> selectorNameWithID(String table,
			String strNmae, String strID) {
		initDB();
		list = new ArrayList<String>();
		if (db != null) {
			// The name<>'' filter also drops rows whose name is NULL, since a comparison with NULL
			// is not true in SQLite. For a row with name ' North ' and id ' 7' the entry is
			// 'North:7'; no matching rows give an empty list.
			c = db.query(table, new String[] { strNmae, strID }, strNmae
					+ "<>?", new String[] { "" }, null, null, null);
			if (c.moveToFirst()) {
				do {
					String name = c.getString(c.getColumnIndex(strNmae)).trim();
					String id = c.getString(c.getColumnIndex(strID)).trim();
					list.add(name + ":" + id);
				} while (c.moveToNext());
			}
		}
		closeDB();
		return list;
	}

	/**
	 * 查询该种类的姓名和ID
	 * 
	 * @param table
	 *            表名
	 * @param strNmae
	 *            姓名
	 * @param strID
	 *            ID
	 * @param type
	 *            类型
	 */
	protected ArrayList<String> selectorNameWithID(String table,
			String strNmae, String strID, String type) {
		initDB();
		list = new ArrayList<String>();
		if (db != null) {
			// Unlike the three-argument form, rows are filtered only by the kind column equalling
			// type, so rows with empty names are kept.
			c = db.query(table, new String[] { strNmae, strID },
					"kind=?", new String[] { type }, null,
					null, null);
			if (c.moveToFirst()) {
				do {
					String name = c.getString(c.getColumnIndex(strNmae)).trim();
					String id = c.getString(c.getColumnIndex(strID)).trim();
					list.add(name + ":" + id);
				} while (c.moveToNext());
			}
		}
		closeDB();
		return list;
	}

	/**
	 * 根据表名把所有名字和ID电话查询出来
	 * 
	 * @param table
	 *            表名
	 */
	protected ArrayList<String> selectorNameWithIDandPhone(String table,
			String strNmae, String strID, String strPhone) {
		initDB();
		list = new ArrayList<String>();
		if (db != null) {
			c = db.query(table, new String[] { strNmae, strID, strPhone },
					strNmae + "<>?", new String[] { "" }, null,
					null, null);
			if (c.moveToFirst()) {
				do {
					String name = c.getString(c.getColumnIndex(strNmae)).trim();
					String id = c.getString(c.getColumnIndex(strID)).trim();
					String phone = c.getString(c.getColumnIndex(strPhone))
							.trim();
					// Each entry joins three trimmed fields with colons as name:id:phone, so a
					// caller splitting on ':' gets three parts unless a value itself contains a
					// colon.
					list.add(name + ":" + id + ":" + phone);
				} while (c.moveToNext());
			}
		}
		closeDB();
		return list;
	}

	/**
	 * 查询商品信息
	 */
	protected ArrayList<String> qureyProduct(String table) {
		initDB();
		list = new ArrayList<String>();
		if (db != null) {
			// Only the table varies here; the column names are fixed, and each entry reads
			// name:id:spec:unit.
			c = db.query(table,
					new String[] { "_id", "name", "spec", "unit" },
					"name<>?", new String[] { "" }, null, null,
					null);
			if (c.moveToFirst()) {
				do {
					String name = c.getString(c.getColumnIndex("name")).trim();
					String id = c.getString(c.getColumnIndex("_id")).trim();
					String spec = c.getString(c.getColumnIndex("spec")).trim();
					String unit = c.getString(c.getColumnIndex("unit")).trim();
					list.add(name + ":" + id + ":" + spec + ":" + unit);
				} while (c.moveToNext());
			}
		}
		closeDB();
		return list;
	}

	/**
	 * 判断字符是否为空
	 */
	protected boolean isEmpty(String str) {
		// Whitespace-only strings count as empty: '  ' trims to '' and returns true.
		return str == null || str.trim().equals("");
	}

	/**
	 * 关闭数据库
	 */
	private void closeDB() {
		// The cursor is closed before its database, and each is closed only if it is still open.
		if (c != null) {
			if (!c.isClosed()) {
				c.close();
			}
		}
		if (db != null) {
			if (db.isOpen()) {
				db.close();
			}
		}
	}

	/**
	 * 初始化数据库
	 */
	private void initDB() {
		// Every query helper calls closeDB before returning, so each query normally opens a fresh
		// readable database here.
		if (db == null || !db.isOpen()) {
			db = new DBHelper(BaseAddDetailActivity.this).getReadableDatabase();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.save_edit:
			saveAndadd();
			break;
		case R.id.save_back:
			saveAndback();
			break;
		default:
			break;
		}
	}

	protected abstract void saveAndadd();

	protected abstract void saveAndback();

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// what is set to 1, but the handler never reads it.
		message = new Message();
		message.what = 1;
		switch (requestCode) {
		case REQUESTCODE_OEN_DIMENSION:// 单一数据选择
			switch (resultCode) {
			case RESULTCODE_OEN_DIMENSION:
				// Result code 21 is the only one that keeps the picker's DATA extra and triggers a
				// refresh.
				select_one_dimension_data = data.getStringExtra("DATA");
				mHandler.sendMessage(message);
				break;
			default:
				select_one_dimension_data = null;
				break;
			}
			break;
		}
	}

}
