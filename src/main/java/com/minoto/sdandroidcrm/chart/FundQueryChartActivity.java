/*
 * Fund query chart screen; it always passes chart_table, the fund_query title, no bottom bar and
 * filter type 126 to the base chart setup.
 */
package com.minoto.sdandroidcrm.chart;

import android.content.Context;

import com.minoto.sdandroidcrm.R;

/**
 * 资金查询页面Activity
 */
public class FundQueryChartActivity extends BaseChartActivity {
	@Override
	protected void setMyContentView(int contentViewLayout,
			String tableNameStr, Context mainActivity, boolean isBottomVisible,
			String fillterTableType) {
		super.setMyContentView(R.layout.chart_table, getResources().getString(R.string.fund_query), this, false, "126");
	}
}
