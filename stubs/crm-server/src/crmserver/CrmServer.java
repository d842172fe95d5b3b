// Stand-in for the company's CRM server, for tests and tries on this machine (not the real server).
// Listens on 127.0.0.1 only. Each connection carries one XML request (read up to </Root>) and gets
// one reply on one line in GBK, then the connection is closed. Data live in memory, loaded from
// the data file at each start; saves and deletes change them while the server runs.
package crmserver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CrmServer {
	/** Under the app's 20 s socket timeout. */
	static final int IDLE_MS = 10000;
	static final Charset GBK = Charset.forName("GBK");
	static final String[][] BASE = { { "205", "departments" }, { "206", "sources" }, { "207", "trades" }, { "208", "clienttypes" },
			{ "209", "areas" }, { "211", "partnertypes" }, { "212", "activitytypes" }, { "213", "calltypes" }, { "214", "goodstypes" },
			{ "217", "stores" }, { "218", "itemtypes" }, { "219", "items" }, { "221", "accounts" }, { "223", "rivals" } };

	private final ServerSocket server;
	private final Store store;
	private final Records records;
	private final Approvals approvals;
	private final Home home;
	private final Reports reports;
	/** acc|user|serial of users logged in during this run (a refresh login needs one). */
	private final Set<String> sessions = new HashSet<>();
	private volatile boolean log;
	private Thread acceptor;

	private CrmServer(ServerSocket server, Store store) {
		this.server = server;
		this.store = store;
		records = new Records(store);
		approvals = new Approvals(store);
		home = new Home(store, records, approvals);
		reports = new Reports(store, records);
	}

	/** Starts on the port (0 = a free one) with the data file found as dataFile() finds it. */
	public static CrmServer start(int port) throws IOException {
		return start(port, null);
	}

	public static CrmServer start(int port, Path dataFile) throws IOException {
		Store s;
		try (BufferedReader in = open(dataFile)) {
			s = Store.load(in, LocalDate.now());
		}
		ServerSocket ss = new ServerSocket();
		ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		CrmServer c = new CrmServer(ss, s);
		c.acceptor = new Thread(c::accept, "crm-server-" + ss.getLocalPort());
		c.acceptor.setDaemon(true);
		c.acceptor.start();
		return c;
	}

	/** The given file, else system property crmserver.data, else crm-data.txt on the class path, else stubs/crm-server/crm-data.txt. */
	private static BufferedReader open(Path dataFile) throws IOException {
		if (dataFile == null && System.getProperty("crmserver.data") != null)
			dataFile = Paths.get(System.getProperty("crmserver.data"));
		if (dataFile == null) {
			InputStream r = CrmServer.class.getResourceAsStream("/crm-data.txt");
			if (r != null)
				return new BufferedReader(new InputStreamReader(r, StandardCharsets.UTF_8));
			for (String p : new String[] { "stubs/crm-server/crm-data.txt", "crm-data.txt" })
				if (Files.exists(Paths.get(p)))
					dataFile = Paths.get(p);
		}
		if (dataFile == null)
			throw new IOException("crm-data.txt not found");
		return Files.newBufferedReader(dataFile, StandardCharsets.UTF_8);
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/** java crmserver.CrmServer port [dataFile] */
	public static void main(String[] args) throws IOException, InterruptedException {
		if (args.length < 1) {
			System.err.println("usage: java -cp <classes> crmserver.CrmServer port [dataFile]");
			System.exit(2);
		}
		CrmServer c = start(Integer.parseInt(args[0]), args.length > 1 ? Paths.get(args[1]) : null);
		c.log = true;
		System.out.println("CRM stand-in listening on 127.0.0.1:" + c.getPort());
		c.acceptor.join();
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket so = server.accept();
				Thread t = new Thread(() -> serve(so), "crm-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (server.isClosed())
					return;
			}
		}
	}

	private void serve(Socket so) {
		try (Socket s = so) {
			s.setSoTimeout(IDLE_MS);
			InputStream in = s.getInputStream();
			ByteArrayOutputStream got = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			String text = "";
			String reply = null;
			try {
				int n;
				while (!text.contains("</Root>") && (n = in.read(buf)) > 0) {
					got.write(buf, 0, n);
					text = new String(got.toByteArray(), StandardCharsets.UTF_8);
				}
			} catch (SocketTimeoutException e) {
				reply = Reply.error("请求不完整或超时");
			}
			if (reply == null)
				reply = text.contains("</Root>") ? handle(text) : Reply.error("请求不完整");
			if (log)
				System.out.println(">> " + text + "\n<< " + reply);
			OutputStream out = s.getOutputStream();
			out.write(gbk(reply + "\n"));
			out.flush();
			s.shutdownOutput();
		} catch (IOException e) {
			// the client went away
		}
	}

	/** GBK bytes; a character GBK lacks is written as a character reference. */
	static byte[] gbk(String s) {
		CharsetEncoder enc = GBK.newEncoder();
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (enc.canEncode(c))
				b.append(c);
			else if (Character.isHighSurrogate(c) && i + 1 < s.length())
				b.append("&#").append(Character.toCodePoint(c, s.charAt(++i))).append(';');
			else
				b.append("&#").append((int) c).append(';');
		}
		return b.toString().getBytes(GBK);
	}

	/** Answers one request text. */
	String handle(String text) {
		XmlNode root = XmlNode.parse(text).child("Root");
		if (root == null || root.child("Type") == null)
			return Reply.error("请求格式不正确");
		Req q = new Req(root);
		synchronized (store) {
			if (q.type.equals("1"))
				return login(q);
			String err = authenticate(q);
			if (err != null)
				return Reply.error(err);
			int t;
			try {
				t = Integer.parseInt(q.type);
			} catch (NumberFormatException e) {
				return Reply.error("不支持的请求类型: " + q.type);
			}
			Records.Mod m = records.byCode.get(t);
			if (t >= 114 && t <= 123)
				return records.list(q, m);
			if (t >= 501 && t <= 510)
				return records.browse(q, m);
			if (t >= 301 && t <= 310)
				return records.save(q, m);
			if (t >= 401 && t <= 410)
				return records.delete(q, m);
			if (t >= 101 && t <= 113)
				return home.list(q, t);
			if (t == 129)
				return home.today(q);
			if (t >= 201 && t <= 224 && t != 216)
				return base(q, t);
			if ((t >= 124 && t <= 128) || t == 136)
				return reports.run(q, t);
			switch (t) {
			case 2: return approvals.list(q, records);
			case 3: return approvals.open(q);
			case 4: case 5: case 6: return approvals.act(q, t);
			case 7: return approvals.state(q);
			case 130: return approvals.detail(q);
			default: return Reply.error("不支持的请求类型: " + q.type);
			}
		}
	}

	private Map<String, String> accSet(String code) {
		for (Map<String, String> a : store.t("accsets"))
			if (a.get("code").equalsIgnoreCase(code == null ? "" : code.trim()))
				return a;
		return null;
	}

	/** Every request but the login names its user (UserID) and repeats the login password. */
	private String authenticate(Req q) {
		Map<String, String> u = store.get("operators", Req.nz(q.p("UserID")).trim());
		Map<String, String> acc = accSet(q.p("AccCode"));
		if (acc == null)
			return "账套不存在: " + Req.nz(q.p("AccCode"));
		if (u == null || !u.get("acc").equals(acc.get("code")) || !u.get("password").equals(q.p("Password")))
			return "用户未登录或密码已更改，请重新登录";
		if ("1".equals(u.get("closed")))
			return "该用户已停用";
		q.userId = u.get("id");
		q.accCode = acc.get("code");
		return null;
	}

	private String login(Req q) {
		Map<String, String> acc = accSet(q.p("AccCode"));
		if (acc == null)
			return Reply.error("账套不存在: " + Req.nz(q.p("AccCode")));
		String name = Req.nz(q.p("UserName")).trim();
		Map<String, String> u = null;
		for (Map<String, String> o : store.t("operators"))
			if (o.get("acc").equals(acc.get("code")) && (o.get("name").equals(name) || o.get("code").equalsIgnoreCase(name)))
				u = o;
		String session = acc.get("code") + "|" + (u == null ? "" : u.get("id")) + "|" + Req.nz(q.p("SerialNo"));
		if (u == null)
			return Reply.error("用户名或密码错误");
		if ("1".equals(u.get("closed")))
			return Reply.error("该用户已停用");
		if ("True".equalsIgnoreCase(q.p("IsRefresh"))) {
			// A refresh carries the app's saved, encrypted password: it is taken only from a
			// device whose user logged in during this run.
			if (!sessions.contains(session))
				return Reply.error("登录已失效，请重新登录");
		} else if (!u.get("password").equals(q.p("Password"))) {
			return Reply.error("用户名或密码错误");
		}
		sessions.add(session);
		q.userId = u.get("id");
		q.accCode = acc.get("code");
		// TrialEdition: this stand-in always reports a trial edition.
		Reply out = new Reply().tag("Params", store.param("ProductName"), u.get("id"), store.param("ShopID"), store.param("ShopName"),
				store.param("ProductCode"), store.param("ProductSerialNo"), store.param("ProductVersion"), "True");
		out.open("FilterConfig");
		for (Map.Entry<String, List<String[]>> f : Reports.forms().entrySet()) {
			out.open("Filter", f.getKey());
			for (String[] ft : f.getValue())
				out.tag("FilterType", ft);
			out.close("Filter");
		}
		out.close("FilterConfig").open("BillTypes");
		for (Map<String, String> b : store.t("billtypes"))
			out.tag("Bill", b.get("code"), b.get("name"), b.get("module"));
		out.close("BillTypes");
		return out.data(home.summary(q)).end();
	}

	/** 201-224: the base lists the app keeps in its local tables, fields in UpdateInfo's order. */
	private String base(Req q, int t) {
		List<String[]> rows = new ArrayList<>();
		switch (t) {
		case 201:
			for (Map<String, String> o : store.t("operators"))
				if (o.get("acc").equals(q.accCode))
					rows.add(row(o, "id", "code", "name", "closed", "dept", "phone", "email"));
			break;
		case 202:
			for (Map<String, String> r : store.t("prospects"))
				rows.add(new String[] { r.get("id"), r.get("code"), r.get("name"), "0", r.get("phone"), r.get("email") });
			break;
		case 203:
			for (Map<String, String> r : store.t("clients"))
				rows.add(new String[] { r.get("id"), r.get("code"), r.get("name"), flag(r.get("closed")), r.get("phone"), flag(r.get("isPur")),
						flag(r.get("isSale")), flag(r.get("isOther")) });
			break;
		case 204:
			for (Map<String, String> r : store.t("contacts"))
				rows.add(new String[] { r.get("id"), r.get("code"), r.get("name"), flag(r.get("closed")), r.get("client"), r.get("phone"), r.get("email") });
			break;
		case 210:
			for (Map<String, String> r : store.t("roles"))
				rows.add(row(r, "kind", "id", "code", "name", "closed"));
			break;
		case 215:
			for (Map<String, String> r : store.t("goods"))
				rows.add(row(r, "id", "code", "name", "spec", "unit", "closed"));
			break;
		case 220:
			for (Map<String, String> r : store.t("paytypes"))
				rows.add(row(r, "id", "code", "name", "closed", "account"));
			break;
		case 222:
			for (Map<String, String> r : store.t("views"))
				rows.add(row(r, "kind", "code", "name"));
			break;
		case 224:
			for (Map<String, String> r : store.t("calldefs"))
				rows.add(row(r, "id", "code", "name", "closed", "phone", "email"));
			break;
		default:
			for (String[] b : BASE)
				if (b[0].equals(String.valueOf(t)))
					for (Map<String, String> r : store.t(b[1]))
						rows.add(row(r, "id", "code", "name", "closed"));
		}
		return new Reply().data(rows).end();
	}

	private static String[] row(Map<String, String> r, String... fields) {
		String[] v = new String[fields.length];
		for (int i = 0; i < v.length; i++)
			v[i] = Req.nz(r.get(fields[i]));
		return v;
	}

	private static String flag(String v) {
		return "1".equals(v == null ? "" : v.trim()) ? "1" : "0";
	}
}
