/*
 * Holds one tunnel's settings: the names of its IKE policy and IPsec action objects, a list of
 * local/remote pairs, flags for traffic, virtual interface and enabled state, and a sort order.
 * The static order method rearranges a list of tunnels by that order field. clone gives a fully
 * separate copy, while copyContentTo makes the target share this tunnel's pair list.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.vpm.config.Tag;
import com.oblato.vpm.data.DefaultProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class BovpnTunnelObj extends DefaultProperty implements Cloneable, Tag
{
  public static final String TAG = "bovpn-tunnel";
  private String ikePolicyObjName;
  private String ipsecActionObjName;
  private ArrayList localRemotePairs;
  private boolean allowAllTraffic;
  private Boolean useVif;
  private int order;
  private Boolean enabled;
  static
    Logger logger = Logger.getLogger(BovpnTunnelObj.class);
  
  public BovpnTunnelObj(String name, String descr, boolean predefined)
  {
    super("bovpn-tunnel", name, descr, predefined);
    ikePolicyObjName = "";
    ipsecActionObjName = "";
    
    localRemotePairs = new ArrayList();
    allowAllTraffic = true;
    


    // Stays null until setUseVif is called, a third state beside true and false.
    useVif = null;
    // -1 is the default before setOrder; it sorts ahead of any zero or positive order.
    order = -1;
    
    enabled = true;
  }
  
  public BovpnTunnelObj(String name) {
    this(name, "", false);
  }
  



  public Boolean isEnabled()
  {
    return enabled;
  }
  
  public void setEnabled(Boolean e) {
    enabled = e;
  }
  
  public void setIkePolicyObjName(String pname) {
    ikePolicyObjName = pname;
  }
  
  public String getIkePolicyObjName() {
    return ikePolicyObjName;
  }
  
  public void setIPSecActionObjName(String aname) {
    ipsecActionObjName = aname;
  }
  
  public String getIPSecActionObjName() {
    return ipsecActionObjName;
  }
  
  public LocalRemotePairObj[] getLocalRemotePairs() {
    synchronized (localRemotePairs) {
      LocalRemotePairObj[] pairs = (LocalRemotePairObj[])localRemotePairs.toArray(new LocalRemotePairObj[0]);
      

      return pairs;
    }
  }
  
  /**
   * Returns the live list, not a copy; changes made through it change this tunnel.
   */
  public ArrayList getLocalRemotePairList() {
    return localRemotePairs;
  }
  
  public boolean addLocalRemotePair(LocalRemotePairObj pair) {
    if ((localRemotePairs == null) || (pair == null))
      return false;
    synchronized (localRemotePairs) {
      return localRemotePairs.add(pair);
    }
  }
  
  public void removeLocalRemotePair(LocalRemotePairObj pair) {
    synchronized (localRemotePairs) {
      localRemotePairs.remove(pair);
    }
  }
  
  public void clearLocalRemotePairs() {
    // A new list replaces the old one rather than emptying it, so a list obtained earlier from
    // getLocalRemotePairList, or shared by copyContentTo, keeps its entries.
    localRemotePairs = new ArrayList();
  }
  
  public void setAllowAllTraffic(boolean all)
  {
    allowAllTraffic = all;
  }
  
  public boolean getAllowAllTraffic() {
    return allowAllTraffic;
  }
  
  public Boolean getUseVif() {
    return useVif;
  }
  
  public void setUseVif(Boolean newValue) {
    useVif = newValue;
  }
  
  public void setOrder(int newValue) {
    order = newValue;
  }
  
  public int getOrder() {
    return order;
  }
  

  public static void order(ArrayList<BovpnTunnelObj> list)
  {
    if (list == null) { return;
    }
    // Each tunnel is wrapped so Arrays.sort can use its order. Sorting objects this way is stable,
    // so equal orders keep their input positions. For example, orders 2, -1, 0 come back as -1, 0,
    // 2.
    BovpnSorter[] is = new BovpnSorter[list.size()];
    for (int i = 0; i < is.length; i++) is[i] = new BovpnSorter((BovpnTunnelObj)list.get(i));
    Arrays.sort(is);
    // The list is refilled in place, so the caller's own reference holds the sorted result.
    list.clear();
    for (int i = 0; i < is.length; i++) { list.add(is[i].getTunnel());
    }
  }
  
  public void copyContentTo(BovpnTunnelObj copyTo)
  {
    // copyTo must not be null; it is used without a check.
    copyTo.setName(getName());
    copyTo.setDescr(getDescr());
    copyTo.setPredefined(isPredefined());
    copyTo.setProperty(super.getProperty());
    copyTo.setEnabled(isEnabled());
    copyTo.setIkePolicyObjName(getIkePolicyObjName());
    copyTo.setIPSecActionObjName(getIPSecActionObjName());
    // The same list object is assigned, so pair additions or removals through either tunnel show
    // up in both.
    copyTo.localRemotePairs = localRemotePairs;
    copyTo.setAllowAllTraffic(getAllowAllTraffic());
    copyTo.setUseVif(getUseVif());
    copyTo.setOrder(getOrder());
  }
  
  public Object clone()
  {
    BovpnTunnelObj newobj = new BovpnTunnelObj(getName(), getDescr(), isPredefined());
    newobj.setProperty(super.getProperty());
    newobj.setEnabled(isEnabled());
    newobj.setIkePolicyObjName(getIkePolicyObjName());
    newobj.setIPSecActionObjName(getIPSecActionObjName());
    // Each pair is cloned into a fresh list, so the copy shares no pairs with this tunnel.
    newobj.localRemotePairs = new ArrayList();
    for (Iterator iter = localRemotePairs.iterator(); iter.hasNext();)
      newobj.addLocalRemotePair((LocalRemotePairObj)((LocalRemotePairObj)iter.next()).clone());
    newobj.setAllowAllTraffic(getAllowAllTraffic());
    newobj.setUseVif(getUseVif());
    newobj.setOrder(getOrder());
    
    return newobj;
  }
  
  static class BovpnSorter implements Comparable
  {
    private BovpnTunnelObj tunnel;
    
    public BovpnSorter(BovpnTunnelObj t) { tunnel = t; }
    public BovpnTunnelObj getTunnel() { return tunnel; }
    /**
     * Compares only the wrapped tunnels' order values, returning -1, 0 or 1.
     */
    public int compareTo(Object other)
    {
      if (tunnel.getOrder() > ((BovpnSorter)other).tunnel.getOrder()) return 1;
      if (tunnel.getOrder() < ((BovpnSorter)other).tunnel.getOrder()) return -1;
      return 0;
    }
  }
}
