/*
 * Holds the settings for one remote server (host, port, HTTP or HTTPS, session id, stored
 * certificate and clock skew) and runs each request on a worker thread under an inactivity
 * timeout. The timedProcessMessage overloads each start a TimedProcessMessageThread on the shared
 * HttpConnect. They then poll it every POLL_DELAY ms until it reports a result, reports an error,
 * or shows no activity for longer than the timeout. setIpAddress, setHttps and setPort rebuild the
 * URL stored in the HttpConnect, so an address must be set before requests are sent.
 * isServerConnectable sends a ping, and in XML-RPC mode then waits until a certificate has been
 * stored.
 */
package com.oblato.util.comm.cmm;

import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.comm.CommLogger;
import com.oblato.util.comm.snmp.SnmpPDU;

import java.applet.Applet;
import java.io.IOException;
import java.net.MalformedURLException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.ResourceBundle;

public class RSServer {
   

    /**
     * Loaded once when the class initializes; it supplies the text of the timeout IOException
     * under the key E_timeout.
     */
    public static  ResourceBundle resource = WgResourceBundleLoader.getBundle("com.oblato.util.comm.cmm.Resource");

    /**
     * Operation codes passed through timedProcessMessage; TimedProcessMessageThread.run switches
     * on them to pick sendRequest, uploadFile or downloadFile.
     */
    public static final int NORMAL = 0;
    public static final int UPLOAD = 1;
    public static final int DOWNLOAD = 2;

    /**
     * Stamped into every CSMessage by the TimedProcessMessageThread constructor.
     */
    public static final String VERSION = "1.0";

    public static final int DEFAULT_TIME_OUT_SEC = 5;

    /**
     * Includes the leading colon; getPort drops the first character, so any value stored in
     * portStr must keep that colon.
     */
    private static final String PORT_STR = ":4117";
    /**
     * Both the sleep between polls and the step by which the inactivity counter grows; it is not
     * final, so code in the package can change it.
     */
    static int POLL_DELAY = 200;
    /**
     * waitForPublicKey polls at most 20 times, 500 ms apart, so it waits about 10 seconds at most.
     */
    private static final int MAX_WAIT_POLLS_CERT = 20;
    private static final int WAIT_TIME_CERT = 500;

    /**
     * An empty string means no session; setSid turns null into "" and hasGoodSid tests for
     * non-empty.
     */
    private String sid = "";
    private String strUrl;
    /**
     * Holds the host as last given to setIpAddress, with IPv6 literals wrapped in brackets;
     * getUrlLocation(false) strips them again.
     */
    private String urlLocation = "null";
    private Applet applet;
    private boolean useHttps = true;
    private String portStr = PORT_STR;
    /**
     * One HttpConnect shared by every worker thread this server starts; its URL is what
     * setIpAddress, setHttps and setPort rewrite.
     */
    private HttpConnect hc;
    private String password = "";
    private boolean blockLogin = false;
    private boolean usesXmlRpc = false;
    /**
     * WgX509TrustManager compares this certificate's public key with the key the server presents
     * during the handshake; null means there is nothing to compare against.
     */
    private Certificate cert;
    private int clockSkew = 0;

    /**
     * No certificate and zero skew; no URL exists until setIpAddress is called.
     */
    public RSServer() {
        this(null, 0);
  
    }
    
    public RSServer(Certificate cert, int clockSkew) {
        this.cert = cert;
        this.clockSkew = clockSkew;
        hc = new HttpConnect();
    }

    public RSServer(String ipAddress, Certificate cert, int clockSkew) {
        // The HttpConnect must exist before setIpAddress runs, because that method calls
        // hc.setUrl.
        hc = new HttpConnect();
        setIpAddress(ipAddress);
        // Assigned after setIpAddress, because the host always differs from the initial
        // urlLocation and setIpAddress then clears the certificate; this order keeps the one
        // passed in.
        this.cert = cert;
        this.clockSkew = clockSkew;

    }



