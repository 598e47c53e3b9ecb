/*
 * Loads or creates a JKS keystore file and installs it as the process-wide TLS trust source for
 * HttpsURLConnection. load() finds the store directory, derives the store password from a digest
 * of a fixed phrase, and publishes the path and password through the standard javax.net.ssl system
 * properties. initialize() then builds an SSLContext and sets it as the default socket factory. In
 * the normal mode, trustselected() accepts a server certificate whose fingerprint is already
 * stored, and otherwise asks the user or stores it automatically. Every constructor calls
 * initialize(), so ks, storeLocation and storePass are set before any certificate method is used.
 */
package com.oblato.util;

import com.oblato.uiutil.ApproveCertificateDialog;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.comm.cmm.CmmSSLSocketFactory;
import com.oblato.wgpr.builtins.Path;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

public class CustomKeyManager
{
    static Logger logger = Logger.getLogger(CustomKeyManager.class);

    static final String resourceFile = "com.oblato.util.Resource";
    static ResourceBundle res = null;
    /**
     * Used as a MessageFormat pattern when a connection is refused, with serverName filling {0}.
     */
    public static String CONN_DENIED_MSG;

    static
    {
        try
        {
            CONN_DENIED_MSG = "Connection has been denied by the {0}.";// default value
            // Any failure here, including a missing bundle or key, is caught as a Throwable and
            // logged, so class initialization still completes.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            String tmp = LocalizeUtils.getResStr(res,
                    "CustomKeyManager.msg.connDenied");
            if (tmp != null)
                CONN_DENIED_MSG = tmp;
        }
        catch (Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
        CONN_DENIED_MSG = "";
    }

    /**
     * KEYSTORE_NAME is the file name appended to the store directory; KEYSTORE_KEY is only the
     * input to the password digest in load().
     */
    public static final String KEYSTORE_NAME = "OblaTo10.2.keystore";
    public static final String KEYSTORE_KEY = "OblaTo System Management";
    /**
     * These six values are the standard JSSE system property keys, and load() publishes the store
     * through them.
     */
    public static final String KEYSTORE = "javax.net.ssl.keyStore";
    public static final String KEYSTORE_PASSWORD = "javax.net.ssl.keyStorePassword";
    public static final String KEYSTORE_TYPE = "javax.net.ssl.keyStoreType";
    public static final String TRUSTSTORE = "javax.net.ssl.trustStore";
    public static final String TRUSTSTORE_PASSWORD = "javax.net.ssl.trustStorePassword";
    public static final String TRUSTSTORE_TYPE = "javax.net.ssl.trustStoreType";

    /**
     * Full path of the keystore file once load() has run; storeCertificate rewrites this same
     * file.
     */
    private String storeLocation;
    /**
     * Twenty characters, one per SHA-1 digest byte, and the same on every run because the input
     * phrase is fixed.
     */
    private String storePass;
    /**
     * Stays null until load() succeeds; while it is null, every certificate method returns false.
     */
    private KeyStore ks;

    /**
     * Read only in initialize() to choose the trust manager, so changing it afterwards has no
     * effect until initialize() runs again.
     */
    boolean trustandsave = false;
    /**
     * The certificate the user refused most recently; the next handshake that presents it fails at
     * once, without a dialog.
     */
    private X509Certificate lastCert = null;
    /**
     * The trust manager reads this field at check time, so setPromptUser takes effect on the next
     * handshake.
     */
    private boolean promptUser = false;
    private String serverName = "Management Server";

    /**
     * Defaults to asking the user about unknown certificates, with trustandsave off.
     */
    public CustomKeyManager()
    {
        this(true);
    }

    public CustomKeyManager(boolean promptUser)
    {
        this(promptUser, false);
    }

