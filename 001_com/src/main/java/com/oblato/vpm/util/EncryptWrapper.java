/*
 * Routes strings between two ciphers: encrypt always goes through AesKeyWrap.wrap, while decrypt
 * chooses AesKeyWrap.unwrap or DesTool by looking for the "+" mark. Null or empty input yields "",
 * and so does any Throwable, which is also logged.
 */
package com.oblato.vpm.util;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * 
 * <p>Description: Encrypt/decrypt wrapper. New values are encrypted with the
 * AES key wrap and marked with a leading "+"; values without the mark are
 * decrypted with DES.</p>
 *
 */

public class EncryptWrapper {
  
  static Logger logger = Logger.getLogger(EncryptWrapper.class);
  
  public EncryptWrapper() {
  }
  
  public static String encrypt(String data) {
    String encryptStr = "";

    try {
      // the basic checking save the time
      if ( data == null ) return "";
      if ( data.equals("")) return "";

      AesKeyWrap aes = AesKeyWrap.instance();
      encryptStr = aes.wrap(data);
      // The prefix is added only after wrap succeeds, so a failure returns "" rather than a lone
      // "+".
      encryptStr = "+" + encryptStr;
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }

    return encryptStr;
  }


  public static String decrypt(String data) {
      String decryptStr = "";
      try {
          // the basic checking save the time
          if (data == null ) return "";
          if (data.equals("")) return "";

          // indexOf finds "+" anywhere, not only at the start. Only text after the first "+" is
          // unwrapped. DesTool's hex output holds only 0-9 and A-F, so DES values never take this
          // branch.
          int plus = data.indexOf("+");
          if ( plus >= 0 ) {
              // this password using AES
              AesKeyWrap aes = AesKeyWrap.instance();
              decryptStr = aes.unwrap( data.substring( plus + 1 ) );
          } else {
              // using DES for this password
              decryptStr = DesTool.instance().doDes( data, false );
          }
      }
      catch (Throwable ex)
      {
        ex.printStackTrace();
        logger.error(ex.getMessage(), ex);
      }

      // A failed DES decrypt never reaches the catch, because DesTool returns its input; the
      // ciphertext then comes back here unchanged instead of "".
      return decryptStr;
    }


    /**
     * main method for test
     * @param args String[]
     */
      public static void main(String[] args)
      {
          try
          {
              BasicConfigurator.configure();
              logger.debug("Testing AES Wrap Key");
              String t1 = "123456789";
              String e1 = encrypt( t1 );
              // Round trip through the AES branch; the success line compares the result with the
              // original text.
              String d1 = decrypt( e1 );
              logger.debug("Encrypted1: " + e1);
              logger.debug("Decrypted: " + d1);
              logger.debug("Success: " + (t1.equals( d1 )));
              
              
              logger.debug("Testing decrypt the DES encrypted");
              String e2 = "FD77A53C722EF5E836FD7D22A5B7CC4E";
              // No "+" in this value, so it goes through the DES branch.
              String d2 = decrypt( e2 );
              logger.debug("Decrypted: " + d2);

          }
          catch(Exception ex)
          {
              ex.printStackTrace();
          }

      }
  
  
}
