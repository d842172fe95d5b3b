// Stand-in for the company's CRM server, for tests and tries on this machine (not the real server).
// Writes one reply document on a single line. The app reads attributes by position, so every
// positional element gets attributes named F0, F1, ... in the order given.
package crmserver;

import java.util.List;

final class Reply {
	private final StringBuilder b = new StringBuilder(4096).append("<Root>");

	static String error(String msg) {
		return new Reply().tag("ErrorMSG", msg).end();
	}

	/** An element whose attributes are read by position, closed at once. */
	Reply tag(String name, String... values) {
		open(name, values);
		b.setLength(b.length() - 1);
		b.append("/>");
		return this;
	}

	Reply open(String name, String... values) {
		b.append('<').append(name);
		for (int i = 0; i < values.length; i++)
			b.append(" F").append(i).append("=\"").append(esc(values[i])).append('"');
		b.append('>');
		return this;
	}

	Reply close(String name) {
		b.append("</").append(name).append('>');
		return this;
	}

	/** Columns: each column is FieldType, FieldName, caption, Width, Align, Footer. */
	Reply columns(List<String[]> cols) {
		open("Columns");
		for (String[] c : cols)
			tag("Column", c);
		return close("Columns");
	}

	Reply data(List<String[]> rows) {
		open("Data");
		for (String[] r : rows)
			tag("Record", r);
		return close("Data");
	}

	String end() {
		return b.append("</Root>").toString();
	}

	static String esc(String v) {
		if (v == null)
			return "";
		StringBuilder o = new StringBuilder(v.length() + 8);
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			switch (c) {
			case '&': o.append("&amp;"); break;
			case '<': o.append("&lt;"); break;
			case '>': o.append("&gt;"); break;
			case '"': o.append("&quot;"); break;
			case '\n': case '\r': case '\t': o.append("&#").append((int) c).append(';'); break;
			default:
				if (c >= 0x20)
					o.append(c);
			}
		}
		return o.toString();
	}
}
