/*
 * Shows a read-only table built from an Intent. The "TITLE" extra sets the heading text, and the
 * "DATA" extra, a ResponseData, supplies column descriptors and record rows. onCreate passes both
 * lists to initTable. initTable picks a row height and fills the from and to arrays, then builds
 * the header row from the column descriptors and a TableAdapter over the records. The header and
 * the adapter each get a Title made by getTitles from the same column list. The back button ends
 * the activity.
 */
package com.minoto.sdandroidcrm.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.adapter.TableAdapter;
import com.minoto.sdandroidcrm.domain.Coloum;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.domain.Title;
import com.minoto.sdandroidcrm.utils.ScreenUtils;
import com.minoto.sdandroidcrm.widget.VerifyTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerifyStatus extends Activity implements OnClickListener {

	private Button gobackBTN;
	private LinearLayout title;
	private TextView titleTextView;
	private VerifyTable table;
	private int gridItemHeight;
	private int[] to;
	private String[] from;
	private TableAdapter tableAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_list);
		gobackBTN = (Button) findViewById(R.id.goback);

		title = (LinearLayout) findViewById(R.id.title001);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		table = (VerifyTable) findViewById(R.id.verifytable);
		title.setVisibility(View.GONE);
		gobackBTN.setOnClickListener(this);

		Intent intent = getIntent();

		titleTextView.setText(intent.getStringExtra("TITLE"));

		ResponseData data = intent.getParcelableExtra("DATA");
		// 组织表头和单元格的显示数据
		List<HashMap<String, String>> columnsData = data.getColumns();
		List<HashMap<String, String>> recordsData = data.getRecord();

		initTable(columnsData, recordsData);
	}

	private void initTable(List<? extends Map<String, String>> columnsData, List<? extends Map<String, String>> recordData) {
		// 根据设备类型（平板或手机），计算表格每一行的高度
		if (ScreenUtils.isTablet(this)) {
			// Tablets get twice the phone row height; both start from 40 dp converted to pixels
			// for this screen.
			gridItemHeight = ScreenUtils.getDIP2PX(40, this) * 2;
		} else {
			gridItemHeight = ScreenUtils.getDIP2PX(40, this);
		}
		// 构造单元格里面的Data

		if (recordData != null && recordData.size() > 0) {

			// Only the first record's key count sizes from, and the keys become Field0..FieldN-1,
			// so a record with 3 keys gives Field0, Field1, Field2. With no records, from and to
			// stay null.
			Map<String, String> record = recordData.get(0);
			int keySize = record.keySet().size();
			from = new String[keySize];
			for (int i = 0; i < keySize; i++) {
				from[i] = "Field" + i;
			}

			// to receives the column positions 0..columns-1 through getColumnIds.
			to = getColumnIds(columnsData);
		}

		// Both steps read gridItemHeight, so it must be computed before them.
		initTableTitle(columnsData, recordData);
		initTableData(columnsData, recordData);
	}

	private void initTableTitle(List<? extends Map<String, String>> columnsData, List<? extends Map<String, String>> recordData) {
		LinearLayout view = new LinearLayout(this);
		view.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(gridItemHeight, LinearLayout.LayoutParams.MATCH_PARENT);

		lp.gravity = Gravity.CENTER_HORIZONTAL;
		view.setLayoutParams(lp);

		Title titles = getTitles(columnsData);

		if (titles.getList() != null && titles.getList().size() > 0) {
			for (int i = 0; i < titles.getList().size(); i++) {
				TextView tv = new TextView(this);
				// Each header cell's pixel width comes from the column's Width value via
				// ScreenUtils.getRealItemWidth.
				tv.setWidth(ScreenUtils.getRealItemWidth(this, titles.getList().get(i).getWidth()));
				tv.setText(titles.getList().get(i).getTitle());
				tv.setTextSize(ScreenUtils.getTextSize4TableByResolution(this, 16));
				tv.setPadding(2, 0, 5, 0);

				// Align 0, 1 and 2 map to left, center and right; any other number leaves the
				// TextView's default gravity.
				if (Integer.parseInt(titles.getList().get(i).getAlign()) == 0) {
					tv.setGravity(Gravity.LEFT);
				} else if (Integer.parseInt(titles.getList().get(i).getAlign()) == 1) {
					tv.setGravity(Gravity.CENTER);
				} else if (Integer.parseInt(titles.getList().get(i).getAlign()) == 2) {
					tv.setGravity(Gravity.RIGHT);
				}

				view.addView(tv);
			}
		}

		table.setTitle(view);
	}

	private void initTableData(List<? extends Map<String, String>> columnsData, List<? extends Map<String, String>> recordData) {
		
	
		// getTitles builds a fresh Title from the same columns, so adapter cells get the header's
		// widths and alignment.
		tableAdapter = new TableAdapter(this, recordData, from, to, getTitles(columnsData), gridItemHeight);
		
		table.getContentList().setAdapter(tableAdapter);
		// The list height is fixed to fit every row plus one divider per row: 3 rows of 80 px with
		// a 1 px divider give 3*80+3*1=243 px.
		table.getContentList().setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, table.getContentList().getCount() * gridItemHeight + table.getContentList().getCount()
				* table.getContentList().getDividerHeight()));

	}

	private Title getTitles(List<? extends Map<String, String>> columnsData) {
		List<Coloum> columnList = new ArrayList<Coloum>();
		Title title = new Title();

		int size = columnsData.size();
		for (int i = 0; i < size; i++) {
			Map<String, String> map = columnsData.get(i);
			Coloum columm = new Coloum();
			// A missing Capion becomes an empty string; Align, Footer and FieldType are passed on
			// as they are, null included.
			String Capion = map.get("Capion");
			String width = map.get("Width");
			String align = map.get("Align");
			String footer = map.get("Footer");
			String filedType = map.get("FieldType");

			if (Capion == null) {
				Capion = "";
			}
			if (width == null) {
				width = "";
			}
			// A missing or blank Width, such as " ", becomes "0" so parseInt is not given an empty
			// string.
			if (width.trim().equals("")) {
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

	/**
	 * This also overwrites the to field. Indices 0..size-1 are returned only when there is at
	 * least one column; otherwise the array is empty.
	 */
	private int[] getColumnIds(List<? extends Map<String, String>> columnsData) {
		int size = columnsData.size();

		if (size > 0) {
			to = new int[size];

			for (int i = 0; i < size; i++) {
				to[i] = i;
			}

			return to;
		}

		return new int[0];
	}

	@Override
	public void onClick(View v) {
		// Only the goback button is handled, and it finishes the activity.
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
		}
	}

}
