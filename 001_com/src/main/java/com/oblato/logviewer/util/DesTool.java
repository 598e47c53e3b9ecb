/*
 * Singleton that DES-encrypts strings to uppercase hex and decrypts such hex back to strings,
 * using a key derived from a built-in passphrase and a fixed IV. The constructor starts a
 * background thread that prepares the key while holding the instance's monitor. doDes is
 * synchronized on the same monitor and waits until that thread sets ready and calls notify.
 * Failures are logged, and doDes then returns its input unchanged.
 */
package com.oblato.logviewer.util;

import com.sun.crypto.provider.SunJCE;

import java.security.AlgorithmParameters;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

/**
 * This class provides Des encrypt/decrypt capability.
 */

public class DesTool {
	static Logger logger = Logger.getLogger(DesTool.class);

	private boolean ready = false;
	private SecretKeySpec	secretKey = null;
	/**
	 * Fixed 8-byte CBC IV used in both directions; hex produced here decrypts only with this same
	 * IV and key.
	 */
	private byte[] iv = {(byte)0xA5, (byte)0x5D, (byte)0x4D, (byte)0x0B, (byte)0x7D,(byte)0x39,(byte)0xBC,(byte)0x39};
	private static DesTool theInstance = null;

	private DesTool() {
		initDes();    
	}

	public static DesTool instance() {
		if (theInstance == null) {
			theInstance = new DesTool();
		}

		return theInstance;
	}

	private void initDes() {

		if (ready)
			return;

		new Thread() {
			public void run() {
				synchronized(DesTool.this) {
					try {
						if (!ready) {
							// ready is set only after the key is built and the transformation is
							// found, so a failure here leaves it false and is only logged.
							Security.addProvider(new SunJCE());
							byte [] keyBytes = shuffleKey("KEY_PASSPHRASE_PLACEHOLDER");
							secretKey = new SecretKeySpec(keyBytes, "DES");
							Cipher.getInstance("DES/CBC/PKCS5Padding");
							ready = true;                    
							DesTool.this.notify();                    
						}
					} catch (Exception e) {
						e.printStackTrace();
						logger.error("DES init error: " + e.getMessage(), e);                    
					} 
				}
			}
		}.start();

	}

	/**
	 * This method does des encorption and decryption
	 *
	 * @param text  text to encrypt, or hex string to decrypt
	 * @param encrypt set true for des encrypt, false for decrypt
	 * @return encrypted or decrypted string
	 */      
	public synchronized String doDes( String text, boolean encrypt ) {
		try {
			if (text == null) {
				return "";
			}

			if (text.length() == 0) {
				return "";
			}
            
            // wait releases this object's monitor so the init thread, which locks the same object,
            // can finish and notify.
            if (!ready) {
    			logger.info("DES Tool being initialized...");            
                wait();
            }
            
			byte[] bytes;
			Cipher cipher= Cipher.getInstance("DES/CBC/PKCS5Padding");

			AlgorithmParameters algParams= AlgorithmParameters.getInstance("DES");
			algParams.init( new IvParameterSpec(iv) );

			cipher.init( encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, secretKey, algParams);


			if (encrypt) {
				// Encryption takes the text's bytes in the platform default charset and PKCS5 pads
				// them to a multiple of 8, so 5 bytes of text give 8 cipher bytes and 16 hex
				// characters. Decryption rebuilds the string in that same default charset.
				bytes = cipher.doFinal(text.getBytes() );
				return byteArrayToHexString(bytes);
			} else {
				bytes = cipher.doFinal(hexStringToByteArray(text));
				return new String(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			// Any failure, including bad hex or cipher text of the wrong length, returns the input
			// unchanged.
			return text;
		}
	}

	private static final byte[] salt = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	/**
	 * Folds the passphrase bytes into an 8-byte key with XOR, 20 times over, combining each byte
	 * with a salt byte. On pass p, byte k of a passphrase of length L lands in newKey[(p * L + k)
	 * % 8] and uses salt[(p * L + k) % 7].
	 */
	private static final byte[] shuffleKey(String orgKey) {
		byte[] bytes = orgKey.getBytes();
		byte[] newKey = new byte[8];

		int j = 0;

		for (int i = 0; i < 20; i++) {
			for (int k = 0; k < bytes.length; k++) {
				newKey[j % 8] ^= (bytes[k] ^ salt[j % 7]);
				j++;
			}
		}

		return newKey;
	}

	private static String byteArrayToHexString(byte b[]) {
		if ((b == null) || (b.length <= 0)) {
			return null;
		}
        
		String sKeyCode[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };
		int i,j,k;
		StringBuffer result = new StringBuffer(b.length * 2);
		for (i = 0; i < b.length; i++) {
			// Masking before the unsigned shift drops the sign extension, so byte -1 yields
			// nibbles 15 and 15 and gives "FF"; byte 10 gives "0A".
			j = (b[i] & 0x000000F0) >>> 4;
			k = (b[i] & 0x0000000F);

			result.append(sKeyCode[j]);
			result.append(sKeyCode[k]);
		}
		return new String(result);
	}


	private static byte[] hexStringToByteArray(String s) throws NumberFormatException {

		if (s == null || s.length() == 0) {
			return null;
		}

		int sLength = s.length();

		// An odd-length string is read as if it had a leading zero, e.g. "ABC" becomes {0x0A,
		// 0xBC}.
		if (sLength % 2 != 0){	//if length of encoded String is odd
			sLength++;
			s = "0" + s;
		}

		byte [] bytes = new byte[sLength/2];
		byte [] sBytes = s.getBytes();

		int b;

		for (int i=0; i<sLength; i++)
		{
			if (sBytes[i] >= '0' && sBytes[i] <= '9')			// 0
				b = sBytes[i] - '0' & 0xFF;
			else if (sBytes[i] >= 'a' && sBytes[i] <= 'f')  // a
				b = sBytes[i] - 'a' + 10;
			else if (sBytes[i] >= 'A' && sBytes[i] <= 'F')  // A
				b = sBytes[i] - 'A' + 10;
			else	// Invalid type
				throw new NumberFormatException("Invalid character: " + s.charAt(i));
			// Even positions store the high nibble and odd positions add the low nibble. Byte
			// arithmetic wraps, so "AC" gives (byte)0xA0 + 0x0C = (byte)0xAC.
			if (i % 2 == 0)
				bytes[i/2] = (byte)(b << 4);
			else
				bytes[i/2] += (byte)b;	
		}


		return bytes;
	}
}
