/*
 * Lists the related-information sections for one business type and opens the chosen one.
 * initListmap reads Businesstype and Writeflag from the intent and looks up the section titles for
 * that type in a fixed map. onCreate calls it before building the adapter, because the adapter is
 * given typeContent. A tap passes its position to jumpToInfoitem, which starts the next activity
 * with the type, the write flag, the position, the chosen title and the whole title array.
 */
package com.minoto.sdandroidcrm.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.minoto.sdandroidcrm.R;

import java.util.HashMap;
import java.util.Map;

public class Business_Base_InfoActivity extends Activity implements
		View.OnClickListener {
	private ListView mListView;
	private Button backBtn;
	private Button chooseBtn;
	private Map<String, String[]> listmap = new HashMap<String, String[]>();
	private ArrayAdapter<String> adapter = null;
	private String typeContent[] = null;
	private boolean writeFlag = false;
	private String businessType = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_info_layout);
		initListmap();
		backBtn = (Button) findViewById(R.id.goback);
		chooseBtn = (Button) findViewById(R.id.select);
		mListView = (ListView) findViewById(R.id.detailInfoView);
		backBtn.setOnClickListener(this);
		// The select button is hidden; only the back button is wired to onClick.
		chooseBtn.setVisibility(View.GONE);
		adapter = new ArrayAdapter<String>(this,
				R.layout.business_info_layout_items, R.id.info_itemsTV,
				typeContent);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				jumpToInfoitem(arg2);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
		default:
			break;
		}
	}

	public void initListmap() {
		businessType = this.getIntent().getStringExtra("Businesstype");
		writeFlag = this.getIntent().getBooleanExtra("Writeflag", false);
		if (listmap != null) {
			// The map is cleared so each call rebuilds it from the fixed arrays.
			listmap.clear();
		}
		String[] customer = { "应收付款信息", "联系人", "未处理活动",
				"活动历史", "销售机会", "个案", "合作伙伴", "所有人历史", "相关客户" };
		String[] chance = { "未处理活动", "活动历史", "阶段历史",
				"所有人历史" };
		String[] contact = { "未处理活动", "活动历史", "销售机会",
				"个案", "市场活动", "所有人历史", "相关联系人" };
		String[] contactRecord = { "未处理活动", "活动历史" };
		String[] contract = { "发货记录", "收款记录", "未处理活动",
				"活动历史" };
		String[] costApply = { "未处理活动", "活动历史" };
		String[] gathering = { "未处理活动", "活动历史" };
		String[] latent = { "未处理活动", "活动历史", "市场活动",
				"所有人历史" };

		listmap.put("客户类型", customer);
		listmap.put("销售机会类型", chance);
		listmap.put("联系记录类型", contactRecord);
		listmap.put("联系人类型", contact);
		listmap.put("销售合同类型", contract);
		listmap.put("费用申请类型", costApply);
		listmap.put("收款单类型", gathering);
		listmap.put("潜在客户类型", latent);
		// typeContent stays null when Businesstype is missing or is not one of the eight keys.
		typeContent = listmap.get(businessType);
	}

	protected void jumpToInfoitem(int id) {
		Intent intent = null;
		// Only position 0 of the customer type opens Business_Customer_Info_RecAndPay; every other
		// case uses Business_Base_Info_ItemwithListview. For example, customer position 1 opens
		// the list screen titled 联系人.
		if (businessType.equals("客户类型") && id == 0) {
			intent = new Intent(this, Business_Customer_Info_RecAndPay.class);
		} else {
			intent = new Intent(this,
					Business_Base_Info_ItemwithListview.class);
		}

		intent.putExtra("Businesstype", businessType);
		intent.putExtra("Writeflag", writeFlag);
		intent.putExtra("Itemindex", id);
		// Titlename is the tapped entry of typeContent, and Contentgroup carries the whole array
		// so the next screen has every title.
		intent.putExtra("Titlename", typeContent[id]);
		intent.putExtra("Contentgroup", typeContent);
		startActivity(intent);
	}
}
