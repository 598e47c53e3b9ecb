/*
 * Installs process-wide HTTPS defaults: a TLS context built on WgX509TrustManager, wrapped in
 * CmmSSLSocketFactory, and WgNameVerifier as the host name verifier. startSsl builds this once and
 * repeats the work only after a failure. restartSsl always rebuilds it, as
 * TimedProcessMessageThread does once after a handshake error. sslStatus records the outcome of
 * the last attempt.
 */
package com.oblato.util.comm.cmm;

import com.oblato.util.comm.CommLogger;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SslStarter {
    public static int NOT_INITED = -1;
    public static int INIT_FAILED = 0;
    public static int INIT_SUCCESSFUL = 1;
        
    public static int sslStatus = NOT_INITED;
    
    private static SslStarter sslStarter = null;

    public synchronized static void startSsl() {
        // Rebuilds when setup has never run or when the last attempt failed.
        if ((sslStarter == null) || (sslStatus != INIT_SUCCESSFUL)) {
            sslStarter = new SslStarter();
            sslStarter.setup();
        } 
    }
    
    public synchronized static void restartSsl() {
        sslStarter = new SslStarter();
        sslStarter.setup();
    }
    
    private SslStarter() {
    }
    
    public void setup() {
        
        try {
            
            // Create a custom trust manager for the OblaTo certificates
            WgX509TrustManager trustManager = new WgX509TrustManager();
            TrustManager[] trustManagers = new TrustManager[1];
            trustManagers[0] = trustManager;

            SSLContext ctx = SSLContext.getInstance("TLS");
            
            ctx.init (null, trustManagers, new SecureRandom());
        
            SSLSocketFactory sockfactory = 
                new CmmSSLSocketFactory(ctx.getSocketFactory());

            // These are static defaults, so they apply to HttpsURLConnection objects created
            // afterwards in the whole process.
            HttpsURLConnection.setDefaultSSLSocketFactory(sockfactory);
            HttpsURLConnection.setDefaultHostnameVerifier(new WgNameVerifier());
                        
            sslStatus = INIT_SUCCESSFUL;
            
            CommLogger.println("SSL initialized...");
                        
        } catch (Exception e) {
            // Exceptions are not rethrown; callers learn of the failure only through sslStatus
            // being INIT_FAILED.
            CommLogger.println("SSLStarted failed to initialize:" + e);
            CommLogger.printStackTrace(e);
            sslStatus = INIT_FAILED;
            
        }
    }
}
