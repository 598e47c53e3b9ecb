// A part of the Report Server stand-in (ReportServer): the web, WebBlocker, Web Audit, application control and
// reputation reports. It answers get_report_wb_detail and get_report_web_surfing (from `wb` records: WebBlocker counts
// the denied ones, Web Audit all), get_http_report_most_active_client, get_http_report_time_summary and
// get_report_web_traffic_summary (from `http` records), get_report_top_clients_by_blocked_categories,
// ..._blocked_applications, ..._application_usage and get_report_application_summary (from `app` records: blocked
// means action=deny) and get_reputation_authority_summary (from `red` records), each one asked for directly with a
// published report's id or through run_custom_report, grouped, counted and summed as its report class reads it.
package standin.reportserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.xmlrpc.XmlRpcException;

class WebReports {
    private final ReportServer rs;

    WebReports(ReportServer rs) {
        this.rs = rs;
    }

    Map<String, Object> run(String call, List<String> asked, String f, String t, Map<?, ?> args, Map<?, ?> a) throws XmlRpcException {
        // an entry for each device asked for that the server knows (a combined report also names its group)
        List<String> devs = asked.stream().filter(d -> rs.kind("device").stream().anyMatch(r -> d.equals(r.get("sn")))).toList();
        switch (call) {
            case "get_report_wb_detail": case "get_report_web_surfing": {
                List<Map<String, String>> ev = rs.events("wb", devs, f, t).stream()
                    .filter(e -> call.endsWith("surfing") || "deny".equalsIgnoreCase(e.get("disp"))).toList();
                Object option = args.get("option") != null ? args.get("option")
                    : args.get("args") instanceof Map ? ((Map<?, ?>) args.get("args")).get("option") : null;
                String order = "by_cat".equals(option) ? "category" : "by_client".equals(option) ? "src_ip" : "time";
                int first = Math.max(0, ReportServer.num(args.get("starting_record"), ReportServer.num(a.get("starting_record"), 0)));
                int count = ReportServer.num(args.get("record_count"), ReportServer.num(a.get("record_count"), Integer.MAX_VALUE));
                return rs.perDevice(devs, ev, f, t, x -> ReportServer.map("by_category", counts(x, "category"),
                    "by_client", counts(x, "client"), "report", x.stream()
                        .sorted(Comparator.comparing((Map<String, String> e) -> e.getOrDefault(order, "")).thenComparing(e -> e.get("time")))
                        .skip(first).limit(count).map(e -> ReportServer.map("update_time", e.get("time"), "source_ip", e.get("src_ip"),
                            "src_user", e.getOrDefault("src_user", ""), "dest_ip", e.getOrDefault("dest_ip", ""),
                            "dest_name", e.getOrDefault("site", ""), "category", e.getOrDefault("category", ""),
                            "disp", e.getOrDefault("disp", ""), "policy", e.getOrDefault("policy", ""),
                            "proxy_act", e.getOrDefault("proxy_act", ""))).toArray()));
            }
            case "get_http_report_most_active_client":
                return rs.perDevice(devs, rs.events("http", devs, f, t), f, t, x -> {
                    List<Map<String, Object>> g = ReportServer.group(x, "src_ip", "num_request", "ip=src_ip", "name=client_name",
                        "src_user=src_user");
                    return ReportServer.map("version", "1", "report", new Object[] {ReportServer.map(
                        "by_connections", ReportServer.sorted(g, ReportServer.num("num_request")),
                        "by_total_bytes", ReportServer.sorted(g, ReportServer.bytes()))});
                });
            case "get_http_report_time_summary":
                return rs.perDevice(devs, rs.events("http", devs, f, t), f, t, x -> ReportServer.map("version", "1", "report",
                    ReportServer.group(x, "hour", "num_connections").stream().peek(g -> g.put("begin_period", g.remove("hour") + ":00:00"))
                        .sorted(Comparator.comparing(g -> (String) g.get("begin_period"))).toArray()));
            case "get_report_web_traffic_summary":
                return rs.perDevice(devs, rs.events("http", devs, f, t), f, t, x -> ReportServer.map(
                    "total_requests", ReportServer.map("by_domain", x.size(), "by_category", x.size()), "report", ReportServer.map(
                        "by_category", ReportServer.group(x, "category", "count", "name=category").toArray(),
                        "by_domain", ReportServer.group(x, "domain", "count", "ip=dest_ip", "name=domain").toArray())));
            case "get_report_top_clients_by_blocked_categories": case "get_report_top_clients_by_blocked_applications":
            case "get_report_top_clients_by_application_usage": {
                // the report reads the ALL entry alone
                String by = call.endsWith("categories") ? "app_cat" : "app";
                List<Map<String, String>> ev = apps(devs, f, t, !call.endsWith("usage"));
                return ReportServer.map("count", 1, "data", new Object[] {rs.entry("ALL", ev, f, t, x -> ReportServer.map(
                    "by_user", ReportServer.group(x, by, "count", "name=" + by).stream().map(g -> ReportServer.map("name", g.get("name"),
                        "count", g.get("count"), "users", ReportServer.group(of(x, by, g), "src_user", "count", "name=src_user").toArray())).toArray(),
                    "by_host", ReportServer.group(x, by, "count", "name=" + by).stream().map(g -> ReportServer.map("name", g.get("name"),
                        "count", g.get("count"), "hosts", ReportServer.group(of(x, by, g), "src_ip", "count", "name=client_name", "ip=src_ip")
                            .toArray())).toArray()))});
            }
            case "get_report_application_summary": {
                // one call for both types: the blocked summary counts the denied records, the usage summary all
                Object[] type = ReportServer.askedType(args, a);
                return rs.perDevice(devs, apps(devs, f, t, ((String) type[3]).startsWith("Blocked")), f, t, x -> ReportServer.map("report",
                    ReportServer.map("applications", ReportServer.group(x, "app", "count", "name=app").toArray(),
                        "categories", ReportServer.group(x, "app_cat", "count", "name=app_cat").toArray())));
            }
            case "get_reputation_authority_summary":
                return rs.perDevice(devs, rs.events("red", devs, f, t), f, t, x -> ReportServer.map(
                    "total_bypassed", disp(x, "bypassed"), "total_blocked", disp(x, "blocked"), "total_inconclusive", disp(x, "inconclusive")));
        }
        throw new XmlRpcException(404, "Unknown report call " + call);
    }

    /** Records by a field's value (client: the user, else the client's IP), counted. */
    static Map<String, Integer> counts(List<Map<String, String>> ev, String field) {
        return ev.stream().collect(Collectors.groupingBy(e -> field.equals("client")
            ? e.getOrDefault("src_user", "").isEmpty() ? e.get("src_ip") : e.get("src_user") : e.getOrDefault(field, ""),
            LinkedHashMap::new, Collectors.summingInt(e -> 1)));
    }

    /** The application control records, only the blocked ones (action=deny) when asked. */
    List<Map<String, String>> apps(List<String> devs, String f, String t, boolean blocked) {
        return rs.events("app", devs, f, t).stream().filter(e -> !blocked || "deny".equalsIgnoreCase(e.get("action"))).toList();
    }

    /** The records of one group that group() made by a field. */
    static List<Map<String, String>> of(List<Map<String, String>> ev, String by, Map<String, Object> g) {
        return new ArrayList<>(ev.stream().filter(e -> e.getOrDefault(by, "").equals(g.get(by))).toList());
    }

    static int disp(List<Map<String, String>> ev, String disp) {
        return (int) ev.stream().filter(e -> disp.equalsIgnoreCase(e.get("disp"))).count();
    }
}
