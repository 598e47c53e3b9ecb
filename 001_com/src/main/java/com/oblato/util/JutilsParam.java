/*
 * Loads two process-wide settings once, the first time the class is used: a communication timeout
 * and an enable flag. Both are read from jutils.conf in the directory named by the
 * APPDATA_COMMON_TOP system property. If the property is unset, or the file is missing or
 * unreadable, the defaults of 30 and false stay in place.
 */
package com.oblato.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class JutilsParam
{
    static public int regularCommTimeout = 30;
    static public boolean enableF4 = false;

    static {
        String appDataCommonTop = System.getProperty("APPDATA_COMMON_TOP");
        String confFile;
        Properties prop;
        FileInputStream file;

        if (appDataCommonTop != null) {
            confFile = appDataCommonTop + File.separator + "jutils.conf";
            prop = new Properties();
            try {
                file = new FileInputStream(confFile);
                prop.load(file);

                // Missing or non-numeric values fall back to the given default, so "abc" yields
                // 30.
                regularCommTimeout = toInt(prop.getProperty("REGULAR_COMM_TIMEOUT"), 30);
                enableF4 = toBoolean(prop.getProperty("ENABLE_F4"), false);
            } catch (FileNotFoundException ignored) {
            } catch (IOException ignored) {
            }
        }
    }

    private static int toInt(String s, int def) {
        int result;

        if (s == null) {
            return def;
        }

        try {
            result = Integer.parseInt(s);
        } catch (Exception ex) {
            result = def;
        }
        return result;
    }

    private static boolean toBoolean(String s, boolean def) {
        if (s == null) {
            return def;
        } 

        // The comparison ignores case, so "TRUE" gives true, while any other text, such as "yes"
        // or "1", gives false.
        if (s.toLowerCase().equals("true")) {
            return true;
        }

        return false;
    }
}
