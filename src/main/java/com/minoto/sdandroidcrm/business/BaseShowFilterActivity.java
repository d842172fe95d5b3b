/*
 * Sets up a filter screen: onCreate loads its layout, stores the Businesstype intent extra as the
 * bill type of a new Params object and registers this activity as the filter button's click
 * listener.
 */
package com.minoto.sdandroidcrm.business;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Params;

public class BaseShowFilterActivity extends Activity implements View.OnClickListener{

	private Button filterBtn;
	private String businessType;
	private Params params;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baseshowlistfilter_layout);
		filterBtn = (Button) findViewById(R.id.filterBtn);
		businessType = getIntent().getStringExtra("Businesstype");
		params = new Params();
	    params.setBillType(businessType);
		filterBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
	}		
}
