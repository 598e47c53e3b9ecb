/*
 * Builds and checks a password-based login exchange with an RS server. makeChallenge fills the
 * caller's nonce with random bytes and packs a confounder, that nonce, a GMT timestamp and the
 * username. It encrypts them with the triple-DES key from string2Key through applyCipher and
 * base64 encodes the result. The caller must keep the same nonce array and pass it to
 * verifyResponse, which decrypts the reply with a key derived again from the password. It then
 * checks, in this order, the incremented nonce, the public-key digest, the timestamp window and
 * optionally the certificate dates. A clock-skew result stores the measured skew on the RSServer,
 * where a caller can read it and pass it as skew to the next makeChallenge.
 */
package com.oblato.util.comm.cmm;

import com.oblato.util.comm.CommLogger;
import com.oblato.wgpr.builtins.Base64;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 *  Performs a triple-DES login challenge between client code and an RS
 *  cgi.
 *  <p>
 *  The challenge is a confounder, a random nonce, a timestamp and the
 *  username, encrypted with a triple-DES key derived from the password
 *  (string2Key()) and base64 encoded. The response carries the nonce plus
 *  one, the server's timestamp and the SHA-1 digest of the server's PEM
 *  encoded public key.
 */
public class LoginHelper {
    /**
     * Field widths of the plaintext ticket in bytes; verifyResponse slices the decrypted reply at
     * the same offsets: confounder 0-7, nonce 8-11, timestamp 12-26.
     */
    public final static int NONCE_LENGTH = 4;
    public final static int CONFOUNDER_LENGTH = 8;
    public final static int TIMESTAMP_LENGTH = 15;  // yyyyMMddHHmmss and Z for time zone (GMT)

    /**
     * Results of verifyResponse: zero is success and each failure is a distinct negative value, so
     * callers can test for a negative result or compare against one constant.
     */
    public final static int STATUS_SUCCESS              = 0;
    public final static int STATUS_NONCE_MISMATCH       = -1;
    public final static int STATUS_PK_LEN_MISMATCH      = -2;
    public final static int STATUS_PK_MISMATCH          = -3;
    public final static int STATUS_TIMESTAMP_MISMATCH   = -4;
    public final static int STATUS_CLOCKSKEW            = -5;
    public final static int STATUS_INVALID_PARAM        = -6;
    public final static int STATUS_CERT_EXPIRED         = -7;
    public final static int STATUS_CERT_NOT_YET_VALID   = -8;

    /** SHA-1 digest length */
    final static private int SHA_DIGEST_LENGTH = 20;
    /** MD5 digest length */
    final static private int MD5_DIGEST_LENGTH = 16;
    /**
     * Room for the SHA-1 digest (bytes 0-19) followed by the MD5 digest (bytes 20-35) in
     * string2Key; the four 8-byte key candidates come from bytes 0-31 only.
     */
    final static private int EVP_MAX_MD_SIZE = SHA_DIGEST_LENGTH + MD5_DIGEST_LENGTH;
    /** The max length of the username */
    final static private int MAX_USERNAME_LENGTH = 256;
    /** The max length of the initialization vector */
    final static private int MAX_IV_LENGTH = 8;
    /** The max number of seconds we're allowed to have a clock skew */
    final static private int MAX_CLOCK_SKEW = 300;

