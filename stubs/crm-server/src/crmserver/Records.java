// Stand-in for the company's CRM server, for tests and tries on this machine (not the real server).
// The ten business modules: lists 114-123, one record 501-510, save 301-310, delete 401-410.
package crmserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class Records {

	/** One list column: FieldType, caption, width, align, value; sum = footer total. */
	static final class Col {
		final String type, cap;
		final int width, align;
		final boolean sum;
		final Function<Map<String, String>, String> val;

		Col(String type, String cap, int width, int align, boolean sum, Function<Map<String, String>, String> val) {
			this.type = type;
			this.cap = cap;
			this.width = width;
			this.align = align;
			this.sum = sum;
			this.val = val;
		}
	}

	/** One module: its table, request codes, view kind, save attributes and detail rows. */
	static final class Mod {
		final String table, prefix, viewKind, title;
		final int list, browse, save, delete;
		final List<Col> cols = new ArrayList<>();
		/** request attribute -> field */
		final Map<String, String> attrs = new LinkedHashMap<>();
		/** field -> table it names ("role:N" = role kind N), checked on save */
		final Map<String, String> refs = new LinkedHashMap<>();
		String required = "subject";
		String detail, parentKey;
		/** detail request attribute -> field */
		final Map<String, String> detailAttrs = new LinkedHashMap<>();

		Mod(String table, String prefix, String title, String viewKind, int list) {
			this.table = table;
			this.prefix = prefix;
			this.title = title;
			this.viewKind = viewKind;
			this.list = list;
			this.browse = list + 387;
			this.save = list + 187;
			this.delete = list + 287;
		}

		Mod col(String type, String cap, int width, int align, Function<Map<String, String>, String> val) {
			cols.add(new Col(type, cap, width, align, false, val));
			return this;
		}

		Mod sum(String cap, Function<Map<String, String>, String> val) {
			cols.add(new Col("Float", cap, 100, 2, true, val));
			return this;
		}

		Mod map(String... pairs) {
			for (int i = 0; i < pairs.length; i += 2)
				attrs.put(pairs[i], pairs[i + 1]);
			return this;
		}

		Mod ref(String... pairs) {
			for (int i = 0; i < pairs.length; i += 2)
				refs.put(pairs[i], pairs[i + 1]);
			return this;
		}

		Mod detail(String table, String parentKey, String... pairs) {
			this.detail = table;
			this.parentKey = parentKey;
			for (int i = 0; i < pairs.length; i += 2)
				detailAttrs.put(pairs[i], pairs[i + 1]);
			return this;
		}
	}

	final Store s;
	final Map<Integer, Mod> byCode = new LinkedHashMap<>();

	Records(Store s) {
		this.s = s;
		Mod m;
		m = add(new Mod("schedules", "RC", "日程", "10107", 114));
		m.col("Integer", "ID", 60, 1, r -> r.get("id")).col("String", "主题", 160, 0, r -> r.get("subject"))
				.col("Date", "开始时间", 130, 0, r -> r.get("start")).col("Date", "结束时间", 130, 0, r -> r.get("end"))
				.col("String", "被分配人", 90, 0, r -> op(r.get("owner"))).col("String", "电话", 110, 0, r -> r.get("phone"));
		m.map("Email", "email", "EndDate", "end", "Name", "subject", "OwnerID", "owner", "Phone", "phone", "StartDate", "start")
				.ref("owner", "operators").detail("invitees", "schedule", "ReferType", "referType", "ReferID", "referId", "Phone", "phone");
		m = add(new Mod("tasks", "RW", "任务", "10108", 115));
		m.col("Integer", "ID", 60, 1, r -> r.get("id")).col("String", "主题", 160, 0, r -> r.get("subject"))
				.col("Date", "到期日期", 130, 0, r -> r.get("due")).col("String", "状态", 80, 0, r -> s.roleName("6", r.get("status")))
				.col("String", "优先级", 70, 0, r -> s.roleName("23", r.get("grade"))).col("String", "被分配人", 90, 0, r -> op(r.get("owner")));
		m.map("EndDate", "due", "Gradeid", "grade", "Name", "subject", "OwnerID", "owner", "StatusID", "status")
				.ref("owner", "operators", "status", "role:6", "grade", "role:23");
		m = add(new Mod("prospects", "QK", "潜在客户", "10002", 116));
		m.col("Integer", "ID", 60, 1, r -> r.get("id")).col("String", "姓名", 80, 0, r -> r.get("name"))
				.col("String", "公司", 160, 0, r -> r.get("company")).col("String", "职务", 80, 0, r -> r.get("duty"))
				.col("String", "电话", 110, 0, r -> r.get("phone")).col("String", "状态", 80, 0, r -> s.roleName("7", r.get("status")))
				.col("String", "所有人", 90, 0, r -> op(r.get("owner")));
		m.map("Company", "company", "Duty", "duty", "Url", "url", "Email", "email", "Name", "name", "OwnerID", "owner",
				"Phone", "phone", "StatusID", "status", "TraceEnd", "traceEnd", "TraceStart", "traceStart")
				.ref("owner", "operators", "status", "role:7").required = "name";
		m = add(new Mod("clients", "KH", "客户", "10001", 117));
		m.col("Integer", "ID", 60, 1, r -> r.get("id")).col("String", "编号", 90, 0, r -> r.get("code"))
				.col("String", "名称", 180, 0, r -> r.get("name")).col("String", "电话", 110, 0, r -> r.get("phone"))
				.col("String", "类型", 80, 0, r -> s.name("clienttypes", r.get("type"))).col("String", "地区", 80, 0, r -> s.name("areas", r.get("area")))
				.col("String", "所有人", 90, 0, r -> op(r.get("owner")));
		m.map("Name", "name", "OwnerID", "owner", "ParentID", "parent", "Phone", "phone", "TraceEnd", "traceEnd", "TraceStart", "traceStart")
				.ref("owner", "operators", "parent", "clients").required = "name";
		m = add(new Mod("contacts", "LX", "联系人", "10008", 118));
		m.col("Integer", "ID", 60, 1, r -> r.get("id")).col("String", "姓名", 80, 0, r -> r.get("name"))
				.col("String", "客户", 180, 0, r -> s.name("clients", r.get("client"))).col("String", "职务", 80, 0, r -> r.get("duty"))
				.col("String", "电话", 110, 0, r -> r.get("phone")).col("String", "所有人", 90, 0, r -> op(r.get("owner")));
		m.map("Duty", "duty", "Name", "name", "OwnerID", "owner", "ParentID", "superior", "Phone", "phone", "Supervisor", "supervisor", "ClientID", "client")
				.ref("owner", "operators", "superior", "contacts", "client", "clients").required = "name";
		m = add(new Mod("records", "GJ", "跟进记录", "10109", 119));
		m.col("Integer", "ID", 60, 1, r -> r.get("id")).col("String", "编号", 90, 0, r -> r.get("code"))
				.col("String", "主题", 160, 0, r -> r.get("subject")).col("String", "客户", 160, 0, r -> s.name("clients", r.get("client")))
				.col("String", "联系人", 80, 0, r -> s.name("contacts", r.get("contact"))).col("Date", "开始日期", 100, 0, r -> r.get("start"))
				.col("Date", "结束日期", 100, 0, r -> r.get("end")).col("String", "所有人", 90, 0, r -> op(r.get("owner")));
		m.map("ClientID", "client", "ContactID", "contact", "EndDate", "end", "Name", "subject", "OwnerID", "owner", "StartDate", "start")
				.ref("owner", "operators", "client", "clients", "contact", "contacts");
		m = add(new Mod("opportunities", "JH", "销售机会", "10101", 120));
		m.col("Integer", "ID", 60, 1, r -> r.get("id")).col("String", "编号", 90, 0, r -> r.get("code"))
				.col("String", "主题", 160, 0, r -> r.get("subject")).col("String", "客户", 160, 0, r -> s.name("clients", r.get("client")))
				.col("String", "阶段", 80, 0, r -> s.roleName("4", r.get("stage"))).col("Integer", "可能性(%)", 80, 2, r -> r.get("possibility"))
				.sum("金额", r -> r.get("amount")).col("Date", "结束日期", 100, 0, r -> r.get("endDate"))
				.col("String", "所有人", 90, 0, r -> op(r.get("owner")));
		m.map("Amount", "amount", "ClientID", "client", "KindID", "kind", "Name", "subject", "OwnerID", "owner",
				"Possibility", "possibility", "StatusID", "stage", "EndDate", "endDate")
				.ref("owner", "operators", "client", "clients", "kind", "role:3", "stage", "role:4")
				.detail("opp_items", "opportunity", "ItemNo", "itemNo", "GoodsID", "goods", "Quantity", "qty", "Price", "price", "Amount", "amount");
		m = add(new Mod("contracts", "HT", "合同", "10104", 121));
		m.col("Integer", "ID", 60, 1, r -> r.get("id")).col("String", "编号", 90, 0, r -> r.get("code"))
				.col("String", "主题", 160, 0, r -> r.get("subject")).col("String", "客户", 160, 0, r -> s.name("clients", r.get("client")))
				.col("String", "状态", 80, 0, r -> r.get("status")).sum("金额", r -> Store.money(contractAmount(r.get("id"))))
				.col("Date", "开始日期", 100, 0, r -> r.get("start")).col("Date", "结束日期", 100, 0, r -> r.get("end"))
				.col("String", "所有人", 90, 0, r -> op(r.get("owner")));
		m.map("OwnerID", "owner", "Name", "subject", "ClientID", "client", "Status", "status", "StartDate", "start", "EndDate", "end")
				.ref("owner", "operators", "client", "clients")
				.detail("contract_items", "contract", "ItemNo", "itemNo", "GoodsID", "goods", "Quantity", "qty", "Origprice", "origPrice",
						"Disc", "disc", "Price", "price", "Amount", "amount");
		m = add(new Mod("receipts", "SK", "收款", "20203", 122));
		m.col("Integer", "ID", 60, 1, r -> r.get("id")).col("String", "编号", 90, 0, r -> r.get("code"))
				.col("String", "主题", 160, 0, r -> r.get("subject")).col("String", "客户", 160, 0, r -> s.name("clients", r.get("client")))
				.col("Date", "收款日期", 100, 0, r -> r.get("date")).sum("金额", r -> r.get("amount"))
				.col("String", "收款方式", 80, 0, r -> s.name("paytypes", r.get("payType"))).col("String", "账户", 100, 0, r -> s.name("accounts", r.get("account")));
		m.map("AccountID", "account", "Amount", "amount", "BillDate", "date", "ClientID", "client", "Name", "subject",
				"NoteNo", "noteNo", "OwnerID", "owner", "PayTypeID", "payType")
				.ref("owner", "operators", "client", "clients", "account", "accounts", "payType", "paytypes");
		m = add(new Mod("feeapps", "FY", "费用申请", "20401", 123));
		m.col("Integer", "ID", 60, 1, r -> r.get("id")).col("String", "编号", 90, 0, r -> r.get("code"))
				.col("String", "主题", 160, 0, r -> r.get("subject")).col("String", "部门", 90, 0, r -> s.name("departments", r.get("dept")))
				.col("String", "申请人", 90, 0, r -> op(r.get("emp"))).col("Date", "申请日期", 100, 0, r -> r.get("billDate"))
				.sum("金额", r -> r.get("amount")).sum("报销金额", r -> r.get("referAmt"));
		m.map("OwnerID", "owner", "Amount", "amount", "BillDate", "billDate", "DeptID", "dept", "EmpID", "emp", "Name", "subject",
				"NeedDate", "needDate", "ReferAmt", "referAmt")
				.ref("owner", "operators", "dept", "departments", "emp", "operators")
				.detail("fee_items", "feeapp", "ItemNo", "itemNo", "ItemID", "item", "Amount", "amount");
	}

	private Mod add(Mod m) {
		byCode.put(m.list, m);
		byCode.put(m.browse, m);
		byCode.put(m.save, m);
		byCode.put(m.delete, m);
		return m;
	}

	String op(String id) {
		return s.name("operators", id);
	}

	double contractAmount(String id) {
		double t = 0;
		for (Map<String, String> i : s.rows("contract_items", "contract", id))
			t += Store.dec(i.get("amount"));
		return t;
	}

	// ---------------------------------------------------------------- lists 114-123

	String list(Req q, Mod m) {
		List<Map<String, String>> rows = new ArrayList<>(s.t(m.table));
		String view = q.filter("ViewID");
		if (view != null) {
			Map<String, String> v = view(m.viewKind, view);
			if (v == null)
				return Reply.error("视图不存在: " + view);
			rows.removeIf(r -> !rule(v.get("rule"), r, q, m));
		}
		rows.sort(Comparator.comparingLong((Map<String, String> r) -> Store.num(r.get("id"))).reversed());
		List<String[]> all = new ArrayList<>();
		for (Map<String, String> r : rows)
			all.add(values(m.cols, r));
		String key = q.filter("Filter");
		if (key != null)
			all.removeIf(v -> !matches(v, key));
		return table(m.cols, all, q).end();
	}

	Map<String, String> view(String kind, String code) {
		for (Map<String, String> v : s.t("views"))
			if (v.get("kind").equals(kind) && v.get("code").equals(code.trim()))
				return v;
		return null;
	}

	static String[] values(List<Col> cols, Map<String, String> r) {
		String[] v = new String[cols.size()];
		for (int i = 0; i < v.length; i++) {
			String x = cols.get(i).val.apply(r);
			v[i] = x == null ? "" : x;
		}
		return v;
	}

	/** Keyword search: any shown value containing the keyword, ignoring case. */
	static boolean matches(String[] v, String key) {
		String k = key.trim().toLowerCase();
		for (String x : v)
			if (x.toLowerCase().contains(k))
				return true;
		return false;
	}

	/** Columns with footer totals over all rows, and the page of rows asked for by RecordNo. */
	static Reply table(List<Col> cols, List<String[]> all, Req q) {
		return table(new Reply(), cols, all, q);
	}

	static Reply table(Reply out, List<Col> cols, List<String[]> all, Req q) {
		List<String[]> cs = new ArrayList<>();
		for (int i = 0; i < cols.size(); i++) {
			Col c = cols.get(i);
			String foot = "";
			if (c.sum) {
				double t = 0;
				boolean whole = true;
				for (String[] r : all) {
					t += Store.dec(r[i]);
					whole &= r[i].indexOf('.') < 0;
				}
				foot = whole ? String.valueOf(Math.round(t)) : Store.money(t);
			}
			cs.add(new String[] { c.type, "Field" + i, c.cap, String.valueOf(c.width), String.valueOf(c.align), foot });
		}
		return out.columns(cs).data(q.page(all));
	}

	/**
	 * A view rule: "*" for all, or conditions joined by '&', each "field=value", "field!=value",
	 * "field>=value" or "field<=value". $user is the asking user, $today today, $month the first day
	 * of this month, "@-30" a date relative to today. Field "done" is 1 for a record whose status or
	 * stage is final.
	 */
	boolean rule(String rule, Map<String, String> r, Req q, Mod m) {
		if (rule == null || rule.trim().equals("*"))
			return true;
		for (String c : rule.split("&")) {
			String[] ops = { "!=", ">=", "<=", "=" };
			for (String o : ops) {
				int at = c.indexOf(o);
				if (at < 0)
					continue;
				String f = c.substring(0, at).trim();
				String want = c.substring(at + o.length()).trim();
				if (want.equals("$user"))
					want = q.userId;
				else if (want.equals("$today"))
					want = s.today.toString();
				else if (want.equals("$month"))
					want = s.today.withDayOfMonth(1).toString();
				else if (want.startsWith("@"))
					want = s.value(want);
				String have = field(m, r, f);
				int cmp = compare(have, want);
				boolean ok = o.equals("=") ? cmp == 0 : o.equals("!=") ? cmp != 0 : o.equals(">=") ? cmp >= 0 : cmp <= 0;
				if (!ok)
					return false;
				break;
			}
		}
		return true;
	}

	String field(Mod m, Map<String, String> r, String f) {
		if (m != null && f.equals("done")) {
			String kind = m.table.equals("tasks") ? "6" : m.table.equals("prospects") ? "7" : "4";
			String id = m.table.equals("opportunities") ? r.get("stage") : r.get("status");
			return s.roleFinal(kind, id) ? "1" : "0";
		}
		if (m != null && f.equals("amount") && m.table.equals("contracts"))
			return String.valueOf(contractAmount(r.get("id")));
		String v = r.get(f);
		return v == null ? "" : v;
	}

	/** Compares as numbers when both are numbers, as dates on the date part, else as text. */
	static int compare(String a, String b) {
		a = Req.nz(a);
		b = Req.nz(b);
		try {
			return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		} catch (RuntimeException e) {
			// not numbers
		}
		if (Store.date(a) != null && Store.date(b) != null)
			return Store.date(a).compareTo(Store.date(b));
		return a.compareTo(b);
	}

	// ---------------------------------------------------------------- one record 501-510

	String browse(Req q, Mod m) {
		String id = q.locateId();
		Map<String, String> r = s.get(m.table, id);
		if (r == null)
			return Reply.error(m.title + "不存在或已被删除");
		String o = r.get("owner");
		Reply out = new Reply();
		List<String[]> det = new ArrayList<>();
		switch (m.table) {
		case "schedules":
			out.tag("MasterData", id, o, op(o), r.get("code"), r.get("subject"), r.get("start"), r.get("end"), r.get("phone"), r.get("email"));
			for (Map<String, String> i : s.rows("invitees", "schedule", id))
				det.add(new String[] { i.get("referType"), i.get("referId"), inviteeName(i.get("referType"), i.get("referId")),
						s.roleName("13", i.get("referType")), i.get("phone") });
			break;
		case "tasks":
			out.tag("MasterData", id, o, op(o), r.get("code"), r.get("subject"), r.get("due"), r.get("status"),
					s.roleName("6", r.get("status")), r.get("grade"), s.roleName("23", r.get("grade")));
			break;
		case "prospects":
			out.tag("MasterData", id, o, op(o), r.get("traceStart"), r.get("traceEnd"), r.get("code"), r.get("name"), r.get("company"),
					r.get("duty"), r.get("phone"), r.get("email"), r.get("url"), r.get("status"), s.roleName("7", r.get("status")));
			break;
		case "clients":
			out.tag("MasterData", id, o, op(o), r.get("code"), r.get("name"), r.get("traceStart"), r.get("traceEnd"), r.get("parent"),
					s.name("clients", r.get("parent")), r.get("phone"));
			break;
		case "contacts":
			out.tag("MasterData", id, o, op(o), r.get("code"), r.get("name"), r.get("client"), s.name("clients", r.get("client")),
					r.get("superior"), s.name("contacts", r.get("superior")), r.get("duty"), r.get("supervisor"), r.get("phone"));
			break;
		case "records":
			out.tag("MasterData", id, o, op(o), r.get("code"), r.get("subject"), r.get("start"), r.get("end"), r.get("client"),
					s.name("clients", r.get("client")), r.get("contact"), s.name("contacts", r.get("contact")));
			break;
		case "opportunities":
			out.tag("MasterData", id, o, op(o), r.get("code"), r.get("subject"), r.get("client"), s.name("clients", r.get("client")),
					r.get("endDate"), r.get("kind"), s.roleName("3", r.get("kind")), r.get("stage"), s.roleName("4", r.get("stage")),
					r.get("possibility"), r.get("amount"));
			for (Map<String, String> i : items(m, id)) {
				Map<String, String> g = s.get("goods", i.get("goods"));
				det.add(new String[] { i.get("itemNo"), i.get("goods"), g == null ? "" : g.get("name"), g == null ? "" : g.get("spec"),
						g == null ? "" : g.get("unit"), i.get("qty"), i.get("price"), i.get("amount") });
			}
			break;
		case "contracts":
			out.tag("MasterData", id, o, op(o), r.get("code"), r.get("subject"), r.get("client"), s.name("clients", r.get("client")),
					r.get("status"), r.get("start"), r.get("end"));
			for (Map<String, String> i : items(m, id)) {
				Map<String, String> g = s.get("goods", i.get("goods"));
				det.add(new String[] { i.get("itemNo"), i.get("goods"), g == null ? "" : g.get("name"), g == null ? "" : g.get("spec"),
						g == null ? "" : g.get("unit"), i.get("qty"), i.get("origPrice"), i.get("disc"), i.get("price"), i.get("amount") });
			}
			break;
		case "receipts":
			out.tag("MasterData", id, o, op(o), r.get("code"), r.get("subject"), r.get("client"), s.name("clients", r.get("client")),
					r.get("date"), r.get("amount"), r.get("payType"), s.name("paytypes", r.get("payType")), r.get("account"),
					s.name("accounts", r.get("account")), r.get("noteNo"));
			break;
		default: // feeapps
			out.tag("MasterData", id, o, r.get("code"), r.get("subject"), r.get("billDate"), r.get("dept"), s.name("departments", r.get("dept")),
					r.get("emp"), op(r.get("emp")), r.get("amount"), r.get("referAmt"), r.get("needDate"));
			for (Map<String, String> i : items(m, id))
				det.add(new String[] { i.get("itemNo"), i.get("item"), s.name("items", i.get("item")), i.get("amount") });
		}
		if (m.detail != null)
			out.data(det);
		return out.end();
	}

	/** Detail rows in ascending item number (the edit screens take the last one as the highest). */
	List<Map<String, String>> items(Mod m, String id) {
		List<Map<String, String>> l = s.rows(m.detail, m.parentKey, id);
		l.sort(Comparator.comparingLong(i -> Store.num(i.get("itemNo"))));
		return l;
	}

	static final Map<String, String> CAPTIONS = Map.ofEntries(Map.entry("owner", "所有人"), Map.entry("status", "状态"),
			Map.entry("grade", "优先级"), Map.entry("parent", "母公司"), Map.entry("superior", "上级联系人"), Map.entry("client", "客户"),
			Map.entry("contact", "联系人"), Map.entry("kind", "机会类型"), Map.entry("stage", "阶段"), Map.entry("account", "账户"),
			Map.entry("payType", "收款方式"), Map.entry("dept", "部门"), Map.entry("emp", "申请人"));

	static final String[] INVITEE_TABLES = { "operators", "prospects", "contacts", "clients" };

	String inviteeName(String type, String id) {
		int t = (int) Store.num(type);
		return t >= 0 && t < INVITEE_TABLES.length ? s.name(INVITEE_TABLES[t], id) : "";
	}

	// ---------------------------------------------------------------- save 301-310

	String save(Req q, Mod m) {
		XmlNode md = q.master();
		if (md == null)
			return Reply.error("缺少单据数据");
		String id = md.attr("ID");
		boolean insert = id == null || id.trim().isEmpty() || id.trim().equals("0");
		Map<String, String> r = insert ? null : s.get(m.table, id.trim());
		if (!insert && r == null)
			return Reply.error(m.title + "不存在或已被删除");
		Map<String, String> nv = new LinkedHashMap<>();
		for (Map.Entry<String, String> a : m.attrs.entrySet()) {
			String v = md.attr(a.getKey());
			if (v != null)
				nv.put(a.getValue(), v.trim());
		}
		String req = nv.containsKey(m.required) ? nv.get(m.required) : insert ? "" : r.get(m.required);
		if (req == null || req.isEmpty())
			return Reply.error(m.title + (m.required.equals("name") ? "名称" : "主题") + "不能为空");
		for (Map.Entry<String, String> f : m.refs.entrySet()) {
			String v = nv.get(f.getKey());
			if (v == null || v.isEmpty())
				continue;
			String t = f.getValue();
			boolean ok = t.startsWith("role:") ? s.role(t.substring(5), v) != null : s.get(t, v) != null;
			if (!ok)
				return Reply.error(CAPTIONS.getOrDefault(f.getKey(), f.getKey()) + "不存在: " + v);
		}
		if (m.table.equals("clients") && !insert && id.trim().equals(nv.get("parent")))
			return Reply.error("母公司不能是客户自己");
		String startF = m.table.equals("prospects") || m.table.equals("clients") ? "traceStart" : "start";
		String endF = m.table.equals("prospects") || m.table.equals("clients") ? "traceEnd" : "end";
		String st = nv.containsKey(startF) ? nv.get(startF) : r == null ? null : r.get(startF);
		String en = nv.containsKey(endF) ? nv.get(endF) : r == null ? null : r.get(endF);
		if (Store.date(st) != null && Store.date(en) != null && compare(st, en) > 0)
			return Reply.error("开始日期不能晚于结束日期");
		String err = checkDetails(q, m);
		if (err != null)
			return Reply.error(err);
		if (insert) {
			r = new LinkedHashMap<>();
			for (String f : s.heads.getOrDefault(m.table, new String[0]))
				r.put(f, f.equals("closed") || f.startsWith("is") ? "0" : "");
			for (Map.Entry<String, String> a : m.attrs.entrySet())
				r.put(a.getValue(), "");
			if (m.table.equals("clients"))
				r.put("isSale", "1");
			id = s.nextId(m.table);
			r.put("id", id);
			r.put("code", m.prefix + "-" + id);
			s.t(m.table).add(r);
		}
		id = r.get("id");
		r.putAll(nv);
		if (m.detail != null)
			saveDetails(q, m, id);
		return new Reply().end();
	}

	private String checkDetails(Req q, Mod m) {
		if (m.detail == null)
			return null;
		for (XmlNode c : q.detailRows()) {
			if (m.table.equals("schedules")) {
				String t = c.attr("ReferType");
				if (s.role("13", t) == null || Store.num(t) >= INVITEE_TABLES.length
						|| s.get(INVITEE_TABLES[(int) Store.num(t)], c.attr("ReferID")) == null)
					return "邀请人不存在: " + t + "/" + c.attr("ReferID");
			} else if (m.table.equals("feeapps")) {
				if (s.get("items", c.attr("ItemID")) == null)
					return "费用项目不存在: " + c.attr("ItemID");
			} else if (s.get("goods", c.attr("GoodsID")) == null) {
				return "产品不存在: " + c.attr("GoodsID");
			}
		}
		return null;
	}

	/** Removes the DeleteData rows, then adds the DetailData rows (an existing item number is replaced). */
	private void saveDetails(Req q, Mod m, String id) {
		List<Map<String, String>> t = s.t(m.detail);
		boolean inv = m.table.equals("schedules");
		for (XmlNode c : q.deleteRows())
			t.removeIf(d -> id.equals(d.get(m.parentKey)) && sameRow(inv, d, c));
		for (XmlNode c : q.detailRows()) {
			Map<String, String> d = new LinkedHashMap<>();
			d.put(m.parentKey, id);
			for (Map.Entry<String, String> a : m.detailAttrs.entrySet()) {
				String v = c.attr(a.getKey());
				d.put(a.getValue(), v == null ? "" : v.trim());
			}
			if (!inv) {
				if (Store.num(d.get("itemNo")) <= 0) {
					long max = 0;
					for (Map<String, String> o : s.rows(m.detail, m.parentKey, id))
						max = Math.max(max, Store.num(o.get("itemNo")));
					d.put("itemNo", String.valueOf(max + 1));
				}
				if (d.containsKey("qty") && d.get("amount").isEmpty())
					d.put("amount", Store.money(Store.dec(d.get("qty")) * Store.dec(d.get("price"))));
			}
			t.removeIf(o -> id.equals(o.get(m.parentKey)) && sameRow(inv, o, c));
			t.add(d);
		}
	}

	private static boolean sameRow(boolean invitee, Map<String, String> d, XmlNode c) {
		if (invitee)
			return d.get("referType").equals(c.attr("ReferType")) && d.get("referId").equals(c.attr("ReferID"));
		return String.valueOf(Store.num(d.get("itemNo"))).equals(String.valueOf(Store.num(c.attr("ItemNo"))));
	}

	// ---------------------------------------------------------------- delete 401-410

	String delete(Req q, Mod m) {
		XmlNode md = q.master();
		String id = md != null && md.attr("ID") != null ? md.attr("ID").trim() : q.locateId();
		Map<String, String> r = s.get(m.table, id);
		if (r == null)
			return Reply.error(m.title + "不存在或已被删除");
		if (m.table.equals("clients")) {
			for (String t : new String[] { "contacts", "records", "opportunities", "contracts", "receipts" })
				if (!s.rows(t, "client", id).isEmpty())
					return Reply.error("该客户已有" + byTable(t).title + "，不能删除");
		}
		s.t(m.table).remove(r);
		if (m.detail != null)
			s.t(m.detail).removeIf(d -> id.equals(d.get(m.parentKey)));
		return new Reply().end();
	}

	Mod byTable(String table) {
		for (Mod m : byCode.values())
			if (m.table.equals(table))
				return m;
		return null;
	}
}
