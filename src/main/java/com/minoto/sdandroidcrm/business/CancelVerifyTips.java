/*
 * Confirmation screen that asks whether to revoke an approval. It reuses the overduetips layout
 * and replaces its text and button labels. Confirming sets RESULT_OK and closes the screen.
 */
package com.minoto.sdandroidcrm.business;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;

public class CancelVerifyTips extends Activity implements OnClickListener
{
    
    private TextView tipsContent;
    
    private Button commit;
    
    private Button cancel;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The title bar must be removed before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.overduetips);
        tipsContent = (TextView)findViewById(R.id.tipsContent);
        commit = (Button)findViewById(R.id.submmit);
        cancel = (Button)findViewById(R.id.cancel);
        tipsContent.setText("是否要撤销审批?");
        commit.setText("确定");
        cancel.setText("取消");
        commit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }
    
    /**
     * Cancel closes the screen without setting a result, so the caller receives Android's default
     * RESULT_CANCELED. Only confirm reports RESULT_OK.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.cancel:
                finish();
                break;
            case R.id.submmit:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }
}
