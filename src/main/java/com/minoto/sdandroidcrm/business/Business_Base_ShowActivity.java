/*
 * Shows the bills of one business type in a two-part table and lets the user search, pick a saved
 * view, add a record or open one. onCreate reads the business name, type, request type and a first
 * ResponseData from the launching Intent. It then picks the per-type codes and column titles, and
 * wires both list views of the table to adapters built over the same itemList. Searches and
 * returns from add or browse screens send a BillRequest through requestData, refill dataList and
 * itemList in place, and signal the handler with arg1 99. A chosen view comes back through
 * onActivityResult and signals arg1 3, while queryData and loadDetail hand their work to QueryTask
 * and DetailThread behind a progress dialog.
 */
package com.minoto.sdandroidcrm.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.adapter.BillListAdapter;
import com.minoto.sdandroidcrm.databases.DatabaseHelper;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.net.NetworkClient;
import com.minoto.sdandroidcrm.schedule.Base_OneDimension_Picker;
import com.minoto.sdandroidcrm.schedule.ClientAddActivity;
import com.minoto.sdandroidcrm.schedule.ContactAddActivity;
import com.minoto.sdandroidcrm.schedule.ContactRecordAddActivity;
import com.minoto.sdandroidcrm.schedule.ContractAddActivity;
import com.minoto.sdandroidcrm.schedule.FillingCostAddActivity;
import com.minoto.sdandroidcrm.schedule.OpportunityAddActivity;
import com.minoto.sdandroidcrm.schedule.ProspectsAddActivity;
import com.minoto.sdandroidcrm.schedule.ReceiptAddActivity;
import com.minoto.sdandroidcrm.schedule.ScheduleAddAcitivity;
import com.minoto.sdandroidcrm.schedule.TaskAddActivity;
import com.minoto.sdandroidcrm.util.ScreenUtil;
import com.minoto.sdandroidcrm.util.XmlResponseParser;
import com.minoto.sdandroidcrm.widget.SDListView;
import com.minoto.sdandroidcrm.widget.SDTableView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class Business_Base_ShowActivity extends Activity  implements View.OnClickListener{
	/**
	 * Static reference set in onCreate; onDestroy clears it only while it still points to this
	 * activity, so a destroyed older instance cannot clear a newer one.
	 */
	private static Activity instance;
	/**
	 * Shared by the add screens and the browse screen, so a return from either with RESULT_OK or
	 * 300 reloads the list in onActivityResult.
	 */
	private final int REQUEST_CODE = 555; 
	//控件定义
	private SDTableView tableView;      //table
	SDListView listView1=null,listView2=null;
	private Button backButton;          //返回按钮
	private Button newButton;			//新建按钮
	private Button searchButton;		//查询按钮
	private Button chooseViewButton;	//选择视图按钮
	TextView hintText;					//提示信息控件
	private TextView titleText;
	private EditText searchEditText;	//查询输入框
	/**
	 * defaultWidth only seeds columnWidth, which onCreate overwrites with 1 dip in pixels;
	 * maxWidth 200 is the width given to every data column.
	 */
	final int defaultWidth =100;        
	private int columnWidth = defaultWidth;
	private final int maxWidth = 200;	
	private String businessName = null;
	String businessType = null;//获取上个界面传递的业务类型
	private String billType =null,deleteType=null,updateType=null,browseType=null,viewCode=null;//单据的Type,Update,delete值
	private ResponseData responseData = null;//网络数据返回结果
	ProgressDialog progressDialog;
	private com.minoto.sdandroidcrm.domain.BillRequest requestData ;
	/**
	 * Read once when the activity object is built; userIdText below is its string form, sent with
	 * every request.
	 */
	int userId = com.minoto.sdandroidcrm.config.AddressStore.getUserId();//用户ID
	int pageIndex=1;                   //页码
	int initialUserId= userId;
	/**
	 * Starts empty; a search sets it to "1", and queryData sends whatever value it holds.
	 */
	String queryFlag="";                //web service 需要的参数
	String userIdText=userId+"";       //web service 需要的参数
	int itemCount=0;
	List pendingList = new ArrayList();
	private List cachedList = new ArrayList();
	
	/**
	 * Taken from the incoming ResponseData; rows of itemList are HashMaps keyed "Field0", "Field1"
	 * and so on, and openBrowse reads Field0 as the bill id.
	 */
	List dataList,itemList;
	private BillAdapter itemAdapter;				
	protected BillListAdapter listAdapter;		
	
	//视图列表和数据库相关声明
    private SQLiteDatabase database;
    private Cursor cursor;
    protected ArrayList viewList;
	//默认视图标题
    protected final String homeTitle = "主页";
    protected final String customerTitle = "客户";
    protected final String scheduleTitle = "日程";
    protected final String prospectsTitle ="潜在客户";
    protected final String contactTitle ="联系人";
    protected final String contactRecordTitle="联系记录";
    protected final String opportunityTitle = "机会";
    protected final String contractTitle = "合同";
   	protected final String receiptTitle = "收款";
   	protected final String fillingCostTitle = "费用申请";
    protected final String performanceQueryTitle = "业绩查询";
    protected final String contractProgressTitle = "合同进度";
    protected final String fundQueryTitle = "资金查询";
    protected final String inventoryQueryTitle = "库存查询";
    protected final String expenseQueryTitle = "费用查询";
    protected final String approvalCenterTitle = "审批中心";
    
    /**
     * 11 marks a launch of the view picker; only a picker result of 21 keeps the choice.
     */
    private final int viewRequestCode=11, viewResultCode=21;				//视图的请求码
    /**
     * selectedView holds a "name:code" string from queryViewNames, and the search sends the part
     * after the last colon as ViewID.
     */
    private String selectedView="",keyword="";									//选中的视图和查询条件
	//加载默认数据库中视图列表
	private ArrayList queryViewNames(String tableName,String columnName,String codeName,String kendString){
		if(database!=null && database.isOpen()){
			var baseDatabase=new DatabaseHelper(Business_Base_ShowActivity.this);
			database=baseDatabase.getReadableDatabase();
		}else{
			var baseDatabase=new DatabaseHelper(Business_Base_ShowActivity.this);
			database=baseDatabase.getReadableDatabase();
		}
		// A new list on each call; it stays empty when no row matches.
		viewList=new ArrayList();
		if(database!=null){
			cursor=database.query(tableName, new String[]{columnName,codeName}, "kind=?",new String[]{kendString} , null, null, null);
			if(cursor.moveToFirst()){
				do{
					var viewName=cursor.getString(cursor.getColumnIndex(columnName));
					var code=cursor.getString(cursor.getColumnIndex(codeName));
					viewList.add(viewName+":"+code);
				}while(cursor.moveToNext());
			}
		}
		if(cursor!=null && !cursor.isClosed()) cursor.close();
		if(database!=null && database.isOpen()) database.close();
		return viewList;
	}
	//发送网络请求数据，并返回响应数据
	private ResponseData requestData(com.minoto.sdandroidcrm.domain.BillRequest request) {
		ResponseData responseData = null;
		try {
			String str = NetworkClient.sendRequest(this,request);
			// getBytes() with no argument encodes the reply in the platform default charset before
			// parsing.
			responseData = XmlResponseParser.parse(new ByteArrayInputStream(str.getBytes()));
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (ConnectException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return responseData;
	}
	
	public final void showToast(String message){
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
	/**
	 * Fetches the full bill for the row at clickIndex using the browse type, its Field0 as BillID,
	 * BillNav "0" and an empty BillCode. It then opens targetActivity with the result under
	 * "OBJECT" plus the type codes and id that screen reads. The fetch runs on the calling thread,
	 * and a failed fetch passes null as OBJECT.
	 */
	public final void openBrowse(Class <?> targetActivity,int clickIndex){
		String selectId = (String) ((HashMap) itemList.get(clickIndex)).get("Field0");
		com.minoto.sdandroidcrm.domain.BillRequest request = new com.minoto.sdandroidcrm.domain.BillRequest();
    	request.setType(browseType);
    	HashMap<String, String> param = new HashMap<String, String>();
    	param.put("BillID",selectId);
    	param.put("BillNav", "0");
    	param.put("BillCode", "");
    	request.setParams(param);
    	ResponseData responseData = requestData(request);
		Intent intent = new Intent(Business_Base_ShowActivity.this , targetActivity);      // 加入逻辑判断。必须用getIntent取出
		intent.putExtra("ACTION", "MYBROWSE");
		intent.putExtra("Businessname", businessName);                      //必须有
		intent.putExtra("Businesstype", businessType);                      //必须有
		intent.putExtra("Updatetype", updateType);					    	//必须有
		intent.putExtra("deleteType", deleteType);						//必须有
		intent.putExtra("Browsetype", browseType);							//必须有
		intent.putExtra("Businessid", (String) ((HashMap) itemList.get(clickIndex)).get("Field0"));	//必须有
		intent.putExtra("OBJECT", responseData);							//必须有
		// Returning under REQUEST_CODE lets a change made in the browse screen trigger the reload
		// in onActivityResult.
		startActivityForResult(intent, REQUEST_CODE);
	}
	/**
	 * Shows a cancelable dialog, then hands this activity and the row index to DetailThread.
	 */
	public final void loadDetail(int clickIndex)
	{
		 if (getIntent()!=null)
		    {
		progressDialog = ProgressDialog.show(this, "请稍候",
				"正在获取相关详细信息");
		progressDialog.setCancelable(true);
        new DetailThread(this,clickIndex).start();
		    }
	}
	
	/**
	 * Passes the business name and type to the add screen; types 501 and 502 get VALUE "1", and
	 * all other types get "2". businessType must be non-null here, or equals throws.
	 */
	private void openAddActivity(Class <?> targetActivity){
		Intent intent = new Intent(Business_Base_ShowActivity.this , targetActivity);	// 加入逻辑判断。必须用getIntent取出
		intent.putExtra("Businessname", businessName);						//必须有
		intent.putExtra("Businesstype", businessType);						//必须有
		if (businessType.equals("501") || businessType.equals("502"))
		{
			intent.putExtra("VALUE", "1");
		}
		else{
			intent.putExtra("VALUE", "2");
		}
		startActivityForResult(intent, REQUEST_CODE);
	}
	/**
	 * Sizes each list to count × rowHeight plus count × divider height, e.g. 5 rows of 40 px with
	 * 1 px dividers gives 205 px, so each list is tall enough for all its rows. The fixed list
	 * also takes columnWidth as its width.
	 */
	private void resizeTables(){
		tableView.getFixedListView().setLayoutParams(new LinearLayout.LayoutParams(
				columnWidth, listView1.getCount() * rowHeight +
				listView1.getCount()*listView1.getDividerHeight()));
		tableView.getDataListView().setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, 
				listView2.getCount() * rowHeight + listView2.getCount()*listView2.getDividerHeight())); 
	}
	/**
	 * Both adapters are notified first, then the lists are resized, because their heights come
	 * from the new row counts.
	 */
	public final void refreshAdapters() {
		listAdapter.notifyDataSetChanged();
		itemAdapter.notifyDataSetChanged();
		resizeTables();
	}
	//网络查询数据
	public final void queryData() {
		if(requestData==null) {
			requestData = new com.minoto.sdandroidcrm.domain.BillRequest();
			requestData.setType(billType);
			}
		requestData.setQueryFlag(queryFlag);
		requestData.setUserId(userIdText);
		if(requestData != null){
			if(progressDialog == null){
				progressDialog = ProgressDialog.show(Business_Base_ShowActivity.this,"请稍候", "正在获取网络数据，请稍等..",true, true);
			}else{
				progressDialog.show();
			}
			//传递参数，并返回结果集
			new QueryTask(this).execute(requestData);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK || resultCode == 300) {
			//重新刷新数据
			switch(requestCode){
			case REQUEST_CODE :
				if(progressDialog !=null){
					Log.i("progressDialog----->", "is null");
					progressDialog.dismiss();
					progressDialog = null;
				}
				progressDialog = ProgressDialog.show(Business_Base_ShowActivity.this,"请稍候", "更新数据，请稍候...");
				progressDialog.setCancelable(true);
				requestData = new com.minoto.sdandroidcrm.domain.BillRequest();
				requestData.setType(billType);
				requestData.setQueryFlag("1");
			    userIdText=userId+"";
				requestData.setUserId(userIdText);
				ResponseData responseData = requestData(requestData);
				if(responseData == null || responseData.getErrorMessage() != null){
					progressDialog.dismiss();
					Toast.makeText(this, responseData == null ? "获取网络数据失败" : responseData.getErrorMessage(), Toast.LENGTH_SHORT).show();
				}else{
					// The adapters were built with these same list objects, so the lists are
					// cleared and refilled rather than replaced.
					dataList.clear();
					dataList.addAll(responseData.getDataList());
					itemList.clear();
					itemList.addAll(responseData.getItemList());
					// arg1 99 is the same signal the search path sends after refilling the lists.
					Message msg = handler.obtainMessage();
					msg.arg1 = 99;
					handler.sendMessage(msg);
				}
				break;
			default : 
			}
		}
		// Checked apart from the first branch, because the picker's codes 11 and 21 fall outside
		// it. A cancel or any other result clears selectedView, so a later search cannot send an
		// old view.
		if (requestCode == viewRequestCode) {
			if (resultCode == viewResultCode) {
				selectedView = data.getStringExtra("DATA");
				var msg = handler.obtainMessage();
				msg.arg1 = 3;
				handler.sendMessage(msg);
			} else {
				selectedView = "";
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn: finish();break;
		//跳方法界面
		case R.id.chooseBtn:
			Intent temp=new Intent(this,Business_Select_TojumpActivity.class);
			temp.putExtra("Businesstype", businessType);
			startActivity(temp);
			break;
		//选择视图按钮
		case R.id.chooseViewBtn:
			// This local list, built from L_ListView rows whose kind matches the current type's
			// viewCode, is handed to the picker as its single column.
			var viewList=queryViewNames("L_ListView", "name", "code", viewCode);
			Intent viewIntent = new Intent(Business_Base_ShowActivity.this , Base_OneDimension_Picker.class);
			viewIntent.putExtra("TITLE", "视图");
			viewIntent.putStringArrayListExtra("D1", viewList);
	    	startActivityForResult(viewIntent, viewRequestCode);
			break;
		case R.id.newBtn:
			// Each listed type opens its own add screen; any other type does nothing.
			if(businessType.equals("501")){
		    	openAddActivity(ScheduleAddAcitivity.class);
			}else if(businessType.equals("502")){
		    	openAddActivity(TaskAddActivity.class);
			}else if(businessType.equals("504")){
		    	openAddActivity(ClientAddActivity.class);
			}else if(businessType.equals("503")){
		    	openAddActivity(ProspectsAddActivity.class);
			}else if(businessType.equals("507")){
		    	openAddActivity(OpportunityAddActivity.class);
			}else if(businessType.equals("509")){
		    	openAddActivity(ReceiptAddActivity.class);
			}else if(businessType.equals("508")){
		    	openAddActivity(ContractAddActivity.class);
			}else if(businessType.equals("505")){
		    	openAddActivity(ContactAddActivity.class);
			}else if(businessType.equals("506")){
		    	openAddActivity(ContactRecordAddActivity.class);
			}else if(businessType.equals("510")){
		    	openAddActivity(FillingCostAddActivity.class);
			}
			break;
		case R.id.searchBtn:
			keyword=searchEditText.getText().toString().trim();
			String xtxt = selectedView,ytext=keyword;
			boolean flag = true;
			// A search needs at least a view or a keyword; with both empty it only shows a toast.
			if((keyword == null || keyword.equals("")) && (selectedView == null || selectedView.equals("")))
			{
				showToast("视图与关键字不能全为空！");
				flag = false;
			}
 
			if(flag){
				queryFlag="1";
				userIdText=""+userId;
		    	com.minoto.sdandroidcrm.domain.BillRequest request = new com.minoto.sdandroidcrm.domain.BillRequest();
		    	request.setType(billType);
				List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				// Takes the text after the last colon, e.g. "All:7" gives "7". With no colon,
				// lastIndexOf returns -1 and the whole string is used; an empty selectedView adds
				// no ViewID.
				if ( !selectedView.substring(selectedView.lastIndexOf(":")+1, selectedView.length()).trim().equals("") && selectedView.substring(selectedView.lastIndexOf(":")+1, selectedView.length()).trim()!= null)
				{
					HashMap<String, String> viewItemParameter= new HashMap<String, String>();
					viewItemParameter.put("FieldName", "ViewID");
					viewItemParameter.put("Condition", "");
					viewItemParameter.put("Value", selectedView.substring(selectedView.lastIndexOf(":")+1, selectedView.length()));
					list.add(viewItemParameter);
				}
				if (keyword.trim()!= null && !keyword.trim().equals(""))
				{
					HashMap<String, String> keyParameter= new HashMap<String, String>();
					keyParameter.put("FieldName", "Filter");
					keyParameter.put("Condition", "");
					keyParameter.put("Value", keyword);
					list.add(keyParameter);
				}
				// The conditions hold ViewID first, then Filter, each only when its value is
				// non-empty.
				request.setConditions(list);
				request.setQueryFlag(queryFlag);
				request.setUserId(userIdText);
				// Runs on the calling thread; on a null reply or an error message only a toast
				// shows, and the lists stay as they were.
				ResponseData responseData = requestData(request);
				if(responseData == null)
				{
					showToast("获取网络数据失败");
				}else if(responseData.getErrorMessage() != null)
				{
					showToast(responseData.getErrorMessage());
				}else
				{
					// cachedList is emptied together with the displayed lists on each successful
					// search.
					if(cachedList != null){
						cachedList.clear();
					}
					if(dataList != null){
						dataList.clear();
					}
					dataList.addAll(responseData.getDataList());
					if(itemList != null){
						itemList.clear();
					}
					itemList.addAll(responseData.getItemList());
					Message msg = handler.obtainMessage();
					msg.arg1 = 99;
					handler.sendMessage(msg);
				}
			}
			break;
		}
	}
	/**
	 * Returns the "name:code" string last chosen in the picker, or "" when none was kept.
	 */
	public final String getSelectedView() {
		Log.i("viewName4----->", ""+selectedView);
		return selectedView;
	}
	/**
	 * Set in onCreate from scaleHeight(30); resizeTables and BillListAdapter depend on it, so it
	 * must be set before either is used.
	 */
	private int rowHeight = 0;
	private int[] columnTypes;
	/**
	 * Receives arg1 99 after the lists are refilled and arg1 3 after a view is chosen.
	 */
	Handler handler = new ResponseHandler(this);
	private String[] columnTitles;
	private String[] columnFields;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baseshowlist_layout2);
		
		//控件的获得
		tableView = (SDTableView) this.findViewById(R.id.table);
		backButton = (Button) findViewById(R.id.backBtn);
		newButton =(Button) findViewById(R.id.newBtn);
		chooseViewButton = (Button) findViewById(R.id.chooseViewBtn);
		searchButton = (Button) findViewById(R.id.searchBtn);
		searchEditText = (EditText) findViewById(R.id.keyEditText);
		hintText= (TextView) findViewById(R.id.textView111);
		titleText=(TextView) findViewById(R.id.titleTextView);
		instance = this;
		

		
		//获取参数信息
		Intent intent = getIntent();
		businessName = intent.getStringExtra("Businessname");
		businessType = intent.getStringExtra("Businesstype");
		billType = intent.getStringExtra("Type");
		responseData = (ResponseData) intent.getParcelableExtra("DATA");
		
		keyword=intent.getStringExtra("keyName");
		if(keyword!=null && !keyword.equals("")){
			searchEditText.setText(keyword);
		}
		

		dataList = responseData.getDataList();
		itemList = responseData.getItemList();
		System.out.println(dataList);
		System.out.println(itemList);
		
		//为事件添加监听器
		backButton.setOnClickListener(this);
		newButton.setOnClickListener(this);
		chooseViewButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		
		// Each type sets its browse, update and delete request codes, the kind used to load saved
		// views, and 3 or 4 column titles with matching fields Field1…FieldN and types 0…N-1.
		if (businessType.equals("501")) {
			browseType = "501";
			updateType = "301";
			deleteType = "401";
			viewCode = "10107";
			String[] titles = new String[] { "开始时间", "结束时间", "主题" };
			columnTitles = titles;
			String[] cFieldsStrings = new String[]{"Field1","Field2","Field3"};
			columnFields = cFieldsStrings;
			int[] cTypesInts = new int[]{0,1,2};
			columnTypes = cTypesInts;
		} else if (businessType.equals("502")) {
			browseType = "502";
			updateType = "302";
			deleteType = "402";
			viewCode = "10108";
			String[] titles = new String[] { "状态", "到期时间", "主题" };
			columnTitles = titles;
			String[] cFieldsStrings = new String[]{"Field1","Field2","Field3"};
			columnFields = cFieldsStrings;
			int[] cTypesInts = new int[]{0,1,2};
			columnTypes = cTypesInts;
		} else if (businessType.equals("504")) {
			browseType = "504";
			updateType = "304";
			deleteType = "404";
			viewCode = "10001";
			String[] titles = new String[] { "客户名称", "类型", "电话" };
			columnTitles = titles;
			String[] cFieldsStrings = new String[]{"Field1","Field2","Field3"};
			columnFields = cFieldsStrings;
			int[] cTypesInts = new int[]{0,1,2};
			columnTypes = cTypesInts;
		} else if (businessType.equals("503")) {
			browseType = "503";
			updateType = "303";
			deleteType = "403";
			viewCode = "10002";
			String[] titles = new String[] { "姓名", "公司", "电话" };
			columnTitles = titles;
			String[] cFieldsStrings = new String[]{"Field1","Field2","Field3"};
			columnFields = cFieldsStrings;
			int[] cTypesInts = new int[]{0,1,2};
			columnTypes = cTypesInts;
		} else if (businessType.equals("505")) {
			browseType = "505";
			updateType = "305";
			deleteType = "405";
			viewCode = "10008";
			String[] titles = new String[] { "姓名", "客户名称", "电话" };
			columnTitles = titles;
			String[] cFieldsStrings = new String[]{"Field1","Field2","Field3"};
			columnFields = cFieldsStrings;
			int[] cTypesInts = new int[]{0,1,2};
			columnTypes = cTypesInts;
		} else if (businessType.equals("506")) {
			browseType = "506";
			updateType = "306";
			deleteType = "406";
			viewCode = "10109";
			String[] titles = new String[] { "主题", "日期", "客户" ,"联系人"};
			columnTitles = titles;
			String[] cFieldsStrings = new String[]{"Field1","Field2","Field3","Field4"};
			columnFields = cFieldsStrings;
			int[] cTypesInts = new int[]{0,1,2,3};
			columnTypes = cTypesInts;
		} else if (businessType.equals("507")) {
			browseType = "507";
			updateType = "307";
			deleteType = "407";
			viewCode = "10101";
			String[] titles = new String[] { "主题", "客户名称", "结束日期" };
			columnTitles = titles;
			String[] cFieldsStrings = new String[]{"Field1","Field2","Field3"};
			columnFields = cFieldsStrings;
			int[] cTypesInts = new int[]{0,1,2};
			columnTypes = cTypesInts;
		} else if (businessType.equals("508")) {
			browseType = "508";
			updateType = "308";
			deleteType = "408";
			viewCode = "10104";
			String[] titles = new String[] { "合同编号", "主题", "客户","状态" };
			columnTitles = titles;
			String[] cFieldsStrings = new String[]{"Field1","Field2","Field3","Field4"};
			columnFields = cFieldsStrings;
			int[] cTypesInts = new int[]{0,1,2,3};
			columnTypes = cTypesInts;
		} else if (businessType.equals("510")) {
			browseType = "510";
			updateType = "310";
			deleteType = "410";
			viewCode = "20401";
			String[] titles = new String[] { "编号", "日期", "申请人", "申请金额" };
			columnTitles = titles;
			String[] cFieldsStrings = new String[]{"Field1","Field2","Field3","Field4"};
			columnFields = cFieldsStrings;
			int[] cTypesInts = new int[]{0,1,2,3};
			columnTypes = cTypesInts;
		} else if (businessType.equals("509")) {
			browseType = "509";
			updateType = "309";
			deleteType = "409";
			viewCode = "20203";
			String[] titles = new String[] { "收款编号", "客户", "合同编号", "收款金额" };
			columnTitles = titles;
			String[] cFieldsStrings = new String[]{"Field1","Field2","Field3","Field4"};
			columnFields = cFieldsStrings;
			int[] cTypesInts = new int[]{0,1,2,3};
			columnTypes = cTypesInts;
		}
		

		//创建列表adapter

		itemAdapter = new BillAdapter(this, this, itemList);
		String[] titles =columnTitles;
		String[] fields = columnFields;
		int[] types = columnTypes;
		// One dip in pixels, used as the width of the fixed list.
		columnWidth = ScreenUtil.dipToPx(this,1);

		tableView.setTitle("", 1);
		//创建表格第一列
		com.minoto.sdandroidcrm.domain.ColumnList columnList = new com.minoto.sdandroidcrm.domain.ColumnList();
		List<com.minoto.sdandroidcrm.domain.ColumnInfo> columns = new ArrayList<com.minoto.sdandroidcrm.domain.ColumnInfo>();
		// Counts from 1, so titles[i - 1] maps each title to one ColumnInfo of width maxWidth.
		for (int i = 1; i <= titles.length; i++) {
			com.minoto.sdandroidcrm.domain.ColumnInfo column = new com.minoto.sdandroidcrm.domain.ColumnInfo();
			column.setName(titles[i - 1]);
			column.setWidth(maxWidth);
			column.setDisplayWidth(column.getDefaultWidth()); 
			columns.add(column);
		}
		columnList.setColumns(columns);
		//表头
		LinearLayout sssLayout = new LinearLayout(this);

		// Builds one header cell per column, with its width converted from the column's 200 dip to
		// pixels.
		for (int i = 0; i < titles.length; i++) {
			TextView title = new TextView(this);
			ScreenUtil.dipToPx(this, columns.get(i).getWidth());
		    title.setWidth(ScreenUtil.dipToPx(this, columns.get(i).getWidth()));
			title.setText(columns.get(i).getName());
			title.setTextSize((float) ScreenUtil.scaleTextSize(this, 16));
			title.setGravity(Gravity.CENTER);
			sssLayout.addView(title);
		}
		tableView.setHeaderView(sssLayout); 
		//创建表格数据列
		rowHeight = ScreenUtil.scaleHeight(30,this);

		listAdapter = new BillListAdapter(this, itemList, fields,types, columnList, rowHeight);
		//设置分隔符列不显示数据
		com.minoto.sdandroidcrm.domain.ColumnList columnList1 = new com.minoto.sdandroidcrm.domain.ColumnList();
		List<com.minoto.sdandroidcrm.domain.ColumnInfo> columns1 = new ArrayList<com.minoto.sdandroidcrm.domain.ColumnInfo>();
		com.minoto.sdandroidcrm.domain.ColumnInfo column1 = new com.minoto.sdandroidcrm.domain.ColumnInfo();
		column1.setName("");
		column1.setWidth(columnWidth);
		column1.setDisplayWidth(column1.getDefaultWidth());
		columns1.add(column1);
		columnList1.setColumns(columns1);
		tableView.setFixedAdapter(itemAdapter);
		tableView.setDataAdapter(listAdapter);
		// Kept so resizeTables can read the row counts and divider heights.
		listView1 = tableView.getFixedListView();
		listView2 = tableView.getDataListView();
		tableView.setScrollable(false);
		// The data list is registered as a sync view of the fixed list.
		tableView.getFixedListView().setSyncViews(new View[] { tableView.getDataListView() });
		//for refresh
		tableView.getScrollContainer().setup();	//table数据列的滚动监听listView
		tableView.getScrollContainer().setScrollListener(new ScrollListener(this));
		//table分隔符列的数据点击监听
		tableView.getDataListView().setOnItemClickListener(new ItemClickListener(this)); 
		// Sizes both lists once for the rows that came with the launching Intent.
		resizeTables();
		titleText.setText(businessName);
	}

	@Override
	protected void onDestroy() {
		// Only clears the static reference when it still points to this activity.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
