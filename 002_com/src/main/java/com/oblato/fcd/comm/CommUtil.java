/*
 * Per-address wrapper around the comm library's RSServer. It caches one instance per IP and port,
 * logs into the appliance, sends XML-RPC requests, and logs out. The session id lives in the
 * shared RSServer, so every caller using the same address shares one login state.
 */
package com.oblato.fcd.comm;

import com.oblato.util.comm.CommLogger;
import com.oblato.util.comm.cmm.CommCmm;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.Messanger;
import com.oblato.util.comm.cmm.MessangerException;
import com.oblato.util.comm.cmm.RSServer;
import com.oblato.util.comm.cmm.SslStarter;
import com.oblato.util.comm.cmm.WgXmlRpcRequest;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class CommUtil {

    private final static Logger logger = Logger.getLogger(CommUtil.class);

    // connection state of the appliance, including the login session id
    private final RSServer rsServer = new RSServer();

    /**
     * Keyed as "ip:port". Read and filled only inside the synchronized getComm, so concurrent
     * scans of the same address get the same instance.
     */
    private final static HashMap<String, CommUtil> commCache = new HashMap<>();

    public static synchronized CommUtil getComm(String ipAddress, int port) {
        String commKey = ipAddress + ":" + port;
        CommUtil comm = commCache.get(commKey);

        // create the object if we need to
        if (comm == null) {
            // Setup runs only when the instance is created. The logger and SSL are set up before
            // the address and port, and XML-RPC is switched on with the address.
            comm = new CommUtil();
            comm.setLogger();
            comm.initSSL();
            comm.setApplianceIp(ipAddress);
            comm.setPort(port);
            commCache.put(commKey, comm);
        }

        return comm;
    }

    private CommUtil() {

    }

    private void setLogger() {
        CommLogger.setLogger(CommLogger4j.getLogger(logger));
    }

    private void initSSL() {
        SslStarter.startSsl();
    }

    private void setApplianceIp(String applianceIp) {
        this.rsServer.setIpAddress(applianceIp);
        this.rsServer.setUseXmlRpc(true);
    }

    private void setPort(int port) {
        this.rsServer.setPort(port);
    }

    public DataContainer loginAppliance(String username, String password, String apiCode)
            throws MessangerException  {
        // Port 4117 uses the xmlRpcLoginNoSync call. Every other port uses
        // passwordLoginXmlRpcNoSync, both with the same final argument of 2.
        if (this.rsServer.getPort() == 4117) {
            return CommCmm.xmlRpcLoginNoSync(this.rsServer, username, password, apiCode, 2);
        } else {
            return CommCmm.passwordLoginXmlRpcNoSync(this.rsServer, username, password, apiCode, 2);
        }
    }

    public void logoutAppliance() {
        // Logout is sent only when a session id is present, so calling this before login or twice
        // in a row does nothing.
        if (this.rsServer.getSid() != null && this.rsServer.getSid().length() != 0) {
            CommCmm.logout(this.rsServer);
        }
    }

    public WgXmlRpcResponse sendRequest(WgXmlRpcRequest request)
            throws MessangerException {
        return Messanger.processMessage(this.rsServer, request).getXmlRpcResponse();
    }
}
