/*
 * Titleless prompt activity with two buttons, each of which hands a result code back to the caller
 * and closes the screen. Title and button texts start as defaults and are replaced by the TITLE,
 * T1 and T2 extras.
 */
package com.minoto.sdandroidcrm.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;

public class OptionDialog extends Activity implements View.OnClickListener {
	// UI
	private TextView save;
	private TextView leave;

	private TextView tvtitle;

	/**
	 * Result codes: 77 for the first button and 88 for the second, so the caller can tell them
	 * apart from each other and from RESULT_CANCELED.
	 */
	private int YES = 77;// 保存
	private int NO = 88;// 不保存

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		setContentView(R.layout.optiondialog);

		save = (TextView) findViewById(R.id.btn_save);
		leave = (TextView) findViewById(R.id.btn_leave);
		tvtitle = (TextView) findViewById(R.id.title);

		Intent intent = getIntent();
		String T1 = intent.getStringExtra("T1");
		String T2 = intent.getStringExtra("T2");
		String TITLE = intent.getStringExtra("TITLE");

		tvtitle.setText("提示");
		save.setText("删除");
		leave.setText("返回");
		// A default stays only when its extra is exactly the empty string; an absent extra comes
		// back as null and still passes this test.
		if(!"".equals(T1)) save.setText(T1);
		if(!"".equals(T2)) leave.setText(T2);
		if(!"".equals(TITLE)) tvtitle.setText(TITLE);

		save.setOnClickListener(this);
		leave.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_save:
			// 保存
			setResult(YES);
			finish();
			break;

		case R.id.btn_leave:
			// 不保存，退出
			setResult(NO);
			finish();
			break;

		default:
			break;
		}
	}

}
