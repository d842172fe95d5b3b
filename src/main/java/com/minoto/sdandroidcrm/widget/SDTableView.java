/*
 * Builds a two-part table from table_list_layout: a fixed left column of title, list and bottom
 * cell beside a right side whose title, content area and bottom row are SDHScrollView instances.
 * The two-argument constructor inflates the layout, looks up the named child views, and links the
 * three right-side scroll views through setScrollView. Callers fill the cells with the setters and
 * reach the inner views through the getters. Fields are assigned only by that constructor.
 */
package com.minoto.sdandroidcrm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.adapter.TableAdapter;
import com.minoto.sdandroidcrm.utils.ScreenUtils;

public class SDTableView extends LinearLayout {

	private TextView leftBottom;
	private SDHScrollView rightBottom;
	private LinearLayout bottom;
	private TextView leftTitle;
	private SDHScrollView rightTitle;
	private SDHScrollView rightLayout;
	private SDListView leftContent;
	private SDListView rightContent;
	private LazyScrollView belowLayout;
	private TableAdapter rightContentAdapter ;
	private BaseAdapter leftContentAdapter ;
	private Context context;
	
	/**
	 * Inflates no layout, so every view field and the context stay null.
	 */
	public SDTableView(Context context) {
		super(context);
	}
	
	public SDTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.table_list_layout, this, true);
		this.leftTitle = (TextView) findViewById(R.id.leftTitle);
		this.rightTitle = (SDHScrollView) findViewById(R.id.rightTitle);
		this.leftBottom = (TextView) findViewById(R.id.leftBottom);
		this.rightBottom = (SDHScrollView) findViewById(R.id.rightBottom);
		this.bottom = (LinearLayout) findViewById(R.id.bottom);
		this.rightLayout = (SDHScrollView) findViewById(R.id.rightLayout);
		this.leftContent = (SDListView) findViewById(R.id.leftContent);
		this.rightContent = (SDListView) findViewById(R.id.rightContent);
		this.belowLayout = (LazyScrollView) findViewById(R.id.belowLayout);
		// Each right-side scroll view is given the other two, so all three are linked both ways.
		rightLayout.setScrollView(new View[]{rightBottom,rightTitle});
		rightTitle.setScrollView(new View[]{rightBottom,rightLayout});
		rightBottom.setScrollView(new View[]{rightLayout,rightTitle});
		this.context = context;
	}
	
	public void setLeftTitle(String s,int width){
		// The width argument is passed through ScreenUtils before use, and the text size is
		// derived from a base of 16 by the same helper.
		leftTitle.setWidth(ScreenUtils.getRealItemWidth(context, width));
		leftTitle.setTextSize(ScreenUtils.getTextSize4TableByResolution(context, 16));
		leftTitle.setText(s);
	}
	
	/**
	 * Adds the view without clearing earlier children, so repeated calls append.
	 */
	public void setRightTitle(View view){
		if(rightTitle!=null){
			rightTitle.addView(view);
		}
	}
	
	/**
	 * Only VISIBLE or GONE is ever set; a null Boolean throws when it is unboxed in the first
	 * comparison.
	 */
	public void setBottomVisiable(Boolean bool ){
		if(bool==true){
			bottom.setVisibility(VISIBLE);
		}
		if(bool==false){
			bottom.setVisibility(GONE);
		}
	}
	
	public void setLeftBottom(String s,int width) {
		if(leftBottom!=null){
			leftBottom.setWidth(ScreenUtils.getRealItemWidth(context, width));
			leftBottom.setText(s);
		}
	}
	
	public void setRightBottom(View view){
		if(rightBottom!=null){
			rightBottom.addView(view);
		}
	}
	
	public void setLeftContent(BaseAdapter baseAdapter){
		leftContentAdapter = baseAdapter;
		if(leftContent!=null){
			leftContent.setAdapter(baseAdapter);
		}
	}
	
	public void setRightContent(BaseAdapter baseAdapter){
		// Keeps the adapter for getRightContentAdapter only when it is a TableAdapter; any other
		// adapter is still shown, but the getter then returns null.
		rightContentAdapter = baseAdapter instanceof TableAdapter ? (TableAdapter) baseAdapter : null;
		if(rightContent!=null){
			rightContent.setAdapter(baseAdapter);
		}
	}

	public TableAdapter getRightContentAdapter() {
		return rightContentAdapter;
	}
	
	public BaseAdapter getLeftContentAdapter() {
		return leftContentAdapter;
	}

	public TextView getLeftTitle() {
		return leftTitle;
	}

	public SDHScrollView getRightTitle() {
		return rightTitle;
	}

	public SDHScrollView getRightLayout() {
		return rightLayout;
	}

	public SDListView getLeftContent() {
		return leftContent;
	}

	public SDListView getRightContent() {
		return rightContent;
	}

	public LazyScrollView getBelowLayout() {
		return belowLayout;
	}

	public TextView getLeftBottom() {
		return leftBottom;
	}

	public SDHScrollView getRightBottom() {
		return rightBottom;
	}
}
