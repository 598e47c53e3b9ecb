// Stand-in for the Quarantine Server, written from the calls of adminui/api/AdminXMLRPCClient and
// the login pane: XML-RPC over HTTPS at /wgrpc1-auth (basic authentication), with a key made at
// start, and over plain HTTP on the next port (4120), where Server Admin talks to it; the key is
// LogServer.sharedKeyStore() (localhost and 127.0.0.1, with a trust store file). It holds the messages, users, rules and domains read from an XML file given at start and
// answers each call from them (filters, sorting, paging, release, update, delete, statistics); it keeps
// Server Admin's settings (agent.log_locations_*, the external management server auth.*) as LogServer does.
// With -wgauth FILE the logins are checked against that wgauth store instead (LogServer.wgauthLogin), and a session
// (X-WG-Session-ID) that a server of that store opened is taken as its user (LogServer.wgauthSession).
// Start: java standin.quarantine.QuarantineServer DATAFILE [port, default 4119; HTTP on port + 1] [-wgauth FILE]
package standin.quarantine;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;
import org.apache.xmlrpc.common.ServerStreamConnection;
import org.apache.xmlrpc.common.XmlRpcHttpRequestConfigImpl;
import org.apache.xmlrpc.server.XmlRpcStreamServer;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import standin.device.DeviceStandIn;
import standin.logserver.LogServer;

/**
 * Requests to /wgrpc1-auth on either port first pass authorize, then go to an XmlRpcStreamServer
 * whose handler copies the call's parameters and runs call() while holding this object's lock, the
 * same lock authorize takes, so calls never change the lists at the same time; a first parameter
 * that is not a struct is passed on as {"list": value}. The call method first lets
 * LogServer.setting answer settings methods, then works on in-memory lists that load filled once
 * from the data file, and never writes them back. The list and filter methods build a predicate
 * with ids, filter or matches, and page returns sorted copies of the matching records without
 * their body. admin_release_email only adds the id to released and prints a line, and
 * run_periodic_email only stamps last_sent and prints, so neither sends any mail.
 */
public class QuarantineServer {
    /** message_type prefix of each statistics category, and the subcategory title of each level */
    private static final String[] CATEGORIES = {"spam", "virus", "dlp", "apt"};
    private static final Map<String, String> TITLES = Map.ofEntries(
        Map.entry("Confirmed spam", "spam_level_1"), Map.entry("Bulk", "spam_level_2"),
        Map.entry("Suspected spam", "spam_level_3"), Map.entry("Virus", "virus_level_1"),
        Map.entry("Possible virus", "virus_level_2"), Map.entry("Virus scan error", "virus_level_3"),
        Map.entry("DLP Violation", "dlp_level_1"), Map.entry("DLP Scan Error", "dlp_level_2"),
        Map.entry("DLP Too Large", "dlp_level_3"), Map.entry("DLP Unscannable", "dlp_level_4"),
        Map.entry("APT High", "apt_level_1"), Map.entry("APT Medium", "apt_level_2"), Map.entry("APT Low", "apt_level_3"));

