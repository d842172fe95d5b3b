/*
 * Compound view that inflates a list layout with a horizontally scrolling title row above a
 * content area and ties the two so they move sideways together; callers reach the parts through
 * the getters to fill the list.
 */
package com.minoto.sdandroidcrm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.minoto.sdandroidcrm.R;

/**
 * 带标题的列表组件
 */
public class ListWithTitle extends LinearLayout {
    private SDHScrollView title;    //标题层
    private SDHScrollView content;  //内容层
    private ListView contentList;   //内容List
    private LazyScrollView belowLayout; //下面层
    
    public ListWithTitle(Context context) {
        // Skips inflation, so every getter returns null when the view is built this way.
        super(context);
    }
    
    public ListWithTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated with attachToRoot true so the layout's views become children of this view and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.listview_with_title, this, true);    //加载布局
        title = (SDHScrollView) findViewById(R.id.title);
        content = (SDHScrollView) findViewById(R.id.content);
        contentList = (ListView) findViewById(R.id.contentList);
        belowLayout = (LazyScrollView) findViewById(R.id.belowLayout);

        title.setScrollView(new View[] { content });    //设置水平滚动，标题层、内容层同时滚动
        content.setScrollView(new View[] { title });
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
