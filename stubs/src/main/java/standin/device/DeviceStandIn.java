// Stand-in for the appliance (device), written from the calls of util/comm/cmm (CommCmm, RSServer,
// HttpConnect, WgXmlRpcRequest, LoginHelper), vpm/comm/CommUtil and fcd: HTTPS with a key made at
// start (keytool). XML-RPC at agent/login, agent/logout, ping and agent/rpc (status, getConfig,
// getConfigFile, setConfig, action); raw bodies at agent/backup, agent/restore, agent/upgrade,
// agent/upload*, cluster/upgrade and cluster/restore; the older CMM messages at cmm/cmd,
// cmm_upload/cmd and cmm_download/cmd; SNMP (system group) at snmp/request. It logs users in by
// challenge and response (LoginHelper's triple-DES key from the NT hash of the passphrase) or by
// passphrase, keeps the configuration it is sent and hands it back, answers status paths from it,
// and keeps the backups, images and files it is sent. Accounts: admin/readwrite (read-write) and
// status/readonly (read-only) unless given at start.
// Start: java standin.device.DeviceStandIn [-ip 127.0.0.1] [-port 4117] [-admin PASS] [-status PASS]
//        [-user NAME=PASS[:PRIVILEGE]] [-config FILE] [-model M] [-serial S] [-version V]
package standin.device;