    /**
     * One shared generator supplies both the confounder and the nonce for every challenge.
     */
    static private SecureRandom random = new SecureRandom();
    /**
     * Shared by getAsn1Timestamp, checkTime and getTimeSkew, so formatting and parsing use the
     * same pattern and, after the static block, the GMT calendar; the trailing Z is appended
     * separately and left unread on parse because DateFormat.parse(String) stops when the pattern
     * is satisfied.
     */
    static private SimpleDateFormat asn1Format = new SimpleDateFormat("yyyyMMddHHmmss");
    static {
        // Without this, the 14 digits would be written and read in the JVM's default zone while
        // the appended Z labels them as GMT.
        asn1Format.setCalendar(new GregorianCalendar(TimeZone.getTimeZone("GMT")));
    }
    /**
     * isWeakKey compares each entry whole against an 8-byte, parity-adjusted slice, and string2Key
     * skips any slice equal to an entry when it builds the triple-DES key.
     */
    private static byte[][] WEAK_KEYS = new byte[][] {
        {1, 1, 1, 1, 1, 1, 1, 1},
        {-2, -2, -2, -2, -2, -2, -2, -2},
        {31, 31, 31, 31, 14, 14, 14, 14},
        {-32, -32, -32, -32, -15, -15, -15, -15},
        {1, -2, 1, -2, 1, -2, 1, -2},
        {-2, 1, -2, 1, -2, 1, -2, 1},
        {31, 14, 31, 14, 14, -15, 14, -15},
        {14, 31, 14, 31, -15, 14, -15, 14},
        {1, -32, 1, -32, 1, -15, 1, -15},
        {-32, 1, -32, 1, -15, 1, -15, 1},
        {31, -2, 31, -2, 14, -2, 14, -2},
        {-2, 31, -2, 31, -2, 14, -2, 14},
        {1, 31, 1, 31, 1, 14, 1, 14},
        {31, 1, 31, 1, 14, 1, 14, 1},
        {-32, -2, -32, -2, -15, -2, -15, -2},
        {-2, -32, -2, -32, -2, -15, -2, -15}
    };

    /** The number of seconds the RS is ahead of us, or negative if the RS is behind us */
    static int __skew = 0;

    // we get the public key, but this method is for testing so we get a well
    // defined public key
    private static String PEM_PUBLIC_KEY =
    "-----BEGIN PUBLIC KEY-----\n" +
    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvF8+3MUETI4IHDfnUM4Y\n" +
    "v5mBzlvLCcBVzijuysHtvKPjt+h0536pKiVmBdKW03B8U4lqDeWaAkAHyFYPWwws\n" +
    "LYg6y2JPd/x9NjyJaDg0AU4ivIY27EzT29q3JoZS4tDdpbJfQO6m6dJbj/YNEPLH\n" +
    "Ub4vsToretWwibeYTFyqtmLMMcmC6pkLq07mpKIg7+y56VUsMq7yGCdffF+dURKR\n" +
    "7TwA7gCFkxD6G5J3FrFQ4X7o4kXdKCywqbcpb6h6h1+94iAa0bTbwBi2Vt6rvCYw\n" +
    "8E6SUEfs4UM7wrRVJI+uOeZT+G8YtMUmPi7T3ugtSQv5F+h9IyXqJmKw0bv3It/t\n" +
    "9wIDAQAB\n" +
    "-----END PUBLIC KEY-----";

