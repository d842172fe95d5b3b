package com.minoto.sdandroidcrm.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.utils.DateUtils;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 选择日期：传入当前日期"CurrentDate"（yyyy-MM-dd，可为空，空则为今天），
 * 确定时返回RESULT_OK和"DATE"（yyyy-MM-dd），由BaseEditActivity.getSelectDate读取。
 */
public class DateSelectActivity extends Activity implements View.OnClickListener {

	private DatePicker datePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.date_layout);
		datePicker = (DatePicker) findViewById(R.id.day);
		Calendar c = Calendar.getInstance();
		String current = getIntent().getStringExtra("CurrentDate");
		Matcher m = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(current == null ? "" : current);
		if (m.find()) {
			c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
		}
		datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
		((Button) findViewById(R.id.commit)).setOnClickListener(this);
		((Button) findViewById(R.id.cancel)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			datePicker.clearFocus();
			Intent data = new Intent();
			data.putExtra("DATE", DateUtils.getRealDate(datePicker.getYear(),
					datePicker.getMonth(), datePicker.getDayOfMonth()));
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
