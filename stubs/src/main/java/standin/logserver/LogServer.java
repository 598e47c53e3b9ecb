package standin.logserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.StandardOpenOption;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.common.ServerStreamConnection;
import org.apache.xmlrpc.common.XmlRpcHttpRequestConfigImpl;
import org.apache.xmlrpc.server.XmlRpcServerConfigImpl;
import org.apache.xmlrpc.server.XmlRpcStreamServer;

import standin.device.DeviceStandIn;

/**
 * Stand-in for the Log Server, the outside host of the Log Viewer (not the product's server).
 * It serves the XML-RPC calls of com.oblato.logviewer.api (logging.* and auth.get_role_policies)
 * over HTTPS at /wgrpc1-auth, with a TLS key made by keytool at start, and answers each call from
 * the records of a text file given at start, held in an in-memory SQLite database.
 *
 * Start: LogServer FILE [-port 4121] [-user U -pw P]; without -user every login is accepted.
 * FILE holds one device or log record a line, tab-separated: the kind ("device", or a log type
 * tr, al, ev, db, pe, srv) and then column=value fields, e.g. "tr sn=X update_time=2024-05-01
 * 10:00:00 disp=1 src_ip=10.0.0.2 msg=Allowed". Log records name their device by sn; sid is
 * numbered in file order unless given. Sample: stubs/data/logserver-records.tsv.
 * It also keeps the settings that Server Admin's Log Server pane reads and writes (logging.conf_*, the
 * database settings, agent.log_locations_*, the external management server auth.*): each get answers what
 * the last set gave. Its TLS key names localhost and 127.0.0.1; see sharedKeyStore() for the trust store.
 */
public class LogServer {

	static final List<String> INT_COLS = Arrays.asList("sid", "tag_id", "disp", "direction", "pri", "src_port",
			"dst_port", "src_port_nat", "dst_port_nat", "rc", "pckt_len", "ttl", "conn_id", "req_id", "mc");
	static final List<String> LOG_COLS = Arrays.asList("sid", "tag_id", "disp", "direction", "pri", "src_port",
			"dst_port", "src_port_nat", "dst_port_nat", "rc", "pckt_len", "ttl", "conn_id", "req_id", "mc",
			"sn", "log_type", "update_time", "cluster", "policy", "protocol", "src_ip", "dst_ip", "src_ip_nat",
			"dst_ip_nat", "src_intf", "dst_intf", "pr_info", "proxy_act", "alarm_name", "alarm_id", "alarm_type",
			"info_1", "info_2", "info_3", "info_4", "info_5", "info_6", "msg", "msg_id", "proc_id", "device",
			"in_octets", "out_octets", "unix_time", "app", "add_info", "detail_info", "xml_log");
	static final List<String> DEVICE_COLS = Arrays.asList("sn", "ip_address", "appliance_name", "type", "type_name",
			"timezone", "version", "active", "when_join", "update_time", "earliest_time", "latest_time", "cluster");
	/** Log types served by each call family; raw serves them all. */
	static final Map<String, String> KIND_TYPES = Map.of("traffic", "'tr','al'", "status", "'ev','db','pe'",
			"srv", "'srv'", "raw", "'tr','al','ev','db','pe','srv'");

	private final Connection db;
	private final String user;
	private String password;
	/**
	 * the wgauth store that logins are checked against and auth.set_password changes, with -wgauth FILE (wgauthLogin);
	 * a session that a server of the store opened is taken too (wgauthSession)
	 */
	public File wgauth;
	private HttpsServer server;
	/** settings by call name without get_/set_: defaults, then what each set gave */
	final Map<String, Map<String, Object>> settings = defaultSettings(Map.of("logging.conf_conf", new HashMap<>(Map.ofEntries(
			Map.entry("warning_limit", 90), Map.entry("days_retain_log", 30), Map.entry("maximum_storage", 10),
			Map.entry("delete_log_by_age", 30), Map.entry("run_delete_day", 0), Map.entry("run_backup_day", 1),
			Map.entry("notify_admin_flag", 0), Map.entry("notify_on_failure_flag", 0), Map.entry("backup_flag", 0),
			Map.entry("appliance_notify_flag", 0), Map.entry("smtp_login_flag", 0), Map.entry("log_del_flag", 1),
			Map.entry("last_delete_runtime", ""), Map.entry("run_delete_time", "02:00"), Map.entry("run_backup_time", "03:00"),
			Map.entry("backup_file_dir", ""), Map.entry("last_backup_runtime", ""))),
			"logging.conf_email", new HashMap<>(Map.of("email_host", "localhost", "password", "", "user_id", "",
					"to_address", "admin@localhost", "email_address", "logserver@localhost", "email_subject", "Log Server"))));

