/*
 * Shows a small dialog without a title bar that offers edit or delete for an SMS record. Each
 * choice finishes with a code for the launcher: 100 means edit, 101 means delete. The close button
 * finishes without setting a result, so the launcher receives RESULT_CANCELED.
 */
package com.minoto.sdandroidcrm.sms;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;

public class SMSRecordOptionsDialog extends Activity implements View.OnClickListener {

	private Button closeButton;
	private TextView editView, deleteView, titleView;

	private int resultEdit = 100, resultDelete = 101;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeDialog:
			finish();
			break;
		case R.id.editTextView:
			setResult(resultEdit);
			finish();
			break;
		case R.id.deleteTextView:
			setResult(resultDelete);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, so it comes directly after
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_dialog_option);
		titleView = (TextView) findViewById(R.id.title);
		closeButton = (Button) findViewById(R.id.closeDialog);
		editView = (TextView) findViewById(R.id.editTextView);
		deleteView = (TextView) findViewById(R.id.deleteTextView);

		titleView.setText("短信操作");

		closeButton.setOnClickListener(this);
		editView.setOnClickListener(this);
		deleteView.setOnClickListener(this);

	}

}
