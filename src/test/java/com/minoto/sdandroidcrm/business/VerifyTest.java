/*
 * Tests the approval centre against the server's records, each one logged in with the data
 * downloaded. The static helpers walk the screens the way a user does: centre goes from
 * Business_Main through VerifyMain to a bill type's pending VerifyList; bill opens a row through
 * its dialog; act presses an action and answers the tips screen it starts. texts flattens a
 * screen's labels into one "|"-joined string, which shows and status use to check the approval
 * history. Tests that need the trial screen skip centre, because centre switches to the full
 * edition first.
 */
package com.minoto.sdandroidcrm.business;

import static com.minoto.sdandroidcrm.Screens.*;
import static com.minoto.sdandroidcrm.business.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.minoto.sdandroidcrm.LoggedIn;
import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.home.BasicRowList;
import com.minoto.sdandroidcrm.home.FourRowList;
import com.minoto.sdandroidcrm.home.HomeActivity;
import com.minoto.sdandroidcrm.home.OverDeadLineTips;
import com.minoto.sdandroidcrm.home.TrialEditionTips;
import com.minoto.sdandroidcrm.widget.VerifyTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerifyTest {
	@Before
	public void setUp() throws Exception {
		loginAndDownload();
	}

	/** Business_Main's approval button, then bill type n of the centre: the pending list. */
	static VerifyList centre(int n) {
		// Without the full edition the approval button starts the trial tips screen instead, as
		// trialEditionShowsTipInsteadOfCentre shows.
		LoggedIn.fullEdition();
		Business_Main main = Robolectric.setupActivity(Business_Main.class);
		main.findViewById(R.id.spzx).performClick();
		VerifyMain m = start(main, VerifyMain.class);
		// The tests below expect position 0 to hold bills opened with VerifyBillWithDetial, and
		// position 3 to hold bills opened with VerifyBillActivity.
		click(m.getListView(), n);
		return start(m, VerifyList.class);
	}

	/** Row n of the pending list, then the dialog's item (doverify or veriftStatus). */
	static <T extends Activity> T bill(VerifyList l, int n, int item, Class<T> screen) {
		click(((VerifyTable) l.findViewById(R.id.verifytable)).getContentList(), n);
		// Tapping a row pops a dialog, and the chosen item decides the screen: doverify opens the
		// bill, veriftStatus opens its status.
		dialog(item);
		return start(l, screen);
	}

	/** The texts of a screen's view group, joined by "|". */
	static String texts(View v) {
		// A TextView is a leaf and adds its text plus "|". A ViewGroup adds its children's texts
		// in child order, and any other view adds "". Example: a group holding labels "1" and "审批"
		// gives "1|审批|".
		if (v instanceof TextView)
			return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	static int rows(Activity a) {
		// The count comes from the content list's adapter, so rows that are not drawn still count.
		return ((VerifyTable) a.findViewById(R.id.verifytable)).getContentList().getCount();
	}

	@Test
	public void openCentreBillTypeAndBillsWithAndWithoutLines() {
		VerifyList l = centre(0);
		assertEquals("采购订单", text(l, R.id.titleTextView));
		assertEquals(1, rows(l));
		VerifyBillWithDetial d = bill(l, 0, R.id.doverify, VerifyBillWithDetial.class);
		assertTrue(texts(d.findViewById(R.id.chart_viewbill_content)).contains("单号: CG-20001"));
		ListView lines = d.findViewById(R.id.detialLV);
		click(lines, 0);
		VerifyStatus items = start(d, VerifyStatus.class);
		assertEquals(2, rows(items));
		VerifyBillActivity b = bill(centre(3), 0, R.id.doverify, VerifyBillActivity.class);
		assertTrue(texts(b.findViewById(R.id.chart_viewbill_content)).contains("单号: BX-20004"));
	}

	/** On a bill screen: presses button, answers the tips screen it starts with answer (agree/disagree/submmit), remark typed. */
	static void act(Activity b, int button, int answer, String remark) {
		b.findViewById(button).performClick();
		// Only the cancel button starts CancelVerifyTips; verify and reverify both start
		// VerifyTips.
		Class<? extends Activity> c = button == R.id.cancelverify ? CancelVerifyTips.class : VerifyTips.class;
		Activity t = start(b, c);
		// A null remark skips typing and leaves the field as the tips screen opened it.
		if (remark != null)
			type(t, R.id.remark, remark);
		click(t, answer);
		back(b, t);
	}

	/** The cells follow each other in the texts shown ("~" any one cell). */
	static void shows(String shown, String... cells) {
		// Cells are joined by an escaped "|", and each "~" becomes [^|]*, so it matches one cell
		// of any text. The optional prefix lets the run begin at any cell boundary, and the
		// trailing "\|.*" makes the last cell end on one. Example: cells "1","~","y" against
		// "a|1|x|y|" build (.*\|)?1\|[^|]*\|y\|.* and match. The shown text is also the failure
		// message.
		assertTrue(shown, shown.matches("(.*\\|)?" + String.join("\\|", cells).replace("~", "[^|]*") + "\\|.*"));
	}

	/** The status screen a bill screen opens: its rows' texts. */
	static String status(Activity b) {
		b.findViewById(R.id.verifyStatus).performClick();
		VerifyStatus s = start(b, VerifyStatus.class);
		return texts(s.findViewById(R.id.verifytable));
	}

	@Test
	public void approveWithRemarkMovesBillToNextStep() throws Exception {
		VerifyList l = centre(0);
		VerifyBillWithDetial b = bill(l, 0, R.id.doverify, VerifyBillWithDetial.class);
		act(b, R.id.verify, R.id.agree, "价格合理");
		toast("审批成功!");
		// The server's copy of the bill now waits on step 2 and names its approver.
		assertTrue(record("3", "20001").getMaster().contains("待第2步审批(张伟)"));
		shows(status(b), "1", "审批", "同意", "系统管理员", "~", "价格合理");
		// A fresh search drops the approved bill from this user's pending list.
		l.findViewById(R.id.searchBtn).performClick();
		waitFor(() -> rows(l) == 0);
		// The bill screen is still open on the old state, but the approval is refused.
		b.findViewById(R.id.verify).performClick();
		assertEquals("该单据当前不能进行审批操作！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void disapproveWithRemark() throws Exception {
		VerifyList l = centre(3);
		VerifyBillActivity b = bill(l, 0, R.id.doverify, VerifyBillActivity.class);
		act(b, R.id.verify, R.id.disagree, "超出标准");
		toast("审批成功!");
		assertTrue(record("3", "20004").getMaster().contains("第1步未通过(系统管理员)"));
		// The same history can be reached from the list's dialog, without the bill screen.
		VerifyStatus s = bill(l, 0, R.id.veriftStatus, VerifyStatus.class);
		shows(texts(s.findViewById(R.id.verifytable)), "1", "审批", "不同意", "系统管理员", "~", "超出标准");
		l.findViewById(R.id.searchBtn).performClick();
		waitFor(() -> rows(l) == 0);
		// a cancel changes the state too: leaving then asks the list to reload
		act(b, R.id.cancelverify, R.id.submmit, null);
		toast("撤审成功!");
		b.findViewById(R.id.goback).performClick();
		assertEquals(21, shadowOf(b).getResultCode());
	}

	@Test
	public void reApproveAndCancelShowInHistory() throws Exception {
		VerifyBillWithDetial b = bill(centre(0), 0, R.id.doverify, VerifyBillWithDetial.class);
		act(b, R.id.verify, R.id.agree, null);
		toast("审批成功!");
		act(b, R.id.reverify, R.id.disagree, "价格偏高");
		toast("重审成功!");
		act(b, R.id.cancelverify, R.id.submmit, null);
		toast("撤审成功!");
		// The history reads in order: approval, re-approval, cancel, each row starting with step
		// 1.
		shows(status(b), "1", "审批", "同意", "系统管理员", "~", "同意", "1", "重审", "不同意", "系统管理员", "~", "价格偏高", "1", "撤审");
		// After the cancel, the bill waits on step 1 again.
		assertTrue(record("3", "20001").getMaster().contains("待第1步审批(系统管理员)"));
		// leaving after the cancel asks the list to reload
		b.findViewById(R.id.goback).performClick();
		assertEquals(21, shadowOf(b).getResultCode());
	}

	@Test
	public void trialEditionShowsTipInsteadOfCentre() {
		Business_Main main = Robolectric.setupActivity(Business_Main.class);
		main.findViewById(R.id.spzx).performClick();
		TrialEditionTips t = start(main, TrialEditionTips.class);
		// Nothing here switches to the full edition, so the button starts the trial tip.
		assertTrue(text(t, R.id.tipsContent).contains("是试用版"));
	}

	@Test
	public void expiredEditionShowsOverdueTipInsteadOfCentre() {
		LoggedIn.fullEdition();
		// With the overdue flag at 2, the same button starts OverDeadLineTips instead.
		GlobalValue.setIsOverDue(2);
		Business_Main main = Robolectric.setupActivity(Business_Main.class);
		main.findViewById(R.id.spzx).performClick();
		start(main, OverDeadLineTips.class);
	}

	@Test
	public void listFollowsKeywordAndPickedView() {
		VerifyList l = centre(3);
		type(l, R.id.keyEditText, "无此单位");
		l.findViewById(R.id.searchBtn).performClick();
		waitFor(() -> rows(l) == 0);
		type(l, R.id.keyEditText, "招待");
		l.findViewById(R.id.searchBtn).performClick();
		waitFor(() -> rows(l) == 1);
		// The keyword "招待" is still typed, so the picked view narrows the one match to none.
		pick(l, R.id.chooseViewBtn, "金额一万以上");
		l.findViewById(R.id.searchBtn).performClick();
		waitFor(() -> rows(l) == 0);
	}

	@Test
	public void homeReminderOpensBillAndReloadsAfterApproval() throws Exception {
		LoggedIn.fullEdition();
		// The logged-in home intent is retargeted at HomeActivity with setClass.
		HomeActivity h = Robolectric.buildActivity(HomeActivity.class, LoggedIn.homeIntent().setClass(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
		click(h.getListView(), 2);
		FourRowList r = start(h, FourRowList.class);
		ListView rows = r.findViewById(R.id.data);
		assertEquals(3, rows.getCount());
		// The thread count is taken before the tap, so the wait below checks that the row's own
		// request thread ended rather than an absolute count.
		long before = threads(BasicRowList.class);
		click(rows, 0);
		VerifyBillWithDetial b = start(r, VerifyBillWithDetial.class);
		assertEquals("采购订单", text(b, R.id.chart_tableName));
		// the row's request thread ends once the bill is open
		waitFor(() -> threads(BasicRowList.class) == before);
		act(b, R.id.verify, R.id.agree, null);
		toast("审批成功!");
		b.findViewById(R.id.goback).performClick();
		back(r, b);
		// Returning after the approval reloads the reminders, and the approved bill drops out, so
		// 3 becomes 2.
		waitFor(() -> rows.getCount() == 2);
		// the reload after the next approval finds the server unreachable: it says so
		click(rows, 0);
		b = start(r, VerifyBillWithDetial.class);
		// This clears the first round's toasts, so the checks below see only toasts from this
		// round.
		ShadowToast.reset();
		act(b, R.id.verify, R.id.agree, null);
		toast("审批成功!");
		b.findViewById(R.id.goback).performClick();
		// The server goes unreachable only after the approval and the goback, so only the reload
		// on return fails.
		serverUnreachable();
		back(r, b);
		toast("连接异常");
	}
}