	public LogServer(File records, String user, String password) throws Exception {
		this.user = user;
		this.password = password;
		db = DriverManager.getConnection("jdbc:sqlite::memory:");
		try (Statement st = db.createStatement()) {
			st.executeUpdate("CREATE TABLE devices (" + columns(DEVICE_COLS, List.of("type", "active")) + ")");
			st.executeUpdate("CREATE TABLE logs (" + columns(LOG_COLS, INT_COLS) + ", text TEXT)");
		}
		load(records);
	}

	private static String columns(List<String> cols, List<String> ints) {
		StringBuilder sb = new StringBuilder();
		for (String c : cols)
			sb.append(sb.length() == 0 ? "" : ", ").append(c).append(ints.contains(c) ? " INTEGER" : " TEXT");
		return sb.toString();
	}

	private void load(File records) throws Exception {
		int sid = 0;
		for (String line : Files.readAllLines(records.toPath(), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] fields = line.split("\t");
			Map<String, String> rec = new LinkedHashMap<>();
			for (int i = 1; i < fields.length; i++) {
				int eq = fields[i].indexOf('=');
				if (eq > 0)
					rec.put(fields[i].substring(0, eq).trim(), fields[i].substring(eq + 1));
			}
			if ("device".equals(fields[0])) {
				insert("devices", DEVICE_COLS, rec);
				continue;
			}
			rec.put("log_type", fields[0]);
			rec.putIfAbsent("sid", String.valueOf(++sid));
			// the searchable text of a record: its fields as key=value, disposition and
			// direction by name (so "disp=ALLOW" or "direction=IN" match)
			StringBuilder text = new StringBuilder();
			for (Map.Entry<String, String> e : rec.entrySet()) {
				String v = e.getValue();
				if ("disp".equals(e.getKey()))
					v = v.equals("1") ? "Allow" : v.equals("2") ? "Deny" : v.equals("3") ? "Log" : v;
				if ("direction".equals(e.getKey()))
					v = v.equals("1") ? "In" : v.equals("2") ? "Out" : v;
				text.append(e.getKey()).append('=').append(v).append(' ');
			}
			rec.putIfAbsent("xml_log", text.toString().trim());
			rec.put("text", text.toString());
			List<String> cols = new ArrayList<>(LOG_COLS);
			cols.add("text");
			insert("logs", cols, rec);
		}
		// a device's first and last log times, unless the file gives them
		try (Statement st = db.createStatement()) {
			st.executeUpdate("UPDATE devices SET earliest_time = coalesce(earliest_time, "
					+ "(SELECT min(update_time) FROM logs WHERE logs.sn = devices.sn)), latest_time = coalesce("
					+ "latest_time, (SELECT max(update_time) FROM logs WHERE logs.sn = devices.sn))");
			st.executeUpdate("UPDATE logs SET cluster = (SELECT d.cluster FROM devices d WHERE d.sn = logs.sn)"
					+ " WHERE cluster IS NULL");
		}
	}

	private void insert(String table, List<String> cols, Map<String, String> rec) throws SQLException {
		String marks = String.join(",", java.util.Collections.nCopies(cols.size(), "?"));
		try (PreparedStatement ps = db.prepareStatement(
				"INSERT INTO " + table + " (" + String.join(",", cols) + ") VALUES (" + marks + ")")) {
			for (int i = 0; i < cols.size(); i++)
				ps.setString(i + 1, rec.get(cols.get(i)));
			ps.executeUpdate();
		}
	}

