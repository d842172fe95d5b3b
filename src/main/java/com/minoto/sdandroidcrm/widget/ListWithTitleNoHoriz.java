/*
 * Same compound list view, but the title row is a plain LinearLayout rather than a scroll view, so
 * only the content area drives horizontal movement and the title follows it.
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
public class ListWithTitleNoHoriz extends LinearLayout {
    private LinearLayout title;      //标题层
    private SDHScrollView content;   //内容层
    private ListView contentList;    //内容List
    private LazyScrollView belowLayout; //下面层

    public ListWithTitleNoHoriz(Context context) {
        // Builds no children, so every getter returns null when the view is built this way.
        super(context);
    }
    
    public ListWithTitleNoHoriz(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout must contain title, content, contentList and belowLayout views whose types
        // match the casts below, or the casts fail.
        LayoutInflater.from(context).inflate(R.layout.list_with_title_nohoriz, this, true);    //加载布局
        title = (LinearLayout) findViewById(R.id.title);
        content = (SDHScrollView) findViewById(R.id.content);
        contentList = (ListView) findViewById(R.id.contentList);
        belowLayout = (LazyScrollView) findViewById(R.id.belowLayout);

        // The link is one-way: content is given the title, but the title is given nothing.
        content.setScrollView(new View[] { title });    //设置水平滚动，内容层滚动时标题层同时滚动
    }

    public LinearLayout getTitle() {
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
