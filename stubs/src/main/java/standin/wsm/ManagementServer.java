// Stand-in for the Management Server, written from the calls of util/WSMServer (the Detector's --wsm
// and -fblist scans): HTTPS XML-RPC at /wgrpc1-auth with a key made at start (the device stand-in's
// TLS and XML-RPC setup). It holds its records as "key: value" text (dvcp.devices.N.*, dvcp.props.N.*,
// dvcp.comments.*), read from a file or made from the device addresses given at start, and answers
// from them: dvcp.get_config_object and dvcp.get_config_ex hand records out, dvcp.set_config_object
// keeps what it is sent, dvcp.lock_object/unlock_object keep locks, dvcp.audit_message keeps the
// messages, dvcp.get_revision counts the saves, auth.has_role answers from the user's role,
// agent.status_ping. For the Policy Manager (-wsm, written from util/WSMServer's calls) it also keeps object files: a
// device's configuration and the templates (dvcp.get_object_file/set_object_file, their schedules by
// update.update_schedule, files given with -file TYPE:ID=FILE such as devices:1 or templates:5), the metadata lists
// it is sent (dvcp.set_metadata_list, handed back with their version by dvcp.get_metadata_info), and answers
// auth.get_resource_permissions from the user's role; a record id matches its keys with or without leading zeros
// (dvcp.props.00006.* for id 6).
// Users log in by basic authentication (admin/readwrite unless given; -user accounts may only read); each answer carries a session id (X-WG-Session-ID) that later calls may
// send instead. -cert FILE writes the server certificate (PEM) where WSMServer looks for it:
// APPDOCS_TOP/certs/<ip>/CA-Admin.pem.
// For Server Admin it also keeps the server's settings (wgca.*, dvcp.get_config_ex/set_config with the settings lock
// and dvcp.unlock, auth.*config, agent.log_locations_*; each get_ answers what the last set_ gave), its users (the
// accounts, plus external users and groups), roles and role policies, authentication directories and the external
// management server (auth.*); the administrator logs in there as __admin__.
// Also plain HTTP on -http PORT (4113), where Server Admin talks to it.
// With -wgauth FILE the administrator (__admin__) and the other users of that wgauth store log in with its passphrases
// (LogServer.wgauthLogin; the ADMIN right makes an administrator) and their sessions are those of every server of
// the store (LogServer.wgauthSession); -apply FILE applies an XML-RPC request that the
// setup wizard left in a file for the server (wgca.set_config, dvcp.set_config with the initial configuration).
// Start: java standin.wsm.ManagementServer [-ip 127.0.0.1] [-port 4112] [-http 4113] [-admin PASS] [-user NAME=PASS]
//        [-records FILE] [-cert FILE] [-file TYPE:ID=FILE] [-rw PASS] [-ro PASS] [-wgauth FILE] [-apply FILE]
//        [NAME=]DEVICE_IP ...
package standin.wsm;

import com.oblato.util.WgCfg;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;
import org.apache.xmlrpc.common.ServerStreamConnection;
import org.apache.xmlrpc.common.XmlRpcHttpRequestConfigImpl;
import org.apache.xmlrpc.server.XmlRpcErrorLogger;
import org.apache.xmlrpc.server.XmlRpcStreamServer;

import standin.device.DeviceStandIn;
import standin.logserver.LogServer;

