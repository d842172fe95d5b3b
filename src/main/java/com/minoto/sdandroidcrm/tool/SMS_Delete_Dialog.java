/*
 * Shows a confirmation screen with no title bar and returns the user's answer as a result code:
 * 151 for the confirm button, 152 for the quit button and RESULT_CANCELED for the close button.
 */
package com.minoto.sdandroidcrm.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;

public class SMS_Delete_Dialog extends Activity implements View.OnClickListener{

	private Button btn_sure , btn_quit , close;
	private TextView title;
	private Intent intent_get;
	private final int RESULT_BACK_YES = 151 ,RESULT_BACK_NO = 152;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_dialog);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_quit = (Button) findViewById(R.id.btn_quit);
		title = (TextView) findViewById(R.id.title);
		close = (Button) findViewById(R.id.close);
		btn_sure.setOnClickListener(this);
		btn_quit.setOnClickListener(this);
		close.setOnClickListener(this);

		intent_get = getIntent();

	}

	@Override
	public void onClick(View v) {
		// Each case sets its result before finish() so the caller receives it; leaving by the back
		// key sets nothing, which the platform reports as RESULT_CANCELED.
		switch (v.getId()) {
		case R.id.close:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_sure:
			setResult(RESULT_BACK_YES);
			finish();
			break;

		case R.id.btn_quit:
				setResult(RESULT_BACK_NO);
				finish();
			break;
		default:
			break;
		}
	}

}
