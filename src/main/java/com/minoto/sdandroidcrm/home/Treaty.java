/*
 * Shows the agreement page from the app's assets in a WebView and reports the user's choice back
 * to the caller. Accept finishes with RESULT_OK and refuse finishes with code 2. Leaving any other
 * way, such as with the back key, gives the default canceled result.
 */
package com.minoto.sdandroidcrm.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.minoto.sdandroidcrm.R;

/**
 * 条约界面
 */
public class Treaty extends Activity implements View.OnClickListener {

	private Button accessBTN;
	private Button refuseBTN;
	private WebView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treaty);

		accessBTN = (Button) findViewById(R.id.access);
		refuseBTN = (Button) findViewById(R.id.refuse);

		accessBTN.setOnClickListener(this);
		refuseBTN.setOnClickListener(this);

		content = (WebView) findViewById(R.id.content);
		
		content.loadUrl("file:///android_asset/agreement.html");

		content.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.access: // 同意
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case R.id.refuse: // 拒绝
			// Code 2 is neither RESULT_OK nor RESULT_CANCELED, so the caller can tell a refusal
			// apart from backing out.
			setResult(2);
			finish();
			break;
		}

	}

}
