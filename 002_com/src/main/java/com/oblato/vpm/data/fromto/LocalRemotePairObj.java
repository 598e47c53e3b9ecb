/*
 * Holds one local/remote address pair with a direction, plus the NAT, broadcast and GRE settings
 * attached to it. Addresses arrive either as WFSAddr objects or as strings. A string that IpHelper
 * accepts as an IP goes through WFSAddrFactory, and anything else becomes a WFSAddrAliasName.
 * isSubsetOf and its static helper test whether one pair's addresses fall inside another's.
 * compare orders pairs by their NAT flags, then by a pair category, then by IpHelper type and
 * numeric comparisons. copyContentTo and clone carry all ten fields to another instance and hand
 * over the same WFSAddr references rather than new address objects.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.util.Assert;

import java.util.Comparator;

import org.apache.log4j.Logger;

/**
 * compareTo delegates to compare(this, o), so the natural order and the Comparator order are
 * always the same.
 */
public class LocalRemotePairObj implements Cloneable, Comparable, Comparator {
  static Logger logger = Logger.getLogger(LocalRemotePairObj.class);
  /**
   * The address fields start as empty alias names rather than null, so their getters return null
   * only after a setter has stored null.
   */
  private WFSAddr localAddr = new WFSAddrAliasName("");
  /**
   * toString draws this default, and any direction other than the two named ones, as <==>.
   */
  private String dir = "bi-directional";
  private WFSAddr remoteAddr = new WFSAddrAliasName("");
  private boolean enableBroadcast = false;
  /**
   * Boxed so that it can stay null when no GRE device is set. Copies pass the value through
   * unchanged.
   */
  private Integer greDeviceID = null;
  private boolean oneToOneNatEnabled = false;
  private WFSAddr oneToOneNatVal = new WFSAddrAliasName("");
  private boolean dnatEnabled = false;
  private String dnatSrcIP = "";
  private String natAction = "";

  public LocalRemotePairObj() {
  }

  /**
   * The asserts reject null arguments. The given references are stored as they are, not copied.
   */
  public LocalRemotePairObj(WFSAddr local, String dir, WFSAddr remote) {
    Assert.isTrue(local != null);
    Assert.isTrue(dir != null);
    Assert.isTrue(remote != null);
    this.localAddr = local;
    this.dir = dir;
    this.remoteAddr = remote;

  }

  /**
   * Only IpHelper.validAddrStr is checked here, whereas setLocalAddr(String) also accepts
   * validAddrv6Str. Strings failing the check become alias names. A WFSAddrException from the
   * factory propagates to the caller.
   */
  public LocalRemotePairObj(String local, String dir, String remote) throws WFSAddrException {
    Assert.isTrue(local != null);
    Assert.isTrue(dir != null);
    Assert.isTrue(remote != null);

    if (IpHelper.validAddrStr(local)) {
      this.localAddr = WFSAddrFactory.createWFSAddrIpStr(local);
    } else {
      this.localAddr = new WFSAddrAliasName(local);
    }

    this.dir = dir;

    if (IpHelper.validAddrStr(remote)) {
      this.remoteAddr = WFSAddrFactory.createWFSAddrIpStr(remote);
    } else {
      this.remoteAddr = new WFSAddrAliasName(remote);
    }
  }

  public WFSAddr getLocalAddr() {
    return localAddr;
  }

  public void setLocalAddr(WFSAddr val) {
    localAddr = val;
  }

  /**
   * A string passing either the v4 or the v6 check goes through WFSAddrFactory. On a
   * WFSAddrException the error is logged, and localAddr keeps its previous value because the
   * assignment never runs.
   */
  public void setLocalAddr(String val) {
    try {
      if (IpHelper.validAddrStr(val) || IpHelper.validAddrv6Str(val)) {
        localAddr = WFSAddrFactory.createWFSAddrIpStr(val);
      } else {
        localAddr = new WFSAddrAliasName(val);
      }
    } catch (WFSAddrException e) {
      logger.error("Invalid val: " + val);
      e.printStackTrace();
    }
  }

