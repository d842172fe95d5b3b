/*
 * Tests for the detail lines on four add screens: schedule invitees, opportunity and contract
 * products, and fee items. Each test opens the add screen, adds lines through the detail screen
 * that the add button opens, and edits one line by tapping it. It then removes one line with a
 * long press and a confirmation. Finally, saved() stores the record and reads its detail rows back
 * from the server, so the check covers what was stored rather than what was shown. The setup logs
 * in, downloads and switches to the full edition, because a trial edition saves nothing.
 */
package com.minoto.sdandroidcrm.schedule;

import static com.minoto.sdandroidcrm.Screens.*;
import static com.minoto.sdandroidcrm.schedule.AddScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListView;

import com.minoto.sdandroidcrm.LoggedIn;
import com.minoto.sdandroidcrm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Detail lines added, edited and removed on an add screen before it is saved. */
@RunWith(RobolectricTestRunner.class)
public class AddDetailLinesTest {

	@Before
	public void setUp() throws Exception {
		loginAndDownload();
		LoggedIn.fullEdition();
	}

	/** Saves and back, then the detail rows of the new record (browse type) as "F0 F1 ...", with the given fields. */
	private static List<String> saved(Activity a, String list, String browse, String subject, int... fields) throws Exception {
		// The save-and-back button must finish the screen before the list is queried, or the new
		// record may not be there yet.
		click(a, R.id.save_back);
		waitFor(a::isFinishing);
		// The first list row whose values include the subject gives the new record's Field0. The
		// subject must therefore be unique in that list, and get(0) throws if no row matches.
		String id = rows(list, subject).get(0).get("Field0");
		List<String> out = new ArrayList<String>();
		for (HashMap<String, String> r : record(browse, id).getRecord()) {
			StringBuilder b = new StringBuilder();
			// With fields 0, 1, 2 and 4, each row becomes "F0 F1 F2 F4". The separator is added
			// only once the builder holds text, so there is no leading space.
			for (int f : fields)
				b.append(b.length() == 0 ? "" : " ").append(r.get("Field" + f));
			out.add(b.toString());
		}
		return out;
	}

	private static void invitee(Activity d, String type, String who) {
		// The type is picked before the invitee, as the invitee picker follows the chosen type.
		pick(d, R.id.et_dt_type, type);
		pick(d, R.id.et_dt_invitee, who);
	}

	@Test
	public void scheduleInvitees() throws Exception {
		Activity a = open(ScheduleAddAcitivity.class, "501");
		type(a, R.id.sc_et_theme, "带邀请人");
		click(a, R.id.btn_add_tabhost_1);
		answer(a, d -> {
			invitee(d, "用户", "张伟");
			// Picking an invitee fills in that person's phone number without typing.
			assertEquals("13800000002", text(d, R.id.et_dt_phone));
			click(d, R.id.save_edit);
			invitee(d, "联系人", "孙丽");
			click(d, R.id.save_back);
		});
		tap(a, R.id.lv_schedule_add, 0);
		answer(a, d -> {
			invitee(d, "客户", "成都天府教育集团");
			click(d, R.id.save_back);
		});
		// After one line is edited and one is removed, only the invitee of the customer type is
		// stored.
		remove(a, R.id.lv_schedule_add, 0);
		assertEquals(List.of("3 2004 成都天府教育集团 028-55550004"), saved(a, "114", "501", "带邀请人", 0, 1, 2, 4));
	}

	private static void product(Activity d, String name, String qty, String price) {
		pick(d, R.id.et_opp_product, name);
		type(d, R.id.et_opp_amount, qty);
		type(d, R.id.et_opp_price, price);
	}

	@Test
	public void opportunityProducts() throws Exception {
		Activity a = open(OpportunityAddActivity.class, "507");
		type(a, R.id.et_op_theme, "带产品");
		pick(a, R.id.et_op_client, "成都天府教育集团");
		pick(a, R.id.et_op_phases, "初步接洽");
		click(a, R.id.btn_add_tabhost_1);
		answer(a, d -> {
			// The quantity is left empty so that save-and-edit refuses the line with a toast and
			// keeps the form for the retry.
			product(d, "CRM软件标准版", "", "12000");
			click(d, R.id.save_edit);
			assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
			type(d, R.id.et_opp_amount, "2");
			click(d, R.id.save_edit);
			product(d, "实施服务", "4", "1500");
			click(d, R.id.save_back);
		});
		// The fee is the sum of the lines, 2 × 12000 + 4 × 1500 = 30000.00. It is locked while
		// lines exist.
		assertEquals("30000.00", text(a, R.id.et_op_fee));
		assertFalse(a.findViewById(R.id.et_op_fee).isEnabled());
		tap(a, R.id.lv, 1);
		answer(a, d -> {
			pick(d, R.id.et_opp_product, "CRM软件标准版");
			// Choosing a product that another line already holds is refused with a toast.
			assertEquals("选择产品不能重复", ShadowToast.getTextOfLatestToast());
			type(d, R.id.et_opp_amount, "5");
			click(d, R.id.save_back);
		});
		remove(a, R.id.lv, 0);
		// After the edit and the removal, the one remaining line is 5 × 1500 = 7500.00, and the
		// header fee follows it.
		assertEquals("7500.00", text(a, R.id.et_op_fee));
		assertEquals(List.of("1 5 实施服务 5.00 1500.00 7500.00"), saved(a, "120", "507", "带产品", 0, 1, 2, 5, 6, 7));
		// Exactly one list row has both this subject and the fee, so the stored header total
		// matches the lines.
		assertEquals(1, rows("120", "带产品", "7500.00").size());
	}