    /**
     * Function: makeChallenge
     * Description: This is called to create base64 encoded data to send to RS
     * Arguments: username - The username to log onto RS with
     *            password - The password of username
     *            skew     - The number of seconds to skew the timestamp
     *            nonce    - Receives the randomly generated nonce
     * Returns:  The base64 encoded challenge blob, or <code>null</code> on error
     */
    public static String makeChallenge(String username, String password, int skew, byte[] nonce) {
        // Rejects missing credentials and a nonce array that is absent or not exactly NONCE_LENGTH
        // bytes, because the nonce is written in place and later read back by verifyResponse.
        if (username == null ||
            username.length() == 0  ||
            password == null ||
            password.length() == 0 ||
            (nonce == null || nonce.length != NONCE_LENGTH))
        {
            return null;
        }

        byte[] response = null;
        try {
            //
            // Get random bytes into the sequence number and confounder
            //
            byte confounder[] = new byte[CONFOUNDER_LENGTH];
            // The boolean result of getRandomBytes can be ignored here because both arrays are
            // known to be non-empty.
            getRandomBytes(confounder);

            // This overwrites the caller's nonce array, which must then stay unchanged until
            // verifyResponse, because that method expects the server to return this value plus
            // one.
            getRandomBytes(nonce);

            // Get the timestamp
            String timestamp = getAsn1Timestamp(skew);

            // verifyResponse derives the key again from the same password string, so both
            // directions of the exchange depend only on the password and no key is stored between
            // calls.
            DESedeKeySpec key = string2Key(password);

            if (username.length() > MAX_USERNAME_LENGTH) {
                username = username.substring(MAX_USERNAME_LENGTH);
            }

            // Plaintext layout: 8 confounder bytes, 4 nonce bytes, the 15 ASCII timestamp
            // characters, then the username; for example, username "status" gives 8 + 4 + 15 + 6 =
            // 33 bytes.
            byte[] ticket = new byte[confounder.length + nonce.length + timestamp.length() + username.length()];
            System.arraycopy(confounder, 0, ticket, 0, confounder.length);
            System.arraycopy(nonce, 0, ticket, confounder.length, nonce.length);
            System.arraycopy(timestamp.getBytes(), 0, ticket, confounder.length + nonce.length, timestamp.length());
            System.arraycopy(username.getBytes(), 0, ticket, confounder.length + nonce.length + timestamp.length(), username.length());

            // CBC with PKCS5 padding rounds up to a multiple of 8, so the 33-byte example becomes
            // 40 bytes of ciphertext and 56 base64 characters.
            response = encryptBuffer(key, ticket);
            return encodeBlock(response);
        } catch (Exception e) {
            // Any exception thrown by the steps above is logged and reaches the caller as null,
            // never as a partial challenge.
            CommLogger.println("An error occurred while creating the login challenge:");
            CommLogger.printStackTrace(e);
            return null;
        }
    }