  public String getDir() {
    return dir;
  }

  public void setDir(String val) {
    dir = val;
  }

  public WFSAddr getRemoteAddr() {
    return remoteAddr;
  }

  public void setRemoteAddr(WFSAddr val) {
    remoteAddr = val;
  }

  /**
   * Follows the same rules as setLocalAddr(String): v4 or v6 text becomes an IP address, anything
   * else an alias, and on failure the old value is kept.
   */
  public void setRemoteAddr(String val) {
    try {
      if (IpHelper.validAddrStr(val) || IpHelper.validAddrv6Str(val)) {
        remoteAddr = WFSAddrFactory.createWFSAddrIpStr(val);
      } else {
        remoteAddr = new WFSAddrAliasName(val);
      }
    } catch (WFSAddrException e) {
      logger.error("Invalid val: " + val);
      e.printStackTrace();
    }
  }

  public Integer getGREDeviceID() {
    return greDeviceID;
  }

  public void setGREDeviceID(Integer deviceID) {
    greDeviceID = deviceID;
  }

  public boolean broadcastEnabled() {
    return this.enableBroadcast;
  }

  public void setEnableBroadcast(boolean val) {
    this.enableBroadcast = val;
  }

  public boolean isOneToOneNatEnabled() {
    return this.oneToOneNatEnabled;
  }

  public void setOneToOneNatEnabled(boolean val) {
    this.oneToOneNatEnabled = val;
  }

  public WFSAddr getOneToOneNatVal() {
    return this.oneToOneNatVal;
  }

  public void setOneToOneNatVal(WFSAddr val) {
    this.oneToOneNatVal = val;
  }

  /**
   * Unlike the local and remote setters, this checks only validAddrStr. On a WFSAddrException,
   * oneToOneNatVal is left unchanged.
   */
  public void setOneToOneNatVal(String val) {
    try {
      if (IpHelper.validAddrStr(val)) {
        this.oneToOneNatVal = WFSAddrFactory.createWFSAddrIpStr(val);
      } else {
        this.oneToOneNatVal = new WFSAddrAliasName(val);
      }
    } catch (WFSAddrException e) {
      logger.error("Invalid val: " + val);
      e.printStackTrace();
    }
  }

  public boolean isDnatEnabled() {
    return this.dnatEnabled;
  }

  public void setDnatEnabled(boolean val) {
    this.dnatEnabled = val;
  }

  public void setDnatSrcIP(String val) {
    String res = "";
    if (val != null) {
      res = val.trim();
      if (res.equals("0.0.0.0")) {
        res = "";
      }
    }

    this.dnatSrcIP = res;
  }

  public String getDnatSrcIP() {
    return this.dnatSrcIP;
  }

  public String getNatAction() {
    return this.natAction;
  }

  public void setNatAction(String val) {
    this.natAction = val;
  }

  /**
   * dest receives the same WFSAddr instances, not copies. dnatSrcIP passes through setDnatSrcIP
   * again, which leaves an already normalised value unchanged.
   */
  public void copyContentTo(LocalRemotePairObj dest) {
    dest.setLocalAddr(getLocalAddr());
    dest.setDir(getDir());
    dest.setRemoteAddr(getRemoteAddr());
    dest.setOneToOneNatEnabled(isOneToOneNatEnabled());
    dest.setOneToOneNatVal(getOneToOneNatVal());
    dest.setDnatEnabled(isDnatEnabled());
    dest.setDnatSrcIP(getDnatSrcIP());
    dest.setNatAction(getNatAction());
    dest.setEnableBroadcast(this.broadcastEnabled());
    dest.setGREDeviceID(getGREDeviceID());
  }

