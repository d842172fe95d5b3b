package com.minoto.sdandroidcrm.chart.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.utils.DateUtils;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 报表过滤条件的日期选择：传入"oldDateStr"（当前值）、"title"和"NoDay"
 * （0选年月日，返回yyyy-MM-dd；1只选年月，返回yyyy-MM），确定时返回RESULT_OK和"newDateStr"。
 */
public class DateSelectActivity extends Activity implements View.OnClickListener {

	/** 只选年月时年份的范围 */
	private static final int MIN_YEAR = 1900, MAX_YEAR = 2100;

	private boolean noDay;
	private DatePicker datePicker;
	private Spinner yearSpinner, monthSpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		noDay = intent.getIntExtra("NoDay", 0) == 1;
		setContentView(noDay ? R.layout.dateselectnoday : R.layout.chart_date_layout);
		((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("title"));
		// 当前值为yyyy-MM-dd或yyyy-MM
		Calendar c = Calendar.getInstance();
		String old = intent.getStringExtra("oldDateStr");
		Matcher m = Pattern.compile("(\\d{4})-(\\d{1,2})(?:-(\\d{1,2}))?").matcher(old == null ? "" : old);
		if (m.find()) {
			c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1,
					m.group(3) == null ? 1 : Integer.parseInt(m.group(3)));
		}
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
			int year = Math.min(Math.max(c.get(Calendar.YEAR), MIN_YEAR), MAX_YEAR);
			yearSpinner.setSelection(year - MIN_YEAR);
			monthSpinner.setSelection(c.get(Calendar.MONTH));
		} else {
			datePicker = (DatePicker) findViewById(R.id.day);
			datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
		}
		((Button) findViewById(R.id.commit)).setOnClickListener(this);
		((Button) findViewById(R.id.cancel)).setOnClickListener(this);
	}

	private ArrayAdapter<String> newAdapter(String[] items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			String newDateStr;
			if (noDay) {
				// 与DateUtils.getRealDate同样补零，去掉日
				newDateStr = DateUtils.getRealDate(MIN_YEAR + yearSpinner.getSelectedItemPosition(),
						monthSpinner.getSelectedItemPosition(), 1).substring(0, 7);
			} else {
				datePicker.clearFocus();
				newDateStr = DateUtils.getRealDate(datePicker.getYear(),
						datePicker.getMonth(), datePicker.getDayOfMonth());
			}
			Intent data = new Intent();
			data.putExtra("newDateStr", newDateStr);
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}
}