    /**
     * Function: verifyResponse
     * Description: This verifies the response from RS and examines the results.
     * Arguments: response       - The base64 encoded string the RS returned
     *            password       - The password of the account
     *            nonce          - The randomly generated bytes
     *            pemDigest      - The SHA-1 digest of the server's PEM encoded public key
     *            server         - The server
     *            checkCert      - Whether to check the expiration date and validity of the certificate.
     *            forceClockSkew - if true, report a clock skew regardless of the timestamp
     * Returns    0 on success, or a negative number indicating the specific type of error:
     *            -1: STATUS_NONCE_MISMATCH
     *            -2: STATUS_PK_LEN_MISMATCH
     *            -3: STATUS_PK_MISMATCH
     *            -5: STATUS_CLOCKSKEW
     *            -6: STATUS_INVALID_PARAM
     *            -7: STATUS_CERT_EXPIRED
     *            -8  STATUS_CERT_NOT_YET_VALID
     */
    public static int verifyResponse(String response, String password, byte nonce[],
                                     byte pemDigest[], RSServer server, boolean checkCert, boolean forceClockSkew)
    {
        // Besides rejecting nulls and empty strings, this requires the nonce to be exactly 4 bytes
        // and pemDigest exactly 20 bytes, matching the slice widths used below.
        if (response == null
            || response.length() == 0
            || password == null
            || password.length() == 0
            || nonce == null
            || nonce.length != NONCE_LENGTH
            || pemDigest == null
            || pemDigest.length != SHA_DIGEST_LENGTH
            || server == null)
        {
            return STATUS_INVALID_PARAM;
        }

        // Decode the response and key
        byte key[] = decryptBuffer(string2Key(password), decodeBlock(response));
        // decryptBuffer returns null whenever decryption throws, for example with a key from a
        // different password. A reply shorter than 27 bytes cannot hold the confounder, nonce and
        // timestamp. Both cases are reported as invalid parameters rather than as a mismatch.
        if (key == null || key.length < CONFOUNDER_LENGTH + NONCE_LENGTH + TIMESTAMP_LENGTH) {
            return STATUS_INVALID_PARAM;
        }

        // ptr stays 0, so the offsets are fixed: the server's confounder is skipped, the nonce is
        // read from bytes 8-11 and the timestamp from bytes 12-26.
        int ptr = 0;
        byte oldNonce[] = nonce;
        byte newNonce[] = new byte[NONCE_LENGTH];
        System.arraycopy(key, ptr+CONFOUNDER_LENGTH, newNonce, 0, NONCE_LENGTH);

        byte timestamp[] = new byte[TIMESTAMP_LENGTH];
        System.arraycopy(key, ptr+CONFOUNDER_LENGTH+NONCE_LENGTH, timestamp, 0, TIMESTAMP_LENGTH);
        // Decoded with the default charset; checkTime can parse it only if it starts with 14 ASCII
        // digits.
        String timestampString = new String(timestamp);

        // Everything after the timestamp is taken as the public-key digest, so only a decrypted
        // reply of exactly 8 + 4 + 15 + 20 = 47 bytes passes the length check below.
        byte pubKey[] = new byte[key.length - CONFOUNDER_LENGTH - NONCE_LENGTH - TIMESTAMP_LENGTH];
        System.arraycopy(key, key.length-pubKey.length, pubKey, 0, pubKey.length);

        // Check the NONCE
        long iOldNonce = unsignedIntToLong(oldNonce);
        // Both nonces are read as unsigned big-endian 32-bit values; for example, sent bytes 00 00
        // 01 FF give 511, and the server must return 00 00 02 00, which gives 512.
        long iNewNonce = unsignedIntToLong(newNonce);
        if (iNewNonce != iOldNonce+1) {
            logPrintln("NONCE mismatch: oldNonce=" + iOldNonce +", newNonce=" +iNewNonce);
            return STATUS_NONCE_MISMATCH;
        }

        // Check Public Key
        if (pubKey.length != SHA_DIGEST_LENGTH) {
            logPrintln("Public key sha1 digest length is not correct (" + pubKey.length+" versus "+SHA_DIGEST_LENGTH+")");
            return STATUS_PK_LEN_MISMATCH;
        }
        // Compare the SHA1 of the PEM version
        if (!compareArrays(pemDigest, pubKey)) {
            logPrintln("SHA1 of PEM encoded public key does not match");
            return STATUS_PK_MISMATCH;
        }

        // Check the timestamp
        if (!checkTime(timestampString, server.getClockSkew(), MAX_CLOCK_SKEW) || forceClockSkew) {
            // Reached either when the server time falls outside the 300-second window around local
            // time shifted by the stored skew, or whenever forceClockSkew is true. The new skew
            // replaces the old value rather than adding to it, because getTimeSkew measures
            // against unshifted local time.
            logPrintln("The client and server time are more than 5 minutes apart ("+
                       getAsn1Timestamp(0)+" and "+timestampString+"), resend using clock skew.");
            server.setClockSkew(getTimeSkew(timestampString));
            return STATUS_CLOCKSKEW;
        }

        // Runs only after the nonce, digest and time checks pass; local time is shifted by the
        // server's stored skew in milliseconds, so the certificate dates are judged by the
        // server's clock.
        if (checkCert) {
            // Now lets make sure that the system time is within the range of the certificate's validity
            try {
                ((X509Certificate) server.getCertificate()).checkValidity(new Date(new Date().getTime() + server.getClockSkew() * 1000L));
            } catch (CertificateExpiredException e) {
                logPrintln("The certifcate has expired and cannot be used");
                return STATUS_CERT_EXPIRED;
            } catch (CertificateNotYetValidException e) {
                logPrintln("The certificate is not yet valid and cannot be used");
                return STATUS_CERT_NOT_YET_VALID;
            }
        }

        return STATUS_SUCCESS;
    }

