/*
 * Shows a table of bills awaiting approval, built from the ResponseData passed in the launching
 * Intent, and lets the user search again, pick a view, or act on a row. initTable works out the
 * from/to column mappings and then builds the header row and the adapter through initTableTitle
 * and initTableData. The same path runs again when a search reply arrives. Network calls run on
 * new threads, each sending a Params request of type "2", "3" or "7" and parsing the XML reply
 * with XMLUtils. Results reach the UI thread through handler, which closes the shared
 * progressDialog. The view chosen in a picker comes back through onActivityResult and supplies the
 * ViewID filter for the next search.
 */
package com.minoto.sdandroidcrm.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.adapter.TableAdapter;
import com.minoto.sdandroidcrm.databases.DBHelper;
import com.minoto.sdandroidcrm.domain.Coloum;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.domain.Title;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.schedule.Base_OneDimension_Picker;
import com.minoto.sdandroidcrm.utils.ScreenUtils;
import com.minoto.sdandroidcrm.utils.XMLUtils;
import com.minoto.sdandroidcrm.widget.VerifyTable;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表界面
 * 
 * */
public class VerifyList extends Activity implements OnClickListener{
	private Button gobackBTN;
	private Button searchBTN;
	private Button selectListBTN;
	private EditText keyText;
	private TextView viewText;
	private String viewID;
	private TextView titleText;
	private VerifyTable table;
	ProgressDialog  progressDialog;
	/**
	 * Request code for the view picker; onActivityResult accepts a result only when it carries
	 * this code together with result code 21.
	 */
	private static final int SELECTVIEW = 22;
	