    // Only throw error if connection couldnt be established at all
    synchronized CSMessage timedProcessMessage(CSMessage msg,
            MessangerCallback callback, int operationType, int timeOutSec)
            throws Throwable {

        // Runs msg on a new worker thread carrying the current sid. The method is synchronized, so
        // only one CSMessage or SNMP exchange runs per server at a time.
        TimedProcessMessageThread tpmt = new TimedProcessMessageThread(this,
                hc, callback, sid, msg, operationType);
        long aliveTimeMsec = 0;
        // With the default of 5 seconds this is 5000 ms, computed in int before it is widened.
        long timeOutMsec = timeOutSec * 1000;
        long waitTimeMsec = 0;

        tpmt.start();
        // Trace with a 5 s timeout and no activity: aliveTimeMsec is 5200 on the 26th pass, the
        // first value above 5000, so the call fails after about 5.2 s of silence. Any reported
        // activity restarts that count.
        while (true) {
            // Done is checked before error, so a result is returned even if an exception was also
            // recorded.
            if (tpmt.isDone()) {
                return tpmt.getReturnMessage();
            }

            if (tpmt.isError()) {
                tpmt.getException();

                throw tpmt.getException();
            }

            // pause for 200 msec.
            try {
                // Interrupting the calling thread does not end the wait; only a result, an error
                // or the timeout leave the loop.
                Thread.sleep(POLL_DELAY);
            } catch (InterruptedException e) {
                // Interruptions are ignored.
            }

            // Activity of the thread resets the inactivity timer
            if (tpmt.isActive()) {
                // Clearing the flag means the next poll resets the counter only if the worker
                // reports fresh activity.
                tpmt.setActive(false);
                aliveTimeMsec = 0;
            }
            waitTimeMsec += POLL_DELAY;

            // if thread is hung too long then timeout
            aliveTimeMsec += POLL_DELAY;

            if (aliveTimeMsec > timeOutMsec) {
                // run checks the interrupt only between attempts. Closing the socket registered
                // through setSocket makes I/O blocked on it fail.
                tpmt.interrupt();
                tpmt.closeSocket();
                throw new IOException( resource.getString("E_timeout"));
            }
        }

    }

   synchronized SnmpPDU timedProcessMessage(SnmpMessage msg, int timeOutSec)
            throws Throwable {
        // Same polling as the CSMessage overload, but it returns the reply PDU; the outgoing PDU
        // is logged first.
        CommLogger.println("VclassMessenger",
                           "(" + urlLocation + ") Sending tunneled SNMP message: " +
                           msg.getPDU());
        TimedProcessMessageThread tpmt = new TimedProcessMessageThread(this,
                hc, msg);
        long aliveTimeMsec = 0;
        long timeOutMsec = timeOutSec * 1000;
        long waitTimeMsec = 0;

        tpmt.start();
        while (true) {
            if (tpmt.isDone()) {
                return tpmt.getReturnPdu();
            }

            if (tpmt.isError()) {
                tpmt.getException();

                throw tpmt.getException();
            }

            // pause for 200 msec.
            try {
                Thread.sleep(POLL_DELAY);
            } catch (InterruptedException e) {
                // Interruptions are ignored.
            }

            // Activity of the thread resets the inactivity timer
            if (tpmt.isActive()) {
                tpmt.setActive(false);
                aliveTimeMsec = 0;
            }
            waitTimeMsec += POLL_DELAY;

            // if thread is hung too long then timeout
            aliveTimeMsec += POLL_DELAY;

            if (aliveTimeMsec > timeOutMsec) {
                tpmt.interrupt();
                tpmt.closeSocket();
                throw new IOException( resource.getString("E_timeout"));
            }
        }

    }

