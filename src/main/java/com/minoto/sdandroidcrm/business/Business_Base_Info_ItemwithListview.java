/*
 * Fills the base item screen with a list whose row layout depends on the business type and the
 * current item index, and opens another screen when a row is tapped. onCreate builds placeholder
 * rows before the base class runs, then inflates the list into the base content area and picks an
 * adapter. When the user chooses another item, aboutInfoChange stores the new index and rebuilds
 * the adapter so the column count follows. Taps are routed by index and type to a screen started
 * for result with a request code.
 */
package com.minoto.sdandroidcrm.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.global.GlobalValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Business_Base_Info_ItemwithListview extends Business_Base_Info_ItemsActivity {
	private ListView mListview;
	/**
	 * Rows shared by every adapter built here; each map holds four Integer values under four keys.
	 */
	private List<Map<String, Object>> datalist = new ArrayList<Map<String,Object>>();
	private SimpleAdapter adapter = null;
	/**
	 * Keys of the first row, used as SimpleAdapter's "from" columns.
	 */
	private String[] dataFrom;
	
	/**
	 * Request codes are grouped by item index: index 0 uses 1 to 7, and each index n from 1 to 5
	 * uses n*100 plus a running number, e.g. index 2 with 合同类型 gives 202.
	 */
	private final int REQUESTCODE_ITEM0_COSTAPPLY = 1;
	private final int REQUESTCODE_ITEM0_CONTACT = 2;
	private final int REQUESTCODE_ITEM0_CHANCE = 3;
	private final int REQUESTCODE_ITEM0_CONTRACT = 4;
	private final int REQUESTCODE_ITEM0_LINKRECORD = 5;
	private final int REQUESTCODE_ITEM0_LATENTCLIENT = 6;
	private final int REQUESTCODE_ITEM0_GATHERING = 7;
	
	private final int REQUESTCODE_ITEM1_CONTRACT = 101;
	private final int REQUESTCODE_ITEM1_CLIENT = 102;
	private final int REQUESTCODE_ITEM1_CONTACT = 103;
	private final int REQUESTCODE_ITEM1_COSTAPPLY = 104;
	private final int REQUESTCODE_ITEM1_CHANCE = 105;
	private final int REQUESTCODE_ITEM1_LINKRECORD = 106;
	private final int REQUESTCODE_ITEM1_LATENTCLIENT = 107;
	private final int REQUESTCODE_ITEM1_GATHERING = 108;
	
	private final int REQUESTCODE_ITEM2_CONTACT = 201;
	private final int REQUESTCODE_ITEM2_CONTRACT = 202;
	private final int REQUESTCODE_ITEM2_CLIENT = 203;
	private final int REQUESTCODE_ITEM2_LATENTCLIENT = 204;

	private final int REQUESTCODE_ITEM3_CONTACT = 301;
	private final int REQUESTCODE_ITEM3_CONTRACT = 302;
	private final int REQUESTCODE_ITEM3_CLIENT = 303;
	
	private final int REQUESTCODE_ITEM4_CLIENT = 401;
	private final int REQUESTCODE_ITEM4_CONTACT = 402;
	
	private final int REQUESTCODE_ITEM5_CLIENT = 501;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only touches fields of this class, so it can run before super.onCreate; initView and
		// makeSureAdapter must come after it because they use contentView, businessType and
		// itemindex set there.
		initDataFromIntent();
		super.onCreate(savedInstanceState);
		initView();
		makeSureAdapter();	
		mListview.setAdapter(adapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				viewAbout(position);
			}
		});
	}
	
	/**
	 * Stamps the given Params with the account code held in GlobalValue.
	 */
	public void setParams(Params ps) {
		ps.setAccCode(GlobalValue.getAccCode());
	}
	
	/**
	 * Checks itemindex first, then businessType; the first match starts a screen and returns.
	 * Combinations not listed start nothing, e.g. 潜在客户 at index 1 returns at once and 收款 at index
	 * 2 falls through. getClass() starts another screen of this activity's own class, the other
	 * targets are edit screens.
	 */
	private void viewAbout(int position){
		if(itemindex==0){
			if(businessType.equals("费用申请类型")){
				intentTo(getClass(), REQUESTCODE_ITEM0_COSTAPPLY, position);
				return;
			}
			if(businessType.equals("联系人类型")){
				intentTo(getClass(), REQUESTCODE_ITEM0_CONTACT, position);
				return;
			}
			if(businessType.equals("机会类型")){
				intentTo(getClass(), REQUESTCODE_ITEM0_CHANCE, position);
				return;
			}
			if(businessType.equals("合同类型")){
				intentTo(getClass(), REQUESTCODE_ITEM0_CONTRACT, position);
				return;
			}
			if(businessType.equals("联系记录")){
				intentTo(getClass(), REQUESTCODE_ITEM0_LINKRECORD, position);
				return;
			}
			if(businessType.equals("潜在客户")){
				intentTo(getClass(), REQUESTCODE_ITEM0_LATENTCLIENT, position);
				return;
			}
			if(businessType.equals("收款")){
				intentTo(getClass(), REQUESTCODE_ITEM0_GATHERING, position);
				return;
			}
		}
		if(itemindex==1){
			if(businessType.equals("费用申请类型")){
				intentTo(getClass(), REQUESTCODE_ITEM1_COSTAPPLY, position);
				return;
			}
			if(businessType.equals("联系人类型")){
				intentTo(getClass(), REQUESTCODE_ITEM1_CONTACT, position);
				return;
			}
			if(businessType.equals("机会类型")){
				intentTo(getClass(), REQUESTCODE_ITEM1_CHANCE, position);
				return;
			}
			if(businessType.equals("合同类型")){
				intentTo(Business_Gathering_Edit.class, REQUESTCODE_ITEM1_CONTRACT, position);
				return;
			}
			if(businessType.equals("客户类型")){
				intentTo(Business_Contact_Edit.class, REQUESTCODE_ITEM1_CLIENT, position);
				return;
			}
			if(businessType.equals("联系记录")){
				intentTo(getClass(), REQUESTCODE_ITEM1_LINKRECORD, position);
				return;
			}
			if(businessType.equals("潜在客户")){
				return;
			}
			if(businessType.equals("收款")){
				intentTo(getClass(), REQUESTCODE_ITEM1_GATHERING, position);
				return;
			}
		}
		if(itemindex==2){
			if(businessType.equals("联系人类型")){
				intentTo(Business_Chance_Edit.class, REQUESTCODE_ITEM2_CONTACT, position);
				return;
			}
			if(businessType.equals("合同类型")){
				intentTo(getClass(), REQUESTCODE_ITEM2_CONTRACT, position);
				return;
			}
			if(businessType.equals("客户类型")){
				intentTo(getClass(), REQUESTCODE_ITEM2_CLIENT, position);
				return;
			}
			if(businessType.equals("潜在客户")){
				intentTo(getClass(), REQUESTCODE_ITEM2_LATENTCLIENT, position);
				return;
			}
		}
		if(itemindex==3){
			if(businessType.equals("联系人类型")){
				intentTo(getClass(), REQUESTCODE_ITEM3_CONTACT, position);
				return;
			}
			if(businessType.equals("合同类型")){
				intentTo(getClass(), REQUESTCODE_ITEM3_CONTRACT, position);
				return;
			}
			if(businessType.equals("客户类型")){
				intentTo(getClass(), REQUESTCODE_ITEM3_CLIENT, position);
				return;
			}
		}
		if(itemindex==4){
			if(businessType.equals("联系人类型")){
				intentTo(getClass(), REQUESTCODE_ITEM4_CONTACT, position);
				return;
			}
			if(businessType.equals("客户类型")){
				intentTo(Business_Chance_Edit.class, REQUESTCODE_ITEM4_CLIENT, position);
				return;
			}
		}
		if(itemindex==5){
			if(businessType.equals("客户类型")){
				intentTo(getClass(), REQUESTCODE_ITEM5_CLIENT, position);
				return;
			}
		}
		
	}
	
	private void initView(){
		View view = LayoutInflater.from(this).inflate(R.layout.business_detail_item_withlistview, null);
		// Full width and content height, added as a child of the base content area.
		LinearLayout.LayoutParams layoutPms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		contentView.addView(view,layoutPms);
		
		mListview = (ListView)view.findViewById(R.id.business_detail_item_listview);
	}
	
	public void initDataFromIntent(){
		// Row i holds i, i+1, i+2 and i+3, so row 0 is 0,1,2,3 and row 19 is 19,20,21,22.
		for(int i=0;i<20;i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Field1", i);
			map.put("Field2", i+1);
			map.put("Field", i+2);
			map.put("Field4", i+3);
			datalist.add(map);
		}
		// Keys come from HashMap.keySet, so dataFrom follows the map's iteration order, not the
		// order of the put calls; SimpleAdapter pairs dataFrom[i] with the i-th view id.
		Object[] keys = datalist.get(0).keySet().toArray();
		dataFrom = new String[keys.length];
		for(int i=0;i<keys.length;i++){
			dataFrom[i] = keys[i].toString();
		}
	}
	
	public void init4adapter(){
		adapter = new SimpleAdapter(this, datalist, R.layout.business_info_items_layout_4items, dataFrom,
					new int[]{R.id.info_items_itemsTV01,R.id.info_items_itemsTV02,R.id.info_items_itemsTV03,R.id.info_items_itemsTV04});
	}
	public void init3adapter(){
		// SimpleAdapter binds as many columns as there are view ids, so only the first three keys
		// of dataFrom are shown here, and only the first two in init2adapter.
		adapter = new SimpleAdapter(this, datalist, R.layout.business_info_items_layout_3items, dataFrom,
					new int[]{R.id.info_items_itemsTV01,R.id.info_items_itemsTV02,R.id.info_items_itemsTV03});
	}
	public void init2adapter(){
		adapter = new SimpleAdapter(this, datalist, R.layout.business_info_items_layout_2items, dataFrom,
					new int[]{R.id.info_items_itemsTV01,R.id.info_items_itemsTV02});
	}
	
	@Override
	protected void aboutInfoChange(int index) {
		itemtitleTV.setText(contentGroupitem[index]);
		
		new Params().setType("业务类型");
		
		// Stored before makeSureAdapter, which reads it to choose the column count.
		itemindex = index;
		makeSureAdapter();
		// Setting the adapter again makes the list redraw with the new row layout.
		mListview.setAdapter(adapter);
	}
	
	private void makeSureAdapter(){
		// Type and index choose a four-column, three-column or no new adapter; the ifs are not
		// chained, but businessType can equal at most one of these strings. When nothing matches,
		// adapter keeps its last value, which is null on the first call, e.g. 客户类型 at index 0 or
		// 机会类型 at index 2.
		if(businessType.equalsIgnoreCase("客户类型")){
			if(1<=itemindex&&itemindex<=5){
				init4adapter();
			}else if(6<=itemindex&&itemindex<=7){
				init3adapter();
			}
		}
		if(businessType.equalsIgnoreCase("机会类型")){
			if(itemindex>=0&&itemindex<=1){
				init4adapter();
			}else if(itemindex==3){
				init3adapter();
			}
		}
		if(businessType.equalsIgnoreCase("潜在客户")){
			if(itemindex==0||itemindex==2){
				init4adapter();
			}else if(itemindex==1||itemindex==3){
				init3adapter();
			}
		}
		if(businessType.equalsIgnoreCase("联系人类型")){
			if(itemindex>=0&&itemindex<=4){
				init4adapter();
			}else if(itemindex==5){
				init3adapter();
			}
		}
		
		if(businessType.equalsIgnoreCase("联系记录")){
			if(itemindex>=0&&itemindex<=1){
				init4adapter();
			}
		}
		if(businessType.equalsIgnoreCase("合同类型")){
			if(2<=itemindex&&itemindex<=3){
				init4adapter();
			}else if(itemindex>=0&&itemindex<=1){
				init3adapter();
			}
		}
		if(businessType.equalsIgnoreCase("收款"))
			if(itemindex>=0&&itemindex<=1){
				init4adapter();
			}
		if(businessType.equalsIgnoreCase("费用申请类型"))
			if(itemindex>=0&&itemindex<=1){
				init4adapter();
			}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			default:
				break;
			}
		}
	}
	
	public void intentTo(Class<?> cls,int requestCode,int position){
		// Starts cls for a result so onActivityResult gets requestCode back.
		Intent it = new Intent(Business_Base_Info_ItemwithListview.this,cls);
		
		startActivityForResult(it, requestCode);
	}

}
