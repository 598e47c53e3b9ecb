/*
 * Verifies an ECDSA signature over license text with a public key read from a PEM classpath
 * resource, using the Bouncy Castle provider registered in the static block. verify loads the key
 * and creates the Signature object once, caching both in static fields. It then checks the text
 * before the first "Signature" against the hex signature, with whitespace stripped from both and
 * dashes from the hex. main runs verify on a built-in sample license.
 */
package com.oblato.vpm.config;

import com.oblato.util.Util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.util.StringTokenizer;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMReader;

public class XtmLicenseCheck {
    static Logger logger = Logger.getLogger(XtmLicenseCheck.class);
    
    static {
        // Registered before any verify call so that PEMReader and Signature.getInstance("ECDSA",
        // "BC") can use the provider.
        Security.addProvider(new BouncyCastleProvider());
    }
    
    private static MessageDigest md = null;
    private static PublicKey publicKey = null;
    /**
     * Absolute classpath path, resolved through UntitledConfig's class.
     */
    private static String pubKey = "/com/oblato/vpm/default/ecpub.pem";
    private static Signature signature = null;
    
    /**
     * Returns false instead of throwing when any Exception occurs, such as a missing key or no
     * "Signature" in the text. Only the part before the first "Signature" is signed data; e.g.
     * "Name: X" followed by a newline and the signature line checks the bytes of "Name:X" in the
     * platform default charset.
     */
    public static boolean verify(String sig, String licenseStr) throws Exception {
        boolean verified = false;
        
        try {
            if (XtmLicenseCheck.publicKey == null) {
                URL url = UntitledConfig.class.getResource(pubKey);
                if (url == null) {
                    throw new Exception("Cannot locate " + pubKey);
                }
                
                InputStream in = url.openStream();
                PEMReader keyReader = new PEMReader(new BufferedReader(new InputStreamReader(in)));
                XtmLicenseCheck.publicKey = (PublicKey) keyReader.readObject();
            }
            
            if (XtmLicenseCheck.signature == null) {
                XtmLicenseCheck.signature = Signature.getInstance("ECDSA", "BC");
                XtmLicenseCheck.signature.initVerify(XtmLicenseCheck.publicKey);
            }
            
            int ind = licenseStr.indexOf("Signature");
            if (ind == -1) {
                throw new Exception("Could not locate Signature in the license file");
            }
            
            String licsig = licenseStr.substring(0, ind);
            // Stripping every whitespace token makes the check independent of line separators and
            // spacing.
            licsig = removeWhiteSpaces(licsig);
            sig = sig.replaceAll("-", "");
            sig = removeWhiteSpaces(sig);
            
            XtmLicenseCheck.signature.update(licsig.getBytes());
            verified = signature.verify(Util.hexStringToByteArray(sig));
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return verified;
    }
    
    /**
     * StringTokenizer splits on space, tab, newline, carriage return and form feed by default; the
     * tokens are joined with nothing between them.
     */
    private static String removeWhiteSpaces(String str) {
        StringTokenizer tokens = new StringTokenizer(str);
        StringBuffer buf = new StringBuffer();
        while (tokens.hasMoreTokens()) {
            buf.append(tokens.nextToken());
        }
        
        return buf.toString();
    }
    
    private static String dummyLicenseFile() {
        // Lines are joined with the platform separator; the Signature line carries the same value
        // that main passes as sig.
        String nl = System.getProperty("line.separator");
        return  "Serial Number: A0BB00001BEC8" + nl +
                "License ID: foo" + nl +
                "Name: PAL_10-24-2008_16:15" + nl +
                "Model: XTM1050" + nl +
                "Version: 1" + nl +
                "Feature: MUVPN_USER#15000" + nl +
                "Feature: BOVPN_TUNNEL#10000" + nl +
                "Feature: FW_SPEED#10000" + nl +
                "Feature: SESSION#2500000" + nl +
                "Feature: AUTHENTICATED_USER#8000" + nl +
                "Feature: AUTH_DOMAIN#200" + nl +
                "Feature: VPN_SPEED#2000" + nl +
                "Feature: LIVESECURITY@Jan-31-2012" + nl +
                "Feature: FW_RULE#0" + nl +
                "Feature: XTMWARE" + nl +
                "Feature: XTM_PRO" + nl +
                "Feature: AV_SPEED#0" + nl +
                "Feature: INTERFACE#12" + nl +
                "Feature: 3DES" + nl +
                "Feature: WEBBLOCKER@Jan-31-2012" + nl +
                "Feature: SPAMBLOCKER@Jan-31-2012;SPAMBLOCKER_KEY_PLACEHOLDER" + nl +
                "Feature: AV@Jan-31-2012" + nl +
                "Feature: AV_UPDATE@Jan-31-2012" + nl +
                "Feature: IPS@Jan-31-2012" + nl +
                "Feature: IPS_UPDATE@Jan-31-2012" + nl +
                "Expiration: never" + nl +
                "Signature: 302e021500a01f24-63c97513dab9323d-28cc3fd4e23691cb-3302150094776e4a-2fef4a50a08ac8bd-555478c24240896b";

    }
    
    public static void main(String[] args) {
        try {
            // Sets up console logging for the result line.
            BasicConfigurator.configure();
            
            String licSig = "302e021500a01f24-63c97513dab9323d-28cc3fd4e23691cb-3302150094776e4a-2fef4a50a08ac8bd-555478c24240896b";
            String content = dummyLicenseFile();
            
            boolean ret = XtmLicenseCheck.verify(licSig, content);
            logger.info("Result: " + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