public class ManagementServer {
    /** the server's records, key -> value */
    final Map<String, String> records = new TreeMap<>();
    /** name -> {passphrase, role: admin or read} */
    final Map<String, String[]> accounts = new HashMap<>(Map.of("admin", new String[] {"readwrite", "admin"}));
    final Map<String, String> sessions = new HashMap<>(), locks = new HashMap<>();
    final List<Map<?, ?>> audit = new ArrayList<>();
    int revision;
    /** object files (a device's configuration, a template) by "type id", their schedules (seconds), and metadata lists */
    final Map<String, String> files = new HashMap<>();
    final Map<String, Object> schedules = new HashMap<>(), metadata = new HashMap<>();
    /** server settings that Server Admin reads and sets, by call name without get_/set_ */
    final Map<String, Map<String, Object>> settings = new HashMap<>(Map.of(
        "wgca.config", new HashMap<>(Map.of("ca_common_name", "Management CA", "ca_organization", "", "ca_cert_lifetime", 1000,
            "ca_key_bits", 2048, "client_cert_lifetime", 365, "client_key_bits", 2048, "crl_distribution_ips", new Object[] {"127.0.0.1"},
            "crl_publication_period", 720, "debug", false)),
        "dvcp.config", new HashMap<>(Map.of("debug", false, "log_starting_configuration", false, "no_contact_notification", false,
            "change_notification", false, "history_limit", 0, "history_limit_type", 0, "ip_change_notification", false,
            "license_list", new Object[0])),
        "auth.authconfig", new HashMap<>(Map.of("mgmtserver", true, "ad", false, "ldap", false, "radius", false)),
        "auth.ismsconfig", new HashMap<>(Map.of("enable", false, "title", "", "disclaimer", "", "logoEnable", false, "logoName", "")),
        "agent.log_locations", new HashMap<>(Map.of("loglocation_list", new Object[] {
            new HashMap<>(Map.of("log_location", "LOG_WGLOG", "log_level", "None", "log_servers", new Object[0])),
            new HashMap<>(Map.of("log_location", "LOG_SYSTEM", "log_level", "None")),
            new HashMap<>(Map.of("log_location", "LOG_FILE", "log_level", "None", "log_dir", ""))}))));
    /** roles: name -> {builtin, permissions: [{operation, permission}]}; role policies: "useracct:name" -> role -> resources */
    final Map<String, Map<String, Object>> roles = new TreeMap<>(Map.of(
        "Super Administrator", new HashMap<>(Map.of("builtin", true, "permissions", new Object[] {Map.of("operation", 0, "permission", 1)})),
        "Device Administrator", new HashMap<>(Map.of("builtin", true, "permissions", new Object[] {Map.of("operation", 2, "permission", 1)}))));
    final Map<String, Map<String, Object>> rolePolicies = new TreeMap<>(Map.of("true:admin",
        new TreeMap<>(Map.of("Super Administrator", new Object[0])))); // admin holds the Super Administrator role
    /** external users and groups ("EU:name", "EG:name"); local users are the accounts */
    final List<String> externalUsers = new ArrayList<>();
    /** authentication directories (Active Directory domains) by name */
    final Map<String, Map<String, Object>> authdirs = new TreeMap<>();
    /** the instance (Server Admin window) that holds the settings lock, -1 for none */
    int settingsLock = -1;
    /** the wgauth store that logins are checked against, when given; auth.set_password, add_user, delete_user change it */
    public File wgauth;
    private HttpsServer https;
    /** plain HTTP port as well (Server Admin's clients use 4113), -1 for none */
    public int httpPort = -1;
    private HttpServer http;

