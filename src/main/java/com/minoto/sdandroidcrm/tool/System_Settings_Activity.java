package com.minoto.sdandroidcrm.tool;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.global.GlobalValue;

public class System_Settings_Activity extends Activity implements
		OnClickListener {
	private Button submmit, cancel;
	private EditText count;
	private SharedPreferences pre;
	private Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_setting);
		count = (EditText) findViewById(R.id.requestCount);
		submmit = (Button) findViewById(R.id.subbmit);
		cancel = (Button) findViewById(R.id.cancel);
		pre = getSharedPreferences("Global_Setting", MODE_PRIVATE);
		editor = pre.edit();
		// Shows the stored "ResponseCount", or 30 when nothing has been saved yet.
		count.setText(new StringBuilder().append(
				pre.getInt("ResponseCount", 30)).toString());

		submmit.setOnClickListener(this);
		cancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subbmit:
			// The field must hold a whole number; empty or non-numeric text is not saved and
			// the screen stays open. The value is saved first, then copied into GlobalValue so the
			// running app sees it without rereading the preferences.
			int respCount;
			try {
				respCount = Integer.parseInt(count.getText().toString());
			} catch (NumberFormatException e) {
				break;
			}
			editor.putInt("ResponseCount", respCount);
			editor.commit();
			GlobalValue.setRespCount(respCount);
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.cancel:

			finish();
			break;
		}

	}
}
