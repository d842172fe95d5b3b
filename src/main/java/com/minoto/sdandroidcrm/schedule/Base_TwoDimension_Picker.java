/*
 * Shows a two-wheel cascading picker. The left wheel lists the strings from the "LIST_LEFT" extra,
 * and for a selected left index i the right wheel lists the strings from "LIST_RIGHT"+i.
 * get_options turns these extras into str_left and the jagged str_right. updateDays copies the
 * active row into chooses and rebuilds the right wheel's adapter from it. One change listener
 * serves both wheels, reruns updateDays and writes "left-right" into the result line, so chooses
 * matches what the right wheel shows. Commit returns both strings as a two-element array under
 * "DATA" with result code 22.
 */
package com.minoto.sdandroidcrm.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.minoto.sdandroidcrm.widget.OnWheelChangedListener;
import com.minoto.sdandroidcrm.widget.WheelView;

import java.util.ArrayList;

/**
 *
 * 描述：二级picker滚轮
 */
public class Base_TwoDimension_Picker extends Activity implements View.OnClickListener {
	private WheelView leftwheel, rightwheel;
	private Button commit, cancel;
	/** 标题 */
	private TextView title,tv_result;
	/** intent对象 */
	private Intent intent;
	/** 显示数据源数组 left */
	private String[] str_left;
	/** 显示数据源数组 right */
	private String[][] str_right;
	
	/**
	 * Holds the right-wheel row for the current left selection; updateDays replaces it before
	 * anything reads it.
	 */
	private String[] chooses={};
	private int item_left_position;
	private int item_right_position;
	
	// 拖动滚轮事件监听
	private OnWheelChangedListener listener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Must run before chooses is read below; otherwise the right index could point into
			// the previous left entry's row.
			updateDays(leftwheel,rightwheel);
			tv_result.setText(str_left[leftwheel.getCurrentItem()]+"-"+chooses[rightwheel.getCurrentItem()]);
		}
	};
	
	boolean updateDays(WheelView year, WheelView month){
		// The year and month parameters are the left and right wheels; the left index picks the
		// row of str_right.
		int idIndex = year.getCurrentItem();//获取设置的坐标
		int day = 0;
		if(str_right!=null&&str_right.length>0){
			chooses = str_right[idIndex];//保存区域级
		}
		if(chooses!=null){
			day = chooses.length;
		}
		// An empty row becomes one empty string, so the right wheel always has an item and
		// chooses[0] exists; for example, an empty LIST_RIGHT1 makes choosing left entry "B" show
		// "B-".
		if(chooses!=null && chooses.length == 0){
			chooses = new String[]{""};
		}
		StringArrayAdapter adapter = new StringArrayAdapter(this, chooses, 0);
		month.setViewAdapter(adapter);//让设置区域级
		// Clamps the right wheel into the new row; for example, position 4 with a 3-entry row
		// moves to index 2.
		if(month.getCurrentItem()>=chooses.length&&chooses.length>0){
			month.setCurrentItem(chooses.length-1);
		}
		if(month.getCurrentItem()>chooses.length&&chooses.length==0){
			month.setCurrentItem(0);
		}
		
		return true;
	}
	/**
	 * Copies both wheel positions into fields and refreshes the result line from them.
	 */
	void getCurrentSelected(){
		item_left_position = leftwheel.getCurrentItem();
		item_right_position = rightwheel.getCurrentItem();
		tv_result.setText(str_left[item_left_position]+"-"+chooses[item_right_position]);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		init();
		// Index 0 is passed as the highlighted entry, so the first left row is drawn dark red.
		leftwheel.setViewAdapter(new StringArrayAdapter(this, str_left, 0));
		
		leftwheel.addChangingListener(listener);
		rightwheel.addChangingListener(listener);
		leftwheel.setCyclic(false);//是否可循环滑动
		rightwheel.setCyclic(false);
		// The first call fills chooses and the right wheel, so the result line below can index
		// both.
		boolean ok = updateDays(leftwheel,rightwheel);
		if(ok==true){
			tv_result.setText(str_left[leftwheel.getCurrentItem()]+"-"+chooses[rightwheel.getCurrentItem()]);
		}
		super.onCreate(savedInstanceState);
	}
	/** 初始化 */
	private void init(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.two_dimension_picker);
		title = (TextView) findViewById(R.id.title);
		commit = (Button) findViewById(R.id.commit);
		cancel = (Button) findViewById(R.id.cancel);
		tv_result = (TextView) findViewById(R.id.textView02);
		leftwheel = (WheelView) findViewById(R.id.province);
		rightwheel = (WheelView) findViewById(R.id.city);
		commit.setOnClickListener(this);
		cancel.setOnClickListener(this);
		intent = getIntent();
		if (intent != null) {
			title.setText(intent.getStringExtra("TITLE"));
		}
		get_options();
	}
	
	/**
	 * 获取数据源
	 */
	public void get_options(){
		if(null != intent ){
			ArrayList<String> list_left = intent.getStringArrayListExtra("LIST_LEFT");
			int s = list_left.size();
			// 判断是否有数据
			if(s == 0){
				str_left = new String[]{"没有数据"};
				
				str_right = new String[][]{{"没有数据"}};
				}else{
					str_left = new String[s];
					str_right = new String[s][];
					// 转成数据源
					for (int i = 0; i < list_left.size(); i++) {
						str_left[i]=list_left.get(i);
						// Each left entry has its own extra, named "LIST_RIGHT0", "LIST_RIGHT1"
						// and so on, in the same order as LIST_LEFT.
						ArrayList<String> list_right = intent.getStringArrayListExtra("LIST_RIGHT"+i);
						String[] convert =  new String[list_right.size()];
						for (int j = 0; j < list_right.size(); j++){
							convert[j] =list_right.get(j) ;
						}
						str_right[i] = convert;
					}
				}
		}else{
			str_left = new String[]{};
			str_right = new String[][]{};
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
			// Reads the values straight from the arrays at the wheels' current positions rather
			// than from the result text.
			String left_value = str_left[leftwheel.getCurrentItem()];
			String right_value =chooses[rightwheel.getCurrentItem()];
			String[] data = {left_value,right_value};
			intent.putExtra("DATA", data);
			// Result code 22 and a String[] under "DATA" carry both picks back to the calling
			// activity.
			this.setResult(22, intent);
			finish();
			break;
		case R.id.cancel:
			finish();
			break;
		default:
			break;
		}
	}
	
	  /**
     * Adapter for string based wheel. Highlights the current value.
     */
    public class StringArrayAdapter extends ArrayWheelAdapter<String> {
        // Index of current item
    	int curIntem;
        // Index of item to be highlighted
        int curValue;
        
        /**
         * 
         * 创建一个新的对象
         * @param context
         * @param items
         * @param current
         */
        public StringArrayAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.curValue = current;
        }

        @Override
		protected void configureTextView(TextView view) {
            // Every row starts black and centered; each StringArrayAdapter in this file is built
            // with current 0, so only row 0 is turned dark red.
            view.setTextColor(0xFF000000);
            view.setGravity(Gravity.CENTER_HORIZONTAL
    				| Gravity.CENTER_VERTICAL);
            // 设置在数据源中显示的索引，curIntem可以获取当前索引
            if (curIntem == curValue) {
                view.setTextColor(0xFF8B0000);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // Records the index being built so configureTextView can tell whether this row is the
            // highlighted one.
            curIntem = index;
            return super.getItem(index, convertView, parent);
        }
    }
}