    public static void main(String[] args) throws Exception {
        ManagementServer ms = new ManagementServer();
        String ip = "127.0.0.1", cert = null, rw = "readwrite", ro = "readonly";
        int port = 4112;
        ms.httpPort = 4113;
        List<String> devices = new ArrayList<>(), apply = new ArrayList<>();
        try {
            for (int i = 0; i < args.length; i++) {
                switch (args[i]) {
                    case "-ip": ip = args[++i]; break;
                    case "-port": port = Integer.parseInt(args[++i]); break;
                    case "-http": ms.httpPort = Integer.parseInt(args[++i]); break;
                    case "-admin": ms.accounts.put("admin", new String[] {args[++i], "admin"}); break;
                    case "-user": { String[] np = args[++i].split("=", 2); ms.accounts.put(np[0], new String[] {np[1], "read"}); break; }
                    case "-records": ms.put(k -> k.startsWith("dvcp."), new WgCfg(Files.readString(new File(args[++i]).toPath()))); break;
                    case "-cert": cert = args[++i]; break;
                    case "-file": { String[] tf = args[++i].split("=", 2); ms.files.put(fileKey(tf[0].replace(':', ' ')), Files.readString(Path.of(tf[1]))); break; }
                    case "-rw": rw = args[++i]; break;
                    case "-ro": ro = args[++i]; break;
                    case "-wgauth": ms.wgauth = new File(args[++i]); break;
                    case "-apply": apply.add(args[++i]); break;
                    default:
                        if (args[i].startsWith("-")) throw new IllegalArgumentException(args[i]);
                        devices.add(args[i]);
                }
            }
        } catch (Exception e) {
            System.err.println("usage: ManagementServer [-ip A] [-port N] [-http N] [-admin PASS] [-user NAME=PASS] [-records FILE] "
                + "[-cert FILE] [-file TYPE:ID=FILE] [-rw PASS] [-ro PASS] [-wgauth FILE] [-apply FILE] [NAME=]DEVICE_IP ...");
            System.exit(2);
        }
        for (String d : devices) ms.addDevice(d.contains("=") ? d.replaceAll("=.*", "") : "", d.replaceAll(".*=", ""), rw, ro);
        for (String f : apply) ms.apply(new File(f));
        ms.start(ip, port, cert);
    }

    /** A device record under the next free id: its address, the passphrases of its status and admin accounts, its props record. */
    public synchronized int addDevice(String name, String ip, String rw, String ro) {
        int id = 1;
        while (records.containsKey("dvcp.devices." + id + ".ip")) id++;
        String p = "dvcp.devices." + id + ".";
        records.put(p + "ip", ip);
        records.put(p + "rw", rw);
        records.put(p + "ro", ro);
        if (!name.isEmpty()) records.put(p + "name", name);
        records.put(p + "props_unique", String.format("%05d", 100 + id)); // the device's record of licenses and certificates
        records.put(String.format("dvcp.props.%05d.cookie", 100 + id), "0");
        records.put(String.format("dvcp.props.%05d.managed.licenses", 100 + id), "<licenses/>"); // no feature key
        return id;
    }

