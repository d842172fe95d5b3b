/*
 * Watches both scroll changes and raw touch gestures to report edge events. onScrollChanged
 * reports every scroll and fires onTop or onBottom when the position crosses an edge, while
 * dispatchTouchEvent catches an upward drag at the bottom that produces no scroll. The
 * bottomCalled flag, reset on each touch down, stops a single gesture from firing onBottom through
 * both paths.
 */
package com.minoto.sdandroidcrm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 上下滚动层:滚到顶部时回调 onTop,滚到底部时回调 onBottom(用于加载下一页),
 * 每次滚动回调 onScroll。先调 getView() 取得内容层、开始监听,再设置 OnScrollListener。
 */
public class LazyScrollView extends ScrollView {

	public interface OnScrollListener {
		void onTop();

		void onBottom();

		void onScroll(int scrollY, int height, int oldl, int oldt);
	}

	private OnScrollListener onScrollListener;
	/** 内容层(ScrollView 唯一的子视图),getView() 之后才开始监听 */
	private View content;
	private float downY;
	/** 本次手势中是否已经回调过 onBottom */
	private boolean bottomCalled;

	public LazyScrollView(Context context) {
		super(context);
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 取得内容层并开始监听滚动
	 */
	public View getView() {
		content = getChildAt(0);
		return content;
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/** 是否已滚到底部(内容不满一屏时也算在底部) */
	private boolean isAtBottom(int scrollY) {
		// Compares the visible inner height with the content height; with 500 pixels of content in
		// an 800-pixel view, this is true even at scroll 0.
		return scrollY + getHeight() - getPaddingTop() - getPaddingBottom() >= content.getHeight();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (content == null || onScrollListener == null) {
			return;
		}
		onScrollListener.onScroll(t, getHeight(), oldl, oldt);
		// Fires only on the move that reaches the top from below it, not while resting there.
		if (t <= 0 && oldt > 0) {
			onScrollListener.onTop();
		} else if (t > oldt && isAtBottom(t) && !isAtBottom(oldt)) {
			// 刚到达底部时回调一次
			bottomCalled = true;
			onScrollListener.onBottom();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (content != null && onScrollListener != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				bottomCalled = false;
				break;
			case MotionEvent.ACTION_UP:
				// 已在底部(或内容不满一屏)时继续向上拖,同样加载下一页
				if (!bottomCalled && downY - ev.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()
						&& isAtBottom(getScrollY())) {
					onScrollListener.onBottom();
				}
				break;
			}
		}
		// Touches still pass through unchanged, so normal scrolling is unaffected.
		return super.dispatchTouchEvent(ev);
	}
}
