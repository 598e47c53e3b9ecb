/*
 * Trust manager that EdgeSslStarter passes to its SSL context. The constructor initialises a
 * SunX509 TrustManagerFactory from the SunJSSE provider with its default trust material, and it
 * logs any exception instead of throwing, so construction always completes. The server check
 * searches the first certificate's subject name for EDGE_CERT_NAME.
 */
package com.oblato.util.comm.cmm;

import com.oblato.util.comm.CommLogger;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class EdgeX509TrustManager implements X509TrustManager {
    /**
     * The substring searched for in the subject name of the server's first certificate.
     */
    private   static final String EDGE_CERT_NAME = "CN=localhost";
	/**
     * Constructor for EdgeX509TrustManager.
     */
    public EdgeX509TrustManager() {
		try{
			TrustManagerFactory factory = TrustManagerFactory.getInstance("SunX509","SunJSSE");
			// The cast chooses the init(KeyStore) overload, and the null tells the factory to use
			// its default trust material.
			factory.init((KeyStore)null);
		}catch(Exception e){
			CommLogger.printStackTrace(e);
		}
    }

    /**
     * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
     */
    public X509Certificate[] getAcceptedIssuers() {
		return null;
    }

    /**
     * @see javax.net.ssl.X509TrustManager#checkClientTrusted(X509Certificate[], String)
     */
    public void checkClientTrusted(X509Certificate[] certs, String param) throws CertificateException {
    }

    /**
     * @see javax.net.ssl.X509TrustManager#checkServerTrusted(X509Certificate[], String)
     */
    public void checkServerTrusted(X509Certificate[] certs, String param) throws CertificateException {
		// the subject name is checked, but a mismatch is not rejected
		if(certs[0].getSubjectDN().getName().indexOf(EDGE_CERT_NAME) == -1){
		}
    }
}
