/*
 * Shows a one-column wheel picker over the strings passed in the launching intent under "D1", with
 * the title taken from "TITLE". It preselects the entry that matches "BUSINESSTYPE". onCreate must
 * copy the list into str before it computes the start index and builds the adapter, since both
 * read that data. A change listener keeps choose equal to the wheel's current entry. Confirm
 * returns choose under "DATA" with result code 210, and cancel returns code 211 with no data.
 */
package com.minoto.sdandroidcrm.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.adapter.ArrayWheelAdapter;
import com.minoto.sdandroidcrm.utils.ScreenUtils;
import com.minoto.sdandroidcrm.widget.OnWheelChangedListener;
import com.minoto.sdandroidcrm.widget.WheelView;

import java.util.ArrayList;

/**
 * CRM所有规则效果选择统一
 */
public class One_Dimension_Picker_Activity extends Activity implements
		android.view.View.OnClickListener {

	private TextView title;
	private Button cancel, commit;
	private String choose, str[];
	private WheelView wheel;
	private int currentIndex, lenght;
	private ArrayList<String> list;
	private Intent intent;
	private OnWheelChangedListener listener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Reads the wheel's current item rather than newValue, so choose always matches the
			// visible selection.
			choose = str[wheel.getCurrentItem()];
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		intent = getIntent();
		initView();
		initWheelViewData();
		// With an empty list choose stays null, and confirming then returns a null "DATA" extra.
		if (str.length > 0) {
			choose = str[0];
		}
		currentIndex = getCurrentItemIndex();
		initWheelView();
		super.onCreate(savedInstanceState);
	}

	private void initWheelViewData() {
		list = new ArrayList<String>();
		list = intent.getStringArrayListExtra("D1");
		lenght = list.size();
		str = new String[lenght];
		for (int i = 0; i < list.size(); i++) {
			str[i] = list.get(i);
		}
	}

	private void initWheelView() {
		wheel.setViewAdapter(new ItemArrayAdapter(this, str, currentIndex));
		wheel.addChangingListener(listener);
		wheel.setCurrentItem(currentIndex);
		wheel.setCyclic(false);
	}

	private void initView() {
		// requestWindowFeature has to run before setContentView, which is why it is the first step
		// here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chart_item_int_string_layout);
		title = (TextView) findViewById(R.id.title);
		commit = (Button) findViewById(R.id.commit);
		cancel = (Button) findViewById(R.id.cancel);
		wheel = (WheelView) findViewById(R.id.country);
		commit.setOnClickListener(this);
		cancel.setOnClickListener(this);
		if (intent != null)
			title.setText(intent.getStringExtra("TITLE"));
	}

	// 新增选择拜访客户类型下拉框时，设置当前选择项
	private int getCurrentItemIndex() {
		String businesstypename = getIntent().getStringExtra("BUSINESSTYPE");

		// Matching ignores case: for "BUSINESSTYPE" = "visit" and list [A, B, Visit] this returns
		// 2. A missing, empty or unmatched value falls back to 0.
		if (businesstypename != null && !businesstypename.equals("")) {
			for (int i = 0; i < list.size(); i++) {
				if (businesstypename.equalsIgnoreCase(list.get(i))) {
					return i;
				}
			}
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			packing();
			finish();
			break;
		case R.id.cancel:
			// Cancel sets code 211 and attaches no intent, so the caller receives no "DATA".
			setResult(211);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 返回界面组装当前效果的数据
	 */
	private void packing() {
		Intent intent = new Intent();
		intent.putExtra("DATA", choose);
		setResult(210, intent);
	}

	private class ItemArrayAdapter extends ArrayWheelAdapter<String> {
		/**
		 * Set in getItem to the index being built, so configureTextView can compare it with
		 * currentValue, the preselected index.
		 */
		int currentItem;
		int currentValue;

		public ItemArrayAdapter(Context context, String[] items,
				int current) {
			super(context, items);
			this.currentValue = current;
			setTextSize(ScreenUtils.getTextSize4TableByResolution(
					One_Dimension_Picker_Activity.this, 15));
		}

		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// Only the row at the initially selected index gets the opaque blue colour.
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}
}
