// Stand-in for the company's CRM server, for tests and tries on this machine (not the real server).
// Approval of bills, types 2-7, and the bill detail table (type 130, named by the type-3 reply).
// A bill has approval steps (one approver each, "steps" = approver IDs in order), "done" = the
// number of steps approved, "rejected" = the user who disapproved the next step, and a history.
package crmserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Approvals {
	static final String DETAIL_TYPE = "130";
	final Store s;

	Approvals(Store s) {
		this.s = s;
	}

	Map<String, String> billType(String code) {
		for (Map<String, String> t : s.t("billtypes"))
			if (t.get("code").equals(code))
				return t;
		return null;
	}

	static String[] steps(Map<String, String> b) {
		String st = b.get("steps").trim();
		return st.isEmpty() ? new String[0] : st.split(",");
	}

	static int done(Map<String, String> b) {
		return (int) Store.num(b.get("done"));
	}

	static boolean finished(Map<String, String> b) {
		return done(b) >= steps(b).length;
	}

	static boolean rejected(Map<String, String> b) {
		return !b.get("rejected").trim().isEmpty();
	}

	/** The user must approve the next step now. */
	static boolean canAudit(Map<String, String> b, String u) {
		return !finished(b) && !rejected(b) && steps(b)[done(b)].trim().equals(u);
	}

	/** The user made the last decision (approved step "done", or disapproved the next one). */
	static boolean madeLast(Map<String, String> b, String u) {
		if (rejected(b))
			return b.get("rejected").trim().equals(u);
		return done(b) > 0 && steps(b)[done(b) - 1].trim().equals(u);
	}

	String status(Map<String, String> b) {
		String[] st = steps(b);
		if (rejected(b))
			return "第" + (done(b) + 1) + "步未通过(" + s.name("operators", b.get("rejected")) + ")";
		if (finished(b))
			return "已审核";
		return "待第" + (done(b) + 1) + "步审批(" + s.name("operators", st[done(b)].trim()) + ")";
	}

	List<Map<String, String>> pending(String u, String type) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> b : s.t("bills"))
			if ((type == null || type.equals(b.get("type"))) && canAudit(b, u))
				out.add(b);
		out.sort(Comparator.comparing((Map<String, String> b) -> b.get("date")).thenComparing(b -> Store.num(b.get("id"))));
		return out;
	}

	/** 103: bills waiting for this user; 105: bill types marked 105 not through approval; 113: marked 113, due and not settled. */
	List<Map<String, String>> reminder(Req q, int list) {
		if (list == 103)
			return pending(q.userId, null);
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> b : s.t("bills")) {
			Map<String, String> t = billType(b.get("type"));
			if (t == null || !String.valueOf(list).equals(t.get("remind")))
				continue;
			boolean hit = list == 105 ? !finished(b) || rejected(b)
					: finished(b) && !"1".equals(b.get("settled")) && Store.date(b.get("due")) != null && !Store.date(b.get("due")).isAfter(s.today);
			if (hit)
				out.add(b);
		}
		return out;
	}

	String[] homeRow(Map<String, String> b, int list) {
		Map<String, String> t = billType(b.get("type"));
		return new String[] { b.get("id"), b.get("type"), t.get("name"), b.get("code"), list == 113 ? b.get("due") : b.get("date"), b.get("amount"),
				String.valueOf(finished(b) ? done(b) : done(b) + 1) };
	}

	// ---------------------------------------------------------------- type 2

	String list(Req q, Records rec) {
		Map<String, String> t = billType(q.billType);
		if (t == null)
			return Reply.error("单据类型不存在: " + q.billType);
		List<Map<String, String>> bills = pending(q.userId, q.billType);
		String view = q.filter("ViewID");
		if (view != null) {
			Map<String, String> v = rec.view("10111", view);
			if (v == null)
				return Reply.error("视图不存在: " + view);
			bills.removeIf(b -> !rec.rule(v.get("rule"), b, q, null));
		}
		List<String[]> rows = new ArrayList<>();
		for (Map<String, String> b : bills)
			rows.add(new String[] { t.get("name"), b.get("type"), b.get("id"), b.get("code"), b.get("date"), b.get("trader"),
					String.valueOf(done(b) + 1), b.get("amount"), s.name("operators", b.get("maker")), b.get("remark") });
		String key = q.filter("Filter");
		if (key != null)
			rows.removeIf(r -> !Records.matches(new String[] { r[3], r[5], r[8], r[9] }, key));
		List<Records.Col> cols = new ArrayList<>();
		String[] caps = { "单据类型", "单据类型ID", "单据ID", "单号", "日期", "往来单位", "步骤", "金额", "制单人", "摘要" };
		for (int i = 0; i < caps.length; i++)
			cols.add(new Records.Col(i == 7 ? "Float" : "String", caps[i], i < 3 ? 0 : i == 6 ? 50 : 100, i == 7 ? 2 : 0, i == 7, null));
		return Records.table(cols, rows, q).end();
	}

	// ---------------------------------------------------------------- types 3, 130, 7

	private Map<String, String> bill(Req q, String id) {
		Map<String, String> b = s.get("bills", id);
		if (b == null || (!q.billType.isEmpty() && !q.billType.equals(b.get("type"))))
			return null;
		return b;
	}

	private String[] auditInfo(Map<String, String> b, String u) {
		String mine = madeLast(b, u) ? "1" : "0";
		return new String[] { String.valueOf(done(b)), canAudit(b, u) ? "1" : "0", mine, mine };
	}

	String open(Req q) {
		Map<String, String> b = bill(q, q.locateId());
		if (b == null)
			return Reply.error("单据不存在: " + q.locateId());
		Map<String, String> t = billType(b.get("type"));
		StringBuilder m = new StringBuilder();
		m.append("单据类型: ").append(t.get("name")).append("`!单号: ").append(b.get("code")).append("`!日期: ").append(b.get("date"))
				.append("`!往来单位: ").append(b.get("trader")).append("`!金额: ").append(b.get("amount"));
		if (!b.get("due").isEmpty())
			m.append("`!到期日期: ").append(b.get("due"));
		m.append("`!制单人: ").append(s.name("operators", b.get("maker"))).append("`!摘要: ").append(b.get("remark"))
				.append("`!状态: ").append(status(b));
		Reply out = new Reply().tag("AuditInfo", auditInfo(b, q.userId)).tag("Master", m.toString());
		if ("1".equals(t.get("detail"))) {
			List<String[]> d = new ArrayList<>();
			d.add(new String[] { DETAIL_TYPE, b.get("type"), "商品明细" });
			out.data(d);
		}
		return out.end();
	}

	String detail(Req q) {
		String id = q.filter("BillID");
		Map<String, String> b = s.get("bills", id == null ? "" : id);
		if (b == null || (q.filter("BillType") != null && !q.filter("BillType").equals(b.get("type"))))
			return Reply.error("单据不存在: " + id);
		List<Map<String, String>> items = s.rows("bill_items", "bill", b.get("id"));
		items.sort(Comparator.comparingLong(i -> Store.num(i.get("itemNo"))));
		List<String[]> rows = new ArrayList<>();
		for (Map<String, String> i : items) {
			Map<String, String> g = s.get("goods", i.get("goods"));
			rows.add(new String[] { i.get("itemNo"), g == null ? "" : g.get("name"), g == null ? "" : g.get("spec"), g == null ? "" : g.get("unit"),
					i.get("qty"), i.get("price"), i.get("amount") });
		}
		List<Records.Col> cols = new ArrayList<>();
		String[] caps = { "行号", "商品", "规格", "单位", "数量", "单价", "金额" };
		for (int i = 0; i < caps.length; i++)
			cols.add(new Records.Col(i >= 4 ? "Float" : "String", caps[i], i == 0 ? 50 : 100, i >= 4 ? 2 : 0, i == 6, null));
		return Records.table(cols, rows, q).end();
	}

	String state(Req q) {
		XmlNode bid = q.billId();
		Map<String, String> b = bill(q, bid == null ? "" : Req.nz(bid.attr("Value")).trim());
		if (b == null)
			return Reply.error("单据不存在");
		List<String[]> rows = new ArrayList<>();
		for (Map<String, String> h : s.rows("bill_history", "bill", b.get("id")))
			rows.add(new String[] { h.get("step"), h.get("action"), h.get("result"), s.name("operators", h.get("user")), h.get("time"), h.get("remark") });
		List<Records.Col> cols = new ArrayList<>();
		String[] caps = { "步骤", "操作", "结果", "审批人", "时间", "意见" };
		for (int i = 0; i < caps.length; i++)
			cols.add(new Records.Col("String", caps[i], i == 0 ? 50 : i == 4 ? 130 : 90, 0, false, null));
		return Records.table(new Reply().tag("AuditInfo", auditInfo(b, q.userId)), cols, rows, q).end();
	}

	// ---------------------------------------------------------------- types 4, 5, 6

	String act(Req q, int type) {
		XmlNode bid = q.billId();
		if (bid == null)
			return Reply.error("缺少单据ID");
		Map<String, String> b = bill(q, Req.nz(bid.attr("Value")).trim());
		if (b == null)
			return Reply.error("单据不存在");
		String u = q.userId;
		long step = Store.num(Req.nz(bid.attr("Step")));
		boolean agree = "1".equals(bid.attr("Determine"));
		String remark = Req.nz(bid.attr("Remark"));
		int done = done(b);
		if (type == 4) {
			if (!canAudit(b, u))
				return Reply.error(finished(b) ? "单据已审核完毕" : rejected(b) ? "单据已被驳回" : "您不是当前步骤的审批人");
			if (step != done + 1)
				return Reply.error("单据审批步骤已改变，请刷新后再审批");
			if (agree)
				b.put("done", String.valueOf(done + 1));
			else
				b.put("rejected", u);
			log(b, done + 1, "审批", agree ? "同意" : "不同意", u, remark);
			return new Reply().end();
		}
		if (!madeLast(b, u))
			return Reply.error(type == 5 ? "没有您可以撤销的审批" : "没有您可以重审的审批");
		if (step != done)
			return Reply.error("单据审批步骤已改变，请刷新后再操作");
		if ("1".equals(b.get("settled")))
			return Reply.error("单据已结清，不能" + (type == 5 ? "撤审" : "重审"));
		boolean wasRejected = rejected(b);
		if (type == 5) {
			if (wasRejected)
				b.put("rejected", "");
			else
				b.put("done", String.valueOf(done - 1));
			log(b, wasRejected ? done + 1 : done, "撤审", "", u, remark);
		} else {
			int at = wasRejected ? done + 1 : done;
			if (wasRejected && agree) {
				b.put("rejected", "");
				b.put("done", String.valueOf(done + 1));
			} else if (!wasRejected && !agree) {
				b.put("done", String.valueOf(done - 1));
				b.put("rejected", u);
			}
			log(b, at, "重审", agree ? "同意" : "不同意", u, remark);
		}
		return new Reply().end();
	}

	private void log(Map<String, String> b, int step, String action, String result, String u, String remark) {
		Map<String, String> h = new LinkedHashMap<>();
		h.put("bill", b.get("id"));
		h.put("step", String.valueOf(step));
		h.put("action", action);
		h.put("result", result);
		h.put("user", u);
		h.put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
		h.put("remark", remark);
		s.t("bill_history").add(h);
	}
}
