/*
 * An activity that turns the filter settings for one report type into an input form, sends what
 * the user enters to the server, and hands the result to a chart screen. onCreate reads the
 * intent, picks the condition list and builds one row per condition, with the row index as both
 * view ID base and request code. Date, list and number pickers return through onActivityResult,
 * which writes into that row's views. On submit, onClick reads every row back by ID into
 * filterConfig and starts SendRequest, whose outcome reaches the handler as an arg1 code. The
 * handler then dismisses the dialog and, on success, calls goChartAcitity. The configType field is
 * scratch state reset for each row by every loop and read by setShopId and
 * getSelectItemNameByDefaultValue, so those two must run after it is set for the current row.
 */
package com.minoto.sdandroidcrm.chart.filter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.chart.AchievementQueryChartActivity;
import com.minoto.sdandroidcrm.chart.AchievementQueryChartActivityByEmpl;
import com.minoto.sdandroidcrm.chart.ContractProgressChartActivity;
import com.minoto.sdandroidcrm.chart.CostQueryChartActivity;
import com.minoto.sdandroidcrm.chart.FundQueryChartActivity;
import com.minoto.sdandroidcrm.chart.InventoryQueryChartActivity;
import com.minoto.sdandroidcrm.databases.DBHelper;
import com.minoto.sdandroidcrm.domain.FillterItemIntReceive;
import com.minoto.sdandroidcrm.domain.FillterItemIntSpecialLoadSender;
import com.minoto.sdandroidcrm.domain.FillterItemLoadReciver;
import com.minoto.sdandroidcrm.domain.FillterSeverResultSerializable;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.home.PayActivity;
import com.minoto.sdandroidcrm.net.AccessWS;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.utils.DateUtils;
import com.minoto.sdandroidcrm.utils.EncryptUtils;
import com.minoto.sdandroidcrm.utils.ScreenUtils;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds one row per filter condition, gathers the entered values into filterConfig on submit,
 * sends them with the bill type and record range, and on success opens the chart screen for the
 * table type. Each row is tied to its views by a fixed view ID scheme based on the row index i. i
 * is the main input (for type 1 it is the select button). i+60 holds the hidden selection index
 * and i+90 the visible name for types 5 and 201 to 300. i+188+conditionSize, above every other
 * row's IDs, holds the hidden field name, i+120 the number input for type 1, and i+188 the
 * condition text or the selected ID. createSearchView,
 * the submit branch of onClick and onActivityResult must all use the same offsets.
 */
public class FillterConditions extends Activity implements OnClickListener {
	/**
	 * 全部
	 */
	public static final String SELECT_ALL = "全部";

	/**
	 * Static handle to the live instance so finishActivity can close it from outside; onDestroy
	 * clears it only when it still points at the instance being destroyed.
	 */
	private static Activity instant;

	/**
	 * Container that receives every row and divider in config order, so on-screen order matches
	 * conditionList order.
	 */
	private LinearLayout linerLayout;
	// 功能表类型
	public static String fillterTableType = "0";
	/**
	 * Static and set from the intent; in "X" mode it selects which conditions are kept, and it is
	 * always sent as the request's BillType.
	 */
	public static String mBillType = "";
	/**
	 * 功能表名称
	 */
	private String mBillName = "";

	/**
	 * Opened read-only by initDB before the form is built, because getSelectItemNameByDefaultValue
	 * queries it while rows are created; closed in onDestroy.
	 */
	private SQLiteDatabase db;
	/**
	 * 功能表过滤条件列表
	 */
	private List<HashMap<String, String>> conditionList = new ArrayList<HashMap<String, String>>();
	/**
	 * 功能表过滤条件列表大小
	 */
	private int conditionSize = 0;
	/**
	 * 功能表过滤条件
	 */
	private final List<HashMap<String, String>> filterConfig = new ArrayList<HashMap<String, String>>();

	/**
	 * These two buttons are the only views that use this activity as their listener, so the switch
	 * in onClick only ever sees their IDs.
	 */
	private Button submitBtn;
	private Button cancelBtn;
	private TextView tableName;

	// 记录条数
	private String recordNoTo = String.valueOf(GlobalValue.getRespCount());
	/**
	 * The requested record range runs from "1" to GlobalValue.getRespCount(), which is read once
	 * when the activity object is constructed.
	 */
	private String recordNoFrom = "1";

	/**
	 * Kept so createSearchView can read per-field overrides stored under each condition's
	 * FieldName and FieldName + "_name".
	 */
	private Intent mIntent;

	/**
	 * goChartAcitity does nothing unless this is true, so a successful request without it only
	 * dismisses the progress dialog.
	 */
	private boolean isFirst = false;

	/**
	 * Shared by the operator lookup and the data request; getDataAndGO creates it once and reuses
	 * it afterwards.
	 */
	private ProgressDialog progressDialog;

	/**
	 * 当前选项配置类型
	 */
	private int configType;

	/**
	 * 请求结果对象
	 */
	private FillterSeverResultSerializable p;

	/**
	 * 左边标签文字大小
	 */
	final int LEFT_TV_TEXTSIZE = 18;
	/**
	 * 右边标签文字大小
	 */
	final int RIGHT_TV_TEXTSIZE = 16;

