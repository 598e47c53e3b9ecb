/*
 * Holds an ordered list of address strings that may contain duplicates. getAddresses returns the
 * list field itself, so changes made through it, or by reset, show in the set.
 */
package com.oblato.util;

import java.util.ArrayList;
import java.util.Iterator;

public class AddressSet {
    protected ArrayList<String> addresses;

    public AddressSet() {
        addresses = new ArrayList<String>();
    }

    public ArrayList<String> getAddresses() {
        return addresses;
    }

    public void reset() {
        addresses.removeAll(addresses);
    }

    @Override
    public String toString() {
        String s = "addresses:";

        for (Iterator i = addresses.iterator(); i.hasNext();) {
            s += " " + i.next();
        }
        return s.trim();
    }
}
