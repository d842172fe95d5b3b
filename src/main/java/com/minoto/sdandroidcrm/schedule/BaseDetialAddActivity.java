/*
 * Base screen for adding or editing one item of a list that is passed in through an Intent and
 * handed back as the activity result. onCreate builds the shared frame and inserts the subclass
 * layout. It then reads "ACTION": for "PROJECT" it loads the item at "POSITION" and shows it, and
 * for "ADD" it only loads the list. The save buttons append the subclass's getDataFromView result
 * to list_obj_temp. When editing, the first save removes the old entry at position. Back and
 * save-and-return put the whole list into the result before finishing. Picker helpers start other
 * activities for a result. onActivityResult stores the chosen values and posts a message so the
 * subclass's refreshView redraws. The selector methods fill picker lists from local SQLite tables.
 */
package com.minoto.sdandroidcrm.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.databases.DBHelper;
import com.minoto.sdandroidcrm.utils.STC;

import java.util.ArrayList;

public abstract class BaseDetialAddActivity extends Activity implements
		View.OnClickListener {
	private int layout;
	private Context context;
	private String title;
	public LayoutInflater layoutInflater;
	private LinearLayout linearLayout;
	private LinearLayout center_container;
	
	private String select_date;
	private String select_one_dimension_data;
	private String[] select_two_dimension_data;
	
	//全局首底部按钮
	private Button save_edit_Btn;
	private Button save_back_Btn;
	private Button select_Btn;
	private Button back_Btn;
	private ImageButton btn_previous;
	private ImageButton btn_next;
	
	//顶部标题
	private TextView tv_title;
	private ArrayList<String> list;
	private Bundle bundle;
	//DATA 数组，POSITION 当前子项在数组中的下标，updateposition 更改或增加前的下标
	protected ArrayList<Object> list_obj_temp = new ArrayList<Object>();
	protected int position = 0;
	protected int updateposition;
	//保存并增加，增加后点击计数器，用户避免重复保存且取代项目时的删除事务；
	protected int clickcoun = 0;
	/**
	 * After an edit has removed the original entry, this stays true so that further saves only
	 * append. Moving to another record resets it.
	 */
	protected boolean isKeepAdd = false;
	//更改项目，所有数组帮助类
	private Intent intent;
	//数据库读取变量
	private SQLiteDatabase db;
	private Cursor c ;
	
	
	/**
	 * Request codes must match the result codes set by the picker activities, or onActivityResult
	 * treats the pick as cancelled.
	 */
	private final int REQUESTCODE_TIME = 10;
	private final int REQUESTCODE_OEN_DIMENSION = 11;
	private final int REQUESTCODE_TWO_DIMENSION = 12;
	
	private final int RESULTCODE_TIME = 20;
	private final int RESULTCODE_OEN_DIMENSION = 21;
	private final int RESULTCODE_TWO_DIMENSION = 22;
	//复位
	private Handler mHandler;
	private Message message;
	
	protected String action;
	//选择器标识
	protected boolean isClicked = false;
	public  STC stc;
	/**
	 * Result code the calling screen receives with the list.
	 */
	private final int RSCBACK = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Steps run in order: frame, subclass layout, shared buttons, subclass views, then the
		// Intent data. The abstract hooks may therefore use views but must not rely on mHandler,
		// which is created last.
		setContentView(R.layout.add_detail_base);
		InflateContentView();
		initView();
		initInflaterViiew();
		bundle = savedInstanceState;
		// Must be set before setDatail_list_and_position, which reads the list from this field.
		intent = getIntent();
		action = intent.getStringExtra("ACTION");
		if("PROJECT".equals(action)){
			setDatail_list_and_position();
			getProjectionData();
			dispalyData();
		}
		if("ADD".equals(action)){
			setDatail_list_and_position();
		}
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Every message, whatever its what value, redraws through the subclass.
				refreshView();
				super.handleMessage(msg);
			}
		};
		
		super.onCreate(savedInstanceState);
		
	}

	private void InflateContentView() {
		layoutInflater = LayoutInflater.from(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Passes the fields back to setMContentView unchanged. The layout inserted below is the
		// one a subclass stored through setMContentView before this onCreate ran.
		setMContentView(layout, context, title, linearLayout);
		center_container = (LinearLayout) findViewById(R.id.layoutcenter);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		center_container.addView(linearLayout, layoutParams);
	}

	public void setMContentView(int layout, Context context, String title,
			LinearLayout linearLayout) {
		this.layout = layout;
		this.context = context;
		this.title = title;
		this.linearLayout = linearLayout;
	}
	
	abstract void getProjectionData();
	abstract void dispalyData();
	abstract void refreshView();
	abstract void initInflaterViiew();
	abstract boolean checkinput();
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A single message per call: the three request codes differ, so at most one branch sends
		// it.
		message = new Message();
		message.what = 1;
		
		if(requestCode == REQUESTCODE_TIME){
			if(resultCode == RESULTCODE_TIME){
				select_date = data.getStringExtra("DATE");
				mHandler.sendMessage(message);
			}else{
				// A cancelled or different result clears the earlier pick, so getDate returns null
				// afterwards.
				select_date = null;
			}
		}
		if(requestCode == REQUESTCODE_OEN_DIMENSION){
			if(resultCode == RESULTCODE_OEN_DIMENSION){
				select_one_dimension_data = data.getStringExtra("DATA");
				mHandler.sendMessage(message);
			}else{
				select_one_dimension_data = null;
			}
		}
		if(requestCode == REQUESTCODE_TWO_DIMENSION){
			if(resultCode == RESULTCODE_TWO_DIMENSION){
				select_two_dimension_data = data.getStringArrayExtra("DATA");
				mHandler.sendMessage(message);
			}else{
				select_two_dimension_data = null;
			}
		}
		// Lets the subclass open a picker again once any result has come back.
		isClicked = false;
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void initView() {
		tv_title = (TextView)findViewById(R.id.tv_title);
		
		save_edit_Btn = (Button) findViewById(R.id.save_edit);
		save_back_Btn = (Button) findViewById(R.id.save_back);
		select_Btn = (Button)findViewById(R.id.btn_select);
		back_Btn = (Button)findViewById(R.id.btn_back);
		btn_previous = (ImageButton)findViewById(R.id.img_previous);
		btn_next = (ImageButton)findViewById(R.id.img_next);
		
		save_back_Btn.setOnClickListener(this);
		save_edit_Btn.setOnClickListener(this);
		select_Btn.setOnClickListener(this);
		back_Btn.setOnClickListener(this);
		tv_title.setText(title);
	}

	/**
	 * Removes the entry currently shown. position must be a valid index; in "ADD" mode it starts
	 * at the list size, so it is never called there.
	 */
	public void removeUpdatedItem(){
		list_obj_temp.remove(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			pullBackPackageListData();
			finish();
			break;
		case R.id.img_previous:
			getPrevious();
			isKeepAdd =false;
			break;
		case R.id.img_next:
			getNext();
			isKeepAdd =false;
			break;
		case R.id.save_edit:
			//选择一个子项的更改
			if(checkinput()){
				//更改，并非增加时
				if ("PROJECT".equalsIgnoreCase(action)&&!isKeepAdd){
					isKeepAdd = true;
					removeUpdatedItem();
				}
				if (getDataFromView() != null) {
					saveAndAdd();
					//跟新保存，不退出
				}
				reductionView();
			}
			break;
		case R.id.save_back:
			//两个保存
			if (checkinput()&&getDataFromView() != null){
				if ("PROJECT".equalsIgnoreCase(action)&&!isKeepAdd){
					isKeepAdd = true;
					removeUpdatedItem();
				}
				if (getDataFromView() != null) {
					saveAndAdd();
				}
				pullBackPackageListData();
				finish();
			}
			break;
		}
	}
	/**
	 * Hook that runs after save-and-continue. It does nothing here and is meant to clear the
	 * inputs for the next entry.
	 */
	protected void reductionView() {
		
	}
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// The result is set before finish so that the caller still receives the list; the key is
		// then passed on to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			pullBackPackageListData();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	public void pullBackPackageListData(){
		//把新的或者保存的数组返回到各主目录
		Bundle bundle = new Bundle();
		bundle.putSerializable("OBJECT", list_obj_temp);
		Intent intent = new Intent();
		intent.putExtra("BUNDLE", bundle);
		setResult(RSCBACK, intent);
	}
	
	/**
	 * Appends whatever getDataFromView returns now. Subclasses must override that method, because
	 * the base version returns null.
	 */
	public ArrayList<Object> saveAndAdd() {
		Object obj = getDataFromView();
		list_obj_temp.add(obj);
		return list_obj_temp;
	}
	
	public Object getDataFromView() {
		return null;
	}

	
	public boolean isEmpty(String str){
		// Whitespace-only text counts as empty, as do null and "".
		if(str == null || str.trim().equals("")){
			return true;
		}
		return false;
	}
	
	public boolean computer2save(){
		return false;
	}
	
	
	/**
	 * 为选择日期控件提供日期选择
	 * 
	 * @return 日期值，String类型
	 * */
	public String selectDate() {
		// startActivityForResult does not wait, so the return value is the earlier pick. The new
		// date arrives through onActivityResult and is read with getDate.
		Intent intent = new Intent(this,DatePickerActivity.class);
		startActivityForResult(intent, REQUESTCODE_TIME);
		return select_date;
	}
	
	public String getDate(){
		return select_date;
	}
	
	/**
	 * 为选择日期控件提供日期、时间选择；
	 * 
	 * @param title 标题：如开始日期、结束日期
	 * @return 日期值，String类型
	 */
	public String selectDateAndTime(String title){
		Intent intent = new Intent(this, DateAndTimeSelectActivity.class);
		intent.putExtra("TITLE", title);
		startActivityForResult(intent, REQUESTCODE_TIME);
		return select_date;
	}
	
	public String getDateAndTime(){
		return select_date;
	}
	
	/**
	 * 为选择主类别，次类别提供选择器提供参数，参数支持动态数据；
	 * 
	 * @param list_left
	 *            列表list_left的外部数据源
	 * @param list_right
	 *            列表集合list_right，每个子项是一个子列表；主类别等于子类别数量
	 * @param title
	 *            picker标题
	 * @return 选择后返回String数组，下标0为主类别数据,1为次类别数据
	 * **/
	public String[] select_two_dimension_data (ArrayList<String> list_left,ArrayList<ArrayList<String>> list_right,String title){
		Intent intent2 = new Intent(this,Base_TwoDimension_Picker.class);
		
		intent2.putStringArrayListExtra("LIST_LEFT", list_left);
		intent2.putExtra("TITLE", title);
		
		// Each left entry i gets its sublist under the key "LIST_RIGHT"+i. list_right needs at
		// least as many entries as list_left, or get(i) throws, which this method does not catch.
		for (int i = 0; i < list_left.size(); i++) {
			ArrayList<String> list_convert = list_right.get(i);
			intent2.putStringArrayListExtra("LIST_RIGHT"+i, list_convert);
		}
		startActivityForResult(intent2, REQUESTCODE_TWO_DIMENSION);
		return select_two_dimension_data;
	} 
	
	public String[] get_select_two_dimension_data(){
		return select_two_dimension_data;
	}
	
	/**
	 * 为选单独类别提供，参数支持动态数据;
	 * 
	 * @param list
	 *            一级列表的数据
	 * @param title
	 *            Picker标题
	 * @param text
	 *            picker提示信息
	 * * */
	public void select_one_dimension_data(ArrayList<String> list,String title,String text){
		Intent intent = new Intent(this,Base_OneDimension_Picker.class);
		intent.putStringArrayListExtra("D1", list);
		intent.putExtra("TITLE",title);
		intent.putExtra("TEXTVALUE", text);
		startActivityForResult(intent, REQUESTCODE_OEN_DIMENSION);
	}
	
	public String get_one_dimension_data (){
		return select_one_dimension_data;
	}
	
	
	/**
	 * Toast提示提供，短时间显示
	 * @param context
	 */
	public void shortToastTip(String context) {
		Toast.makeText(this,context, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Toast提示提供，长时间显示
	 * @param context
	 */
	public void longToastTip(String context) {
		Toast.makeText(this, context, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 
	 * @param TABLENAME 数据表名 
	 * @param COLUMN 数据表字段
	 * @return 返回选择后集合
	 */
	public ArrayList<String>  selector(String TABLENAME,String COLUMN){
		list = new ArrayList<String>();
		// Rows with an empty value or closed other than 0 are skipped. A null value makes trim
		// throw; the catch shows a toast and returns the rows read so far.
		try {
			initDB();
			if (db != null) {
				c = db.query(TABLENAME, new String[] { COLUMN}, COLUMN + "<>?"+" and closed=0",
						new String[] { "" }, null, null, null);
				if (c.moveToFirst()) { // 赋值，左边为全部名称
					do {
						String str = c.getString(c.getColumnIndex(COLUMN)).trim();
						list.add(str);
					} while (c.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			shortToastTip("查找数据异常");
		} finally {
			closeDB();
		}
		return list;
	}
	
	/**
	 * 查询分类数据表,列表显示名称：id
	 * @param TABLENAME 数据表名 
	 * @param COLUMN_NAME 数据表字段
	 * @param ID 数据表字段
	 * @return 返回选择后集合
	 */
	public ArrayList<String>  selectorNameWithID(String TABLENAME,String COLUMN_NAME,String ID){
		// Each row becomes "name:id", for example "Sales:3". A picker can split the id back off at
		// the last colon.
		list = new ArrayList<String>();
		try {
			initDB();
			if (db != null) {
				c = db.query(TABLENAME, new String[] { COLUMN_NAME,ID}, COLUMN_NAME + "<>?"+" and closed=0",
						new String[] { "" }, null, null, null);
				if (c.moveToFirst()) { // 赋值，左边为全部名称
					do {
						String str = c.getString(c.getColumnIndex(COLUMN_NAME)).trim();
						String idf = c.getString(c.getColumnIndex(ID)).trim();
						list.add(str+":"+idf);
					} while (c.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			shortToastTip("查找数据异常");
		} finally {
			closeDB();
		}
		return list;
	}
	
	/**
	 * 查询联系人表,列表显示名称：id：手机号码
	 * @param TABLENAME 数据表名 
	 * @param COLUMN_NAME 数据表字段
	 * @param ID 数据表字段
	 * @return 返回选择后集合
	 */
	public ArrayList<String>  selectorNameWithIDandPhone(String TABLENAME,String COLUMN_NAME,String ID,String PHONENUMBER){
		// Each row becomes "name:id:phone".
		list = new ArrayList<String>();
		try {
			initDB();
			if (db != null) {
				c = db.query(TABLENAME, new String[] { COLUMN_NAME,ID,PHONENUMBER}, COLUMN_NAME + "<>?"+" and closed=0",
						new String[] { "" }, null, null, null);
				if (c.moveToFirst()) { // 赋值，左边为全部名称
					do {
						String str = c.getString(c.getColumnIndex(COLUMN_NAME)).trim();
						String idf = c.getString(c.getColumnIndex(ID)).trim();
						String phoneNumber = c.getString(c.getColumnIndex(PHONENUMBER)).trim();
						list.add(str+":"+idf+":"+phoneNumber);
					} while (c.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			shortToastTip("查找数据异常");
		} finally {
			closeDB();
		}
		return list;
	}
	
	/**
	 * 根据kind查询表，列表显示名称：id
	 * @param TABLENAME 数据表名 
	 * @param COLUMN_NAME 字段名
	 * @param ID 字段名
	 * @param DEPARTMENTID kind的值
	 * @return 返回选择后集合
	 */
	public ArrayList<String>  selectorNameWithID(String TABLENAME,String COLUMN_NAME,String ID ,String DEPARTMENTID){
		list = new ArrayList<String>();
		try {
			initDB();
			if (db != null) {
				// Filters on the kind column matching DEPARTMENTID, not on an empty name.
				c = db.query(TABLENAME, new String[] { COLUMN_NAME,ID}, "kind=?"+" and closed=0",
						new String[] { DEPARTMENTID }, null, null, null);
				if (c.moveToFirst()) { // 赋值，左边为全部名称
					do {
						String str = c.getString(c.getColumnIndex(COLUMN_NAME)).trim();
						String idf = c.getString(c.getColumnIndex(ID)).trim();
						list.add(str+":"+idf);
					} while (c.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			shortToastTip("查找数据异常");
		} finally {
			closeDB();
		}
		return list;
	}
	/**
	 * 查询产品表，列表显示名称：id：规格：单位
	 * @return
	 */
	public ArrayList<String> qureyProduct(String TABLENAME){
		list = new ArrayList<String>();
		try {
			initDB();
			if(db != null){
				// Each product becomes "name:_id:spec:unit". The column names are fixed, so the
				// table must have all four.
				c = db.query(TABLENAME,new String[]{"_id","name","spec","unit"}, "name<>?"+" and closed=0", new String[]{""}, null, null, null);
				if(c.moveToFirst()){
					do{
						String str1 = c.getString(c.getColumnIndex("name")).trim();
						String str2 = c.getString(c.getColumnIndex("_id")).trim();
						String str3 = c.getString(c.getColumnIndex("spec")).trim();
						String str4 = c.getString(c.getColumnIndex("unit")).trim();
						list.add(str1+":"+str2+":"+str3+":"+str4);
					}while(c.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			shortToastTip("查找数据异常");
		} finally {
			closeDB();
		}
		return list;
	}
	
	/**
	 * The cursor and database are shared fields, so each query closes both, and the next query
	 * reopens them through initDB.
	 */
	private void closeDB() {
		if (c != null && (!c.isClosed()))
			c.close();
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
	private void initDB() {
		if (db == null || !db.isOpen()) {
			// Opens a new read-only handle whenever the previous one was closed.
			db = new DBHelper(this).getReadableDatabase();
		}
	}
	//根据搜索范围，判断是否进入添加环节
	public boolean setDatail_list_and_position(){
		//取出Intent包，得到List对象
		list_obj_temp = (ArrayList<Object>) intent.getSerializableExtra("DATA");
		//取出当前子项List_index,如果不存在默认加表结尾
		position = intent.getIntExtra("POSITION", list_obj_temp.size());
		updateposition = position;
		return false;
	}
	//获得上一条记录
	public boolean getPrevious(){
		// Example: at position 0 the index drops to -1, a toast appears, and it is reset to 0
		// without redrawing.
		position--;
		if(position< 0){
			Toast.makeText(this, "没有上一条记录", Toast.LENGTH_SHORT).show();
			position = 0;
			updateposition = position;
		}else{
			getProjectionData();
			dispalyData();
		}
		return false;
	}
	//获得下一条记录
	public boolean getNext(){
		position++;
		// Example: with 3 items at position 2 the index rises to 3, which is more than 2, so it is
		// set back to 2 and only the toast is shown.
		if(position>(list_obj_temp.size()-1)){
			Toast.makeText(this, "没有下一条记录", Toast.LENGTH_SHORT).show();
			position = list_obj_temp.size() - 1;
			updateposition = position;
		}else{
			getProjectionData();
			dispalyData();
		}
		return false;
	}
}
