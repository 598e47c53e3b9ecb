/*
 * Holds one firewall policy rule as a mutable bean: string, boolean and int settings plus three
 * object-valued ones, on top of the name, description, predefined flag and property kept by
 * DefaultProperty. copyContentTo and clone each transfer every setting one setter at a time. The
 * TOS marking, MSS adjustment and ICMP objects are passed by reference, so a copy shares them with
 * its source. The order field drives sorting in two opposite directions: as a Comparator, higher
 * order sorts first, while the natural ordering through compareTo sorts lower order first.
 * toPolicies casts an Object array to policies, and toString prints a short summary of the rule.
 */
package com.oblato.version.pandora.vpm.data;

import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.data.ICMPErrorHandlingObj;
import com.oblato.vpm.data.MssAdjustmentObj;
import com.oblato.vpm.data.TOSMarkingObj;
import com.oblato.vpm.util.Assert;

import java.io.Serializable;
import java.util.Comparator;

/**
 * <p>This is a java class tracking firewall policy rule information.</p>
 *
 * <p>This is the object that represents one policy object. It contains
 * all the policy's properties as individual properties in the object.</p>
 */

public class PolicyObj extends DefaultProperty implements Cloneable, Comparable, Comparator, Serializable {
  /**
   * The class's fully qualified name, passed to DefaultProperty as the tag by every constructor.
   */
  public static final String TAG = PolicyObj.class.getName();

  /**
   * Stays -1 until it is set; compare and compareTo sort only on this value, so unset policies tie
   * with each other.
   */
  private int order = -1;
  private String service = "";
  private String firewall = "";
  private String src = "";
  private String dest = "";
  private String inInterface = "";
  private String outInterface = "";
  /**
   * Both auth groups default to "Any", unlike the other string settings, which start as "".
   */
  private String srcAuthGroup = "Any";
  private String dstAuthGroup = "Any";
  private String proxy = "";
  private String ipSecActionObjName = "";
  private boolean gwToGw = false;
  private boolean ipSecDirInbound = false;
  private String natLB = "";
  private String qos = "";
  private String schedule = "";
  /**
   * Starts as null rather than "", so callers reading it must handle null.
   */
  private String appAction = null;
  private boolean enable = true;          // Default to active
  private boolean logging = false;        // Default to not logging
  private int idleTimeout = 0;
  private boolean ipsMonitorEnabled = false;
  private String alarmActionObj = "";
  private boolean sendTcpReset = false;
  private String policyRouting = "";
  private boolean tunnelSwitch = false;
  /**
   * The three object-valued settings start as null. The setters store the given reference as is,
   * so copies share these objects.
   */
  private ICMPErrorHandlingObj icmp = null;
  private boolean userFirewall = false;
  private TOSMarkingObj tosMarking = null;
  private MssAdjustmentObj mssAdjustment = null;
  private boolean globalOneNat = false;
  private boolean globalDnat = false;

  /** Creates a non-predefined policy with the given name and an empty description */
  public PolicyObj(String name) {
    // Delegates with an empty description and predefined set to false, so the same name check
    // applies.
    this(name, "", false);
  }

  public PolicyObj(String name, String descr, boolean predefined) {
    // Java requires super to run first, so the name is checked only after DefaultProperty holds
    // it; a null or empty name fails Assert.isTrue.
    super(TAG, name, descr, predefined);

    // Policy name must be useable.
    Assert.isTrue((name != null) && (!name.equals("")));
  }

