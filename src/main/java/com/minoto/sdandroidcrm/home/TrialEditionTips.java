/*
 * Shows a notice that the current feature is not available in the trial edition. The product name
 * comes from GlobalValue's ProductName parameter, and tapping either the message or the close
 * button closes the screen.
 */
package com.minoto.sdandroidcrm.home;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.global.GlobalValue;

/**
 * 试用版不支持此功能的提示信息的activity
 */
public class TrialEditionTips extends Activity implements View.OnClickListener {

	private TextView tipsContent;
	private Button closeBTN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.traileditiontips);

		tipsContent = (TextView) findViewById(R.id.tipsContent);
		closeBTN = (Button) findViewById(R.id.close);

		tipsContent.setTextColor(Color.BLACK);
		// If the ProductName lookup gives null, the sentence shows the text null in place of the
		// name.
		tipsContent.setText("您使用的" + GlobalValue.getParams().get("ProductName") + "是试用版，不支持此功能，建议您购买正式版软件。");

		tipsContent.setOnClickListener(this);
		closeBTN.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Both the message and the close button land here, so any click ends the activity.
		finish();

	}

}
