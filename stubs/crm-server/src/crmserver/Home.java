// Stand-in for the company's CRM server, for tests and tries on this machine (not the real server).
// Home reminders 101-113 (counted for the login summary, listed on request) and today's page 129,
// all computed from the stored records' dates against today.
package crmserver;

import java.time.LocalDate;
import java.time.MonthDay;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Home {
	static final String[][] LISTS = { { "101", "待办日程" }, { "102", "待办任务" }, { "103", "待审批业务" }, { "104", "未完成销售合同" },
			{ "105", "未完成采购订单" }, { "106", "未转换潜在客户" }, { "107", "未成交客户" }, { "108", "未联系客户" }, { "109", "未成交机会" },
			{ "110", "休眠客户" }, { "111", "冷落联系人" }, { "112", "联系人生日" }, { "113", "到期未归还借款" } };

	final Store s;
	final Records rec;
	final Approvals ap;

	Home(Store s, Records rec, Approvals ap) {
		this.s = s;
		this.rec = rec;
		this.ap = ap;
	}

	/** Login summary rows: label, count, list type. */
	List<String[]> summary(Req q) {
		List<String[]> out = new ArrayList<>();
		for (String[] l : LISTS)
			out.add(new String[] { l[1], String.valueOf(rows(q, Integer.parseInt(l[0])).size()), l[0] });
		return out;
	}

	String list(Req q, int type) {
		List<Records.Col> cols = new ArrayList<>();
		cols.add(new Records.Col("Integer", "ID", 0, 1, false, null));
		String[] caps;
		switch (type) {
		case 101: caps = new String[] { "主题", "开始时间", "结束时间" }; break;
		case 102: caps = new String[] { "主题", "到期日期", "状态" }; break;
		case 103: case 105: case 113:
			cols.add(new Records.Col("String", "单据类型ID", 0, 0, false, null));
			caps = new String[] { "单据类型", "单号", type == 113 ? "到期日期" : "日期", "金额", "步骤" };
			break;
		case 104: caps = new String[] { "编号", "主题", "客户", "结束日期" }; break;
		case 106: caps = new String[] { "姓名", "公司", "电话", "状态" }; break;
		case 107: caps = new String[] { "名称", "电话", "跟进结束" }; break;
		case 108: caps = new String[] { "名称", "电话", "跟进开始" }; break;
		case 109: caps = new String[] { "主题", "客户", "阶段", "结束日期" }; break;
		case 110: caps = new String[] { "名称", "电话", "最后成交日期" }; break;
		case 111: caps = new String[] { "姓名", "客户", "电话", "最后联系日期" }; break;
		default: caps = new String[] { "姓名", "客户", "电话", "生日" }; break;
		}
		for (String c : caps)
			cols.add(new Records.Col("String", c, c.length() > 3 ? 110 : 90, 0, false, null));
		return Records.table(cols, rows(q, type), q).end();
	}

	/** The rows of one reminder list; each row's first value is the record ID. */
	List<String[]> rows(Req q, int type) {
		String u = q.userId;
		LocalDate today = s.today;
		List<String[]> out = new ArrayList<>();
		switch (type) {
		case 101:
			for (Map<String, String> r : sorted("schedules", "start"))
				if (mineOrInvited(r, u) && !before(r.get("end"), today))
					out.add(new String[] { r.get("id"), r.get("subject"), r.get("start"), r.get("end") });
			break;
		case 102:
			for (Map<String, String> r : sorted("tasks", "due"))
				if (u.equals(r.get("owner")) && !s.roleFinal("6", r.get("status")))
					out.add(new String[] { r.get("id"), r.get("subject"), r.get("due"), s.roleName("6", r.get("status")) });
			break;
		case 103: case 105: case 113:
			for (Map<String, String> b : ap.reminder(q, type))
				out.add(ap.homeRow(b, type));
			break;
		case 104:
			for (Map<String, String> r : sorted("contracts", "end"))
				if (u.equals(r.get("owner")) && !"已完成".equals(r.get("status")) && !"已终止".equals(r.get("status")))
					out.add(new String[] { r.get("id"), r.get("code"), r.get("subject"), s.name("clients", r.get("client")), r.get("end") });
			break;
		case 106:
			for (Map<String, String> r : sorted("prospects", "id"))
				if (u.equals(r.get("owner")) && !s.roleFinal("7", r.get("status")))
					out.add(new String[] { r.get("id"), r.get("name"), r.get("company"), r.get("phone"), s.roleName("7", r.get("status")) });
			break;
		case 107: case 108:
			for (Map<String, String> r : sorted("clients", "id"))
				if (u.equals(r.get("owner")) && s.rows(type == 107 ? "contracts" : "records", "client", r.get("id")).isEmpty())
					out.add(new String[] { r.get("id"), r.get("name"), r.get("phone"), r.get(type == 107 ? "traceEnd" : "traceStart") });
			break;
		case 109:
			for (Map<String, String> r : sorted("opportunities", "endDate"))
				if (u.equals(r.get("owner")) && !s.roleFinal("4", r.get("stage")))
					out.add(new String[] { r.get("id"), r.get("subject"), s.name("clients", r.get("client")), s.roleName("4", r.get("stage")),
							r.get("endDate") });
			break;
		case 110: { // clients with business before, but no contract started in the last N days
			LocalDate since = today.minusDays(days(q, "tradeday", 60));
			for (Map<String, String> r : sorted("clients", "id")) {
				String last = latest(s.rows("contracts", "client", r.get("id")), "start");
				if (u.equals(r.get("owner")) && last != null && Store.date(last).isBefore(since))
					out.add(new String[] { r.get("id"), r.get("name"), r.get("phone"), last });
			}
			break;
		}
		case 111: { // contacts with no follow-up record in the last N days
			LocalDate since = today.minusDays(days(q, "contactday", 60));
			for (Map<String, String> r : sorted("contacts", "id")) {
				String last = latest(s.rows("records", "contact", r.get("id")), "start");
				if (u.equals(r.get("owner")) && (last == null || Store.date(last).isBefore(since)))
					out.add(new String[] { r.get("id"), r.get("name"), s.name("clients", r.get("client")), r.get("phone"), last == null ? "" : last });
			}
			break;
		}
		default: { // 112: birthdays from today to today + N days
			long n = days(q, "bday", 3);
			List<Object[]> hits = new ArrayList<>();
			for (Map<String, String> r : s.t("contacts")) {
				LocalDate b = Store.date(r.get("birthday"));
				if (!u.equals(r.get("owner")) || b == null)
					continue;
				LocalDate next = MonthDay.from(b).atYear(today.getYear());
				if (next.isBefore(today))
					next = MonthDay.from(b).atYear(today.getYear() + 1);
				long d = ChronoUnit.DAYS.between(today, next);
				if (d <= n)
					hits.add(new Object[] { d, new String[] { r.get("id"), r.get("name"), s.name("clients", r.get("client")), r.get("phone"),
							r.get("birthday") } });
			}
			hits.sort(Comparator.comparingLong(h -> (Long) h[0]));
			for (Object[] h : hits)
				out.add((String[]) h[1]);
		}
		}
		return out;
	}

	private long days(Req q, String field, long dflt) {
		String v = q.filter(field);
		return v != null && v.trim().matches("\\d+") ? Store.num(v) : dflt;
	}

	private boolean mineOrInvited(Map<String, String> sched, String u) {
		if (u.equals(sched.get("owner")))
			return true;
		for (Map<String, String> i : s.rows("invitees", "schedule", sched.get("id")))
			if ("0".equals(i.get("referType")) && u.equals(i.get("referId")))
				return true;
		return false;
	}

	private static boolean before(String date, LocalDate day) {
		LocalDate d = Store.date(date);
		return d != null && d.isBefore(day);
	}

	private List<Map<String, String>> sorted(String table, String field) {
		List<Map<String, String>> l = new ArrayList<>(s.t(table));
		l.sort((a, b) -> Records.compare(a.getOrDefault(field, ""), b.getOrDefault(field, "")));
		return l;
	}

	private static String latest(List<Map<String, String>> rows, String field) {
		String best = null;
		for (Map<String, String> r : rows)
			if (Store.date(r.get(field)) != null && (best == null || Records.compare(r.get(field), best) > 0))
				best = r.get(field).substring(0, 10);
		return best;
	}

	/** Type 129: Grid 0 = this user's schedules running today, Grid 1 = this user's tasks due today. */
	String today(Req q) {
		String u = q.userId;
		LocalDate t = s.today;
		List<String[]> sc = new ArrayList<>(), tk = new ArrayList<>();
		for (Map<String, String> r : sorted("schedules", "start")) {
			LocalDate a = Store.date(r.get("start")), b = Store.date(r.get("end"));
			if (mineOrInvited(r, u) && a != null && !a.isAfter(t) && (b == null ? a.equals(t) : !b.isBefore(t)))
				sc.add(new String[] { r.get("id"), r.get("start"), r.get("end"), r.get("subject") });
		}
		for (Map<String, String> r : sorted("tasks", "due"))
			if (u.equals(r.get("owner")) && t.equals(Store.date(r.get("due"))))
				tk.add(new String[] { r.get("id"), s.roleName("6", r.get("status")), r.get("due"), r.get("subject") });
		Reply out = new Reply();
		grid(out, "今日日程", new String[] { "开始时间", "结束时间", "主题" }, sc);
		grid(out, "今日任务", new String[] { "状态", "到期日期", "主题" }, tk);
		return out.end();
	}

	private static void grid(Reply out, String title, String[] caps, List<String[]> rows) {
		List<String[]> cols = new ArrayList<>();
		cols.add(new String[] { "Integer", "Field0", "ID", "0", "1", "" });
		for (int i = 0; i < caps.length; i++)
			cols.add(new String[] { "String", "Field" + (i + 1), caps[i], "120", "0", "" });
		out.open("Grid", title).columns(cols).data(rows).close("Grid");
	}
}
