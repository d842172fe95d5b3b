/*
 * Achievement query chart screen. Its setMyContentView discards the given arguments and calls
 * BaseChartActivity with the chart_table layout, the achievement_query string, this activity,
 * false and "124".
 */
package com.minoto.sdandroidcrm.chart;

import android.content.Context;

import com.minoto.sdandroidcrm.R;

/**
 * 业绩查询（个人版）
 *
 */
public class AchievementQueryChartActivityByEmpl extends BaseChartActivity {
	@Override
	protected void setMyContentView(int contentViewLayout,
			String tableNameStr, Context mainActivity,
			boolean isBottomVisible,String fillterTableType) {
		super.setMyContentView(R.layout.chart_table, getResources()
				.getString(R.string.achievement_query), this, false,"124");
	}
}
