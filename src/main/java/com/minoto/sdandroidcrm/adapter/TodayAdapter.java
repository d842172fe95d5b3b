/*
 * Builds fixed-height rows from maps of strings, bypassing SimpleAdapter's own binding. Each
 * getView call inflates a new row and fills the first three views listed in `to` with the values
 * under the matching `from` keys. It sizes each of them to half the screen width minus 30.
 * getItemId reads a numeric id from the "Field0" key, falling back to -1.
 */
package com.minoto.sdandroidcrm.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.utils.ScreenUtils;

import java.util.List;
import java.util.Map;

public class TodayAdapter extends SimpleAdapter {
	private int gridItemHeight;
	private List<? extends Map<String, String>> data;
	private Context context;
	private String[] from;
	private int[] to;

	/**
	 * gridItemHeight is the row height in pixels; from and to need at least three entries, and the
	 * context must be an Activity.
	 */
	public TodayAdapter(Context context,
			List<? extends Map<String, String>> data, int resource,
			String[] from, int[] to, int gridItemHeight) {
		super(context, data, resource, from, to);
		this.gridItemHeight = gridItemHeight;
		this.data = data;
		this.context = context;
		this.from = from;
		this.to = to;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a row is inflated on every call.
		LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.today_listitem2, null);
		ll.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, gridItemHeight));
		for (int i = 0; i <= 2; i++) {
			TextView p = (TextView) ll
					.findViewById(to[i]);
			p.setPadding(5, 0, 5, 0);
			p.setEllipsize(TextUtils.TruncateAt.END);
			p.setSingleLine(true);
			// Casting the context to Activity throws ClassCastException if it is any other
			// Context.
			int screenWidth = ((Activity) context).getWindowManager()
					.getDefaultDisplay().getWidth();
			// For a 1080-pixel-wide screen this gives (1080 - 30) / 2 = 525 pixels per column.
			p.setWidth((screenWidth - 30) / 2);
			p.setTextSize(ScreenUtils.getTextSize4TableByResolution(context,14));
			p.setText(data.get(position).get(from[i]));
		}
		return ll;
	}

	@Override
	public long getItemId(int position) {
		// Stays -1 when "Field0" is missing, because parseLong(null) throws, or when its value is
		// not a valid long.
		long id = -1l;
		try {
			id = Long.parseLong(data.get(position).get("Field0"));
		} catch (Exception e) {

		}
		return id;
	}

}
