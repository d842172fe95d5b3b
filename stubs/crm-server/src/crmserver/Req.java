// Stand-in for the company's CRM server, for tests and tries on this machine (not the real server).
// One request as the app's XMLUtils.buildRequestXMl writes it, with readers for its parts.
package crmserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Req {
	final XmlNode root;
	final String type, billType;
	/** Set once the asking user is known. */
	String userId = "";
	String accCode = "";

	Req(XmlNode root) {
		this.root = root;
		XmlNode t = root.child("Type");
		type = t == null || t.attr("Value") == null ? "" : t.attr("Value").trim();
		billType = t == null || t.attr("BillType") == null ? "" : t.attr("BillType").trim();
	}

	/** A Params child's Value, or null when it was not sent. */
	String p(String name) {
		XmlNode ps = root.child("Params");
		XmlNode n = ps == null ? null : ps.child(name);
		return n == null ? null : n.attr("Value");
	}

	/** The Value of the first filter with this FieldName, or null when none was sent. */
	String filter(String fieldName) {
		for (String[] f : filters())
			if (f[0].equalsIgnoreCase(fieldName))
				return f[2];
		return null;
	}

	/** FilterConfig filters as {FieldName, Condition, Value}. */
	List<String[]> filters() {
		List<String[]> out = new ArrayList<>();
		XmlNode fc = root.child("FilterConfig");
		if (fc != null)
			for (XmlNode f : fc.children("Filter"))
				out.add(new String[] { nz(f.attr("FieldName")).trim(), nz(f.attr("Condition")).trim(), nz(f.attr("Value")).trim() });
		return out;
	}

	XmlNode master() {
		return root.child("MasterData");
	}

	List<XmlNode> detailRows() {
		return rows("DetailData");
	}

	List<XmlNode> deleteRows() {
		return rows("DeleteData");
	}

	private List<XmlNode> rows(String block) {
		XmlNode d = root.child(block);
		return d == null ? Collections.emptyList() : d.kids;
	}

	String locateId() {
		XmlNode b = root.child("BillLocate");
		return b == null || b.attr("BillID") == null ? "" : b.attr("BillID").trim();
	}

	/** The BillID element carrying Step (types 4-6), else the plain one (type 7). */
	XmlNode billId() {
		XmlNode plain = null;
		for (XmlNode b : root.children("BillID")) {
			if (b.attr("Step") != null)
				return b;
			plain = b;
		}
		return plain;
	}

	/** The page asked for by RecordNo (1-based, both ends included), or every row when it is absent. */
	<T> List<T> page(List<T> all) {
		XmlNode rn = root.child("RecordNo");
		if (rn == null)
			return all;
		long from = Store.num(nz(rn.attr("FromRecordNo"))), to = Store.num(nz(rn.attr("ToRecordNo")));
		from = Math.max(from, 1);
		to = Math.min(to, all.size());
		if (from > to)
			return new ArrayList<>();
		return new ArrayList<>(all.subList((int) from - 1, (int) to));
	}

	static String nz(String v) {
		return v == null ? "" : v;
	}
}