    /** Serves on ip:port (0 for any free port, see port()); writes the certificate to cert when given. */
    public ManagementServer start(String ip, int port, String cert) throws Exception {
        KeyStore store = DeviceStandIn.keyStore(ip, "wsm");
        if (cert != null) {
            new File(cert).getAbsoluteFile().getParentFile().mkdirs();
            Files.writeString(new File(cert).toPath(), "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder(64,
                new byte[] {'\n'}).encodeToString(store.getCertificate("wsm").getEncoded()) + "\n-----END CERTIFICATE-----\n");
        }
        https = DeviceStandIn.serve(ip, port, store, "management server stand-in", this::handle);
        if (httpPort >= 0) {
            http = HttpServer.create(new InetSocketAddress(ip, httpPort), 0);
            http.createContext("/", ex -> {
                try {
                    handle(ex);
                } catch (Exception e) {
                    System.err.println("management server stand-in: " + e);
                } finally {
                    ex.close();
                }
            });
            http.start();
        }
        System.out.println("Management Server stand-in on https://" + ip + ":" + port() + "/wgrpc1-auth (accounts "
            + accounts.keySet() + ", devices " + records.keySet().stream().filter(k -> k.matches("dvcp\\.devices\\.\\d+\\.ip")).count() + ")");
        return this;
    }

    public int port() {
        return https.getAddress().getPort();
    }

    public void stop() {
        https.stop(0);
        if (http != null) http.stop(0);
    }

    private void handle(HttpExchange ex) throws Exception {
        System.out.println("management server stand-in: " + ex.getRequestMethod() + " " + ex.getRequestURI());
        if (!ex.getRequestURI().getPath().equals("/wgrpc1-auth")) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String sid = ex.getRequestHeaders().getFirst("X-WG-Session-ID"), auth = ex.getRequestHeaders().getFirst("Authorization");
        String[] up = auth == null || !auth.startsWith("Basic ") ? new String[0]
            : new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":", 2);
        int rights = wgauth == null || up.length != 2 ? -1 : LogServer.wgauthLogin(wgauth, up[0], up[1]);
        // with -wgauth a session that any server of the store opened logs its user in (LogServer.wgauthSession)
        String shared = wgauth == null ? null : LogServer.wgauthSessionUser(wgauth, sid);
        if (shared != null) shared = shared.replaceFirst("^__admin__$", "admin");
        if (up.length == 2 && up[0].equals("__admin__")) up[0] = "admin"; // the name wgauth logs the administrator in by
        String user;
        synchronized (this) {
            user = accounts.containsKey(shared) ? shared : sessions.get(sid);
            if (rights >= 0) accounts.putIfAbsent(up[0], new String[] {up[1], (rights & 1) != 0 ? "admin" : "read"});
            if (user == null && up.length == 2 && accounts.containsKey(up[0]) && (rights >= 0
                || (wgauth == null || !up[0].equals("admin")) && accounts.get(up[0])[0].equals(up[1]))) {
                user = up[0];
                sid = rights < 0 ? String.format("%016x", new SecureRandom().nextLong())
                    : LogServer.wgauthSession(wgauth, user.equals("admin") ? "__admin__" : user);
                sessions.put(sid, user);
            }
        }
        if (user != null) ex.getResponseHeaders().set("X-WG-Session-ID", sid);
        String who = user;
        DeviceStandIn.xmlRpc(ex, ex.getRequestBody(), "management server stand-in", (method, params) -> call(who, method,
            params.length > 0 && params[0] instanceof Map ? (Map<?, ?>) params[0] : Map.of()));
    }

    @SuppressWarnings("unchecked")
    synchronized Object call(String user, String method, Map<?, ?> a) throws XmlRpcException {
        String name = method.replaceAll("(get|set)_|_(get|set)$", "");
        Map<String, Object> given = new HashMap<>((Map<String, Object>) a);
        if (user == null) throw new XmlRpcException(401, "Authentication failed");
        boolean admin = "admin".equals(accounts.get(user)[1]);
        String key = fileKey(a.get("type") + " " + a.get("id")), holder = locks.get(key);
        boolean whole = Integer.valueOf(-1).equals(a.get("id"));
        String type = "dvcp." + a.get("type") + ".";
        // a record's keys name its id with or without leading zeros (dvcp.props.00006.name for id 6)
        Predicate<String> prefix = k -> k.startsWith(type) && (whole || fileKey(k.substring(type.length()).replaceAll("\\..*", "")).equals(fileKey("" + a.get("id"))));
        switch (method) {
            case "agent.status_ping": return "OK";
            case "auth.has_role": return admin;
            case "dvcp.get_revision": return new HashMap<>(Map.of("revision", revision));
            case "dvcp.get_config_ex": {
                Map<String, Object> r = new HashMap<>(settings.get("dvcp.config"));
                if (a.get("lock") != null) {
                    if (settingsLock < 0) settingsLock = (Integer) a.get("lock");
                    r.put("lock", settingsLock);
                }
                if (!Boolean.TRUE.equals(a.get("noconfig"))) r.put("config", deflate(text(k -> k.startsWith("dvcp."))));
                return r;
            }
            case "dvcp.get_config_object":
                if (!whole && !records.keySet().stream().anyMatch(prefix))
                    throw new XmlRpcException(404, "No such object " + key);
                return new HashMap<>(Map.of("config", deflate(text(prefix))));
            case "dvcp.get_object_file":
                if (!files.containsKey(key)) throw new XmlRpcException(404, "No file " + key);
                return new HashMap<>(Map.of("file", deflate(files.get(key)), "schedule", schedules.getOrDefault(key, 0)));
            case "auth.get_resource_permissions":
                return new HashMap<>(Map.of("permissions", new Object[] {Map.of("operation", 0, "permission", admin ? 2 : 1)}));
            case "dvcp.audit_message": audit.add(a); System.out.println("management server stand-in: audit " + a); return "OK";
            case "dvcp.get_metadata_info": case "dvcp.get_signature_info": {
                // each type asked for as it was sent (gzip), with its version; signatures are never sent, so none is held
                String p = method.endsWith("metadata_info") ? "metadata_" : "signature_";
                List<Object> list = new ArrayList<>();
                for (Object t : (Object[]) a.get(p + "types")) {
                    byte[] held = (byte[]) metadata.get(key + ":" + t);
                    list.add(new HashMap<>(Map.of(p + "type", t, p + "version", version(held),
                        p.equals("metadata_") ? "metadata_content" : "signature_data", held == null ? gzip("") : held)));
                }
                return new HashMap<>(Map.of(p + "list", list.toArray()));
            }
        }
        if (method.matches("\\w+\\.(get_\\w+|\\w+_get)") && settings.containsKey(name)) return new HashMap<>(settings.get(name));
        String policies = a.get("useracct") + ":" + a.get("name");
        switch (method) {
            case "auth.list_users": {
                List<Object> r = new ArrayList<>(externalUsers);
                accounts.keySet().forEach(u -> r.add("LU:" + u));
                return r.toArray();
            }
            case "auth.list_roles":
                return new HashMap<>(Map.of("roles", roles.entrySet().stream()
                    .map(e -> Map.of("rolename", e.getKey(), "builtin", e.getValue().get("builtin"))).toArray()));
            case "auth.get_role":
                if (!roles.containsKey(a.get("rolename"))) throw new XmlRpcException(404, "No role " + a.get("rolename"));
                return new HashMap<>(roles.get(a.get("rolename")));
            case "auth.list_operations": return new HashMap<>(Map.of("operations", java.util.stream.IntStream.rangeClosed(0, 332).boxed().toArray()));
            case "auth.list_role_policies":
                return new HashMap<>(Map.of("rolepolicies", rolePolicies.getOrDefault(policies, Map.of()).entrySet().stream()
                    .map(e -> Map.of("rolename", e.getKey(), "resources", e.getValue())).toArray()));
            case "auth.get_role_policy":
                return new HashMap<>(Map.of("resources", rolePolicies.getOrDefault(policies, Map.of()).getOrDefault(a.get("rolename"), new Object[0])));
            case "auth.list_authdirs": return authdirs.keySet().toArray();
            case "auth.get_authdir":
                if (!authdirs.containsKey(a.get("name"))) throw new XmlRpcException(404, "No directory " + a.get("name"));
                return new HashMap<>(authdirs.get(a.get("name")));
            case "auth.list_managed_resources": return new HashMap<>(Map.of("resources", new Object[0]));
            case "auth.list_mgmtservers": return ((List<?>) settings.computeIfAbsent("auth.mgmtservers", k -> new HashMap<>(Map.of("list", List.of())))
                .get("list")).toArray();
        }
        if (!admin) throw new XmlRpcException(403, "Insufficient privileges");
        switch (method) {
            case "dvcp.set_config_object":
                if (holder != null && !holder.equals(user)) throw new XmlRpcException(409, "Object is locked by " + holder);
                put(prefix, new WgCfg(inflate((byte[]) a.get("config"))));
                revision++;
                return "OK";
            case "dvcp.set_object_file":
                if (holder != null && !holder.equals(user)) throw new XmlRpcException(409, "Object is locked by " + holder);
                files.put(key, inflate((byte[]) a.get("file")));
                schedules.put(key, a.get("schedule"));
                revision++;
                return "OK";
            case "update.update_schedule":
                schedules.put(fileKey(a.get("type") + " " + a.get("index")), a.get("when") == null ? 0 : (int) (((java.util.Date) a.get("when")).getTime() / 1000));
                return new HashMap<>(Map.of("task_id", revision));
            case "dvcp.set_metadata_list":
                for (Object m : (Object[]) a.get("metadata_list")) metadata.put(key + ":" + ((Map<?, ?>) m).get("metadata_type"), ((Map<?, ?>) m).get("metadata_content"));
                return "OK";
            case "dvcp.lock_object":
                if (holder == null) locks.put(key, holder = user);
                return new HashMap<>(Map.of("locked", holder.equals(user), "user", holder));
            case "dvcp.set_config":
                if (settingsLock < 0 && a.get("lock") instanceof Integer) settingsLock = (Integer) a.get("lock"); // a free lock is taken
                if (!Integer.valueOf(settingsLock).equals(a.get("lock"))) throw new XmlRpcException(409, "The settings are locked by another window");
                if (given.get("comment") != null) audit.add(Map.of("comment", given.remove("comment")));
                given.remove("lock");
                settings.get(name).putAll(given);
                return "OK";
            case "dvcp.unlock":
                if (a.get("unlock") != null && a.get("unlock").equals(settingsLock)) settingsLock = -1;
                if (a.get("lock") != null && settingsLock < 0) settingsLock = (Integer) a.get("lock");
                return "OK";
            case "wgca.set_config": // the list comes as crl_distribution_ip and goes back as crl_distribution_ips
                if (given.containsKey("crl_distribution_ip")) given.put("crl_distribution_ips", given.remove("crl_distribution_ip"));
                settings.get(name).putAll(given);
                return "OK";
            case "auth.add_user": case "auth.set_password": case "auth.delete_user": {
                String u = (String) a.get("username"), n = u.replaceFirst("^(LU|EU|EG):", "");
                // with -wgauth a local user is kept in the store as well (admin as __admin__), where every server reads him
                boolean stored = wgauth != null && (u.startsWith("LU:") || u.equals(n)) && LogServer.wgauthPut(wgauth,
                    n.equals("admin") ? "__admin__" : n, method.endsWith("delete_user") ? null : (String) a.get("password"), method.endsWith("add_user"));
                if (method.endsWith("delete_user")) {
                    if (accounts.remove(n) == null && !externalUsers.remove(u) && !stored) throw new XmlRpcException(404, "No user " + u);
                } else if (method.endsWith("add_user") && !u.startsWith("LU:") && !u.equals(n)) externalUsers.add(u);
                else if (method.endsWith("add_user") || accounts.containsKey(n)) accounts.put(n, new String[] {(String) a.get("password"),
                    accounts.containsKey(n) ? accounts.get(n)[1] : "read"});
                else if (!stored) throw new XmlRpcException(404, "No user " + u);
                return "OK";
            }
            case "auth.add_role": case "auth.modify_role":
                roles.put((String) a.get("rolename"), new HashMap<>(Map.of("builtin", false, "permissions", a.get("permissions"))));
                return "OK";
            case "auth.delete_role": roles.remove(a.get("rolename")); return "OK";
            case "auth.add_authdir": case "auth.modify_authdir": authdirs.put((String) a.get("name"), given); return "OK";
            case "auth.delete_authdir": authdirs.remove(a.get("name")); return "OK";
            case "auth.add_role_policy":
                rolePolicies.computeIfAbsent(policies, k -> new TreeMap<>()).put((String) a.get("rolename"),
                    a.get("resources") == null ? new Object[0] : a.get("resources"));
                return "OK";
            case "auth.delete_role_policy":
                rolePolicies.getOrDefault(policies, new HashMap<>()).remove(a.get("rolename"));
                return "OK";
            case "auth.set_mgmtservers": settings.put("auth.mgmtservers", new HashMap<>(Map.of("list", List.of(a)))); return "OK";
            case "dvcp.unlock_object":
                if (user.equals(holder)) locks.remove(key);
                return new HashMap<>(Map.of("unlocked", holder == null || holder.equals(user), "user", holder == null ? user : holder));
        }
        if (method.matches("\\w+\\.(set_\\w+|\\w+_set)")) {
            settings.computeIfAbsent(name, k -> new HashMap<>()).putAll(given);
            return "OK";
        }
        throw new XmlRpcException(404, "Unknown method " + method);
    }

    /**
     * Applies an XML-RPC request kept in a file as the administrator's call; the settings lock it takes is let go. A
     * dvcp.set_config that carries the configuration as text (the setup wizard's initial configuration) puts its
     * records in place.
     */
    void apply(File request) throws Exception {
        XmlRpcStreamServer server = new XmlRpcStreamServer() { };
        server.setErrorLogger(new XmlRpcErrorLogger() {
            public void log(String msg, Throwable t) { System.err.println("management server stand-in: " + request + ": " + t); }
        });
        server.setHandlerMapping(method -> (XmlRpcHandler) req -> {
            Map<?, ?> a = req.getParameterCount() > 0 && req.getParameter(0) instanceof Map ? (Map<?, ?>) req.getParameter(0) : Map.of();
            synchronized (this) {
                if (method.equals("dvcp.set_config") && a.get("config") instanceof String)
                    put(k -> k.startsWith("dvcp."), new WgCfg((String) a.get("config")));
                Object r = call("admin", method, a);
                settingsLock = -1;
                System.out.println("management server stand-in: applied " + method + " from " + request);
                return r;
            }
        });
        try (InputStream in = new FileInputStream(request)) {
            server.execute(new XmlRpcHttpRequestConfigImpl(), new ServerStreamConnection() {
                public InputStream newInputStream() { return in; }
                public OutputStream newOutputStream() { return OutputStream.nullOutputStream(); }
                public void close() { }
            });
        }
    }

    /** The records under prefix are replaced by those of cfg under it. */
    private synchronized void put(Predicate<String> prefix, WgCfg cfg) {
        records.keySet().removeIf(prefix);
        for (Object k : cfg.keySet()) if (prefix.test((String) k)) records.put((String) k, cfg.get((String) k));
    }

    /** "type id" as the key of an object file or record: the id without leading zeros. */
    static String fileKey(String typeId) {
        return typeId.replaceFirst("^(.* )?0+(?=\\d)", "$1");
    }

    /** The records under prefix as config text; a value of several lines as a here document. */
    private String text(Predicate<String> prefix) {
        StringBuilder sb = new StringBuilder();
        records.forEach((k, v) -> {
            if (prefix.test(k)) sb.append(v.contains("\n") ? k + " EOT\n" + v + "EOT\n" : k + ": " + v + "\n");
        });
        return sb.toString();
    }

    /** The version attribute of the root element of gzipped XML (such as the DLP list's), "" when there is none. */
    private static String version(byte[] gz) throws XmlRpcException {
        if (gz == null) return "";
        try {
            Matcher m = Pattern.compile("<[A-Za-z][^>]*?\\sversion=\"([^\"]*)\"").matcher(new String(new GZIPInputStream(
                new ByteArrayInputStream(gz)).readAllBytes(), StandardCharsets.UTF_8));
            return m.find() ? m.group(1) : "";
        } catch (IOException e) {
            throw new XmlRpcException(400, "Not gzip data");
        }
    }

    private static byte[] gzip(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] deflate(String text) {
        Deflater d = new Deflater();
        d.setInput(text.getBytes(StandardCharsets.UTF_8));
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) out.write(buf, 0, d.deflate(buf));
        return out.toByteArray();
    }

    private static String inflate(byte[] data) throws XmlRpcException {
        Inflater inf = new Inflater();
        inf.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            while (!inf.finished() && !inf.needsInput()) out.write(buf, 0, inf.inflate(buf));
        } catch (DataFormatException e) {
            throw new XmlRpcException(400, "Not compressed data");
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
