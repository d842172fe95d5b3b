package com.minoto.sdandroidcrm.business;

import static com.minoto.sdandroidcrm.Screens.*;
import static com.minoto.sdandroidcrm.business.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.minoto.sdandroidcrm.LoggedIn;
import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.home.DayCountTips;
import com.minoto.sdandroidcrm.home.FourRowList;
import com.minoto.sdandroidcrm.home.TodayActivity;
import com.minoto.sdandroidcrm.home.OverDeadLineTips;
import com.minoto.sdandroidcrm.home.TrialEditionTips;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Module lists (Business_Main, Today) and the record screens their rows open. */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest {
	/** The ten modules: Business_Main's eight buttons, then Today's all-schedules and all-tasks. */
	private static final int[] BUTTONS = { R.id.qzkh, R.id.kh, R.id.lxr, R.id.lxjl, R.id.ywjh, R.id.xsht, R.id.skd, R.id.fysq,
			R.id.rc_all, R.id.rw_all };
	/**
	 * Parallel to BUTTONS: SCREENS[m] is the record screen that a row of module m opens.
	 */
	private static final Class<?>[] SCREENS = { Business_Latentclient_Edit.class, Business_Customer_Edit.class,
			Business_Contact_Edit.class, Business_Linkrecord_Edit.class, Business_Chance_Edit.class, Business_Contract_Edit.class,
			Business_Gathering_Edit.class, Business_Costapply_Edit.class, Business_Schedule_Edit.class, Business_Task_Edit.class };

	/**
	 * LoggedIn.login stops the previous server and starts a new one, so edits and deletes do not
	 * carry over between tests.
	 */
	@Before
	public void setUp() throws Exception {
		loginAndDownload();
	}

	/** Opens the list of module m and its row 0. */
	private static BaseEditActivity firstRecord(int m) throws Exception {
		// Modules 0 to 7 come from the main list buttons, 8 and 9 from Today. Example: m = 8 taps
		// R.id.rc_all through today and expects Business_Schedule_Edit.
		return row(m < 8 ? list(BUTTONS[m]) : today(BUTTONS[m]), 0, SCREENS[m].asSubclass(BaseEditActivity.class));
	}

	/** The bill ids the list shows, top down. */
	private static List<String> ids(Business_Base_Show_Activity l) {
		// Reads the table's left column, where each row is a map holding the bill id in Field0.
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < l.table.getLeftContent().getCount(); i++)
			ids.add(((Map<?, ?>) l.table.getLeftContent().getItemAtPosition(i)).get("Field0").toString());
		return ids;
	}

	@Test
	public void eachModuleListShowsFirstPageAndRowOpensRecord() throws Exception {
		// The first row's id for each module, in BUTTONS order; the lists show the highest id
		// first.
		String[] first = { "1004", "2006", "3005", "4004", "5004", "6004", "7004", "8003", "9005", "10004" };
		for (int m = 0; m < BUTTONS.length; m++) {
			Business_Base_Show_Activity l = m < 8 ? list(BUTTONS[m]) : today(BUTTONS[m]);
			assertEquals(first[m], ids(l).get(0));
			BaseEditActivity e = row(l, 0, SCREENS[m].asSubclass(BaseEditActivity.class));
			assertEquals(first[m], e.masterData.get("Field0"));
		}
	}

	@Test
	public void nextPageAppendsUntilAllLoaded() {
		// The page size is set both in the saved settings and in GlobalValue. Six customers then
		// load as 4 rows and then 2, and a third drag only shows the all-loaded toast.
		RuntimeEnvironment.getApplication().getSharedPreferences("Global_Setting", 0).edit().putInt("ResponseCount", 4).commit();
		GlobalValue.setRespCount(4);
		Business_Base_Show_Activity l = list(R.id.kh);
		assertEquals(List.of("2006", "2005", "2004", "2003"), ids(l));
		dragUp(l.table.getBelowLayout());
		// The next page arrives from a worker thread, so the test waits rather than checking at
		// once.
		waitFor(() -> ids(l).size() == 6);
		assertEquals(List.of("2006", "2005", "2004", "2003", "2002", "2001"), ids(l));
		dragUp(l.table.getBelowLayout());
		toast("数据已全部加载!");
		assertEquals(6, ids(l).size());
	}

	@Test
	public void viewChosenInPickerFiltersListAndItsPages() {
		// Pages of 2 are loaded three times, and then a view is chosen. The search restarts from
		// the view's own first page (2005, 2004), not from the 6 rows already shown.
		RuntimeEnvironment.getApplication().getSharedPreferences("Global_Setting", 0).edit().putInt("ResponseCount", 2).commit();
		GlobalValue.setRespCount(2);
		Business_Base_Show_Activity l = list(R.id.kh);
		dragUp(l.table.getBelowLayout());
		waitFor(() -> ids(l).size() == 4);
		dragUp(l.table.getBelowLayout());
		waitFor(() -> ids(l).size() == 6);
		pick(l, R.id.chooseViewBtn, "我的客户");
		assertEquals("我的客户", text(l, R.id.textView111));
		click(l, R.id.searchBtn);
		assertEquals(List.of("2005", "2004"), ids(l));
		// the next page is the view's, counted from its first page
		dragUp(l.table.getBelowLayout());
		waitFor(() -> ids(l).size() == 4);
		assertEquals(List.of("2005", "2004", "2002", "2001"), ids(l));
	}

	@Test
	public void keywordSearchFiltersList() throws Exception {
		Business_Base_Show_Activity l = list(R.id.kh);
		// The keyword keeps 2 of the 6 customers.
		type(l, R.id.keyEditText, "华东");
		click(l, R.id.searchBtn);
		assertEquals(List.of("2005", "2001"), ids(l));
		// with the server unreachable the search shows a toast and closes its progress dialog
		serverUnreachable();
		click(l, R.id.searchBtn);
		assertEquals("获取网络数据失败", ShadowToast.getTextOfLatestToast());
		assertFalse(l.progressDialog.isShowing());
		// a row tapped then says so too, and opens nothing
		ShadowToast.reset();
		click(l.table.getRightContent(), 0);
		toast("获取网络数据失败");
		assertNull(shadowOf(l).getNextStartedActivity());
	}

	@Test
	public void listOpenedWithARefusedReplyShowsTheNextSearch() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TodayActivity.class);
		// The screen is built directly, with the reply to a type 129 request as its DATA.
		i.putExtra("DATA", send("129"));
		TodayActivity t = Robolectric.buildActivity(TodayActivity.class, i).setup().get();
		String password = GlobalValue.getPassword();
		// A wrong password makes the list's first request refused, so it opens empty. With the
		// password restored, the next search fills it.
		GlobalValue.setPassword("changed");
		t.findViewById(R.id.rc_all).performClick();
		Business_Base_Show_Activity l = start(t, Business_Base_Show_Activity.class);
		assertEquals(List.of(), ids(l));
		GlobalValue.setPassword(password);
		click(l, R.id.searchBtn);
		assertEquals("9005", ids(l).get(0));
	}

	@Test
	public void editClientWithPickersAndSave() throws Exception {
		// The server reports a trial edition, and editing would then open TrialEditionTips, as the
		// trial test below shows.
		LoggedIn.fullEdition();
		RuntimeEnvironment.getApplication().getSharedPreferences("Global_Setting", 0).edit().putInt("ResponseCount", 2).commit();
		GlobalValue.setRespCount(2);
		Business_Base_Show_Activity l = list(R.id.kh);
		dragUp(l.table.getBelowLayout());
		waitFor(() -> ids(l).size() == 4);
		// editBtn toggles: the first press turns on editing, and the second saves.
		BaseEditActivity e = row(l, 0, Business_Customer_Edit.class);
		e.findViewById(R.id.editBtn).performClick();
		pick(e, R.id.b_customer_owner_et, "李娜");
		date(e, R.id.b_customer_followdate_begin_et, LocalDate.now().toString());
		type(e, R.id.b_customer_name_et, "深圳精工零件集团");
		e.findViewById(R.id.editBtn).performClick();
		assertEquals("修改数据成功", ShadowToast.getTextOfLatestToast());
		// Browse request 504 for bill 2006. Field2, Field4 and Field5 hold the owner, the name and
		// the follow-up date in the reply.
		Map<String, String> m = record("504", "2006").getMasterData();
		assertEquals("李娜", m.get("Field2"));
		assertEquals("深圳精工零件集团", m.get("Field4"));
		assertEquals(LocalDate.now().toString(), m.get("Field5"));
		// back on the list, the row shows the saved values
		click(e, R.id.backBtn);
		// Handing the result back makes the list reload from its first page, which is then checked
		// for the saved name and the page order.
		back(l, e);
		assertTrue(((Map<?, ?>) l.table.getLeftContent().getItemAtPosition(0)).containsValue("深圳精工零件集团"));
		// the reload is the first page again, and the next page follows it
		assertEquals(List.of("2006", "2005"), ids(l));
		dragUp(l.table.getBelowLayout());
		waitFor(() -> ids(l).size() == 4);
		assertEquals(List.of("2006", "2005", "2004", "2003"), ids(l));
	}

	@Test
	public void saveWithRequiredFieldEmptyShowsMessage() throws Exception {
		LoggedIn.fullEdition();
		// Module 1 is customers; its row 0 is bill 2006.
		BaseEditActivity e = firstRecord(1);
		e.findViewById(R.id.editBtn).performClick();
		type(e, R.id.b_customer_name_et, "");
		e.findViewById(R.id.editBtn).performClick();
		assertEquals("客户名称不能为空", ShadowToast.getTextOfLatestToast());
		// A refused save leaves the button in save mode, and the stored name is unchanged.
		assertEquals("保存", text(e, R.id.editBtn));
		assertEquals("深圳精工零件有限公司", record("504", "2006").getMasterData().get("Field4"));
	}

	@Test
	public void deleteAfterYesIsGoneFromList() throws Exception {
		Business_Base_Show_Activity l = list(R.id.qzkh);
		Business_Latentclient_Edit e = row(l, 0, Business_Latentclient_Edit.class);
		e.findViewById(R.id.deleteBtn).performClick();
		// The confirm dialog's submit button.
		dialog(R.id.submmit);
		assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(e.isFinishing());
		back(l, e);
		// The deleted bill, 1004, is gone and the rest keep their order.
		assertEquals(List.of("1003", "1002", "1001"), ids(l));
	}

	@Test
	public void deleteAnsweredNoKeepsRecord() throws Exception {
		BaseEditActivity e = firstRecord(0);
		e.findViewById(R.id.deleteBtn).performClick();
		dialog(R.id.cancel);
		assertFalse(e.isFinishing());
		// No error message means the server still has bill 1004.
		assertNull(record("503", "1004").getErrorMSG());
	}

	@Test
	public void trialEditionEditShowsTipAndChangesNothing() throws Exception {
		// Without fullEdition the trial tip opens; the button keeps its label and the field stays
		// disabled.
		BaseEditActivity e = firstRecord(1);
		e.findViewById(R.id.editBtn).performClick();
		start(e, TrialEditionTips.class);
		assertEquals("编辑", text(e, R.id.editBtn));
		assertFalse(e.findViewById(R.id.b_customer_name_et).isEnabled());
	}

	@Test
	public void expiredLicenceEditShowsExpiryTipAndChangesNothing() throws Exception {
		LoggedIn.fullEdition();
		// IsOverDue 2 opens the expiry tip instead of editing.
		GlobalValue.setIsOverDue(2);
		BaseEditActivity e = firstRecord(1);
		e.findViewById(R.id.editBtn).performClick();
		start(e, OverDeadLineTips.class);
		assertEquals("编辑", text(e, R.id.editBtn));
	}

	@Test
	public void everyRecordScreenSavesAnEditedTextField() throws Exception {
		LoggedIn.fullEdition();
		int[] fields = { R.id.b_latentclient_name_et, R.id.b_customer_name_et, R.id.b_linkman_name_et, R.id.b_linkrecord_theme_et,
				R.id.b_chance_theme_et, R.id.b_contract_theme_et, R.id.b_gathering_theme_et, R.id.b_costapply_theme_et, R.id.sc_et_theme,
				R.id.et_task_theme };
		// Parallel to BUTTONS: at[m] is the Field index where the server stores fields[m].
		// Example: m = 7 is expense claims, whose theme is Field3.
		int[] at = { 6, 4, 4, 4, 4, 4, 4, 3, 4, 4 };
		for (int m = 0; m < BUTTONS.length; m++) {
			BaseEditActivity e = firstRecord(m);
			e.findViewById(R.id.editBtn).performClick();
			type(e, fields[m], "改" + m);
			e.findViewById(R.id.editBtn).performClick();
			assertEquals(SCREENS[m].getSimpleName(), "修改数据成功", ShadowToast.getTextOfLatestToast());
			// The browse type and bill id are taken from the screen itself, so each module's
			// record is read back with its own request.
			assertEquals("改" + m, record(e.browseType, e.businessId).getMasterData().get("Field" + at[m]));
		}
	}

	@Test
	public void saveRefusedByServerShowsItsMessageAndStaysEditable() throws Exception {
		LoggedIn.fullEdition();
		BaseEditActivity e = firstRecord(1);
		e.findViewById(R.id.editBtn).performClick();
		// The customer is picked as its own parent company, which the server refuses on save.
		pick(e, R.id.b_customer_momcompany_et, "深圳精工零件有限公司");
		e.findViewById(R.id.editBtn).performClick();
		assertEquals("母公司不能是客户自己", ShadowToast.getTextOfLatestToast());
		assertEquals("保存", text(e, R.id.editBtn));
	}

	@Test
	public void deleteRefusedByServerShowsItsMessageAndKeepsRecord() throws Exception {
		// Row 5 of the six customers is bill 2001, which the server will not delete because it has
		// contacts.
		Business_Customer_Edit e = row(list(R.id.kh), 5, Business_Customer_Edit.class);
		e.findViewById(R.id.deleteBtn).performClick();
		dialog(R.id.submmit);
		assertEquals("该客户已有联系人，不能删除", ShadowToast.getTextOfLatestToast());
		assertNull(record("504", "2001").getErrorMSG());
		// with the server unreachable the delete says it failed
		e = row(list(R.id.kh), 0, Business_Customer_Edit.class);
		serverUnreachable();
		e.findViewById(R.id.deleteBtn).performClick();
		dialog(R.id.submmit);
		assertEquals("删除失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startTimeAfterEndTimeIsRefused() throws Exception {
		LoggedIn.fullEdition();
		BaseEditActivity e = firstRecord(8);
		e.findViewById(R.id.editBtn).performClick();
		// A begin time of tomorrow is refused with a toast, and the begin field is cleared.
		date(e, R.id.sc_et_begin_time, LocalDate.now().plusDays(1).toString());
		assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(e, R.id.sc_et_begin_time));
	}

	@Test
	public void contactOpenedFromHomeListIsDeletedAsContact() throws Exception {
		Params p = new Params();
		p.setType("112");
		p.setAccCode(GlobalValue.getAccCode());
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DayCountTips.class);
		i.putExtra("Type", "112");
		i.putExtra("Params", p);
		// The tips screen for type 112 is built with the request Params it sends. Its submit opens
		// a four-row list, and row 0 there opens a contact.
		DayCountTips tips = Robolectric.buildActivity(DayCountTips.class, i).setup().get();
		tips.findViewById(R.id.submmit).performClick();
		FourRowList birthdays = start(tips, FourRowList.class);
		click((ListView) birthdays.findViewById(R.id.data), 0);
		Business_Contact_Edit e = start(birthdays, Business_Contact_Edit.class);
		e.findViewById(R.id.deleteBtn).performClick();
		dialog(R.id.submmit);
		assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
		// Browse request 505 now answers with the contact-not-found message, so the record was
		// deleted as a contact.
		assertEquals("联系人不存在或已被删除", record("505", e.businessId).getErrorMSG());
	}
}
