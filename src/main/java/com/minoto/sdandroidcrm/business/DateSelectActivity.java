/*
 * Reuses DatePickerActivity with its own layout and no title view, returning RESULT_OK rather than
 * the base class's code 20.
 */
package com.minoto.sdandroidcrm.business;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.schedule.DatePickerActivity;

/**
 * 选择日期：传入当前日期"CurrentDate"（yyyy-MM-dd，可为空，空则为今天），
 * 确定时返回RESULT_OK和"DATE"（yyyy-MM-dd），由BaseEditActivity.getSelectDate读取。
 */
public class DateSelectActivity extends DatePickerActivity {

	public DateSelectActivity() {
		super(R.layout.date_layout, null, "CurrentDate", RESULT_OK, "DATE");
	}
}
