/*
 * Supplies wheel rows by turning each array element into the text of a TextView. getItem and
 * getEmptyItem share one path: getTextView recycles or builds the view and reapplies the current
 * size, the text is set, and configureTextView styles it last, so a subclass override has the
 * final say. The array is held by reference and no observers are kept, so the wheel is not told
 * when the array's contents change.
 */
package com.minoto.sdandroidcrm.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minoto.sdandroidcrm.utils.ScreenUtils;

/**
 * 数组滚轮适配器:每一项是一个显示数组元素文字的 TextView。
 * 子类重写 configureTextView 设置颜色、对齐等样式,重写 getItem 记录当前绘制的索引。
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	/** 默认文字颜色 */
	public static final int DEFAULT_TEXT_COLOR = 0xFF101010;
	/** 默认文字大小(sp) */
	public static final int DEFAULT_TEXT_SIZE = 18;

	protected Context context;
	private T[] items;
	private int textSize = DEFAULT_TEXT_SIZE;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	/** 设置文字大小(sp) */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	@Override
	public int getItemsCount() {
		// A null array counts as empty, so the wheel shows no items rather than failing.
		return items == null ? 0 : items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indexes, including any index when the array is null or empty, yield null
		// instead of throwing.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView view = getTextView(convertView);
		T item = items[index];
		// CharSequence elements are set as they are, so any styling spans survive; other objects
		// use toString, and a null element becomes empty text.
		if (item instanceof CharSequence) {
			view.setText((CharSequence) item);
		} else {
			view.setText(item == null ? "" : item.toString());
		}
		configureTextView(view);
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = getTextView(convertView);
		view.setText("");
		configureTextView(view);
		return view;
	}

	/**
	 * 设置项目文字的样式:颜色、居中、字体
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(DEFAULT_TEXT_COLOR);
		view.setGravity(Gravity.CENTER);
		view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
	}

	/** 复用 convertView,或新建一个单行 TextView */
	private TextView getTextView(View convertView) {
		TextView view;
		if (convertView instanceof TextView) {
			view = (TextView) convertView;
		} else {
			view = new TextView(context);
			view.setSingleLine(true);
			view.setEllipsize(TextUtils.TruncateAt.END);
			int padding = ScreenUtils.getDIP2PX(8, context);
			view.setPadding(padding, padding, padding, padding);
		}
		// Applied on every call, not only on creation, so a size changed through setTextSize also
		// reaches recycled views.
		view.setTextSize(textSize);
		return view;
	}

	/** 数组不变,没有要通知的观察者 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
