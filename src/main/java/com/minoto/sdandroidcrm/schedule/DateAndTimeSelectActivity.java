package com.minoto.sdandroidcrm.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.utils.DateUtils;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期和时间选择：传入标题"TITLE"和当前值"TIME"（yyyy-MM-dd HH:mm，可为空，空则为现在），
 * 确定时返回结果码20和"DATE"（yyyy-MM-dd HH:mm），取消时返回RESULT_CANCELED。
 */
public class DateAndTimeSelectActivity extends Activity implements View.OnClickListener {

	private final int RESULTCODE_TIME = 20;

	private DatePicker datePicker;
	private TimePicker timePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.date_time_selector);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("TITLE"));
		datePicker = (DatePicker) findViewById(R.id.day);
		timePicker = (TimePicker) findViewById(R.id.minute);
		// 当前值只有日期时，时间取现在
		Calendar c = Calendar.getInstance();
		String time = intent.getStringExtra("TIME");
		Matcher m = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:\\s+(\\d{1,2}):(\\d{1,2}))?")
				.matcher(time == null ? "" : time);
		if (m.find()) {
			c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
			if (m.group(4) != null) {
				c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(4)));
				c.set(Calendar.MINUTE, Integer.parseInt(m.group(5)));
			}
		}
		datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
		((Button) findViewById(R.id.commit)).setOnClickListener(this);
		((Button) findViewById(R.id.cancel)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			datePicker.clearFocus();
			timePicker.clearFocus();
			int hour = timePicker.getCurrentHour();
			int minute = timePicker.getCurrentMinute();
			Intent data = new Intent();
			data.putExtra("DATE", DateUtils.getRealDate(datePicker.getYear(),
					datePicker.getMonth(), datePicker.getDayOfMonth())
					+ " " + (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "") + minute);
			setResult(RESULTCODE_TIME, data);
			finish();
			break;
		case R.id.cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}
}
