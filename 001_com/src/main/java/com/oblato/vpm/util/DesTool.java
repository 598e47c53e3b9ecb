/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, and passes ciphertext
 * around as uppercase hex text. The single instance from instance() starts a background thread in
 * its constructor. That thread registers the SunJCE provider, derives an 8-byte key with
 * shuffleKey, sets ready and calls notify. doDes synchronizes on the same object and, if called
 * before then, waits for that notify. Any exception makes doDes return its input unchanged.
 */
package com.oblato.vpm.util;

import com.sun.crypto.provider.SunJCE;

import java.security.AlgorithmParameters;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

/**
 * DES tool
 */
public class DesTool {
	static Logger logger = Logger.getLogger(DesTool.class);
    private boolean ready = false;
    private SecretKeySpec secretKey = null;
    /**
     * Fixed 8-byte IV, one DES block, reused by every doDes call, so equal plaintexts always give
     * equal hex output.
     */
    private byte[] iv = {(byte)0x01, (byte)0x02, (byte)0x03, (byte)0x04, (byte)0x05, (byte)0x06, (byte)0x07, (byte)0x08};

    private static DesTool theInstance = null;
    /**
     * Seven bytes, cycled modulo 7 in shuffleKey while the key buffer cycles modulo 8, so later
     * passes pair key bytes with different salt bytes.
     */
    private static final byte salt[]   = { (byte)0x11, (byte)0x12, (byte)0x13, (byte)0x14, (byte)0x15, (byte)0x16, (byte)0x17 };

    public static DesTool instance() {
      if (theInstance == null)
        theInstance = new DesTool();
      return theInstance;
    }

    private DesTool() {
      initDes();
    }
    
    private void initDes() {
      if (ready) return;

      // Separate thread for DES initialization
      new Thread() {
          public void run() {
            // Provide concurrent protection, we don't want to allow multiple
            // threads to do the initialization simultaneously.
            synchronized(DesTool.this) {
              try {
                if(!ready) {
                  Security.addProvider(new SunJCE());
                  byte keyBytes[] = shuffleKey("PLACEHOLDER_DES_KEY_PASSPHRASE"); // any key, must be unique
                  secretKey = new SecretKeySpec(keyBytes, "DES");
                  // The returned cipher is discarded; the call only makes an unavailable
                  // transformation throw here, before ready is set.
                  Cipher.getInstance("DES/CBC/PKCS5Padding");
                  ready = true;
                  // Wakes the doDes caller blocked in wait(); the enclosing synchronized block
                  // holds the monitor that notify requires.
                  DesTool.this.notify();
                }
              } catch(Exception e) {
                e.printStackTrace();
                logger.error("DES init error: " + e.getMessage(), e);
              }
            }
          } // run()
      }.start();
    }
    
    
    /**
     * doDes 
     * @param data String
     * @param encrypt boolean
     * @return String
     */
    // Synchronize for only 1 user at a time
    public synchronized String doDes(String data, boolean encrypt) {
        try {
            if ( data == null ) return "";
            if ( data.length() == 0)  return "";
            // if DES not ready, we might be called too early, wait
            if (!ready) {
              logger.info("DES Tool being initialized...");
              // wait releases this object's monitor, which the init thread needs in order to enter
              // its synchronized block, set ready and notify.
              this.wait();
            }
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            
            AlgorithmParameters algoParams = AlgorithmParameters.getInstance("DES");
            algoParams.init(new IvParameterSpec(iv));
            cipher.init(encrypt?Cipher.ENCRYPT_MODE:Cipher.DECRYPT_MODE, secretKey, algoParams);
            byte[] encrypted;
            if(encrypt)
                encrypted = cipher.doFinal((data.getBytes()));
            else {
                // Decryption expects the hex text that encryption produces; a non-hex character
                // throws NumberFormatException, which is caught below.
                byte[] encBytes = hexStringToByteArray(data);
                encrypted = cipher.doFinal(encBytes);
            }
            return encrypt ? byteArrayToHexString( encrypted ) : new String( encrypted );
        } catch(Exception e) {
          e.printStackTrace();
          logger.error(e.getMessage(), e);
          // On failure the input itself comes back, not an empty string.
          return data;
        }

    }

    /**
     * Folds the key into 8 bytes by XOR with salt over 20 passes. index keeps counting across
     * passes, so with a 3-byte key, byte j of pass p goes to shaped[(3p+j) % 8] with salt[(3p+j) %
     * 7].
     */
    private static final byte[] shuffleKey(String key) {
       byte shaped[] = new byte[8];
       byte[] keyBytes = key.getBytes();
       
       for (int index = 0, i = 0; i < 20; i++)
          for(int j = 0; j < keyBytes.length; j++, index++) 
          {
             shaped[index % 8] ^= keyBytes[j] ^ salt[index % 7];
          }
       return shaped;
    }
    
    private static String byteArrayToHexString(byte v[])
    {
        if(v == null || v.length <= 0)
            return null;
        String hex[] = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", 
            "A", "B", "C", "D", "E", "F"
        };
        StringBuffer buffer = new StringBuffer(v.length * 2);
        for(int i = 0; i < v.length; i++)
        {
            // High nibble: for 0xAB, v & 0xf0 is byte -96. The unsigned shift of its sign-extended
            // int casts back to byte -6, and & 0xf leaves 10, giving "A".
            buffer.append(hex[(byte)((byte)(v[i] & 0xf0) >>> 4) & 0xf]);
            // Low nibble: 0xAB & 0xf is 11, giving "B", so 0xAB encodes as "AB".
            buffer.append(hex[(byte)v[i] & 0xf]);
        }

        return new String(buffer);
    }

    private static byte[] hexStringToByteArray(String s_p)
        throws NumberFormatException
    {
        if(s_p == null || s_p.length() == 0)
            return null;
        byte ret[];
        int capacity = s_p.length();
        if(capacity % 2 != 0)
        {
            // Odd lengths get a leading zero, so "ABC" decodes as "0ABC" into {0x0A, 0xBC}.
            s_p = "0" + s_p;
            capacity++;
        }
        ret = new byte[capacity / 2];
        byte tmpl[] = s_p.getBytes();
        // Turns each ASCII hex digit in place into its value: '0'-'9' minus 48, 'a'-'f' minus 87
        // and 'A'-'F' minus 55, so both 'a' and 'A' give 10.
        for(int sl = 0; sl < tmpl.length; sl++)
            if(tmpl[sl] >= 48 && tmpl[sl] <= 57)
                tmpl[sl] -= 48;
            else
            if(tmpl[sl] >= 97 && tmpl[sl] <= 102)
                tmpl[sl] -= 87;
            else
            if(tmpl[sl] >= 65 && tmpl[sl] <= 70)
                tmpl[sl] -= 55;
            else
                throw new NumberFormatException((new StringBuilder("Invalid character: ")).append(s_p.charAt(sl)).toString());

        for(int i = 0; i < capacity; i++)
        {
            // Even positions set the high nibble and the following odd position adds the low
            // nibble.
            if(i % 2 == 0)
                ret[i / 2] = (byte)(tmpl[i] << 4);
            else
                ret[i / 2] += tmpl[i];
        }

        return ret;
    }

}
