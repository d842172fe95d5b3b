/*
 * Row list whose items show four fields: keys Field1 to Field4 of each record fill text1 to text4
 * of the fourrow layout, in that order.
 */
package com.minoto.sdandroidcrm.home;

import com.minoto.sdandroidcrm.R;

/**
 * <p>
 * <b> Class Description: 每项显示四个字段的记录列表 </b>
 * </p>
 */
public class FourRowList extends BasicRowList {

	@Override
	public int getLayout() {
		return R.layout.fourrow;
	}

	@Override
	public String[] getFrom() {
		return new String[]{"Field1","Field2","Field3","Field4"};
	}

	@Override
	public int[] getTo() {
		return new int[]{R.id.text1,R.id.text2,R.id.text3,R.id.text4};
	}

}
