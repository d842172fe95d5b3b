/*
 * Inflates veri_table_ui into a table whose title row and content area are two SDHScrollView
 * instances, each handed the other through setScrollView, plus a ListView and a LazyScrollView
 * exposed through getters. The one-argument constructor inflates nothing and leaves these fields
 * null.
 */
package com.minoto.sdandroidcrm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.minoto.sdandroidcrm.R;

public class VerifyTable extends LinearLayout {

	private SDHScrollView title;
	private SDHScrollView content;
	private ListView contentList;
	private LazyScrollView belowLayout;

	
	public VerifyTable(Context context) {
		super(context);
	}
	
	public VerifyTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.veri_table_ui, this, true);
		this.title = (SDHScrollView) findViewById(R.id.rightTitle);
		this.content = (SDHScrollView) findViewById(R.id.content);
		this.contentList = (ListView) findViewById(R.id.contentList);
		this.belowLayout = (LazyScrollView) findViewById(R.id.belowLayout);
		title.setScrollView(new View[]{content});
		content.setScrollView(new View[]{title});
	}
	
	/**
	 * Replaces the title's children with the given view; a null view leaves the current title in
	 * place.
	 */
	public void setTitle(View view){
		if(view!=null){
			title.removeAllViews();
			title.addView(view);
		}
	}

	public SDHScrollView getTitle() {
		return title;
	}

	public SDHScrollView getContent() {
		return content;
	}

	public ListView getContentList() {
		return contentList;
	}

	public LazyScrollView getBelowLayout() {
		return belowLayout;
	}
}
