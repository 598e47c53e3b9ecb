package com.oblato.fcd.indicator;

import com.oblato.fcd.comm.CommUtil;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;

import java.util.ArrayList;

/**
 * Subclasses report ids through the two lists passed to test, failedids for positive findings and
 * errorids for checks that could not run.
 */
public abstract class Indicator {
    public abstract void test(CommUtil comm, ArrayList<String> failedids, ArrayList<String> errorids);
    
    /**
     * Returns null instead of throwing when the lookup fails for any reason.
     */
    protected String getValue(WgXmlRpcResponse res, String key) {
        String value = null;
        try {
            value = res.getSingleValue(key);
        } catch (Exception e) {}
        return value;
    }
    
    // Rotates printable ASCII characters by 47 positions; other characters are kept
    protected String unscramble(String val) {
        if (val == null) {
            return null;
        } else if (val.isEmpty()) {
            return val; 
        }
        char c[] = val.toCharArray();
        StringBuilder builder = new StringBuilder(c.length);
        for (char ch : c) {
            if (ch >= 33 && ch <= 126) {
                ch = (char) (33 + ((ch + 14) % 94));
            }
            builder.append(ch);
        }
        return builder.toString();
    }
}
