// Stand-in for the company's CRM server, for tests and tries on this machine (not the real server).
// The in-memory store: named tables of rows (field name -> value), loaded from the data file.
package crmserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
	final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
	/** The field names of each table, as its header row gives them. */
	final Map<String, String[]> heads = new LinkedHashMap<>();
	final LocalDate today;

	Store(LocalDate today) {
		this.today = today;
	}

	/**
	 * Data file: "[table]" starts a section, its first row names the fields, each next row is one
	 * record, fields split on '|'. Lines starting with '#' and blank lines are skipped. A value
	 * "@+2", "@-5", "@0", "@-30y+2d" or "@+1 09:30" is a date relative to today (d days, m months,
	 * y years), written yyyy-MM-dd with the time kept.
	 */
	static Store load(BufferedReader in, LocalDate today) throws IOException {
		Store s = new Store(today);
		String table = null;
		String[] head = null;
		String line;
		while ((line = in.readLine()) != null) {
			String l = line.trim();
			if (l.isEmpty() || l.startsWith("#"))
				continue;
			if (l.startsWith("[") && l.endsWith("]")) {
				table = l.substring(1, l.length() - 1).trim();
				head = null;
				s.t(table);
				continue;
			}
			if (table == null)
				continue;
			String[] v = l.split("\\|", -1);
			if (head == null) {
				head = v;
				for (int i = 0; i < head.length; i++)
					head[i] = head[i].trim();
				s.heads.put(table, head);
				continue;
			}
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < head.length; i++)
				row.put(head[i], i < v.length ? s.value(v[i].trim()) : "");
			s.t(table).add(row);
		}
		return s;
	}

	private static final Pattern REL = Pattern.compile("@((?:[+-]?\\d+[dmy]?)*)(\\s+\\S.*)?");
	private static final Pattern STEP = Pattern.compile("([+-]?\\d+)([dmy]?)");

	String value(String v) {
		Matcher m = REL.matcher(v);
		if (!m.matches())
			return v;
		LocalDate d = today;
		Matcher st = STEP.matcher(m.group(1));
		while (st.find()) {
			long n = Long.parseLong(st.group(1).replace("+", ""));
			String u = st.group(2);
			d = u.equals("y") ? d.plusYears(n) : u.equals("m") ? d.plusMonths(n) : d.plusDays(n);
		}
		return d + (m.group(2) == null ? "" : " " + m.group(2).trim());
	}

	List<Map<String, String>> t(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	Map<String, String> get(String table, String id) {
		if (id == null || id.isEmpty())
			return null;
		for (Map<String, String> r : t(table))
			if (id.equals(r.get("id")))
				return r;
		return null;
	}

	/** The "name" field of the row with this id, or "" when there is none. */
	String name(String table, String id) {
		Map<String, String> r = get(table, id);
		return r == null ? "" : r.getOrDefault("name", "");
	}

	List<Map<String, String>> rows(String table, String key, String value) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : t(table))
			if (value != null && value.equals(r.get(key)))
				out.add(r);
		return out;
	}

	Map<String, String> role(String kind, String id) {
		for (Map<String, String> r : t("roles"))
			if (r.get("kind").equals(kind) && r.get("id").equals(id))
				return r;
		return null;
	}

	String roleName(String kind, String id) {
		Map<String, String> r = role(kind, id);
		return r == null ? "" : r.get("name");
	}

	/** A role marked final (a task done, a prospect converted, an opportunity won or lost). */
	boolean roleFinal(String kind, String id) {
		Map<String, String> r = role(kind, id);
		return r != null && "1".equals(r.get("final"));
	}

	String nextId(String table) {
		long max = 0;
		for (Map<String, String> r : t(table))
			max = Math.max(max, num(r.get("id")));
		return String.valueOf(max + 1);
	}

	String param(String key) {
		for (Map<String, String> r : t("product"))
			if (key.equals(r.get("key")))
				return r.get("value");
		return "";
	}

	static long num(String v) {
		try {
			return Long.parseLong(v.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static double dec(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Money and quantities as shown: "1200.00". */
	static String money(double d) {
		return String.format(java.util.Locale.ROOT, "%.2f", d);
	}

	/** The date part of "yyyy-MM-dd" or "yyyy-MM-dd HH:mm", or null if it is not a date. */
	static LocalDate date(String v) {
		if (v == null || v.length() < 10)
			return null;
		try {
			return LocalDate.parse(v.substring(0, 10));
		} catch (RuntimeException e) {
			return null;
		}
	}
}
