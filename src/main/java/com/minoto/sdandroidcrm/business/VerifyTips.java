/*
 * Approval dialog that returns the user's decision to the calling activity through setResult.
 * Agree gives result code 10 and disagree gives 11, each with the remark in a "REMARK" extra;
 * cancel returns RESULT_CANCELED with no data.
 */
package com.minoto.sdandroidcrm.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.minoto.sdandroidcrm.R;

/**
 * 审批窗口
 */
public class VerifyTips extends Activity implements OnClickListener {
	private Button agreeBTN,disAgreeBTN,canelBTN;
	private EditText remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//自定义标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested before setContentView, since Android requires window
        // features before content is added.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.veritips);
        agreeBTN = (Button) findViewById(R.id.agree);
        disAgreeBTN = (Button) findViewById(R.id.disagree);
        canelBTN = (Button) findViewById(R.id.cancel);
        remark = ((EditText) findViewById(R.id.remark));

        agreeBTN.setOnClickListener(this);
        disAgreeBTN.setOnClickListener(this);
        canelBTN.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The remark is read on every click, before the button is identified.
		String rm = remark.getText().toString();
		switch (v.getId()) {
			
			case R.id.cancel:
				this.setResult(Activity.RESULT_CANCELED);
				this.finish();
			break;
			
			case R.id.agree:
				Intent intent = new Intent();
				
				// An exactly empty remark is replaced by a default agreement text.
				if (rm.equals("")) {
					rm = "同意";
				}
				
				intent.putExtra("REMARK", rm);
				
				this.setResult(10, intent);
				this.finish();
			break;
			
			case R.id.disagree:
				Intent intent2 = new Intent();
				
				// Same default rule as agree, using disagreement text.
				if (rm.equals("")) {
					rm = "不同意";
				}
				
				intent2.putExtra("REMARK", rm);
				
				this.setResult(11, intent2);
				this.finish();
			break;
		}
	}
	
}
