/*
 * Wraps another SSLSocketFactory so that every socket it hands out gets the same follow-up work.
 * Each createSocket overload delegates to the wrapped factory and then passes the result to
 * saveSocket. That method limits SSL sockets to a fixed cipher list and, when called on a
 * TimedProcessMessageThread, records the socket and later the peer certificate on that thread. The
 * wrapped factory sits in a static field, so the latest constructor call decides the factory every
 * instance uses.
 */
package com.oblato.util.comm.cmm;

import com.oblato.util.comm.CommLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.cert.Certificate;

import javax.net.SocketFactory;
import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class CmmSSLSocketFactory extends SSLSocketFactory {
    private static SSLSocketFactory realFactory;
    
    /**
     * Passed to setEnabledCipherSuites, which throws IllegalArgumentException if the wrapped
     * factory's sockets do not support one of these names.
     */
    private static final String[] CIPHER_SUITES = {
        "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384",
        "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
        "TLS_RSA_WITH_AES_256_CBC_SHA",
        "TLS_RSA_WITH_AES_128_CBC_SHA"
    };
    
    public CmmSSLSocketFactory(SSLSocketFactory realFactory) {
        CmmSSLSocketFactory.realFactory = realFactory;
    }
    
    public Socket createSocket(Socket socket, String host, int port, 
        boolean autoClose) 
        throws IOException {
        
        Socket newSocket = realFactory.createSocket(socket, host, port, 
            autoClose);        
        saveSocket(newSocket);
        return newSocket;
    }

    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket newSocket = realFactory.createSocket(host, port);
        saveSocket(newSocket);
        return newSocket;
    }

    public Socket createSocket(InetAddress host, int port, 
        InetAddress localHost, int localPort) 
        throws IOException {
        
        Socket newSocket = realFactory.createSocket(host, port, localHost, 
            localPort);
        saveSocket(newSocket);
        return newSocket;
    }

    public Socket createSocket(String host, int port) throws IOException {
        Socket newSocket = realFactory.createSocket(host, port);
        saveSocket(newSocket);
        return newSocket;
    }

    public Socket createSocket(String host, int port, InetAddress localHost, 
        int localPort) 
        throws IOException {
        
        Socket newSocket = realFactory.createSocket(host, port, localHost, 
            localPort);
        saveSocket(newSocket);
        return newSocket;
    }


    /**
     * Static, so it returns the platform default factory rather than a wrapper, and sockets from
     * that factory never pass through saveSocket.
     */
    public static SocketFactory getDefault() {
        return SSLSocketFactory.getDefault();
    }

    public String[] getDefaultCipherSuites() {
        return realFactory.getDefaultCipherSuites();
    }

    public String[] getSupportedCipherSuites() {
        return realFactory.getSupportedCipherSuites();
    }
    
    /**
     * Both the listener and the cipher limit are set before any handshake, which starts only on
     * first I/O or startHandshake. Sockets made on other threads still get the cipher limit, but
     * nothing is recorded for them.
     */
    private void saveSocket(Socket socket) {
        if (Thread.currentThread() instanceof TimedProcessMessageThread) {
            ((TimedProcessMessageThread) Thread.currentThread())
                .setSocket(socket);
            if (socket instanceof SSLSocket) {
                ((SSLSocket) socket).addHandshakeCompletedListener(
                    new CmmHandshakeCompletedListener(
                    (TimedProcessMessageThread) Thread.currentThread()));
            }
        }
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledCipherSuites(CIPHER_SUITES);
        }
    }
    
    private class CmmHandshakeCompletedListener 
            implements HandshakeCompletedListener {
        private TimedProcessMessageThread thread;
        
        public CmmHandshakeCompletedListener(
                TimedProcessMessageThread thread) {
            this.thread = thread;
        }
        /**
         * Runs once a handshake completes; index 0 of the peer chain is the peer's own
         * certificate, which is handed to the thread that created the socket. getPeerCertificates
         * throws when the peer was not authenticated, and then only a stack trace is logged.
         */
        public void handshakeCompleted(HandshakeCompletedEvent event) {
            try {
                Certificate certificates[] = event.getPeerCertificates();
                CommLogger.println("CmmSSLSocketFactory.handshakeComplete(); " +
                    "certs=" + 
                    certificates.length + "; " + event.getCipherSuite());
                if (certificates.length > 0) {
                    thread.setCertificate(certificates[0]);
                }
            } catch (SSLPeerUnverifiedException ex) {
                CommLogger.printStackTrace(ex);
            }
        }
    }
}
