// Part of the Report Server stand-in (ReportServer): the intrusion prevention, AntiVirus, wireless intrusion
// detection and Data Loss Prevention reports. It answers get_report_ips_summary, _protocol, _packet, _source,
// _severity and _signature, get_report_av_summary, _protocol, _host, _virus and _sender, get_report_wids_summary,
// get_report_security_stats, get_report_dlp_summary and get_report_dlp_detail (by a published report's id or through
// run_custom_report) from the records of kinds ips (IPS events), attack (packets dropped as attacks), av (viruses
// found), wids (access points that a wireless scan saw) and dlp (DLP scans and their disposition), counted and
// grouped as each report class reads them.
package standin.reportserver;

import static standin.reportserver.ReportServer.map;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.xmlrpc.XmlRpcException;

class SecurityReports {
    private final ReportServer rs;

    SecurityReports(ReportServer rs) {
        this.rs = rs;
    }

    Map<String, Object> run(String call, List<String> devs, String from, String to, Map<?, ?> args, Map<?, ?> a)
            throws XmlRpcException {
        switch (call) {
            case "get_report_ips_summary":
                return rs.perDevice(devs, rs.events("ips", devs, from, to), from, to, ev -> map("report", map(
                    "protocol", counts(ev, "protocol"), "severity", counts(ev, "severity"),
                    "signature", counts(ev, SecurityReports::signature), "source", counts(ev, "src_ip"))));
            case "get_report_ips_protocol": return ips(devs, from, to, e -> e.get("protocol"));
            case "get_report_ips_source": return ips(devs, from, to, e -> e.get("src_ip"));
            case "get_report_ips_severity": return ips(devs, from, to, e -> e.get("severity"));
            case "get_report_ips_signature": return ips(devs, from, to, SecurityReports::signature);
            case "get_report_ips_packet": {
                Map<String, Object> r = rs.perDevice(devs, rs.events("attack", devs, from, to), from, to, ev -> {
                    Map<String, Object> m = new LinkedHashMap<>(counts(ev, "category"));
                    m.put("report", ev.stream().map(e -> map("source_ip_port", ipPort(e, "src"), "dest_ip_port", ipPort(e, "dest"),
                        "protocol", e.getOrDefault("protocol", ""), "category", e.get("category"), "msg", e.getOrDefault("msg", ""),
                        "update_time", e.get("time"))).toList());
                    return m;
                });
                // the packet report reads each other field of an entry as an attack category's count
                for (Object e : (Object[]) r.get("data")) ((Map<?, ?>) e).remove("total_requests");
                return r;
            }
            case "get_report_av_summary":
                return rs.perDevice(devs, rs.events("av", devs, from, to), from, to, ev -> map("report", map(
                    "protocol", counts(ev, "protocol"), "host", counts(ev, "host"), "virus", counts(ev, "virus"),
                    "sender", counts(ev, "sender"))));
            case "get_report_av_protocol": return av(devs, from, to, "protocol");
            case "get_report_av_host": return av(devs, from, to, "host");
            case "get_report_av_virus": return av(devs, from, to, "virus");
            case "get_report_av_sender": return av(devs, from, to, "sender");
            case "get_report_wids_summary":
                return rs.perDevice(devs, rs.events("wids", devs, from, to), from, to, ev -> map(
                    "total_scans", (int) ev.stream().map(e -> e.get("sn") + " " + e.get("scan")).distinct().count(),
                    "total_rogues", (int) ev.stream().filter(e -> "1".equals(e.get("rogue"))).count(),
                    "report", ev.stream().collect(Collectors.groupingBy(e -> e.get("sn") + " " + e.get("scan"), TreeMap::new,
                        Collectors.toList())).values().stream().map(scan -> map("id", scan.get(0).get("scan"),
                            "start", rs.range(scan, from, to).get("earliest_record"), "end", rs.range(scan, from, to).get("latest_record"),
                            "detail", scan.stream().map(SecurityReports::accessPoint).toList())).toList()));
            case "get_report_security_stats":
                // per hour: the items scanned and how many of them were allowed, dropped and quarantined
                return rs.perDevice(devs, rs.events("dlp", devs, from, to), from, to, ev -> map("data", ev.stream()
                    .collect(Collectors.groupingBy(e -> e.get("time").substring(0, 13), TreeMap::new, Collectors.toList()))
                    .entrySet().stream().map(h -> map("update_time", h.getKey() + ":00:00", "dlp_scanned", "" + h.getValue().size(),
                        "dlp_allow", disp(h.getValue(), "Allow"), "dlp_drop", disp(h.getValue(), "Drop"),
                        "dlp_quarantine", disp(h.getValue(), "Quarantine"))).toList()));
            case "get_report_dlp_summary": {
                // Source, Destination and Rules Summary share the call: the report type asked for names the field
                String type = (String) ReportServer.askedType(args, a)[3];
                String field = type.contains("Source") ? "src_ip" : type.contains("Destination") ? "dest_ip" : "rule";
                return rs.perDevice(devs, rs.events("dlp", devs, from, to), from, to, ev -> map("report", List.of(counts(ev, field))));
            }
            case "get_report_dlp_detail":
                // the first device's scans by time, starting_record and record_count of them
                return rs.detail(rs.events("dlp", ReportServer.first(devs), from, to), from, to, args, a, e -> map(
                    "update_time", e.get("time"), "disp", e.get("disp"), "dlp_rule", e.getOrDefault("rule", ""),
                    "sender", e.getOrDefault("sender", ""), "recipients", e.getOrDefault("recipients", ""),
                    "host", e.getOrDefault("host", ""), "path", e.getOrDefault("path", ""), "source_ip", e.get("src_ip"),
                    "dest_ip", e.get("dest_ip"), "protocol", e.getOrDefault("protocol", ""), "policy", e.getOrDefault("policy", "")));
        }
        throw new IllegalArgumentException(call);
    }

