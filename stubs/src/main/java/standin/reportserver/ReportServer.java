// Stand-in for the Report Server, written from the calls of wgreports (xmlrpc/ReportDBClient, ReportDB and the
// report classes): HTTPS XML-RPC at /wgrpc1-auth with a key made at start (the device stand-in's TLS and XML-RPC
// setup). It holds the records of a file given at start (devices, device groups, published reports, web, login
// and denied-login events) and answers from them: the report classes and types it can run, the device and group
// lists, the published report list by device and date, and each report's data from the events of the devices and
// date range asked for (a published report's own range and devices when asked by id: those of the devices asked for that
// it holds, else all of them), grouped, counted and summed as the
// report reads it. The report types it runs: top clients by bandwidth and connections, per client (time, domain,
// audit, usage, url), HTTP most popular and URL detail, authentication and denied authentication detail, packet filter,
// denied packet, proxy, SMTP, POP3 and spamBlocker (PacketProxyReports), the IPS, AntiVirus, wireless intrusion and
// DLP reports (SecurityReports), device statistics, audit trail, DHCP lease, bandwidth, alarm, server audit and boxes
// under management (DeviceReports); WebBlocker, Web Audit, HTTP most active client, time and traffic summary,
// application control and reputation (WebReports); any
// other call is answered with a fault. Long row lists are kept under a report_id and handed out page by page.
// It also keeps the settings that Server Admin's Report Server pane reads and writes (server, database and
// ConnectWise settings, schedules, agent.log_locations_*, the external management server auth.*): each get answers
// what the last set gave. TLS key: LogServer.sharedKeyStore() (localhost and 127.0.0.1, with a trust store file).
// Users log in by basic authentication (admin/readwrite unless given; the client sends admin as __admin__).
// With -wgauth FILE the logins are checked against that wgauth store instead (LogServer.wgauthLogin), and a session
// (X-WG-Session-ID) that a server of that store opened is taken as its user (LogServer.wgauthSession).
// Start: java standin.reportserver.ReportServer FILE [-ip 127.0.0.1] [-port 4122] [-user NAME=PASS] [-wgauth FILE]
// FILE: a record a line, tab-separated: the kind (device, group, report, web, auth, denied), then name=value
// fields; times are GMT "yyyy-MM-dd HH:mm:ss" or "-N[mhd]" (that long before the start). Sample:
// stubs/data/reportserver-records.tsv.
package standin.reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.xmlrpc.XmlRpcException;

import standin.device.DeviceStandIn;
import standin.logserver.LogServer;

/**
 * Requests reach handle, which answers 404 off /wgrpc1-auth and 401 without a matching login, then
 * passes the first XML-RPC parameter to call: a map as is, any other value under list. call is
 * synchronized, so requests take turns reading and changing the shared records, settings,
 * schedules and paged results. It tries the settings calls first, then its fixed calls, and
 * otherwise takes the call as a published report asked by id, whose type must name that call. run
 * needs both dates, builds the client, HTTP and authentication reports here with perDevice, page
 * and group, and passes the other report calls, with this server, to the four report classes.
 */
