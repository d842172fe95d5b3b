/*
 * Shows one competitor entry of an opportunity. initView reads the "chanceRival" string array and
 * builds the layout, and displayData puts elements 1 to 3 into the competitor, advantage and
 * disadvantage fields. setWritable and setUnwritable switch all three fields together. Saving
 * returns false and sets no result, and delete sets none either.
 */
package com.minoto.sdandroidcrm.business;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.minoto.sdandroidcrm.R;

/**
 *新增商机——》竞争对手信息明细查看、编辑页面
 */
public class Business_Chance_Rival_Edit extends BaseEditDetailActivity{

	private EditText et_opp_competitor;	//商机竞争者
	private EditText et_opp_advantage;	//优势
	private EditText et_opp_disadvantage;	//劣势

	/**竞争对手信息**/
	private String[] rivalStr;

	@Override
	protected void setWritable() {
		setWritableOrNot(true);
	}

	@Override
	protected void initView() {
		Intent local = getIntent();
		 rivalStr =local.getStringArrayExtra("chanceRival");
		 for (int i = 0; i < rivalStr.length; i++) {
			
		}
		titleTx.setText("机会业务竞争对手明细信息");
		LinearLayout include_content_area = (LinearLayout) LayoutInflater
				.from(this).inflate(R.layout.business_chance_rival_layout,
						null);
		LinearLayout.LayoutParams layoutPms = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		contentView.addView(include_content_area, layoutPms);

		// These are looked up on the activity after addView, so the inflated views are already
		// part of its hierarchy.
		et_opp_competitor = (EditText) findViewById(R.id.et_opp_competitor);	//商机竞争者
		et_opp_advantage = (EditText) findViewById(R.id.et_opp_advantage);		//优势
		et_opp_disadvantage = (EditText) findViewById(R.id.et_opp_disadvantage);//劣势
	}

	@Override
	protected void setUnwritable() {
		setWritableOrNot(false);
	}

	
	/**
	 *设置页面中所有组件是否可编辑
	 * @param flag true：可编辑;false：不可编辑
	 */
	private void setWritableOrNot(boolean flag){
		et_opp_competitor.setEnabled(flag);
		et_opp_advantage.setEnabled(flag);
		et_opp_disadvantage.setEnabled(flag);
	}
	
	@Override
	void displayData() {
		if(rivalStr != null){
			// Element 0 is not shown; the array needs at least four elements.
			et_opp_competitor.setText(rivalStr[1]);
			et_opp_advantage.setText( rivalStr[2]);
			et_opp_disadvantage.setText( rivalStr[3]);
		}

	}

	@Override
	void refreshView() {
		
	}

	@Override
	protected boolean saveChangedData() {
		// Returns false and sets no result, so edits made here are not sent back.
		return false;
	}

	@Override
	protected void deleteDetailData() {
		
		
	}
	
	
}
