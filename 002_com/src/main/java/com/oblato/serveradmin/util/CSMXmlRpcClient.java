package com.oblato.serveradmin.util;

import com.oblato.util.WSMServerXmlRpcClient;

import java.net.MalformedURLException;
import java.util.HashMap;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcRequest;

/**
 * This class provides CSM XML-RPC clients, one per server URL, whose `execute` methods share a single lock.
 * After a request, the session and Radius state are copied to every client. Once an MFA challenge has been
 * cancelled, the client refuses any further request.
 */
public class CSMXmlRpcClient extends WSMServerXmlRpcClient {
    public static final String ROOT_SERVER_URL = "https://ROOT_URL:12345";
    /**
     * One map per URL; its monitor is the single lock for both client creation and every execute
     * call, so requests on all clients run one at a time.
     */
    private static final HashMap<String, CSMXmlRpcClient> clientMap = new HashMap<>();

    private boolean abort = false;

    /**
     * Return the {@code CSMXmlRpcClient} for a given {@code url}. Create the client if required.
     * The username, password and session will be copied from the root client if required.
     *
     * @param url the server URL
     * @return the client
     * @throws MalformedURLException if the URL is malformed
     */
    public static CSMXmlRpcClient getXmlRpcClient(String url) throws MalformedURLException {
        return getXmlRpcClient(url, null, null, null);
    }

    /**
     * Return the {@code CSMXmlRpcClient} for a given {@code url}. Create the client if required using the given {@code username},
     * {@code password} and {@code session}. If any of the above is null then copy the value from the root client.
     *
     * @param url      the server URL
     * @param username the client's username
     * @param password the client's password
     * @param session  the client's session
     * @return the client
     * @throws MalformedURLException if the URL is malformed
     */
    public static CSMXmlRpcClient getXmlRpcClient(String url, String username, String password, String session) throws MalformedURLException {
        synchronized (clientMap) {
            // A repeat call with a known URL returns the existing client and ignores the username,
            // password and session passed in.
            if (clientMap.containsKey(url)) {
                return clientMap.get(url);
            } else {
                // Fallback values come from the root client only if it already exists; otherwise
                // null arguments reach the constructor unchanged.
                CSMXmlRpcClient root = clientMap.get(ROOT_SERVER_URL);
                if (root != null) {
                    if (username == null) {
                        username = root.getUsername();
                    }
                    if (password == null) {
                        password = root.getPassword();
                    }
                    if (session == null) {
                        session = root.getSessionId();
                    }
                }
                CSMXmlRpcClient client = new CSMXmlRpcClient(url, username, password, session);
                clientMap.put(url, client);
                return client;
            }
        }
    }

    private CSMXmlRpcClient(String url, String username, String password, String session) throws MalformedURLException {
        // Session login is enabled only for a non-null, non-empty session id.
        super(url, username, password, session, session != null && !session.isEmpty(), new DefaultChallengeListener(), true);
    }

    /**
     * Override the default XmlRpcClient `execute` method in order to run under a lock shared by all clients.
     * After a successful request the session, Radius flag and Radius state of this client are copied to every client.
     * If the MFA challenge is cancelled, this client is aborted and refuses further requests.
     */
    @Override
    public Object execute(XmlRpcRequest request) throws XmlRpcException {
        synchronized (clientMap) {
            // Nothing in this class clears abort, so after a cancelled challenge every later
            // request on this client throws.
            if (abort) {
                throw new MfaCancelledException();
            }
            try {
                Object result = super.execute(request);
                // State is read after the call so that values changed by the request itself reach
                // the other clients.
                boolean isRadius = getIsRadius();
                String session = getSessionId();
                String radiusState = getRadiusStateStr();

                // The loop includes this client and runs only when the request succeeded; any
                // exception skips the copy.
                for (CSMXmlRpcClient c : clientMap.values()) {
                    c.setIsRadius(isRadius);
                    c.setSessionId(session);
                    c.setRadiusStateStr(radiusState);
                }

                return result;
            } catch (MfaCancelledException e) {
                // Only MfaCancelledException sets abort; other XmlRpcExceptions pass through
                // without changing state.
                abort = true;
                throw e;
            }
        }
    }
}
