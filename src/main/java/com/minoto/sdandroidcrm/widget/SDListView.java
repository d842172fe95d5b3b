/*
 * Overrides only height measuring, leaving width and all other list behaviour to ListView.
 */
package com.minoto.sdandroidcrm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 表格里的列表:高度撑开到显示全部行,自己不滚动,由外层 LazyScrollView 统一上下滚动。
 */
public class SDListView extends ListView {

	public SDListView(Context context) {
		super(context);
	}

	public SDListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SDListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 不限高度测量,所有行都被排出来
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
