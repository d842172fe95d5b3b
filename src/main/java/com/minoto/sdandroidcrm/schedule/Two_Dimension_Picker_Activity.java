/*
 * Shows a province wheel and a city wheel, where the city list is the row of CityUtils.cities at
 * the selected province's index. The dialog title comes from the "title" intent extra. One change
 * listener on both wheels rebuilds the city adapter, and updateDays also runs once at startup so
 * the city wheel is filled before any scrolling. The click handler for Commit and Cancel has an
 * empty body.
 */
package com.minoto.sdandroidcrm.schedule;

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
import com.minoto.sdandroidcrm.utils.CityUtils;
import com.minoto.sdandroidcrm.widget.OnWheelChangedListener;
import com.minoto.sdandroidcrm.widget.WheelView;

//选取省份和城市的区域选择器
public class Two_Dimension_Picker_Activity extends Activity implements
		View.OnClickListener {
	private Intent intent;
	private Button commit;
	private Button cancel;
	private TextView title;
	private WheelView province;
	private WheelView city;
	private TextView textView;
	String[] chooses;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView is called.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.two_dimension_picker);
		intent = this.getIntent();
		// 控件初始化
		textView = (TextView) findViewById(R.id.textView02);
		title = (TextView) findViewById(R.id.title);
		title.setText(intent.getStringExtra("title"));
		commit = (Button) findViewById(R.id.commit);
		cancel = (Button) findViewById(R.id.cancel);
		province = (WheelView) findViewById(R.id.province);
		city = (WheelView) findViewById(R.id.city);
		// 设置监听事件
		commit.setOnClickListener(this);
		cancel.setOnClickListener(this);
		// 加载适配器
		StringArrayAdapter provinceAdapter = new StringArrayAdapter(this,CityUtils.provinces, 0);
		province.setViewAdapter(provinceAdapter);
		province.setCyclic(false);
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(province, city);
			}
		};
		province.addChangingListener(listener);
		city.addChangingListener(listener);
		updateDays(province, city);

	}

	// 根据当前省份刷新城市列表
	void updateDays(WheelView province, WheelView city) {
		// CityUtils.cities must run parallel to CityUtils.provinces. For example, province index 2
		// shows cities[2].
		int pCurrent = province.getCurrentItem();
		chooses = CityUtils.cities[pCurrent];
		StringArrayAdapter weekAdapter = new StringArrayAdapter(this,chooses, 0);
		city.setViewAdapter(weekAdapter);
		city.setCyclic(false);
	}

	/**
	 * Colours the item whose index equals curValue, which is 0 in both uses, dark red and every
	 * other item black. getItem records the index before delegating so the colouring can compare
	 * against it.
	 */
	private class StringArrayAdapter extends ArrayWheelAdapter<String> {
		int curValue;
		int curIntem;

		public StringArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.curValue = current;
		}

		@Override
		protected void configureTextView(TextView view) {
			view.setTextColor(Color.BLACK);
			view.setGravity(Gravity.CENTER);
			if (curIntem == curValue) {
				view.setTextColor(0xFF8B0000);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		public View getItem(int index, View convertView, ViewGroup parent) {
			this.curIntem = index;
			return super.getItem(index, convertView, parent);
		}
	}

	@Override
	public void onClick(View v) {
	}
}
