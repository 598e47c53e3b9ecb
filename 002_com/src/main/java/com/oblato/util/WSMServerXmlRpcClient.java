/*
 * Wraps an Apache XML-RPC client so that each call carries a session id, a RADIUS user-type flag
 * and RADIUS state as HTTP headers, and reads updated values back from the response headers. The
 * client keeps these values in its own fields, pushes them into one shared transport before each
 * request, and copies them back after it. When the server answers with HTTP 406 and sends a
 * challenge, execute asks a ChallengeListener for an answer and repeats the request with that
 * answer attached. All of this state is guarded by one static lock.
 */
package com.oblato.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.wgpr.builtins.Base64;

import java.awt.Component;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.client.AsyncCallback;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.client.XmlRpcClientException;
import org.apache.xmlrpc.client.XmlRpcSunHttpTransport;
import org.apache.xmlrpc.client.XmlRpcSunHttpTransportFactory;
import org.apache.xmlrpc.client.XmlRpcTransport;

/**
 * WSMServerXmlRpcClient extends from the XmlRpcClient and automatically inserts
 * the session-id as a header on all RPC invocations. In this class, we derive
 * our own classes of HttpTransportFactory and HttpTransport which allow the
 * session-id to be passed in as a header.
 */
public class WSMServerXmlRpcClient extends XmlRpcClient {

    /**
     * Callback interface that provides additional authentication information in response
     * to RADIUS WSM-Server authentication challenges.
     */
    public interface ChallengeListener {
        /**
         * Returns the user's answer to the decoded challenge text, or null to abandon. A null
         * answer makes execute clear the RADIUS state and throw MfaCancelledException.
         */
        String challenge(String challengeStr);
    }

    /**
     * Default ChallengeListener implementation that uses a modal dialog to prompt for additional information.
     */
    public static class DefaultChallengeListener implements ChallengeListener {

        private final Component parent;

        /**
         * Carries the answer from the event-dispatch thread back to the calling thread, which
         * reads it after invokeAndWait returns.
         */
        private String responseStr;

        public DefaultChallengeListener() {
            this(null);
        }

        public DefaultChallengeListener(Component parent) {
            this.parent = parent;
        }

