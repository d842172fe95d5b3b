/*
 * Draws a vertical wheel of adapter item views, with the current item centred in a tinted band
 * between two lines. One cached item view and one cached empty view are reused for every row
 * drawn. Touch goes to a GestureDetector. Drags feed doScroll, which moves scrollingOffset, steps
 * currentItem each time the offset passes half an item, and notifies the listeners. Flings and
 * taps post the animation Runnable, which feeds each frame's Scroller position into doScroll. When
 * movement stops off-centre, justify animates the remaining offset back to zero. itemHeight is
 * measured once and cleared when the adapter changes.
 */
package com.minoto.sdandroidcrm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.minoto.sdandroidcrm.adapter.WheelViewAdapter;
import com.minoto.sdandroidcrm.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器:竖直排列适配器给出的项目视图,中间一项为选中项。
 * 手指拖动或快速滑动滚动,停下后对齐到最近的一项;选中项改变时通知 OnWheelChangedListener,
 * 点击某一项时滚到该项。
 */
public class WheelView extends View {
	/** 默认可见项目数 */
	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	/** 对齐、点击滚动的动画时长(毫秒) */
	private static final int SCROLL_DURATION = 300;
	/** 选中带颜色(半透明浅蓝)和上下分隔线颜色 */
	private static final int SELECTION_COLOR = 0x4033B5E5;
	private static final int LINE_COLOR = 0xFF3388CC;

	/**
	 * While null, getItemsCount returns 0, so touch is ignored and only the band and lines are
	 * drawn.
	 */
	private WheelViewAdapter viewAdapter;
	/**
	 * setCurrentItem and doScroll keep this within the adapter's range, wrapping or clamping it.
	 */
	private int currentItem = 0;
	/**
	 * Sets the measured height (itemHeight * visibleItems) and how many rows onDraw draws on each
	 * side of the centre.
	 */
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	/**
	 * When true, indices wrap modulo the item count and scrolling has no ends. When false, rows
	 * outside the range draw the empty item.
	 */
	private boolean isCyclic = false;

	/** 项目高度,由第一项测量得到 */
	private int itemHeight = 0;
	/** 内容相对选中位置的偏移(像素),正数表示内容下移 */
	private int scrollingOffset = 0;
	/** 当前动画结束时内容已对齐 */
	private boolean justifying;
	/**
	 * Scroller Y at the previous frame; each frame scrolls by the difference. Every animation
	 * starts the Scroller at 0, so this is reset to 0 with it.
	 */
	private int lastScrollY;

	/**
	 * Only added to, never removed from; notified in the order of adding.
	 */
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private GestureDetector gestureDetector;
	private Scroller scroller;
	private Paint paint = new Paint();
	/** 绘制时复用的项目视图和空项目视图 */
	private View itemView, emptyView;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * With long press off, a finger held still and then moved still produces onScroll events.
	 */
	private void init(Context context) {
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
	}

