/*
 * Drives the screens reached after login under Robolectric, using the ActivityGroupHost shadows so
 * that each tab's activity really runs. Each test logs in with a chosen licence end date and
 * edition through menu(), starts HomeMenuActivity, and follows the screens it launches. started()
 * drains the application's queue of started intents until one names the wanted class, and open()
 * builds that screen. Assertions read rendered rows through column() and local tables through
 * names(). GlobalValue is static state shared by all tests, so setUp resets the download flag and
 * the request count before each one.
 */
package com.minoto.sdandroidcrm.home;

import static com.minoto.sdandroidcrm.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.minoto.sdandroidcrm.LoggedIn;
import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.business.Business_Base_Show_Activity;
import com.minoto.sdandroidcrm.business.Business_Schedule_Edit;
import com.minoto.sdandroidcrm.databases.DBHelper;
import com.minoto.sdandroidcrm.databases.DownDateTips;
import com.minoto.sdandroidcrm.databases.UpdateInfoServices;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.schedule.One_Dimension_Picker_Activity;
import com.minoto.sdandroidcrm.schedule.OptionDialog;
import com.minoto.sdandroidcrm.tool.AboutActivity;
import com.minoto.sdandroidcrm.tool.System_Settings_Activity;
import com.minoto.sdandroidcrm.widget.ListWithTitleNoHoriz;
import com.minoto.sdandroidcrm.widget.WheelView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import licenceservice.LicenceServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

