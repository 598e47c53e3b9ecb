/*
 * Reads string and integer values from a ResourceBundle, returning null instead of throwing when
 * the bundle, key or value is missing or a number does not parse, and logging a warning for failed
 * lookups.
 */
package com.oblato.logviewer.util;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ResBundUtil {
    static Logger logger = Logger.getLogger(ResBundUtil.class);
 
    public static String getResourceStr(ResourceBundle rb, String key) {
      if ( rb == null ) {
        return null;
      }

      if ( key == null ) {
        return null;
      }

      String res = null;
      // Catching Throwable turns both a missing key and a non-string value into a logged null.
      try {
        res = rb.getString(key);
      } catch (Throwable e) {
        logger.warn("Could not locate the key: " + key);
      }
      return res;
    }

    public static Integer getResourceInt(ResourceBundle rb, String key) {
      if ( rb == null ) {
        return null;
      }

      if ( key == null ) {
        return null;
      }

      String res = null;
      try {
        res = rb.getString(key);
      } catch (Throwable e) {
        logger.warn("Could not locate the key: " + key);
        return null;
      }

      // No trimming happens: "42" yields 42, but " 42" or "4x" logs a warning and returns null.
      try {
        return Integer.valueOf(res);
      } catch (NumberFormatException nfe) {
        logger.warn("Invalid number format: " + res);
      }

      return null;
    }
}