	@Test
	public void contractProducts() throws Exception {
		Activity a = open(ContractAddActivity.class, "508");
		type(a, R.id.et_ctr_theme, "带明细合同");
		pick(a, R.id.et_ctr_client, "广州南方制造有限公司");
		date(a, R.id.et_ctr_end_date, "2099-12-31");
		click(a, R.id.btn_add_tabhost_1);
		answer(a, d -> {
			pick(d, R.id.et_ctr_product, "条码打印机");
			// A quantity of 0.00 gets its own message, separate from an empty quantity.
			type(d, R.id.et_ctr_amount, "0.00");
			type(d, R.id.et_ctr_price, "2600");
			click(d, R.id.save_edit);
			assertEquals("录入数量不能为0", ShadowToast.getTextOfLatestToast());
			type(d, R.id.et_ctr_amount, "10");
			// A discount that is not a number is refused and the form is kept, as the next
			// assertion shows.
			type(d, R.id.et_ctr_discount, "九五");
			click(d, R.id.save_edit);
			assertEquals("条码打印机", text(d, R.id.et_ctr_product));
			type(d, R.id.et_ctr_discount, "95");
			click(d, R.id.save_edit);
			pick(d, R.id.et_ctr_product, "扫描枪");
			type(d, R.id.et_ctr_amount, "20");
			type(d, R.id.et_ctr_price, "680");
			type(d, R.id.et_ctr_discount, "100");
			click(d, R.id.save_back);
		});
		tap(a, R.id.lv, 0);
		answer(a, d -> {
			type(d, R.id.et_ctr_amount, "5");
			click(d, R.id.save_back);
		});
		remove(a, R.id.lv, 0);
		// The kept line is 5 × 2600 at a 95 discount, so 2600 × 0.95 = 2470.00 per unit and 5 ×
		// 2470 = 12350.00.
		assertEquals(List.of("1 3 5.00 2600.00 95.00 2470.00 12350.00"), saved(a, "121", "508", "带明细合同", 0, 1, 5, 6, 7, 8, 9));
	}

	private static void fee(Activity d, String item, String sum) {
		pick(d, R.id.et_fc_project_filling, item);
		type(d, R.id.et_fc_project_sum, sum);
	}

	@Test
	public void feeItems() throws Exception {
		Activity a = open(FillingCostAddActivity.class, "510");
		type(a, R.id.et_fc_theme, "带明细费用");
		pick(a, R.id.et_fc_department, "销售二部");
		pick(a, R.id.et_fc_applicant, "王强");
		click(a, R.id.btn_add_tabhost_1);
		answer(a, d -> {
			// An amount with a unit attached does not parse, so the line is refused.
			fee(d, "交通费", "200元");
			click(d, R.id.save_edit);
			assertEquals("请填写正确的项目申请金额", ShadowToast.getTextOfLatestToast());
			type(d, R.id.et_fc_project_sum, "200");
			click(d, R.id.save_edit);
			fee(d, "住宿费", "300");
			click(d, R.id.save_back);
		});
		// 200 + 300 = 500.00. The total is shown with two decimals.
		assertEquals("500.00", text(a, R.id.et_fc_sum));
		tap(a, R.id.lv, 0);
		answer(a, d -> {
			pick(d, R.id.et_fc_project_filling, "住宿费");
			assertEquals("申请项目不能重复", ShadowToast.getTextOfLatestToast());
			type(d, R.id.et_fc_project_sum, "250");
			click(d, R.id.save_back);
		});
		remove(a, R.id.lv, 0);
		// One line of 250 remains after the edit and the removal, so the total drops to 250.00.
		assertEquals("250.00", text(a, R.id.et_fc_sum));
		assertEquals(List.of("1 1 交通费 250.00"), saved(a, "123", "510", "带明细费用", 0, 1, 2, 3));
	}

	@Test
	public void feeSumKeepsAPointUnderACommaLocale() throws Exception {
		Locale before = Locale.getDefault();
		// The default locale is global to the JVM. It is restored in the finally block, so later
		// tests do not see German formatting.
		Locale.setDefault(Locale.GERMANY);
		try {
			Activity a = open(FillingCostAddActivity.class, "510");
			click(a, R.id.btn_add_tabhost_1);
			answer(a, d -> {
				fee(d, "住宿费", "300");
				click(d, R.id.save_back);
			});
			// A German locale would format the sum as 300,00. The sum must still use a point.
			assertEquals("300.00", text(a, R.id.et_fc_sum));
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void aProductCannotBeChosenTwice() throws Exception {
		Activity a = open(OpportunityAddActivity.class, "507");
		click(a, R.id.btn_add_tabhost_1);
		answer(a, d -> {
			product(d, "扫描枪", "1", "680");
			click(d, R.id.save_edit);
			pick(d, R.id.et_opp_product, "扫描枪");
			assertEquals("选择产品不能重复", ShadowToast.getTextOfLatestToast());
			// The refused choice also clears the product field, and the back button then leaves
			// without adding a second line.
			assertEquals("", text(d, R.id.et_opp_product));
			click(d, R.id.btn_back);
		});
		assertEquals(1, ((ListView) a.findViewById(R.id.lv)).getAdapter().getCount());
	}
}
