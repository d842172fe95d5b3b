/*
 * Configures BasicRowList for three-row items: the threerow layout, data keys Field1 to Field3,
 * and views text1 to text3, listed in matching order.
 */
package com.minoto.sdandroidcrm.home;

import com.minoto.sdandroidcrm.R;

public class ThreeRowList extends BasicRowList {

	@Override
	public int getLayout() {
		return R.layout.threerow;
	}

	@Override
	public String[] getFrom() {
		return new String[] { "Field1", "Field2", "Field3" };
	}

	@Override
	public int[] getTo() {
	        return new int[] {
                        R.id.text1, R.id.text2, R.id.text3
                    };
	}

}
