// A part of the Report Server stand-in (ReportServer): the packet filter, denied packet, proxy, SMTP, POP3 and
// spamBlocker reports, computed from the records of the kinds packet, dpacket, proxy, smtp, pop3 and spam, in the
// shape that wgreports' PacketReport, DeniedPacketReport, ProxyReport, SmtpProxyReport, Pop3ProxyReport and
// SpamBlockerReport read. Calls: get_packet_filter_{host,time,service,session}_summary,
// get_report_denied_packet_{summary,detail}, get_proxy_{host,proxy,session,time}_summary,
// get_report_{smtp,pop3}_{summary,detail}, get_report_spam_summary (each by a published report's id, or by
// run_custom_report with its type). A summary has an entry per device and one for ALL; a detail lists the rows of
// the first device, page by page (starting_record, record_count).
package standin.reportserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import static standin.reportserver.ReportServer.arg;
import static standin.reportserver.ReportServer.first;
import static standin.reportserver.ReportServer.group;
import static standin.reportserver.ReportServer.map;
import static standin.reportserver.ReportServer.num;

class PacketProxyReports {
    private final ReportServer rs;

    PacketProxyReports(ReportServer rs) {
        this.rs = rs;
    }

    Map<String, Object> run(String call, List<String> devs, String f, String t, Map<?, ?> args, Map<?, ?> a) {
        switch (call) {
            case "get_packet_filter_host_summary":
                return rs.perDevice(devs, rs.events("packet", devs, f, t), f, t, ev -> map(
                    "incoming", counts(in(ev, true), "external_cli", "src_ip", "ip", "internal_srv", "dest_ip", "ip"),
                    "outgoing", counts(in(ev, false), "internal_cli", "src_ip", "ip", "external_srv", "dest_ip", "ip"),
                    "by_host", counts(ev, "host_src", "src_ip", "src_ip", "host_dest", "dest_ip", "dest_ip")));
            case "get_packet_filter_time_summary":
                return rs.perDevice(devs, rs.events("packet", devs, f, t), f, t, ev -> map(
                    "connections_in", in(ev, true).size(), "incoming", hours(in(ev, true), "connections"),
                    "connections_out", in(ev, false).size(), "outgoing", hours(in(ev, false), "connections"),
                    "by_time_connections", ev.size(), "by_time", hours(ev, "connections")));
            case "get_packet_filter_service_summary":
            case "get_packet_filter_session_summary": {
                boolean service = call.contains("service");
                Function<List<Map<String, String>>, Object[]> rows = service
                    ? ev -> by(ev, e -> e.get("protocol") + ":" + e.get("dest_port"), (k, l) -> map("protocol", l.get(0).get("protocol"),
                        "port", l.get(0).get("dest_port"), "count", l.size()))
                    : ev -> by(ev, e -> e.get("src_ip") + ">" + e.get("dest_ip") + ":" + e.get("dest_port") + "/" + e.get("protocol"),
                        (k, l) -> map("src", l.get(0).get("src_ip"), "dest", k.substring(k.indexOf('>') + 1), "count", l.size()));
                String name = service ? "by_service" : "by_session";
                return rs.perDevice(devs, rs.events("packet", devs, f, t), f, t, ev -> map(
                    "inbound_count", in(ev, true).size(), "incoming", rows.apply(in(ev, true)),
                    "outbound_count", in(ev, false).size(), "outgoing", rows.apply(in(ev, false)),
                    name + "_count", ev.size(), name, rows.apply(ev)));
            }
            case "get_report_denied_packet_summary": {
                int start = Math.max(0, num(arg(args, a, "starting_record"), 0)), count = num(arg(args, a, "record_count"), -1);
                return rs.perDevice(devs, rs.events("dpacket", devs, f, t), f, t, ev -> deniedSummary(ev, start, count));
            }
            case "get_report_denied_packet_detail":
                return rs.detail(rs.events("dpacket", first(devs), f, t), f, t, args, a, e -> map("update_time", e.get("time"),
                    "type", e.getOrDefault("type", "Denied"), "source_ip", e.get("src_ip"), "source_port", e.getOrDefault("src_port", ""),
                    "dest_ip", e.get("dest_ip"), "dest_port", e.getOrDefault("dest_port", ""), "protocol", e.getOrDefault("protocol", ""),
                    "service", e.getOrDefault("service", ""), "duration", attempts(e) + "/" + e.getOrDefault("duration", "0")));
            case "get_proxy_host_summary":
                return rs.perDevice(devs, rs.events("proxy", devs, f, t), f, t, ev -> map(
                    "incoming", bands(in(ev, true), "ip", "external_cli", "src_ip", "internal_srv", "dest_ip"),
                    "outgoing", bands(in(ev, false), "ip", "internal_cli", "src_ip", "external_srv", "dest_ip"),
                    "by_host", bands(ev, "ip", "by_host_src", "src_ip", "by_host_dest", "dest_ip")));
            case "get_proxy_proxy_summary": case "get_proxy_session_summary": {
                String name = call.contains("session") ? "session" : "proxy";
                return rs.perDevice(devs, rs.events("proxy", devs, f, t), f, t, ev -> {
                    List<Map<String, String>> withSession = ev.stream().map(e -> {
                        Map<String, String> m = new LinkedHashMap<>(e);
                        m.put("session", e.get("src_ip") + " - " + e.get("dest_ip"));
                        return m;
                    }).toList();
                    Map<String, Object> m = bands(in(withSession, true), name, "inbound", name, null, null);
                    m.putAll(bands(in(withSession, false), name, "outbound", name, null, null));
                    m.putAll(bands(withSession, name, "by_" + name, name, null, null));
                    return m;
                });
            }
            case "get_proxy_time_summary":
                return rs.perDevice(devs, rs.events("proxy", devs, f, t), f, t, ev -> map(
                    "inbound", hours(in(ev, true), "count"), "outbound", hours(in(ev, false), "count"), "by_time", hours(ev, "count")));
            case "get_report_smtp_summary": case "get_report_pop3_summary": {
                String kind = call.contains("smtp") ? "smtp" : "pop3";
                return rs.perDevice(devs, rs.events(kind, devs, f, t), f, t, ev -> map(
                    "ext_server", mail(in(ev, true), "server", "server"), "int_server", mail(in(ev, false), "server", "server"),
                    kind + "_server", mail(ev, "server", "server"),
                    "ext_email", mail(in(ev, true), "sender", "email"), "int_email", mail(in(ev, false), "sender", "email"),
                    "s_email", mail(ev, "sender", "email"), "r_email", mail(ev, "recipient", "email")));
            }
            case "get_report_smtp_detail": case "get_report_pop3_detail": {
                String kind = call.contains("smtp") ? "smtp" : "pop3";
                return rs.detail(rs.events(kind, first(devs), f, t), f, t, args, a, e -> map("date", e.get("time").substring(0, 10),
                    "time", e.get("time").substring(11), "sender", e.get("sender"), kind.equals("smtp") ? "recipients" : "recipient",
                    e.get("recipient"), "total", bytes(e)));
            }
            case "get_report_spam_summary":
                return rs.perDevice(devs, rs.events("spam", devs, f, t), f, t, ev -> map(
                    "by_level", counted(ev, "level"), "by_action", counted(ev, "action"),
                    "top_senders", counted(ev, "sender"), "top_recipients", counted(ev, "recipient")));
        }
        return null;
    }