  /**
   * Goes through the asserting constructor, so localAddr, dir and remoteAddr must be non-null for
   * the clone to succeed.
   */
  public Object clone() {
    LocalRemotePairObj obj = new LocalRemotePairObj(localAddr, dir, remoteAddr);
    obj.setOneToOneNatEnabled(isOneToOneNatEnabled());
    obj.setOneToOneNatVal(getOneToOneNatVal());
    obj.setDnatEnabled(isDnatEnabled());
    obj.setDnatSrcIP(getDnatSrcIP());
    obj.setEnableBroadcast(this.broadcastEnabled());
    obj.setNatAction(getNatAction());
    obj.setGREDeviceID(getGREDeviceID());
    return obj;
  }

  // False when 'o' is not a superset of 'this', true otherwise.
  public boolean isSubsetOf(Object o) {
    if ((null == o) || !(o instanceof LocalRemotePairObj)) {
      return false;
    }

    LocalRemotePairObj obj = (LocalRemotePairObj)o;
    // The two directions must be the same string; no direction counts as covering another.
    if (!obj.getDir().equals(getDir())) {
      return false;
    }

    boolean ret = true;
    WFSAddr oaddr = obj.getLocalAddr();
    boolean addr_contained = true;
    // When o's local side is an alias, containment is decided by name. Any covers everything.
    // Any-External covers any alias local other than Any. Any other alias name covers only a local
    // whose text is identical.
    if (oaddr instanceof WFSAddrAliasName) {
      addr_contained = false; // Conservative
      String val = oaddr.toString();
      if (val.equals("Any")) {
        addr_contained = true;
      } else if (val.equals("Any-External")) {
        // not zero and not any
        if (getLocalAddr() instanceof WFSAddrAliasName) {
          if (!getLocalAddr().toString().equals("Any")) {
            addr_contained = true;
          }
        }

      } else {
        if (getLocalAddr().toString().equals(val)) {
          addr_contained = true;
        }
      }
    } else {
      // A non-alias local on o falls back to the numeric test, which returns false if this pair's
      // local side is an alias.
      boolean res = isAddr1SubsetOfAddr2(getLocalAddr(), obj.getLocalAddr());
      if (!res) {
        addr_contained = false;
      }
    }

    if (!addr_contained) {
      ret = false;
    }

    // The remote side is tested only numerically, so an alias remote on either pair, even Any,
    // never counts as contained.
    if (!isAddr1SubsetOfAddr2(getRemoteAddr(), obj.getRemoteAddr())) {
      ret = false;
    }

    return ret;
  }