    /**
     * Function: string2Key
     * Description: This function does the actual generation of the triple-DES
     *              key, based on the password.
     * @param   password - the account's password
     * @return  a triple-DES key
     */
    public static DESedeKeySpec string2Key(String password) {
        try {
            // A missing or empty password gives null here, and applyCipher then fails on the null
            // spec and also returns null.
            if (password == null || password.length() < 1) {
                return null;
            }

            // Use SHA-1 and MD5 for computing the triple-DES key
            byte digest[] = new byte[EVP_MAX_MD_SIZE];
            // Fills 36 bytes, with the SHA-1 of the password at offset 0 and its MD5 at offset 20;
            // if either algorithm is unavailable, the method returns null.
            if (!computeDigest("SHA1", password, digest, 0)) {
                return null;
            }
            if (!computeDigest("MD5", password, digest, SHA_DIGEST_LENGTH)) {
                return null;
            }

            // Takes up to four consecutive 8-byte slices (bytes 0-7, 8-15, 16-23, 24-31), sets
            // each to odd parity and keeps the first three not found in WEAK_KEYS, so the fourth
            // slice replaces one weak slice. The third slice spans the end of the SHA-1 digest and
            // the start of the MD5 digest.
            byte tempKey[] = new byte[3*8];
            int keyCount = 0;
            for (int i = 0; keyCount < 3 && i < 4; i++) {
                byte buf[] = new byte[8];
                System.arraycopy(digest, i*8, buf, 0, 8);

                // Correct the odd parity of the key
                adjustParity(buf);

                if (!isWeakKey(buf)) {
                    System.arraycopy(buf, 0, tempKey, 8*keyCount, buf.length);
                    keyCount++;
                }
            }

            // DESedeKeySpec needs at least 24 bytes, which tempKey has by its allocation.
            DESedeKeySpec desKey= new DESedeKeySpec(tempKey);
            return desKey;
        } catch (Exception e) {
            CommLogger.println("An error occurred while generating the triple-DES key:");
            CommLogger.printStackTrace(e);
            return null;
        }
    }

    /**
     * Function: computeDigest
     * Description: This computes a password digest and stores it in the provided array
     * Arguments: digestType - Must be a supported message digest type
     *            stringToDigest - The string to digest
     *            output - The message digest will be copied back into output
     *            offset - The offset address into the output array
     * Returns:   <code>true</code> on success or <code>false</code> otherwise
     */
    public static boolean computeDigest(String digestType, String stringToDigest, byte[] output, int offset) {
        try {
            // An unknown digestType, or an output array too short for the digest at offset, throws
            // here and is reported as false. The string is turned into bytes with the platform
            // default charset, so digests of non-ASCII text depend on that charset.
            MessageDigest md = MessageDigest.getInstance(digestType);
            byte plain[] = stringToDigest.getBytes();
            byte result[] = md.digest(plain);
            System.arraycopy(result, 0, output, offset, result.length);
            return true;
        } catch (Exception e) {
            CommLogger.printStackTrace(e);
            return false;
        }
    }

    /**
     * Function: encrypt_buffer
     * Description: This does the triple-DES encryption
     * @param   desKey the triple-DES key
     * @param   buffer the data to be encrypted
     */
    public static byte[] encryptBuffer(DESedeKeySpec desKey, byte buffer[]) {
        return applyCipher(desKey, buffer, Cipher.ENCRYPT_MODE);
    }

    /**
     * Function: decrypt_buffer
     * Description: This does the triple-DES decryption
     * @param   desKey the triple-DES key
     * @param   buffer the data to be decrypted
     */
    public static byte[] decryptBuffer(DESedeKeySpec desKey, byte buffer[]) {
        return applyCipher(desKey, buffer, Cipher.DECRYPT_MODE);
    }

    /**
     * Function: applyCipher
     * Description: This does the triple-DES encryption or decryption
     * @param   desKey the triple-DES key
     * @param   buffer the data to be encrypted or decrypted
     * @param   mode either Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE
     */
    public static byte[] applyCipher(DESedeKeySpec desKey, byte buffer[], int mode) {
        try {
            // Encryption and decryption build the IV, key and Cipher the same way on every call,
            // which is what lets decryptBuffer read data produced with the same password.
            byte iv[] = new byte[MAX_IV_LENGTH];
            SecretKey cipherKey = SecretKeyFactory.getInstance("DESede").generateSecret(desKey);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(mode, cipherKey, ivSpec);
            // Any failure, including a padding error when decrypting with the wrong key, is logged
            // and returned as null rather than thrown.
            return cipher.doFinal(buffer);
        } catch (Exception e) {
            CommLogger.println("An error occurred while applying the encrypt/decrypt cipher:");
            CommLogger.printStackTrace(e);
            return null;
        }
    }