    WgXmlRpcResponse timedProcessMessage(WgXmlRpcRequest request, int timeOutSec)
            throws Throwable {

        // Same as the three-argument overload with no progress callback.
        return timedProcessMessage(request, timeOutSec, null);

    }
    
    
    WgXmlRpcResponse timedProcessMessage(WgXmlRpcRequest request, int timeOutSec,
            MessangerCallback callback)
            throws Throwable {

        // Not synchronized, unlike the other two overloads, so several XML-RPC calls on one server
        // can run at once. The sid is read when the call starts.
        TimedProcessMessageThread tpmtr = new TimedProcessMessageThread(this,
                hc, request, callback, getSid());
        long aliveTimeMsec = 0;
        long timeOutMsec = timeOutSec * 1000;
        long waitTimeMsec = 0;

        tpmtr.start();
        while (true) {
            if (tpmtr.isDone()) {
                return tpmtr.getXmlRpcResponse();
            }

            if (tpmtr.isError()) {
                tpmtr.getException();

                throw tpmtr.getException();
            }

            // pause for 200 msec.
            try {
                Thread.sleep(POLL_DELAY);
            } catch (InterruptedException e) {
                // Interruptions are ignored.
            }

            // Activity of the thread resets the inactivity timer
            if (tpmtr.isActive()) {
                tpmtr.setActive(false);
                aliveTimeMsec = 0;
            }
            
            waitTimeMsec += POLL_DELAY;

            // if thread is hung too long then timeout
            aliveTimeMsec += POLL_DELAY;

            // On timeout this overload only interrupts the worker; it closes no socket.
            if (aliveTimeMsec > timeOutMsec) {
                tpmtr.interrupt();
                throw new IOException( resource.getString("E_timeout")); 
            }
        }

    }


    /**
     * Trace: "[fe80::1%eth0]" loses its brackets, "%eth0" is split off, and if IpHelper accepts
     * "fe80::1" as IPv6 the result is "[fe80::1%eth0]". A host that is not IPv6 keeps its text but
     * loses any part from "%" onward, so "host%x" becomes "host".
     */
    public void setIpAddress(String urlLocation) {
        if (urlLocation.startsWith("[") && urlLocation.endsWith("]")) {
            
            urlLocation = urlLocation.substring(1, urlLocation.length() - 1);
        }

        int indexOfPercent = -1;
        
        String percentCharStr = "";
        
        if ((indexOfPercent = urlLocation.indexOf("%")) != -1) {
            percentCharStr = urlLocation.substring(indexOfPercent, urlLocation.length());
            urlLocation = urlLocation.substring(0, indexOfPercent);
        }
        
        if (IpHelper.isValidIPv6(urlLocation)) {
            urlLocation = "[" + urlLocation + percentCharStr + "]";
        } 

        // Any change of host clears the stored certificate, so a key stored for one host is never
        // compared against another.
        if ((this.urlLocation == null) || (urlLocation == null)
                || !this.urlLocation.equals(urlLocation)) {
            setCertificate(null);
        }

        this.urlLocation = urlLocation;

        if (this.urlLocation != null) {
            strUrl = (useHttps ? "https://" : "http://")
                    + this.urlLocation + getPortStr() + "/";
            hc.setUrl(strUrl);
        }
    }

    /**
     * Rebuilds the URL with the current host and port but, unlike setIpAddress, keeps the stored
     * certificate.
     */
    public void setHttps(boolean useHttps) {
        this.useHttps = useHttps;

        if (urlLocation != null) {
            strUrl = (this.useHttps ? "https://" : "http://")
                    + (urlLocation) + getPortStr() + "/";

            hc.setUrl(strUrl);
        }
    }

    public void setPort(long port) {
        // For example port 8080 gives ":8080".
        portStr = ":" + port;
        // Replays setIpAddress with the stored host. Its brackets are stripped and added again, so
        // an IPv6 address survives, and because the host is unchanged the certificate is kept.
        setIpAddress(urlLocation);
    }

    private String getPortStr() {
        return portStr;
    }

    public int getPort() {
        // ":4117" parses to 4117; a port set above the int range makes this throw
        // NumberFormatException.
        return Integer.parseInt(portStr.substring(1));
    }

    public String getUrl() {
        // Read from the HttpConnect, so it reflects the last URL pushed there.
        return hc.getUrl();
    }

    public String getUrlLocation() {
        return getUrlLocation(true);
    }

    public String getUrlLocation(boolean forReturnedObject) {
        String url = urlLocation;
        
        if (!forReturnedObject &&
            url.startsWith("[") && url.endsWith("]")) {
            url = url.substring(1, url.length() - 1);
        }
        
        return url;
    }

    public void setSid(String sid) {
        this.sid = ((sid == null) ? "" : sid);
    }

    public String getSid() {
        return sid;
    }