    /** The events coming in (direction=in), or going out. */
    static List<Map<String, String>> in(List<Map<String, String>> ev, boolean in) {
        return ev.stream().filter(e -> e.getOrDefault("direction", "out").equals("in") == in).toList();
    }

    /** Events grouped by a key, most first, each made a row by row(key, events). */
    static Object[] by(List<Map<String, String>> ev, Function<Map<String, String>, String> key,
            java.util.function.BiFunction<String, List<Map<String, String>>, Map<String, Object>> row) {
        Map<String, List<Map<String, String>>> g = ev.stream().collect(Collectors.groupingBy(key, LinkedHashMap::new, Collectors.toList()));
        return g.entrySet().stream().sorted(Comparator.comparing((Map.Entry<String, List<Map<String, String>>> x) -> -x.getValue().size()))
            .map(x -> row.apply(x.getKey(), x.getValue())).toArray();
    }

    /** Rows by a number of theirs, most first. */
    static Object[] most(Object[] rows, String field) {
        return Arrays.stream(rows).sorted(Comparator.comparing(r -> -((Number) ((Map<?, ?>) r).get(field)).intValue())).toArray();
    }

    /** Two lists of connection counts by a field each, with their totals, as NAME_count and NAME. */
    static Map<String, Object> counts(List<Map<String, String>> ev, String name1, String field1, String as1,
            String name2, String field2, String as2) {
        return map(name1 + "_count", ev.size(), name1, by(ev, e -> e.get(field1), (k, l) -> map(as1, k, "count", l.size())),
            name2 + "_count", ev.size(), name2, by(ev, e -> e.get(field2), (k, l) -> map(as2, k, "count", l.size())));
    }

