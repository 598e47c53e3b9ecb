/*
 * Worker that performs one request for RSServer on its own thread, in a mode chosen by the
 * constructor: CSMessage (normal, upload or download), tunnelled SNMP, or XML-RPC. run sends
 * through the shared HttpConnect, retrying some failures. It leaves either a result or an
 * exception in fields that RSServer's poll loop reads through isDone and isError. Each HttpConnect
 * call is given this thread. The thread exposes the activity flag, the socket, the progress
 * callback and the certificate of its RSServer, which WgX509TrustManager reaches through
 * Thread.currentThread().
 */
package com.oblato.util.comm.cmm;

import com.oblato.util.comm.CommLogger;
import com.oblato.util.comm.snmp.SnmpPDU;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketException;
import java.security.PublicKey;
import java.security.cert.Certificate;

import javax.net.ssl.SSLHandshakeException;

import org.apache.xmlrpc.XmlRpcException;

public class TimedProcessMessageThread extends Thread {
    MessangerCallback callback = null;

    /**
     * A non-null value in this field, _returnPdu or _xmlRpcResponse is what isDone reports as
     * completion.
     */
    CSMessage _returnMsg = null;
    CSMessage sentMessage;
    Throwable _exception = null;
    int operation;
    /**
     * RSServer clears this flag on every poll; a true value restarts its inactivity timeout.
     */
    boolean _active = false;
    HttpConnect hc;
    private String sid;
    private SnmpMessage snmpMsg = null;
    SnmpPDU _returnPdu = null;
    /**
     * Set through setSocket; RSServer closes it through closeSocket when a CSMessage or SNMP call
     * times out.
     */
    Socket msgSocket;
    RSServer rsServer;
    /**
     * Set by WgX509TrustManager when the server's key differs from the stored one; read back
     * through checkForceRelogin.
     */
    boolean forceRelogin;
     WgXmlRpcRequest xmlRpcRequest;
    WgXmlRpcResponse _xmlRpcResponse;
    
    /**
     * Upper bound on attempts in run; SocketException, FileNotFoundException and
     * OutOfSyncException are retried until it is reached.
     */
    final int RETRY_TIMES = 3; // Default
    
    public TimedProcessMessageThread(RSServer rss, HttpConnect hc,
            String sid, CSMessage sentMessage, int operation) {
        this(rss, hc, null, sid, sentMessage, operation);
    }
    
    public TimedProcessMessageThread(RSServer rss, HttpConnect hc,
            MessangerCallback messCall,
            String sid, CSMessage sentMessage, int operation) {
        super("MsgThread (cmm)");

        this.callback = messCall;
        this.hc = hc;
        this.sid = sid;
        rsServer = rss;
        // The version and sid are stamped on the clone rather than on the caller's CSMessage
        // object.
        this.sentMessage = (CSMessage) sentMessage.clone();
        this.operation = operation;
        this.sentMessage.setVersion(RSServer.VERSION);
        this.sentMessage.setSid(sid);
    }

     public TimedProcessMessageThread(RSServer rss, HttpConnect hc,
                                      SnmpMessage msg) {
         // SNMP mode: sentMessage and sid stay unset, and run uses snmpMsg only.
         super("MsgThread (snmp)");
        this.hc = hc;
        this.snmpMsg = msg;
        rsServer = rss;
    }