public class ReportServer {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The report types the server runs: type id, class id, class name, type name, the call that gives its data. */
    static final Object[][] TYPES = {
        {20, 1, "Client Reports", "Top Clients by Bandwidth (Sent & Received)", "get_report_top_clients_by_bandwidth_total"},
        {21, 1, "Client Reports", "Top Clients by Bandwidth (Sent)", "get_report_top_clients_by_bandwidth_sent"},
        {22, 1, "Client Reports", "Top Clients by Bandwidth (Received)", "get_report_top_clients_by_bandwidth_received"},
        {24, 1, "Client Reports", "Top Clients by Connections", "get_report_top_clients_by_connections"},
        {53, 1, "Client Reports", "Per Client Report", "get_report_per_client"},
        {1, 5, "HTTP Reports", "HTTP Most Popular", "get_http_report_most_popular"},
        {4, 5, "HTTP Reports", "HTTP URL Detail", "get_report_url_detail"},
        {5, 2, "Firebox Statistics Reports", "Authentication Detail", "get_authentication_detail"},
        {6, 2, "Firebox Statistics Reports", "Denied Authentication Detail", "get_denied_authentication_detail"},
        {150, 8, "Packet Filter Reports", "Host Summary", "get_packet_filter_host_summary"},
        {151, 8, "Packet Filter Reports", "Time Summary", "get_packet_filter_time_summary"},
        {152, 8, "Packet Filter Reports", "Services Summary", "get_packet_filter_service_summary"},
        {153, 8, "Packet Filter Reports", "Session Summary", "get_packet_filter_session_summary"},
        {154, 3, "Exceptions", "Denied Packet Summary", "get_report_denied_packet_summary"},
        {155, 3, "Exceptions", "Denied Packet Detail", "get_report_denied_packet_detail"},
        {156, 9, "Proxy Reports", "Proxy Proxy Summary", "get_proxy_proxy_summary"},
        {157, 9, "Proxy Reports", "Proxy Session Summary", "get_proxy_session_summary"},
        {36, 9, "Proxy Reports", "Host Summary", "get_proxy_host_summary"},
        {158, 9, "Proxy Reports", "Proxy Time Summary", "get_proxy_time_summary"},
        {159, 19, "SMTP Reports", "SMTP Summary", "get_report_smtp_summary"},
        {160, 19, "SMTP Reports", "SMTP Detail", "get_report_smtp_detail"},
        {161, 11, "POP3 Reports", "POP3 Summary", "get_report_pop3_summary"},
        {162, 11, "POP3 Reports", "POP3 Detail", "get_report_pop3_detail"},
        {163, 12, "SPAM Reports", "SPAM Summary", "get_report_spam_summary"},
        {200, 28, "IPS Reports", "IPS Summary Report", "get_report_ips_summary"},
        {201, 28, "IPS Reports", "IPS Packet Report", "get_report_ips_packet"},
        {202, 28, "IPS Reports", "IPS Protocol Report", "get_report_ips_protocol"},
        {203, 28, "IPS Reports", "IPS Source Report", "get_report_ips_source"},
        {204, 28, "IPS Reports", "IPS Threat Level Report", "get_report_ips_severity"},
        {205, 28, "IPS Reports", "IPS Signature Report", "get_report_ips_signature"},
        {206, 14, "AV Reports", "AV Summary Report", "get_report_av_summary"},
        {207, 14, "AV Reports", "AV Protocol Report", "get_report_av_protocol"},
        {208, 14, "AV Reports", "AV Host Report", "get_report_av_host"},
        {209, 14, "AV Reports", "AV Virus Report", "get_report_av_virus"},
        {210, 14, "AV Reports", "AV Sender Report", "get_report_av_sender"},
        {211, 15, "Wireless Intrusion Detection", "WIDS Summary Report", "get_report_wids_summary"},
        {212, 16, "Data Loss Prevention", "DLP Activity Summary", "get_report_security_stats"},
        {213, 16, "Data Loss Prevention", "DLP Source Summary", "get_report_dlp_summary"},
        {214, 16, "Data Loss Prevention", "DLP Destination Summary", "get_report_dlp_summary"},
        {215, 16, "Data Loss Prevention", "DLP Rules Summary", "get_report_dlp_summary"},
        {216, 16, "Data Loss Prevention", "DLP Detail", "get_report_dlp_detail"},
        {250, 2, "Firebox Statistics Reports", "Firebox Statistics", "get_report_firebox_statistics"},
        {251, 2, "Firebox Statistics Reports", "External Interface Bandwidth Usage", "get_group_bandwidth_report"},
        {252, 2, "Firebox Statistics Reports", "Audit Trail Report", "get_report_audit_trail"},
        {253, 2, "Firebox Statistics Reports", "DHCP Lease Report", "get_report_dhcp_lease"},
        {254, 3, "Exceptions", "Alarms", "get_report_alarms"},
        {255, 3, "Exceptions", "Alarms Summary Report", "get_report_alarms_summary"},
        {256, 17, "Audit Reports", "Audit Summary", "get_srv_report"},
        {257, 17, "Audit Reports", "Audit Detail", "get_srv_detail_report"},
        {258, 17, "Audit Reports", "Server Authentication", "get_srv_auth_report"},
        {259, 18, "Management Reports", "Boxes Under Management", "get_report_bum"},
        // web, WebBlocker, Web Audit, application control and reputation (WebReports); the client names 16 and 44 in class 4
        {16, 4, "Web Blocker Reports", "Web Blocker Detail Report", "get_report_wb_detail"},
        {44, 4, "Web Blocker Reports", "Web Surfing Activity", "get_report_web_surfing"},
        {100, 5, "HTTP Reports", "HTTP Most Active Client", "get_http_report_most_active_client"},
        {101, 5, "HTTP Reports", "HTTP Time Summary", "get_http_report_time_summary"},
        {102, 5, "HTTP Reports", "Web Traffic Summary", "get_report_web_traffic_summary"},
        {103, 1, "Client Reports", "Top Clients by Blocked Categories", "get_report_top_clients_by_blocked_categories"},
        {104, 1, "Client Reports", "Top Clients by Blocked Applications", "get_report_top_clients_by_blocked_applications"},
        {105, 1, "Client Reports", "Top Clients by Application Usage", "get_report_top_clients_by_application_usage"},
        {106, 6, "Application Control", "Blocked Application Summary", "get_report_application_summary"},
        {107, 6, "Application Control", "Application Usage Summary", "get_report_application_summary"},
        {108, 7, "Reputation Enabled Defense", "Reputation Enabled Defense Summary", "get_reputation_authority_summary"}};

