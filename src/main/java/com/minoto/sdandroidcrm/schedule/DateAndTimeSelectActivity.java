/*
 * Extends the date picker with a 24-hour TimePicker and appends the chosen time to the base
 * class's date string.
 */
package com.minoto.sdandroidcrm.schedule;

import android.os.Bundle;
import android.widget.TimePicker;

import com.minoto.sdandroidcrm.R;

import java.util.Calendar;

/**
 * 日期和时间选择：传入标题"TITLE"和当前值"TIME"（yyyy-MM-dd HH:mm，可为空，空则为现在），
 * 确定时返回结果码20和"DATE"（yyyy-MM-dd HH:mm），取消时返回RESULT_CANCELED。
 */
public class DateAndTimeSelectActivity extends DatePickerActivity {

	private TimePicker timePicker;

	public DateAndTimeSelectActivity() {
		super(R.layout.date_time_selector, "TITLE", "TIME", RESULTCODE_TIME, "DATE");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run first: it sets the layout and fills current, whose hour and minute seed the
		// time picker.
		super.onCreate(savedInstanceState);
		// 当前值只有日期时，时间取现在
		timePicker = (TimePicker) findViewById(R.id.minute);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(current.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(current.get(Calendar.MINUTE));
	}

	@Override
	protected String selectedDate() {
		timePicker.clearFocus();
		int hour = timePicker.getCurrentHour();
		int minute = timePicker.getCurrentMinute();
		// Pads each part to two digits, so 9 hours and 5 minutes append " 09:05" to the date.
		return super.selectedDate() + " " + (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "") + minute;
	}
}
