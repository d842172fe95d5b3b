/*
 * Shows a general yes/no/close prompt whose title and message come from the "TITLE" and "CONTENT"
 * extras. The first button returns 210, the second returns 211, and close returns RESULT_CANCELED.
 * Callers decide what the codes mean, such as save versus leave, or confirming a removal.
 */
package com.minoto.sdandroidcrm.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;

public class SMSYesOrNoDialog extends Activity implements View.OnClickListener {

	private Button saveButton, leaveButton, closeButton;

	/**
	 * SMSEditAndSendActivity treats 210 as save or confirm and 211 as leave.
	 */
	private int resultSave = 210, resultLeave = 211;

	private TextView titleView;
	private TextView messageView;
	private String title, content;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			setResult(resultSave);
			finish();
			break;
		case R.id.btn_leave:
			setResult(resultLeave);
			finish();
			break;
		case R.id.close:
			setResult(android.app.Activity.RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉系统自带的Title Bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_save_dialog);

		titleView = (TextView) this.findViewById(R.id.title);
		messageView = (TextView) this
				.findViewById(R.id.sms_save_dialog_textView2);
		closeButton = (Button) this.findViewById(R.id.close);
		saveButton = (Button) this.findViewById(R.id.btn_save);
		leaveButton = (Button) this.findViewById(R.id.btn_leave);

		// The same layout serves every prompt; only the two text views change between callers.
		Intent intent = this.getIntent();
		title = intent.getStringExtra("TITLE");
		content = intent.getStringExtra("CONTENT");

		titleView.setText(title);
		messageView.setText(content);

		closeButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		leaveButton.setOnClickListener(this);

		super.onCreate(savedInstanceState);
	}
}
