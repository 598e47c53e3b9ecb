package com.oblato.vpm.config;

import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.NATLBBaseMapObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class ConfigUtils {
  static Logger logger = Logger.getLogger(ConfigUtils.class);
  private static String invalidLDAPandActDir, LDAPAuthServerInvalid, ActDirAuthServerInvalid;
  
  /*
   * Validate configuration to verify that Authentication server has all the required parameters.
   */
  public static String validateAuthenticationServers(IPropertyManager pm)
  {
    int ldapSettingsIsInvalid = 0;
    AuthDomainObj ldapObj = (AuthDomainObj)pm.getProp("auth-domain", "LDAP");
    if( ldapObj != null && ldapObj.getEnabled() )
    {
      AuthDomainObj.LdapSetting ldapSetting = ldapObj.getLdapSetting();
      String tmpAtrr = ldapSetting.getLoginAttribute();
      if( tmpAtrr == null || tmpAtrr.trim().isEmpty() )
      {
        // An empty login attribute is replaced by the default, and this is written back into the
        // config object. A non-default attribute requires both a search-user DN and a password.
        ldapSetting.setLoginAttribute("uid");
      }
      else
      {
        if( ! tmpAtrr.equals("uid") )
        {
          tmpAtrr = ldapSetting.getDNForSearchUser();
          if( tmpAtrr == null || tmpAtrr.length()==0 )
          {
            ldapSettingsIsInvalid = 1;
          }
          else
          {
            tmpAtrr = ldapSetting.getPasswordForSearchUser();
            if( tmpAtrr == null || tmpAtrr.length()==0 )
            {
              ldapSettingsIsInvalid = 1;
            }
          }
        }
      }
    }

    int actDirSettingsIsInvalid = 0;
    AuthDomainObj[] domainObjs = (AuthDomainObj[])pm.getPropList("auth-domain");
    if( domainObjs != null )
    {
      for( int i=0; i< domainObjs.length; i++)
      {
        AuthDomainObj actDirObj = domainObjs[i];
        if( actDirObj.getType().equals("Active Directory"))
        {
          if( actDirObj != null && actDirObj.getEnabled() )
          {
            AuthDomainObj.LdapSetting ldapSetting = actDirObj.getLdapSetting();
            String tmpAtrr = ldapSetting.getLoginAttribute();
            if( tmpAtrr == null || tmpAtrr.trim().isEmpty() )
            {
              // Same rule as for LDAP, with "sAMAccountName" as the default attribute.
              ldapSetting.setLoginAttribute("sAMAccountName");
            }
            else
            {
              if( ! tmpAtrr.equals("sAMAccountName") )
              {
                tmpAtrr = ldapSetting.getDNForSearchUser();
                if( tmpAtrr == null || tmpAtrr.length()==0 )
                {
                  actDirSettingsIsInvalid = 1;
                }
                else
                {
                  tmpAtrr = ldapSetting.getPasswordForSearchUser();
                  if( tmpAtrr == null || tmpAtrr.length()==0 )
                  {
                    actDirSettingsIsInvalid = 1;
                  }
                }
              }
            }
            if( actDirSettingsIsInvalid != 0 ) 
              break;  // at the first invalid setting, no need to check the rest of activedir servers  
          }
        }
      }
    }
    
    // Returns null only when every enabled server passes. Otherwise it returns the message for
    // whichever kinds failed.
    if( ldapSettingsIsInvalid != 0 && actDirSettingsIsInvalid != 0)
      return invalidLDAPandActDir;
    else if( ldapSettingsIsInvalid != 0 )
      return LDAPAuthServerInvalid;
    else if( actDirSettingsIsInvalid != 0 )
      return ActDirAuthServerInvalid;
    
    return null;
  }  
  
  public static void orderingSnatMembers(IPropertyManager pm) 
  {
    logger.info("Reordering members of SNAT objects");
    try {
      NATLoadBalObj[] objs = (NATLoadBalObj[])pm.getPropList("nat");
      for (NATLoadBalObj natObj : objs) {
        if (!natObj.getType().equals("Port Forwarding NAT")) {
          continue;
        }
        
        NATLBBaseMapObj[] memb_arr = natObj.getItems();
        
        ArrayList<NATLBBaseMapObj> temp_list = new ArrayList<NATLBBaseMapObj>(Arrays.asList(memb_arr));
        ArrayList<NATLBBaseMapObj> sorted_list = new ArrayList<NATLBBaseMapObj>();
        ArrayList<NATLBBaseMapObj> invalid_list;
        
        // move non-firebox members up first
        invalid_list = new ArrayList<NATLBBaseMapObj>();
        while (temp_list.size() > 0) {
          // Removing from the head each time keeps the original order within the group being
          // built.
          NATLBBaseMapObj snat = temp_list.remove(0);
          if (!(snat instanceof NATPortForwMapObj)) {
            invalid_list.add(snat);
            continue;
          }
          
          if (((NATPortForwMapObj)snat).getExtAddressObjName().equals("Firebox")) {
            invalid_list.add(snat);
            continue;
          }
          
          sorted_list.add(snat);
        }
        
        temp_list = invalid_list;
        
        // then firebox with a specific interface 
        invalid_list = new ArrayList<NATLBBaseMapObj>();
        while (temp_list.size() > 0) {
          NATLBBaseMapObj snat = temp_list.remove(0);
          if (!(snat instanceof NATPortForwMapObj)) {
            invalid_list.add(snat);
            continue;
          }
          
          if (!((NATPortForwMapObj)snat).getExtAddressObjName().equals("Firebox")) {
            invalid_list.add(snat);
            continue;
          }
          
          if (((NATPortForwMapObj)snat).getExtIntf().equals("Any-External")) {
            invalid_list.add(snat);
            continue;
          }
          
          sorted_list.add(snat);
        }
        
        temp_list = invalid_list;

        // then firebox on Any-External
        invalid_list = new ArrayList<NATLBBaseMapObj>();
        while (temp_list.size() > 0) {
          NATLBBaseMapObj snat = temp_list.remove(0);
          if (!(snat instanceof NATPortForwMapObj)) {
            invalid_list.add(snat);
            continue;
          }
          
          if (!((NATPortForwMapObj)snat).getExtAddressObjName().equals("Firebox")) {
            invalid_list.add(snat);
            continue;
          }
          
          if (!((NATPortForwMapObj)snat).getExtIntf().equals("Any-External")) {
            invalid_list.add(snat);
            continue;
          }
          
          sorted_list.add(snat);
        }
        
        temp_list = invalid_list;

        
        // anything left after these three category was invalid, but we need to dump them back
        while (temp_list.size() > 0) {
          NATLBBaseMapObj snat = temp_list.remove(0);
          logger.warn("May be invalid snat member: " + snat);
          sorted_list.add(snat);
        }
        
        // update the item list in place
        ArrayList<NATLBBaseMapObj> obj_list = natObj.getItemListObj();
        // The object's own item list is refilled in place rather than replaced, so its member
        // count stays the same.
        obj_list.clear();
        obj_list.addAll(sorted_list);
      }
    
    }
    catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
    logger.info("Reordering members of SNAT objects - done");
  }
  
  public static boolean okToChangeModelTo(String oldModel, String newModel) {
    try {
      boolean oldIsXTM = ModelInfo.isTacomaFirebox(oldModel);
      boolean newIsXTM = ModelInfo.isTacomaFirebox(newModel);
      // The rule applies only when both models are XTM; any other pairing is allowed.
      if (!oldIsXTM || !newIsXTM) // if either is not tacoma Firebox, allow it
        return true;

      // only allow change XTM to XTM, no downgrade if they are XTMs
      if (oldModel == null) oldModel = "";
      oldModel = oldModel.trim();
      if (oldModel.equals("")) {
        return true; 
      }
      
      int oldModelNumber = 0; // number only
      int newModelNumber = 0; // number only

      try {
        StringTokenizer strTokens = new StringTokenizer(oldModel);
        // StringTokenizer treats each character of "XTM" (or "Xe") as a delimiter, so "XTM515"
        // yields the token "515" and the number 515. If parsing fails, the number stays 0, so any
        // new model number passes the >= check below.
        if (oldModel.startsWith("XTM"))
          oldModelNumber = Integer.parseInt(strTokens.nextToken("XTM"));
        else
          oldModelNumber = Integer.parseInt(strTokens.nextToken("Xe"));
      } catch (Throwable t) {
        t.printStackTrace();
        logger.error(t.getMessage(), t);
      }
      if (newModel == null) newModel = "";
      newModel = newModel.trim();
      if (newModel.equals("")) {
        return false; // if newModel is empty
      }
      
      if ( ! ModelInfo.isValidModel(newModel)) {
        logger.error(newModel + " is not a valid model.");
        return false;
      }
      
      try {
        StringTokenizer strTokens = new StringTokenizer(newModel);
        if (newModel.startsWith("XTM"))
          newModelNumber = Integer.parseInt(strTokens.nextToken("XTM"));
        else
          newModelNumber = Integer.parseInt(strTokens.nextToken("Xe"));
      } catch (Throwable t) {
        t.printStackTrace();
        logger.error(t.getMessage(), t);
      }
      
      // Equal numbers are allowed, so an XTM can move to the same or a higher model number but
      // never to a lower one.
      if (newModelNumber >= oldModelNumber) 
        return true;
        
      return false;
    } catch (Throwable t) {
      t.printStackTrace();
      logger.debug(t.getMessage(), t);
    }
    
    // Any unexpected error refuses the change.
    return false;
  }
  
  public static boolean isAddr1SubsetOfAddr2IPv4(WFSAddr addr1, WFSAddr addr2)
  {
    if( !(addr1 instanceof WFSAddrHostIpStr &&  ((WFSAddrHostIpStr)addr1).isIPv4() ) && 
        !(addr1 instanceof WFSAddrRangeIpStr && ((WFSAddrRangeIpStr)addr1).isIPv4() ) && 
        !(addr1 instanceof WFSAddrNetIpStr &&   ((WFSAddrNetIpStr)addr1).isIPv4() ) && 
        !(addr2 instanceof WFSAddrHostIpStr &&  ((WFSAddrHostIpStr)addr2).isIPv4() ) && 
        !(addr2 instanceof WFSAddrRangeIpStr && ((WFSAddrRangeIpStr)addr2).isIPv4() ) && 
        !(addr2 instanceof WFSAddrNetIpStr &&   ((WFSAddrNetIpStr)addr2).isIPv4() ) ) 
    {
      return false;
    }
    
    // Two hosts are compared as text, so they match only when their string forms are identical.
    if( addr1 instanceof WFSAddrHostIpStr && addr2 instanceof WFSAddrHostIpStr )
    {
      return addr1.toString().equals( addr2.toString() );
    }

    boolean addr1IsSubset = false;
    
    if( addr2 instanceof WFSAddrRangeIpStr )
    {
      // Range text has the form "begin-end", and both ends count as inside. If the range cannot be
      // parsed, both bounds stay 0.
      String[] temp = addr2.toString().split("-", 2);
      int begIp2 = 0, endIp2 = 0;
      try
      {
        begIp2 = IpHelper.toInt(temp[0]);
        endIp2 = IpHelper.toInt(temp[1]);
      }
      catch( IpHelperException e ){ }
      
      String tstr = addr1.toString();
      if( addr1 instanceof WFSAddrHostIpStr )
      {
        try
        {
          int tint = IpHelper.toInt(tstr);
          if( IpHelper.compare(begIp2, tint) <= 0 && IpHelper.compare(endIp2, tint) >= 0 )
          {
            addr1IsSubset = true;
          }
        }
        catch( IpHelperException e ){ }
      }
      else if( addr1 instanceof WFSAddrRangeIpStr )
      {
        try
        {
          String[] addr1Token = tstr.split("-", 2);
          int begIp1 = IpHelper.toInt(addr1Token[0]);
          int endIp1 = IpHelper.toInt(addr1Token[1]);
          if( IpHelper.compare(begIp2, begIp1) <= 0 && IpHelper.compare(endIp2, endIp1) >= 0 )
          {
            addr1IsSubset = true;
          }
        }
        catch( IpHelperException e ){ }
      }
      else if( addr1 instanceof WFSAddrNetIpStr )
      {
        try
        {
          int begIp1 = IpHelper.getNetwork(tstr);
          int endIp1 = IpHelper.getBroadcast(tstr);
          if( IpHelper.compare(begIp2, begIp1) <= 0 && IpHelper.compare(endIp2, endIp1) >= 0 )
          {
            addr1IsSubset = true;
          }
        }
        catch( IpHelperException e ){ }
      }
    }
    else if( addr2 instanceof WFSAddrNetIpStr )
    {
      String tstr1 = addr1.toString();
      String tstr2 = addr2.toString();
      
      if( addr1 instanceof WFSAddrHostIpStr )
      {
        try
        {
          if( IpHelper.netOverlaps( tstr1, tstr2) )
          {
            addr1IsSubset = true;
          }
        }
        catch( IpHelperException e ){ }
      }
      else if( addr1 instanceof WFSAddrRangeIpStr )
      {
        try
        {
          String[] addr1Token = tstr1.split("-", 2);
          int begIp1 = IpHelper.toInt(addr1Token[0]);
          int endIp1 = IpHelper.toInt(addr1Token[1]);

          int begIp2 = IpHelper.getNetwork(tstr2);
          int endIp2 = IpHelper.getBroadcast(tstr2);

          if( IpHelper.compare(begIp2, begIp1) <= 0 && IpHelper.compare(endIp2, endIp1) >= 0 )
          {
            addr1IsSubset = true;
          }
        }
        catch( IpHelperException e ){ }
      }
      else if( addr1 instanceof WFSAddrNetIpStr )
      {
        try
        {
          if( IpHelper.netOverlaps( tstr1, tstr2) )
          {
            int nw2 = IpHelper.getNetwork(tstr2);
            int nm2 = IpHelper.getNetmask(tstr2);

            int nw1 = IpHelper.getNetwork(tstr1);
            int nm1 = IpHelper.getNetmask(tstr1);
            
            if( nw1 == nw2 )
            {
              if( IpHelper.compare(nm1, nm2) >= 0 )
                addr1IsSubset = true;
            }
            else if( IpHelper.compare(nw1, nw2) >= 0 )
              addr1IsSubset = true;
          }
        }
        catch( IpHelperException e ){ }
      }
    }
    // Pairs not handled above, such as addr2 being a host while addr1 is not, give false.
    return addr1IsSubset;
  }
  
  public static void sslVpnDisabledCleanup(IPropertyManager pm, SslVpnObj sslVpnObj) {
    try {
      // Cleanup runs only when SSL VPN is disabled. If one step throws, the steps after it are
      // skipped and the error is logged.
      if (sslVpnObj.isEnabled()) 
        return;
      
      UsrsGrpsUtils.removeVpnGrpFromDB(pm, "SSLVPN-Users");
      pm.notifyUIEvent("ConfigUtils", "policy.sslvpn.delete", null);
      InterfaceObj intfObj = (InterfaceObj)pm.getProp("interface", "SSL-VPN");
      if (intfObj != null)
        pm.delProp(intfObj);
        
      AliasTripletObj aliasObj = (AliasTripletObj)pm.getProp("alias", "SSL-VPN");
      if (aliasObj != null)
        pm.delProp(aliasObj);
    }
    catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  private static String loadBalancingPolicyViolates, policyConditionViolates, samePortUsedBySSLVPN, loadBalancingpolicyUseSamePort;
  
  public static boolean isReservedPort(String proto, int port)
  {
    //    1. IPsec and IKE UDP:500 and UDP:4500, UDP:1701
    //    2. PPTP TCP:1723
    //    3. SNMP Agent, UDP:161
    //    4. NTP Server, UDP, TCP:123
    //    5. DHCP Server UDP:67-68 
    //    6. TCP:4100-4200
  
    String[] reservedProtoPorts = { 
      "UDP:500",
      "UDP:4500",
      "UDP:1701",
      "TCP:1723",
      "UDP:161",
      "TCP:123",
      "UDP:123",
      "UDP:67-68",
      "TCP:4100-4200"
    };
    
    String protoPort = proto + ":" + port;
    for (int i=0; i<reservedProtoPorts.length; i++) {
      String temp = reservedProtoPorts[i];
      // Entries without "-" need an exact match, ignoring case, such as "udp:500". Range entries
      // need the protocol to match and the port to fall within the inclusive range, so TCP 4150 is
      // reserved.
      if (temp.indexOf("-") == -1) {
        if (temp.equalsIgnoreCase(protoPort))
          return true;
      }
      else { // with range
        String[] tokens = temp.split(":", 2);
        if (!tokens[0].equalsIgnoreCase(proto))
          continue;
        
        tokens = tokens[1].split("-", 2);
        
        if (port >= Integer.valueOf(tokens[0]) && port <= Integer.valueOf(tokens[1]))
          return true;
      }
    }
    return false;
  }

  //7. Web UI TCP:80
  public static boolean isWebUIReservedPort(String proto, int port)
  {
    // Adds TCP 80 on top of the common reserved list.
    if ("tcp".equalsIgnoreCase(proto) && port == 80)
      return true;
    return isReservedPort(proto, port);
  }
  
  public static boolean isSslVpnReservedPort(IPropertyManager pm, String proto, int port) 
  { 
    boolean reserved = isReservedPort(proto, port); 
    if (reserved) {
      return reserved;
    }

    ServiceObj wu = (ServiceObj)pm.getProp("service", "WG-Fireware-XTM-WebUI");
    if (wu != null) {
      ServiceSettingObj[] wuss = wu.getSettingObjs();
      // Only the first setting of the Web UI service is checked, and only when it is a "Single
      // Service".
      if (wuss.length > 0) {
        ServiceSettingObj wusso = wuss[0];
        if (wusso.getType().equals("Single Service")) {
          String protoPort = proto + ":" + port;
          String wuProtoPort = wusso.getProtocol() + ":" + wusso.getServerPort();
          if (protoPort.equalsIgnoreCase(wuProtoPort))
            return true;
        }
      }
    }
    
    return false;
  }
  
  public static String validateSslVpnIpAddrs(IPropertyManager pm, String proto, int port, String oIp, String nIp) {
    String msg = null;
    
    if (oIp == null) oIp = "";
    if (nIp == null) nIp = "";
    // 1st: find all the enabled 1-to-1 and server load balancing policies
    ArrayList<PolicyObjUI> oneToOnePols = new ArrayList<PolicyObjUI>();
    ArrayList<PolicyObjUI> loadBalancePols = new ArrayList<PolicyObjUI>();
    ArrayList<PolicyObjUI>  fwPols = PolicyObjUI.getAllFirewallPolicies(pm);
    for (PolicyObjUI polObjUi : fwPols) {
      if (!polObjUi.getPolicyObj().isEnabled()) {
        continue;
      }
      
      ArrayList<WFSAddr> toAddrs = polObjUi.getTmpToAddrs();
      for (WFSAddr toAddr : toAddrs) {
        if (toAddr instanceof WFSAddrStaticNatObj) {
          oneToOnePols.add(polObjUi);
          break;
        }
        
        if (toAddr instanceof WFSAddrServerLoadSharingObj) {
          loadBalancePols.add(polObjUi);
          break;
        }
      }
    }
    // 2nd: verify if there are 1-to-1 and server load balancing policies 
    // using the same service (port) as one of the ip addresses to be assigned to SSL VPN
    ArrayList<InterfaceObj> intfList = getAllExternalInterfaceObjs(pm);
    ArrayList<String> violationList = new ArrayList<String>();
    
    String oDestIp, oDstIntf;
    for (PolicyObjUI polObjUi : oneToOnePols) {
      // first verify if the policy has this port involved
      if (!policyContainPort(pm, polObjUi, proto, port)) {
        continue;
      }
      
      ArrayList<WFSAddr> toAddrs = polObjUi.getTmpToAddrs();
      for (WFSAddr toAddr : toAddrs) {
        if (!(toAddr instanceof WFSAddrStaticNatObj)) {
          continue;
        }
        
        oDestIp = ""; // verify if the original destination ip is equal
        String dst = ((WFSAddrStaticNatObj)toAddr).getDst();
        oDstIntf = ((WFSAddrStaticNatObj)toAddr).getDstIntf();
        
        if (IpHelper.isValidHost(dst)) {
          oDestIp = dst;
        }
        else if (!"Any-External".equals(oDstIntf) && !"Firebox".equals(oDstIntf)) {
          // if not Any-External or Firebox and not valid ip, it may be an interface name
          // need to look up interface and get IP
          InterfaceObj intfObj = ConfigUtils.locateIntfObj(intfList, oDstIntf);
          if (intfObj != null) {
            IPhysicalWirelessInterface physWirelessObj = intfObj.getPhysicalWirelessInterfaceObj();
            if (physWirelessObj != null) {
              String temp = physWirelessObj.getIP();
              if (temp != null) {
                oDestIp = temp;
              }
            }
            else {
              if (intfObj.getVLANIfObj() != null) {
                String temp = intfObj.getVLANIfObj().getIP();
                if (temp != null) {
                  oDestIp = temp;
                }
              }
              else if (intfObj.getLAIfObj() != null) {
                String temp = intfObj.getLAIfObj().getIP();
                if (temp != null) {
                  oDestIp = temp;
                }
              }
            }
          }
        }
        
        // Blank IPs were turned into "" above and empty destinations are skipped here, so an empty
        // SSL VPN address never matches a policy.
        if (oDestIp != null && !oDestIp.equals("")) {
          if (oDestIp.equals(oIp) || oDestIp.equals(nIp)) {
            // Several destinations of the same policy can match, so the name is added only once.
            if (!violationList.contains(polObjUi.getPolicyObj().getName()))
              violationList.add(polObjUi.getPolicyObj().getName());
          }
        }
      }
    }
    
    for (PolicyObjUI polObjUi : loadBalancePols) {
      if (!policyContainPort(pm, polObjUi, proto, port)) {
        continue;
      }
     
      ArrayList<WFSAddr> toAddrs = polObjUi.getTmpToAddrs();
      for (WFSAddr toAddr : toAddrs) {
        if (!(toAddr instanceof WFSAddrServerLoadSharingObj)) {
          continue;
        }
        
        String extAddr = ((WFSAddrServerLoadSharingObj)toAddr).getExtAddr();
        oDstIntf = ((WFSAddrServerLoadSharingObj)toAddr).getExtIntf();
        oDestIp = ""; // verify if the original destination ip is equal
        
        if (IpHelper.isValidHost(extAddr)) {
          oDestIp = extAddr;
        }
        else if (!"Any-External".equals(oDstIntf) && !"Firebox".equals(oDstIntf)) {
          // if not Any-External or Firebox and not valid ip, it may be an interface name
          // need to look up interface and get IP
          InterfaceObj intfObj = ConfigUtils.locateIntfObj(intfList, oDstIntf);
          if (intfObj != null) {
            IPhysicalWirelessInterface physWirelessObj = intfObj.getPhysicalWirelessInterfaceObj();
            if (physWirelessObj != null) {
              String temp = physWirelessObj.getIP();
              if (temp != null) {
                oDestIp = temp;
              }
            }
            else {
              if (intfObj.getVLANIfObj() != null) {
                String temp = intfObj.getVLANIfObj().getIP();
                if (temp != null) {
                  oDestIp = temp;
                }
              }
              else if (intfObj.getLAIfObj() != null) {
                String temp = intfObj.getLAIfObj().getIP();
                if (temp != null) {
                  oDestIp = temp;
                }
              }
            }
          }
        }
        
        if (oDestIp != null && !oDestIp.equals("")) {
          if (oDestIp.equals(oIp) || oDestIp.equals(nIp)) {
            if (!violationList.contains(polObjUi.getPolicyObj().getName()))
              violationList.add(polObjUi.getPolicyObj().getName());
          }
        }
      }
    }
    
    // 3rd: return the warning message
    if (violationList.size() > 0) {
      if (violationList.size() == 1) {
        msg = MessageFormat.format(policyConditionViolates, violationList.get(0));
      }
      else {
        StringBuffer sb = new StringBuffer();
        sb.append(loadBalancingPolicyViolates);
        int displaymax = 10;
        String temp;
        // Shows at most 10 names. Only the last name overall ends with "."; with 12 violations,
        // names 1 to 10 each end with "," and "...\n" follows them.
        for (int i=0; i<displaymax && i<violationList.size(); i++) {
          temp = violationList.get(i);
          if (i == violationList.size() - 1) {
            sb.append("\n  " + temp + ".");
          }
          else {
            sb.append("\n  " + temp + ",");
          }
        }
        if (violationList.size() > displaymax)
          sb.append("...\n");
        
        msg = sb.toString();
      }
    }
    
    return msg;
  }
  
  public static String validateSslVpnListeningPort(IPropertyManager pm, String proto, int port) {
    String msg = null;
    
    // 1st: find any enabled 1-to-1 and server load balancing policies
    ArrayList<PolicyObjUI> oneToOnePols = new ArrayList<PolicyObjUI>();
    ArrayList<PolicyObjUI> loadBalancePols = new ArrayList<PolicyObjUI>();
    ArrayList<PolicyObjUI>  fwPols = PolicyObjUI.getAllFirewallPolicies(pm);
    for (PolicyObjUI polObjUi : fwPols) {
      if (!polObjUi.getPolicyObj().isEnabled()) {
        continue;
      }
      
      ArrayList<WFSAddr> toAddrs = polObjUi.getTmpToAddrs();
      for (WFSAddr toAddr : toAddrs) {
        if (toAddr instanceof WFSAddrStaticNatObj) {
          oneToOnePols.add(polObjUi);
          break;
        }
        
        if (toAddr instanceof WFSAddrServerLoadSharingObj) {
          loadBalancePols.add(polObjUi);
          break;
        }
      }
    }
   
    
    // 2nd: verify if there are 1-to-1 and server load balancing policies using the same port
    ArrayList<String> violationList = new ArrayList<String>();
    
    for (PolicyObjUI polObjUi : oneToOnePols) {
      // Each policy is in exactly one list and is visited once, so no name is added twice.
      if (policyContainPort(pm, polObjUi, proto, port)) {
        violationList.add(polObjUi.getPolicyObj().getName());
      }
    }
    
    for (PolicyObjUI polObjUi : loadBalancePols) {
      if (policyContainPort(pm, polObjUi, proto, port)) {
        violationList.add(polObjUi.getPolicyObj().getName());
      }
    }
    
    // 3rd: return the warning message
    if (violationList.size() > 0) {
      if (violationList.size() == 1) {
        msg = MessageFormat.format(samePortUsedBySSLVPN, violationList.get(0));
      }
      else { 
        StringBuffer sb = new StringBuffer();
        sb.append(loadBalancingpolicyUseSamePort);
        String temp;
        int displaymax = 10;
        for (int i=0; i<displaymax && i<violationList.size(); i++) {
          temp = violationList.get(i);
          if (i == violationList.size() - 1) {
            sb.append("\n  " + temp + ".");
          }
          else {
            sb.append("\n  " + temp + ",");
          }
        }
        if (violationList.size() > displaymax)
          sb.append("...\n");
        
        msg = sb.toString();
      }
    }
    
    return msg;
  }
  
}