	/**
	 * Lets other screens close the current filter form; the reference is nulled so a second call
	 * does nothing.
	 */
	public static void finishActivity() {
		if (instant != null) {
			instant.finish();
			instant = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the database must be open before createSearchView looks up names, the
		// extras must be read before getConditionList keys on them, and conditionSize must be set
		// before any row is built because the field-name view IDs include it.
		super.onCreate(savedInstanceState);
		initDB();
		setContentView(R.layout.chart_fillter_search_view);
		// Used only to supply the device ID for the operator lookup in onActivityResult.
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		linerLayout = (LinearLayout) findViewById(R.id.chart_fillter_linerLayout);

		mIntent = getIntent();
		if (mIntent != null) {
			// If the extra is missing this becomes null, and checkIsFindOrAudit then calls trim on
			// it, so callers must always pass fillterTableType.
			fillterTableType = mIntent.getStringExtra("fillterTableType");
			mBillType = mIntent.getStringExtra("BillType");
			mBillName = mIntent.getStringExtra("BillName");
			isFirst = mIntent.getBooleanExtra("isFirst", false);
		}

		getConditionList();

		// A table type with no entry in the global config gives a null list, which is treated here
		// as zero conditions.
		conditionSize = conditionList == null ? 0 : conditionList.size();

		tableName = (TextView) findViewById(R.id.chart_tableName);
		if (mBillName != null && !mBillName.equals("")) {
			tableName.setText(mBillName);
		}

		submitBtn = (Button) findViewById(R.id.chart_fillter_submit);
		cancelBtn = (Button) findViewById(R.id.chart_fillter_cancel);

		submitBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

		createSearchView();

		// Registered only after the views exist, so finishActivity never closes a half-built
		// screen.
		instant = this;

		// Runs after createSearchView, so any shopId written by setShopId for a type-207 default
		// is reset to "" before the screen is shown.
		initSelectIDEmpty();
	}

	/**
	 * 在onCreate()方法中调用
	 */
	private void initSelectIDEmpty() {
		ItemLoadSelectActivity.shopId = "";
	}

	/**
	 * 获取过滤条件列表，若为查询或审核，则只保留当前单据类型的条件.
	 */
	@SuppressWarnings("unchecked")
	private void getConditionList() {
		// In "X" mode the list is rebuilt from the global entry, keeping only conditions whose
		// BillType equals mBillType and preserving their order; in every other mode the list the
		// global map returns is used as is.
		if (checkIsFindOrAudit()) {
			List<HashMap<String, String>> conditionList4Find = GlobalValue
					.getFilterConfig().get(fillterTableType);
			if (conditionList == null) {
				conditionList = new ArrayList<HashMap<String, String>>();
			}
			conditionList.clear();
			// In "X" mode the table type must have an entry in the global config, because the loop
			// dereferences that list directly.
			for (HashMap<String, String> condition : conditionList4Find) {
				Object billtype = condition.get("BillType");
				// A condition without BillType is skipped, and a null mBillType matches nothing,
				// which leaves an empty form.
				if (billtype != null && billtype.equals(mBillType)) {
					conditionList.add(condition);
				}
			}
		} else {
			conditionList = GlobalValue.getFilterConfig().get(fillterTableType);
		}
	}

	/**
	 * 用于判断是否是查询或审核.
	 */
	private boolean checkIsFindOrAudit() {
		// The match is exact and case-sensitive after trimming, so only "X" (with optional
		// surrounding spaces) enables the bill-type filtering.
		return fillterTableType.trim().equals("X") ? true : false;
	}

	/**
	 * 根据配置，设置界面.
	 */
	private void createSearchView() {
		// With no conditions the form stays empty, but submit still sends a request, with an empty
		// filterConfig.
		if (conditionSize == 0) {
			Toast toast = Toast.makeText(getApplicationContext(), "该报表没有过滤功能",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// The index i is the base for all of the row's view IDs and is also the request code
			// for its picker, so onActivityResult can find the row again.
			for (int i = 0; i < conditionSize; i++) {
				Map<String, String> map = conditionList.get(i);

				// 界面组件配置类型，1.数字输入、2.文本输入、3/6.日期、4.CheckBox、5.本地自定义数据、201~300.本地下载数据
				String configTypeStr = map.get("Type");
				// 显示名称
				final String configName = map.get("Caption");
				// 默认值
				String defaultValueName = "";
				// The default comes first from the config's DefaultValue; an intent extra under
				// the same key as FieldName replaces it (trimmed) and also supplies a display name
				// from FieldName + "_name".
				String defaultValue = map.get("DefaultValue");
				// 自定义数据
				final String filterItems = (map.get("FilterItems") == null) ? ""
						: map.get("FilterItems");
				String filterSupportCondition = (map
						.get("FilterSupportCondition") == null) ? ""
						: map.get("FilterSupportCondition");

				defaultValue = (defaultValue == null) ? "" : defaultValue;

				// A blank or whitespace-only default is treated the same as a missing one.
				if (defaultValue.trim().equals("")) {
					defaultValue = "";
				}
				String fieldName = map.get("FieldName");

				if (mIntent != null
						&& mIntent.getStringExtra(fieldName) != null) {
					defaultValue = mIntent.getStringExtra(fieldName).trim();
					defaultValueName = mIntent.getStringExtra(fieldName
							+ "_name");
				}

				// A missing or blank Type defaults to 1, the number row; any non-numeric value
				// makes parseInt throw NumberFormatException and stops onCreate.
				configTypeStr = (configTypeStr == null) ? "1" : configTypeStr;

				if (configTypeStr.trim().equals("")) {
					configTypeStr = "1";
				}

				configType = Integer.parseInt(configTypeStr);

				// Number row: the editable number sits at i+120, the hidden index starts at "0",
				// and the green label at i+188 holds the text that is sent as Condition.
				if (configType == 1) {
					// 数字输入界面

					LinearLayout liner = newLinearLayout4Item();

					TextView tv1 = newLeftTextView(configName);
					liner.addView(tv1, LayoutParams.WRAP_CONTENT);

					final EditText tv4 = newRightEditText4Number(i,
							defaultValue);
					liner.addView(tv4);
					final TextView tv3 = newRightTextViewHidden4Default(i);

					liner.addView(tv3, LayoutParams.WRAP_CONTENT);
					// 文字显示
					TextView tv6 = newRightTextViewHibben(i);
					// A display name passed through the intent pre-fills the label, so it is sent
					// as Condition even if the picker is never opened.
					if (defaultValueName != null
							&& !defaultValueName.trim().equals("")) {
						tv6.setText(defaultValueName);
					}

					liner.addView(tv6, LayoutParams.WRAP_CONTENT);

					TextView tv5 = newRightTextViewHidden4FieldName(i,
							fieldName);
					liner.addView(tv5, LayoutParams.WRAP_CONTENT);

					// The picker button is added only when FilterSupportCondition is "true" after
					// trimming, ignoring case; without it the label can only come from the intent.
					if (filterSupportCondition != null
							&& filterSupportCondition.trim()
									.equalsIgnoreCase("true")) {
						Button btn2 = newRightSelectButton(i);
						// Captured as final so the listener can start the picker with this row's
						// index as the request code.
						final int requestCode = i;

						OnClickListener click = new OnClickListener() {
							@Override
							public void onClick(View v) {

								// The stored index is passed on so the picker can preselect the
								// previous choice.
								String oldIndex = tv3.getText().toString();
								Intent mintent = new Intent(
										FillterConditions.this,
										ItemIntSelectActivity.class);
								mintent.putExtra("oldIndex", oldIndex);
								mintent.putExtra("title", configName);
								startActivityForResult(mintent, requestCode);
							}
						};
						btn2.setOnClickListener(click);

						LinearLayout btnLayout = newLinearLayout4Item();
						btnLayout.setGravity(Gravity.RIGHT);

						// A weight of 1 makes this wrapper take the remaining width, and its right
						// gravity pushes the button to the end of the row.
						LayoutParams lp = new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						lp.weight = 1;
						btnLayout.setLayoutParams(lp);

						btnLayout.addView(btn2, LayoutParams.WRAP_CONTENT);

						liner.addView(btnLayout, LayoutParams.WRAP_CONTENT);
					}

					// Tapping anywhere in the row moves focus to the number field.
					liner.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							tv4.requestFocus();
							tv4.requestFocusFromTouch();
						}
					});

					linerLayout.addView(liner, LayoutParams.MATCH_PARENT);

					addDivide();

				} else if (configType == 2) {
					// Text row: the EditText takes the bare row index i as its ID, and submit
					// reads it back by that ID.
					LinearLayout liner = newLinearLayout4Item();
					TextView tv1 = newLeftTextView(configName);
					liner.addView(tv1, LayoutParams.WRAP_CONTENT);

					final EditText tv2 = newRightEditText(i, defaultValue);

					liner.addView(tv2);
					TextView tv5 = newRightTextViewHidden4FieldName(i,
							fieldName);
					liner.addView(tv5, LayoutParams.WRAP_CONTENT);

					liner.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							tv2.requestFocus();
							tv2.requestFocusFromTouch();
						}
					});
					linerLayout.addView(liner, LayoutParams.MATCH_PARENT);