    /**
     * Function: encode_block
     * Description: Just like it says, it base64 encodes a block
     */
    public static String encodeBlock(byte buffer[]) {
        return Base64.encode(buffer);
    }

    /**
     * Function: decode_block
     * Description: Just like it says, it base64 decodes a block
     */
    public static byte[] decodeBlock(String input) {
        return Base64.decode(input);
    }

    /**
     * Function: makeDigest
     * Description: This computes a SHA-1 digest
     * Arguments: stringToDigest - The string to digest
     * Returns:   The message digest byte array or <code>null</code> on failure
     */
    public static byte[] makeDigest(String stringToDigest) {
        byte[] digest = new byte[SHA_DIGEST_LENGTH];
        // main applies this to PEM text so the result can be passed as pemDigest to
        // verifyResponse, which requires exactly these 20 bytes.
        if (!computeDigest("SHA1", stringToDigest, digest, 0)) {
            return null;
        }
        return digest;
    }

    /**
     * Function: isWeakKey
     * Description: Just like it says, it verifies that the DES3 key isn't a weak key
     * Arguments: desKey - The des3 key
     * Returns:   <code>true</code> if a weak key
     */
    public static boolean isWeakKey(byte desKey[]) {
        // Compares the whole array against each 8-byte entry, so an array of any other length
        // never matches.
        for (int i = 0; i < WEAK_KEYS.length; i++) {
            if (Arrays.equals(desKey, WEAK_KEYS[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Function: getRandomBytes
     * Description: Get a cryptographically strong sequence of random bytes
     * Arguments: bytes - The byte array to generate into
     * Returns:   <code>true</code> on success or <code>false</code> on error
     */
    public static boolean getRandomBytes(byte[] bytes) {
        // Null or empty arrays return false without touching the shared generator.
        if (bytes == null || bytes.length <= 0) {
            return false;
        }
        random.nextBytes(bytes);
        return true;
    }

    /**
     * Function: getAsn1Timestamp
     * Description: Simply return the asn1Format time string for the current time
     * Arguments: clockSkew - the number of seconds to skew the time
     * Returns:   The timestamp followed by "Z"
     */
    public static String getAsn1Timestamp(int clockSkew) {
        // The skew is added in seconds, so a skew of 120 at 12:00:00 GMT gives a string whose time
        // part is 120200; the result is always 15 characters including the Z.
        Calendar now = new GregorianCalendar();
        now.add(Calendar.SECOND, clockSkew);
        return asn1Format.format(now.getTime())+"Z";
    }

    /**
     * Function: checkTime
     * Description: Checks the timestamp to verify it is within its upper and lower limit
     * Arguments: timestamp - asn1Format of yyyymmddHHmmss
     *            clockSkew - The number of seconds the server is ahead of us
     *            maxClockSkew  - the maximum clock skew we're allowed to have
     * Returns:   <code>true</code> if within the limits or <code>false</code> otherwise or on error
     */
    public static boolean checkTime(String timestamp, int clockSkew, int maxClockSkew) {
        try {
            // Only the 14 pattern digits are parsed, and the trailing Z is left unread.
            long serverTime = asn1Format.parse(timestamp).getTime();

            // compute the minimum and maximum times that RS's time is allowed to be
            long currTime = new Date().getTime() + (clockSkew * 1000L);
            long currTimeAddSkew = maxClockSkew * 1000L;
            long minTime = currTime - currTimeAddSkew;
            long maxTime = currTime + currTimeAddSkew;
            // make sure that the server sent time falls between the maxTime and minTime, else return false
            if (serverTime < minTime || serverTime > maxTime) {
                return false;
            }
        } catch (Exception e) {
            // A timestamp that cannot be parsed counts as out of range, so verifyResponse treats
            // it as clock skew.
            CommLogger.println("An error occurred while verifying the timestamp:");
            CommLogger.printStackTrace(e);
            return false;
        }
        return true;
    }

    /**
     * Function: getTimeSkew
     * Description: Computes how many seconds the timestamp is ahead of the current time
     * Arguments: timestamp - asn1Format of yyyymmddHHmmss
     * Returns:   The clock skew or 0 on error
     */
    public static int getTimeSkew(String timestamp) {
        try {
            // Positive when the server is ahead; a server 90.5 seconds ahead yields 90 because
            // integer division truncates toward zero, and a parse failure yields 0.
            return (int)((asn1Format.parse(timestamp).getTime() - new Date().getTime()) / 1000);
        } catch (Exception e) {
            CommLogger.println("An error occurred while getting the clock skew:");
            CommLogger.printStackTrace(e);
            return 0;
        }
    }

    /**
     * Function: getPemKey
     * Description: This encodes a public key into a pem key
     * Arguments: pk - The public key
     * Returns:   The PEM Key
     */
    public static String getPemKey(PublicKey pk) {
        if (pk == null) {
            CommLogger.println("getPemKey(): PublicKey is null!");
        }
        // Splits the base64 DER into lines of at most 64 characters; for example, 100 characters
        // become lines of 64 and 36, each ending with a newline, and the footer also ends with a
        // newline.
        String model = encodeBlock(pk.getEncoded());
        boolean b = false;
        int idx = 0;
        String bStr = "";
        while (!b) {
            int start = idx * 64;
            int end = start+64;
            if (end > model.length()) {
                end = model.length();
                b = true;
            }
            bStr += model.substring(start, end) + "\n";
            idx++;
        }
        String pemKey = "-----BEGIN PUBLIC KEY-----\n"+bStr;
        pemKey += "-----END PUBLIC KEY-----\n";

        return pemKey;
    }

    /**
     * Function: compareArrays
     * Description: This simply compares two arrays
     * Arguments: array1 - The first array
     *            array2 - The second array
     * Returns:   <code>true</code> if both are non-null and equal or <code>false</code> otherwise
     */
    public static boolean compareArrays(byte array1[], byte array2[]) {
        // Unlike Arrays.equals, this treats two nulls as unequal.
        if (array1 == null || array2 == null) {
            return false;
        }
        return Arrays.equals(array1, array2);
    }

    /**
     * Function: unsignedIntToLong
     * Description: Convert a 4 byte big-endian unsigned integer to a long number
     * Arguments: bytes - The byte array to convert
     * Returns:   The long value
     */
    public static final long unsignedIntToLong(byte[] bytes) {
        // Masks each byte with 0xFF so negative bytes do not sign-extend; {1, 2, 3, 4} gives
        // 16909060 and {-1, -1, -1, -1} gives 4294967295. Only the first four bytes are read, and
        // a shorter array throws.
        long l = 0;
        l |= bytes[0] & 0xFF;
        l <<= 8;
        l |= bytes[1] & 0xFF;
        l <<= 8;
        l |= bytes[2] & 0xFF;
        l <<= 8;
        l |= bytes[3] & 0xFF;
        return l;
    }

    /**
     * Function: adjust_parity
     * Description: This adjusts each byte of a key to odd parity
     * @param   keybits - a 64bit key
     */
    private static void adjustParity(byte keybits[]) {
        // Keeps the top seven bits and sets bit 0 to the inverse of their XOR, so each byte ends
        // with an odd number of ones; 0x00 becomes 0x01 and 0x03 becomes 0x02. Shifting the
        // int-promoted byte sign-extends, but only bit 0 is kept, and bit 0 of b>>k is bit k of
        // the byte.
        for (short b=0; b<keybits.length; b++) {
            keybits[b] = (byte)((keybits[b]&0xfe) |
                                ((~(keybits[b]>>1^
                                    keybits[b]>>2^
                                    keybits[b]>>3^
                                    keybits[b]>>4^
                                    keybits[b]>>5^
                                    keybits[b]>>6^
                                    keybits[b]>>7))&0x01));
        }
    }

    /**
     * Renders each byte as an unsigned decimal preceded by a space; for example, {-1, 2} gives "
     * 255 2".
     */
    private static String printBytes(byte b[]) {
        String s = "";
        for (int i=0; i<b.length; i++) {
            s += " "+(b[i]&0xFF);
        }
        return s;
    }

    /**
     * Swaps elements in place from both ends toward the middle; for an odd length, the middle
     * element is swapped with itself.
     */
    private static void reverseOrder(byte[] b) {
        int beginIndex = 0;
        int endIndex = b.length-1;
        while (beginIndex <= endIndex) {
            byte tempval = b[beginIndex];
            b[beginIndex] = b[endIndex];
            b[endIndex] = tempval;
            beginIndex++;
            endIndex--;
        }
        return;
    }

    /**
     * Manual test loop. Each round makes a challenge with __skew and writes it to a file for
     * pasting. It then waits for a response file, reads up to 1024 characters, deletes the file
     * and verifies the response against the digest of PEM_PUBLIC_KEY with certificate checking on.
     */
    public static void main(String args[]) {
        openLogfile();
        String username = "status";
        String password = "PASSWORD_PLACEHOLDER";
        long i = 1l;
        int rv = 0;
        __skew = 0;
        while (true) {
            byte nonce[] = new byte[4];
            String challenge = LoginHelper.makeChallenge(username, password, __skew, nonce);
            if (challenge == null) {
                return;
            }
            try {
                // writing out the challenge makes it easier to just cut and paste it
                File outFile = new File("C:/mgmt_auth/janus auth/build/test/challenge.txt");
                outFile.delete();
                outFile.createNewFile();
                FileWriter fw = new FileWriter(outFile);
                String outString = "challenge = "+challenge+"\n";
                fw.write(outString);
                fw.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            logPrintln("challenge = "+challenge);
            logPrintln("    nonce = "+printBytes(nonce));
            logPrintln("    username = "+username);
            logPrintln("    password = ****");

            // insert a call to a wgpr process here that hits the mgmt_auth cgi
            logPrintln("Waiting for response...");
            String response = "";
            File inFile = null;
            try {
                // wait until the response file shows up
                Thread.sleep(1000);
                inFile = new File("C:/mgmt_auth/janus auth/build/test/response.txt");
                // Polls every 500 ms with no timeout, so the round blocks until the response file
                // exists.
                while (true) {
                    Thread.sleep(500);
                    if (inFile.exists()) {
                        break;
                    }
                }
                FileReader fr = new FileReader(inFile);
                int bufSize = 1024;
                char[] inBuf = new char[bufSize];
                int bytesRead;
                if ((bytesRead = fr.read(inBuf, 0, bufSize)) == -1) {
                    return;
                }
                fr.close();
                response = new String(inBuf, 0, bytesRead);
            }catch (Exception e) {
                e.printStackTrace();
            }

            // delete the response file
            inFile.delete();

            // Check the response
            RSServer rs = new RSServer();
            rv = LoginHelper.verifyResponse(response, password, nonce,
                                            LoginHelper.makeDigest(PEM_PUBLIC_KEY), rs, true, false);
            // A clock-skew result restarts the round without advancing the counter i.
            if (rv == STATUS_CLOCKSKEW) {
                continue;
            } else if (rv == STATUS_SUCCESS) {
                logPrintln("SUCCESS ("+i+")");
            } else {
                logPrintln("FAILURE ("+i+")");
            }
            i++;
            try {
                Thread.sleep(1000);
            } catch (Exception e) {}
        }
    }

    static FileWriter lfw;
    /**
     * Creates the log file if absent and opens lfw over it, which truncates any earlier contents.
     * It then writes the current date as the first line.
     */
    private static void openLogfile() {
        try {
            File logFile = new File("C:/mgmt_auth/janus auth/build/test/logfile.txt");
            logFile.createNewFile();
            lfw = new FileWriter(logFile);
            lfw.write(new Date()+"\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Diagnostics from verifyResponse and main go through CommLogger here, and any exception it
     * throws is printed so that it cannot change a verification result.
     */
    private static void logPrintln(String s) {
        try {
            CommLogger.println(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
