/*
 * Copies its own horizontal offset onto the views given to setScrollView, leaving their vertical
 * offsets as they are.
 */
package com.minoto.sdandroidcrm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 水平滚动层:自己滚动时,把 setScrollView 给出的各个视图同步滚到相同的水平位置
 * (表头、内容、合计栏一起左右移动)。
 */
public class SDHScrollView extends HorizontalScrollView {
	/** 跟随滚动的视图 */
	private View[] scrollViews;

	public SDHScrollView(Context context) {
		super(context);
	}

	public SDHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SDHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollView(View[] views) {
		this.scrollViews = views;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Until setScrollView is called, this view scrolls alone.
		if (scrollViews == null) {
			return;
		}
		for (View view : scrollViews) {
			// 位置已相同的不再滚动,避免互相同步时来回触发
			if (view != null && view != this && view.getScrollX() != l) {
				view.scrollTo(l, view.getScrollY());
			}
		}
	}
}
