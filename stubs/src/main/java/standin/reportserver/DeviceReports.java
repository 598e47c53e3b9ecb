// A part of the Report Server stand-in (ReportServer), written from the calls of wgreports' report classes: the device
// statistics, audit trail, DHCP lease, bandwidth, alarm, server audit and boxes-under-management reports. It answers
// get_report_firebox_statistics (from conn records), get_report_audit_trail (audittrail), get_report_dhcp_lease (dhcp),
// get_bandwidth_report_db and get_group_bandwidth_report (bandwidth), get_report_alarms and get_report_alarms_summary
// (alarm), get_srv_report[_db] and get_srv_detail_report[_db] (srvaudit), get_srv_auth_report[_db] (srvauth) and
// get_report_bum (bumdevice, bumtunnel, bumservice, bumlicense), each over the records of the devices and range asked for.
package standin.reportserver;

import static standin.reportserver.ReportServer.first;
import static standin.reportserver.ReportServer.map;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.xmlrpc.XmlRpcException;

class DeviceReports {

    static Map<String, Object> run(ReportServer rs, String call, List<String> devs, String f, String t, Map<?, ?> args, Map<?, ?> a)
            throws XmlRpcException {
        switch (call) {
            case "get_report_firebox_statistics":
                return rs.perDevice(devs, rs.events("conn", devs, f, t), f, t, ev -> statistics(ev, f, t));
            case "get_bandwidth_report_db": case "get_group_bandwidth_report": {
                long span = LocalDateTime.parse(t, ReportServer.TIME).toEpochSecond(ZoneOffset.UTC)
                    - LocalDateTime.parse(f, ReportServer.TIME).toEpochSecond(ZoneOffset.UTC);
                long interval = args.get("interval") != null ? Long.parseLong(args.get("interval").toString()) : Math.max(60, span / 300);
                List<Map<String, String>> ev = rs.events("bandwidth", devs, f, t).stream()
                    .filter(e -> args.get("device") == null || e.get("iface").equals(args.get("device"))).toList();
                return rs.perDevice(devs, ev, f, t, x -> map("data", bandwidth(x, interval)));
            }
            case "get_report_alarms":
                return rs.perDevice(devs, rs.events("alarm", devs, f, t), f, t, ev -> map("report", ev.stream().map(e -> map(
                    "alarm_name", e.get("alarm_name"), "alarm_type", e.get("alarm_type"), "message", e.get("message"),
                    "date", e.get("time").substring(0, 10), "time", e.get("time").substring(11), "source_ip", e.get("source_ip"),
                    "source_port", e.get("source_port"), "dest_ip", e.get("dest_ip"), "dest_port", e.get("dest_port"),
                    "protocol", e.get("protocol"), "policy", e.get("policy"))).toArray()));
            case "get_report_alarms_summary": {
                int lines = Integer.parseInt(String.valueOf(rs.settings.get("reporting.report_server_config").get("summary_report_lines")));
                return rs.perDevice(devs, rs.events("alarm", devs, f, t), f, t, ev -> {
                    List<Map<String, Object>> g = ReportServer.group(ev, "alarm_name", "count");
                    return map("report", map("total_count", ev.size(), "records_list", g.stream().limit(lines).toArray(),
                        "other_count", g.stream().skip(lines).mapToInt(x -> (Integer) x.get("count")).sum()));
                });
            }
            case "get_report_audit_trail": {
                List<Map<String, String>> ev = rs.events("audittrail", devs, f, t);
                int first = ReportServer.num(a.get("starting_record"), 0), count = ReportServer.num(a.get("record_count"), ev.size());
                List<Map<String, String>> page = ev.subList(Math.min(first, ev.size()), Math.min(ev.size(), first + count));
                Map<String, Object> m = perDevice(rs, devs, page, x -> map("audit", x.stream().map(e -> map("event_time", e.get("time"),
                    "user", e.get("user"), "ip", e.get("ip"), "message", e.get("message"))).toArray()));
                m.putAll(rs.range(ev, f, t));
                m.put("total_records", ev.size());
                return m;
            }
            case "get_report_dhcp_lease":
                return perDevice(rs, devs, rs.events("dhcp", devs, f, t), x -> {
                    Map<String, Object> m = map("report", x.stream().map(e -> map("start", e.get("time"), "end", e.get("end"),
                        "ip", e.get("ip"), "mac", e.get("mac"))).toArray(), "total_records", x.size(), "total_requests", x.size());
                    m.putAll(rs.range(x, f, t));
                    return m;
                });
            case "get_srv_report": case "get_srv_report_db": {
                List<Map<String, String>> ev = rs.events("srvaudit", first(devs), f, t);
                Map<String, List<Map<String, String>>> changes = ev.stream().collect(Collectors.groupingBy(e -> e.get("change"),
                    LinkedHashMap::new, Collectors.toList()));
                int bad = (int) changes.values().stream().filter(c -> c.stream().anyMatch(e -> !e.get("rc").equals("-1"))).count();
                return server(rs, devs, ev, f, t, "num_of_conf_good", changes.size() - bad, "num_of_conf_bad", bad, "count_list",
                    ReportServer.group(ev, "user", "count").toArray(), "data_list", ev.stream().map(DeviceReports::audit).toArray());
            }
            case "get_srv_detail_report": case "get_srv_detail_report_db": {
                List<Map<String, String>> ev = rs.events("srvaudit", first(devs), f, t);
                return server(rs, devs, ev, f, t, "data_list", ev.stream().collect(Collectors.groupingBy(e -> e.get("change"),
                    LinkedHashMap::new, Collectors.toList())).values().stream().map(c -> map("user", new Object[] {map(
                        "srv_user", c.get(0).get("user"), "update_time", c.get(0).get("time"), "peer", c.get(0).get("peer"),
                        "orig", c.get(0).get("orig"), "comment", c.get(0).get("comment"), "message", c.get(0).get("message"),
                        "command", c.get(0).get("command"), "count", c.size())},
                    "msg_list", c.stream().map(e -> map("app", e.get("app"), "server", e.get("app"), "update_time", e.get("time"),
                        "command", e.get("command"), "rc", e.get("rc"), "msg_reason", e.get("message"), "comment", e.get("comment")))
                        .toArray())).toArray());
            }
            case "get_srv_auth_report": case "get_srv_auth_report_db": {
                List<Map<String, String>> ev = rs.events("srvauth", first(devs), f, t);
                return server(rs, devs, ev, f, t, "data_list", ev.stream().map(DeviceReports::audit).toArray());
            }
            case "get_report_bum": {
                Map<String, Object> m = perDevice(rs, devs, rs.events("bumdevice", devs, null, t), x -> new LinkedHashMap<>());
                for (Object o : (Object[]) m.get("data")) bum(rs, (Map<String, Object>) o, t);
                return m;
            }
        }
        throw new XmlRpcException(404, "Unknown report call " + call);
    }

