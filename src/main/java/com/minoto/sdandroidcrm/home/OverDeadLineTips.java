/*
 * Shows a title-less warning that the authorization period has expired and asks whether to renew
 * now: "no" only closes this screen, and "yes" sets result -1 (Activity.RESULT_OK), finishes the
 * DownDateTips activity when one is registered, and then closes.
 */
package com.minoto.sdandroidcrm.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.databases.DownDateTips;

public class OverDeadLineTips extends Activity implements OnClickListener {
    private TextView title;
    private Button submmit;
    private Button cancel;
    private TextView content;
    /**
     * Does nothing beyond the default handling; nothing shown here sends it messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.overduetips);
        getIntent().getIntExtra("day", -1);
        title = (TextView) findViewById(R.id.title);
        submmit = (Button) findViewById(R.id.submmit);
        cancel = (Button) findViewById(R.id.cancel);
        content = (TextView) findViewById(R.id.tipsContent);
        title.setText("警告");
        submmit.setText("是");
        cancel.setText("否");
        content.setText("您的授权期限已超过,部分功能将受限,是否现在续费?");
        submmit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishing without setResult leaves the caller with RESULT_CANCELED.
            case R.id.cancel:
                finish();
                break;
            case R.id.submmit:
                setResult(-1);
                // The null check covers the case where no DownDateTips activity is currently
                // registered.
                if (DownDateTips.downDataTipsACT != null)
                    DownDateTips.downDataTipsACT.finish();
                finish();
                break;

            default:
                break;
        }
    }
}
