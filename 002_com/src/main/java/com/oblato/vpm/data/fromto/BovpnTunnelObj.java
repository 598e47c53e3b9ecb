/*
 * Holds the settings of one tunnel object tagged "bovpn-tunnel": the names of its IKE policy and
 * IPSec action objects, a list of local/remote address pairs, traffic and enable flags, and a sort
 * position. The static order method sorts a list of tunnels in place by that position through the
 * BovpnSorter wrapper. copyContentTo overwrites another tunnel with these values but hands it the
 * same pair list. clone builds a separate list of cloned pairs.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.vpm.config.Tag;
import com.oblato.vpm.data.DefaultUnicodeProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class BovpnTunnelObj extends DefaultUnicodeProperty implements Cloneable, Tag {
    public static final String TAG = "bovpn-tunnel";
    static Logger logger = Logger.getLogger(BovpnTunnelObj.class);
    private String ikePolicyObjName = "";
    private String ipsecActionObjName = "";
    private ArrayList localRemotePairs = new ArrayList();
    private boolean allowAllTraffic = true;
    /**
     * Kept as a Boolean so it can stay null until set; getUseVif, copyContentTo and clone pass the
     * null through unchanged.
     */
    private Boolean useVif = null;
    /**
     * Sort key for order(); it is -1 until setOrder is called.
     */
    private int     order = -1;
    private Boolean enabled = true;

    public BovpnTunnelObj(String name, String descr, boolean isPred) {
        super(TAG, name, descr, isPred);
    }

    public BovpnTunnelObj(String name) {
        this(name, "", false);
    }

    public Boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled=enabled;
    }
    public void setIkePolicyObjName(String theName) {
        ikePolicyObjName = theName;
    }
    public String getIkePolicyObjName() {
        return ikePolicyObjName;
    }
    public void setIPSecActionObjName(String theName) {
        ipsecActionObjName = theName;
    }
    public String getIPSecActionObjName() {
        return ipsecActionObjName;
    }

    public LocalRemotePairObj[] getLocalRemotePairs() {
        synchronized (localRemotePairs) {
            return (LocalRemotePairObj[]) localRemotePairs.toArray(new LocalRemotePairObj[0]);
        }
    }

    /**
     * Returns the live list, not a copy, so changes through it show up in this tunnel and in any
     * tunnel it was shared with by copyContentTo.
     */
    public ArrayList getLocalRemotePairList() {
        return localRemotePairs;
    }

    public boolean addLocalRemotePair(LocalRemotePairObj pair) {
        if (localRemotePairs == null || pair == null)
            return false;
        synchronized (localRemotePairs) {
            return localRemotePairs.add(pair);
        }
    }

    public void removeLocalRemotePair(LocalRemotePairObj aPair) {
        synchronized (localRemotePairs) {
            localRemotePairs.remove(aPair);
        }
    }
    /**
     * Installs a new empty list instead of clearing the old one, so a list obtained earlier from
     * getLocalRemotePairList or shared by copyContentTo keeps its pairs.
     */
    public void clearLocalRemotePairs() {
        localRemotePairs = new ArrayList();
    }

    public void setAllowAllTraffic(boolean status) {
        allowAllTraffic = status;
    }
    public boolean getAllowAllTraffic() {
      return allowAllTraffic;
    }
    public Boolean getUseVif() {
      return useVif;
    }
    public void setUseVif(Boolean allow) {
      useVif = allow;
    }
    public void setOrder(int order) {
     this.order=order;
    }
    public int getOrder() {
      return order;
    }
    
    /**
     * True as soon as one pair has a local or remote address whose isIPv4() result is the
     * Boolean.TRUE instance; an empty pair list gives false.
     */
    public boolean isIpv4AddrUsed() {
        for (Iterator it = localRemotePairs.iterator(); it.hasNext();) {
            LocalRemotePairObj pair = (LocalRemotePairObj)it.next();
            WFSAddr localAddr = pair.getLocalAddr();
            WFSAddr remoteAddr = pair.getRemoteAddr();
            if (localAddr.isIPv4() == Boolean.TRUE || remoteAddr.isIPv4() == Boolean.TRUE)
                return true;
        }
        return false;
    }
    /**
     * Sorts the given list in place by ascending getOrder(). Arrays.sort on objects is stable, so
     * tunnels with equal order keep their relative positions: orders 3, -1, 3, 0 come back as -1,
     * 0, 3, 3 with the two 3s in their old order. A null list is ignored and an empty one stays
     * empty.
     */
    public static void order(ArrayList<BovpnTunnelObj> tunnels) {
      if (tunnels == null) return;
        
      BovpnSorter[] sorted = new BovpnSorter[tunnels.size()];
      for (int i=0; i<sorted.length; i++) {
        sorted[i] = new BovpnSorter((BovpnTunnelObj)tunnels.get(i));
      }
      Arrays.sort(sorted);
      tunnels.clear();
      for (int i=0; i<sorted.length; i++) {
        tunnels.add(sorted[i].getTunnel());
      }
    }
    
    static class BovpnSorter implements Comparable {
      private BovpnTunnelObj tunnelObj;
        
      public BovpnSorter(BovpnTunnelObj tunnelObj) {
        this.tunnelObj = tunnelObj;
      }
      public BovpnTunnelObj getTunnel() {
        return tunnelObj;
      }
      /**
       * Compares the two order values directly and returns only -1, 0 or 1.
       */
      public int compareTo(Object o) {
        if (this.tunnelObj.getOrder() > ((BovpnSorter)o).tunnelObj.getOrder())
          return 1;
        if (this.tunnelObj.getOrder() < ((BovpnSorter)o).tunnelObj.getOrder())
          return -1;
        return 0;
      }
    }

    public void copyContentTo(BovpnTunnelObj obj2) {
        obj2.setName(getName());
        obj2.setDescr(getDescr());
        obj2.setPredefined(isPredefined());
        obj2.setProperty(super.getProperty());
        obj2.setEnabled(isEnabled());
        obj2.setIkePolicyObjName(getIkePolicyObjName());
        obj2.setIPSecActionObjName(getIPSecActionObjName());

        obj2.localRemotePairs = this.localRemotePairs; // the pair list is shared, not copied
        obj2.setAllowAllTraffic(getAllowAllTraffic());
        obj2.setUseVif(getUseVif());
        obj2.setOrder(getOrder());
    }

    /**
     * Pairs are cloned one by one into a new list through addLocalRemotePair, so edits to the
     * clone's pairs do not reach this tunnel.
     */
    public Object clone() {
        BovpnTunnelObj newObj = new BovpnTunnelObj(this.getName(), this.getDescr(), this.isPredefined());
        newObj.setProperty(super.getProperty());
        newObj.setEnabled(isEnabled());
        newObj.setIkePolicyObjName(this.getIkePolicyObjName());
        newObj.setIPSecActionObjName(this.getIPSecActionObjName());
        newObj.localRemotePairs = new ArrayList();
        LocalRemotePairObj pair;
        for (Iterator it = localRemotePairs.iterator(); it.hasNext();) {
            pair = (LocalRemotePairObj)it.next();
            newObj.addLocalRemotePair((LocalRemotePairObj)pair.clone());
        }
        newObj.setAllowAllTraffic(this.getAllowAllTraffic());
        newObj.setUseVif(this.getUseVif());
        newObj.setOrder(this.getOrder());

        return newObj;
    }
}
