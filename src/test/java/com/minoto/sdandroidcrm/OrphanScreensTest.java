/*
 * Robolectric tests that open screens with hand-built intents carrying only the extras each screen
 * reads, then check what the screen shows. open sets a screen up, runs the paused main looper, and
 * fails when the screen finishes itself. The first test goes on to the child screens through the
 * intents each screen starts, including one chosen on a dialog's wheel. The checks use the
 * statically imported Screens helpers: idle, click, text and dialog.
 */
package com.minoto.sdandroidcrm;

import static com.minoto.sdandroidcrm.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.minoto.sdandroidcrm.bill.BaseBillCreate;
import com.minoto.sdandroidcrm.bill.BaseBillView;
import com.minoto.sdandroidcrm.business.BaseShowFilterActivity;
import com.minoto.sdandroidcrm.business.Business_Base_InfoActivity;
import com.minoto.sdandroidcrm.business.Business_Base_Info_ItemwithListview;
import com.minoto.sdandroidcrm.business.Business_Chance_Rival_Edit;
import com.minoto.sdandroidcrm.business.Business_Chance_Role_Edit;
import com.minoto.sdandroidcrm.business.Business_Customer_Info_RecAndPay;
import com.minoto.sdandroidcrm.business.ItemSelector;
import com.minoto.sdandroidcrm.chart.SelectChartActivity;
import com.minoto.sdandroidcrm.domain.Contract;
import com.minoto.sdandroidcrm.home.HomeItem_Cross;
import com.minoto.sdandroidcrm.home.SelectBusinessAct;
import com.minoto.sdandroidcrm.schedule.ContractAddDt_Provision_Activity;
import com.minoto.sdandroidcrm.schedule.ContractAddDt_Sign_Activity;
import com.minoto.sdandroidcrm.schedule.Two_Dimension_Picker_Activity;
import com.minoto.sdandroidcrm.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The screens of the first commit that nothing starts: each opens with its layout on the extras it reads. */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {

	/**
	 * Explicit intent on the application context, with no extras.
	 */
	private static Intent intent(Class<? extends Activity> c) {
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	/**
	 * setup runs the screen through create, start and resume. idle then runs what it posted. The
	 * intent is passed as is, not as the parcel copy Screens.build makes.
	 */
	private static <T extends Activity> T open(Class<T> c, Intent i) {
		T a = Robolectric.buildActivity(c, i).setup().get();
		idle();
		// The message is the screen's simple name, so a failure names the screen that closed
		// itself.
		assertFalse(c.getSimpleName(), a.isFinishing());
		return a;
	}

	@Test
	public void relatedInfoListOpensItsEntries() {
		Business_Base_InfoActivity info = open(Business_Base_InfoActivity.class,
				intent(Business_Base_InfoActivity.class).putExtra("Businesstype", "客户类型"));
		ListView list = info.findViewById(R.id.detailInfoView);
		// The detail list has 9 entries.
		assertEquals(9, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent rec = shadowOf(info).getNextStartedActivity();
		// Entry 0 opens the receivables screen with its balance field not focusable.
		assertFalse(open(Business_Customer_Info_RecAndPay.class, rec).findViewById(R.id.initalRecBalanceET).isFocusable());
		list.performItemClick(null, 1, 1);
		// Entry 1 opens the item list, whose title is checked below and which has 20 rows.
		Business_Base_Info_ItemwithListview items = open(Business_Base_Info_ItemwithListview.class,
				shadowOf(info).getNextStartedActivity());
		assertEquals("联系人", text(items, R.id.detailInfoItemsTV));
		assertEquals(20, ((ListView) items.findViewById(R.id.business_detail_item_listview)).getAdapter().getCount());
		// the wheel's entry 0 opens its own screen with its index and label
		click(items, R.id.select);
		((WheelView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.business4select)).setCurrentItem(0);
		// With the wheel at entry 0, commit starts the screen for that entry with the index in
		// Itemindex.
		dialog(R.id.commit);
		rec = shadowOf(items).getNextStartedActivity();
		assertEquals(0, rec.getIntExtra("Itemindex", -1));
		assertEquals("应收付款信息", text(open(Business_Customer_Info_RecAndPay.class, rec), R.id.detailInfoItemsTV));
	}

	@Test
	public void opportunityRivalAndRoleShowTheirLine() {
		// An empty list under "data_bundle" is enough for both edit screens to open.
		Bundle lines = new Bundle();
		lines.putSerializable("data", new ArrayList<Object>());
		Activity rival = open(Business_Chance_Rival_Edit.class, intent(Business_Chance_Rival_Edit.class)
				.putExtra("data_bundle", lines).putExtra("chanceRival", new String[] { "1", "宏达", "价格低", "交期长" }));
		// The last element of the chanceRival array is shown in the disadvantage field.
		assertEquals("交期长", text(rival, R.id.et_opp_disadvantage));
		Activity role = open(Business_Chance_Role_Edit.class, intent(Business_Chance_Role_Edit.class)
				.putExtra("data_bundle", lines).putExtra("chanceRole", new String[] { "1", "2", "王芳", "13800000000", "经理", "决策人" }));
		// Likewise, the last element of the chanceRole array fills the role field.
		assertEquals("决策人", text(role, R.id.et_opp_contact_role));
	}

	@Test
	public void contractProvisionAndSignShowTheChosenLine() {
		// Contract_Provision and Contract_Sign are inner classes, so they are built on an outer
		// Contract instance.
		Contract c = new Contract();
		ArrayList<Object> provisions = new ArrayList<Object>();
		provisions.add(c.new Contract_Provision("货到付款"));
		// POSITION 0 picks the first entry of the DATA list to show.
		Activity p = open(ContractAddDt_Provision_Activity.class, intent(ContractAddDt_Provision_Activity.class)
				.putExtra("ACTION", "PROJECT").putExtra("DATA", provisions).putExtra("POSITION", 0));
		assertEquals("货到付款", text(p, R.id.et_ctr_provision));
		Contract.Contract_Sign sign = c.new Contract_Sign();
		sign.setCt_sign_job("采购经理");
		ArrayList<Object> signs = new ArrayList<Object>();
		signs.add(sign);
		Activity s = open(ContractAddDt_Sign_Activity.class, intent(ContractAddDt_Sign_Activity.class)
				.putExtra("ACTION", "PROJECT").putExtra("DATA", signs).putExtra("POSITION", 0));
		assertEquals("采购经理", text(s, R.id.et_ctr_sign_prof));
	}

	@Test
	public void pickersOpenOnTheirWheels() {
		SelectChartActivity chart = open(SelectChartActivity.class,
				intent(SelectChartActivity.class).putExtra("Businesstype", "3"));
		// With Businesstype "3" the chart picker's wheel opens at item 2.
		assertEquals(2, ((WheelView) chart.findViewById(R.id.country)).getCurrentItem());
		Two_Dimension_Picker_Activity area = open(Two_Dimension_Picker_Activity.class,
				intent(Two_Dimension_Picker_Activity.class).putExtra("title", "选择地区"));
		assertEquals("选择地区", text(area, R.id.title));
		assertEquals(5, ((WheelView) area.findViewById(R.id.city)).getViewAdapter().getItemsCount());
		// ItemSelector opens with no extras at all.
		assertNotNull(open(ItemSelector.class, intent(ItemSelector.class)).findViewById(R.id.country));
	}

	@Test
	public void skeletonsOpen() {
		assertNotNull(open(BaseShowFilterActivity.class,
				intent(BaseShowFilterActivity.class).putExtra("Businesstype", "503")).findViewById(R.id.filterBtn));
		assertNotNull(open(SelectBusinessAct.class, intent(SelectBusinessAct.class)).getListView());
		// These three only have to open without finishing; nothing on them is checked.
		for (Class<? extends Activity> c : List.of(BaseBillCreate.class, BaseBillView.class, HomeItem_Cross.class))
			open(c, intent(c));
	}
}