    /** Counts by hour of the day, in hour order. */
    static Object[] hours(List<Map<String, String>> ev, String countAs) {
        return group(ev, "hour", countAs).stream().collect(Collectors.groupingBy(g -> Integer.valueOf(((String) g.get("hour")).substring(11)),
                java.util.TreeMap::new, Collectors.toList())).entrySet().stream()
            .map(h -> map("hour", h.getKey(), countAs, h.getValue().stream().mapToInt(g -> (Integer) g.get(countAs)).sum(),
                "bytes", h.getValue().stream().mapToDouble(g -> (Double) g.get("bytes_in") + (Double) g.get("bytes_out")).sum()))
            .toArray();
    }

    /** Count and bytes by a field, as NAME_by_count and NAME_by_band (and as NAME2 by field2 when given). */
    static Map<String, Object> bands(List<Map<String, String>> ev, String as, String name, String field, String name2, String field2) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String[] nf : new String[][] {{name, field}, {name2, field2}}) {
            if (nf[0] == null) continue;
            List<Map<String, Object>> g = group(ev, nf[1], "count").stream()
                .map(x -> map(as, x.get(nf[1]), "count", x.get("count"), "bytes", (Double) x.get("bytes_in") + (Double) x.get("bytes_out"))).toList();
            m.put(nf[0] + "_by_count", g.toArray());
            m.put(nf[0] + "_by_band", ReportServer.sorted(g, ReportServer.num("bytes")).toArray());
        }
        return m;
    }

    static int bytes(Map<String, String> e) {
        return Integer.parseInt(e.getOrDefault("bytes", "0"));
    }

    static int attempts(Map<String, String> e) {
        return Integer.parseInt(e.getOrDefault("attempts", "1"));
    }

    /** Messages and their bytes by a field (the recipient field holds several, comma-separated). */
    static Object[] mail(List<Map<String, String>> ev, String field, String as) {
        List<Map<String, String>> each = new ArrayList<>();
        for (Map<String, String> e : ev)
            for (String v : e.getOrDefault(field, "").split(",")) {
                Map<String, String> m = new LinkedHashMap<>(e);
                m.put(field, v.trim());
                each.add(m);
            }
        return by(each, e -> e.get(field), (k, l) -> map(as, k, "sent_recvd", l.size(),
            "bytes_xferred", l.stream().mapToInt(PacketProxyReports::bytes).sum()));
    }

    static Object[] counted(List<Map<String, String>> ev, String field) {
        return by(ev, e -> e.getOrDefault(field, ""), (k, l) -> map(field, k, "count", l.size()));
    }

    /**
     * Denied packets by source: each source's attempts in total and its destinations (address, port, protocol and
     * type, with their attempts, first and last time). The destinations of all sources are counted as total_records
     * and handed out from start, count of them (all when count is negative).
     */
    static Map<String, Object> deniedSummary(List<Map<String, String>> ev, int start, int count) {
        List<Map<String, Object>> sources = new ArrayList<>();
        int[] n = {0};
        for (Object s : most(by(ev, e -> e.get("src_ip"), (k, l) -> map("source_ip", k,
                "total_attempts", l.stream().mapToInt(PacketProxyReports::attempts).sum(), "list", l)), "total_attempts")) {
            Map<String, Object> src = (Map<String, Object>) s;
            List<Map<String, Object>> data = new ArrayList<>();
            for (Object d : most(by((List<Map<String, String>>) src.remove("list"), e -> e.get("dest_ip") + ":" + e.get("dest_port") + "/"
                    + e.get("protocol") + "/" + e.getOrDefault("type", "Denied"), (k, l) -> map("attempts",
                    l.stream().mapToInt(PacketProxyReports::attempts).sum(), "dest_ip", l.get(0).get("dest_ip"),
                    "dest_port", l.get(0).getOrDefault("dest_port", ""), "protocol", l.get(0).getOrDefault("protocol", ""),
                    "type", l.get(0).getOrDefault("type", "Denied"),
                    "first", l.stream().map(e -> e.get("time")).min(String::compareTo).get(),
                    "last", l.stream().map(e -> e.get("time")).max(String::compareTo).get())), "attempts")) {
                if (n[0] >= start && (count < 0 || n[0] < start + count)) data.add((Map<String, Object>) d);
                n[0]++;
            }
            src.put("data", data.toArray());
            sources.add(src);
        }
        return map("summary", sources.toArray(), "summary_counts", sources.stream()
            .map(s -> map("source_ip", s.get("source_ip"), "total_attempts", s.get("total_attempts"))).toArray(), "total_records", n[0]);
    }
}
