/*
 * Shows the help page bundled in the app's assets in a WebView with JavaScript enabled. The back
 * key and the cancel button both step back through the page history and finish the activity once
 * there is none left; the exit button finishes right away.
 */
package com.minoto.sdandroidcrm.tool;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.minoto.sdandroidcrm.R;

public class Help extends Activity implements View.OnClickListener{
	private WebView content;
	private Button cancelBTN;
	private Button exitBTN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		
		content=(WebView)findViewById(R.id.content);
		content.loadUrl("file:///android_asset/index.html");
		content.getSettings().setJavaScriptEnabled(true);
		
		cancelBTN=(Button)findViewById(R.id.cancel);
		exitBTN=(Button)findViewById(R.id.exit);
		
		cancelBTN.setOnClickListener(this);
		exitBTN.setOnClickListener(this);
		
		content.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Navigation happens only on ACTION_UP, so one press moves once. Only the back
				// key is consumed; other keys reach the WebView.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
					if(content.canGoBack()){
						content.goBack();
					}else{
						Help.this.finish();
					}
				}
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cancel:
			// Same rule as the back key: go back in history if possible, otherwise close.
			if(content.canGoBack()){
				content.goBack();
			}else{
				this.finish();
			}			
			break;
		case R.id.exit:
			this.finish();
			break;
		}
		
	}

}