    /** Connections by protocol and direction, and the bandwidth of the ftp, http, smtp and pop3 ones by direction. */
    static Map<String, Object> statistics(List<Map<String, String>> ev, String from, String to) {
        Map<String, Object> m = map("total_in", bytes(ev, e -> e.get("dir").equals("in")), "total_out", bytes(ev, e -> e.get("dir").equals("out")),
            "start_report_time", from, "end_report_time", to);
        m.put("first_record", ev.stream().map(e -> e.get("time")).min(String::compareTo).orElse(from));
        m.put("end_record", ev.stream().map(e -> e.get("time")).max(String::compareTo).orElse(to));
        for (String p : new String[] {"tcp", "udp"}) {
            m.put(p + "_count", count(ev, e -> e.get("proto").equals(p)));
            for (String d : new String[] {"in", "out"})
                m.put(p + "_" + d, count(ev, e -> e.get("proto").equals(p) && e.get("dir").equals(d)));
        }
        for (String s : new String[] {"ftp", "http", "smtp", "pop3"}) {
            m.put(s + "_bandwidth", count(ev, e -> s.equals(e.get("service"))));
            m.put(s.equals("http") ? "incoming_http_conns" : s + "_in", bytes(ev, e -> s.equals(e.get("service")) && e.get("dir").equals("in")));
            m.put(s.equals("http") ? "outgoing_http_conns" : s + "_out", bytes(ev, e -> s.equals(e.get("service")) && e.get("dir").equals("out")));
        }
        return m;
    }

    static int count(List<Map<String, String>> ev, Predicate<Map<String, String>> which) {
        return (int) ev.stream().filter(which).count();
    }

    static double bytes(List<Map<String, String>> ev, Predicate<Map<String, String>> which) {
        return ev.stream().filter(which).mapToDouble(e -> Double.parseDouble(e.get("bytes"))).sum();
    }

