/*
 * Untitled window that asks whether to save an edited message and returns one of three result
 * codes to the activity that started it for a result. Close returns RESULT_CANCELED, save returns
 * 210 and leave returns 211. Each button sets its code and finishes at once.
 */
package com.minoto.sdandroidcrm.tool;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;

/**
 * 保存短信息有关，作对话框
 */
public class SMS_Save_Dialog extends Activity implements View.OnClickListener {

	private Button close;
	private Button save;
    private Button leave;
    private TextView content;
	private int SMS_SAVE_DIALOG_RESULT_SAVE=210;
	private int SMS_SAVE_DIALOG_RESULT_LEAVE=211;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as window features cannot be requested after content is
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_save_dialog);
		close=(Button)findViewById(R.id.close);
		save=(Button)findViewById(R.id.btn_save);
		leave=(Button)findViewById(R.id.btn_leave);
		content=(TextView)findViewById(R.id.sms_save_dialog_textView2);
		content.setText("您是否保存编辑后的短信");
		close.setOnClickListener(this);
		save.setOnClickListener(this);
		leave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.close:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_save:
			setResult(SMS_SAVE_DIALOG_RESULT_SAVE);
			finish();
			break;
		case R.id.btn_leave:
			setResult(SMS_SAVE_DIALOG_RESULT_LEAVE);
			finish();
			break;
		default:
			break;
		}
	}

}
