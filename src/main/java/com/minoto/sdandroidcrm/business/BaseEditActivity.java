/*
 * Shows one business record from an intent, lets the user switch it between read-only and
 * editable, and saves or deletes it. onCreate works out the browse, update and delete type codes,
 * loads the master and record data from the "OBJECT" extra, and then calls the subclass hooks in a
 * fixed order: initView, setUnwritable, displayData. Picker screens (date, date-and-time,
 * one-dimension list) are started for a result. onActivityResult stores what they return in
 * private fields and posts message 1 to mHandler, which calls refreshView. Helper queries open a
 * fresh readable local database each time and close it before returning.
 */
package com.minoto.sdandroidcrm.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.databases.DBHelper;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.home.OverDeadLineTips;
import com.minoto.sdandroidcrm.home.PayActivity;
import com.minoto.sdandroidcrm.home.TrialEditionTips;
import com.minoto.sdandroidcrm.net.AccessWS;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.schedule.Base_OneDimension_Picker;
import com.minoto.sdandroidcrm.schedule.DateAndTimeSelectActivity;
import com.minoto.sdandroidcrm.schedule.DatePickerActivity;
import com.minoto.sdandroidcrm.utils.EncryptUtils;
import com.minoto.sdandroidcrm.utils.STC;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseEditActivity extends Activity implements OnClickListener 
{
	/*====================================交互使用变量声明区===========================================*/
	protected static Activity instance = null;
	/**
	 * Container and header controls looked up in onCreate from baseedit_layout; subclasses fill
	 * contentLayout in initView.
	 */
	protected LinearLayout contentLayout = null;
	protected Button backBtn = null;
	protected Button editBtn = null;
	protected Button deleteBtn = null; 
	protected TextView titleTV = null; 
	/*===================================全局变量===========================================*/
	protected String businessType = null;
	protected String businessId = null;
	protected String updateType = null;
	protected String deleteType = null;
	protected String browseType = null;

	/**
	 * Set only on the BROWSE path, where Field0 of its master data becomes businessId.
	 */
	protected ResponseData data = null;
	protected String type = null;
	/*===================================业务变量===========================================*/
	protected List<HashMap<String,String>> listRival;
	protected List<HashMap<String,String>> listRole;
	
	protected List<HashMap<String,String>> listRecord;
	protected Map<String,String> masterData;
	protected Map<String,String> mapMaster;
	protected List<HashMap<String,String>> columns;
	
	protected STC stc;
	
	protected Params paramsBase;
	protected ResponseData responseData;
	
	/**
	 * 标明该操作是编辑还是保存
	 * false表示编辑
	 * true表示保存
	 */
	protected boolean editOrSave = false;

	/**
	 * Shared result list that every query helper replaces with a new ArrayList on each call, so a
	 * caller holding an earlier result keeps its own list.
	 */
	protected ArrayList<String> list;
	
	protected final String C_MAIN = "主页";
    protected final String C_CUSTOMER = "客户";
    protected final String C_TASK = "任务";
    protected final String C_SCHEDULE = "日程";
    protected final String C_LATENT = "潜在客户";
    protected final String C_LINKMAN = "联系人";
    protected final String C_LINKRECORD = "联系记录";
    protected final String C_CHANCE = "销售机会";
    protected final String C_CONTRACT = "销售合同";
    protected final String C_GATHERING = "收款单";
    protected final String C_COSTAPPLY = "费用申请";
    protected final String C_CHECKACHIEVEMENT = "业绩查询";
    protected final String C_CONTRACTPROGRESS = "合同进度";
    protected final String C_CHECKCAPITAL = "资金查询";
    protected final String C_INVENTORY = "库存查询";
    protected final String C_COSTCHECK = "费用查询";
    protected final String C_APPROVE = "审批中心";
		
	/**
	 * Cursor and database shared by the query helpers; initDB replaces db and closeDB closes both,
	 * so the helpers must not overlap.
	 */
	private Cursor c;
	private SQLiteDatabase db;
	/*===========================================================================================*/
	
	/*======================================初始化方法区=========================================*/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The no-title feature has to be requested before setContentView, which is why this comes
		// ahead of super.onCreate and the layout.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		stc = new STC();
		//显示界面
		setContentView(R.layout.baseedit_layout);		
		// Kept for the device id that onActivityResult sends to the agent-info lookup after the
		// expiry screen returns.
		tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		//初始化业务类型
		String action = getIntent().getStringExtra("ACTION");
		//先从intent中，得出业务类型
		if(action.equals("BROWSE"))
		{
			// BROWSE takes the record id from the parcelled response and derives all three type
			// codes from businessType. Any ACTION other than BROWSE or MYBROWSE leaves them null.
			businessType = getIntent().getStringExtra("Businesstype");	
			data = getIntent().getParcelableExtra("OBJECT");
			
			businessId = data.getMasterData().get("Field0");
			getInfo(businessType);
		}
		else if(action.equals("MYBROWSE"))
		{
			businessType = getIntent().getStringExtra("Businesstype");
			businessId = getIntent().getStringExtra("Businessid");
			updateType = getIntent().getStringExtra("Updatetype");
			deleteType = getIntent().getStringExtra("deleteType");	
			browseType = getIntent().getStringExtra("Browsetype");
		}
		
		// Both actions read the "OBJECT" extra here, so the launching intent must carry a
		// ResponseData under that key whatever the ACTION is.
		masterData = getMasterData();
    	listRecord = getDisplayRecordData();
    	
		// Kept in a static field; onDestroy clears it only if it still points at this screen.
		instance = this;
		
		
		
		contentLayout = (LinearLayout)findViewById(R.id.contentLayoutView);
		backBtn = (Button)findViewById(R.id.backBtn);
		editBtn = (Button)findViewById(R.id.editBtn);
		deleteBtn = (Button)findViewById(R.id.deleteBtn);
		titleTV = (TextView)findViewById(R.id.titleTextView);
		
		// This activity handles clicks for all three buttons, and onClick tells them apart by view
		// id.
		backBtn.setOnClickListener(this);
		editBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		
		//初始化编辑界面
		initView();
		//设置未编辑的界面
		setUnwritable();
		//显示数据
		displayData();
		
	}
	/**************获取所有业务类型，并根据相应的业务类型，设置相应的houtai*************/
	private void getInfo(String otherType)
	{
		// Maps codes 501 to 510 so that browse keeps the code, update is the code minus 200 and
		// delete is the code minus 100. For example, 507 gives 507, 307 and 407. Any other code
		// leaves the three fields unchanged.
		if(otherType.equals("501"))
		{
			browseType = "501";
			updateType = "301";
			deleteType = "401";
		}
		else if(otherType.equals("502"))
		{
			browseType = "502";
			updateType = "302";
			deleteType = "402";
		}
		else if(otherType.equals("504"))
		{
			browseType = "504";
			updateType = "304";
			deleteType = "404";
		}
		else if(otherType.equals("503"))
		{
			browseType = "503";
			updateType = "303";
			deleteType = "403";
		}
		else if(otherType.equals("505"))
		{
			browseType = "505";
			updateType = "305";
			deleteType = "405";
		}
		else if(otherType.equals("506"))
		{
			browseType = "506";
			updateType = "306";
			deleteType = "406";
		}
		else if(otherType.equals("507"))
		{
			browseType = "507";
			updateType = "307";
			deleteType = "407";
		}
		else if(otherType.equals("508"))
		{
			browseType = "508";
			updateType = "308";
			deleteType = "408";
		}
		else if(otherType.equals("509"))
		{
			browseType = "509";
			updateType = "309";
			deleteType = "409";
		}
		else if(otherType.equals("510"))
		{
			browseType = "510";
			updateType = "310";
			deleteType = "410";
		}		
		
	}
	
	/***************************底部公共操作*********************************************/
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			// Back only finishes; no result is set here, so unless a save has already set
			// RESULT_OK the caller gets the default result.
			case R.id.backBtn:
				finish();
				break;
			case R.id.editBtn:
				/*******判断是否为试用版*******/
				if(((String) GlobalValue.getParams().get("TrialEdition")).equalsIgnoreCase("False"))
				{
					/************判断用户授权是否已过期********/
					if(GlobalValue.getIsOverDue() == 2)
					{
						// An expired licence opens the notice with request code 78;
						// onActivityResult handles code 78 by fetching agent info and opening the
						// payment screen.
						Intent intent = new Intent(this,OverDeadLineTips.class);
			    		startActivityForResult(intent,78);	
					}
					else
					{
			    		// Two-press cycle. The first press switches to save mode and unlocks the
			    		// fields. The second validates through saveChangedData, and only on true
			    		// does it lock the fields again and return to edit mode. On false the
			    		// screen stays in save mode so the user can correct the input.
			    		if(!editOrSave)
						{
							editBtn.setText("保存");
							editOrSave = true;
							setWritable();
							
						}
						else
						{
							if(saveChangedData())
							{
								// The list that opened this screen reloads on RESULT_OK.
								setResult(RESULT_OK);
								editBtn.setText("编辑");
								editOrSave = false;
								setUnwritable();
							}								
						}
					}
				}
				else
				{
					startActivity(new Intent(this,TrialEditionTips.class));
				}  
				
				break;
			case R.id.deleteBtn:
				// The dialog is shown before its window content is replaced, so findViewById can
				// find the views of the overduetips layout.
				final AlertDialog dialog = new AlertDialog.Builder(this).create();
	    			dialog.show();
	    		Window window =dialog.getWindow();
	    			window.setContentView(R.layout.overduetips);
	    		final TextView  tv = (TextView) dialog.findViewById(R.id.tipsContent);
	    		Button commitBTN = (Button) dialog.findViewById(R.id.submmit);
	    		Button cancelBTN = (Button) dialog.findViewById(R.id.cancel);
	    			tv.setGravity(Gravity.CENTER);
	    			tv.setText("确定要删除吗?");
	    			commitBTN.setText("确定");
	    			//确认按钮操作删除操作
	    			commitBTN.setOnClickListener(new android.view.View.OnClickListener(){
						@Override
						public void onClick(View v) {
							
							//初始化请求参数
							paramsBase = null;
							//初始化返回数据
							responseData = null;
							//设置请求参数
							paramsBase = new Params();
							// The delete request carries the delete type code and the record id as
							// BillID in its master data.
							paramsBase.setType(deleteType);
		
							Map<String,String> master = new HashMap<String,String>();
							master.put("BillID", businessId);
							paramsBase.setMasterData(master);
							
							try
							{
								/*****删除数据*******/
								String requestMsg = Request.sendRequestAndGetResponseXML(BaseEditActivity.this, paramsBase);
								responseData = XMLUtils.parseResponseXML(new ByteArrayInputStream(requestMsg.getBytes()));
								
							}
							catch (UnsupportedEncodingException e) 
							{
								e.printStackTrace();
							}
							catch (SocketTimeoutException e) {
	
								e.printStackTrace();
							}catch (ConnectException e) {
	
								e.printStackTrace();
							} catch (IOException e) {
	
							
								e.printStackTrace();
							}catch(XmlPullParserException e)
								{
								e.printStackTrace();
							}
							
							
							// Success means a response was parsed and carries no error message;
							// only then does the caller get RESULT_OK. A network or parse failure
							// leaves responseData null and shows that the delete failed.
							if(responseData != null && responseData.getErrorMSG() == null)
							{
								Toast.makeText(BaseEditActivity.this, "删除成功!", Toast.LENGTH_LONG).show();	
								BaseEditActivity.this.setResult(RESULT_OK);
								
								
								finish();
							}
							else if(responseData != null)
							{
								
								Toast.makeText(BaseEditActivity.this, responseData.getErrorMSG(), Toast.LENGTH_LONG).show();	
							}
							else
							{
								Toast.makeText(BaseEditActivity.this, "删除失败！", Toast.LENGTH_LONG).show();
							}
							// Whatever the outcome, the dialog is dismissed and the screen
							// finishes.
							dialog.dismiss();
							finish();
							
						}
					});
	    			// Cancel only closes the dialog; no request is sent.
	    			cancelBTN.setOnClickListener(new android.view.View.OnClickListener(){
						@Override
						public void onClick(View v) {
							//取消按钮撤销
							dialog.dismiss();
						}
					});
				break;
			default:
				break;
		}			
	}
	/**
	 * 获取编辑后的值；包括验证数据和获取数据
	 * @return 编辑后的数值是否正确
	 */
	protected boolean saveChangedData()
	{
		//验证编辑后的结果，并组装编辑后的数据
		// Validation and collection of the edited values is left to the subclass's getResult.
		return getResult();
	}	
	
	/**
	 * 重写后退键，点击后退返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishing before the default handling means the back key leaves without any save; the
		// super call still runs and its result is returned.
		if(keyCode ==KeyEvent.KEYCODE_BACK)
		{
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 编辑界面需要显示的数据
	 */
	abstract void displayData();
	
	/**
	 * 初始化编辑界面
	 */
	protected abstract void initView();
	
	
	
	/**
	 * 设置界面无法编辑时的界面
	 */
	protected abstract void setUnwritable();
	/**
	 * 设置界面可以编辑时的界面
	 */
	protected abstract void setWritable();
	/**
	 * 设置界面的提交参数
	 */
	protected abstract void initParams(Params p);
	/**
	 * 获取界面展现的数据
	 */
	protected abstract boolean getResult();
	
	/**
	 * 刷新页面UI
	 */
	abstract void refreshView();
	
	/*===================================跳转页面区=================================================*/
	/**
	 * 跳转界面到选择日期页面
	 */
	protected void jumpToSelectDate(int requestcode,String currentDate)
	{
		// The current date is passed as "CurrentDate", and the reply comes back to
		// onActivityResult under the caller's request code. The time handling there applies only
		// to REQUESTCODE_TIME.
		Intent intent = new Intent(this, DateSelectActivity.class);
		intent.putExtra("CurrentDate", currentDate);
		
		this.startActivityForResult(intent, requestcode);
	}
	/**
	 * 通用线性界面
	 * @param cla 要跳转的类
	 * @param requestCode 请求编码
	 * @param currentValue 当前的值
	 */
	protected void intentToSelect(Class<?> cla,int requestCode,String currentValue)
	{
		// The picker class gets the current value under "Current"; what it returns is read by the
		// subclass under the request code it chose.
		Intent intent = new Intent(this, cla);
		intent.putExtra("Current", currentValue);
		
		this.startActivityForResult(intent,requestCode);
	}
	/**
	 * 获取跳转界面选择后返回的日期
	 */
	protected String getSelectDate(Intent data)
	{
		// Reads the "DATE" extra from a picker's result intent; the caller must pass a non-null
		// intent.
		return data.getStringExtra("DATE");
	}
	
	/**
	 * Last date or time returned by a picker, or "" if the last picker was left without a result;
	 * null until the first result.
	 */
	private String select_date;
	
	private String select_one_dimension_data;
	/**  获取Date(Date)
	 * 
	 *@param title(String),time(String)
	 *@return String
	 */
	public String selectDate(String title,String time)
	{
		// startActivityForResult returns at once, so the value returned is the previous selection
		// and not the new one. The new value arrives in onActivityResult, which calls refreshView,
		// where getDate reads it.
		Intent intent = new Intent(this,DatePickerActivity.class);  
		intent.putExtra("TITLE", title);
		intent.putExtra("TIME", time);
		startActivityForResult(intent,REQUESTCODE_TIME);
		
		return select_date;
	}
	/**根据设置的标题 设置跳转 选择时间
	 * 	
	 * 
	 * @param title 设置的标题
	 * @return 返回所选的时间和日期 
	 */
	
	protected String selectDate(String title)
	{
		Intent intent = new Intent(this,DatePickerActivity.class);
		intent.putExtra("TITLE", title);
		
		startActivityForResult(intent,REQUESTCODE_TIME);
		
		return select_date;
	}
	//获取时间
	protected String getDate()
	{
		return select_date;
	}

	/**根据设置的标题 设置跳转 选择时间
	 * 	
	 * 
	 * @param title 设置的标题
	 * @return 返回所选的时间 
	 */
	
	protected String selectDateAndTime(String title)
	{
		// The date-and-time picker shares REQUESTCODE_TIME and select_date with the date picker,
		// so a later pick of either kind overwrites the earlier one.
		Intent intent = new Intent(this,DateAndTimeSelectActivity.class);  
		intent.putExtra("TITLE", title);
		
		startActivityForResult(intent,REQUESTCODE_TIME);
		
		return select_date;
	}
	/**  Date(Date)
	 * 
	 *@param title(String),time(String)
	 *@return String
	 */
	
	public String selectDateAndTime(String title,String time)
	{
		Intent intent = new Intent(this,DateAndTimeSelectActivity.class);  
		intent.putExtra("TITLE", title);
		intent.putExtra("TIME", time);
		startActivityForResult(intent,REQUESTCODE_TIME);
		
		return select_date;
	}
	
	//获取时间
	protected String getDateAndTime()
	{
		return select_date;
	}
	//找相应ID的name 公共方法
	protected ArrayList<String> queryNameWithID(String tableName,String columnname ,String nemecolumn,String key,String keyvalue)
	{
		
		//初始化数据库
		initDB();
		
		// Each row becomes "id:name" with both parts trimmed. For example, id " 12 " and name
		// "Sales" give "12:Sales". Only rows whose key column equals keyvalue are returned.
		list = new ArrayList<String>();
		//查询数据
		
		if(db != null)
		{
			
			c = db.query(tableName,new String[]{columnname,nemecolumn},key+"=?",new String[]{keyvalue}, null, null, null);
			
			if(c.moveToFirst())
			{
				do 
				{
					String id = c.getString(c.getColumnIndex(columnname)).trim();
					String name = c.getString(c.getColumnIndex(nemecolumn)).trim();
					list.add(id+":"+name);
				}
				
				while (c.moveToNext());
			}
		}
		
		//查询后关闭数据库
		
		closeDB();
		return list;
	}
	
	
	//找相应ID的name 公共方法
		protected ArrayList<String> queryNameWithID(String tableName,String columnname ,String nemecolumn)
		{
			
			//初始化数据库
			initDB();
			
			list = new ArrayList<String>();
			//查询数据
			
			if(db != null)
			{
				
				// Keeps rows whose id column is not the empty string. A row whose id or name is
				// NULL would make trim fail, so the table is expected to hold values there.
				c = db.query(tableName,new String[]{columnname,nemecolumn},columnname+"<>?",new String[]{""}, null, null, null);
				
				if(c.moveToFirst())
				{
					do 
					{
						String id = c.getString(c.getColumnIndex(columnname)).trim();
						String name = c.getString(c.getColumnIndex(nemecolumn)).trim();
						list.add(id+":"+name);
					}
					
					while (c.moveToNext());
				}
			}
			
			//查询后关闭数据库
			
			closeDB();
			return list;
		}
	
		//找业务相应ID的name 公共方法
				protected ArrayList<String> queryNameWithID(String tableName,String columnname ,String nemecolumn,String type)
				{
					
					//初始化数据库
					initDB();
					
					list = new ArrayList<String>();
					//查询数据
					
					if(db != null)
					{
						
						// Filters on a column named kind, so the table must have one; the type
						// argument is matched against it.
						c = db.query(tableName,new String[]{columnname,nemecolumn},"kind=?",new String[]{type}, null, null, null);
						
						if(c.moveToFirst())
						{
							do 
							{
								String id = c.getString(c.getColumnIndex(columnname)).trim();
								String name = c.getString(c.getColumnIndex(nemecolumn)).trim();
								list.add(id+":"+name);
							}
							
							while (c.moveToNext());
						}
					}
					
					//查询后关闭数据库
					
					closeDB();
					return list;
				}
		//传值到一维选择界面，并带上当前值
		protected void select_one_dimension_data(ArrayList<String> list,String TITLE,String textvalue)
		{
			// The list goes to the picker under "D1" and the current text under "TEXTVALUE". The
			// chosen entry returns through onActivityResult as select_one_dimension_data.
			Intent intent = new Intent(this, Base_OneDimension_Picker.class);
			
			intent.putExtra("TITLE", TITLE);
			intent.putExtra("TEXTVALUE", textvalue);
			intent.putStringArrayListExtra("D1",list );
			
			
			startActivityForResult(intent, REQUESTCODE_OEN_DIMENSION);
		}
		
		//根据名称查找相应的id 公共方法
		protected String qureyOperatorID(String Tablename,String columnname ,String name)
				{
					
					//初始化数据库
					initDB();
					String id = null;
					
					//查询数据
					
					if(db != null)
					{
						
						// Looks up by the column name; with several matching rows the loop keeps
						// the id of the last one, and with none it returns null.
						c = db.query(Tablename,new String[]{columnname},"name=?",new String[]{name}, null, null, null);
						
						if(c.moveToFirst())
						{
							do 
							{
								 id = c.getString(c.getColumnIndex(columnname)).trim();
								
							}
							
							while (c.moveToNext());
						}
					}
					
					//查询后关闭数据库
					
					closeDB();
					return id;
				}
		
		
		//SQL查询
		
		protected ArrayList<String> selectorSQL(String Tablename,String columnname) 
		{
			//初始化数据库
			
			initDB();
			String sql;
			
			list = new ArrayList<String>();
			
			if(db !=null)
			{
				 // Only [Name] is selected, so columnname must name that column for getColumnIndex
				 // to find it. Rows whose Name is the empty string are excluded.
				 sql = "select [Name] from "+Tablename+" where Name<>''";
				
				c = db.rawQuery(sql, null);
				while(c.moveToNext())
				{
					
					String columnvalues = c.getString(c.getColumnIndex(columnname)).trim();
					list.add(columnvalues);
				}
				
			}
			//查询后关闭数据库
			closeDB();
			
			return list;
			
		}
	
	//传值到一维选择界面
	protected void select_one_dimension_data(ArrayList<String> list,String TITLE)
	{
		
		Intent intent = new Intent(this, Base_OneDimension_Picker.class);
		
		intent.putExtra("TITLE", TITLE);
		intent.putStringArrayListExtra("D1",list );
		
		
		startActivityForResult(intent, REQUESTCODE_OEN_DIMENSION);
		
	}
	
	protected String get_one_dimension_data()
	{
		// Holds the last list pick, or "" if the last one-dimension picker returned another result
		// code.
		return select_one_dimension_data;
	}
	
	protected boolean isEmpty(String str)
	{
		// Returns true for null, empty or whitespace-only strings; for example, "  " gives true.
		return (str == null || str.trim().equals("")) ? true : false ;
	}
	//关闭数据库
	
	private void closeDB()
	{
		// The cursor is closed before the database that produced it; both checks allow calls when
		// nothing is open.
		if(c!=null && !c.isClosed())
			c.close();
		if(db != null && db.isOpen())
			db.close();
	}

	//每次都打开一个新的只读数据库
	private void initDB()
	{
		 // Both branches open a new readable database, so a handle that is still open is replaced
		 // without being closed here.
		 if (db != null && db.isOpen()) {
			db = new DBHelper(this).getReadableDatabase();
		} else {
			db = new DBHelper(this).getReadableDatabase();
		}
	}
	
	
	
	protected void shortToastTip(String context)
		{
			Toast.makeText(BaseEditActivity.this,context,Toast.LENGTH_SHORT).show();
	    }
		    
	protected void longToastTip(String context)
	{
		Toast.makeText(BaseEditActivity.this,context,Toast.LENGTH_LONG).show();
	}
	
    /**************************************业务方法区*****************************************************/
    
    /***************获取记录列表***********/
    protected List<HashMap<String,String>> getDisplayRecordData()
    {
    	// Reads the parcelled ResponseData again from the intent on each call instead of using the
    	// data field, so it works on both ACTION paths.
    	return ((ResponseData) getIntent().getParcelableExtra("OBJECT")).getRecord();
    }
    
    
    /**************************************获取主表数据*****************************/
    protected HashMap<String,String> getMasterData()
    {
    	ResponseData data = (ResponseData) getIntent().getParcelableExtra("OBJECT");
		// The cast assumes the parcelled master data is a HashMap.
		return (HashMap<String, String>) data.getMasterData();
    }
    
    protected void getColumns()
    {
    	ResponseData data = (ResponseData) getIntent().getParcelableExtra("OBJECT");
    	// Fills the columns field as a side effect; nothing in onCreate calls this, so a subclass
    	// must call it before using columns.
    	columns = data.getColumns();
    }
    
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
		{  
		if(resultCode == RESULT_OK && requestCode == 78)
		{
			// After the expiry screen returns RESULT_OK, agent info is fetched on a background
			// thread behind a progress dialog. The thread then opens the payment screen.
			pd = ProgressDialog.show(this,"请稍等!","正在获取运营商信息!");
			pd.setCancelable(true);
			new Thread()
			{
				@Override
				public void run() {
					super.run();
					String agentinfo = null;
					
					try {
						agentinfo = AccessWS.getAgentInfo("SMCRM", tm.getDeviceId());
					} catch (IOException e) {
						e.printStackTrace();
						// Message 0 goes to handler, which only dismisses the progress dialog.
						// After an exception it is sent twice, and dismissing twice is harmless.
						handler.sendEmptyMessage(0);
					} catch (XmlPullParserException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
					handler.sendEmptyMessage(0);
									
					Intent intent = new Intent(BaseEditActivity.this,PayActivity.class);
					try {
						// The stored VerifyCode preference is decoded and passed as AuthorCode; if
						// decoding fails, the extra is left out. If the lookup failed, agentinfo
						// stays null.
						intent.putExtra("AuthorCode", EncryptUtils.decode(getSharedPreferences("LoginPrefreferences", Context.MODE_PRIVATE).getString("VerifyCode", "")));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					intent.putExtra("AgentInfo",agentinfo);
					startActivity(intent);
				}
			}.start();
		}
		if(requestCode == REQUESTCODE_TIME)
			{
			
			if(resultCode == RESULTCODE_TIME)
			{
				// Stores the picked date, then posts message 1 so refreshView runs on the main
				// thread.
				select_date = data.getStringExtra("DATE");
				message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
			else
				select_date = "";
		}
		
		//返回一维选择界面
		
		if(requestCode == REQUESTCODE_OEN_DIMENSION)
		{
			if(resultCode == RESULTCODE_OEN_DIMENSION)
			{
				// Result 21 stores the pick and refreshes. Result 210 first goes through the else
				// branch, which sets "", and then the next check overwrites it with DATA and posts
				// message 2.
				select_one_dimension_data = data.getStringExtra("DATA");
						
				message = new Message();
						
				message.what = 1;
				mHandler.sendMessage(message);
				
			}
			
			else
				select_one_dimension_data = "";
		
			
			if(resultCode == RESULTCODE_ONE_MODULE_SWITCH)
			{
				select_one_dimension_data = data.getStringExtra("DATA");
						
				message = new Message();
						
				message.what = 2;
				mHandler.sendMessage(message);
			}		}
		
	    // The super call runs after the local handling for every request code, including codes
	    // subclasses use for their own pickers.
	    super.onActivityResult(requestCode, resultCode, data);
	    		
	}
	
	private Message message;
	/**
	 * Request codes this class uses for its pickers and the result codes it expects back;
	 * subclasses should choose other request codes to avoid clashing.
	 */
	private final int REQUESTCODE_TIME = 10;
	private final int REQUESTCODE_OEN_DIMENSION = 11;
	private final int RESULTCODE_TIME = 20;
	private final int RESULTCODE_OEN_DIMENSION = 21;
	private final int RESULTCODE_ONE_MODULE_SWITCH = 210;
	private TelephonyManager tm;
	private ProgressDialog pd;
	
	
	
	/**
	 * Created on the main thread with the activity, so refreshView runs there. Only what value 1
	 * is handled, so message 2 from the module-switch result triggers nothing here.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what)
			{
			case 1:
				refreshView();
				break;
			}
		};
    };
		
		/**
		 * Dismisses the progress dialog whatever message arrives; pd may be null if code 78 has
		 * not been handled yet.
		 */
		Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				if(pd!=null)
					pd.dismiss();
			}
		};

	@Override
	protected void onDestroy() {
		// The comparison keeps a newer screen that has already replaced the static reference from
		// being cleared by an older one being destroyed.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
