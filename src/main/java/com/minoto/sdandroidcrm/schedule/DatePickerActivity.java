/*
 * Shows a date picker seeded from a date string in the launching Intent, and returns the picked
 * date under a configurable extra name when commit is pressed. Subclasses choose the layout, extra
 * names and result code through the protected constructor, and may override selectedDate to change
 * the returned text. onCreate parses the incoming value into current, which subclasses read after
 * calling super.
 */
package com.minoto.sdandroidcrm.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.utils.DateUtils;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期选择：传入标题"TITLE"和当前值"TIME"（yyyy-MM-dd，可为空，空则为今天），
 * 确定时返回结果码20和"DATE"（yyyy-MM-dd），取消时返回RESULT_CANCELED。
 * DateAndTimeSelectActivity和business、chart.filter的DateSelectActivity由此换布局、extra名和结果码。
 */
public class DatePickerActivity extends Activity implements View.OnClickListener {

	static final int RESULTCODE_TIME = 20;

	/** 布局；标题（为空则没有标题）、当前值、返回值的extra名；确定时的结果码 */
	protected int layout;
	/**
	 * A null titleName means the layout has no title view to fill.
	 */
	private final String titleName, timeName, dateName;
	private final int resultCode;

	protected DatePicker datePicker;
	/** 传入的当前值，空则为现在 */
	protected Calendar current;

	public DatePickerActivity() {
		this(R.layout.datepicker, "TITLE", "TIME", RESULTCODE_TIME, "DATE");
	}

	protected DatePickerActivity(int layout, String titleName, String timeName, int resultCode, String dateName) {
		this.layout = layout;
		this.titleName = titleName;
		this.timeName = timeName;
		this.resultCode = resultCode;
		this.dateName = dateName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		Intent intent = getIntent();
		if (titleName != null) {
			((TextView) findViewById(R.id.title)).setText(intent.getStringExtra(titleName));
		}
		// 当前值为yyyy-MM-dd，后面可带HH:mm；只选年月时为yyyy-MM（日取1）
		current = Calendar.getInstance();
		String time = intent.getStringExtra(timeName);
		Matcher m = Pattern.compile("(\\d{4})-(\\d{1,2})(?:-(\\d{1,2})(?:\\s+(\\d{1,2}):(\\d{1,2}))?)?")
				.matcher(time == null ? "" : time);
		// find allows text around the match; if nothing matches, current keeps the present moment.
		// The month group is 1-based, hence the minus 1 for Calendar, and set(year, month, day)
		// leaves the present hour and minute in place unless a time group is present.
		if (m.find()) {
			current.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1,
					m.group(3) == null ? 1 : Integer.parseInt(m.group(3)));
			if (m.group(4) != null) {
				current.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(4)));
				current.set(Calendar.MINUTE, Integer.parseInt(m.group(5)));
			}
		}
		// 只选年月的布局没有日期控件
		datePicker = (DatePicker) findViewById(R.id.day);
		if (datePicker != null) {
			datePicker.init(current.get(Calendar.YEAR), current.get(Calendar.MONTH),
					current.get(Calendar.DAY_OF_MONTH), null);
		}
		((Button) findViewById(R.id.commit)).setOnClickListener(this);
		((Button) findViewById(R.id.cancel)).setOnClickListener(this);
	}

	/** 确定时返回的值：选中的日期yyyy-MM-dd */
	protected String selectedDate() {
		// Clearing focus first commits a value still being typed into the picker's fields.
		datePicker.clearFocus();
		return DateUtils.getRealDate(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			Intent data = new Intent();
			// Goes through selectedDate, so a subclass override decides the returned text.
			data.putExtra(dateName, selectedDate());
			setResult(resultCode, data);
			finish();
			break;
		case R.id.cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}
}
