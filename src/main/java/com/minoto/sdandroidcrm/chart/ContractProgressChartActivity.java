/*
 * Contract progress chart screen: it fixes its layout, title and filter type 125, and opens a
 * tapped contract in read-only view. For that it requests bill type 508 for the contract id and
 * hands the parsed response to Business_Contract_Edit.
 */
package com.minoto.sdandroidcrm.chart;

import android.content.Context;
import android.content.Intent;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.business.Business_Contract_Edit;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 合同进度页面Activity
 */
public class ContractProgressChartActivity extends BaseChartActivity {
	@Override
	protected void setMyContentView(int contentViewLayout,
			String tableNameStr, Context mainActivity, boolean isBottomVisible,
			String fillterTableType) {
		// The arguments are ignored; this screen always uses chart_table, the contract_progress
		// title, itself as context, no bottom bar and filter type 125.
		super.setMyContentView(R.layout.chart_table, getResources().getString(R.string.contract_progress), this, false, "125");
	}
	
	/**
	 * 查看合同
	 * @param index
	 */
	@Override
	protected void viewContract(long index) {
		// Builds a type 508 request that locates one bill by id, e.g. index 42 gives BillID "42",
		// BillNav "0" and an empty BillCode.
		Params params_Contract_Edit = new Params();
		params_Contract_Edit.setType("508");
		HashMap<String, String> billLocate_Contract_Edit = new HashMap<String, String>();
		billLocate_Contract_Edit.put("BillID", index + "");
		billLocate_Contract_Edit.put("BillNav", "0");
		billLocate_Contract_Edit.put("BillCode", "");
		params_Contract_Edit.setBillLocate(billLocate_Contract_Edit);
		try {
			// The request and parsing run on the calling thread, which waits for the server reply
			// before the detail screen can open.
			String responseMSG = Request.sendRequestAndGetResponseXML(this, params_Contract_Edit);
			ResponseData detailData = XMLUtils.parseResponseXML(new ByteArrayInputStream(responseMSG.getBytes()));
			
			Intent intent_DeatilTrainRecords = new Intent(this, Business_Contract_Edit.class);
			// MYBROWSE opens the contract for viewing; 508, 308 and 408 are the browse, update and
			// delete type codes the edit screen is given.
			intent_DeatilTrainRecords.putExtra("ACTION", "MYBROWSE");
			intent_DeatilTrainRecords.putExtra("Businessname", "销售合同");
			intent_DeatilTrainRecords.putExtra("Businesstype", "508");
			intent_DeatilTrainRecords.putExtra("Updatetype", "308");
			intent_DeatilTrainRecords.putExtra("deleteType", "408");
			intent_DeatilTrainRecords.putExtra("Browsetype", "508");
			intent_DeatilTrainRecords.putExtra("Businessid", index+"");
			// The parsed detail travels with the intent, so the edit screen gets it without
			// fetching it again.
			intent_DeatilTrainRecords.putExtra("OBJECT", detailData);
			
			startActivity(intent_DeatilTrainRecords);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (ConnectException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}
}