    public TimedProcessMessageThread(RSServer rss, HttpConnect hcIn,
                                     WgXmlRpcRequest requestIn,
                                     MessangerCallback callbackIn,
                                     String sidIn) {
         // XML-RPC mode: the sid is handed to sendXmlRpc with each attempt.
         super("MsgThread (xmlrpc)");
        this.hc = hcIn;
        xmlRpcRequest = requestIn;
        rsServer = rss;
        callback = callbackIn;
        sid = sidIn;
                
    }
    public void run() {
        // Trace: failures goes 0, 1, 2. A retryable exception is stored only when failures is 2,
        // so three failed attempts leave the last exception, and the earlier ones are only logged.
        int failures = 0;
        boolean fsslRestart = true;
        while (failures < RETRY_TIMES) {
            // Interruption is noticed only here, between attempts, not while a send is in
            // progress.
            if (isInterrupted()) {
                return;
            }

            if (_exception != null) {
                return;
            }

            try {
               // The inner catch of Throwable takes every exception on this path, so the outer
               // retry handlers never apply to XML-RPC. A handshake failure, direct or linked
               // inside an XmlRpcException, triggers one restartSsl and one more attempt; anything
               // else is stored and ends the loop.
               if (xmlRpcRequest != null) {
                try {
                    _xmlRpcResponse = hc.sendXmlRpc(xmlRpcRequest, this, sid);
                    break;
                } catch (XmlRpcException ex) {
                    if (!xmlRpcRequest.isExceptionLogSuppressed(ex))
                        CommLogger.tprintln("RSServer", "Exception: " + ex);
                    if (fsslRestart && ex.linkedException != null && 
                        ex.linkedException instanceof SSLHandshakeException) {
                        try {
                            // Cleared before restarting, so a second handshake failure is stored
                            // instead of restarting SSL again.
                            fsslRestart = false;
                            SslStarter.restartSsl();
                        } catch (Exception e1) {
                            CommLogger.println("RSServer", "Error while restarting SSL: " + e1.getMessage());
                            _exception = ex;
                            break;
                        }                       
                    } else {
                        _exception = ex;
                        break;
                    }
                } catch (SSLHandshakeException she) {
                    CommLogger.tprintln("RSServer", "Exception: " + she);
                    if (fsslRestart) {
                        try {
                            fsslRestart = false;
                            SslStarter.restartSsl();
                        } catch (Exception e1) {
                            CommLogger.println("RSServer", "Error while restarting SSL: " + e1.getMessage());
                            _exception = she;
                            break;
                        }                       
                    } else {
                        _exception = she;
                        break;
                    }
                } catch (Throwable t) {
                    _exception = t;
                    CommLogger.tprintln("RSServer", "Exception: " + t);
                    break;
                }
               } else {
                   if (snmpMsg == null) {
                switch (operation) {
                case RSServer.NORMAL:
                    _returnMsg = hc.sendRequest(sentMessage, this);

                    break;

                case RSServer.UPLOAD:
                    _returnMsg = hc.uploadFile(sentMessage, this);

                    break;

                case RSServer.DOWNLOAD:
                    _returnMsg = hc.downloadFile(sentMessage, this);

                    break;

                default:
                    // Caught by the final Throwable handler below and stored as the error.
                    throw new IOException("Invalid operation");
                }
                   } else { // SNMP message
                       _returnPdu = hc.sendSnmp(snmpMsg, this);
                   }
                   // If the send returns null, run ends with neither a result nor an exception,
                   // and the caller's loop ends only through its inactivity timeout.
                   break; // break out of retries loop
               }
            } catch (OutOfSyncException oose) {
                if (failures == (RETRY_TIMES - 1)) {
                    _exception = oose;
                } else {
                    CommLogger.tprintln("RSServer", "OutOfSyncException, retrying...");
                }
            } catch (NoRouteToHostException nrehe) {
                // Connection refusal and no-route errors are stored at once without a retry.
                _exception = nrehe;
                break;
            } catch (ConnectException ce) {
                _exception = ce;
                break;
            } catch (SocketException se) {
                if (failures == (RETRY_TIMES - 1)) {
                    _exception = se;
                } else {
                    CommLogger.tprintln("RSServer", "SocketException, retrying... (" + se + ")");
                }
            } catch (FileNotFoundException e) {
                if (failures == (RETRY_TIMES - 1)) {
                    _exception = e;
                } else {
                    CommLogger.tprintln("RSServer", "FileNotFoundException, retrying...");
                }
            } catch (Throwable t) {
                _exception = t;
                CommLogger.tprintln("RSServer", "Excepton: " + t);

                break;
            }

            // Reached only after a retryable exception or an SSL restart; successful sends and
            // stored errors leave the loop with break.
            failures++;
        }
    }

    public boolean isDone() {
        return (_returnMsg != null) || (_returnPdu != null) || (_xmlRpcResponse != null);
    }

    public boolean isError() {
        return _exception != null;
    }

    public boolean isActive() {
        return _active;
    }

    public void setActive(boolean active) {
        _active = active;
    }

    public Throwable getException() {
        return _exception;
    }

    public CSMessage getReturnMessage() {
        return _returnMsg;
    }

    public SnmpPDU getReturnPdu() {
        return _returnPdu;
    }

	public WgXmlRpcResponse getXmlRpcResponse() {
		return _xmlRpcResponse;
	}

    public void setSocket(Socket sock) {
        msgSocket = sock;
    }

    public Socket getSocket() {
        return msgSocket;
    }

    public void closeSocket() throws IOException {
        if (msgSocket != null) {
            msgSocket.close();
        }
    }
    
    public void setCertificate(Certificate cert) {
        // Stores the certificate in the shared RSServer, so later threads of the same server
        // compare against it.
        rsServer.setCertificate(cert);
    }
    
   public PublicKey getPublicKey() {
        return rsServer.getPublicKey();
   }
   
    public void setForceRelogin() {
        forceRelogin = true;
    }

    public boolean checkForceRelogin() {
        return forceRelogin;
    }

    public void notifyProgress(MessangerEvent messEvent) {
        // Progress events are dropped when no callback was given.
        if (callback != null) {
            callback.callback(messEvent);
        }
    }
}
