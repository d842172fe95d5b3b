/*
 * Cost query chart screen; it always passes chart_table, the cost_query title, no bottom bar and
 * filter type 128 to the base chart setup.
 */
package com.minoto.sdandroidcrm.chart;

import android.content.Context;

import com.minoto.sdandroidcrm.R;

/**
 * 费用查询页面Activity
 */
public class CostQueryChartActivity extends BaseChartActivity {
	@Override
	protected void setMyContentView(int contentViewLayout,
			String tableNameStr, Context mainActivity, boolean isBottomVisible,
			String fillterTableType) {
		super.setMyContentView(R.layout.chart_table, getResources().getString(R.string.cost_query), this, false, "128");
	}
}
