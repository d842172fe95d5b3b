// Stand-in for the company's CRM server, for tests and tries on this machine (not the real server).
// One element of a request document, read by a small hand scanner: tags and attributes only, text is ignored.
package crmserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class XmlNode {
	final String name;
	final Map<String, String> attrs = new LinkedHashMap<>();
	final List<XmlNode> kids = new ArrayList<>();

	XmlNode(String name) {
		this.name = name;
	}

	String attr(String key) {
		return attrs.get(key);
	}

	XmlNode child(String n) {
		for (XmlNode k : kids)
			if (k.name.equalsIgnoreCase(n))
				return k;
		return null;
	}

	List<XmlNode> children(String n) {
		List<XmlNode> out = new ArrayList<>();
		for (XmlNode k : kids)
			if (k.name.equalsIgnoreCase(n))
				out.add(k);
		return out;
	}

	/** Parses the text into a tree under a synthetic document node; unclosed tags are closed at the end. */
	static XmlNode parse(String s) {
		XmlNode doc = new XmlNode("#doc");
		List<XmlNode> stack = new ArrayList<>();
		stack.add(doc);
		int i = 0, n = s.length();
		while (i < n) {
			int lt = s.indexOf('<', i);
			if (lt < 0)
				break;
			if (s.startsWith("<?", lt) || s.startsWith("<!", lt)) {
				int end = s.startsWith("<!--", lt) ? s.indexOf("-->", lt) : s.indexOf('>', lt);
				if (end < 0)
					break;
				i = end + 1;
				continue;
			}
			if (s.startsWith("</", lt)) {
				int gt = s.indexOf('>', lt);
				if (gt < 0)
					break;
				String nm = s.substring(lt + 2, gt).trim();
				for (int k = stack.size() - 1; k > 0; k--) {
					if (stack.get(k).name.equals(nm)) {
						while (stack.size() > k)
							stack.remove(stack.size() - 1);
						break;
					}
				}
				i = gt + 1;
				continue;
			}
			int p = lt + 1;
			int st = p;
			while (p < n && !Character.isWhitespace(s.charAt(p)) && s.charAt(p) != '>' && s.charAt(p) != '/')
				p++;
			XmlNode node = new XmlNode(s.substring(st, p));
			boolean selfClose = false;
			boolean complete = false;
			while (p < n) {
				char c = s.charAt(p);
				if (Character.isWhitespace(c)) {
					p++;
				} else if (c == '/') {
					selfClose = true;
					p++;
				} else if (c == '>') {
					complete = true;
					p++;
					break;
				} else {
					int ks = p;
					while (p < n && s.charAt(p) != '=' && s.charAt(p) != '>' && !Character.isWhitespace(s.charAt(p)))
						p++;
					String key = s.substring(ks, p);
					while (p < n && Character.isWhitespace(s.charAt(p)))
						p++;
					if (p >= n || s.charAt(p) != '=') {
						node.attrs.put(key, "");
						continue;
					}
					p++;
					while (p < n && Character.isWhitespace(s.charAt(p)))
						p++;
					if (p >= n)
						break;
					char q = s.charAt(p);
					if (q != '"' && q != '\'')
						break;
					int ve = s.indexOf(q, p + 1);
					if (ve < 0) {
						p = n;
						break;
					}
					node.attrs.put(key, decode(s.substring(p + 1, ve)));
					p = ve + 1;
				}
			}
			if (!complete) // a request cut off inside a tag: drop the partial element
				break;
			stack.get(stack.size() - 1).kids.add(node);
			if (!selfClose)
				stack.add(node);
			i = p;
		}
		return doc;
	}

	static String decode(String v) {
		if (v.indexOf('&') < 0)
			return v;
		StringBuilder b = new StringBuilder(v.length());
		int i = 0;
		while (i < v.length()) {
			char c = v.charAt(i);
			int semi = c == '&' ? v.indexOf(';', i) : -1;
			if (semi < 0) {
				b.append(c);
				i++;
				continue;
			}
			String ent = v.substring(i + 1, semi);
			try {
				if (ent.startsWith("#x") || ent.startsWith("#X"))
					b.appendCodePoint(Integer.parseInt(ent.substring(2), 16));
				else if (ent.startsWith("#"))
					b.appendCodePoint(Integer.parseInt(ent.substring(1)));
				else if (ent.equals("lt"))
					b.append('<');
				else if (ent.equals("gt"))
					b.append('>');
				else if (ent.equals("amp"))
					b.append('&');
				else if (ent.equals("quot"))
					b.append('"');
				else if (ent.equals("apos"))
					b.append('\'');
				else
					b.append('&').append(ent).append(';');
			} catch (NumberFormatException e) {
				b.append('&').append(ent).append(';');
			}
			i = semi + 1;
		}
		return b.toString();
	}
}