  // True when every address of addr1 lies within addr2; only hosts, ranges and nets are compared
  private static boolean isAddr1SubsetOfAddr2(WFSAddr addr1, WFSAddr addr2) {
    // An address of any other kind on either side, such as an alias, gives false at once.
    boolean addrsok = (addr1 instanceof WFSAddrHostIpStr) ||
                      (addr1 instanceof WFSAddrRangeIpStr) ||
                      (addr1 instanceof WFSAddrNetIpStr);
    addrsok = addrsok &&
              ((addr2 instanceof WFSAddrHostIpStr) ||
               (addr2 instanceof WFSAddrRangeIpStr) ||
               (addr2 instanceof WFSAddrNetIpStr));
    if (!addrsok) {
      return false;
    }

    boolean addrok = false;

    // Special cases
    if (addr1 instanceof WFSAddrHostIpStr && addr2 instanceof WFSAddrHostIpStr) {
      String s1 = addr1.toString();
      String s2 = addr2.toString();
      return s1.equals(s2);
    }

    if (addr2 instanceof WFSAddrRangeIpStr) {
      String rangestr = addr2.toString();
      // The range text is split at its first dash into a low end and a high end. If parsing
      // throws, the exception is swallowed and any bound not yet parsed stays 0.
      String[] addrs = rangestr.split("-", 2);
      int val1 = 0;
      int val2 = 0;
      try {
        val1 = IpHelper.toInt(addrs[0]);
        val2 = IpHelper.toInt(addrs[1]);
      } catch (IpHelperException e) {
      }

      String val = addr1.toString();
      if (addr1 instanceof WFSAddrHostIpStr) {
        try {
          int ipval = IpHelper.toInt(val);
          if ((IpHelper.compare(val1, ipval) <= 0) && (IpHelper.compare(val2, ipval) >= 0)) {
            addrok = true;
          }
        } catch (IpHelperException e) {
        }
        
      } else if (addr1 instanceof WFSAddrRangeIpStr) {
        try {
          addrs = val.split("-", 2);
          int ipval1 = IpHelper.toInt(addrs[0]);
          int ipval2 = IpHelper.toInt(addrs[1]);
          if ((IpHelper.compare(val1, ipval1) <= 0) && (IpHelper.compare(val2, ipval2) >= 0)) {
            addrok = true;
          }
        } catch (IpHelperException e) {
        }
      } else if (addr1 instanceof WFSAddrNetIpStr) {
        // Check that the net's network and broadcast addresses fall within the range
        try {
          int net_val1 = IpHelper.getNetwork(val);
          int net_val2 = IpHelper.getBroadcast(val);
          if ((IpHelper.compare(val1, net_val1) <= 0) && (IpHelper.compare(val2, net_val2) >= 0)) {
            addrok = true;
          }
        } catch (IpHelperException e) {
        }
      }
    } else if (addr2 instanceof WFSAddrNetIpStr) {
      String val = addr1.toString();
      String net = addr2.toString();
      if (addr1 instanceof WFSAddrHostIpStr) {
        try {
          if (IpHelper.netOverlaps(val, net)) // Should be contained
          {
            addrok = true;
          }
        } catch (IpHelperException e) {
        }
      } else if (addr1 instanceof WFSAddrRangeIpStr) {
        try {
          String[] addrs = val.split("-", 2);
          int val1 = IpHelper.toInt(addrs[0]);
          int val2 = IpHelper.toInt(addrs[1]);
          int net_val1 = IpHelper.getNetwork(net);
          int net_val2 = IpHelper.getBroadcast(net);
          // A range lies in a net when the net's network address is at or below the range's low
          // end and the net's broadcast address is at or above its high end.
          addrok = (IpHelper.compare(net_val1, val1) <= 0) &&
            (IpHelper.compare(net_val2, val2) >= 0);
        } catch (IpHelperException e) {
        }
      } else if (addr1 instanceof WFSAddrNetIpStr) {
        try {
          if (IpHelper.netOverlaps(val, net)) {
            // A net is tested against a net only after netOverlaps succeeds. With equal network
            // addresses, addr1's mask must compare >= addr2's. Otherwise addr1's network address
            // must compare >= addr2's.
            int net_part1 = IpHelper.getNetwork(net);
            int net_part2 = IpHelper.getNetmask(net);
            int val_part1 = IpHelper.getNetwork(val);
            int val_part2 = IpHelper.getNetmask(val);
            // Conservative assumption here
            if (val_part1 == net_part1) {
              addrok = (IpHelper.compare(val_part2, net_part2) >= 0);
            } else {
              addrok = (IpHelper.compare(val_part1, net_part1) >= 0);
            }
          }
        } catch (IpHelperException e) {
        }
      }
    }

    return addrok;
  }
  
  /**
   * Only the local and remote addresses are compared, through WFSAddr.equals. Direction, NAT,
   * broadcast and GRE settings are ignored, so two pairs that differ only in dir are equal.
   */
  public boolean equals(Object o) {
    if(o==null) return false;
    if( !(o instanceof LocalRemotePairObj) ) return false;
    if (this.getLocalAddr().equals(((LocalRemotePairObj) o).getLocalAddr())
        && this.getRemoteAddr().equals(((LocalRemotePairObj) o).getRemoteAddr())){
      return true;
    }
    return false;
  }

  public int compareTo(Object o) {
    return compare(this, o);
  }

