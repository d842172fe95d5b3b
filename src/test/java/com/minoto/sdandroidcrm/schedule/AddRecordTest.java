/*
 * Tests for adding one record of each kind through its add screen, including the checks that
 * refuse a save. The add helper opens a screen with its type code, fills it, saves, and expects
 * result code 300. It then looks for exactly one row in that kind's list holding every shown
 * value. The refused helper covers saves that must send nothing: the screen stays open and no
 * progress dialog appears. Each test logs in and downloads first. Tests that must really save
 * switch to the full edition, because the trial edition opens its tip instead.
 */
package com.minoto.sdandroidcrm.schedule;

import static com.minoto.sdandroidcrm.Screens.*;
import static com.minoto.sdandroidcrm.schedule.AddScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.minoto.sdandroidcrm.LoggedIn;
import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.home.OverDeadLineTips;
import com.minoto.sdandroidcrm.home.TrialEditionTips;

import java.time.LocalDate;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddRecordTest {

	@Before
	public void setUp() throws Exception {
		loginAndDownload();
	}

	/** Each kind: the add screen, its type code, its list, what the user enters, what its list row then shows. */
	private static void add(Class<? extends Activity> c, String type, String list, Consumer<Activity> fill, String... shown)
			throws Exception {
		// The type code goes to open(), which passes it as the Businesstype extra the add screen
		// starts with.
		Activity a = open(c, type);
		fill.accept(a);
		click(a, R.id.save_back);
		waitFor(a::isFinishing);
		// 300 is the result code a successful save finishes with. The same code appears when
		// saving from the back prompt.
		assertEquals(300, shadowOf(a).getResultCode());
		// The class name is the assertion message, so a failure names the kind whose row is
		// missing. A count other than 1 means the record is absent or the values match more than
		// one row.
		assertEquals(c.getSimpleName(), 1, rows(list, shown).size());
	}

	@Test
	public void eachKindIsAddedWithItsPickers() throws Exception {
		// Without the full edition, every save here would open the trial tip instead of sending.
		LoggedIn.fullEdition();
		add(ScheduleAddAcitivity.class, "501", "114", a -> {
			pick(a, R.id.sc_et_assigner, "张伟");
			type(a, R.id.sc_et_theme, "新日程");
			date(a, R.id.sc_et_begin_time, "2030-03-04 09:15");
			date(a, R.id.sc_et_end_time, "2030-03-04 10:30");
		}, "新日程", "2030-03-04 09:15", "2030-03-04 10:30", "张伟");
		add(TaskAddActivity.class, "502", "115", a -> {
			pick(a, R.id.et_task_assigner, "李娜");
			type(a, R.id.et_task_theme, "新任务");
			date(a, R.id.et_task_due_time, "2030-05-06 18:00");
			pick(a, R.id.et_task_state, "进行中");
			pick(a, R.id.et_task_priority, "高");
		}, "新任务", "2030-05-06 18:00", "进行中", "高", "李娜");
		add(ClientAddActivity.class, "504", "117", a -> {
			type(a, R.id.et_client_name, "新客户公司");
			type(a, R.id.et_client_number, "021-1234");
			pick(a, R.id.et_client_proprietor, "王强");
			pick(a, R.id.et_client_parent_firm, "上海华东贸易有限公司");
			date(a, R.id.et_client_follow_up_begin, "2030-01-01");
			date(a, R.id.et_client_follow_up_end, "2030-02-01");
		}, "新客户公司", "021-1234", "王强");
		add(ProspectsAddActivity.class, "503", "116", a -> {
			type(a, R.id.et_pp_name, "马丽");
			type(a, R.id.et_pp_company, "新兴公司");
			type(a, R.id.et_pp_job, "经理");
			type(a, R.id.et_pp_phone, "139");
			pick(a, R.id.et_pp_client_state, "有意向");
			pick(a, R.id.et_pp_proprietor, "张伟");
		}, "马丽", "新兴公司", "经理", "139", "有意向", "张伟");
		add(OpportunityAddActivity.class, "507", "120", a -> {
			type(a, R.id.et_op_theme, "新机会");
			pick(a, R.id.et_op_client, "成都天府教育集团");
			pick(a, R.id.et_op_business_type, "新客户");
			pick(a, R.id.et_op_phases, "需求确认");
			date(a, R.id.et_op_end_time, "2030-06-30");
			type(a, R.id.et_op_fee, "5000");
			type(a, R.id.et_op_adds, "40");
			date(a, R.id.et_op_follow_end, "2030-07-15");
			assertEquals("2030-07-15", text(a, R.id.et_op_follow_end));
		}, "新机会", "成都天府教育集团", "需求确认", "40", "5000", "2030-06-30", "系统管理员");
		add(ReceiptAddActivity.class, "509", "122", a -> {
			type(a, R.id.et_rp_theme, "新收款");
			pick(a, R.id.et_rp_account, "工商银行基本户");
			pick(a, R.id.et_rp_client, "广州南方制造有限公司");
			date(a, R.id.et_rp_date, "2030-07-01");
			// The list shows the amount formatted with two decimals, not as it was typed.
			type(a, R.id.et_rp_sum, "1200");
			pick(a, R.id.et_rp_way, "银行转账");
		}, "新收款", "广州南方制造有限公司", "2030-07-01", "1200.00", "银行转账", "工商银行基本户");
		add(ContractAddActivity.class, "508", "121", a -> {
			type(a, R.id.et_ctr_theme, "新合同");
			pick(a, R.id.et_ctr_client, "北京远景信息技术有限公司");
			date(a, R.id.et_ctr_begin_date, "2030-01-10");
			date(a, R.id.et_ctr_end_date, "2031-01-09");
		}, "新合同", "北京远景信息技术有限公司", "正常", "2030-01-10", "2031-01-09", "系统管理员");
		add(ContactAddActivity.class, "505", "118", a -> {
			type(a, R.id.et_ct_name, "林峰");
			pick(a, R.id.et_ct_client_name, "上海华东贸易有限公司");
			pick(a, R.id.et_ct_superior_contact, "孙丽");
			type(a, R.id.et_ct_prof, "工程师");
			type(a, R.id.et_ct_tele_number, "137");
		}, "林峰", "上海华东贸易有限公司", "工程师", "137");
		add(ContactRecordAddActivity.class, "506", "119", a -> {
			type(a, R.id.et_cr_theme, "新联系");
			date(a, R.id.et_cr_date_begin, "2030-02-02 10:00");
			date(a, R.id.et_cr_date_end, "2030-02-02 11:00");
			pick(a, R.id.et_cr_client, "广州南方制造有限公司");
			pick(a, R.id.et_cr_contact, "冯雪");
		}, "新联系", "广州南方制造有限公司", "冯雪", "2030-02-02 10:00", "2030-02-02 11:00");
		add(FillingCostAddActivity.class, "510", "123", a -> {
			type(a, R.id.et_fc_theme, "新费用");
			pick(a, R.id.et_fc_department, "销售一部");
			pick(a, R.id.et_fc_applicant, "李娜");
			date(a, R.id.et_fc_require_date, "2099-01-01");
			click(a, R.id.btn_add_tabhost_1);
			answer(a, d -> {
				pick(d, R.id.et_fc_project_filling, "住宿费");
				type(d, R.id.et_fc_project_sum, "300");
				click(d, R.id.save_back);
			});
		}, "新费用", "销售一部", "李娜", "300.00", LocalDate.now().toString());
	}

	@Test
	public void saveAndNewStartsAnEmptyFormForTheNext() throws Exception {
		LoggedIn.fullEdition();
		Activity a = open(ClientAddActivity.class, "504");
		type(a, R.id.et_client_name, "甲公司");
		pick(a, R.id.et_client_proprietor, "李娜");
		pick(a, R.id.et_client_parent_firm, "北京远景信息技术有限公司");
		// Save-and-edit stores the record and clears the form for the next one. The wait on the
		// empty name field means the clear has happened.
		click(a, R.id.save_edit);
		waitFor(() -> text(a, R.id.et_client_name).isEmpty());
		// The cleared form sets the owner back to the logged-in user, not the owner picked before.
		assertEquals(LoggedIn.USER, text(a, R.id.et_client_proprietor));
		type(a, R.id.et_client_name, "乙公司");
		click(a, R.id.save_back);
		waitFor(a::isFinishing);
		assertEquals(300, shadowOf(a).getResultCode());
		assertEquals(1, rows("117", "甲公司", "李娜").size());
		// the second carries only what was picked for it
		assertEquals(1, rows("117", "乙公司", LoggedIn.USER).size());
		// neither save leaves its worker thread behind
		waitFor(() -> threads(BaseAddActivity.class) == 0);
	}

	@Test
	public void selectorOpensTheOtherAddScreen() throws Exception {
		Activity a = open(ClientAddActivity.class, "504");
		click(a, R.id.btn_select);
		choose(a, open(a), "销售合同");
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ContractAddActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("508", next.getStringExtra("Businesstype"));
		assertTrue(a.isFinishing());
		a = open(ScheduleAddAcitivity.class, "501");
		click(a, R.id.btn_select);
		choose(a, open(a), "任务");
		// A start from the selector carries the type code, so the task screen opens with its own
		// title.
		assertEquals("任务", text(start(a, TaskAddActivity.class), R.id.tv_title));
	}

	/** Saves and back; nothing is sent (a send shows its progress dialog before its thread starts). */
	private static void refused(Activity a) {
		click(a, R.id.save_back);
		assertFalse(a.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void requiredFieldLeftEmptyIsNamedAndNothingSent() throws Exception {
		LoggedIn.fullEdition();
		Activity a = open(ClientAddActivity.class, "504");
		type(a, R.id.et_client_number, "021-1");
		// Only the number is typed and the client name is left empty.
		refused(a);
		assertEquals("请您录入客户名称", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void trialEditionShowsTheTipAndSavesNothing() throws Exception {
		// There is no fullEdition() call here, so the login's trial edition stays in force.
		Activity a = open(ClientAddActivity.class, "504");
		type(a, R.id.et_client_name, "试用公司");
		refused(a);
		// The trial tip is started plainly, while the overdue tip below is started for a result.
		assertEquals(TrialEditionTips.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void possibilityOutsideZeroToHundredIsRefused() throws Exception {
		LoggedIn.fullEdition();
		Activity a = open(OpportunityAddActivity.class, "507");
		type(a, R.id.et_op_theme, "机会");
		pick(a, R.id.et_op_client, "成都天府教育集团");
		pick(a, R.id.et_op_phases, "初步接洽");
		// A non-number and a number above 100 are both refused with the same message.
		type(a, R.id.et_op_adds, "四十");
		refused(a);
		assertEquals("请您输入正确的可能值", ShadowToast.getTextOfLatestToast());
		// The toast is reset, so the second assertion sees a new toast and not the one left from
		// the first refusal.
		ShadowToast.reset();
		type(a, R.id.et_op_adds, "120");
		refused(a);
		assertEquals("请您输入正确的可能值", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void receiptAmountThatIsNoNumberIsRefused() throws Exception {
		LoggedIn.fullEdition();
		Activity a = open(ReceiptAddActivity.class, "509");
		type(a, R.id.et_rp_theme, "收款");
		pick(a, R.id.et_rp_account, "工商银行基本户");
		pick(a, R.id.et_rp_client, "广州南方制造有限公司");
		date(a, R.id.et_rp_date, "2030-07-01");
		// A thousands comma does not parse as an amount, so the receipt is refused.
		type(a, R.id.et_rp_sum, "1,200");
		pick(a, R.id.et_rp_way, "银行转账");
		refused(a);
		assertEquals("请填写正确的收款金额", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void expiredLicenceOpensTheOverdueTipAndSavesNothing() throws Exception {
		LoggedIn.fullEdition();
		GlobalValue.setIsOverDue(2);
		Activity a = open(ClientAddActivity.class, "504");
		type(a, R.id.et_client_name, "过期公司");
		refused(a);
		assertEquals(OverDeadLineTips.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void endBeforeStartIsRefused() throws Exception {
		Activity a = open(ScheduleAddAcitivity.class, "501");
		date(a, R.id.sc_et_begin_time, "2030-03-04 09:15");
		// The order is checked when the end time is picked, before any save. The end field is
		// cleared again.
		date(a, R.id.sc_et_end_time, "2030-03-04 08:00");
		assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(a, R.id.sc_et_end_time));
	}

	@Test
	public void pickersListOnlyWhatTheirParentAllows() throws Exception {
		Activity a = open(ContactAddActivity.class, "505");
		// The superior contact picker refuses to open until a client is chosen, because its
		// entries depend on the client.
		click(a, R.id.et_ct_superior_contact);
		assertEquals("请您先选择客户", ShadowToast.getTextOfLatestToast());
		pick(a, R.id.et_ct_client_name, "上海华东贸易有限公司");
		click(a, R.id.et_ct_superior_contact);
		// Entries take the form "name:id" and list only the contacts of the chosen client.
		assertEquals(List.of("孙丽:3001", "钱进:3002"), offered(a));
		a = open(FillingCostAddActivity.class, "510");
		pick(a, R.id.et_fc_department, "销售一部");
		click(a, R.id.et_fc_applicant);
		// Applicants are limited to the chosen department.
		assertEquals(List.of("张伟:2", "李娜:3"), offered(a));
		a = open(ContractAddActivity.class, "508");
		click(a, R.id.et_ctr_client);
		// Client entries exclude at least this one record, so not every client is offered.
		assertFalse(offered(a).contains("深圳精工零件有限公司:2006"));
		// the name-only query lists every open fee item, the first one too
		assertEquals(List.of("交通费", "住宿费", "招待费", "礼品费", "办公用品"), ((BaseAddActivity) a).selectorSQL("L_Item", "name"));
	}

	/** The entries of the picker a has just opened. */
	private static List<String> offered(Activity a) {
		// The picker receives its entries as the "D1" string-list extra of the intent started for
		// a result.
		return shadowOf(a).getNextStartedActivityForResult().intent.getStringArrayListExtra("D1");
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		Activity a = open(TaskAddActivity.class, "502");
		// A full key press, down then up, is dispatched, so the screen handles back as a real
		// press would.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The back key opens a prompt, and the leave answer does not finish the screen in this
		// state.
		answer(a, d -> click(d, R.id.btn_leave));
		assertFalse(a.isFinishing());
		click(a, R.id.btn_back);
		// The back button opens the same prompt, and its save answer finishes the screen with the
		// same 300 as a normal save.
		answer(a, d -> click(d, R.id.btn_save));
		assertTrue(a.isFinishing());
		assertEquals(300, shadowOf(a).getResultCode());
	}

	@Test
	public void serverRefusalIsShownAndTheFormStays() throws Exception {
		LoggedIn.fullEdition();
		Activity a = open(ClientAddActivity.class, "504");
		type(a, R.id.et_client_name, "丙公司");
		// The stored password is changed, so the server refuses the save and its message is shown
		// as a toast.
		GlobalValue.setPassword("changed");
		click(a, R.id.save_back);
		toast("用户未登录或密码已更改，请重新登录");
		assertFalse(a.isFinishing());
		// The form keeps what was typed, so the user can retry after logging in again.
		assertEquals("丙公司", text(a, R.id.et_client_name));
		// a server that cannot be reached is no saved record either
		serverUnreachable();
		click(a, R.id.save_back);
		// The send shows a progress dialog. Waiting until it is hidden means the failed request
		// has returned before the toast is read.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("连接服务器异常", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}
}