    /** The octets of each interface summed over periods of interval seconds. */
    static Object[] bandwidth(List<Map<String, String>> ev, long interval) {
        Map<String, Map<String, Object>> periods = new java.util.TreeMap<>();
        for (Map<String, String> e : ev) {
            long s = LocalDateTime.parse(e.get("time"), ReportServer.TIME).toEpochSecond(ZoneOffset.UTC) / interval * interval;
            String begin = LocalDateTime.ofEpochSecond(s, 0, ZoneOffset.UTC).format(ReportServer.TIME);
            Map<String, Object> p = periods.computeIfAbsent(begin + e.get("iface"), k -> map("device", e.get("iface"),
                "begin_period", begin, "in_octets", "0", "out_octets", "0"));
            for (String o : new String[] {"in_octets", "out_octets"})
                p.put(o, String.valueOf(Long.parseLong((String) p.get(o)) + Long.parseLong(e.get(o))));
        }
        return periods.values().toArray();
    }

    /** An entry per device asked for that the server holds (all that have records when none), with its name and ip, and the fields that body makes. */
    static Map<String, Object> perDevice(ReportServer rs, List<String> devs, List<Map<String, String>> ev,
            Function<List<Map<String, String>>, Map<String, Object>> body) {
        List<Object> data = new ArrayList<>();
        for (Map<String, String> d : rs.kind("device")) {
            String sn = d.get("sn");
            if (devs.isEmpty() ? ev.stream().noneMatch(e -> sn.equals(e.get("sn"))) : !devs.contains(sn)) continue;
            Map<String, Object> m = body.apply(ev.stream().filter(e -> sn.equals(e.get("sn"))).toList());
            m.putAll(map("sn", sn, "name", d.get("name"), "ip", d.get("ip")));
            data.add(m);
        }
        return map("count", data.size(), "data", data.toArray());
    }

    /** A server audit answer: the server (the device asked for), its range and the fields given. */
    static Map<String, Object> server(ReportServer rs, List<String> devs, List<Map<String, String>> ev, String f, String t, Object... kv) {
        Map<String, Object> m = perDevice(rs, first(devs), ev, x -> map());
        Map<String, Object> d = ((Object[]) m.get("data")).length == 0 ? map() : (Map<String, Object>) ((Object[]) m.get("data"))[0];
        Map<String, Object> r = map(kv);
        r.put("server", d.get("name"));
        r.put("ip", d.get("ip"));
        r.putAll(rs.range(ev, f, t));
        return r;
    }

    static Map<String, Object> audit(Map<String, String> e) {
        return map("update_time", e.get("time"), "orig", e.get("orig"), "user", e.get("user"), "peer", e.get("peer"),
            "app", e.get("app"), "command", e.get("command"), "comment", e.getOrDefault("comment", ""), "rc", e.get("rc"),
            "message", e.get("message"));
    }

    /** A managing device's boxes, tunnels, services and licenses, as they stand at the end of the range. */
    static void bum(ReportServer rs, Map<String, Object> m, String t) {
        List<String> sn = List.of((String) m.get("sn"));
        List<Map<String, String>> devices = rs.events("bumdevice", sn, null, t), tunnels = rs.events("bumtunnel", sn, null, t);
        m.put("create_date", devices.stream().map(e -> e.get("time")).max(String::compareTo).orElse(t));
        m.put("devices", devices.stream().map(e -> map("created", e.get("time"), "sn", e.get("dev_sn"), "name", e.get("name"),
            "ip", e.get("ip"), "model", e.get("model"), "version", e.get("version"), "dynamic", Integer.valueOf(e.getOrDefault("dynamic", "0")),
            "policies", Arrays.stream(e.getOrDefault("policies", "").split(";")).filter(p -> !p.isEmpty()).map(p -> p.split(":", 2))
                .map(p -> map("name", p[0], "resources", p.length > 1 ? p[1] : "")).toArray())).toArray());
        m.put("tunnels", tunnels.stream().map(e -> map("name", e.get("name"), "fwpolicy_name", e.get("fwpolicy"),
            "sec_tmplt_name", e.get("sec_tmplt"), "policy0_name", e.get("policy0"), "policy0_resources", e.get("resources0"),
            "policy1_name", e.get("policy1"), "policy1_resources", e.get("resources1"))).toArray());
        m.put("fwpolicies", tunnels.stream().map(e -> e.get("fwpolicy")).distinct().toArray());
        m.put("sec_tmplt", tunnels.stream().map(e -> e.get("sec_tmplt")).distinct().toArray());
        m.put("services", rs.events("bumservice", sn, null, t).stream().map(e -> map("name", e.get("name"),
            "is_global", Integer.valueOf(e.get("global")), "is_edge", Integer.valueOf(e.get("edge")))).toArray());
        m.put("licenses", rs.events("bumlicense", sn, null, t).stream().map(e -> e.get("license")).toArray());
        m.put("licensed_devices", devices.size());
    }
}
