/*
 * Activity that only runs the base onCreate; it sets no layout and shows nothing of its own.
 */
package com.minoto.sdandroidcrm.home;

import android.app.Activity;
import android.os.Bundle;

/**
 * <p><b>
 * Class Description: 首页每个项被点击后的详细内容的类
 * </b></P>
 */
public class HomeItem_Cross extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