					addDivide();
				}
				// 日期界面
				else if (configType == 3) {
					// Date row: the value view uses ID i, and both it and the whole row open the
					// date picker with NoDay 0; type 6 is built the same way but passes NoDay 1.
					LinearLayout liner = newLinearLayout4Item();
					TextView tv1 = newLeftTextView(configName);
					liner.addView(tv1, LayoutParams.WRAP_CONTENT);

					final TextView tv2 = newRightTextView(i, defaultValue);

					liner.addView(tv2, LayoutParams.WRAP_CONTENT);
					TextView tv5 = newRightTextViewHidden4FieldName(i,
							fieldName);
					liner.addView(tv5, LayoutParams.WRAP_CONTENT);

					linerLayout.addView(liner, LayoutParams.MATCH_PARENT);
					final int requestCode = i;
					OnClickListener dataListener = new OnClickListener() {

						@Override
						public void onClick(View v) {
							String oldDateStr = tv2.getText().toString();
							// getText().toString() does not return null, so in practice the blank
							// check below is what falls back to DateUtils.getNowDate() for an
							// empty row.
							oldDateStr = (oldDateStr == null) ? DateUtils
									.getNowDate() : oldDateStr;
							if (oldDateStr.trim().equals("")) {
								oldDateStr = DateUtils.getNowDate();
							}
							Intent intent = new Intent(FillterConditions.this,
									DateSelectActivity.class);
							intent.putExtra("oldDateStr", oldDateStr);
							intent.putExtra("title", configName);
							intent.putExtra("NoDay", 0);
							startActivityForResult(intent, requestCode);
						}
					};
					tv2.setOnClickListener(dataListener);
					liner.setOnClickListener(dataListener);
					addDivide();
				} else if (configType == 6) {
					LinearLayout liner = newLinearLayout4Item();
					TextView tv1 = newLeftTextView(configName);
					liner.addView(tv1, LayoutParams.WRAP_CONTENT);

					final TextView tv2 = newRightTextView(i, defaultValue);

					liner.addView(tv2, LayoutParams.WRAP_CONTENT);
					TextView tv5 = newRightTextViewHidden4FieldName(i,
							fieldName);
					liner.addView(tv5, LayoutParams.WRAP_CONTENT);

					linerLayout.addView(liner, LayoutParams.MATCH_PARENT);
					final int requestCode = i;
					OnClickListener dataListener = new OnClickListener() {

						@Override
						public void onClick(View v) {
							String oldDateStr = tv2.getText().toString();
							oldDateStr = (oldDateStr == null) ? DateUtils
									.getNowDate() : oldDateStr;
							if (oldDateStr.trim().equals("")) {
								oldDateStr = DateUtils.getNowDate();
							}
							Intent intent = new Intent(FillterConditions.this,
									DateSelectActivity.class);
							intent.putExtra("oldDateStr", oldDateStr);
							intent.putExtra("title", configName);
							intent.putExtra("NoDay", 1);
							startActivityForResult(intent, requestCode);
						}
					};
					tv2.setOnClickListener(dataListener);
					liner.setOnClickListener(dataListener);
					addDivide();
				} else if (configType == 4) {
					// CheckBox 界面

					LinearLayout liner = newLinearLayout4Item();

					TextView tv1 = newLeftTextView(configName);
					liner.addView(tv1, LayoutParams.WRAP_CONTENT);

					// The checkbox starts checked only when the default is exactly "true" after
					// trimming; "TRUE" or "1" leave it unchecked.
					CheckBox tv2 = newRightCheckBox(i);

					if (defaultValue != null
							&& defaultValue.trim().equals("true")) {
						tv2.setChecked(true);
					}
					liner.addView(tv2, LayoutParams.WRAP_CONTENT);
					TextView tv5 = newRightTextViewHidden4FieldName(i,
							fieldName);
					liner.addView(tv5, LayoutParams.WRAP_CONTENT);

					linerLayout.addView(liner, LayoutParams.MATCH_PARENT);
					addDivide();
				} else if (configType == 5) {

					// 自定义的Spinner界面

					LinearLayout liner = newLinearLayout4Item();
					TextView tv1 = newLeftTextView(configName);
					liner.addView(tv1, LayoutParams.WRAP_CONTENT);

					// Custom list row: the visible name at i+90 is first given the raw default and
					// then replaced by the name looked up from FilterItems, while the hidden view
					// at i+188 keeps the raw default as the selected ID.
					final TextView tv4 = newRightTextView(i + 90,
							defaultValue);
					// For example, FilterItems "A,B,C" with default "1" shows "B"; an unmatched
					// default yields "", which leaves the hint visible.
					tv4.setText(getSelectItemNameByDefaultValue(defaultValue,
							filterItems));
					tv4.setHint("《请选择》");
					liner.addView(tv4, LayoutParams.WRAP_CONTENT);
					TextView tv3 = newRightTextViewHidden4Default(i);

					liner.addView(tv3, LayoutParams.WRAP_CONTENT);

					final int requestCode = i;
					final String configTypeSt = configTypeStr;

					// The selected ID stored here is passed to the picker as selectId and, on
					// submit, is sent as Value.
					final TextView tv6 = newRightTextViewHibben4DownLoad(i);
					tv6.setText(defaultValue);
					liner.addView(tv6, LayoutParams.WRAP_CONTENT);

					TextView tv5 = newRightTextViewHidden4FieldName(i,
							fieldName);
					liner.addView(tv5, LayoutParams.WRAP_CONTENT);

					linerLayout.addView(liner, LayoutParams.MATCH_PARENT);

					// Only type 5 passes its comma-separated items to the picker; the 201–300
					// branch below omits this extra.
					final String s = filterItems;
					OnClickListener click = new OnClickListener() {

						@Override
						public void onClick(View v) {
							String selectId = tv6.getText().toString();
							Intent mintent = new Intent(FillterConditions.this,
									ItemLoadSelectActivity.class);

							FillterItemIntSpecialLoadSender p = new FillterItemIntSpecialLoadSender();
							p.setConfigType(configTypeSt);
							p.setSelectId(selectId);
							mintent.putExtra("loadStringSelect", p);
							mintent.putExtra("title", configName);
							mintent.putExtra("filterItems", s);
							startActivityForResult(mintent, requestCode);
						}
					};
					tv4.setOnClickListener(click);
					liner.setOnClickListener(click);
					addDivide();

				} else if (configType >= 201 && configType <= 300) {

					// Must come after configType is set for this row, because setShopId reads that
					// field and acts only on 207.
					setShopId(defaultValue);

					LinearLayout liner = newLinearLayout4Item();

					TextView tv1 = newLeftTextView(configName);
					liner.addView(tv1, LayoutParams.WRAP_CONTENT);

					final TextView tv4 = newRightTextView(i + 90,
							defaultValue);
					// Passing null is enough here, since FilterItems are used only by type 5.
					tv4.setText(getSelectItemNameByDefaultValue(defaultValue,
							null));
					tv4.setHint("《请选择》");
					liner.addView(tv4, LayoutParams.WRAP_CONTENT);
					TextView tv3 = newRightTextViewHidden4Default(i);

					liner.addView(tv3, LayoutParams.WRAP_CONTENT);
					final int requestCode = i;
					final String configTypeSt = configTypeStr;
					final TextView tv6 = newRightTextViewHibben4DownLoad(i);
					tv6.setText(defaultValue);
					liner.addView(tv6, LayoutParams.WRAP_CONTENT);
					TextView tv5 = newRightTextViewHidden4FieldName(i,
							fieldName);
					liner.addView(tv5, LayoutParams.WRAP_CONTENT);

					linerLayout.addView(liner, LayoutParams.MATCH_PARENT);

					OnClickListener click = new OnClickListener() {

						@Override
						public void onClick(View v) {
							String selectId = tv6.getText().toString();
							Intent mintent = new Intent(FillterConditions.this,
									ItemLoadSelectActivity.class);

							FillterItemIntSpecialLoadSender p = new FillterItemIntSpecialLoadSender();
							p.setConfigType(configTypeSt);
							p.setSelectId(selectId);
							mintent.putExtra("loadStringSelect", p);
							mintent.putExtra("title", configName);
							startActivityForResult(mintent, requestCode);
						}
					};
					tv4.setOnClickListener(click);
					liner.setOnClickListener(click);
					addDivide();

				}
			}
		}
	}

	/**
	 * 设置库区选择的默认ID.
	 */
	private void setShopId(String defaultValue) {
		// 库区
		if (configType == 207) {
			// A blank default clears the shared shopId; any other default is stored trimmed.
			if (defaultValue == null || defaultValue.trim().equals("")) {
				ItemLoadSelectActivity.shopId = "";
			} else {
				ItemLoadSelectActivity.shopId = defaultValue.trim();
			}
		}
	}

	/**
	 * 通过ID获取name.
	 * 
	 * @return 返回"全部", 默认值
	 */
	private String getSelectItemNameByDefaultValue(String defaultValue,
			String filterItems) {
		// Type 5 resolves the default as a zero-based position in FilterItems. Types 204–209 and
		// 212 look up Name by _id in a local table. Every other type, or a blank default or a
		// failed lookup, yields SELECT_ALL. A SELECT_ALL label with a blank ID passes the name
		// check at submit, but the empty ID then keeps the row out of filterConfig.
		String tableName = "";
		String s = "";
		// 自定义
		if (configType == 5) {
			// 不是null和""
			if (filterItems != null && !filterItems.trim().equals("")) {
				// Items are split on commas without trimming, so "A, B" gives " B" as the second
				// name.
				String[] items = filterItems.split(",");
				if (defaultValue != null) {
					for (int i = 0; i < items.length; i++) {
						// The match compares strings, so a default of "01" finds nothing even
						// though it parses to 1.
						if (String.valueOf(i).equals(defaultValue.trim())) {
							return items[i];
						}
					}
				}
				s = "";
			} else {
				s = "";
			}
		} else {

			if (configType == 204) {
				tableName = "L_TraderType";
			} else if (configType == 205) {
				tableName = "L_GoodsType";
			} else if (configType == 206) {
				tableName = "L_Unit";
			} else if (configType == 207) {
				tableName = "L_Shop";
			} else if (configType == 208) {
				tableName = "L_Store";
			} else if (configType == 209) {
				tableName = "L_Department";
			} else if (configType == 212) {
				tableName = "L_Account";
			}

			s = SELECT_ALL;

			if (tableName != null && !tableName.trim().equals("")) {

				if (defaultValue != null && !defaultValue.trim().equals("")) {

					// The table name comes only from the fixed list above, and the ID is bound as
					// a parameter.
					String sql = "select _id,Name from " + tableName
							+ " where _id = ?";

					// With no open database the label stays SELECT_ALL.
					if (sql != null && db != null) {
						Cursor childCursor = null;
						if (db != null) {
							childCursor = db.rawQuery(sql, new String[] { defaultValue });
						}
						// Only the first matching row is used; column 1 is Name in the select
						// list.
						if (childCursor.moveToFirst()) {
							s = childCursor.getString(1);
						}
						childCursor.close();
					}

				}
			}

		}
		return s;
	}

	/**
	 * INVISIBLE keeps the 40×26 dp footprint in the layout, unlike GONE, so rows with this hidden
	 * ID view keep the same spacing.
	 */
	private TextView newRightTextViewHibben4DownLoad(int i) {
		final TextView tv6 = new TextView(this);
		tv6.setId(i + 188);
		tv6.setHeight(ScreenUtils.getDIP2PXByResolution(26, this));
		tv6.setWidth(ScreenUtils.getDIP2PXByResolution(40, this));
		tv6.setText("");
		tv6.setVisibility(View.INVISIBLE);
		return tv6;
	}

	/**
	 * Checkbox for type 4, with ID i, a fixed 26 dp square and a larger left margin than the other
	 * value views.
	 */
	private CheckBox newRightCheckBox(int i) {
		CheckBox tv2 = new CheckBox(this);

		tv2.setId(i);

		int top = ScreenUtils.getDIP2PXByResolution(1, this);
		int bottom = ScreenUtils.getDIP2PXByResolution(1, this);
		int right = ScreenUtils.getDIP2PXByResolution(3, this);
		int left = ScreenUtils.getDIP2PXByResolution(12, this);

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(left, top, right, bottom);

		tv2.setLayoutParams(params);

		tv2.setHeight(ScreenUtils.getDIP2PXByResolution(26, this));
		tv2.setWidth(ScreenUtils.getDIP2PXByResolution(26, this));
		return tv2;
	}

	/**
	 * Shared by the date rows (ID i) and the list rows (ID i+90); the caller picks the ID.
	 */
	private TextView newRightTextView(int i, String defaultValue) {
		TextView tv2 = new TextView(this);
		tv2.setId(i);
		tv2.setText(defaultValue);
		setRightViewStyle(tv2, ScreenUtils.getDIP2PXByResolution(133, this),
				ScreenUtils.getDIP2PXByResolution(26, this));
		return tv2;
	}

	/**
	 * Free-text input for type 2; its ID is the bare row index.
	 */
	private EditText newRightEditText(int i, String defaultValue) {
		EditText tv2 = new EditText(this);
		tv2.setText(defaultValue);
		tv2.setId(i);
		setRightEditTextStyle(tv2, ScreenUtils.getDIP2PXByResolution(133, this),
				ScreenUtils.getDIP2PXByResolution(26, this));
		return tv2;
	}

	/**
	 * Zero-sized and invisible, so it only carries the FieldName that submit reads and sends with
	 * the row's value.
	 */
	private TextView newRightTextViewHidden4FieldName(int i, String fieldName) {
		TextView tv5 = new TextView(this);
		tv5.setId(i + 188 + conditionSize);
		tv5.setHeight(0);
		tv5.setWidth(0);
		tv5.setVisibility(View.INVISIBLE);
		tv5.setText(fieldName);
		tv5.setTextSize(ScreenUtils.getTextSizeByResolution(this,
				RIGHT_TV_TEXTSIZE));
		return tv5;
	}

	/**
	 * Despite the name this view is visible: it is the green label for type 1 rows and holds the
	 * text sent as Condition.
	 */
	private TextView newRightTextViewHibben(int i) {
		TextView tv6 = new TextView(this);
		tv6.setId(i + 188);
		tv6.setHeight(ScreenUtils.getDIP2PXByResolution(26, this));
		tv6.setWidth(ScreenUtils.getDIP2PXByResolution(40, this));
		tv6.setTextColor(Color.parseColor("#006600"));
		tv6.setText("");
		tv6.setTextSize(ScreenUtils.getTextSizeByResolution(this,
				RIGHT_TV_TEXTSIZE));
		return tv6;
	}

	/**
	 * Starts at "0" and is overwritten with the picker's newIndex; for type 1 rows it is passed
	 * back to the picker as oldIndex.
	 */
	private TextView newRightTextViewHidden4Default(int i) {
		TextView tv3 = new TextView(this);
		tv3.setId(i + 60);
		tv3.setHeight(0);
		tv3.setWidth(0);
		tv3.setVisibility(View.INVISIBLE);
		tv3.setText("0");
		return tv3;
	}

	/**
	 * The button takes ID i because type 1 rows use i+120 for their number field, which leaves i
	 * free.
	 */
	private Button newRightSelectButton(int i) {
		Button btn2 = new Button(this);
		btn2.setId(i);
		btn2.setBackgroundResource(R.drawable.order_goods_find_btn_bg);
		LayoutParams params = new LayoutParams(
				ScreenUtils.getDIP2PXByResolution(33, this),
				ScreenUtils.getDIP2PXByResolution(33, this));

		int m_left = ScreenUtils.getDIP2PXByResolution(17, this);
		int m_top = ScreenUtils.getDIP2PXByResolution(5, this);
		int m_right = ScreenUtils.getDIP2PXByResolution(8, this);
		int m_bottom = ScreenUtils.getDIP2PXByResolution(5, this);

		params.setMargins(m_left, m_top, m_right, m_bottom);
		btn2.setLayoutParams(params);
		btn2.setGravity(Gravity.CENTER_VERTICAL);
		btn2.setTextColor(Color.BLACK);
		return btn2;
	}

	/**
	 * TYPE_CLASS_NUMBER limits the keyboard to digits, so the submitted Value is usually numeric
	 * text.
	 */
	private EditText newRightEditText4Number(int i, String defaultValue) {
		EditText tv4 = new EditText(this);
		tv4.setText(defaultValue);
		tv4.setId(i + 120);
		tv4.setInputType(InputType.TYPE_CLASS_NUMBER);
		setRightEditTextStyle(tv4, ScreenUtils.getDIP2PXByResolution(100, this),
				ScreenUtils.getDIP2PXByResolution(26, this));
		return tv4;
	}

	/**
	 * Each condition is one horizontal, vertically centred row.
	 */
	private LinearLayout newLinearLayout4Item() {
		LinearLayout liner = new LinearLayout(this);
		liner.setOrientation(LinearLayout.HORIZONTAL);
		liner.setGravity(Gravity.CENTER_VERTICAL);
		return liner;
	}

	private TextView newLeftTextView(String configName) {
		TextView tv1 = new TextView(this);
		tv1.setText(configName);

		setLeftViewStyle(tv1, ScreenUtils.getDIP2PXByResolution(100, this),
				ScreenUtils.getDIP2PXByResolution(26, this));
		return tv1;
	}

	/**
	 * The width is fixed by the caller while the height wraps the text, so the height argument is
	 * not used here.
	 */
	private void setRightEditTextStyle(EditText tv, int width, int height) {
		int top = ScreenUtils.getDIP2PXByResolution(1, this);
		int bottom = ScreenUtils.getDIP2PXByResolution(1, this);
		int right = ScreenUtils.getDIP2PXByResolution(5, this);
		int left = ScreenUtils.getDIP2PXByResolution(3, this);

		LayoutParams params = new LayoutParams(width,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(left, top, right, bottom);
		tv.setLayoutParams(params);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setBackgroundColor(Color.TRANSPARENT);
		tv.setSingleLine();
		tv.setTextSize(ScreenUtils.getTextSizeByResolution(this,
				RIGHT_TV_TEXTSIZE));
		tv.setTextColor(Color.parseColor("#006600"));

	}

	/**
	 * 添加一条分割线
	 */
	private void addDivide() {
		// Called after every row, so the container alternates row and divider; dividers have no ID
		// and are never looked up.
		TextView tvDivide = new TextView(this);
		tvDivide.setBackgroundResource(R.drawable.order_divide);
		setDivideLayoutParams(tvDivide);
		linerLayout.addView(tvDivide);
	}

	/**
	 * 设置分割线布局参数
	 * 
	 * @param tvDivide
	 */
	private void setDivideLayoutParams(TextView tvDivide) {
		// The 2 dp height is also used as the top and bottom margins, which gives the line equal
		// space above and below.
		int height = ScreenUtils.getDIP2PXByResolution(2, this);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				height);
		params.setMargins(0, height, 0, height);
		tvDivide.setLayoutParams(params);
	}

	/**
	 * 左边标签风格
	 * 
	 * @param ET
	 * @param width
	 * @param height
	 */
	private void setLeftViewStyle(TextView ET, int width, int height) {
		int top = ScreenUtils.getDIP2PXByResolution(3, this);
		int bottom = ScreenUtils.getDIP2PXByResolution(3, this);
		int right = ScreenUtils.getDIP2PXByResolution(3, this);
		int left = ScreenUtils.getDIP2PXByResolution(20, this);
		// The extra 10 is added in pixels after the dp conversion, so it does not scale with
		// screen density.
		LayoutParams params = new LayoutParams(width + 10, height + 10);
		params.setMargins(left, top, right, bottom);
		ET.setGravity(Gravity.CENTER_VERTICAL);
		ET.setLayoutParams(params);
		ET.setBackgroundColor(Color.TRANSPARENT);
		ET.setSingleLine();
		ET.setTextSize(ScreenUtils.getTextSizeByResolution(this,
				LEFT_TV_TEXTSIZE));
		ET.setTextColor(Color.BLACK);
	}

	/**
	 * 右边标签风格
	 * 
	 * @param tv
	 * @param width
	 * @param height
	 */
	private void setRightViewStyle(TextView tv, int width, int height) {
		int top = ScreenUtils.getDIP2PXByResolution(1, this);
		int bottom = ScreenUtils.getDIP2PXByResolution(1, this);
		int right = ScreenUtils.getDIP2PXByResolution(3, this);
		int left = ScreenUtils.getDIP2PXByResolution(14, this);

		LayoutParams params = new LayoutParams(width,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(left, top, right, bottom);

		tv.setLayoutParams(params);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setBackgroundColor(Color.TRANSPARENT);
		tv.setSingleLine();
		tv.setTextSize(ScreenUtils.getTextSizeByResolution(this,
				RIGHT_TV_TEXTSIZE));
		tv.setTextColor(Color.parseColor("#006600"));
	}

	/**
	 * Submit rebuilds filterConfig from the row views in config order and then sends it; cancel
	 * simply closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chart_fillter_submit:

			// Cleared first so that pressing submit again, or after a failed date check, does not
			// duplicate entries.
			filterConfig.clear();

			for (int i = 0; i < conditionSize; i++) {
				Map<String, String> map = conditionList.get(i);

				String configTypeStr = map.get("Type");

				configTypeStr = (configTypeStr == null) ? "1" : configTypeStr;

				if (configTypeStr.trim().equals("")) {
					configTypeStr = "1";
				}

				// The type is derived the same way as in createSearchView, and the casts below
				// rely on that, since each ID was given a view of the matching class.
				configType = Integer.parseInt(configTypeStr);

				if (configType == 1) {

					EditText tv = (EditText) findViewById(i + 120);

					String editorNumStr = tv.getText().toString();

					editorNumStr = (editorNumStr == null) ? "" : editorNumStr;

					if (editorNumStr.trim().equals("")) {
						editorNumStr = "";
					}

					// An empty number skips the row; for example "12" with the label "abc" gives
					// {Condition: "abc", Value: "12", FieldName: the hidden name}.
					if (!editorNumStr.equals("")) {
						TextView tv6 = (TextView) findViewById(i + 188);
						TextView tv5 = (TextView) findViewById(i + 188 + conditionSize);

						HashMap<String, String> m = new HashMap<String, String>();

						m.put("Condition", tv6.getText().toString().trim());
						m.put("Value", editorNumStr.trim());
						m.put("FieldName", tv5.getText().toString().trim());
						tv6.setTextSize(ScreenUtils.getTextSizeByResolution(
								FillterConditions.this, RIGHT_TV_TEXTSIZE));
						filterConfig.add(m);
					}
				}

				// EditText
				if (configType == 2) {
					EditText tv = (EditText) findViewById(i);
					String editorStr = tv.getText().toString();
					editorStr = (editorStr == null) ? "" : editorStr;

					if (editorStr.trim().equals("")) {
						editorStr = "";
					}
					// A text row counts only when both the text and its hidden FieldName are
					// non-blank; Condition is always "".
					if (!editorStr.equals("")) {

						TextView tv5 = (TextView) findViewById(i + 188 + conditionSize);
						if (tv5.getText() != null
								&& !tv5.getText().toString().trim()
										.equals("")) {
							HashMap<String, String> m = new HashMap<String, String>();
							m.put("Condition", "");
							m.put("Value", editorStr.trim());
							m.put("FieldName", tv5.getText().toString().trim());
							filterConfig.add(m);
						}

					}
				} else if (configType == 4) {// CheckBox

					// Checkbox rows always contribute, sending "false" when unchecked, so they
					// filter even if the user never touched them.
					CheckBox tv = (CheckBox) findViewById(i);
					String valeStr = "false";
					if (tv.isChecked()) {
						valeStr = "true";
					}
					TextView tv5 = (TextView) findViewById(i + 188 + conditionSize);

					HashMap<String, String> m = new HashMap<String, String>();

					m.put("Condition", "");
					m.put("Value", valeStr);
					m.put("FieldName", tv5.getText().toString().trim());

					filterConfig.add(m);

				} else if (configType == 3) {// 日期时间

					TextView t = (TextView) findViewById(i);

					String dateStr = t.getText().toString();

					if (dateStr != null && !dateStr.trim().equals("")) {

						TextView tv5 = (TextView) findViewById(i + 188 + conditionSize);

						if (tv5.getText() != null
								&& !tv5.getText().toString().trim()
										.equals("")) {

							HashMap<String, String> m = new HashMap<String, String>();
							m.put("Condition", "");
							m.put("Value", t.getText().toString().trim());
							m.put("FieldName", tv5.getText().toString().trim());

							filterConfig.add(m);

							// Only rows already collected are scanned, so the start/end comparison
							// sees both dates once the later of the two date rows is reached;
							// identical values are never treated as out of order.
							String begindate = "";
							String enddate = "";
							for (HashMap<String, String> config : filterConfig) {
								if (config.get("FieldName").trim()
										.equals("begindate")) {
									begindate = config.get("Value").trim();
								}
								if (config.get("FieldName").trim()
										.equals("enddate")) {
									enddate = config.get("Value").trim();
								}
							}
							boolean isBig = DateUtils.compareDate(begindate,
									enddate);
							if (begindate.trim().equals(enddate.trim())) {
								isBig = false;
							}
							// Returning here skips sending and leaves filterConfig half-built; the
							// next submit clears and rebuilds it.
							if (isBig) {
								Toast.makeText(this, "开始日期不能大于终止日期", Toast.LENGTH_LONG)
										.show();
								return;
							}
						}
					}
				} else if (configType == 6) {// 日期时间

					TextView t = (TextView) findViewById(i);

					String dateStr = t.getText().toString();

					if (dateStr != null && !dateStr.trim().equals("")) {

						TextView tv5 = (TextView) findViewById(i + 188 + conditionSize);

						if (tv5.getText() != null
								&& !tv5.getText().toString().trim()
										.equals("")) {

							HashMap<String, String> m = new HashMap<String, String>();
							m.put("Condition", "");
							m.put("Value", t.getText().toString().trim());
							m.put("FieldName", tv5.getText().toString().trim());

							filterConfig.add(m);

							String begindate = "";
							String enddate = "";
							for (HashMap<String, String> config : filterConfig) {
								if (config.get("FieldName").trim()
										.equals("begindate")) {
									begindate = config.get("Value").trim();
								}
								if (config.get("FieldName").trim()
										.equals("enddate")) {
									enddate = config.get("Value").trim();
								}
							}
							boolean isBig = DateUtils.compareDate(begindate,
									enddate);
							if (begindate.trim().equals(enddate.trim())) {
								isBig = false;
							}
							if (isBig) {
								Toast.makeText(this, "开始日期不能大于终止日期", Toast.LENGTH_LONG)
										.show();
								return;
							}
						}
					}
				} else if (configType >= 201 && configType <= 300) {

					// List rows (5 and 201–300) need both a non-blank visible name and a non-blank
					// stored ID, and the ID rather than the name is sent as Value.
					TextView tv = (TextView) findViewById(i + 90);// 显示框
					String selectedNameStr = tv.getText().toString();
					selectedNameStr = (selectedNameStr == null) ? ""
							: selectedNameStr;

					if (selectedNameStr.trim().equals("")) {
						selectedNameStr = "";
					}
					if (!selectedNameStr.trim().equals("")) {
						TextView tv1 = (TextView) findViewById(i + 188 + conditionSize);// 参数
						TextView tv2 = (TextView) findViewById(i + 188);// ID

						if (tv2.getText() != null
								&& !tv2.getText().toString().trim().equals("")) {
							HashMap<String, String> m = new HashMap<String, String>();
							m.put("Condition", "");
							m.put("Value", tv2.getText().toString().trim());
							m.put("FieldName", tv1.getText().toString().trim());
							filterConfig.add(m);
						}

					}

				} else if (configType == 5) {// 自定义的选择按钮

					TextView tv = (TextView) findViewById(i + 90);// 显示框
					String selectedNameStr = tv.getText().toString();
					selectedNameStr = (selectedNameStr == null) ? ""
							: selectedNameStr;

					if (selectedNameStr.trim().equals("")) {
						selectedNameStr = "";
					}
					if (!selectedNameStr.trim().equals("")) {
						TextView tv1 = (TextView) findViewById(i + 188 + conditionSize);// 参数
						TextView tv2 = (TextView) findViewById(i + 188);// ID

						if (tv2.getText() != null
								&& !tv2.getText().toString().trim().equals("")) {
							HashMap<String, String> m = new HashMap<String, String>();
							m.put("Condition", "");
							m.put("Value", tv2.getText().toString().trim());
							m.put("FieldName", tv1.getText().toString().trim());
							filterConfig.add(m);
						}

					}
				}
			}

			// Sent even when no row contributed, which produces a request with an empty filter
			// list.
			sendRequestGetResultData();

			break;

		case R.id.chart_fillter_cancel:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Set in onCreate; read only by the operator lookup thread.
	 */
	private TelephonyManager tm;

	/**
	 * Request code 78 starts the operator lookup; every code is then also checked against the row
	 * indices, and only the row whose index equals the code, and only with RESULT_OK, is updated.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 调用运营商
		if (resultCode == RESULT_OK && requestCode == 78) {
			progressDialog = ProgressDialog.show(this, "请稍等!", "正在获取运营商信息!");
			progressDialog.setCancelable(true);
			// The network call runs off the main thread; arg1 3 tells the handler to dismiss the
			// dialog, and PayActivity is then started with the decoded VerifyCode and the agent
			// info (null if the lookup failed).
			new Thread() {
				@Override
				public void run() {
					super.run();

					Message msg = handler.obtainMessage();
					msg.arg1 = 3;
					// 从服务器获取agentinfo
					String agentinfo = null;
					try {
						agentinfo = AccessWS.getAgentInfo("SMCRM",
								tm.getDeviceId());
					} catch (IOException e) {
						e.printStackTrace();
						// Message.obtain(msg) sends a copy, so the original msg can still be sent
						// afterwards.
						handler.sendMessage(Message.obtain(msg));
					} catch (XmlPullParserException e) {
						e.printStackTrace();
						handler.sendMessage(Message.obtain(msg));
					}
					handler.sendMessage(msg);

					Intent intent = new Intent(FillterConditions.this,
							PayActivity.class);
					try {
						intent.putExtra(
								"AuthorCode",
								EncryptUtils
										.decode(getSharedPreferences(
												"LoginPrefreferences",
												Activity.MODE_PRIVATE)
												.getString("VerifyCode", "")));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					intent.putExtra("AgentInfo", agentinfo);
					startActivity(intent);
				}
			}.start();
		}

		for (int i = 0; i < conditionSize; i++) {

			Map<String, String> map = conditionList.get(i);

			String configTypeStr = map.get("Type");

			configTypeStr = (configTypeStr == null) ? "1" : configTypeStr;

			if (configTypeStr.trim().equals("")) {
				configTypeStr = "1";
			}

			configType = Integer.parseInt(configTypeStr);

			if (configType == 1) {

				// RESULT_OK implies data carries the parcelable; a cancelled picker leaves the row
				// unchanged.
				if (requestCode == i && resultCode == RESULT_OK) {
					FillterItemIntReceive pp = (FillterItemIntReceive) data
							.getParcelableExtra("intResult");
					TextView tv2 = (TextView) findViewById(i + 60);
					tv2.setTextColor(Color.BLACK);

					TextView tv6 = (TextView) findViewById(i + 188);
					// The chosen text becomes the label sent as Condition, and newIndex is stored
					// so the picker can reopen on the same choice.
					tv6.setText(pp.getSelectedStr());

					tv2.setText(pp.newIndex);
				}
			} else if (configType == 3) {

				// The returned date string replaces the visible value that submit reads from ID i.
				if (requestCode == i && resultCode == RESULT_OK) {
					TextView tv = (TextView) findViewById(i);
					String dateForm = data.getStringExtra("newDateStr");
					tv.setText(dateForm);
				}

			} else if (configType == 6) {
				if (requestCode == i && resultCode == RESULT_OK) {
					TextView tv = (TextView) findViewById(i);
					String dateForm = data.getStringExtra("newDateStr");
					tv.setText(dateForm);
				}

			} else if (configType >= 201 && configType <= 300) {// 加载数据

				// The returned ID is sent as Value, the trimmed name feeds the non-blank check at
				// submit, and the index is stored at i+60.
				if (requestCode == i && resultCode == RESULT_OK) {
					FillterItemLoadReciver pp = (FillterItemLoadReciver) data
							.getParcelableExtra("loadResult");
					TextView tv2 = (TextView) findViewById(i + 60);// 选择index
					TextView tv3 = (TextView) findViewById(i + 90);// 选择Name
					TextView tv6 = (TextView) findViewById(i + 188);// 保存ID

					tv6.setText(pp.getSelectedId());
					tv3.setText(pp.getSelectedName().trim());
					tv2.setText(pp.getNewIndex());
				}

			} else if (configType == 5) {// 自定义

				if (requestCode == i && resultCode == RESULT_OK) {
					FillterItemLoadReciver pp = (FillterItemLoadReciver) data
							.getParcelableExtra("loadResult");
					TextView tv2 = (TextView) findViewById(i + 60);// 选择index
					TextView tv3 = (TextView) findViewById(i + 90);// 选择Name
					TextView tv6 = (TextView) findViewById(i + 188);// 保存ID

					tv6.setText(pp.getSelectedId());
					tv3.setText(pp.getSelectedName().trim());
					tv2.setText(pp.getNewIndex());
				}

			}
		}
	}

	/**
	 * Runs only when isFirst is set. It chooses a chart by the trimmed table type 124, 136, 125,
	 * 126, 127 or 128, and other types do nothing. For the match it attaches the result, closes
	 * any running instance of that chart, opens a new one and closes this form.
	 */
	private void goChartAcitity() {
		if (isFirst) {
			if (fillterTableType.trim().equals("124")) {
				Intent intent1 = new Intent(this,
						AchievementQueryChartActivity.class);
				// Only the two achievement charts receive hasListener = false.
				intent1.putExtra("hasListener", false);
				setResult(intent1);
				AchievementQueryChartActivity.finishActivity();
				startActivity(intent1);
				finish();
			}
			// This starts a separate if/else chain, but because the codes differ, at most one
			// branch runs for a given type.
			if (fillterTableType.trim().equals("136")) {
				Intent intent1 = new Intent(this,
						AchievementQueryChartActivityByEmpl.class);
				intent1.putExtra("hasListener", false);
				setResult(intent1);
				AchievementQueryChartActivityByEmpl.finishActivity();
				startActivity(intent1);
				finish();
			} else if (fillterTableType.trim().equals("125")) {
				Intent intent1 = new Intent(this,
						ContractProgressChartActivity.class);

				setResult(intent1);
				ContractProgressChartActivity.finishActivity();
				startActivity(intent1);
				finish();
			} else if (fillterTableType.trim().equals("126")) {
				Intent intent1 = new Intent(this, FundQueryChartActivity.class);

				setResult(intent1);
				FundQueryChartActivity.finishActivity();
				startActivity(intent1);
				finish();
			} else if (fillterTableType.trim().equals("127")) {
				Intent intent1 = new Intent(this,
						InventoryQueryChartActivity.class);
				setResult(intent1);
				InventoryQueryChartActivity.finishActivity();
				startActivity(intent1);
				finish();
			} else if (fillterTableType.trim().equals("128")) {
				Intent intent1 = new Intent(this,
						CostQueryChartActivity.class);
				setResult(intent1);
				CostQueryChartActivity.finishActivity();
				startActivity(intent1);
				finish();
			}

		}
	}

	/**
	 * This overload only packs extras into the given intent; it does not set this activity's
	 * result. p goes under "SeverResult" inside the "Result" bundle, together with BillName.
	 */
	private void setResult(Intent intent) {
		Bundle b = new Bundle();
		b.putSerializable("SeverResult", p);
		intent.putExtra("Result", b);
		intent.putExtra("BillName", mBillName);
	}

	/**
	 * 发送过滤请求.
	 */
	private void sendRequestGetResultData() {

		// A fresh result object for each send, so an earlier grid is never carried over;
		// updataData fills it before the success message.
		p = new FillterSeverResultSerializable();

		Params params = new Params();

		// The trimmed table type, bill type, account code, UserID from the global params, the
		// collected filters and the record range together make up the request.
		params.setType(fillterTableType.trim());
		params.setBillType(mBillType);
		params.setAccCode(GlobalValue.getAccCode());
		params.setUserID(GlobalValue.getParams().get("UserID"));
		params.setFilterConfig(filterConfig);
		params.setRecordNoFrom(recordNoFrom);
		params.setRecordNoTo(recordNoTo);

		// Every branch currently takes the same path to getDataAndGO.
		if (params != null) {
			if (fillterTableType.equals("124")
					|| fillterTableType.equals("136")) {
				getDataAndGO(params);
			} else {
				if (fillterTableType.equals("127")) {
					getDataAndGO(params);
				} else {
					getDataAndGO(params);
				}
			}
		}
	}

	/**
	 * 获取服务器数据，并跳转
	 */
	private void getDataAndGO(Params params) {

		// The dialog is built once as indeterminate and cancelable and shown again on later
		// submits.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this,
					getResources().getString(R.string.please_wait), "正在获取网络数据，请稍等..", true, true);
			progressDialog.setCancelable(true);
		} else {
			progressDialog.show();
		}

		// A new task is created each time, because an AsyncTask instance can be executed only
		// once.
		new SendRequest().execute(params);
	}

	/**
	 * UI类
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.arg1) {
			case 99:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				goChartAcitity();
				break;
			case 100:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case 0:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast toast = Toast.makeText(FillterConditions.this.getApplicationContext(),
						"连接失败", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			case 1:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast toast1 = Toast.makeText(FillterConditions.this.getApplicationContext(),
						"数据丢失", Toast.LENGTH_SHORT);
				toast1.setGravity(Gravity.CENTER, 0, 0);
				toast1.show();
				break;
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 异步类
	 */
	private class SendRequest extends AsyncTask<Params, Void, String> {
		/**
		 * Kept so the parameters that produced the result can be stored in p for the chart screen.
		 */
		Params param = null;

		@Override
		protected String doInBackground(Params... params) {
			if (params != null) {
				param = params[0];
				try {
					return Request.sendRequestAndGetResponseXML(
							FillterConditions.this, params[0]);
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage();
					msg.arg1 = 0;
					handler.sendMessage(msg);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String response) {
			// getBytes() without a charset uses the platform default encoding before the XML
			// parser reads the bytes.
			ResponseData data = null;
			if (response != null) {
				try {
					data = XMLUtils.parseResponseXML(new ByteArrayInputStream(
							response.getBytes()));
				} catch (XmlPullParserException e1) {
					e1.printStackTrace();
					Message msg = handler.obtainMessage();
					msg.arg1 = 1;
					handler.sendMessage(msg);
					return;
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage();
					msg.arg1 = 1;
					handler.sendMessage(msg);
				}

				// A non-blank ErrorMSG from the server is shown as a toast and ends the request
				// with code 100.
				if (data != null && data.getErrorMSG() != null
						&& !data.getErrorMSG().trim().equals("")) {
					Message msg = handler.obtainMessage();
					msg.arg1 = 100;
					handler.sendMessage(msg);
					Toast.makeText(FillterConditions.this, data.getErrorMSG(),
							Toast.LENGTH_SHORT).show();
				} else {
					this.updataData(data);
				}
			}

		}

		/**
		 * 根据XML解析出的ResponseData对象构造请求结果并更新UI
		 * 
		 * @param data
		 */
		private void updataData(ResponseData data) {
			// Null data or an empty record list counts as no result: code 100 plus a toast, and no
			// chart is opened.
			if (data == null || data.getRecord() == null
					|| data.getRecord().size() <= 0) {
				Message msg = handler.obtainMessage();
				msg.arg1 = 100;
				handler.sendMessage(msg);
				// 没有结果
				Toast.makeText(FillterConditions.this, "未能检索到记录!",
						Toast.LENGTH_SHORT).show();
			} else {
				// 有结果
				List<HashMap<String, String>> columnData = data.getColumns();
				List<HashMap<String, String>> groupData = data.getRecord();
				// Columns and records are wrapped as a single grid entry under the keys "Columns"
				// and "Records", which is the shape stored in the result.
				HashMap<String, List<HashMap<String, String>>> gridItem = new HashMap<String, List<HashMap<String, String>>>();
				gridItem.put("Columns", columnData);
				gridItem.put("Records", groupData);
				List<HashMap<String, List<HashMap<String, String>>>> grid = new ArrayList<HashMap<String, List<HashMap<String, String>>>>();
				grid.add(gridItem);
				p.setGrid(grid);
				p.setParam(param);

				Message msg = handler.obtainMessage();
				// Sent only after p holds the grid and the params, so goChartAcitity always passes
				// a filled result.
				msg.arg1 = 99;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * 初始化数据库、
	 */
	private void initDB() {
		// Opens the database only once, so repeated calls keep the first handle.
		if (db == null) {
			DBHelper helper = new DBHelper(this);
			if (db == null) {
				db = helper.getReadableDatabase();
			}
		}
	}

	/**
	 * 关闭数据库
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing only when it still points here keeps a newer instance reachable if an older one
		// is destroyed later.
		if (instant == this) {
			instant = null;
		}
		if (db != null) {
			db.close();
		}
	}
}