	/** Starts serving on 127.0.0.1:port. */
	public void start(int port) throws Exception {
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(DeviceStandIn.sslContext(sharedKeyStore())));
		XmlRpcServerConfigImpl serverConfig = new XmlRpcServerConfigImpl();
		serverConfig.setEnabledForExtensions(true);
		XmlRpcStreamServer rpc = new XmlRpcStreamServer() {};
		rpc.setConfig(serverConfig);
		rpc.setHandlerMapping(name -> request -> call(name, request.getParameterCount() == 0 ? Map.of()
				: request.getParameter(0) instanceof Map ? (Map<?, ?>) request.getParameter(0)
				: Map.of("list", request.getParameter(0))));
		server.createContext("/wgrpc1-auth", exchange -> {
			String auth = exchange.getRequestHeaders().getFirst("Authorization");
			String login = auth == null || !auth.startsWith("Basic ") ? ""
					: new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
			String[] np = login.split(":", 2);
			if (wgauth != null ? wgauthUser(wgauth, exchange, np) == null
					: user != null && !login.replaceFirst("^__admin__:", "admin:").equals(user + ":" + password)) {
				exchange.sendResponseHeaders(401, -1);
				exchange.close();
				return;
			}
			XmlRpcHttpRequestConfigImpl config = new XmlRpcHttpRequestConfigImpl();
			config.setEnabledForExtensions(true);
			config.setEncoding("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/xml");
			try {
				rpc.execute(config, new ServerStreamConnection() {
					public InputStream newInputStream() { return exchange.getRequestBody(); }
					public OutputStream newOutputStream() throws IOException {
						exchange.sendResponseHeaders(200, 0);
						return exchange.getResponseBody();
					}
					public void close() { exchange.close(); }
				});
			} catch (XmlRpcException e) {
				e.printStackTrace();
				exchange.close();
			}
		});
		server.start();
		System.out.println("Log Server stand-in listening on https://127.0.0.1:" + port + "/wgrpc1-auth");
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * The TLS key of the Log, Report and Quarantine Server stand-ins, for localhost and 127.0.0.1, made by keytool
	 * once into DIR/standin-tls.p12, its certificate in the trust store DIR/standin-trust.p12 (both PKCS12,
	 * passphrase changeit) for a client's -Djavax.net.ssl.trustStore. DIR: property standin.tls, else java.io.tmpdir.
	 * Its name is written O first, then CN: the order that the programs' certificate dialog reads.
	 */
	public static synchronized KeyStore sharedKeyStore() throws Exception {
		File dir = new File(System.getProperty("standin.tls", System.getProperty("java.io.tmpdir")));
		File keys = new File(dir, "standin-tls.p12"), trust = new File(dir, "standin-trust.p12");
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileChannel lock = FileChannel.open(new File(dir, "standin-tls.lock").toPath(), StandardOpenOption.CREATE,
				StandardOpenOption.WRITE); FileLock held = lock.lock()) {
			if (!keys.exists() || !trust.exists()) {
				keys.delete();
				Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias",
						"standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "O=stand-in, CN=localhost",
						"-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", keys.getPath(),
						"-storepass", "changeit").inheritIO().start();
				if (p.waitFor() != 0)
					throw new IOException("keytool failed");
				try (InputStream in = new FileInputStream(keys)) {
					ks.load(in, "changeit".toCharArray());
				}
				KeyStore ts = KeyStore.getInstance("PKCS12");
				ts.load(null, null);
				ts.setCertificateEntry("standin", ks.getCertificate("standin"));
				try (OutputStream out = new FileOutputStream(trust)) {
					ts.store(out, "changeit".toCharArray());
				}
				return ks;
			}
			try (InputStream in = new FileInputStream(keys)) {
				ks.load(in, "changeit".toCharArray());
			}
		}
		return ks;
	}

	/**
	 * A login checked against the servers' user store as stubs/src/main/c/wgauth_java.c keeps it (FILE, the
	 * SYSDATA_TOP/wgauth/wgauth.ini that the programs read: a section a user with its passphrase= and access= rights;
	 * the setup wizard sets __admin__ there): the rights of the user when the name and passphrase match, else -1. The
	 * file is read at each login, so a change shows at once; without it the store holds __admin__ with the passphrase
	 * readwrite, as in wgauth_java.c.
	 */
	public static int wgauthLogin(File store, String name, String passphrase) {
		try {
			String[] u = wgauthUsers(store).get(name);
			return u != null && u[0].equals(passphrase) ? Integer.parseInt(u[1].trim()) : -1;
		} catch (IOException | NumberFormatException e) {
			System.err.println("wgauth store " + store + ": " + e);
		}
		return -1;
	}

	/**
	 * A new session of the user name (as the store names him) for the servers that share the store (see wgauthLogin):
	 * kept a line "id name" in the file STORE.sessions beside it, so that the session one of them opens at a login is
	 * taken by all of them (wgauthSessionUser), as the programs' clients expect. Its id, for X-WG-Session-ID.
	 */
	public static synchronized String wgauthSession(File store, String name) throws IOException {
		String sid = String.format("%016x", new SecureRandom().nextLong());
		store.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(Path.of(store + ".sessions"), sid + " " + name + "\n", StandardOpenOption.CREATE,
				StandardOpenOption.APPEND);
		return sid;
	}

	/**
	 * The user (as the store names him) of a request to a stand-in started with -wgauth: the user of the session that
	 * the request names (X-WG-Session-ID) if a server of the store opened it, else of a good basic login up (name,
	 * passphrase), which opens a session (wgauthSession); the session goes back in the answer's X-WG-Session-ID. Null
	 * for neither.
	 */
	public static String wgauthUser(File store, HttpExchange exchange, String[] up) throws IOException {
		String sid = exchange.getRequestHeaders().getFirst("X-WG-Session-ID"), name = wgauthSessionUser(store, sid);
		if (name == null && up.length == 2 && wgauthLogin(store, up[0], up[1]) >= 0)
			sid = wgauthSession(store, name = up[0]);
		if (name != null)
			exchange.getResponseHeaders().set("X-WG-Session-ID", sid);
		return name;
	}

	/** The user name of the session sid that a server of the store opened (wgauthSession), else null. */
	public static String wgauthSessionUser(File store, String sid) throws IOException {
		Path sessions = Path.of(store + ".sessions");
		for (String line : sid == null || !Files.exists(sessions) ? List.<String>of() : Files.readAllLines(sessions))
			if (line.startsWith(sid + " "))
				return line.substring(sid.length() + 1);
		return null;
	}

	/** The users of the store (see wgauthLogin) in file order: name to {passphrase, access}. */
	static Map<String, String[]> wgauthUsers(File store) throws IOException {
		Map<String, String[]> users = new LinkedHashMap<>();
		String[] u = null;
		for (String line : store.exists() ? Files.readAllLines(store.toPath(), StandardCharsets.UTF_8)
				: List.of("[__admin__]", "passphrase=readwrite", "access=1")) {
			if (line.startsWith("[") && line.contains("]"))
				users.putIfAbsent(line.substring(1, line.indexOf(']')), u = new String[] { "", "0" });
			else if (u != null && line.startsWith("passphrase="))
				u[0] = line.substring(11);
			else if (u != null && line.startsWith("access="))
				u[1] = line.substring(7);
		}
		return users;
	}

	/**
	 * The auth.set_password, auth.add_user and auth.delete_user of a stand-in started with -wgauth: sets the passphrase
	 * of the user of the store (see wgauthLogin), adding him first with no rights (access=0) when add is set, or
	 * removes him when passphrase is null, and writes the store back as wgauth_java.c writes it, so every server sees
	 * the change at its next login. False when the store does not hold the user.
	 */
	public static synchronized boolean wgauthPut(File store, String name, String passphrase, boolean add)
			throws XmlRpcException {
		try {
			Map<String, String[]> users = wgauthUsers(store);
			if (add)
				users.putIfAbsent(name, new String[] { "", "0" });
			if (passphrase == null ? users.remove(name) == null : !users.containsKey(name))
				return false;
			if (passphrase != null)
				users.get(name)[0] = passphrase;
			StringBuilder sb = new StringBuilder();
			users.forEach((n, u) -> sb.append('[').append(n).append("]\npassphrase=").append(u[0]).append("\naccess=")
					.append(u[1]).append('\n'));
			store.getParentFile().mkdirs();
			Files.writeString(store.toPath(), sb);
			return true;
		} catch (IOException e) {
			throw new XmlRpcException("wgauth store " + store + ": " + e, e);
		}
	}

	/** The settings a server stand-in starts with: the diagnostic log locations, database and auth settings, and more. */
	public static Map<String, Map<String, Object>> defaultSettings(Map<String, Map<String, Object>> more) {
		Map<String, Map<String, Object>> m = new HashMap<>(more);
		m.put("agent.log_locations", new HashMap<>(Map.of("loglocation_list", new Object[] {
				new HashMap<>(Map.of("log_location", "LOG_WGLOG", "log_level", "None", "log_servers", new Object[0])),
				new HashMap<>(Map.of("log_location", "LOG_SYSTEM", "log_level", "Error")),
				new HashMap<>(Map.of("log_location", "LOG_FILE", "log_level", "None", "log_dir", "")) })));
		m.putIfAbsent("db_config", new HashMap<>(Map.of("remote", "0", "host", "127.0.0.1", "port", "5432", "dbname", "wgdb",
				"user", "wgadmin", "password", "", "datadir", System.getProperty("java.io.tmpdir"))));
		m.put("auth.authconfig", new HashMap<>(Map.of("mgmtserver", false, "ad", false, "ldap", false, "radius", false)));
		m.put("auth.mgmtservers", new HashMap<>(Map.of("list", new Object[] { Map.of("ip", "") })));
		return m;
	}

	/**
	 * The settings calls of Server Admin: NAME_get/get_NAME answers what NAME_set/set_NAME kept (a number sent as text
	 * stays a number), a test_ call finds the database up; null for other calls.
	 */
	public static Object setting(Map<String, Map<String, Object>> settings, String method, Map<?, ?> p) {
		String name = method.replaceAll("(get|set)_|_(get|set)$", "").replaceFirst("^\\w+\\.(db_config)$", "$1");
		// A test_db call always answers connected, query success and schema present, whatever
		// db_config holds; no connection to any database is tried here, where a real database test
		// would report whether it got through.
		if (method.matches(".*\\.test_db_(connection|config)"))
			return new HashMap<>(Map.of("connected", true, "query_success", true, "schema_present", true));
		if (method.equals("auth.list_mgmtservers"))
			return settings.get("auth.mgmtservers").get("list");
		if (!settings.containsKey(name))
			return method.equals("auth.add_trusted_ca") ? "OK" : null;
		Map<String, Object> kept = settings.get(name);
		if (method.matches(".*(get_\\w+|_get)$"))
			return new HashMap<>(kept);
		p.forEach((k, v) -> kept.put((String) k, kept.get(k) instanceof Integer && v instanceof String
				&& ((String) v).matches("-?\\d+") ? Integer.valueOf((String) v) : v));
		return "OK";
	}

	/** Answers one call; the request struct's values are read by the names logviewer/api sends. */
	synchronized Object call(String method, Map<?, ?> p) throws XmlRpcException {
		try {
			Object set = setting(settings, method, p);
			if (set != null)
				return set;
			switch (method) {
			case "agent.status_ping":
				return "OK";
			case "auth.set_password":
				if (wgauth != null && !wgauthPut(wgauth, (String) p.get("username"), (String) p.get("password"), false))
					throw new XmlRpcException(404, "No user " + p.get("username"));
				if (String.valueOf(p.get("username")).replace("__admin__", "admin").equals(user))
					password = (String) p.get("password");
				return "OK";
			case "logging.get_fb_list":
				return Map.of("list", query("SELECT * FROM devices", List.of()).toArray());
			case "logging.conf_delete_device_list":
				for (Object sn : (Object[]) p.get("sn"))
					try (PreparedStatement ps = db.prepareStatement("DELETE FROM devices WHERE sn = ?")) {
						ps.setObject(1, sn);
						ps.executeUpdate();
					}
				return "OK";
			case "logging.get_log_server_db_size":
				return Map.of("space_used", ((Number) query("SELECT coalesce(sum(length(text)), 0) AS n FROM logs", List.of())
						.get(0).get("n")).doubleValue() / (1 << 30));
			case "logging.conf_send_email":
				// No e-mail is sent: only a line naming the kept to_address is printed, and the
				// answer is always success, whatever the mail settings hold.
				System.out.println("Log Server stand-in: e-mail sent to " + settings.get("logging.conf_email").get("to_address"));
				return Map.of("done", "success");
			case "logging.conf_purge_diagnostics":
				// Nothing is purged: the answer is always status 0.
				return Map.of("status", 0);
			case "auth.get_role_policies": {
				List<Object> names = new ArrayList<>();
				for (Map<String, Object> d : query("SELECT appliance_name FROM devices", List.of()))
					names.add(d.get("appliance_name"));
				return Map.of("rolepolicies", new Object[] { Boolean.FALSE, names.toArray() });
			}
			case "logging.clean_session":
				// No per-session state is kept here, so cleaning a session does nothing and always
				// answers OK.
				return "OK";
			case "logging.get_info_list":
				return entities("1=1", List.of());
			case "logging.get_info_by_ip":
				return entities("ip_address = ?", List.of(p.get("ip")));
			case "logging.get_info_by_sn":
				return entities("sn = ?", List.of(p.get("sn")));
			case "logging.get_info_by_cluster":
				return entities("cluster = ?", List.of(p.get("cluster")));
			case "logging.get_audit_count_by_ip":
			case "logging.get_audit_count_by_sn":
			case "logging.get_srv_audit_count": {
				String type = method.contains("srv") ? "srv" : (String) p.get("log_type");
				List<Object> args = new ArrayList<>();
				String where = deviceAndTime(p, args)
						+ (type == null || type.equals("total") ? "" : " AND log_type = " + quoted(type));
				return Map.of("count", count(where, args));
			}
			}
			String[] parts = method.replace("logging.get_", "").split("_by_");
			if (parts.length == 2 && KIND_TYPES.containsKey(parts[0]))
				return logs(parts[0], parts[1], p);
			throw new XmlRpcException("No such method: " + method);
		} catch (SQLException e) {
			throw new XmlRpcException(e.getMessage(), e);
		}
	}

	private Map<String, Object> entities(String where, List<Object> args) throws SQLException {
		List<Map<String, Object>> list = query("SELECT * FROM devices WHERE " + where, args);
		return Map.of("number", list.size(), "list", list.toArray());
	}

	/** by = timestamp, timestamp_sid, order, match or search. */
	private Map<String, Object> logs(String kind, String by, Map<?, ?> p) throws SQLException {
		List<Object> args = new ArrayList<>();
		String type = (String) p.get("log_type");
		String where = "log_type IN (" + KIND_TYPES.get(kind) + ")";
		String order = "update_time " + direction(p.get("order")) + ", sid " + direction(p.get("order"));
		if (by.equals("search")) {
			// the criteria is the query the Log Viewer's search builds: a WHERE part and its ORDER BY
			String criteria = (String) p.get("criteria");
			int at = criteria.toUpperCase().lastIndexOf("ORDER BY");
			if (at >= 0) {
				String[] col = criteria.substring(at + 8).trim().split("\\s+");
				order = column(col[0]) + " " + direction(col.length > 1 ? col[1] : "asc") + ", sid asc";
				criteria = criteria.substring(0, at);
			}
			where += " AND " + deviceAndTime(p, args) + (criteria.isBlank() ? "" : " AND (" + criteria + ")");
		} else {
			where += " AND " + deviceAndTime(p, args);
			if (type != null && !type.equals("ALL") && !(by.equals("match") && "or".equals(p.get("relation"))))
				where += " AND log_type = " + quoted(type);
			if (p.get("args_list") != null) {
				order = "";
				for (Object o : (Object[]) p.get("args_list")) {
					Map<?, ?> sort = (Map<?, ?>) o;
					order += (order.isEmpty() ? "" : ", ") + column((String) sort.get("column")) + " "
							+ direction(sort.get("op"));
				}
			}
			if (by.equals("match")) {
				String match = (String) p.get("match");
				String like = "text LIKE ?";
				if ("or".equals(p.get("relation")))
					like = "(log_type = " + quoted(type) + " OR " + like + ")";
				where += " AND " + like;
				args.add(match.contains("%") ? match : "%" + match + "%");
			}
		}
		List<Map<String, Object>> rows;
		if (by.equals("timestamp_sid")) {
			rows = around(where, args, p, order);
		} else {
			List<Object> page = new ArrayList<>(args);
			page.add(p.get("limit"));
			page.add(p.get("offset"));
			rows = query("SELECT * FROM logs WHERE " + where + " ORDER BY " + order + " LIMIT ? OFFSET ?", page);
		}
		Map<String, Object> result = new HashMap<>();
		result.put("data", rows.toArray());
		if (by.equals("match") || by.equals("search"))
			result.put("count", count(where, args));
		return result;
	}

	/** Up to limit records centred on the record given by sid (and update_time), in the order asked. */
	private List<Map<String, Object>> around(String where, List<Object> args, Map<?, ?> p, String order)
			throws SQLException {
		int limit = (Integer) p.get("limit");
		List<Map<String, Object>> all = query("SELECT * FROM logs WHERE " + where
				+ " ORDER BY update_time asc, sid asc", args);
		int at = 0;
		for (int i = 0; i < all.size(); i++)
			if (all.get(i).get("sid").equals(p.get("sid")))
				at = i;
		int from = Math.max(0, Math.min(at - limit / 2, all.size() - limit));
		List<Map<String, Object>> rows = new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
		if (order.startsWith("update_time desc"))
			java.util.Collections.reverse(rows);
		return rows;
	}

	/** The device part of a query (by serial number, IP address or cluster) and the time range. */
	private String deviceAndTime(Map<?, ?> p, List<Object> args) {
		String cluster = (String) p.get("cluster");
		String where;
		if (cluster != null && !cluster.isEmpty() && !cluster.equals("NONE")) {
			where = "sn IN (SELECT sn FROM devices WHERE cluster = ?)";
			args.add(cluster);
		} else if (p.get("sn") != null && !((String) p.get("sn")).isEmpty()) {
			where = "sn = ?";
			args.add(p.get("sn"));
		} else {
			where = "sn IN (SELECT sn FROM devices WHERE ip_address = ?)";
			args.add(p.get("ip"));
		}
		for (String bound : new String[] { "begin_time", "end_time" }) {
			Object t = p.get(bound);
			if (t != null && !"NONE".equals(t)) {
				where += bound.equals("begin_time") ? " AND update_time >= ?" : " AND update_time <= ?";
				args.add(t);
			}
		}
		return where;
	}

	private static String column(String name) throws SQLException {
		if (!LOG_COLS.contains(name))
			throw new SQLException("No such column: " + name);
		return name;
	}

	private static String direction(Object op) {
		return "desc".equalsIgnoreCase(String.valueOf(op)) ? "desc" : "asc";
	}

	private static String quoted(String value) {
		return "'" + value.replace("'", "''") + "'";
	}

	private int count(String where, List<Object> args) throws SQLException {
		return ((Number) query("SELECT count(*) AS n FROM logs WHERE " + where, args).get(0).get("n")).intValue();
	}

	/**
	 * Rows as XML-RPC structs: integer columns as Integer (0 when empty), text columns as String
	 * ("" when empty), the message texts XML-escaped as the Log Viewer expects them.
	 */
	private List<Map<String, Object>> query(String sql, List<Object> args) throws SQLException {
		List<Map<String, Object>> rows = new ArrayList<>();
		try (PreparedStatement ps = db.prepareStatement(sql)) {
			for (int i = 0; i < args.size(); i++)
				ps.setObject(i + 1, args.get(i));
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					Map<String, Object> row = new HashMap<>();
					for (int c = 1; c <= md.getColumnCount(); c++) {
						String name = md.getColumnName(c);
						if (name.equals("text"))
							continue;
						if (INT_COLS.contains(name) || name.equals("type") || name.equals("active") || name.equals("n"))
							row.put(name, rs.getInt(c));
						else {
							String v = rs.getString(c) == null ? "" : rs.getString(c);
							row.put(name, name.equals("msg") || name.equals("xml_log") ? StringEscapeUtils.escapeXml(v) : v);
						}
					}
					rows.add(row);
				}
			}
		}
		return rows;
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: LogServer RECORDS_FILE [-port 4121] [-user U -pw P] [-wgauth FILE]");
			System.exit(2);
		}
		int port = 4121;
		String user = null, pw = null, store = null;
		for (int i = 1; i + 1 < args.length; i += 2) {
			if (args[i].equals("-port"))
				port = Integer.parseInt(args[i + 1]);
			else if (args[i].equals("-user"))
				user = args[i + 1];
			else if (args[i].equals("-pw"))
				pw = args[i + 1];
			else if (args[i].equals("-wgauth"))
				store = args[i + 1];
		}
		LogServer ls = new LogServer(new File(args[0]), user, pw);
		ls.wgauth = store == null ? null : new File(store);
		ls.start(port);
	}
}
