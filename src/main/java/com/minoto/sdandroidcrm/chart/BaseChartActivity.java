/*
 * Shows a server report as a two-part scrolling table, with the first column frozen on the left,
 * the other columns on the right, and header and footer rows. onCreate reads column definitions
 * and records from the serialized result in the launching intent and copies the records into the
 * shared result list that both adapters read. setMyContentView then builds the table through
 * initTable, so contentViewLayout, tableNameStr, mainActivity, isBottomVisible and
 * fillterTableType must already hold their values when super.onCreate runs. Reaching the bottom
 * computes the next record range and fetches it through SendRequest. New rows are appended to
 * result, and a Handler message with arg1 99 refreshes the adapters, list heights and footer text.
 */
package com.minoto.sdandroidcrm.chart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.adapter.TableAdapter;
import com.minoto.sdandroidcrm.business.Business_Select_TojumpActivity;
import com.minoto.sdandroidcrm.domain.Coloum;
import com.minoto.sdandroidcrm.domain.FillterSeverResultSerializable;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.domain.Title;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.utils.ScreenUtils;
import com.minoto.sdandroidcrm.utils.XMLUtils;
import com.minoto.sdandroidcrm.widget.LazyScrollView;
import com.minoto.sdandroidcrm.widget.SDListView;
import com.minoto.sdandroidcrm.widget.SDTableView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseChartActivity extends Activity implements View.OnClickListener
{
	/**
	 * Layout passed to setContentView from onCreate, so it must be set before super.onCreate is
	 * called.
	 */
	protected int contentViewLayout;
	protected SDTableView table;
	protected ProgressDialog progressDialog;
	protected String tableNameStr = "";
	/**
	 * Context used for the header and footer layouts, dip conversion and the toasts in
	 * SendRequest, so it must be non-null before initTable runs.
	 */
	protected Context mainActivity;
	protected boolean isBottomVisible;
	private Title title;
	protected Params newParams;
	/**
	 * Paging window: page k covers records count*k+1 to count*k+count, so with count 20 the first
	 * page is 1..20 and the second 21..40.
	 */
	private int numForm = 1;
	private int count = GlobalValue.getRespCount();// 为每次上拉（下拉）刷新加载的数据数目
	private int numTo = count;
	private String recordNoFrom = "1";
	private String recordNoTo = count + "";

	/**
	 * Number of pages requested by scrolling; the error branches of the handler subtract one, so
	 * the next bottom reached asks for the same range again.
	 */
	private int bottomCount = 0;
	/**
	 * Width of the first column in the units stored in the column definitions, converted to pixels
	 * by ScreenUtils.getRealItemWidth.
	 */
	private int leftWhith;
	private Title leftTitle;
	private List<Coloum> columnList = null;
	private int[] to;

	protected String fillterTableType = null;
	private TableAdapter rightAdapter;
	private TableAdapter leftAdapter;
	private int size;
	/**
	 * Column definitions, one map per column, read with the keys Capion, Width, Align, Footer and
	 * FieldType.
	 */
	protected List<HashMap<String, String>> columnData = null;
	private List<String> footerStr;
	protected List<HashMap<String, String>> groupData = null;
	/**
	 * Rows shown by both adapters; copyList appends to this same list, so notifyDataSetChanged is
	 * enough to show fetched pages.
	 */
	protected List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
	protected FillterSeverResultSerializable p;
	/**
	 * Each fetched page stored under bottomCount plus "W" for its records and plus "S" for its
	 * columns.
	 */
	private Map<String, List<HashMap<String, String>>> resultData = new HashMap<String, List<HashMap<String, String>>>();
	private List<Integer> bottomList = new ArrayList<Integer>();
	/**
	 * Row height in pixels chosen in initTable, used both by the adapters and to size the lists.
	 */
	private int tableColumnHeight;

	private TextView tableNameTV;

	private Button returnBtn;

	private Button chooseBtn;

	protected String mBillType = "";

	protected boolean isHasFooter = false;
	
	protected String  businessType = "";

    /**
     * Handler code that rebuilds the whole table through updateBillGoodsTable.
     */
    protected static final int VIEW_BILL = 18;
    
    /**
     * Static so finishActivity can close the activity from elsewhere; onDestroy clears it only
     * while it still points at this instance.
     */
    private static Activity instant;
    
	/**
	 * Dispatches on msg.arg1: 0, 1 and 2 dismiss the dialog, toast a timeout, lost-data or format
	 * error and undo the page increment; 99 refreshes the table; 100 only dismisses the dialog.
	 * Created during construction on the main thread, so messages sent from doInBackground are
	 * handled on that thread.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch (msg.arg1)
			{
			case VIEW_BILL:
				updateBillGoodsTable();
				break;
			case 0:
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}
				Toast timeoutToast = Toast.makeText(getApplicationContext(), "网络连接超时。。。", Toast.LENGTH_SHORT);
				timeoutToast.setGravity(Gravity.CENTER, 0, 0);
				timeoutToast.show();
				bottomCount -= 1;
				break;
			case 1:
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}
				Toast DataErrorToast = Toast.makeText(getApplicationContext(), "数据丢失。。。", Toast.LENGTH_SHORT);
				DataErrorToast.setGravity(Gravity.CENTER, 0, 0);
				DataErrorToast.show();
				bottomCount -= 1;
				break;
			case 2:
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}
				Toast JsonErrorToast = Toast.makeText(getApplicationContext(), "数据格式有误。。。", Toast.LENGTH_SHORT);
				JsonErrorToast.setGravity(Gravity.CENTER, 0, 0);
				JsonErrorToast.show();
				bottomCount -= 1;
				break;

			case 99:
				updateTable();
				break;
			case 100:
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}
				break;
			}
		}

		// Rebuilds the table from the current columnData and result, then removes the scroll
		// listener so this view does not page.
		protected void updateBillGoodsTable()
		{

			initTable();
			updateTable();
			table.getBelowLayout().getView();
			
			table.getBelowLayout().setOnScrollListener(null);
		}

		// Each list is sized to rows times row height plus rows times divider height; with 25
		// rows, 80 px rows and 1 px dividers that gives 2025 px.
		private void updateTable()
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
			// 让表格内容的新数据呈现出来
			if (rightAdapter != null)
			{
				rightAdapter.notifyDataSetChanged();
			}
			// 让表格侧面内容的新数据呈现出来
			if (leftAdapter != null)
			{
				leftAdapter.notifyDataSetChanged();
			}

			SDListView leftList = table.getLeftContent();
			if (columnList.size() > 0)
			{
			}
			// 重新设置高度：总行数*表格高度+总行数*分割线高度
			leftList.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getRealItemWidth(BaseChartActivity.this,
					leftWhith), leftList.getCount() * tableColumnHeight
					+ leftList.getCount() * leftList.getDividerHeight()));

			SDListView rigtList = table.getRightContent();
			rigtList.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, rigtList.getCount()
					* tableColumnHeight + table.getRightContent().getCount() * rigtList.getDividerHeight()));

			// Footer cells are looked up by the ids 100+i that initTable gave them, so footer i
			// fills the cell of right column i.
			getFooterList();
			if (footerStr != null && footerStr.size() > 0)
			{
				for (int i = 0; i < footerStr.size(); i++)
				{
					TextView t = (TextView) findViewById((100 + i));
					if (footerStr != null && t != null)
					{
						t.setText(footerStr.get(i) == null ? "" : footerStr.get(i));
					}
				}
			}
		}

	};
	
    public static void finishActivity(){
        if(instant != null){
            instant.finish();
        }
    }

	@Override
	protected void onDestroy()
	{
		if (instant == this)
		{
			instant = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null)
		{
			if (p != null)
			{
				p.getGrid().size();
			}

			// When checkIsViewBill returns true the "Result" extra is not read and p keeps
			// whatever it holds; otherwise the intent must carry a "Result" bundle with a
			// "SeverResult" entry.
			if (!checkIsViewBill(intent))
			{
				Bundle bundle = intent.getBundleExtra("Result");
				p = (FillterSeverResultSerializable) bundle.getSerializable("SeverResult");
			}

			// Only the first grid entry is used, and it is read as a HashMap holding "Columns" and
			// "Records".
			if (p != null && p.getGrid().size() > 0)
			{

				newParams = p.getParam();
				columnData = (List<HashMap<String, String>>) ((HashMap) p.getGrid().get(0)).get("Columns");
				groupData = (List<HashMap<String, String>>) ((HashMap) p.getGrid().get(0)).get("Records");

			}
			// Empty lists stand in for missing data so the size checks later on do not meet null.
			if (groupData == null)
			{
				groupData = new ArrayList<HashMap<String, String>>();
			}
			if (columnData == null)
			{
				columnData = new ArrayList<HashMap<String, String>>();
			}

			// Records are copied before the view is built because initTable binds the adapters to
			// result.
			copyList();
			setMyContentView(contentViewLayout, tableNameStr, mainActivity, isBottomVisible, fillterTableType);

		}
	}

	protected boolean checkIsViewBill(Intent intent)
	{
		return false;
	}

	/**
	 * Appends without clearing, so each call places the newest page after the rows already shown.
	 */
	protected void copyList()
	{
		if (groupData != null)
		{
			for (int i = 0; i < groupData.size(); i++)
			{
				result.add(groupData.get(i));
			}
		}
	}

	protected void setMyContentView(int contentViewLayout, String tableNameStr, Context mainActivity,
			boolean isBottomVisible, String fillterTableType)
	{
		setContentView(contentViewLayout);
		this.mainActivity = mainActivity;
		this.fillterTableType = fillterTableType;
		
		tableNameTV = (TextView)findViewById(R.id.chart_tableName);
		tableNameTV.setText(tableNameStr);
		returnBtn = (Button)findViewById(R.id.chart_return);
		chooseBtn = (Button)findViewById(R.id.chart_choose);
		returnBtn.setOnClickListener(this);	
		chooseBtn.setOnClickListener(this);	
		this.isBottomVisible = isBottomVisible;
		table = (SDTableView) findViewById(R.id.table);
		initTable();
		
		// Registered only after the table is built, which lets finishActivity reach it.
		instant = this;	
		
	}

	/**
	 * Does nothing when there are no column definitions. Column 0 goes to the left side; columns
	 * 1..n-1 form the right header, footer and content.
	 */
	private void initTable()
	{
		if (columnData != null && columnData.size() > 0)
		{
			getTitles();

			leftTitle = new Title();// 拆分表头
			List<Coloum> list = new ArrayList<Coloum>();

			Coloum columm1 = new Coloum();

			if (columnData.size() > 0)
			{
				columm1.setTitle(columnList.get(0).getTitle());
				columm1.setWidth(columnList.get(0).getWidth());
				columm1.setFiledType(columnList.get(0).getFiledType());
				columm1.setFieldName(columnList.get(0).getFieldName());
				columm1.setAlign(columnList.get(0).getAlign());

			}

			list.add(columm1);
			leftTitle.setList(list);

			if (columnList.size() > 0)
			{
				// The left footer cell shows column 0's footer, or "合计" when that footer is null
				// or empty.
				String str = columnList.get(0).getFooter() == null || columnList.get(0).getFooter().equals("") ? "合计"
						: columnList.get(0).getFooter();
				table.setLeftBottom(str,
						ScreenUtils.getRealItemWidth(BaseChartActivity.this, columnList.get(0).getWidth()));
				table.getLeftBottom().setGravity(Gravity.CENTER_HORIZONTAL);
				leftWhith = columnList.get(0).getWidth();
				table.setLeftTitle(columnList.get(0).getTitle(), leftWhith);
			}
			// Rows are 40 dp on phones and twice that on tablets.
			if(ScreenUtils.isTablet(this)){
			    tableColumnHeight = 2 * ScreenUtils.getDIP2PX(40, mainActivity);
            }else{
			    tableColumnHeight = ScreenUtils.getDIP2PX(40, mainActivity);
            }

			// The left adapter shows only the "Field0" value of each row.
			if (leftTitle.getList().size() > 0 & result.size() > 0)
			{
				leftAdapter = new TableAdapter(this, result, new String[]
				{ "Field0" }, new int[1], leftTitle, tableColumnHeight);
				table.setLeftContent(leftAdapter);
			}

			table.setLeftBottom(getResources().getString(R.string.summary), leftWhith);

			SDListView leftList = table.getLeftContent();
			if (columnList.size() > 0)
			{
				leftList.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getRealItemWidth(
						BaseChartActivity.this, leftWhith), leftList.getCount() * tableColumnHeight
						+  leftList.getCount() * leftList.getDividerHeight()));
			}
			// Relies on size having been set by getTitles earlier in this method.
			to = getColumnIds();

			LinearLayout view = new LinearLayout(mainActivity);
			view.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tableColumnHeight,
					LinearLayout.LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			view.setLayoutParams(lp);
			LinearLayout view1 = new LinearLayout(mainActivity);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(tableColumnHeight,
					LinearLayout.LayoutParams.MATCH_PARENT);
			lp1.gravity = Gravity.CENTER_VERTICAL;
			view1.setLayoutParams(lp1);

			// Set to true as soon as any right column has a non-blank footer.
			isHasFooter = false;//默认没排除有合计的时候，不现实合计
			if (title.getList() != null && title.getList().size() > 0)
			{
				// Rotating column 0 to the end makes indices 0..n-2 the right columns; for [A,B,C]
				// the list becomes [B,C,A] and the loop builds B and C.
				Coloum c = title.getList().remove(0);// 删除首项
				title.getList().add(title.getList().size(), c);// 将首项添加到最后面
				for (int i = 0; i < title.getList().size() - 1; i++)
				{// 因为多加了 个Filed，所以在循环中长度一定要减去一个
					TextView tv = new TextView(this);
					tv.setWidth(ScreenUtils.getRealItemWidth(BaseChartActivity.this, title.getList().get(i).getWidth()));
					tv.setText(title.getList().get(i).getTitle());

					tv.setTextSize(ScreenUtils.getTextSize4TableByResolution(this,16));

					tv.setPadding(2, 0, 5, 0);
					// Align is parsed as 0 left, 1 centre or 2 right; other numbers keep the
					// default gravity, and a null or non-numeric value throws
					// NumberFormatException.
					if (Integer.parseInt(title.getList().get(i).getAlign()) == 0)
					{
						tv.setGravity(Gravity.LEFT);
					}
					else if (Integer.parseInt(title.getList().get(i).getAlign()) == 1)
					{
						tv.setGravity(Gravity.CENTER);
					}
					else if (Integer.parseInt(title.getList().get(i).getAlign()) == 2)
					{
						tv.setGravity(Gravity.RIGHT);
					}
					view.addView(tv);

					TextView tv1 = new TextView(this);
					// This id is what updateTable uses to find the footer cell again.
					tv1.setId(100 + i);
					tv1.setWidth(ScreenUtils.getRealItemWidth(BaseChartActivity.this, title.getList().get(i).getWidth()));
					tv1.setText(title.getList().get(i).getFooter());
					
					if(title.getList().get(i).getFooter()!=null &&  !title.getList().get(i).getFooter().trim().equals("")){
						isHasFooter = true;//说明有一个有合计，那么可能需要显示合计了，然后在用一个isBottomVisible来决定是否显示底部合计
					}
					tv1.setTextSize(ScreenUtils.getTextSize4TableByResolution(this,16));

					tv1.setPadding(2, 0, 5, 0);
					if (Integer.parseInt(title.getList().get(i).getAlign()) == 0)
					{
						tv1.setGravity(Gravity.LEFT);
					}
					else if (Integer.parseInt(title.getList().get(i).getAlign()) == 1)
					{
						tv1.setGravity(Gravity.CENTER);
					}
					else if (Integer.parseInt(title.getList().get(i).getAlign()) == 2)
					{
						tv1.setGravity(Gravity.RIGHT);
					}
					view1.addView(tv1);
				}
			}

			table.setRightTitle(view);
			table.setRightBottom(view1);

			table.setBottomVisiable(isBottomVisible);

			if (result != null && result.size() > 0)
			{
				// The right field names come from the key count of the first row: four keys give
				// Field1, Field2 and Field3. The to array is sized from the column count instead.
				int keySize = (result.get(0)).keySet().size();
				if (keySize > 1)
				{
					String[] form = new String[keySize - 1];
					for (int j = 1; j < keySize; j++)
					{
						String str = "Field" + j;
						form[j - 1] = str.trim();

					}

					rightAdapter = new TableAdapter(this, result, form, to, title, tableColumnHeight);
					table.setRightContent(rightAdapter);
				}
			}

			SDListView rigtList = table.getRightContent();
			rigtList.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, rigtList.getCount()
					* tableColumnHeight + table.getRightContent().getCount() * rigtList.getDividerHeight()));

			// An extra "hasListener" set to false leaves the table with no paging and no row
			// clicks; it defaults to true.
			boolean hasListener = getIntent().getBooleanExtra("hasListener", true);
			if(hasListener){
				table.getBelowLayout().getView();
				table.getBelowLayout().setOnScrollListener(getOnScrollListener());
				table.getRightContent().setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int id, long postion)
					{
                        // Hands on the fourth onItemClick argument, the row id reported by the
                        // adapter.
                        viewContract(postion);
					}
				});
			}
		}
	}

    /**
     * Hook for subclasses; does nothing here.
     */
    protected void viewContract(long postion) {
    }

    /**
     * Subclasses can replace this to change or drop paging; the default loads the next page at the
     * bottom.
     */
    protected LazyScrollView.OnScrollListener getOnScrollListener(){
        return new LazyScrollView.OnScrollListener()
        {

            @Override
            public void onTop()
            {
            }

            // 滚动到底部时加载下一页
            @Override
            public void onBottom()
            {
                    // With count 20, the first bottom makes bottomCount 1 and requests 21..40;
                    // bottomList keeps every value reached.
                    bottomCount += 1;
                    bottomList.add(bottomCount); // 将记录次数放到集合内

                    if (bottomCount > 0)
                    {

                        numForm = count * bottomCount + 1;
                        recordNoFrom = numForm + "";
                        numTo = count + count * bottomCount;
                        recordNoTo = numTo + "";

                    }
                    else
                    {
                        recordNoFrom = 1 + "";
                        recordNoTo = count + "";
                    }

                    sendRequestGetMoreData();
            }

            @Override
            public void onScroll(int scrollY, int height, int oldl, int oldt)
            {
            }
        };
    }

	/**
	 * Builds one Coloum per definition and sets size for getColumnIds. A missing or blank Width
	 * becomes 0, a non-numeric one throws, and a missing Capion becomes empty.
	 */
	private void getTitles()
	{
		columnList = new ArrayList<Coloum>();

		size = columnData.size();
		title = new Title();
		Coloum columm = null;

		if (size > 0)
		{
			for (int i = 0; i < size; i++)
			{
				Map<String, String> map = columnData.get(i);

				columm = new Coloum();
				String Capion = map.get("Capion");
				String width = map.get("Width");
				String align = map.get("Align");
				String footer = map.get("Footer");
				String filedType = map.get("FieldType");

				if (Capion == null)
				{
					Capion = "";
				}
				if (width == null)
				{
					width = "";
				}
				if (width.trim().equals(""))
				{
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
	 * Returns 0..size-2 and also stores it in to; for four columns that is {0,1,2}, and for one or
	 * none it is empty.
	 */
	private int[] getColumnIds()
	{
		if (size > 1)
		{
			to = new int[size - 1];
			for (int i = 0; i < size - 1; i++)
			{
				to[i] = i;
			}
			return to;
		}
		else
		{
			return new int[0];
		}
	}

	/**
	 * 根据最大行号和最小行号重新获取新的数据
	 */
	protected void sendRequestGetMoreData()
	{
		// Replaces p with an empty result, then writes the range into newParams, which is created
		// when null so the range is always sent.
		p = new FillterSeverResultSerializable();

		if (newParams == null)
		{
			newParams = new Params();
		}
		newParams.setRecordNoFrom(recordNoFrom);
		newParams.setRecordNoTo(recordNoTo);

		if (newParams != null)
		{
			// One progress dialog is created once and shown again for later requests.
			if (progressDialog == null)
			{
				progressDialog = ProgressDialog.show(BaseChartActivity.this,
						getResources().getString(R.string.please_wait), "正在获取网络数据，请稍等..", true, true);
			}
			else
			{
				progressDialog.show();
			}

			// The network call runs off the main thread; the result comes back in onPostExecute.
			new SendRequest().execute(newParams);
		}
	}

	// 找到所有footer单元值组成的list
	private void getFooterList()
	{
		// Skips the first column, whose footer sits in the left bottom cell. Columns with a null
		// footer keep their place as an empty entry.
		size = columnData.size();
		footerStr = new ArrayList<String>();
		if (size > 1)
		{

			for (int i = 1; i < size; i++)
			{
				Map<String, String> map = columnData.get(i);
				String footer = map.get("Footer");
				if (footer != null)
				{
					footerStr.add(footer);
				}
				else
				{
					footerStr.add("");
				}
			}
		}
	}
	/**
	 * Return closes this screen; choose opens Business_Select_TojumpActivity with businessType
	 * under the key "Businesstype".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chart_return:
			finish();
			break;

		case R.id.chart_choose:
			Intent intet = new Intent(this, Business_Select_TojumpActivity.class);
			intet.putExtra("Businesstype", businessType);
			startActivity(intet);
			break;

		default:
			break;
		}
	}

	/**
	 * Fetches one page in the background and parses the XML reply on the main thread in
	 * onPostExecute.
	 */
	private class SendRequest extends AsyncTask<Params, Void, String>
	{

		@Override
		protected String doInBackground(Params... params)
		{
			String responseStr = null;
			if (params != null)
			{

				try
				{

					// Only the first Params is sent.
					responseStr = Request.sendRequestAndGetResponseXML(BaseChartActivity.this, params[0]);

				}
				catch (IOException e2)
				{
					e2.printStackTrace();

					// On IOException the handler reports a timeout and null is returned, so
					// onPostExecute does nothing more.
					Message msg = handler.obtainMessage();
					msg.arg1 = 0;
					handler.sendMessage(msg);
				}
			}

			return responseStr;
		}

		protected void onPostExecute(String response)
		{
			if (response != null)
			{

				ResponseData data = null;

				try
				{
					// getBytes uses the platform default charset to turn the reply back into bytes
					// for the parser.
					data = XMLUtils.parseResponseXML(new ByteArrayInputStream(response.getBytes()));

				}
				catch (XmlPullParserException e1)
				{
					e1.printStackTrace();

					Message msg = handler.obtainMessage();
					msg.arg1 = 2;
					handler.sendMessage(msg);
				}
				catch (IOException e2)
				{
					e2.printStackTrace();

					Message msg = handler.obtainMessage();
					msg.arg1 = 1;
					handler.sendMessage(msg);
				}
				// Data is still null after a parse failure, which the handler has already been
				// told about.
				if (data == null)
				{
					return;
				}
				// A null or blank ErrorMSG counts as success; otherwise the dialog is dismissed
				// and the server's message is shown.
				if (data.getErrorMSG() == null || data.getErrorMSG().trim().equals(""))
				{
					updataData(data);
				}
				else
				{
					Message msg = handler.obtainMessage();
					msg.arg1 = 100;
					msg.obj = null;
					handler.sendMessage(msg);
					Toast.makeText(mainActivity, data.getErrorMSG(), Toast.LENGTH_SHORT).show();
				}

			}
		}

		/**
		 * A non-empty page is appended to result, replaces columnData with the reply's columns, is
		 * stored in resultData and triggers a refresh. An empty page only dismisses the dialog and
		 * toasts that everything is loaded, and bottomCount keeps its value.
		 */
		private void updataData(ResponseData data)
		{
			if (data != null && data.getRecord() != null && data.getRecord().size() > 0)
			{
				List<HashMap<String, String>> mColumnData = data.getColumns();
				List<HashMap<String, String>> mgroupData = data.getRecord();

				Message msg = handler.obtainMessage();
				msg.arg1 = 99;

				groupData = mgroupData;
				copyList();
				columnData = mColumnData;
				resultData.put(bottomCount + "W", groupData);

				resultData.put(bottomCount + "S", columnData);

				handler.sendMessage(msg);

			}
			else
			{
				Message msg = handler.obtainMessage();
				msg.arg1 = 100;
				handler.sendMessage(msg);
				Toast.makeText(mainActivity, "数据已全部加载!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
