/*
 * Wheel picker for one of eight business record types. names and types are parallel arrays: the
 * wheel shows names, and on commit the selected index returns both the name and its type code to
 * the caller with RESULT_OK. Cancel finishes without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
package com.minoto.sdandroidcrm.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.adapter.ArrayWheelAdapter;
import com.minoto.sdandroidcrm.widget.WheelView;

/**
 * <p>选择业务类型</p>
 */
public class SelectBusiness2Go extends Activity implements View.OnClickListener{
    private String[] names;
    /**
     * Type codes aligned by index with names; both arrays must keep the same length and order.
     */
    private String[] types ;  
    private WheelView wv;  
    
    private Button commit,cancel;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.chart_item_int_string_layout);
    	TextView title = (TextView) findViewById(R.id.title);
    	title.setText("选择业务类型");
    	initData();
    	wv = (WheelView) findViewById(R.id.country);
    	commit = (Button) findViewById(R.id.commit);
    	cancel = (Button) findViewById(R.id.cancel);
    	commit.setOnClickListener(this);
    	cancel.setOnClickListener(this);
    	// initData has already run, so names is filled before the adapter is built.
    	BusiAdapter ba=new BusiAdapter(this,names);
    	wv.setViewAdapter(ba);
    }
    
    private void initData(){
	names = new String[] {"潜在客户","客户","联系人","联系记录","销售机会","销售合同","收款单","费用申请"};
	types = new String[] {"116","117","118","119","120","121","122","123"};
    }
    
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	    case R.id.commit:
		Intent intent = new Intent();
		// Example: with the wheel on index 2, the result carries name 联系人 and type 118.
		intent.putExtra("name", names[wv.getCurrentItem()]);
		intent.putExtra("type", types[wv.getCurrentItem()]);
		this.setResult(RESULT_OK,intent);
		this.finish();
		break;
	    case R.id.cancel:
		this.finish();
		break;
	}
    }
    
    class BusiAdapter extends ArrayWheelAdapter<String>{
	public BusiAdapter(Context context, String[] items) {
	    super(context, items);
	}
	
	@Override
	protected void configureTextView(TextView view) {
	  view.setTextColor(Color.BLACK);
	    view.setGravity(Gravity.CENTER);
	    view.setTypeface(Typeface.SANS_SERIF);
	    view.setTextSize(17);
	}
	
	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
	    return super.getItem(index, cachedView, parent);
	}
    }
}
