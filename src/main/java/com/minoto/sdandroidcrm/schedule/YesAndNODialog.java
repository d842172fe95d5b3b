/*
 * A confirmation dialog activity. The caller can replace the title, content and both button labels
 * through the TITLE, CONTENT, LEFT and RIGHT intent extras; otherwise fixed defaults are shown.
 * The dialog finishes with result code 77 for the left button and 88 for the right one, so the
 * caller checks these codes in its result handler.
 */
package com.minoto.sdandroidcrm.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;

public class YesAndNODialog extends Activity implements View.OnClickListener {
	private Button save;
	private Button leave;
	private int YES=77;
	private int NO=88;
	private TextView tvtitle;
	private TextView tvcontent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yesornodialog);
		save = (Button) findViewById(R.id.btn_save);
		leave = (Button) findViewById(R.id.btn_leave);
		tvtitle=(TextView) findViewById(R.id.title);
		tvcontent=(TextView) findViewById(R.id.content);
		Intent intent=this.getIntent();
		String btnleft=intent.getStringExtra("LEFT");
		String btnright=intent.getStringExtra("RIGHT");
		String content=intent.getStringExtra("CONTENT");
		String title=intent.getStringExtra("TITLE");
		tvtitle.setText("提示");
		save.setText("删除");
		leave.setText("返回");
		// An extra replaces the default unless it is exactly "". A missing extra is null, which
		// also passes this test and is handed to setText.
		if(!"".equals(btnleft))
		{
			save.setText(btnleft);
		}
		if(!"".equals(btnright))
		{
			leave.setText(btnright);
		}
		
		if(!"".equals(title))
		{
			tvtitle.setText(title);
		}
		if(!"".equals(content))
		{
			tvcontent.setText(content);
		}
		save.setOnClickListener(this);
		leave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// RESULT_CANCELED lets the caller tell closing apart from the YES (77) and NO (88)
		// buttons.
		case R.id.close:
			this.setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_save:
			this.setResult(YES);
			finish();
			break;
		case R.id.btn_leave:
			this.setResult(NO);
			finish();
			break;
		}
	}

}
