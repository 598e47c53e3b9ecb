/*
 * Sets up process-wide HttpsURLConnection defaults, once: an SSL context initialised with
 * EdgeX509TrustManager, wrapped in EdgeSSLSocketFactory, together with WgNameVerifier as the
 * hostname verifier. The outcome is recorded in the static sslStatus, and startSsl repeats setup
 * until a success is recorded.
 */
package com.oblato.util.comm.cmm;

import com.oblato.util.comm.CommLogger;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class EdgeSslStarter {
    public static int NOT_INITED =-1;
    public static int INIT_FAILED = 0;
    public static int INIT_SUCCESSFUL = 1;
    /**
     * Public and mutable; stays NOT_INITED until setup runs at least once.
     */
    public static int sslStatus = NOT_INITED;
    private static EdgeSslStarter sslStarter = null;

    private EdgeSslStarter(){
    }

    /**
     * Synchronized so that concurrent first calls do not both install the defaults; after a
     * success later calls return at once, while after a failure a new instance retries setup.
     */
    public static synchronized void startSsl(){
        if(sslStarter != null && sslStatus == INIT_SUCCESSFUL){
            return;
        }

        sslStarter =  new EdgeSslStarter();
        sslStarter.setup();
    }

    public void setup(){
        try{
            // trust manager
			TrustManager [] trustAllCerts = new TrustManager[] { new EdgeX509TrustManager() };

            // create ssl context
	        SSLContext sc = SSLContext.getInstance("SSL");

        	sc.init(null, trustAllCerts, new SecureRandom());
            // Affects every HttpsURLConnection created afterwards in this JVM.
            HttpsURLConnection.setDefaultSSLSocketFactory(new EdgeSSLSocketFactory(sc.getSocketFactory()));
            HttpsURLConnection.setDefaultHostnameVerifier(new WgNameVerifier());
            sslStatus = INIT_SUCCESSFUL;
            CommLogger.println("SSL initialized...");
        }catch(Exception e){
            CommLogger.tprintln("Edge SSLStarter","Failed initializing SSL setup:" + e);
            // The failure is logged rather than thrown, so callers must check sslStatus to learn
            // the outcome.
            sslStatus = INIT_FAILED;
        }
    }
}
