/*
 * Base screen for viewing one business record, with subclasses filling in the details. onCreate
 * reads the record and the update, delete and browse type strings from the launching intent, then
 * calls initView, setUnwritable and displayData in that order. The edit button switches between
 * read-only and editing through setWritable, saveChangedData and setUnwritable, and the delete
 * button asks for confirmation before calling deleteDetailData. Helpers build browse Params, send
 * them through Request and parse the XML reply, and read name/id pairs from the local SQLite
 * database through the shared db and c fields. The date and one-dimension pickers return their
 * choice in onActivityResult, which stores it and posts a message so refreshView runs.
 */
package com.minoto.sdandroidcrm.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.databases.DBHelper;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.schedule.Base_OneDimension_Picker;
import com.minoto.sdandroidcrm.schedule.DateAndTimeSelectActivity;
import com.minoto.sdandroidcrm.utils.STC;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseEditDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * False while the screen is read-only and the edit button offers editing; true while editing,
	 * when the next press saves instead.
	 */
	protected boolean editOrSave = false;
	
	protected boolean isClicked = false;
	
	private Button backBtn;
	private Button editBtn;
	private Button deteleBtn;
	protected TextView titleTx;
	protected LinearLayout contentView;
	
	protected String updateType;
	protected String deleteType;
	protected String browseType;
	
	protected ResponseData responseData;
	protected Params paramsBase;
	
	/**
	 * Record passed in the intent's data_bundle under the key data, read in onCreate before any
	 * abstract hook runs.
	 */
	protected ArrayList<Object> existObject;
	protected STC stc;
	/**
	 * Every query helper replaces this with a new list, so a list returned earlier is not changed
	 * by later queries.
	 */
	protected ArrayList<String> list;
	protected String businessId;
	
	/**
	 * Cursor and database shared by all query helpers: each helper opens db through initDB and
	 * releases both in closeDB, so the helpers must not run interleaved.
	 */
	private Cursor c;
	private SQLiteDatabase db;
	
	//get date and time
	private String select_date;
	private Message message;
	
	//pickerview
	protected final String C_PRODUCT_DETAIL ="产品明细";
	protected final String C_COSTAPPLY_DETAIL ="费用项目";
	protected final String C_SCHEDULE_DETAIL ="被邀请人";
	private String select_one_dimension_data;
	/**
	 * Request codes go out with startActivityForResult, and onActivityResult accepts a picked
	 * value only when the matching result code comes back: 10 with 20 for time, 11 with 21 for the
	 * one-dimension picker.
	 */
	private final int REQUESTCODE_TIME = 10;
	private final int REQUESTCODE_OEN_DIMENSION = 11;
	private final int RESULTCODE_TIME = 20;
	private final int RESULTCODE_OEN_DIMENSION = 21;
	
	/**
	 * 
	 * @description:初始化公共方法
	 * @return void
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_edit_detail_base);
		// The launching intent must carry the bundle extra data_bundle; getBundleExtra returns
		// null without it, and the chained getSerializable would then throw.
		existObject = (ArrayList<Object>) getIntent().getBundleExtra("data_bundle").getSerializable("data");
		businessId = getIntent().getStringExtra("Businessid");
		updateType = getIntent().getStringExtra("Updatetype");
		deleteType = getIntent().getStringExtra("Deletetype");
		browseType = getIntent().getStringExtra("Browsetype");
		backBtn = (Button)findViewById(R.id.backBtn);
		editBtn = (Button)findViewById(R.id.editBtn);
		deteleBtn = (Button)findViewById(R.id.deleteBtn);
		backBtn.setOnClickListener(this);
		editBtn.setOnClickListener(this);
		deteleBtn.setOnClickListener(this);
		titleTx = (TextView)findViewById(R.id.titleTextView);
		contentView = (LinearLayout)findViewById(R.id.contentLayoutView);
		//初始化类变量
		initView();
		// setUnwritable and displayData come after initView so they act on the views it creates;
		// the screen therefore always opens read-only.
		setUnwritable();
		displayData();
	}
	/**
	 * 
	 * @description: 初始化控件
	 * @return void
	 */
	protected abstract void initView();
	/**
	 * 
	 * @description:显示控件内容
	 * @return void
	 */
	abstract void displayData();
	/**
	 * 
	 * @description:刷新控件内容和数据
	 * @return void
	 */
	abstract void refreshView();
	/**
	 * 
	 * @description:删除业务详情数据
	 * @return void
	 */
	protected abstract void deleteDetailData();
	/**
	 * 
	 * @description:保存业务详情数据
	 * @return boolean
	 */
	protected abstract boolean saveChangedData();
	/**
	 * 
	 * @description:业务详情不可编辑
	 * @return void
	 */
	protected abstract void setUnwritable();
	/**
	 * 
	 * @description:业务详情可编辑
	 * @return void
	 */
	protected abstract void setWritable();
	/**
	 * 
	 * @description:点击事件方法
	 * @return void
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.editBtn:
			  // The first press switches to editing: the button shows 保存 and the subclass enables
			  // its fields.
			  if (editOrSave == false) {
				  editBtn.setText("保存");
			      editOrSave = true;
			      setWritable();
			  }else{
				// Only a true result from saveChangedData returns the screen to read-only; on
				// false it stays in edit mode so the user can correct the data and save again.
				boolean saved = saveChangedData();
				if(saved == true){
					editBtn.setText("编辑");
					editOrSave = false;
					setUnwritable();
				}
			  }
			break;
		case R.id.deleteBtn:
			 final AlertDialog dialog = new AlertDialog.Builder(this).create();
			 // show() comes before setContentView so the overduetips layout replaces the content
			 // AlertDialog installs when shown; findViewById on the dialog then finds the tip and
			 // the buttons in that layout.
			 dialog.show();
			 dialog.setContentView(R.layout.overduetips);
			 TextView tv = (TextView)dialog.findViewById(R.id.tipsContent);
			 Button commitBTN = (Button)dialog.findViewById(R.id.submmit);
			 Button cancelBTN = (Button)dialog.findViewById(R.id.cancel);
			 tv.setGravity(Gravity.CENTER);
			 tv.setText("确定要删除吗?");
			 commitBTN.setText("确定");
			 commitBTN.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirming deletes the record, closes the dialog and finishes the activity;
					// cancel only closes the dialog.
					deleteDetailData();
					dialog.dismiss();
					finish();
				}
			});
			  cancelBTN.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		  // Back finishes the activity, and the key event is still passed on to the superclass.
		  if (keyCode == KeyEvent.KEYCODE_BACK) {
			  finish();
		   }
		  return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取业务数据
	 * @param businessId_arg  业务ID
	 * @return Params 用于发送请求获取响应数据
	 */
	protected Params initParams(String businessId_arg) {
		// Builds a browse request whose type is browseType from the intent; the bill locator map
		// holds BillID set to the given id, BillNav "0" and an empty BillCode.
		Params params = new Params();
	    params.setType(browseType);
	    HashMap<String, String> billLocate = new HashMap<String, String>();
	    billLocate.put("BillID", businessId_arg);
	    billLocate.put("BillNav", "0");
	    billLocate.put("BillCode", "");
	    params.setBillLocate(billLocate);
		return params;
	}
	
	/**
	 * 向服务器发送请求队列并获取响应数据
	 */
	protected ResponseData sendParamsForResponse(final Params p) {
		// Returns null when sending or parsing throws one of the caught exceptions, so callers
		// must check for null; the exception itself only has its stack trace printed.
		ResponseData responseData = null;
		try {
			String responseMsg = Request.sendRequestAndGetResponseXML(this, p);
			// The reply string is turned into bytes with the platform default charset before the
			// XML parser reads it.
			InputStream inputStream = new ByteArrayInputStream(responseMsg.getBytes());
			responseData = XMLUtils.parseResponseXML(inputStream);
		}catch (SocketTimeoutException e) {
			e.printStackTrace();
		}catch (ConnectException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return responseData;
	}

	/**
	 * 
	 * @description:查数据库填充listview数据
	 * @return ArrayList<String>
	 */
	protected ArrayList<String> selectorNameWithID(String tableName, String columnName, String columnID) {

		// Reads columnName and columnID from every row whose name is not empty (SQL <> '' also
		// drops NULL names) and joins them as name:id. For example, a row with name Pen and id 3
		// gives "Pen:3". Returns an empty list when nothing matches or the database did not open.
		initDB();
		list = new ArrayList<String>();
		if (db != null) {
			c = db.query(tableName, new String[] { columnName,columnID},columnName + "<>?", new String[] { "" }, null, null, null);
			if (c.moveToFirst()) {
				do {
					String name = c.getString(c.getColumnIndex(columnName)).trim();
					String id = c.getString(c.getColumnIndex(columnID)).trim();
					list.add(name+":"+id);
				} while (c.moveToNext());
			}
		}
		closeDB();
		return list;
	}
	/**
	 * 
	 * @description: 获取时间
	 * @return String
	 */
	protected String selectDateAndTime(String title){
		// startActivityForResult returns at once, so the value returned is whatever select_date
		// held before this call. The new pick arrives later in onActivityResult, which posts a
		// refresh, and is read then through getDateAndTime.
		Intent intent = new Intent(this, DateAndTimeSelectActivity.class);
		intent.putExtra("TITLE", title);
		startActivityForResult(intent, REQUESTCODE_TIME);
		return select_date;
	}
	/**
	 * 
	 * @description: 获得时间
	 * @return String
	 */
	protected String getDateAndTime(){
		return select_date;
	}
	/**
	 * 
	 * @description:查数据库填充listview数据
	 * @return ArrayList<String>
	 */
	protected ArrayList<String> queryNameWithID(String tableName, String columnName,String columnID) {
		// Same query and name:id format as the three-argument selectorNameWithID.
		initDB();
		list = new ArrayList<String>();
		if (db != null) {
			c = db.query(tableName, new String[] { columnName,columnID}, columnName + "<>?", new String[] { "" }, null, null, null);
			if (c.moveToFirst()) {
				do {
					String name = c.getString(c.getColumnIndex(columnName)).trim();
					String id = c.getString(c.getColumnIndex(columnID)).trim();
					list.add(name+":"+id);
				} while (c.moveToNext());
			}
		}
		closeDB();
		return list;
	}
	
	/**
	 * 
	 * @description:查询数据库获得过滤条件
	 * @return ArrayList<String>
	 */
	protected ArrayList<String> queryNameWithID(String tableName, String columnName,String kind,String kindID) {
		initDB();
		list = new ArrayList<String>();
		if (db != null) {
			// Filters on the column literally named kind being equal to kindID, and takes the
			// second part of each entry from the column whose name is passed in as kind.
			c = db.query(tableName, new String[] { columnName,kind}, "kind=?", new String[] { kindID}, null, null, null);
			if (c.moveToFirst()) {
				do {
					String name = c.getString(c.getColumnIndex(columnName)).trim();
					String id = c.getString(c.getColumnIndex(kind)).trim();
					list.add(name+":"+id);
				} while (c.moveToNext());
			}
		}
		closeDB();
		return list;
	}
	/**
	 * 
	 * @description:查询数据库获得过滤条件
	 * @return ArrayList<String>
	 */
	protected ArrayList<String> qureyProduct(String tableName) {
		initDB();
		list = new ArrayList<String>();
		if (db != null) {
			// Each product row becomes name:_id:spec:unit, for example "Pen:3:A4:box"; rows with
			// an empty name are skipped.
			c = db.query(tableName, new String[] { "_id","name","spec","unit" }, "name<>?", new String[] {""}, null, null, null);
			if (c.moveToFirst()) {
				do {
					String name = c.getString(c.getColumnIndex("name")).trim();
					String id = c.getString(c.getColumnIndex("_id")).trim();
					String spec = c.getString(c.getColumnIndex("spec")).trim();
					String unit = c.getString(c.getColumnIndex("unit")).trim();
					list.add(name+":"+id+":"+spec+":"+unit);
				} while (c.moveToNext());
			}
		}
		closeDB();
		return list;
	}
	
	/**
	 * 
	 * @description:查询数据库获得所属操作人的id
	 * @return String
	 */
	protected String qureyOperatorID(String tableName,String columnID, String operatorName) {
		initDB();
        String id = null;
		if (db != null) {
			// Every row whose name equals operatorName is read and id is overwritten each time, so
			// with several matches the last row's id is returned. Returns null when none match or
			// the database did not open.
			c = db.query(tableName, new String[] { columnID }, "name=?", new String[] {operatorName}, null, null, null);
			if (c.moveToFirst()) {
				do {
			        id = c.getString(c.getColumnIndex(columnID)).trim();
				} while (c.moveToNext());
			}
		}
		closeDB();
		return id;
	}
	
	
	
	/**
	 * 
	 * @description:查数据库填充listview数据
	 * @param tableName
	 * @param columnName
	 * @return ArrayList<String>
	 */
	protected ArrayList<String> selectorSQL(String tableName,String columnName) {
        initDB(); 
	    list = new ArrayList<String>();  
	    if (db!=null) {  
	        // Only the Name column is selected, and rows whose Name is empty are skipped.
	        String sql = "select [Name] from " + tableName + " where Name<>''";  
	        c = db.rawQuery(sql, null);  
	        if (c.moveToFirst()) {
	            do {  
	                String name = c.getString(c.getColumnIndex(columnName)).trim();  
	                list.add(name);  
	            } while (c.moveToNext());  
	        }  
	    }  
        closeDB();  
	    return list;  
	}

	/**
	 * 
	 * @description:一维数组查询
	 * @return void
	 */
	protected void select_one_dimension_data(ArrayList<String> group, String title, String content){
		// Opens the one-dimension picker with the option list under D1, a title and the current
		// text under TEXTVALUE; the choice comes back through onActivityResult into
		// select_one_dimension_data.
		Intent intent = new Intent(this,Base_OneDimension_Picker.class);
		intent.putExtra("TITLE", title);
		intent.putExtra("TEXTVALUE", content);
		intent.putStringArrayListExtra("D1", group);
		startActivityForResult(intent,REQUESTCODE_OEN_DIMENSION);
	}
	/**
	 * 
	 * @description:一维数组查询
	 * @return void
	 */
	protected void select_one_dimension_data(ArrayList<String> group, String title){
		// Same as the overload above but sends no current text.
		Intent intent = new Intent(this,Base_OneDimension_Picker.class);
		intent.putExtra("TITLE", title);
		intent.putStringArrayListExtra("D1", group);
		startActivityForResult(intent,REQUESTCODE_OEN_DIMENSION);
	}
	/**
	 * 
	 * @description:查询数据库获得一维数据
	 * @return ArrayList<String>
	 */
	protected ArrayList<String> selectorNameWithID(String tableName, String columnName,String columnID,String value) {
		initDB();
		list = new ArrayList<String>();
		if (db != null) {
			// Unlike the three-argument overload, rows are filtered by the column named kind being
			// equal to value, not by a non-empty name.
			c = db.query(tableName, new String[] { columnName,columnID}, "kind=?", new String[] {value}, null, null, null);
			if (c.moveToFirst()) {
				do {
					String name = c.getString(c.getColumnIndex(columnName)).trim();
					String id = c.getString(c.getColumnIndex(columnID)).trim();
					list.add(name+":"+id);
				} while (c.moveToNext());
			}
		}
		closeDB();
		return list;
	}
	/**
	 * 
	 * @description:获得一维data
	 * @return String
	 */
	protected String get_one_dimension_data(){
			// Holds the last one-dimension choice. It is an empty string after the picker returned
			// without RESULTCODE_OEN_DIMENSION, and null before any result.
			return select_one_dimension_data;
	}
	
	/**
	 * True for null or whitespace-only text: "  " gives true, while " a " gives false.
	 */
	protected boolean isEmpty(String str){
		if (str == null || str.trim().equals("")) 
			return true;
		else
			return false;
	}
	
	private void closeDB(){
		 // Closes the cursor and database left by the last query; each is checked first, so a
		 // second call skips whatever is already closed.
		 if (c != null && !c.isClosed()) {
			 c.close(); 
		 }
		 if (db != null && db.isOpen()) {
			db.close();
		 }
	}
	
	private void initDB(){
		if (db!= null && db.isOpen()) {
			// Either branch opens a new readable database through DBHelper and stores it in db.
			db= new DBHelper(this).getReadableDatabase();
		}else{
			db= new DBHelper(this).getReadableDatabase();
		}
	}
	
	  @Override  
      protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
                // A time pick that returns RESULTCODE_TIME stores the DATE extra and posts message
                // 1 so refreshView runs; any other result code clears select_date to an empty
                // string.
                if ( requestCode  == REQUESTCODE_TIME) {  
                        if (resultCode == RESULTCODE_TIME) {  
                        	select_date = data.getStringExtra("DATE");  
            				message = new Message();
            				message.what = 1;
            				mHandler.sendMessage(message);
                        }else{  
                        	select_date = "";  
                        }
                 }  
                if (requestCode == REQUESTCODE_OEN_DIMENSION) {
                	if (resultCode == RESULTCODE_OEN_DIMENSION) {
                		// Same pattern for the one-dimension picker, which reads the DATA extra.
                		select_one_dimension_data = data.getStringExtra("DATA");
                		message = new Message();
        				message.what = 1;
        				mHandler.sendMessage(message);
    				}else{
    					select_one_dimension_data = "";
                    }
				}
                super.onActivityResult(requestCode, resultCode, data);  
        } 
	  
	  /**
		 * handler
		 */
	    Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// mHandler is created with the activity, so message 1 makes refreshView run on the
				// activity's thread after onActivityResult has returned; other message codes are
				// ignored.
				if(msg.what == 1){
					refreshView();
				}			
			}
		};
	}