    final List<Map<String, String>> records = new ArrayList<>();
    final Map<String, String> accounts = new HashMap<>(Map.of("admin", "readwrite"));
    /** row lists handed out page by page, by report_id */
    final Map<Integer, List<Map<String, Object>>> results = new HashMap<>();
    final LocalDateTime started = LocalDateTime.now(ZoneOffset.UTC).withNano(0);
    private HttpsServer https;
    /** Server Admin's settings by call name without get_/set_ (see LogServer.setting) */
    final Map<String, Map<String, Object>> settings = LogServer.defaultSettings(Map.of(
        "reporting.report_server_config", new HashMap<>(Map.ofEntries(Map.entry("report_dir_path", System.getProperty("java.io.tmpdir")),
            Map.entry("max_db_size", 10), Map.entry("prefer_db_size", 8), Map.entry("enable_scheduled_reports", 1),
            Map.entry("enable_db_warning", 0), Map.entry("enforce_db_max", 0), Map.entry("enable_del_warning", 0),
            Map.entry("warning_threshold", 90), Map.entry("warning_email_address", "admin@localhost"),
            Map.entry("enable_notification", 0), Map.entry("enable_groups", 0), Map.entry("mail_server_address", "localhost"),
            Map.entry("enable_smtp_login", 0), Map.entry("server_password", ""), Map.entry("server_id", ""),
            Map.entry("from_address", "reports@localhost"), Map.entry("email_subject", "Report Server"), Map.entry("email_body", ""),
            Map.entry("retain_log_messages", 30), Map.entry("last_deletion", ""), Map.entry("deletion_time", "02:00"),
            Map.entry("next_deletion", ""), Map.entry("summary_report_lines", "25"), Map.entry("summary_report_time", "01:00"),
            Map.entry("report_generation_day", 0), Map.entry("log_servers", new Object[0]), Map.entry("report_activation",
                Arrays.stream(TYPES).map(t -> map("id", t[0], "active", 1)).toArray()))),
        "reporting.connectwise_config", new HashMap<>(Map.of("server", "", "ca_certificate", "", "is_connectwise_enabled", 0,
            "company_list", new Object[0], "company_id", "", "user_name", "", "user_password", "", "server_timezone", "GMT"))));
    Object[] schedules = new Object[0];
    /** the wgauth store that logins are checked against, when given; its auth.set_password changes it (LogServer.wgauthPut) */
    public File wgauth;
    int folders;

    public static void main(String[] args) throws Exception {
        String ip = "127.0.0.1";
        int port = 4122;
        ReportServer rs;
        try {
            rs = new ReportServer(new File(args[0]));
            for (int i = 1; i < args.length; i++) {
                switch (args[i]) {
                    case "-ip": ip = args[++i]; break;
                    case "-port": port = Integer.parseInt(args[++i]); break;
                    case "-user": { String[] np = args[++i].split("=", 2); rs.accounts.put(np[0], np[1]); break; }
                    case "-wgauth": rs.wgauth = new File(args[++i]); break;
                    default: throw new IllegalArgumentException(args[i]);
                }
            }
        } catch (Exception e) {
            System.err.println("usage: ReportServer FILE [-ip A] [-port N] [-user NAME=PASS] [-wgauth FILE]  (" + e + ")");
            System.exit(2);
            return;
        }
        rs.start(ip, port);
    }

