package com.oblato.util.comm.cmm;

import static org.junit.jupiter.api.Assertions.*;

import com.oblato.util.comm.CommLogger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.device.DeviceStandIn;

/** Device logins and a configuration round trip through CommCmm and Messanger against the device stand-in. */
class DeviceJobsTest {
    static DeviceStandIn device;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system pick a free port, which device.port() then reports to server()
        // and the TLS test.
        device = new DeviceStandIn().start("127.0.0.1", 0);
        CommLogger.setLogger(new CommCmm.StdLogger());
        SslStarter.startSsl();
    }

    @AfterAll
    static void stop() {
        device.stop();
    }

    static RSServer server() {
        RSServer server = new RSServer();
        server.setIpAddress("127.0.0.1");
        server.setPort(device.port());
        return server;
    }

    @Test
    void deviceConnectionIsForwardSecret() throws Exception {
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, new TrustManager[] {new WgX509TrustManager()}, null);
        try (SSLSocket socket = (SSLSocket) new CmmSSLSocketFactory(ctx.getSocketFactory()).createSocket("127.0.0.1", device.port())) {
            // The negotiated suite is passed as the failure message, so a failing run shows which
            // suite was chosen.
            assertTrue(socket.getSession().getCipherSuite().startsWith("TLS_ECDHE_"), socket.getSession().getCipherSuite());
        }
    }

    @Test
    void wrongPassphraseIsRefused() {
        MessangerException e = assertThrows(MessangerException.class, () -> CommCmm.login(server(), "admin", "wrong"));
        assertEquals(MessangerException.INVALID_LOGIN, e.getType());
    }

    @Test
    void configurationSetIsReadBack() throws Exception {
        RSServer server = server();
        DataContainer login = CommCmm.login(server, "admin", "readwrite");
        assertEquals(2, login.getDataContainer("e_right").getInt("account_admin"));
        WgXmlRpcRequest set = WgXmlRpcRequest.createConfigSetRequest(
            "<profile><system-parameters><device-conf><system-name>lab-fw</system-name></device-conf></system-parameters></profile>");
        set.setXmlResponse(false);
        Messanger.processMessage(server, set);
        CommCmm.logout(server);

        CommCmm.login(server, "status", "readonly");
        WgXmlRpcResponse info = Messanger.processMessage(server, WgXmlRpcRequest.createStatusRequest("/system/info")).getXmlRpcResponse();
        assertEquals("lab-fw", info.getString("/system/info/name"));
        WgXmlRpcResponse conf = Messanger.processMessage(server,
            WgXmlRpcRequest.createConfigGetRequest("/profile/system-parameters/device-conf")).getXmlRpcResponse();
        // The config-get reply is read with a path relative to device-conf, while the status reply
        // uses the full path.
        assertEquals("lab-fw", conf.getString("device-conf/system-name"));
    }
}