    final List<Map<String, Object>> messages = new ArrayList<>();
    final List<Map<String, Object>> users = new ArrayList<>();
    final List<Map<String, Object>> rules = new ArrayList<>();
    final Map<Integer, List<String>> ruleData = new HashMap<>();
    public final List<Integer> released = new ArrayList<>();
    final Map<String, Object> config = new HashMap<>();
    final Map<String, String[]> logins = new HashMap<>();
    List<String> domains = new ArrayList<>();
    /** the wgauth store that logins are checked against, when given; its auth.set_password changes it (LogServer.wgauthPut) */
    public File wgauth;
    private int nextMessageId = 1, nextUserId = 1;
    final Map<String, Map<String, Object>> settings = LogServer.defaultSettings(Map.of());
    private HttpsServer https;
    private HttpServer http;

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: QuarantineServer DATAFILE [port] [-wgauth FILE]");
            System.exit(2);
        }
        int w = Arrays.asList(args).indexOf("-wgauth");
        start(new File(args[0]), args.length > 1 && w != 1 ? Integer.parseInt(args[1]) : 4119).wgauth = w < 0 ? null : new File(args[w + 1]);
    }

    /** Loads the data file and serves it on 127.0.0.1:port. */
    public static QuarantineServer start(File data, int port) throws Exception {
        QuarantineServer qs = new QuarantineServer();
        qs.load(data);
        XmlRpcStreamServer rpc = new XmlRpcStreamServer() { };
        rpc.setHandlerMapping(name -> (XmlRpcHandler) req -> {
            Object[] p = new Object[req.getParameterCount()];
            for (int i = 0; i < p.length; i++) p[i] = req.getParameter(i);
            synchronized (qs) {
                return qs.call(name, p.length == 0 ? new HashMap<>() : p[0] instanceof Map ? (Map<?, ?>) p[0] : Map.of("list", p[0]),
                    ((XmlRpcHttpRequestConfigImpl) req.getConfig()).getBasicUserName());
            }
        });
        qs.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        qs.https.setHttpsConfigurator(new HttpsConfigurator(DeviceStandIn.sslContext(LogServer.sharedKeyStore())));
        qs.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port + 1), 0);
        HttpHandler handler = ex -> {
            try {
                String user = qs.authorize(ex);
                if (user == null) {
                    ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"Quarantine Server\"");
                    ex.sendResponseHeaders(401, -1);
                    return;
                }
                XmlRpcHttpRequestConfigImpl cfg = new XmlRpcHttpRequestConfigImpl();
                cfg.setBasicUserName(user);
                rpc.execute(cfg, connection(ex));
            } catch (XmlRpcException e) {
                System.err.println("quarantine stand-in: " + e);
            } finally {
                ex.close();
            }
        };
        qs.https.createContext("/wgrpc1-auth", handler);
        qs.http.createContext("/wgrpc1-auth", handler);
        qs.https.start();
        qs.http.start();
        System.out.println("Quarantine Server stand-in on https://127.0.0.1:" + port + "/wgrpc1-auth and http port " + (port + 1) + " ("
            + qs.messages.size() + " messages, " + qs.users.size() + " users)");
        return qs;
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
    }

    private static ServerStreamConnection connection(HttpExchange ex) {
        return new ServerStreamConnection() {
            public InputStream newInputStream() { return ex.getRequestBody(); }
            public OutputStream newOutputStream() throws java.io.IOException {
                ex.getResponseHeaders().set("Content-Type", "text/xml");
                ex.sendResponseHeaders(200, 0);
                return ex.getResponseBody();
            }
            public void close() { }
        };
    }

    /**
     * The login name for a good basic authorization, else null; "admin" logs in as __admin__. With -wgauth a session
     * that a server of the store opened (X-WG-Session-ID) logs its user in, and a login opens one (LogServer.wgauthSession).
     */
    synchronized String authorize(HttpExchange ex) throws java.io.IOException {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        String[] up = header == null || !header.startsWith("Basic ") ? new String[] {""}
            : new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        String name = wgauth == null ? null : LogServer.wgauthUser(wgauth, ex, up);
        String user = (name != null ? name : up[0]).replaceAll("^__(.*)__$", "$1");
        if (name != null) {
            logins.computeIfAbsent(user, k -> new String[] {"", "0", "2"});
            return user;
        }
        String[] login = logins.get(user);
        return wgauth == null && login != null && up.length == 2 && login[0].equals(up[1]) ? user : null;
    }

    void load(File file) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        for (Element e : children(root, "login"))
            logins.put(e.getAttribute("user"), new String[] {e.getAttribute("passphrase"),
                or(e.getAttribute("operation"), "0"), or(e.getAttribute("permission"), "2")});
        for (Element e : children(root, "user")) {
            String[] addr = e.getAttribute("address").split("@", 2);
            addUser(addr[0], addr[1], or(e.getAttribute("type"), "validated"), "1".equals(e.getAttribute("notify")));
        }
        for (Element e : children(root, "message")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("message_id", nextMessageId++);
            for (String[] a : new String[][] {{"header_to", "to"}, {"header_from", "from"}, {"header_subject", "subject"},
                    {"message_type", "type"}, {"received", "received"}})
                m.put(a[0], e.getAttribute(a[1]));
            for (String flag : new String[] {"viewable", "releasable", "removable"})
                m.put(flag, Integer.parseInt(or(e.getAttribute(flag), "1")));
            m.put("body", e.getTextContent().trim());
            messages.add(m);
        }
        for (Element e : children(root, "domain")) domains.add(e.getTextContent().trim());
        String[][] ruleNames = {{"1", "Sender Domain"}, {"2", "From Address"}, {"3", "Subject"}};
        for (String[] r : ruleNames) {
            rules.add(new LinkedHashMap<>(Map.of("rule_id", Integer.valueOf(r[0]), "rule_name", r[1], "enabled", 1)));
            ruleData.put(Integer.valueOf(r[0]), new ArrayList<>());
        }
        config.putAll(Map.ofEntries(Map.entry("max_db_size", 10000), Map.entry("days_to_retain", 30),
            Map.entry("warning_percent", 90), Map.entry("warning_on", true), Map.entry("smtp_server", "localhost"),
            Map.entry("smtp_password", ""), Map.entry("smtp_account", ""), Map.entry("admin_email", "admin@" + or(domains.isEmpty() ? "" : domains.get(0), "example.com")),
            Map.entry("from_email", "quarantine@" + or(domains.isEmpty() ? "" : domains.get(0), "example.com")), Map.entry("subject_text", "Quarantined messages"),
            Map.entry("body_text", "You have quarantined messages."), Map.entry("time_to_send", "08:00"),
            Map.entry("rolling_deletion_time", "02:00"), Map.entry("rolling_deletion_lastrun", ""),
            Map.entry("last_sent", ""), Map.entry("days_between", 1), Map.entry("use_smtp_account", false),
            Map.entry("send_user_notification", true)));
    }

    private static List<Element> children(Element root, String tag) {
        List<Element> list = new ArrayList<>();
        NodeList nl = root.getElementsByTagName(tag);
        for (int i = 0; i < nl.getLength(); i++) list.add((Element) nl.item(i));
        return list;
    }

    private static String or(String s, String dflt) {
        return s == null || s.isEmpty() ? dflt : s;
    }

    private int addUser(String name, String domain, String type, boolean notify) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("user_id", nextUserId++);
        u.put("user_name", name);
        u.put("user_domain", domain);
        u.put("user_type", type);
        u.put("periodic_email", notify ? 1 : 0);
        users.add(u);
        return (Integer) u.get("user_id");
    }

    /** Answers one XML-RPC call; p is the call's first (struct) parameter. */
    Object call(String method, Map<?, ?> p, String user) throws XmlRpcException {
        Map<String, Object> r = new HashMap<>();
        Object set = LogServer.setting(settings, method, p);
        if (set != null) return set;
        switch (method) {
            case "quarantine.listMethods":
                return new Object[] {"quarantine.get_user_count", "quarantine.get_users",
                    "quarantine.get_user_config", "quarantine.add_user", "quarantine.set_user_config",
                    "quarantine.set_user_config_filter", "quarantine.remove_users", "quarantine.remove_users_filter",
                    "quarantine.get_message_count", "quarantine.get_messages", "quarantine.get_messages_filter",
                    "quarantine.get_message", "quarantine.remove_messages", "quarantine.remove_messages_filter",
                    "quarantine.update_messages", "quarantine.update_messages_filter",
                    "quarantine.admin_release_email", "quarantine.get_rules", "quarantine.get_rule_config",
                    "quarantine.set_rule_config", "quarantine.get_domains", "quarantine.set_domains",
                    "quarantine.get_server_configuration", "quarantine.set_server_configuration",
                    "quarantine.run_periodic_email", "quarantine.message_stats"};
            case "auth.set_password":
                if (wgauth != null && !LogServer.wgauthPut(wgauth, (String) p.get("username"), (String) p.get("password"), false))
                    throw new XmlRpcException(404, "No user " + p.get("username"));
                String[] pass = logins.get(String.valueOf(p.get("username")).replaceAll("^__(.*)__$", "$1"));
                if (pass != null) pass[0] = (String) p.get("password");
                return "OK";
            case "agent.status_ping":
                return "OK";
            case "auth.get_role_policies":
                String[] login = logins.get(user);
                r.put("rolepolicies", new Object[] {Map.of("permissions", new Object[] {Map.of(
                    "operation", Integer.valueOf(login[1]), "permission", Integer.valueOf(login[2]))})});
                return r;
            case "quarantine.get_user_count":
                users.forEach(this::countMessages);
                r.put("total", users.size());
                r.put("validated", (int) users.stream().filter(u -> "validated".equals(u.get("user_type"))).count());
                r.put("unvalidated", users.size() - (Integer) r.get("validated"));
                return r;
            case "quarantine.get_users":
                users.forEach(this::countMessages);
                r.put("users", page(users, p, filter(p.get("filter"))));
                return r;
            case "quarantine.get_user_config":
                r.put("users", users.stream().filter(u -> u.get("user_id").toString().equals(String.valueOf(p.get("user_id")))).toArray());
                return r;
            case "quarantine.add_user":
                String name = (String) p.get("user_name"), domain = (String) p.get("user_domain");
                if (users.stream().anyMatch(u -> name.equalsIgnoreCase((String) u.get("user_name")) && domain.equalsIgnoreCase((String) u.get("user_domain"))))
                    throw new XmlRpcException(3, "The user " + name + "@" + domain + " already exists");
                r.put("user_id", addUser(name, domain, String.valueOf(p.get("user_type")), Boolean.TRUE.equals(p.get("periodic_email"))));
                return r;
            case "quarantine.set_user_config":
                for (Object c : (Object[]) p.get("configs")) {
                    Map<?, ?> cfg = (Map<?, ?>) c;
                    List<Object> ids = Arrays.asList((Object[]) cfg.get("users"));
                    users.stream().filter(u -> ids.contains(u.get("user_id")))
                        .forEach(u -> u.put("periodic_email", Boolean.TRUE.equals(cfg.get("periodic_email")) ? 1 : 0));
                }
                return r;
            case "quarantine.set_user_config_filter":
                Map<?, ?> cfg = (Map<?, ?>) p.get("configs");
                users.stream().filter(matches(cfg.get("filter"), cfg.get("exceptions"), "user_id"))
                    .forEach(u -> u.put("periodic_email", Boolean.TRUE.equals(cfg.get("periodic_email")) ? 1 : 0));
                return r;
            case "quarantine.remove_users":
                r.put("count", removeIf(users, ids(p.get("users"), "user_id")));
                return r;
            case "quarantine.remove_users_filter":
                r.put("count", removeIf(users, matches(p.get("filter"), p.get("exceptions"), "user_id")));
                return r;
            case "quarantine.get_message_count":
                r.put("count", (int) messages.stream().filter(filter(p.get("filter"))).count());
                return r;
            case "quarantine.get_messages":
                r.put("messages", page(messages, p, ids(p.get("messages"), "message_id")));
                return r;
            case "quarantine.get_messages_filter":
                Map<?, ?> f = (Map<?, ?>) p.get("filter");
                r.put("messages", page(messages, p, matches(f, f == null ? null : f.get("exceptions"), "message_id")));
                return r;
            case "quarantine.get_message":
                messages.stream().filter(ids(p.get("message_id"), "message_id")).findFirst()
                    .ifPresent(m -> r.put("message", m.get("body").toString().getBytes(StandardCharsets.UTF_8)));
                return r;
            case "quarantine.remove_messages":
                r.put("count", removeIf(messages, ids(p.get("messages"), "message_id")));
                return r;
            case "quarantine.remove_messages_filter":
                r.put("count", removeIf(messages, matches(p.get("filter"), p.get("exceptions"), "message_id")));
                return r;
            case "quarantine.update_messages":
            case "quarantine.update_messages_filter":
                Predicate<Map<String, Object>> which = method.endsWith("filter")
                    ? matches(p.get("filter"), p.get("exceptions"), "message_id") : ids(p.get("messages"), "message_id");
                messages.stream().filter(which).forEach(m -> {
                    for (String flag : new String[] {"viewable", "releasable", "removable"})
                        m.put(flag, Boolean.TRUE.equals(p.get(flag)) ? 1 : 0);
                });
                return r;
            case "quarantine.admin_release_email":
                Map<String, Object> msg = messages.stream().filter(ids(p.get("messageId"), "message_id")).findFirst()
                    .orElseThrow(() -> new XmlRpcException(4, "No message " + p.get("messageId")));
                if (!Integer.valueOf(1).equals(msg.get("releasable")))
                    throw new XmlRpcException(5, "Message " + p.get("messageId") + " may not be released");
                released.add((Integer) msg.get("message_id"));
                System.out.println("released message " + msg.get("message_id") + " to " + msg.get("header_to"));
                return r;
            case "quarantine.get_rules":
                r.put("rules", rules.toArray());
                return r;
            case "quarantine.get_rule_config":
                Map<String, Object> rule = rule(p.get("rule_id"));
                r.put("rule_id", rule.get("rule_id"));
                r.put("enabled", rule.get("enabled"));
                r.put("rule_data", ruleData.get(rule.get("rule_id")).toArray());
                return r;
            case "quarantine.set_rule_config":
                rule = rule(p.get("rule_id"));
                rule.put("enabled", Boolean.TRUE.equals(p.get("enabled")) ? 1 : 0);
                if (p.get("rule_data") != null) {
                    List<String> data = ruleData.get(rule.get("rule_id"));
                    data.clear();
                    for (Object o : (Object[]) p.get("rule_data")) if (!"".equals(o)) data.add(o.toString());
                }
                r.put("removed", applyRules());
                return r;
            case "quarantine.get_domains":
                r.put("domains", domains.toArray());
                return r;
            case "quarantine.set_domains":
                domains = new ArrayList<>();
                for (Object o : (Object[]) p.get("domains")) domains.add(o.toString());
                return r;
            case "quarantine.get_server_configuration":
                r.putAll(config);
                r.put("current_db_size", messages.stream().mapToInt(m -> m.get("body").toString().length()).sum() / 1024);
                return r;
            case "quarantine.set_server_configuration":
                p.forEach((k, v) -> config.put(k.toString(), v));
                return r;
            case "quarantine.run_periodic_email":
                config.put("last_sent", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                System.out.println("periodic email sent to the users with notification on");
                return r;
            case "quarantine.message_stats":
                return stats(p);
            default:
                throw new XmlRpcException(0, "No such method: " + method);
        }
    }

    private void countMessages(Map<String, Object> u) {
        String addr = u.get("user_name") + "@" + u.get("user_domain");
        u.put("message_count", (int) messages.stream().filter(m -> addr.equalsIgnoreCase(m.get("header_to").toString())).count());
    }

    private Map<String, Object> rule(Object id) throws XmlRpcException {
        for (Map<String, Object> rule : rules) if (rule.get("rule_id").toString().equals(String.valueOf(id))) return rule;
        throw new XmlRpcException(6, "No rule " + id);
    }

    /** Removes the held messages that an enabled auto-remove rule names (1 sender domain, 2 sender, 3 subject). */
    private int applyRules() {
        return removeIf(messages, m -> rules.stream().anyMatch(rule -> Integer.valueOf(1).equals(rule.get("enabled"))
            && ruleData.get(rule.get("rule_id")).stream().anyMatch(v -> {
                String from = m.get("header_from").toString();
                switch ((Integer) rule.get("rule_id")) {
                    case 1: return from.substring(from.indexOf('@') + 1).equalsIgnoreCase(v);
                    case 2: return from.equalsIgnoreCase(v);
                    default: return m.get("header_subject").toString().toLowerCase().contains(v.toLowerCase());
                }
            })));
    }

    private static int removeIf(List<Map<String, Object>> list, Predicate<Map<String, Object>> which) {
        int before = list.size();
        list.removeIf(which);
        return before - list.size();
    }

    private static Predicate<Map<String, Object>> ids(Object ids, String key) {
        List<String> wanted = new ArrayList<>();
        for (Object o : ids instanceof Object[] ? (Object[]) ids : new Object[] {ids}) wanted.add(String.valueOf(o));
        return rec -> wanted.contains(rec.get(key).toString());
    }

    /** Records that match a {column, value, operator} filter and are not among the excepted ids. */
    private static Predicate<Map<String, Object>> matches(Object filter, Object exceptions, String idKey) {
        Predicate<Map<String, Object>> match = filter(filter);
        return exceptions == null ? match : match.and(ids(exceptions, idKey).negate());
    }

    private static Predicate<Map<String, Object>> filter(Object filter) {
        if (!(filter instanceof Map) || ((Map<?, ?>) filter).get("column") == null) return rec -> true;
        Map<?, ?> f = (Map<?, ?>) filter;
        String column = f.get("column").toString(), op = f.get("operator") == null ? "=" : f.get("operator").toString();
        Object want = f.get("value");
        return rec -> {
            Object have = rec.get(column);
            if (want instanceof Boolean) return Integer.valueOf(1).equals(have) == (Boolean) want;
            if (have instanceof Integer && !"like".equalsIgnoreCase(op)) {
                int c = Integer.compare((Integer) have, Integer.parseInt(want.toString()));
                return op.equals(">") ? c > 0 : op.equals("<") ? c < 0 : op.equals(">=") ? c >= 0
                    : op.equals("<=") ? c <= 0 : op.equals("!=") || op.equals("<>") ? c != 0 : c == 0;
            }
            String s = String.valueOf(have).toLowerCase(), w = String.valueOf(want).toLowerCase();
            if (!"like".equalsIgnoreCase(op)) return op.equals("!=") || op.equals("<>") ? !s.equals(w) : s.equals(w);
            StringBuilder re = new StringBuilder();
            for (char ch : w.toCharArray()) re.append(ch == '%' ? ".*" : ch == '_' ? "." : java.util.regex.Pattern.quote(String.valueOf(ch)));
            return s.matches(re.toString());
        };
    }

    /** The records that pass, sorted by sort_column and cut to offset / max_count (-1 or none: all). */
    private static Object[] page(List<Map<String, Object>> list, Map<?, ?> p, Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> out = new ArrayList<>();
        list.stream().filter(which).forEach(rec -> out.add(new HashMap<>(rec)));
        out.forEach(rec -> rec.remove("body"));
        if (p.get("sort_column") != null) {
            String col = p.get("sort_column").toString();
            Comparator<Map<String, Object>> cmp = Comparator.comparing(rec -> rec.get(col) instanceof Integer
                ? String.format("%012d", (Integer) rec.get(col)) : String.valueOf(rec.get(col)).toLowerCase());
            out.sort(Boolean.TRUE.equals(p.get("sort_descending")) ? cmp.reversed() : cmp);
        }
        int off = p.get("offset") instanceof Integer ? Math.min((Integer) p.get("offset"), out.size()) : 0;
        int max = p.get("max_count") instanceof Integer && (Integer) p.get("max_count") >= 0 ? (Integer) p.get("max_count") : out.size();
        return out.subList(off, Math.min(out.size(), off + max)).toArray();
    }

    /** Counts by category and level, within date_from..date_to, and per month, week or day when details are asked. */
    private Map<String, Object> stats(Map<?, ?> p) {
        String from = p.get("date_from") == null ? "" : p.get("date_from").toString();
        String to = p.get("date_to") == null ? "" : p.get("date_to").toString();
        List<String> types = new ArrayList<>();
        if (p.get("subcategories") instanceof Object[])
            for (Object t : (Object[]) p.get("subcategories")) types.add(TITLES.get(t.toString()));
        Map<String, Object> summary = new HashMap<>(), result = new HashMap<>();
        TreeMap<String, Integer> details = new TreeMap<>();
        String first = null, last = null;
        for (Map<String, Object> m : messages) {
            String day = m.get("received").toString().substring(0, 10), type = m.get("message_type").toString();
            if ((!from.isEmpty() && day.compareTo(from) < 0) || (!to.isEmpty() && day.compareTo(to) > 0)
                    || (!types.isEmpty() && !types.contains(type)) || type.indexOf('_') < 0) continue;
            first = first == null || day.compareTo(first) < 0 ? day : first;
            last = last == null || day.compareTo(last) > 0 ? day : last;
            @SuppressWarnings("unchecked")
            Map<String, Object> cat = (Map<String, Object>) summary.computeIfAbsent(type.substring(0, type.indexOf('_')), k -> new HashMap<>());
            @SuppressWarnings("unchecked")
            Map<String, Object> level = (Map<String, Object>) cat.computeIfAbsent(type, k -> new HashMap<>(Map.of("sum", 0)));
            level.put("sum", (Integer) level.get("sum") + 1);
            String key = "monthly".equals(p.get("details")) ? day.substring(0, 7) : "weekly".equals(p.get("details"))
                ? LocalDate.parse(day).with(DayOfWeek.MONDAY).toString() : day;
            details.merge(key, 1, Integer::sum);
        }
        summary.keySet().retainAll(Arrays.asList(CATEGORIES));
        if (first != null) summary.put("date_range", Map.of("from", from.isEmpty() ? first : from, "to", to.isEmpty() ? last : to));
        result.put("summary", summary);
        if (p.get("details") != null && !"".equals(p.get("details")))
            result.put("details", details.entrySet().stream().map(e -> new Object[] {e.getKey(), e.getValue()}).toArray());
        return result;
    }
}
