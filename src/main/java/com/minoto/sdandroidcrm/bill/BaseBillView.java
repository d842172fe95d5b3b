/*
 * An empty Activity that only runs the default onCreate and sets no layout.
 */
package com.minoto.sdandroidcrm.bill;

import android.app.Activity;
import android.os.Bundle;

public class BaseBillView extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
