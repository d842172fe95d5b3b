/*
 * Inventory query chart screen; it always passes chart_table, the inventory_query title, no bottom
 * bar and filter type 127 to the base chart setup.
 */
package com.minoto.sdandroidcrm.chart;

import android.content.Context;

import com.minoto.sdandroidcrm.R;

/**
 * 库存查询页面Activity
 */
public class InventoryQueryChartActivity extends BaseChartActivity {
	@Override
	protected void setMyContentView(int contentViewLayout,
			String tableNameStr, Context mainActivity, boolean isBottomVisible,
			String fillterTableType) {
		super.setMyContentView(R.layout.chart_table, getResources().getString(R.string.inventory_query), this, false, "127");
	}
}