        @Override
        public String challenge(String challengeStr) {
            // On the event thread the dialog runs directly. From any other thread it is posted
            // with invokeAndWait, which blocks until the dialog closes. If that call fails, the
            // exception is printed and null is returned, which execute treats as a cancel.
            if (SwingUtilities.isEventDispatchThread()) {
                return doDialog(challengeStr);
            } else {
                responseStr = null;
                try {
                    SwingUtilities.invokeAndWait(() -> {
                        responseStr = doDialog(challengeStr);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseStr;
            }
        }

        /**
         * Loops until the user enters non-empty text or cancels. Cancel returns null, while an
         * empty entry shows an error and prompts again.
         */
        private String doDialog(String challengeStr) {
            while (true) {
                String s = JOptionPane.showInputDialog(parent, challengeStr, challengeTitle, JOptionPane.PLAIN_MESSAGE);
                if (s == null || !s.isEmpty()) {
                    return s;
                }
                UtilDialog.error(parent, responseEmptyStr, challengeTitle);
            }
        }
    }

    public class MfaCancelledException extends XmlRpcException {

        public MfaCancelledException() {
            super("MFA cancelled by user");
        }
    }

    /**
     * Same object the factory returns to the XML-RPC worker, so headers set on it here go out with
     * the request and response headers can be read from it afterwards.
     */
    private final WSMServerHttpTransport transport;
    private final ChallengeListener challengeCb;

    /**
     * Static, so execute and the state accessors of every client instance share one lock. An open
     * challenge dialog inside execute holds up calls from all other clients until it is answered.
     */
    private static final Object executeLock = new Object();

    private final String username;
    private final String password;

    private boolean isRadius;
    private String sessionId;
    private String radiusStateStr;

    private static final String resourceFile = "com.oblato.util.Resource";
    /**
     * Stays null if loading the bundle throws, and then only the built-in default strings are
     * used.
     */
    private static ResourceBundle res = null;

    static {
        // Defaults are set first so the dialog strings exist even if the bundle cannot be loaded.
        // Any Throwable is printed and class loading continues.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public WSMServerXmlRpcClient(String urlStr, String username, String password, boolean useUTF8) throws MalformedURLException {
        this(new URL(urlStr), username, password, useUTF8);
    }

    public WSMServerXmlRpcClient(URL url, String username, String password, boolean useUTF8) throws MalformedURLException {
        this(url, username, password, null, false, null, useUTF8);
    }

    public WSMServerXmlRpcClient(String urlStr, String username, String password,
                                 String sessionId, boolean isRadius, ChallengeListener challengeCb, boolean useUTF8)
            throws MalformedURLException {
        this(new URL(urlStr), username, password, sessionId, isRadius, challengeCb, useUTF8);
    }

    public WSMServerXmlRpcClient(URL url, String username, String password,
                                 String sessionId, boolean isRadius, ChallengeListener challengeCb, boolean useUTF8)
            throws MalformedURLException {
        XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
        config.setServerURL(url);
        config.setBasicUserName(username);
        config.setBasicPassword(password);
        // In UTF-8 mode a content length is always sent, and both the basic-auth credentials and
        // the request body are encoded as UTF-8. Otherwise only the time zone for date values is
        // fixed to GMT.
        if (useUTF8) {
            config.setContentLengthOptional(false);
            config.setBasicEncoding("UTF-8");
            config.setEncoding("UTF-8");
        } else {
            config.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        setConfig(config);
        // The factory creates one transport and returns it on every getTransport call, so the cast
        // below yields the very instance the worker will use.
        setTransportFactory(new WSMServerHttpTransportFactory(this));
        transport = (WSMServerHttpTransport) getTransportFactory().getTransport();
        this.username = username;
        this.password = password;
        this.isRadius = isRadius;
        this.sessionId = sessionId;
        this.challengeCb = challengeCb;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getSessionId() {
        synchronized (executeLock) {
            return sessionId;
        }
    }

    public void setSessionId(String sessionId) {
        synchronized (executeLock) {
            this.sessionId = sessionId;
        }
    }

    public boolean getIsRadius() {
        synchronized (executeLock) {
            return isRadius;
        }
    }

    public void setIsRadius(boolean isRadius) {
        synchronized (executeLock) {
            this.isRadius = isRadius;
        }
    }

    public String getRadiusStateStr() {
        synchronized (executeLock) {
            return radiusStateStr;
        }
    }

    public void setRadiusStateStr(String stateStr) {
        synchronized (executeLock) {
            radiusStateStr = stateStr;
        }
    }

    @Override
    public Object execute(XmlRpcRequest request) throws XmlRpcException {
        // Runs the request under the static lock and, after a RADIUS challenge, repeats it until
        // the call succeeds, the user cancels, or a different error occurs.
        synchronized (executeLock) {
            while (true) {
                try {
                    // A null or empty session id or state is skipped here, so the transport keeps
                    // whatever value it held from the previous call.
                    transport.setRadius(isRadius);
                    if (sessionId != null && !sessionId.isEmpty()) {
                        transport.setSessionId(sessionId);
                    }
                    if (radiusStateStr != null && !radiusStateStr.isEmpty()) {
                        transport.setStateStr(radiusStateStr);
                    }

                    Object res = getWorkerFactory().getWorker().execute(request);

                    // These come from the latest response headers: a missing header yields null,
                    // or false for the RADIUS flag.
                    isRadius = transport.getRadius();
                    sessionId = transport.getSessionId();
                    radiusStateStr = transport.getStateStr();
                    // Clears the challenge answer so it is sent only on the retry that follows a
                    // challenge, not on later calls.
                    transport.setResponseStr(null);
                    return res;
                } catch (XmlRpcException e) {
                    // A 406 counts as a challenge only when the callback is set and the response
                    // supplied a session id, a state and a challenge. If any of these is missing,
                    // the original exception is rethrown.
                    if (e.getMessage().contains("HTTP response code: 406")) {
                        sessionId = transport.getSessionId();
                        radiusStateStr = transport.getStateStr();
                        String challengeStr = transport.getChallengeStr();
                        if (challengeCb != null && sessionId != null && !sessionId.isEmpty() &&
                                radiusStateStr != null && !radiusStateStr.isEmpty() &&
                                challengeStr != null && !challengeStr.isEmpty()) {
                            isRadius = true;
                            String responseStr = challengeCb.challenge(challengeStr);
                            // A non-null answer is stored on the transport and the loop sends the
                            // request again with the response header. A null answer empties the
                            // state and aborts.
                            if (responseStr != null) {
                                transport.setResponseStr(responseStr);
                                continue;
                            } else {
                                setRadiusStateStr("");
                                throw new MfaCancelledException();
                            }
                        }
                    }
                    throw e;
                }
            }
        }
    }

    @Override
    public void executeAsync(XmlRpcRequest request, AsyncCallback callback) throws XmlRpcException {
        // Always throws. Only the synchronous execute applies the session and challenge handling.
        throw new RuntimeException("WSMServerXmlRpcClient.executeAsync() is not supported.");
    }

    private static class WSMServerHttpTransportFactory extends XmlRpcSunHttpTransportFactory {

        private final WSMServerHttpTransport transport;

        public WSMServerHttpTransportFactory(XmlRpcClient client) {
            super(client);
            this.transport = new WSMServerHttpTransport(client);
        }

        @Override
        public XmlRpcTransport getTransport() {
            return transport;
        }
    }

    private static class WSMServerHttpTransport extends XmlRpcSunHttpTransport {

        /**
         * Connection of the most recent request, captured in newURLConnection. The header getters
         * read the response through it, so they need a request to have been made first.
         */
        private URLConnection conn;

        /**
         * Outgoing values, which initHttpHeaders turns into request headers.
         */
        private boolean isRadius;
        private String sid;
        private String stateStr;
        private String responseStr;

        private final static String WG_HEADER_AUTHUSER_TYPE = "X-WG-Auth-User-Type";
        private final static String WG_AUTHUSER_TYPE_RADIUS = "radius";

        private final static String WG_HEADER_SESSION_ID = "X-WG-Session-ID";

        private final static String WG_HEADER_RADIUS_STATE = "X-WG-Auth-RADIUS-State";
        private final static String WG_HEADER_RADIUS_RESPONSE = "X-WG-Auth-RADIUS-Response";
        private final static String WG_HEADER_RADIUS_CHALLENGE = "X-WG-Auth-RADIUS-Challenge";

        public WSMServerHttpTransport(XmlRpcClient client) {
            super(client);
        }

        public void setRadius(boolean isRadius) {
            this.isRadius = isRadius;
        }

        /**
         * True only when the response's user-type header equals "radius" exactly; a missing header
         * gives false.
         */
        public boolean getRadius() {
            return WG_AUTHUSER_TYPE_RADIUS.equals(getHeader(WG_HEADER_AUTHUSER_TYPE));
        }

        public void setSessionId(String sid) {
            this.sid = sid;
        }

        public String getSessionId() {
            return getHeader(WG_HEADER_SESSION_ID);
        }

        public void setStateStr(String stateStr) {
            this.stateStr = stateStr;
        }

        public String getStateStr() {
            return getHeader(WG_HEADER_RADIUS_STATE);
        }

        public void setResponseStr(String responseStr) {
            this.responseStr = responseStr;
        }

        public String getChallengeStr() {
            String challengeStr = getHeader(WG_HEADER_RADIUS_CHALLENGE);
            // The header is Base64 text. It is decoded and turned into a String with the platform
            // default charset, and an absent or empty header gives null.
            return (challengeStr == null || challengeStr.isEmpty()) ? null : new String(Base64.decode(challengeStr));
        }

        public String getHeader(String name) {
            return conn.getHeaderField(name);
        }

        public Map<String,List<String>> getHeaders() {
            return conn.getHeaderFields();
        }

        @Override
        protected URLConnection newURLConnection (URL pURL) throws IOException {
            // Keeps the connection so that initHttpHeaders can add headers to it and the getters
            // can read its response.
            conn = super.newURLConnection(pURL);
            return conn;
        }

        @Override
        protected void initHttpHeaders(XmlRpcRequest request) throws XmlRpcClientException {
            // Runs after the base headers are set. Each custom header is added only when its value
            // is non-empty. The challenge answer is Base64-encoded from its default-charset bytes,
            // mirroring how getChallengeStr decodes.
            super.initHttpHeaders(request);

            if (isRadius) {
                conn.setRequestProperty(WG_HEADER_AUTHUSER_TYPE, WG_AUTHUSER_TYPE_RADIUS);
            }

            if (sid != null && !sid.isEmpty()) {
                conn.setRequestProperty(WG_HEADER_SESSION_ID, sid);
            }

            if (stateStr != null && !stateStr.isEmpty()) {
                conn.setRequestProperty(WG_HEADER_RADIUS_STATE, stateStr);
            }

            if (responseStr != null && !responseStr.isEmpty()) {
                String base64String = Base64.encode(responseStr.getBytes());
                conn.setRequestProperty(WG_HEADER_RADIUS_RESPONSE, base64String);
            }
        }
    }

    private static String challengeTitle;
    private static String responseEmptyStr;

    /**
     * English fallbacks, used when the bundle or a key is missing.
     */
    private static void resourceDefaults() {
        challengeTitle= "Challenge";
        responseEmptyStr= "The response cannot be empty.";
    }

    /**
     * Replaces each default only when the bundle returns a non-null string for its key. Failures
     * are printed and leave the defaults in place.
     */
    private static void initLocalization() {
        try {
            String resStr;

            if ((resStr = LocalizeUtils.getResStr(res, "WSMServerXmlRpcClient.ui.challengeTitle")) != null) {
                challengeTitle = resStr;
            }
            if ((resStr = LocalizeUtils.getResStr(res, "WSMServerXmlRpcClient.ui.responseEmptyStr")) != null) {
                responseEmptyStr = resStr;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
