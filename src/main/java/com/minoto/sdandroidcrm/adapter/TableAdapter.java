/*
 * Builds each list row as a horizontal LinearLayout holding one single-line TextView per cell, and
 * fills it from a map record. A recycled row is reused only when its child count matches the cell
 * count; otherwise a fresh row is built. Width and alignment are reapplied on every bind from the
 * Coloum that to[i] selects, with the width scaled through ScreenUtils.
 */
package com.minoto.sdandroidcrm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minoto.sdandroidcrm.domain.Coloum;
import com.minoto.sdandroidcrm.domain.Title;
import com.minoto.sdandroidcrm.utils.ScreenUtils;

import java.util.List;
import java.util.Map;

/**
 * 表格内容适配器:每条记录一行,固定行高。第 i 个单元格显示记录的 from[i] 字段,
 * 宽度和对齐方式取 title 的第 to[i] 列。记录列表按引用保存,调用方追加数据后 notifyDataSetChanged 即可。
 */
public class TableAdapter extends BaseAdapter {
	private Context context;
	private List<? extends Map<String, ?>> data;
	private String[] from;
	private int[] to;
	private Title title;
	private int rowHeight;

	public TableAdapter(Context context, List<? extends Map<String, ?>> data,
			String[] from, int[] to, Title title, int rowHeight) {
		this.context = context;
		this.data = data;
		this.from = from;
		this.to = to;
		this.title = title;
		this.rowHeight = rowHeight;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// 行的记录ID（Field0）为数字时返回它，否则返回位置
		Object id = data.get(position).get("Field0");
		// Only 1 to 18 digits are accepted, which always fits in a long, so parseLong cannot
		// overflow; for example " 42 " gives 42, while "A7" or a 19-digit value falls back to the
		// position.
		return id != null && id.toString().trim().matches("\\d{1,18}") ? Long.parseLong(id.toString().trim()) : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Extra entries in the longer of the two arrays are ignored.
		int cells = Math.min(from.length, to.length);
		LinearLayout row;
		if (convertView instanceof LinearLayout
				&& ((LinearLayout) convertView).getChildCount() == cells) {
			row = (LinearLayout) convertView;
		} else {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
			for (int i = 0; i < cells; i++) {
				TextView tv = new TextView(context);
				tv.setSingleLine(true);
				tv.setEllipsize(TextUtils.TruncateAt.END);
				tv.setPadding(2, 0, 5, 0);
				tv.setTextSize(ScreenUtils.getTextSize4TableByResolution(context, 16));
				row.addView(tv, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, rowHeight));
			}
		}
		Map<String, ?> record = data.get(position);
		for (int i = 0; i < cells; i++) {
			TextView tv = (TextView) row.getChildAt(i);
			// Each to[i] must be a valid index into the title's column list, or this throws.
			Coloum coloum = title.getList().get(to[i]);
			tv.setWidth(ScreenUtils.getRealItemWidth(context, coloum.getWidth()));
			// The column's align code sets horizontal placement, always combined with vertical
			// centring inside the fixed row height.
			tv.setGravity(getGravity(coloum.getAlign()) | Gravity.CENTER_VERTICAL);
			Object value = record.get(from[i]);
			tv.setText(value == null ? "" : value.toString());
		}
		return row;
	}

	/** 对齐方式:1 居中,2 靠右,其余靠左 */
	private int getGravity(String align) {
		String a = align == null ? "" : align.trim();
		return a.equals("1") ? Gravity.CENTER_HORIZONTAL : a.equals("2") ? Gravity.RIGHT : Gravity.LEFT;
	}
}
