/*
 * Shows two tables of records, one of schedules and one of tasks, and lets the user open or list
 * them. initData fills both tables from one ResponseData: grid 0 feeds the schedule table and grid
 * 1 the task table. That ResponseData comes from the DATA extra at start, or from a fresh type 129
 * request on refresh. The row lists are kept in scheduleRows and taskRows so that a row click can
 * look up its Field0 by position and send a 501 or 502 request before opening the matching editor
 * in browse mode. The add and view-all buttons share onClick, with view-all going through
 * sendRequest4GetDataToShow. Each request is made inline in its handler, and network or parse
 * errors are only printed, except on the refresh button, which also shows a toast.
 */
package com.minoto.sdandroidcrm.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.adapter.TodayAdapter;
import com.minoto.sdandroidcrm.business.Business_Base_Show_Activity;
import com.minoto.sdandroidcrm.business.Business_Schedule_Edit;
import com.minoto.sdandroidcrm.business.Business_Task_Edit;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.schedule.ScheduleAddAcitivity;
import com.minoto.sdandroidcrm.schedule.TaskAddActivity;
import com.minoto.sdandroidcrm.utils.ScreenUtils;
import com.minoto.sdandroidcrm.utils.XMLUtils;
import com.minoto.sdandroidcrm.widget.ListWithTitleNoHoriz;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * One onClick switches on the view id for all five buttons; the two tables get their own anonymous
 * item listeners in onCreate.
 */
public class TodayActivity extends Activity implements View.OnClickListener {

	// 返回的总的数据
	public ResponseData datas;

	// 两个表格
	private ListWithTitleNoHoriz rcTable;
	/**
	 * Each table widget supplies a title container for the header row and a content list that
	 * holds the rows.
	 */
	private ListWithTitleNoHoriz rwTable;

	// 日程和任务的添加、查看所有的按钮
	private Button rcAdd;
	private Button rcAll;
	private Button rwAdd;
	private Button rwAll;
	
	/**
	 * Has the id select, which is the refresh case in onClick.
	 */
	private Button freshButn;

	// 表格中每一行的高度
	private int gridItemHeight;

	// 请求标记记录的开始和结束位置
	private String recordNoFrom = "1";
	/**
	 * Evaluated once when the activity is created, so a later change to GlobalValue's response
	 * count (ToolsActivity sets it after settings are saved) applies only to activities created
	 * after it; with a count of 30 the range sent is 1 to 30.
	 */
	private String recordNoTo = GlobalValue.getRespCount() + "";

	// 业务标识
	private String businessType = null;
	// 业务名称
	private String businessName = null;
	// 业务id
	private String businessId = null;
	// 标记请求的命令标识
	private String type = null;