    public boolean hasGoodSid() {
        return sid != null && sid.length() != 0;
    }

    public void invalidateSid() {
        sid = "";
    }

    public void setUseXmlRpc(boolean bval) {
        usesXmlRpc = bval;
    }

    public boolean usesXmlRpc() {
        return usesXmlRpc;
    }

    public String toString() {
        return super.toString() + ": " + urlLocation + "(Sid=" + sid + ")";
    }

    public boolean isServerConnectable() {
        return isServerConnectable(DEFAULT_TIME_OUT_SEC); // five seconds
    }

    /**
     * Every failure, including a timeout or a thrown exception, is reported as false rather than
     * thrown.
     */
    public boolean isServerConnectable(int timeOutSeconds) {
        
        if (usesXmlRpc()) {
            try {
                CommLogger.tprintln("RSServer", 
                       	 "RSServer:isServerConnectableXmlRpc(), trying url: " + strUrl);
            	
                // A ping request 
                WgXmlRpcRequest pingRequest = WgXmlRpcRequest.createPingRequest();
                
                pingRequest.setXmlResponse(false);
                // The response itself is ignored; returning without an exception is what counts as
                // connected.
                WgXmlRpcResponse pingResponse = timedProcessMessage(pingRequest, timeOutSeconds);                        
                
                CommLogger.tprintln("RSServer",
                        "RSServer:isServerConnectableXmlRpc(), Server (" + strUrl
                                + ") Connected!!");
                
                // Only the XML-RPC path waits for the server certificate before it reports
                // success.
                waitForPublicKey();
                
                return true;
            } catch (MalformedURLException e) { // don't log malformed urls
                return false;
            } catch (Throwable e) {
                return false;
            }

            
        }
        
        try {
            CommLogger.tprintln("RSServer",
                           "RSServer:isServerConnectable(), trying url: " +
                           strUrl);
            // Sends a fixed CSMessage with category 1 and id 21; a reply whose rc is not 0 counts
            // as not connectable.
            CSMessage msg = new CSMessage();

            msg.setMessageCategory(1);
            msg.setMessageId(21);

            CSMessage reply = timedProcessMessage(msg, null, NORMAL,
                                                  timeOutSeconds);

            if (reply.getRc() != 0) { // Server error
                return false;
            }

            CommLogger.tprintln("RSServer",
                "RSServer:isServerConnectable(), Server (" + strUrl + ") Connected!!");

            return true;
        } catch (MalformedURLException e) { // don't log malformed urls
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

 /**
  * Returns once a public key is stored or after 20 polls, without telling the caller which of the
  * two happened.
  */
 public void waitForPublicKey() {
        // Wait for the public key from the SSL handshake before logging in.
        Thread.yield();
        int numTries = 0;

        // numTries is incremented after the test, so the log shows tries 1 through 20.
        while ((numTries++ < MAX_WAIT_POLLS_CERT) && (getPublicKey() == null)) {
            CommLogger.println("Public key not available from SSL handshake - waiting " + numTries);

            try {
                Thread.sleep(WAIT_TIME_CERT); // wait half a second
            } catch (Exception ex) {
                CommLogger.printStackTrace(ex);
            }
        }
    }

   public boolean isLoginBlocked () {
        return blockLogin;
    }
    
    public void setBlockLogin (boolean val) {
        blockLogin = val;
    }
    
    public PublicKey getPublicKey() {
        // Null whenever no certificate is stored, which happens after every host change.
        if (cert == null) {
            return null;
        }

        return cert.getPublicKey();
    }

    public Certificate getCertificate() {
        return cert;
    }

    public void setCertificate(Certificate cert) {
        if (cert == null) {
            CommLogger.println("RsServer.setCertificate(): " + this + "; null");
        } else {
            CommLogger.println("RsServer.setCertificate(): " + this + "; " +
                    cert.getPublicKey().getEncoded());
        }
            
        // The log lines above run before the assignment, so they show the certificate being
        // stored, or null when it is being cleared.
        this.cert = cert;
    }

    public void setClockSkew (int skew) {
        clockSkew = skew;
    }
    
    public int getClockSkew () {
        return clockSkew;
    }


    
}
