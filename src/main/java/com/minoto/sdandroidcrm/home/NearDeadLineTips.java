/*
 * Shows a warning with the number of days left, taken from the day extra, and asks whether to
 * renew now; only the Yes button returns RESULT_OK to the caller.
 */
package com.minoto.sdandroidcrm.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.databases.DownDateTips;

public class NearDeadLineTips extends Activity implements View.OnClickListener {

	private TextView title,content;
	private Button submmit,cancel;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.overduetips);
		
		// If the caller sends no day extra, -1 appears in the message.
		int deadLine = this.getIntent().getIntExtra("day", -1);
		
		title=(TextView)this.findViewById(R.id.title);
		submmit =(Button)this.findViewById(R.id.submmit);
		cancel = (Button)this.findViewById(R.id.cancel);
		content = (TextView)this.findViewById(R.id.tipsContent);
		
		
		title.setText("警告");
		submmit.setText("是");
		cancel.setText("否");
		content.setText("您的授权期限将在"+deadLine+"天后到期,是否需要现在续费?");
		submmit.setOnClickListener(this);
		cancel.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		
		// Yes sets RESULT_OK, which HomeMenuActivity handles by fetching agent info and opening
		// payment, and it also finishes any DownDateTips instance held in the static field. No
		// finishes without setting a result, so the caller gets RESULT_CANCELED.
		switch(v.getId()){
		case R.id.cancel:
			finish();
			break;
		case R.id.submmit:
			setResult(RESULT_OK);
			if (DownDateTips.downDataTipsACT != null)
				DownDateTips.downDataTipsACT.finish();
			finish();
			break;
		}
	}
	
	
}
