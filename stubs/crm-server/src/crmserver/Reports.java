// Stand-in for the company's CRM server, for tests and tries on this machine (not the real server).
// Reports 124-128 and 136, computed from the stored records and the filters sent, and the filter
// forms (FilterConfig) the login reply hands out for them.
package crmserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Reports {
	static final String[] CONTRACT_STATES = { "未执行", "执行中", "已完成", "已终止" };

	/** Filter forms per report: Type, Caption, FieldName, DefaultValue, BillType, FilterItems, FilterSupportCondition. */
	static Map<String, List<String[]>> forms() {
		Map<String, List<String[]>> f = new LinkedHashMap<>();
		String[] begin = { "3", "开始日期", "begindate", "", "", "", "false" };
		String[] end = { "3", "结束日期", "enddate", "", "", "", "false" };
		String[] dept = { "205", "部门", "dept", "", "", "", "false" };
		String[] amount = { "1", "合同金额", "amount", "", "", "", "true" };
		f.put("124", List.of(begin, end, dept, amount));
		f.put("136", List.of(begin, end, dept, new String[] { "201", "人员", "emp", "", "", "", "false" }, amount));
		f.put("125", List.of(begin, end, new String[] { "203", "客户", "client", "", "", "", "false" },
				new String[] { "201", "所有人", "owner", "", "", "", "false" },
				new String[] { "5", "状态", "status", "", "", String.join(",", CONTRACT_STATES), "false" }, amount));
		f.put("126", List.of(begin, end, new String[] { "221", "账户", "account", "", "", "", "false" },
				new String[] { "4", "显示零余额账户", "showzero", "false", "", "", "false" }));
		f.put("127", List.of(new String[] { "217", "仓库", "store", "", "", "", "false" }, new String[] { "214", "商品类别", "goodstype", "", "", "", "false" },
				new String[] { "2", "商品名称", "goodsname", "", "", "", "false" }, new String[] { "1", "数量", "qty", "", "", "", "true" }));
		f.put("128", List.of(begin, end, dept, new String[] { "219", "费用项目", "item", "", "", "", "false" }));
		return f;
	}

	final Store s;
	final Records rec;

	Reports(Store s, Records rec) {
		this.s = s;
		this.rec = rec;
	}

	/** A filter the user got wrong; its message goes back as ErrorMSG. */
	static final class Bad extends Exception {
		private static final long serialVersionUID = 1L;

		Bad(String m) {
			super(m);
		}
	}

	private LocalDate begin, end;
	private Req q;

	String run(Req q, int type) {
		this.q = q;
		try {
			begin = day("begindate");
			end = day("enddate");
			if (begin != null && end != null && begin.isAfter(end))
				throw new Bad("开始日期不能大于终止日期");
			switch (type) {
			case 124: return achievement(false);
			case 136: return achievement(true);
			case 125: return progress();
			case 126: return funds();
			case 127: return inventory();
			default: return costs();
			}
		} catch (Bad e) {
			return Reply.error(e.getMessage());
		}
	}

	private LocalDate day(String field) throws Bad {
		String v = q.filter(field);
		if (v == null || v.isEmpty())
			return null;
		LocalDate d = Store.date(v);
		if (d == null || v.length() != 10)
			throw new Bad("日期格式不正确: " + v);
		return d;
	}

	private boolean inPeriod(String date) {
		LocalDate d = Store.date(date);
		return d != null && (begin == null || !d.isBefore(begin)) && (end == null || !d.isAfter(end));
	}

	/** A number filter with its comparison (大于, 大于等于, 等于, 小于, 小于等于; none = 等于); true when absent. */
	private boolean number(String field, double have) throws Bad {
		for (String[] f : q.filters()) {
			if (!f[0].equalsIgnoreCase(field) || f[2].isEmpty())
				continue;
			double want;
			try {
				want = Double.parseDouble(f[2]);
			} catch (NumberFormatException e) {
				throw new Bad("请输入数字: " + f[2]);
			}
			int c = Double.compare(Math.round(have * 100), Math.round(want * 100));
			switch (f[1]) {
			case "大于": return c > 0;
			case "大于等于": return c >= 0;
			case "": case "等于": return c == 0;
			case "小于": return c < 0;
			case "小于等于": return c <= 0;
			default: throw new Bad("不支持的比较条件: " + f[1]);
			}
		}
		return true;
	}

	/** True when the filter is absent or equals the value. */
	private boolean is(String field, String value) {
		String v = q.filter(field);
		return v == null || v.isEmpty() || v.equals(value);
	}

	private static List<Records.Col> cols(String[] caps, int firstSum, int... noSum) {
		List<Records.Col> l = new ArrayList<>();
		for (int i = 0; i < caps.length; i++) {
			boolean sum = i >= firstSum;
			for (int n : noSum)
				sum &= i != n;
			l.add(new Records.Col(sum ? "Float" : "String", caps[i], i == 0 ? 110 : 100, sum ? 2 : 0, sum, null));
		}
		return l;
	}

	private String achievement(boolean byEmployee) throws Bad {
		List<String[]> rows = new ArrayList<>();
		List<Map<String, String>> units = byEmployee ? operators() : s.t("departments");
		for (Map<String, String> u : units) {
			if ("1".equals(u.get("closed")) || !is(byEmployee ? "emp" : "dept", u.get("id")) || (byEmployee && !is("dept", u.get("dept"))))
				continue;
			int n = 0;
			double amt = 0, got = 0;
			for (Map<String, String> c : s.t("contracts"))
				if (inUnit(c.get("owner"), u, byEmployee) && inPeriod(c.get("start"))) {
					n++;
					amt += rec.contractAmount(c.get("id"));
				}
			for (Map<String, String> r : s.t("receipts"))
				if (inUnit(r.get("owner"), u, byEmployee) && inPeriod(r.get("date")))
					got += Store.dec(r.get("amount"));
			if (!number("amount", amt))
				continue;
			String rate = amt > 0 ? String.format(java.util.Locale.ROOT, "%.1f%%", got * 100 / amt) : "";
			rows.add(byEmployee ? new String[] { u.get("name"), s.name("departments", u.get("dept")), String.valueOf(n), Store.money(amt), Store.money(got), rate }
					: new String[] { u.get("name"), String.valueOf(n), Store.money(amt), Store.money(got), rate });
		}
		List<Records.Col> c = byEmployee ? cols(new String[] { "人员", "部门", "合同数", "合同金额", "回款金额", "回款率" }, 2, 5)
				: cols(new String[] { "部门", "合同数", "合同金额", "回款金额", "回款率" }, 1, 4);
		return Records.table(c, rows, q).end();
	}

	private List<Map<String, String>> operators() {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> o : s.t("operators"))
			if (o.get("acc").equals(q.accCode))
				l.add(o);
		return l;
	}

	private boolean inUnit(String owner, Map<String, String> unit, boolean byEmployee) {
		if (byEmployee)
			return unit.get("id").equals(owner);
		Map<String, String> o = s.get("operators", owner);
		return o != null && unit.get("id").equals(o.get("dept"));
	}

	/** The contracts oldest first (start date, then ID). */
	private List<Map<String, String>> contractsByStart() {
		List<Map<String, String>> cs = new ArrayList<>(s.t("contracts"));
		cs.sort(Comparator.comparing((Map<String, String> c) -> c.get("start")).thenComparingLong(c -> Store.num(c.get("id"))));
		return cs;
	}

	/** Received per contract: each client's receipts paid into its contracts oldest first. */
	private Map<String, Double> received() {
		Map<String, Double> paid = new LinkedHashMap<>();
		Map<String, Double> left = new LinkedHashMap<>();
		for (Map<String, String> r : s.t("receipts"))
			left.merge(r.get("client"), Store.dec(r.get("amount")), Double::sum);
		for (Map<String, String> c : contractsByStart()) {
			double amt = rec.contractAmount(c.get("id"));
			double have = left.getOrDefault(c.get("client"), 0.0);
			double p = Math.min(amt, have);
			paid.put(c.get("id"), p);
			left.put(c.get("client"), have - p);
		}
		return paid;
	}

	private String progress() throws Bad {
		String st = q.filter("status");
		String state = null;
		if (st != null && !st.isEmpty()) {
			int i = (int) Store.num(st);
			if (!st.matches("\\d+") || i >= CONTRACT_STATES.length)
				throw new Bad("状态选择不正确: " + st);
			state = CONTRACT_STATES[i];
		}
		Map<String, Double> paid = received();
		List<String[]> rows = new ArrayList<>();
		for (Map<String, String> c : contractsByStart()) {
			double amt = rec.contractAmount(c.get("id")), got = paid.getOrDefault(c.get("id"), 0.0);
			if (!inPeriod(c.get("start")) && (begin != null || end != null))
				continue;
			if (!is("client", c.get("client")) || !is("owner", c.get("owner")) || (state != null && !state.equals(c.get("status")))
					|| !number("amount", amt))
				continue;
			rows.add(new String[] { c.get("id"), c.get("code"), c.get("subject"), s.name("clients", c.get("client")), Store.money(amt),
					Store.money(got), Store.money(amt - got), amt > 0 ? String.format(java.util.Locale.ROOT, "%.1f%%", got * 100 / amt) : "",
					c.get("status"), c.get("start") });
		}
		List<Records.Col> c = cols(new String[] { "合同ID", "编号", "主题", "客户", "合同金额", "已收款", "未收款", "收款进度", "状态", "开始日期" }, 4, 7, 8, 9);
		return Records.table(c, rows, q).end();
	}

	private String funds() {
		boolean zero = "true".equalsIgnoreCase(q.filter("showzero"));
		List<String[]> rows = new ArrayList<>();
		for (Map<String, String> a : s.t("accounts")) {
			if ("1".equals(a.get("closed")) || !is("account", a.get("id")))
				continue;
			double open = Store.dec(a.get("opening")), in = 0;
			for (Map<String, String> r : s.t("receipts")) {
				if (!a.get("id").equals(r.get("account")))
					continue;
				LocalDate d = Store.date(r.get("date"));
				if (d == null || (end != null && d.isAfter(end)))
					continue;
				if (begin != null && d.isBefore(begin))
					open += Store.dec(r.get("amount"));
				else
					in += Store.dec(r.get("amount"));
			}
			if (!zero && Math.abs(open + in) < 0.005 && Math.abs(in) < 0.005)
				continue;
			rows.add(new String[] { a.get("name"), Store.money(open), Store.money(in), Store.money(open + in) });
		}
		return Records.table(cols(new String[] { "账户", "期初余额", "本期收入", "期末余额" }, 1), rows, q).end();
	}

	private String inventory() throws Bad {
		String name = q.filter("goodsname");
		List<String[]> rows = new ArrayList<>();
		for (Map<String, String> st : s.t("stock")) {
			Map<String, String> g = s.get("goods", st.get("goods"));
			if (g == null || !is("store", st.get("store")) || !is("goodstype", g.get("type")))
				continue;
			if (name != null && !name.isEmpty() && !g.get("name").toLowerCase().contains(name.toLowerCase()))
				continue;
			double qty = Store.dec(st.get("qty")), price = Store.dec(g.get("price"));
			if (!number("qty", qty))
				continue;
			rows.add(new String[] { g.get("name"), g.get("code"), g.get("spec"), g.get("unit"), s.name("stores", st.get("store")),
					Store.money(qty), Store.money(price), Store.money(qty * price) });
		}
		return Records.table(cols(new String[] { "商品", "编号", "规格", "单位", "仓库", "数量", "单价", "金额" }, 5, 6), rows, q).end();
	}

	private String costs() {
		Map<String, double[]> sum = new LinkedHashMap<>();
		List<Map<String, String>> apps = new ArrayList<>(s.t("feeapps"));
		apps.sort(Comparator.comparingLong(a -> Store.num(a.get("id"))));
		for (Map<String, String> a : apps) {
			if (!inPeriod(a.get("billDate")) && (begin != null || end != null))
				continue;
			if (!is("dept", a.get("dept")))
				continue;
			for (Map<String, String> i : s.rows("fee_items", "feeapp", a.get("id"))) {
				if (!is("item", i.get("item")))
					continue;
				double[] t = sum.computeIfAbsent(i.get("item") + "|" + a.get("dept"), k -> new double[2]);
				t[0]++;
				t[1] += Store.dec(i.get("amount"));
			}
		}
		List<String[]> rows = new ArrayList<>();
		for (Map.Entry<String, double[]> e : sum.entrySet()) {
			String[] k = e.getKey().split("\\|", -1);
			rows.add(new String[] { s.name("items", k[0]), s.name("departments", k[1]), String.valueOf((long) e.getValue()[0]), Store.money(e.getValue()[1]) });
		}
		return Records.table(cols(new String[] { "费用项目", "部门", "笔数", "金额" }, 2), rows, q).end();
	}
}
