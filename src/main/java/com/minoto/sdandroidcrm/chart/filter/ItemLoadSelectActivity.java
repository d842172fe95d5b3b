/*
 * Lets the user pick one record on a wheel and returns its id and name to the caller. The
 * FillterItemIntSpecialLoadSender in "loadStringSelect" supplies the configType and the
 * preselected id. getData fills the shared childData list of "SelectId"/"Name" maps from one of
 * two sources: the comma-separated "filterItems" extra for configType "5", or a SQLite table
 * chosen by configType. getWheelDate turns childData into wheel labels, while setItemIndex and
 * getSelectedResult index into it by wheel position, so wheel positions and list positions must
 * stay aligned. Commit returns a FillterItemLoadReciver under "loadResult".
 */
package com.minoto.sdandroidcrm.chart.filter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.adapter.ArrayWheelAdapter;
import com.minoto.sdandroidcrm.databases.DBHelper;
import com.minoto.sdandroidcrm.domain.FillterItemIntSpecialLoadSender;
import com.minoto.sdandroidcrm.domain.FillterItemLoadReciver;
import com.minoto.sdandroidcrm.utils.ScreenUtils;
import com.minoto.sdandroidcrm.widget.OnWheelChangedListener;
import com.minoto.sdandroidcrm.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemLoadSelectActivity extends Activity implements OnClickListener {
	private TextView title;
	private Button commit;
	private Button cancel;
	private WheelView item;
	private Intent mIntent;
	private int newIndex;// wheelview切换后的索引
	private int oldIndex;// 初始化的索引
	private String itemId, itemName;// 被选中的Id,被选中的名称
	private boolean isChangWheel = false;// 判断是否切换Wheel
	private ProgressDialog pd;
	private String todo;// 可以没有

	public Handler mHandler;// 获取数据完成后触发
	private String filterItems;// 筛选的条件
	public static String shopId = "";// 门店Id
	private String configType = "";// 用来判断查询数据的来源表
	private List<Map<String, String>> childData = null;// 查询的数据集合
	private Cursor childCursor = null;
	private String sql = "";
	private SQLiteDatabase db = null;
	private String selectItemID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		super.onCreate(savedInstanceState);
		mIntent = getIntent();
		// The sender extra must be present, since its configType is read right away.
		FillterItemIntSpecialLoadSender p = mIntent.getParcelableExtra("loadStringSelect");
		System.out.println(p.getConfigType());
		// configType "205" uses the left_chart_int_string layout; every other value uses the
		// shared picker layout.
		if (p.getConfigType().equalsIgnoreCase("205")) {
			// 如果是部门设置页面
			super.setContentView(R.layout.left_chart_int_string);
		} else {
			super.setContentView(R.layout.chart_item_int_string_layout);
		}
		commit = (Button) findViewById(R.id.commit);
		cancel = (Button) findViewById(R.id.cancel);
		title = (TextView) findViewById(R.id.title);
		title.setText(mIntent.getStringExtra("title"));
		todo = mIntent.getStringExtra("todo");
		filterItems = mIntent.getStringExtra("filterItems");// 筛选条件中的数字类型的可以没有
		// The handler must exist before getWheelDate runs, because getData posts message 0 to it
		// at the end of its database path. Message 0 dismisses pd when one is set.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// 关闭pd
					if (pd != null)
						pd.dismiss();
					break;
				}
			}
		};
		// configType and selectItemID must be set before getWheelDate, because getData branches on
		// configType.
		configType = p.getConfigType();
		selectItemID = p.getSelectId();
		item = (WheelView) findViewById(R.id.country);
		item.setVisibleItems(5);
		final String[] items = getWheelDate();
		// oldIndex is still 0 here; the highlighted value is updated after setItemIndex runs.
		final itemArrayAdapter adapter = new itemArrayAdapter(this, items, oldIndex);
		item.setViewAdapter(adapter);
		item.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				isChangWheel = true;
				newIndex = newValue;
			}
		});
		setItemIndex();
		adapter.currentValue = oldIndex;
		commit.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	/*
	 * 设置WheelView打开时的索引
	 */
	private void setItemIndex() {
		// Ids are compared after trimming, so " 12 " matches "12". The loop scans the whole list,
		// so if several entries match, the last one sets the wheel and oldIndex. A null id leaves
		// the wheel and oldIndex at 0.
		if (selectItemID != null) {
			for (int i = 0; i < childData.size(); i++) {
				if (childData.get(i).get("SelectId").trim().equals(selectItemID.trim())) {
					item.setCurrentItem(i);
					// 记录初始索引
					oldIndex = i;
				}
			}
		}
	}

	/**
	 * 根据selectedStr，获取选中的Id或名字
	 * 
	 * @param slectedStr
	 * @return
	 */
	private String getSelectedResult(String slectedStr) {
		String selectedResult = "";
		// An empty list returns "". Otherwise the wheel's reported index is used if it moved, else
		// oldIndex. Any key other than "itemId" or "itemName" also yields "".
		if (childData.size() > 0) {
			if (isChangWheel) {
				if (slectedStr.trim().equals("itemId")) {
					selectedResult = childData.get(newIndex).get("SelectId");
				}
				if (slectedStr.trim().equals("itemName")) {
					selectedResult = childData.get(newIndex).get("Name");
				}
			} else {
				if (slectedStr.trim().equals("itemId")) {
					selectedResult = childData.get(oldIndex).get("SelectId");
				}
				if (slectedStr.trim().equals("itemName")) {
					selectedResult = childData.get(oldIndex).get("Name");
				}
			}
		}
		return selectedResult;
	}

	/**
	 * 获取数据集合
	 * 
	 * @return
	 */
	private String[] getWheelDate() {
		getData();
		// Labels are built in childData order, so wheel position i is childData.get(i).
		String[] wheelData = new String[childData.size()];
		for (int i = 0; i < childData.size(); i++) {
			wheelData[i] = childData.get(i).get("Name");
		}
		return wheelData;
	}

	/**
	 * 获取查询的数据
	 */
	private void getData() {
		String tableName = "";
		// For configType "5", filterItems must be non-null. Each entry's SelectId is its position,
		// so "a,b,c" gives ids "0", "1" and "2". This path returns early with no database access
		// and no handler message.
		if (configType.trim().equals("5")) {
			String[] items = filterItems.split(",");
			childData = new ArrayList<Map<String, String>>();
			for (int i = 0; i < items.length; i++) {
				Map<String, String> childMap = new HashMap<String, String>();
				childMap.put("SelectId", i + "");
				childMap.put("Name", items[i]);
				childData.add(childMap);
			}
			return;
		}
		// This stays empty, so the query filters only on Closed = 0.
		String shopIdCondition = "";
		if (configType.trim().equals("201")) {
			tableName = "L_Operator";
		} else if (configType.trim().equals("202")) {
			tableName = "L_MayClient";
		} else if (configType.trim().equals("203")) {
			tableName = "L_Client";
		} else if (configType.trim().equals("204")) {
			tableName = "L_Contact";
		} else if (configType.trim().equals("205")) {
			tableName = "L_Department";
		} else if (configType.trim().equals("206")) {
			tableName = "L_ClientSource";
		} else if (configType.trim().equals("207")) {
			tableName = "L_Trade";
		} else if (configType.trim().equals("208")) {
			tableName = "L_ClientType";
		} else if (configType.trim().equals("209")) {
			tableName = "L_Area";
		} else if (configType.trim().equals("210")) {
			tableName = "L_ContactRole";
		} else if (configType.trim().equals("211")) {
			tableName = "L_PartnerType";
		} else if (configType.trim().equals("212")) {
			tableName = "L_MarketActivityType";
		} else if (configType.trim().equals("213")) {
			tableName = "L_CallType";
		} else if (configType.trim().equals("214")) {
			tableName = "L_GoodsType";
		} else if (configType.trim().equals("215")) {
			tableName = "L_Goods";
		} else if (configType.trim().equals("217")) {
			tableName = "L_Store";
		} else if (configType.trim().equals("218")) {
			tableName = "L_ItemType";
		} else if (configType.trim().equals("219")) {
			tableName = "L_Item";
		} else if (configType.trim().equals("220")) {
			tableName = "L_PayType";
		} else if (configType.trim().equals("221")) {
			tableName = "L_Account";
		} else {
			if (configType.trim().equals("")) {
			}
		}
		// The query selects _id then Name, which is why column 1 is read as the name below.
		sql = "select _id,Name from " + tableName + "  where Closed = 0 " + shopIdCondition;
		initDB();
		if (sql != null && db != null) {
			childCursor = db.rawQuery(sql, null);
		}
		int count = 0;
		if (childCursor != null) {
			count = childCursor.getCount();
		}
		// With no rows a toast is shown, and childData stays null until the fallback below makes
		// it an empty list. The wheel is then empty and commit returns empty strings.
		if (count <= 0) {
			Toast toast = Toast.makeText(getApplicationContext(), "经查询无符合条件的数据", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			if (childData == null) {
				childData = new ArrayList<Map<String, String>>();
				if (todo == null) {
					// 加上一个默认的全部
					Map<String, String> childMap = new HashMap<String, String>();
					childMap.put("SelectId", "");
					childMap.put("Name", "全部");
					childData.add(childMap);
				}
			}
			childCursor.moveToFirst();
			while (!childCursor.isAfterLast()) {
				Map<String, String> childMap = new HashMap<String, String>();
				// SelectId holds the row's _id as a decimal string, which is what setItemIndex
				// compares against.
				String selectId = childCursor.getLong(childCursor.getColumnIndex("_id")) + "";
				String name = childCursor.getString(1);
				childMap.put("SelectId", selectId);
				childMap.put("Name", name);
				childData.add(childMap);
				childCursor.moveToNext();
			}
		}
		// The cursor and database are closed here; childData holds the values read from them.
		if (childCursor != null)
			childCursor.close();
		if (db != null)
			db.close();
		if (childData == null) {
			childData = new ArrayList<Map<String, String>>();
		}
		mHandler.sendEmptyMessage(0);
	}

	/*
	 * 初始化db
	 */
	private void initDB() {
		// getData closes the database after each query, so a later call opens a new readable one.
		if (db == null || !db.isOpen()) {
			db = new DBHelper(this).getReadableDatabase();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			itemId = getSelectedResult("itemId");
			itemName = getSelectedResult("itemName");
			FillterItemLoadReciver p = new FillterItemLoadReciver();
			Intent intent = new Intent();
			p.setSelectedId(itemId);
			p.setSelectedName(itemName);
			intent.putExtra("loadResult", p);
			// For configType "207", the chosen id is also stored in the static shopId, where it
			// stays after this activity finishes.
			if (configType.trim().equals("207")) {
				ItemLoadSelectActivity.shopId = itemId;
			}
			setResult(RESULT_OK, intent);
			finish();
			break;

		case R.id.cancel:
			// Cancelling attaches no result data.
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Adapter for the wheel items. Highlights the current value.
	 */
	private class itemArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * currentValue starts at the oldIndex passed in, and onCreate overwrites it after
		 * setItemIndex has found the real initial index.
		 */
		public itemArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			setTextSize(ScreenUtils.getTextSize4TableByResolution(ItemLoadSelectActivity.this, 16));
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// currentItem is the index that getItem recorded just before delegating to the base
			// adapter.
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

}
