/*
 * Presents three buttons and reports the choice only through the result code; no Intent data is
 * attached.
 */
package com.minoto.sdandroidcrm.tool;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;

/**
 * 短信收件人的操作菜单：删除返回110，返回返回111，关闭不设结果（RESULT_CANCELED）。
 */
public class SMS_Contact_Option_Dialog extends Activity implements View.OnClickListener {

	/**
	 * 110 and 111 must match the values SMS_Send_Activity compares against.
	 */
	private final int RESULT_DELETE = 110, RESULT_BACK = 111;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, because window features must be set before content is
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_option_dialog);
		((TextView) findViewById(R.id.title)).setText("联系人操作");
		findViewById(R.id.close).setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			finish();
			break;
		case R.id.delete:
			// The caller has to tell delete from back by the code alone, since finish follows at
			// once with no extras.
			setResult(RESULT_DELETE);
			finish();
			break;
		case R.id.back:
			setResult(RESULT_BACK);
			finish();
			break;
		}
	}
}
