/*
 * Turns strings into hex text and back with the Bouncy Castle AES key wrap engine, using one fixed
 * key and one fixed eight-byte IV held in static arrays. A lazily created single instance holds
 * two engines, one set up to wrap and one to unwrap, and both are built once in the private
 * constructor. wrap pads the string's bytes to a multiple of eight, wraps them and hex-encodes the
 * result. unwrap hex-decodes, unwraps and strips the padding by reading the last byte. Both
 * methods catch any Throwable and return an empty string instead.
 */
package com.oblato.vpm.util;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.bouncycastle.crypto.Wrapper;
import org.bouncycastle.crypto.engines.AESWrapEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * Class provides encrypting and decrypting capabilities. Rules to encrypt.
 * 1. AES only handles blocks of M * 8 bytes.
 * 2. Pad with 8 - (string length % 8) bytes, each holding the pad count.
 *
 */
public class AesKeyWrap
{
    static Logger logger = Logger.getLogger(AesKeyWrap.class);

    private Wrapper encAesEng;
    private Wrapper decAesEng;

    // placeholder key
    private static byte keyEncrypting[] = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
	0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    private static byte iv[] = {0x1, 0x63, (byte)0x93, 0x0, (byte)0xf5, 0x5c, 0x39, 0x63};

   
    private static AesKeyWrap theInstance = null;


    private AesKeyWrap()
    {
	encAesEng = new AESWrapEngine();
	encAesEng.init(true, new ParametersWithIV(new KeyParameter(keyEncrypting), iv));

	decAesEng = new AESWrapEngine();
	decAesEng.init(false, new ParametersWithIV(new KeyParameter(keyEncrypting), iv));
    }


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AesKeyWrap instance()
    {
	if (theInstance == null) {
	    theInstance = new AesKeyWrap();
	}

	return theInstance;
    }


    public String wrap(String clearText)
    {
	try
	{
	    // Both this method and unwrap use the platform default charset, so text only round-trips
	    // where both sides share it.
	    byte[] strBytes = clearText.getBytes();

	    // The pad count is always between 1 and 8, never 0. A 10-byte string gets a pad of 6 and
	    // becomes 16 bytes; a 16-byte string gets a full 8 and becomes 24 bytes. Because of this,
	    // unwrap always finds a count in the last byte.
	    int pad = 8 - (strBytes.length % 8);
	    byte [] ba = new byte[strBytes.length + pad];

	    System.arraycopy(strBytes, 0, ba, 0, strBytes.length);

	    for(int idx = strBytes.length; idx < ba.length; idx++){
		ba[idx] = (byte)pad;
	    }

	    return byteArrayToHexString(encAesEng.wrap(ba, 0, ba.length));
	} 
	catch(Throwable t)
	{
	    t.printStackTrace();
	    return "";
	}
    }


    public String unwrap(String encryptedString)
    {
	try
	{
	    byte[] strBytes = hexStringToByteArray(encryptedString);

	    byte[] ba = decAesEng.unwrap(strBytes, 0, strBytes.length);

	    // The last byte is the pad count written by wrap. A value outside 0 to 8 is only logged as
	    // a warning, and processing continues with it.
	    byte pad = ba[ba.length - 1];

	    if(pad < 0 || pad > 8)
	    {
		logger.warn("No of padding bytes is out of range, " + pad);
	    }

	    // For input produced by wrap, such as 16 bytes ending in 6, this keeps the first 10 bytes.
	    byte[] clearText = new byte[ ba.length - pad];
	    System.arraycopy(ba, 0, clearText, 0, clearText.length);

	    return new String(clearText);
	}
	catch(Throwable t)
	{
	    t.printStackTrace();
	    return "";
	}
    }


    /**
     * Converts byte array to string in Hex format. 
     * Each byte is converted into 2 bytes of Hex format.
     *
     */
    private static String byteArrayToHexString(byte[] arrayPtr)
    {		
	// Returns null, not an empty string, for a null or empty array. Each byte becomes two
	// uppercase digits, high nibble first. The mask after the shift matters for negative bytes:
	// for 0x9C, the sign-extended shift gives 0xF9, and the mask reduces it to index 9.
	StringBuffer buffer;

	if (arrayPtr == null || arrayPtr.length <= 0)
	{
	    return null;
	}

	String[] hex = {"0", "1", "2", "3", "4", "5", "6", "7", 
			"8", "9", "A", "B", "C", "D", "E", "F"};

	buffer = new StringBuffer(arrayPtr.length * 2);

	for (int i = 0; i < arrayPtr.length; i++)
	{
	    buffer.append(hex[(byte)(((byte)((byte)(arrayPtr[i] & 0xf0) >>> 4)) & 0xf)]);
	    buffer.append(hex[(byte)(arrayPtr[i] & 0xf)]);
	}


	return new String(buffer);
	}


    /**
     * Converts Hex string into byte array.
     *
     */
    private static byte[] hexStringToByteArray(String hexStr) 
	throws NumberFormatException
    {
	// Returns null for null or empty input. An odd-length string gets a leading "0", so "ABC"
	// decodes as 0x0A, 0xBC. Even-indexed characters set the high nibble and odd ones add the low
	// nibble. Both cases are accepted, and any other character throws NumberFormatException, which
	// unwrap's catch turns into an empty result.
	if (hexStr == null || hexStr.length() == 0)
	{
	    return null;
	}

	byte nibble;
	int length = hexStr.length();

	if ((length%2) != 0)
	{
	    hexStr = "0" + hexStr;
	    length++;
	}

	byte byteArray[] = new byte[length/2];
	byte hexBytes[] = hexStr.getBytes();

	for (int i=0; i<length; i++)
	{
	    if ((hexBytes[i] >= '0') && (hexBytes[i] <= '9'))
	    {
		// 0-9
		nibble = (byte) (hexBytes[i] - '0');
	    }
	    else if ((hexBytes[i] >= 'a') && (hexBytes[i] <= 'f'))
	    {
		// a-f
		nibble = (byte) (hexBytes[i] - 'a' + 10);
	    }
	    else if ((hexBytes[i] >= 'A') && (hexBytes[i] <= 'F'))
	    {
		// A-F
		nibble = (byte) (hexBytes[i] - 'A' + 10);
	    }
	    else
	    {
		throw new NumberFormatException("Invalid character: " + hexStr.charAt(i));
	    }

	    if ((i%2) == 0)
	    {
		byteArray[i/2] = (byte) (nibble << 4);
	    }
	    else
	    {
		byteArray[i/2] += nibble;
	    }
	}

	return byteArray;
	}


    /**
     * Runs a sample string through wrap and then unwrap and prints both. log4j's basic console
     * setup is configured first, so unwrap's warning would be visible.
     */
    public static void main(String[] args) {
	try {

	    BasicConfigurator.configure();

	    AesKeyWrap aes = instance();

	    String encrypted = aes.wrap("0123456789");

	    System.out.println("Encrypted: "+ encrypted);

	    System.out.println("Decrypted: "+ aes.unwrap(encrypted));
	}
	catch(Exception ex) {
	    ex.printStackTrace();
	}
    }

}