	/**
	 * Row height in pixels: 40 dip, doubled on tablets. It is recomputed at the start of every
	 * initTable call so that the header, the adapter rows and the list height all use the same
	 * value.
	 */
	private int gridItemHeight;
	//适配器
	private TableAdapter tableAdapter;
	/**
	 * Record keys handed to TableAdapter, "Field3" upward, one for each key of the first record
	 * after the first three.
	 */
	private String[] from;
	/**
	 * Column indexes paired with from, running 0 to column count minus 3; getColumnIds also
	 * assigns this field directly.
	 */
	private int[] to;
	
	
	/**
	 * Runs on the UI thread, and every message from a worker first closes the progress dialog.
	 * arg1 11 carries text to toast and arg1 2 carries a ResponseData whose columns and records
	 * rebuild the table; other codes, such as 1 and 10, only close the dialog.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null){
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			}
			if(msg.arg1 == 11){
				Toast.makeText(VerifyList.this,
						(String)msg.obj, Toast.LENGTH_LONG).show();
			}
			if(msg.arg1 == 2){
				ResponseData rd = (ResponseData)msg.obj;
				initTable(rd.getColumns(), rd.getRecord());
			}
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_list);
		
		gobackBTN = (Button)findViewById(R.id.goback);
		searchBTN = (Button)findViewById(R.id.searchBtn);
		selectListBTN = (Button)findViewById(R.id.chooseViewBtn);
		keyText = (EditText)findViewById(R.id.keyEditText);
		viewText = (TextView)findViewById(R.id.textView111);
		table = (VerifyTable)findViewById(R.id.verifytable);
		titleText = (TextView)findViewById(R.id.titleTextView);
		
		
		gobackBTN.setOnClickListener(this);
		searchBTN.setOnClickListener(this);
		selectListBTN.setOnClickListener(this);
		
		Intent intent = this.getIntent();
		titleText.setText(intent.getStringExtra("TITLE"));
		
		// The DATA extra must hold a ResponseData; VerifyMain supplies it along with TITLE and
		// BillType.
		ResponseData responseData = (ResponseData) intent.getParcelableExtra("DATA");
		List<HashMap<String, String>> columnsData = responseData.getColumns();
		List<HashMap<String, String>> recordData = responseData.getRecord();
		
		initTable(columnsData, recordData);
	}

	/**
	 * 初始化表格
	 * @param columnsData
	 * 				列的数据
	 * @param recordData
	 * 				记录数据，前三个字段之后为各列的值
	 * */
	private void initTable(List<? extends Map<String, String>> columnsData,
			List<? extends Map<String, String>> recordData) {
		if(ScreenUtils.isTablet(VerifyList.this)){
			gridItemHeight = ScreenUtils.getDIP2PX(40.0F, VerifyList.this) * 2;
		}else{
			gridItemHeight =  ScreenUtils.getDIP2PX(40.0F, VerifyList.this);
		}
		// With no records, from and to keep the values from the previous call, which are null on
		// the first call.
		if(recordData != null && recordData.size() > 0){
			
			Map<String,String> record = recordData.get(0);
			// Example: a first record with 8 keys gives a from array of length 5, namely Field3 to
			// Field7; this assumes the records use keys named Field0 upward.
			int keySize = record.keySet().size();
			//长度
			from = new String[keySize - 3];
			for (int i = 3; i < keySize; i++) {
				from[i - 3] = "Field" + i;
			}
			to = getColumnIds(columnsData);
		}
		initTableTitle(columnsData,recordData);
		initTableData(columnsData,recordData);
		//设置单击事件
		table.getContentList().setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(final AdapterView<?> arg0, View arg1, final int arg2,
					long arg3) {
				// The custom layout is set after show(), and the three option views are then
				// looked up in that layout.
				final AlertDialog dialog = new AlertDialog.Builder(VerifyList.this).create();
				dialog.show(); 
				dialog.setContentView(R.layout.verify_list_tips);
				
				TextView doVerify = (TextView)dialog.findViewById(R.id.doverify);
				TextView verifyStatus = (TextView)dialog.findViewById(R.id.veriftStatus);
				TextView close =  (TextView)dialog.findViewById(R.id.close);
				
				close.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				//开始审 核
				doVerify.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						progressDialog = ProgressDialog.show(VerifyList.this, "请稍候!", "正在连接网络获取数据.");
						// Sends a type "3" request whose BillLocate map holds the row's Field2 as
						// BillID. On success it opens VerifyBillWithDetial when the reply has
						// records and VerifyBillActivity otherwise, passing Field1 as BillType,
						// Field2 as BillID and Field6 as Step.
						new Thread(){
							@Override
							public void run() {
								super.run();
								Params params = new Params();
								params.setType("3");
								
								HashMap<String, String> billLocate = new HashMap<String, String>();
								
								// arg0 and arg2 are final so that the worker thread can read the
								// tapped row's map.
								HashMap<String, String> item = (HashMap<String, String>)
										arg0.getItemAtPosition(arg2);
								
								billLocate.put("BillID", item.get("Field2"));
								// The request uses the BillType from this Activity's Intent, while
								// the extra passed on to the next screen is the row's own Field1.
								params.setBillType(VerifyList.this.getIntent().getStringExtra("BillType"));
								params.setBillLocate(billLocate);
								try {
									String responseMSG = Request
											.sendRequestAndGetResponseXML(VerifyList.this,params);
									ResponseData data = XMLUtils.parseResponseXML(new ByteArrayInputStream(responseMSG
											        	 .getBytes()));
									if(data.getErrorMSG() != null && !data.getErrorMSG().equals("")){
										Message msg = handler.obtainMessage();
										msg.obj = data.getErrorMSG();
										msg.arg1 = 11;
										handler.sendMessage(msg);
									}else{
										Intent intent = new Intent(VerifyList.this,
												data.getRecord() != null ?VerifyBillWithDetial.class : VerifyBillActivity.class);
										intent.putExtra("DATA", data);
										intent.putExtra("BillType",item.get("Field1"));
										intent.putExtra("BillID", item.get("Field2"));
										//step
										intent.putExtra("Step", item.get("Field6"));
										startActivity(intent);
										// arg1 1 has no branch in handler, so it only closes the
										// progress dialog.
										Message msg = handler.obtainMessage();
										msg.arg1 = 1;
										handler.sendMessage(msg);
									}
								} catch (Exception e) {
									e.printStackTrace();
									Message msg = handler.obtainMessage();
									msg.obj = e.getMessage();
									msg.arg1 = 11;
									handler.sendMessage(msg);
								}
								dialog.dismiss();
							};
						}.start();
					}
				});
				//开始查看审核的情况
				verifyStatus.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						progressDialog = ProgressDialog.show(VerifyList.this, "请稍候!", "正在连接网络获取数据.");
						// Sends a type "7" request with the row's Field2 as BillID and, on
						// success, opens VerifyStatus with the parsed reply.
						new Thread(){
							@Override
							public void run() {
								Params params = new Params();
								params.setType("7");
								
								HashMap<String, String> item = (HashMap<String, String>)
										arg0.getItemAtPosition(arg2);
								
								params.setBillType(VerifyList.this.getIntent().getStringExtra("BillType"));
								params.setBillID(item.get("Field2"));
								
								try {
									String responseMSG = Request
											.sendRequestAndGetResponseXML(VerifyList.this,params);
									ResponseData data = XMLUtils.parseResponseXML(new ByteArrayInputStream(responseMSG
											        	 .getBytes()));
									if(data.getErrorMSG() != null && !data.getErrorMSG().equals("")){
										Message msg = handler.obtainMessage();
										msg.obj = data.getErrorMSG();
										msg.arg1 = 11;
										handler.sendMessage(msg);
									}else{
										Intent intent = new Intent(VerifyList.this, VerifyStatus.class);
										intent.putExtra("DATA", data);
										intent.putExtra("TITLE", "审批情况");
										startActivity(intent);
										Message msg = handler.obtainMessage();
										msg.arg1 = 1;
										handler.sendMessage(msg);
									}
								} catch (Exception e) {
									e.printStackTrace();
									Message msg = handler.obtainMessage();
									msg.obj = e.getMessage();
									msg.arg1 = 11;
									handler.sendMessage(msg);
								}
								dialog.dismiss();
							};
						}.start();
					}
				});
			}
		});
	}
	/**
	 * 初始化表头数据
	 * 
	 * */
	private void initTableTitle(List<? extends Map<String, String>> columnsData,
			List<? extends Map<String, String>> recordData) {
		// Builds one header row with a TextView per column from getTitles. Each view's width is
		// taken from the column Width through getRealItemWidth, and its text size from
		// getTextSize4TableByResolution.
		LinearLayout view = new LinearLayout(this);
		view.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(gridItemHeight,LayoutParams.FILL_PARENT);
		lp.gravity =Gravity.CENTER_HORIZONTAL;
		view.setLayoutParams(lp);
		Title titles = getTitles(columnsData);
		if(titles.getList() != null &&
				titles.getList().size() > 0){
			for (int i = 0; i < titles.getList().size(); i++) {
				TextView tv = new TextView(this);
				tv.setWidth(ScreenUtils.getRealItemWidth(this,
						titles.getList().get(i).getWidth()));
				tv.setText(titles.getList().get(i).getTitle());
				tv.setTextSize(ScreenUtils.getTextSize4TableByResolution(this, 16));
				tv.setPadding(2, 0, 5, 0);
				// Align 0 means left, 1 centre and 2 right; any other number keeps the default
				// gravity. A missing or non-numeric Align makes parseInt throw.
				if(Integer.parseInt(titles.getList().get(i).getAlign()) == 0){//left
					tv.setGravity(Gravity.LEFT);
				}else if(Integer.parseInt(titles.getList().get(i).getAlign()) == 1){//center
					tv.setGravity(Gravity.CENTER);
				}else if(Integer.parseInt(titles.getList().get(i).getAlign()) == 2){//right
					tv.setGravity(Gravity.RIGHT);
				}
				view.addView(tv);
			}
		}
		table.setTitle(view);
	}
	/**
	 * 初始化数据
	 * 	
	 * */
	private void initTableData(List<? extends Map<String, String>> columnsData, List<? extends Map<String, String>> recordData) {
		// The adapter maps each record's from keys to the to column indexes, using the same titles
		// and row height as the header.
		tableAdapter = new TableAdapter(VerifyList.this, recordData, from, to,
				getTitles(columnsData),gridItemHeight);
		
		table.getContentList().setAdapter(tableAdapter);
		// The list height is fixed to rows times (row height plus divider height); for example, 5
		// rows of 60 px with 1 px dividers give 305 px.
		table.getContentList().setLayoutParams(
				new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
						table.getContentList().getCount() * gridItemHeight
								+ 
								table.getContentList().getCount()
										* table.getContentList().getDividerHeight()));
	}
	/**
	 * Skips the first three column entries, matching the offset used for from and to. A null
	 * caption becomes "" and a null or blank Width becomes 0; a non-numeric Width makes parseInt
	 * throw.
	 */
	private Title getTitles(List<? extends Map<String, String>> columnsData) {
		List<Coloum> columnList = new ArrayList<Coloum>();
		Title title = new Title();
		int size = columnsData.size();
		for (int i = 3; i < size; i++) {
			Map<String, String> map = columnsData.get(i);
			Coloum columm = new Coloum();
			String Capion = map.get("Capion");
			String width = map.get("Width");
			String align = map.get("Align");
			String footer = map.get("Footer");
			String filedType = map.get("FieldType");
			
			if(Capion == null){
				Capion = "";
			}
			if(width == null){
				width = "";
			}
			if(width.trim().equals("")){
				width = "0";
			}

			columm.setWidth(Integer.parseInt(width));
			columm.setTitle(Capion);
			columm.setAlign(align);
			columm.setFooter(footer);
			columm.setFiledType(filedType);
			columnList.add(columm);
		}
		title.setList(columnList);
		return title;
	}
	
	// 获得可用的列的位置
	private int[] getColumnIds(List<? extends Map<String, String>> columnsData) {
		// Example: 8 column entries give {0,1,2,3,4}, and 0 or 1 entries give an empty array.
		int size = columnsData.size();
		if (size > 1) {
			to = new int[size - 3];
			for (int i = 0; i < size - 3; i++) {
	
				to[i] = i;
			}
			return to;
		} else {
			return new int[] {};
		}
	}
	/**
	 * 
	 * 表的跳转
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The DATA extra is a "name:code" string as built in onClick. For "Pending:12", "Pending"
		// is shown and "12" becomes viewID for the search filter.
		if(requestCode == SELECTVIEW && resultCode == 21){
			viewText.setText(data.getStringExtra("DATA").split(":")[0]);
			viewID = data.getStringExtra("DATA").split(":")[1];
		}
	}
	/**
	 * Closes the cursor before the database, each only if it is still open; null arguments are
	 * skipped.
	 */
	protected void closeDB(SQLiteDatabase db,Cursor c){
		if (c != null && !c.isClosed()) {
			c.close();
		}

		if (db != null && db.isOpen()) {
			db.close();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chooseViewBtn://选择视图
			 //获得数据库表中的内容。
			DBHelper dbHelper =
					new DBHelper(this);
			 SQLiteDatabase db = dbHelper.getReadableDatabase();
			 ArrayList<String> list = new ArrayList<String>();
			 if(db != null){
				// Collects every name and code row of kind 10111 as "name:code" and hands the list
				// to the picker along with the currently shown view name.
				Cursor c = db.rawQuery("select name,code" +
						" from L_ListView where kind = 10111", null);
				while(c.moveToNext()){
					String name = c.getString(0);
					String code = c.getString(1);
					list.add(name + ":"+  code);
				}
				closeDB(db, c);
				Intent intent = new Intent(this, Base_OneDimension_Picker.class);
				intent.putExtra("TITLE", "视图");
				intent.putExtra("TEXTVALUE", viewText.getText().toString());
				intent.putStringArrayListExtra("D1", list);
				startActivityForResult(intent, SELECTVIEW);
			 }
			 break;
		case R.id.searchBtn://搜索
			// Search sends a type "2" request with two filters: ViewID set to viewID, which is
			// null until a view is picked, and Filter set to the keyword text. A reply without an
			// error goes to handler as arg1 2 to rebuild the table; any exception shows a fixed
			// retry message instead of its own text.
			progressDialog = ProgressDialog.show(VerifyList.this, "请稍候!","正在连接网络获取数据!");
			new Thread(){
				@Override
				public void run() {
					super.run();
					Params params = new Params();
					params.setType("2");
					params.setBillType(VerifyList.this.getIntent().getStringExtra("BillType"));
					List<HashMap<String, String>> filterConfig = new ArrayList<HashMap<String,String>>();
					HashMap<String, String> filter = new HashMap<String, String>();
					filter.put("FieldName", "ViewID");
					filter.put("Condition", "");
					filter.put("Value", viewID);
					filterConfig.add(filter);
					HashMap<String, String> filter1 = new HashMap<String, String>();
					filter1.put("FieldName", "Filter");
					filter1.put("Condition", "");
					filter1.put("Value", keyText.getText().toString());
					filterConfig.add(filter1);
					params.setFilterConfig(filterConfig);
					try {
						String responseMSG = Request
								.sendRequestAndGetResponseXML(VerifyList.this,params);
						ResponseData data = XMLUtils.parseResponseXML(new ByteArrayInputStream(responseMSG
								        	 .getBytes()));
						Message msg = handler.obtainMessage();
						if(data.getErrorMSG() != null && !data.getErrorMSG().equals("")){
							msg.arg1 = 11;
							msg.obj = data.getErrorMSG();
							handler.sendMessage(msg);
						}else{
							msg.arg1 = 2;
							msg.obj = data;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						Message msg = handler.obtainMessage();
						msg.arg1 = 11;
						msg.obj = "记载数据失败,请稍候重试!";
						handler.sendMessage(msg);
					}
				};
			}.start();
			
			break;
		 case R.id.goback://取消
			 this.finish();
			 break;
		default:
			break;
		}
		
	}
}
