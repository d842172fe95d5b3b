/*
 * Shows one item of a business record group: a title plus a content area that subclasses fill,
 * with a back button and a chooser button. onCreate reads the item labels, current index, business
 * type, title and write flag from the launch extras, then wires the views. The chooser opens a
 * dialog with a wheel of the labels. Picking a new label either hands over to the subclass through
 * aboutInfoChange or, for the first 客户类型 item, starts a separate screen and finishes this one.
 */
package com.minoto.sdandroidcrm.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.adapter.ArrayWheelAdapter;
import com.minoto.sdandroidcrm.widget.WheelView;

/**
 * 业务信息点击各条目时查看每个条目的类 
*/
public abstract class Business_Base_Info_ItemsActivity extends Activity 
								implements View.OnClickListener {
	
	protected Button backBtn,chooseBtn;
	protected LinearLayout contentView;
	/**
	 * Labels of every item in the group, from the "Contentgroup" extra; the wheel lists them and
	 * itemindex points into them.
	 */
	protected String[] contentGroupitem;
	protected TextView itemtitleTV;
	/**
	 * onCreate overwrites the -1 with the "Itemindex" extra, or 0 when that extra is absent.
	 */
	protected int itemindex = -1;
	protected String businessType =null;
	protected String itemTitle = null;
	protected boolean writeFlag = false;
	/**
	 * Most recently created screen, used by the dialog listener as the Intent context; static, so
	 * all subclasses share one slot.
	 */
	protected static Activity instance = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_info_items_layout);
		
		contentGroupitem = getIntent().getStringArrayExtra("Contentgroup");
		itemindex = getIntent().getIntExtra("Itemindex", 0);
		businessType = getIntent().getStringExtra("Businesstype");
		itemTitle = getIntent().getStringExtra("Titlename");
		writeFlag = getIntent().getBooleanExtra("Writeflag", false);
		
		backBtn = (Button) findViewById(R.id.goback);
		chooseBtn = (Button)findViewById(R.id.select);
		contentView = (LinearLayout)findViewById(R.id.detailInfoItemsView);
		itemtitleTV = (TextView)findViewById(R.id.detailInfoItemsTV);
		
		itemtitleTV.setText(itemTitle);
		
		backBtn.setOnClickListener(this);
		chooseBtn.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Clears only when it still points here, so destroying an older screen does not wipe a
		// newer one's reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
		case R.id.select:{
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			// show() comes before setContentView because AlertDialog installs its own layout when
			// first shown, which would replace content set earlier.
			dialog.show();
			dialog.setContentView(R.layout.business_selecttojump_layout);
			final Button sureBtn = (Button)dialog.findViewById(R.id.commit);
			Button backBtn = (Button)dialog.findViewById(R.id.cancel);
			final WheelView infoItemWV = (WheelView)dialog.findViewById(R.id.business4select);
			
			infoItemWV.setViewAdapter(new StringArrayAdapter(this, contentGroupitem, itemindex));
			// Starts the wheel on the shown item, so confirming without moving it just closes the
			// dialog.
			infoItemWV.setCurrentItem(itemindex);
			
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			sureBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int chosenIndex = infoItemWV.getCurrentItem();
					if(chosenIndex==itemindex){
						dialog.dismiss();
						return;
						
					}else{
						// Throws NullPointerException if the "Businesstype" extra was missing. For
						// 客户类型, index 0 leaves this screen for its own one, with index 0 and its
						// label.
						if(businessType.equals("客户类型")&&chosenIndex==0){
							Intent intent = new Intent(instance,Business_Customer_Info_RecAndPay.class);
							intent.putExtra("Contentgroup", contentGroupitem);
							intent.putExtra("Itemindex", chosenIndex);
							intent.putExtra("Businesstype", businessType);
							intent.putExtra("Titlename", contentGroupitem[chosenIndex]);
							intent.putExtra("Writeflag", writeFlag);
							startActivity(intent);
							finish();
							
						}else{
							aboutInfoChange(chosenIndex);
						}
						dialog.dismiss();
					}
				}
			});
			break;}
		default:
			break;
		}
	}
	
	/**
	 * Wheel adapter that draws labels centered in black sans-serif, and the row whose index equals
	 * the one given at construction in dark red.
	 */
	private class StringArrayAdapter extends ArrayWheelAdapter<String> {
		int curValue;
		int curIntem;
    	public StringArrayAdapter(Context context, String[] items, int current) {
    		super(context, items);
    		curValue = current;
    	}
    	
    	@Override
    	protected void configureTextView(TextView view) {
    		view.setTextColor(0xFF000000);
    		view.setGravity(Gravity.CENTER);
    		if(curIntem==curValue) {
    			view.setTextColor(0xFF8B0000);
    		}
    		view.setTypeface(Typeface.SANS_SERIF);
    	}
    	@Override
    	public View getItem(int index, View cachedView, ViewGroup parent) {
    		// Stores the requested index so configureTextView can compare it with curValue when
    		// styling that row.
    		curIntem = index;
			return super.getItem(index, cachedView, parent);
    	}
    }
	
	/**
	 * Called after the user confirms a different item in the chooser; subclasses switch their
	 * content to that index.
	 */
	protected abstract void aboutInfoChange(int index);
	
}
