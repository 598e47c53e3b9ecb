/*
 * Trust manager that SslStarter puts into its TLS context; it throws no CertificateException for
 * clients or servers. When the handshake runs on a TimedProcessMessageThread whose RSServer holds
 * a certificate, it compares that stored key byte for byte with the key the server presents. On a
 * mismatch it clears the stored certificate and flags the thread to log in again.
 */
package com.oblato.util.comm.cmm;

import com.oblato.util.comm.CommLogger;

import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class WgX509TrustManager implements X509TrustManager {
    
   private static final String WG_CERT_NAME = "CN=Fireware Web Server";
   
   public WgX509TrustManager() {
      try {
          // The factory is built but not kept, so a failure here is only logged and does not stop
          // construction.
          TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509", "SunJSSE");
         
         // Go with the default keystore, for now
         tmf.init ((KeyStore)null);
      } catch (Exception ex) {
        CommLogger.printStackTrace(ex);
      }
   }
   
      
   public X509Certificate[] getAcceptedIssuers() {      
      return null;
   }
   
   public void checkClientTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
      
   }
   
   public void checkServerTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    
      if (Thread.currentThread() instanceof TimedProcessMessageThread) {
         //make sure there have not been any public/private key changes
         PublicKey pkey = ((TimedProcessMessageThread)Thread.currentThread()).getPublicKey();
         
         if (pkey != null) {
            // chain[0] is the server's own certificate, the first in the presented chain.
            if (!Arrays.equals(pkey.getEncoded(), chain[0].getPublicKey().getEncoded())) {
               // We have changed the pub/priv keys, need to relogin
               ((TimedProcessMessageThread)Thread.currentThread()).setCertificate(null);
               ((TimedProcessMessageThread)Thread.currentThread()).setForceRelogin();                  
           }   
         }
      }
      

   }
}
