package com.minoto.sdandroidcrm.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚动适配器接口
 * 
 */
public interface WheelViewAdapter {
    /**
     * 返回项目数
     *
     * @return 项目数
     */
    public int getItemsCount();

    /**
     * 项目
     *
     * @param index 数据源索引
     * @return WheelViewAdapter一个View
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 空项目
     *
     * @return WheelViewAdapter的一个View
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册一个观察对象
     *
     * @param observer DataSetObserver
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销一个观察者
     * @param observer DataSetObserver
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
