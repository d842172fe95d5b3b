/*
 * Shows a list of business records as a two-part table and lets the user page through it, search
 * it, open a record for editing or start a new one. The first reply arrives in the DATA extra. Its
 * column descriptions become header and footer rows, and its records are appended to result, which
 * both table adapters read. Reaching the bottom of the scroll view requests the next range of
 * records through an AsyncTask. Work that is not on the UI thread reports back through handler,
 * keyed by msg.arg1 (0, 1 and 2 for errors, 3 for the view label, 99 to redraw, 100 to close the
 * dialog). The static instant field lets finishActivity close the latest instance.
 */
package com.minoto.sdandroidcrm.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.adapter.TableAdapter;
import com.minoto.sdandroidcrm.databases.DBHelper;
import com.minoto.sdandroidcrm.domain.Coloum;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.domain.Title;
import com.minoto.sdandroidcrm.net.Request;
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
import com.minoto.sdandroidcrm.utils.ScreenUtils;
import com.minoto.sdandroidcrm.utils.XMLUtils;
import com.minoto.sdandroidcrm.widget.LazyScrollView;
import com.minoto.sdandroidcrm.widget.SDListView;
import com.minoto.sdandroidcrm.widget.SDTableView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class Business_Base_Show_Activity extends Activity implements View.OnClickListener {
	/**
	 * Set in onCreate to the newest instance and cleared in onDestroy only while it still points
	 * at that instance.
	 */
	static private Activity instant;
	
	/**
	 * Finishes the instance held in instant, if any; does nothing once that instance has been
	 * destroyed.
	 */
	public static void finishActivity(){
		if (instant != null) {
			instant.finish();
		}
	}
	
	/**
	 * Shared by initDB, both queryNameWithID overloads and closeDB, so each query opens and closes
	 * them within the same call.
	 */
	private SQLiteDatabase db;
	private Cursor c;
	/**
	 * Replaced by a new list on each queryNameWithID call and returned from it.
	 */
	protected ArrayList<String> list;

	/**
	 * 表格的左Title
	 */
	private Title leftTitle;
	
	private Button backBtn;
	private Button newBtn;
	private Button chooseviewBtn;
	private Button searchBtn;
	private EditText keyEt;
	private TextView viewTV;
	private TextView titleTV;
	
	protected SDTableView table;
	private TableAdapter leftAdapter, rightAdapter;


	private Title title;
	/**
	 * Target ids for the right adapter, filled by getColumnIds with 0 to size-2, one for each
	 * column after the first.
	 */
	private int to[];
	
	/**
	 * The browse, update and delete codes and businessKind are derived from businessType in
	 * setTitles; type is passed through unchanged from the Type extra and used for list requests.
	 */
	private String businessName = null, businessType = null, type = null,
			deleteType = null, updateType = null, browseType = null,businessKind=null;
	
	/**
	 * viewName holds the picked view as a "name:code" string; the text before ':' is shown in
	 * viewTV and the text after the last ':' becomes the ViewID filter.
	 */
	private String viewName = "", keyName = "";
	/**
	 * count is the page size from preferences; size is the column count last read by getTitles or
	 * getFooterList and is reused by getColumnIds.
	 */
	private int size, count, numTo, numForm = 1;
	/**
	 * String bounds of the record range sent with each list request, counted from 1 and inclusive.
	 */
	private String recordNoFrom = "1", recordNoTo;
	private ResponseData data = null;
	protected ProgressDialog progressDialog;
	protected com.minoto.sdandroidcrm.domain.Params newParams;
	

	
	private List<Coloum> columnList = null;
	/**
	 * columnData holds one map per column (Capion, Width, Align, Footer, FieldType); groupData
	 * holds the records of the latest reply only.
	 */
	protected List<HashMap<String, String>> columnData = null, groupData = null;
	private List<HashMap<String, String>> records = null;
	/**
	 * Every row loaded so far, in page order; both table adapters read this list, so it must be
	 * filled in place rather than replaced.
	 */
	protected List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
	
	private List<String> footerStr = null;
	/**
	 * Each loaded page is stored under its bottomCount followed by "W" for records and "S" for
	 * columns.
	 */
	private Map<String, List<HashMap<String, String>>> resultData = new HashMap<String, List<HashMap<String, String>>>();
	/**
	 * Number of pages requested after the first one; message 0 or 1 lowers it again, so the next
	 * bottom hit asks for the same range.
	 */
	private int bottomCount = 0;
	private List<Integer> bottomList = new ArrayList<Integer>();
	
	/**
	 * arg1 value that makes the handler rebuild the table and stop paging.
	 */
	protected final static int VIEW_BILL = 18;
	protected boolean isBottomVisible = false,isHasFooter = false;
	
	protected final String C_MAIN = "主页", C_CUSTOMER = "客户",
			C_SCHEDULE = "日程", C_LATENT = "潜在客户", C_LINKMAN = "联系人",
			C_LINKRECORD = "联系记录", C_CHANCE = "销售机会", C_CONTRACT = "销售合同",
			C_GATHERING = "收款单", C_COSTAPPLY = "费用申请",C_CHECKACHIEVEMENT="业绩查询",
			C_CONTRACTPROGRESS="合同进度",C_CHECKCAPITAL="资金查询",C_INVENTORY="库存查询",
			C_COSTCHECK="费用查询",C_APPROVE="审批中心";
	/**
	 * Used both for edit screens and new screens, so that a result from either one reloads the
	 * first page in onActivityResult.
	 */
	private final int SHOW_EDIT_REQUESTCODE = 555;
	/**
	 * leftWhith is the first column's width as given in its Width entry, converted to pixels by
	 * ScreenUtils wherever it is used; tableColumnHeight is the row height in pixels.
	 */
	private int leftWhith,tableColumnHeight;
	
	/**
	 * Request and result codes shared with Base_OneDimension_Picker; only result code 21 counts as
	 * a choice.
	 */
	private final int REQUESTCODE_OEN_DIMENSION = 11;
	private final int RESULTCODE_OEN_DIMENSION = 21;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instant = this;
		setContentView(R.layout.baseshowlist_layout2);
		// 获取每次返回记录的条数
		count = getSharedPreferences("Global_Setting", MODE_PRIVATE).getInt(
				"ResponseCount", 30);
		// Until the first bottom hit, the range is 1 to count, for example 1 to 30 with the
		// default preference.
		recordNoTo = new StringBuilder(String.valueOf(count)).toString();

		// initGetdata must run first: it fills columnData and groupData, which copyList and
		// initTable read, and keyName, which is shown below.
		initGetdata();
		initView();
		if (keyName != null && !keyName.equals("")) {
			keyEt.setText(keyName);
		}
		titleTV.setText(businessName);
		
		// copyList has to run before initTable, because the adapters are only created when result
		// already holds rows.
		copyList();
		setTitles();
		initTable();
	}
	
	/**
	 * 拷贝数据
	 */
	protected void copyList() {
		// Appends the rows of the latest reply to result, after any rows already there; a null
		// groupData adds nothing.
		if (groupData != null) {
			for (int i = 0; i < groupData.size(); i++) {
				result.add(groupData.get(i));
			}
		}
	}
	
	private void initView() {
		table = (SDTableView) findViewById(R.id.table);

		backBtn = (Button) findViewById(R.id.backBtn);
		newBtn = (Button) findViewById(R.id.newBtn);
		chooseviewBtn = (Button) findViewById(R.id.chooseViewBtn);
		searchBtn = (Button) findViewById(R.id.searchBtn);
		keyEt = (EditText) findViewById(R.id.keyEditText);
		viewTV = (TextView) findViewById(R.id.textView111);
		titleTV = (TextView) findViewById(R.id.titleTextView);

		backBtn.setOnClickListener(this);
		newBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		chooseviewBtn.setOnClickListener(this);
	}

	/**
	 * The DATA extra is required, since its columns and records are read without a check; params
	 * may be absent, and sendRequestGetMoreData then creates an empty Params.
	 */
	private void initGetdata() {
		Intent intent = getIntent();
		newParams = (com.minoto.sdandroidcrm.domain.Params) intent.getSerializableExtra("params");
		businessName = intent.getStringExtra("Businessname");
		businessType = intent.getStringExtra("Businesstype");
		type = intent.getStringExtra("Type");
		
		data = intent.getParcelableExtra("DATA");
		keyName = intent.getStringExtra("keyName");
		
		columnData = data.getColumns();
		records = data.getRecord();
		groupData = data.getRecord();
	}

	private void setTitles() {
		// Each list code 5xx maps to update code 3xx and delete code 4xx with the same last two
		// digits, plus a fixed businessKind used for the view query. For example "505" gives 305,
		// 405 and kind 10008. Any other code leaves these fields null. businessType must be
		// non-null.
		if (businessType.equals("501")) {
			browseType = "501";
			updateType = "301";
			deleteType = "401";
			businessKind="10107";
		} else if (businessType.equals("502")) {
			browseType = "502";
			updateType = "302";
			deleteType = "402";
			businessKind="10108";
		} else if (businessType.equals("504")) {
			browseType = "504";
			updateType = "304";
			deleteType = "404";
			businessKind = "10001";
		} else if (businessType.equals("503")) {
			browseType = "503";
			updateType = "303";
			deleteType = "403";
			businessKind = "10002";
		} else if (businessType.equals("505")) {
			browseType = "505";
			updateType = "305";
			deleteType = "405";
			businessKind = "10008";
		} else if (businessType.equals("506")) {
			browseType = "506";
			updateType = "306";
			deleteType = "406";
			businessKind = "10109";
		} else if (businessType.equals("507")) {
			browseType = "507";
			updateType = "307";
			deleteType = "407";
			businessKind = "10101";
		} else if (businessType.equals("508")) {
			browseType = "508";
			updateType = "308";
			deleteType = "408";
			businessKind="10104";
		}else if(businessType.equals("510")){
			browseType = "510";
			updateType = "310";
			deleteType = "410";
			businessKind = "20401";
		}else if(businessType.equals("509")){
			browseType = "509";
			updateType = "309";
			deleteType = "409";
			businessKind = "20203";
		}
	}
	
	private void initTable() {
		// Runs only when the reply describes at least one column; otherwise updateTable calls it
		// again once a reply with columns arrives.
		if (columnData != null && columnData.size() > 0) {
			getTitles();

			leftTitle = new Title();

			List<Coloum> list = new ArrayList<Coloum>();
			Coloum columm1 = new Coloum();
			if (columnData.size() > 0) {
				columm1.setTitle(columnList.get(0).getTitle());
				columm1.setWidth(columnList.get(0).getWidth());
				columm1.setFiledType(columnList.get(0).getFiledType());
				columm1.setFieldName(columnList.get(0).getFieldName());
				columm1.setAlign(columnList.get(0).getAlign());
			}
			// The left part shows only the first column, read from key Field0 of each row.
			list.add(columm1);
			/**
			 * 第一列的title
			 */
			leftTitle.setList(list);

			if (columnList.size() > 0) {
				table.setLeftBottom(columnList.get(0).getFooter() == null
						|| columnList.get(0).getFooter().equals("") ? "合计"
						: columnList.get(0).getFooter().toString(),
						ScreenUtils.getRealItemWidth(this,
								columnList.get(0).getWidth()));
				table.getLeftBottom().setGravity(Gravity.CENTER_HORIZONTAL);
				leftWhith = columnList.get(0).getWidth();
				table.setLeftTitle(columnList.get(0).getTitle(), leftWhith);
			}
			// Rows are 40dp high, doubled on tablets.
			if(ScreenUtils.isTablet(this)){
				tableColumnHeight = ScreenUtils.getDIP2PX(40,this)*2;
			}else{
				tableColumnHeight = ScreenUtils.getDIP2PX(40,this);
			}
			
			// The left adapter is only created when there are rows to show.
			if ((leftTitle.getList().size() > 0 & result.size() > 0)) {
				leftAdapter = new TableAdapter(this, result, new String[] { "Field0" },
						new int[1], leftTitle,tableColumnHeight);
				table.setLeftContent(leftAdapter);
			}
			table.setLeftBottom(getResources().getString(R.string.summary), leftWhith);
			SDListView leftList = table.getLeftContent();
			if (columnList.size() > 0) {
				// The list is given a height equal to rows times row height plus rows times
				// divider height, for example 30 × 80 + 30 × 1 = 2430 pixels, so it is tall enough
				// for every row.
				leftList.setLayoutParams(new LayoutParams(
						ScreenUtils.getRealItemWidth(this, leftWhith),
						leftList.getCount() * tableColumnHeight + leftList.getCount()
								* leftList.getDividerHeight()));
			}
			/**
			 * 新建一个数组int，值从0到 size-2
			 */
			to = getColumnIds();
			/**
			 * 右侧标题栏和合计栏
			 */
			LinearLayout view = new LinearLayout(this);
			view.setGravity(Gravity.CENTER_VERTICAL);
			LayoutParams lp = new LayoutParams(tableColumnHeight,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			view.setLayoutParams(lp);

			LinearLayout view1 = new LinearLayout(this);
			LayoutParams lp1 = new LayoutParams(tableColumnHeight,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			lp1.gravity = Gravity.CENTER_VERTICAL;
			view1.setLayoutParams(lp1);
			
			isHasFooter = false;

			// The right header and footer rows are built here from every column except the first.
			if (title.getList() != null && title.getList().size() > 0) {
				// The first column is moved to the end and the loop stops one short of the end, so
				// only columns 1 onwards get cells. For example [ID, Name, Amount] becomes [Name,
				// Amount, ID], and only Name and Amount get cells.
				Coloum c = title.getList().remove(0);
				title.getList().add(title.getList().size(), c);
				for (int i = 0; i < title.getList().size() - 1; i++) {
					TextView tv = new TextView(this);
					tv.setWidth(ScreenUtils.getRealItemWidth(this, title
							.getList().get(i).getWidth()));
					tv.setText(title.getList().get(i).getTitle());
					tv.setTextSize(ScreenUtils.getTextSize4TableByResolution(this, 16));
					tv.setPadding(2, 0, 5, 0);
					// Align must be a numeric string: 0 is left, 1 is centre and 2 is right. Any
					// other number keeps the default gravity.
					if(Integer.parseInt(title.getList().get(i).getAlign())==0){
						tv.setGravity(Gravity.LEFT);
					}else if(Integer.parseInt(title.getList().get(i).getAlign())==1){
						tv.setGravity(Gravity.CENTER);
					}else if(Integer.parseInt(title.getList().get(i).getAlign())==2){
						tv.setGravity(Gravity.RIGHT);
					}
					view.addView(tv);

					TextView tv1 = new TextView(this);
					// Footer cells get ids 100, 101 and so on, which updateTable uses to find them
					// again when it sets new totals.
					tv1.setId(i + 100);
					tv1.setWidth(ScreenUtils.getRealItemWidth(this, title
							.getList().get(i).getWidth()));
					tv1.setText(title.getList().get(i).getFooter());
					// isHasFooter becomes true as soon as any column has a non-blank footer.
					if(title.getList().get(i).getFooter() != null && !title.getList().get(i).getFooter().trim().equals("")){
						isHasFooter = true;
					}
					tv1.setTextSize(ScreenUtils.getTextSize4TableByResolution(
							this, 16));
					tv1.setPadding(2, 0, 5, 0);
					if(Integer.parseInt(title.getList().get(i).getAlign())==0){
						tv1.setGravity(Gravity.LEFT);
					}else if(Integer.parseInt(title.getList().get(i).getAlign())==1){
						tv1.setGravity(Gravity.CENTER);
					}else if(Integer.parseInt(title.getList().get(i).getAlign())==2){
						tv1.setGravity(Gravity.RIGHT);
					}
					view1.addView(tv1);

				}
			}

			table.setRightTitle(view);
			table.setRightBottom(view1);
			table.setBottomVisiable(isBottomVisible);

			if (result != null && result.size() > 0) {
				// The right-hand keys are derived from the first row: with keys Field0 to Field3,
				// form becomes Field1, Field2, Field3. This assumes rows use consecutive FieldN
				// keys.
				int keySize = result.get(0).keySet().size();
				if(keySize>1){
					String [] form = new String[keySize-1];
					for(int j=1;j<keySize;j++){
						String str = "Field"+j;
						form[j-1] = str.trim();
					}
					rightAdapter = new TableAdapter(this, result, form, to,
							title,tableColumnHeight);
					table.setRightContent(rightAdapter);
				}
			}

			SDListView rigtList = table.getRightContent();
			// Sized in the same way as the left list, so both halves have the same height for the
			// same row count.
			rigtList.setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, rigtList.getCount()* tableColumnHeight + table
							.getRightContent().getCount()
							* rigtList.getDividerHeight()));
			

			table.getBelowLayout().getView();
			// Reaching the bottom of this scroll view loads the next page through
			// getOnScrollListener.
			table.getBelowLayout().setOnScrollListener(getOnScrollListener());

			table.getRightContent().setOnItemClickListener(
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View v,
								int id, long position) {
							// The int argument is the row position, which indexes result.
							showInfo(id);
						}
					});
		}
	}

	/**
	 * The detail request blocks, so it runs on a new thread; only the handler and the started
	 * activity reach back to the UI.
	 */
	private void showInfo(final int index) {
			if (getIntent() != null) {
				progressDialog = ProgressDialog.show(this, "请稍候", "正在获取相关详细信息");
				progressDialog.setCancelable(true);
				new Thread() {
					@Override
					public void run() {
						// Message 100 is sent before the request starts, so the dialog is
						// dismissed on the UI thread at once.
						Message msg = handler.obtainMessage();
						msg.arg1 = 100;
						handler.sendMessage(msg);
						// Each list code opens its own edit screen; any other code starts the
						// thread but opens nothing.
						if (businessType.equals("504")) {
							jumpToEditbusiness(Business_Customer_Edit.class,index);
						} else if (businessType.equals("501")) {
							jumpToEditbusiness(Business_Schedule_Edit.class,index);
						} else if (businessType.equals("502")) {
							jumpToEditbusiness(Business_Task_Edit.class,index);
						} else if (businessType.equals("503")) {
							jumpToEditbusiness(Business_Latentclient_Edit.class,index);
						} else if (businessType.equals("507")) {
							jumpToEditbusiness(Business_Chance_Edit.class,index);
						} else if (businessType.equals("509")) {
							jumpToEditbusiness(Business_Gathering_Edit.class,index);
						} else if (businessType.equals("508")) {
							jumpToEditbusiness(Business_Contract_Edit.class,index);
						} else if (businessType.equals("505")) {
							jumpToEditbusiness(Business_Contact_Edit.class,index);
						} else if (businessType.equals("506")) {
							jumpToEditbusiness(Business_Linkrecord_Edit.class,index);
						} else if (businessType.equals("510")) { // 费用申请
							jumpToEditbusiness(Business_Costapply_Edit.class,index);
						}
					}
				}.start();
			}
		}

	/**
	 * Runs on the worker thread that showInfo starts. It fetches the full record by the row's
	 * Field0 id and passes it to the edit screen as OBJECT, together with the type codes from
	 * setTitles.
	 */
	private void jumpToEditbusiness(Class<?> cla,int i) {
		com.minoto.sdandroidcrm.domain.Params params = initParams(result.get(i).get("Field0"));
		
		// data is null when the request or the parse failed. Then a toast, posted to the UI
		// thread, says so and no edit screen opens.
		ResponseData data = sendParamsForResponse(params);
		if (data == null) {
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(Business_Base_Show_Activity.this, "获取网络数据失败",
							Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}
		
			Intent intent = new Intent(this, cla);
			intent.putExtra("ACTION", "MYBROWSE");
			intent.putExtra("Businessname", businessName);
			intent.putExtra("Businesstype", businessType);
			intent.putExtra("Updatetype", updateType);
			intent.putExtra("deleteType", deleteType);
			intent.putExtra("Browsetype", browseType);
			intent.putExtra("Businessid", result.get(i)
					.get("Field0"));
			/**
			 * 传过去一个ResponseData对象
			 */
			intent.putExtra("OBJECT", data);
			
			// Started for a result, so a save or delete on the edit screen makes onActivityResult
			// reload the list.
			startActivityForResult(intent, SHOW_EDIT_REQUESTCODE);
	}

	/**
	 * 实例化一个Params实例，用于传递给服务器取出数据显示给用户
	 * 
	 * @param businessId
	 *            : 点击item对应的单据ID
	 * @return
	 */
	private com.minoto.sdandroidcrm.domain.Params initParams(String businessId) {
		// The request asks for one record by its id, using browseType as the request type, with
		// BillNav "0" and an empty BillCode.
		com.minoto.sdandroidcrm.domain.Params params = new com.minoto.sdandroidcrm.domain.Params();
			params.setType(browseType);
		HashMap<String, String> billLocate = new HashMap<String, String>();
		billLocate.put("BillID", businessId);
		billLocate.put("BillNav", "0");
		billLocate.put("BillCode", "");
		params.setBillLocate(billLocate);

		return params;
	}

	/**
	 * 通过服务器得到返回响应数据
	 * 
	 * @param params
	 *            ：参数
	 * @return ：得到响应的数据(ResponseData对象)
	 */
	private ResponseData sendParamsForResponse(com.minoto.sdandroidcrm.domain.Params params) {
		// Blocks the calling thread for the request and the parse. It returns null if a timeout,
		// connection, I/O or XML parse exception is thrown, and callers treat null as a failed
		// fetch.
		ResponseData data = null;
		try {
			String responseStr = Request.sendRequestAndGetResponseXML(this,
					params);
			// The reply string is turned into bytes with the platform default charset before it is
			// parsed.
			data = XMLUtils.parseResponseXML(new ByteArrayInputStream(responseStr
					.getBytes()));
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (ConnectException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 监听底部listview
	 * 
	 * @return
	 */
	protected LazyScrollView.OnScrollListener getOnScrollListener() {
		// Only onBottom does any work; the top and scroll callbacks are empty.
		return new LazyScrollView.OnScrollListener() {
			@Override
			public void onTop() {
			}

			@Override
			public void onScroll(int scrollY, int h, int oldl, int oldt) {

			}

			@Override
			public void onBottom() {

				// bottomCount is raised before the range is computed, so its first use gives the
				// second page.
				bottomCount++;
				bottomList.add(bottomCount);
				if (bottomCount > 0) {
					// With count 30 and bottomCount 1 the range is 31 to 60; with bottomCount 2 it
					// is 61 to 90.
					numForm = count * bottomCount + 1;
					recordNoFrom = new StringBuilder(String.valueOf(numForm))
							.toString();
					numTo = count + count * bottomCount;
					recordNoTo = new StringBuilder(String.valueOf(numTo))
							.toString();
				} else {
					// Used only when bottomCount is not positive after the increment; it asks for
					// the first page again.
					recordNoFrom = "1";
					recordNoTo = new StringBuilder(String.valueOf(count))
							.toString();
				}
				sendRequestGetMoreData();
			}
		};
	}
	
	/**
	 * 刷新数据
	 */
	protected void sendRequestGetMoreData() {
		// newParams keeps the type and filters from the intent or from the last search; only its
		// range is changed here.
		if (newParams == null) {
			newParams = new com.minoto.sdandroidcrm.domain.Params();
		}
		newParams.setRecordNoFrom(recordNoFrom);
		newParams.setRecordNoTo(recordNoTo);
			
		if (newParams != null) {
			// The dialog is created once and shown again on later pages; the handler dismisses it
			// when the reply has been handled.
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(
						Business_Base_Show_Activity.this, getResources()
								.getString(R.string.please_wait), "正在获取网络数据，请稍等..",
						true, true);
			} else {
				progressDialog.show();
			}

			new SendRequest().execute(newParams);
		}
	}
	

	/**
	 * 子线程，执行向服务器发送请求数据，其实是执行sendRequestAndGetResponseXML(params)
	 */
	private class SendRequest extends
			AsyncTask<com.minoto.sdandroidcrm.domain.Params, Void, String> {
		/**
		 * Runs off the UI thread. On an I/O error, timeouts included, it posts message 0 and
		 * returns null, so onPostExecute does nothing more.
		 */
		@Override
		protected String doInBackground(com.minoto.sdandroidcrm.domain.Params... params) {
			String responseStr = null;
			if (params != null) {
				try {
					responseStr = Request.sendRequestAndGetResponseXML(
							Business_Base_Show_Activity.this, params[0]);
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage();
					msg.arg1 = 0;
					handler.sendMessage(msg);
				}
			}
			return responseStr;
		}

		/**
		 * 报错信息也可以用handle处理，这样比较简单 主线程，得到结果，做相关处理
		 */
		@Override
		protected void onPostExecute(String responseStr) {
			// Runs on the UI thread. An unparsable reply leaves data null, which updataData
			// reports as "no more data"; an I/O error during the parse posts message 1 instead.
			ResponseData data = null;
			if (responseStr != null) {
				try {
					data = XMLUtils.parseResponseXML(new ByteArrayInputStream(
							responseStr.getBytes()));
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage();
					msg.arg1 = 1;
					handler.sendMessage(msg);
				}
				// A non-blank server error closes the dialog and shows the error text; bottomCount
				// stays raised in this case.
				if (data != null && (data.getErrorMSG() != null)
						&& !(data.getErrorMSG().trim().equals(""))) {
					Message msg = handler.obtainMessage();
					msg.arg1 = 100;
					msg.obj = null;
					handler.sendMessage(msg);

					Toast.makeText(Business_Base_Show_Activity.this,
							data.getErrorMSG(), Toast.LENGTH_SHORT).show();
				} else {
					updataData(data);
				}
			}
		}
	
		
		/**
		 * 更新数据，将结果添加进去
		 * 
		 * @param data
		 */
		private void updataData(ResponseData data) {
			// A reply with records is appended to result and the table is redrawn through message
			// 99. An empty or null reply closes the dialog and shows the "all loaded" toast, but
			// bottomCount stays raised, so the next bottom hit asks for the range after it.
			if (data != null && (data.getRecord() != null)
					&& data.getRecord().size() > 0) {
				List<HashMap<String, String>> mColumnData = data.getColumns();
				List<HashMap<String, String>> mgroupData = data.getRecord();

				Message msg = handler.obtainMessage();
				msg.arg1 = 99;
				// groupData is replaced by the new page before copyList, so only the new rows are
				// appended and earlier rows are not duplicated.
				groupData = mgroupData;
				/**
				 * 调用方法，将计算结果添加到result中去
				 */
				copyList();
				columnData = mColumnData;
				resultData.put(String.valueOf(bottomCount) + "W", groupData);
				resultData.put(String.valueOf(bottomCount) + "S", columnData);
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage();
				msg.arg1 = 100;
				handler.sendMessage(msg);

				Toast.makeText(Business_Base_Show_Activity.this,
						"数据已全部加载!", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Handler实例，处理更新UI的子线程
	 */
	Handler handler = new Handler() {
		// Created as a field, so it runs on the thread that builds the activity; workers and the
		// AsyncTask post UI changes through it.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			/**
			 * 网络连接超时
			 */
			case 0:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast toast = Toast.makeText(getApplicationContext(),
						"网络连接超时。。。", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// Lowering bottomCount after a failed page makes the next bottom hit ask for the
				// same range again.
				bottomCount -= 1;
				break;
			/**
			 * 数据丢失
			 */
			case 1:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast toast1 = Toast.makeText(getApplicationContext(),
						"数据丢失。。。", Toast.LENGTH_SHORT);
				toast1.setGravity(Gravity.CENTER, 0, 0);
				toast1.show();
				bottomCount -= 1;
				break;
			/**
			 * 数据格式出错
			 */
			case 2:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast toast2 = Toast.makeText(getApplicationContext(),
						"数据格式有误。。。", Toast.LENGTH_SHORT);
				toast2.setGravity(Gravity.CENTER, 0, 0);
				toast2.show();
				break;
			case 3:
				/**
				 * 更新试图名称
				 */
				if (viewName != null && !(viewName.equals(""))) {
					// Only the name part is shown: a view "All:3" shows as "All".
					viewTV.setText(viewName.split(":")[0]);
				} else {
					viewTV.setText(viewName);
				}
				break;
			// Message 99 refreshes the adapters, list heights and footer totals after result has
			// changed.
			case 99:
				/**
				 * 更新列
				 */
				updateTable();
				break;
			case 100:
				/**
				 * 取消对话框
				 */
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case VIEW_BILL:
				/**
				 * 单笔单据
				 */
				updateBillGoodsTable();
				break;
			}
		}
		

		/**
		 * 更新展示单笔单据商品信息列表
		 */
		protected void updateBillGoodsTable() {
		    // Rebuilds the table from the current columns, then removes the scroll listener so no
		    // further pages are requested.
		    initTable();
			updateTable();
			
			table.getBelowLayout().getView();
			table.getBelowLayout().setOnScrollListener(null);
		}
		
		/**
		 * 更新列
		 */
		private void updateTable() {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// The adapters read result directly, so notifying them is enough to show the rows that
			// were appended.
			if (rightAdapter != null) {
				rightAdapter.notifyDataSetChanged();
			}
			if (leftAdapter != null) {
				leftAdapter.notifyDataSetChanged();
			}

			SDListView leftList = table.getLeftContent();
			
			// A list opened with a reply that had no columns builds its table from the first
			// reply that has them.
			if (columnList == null) {
				initTable();
			}
			if(columnList.size()>0){
			}
			
			// Heights are recomputed from the new row counts, because the lists are sized to fit
			// all rows.
			leftList.setLayoutParams(new LayoutParams(ScreenUtils
					.getRealItemWidth(Business_Base_Show_Activity.this, leftWhith),
					leftList.getCount() * tableColumnHeight
							+ leftList.getCount()* leftList.getDividerHeight()));

			SDListView rigtList = table.getRightContent();
			rigtList.setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, rigtList.getCount()* tableColumnHeight
							+ table.getRightContent().getCount()
							* rigtList.getDividerHeight()));

			// New totals are written into the footer cells in order, using ids 100 onwards; a
			// missing cell is skipped.
			getFooterList();
			if (footerStr != null && footerStr.size() > 0) {
				for (int i = 0; i < footerStr.size(); i++) {
					TextView t = (TextView) findViewById(i + 100);
					if (footerStr != null && t != null) {
						t.setText(footerStr.get(i) == null ? "" : footerStr
								.get(i));
					}
				}
			}
		}
	};


	/**
	 * 取得合计条
	 */
	private void getFooterList() {
		// Reads the Footer entry of every column except the first, in order; columns whose map has
		// no Footer entry add nothing. columnData must be non-null.
		size = columnData.size();
		footerStr = new ArrayList<String>();
		if (size > 1) {
			for (int i = 1; i < size; i++) {
				HashMap<String, String> map = columnData.get(i);
				String footer = map.get("Footer");
				if (footer != null) {
					footerStr.add(footer);
				}
			}
		}
	}

	private void getTitles() {
		// Builds one Coloum per column map into columnList and sets it on title; also sets size to
		// the number of columns.
		columnList = new ArrayList<Coloum>();
			size = columnData.size();
			title = new Title();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					Map<String, String> map = columnData.get(i);
					Coloum columm = new Coloum();
					String Capion = map.get("Capion");
					String width = map.get("Width");
					String align = map.get("Align");
					String footer = map.get("Footer");
					String filedType = map.get("FieldType");
					
					if (Capion == null) {
						Capion = "";
					}
					// A missing or blank Width becomes 0, for example " " gives 0; any other
					// non-numeric value makes parseInt throw.
					if (width == null) {
						width = "";
					}
					if (width != null && width.trim().equals("")) {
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
			}
		}

	/**
	 * 右侧各列的id，值从0到 size-2
	 */
	private int[] getColumnIds() {
		// With size 4 this returns [0, 1, 2]; with size 1 or less it returns an empty array.
		if (size > 1) {
			to = new int[size - 1];
			for (int i = 0; i < size - 1; i++) {
				to[i] = i;
			}
			return to;
		}
		return new int[0];
	}


	@Override
	public void onClick(View v) {
		// One listener handles every button registered in initView, dispatching on the view id.
		Intent intet = null;
		switch (v.getId()) {
		case R.id.chooseBtn:
			intet = new Intent(this, Business_Select_TojumpActivity.class);
			intet.putExtra("Businesstype", businessType);
			startActivity(intet);
			break;
		case R.id.backBtn:
			/**
			 * 结束当前Activity
			 */
			finish();
			break;
		case R.id.searchBtn:
			// A search always restarts from record 1, with the current view and the keyword as
			// filters.
			keyName = keyEt.getText().toString().trim();

			if (isPass(viewName, keyName)) {
				recordNoFrom = "1";
				recordNoTo = "" + count;
				com.minoto.sdandroidcrm.domain.Params params = new com.minoto.sdandroidcrm.domain.Params();
				params.setType(type);

				List<HashMap<String, String>> filterConfig = new ArrayList<HashMap<String, String>>();
					// The ViewID filter takes the text after the last ':' in viewName; with an
					// empty viewName, lastIndexOf gives -1, substring(0) is empty, and no view
					// filter is added.
					if(!viewName.substring(viewName.lastIndexOf(":")+1, viewName.length()).trim().equals("")&&viewName.substring(viewName.lastIndexOf(":")+1, viewName.length()).trim()!=null){
						HashMap<String, String> view = new HashMap<String, String>();
						view.put("FieldName", "ViewID");
						view.put("Condition", "");
						view.put("Value", viewName.substring(
								viewName.lastIndexOf(":") + 1,
								viewName.length()));
						filterConfig.add(view);
					}
				
				// A blank keyword adds no Filter entry, so the view alone decides the rows.
				if (keyName.trim() != null && !keyName.trim().equals("")) {
					HashMap<String, String> filter = new HashMap<String, String>();
					filter.put("FieldName", "Filter");
					filter.put("Condition", "");
					filter.put("Value", keyName);
					filterConfig.add(filter);
				}
				params.setFilterConfig(filterConfig);
				params.setRecordNoFrom(recordNoFrom);
				params.setRecordNoTo(recordNoTo);
				// Further pages keep this view and keyword and count from this first page.
				newParams = params;
				// Resetting bottomCount means the next bottom hit asks for count+1 to 2×count of
				// the new search.
				bottomCount = 0;

				if (progressDialog == null) {
					progressDialog = ProgressDialog.show(
							Business_Base_Show_Activity.this, getResources()
									.getString(R.string.please_wait),
							"正在获取网络数据，请稍等..", true, true);
				} else {
					progressDialog.show();
				}
				/**
				 * 返回的数据
				 */
				ResponseData newData = sendParamsForResponse(params);
				// This request runs on the UI thread. Unlike the paging path, any non-null error
				// message, even a blank one, counts as a failure here.
				if (newData == null || newData.getErrorMSG() != null) {
					progressDialog.dismiss();
					Toast.makeText(Business_Base_Show_Activity.this,
							newData == null ? "获取网络数据失败" : newData.getErrorMSG(), Toast.LENGTH_LONG).show();
				} else {
					List<HashMap<String, String>> mColumnData = newData
							.getColumns();
					List<HashMap<String, String>> mgroupData = newData
							.getRecord();

					Message msg = handler.obtainMessage();
					msg.arg1 = 99;
					// The old lists are emptied and then replaced, and result is cleared so that
					// copyList fills it with the new page only.
					if (groupData != null) {
						groupData.clear();
					}
					if (columnData != null) {
						columnData.clear();
					}
					if (records != null) {
						records.clear();
					}

					groupData = mgroupData;
					columnData = mColumnData;
					records = newData.getRecord();

					if (result != null) {
						result.clear();
					}
					copyList();
					resultData.put(bottomCount + "W", groupData);
					resultData.put(bottomCount + "S", columnData);

					handler.sendMessage(msg);
				}
			}
			break;
		case R.id.chooseViewBtn:// "L_ListView"
			// Reads the views stored locally for this business kind as "name:code" strings and
			// offers them in the picker.
			ArrayList<String> dataList = queryNameWithID("L_ListView", "name", "code", businessKind);
			select_one_dimension_data(dataList, "视图", viewTV.getText()
					.toString());
			break;
		case R.id.newBtn:
			// Each list code opens its own new-record screen; other codes do nothing.
			if (businessType.equals("501")) {
				jumpToNewbusiness(ScheduleAddAcitivity.class);
			} else if (businessType.equals("502")) {
				jumpToNewbusiness(TaskAddActivity.class);
			} else if (businessType.equals("504")) {
				jumpToNewbusiness(ClientAddActivity.class);
			} else if (businessType.equals("503")) {
				jumpToNewbusiness(ProspectsAddActivity.class);
			} else if (businessType.equals("507")) {
				jumpToNewbusiness(OpportunityAddActivity.class);
			} else if (businessType.equals("509")) {
				jumpToNewbusiness(ReceiptAddActivity.class);
			} else if (businessType.equals("508")) {
				jumpToNewbusiness(ContractAddActivity.class);
			} else if (businessType.equals("505")) {
				jumpToNewbusiness(ContactAddActivity.class);
			} else if (businessType.equals("506")) {
				jumpToNewbusiness(ContactRecordAddActivity.class);
			}else if(businessType.equals("510")){
				jumpToNewbusiness(FillingCostAddActivity.class);
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 弹出一维数据选择框
	 * @param list
	 * @param title
	 * @param textvalue
	 */
	protected void select_one_dimension_data(ArrayList<String> list, String title, String textvalue){
		// The picker gets the title, the current label as TEXTVALUE and the choices as D1, and
		// answers in onActivityResult with request code 11.
		Intent intent = new Intent(Business_Base_Show_Activity.this,Base_OneDimension_Picker.class);
		intent.putExtra("TITLE", title);
		intent.putExtra("TEXTVALUE", textvalue);
		intent.putStringArrayListExtra("D1", list);
		startActivityForResult(intent, REQUESTCODE_OEN_DIMENSION);
	}
	
	
	/**
	 * 查询一个字段，只有一个条件
	 * @param table
	 * @param field
	 * @param kind
	 * @return list
	 */
	protected ArrayList<String> queryNameWithID(String table, String field, String kind){
			// Returns the trimmed field values of all rows whose kind matches, in query order, and
			// an empty list when none match. The database is closed before returning.
			initDB();
			list = new ArrayList<String>();
			if(db != null){
				c = db.query(table, new String[]{field},
						"kind=?", new String[] {kind}, null, null, null);
				if(c.moveToFirst()){
					do{
						String str = c.getString(c.getColumnIndex(field)).trim();
						list.add(str);
					}while(c.moveToNext());
				}
				
			}
			closeDB();
			return list;
		}
	
	/**
	 * 查询两个字段，只有一个条件
	 */
	protected ArrayList<String> queryNameWithID(String table, String field,String field1,String kind){
		// Like the one-field query, but each entry joins the two fields with ':', for example
		// "All:3", the form that viewName uses.
		initDB();
		list = new ArrayList<String>();
		if(db != null){
			c = db.query(table, new String[]{field,field1},
					"kind=?", new String[] {kind.trim()}, null, null, null);
			if(c.moveToFirst()){
				do{
					String str = c.getString(c.getColumnIndex(field)).trim();
					String str2 = c.getString(c.getColumnIndex(field1)).trim();
					StringBuilder sb = new StringBuilder();
					list.add(sb.append(str).append(":").append(str2).toString());
				}while(c.moveToNext());
			}
			
		}
		closeDB();
		return list;
	}
	/**
	 * 关闭数据库
	 */
	protected void closeDB(){
		// Closes the shared cursor and then the database, each only if it is still open.
		if(c!=null&&!c.isClosed()){
			c.close();
		}
		if(db != null&&db.isOpen()){
			db.close();
		}
	}
	protected void initDB(){
		// Both branches open a new readable database through DBHelper, whatever the state of db.
		if(db!=null&&db.isOpen()){
			db = new DBHelper(this).getReadableDatabase();
		}else{
			db = new DBHelper(this).getReadableDatabase();
		}
	}
	
	/**
	 * 跳转到新建的业务页面
	 */
	private void jumpToNewbusiness(Class<?> clas) {
		Intent intent = new Intent(this, clas);
		intent.putExtra("Businessname", businessName);
		intent.putExtra("Businesstype", businessType);
		
		// VALUE is "1" for list codes 501 and 502 and "2" for every other code.
		if(businessType.equals("501")||businessType.equals("502")){
			intent.putExtra("VALUE", "1");
		}else{
			intent.putExtra("VALUE", "2");
		}
		startActivityForResult(intent, SHOW_EDIT_REQUESTCODE);
	}

	private boolean isPass(String viewName, String keyName) {
		boolean isPass = true;
		if (keyName.equals("") && keyName == null && viewName.equals("")
				&& viewName == null) {
			isPass = false;
			Toast.makeText(this, "视图与关键字不能全为空！", Toast.LENGTH_LONG).show();
		}
		return isPass;
	}
	
	protected boolean isEmpty(String str){
		return str==null||str.trim().equals("")?true:false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Result code 300 from the new screens, or RESULT_OK from an edit screen after a save or a delete,
		// triggers a reload of the first page. The lists are refilled in place with clear and
		// addAll rather than replaced.
		if (resultCode == 300 || resultCode == RESULT_OK) {
			// Only request code 555 reloads here; a result for the picker is handled below.
			switch (requestCode) {
			case SHOW_EDIT_REQUESTCODE:
				/**
				 * 更新数据 删除和编辑是一样的，只需要更新数据就可以
				 */
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				// The old dialog is discarded and a new cancelable one is shown while the reload
				// runs on this thread.
				progressDialog = ProgressDialog.show(this, "请稍候", "更新数据，请稍候...");
				progressDialog.setCancelable(true);
				// Paging restarts from record 1 after an edit, and bottomCount with it, so the next
				// bottom hit asks for the second page.
				bottomCount = 0;
				newParams = null;
				newParams = new com.minoto.sdandroidcrm.domain.Params();
				// The new params carry only the type and the range 1 to count; later pages are
				// requested with them as well.
				newParams.setType(type);
				newParams.setRecordNoFrom("1");
				recordNoTo = new StringBuilder(String.valueOf(count))
						.toString();
				newParams.setRecordNoTo(recordNoTo);
					
				
				/**
				 * 返回的数据
				 */
				ResponseData newData = sendParamsForResponse(newParams);
				// As in search, any non-null error message counts as a failure, and the dialog is
				// closed before the toast.
				if (newData == null || newData.getErrorMSG() != null) {
					progressDialog.dismiss();
					Toast.makeText(this, newData == null ? "获取网络数据失败" : newData.getErrorMSG(),
							Toast.LENGTH_SHORT).show();
				} else {
					if (groupData != null) {
						groupData.clear();
					}
					groupData.addAll(newData.getRecord());
					columnData.clear();
					columnData.addAll(newData.getColumns());
					records.clear();
					records.addAll(newData.getRecord());
					// The table's adapters show result, so it is refilled from the new page.
					result.clear();
					copyList();

					/**
					 * 发送更新列
					 */
					Message msg = handler.obtainMessage();
					msg.arg1 = 99;
					handler.sendMessage(msg);
				}
				break;
			}
		}
	// A picker result with code 21 stores the chosen "name:code" string and updates the label
	// through message 3; any other result clears viewName, so the next search has no view filter.
	if(requestCode==REQUESTCODE_OEN_DIMENSION){
		if(resultCode==RESULTCODE_OEN_DIMENSION){
			viewName = data.getStringExtra("DATA");
			Message msg = handler.obtainMessage();
			msg.arg1 = 3;
			handler.sendMessage(msg);
		}
		else{
			viewName = "";
		}
	}
	}

	@Override
	protected void onDestroy() {
		// The check stops an older instance that is destroyed late from clearing the reference to
		// a newer one.
		if (instant == this) {
			instant = null;
		}
		super.onDestroy();
	}
}