	/**
	 * Dropping the cached views and itemHeight makes the next measure or draw take the height from
	 * the new adapter's views.
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		itemView = null;
		emptyView = null;
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	/**
	 * The measured height depends on this count, so a new layout pass is requested.
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 选中某一项(循环时取模,否则限制在范围内),立即显示,并通知改变监听
	 */
	public void setCurrentItem(int index) {
		// With no items there is nothing to select, and wrap would divide by zero.
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Example with 5 items: index -1 becomes 4 when cyclic; index 7 becomes 4 when not cyclic.
		index = isCyclic ? wrap(index, count) : Math.max(0, Math.min(index, count - 1));
		// The same index with a nonzero offset still goes on, so the wheel snaps back into the
		// band.
		if (index == currentItem && scrollingOffset == 0) {
			return;
		}
		// Stops any fling or justify in progress, so the animation cannot move the wheel away from
		// the item just set.
		scroller.forceFinished(true);
		removeCallbacks(animation);
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, index);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		// Iterates a copy, so a listener may add listeners during the callback.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private static int wrap(int index, int count) {
		// Java's % keeps the sign of the dividend, so one more + count and % is needed: wrap(-1,
		// 5) = ((-1) + 5) % 5 = 4; wrap(7, 5) = 2. count must be nonzero.
		return ((index % count) + count) % count;
	}

	/** 项目视图:范围内取适配器的项目,范围外(不循环时)取空项目 */
	private View getItemView(int index) {
		// The adapter gets the last view it returned as the view to reuse. For example, cyclic
		// with 5 items, index -1 draws item 4; not cyclic, it draws the empty item.
		int count = getItemsCount();
		if (count > 0 && isCyclic) {
			index = wrap(index, count);
		}
		if (index >= 0 && index < count) {
			itemView = withLayoutParams(viewAdapter.getItem(index, itemView, null));
			return itemView;
		}
		// No adapter means a count of 0, so every index lands here; callers skip the null.
		if (viewAdapter == null) {
			return null;
		}
		emptyView = withLayoutParams(viewAdapter.getEmptyItem(emptyView, null));
		return emptyView;
	}

	/** 项目视图不在任何布局里,给它布局参数,复用时 TextView.setText 重新排版才不会出错 */
	private static View withLayoutParams(View view) {
		// Existing layout params are left as they are.
		if (view != null && view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return view;
	}

	private int getItemHeight() {
		// The height is measured once, unconstrained, from item 0, or from the empty item when
		// there are no items. The result is cached until setViewAdapter clears it.
		if (itemHeight == 0 && viewAdapter != null) {
			View view = getItemView(getItemsCount() > 0 ? 0 : -1);
			if (view != null) {
				int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				view.measure(unspecified, unspecified);
				itemHeight = view.getMeasuredHeight();
			}
		}
		// A zero measurement, or no adapter, falls back to ScreenUtils.getDIP2PX(40, ...).
		return itemHeight > 0 ? itemHeight : ScreenUtils.getDIP2PX(40, getContext());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: itemHeight 40, 5 visible items and 10 px padding top and bottom give 40 * 5 +
		// 20 = 220.
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		int width = 0;
		// Under an EXACTLY width, width stays 0 here, and resolveSize returns the spec's size
		// anyway.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			// 宽度取最宽的一项
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			for (int i = 0; i < getItemsCount(); i++) {
				View view = getItemView(i);
				if (view != null) {
					view.measure(unspecified, unspecified);
					width = Math.max(width, view.getMeasuredWidth());
				}
			}
		}
		width += getPaddingLeft() + getPaddingRight();
		width = Math.max(width, getSuggestedMinimumWidth());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getItemHeight();
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		int top = getPaddingTop();
		int bottom = getHeight() - getPaddingBottom();
		// Top of the centre band. Example: top 0, bottom 220, h 40 gives 110 - 20 = 90, so the
		// band spans 90 to 130.
		int centerTop = (top + bottom) / 2 - h / 2;

		// 选中带
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(SELECTION_COLOR);
		canvas.drawRect(left, centerTop, right, centerTop + h, paint);

		if (viewAdapter != null && right > left) {
			canvas.save();
			canvas.clipRect(left, top, right, bottom);
			// One extra row on each side fills the gap that a nonzero offset opens. Example: 5
			// visible items give k from -3 to 3, which is 7 rows.
			int half = visibleItems / 2 + 1;
			for (int k = -half; k <= half; k++) {
				View view = getItemView(currentItem + k);
				if (view == null) {
					continue;
				}
				// The same view object serves every row, so each row is measured, laid out and
				// drawn before the adapter rebinds the view for the next one.
				view.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
				view.layout(0, 0, right - left, h);
				canvas.save();
				// Row k sits k item heights from the band. A positive offset moves every row down.
				canvas.translate(left, centerTop + k * h + scrollingOffset);
				view.draw(canvas);
				canvas.restore();
			}
			canvas.restore();
		}

		// 选中项上下分隔线
		paint.setColor(LINE_COLOR);
		// The lines are one density unit thick, but never thinner than 1 px.
		float line = Math.max(1f, getResources().getDisplayMetrics().density);
		canvas.drawRect(left, centerTop, right, centerTop + line, paint);
		canvas.drawRect(left, centerTop + h - line, right, centerTop + h, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are still consumed so that no parent acts on them.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		int action = event.getActionMasked();
		// Stops a scrolling parent from taking the vertical drag once it has started on the wheel.
		if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		boolean handled = gestureDetector.onTouchEvent(event);
		// The detector reports a handled UP only for a fling or a single tap, and both start their
		// own animation. A plain drag release or a cancel justifies here instead.
		if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// Stops any animation so the finger takes the wheel where it is. Returning true lets
			// the detector follow the rest of the gesture.
			scroller.forceFinished(true);
			removeCallbacks(animation);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceY is the previous Y minus the current Y, hence the negation. A finger moving
			// down 10 px gives +10, which moves the contents down.
			doScroll(Math.round(-distanceY));
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// justifying false makes the Runnable call justify when the fling ends off-centre. The
			// Y bounds leave the fling effectively unbounded; only doScroll's ends stop it.
			justifying = false;
			lastScrollY = 0;
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			postOnAnimation(animation);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			int h = getItemHeight();
			float center = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
			// Rows from the centre to the tap. Example: centre 110, h 40, offset 0, tap at y 190
			// gives round(80 / 40) = 2. A tap at y 125 gives round(15 / 40) = 0.
			int items = Math.round((e.getY() - center - scrollingOffset) / h);
			int index = currentItem + items;
			int count = getItemsCount();
			if (isCyclic) {
				index = wrap(index, count);
			}
			// When not cyclic, a tap on an empty row past either end only re-centres the wheel.
			if (index < 0 || index >= count) {
				justify();
				return true;
			}
			if (items == 0) {
				justify();
			} else {
				// 点中的项目滚到中间
				startAnimation(-items * h - scrollingOffset);
			}
			return true;
		}
	};

	/**
	 * 滚动内容 delta 像素,越过半项时改变选中项。不循环时到两端为止,返回 true 表示已到端。
	 */
	private boolean doScroll(int delta) {
		// Returning true on an empty wheel ends any running animation.
		int count = getItemsCount();
		if (count == 0) {
			return true;
		}
		int h = getItemHeight();
		int item = currentItem;
		boolean stopped = false;
		scrollingOffset += delta;
		// Example with h 40 at offset 0: delta 25 gives 25 > 20, so the item steps back one and
		// the offset becomes -15. When not cyclic at item 0, the offset is held at 20 and stopped
		// is reported.
		while (scrollingOffset > h / 2) {
			if (!isCyclic && item <= 0) {
				scrollingOffset = h / 2;
				stopped = true;
				break;
			}
			item--;
			scrollingOffset -= h;
		}
		while (scrollingOffset < -h / 2) {
			if (!isCyclic && item >= count - 1) {
				scrollingOffset = -h / 2;
				stopped = true;
				break;
			}
			item++;
			scrollingOffset += h;
		}
		if (isCyclic) {
			item = wrap(item, count);
		}
		// Listeners are told once per call with the old and new index, even when several items
		// were passed.
		if (item != currentItem) {
			int old = currentItem;
			currentItem = item;
			notifyChangingListeners(old, item);
		}
		invalidate();
		return stopped;
	}

	/** 滚回最近一项的位置 */
	private void justify() {
		// Already aligned, so no animation is needed.
		if (scrollingOffset == 0) {
			invalidate();
			return;
		}
		startAnimation(-scrollingOffset);
	}

	/** 以动画滚动 distance 像素,结束时内容对齐 */
	private void startAnimation(int distance) {
		// Marks this animation as the one that aligns, so the Runnable zeroes the offset when it
		// ends rather than justifying again.
		justifying = true;
		lastScrollY = 0;
		scroller.forceFinished(true);
		scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
		// Removing the posted Runnable first keeps one frame callback, so the distance is not
		// applied twice per frame.
		removeCallbacks(animation);
		postOnAnimation(animation);
	}

	/** 快速滑动和对齐的动画:每帧按 Scroller 的位置滚动 */
	private Runnable animation = new Runnable() {
		@Override
		public void run() {
			// Once computeScrollOffset returns false, getCurrY still holds the final position, so
			// the last step is applied below.
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			// doScroll reports true at a non-cyclic end, which ends a fling there.
			boolean stopped = delta != 0 && doScroll(delta);
			if (more && !stopped) {
				postOnAnimation(this);
				return;
			}
			scroller.forceFinished(true);
			// A fling that stopped between items is followed by a justify animation.
			if (!justifying && scrollingOffset != 0) {
				justify();
				return;
			}
			justifying = false;
			// Clears any pixels left over if the Scroller steps did not sum to exactly the
			// distance.
			scrollingOffset = 0;
			invalidate();
		}
	};
}
