// Stand-in for the appliance (device), written from the calls of util/comm/cmm (CommCmm, RSServer,
// HttpConnect, WgXmlRpcRequest, LoginHelper), vpm/comm/CommUtil and fcd: HTTPS with a key made at
// start (keytool). XML-RPC at agent/login, agent/logout, ping and agent/rpc (status, getConfig,
// getConfigFile, setConfig, action); raw bodies at agent/backup, agent/restore, agent/upgrade,
// agent/upload*, cluster/upgrade and cluster/restore; the older CMM messages at cmm/cmd,
// cmm_upload/cmd and cmm_download/cmd; SNMP (system group) at snmp/request. It logs users in by
// challenge and response (LoginHelper's triple-DES key from the NT hash of the passphrase) or by
// passphrase, keeps the configuration it is sent and hands it back, answers status paths from it,
// and keeps the backups, images and files it is sent. Accounts: admin/readwrite (read-write) and
// status/readonly (read-only) unless given at start; the administrator accounts are listed and
// changed at /user/admin_user/*. The run-time state (interfaces, certificates, VPN gateways and
// tunnels, logged-in users, cluster members, modem, signature versions; written from the calls of
// the System Manager's cpm_vclass plug-in) comes from the <status> file given with -state and is
// changed by the actions: rekey, clear BOVPN errors, log off, DHCP renew and release, SIM unlock,
// certificate requests (a key pair made here) and imports. Feature keys it cannot verify are refused.
// Multicast discovery on 224.0.0.3:3456 answers searches and takes a temporary address (DevDiscovery).
// Start: java standin.device.DeviceStandIn [-ip 127.0.0.1] [-port 4117] [-admin PASS] [-status PASS]
//        [-user NAME=PASS[:PRIVILEGE]] [-config FILE] [-state FILE] [-model M] [-serial S] [-version V]
package standin.device;

