/*
 * Shows the five comparison operators on a wheel and returns the user's pick to the calling
 * activity. The wheel starts at the "oldIndex" string extra. A change listener records the latest
 * index and label. Commit packs them into a FillterItemIntReceive under "intResult", or uses the
 * initial index and label if the wheel never reported a change. The inner adapter highlights the
 * initially passed item.
 */
package com.minoto.sdandroidcrm.chart.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.adapter.ArrayWheelAdapter;
import com.minoto.sdandroidcrm.domain.FillterItemIntReceive;
import com.minoto.sdandroidcrm.utils.ScreenUtils;
import com.minoto.sdandroidcrm.widget.OnWheelChangedListener;
import com.minoto.sdandroidcrm.widget.WheelView;

public class ItemIntSelectActivity extends Activity implements OnClickListener{
	private TextView title;
	private Button commit;
	private Button cancel;
	private WheelView item;
	private Intent mIntent;
	private int newIndex;//wheelview切换后的索引
	private int oldIndex;//初始化的索引
	private String selectedStr = "";//被选中的字符，如，大于、小于
	private boolean isWheelChang = false;
	private String oldSelectedStr = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉标题 
		super.onCreate(savedInstanceState);
		mIntent = getIntent();
		super.setContentView(R.layout.chart_item_int_string_layout);
		commit = (Button) findViewById(R.id.commit);
		cancel = (Button) findViewById(R.id.cancel);
		title = (TextView) findViewById(R.id.title);
		title.setText(mIntent.getStringExtra("title"));
		final String items[] = {"大于","大于等于","等于","小于","小于等于"};
		// oldIndex indexes items at once, so the extra must be a numeric string from 0 to 4. A
		// non-numeric value throws NumberFormatException.
		oldIndex = Integer.parseInt(mIntent.getStringExtra("oldIndex"));
		item = (WheelView) findViewById(R.id.country);
		item.setVisibleItems(3);
		oldSelectedStr = items[oldIndex];
		item.setViewAdapter(new itemArrayAdapter(this,items,oldIndex));
		item.addChangingListener(new OnWheelChangedListener() {
			
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				isWheelChang = true;
				newIndex = newValue;
				selectedStr = items[newIndex];
			}
		});
		// The listener is registered before this call. So whether or not the wheel reports this
		// move, committing without touching the wheel returns oldIndex and its label.
		item.setCurrentItem(oldIndex);
		commit.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			Intent intent = new Intent();
			FillterItemIntReceive p = new FillterItemIntReceive();
			// The index is sent as a string, such as "3" for the fourth operator.
			if(isWheelChang) {
				p.setNewIndex("" + newIndex);
				p.setSelectedStr(selectedStr);
			}
			else {
				p.setNewIndex("" + oldIndex);
				p.setSelectedStr(oldSelectedStr);
			}
			intent.putExtra("intResult", p);
			setResult(RESULT_OK,intent);
			finish();
			break;

		case R.id.cancel:
			// Cancelling attaches no data, so the caller gets only RESULT_CANCELED.
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Adapter for the wheel items. Highlights the current value.
	 */
	private class itemArrayAdapter extends ArrayWheelAdapter<String> {
	    // Index of current item
	    int currentItem;
	    // Index of item to be highlighted
	    int currentValue;
	    
	    /**
	     * currentValue is the index to highlight. It is fixed at construction to the initial
	     * oldIndex and does not follow later wheel moves.
	     */
	    public itemArrayAdapter(Context context, String[] items, int current) {
	    	super(context,items);
	        this.currentValue = current;
	        setTextSize(ScreenUtils.getTextSize4TableByResolution(ItemIntSelectActivity.this, 16));
	    }

	    @Override
	    protected void configureTextView(TextView view) {
	        super.configureTextView(view);
	        // getItem stores the index being rendered in currentItem before delegating to the base
	        // adapter, and that index is compared here with currentValue to pick the highlight.
	        if (currentItem == currentValue) {
	            view.setTextColor(0xFF0000F0);
	        }
	        view.setTypeface(Typeface.SANS_SERIF);
	    }
	    
	    @Override
	    public View getItem(int index, View cachedView, ViewGroup parent) {
	        currentItem = index;
	        return super.getItem(index, cachedView, parent);
	    }
	}
}
