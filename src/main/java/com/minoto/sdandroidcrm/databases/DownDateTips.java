/*
 * Shows a title-less prompt asking whether to download base data. On confirmation it starts
 * UpdateInfoServices and marks a download as running in GlobalValue. The caller gets -1
 * (Activity.RESULT_OK) after the download choice and 0 (RESULT_CANCELED) after cancel.
 */
package com.minoto.sdandroidcrm.databases;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.global.GlobalValue;

public class DownDateTips extends Activity implements View.OnClickListener {

	private TextView tipsContent;
	private Button submmit;
	private Button cancel;
	private TextView titleText;
	public static Activity downDataTipsACT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.overduetips);
		// Publishes this instance through the static field; each new instance overwrites it.
		downDataTipsACT = this;
		Intent intent = getIntent();
		boolean x = intent.getBooleanExtra("X", false);
		tipsContent = (TextView) findViewById(R.id.tipsContent);
		submmit = (Button) findViewById(R.id.submmit);
		cancel = (Button) findViewById(R.id.cancel);
		titleText = (TextView) findViewById(R.id.title);
		submmit.setOnClickListener(this);
		cancel.setOnClickListener(this);
		submmit.setText("下载");
		cancel.setText("以后再说");
		titleText.setText("数据下载");
		// Extra "X" picks the message. Absent or false gives the general confirmation that the
		// download takes a little time; true says no local data was found for this account set.
		tipsContent.setText(!x ? "下载基础数据需要花费您一点时间,确认现在下载吗？"
				: "没有发现该账套的本地资料,是否现在下载?");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			DownDateTips.this.setResult(0);
			break;

		case R.id.submmit:
			/** 点击下载，启动下载服务 */
			startService(new Intent(this, UpdateInfoServices.class));
			/** 设置返回结果 */
			DownDateTips.this.setResult(-1);
			/** 将正在下载数据状态标识置为1（表示正在下载） */
			GlobalValue.setIsDownloading(1);
			finish();
			break;
		}
	}
}