  public int getOrder() {
    return order;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public String getService() {
    return service;
  }

  public void setService(String service) {
    this.service = service;
  }

  public String getFirewall() {
    return firewall;
  }

  public void setFirewall(String firewall) {
    this.firewall = firewall;
  }

  public String getSrc() {
    return src;
  }

  public void setSrc(String src) {
    this.src = src;
  }

  public String getDest() {
    return dest;
  }

  public void setDest(String dest) {
    this.dest = dest;
  }

  public String getSrcInterface() {
    return inInterface;
  }

  public void setSrcInterface(String intf) {
    inInterface = intf;
  }

  public String getDstInterface() {
    return outInterface;
  }

  public void setDstInterface(String intf) {
    outInterface = intf;
  }

  public String getProxy() {
    return proxy;
  }

  public void setProxy(String proxy) {
    this.proxy = proxy;
  }

  public String getIpSecActionObjName() {
    return ipSecActionObjName;
  }

  public void setIpSecActionObjName(String ipsecActionObjName) {
    this.ipSecActionObjName = ipsecActionObjName;
  }

  public boolean getGwToGw() {
    return gwToGw;
  }

  public void setGwToGw(boolean gwToGw) {
    this.gwToGw = gwToGw;
  }

  public boolean getIpSecDirInbound() {
    return ipSecDirInbound;
  }

  public void setIpSecDirInbound(boolean ipSecDirInbound) {
    this.ipSecDirInbound = ipSecDirInbound;
  }

  public String getNatLB() {
    return this.natLB;
  }

  public void setNatLB(String natLB) {
    this.natLB = natLB;
  }

  public String getQos() {
    return this.qos;
  }

  public void setQos(String qos) {
    this.qos = qos;
  }

  public String getSchedule() {
    return this.schedule;
  }

  public void setSchedule(String schedule) {
    this.schedule = schedule;
  }

  public void setAppAction(String action) {
    this.appAction = action;
  }

  public String getAppAction() {
    return this.appAction;
  }

  public boolean getLogging() {
    return this.logging;
  }

  public void setLogging(boolean isLogging) {
    logging = isLogging;
  }

  public String getSrcAuthGroup() {
    return srcAuthGroup;
  }

  public void setSrcAuthGroup(String group) {
    srcAuthGroup = group;
  }

  public String getDstAuthGroup() {
    return dstAuthGroup;
  }

  public void setDstAuthGroup(String group) {
    dstAuthGroup = group;
  }

  public boolean getEnable() {
    return this.enable;
  }

  public void setEnable(boolean enable) {
    this.enable = enable;
  }

  public int getIdleTimeout() {
    return this.idleTimeout;
  }

  public void setIdleTimeout(int timeout) {
    idleTimeout = timeout;
  }

  public boolean getUserFirewall() {
    return this.userFirewall;
  }

  public void setUserFirewall(boolean userFirewall) {
    this.userFirewall = userFirewall;
  }

  public boolean isIpsMonitorEnabled() {
    return ipsMonitorEnabled;
  }

  public void setIpsMonitorEnabled(boolean monitor) {
    ipsMonitorEnabled = monitor;
  }

  public TOSMarkingObj getTosMarking() {
    return tosMarking;
  }

  public void setTosMarking(TOSMarkingObj tosMark) {
    this.tosMarking = tosMark;
  }

  public MssAdjustmentObj getMssAdjustment() {
    return mssAdjustment;
  }

  public void setMssAdjustment(MssAdjustmentObj mss) {
    mssAdjustment = mss;
  }

  public ICMPErrorHandlingObj getIcmp() {
    return icmp;
  }

  public void setIcmp(ICMPErrorHandlingObj icmp) {
    this.icmp = icmp;
  }

  public void setAlarmActionObjName(String name) {
    if (name == null)
      name = "";

    // This is the only setter that normalizes its input: null becomes "" and surrounding spaces
    // are removed, so " alarm1 " is stored as "alarm1".
    alarmActionObj = name.trim();
  }

  public String getAlarmActionObjName() {
    return (alarmActionObj);
  }

  public boolean getSendTcpReset() {
    return (sendTcpReset);
  }

  public void setSendTcpReset(boolean reset) {
    sendTcpReset = reset;
  }

  public String getPolicyRouting() {
    return policyRouting;
  }

  public void setPolicyRouting(String routing) {
    policyRouting = routing;
  }

  public boolean getTunnelSwitch() { return tunnelSwitch; }

  public void setTunnelSwitch(boolean tunnelSwitch) { this.tunnelSwitch = tunnelSwitch; }

  public boolean getGlobalOneNat() { return globalOneNat; }

  public void setGlobalOneNat(boolean globalOneNat) { this.globalOneNat = globalOneNat; }

  public boolean getGlobalDnat() { return globalDnat; }

  public void setGlobalDnat(boolean globalDnat) { this.globalDnat = globalDnat; }

  /**
   * Overwrites every field of obj, including its name and predefined flag, through the public
   * setters; obj must not be null. Unlike clone, it does not go through the constructor's name
   * check.
   */
  public void copyContentTo(PolicyObj obj) {
    // Copy content of current object to the new one.
    obj.setName(this.getName());
    obj.setDescr(this.getDescr());
    obj.setPredefined(this.isPredefined());
    obj.setProperty(super.getProperty());

    obj.setOrder(this.getOrder());
    obj.setService(this.getService());
    obj.setFirewall(this.getFirewall());
    obj.setSrc(this.getSrc());
    obj.setDest(this.getDest());
    obj.setSrcInterface(this.getSrcInterface());
    obj.setDstInterface(this.getDstInterface());
    obj.setProxy(this.getProxy());
    obj.setIpSecActionObjName(this.getIpSecActionObjName());
    obj.setGwToGw(this.getGwToGw());
    obj.setIpSecDirInbound(this.getIpSecDirInbound());
    obj.setNatLB(this.getNatLB());
    obj.setQos(this.getQos());
    obj.setSchedule(this.getSchedule());
    obj.setAppAction(this.getAppAction());
    obj.setLogging(this.getLogging());
    obj.setSrcAuthGroup(this.getSrcAuthGroup());
    obj.setDstAuthGroup(this.getDstAuthGroup());
    obj.setEnable(this.getEnable());
    obj.setIdleTimeout(this.getIdleTimeout());
    obj.setIpsMonitorEnabled(this.isIpsMonitorEnabled());
    obj.setAlarmActionObjName(this.getAlarmActionObjName());
    obj.setSendTcpReset(this.getSendTcpReset());
    obj.setPolicyRouting(this.getPolicyRouting());
    obj.setTunnelSwitch(this.getTunnelSwitch());
    obj.setUserFirewall(this.getUserFirewall());

    // Only the references are copied, so a change to one of these objects shows up in both
    // policies.
    obj.setTosMarking(this.getTosMarking());
    obj.setMssAdjustment(this.getMssAdjustment());
    obj.setIcmp(this.getIcmp());

    obj.setGlobalOneNat(this.getGlobalOneNat());
    obj.setGlobalDnat(this.getGlobalDnat());
  }

  public Object clone() {
    // Builds the copy through the constructor instead of Object.clone, so the name check runs
    // again and every field below must be listed by hand; a field added to the class but not
    // listed here would be lost.
    PolicyObj obj = new PolicyObj(getName(), getDescr(), isPredefined());

    obj.setProperty(super.getProperty());
    obj.setOrder(getOrder());
    obj.setService(getService());
    obj.setFirewall(getFirewall());
    obj.setSrc(getSrc());
    obj.setDest(getDest());
    obj.setSrcInterface(getSrcInterface());
    obj.setDstInterface(getDstInterface());
    obj.setProxy(getProxy());
    obj.setIpSecActionObjName(getIpSecActionObjName());
    obj.setGwToGw(getGwToGw());
    obj.setIpSecDirInbound(getIpSecDirInbound());
    obj.setNatLB(getNatLB());
    obj.setQos(getQos());
    obj.setSchedule(getSchedule());
    obj.setAppAction(getAppAction());
    obj.setLogging(getLogging());
    obj.setSrcAuthGroup(getSrcAuthGroup());
    obj.setDstAuthGroup(getDstAuthGroup());
    obj.setEnable(getEnable());
    obj.setIdleTimeout(getIdleTimeout());
    obj.setIpsMonitorEnabled(isIpsMonitorEnabled());
    obj.setAlarmActionObjName(getAlarmActionObjName());
    obj.setSendTcpReset(getSendTcpReset());
    obj.setPolicyRouting(getPolicyRouting());
    obj.setTunnelSwitch(getTunnelSwitch());
    obj.setUserFirewall(getUserFirewall());

    obj.setTosMarking(getTosMarking());
    obj.setMssAdjustment(getMssAdjustment());
    obj.setIcmp(getIcmp());

    obj.setGlobalOneNat(getGlobalOneNat());
    obj.setGlobalDnat(getGlobalDnat());

    return obj;
  }

  /**
   * Sorts by descending order: for orders 3 and 5, compare(p3, p5) reaches the second branch and
   * returns 1, so p5 comes first. Equal orders, including two unset -1 values, give 0. Arguments
   * that are not PolicyObj throw ClassCastException at the casts.
   */
  public int compare(Object obj1, Object obj2) {
    int result = 0;
    PolicyObj o1 = (PolicyObj) obj1;
    PolicyObj o2 = (PolicyObj) obj2;

    if (o1.order > o2.order) {
      result = -1;
    } else if (o1.order < o2.order) {
      result = 1;
    }

    return result;
  }

  public int compareTo(Object o) {
    // Passing the arguments in reverse gives ascending natural order: p3.compareTo(p5) calls
    // compare(p5, p3), and since 5 > 3 it returns -1, so p3 sorts before p5.
    return compare(o, this);
  }

  /** This method is useful to cast a list of objects into policies */
  public static PolicyObj[] toPolicies(Object[] ps) {
    // A null array gives null. An element of any other type makes the whole result null rather
    // than a partial array, while null elements pass the cast and stay null.
    if (ps == null) return null;
    PolicyObj[] retPolicies = new PolicyObj[ps.length];
    try {
      for (int i = 0; i < retPolicies.length; i++) {
        retPolicies[i] = (PolicyObj) ps[i];
      }
    } catch (ClassCastException e) {
      return null;
    }
    return retPolicies;
  }

  // Details about a particular rule:
  public String toString() {
    // Prints the name and then indented lines for only the description, firewall, service,
    // addresses and interfaces; every other setting is left out.
    String endl = "\n";
    String ret = "";

    ret += getName() + endl;
    ret += "  Description: " + getDescr() + endl;
    ret += "  Policy: " + getFirewall() + endl;
    ret += "  Service: " + getService() + endl;
    ret += "  Src Address: " + getSrc() + endl;

    ret += "  Src Iface: " + getSrcInterface() + endl;
    ret += "  Dest Address: " + getDest() + endl;
    ret += "  Dest Iface: " + getDstInterface() + endl;

    return ret;
  }
}// end-class PolicyObj