/** Home after login: tab menu, licence-date tips, dashboard reminders, today, base data download. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ActivityGroupHost.Tabs.class, ActivityGroupHost.Spec.class, ActivityGroupHost.Children.class })
public class HomeTest {
	@Before
	public void setUp() {
		phone();
		// Resets the download flag, which downloadThatCannotOpenItsDatabaseEndsAsFailed leaves at
		// 2, and restores the count of 30 that settingsCountIsUsedByNextListRequest first expects
		// and then changes to 2.
		GlobalValue.setIsDownloading(0);
		GlobalValue.setRespCount(30);
	}

	@Test
	public void tabMenuOpensFiveTabs() throws Exception {
		// Full edition with 31 days left, which is enough that no licence-date tip is queued, as
		// checked below.
		HomeMenuActivity menu = menu(day(31), true);
		TabHost tabs = menu.findViewById(R.id.tabhost);
		assertEquals(5, tabs.getTabWidget().getTabCount());
		String[] screens = { "TodayActivity", "Business_Main", "Chart_Main", "ToolsActivity", "HomeActivity" };
		for (int i = 0; i < 5; i++) {
			// (i + 1) % 5 visits tabs 1, 2, 3 and 4, then tab 0. So screens[0] is the screen at
			// tab 1 and the last entry, HomeActivity, is at tab 0.
			tabs.setCurrentTab((i + 1) % 5);
			assertEquals(screens[i], menu.getLocalActivityManager().getCurrentActivity().getClass().getSimpleName());
		}
		// 30 days or more left: no licence-date tip, only the download tip
		assertEquals(DownDateTips.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// Nothing else was started, so a second poll returns null.
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void trialEditionGetsNoLicenceDateTip() throws Exception {
		// A trial edition gets no licence tip even though its end date has already passed, so the
		// licence-date tips are shown only for the full edition.
		HomeMenuActivity menu = menu(day(-1), false);
		assertEquals(DownDateTips.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void nearDeadlineTipLeadsToRenewal() throws Exception {
		// Port 0 lets the licence server choose a free port. The proxy properties send the app's
		// plain HTTP requests to that server. The finally block stops the server and clears the
		// properties so they do not leak into later tests.
		LicenceServer licence = LicenceServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(licence.getPort()));
		try {
			HomeMenuActivity menu = menu(day(10), true);
			NearDeadLineTips tip = open(NearDeadLineTips.class);
			// An end date 10 days ahead is shown as 9 days, one less than the plain difference
			// computed by day().
			assertEquals("您的授权期限将在9天后到期,是否需要现在续费?", text(tip, R.id.tipsContent));
			tip.findViewById(R.id.submmit).performClick();
			// Once the tip is confirmed and returned to the menu, the menu starts PayActivity, and
			// the first licence request it makes is GetAgentInfo.
			back(menu, tip);
			started(PayActivity.class);
			assertEquals("GetAgentInfo", licence.calls().get(0));
		} finally {
			licence.stop();
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void pastEndDateShowsOverdueTip() throws Exception {
		// Full edition with yesterday as the end date gives the overdue tip instead of the
		// near-deadline one.
		menu(day(-1), true);
		assertEquals("您的授权期限已超过,部分功能将受限,是否现在续费?", text(open(OverDeadLineTips.class), R.id.tipsContent));
	}

	@Test
	public void dashboardShowsServerCounts() throws Exception {
		HomeActivity home = home();
		ListView list = home.getListView();
		// The count of 4 in row 0 matches the four schedules that
		// reminderOpensItsListWithServerRows lists.
		assertEquals(13, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("待办日程", text(row, R.id.name));
		assertEquals("4", text(row, R.id.count));
		assertEquals("客户关系管理系统", text(home, R.id.productName));
		assertEquals("sample-系统管理员", text(home, R.id.userinfo));
	}

	@Test
	public void reminderOpensItsListWithServerRows() throws Exception {
		// Dashboard row 0 opens a three-column list and row 3 opens a four-column one. Column 0
		// holds each row's first text.
		ThreeRowList three = reminder(home(), 0, ThreeRowList.class);
		assertEquals("待办日程", text(three, R.id.titletext));
		assertEquals("[拜访华东贸易, 部门周会, 天府教育方案讲解, 季度总结会]", column(three, 0));
		FourRowList four = reminder(home(), 3, FourRowList.class);
		assertEquals("未完成销售合同", text(four, R.id.titletext));
		assertEquals("[HT-6001, HT-6004]", column(four, 0));
	}

	@Test
	public void dayCountReminderAsksDaysFirst() throws Exception {
		// With 30 days both contacts are listed, and the day-count screen finishes once it has
		// handed on the count.
		DayCountTips days = dayCount("30");
		assertEquals("[孙丽, 钱进]", column(open(FourRowList.class), 0));
		assertTrue(days.isFinishing());
		dayCount(""); // an empty day count: the server's 3 days
		assertEquals("[孙丽]", column(open(FourRowList.class), 0));
	}

	@Test
	public void longPressOffersDeleteOption() throws Exception {
		ThreeRowList list = reminder(home(), 0, ThreeRowList.class);
		ListView rows = list.findViewById(R.id.data);
		// Long-pressing position 1 targets 部门周会, the second of the four rows. Confirming the
		// dialog deletes that schedule on the server.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0);
		OptionDialog dialog = open(OptionDialog.class);
		assertEquals("删除提示", text(dialog, R.id.title));
		dialog.findViewById(R.id.btn_save).performClick();
		back(list, dialog);
		// The list reloads asynchronously, so the test waits for 3 rows instead of asserting at
		// once.
		waitFor(() -> rows.getCount() == 3);
		assertEquals("[拜访华东贸易, 天府教育方案讲解, 季度总结会]", column(list, 0));
		// Fetching type 101 again from the server now gives 3 records, which shows the delete
		// reached the server and not only the list.
		assertEquals("3", send("101").getRecord().size() + "");
		// a delete that cannot reach the server says so and keeps the row
		serverUnreachable();
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0);
		dialog = open(OptionDialog.class);
		dialog.findViewById(R.id.btn_save).performClick();
		back(list, dialog);
		toast("连接异常");
		// Waits until the progress dialog closes, so the failed delete has finished before the
		// rows are counted.
		waitFor(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
		assertEquals(3, rows.getCount());
	}

	@Test
	public void approvalReminderHasNoLongPress() throws Exception {
		FourRowList list = reminder(home(), 2, FourRowList.class);
		ListView rows = list.findViewById(R.id.data);
		// Dashboard row 2 is the approval list. Its long press returns false and starts no screen.
		assertFalse(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0));
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void rowOpensRecordScreen() throws Exception {
		ThreeRowList list = reminder(home(), 0, ThreeRowList.class);
		ListView rows = list.findViewById(R.id.data);
		// Clicking the first row opens the record in BROWSE mode and passes the row's ResponseData
		// as OBJECT.
		rows.performItemClick(null, 0, 0);
		Intent edit = started(Business_Schedule_Edit.class);
		assertEquals("501", edit.getStringExtra("Businesstype"));
		assertEquals("BROWSE", edit.getStringExtra("ACTION"));
		assertTrue(((ResponseData) edit.getParcelableExtra("OBJECT")).getMasterData().containsValue("拜访华东贸易"));
	}

	@Test
	public void todayShowsSchedulesAndTasksAndRefreshes() throws Exception {
		// A trial edition with 400 days left queues no licence tip. The Schedule tag selects
		// TodayActivity.
		TodayActivity today = tab(menu(day(400), false), "Schedule");
		ListView schedules = ((ListWithTitleNoHoriz) today.findViewById(R.id.rctable)).getContentList();
		ListView tasks = ((ListWithTitleNoHoriz) today.findViewById(R.id.rwtable)).getContentList();
		// Column 2 holds the titles. Schedule 9002 is deleted on the server next, and only a
		// refresh makes the list drop 部门周会.
		assertEquals("[拜访华东贸易, 部门周会]", column(schedules, 2));
		assertEquals("[准备华东贸易报价单]", column(tasks, 2));
		deleteSchedule("9002");
		today.findViewById(R.id.select).performClick();
		assertEquals("刷新成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("[拜访华东贸易]", column(schedules, 2));
		// A second refresh must not add header cells: each title row still has exactly one child.
		today.findViewById(R.id.select).performClick();
		assertEquals(1, ((ListWithTitleNoHoriz) today.findViewById(R.id.rctable)).getTitle().getChildCount());
		assertEquals(1, ((ListWithTitleNoHoriz) today.findViewById(R.id.rwtable)).getTitle().getChildCount());
		// the CRM server unreachable (its port closed): the refresh says it failed
		serverUnreachable();
		today.findViewById(R.id.select).performClick();
		assertEquals("刷新失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void todayTabOpensEmptyWhenItsRequestFailsAndRefreshFillsIt() throws Exception {
		// The login comes first and the working port is saved. Only then is the server made
		// unreachable, so the Today tab's first request fails. Restoring the port lets the refresh
		// succeed.
		LoggedIn.login(day(400));
		String port = GlobalValue.getPort();
		serverUnreachable();
		HomeMenuActivity menu = Robolectric.buildActivity(HomeMenuActivity.class, LoggedIn.homeIntent()).setup().get();
		TodayActivity today = tab(menu, "Schedule");
		ListView schedules = ((ListWithTitleNoHoriz) today.findViewById(R.id.rctable)).getContentList();
		assertEquals(0, schedules.getCount());
		GlobalValue.setPort(port);
		today.findViewById(R.id.select).performClick();
		assertEquals("[拜访华东贸易, 部门周会]", column(schedules, 2));
	}

	@Test
	public void downloadThatCannotOpenItsDatabaseEndsAsFailed() throws Exception {
		LoggedIn.login(day(400));
		// A directory created at the database file's path cannot be opened as a database. The
		// download then fails and sets the download flag to 2.
		RuntimeEnvironment.getApplication().getDatabasePath(new DBHelper(RuntimeEnvironment.getApplication()).getDatabaseName()).mkdirs();
		// The service is run directly with start id 1 and no flags, without going through the tip.
		Robolectric.buildService(UpdateInfoServices.class).create().startCommand(0, 1);
		toast("基础数据下载失败,请检查网络后重试");
		assertEquals(2, GlobalValue.getIsDownloading());
	}

	@Test
	public void downloadTipThenServiceFillsLocalTables() throws Exception {
		HomeMenuActivity menu = menu(day(400), false);
		DownDateTips tip = open(DownDateTips.class);
		assertEquals("没有发现该账套的本地资料,是否现在下载?", text(tip, R.id.tipsContent));
		tip.findViewById(R.id.submmit).performClick();
		// Robolectric only records started services, so the test reads the queued intent and runs
		// the service itself.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateInfoServices.class.getName(), service.getComponent().getClassName());
		back(menu, tip);
		// The menu's progress dialog is showing during the download, and the completion toast must
		// arrive with it closed.
		assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
		Robolectric.buildService(UpdateInfoServices.class, service).create().startCommand(0, 1);
		toast("基础数据下载完成");
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
		SQLiteDatabase db = new DBHelper(menu).getReadableDatabase();
		assertEquals("[系统管理员, 张伟, 李娜, 王强, 赵敏]", names(db, "select name from L_Operator order by _id"));
		assertEquals("[总经理办公室, 销售一部, 销售二部, 财务部]", names(db, "select name from L_Department order by _id"));
		assertEquals("[孙丽, 钱进, 郑浩, 冯雪, 何军]", names(db, "select name from L_Contact order by _id"));
		// These tables are only checked for rows. An empty result prints as "[]", which is two
		// characters, so a length greater than 2 means at least one row.
		for (String table : new String[] { "L_MayClient", "L_Client", "L_ContactRole", "L_Goods", "L_PayType", "L_ListView", "L_Rival",
				"L_CallDefine", "L_Account", "L_Item" })
			assertTrue(table, names(db, "select name from " + table).length() > 2);
		db.close();
	}

	@Test
	public void settingsCountIsUsedByNextListRequest() throws Exception {
		HomeMenuActivity menu = menu(day(400), false);
		ToolsActivity tools = tab(menu, "Tool");
		tools.findViewById(R.id.setting_setting_BTN).performClick();
		System_Settings_Activity settings = open(System_Settings_Activity.class);
		// The settings screen first shows the 30 set in setUp.
		assertEquals("30", text(settings, R.id.requestCount));
		type(settings, R.id.requestCount, ""); // an empty count is not saved
		settings.findViewById(R.id.subbmit).performClick();
		// A rejected empty count keeps the settings screen open.
		assertFalse(settings.isFinishing());
		type(settings, R.id.requestCount, "2");
		// Saving 2 makes the next list request ask for records up to 2.
		settings.findViewById(R.id.subbmit).performClick();
		back(tools, settings);
		HomeActivity home = tab(menu, "Home");
		home.findViewById(R.id.businessItem).performClick();
		SelectBusiness2Go pick = open(SelectBusiness2Go.class);
		((WheelView) pick.findViewById(R.id.country)).setCurrentItem(2);
		// Wheel item 2 selects 联系人, which the search sends as type 118. It gets back exactly 2
		// records because of the saved count.
		commit(home, pick);
		assertEquals("联系人", text(home, R.id.businessItem));
		home.findViewById(R.id.search).performClick();
		Intent list = started(Business_Base_Show_Activity.class);
		assertEquals("2", ((Params) list.getSerializableExtra("params")).getRecordNoTo());
		assertEquals(2, ((ResponseData) list.getParcelableExtra("DATA")).getRecord().size());
		assertEquals("118", list.getStringExtra("Type"));
	}

	@Test
	public void aboutShowsVersionDeviceEndDateEdition() throws Exception {
		// The end date is kept so the About screen can be compared with the exact string used at
		// login.
		String end = day(400);
		ToolsActivity tools = tab(menu(end, false), "Tool");
		tools.findViewById(R.id.setting_about_BTN).performClick();
		AboutActivity about = open(AboutActivity.class);
		assertEquals("1.20", text(about, R.id.soft_version_text));
		assertEquals("860000000000001", text(about, R.id.imeiCode));
		assertEquals(end, text(about, R.id.endDate));
		assertEquals("1.0（试用版）", text(about, R.id.productVersion));
		// Switching to the full edition after the menu is up still changes the next About screen,
		// so the edition is read each time About opens.
		LoggedIn.fullEdition();
		tools.findViewById(R.id.setting_about_BTN).performClick();
		assertEquals("1.0（正式版）", text(open(AboutActivity.class), R.id.productVersion));
	}

	@Test
	public void toolsMenuDownloadClosesItsWaitDialog() throws Exception {
		ToolsActivity tools = tab(menu(day(400), false), "Tool");
		tools.findViewById(R.id.setting_downdata_BTN).performClick();
		DownDateTips tip = open(DownDateTips.class);
		// The tools menu shows different wording from the startup download tip.
		assertEquals("下载基础数据需要花费您一点时间,确认现在下载吗？", text(tip, R.id.tipsContent));
		tip.findViewById(R.id.submmit).performClick();
		back(tools, tip);
		assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
		// The service started from the tools screen is run by hand. Its wait dialog must close
		// before cancel is tested.
		Robolectric.buildService(UpdateInfoServices.class, shadowOf(tools).getNextStartedService()).create().startCommand(0, 1);
		waitFor(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
		tools.findViewById(R.id.cancel).performClick();
		assertTrue(tools.isFinishing());
	}

	@Test
	public void homeTabClickRefreshesCounts() throws Exception {
		HomeMenuActivity menu = menu(day(400), false);
		HomeActivity home = tab(menu, "Home");
		// Deleting schedule 9002 lowers the server's pending count from 4 to 3. The dashboard
		// shows this only after its current tab is clicked, which installs a new adapter; the test
		// therefore waits for the adapter object to change.
		deleteSchedule("9002");
		ListAdapter before = home.getListView().getAdapter();
		((TabHost) menu.findViewById(R.id.tabhost)).getCurrentTabView().performClick();
		waitFor(() -> home.getListView().getAdapter() != before);
		assertEquals("3", text(home.getListView().getAdapter().getView(0, null, home.getListView()), R.id.count));
	}

	@Test
	public void reminderListSwitchesThroughPicker() throws Exception {
		ThreeRowList list = reminder(home(), 0, ThreeRowList.class);
		list.findViewById(R.id.select).performClick();
		One_Dimension_Picker_Activity pick = open(One_Dimension_Picker_Activity.class);
		((WheelView) pick.findViewById(R.id.country)).setCurrentItem(3);
		// Wheel item 3 matches dashboard row 3, the unfinished contracts. Committing it replaces
		// the three-row list with a four-row one and finishes the old list.
		commit(list, pick);
		FourRowList four = open(FourRowList.class);
		assertEquals("未完成销售合同", text(four, R.id.titletext));
		assertEquals("[HT-6001, HT-6004]", column(four, 0));
		assertTrue(list.isFinishing());
	}

	// ------------------------------------------------------------------ helpers

	/** Switches the home menu to this tab and returns the tab's screen. */
	@SuppressWarnings("unchecked")
	private static <A extends Activity> A tab(HomeMenuActivity menu, String tag) {
		((TabHost) menu.findViewById(R.id.tabhost)).setCurrentTabByTag(tag);
		// The unchecked cast trusts the caller: a wrong screen type fails with ClassCastException
		// where the result is assigned.
		return (A) menu.getLocalActivityManager().getCurrentActivity();
	}

	private static String day(int fromToday) {
		// Gives an ISO yyyy-MM-dd date. Negative offsets give past dates; for example, day(-1) is
		// yesterday.
		return LocalDate.now().plusDays(fromToday).toString();
	}

	/** Logs in with this licence end date and starts the home screen as NewLoginAct does. */
	private static HomeMenuActivity menu(String endDate, boolean fullEdition) throws Exception {
		LoggedIn.login(endDate);
		// The edition is set before the menu is built because the menu's start decides which
		// licence tip is queued.
		if (fullEdition)
			LoggedIn.fullEdition();
		return Robolectric.buildActivity(HomeMenuActivity.class, LoggedIn.homeIntent()).setup().get();
	}

	private static HomeActivity home() throws Exception {
		HomeMenuActivity menu = menu(day(400), false);
		// Drains every intent the menu started, including the download tip, so that only later
		// intents remain to be read.
		while (shadowOf(menu).getNextStartedActivity() != null)
			; // the download tip
		// The Home tab's screen is fetched by its tab id without switching tabs.
		return (HomeActivity) menu.getLocalActivityManager().getActivity("Home");
	}

	/** Clicks the dashboard row and opens the list screen it asks for. */
	private static <A extends Activity> A reminder(HomeActivity home, int row, Class<A> screen) {
		ListView list = home.getListView();
		// The click starts the row's screen, and open() builds it from the queued intent.
		list.performItemClick(null, row, 0);
		return open(screen);
	}

	/** Opens the 联系人生日 reminder (day count asked first) with this day count. */
	private static DayCountTips dayCount(String days) throws Exception {
		// Dashboard row 11 is the contact-birthday reminder.
		DayCountTips tips = reminder(home(), 11, DayCountTips.class);
		type(tips, R.id.daycount, days);
		tips.findViewById(R.id.submmit).performClick();
		return tips;
	}

	/** Starts the next started screen of this class, skipping others started before it. */
	private static <A extends Activity> A open(Class<A> screen) {
		// started() finds the intent, and build turns it into a running activity.
		return build(started(screen));
	}

	private static Intent started(Class<? extends Activity> screen) {
		Intent i;
		do {
			// Intents of other classes are consumed and discarded, so later calls cannot find
			// them.
			i = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} while (!i.getComponent().getClassName().equals(screen.getName()));
		return i;
	}

	/** Deletes a schedule on the server, as its edit screen would (request 401). */
	private static void deleteSchedule(String id) throws Exception {
		Params delete = new Params();
		delete.setType("401");
		HashMap<String, String> locate = new HashMap<>();
		locate.put("BillID", id);
		delete.setBillLocate(locate);
		// A null error message is the only sign of success checked here.
		assertNull(send(delete).getErrorMSG());
	}

	/** The shown texts of one visible column of a BasicRowList. */
	private static String column(BasicRowList list, int col) {
		return column((ListView) list.findViewById(R.id.data), col);
	}

	private static String column(ListView list, int col) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Rows that have a row_content group keep their cells in it. Other rows are themselves
			// the cell group, so col indexes the row's own children.
			ViewGroup cells = row.findViewById(R.id.row_content);
			if (cells == null)
				cells = (ViewGroup) row;
			// Every child at col is assumed to be a TextView.
			out.add(((TextView) cells.getChildAt(col)).getText().toString());
		}
		// List.toString gives the "[a, b]" form that the assertions compare against.
		return out.toString();
	}

	private static String names(SQLiteDatabase db, String sql) {
		List<String> out = new ArrayList<>();
		// try-with-resources closes the cursor, and column 0 of each row is read as a string.
		try (Cursor c = db.rawQuery(sql, null)) {
			while (c.moveToNext())
				out.add(c.getString(0));
		}
		return out.toString();
	}
}
