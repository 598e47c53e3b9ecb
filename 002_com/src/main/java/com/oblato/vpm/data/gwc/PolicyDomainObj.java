/*
 * Holds an SSID name and a list of AP entries. Adding, removing and taking an array snapshot all
 * lock on the list object itself. clone builds a new object and fills it through addApEntry with a
 * clone of each entry, so the copy's list and entries are separate from this one's.
 */
package com.oblato.vpm.data.gwc;

import java.util.ArrayList;

public class PolicyDomainObj implements Cloneable {
    private String ssidName = "";
    private ArrayList<APEntry> apList = new ArrayList<APEntry>();

    public String getSsidName() {
        return ssidName;
    }

    public void setSsidName(String ssidName) {
        this.ssidName = ssidName;
    }

    /**
     * Returns the stored list itself, so changes made through it act directly on this object's
     * entries.
     */
    public ArrayList<APEntry> getApList() {
        return apList;
    }

    public void clearApList() {
        apList.clear();
    }

    /**
     * A null entry is turned away with false instead of being stored; otherwise the result is
     * ArrayList.add's, which is true.
     */
    public boolean addApEntry(APEntry entry) {
        if (entry == null) {
            return false;
        } else {
            synchronized (this.apList) {
                return this.apList.add(entry);
            }
        }
    }

    /**
     * remove matches with equals and deletes only the first matching entry; false means nothing
     * matched or the argument was null.
     */
    public boolean delApEntry(APEntry entry) {
        if (entry == null) {
            return false;
        } else {
            synchronized (this.apList) {
                return this.apList.remove(entry);
            }
        }
    }

    public APEntry[] getAPEntries() {
        synchronized (this.apList) {
            return this.apList.toArray(new APEntry[0]);
        }
    }

    @Override
    public Object clone() {
        PolicyDomainObj pdo = new PolicyDomainObj();
        pdo.setSsidName(getSsidName());
        for (APEntry apEntry : this.apList) {
            pdo.addApEntry((APEntry) apEntry.clone());
        }
        return pdo;
    }
}