    public CustomKeyManager(boolean promptUser, boolean trustandsave)
    {
        // initialize() catches its own exceptions, so a failed setup still yields an object,
        // possibly with ks null.
        try
        {
            this.promptUser = promptUser;
            this.trustandsave = trustandsave;
            initialize();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setPromptUser(boolean promptUser)
    {
        this.promptUser = promptUser;
    }

    public void setServer(String serverName)
    {
        this.serverName = serverName;
    }

    private void load() throws Exception
    {
        // If this gives null or an empty string, the user's home directory is used instead.
        storeLocation = Path.getPath(Path.APPDOCS);

        if ( (storeLocation != null) && (storeLocation.length() > 0))
        {
            // check to see if is exist or not.
            try
            {
                File f = new File(storeLocation);
                if ( !f.exists())
                {
                    // create it
                    f.mkdir();
                }
            }
            catch (Exception e)
            {
                throw e;
            }
        }
        else
        {
            // If we cannot get the appli doc dir, use home.
            storeLocation = System.getProperty("user.home");
        }

        // The result is, for example, the directory followed by the separator and KEYSTORE_NAME.
        storeLocation += File.separator + CustomKeyManager.KEYSTORE_NAME;
        System.out.println("KeyStore = " + storeLocation);

        FileInputStream fis = null;
        try
        {
           // In the standard providers, "SHA" names SHA-1, which gives a 20-byte digest.
           MessageDigest m = MessageDigest.getInstance("SHA");
           m.update(KEYSTORE_KEY.getBytes());
           byte[] result = m.digest();

           // ISO-8859-1 maps each byte from 0 to 255 to exactly one char, so the 20 digest bytes
           // become a 20-character password.
           storePass = new String(result, "ISO-8859-1");
            File store = new File(storeLocation);
            // When the file does not exist, fis stays null, and KeyStore.load(null, ...) creates
            // an empty in-memory store that is written out on the first storeCertificate call.
            if (store.exists())
            {
                fis = new FileInputStream(store);
            }
            ks = KeyStore.getInstance("JKS"); // JKS as set below; the default PKCS12 refuses this non-ASCII store passphrase
            ks.load(fis, storePass.toCharArray());
        }
        catch (KeyStoreException e)
        {
            throw e;
        }
        catch (CertificateException e)
        {
            throw e;
        }
        catch (NoSuchAlgorithmException e)
        {
            throw e;
        }
        catch (FileNotFoundException e)
        {
            throw e;
        }
        catch (IOException e)
        {
            throw e;
        }
        finally
        {
            // Errors from close are ignored, so they cannot hide the result of loading.
            try
            {
                if (fis != null)
                    fis.close();
            }
            catch (Exception e)
            {}
        }

        // Code that reads the JSSE properties, rather than this object, finds the same file and
        // password through these settings.
        System.setProperty("security.protocol", "ssl");

        System.setProperty(KEYSTORE, "JKS");
        System.setProperty(KEYSTORE, storeLocation);
        System.setProperty(KEYSTORE_PASSWORD, storePass);

        System.setProperty(TRUSTSTORE, "JKS");
        System.setProperty(TRUSTSTORE, storeLocation);
        System.setProperty(TRUSTSTORE_PASSWORD, storePass);

    }

    public boolean checkCertificateExists(String alias)
    {
        // Returns true only for a trusted-certificate entry, so an alias that names a key entry
        // reports false.
        if(alias == null)
            return false;
        if (ks == null)
            return false;

        boolean value = true;
        try
        {
            value = ks.isCertificateEntry(alias);
        }
        catch (KeyStoreException e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            value = false;
        }
        return value;
    }


    public boolean deleteCertificate(String alias)
    {
        // Returns true even when the alias is absent; only a null alias, a null store or a
        // KeyStoreException gives false.
        if(alias == null)
            return false;
        if (ks == null)
            return false;

        boolean value = true;
        try
        {
            // This removes the entry only in memory; the file keeps it until the next
            // storeCertificate call rewrites the store.
            if(ks.isCertificateEntry(alias)){
                ks.deleteEntry(alias);
            }
        }
        catch (KeyStoreException e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            value = false;
        }
        return value;
    }

    public boolean storeCertificate(File certFile)
    {
        // Reads one X.509 certificate from the file and stores it under its fingerprint alias; a
        // certificate already present returns true without writing.
        if (certFile == null)
            return false;
        if (ks == null)
            return false;
        boolean value = true;
        try
        {
            FileInputStream fis = new FileInputStream(certFile);
            X509Certificate cert = (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(fis);

              byte[] certTBS = null;
              String fingerPrint = null;
              try
              {
                  // The alias is the SHA-1 fingerprint of the to-be-signed part, the same key
                  // trustselected() uses, so an imported file is recognized at handshake time.
                  certTBS = cert.getTBSCertificate();
                  fingerPrint = getFingerPrint(certTBS, "SHA1");
              }
              catch(Exception e)
              {
                  e.printStackTrace();
                  return false;
              }
            if (!ks.isCertificateEntry(fingerPrint))
            {
               value = storeCertificate(fingerPrint, cert);
            }
        }
        catch (CertificateException e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            value = false;
        }
        catch (KeyStoreException e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            value = false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            value = false;
        }
        return value;
    }


    public boolean storeCertificate(String fingerPrint, Certificate cert)
    {
    	 // The certificate must be an X509Certificate; the cast below is not among the caught
    	 // exceptions.
    	 if(fingerPrint == null || cert == null)
             return false;
        if (ks == null)
            return false;
        try
        {
            File store = new File(storeLocation);

            // The entry is added before the file is written, so if the write fails it stays in
            // memory while the method returns false.
            ks.setCertificateEntry(fingerPrint, (X509Certificate)cert);
            // The whole store is rewritten with the same password, which replaces the file each
            // time.
            FileOutputStream fos = new FileOutputStream(store);
            ks.store(fos, storePass.toCharArray());
            fos.close();
        }
        catch (KeyStoreException e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return false;
        }
        catch (CertificateException e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return false;
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return false;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return false;
        }

        return true;
    }

    public void initialize() throws IOException
    {
        try
        {
            // load() runs only while ks is null, so a repeated call reuses the loaded store and
            // only rebuilds the SSL context.
            if (ks == null)
                load();

            SSLContext ctx = SSLContext.getInstance("SSL");

     	   // With trustandsave set, no key managers are given and trustseveryone() supplies the
     	   // trust manager; otherwise the loaded store also provides client keys.
     	   if(trustandsave) {
               ctx.init(null, trustseveryone(), null);
              logger.debug("trustandsave is on for upcoming connection");
           } else {
              KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
              kmf.init(ks, null);
              ctx.init(kmf.getKeyManagers(), trustselected(), null);
           }


            HostnameVerifier hv =
                new HostnameVerifier() { public boolean verify(String hostname, SSLSession session) { return true; }};
            SSLSocketFactory sf = ctx.getSocketFactory();
            // These defaults are static, so they affect every later HttpsURLConnection in the
            // process, not only those made by this object.
            HttpsURLConnection.setDefaultSSLSocketFactory(new CmmSSLSocketFactory(sf));
            HttpsURLConnection.setDefaultHostnameVerifier(hv);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            logger.debug("Couldn't set up keystore!", e);
        }
    }

    /**
     * The returned manager's checks return without throwing for any chain, and it reports no
     * accepted issuers.
     */
    public TrustManager[] trustseveryone()
    {
       TrustManager[] trustAllCerts = new TrustManager[]{
             new X509TrustManager() {
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    return null;
                }

                public void checkClientTrusted(
                    java.security.cert.X509Certificate[] certs, String authType) {
                    }

                public void checkServerTrusted(
                    java.security.cert.X509Certificate[] certs, String authType) {
                    }
            }
       };
       return trustAllCerts;
    }


/**
 * The returned manager decides server trust through the stored fingerprints, the user dialog and
 * lastCert, and it accepts every client check.
 */
public TrustManager[] trustselected() {
return new TrustManager[] {
   new X509TrustManager() {
      public X509Certificate[] getAcceptedIssuers() { return null; }

      public void checkClientTrusted(X509Certificate[] certs, String authType) {
      }

      public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
         X509Certificate serverCert = null;
         // certs[0] is the leaf certificate; since the array is declared as X509Certificate[], the
         // check is false only when that element is null, and then the method returns without
         // refusing.
         if (certs[0] instanceof X509Certificate) {
            serverCert = (X509Certificate)certs[0];
         } else {
            return;
         }

         String fingerPrint = null;
         try
         {
            fingerPrint = getFingerPrint(serverCert.getTBSCertificate(), "SHA1");
         }
         catch(Exception e)
         {
            e.printStackTrace();
         }
         if(checkCertificateExists(fingerPrint)){
        	 return;
         }else if(serverCert.equals(lastCert)) {
        	 lastCert = null;
        	 throw new CertificateException();
         } else if (promptUser) {
            ApproveCertificateDialog acd = new ApproveCertificateDialog(null, certs[0]);
            acd.setServerString(serverName);
            acd.snapToCenter(null);
            acd.setVisible(true);

           int code = acd.getReturnCode();
           // A return code of 0 is taken as approval; the certificate is stored under its
           // fingerprint and the handshake continues.
           if (code == 0){
               storeCertificate(fingerPrint,serverCert);
               acd.dispose();
               acd = null;
               lastCert = null;
           } else {
              acd.dispose();
              lastCert = serverCert;
              throw new CertificateException(MessageFormat.format(CONN_DENIED_MSG, serverName));
           }
         } else {
            // Without prompting, an unknown certificate is stored automatically, and the handshake
            // fails only if writing the store fails.
            boolean b = storeCertificate(fingerPrint,serverCert);
				lastCert = null;
           if(!b){
              throw new CertificateException();
           }
         }
      }
   }
};
}

/**
 * Each digest byte becomes two lowercase hex digits, joined by colons; a SHA-1 digest of 20 bytes
 * gives 40 digits and 19 colons, 59 characters in all.
 */
public static String getFingerPrint(byte[] encoded, String algorithm) throws Exception {
    StringBuilder sb = new StringBuilder("");
    byte[] digest = null;

    MessageDigest md;
    md = MessageDigest.getInstance(algorithm);
    md.update(encoded);
    digest = md.digest();

    for (int i = 0; i < digest.length; i++) {
        if (i != 0)
            sb.append(":");

        // The mask turns a signed byte into 0 to 255, so -1 becomes "ff"; a single digit such as
        // "a" for 10 is padded to "0a" below.
        String hex = Integer.toHexString(digest[i] & 0xFF);

        if (hex.length() == 1)
            sb.append("0");

        sb.append(hex);
    }

    return sb.toString();
}

  private static String getClientIpAddress() {
    String ip = null;
    Enumeration<NetworkInterface> interfaces;
    try
    {
        interfaces = NetworkInterface.getNetworkInterfaces();


	    while (interfaces.hasMoreElements())
	    {
	        NetworkInterface ni = interfaces.nextElement();

	       Enumeration<InetAddress> addresses = ni.getInetAddresses();
	        while(addresses.hasMoreElements()){
	            InetAddress host = addresses.nextElement();
	            // Addresses that contain ':' (IPv6 forms) and loopback addresses are skipped; each
	            // match overwrites ip, so the last one enumerated across all interfaces wins.
	            if (!host.isLoopbackAddress() && (host.getHostAddress().indexOf(":") == -1)) {
	                System.out.println("IP = " + host.getHostAddress());
	                ip = host.getHostAddress();
	            } else {
	                System.out.println("Loopback address or ethernet address = " + host.getHostAddress());
	            }
	        }
	    }
	}
	catch (Exception e1)
	{
		logger.error("Could not get ip addr");
	}
    // Returns an empty string, never null, when no address qualified or the enumeration failed.
    if(ip == null) {
    	ip = "";
    }
	return ip;
	}
}
