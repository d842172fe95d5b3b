/*
 * Shows a single-wheel picker over the strings passed in the "D1" extra and returns the chosen
 * string. onCreate builds the views and reads the title. It then copies the list into str, the
 * array that both the wheel adapter and the change listener index. It preselects the entry whose
 * text before the first colon matches the "TEXTVALUE" extra, and only then wires the wheel. The
 * change listener keeps choose in step with the wheel. Commit hands choose back under "DATA" with
 * result code 21, while cancel only finishes.
 */
package com.minoto.sdandroidcrm.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.adapter.ArrayWheelAdapter;
import com.minoto.sdandroidcrm.utils.ScreenUtils;
import com.minoto.sdandroidcrm.widget.OnWheelChangedListener;
import com.minoto.sdandroidcrm.widget.WheelView;

import java.util.ArrayList;

/**
 *
 * 描述：一级picker滚轮
 */
public class Base_OneDimension_Picker extends Activity implements View.OnClickListener {
	/** 滚轮选中数据 */
	private String choose;
	private WheelView wheel;
	private Button commit, cancel;
	/** 当前item的位置 */
	private int currentIndex;
	/** intent对象 */
	private Intent intent;
	/** 标题 */
	private TextView title;
	
	/** 数据源数组 */
	private String[] str;
	private ArrayList<String> list;

	// 拖动滚轮事件监听
	private OnWheelChangedListener listener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Reads the wheel's current item rather than newValue, so choose always equals the
			// entry the wheel shows.
			choose = str[wheel.getCurrentItem()];
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: init stores the intent that getListData reads, and looks up the wheel
		// that setWheelView configures.
		init();
		getListData();
		list2Array();
		// Seeds choose so that committing without scrolling returns the first entry; with an empty
		// list choose stays null.
		if(str.length>0){
			choose=str[0];
		}
		currentIndex = getCurrentItemIndex();
		setWheelView();
		super.onCreate(savedInstanceState);
	}
	
	/** 启用滚轮 */
	private void setWheelView(){
		
		// The adapter gets currentIndex so the preselected entry is the one drawn highlighted.
		wheel.setViewAdapter(new ItemArrayAdapter(this, str, currentIndex));
		
		wheel.setCyclic(false);
		wheel.addChangingListener(listener);
		wheel.setCurrentItem(currentIndex);
	}
	
	/** 初始化 */
	private void init(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chart_item_int_string_layout);
		title = (TextView) findViewById(R.id.title);
		commit = (Button) findViewById(R.id.commit);
		cancel = (Button) findViewById(R.id.cancel);
		wheel = (WheelView) findViewById(R.id.country);
		commit.setOnClickListener(this);
		cancel.setOnClickListener(this);
		intent = this.getIntent();
		if (intent != null) {
			title.setText(intent.getStringExtra("TITLE"));
		}
	}
	
	/**
	 * 获取当前滚轮显示的索引值
	 */
	private int getCurrentItemIndex(){
		String businesstype = getIntent().getStringExtra("TEXTVALUE");
		// Entries are expected as "key:rest", and the key match ignores case; for example,
		// TEXTVALUE "b" against ["a:x","B:y"] returns 1. A missing or empty TEXTVALUE, or no
		// match, falls back to index 0.
		if (businesstype!= null && !businesstype.equals("")) {
			for(int i=0;i<list.size();i++)
				if(businesstype.equalsIgnoreCase(list.get(i).substring(0, list.get(i).indexOf(":")))){
					return i;
				}
		}
		return 0;
	}
	
	/**
	 * 获取数据源
	 */
	private void getListData(){
		list=new ArrayList<String>();
		// The data comes only from the "D1" extra.
		list=intent.getStringArrayListExtra("D1");
	}
	
	/**
	 * list转成string数组
	 */
	private void list2Array(){
		str = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			str[i]=list.get(i);
		}
	}
	
	private class ItemArrayAdapter extends ArrayWheelAdapter<String> {
    	// Index of current item
    	int currentItem;
        // Index of item to be highlighted
        int currentValue;

        public ItemArrayAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.currentValue=current;
            // Text size is derived by ScreenUtils from a base of 16 for this screen's resolution.
            setTextSize(ScreenUtils.getTextSize4TableByResolution(Base_OneDimension_Picker.this, 16));
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Only the row at the preselected index is drawn in blue, and every row uses the
            // sans-serif face.
            if (currentItem == currentValue) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Records which index is being built so configureTextView can compare it with the
            // highlighted index.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }
	/**
	 * 点击事件监听实现
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			Intent intent = new Intent();
			intent.putExtra("DATA", choose);
			// Result code 21 and the "DATA" extra carry the picked string back to the calling
			// activity.
			this.setResult(21, intent);
			finish();
			break;
		case R.id.cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
