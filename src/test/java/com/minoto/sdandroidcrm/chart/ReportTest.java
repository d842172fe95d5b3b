/*
 * Tests the report screens: a Chart_Main row opens the FillterConditions form, and submitting it
 * opens a chart screen whose table pages on a drag up. fill drives the form with a small step
 * language, rows flattens the table's maps into "|" and ";" text, and report checks the first page
 * and then the page a drag loads. Every test starts logged in with one row per page, so a single
 * extra record is enough to show paging.
 */
package com.minoto.sdandroidcrm.chart;

import static com.minoto.sdandroidcrm.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.minoto.sdandroidcrm.LoggedIn;
import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.business.Business_Base_Show_Activity;
import com.minoto.sdandroidcrm.business.Business_Contract_Edit;
import com.minoto.sdandroidcrm.business.Business_Select_TojumpActivity;
import com.minoto.sdandroidcrm.chart.filter.FillterConditions;
import com.minoto.sdandroidcrm.chart.filter.ItemLoadSelectActivity;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.home.OverDeadLineTips;
import com.minoto.sdandroidcrm.home.TrialEditionTips;
import com.minoto.sdandroidcrm.widget.SDTableView;
import com.minoto.sdandroidcrm.widget.WheelView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
	@Before
	public void setUp() throws Exception {
		// The page size set next makes each first page one row, and each drag up asks for at most
		// one more.
		loginAndDownload();
		GlobalValue.setRespCount(1); // one row a page
	}

	/** Chart_Main's row (the achievement rows go through its dialog), then the filter screen it opens. */
	static FillterConditions filter(int row, int dialogItem) {
		Chart_Main main = Robolectric.setupActivity(Chart_Main.class);
		main.findViewById(row).performClick();
		// A dialogItem of 0 means the row opens the form directly. The achievement row asks
		// through a dialog whose item ids are doverify and veriftStatus.
		if (dialogItem != 0)
			dialog(dialogItem);
		return start(main, FillterConditions.class);
	}

	/**
	 * Fills the filter form as a user does: "d:row:days" a date (today + days) in the date picker,
	 * "l:row:name" a value of a list picker, "n:row:operator:number" a number with its operator.
	 */
	static void fill(FillterConditions f, String... steps) {
		for (String step : steps) {
			// s[1] is the form row and the base of the view ids used. Example "n:3:大于:50000": view
			// 123 gets "50000", then view 3 opens ItemIntSelectActivity, where "大于" is chosen.
			String[] s = step.split(":");
			int row = Integer.parseInt(s[1]);
			if (s[0].equals("d")) {
				f.findViewById(row).performClick();
				// The date is taken relative to today, so "d:0:-150" always means 150 days back
				// from the day the test runs.
				LocalDate d = LocalDate.now().plusDays(Integer.parseInt(s[2]));
				day(f, start(f, com.minoto.sdandroidcrm.chart.filter.DateSelectActivity.class), d.toString());
			} else if (s[0].equals("l")) {
				f.findViewById(row + 90).performClick();
				choose(f, start(f, com.minoto.sdandroidcrm.chart.filter.ItemLoadSelectActivity.class), s[2]);
			} else {
				((TextView) f.findViewById(row + 120)).setText(s[3]);
				f.findViewById(row).performClick();
				choose(f, start(f, com.minoto.sdandroidcrm.chart.filter.ItemIntSelectActivity.class), s[2]);
			}
		}
	}

	/** Field0..Field8 of each row the report table shows, "|" between fields, ";" after each row. */
	static String rows(BaseChartActivity r) {
		ListAdapter a = r.table.getRightContent().getAdapter();
		StringBuilder b = new StringBuilder();
		// A null adapter, meaning no rows were shown, yields "".
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Map<?, ?> m = (Map<?, ?>) a.getItem(i);
			// Cells stop at the first missing FieldN key or after Field8. A five-column report
			// therefore gives five cells a row.
			for (int k = 0; k < 9 && m.containsKey("Field" + k); k++)
				b.append(k == 0 ? "" : "|").append(m.get("Field" + k));
			b.append(";");
		}
		return b.toString();
	}

	/** Fills, submits, opens the report; checks the first page, then drags up for the next one. */
	static <T extends BaseChartActivity> T report(FillterConditions f, Class<T> screen, String page1, String page2, String... steps) {
		fill(f, steps);
		f.findViewById(R.id.chart_fillter_submit).performClick();
		T r = start(f, screen);
		assertEquals(page1, rows(r));
		// The reset lets the wait below tell a toast caused by this drag from earlier ones.
		ShadowToast.reset();
		dragUp(r.table.getBelowLayout());
		if (page2 == null) { // opened without paging (hasListener false): no request goes out
			assertNull(r.progressDialog);
			return r;
		}
		// The wait ends on new rows or on any toast. A toast without new rows ends it too, which
		// is how the fund report passes with page2 equal to page1.
		waitFor(() -> !rows(r).equals(page1) || ShadowToast.getLatestToast() != null);
		assertEquals(page2, rows(r));
		return r;
	}

	/**
	 * With status 执行中, C1 is the first page of contract progress and C3 the record the drag adds.
	 */
	static final String C1 = "6001|HT-6001|华东贸易CRM软件采购合同|上海华东贸易有限公司|45500.00|35000.00|10500.00|76.9%|执行中;",
			C3 = "6003|HT-6003|南方制造条码设备合同|广州南方制造有限公司|24700.00|10000.00|14700.00|40.5%|执行中;";

	@Test
	public void sixReportsWithFiltersAndNextPage() {
		LoggedIn.fullEdition();
		String a = "总经理办公室|2|57740.00|35000.00|60.6%;";
		// the achievement reports are opened without paging (hasListener false)
		report(filter(R.id.achievement_query, R.id.doverify), AchievementQueryChartActivity.class, a, null,
				"d:0:-150", "d:1:0", "l:2:总经理办公室", "n:3:大于:50000");
		String e = "张伟|销售一部|1|24700.00|10000.00|40.5%;";
		report(filter(R.id.achievement_query, R.id.veriftStatus), AchievementQueryChartActivityByEmpl.class, e, null,
				"d:0:-150", "d:1:0", "l:2:销售一部", "n:4:大于:0");
		report(filter(R.id.contract_progress, 0), ContractProgressChartActivity.class, C1, C1 + C3,
				"d:0:-150", "d:1:0", "l:4:执行中", "n:5:大于:10000");
		String fund = "工商银行基本户|225000.00|10000.00|235000.00;";
		// No second fund record exists, so the drag adds nothing and raises the toast checked
		// next.
		report(filter(R.id.fund_query, 0), FundQueryChartActivity.class, fund, fund, "d:0:-60", "d:1:0", "l:2:工商银行基本户");
		assertEquals("数据已全部加载!", ShadowToast.getTextOfLatestToast());
		String g = "条码打印机|P003|ZD-420|台|总仓|40.00|2600.00|104000.00;";
		report(filter(R.id.inventory_query, 0), InventoryQueryChartActivity.class, g, g + "扫描枪|P004|LS-2208|把|总仓|120.00|680.00|81600.00;",
				"l:0:总仓", "l:1:硬件", "n:3:大于等于:40");
		report(filter(R.id.cost_query, 0), CostQueryChartActivity.class, "交通费|销售一部|1|1200.00;",
				"交通费|销售一部|1|1200.00;住宿费|销售一部|1|2000.00;", "d:0:-20", "d:1:0", "l:2:销售一部");
	}

	@Test
	public void pageThatFailedToLoadIsAskedForAgain() throws Exception {
		FillterConditions f = filter(R.id.contract_progress, 0);
		fill(f, "l:4:执行中");
		f.findViewById(R.id.chart_fillter_submit).performClick();
		ContractProgressChartActivity r = start(f, ContractProgressChartActivity.class);
		String port = GlobalValue.getPort();
		serverUnreachable();
		// This drag fails on the unreachable server.
		dragUp(r.table.getBelowLayout());
		toast("网络连接超时。。。");
		GlobalValue.setPort(port);
		ShadowToast.reset();
		// With the port restored, a second drag asks for the same page again.
		dragUp(r.table.getBelowLayout());
		waitFor(() -> !rows(r).equals(C1) || ShadowToast.getLatestToast() != null);
		// C1 + C3 shows that the failed page was neither skipped nor loaded twice.
		assertEquals(C1 + C3, rows(r));
	}

	@Test
	public void eleventhRowKeepsItsPickAndFieldName() {
		// the contract progress form grown to 11 rows: empty text rows before the status row, now row 10
		List<HashMap<String, String>> form = new ArrayList<>(GlobalValue.getFilterConfig().get("125"));
		HashMap<String, String> status = form.remove(4);
		// Filler text rows fill the list up to 10, so status lands as the eleventh row, index 10.
		while (form.size() < 10)
			form.add(new HashMap<>(Map.of("Type", "2", "FieldName", "note" + form.size())));
		form.add(status);
		GlobalValue.getFilterConfig().put("125", form);
		FillterConditions f = filter(R.id.contract_progress, 0);
		fill(f, "d:0:-150");
		((View) f.findViewById(10 + 188).getParent()).performClick(); // a tap on row 10
		choose(f, start(f, ItemLoadSelectActivity.class), "执行中");
		f.findViewById(R.id.chart_fillter_submit).performClick();
		ContractProgressChartActivity r = start(f, ContractProgressChartActivity.class);
		// Only rows given a value are sent, so the empty filler rows are absent and the status
		// picked on row 10 keeps its FieldName.
		assertEquals("[begindate, status]", r.newParams.getFilterConfig().stream().map(m -> m.get("FieldName")).collect(Collectors.toList()).toString());
		assertEquals(C1, rows(r));
	}

	@Test
	public void endDateBeforeStartIsRefused() {
		FillterConditions f = filter(R.id.cost_query, 0);
		fill(f, "d:0:0", "d:1:-10");
		click(f, R.id.chart_fillter_submit);
		assertEquals("开始日期不能大于终止日期", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog()); // no request went out (its progress dialog)
	}

	@Test
	public void filterWithoutRecordsOpensNoReport() {
		FillterConditions f = filter(R.id.inventory_query, 0);
		fill(f, "l:0:上海分仓", "n:3:大于:1000");
		f.findViewById(R.id.chart_fillter_submit).performClick();
		// The empty result only arrives after the request, so the test waits for the toast.
		await(() -> ShadowToast.getLatestToast());
		assertEquals("未能检索到记录!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(f).getNextStartedActivity());
	}

	@Test
	public void contractProgressRowOpensThatContract() {
		ContractProgressChartActivity r = report(filter(R.id.contract_progress, 0), ContractProgressChartActivity.class, C1, C1 + C3, "l:4:执行中");
		// Table row 1 is C3, whose contract id is 6003.
		shadowOf(r.table.getRightContent()).performItemClick(1);
		Business_Contract_Edit edit = start(r, Business_Contract_Edit.class);
		assertEquals("6003", edit.getIntent().getStringExtra("Businessid"));
		assertEquals("HT-6003", text(edit, R.id.b_contract_number_et));
	}

	@Test
	public void jumpPickerOpensChosenModuleListThatPages() {
		// records per request 1, as the settings screen stores it
		RuntimeEnvironment.getApplication().getSharedPreferences("Global_Setting", 0).edit().putInt("ResponseCount", 1).commit();
		FillterConditions f = filter(R.id.fund_query, 0);
		f.findViewById(R.id.chart_fillter_submit).performClick();
		FundQueryChartActivity r = start(f, FundQueryChartActivity.class);
		r.findViewById(R.id.chart_choose).performClick();
		Business_Select_TojumpActivity p = start(r, Business_Select_TojumpActivity.class);
		((WheelView) p.findViewById(R.id.country)).setCurrentItem(5);
		p.findViewById(R.id.commit).performClick();
		Business_Base_Show_Activity l = start(p, Business_Base_Show_Activity.class);
		assertEquals("销售合同", text(l, R.id.titleTextView));
		SDTableView t = l.findViewById(R.id.table);
		assertEquals(1, t.getLeftContent().getCount());
		dragUp(t.getBelowLayout());
		// A drag on the module list loads one more row, following the page size stored above.
		waitFor(() -> t.getLeftContent().getCount() == 2);
		// a second jump closes the list it replaces
		r.findViewById(R.id.chart_choose).performClick();
		Business_Select_TojumpActivity again = start(r, Business_Select_TojumpActivity.class);
		again.findViewById(R.id.commit).performClick();
		start(again, Business_Base_Show_Activity.class);
		// The list opened by the first jump is finishing once the second list starts.
		assertTrue(l.isFinishing());
	}

	@Test
	public void achievementGates() {
		// The trial flag is set directly in the params as the string "True".
		GlobalValue.getParams().put("TrialEdition", "True");
		Chart_Main main = Robolectric.setupActivity(Chart_Main.class);
		main.findViewById(R.id.achievement_query).performClick();
		// getNextStartedActivity removes the intent it returns, so the second check sees only the
		// second start.
		assertEquals(TrialEditionTips.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		LoggedIn.fullEdition();
		GlobalValue.setIsOverDue(2);
		main.findViewById(R.id.achievement_query).performClick();
		assertEquals(OverDeadLineTips.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

}