	// 日程表格数据
	private List<HashMap<String, String>> scheduleRows = null;
	// 任务表格数据
	private List<HashMap<String, String>> taskRows = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.today);

		rcTable = (ListWithTitleNoHoriz) findViewById(R.id.rctable);
		rwTable = (ListWithTitleNoHoriz) findViewById(R.id.rwtable);

		rcAdd = (Button) findViewById(R.id.rc_add);
		rcAll = (Button) findViewById(R.id.rc_all);
		rwAdd = (Button) findViewById(R.id.rw_add);
		rwAll = (Button) findViewById(R.id.rw_all);
		
		freshButn = (Button)findViewById(R.id.select);

		rcAdd.setOnClickListener(this);
		rcAll.setOnClickListener(this);
		rwAdd.setOnClickListener(this);
		rwAll.setOnClickListener(this);
		freshButn.setOnClickListener(this);

		// Null when the home screen's request failed: the tables then stay empty until a refresh.
		datas = getIntent().getParcelableExtra("DATA");

		// 手机上面高度不用乘以2，平板上面高度*2
		if (ScreenUtils.isTablet(this)) {
			// Tablets double the row height: if 40dp converted to 60px, each row would be 120px.
			gridItemHeight = ScreenUtils.getDIP2PX(40.0f, this) * 2;

		} else {
			gridItemHeight = ScreenUtils.getDIP2PX(40.0f, this);
		}

		// 初始化数据，给每个表格添加数据
		if (datas != null)
			initData(datas);

		//给表格增加事件
		rcTable.getContentList().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row position indexes scheduleRows directly, because the schedule adapter was
						// built from that same list. Field0 of the row is the bill id sent with
						// command 501.
						businessId = scheduleRows.get(position).get("Field0");
						// Account code, password and UserID all come from GlobalValue, so they
						// must already have been set before any row is clicked.
						Params params = new Params();
						params.setAccCode(GlobalValue.getAccCode());
						params.setType("501");
						HashMap<String, String> billLocate = new HashMap<String, String>();
						billLocate.put("BillID", businessId);
						billLocate.put("BillNav", "0");
						billLocate.put("BillCode", "");
						params.setBillLocate(billLocate);
						params.setPassword(GlobalValue.getPassword());
						params.setUserID(GlobalValue.getParams().get("UserID"));
						try {
							String responseMSG = Request.sendRequestAndGetResponseXML(
									TodayActivity.this, params);
							// This local variable shadows the field, so browsing one record leaves
							// the table data held by the activity unchanged.
							ResponseData datas = XMLUtils
									.parseResponseXML(new ByteArrayInputStream(responseMSG.getBytes()));
							Intent intent = new Intent(TodayActivity.this,
									Business_Schedule_Edit.class);
							intent.putExtra("Businesstype", "501");
							intent.putExtra("Businessid", businessId);
							intent.putExtra("ACTION", "BROWSE");
							// The editor receives both the parsed record (OBJECT) and its type and
							// id, and the BROWSE action.
							intent.putExtra("OBJECT", datas);
							startActivity(intent);
						} catch (SocketTimeoutException e) {
							e.printStackTrace();
						} catch (ConnectException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (XmlPullParserException e) {
							e.printStackTrace();
						}
					}

				});

		//给表格增加事件
		rwTable.getContentList().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Same as the schedule click, but it indexes taskRows, uses command 502 and
						// opens the task editor.
						businessId = taskRows.get(position).get("Field0");
						Params params = new Params();
						params.setAccCode(GlobalValue.getAccCode());
						params.setType("502");
						HashMap<String, String> billLocate = new HashMap<String, String>();
						billLocate.put("BillID", businessId);
						billLocate.put("BillNav", "0");
						billLocate.put("BillCode", "");
						params.setBillLocate(billLocate);
						params.setPassword(GlobalValue.getPassword());
						params.setUserID(GlobalValue.getParams().get("UserID"));
						try {
							String responseMSG = Request.sendRequestAndGetResponseXML(
									TodayActivity.this, params);
							// As in the schedule listener, the parsed record stays local and does
							// not replace the field datas.
							ResponseData datas = XMLUtils
									.parseResponseXML(new ByteArrayInputStream(responseMSG.getBytes()));
							Intent intent = new Intent(TodayActivity.this,
									Business_Task_Edit.class);
							intent.putExtra("Businesstype", "502");
							intent.putExtra("Businessid", businessId);
							intent.putExtra("ACTION", "BROWSE");
							intent.putExtra("OBJECT", datas);
							startActivity(intent);
						} catch (SocketTimeoutException e) {
							e.printStackTrace();
						} catch (ConnectException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (XmlPullParserException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * 初始化数据
	 * 
	 * @param datas
	 *            返回的数据
	 */
	private void initData(ResponseData datas) {

		// 初始化日程的标题 (a refresh replaces the header rows of both tables)
		rcTable.getTitle().removeAllViews();
		// Both headers are cleared first because each inflate below appends a new header row;
		// without this, every refresh would stack another one.
		rwTable.getTitle().removeAllViews();
		// Inflating with a root attaches the header directly into the title container.
		LayoutInflater.from(this).inflate(R.layout.today_title,
				rcTable.getTitle());
		// 获取日程数据，因为这个地方如果掉接口拿到的日程json已经是空了，这个地方就会出现空指针异常了，所以添加了个判断
		if (datas.getGrid().get(0) != null) {
			// The raw casts assume Records is a list of maps keyed Field0 to Field3. If grid 0 is
			// null, scheduleRows keeps whatever it held before.
			scheduleRows = (List) ((HashMap) datas.getGrid().get(0)).get("Records");
		}

		/*
		 * 给日程创建一个adapter，第一个参数是上下文对象，第二个参数是数据，第三个参数是每个item的布局文件，
		 * 第四个参数是每个item中需要显示的文字的每个textView的tag名字，对应为json数据，可变长度，第五个参数是显示这些文字的textView的id
		 * ，第六个参数是表格中每条数据的高度。
		 */
		TodayAdapter rcAdapter = new TodayAdapter(this, scheduleRows,
				R.layout.today_listitem2, new String[] { "Field1", "Field2",
						"Field3" },
				new int[] { R.id.text1, R.id.text2, R.id.text3 }, gridItemHeight);

		// 如果接口返回的日程json数据的集合不为空，则从新设置lisView的高度，增加其滚动的高度
		if (scheduleRows != null && scheduleRows.size() > 0) {
			// The real adapter is only set when there is at least one row.
			rcTable.getContentList().setAdapter(rcAdapter);
			// Sizes the list to show every row at once, counting one divider per row: 3 rows of
			// 80px with a 1px divider give 3*80 + 3*1 = 243px.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					rcTable.getContentList().getCount() * gridItemHeight
							+ rcTable.getContentList().getCount()
							* rcTable.getContentList().getDividerHeight());
			rcTable.getContentList().setLayoutParams(layoutParams);
		} else {
			// 如果日程的为空，则设置adapter的datasource的集合数据为空
			List<HashMap<String, String>> emptyRows = new ArrayList<HashMap<String, String>>();
			TodayAdapter rc0Adapter = new TodayAdapter(this, emptyRows,
					R.layout.today_listitem2, new String[] { "Field1",
							"Field2", "Field3" }, new int[] { R.id.text1,
							R.id.text2, R.id.text3 }, gridItemHeight);
			// An empty adapter is set so rows from an earlier refresh are cleared when the new
			// response has none.
			rcTable.getContentList().setAdapter(rc0Adapter);
		}

		// 初始化任务的标题
		LinearLayout l = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.today_title, rwTable.getTitle());
		// The task header reuses the schedule header layout and relabels its first two columns as
		// status and due date; the third column keeps the layout's text.
		TextView taskColumn1 = (TextView) l.findViewById(R.id.text1);
		TextView taskColumn2 = (TextView) l.findViewById(R.id.text2);
		taskColumn1.setText("状态");
		taskColumn1.setGravity(Gravity.CENTER);
		taskColumn2.setText("到期日期");
		taskColumn2.setGravity(Gravity.CENTER);

		// 同给日程添加数据方法一样
		if (datas.getGrid().size() > 1 && datas.getGrid().get(1) != null) {
			taskRows = (List) ((HashMap) datas.getGrid().get(1)).get("Records");
		}
		TodayAdapter rwAdapter = new TodayAdapter(this, taskRows,
				R.layout.today_listitem2, new String[] { "Field1", "Field2",
						"Field3" },
				new int[] { R.id.text1, R.id.text2, R.id.text3 }, gridItemHeight);

		// 同给日程添加数据方法一样
		if (taskRows != null && taskRows.size() > 0) {
			// Same sizing as the schedule table: row count times (row height plus divider).
			rwTable.getContentList().setAdapter(rwAdapter);
			FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					rwTable.getContentList().getCount() * gridItemHeight
							+ rwTable.getContentList().getCount()
							* rwTable.getContentList().getDividerHeight());
			rwTable.getContentList().setLayoutParams(layoutParams2);
		} else {
			List<HashMap<String, String>> emptyRows = new ArrayList<HashMap<String, String>>();
			TodayAdapter rw0Adapter = new TodayAdapter(this, emptyRows,
					R.layout.today_listitem2, new String[] { "Field1",
							"Field2", "Field3" }, new int[] { R.id.text1,
							R.id.text2, R.id.text3 }, gridItemHeight);
			// Clears any task rows left from an earlier refresh.
			rwTable.getContentList().setAdapter(rw0Adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select:		//刷新按钮
			Params params = new Params();
			// The refresh request sets only the type; unlike the row clicks, it adds no account,
			// password or user fields.
			params.setType("129");
			try {
				//发送请求
				String responseMSG = Request.sendRequestAndGetResponseXML(this, params);
				//封装返回的xml为实体类
				ResponseData dataSchedule = XMLUtils
						.parseResponseXML(new ByteArrayInputStream(responseMSG.getBytes()));
				// A null response or a non-empty error message counts as failure, while an
				// empty-string error counts as success; on success only the tables are rebuilt and
				// the field datas is not replaced.
				if(dataSchedule==null||(dataSchedule.getErrorMSG()!=null&&!dataSchedule.getErrorMSG().equals(""))){
					Toast.makeText(this, "刷新失败！", Toast.LENGTH_LONG).show();
				}else{
					//刷新数据
					initData(dataSchedule);
					Toast.makeText(this, "刷新成功！", Toast.LENGTH_LONG).show();
					
				}
				
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				Toast.makeText(this, "刷新失败！", Toast.LENGTH_LONG).show();
			} catch (ConnectException e) {
				e.printStackTrace();
				Toast.makeText(this, "刷新失败！", Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "刷新失败！", Toast.LENGTH_LONG).show();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				Toast.makeText(this, "刷新失败！", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.rc_add:		//日程的添加按钮

			// Both add screens receive VALUE "1" and the business type of the table they belong
			// to.
			Intent intent = new Intent(this, ScheduleAddAcitivity.class);
			intent.putExtra("VALUE", "1");
			businessType = "501";
			intent.putExtra("Businesstype", businessType);
			startActivity(intent);

			break;
		case R.id.rc_all:		//日程的查看所有按钮
			// businessName and businessType must be set before the call, because
			// sendRequest4GetDataToShow reads them from the fields rather than from parameters.
			businessName = "日程";
			businessType = "501";
			type = "114";
			sendRequest4GetDataToShow(type);
			break;
		case R.id.rw_add:		//任务的添加按钮
			Intent intent2 = new Intent(new Intent(this, TaskAddActivity.class));
			intent2.putExtra("VALUE", "1");
			businessType = "502";
			intent2.putExtra("Businesstype", businessType);
			startActivity(intent2);
			break;
		case R.id.rw_all:		//任务的查看所有按钮
			businessName = "任务";
			businessType = "502";
			type = "115";
			sendRequest4GetDataToShow(type);
			break;
		default:
			break;
		}
	}

	/**
	 * 给显示界面的request请求
	 */
	public void sendRequest4GetDataToShow(String type) {
		// Requests the record range recordNoFrom to recordNoTo, for example records 1 to 30 when
		// the response count is 30.
		Params params = new Params();
		params.setType(type);
		params.setRecordNoFrom(recordNoFrom);
		params.setRecordNoTo(recordNoTo);
		try {
			String responseMSG = Request.sendRequestAndGetResponseXML(this,
					params);
			ResponseData data = XMLUtils
					.parseResponseXML(new ByteArrayInputStream(responseMSG
							.getBytes()));
			// The list screen receives the first page, the range end, and the Params used to fetch
			// it.
			Intent intent = new Intent(this,
					Business_Base_Show_Activity.class);
			intent.putExtra("Businesstype", businessType);
			intent.putExtra("Businessname", businessName);
			intent.putExtra("RecordNoTo", recordNoTo);
			intent.putExtra("keyName", "");
			intent.putExtra("Type", type);
			intent.putExtra("DATA", data);
			intent.putExtra("params", params);
			startActivity(intent);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (ConnectException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	};
	
	/**
	 * 刷新数据
	 */
	public void refreshData() {
		// Unlike the refresh button, this path stores the parsed response in the field datas
		// before rebuilding the tables.
		Params params = new Params();
		params.setType("129");
		try {
			String responseMSG = Request.sendRequestAndGetResponseXML(this,
					params);
			datas = XMLUtils
					.parseResponseXML(new ByteArrayInputStream(responseMSG
							.getBytes()));
			System.err.println("di er ci"+datas);
			// Here only an error message that is exactly null counts as success; the refresh
			// button also accepts an empty string.
			if (datas != null && datas.getErrorMSG() == null) {
				initData(datas);
			} else if (datas.getErrorMSG() != null
					&& !datas.getErrorMSG().equals("")) {
				// Shows the server's own error text.
				Toast.makeText(this, datas.getErrorMSG(), Toast.LENGTH_LONG)
						.show();
			} else {
				// Reached when the error message is the empty string.
				Toast.makeText(this, "更新失败", Toast.LENGTH_LONG).show();
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (ConnectException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}

}