    /** An IPS detail report: the events of each value of by, with the fields that the report lists. */
    Map<String, Object> ips(List<String> devs, String from, String to, Function<Map<String, String>, String> by) {
        return rs.perDevice(devs, rs.events("ips", devs, from, to), from, to, ev -> map("report", List.of(rows(ev, by,
            e -> map("source_ip_port", ipPort(e, "src"), "dest_ip_port", ipPort(e, "dest"), "protocol", e.get("protocol"),
                "policy", e.getOrDefault("policy", ""), "proxy_act", e.getOrDefault("proxy_act", ""), "sig_cat", e.get("sig_cat"),
                "sig_id", e.get("sig_id"), "severity", e.get("severity"), "update_time", e.get("time"), "ips_msg", e.getOrDefault("msg", ""))))));
    }

    /** An AntiVirus detail report: the viruses found of each value of field (those that have one). */
    Map<String, Object> av(List<String> devs, String from, String to, String field) {
        return rs.perDevice(devs, ReportServer.has(rs.events("av", devs, from, to), field), from, to, ev -> map("report", List.of(
            rows(ev, e -> e.get(field), e -> map("source_ip_port", ipPort(e, "src"), "dest_ip_port", ipPort(e, "dest"),
                "protocol", e.get("protocol"), "policy", e.getOrDefault("policy", ""), "proxy_act", e.getOrDefault("proxy_act", ""),
                "update_time", e.get("time"), "msg", e.getOrDefault("action", ""), "path", e.getOrDefault("path", ""),
                "recipients", e.getOrDefault("recipients", ""), "sender", e.getOrDefault("sender", ""), "virus", e.get("virus"),
                "host", e.getOrDefault("host", ""))))));
    }

    /** The rows of the events by each value of by. */
    static Map<String, List<Map<String, Object>>> rows(List<Map<String, String>> ev, Function<Map<String, String>, String> by,
            Function<Map<String, String>, Map<String, Object>> row) {
        return ev.stream().collect(Collectors.groupingBy(by, LinkedHashMap::new, Collectors.mapping(row, Collectors.toList())));
    }

    /** How many of the events have each value of a field (those that have one). */
    static Map<String, Integer> counts(List<Map<String, String>> ev, String field) {
        return counts(ReportServer.has(ev, field), e -> e.get(field));
    }

    static Map<String, Integer> counts(List<Map<String, String>> ev, Function<Map<String, String>, String> by) {
        return ev.stream().collect(Collectors.groupingBy(by, LinkedHashMap::new, Collectors.summingInt(e -> 1)));
    }

    /** An IPS signature as the reports name it: its category and id. */
    static String signature(Map<String, String> e) {
        return e.get("sig_cat") + " (" + e.get("sig_id") + ")";
    }

    static String ipPort(Map<String, String> e, String side) {
        String ip = e.getOrDefault(side + "_ip", ""), port = e.get(side + "_port");
        return port == null ? ip : ip + ":" + port;
    }

    static String disp(List<Map<String, String>> ev, String disp) {
        return "" + ev.stream().filter(e -> disp.equalsIgnoreCase(e.get("disp"))).count();
    }

    /** An access point that a scan saw; wpa and wpa2 are "group cipher/pairwise cipher/authentication". */
    static Map<String, Object> accessPoint(Map<String, String> e) {
        Map<String, Object> m = map("time", e.get("time"), "mac", e.get("mac"), "essid", e.getOrDefault("essid", ""),
            "channel", e.getOrDefault("channel", ""), "isrogue", e.getOrDefault("rogue", "0"));
        for (String wpa : List.of("wpa", "wpa2")) {
            if (!e.containsKey(wpa)) continue;
            String[] c = (e.get(wpa) + "//").split("/", -1);
            m.put(wpa, map("gc", c[0], "pc", c[1], "auth", c[2]));
        }
        return m;
    }
}
