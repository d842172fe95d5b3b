/*
 * Untitled pop-up window that offers edit, delete or close for a long-pressed SMS record. Edit and
 * delete finish with result codes 100 and 101, which SMS_Manager_Activity compares with its EDIT
 * and DELETE fields. Close finishes without setting a result, so the caller gets the default
 * cancel code and does nothing.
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

/**
 * 短信编辑和删除操作的弹出菜单
 */
public class SMS_Option_Dialog extends Activity implements View.OnClickListener {

	private Intent intent;
	private TextView edit;
	private Button close;
	private TextView delete;
	private TextView title;
	private int EDIT=100;
	private int DELETE=101;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_dialog_option);
		close=(Button)findViewById(R.id.closeDialog);
		edit=(TextView)findViewById(R.id.editTextView);
		delete=(TextView)findViewById(R.id.deleteTextView);
		title=(TextView)findViewById(R.id.title);
		title.setText("短信操作");
		close.setOnClickListener(this);
		edit.setOnClickListener(this);
		delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	    switch(v.getId()){
	    case R.id.closeDialog:
	    	finish();
	    	break;
	    case R.id.editTextView:
	    	setResult(EDIT);
	    	finish();
	    	break;
	    case R.id.deleteTextView:
	    	setResult(DELETE);
	    	finish();
	    	break;
	    default:
	    	break;
	    }
	}

}
