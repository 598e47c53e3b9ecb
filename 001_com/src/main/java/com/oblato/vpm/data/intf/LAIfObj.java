/*
 * Holds the settings of one link aggregation interface: its name, if-num, device name, property,
 * link options, member device names, DHCP or external addressing, secondary IPs and optional IPv6
 * data. It also checks whole lists of such interfaces against bridges, VLANs, other interfaces,
 * alias groups, tunnels and groups. The address accessors route on ifProp. External goes to the
 * ExternalIfObj, trusted, optional and custom go to the DHCPserverObj, and any other property
 * reports a zero address or nothing. The static validators return the first localized error text,
 * or null when every check passes. The message templates are static state, set to English defaults
 * when the class loads and then replaced by any keys the resource bundle provides.
 */
package com.oblato.vpm.data.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class LAIfObj implements Cloneable, IVirtualNetworkInterface {
   static Logger logger;
   static final String resourceFile = "com.oblato.vpm.data.intf.Resource";
   static ResourceBundle res;
   /**
    * Message templates for MessageFormat, with {0} and {1} placeholders. They are shared by every
    * instance and every static validator, and are filled first by resourceDefaults and then by
    * initLocalization.
    */
   private static String DHCPObjectEmpty;
   private static String nameAlreadyUsed;
   private static String ifNumOutOfRange;
   private static String ifNumUsedBy;
   private static String ifNumAlreadyUsed;
   private static String memberInterface;
   private static String networkHasNotConfigured;
   private static String laInterface;
   private static String subnetLA;
   private static String bridgeDeleted;
   private static String vlanDeleted;
   /**
    * The validators check the same inclusive range, 0 to 4094, with the literal values, so
    * changing these constants alone does not move the checked range.
    */
   public static final int MIN_IF_NUM = 0;
   public static final int MAX_IF_NUM = 4094;
   /**
    * Public and starts empty; clone and copyContentTo both carry it over unchanged, while setName
    * never touches it.
    */
   public String old_name;
   private String name;
   private String description;
   /**
    * Defaults to -1, which is outside 0..4094, so a new object fails validateIfNum and validLAList
    * until a real if-num is set.
    */
   private int ifNum;
   private String ifDevName;
   private int mode;
   private String ifProp;
   private boolean enabled;
   private int mtu;
   private boolean autoNego;
   private int linkSpeed;
   private boolean fullDuplex;
   private boolean overrideMacEnabled;
   private String overrideMac;
   /**
    * Device names of the member interfaces; addMember keeps each name at most once, but
    * setMemberList can install any list as it is.
    */
   private ArrayList<String> memberList;
   private boolean dosPrevention;
   private boolean intraInspection;
   /**
    * Holds the IP and netmask for trusted, optional and custom interfaces; the setters below
    * replace null with a fresh default, so it is never null after construction.
    */
   private DHCPserverObj dhcpServerObj;
   private ArrayList<SecIPObj> secIPList;
   private ExternalIfObj externalObj;
   /**
    * May stay null; getIPv6AddrStr and validLAList test for null before using it, while clone and
    * copyContentTo pass the same reference on.
    */
   private IPv6IfObj ipv6IfObj;
   private String ipNodeType;

   /**
    * A new interface starts trusted, enabled, with MTU 1500, auto-negotiation, 100 link speed and
    * full duplex, no members, and default DHCP and external objects.
    */
   public LAIfObj() {
      this.old_name = "";
      this.name = "";
      this.description = "";
      this.ifNum = -1;
      this.ifDevName = "";
      this.mode = 2;
      this.ifProp = ConfigConst.IF_PROP_TRUSTED;
      this.enabled = true;
      this.mtu = 1500;
      this.autoNego = true;
      this.linkSpeed = 100;
      this.fullDuplex = true;
      this.overrideMacEnabled = false;
      this.overrideMac = "";
      this.memberList = new ArrayList();
      this.dosPrevention = true;
      this.intraInspection = false;
      this.dhcpServerObj = new DHCPserverObj();
      this.secIPList = new ArrayList();
      this.externalObj = new ExternalIfObj();
      this.ipv6IfObj = null;
      this.ipNodeType = null;
   }

   /**
    * Exact, case-sensitive match through List.contains; used by isMemberOfLAByIfDevName to scan
    * many LAs for one device.
    */
   public boolean hasInterfaceByIfDevName(String ifDevName) {
      return this.memberList.contains(ifDevName);
   }

   /**
    * Joins the members in list order with ", ", for example ["eth1","eth2"] gives "eth1, eth2"; an
    * empty list gives "".
    */
   public String getMemberString() {
      StringBuffer sb = new StringBuffer();
      boolean first = true;
      Iterator iterator = this.memberList.iterator();

      while(iterator.hasNext()) {
         String group = (String)iterator.next();
         if (first) {
            sb.append(group);
         } else {
            sb.append(", " + group);
         }

         first = false;
      }

      return sb.toString();
   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      // Null is stored as "", so name lookups and toLowerCase in validLAList do not meet a null
      // name set through here.
      this.name = name == null ? "" : name;
   }

   public String getDescription() {
      return this.description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public int getIfNum() {
      return this.ifNum;
   }

   public void setIfNum(int ifNum) {
      this.ifNum = ifNum;
   }

   public String getIfDevName() {
      return this.ifDevName;
   }

   public void setIfDevName(String ifDevName) {
      this.ifDevName = ifDevName;
   }

   public int getMode() {
      return this.mode;
   }

   public void setMode(int mode) {
      this.mode = mode;
   }

   public String getIfProp() {
      return this.ifProp;
   }

   public void setIfProp(String ifProp) {
      this.ifProp = ifProp;
   }

   public boolean getEnabled() {
      return this.enabled;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public String getIP() {
      if (this.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
         return this.externalObj.getIP();
      } else {
         return !this.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) && !this.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) && !this.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) ? "0.0.0.0" : this.dhcpServerObj.getIP();
      }
   }

   /**
    * For a property other than the four address-bearing ones, the value is dropped without error.
    */
   public void setIP(String ip) {
      if (this.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
         this.externalObj.setIP(ip);
      } else if (this.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) || this.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) || this.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)) {
         this.dhcpServerObj.setIP(ip);
      }

   }

   public String getIPWithSlash() {
      if (this.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
         return this.externalObj.getIPWithSlash();
      } else {
         return !this.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) && !this.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) && !this.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) ? "0.0.0.0/0" : this.dhcpServerObj.getIPWithSlash();
      }
   }

   /**
    * Reads the field directly rather than through getIfProp; the result is the same because the
    * getter returns the field.
    */
   public String getNetmask() {
      if (this.ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
         return this.externalObj.getNetmask();
      } else {
         return !this.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) && !this.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) && !this.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) ? "0.0.0.0" : this.dhcpServerObj.getNetmask();
      }
   }

   public void setNetmask(String netmask) {
      if (this.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
         this.externalObj.setNetmask(netmask);
      } else if (this.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) || this.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) || this.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)) {
         this.dhcpServerObj.setNetmask(netmask);
      }

   }

   /**
    * The gateway always lives in the external object, whatever ifProp is, so it survives a change
    * of property.
    */
   public String getGateway() {
      return this.externalObj.getGateway();
   }

   public void setGateway(String gateway) {
      this.externalObj.setGateway(gateway);
   }

   public int getMtu() {
      return this.mtu;
   }

   public void setMtu(int mtu) {
      this.mtu = mtu;
   }

   public boolean getAutoNego() {
      return this.autoNego;
   }

   public void setAutoNego(boolean autoNego) {
      this.autoNego = autoNego;
   }

   public int getLinkSpeed() {
      return this.linkSpeed;
   }

   public void setLinkSpeed(int linkSpeed) {
      this.linkSpeed = linkSpeed;
   }

   public boolean getFullDuplex() {
      return this.fullDuplex;
   }

   public void setFullDuplex(boolean fullDuplex) {
      this.fullDuplex = fullDuplex;
   }

   public boolean enableOverrideMac() {
      return this.overrideMacEnabled;
   }

   public void setEnableOverrideMac(boolean enabled) {
      this.overrideMacEnabled = enabled;
   }

   public String getOverrideMac() {
      return this.overrideMac;
   }

   public void setOverrideMac(String mac) {
      this.overrideMac = mac;
   }

   /**
    * Returns false only for null. A name already present leaves the list unchanged and still
    * returns true, so callers cannot tell a duplicate from a fresh add.
    */
   public boolean addMember(String ifDevName) {
      if (ifDevName == null) {
         return false;
      } else {
         synchronized(this.memberList) {
            // The lock is the current list object; clearMemberList and setMemberList swap that
            // object, so a thread holding the old list locks a different monitor.
            return !this.memberList.contains(ifDevName) ? this.memberList.add(ifDevName) : true;
         }
      }
   }

   /**
    * Null or empty names are ignored; List.remove drops only the first matching entry, and
    * addMember keeps at most one entry per name.
    */
   public void removeMemberByIfDevName(String ifDevName) {
      if (ifDevName != null && !ifDevName.isEmpty()) {
         this.memberList.remove(ifDevName);
      }

   }

   /**
    * Replaces the list instead of clearing it, so a list passed in earlier through setMemberList
    * keeps its contents.
    */
   public void clearMemberList() {
      this.memberList = new ArrayList();
   }

   /**
    * Stores the caller's list by reference, so later addMember or removeMemberByIfDevName calls
    * change that same list.
    */
   public void setMemberList(ArrayList<String> memberList) {
      this.memberList = memberList;
   }

   /**
    * Returns a snapshot array; changing it does not affect the member list.
    */
   public String[] getMembers() {
      synchronized(this.memberList) {
         return (String[])this.memberList.toArray(new String[0]);
      }
   }

   public int getMemberCount() {
      return this.memberList.size();
   }

   public boolean getDosPrevention() {
      return this.dosPrevention;
   }

   public void setDosPrevention(boolean dosPrevention) {
      this.dosPrevention = dosPrevention;
   }

   public boolean getIntraInspection() {
      return this.intraInspection;
   }

   public void setIntraInspection(boolean intraInspection) {
      this.intraInspection = intraInspection;
   }

   public DHCPserverObj getDHCPServer() {
      return this.dhcpServerObj;
   }

   public void setDHCPServer(DHCPserverObj dhcpServerObj) {
      // Null is replaced with a default object, so getDHCPServer and getIP can dereference it
      // without a check.
      this.dhcpServerObj = dhcpServerObj == null ? new DHCPserverObj() : dhcpServerObj;
   }

   public IPv6IfObj getIpv6IfObj() {
      return this.ipv6IfObj;
   }

   public void setIpv6IfObj(IPv6IfObj ipv6IfObj) {
      this.ipv6IfObj = ipv6IfObj;
   }

   public String getIpNodeType() {
      return this.ipNodeType;
   }

   public void setIpNodeType(String type) {
      this.ipNodeType = type;
   }

   /**
    * Unlike addMember, there is no duplicate check; the same entry can be added twice.
    */
   public boolean addSecIP(SecIPObj secIPObj) {
      if (secIPObj == null) {
         return false;
      } else {
         synchronized(this.secIPList) {
            return this.secIPList.add(secIPObj);
         }
      }
   }

   /**
    * Returns the live list, not a copy; getSecIPs gives a snapshot instead.
    */
   public List<SecIPObj> getSecIPList() {
      return this.secIPList;
   }

   public void clearSecIPList() {
      this.secIPList = new ArrayList();
   }

   public SecIPObj[] getSecIPs() {
      synchronized(this.secIPList) {
         return (SecIPObj[])this.secIPList.toArray(new SecIPObj[0]);
      }
   }

   public void setSecIPList(ArrayList<SecIPObj> secIPList) {
      this.secIPList = secIPList;
   }

   public ExternalIfObj getExternalIfObj() {
      return this.externalObj;
   }

   public void setExternalIfObj(ExternalIfObj externalIf) {
      this.externalObj = externalIf == null ? new ExternalIfObj() : externalIf;
   }

   /**
    * External shows the external address with its prefix, the three DHCP-style properties show the
    * DHCP address, and anything else shows an empty string.
    */
   public String getIPDisplay() {
      if (!this.ifProp.equals(ConfigConst.IF_PROP_TRUSTED) && !this.ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) && !this.ifProp.equals(ConfigConst.IF_PROP_CUSTOM)) {
         return this.ifProp.equals(ConfigConst.IF_PROP_EXTERNAL) ? this.externalObj.getIPWithSlash() : "";
      } else {
         return this.dhcpServerObj.getIPWithSlash();
      }
   }

   public String getIPv6AddrStr(String tab) {
      String value = "";
      if (this.ipv6IfObj != null) {
         value = this.ipv6IfObj.getIPv6Addrs(tab);
      }

      return value;
   }

   /**
    * Secondary addresses are listed only for the four address-bearing properties; for a bridge or
    * VLAN property the result is "" even if secIPList has entries.
    */
   public String getSecondaryDisplay() {
      StringBuffer sb = new StringBuffer();
      if (this.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) || this.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) || this.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) || this.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
         boolean first = true;

         SecIPObj secIP;
         // first becomes false in the loop's update step, so only the first entry goes in without
         // the ", " separator.
         for(Iterator iterator = this.secIPList.iterator(); iterator.hasNext(); first = false) {
            secIP = (SecIPObj)iterator.next();
            if (first) {
               sb.append(secIP.getIPWithSlash());
            } else {
               sb.append(", " + secIP.getIPWithSlash());
            }
         }
      }

      return sb.toString();
   }

   /**
    * Shows the DHCP server type only for trusted, optional and custom; external and other
    * properties show "".
    */
   public String getDHCPServerDisplay() {
      return this.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) || this.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) || this.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) ? this.dhcpServerObj.getServerType() : "";
   }

   /**
    * A null list gives null. Each element is copied with clone, so the new list shares no DHCP,
    * secondary IP or external objects with the old one, but it does share IPv6 objects.
    */
   public static ArrayList<LAIfObj> cloneLAList(ArrayList<LAIfObj> list) {
      if (list == null) {
         return null;
      } else {
         ArrayList<LAIfObj> newList = new ArrayList(list.size());
         Iterator iterator = list.iterator();

         while(iterator.hasNext()) {
            LAIfObj la = (LAIfObj)iterator.next();
            newList.add((LAIfObj)la.clone());
         }

         return newList;
      }
   }

   /**
    * Checks a full list of LAs against the other objects and against each other, returning the
    * first error text or null. Name tables are built before the LAs are examined, so each LA is
    * compared with all the other objects. Among the LAs themselves, each one is compared only with
    * those that came before it in the array.
    */
   public static String validLAList(LAIfObj[] laList, BridgeIfObj[] bridgeList, VLANIfObj[] vlanList, InterfaceObj[] interfaceList, InterfaceObj[] aliasGroupList, BovpnTunnelObj[] tunnelList, GroupMuvpnInfoObj[] groupList) {
      if (laList == null) {
         return null;
      } else {
         String err = null;
         // Maps each taken name to a description used as {1} in nameAlreadyUsed, for example "the
         // bridge interface, br0"; a later object with the same name overwrites the earlier
         // description.
         Hashtable<String, String> table = new Hashtable(laList.length + 20);
         BridgeIfObj[] bridges = bridgeList;
         int count = bridgeList != null ? bridgeList.length : 0;

         int item;
         for(item = 0; item < count; ++item) {
            BridgeIfObj bridge = bridges[item];
            table.put(bridge.getName(), "the bridge interface, " + bridge.getName());
         }

         VLANIfObj[] vlans = vlanList;
         count = vlanList != null ? vlanList.length : 0;

         for(item = 0; item < count; ++item) {
            VLANIfObj vlan = vlans[item];
            table.put(vlan.getName(), "the VLAN interface, " + vlan.getName());
         }

         InterfaceObj[] interfaces = interfaceList;
         count = interfaceList != null ? interfaceList.length : 0;

         // Physical entries whose property is bridge, VLAN or LA are skipped, so their names are
         // not reserved. An entry with no physical object is still reserved, with an empty if-num
         // in its description.
         for(item = 0; item < count; ++item) {
            String ifNumStr = "";
            IPhysicalWirelessInterface phyObj = interfaces[item].getPhysicalWirelessInterfaceObj();
            if (phyObj != null) {
               String ifProp = phyObj.getIfProp();
               if (ifProp.equals(ConfigConst.IF_PROP_BRIDGE) || ifProp.equals(ConfigConst.IF_PROP_VLAN) || ifProp.equals(ConfigConst.IF_PROP_LA)) {
                  continue;
               }

               ifNumStr = String.valueOf(phyObj.getIfNum());
            }

            table.put(interfaces[item].getName(), "the interface, " + ifNumStr);
         }

         interfaces = aliasGroupList;
         count = aliasGroupList != null ? aliasGroupList.length : 0;

         // Only alias groups with neither a physical object nor an LA object count as existing
         // groups here.
         for(item = 0; item < count; ++item) {
            InterfaceObj iObj = interfaces[item];
            if (iObj.getPhysicalWirelessInterfaceObj() == null && iObj.getLAIfObj() == null) {
               table.put(iObj.getName(), "the existing alias group, " + iObj.getName());
            }
         }

         // tunnel and group names are compared case-insensitively
         Hashtable<String, String> bovpnMap = new Hashtable();
         // A group whose lowercased name matches a tunnel's overwrites the tunnel's description,
         // and entries with a null name are left out.
         BovpnTunnelObj[] tunnels = tunnelList;
         count = tunnelList != null ? tunnelList.length : 0;

         int index;
         String name;
         for(index = 0; index < count; ++index) {
            BovpnTunnelObj tunnelObj = tunnels[index];
            name = tunnelObj.getName();
            if (name != null) {
               bovpnMap.put(name.toLowerCase(), "the BOVPN tunnel, " + name);
            }
         }

         GroupMuvpnInfoObj[] groups = groupList;
         count = groupList != null ? groupList.length : 0;

         for(index = 0; index < count; ++index) {
            GroupMuvpnInfoObj grObj = groups[index];
            name = grObj.getName();
            if (name != null) {
               bovpnMap.put(name.toLowerCase(), "the Mobile VPN with IPSec group, " + name);
            }
         }

         // Per-call tables keyed by if-num, IP with prefix, IPv4 network, and IPv6 network. Each
         // table is filled as LAs pass their checks, so a clash is always reported against an
         // earlier LA in the array.
         String ifNumKey = null;
         int len = laList.length;
         Hashtable<String, String> ifNumTable = new Hashtable(len);
         Hashtable<String, String> ipTable = new Hashtable(len);
         Hashtable<String, String> subnetTable = new Hashtable(len);
         Hashtable<String, String> IPv6subnetTable = new Hashtable(len);

         for(int i = 0; i < laList.length; ++i) {
            LAIfObj la = laList[i];
            String laName = la.getName();
            // Name syntax is checked before any clash, so an invalid name is reported even when it
            // is also taken.
            if ((err = ConfigUtils.validateObjectName(laName)) != null) {
               return err;
            }

            // args is built before the LA's own name is put into the table, so {1} describes the
            // earlier user of the name.
            Object usedBy = table.get(laName);
            Object[] args = new Object[]{laName, usedBy};
            if (usedBy != null) {
               return MessageFormat.format(nameAlreadyUsed, args);
            }

            // Registering the name now makes any later LA with the same name fail, with a message
            // naming this LA's if-num.
            table.put(laName, "the Link Aggregation interface with the if-num " + String.valueOf(la.getIfNum()));
            // Tunnel and group names are matched case-insensitively, so an LA named "Site1"
            // collides with a tunnel named "site1".
            if (bovpnMap.get(laName.toLowerCase()) != null) {
               return MessageFormat.format(nameAlreadyUsed, args);
            }

            int ifNum = la.getIfNum();
            Object[] args2 = new Object[]{ifNum, 0, 4094};
            // Inclusive range: 0 and 4094 pass, while -1, the constructor default, and 4095 reach
            // the out-of-range message at the else branch.
            if (ifNum >= 0 && ifNum <= 4094) {
               ifNumKey = String.valueOf(ifNum);
               Object usedIfNum = ifNumTable.get(ifNumKey);
               Object[] args3 = new Object[]{ifNumKey, usedIfNum};
               if (usedIfNum != null) {
                  return MessageFormat.format(ifNumAlreadyUsed, args3);
               }

               ifNumTable.put(ifNumKey, "the Link Aggregation interface, " + laName);
               // At least one member device is required for each LA in range.
               String[] members = la.getMembers();
               if (members == null || members.length == 0) {
                  return MessageFormat.format(memberInterface, laName);
               }

               boolean fnd;
               BridgeIfObj bridge;
               VLANIfObj vlanObj;
               // For a bridge property, some bridge in bridgeList must list this LA's device name
               // as a member; otherwise the bridge is reported as deleted.
               if (ConfigConst.IF_PROP_BRIDGE.equals(la.ifProp)) {
                  fnd = false;
                  BridgeIfObj[] bridgeArr = bridgeList;

                  // Once a match is found the inner loop breaks, and the check at the top of the
                  // outer loop stops the scan on the next pass.
                  for(int bridgeIdx = 0; bridgeIdx < bridgeArr.length; ++bridgeIdx) {
                     bridge = bridgeArr[bridgeIdx];
                     if (fnd) {
                        break;
                     }

                     Iterator memberIt = bridge.getMemberList().iterator();

                     while(memberIt.hasNext()) {
                        BridgeIfObj.MemberEntry mObj = (BridgeIfObj.MemberEntry)memberIt.next();
                        if (mObj.getIfDevName().equals(la.ifDevName)) {
                           fnd = true;
                           break;
                        }
                     }
                  }

                  if (!fnd) {
                     return MessageFormat.format(bridgeDeleted, laName);
                  }
               } else if (ConfigConst.IF_PROP_VLAN.equals(la.ifProp)) {
                  fnd = false;
                  VLANIfObj[] vlanArr = vlanList;

                  for(int vlanIdx = 0; vlanIdx < vlanArr.length; ++vlanIdx) {
                     vlanObj = vlanArr[vlanIdx];
                     if (fnd) {
                        break;
                     }

                     Iterator memberIt = vlanObj.getMemberList().iterator();

                     while(memberIt.hasNext()) {
                        VLANIfObj.MemberEntry mObj = (VLANIfObj.MemberEntry)memberIt.next();
                        if (mObj.getIfDevName().equals(la.ifDevName)) {
                           fnd = true;
                           break;
                        }
                     }
                  }

                  if (!fnd) {
                     return MessageFormat.format(vlanDeleted, laName);
                  }
               }

               // A null LA list is passed to the helpers, so within this method address clashes
               // between LAs are found only by the table checks that follow.
               if (la.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                  if ((err = validateLAExternalConfig(la.getExternalIfObj(), la, bridgeList, vlanList, null, interfaceList)) != null) {
                     return err;
                  }
               } else if (la.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) || la.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) || la.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)) {
                  if ((err = validateLADHCPConfig(la.getDHCPServer(), (SecIPObj[])la.secIPList.toArray(new SecIPObj[0]), la, bridgeList, vlanList, null, interfaceList)) != null) {
                     return err;
                  }
               }

               // An external LA that is not "Static" is treated as having no address, so it takes
               // part in no IP or subnet clash check.
               String ip = la.getIP();
               if (la.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                  if (!la.getExternalIfObj().getType().equals("Static")) {
                     ip = "0.0.0.0";
                  }
               }

               // An empty or zero address skips all the address checks, including the IPv6 ones
               // nested below.
               if (!ip.isEmpty() && !ip.equals("0.0.0.0")) {
                  String ipSlash = la.getIPWithSlash();
                  Object usedIP = ipTable.get(ipSlash);
                  Object[] args4 = new Object[]{ipSlash, usedIP};
                  if (usedIP != null) {
                     return MessageFormat.format(laInterface, args4);
                  }

                  // Table values are LA names, which fill {1} of laInterface and subnetLA.
                  ipTable.put(ipSlash, laName);

                  try {
                     // The network number from IpHelper.getNetwork is turned into a string key, so
                     // two LAs whose address and mask produce the same network collide even when
                     // their addresses differ.
                     String subnet = String.valueOf(IpHelper.getNetwork(IpHelper.toInt(la.getIP()), IpHelper.toInt(la.getNetmask())));
                     Object obj = subnetTable.get(subnet);
                     if (obj != null) {
                        return MessageFormat.format(subnetLA, ipSlash, obj);
                     }

                     subnetTable.put(subnet, laName);
                     // Each static IPv6 address is reduced to its network. One LA may hold several
                     // addresses in the same network, because a match is an error only when a
                     // different LA registered it.
                     IPv6IfObj ipv6IfObj = la.getIpv6IfObj();
                     if (ipv6IfObj != null) {
                        Iterator addrIt = ipv6IfObj.getStaticAddr6List().iterator();

                        while(addrIt.hasNext()) {
                           StaticAddr6Obj ipv6Obj = (StaticAddr6Obj)addrIt.next();
                           String ipv6Subnet = IpHelper.getIPv6NetworkAddr(ipv6Obj.getIP6Addr());
                           Object usedIPv6Subnet = IPv6subnetTable.get(ipv6Subnet);
                           if (usedIPv6Subnet != null && !usedIPv6Subnet.equals(laName)) {
                              return MessageFormat.format(subnetLA, ipv6IfObj.getIPv6Addrs(""), usedIPv6Subnet);
                           }

                           IPv6subnetTable.put(ipv6Subnet, laName);
                        }
                     }
                  } catch (IpHelperException e) {
                     // A parse failure is logged and the loop moves on to the next LA. The IP and
                     // IPv4 subnet entries already put for this LA stay in place.
                     e.printStackTrace();
                     logger.debug(e.getMessage(), e);
                  }
               }
            } else {
               // Reached only when the if-num is outside 0..4094; the remaining LAs are not
               // checked.
               return MessageFormat.format(ifNumOutOfRange, args2);
            }
         }

         // Every error returns early, so reaching here means all LAs passed and err is null.
         return err;
      }
   }

   /**
    * A null external object yields networkHasNotConfigured. When both owner and laList are given,
    * the owner is removed by identity so its own settings are not compared with themselves.
    */
   public static String validateLAExternalConfig(ExternalIfObj extIfObj, LAIfObj owner, BridgeIfObj[] bridgeList, VLANIfObj[] vlanList, LAIfObj[] laList, InterfaceObj[] phyList) {
      if (extIfObj == null) {
         return networkHasNotConfigured;
      } else if (owner != null && laList != null) {
         ArrayList<LAIfObj> laArrList = new ArrayList();

         for(int i = 0; i < laList.length; ++i) {
            if (laList[i] != owner) {
               laArrList.add(laList[i]);
            }
         }

         String err = extIfObj.validateExternalConfig(vlanList, bridgeList, (LAIfObj[])laArrList.toArray(new LAIfObj[0]), phyList, null);
         return err;
      } else {
         return extIfObj.validateExternalConfig(vlanList, bridgeList, laList, phyList, null);
      }
   }

   /**
    * With no owner, the full LA list goes to the shared name check; otherwise the owner is removed
    * first by identity, so renaming an LA to its current name does not clash with itself. In that
    * case laList must not be null.
    */
   public static String validateLAName(IPropertyManager pm, String name, LAIfObj owner, BridgeIfObj[] bridgeList, VLANIfObj[] vlanList, LAIfObj[] laList, InterfaceObj[] phyList, InterfaceObj[] aliasGroupList, BovpnTunnelObj[] tunnelList, GroupMuvpnInfoObj[] groupList) {
      if (owner == null) {
         return ConfigUtils.validateInterfaceName(pm, name, bridgeList, vlanList, laList, phyList, aliasGroupList, tunnelList, groupList);
      } else {
         ArrayList<LAIfObj> laArrList = new ArrayList();
         LAIfObj[] laArr = laList;
         int count = laList.length;

         int idx;
         for(idx = 0; idx < count; ++idx) {
            LAIfObj la = laArr[idx];
            if (la != owner) {
               laArrList.add(la);
            }
         }

         return ConfigUtils.validateInterfaceName(pm, name, bridgeList, vlanList, (LAIfObj[])laArrList.toArray(new LAIfObj[0]), phyList, aliasGroupList, tunnelList, groupList);
      }
   }

   /**
    * Same pattern as validateLAExternalConfig. A null DHCP object yields DHCPObjectEmpty, and the
    * owner is left out of the LA list before the DHCP check.
    */
   public static String validateLADHCPConfig(DHCPserverObj dhcpObj, SecIPObj[] secIPList, LAIfObj owner, BridgeIfObj[] bridgeList, VLANIfObj[] vlanList, LAIfObj[] laList, InterfaceObj[] phyList) {
      String err = null;
      if (dhcpObj == null) {
         return DHCPObjectEmpty;
      } else if (owner != null && laList != null) {
         ArrayList<LAIfObj> laArrList = new ArrayList();

         for(int i = 0; i < laList.length; ++i) {
            if (laList[i] != owner) {
               laArrList.add(laList[i]);
            }
         }

         err = dhcpObj.validateDHCPConfig(bridgeList, vlanList, (LAIfObj[])laArrList.toArray(new LAIfObj[0]), phyList, secIPList);
         return err;
      } else {
         err = dhcpObj.validateDHCPConfig(bridgeList, vlanList, laList, phyList, secIPList);
         return err;
      }
   }

   /**
    * Checks are run in order, and the first error is returned: name, if-num, then address
    * configuration, then each secondary IP against the other interfaces.
    */
   public String validateLA(IPropertyManager pm, VLANIfObj[] vlanList, BridgeIfObj[] bridgeList, LAIfObj[] laList, InterfaceObj[] phyList, InterfaceObj[] aliasGroupList, BovpnTunnelObj[] tunnelList, GroupMuvpnInfoObj[] groupList) {
      String err = null;
      if ((err = validateLAName(pm, this.name, this, bridgeList, vlanList, laList, phyList, aliasGroupList, tunnelList, groupList)) != null) {
         return err;
      } else if ((err = validateIfNum(this.ifNum, this, laList)) != null) {
         return err;
      } else {
         // Here every non-external property goes through the DHCP check, including bridge and
         // VLAN, unlike validLAList, which checks only the three DHCP-style properties. The
         // external check receives laList unfiltered.
         if (this.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
            if ((err = this.externalObj.validateExternalConfig(vlanList, bridgeList, laList, phyList, null)) != null) {
               return err;
            }
         } else if ((err = validateLADHCPConfig(this.dhcpServerObj, (SecIPObj[])this.secIPList.toArray(new SecIPObj[0]), this, bridgeList, vlanList, laList, phyList)) != null) {
            return err;
         }

         Iterator iterator = this.secIPList.iterator();

         while(iterator.hasNext()) {
            SecIPObj secIP = (SecIPObj)iterator.next();
            // A temporary DHCP object carrying just the secondary IP and mask lets the existing
            // interface clash check be reused for each secondary address.
            DHCPserverObj dhcpObj = new DHCPserverObj();
            dhcpObj.setIP(secIP.getIP());
            dhcpObj.setNetmask(secIP.getNetMask());
            err = dhcpObj.validateWithOtherInterfaces(phyList, bridgeList, vlanList, laList, null);
            if (err != null) {
               return err;
            }
         }

         return err;
      }
   }

   /**
    * The range is checked first. Inside it, the first other LA with an equal if-num, matched by
    * identity so the owner is skipped, gives ifNumUsedBy. A null list means no clash.
    */
   public static String validateIfNum(int ifNum, LAIfObj owner, LAIfObj[] laList) {
      if (ifNum >= 0 && ifNum <= 4094) {
         if (laList != null) {
            LAIfObj[] laArr = laList;
            int count = laList.length;

            for(int idx = 0; idx < count; ++idx) {
               LAIfObj la = laArr[idx];
               if (la != owner && ifNum == la.getIfNum()) {
                  Object[] args1 = new Object[]{ifNum, la.getName()};
                  return MessageFormat.format(ifNumUsedBy, args1);
               }
            }
         }

         return null;
      } else {
         Object[] args = new Object[]{ifNum, 0, 4094};
         return MessageFormat.format(ifNumOutOfRange, args);
      }
   }

   /**
    * Null arguments give false. Otherwise the loop stops at the first LA that lists the device
    * name, returning true, or returns false when the iterator runs out.
    */
   public static boolean isMemberOfLAByIfDevName(String if_dev_name, ArrayList<LAIfObj> laList) {
      if (if_dev_name != null && laList != null) {
         Iterator iterator = laList.iterator();

         LAIfObj la;
         do {
            if (!iterator.hasNext()) {
               return false;
            }

            la = (LAIfObj)iterator.next();
         } while(!la.hasInterfaceByIfDevName(if_dev_name));

         return true;
      } else {
         return false;
      }
   }

   /**
    * Logs the main fields at debug level. getIP is called, so ifProp must not be null.
    */
   public void debugPrint(Logger log) {
      log.debug("LAIfObj -");
      log.debug("    Name: " + this.getName());
      log.debug("    Description: " + this.getDescription());
      log.debug("    IF Num: " + this.getIfNum());
      log.debug("    IF Dev Name: " + this.getIfDevName());
      log.debug("    Type: " + this.getIfProp());
      log.debug("    IP: " + this.getIP());
      log.debug("    Member: " + this.getMemberString());
   }

   /**
    * Delegates to clearMemberList, so it swaps in a new list rather than emptying the old one.
    */
   public void clearMembers() {
      this.clearMemberList();
   }

   /**
    * Copies into an existing object. Member names go into a fresh list through addMember, so
    * duplicates in the source collapse into one. The DHCP, external, secondary IP and IPv6 objects
    * are shared by reference, so editing them through either object affects both.
    */
   public void copyContentTo(LAIfObj copyTo) {
      copyTo.setName(this.getName());
      copyTo.setDescription(this.getDescription());
      copyTo.setIfNum(this.getIfNum());
      copyTo.setIfDevName(this.getIfDevName());
      copyTo.setMode(this.getMode());
      copyTo.setIfProp(this.getIfProp());
      copyTo.setEnabled(this.getEnabled());
      copyTo.setMtu(this.getMtu());
      copyTo.setAutoNego(this.getAutoNego());
      copyTo.setLinkSpeed(this.getLinkSpeed());
      copyTo.setFullDuplex(this.getFullDuplex());
      copyTo.setEnableOverrideMac(this.enableOverrideMac());
      copyTo.setOverrideMac(this.getOverrideMac());
      // The target's list is replaced before adding, so its previous members do not remain.
      copyTo.memberList = new ArrayList();
      Iterator iterator = this.memberList.iterator();

      while(iterator.hasNext()) {
         String ifDevName = (String)iterator.next();
         copyTo.addMember(ifDevName);
      }

      copyTo.setDosPrevention(this.getDosPrevention());
      copyTo.setIntraInspection(this.getIntraInspection());
      // The setter replaces null with a new default, so a null here on the source side would reach
      // the target as a fresh object.
      copyTo.setDHCPServer(this.getDHCPServer());
      copyTo.secIPList = new ArrayList();
      iterator = this.secIPList.iterator();

      while(iterator.hasNext()) {
         SecIPObj secIP = (SecIPObj)iterator.next();
         copyTo.addSecIP(secIP);
      }

      copyTo.setExternalIfObj(this.getExternalIfObj());
      copyTo.setIpv6IfObj(this.ipv6IfObj);
      copyTo.setIpNodeType(this.ipNodeType);
      copyTo.old_name = this.old_name;
   }

   /**
    * Built from a new instance rather than super.clone. The DHCP object, each secondary IP and the
    * external object are cloned, so edits to them do not reach the source, unlike copyContentTo.
    */
   public Object clone() {
      LAIfObj copy = new LAIfObj();
      copy.setName(this.getName());
      copy.setDescription(this.getDescription());
      copy.setIfNum(this.getIfNum());
      copy.setIfDevName(this.getIfDevName());
      copy.setMode(this.getMode());
      copy.setIfProp(this.getIfProp());
      copy.setEnabled(this.getEnabled());
      copy.setMtu(this.getMtu());
      copy.setAutoNego(this.getAutoNego());
      copy.setLinkSpeed(this.getLinkSpeed());
      copy.setFullDuplex(this.getFullDuplex());
      copy.setEnableOverrideMac(this.enableOverrideMac());
      copy.setOverrideMac(this.getOverrideMac());
      copy.memberList = new ArrayList();
      Iterator iterator = this.memberList.iterator();

      while(iterator.hasNext()) {
         String ifDevName = (String)iterator.next();
         copy.addMember(ifDevName);
      }

      copy.setDosPrevention(this.getDosPrevention());
      copy.setIntraInspection(this.getIntraInspection());
      copy.setDHCPServer((DHCPserverObj)this.dhcpServerObj.clone());
      copy.secIPList = new ArrayList();
      iterator = this.secIPList.iterator();

      while(iterator.hasNext()) {
         SecIPObj secIP = (SecIPObj)iterator.next();
         copy.addSecIP((SecIPObj)secIP.clone());
      }

      copy.setExternalIfObj((ExternalIfObj)this.externalObj.clone());
      copy.old_name = this.old_name;
      // The IPv6 object is the one part shared with the source, so editing it through either copy
      // changes both.
      copy.setIpv6IfObj(this.ipv6IfObj);
      copy.setIpNodeType(this.ipNodeType);
      return copy;
   }

   /**
    * English defaults that are used when the bundle is missing, a key is absent, or loading fails
    * partway.
    */
   private static void resourceDefaults() {
      DHCPObjectEmpty = "The DHCP object is empty.";
      nameAlreadyUsed = "The name \"{0}\" is used by {1}.";
      ifNumAlreadyUsed = "The if-num \"{0}\" is used by {1}.";
      ifNumUsedBy = "The if-num, {0}, is used by the Link Aggregation interface, {1}.";
      // Formatted with the if-num and the bounds 0 and 4094, for example "The if-num \"5000\" is
      // not in the range of (0, 4094)."
      ifNumOutOfRange = "The if-num \"{0}\" is not in the range of ({1}, {2}).";
      memberInterface = "<html>The Link Aggregation interface, {0} has no member interface. <br>You must either remove this link aggregation interface, or configure at least one interface as a member.</html>";
      networkHasNotConfigured = "The network has not been configured.";
      laInterface = "The IP address \"{0}\" is used by the Link Aggregation interface, {1}.";
      subnetLA = "The IP address \"{0}\" is on the same subnet as the Link Aggregation interface, {1}.";
      bridgeDeleted = "The Bridge, which is used by the Link Aggregation interface {0}, has been deleted.";
      vlanDeleted = "The VLAN, which is used by the Link Aggregation interface {0}, has been deleted.";
   }

   /**
    * Each key overrides its default only when a string comes back. A Throwable stops the remaining
    * keys, while the ones already read keep their localized text.
    */
   private static void initLocalization() {
      try {
         String res_str = LocalizeUtils.getResStr(res, "msg.DHCPObjectEmpty");
         if (res_str != null) {
            DHCPObjectEmpty = res_str;
         }

         res_str = LocalizeUtils.getResStr(res, "msg.nameAlreadyUsed");
         if (res_str != null) {
            nameAlreadyUsed = res_str;
         }

         res_str = LocalizeUtils.getResStr(res, "msg.ifNumOutOfRange");
         if (res_str != null) {
            ifNumOutOfRange = res_str;
         }

         res_str = LocalizeUtils.getResStr(res, "msg.ifNumAlreadyUsed");
         if (res_str != null) {
            ifNumAlreadyUsed = res_str;
         }

         res_str = LocalizeUtils.getResStr(res, "LAIfObj.msg.ifNumUsedBy");
         if (res_str != null) {
            ifNumUsedBy = res_str;
         }

         res_str = LocalizeUtils.getResStr(res, "LAIfObj.msg.memberInterface.1");
         if (res_str != null) {
            memberInterface = res_str;
         }

         res_str = LocalizeUtils.getResStr(res, "msg.networkHasNotConfigured");
         if (res_str != null) {
            networkHasNotConfigured = res_str;
         }

         res_str = LocalizeUtils.getResStr(res, "LAIfObj.msg.laInterface");
         if (res_str != null) {
            laInterface = res_str;
         }

         // subnetLA takes its text from the key LAIfObj.msg.subnetVLAN.
         res_str = LocalizeUtils.getResStr(res, "LAIfObj.msg.subnetVLAN");
         if (res_str != null) {
            subnetLA = res_str;
         }

         res_str = LocalizeUtils.getResStr(res, "LAIfObj.msg.bridgeDeleted");
         if (res_str != null) {
            bridgeDeleted = res_str;
         }

         res_str = LocalizeUtils.getResStr(res, "LAIfObj.msg.vlanDeleted");
         if (res_str != null) {
            vlanDeleted = res_str;
         }
      } catch (Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }

   }

   static {
      // The logger is set first because the catch below and initLocalization both log through it.
      logger = Logger.getLogger(LAIfObj.class);
      res = null;

      try {
         // Defaults are filled before the bundle is loaded, so every template is non-null even if
         // getBundle throws and initLocalization never runs.
         resourceDefaults();
         res = WgResourceBundleLoader.getBundle("com.oblato.vpm.data.intf.Resource");
         initLocalization();
      } catch (Throwable e) {
         logger.error(e.getMessage(), e);
      }

   }
}
