/*
 * Holds one interface's router advertisement settings: a send switch, a list of advertised
 * prefixes (AdvertPrefixObj), option flags and several timing values, each reached by a plain
 * getter and setter with no range checks. There are two ways to duplicate it. copyContentTo writes
 * every field into an existing object but hands over the same prefix list. clone builds a new
 * object whose prefix list and entries are all fresh copies. Callers that go on to edit the copy's
 * prefixes need clone.
 */
package com.oblato.vpm.data.intf;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class AdvertConfObj  implements Cloneable{
    static Logger logger = Logger.getLogger(AdvertConfObj.class);

    private boolean sendAdvert = false;
    private ArrayList<AdvertPrefixObj> advertPrefixList = new ArrayList<AdvertPrefixObj>();
    private boolean advertHopLimit = true;
    private boolean advertMTU = true;
    /**
     * The min and max interval defaults are 200 and 600. Neither setter compares the pair, so any
     * two ints can be stored, including a minimum above the maximum.
     */
    private int maxRtrAdvInterval = 600;
    private int minRtrAdvInterval = 200;
    private boolean advertManagedFlag = false;
    private boolean advertOtherConfigFlag = false;
    private int advertDefaultLifeTime = 1800;
    private int advertReachableTime = 30000;
    /**
     * This is the only timing value kept as a long; the getter, the setter and both copy methods
     * pass it through as a long.
     */
    private long advertRetransTime = 1000;

    public AdvertConfObj() {
    }

    public boolean getSendAdvert() {
        return this.sendAdvert;
    }

    public void setSendAdvert(boolean sendAdvert) {
        this.sendAdvert = sendAdvert;
    }

    /**
     * Returns the live list, so adding or removing entries through it changes this object
     * directly.
     */
    public ArrayList<AdvertPrefixObj> getAdvertPrefixList() {
        return this.advertPrefixList;
    }
    /**
     * The given reference is stored as is, null included; clone iterates this list and so needs it
     * non-null.
     */
    public void setAdvertPrefixList(ArrayList<AdvertPrefixObj> prefixList) {
        this.advertPrefixList = prefixList;
    }

    public boolean getAdvertHopLimit() {
        return this.advertHopLimit;
    }
    public void setAdvertHopLimit(boolean hopLimit) {
        this.advertHopLimit = hopLimit;
    }

    public boolean getAdvertMTU() {
        return this.advertMTU;
    }
    public void setAdvertMTU(boolean mtu) {
        this.advertMTU = mtu;
    }

    public int getMaxRtrAdvInterval() {
        return this.maxRtrAdvInterval;
    }
    public void setMaxRtrAdvInterval(int intv) {
        this.maxRtrAdvInterval = intv;
    }

    public int getMinRtrAdvInterval() {
        return this.minRtrAdvInterval;
    }
    public void setMinRtrAdvInterval(int intv) {
        this.minRtrAdvInterval = intv;
    }

    public boolean getAdvertManagedFlag() {
        return this.advertManagedFlag;
    }
    public void setAdvertManagedFlag(boolean flag) {
        this.advertManagedFlag = flag;
    }

    public boolean getAdvertOtherConfigFlag() {
        return this.advertOtherConfigFlag;
    }
    public void setAdvertOtherConfigFlag(boolean flag) {
        this.advertOtherConfigFlag = flag;
    }

    public int getAdvertDefaultLifeTime() {
        return this.advertDefaultLifeTime;
    }
    public void setAdvertDefaultLifeTime(int intv) {
        this.advertDefaultLifeTime = intv;
    }

    public int getAdvertReachableTime() {
        return this.advertReachableTime;
    }
    public void setAdvertReachableTime(int intv) {
        this.advertReachableTime = intv;
    }

    public long getAdvertRetransTime() {
        return this.advertRetransTime;
    }
    public void setAdvertRetransTime(long intv) {
        this.advertRetransTime = intv;
    }

    /**
     * Copies every field into dest through its setters. The prefix list goes over by reference, so
     * afterwards dest and this object share one list and its entries, and a prefix change made
     * through either shows in both.
     */
    public void copyContentTo(AdvertConfObj dest) {
        dest.setSendAdvert(this.getSendAdvert());
        dest.setAdvertPrefixList(this.getAdvertPrefixList());
        dest.setAdvertHopLimit(this.getAdvertHopLimit());
        dest.setAdvertMTU(this.getAdvertMTU());
        dest.setMaxRtrAdvInterval(this.getMaxRtrAdvInterval());
        dest.setMinRtrAdvInterval(this.getMinRtrAdvInterval());
        dest.setAdvertManagedFlag(this.getAdvertManagedFlag());
        dest.setAdvertOtherConfigFlag(this.getAdvertOtherConfigFlag());
        dest.setAdvertDefaultLifeTime(this.getAdvertDefaultLifeTime());
        dest.setAdvertReachableTime(this.getAdvertReachableTime());
        dest.setAdvertRetransTime(this.getAdvertRetransTime());
    }

    /**
     * Builds a new AdvertConfObj through the setters instead of calling Object.clone. Primitive
     * fields copy by value, and the prefix list is rebuilt below.
     */
    public Object clone() {
        AdvertConfObj copy = new AdvertConfObj();

        copy.setSendAdvert(this.getSendAdvert());

        // The copy gets a list of its own with a clone of each AdvertPrefixObj entry, so adding,
        // removing or editing prefixes on it leaves this object's prefixes alone.
        ArrayList<AdvertPrefixObj> prefixList =
                new ArrayList<AdvertPrefixObj>();
        Iterator<AdvertPrefixObj> iter =
                getAdvertPrefixList().iterator();
        while (iter.hasNext()) {
            // The cast is needed because AdvertPrefixObj.clone is declared to return Object.
            prefixList.add((AdvertPrefixObj)(iter.next().clone()));
        }
        copy.setAdvertPrefixList(prefixList);

        copy.setAdvertHopLimit(this.getAdvertHopLimit());
        copy.setAdvertMTU(this.getAdvertMTU());
        copy.setMaxRtrAdvInterval(this.getMaxRtrAdvInterval());
        copy.setMinRtrAdvInterval(this.getMinRtrAdvInterval());
        copy.setAdvertManagedFlag(this.getAdvertManagedFlag());
        copy.setAdvertOtherConfigFlag(this.getAdvertOtherConfigFlag());
        copy.setAdvertDefaultLifeTime(this.getAdvertDefaultLifeTime());
        copy.setAdvertReachableTime(this.getAdvertReachableTime());
        copy.setAdvertRetransTime(this.getAdvertRetransTime());

        return copy;
    }
}
