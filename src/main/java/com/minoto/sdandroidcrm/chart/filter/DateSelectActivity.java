/*
 * Picks a report-filter date, either with the base class's full date picker or, when NoDay is 1,
 * with year and month spinners on another layout. Both modes share the base class's parsing of the
 * passed value into current and its commit and cancel handling; only the layout and selectedDate
 * differ.
 */
package com.minoto.sdandroidcrm.chart.filter;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.schedule.DatePickerActivity;
import com.minoto.sdandroidcrm.utils.DateUtils;

import java.util.Calendar;

/**
 * 报表过滤条件的日期选择：传入"oldDateStr"（当前值）、"title"和"NoDay"
 * （0选年月日，返回yyyy-MM-dd；1只选年月，返回yyyy-MM），确定时返回RESULT_OK和"newDateStr"。
 */
public class DateSelectActivity extends DatePickerActivity {

	/** 只选年月时年份的范围 */
	private static final int MIN_YEAR = 1900, MAX_YEAR = 2100;

	private boolean noDay;
	private Spinner yearSpinner, monthSpinner;

	public DateSelectActivity() {
		super(R.layout.chart_date_layout, "title", "oldDateStr", RESULT_OK, "newDateStr");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any NoDay value other than 1, including a missing extra, keeps the full-date mode.
		noDay = getIntent().getIntExtra("NoDay", 0) == 1;
		if (noDay) {
			// Must be swapped before super.onCreate, which calls setContentView with this field.
			layout = R.layout.dateselectnoday;
		}
		super.onCreate(savedInstanceState);
		if (noDay) {
			String[] years = new String[MAX_YEAR - MIN_YEAR + 1];
			for (int i = 0; i < years.length; i++) {
				years[i] = String.valueOf(MIN_YEAR + i);
			}
			String[] months = new String[12];
			for (int i = 0; i < 12; i++) {
				months[i] = String.valueOf(i + 1);
			}
			yearSpinner = (Spinner) findViewById(R.id.year);
			monthSpinner = (Spinner) findViewById(R.id.month);
			yearSpinner.setAdapter(newAdapter(years));
			monthSpinner.setAdapter(newAdapter(months));
			// Years outside the spinner's range are clamped: 1850 selects index 0 (1900) and 2150
			// selects index 200 (2100).
			int year = Math.min(Math.max(current.get(Calendar.YEAR), MIN_YEAR), MAX_YEAR);
			yearSpinner.setSelection(year - MIN_YEAR);
			// Calendar months are 0-based, matching the spinner, where position 0 shows 1.
			monthSpinner.setSelection(current.get(Calendar.MONTH));
		}
	}

	private ArrayAdapter<String> newAdapter(String[] items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	@Override
	protected String selectedDate() {
		// The year comes from the spinner position plus 1900, and the month from the 0-based
		// position, the same base DatePicker.getMonth uses.
		if (!noDay) {
			return super.selectedDate();
		}
		// 与DateUtils.getRealDate同样补零，去掉日
		return DateUtils.getRealDate(MIN_YEAR + yearSpinner.getSelectedItemPosition(),
				monthSpinner.getSelectedItemPosition(), 1).substring(0, 7);
	}
}