import com.oblato.util.SmbEncrypt;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.DataNotFoundException;
import com.oblato.util.comm.cmm.LoginHelper;
import com.oblato.util.comm.devdisc.DevDiscovery;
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
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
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
import javax.security.auth.x500.X500Principal;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;
import org.apache.xmlrpc.common.ServerStreamConnection;
import org.apache.xmlrpc.common.XmlRpcHttpRequestConfigImpl;
import org.apache.xmlrpc.server.XmlRpcErrorLogger;
import org.apache.xmlrpc.server.XmlRpcStreamServer;
import org.bouncycastle.jce.PKCS10CertificationRequest;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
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
        "/system/preupdate", "/system/postupdate", "/dvcpcl/restart", "/system/settime");
    private static final String[] ROLES = {"", "Device Monitor", "Device Administrator"};
    private static final String DATE = "yyyy-MM-dd HH:mm:ss";

    /** name -> {NT hash of the passphrase, privilege: 2 read-write, 1 read-only, enabled 1 or 0, role} */
    final Map<String, String[]> accounts = new LinkedHashMap<>();
    /** sid -> {user, privilege} */
    final Map<String, String[]> sessions = new HashMap<>();
    /** backups, images and files sent to the device, by the name it gave them */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    /** the backups kept on the device (their configuration is in files): name -> {version, date} */
    final Map<String, String[]> backups = new LinkedHashMap<>();
    private static final long STORAGE_KB = 4 * 1024 * 1024;
    private final Map<String, ByteArrayOutputStream> uploads = new HashMap<>();
    /** sid -> the configuration being edited through the management API */
    private final Map<String, Document> edits = new HashMap<>();
    Document config, state;
    boolean configDefault = true;
    String model = "M270", serial = "80DC00000001", version = "12.10.4.B700001";
    private final long started = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();
    private byte[] pemDigest;
    private HttpsServer https, temp;
    private KeyStore store;
    private MulticastSocket discovery;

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
                    case "-state": d.state = new SAXBuilder().build(new File(v)); break;
                    case "-model": d.model = v; break;
                    case "-serial": d.serial = v; break;
                    case "-version": d.version = v; break;
                    default: throw new IllegalArgumentException(args[i]);
                }
            }
        } catch (Exception e) {
            System.err.println("usage: DeviceStandIn [-ip A] [-port N] [-admin PASS] [-status PASS] "
                + "[-user NAME=PASS[:PRIVILEGE]] [-config FILE] [-state FILE] [-model M] [-serial S] [-version V]");
            System.exit(2);
        }
        d.start(ip, port);
    }

    public DeviceStandIn() {
        account("admin", "readwrite", 2);
        account("status", "readonly", 1);
    }

    public void account(String name, String passphrase, int privilege) {
        accounts.put(name, new String[] {SmbEncrypt.ntEncrypt(passphrase), String.valueOf(privilege), "1", ROLES[privilege]});
    }

    /** Serves on ip:port (0 for any free port, see port()). */
    public DeviceStandIn start(String ip, int port) throws Exception {
        if (config == null)
            config = factoryConfig();
        store = keyStore(ip, "device");
        if (state == null) state = parse("<status/>");
        cert(newCert(), (X509Certificate) store.getCertificate("device"));
        pemDigest = LoginHelper.makeDigest(LoginHelper.getPemKey(store.getCertificate("device").getPublicKey()));
        https = serve(ip, port, store, "device stand-in", this::handle);
        try {
            discover(ip);
        } catch (IOException e) {
            System.err.println("device stand-in: no multicast discovery: " + e);
        }
        System.out.println("Device stand-in on https://" + ip + ":" + port() + "/ (model " + model + ", accounts "
            + accounts.keySet() + ")");
        return this;
    }

    /** The factory configuration: the Policy Manager's new-configuration template (vpm/template/untitled.xml) for
     *  this model and version, named "device", its External interface on DHCP. */
    private Document factoryConfig() throws Exception {
        Document d = new SAXBuilder().build(DeviceStandIn.class.getResource("/com/oblato/vpm/template/untitled.xml"));
        Element root = d.getRootElement();
        root.getChild("for-model").setText(model);
        root.getChild("for-version").setText(version.replaceFirst("^(\\d+\\.\\d+).*", "$1"));
        root.getChild("system-parameters").addContent(parse("<device-conf><system-name>device</system-name><system-contact/>"
            + "<location/><domain-name/><for-model>" + model + "</for-model></device-conf>").detachRootElement())
            .addContent(parse("<dvcp-client><enabled>0</enabled><managed>0</managed></dvcp-client>").detachRootElement());
        for (Object i : root.getChild("interface-list").getChildren("interface"))
            if ("External".equals(((Element) i).getChildText("name")))
                ((Element) i).getChild("if-item-list").getChild("item").getChild("physical-if")
                    .addContent(parse("<external-if><external-type>2</external-type></external-if>").detachRootElement());
        return d;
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

    /** A server-side TLS context with the key of store (passphrase changeit). */
    public static SSLContext sslContext(KeyStore store) throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** HTTPS on ip:port with the key of store; every exchange goes to handler, a failure answers 500. */
    public static HttpsServer serve(String ip, int port, KeyStore store, String name, Handler handler) throws Exception {
        HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(store)));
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
        if (temp != null) temp.stop(0);
        if (discovery != null) discovery.close();
    }

    /** Multicast discovery (util/comm/devdisc DevDiscovery) on the interface of ip: a search ('D') sent to 224.0.0.3:3456
     *  is answered to the group at the sender's port by a search result ('A') of 560 bytes with the serial number at
     *  22, the model at 54 and the version at 86. A temporary address ('C': serial at 22, address at 54, mask at 70)
     *  for this serial number is taken (HTTPS served there too) and answered to 224.0.0.3:3456 by 'R' with the serial
     *  number at 22 and 'S' at 54, or 'F' when this machine cannot take that address. */
    private void discover(String ip) throws IOException {
        InetAddress group = InetAddress.getByName(DevDiscovery.GROUP_NAME), addr = InetAddress.getByName(ip);
        NetworkInterface nif = NetworkInterface.getByInetAddress(addr);
        if (nif == null && addr.isLoopbackAddress())
            nif = NetworkInterface.networkInterfaces().filter(n -> { try { return n.isLoopback(); } catch (IOException e) { return false; } })
                .findFirst().orElse(null);
        discovery = new MulticastSocket(DevDiscovery.DEFAULT_MCAST_PORT);
        if (nif != null) discovery.setNetworkInterface(nif);
        discovery.joinGroup(new InetSocketAddress(group, 0), nif);
        Thread t = new Thread(() -> {
            byte[] in = new byte[560];
            while (!discovery.isClosed()) try {
                DatagramPacket p = new DatagramPacket(in, in.length);
                discovery.receive(p);
                byte[] out = new byte[560];
                if (in[0] == DevDiscovery.CONFIGURE_IP_HEADER && field(in, 22, 32).equals(serial)) {
                    out[0] = DevDiscovery.RESPONSE_HEADER;
                    System.arraycopy(in, 22, out, 22, 32);
                    out[54] = tempAddress(field(in, 54, 16)) ? DevDiscovery.SUCCESS : DevDiscovery.FAILED;
                    discovery.send(new DatagramPacket(out, out.length, group, DevDiscovery.DEFAULT_MCAST_PORT));
                    continue;
                }
                if (in[0] != DevDiscovery.SEARCH_HEADER) continue;
                out[0] = DevDiscovery.SEARCH_RESULT_HEADER;
                String[] fields = {serial, model, version};
                for (int i = 0; i < fields.length; i++) {
                    byte[] b = fields[i].getBytes(StandardCharsets.US_ASCII);
                    System.arraycopy(b, 0, out, 22 + 32 * i, Math.min(b.length, i < 2 ? 32 : 16));
                }
                discovery.send(new DatagramPacket(out, out.length, group, p.getPort()));
                System.out.println("device stand-in: discovery from " + p.getAddress().getHostAddress());
            } catch (IOException e) {
                if (!discovery.isClosed()) System.err.println("device stand-in: discovery: " + e);
            }
        }, "discovery");
        t.setDaemon(true);
        t.start();
    }

    private static String field(byte[] data, int offset, int length) {
        return new String(data, offset, length, StandardCharsets.US_ASCII).replace("\0", "").trim();
    }

    /** Serves HTTPS also on ip (the port of the first address) in place of an earlier temporary address. */
    private boolean tempAddress(String ip) {
        try {
            if (temp != null) temp.stop(0);
            temp = ip.equals(https.getAddress().getAddress().getHostAddress()) ? null
                : serve(ip, port(), store, "device stand-in", this::handle);
            System.out.println("device stand-in: temporary address " + ip);
            return true;
        } catch (Exception e) {
            System.err.println("device stand-in: temporary address " + ip + ": " + e);
            return false;
        }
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
        if ("/agent/action".equals(method) && "/bovpn/diagnostics".equals(str(a, "action")))
            return diagnostics(str(a, "gateway"));
        if ("/agent/action".equals(method) && "/system/file_download".equals(str(a, "action"))) {
            byte[] file = files.get(str(a, "filename"));
            if (file == null) throw new XmlRpcException(404, "No file " + str(a, "filename"));
            return file;
        }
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
            case "/agent/mgmt": return mgmt(a, sid);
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
                String done;
                try {
                    done = action(action, a);
                } catch (GeneralSecurityException | IllegalArgumentException e) {
                    throw new XmlRpcException(400, String.valueOf(e.getMessage()));
                }
                if (done != null) return done;
                if (!PLAIN_ACTIONS.contains(action)) throw new XmlRpcException(404, "Unknown command");
                // Reboot and shutdown end every session and answer ok, but this process keeps
                // serving with the same configuration, state and files, whereas the device
                // restarts or powers off. The other plain actions ignore their arguments, so
                // settime leaves the status time on this machine's clock instead of setting it as
                // the device does.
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
                long nonce = LoginHelper.unsignedIntToLong(Arrays.copyOfRange(plain, LoginHelper.CONFOUNDER_LENGTH,
                    LoginHelper.CONFOUNDER_LENGTH + LoginHelper.NONCE_LENGTH)) + 1;
                ByteBuffer reply = ByteBuffer.allocate(n + pemDigest.length);
                byte[] confounder = new byte[LoginHelper.CONFOUNDER_LENGTH];
                random.nextBytes(confounder);
                reply.put(confounder).putInt((int) nonce).put(LoginHelper.getAsn1Timestamp(0).getBytes()).put(pemDigest);
                out.put("response", LoginHelper.encodeBlock(LoginHelper.encryptBuffer(LoginHelper.string2Key(account[0]), reply.array())));
            }
        } else if (account != null && (password == null || !account[0].equals(SmbEncrypt.ntEncrypt(password))))
            account = null;
        if (account != null && "0".equals(account[2])) account = null;
        if (account == null) throw new XmlRpcException(401, "Invalid user name or passphrase");
        int privilege = Integer.parseInt(account[1]);
        if (requested > 0 && requested < privilege) privilege = requested;
        String sid = String.format("%08x", random.nextInt());
        sessions.put(sid, new String[] {user, String.valueOf(privilege)});
        out.put("sid", sid);
        out.put("readwrite", new HashMap<>(Map.of("privilege", privilege, "peer_sid", "0")));
        return out;
    }

    /** The management API (qswiz CommUtil): init starts an edit of a copy of the configuration, get answers the nodes
     *  at xpath inside a response element, update replaces them (update_add adds the sent node where none is), commit
     *  keeps the copy as the configuration. */
    private String mgmt(Map<?, ?> a, String sid) throws XmlRpcException {
        String function = str(a, "function"), xpath = str(a, "xpath");
        if ("init".equals(function)) {
            edits.put(sid, (Document) config.clone());
            return "ok";
        }
        Document edit = edits.get(sid);
        if (edit == null) throw new XmlRpcException(400, "No management edit open");
        switch (String.valueOf(function)) {
            case "get": {
                Element out = new Element("response");
                for (Object n : select(edit, xpath)) if (n instanceof Element) out.addContent((Element) ((Element) n).clone());
                return new XMLOutputter().outputString(out);
            }
            case "update": case "update_add": {
                Element sent = (Element) parse(str(a, "xml")).getRootElement().detach();
                List<?> found = select(edit, xpath);
                Element parent = found.isEmpty() ? null : ((Element) found.get(0)).getParentElement();
                if (parent == null && "update_add".equals(function) && !select(edit, xpath.replaceAll("/[^/]*$", "")).isEmpty())
                    parent = (Element) select(edit, xpath.replaceAll("/[^/]*$", "")).get(0);
                if (parent == null) throw new XmlRpcException(404, "Nothing at " + xpath);
                if (!found.isEmpty()) parent.setContent(parent.indexOf((Element) found.get(0)), sent);
                else parent.addContent(sent);
                return "ok";
            }
            case "commit":
                config = edits.remove(sid);
                configDefault = false;
                return "ok";
        }
        throw new XmlRpcException(404, "Unknown function " + function);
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
    @SuppressWarnings("unchecked")
    private String status(Object[] params) throws XmlRpcException {
        String[][] values = {{"name", systemName()}, {"model", model}, {"serial", serial}, {"version", version},
            {"mode", "normal"}, {"uptime", String.valueOf((System.currentTimeMillis() - started) / 1000)}, {"time", LoginHelper.getAsn1Timestamp(0)}};
        Element system = new Element("system"), info = new Element("info");
        for (String[] v : values) {
            info.addContent(new Element(v[0]).setText(v[1]));
            system.addContent(new Element(v[0]).setText(v[1]));
        }
        Document tree = new Document(new Element("status").addContent(system.addContent(info))
            .addContent(new Element("configuration").addContent(new Element("isdefault").setText(configDefault ? "1" : "0"))));
        for (Object c : state.getRootElement().getChildren()) tree.getRootElement().addContent((Element) ((Element) c).clone());
        // /cluster/info, unless the state file gives it, tells of a device in no cluster
        Element cluster = tree.getRootElement().getChild("cluster");
        if (cluster == null) tree.getRootElement().addContent(cluster = new Element("cluster"));
        if (cluster.getChild("info") == null) cluster.addContent(item("info", "enabled", 0, "mode", 0));
        Element kept = new Element("backups");
        long used = 0;
        for (Map.Entry<String, String[]> b : backups.entrySet()) {
            int kb = files.get(b.getKey()).length / 1024 + 1;
            used += kb;
            kept.addContent(item("backup", "name", b.getKey(), "version", b.getValue()[0], "date", b.getValue()[1], "size", kb, "storedOn", "Firebox"));
        }
        system.addContent(new Element("backup_list").addContent(kept)).addContent(item("storage", "total", STORAGE_KB, "available", STORAGE_KB - used));
        Element users = new Element("list");
        tree.getRootElement().addContent(new Element("user").addContent(new Element("admin_user").addContent(users)));
        for (Map.Entry<String, String[]> u : accounts.entrySet())
            users.addContent(item("admin_user", "name", u.getKey(), "domain", "Firebox-DB", "role", u.getValue()[3],
                "enabled", u.getValue()[2], "hash", u.getValue()[0]));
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
                Element copy = (Element) ((Element) node).clone();
                // a parameter besides the path keeps the listed items whose child of that name has its value
                for (Map.Entry<?, ?> f : ((Map<?, ?>) p).entrySet())
                    if (!"status".equals(f.getKey()))
                        ((List<Element>) copy.getChildren()).removeIf(c -> c.getChild(f.getKey().toString()) != null
                            && !c.getChildText(f.getKey().toString()).equals(String.valueOf(f.getValue())));
                at.addContent(copy);
            }
        }
        return new XMLOutputter().outputString(out);
    }

    /** The actions on the run-time state and the administrator accounts; each answers its path as elements. Null for others. */
    private String action(String action, Map<?, ?> a) throws XmlRpcException, GeneralSecurityException {
        String name = str(a, "name"), reply = "ok";
        List<Element> found;
        switch (action) {
            case "/bovpn/rekey":
                found = find(a.containsKey("all") ? "//pair[active=1]/tunnel_infos/*[active=1]"
                    : a.containsKey("gateway") ? "//pair[gateway=$v1 and active=1]/tunnel_infos/*[active=1]"
                    : a.containsKey("tunnel") ? "//pair[active=1]/tunnel_infos/*[active=1 and ipsec_name=$v1]"
                    : "//pair[active=1]/tunnel_infos/*[active=1 and id=$v1]",
                    str(a, a.containsKey("gateway") ? "gateway" : a.containsKey("tunnel") ? "tunnel" : "tunnel_id"));
                if (found.isEmpty()) throw new XmlRpcException(404, "No active tunnel to rekey");
                // The new SPIs are random numbers written into the state, and no IKE exchange with
                // the peer takes place, unlike an IPsec rekey, which negotiates new security
                // associations with the remote gateway.
                for (Element t : found) {
                    set(t, "spi_in", String.format("%08x", random.nextInt()));
                    set(t, "spi_out", String.format("%08x", random.nextInt()));
                    set(t, "num_rekey", Long.parseLong("0" + t.getChildTextTrim("num_rekey")) + 1);
                    set(t, "create_time", System.currentTimeMillis() / 1000);
                    set(t, "create_time_str", new SimpleDateFormat(DATE).format(new Date()));
                }
                reply = found.size() + " tunnel(s) rekeyed";
                break;
            case "/bovpn/clear_error":
                found = find("//err_msg_list/*[($v1='' or gw_name=$v1) and ($v2='' or tunnel_name=$v2) and ($v3='' or id_str=$v3)]",
                    str(a, "gateway"), str(a, "tunnel"), str(a, "id"));
                found.forEach(Element::detach);
                reply = found.size() + " error(s) cleared";
                break;
            case "/user/logoff":
                found = find("/status/*[name()=$v1]/user/list/user[name=$v2]", str(a, "type"), name);
                if (found.isEmpty()) throw new XmlRpcException(404, "User " + name + " is not logged in");
                found.forEach(Element::detach);
                break;
            case "/network/dhcp_client/renew": case "/network/dhcp_client/release":
                found = find("/status/network/*/list/interface[name=$v1 and assign_type=2]", str(a, "interface"));
                if (found.isEmpty()) throw new XmlRpcException(404, "Interface " + str(a, "interface") + " is not a DHCP client");
                Element i = found.get(0);
                // Renew and release change only the state entry, and no DHCP message is sent,
                // whereas a DHCP client renews and releases by exchanging messages with the DHCP
                // server. Release keeps the address in a lease attribute and shows 0.0.0.0. Renew
                // puts that address back, or leaves the current address when nothing was released.
                if (action.endsWith("release")) {
                    if (!"0.0.0.0".equals(i.getChildText("ip"))) i.setAttribute("lease", i.getChildText("ip"));
                    set(i, "ip", "0.0.0.0");
                } else if (i.getAttribute("lease") != null) {
                    set(i, "ip", i.getAttributeValue("lease"));
                    i.removeAttribute("lease");
                }
                reply = i.getChildText("ip");
                break;
            case "/network/modem/unlock_sim":
                found = find("/status/network/modem/status");
                if (found.isEmpty()) throw new XmlRpcException(404, "No modem");
                if (!"-1".equals(found.get(0).getChildText("status"))) throw new XmlRpcException(400, "The SIM card is not locked");
                if (!str(a, "pin").equals(found.get(0).getAttributeValue("pin"))) throw new XmlRpcException(400, "The PIN is not correct");
                set(found.get(0), "status", 1);
                break;
            case "/certificate/csr": {
                int alg = Integer.parseInt(str(a, "algorithm"));
                KeyPairGenerator g = KeyPairGenerator.getInstance(new String[] {"RSA", "RSA", "DSA", "EC"}[alg]);
                if (alg == 3) g.initialize(new ECGenParameterSpec("secp" + str(a, "curve").replaceAll("\\D", "") + "r1"));
                else g.initialize(Integer.parseInt(str(a, "key_len")));
                KeyPair kp = g.generateKeyPair();
                X500Principal subject = new X500Principal(str(a, "subject"));
                byte[] csr = new PKCS10CertificationRequest("SHA256with" + (alg == 3 ? "ECDSA" : kp.getPublic().getAlgorithm()),
                    subject, kp.getPublic(), null, kp.getPrivate(), null).getEncoded();
                Element c = newCert().setAttribute("key", Base64.getEncoder().encodeToString(kp.getPublic().getEncoded()));
                set(c, "name", subject.getName().replaceAll("^(?:.*,)?CN=([^,]*).*$", "$1"));
                set(c, "pending", 1);
                return reply(action, item("csr").setText("-----BEGIN CERTIFICATE REQUEST-----\n"
                    + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(csr) + "\n-----END CERTIFICATE REQUEST-----\n"));
            }
            case "/certificate/add": {
                byte[] pem = files.get(str(a, "pem_file"));
                if (pem == null) throw new XmlRpcException(404, "No uploaded file " + str(a, "pem_file"));
                X509Certificate x = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(pem));
                found = find("/status/certificate/list/cert[@key=$v1]", Base64.getEncoder().encodeToString(x.getPublicKey().getEncoded()));
                if (found.isEmpty() && !"ca".equals(str(a, "purpose")))
                    throw new XmlRpcException(400, "The certificate does not match a pending certificate request");
                cert(found.isEmpty() ? newCert() : found.get(0), x).removeAttribute("key");
                break;
            }
            case "/license/add": {
                Matcher m = Pattern.compile("(?m)^\\s*Serial\\s*Number\\s*:\\s*(\\S+)").matcher(str(a, "license"));
                if (!m.find() || !m.group(1).replace("-", "").equalsIgnoreCase(serial.replace("-", "")))
                    throw new XmlRpcException(400, "The feature key is not for this device (serial number " + serial + ")");
                // The serial-number check only chooses the message. A key that names this device's
                // serial is refused as well, so no feature key is ever added, while the device
                // accepts a key whose signature it verifies.
                throw new XmlRpcException(400, "The feature key signature could not be verified");
            }
            case "/user/admin_user/add": case "/user/admin_user/update": case "/user/admin_user/update_add": {
                String[] account = accounts.get(name);
                if (!"Firebox-DB".equals(str(a, "domain"))) throw new XmlRpcException(400, "Unknown authentication server " + str(a, "domain"));
                if (account == null ? action.endsWith("/update") : action.endsWith("/add"))
                    throw new XmlRpcException(400, "User " + name + (account == null ? " does not exist" : " exists already"));
                if (account == null) account(name, str(a, "pwd"), 1);
                account = accounts.get(name);
                if (a.containsKey("pwd")) account[0] = SmbEncrypt.ntEncrypt(str(a, "pwd"));
                account[1] = ROLES[2].equals(str(a, "role")) ? "2" : "1";
                account[2] = str(a, "enabled");
                account[3] = str(a, "role");
                break;
            }
            case "/user/admin_user/remove":
                if (accounts.remove(name) == null) throw new XmlRpcException(404, "User " + name + " does not exist");
                break;
            case "/system/backup":
                files.put(str(a, "filename"), new XMLOutputter().outputString(config).getBytes(StandardCharsets.UTF_8));
                backups.put(str(a, "filename"), new String[] {version, new SimpleDateFormat(DATE).format(new Date())});
                break;
            case "/system/restore":
                if (!backups.containsKey(str(a, "image"))) throw new XmlRpcException(400, "No backup image " + str(a, "image"));
                config = parse(new String(files.get(str(a, "image")), StandardCharsets.UTF_8));
                configDefault = false;
                break;
            case "/system/delete_backup":
                if (backups.remove(str(a, "filename")) == null) throw new XmlRpcException(400, "No backup image " + str(a, "filename"));
                files.remove(str(a, "filename"));
                break;
            case "/lsd/license/sync": { // the feature keys the device holds (the state's license/get list; none unless given)
                Element keys = new Element("license_key_list");
                for (Element l : find("/status/license/get/license_key_list/license")) keys.addContent((Element) l.clone());
                return new XMLOutputter().outputString(new Element("response").addContent(keys));
            }
            default:
                return null;
        }
        return reply(action, new Element("result").setText(reply));
    }

    /** The VPN diagnostics report of a gateway, written from its state. */
    private String diagnostics(String gateway) throws XmlRpcException {
        List<Element> gw = find("/status/bovpn/gateway/list/gateway[gw_name=$v1]", gateway);
        if (gw.isEmpty()) throw new XmlRpcException(404, "No gateway " + gateway);
        StringBuilder r = new StringBuilder("Gateway " + gateway + ": " + ("1".equals(gw.get(0).getChildText("enabled")) ? "enabled" : "disabled")
            + ", " + gw.get(0).getChildText("num_active_tunnels") + " of " + gw.get(0).getChildText("num_conf_tunnels") + " tunnels active\n");
        for (Element p : find("/status/bovpn/tunnel/list/pair[gateway=$v1]", gateway)) {
            r.append(String.format("  %s  %s/%s <-> %s/%s  %s%n", p.getChildText("name"), p.getChildText("local_ip"), p.getChildText("local_mask"),
                p.getChildText("remote_ip"), p.getChildText("remote_mask"), "1".equals(p.getChildText("active")) ? "active" : "inactive"));
            for (Object t : p.getChild("tunnel_infos") == null ? List.of() : p.getChild("tunnel_infos").getChildren())
                r.append(String.format("    tunnel %s  SPI in %s out %s  %s  rekeyed %s times, last %s%n", ((Element) t).getChildText("ipsec_name"),
                    ((Element) t).getChildText("spi_in"), ((Element) t).getChildText("spi_out"), ((Element) t).getChildText("security"),
                    ((Element) t).getChildText("num_rekey"), ((Element) t).getChildText("create_time_str")));
        }
        for (Element e : find("//err_msg_list/*[gw_name=$v1]", gateway))
            r.append("  ").append(e.getChildText("severity")).append(": ").append(e.getChildText("raw_msg_str")).append('\n');
        return reply("/bovpn/diagnostics", item("report").setText(r.toString()));
    }

    /** A new entry of the certificate list. */
    private Element newCert() throws XmlRpcException {
        Element list = state.getRootElement();
        for (String n : new String[] {"certificate", "list"}) {
            if (list.getChild(n) == null) list.addContent(new Element(n));
            list = list.getChild(n);
        }
        Element c = item("cert", "id", list.getChildren().size() + 1, "type", 1, "subject", "", "alt_name", "");
        list.addContent(c);
        return c;
    }

    /** Fills a certificate list entry from the certificate. */
    private static Element cert(Element e, X509Certificate c) throws GeneralSecurityException {
        SimpleDateFormat f = new SimpleDateFormat(DATE);
        set(e, "name", c.getSubjectX500Principal().getName().replaceAll("^(?:.*,)?CN=([^,]*).*$", "$1"));
        set(e, "pending", 0);
        set(e, "subject", c.getSubjectX500Principal().getName());
        set(e, "issuer", c.getIssuerX500Principal().getName());
        set(e, "algo", c.getPublicKey().getAlgorithm());
        set(e, "fingerprint", sha1(c.getEncoded()));
        set(e, "valid_from", f.format(c.getNotBefore()));
        return set(e, "valid_to", f.format(c.getNotAfter()));
    }

    /** An element with a child per name and value. */
    private static Element item(String name, Object... nameValues) {
        Element e = new Element(name);
        for (int i = 0; i + 1 < nameValues.length; i += 2) set(e, (String) nameValues[i], nameValues[i + 1]);
        return e;
    }

    private static Element set(Element e, String child, Object value) {
        if (e.getChild(child) == null) e.addContent(new Element(child));
        e.getChild(child).setText(String.valueOf(value));
        return e;
    }

    /** The state's elements at xpath, whose variables $v1, $v2... take the values. */
    @SuppressWarnings("unchecked")
    private List<Element> find(String xpath, String... values) throws XmlRpcException {
        try {
            XPath x = XPath.newInstance(xpath);
            for (int i = 0; i < values.length; i++) x.setVariable("v" + (i + 1), values[i]);
            return new ArrayList<>(x.selectNodes(state));
        } catch (JDOMException e) {
            throw new XmlRpcException(400, "Invalid path " + xpath);
        }
    }

    /** The answer of an action: its path as nested elements, the last holding content. */
    private static String reply(String action, Element content) {
        Element root = null, at = null;
        for (String n : action.substring(1).split("/")) {
            Element e = new Element(n);
            if (at == null) root = e;
            else at.addContent(e);
            at = e;
        }
        at.addContent(content);
        return new XMLOutputter().outputString(root);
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
                String passphrase = m.find() ? StringEscapeUtils.unescapeXml(m.group(1)) : "";
                // with a filename, the backup kept on the device under that name is exported
                m = Pattern.compile("<name>filename</name><value>(.*?)</value>").matcher(new String(data, StandardCharsets.UTF_8));
                byte[] kept = m.find() ? files.get(StringEscapeUtils.unescapeXml(m.group(1))) : null;
                if (m.find(0) && kept == null) throw new XmlRpcException(404, "No backup " + StringEscapeUtils.unescapeXml(m.group(1)));
                byte[] image = kept != null ? image(passphrase, new String(kept, StandardCharsets.UTF_8)) : image(passphrase);
                if (kept == null) files.put(name, image);
                send(ex, 200, "application/octet-stream", image);
                return null;
            }
            case "/agent/restore": case "/cluster/restore": {
                files.put(name, data);
                config = parse(unpack(data, query));
                configDefault = false;
                return "ok";
            }
            case "/agent/upload": {
                // a backup header is checked only; an imported backup is kept, opened, under its filename
                String type = param(query, "type");
                if (type.equals("backup_header") && !isImage(data)) throw new XmlRpcException(400, "Not a backup image");
                if (type.equals("backup")) {
                    files.put(param(query, "filename"), unpack(data, query).getBytes(StandardCharsets.UTF_8));
                    backups.put(param(query, "filename"), new String[] {version, new SimpleDateFormat(DATE).format(new Date())});
                }
                else if (!type.equals("backup_header")) files.put(name, data);
                return type.isEmpty() ? name : "ok";
            }
            case "/agent/upgrade": case "/cluster/upgrade": case "/agent/upload_logo": {
                files.put(name, data);
                // an upgrade image that names its version and build (stubs/data/*.sysa-dl) is installed
                Matcher v = Pattern.compile("<version>(.*?)</version>\\s*<build>(.*?)</build>").matcher(new String(data, StandardCharsets.ISO_8859_1));
                if (!path.endsWith("logo") && v.find()) version = v.group(1) + ".B" + v.group(2);
                return "ok";
            }
        }
        send(ex, 404, "text/plain", new byte[0]);
        return null;
    }

    /** A backup image: the configuration, gzipped, with a digest of its passphrase. */
    private byte[] image(String passphrase) throws Exception {
        return image(passphrase, new XMLOutputter().outputString(config));
    }

    private static byte[] image(String passphrase, String xml) throws Exception {
        return gzip((IMAGE_MAGIC + "\n" + sha1(passphrase) + "\n" + xml).getBytes(StandardCharsets.UTF_8));
    }

    /** The configuration in a backup image, checked against the passphrase (Base64) of the query. */
    private static String unpack(byte[] image, String query) throws Exception {
        String[] parts = new String(gunzip(image), StandardCharsets.UTF_8).split("\n", 3);
        if (parts.length < 3 || !IMAGE_MAGIC.equals(parts[0])) throw new XmlRpcException(400, "Not a backup image");
        if (!parts[1].equals(sha1(new String(Base64.getDecoder().decode(param(query, "password")), StandardCharsets.UTF_8))))
            throw new XmlRpcException(400, "The backup image passphrase is not correct");
        return parts[2];
    }

    /** Whether data begins as a backup image does; a header holds only the first bytes of one. */
    private static boolean isImage(byte[] data) {
        try (GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return IMAGE_MAGIC.equals(new String(gz.readNBytes(IMAGE_MAGIC.length()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return false;
        }
    }

    private static String param(String query, String key) {
        Matcher m = Pattern.compile("(?:^|&)" + key + "=([^&]*)").matcher(query);
        return m.find() ? m.group(1) : "";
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
                Map<String, Object> answer = login(user, in.indexOf("challenge") < 0 ? null : in.getString("challenge"),
                    in.indexOf("password") < 0 ? null : in.getString("password"), 0);
                out.addElement("sid", (String) answer.get("sid"));
                if (answer.containsKey("response")) out.addElement("response", (String) answer.get("response"));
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
        // The community string is decoded only so it can be echoed back. It is never compared, so
        // every community gets an answer here, whereas an SNMP agent answers only the communities
        // it is configured with.
        community.decodeBER(in);
        PDU pdu = new PDU();
        pdu.decodeBER(in);
        Element dc = config.getRootElement().getChild("system-parameters");
        dc = dc == null || dc.getChild("device-conf") == null ? dc : dc.getChild("device-conf");
        // Only five of the seven MIB-II system-group objects are held here. sysObjectID
        // (1.3.6.1.2.1.1.2.0) and sysServices (1.3.6.1.2.1.1.7.0) are absent, so requests for them
        // get noSuchObject, although the MIB-II system group defines both.
        Map<OID, Variable> system = Map.of(new OID("1.3.6.1.2.1.1.1.0"), new OctetString(model + " " + version),
            new OID("1.3.6.1.2.1.1.3.0"), new TimeTicks((System.currentTimeMillis() - started) / 10),
            new OID("1.3.6.1.2.1.1.4.0"), new OctetString(dc == null ? "" : dc.getChildText("system-contact")),
            new OID("1.3.6.1.2.1.1.5.0"), new OctetString(systemName()),
            new OID("1.3.6.1.2.1.1.6.0"), new OctetString(dc == null ? "" : dc.getChildText("location")));
        // Each binding is looked up by its exact OID whatever the PDU type, so a GETNEXT or
        // GETBULK is answered as if it were a GET. An SNMP agent answers those with the following
        // object instead, so a walk from 1.3.6.1.2.1.1 gets noSuchObject here rather than
        // sysDescr. noSuchObject is also sent to SNMPv1 requests, although SNMPv1 has no such
        // value and reports noSuchName in the error status.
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
        return sha1(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String sha1(byte[] data) throws GeneralSecurityException {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) sb.append(String.format("%02x", b));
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
