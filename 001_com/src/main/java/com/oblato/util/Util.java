package com.oblato.util;

import java.io.IOException;
import java.io.InputStream;

public class Util {
	public static String byteArrayToHexString(byte in[]) {

		byte ch = 0x00;
		int i = 0;

		// Null or empty input gives null, not an empty string.
		if (in == null || in.length <= 0) {
			return null;
		}

		String pseudo[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8",
				"9", "a", "b", "c", "d", "e", "f" };

		StringBuffer out = new StringBuffer(in.length * 2);

		while (i < in.length) {
			// Keep the upper 4 bits of the byte and move them 4 bits
			// to the right; the last mask drops the sign bits that the
			// shift brings in.
			ch = (byte) (in[i] & 0xF0); 
			ch = (byte) (ch >>> 4);
			
			// For 0xA5 the shift leaves 0xFA once cast back to a byte; this mask yields 0x0A, "a".
			// The low nibble then gives "5", so "a5".
			ch = (byte) (ch & 0x0F);

			out.append(pseudo[(int) ch]); // convert the byte to a String
			ch = (byte) (in[i] & 0x0F); // Get the 4 bits of the right
			// part of the byte (lower part)

			out.append(pseudo[(int) ch]);

			i++;
		}

		String rslt = new String(out);

		return rslt;

	}

	public static byte[] hexStringToByteArray(String s)
	throws NumberFormatException {

		if (s == null || s.length() == 0)
			return null;

		byte bytes[] = null;
		byte c = 0x00;
		int len = s.length();

		if (len % 2 != 0) {
			// Odd length is padded on the left: "abc" becomes "0abc", giving 0x0a and 0xbc.
			s = '0' + s;
			len++;
		}

		bytes = new byte[len / 2];

		byte bytesCurr[] = s.getBytes();

		for (int i = 0; i < len; i++) {

			c = bytesCurr[i]; // check for the character

			if (c >= 48 && c <= 57) { // check for numbers

				c = (byte) (c - 48);

			}else if(c >= 97 && c <= 102)   //check for lower case
			{
				c = (byte)(c - 87);
			}
			else if (c >= 65 && c <= 70) { // check for upper case

				c = (byte) (c - 55);

			} else {
				// Any character outside 0-9, a-f and A-F throws, so no partial array is returned.
				throw new NumberFormatException("Invalid character: "
						+ s.charAt(i));
			}

			if (i % 2 == 0) {
				bytes[i / 2] = (byte) (c << 4); // fill the upper 4 bits
				// with the hex character.
			} else {
				// The high nibble is already in place, so adding the low one fills the low bits:
				// "bc" gives 0xb0 + 0x0c = 0xbc.
				bytes[i / 2] += c; // fill the lower 4 bits.
			}

		}

		return bytes;
	}
	
	public static int UtilCompareVersions(String currentVers, String compVersions)
	{
	    // Each version needs at least one dot; "5" or null makes the result 0.
	    String rex = "([\\d]+[.])+[\\d]+";
	    int rtn = 0;
	    if (currentVers == null || compVersions == null || !currentVers.matches(rex) || !compVersions.matches(rex))
	      return 0;
	    String[] b = currentVers.split("\\.");
	    String[] c = compVersions.split("\\.");
	    // Returns -1, 0 or 1. Only parts both versions have are compared, so "1.2" and "1.2.3"
	    // compare equal. A part too large for an int throws NumberFormatException.
	    for (int i = 0; (i < b.length) && (i < c.length) && (rtn == 0); i++)
	    {
	      int j = 0;int k = 0;
	      if (i < b.length)
	        j = Integer.parseInt(b[i]);
	      if (i < c.length)
	        k = Integer.parseInt(c[i]);
	      if (j < k) rtn = -1;
	      else if (k < j) rtn = 1;
	    }
	    return rtn;
	  }

	/**
	 * Reads the stream to its end on a daemon thread, so a child process never blocks on a full
	 * output pipe.
	 */
	public static void drain(final InputStream in) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				byte[] buf = new byte[4096];
				try {
					while (in.read(buf) != -1) {
					}
					in.close();
				} catch (IOException e) {
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

}