import com.oblato.util.SmbEncrypt;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.DataNotFoundException;
import com.oblato.util.comm.cmm.LoginHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;
import org.apache.xmlrpc.common.ServerStreamConnection;
import org.apache.xmlrpc.common.XmlRpcHttpRequestConfigImpl;
import org.apache.xmlrpc.server.XmlRpcErrorLogger;
import org.apache.xmlrpc.server.XmlRpcStreamServer;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;
import org.snmp4j.PDU;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class DeviceStandIn {
    private static final String IMAGE_MAGIC = "device stand-in backup";
    private static final Set<String> PLAIN_ACTIONS = Set.of("/system/reboot", "/system/shutdown",
        "/system/preupdate", "/system/postupdate", "/dvcpcl/restart");

    /** name -> {NT hash of the passphrase, privilege: 2 read-write, 1 read-only} */
    final Map<String, String[]> accounts = new LinkedHashMap<>();
    /** sid -> {user, privilege} */
    final Map<String, String[]> sessions = new HashMap<>();
    /** backups, images and files sent to the device, by the name it gave them */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, ByteArrayOutputStream> uploads = new HashMap<>();
    Document config;
    boolean configDefault = true;
    String model = "M270", serial = "80DC00000001", version = "12.10.4";
    private final long started = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();
    private byte[] pemDigest;
    private HttpsServer https;

    public static void main(String[] args) throws Exception {
        DeviceStandIn d = new DeviceStandIn();
        String ip = "127.0.0.1";
        int port = 4117;
        try {
            for (int i = 0; i < args.length; i += 2) {
                String v = args[i + 1];
                switch (args[i]) {
                    case "-ip": ip = v; break;
                    case "-port": port = Integer.parseInt(v); break;
                    case "-admin": d.account("admin", v, 2); break;
                    case "-status": d.account("status", v, 1); break;
                    case "-user": {
                        String[] np = v.split("=", 2), pp = np[1].split(":(?=[12]$)");
                        d.account(np[0], pp[0], pp.length > 1 ? Integer.parseInt(pp[1]) : 2);
                        break;
                    }
                    case "-config": d.config = new SAXBuilder().build(new File(v)); d.configDefault = false; break;
                    case "-model": d.model = v; break;
                    case "-serial": d.serial = v; break;
                    case "-version": d.version = v; break;
                    default: throw new IllegalArgumentException(args[i]);
                }
            }
        } catch (Exception e) {
            System.err.println("usage: DeviceStandIn [-ip A] [-port N] [-admin PASS] [-status PASS] "
                + "[-user NAME=PASS[:PRIVILEGE]] [-config FILE] [-model M] [-serial S] [-version V]");
            System.exit(2);
        }
        d.start(ip, port);
    }

    public DeviceStandIn() {
        account("admin", "readwrite", 2);
        account("status", "readonly", 1);
    }

    public void account(String name, String passphrase, int privilege) {
        accounts.put(name, new String[] {SmbEncrypt.ntEncrypt(passphrase), String.valueOf(privilege)});
    }

    /** Serves on ip:port (0 for any free port, see port()). */
    public DeviceStandIn start(String ip, int port) throws Exception {
        if (config == null)
            config = parse("<profile><system-parameters><device-conf><system-name>device</system-name>"
                + "<system-contact/><location/><for-model>" + model + "</for-model></device-conf></system-parameters></profile>");
        KeyStore store = keyStore(ip, "device");
        pemDigest = LoginHelper.makeDigest(LoginHelper.getPemKey(store.getCertificate("device").getPublicKey()));
        https = serve(ip, port, store, "device stand-in", this::handle);
        System.out.println("Device stand-in on https://" + ip + ":" + port() + "/ (model " + model + ", accounts "
            + accounts.keySet() + ")");
        return this;
    }

    /** A new RSA key for CN=ip, made with keytool in a temporary PKCS12 store (passphrase changeit). */
    public static KeyStore keyStore(String ip, String alias) throws Exception {
        File ks = File.createTempFile(alias, ".p12");
        ks.delete();
        ks.deleteOnExit();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", alias,
            "-keyalg", "RSA", "-keysize", "2048", "-validity", "365", "-dname", "CN=" + ip + ", OU=" + alias + ", O=stand-in",
            "-keystore", ks.getPath(), "-storetype", "PKCS12", "-storepass", "changeit").inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) { store.load(in, "changeit".toCharArray()); }
        return store;
    }

    public interface Handler { void handle(HttpExchange ex) throws Exception; }

    public interface Rpc { Object call(String method, Object[] params) throws XmlRpcException; }

    /** HTTPS on ip:port with the key of store; every exchange goes to handler, a failure answers 500. */
    public static HttpsServer serve(String ip, int port, KeyStore store, String name, Handler handler) throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ctx));
        https.setExecutor(Executors.newCachedThreadPool());
        https.createContext("/", ex -> {
            try {
                handler.handle(ex);
            } catch (Exception e) {
                System.err.println(name + ": " + e);
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        https.start();
        return https;
    }

    /** Answers the XML-RPC request in body from rpc; a thrown XmlRpcException goes back as a fault. */
    public static void xmlRpc(HttpExchange ex, InputStream body, String name, Rpc rpc) throws XmlRpcException {
        XmlRpcStreamServer server = new XmlRpcStreamServer() { };
        server.setErrorLogger(new XmlRpcErrorLogger() {
            public void log(String msg, Throwable t) { System.out.println(name + ": fault " + t.getMessage()); }
        });
        server.setHandlerMapping(method -> (XmlRpcHandler) req -> {
            Object[] params = new Object[req.getParameterCount()];
            for (int i = 0; i < params.length; i++) params[i] = req.getParameter(i);
            return rpc.call(method, params);
        });
        XmlRpcHttpRequestConfigImpl cfg = new XmlRpcHttpRequestConfigImpl();
        cfg.setEnabledForExtensions(true);
        server.execute(cfg, new ServerStreamConnection() {
            public InputStream newInputStream() { return body; }
            public OutputStream newOutputStream() throws IOException {
                ex.getResponseHeaders().set("Content-Type", "text/xml");
                ex.getResponseHeaders().set("Connection", "close");
                ex.sendResponseHeaders(200, 0);
                return ex.getResponseBody();
            }
            public void close() { }
        });
    }

    public int port() {
        return https.getAddress().getPort();
    }

    public void stop() {
        https.stop(0);
    }

    private void handle(HttpExchange ex) throws Exception {
        // the client asks for "//snmp/request" and the like, which URI would read as a host name
        String path = ex.getRequestURI().toString().replaceAll("\\?.*", "").replaceAll("^/+", "/");
        String query = ex.getRequestURI().getRawQuery();
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        String sid = cookie == null ? "" : cookie.replaceAll(".*\\bsid=([^;]*).*", "$1");
        InputStream body = "gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))
            ? new GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody();
        System.out.println("device stand-in: " + ex.getRequestMethod() + " " + path);
        switch (path) {
            case "/agent/login": case "/agent/logout": case "/ping": case "/agent/rpc": {
                xmlRpc(ex, body, "device stand-in", (name, params) -> call(name, params, sid));
                return;
            }
            case "/cmm/cmd": case "/cmm/sync/cli": case "/cmm_upload/cmd": case "/cmm_download/cmd":
                cmm(ex, path, body.readAllBytes());
                return;
            case "/snmp/request":
                send(ex, 200, "application/octet-stream", snmp(body.readAllBytes()));
                return;
        }
        byte[] data = body.readAllBytes();
        String answer;
        try {
            answer = raw(path, query == null ? "" : query, data, sid, ex);
            if (answer == null) return;
        } catch (XmlRpcException e) {
            send(ex, 200, "text/xml", String.format("<?xml version=\"1.0\"?><methodResponse><fault><value><struct>"
                + "<member><name>faultCode</name><value><int>%d</int></value></member><member><name>faultString</name>"
                + "<value><string>%s</string></value></member></struct></value></fault></methodResponse>",
                e.code, StringEscapeUtils.escapeXml(e.getMessage())).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "text/xml", ("<?xml version=\"1.0\"?><methodResponse><params><param><value><string>"
            + StringEscapeUtils.escapeXml(answer) + "</string></value></param></params></methodResponse>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    /** One XML-RPC call: params holds one struct per xpath. */
    synchronized Object call(String method, Object[] params, String sid) throws XmlRpcException {
        Map<?, ?> a = params.length > 0 && params[0] instanceof Map ? (Map<?, ?>) params[0] : Map.of();
        if ("/agent/login".equals(method)) {
            Integer privilege = a.get("privilege") instanceof Integer ? (Integer) a.get("privilege") : 0;
            return login(str(a, "user"), (String) a.get("challenge"), (String) a.get("password"), privilege);
        }
        if ("/ping".equals(method)) return "ok";
        String[] session = session(sid);
        switch (method) {
            case "/agent/logout": sessions.remove(str(a, "sid")); return "ok";
            case "/agent/status": return status(params);
            case "/agent/getConfig": {
                List<String> out = new ArrayList<>();
                for (Object p : params) out.add(getConfig(str((Map<?, ?>) p, "xpath")));
                return out.size() == 1 ? out.get(0) : out.toArray();
            }
            case "/agent/getConfigFile": {
                String text = new XMLOutputter().outputString(config);
                return "1".equals(a.get("compress")) ? gzip(text.getBytes(StandardCharsets.UTF_8)) : text;
            }
        }
        if (!"2".equals(session[1])) throw new XmlRpcException(403, "Insufficient privileges");
        switch (method) {
            case "/agent/setConfig": {
                Object c = a.get("config");
                if (c instanceof byte[]) config = parse(new String(gunzip((byte[]) c), StandardCharsets.UTF_8));
                else merge(config.getRootElement(), parse(String.valueOf(c)).getRootElement());
                configDefault = false;
                if (Integer.valueOf(1).equals(a.get("logout"))) sessions.remove(sid);
                return "ok";
            }
            case "/agent/action": {
                String action = str(a, "action");
                if ("/user/change_password".equals(action)) {
                    String[] account = accounts.get(str(a, "user"));
                    if (account == null || !accounts.get(session[0])[0].equals(SmbEncrypt.ntEncrypt(str(a, "old"))))
                        throw new XmlRpcException(400, "The old passphrase is not correct");
                    account[0] = SmbEncrypt.ntEncrypt(str(a, "new"));
                    return "ok";
                }
                if (!PLAIN_ACTIONS.contains(action)) throw new XmlRpcException(404, "Unknown command");
                if (action.equals("/system/reboot") || action.equals("/system/shutdown")) sessions.clear();
                return "ok";
            }
        }
        throw new XmlRpcException(404, "Unknown command " + method);
    }

    /** Logs user in by challenge or by passphrase and opens a session; a wrong passphrase gets fault 401. */
    private Map<String, Object> login(String user, String challenge, String password, int requested) throws XmlRpcException {
        String[] account = accounts.get(user);
        Map<String, Object> out = new HashMap<>();
        if (account != null && challenge != null) {
            byte[] plain;
            try {
                plain = LoginHelper.decryptBuffer(LoginHelper.string2Key(account[0]), LoginHelper.decodeBlock(challenge));
            } catch (RuntimeException e) {
                plain = null;
            }
            int n = LoginHelper.CONFOUNDER_LENGTH + LoginHelper.NONCE_LENGTH + LoginHelper.TIMESTAMP_LENGTH;
            if (plain == null || plain.length <= n || !user.equals(new String(plain, n, plain.length - n)))
                account = null;
            else {
                long nonce = LoginHelper.unsignedIntToLong(Arrays.copyOfRange(plain, 8, 12)) + 1;
                ByteBuffer reply = ByteBuffer.allocate(n + pemDigest.length);
                byte[] confounder = new byte[LoginHelper.CONFOUNDER_LENGTH];
                random.nextBytes(confounder);
                reply.put(confounder).putInt((int) nonce).put(LoginHelper.getAsn1Timestamp(0).getBytes()).put(pemDigest);
                out.put("response", LoginHelper.encodeBlock(LoginHelper.encryptBuffer(LoginHelper.string2Key(account[0]), reply.array())));
            }
        } else if (account != null && (password == null || !account[0].equals(SmbEncrypt.ntEncrypt(password))))
            account = null;
        if (account == null) throw new XmlRpcException(401, "Invalid user name or passphrase");
        int privilege = Integer.parseInt(account[1]);
        if (requested > 0 && requested < privilege) privilege = requested;
        String sid = String.format("%08x", random.nextInt());
        sessions.put(sid, new String[] {user, String.valueOf(privilege)});
        out.put("sid", sid);
        out.put("readwrite", new HashMap<>(Map.of("privilege", privilege, "peer_sid", "0")));
        return out;
    }

    private String[] session(String sid) throws XmlRpcException {
        String[] session = sessions.get(sid);
        if (session == null) throw new XmlRpcException(410, "Invalid or expired management session");
        return session;
    }

    private String systemName() {
        Element sp = config.getRootElement().getChild("system-parameters");
        String name = sp == null ? null : sp.getChild("device-conf") != null
            ? sp.getChild("device-conf").getChildText("system-name") : sp.getChildText("system-name");
        return name == null ? "device" : name;
    }

    /** The status tree, built from the device's identity and its configuration; each xpath's nodes are copied out. */
    private String status(Object[] params) throws XmlRpcException {
        String[][] values = {{"name", systemName()}, {"model", model}, {"serial", serial}, {"version", version},
            {"uptime", String.valueOf((System.currentTimeMillis() - started) / 1000)}, {"time", LoginHelper.getAsn1Timestamp(0)}};
        Element system = new Element("system"), info = new Element("info");
        for (String[] v : values) {
            info.addContent(new Element(v[0]).setText(v[1]));
            system.addContent(new Element(v[0]).setText(v[1]));
        }
        Document tree = new Document(new Element("status").addContent(system.addContent(info))
            .addContent(new Element("configuration").addContent(new Element("isdefault").setText(configDefault ? "1" : "0"))));
        Element out = new Element("status");
        for (Object p : params) {
            for (Object node : select(tree, "/status" + str((Map<?, ?>) p, "status"))) {
                List<String> names = new ArrayList<>();
                for (Element e = ((Element) node).getParentElement(); e.getParentElement() != null; e = e.getParentElement())
                    names.add(0, e.getName());
                Element at = out;
                for (String n : names) {
                    if (at.getChild(n) == null) at.addContent(new Element(n));
                    at = at.getChild(n);
                }
                at.addContent((Element) ((Element) node).clone());
            }
        }
        return new XMLOutputter().outputString(out);
    }

    /** The first element at xpath, or an empty one named by its last step when the configuration has none. */
    private String getConfig(String xpath) throws XmlRpcException {
        List<?> found = select(config, xpath);
        Element e = found.isEmpty() || !(found.get(0) instanceof Element)
            ? new Element(xpath.replaceAll("\\[.*\\]$", "").replaceAll(".*/", "")) : (Element) found.get(0);
        return new XMLOutputter().outputString(e);
    }

    private static List<?> select(Document doc, String xpath) throws XmlRpcException {
        try {
            return XPath.newInstance(xpath).selectNodes(doc);
        } catch (Exception e) {
            throw new XmlRpcException(400, "Invalid path " + xpath);
        }
    }

    /** A child named once on both sides is merged; otherwise the sent children of that name replace the kept ones. */
    private static void merge(Element into, Element from) {
        if (from.getChildren().isEmpty()) {
            into.setText(from.getText());
            return;
        }
        Set<String> names = new LinkedHashSet<>();
        for (Object c : from.getChildren()) names.add(((Element) c).getName());
        for (String n : names) {
            List<?> sent = from.getChildren(n), kept = into.getChildren(n);
            if (sent.size() == 1 && kept.size() == 1) merge((Element) kept.get(0), (Element) sent.get(0));
            else {
                into.removeChildren(n);
                for (Object c : sent) into.addContent((Element) ((Element) c).clone());
            }
        }
    }

    private static Document parse(String xml) throws XmlRpcException {
        try {
            SAXBuilder b = new SAXBuilder();
            b.setFeature("http://xml.org/sax/features/external-general-entities", false);
            return b.build(new StringReader(xml.trim()));
        } catch (Exception e) {
            throw new XmlRpcException(400, "Invalid configuration: " + e.getMessage());
        }
    }

    /** The raw-body methods: backup hands out an image, the others keep what they are sent. Null when answered already. */
    private synchronized String raw(String path, String query, byte[] data, String sid, HttpExchange ex) throws Exception {
        if (!"2".equals(session(sid)[1])) throw new XmlRpcException(403, "Insufficient privileges");
        String name = path.replaceAll(".*/", "") + "-" + (files.size() + 1);
        switch (path) {
            case "/agent/backup": {
                Matcher m = Pattern.compile("<name>password</name><value>(.*?)</value>").matcher(new String(data, StandardCharsets.UTF_8));
                byte[] image = image(m.find() ? StringEscapeUtils.unescapeXml(m.group(1)) : "");
                files.put(name, image);
                send(ex, 200, "application/octet-stream", image);
                return null;
            }
            case "/agent/restore": case "/cluster/restore": {
                files.put(name, data);
                Matcher m = Pattern.compile("(?:^|&)password=([^&]*)").matcher(query);
                String passphrase = m.find() ? new String(Base64.getDecoder().decode(m.group(1)), StandardCharsets.UTF_8) : "";
                String[] parts = new String(gunzip(data), StandardCharsets.UTF_8).split("\n", 3);
                if (parts.length < 3 || !IMAGE_MAGIC.equals(parts[0])) throw new XmlRpcException(400, "Not a backup image");
                if (!parts[1].equals(sha1(passphrase))) throw new XmlRpcException(400, "The backup image passphrase is not correct");
                config = parse(parts[2]);
                configDefault = false;
                return "ok";
            }
            case "/agent/upgrade": case "/cluster/upgrade": case "/agent/upload_logo": case "/agent/upload":
                files.put(name, data);
                return path.equals("/agent/upload") ? name : "ok";
        }
        send(ex, 404, "text/plain", new byte[0]);
        return null;
    }

    /** A backup image: the configuration, gzipped, with a digest of its passphrase. */
    private byte[] image(String passphrase) throws Exception {
        return gzip((IMAGE_MAGIC + "\n" + sha1(passphrase) + "\n" + new XMLOutputter().outputString(config)).getBytes(StandardCharsets.UTF_8));
    }

    /** The older CMM messages: a 96-byte header, then the body; segmented uploads are put together by name. */
    private synchronized void cmm(HttpExchange ex, String path, byte[] msg) throws Exception {
        String h = new String(msg, 0, Math.min(96, msg.length), StandardCharsets.ISO_8859_1), tag = h.substring(0, 2);
        int cat = Integer.parseInt(h.substring(22, 26).trim()), id = Integer.parseInt(h.substring(26, 32).trim());
        String sid = h.substring(32, 44).trim();
        byte[] data = Arrays.copyOfRange(msg, 96, msg.length);
        DataContainer out = new DataContainer();
        int rc = 0;
        String error = null;
        byte[] reply = null;
        try {
            if (path.equals("/cmm/cmd") && cat == 1 && (id == 1 || id == 31)) {
                DataContainer in = DataContainer.parseString(new String(data, StandardCharsets.UTF_8));
                String user = id == 31 ? "admin" : in.getString("id");
                Map<String, Object> dc = login(user, in.indexOf("challenge") < 0 ? null : in.getString("challenge"),
                    in.indexOf("password") < 0 ? null : in.getString("password"), 0);
                out.addElement("sid", (String) dc.get("sid"));
                if (dc.containsKey("response")) out.addElement("response", (String) dc.get("response"));
            } else if (path.equals("/cmm/cmd") && cat == 1 && id == 21) {
                out.addElement("status", "ok");
            } else {
                session(sid);
                if (path.equals("/cmm_upload/cmd")) {
                    boolean whole = tag.equals("RS") || tag.equals("CS");
                    String name = tag.startsWith("S") ? "upload-" + (files.size() + uploads.size() + 1) : h.substring(56).trim();
                    if (!whole) {
                        uploads.computeIfAbsent(name, k -> new ByteArrayOutputStream()).write(data);
                        if (!tag.startsWith("F")) {
                            reply(ex, 0, cat, id, sid, name.getBytes(StandardCharsets.UTF_8));
                            return;
                        }
                        data = uploads.remove(name).toByteArray();
                    }
                    if (tag.equals("CS") || tag.charAt(1) == 'C') data = gunzip(data);
                    if (cat == 4 && id == 341) {
                        config = parse(new String(data, StandardCharsets.UTF_8));
                        configDefault = false;
                        out.addElement("need-restart", 0);
                    } else files.put(whole ? "upload-" + (files.size() + 1) : name, data);
                } else if (path.equals("/cmm_download/cmd") && cat == 4 && id == 342) {
                    reply = gzip(new XMLOutputter().outputString(config).getBytes(StandardCharsets.UTF_8));
                } else if (path.equals("/cmm_download/cmd") && cat == 4 && id == 104) {
                    reply = image("");
                } else if (cat == 1 && id == 3) {
                    sessions.remove(sid);
                } else if (cat == 4 && id == 201) {
                    out.addElement("version", version);
                    out.addElement("model", model);
                    out.addElement("serial", serial);
                } else if (id == 603) {
                    out.addElement("model", model);
                } else if (cat == 4 && id == 211) {
                    Element dc = config.getRootElement().getChild("system-parameters");
                    dc = dc == null || dc.getChild("device-conf") == null ? dc : dc.getChild("device-conf");
                    out.addElement("location", dc == null ? "" : dc.getChildText("location"));
                    out.addElement("systemContact", dc == null ? "" : dc.getChildText("system-contact"));
                } else {
                    rc = -1;
                    error = "Unsupported message " + cat + "/" + id;
                }
            }
        } catch (XmlRpcException | DataNotFoundException e) {
            rc = e instanceof XmlRpcException && ((XmlRpcException) e).code == 410 ? -2 : -1;
            error = e.getMessage();
        }
        reply(ex, rc, cat, id, sid, error != null ? error.getBytes(StandardCharsets.UTF_8)
            : reply != null ? reply : out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int rc, int cat, int id, String sid, byte[] body) throws IOException {
        String header = String.format("RS%-8d%-12d%-4d%-6d%-12s%52s", rc, body.length, cat, id, sid, "");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        send(ex, 200, "application/octet-stream", out.toByteArray());
    }

    /** An SNMP get of the system group, answered from the configuration. */
    private synchronized byte[] snmp(byte[] request) throws IOException {
        BERInputStream in = new BERInputStream(ByteBuffer.wrap(request));
        BER.decodeHeader(in, new BER.MutableByte());
        Integer32 snmpVersion = new Integer32();
        snmpVersion.decodeBER(in);
        OctetString community = new OctetString();
        community.decodeBER(in);
        PDU pdu = new PDU();
        pdu.decodeBER(in);
        Element dc = config.getRootElement().getChild("system-parameters");
        dc = dc == null || dc.getChild("device-conf") == null ? dc : dc.getChild("device-conf");
        Map<OID, Variable> system = Map.of(new OID("1.3.6.1.2.1.1.1.0"), new OctetString(model + " " + version),
            new OID("1.3.6.1.2.1.1.3.0"), new TimeTicks((System.currentTimeMillis() - started) / 10),
            new OID("1.3.6.1.2.1.1.4.0"), new OctetString(dc == null ? "" : dc.getChildText("system-contact")),
            new OID("1.3.6.1.2.1.1.5.0"), new OctetString(systemName()),
            new OID("1.3.6.1.2.1.1.6.0"), new OctetString(dc == null ? "" : dc.getChildText("location")));
        for (VariableBinding vb : pdu.getVariableBindings())
            vb.setVariable(system.getOrDefault(vb.getOid(), Null.noSuchObject));
        pdu.setType(PDU.RESPONSE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BER.encodeHeader(out, BER.SEQUENCE, snmpVersion.getBERLength() + community.getBERLength() + pdu.getBERLength());
        snmpVersion.encodeBER(out);
        community.encodeBER(out);
        pdu.encodeBER(out);
        return out.toByteArray();
    }

    private static String str(Map<?, ?> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : v.toString();
    }

    private static String sha1(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static byte[] gzip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] gunzip(byte[] data) throws XmlRpcException {
        try (GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return gz.readAllBytes();
        } catch (IOException e) {
            throw new XmlRpcException(400, "Not gzip data");
        }
    }
}
