/*
 * Adds nothing to SimpleAdapter, so the from keys bind to the to view ids exactly as in the
 * platform class.
 */
package com.minoto.sdandroidcrm.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 首页记录列表的适配器:每行显示业务名称(Field0)和记录数量(Field1)。
 */
public class HomeAdapter extends SimpleAdapter {

	public HomeAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