  /**
   * Compares in stages and stops at the first stage that differs: a pair with one-to-one NAT sorts
   * first, then a pair with DNAT, then the lower getPairType value. Within one pair type the four
   * IpHelper.compareTypes results are summed and only the sign counts. A zero sum falls through to
   * a numeric comparison of the local addresses. The casts throw ClassCastException for arguments
   * that are not pairs.
   */
  public int compare(Object o1, Object o2) {
    LocalRemotePairObj lrp1 = (LocalRemotePairObj) o1;
    LocalRemotePairObj lrp2 = (LocalRemotePairObj) o2;

    if (lrp1.isOneToOneNatEnabled() || lrp2.isOneToOneNatEnabled()) {
      if (lrp1.isOneToOneNatEnabled() && !lrp2.isOneToOneNatEnabled()) {
        return -1;
      } else if (!lrp1.isOneToOneNatEnabled() && lrp2.isOneToOneNatEnabled()) {
        return 1;
      }
    }

    if (lrp1.isDnatEnabled() || lrp2.isDnatEnabled()) {
      if (lrp1.isDnatEnabled() && !lrp2.isDnatEnabled()) {
        return -1;
      } else if (!lrp1.isDnatEnabled() && lrp2.isDnatEnabled()) {
        return 1;
      }
    }

    String loc1 = (lrp1.getLocalAddr()).toString();
    String loc2 = (lrp2.getLocalAddr()).toString();
    String rem1 = (lrp1.getRemoteAddr()).toString();
    String rem2 = (lrp2.getRemoteAddr()).toString();

    int type1 = getPairType(loc1, rem1);
    int type2 = getPairType(loc2, rem2);

    if (type1 < type2) {
      return -1;
    } else if (type1 > type2) {
      return 1;
    } else if (type1 == type2) {
      int outcome = 0;
      // If a compareTypes call throws, the sum so far is kept and the remaining calls are skipped.
      try {
        outcome += IpHelper.compareTypes(loc1, loc2);
        outcome += IpHelper.compareTypes(loc1, rem2);
        outcome += IpHelper.compareTypes(rem1, loc2);
        outcome += IpHelper.compareTypes(rem1, rem2);
      } catch (IpHelperException e1) {
        // Must be aliases.
        logger.error("LocalRemotePairObj:compare(): " + loc1 + " or " + loc2 + " is not a valid IP address");
      }
      if (outcome < 0) {
        return -1;
      } else if (outcome > 0) {
        return 1;
      }

      // When toInt throws for either local address, the pairs compare as equal.
      try {
        int int1 = IpHelper.toInt(loc1);
        int int2 = IpHelper.toInt(loc2);
        return IpHelper.compare(int1, int2);
      } catch (IpHelperException e) {
        logger.error("LocalRemotePairObj:compare(): " + loc1 + " and " + loc2 + " could not be ordered");
      }
      return 0;
    }

    return 0;
  } // compare(Object o1, Object o2)

  // IP local: 0, IP local to Any: 1, Any-External: 2, Any: 3, anything else: -1
  private int getPairType(String local, String remote) {
    if ((IpHelper.isValidHost(local) || IpHelper.isValidIp(local) || IpHelper.isValidRange(local))) {
      if ("Any".equals(remote)) {
        return 1;
      }
      return 0;
    } else if ("Any-External".equals(local)) {
      return 2;
    } else if ("Any".equals(local)) {
      return 3;
    }
    return -1;
  }
  
  /**
   * The arrow shows dir: local-to-remote gives ===>, remote-to-local gives <===, and anything
   * else, including bi-directional, gives <==>.
   */
  public String toString() {
    String spaces = "";
    if ("local-to-remote".equals(dir)) {
      spaces = " ===> ";
    } else if ("remote-to-local".equals(dir)) {
      spaces = " <=== ";
    } else {
      spaces = " <==> ";
    }
    return getLocalAddr()+spaces+getRemoteAddr();
  }
}
