/*
 * Host name verifier that SslStarter installs as the HttpsURLConnection default; verify never
 * looks at its arguments.
 */
package com.oblato.util.comm.cmm;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

// Accepts every host name
public class WgNameVerifier implements HostnameVerifier {

    public WgNameVerifier()
    {
        
    }
    
    public boolean verify(String hostname, SSLSession session) 
    {
         return true; 
    }


}
