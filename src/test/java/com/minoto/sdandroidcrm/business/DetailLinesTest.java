package com.minoto.sdandroidcrm.business;

import static com.minoto.sdandroidcrm.Screens.*;
import static com.minoto.sdandroidcrm.business.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.minoto.sdandroidcrm.LoggedIn;
import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.schedule.YesAndNODialog;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Detail lines of a record: add one, edit one, delete one, save; the server's record has exactly those lines. Every test
 * here edits, so the full edition is set before each.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailLinesTest {
	@Before
	public void setUp() throws Exception {
		loginAndDownload();
		LoggedIn.fullEdition();
	}

	/** Edit (unless editing), then the add button; returns the add screen. */
	private static <T extends BaseAddDetailActivity> T add(BaseEditActivity e, Class<T> screen) {
		if (text(e, R.id.editBtn).equals("编辑"))
			e.findViewById(R.id.editBtn).performClick();
		e.findViewById(R.id.add).performClick();
		return start(e, screen);
	}

	/** Adds a line: the add screen, filled, saved and back. */
	private static <T extends BaseAddDetailActivity> void addLine(BaseEditActivity e, Class<T> screen, Consumer<T> fill) {
		T add = add(e, screen);
		fill.accept(add);
		add.findViewById(R.id.save_back).performClick();
		back(e, add);
	}

	/** Opens line n, edits one field there and saves it. */
	private static void editLine(BaseEditActivity e, int n, Class<? extends BaseEditDetailActivity> screen, int field, String value) {
		click((ListView) e.findViewById(R.id.lv), n);
		BaseEditDetailActivity ed = start(e, screen);
		ed.findViewById(R.id.editBtn).performClick();
		type(ed, field, value);
		ed.findViewById(R.id.editBtn).performClick();
		back(e, ed);
	}

	private static void save(BaseEditActivity e) {
		e.findViewById(R.id.editBtn).performClick();
		assertEquals("修改数据成功", ShadowToast.getTextOfLatestToast());
	}

	/** Long press on a line, yes in the dialog. */
	private static void deleteByLongPress(BaseEditActivity e, int n) {
		longClick((ListView) e.findViewById(R.id.lv), n);
		YesAndNODialog yes = start(e, YesAndNODialog.class);
		yes.findViewById(R.id.btn_save).performClick();
		back(e, yes);
	}

	/** Opens a line, deletes it there after the confirm dialog. */
	private static void deleteInLine(BaseEditActivity e, int n, Class<? extends BaseEditDetailActivity> screen) {
		click((ListView) e.findViewById(R.id.lv), n);
		BaseEditDetailActivity d = start(e, screen);
		d.findViewById(R.id.deleteBtn).performClick();
		dialog(R.id.submmit);
		back(e, d);
	}

	@Test
	public void opportunity() throws Exception {
		Business_Chance_Edit e = row(list(R.id.ywjh), 2, Business_Chance_Edit.class);
		addLine(e, Business_Chance_Add_Detail.class, a -> {
			pick(a, R.id.et_opp_product, "条码打印机");
			type(a, R.id.et_opp_amount, "3");
			type(a, R.id.et_opp_price, "2600");
		});
		editLine(e, 0, Business_Chance_Product_Edit.class, R.id.et_opp_amount, "1");
		deleteByLongPress(e, 1);
		// the added line, not saved yet, edited: only its new form is added
		editLine(e, 1, Business_Chance_Product_Edit.class, R.id.et_opp_amount, "5");
		save(e);
		// goods x quantity x amount, in the order added: the edited line (4), the added one as edited (5)
		assertEquals("2x1x38000.00;3x5x13000.00;", lines(record("507", "5002"), 1, 5, 7));
		// the amount is the lines' total
		assertEquals("51000.00", record("507", "5002").getMasterData().get("Field13"));
	}

	@Test
	public void contract() throws Exception {
		Business_Contract_Edit e = row(list(R.id.xsht), 3, Business_Contract_Edit.class);
		addLine(e, Business_Contract_Add_Detail.class, a -> {
			pick(a, R.id.et_ctr_product, "扫描枪");
			type(a, R.id.et_ctr_amount, "10");
			type(a, R.id.et_ctr_price, "680");
			type(a, R.id.et_ctr_discount, "90");
		});
		editLine(e, 0, Business_Contract_Product_Edit.class, R.id.et_ctr_amount, "2");
		deleteInLine(e, 1, Business_Contract_Product_Edit.class);
		// a line added and deleted before the save is not sent
		addLine(e, Business_Contract_Add_Detail.class, a -> {
			pick(a, R.id.et_ctr_product, "实施服务");
			type(a, R.id.et_ctr_amount, "7");
			type(a, R.id.et_ctr_price, "1500");
			type(a, R.id.et_ctr_discount, "100");
		});
		deleteByLongPress(e, 2);
		// a save that fails (server unreachable) keeps the pending lines for the retry
		String port = GlobalValue.getPort();
		serverUnreachable();
		e.findViewById(R.id.editBtn).performClick();
		assertEquals("修改数据失败", ShadowToast.getTextOfLatestToast());
		GlobalValue.setPort(port);
		save(e);
		// goods x quantity x discounted price x amount
		assertEquals("4x10x612.00x6120.00;2x2x38000.00x76000.00;", lines(record("508", "6001"), 1, 5, 8, 9));
		// read-only again: neither the owner picker nor a long press on a line starts anything
		e.findViewById(R.id.b_contract_owner_et).performClick();
		longClick((ListView) e.findViewById(R.id.lv), 0);
		idle();
		assertNull(shadowOf(e).getNextStartedActivity());
	}

	@Test
	public void feeApplication() throws Exception {
		Business_Costapply_Edit e = row(list(R.id.fysq), 2, Business_Costapply_Edit.class);
		addLine(e, Business_CostApply_Add_Detail.class, a -> {
			pick(a, R.id.et_fc_project_filling, "招待费");
			// an amount that does not parse is refused and the line screen stays open
			type(a, R.id.et_fc_project_sum, "500元");
			a.findViewById(R.id.save_back).performClick();
			assertEquals("请填写正确的项目申请金额", ShadowToast.getTextOfLatestToast());
			assertFalse(a.isFinishing());
			type(a, R.id.et_fc_project_sum, "500");
		});
		editLine(e, 0, Business_Costapply_detail_Edit.class, R.id.et_fc_project_sum, "1300");
		deleteByLongPress(e, 1);
		// a line added and deleted before the save is not sent
		addLine(e, Business_CostApply_Add_Detail.class, a -> {
			pick(a, R.id.et_fc_project_filling, "办公用品");
			type(a, R.id.et_fc_project_sum, "80");
		});
		deleteInLine(e, 2, Business_Costapply_detail_Edit.class);
		save(e);
		// item x amount
		assertEquals("1x1300.00;3x500.00;", lines(record("510", "8001"), 1, 3));
	}

	@Test
	public void schedule() throws Exception {
		Business_Schedule_Edit e = row(today(R.id.rc_all), 4, Business_Schedule_Edit.class);
		addLine(e, Business_Schedule_Add_Detail.class, a -> {
			pick(a, R.id.et_dt_type, "客户");
			pick(a, R.id.et_dt_invitee, "北京远景信息技术有限公司");
		});
		editLine(e, 0, Business_Schedule_Detail_Edit.class, R.id.et_dt_phone, "13700009999");
		deleteInLine(e, 1, Business_Schedule_Detail_Edit.class);
		// an invitee added and deleted before the save is not sent
		addLine(e, Business_Schedule_Add_Detail.class, a -> {
			pick(a, R.id.et_dt_type, "客户");
			pick(a, R.id.et_dt_invitee, "上海华东贸易有限公司");
		});
		deleteByLongPress(e, 2);
		save(e);
		// invitee type x id x phone
		assertEquals("3x2002x010-55550002;2x3001x13700009999;", lines(record("501", "9001"), 0, 1, 4));
	}

	@Test
	public void productAlreadyOnRecordIsRefused() throws Exception {
		Business_Chance_Edit e = row(list(R.id.ywjh), 2, Business_Chance_Edit.class);
		Business_Chance_Add_Detail add = add(e, Business_Chance_Add_Detail.class);
		pick(add, R.id.et_opp_product, "CRM软件企业版");
		assertEquals("选择产品不能重复", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(add, R.id.et_opp_product));
		// a refused pick after an accepted one keeps the accepted product
		pick(add, R.id.et_opp_product, "条码打印机");
		pick(add, R.id.et_opp_product, "CRM软件企业版");
		type(add, R.id.et_opp_price, "2600");
		// an empty quantity is refused and the line screen stays open
		add.findViewById(R.id.save_back).performClick();
		assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		type(add, R.id.et_opp_amount, "3");
		add.findViewById(R.id.save_back).performClick();
		back(e, add);
		save(e);
		// goods x quantity
		assertEquals("2x2;5x4;3x3;", lines(record("507", "5002"), 1, 5));
	}

	@Test
	public void contractWithoutLinesIsNotSaved() throws Exception {
		Business_Contract_Edit e = row(list(R.id.xsht), 0, Business_Contract_Edit.class);
		e.findViewById(R.id.editBtn).performClick();
		deleteByLongPress(e, 0);
		e.findViewById(R.id.editBtn).performClick();
		assertEquals("产品明细不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals("4x20;", lines(record("508", "6004"), 1, 5));
	}

	@Test
	public void feeApplicantIsPickedFromTheChosenDepartment() {
		Business_Costapply_Edit e = row(list(R.id.fysq), 0, Business_Costapply_Edit.class);
		e.findViewById(R.id.editBtn).performClick();
		e.findViewById(R.id.b_costapply_proposer_et).performClick();
		assertEquals("请您先选择部门", ShadowToast.getTextOfLatestToast());
		pick(e, R.id.b_costapply_departman_et, "销售一部");
		e.findViewById(R.id.b_costapply_proposer_et).performClick();
		assertEquals(List.of("张伟:2", "李娜:3"), shadowOf(e).peekNextStartedActivity().getStringArrayListExtra("D1"));
	}
}
