package com.oblato.csmsetupwizard;

import com.oblato.uiutil.IPTextField;

import java.util.StringTokenizer;

/**
 * DvcpIPTextField implement a text field that can validate valid IP address.
 *
 */


public class DvcpIPTextField extends IPTextField {    
    
    /**
     * Checks whether the text field holds a valid IP address.
     * @return true if valid.
     */
    public boolean isValidIp() {
        boolean isValid = true;
        String ip = getPlainText();
        // StringTokenizer skips empty fields, so "1..2.3" yields three tokens. Fewer than four
        // tokens throw in nextToken and are treated as invalid.
        StringTokenizer sToker = new StringTokenizer(ip, ".");

        try {
            //first octet
            String octet = sToker.nextToken().trim();
            // The first octet must be 1 to 223, which rejects 0 and the 224 and above range.
            if (octet.equals("") || Integer.parseInt(octet) < 1 ||
                Integer.parseInt(octet) > 223) {
                return false;
            }

            //second octet
            octet = sToker.nextToken().trim();
            if (octet.equals("") || Integer.parseInt(octet) < 0 ||
                Integer.parseInt(octet) > 255) {
                return false;
            }

            //third octet
            octet = sToker.nextToken().trim();
            if (octet.equals("") || Integer.parseInt(octet) < 0 ||
                Integer.parseInt(octet) > 255) {
                return false;
            }

            //fourth octet
            octet = sToker.nextToken().trim();
            // The last octet must be 1 to 254, which rejects 0 and 255.
            if (octet.equals("") || Integer.parseInt(octet) < 1 ||
                Integer.parseInt(octet) > 254) {
                return false;
            }

        } catch (Exception ex) {
                return false;
        }

        return isValid;
    }

    @Override
    public String getPlainText() {
        return super.getPlainText();
    }    
}