    public ReportServer(File file) throws Exception {
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t");
            Map<String, String> r = new LinkedHashMap<>();
            r.put("kind", f[0].trim());
            for (int i = 1; i < f.length; i++) {
                int eq = f[i].indexOf('=');
                if (eq > 0) r.put(f[i].substring(0, eq).trim(), time(f[i].substring(eq + 1)));
            }
            records.add(r);
        }
    }

    /** "-90m", "-2h", "-3d" become that long before the start, as GMT text; other values stay. */
    String time(String v) {
        if (!v.matches("-\\d+[mhd]")) return v;
        long n = Long.parseLong(v.substring(1, v.length() - 1));
        char u = v.charAt(v.length() - 1);
        return started.minusMinutes(u == 'm' ? n : u == 'h' ? n * 60 : n * 1440).format(TIME);
    }

    /** Serves on ip:port (0 for any free port, see port()). */
    public ReportServer start(String ip, int port) throws Exception {
        https = DeviceStandIn.serve(ip, port, LogServer.sharedKeyStore(), "report server stand-in", this::handle);
        System.out.println("Report Server stand-in on https://" + ip + ":" + port() + "/wgrpc1-auth (accounts "
            + accounts.keySet() + ", " + records.size() + " records)");
        return this;
    }

    public int port() {
        return https.getAddress().getPort();
    }

    public void stop() {
        https.stop(0);
    }

    private void handle(HttpExchange ex) throws Exception {
        if (!ex.getRequestURI().getPath().equals("/wgrpc1-auth")) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String[] up = auth == null || !auth.startsWith("Basic ") ? new String[0]
            : new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        String user = wgauth != null ? LogServer.wgauthUser(wgauth, ex, up)
            : up.length == 2 && up[1].equals(accounts.get(up[0].replace("__admin__", "admin"))) ? up[0] : null;
        if (user == null) {
            ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"Report Server\"");
            ex.sendResponseHeaders(401, -1);
            return;
        }
        DeviceStandIn.xmlRpc(ex, ex.getRequestBody(), "report server stand-in", (method, params) -> {
            System.out.println("report server stand-in: " + user.replace("__admin__", "admin") + " " + method);
            return call(method, params.length == 0 ? Map.of() : params[0] instanceof Map ? (Map<?, ?>) params[0] : Map.of("list", params[0]));
        });
    }

    synchronized Object call(String method, Map<?, ?> a) throws XmlRpcException {
        Object set = LogServer.setting(settings, method, a);
        if (method.equals("reporting.set_report_server_config")) {
            Object[] logServers = (Object[]) settings.get("reporting.report_server_config").get("log_servers");
            for (int i = 0; i < logServers.length; i++) {
                Map<String, Object> ls = new HashMap<>((Map<String, Object>) logServers[i]);
                ls.put("id", i + 1);
                ls.putIfAbsent("update_time", "");
                logServers[i] = ls;
            }
        }
        if (set != null) return set;
        switch (method) {
            case "agent.status_ping":
                return "OK";
            case "auth.set_password":
                if (wgauth != null && !LogServer.wgauthPut(wgauth, (String) a.get("username"), (String) a.get("password"), false))
                    throw new XmlRpcException(404, "No user " + a.get("username"));
                accounts.replace(String.valueOf(a.get("username")).replace("__admin__", "admin"), (String) a.get("password"));
                return "OK";
            case "reporting.get_report_server_db_size":
                return map("space_used", records.stream().mapToInt(r -> r.toString().length()).sum() / (double) (1 << 30));
            case "reporting.run_reports_now":
                return map("status", 0);
            case "reporting.send_email":
                System.out.println("report server stand-in: e-mail sent to "
                    + settings.get("reporting.report_server_config").get("warning_email_address"));
                return map("status", "OK");
            case "reporting.create_report_schedule":
                schedules = (Object[]) a.get("list");
                return "OK";
            case "reporting.get_report_schedule":
                return schedules;
            case "reporting.get_report_classes":
                return map("data", Arrays.stream(TYPES).map(t -> List.of(t[1], t[2])).distinct()
                    .map(c -> map("id", c.get(0), "name", c.get(1))).toArray());
            case "reporting.get_report_types":
                return map("reports_in_utc", true, "data", Arrays.stream(TYPES)
                    .map(t -> map("id", t[0], "class_id", t[1], "type", t[3])).toArray());
            case "reporting.get_appliance_list":
                return map("version", "12.0", "data", kind("device").stream().map(this::device).toArray());
            case "reporting.get_appliance_folder_list":
                return map("data", kind("group").stream().map(g -> map("folder_id", folderId(g), "folder_name", g.get("name"), "appliance_list",
                    kind("device").stream().filter(d -> list(g.get("members")).contains(d.get("sn"))).map(this::device).toArray()))
                    .toArray());
            case "reporting.get_report_list": return reportList(a);
            case "reporting.set_appliance_folder": {
                Map<String, String> g = kind("group").stream().filter(x -> folderId(x).equals(a.get("folder_id"))).findFirst()
                    .orElseGet(() -> { Map<String, String> n = new LinkedHashMap<>(Map.of("kind", "group")); records.add(n); return n; });
                g.put("name", (String) a.get("folder_name"));
                g.put("members", Arrays.stream((Object[]) a.get("appliance_list")).map(String::valueOf).collect(Collectors.joining(",")));
                return map("folder_id", folderId(g));
            }
            case "reporting.delete_appliance_folder": case "reporting.remove_all_folders":
                records.removeIf(g -> "group".equals(g.get("kind")) && (a.containsKey("folder_remove") || folderId(g).equals(a.get("folder_id"))));
                return "OK";
            case "reporting.run_custom_report": {
                Object[] t = type(a.get("type"));
                return run((String) t[4], devices(a.get("devices")), (String) a.get("start_time"), (String) a.get("end_time"),
                    a.get("args") instanceof Map ? (Map<?, ?>) a.get("args") : Map.of(), a);
            }
            case "reporting.get_bandwidth_report_db": case "reporting.get_srv_report_db": case "reporting.get_srv_detail_report_db":
            case "reporting.get_srv_auth_report_db":
                return run(method.substring(10), devices(a.get("sn")), (String) a.get("begin_time"), (String) a.get("end_time"), a, a);
        }
        // a published report, asked by id with the call of its type
        Map<String, String> r = kind("report").stream().filter(p -> p.get("id").equals(String.valueOf(a.get("id"))))
            .findFirst().orElseThrow(() -> new XmlRpcException(404, "No such report " + a.get("id") + " (" + method + ")"));
        Object[] t = type(r.get("type"));
        if (!method.equals("reporting." + t[4])) throw new XmlRpcException(400, "Report " + r.get("id") + " is a " + t[3]);
        List<String> devs = devices(a.containsKey("appliances") ? a.get("appliances") : a.get("appliance")).stream()
            .filter(list(r.get("devices"))::contains).toList();
        if (devs.isEmpty()) devs = list(r.get("devices"));
        Map<String, Object> args = new HashMap<>(r);
        args.putAll((Map<String, Object>) a);
        args.put("order", String.valueOf(a.get("order")).toLowerCase());
        return run((String) t[4], devs, r.get("begin"), r.get("end"), args, a);
    }

    static Object[] type(Object id) throws XmlRpcException {
        Object[] t = typeOrNull(String.valueOf(id));
        if (t == null) throw new XmlRpcException(404, "This server does not run report type " + id);
        return t;
    }

    Map<String, Object> device(Map<String, String> d) {
        List<String> times = events(null, List.of(d.get("sn")), null, null).stream().map(e -> e.get("time")).sorted().toList();
        return map("sn", d.get("sn"), "name", d.get("name"), "ip", d.get("ip"), "type", d.getOrDefault("type", "2"),
            "timezone", d.getOrDefault("timezone", "GMT+0000"), "earliest_report", times.isEmpty() ? "" : times.get(0).substring(0, 10),
            "latest_report", times.isEmpty() ? "" : times.get(times.size() - 1).substring(0, 10));
    }

    /** The published reports of any of the devices asked for, made within the date range asked for. */
    Map<String, Object> reportList(Map<?, ?> a) {
        List<String> devs = devices(a.get("appliances"));
        String from = date(a.get("begin_date")), to = date(a.get("end_date"));
        return map("data", kind("report").stream()
            .filter(r -> devs.isEmpty() || list(r.get("devices")).stream().anyMatch(devs::contains))
            .filter(r -> typeOrNull(r.get("type")) != null && (from == null || r.get("end").compareTo(from) >= 0) && (to == null || r.get("end").compareTo(to) <= 0))
            .map(r -> {
                Object[] t = typeOrNull(r.get("type"));
                return map("id", Integer.valueOf(r.get("id")), "class_name", t[2], "name", t[3], "type", t[0], "date", r.get("end"),
                    "begin", r.get("begin"), "end", r.get("end"), "period", r.getOrDefault("period", "1d"), "is_utc", 1);
            }).toArray());
    }

    static Object[] typeOrNull(String id) {
        return Arrays.stream(TYPES).filter(t -> t[0].toString().equals(id)).findFirst().orElse(null);
    }

    /** The data of one report over the events of the devices and range given. */
    Map<String, Object> run(String call, List<String> devs, String from, String to, Map<?, ?> args, Map<?, ?> a)
            throws XmlRpcException {
        String f = date(from), t = date(to);
        if (f == null || t == null) throw new XmlRpcException(400, "A report needs a start and an end time");
        switch (call) {
            case "get_report_top_clients_by_bandwidth_total": case "get_report_top_clients_by_bandwidth_sent":
            case "get_report_top_clients_by_bandwidth_received": case "get_report_top_clients_by_connections": {
                Comparator<Map<String, Object>> by = call.endsWith("connections") ? num("connections")
                    : call.endsWith("sent") ? num("bytes_out") : call.endsWith("received") ? num("bytes_in") : bytes();
                return perDevice(devs, events("web", devs, f, t), f, t, ev -> map(
                    "users", sorted(group(ev.stream().filter(e -> !e.getOrDefault("src_user", "").isEmpty()).toList(), "src_user",
                        "connections", "type=user", "name=src_user"), by),
                    "hosts", sorted(group(ev, "src_ip", "connections", "type=host", "name=client_name", "ip=src_ip"), by)));
            }
            case "get_http_report_most_popular":
                return perDevice(devs, events("web", devs, f, t), f, t, this::popular);
            case "get_authentication_detail":
                return perDevice(devs, events("auth", devs, f, t), f, t, ev -> map("auth_report", ev.stream().map(e -> map(
                    "user", e.get("user"), "client_ip", e.get("client_ip"), "method", e.getOrDefault("method", ""),
                    "start_date", e.get("time").substring(0, 10), "start_time", e.get("time").substring(11),
                    "end_date", e.getOrDefault("end", "").replaceAll(" .*", ""), "end_time", e.getOrDefault("end", "").replaceAll(".* ", ""),
                    "duration", duration(e.get("time"), e.get("end")))).toArray()));
            case "get_denied_authentication_detail":
                return perDevice(devs, events("denied", devs, f, t), f, t, ev -> map("denied_auth_report", ev.stream().map(e -> map(
                    "user", e.get("user"), "client_ip", e.get("client_ip"), "date", e.get("time").substring(0, 10),
                    "time", e.get("time").substring(11), "reason", e.getOrDefault("reason", ""))).toArray()));
            case "get_report_url_detail": {
                List<Map<String, String>> ev = events("web", first(devs), f, t);
                return page(ev, f, t, args, a, String.valueOf(args.get("order")).replace("date", "time").replace("client_ip", "src_ip"));
            }
            case "get_report_per_client": {
                // the events of the client named by user, ip and host (each one given must match)
                List<Map<String, String>> ev = events("web", devs, f, t).stream().filter(e -> is(args, "user", e, "src_user")
                    && is(args, "ip", e, "src_ip") && is(args, "host", e, "client_name")).toList();
                switch (String.valueOf(args.get("option"))) {
                    case "time": return perDevice(devs, ev, f, t, x -> map("version", "1", "total_requests", x.size(), "report",
                        group(x, "hour", "num_connections").stream().peek(g -> g.put("begin_period", g.remove("hour") + ":00:00"))
                            .sorted(Comparator.comparing(g -> (String) g.get("begin_period"))).toArray()));
                    case "domain": return perDevice(devs, ev, f, t, this::popular);
                    case "usage": return perDevice(devs, ev, f, t, x -> map("total_records", x.size(), "report", map(
                        "applications", group(has(x, "app"), "app", "count", "name=app").toArray(),
                        "categories", group(has(x, "app_cat"), "app_cat", "count", "name=app_cat").toArray())));
                    case "audit": {
                        Map<String, Object> p = page(has(ev, "category"), f, t, args, a, "time");
                        p.put("by_category", has(ev, "category").stream().collect(Collectors.groupingBy(e -> e.get("category"),
                            HashMap::new, Collectors.summingInt(e -> 1))));
                        p.put("report", p.remove("data"));
                        return map("count", 1, "data", new Object[] {p});
                    }
                    default: return page(ev, f, t, args, a, "time");
                }
            }
            case "get_packet_filter_host_summary": case "get_packet_filter_time_summary": case "get_packet_filter_service_summary":
            case "get_packet_filter_session_summary": case "get_report_denied_packet_summary": case "get_report_denied_packet_detail":
            case "get_proxy_host_summary": case "get_proxy_proxy_summary": case "get_proxy_session_summary": case "get_proxy_time_summary":
            case "get_report_smtp_summary": case "get_report_smtp_detail": case "get_report_pop3_summary": case "get_report_pop3_detail":
            case "get_report_spam_summary":
                return new PacketProxyReports(this).run(call, devs, f, t, args, a);
            case "get_report_ips_summary": case "get_report_ips_protocol": case "get_report_ips_packet":
            case "get_report_ips_source": case "get_report_ips_severity": case "get_report_ips_signature":
            case "get_report_av_summary": case "get_report_av_protocol": case "get_report_av_host": case "get_report_av_virus":
            case "get_report_av_sender": case "get_report_wids_summary": case "get_report_security_stats":
            case "get_report_dlp_summary": case "get_report_dlp_detail":
                return new SecurityReports(this).run(call, devs, f, t, args, a);
            case "get_report_firebox_statistics": case "get_bandwidth_report_db": case "get_group_bandwidth_report":
            case "get_report_audit_trail": case "get_report_dhcp_lease": case "get_report_alarms": case "get_report_alarms_summary":
            case "get_srv_report": case "get_srv_report_db": case "get_srv_detail_report": case "get_srv_detail_report_db":
            case "get_srv_auth_report": case "get_srv_auth_report_db": case "get_report_bum":
                return DeviceReports.run(this, call, devs, f, t, args, a);
            case "get_report_wb_detail": case "get_report_web_surfing": case "get_http_report_most_active_client":
            case "get_http_report_time_summary": case "get_report_web_traffic_summary":
            case "get_report_top_clients_by_blocked_categories": case "get_report_top_clients_by_blocked_applications":
            case "get_report_top_clients_by_application_usage": case "get_report_application_summary":
            case "get_reputation_authority_summary":
                return new WebReports(this).run(call, devs, f, t, args, a);
        }
        throw new XmlRpcException(404, "Unknown report call " + call);
    }

    static boolean is(Map<?, ?> args, String arg, Map<String, String> e, String field) {
        Object v = args.get(arg);
        return v == null || v.toString().isEmpty() || v.toString().equalsIgnoreCase(e.getOrDefault(field, ""));
    }

    static List<Map<String, String>> has(List<Map<String, String>> ev, String field) {
        return ev.stream().filter(e -> !e.getOrDefault(field, "").isEmpty()).toList();
    }

    /** Domains by requests and by bytes. */
    Map<String, Object> popular(List<Map<String, String>> ev) {
        List<Map<String, Object>> g = group(ev, "domain", "num_request", "ip=dest_ip", "name=domain");
        return map("version", "1", "total_requests", ev.size(), "report", new Object[] {map("by_connections",
            sorted(g, num("num_request")), "by_total_bytes", sorted(g, bytes()))});
    }

    /** An entry for each device and one for ALL: its range, record count and the fields that body makes. */
    Map<String, Object> perDevice(List<String> devs, List<Map<String, String>> ev, String from, String to,
            Function<List<Map<String, String>>, Map<String, Object>> body) {
        List<Object> data = new ArrayList<>();
        for (String sn : devs) data.add(entry(sn, ev.stream().filter(e -> sn.equals(e.get("sn"))).toList(), from, to, body));
        data.add(entry("ALL", ev, from, to, body));
        return map("count", data.size(), "data", data.toArray());
    }

    Map<String, Object> entry(String sn, List<Map<String, String>> ev, String from, String to,
            Function<List<Map<String, String>>, Map<String, Object>> body) {
        Map<String, Object> m = body.apply(ev);
        m.put("sn", sn);
        m.putAll(range(ev, from, to));
        m.putIfAbsent("total_records", ev.size());
        m.putIfAbsent("total_requests", ev.size());
        return m;
    }

    /** The rows of the web events ordered by a field, starting_record and record_count of them, kept under a report_id. */
    Map<String, Object> page(List<Map<String, String>> ev, String from, String to, Map<?, ?> args, Map<?, ?> a, String order) {
        Integer id = a.get("report_id") instanceof Integer ? (Integer) a.get("report_id") : null;
        List<Map<String, Object>> rows = results.get(id);
        if (rows == null) {
            rows = ev.stream().sorted(Comparator.comparing((Map<String, String> e) -> e.getOrDefault(order, ""))
                .thenComparing(e -> e.get("time"))).map(e -> map("date", e.get("time"), "update_time", e.get("time"),
                    "src_user", e.getOrDefault("src_user", ""), "client_ip", e.get("src_ip"), "source_ip", e.get("src_ip"),
                    "client_name", e.getOrDefault("client_name", ""), "domain", e.getOrDefault("domain", ""), "dest_name", e.getOrDefault("domain", ""),
                    "dest_ip", e.getOrDefault("dest_ip", ""), "url", e.getOrDefault("url", ""), "category", e.getOrDefault("category", ""),
                    "disp", e.getOrDefault("disp", "Allow"), "policy", e.getOrDefault("policy", ""), "proxy_act", e.getOrDefault("proxy_act", "")))
                .toList();
            results.put(id = results.size() + 1, rows);
        }
        int first = Math.max(0, num(args.get("starting_record"), num(a.get("starting_record"), 0)));
        int count = num(args.get("record_count"), num(a.get("record_count"), rows.size()));
        Map<String, Object> m = map("report_id", id, "total_requests", rows.size(),
            "data", rows.subList(Math.min(first, rows.size()), Math.min(rows.size(), first + count)).toArray());
        m.putAll(range(ev, from, to));
        return m;
    }

    /** The rows of a detail report, in time order, from starting_record, record_count of them (all when not given). */
    Map<String, Object> detail(List<Map<String, String>> ev, String f, String t, Map<?, ?> args, Map<?, ?> a,
            Function<Map<String, String>, Map<String, Object>> row) {
        List<Object> rows = ev.stream().sorted(Comparator.comparing(e -> e.get("time"))).map(row).collect(Collectors.toList());
        int first = Math.min(rows.size(), Math.max(0, num(arg(args, a, "starting_record"), 0)));
        int count = num(arg(args, a, "record_count"), rows.size());
        Map<String, Object> m = map("total_records", rows.size(),
            "data", rows.subList(first, count < 0 ? rows.size() : Math.min(rows.size(), first + count)).toArray());
        m.putAll(range(ev, f, t));
        return m;
    }

    /** The report type of a report call: run_custom_report's, else the published report's (its record is in args). */
    static Object[] askedType(Map<?, ?> args, Map<?, ?> a) throws XmlRpcException {
        return type(a.containsKey("type") ? a.get("type") : args.get("type"));
    }

    /** An argument of a report call: from its args, else from the call. */
    static Object arg(Map<?, ?> args, Map<?, ?> a, String name) {
        return args.get(name) != null ? args.get(name) : a.get(name);
    }

    /** The device that a detail report is of: the first one asked for. */
    static List<String> first(List<String> devs) {
        return devs.subList(0, Math.min(1, devs.size()));
    }

    /** Groups events by a field: the count under countAs, bytes_in and bytes_out summed, and out=field values of the first. */
    static List<Map<String, Object>> group(List<Map<String, String>> ev, String by, String countAs, String... out) {
        Map<String, Map<String, Object>> g = new LinkedHashMap<>();
        for (Map<String, String> e : ev) {
            String key = by.equals("hour") ? e.get("time").substring(0, 13) : e.getOrDefault(by, "");
            Map<String, Object> m = g.computeIfAbsent(key, k -> {
                Map<String, Object> n = map(by, k, countAs, 0, "bytes_in", 0.0, "bytes_out", 0.0);
                for (String o : out) n.put(o.split("=")[0], o.startsWith("type=") ? o.substring(5) : e.getOrDefault(o.split("=")[1], ""));
                return n;
            });
            m.put(countAs, (Integer) m.get(countAs) + 1);
            m.put("bytes_in", (Double) m.get("bytes_in") + Double.parseDouble(e.getOrDefault("bytes_in", "0")));
            m.put("bytes_out", (Double) m.get("bytes_out") + Double.parseDouble(e.getOrDefault("bytes_out", "0")));
        }
        return sorted(new ArrayList<>(g.values()), num(countAs));
    }

    static List<Map<String, Object>> sorted(List<Map<String, Object>> l, Comparator<Map<String, Object>> by) {
        return l.stream().sorted(by.reversed()).toList();
    }

    static Comparator<Map<String, Object>> num(String field) {
        return Comparator.comparingDouble(m -> ((Number) m.get(field)).doubleValue());
    }

    static Comparator<Map<String, Object>> bytes() {
        return Comparator.comparingDouble(m -> (Double) m.get("bytes_in") + (Double) m.get("bytes_out"));
    }

    static int num(Object v, int dflt) {
        return v instanceof Number ? ((Number) v).intValue() : dflt;
    }

    Map<String, Object> range(List<Map<String, String>> ev, String from, String to) {
        List<String> times = ev.stream().map(e -> e.get("time")).sorted().toList();
        return map("earliest_record", times.isEmpty() ? from : times.get(0), "latest_record", times.isEmpty() ? to : times.get(times.size() - 1));
    }

    static String duration(String start, String end) {
        if (end == null) return "";
        long s = java.time.Duration.between(LocalDateTime.parse(start, TIME), LocalDateTime.parse(end, TIME)).getSeconds();
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** The events of a kind (any kind when null) of the devices given (all when none), from..to. */
    List<Map<String, String>> events(String kind, List<String> devs, String from, String to) {
        return records.stream().filter(r -> r.containsKey("time") && (kind == null || kind.equals(r.get("kind")))
            && (devs.isEmpty() || devs.contains(r.get("sn"))) && (from == null || r.get("time").compareTo(from) >= 0)
            && (to == null || r.get("time").compareTo(to) <= 0)).toList();
    }

    /** a device group's id, given on first use */
    Integer folderId(Map<String, String> group) {
        return Integer.valueOf(group.computeIfAbsent("folder_id", k -> String.valueOf(++folders)));
    }

    List<Map<String, String>> kind(String kind) {
        return records.stream().filter(r -> kind.equals(r.get("kind"))).toList();
    }

    /** A device list sent as an array, a vector or one name; an IP or name is read as the device's serial. */
    List<String> devices(Object v) {
        Collection<?> c = v instanceof Object[] ? Arrays.asList((Object[]) v) : v instanceof Collection ? (Collection<?>) v
            : v == null || v.toString().isEmpty() ? List.of() : List.of(v);
        return c.stream().map(String::valueOf).map(d -> kind("device").stream().filter(r -> d.equals(r.get("ip")) || d.equals(r.get("name")))
            .map(r -> r.get("sn")).findFirst().orElse(d)).toList();
    }

    static String date(Object v) {
        return v == null || v.toString().isEmpty() || v.toString().equals("NONE") ? null : v.toString().replace('T', ' ').replace("Z", "");
    }

    static List<String> list(String v) {
        return v == null || v.isEmpty() ? List.of() : Arrays.asList(v.split(","));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
