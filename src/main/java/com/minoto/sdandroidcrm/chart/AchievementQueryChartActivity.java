/*
 * Achievement query chart screen. Its setMyContentView ignores its arguments and passes fixed
 * values to BaseChartActivity: the chart_table layout, the achievement_query title, this activity,
 * false and "124".
 */
package com.minoto.sdandroidcrm.chart;

import android.content.Context;

import com.minoto.sdandroidcrm.R;

/**
 * 业绩查询
 *
 */
public class AchievementQueryChartActivity extends BaseChartActivity {
	@Override
	protected void setMyContentView(int contentViewLayout,
			String tableNameStr, Context mainActivity,
			boolean isBottomVisible,String fillterTableType) {
		super.setMyContentView(R.layout.chart_table, getResources()
				.getString(R.string.achievement_query), this, false,"124");
	}
}
