package com.oblato.vpm.config;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.util.Assert;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.CommonLogParamObj;
import com.oblato.vpm.data.DOSParamObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.LogParamObj;
import com.oblato.vpm.data.TraceParamObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.gwc.APEntry;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.PolicyDomainObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.DHCPv6ServerObj;
import com.oblato.vpm.data.intf.IPv6IfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import java.util.Comparator;
import java.util.Iterator;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.intf.DHCPclientObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.SecPppoeIfObj;
import com.oblato.vpm.data.intf.StaticAddr6Obj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import java.util.HashMap;
import java.util.Map;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.NATLBBaseMapObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.util.ComboBoxItem;
import java.math.BigInteger;
import com.oblato.util.IpHelperException;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Component;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.intf.DHCPv6ClientObj;
import com.oblato.vpm.data.intf.External6IfObj;
import java.io.File;
import java.util.Vector;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.util.AliasIntersection;
import com.oblato.vpm.ui.actionitems.QoSesListDialog;
import com.oblato.vpm.data.LoadBalVirtualIPMapObj;
import com.oblato.vpm.data.NATDynamicMapObj;
import com.oblato.vpm.data.StaticArpObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.MailSpamscreenSettingsObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.GRETunnelObj;
import com.oblato.vpm.data.LocalRemotePairAddrGroupsObj;
import java.util.Hashtable;
import com.oblato.vpm.data.NATStaticMapObj;
import com.oblato.vpm.util.NameGenerator;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.MonitorDConfObj;
import com.oblato.vpm.data.MulticastRouteObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.proxyhelper.CtSpamPHelperObj;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import java.util.StringTokenizer;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.data.fromto.CertificateObj;
import org.jdom.Element;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.AppBlockerProfileObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.quota.QuotaActionObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.BlockedSiteObj;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.RelatedHostObj;
import java.util.Enumeration;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.L2TPObj;
import java.util.LinkedList;
import com.oblato.vpm.data.intf.DHCPOptionObj;
import com.oblato.vpm.data.intf.AdvertPrefixObj;
import com.oblato.vpm.data.intf.DHCPv6ClientPDObj;
import com.oblato.vpm.data.proxy.GeneralRulesCategoryObj;
import com.oblato.vpm.data.proxy.HttpRulesCategoryObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.Version;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.RawProperty;
import java.io.IOException;
import java.io.StringReader;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import com.oblato.util.comm.cmm.DataNotFoundException;
import com.oblato.vpm.config.xml.AddrGroup;
import com.oblato.vpm.config.xml.IPSecAction;
import com.oblato.vpm.config.xml.IPSecProposal;
import com.oblato.vpm.config.xml.IkeAction;
import com.oblato.vpm.config.xml.IkePolicy;
import com.oblato.vpm.config.xml.metadata.ServiceIcon;
import java.util.stream.Collectors;
import com.oblato.uiutil.LocalizeUtils;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Set;

public class ConfigUtils
{
   
   /**
    * Not final and package visible, so classes in this package can swap the logger.
    * initLocalization reports load failures to whichever logger is set at the time it runs.
    */
   static Logger logger = Logger.getLogger(ConfigUtils.class);

   static final String resourceFile = "com.oblato.vpm.config.Resource";

   /**
    * Has no initializer. Whatever bundle this holds at the moment initLocalization runs is the
    * one every lookup reads from. Assigning a different bundle later changes nothing until
    * initLocalization runs again.
    */
   static ResourceBundle res = null;

   private static String cantEnableHighAvailExtInterfaceNotConfig = "";
   private static String cantEnableHighAvailExtInterfaceConfigDHCPClient = "";
   private static String cantEnableHighAvailExtInterfaceConfigPPoE = "";
   
   private static String nameIsEmpty = "";
   private static String validCharsForName = "";
   private static String validCharsForNameNoSpace = "";
   private static String validCharsForDescr = "";
   private static String validCharsForComment = "";
   private static String nameCannotBeEmpty = "";
   private static String usernameCannotBeMsg = "";
   private static String groupnameEmptyMsg = "";
   private static String profilenameEmptyMsg = "";
   private static String usernameSpaceMsg = "";
   private static String maxNameLength = "";
   private static String reservedName = "";
   private static String maxUsernameLength = "";
   private static String maxGroupnameLength = "";
   private static String maxProfilenameLength = "";
   private static String validateIntName = "";
   private static String vlanNameMsg = "";
   private static String groupNameMsg = "";
   private static String bridgeNameMsg = "";
   private static String laNameMsg;
   private static String BOVPNTunnelMsg = "";
   private static String MobileVPNMsg = "";
   private static String aliasNameMsg;
   private static String filenameCharsMsg = "";
   private static String reservedDeviceNameMsg = "";
   private static String failedAddressGrp = "";
   private static String minBandwidthError1 = "";
   private static String minBandwidthError2 = "";
   private static String invalidLDAPandActDir = "";
   private static String LDAPAuthServerInvalid = "";
   private static String ActDirAuthServerInvalid = "";
   private static String interfaceAlreadyInUse = "";
   private static String interfaceInUseByBOVPN = "";
   private static String interfaceInUseByPBR = "";
   private static String interfaceInUseBy1to1NAT = "";
   private static String interfaceInUseByDNAT = "";
   private static String interfaceInUseBySNAT = "";
   private static String cantAddIPorNetworkAddrToBlockedSitesList = "";
   private static String warnAddIPorNetworkAddrToBlockedSitesList = "";
   private static String belongsToMsg = "";
   private static String sameAsMsg = "";
   private static String includesMsg = "";
   private static String loadBalancingPolicyViolates = "";
   private static String policyConditionViolates = "";
   private static String samePortUsedBySSLVPN = "";
   private static String loadBalancingpolicyUseSamePort = "";
   private static String invalidModel = "";
   private static String nameCannotStartWithT_ = "";
   private static String ifUsedByMulticast = "Interface, {0} is used by multicast routing.";
   private static String ifUsedByMulticastTunnel = "";
   private static String ifUsedByMulticastBOVPNVirtualIntf = "";
   private static String ifUsedByMulticastTunnelAndBOVPNVirtualIntf = "";
   private static String fclusterMgmtIpPrimary = "";
   private static String fclusterMgmtIpSecondary = "";
   private static String invalidSnatExternal = "";
   
   private static String templateModelRestrictionWb = "<html>This template may only be applied to XTM2 and XTM3 devices due to WebBlocker restrictions.</html>";
   private static String tooManyInterfaces = "<html>The configuration has interfaces enabled beyond the {0} that are supported by the device.<br>Please disable all interfaces after number {1}.<html>";
	
   private static String cannotEnableL2tpMsg = "";
   private static String cannotEnableL2tpAskMsg = "";
   private static String cannotEnableL2tpIpsecMsg = "";
   private static String cannotEnableL2tpAskIpsecMsg = "";
   private static String cannotEnableL2tpAskStr = "";
   private static String cannotEnableL2tpIpsecMainModeMsg = "";
   private static String authGroupStr = "";
   private static String ipsecActionStr = "";
   private static String interfaceStr = "";
   private static String aliasStr = "";
   private static String ikePolicyStr = "";
   private static String errorL2TPPhase2UseAHTypeStr = "";
   
   public static String usedByHotspotMsg = "";
   public static String usedByHotspotMsg_11_9 = "";
   private static String validCharsForMuvpnMsg = "";
   private static String unsupportedIPv6SettingInHAModeMsg = "";
   private static String validCharsForDescrField = "";
   private static String cannotDisbleWirelessClientMsg;
   private static String conflictWithSSLVPNAddressRange;
   
   private static String customOptionSameCodeDiffTypeMsg;
   private static String listOfEmptyQuotaRulesMsg;
   private static String hasDelegatedPrefixForTypeMsg;
   private static String netAddressDuplicatedMsg;
   private static String netAddressOverlapMsg;
   
   private static String ipv6TemplateWarningMsg;
   private static String websenseTemplateWarningMsg;
   private static String fqdnTemplateWarningMsg;

   /**
    * resourceDefaults runs before the bundle is loaded, so its work is done even when loading the
    * bundle fails. Any Throwable is only logged, so initializing this class never fails here and
    * the message fields keep whatever values they were given up to that point.
    */
   static
   {
      try
      {
         resourceDefaults();
         res = WgResourceBundleLoader.getBundle(resourceFile);
         initLocalization();
      } catch (Throwable e)
      {
         logger.error(e.getMessage(), e);
      }
   }

   static String TEMP_NAME = "interface number1111111111111: ";

   private static String[] OLD_TEMPLATE_OBJECT_TAGS = { "service-icon", "policy", "alias", "nat", "address-group",
         "alarm-action", "service", "proxy-action", "proxy-helper", "apps-block-profile", "app-action",
         "schedule" };


   /**
    * Returns the address of the first usable external interface, or the system IP in drop-in mode.
    * Physical interfaces take precedence over VLAN interfaces, and VLAN over link aggregation.
    * Within one kind, the interface sorted first by nonHaIntfComparator wins. Returns an empty
    * string when no external interface qualifies. proptree must not be null and must hold a
    * system-parameters object.
    */
   public static String getFirstExternalStaticIP(IPropertyManager proptree)
   {
      Assert.isTrue(proptree != null);

      SystemParamsObj sysparam = (SystemParamsObj) proptree.getProp(
            "system-parameters", "");

      /*
       * In drop-in mode the system IP is returned. Otherwise the address of
       * the first external interface is used: the configured IP for a static
       * interface, the static IP of the PPPoE client, or the host IP of the
       * DHCP client.
       */

      Boolean dropInMode = sysparam.getDropInMode();
      // A null drop-in flag counts as not drop-in mode.
      if (dropInMode != null && dropInMode)
      {
         return sysparam.getTransModeSystIP();
      }

      /*
       * Collect the external interfaces that have a usable address (static,
       * PPPoE with static IP enabled, or DHCP with a valid host IP): physical
       * interfaces in the first list, VLAN interfaces in the second and link
       * aggregation interfaces in the third.
       */
      ArrayList<InterfaceObj> if1 = new ArrayList<InterfaceObj>();
      ArrayList<InterfaceObj> if2 = new ArrayList<InterfaceObj>();
      ArrayList<InterfaceObj> if3 = new ArrayList<InterfaceObj>();

      InterfaceObj allIf[] = (InterfaceObj[]) proptree
            .getPropList("interface");

      for (int i = 0; i < allIf.length; i++)
      {
         if (allIf[i].getPhysicalIfObj() != null)
         {
            /*
             * It checks if Physical interface is enabled. If yes, it check ext
             * interface.
             */
            PhysicalIfObj ifObj = allIf[i].getPhysicalIfObj();

            // Physical interfaces must also be enabled; disabled ones are skipped.
            if (ifObj.getEnabled() == true && ifObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))
            {
               ExternalIfObj extIfObj = ifObj.getExternalIfObj();
               // An external interface without external settings cannot supply an address, so it
               // is skipped.
               if (extIfObj == null)
               {
                  continue;
               }

               String extIfType = extIfObj.getType();
               // Type names are matched exactly, so an interface of any other type is never
               // collected.
               if (extIfType.equals("Static"))
                  if1.add(allIf[i]);
               else if (extIfType.equals("PPPoE"))
               {
                  // PPPoE counts only with a static IP, because that static IP is the only PPPoE
                  // address read later.
                  if (extIfObj.getPppoeClientObj().getStaticIPEnabled() == true)
                  {
                     if1.add(allIf[i]);
                  }
               } else if (extIfType.equals("DHCP"))
               {
                  if (extIfObj.getDhcpClientObj() != null)
                  {
                     String hostIP = extIfObj.getDhcpClientObj().getHostIP();
                     // A DHCP interface counts only once it holds a valid host IP. A null or
                     // invalid host IP leaves it out.
                     if (hostIP != null && IpHelper.isValidHost(hostIP))
                     {
                        if1.add(allIf[i]);
                     }
                  }
               }
            }
         } else if (allIf[i].getVLANIfObj() != null)
         {
            VLANIfObj vLANIfObj = allIf[i].getVLANIfObj();

            if (vLANIfObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))
            {
               ExternalIfObj extIfObj = vLANIfObj.getExternalIfObj();
               if (extIfObj == null)
               {
                  continue;
               }

               String extIfType = extIfObj.getType();
               if (extIfType.equals("Static"))
                  if2.add(allIf[i]);
               else if (extIfType.equals("PPPoE"))
               {
                  if (extIfObj.getPppoeClientObj().getStaticIPEnabled() == true)
                  {
                     if2.add(allIf[i]);
                  }
               } else if (extIfType.equals("DHCP"))
               {
                  if (extIfObj.getDhcpClientObj() != null)
                  {
                     String hostIP = extIfObj.getDhcpClientObj().getHostIP();
                     if (hostIP != null && IpHelper.isValidHost(hostIP))
                     {
                        if2.add(allIf[i]);
                     }
                  }
               }
            }
         } else if (allIf[i].getLAIfObj() != null)
         {
            LAIfObj lAIfObj = allIf[i].getLAIfObj();

            if (lAIfObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))
            {
               ExternalIfObj extIfObj = lAIfObj.getExternalIfObj();
               if (extIfObj == null)
               {
                  continue;
               }

               String extIfType = extIfObj.getType();
               if (extIfType.equals("Static"))
                  if3.add(allIf[i]);
               else if (extIfType.equals("PPPoE"))
               {
                  if (extIfObj.getPppoeClientObj().getStaticIPEnabled() == true)
                  {
                     if3.add(allIf[i]);
                  }
               } else if (extIfType.equals("DHCP"))
               {
                  if (extIfObj.getDhcpClientObj() != null)
                  {
                     String hostIP = extIfObj.getDhcpClientObj().getHostIP();
                     if (hostIP != null && IpHelper.isValidHost(hostIP))
                     {
                        if3.add(allIf[i]);
                     }
                  }
               }
            }
         }
      }// for

      // Nothing qualified, so there is no address to return. Returning here also keeps the code
      // below from using a null gWExternalIfObj.
      if (if1.size() == 0 && if2.size() == 0 && if3.size() == 0)
         return "";

      // Sorting decides which interface of each kind comes first. The lists are sorted separately
      // so that precedence between the kinds is kept.
      Collections.sort(if1, new nonHaIntfComparator());
      Collections.sort(if2, new nonHaIntfComparator());
      Collections.sort(if3, new nonHaIntfComparator());

      String firstExtStaticIP = "";
      ExternalIfObj gWExternalIfObj = null;

      // Only the first non-empty list is used. A VLAN or link aggregation interface is chosen only
      // when no physical interface qualified.
      if (if1.size() > 0)
      {
         gWExternalIfObj = if1.get(0).getPhysicalIfObj().getExternalIfObj();
         if (gWExternalIfObj.getType().equals("Static"))
            firstExtStaticIP = if1.get(0).getPhysicalIfObj().getIP();

      } else if (if2.size() > 0)
      {
         gWExternalIfObj = if2.get(0).getVLANIfObj().getExternalIfObj();

         if (gWExternalIfObj.getType().equals("Static"))
            firstExtStaticIP = if2.get(0).getVLANIfObj().getIP();

      } else if (if3.size() > 0)
      {
         gWExternalIfObj = if3.get(0).getLAIfObj().getExternalIfObj();
         if (gWExternalIfObj.getType().equals("Static"))
            firstExtStaticIP = if3.get(0).getLAIfObj().getIP();
      }

      // PPPoE and DHCP interfaces take the address from their client settings.
      if (gWExternalIfObj.getType().equals("PPPoE"))
      {
         // Always true for a collected PPPoE interface, since the loop admits only those with a
         // static IP enabled.
         if (gWExternalIfObj.getPppoeClientObj().getStaticIPEnabled() == true)
         {
            firstExtStaticIP = gWExternalIfObj.getPppoeClientObj().getStaticIP();
         }
      } else if (gWExternalIfObj.getType().equals("DHCP"))
      {
         // This host IP was already checked to be non-null and valid when the interface was
         // collected.
         String hostIP = gWExternalIfObj.getDhcpClientObj().getHostIP();
         firstExtStaticIP = hostIP;

      }

      return firstExtStaticIP;

   }

    /**
     * Raw comparator: each argument must be an InterfaceObj or the cast throws ClassCastException.
     */
    public static class InterfaceComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            InterfaceObj p1 = (InterfaceObj) o1;
            InterfaceObj p2 = (InterfaceObj) o2;
            // This is case-sensitive lexicographic order. For example, "Eth10" sorts before
            // "Eth2", and uppercase names come before lowercase ones.
            return p1.getName().compareTo(p2.getName());
        }

    }

    public static void validateSettings( IPropertyManager manager, ConfigDB db ) {
    	
        logger.info ("ValidateSettings ...");
        
        try {
	        // Traffic logging is always enabled and log transport is always encrypted
	        String eventLogLevel = "Enable Information Events" ;
	        
	        // Every step below dereferences sysParamsObj.
	        SystemParamsObj sysParamsObj = db.getSystemParams();
	        Assert.isTrue( sysParamsObj != null );

	        LogParamObj log = sysParamsObj.getLogParam();
	        // A missing log parameter object is created and attached, so the settings below always
	        // have a target.
	        if( log == null ) {
	        	log = new LogParamObj();
	        	sysParamsObj.setLogParam( log );

            }
	        log.setTrafficLogEnable(true);
	        log.setEventLogLevel( eventLogLevel );
	        CommonLogParamObj commonObj=sysParamsObj.getCommonLogParamObj();
	        if(commonObj==null){
	        	commonObj=new CommonLogParamObj();	        	            
            } 
	        // Log transport encryption is forced to SSL on every run, and the object is stored
	        // back even if it already existed.
	        commonObj.setEncryption("SSL Encryption");
	        sysParamsObj.setCommonLogParamObj(commonObj);
	                

	        // add all entries if missing
	        ArrayList traceParamsList = sysParamsObj.getTraceParamsList();
	        if( traceParamsList == null ) {
	            // This fresh list is never stored. It only makes every protocol below count as
	            // missing, so each one is added with level 1.
	            traceParamsList = new ArrayList();
	            
            }
	        
	        String [] listProt = {
	                "AUTH", "FireCluster", "Cluster Management", "Cluster Event Monitoring",
	                "Cluster Transport", "Cluster Operation", 
	                "Firewall", "Management", "Networking", "DHCP Client", 
	                "DHCP Server", "PPP", "PPPoE", "Proxy", 
	                "Connection Framework Manager", "Session Manager", "DNS", 
	                "FTP", "H323", "HTTP", "HTTPS",                 
	                "POP3", "SMTP", "SIP", "TCP-UDP", "TFTP",
	                "Security Subscriptions", "Gateway AV and DLP", "spamBlocker",
	                "WebBlocker", "VPN", "IKE", "PPTP",
	                "SSL", "Reputation Enabled Defense", "Dynamic Routing",
	                "IPv6 Router Advertisements", "L2TP",
	                "GWC",
	                "FQDN"} ;

	        for( String proto : listProt ) {
		        TraceParamObj t = new TraceParamObj( proto );
		        // indexOf matches through equals, so whether an existing entry counts as present
		        // depends on how TraceParamObj compares. The new object is added to sysParamsObj,
		        // not to this local list.
		        if ( traceParamsList.indexOf( t ) == -1 ) {
			        logger.info( "creating trace param object of type: " + proto );
		            t.setLevel( 1 );
		            sysParamsObj.addTraceParam( t ); // add if not already exists;
                }
            }
	        
	        // If a remote logging entry has no facility entry for one of the listed types,
	        // add it with its default facility and the priority "Original Setting"
	        String[][] keyMap = {
	                { "Alarm"        , "Local0" },
	                { "Event"        , "Local2" },
	                { "Traffic"      , "Local1" },
	                { "Debug"        , "Local3" },
	                { "Performance"  , "Local4" },
	        };

	        LogParamObj logPrarm = sysParamsObj.getLogParam();
	        // Missing facility entries are added only for the five listed types, on every remote
	        // logging entry. Existing entries keep their facility and priority.
	        if(logPrarm != null) {
	            for (int i = 0; i < keyMap.length; i++) {
	                String type = keyMap[i][0];
	                String facility = keyMap[i][1];

	                LogParamObj.RemoteLoggingEntryObj[] entryList = logPrarm
	                        .getRemoteLoggingObj()
	                        .getRemoteLoggingList();

	                for (int j = 0; j < entryList.length; j++) {
	                    LogParamObj.RemoteLoggingEntryObj entry = entryList[j];
	                    LogParamObj.FacilityEntryObj fe = entry
	                            .searchFacilityEntryObj(type);

	                    if (fe == null) {
	                        fe = new LogParamObj.FacilityEntryObj();
	                        fe.setType(type);
	                        fe.setFacility(facility);
	                        fe.setPriority("Original Setting");
	                        logger.info("Creating remote syslog facility param object type: "+ type);
	                        entry.addFacilityEntry(fe);
	                    }
	                }
	            }
	        }
	        
	        // Enable Ping of Death DOS check if it is currently disabled
	        DOSParamObj[]dosParams = sysParamsObj.getDOSParams( );
	        for( int i = 0; i < dosParams.length; i++ ) {
	            if( dosParams[i].getType().equals( "Ping of Death" )) {
	                if ( !dosParams[ i ].getEnable( )) {
                        logger.debug("Enable Ping of Death functionality.");
                        dosParams[ i ].setEnable( true );
                    }
	                // Only the first "Ping of Death" entry is examined and enabled.
	                break;
                }
            }
	        
	        //Rename multi-wan alarm if needed
	        String oldMultiWanName = new String( "multi-wan" );	        
	            
	        AlarmActionObj multiWanAlarmActObj = (AlarmActionObj) db.getAlarmActDB( ).getEntry( oldMultiWanName );
	        if ( multiWanAlarmActObj != null ) {
	            String newMultiWanName = new String( "multi-wan event" );
	            logger.info("Renaming the alarm: " + oldMultiWanName + " to: " + newMultiWanName);
	            // The entry is looked up by name, so it is removed under the old name before
	            // setName and added back under the new one. Renaming first would leave it stored
	            // under the old name.
	            db.getAlarmActDB( ).removeEntry( oldMultiWanName );
	            multiWanAlarmActObj.setName( newMultiWanName );
	            db.getAlarmActDB( ).addEntry( multiWanAlarmActObj );
	        }
	        
	        //Rename ha alarm if needed
	        String oldHaName = new String( "ha" );	        
            
	        AlarmActionObj haAlarmActObj = (AlarmActionObj) db.getAlarmActDB( ).getEntry( oldHaName );
	        if ( haAlarmActObj != null ) {
	            String newHaName = new String( "ha event" );
	            logger.info("Renaming the alarm: " + oldHaName + " to: " + newHaName);
	            db.getAlarmActDB( ).removeEntry( oldHaName );
	            haAlarmActObj.setName( newHaName );
	            db.getAlarmActDB( ).addEntry( haAlarmActObj );
	        }     
	        
	        // Unless the "Firebox" address group holds exactly one "Host IP Address" member,
	        // replace its members with a single "Host IP Address" of 0.0.0.0
	        AddressGroupObj fbox = (AddressGroupObj) db.getAddressGroupDB( ).getEntry( "Firebox" );
	        // Without the group, only a warning is logged and validation continues.
	        if ( fbox == null )
	        	logger.warn("Could not locate the Firebox address group.");
	        else {
	        	AddressGroupMembObj membObjs[] = fbox.getAddressGroupMembObjs();
		        boolean shouldReset = false;
		        // Reset unless there is exactly one member and it is a "Host IP Address". For
		        // example, zero members or two members are reset, while a single host member is
		        // kept whatever its address. The else-if runs only when the length is 1, so
		        // membObjs[0] exists.
		        if (membObjs.length != 1) {
		        	shouldReset = true;
		        } else if (!membObjs[0].getType().equals("Host IP Address")) {
		        	shouldReset = true;
		        }
		        
	        	if (shouldReset) {
	        		fbox.clearAllAddressGroupMembObjs();
	        		
			        // add an Host IP Address object for Firebox address group (0.0.0.0)
			        AddressGroupMembObj member = new AddressGroupMembObj();
			        member.setType( "Host IP Address" );
			        member.setHostIP( "0.0.0.0" );
			        fbox.addAddressGroupMembObj( member );
		        }
	        }
	        
	        // Strip off web blocker and redirect proxy references that do not exist.
            ProxyActionObj[] proxyActions = (ProxyActionObj[])db.getProxyActionDB().getAllEntries(new ProxyActionObj[0]);
            for (ProxyActionObj proxyAction : proxyActions) {
                if (proxyAction instanceof HttpProxyActionObj) {
                    String behelperName = ((HttpProxyActionObj)proxyAction).getFilterHelperName();
                    // An empty helper name means no webblocker and is left as is. Clearing the
                    // name to "" sets it to none.
                    if (!behelperName.isEmpty() && (db.getProxyHelperDB().getEntry(behelperName) == null)) {
                        logger.error("HTTP proxy \'" + proxyAction.getName() + "\' references webblocker '" + 
                                      behelperName + "' that does not exist. Setting to \'none\'.");
                        ((HttpProxyActionObj)proxyAction).setFilterHelperName("");
                    }
                } else if (proxyAction instanceof HttpsProxyActionObj) {
                    String behelperName = ((HttpsProxyActionObj)proxyAction).getFilterHelperName();
                    if (!behelperName.isEmpty() && (db.getProxyHelperDB().getEntry(behelperName) == null)) {
                        logger.error("HTTPS proxy \'" + proxyAction.getName() + "\' references webblocker \'" + 
                                     behelperName + "\' that does not exist. Setting to \'none\'.");
                        ((HttpsProxyActionObj)proxyAction).setFilterHelperName("");
                    }
                    
                    String redirectProxy = ((HttpsProxyActionObj)proxyAction).getRedirectProxyAction();
                    // The redirect target must exist in the same proxy action DB being iterated. A
                    // null or empty name means none.
                    if ((redirectProxy != null) && !redirectProxy.isEmpty() && (db.getProxyActionDB().getEntry(redirectProxy) == null)) {
                        logger.error("HTTPS proxy \'" + proxyAction.getName() + "\' references HTTP Proxy \'" + 
                                redirectProxy + "\' that does not exist. Setting to \'none\'.");
                       ((HttpsProxyActionObj)proxyAction).setRedirectProxyAction("");
                    }
                } else if (proxyAction instanceof SmtpProxyActionObj) {
                	
                	// Force the action setting for 'limits' to deny.
                	ActionSetting limitsAction = ((SmtpProxyActionObj)proxyAction).getLimits();
                	if (limitsAction != null) {
                		// The constant is on the left, so a null action is also replaced with
                		// deny.
                		if (!ConfigConst.PROXY_RULE_ACTION_DENY.equals(limitsAction.getAction())) {
                			logger.info("Updating proxy \'" + proxyAction.getName() + "\' to change limits action from " + limitsAction.getAction() + " to " + ConfigConst.PROXY_RULE_ACTION_DENY);
                			limitsAction.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
                		}
                	}
                }
            }
            
            // Disable dynamic routing when the fbx is in drop-in mode
            Boolean dropInMode = sysParamsObj.getDropInMode();
            // A null Boolean means not drop-in mode. The null check comes first because unboxing
            // null would throw.
            if (dropInMode != null && dropInMode) {
                if (sysParamsObj.getDynRoutingParam() != null) {
                	sysParamsObj.getDynRoutingParam().setEnabled(false);
                }
            }	
            
            // Disable cluster mode when in drop-in mode.
            if (dropInMode != null && dropInMode) {
                // FireCluster mode is switched off only in drop-in mode. A missing cluster object
                // is skipped.
                FireClusterObj fireClusterObj = sysParamsObj.getFireClusterObj();
                if (fireClusterObj != null) {
                    fireClusterObj.setMode(false);
                }
            }
            
            // Enforce order 0 for the default group 'Any From Firebox' when auto order
            // is not enabled, and push the change.
            ServiceIconObj groupObj = (ServiceIconObj) db.getServiceIconDB().getEntry("Any From Firebox");
            if (groupObj != null) {
                // The order is forced to 0 and pushed through the manager only when auto order is
                // off. With auto order on, the group is left untouched.
                if(sysParamsObj.isAutoOrderEnabled() == false) {
                    groupObj.setOrder(0);
                    manager.putProp(groupObj);
                }
            }
            
            // Delete APEntry objects from each policy domain that have no
            // ApRadioDesc assigned.
            GatewayWirelessControllerObj gwcObj=db.getGwcObj();
            if(gwcObj!=null){
                if(gwcObj.getPolicyDomainList()!=null && gwcObj.getPolicyDomainList().size()>0){
                    //For each PolicyDomainObj, check if it has AP without
                    //ApRadioDesc field set.
                    for(PolicyDomainObj policyObj: gwcObj.getPolicyDomainList()){
                        APEntry[] aps=policyObj.getAPEntries();
                        if(aps!=null && aps.length>0){
                            //Delete any APEntry object with ApRadioDesc is null.
                            for(APEntry entry: aps){
                                // Entries without an ApRadioDesc are removed from their policy
                                // domain. Entries that have one are kept.
                                if(entry.getApRadioDesc()==null) policyObj.delApEntry(entry);
                            }
                        }
                    }
                }
            }
            
            // Replace underscores with dashes in DHCP reservation names
            fixDHCPserverObj(sysParamsObj.getDropInDhcpObj());
            
            //get interfaces list
            InterfaceObj[] interfaces=(InterfaceObj[])db.getInterfaceDB().getAllEntries(new InterfaceObj[0]);
            // For each interface, every kind of sub-object present has its DHCPv4 and DHCPv6
            // reservations normalised.
            for(int i=0;i<interfaces.length;i++){
                
                //Fix physical interface
                PhysicalIfObj intf_phy=interfaces[i].getPhysicalIfObj();
                if(intf_phy!=null){
                    fixDHCPserverObj(intf_phy.getDHCPserverObj());
                    IPv6IfObj ipv6obj=intf_phy.getIPv6If();
                    if(ipv6obj!=null){
                        fixDHCPserverObj(ipv6obj.getDHCPv6Server());
                    }
                }
                
                //Fix bridge interface
                //When the bridge interface is NULL do nothing
                BridgeIfObj intf_bridge=interfaces[i].getBridgeIfObj();
                if(intf_bridge!=null){
                    fixDHCPserverObj(intf_bridge.getDHCPServer());
                    IPv6IfObj ipv6obj=intf_bridge.getIpv6IfObj();
                    if(ipv6obj!=null){
                        fixDHCPserverObj(ipv6obj.getDHCPv6Server());
                    }
                }
                
                //Fix vlan interface
                //When the vlan interface is NULL do nothing
                VLANIfObj intf_vlan=interfaces[i].getVLANIfObj();
                if(intf_vlan!=null){
                    fixDHCPserverObj(intf_vlan.getDHCPServer());
                    IPv6IfObj ipv6obj=intf_vlan.getIpv6IfObj();
                    if(ipv6obj!=null){
                        fixDHCPserverObj(ipv6obj.getDHCPv6Server());
                    }
                }
                
                //Fix link aggregation interface
                //When the link aggregation interface is NULL do nothing
                LAIfObj intf_la=interfaces[i].getLAIfObj();
                if(intf_la!=null){
                    fixDHCPserverObj(intf_la.getDHCPServer());
                    IPv6IfObj ipv6obj=intf_la.getIpv6IfObj();
                    if(ipv6obj!=null){
                        fixDHCPserverObj(ipv6obj.getDHCPv6Server());
                    }
                }
                
                //Fix wireless interface
                WirelessIfObj intf_wireless=interfaces[i].getWirelessIfObj();
                // The wireless interface has only its DHCPv4 server normalised here.
                if(intf_wireless!=null){
                    fixDHCPserverObj(intf_wireless.getDHCPserverObj());
                }
            }//End for.

        } catch ( Throwable th ) {
        	th.printStackTrace();
        	logger.error(th.getMessage(), th);

        }
        
    }//End validateSettings().

    /*
     * Replaces every underscore in the DHCP reservation names with a dash.
     */
    private static void fixDHCPserverObj(DHCPserverObj dhcpserverObj) {
        // A missing DHCP server is skipped, so callers can pass getters that return null without
        // checking.
        if (dhcpserverObj == null) {
        	return;
        }

        ArrayList reservedAddresses = dhcpserverObj.getReservedAddresses();
        if (reservedAddresses != null) {
	        for (Iterator iter = reservedAddresses.iterator(); iter.hasNext();) {
	            DHCPserverObj.AddressReserveObj addr_reserv = (DHCPserverObj.AddressReserveObj) iter.next();
	            String name = addr_reserv.getReservationName();
	            if (name != null) {
    	            int index = name.indexOf('_');
    	            if (index >= 0) {
    	            	// In a regex, "_" is a literal character, so every underscore is replaced.
    	            	// For example, "lab_pc_1" becomes "lab-pc-1". Names without an underscore
    	            	// are not reset.
    	            	String newName = name.replaceAll("_", "-");
    	            	addr_reserv.setReservationName(newName);
    	            }
	            }
	        }
        }
    }//End fixDHCPserverObj().

    
    /*
     * Replaces every underscore in the DHCPv6 reservation names with a dash.
     */
    private static void fixDHCPserverObj(DHCPv6ServerObj dhcpv6serverObj) {
        if (dhcpv6serverObj == null) {
            return;
        }

        ArrayList reservedAddresses = dhcpv6serverObj.getReservedAddresses();
        if (reservedAddresses != null) {
            for (Iterator iter = reservedAddresses.iterator(); iter.hasNext();) {
                DHCPv6ServerObj.AddressReserveObj addr_reserv = (DHCPv6ServerObj.AddressReserveObj) iter.next();
                String name = addr_reserv.getReservationName();
                if (name != null) {
                    int index = name.indexOf('_');
                    if (index >= 0) {
                        // As in the DHCPv4 variant, "host_a_b" becomes "host-a-b", and names
                        // without an underscore are left untouched.
                        String newName = name.replaceAll("_", "-");
                        addr_reserv.setReservationName(newName);
                    }
                }
            }
        }
    }//End of fixDHCPserverObj(DHCPv6ServerObj dhcpserverObj).

    /*******************************************************************************************
     * Use this if you are resolving a physical interface from a logical 
     * interface such as explicit policy (from, to, if-names ...)
     ******************************************************************************************/
    public static ArrayList getLicensedNonHAPhysicalInterfaces( IPropertyManager manager ){
    	// This stays -1 if the license manager is missing or throws. An interface is kept only if
    	// its number is below this bound: with a bound of 4, numbers 0 to 3 pass and 4 does not.
    	int maxInterfaces = -1;
		ILicenseManager licMgr = manager.getLicenseManager();
        if( licMgr == null ) {
            logger.error( "The license manager is not available" );
            
        } else {
            try {
            	maxInterfaces = licMgr.getFeatureStatus( Feature.FEATURE_V_INTERFACE );
            } catch( Throwable th ) { 
            	th.printStackTrace();
            	logger.error(th.getMessage(), th);
            }
        }

        ArrayList intfs = new ArrayList();
    	InterfaceObj[] thisArray = (InterfaceObj[])manager.getPropList( "interface" );
	    for( int i = 0; i < thisArray.length; i++ ) {
	    	PhysicalIfObj physicalIfObj = thisArray[i].getPhysicalIfObj();
	    	
	    	// only enabled, licensed physical interfaces that are not HA interfaces
	    	if(physicalIfObj != null && physicalIfObj.getEnabled() == true) {                
	            // The HA property is excluded here, but VLAN, bridge and link aggregation physical
	            // interfaces are kept.
	            if (physicalIfObj.getIfNum() < maxInterfaces && !physicalIfObj.getIfProp().equals(ConfigConst.IF_PROP_HA)) {                
	            	intfs.add( thisArray[i] );
	        	}
	    	}
	    }//End for each interface.

	    // The order comes from nonHaIntfComparator, not from the interface list.
	    Collections.sort( intfs, new nonHaIntfComparator() );

	    return intfs;
    }

    
    /*
     * Returns the licensed non-HA interface objects: physical interfaces not used for
     * HA, VLAN, bridge or link aggregation, then VLAN, bridge, link aggregation,
     * secondary PPPoE and wireless interfaces.
     */
    public static ArrayList getLicensedNonHAInterfaces( IPropertyManager manager ){
    	// As in getLicensedNonHAPhysicalInterfaces, this stays -1 when the license lookup is
    	// unavailable or fails.
    	int maxInterfaces = -1;
		ILicenseManager licMgr = manager.getLicenseManager();
        if( licMgr == null ) {
            logger.error( "The license manager is not available" );
            
        } else {
            try {
            	maxInterfaces = licMgr.getFeatureStatus( Feature.FEATURE_V_INTERFACE );
            } catch( Throwable th ) { 
            	th.printStackTrace();
            	logger.error(th.getMessage(), th);
            }
        }

        ArrayList intfs = new ArrayList();
        String ifProp;
    	InterfaceObj[] thisArray = (InterfaceObj[])manager.getPropList( "interface" );
	    // Result order matters. First come the qualifying physical interfaces in array order
	    // (unsorted), then the sorted VLAN, bridge, link aggregation and secondary PPPoE groups,
	    // then wireless interfaces in array order.
	    for( int i = 0; i < thisArray.length; i++ ) {
	    	PhysicalIfObj physicalIfObj = thisArray[i].getPhysicalIfObj();
	    	// don't add a physical interface that has VLAN or Bridge configured on them
	    	// this will ensure that the tab order will be correct
	    	if(physicalIfObj != null && physicalIfObj.getEnabled() == true) {                
	    		// Physical interfaces used for VLAN, bridge, link aggregation or HA are excluded
	    		// so they are not listed twice. The licensed bound applies as above.
	    		if ( physicalIfObj.getIfNum() < maxInterfaces ) {
	    			ifProp = physicalIfObj.getIfProp();
	    			if( !ifProp.equals( ConfigConst.IF_PROP_HA ) &&
	    				!ifProp.equals( ConfigConst.IF_PROP_VLAN ) &&
	                    !ifProp.equals( ConfigConst.IF_PROP_BRIDGE ) &&
	                    !ifProp.equals( ConfigConst.IF_PROP_LA )) {
	        			intfs.add( thisArray[i] );
	        		}
	        	}
    		}
	    }
	    
	    // Add VLAN interface into interface list.
	    ArrayList intfList = getVLANInterfaces(manager);
	    // Do this to make sure we have all VLANs in alphabetical order.
	    Collections.sort(intfList, new InterfaceComparator());
	    intfs.addAll(intfList);
	    
        // Add Bridge interface into interface list.
        // Here group bridge.
        intfList = getBridgeInterfaces(manager);
        // Bridge interfaces are sorted by name as well.
        Collections.sort(intfList, new InterfaceComparator());
        intfs.addAll(intfList);

        //Here group link aggregation
        intfList = getLAInterfaces(manager);
        // Link aggregation interfaces are filtered only on VLAN and bridge use. The HA property
        // and the license bound are not checked here.
        Collections.sort(intfList, new InterfaceComparator());

        // Add the link aggregation interfaces that are not used for VLAN or bridge
        for (int i = 0; i < intfList.size() ; i++)
        {
        	LAIfObj la = (( InterfaceObj) intfList.get(i)).getLAIfObj();
        	if (la != null)
        	{
        		ifProp = la.getIfProp();
        		if ( !ifProp.equals( ConfigConst.IF_PROP_VLAN ) &&
	                 !ifProp.equals( ConfigConst.IF_PROP_BRIDGE ))
	        	{
	        		intfs.add((InterfaceObj)intfList.get(i));
	        	}
        	}
        }
        
        
        //Need to get interface objects for the sec pppoe interfaces defined
        ArrayList sec_pppoe = getSecPppoeInterfaces(manager) ;
        Collections.sort(sec_pppoe, new InterfaceComparator());
        intfs.addAll(sec_pppoe);
        
        // Exceptional case: Wireless interface
        for (int i=0; i<thisArray.length; i++) {
            InterfaceObj intf = thisArray[i];
            WirelessIfObj wifObj = intf.getWirelessIfObj();
            if (wifObj != null) {
                if (!wifObj.isEnable()) continue;
                
                // Always add the wireless interface with number 0
                if (wifObj.getIfNum() == 0) {
                    intfs.add(intf);
                    continue;
                }
                
                // Check what the interface property of this wifObj is
                ifProp = wifObj.getIfProp();
                String bridge = wifObj.getBridgeToIf();
                // A wireless interface bridged to another interface is added even if its property
                // is HA, VLAN, bridge or link aggregation.
                if (bridge!=null && !bridge.isEmpty()) {
                	// add the wireless interface that is bridged to another interface
                    intfs.add(intf); 
                } else if ( !ifProp.equals( ConfigConst.IF_PROP_HA ) &&
       				        !ifProp.equals( ConfigConst.IF_PROP_VLAN ) &&
                            !ifProp.equals( ConfigConst.IF_PROP_BRIDGE ) &&
                            !ifProp.equals( ConfigConst.IF_PROP_LA ) ) {
                    intfs.add(intf);
                }
            }
        }
        
	    return intfs;
    }

    /**
     * Get all secondary pppoe interfaces defined. 
     * Informally, secondary pppoe interfaces are those pppoe interfaces that 
     * are defined on physical/vlan/bridge/link aggregate interfaces
     * @return the interfaces that have a secondary PPPoE object, or null if
     * there is no interface list
     */
    public static ArrayList<InterfaceObj> getSecPppoeInterfaces (IPropertyManager manager) {
        InterfaceObj intfArr[] = (InterfaceObj[]) manager.getPropList ( "interface") ;
        // A null interface list gives null, not an empty list.
        if (intfArr==null) return null ;

        ArrayList<InterfaceObj> spppoe_list = new ArrayList<InterfaceObj> () ;
        for (int i=0; i<intfArr.length; i++) {
            // An interface is listed once if it carries a secondary PPPoE object, whatever its
            // other settings.
            if (intfArr[i].getSecPppoeIfObj()!=null) {
                spppoe_list.add(intfArr[i]) ;
            }
        }
        return spppoe_list ;
    }

    
    /*******************************************************************************************
     * Returns the IP addresses of the licensed non-HA interfaces. In drop-in or bridge
     * mode this is the transparent system IP; otherwise the IPs of the enabled
     * physical interfaces, where external interfaces count only with a valid static IP.
     ******************************************************************************************/
    public static ArrayList getLicensedNonHAInterfacesIPs( IPropertyManager manager ){
    	ArrayList ips = new ArrayList();
    	// In either transparent mode, the result is exactly one element: the system IP, added as
    	// returned.
    	if ( isDropInMode( manager ) || isBridgeMode( manager ) )  {
			// grab the transparent system IP
    		SystemParamsObj sysObj = (SystemParamsObj)manager.getProp( "system-parameters", "" );
    		ips.add( sysObj.getTransModeSystIP() );

		} else {
			// router interfaces
		    
			ArrayList ifs = getLicensedNonHAInterfaces( manager );
			InterfaceObj ifObj = null;
			PhysicalIfObj pifObj = null;
			String ip = null;
			for( int i = 0; i < ifs.size(); i++ ) {		
			    ifObj = (InterfaceObj)ifs.get( i );
				pifObj = ifObj.getPhysicalIfObj();
				// Entries from getLicensedNonHAInterfaces that are not physical, such as VLAN or
				// wireless entries, are skipped here.
				if( pifObj != null && pifObj.getEnabled() ) {	
				    if( pifObj.getIP() != null ) {	
						ip = pifObj.getIP();
					    if( pifObj.getIfProp().equals( ConfigConst.IF_PROP_EXTERNAL )) {		
					    	
					    	// only a valid static address is taken for an external interface
					        ExternalIfObj ext = pifObj.getExternalIfObj();
						    if( ext != null ) {	
						        if( ext.getType().equals( "Static" )) {
						            ip = pifObj.getIP();		      
							    	ip = ip.trim();
								    if( !IpHelper.isValidHost( ip )) {
								        continue;
								    }
							    } else {
							        continue;
							    }
			    
						    } else {
						    	continue;
						    }
						}					
						ips.add( ip );
					}
				}
			}
		}
		return ips;
	}

    /*
     * Returns a list of InterfaceObj for the external interfaces
     */
    public static ArrayList<InterfaceObj> getLicensedExternalInterfacesObjs( IPropertyManager manager ){
    	ArrayList ifs = getLicensedNonHAInterfaces( manager );
    	ArrayList<InterfaceObj> ips = new ArrayList<InterfaceObj>();
    	InterfaceObj ifObj = null;
		PhysicalIfObj pifObj = null;

		for( int i = 0; i < ifs.size(); i++ ) {		
		    ifObj = (InterfaceObj)ifs.get( i );

			pifObj = ifObj.getPhysicalIfObj();
			if( pifObj != null && pifObj.getEnabled() ) {	

			    // Any external interface with an ExternalIfObj is returned, whether its type is
			    // static or not.
			    if(pifObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {	
			    	ExternalIfObj externalIfObj = pifObj.getExternalIfObj();

			    	if(externalIfObj != null)
	        			ips.add( ifObj );
		    	}

			}
		}
		return ips;
	}

    
    /**
    * Returns the VLAN interfaces whose VLAN interface property is external
    */
	public static ArrayList<InterfaceObj> getExternalVlanInterfaceObjs(IPropertyManager manager )
	{
		ArrayList<InterfaceObj> ips = new ArrayList<InterfaceObj>();
    	InterfaceObj[] ifObjs = (InterfaceObj[])manager.getPropList( "interface" );
    	
    	VLANIfObj vlanifobj;
    	String vifProp;
		for( int i = 0; i < ifObjs.length; i++ )
		{		
			vlanifobj = ifObjs[i].getVLANIfObj();
			if (vlanifobj != null)
			{
				vifProp = vlanifobj.getVifProp();
				// vifProp may be null and is checked first. VLANs are not filtered by license or
				// enabled state here.
				if ((vifProp != null) && (vifProp.equals(ConfigConst.IF_PROP_EXTERNAL)))
						ips.add(ifObjs[i]);
			}
		}//End for each interface.
		
		return ips;
	}

	/**
	 * Returns Lagg interfaces which using external interface as logical interface
	 * 
	 * @return  ArrayList of InterfaceObj object(s)
	 */
	public static ArrayList<InterfaceObj> getExternalLAInterfaceObjs(IPropertyManager propMgr) {
		ArrayList<InterfaceObj> extVlanLaIfList = new ArrayList<InterfaceObj>();
		
		InterfaceObj []interfaceObjs = (InterfaceObj [])propMgr.getPropList("interface");
		for (int i = 0;i < interfaceObjs.length; i++)
		{
			LAIfObj laIfObj = interfaceObjs[i].getLAIfObj();
			if (laIfObj != null) {
				String laIfProp = laIfObj.getIfProp();
				// External Interface
				if(laIfProp!= null && laIfProp.equals(ConfigConst.IF_PROP_EXTERNAL))
					extVlanLaIfList.add(interfaceObjs[i]);
			}
		}
		return extVlanLaIfList;
	}

	/**
	 * Returns interfaces which are having Secondary PPPoE property
	 * 
	 * @return  ArrayList of InterfaceObj object(s)
	 */
	public static ArrayList<InterfaceObj> getExternalSecPppoeInterfaceObjs(IPropertyManager propMgr) {
		ArrayList<InterfaceObj> extSecPppoeIfList = new ArrayList<InterfaceObj>();
		
		InterfaceObj []interfaceObjs = (InterfaceObj [])propMgr.getPropList("interface");
		for (int i = 0;i < interfaceObjs.length; i++)
		{
			// Any interface with a secondary PPPoE object is included, whatever its interface
			// property.
			if (interfaceObjs[i].getSecPppoeIfObj() != null) {
					extSecPppoeIfList.add(interfaceObjs[i]);
			}
		}
		return extSecPppoeIfList;
	}

	/**
	 * Returns all external interfaces(Physical if, VLAN if, LA if and
	 * Secondary PPPoE if
	 * 
	 * @return  ArrayList of InterfaceObj object(s)
	 */
	public static ArrayList<InterfaceObj> getAllExternalInterfaceObjs(IPropertyManager propMgr) {
		// physical interfaces
		ArrayList<InterfaceObj> allExternalIfList = getLicensedExternalInterfacesObjs(propMgr);
		// get VLAN interfaces
		ArrayList<InterfaceObj> extVlanIfList = getExternalVlanInterfaceObjs(propMgr);
		allExternalIfList.addAll(extVlanIfList);
		// Get LA interfaces
		ArrayList<InterfaceObj> extVlanLaIfList = getExternalLAInterfaceObjs(propMgr);
		allExternalIfList.addAll(extVlanLaIfList);
		//get secondary pppoe interfaces
		ArrayList<InterfaceObj> secPppoeIfList = getExternalSecPppoeInterfaceObjs(propMgr);
		allExternalIfList.addAll(secPppoeIfList);
		return allExternalIfList;
	}

	
	/**
	 * Returns all virtual interfaces (VIF tunnel interfaces)
	 * 
	 * @return  ArrayList of InterfaceObj object(s)
	 */
	public static ArrayList<InterfaceObj> getAllBovpnVifInterfaceObjs(IPropertyManager propMgr){
		ArrayList<InterfaceObj> allVIFIfList = new ArrayList<InterfaceObj>();
		
		InterfaceObj []interfaceObjs = (InterfaceObj [])propMgr.getPropList("interface");
		for (int i = 0;i < interfaceObjs.length; i++)
		{
			//Returns A List of items
			InterfaceObj.Item[] items =interfaceObjs[i].getItems();
			// The break after the first matching item keeps each interface in the list once, even
			// if it has several BOVPN group items.
			for(InterfaceObj.Item item : items){
				if(item.getType().equals("BOVPN Interface Group")){
					allVIFIfList.add(interfaceObjs[i]);
					//When BOVPN VIF found, skip
					break;
				}
				
			}
		}

		return allVIFIfList;
		
	}

	
	public static boolean isBovpnVirtualIntf(InterfaceObj interfaceObj){
		boolean bovpnVifIf = false;
		// A null interface counts as not being a BOVPN virtual interface.
		if(interfaceObj !=null){
			InterfaceObj.Item[] items =interfaceObj.getItems();
			for(InterfaceObj.Item item : items){
				if(item.getType().equals("BOVPN Interface Group")){
					bovpnVifIf = true;
					break;
				}
			}
		}
		return bovpnVifIf;
		
	}

	
	
	/**
	 * Checks if VIF source and dest IPs are configured or not.
	 * 
	 * @return  Boolean 
	 */
	public static boolean isVifIPsConfigured(IPropertyManager propMgr, String vpnId) {
		
		IKEPolicyGroup ikepg = (IKEPolicyGroup)propMgr.getProp("ike-policy-group", vpnId);
		// The null check must come before the comparison, because comparing the Boolean with true
		// unboxes it and would throw on null.
		if(ikepg != null && ikepg.getUseVif() != null && 
				ikepg.getUseVif() == true) {
			// Both ends must be non-null and non-empty; a missing policy group, or VIF not
			// enabled, gives false.
			if(ikepg.getLocalIP() != null && !ikepg.getLocalIP().isEmpty() &&
					ikepg.getRemoteIP() != null && !ikepg.getRemoteIP().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	
	public static boolean isSrcIPConflictsWithOtherFireboxIP(IPropertyManager propMgr, 
	String srcIP) {
	
		// A null or blank source IP never conflicts; it returns false without loading the Firebox
		// IP list.
		if(srcIP == null || srcIP.trim().isEmpty())
			return false;
		
		// Get all other firebox IPs and check for conflict
		ArrayList fireboxIPs;
		fireboxIPs = getLicensedFireboxIPs(propMgr);
		for (int i = 0; i < fireboxIPs.size(); i++) {
			// The caller's value is trimmed but stored IPs are compared as stored, with exact text
			// equality, so two spellings of one address do not count as a conflict.
			if( srcIP.trim().equals((String)fireboxIPs.get(i)) ) {
				return true;
			}
		}
		return false;
	}

	
	
	public static ArrayList<InterfaceObj> getAllExternalAndBovpnVifInterfaceObjs(IPropertyManager propMgr) {
		ArrayList<InterfaceObj> allExternalIfAndVifList = getAllExternalInterfaceObjs(propMgr);
		// BOVPN virtual interfaces are appended after every external interface, with no duplicate
		// check.
		allExternalIfAndVifList.addAll(getAllBovpnVifInterfaceObjs(propMgr));
		return allExternalIfAndVifList;
	}

	/**
	 * Returns a list of configured primary external interface IPs.
	 * 
	 * @return ArrayList of external interface IPs (Strings)
	 */
	public static ArrayList getLicensedPrimaryExternalIPs(IPropertyManager propMgr) {
		ArrayList list = new ArrayList();
		
		Assert.isTrue(propMgr != null);
		String ip;

		// System parameters are needed to see if box is in drop in mode
		SystemParamsObj sys = (SystemParamsObj)propMgr.getProp("system-parameters", "");
		Boolean dropInMode = sys.getDropInMode();
		// In drop-in mode the transparent-mode system IP is the only primary external IP, and the
		// interface scan is skipped entirely.
		if (dropInMode != null && dropInMode.booleanValue() == true) {
			ip =  sys.getTransModeSystIP();
			list.add(ip);
			return list;
		}

		// retrieve the list of licensed non-HA interfaces
		ArrayList<InterfaceObj> intfaceObjList =  getLicensedNonHAInterfaces(propMgr);
		
		String ifProp;
		for(InterfaceObj intfObj  : intfaceObjList){
			// get the external interface object if it is enabled
			PhysicalIfObj physicalIfObj = intfObj.getPhysicalIfObj();
			// Disabled interfaces and non-external ones are skipped before the external object is
			// read.
			if (physicalIfObj == null || physicalIfObj.getEnabled() == false)
			continue;
			ifProp = physicalIfObj.getIfProp();
			if (!ifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
			continue;
			
			ExternalIfObj externalIfObj = physicalIfObj.getExternalIfObj();
			if (externalIfObj == null)
			continue;
	
			// determine if this is a static IP interface
			if (externalIfObj.getType().equals("Static")) {
				ip =  physicalIfObj.getIP();
				// Static IPs that are null or fail host validation are skipped silently; an
				// interface is never rejected for them.
				if (ip == null)
					continue;
				ip = ip.trim();
				if (!IpHelper.isValidHost(ip))
					continue;
				list.add(ip);
			}
			else if (externalIfObj.getType().equals("PPPoE")) {
				// A PPPoE interface contributes only when a static IP is set; dynamically assigned
				// PPPoE addresses are never listed.
				if (externalIfObj.getPppoeClientObj().getStaticIPEnabled()) {
					ip =  externalIfObj.getPppoeClientObj().getStaticIP();
					if (ip == null)
						continue;
					ip = ip.trim();
					if (!IpHelper.isValidHost(ip))
						continue;
					list.add(ip);
				}
			}
			else if (externalIfObj.getType().equals("DHCP") && externalIfObj.getDhcpClientObj() != null) {
				// The DHCP host IP is validated but, unlike the static and PPPoE cases, not
				// trimmed first.
				ip = externalIfObj.getDhcpClientObj().getHostIP();
				if (ip != null && IpHelper.isValidHost(ip))
					list.add(ip);
			}
		}
		return list;
	}

	
	/**
	 * Returns a list of configured external interface IPs.
	 * 
	 * @return ArrayList of external interface IPs (Strings)
	 */
	public static ArrayList<String> getLicensedExternalInterfacesIPs(IPropertyManager propMgr) {
		ArrayList<String> list = new ArrayList<String>();
		
		Assert.isTrue(propMgr != null);
		String ip;

		// System parameters are needed to see if box is in drop-in mode
		SystemParamsObj sys = (SystemParamsObj)propMgr.getProp("system-parameters", "");
		Boolean dropInMode = sys.getDropInMode();
		// In drop-in mode the system IP is added but the loop still runs: primary IPs are skipped
		// below while secondary IPs are still collected.
		if (dropInMode != null && dropInMode.booleanValue() == true) {
			ip =  sys.getTransModeSystIP();
			list.add(ip);
		}

		// retrieve the list of licensed interfaces
		ArrayList<InterfaceObj> intfaceObjList = getLicensedNonHAInterfaces(propMgr);
		for(InterfaceObj intfObj  : intfaceObjList){
			
			ExternalIfObj externalIfObj = null;
			// get physical interface oject
			PhysicalIfObj physicalIfObj = intfObj.getPhysicalIfObj();
			// make sure this is an external interface and if enabled
			if(physicalIfObj ==null || physicalIfObj.getEnabled() == false || 
					(!physicalIfObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))){
				continue;	
			}
			
			// Primary addresses are read only outside drop-in mode; the secondary IP block after
			// this branch runs in both modes.
			if (dropInMode == null || dropInMode.booleanValue() == false) {
				
				// get the external interface object if it is enabled
				externalIfObj = physicalIfObj.getExternalIfObj();
				if (externalIfObj == null)
					continue;
		
				// determine if this is a static IP interface
				if (externalIfObj.getType().equals("Static")) {
					ip =  physicalIfObj.getIP();
					if (ip == null)
						continue;
					ip = ip.trim();
					if (!IpHelper.isValidHost(ip))
						continue;
					list.add(ip);
				}
				else if (externalIfObj.getType().equals("PPPoE")) {
					if (externalIfObj.getPppoeClientObj().getStaticIPEnabled()) {
						ip =  externalIfObj.getPppoeClientObj().getStaticIP();
						if (ip == null)
							continue;
						ip = ip.trim();
						if (!IpHelper.isValidHost(ip))
							continue;
						list.add(ip);
					}
				}
				else if (externalIfObj.getType().equals("DHCP") && externalIfObj.getDhcpClientObj() != null) {
					ip = externalIfObj.getDhcpClientObj().getHostIP();
					if (ip != null && IpHelper.isValidHost(ip))
						list.add(ip);
				}
			}
			
			// Add Secondary IPs if they exists
			SecIPObj[] secIPs = intfObj.getSecIPs();
			if (secIPs != null) {
				for (SecIPObj secIP : secIPs) {
					// Secondary IPs are added without a null or validity check.
					list.add(secIP.getIP());
				}
			}
		}
		return list;
	}

	
	/**
	 * Returns a list of configured optional or custom interface IPs,
	 * and no other interface IPs (Physical interface only, other interface Ips
	 * are returned using dedicated methods
	 * 
	 * @return ArrayList of interface IPs (Strings)
	 */
	public static ArrayList<String> getLicensedOptionalOrCustomInterfacesIPs(IPropertyManager propMgr) {
		ArrayList<String> list = new ArrayList<String>();
		
		Assert.isTrue(propMgr != null);
		String ip;

		// retrieve the list of licensed interfaces
		ArrayList<InterfaceObj> intfaceObjList = getLicensedNonHAInterfaces(propMgr);
		
		// System parameters are needed to see if box is in bridge mode
		if (isBridgeMode(propMgr) == true) {
			return list;
		}
				
		for(InterfaceObj intfObj  : intfaceObjList){

			// get physical interface oject
			IPhysicalWirelessInterface physicalWirelessIfObj = intfObj.getPhysicalWirelessInterfaceObj();
			// make sure this is an optional or custom interface and if enabled
			if(physicalWirelessIfObj ==null || physicalWirelessIfObj.getEnabled() == false || 
					!(physicalWirelessIfObj.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) || 
							physicalWirelessIfObj.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM))){
				continue;	
			}

			ip =  physicalWirelessIfObj.getIP();
			if (ip == null)
				continue;
			ip = ip.trim();
			if (!IpHelper.isValidHost(ip))
				continue;
				
			// if box is in drop-in mode, this ip will not be added to the list
			if (isDropInMode(propMgr) == false)
				list.add(ip);

			// Add Secondary IPs if they exists
			SecIPObj[] secIPs = intfObj.getSecIPs();
			if (secIPs != null) {
				for (SecIPObj secIP : secIPs) {
					list.add(secIP.getIP());
				}
			}
			
		}
		return list;
	}

	
	
	/**
	 * Returns a list of configured external interface IPs for all VLAN interfaces.
	 * 
	 * @return ArrayList of external interface IPs (Strings)
	 */
	public static ArrayList<String> getExternalVlanInterfacesIPs(IPropertyManager propMgr) {
		ArrayList<String> list = new ArrayList<String>();
		
		Assert.isTrue(propMgr != null);
		String ip;

		// Drop-in or bridge mode returns an empty list, so callers then get external IPs only from
		// physical interfaces.
		if (isDropInMode(propMgr) ==true || isBridgeMode(propMgr) ==true) {
			return list;
		}

		InterfaceObj []interfaceObjs = (InterfaceObj [])propMgr.getPropList("interface");
		for (int i = 0;i < interfaceObjs.length; i++)
		{
			VLANIfObj vlanIfObj = interfaceObjs[i].getVLANIfObj();
			if (vlanIfObj != null) {
				String vifProp = vlanIfObj.getVifProp();
				// External Interface
				if(vifProp!= null && vifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					if(vlanIfObj != null ) {
						ExternalIfObj externalIfObj = vlanIfObj.getExternalIfObj();
						
						if (externalIfObj != null) {
							// Add Secondary IPs if they exists
							SecIPObj[] secIPs = vlanIfObj.getSecIPs();
							// Secondary IPs come first in the list, and unlike the primary IP they
							// are neither trimmed nor validated.
							for (SecIPObj secIP : secIPs) {
								list.add(secIP.getIP());
							}

							// Add Primary IPs
							// determine if this is a static IP interface
							if (externalIfObj.getType().equals("Static")) {
								ip =  vlanIfObj.getIP();
								if (ip != null){
									ip = ip.trim();
									if (IpHelper.isValidHost(ip)){
										list.add(ip);
									}
								}
							}else if (externalIfObj.getType().equals("PPPoE")) {
								if (externalIfObj.getPppoeClientObj().getStaticIPEnabled()) {
									ip =  externalIfObj.getPppoeClientObj().getStaticIP();
									if (ip != null){
										ip = ip.trim();
										if (IpHelper.isValidHost(ip)){
											list.add(ip);
										}
									}
								}
							}else if (externalIfObj.getType().equals("DHCP")
									&& externalIfObj.getDhcpClientObj() != null) {
								ip = externalIfObj.getDhcpClientObj().getHostIP();
								if (ip != null && IpHelper.isValidHost(ip)){
									list.add(ip);
								}
							}
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * Returns a list of configured external interface IPs for all LA interfaces.
	 * 
	 * @return ArrayList of external interface IPs (Strings)
	 */
	public static ArrayList<String> getExternalLAInterfacesIPs(IPropertyManager propMgr) {
		ArrayList<String> list = new ArrayList<String>();
		
		Assert.isTrue(propMgr != null);
		String ip;

		// Drop-in or bridge mode returns an empty list, so callers then get external IPs only from
		// physical interfaces.
		if (isDropInMode(propMgr) == true || isBridgeMode(propMgr) == true) {
			return list;
		}

		InterfaceObj []interfaceObjs = (InterfaceObj [])propMgr.getPropList("interface");
		for (int i = 0;i < interfaceObjs.length; i++)
		{
			LAIfObj laIfObj = interfaceObjs[i].getLAIfObj();
			if (laIfObj != null) {
				String laIfProp = laIfObj.getIfProp();
				// External Interface
				if(laIfProp!= null && laIfProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					if(laIfObj != null ) {
						ExternalIfObj externalIfObj = laIfObj.getExternalIfObj();
						if (externalIfObj != null) {
							// Add Secondary IPs if they exists
							SecIPObj[] secIPs = laIfObj.getSecIPs();
							// Secondary IPs come first in the list, and unlike the primary IP they
							// are neither trimmed nor validated.
							for (SecIPObj secIP : secIPs) {
								list.add(secIP.getIP());
							}
	
							// Add Primary IPs
							// determine if this is a static IP interface
							if (externalIfObj.getType().equals("Static")) {
								ip =  laIfObj.getIP();
								if (ip != null){
									ip = ip.trim();
									if (IpHelper.isValidHost(ip)){
										list.add(ip);
									}
								}
							}else if (externalIfObj.getType().equals("PPPoE")) {
								if (externalIfObj.getPppoeClientObj().getStaticIPEnabled()) {
									ip =  externalIfObj.getPppoeClientObj().getStaticIP();
									if (ip != null){
										ip = ip.trim();
										if (IpHelper.isValidHost(ip)){
											list.add(ip);
										}
									}
								}
							}else if (externalIfObj.getType().equals("DHCP")
									&& externalIfObj.getDhcpClientObj() != null) {
								ip = externalIfObj.getDhcpClientObj().getHostIP();
								if (ip != null && IpHelper.isValidHost(ip)){
									list.add(ip);
								}
							}
						}
					}
				}
			}
		}
		return list;
	}

	

	/**
	 * Returns a list of configured external interface IPs for physical, VLAN
	 * and LA interfaces
	 * 
	 * @return ArrayList of external interface IPs (Strings)
	 */
	public static ArrayList<String> getAllExternalInterfacesIPs(IPropertyManager propMgr) {
		// Drop-in and bridge modes leave the VLAN and LA parts empty, so the result then holds
		// only the physical-interface entries.
		ArrayList<String> allExternalIfIPList = getLicensedExternalInterfacesIPs(propMgr);
		ArrayList<String> extVlanIfIPList = getExternalVlanInterfacesIPs(propMgr);
		allExternalIfIPList.addAll(extVlanIfIPList);
		ArrayList<String> extLaIfIPList = getExternalLAInterfacesIPs(propMgr);
		allExternalIfIPList.addAll(extLaIfIPList);
		return allExternalIfIPList;
	}

	
	
	/**
	 * Returns a list of configured optional or custom VLAN/LA/Bridge interface IPs.
	 * Returns both primary and secondary ips of the interface
	 * 
	 * @return ArrayList of optional or custom interface IPs (Strings)
	 */
	public static ArrayList<String> getOptionalOrCustomVlanLABridgeInterfacesIPs(IPropertyManager propMgr) {
		ArrayList<String> list = new ArrayList<String>();
		
		Assert.isTrue(propMgr != null);
		String ip;

		// Drop-in or bridge mode returns an empty list; physical optional or custom IPs come from
		// a separate method.
		if (isDropInMode(propMgr) == true || isBridgeMode(propMgr) == true) {
			return list;
		}
		
		InterfaceObj []interfaceObjs = (InterfaceObj [])propMgr.getPropList("interface");
		for (int i = 0;i < interfaceObjs.length; i++)
		{
			LAIfObj laIfObj = interfaceObjs[i].getLAIfObj();
			VLANIfObj vlanIfObj = interfaceObjs[i].getVLANIfObj();
			BridgeIfObj brIfObj = interfaceObjs[i].getBridgeIfObj();
			
			if (laIfObj != null) {
				String laIfProp = laIfObj.getIfProp();
				// Optional/Custom Interface
				if(laIfProp!= null && (laIfProp.equals(ConfigConst.IF_PROP_OPTIONAL) 
						|| laIfProp.equals(ConfigConst.IF_PROP_CUSTOM))) {
					if(laIfObj != null ) {
							// Add Secondary IPs if they exists
							SecIPObj[] secIPs = laIfObj.getSecIPs();
							// Secondary IPs go in before the primary IP, and unlike the primary
							// they are neither trimmed nor validated.
							for (SecIPObj secIP : secIPs) {
								list.add(secIP.getIP());
							}
	
							// Add Primary IPs
							ip =  laIfObj.getIP();
							if (ip != null){
								ip = ip.trim();
								if (IpHelper.isValidHost(ip)){
									list.add(ip);
								}
							}
					}
				}
			}else if (vlanIfObj != null){
				String vifProp = vlanIfObj.getVifProp();
				// Optional/Custom Interface
				if(vifProp!= null && (vifProp.equals(ConfigConst.IF_PROP_OPTIONAL) 
						|| vifProp.equals(ConfigConst.IF_PROP_CUSTOM))) {
					if(vlanIfObj != null ) {
							// Add Secondary IPs if they exists
							SecIPObj[] secIPs = vlanIfObj.getSecIPs();
							for (SecIPObj secIP : secIPs) {
								list.add(secIP.getIP());
							}
	
							// Add Primary IPs
							ip =  vlanIfObj.getIP();
							if (ip != null){
								ip = ip.trim();
								if (IpHelper.isValidHost(ip)){
									list.add(ip);
								}
							}
					}
				}
			}else if (brIfObj != null){
				// Bridge interfaces are classified by security zone rather than by an interface
				// property.
				String secZone= brIfObj.getSecurityZone();
				// Optional/Custom Interface
				if(secZone!= null && (secZone.equals(ConfigConst.IF_PROP_OPTIONAL) 
						|| secZone.equals(ConfigConst.IF_PROP_CUSTOM))) {
					if(brIfObj != null ) {
							// Add Secondary IPs if they exists
							SecIPObj[] secIPs = brIfObj.getSecIPs();
							for (SecIPObj secIP : secIPs) {
								list.add(secIP.getIP());
							}
	
							// Add Primary IPs
							ip =  brIfObj.getIP();
							if (ip != null){
								ip = ip.trim();
								if (IpHelper.isValidHost(ip)){
									list.add(ip);
								}
							}
					}
				}
			}
		}
		return list;
	}

	
	
	/**
	 * Returns all optional or custom interface IPs
	 * 
	 * @return ArrayList of optional or custom interface IPs (Strings)
	 */
	public static ArrayList<String> getAllOptionalCustomInterfacesIPs(IPropertyManager propMgr) {
		// Drop-in and bridge modes leave the VLAN, LA and bridge part empty.
		ArrayList<String> allCustomOptIfIPList = getLicensedOptionalOrCustomInterfacesIPs(propMgr);
		ArrayList<String> otherCustomOptIfIPList = getOptionalOrCustomVlanLABridgeInterfacesIPs(propMgr);
		allCustomOptIfIPList.addAll(otherCustomOptIfIPList);
		return allCustomOptIfIPList;
	}

	
	/**
	 * Returns a list of Firebox IPs associated with this appliance. All IP addresses configured on
	 * internal or external interfaces (including primary IP for external interfaces, Management IPs
	 * and all secondary interfaces).
	 * 
	 * @return ArrayList of Firebox IPs associated with this appliance (Strings)
	 */
	public static ArrayList getLicensedFireboxIPs(IPropertyManager propMgr) {
		// non-HA Internal & External interface IPs
		ArrayList list = getLicensedNonHAInterfacesIPs(propMgr);
		
		// primary external IPs
		String ip;
		ArrayList extIPs = getLicensedPrimaryExternalIPs(propMgr);
		for (int i = 0; i < extIPs.size(); i++) {
			ip = (String)extIPs.get(i);
			// Primary external IPs may already appear among the interface IPs, so only new ones
			// are added.
			if (!list.contains(ip))
				list.add(ip);
		}

		// Get all secondary IPs
		ArrayList<InterfaceObj> interfaceObjList = getLicensedNonHAInterfaces(propMgr);
		for(InterfaceObj intfObj  : interfaceObjList){			
			// Add Secondary IPs if they exists
			SecIPObj[] secIPs = intfObj.getSecIPs();
			if (secIPs != null) {
				for (SecIPObj secIP : secIPs) {
					list.add(secIP.getIP());
				}
			}
		}
		
		// Get FireCluster member management IPs
		SystemParamsObj sys = (SystemParamsObj)propMgr.getProp("system-parameters","");
		FireClusterObj fireClusterObj = sys.getFireClusterObj();
		// Member management IPs are added only while FireCluster is enabled.
		if (fireClusterObj != null && fireClusterObj.getEnabled()==true) {
			for (FireClusterObj.Member member: fireClusterObj.getMemberList()) {
				ip	= member.getManIP();
				if (!list.contains(ip))
					list.add(ip);
			}
		}		
		
		//Get Bridge interfaces IPs
		ArrayList<InterfaceObj> bridgeIfList= getBridgeInterfaces(propMgr);
		for(InterfaceObj bridgeIfObj : bridgeIfList){
			// Interfaces without a bridge object are skipped.
			if(bridgeIfObj.getBridgeIfObj()!=null){
				list.add(bridgeIfObj.getBridgeIfObj().getIP());
			}
		}
		
		
		// Get External VLAN IPs
		ArrayList<String> extVlanIfList = getExternalVlanInterfacesIPs(propMgr);
		for(String ipAdd : extVlanIfList){
			list.add(ipAdd);
		}
		
		
		// Get additional IP(s) for VLANS on Trusted/Optional/Custom interfaces
		ArrayList<InterfaceObj> vlanIfList= getVLANInterfaces(propMgr);
		for(InterfaceObj vlanIfObj : vlanIfList){
			VLANIfObj vlanIf = vlanIfObj.getVLANIfObj();
			if(vlanIf ==null)continue;

			String ifProp = vlanIf.getVifProp();
			if(ifProp == null)continue;
			if((ifProp.equals(ConfigConst.IF_PROP_TRUSTED) || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) 
					|| ifProp.equals(ConfigConst.IF_PROP_CUSTOM))) {
				// Only the primary IP of trusted, optional or custom VLANs is added here; external
				// VLANs were covered just above.
				list.add(vlanIf.getIP());
			}
		}

		
		// Get External LA IPs
		ArrayList<String> extLaIfList = getExternalLAInterfacesIPs(propMgr);
		for(String ipAdd : extLaIfList){
			list.add(ipAdd);
		}
		
		
		// Get additional IP(s) for LA on Trusted/Optional/Custom interfaces
		ArrayList<InterfaceObj> laIfList= getLAInterfaces(propMgr);
		for(InterfaceObj laIfObj : laIfList){
			LAIfObj laIf = laIfObj.getLAIfObj();
			if(laIf==null)continue;

			String ifProp = laIf.getIfProp();
			if(ifProp == null)continue;
			if((ifProp.equals(ConfigConst.IF_PROP_TRUSTED) || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) 
					|| ifProp.equals(ConfigConst.IF_PROP_CUSTOM))) {
				// Only the primary IP of trusted, optional or custom LA interfaces is added here;
				// external LA interfaces were covered just above.
				list.add(laIf.getIP());
			}
		}

		return list;
	}

    // sorts HA interfaces by descending interface number
    public static class haIntfComparator implements Comparator
    {
        /**
         * Both arguments must be InterfaceObj with a physical interface object, or the cast or the
         * getIfNum call fails. getHAInterfaces only passes such objects.
         */
        public int compare(Object o1, Object o2)
        {
            InterfaceObj left  = (InterfaceObj)o1;
            InterfaceObj right = (InterfaceObj)o2;
            PhysicalIfObj pifLeft = left.getPhysicalIfObj();
            PhysicalIfObj pifRight = right.getPhysicalIfObj();

            Integer leftNum = new Integer( pifLeft.getIfNum() );
            Integer rightNum = new Integer( pifRight.getIfNum() );

            // The arguments are swapped to get descending order, so interface numbers 3, 5, 1 sort
            // as 5, 3, 1.
            return rightNum.compareTo( leftNum );
        }
    }

    /**
     * Builds a map from each address on the device to the name of the interface that owns it. Only
     * one entry is kept per address, so when two sources report the same address the later put
     * wins. Physical interface values come after VLAN, bridge, link aggregation and wireless ones,
     * and cluster HA addresses come last of all.
     */
    public static java.util.Map<String,String> getLicensedFireboxNameIPs(IPropertyManager pmgr)
    {
        java.util.Map<String,String> h = new HashMap<String,String>();

        InterfaceObj[] intfList = (InterfaceObj[])pmgr.getPropList( "interface" );

        for( InterfaceObj iobj : intfList )
        {
            String intfName = iobj.getName();

            PPPoEclientObj         pppoeObj  = null;
            SecPppoeIfObj      secppoeifObj  = iobj.getSecPppoeIfObj();

            if( secppoeifObj != null )
            {
	            pppoeObj = secppoeifObj.getPppoeClientObj();

	            if( pppoeObj != null )
	            {
                    putPPPoEclientIpsToMap(h, pppoeObj, intfName);
	            }
            }

            VLANIfObj vitf = iobj.getVLANIfObj();
            if( vitf != null )
            {
                ExternalIfObj extObj = vitf.getExternalIfObj();
                if( extObj != null )
                {
                    putExternalIfIpsToMap(h, extObj, intfName);
                }

                putIpsToMap(h, vitf, intfName);
            }

            BridgeIfObj bitf = iobj.getBridgeIfObj();
            if( bitf != null )
            {
                putIpsToMap(h, bitf, intfName);
            }

            // Link Aggregation objects contain a pointer to an External
            // interface object which has a (D)HCP Client
            LAIfObj laitf = iobj.getLAIfObj();
            if (laitf != null) {
                ExternalIfObj extObj = laitf.getExternalIfObj();
                if (extObj != null) {
                    putExternalIfIpsToMap(h, extObj, intfName);
                }

                putIpsToMap(h, laitf, intfName);

            }

            // wireless objects contain a pointer to an External
            // interface object which has a (D)HCP Client
            WirelessIfObj witf = iobj.getWirelessIfObj();
            if (witf != null) {
                ExternalIfObj extObj = witf.getExternalIfObj();
                if (extObj != null) {
                    putExternalIfIpsToMap(h, extObj, intfName);
                }

                putIpsToMap(h, witf, intfName);
            }

            PhysicalIfObj pitf = iobj.getPhysicalIfObj();
            if( pitf != null )
            {
                ExternalIfObj extObj = pitf.getExternalIfObj();
                if( extObj != null )
                {
                    putExternalIfIpsToMap(h, extObj, intfName);
                }

                putIpsToMap(h, pitf, intfName);
            }
        }

        SystemParamsObj sysParam = (SystemParamsObj)pmgr.getProp( "system-parameters",
                                                                  "" );
        // Without system parameters, only the interface addresses are returned, with no cluster
        // entries.
        if( sysParam == null )
            return h;

        FireClusterObj fcObj = sysParam.getFireClusterObj();

        if( fcObj != null && fcObj.getEnabled() )
        {
            for( FireClusterObj.Member member : fcObj.getMembers() )
            {
                // HA addresses map to the HA device name, not to an interface name. The HA2
                // address is only added when HA2 is enabled.
                h.put (member.getHa1IP(), fcObj.getHA1IfDevName() );
                if( fcObj.getHA2Enabled() )
                {
                    h.put( member.getHa2IP(), fcObj.getHA2IfDevName() );
                }
            }
        }

        return h;
    }

    /**
     * Adds the primary address, the DHCP server address and every secondary address. A null DHCP
     * server or a null secondary list adds nothing.
     */
    private static void putIpsToMap(Map<String, String> h, INetworkInterface obj, String intfName) {
        h.put( obj.getIP(), intfName );
        putDHCPServerIpsToMap(h, obj.getDHCPServer(), intfName);
        putSecIpsToMap(h, obj.getSecIPs(), intfName);
    }

    private static void putExternalIfIpsToMap(Map<String, String> h, ExternalIfObj extObj,
            String intfName) {
        if (extObj != null) {
            h.put(extObj.getIP(), intfName);

            putDHCPclientIpsToMap(h, extObj.getDhcpClientObj(), intfName);
            putPPPoEclientIpsToMap(h, extObj.getPppoeClientObj(), intfName);
        }
    }

    private static void putPPPoEclientIpsToMap(Map<String, String> h,
            PPPoEclientObj pppoeObj, String intfName) {
        if (pppoeObj != null) {
            h.put(pppoeObj.getStaticIP(), intfName);
        }
    }

    private static void putDHCPclientIpsToMap(Map<String, String> h,
            DHCPclientObj dhcpclientObj, String intfName) {
        if (dhcpclientObj != null) {
            h.put( dhcpclientObj.getHostIP(), intfName );
        }
    }

    private static void putDHCPServerIpsToMap(Map<String, String> h,
            DHCPserverObj dhcpsObj, String intfName) {
        if (dhcpsObj != null) {
            h.put( dhcpsObj.getIP(), intfName );
        }
    }

    private static void putSecIpsToMap(Map<String, String> h,
            SecIPObj[] sobjs, String intfName) {
        if (sobjs != null) {
            for (SecIPObj sobj : sobjs) {
                h.put( sobj.getIP(), intfName );

            }
        }
    }

	/**
	 * Returns enabled physical interfaces whose property is HA, highest interface number first. If
	 * none match, the result is an empty list.
	 */
	public static ArrayList getHAInterfaces( IPropertyManager pmgr )
	{
		ArrayList ifArray = new ArrayList();

		InterfaceObj[]  iobjs = ( InterfaceObj[] )pmgr.getPropList( "interface" );

		for( int i = 0; i < iobjs.length; i++ )
		{
			PhysicalIfObj pobj = iobjs[i].getPhysicalIfObj();

			if( pobj != null )
			{
				if( (pobj.getEnabled() == true)  &&
					(pobj.getIfProp().equals( ConfigConst.IF_PROP_HA ) == true )
				    )
				   ifArray.add( iobjs[i] );
			}
		}

        // Every element here has a physical interface object, which the comparator needs.
        Collections.sort(ifArray, new haIntfComparator());

		return ifArray;

	}

	/**
	 * Collects cluster management IPv6 addresses, then static IPv6 addresses of the interfaces.
	 * Each address appears once, in the order it was first found.
	 */
	public static ArrayList getLicensedFireboxIP6s( IPropertyManager pmgr )
	{
        ArrayList list = new ArrayList();

        SystemParamsObj sysParam = (SystemParamsObj)pmgr.getProp( "system-parameters",
                "" );

        FireClusterObj fcObj = sysParam.getFireClusterObj();

        if( fcObj != null && fcObj.getEnabled() )
        {
            for (FireClusterObj.Member member : fcObj.getMemberList())
            {
                // Addresses are deduplicated in their formatted form. A null from the formatter is
                // skipped.
                String formatedIP6 = IpHelper.getFormatedIPv6Address(member.getManIP6());
                if ((formatedIP6 != null) && (!list.contains(formatedIP6)))
                {
                        list.add( formatedIP6 );
                }
            }
        }

        // interface addresses are only collected outside drop-in and bridge mode
        if (isDropInMode(pmgr) || isBridgeMode(pmgr)) { return list; }
        
        ArrayList iobjs = getLicensedNonHAInterfaces( pmgr ); 
        for( Iterator itIobjs = iobjs.iterator(); itIobjs.hasNext(); )
        {
            InterfaceObj iobj = (InterfaceObj)itIobjs.next();
            PhysicalIfObj pobj = iobj.getPhysicalIfObj();
            if( pobj != null )
            {
                if( pobj.getEnabled() == false )
                {
                    continue;
                }

                // An interface without an IPv6 configuration has nothing to add.
                if (pobj.getIPv6If() == null) { continue; }

                Iterator itStaticAddr6List = pobj.getIPv6If().getStaticAddr6List().iterator();
                while (itStaticAddr6List.hasNext())
                {
                    StaticAddr6Obj staticAddr6 = (StaticAddr6Obj)itStaticAddr6List.next();
                    String formatedIP6 = IpHelper.getFormatedIPv6Address(staticAddr6.getIP6Addr());
                    if ((formatedIP6 != null) && (!list.contains(formatedIP6)))
                    {
                        list.add( formatedIP6 );
                    }
                }
            }
        } // for

        // manually add virtual interface Ipv6 address
        InterfaceObj[] intfList = ( InterfaceObj[] )pmgr.getPropList( "interface" );
        // Virtual interfaces are taken from the full interface list, not only from the licensed
        // non-HA list used above.
        for( InterfaceObj iobj : intfList ) 
        {
            INetworkInterface netIobj = iobj.getVirtualNetworkInterface();
            
            if ((netIobj == null) || (netIobj.getIpv6IfObj() == null))
             {continue;}
            
            Iterator itStaticAddr6List = netIobj.getIpv6IfObj().getStaticAddr6List().iterator();
            while (itStaticAddr6List.hasNext())
            {
                StaticAddr6Obj staticAddr6 = (StaticAddr6Obj)itStaticAddr6List.next();
                String formatedIP6 = IpHelper.getFormatedIPv6Address(staticAddr6.getIP6Addr());
                if ((formatedIP6 != null) && (!list.contains(formatedIP6)))
                {
                    list.add( formatedIP6 );
                }
            }
        }
	    
	    return list;    
	}

	/**
     * Update interface types and then interface names.
     * Also update the tunnels or policies if the interface has been changed.
     */
    public static void changeInterfaceNamesTypes(IPropertyManager pmgr, String[][] allIfs, String[][] types)
    {
        // update interface type first, and then update interface name
        changeInterfaceTypes(pmgr, allIfs, types);
        // changeInterfaceTypes finds pairs by the old names in allIfs[i][0], so it has to run
        // before those names change.
        changeInterfaceNames(pmgr, allIfs);
    }

    
    /**
     * Update the tunnels and policies which belong to external interfaces whose
     * types have been changed.
     */
    public static void changeInterfaceTypes(IPropertyManager pmgr, String[][] allIfs, String[][] types)
    {
        // Each row types[i] holds the old and new type of the interface named in allIfs[i], so
        // allIfs needs at least as many rows as types. The work is done in two passes. The first
        // pass retags matching local addresses with TEMP_NAME plus the row index. The second pass
        // removes the pairs carrying that tag. Tunnels and policies are read once and shared by
        // both passes.
        logger.info("changeInterfaceTypes() ...");
        
        BovpnTunnelObj[] tunnels = (BovpnTunnelObj[]) pmgr.getPropList("bovpn-tunnel");
        PolicyObjUI[] bovpnPolicies = PolicyObjUI.getAllBovpnPolicies(pmgr);
        
        for (int i = 0; i < types.length; i++)
        {
            String oldType = types[i][0];
            String newType = types[i][1];
            
            // A null type counts as empty, so it compares without failing and is never taken as
            // external.
            if (null == oldType)
            {
                oldType = "";
            }
            if (null == newType)
            {
                newType = "";
            }
            
            if (oldType.equals(newType))
            {
                continue; // no changes on interface type
            }

            // only interfaces that were external and are no longer external are handled
            if ( !(oldType.equals(ConfigConst.IF_PROP_EXTERNAL)) || (newType.equals(ConfigConst.IF_PROP_EXTERNAL)))
            {
                continue;
            }
            
            // rename the old interface name first before removing the local remote pairs
            String oldName = allIfs[i][0];
            // Appending the index keeps the tag distinct per interface, e.g. rows 0 and 2 get
            // different tags. The second pass must build exactly the same value.
            String newName = TEMP_NAME + i;
            
            // update tunnels
            for (int j = 0; j < tunnels.length; j++)
            {
                LocalRemotePairObj[] lrps = tunnels[j].getLocalRemotePairs();
                for (int k = 0; k < lrps.length; k++)
                {
                    if (lrps[k].getLocalAddr().toString().equals(oldName))
                    {
                        lrps[k].setLocalAddr(newName);
                    }
                }
            }
            
            // update policies
            for (int j = 0; j < bovpnPolicies.length; j++)
            {
                LocalRemotePairObj[] lrps = bovpnPolicies[j].getPolicyObj().getLocalRemotePairs();
                for (int k = 0; k < lrps.length; k++)
                {
                    if (lrps[k].getLocalAddr().toString().equals(oldName))
                    {
                        lrps[k].setLocalAddr(newName);
                    }
                }
            }
        }
        
        // remove the local remote pair
        for (int i = 0; i < types.length; i++)
        {
            String oldType = types[i][0];
            String newType = types[i][1];
            
            if (null == oldType)
            {
                oldType = "";
            }
            if (null == newType)
            {
                newType = "";
            }
            
            if (oldType.equals(newType))
            {
                continue; // no changes on interface type
            }

            // only interfaces that were external and are no longer external are handled
            if ( !(oldType.equals(ConfigConst.IF_PROP_EXTERNAL)) || (newType.equals(ConfigConst.IF_PROP_EXTERNAL)))
            {
                continue;
            }
            
            // This is the same filter as the first pass, so only rows retagged there are
            // processed.
            String oldName = allIfs[i][0];
            String newName = TEMP_NAME + i;
            
            // update tunnels
            for (int j = 0; j < tunnels.length; j++)
            {
                LocalRemotePairObj[] lrps = tunnels[j].getLocalRemotePairs();
                // Tracks whether this tunnel lost a pair, so its IPSec action is rebuilt once per
                // tunnel instead of once per pair.
                boolean pairRemoved = false;
                
                for (int k = 0; k < lrps.length; k++)
                {
                    if (lrps[k].getLocalAddr().toString().equals(newName))
                    {
                        logger.info("Bovpn tunnel, remove the local remote ("
                                + lrps[k].getRemoteAddr().toString()
                                + ") pair: " + oldName);
                        
                        tunnels[j].removeLocalRemotePair(lrps[k]);
                        pairRemoved = true;
                    }
                }
             
                // regenerate the local remote pairs of the ipsec action
                if (pairRemoved)
                {
                    String vpnTunnelName = tunnels[j].getName();
                    String ipsecActionName = tunnels[j].getIPSecActionObjName();
                    IPSecActionObj ipsecAct = (IPSecActionObj) pmgr.getProp("ipsec-action", ipsecActionName);
                    if (ipsecAct == null)
                    {
                        logger.warn("Could not locate the ipsec action: " + ipsecActionName);
                    }
                    else
                    {
                        // A failure while rebuilding is logged, and the loop carries on with the
                        // remaining tunnels and then the policies.
                        try
                        {
                            freeIPSecActionLocalRemotePairs(pmgr, ipsecAct);
                            // The pairs are read again here so the rebuild sees the list after
                            // removal.
                            genIPSecLocalRemotePairs(pmgr, ipsecAct, vpnTunnelName, tunnels[j].getLocalRemotePairs());
                        }
                        catch (Throwable th)
                        {
                            th.printStackTrace();
                            logger.error(th.getMessage(), th);
                        }
                    }
                }
            }
            
            // update policies
            for (int j = 0; j < bovpnPolicies.length; j++)
            {
                LocalRemotePairObj[] lrps = bovpnPolicies[j].getPolicyObj().getLocalRemotePairs();
                
                for (int k = 0; k < lrps.length; k++)
                {
                    if (lrps[k].getLocalAddr().toString().equals(newName))
                    {
                        logger.info("Policy, remove the local remote ("
                                + lrps[k].getRemoteAddr().toString()
                                + ") pair: " + oldName);
                        bovpnPolicies[j].getPolicyObj().removeLocalRemotePair(lrps[k]);
                        // The policy is saved after every removed pair. Tunnels are not saved in
                        // this method.
                        bovpnPolicies[j].savePolicyToDB();
                    }
                }
            }
        }
    }

    /**
     * Each row of ifaceNames is an {old, new} pair and must have at least two elements. An empty
     * new name means references are removed (policies, BOVPN pairs, aliases), but DNAT and 1-to-1
     * NAT rules skip such pairs. The caller's array is normalized in place.
     */
    public static void changeInterfaceNames(IPropertyManager mgr, String[][] ifaceNames) {
		Assert.isTrue(mgr != null);
		Assert.isTrue(ifaceNames != null);
		logger.info("changeInterfaceNames() ...");

		boolean isChanged = false;
		// Nulls count as "" and whitespace is ignored here, so pairs that differ only in that way
		// do not trigger any rewriting.
		for (int m = 0; m < ifaceNames.length; m++) {
			String a = ifaceNames[m][0];
			if (a == null) {
				a = "";
			}
			a = a.trim();

			String b = ifaceNames[m][1];
			if (b == null) {
				b = "";
			}
			b = b.trim();

			if (!a.equals(b)) {
				isChanged = true;
				break;
			}
		}
		logger.info("Interface name change required: " + isChanged);
		if (!isChanged) {
			return;
		}

		// From here on every element is non-null and trimmed, so the sections below can call
		// equals() on both values without null checks.
		for (int m = 0; m < ifaceNames.length; m++) {
			String a = ifaceNames[m][0];
			if (a == null) {
				a = "";
			}
			a = a.trim();
			ifaceNames[m][0] = a;

			String b = ifaceNames[m][1];
			if (b == null) {
				b = "";
			}
			b = b.trim();
			ifaceNames[m][1] = b;
		}

		// These helpers receive the array already normalized.
		changeInterfaceNamesMultiWAN(mgr, ifaceNames);
		changeInterfaceNamesIKEPolicies(mgr, ifaceNames);
		changeInterfaceNameInMultiRoute(mgr, ifaceNames);
		changeInterfaceNamesStaticArp(mgr, ifaceNames);

		// Each section below renames in two passes, first to a temporary name and then
		// to the new name, so that names swapped between interfaces do not collide.
		try {
			// Each section has its own try/catch. A failure in one section is logged and the
			// remaining sections still run.
			boolean isOrderAuto = isAutoOrderEnabled(mgr);

			PolicyObjUI[] list = PolicyObjUI.getAllFirewallPolicies(mgr);
			for (int m = 0; m < list.length; m++) {
				// Predefined policies and the three built-in packet policies are never rewritten.
				if (list[m].getPolicyObj().isPredefined()) {
					continue;
				}

				String policyName = list[m].getPolicyObj().getName();
				if (policyName.equals("Unhandled External Packet")
						|| policyName.equals("Unhandled Internal Packet")
						|| policyName.equals("Any From Firebox")) {
					continue;
				}

				boolean policyChanged = false;

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					// An empty old name would match every blank value, so such pairs are skipped.
					if (oldVal.equals("")) {
						continue;
					}

					if (oldVal.equals(newVal)) {
						continue;
					}

					// The temp name is unique per pair index. With pairs [A to B, B to A], pass
					// one turns A into TEMP_NAME+"0" and B into TEMP_NAME+"1", and pass two turns
					// those into B and A.
					String t = TEMP_NAME + x;

					// from
					WFSAddr[] fromEntries = list[m].getTmpFromAddrs();
					for (int y = 0; y < fromEntries.length; y++) {
						WFSAddr addr = fromEntries[y];
						if (addr instanceof WFSAddrAliasName) {
							WFSAddrAliasName anAddr = (WFSAddrAliasName) fromEntries[y];
							if (anAddr.getValue().equals(oldVal)) {
								anAddr.setValue(t);
								policyChanged = true;
							}
						} else if (addr instanceof WFSAddrAliasTripletMember) {
							WFSAddrAliasTripletMember atm = (WFSAddrAliasTripletMember) fromEntries[y];
							if (atm.getIface().equals(oldVal)) {
								atm.setIface(t);
								policyChanged = true;
							}
						}
					}

					// to
					WFSAddr[] toEntries = list[m].getTmpToAddrs();
					for (int y = 0; y < toEntries.length; y++) {
						WFSAddr addr = toEntries[y];
						if (addr instanceof WFSAddrAliasName) {
							WFSAddrAliasName anAddr = (WFSAddrAliasName) toEntries[y];
							if (anAddr.getValue().equals(oldVal)) {
								anAddr.setValue(t);
								policyChanged = true;
							}
						} else if (addr instanceof WFSAddrAliasTripletMember) {
							WFSAddrAliasTripletMember atm = (WFSAddrAliasTripletMember) toEntries[y];
							if (atm.getIface().equals(oldVal)) {
								atm.setIface(t);
								policyChanged = true;
							}
						} else if (addr instanceof WFSAddrStaticNatObj) {
							WFSAddrStaticNatObj snat = (WFSAddrStaticNatObj) toEntries[y];
							String dstIface = snat.getDstIntf();
							// An unset destination interface is compared as "Any-External". A pair
							// whose old name is "Any-External" therefore also rewrites objects
							// that had no interface set.
							if (dstIface == null) {
								dstIface = "Any-External";
							}
							dstIface = dstIface.trim();
							if (dstIface.equals(oldVal)) {
								snat.setDstIntf(t);
								policyChanged = true;
							}
						} else if (addr instanceof WFSAddrServerLoadSharingObj) {
							WFSAddrServerLoadSharingObj snat = (WFSAddrServerLoadSharingObj) toEntries[y];
							String dstIface = snat.getExtIntf();
							if (dstIface == null) {
								dstIface = "Any-External";
							}
							dstIface = dstIface.trim();
							if (dstIface.equals(oldVal)) {
								snat.setExtIntf(t);
								policyChanged = true;
							}
						}
					}
				}

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}

					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					// from
					WFSAddr[] fromEntries = list[m].getTmpFromAddrs();
					for (int y = 0; y < fromEntries.length; y++) {
						WFSAddr addr = fromEntries[y];
						boolean foundAny = false;
						if (addr instanceof WFSAddrAliasName) {
							WFSAddrAliasName anAddr = (WFSAddrAliasName) fromEntries[y];
							if (anAddr.getValue().equals(t)) {
								anAddr.setValue(newVal);
								policyChanged = true;
								// An empty new name means the interface is gone. The address is
								// set to "" and then dropped from the policy's temporary list
								// below.
								if (newVal.equals("")) {
									foundAny = true;
								}
							}
						} else if (addr instanceof WFSAddrAliasTripletMember) {
							WFSAddrAliasTripletMember atm = (WFSAddrAliasTripletMember) fromEntries[y];
							if (atm.getIface().equals(t)) {
								atm.setIface(newVal);
								policyChanged = true;
								if (newVal.equals("")) {
									foundAny = true;
								}
							}
						}

						if (foundAny) {
							list[m].removeTmpFromAddr(addr);
						}
					}

					// to
					WFSAddr[] toEntries = list[m].getTmpToAddrs();
					for (int y = 0; y < toEntries.length; y++) {
						WFSAddr addr = toEntries[y];
						boolean foundAny = false;
						if (addr instanceof WFSAddrAliasName) {
							WFSAddrAliasName anAddr = (WFSAddrAliasName) toEntries[y];
							if (anAddr.getValue().equals(t)) {
								anAddr.setValue(newVal);
								policyChanged = true;
								if (newVal.equals("")) {
									foundAny = true;
								}
							}
						} else if (addr instanceof WFSAddrAliasTripletMember) {
							WFSAddrAliasTripletMember atm = (WFSAddrAliasTripletMember) toEntries[y];
							if (atm.getIface().equals(t)) {
								atm.setIface(newVal);
								policyChanged = true;
								if (newVal.equals("")) {
									foundAny = true;
								}
							}
						} else if (addr instanceof WFSAddrStaticNatObj) {
							WFSAddrStaticNatObj snat = (WFSAddrStaticNatObj) toEntries[y];
							String dstIface = snat.getDstIntf();
							if (dstIface == null) {
								dstIface = "Any-External";
							}
							dstIface = dstIface.trim();
							if (dstIface.equals(t)) {
								snat.setDstIntf(newVal);
								policyChanged = true;
								if (newVal.equals("")) {
									foundAny = true;
								}
							}
						} else if (addr instanceof WFSAddrServerLoadSharingObj) {
							WFSAddrServerLoadSharingObj snat = (WFSAddrServerLoadSharingObj) toEntries[y];
							String dstIface = snat.getExtIntf();
							if (dstIface == null) {
								dstIface = "Any-External";
							}
							dstIface = dstIface.trim();
							if (dstIface.equals(t)) {
								snat.setExtIntf(newVal);
								policyChanged = true;
								if (newVal.equals("")) {
									foundAny = true;
								}
							}
						}

						if (foundAny) {
							list[m].removeTmpToAddr(addr);
						}
					}
				}

				// Only policies that actually changed are saved. When automatic ordering is on,
				// their order is set to -1 before saving.
				if (policyChanged) {
					if (isOrderAuto) {
						list[m].getPolicyObj().setOrder(-1);
					}
					list[m].savePolicyToDB();
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// remote-local

		try {
			boolean isOrderAuto = isAutoOrderEnabled(mgr);

			PolicyObjUI[] list = PolicyObjUI.getAllBovpnPolicies(mgr);
			for (int m = 0; m < list.length; m++) {
				if (list[m].getPolicyObj().isPredefined()) {
					continue;
				}

				boolean policyChanged = false;

				// Only the local side of each pair is matched. The comparison uses the address's
				// string form.
				ArrayList lrPairList = list[m].getPolicyObj().getLocalRemotePairList();
				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					for (int y = 0; y < lrPairList.size(); y++) {
						LocalRemotePairObj lrp = (LocalRemotePairObj) lrPairList.get(y);

						if (lrp.getLocalAddr().toString().equals(oldVal)) {
							logger.info("Policy, set temp name for local remote ("
									+ lrp.getRemoteAddr().toString() + ") pair: " + oldVal
									+ ", with: " + t);
							policyChanged = true;
							lrp.setLocalAddr(t);
						}
					}
				}

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					for (int y = 0; y < lrPairList.size(); y++) {
						LocalRemotePairObj lrp = (LocalRemotePairObj) lrPairList.get(y);

						if (lrp.getLocalAddr().toString().equals(t)) {
							logger.info("Policy, set temp name for local remote ("
									+ lrp.getRemoteAddr().toString() + ") pair, num: " + x + ", to: "
									+ newVal);
							lrp.setLocalAddr(newVal);
						}
					}
				}

				// Pairs whose local address is now empty are removed, including any that were
				// already empty before the rename. The loop walks backward so that removals do not
				// shift indices not yet visited.
				for (int x = lrPairList.size() - 1; x >= 0; x--) {
					LocalRemotePairObj lrp = (LocalRemotePairObj) lrPairList.get(x);

					if (lrp.getLocalAddr().toString().equals("")) {
						lrPairList.remove(x);
					}
				}

				if (policyChanged) {
					logger.info("Recompute aliases for policy: " + list[m]);
					if (isOrderAuto) {
						list[m].getPolicyObj().setOrder(-1);
					}
					list[m].savePolicyToDB();
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// bovpn tunnel

		try {
			BovpnTunnelObj[] list = (BovpnTunnelObj[]) mgr.getPropList("bovpn-tunnel");
			for (int m = 0; m < list.length; m++) {
				if (list[m].isPredefined()) {
					continue;
				}

				ArrayList lrPairList = list[m].getLocalRemotePairList();

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					for (int y = 0; y < lrPairList.size(); y++) {
						LocalRemotePairObj lrp = (LocalRemotePairObj) lrPairList.get(y);

						if (lrp.getLocalAddr().toString().equals(oldVal)) {
							logger.info("Bovpn Tunnel, set temp name for local remote ("
									+ lrp.getRemoteAddr().toString() + ") pair: " + oldVal
									+ ", with: " + t);
							lrp.setLocalAddr(t);
						}
					}
				}

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					for (int y = 0; y < lrPairList.size(); y++) {
						LocalRemotePairObj lrp = (LocalRemotePairObj) lrPairList.get(y);

						if (lrp.getLocalAddr().toString().equals(t)) {
							logger.info("Bovpn Tunnel, set new interface for local remote ("
									+ lrp.getRemoteAddr().toString() + ") pair, num: " + x + ", to: "
									+ newVal);
							lrp.setLocalAddr(newVal);
						}
					}
				}

				for (int x = lrPairList.size() - 1; x >= 0; x--) {
					LocalRemotePairObj lrp = (LocalRemotePairObj) lrPairList.get(x);

					if (lrp.getLocalAddr().toString().equals("")) {
						lrPairList.remove(x);
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// dnat rules

		try {
			DnatRuleEntryObj[] list = (DnatRuleEntryObj[]) mgr.getPropList("dnat-rule");
			for (int m = 0; m < list.length; m++) {
				if (list[m].isPredefined()) {
					continue;
				}

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					// Unlike the other sections, DNAT rules ignore pairs with an empty new name,
					// so those rules keep the old interface name.
					if (newVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					if (list[m].getFromAlias().equals(oldVal)) {
						list[m].setFromAlias(t);
					}
					if (list[m].getToAlias().equals(oldVal)) {
						list[m].setToAlias(t);
					}
				}

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (newVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					if (list[m].getFromAlias().equals(t)) {
						list[m].setFromAlias(newVal);
					}
					if (list[m].getToAlias().equals(t)) {
						list[m].setToAlias(newVal);
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// 1-to-1 nat

		try {
			OneToOneRuleEntryObj[] list = (OneToOneRuleEntryObj[]) mgr
					.getPropList("one-to-one-nat-rule");
			for (int m = 0; m < list.length; m++) {
				if (list[m].isPredefined()) {
					continue;
				}

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (newVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					if (list[m].getIntf().equals(oldVal)) {
						list[m].setIntf(t);
					}
				}

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (newVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					if (list[m].getIntf().equals(t)) {
						list[m].setIntf(newVal);
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// snat

		try {
			NATLoadBalObj[] list = (NATLoadBalObj[]) mgr.getPropList("nat");
			for (int m = 0; m < list.length; m++) {
				if (list[m].isPredefined()) {
					continue;
				}

				NATLBBaseMapObj[] robj = list[m].getItems();

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					for (int y = 0; y < robj.length; y++) {
						// Only port-forward items carry an external interface. Other item types
						// are left unchanged.
						if ((robj[y] instanceof NATPortForwMapObj)) {
							NATPortForwMapObj pfObj = (NATPortForwMapObj) robj[y];
							if (pfObj.getExtIntf().equals(oldVal)) {
								pfObj.setExtIntf(t);
								logger.info("Correcting snat object: " + list[m]
										+ " set interface from: " + oldVal + ", to: " + newVal);
							}
						}
					}
				}

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					for (int y = 0; y < robj.length; y++) {
						if ((robj[y] instanceof NATPortForwMapObj)) {
							NATPortForwMapObj pfObj = (NATPortForwMapObj) robj[y];

							if (pfObj.getExtIntf().equals(t)) {
								pfObj.setExtIntf(newVal);
							}
						}
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// "static" alias

		try {
			AliasTripletObj[] list = (AliasTripletObj[]) mgr.getPropList("alias");
			for (int m = 0; m < list.length; m++) {
				if (list[m].isPredefined()) {
					continue;
				}

				ArrayList lst = list[m].getMembers();

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					for (int y = 0; y < lst.size(); y++) {
						Object robj = lst.get(y);
						if ((robj instanceof String)) {
							String stringAlias = (String) robj;
							if (stringAlias.equals(oldVal)) {
								// Removing and re-adding at the same index keeps the member's
								// position and the list size, so y stays valid.
								lst.remove(y);
								lst.add(y, t);
							}
						} else if ((robj instanceof AliasTripletMember)) {
							String a = ((AliasTripletMember) robj).getIface();
							if (a == null) {
								a = "";
							}
							if (a.equals(oldVal)) {
								((AliasTripletMember) robj).setIface(t);
							}
						}
					}
				}

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					for (int y = 0; y < lst.size(); y++) {
						Object robj = lst.get(y);
						if ((robj instanceof String)) {
							String stringAlias = (String) robj;
							if (stringAlias.equals(t)) {
								lst.remove(y);
								lst.add(y, newVal);
							}
						} else if ((robj instanceof AliasTripletMember)) {
							String a = ((AliasTripletMember) robj).getIface();
							if (a == null) {
								a = "";
							}
							if (a.equals(t)) {
								((AliasTripletMember) robj).setIface(newVal);
							}
						}
					}
				}

				// Drops members emptied by a removal pair and any member that already had an empty
				// or null interface. The loop walks backward so removals do not skip entries.
				for (int y = lst.size() - 1; y >= 0; y--) {
					Object robj = lst.get(y);
					if ((robj instanceof String)) {
						String stringAlias = (String) robj;
						if (stringAlias.equals("")) {
							lst.remove(y);
						}
					} else if ((robj instanceof AliasTripletMember)) {
						AliasTripletMember atm = (AliasTripletMember) robj;
						String a = atm.getIface();
						if ((a == null) || (a.equals(""))) {
							lst.remove(y);
						}
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// wireless interface

		try {
			InterfaceObj[] list = (InterfaceObj[]) mgr.getPropList("interface");

			for (InterfaceObj ifaceObj : list) {
				WirelessIfObj wIfObj = ifaceObj.getWirelessIfObj();
				if (wIfObj == null) {
					continue;
				}

				// Interfaces without a wireless part or a bridge target are skipped. b2i is read
				// once, while the second pass re-reads the current value that the first pass may
				// have replaced.
				String b2i = wIfObj.getBridgeToIf();
				if ((b2i == null) || (b2i.equals(""))) {
					continue;
				}

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					if (b2i.equals(oldVal)) {
						wIfObj.setBridgeToIf(t);
					}
				}

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					if (wIfObj.getBridgeToIf().equals(t)) {
						wIfObj.setBridgeToIf(newVal);
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// ssl vpn

		try {
			SslVpnObj prop = (SslVpnObj) mgr.getProp("sslvpn", "SSL-VPN");
			if (prop == null) {
				// The early returns here end the whole method, which only works because this is
				// the last section. Any section added after it would be skipped when SSL-VPN is
				// absent or unbridged.
				return;
			}

			String b2i = prop.getBridgeToIntf();
			if ((b2i == null) || (b2i.equals(""))) {
				return;
			}

			for (int x = 0; x < ifaceNames.length; x++) {
				String oldVal = ifaceNames[x][0];
				String newVal = ifaceNames[x][1];
				if (oldVal.equals("")) {
					continue;
				}
				if (oldVal.equals(newVal)) {
					continue;
				}

				String t = TEMP_NAME + x;

				if (b2i.equals(oldVal)) {
					prop.setBridgeToIntf(t);
				}
			}

			for (int x = 0; x < ifaceNames.length; x++) {
				String oldVal = ifaceNames[x][0];
				String newVal = ifaceNames[x][1];
				if (oldVal.equals("")) {
					continue;
				}
				if (oldVal.equals(newVal)) {
					continue;
				}

				String t = TEMP_NAME + x;

				if (prop.getBridgeToIntf().equals(t)) {
					prop.setBridgeToIntf(newVal);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

    /**
     * Are there any physical interfaces configured?
     *
     * @return
     */
    public static boolean ArePhyscialInterfacesConfigured(IPropertyManager pref) {
        InterfaceObj[] objArr;

        // Assumes the interface list is never null.
        objArr = (InterfaceObj[]) pref.getPropList("interface");

        for (int i = 0; i < objArr.length; i++) {
            InterfaceObj prop = objArr[i];
            PhysicalIfObj physicalIfObj = prop.getPhysicalIfObj();
            if (physicalIfObj == null)
                continue;
            // HA interfaces are skipped, so an enabled HA link alone does not count; interfaces
            // without physical settings are skipped too.
            if (physicalIfObj.getIfProp().equals(ConfigConst.IF_PROP_HA))    // Skip HA interface for this check
                continue;
            if (physicalIfObj.getEnabled() == true)
                return true;
        }

        return false;
    }

    /**
     * trunc object name to specified fixed lenth
     *
     * @param name the original name
     * @return the result
     */
    public static String truncateObjectName(String name) {
        // The default limit is 47 characters; a 50-character name keeps its first 47.
        return truncateObjectName(name, 47);
    }

    /**
     * trunc object name to specified fixed lenth
     *
     * @param name     the original name
     * @param maxlength the max name's length
     * @return the result
     */
    public static String truncateObjectName(String name, int maxlength) {
        // Null becomes an empty string rather than null.
        if (name == null)
            return "";

        // Whitespace is trimmed before the length check, so surrounding spaces never count; the
        // cut can still leave trailing spaces, which are kept.
        name = name.trim();

        if (name.length() > maxlength) {
            String oldName = name;
            name = name.substring(0, maxlength);

            logger.warn("Max name length is exceeded, truncated from: " + oldName + ", to: " + name);
        }
        return name;
    }

    /**
     * trunc description to specified fixed lenth
     *
     * @param description the original description
     * @return the result
     */
    public static String truncateDescription(String description) {
        // Same rules as truncateObjectName with a fixed limit of 127; the warning omits the text.
        int maxlength = 127;

        if (description == null)
            return "";

        description = description.trim();

        if (description.length() > maxlength) {
            String oldstr = description;
            description = description.substring(0, maxlength);

            logger.warn("Max description length is exceeded.");
        }
        return description;
    }

    /**
     * Returns all available authentication server names.
     *
     * @param pref
     * @return
     */
    public static Object[] getAllAuthServers(IPropertyManager pref) {
        ArrayList arr_adDoms;
        ComboBoxItem[] items;

        // The cast requires pref to be a VPMPropertyManager.
        boolean is114Mode = ((VPMPropertyManager) pref).is114Mode();

        if (!is114Mode) {
            items = new ComboBoxItem[5];
            items[0] = new ComboBoxItem("Firebox-DB", "Firebox-DB");
            items[1] = new ComboBoxItem("RADIUS", "RADIUS");
            items[2] = new ComboBoxItem("SecurID", "SecurID");
            items[3] = new ComboBoxItem("LDAP", "LDAP");
            items[4] = new ComboBoxItem("Active Directory", "Active Directory");
        } else {
            arr_adDoms = getAllADDomains(pref);
            // In 114 mode the single Active Directory entry is replaced by one entry per enabled
            // AD domain, placed after the four fixed entries. Example: two domains give an array
            // of 6 with the domains at indices 4 and 5.
            items = new ComboBoxItem[4 + arr_adDoms.size()];

            items[0] = new ComboBoxItem("Firebox-DB", "Firebox-DB");
            items[1] = new ComboBoxItem("RADIUS", "RADIUS");
            items[2] = new ComboBoxItem("SecurID", "SecurID");
            items[3] = new ComboBoxItem("LDAP", "LDAP");

            // Active Directory domains
            for (int i = 0; i < arr_adDoms.size(); i++) {
                // The second argument tags the domain name, so "corp" becomes "corp [Active
                // Directory]".
                items[i + 4] = new ComboBoxItem((String) arr_adDoms.get(i),
                        (String) arr_adDoms.get(i) + " [" + "Active Directory" + "]");
            }
        }

        return items;
    }

    /**
     * Uasuername's auth server type is AD or not.
     *
     * @param pref
     * @param username
     * @return
     */
    public static boolean isAuthServerTypeAD(IPropertyManager pref, String username) {

        ArrayList arr_adDoms = ConfigUtils.getAllADDomains(pref);

        // Exact, case-sensitive match against enabled AD domain names; a disabled domain gives
        // false.
        if (arr_adDoms.contains(username))
            return true;

        return false;
    }

    /**
     * Returns all AD domain names
     *
     * @param pref
     * @return
     */
    public static ArrayList getAllADDomains(IPropertyManager pref) {
        ArrayList<String> arr_adDoms = new ArrayList<>();

        AuthDomainObj[] objArr = (AuthDomainObj[]) pref.getPropList("auth-domain");

        // A missing auth-domain list yields an empty result rather than null.
        if (objArr != null) {
            for (int i = 0; i < objArr.length; i++) {
                AuthDomainObj adObj = objArr[i];

                // Only enabled domains of type "Active Directory" are listed; getType() is assumed
                // non-null.
                if (adObj.getType().equals("Active Directory") && adObj.getEnabled()) {
                    arr_adDoms.add(adObj.getName());
                }
            }
        }

        return arr_adDoms;
    }

    /**
     * Indicate if specified authentication server is enabled.
     *
     * @param pref
     * @param authName
     * @return
     */
    public static boolean isAuthServerConfigured(IPropertyManager pref, String authName) {
        boolean bFound = false;

        AuthDomainObj authObj = (AuthDomainObj) pref.getProp("auth-domain",
                authName);

        // A server that is missing or disabled counts as not configured.
        if (authObj != null && authObj.getEnabled()) {
            bFound = true;
        }

        return bFound;
    }

    /**
     * FIREBOX-DB
     *
     * @param pref
     * @return
     */
    public static boolean isFireboxServerConfigured(IPropertyManager pref) {
        return isAuthServerConfigured(pref, "Firebox-DB");
    }

    /**
     * RADIUS
     *
     * @param pref
     * @return
     */
    public static boolean isRadiusServerConfigured(IPropertyManager pref) {
        return isAuthServerConfigured(pref, "RADIUS");
    }

    /**
     * SECURE-ID
     *
     * @param pref
     * @return
     */
    public static boolean isSecureIdServerConfigured(IPropertyManager pref) {
        return isAuthServerConfigured(pref, "SecurID");
    }

    /**
     * LDAP
     *
     * @param pref
     * @return
     */
    public static boolean isLdapServerConfigured(IPropertyManager pref) {
        return isAuthServerConfigured(pref, "LDAP");
    }

    /**
     * Active Directory
     *
     * @param pref
     * @return
     */
    public static boolean isActiveDirServerConfigured(IPropertyManager pref) {
        return isAuthServerConfigured(pref, "Active Directory");
    }

    /**
     * is pptpenabled?
     *
     * @param pref
     */
    public static boolean isPptpEnabled(IPropertyManager pref) {
        // Assumes the system-parameters object and its PPTP object both exist; either missing
        // throws.
        SystemParamsObj systemPara = (SystemParamsObj) pref.getProp("system-parameters", "");
        return systemPara.getPPTPobj().getEnabled();
    }

    /**
     * @param pref
     */
    public static boolean isSslVpnEnabled(IPropertyManager pref) {
        SslVpnObj sslObj = (SslVpnObj) pref.getProp("sslvpn", "SSL-VPN");
        if (sslObj == null)
            return false;

        return sslObj.isEnabled();
    }

    public static boolean isSslVpnDisabled(IPropertyManager pref) {
        SslVpnObj sslObj = (SslVpnObj) pref.getProp("sslvpn", "SSL-VPN");
        if (sslObj == null)
            return true;

        boolean sslIsDisable = false;
        // Not the negation of isSslVpnEnabled: a disabled SSL-VPN still counts as in use while it
        // has management networks. A missing object counts as disabled here and as not enabled in
        // isSslVpnEnabled.
        if (!sslObj.isEnabled() && sslObj.getMgmtNetworks().length == 0)
            sslIsDisable = true;

        return sslIsDisable;
    }

    /**
     * Checks whether a non-predefined WebBlocker used by an HTTP or HTTPS proxy action
     * has override enabled.
     *
     * @param pref
     * @return
     */
    public static boolean isWBOverrideEnabled(IPropertyManager pref) {
        // Collects every HTTP and HTTPS proxy action reachable from a service icon, including
        // those embedded in outgoing proxy actions and the HTTP actions that HTTPS actions
        // redirect to, then their helper names without duplicates; true as soon as one
        // non-predefined WebBlocker helper has override enabled.
        ArrayList arrHPHelperNames = new ArrayList();
        ArrayList arrHttpProxyActions = new ArrayList();

        // Retrieve all HTTP and HTTPS-proxy actions

        ServiceIconObj[] serviceIcons = (ServiceIconObj[]) pref.getPropList("service-icon");

        for (ServiceIconObj obj : serviceIcons) {

            String proxyActionName = obj.getProxy();

            if ((proxyActionName == null) || (proxyActionName.length() <= 0))
                continue;

            ProxyActionObj pActionObj = (ProxyActionObj) pref.getProp("proxy-action", proxyActionName);

            // An unknown proxy-action name is skipped; action types other than those below
            // contribute nothing.
            if (pActionObj == null) {

            } else if (pActionObj instanceof HttpProxyActionObj) {
                arrHttpProxyActions.add((HttpProxyActionObj) pActionObj);
            } else if (pActionObj instanceof HttpsProxyActionObj) {
                arrHttpProxyActions.add((HttpsProxyActionObj) pActionObj);
            } else if (pActionObj instanceof OutgoingProxyActionObj) {
                // Get embedded proxy actions
                final String HTTP = "http";
                // The outgoing action's "http" and "ssl" rules name embedded actions; an empty
                // name means none. These lookups are not null-checked, so a missing action enters
                // the list as null and is then skipped by the instanceof tests in the next loop.
                Object ograHttpObj = OutgoingProxyActionObj.getProxyRule(
                        (OutgoingProxyActionObj) pActionObj, HTTP);
                GeneralRule grHttpObj = (GeneralRule) (ograHttpObj);
                final String HTTPS = "ssl";
                Object ograHttpsObj = OutgoingProxyActionObj.getProxyRule(
                        (OutgoingProxyActionObj) pActionObj, HTTPS);
                GeneralRule grHttpsObj = (GeneralRule) (ograHttpsObj);

                if (grHttpObj.getName().length() > 0) {
                    ProxyActionObj pActionObj0 = (ProxyActionObj) pref.getProp(
                            "proxy-action", grHttpObj.getName());
                    if (!arrHttpProxyActions.contains(pActionObj0))
                        arrHttpProxyActions.add(pActionObj0);
                }
                if (grHttpsObj.getName().length() > 0) {
                    ProxyActionObj pActionObj0 = (ProxyActionObj) pref.getProp(
                            "proxy-action", grHttpsObj.getName());
                    if (!arrHttpProxyActions.contains(pActionObj0))
                        arrHttpProxyActions.add(pActionObj0);
                }
            }
        }

        // Retrieve all HTTP and HTTPS proxy-helpers

        for (Iterator it = arrHttpProxyActions.iterator(); it.hasNext(); ) {

            ProxyActionObj pActionObj = (ProxyActionObj) it.next();
            String proxyHelperName = "";

            if (pActionObj instanceof HttpProxyActionObj)
                proxyHelperName = ((HttpProxyActionObj) pActionObj).getFilterHelperName();
            else if (pActionObj instanceof HttpsProxyActionObj) {
                // The redirect target must be an HTTP proxy action, as it is cast to
                // HttpProxyActionObj; its helper is recorded before this action's own helper.
                if (((HttpsProxyActionObj) pActionObj).getRedirectProxyAction().length() > 0) {
                    ProxyActionObj pActionObj0 = (ProxyActionObj) pref.getProp("proxy-action",
                            ((HttpsProxyActionObj) pActionObj).getRedirectProxyAction());
                    proxyHelperName = ((HttpProxyActionObj) pActionObj0).getFilterHelperName();

                    if ((proxyHelperName.length() > 0)) {
                        if (!arrHPHelperNames.contains(proxyHelperName))
                            arrHPHelperNames.add(proxyHelperName);
                    }
                }
                proxyHelperName = ((HttpsProxyActionObj) pActionObj).getFilterHelperName();
            } else {
                continue;
            }

            if ((proxyHelperName.length() > 0)) {
                if (!arrHPHelperNames.contains(proxyHelperName))
                    arrHPHelperNames.add(proxyHelperName);
            }
        }

        // Retrieve web-blocker proxy-helpers

        for (Iterator it = arrHPHelperNames.iterator(); it.hasNext(); ) {
            String helperName = (String) it.next();
            ProxyHelperObj phObj = (ProxyHelperObj) pref.getProp("proxy-helper", helperName);
            // A missing helper fails the instanceof test and is ignored; predefined WebBlocker
            // helpers never count.
            if (phObj instanceof WebBlockerPHelperObj && !phObj.isPredefined()) {
                if (((WebBlockerPHelperObj) phObj).isOverrideEnabled())
                    return true;
            }
        }
        return false;
    }

    /**
     * Assumes addr1 or addr2 is one address object from the following:
     * WFSAddrHostIpStr, WFSAddrRangeIpStr, WFSAddrNetIpStr or WFSFQDNObj.
     *
     * @param addr1 first address to check
     * @param addr2 second address to check
     * @return true if the two addresses overlap
     */

    public static boolean addrOverlap(WFSAddr addr1, WFSAddr addr2) {
        boolean bRet = false;

        // A null on either side is never an overlap.
        if (addr1 == null || addr2 == null)
            return false;

        if ((addr1 instanceof WFSAddrHostIpStr) || (addr1 instanceof WFSAddrRangeIpStr)
                || (addr1 instanceof WFSAddrNetIpStr) || (addr1 instanceof WFSFQDNObj)) {
            // nothingness
        } else {
            logger.error("Non support address type: " + addr1.getClass());
            return false;
        }

        if ((addr2 instanceof WFSAddrHostIpStr) || (addr2 instanceof WFSAddrRangeIpStr)
                || (addr2 instanceof WFSAddrNetIpStr) || (addr2 instanceof WFSFQDNObj)) {
            // nothingness
        } else {
            logger.error("Non support address type: " + addr2.getClass());
            return false;
        }

        // FQDN objects only overlap other FQDN objects; mixing an FQDN with an IP address gives
        // false.
        if (addr1 instanceof WFSFQDNObj) {
            if (addr2 instanceof WFSFQDNObj) {
                // Ok
            } else
                return false;
        } else // Not an FQDN object
        {
            if (addr2 instanceof WFSFQDNObj) {
                return false;
            }
        }

        if (addr1 instanceof WFSFQDNObj) {
            if (addr2 instanceof WFSFQDNObj) {
                return WFSFQDNObj.overlap((WFSFQDNObj) addr1, (WFSFQDNObj) addr2);
            } else {
                return false; // don't bother
            }
        } else // Neither addr1 nor addr2 is an FQDN address object
        {
            // Failures while converting or comparing are logged and give false.
            try {
                // Each entry holds {first address, number of addresses}
                BigInteger[] addr1BInfo = convertToBaseNoAddrs(addr1);
                BigInteger addr1Start = addr1BInfo[0];
                BigInteger addr1End = addr1BInfo[1];

                BigInteger[] addr2BInfo = convertToBaseNoAddrs(addr2);
                BigInteger addr2Start = addr2BInfo[0];
                BigInteger addr2End = addr2BInfo[1];

                // Despite the End names, element 1 of each array is a count of addresses, not a
                // last address; the ONE and ZERO constants below only feed comparisons that always
                // hold.
                final BigInteger lSize1 = addr1End;
                final BigInteger lSize2 = BigInteger.ONE;
                final BigInteger lSize3 = addr2End;
                final BigInteger lSize4 = BigInteger.ONE;

                // A count of zero or less means no usable addresses, including the {0, 0} returned
                // for unsupported types or unparsable input, so such an address never overlaps
                // anything.
                if (((lSize3.compareTo(BigInteger.ZERO) <= 0)
                        || (lSize4.compareTo(BigInteger.ZERO) <= 0))
                        || ((lSize1.compareTo(BigInteger.ZERO) <= 0)
                        || (lSize2.compareTo(BigInteger.ZERO) <= 0))) {
                    return false;
                }

                final BigInteger lMinEnd1 = addr1Start;
                final BigInteger lMinEnd2 = BigInteger.ZERO;
                final BigInteger lMinEnd3 = addr2Start;
                final BigInteger lMinEnd4 = BigInteger.ZERO;
                final BigInteger lMaxEnd1 = lSize3.add(lMinEnd3);
                final BigInteger lMaxEnd2 = lSize4.add(lMinEnd4);
                final BigInteger lMaxEnd3 = lSize1.add(lMinEnd1);
                final BigInteger lMaxEnd4 = lSize2.add(lMinEnd2);

                // With the values above this is true exactly when start2 + count2 > start1 and
                // start1 + count1 > start2, i.e. the half-open spans [start, start + count)
                // intersect; the second and fourth groups compare the constants 1 and 0 and are
                // always true. Example: host n (n, 1) and range n..n+4 (n, 5) overlap since n+5 >
                // n and n+1 > n; host n+5 does not, since n+5 > n+5 fails.
                return ((lMaxEnd1.compareTo(lMinEnd3) < 0) || (lMaxEnd1.compareTo(lMinEnd1) > 0))
                        && ((lMaxEnd2.compareTo(lMinEnd4) < 0) || (lMaxEnd2.compareTo(lMinEnd2) > 0))
                        && ((lMaxEnd3.compareTo(lMinEnd1) < 0) || (lMaxEnd3.compareTo(lMinEnd3) > 0))
                        && ((lMaxEnd4.compareTo(lMinEnd2) < 0) || (lMaxEnd4.compareTo(lMinEnd4) > 0));
            } catch (Throwable t) {
                t.printStackTrace();
                logger.error(t.getMessage(), t);
            }
        }
        return bRet;
    }

    /**
     * @param addresses N.B. These addresses must be in the form or a string.
     * @return the first address and the number of addresses
     * @throws Exception
     */
    private static BigInteger[] convertToBaseNoAddrs(WFSAddr addresses) throws Exception {
        // Stays {0, 0} for types other than host, range and network, and when parsing fails before
        // anything is set; callers read a zero count as no addresses.
        BigInteger[] nAddrsInfo = {BigInteger.ZERO, BigInteger.ZERO};
        try {
            if (addresses instanceof WFSAddrHostIpStr) {

                if (((WFSAddrHostIpStr) addresses).isIPv4()) {
                    nAddrsInfo[0] = BigInteger.valueOf(IpHelper.toLong(addresses.toString()));
                    nAddrsInfo[1] = BigInteger.ONE;
                } else // IPv6
                {
                    nAddrsInfo[0] = IpHelper.IPv6AddrToBigInteger(addresses.toString());
                    nAddrsInfo[1] = BigInteger.ONE;
                }
            } else if (addresses instanceof WFSAddrRangeIpStr) {
                long nStart = (long) -1;
                long nEnd = (long) 1;
                // Splitting with limit 2 keeps everything after the first hyphen as the end
                // address; a value without a hyphen throws at index 1 and leaves {0, 0}.
                String cStart = addresses.toString().split("-", 2)[0];
                String cEnd = addresses.toString().split("-", 2)[1];
                BigInteger nStartBI = null;
                BigInteger nEndBI = null;

                if (((WFSAddrRangeIpStr) addresses).isIPv4()) {
                    nStart = IpHelper.toLong(cStart);
                    nEnd = IpHelper.toLong(cEnd);
                    nAddrsInfo[0] = BigInteger.valueOf(nStart);
                    if (nEnd < nStart)
                        nAddrsInfo[0] = BigInteger.valueOf(nEnd);
                    nAddrsInfo[1] = BigInteger.valueOf(Math.abs(nEnd - nStart) + 1);
                } else // IPv6
                {
                    nStartBI = IpHelper.IPv6AddrToBigInteger(cStart);
                    nEndBI = IpHelper.IPv6AddrToBigInteger(cEnd);
                    if ((nStartBI.compareTo(nEndBI) <= 0)) {
                        nAddrsInfo[0] = nStartBI;
                    } else {
                        nAddrsInfo[0] = nEndBI;
                    }
                    nAddrsInfo[1] = IpHelper.sizeOfRangeIPv6(addresses.toString());
                }
            } else if (addresses instanceof WFSAddrNetIpStr) {
                String cIpAddr = addresses.toString().split("/", 2)[0];

                if (((WFSAddrNetIpStr) addresses).isIPv4()) {
                    long nBegAddrsRange = IpHelper.toLong(cIpAddr);
                    nBegAddrsRange++; // Skip network address - which is reserved.
                    nAddrsInfo[0] = BigInteger.valueOf(nBegAddrsRange);

                    String cMask = addresses.toString().split("/", 2)[1];
                    int nBLOCKSIZE = 32 - Integer.parseInt(cMask);
                    double dRetBLOCKSIZEAddrs = Math.pow(2, nBLOCKSIZE);
                    int nBLOCKSIZEAddrs = (int) dRetBLOCKSIZEAddrs;
                    nBLOCKSIZEAddrs -= 2; // -2 to account for network address and broadcast address

                    nAddrsInfo[1] = BigInteger.valueOf(nBLOCKSIZEAddrs);

                } else // IPv6
                {
                    nAddrsInfo[0] = IpHelper.IPv6AddrToBigInteger(cIpAddr);
                    // Unlike IPv4, the IPv6 network starts at the address as written, with no
                    // address skipped.
                    nAddrsInfo[1] = IpHelper.sizeOfNetworkIPv6(addresses.toString());
                }
            }
        } catch
                (Throwable t) {
            // Errors are logged and swallowed; the array is returned as filled so far, so a
            // failure after the start is set still leaves a count of zero.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return nAddrsInfo;
    }

    /**
     * Checks whether two IPv4 ranges, each given by its start address and
     * its number of addresses, overlap.
     *
     * @param cStartIP1 start address of the first range
     * @param nMask1    number of addresses of the first range
     * @param cStartIP2 start address of the second range
     * @param nMask2    number of addresses of the second range
     * @return true if the above ranges overlap.
     */
    public static boolean rangesOverlapIPv4(String cStartIP1, int nMask1,
                                            String cStartIP2, int nMask2) {
        boolean bRet = false;

        // Unparsable start addresses are logged and give false.
        try {

            long nStartAddr1 = IpHelper.toLong(cStartIP1);
            long nStartAddr2 = IpHelper.toLong(cStartIP2);

            // nMask1 and nMask2 are address counts, not prefix lengths.
            final long lSize1 = nMask1;
            final long lSize2 = 1;
            final long lSize3 = nMask2;
            final long lSize4 = 1;

            // A non-positive count is an empty range and never overlaps.
            if (((lSize3 <= 0) || (lSize4 <= 0))
                    || ((lSize1 <= 0) || (lSize2 <= 0))) {
                return false;
            }

            final long lMinEnd1 = nStartAddr1;
            final long lMinEnd2 = 0;
            final long lMinEnd3 = nStartAddr2;
            final long lMinEnd4 = 0;
            final long lMaxEnd1 = lSize3 + nStartAddr2;
            final long lMaxEnd2 = lSize4 + 0;
            final long lMaxEnd3 = lSize1 + nStartAddr1;
            final long lMaxEnd4 = lSize2 + 0;

            if (((lMaxEnd1 < lMinEnd3) || (lMaxEnd1 > lMinEnd1))
                    && ((lMaxEnd2 < lMinEnd4) || (lMaxEnd2 > lMinEnd2))
                    && ((lMaxEnd3 < lMinEnd1) || (lMaxEnd3 > lMinEnd3))
                    && ((lMaxEnd4 < lMinEnd2) || (lMaxEnd4 > lMinEnd4))) {
                bRet = true; // Range overlaps
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return bRet;
    }

    /**
     * Assumes addresses array elements are one of the following:
     * WFSAddrHostIpStr, WFSAddrRangeIpStr, WFSAddrNetIpStr.
     *
     * @param allAddresses
     * @return
     */
    public static int noAddressesIPv4(ArrayList allAddresses) {
        Assert.isTrue(allAddresses != null);

        int nAddrsRet = 0;

        for (Iterator it = allAddresses.iterator(); it.hasNext(); ) {

            Object addr = it.next();
            // Null entries are skipped; non-IPv4 objects are logged and skipped, so only IPv4
            // host, range and network entries are counted.
            if (addr == null)
                continue;

            if ((addr instanceof WFSAddrHostIpStr && (((WFSAddrHostIpStr) addr).isIPv4()))
                    || (addr instanceof WFSAddrRangeIpStr && (((WFSAddrRangeIpStr) addr).isIPv4()))
                    || (addr instanceof WFSAddrNetIpStr && (((WFSAddrNetIpStr) addr).isIPv4()))) {

                if (addr instanceof WFSAddrHostIpStr) {
                    nAddrsRet += 1;         // Host: 1 address
                    continue;
                } else if (addr instanceof WFSAddrNetIpStr) {
                    nAddrsRet += IpHelper.sizeOfIPv4(addr.toString());
                    continue;
                }

                try {
                    String cStart = addr.toString().split("-", 2)[0];
                    String cEnd = addr.toString().split("-", 2)[1];
                    long nStart = IpHelper.toLong(cStart);
                    long nEnd = IpHelper.toLong(cEnd);

                    int nAddrsNeeded = (int) (Math.abs(nEnd - nStart) + 1);
                    nAddrsRet += nAddrsNeeded;
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            } else {
                logger.warn("IPv4 addresses only. Does not support for calculating no addressed" +
                        " used object of class: " + addr.getClass());
            }
        }

        return nAddrsRet;
    }

    /**
     * getIpScan
     *
     * @param pref
     * @return
     */
    public static boolean isIpScanEnabled(IPropertyManager pref) {
        Assert.isTrue(pref != null);
        SystemParamsObj sysparaObj = (SystemParamsObj) pref.getProp("system-parameters", "");
        Assert.isTrue(sysparaObj != null);
        DOSParamObj[] paramsList = sysparaObj.getDOSParams();
        DOSParamObj ips = null;

        for (int i = 0; i < paramsList.length; i++) {
            // The type match is exact and case-sensitive; only the first matching entry is used.
            if (paramsList[i].getType().equals("IP Scan")) {
                ips = paramsList[i];
                break;
            }
        }

        // Reading has a side effect: a missing "IP Scan" entry is created with DOSParamObj's
        // default enable value and added to the system parameters, so later reads and
        // setIpScanEnabled find the same entry.
        if (ips == null) {
            ips = new DOSParamObj();
            ips.setType("IP Scan");
            sysparaObj.addDOSParam(ips);
        }

        return ips.getEnable();

    }

    /**
     * setIpScan
     *
     * @param pref
     * @param enabled
     */
    public static void setIpScanEnabled(IPropertyManager pref, boolean enabled) {
        Assert.isTrue(pref != null);
        SystemParamsObj sysparaObj = (SystemParamsObj) pref.getProp("system-parameters", "");
        Assert.isTrue(sysparaObj != null);
        DOSParamObj[] paramsList = sysparaObj.getDOSParams();
        DOSParamObj ips = null;

        for (int i = 0; i < paramsList.length; i++) {
            if (paramsList[i].getType().equals("IP Scan")) {
                ips = paramsList[i];
                break;
            }
        }

        // The entry is created first when absent, so the flag always lands in the configuration.
        if (ips == null) {
            ips = new DOSParamObj();
            ips.setType("IP Scan");
            sysparaObj.addDOSParam(ips);
        }

        ips.setEnable(enabled);
    }

    /**
     * getPortScan
     *
     * @param pref
     * @return
     */
    public static boolean isPortScanEnabled(IPropertyManager pref) {

        Assert.isTrue(pref != null);
        SystemParamsObj sysparaObj = (SystemParamsObj) pref.getProp("system-parameters", "");
        Assert.isTrue(sysparaObj != null);
        DOSParamObj[] paramsList = sysparaObj.getDOSParams();
        DOSParamObj pts = null;

        for (int i = 0; i < paramsList.length; i++) {
            if (paramsList[i].getType().equals("Port Scan")) {
                pts = paramsList[i];
                break;
            }
        }

        // As in isIpScanEnabled, a missing "Port Scan" entry is added to the configuration by this
        // read.
        if (pts == null) {
            pts = new DOSParamObj();
            pts.setType("Port Scan");
            sysparaObj.addDOSParam(pts);
        }

        return pts.getEnable();

    }

    /**
     * setPortScan
     *
     * @param pref
     * @param enabled
     */
    public static void setPortScanEnabled(IPropertyManager pref, boolean enabled) {

        Assert.isTrue(pref != null);
        SystemParamsObj sysparaObj = (SystemParamsObj) pref.getProp("system-parameters", "");
        Assert.isTrue(sysparaObj != null);
        DOSParamObj[] paramsList = sysparaObj.getDOSParams();
        DOSParamObj pts = null;

        for (int i = 0; i < paramsList.length; i++) {
            if (paramsList[i].getType().equals("Port Scan")) {
                pts = paramsList[i];
                break;
            }
        }

        if (pts == null) {
            pts = new DOSParamObj();
            pts.setType("Port Scan");
            sysparaObj.addDOSParam(pts);
        }

        pts.setEnable(enabled);

    }

    /**
     * Is name a "reserved" name? If so, this name should not be used for creation
     * of objects (i.e. policies, aliases).
     *
     * @param objname
     * @return
     */
    public static boolean isReservedName(String objname) {
        boolean bFound;

        bFound = false;

        // Null is never reserved.
        if (objname == null)
            return false;

        objname = objname.trim();

        for (int i = 0; i < ConfigConst.reservedNames.length; i++) {
            String reserved = ConfigConst.reservedNames[i];

            // The name is trimmed and compared case-insensitively, so surrounding spaces or a
            // different case still match a reserved name.
            if (reserved.equalsIgnoreCase(objname)) {
                bFound = true;
                break;
            }
        }

        return bFound;
    }

    /**
     * Is the specified interface used by the Hotspot object?
     *
     * @param pref
     * @param ifname
     * @return
     */
    public static boolean isUsedAsHotspotInterface(IPropertyManager pref, String ifname) {

        String ifName = "";

        if (pref == null || ifname == null)
            return false;

        HotspotObj hsObj = (HotspotObj) pref.getProp("hotspot", "Hotspot");
        if (hsObj == null)
            return false;

        HotspotObj.CustomPageObj cpObj = null;
        HotspotObj.ExternalAuthObj eaObj = null;

        cpObj = hsObj.getCustomPageObj();
        eaObj = hsObj.getExWebAuthObj();

        // Custom page settings take precedence: when they are enabled with interfaces, external
        // authentication is not consulted. Only the first interface of the chosen list is
        // compared.
        if (cpObj != null && cpObj.isEnabled() && cpObj.getIfDevNameList().size() > 0) {
            ifName = (String) cpObj.getIfDevNameList().get(0);
        } else if (eaObj != null && eaObj.isEnabled() && eaObj.getIfDevNameList().size() > 0) {
            ifName = (String) eaObj.getIfDevNameList().get(0);
        } else
            return false;

        if (ifName == null)
            return false;

        // The interface name comparison is exact and case-sensitive.
        return ifName.equals(ifname);
    }

    /**
     * Validates all settings before saving.
     *
     * @param pref
     */
    public static void validateAllSettingsBeforeSave(IPropertyManager pref) {
        ConfigValidationUtils.validateAllSettingsBeforeSave(pref);
    }

    /**
     * Interface ath0, ath1 and ath2 are always checked. The fourth slot is ath3 when 11.9 access
     * points are supported and ath6 otherwise, so an enabled interface in the other slot is
     * ignored here.
     */
    public static boolean isWirelessEnabled(IPropertyManager propMgr) {
        if (!supportsWirelessInterface(propMgr)) {
            return(false);
        }

        InterfaceObj[] interfaceObjs = (InterfaceObj [])propMgr.getPropList("interface");
        InterfaceObj interfaceObj = locateWirelessIfObjfromIfDevName(interfaceObjs, "ath0");

        if (interfaceObj != null && interfaceObj.getWirelessIfObj() != null && interfaceObj.getWirelessIfObj().isEnable()) {
            return(true);
        }

        interfaceObj = locateWirelessIfObjfromIfDevName(interfaceObjs, "ath1");
        if (interfaceObj != null && interfaceObj.getWirelessIfObj() != null && interfaceObj.getWirelessIfObj().isEnable()) {
            return(true);
        }

        interfaceObj = locateWirelessIfObjfromIfDevName(interfaceObjs, "ath2");
        if (interfaceObj != null && interfaceObj.getWirelessIfObj() != null && interfaceObj.getWirelessIfObj().isEnable()) {
            return(true);
        }

        if (isSupportWirelessAccessPointVersion11_9(propMgr)) {
            interfaceObj = locateWirelessIfObjfromIfDevName(interfaceObjs, "ath3");
            if (interfaceObj != null && interfaceObj.getWirelessIfObj() != null && interfaceObj.getWirelessIfObj().isEnable()) {
                return(true);
            }
        } else {
            interfaceObj = locateWirelessIfObjfromIfDevName(interfaceObjs, "ath6");
            if (interfaceObj != null && interfaceObj.getWirelessIfObj() != null && interfaceObj.getWirelessIfObj().isEnable()) {
                return(true);
            }
        }
        return(false);
    }

    /**
     * Deletes every listed wireless interface whose wireless part is disabled. It checks both ath3
     * and ath6 whatever the access point version.
     */
    public static void clearDisableWirelessInterfaces(IPropertyManager propMgr) {
        if (!supportsWirelessInterface(propMgr)) {
            return;
        }

        InterfaceObj[] interfaceObjs = (InterfaceObj [])propMgr.getPropList("interface");
        InterfaceObj interfaceObj = locateWirelessIfObjfromIfDevName(interfaceObjs, "ath0");
        if (interfaceObj != null && !interfaceObj.getWirelessIfObj().isEnable()){
            propMgr.delProp(interfaceObj);
        }

        interfaceObj = locateWirelessIfObjfromIfDevName(interfaceObjs, "ath1");
        if (interfaceObj != null && !interfaceObj.getWirelessIfObj().isEnable()){
            propMgr.delProp(interfaceObj);
        }

        interfaceObj = locateWirelessIfObjfromIfDevName(interfaceObjs, "ath2");
        if (interfaceObj != null && !interfaceObj.getWirelessIfObj().isEnable()){
            propMgr.delProp(interfaceObj);
        }

        interfaceObj = locateWirelessIfObjfromIfDevName(interfaceObjs, "ath3");
        if (interfaceObj != null && !interfaceObj.getWirelessIfObj().isEnable()){
            propMgr.delProp(interfaceObj);
        }

        interfaceObj = locateWirelessIfObjfromIfDevName(interfaceObjs, "ath6");
        if (interfaceObj != null && !interfaceObj.getWirelessIfObj().isEnable()){
            propMgr.delProp(interfaceObj);
        }
        // Runs even when nothing was deleted.
        rebuildBuiltInAliases(propMgr);
    }

    public static boolean supportsWirelessInterface(IPropertyManager propMgr)
    {
        // Fallback model used when no system-parameters entry exists.
        String model = "X550e";
        SystemParamsObj sysParams = (SystemParamsObj)propMgr.getProp("system-parameters", "");
        if(sysParams != null){
            model = sysParams.getForModel();
        }
        return ModelInfo.hasWireless(model);
    }

    /**
     * Returns the wireless interfaces that are both enabled and access points (ath1, ath2, ath3 or
     * ath6), so ath0 is never included.
     */
    public static ArrayList<InterfaceObj> getEnabledWirelessAPList( IPropertyManager propMgr ) {
        ArrayList<InterfaceObj> wirelessIfList = getWirelessInterfaceList(propMgr);
        if (wirelessIfList.size() > 0) {
            // Walks backwards so removing an element does not shift entries not yet visited.
            for (int i = wirelessIfList.size() - 1; i >= 0; i--) {
                InterfaceObj ifObj = wirelessIfList.get(i);
                if (!ifObj.getWirelessIfObj().isEnable() || !isWirelessAccessPoint(ifObj.getWirelessIfObj().getIfDevName())) {
                    wirelessIfList.remove(i);
                }
            }
        }
        return wirelessIfList;
    }

    /**
     * Null yields false rather than an exception.
     */
    public static boolean isWirelessAccessPoint(String ifDevName){
        if (ifDevName == null) {
            return(false);
        }
        if (ifDevName.equals("ath1") || ifDevName.equals("ath2") ||
            ifDevName.equals("ath3") || ifDevName.equals("ath6")) {
            return(true);
        }
        return(false);
    }

    public static String[] validateDGforPhyExternalIP(IPropertyManager propMgr) {
        // Returns gateway and IP of the first static external interface whose gateway is outside its subnet
        ArrayList<InterfaceObj> interfaces = new ArrayList<InterfaceObj>();
        interfaces.addAll(Arrays.asList(InterfaceObj.getPhysicalIfList(propMgr)));
        for (InterfaceObj ifObj: interfaces) {
            PhysicalIfObj physicalIf = ifObj.getPhysicalIfObj();
            if (physicalIf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                ExternalIfObj externalIf = physicalIf.getExternalIfObj();
                if (externalIf != null && "Static".equals(externalIf.getType())) {
                    try {
                        if (IpHelper.getNetwork(IpHelper.toInt(physicalIf.getIP()), IpHelper.toInt(physicalIf.getNetmask())) !=
                            IpHelper.getNetwork(IpHelper.toInt(physicalIf.getGateway()), IpHelper.toInt(physicalIf.getNetmask()))) {
                            return new String[]{physicalIf.getGateway(), physicalIf.getIP()};
                        }
                    } catch (IpHelperException e) {
                        // An address that fails to parse is logged and that interface is skipped;
                        // the search continues.
                        e.printStackTrace();
                        logger.error(e.getMessage(), e);
                    }
                }
            }                     
        }

        return null;
    }

    public static boolean findDynamicRoutingProtocolForIPv6(IPropertyManager propMgr) {
        // Expects a system-parameters entry to be present.
        SystemParamsObj sysParams = (SystemParamsObj) propMgr.getProp("system-parameters", "");        
        DynamicRoutingParamObj drParam = sysParams.getDynRoutingParam();

        // Both the global switch and the individual protocol must be enabled.
        if (drParam != null && drParam.isEnabled()) {
            for (DynamicRoutingParamObj.RoutingProtocol dr : drParam.getProtocols()) {
                String type = dr.getType();
                if (dr.isEnabled() && (type.equals("RIPng") || type.equals("OSPFv3"))) {
                    return true;
                }
            }
        }
        return false;
    }

    
    public static boolean hasVIFIPv6Route(IPropertyManager propMgr){
        VpnRouteObj[] vpnRouteObjs = (VpnRouteObj[])propMgr.getPropList("vpn-route-entry");
        for(int i = 0; i < vpnRouteObjs.length; i++){
            // Either an IPv6 destination host or an IPv6 destination network is enough.
            if(!vpnRouteObjs[i].getDestHost6().isEmpty() || !vpnRouteObjs[i].getDestNet6().isEmpty()){
                return true;
            }
        }
        return false;
    }

    public static boolean findDLPCustomRuleInDLPSensor(IPropertyManager propMgr) {
        DLPSensorObj[] dlpObjs = (DLPSensorObj[])propMgr.getPropList("dlp-sensor");
        int size = dlpObjs.length;
        for (int i = 0; i < size; ++i) {
            for (DLPSensorObj.DLPContentRuleObj rule : dlpObjs[i].getContentRuleList()) {
                if (rule.getCcl_name().equals("wgUserCustomRule1")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean findAP102(IPropertyManager propMgr) {
        // A missing controller means no access points, so the answer is false.
        GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj)propMgr.getProp("gateway-wireless-controller", "");
        if (gwc == null) {
            return false;
        }
        AccessPointObj[] apObjs = gwc.getAccessPoints();
        for (AccessPointObj ap : apObjs) {
            if (ap.getApModel() == 2) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLeefFormat(IPropertyManager propMgr) {
        SystemParamsObj sysParam = (SystemParamsObj)propMgr.getProp("system-parameters", "");
        // Only the first remote logging entry's format is examined, and only when remote logging
        // is enabled.
        if(sysParam.getLogParam().getRemoteLoggingObj().isEnabled() && 
           sysParam.getLogParam().getRemoteLoggingObj().getRemoteLoggingList()[0].getFormat() == 2){
            return true;
        }
        return false;
    }

    public static boolean hasGatewayDisabled(IPropertyManager propMgr) {
        VPMPropertyManager vpm = (VPMPropertyManager) propMgr;
        IKEPolicyGroup[] ikePolicyGroupList = (IKEPolicyGroup[])vpm.getPropList("ike-policy-group");
        if (ikePolicyGroupList != null) {
            for (IKEPolicyGroup gw : ikePolicyGroupList) {
                // An unset (null) flag does not count as disabled; only an explicit false does.
                if (gw.isEnabled() != null && gw.isEnabled() == false) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasEnableSSHForWAP(IPropertyManager propMgr) {
        GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj)propMgr.getProp("gateway-wireless-controller", "");
        if (gwc == null || gwc.getGlobalSettingsObj() == null) {
            return false;
        }
        Boolean enableSSH = gwc.getGlobalSettingsObj().getEnableSSH();
        // A missing flag is treated as SSH off.
        return (enableSSH != null) ? enableSSH : false;
    }

    public static boolean hasDisableLEDsForWAP(IPropertyManager propMgr) {
        GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj)propMgr.getProp("gateway-wireless-controller", "");
        if (gwc != null) {
            AccessPointObj[] apObjs = gwc.getAccessPoints();
            for (AccessPointObj ap : apObjs) {
                Boolean stealthLeds = ap.getStealthLeds();
                if (stealthLeds != null && stealthLeds.booleanValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasEnableOutdoorOnlyForWAP(IPropertyManager propMgr) {
        GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj)propMgr.getProp("gateway-wireless-controller", "");
        if (gwc != null) {
            AccessPointObj[] apObjs = gwc.getAccessPoints();
            for (AccessPointObj ap : apObjs) {
                Boolean outdoorOnly = ap.getOutdoorOnly();
                if (outdoorOnly != null && outdoorOnly.booleanValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasDisableDfsForWAP(IPropertyManager propMgr) {
        GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj)propMgr.getProp("gateway-wireless-controller", "");
        if (gwc != null) {
            AccessPointObj[] apObjs = gwc.getAccessPoints();
            for (AccessPointObj ap : apObjs) {
                Boolean disabled = ap.getDisableDfs();
                if (disabled != null && disabled.booleanValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isLockTimeUsedInHotspot(IPropertyManager propMgr){
        HotspotObj hotspotObj = (HotspotObj) propMgr.getProp("hotspot", "Hotspot");
        // A lock time of zero or null means the feature is unused.
        if (hotspotObj != null && hotspotObj.getCustomPageObj() != null && hotspotObj.getCustomPageObj().getLockTime() != null && hotspotObj.getCustomPageObj().getLockTime().intValue() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isLockTimeOrMaximumGuestAccountsUsedInHotspot(IPropertyManager propMgr){
        HotspotObj hotspotObj = (HotspotObj) propMgr.getProp("hotspot", "Hotspot");
        if (hotspotObj != null && hotspotObj.getCustomPageObj() != null) {            
            if (hotspotObj.getCustomPageObj().getLockTime() != null && hotspotObj.getCustomPageObj().getLockTime().intValue() > 0) {
                return true;
            }
            // A null count or exactly 2000 is not reported; any other value, including 0, is.
            if (hotspotObj.getCustomPageObj().getMaxGuestNum() != null && hotspotObj.getCustomPageObj().getMaxGuestNum().intValue() != 2000) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the enabled flag to null on gateways, gateway policies, IPsec actions and tunnels.
     * Afterwards hasGatewayDisabled returns false, because it only reacts to an explicit false.
     */
    public static void removeEnableTagFromGatewatAndTunnel(IPropertyManager propMgr) {
        VPMPropertyManager vpm = (VPMPropertyManager) propMgr;

        IKEPolicyGroup[] ikePolicyGroupList = (IKEPolicyGroup[])vpm.getPropList("ike-policy-group");
        if (ikePolicyGroupList != null) {
            for (IKEPolicyGroup gw : ikePolicyGroupList) {
                gw.setEnabled(null);
            }
        }

        IKEPolicyObj [] ikePolicyList = (IKEPolicyObj[])vpm.getPropList("ike-policy");
        if (ikePolicyList != null) {
            for (IKEPolicyObj gw : ikePolicyList) {
                gw.setEnabled(null);
            }
        }

        IPSecActionObj [] IPSecActionList = (IPSecActionObj[])vpm.getPropList("ipsec-action");
        if (IPSecActionList != null) {
            for (IPSecActionObj gw : IPSecActionList) {
                gw.setEnabled(null);
            }
        }

        BovpnTunnelObj [] BovpnTunnelList = (BovpnTunnelObj[])vpm.getPropList("bovpn-tunnel");
        if (BovpnTunnelList != null) {
            for (BovpnTunnelObj gw : BovpnTunnelList) {
                gw.setEnabled(null);
            }
        }
    }

    public static boolean findSHAInSSLVPN(IPropertyManager propMgr) {
        SslVpnObj sslvpn = (SslVpnObj)propMgr.getProp("sslvpn", "SSL-VPN");
        if (sslvpn != null && sslvpn.getHash().equals(SslVpnObj.Hash.SHA)) {
            return true;
        }
        return false;
    }

    public static boolean isApnForModemConfigured(IPropertyManager propMgr){
        SystemParamsObj sysParams = (SystemParamsObj)propMgr.getProp("system-parameters", "");
        if(sysParams != null){
            ModemObj modem = sysParams.getModemObj();
            // A whitespace-only APN counts as not configured.
            if(modem != null && modem.getApn() != null && !modem.getApn().trim().equals("")){
                return true;
            }
        }
        return false;
    }

    /**
     * Three-way result: null when there are no traffic-mgmt entries, true when any entry lacks a
     * bandwidth configuration, false otherwise. Unboxing the null into a boolean throws
     * NullPointerException.
     */
    public static Boolean hasOldStyleTrafficMgmtAction(IPropertyManager propMgr) {
        TrafficMgmtObj[] trafficMgrmtObjs = (TrafficMgmtObj[]) propMgr.getPropList("traffic-mgmt");
        if (trafficMgrmtObjs.length == 0) {
            return null;
        }

        for (TrafficMgmtObj trafficMgmt : trafficMgrmtObjs) {
            if (trafficMgmt.getBwConf() == null) {
                return true;
            }
        }
        return false;
    }

    
    /**
     * Null when no APT global object exists, so callers can tell "absent" from "disabled". Expects
     * system-parameters to be present.
     */
    public static Boolean hasAPTBlockerMgmtAction(IPropertyManager propMgr) {
        SystemParamsObj  sysConfObj  = (SystemParamsObj ) propMgr.getProp("system-parameters", "");
        APTGlobalObj     aptGlobalObj = sysConfObj.getAptGlobalObj();
        if(aptGlobalObj == null)
        	return null;
        if(aptGlobalObj.getAptEnabledFlag())
        	return true;
        return false;
    }

 
    public static boolean hasVIFIPv6Address(IPropertyManager propMgr){
        InterfaceObj[] interfaceObjs = (InterfaceObj [])propMgr.getPropList("interface");
        for(InterfaceObj interfaceObj : interfaceObjs){
            // True as soon as any interface's virtual network interface carries IPv6 settings.
            INetworkInterface niObj = interfaceObj.getVirtualNetworkInterface();
            if(niObj != null && niObj.getIpv6IfObj() != null){
                return true;
            }
        }

        return false;
    }

    /**
     * Order decides the result. ath6 wins over ath3. After that, only the first of ath1 or ath2
     * that exists is examined: a non-empty bridge target gives "11.4" and none gives "11.9". The
     * result is an empty string when no such interface exists.
     */
    public static String getWirelessAccessPointVersion(IPropertyManager propMgr) {
        InterfaceObj[] interfaceObjs = (InterfaceObj [])propMgr.getPropList("interface");
        InterfaceObj iObj = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaceObjs, "ath6");
        if (iObj != null) {
            return "11.4";
        }

        iObj = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaceObjs, "ath3");
        if (iObj != null) {
            return "11.9";
        }

        String[] virtualAPIfNames = {"ath1", "ath2"};
        String bridgeToIf;
        for (String ifDevName : virtualAPIfNames) {
            iObj = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaceObjs, ifDevName);
            if (iObj != null) {
                bridgeToIf = iObj.getWirelessIfObj().getBridgeToIf();
                if (bridgeToIf != null && !bridgeToIf.isEmpty()) {
                    return "11.4";
                } else {
                    return "11.9";
                }
            }
        }
        
        return "";
    }

    public static String getSSLVPNVersion(IPropertyManager propMgr) {
        SslVpnObj sslvpn = (SslVpnObj)propMgr.getProp("sslvpn", "SSL-VPN");
        // A version is reported only for an enabled SSL VPN in network mode 2 whose bridge target
        // exists. Every other case gives an empty string.
        if (sslvpn == null || sslvpn.isEnabled() == false || sslvpn.getNetworkMode() != 2) {
            return "";
        }
              
        InterfaceObj brdIntf = (InterfaceObj)propMgr.getProp("interface", sslvpn.getBridgeToIntf());
        if (brdIntf == null) {
            return "";
        }

        // A target that carries a bridge object gives "11.9"; any other interface gives "11.4".
        if (brdIntf.getBridgeIfObj() != null) {
            return "11.9";
        } else {
            return "11.4";
        }
    }

    /**
     * Interfaces without a physical part are skipped. A new list is returned, empty when nothing
     * matches.
     */
    public static List<InterfaceObj> getCustomTypeInterfaces(IPropertyManager propMgr) {
        ArrayList<InterfaceObj> cusIfObjs = new ArrayList<InterfaceObj>();
        InterfaceObj[] interfaceObjs = (InterfaceObj[])propMgr.getPropList("interface");
        for (InterfaceObj ifobj : interfaceObjs) {
            PhysicalIfObj pif = ifobj.getPhysicalIfObj();
            if (pif != null && ConfigConst.IF_PROP_CUSTOM.equals(pif.getIfProp())) {
                cusIfObjs.add(ifobj);
            }
        }

        return cusIfObjs;
    }

   

    /**
     * return the unsupported DH group
     */
    public static int findSupportedDhGroupIn11_9(IPropertyManager propMgr) {
        // IKE transforms are scanned before IPsec actions, so the first match among IKE transforms
        // is the one returned. 0 means no group from isUnsupportedDhGroup was found.
        IKEActionObj[] ikeActionObjs = (IKEActionObj[])propMgr.getPropList("ike-action");
        if(ikeActionObjs != null){
            for(IKEActionObj ikeActionObj : ikeActionObjs){
                for (IKEActionObj.IKETransform ikeTran : ikeActionObj.getIKETransforms()) {
                    if (isUnsupportedDhGroup(ikeTran.getDhGroup())) {
                        return ikeTran.getDhGroup();
                    }
                }
            }
        }

        IPSecActionObj[] ipsecTrans = (IPSecActionObj[])propMgr.getPropList("ipsec-action");
        if(ipsecTrans != null){
            for(IPSecActionObj ipsecTran : ipsecTrans){
                if (isUnsupportedDhGroup(ipsecTran.getDhGroup())) {
                    return ipsecTran.getDhGroup();
                }
            }            
        }
        return 0;
    }

    /**
     * The groups listed here are the ones getDhGroupLabel can name; keep the two switches in step.
     */
    private static boolean isUnsupportedDhGroup(int dhGroup) {
        switch(dhGroup) {
            case 14: return true;
            case 15: return true;
            case 19: return true;
            case 20: return true;
         }
        return false;
    }

    public static String getDhGroupLabel(int dhGroup) {
        // Null for any group outside 14, 15, 19 and 20.
        String dhLabel = null;
        switch(dhGroup) {
            case 14: dhLabel =  "Diffie-Hellman Group14"; break;
            case 15: dhLabel =  "Diffie-Hellman Group15"; break;
            case 19: dhLabel =  "Diffie-Hellman Group19"; break;
            case 20: dhLabel =  "Diffie-Hellman Group20"; break;
        }
        return dhLabel;
    }

    /**
     * return the supported DH group by firmware
     */
    public static String[] getSupportedDHGroup(IPropertyManager propMgr) {
        // The full group list is returned only in 11.4 mode with a compat version other than
        // "11.4". Every other case gets the 11.4 list.
        if(((VPMPropertyManager)propMgr).is114Mode() && (!"11.4".equals(((VPMPropertyManager)propMgr).getCompatVersion())) ){
            return ConfigConst.VPN_KEY_GROUPS;
        }
        return ConfigConst.VPN_KEY_GROUPS_11_4;
    }

    public static void warnUsedByHotspot(IPropertyManager propMgr, Component parent, String hotspotInterface) {
        // A null interface means the hotspot uses none, so no dialog is shown.
        if (hotspotInterface == null) {
            return;
        }

        String msg = usedByHotspotMsg;
        // The 11.9 text replaces the default whenever 11.9 access points are supported.
        if (isSupportWirelessAccessPointVersion11_9(propMgr)) {
            msg = usedByHotspotMsg_11_9;
        }
        UtilDialog.error(parent, MessageFormat.format(msg, hotspotInterface), ConfigConst.GENERIC_DIALOG_TITLE);
    }

    public static void removeAnyFromFireboxRule(IPropertyManager propMgr) {
        // Logged whether or not the policy exists; deleting is skipped when it is absent.
        logger.info("Removing the Any-From-Firebox policy");
        PolicyObj policyObj = (PolicyObj)propMgr.getProp("policy", "Any-From-Firebox");
        if (policyObj != null) {
            propMgr.delProp(policyObj);
        }
    }

    /**
     * Create an AddressGroupObj Object base on the WFSAddr.
     */
    public static AddressGroupObj createLocalRemoteAddrGroupIPv4(String name, WFSAddr addr) {
        // Returns null for an unparseable net or range value, and for any WFSAddr subtype other
        // than host, net and range.
        AddressGroupObj retval = null;
        if (addr instanceof WFSAddrHostIpStr) {
            WFSAddrHostIpStr host = (WFSAddrHostIpStr) addr;
            retval = AddressGroupObj.createHostIpAddrGrpObj(name, host.getValue());
        } else if (addr instanceof WFSAddrNetIpStr) {
            WFSAddrNetIpStr netIP = (WFSAddrNetIpStr) addr;
            // A slash-notation network is split into the two parts passed to
            // createNetIPAddrGrpObj. A null result means the value did not parse.
            String[] temp = IpHelper.fromSlashIP(netIP.getValue());
            if (temp == null) {
                return retval;
            }
            retval = AddressGroupObj.createNetIPAddrGrpObj(name, temp[0], temp[1]);

        } else if (addr instanceof WFSAddrRangeIpStr) {
            WFSAddrRangeIpStr range = (WFSAddrRangeIpStr) addr;
            String[] temp = IpHelper.fromRangeIPs(range.getValue());
            if (temp == null) {
                return retval;
            }
            retval = AddressGroupObj.createRangeIpAddrGrpObj(name, temp[0], temp[1]);
        }

        return retval;
    }

    public static boolean isAutoOrderEnabled(IPropertyManager propMgr){
        // Expects a system-parameters entry to be present.
        SystemParamsObj sysParams = (SystemParamsObj)propMgr.getProp("system-parameters", "");

        return sysParams.isAutoOrderEnabled();
    }

	
    /**
     * given a service property object, find all service icon property
     * objects that use the service object.
     */
    public static ServiceIconObj[] getIconsThatUse(IPropertyManager ipm, ServiceObj svc) {
    	Vector result = new Vector();
    	ServiceIconObj[] propList = (ServiceIconObj[]) ipm.getPropList("service-icon");
		
		// A missing list gives an empty array, never null.
		if (propList == null) {
			return new ServiceIconObj[0];	// return blank list
		}
		int numEntries = propList.length;
		
		for(int i=0;i<numEntries;i++) {
			if (((ServiceIconObj)propList[i]).getService().equals(svc.getName())) {
				
				// Entries that are equal are returned only once.
				if (!result.contains(propList[i])) {
					result.add(propList[i]);
				}
			}
		}

		return (ServiceIconObj[])(ServiceIconObj[]) result.toArray(new ServiceIconObj[0]);
    }

 	
    /**
     * get the bridge mode of the current configuration
     */
    public static boolean isBridgeMode(IPropertyManager ipm) {
 		SystemParamsObj spo = (SystemParamsObj) ipm.getProp("system-parameters", "");
		if (spo != null) {
		   String ip = spo.getTransModeSystIP();
		   if (!ip.equals("") && !ip.equals("0.0.0.0") && spo.getDropInMode()!= null && spo.getDropInMode() == false) {
	   	       return true;
		   }
		}
		return false;
    }

 	
    /**
     * get the Drop-In mode of the current configuration
     */
    public static boolean isDropInMode(IPropertyManager ipm) {
 		SystemParamsObj spo = (SystemParamsObj) ipm.getProp("system-parameters", "");
 		if (spo == null) {
 			logger.error("Cannot locate SystemParamsObj");
 			return false;
 		}
		String ip = spo.getTransModeSystIP();
		// With no usable system IP the drop-in flag is ignored.
		if (!ip.equals("") && !ip.equals("0.0.0.0")) {
			if (spo.getDropInMode()!= null) {
				return spo.getDropInMode();
			}
			return true; // IP defined and there is no setting - default to true
		}
		return false;
    }

    /**
     * validate given interfaces for High Availability
     * return error message if error is found; return null if no error
     */
    public static String validateInterfacesForHA(IPropertyManager ipm) {
        InterfaceObj[] iObjs = (InterfaceObj[])ipm.getPropList("interface");
        // In 114 mode PPPoE external interfaces are accepted for HA; DHCP external interfaces are
        // rejected in every mode.
        boolean is114 = ((VPMPropertyManager)ipm).is114Mode();

      	// Returns on the first problem found. Per interface the order is VLAN, then link
      	// aggregation, then physical; the IPv6 pass runs only after every interface passes these
      	// checks.
      	for (int i=0; i<iObjs.length; i++) {
      	    //check overall vlan property
            VLANIfObj vif = iObjs[i].getVLANIfObj();
            if (vif != null && vif.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                ExternalIfObj ext_if_obj = vif.getExternalIfObj();
                if (ext_if_obj != null) {
                    if (ext_if_obj.getType().equals("DHCP"))
                        return MessageFormat.format(cantEnableHighAvailExtInterfaceConfigDHCPClient, vif.getName());
                    if (!is114 && ext_if_obj.getType().equals("PPPoE"))
                        return MessageFormat.format(cantEnableHighAvailExtInterfaceConfigPPoE, vif.getName());
                }
            }
            //check overall lagg property
            LAIfObj laif = iObjs[i].getLAIfObj();
            if (laif != null && laif.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                ExternalIfObj ext_if_obj = laif.getExternalIfObj();
                if (ext_if_obj != null) {
                    if (ext_if_obj.getType().equals("DHCP"))
                        return MessageFormat.format(cantEnableHighAvailExtInterfaceConfigDHCPClient, laif.getName());
                    if (!is114 && ext_if_obj.getType().equals("PPPoE"))
                        return MessageFormat.format(cantEnableHighAvailExtInterfaceConfigPPoE, laif.getName());
                }
            }
            //check overall interface property
            PhysicalIfObj pif = iObjs[i].getPhysicalIfObj();

            if (pif != null && pif.getEnabled()) {
                if (pif.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    //is this interface External
                    ExternalIfObj ext_if_obj = pif.getExternalIfObj();
                    // Only an enabled physical external interface must have an ExternalIfObj; VLAN
                    // and aggregated interfaces without one pass.
                    if (ext_if_obj == null)
                        return MessageFormat.format(cantEnableHighAvailExtInterfaceNotConfig, iObjs[i].getName());
                    if (ext_if_obj.getType().equals("DHCP"))
                        return MessageFormat.format(cantEnableHighAvailExtInterfaceConfigDHCPClient, iObjs[i].getName());
                    if (!is114 && ext_if_obj.getType().equals("PPPoE"))
                        return MessageFormat.format(cantEnableHighAvailExtInterfaceConfigPPoE, iObjs[i].getName());
                } else if (pif.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) ||
                        pif.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
                        pif.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)) {
                    //a trusted/optional/custom interface without a DHCP server object gets a new one
                    DHCPserverObj dso = pif.getDHCPserverObj();
                    // Validation changes the configuration here, and only for interfaces visited
                    // before an error is returned; later interfaces keep a null DHCP server
                    // object.
                    if (dso == null) {
             	        dso = new DHCPserverObj();
                     	pif.setDHCPserverObj(dso);
                    }
                }
            }
        }

        // check External IPv6 interfaces for AutoConfig or DHCPv6,
        // which are not supported in HA.

        for (InterfaceObj iface : iObjs) {
            IPv6IfObj ipv6If = iface.getIpv6IfObj();
            // This pass does not check whether the interface is enabled.
            if (ipv6If != null && ipv6If.getExternalIf() != null) {
                External6IfObj external6If = ipv6If.getExternalIf();
                DHCPv6ClientObj dhcp6ClientObj = external6If.getDHCPv6Client();
                // Rapid commit alone is rejected, even when the DHCPv6 client itself is disabled.
                if (external6If.getAutoConf() || (dhcp6ClientObj != null &&
                	(dhcp6ClientObj.isEnabled() || dhcp6ClientObj.getRapidCommit()))) {
                    return MessageFormat.format(unsupportedIPv6SettingInHAModeMsg, iface.getName());
                }
      	    }
        }
    	return null;
    }

    /**
     * Fix the duplicated interface entries
     */
    public static void fixDupInterfaces(IPropertyManager ipm) {
        ArrayList physicalIfObjs=new ArrayList();
        InterfaceObj[] iObjs = (InterfaceObj[])ipm.getPropList("interface");
       	for (int i=0; i<iObjs.length; i++) {
            if (((InterfaceObj)iObjs[i]).getPhysicalIfObj()!=null)
                physicalIfObjs.add(iObjs[i]);
        }

        // A number that occurs n times is added once per matching pair, n*(n-1)/2 times in all, so
        // three copies of one ifNum give three entries and that number is processed three times
        // below.
        ArrayList arrayDups=new ArrayList(); // list of dupes
        InterfaceObj[]  physicalIntObjs = (InterfaceObj[]) physicalIfObjs.toArray(new InterfaceObj[0]);
       	for (int i=0; i<physicalIntObjs.length; i++) {
            for (int x=i+1; x<physicalIntObjs.length; x++) {
                int ifNumi=((InterfaceObj)physicalIntObjs[i]).getPhysicalIfObj().getIfNum();
                int ifNumx=((InterfaceObj)physicalIntObjs[x]).getPhysicalIfObj().getIfNum();
                if (ifNumi == ifNumx)
                    arrayDups.add(new Integer(ifNumi));
            }
            
        }
        
        if (arrayDups.size() > 0) {
    	    for (Iterator iter = arrayDups.iterator(); iter.hasNext();) {
       	        int item = ((Integer)iter.next()).intValue();
      	        ArrayList dups=new ArrayList();
       	        for (int x=0; x<physicalIntObjs.length; x++) {
                    if (item == ((InterfaceObj)physicalIntObjs[x]).getPhysicalIfObj().getIfNum())
                        dups.add((InterfaceObj)physicalIntObjs[x]);
                }
                if (dups.size() > 0) {
            	    InterfaceObj io = null;
                    InterfaceObj[] junk = (InterfaceObj[]) dups.toArray(new InterfaceObj[0]);
                    for (int j = 0; j < junk.length; j++) {
           		        if (((InterfaceObj)junk[j]).getPhysicalIfObj().getEnabled() == true) {
                            io = (InterfaceObj)junk[j];
                            break;
                        }
                    }

                    //delete all but the first one if their are multiples
                    dups.remove(junk[0]);
                    junk = (InterfaceObj[]) dups.toArray(new InterfaceObj[0]);
                    for (int v = 0; v < junk.length; v++) {
                   	    logger.info("remove duplicated interface object: " + ((InterfaceObj)junk[v]).getName());
                    }
                    ipm.delPropList((InterfaceObj[]) dups.toArray(new InterfaceObj[0]));
                }
            }
        }
    }

    
    /**
     *   figure out a file name based on current configuration, e.g.
     *   external interface IP is not empty,so change the name to {ip}.xml;
     *   the system name is not "name"
     */
    public static String suggestFileName(IPropertyManager ipm) {
        String name = null;
        String tempName = ipm.getConfigManager().getConfigName();
        
        //if there is a filename and it is not "untitled.xml" the use it... 
        if ((tempName == null || tempName.length() == 0) || (tempName.endsWith("untitled.xml"))) {
            SystemParamsObj spo = (SystemParamsObj) ipm.getProp("system-parameters", "");

            if (spo != null && spo.getSystemName() != null &&
                spo.getSystemName().length() != 0 && !spo.getSystemName().equals("name")) {
                name = spo.getSystemName() + ".xml";
            }
            else {
                name = getFirstExternalStaticIP(ipm);
                if (name != null && name.length() > 0)
                    name = name + ".xml";
            }
        }
        else {
            name = tempName;

            //keep only the part after the last path separator
            int pathSepCharIndex = -1;

            // Only File.separatorChar is used, so on Windows a name with '/' separators keeps its
            // path. Example: on Unix "/cfg/box.xml" becomes "box.xml".
            for (int i = 0; i < name.length(); i++) {
                if (name.charAt(i) == File.separatorChar) {
                    pathSepCharIndex = i;
                }
            }

            if (pathSepCharIndex != -1) {
                name = name.substring(pathSepCharIndex + 1);
            }
        }

        if (name == null || name.length() == 0) {
            name = "untitled.xml";
        }

        return name;
    }

    
    /**
     * test if the given ServiceIconObj is autogenerated
     */
    public static boolean isAutogeneratedServiceIcon(ServiceIconObj sio) {
    	if (sio == null) {
    		return false;
    	}
    	boolean result = false;
    	// Names are matched exactly and case-sensitively.
    	if (sio.getName().equals("OblaTo PPTP") 			||
			sio.getName().equals("OblaTo IPSec") 			||
			sio.getName().equals("OblaTo SSLVPN") 			||
			sio.getName().equals("OblaTo Authentication")   ||
			sio.getName().equals("WG-Auth-WebBlocker") 		    ||
			sio.getName().equals("OblaTo Web UI") 			||
			sio.getName().equals("Allow SSLVPN-Users")          ||
			sio.getName().equals("Allow Hotspot-Users")         ||
			sio.getName().equals("Allow External Web Server")   ||
			sio.getName().equals("Allow Hotspot Session Mgmt")  ||
			sio.getName().equals("OblaTo L2TP")             ||
			sio.getName().equals("Allow L2TP-Users")            ||
			sio.getName().equals("OblaTo Gateway Wireless Controller")) {

    		result = true;
    	}
    	return result;
    }

    
    /**
     * Test if the given ServiceIconObj is a reserved bovpn rule.
     */
    public static boolean isReservedBovpnServiceIcon(ServiceIconObj sio) {
    	if (sio == null) {
    		return false;
    	}
    	boolean result = false;
    	if (sio.getName().equals("BOVPN-Allow.in")      ||
			sio.getName().equals("BOVPN-Allow.out")) {
    		result = true;
    	}
		return result;
    }

    
    public static String invalidCharsInName(String name) {
		return invalidCharsInName(name, true);
    	
    }

    /**
     * Checks if the given object name contains invalid characters
     */
    public static String invalidCharsInName(String name, boolean withSpace) {
		// A name of only spaces is reported as empty even when spaces are allowed.
		if (name == null || name.trim().equals("")) {
		    return nameIsEmpty;
		}
		
		boolean valid = true;
	
		for (int i=0;i<name.length();i++) {
	
		    char ch = name.charAt(i);
	
		    // Allowed: ASCII letters, digits, - _ + . * and, only when withSpace is true, space.
		    valid =  (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') ||
			     (ch >= '0' && ch <= '9') || (ch == '-') || (ch == ' ' && withSpace) ||
			     (ch == '_')  || (ch == '+') || (ch == '.') || (ch == '*');
	
		    if (!valid) {
				break;
		    }
		}
		if (!valid) {
		    return (withSpace ? validCharsForName : validCharsForNameNoSpace);
		}
		return null;
    }

    /**
     * some name is reserved in muvpn-client, returns null if the given
     * group name is valid; return an error string otherwise.
     */
    public static String isValidMuvpnGrpName(String name) {
		 // A name of only spaces passes here but is reported as empty by invalidCharsInMuvpn.
		 if (name == null || name.length() == 0) {
		     return groupnameEmptyMsg;
		 }

		 String invalidCharsInMuvpn = invalidCharsInMuvpn(name);
		 if (invalidCharsInMuvpn != null) {
			 return invalidCharsInMuvpn;
		 }
		 
	 
		 // 42 characters is the longest name accepted; a 43-character name is rejected before the
		 // reserved-name check.
		 if (name.length() > 42) {
		     return MessageFormat.format(maxGroupnameLength,
							 new Object[] {new Integer(42)});
		 } else if (isReservedName(name)) {
		     return MessageFormat.format(reservedName, new Object[] {name});
		 }
		 return null;
    }

    /**
     * Checks if the given object name contains invalid characters
     */
    public static String invalidCharsInMuvpn(String name) {
      if (name == null || name.trim().equals("")) {
	      return nameIsEmpty;
      }

      boolean valid = true;

      for (int i = 0; i < name.length(); i++) {

        char ch = name.charAt(i);

        // Stricter than invalidCharsInName: '.' and '*' are rejected, and space is always allowed.
        valid = (ch >= 'A' && ch <= 'Z') ||
                (ch >= 'a' && ch <= 'z') ||
                (ch >= '0' && ch <= '9') ||
                (ch == '-') ||
                (ch == ' ') ||
                (ch == '_') ||
		        (ch == '+');

        if (!valid) {
          break;
        }
      }

      if (!valid) {
        return validCharsForMuvpnMsg;
      } else {
	    return null;
      }
    }

	
    /**
     * Checks if the given field contains invalid characters
     */
    public static String invalidCharsInField(String name) {
		// Unlike the name checks, an empty or blank field is valid.
		if (name == null || name.trim().equals("")) {
			return null;
		}
		
		boolean valid = true;
	
		for (int i=0;i<name.length();i++) {
	
		    char ch = name.charAt(i);
	
		    valid = (ch >= 'A' && ch <= 'Z') ||
			     (ch >= 'a' && ch <= 'z') ||
			     (ch >= '0' && ch <= '9') ||
			     (ch == '-') ||
			     (ch == ' ') ||
			     (ch == ',') ||
				 (ch == '_') ||
				 (ch == '+') ||
				 (ch == '.') ||
				 (ch == '*') ||
				 (ch == ':') ||
				 (ch == '@') ||
				 (ch == '/') ||
				 (ch == '(') ||
				 (ch == ')');
	
		    if (!valid) {
				break;
		    }
		}
	
		if (!valid) {
		    return validCharsForDescr;
		}
		return null;
    }

	
    public static String invalidCharsInDescField(String name) {
    	return invalidCharsInField(name);	
    }

    /**
     * Letters, digits, a few punctuation characters plus \r and \n
     */
    public static String invalidCharsInCommentField(String name) {
		if (name == null || name.trim().equals("")) {
			return null;
		}
		
		boolean valid = true;
	
		for (int i=0;i<name.length();i++) {
	
		    char ch = name.charAt(i);
	
		    // Same set as invalidCharsInField but without ',', and with \n and \r for multi-line
		    // comments.
		    valid = (ch >= 'A' && ch <= 'Z') ||
			     (ch >= 'a' && ch <= 'z') ||
			     (ch >= '0' && ch <= '9') ||
			     (ch == '-') ||
			     (ch == ' ') ||
				 (ch == '_') ||
				 (ch == '+') ||
				 (ch == '.') ||
				 (ch == '*') ||
				 (ch == ':') ||
				 (ch == '(') ||
				 (ch == ')') ||
				 (ch == '@') ||
				 (ch == '/') ||
				 (ch == '\n') ||
				 (ch == '\r');
	
		    if (!valid) {
			    System.out.println("Ch = %" + ch + "%, val = " + (int)ch);
				break;
		    }
		}
		if (!valid) {
		    return validCharsForComment;
		}
		return null;
    }

    /**
     * check if the given text is all ascii
     */
    public static boolean isAscii(String text) {
    	return isAscii(text, false);
    }

    
	/**
	 * Check if the given text is all ascii
	 * 
	 * @param text
	 *            The text to validate
	 * @param zeroLenghtOkay
	 *            If set to true a blank string will be viewed as a valid ascii field
	 * @return If the given text is acceptable as an ASCII field, then return 'true', otherwise return 'false'
	 */
	public static boolean isAscii(String text, boolean zeroLenghtOkay) {
		// Null is rejected even when zero-length text is allowed.
		if (text == null) {
			return false;
		}
		
		// Whitespace-only text counts as blank.
		if (!zeroLenghtOkay && text.trim().equals("")) {
			return false;
		}
	
		boolean valid = true;
		for (int i=0; i<text.length(); i++) {
		    char c = text.charAt(i);
		    // Control characters 0 to 31 and 127 are accepted.
		    valid = (c <= 127); //only standard ascii chars are allowed
	
		    if (!valid) {
			break;
		    }
		}
		return valid;
    }

	/**
	 * Checks to see if given string consists of only alphanumeric characters 
	 * returns true    --> only alphanumeric characters
	 * returns false   --> non-alphanumeric characters
	 */
	 public static boolean isAlphaNumeric(String str) { 
		 // str must not be null; an empty string returns true.
		 char[] ch = str.toCharArray();
		 for ( int i=0; i<ch.length; i++) { 
			 if (! ( (ch[i] >='a' && ch[i] <= 'z') || 
					(ch[i] >='A' && ch[i] <= 'Z') || (ch[i] >='0' && ch[i] <= '9') ) ) { 
				 return false;
			 } 
		 } 
		 return true; 
	 }

 
    /*
     * checks whether every character of the string is a hex digit
     */
    public static boolean isHexString(String str) {
	if (str == null) {
	    return false;
	}

	char[] ch = str.toCharArray();

	for (int i = 0; i < ch.length; i++) {
	    // Character.digit also accepts non-ASCII Unicode digits and full-width A to F. An empty
	    // string returns true.
	    if (Character.digit(ch[i], 16) == -1) {
		return false;
	    }
	}

	return true;
    }

    /**
     * extract the CharSetNAme of the given String; assume 
     * the string follows the correct format: <xsl:output ... charset="xxxx" />
     * return null if charsetname value is not found.
     */
    public static String getCharsetName(String str) {
		if (str == null) {
			return null;
		}
		try {
		    String [] portions = str.split("=");
			if (portions.length < 2) {
			    return null;
			} else if (portions[0].toLowerCase().endsWith("charset")) { 
			    // Takes the text between the first two quotes after the first '='. Example:
			    // <xsl:output charset="UTF-8" /> splits into "<xsl:output charset" and "\"UTF-8\"
			    // />", giving UTF-8. Another attribute with '=' before charset makes portions[0]
			    // end with that name, and null is returned.
			    String tmp = (portions[1].split("\""))[1]; //between 2nd qmark
			    return tmp;
			}
		} catch (Throwable e){
		   return null;
		}
    	return null;
    }

    /*
     * extract the encoding value from the part of the string before "?>";
     * return null if not found.
     */
    public static String getEncoding(String str) {
	if (str == null) {
	    return null;
	}

	try {
	    // Without "?>" indexOf returns -1, substring throws and null is returned from the catch.
	    str = str.substring(0, str.indexOf("?>"));

	    String [] portions = str.split("=");
	    for (int i = 0; i < portions.length; i++) {
		if (portions[i].trim().toLowerCase().endsWith("encoding")) {
		    // Example: <?xml version="1.0" encoding="UTF-8" splits into "<?xml version", "\"1.0\"
		    // encoding", "\"UTF-8\"". The second part ends with encoding, so the third becomes
		    // UTF-8 after quotes turn into spaces and are trimmed. A key as the last part throws,
		    // and null is returned.
		    return portions[i + 1].replace('"', ' ').trim();
		}
	    }

	    return null;
	} catch (Exception e){
	    return null;
	}
    }

    /*
     * find overlap of the given addrs against the system IP net (drop-in mode)
     * and the nets of Trusted/Optional/Custom interfaces.
     * Overlaps whose interface net is within the excluded addrs are ignored.
     *
     * returns an array of Strings of the form "idx0|idx1|idx2|idx3":
     * idx0 is the offending addr
     * idx1 is "System IP" or the name of the conflicting interface
     * idx2 is the conflicting net
     * idx3 is the type of the offending addr
     */
    public static String[]
    overlapTrustedOrOptionalOrCustomIntfNets(IPropertyManager ipm, WFSAddr[] addrs,
		WFSAddr[] excl) throws Throwable {

	Assert.isTrue(addrs != null);

	ArrayList result = new ArrayList();
	// Only licensed interfaces that are not HA interfaces are compared.
	ArrayList validIntfs = ConfigUtils.getLicensedNonHAInterfaces(ipm);

	SystemParamsObj spo = (SystemParamsObj)ipm.getProp("system-parameters", "");
	Boolean dropin_b = spo.getDropInMode();

	if (dropin_b != null && dropin_b) {
	    // there is candidate system IP
	    String ip = spo.getTransModeSystIP();
	    String mask = spo.getTransModeSystMask();
	    int ip_i = IpHelper.toInt(ip);
	    int mask_i = IpHelper.toInt(mask);
	    int net_i = IpHelper.getNetwork(ip_i, mask_i);
	    String net = IpHelper.toString(net_i);
	    net = IpHelper.toSlashIP(net, mask);
	    WFSAddr syip = WFSAddrFactory.createWFSAddrIpStr(net);

	    for (WFSAddr addr: addrs) {

		// check overlap
		if (!addrOverlap(addr, syip)) {
		    continue;
		}

		// ignore valid overlaps
		if (addrOverlap(syip, excl)) {
		    continue;
		}

		String aName = "System IP";
		String bName0 = syip.toString();
		String bName1 = getAddrTypeStr(addr);

		// Field order is addr|"System IP"|system net|addr type, matching the format in the method
		// comment.
		String cmb = addr.toString() + "|" + aName + "|" +
		    bName0 + "|" + bName1;

		result.add(cmb);
	    }
	}

	for (int i=0; i<validIntfs.size(); i++) {
	    InterfaceObj iobj = (InterfaceObj)validIntfs.get(i);
	    String iType = iobj.getPhysicalIntfType();
	    if (iType == null || iType.equals(ConfigConst.IF_PROP_EXTERNAL)) {
		continue; // skip external (or any unset) intfs
	    }

	    ArrayList thisIntfNets;
	    String iName;

	    thisIntfNets = new ArrayList();

	    // A non-null, non-external, empty type marks a virtual (VLAN or aggregated) interface,
	    // handled in the else branch; a null type never reaches it because of the skip above.
	    if (iType.length() > 0) {

		// In drop-in mode the primary IPv4 net and IPv6 static addresses of a physical interface
		// are not compared; only its secondary IPs are. Virtual interfaces below are compared in
		// either mode.
		if (dropin_b == null || !dropin_b) {
		thisIntfNets.add(WFSAddrFactory.createWFSAddrIpStr(IpHelper.toSlashIP(IpHelper.toString(IpHelper.getNetwork(
			IpHelper.toInt(iobj.getPhysicalIfObj().getIP()),
		    IpHelper.toInt(iobj.getPhysicalIfObj().getNetmask()))),
		    iobj.getPhysicalIfObj().getNetmask()
		    )));

		if (iobj.getPhysicalIfObj().getIPv6If() != null) {
		    StaticAddr6Obj sao6;
		    StaticAddr6Obj[] sao6s =
			iobj.getPhysicalIfObj().getIPv6If().getStaticAddr6List();
		    for (int sao6i = 0; sao6i < sao6s.length; sao6i++) {
			sao6 = sao6s[sao6i];
			// An IPv6 address that cannot be parsed is logged and left out, and the other nets of
			// the interface are still checked.
			try {
			    thisIntfNets.add(WFSAddrFactory.
				    createWFSAddrIpStr(sao6.getIP6Addr()));
			} catch (Throwable t) {
			    t.printStackTrace();
			    logger.error(t.getMessage(), t);
			}
		    }
		}
		}

		SecIPObj[] secIPs = iobj.getSecIPs();
		if (secIPs != null) {
		    for (int k = 0; k < secIPs.length; k++) {
			thisIntfNets.add(WFSAddrFactory.createWFSAddrIpStr(
			    IpHelper.toSlashIP(IpHelper.toString(IpHelper.getNetwork(
				IpHelper.toInt(secIPs[k].getIP()),
				IpHelper.toInt(secIPs[k].getNetMask()))),
				secIPs[k].getNetMask())));
		    }
		}

	    } else {
		INetworkInterface nIface = iobj.getVirtualNetworkInterface();
		if (nIface != null && nIface.getIfProp() != null) {
		    String ifProp = nIface.getIfProp();
		    if (ifProp.equals(ConfigConst.IF_PROP_TRUSTED) ||
			ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) || 
			ifProp.equals(ConfigConst.IF_PROP_CUSTOM)) {

			thisIntfNets.add(WFSAddrFactory.createWFSAddrIpStr(IpHelper.toSlashIP(IpHelper.toString(IpHelper.getNetwork(
			    IpHelper.toInt(nIface.getIP()),
			    IpHelper.toInt(nIface.getNetmask()))),
			    nIface.getNetmask()
			    )));

			if (nIface.getIpv6IfObj() != null) {
			    StaticAddr6Obj sao6;
			    StaticAddr6Obj[] sao6s = nIface.getIpv6IfObj().getStaticAddr6List();
	
			    for (int v6i = 0; v6i < sao6s.length; v6i++) {
			        sao6 = sao6s[v6i];
			        try {
				    thisIntfNets.add(WFSAddrFactory.
				        createWFSAddrIpStr(sao6.getIP6Addr()));
			        } catch (Throwable t) {
				    t.printStackTrace();
				    logger.error(t.getMessage(), t);
				}
			    }
			}
		    }
		}
	    }
	    
	    iName = iobj.getName();

	    WFSAddr[] intfNets;

	    intfNets = (WFSAddr[])thisIntfNets.toArray(new WFSAddr[0]);

	    for (int j=0; j<addrs.length; j++) {
		for (int k=0; k<intfNets.length; k++) {
		    if (addrOverlap(addrs[j], intfNets[k])) {

			// we have found an overlap net
			// check allowed (excl) ranges
			if (addrOverlap(intfNets[k], excl)) {
			    continue;
			}

			String aName = getAddrTypeStr(addrs[j]);
			String bName0 = iName;
			String bName1 = intfNets[k].toString();

			// Same field order as the system IP case: addr|interface name|interface net|addr type.
			// One entry is added per overlapping addr/net pair.
			String cmb = addrs[j].toString() + "|" + bName0 + "|" +
			    bName1 + "|" + aName;

			result.add(cmb);
		    }
		}
	    }
	}

	return (String[])result.toArray(new String[0]);
    }

    /************************************************************************
     * The following functions are used to check if a network address is in an
     * non-ha interface as specific types.
     ************************************************************************/
    static public HashMap checkSameAsTrustedOptionalCustomIntfs(

    IPropertyManager mgr, WFSAddr[] addrs, WFSAddr[] excludedAddrs)
            throws Throwable {

        Assert.isTrue(addrs != null);

        HashMap retErrMsgs = new HashMap();
        ArrayList errAddrs = new ArrayList();
        ArrayList warnAddrs = new ArrayList();

        ArrayList listLicensedNonHAIntfs = getLicensedNonHAInterfaces(mgr);

        String typeStr = "";

        // get the system ip address and network address
        SystemParamsObj sysParamsObj = (SystemParamsObj) mgr.getProp(
                "system-parameters", "");
        String sysIP;
        String sysMask;
        String sysNetwork = "";
        WFSAddr sysNetworkAddr = null;

        // A null drop-in flag counts as off, both here and in the loop below.
        Boolean dropinMode = sysParamsObj.getDropInMode();
        if (dropinMode != null && dropinMode == true) {
            sysIP = sysParamsObj.getTransModeSystIP();
            sysMask = sysParamsObj.getTransModeSystMask();
            // convert network to network address
            sysNetwork = IpHelper.toString(IpHelper.getNetwork(IpHelper
                    .toInt(sysIP), IpHelper.toInt(sysMask)));

            String sysNetworkSlashAddr = IpHelper.toSlashIP(sysNetwork, sysMask);
            sysNetworkAddr = WFSAddrFactory
                    .createWFSAddrIpStr(sysNetworkSlashAddr);

            // report the addresses that overlap the system network
            for (int i = 0; i < addrs.length; i++) {
                if (addrOverlap(addrs[i], sysNetworkAddr)) {
                    if (!addrOverlap(sysNetworkAddr, excludedAddrs)) {
                        typeStr = getAddrTypeStr(addrs[i]);
                        errAddrs.add(addrs[i].toString() + "|" + "System IP"
                                + "|" + sysNetworkAddr.toString() + "|"
                                + typeStr);
                    }
                }
            }
        }

        // verify which interface the address/network belongs to.
        for (InterfaceObj ifObj : ((ArrayList<InterfaceObj>) listLicensedNonHAIntfs)) {

            String wifistr = ifObj.getPhysicalWirelessIntfType();

            // Interfaces with a null type string are skipped as well as external ones. An empty
            // string means a virtual interface, and any other value means a physical or wireless
            // one.
            if (wifistr == null || wifistr.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                // external interface, no need to check
                continue;
            }

            ArrayList addrOfary = new ArrayList();
            ArrayList ips = new ArrayList();

            if (wifistr.length() > 0) {
                // physical or wireless interface

                if (dropinMode == null || dropinMode == false) {

                    IPhysicalWirelessInterface physicalIfObj = ifObj
                            .getPhysicalWirelessInterfaceObj();

                    String phyNetworkIP = physicalIfObj.getIP();

                    // An interface without a primary IP contributes neither its IPv4 network nor
                    // its IPv6 addresses.
                    if (phyNetworkIP != null && !phyNetworkIP.isEmpty()) {

                        // convert network to network address
                        String phyNetwork = IpHelper
                                .toString(IpHelper.getNetwork(IpHelper
                                        .toInt(phyNetworkIP), IpHelper
                                        .toInt(physicalIfObj.getNetmask())));

                        // physical IP
                        String phySlashAddr = IpHelper.toSlashIP(phyNetwork,
                                physicalIfObj.getNetmask());

                        ips.add(WFSAddrFactory
                                .createWFSAddrIpStr(phyNetworkIP));
                        addrOfary.add(WFSAddrFactory
                                .createWFSAddrIpStr(phySlashAddr));

                        IPv6IfObj physicalIPv6Obj = physicalIfObj
                                .getIpv6IfObj();
                        if (physicalIPv6Obj != null) {
                            for (StaticAddr6Obj staticAddr6Obj : physicalIPv6Obj
                                    .getStaticAddr6List()) {
                                // A bad IPv6 entry is logged and skipped, so one malformed address
                                // does not stop the check of the others.
                                try {
                                    addrOfary.add(WFSAddrFactory
                                            .createWFSAddrIpStr(staticAddr6Obj
                                                    .getIP6Addr()));
                                    // The full prefixed IPv6 string goes into the network list.
                                    // Only an address containing '/' also adds its host part to
                                    // the IP list, so "2001:db8::1/64" adds "2001:db8::1".
                                    String[] temp = staticAddr6Obj.getIP6Addr()
                                            .split("/", 2);
                                    if (temp.length == 2)
                                        ips.add(WFSAddrFactory
                                                .createWFSAddrIpStr(temp[0]));
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    logger.error(e.getMessage(), e);
                                }
                            }
                        }
                    }
                }

                // physical sec IP
                SecIPObj[] secIPObjArry = ifObj.getSecIPs();
                if (secIPObjArry != null) {
                    for (int i = 0; i < secIPObjArry.length; i++) {
                        String ip = secIPObjArry[i].getIP();
                        String phyNetwork = IpHelper.toString(IpHelper
                                .getNetwork(IpHelper.toInt(secIPObjArry[i]
                                        .getIP()), IpHelper
                                        .toInt(secIPObjArry[i].getNetMask())));
                        // physical sec IP
                        String phySlashAddr = IpHelper.toSlashIP(phyNetwork,
                                secIPObjArry[i].getNetMask());

                        ips.add(WFSAddrFactory.createWFSAddrIpStr(ip));
                        addrOfary.add(WFSAddrFactory
                                .createWFSAddrIpStr(phySlashAddr));
                    }
                }

            } else {
                // virtual interface

                INetworkInterface logicalIntf = ifObj
                        .getVirtualNetworkInterface();

                if (logicalIntf != null) {

                    String temp = logicalIntf.getIP();

                    // convert IP to network address
                    String netStr = IpHelper.toString(IpHelper.getNetwork(
                            IpHelper.toInt(temp), IpHelper.toInt(logicalIntf
                                    .getNetmask())));

                    ips.add(WFSAddrFactory.createWFSAddrIpStr(logicalIntf
                            .getIP()));

                    String slashAddr = IpHelper.toSlashIP(netStr, logicalIntf
                            .getNetmask());

                    addrOfary.add(WFSAddrFactory.createWFSAddrIpStr(slashAddr));

                    IPv6IfObj VirtualIPv6Obj = null;
                    VirtualIPv6Obj = logicalIntf.getIpv6IfObj();
                    if (VirtualIPv6Obj != null) {
                        for (StaticAddr6Obj staticAddr6Obj : VirtualIPv6Obj
                                .getStaticAddr6List()) {
                            try {
                                addrOfary.add(WFSAddrFactory
                                        .createWFSAddrIpStr(staticAddr6Obj
                                                .getIP6Addr()));
                                String[] temp1 = staticAddr6Obj.getIP6Addr()
                                        .split("/", 2);
                                if (temp1.length == 2)
                                    ips.add(WFSAddrFactory
                                            .createWFSAddrIpStr(temp1[0]));
                            } catch (Throwable e) {
                                e.printStackTrace();
                                logger.error(e.getMessage(), e);
                            }
                        }
                    }
                }

            }

            WFSAddr[] addrOfAry = (WFSAddr[]) addrOfary.toArray(new WFSAddr[0]);

            WFSAddr[] ipsOfary = (WFSAddr[]) ips.toArray(new WFSAddr[0]);

            for (int x = 0; x < addrs.length; x++) {
                for (int k = 0; k < ipsOfary.length; k++) {
                    // Errors come from the interface's own host addresses. A tested address is
                    // reported only if that interface IP is not covered by excludedAddrs.
                    if (addrOverlap(addrs[x], ipsOfary[k])) {
                        if (!addrOverlap(ipsOfary[k], excludedAddrs)) {
                            typeStr = getAddrTypeStr(addrs[x]);
                            // Add in the error messages
                            errAddrs.add(addrs[x].toString() + "|"
                                    + ifObj.getName() + "|"
                                    + ipsOfary[k].toString() + "|" + typeStr);
                        }
                    }
                }
            }
            // This put runs after every interface with the same growing list, and errAddrs is
            // never cleared, so the last put holds every error found so far, including the
            // system-IP ones.
            if (errAddrs.size() > 0) {
                retErrMsgs.put("err", (String[]) errAddrs.toArray(new String[0]));
            }

            // Warnings come from the interface's networks. They are suppressed when either the
            // tested address or the interface network is covered by excludedAddrs, which is
            // broader than the error rule above.
            for (int x = 0; x < addrs.length; x++) {
                for (int k = 0; k < addrOfAry.length; k++) {
                    if (addrOverlap(addrs[x], addrOfAry[k])) {
                        if (!addrOverlap(addrs[x], excludedAddrs)
                                && !addrOverlap(addrOfAry[k], excludedAddrs)) {
                            typeStr = getAddrTypeStr(addrs[x]);
                            // Add in the Warn messages
                            warnAddrs.add(addrs[x].toString() + "|"
                                    + ifObj.getName() + "|"
                                    + addrOfAry[k].toString() + "|" + typeStr);
                        }
                    }
                }
            }
        }

        if (warnAddrs.size() > 0) {
            retErrMsgs.put("warn",
                    (String[]) warnAddrs.toArray(new String[0]));
        }

        return retErrMsgs;

    }

    
    /**
     * Returns "" for any type other than the three IPv4 string kinds.
     */
    private static String getAddrTypeStr(WFSAddr addr) {

        Assert.isTrue(addr != null);

        String sTypeStr = "";

        if (addr instanceof WFSAddrHostIpStr) {
            sTypeStr = "Host IPv4";
        }
        else if (addr instanceof WFSAddrNetIpStr) {
            sTypeStr = "Network IPv4";
        }
        else if (addr instanceof WFSAddrRangeIpStr) {
            sTypeStr = "Host Range IPv4";
        }
        return sTypeStr;
    }

    /** True if both addresses cover the same set of addresses. */
    public static boolean addrSameAs(WFSAddr addr, WFSAddr addr2) {

        if(addr == null || addr2 == null)
            return false;

        // Only host, range and network IPv4 string types are compared. Any other type is logged
        // and gives false.
        if(addr instanceof WFSAddrHostIpStr || addr instanceof WFSAddrRangeIpStr || 
                addr instanceof WFSAddrNetIpStr) {

            if(!(addr2 instanceof WFSAddrHostIpStr) && 
                    !(addr2 instanceof WFSAddrRangeIpStr) && 
                    !(addr2 instanceof WFSAddrNetIpStr)) {
                logger.error("Non support address type: " + addr2.getClass());
                return false;
            }
        } else {
            logger.error("Non support address type: " + addr.getClass());
            return false;
        }

        AliasIntersection ai = new AliasIntersection();
        ai.add(addr);
        AliasIntersection ai2 = new AliasIntersection();
        ai2.add(addr2);

        ArrayList al = ai.getAddresses();
        ArrayList al2 = ai2.getAddresses();

        // A range compared with a value that has no '/' is tested by containment, not by equality
        // of address lists.
        if(addr2.toString().split("/").length == 1 && 
                addr instanceof WFSAddrRangeIpStr) {

            if(addrOverlap(addr, addr2))
                return true;
            else return false;
        }
        else {
            // Otherwise both expansions must have the same size and the same elements.
            if((al.size() == al2.size()) && al.containsAll(al2))
                return true;
            else
                return false;
        }
    }

    /**
     * True when adding addr to the collection built from addrs leaves getAddresses() with the same
     * size and elements, meaning addr adds nothing beyond what addrs already covers. The test is
     * one-directional: addrOverlap(a, b) and addrOverlap(b, a) can differ.
     */
    public static boolean addrOverlap(WFSAddr addr, WFSAddr[] addrs) {
        boolean overlaps = false;
        AliasIntersection ai = new AliasIntersection();
        AliasIntersection ai2 = new AliasIntersection();
        ai2.add(addrs);
        ai.add(addr);
        ai.add(addrs);
        ArrayList al2 = ai2.getAddresses();
        ArrayList al = ai.getAddresses();

        if((al2.size() == al.size()) && al2.containsAll(al))
            overlaps = true;

        return overlaps;
    }

    
    public static String formatOverlapTrustedOptionalIntfNetsMsgs(
            String[] addrsArry) {

        return formatOverlapTrustedOptionalIntfNetsMsgs(false, addrsArry);
    }

    

    public static String formatOverlapTrustedOptionalIntfNetsMsgs(
            boolean blockedSites, String[] addrsArry) {

        Assert.isTrue(addrsArry != null);

        StringBuffer msg = new StringBuffer();
        String sTemp = "";
        String[] tempAry;
        int msgCnt = 0;
        int topNum = 10;

        if(blockedSites == true) {
            msg.append(cantAddIPorNetworkAddrToBlockedSitesList).append('\n');
        }

        if(addrsArry.length > 0) {
            for(int x = 0; x < addrsArry.length; x++) {
                // At most 10 entries are shown. The 11th adds "..." and stops, so 25 entries print
                // 10 lines plus "...".
                if(++msgCnt > topNum) {
                    msg.append("...").append('\n').append('\n');
                    break;
                }
                sTemp = addrsArry[x];// it is delimited by |
                // The limit of 4 keeps any extra '|' inside the type field. Entries with fewer
                // than four fields throw ArrayIndexOutOfBoundsException on the lines below.
                tempAry = sTemp.split("\\|", 4);
                String tempWFSAddrStr = tempAry[0];
                String tempIntfName = tempAry[1];
                String tempExistingWFSAddr = tempAry[2];
                String tempAddrType = tempAry[3];
                if(blockedSites == true) {
                    // This compares against the exact label from getAddrTypeStr, so renaming that
                    // label changes which message is chosen.
                    if (tempAddrType.equalsIgnoreCase("Host Range IPv4")){
                        // Pattern arguments are {0} type, {1} new address, {2} existing address,
                        // {3} interface name, and every pattern must use this order.
                        msg.append(MessageFormat.format(includesMsg, tempAddrType,
                                tempWFSAddrStr, tempExistingWFSAddr, tempIntfName));                            
                    }
                    else{
                        msg.append(MessageFormat.format(sameAsMsg, tempAddrType,
                                tempWFSAddrStr, tempExistingWFSAddr, tempIntfName));                            
                    }
                        
                }
                else {
                    msg.append(MessageFormat.format(belongsToMsg, tempAddrType,
                            tempWFSAddrStr, tempExistingWFSAddr, tempIntfName));
                }
                msg.append('\n');
            }
            // The trailing warning is added only outside blocked-sites mode. An empty array yields
            // just the blocked-sites header, or "" when that mode is off.
            if(blockedSites != true) {
                msg.append(warnAddIPorNetworkAddrToBlockedSitesList);
            }

            msg.append('\n');

        }
        return msg.toString();

    }

    public static String validateObjectName(String name) {

        if(name == null || name.trim().equals(""))
            return nameCannotBeEmpty;

        String errMsg = invalidCharsInName(name);
        if(errMsg != null)
            return errMsg;

        // Limit is 42 characters, checked after the character check, so an over-long name with bad
        // characters reports the characters.
        if(name.length() > 42)
            return MessageFormat.format(maxNameLength, new Object[] { Integer.valueOf(42) });

        if(isReservedName(name))
            return MessageFormat.format(reservedName, new Object[] { name });

        return null;
    }

    public static String validateInterfaceName(IPropertyManager mgr,
            String name, BridgeIfObj[] bridgeIfObjs, VLANIfObj[] vlanIfObjs,
            LAIfObj[] laIfObjs, InterfaceObj[] intfObjs,
            InterfaceObj[] vlanIntfObjs, BovpnTunnelObj[] bovpnObjs, GroupMuvpnInfoObj[] mvpnObjs) {
        // Runs first, so name is known to be non-null before the name.equals calls below.
        String errMsg = ConfigUtils.validateObjectName(name);

        if(errMsg != null)
            return errMsg;

        if(intfObjs != null) {
            for(int i = 0; i < intfObjs.length; i++) {
                // Physical, bridge, VLAN, LA and group names are matched case-sensitively. Tunnel
                // and mobile VPN names further down are matched ignoring case.
                if(name.equals(intfObjs[i].getName())) {
                    PhysicalIfObj ph = intfObjs[i].getPhysicalIfObj();
                    String s = "";
                    if(ph != null)
                        s = String.valueOf(ph.getIfNum());
                    return MessageFormat.format(validateIntName, new Object[] {
                            name, s });
                }
            }
        }
        if(bridgeIfObjs != null) {
            for(int i = 0; i < bridgeIfObjs.length; i++) {
                if(name.equals(bridgeIfObjs[i].getName()))
                    return MessageFormat.format(bridgeNameMsg,
                            new Object[] { name });
            }
        }

        if(vlanIfObjs != null) {
            for(int i = 0; i < vlanIfObjs.length; i++) {
                if(name.equals(vlanIfObjs[i].getName())) {
                    return MessageFormat.format(vlanNameMsg, new Object[] {
                            name, String.valueOf(vlanIfObjs[i].getVlanID()) });
                }
            }
        }

        if(laIfObjs != null) {
            for(int i = 0; i < laIfObjs.length; i++) {
                if(name.equals(laIfObjs[i].getName()))
                    return MessageFormat.format(laNameMsg,
                            new Object[] { name });
            }
        }

        if(vlanIntfObjs != null) {
            for(int i = 0; i < vlanIntfObjs.length; i++) {
                InterfaceObj ifObjTemp = vlanIntfObjs[i];
                if(name.equals(ifObjTemp.getName())) {
                    // Only entries with no physical, VLAN, LA or bridge child count as a group
                    // here.
                    if(ifObjTemp.getPhysicalIfObj() == null
                            && ifObjTemp.getVLANIfObj() == null
                            && ifObjTemp.getLAIfObj() == null
                            && ifObjTemp.getBridgeIfObj() == null)
                        return MessageFormat.format(groupNameMsg,
                                new Object[] { name });
                }
            }
        }
        
        // bovpnObjs and mvpnObjs are iterated without a null check, so callers must pass arrays,
        // possibly empty, never null.
        for(BovpnTunnelObj bp : bovpnObjs) {
            if(name.equalsIgnoreCase(bp.getName()))
                return MessageFormat.format(BOVPNTunnelMsg,
                        new Object[] { name });
        }
        
        for(GroupMuvpnInfoObj mp : mvpnObjs) {
            if(name.equalsIgnoreCase(mp.getName()))
                return MessageFormat.format(MobileVPNMsg,
                        new Object[] { name });
        }

        AliasTripletObj o = (AliasTripletObj) mgr.getProp("alias", name);
        // Predefined and internal aliases do not block the name.
        if(o != null && !o.isPredefined() && !o.isInternalObj())
            return MessageFormat.format(aliasNameMsg, new Object[] { name });
        return null;
    }

    // validity of file names limited to cross-platform names not depending on
    // host file system restrictions
    public static String validateFileName(String name) {

        if(name == null || name.trim().equals(""))
            return nameCannotBeEmpty;

        // Checks run on the trimmed name.
        name = name.trim();
        // only "simple" name/suffix
        if(name.indexOf('\\') != -1 || name.indexOf('/') != -1
                || name.indexOf(':') != -1 || name.indexOf('*') != -1
                || name.indexOf('?') != -1 || name.indexOf('"') != -1
                || name.indexOf('<') != -1 || name.indexOf('>') != -1
                || name.indexOf('|') != -1)
            return filenameCharsMsg;
        // Device stems match in any case only when followed by a dot, so "Com1.cfg" and "nul.txt"
        // are rejected.
        if(name
                .matches("^[Aa][Uu][Xx]\\..*|^[Nn][Uu][Ll]\\..*|^[Cc][Oo][Nn]\\..*|^[Pp][Rr][Nn]\\..*|^[Ll][Pp][Tt][1-9]\\..*|^[Cc][Oo][Mm][1-9]\\..*"))
            return reservedDeviceNameMsg;
        return null;
    }

    public static boolean isSnmpEnabled(IPropertyManager mgr) {
        SystemParamsObj obj = (SystemParamsObj) mgr.getProp(
                "system-parameters", "");
        // Reports only the SNMP trap flag.
        return obj.getSNMPParam().isSnmpTrapEnabled();
    }

    public static int numberIntfsForModel(String model) {
        // Falls back to 4 interfaces when the model lookup throws.
        int numIfs = 4;
        try {
            numIfs = ModelInfo.getNumInterfaces(model);
        }

        catch(Throwable t) {
            logger.error(t.getMessage(), t);
        }

        return numIfs;
    }

    public static String getDefaultIfProp(String ifNum) {
        // Anything other than "0" or "1", including non-numeric text, maps to optional. A null
        // ifNum throws.
        if(ifNum.equals("0")) {
            return ConfigConst.IF_PROP_EXTERNAL;
        }
        else if(ifNum.equals("1")) {
            return ConfigConst.IF_PROP_TRUSTED;
        }

        return ConfigConst.IF_PROP_OPTIONAL;
    }

    public static String getDefaultIfName(int ifNum) {
        if(ifNum == 0)
            return "External";
        if(ifNum == 1)
            return "Trusted";
        // ifNum 2 gives "Optional-1", so optional numbering starts one below the interface number.
        // 255 and above give "".
        if(ifNum < 255)
            return "Optional-" + (ifNum - 1);
        else
            return "";

    }

    public static String getDefaultIfName(String ifNum) {
        // Unparsable text stays at 255 and so yields "".
        int val = 255;
        try {
            val = Integer.parseInt(ifNum);
        }

        catch(Exception e) {
        }
        return getDefaultIfName(val);
    }

    public static String getDefaultIfIP(String ifNum) {
        return "10.0." + ifNum + ".1/24";
    }

    public static InterfaceObj defaultPhysicalIntfObj(int ifNum) {

        InterfaceObj obj = new InterfaceObj("");
        String name = "External";
        String prop = ConfigConst.IF_PROP_EXTERNAL;
        String ip = "10.0.0.1";
        String mask = "255.255.255.0";
        switch(ifNum) {
        case 0:
            // default values used
            break;
        case 1:
            name = "Trusted";
            prop = ConfigConst.IF_PROP_TRUSTED;
            ip = "10.0.1.1";
            mask = "255.255.255.0";
            break;
        default:
            if(ifNum < 255) {
                name = "Optional-" + (ifNum - 1);
                prop = ConfigConst.IF_PROP_OPTIONAL;
                ip = "10.0." + ifNum + ".1";
                mask = "255.255.255.0";
                break;
            }
            else {
                return null;
            }

        }

        obj.setName(name);

        PhysicalIfObj physicalIfObj = new PhysicalIfObj();
        // Defaults are created disabled.
        physicalIfObj.setEnabled(false);

        ExternalIfObj externalIfObj = new ExternalIfObj();
        PPPoEclientObj pppoe = new PPPoEclientObj();
        // Every default interface gets a PPPoE client and a DHCP server object, whatever its role.
        DHCPserverObj trustedIfDHCPserverObj = new DHCPserverObj();
        externalIfObj.setPppoeClientObj(pppoe);

        physicalIfObj.setIfNum(ifNum);
        physicalIfObj.setIfDevName(ConfigUtils.ifDevNamePhysicalIf(ifNum));

        physicalIfObj.setIfProp(prop);
        physicalIfObj.setIP(ip);
        physicalIfObj.setNetmask(mask);
        // A reference comparison works because prop always holds one of the constants themselves.
        // Only the external default turns auto host mapping off.
        if (ConfigConst.IF_PROP_EXTERNAL == prop)
            physicalIfObj.setAutoHostMapping(false);
        physicalIfObj.setExternalIfObj(externalIfObj);
        physicalIfObj.setDHCPserverObj(trustedIfDHCPserverObj);

        InterfaceObj.Item item = new InterfaceObj.Item();
        item.setType("Physical");
        item.setItemObj(physicalIfObj);
        obj.addItem(item);
        return obj;
    }

    public static InterfaceObj getInterfaceObjByIfNum(InterfaceObj[] ifObjs,
            int ifNum) {

        if(ifObjs == null) {
            return null;
        }

        for(int i = 0; i < ifObjs.length; i++) {
            PhysicalIfObj pi = ifObjs[i].getPhysicalIfObj();
            // Entries without a physical part are skipped, and the first match wins.
            if(pi == null)
                continue;
            int ifNumTmp = pi.getIfNum();
            if(ifNumTmp == ifNum) {
                return ifObjs[i];
            }
        }

        return null;
    }

    /**
     * This method validates interfaces against the device model. It will need to add in missing
     * interfaces and remove interfaces with invalid interface number.
     */
    public static void validateIntfsAgainstModel(IPropertyManager pm, String model) {
        Assert.isTrue(pm != null);
        ArrayList list = new ArrayList();
        InterfaceObj[] intfs =
                (InterfaceObj[]) pm.getPropList("interface");
        for (int i = 0; i < intfs.length; i++) if (intfs[i].getPhysicalIfObj() != null) list.add(intfs[i]);

        // With no physical interfaces at all, nothing is removed or added, not even default
        // interfaces.
        if (list.size() == 0) return;

        boolean updated = false;
        int numIntfs = numberIntfsForModel(model);
        // remove invalid interfaces
        ArrayList toBeRemoved = new ArrayList();
        for (Iterator it = list.iterator(); it.hasNext();) {
            InterfaceObj intf = (InterfaceObj) it.next();
            int ifNum = intf.getPhysicalIfObj().getIfNum();
            // Valid interface numbers are 0 to numIntfs-1. For example, a model with 6 interfaces
            // keeps numbers 0 to 5.
            if (ifNum >= numIntfs) {
                logger.info("Removing the interface number: " + ifNum);
                toBeRemoved.add(intf);
            }
        }

        if (toBeRemoved.size() > 0) {
            updated = true;
            pm.delPropList((InterfaceObj[]) toBeRemoved.toArray(new InterfaceObj[0]));
        }

        // add missing default interfaces
        ArrayList numList = new ArrayList();

        // Re-read after the deletion so numList lists only interfaces that survived removal.
        // Otherwise numbers could be matched against removed objects.
        intfs = (InterfaceObj[]) pm.getPropList("interface");

        for (int i = 0; i < intfs.length; i++) if (intfs[i].getPhysicalIfObj() != null) numList.add(intfs[i]);

        ArrayList toBeAdded = new ArrayList();
        for (int i = 0; i < numIntfs; i++) {
            InterfaceObj ifObj = findInterfaceObj(numList, i);
            if (ifObj == null) {
                InterfaceObj intfObj = ConfigUtils.defaultPhysicalIntfObj(i);
                // A number with no default object is left missing and is not reported.
                if (intfObj != null) {
                    logger.debug("Adding the interface number: " + i);
                    toBeAdded.add(intfObj);
                }
            }
        }

        if (toBeAdded.size() > 0) {
            updated = true;
            pm.putPropList((InterfaceObj[]) toBeAdded.toArray(new InterfaceObj[0]));
        }

        // Aliases are rebuilt once, after both removals and additions, so they see the final
        // interface set.
        if ((toBeRemoved.size() > 0) || (toBeAdded.size() > 0)) {
            updated = true;
            logger.info("Rebuilding aliases from changing model ...");
            rebuildBuiltInAliases(pm);
        }

    }

    public static InterfaceObj findInterfaceObj(ArrayList list, int intfNum) {
        if (list == null)
            return null;

        InterfaceObj ifObj = null;
        for (Iterator it = list.iterator(); it.hasNext();) {
            ifObj = (InterfaceObj) it.next();
            PhysicalIfObj physicalIf = ifObj.getPhysicalIfObj();
            if ((physicalIf != null) && (physicalIf.getIfNum() == intfNum)) {
                break;
            }
            // Reset on every miss so a list without a match returns null and not the last element.
            ifObj = null;
        }
        return ifObj;
    }

    /**
     * This method disables interfaces based on license.
     */
    public static void validateIntfsAgainstLicenses(IPropertyManager pm) {
        Assert.isTrue(pm != null);
        ArrayList list = new ArrayList();
        InterfaceObj[] intfs =
                (InterfaceObj[]) pm.getPropList("interface");
        for (int i = 0; i < intfs.length; i++) if (intfs[i].getPhysicalIfObj() != null) list.add(intfs[i]);

        if (list.size() == 0) return;

        boolean updated = false;

        int licensed = -1;
        ILicenseManager lm = pm.getLicenseManager();
        if (lm == null) {
            logger.error("The license manager is not available");
        } else {
            try {
                licensed = lm.getFeatureStatus(Feature.FEATURE_V_INTERFACE);
            } catch (Throwable th) {
                th.printStackTrace();
                logger.error(th.getMessage(), th);
            }
        }

        // Whether the license manager is missing, the lookup throws, or the count is zero or
        // below, every interface is left untouched.
        if (licensed <= 0) {

            logger.error("Invalid value of licensed interface: " + licensed);
            return;
        }

        ArrayList disabled = new ArrayList();
        for (Iterator it = list.iterator(); it.hasNext();) {
            InterfaceObj intf = (InterfaceObj) it.next();
            PhysicalIfObj ifObj = intf.getPhysicalIfObj();
            // Interface numbers at or above the licensed count are disabled. For example, a
            // licensed count of 4 keeps 0 to 3 enabled.
            if (ifObj.getIfNum() >= licensed) {
                // Interfaces that are already disabled are not collected, so they never cause a
                // write or an alias rebuild.
                if (ifObj.getEnabled()) {
                    logger.info("Disable interface: " + intf.getName() + " due to the lack of license.");
                    ifObj.setEnabled(false);
                    disabled.add(intf);
                }
            }
        }

        if (disabled.size() > 0)
            updated = true;

        if (disabled.size() > 0) {
            pm.putPropList((InterfaceObj[]) disabled.toArray(new InterfaceObj[0]));
        }

        // will create aliases
        if ((disabled.size() > 0)) {
            updated = true;
            logger.info("Rebuilding aliases from changing licenses ...");
            rebuildBuiltInAliases(pm);
        }

    }

    public static boolean hasStaticExternalInterface(IPropertyManager pm) {
        // Returns true for DHCP and PPPoE external interfaces as well as static ones.
        ArrayList<InterfaceObj> intfList = ConfigUtils.getLicensedNonHAInterfaces(pm);
        return checkExternalInterfaceForPPTP(intfList);
    }

    public static boolean checkExternalInterfaceForPPTP(ArrayList<InterfaceObj> intfList) {
        for (InterfaceObj interfaceObj : intfList) {
            if (interfaceObj.getPhysicalIfObj() != null) {
                PhysicalIfObj physicalIf = interfaceObj.getPhysicalIfObj();
                if (physicalIf.getEnabled() == true && physicalIf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    ExternalIfObj externalIfObj = physicalIf.getExternalIfObj();

                    if (externalIfObj == null)
                        continue;

                    // A static external interface counts only with a valid host address. Otherwise
                    // the scan moves on to the next interface.
                    if (externalIfObj.getType().equals("Static")) {
                        String p = physicalIf.getIP();
                        if ((p != null) && IpHelper.isValidHost(p))
                            return true;
                        else
                            continue;
                    } else if (externalIfObj.getType().equals("DHCP"))
                        return true;
                    else if (externalIfObj.getType().equals("PPPoE"))
                        return true;
                }
            } else if (interfaceObj.getVLANIfObj() != null) {
                VLANIfObj vif = interfaceObj.getVLANIfObj();
                String vifProp = vif.getVifProp();
                // VLAN and link aggregation interfaces qualify on the external property alone;
                // their enabled state is not checked.
                if (vifProp != null && vifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
                    return true;
            } else if (interfaceObj.getLAIfObj() != null) {
                LAIfObj laif = interfaceObj.getLAIfObj();
                String laif_prop = laif.getIfProp();
                if (laif_prop != null && laif_prop.equals(ConfigConst.IF_PROP_EXTERNAL))
                    return true;
            }
        }
        return false;
    }

    public static String isOversubscribed(int ifNum, int maxBw, IPropertyManager pm) {
        // No session is substituted here, so only stored session values are summed against the
        // given maxBw.
        return isOversubscribed(ifNum, null, 0, null, null, maxBw, pm);
    }

    public static String isOversubscribed(int ifNum, String sessionName, int minBw, IPropertyManager pm) {
        // -1 makes the interface's own maximum outbound bandwidth the limit.
        return isOversubscribed(ifNum, sessionName, minBw, null, null, -1, pm);
    }

    /**
     * Checks whether the minimum bandwidth reserved on an interface oversubscribes its maximum bandwidth.
     *
     * @param ifNum
     *            the interface number to check against
     * @param sessionName
     *            name of the session being edited
     * @param minBw
     *            min bandwidth of the current Bandwidth Group being edited
     * @param oldName
     *            old name of the session being renamed, or null
     * @param newName
     *            new name of the session being renamed
     * @param maxBw
     *            max bandwidth of the interface, or a negative value to take it from the interface
     * @param pm
     *            our property manager
     * @return an error message, a warning message, or null if the interface is not oversubscribed
     */
    public static String isOversubscribed(int ifNum, String sessionName, int minBw, String oldName, String newName, int maxBw,
            IPropertyManager pm) {
        String errMsg = null;
        String ifName = "";

        InterfaceObj[] interfaceObjArray =
                (InterfaceObj[]) pm.getPropList("interface");
        for (int i = 0; i < interfaceObjArray.length; i++) {
            PhysicalIfObj physicalIfObj = interfaceObjArray[i].getPhysicalIfObj();
            if (physicalIfObj == null) {
                continue;
            }
            if (ifNum == physicalIfObj.getIfNum()) {
                // Found the interface, so get the max bandwidth
                if (maxBw < 0) {
                    maxBw = physicalIfObj.getMaxOutBw();
                }
                ifName = interfaceObjArray[i].getName();
                break;
            }
        }

        // This also covers an ifNum that matches no physical interface. In that case ifName stays
        // empty and no message is produced.
        if (maxBw <= 0) {
            logger.warn("isOversubscribed(): No maximum bandwidth found for ifNum=" + ifNum);
            return null;
        }

        TrafficMgmtObj[] tmos =
                (TrafficMgmtObj[]) pm.getPropList("traffic-mgmt");
        int total = 0;
        // loop thru all Bandwidth Sessions, accumulating min bandwidth
        // for the session(s) that we are interested
        for (int i = 0; i < tmos.length; i++) {

            // A session is counted only if it is being renamed away from oldName or is in use
            // elsewhere. When oldName matches a session, newName must be non-null.
            if ((oldName != null && oldName.equals(tmos[i].getName()) && !newName.equals(tmos[i].getName())) ||
                    QoSesListDialog.isUsedByOthers(pm, tmos[i].getName())) {
                // if session name matches, then total += bw-param
                if ((sessionName != null && tmos[i].getName().equals(sessionName))) {
                    // The session being edited contributes the proposed minBw instead of its
                    // stored values, so the check reflects the unsaved edit.
                    total += minBw;
                } else {
                    // otherwise, total += session.bw
                    TrafficMgmtObj.MinBwObj[] minBws = tmos[i].getMinBandwidthList();
                    for (int x = 0; x < minBws.length; x++) {
                        if (minBws[x].getIfNum() == ifNum)
                            total += minBws[x].getMinBw();
                    }
                }
            }
        }

        errMsg = MessageFormat.format(minBandwidthError1, ifName);
        String warnMsg = MessageFormat.format(minBandwidthError2, ifName);

        // Error and warning levels scale with the link size. At 4000 the warning starts at 3600
        // (90%), at 10000 at 7500 (75%) and at 20000 at 10000 (50%). A total of maxBw or more is
        // always an error.
        if (maxBw < 5000) {
            if (total >= maxBw) {
                return errMsg;
            } else if (total >= maxBw * 0.9) {
                return warnMsg;
            }
        } else if (maxBw < 15000) {
            if (total >= maxBw) {
                return errMsg;
            } else if (total >= maxBw * 0.75) {
                return warnMsg;
            }
        } else {
            if (total >= maxBw) {
                return errMsg;
            } else if (total >= maxBw * 0.5) {
                return warnMsg;
            }
        }

        return null;
    }

    /**
     * This method validates the HA settings against the interfaces.
     */
    public static void validateHaAgainstInterfaces(IPropertyManager pm) {
        Assert.isTrue(pm != null);
        ArrayList list = new ArrayList();
        InterfaceObj[] intfs =
                (InterfaceObj[]) pm.getPropList("interface");
        for (int i = 0; i < intfs.length; i++) {
            if (intfs[i].getPhysicalIfObj() != null) {
                list.add(intfs[i]);
            }
        }

        // hold the ifDevNames of enabled non-HA physical interfaces and of link aggregation interfaces
        HashMap dict = new HashMap();
        for (int i = 0; i < intfs.length; i++) {
            if (intfs[i].getPhysicalIfObj() != null) {
                PhysicalIfObj physicalIf = intfs[i].getPhysicalIfObj();
                // Link aggregation interfaces enter the map regardless of enabled state. Physical
                // ones must be enabled and not HA.
                if (physicalIf.getEnabled() && !physicalIf.getIfProp().equals(ConfigConst.IF_PROP_HA)) {
                    dict.put(intfs[i].getPhysicalIfObj().getIfDevName(), intfs[i]);
                }
            } else if (intfs[i].getLAIfObj() != null) {
                dict.put(intfs[i].getLAIfObj().getIfDevName(), intfs[i]);
            }
        }

        // The map is built before this return, but the cluster settings are untouched when there
        // are no physical interfaces.
        if (list.size() == 0)
            return;

        boolean updated = false;

        // remove invalid interfaces from monitor interfaces list
        // rebuild the monitor interfaces list which contains all valid ifDevNames
        SystemParamsObj sysParamsObj =
                (SystemParamsObj) pm.getProp("system-parameters", "");
        Assert.isTrue(sysParamsObj != null);
        FireClusterObj fcobj = sysParamsObj.getFireClusterObj();
        String[] monitorIfDevNames = fcobj.getMonitorIntfDevNames();
        ArrayList list2 = new ArrayList();
        for (String intf : monitorIfDevNames) {
            if (dict.get(intf) != null) {
                list2.add(intf);
            } else {
                logger.info("removing monitor interface: " + intf);
            }
        }
        // The name list is rebuilt first, and the port list is then derived from the same filtered
        // names, so the two stay consistent.
        fcobj.clearMonitorIntfDevNames();
        for (String intf : (ArrayList<String>) list2) {
            fcobj.addMonitorIntfDevName(intf);
        }

        // rebuild monitor interfaces
        fcobj.clearMonitorIntfs();
        for (String ifDevName : (ArrayList<String>) list2) {
            int portNum = extractIfNumFromIfDevName(ifDevName, null);
            // A name with no extractable number stays in the name list but gets no port entry.
            if (portNum != -1) {
                fcobj.addMonitorIntfPort(portNum);
            }
        }

        // If HA is enabled, check to see if there is a corresponding HA interface enabled.
        // If not, then disable HA.
        if (fcobj.getEnabled()) {
            boolean ok = false;
            for (Iterator it = list.iterator(); it.hasNext();) {

                PhysicalIfObj pi = ((InterfaceObj) it.next()).getPhysicalIfObj();
                // HA stays enabled only if at least one enabled physical interface has the HA
                // property.
                if (pi.getIfProp().equals(ConfigConst.IF_PROP_HA)) {
                    if (pi.getEnabled()) {
                        ok = true;
                        break;
                    }
                }
            }
            if (!ok) {
                updated = true;
                logger.info("Disable HA because there is no corresponding HA interface.");
                fcobj.setEnabled(false);
            }
        } else {
            // go through intfs, if the interface property is HA, then change Interface Property to Optional
            ArrayList disabled = new ArrayList();
            for (Iterator it = list.iterator(); it.hasNext();) {
                InterfaceObj intf = (InterfaceObj) it.next();
                PhysicalIfObj ifObj = intf.getPhysicalIfObj();
                // With HA off, every HA interface becomes optional and disabled, and its DHCP
                // server settings are replaced with a fresh object.
                if (ifObj.getIfProp().equals(ConfigConst.IF_PROP_HA)) {
                    logger.info("Disable and change type to optional for interface: " + intf.getName());
                    ifObj.setIfProp(ConfigConst.IF_PROP_OPTIONAL);
                    // clear the DHCP server object
                    ifObj.setDHCPserverObj(new DHCPserverObj());
                    if (ifObj.getEnabled()) {
                        ifObj.setEnabled(false);
                    }
                    disabled.add(intf);
                }
            }

            if (disabled.size() > 0)
                updated = true;

            if (disabled.size() > 0) {
                pm.putPropList((InterfaceObj[]) disabled.toArray(new InterfaceObj[0]));
            }

            if (disabled.size() > 0) {
                updated = true;
                logger.info("Rebuilding aliases inside validateHaAgainstInterfaces()");
                rebuildBuiltInAliases(pm);
            }
        }
        // Written back unconditionally because the monitor lists were rebuilt in place on every
        // call.
        pm.putProp(sysParamsObj);
    }

    // Checks that the cluster management address doesn't duplicate the address of a trusted, optional,
    // custom or external interface. Return null if no overlap
    public static String validateClusterMgmtIp(InterfaceObj[] intfs, String mgmtIP, String hafi) {
        if (intfs == null)
            return null;

        String rtn = null;
        // An empty or null management address means there is nothing to compare and no conflict.
        if ((mgmtIP == null) || mgmtIP.isEmpty()) {
            return rtn;
        }

        try {
            for (int i = 0; i < intfs.length; i++) {
                if (intfs[i].getPhysicalIfObj() != null) {
                    PhysicalIfObj physicalIf = intfs[i].getPhysicalIfObj();
                    String prop = physicalIf.getIfProp();

                    // don't check against the HA interface
                    if (physicalIf.getIfDevName().equals(hafi)) {
                        continue;
                    }

                    // Only physical interfaces must be enabled. Link aggregation, VLAN and bridge
                    // interfaces are compared whatever their enabled state.
                    if (!physicalIf.getEnabled() || !(prop.equals(ConfigConst.IF_PROP_TRUSTED)
                            || prop.equals(ConfigConst.IF_PROP_OPTIONAL)
                            || prop.equals(ConfigConst.IF_PROP_CUSTOM)
                            || prop.equals(ConfigConst.IF_PROP_EXTERNAL))) {
                        continue;
                    }
                    rtn = validateClusterMgmtIp(prop, mgmtIP, physicalIf.getExternalIfObj(), physicalIf, intfs[i].getName());
                    if (rtn != null)
                        return rtn;
                } else if (intfs[i].getLAIfObj() != null) {
                    LAIfObj laIf = intfs[i].getLAIfObj();
                    String prop = laIf.getIfProp();
                    // don't check against the HA interface
                    if (laIf.getIfDevName().equals(hafi)) {
                        continue;
                    }
                    if (!(prop.equals(ConfigConst.IF_PROP_TRUSTED)
                            || prop.equals(ConfigConst.IF_PROP_OPTIONAL)
                            || prop.equals(ConfigConst.IF_PROP_CUSTOM)
                            || prop.equals(ConfigConst.IF_PROP_EXTERNAL))) {
                        continue;
                    }
                    rtn = validateClusterMgmtIp(prop, mgmtIP, laIf.getExternalIfObj(), laIf, intfs[i].getName());
                    if (rtn != null)
                        return rtn;
                } else if (intfs[i].getVLANIfObj() != null) {
                    VLANIfObj vif = intfs[i].getVLANIfObj();
                    String vifProp = vif.getVifProp();
                    if (vif.getIfDevName().equals(hafi)) { continue; }
                    if (!(vifProp.equals(ConfigConst.IF_PROP_TRUSTED)
                            || vifProp.equals(ConfigConst.IF_PROP_OPTIONAL)
                            || vifProp.equals(ConfigConst.IF_PROP_CUSTOM)
                            || vifProp.equals(ConfigConst.IF_PROP_EXTERNAL))) {
                        continue;
                    }
                    rtn = validateClusterMgmtIp(vifProp, mgmtIP, vif.getExternalIfObj(), vif, intfs[i].getName());
                    if (rtn != null)
                        return rtn;
                } else if (intfs[i].getBridgeIfObj() != null) {
                    // bridge interfaces are checked whatever their interface property
                    BridgeIfObj bridgeIf = intfs[i].getBridgeIfObj();
                    String bridgeIfProp = bridgeIf.getIfProp();
                    if (bridgeIf.getIfDevName().equals(hafi)) { continue; }
                    rtn = validateClusterMgmtIp(bridgeIfProp, mgmtIP, null, bridgeIf, intfs[i].getName());
                    if (rtn != null) return rtn;
                }
            }

        } catch (IpHelperException e) {
            logger.error("Error checking management IP against other interfaces: ", e);
        }

        return rtn;
    }

    /**
     * Checks IP of external interface to make sure it does not overlap with sent management iP. Return null if no
     * overlap
     */
    public static String validateClusterMgmtIp(String intfProp, String mgmtIP, ExternalIfObj ei, INetworkInterface intf, String intfName)
            throws IpHelperException {
        // Special check for primary IP for PPPoE interface
        if (intfProp.equals(ConfigConst.IF_PROP_EXTERNAL) && ei.getType().equals("PPPoE")) {
            // A PPPoE interface without a static address has no known address and is not checked
            // further, including its secondaries.
            if (!ei.getPppoeClientObj().getStaticIPEnabled())
                return null;
            String primary = ei.getPppoeClientObj().getStaticIP();
            int intMgmtIP[] = IpHelper.splitIp(mgmtIP);
            if (IpHelper.isValidIp(primary)) {
                // Only an exact match against the first element from IpHelper.splitIp is checked
                // here, not a subnet overlap.
                if (IpHelper.compareAddr(primary, IpHelper.toString(intMgmtIP[0])) == 0) {
                    return MessageFormat.format(fclusterMgmtIpPrimary, mgmtIP, intfName);
                }
            }
        }

        // If not PPPoE or non-overlapping primary IP, continue normal check on in-line and other secondaries
        String ip = intf.getIP();
        String netmask = intf.getNetmask();
        if (IpHelper.isValidIp(ip)
                && IpHelper.isValidIp(netmask)
                && !ip.equals("0.0.0.0")) {
            String prim = IpHelper.toSlashIP(ip, netmask);
            if (IpHelper.netOverlaps(prim, mgmtIP)) {
                return MessageFormat.format(fclusterMgmtIpPrimary, mgmtIP, intfName);
            }
        }

        SecIPObj[] secIPs = intf.getSecIPs();
        if (secIPs != null) {
            for (SecIPObj secIP : secIPs) {
                String secstr = secIP.getIPWithSlash();
                // The first overlapping secondary address is reported together with that address.
                if (IpHelper.netOverlaps(secstr, mgmtIP)) {
                    return MessageFormat.format(fclusterMgmtIpSecondary, mgmtIP, secstr, intfName);
                }
            }
        }
        return null;
    }

    public static String validateClusterMgmtIPv6(InterfaceObj[] intfs, String mgmtIP, String hafi) {
        if (intfs == null)
            return null;

        String rtn = null;
        if ((mgmtIP == null) || mgmtIP.isEmpty()) {
            return rtn;
        }

        try {
            for (int i = 0; i < intfs.length; i++) {
                ArrayList staticAddrList = null;
                if (intfs[i].getPhysicalIfObj() != null) {
                    PhysicalIfObj physicalIf = intfs[i].getPhysicalIfObj();
                    String prop = physicalIf.getIfProp();
                    // don't check against the HA interface
                    if (physicalIf.getIfDevName().equals(hafi) || physicalIf.getIPv6If() == null)
                        continue;
                    if (!(prop.equals(ConfigConst.IF_PROP_TRUSTED)
                            || prop.equals(ConfigConst.IF_PROP_OPTIONAL)
                            || prop.equals(ConfigConst.IF_PROP_CUSTOM)
                            || prop.equals(ConfigConst.IF_PROP_EXTERNAL))) {
                        continue;
                    }
                    staticAddrList = physicalIf.getIPv6If().getStaticAddr6List();
                } else {
                    // interfaces without a PhysicalIfObj
                    INetworkInterface intf = intfs[i].getVirtualNetworkInterface();
                    if (intf == null)
                        continue;
                    String prop = intf.getIfProp();
                    // don't check against the HA interface
                    if (intf.getIfDevName().equals(hafi) || intf.getIpv6IfObj() == null)
                        continue;
                    if (!(prop.equals(ConfigConst.IF_PROP_TRUSTED)
                            || prop.equals(ConfigConst.IF_PROP_OPTIONAL)
                            || prop.equals(ConfigConst.IF_PROP_CUSTOM)
                            || prop.equals(ConfigConst.IF_PROP_EXTERNAL))) {
                        continue;
                    }
                    staticAddrList = intf.getIpv6IfObj().getStaticAddr6List();
                }

                // Only static IPv6 addresses are compared. The first overlap ends the scan for
                // that interface and is returned at once.
                if ((staticAddrList != null) && (staticAddrList.size() > 0)) {
                    for (Iterator it = staticAddrList.iterator(); it.hasNext();) {
                        StaticAddr6Obj obj = (StaticAddr6Obj) it.next();
                        if (IpHelper.netOverlapsIPv6(obj.getIP6Addr(), mgmtIP)) {
                            rtn = MessageFormat.format(fclusterMgmtIpPrimary, mgmtIP, intfs[i].getName());
                            break;
                        }
                    }
                    if (rtn != null)
                        return rtn;
                }
            }

        } catch (IpHelperException e) {
            logger.error("Error checking management IPv6 against other interfaces: ", e);
        }

        return rtn;
    }

	
	// Disable High Availability in Network Configuration
	public static void disableHA(IPropertyManager pm) {
		Assert.isTrue(pm != null);
		logger.info("disableHA() ...");
		
		// 1. Disable/Remove HA Cluster in system params
		SystemParamsObj sysParams = (SystemParamsObj)pm.getProp("system-parameters", "");
		Assert.isTrue(sysParams != null);
		FireClusterObj fireClusterObj = sysParams.getFireClusterObj();
		fireClusterObj.setEnabled(false);
		pm.putProp(sysParams);

		// 2. Disable and change HA interface type to Optional
		ArrayList arr = new ArrayList();
		InterfaceObj[] newIntfs = (InterfaceObj[]) pm.getPropList("interface");
		int length = newIntfs.length;
		for(int i=0; i<length; i++) {
			if(newIntfs[i].getPhysicalIfObj() != null)
				arr.add(newIntfs[i]);
		}
		// With no physical interfaces there is nothing to convert, and the alias rebuild is
		// skipped as well.
		if(arr.size() == 0)
			return;
		ArrayList putArr = new ArrayList();
		for (Iterator it=arr.iterator(); it.hasNext();) {
			InterfaceObj intf = (InterfaceObj)it.next();
			PhysicalIfObj physIntf = intf.getPhysicalIfObj();
			if ( physIntf.getIfProp().equals(ConfigConst.IF_PROP_HA) ) {
				logger.info("Disable and change type to optional for interface: "+intf.getName());
				physIntf.setIfProp(ConfigConst.IF_PROP_OPTIONAL);
				// Make sure the DHCP server setting is disabled
				physIntf.setDHCPserverObj(new DHCPserverObj());
				if ( physIntf.getEnabled()==true ) {
					// Disable the former HA interface
					physIntf.setEnabled(false);
				}
				putArr.add(intf);
			}
		}
		
		if ( putArr.size()>0 )
			pm.putPropList((InterfaceObj[])putArr.toArray(new InterfaceObj[0]));
		
		// 3. Reset internal aliases
		if ( putArr.size()>0 ) {
			logger.info("Rebuilding aliases inside disableHA()");
			ConfigUtils.rebuildBuiltInAliases(pm);
		}
	}

	
	public static void enableLinkMonitoringForAACluster(IPropertyManager pm) {
		SystemParamsObj sysParams = (SystemParamsObj)pm.getProp("system-parameters", "");
		FireClusterObj fireClusterObj = sysParams.getFireClusterObj();
		// Link monitoring is set up only when the cluster mode flag is true.
		if ( fireClusterObj.getMode() ) {
			clusterEnableLinkMonitoring(pm, fireClusterObj);
		}
	}

	public static void clusterEnableLinkMonitoring(IPropertyManager pm, FireClusterObj fireClusterObj) {
		if (fireClusterObj == null) {
			return;
		}
		
		//Get interfaces.
		fireClusterObj.clearMonitorIntfDevNames();
		InterfaceObj[] interfaces = (InterfaceObj[]) pm.getPropList("interface");
		for (int t = 0; t < interfaces.length; t++) {
			if (interfaces[t].getPhysicalIfObj() != null) {
				// Disabled physical interfaces and HA or LA member ports are not monitored. A
				// link-aggregation interface is added under its own device name.
				if (!interfaces[t].getPhysicalIfObj().getEnabled())
					continue;
				String ifprop = interfaces[t].getPhysicalIfObj().getIfProp();
				if (ifprop.equals(ConfigConst.IF_PROP_HA) || ifprop.equals(ConfigConst.IF_PROP_LA))
					continue;
				fireClusterObj.addMonitorIntfDevName(interfaces[t].getPhysicalIfObj().getIfDevName());
			} else if (interfaces[t].getLAIfObj() != null) {
				fireClusterObj.addMonitorIntfDevName(interfaces[t].getLAIfObj().getIfDevName());
			}
		}

		// Register the interfaces for monitoring by their port numbers.
		String[] devNames = fireClusterObj.getMonitorIntfDevNames();
		// Ports are taken from the device names just collected. A name that yields -1 adds no
		// port.
		fireClusterObj.clearMonitorIntfs();
		for (String devName: devNames) {
	    	int port = extractIfNumFromIfDevName(devName, null);
	    	if ( port != -1 ) 
	    		fireClusterObj.addMonitorIntfPort(port);
		}
	}

	public static boolean hasStaticNATLoadBalanceFromToAddresses(IPropertyManager pm) {
		Assert.isTrue(pm != null);
		ArrayList warnings = new ArrayList();
		logger.info("hasStaticNATLoadBalanceFromToAddresses() ...");
		PolicyObjUI[] policies = PolicyObjUI.getAllFirewallPolicies(pm);
		for (int i=0; i<policies.length; i++) {
			// Get main policy object
			ServiceIconObj o = policies[i].getPolicyObj();
			// The check stops at the first static NAT or load-sharing to-member of a policy that
			// is not predefined and not one of the three built-in packet policies.
			if ( o.isPredefined() ) continue;
			if ( o.getName().equals("Unhandled External Packet") ) continue;
			if ( o.getName().equals("Unhandled Internal Packet") ) continue;
			if ( o.getName().equals("Any From Firebox") ) continue;
			// Check all to elements
			WFSAddr[] toElements = policies[i].getTmpToAddrs();
			for (WFSAddr toAddr : policies[i].getTmpToAddrs()) {
				// Limitation: This method does NOT handle or check static NAT as a member of Alias or
				//   Address Group
			    if ( toAddr instanceof WFSAddrStaticNatObj ) {
			    	return true;
			    } else if ( toAddr instanceof WFSAddrServerLoadSharingObj ) {
			    	return true;
			    }
			}
		}
		return false;
	}

	public static ArrayList<String> checkAndCorrectPolicyFromToAddresses(IPropertyManager pm) {
		Assert.isTrue(pm != null);
		ArrayList warnings = new ArrayList();
		logger.info("checkAndCorrectPolicyFromToAddresses() ...");
		
		boolean isBridgeMode = isBridgeMode(pm);
		
		// 1. Get list of all alias names in database
		ArrayList aliasNames = new ArrayList();
		AliasTripletObj[] aliasArray = (AliasTripletObj[])pm.getPropList("alias");
		for (int i=0; i<aliasArray.length; i++) {
			aliasNames.add(aliasArray[i].getName());
		}
		
		// 1-b. Get list of licensed non-HA interfaces
		ArrayList validInterfaces = ConfigUtils.getLicensedNonHAInterfaces(pm);
		
		// 1-c. Get list of external IP addresses (used to determine valid 1-to-1 NAT IP addresses)
		ArrayList validExternalIPs = getAllExternalInterfacesIPs(pm);
		// 1-d. Add list of optional/custom interface IP addresses
		validExternalIPs.addAll(getAllOptionalCustomInterfacesIPs(pm));
		
		// 2. Remove and Correct any invalid references in all firewall policies
		PolicyObjUI[] policies = PolicyObjUI.getAllFirewallPolicies(pm);
		// Predefined policies and the three built-in packet policies, matched by name, are never
		// changed.
		for (int i=0; i<policies.length; i++) {
			
			// Get main policy object
			ServiceIconObj o = policies[i].getPolicyObj();
			if ( o.isPredefined() ) continue;
			if ( o.getName().equals("Unhandled External Packet") ) continue;
			if ( o.getName().equals("Unhandled Internal Packet") ) continue;
			if ( o.getName().equals("Any From Firebox") ) continue;
			
			// Check all from elements
			boolean updatedPolicy = false;
			WFSAddr[] fromElements = policies[i].getTmpFromAddrs();
			for (int y=0; y<fromElements.length; y++) {
				if ( fromElements[y] instanceof WFSAddrAliasName ) {
					WFSAddrAliasName wfsAliasName = (WFSAddrAliasName)fromElements[y];
					String wfsAliasValue = wfsAliasName.getValue();
					// The value "None" is never treated as a missing alias.
					if ( wfsAliasValue.equals("None") ) continue;
					if ( aliasNames.indexOf(wfsAliasValue) == -1 ) {
						logger.info("Policy: "+o+", From member: "+wfsAliasName+" no longer exists, removing...");
						policies[i].removeTmpFromAddr(wfsAliasName);
						updatedPolicy = true;
					}
				}
			}
			
			// Check all to elements
			WFSAddr[] toElements = policies[i].getTmpToAddrs();
			for (int y=0; y<toElements.length; y++) {
				if ( toElements[y] instanceof WFSAddrAliasName ) {
					WFSAddrAliasName wfsAliasName = (WFSAddrAliasName)toElements[y];
					String wfsAliasValue = wfsAliasName.getValue();
					if ( wfsAliasValue.equals("None") ) continue;
					if ( aliasNames.indexOf(wfsAliasValue) == -1 ) {
						logger.info("Policy: "+o+", To member: "+wfsAliasName+" no longer exists, removing...");
						policies[i].removeTmpToAddr(wfsAliasName);
						updatedPolicy = true;
					}
				}
			}
			
			// Check static NAT and load balancing to elements
			for (WFSAddr toAddr : policies[i].getTmpToAddrs()) {
				
				// Limitation: This method does NOT handle or check static NAT as a member of Alias or
				//   Address Group
			    if ( toAddr instanceof WFSAddrStaticNatObj
			    		|| toAddr instanceof WFSAddrServerLoadSharingObj ) {
			    	
				    // In bridge mode every static NAT and load-sharing member is invalid, whatever
				    // its address or interface.
				    if ( isBridgeMode ) {
				    	// In bridge mode, remove all 1-to-1 NAT members
						logger.info("Policy: "+o+", To member: "+toAddr+" not valid, removing...");
						String policyName = policies[i].getPolicyObj().getName();
						if (!warnings.contains(policyName))
							warnings.add(policyName);
						policies[i].removeTmpToAddr(toAddr);
						updatedPolicy = true;
				    	
				    } else {
				    	
				    	// Check if STATIC NAT element is still valid, if not delete it
				    	String fromAddress = "";			// Unused
				    	String fromIntf = "";				// Unused
				    	String toAddress = ""; 
				    	String toIntf = ""; 
					    if ( toAddr instanceof WFSAddrStaticNatObj ) {
					    	WFSAddrStaticNatObj osnat = (WFSAddrStaticNatObj)toAddr;
					    	toAddress = osnat.getDst();
					    	toIntf = osnat.getDstIntf();
					    } else {
					    	WFSAddrServerLoadSharingObj osnat = (WFSAddrServerLoadSharingObj)toAddr;
					    	toAddress = osnat.getExtAddr();
					    	toIntf = osnat.getExtIntf();
					    }
					    
					    // 2-b. A "Firebox" address needs a valid interface, any other address
					    //     must be one of the external or optional/custom interface IPs.
					    if ( toIntf == null ) toIntf = "";
					    toIntf = toIntf.trim();
						// A "Firebox" address is checked only by its interface. Any other address
						// must appear in the external or optional/custom interface IP list.
						if ( toAddress.equals("Firebox") ) {
							boolean foundInterface = false;
							if ( toIntf.equals("Any-External") || toIntf.equals("Any-Optional") ) {
								// "Any-" Interfaces are always valid
								foundInterface = true;
							} else {
								// Check every interface
								for (Iterator j=validInterfaces.iterator(); j.hasNext();) {
									InterfaceObj validIntf = (InterfaceObj)j.next();
									if ( toIntf.equals(validIntf.getName()) ) {
										foundInterface = true;
										break;
									}
								}
							}
							if ( !foundInterface ) {
								// Interface is no longer valid, remove the member
								logger.info("Policy: "+o+", To member: "+toAddr+" not valid, removing...");
								String policyName = policies[i].getPolicyObj().getName();
								if (!warnings.contains(policyName))
									warnings.add(policyName);
								policies[i].removeTmpToAddr(toAddr);
								updatedPolicy = true;
							}
							
						} else  if ( !validExternalIPs.contains(toAddress) ) {
					    	// To Address (Public IP) is removed, remove the member
							logger.info("Policy: "+o+", To member: "+toAddr+" not valid, removing...");
							String policyName = policies[i].getPolicyObj().getName();
							if (!warnings.contains(policyName))
								warnings.add(policyName);
							policies[i].removeTmpToAddr(toAddr);
							updatedPolicy = true;
						}
				    }
				}
			}
			
			// Check if policy has Dynamic NAT set and assign the policy's source IP to NAT if it is not set.
			NATLoadBalObj[] natArr = (NATLoadBalObj[])pm.getPropList("nat");
			for (int j=0; j<natArr.length; j++) {
				if ( natArr[j].getName().equals(o.getPolicyNAT())
						&& "Dynamic NAT".equals(natArr[j].getType()) ) {
					// Dynamic NAT detected
					if ( natArr[j].getItems().length == 1 ) {
						NATDynamicMapObj ipmap = (NATDynamicMapObj)natArr[j].getItems()[0];
						if ( null == ipmap.getIP()
								|| "".equals(ipmap.getIP().trim())
								|| "0.0.0.0".equals(ipmap.getIP()) ) {
							ipmap.setIP(o.getDnatSrcIP());
							pm.putProp(ipmap);
						}
					}
					// Only the first NAT object whose name matches the policy's NAT is looked at.
					break;
				}
			}
			
			// A policy is saved only when a member was removed, so unchanged policies are not
			// written back.
			if ( updatedPolicy ) {
				if (isAutoOrderEnabled(pm)) {
					policies[i].getPolicyObj().setOrder(-1);
				}
				policies[i].savePolicyToDB();
			}			
		}
		
		// 3. Remove and Correct any invalid references in all SNAT objects
		for (String snatWarning : checkAndCorrectSnatObjects(pm)) {
			if (!warnings.contains(snatWarning)) {
				warnings.add(snatWarning);
			}
		}

		return warnings;
	}

	
	public static ArrayList<String> checkAndCorrectSnatObjects(IPropertyManager pm) {
		Assert.isTrue(pm != null);
		ArrayList warnings = new ArrayList();
		logger.info("checkAndCorrectSnatObjects() ...");
		
		// 1-a. Get valid interface list
		ArrayList validInterfaces = getLicensedNonHAInterfaces(pm);
		
		// 1-b. Get list of external IP addresses (used to determine valid 1-to-1 NAT IP addresses)
		ArrayList validExternalIPs = getAllExternalInterfacesIPs(pm);
		// 1-c. Add list of optional/custom interface IP addresses
		validExternalIPs.addAll(getAllOptionalCustomInterfacesIPs(pm));
		
		NATLoadBalObj[] objects = (NATLoadBalObj[])pm.getPropList("nat");
		for (int i=0; i<objects.length; i++) {
			
			// Check all SNAT entries and update dependent policies
			if ( "Load Balancing".equals(objects[i].getType()) ||
					"Port Forwarding NAT".equals(objects[i].getType()) ) {
				
				// Only user-created Load Balancing and Port Forwarding NAT objects are corrected.
				// All other NAT objects are left unchanged.
				if ( !objects[i].isUserCreatedObj() ) continue;
				// Get the alias of the SNAT object
				AliasTripletObj xFirstEntry = (AliasTripletObj)pm.getProp("alias", objects[i].getName()+".snat");
				if ( xFirstEntry == null ) {
					// Create the SNAT alias if it is missing
					xFirstEntry = new AliasTripletObj(objects[i].getName()+".snat");
					xFirstEntry.setProperty(32);
					pm.putProp(xFirstEntry);
				}
				
				// Scan every item in the SNAT object to see what matches
				ArrayList snatMappings = objects[i].getItemListObj();
				for (int j=0; j<snatMappings.size(); j++) {
					
					// Get the external interface and host members and check if they exist
					LoadBalVirtualIPMapObj lbMap = null;
					NATPortForwMapObj xMap = null;
					String fromIntf, toPublicIP;
					if ( objects[i].isLoadBalType() ) {
						lbMap = (LoadBalVirtualIPMapObj)snatMappings.get(j);
						fromIntf = lbMap.getExtIntf();
						toPublicIP = lbMap.getExtAddr();
					} else {
						xMap = (NATPortForwMapObj)snatMappings.get(j);
						fromIntf = xMap.getExtIntf();
						toPublicIP = xMap.getExtAddressObjName();
					}
					
					// An invalid item is changed if it is the only item, else it is deleted
					
					// Resolve an address object to its first member
					String host = toPublicIP;
					// An address-group name is resolved to the string of its first member. An
					// empty group or a name that is not a group is checked as it stands.
					if ( !"Firebox".equals(host) ) {
						AddressGroupObj xAddr = (AddressGroupObj)pm.getProp("address-group", host);
						if ( xAddr != null ) {
							WFSAddr[] wfsMembers = (WFSAddr[])xAddr.getAddrStrMembers().toArray(new WFSAddr[0]);
							if ( wfsMembers.length > 0 )
								host = wfsMembers[0].toString();
						}
					}
										
					// For a "Firebox" host only the interface is checked
					if ( host.equals("Firebox") ) {
						
						// Check if interface exists
						boolean foundInterface = false;
						if ( fromIntf.equals("Any-External") || fromIntf.equals("Any-Optional") ) {
							// "Any-" Interfaces are always valid
							foundInterface = true;
						} else {
							// Check every interface
							for (Iterator it=validInterfaces.iterator(); it.hasNext();) {
								InterfaceObj validIntf = (InterfaceObj)it.next();
								if ( fromIntf.equals(validIntf.getName()) ) {
									foundInterface = true;
									break;
								}
							}
						}
						if ( !foundInterface ) {
							// Interface is no longer valid. Remove entire entry or
							// update the interface to Any-External
							logger.info("SNAT: "+objects[i].getName()+", member: "+fromIntf+" not valid, removing...");
							// Every policy that uses this SNAT object by name is reported once,
							// even when several of its items are invalid.
							ArrayList policies = getPoliciesWithSnat(pm, objects[i].getName());
							for (Iterator q=policies.iterator(); q.hasNext();) {
								String poName = (String)q.next();
								if ( !warnings.contains(poName) ) {
									warnings.add(poName);
								}
							}
							// An invalid item that is the only item is changed in place instead of
							// deleted, so the object always keeps at least one item.
							if ( j==0 && snatMappings.size() == 1 ) {
								// Only element - just update it
								if ( objects[i].isLoadBalType() ) {
									lbMap.setExtIntf("Any-External");
								} else {
									xMap.setExtIntf("Any-External");
								}
							} else {
								// Removing at j and then decrementing j makes the next pass read
								// the item that shifted into slot j, so no item is skipped.
								snatMappings.remove(j--);
							}
						}
						
					} else if ( !validExternalIPs.contains(host) ) {
						// Public IP is no longer valid. Remove entire entry or
						// update public IP to 'Firebox'
						logger.info("SNAT: "+objects[i]+", member: "+host+" not valid, removing...");
						ArrayList policies = getPoliciesWithSnat(pm, objects[i].getName());
						for (Iterator q=policies.iterator(); q.hasNext();) {
							String poName = (String)q.next();
							if ( !warnings.contains(poName) ) {
								warnings.add(poName);
							}
						}
						// Same rule as for the interface: the only item gets "Firebox" as its
						// public address, and any other invalid item is deleted.
						if ( j==0 && snatMappings.size() == 1 ) {
							// Only element - just update it
							if ( objects[i].isLoadBalType() ) {
								lbMap.setAddressGroup("Firebox");
							} else {
								xMap.setExtAddressObjName("Firebox");
							}
						} else {
							snatMappings.remove(j--);
						}
					}
				}
				
				// Rebuild the SNAT alias members from the object's items
				xFirstEntry.getMembers().clear();
				ArrayList newMembers = objects[i].getItemListObj();
				for (int j=0; j<newMembers.size(); j++) {
					AliasTripletMember xMember;
					String fromIntf, toPublicIP;
					if ( objects[i].isLoadBalType() ) {
						LoadBalVirtualIPMapObj lbMap = (LoadBalVirtualIPMapObj)newMembers.get(j);
						fromIntf = lbMap.getExtIntf();
						toPublicIP = lbMap.getExtAddr();
					} else {
						NATPortForwMapObj xMap = (NATPortForwMapObj)newMembers.get(j);
						fromIntf = xMap.getExtIntf();
						toPublicIP = xMap.getExtAddressObjName();
					}
					xMember = new AliasTripletMember("Any", toPublicIP, fromIntf);
					xFirstEntry.addMember(xMember);
				}
			}
		}
		return warnings;
	}

	
	/**
	 * All service icons are searched, predefined ones included. snatName must not be null.
	 */
	public static ArrayList<String> getPoliciesWithSnat(IPropertyManager pm, String snatName) {
		ArrayList ret = new ArrayList();
		ServiceIconObj[] pos = (ServiceIconObj[])pm.getPropList("service-icon");
		for (int i=0; i<pos.length; i++) {
			if ( snatName.equals(pos[i].getPolicyNAT()) ) {
				ret.add(pos[i].getName());
			}
		}
		return ret;
	}

	
	public static void checkAndCorrectDynamicNatEntries(IPropertyManager pm) {
		Assert.isTrue(pm != null);
		logger.info("checkAndCorrectDynamicNatEntries() ...");
		try {
			// Check every dynamic NAT entry
			DnatRuleEntryObj[] entries = (DnatRuleEntryObj[])pm.getPropList("dnat-rule");
			ArrayList toRemove = new ArrayList();
			for ( int i=0; i<entries.length; i++) {
				// Predefined entries are never removed, even when their aliases are missing or
				// invalid.
				if ( entries[i].isPredefined() == true ) {
					continue;	// Do not make changes to predefined entries
				}
				
				// Check linked From object
				String aName = entries[i].getFromAlias();
				AliasTripletObj alias = (AliasTripletObj)pm.getProp("alias", aName);
				if ( alias == null ) {
					logger.info("Removing DNAT entry: "+entries[i]+", "+aName+" no longer exists.");
					toRemove.add(entries[i]);
				} else if ( !isValidMemberForDNAT(pm, alias, true) ) {
					logger.info("Removing DNAT entry: "+entries[i]+", "+aName+" is invalid.");
					toRemove.add(entries[i]);
				} else {
					// From alias valid, check To alias
					aName = entries[i].getToAlias();
					alias = (AliasTripletObj)pm.getProp("alias", aName);
					if ( alias == null ) {
						logger.info("Removing DNAT entry: "+entries[i]+", "+aName+" no longer exists.");
						toRemove.add(entries[i]);
					} else if ( !isValidMemberForDNAT(pm, alias, true) ) {
						logger.info("Removing DNAT entry: "+entries[i]+", "+aName+" is invalid.");
						toRemove.add(entries[i]);
					}					
				}
			}
			// All removals are done in one delete after the scan, so no entry is deleted while the
			// array is still being read.
			if ( toRemove.size()>0 )
				pm.delPropList((DnatRuleEntryObj[])toRemove.toArray(new DnatRuleEntryObj[0]));
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	
	public static void checkAndCorrectOneToOneNatEntries(IPropertyManager pm) {
		Assert.isTrue(pm != null);
		logger.info("checkAndCorrectOneToOneNatEntries() ...");
		
		ArrayList toRemove = new ArrayList();
		ArrayList validInterfaces = new ArrayList();

		// Get all valid interfaces, including BOVPN virtual interfaces
		ArrayList arr = getLicensedNonHAInterfaces(pm);
		// BOVPN virtual interfaces count as valid 1-to-1 NAT interfaces, along with licensed
		// non-HA interfaces.
		arr.addAll(getAllBovpnVifInterfaceObjs(pm));
		for (Iterator<InterfaceObj> it=arr.iterator(); it.hasNext();) {
			InterfaceObj intf = it.next();
			validInterfaces.add(intf.getName());
		}

		// Check if 1-to-1 interface is still valid, if not delete the entry
		OneToOneRuleEntryObj[] objs = (OneToOneRuleEntryObj[])pm.getPropList("one-to-one-nat-rule");
		for (int i=0; i<objs.length; i++) {
			OneToOneRuleEntryObj obj = objs[i];
    		String intf = obj.getIntf();
    		// A null interface is looked up as an empty name, so the lookup does not throw.
    		if ( intf == null ) intf = "";
    		if ( validInterfaces.indexOf(intf) == -1 ) {
    			logger.info("1-to-1 entry: "+obj+", interface: "+intf+" no longer exists, removing this entry...");
    			// Each entry is queued at most once, so the delete list has no duplicates.
    			if ( !toRemove.contains(obj) )
    				toRemove.add(obj);
    		}
		}
		
		// Remove entries that need to be deleted
		if ( toRemove.size()>0 ) {
			pm.delPropList((OneToOneRuleEntryObj[])toRemove.toArray(new OneToOneRuleEntryObj[0]));
		}
	}

    //------------------------------------------------------------------------

    public static void checkAndCorrectWirelessIntfs(IPropertyManager manager) {
        // Fails fast on a null manager; every later step dereferences it.
        Assert.isTrue(manager != null);
        logger.info("checkAndCorrectWirelessIntfs() ...");

        // Any failure is logged and swallowed, so the caller always continues. Changes already
        // written by putProp before the failure remain.
        try {
            // If the config is from a model that does not support wireless,
            // remove all wireless interfaces.
            SystemParamsObj sysParams = (SystemParamsObj) manager.getProp("system-parameters", "");
            if (!ModelInfo.hasWireless(sysParams.getForModel())) {
                removeWirelessIntf(manager);
                return;
            }

            // If the wireless Access Point Version 11.9 is supported,
            // there is nothing to check here.
            if (isSupportWirelessAccessPointVersion11_9(manager)) {
                return;
            }

            // Otherwise, check the validity of the ath1 and ath2 wireless interface settings
            InterfaceObj[] ifL = (InterfaceObj[]) manager.getPropList("interface");
            for (InterfaceObj iface : ifL) {
                WirelessIfObj wif = iface.getWirelessIfObj();
                if (wif == null) {
                    continue;
                }
                // Only ath1 and ath2 are checked and corrected; other wireless interfaces are left
                // as they are.
                if (wif.getIfDevName().equals("ath1")
                    || wif.getIfDevName().equals("ath2")) {

                    String bif = wif.getBridgeToIf();
                    if (bif != null && !bif.equals("")) {
                        boolean corrupted = false;
                        InterfaceObj biface = (InterfaceObj) manager.getProp("interface", bif);
                        // A bridge-to name with no matching interface counts as corrupted.
                        if (biface == null) {
                            logger.warn("Could not find bridge-to-interface: " + bif);
                            corrupted = true;
                        }
                        else {
                            PhysicalIfObj pif = biface.getPhysicalIfObj();
                            if (pif != null) {
                                // A disabled physical target is corrupted even when its zone is
                                // valid. Bridge and LAG targets are judged by zone only.
                                if (!pif.getEnabled()) {
                                    corrupted = true;
                                }
                                // Only trusted, optional and custom are accepted here. External is
                                // not, unlike isApplicableZone.
                                if (!pif.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) &&
                                    !pif.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) &&
                                    !pif.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)) {
                                    corrupted = true;
                                }
                            }
                            else if (biface.getBridgeIfObj() != null) {
                                BridgeIfObj bif1 = biface.getBridgeIfObj();
                                if (!bif1.getSecurityZone().equals(ConfigConst.IF_PROP_TRUSTED) &&
                                    !bif1.getSecurityZone().equals(ConfigConst.IF_PROP_OPTIONAL) &&
                                    !bif1.getSecurityZone().equals(ConfigConst.IF_PROP_CUSTOM)) {
                                    corrupted = true;
                                }
                            }
                            else if (biface.getLAIfObj() != null) {
                                LAIfObj lif1 = biface.getLAIfObj();
                                if (!lif1.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) &&
                                    !lif1.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) &&
                                    !lif1.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)) {
                                    corrupted = true;
                                }
                            }
                            else {
                                // unknown bridge-to-interface type
                                corrupted = true;
                            }
                        }
                        // Disable the wireless interface, or align its zone with the bridged interface
                        if (corrupted) {
                            logger.info("Resetting the bridge-to-interface disabling the wireless interface: " + iface.getName());
                            // Both the bridge target and the enabled flag are cleared, and the
                            // interface is written back through putProp.
                            wif.setBridgeToIf("");
                            wif.setEnabled(false);
                            manager.putProp(iface);
                        }
                        else {
                            // For a valid target, the wireless if-property is copied from a
                            // physical interface's if-property or from a bridge's security zone. A
                            // LAG target passes validation, but no value is copied from it.
                            if (biface.getPhysicalIfObj() != null) {
                                PhysicalIfObj biPif = biface.getPhysicalIfObj();
                                if (!wif.getIfProp().equals(biPif.getIfProp())) {
                                    logger.info("Fixing the if-property of the wireless interface: " + iface.getName());
                                    wif.setIfProp(biPif.getIfProp());
                                    manager.putProp(iface);
                                }
                            }
                            else if (biface.getBridgeIfObj() != null) {
                                BridgeIfObj bi = biface.getBridgeIfObj();
                                String secZone = bi.getSecurityZone();
                                if (!wif.getIfProp().equals(secZone)) {
                                    logger.info("Fixing the if-property of the wireless interface: " + iface.getName());
                                    wif.setIfProp(secZone);
                                    manager.putProp(iface);
                                }
                            }
                        }
                    }
                    // the "bridge-to-interface" is empty in wireless interface;
                    else if (wif.isEnable()) {
                        logger.info("No the bridge-to-interface, disabling the wireless interface: " + iface.getName());
                        wif.setBridgeToIf("");
                        wif.setEnabled(false);
                        manager.putProp(iface);
                    }
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Removes every Static ARP entry whose interface is not an enabled
     * interface in an applicable zone.
     */
    public static void checkAndCorrectStaticArpEntries(IPropertyManager mgr) {
        logger.info("checkAndCorrectStaticArpEntries() ...");
        SystemParamsObj sysParams = (SystemParamsObj) mgr.getProp("system-parameters", "");
        StaticArpObj[] staticArps = sysParams.getStaticArps();
        InterfaceObj[] wifs = InterfaceObj.getPhysicalWirelessIfList(mgr, ConfigUtils.isSupportWirelessAccessPointVersion11_9(mgr));
        Vector<String> v = new Vector<>();
        
        for (InterfaceObj wif : wifs) {
            IPhysicalWirelessInterface pwif = wif.getPhysicalWirelessInterfaceObj();
            if (pwif != null && pwif.getEnabled() && isApplicableZone(pwif.getIfProp())) {
                v.add(wif.getName());
            }
        }

        // in 1-1-14 mode, also check vlan, bridged and lagg interfaces
        if (((VPMPropertyManager) mgr).is114Mode()) {
            // - check vlan interfaces
            ArrayList<InterfaceObj> vlanifaces = getVLANInterfaces(mgr);
            if (vlanifaces != null && vlanifaces.size() > 0) {
                for (InterfaceObj o : vlanifaces) {
                    VLANIfObj vif = o.getVLANIfObj();
                    // VLAN, bridge and LAG interfaces are matched on zone alone; the enabled flag
                    // is checked only for physical and wireless interfaces.
                    if ((vif != null) && isApplicableZone(vif.getVifProp())) {
                        v.add(o.getName());
                    }
                }
            }
            
            // - check bridge interfaces
            ArrayList<InterfaceObj> bridgeifaces = getBridgeInterfaces(mgr);
            if (bridgeifaces != null && bridgeifaces.size() > 0) {
                for (InterfaceObj o : bridgeifaces) {
                    BridgeIfObj bif = o.getBridgeIfObj();
                    if ((bif != null) && isApplicableZone(bif.getIfProp())) {
                        v.add(o.getName());
                    }
                }
            }
            
            // - check lagg interfaces
            ArrayList<InterfaceObj> laifaces = getLAInterfaces(mgr);
            if (laifaces != null && laifaces.size() > 0) {
                for (InterfaceObj o : laifaces)  {
                    LAIfObj laif = o.getLAIfObj();
                    if ((laif != null) && isApplicableZone(laif.getIfProp())) {
                        v.add(o.getName());
                    }
                }
            }
        }

        // Walks backwards so that removing entry i only shifts entries already checked; a forward
        // loop would skip the entry that moves into slot i.
        for (int i = staticArps.length - 1; i >= 0; i--) {
            String ifname = staticArps[i].getIfName();
            boolean found = false;

            // An ARP entry is kept only if its interface name exactly matches one collected above.
            // Null names in the list never match.
            for (String name : v) {
                if (name != null && name.equals(ifname)) {
                    found = true;
                    break;
                }
            }
            
            if (!found) {
                sysParams.removeStaticArp(i);
            }
        }
    }

    /**
     * Returns false for null, because each constant is the receiver of equals.
     */
    public static boolean isApplicableZone(String zone) {
        return ConfigConst.IF_PROP_EXTERNAL.equals(zone) || 
               ConfigConst.IF_PROP_TRUSTED.equals(zone)  || 
               ConfigConst.IF_PROP_OPTIONAL.equals(zone) || 
               ConfigConst.IF_PROP_CUSTOM.equals(zone);
    }

    //------------------------------------------------------------------------

    /**
     * Returns the number of Service Icons and proxy actions referenced by them
     * that use the given Proxy Action Object.  This method only looks at those
     * service icons which are enabled.
     */
    public static int proxyActionUsedByActivePolicyCount(IPropertyManager mgr, ProxyActionObj px) {
        // Entries are not de-duplicated. One outgoing action can add its name twice, once for a
        // direct reference and once through its HTTPS action's redirect, and each addition counts.
        ArrayList al = new ArrayList();
        ServiceIconObj[] serviceL = (ServiceIconObj[]) mgr.getPropList("service-icon");
        for (ServiceIconObj service : serviceL) {
            // Disabled service icons are never counted.
            if (!service.isEnabled()) {
                continue;
            }

            String proxyAction = service.getProxy();
            if (proxyAction != null) {
                // The reference is trimmed before comparison, so surrounding blanks still match; a
                // blank or null reference is ignored.
                proxyAction = proxyAction.trim();
                if (!proxyAction.equals("")) {
                    if (proxyAction.equals(px.getName())) {
                        al.add(service.getName());
                    }
                    else {
                        ProxyActionObj pxObj = (ProxyActionObj) mgr.getProp("proxy-action", proxyAction);
                        if (pxObj != null && pxObj instanceof OutgoingProxyActionObj) {
                            OutgoingProxyActionObj o = (OutgoingProxyActionObj) pxObj;
                            String pa = "";
                            if (px instanceof HttpProxyActionObj) {
                                // Element 0 of each pair is the referenced action name. For a px
                                // type not listed here, pa stays empty and only the HTTPS redirect
                                // check below can match.
                                pa = o.getHttpProxyAction()[0];        
                            }
                            else if (px instanceof HttpsProxyActionObj) {
                                pa = o.getHttpsProxyAction()[0];        
                            }
                            else if (px instanceof SipProxyActionObj) {
                                pa = o.getSipProxyAction()[0];        
                            }
                            else if (px instanceof FtpProxyActionObj) {
                                pa = o.getFtpProxyAction()[0];        
                            }

                            if (pa != null && !pa.equals("") && pa.equals(px.getName())) {
                                al.add(pxObj.getName());
                            }

                            // An HTTP action can also be reached indirectly, as the redirect
                            // target of the HTTPS action that this outgoing action references.
                            if (px instanceof HttpProxyActionObj) {
                                String httpsProxyAction = o.getHttpsProxyAction()[0];
                                if (httpsProxyAction != null && !httpsProxyAction.equals("")) {
                                    ProxyActionObj httpsObj = (ProxyActionObj) mgr.getProp("proxy-action", httpsProxyAction);
                                    String httpsRedirect = ((HttpsProxyActionObj) httpsObj).getRedirectProxyAction();
                                    if (httpsRedirect != null && !httpsRedirect.equals("") && httpsRedirect.equals(px.getName())) {
                                        al.add(pxObj.getName());
                                    }
                                }
                            }
                        }
                        else if (pxObj != null && pxObj instanceof HttpsProxyActionObj) {
                            HttpsProxyActionObj o = (HttpsProxyActionObj) pxObj;
                            String pa = "";
                            // An HTTPS action can reference only an HTTP action, through its
                            // redirect, so other px types never match here.
                            if (px instanceof HttpProxyActionObj) {
                                pa = o.getRedirectProxyAction();
                            }

                            if (pa != null && !pa.equals("") && pa.equals(px.getName())) {
                                al.add(pxObj.getName());
                            }
                        }
                    }
                }
            }
        }

        return al.size();
    }

    /**
     * Gets the default proxy action name for proxy type <i>proxy</i>
     */
    public static String getDefaultProxyActionName(IPropertyManager mgr, String proxy) {
        String rval = "";
        // A null proxy type returns an empty string without logging; an unknown type also returns
        // an empty string but logs an error.
        if (proxy == null) {
        }
        else if (proxy.equals("HTTP")) {
            rval = getDefaultHttpClientProxyName(mgr);
        }
        else if (proxy.equals("SMTP")) {
            rval = getDefaultSmtpIncomingProxyName(mgr);
        }
        else if (proxy.equals("FTP")) {
            rval = getDefaultFtpClientProxyName(mgr);
        }
        else if (proxy.equals("DNS")) {
            rval = getDefaultDnsOutgoingProxyName(mgr);
        }
        else if (proxy.equals("TCP-UDP")) {
            rval = getDefaultTcpUdpProxyName(mgr);
        }
        else if (proxy.equals("POP3")) {
            rval = getDefaultPop3ClientProxyName(mgr);
        }
        else if (proxy.equals("SIP")) {
            rval = getDefaultSipProxyName(mgr);
        }
        else if (proxy.equals("H323")) {
            rval = getDefaultH323ProxyName(mgr);
        }
        else if (proxy.equals("HTTPS")) {
            rval = getDefaultHttpsClientProxyName(mgr);
        }
        else {
            logger.error("Unknown proxy type '" + proxy + "' passed to ConfigUtils.getDefaultProxyActionName()");
        }
        return rval;
    }

    public static String getDefaultHttpClientProxyName(IPropertyManager mgr) {
        // Names are tried in order, so the ".Standard" variant wins over the plain name when both
        // exist and are predefined.
        return findDefaultProxyActionName(mgr, new String[] { "HTTP-Client.Standard", "HTTP-Client" });
    }

    public static String getDefaultHttpServerProxyName(IPropertyManager mgr) {
        return findDefaultProxyActionName(mgr, new String[] { "HTTP-Server.Standard", "HTTP-Server" });
    }

    public static String getDefaultHttpsClientProxyName(IPropertyManager mgr) {
        return findDefaultProxyActionName(mgr, new String[] { "HTTPS-Client.Standard", "HTTPS-Client" });
    }

    public static String getDefaultFtpClientProxyName(IPropertyManager mgr) {
        return findDefaultProxyActionName(mgr, new String[] { "FTP-Client.Standard", "FTP-Client" });
    }

    public static String getDefaultSmtpIncomingProxyName(IPropertyManager mgr) {
        return findDefaultProxyActionName(mgr, new String[] { "SMTP-Incoming.Standard", "SMTP-Incoming" });
    }

    public static String getDefaultSmtpOutgoingProxyName(IPropertyManager mgr) {
        return findDefaultProxyActionName(mgr, new String[] { "SMTP-Outgoing.Standard", "SMTP-Outgoing" });
    }

    public static String getDefaultPop3ClientProxyName(IPropertyManager mgr) {
        return findDefaultProxyActionName(mgr, new String[] { "POP3-Client.Standard", "POP3-Client" });
    }

    public static String getDefaultDnsOutgoingProxyName(IPropertyManager mgr) {
        return findDefaultProxyActionName(mgr, new String[] { "DNS-Outgoing" });
    }

    public static String getDefaultTcpUdpProxyName(IPropertyManager mgr) {
        return findDefaultProxyActionName(mgr, new String[] { "TCP-UDP-Proxy.Standard", "TCP-UDP-Proxy" });
    }

    public static String getDefaultSipProxyName(IPropertyManager mgr) {
        return findDefaultProxyActionName(mgr, new String[] { "SIP-Client" });
    }

    public static String getDefaultH323ProxyName(IPropertyManager mgr) {
        return findDefaultProxyActionName(mgr, new String[] { "H.323-Client" });
    }

    /**
     * Returns the name of the first predefined proxy action among
     * <i>pxNames</i>, or an empty string if there is none.
     */
    private static String findDefaultProxyActionName(IPropertyManager mgr, String[] pxNames) {
        String rval = "";
        for (String pxName : pxNames) {
            ProxyActionObj pxObj = (ProxyActionObj) mgr.getProp("proxy-action", pxName);
            // Only predefined actions qualify, so a user action with a candidate name is skipped
            // and the next candidate is tried. Returns an empty string if none qualifies.
            if (pxObj != null && pxObj.isPredefined()) {
                rval = pxObj.getName();
                break;
            }
        }
        return rval;
    }

    //------------------------------------------------------------------------

    public static void renameProxyAction(ProxyActionObj px, String newName, IPropertyManager mgr) {
        String oldName = px.getName();

        // The entry is deleted while px still carries the old name and re-added after renaming, so
        // it is removed under the name it was stored with. Reordering these three calls would
        // leave an entry under the old name.
        mgr.delProp(px);
        px.setName(newName);
        mgr.putProp(px);

        // Since changing the name of the Proxy Action requires a change to all other 
        // proxy profiles that might use this one, we have to check every
        // non-predefined proxy profile and update its references to the old name.
        
        ProxyActionObj[] pxL = (ProxyActionObj[]) mgr.getPropList("proxy-action");
        // Only non-predefined profiles get their references updated; predefined profiles keep
        // whatever names they hold.
        for (ProxyActionObj pxTemp : pxL) {
            if (pxTemp instanceof HttpsProxyActionObj && !pxTemp.isPredefined()) {
                HttpsProxyActionObj httpsTemp = (HttpsProxyActionObj) pxTemp;
                String s = httpsTemp.getRedirectProxyAction();
                if (oldName.equals(s)) {
                    httpsTemp.setRedirectProxyAction(newName);
                }
            }
            else if (pxTemp instanceof OutgoingProxyActionObj && !pxTemp.isPredefined()) {
                OutgoingProxyActionObj outgoingTemp = (OutgoingProxyActionObj) pxTemp;
                String[] sarray = outgoingTemp.getFtpProxyAction();
                // Element 0 holds the referenced action name; element 1 is passed back unchanged.
                if (oldName.equals(sarray[0])) {
                    outgoingTemp.setFtpProxyAction(newName, sarray[1]);
                }
                sarray = outgoingTemp.getHttpProxyAction();
                if (oldName.equals(sarray[0])) {
                    outgoingTemp.setHttpProxyAction(newName, sarray[1]);
                }
                sarray = outgoingTemp.getHttpsProxyAction();
                if (oldName.equals(sarray[0])) {
                    outgoingTemp.setHttpsProxyAction(newName, sarray[1]);
                }
                sarray = outgoingTemp.getSipProxyAction();
                if (oldName.equals(sarray[0])) {
                    outgoingTemp.setSipProxyAction(newName, sarray[1]);
                }
            }
        }

        // Rename this profile in all service icons that use it

        ServiceIconObj[] serviceL = (ServiceIconObj[]) mgr.getPropList("service-icon");
        // Service icons and policies are updated whether or not they are predefined or enabled.
        for (ServiceIconObj service : serviceL) {
            if (oldName.equals(service.getProxy())) {
                service.setProxy(newName);
            }
        }

        // Rename in the policies as well
        PolicyObj[] policyL = (PolicyObj[]) mgr.getPropList("policy");
        for (PolicyObj policy : policyL) {
            if (oldName.equals(policy.getProxy())) {
                policy.setProxy(newName);
            }
        }
        
        // Rename the PX alarm object.
        String newAlarmName = renameProxyAlarm(mgr, oldName, newName, px.getAlarmObjName(), "-px");
        if (newAlarmName != null) {
            px.setAlarmObjName(newAlarmName);
        }

        // Rename the AV alarm object.
        newAlarmName = renameProxyAlarm(mgr, oldName, newName, px.getAvAlarmObjName(), "-av");
        if (newAlarmName != null) {
            px.setAvAlarmObjName(newAlarmName);
        }

        // Rename the IS alarm object.
        newAlarmName = renameProxyAlarm(mgr, oldName, newName, px.getIpsAlarmObjName(), "-is");
        if (newAlarmName != null) {
            px.setIpsAlarmObjName(newAlarmName);
        }
    }

    /**
     * Renames the alarm-action object tied to a proxy action and returns its new name, or null if
     * no such alarm exists, in which case the caller keeps the current alarm name. A null or "0"
     * current name means the default name is used, built from the old proxy name and suffix:
     * "HTTP-Client" with "-px" gives "HTTP-Client-px".
     */
    private static String renameProxyAlarm(IPropertyManager mgr, String oldProxyName, String newProxyName, String currAlarmName, String suffix) {
        String rval = null;
        if (currAlarmName == null || currAlarmName.equals("0")) {
            currAlarmName = oldProxyName + suffix;
        }
        AlarmActionObj alarm = (AlarmActionObj) mgr.getProp("alarm-action", currAlarmName);
        if (alarm != null) {
            // Every occurrence of the old proxy name is replaced: renaming "A" to "B" turns "A-px"
            // into "B-px", and would also change any other "A" within the alarm name.
            String newAlarmName = currAlarmName.replace(oldProxyName, newProxyName);
            // Same delete, rename, re-add order as for the proxy action itself.
            mgr.delProp(alarm);
            alarm.setName(newAlarmName);
            mgr.putProp(alarm);
            rval = newAlarmName;
        }
        return rval;
    }

    //------------------------------------------------------------------------

    public static void addDefaultSpamBlockerExceptions(MailSpamscreenSettingsObj spamObj) {
        String[][] rules = new String[][] {
                { ConfigConst.PROXY_RULE_ACTION_ALLOW, "security-news@mailer.example", "*" },
                { ConfigConst.PROXY_RULE_ACTION_ALLOW, "updates@mailer.example", "*" },
                { ConfigConst.PROXY_RULE_ACTION_ALLOW, "*@vendor.example", "*" },
        };

        // If the list already holds at least as many rules as there are defaults, nothing is
        // added, even when none of the defaults are present.
        if (spamObj.getExceptionRuleListSize() >= rules.length) {
            return;
        }
        for (int i = 0; i < rules.length; i++) {
            SpamExceptionRule sr = new SpamExceptionRule(rules[i][0], rules[i][1], rules[i][2]);
            // contains keeps a default rule from being added twice when part of the set already
            // exists.
            if (!spamObj.getExceptionRuleList().contains(sr)) {
                spamObj.addExceptionRule(sr);
            }
        }
    }

    /**
     * Returns null iff the username passed in is a valid username.
     * If it is not null, a string is returned which contains a
     * description of why the username is not valid.
     */
    public static String isValidUserName(String username, boolean spaceAllowedInUserName) {
        // The space check runs before the general character check, so a name with a space reports
        // the space message rather than an invalid-character one.
        if ((! spaceAllowedInUserName) && (username.indexOf(" ") != -1)) {
            return usernameSpaceMsg;
        }

        String invalidChars = invalidCharsInName(username, spaceAllowedInUserName);
        if (invalidChars != null) {
            return invalidChars;
        }

        else if (username.length() == 0) {
            return usernameCannotBeMsg;
        }
        else if (username.length() > 42) {
            return MessageFormat.format(maxUsernameLength, Integer.valueOf(42));
        }
        else if (isReservedName(username)) {
            return MessageFormat.format(reservedName, username);
        } else {
            return null;
        }
    }

    /**
     * Spaces are rejected by default.
     */
    public static String isValidUserName(String username) {
        return isValidUserName(username, false);
    }

    /**
     * Returns null iff the group name passed in is a valid group name.
     * If it is not null, a string is returned which contains a
     * descriptive error message as to why this group name is not allowed.
     */
    public static String isValidGrpName(String grpName) {
        // A null name throws NullPointerException in every validator rather than returning a
        // message.
        String invalidChars = invalidCharsInName(grpName);
        if (invalidChars != null) {
            return invalidChars;
        }
        else if (grpName.length() == 0) {
            return groupnameEmptyMsg;
        }
        else if (grpName.length() > 42) {
            return MessageFormat.format(maxGroupnameLength, Integer.valueOf(42));
        }
        else if (isReservedName(grpName)) {
            return MessageFormat.format(reservedName, grpName);
        }
        return null;
    }

    /**
     * Returns null iff the profile name passed in is a valid profile name.
     * If it is not null, a string is returned which contains a
     * description of why this profile name is not allowed.
     */
    public static String isValidProfileName(String profileName) {
        // Unlike the user and group checks, emptiness is tested before invalid characters, so an
        // empty profile name always reports the empty-name message.
        if (profileName.length() == 0) {
            return profilenameEmptyMsg;
        }
        String invalidChars = invalidCharsInName(profileName);
        if (invalidChars != null) {
            return invalidChars;
        }
        else if (profileName.length() > 42) {
            return MessageFormat.format(maxProfilenameLength, Integer.valueOf(42));
        }
        else if (isReservedName(profileName)) {
            return MessageFormat.format(reservedName, profileName);
        }
        return null;
    }

	/**
	 * Rebuild the built-in aliases: Any, Firebox, Any-Trusted, Any-External, Any-Optional and 
	 * BOVPN, MUVPN, PPTP, L2TP, L2TP-IPSec and SSL-VPN aliases.
	 * 
	 * - Add non-exist built-in aliases.
	 * - Remove unused built-in aliases.
	 * - Add aliases for the licensed non-HA interfaces and BOVPN virtual interfaces.
	 * @param manager the configuration manager
	 * @return the built-in alias list
	 */
	public static ArrayList rebuildBuiltInAliases(IPropertyManager manager) {
		ArrayList aliases = new ArrayList();
		
		// this method does not send the config changed event
		boolean assignedStatus = manager.getConfigManager().getIgnoreConfigChangedEvent();
		// Config-changed events are suppressed while aliases change. The finally block restores
		// the caller's previous setting rather than false, so an enclosing caller that suppressed
		// events keeps them suppressed.
		try {
			manager.getConfigManager().setIgnoreConfigChangedEvent(true);
			
			ArrayList unusedAliases = new ArrayList();
			String[] definedAliases = null;
			if(isSslVpnEnabled(manager)) {
				// L2TP-IPSec is checked before plain L2TP. Its list also contains "L2TP", so both
				// names stay defined when L2TP-IPSec is on.
				if(isL2TPIpsecEnabled(manager)) {
					definedAliases = new String[] {"Any", "Firebox", "Any-External", "Any-Trusted", 
							"Any-Optional", "PPTP", "Any-BOVPN", "Any-MUVPN", "SSL-VPN",
							"L2TP", "L2TP-IPSec"};
				}
				else if(isL2TPEnabled(manager)) {
					definedAliases = new String[] {"Any", "Firebox", "Any-External", "Any-Trusted", 
							"Any-Optional", "PPTP", "Any-BOVPN", "Any-MUVPN", "SSL-VPN",
							"L2TP"};
				}
				else {
					definedAliases = new String[] {"Any", "Firebox", "Any-External", "Any-Trusted", 
							"Any-Optional", "PPTP", "Any-BOVPN", "Any-MUVPN", "SSL-VPN"};
				}
			}
			else {
				if(isL2TPIpsecEnabled(manager)) {
					definedAliases = new String[] {"Any", "Firebox", "Any-External", "Any-Trusted", 
							"Any-Optional", "PPTP", "Any-BOVPN", "Any-MUVPN", "L2TP",
							"L2TP-IPSec"};
				}
				else if(isL2TPEnabled(manager)) {
					definedAliases = new String[] {"Any", "Firebox", "Any-External", "Any-Trusted", 
							"Any-Optional", "PPTP", "Any-BOVPN", "Any-MUVPN", "L2TP"};
				}
				else {
					definedAliases = new String[] {"Any", "Firebox", "Any-External", "Any-Trusted", 
							"Any-Optional", "PPTP", "Any-BOVPN", "Any-MUVPN"};
				}
			}
			
			// remove unused builtin aliases
			ArrayList definedList = new ArrayList(Arrays.asList(definedAliases));
			// Only predefined aliases outside the defined list are deleted. User-defined aliases
			// are never touched here.
			AliasTripletObj[] alias_objs = (AliasTripletObj[])manager.getPropList("alias");
			for (int i = 0; i < alias_objs.length; i++) {
				if (alias_objs[i].isPredefined() && !definedList.contains(alias_objs[i].getName()))
					unusedAliases.add(alias_objs[i]);
			}
			manager.delPropList((AliasTripletObj[]) unusedAliases
					.toArray(new AliasTripletObj[0]));
	
			// add the non-exist aliases
			ArrayList aliasNames = new ArrayList();
			// Re-read the aliases after the deletion so the names below reflect only the surviving
			// built-in aliases.
			alias_objs = (AliasTripletObj[])manager.getPropList("alias");
			for (int i = 0; i < alias_objs.length; i++) {
				if (alias_objs[i].isPredefined()) {
					aliasNames.add(alias_objs[i].getName());
				}
			}
			
			ArrayList ifnames = new ArrayList();
			InterfaceObj[] ifobjs = (InterfaceObj[])manager.getPropList("interface");
			for (int i = 0; i < ifobjs.length; i++) {
				if (ifobjs[i].isPredefined()) {
					ifnames.add(ifobjs[i].getName());
				}
			}
			
			for (int i = 0; i < definedAliases.length; i++) {
				String aliasName = definedAliases[i];
				
				boolean createNewAlias = true;
				
				// An existing alias is reused only when the lookup returns an object. If it
				// returns null, the alias is created again.
				if(aliasNames.contains(aliasName)) {
					AliasTripletObj tobj = (AliasTripletObj)manager.getProp("alias", aliasName);
					if(tobj != null) {
						aliases.add(tobj);
						createNewAlias = false;
					}
				}
				
				if(createNewAlias) {
					logger.info("Creating built-in alias: " + aliasName);
					AliasTripletObj ato = new AliasTripletObj("alias",
							aliasName, "Built-in alias", true);
					// These core aliases take property 4. The per-interface aliases below take 2.
					ato.setProperty(4);
					
					// Only aliases that match a predefined interface of the same name are created.
					// Others are logged and skipped, so they are missing from the returned list.
					if (!ifnames.contains(aliasName)) {
						logger.error("Could not locate the built-in interface: " + aliasName);
						// skip this iface alias, as only the built-in interface 
						// alias creation is allowed.
						continue;
					}
					
					AliasTripletMember atm = null;
					// Member triplets: "Any" gets (Any, Any, Any), "Firebox" gets (Any, Firebox,
					// Firebox), and every other alias gets (Any, Any, its own name).
					if (aliasName.equals("Any")) {
						atm = new AliasTripletMember("Any", "Any",
								"Any");
					} else
						if (aliasName.equals("Firebox")) {
							atm = new AliasTripletMember("Any", aliasName,
									aliasName);
						} else {
							atm = new AliasTripletMember("Any", "Any",
									aliasName);
						}
					if (atm != null) {
						ato.addMember(atm);
					}
					manager.putProp(ato);
					aliases.add(ato);
				}
			}
			
			// Interface and BOVPN virtual interface aliases are built new on every call, whether
			// or not an alias by that name already exists.
			ArrayList tovpnIfaces = getLicensedNonHAInterfaces(manager);
			tovpnIfaces.addAll(getAllBovpnVifInterfaceObjs(manager));

			for (Iterator iter = tovpnIfaces.iterator(); iter.hasNext();) {
				InterfaceObj iobj = (InterfaceObj) iter.next();
				String name = iobj.getName();
				// create a new alias
				AliasTripletObj ato = new AliasTripletObj("alias",
						name, "Built-in alias", true);
				ato.setProperty(2);
				AliasTripletMember atm = new AliasTripletMember("Any",
						"Any",name);
				ato.addMember(atm);
				manager.putProp(ato);
				aliases.add(ato);
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.debug(e.getMessage(), e);
		} finally {
			manager.getConfigManager().setIgnoreConfigChangedEvent(assignedStatus);
		}
		
		// Order of the result: built-in aliases in defined-list order, then interface aliases,
		// then BOVPN virtual interface aliases.
		return aliases;
	}

	/**
	 * Check and remove the alias member whose interface or user does not exist in
	 * the configuration.
	 * 
	 * - Remove the id of auth users that are removed
	 * - Remove the alias members whose interfaces are removed
	 * - Remove the address objects that are removed
	 * - Remove the user-defined alias whose member list is empty.
	 * 
	 * @param manager the configuration manager
	 */
	public static void checkAndCorrectAliases(IPropertyManager manager) {
		logger.info("checkAndCorrectAliases() ...");

		boolean assignedStatus = manager.getConfigManager().getIgnoreConfigChangedEvent();
		try {
			manager.getConfigManager().setIgnoreConfigChangedEvent(true);

			AliasTripletObj[] als = (AliasTripletObj[]) manager
					.getPropList("alias");
			// get all interfaces
			Hashtable ifaces = new Hashtable();
			for (int i = 0; i < als.length; i++) {
				ifaces.put(als[i].getName(), als[i]);
			}
			
			BovpnTunnelObj[] bobjs = (BovpnTunnelObj[]) manager.getPropList("bovpn-tunnel");
			GroupMuvpnInfoObj[] gobjs = (GroupMuvpnInfoObj[]) manager.getPropList("group-muvpn-info");
			for (int i=0; i<bobjs.length; i++) {
				ifaces.put(bobjs[i].getName(), bobjs[i]);
			}
			for (int i=0; i<gobjs.length; i++) {
				ifaces.put(gobjs[i].getName(), gobjs[i]);
			}
			
	        // add the L2TP-IPSec action object
			if(isL2TPIpsecEnabled(manager)) {
				IPSecActionObj l2tpIpsecAction = getL2TPIpsecActionObj(manager);
				if(l2tpIpsecAction != null) {
					ifaces.put(l2tpIpsecAction.getName(), l2tpIpsecAction);
				}
			}

			AuthGroupObj[] aobjs = (AuthGroupObj[]) manager
					.getPropList("auth-group");
			// get all users
			Hashtable users = new Hashtable();
			for (int i = 0; i < aobjs.length; i++) {
				users.put(aobjs[i].getName(), aobjs[i]);
			}

			AddressGroupObj[] hobjs = (AddressGroupObj[]) manager
					.getPropList("address-group");
			// get all hosts
			Hashtable hosts = new Hashtable();
			for (int i = 0; i < hobjs.length; i++) {
				hosts.put(hobjs[i].getName(), hobjs[i]);
			}
			
			for (int i = 0; i < als.length; i++) {
				// skip built-in aliases
				if( als[i].isPredefined()) {
					continue;
				}
				AliasTripletObj ato = als[i];
				ArrayList members = ato.getMembers();
				
				// Members to drop are gathered here and removed only after the loop, so the member
				// list stays unchanged while it is being iterated.
				ArrayList reserved = new ArrayList();
				for (Iterator iter = members.iterator(); iter.hasNext();) {
					Object obj = iter.next();
					// A String member that matches no alias, tunnel, group or action is dropped.
					// Members of other types are kept.
					if( obj instanceof String ) {
						// the alias member could refer to an interface or alias name
						String member = (String) obj;
						if( ifaces.get(member) == null ) {
							reserved.add(obj);
						}
					}
					else if( obj instanceof AliasTripletMember ) {
						// A triplet member is dropped at the first field that names something
						// missing, checked in the order interface, user, address. Null fields are
						// not checked.
						String iface = ((AliasTripletMember) obj).getIface();
						if( iface != null ) {
							if( ifaces.get(iface) == null ) {
								reserved.add(obj);
								continue;
							}
						}
						
						String user = ((AliasTripletMember) obj).getUser();
						if( user != null ) {
							if( users.get(user) == null ) {
								reserved.add(obj);
								continue;
							}
						}
						
						String host = ((AliasTripletMember) obj).getAddress();
						if( host != null ) {
							if( hosts.get(host) == null ) {
								reserved.add(obj);
								continue;
							}
						}
					}
				}
				
				for (Iterator iter = reserved.iterator(); iter.hasNext();) {
					Object obj = iter.next();
					ato.removeMember(obj);
					logger.info("Remove member interface from alias, " + ato.getName());
				}
			}
			
			// Pruning can leave aliases empty, so they are removed afterwards, along with their
			// references.
			removeEmptyMemberAliases(manager);
		} catch (Throwable e) {
			e.printStackTrace();
			logger.debug(e.getMessage(), e);
		} finally {
			manager.getConfigManager().setIgnoreConfigChangedEvent(assignedStatus);
		}
	}

	/**
	 * Remove the user-defined alias objects whose members are empty.
	 * 
	 * @param manager  the configuration manager
	 */
	public static void removeEmptyMemberAliases(IPropertyManager manager) {
		ArrayList reserved = new ArrayList();

		AliasTripletObj[] als = (AliasTripletObj[]) manager
				.getPropList("alias");
		for (int i = 0; i < als.length; i++) {
			if (als[i].isPredefined())
				continue;
			if (als[i].getMembers().size() == 0)
				reserved.add(als[i]);
		}

		// Return early when nothing is empty, which skips loading services and policies.
		if (reserved.size() == 0)
			return;
		
		// free the policies and services associated with empty member 
		// aliases if any
		ServiceIconObj[] sobjs = (ServiceIconObj[]) manager
				.getPropList("service-icon");
		PolicyObj[] pobjs = (PolicyObj[]) manager.getPropList("policy");

		// removing an alias may leave other aliases empty, so repeat until none is left
		while (reserved.size() > 0) {
			for (Iterator iter = reserved.iterator(); iter.hasNext();) {
				AliasTripletObj ato = (AliasTripletObj) iter.next();
				logger.info("Remove a user-defined alias with empty member: "
						+ ato.getName());
				manager.delProp(ato);

				// remove the alias name from the service interest list
				for (int j = 0; j < sobjs.length; j++) {
					sobjs[j].getFromAliases().remove(ato.getName());
					sobjs[j].getToAliases().remove(ato.getName());
				}

				// remove the alias name from the policy from/to name list
				for (int j = 0; j < pobjs.length; j++) {
					// A null alias is treated as empty so the comparison cannot throw. Matching
					// references are cleared to "", not null.
					String aname = pobjs[j].getSrcAlias();
					if( aname == null) {
						aname = "";
					}
					if (aname.equals(ato.getName()))
						pobjs[j].setSrcAlias("");
					aname = pobjs[j].getDstAlias();
					if( aname == null) {
						aname = "";
					}
					if (aname.equals(ato.getName()))
						pobjs[j].setDstAlias("");
				}

				// remove the alias reference in other alias objects
				als = (AliasTripletObj[]) manager.getPropList("alias");
				for (int j = 0; j < als.length; j++) {
					if (als[j].isPredefined())
						continue;
					String aliasObjName = ato.getName();
					if (als[j].getMembers().contains(aliasObjName)) {
						logger.info("Remove alias member: " + aliasObjName
								+ " from alias: " + als[j].getName());
						als[j]
								.removeMember(aliasObjName);
					}
				}
			}

			// Rescan after the pass, because aliases emptied by these deletions are handled on the
			// next round.
			reserved = new ArrayList();
			als = (AliasTripletObj[]) manager.getPropList("alias");
			for (int i = 0; i < als.length; i++) {
				if (als[i].isPredefined())
					continue;
				if (als[i].getMembers().size() == 0)
					reserved.add(als[i]);
			}
		}
	}

	/**
	 * Rebuild the interface group items to use the new virtual alias name.
	 * 
	 * @param manager  the configuration manager
	 * @param old_name The old virtual interface alias name
	 * @param new_name The new virtual interface alias name
	 */
	public static void rebuildInterfaceGroup(IPropertyManager manager, String old_name, String new_name) {
		// A null name on either side, or identical names, makes this a no-op.
		if( old_name == null || new_name == null || old_name.equals(new_name))
			return;
		
		InterfaceObj[] ibobjs = (InterfaceObj[])manager.getPropList("interface");
		if( ibobjs == null )
			return;
		
		boolean assignedStatus = manager.getConfigManager().getIgnoreConfigChangedEvent();
		manager.getConfigManager().setIgnoreConfigChangedEvent(true);
		
		for (int i = 0; i < ibobjs.length; i++) {
			String ifgrp_name = ibobjs[i].getIfGrpName();
			// Only interfaces with a group name are scanned. Only String items equal to the old
			// name are replaced; other item types are left as is.
			if( ifgrp_name != null && ifgrp_name.length() != 0) {
				InterfaceObj.Item[] items = ibobjs[i].getItems();
				for (int j = 0; j < items.length; j++) {
					Object obj = items[j].getItemObj();
					// rebuild the interface group item
					if( obj instanceof String && old_name.equals(obj)) 
						items[j].setItemObj(new_name);
				}
			}
		}
		manager.getConfigManager().setIgnoreConfigChangedEvent(assignedStatus);
	}

	
	/**
	 * Remove the unused interface group interfaces. The referenced interfaces 
	 * include:
	 * - group interface items
	 * - IKE Policy local interface group
	 * 
	 * @param manager  the configuration manager
	 */
	public static void removeUnusedInterfaceGroups(IPropertyManager manager) {
		InterfaceObj[] ibobjs = (InterfaceObj[])manager.getPropList("interface");
		if( ibobjs == null )
			return;

		boolean assignedStatus = manager.getConfigManager().getIgnoreConfigChangedEvent();
		manager.getConfigManager().setIgnoreConfigChangedEvent(true);

		// The Hashtable is used as a set, and only key presence matters. Hashtable rejects null
		// values, so a non-null flag is stored for each key.
		Boolean flag = true;
		Hashtable grpIfaces= new Hashtable();
		
		// References come from String items of group interfaces and from IKE policy local
		// interface group names.
		for (int i = 0; i < ibobjs.length; i++) {
			String ifgrp_name = ibobjs[i].getIfGrpName();
			if( ifgrp_name != null && ifgrp_name.length() != 0) {
				InterfaceObj.Item[] items = ibobjs[i].getItems();
				for (int j = 0; j < items.length; j++) {
					Object obj = items[j].getItemObj();
					if(obj instanceof String)
						grpIfaces.put(obj, flag);
				}
			}
		}
		
		IKEPolicyObj[] ikes = (IKEPolicyObj[])manager.getPropList("ike-policy");
		for (int i = 0; i < ikes.length; i++) {
			String grpName = ikes[i].getLocalIfGroupName();
			if( grpName != null && grpName.length() > 0) {
				grpIfaces.put(grpName, flag);
			}
		}
		
		// This is a single pass over references gathered beforehand. A group referenced only by a
		// group removed here is kept until the next call.
		for (int i = 0; i < ibobjs.length; i++) {
			String ifgrp_name = ibobjs[i].getIfGrpName();
			if( ifgrp_name != null && ifgrp_name.length() != 0) {
				
				// remove unused interface object
				if( grpIfaces.get(ibobjs[i].getName()) == null ) {
					logger.debug("Remove unused interface group object, " + ibobjs[i].getName());
					manager.delProp(ibobjs[i]);
					continue;
				}
			}
		}
		
		manager.getConfigManager().setIgnoreConfigChangedEvent(assignedStatus);
	}

	/**
	 * Check whether the name is reserved name of system or predefined
	 * built-in objects
	 * 
	 * @param name The object name
	 * @return true if the name is reserved, otherwise return false
	 */
	public static boolean isReservedPolicyName(String name) {
		// A null name is never reserved.
		if (name == null) {
			return false;
		}
		
		// trim the name
		String tname = name.trim();
		
		// Matching is case-insensitive after trimming, so " oblato " is reserved. "OblaTo
		// X" is not, because only whole names match.
		String[] objnames = new String[] {
				"Unhandled External Packet",
				"OblaTo",
				"Outgoing",
				"Unhandled Internal Packet",
				"OblaTo PPTP",
				"OblaTo SSLVPN",
				"Allow Hotspot-Users",
				"Allow SSLVPN-Users",
				"OblaTo Authentication",
				"WG-Auth-WebBlocker",
				"OblaTo Web UI",
				"Any From Firebox",
				"OblaTo IPSec",
				"OblaTo L2TP",
				"Allow L2TP-Users",
				"OblaTo Gateway Wireless Controller",
		};
		for (int i = 0; i < objnames.length; i++) {
			if (objnames[i].equalsIgnoreCase(tname))
				return true;
		}
		return false;
	}

	
	/**
	 * Get the GREtunnel entry object by name of IPSec tunnel.
	 * @param manager The configuration manager
	 * @param ipsecTunnelName The name of IPSec tunnel object
	 * @return The GRE tunnel entry object
	 */
	public static GRETunnelObj.EntryObj getGRETunnelEntryByIPSecTunnelName(
			IPropertyManager manager, String ipsecTunnelName) {
		// Returns null for a null or empty tunnel name, and when the system parameters or GRE
		// object are missing.
		if (ipsecTunnelName == null || ipsecTunnelName.isEmpty()) {
			return null;
		}

		SystemParamsObj sobj = (SystemParamsObj) manager.getProp(
				"system-parameters", "");
		if (sobj == null) {
			return null;
		}

		GRETunnelObj le = sobj.getGRETunnelObj();
		if (le == null) {
			return null;
		}

		return le.getEntryByTunnel(ipsecTunnelName);
	}

	/**
	 * Free the address groups used by the GRE tunnel local remote pairs.
	 * 
	 * @param manager IPropertyManager instance
	 * @param entryId The GRE Tunnel entry Id
	 */
	public static void freeGRETunnelLocalRemotePairs(IPropertyManager manager,
			Integer entryId) {
		// Two passes, first with true and then with false, each resolving one address group name
		// for this entry.
		for (int i = 0; i < 2; ++i) {
			String addressGroupName = GRETunnelObj.getGRETunnelName(
					entryId, i == 0);
			if (addressGroupName != null) {
				AddressGroupObj aobj = (AddressGroupObj) manager.getProp(
						"address-group", addressGroupName);
				// Predefined groups and "Any" are never deleted.
				if (aobj != null 
						&& !aobj.isPredefined()
						&& !aobj.getName().equals("Any")) {
					// delete the host
					manager.delProp(aobj);
				}
			}
		}
	}

    /**
     * Free resources used by the IPSec VPN tunnel local remote pairs.
     * @param manager IPropertyManager instance
     * @param objToBeRemoved IPSecActionObj to be removed
     */
    public static void freeIPSecActionLocalRemotePairs(
            IPropertyManager manager, IPSecActionObj objToBeRemoved) {
        
        // A null or predefined action is left as is, and its pairs are not cleared.
        if(objToBeRemoved == null) {
            return;
        }
        
        if(objToBeRemoved.isPredefined()) {
            return;
        }
        
        // For each pair, its local, remote and NAT address groups and its NAT action are deleted.
        // Predefined objects, "Any" and "Dynamic NAT" are kept.
        for (LocalRemotePairAddrGroupsObj target : objToBeRemoved
                .getLocalRemotePairs()) {
            // delete the local address group 
            AddressGroupObj aobj = (AddressGroupObj) manager.getProp(
                    "address-group", target.getLocalAddr());
            if( aobj != null 
                    && !aobj.isPredefined()
                    && !aobj.getName().equals("Any")) {
                // delete the host
                manager.delProp(aobj);
            }
            
            // delete the remote address group 
            aobj = (AddressGroupObj) manager.getProp(
                    "address-group", target.getRemoteAddr());
            if( aobj != null 
                    && !aobj.isPredefined()
                    && !aobj.getName().equals("Any")) {
                // delete the host
                manager.delProp(aobj);
            }
            
            // delete the nat address group 
            aobj = (AddressGroupObj) manager.getProp(
                    "address-group", target.getNatAddr());
            if( aobj != null 
                    && !aobj.isPredefined()
                    && !aobj.getName().equals("Any")) {
                // delete the host
                manager.delProp(aobj);
            }
            
            // delete the nat action if it's user-defined
            NATLoadBalObj nobj = (NATLoadBalObj) manager.getProp(
                    "nat", target.getNatAction());
            if( nobj != null 
                    && !nobj.isPredefined()
                    && !nobj.getName().equals("Dynamic NAT")) {
                manager.delProp(nobj);
            }
        }
        
        // Pairs are cleared only after their objects are freed, because the names to delete are
        // read from them.
        objToBeRemoved.clearLocalRemotePairs();
    }

	/**
	 * Create the auto-generated objects for the local and remote pairs,
	 * without using only the valid from/to interfaces.
	 * @param manager IPropertyManager instance
	 * @param ipsecAction the IPSecActionObj instance
	 * @param localSuffix the suffix string of local address group name
	 * @param fromToInterfaces list of from-to interface items
	 * @throws Exception thrown exception
	 */
	public static void genIPSecLocalRemotePairs(IPropertyManager manager,
			IPSecActionObj ipsecAction, String localSuffix,
			LocalRemotePairObj[] fromToInterfaces) throws Exception {
		genIPSecLocalRemotePairs(manager, ipsecAction, localSuffix, 
				fromToInterfaces, false);
	}

    
    public static void genIPSecLocalRemotePairs(IPropertyManager mgr, IPSecActionObj act, String tunnelName, 
        LocalRemotePairObj[] pairs, boolean multiTunnelAct)
        throws Exception
    {
        if(act == null)
            return;

        // Predefined actions are left untouched unless they serve several tunnels.
        if(!multiTunnelAct && act.isPredefined())
            return;
        
        // Every group and NAT rule created below gets this property flag, except the user-defined
        // Dynamic NAT rule, which always gets 16.
        int type = (multiTunnelAct ? 8 : 16);
        
        // Clears the pairs first, so null or empty input leaves the action with no pairs and with
        // the local/remote pair address turned off.
        act.clearLocalRemotePairs();

        //no pairs given: do not use the local/remote pairs address
        if (pairs==null || pairs.length == 0) {
            act.setUseLRPairsAddr(false);
            return;
        }

        for(LocalRemotePairObj pair : pairs) {
            WFSAddr localAddr = pair.getLocalAddr();
            WFSAddr remoteAddr = pair.getRemoteAddr();
            Integer igreDeviceID = pair.getGREDeviceID();
            AddressGroupObj localAg = null;
            AddressGroupObj remoteAg = null;
            String localAgName = null;
            String remoteAgName = null;

            //create local address group
            if(localAddr instanceof WFSAddrAliasName){
                localAgName = localAddr.toString();
            }else{
                // A GRE device gets fixed names from its ID, with true for the local side and
                // false for the remote side. Other tunnels get a unique generated name.
                if(igreDeviceID != null)
                    localAgName = GRETunnelObj.getGRETunnelName(igreDeviceID, true);
                else
                    localAgName = NameGenerator.getUniqueName("address-group", tunnelName, ".tlc", mgr);
                
                localAg = createLocalRemoteAddrGroupIPv4(localAgName, localAddr);
                // Groups already put into mgr for earlier pairs stay there when this throws. The
                // message applies the failedAddressGrp pattern to the address.
                if(localAg == null){
                    String msg = MessageFormat.format(failedAddressGrp, localAddr);
                    throw new Exception(msg);
                }
                localAg.setProperty(type);
                mgr.putProp(localAg);
            }
                    
            //create remote address group
            if(remoteAddr instanceof WFSAddrAliasName){
                remoteAgName = remoteAddr.toString();
            }else{
                if(igreDeviceID != null)
                    remoteAgName = GRETunnelObj.getGRETunnelName(igreDeviceID, false);
                else
                    remoteAgName = NameGenerator.getUniqueName("address-group", tunnelName, ".trm", mgr);
                
                remoteAg = createLocalRemoteAddrGroupIPv4(remoteAgName, remoteAddr);
                if(remoteAg == null){
                    String msg = MessageFormat.format(failedAddressGrp, remoteAddr);
                    throw new Exception(msg);
                }
                remoteAg.setProperty(type);
                mgr.putProp(remoteAg);
            }

            
            LocalRemotePairAddrGroupsObj lra = new LocalRemotePairAddrGroupsObj(
                localAgName, remoteAgName);
            lra.setEnableBroadcast(pair.broadcastEnabled());
            
            String dir = pair.getDir();
            // Maps null and any unrecognized direction text to 0.
            if(dir == null)
                dir = "";
            if(dir.equals("remote-to-local"))
                lra.setDirection(1);
            else if(dir.equals("local-to-remote"))
                lra.setDirection(2);
            else
                lra.setDirection(0);

            //use Dynamic-NAT rule
            if(pair.isDnatEnabled()) {
                lra.setNatType(2);
                
                String dnatName = "Dynamic-NAT";    //predefined dnat rule
                String dnatSrcIP = pair.getDnatSrcIP();
                if(IpHelper.isValidIp(dnatSrcIP) && !dnatSrcIP.equals("0.0.0.0")){
                    dnatName = NameGenerator.getUniqueName(
                        "nat", tunnelName,".dnat", mgr);
                    NATLoadBalObj dnat = NATLoadBalObj.newUserDefinedDNAT(dnatName, dnatSrcIP);
                    dnat.setProperty(16);
                    mgr.putProp(dnat);
                }
                lra.setNatAction(dnatName);
                // The pair records the chosen NAT action as well as the generated lra.
                pair.setNatAction(dnatName);
            }

            //mark one-to-one NAT
            if(pair.isOneToOneNatEnabled()) {
                // When both Dynamic NAT and one-to-one NAT are enabled, this overrides the NAT
                // type 2 set above.
                lra.setNatType(1);
            }
            WFSAddr oneToOneNatVal = pair.getOneToOneNatVal();
            // Runs even when one-to-one NAT is not enabled. Any non-empty value builds a static
            // NAT rule, and its name replaces any Dynamic NAT action already set on lra and pair.
            if(null != oneToOneNatVal && !oneToOneNatVal.toString().equals("")){
                //create the inside addresses-used group
                String nat1to1AddrGrpName = NameGenerator.getUniqueName(
                    "address-group", tunnelName, ".1nat", mgr);
                AddressGroupObj nat1to1AddrGrp = 
                    createLocalRemoteAddrGroupIPv4(nat1to1AddrGrpName, oneToOneNatVal);
                if(nat1to1AddrGrp == null){
                    String msg = MessageFormat.format(failedAddressGrp, oneToOneNatVal);
                    throw new Exception(msg);
                }
                nat1to1AddrGrp.setProperty(type);
                mgr.putProp(nat1to1AddrGrp);
                lra.setNatAddr(nat1to1AddrGrpName);
                
                //create one-to-one NAT rule
                String nat1to1Name = NameGenerator.getUniqueName(
                    "nat", tunnelName, ".1nat", mgr);
                NATLoadBalObj nat1to1 = new NATLoadBalObj(nat1to1Name, 
                    "Created by Policy Manager", false);
                nat1to1.setProperty(type);
                
                NATStaticMapObj nat1to1Item = new NATStaticMapObj();
                nat1to1.setType("Static NAT");
                nat1to1Item.setIntAddressGroup(nat1to1AddrGrpName.toString());
                // The external side is the local group name. When the local address is an alias,
                // this is the alias name itself, not a generated group.
                nat1to1Item.setExtAddressGroup(localAgName);
                nat1to1Item.setAddrType("Address Group");
                nat1to1.addItem(nat1to1Item);
                mgr.putProp(nat1to1);

                String nat = nat1to1.getName();
                lra.setNatAction(nat);
                pair.setNatAction(nat);
            }

            act.addLocalRemotePair(lra);
        }
    }

    public static void updateDefaultBovpnPolicy(IPropertyManager mgr, String addrAlias, boolean enable)
    {
        // Enabling creates a missing policy before adding the alias. Disabling only changes
        // policies that already exist.
        if(enable) {
            //from
            ServiceIconObj svc_in = (ServiceIconObj)
                mgr.getProp(
                    "service-icon",
                    "BOVPN-Allow.in");
            if(svc_in == null)
                svc_in = createDefaultBovpnPolicy(mgr, true);

            ArrayList froms = svc_in.getFromAliases();
            // Matching compares the alias string with the policy's from aliases, so adding the
            // same alias twice is avoided.
            if(!containsAlias(froms, addrAlias)) //add the alias unless the policy already has it
                updateBovpnPolicy(mgr, svc_in, addrAlias, true, true);
            
            //to
            ServiceIconObj svc_out = (ServiceIconObj)
                mgr.getProp(
                    "service-icon",
                    "BOVPN-Allow.out");
            if(svc_out == null)
                svc_out = createDefaultBovpnPolicy(mgr, false);

            ArrayList tos = svc_out.getToAliases();
            if(!containsAlias(tos, addrAlias)) //add the alias unless the policy already has it
                updateBovpnPolicy(mgr, svc_out, addrAlias, false, true);
            return;
        }

        //remove alias from policy
        ServiceIconObj svc_in = (ServiceIconObj)
            mgr.getProp(
                "service-icon",
                "BOVPN-Allow.in");
        if(svc_in != null)
            updateBovpnPolicy(mgr, svc_in, addrAlias, true, false);

        ServiceIconObj svc_out = (ServiceIconObj)
            mgr.getProp(
                "service-icon",
                "BOVPN-Allow.out");
        if(svc_out != null)
            updateBovpnPolicy(mgr, svc_out, addrAlias, false, false);
    }

    
    /**
     * create default BovpnPolicy for local/remote pair
     */
    private static ServiceIconObj createDefaultBovpnPolicy(
        IPropertyManager mgr, boolean inBound) 
    {
        String svcName = "Any";
        String policyName = null;
        ServiceIconObj bPolicy = null;
        ArrayList anyList = new ArrayList();
        anyList.add(new String("Any"));
        
        // The inbound policy has its destination fixed to Any, and its sources come later from
        // updateBovpnPolicy. The outbound policy is the mirror image.
        if(inBound) {
            //create "BOVPN-Allow.in"
            policyName = "BOVPN-Allow.in";
            bPolicy = new ServiceIconObj(policyName, svcName);
            bPolicy.setToAliases(anyList);
            LocalRemotePairObj localRemote = new LocalRemotePairObj();
            // Each new policy starts with one default local/remote pair.
            bPolicy.addLocalRemotePair(localRemote);

        } else {
            //create "BOVPN-Allow.out"
            policyName = "BOVPN-Allow.out";
            bPolicy = new ServiceIconObj(policyName, svcName);
            bPolicy.setFromAliases(anyList);

            LocalRemotePairObj localRemote = new LocalRemotePairObj();
            bPolicy.addLocalRemotePair(localRemote);
        }
        
        PolicyObjUI polObjUI = new PolicyObjUI(mgr, bPolicy);
        // Saved before returning, so callers can update the stored policy right away.
        polObjUI.savePolicyToDB();
        
        return bPolicy;
    }

    public static boolean isNullIP(String ip)
    {
        if(ip == null || ip.isEmpty() || ip.startsWith("0.0.0.0"))
            return true;
        return false;
    }

    
    public static String getNullIP() { return "0.0.0.0"; }

    public static String getNullNetmask() { return "255.255.255.0"; }

    /**
     * num is ignored. These return the null IP for every index.
     */
    public static String getVlanIp(int num) { return "0.0.0.0"; }

    public static String getVlanIpOld(int num) { return "1.1.1.1"+num; }

    public static String getBridgeIp(int num) { return "0.0.0.0"; }

    public static String getBridgeIpOld(int num) { return "1.1.2.1"+num; }

    public static String getLAIp(int num) { return "0.0.0.0"; }

    /*
     * Update the default BovpnPolicy for local/remote pair
     * @param addrAlias - address/address group alias
     * @param enable - true for add/enable the alias from policy selection,
     *                 false for remove/disable the alias from policy selection
     */
    public static void updateBovpnPolicy(IPropertyManager mgr, ServiceIconObj bPolicy, 
        String addrAlias, boolean inBound, boolean enable)
    {
        // Inbound changes edit the policy's from addresses and outbound changes edit its to
        // addresses, using the same triplet either way.
        WFSAddrAliasTripletMember tripletMember = new WFSAddrAliasTripletMember(
            "Any", "Any",
            addrAlias, 2);
        
        PolicyObjUI polObjUI = new PolicyObjUI(mgr, bPolicy);
        if(inBound) {
            if(enable)
                polObjUI.addTmpFromAddr(tripletMember);
            else
                polObjUI.removeTmpFromAddr(tripletMember);
        } else {
            if(enable)
                polObjUI.addTmpToAddr(tripletMember);
            else
                polObjUI.removeTmpToAddr(tripletMember);
        }

        boolean del_policy = false;
        // Only a removal can empty a policy. Adding always ends in a save.
        if(!enable) {
            WFSAddr[] fromAddrs = null;
            WFSAddr[] toAddrs = null;
            if(inBound) {  //check from addrs
                fromAddrs = polObjUI.getTmpFromAddrs();
                // When the only address left is the alias None, nothing real is selected and the
                // policy is deleted instead of saved.
                if(fromAddrs.length == 1 &&
                   fromAddrs[0].equals(new WFSAddrAliasName("None")))  // if only 1 none selected, remove policy
                        del_policy = true;
            } else {   //check to addrs
                toAddrs = polObjUI.getTmpToAddrs();
                if(toAddrs.length == 1 &&
                   toAddrs[0].equals(new WFSAddrAliasName("None")))  // if only 1 none selected, remove policy
                        del_policy = true;
            }
        }
        
        if(del_policy) {   //no any alias selected, delete the policy
            polObjUI.deletePolicyFromDB();
        }
        else { //update the policy
            polObjUI.savePolicyToDB();
        }
    }

    
    private static boolean containsAlias(ArrayList aliases, String alias)
    {
        // A policy with no alias list is treated as not containing the alias.
        if(aliases == null)
            return false;
        if(aliases.contains(alias))
            return true;
        return false;
    }

    /*
     * Removes the names of the aliases in deletedVec from the members of
     * all alias groups in allAliases. Alias groups left without members
     * are added to deletedVec, unless it already contains them.
     */
    public static void updateDeletedAliases(AliasTripletObj[] allAliases, Vector<AliasTripletObj> deletedVec)
    {
        Vector<AliasTripletObj> deletedGroupsVec = new Vector<AliasTripletObj>(); 
        
        for(AliasTripletObj deleted : deletedVec) {
            for(AliasTripletObj obj : allAliases) {
                ArrayList members = obj.getMembers();
                for(int i = 0; i < members.size(); i++) {
                    Object o = members.get(i);
                    
                    // Only members held as plain names are matched; other member kinds are never
                    // removed here.
                    if(!(o instanceof String)) {
                        continue;
                    }
                    String ss = (String)o;
                    if(deleted.getName().equals(ss)) {
                        obj.removeMember(o);
                        // Steps back so the slot the next member moves into after a removal is
                        // checked again; without it, a member right after a removed one would be
                        // skipped.
                        i--;
                    }
                }
                
                // Runs for every deleted alias, so the same emptied group can be queued more than
                // once, and a group that was already empty is queued too. The contains check below
                // keeps deletedVec free of duplicates.
                if(obj.getMembers().size() == 0) {
                    deletedGroupsVec.add(obj);
                }
            }
        }
        
        for(AliasTripletObj obj : deletedGroupsVec) {
            if(!deletedVec.contains(obj)) {
                deletedVec.add(obj);
            }
        }
    }

    /**
     * @return list of the interface objects that wrap a BridgeIfObj
     */
    public static ArrayList<InterfaceObj> getBridgeInterfaces(IPropertyManager mgr)
    {
        InterfaceObj[] netIfs = (InterfaceObj[])
            mgr.getPropList("interface");
        // Returns null when there is no interface list, and an empty list when none are bridges.
        // Callers must handle both.
        if(netIfs == null)
            return null;

        ArrayList<InterfaceObj> bridges = new ArrayList<InterfaceObj>();
        for(int i = 0; i < netIfs.length; i++) {
            if(netIfs[i].getBridgeIfObj() != null)
                bridges.add(netIfs[i]);
        }
        return bridges;
    }

    public static ArrayList<BridgeIfObj> getBridgeObjects(IPropertyManager mgr)
    {
        InterfaceObj[] netIfs = (InterfaceObj[])
            mgr.getPropList("interface");
        if(netIfs == null)
            return null;

        ArrayList<BridgeIfObj> bridges = new ArrayList<BridgeIfObj>();
        for(int i = 0; i < netIfs.length; i++) {
            BridgeIfObj bo = netIfs[i].getBridgeIfObj();
            if(bo != null)
                bridges.add(bo);
        }
        return bridges;
    }

    
    /**
     * delete all network interfaces of "Bridge" interface type
     */
    public static void clearBridgeInterfaces(IPropertyManager mgr)
    {
        // Saves the previous flag and restores it instead of clearing it, so a caller that already
        // suppressed events keeps them suppressed.
        boolean oldState = mgr.getConfigManager().getIgnoreConfigChangedEvent();
        mgr.getConfigManager().setIgnoreConfigChangedEvent(true);
        
        InterfaceObj[] netIfs = (InterfaceObj[])
            mgr.getPropList("interface");
        if(netIfs != null)
        {
            for(int i = 0; i < netIfs.length; i++)
            {
                BridgeIfObj br = netIfs[i].getBridgeIfObj();
                if(br != null)
                    mgr.delProp(netIfs[i]);
            }
        }
        
        mgr.getConfigManager().setIgnoreConfigChangedEvent(oldState);
    }

    
    public static void setBridgeInterfaces(IPropertyManager mgr, BridgeIfObj[] bridges)
    {
        // Clears first, so a null array removes every bridge interface and adds none.
        clearBridgeInterfaces(mgr);
        if(bridges == null)
            return;
        
        //ignore config changed events
        boolean oldState = mgr.getConfigManager().getIgnoreConfigChangedEvent();
        mgr.getConfigManager().setIgnoreConfigChangedEvent(true);

        for(BridgeIfObj bi : bridges)
        {
            // Each bridge is wrapped in its own interface object with a single "Bridge" item. The
            // getters above detect bridges through that item.
            InterfaceObj obj = new InterfaceObj(bi.getName());
            
            InterfaceObj.Item item = new InterfaceObj.Item();
            item.setType("Bridge");
            item.setItemObj(bi);
            
            obj.addItem(item);
            
            //save it to config
            mgr.putProp(obj);
        }
        
        //restore events' state
        mgr.getConfigManager().setIgnoreConfigChangedEvent(oldState);
    }

    /**
     * Convinient function for cleaning up member bridge interface when a physical
     * interface becomes non member.
     */
    public static void updateBridge(IPhysicalWirelessInterface netIf, ArrayList<BridgeIfObj> bridges)
    {
        if(netIf == null || bridges == null)
            return;
        // Converts the list and uses the array overload, so both overloads follow the same rule.
        BridgeIfObj[] a = bridges.toArray(BridgeIfObj.NULL_BRIDGE_ARRAY);
        updateBridge(netIf, a);
    }

    
    /**
     * Convinient function for cleaning up member bridge interface when a physical
     * interface becomes non member.
     */
    public static void updateBridge(IPhysicalWirelessInterface netIf, BridgeIfObj[] bridges)
    {
        if(netIf == null || bridges == null)
            return;
        
        // Membership is removed only after the interface no longer has the bridge property.
        // getIfProp must be non-null.
        if(netIf.getIfProp().equals(ConfigConst.IF_PROP_BRIDGE)) {
            return; //still a bridge member, keep it
        }

        //remove the interface device name(eth0, eth1, ...) from the members of the bridges
        for(BridgeIfObj bo : bridges) {
            // Bridges that don't list this device name are expected to stay unchanged.
            bo.removeMemberByIfDevName(netIf.getIfDevName());
        }
    }

    /**
     * Convinient function for cleaning up member bridge interface when a link
     * aggregation interface becomes non member.
     */
    public static void updateBridge(LAIfObj netIf, ArrayList<BridgeIfObj> bridges)
    {
        if(netIf == null || bridges == null)
            return;
        if(netIf.getIfProp().equals(ConfigConst.IF_PROP_BRIDGE)) {
            return; //still a bridge member, keep it
        }

        //remove the interface device name(eth0, eth1, ...) from the members of the bridges
        for(BridgeIfObj bo : bridges) {
            bo.removeMemberByIfDevName(netIf.getIfDevName());
        }
    }

    
    public static ArrayList getVLANInterfaces(IPropertyManager mgr)
    {
        InterfaceObj[] netIfs = (InterfaceObj[])
            mgr.getPropList("interface");
        if(netIfs == null)
            return null;

        ArrayList vlans = new ArrayList();
        for(int i = 0; i < netIfs.length; i++) {
            if(netIfs[i].getVLANIfObj() != null)
                vlans.add(netIfs[i]);
        }
        return vlans;
    }

    public static ArrayList<VLANIfObj> getVLANObjects(IPropertyManager mgr)
    {
        InterfaceObj[] netIfs = (InterfaceObj[])
            mgr.getPropList("interface");
        if(netIfs == null)
            return null;

        ArrayList<VLANIfObj> vlans = new ArrayList<VLANIfObj>();
        for(int i = 0; i < netIfs.length; i++) {
            VLANIfObj vi = netIfs[i].getVLANIfObj();
            if(vi != null)
                vlans.add(vi);
        }
        return vlans;
    }

    /**
     * delete all network interfaces of "VLAN" interface type
     */
    public static void clearVLANInterfaces(IPropertyManager mgr)
    {
        boolean oldState = mgr.getConfigManager().getIgnoreConfigChangedEvent();
        mgr.getConfigManager().setIgnoreConfigChangedEvent(true);
        InterfaceObj[] netIfs = (InterfaceObj[])
            mgr.getPropList("interface");
        if(netIfs != null)
        {
            for(int i = 0; i < netIfs.length; i++)
            {
                VLANIfObj br = netIfs[i].getVLANIfObj();
                if(br != null)
                    mgr.delProp(netIfs[i]);
            }
        }
        mgr.getConfigManager().setIgnoreConfigChangedEvent(oldState);
    }

    
    public static void setVLANInterfaces(IPropertyManager mgr, VLANIfObj[] vlans)
    {
        // Clears first, so a null array removes every VLAN interface and adds none.
        clearVLANInterfaces(mgr);
        if(vlans == null)
            return;
        
        //ignore config changed events
        boolean oldState = mgr.getConfigManager().getIgnoreConfigChangedEvent();
        mgr.getConfigManager().setIgnoreConfigChangedEvent(true);

        for(int i = 0; i < vlans.length; i++)
        {
            VLANIfObj vi = vlans[i];
            InterfaceObj obj = new InterfaceObj(
                vi.getName(), vi.getDescription(),false);
            
            InterfaceObj.Item item = new InterfaceObj.Item();
            item.setType("VLAN");
            item.setItemObj(vi);
            obj.addItem(item);
            //save it to config
            mgr.putProp(obj);
        }
        
        //restore events' state
        mgr.getConfigManager().setIgnoreConfigChangedEvent(oldState);
    }

    /**
     * Convinient function for cleaning up member vlan interface when a physical
     * interface becomes non member.
     */
    public static void updateVLAN(IPhysicalWirelessInterface netIf, ArrayList vlans)
    {
        if(netIf == null || vlans == null)
            return;
        
        VLANIfObj[] vi = (VLANIfObj[])
            vlans.toArray(VLANIfObj.NULL_VLAN_ARRAY);
        updateVLAN(netIf, vi);
    }

    
    public static void updateVLAN(IPhysicalWirelessInterface netIf, VLANIfObj[] vlans)
    {
        if(netIf == null || vlans == null)
            return;
        
        // Membership is removed only after the interface no longer has the VLAN property.
        // getIfProp must be non-null.
        if(netIf.getIfProp().equals(ConfigConst.IF_PROP_VLAN)) {
            return; //still a vlan member, keep it
        }

        //remove the interface device name(eth0, eth1, ...) from the members of the vlans
        for(int i =0; i < vlans.length; i++){
            VLANIfObj vi = vlans[i];
            vi.removeMemberByIfDevName(netIf.getIfDevName());
        }
    }

    /**
     * Convinient function for cleaning up member vlan interface when a link
     * aggregation interface becomes non member.
     */
    public static void updateVLAN(LAIfObj netIf, ArrayList<VLANIfObj> vlans)
    {
        if(netIf == null || vlans == null)
            return;
        
        // Uses the same rule for link aggregation interfaces. getIfProp must be non-null.
        if(netIf.getIfProp().equals(ConfigConst.IF_PROP_VLAN)) {
            return; //still a vlan member, keep it
        }

        for(VLANIfObj vi : vlans) {
            vi.removeMemberByIfDevName(netIf.getIfDevName());
        }
    }

    public static ArrayList<InterfaceObj> getLAInterfaces(IPropertyManager mgr)
    {
        InterfaceObj[] netIfs = (InterfaceObj[])
            mgr.getPropList("interface");
        if(netIfs == null)
            return null;

        ArrayList<InterfaceObj> las = new ArrayList<InterfaceObj>();
        for(int i = 0; i < netIfs.length; i++) {
            if(netIfs[i].getLAIfObj() != null)
                las.add(netIfs[i]);
        }
        return las;
    }

    public static ArrayList<LAIfObj> getLAObjects(IPropertyManager mgr)
    {
        InterfaceObj[] netIfs = (InterfaceObj[])
            mgr.getPropList("interface");
        if(netIfs == null)
            return null;

        ArrayList<LAIfObj> las = new ArrayList<LAIfObj>();
        for(int i = 0; i < netIfs.length; i++) {
            LAIfObj laObj = netIfs[i].getLAIfObj();
            if(laObj != null)
                las.add(laObj);
        }
        return las;
    }

    
    public static ArrayList<String> getFireclusterHaIPs(IPropertyManager mgr)
    {
        SystemParamsObj sysParams = (SystemParamsObj)
        mgr.getProp("system-parameters", "");
        // Returns null without system parameters, and an empty list when no cluster exists or it
        // is disabled.
        if(sysParams == null)
            return null;
        
        ArrayList<String> ips = new ArrayList<String>();
        FireClusterObj fcObj = sysParams.getFireClusterObj();
        if(fcObj!=null && fcObj.getEnabled()) {
            for(FireClusterObj.Member m : fcObj.getMembers()){
                ips.add(m.getHa1IP());
                // Each member's HA2 IP follows its HA1 IP. Two members with HA2 enabled give m1
                // HA1, m1 HA2, m2 HA1, m2 HA2.
                if(fcObj.getHA2Enabled())
                    ips.add(m.getHa2IP());
            }
        }
        return ips;
    }

    /**
     * delete all network interfaces of "Link Aggregation" interface type
     */
    public static void clearLAInterfaces(IPropertyManager mgr)
    {
        boolean oldState = mgr.getConfigManager().getIgnoreConfigChangedEvent();
        mgr.getConfigManager().setIgnoreConfigChangedEvent(true);
        
        InterfaceObj[] netIfs = (InterfaceObj[])
            mgr.getPropList("interface");
        if(netIfs != null)
        {
            for(int i = 0; i < netIfs.length; i++)
            {
                LAIfObj la = netIfs[i].getLAIfObj();
                if(la != null)
                    mgr.delProp(netIfs[i]);
            }
        }
        
        mgr.getConfigManager().setIgnoreConfigChangedEvent(oldState);
    }

    
    /**
     * convert LAIfObj objects to InterfaceObj with LAIfObj as a member.
     */
    public static void setLAInterfaces(IPropertyManager mgr, LAIfObj[] las)
    {
        // Clears first, so a null array removes every link aggregation interface and adds none.
        clearLAInterfaces(mgr);
        if(las == null)
            return;
        
        //ignore config changed events
        boolean oldState = mgr.getConfigManager().getIgnoreConfigChangedEvent();
        mgr.getConfigManager().setIgnoreConfigChangedEvent(true);

        for(int i = 0; i < las.length; i++)
        {
            LAIfObj li = las[i];
            
            InterfaceObj obj = new InterfaceObj(
                li.getName(), li.getDescription(), false);
            
            InterfaceObj.Item item = new InterfaceObj.Item();
            item.setType("Link Aggregation");
            item.setItemObj(li);
            obj.addItem(item);
            
            //save it to config
            mgr.putProp(obj);
        }
        
        //restore events' state
        mgr.getConfigManager().setIgnoreConfigChangedEvent(oldState);
    }

    /**
     * Convinient function for cleaning up member link aggregation interface when a physical
     * interface becomes non member.
     */
    public static void updateLA(IPhysicalWirelessInterface netIf, ArrayList<LAIfObj> las)
    {
        if(netIf == null || las == null)
            return;
        
        LAIfObj[] lis = (LAIfObj[])
            las.toArray(new LAIfObj[0]);
        updateLA(netIf, lis);
    }

    
    public static void updateLA(IPhysicalWirelessInterface netIf, LAIfObj[] las)
    {
        if(netIf == null || las == null)
            return;
        
        // Membership is removed only after the interface no longer has the link aggregation
        // property. getIfProp must be non-null.
        if(netIf.getIfProp().equals(ConfigConst.IF_PROP_LA)) {
            return; //still a link aggregation member, keep it
        }

        //remove the interface device name(eth0, eth1, ...) from the members of the las
        for(LAIfObj li : las)
            li.removeMemberByIfDevName(netIf.getIfDevName());
    }

    /**
     * Returns true if any of the given interfaces is a physical interface with the HA property.
     *
     * @param intfs
     *            The interfaces to check, may be null.
     * @return true if an HA interface is found
     */
    public static boolean hasHAInterface(InterfaceObj[] intfs) {
        // A null array gives false, but entries in a non-null array must not be null.
        if (intfs == null) {
            return false;
        }

        boolean hasHA = false;

        for (int i = 0; i < intfs.length; i++) {
            InterfaceObj inf = intfs[i];
            // Interfaces with no physical part (VLAN, bridge and others) are skipped, since only
            // physical interfaces carry the HA property.
            PhysicalIfObj phyIntf = inf.getPhysicalIfObj();
            if (phyIntf == null) {
                continue;
            }
            // getIfProp() must be non-null for every physical interface here.
            if (phyIntf.getIfProp().equals(ConfigConst.IF_PROP_HA)) {
                return true;
            }
        }

        return hasHA;
    }

    /**
     * This function is used to validate multiwan related configuration.
     */
    public static void validateMultiWan(IPropertyManager pm) {

        Assert.isTrue(pm != null);
        logger.info("validateMultiWan() ...");

        // Multi-WAN applies only when the device is in neither drop-in nor bridge mode and has at
        // least two external interfaces. For example, one external interface means single-WAN.
        boolean isMultiWanMode = false;
        if (!isDropInMode(pm) && !isBridgeMode(pm)) {
            ArrayList<InterfaceObj> extIntfcrs = getAllExternalInterfaceObjs(pm);
            if (extIntfcrs.size() > 1) {
                isMultiWanMode = true;
            }
        }

        if (isMultiWanMode == false) {
            // remove load balance object
            GlobalLoadBalanceObj globalLb = (GlobalLoadBalanceObj) pm.getProp("load-balance", "LBIG");
            if (globalLb != null) {
                pm.delProp(globalLb);
            }

            // remove all auto generate pbrs
            ServiceIconObj[] icons = (ServiceIconObj[]) pm.getPropList("service-icon");
            nextPolicy:
            for (int i = 0; i < icons.length; i++) {
                String pbrName = icons[i].getPolicyRouting();
                if ((pbrName == null) || (pbrName.equals(""))) {
                    continue;
                }
                if (pbrName.startsWith(icons[i].getName()) == false) {
                    continue;
                }

                PolicyRoutingObj pbrObj = (PolicyRoutingObj) pm.getProp("policy-routing", pbrName);

                if ((pbrObj == null) || (pbrObj.isAutoGeneratedObj() == false)) {
                    continue;
                }

                PolicyRoutingObj.GatewayInfo[] gwInfos = pbrObj.getGatewayInfos();
                for (PolicyRoutingObj.GatewayInfo gwInfo : gwInfos) {
                    if ((gwInfo.getIntfName() != null) && (gwInfo.getIntfName().isEmpty() == false)) {
                        continue nextPolicy;
                    }
                }

                // The policy's reference is cleared before the object is deleted, so no policy
                // names a deleted object.
                icons[i].setPolicyRouting("");

                logger.info("remove policy routing object: " + pbrName);
                pm.delProp(pbrObj);
            }

            // remove sticky timer
            for (int i = 0; i < icons.length; i++) {
                // Every policy with its own sticky setting goes back to the global one, and its
                // timer is set to 0.
                if (icons[i].getUseGlobalStickyConnSettings() == false) {
                    logger.info("reset sticky connection setting for policy: " + icons[i].getName());
                    icons[i].setUseGlobalStickyConnSettings(true);
                    icons[i].setPolicyStickyTimer(0);
                }
            }
            return;
        }

        // Multi-WAN: bring gateway lists in line with the external interfaces as they exist now.
        ArrayList<InterfaceObj> allextifs = getAllExternalInterfaceObjs(pm);

        // adjust global load balance gateways setting
        GlobalLoadBalanceObj globalLinkObj = (GlobalLoadBalanceObj) pm.getProp("load-balance", "LBIG");

        if (globalLinkObj != null) {
            ArrayList<GlobalLoadBalanceObj.GatewayInfo> newGatewayList = new ArrayList<GlobalLoadBalanceObj.GatewayInfo>();
            GlobalLoadBalanceObj.GatewayInfo[] gateways = globalLinkObj.getGatewayInfos();
            for (int i = 0; i < gateways.length; i++) {
                InterfaceObj intfObj = locateIntfObj(allextifs, gateways[i].getIntfName());
                // A gateway is kept only if its interface is still external and is physical,
                // secondary PPPoE, VLAN or LA. Its IP is refreshed from that interface's current
                // gateway. Secondary PPPoE gets an empty IP. Any other interface kind drops the
                // gateway.
                if (intfObj != null) {
                    if (intfObj.getPhysicalIfObj() != null) {
                        gateways[i].setIP((intfObj.getPhysicalIfObj()).getGateway());
                        newGatewayList.add(gateways[i]);
                    } else if (intfObj.getSecPppoeIfObj() != null) {
                        gateways[i].setIP("");
                        newGatewayList.add(gateways[i]);
                    } else if (intfObj.getVLANIfObj() != null) {
                        //VLAN has gateway
                        gateways[i].setIP(intfObj.getVLANIfObj().getGateway());
                        newGatewayList.add(gateways[i]);
                    } else if (intfObj.getLAIfObj() != null) {
                        gateways[i].setIP(intfObj.getLAIfObj().getGateway());
                        newGatewayList.add(gateways[i]);
                    }
                }
            }

            // The list is rewritten only when a gateway was dropped. For example, 3 gateways with
            // one stale interface leave 2.
            if (newGatewayList.size() != gateways.length) {
                globalLinkObj.clearGatewayInfos();

                Iterator<GlobalLoadBalanceObj.GatewayInfo> newGatewayIter = newGatewayList.iterator();
                while (newGatewayIter.hasNext()) {
                    GlobalLoadBalanceObj.GatewayInfo newGateway = newGatewayIter.next();
                    globalLinkObj.addGatewayInfo(newGateway);
                }
            }

            // A load balance object left with no gateways is deleted, not kept empty.
            if (globalLinkObj.getGatewayInfos().length == 0) {
                logger.info("remove empty load balance object: " + globalLinkObj.getName());
                pm.delProp(globalLinkObj);
            }
        }
        // Do the same for policy routing objects: keep only gateways whose interface still exists
        // and remove objects left without any gateway.
        ArrayList<String> removedPbrList = new ArrayList<String>();
        // BOVPN virtual interfaces are valid policy routing gateways too
        allextifs.addAll(getAllBovpnVifInterfaceObjs(pm));

        // By now allextifs also holds the BOVPN virtual interfaces. They count as valid gateways
        // here, but not in the load balance pass above, which ran before they were added.
        PolicyRoutingObj[] pbrLinks = (PolicyRoutingObj[]) pm.getPropList("policy-routing");
        for (int i = 0; i < pbrLinks.length; i++) {
            ArrayList<PolicyRoutingObj.GatewayInfo> newGatewayList = new ArrayList<PolicyRoutingObj.GatewayInfo>();
            PolicyRoutingObj.GatewayInfo[] gateways = pbrLinks[i].getGatewayInfos();
            for (int j = 0; j < gateways.length; j++) {
                InterfaceObj intfObj = locateIntfObj(allextifs, gateways[j].getIntfName());

                if (intfObj != null) {
                    if (intfObj.getPhysicalIfObj() != null) {
                        PhysicalIfObj pIntfObj = intfObj.getPhysicalIfObj();
                        gateways[j].setIP(pIntfObj.getGateway());
                        newGatewayList.add(gateways[j]);
                    } else if (intfObj.getSecPppoeIfObj() != null) {
                        gateways[j].setIP("");
                        newGatewayList.add(gateways[j]);
                    } else if (intfObj.getVLANIfObj() != null) {
                        //VLAN has gateway
                        gateways[j].setIP(intfObj.getVLANIfObj().getGateway());
                        newGatewayList.add(gateways[j]);
                    } else if (intfObj.getLAIfObj() != null) {
                        gateways[j].setIP(intfObj.getLAIfObj().getGateway());
                        newGatewayList.add(gateways[j]);
                    } else if (isBovpnVirtualIntf(intfObj) == true) {
                        newGatewayList.add(gateways[j]);
                    }
                }
            }
            if (newGatewayList.size() != gateways.length) {
                pbrLinks[i].clearGatewayInfos();

                Iterator<PolicyRoutingObj.GatewayInfo> newGatewayIter = newGatewayList.iterator();
                while (newGatewayIter.hasNext()) {
                    PolicyRoutingObj.GatewayInfo newGateway = newGatewayIter.next();
                    pbrLinks[i].addGatewayInfo(newGateway);
            }
            }

            // Empty objects are only collected here. Deletion waits until every policy referring
            // to them has been cleared.
            if (pbrLinks[i].getGatewayInfos().length == 0) {
                removedPbrList.add(pbrLinks[i].getName());
            }
        }

        ServiceIconObj[] icons = (ServiceIconObj[]) pm.getPropList("service-icon");
        for (int i = 0; i < icons.length; i++) {
            String pbrName = icons[i].getPolicyRouting();
            if (pbrName == null) {
                return;
            }

            if (removedPbrList.contains(pbrName)) {
                icons[i].setPolicyRouting("");
            }
        }

        // Objects are looked up again by name because deletion happens after the scan of pbrLinks.
        // A name already gone is skipped.
        for (String removeItem : removedPbrList) {
            logger.info("remove empty policy routing object: " + removeItem);
            PolicyRoutingObj pbr = (PolicyRoutingObj) pm.getProp("policy-routing", removeItem);
            if (pbr != null) {
                pm.delProp(pbr);
            }
        }
    }

    /**
     * Exact, case-sensitive match on the name; the first match wins if names repeat. A null list
     * or null name gives null.
     */
    public static InterfaceObj locateIntfObj(ArrayList<InterfaceObj> dhcpWWanIntfs, String name) {
        if ((dhcpWWanIntfs == null) || (name == null)) {
            return null;
        }

        for (InterfaceObj dWanIntf : dhcpWWanIntfs) {
            if (dWanIntf.getName().equals(name)) {
                return dWanIntf;
            }
        }
        return null;
    }

    /**
     * Returns a message if any IKE policy uses intf as its local interface group, or null if the
     * change is allowed. Only the first matching policy is reported.
     */
    public static String canChangeExternalIfType(IPropertyManager pm, String intf) {

        IKEPolicyObj[] bovpngPolicies = (IKEPolicyObj[]) pm.getPropList("ike-policy");
        for (int i = 0; i < bovpngPolicies.length; i++) {
            IKEPolicyObj policy = bovpngPolicies[i];

            String localInterfaceGroupName = policy.getLocalIfGroupName();
            if (localInterfaceGroupName == null) {
                continue;
            }

            if (localInterfaceGroupName.equals(intf)) {
                return MessageFormat.format(interfaceAlreadyInUse, policy.getGroupName());
            }
        }

        return null;
    }

    /**
     * Converts the lists to arrays for the overload below. A null list stays a null array.
     */
    public static String canChangeExternalIfType(int isNAT, String type, InterfaceObj[] vwanExtIfs,
                                                 ArrayList<BridgeIfObj> bridgeInterfaces, ArrayList<VLANIfObj> vlanInterfaces,
                                                 ArrayList<LAIfObj> laInterfaces) {
        BridgeIfObj[] bintfs = null;
        VLANIfObj[] vintfs = null;
        LAIfObj[] ainfs = null;
        if (bridgeInterfaces != null) {
            bintfs = (BridgeIfObj[]) bridgeInterfaces.toArray(BridgeIfObj.NULL_BRIDGE_ARRAY);
        }
        if (vlanInterfaces != null) {
            vintfs = (VLANIfObj[]) vlanInterfaces.toArray(VLANIfObj.NULL_VLAN_ARRAY);
        }
        if (laInterfaces != null) {
            ainfs = (LAIfObj[]) laInterfaces.toArray(new LAIfObj[0]);
        }
        return canChangeExternalIfType(isNAT, type, vwanExtIfs, bintfs, vintfs, ainfs);
    }

    /**
     * Null means the type change is allowed. Otherwise the message is returned when hasIPv6DHCPPDs
     * reports a match for the given interfaces.
     */
    public static String canChangeExternalIfType(int isNAT, String type, InterfaceObj[] vwanExtIfs, BridgeIfObj[] bintfs,
                                                 VLANIfObj[] vintfs, LAIfObj[] ainfs) {

        if (ConfigUtils.hasIPv6DHCPPDs(isNAT, type, vwanExtIfs, bintfs, vintfs, ainfs)) {
            return hasDelegatedPrefixForTypeMsg;
        }

        return null;
    }

    /**
     * Checks uses in a fixed order: BOVPN, policy routing, DNAT, 1-to-1 NAT, then user-created
     * SNAT. The first conflict found decides the message. Null means the interface can be removed.
     */
    public static String canRemoveSecPPPoEIf(IPropertyManager pm, String intfName) {
        IKEPolicyObj[] bovpngPolicies = (IKEPolicyObj[]) pm.getPropList("ike-policy");
        for (int i = 0; i < bovpngPolicies.length; i++) {
            IKEPolicyObj policy = bovpngPolicies[i];

            String localInterfaceGroupName = policy.getLocalIfGroupName();
            if (localInterfaceGroupName == null) {
                continue;
            }

            if (localInterfaceGroupName.equals(intfName)) {
                return MessageFormat.format(interfaceInUseByBOVPN, intfName, policy.getGroupName());
            }
        }

        // check policy routing that uses the interface
        ArrayList<PolicyRoutingObj> pbrAndRouteArray = CommonUtils.getToBeUpdatedPolicyRoutingList(pm, null, intfName);
        boolean pbrOrIntfRouteSet = false;
        if (pbrAndRouteArray != null && pbrAndRouteArray.size() > 0) {
            pbrOrIntfRouteSet = true;
        }

        if (pbrOrIntfRouteSet == true) {
            StringBuffer pbrNameList = new StringBuffer();
            pbrNameList.append(CommonUtils.getPolicyNamesStr(pm, pbrAndRouteArray));
            return MessageFormat.format(interfaceInUseByPBR, intfName, pbrNameList.toString());
        }
        
        
        DnatRuleEntryObj[] dnatObjs = (DnatRuleEntryObj[]) pm.getPropList("dnat-rule");
        for (DnatRuleEntryObj dnatObj : dnatObjs) {
            // A DNAT rule blocks removal if the interface appears on either side.
            if (dnatObj.getFromAlias().equals(intfName) || dnatObj.getToAlias().equals(intfName)) {
                return MessageFormat.format(interfaceInUseByDNAT, intfName);
            }
        }
        
        OneToOneRuleEntryObj[] oneToOneObjs = (OneToOneRuleEntryObj[]) pm.getPropList("one-to-one-nat-rule");
        for (OneToOneRuleEntryObj one2oneObj : oneToOneObjs) {
            if (one2oneObj.getIntf().equals(intfName)) {
                return MessageFormat.format(interfaceInUseBy1to1NAT, intfName);
            }
        }

        // check user created SNAT objects (load balancing and port forwarding)
        NATLoadBalObj[] natRuleObjs = (NATLoadBalObj[]) pm.getPropList("nat");
        for (int i = 0; i < natRuleObjs.length; i++) {
            if ("Load Balancing".equals(natRuleObjs[i].getType())
                    || "Port Forwarding NAT".equals(natRuleObjs[i].getType())) {
                // Only user-created load balancing and port forwarding objects block removal;
                // others of these types are skipped.
                if (natRuleObjs[i].isUserCreatedObj() == false) {
                    continue;
                }
                ArrayList<?> natEntries = natRuleObjs[i].getItemListObj();
                for (int j = 0; j < natEntries.size(); j++) {
                    String entryIntfName;
                    // The entry class depends on the object's type, so the cast must match
                    // isLoadBalType().
                    if (natRuleObjs[i].isLoadBalType() == true) {
                        entryIntfName = ((LoadBalVirtualIPMapObj) natEntries.get(j)).getExtIntf();
                    } else {
                        entryIntfName = ((NATPortForwMapObj) natEntries.get(j)).getExtIntf();
                    }
                    if (entryIntfName.equals(intfName) == true) {
                        return MessageFormat.format(interfaceInUseBySNAT, intfName, natRuleObjs[i].getName());
                    }
                }
            }
        }

        return null;
    }

    /**
     * Each map row is {oldName, newName}, and the first matching row wins. A policy whose local
     * group is not in the map keeps its name. Rows are applied in one pass per policy, so swapped
     * names do not collide.
     */
    private static void changeInterfaceNamesIKEPolicies(IPropertyManager pm, String intfMap[][]) {
        IKEPolicyObj[] policies = (IKEPolicyObj[]) pm.getPropList("ike-policy");
        for (int i = 0; i < policies.length; i++) {
            IKEPolicyObj policy = policies[i];
            String localInft = policy.getLocalIfGroupName();

            for (int j = 0; j < intfMap.length; j++) {
                if ((localInft != null) && localInft.equals(intfMap[j][0])) {
                    policy.setLocalIfGroupName(intfMap[j][1]);
                    break;
                }
            }
        }
    }

    private static void changeInterfaceNameInMultiRoute(IPropertyManager pm, String intfMap[][]) {

        // Any error is logged and swallowed; this method never throws. Rows with an empty name, or
        // an unchanged name, are skipped.
        try {
            SystemParamsObj sysParams = (SystemParamsObj) pm.getProp("system-parameters", "");
            if (sysParams == null) {
                return;
            }
            
            MulticastRouteObj multiRouteObj = sysParams.getMulticastObj();
            if (multiRouteObj == null) {
                return;
            }
            
            for (int i = 0; i < intfMap.length; i++) {
                String oldName = intfMap[i][0];
                String newName = intfMap[i][1];
                if (oldName.equals("") || newName.equals("")) {
                    continue;
                }
                
                if (oldName.equals(newName)) {
                    continue;
                }
                
                multiRouteObj.changeIfName(oldName, newName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    
    /*
     * Renames are done in two passes through temporary names, so that
     * interfaces swapping names do not overwrite each other.
     */
    private static void changeInterfaceNamesMultiWAN(IPropertyManager pm, String intfMap[][]) {

        // change load balance object
        try {
            GlobalLoadBalanceObj globalLb = (GlobalLoadBalanceObj) pm.getProp("load-balance", "LBIG");
            if (globalLb != null) {
                // Example of the swap the placeholders handle: the map {eth0→eth1, eth1→eth0}.
                // Renamed directly, eth0 gateways become eth1, and then the eth1 row turns them
                // all back to eth0. With placeholders, pass one gives eth0→TEMP_NAME0 and
                // eth1→TEMP_NAME1. Pass two gives TEMP_NAME0→eth1 and TEMP_NAME1→eth0.
                for (int i = 0; i < intfMap.length; i++) {
                    String oldName = intfMap[i][0];
                    String newName = intfMap[i][1];
                    if (oldName.equals("") || newName.equals("")) {
                        continue;
                    }

                    if (oldName.equals(newName)) {
                        continue;
                    }

                    String tempName = TEMP_NAME + i;

                    GlobalLoadBalanceObj.GatewayInfo[] lbGWObjs = globalLb.getGatewayInfos();
                    for (int j = 0; j < lbGWObjs.length; j++) {
                        if (lbGWObjs[j].getIntfName().equals(oldName)) {
                            lbGWObjs[j].setIntfName(tempName);
                        }
                    }
                }

                for (int i = 0; i < intfMap.length; i++) {
                    String oldName = intfMap[i][0];
                    String newName = intfMap[i][1];
                    if (oldName.equals("") || newName.equals("")) {
                        continue;
                    }

                    if (oldName.equals(newName)) {
                        continue;
                    }

                    String tempName = TEMP_NAME + i;

                    GlobalLoadBalanceObj.GatewayInfo[] lbGWObjs = globalLb.getGatewayInfos();
                    for (int j = 0; j < lbGWObjs.length; j++) {
                        if (lbGWObjs[j].getIntfName().equals(tempName)) {
                            lbGWObjs[j].setIntfName(newName);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Each of the three blocks catches its own errors. A failure in one does not stop the
            // renames in the others.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }


        // change policy routing object
        try {
            PolicyRoutingObj[] pbrObjs = (PolicyRoutingObj[]) pm.getPropList("policy-routing");
            for (int i = 0; i < pbrObjs.length; i++) {
                // skip pre-defined objects
                if (pbrObjs[i].isPredefined() == true) {
                    continue;
                }
                
                for (int j = 0; j < intfMap.length; j++) {
                    String oldName = intfMap[j][0];
                    String newName = intfMap[j][1];
                    if (oldName.equals("") || newName.equals("")) {
                        continue;
                    }

                    if (oldName.equals(newName)) {
                        continue;
                    }

                    String tempName = ConfigUtils.TEMP_NAME + j;

                    PolicyRoutingObj.GatewayInfo[] pbrGWObjs = pbrObjs[i].getGatewayInfos();
                    for (int k = 0; k < pbrGWObjs.length; k++) {
                        if (pbrGWObjs[k].getIntfName().equals(oldName)) {
                            pbrGWObjs[k].setIntfName(tempName);
                        }
                    }
                }

                for (int j = 0; j < intfMap.length; j++) {
                    String oldName = intfMap[j][0];
                    String newName = intfMap[j][1];
                    if (oldName.equals("") || newName.equals("")) {
                        continue;
                    }

                    if (oldName.equals(newName)) {
                        continue;
                    }

                    String tempName = ConfigUtils.TEMP_NAME + j;

                    PolicyRoutingObj.GatewayInfo[] pbrGWObjs = pbrObjs[i].getGatewayInfos();
                    for (int k = 0; k < pbrGWObjs.length; k++) {
                        if (pbrGWObjs[k].getIntfName().equals(tempName)) {
                            pbrGWObjs[k].setIntfName(newName);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        // change monitord
        try {
            // Link monitors get the same two-pass rename as the gateways above.
            SystemParamsObj sysParams = (SystemParamsObj) pm.getProp("system-parameters", "");
            MonitorDConfObj dmonConfig = sysParams.getMonitorDConfObj();

            for (int i = 0; i < intfMap.length; i++) {
                String oldName = intfMap[i][0];
                String newName = intfMap[i][1];
                if (oldName.equals("") || newName.equals("")) {
                    continue;
                }

                if (oldName.equals(newName)) {
                    continue;
                }

                String tempName = ConfigUtils.TEMP_NAME + i;

                LinkMonitorObj[] linkMonitors = dmonConfig.getLinkMonitors();
                for (LinkMonitorObj monitorObj : linkMonitors) {
                    if (monitorObj.getIntfName().equals(oldName)) {
                        monitorObj.setIntfName(tempName);
                    }
                }
            }

            for (int i = 0; i < intfMap.length; i++) {
                String oldName = intfMap[i][0];
                String newName = intfMap[i][1];
                if (oldName.equals("") || newName.equals("")) {
                    continue;
                }

                if (oldName.equals(newName)) {
                    continue;
                }

                String tempName = ConfigUtils.TEMP_NAME + i;

                LinkMonitorObj[] linkMonitors = dmonConfig.getLinkMonitors();
                for (LinkMonitorObj monitorObj : linkMonitors) {
                    if (monitorObj.getIntfName().equals(tempName)) {
                        monitorObj.setIntfName(newName);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private static void changeInterfaceNamesStaticArp(IPropertyManager pm, String intfMap[][]) {

        SystemParamsObj sysParams = ((SystemParamsObj) pm.getProp("system-parameters", ""));
        // System parameters must exist before static ARP entries are changed.
        Assert.isTrue(sysParams != null);

        StaticArpObj[] staticArps = sysParams.getStaticArps();
        // Iterates from the end because removeStaticArp(i) shifts later entries down. Going
        // backwards keeps the remaining lower indexes valid.
        for (int i = staticArps.length - 1; i >= 0; i--) {
            StaticArpObj arp = staticArps[i];
            String arpIf = arp.getIfName();

            // Unlike the other renames, an entry whose interface is not a key in the map is
            // deleted, not kept. Each entry is visited once and stops at its first match, so swaps
            // need no placeholders.
            boolean deleteit = true;
            for (int j = 0; j < intfMap.length; j++) {
                if ((arpIf != null) && arpIf.equals(intfMap[j][0])) {
                    arp.setIfName(intfMap[j][1]);
                    deleteit = false;
                    break;
                }
            }
            // remove entries with an empty interface name or whose interface is not in the map
            if ((arp.getIfName().isEmpty()) || (deleteit == true)) {
                sysParams.removeStaticArp(i);
            }
        }
    }

    /**
     * Creates the "ctspam" helper if it is missing. Model-dependent limits are applied to it
     * whenever system parameters exist, including for an existing helper. Errors are logged and
     * swallowed.
     */
    public static void setSpamEngineDefaults(IPropertyManager pm) {
        try {
            String spamengName = "ctspam";
            CtSpamPHelperObj eng = (CtSpamPHelperObj) pm.getProp("proxy-helper", spamengName);
            if (eng == null) {
                logger.debug("Creating proxy helper: " + spamengName);
                eng = new CtSpamPHelperObj(spamengName, "Pre-defined Spam Filter configuration", true);
                eng.setProperty(2);
                pm.putProp(eng);
            }

            SystemParamsObj sysParams = (SystemParamsObj) pm.getProp("system-parameters", "");
            if (sysParams != null) {
                String model = sysParams.getForModel();
                // Element 0 of each ModelInfo array is used. The same size is set for both the
                // regular and the Vod scan limit.
                eng.setMaxThreads(ModelInfo.getSpamThreadInfo(model)[0]);
                int[] spampMaxScanFileSizeInfo = ModelInfo.getSpamMaxScanFileSizeInfo(model);
                eng.setMaxScanFileSize(spampMaxScanFileSizeInfo[0]);
                eng.setVodMaxScanFileSize(spampMaxScanFileSizeInfo[0]);
            }
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
            t.printStackTrace();
        }
    }

    /**
     * Removes the Dvcp tunnels whose IPSec action is already the single IPSec item of a Dvcp interface.
     */
    public static BovpnTunnelObj[] removeDupDvcpIpsecInf(InterfaceObj[] interfaces, BovpnTunnelObj[] current) {
        // Works on a copy, so the caller's array is not changed and the loop over current is not
        // affected by removals.
        ArrayList<BovpnTunnelObj> al = new ArrayList<BovpnTunnelObj>(Arrays.asList(current));

        for (BovpnTunnelObj tunnel : current) {
            if (tunnel.isDvcpObj()) {
                for (InterfaceObj iobj : interfaces) {
                    if (iobj.isDvcpObj()) {
                        InterfaceObj.Item[] items = iobj.getItems();

                        // Matches only a Dvcp interface with exactly one item, of type "IPSec",
                        // whose item object equals the tunnel's IPSec action name.
                        if (items != null && items.length == 1 && "IPSec".equals(items[0].getType())
                                && tunnel.getIPSecActionObjName().equals(items[0].getItemObj())) {
                            // Removes the first equal tunnel. The break stops checking further
                            // interfaces for this tunnel once it is removed.
                            al.remove(tunnel);
                            break;
                        }
                    }
                }
            }
        }
        return al.toArray( new BovpnTunnelObj[0] );
    }

  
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

public static Vector<CertificateObj> parseCertificateList(List certificateList) {
	Vector<CertificateObj> v = new Vector<CertificateObj>();

	Iterator it = certificateList.iterator();
	while (it.hasNext()) {
		Element elem = (Element) (it.next());

		String value = "";
		int id = -1;
		value = elem.getChildText("id");
		if (!value.isEmpty())
			id = Integer.parseInt(value);
		int type = Integer.parseInt(elem.getChildText("type"));

		// Entries with an empty id, which gives -1, and entries whose type is not 1 are skipped.
		// Every kept certificate is built with type 1.
		if ((id < 0) || (type != 1)) {
			continue;
		}

		// The display name falls back to alt_name when subject is empty. The subject field itself
		// still receives the raw subject.
		String name = elem.getChildText("subject");
		if (name.isEmpty()) {
			name = elem.getChildText("alt_name");
		}
		String algorithm = elem.getChildText("algo");
		String subject = elem.getChildText("subject");
		String dns = elem.getChildText("dns");
		String ip = elem.getChildText("ip");
		String rfc = elem.getChildText("rfc");

		CertificateObj cObj = new CertificateObj(name, id, algorithm, 1,
				subject, dns, rfc, ip);

		String usageString = elem.getChildText("ext_key_usage");
		boolean webUsage = false;
		boolean vpnUsage = false;
		// Usage values are matched as substrings of the whole ext_key_usage text, so both may
		// match at once and give USAGE_BOTH.
		if (usageString.contains("1.3.6.1.5.5.7.3.1")) {
			webUsage = true;
		}
		if (usageString.contains("1.3.6.1.5.5.8.2.2")) {
			vpnUsage = true;
		}

		CertificateObj.CertUsageValue cu = CertificateObj.CertUsageValue.USAGE_NONE;
		if (webUsage && vpnUsage) {
			cu = CertificateObj.CertUsageValue.USAGE_BOTH;
		} else if (vpnUsage) {
			cu = CertificateObj.CertUsageValue.USAGE_VPN_ONLY;
		} else if (webUsage) {
			cu = CertificateObj.CertUsageValue.USAGE_WEB_ONLY;
		}

		cObj.setUsage(cu);
		v.add(cObj);
	}

	return v;
}

private static boolean policyContainPort(IPropertyManager propMgr, PolicyObjUI policyObjUI, String protocol, int port) {
	try {
		ServiceObj serviceObj = (ServiceObj)propMgr.getProp("service", policyObjUI.getPolicyObj().getService());
		if (serviceObj == null) {
			logger.warn("Could not locate service: " + policyObjUI.getPolicyObj().getService());
			return false;
		}
		ServiceSettingObj[] settingObjs = serviceObj.getSettingObjs();
		for (ServiceSettingObj settingObj : settingObjs) {
			if (settingObj.getProtocol().equals(protocol)) {
				// check service
				if (settingObj.getType().equals("Single Service")) {
					if (port == settingObj.getServerPort()) {
						return true;
					}
				} else if (settingObj.getType().equals("Service Range")) {
					// Range bounds are inclusive: 1000–2000 matches both 1000 and 2000. Setting
					// types other than these two never match.
					if (port >= settingObj.getRangeServerPortStart() && port <= settingObj.getRangeServerPortEnd()) {
						return true;
					}
				}
			}
		}
		return false;
	} catch (Throwable e) {
		e.printStackTrace();
		logger.error(e.getMessage(), e);
		return false;
	}
}

/**
 * Returns null when the model is valid, otherwise the formatted error. A null model is checked as
 * "".
 */
public static String isValidModel(IPropertyManager pmgr) {
	SystemParamsObj sp = (SystemParamsObj)pmgr.getProp("system-parameters", "");
	String model = sp.getForModel();
	if (model == null)
		model = "";
	
	if (!ModelInfo.isValidModel(model))
		return MessageFormat.format(invalidModel, model);

	return null;
}

/**
 * Returns null when objName is not used by any multicast route, and also after any error, which is
 * only logged. Otherwise the message names the GRE tunnels, BOVPN virtual interfaces, or both that
 * go through objName.
 */
public static String isInterfaceUsedByMulticastRoute(IPropertyManager pmgr,
		String objName) {
	if (objName == null || objName.isEmpty())
		return null;
	
	try {
		SystemParamsObj sp = (SystemParamsObj)pmgr.getProp("system-parameters", "");
		if (sp == null)
			return null;
		MulticastRouteObj mo = sp.getMulticastObj();
		if (mo == null)
			return null;
	
		GRETunnelObj greObj = sp.getGRETunnelObj();
		List<IKEPolicyGroup> bovpnIKEList = IKEPolicyGroup.getVifBOVPNIKEPolicyGroups(pmgr);
		if (greObj == null && bovpnIKEList.size() == 0)
			return null;

		Map<Integer, String> idToTunnelName = new HashMap<Integer, String>();
		if (greObj != null) {
			GRETunnelObj.EntryObj[] entries = greObj.getEntries();
			for (GRETunnelObj.EntryObj entry : entries) {
				idToTunnelName.put(entry.getDeviceID(), entry.getTunnelName());
			}
		}
		
		Map<String, String> ifNameToIPSecIF = new HashMap<String, String>();
		for (int i = 0; i < bovpnIKEList.size(); ++i) {
			IKEPolicyGroup g = bovpnIKEList.get(i);
			ifNameToIPSecIF.put(g.getIfDevName(), g.getName());
		}
		
		MulticastRouteObj.RouteObj[] routes = mo.getRoutes();
		String tunnelUsedByMO = null;
		String bovpnUsedByMO = null;
		for (MulticastRouteObj.RouteObj route : routes) {
			if (route == null || route.isEmpty())
				continue;
			
			List<Integer> tunnelList = new ArrayList<Integer>();
			List<String> ipsecList = new ArrayList<String>();
			// A server-side route matches only on its server interface name and brings its whole
			// GRE and device-name lists. A client-side route matches if objName is in its client
			// list and brings at most one tunnel ID and one device name.
			if (route.fromServer()) {
				if (objName.equals(route.getServerIfName())) {
					tunnelList = route.getServerGREList();
					ipsecList = route.getServerIfDevNameList();
				}
			} else {
				List<String> clientIfList = route.getClientIfList();
				if (clientIfList != null && clientIfList.contains(objName)) {
					Integer tunnelId = route.getClientGRE();
					String ipsecId = route.getClientIfDevName();
					if (tunnelId != null)
						tunnelList.add(tunnelId);
					if (ipsecId != null)
						ipsecList.add(ipsecId);
				}
			}
			
			for (Integer id : tunnelList) {
				// IDs with no known or with an empty tunnel name are dropped. Names are joined
				// with ", " across routes without removing duplicates.
				String name = idToTunnelName.get(id);
				if (name == null || name.isEmpty())
					continue;
				
				if (tunnelUsedByMO == null)
					tunnelUsedByMO = "" + name;
				else
					tunnelUsedByMO = tunnelUsedByMO + ", " + name;
			}
			
			for (String id : ipsecList) {
				String name = ifNameToIPSecIF.get(id);
				if (name == null || name.isEmpty())
					continue;
				
				if (bovpnUsedByMO == null)
					bovpnUsedByMO = "" + name;
				else
					bovpnUsedByMO = bovpnUsedByMO + ", " + name;
			}
		}
		
		if (tunnelUsedByMO != null && bovpnUsedByMO == null) {
			return MessageFormat.format(ifUsedByMulticastTunnel, objName, tunnelUsedByMO);
		} else if (tunnelUsedByMO == null && bovpnUsedByMO != null) {
			return MessageFormat.format(ifUsedByMulticastBOVPNVirtualIntf, objName, bovpnUsedByMO);
		} else if (tunnelUsedByMO != null && bovpnUsedByMO != null) {
			return MessageFormat.format(ifUsedByMulticastTunnelAndBOVPNVirtualIntf, objName, tunnelUsedByMO + ", " + bovpnUsedByMO);
		}
		
	} catch (Throwable e) {
		e.printStackTrace();
		logger.error(e.getMessage(), e);
	}
	
	return null;
}

public static boolean checkDNS(IPropertyManager pmgr) {

	SystemParamsObj sp = (SystemParamsObj)pmgr.getProp("system-parameters", "");
	String[] dnsHosts = sp.getDNSParam().getDNSServers();
	if (dnsHosts.length > 0)
		return true;

	// With no DNS servers set, this passes only if at least one licensed external, external VLAN
	// or external link-aggregation interface exists and none of them has type "Static".
	ArrayList<InterfaceObj> eiIf = getLicensedExternalInterfacesObjs(pmgr);
	ArrayList<InterfaceObj> viIf = getExternalVlanInterfaceObjs(pmgr);
	ArrayList<InterfaceObj> liIf = getExternalLAInterfaceObjs(pmgr);
	if (eiIf.size() == 0 && viIf.size() == 0 && liIf.size() == 0)
		return false;

	for (InterfaceObj ie : eiIf) {
		PhysicalIfObj pif = ie.getPhysicalIfObj();
		if (pif == null)
			continue;
		
		ExternalIfObj obj = pif.getExternalIfObj();
		if (obj == null)
			continue;
		
		if (obj.getType().equals("Static"))
			return false;
	}

	for (InterfaceObj vf : viIf) {
		VLANIfObj vif = vf.getVLANIfObj();
		if (vif == null)
			continue;
		
		ExternalIfObj obj = vif.getExternalIfObj();
		if (obj == null)
			continue;

		if (obj.getType().equals("Static"))
			return false;
	}

	for (InterfaceObj lf : liIf) {
		LAIfObj lif = lf.getLAIfObj();
		if (lif == null)
			continue;
		
		ExternalIfObj obj = lif.getExternalIfObj();
		if (obj == null)
			continue;

		if (obj.getType().equals("Static"))
			return false;
	}

	// no external interface has a static address
	return true;
}

public static String checkEnabledIntfCount(IPropertyManager pmgr, int ifNumLimit) {
	if (ifNumLimit > 0) {
		ArrayList<PhysicalIfObj> physicalIfs = PhysicalIfObj.getPhysicalIfObjList(pmgr);
		for (PhysicalIfObj physicalIf : physicalIfs) {
			// Interface numbers at or above the limit count as too many. With a limit of 6, any
			// enabled interface numbered 6 or higher gives a message carrying 6 and 5. A limit of
			// zero or less skips the check.
			if (physicalIf.getEnabled() && physicalIf.getIfNum() >= ifNumLimit)
				return MessageFormat.format(tooManyInterfaces, ifNumLimit, ifNumLimit - 1);
		}
	}	

	return null;
}

public static boolean containWirelessIntf(IPropertyManager pmgr) {
	InterfaceObj[] objs = (InterfaceObj[])pmgr.getPropList("interface");
	for (InterfaceObj obj : objs) {
		if (obj.getWirelessIfObj() != null)
			return true;
	}
	return false;
}

public static int getEnabledWirelessIntfCount(IPropertyManager pmgr) {
	int enabledWirelessCount = 0;
	InterfaceObj[] objs = (InterfaceObj[])pmgr.getPropList("interface");
	for (InterfaceObj obj : objs) {
		WirelessIfObj wireless = obj.getWirelessIfObj();
		if (wireless != null && wireless.isEnable())
			++enabledWirelessCount;
	}
	return enabledWirelessCount;
}

public static void removeWirelessIntf(IPropertyManager pmgr) {
	// Matching interfaces are collected first and removed in one call. Built-in aliases are
	// rebuilt only when at least one interface was removed.
	ArrayList<InterfaceObj> objs = new ArrayList<InterfaceObj>();
	InterfaceObj[] list = (InterfaceObj[])pmgr.getPropList("interface");
	for (InterfaceObj obj : list) {
		if (obj.getWirelessIfObj() != null) {
			logger.info("Removing interface: " + obj.getName());
			objs.add(obj);
		}
	}
	
	if (objs.size() > 0) {
		pmgr.delPropList(objs.toArray(new InterfaceObj[0]));
		rebuildBuiltInAliases(pmgr);
	}
}

public static void removeTemplateProp(IPropertyManager pmgr) {
	for (String tag : OLD_TEMPLATE_OBJECT_TAGS) {
		DefaultProperty[] list = (DefaultProperty[])pmgr.getPropList(tag);
		// Tags with no property list are skipped.
		if (list == null)
			continue;
		
		for (DefaultProperty obj : list) {
			if (obj.isTemplateObj()) {
				// clear the template flag (64) from the property bits
				obj.setProperty(obj.getProperty() - 64);
				logger.info("Converting object from template property: " + obj.getName());
			}
		}
	}
}

	
	/**
	 * Default the inheritance settings to be enabled
	 * 
	 */
	public static void updateInheritanceSettings(IPropertyManager configMgr) {
		// Requires an "inheritance-settings" object in configMgr. Nothing is put back into
		// configMgr; all changes go through the maps returned by getSettings.
		InheritanceSettingsObj inheritanceSettingsObj = (InheritanceSettingsObj)configMgr.getProp("inheritance-settings", "");

		HashMap<String, Integer> settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.POLICY);
		// These four maps are cleared without saving their previous values. An entry survives only
		// if a later section re-adds it, taking the mode of the policy, proxy action, helper or
		// NAT that refers to it. A name added by two sections ends with the last mode written.
		settings.clear();
		HashMap<String, Integer> aliasSettings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.ALIAS_HIDDEN);
		aliasSettings.clear();
		HashMap<String, Integer> addressSettings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.ADDRESS_GROUP);
		addressSettings.clear();
		HashMap<String, Integer> alarmSettings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.ALARM);
		alarmSettings.clear();
		
		HashMap<String, Integer> policyModes = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.ABS_POLICY);
		// Previous modes are copied before clearing so existing service icons keep their mode. New
		// icons get 1, and icons that no longer exist drop out.
		HashMap<String, Integer> prevPolicyModes = (HashMap<String, Integer>)policyModes.clone();
		policyModes.clear();
		
		// correct inheritance settings for policies
		ServiceIconObj[] serviceIcons = (ServiceIconObj[])configMgr.getPropList("service-icon");
		for (ServiceIconObj serviceIcon:serviceIcons) {
			// Only a property of exactly 0 or exactly 64 counts here; any other value leaves the
			// icon, its policies, aliases and alarm out of every map.
			if(serviceIcon.getProperty() == 0 || serviceIcon.getProperty()-64 == 0) {
				int f = 1;
				Integer modes = prevPolicyModes.get(serviceIcon.getName());
				if (modes != null) {
					f = modes;
				}
				policyModes.put(serviceIcon.getName(), f);
				String[] policyNames = serviceIcon.getPolicyNames();
				for(int j = 0; j < policyNames.length; j++) {
					PolicyObj policy = (PolicyObj)configMgr.getProp("policy", policyNames[j]);
					// Policies take the mode of their service icon, not a mode of their own.
					settings.put(policy.getName(), f);

					// do address-groups
					AliasTripletObj alias = (AliasTripletObj)configMgr.getProp("alias", policy.getSrcAlias());
					// Every policy's source and destination alias must exist, because the helper
					// reads the alias's property without a null check.
					ConfigUtils.updateInheritanceSettingsAddrAlias(configMgr, alias, f, addressSettings, aliasSettings);
					alias = (AliasTripletObj)configMgr.getProp("alias", policy.getDstAlias());
					ConfigUtils.updateInheritanceSettingsAddrAlias(configMgr, alias, f, addressSettings, aliasSettings);
				}
				
				String alarmName = serviceIcon.getPolicyAlarmActionObjName(configMgr);
				if (alarmName != null && ! alarmName.isEmpty()) {
					alarmSettings.put(alarmName, f);
				}
			}
		}

        // correct inheritance settings for service
        settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.SERVICE);
        HashMap<String, Integer> prevServices = (HashMap<String, Integer>)settings.clone();
        settings.clear();
        ServiceObj[] services = (ServiceObj[])configMgr.getPropList("service");
        for (ServiceObj service : services) {
        	if(service.getProperty() == 0 || service.getProperty()-64 == 0) {
        		Integer mode = prevServices.get(service.getName());
        		if (mode != null) {
        			settings.put(service.getName(), mode);
        		} else {
        			settings.put(service.getName(), 1);
        		}
        	}
        }

		// correct inheritance settings for proxy-actions
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.PROXY_ACTION);
		prevServices = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		ProxyActionObj[] proxyActions = (ProxyActionObj[])configMgr.getPropList("proxy-action");
		for (ProxyActionObj pa:proxyActions) {
			int mode = 1;
			Integer m = prevServices.get(pa.getName());
			if (m == null) {
				// Without a previous mode, predefined proxy actions start at 0 and all others at
				// 1.
				if (pa.isPredefined()) {
					mode = 0;
				}
			} else {
				mode = m;
			}
			settings.put(pa.getName(), mode);
			// correct inheritance settings for alarms
			String alarmName = pa.getName() + "-px";
			AlarmActionObj aao = (AlarmActionObj)configMgr.getProp("alarm-action", alarmName);
			if (aao != null) {
				alarmSettings.put(alarmName, mode);
			}
			alarmName = pa.getName() + "-is";
			aao = (AlarmActionObj)configMgr.getProp("alarm-action", alarmName);
			if (aao != null) {
				alarmSettings.put(alarmName, mode);
			}
			alarmName = pa.getName() + "-av";
			aao = (AlarmActionObj)configMgr.getProp("alarm-action", alarmName);
			if (aao != null) {
				alarmSettings.put(alarmName, mode);
			}
		}
		
		// correct inheritance settings for aliases;
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.ALIAS);
		HashMap<String, Integer> prevAliases = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		AliasTripletObj[] aliases = (AliasTripletObj[])configMgr.getPropList("alias");
		for (AliasTripletObj alias:aliases) {
			if(alias.getProperty() == 0 || alias.getProperty()-64 == 0) {
				int f = 1;
				Integer is = (Integer)prevAliases.get(alias.getName());
				if (is != null) {
					 f = is;
				}
				settings.put(alias.getName(), f);
				// do address groups
				ArrayList<?> members = alias.getMembers();
				for (int i = 0; i < members.size(); i++) {
					Object member = members.get(i);
					if (member instanceof AliasTripletMember) {
						AddressGroupObj address = (AddressGroupObj)configMgr.getProp("address-group", ((AliasTripletMember)member).getAddress());
						// The address group must exist. Predefined groups and those named "Any" or
						// "Firebox" never get an entry.
						if (! address.isPredefined() && ! address.getName().equals("Any") && ! address.getName().equals("Firebox")) {
							addressSettings.put(address.getName(), f);
						}
					}
				}
			}
		}

		// correct inheritance settings for webblocker
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.WEBBLOCKER);
		HashMap<String, Integer> prevWebBlockers = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		ProxyHelperObj[] proxyHelpers = (ProxyHelperObj[])configMgr.getPropList("proxy-helper");
		for (ProxyHelperObj ph:proxyHelpers) {
			if (ph instanceof WebBlockerPHelperObj && ! ph.isPredefined()) {
				int f = 1;
				Integer is = (Integer)prevWebBlockers.get(ph.getName());
				if (is != null) {
					 f = is;
				}
				settings.put(ph.getName(), f);

                // correct inheritance settings for alarms
                String alarmName = ph.getName() + "-ph";
                AlarmActionObj aao = (AlarmActionObj)configMgr.getProp("alarm-action", alarmName);
                if (aao != null) {
                    alarmSettings.put(alarmName, f);
                }
			}
		}

		// correct inheritance settings for appblocker
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.APPBLOCKER);
		HashMap<String, Integer> prevAppBlockers = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		AppBlockerProfileObj[] appProfiles = (AppBlockerProfileObj[])configMgr.getPropList("apps-block-profile");
		for (AppBlockerProfileObj app : appProfiles) {
			if(app.getProperty() == 0 || app.getProperty()-64 == 0) {
				Integer old = prevAppBlockers.get(app.getName());
				int f = 0;
				// In 114 mode every app-blocker profile is forced to 0 and any stored mode is
				// dropped. Otherwise the previous mode is kept, and new profiles start at 1.
				if(((VPMPropertyManager)configMgr).is114Mode()) {
					f = 0;
				} else if (old != null) {
					f = old;
				} else {
				    f = 1;
                }
				settings.put(app.getName(), f);

                // correct inheritance settings for alarms
                String iName = app.getName() + "-im";
				AlarmActionObj iAlarm = (AlarmActionObj)configMgr.getProp("alarm-action", iName);
				if(iAlarm != null) {
					alarmSettings.put(iName, f);
				}

				iName = app.getName() + "-pp";
				iAlarm = (AlarmActionObj)configMgr.getProp("alarm-action", iName);
				if(iAlarm != null) {
					alarmSettings.put(iName, f);
				}
			}
		}
		
		// correct inheritance settings for appcontrol
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.APPCONTROL);
		HashMap<String, Integer> prevAppActions = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		// The APPCONTROL, TRAFFIC_MGMT and DLP maps are cleared in every mode but refilled only in
		// 114 mode, so outside it they stay empty.
		if(((VPMPropertyManager)configMgr).is114Mode()) {
			AppActionObj[] appActions = (AppActionObj[])configMgr.getPropList("app-action");
			for (AppActionObj act:appActions) {
				
				// App actions accept property 0 or 4, whereas traffic-mgmt and DLP accept only 0.
				if(act.getProperty() == 0 || act.getProperty() == 4) {
					int f = 1;
					if(prevAppActions.containsKey(act.getName())) {
						f = prevAppActions.get(act.getName());
					} 
					settings.put(act.getName(), f);
				}
			}
		}
		
		// correct inheritance settings for traffic-mgmt
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.TRAFFIC_MGMT);
		HashMap<String, Integer> prevTrafficMgmt = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		if(((VPMPropertyManager)configMgr).is114Mode()) {
			TrafficMgmtObj[] trafficMgmts = (TrafficMgmtObj[])configMgr.getPropList("traffic-mgmt");
			for (TrafficMgmtObj tObj:trafficMgmts) {
				if(tObj.getProperty() == 0) {
					int f = 1;
					if(prevTrafficMgmt.containsKey(tObj.getName())) {
						f = prevTrafficMgmt.get(tObj.getName());
					}
					settings.put(tObj.getName(), f);
				}
			}
		}
		
		// correct inheritance settings for dlp
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.DLP);
		HashMap<String, Integer> prevDlp = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		if(((VPMPropertyManager)configMgr).is114Mode()) {
			DLPSensorObj[] dlpSensors = (DLPSensorObj[])configMgr.getPropList("dlp-sensor");
			for (DLPSensorObj dlpSensor:dlpSensors) {

				if(dlpSensor.getProperty() == 0) {
					int f = 1;
					if(prevDlp.containsKey(dlpSensor.getName())) {
						f = prevDlp.get(dlpSensor.getName());
					}
					settings.put(dlpSensor.getName(), f);
				}
			}
		}
		
		// correct inheritance settings for sched
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.SCHEDULE);
		HashMap<String, Integer> prevSched = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		ScheduleObj[] sched = (ScheduleObj[])configMgr.getPropList("schedule");
		for (ScheduleObj sh:sched) {
			if(sh.getProperty() == 0 || sh.getProperty()-64 == 0) {
				int f = 1;
				if(prevSched.containsKey(sh.getName())) {
					f = prevSched.get(sh.getName());
				}
				settings.put(sh.getName(), f);
			}
		}
		
		// correct inheritance settings for nat
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.NAT);
		HashMap<String, Integer> prevNat = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		NATLoadBalObj[] nAtBals = (NATLoadBalObj[])configMgr.getPropList("nat");
		for (NATLoadBalObj n:nAtBals) {
			if(n.getProperty() == 0 || n.getProperty()-64 == 0) {
				int f = 1;
				if(prevNat.containsKey(n.getName())) {
					f = prevNat.get(n.getName());
				}
				settings.put(n.getName(), f);
				
				//correct inheritance settings for nat hosts
				for(NATLBBaseMapObj mapItem : n.getItems()) {
					if(mapItem instanceof NATPortForwMapObj) {
						String addressName = ((NATPortForwMapObj)mapItem).getExtAddressObjName();
						// A "Firebox" external address is skipped, but the internal host is always
						// recorded.
						if(!"Firebox".equals(addressName)) {
							addressSettings.put(addressName, f);
						}
						String hostName = ((NATPortForwMapObj)mapItem).getToAddressObjName();
						addressSettings.put(hostName, f);
					} else if(mapItem instanceof NATStaticMapObj) {
						String addressName = ((NATStaticMapObj)mapItem).getExtAddressGroup();
						if(!"Firebox".equals(addressName)) {
							addressSettings.put(addressName, f);
						}
						String hostName = ((NATStaticMapObj)mapItem).getIntAddressGroup();
						addressSettings.put(hostName, f);
					}
				}
				
				//correct inheritance settings for snat action
				String snatName = n.getName()+".snat";
				// Each recorded NAT also marks its hidden alias "<name>.snat", matching the alias
				// that createWfsAddrStaticNat stores.
				aliasSettings.put(snatName, f);
			}
		}
		
		// correct inheritance settings for domain-details
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.AUTH_DOMAIN);
		HashMap<String, Integer> prevDomains = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		AuthDomainObj[] domains = (AuthDomainObj[])configMgr.getPropList("auth-domain");
		for (AuthDomainObj domain:domains) {
			String domainName = domain.getName();
			// Disabled domains and "Firebox-DB" get no entry.
			if (domain.getEnabled() && !domainName.equals("Firebox-DB")) {
				int f = 1;
				if(prevDomains.containsKey(domainName)) {
					f = prevDomains.get(domainName);
				}
				settings.put(domain.getName(), f);
			}
		}
		
		// correct inheritance settings for users-groups
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.AUTH_USER_GROUP);
		HashMap<String, Integer> prevAccounts = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		AccountObj[] accounts = (AccountObj[])configMgr.getPropList("account");
		for (AccountObj account:accounts) {
			int f = 1;
			if(prevAccounts.containsKey(account.getName())) {
				f = prevAccounts.get(account.getName());
			}
			settings.put(InheritanceSettingsObj.buildUserGroupName(account), f);
		}
		ArrayList<AuthGroupObjUI> groups = (ArrayList<AuthGroupObjUI>)AuthGroupObjUI.getAllUsersGroups(configMgr, false);
		for (AuthGroupObjUI group:groups) {
			// Groups are both stored and looked up under the name built by buildUserGroupName.
			String groupName = InheritanceSettingsObj.buildUserGroupName(group);
			int f = 1;
			if(prevAccounts.containsKey(groupName)) {
				f = prevAccounts.get(groupName);
			}
			settings.put(groupName, f);
		}
		
		// correct inheritance settings for policy-tags
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.POLICY_TAGS);
		// All policy tags share one mode, read from the EMPTY_TAG entry (default 1), so per-tag
		// modes are not preserved.
		int f = 1;
		if (settings.containsKey(PolicyTagObj.EMPTY_TAG.getName())) {
			f = settings.get(PolicyTagObj.EMPTY_TAG.getName());
		}
		settings.clear();
		settings.put(PolicyTagObj.EMPTY_TAG.getName(), f);
		PolicyTagObj[] tags = (PolicyTagObj[])configMgr.getPropList("policy-tag");
		for (PolicyTagObj tag:tags) {
			settings.put(tag.getName(), f);
		}
		
		// correct inheritance settings for policy-filters
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.POLICY_FILTERS);
		// Filters share one mode, read from the INTERNAL_FILTER entry, in the same way as tags.
		f = 1;
		if (settings.containsKey(PolicyFilterObj.INTERNAL_FILTER.getName())) {
			f = settings.get(PolicyFilterObj.INTERNAL_FILTER.getName());
		}
		settings.clear();
		settings.put(PolicyFilterObj.INTERNAL_FILTER.getName(), f);
		PolicyFilterObj[] filters = (PolicyFilterObj[])configMgr.getPropList("policy-filter");
		for (PolicyFilterObj filter:filters) {
			settings.put(filter.getName(), f);
		}
		
		// correct inheritance settings for quota-rules
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.QUOTAS_RULE);
		HashMap<String, Integer> prevQuotaRules = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		QuotaRuleObj[] quotaRules = (QuotaRuleObj[])configMgr.getPropList("quota-rule");
		for (QuotaRuleObj rule:quotaRules) {
			int i = 1;
			if (prevQuotaRules.containsKey(rule.getName())) {
				i = prevQuotaRules.get(rule.getName());
			}
 			settings.put(rule.getName(), i);
		}

		// correct inheritance settings for quota-actions
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.QUOTAS_ACTION);
		HashMap<String, Integer> prevQuotaActions = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		QuotaActionObj[] quotaActions = (QuotaActionObj[])configMgr.getPropList("quota-action");
		for (QuotaActionObj action:quotaActions) {
			int i = 1;
			if (prevQuotaActions.containsKey(action.getName())) {
				i = prevQuotaActions.get(action.getName());
			}
			settings.put(action.getName(), i);
		}

		// make sure read-only attributes are set with correct values
		updateInheritanceSettingsDefaults(inheritanceSettingsObj);
		updateInheritanceSettingsModelRestrictions(configMgr, inheritanceSettingsObj);
	}

	
	// make sure inheritance settings profile is consistent, that is, that read-only attributes actually have read-only 
	// values.
	private static void updateInheritanceSettingsDefaults(InheritanceSettingsObj inheritanceSettings) {
		// Only names already present are overwritten, so read-only names missing from a rebuilt
		// map are not added.
		HashMap<InheritanceSettingsObj.Type, HashMap<String, Integer>> readOnlySettings = InheritanceSettingsObj.getReadOnlySettings();
		InheritanceSettingsObj.Type[] types = readOnlySettings.keySet().toArray(new InheritanceSettingsObj.Type[0]);
		
		for(InheritanceSettingsObj.Type type : types) {
			HashMap<String, Integer> curRoSettings = readOnlySettings.get(type);
			
			HashMap<String, Integer> settings = inheritanceSettings.getSettings(type);
			
			String[] names = curRoSettings.keySet().toArray(new String[0]);
			for(String name : names) {
				if(settings.containsKey(name)) {
					settings.put(name, curRoSettings.get(name));
				}
			}
		}
	}

	
	// recursively update address groups and hidden aliases for alias triplets
	private static void updateInheritanceSettingsAddrAlias(IPropertyManager configMgr, AliasTripletObj alias, int f, HashMap<String, Integer> addressesSettings,
		HashMap<String, Integer> aliasesSettings) {

		// Only aliases whose property is neither 0 nor 64 are treated as hidden and recorded. A
		// visible alias stops the descent, because its entry comes from the ALIAS section. String
		// members are alias names and are followed recursively with no visited set, so these
		// references must not loop.
		if(alias.getProperty() != 0 && alias.getProperty()-64 != 0) {
			aliasesSettings.put(alias.getName(), f);
			
			ArrayList<?> members = alias.getMembers();
			for (int i = 0; i < members.size(); i++) {
				Object member = members.get(i);
				if (member instanceof String) {
					AliasTripletObj addr = (AliasTripletObj)configMgr.getProp("alias", (String)member);
					updateInheritanceSettingsAddrAlias(configMgr, addr, f, addressesSettings, aliasesSettings);
				} else if (member instanceof AliasTripletMember) {
					AddressGroupObj address = (AddressGroupObj)configMgr.getProp("address-group",
						((AliasTripletMember)member).getAddress());
					if (! address.isPredefined() && ! address.getName().equals("Any") && ! address.getName().equals("Firebox")) {
						addressesSettings.put(address.getName(), f);
					}
				}
			}
		}
	}

	private static void updateInheritanceSettingsModelRestrictions(IPropertyManager configMgr,
			InheritanceSettingsObj settings) {
		// Cleared first so the restriction is set only while at least one non-predefined
		// WebBlocker helper qualifies; one match is enough.
		settings.setModelRestriction(null);
		ProxyHelperObj[] proxyHelpers = (ProxyHelperObj[])configMgr.getPropList("proxy-helper");
		for (ProxyHelperObj ph:proxyHelpers) {
			if (ph instanceof WebBlockerPHelperObj && ! ph.isPredefined()) {
				if (isTemplateModelRestrictionEnabled((WebBlockerPHelperObj)ph)) {
					settings.setModelRestriction("wg_wb_server");
					break;
				}
			}
		}
	}

	
	// rebuild the policy order lists from the given service icons
	public static void sortInheritanceSettingsPolicies(InheritanceSettingsObj inheritanceSettings,
			ServiceIconObj[] serviceIcons) {
		// Both orders are rebuilt in array order, with policies grouped by icon. For example,
		// icons A{p1,p2} and B{p3} give abs [A,B] and policies [p1,p2,p3].
		Vector<String> abspolicies = inheritanceSettings.getAbsPolicyOrder();
		abspolicies.clear();
		Vector<String> policies = inheritanceSettings.getPolicyOrder();
		policies.clear();
		for (ServiceIconObj s : serviceIcons) {
			abspolicies.add(s.getName());
			String[] policyNames = s.getPolicyNames();
			for (String name : policyNames) {
				policies.add(name);
			}
		}
	}

	
	/**
	 * Returns the restriction message if some properties can't be edited in template mode.
	 */
	public static String getTemplateModelRestrictionStr(IPropertyManager configMgr) {
		// Returns null outside template mode and when no non-predefined WebBlocker helper is
		// restricted.
		if (! configMgr.isTemplateMode()) return null;
		ProxyHelperObj[] proxyHelpers = (ProxyHelperObj[])configMgr.getPropList("proxy-helper");
		String wb = "";
		
		for (ProxyHelperObj ph:proxyHelpers) {
			if (ph instanceof WebBlockerPHelperObj && ! ph.isPredefined()) {
				if (isTemplateModelRestrictionEnabled((WebBlockerPHelperObj)ph)) {
					wb += "<br><b>&nbsp;" + ph.getName() + "</b>";
				}
			}
		}
		if (! wb.isEmpty()) {
			return templateModelRestrictionWb;
		}
		return null;
	}

	private static boolean isTemplateModelRestrictionEnabled(WebBlockerPHelperObj p) {
		WebBlockerPHelperObj.ServerInfo[] servers = p.getWebBlockerServers();
		// Restricted when cloud lookup is off (null counts as off) and no server is listed (null
		// or empty array). Cloud off with one server returns false.
		if ((p.isWbCloudEnabled() == null || ! p.isWbCloudEnabled()) && ! (servers != null && servers.length > 0)) {
			return true;
		}
		return false;
	}

	public static WFSAddrStaticNatObj createWfsAddrStaticNat(IPropertyManager configMgr, String nameBase, String fromAddr, String toAddr, int interfaceId) throws WFSAddrException {
		// A null or empty base is rejected before any object is created.
		if(nameBase == null || nameBase.isEmpty()) {
			throw new WFSAddrException("ConfigUtils.createWfsAddrStaticNat(): The nameBase cannot be empty or null.");
		}
		
		WFSAddrStaticNatObj natObj = new WFSAddrStaticNatObj(fromAddr, toAddr, interfaceId);
		
		// Outside 114 mode the object is returned unnamed and nothing is stored in configMgr.
		if(!((VPMPropertyManager)configMgr).is114Mode()) {
			return natObj;
		}
		
		String origName = nameBase;
		
		int count = 0;
		NATLoadBalObj[] nats = (NATLoadBalObj[])configMgr.getPropList("nat");
		ArrayList<String> names = new ArrayList<String>();
		for(NATLoadBalObj nat : nats) {
			names.add(nat.getName());
		}
		
		// Base names are cut to 42 characters. For example, a 50-character base keeps its first
		// 42. If that matches an existing NAT name, a unique name of at most 42 characters is
		// generated.
		int maxSize = 42;
		if(origName.length() > maxSize) {
			origName = origName.substring(0, maxSize);
			if(names.contains(origName)) {
				origName = NameGenerator.getSizedUniqueName(origName, maxSize, names);
			}
		}
		
		// Try names until no alias "<name>.snat" exists. Each rejected candidate is added to names
		// so the generator cannot return it again.
		while(configMgr.getProp("alias", origName+".snat") != null) {
			names.add(origName);
			origName = NameGenerator.getSizedUniqueName(origName, maxSize, names);
			count++;
			if(count >= Integer.MAX_VALUE) {
				logger.error("Unable to generate unique name for snat action and snat alias based on existing nat name: " + nameBase);
				natObj = null;
				return natObj;
			}
		}
		
		NATLoadBalObj portFwdObj = new NATLoadBalObj(origName);
		portFwdObj.setType("Port Forwarding NAT");
		
		AliasTripletObj snatAlias = new AliasTripletObj(origName+".snat");
		// Property 32 is neither 0 nor 64, so updateInheritanceSettingsAddrAlias treats this alias
		// as hidden and records it.
		snatAlias.setProperty(32);
		if(snatAlias==null) {
			logger.error("Fail to create an alias for snat action: " + origName);
		} else {
			Object member = WFSAddrUtils.toAliasTripletMember(configMgr, origName, natObj, portFwdObj, ".snat");
			if(member == null) {
				logger.warn("Error creating alias member for SNAT alias: " + origName); 
			}
			// A null member fails this test, so the alias is stored without members after both
			// warnings.
			if(member instanceof AliasTripletMember) {
				snatAlias.addMember((AliasTripletMember)member);
			} else {
				logger.warn("Not supporting member: " + member);
			}
		}
		// The alias and the port-forwarding NAT share the final base name. The returned object
		// takes the same name so the NAT and "<name>.snat" stay paired.
		configMgr.putProp(snatAlias);
		configMgr.putProp(portFwdObj);
		natObj.setName(origName);

		return natObj;
	}

    
    /**
     * Checks every static NAT and server load sharing member against the interfaces this box can
     * use. It returns a formatted error for the first member that fails and null when all pass. An
     * empty list also returns null, and members of any other type are logged and skipped.
     */
    public static String isValidSnatExternalOrOptionalOrTrustOrCustom(IPropertyManager pm, ArrayList snatMembers) {
        
        for (int j = 0; j < snatMembers.size(); j++) {
            
            Object snatObj = snatMembers.get(j);
            String name, tipe;
            boolean useThisName = true;
            
            if (snatObj instanceof WFSAddrStaticNatObj) {
                name = ((WFSAddrStaticNatObj) snatObj).getDst();
                tipe = ((WFSAddrStaticNatObj) snatObj).getDstIntf();
                // When the destination is an interface IP, useThisName is false. The member is
                // then checked by interface name (tipe) instead of by address (name).
                useThisName = !((WFSAddrStaticNatObj) snatObj).isDstIntfIP();
            } else if (snatObj instanceof WFSAddrServerLoadSharingObj) {
                name = ((WFSAddrServerLoadSharingObj) snatObj).getExtAddr();
                tipe = ((WFSAddrServerLoadSharingObj) snatObj).getExtIntf();
                useThisName = !((WFSAddrServerLoadSharingObj) snatObj).isExtIntfUsed();
            } else {
                logger.warn("Unknown static nat member type: " + snatObj);
                continue;
            }

            boolean found = false;
            // Address matching tries five lists in a fixed order and stops at the first hit. A
            // later list is only fetched when every earlier one missed.
            if (useThisName) {
                // 1. check license info intfs against name set
                ArrayList<String> externalNames = getLicensedExternalInterfacesIPs(pm);
                for(String s : externalNames){
                    if(s.equals(name)){
                        found = true;
                        break;
                    }
                }
                
                // 2. check externalVlanNames against name set
                if (!found) {
                    ArrayList<String> vlanNames = getExternalVlanInterfacesIPs(pm);
                    for(String s : vlanNames){
                        if(s.equals(name)){
                            found = true;
                            break;
                        }
                    }
                }
                
                // 2b. check external LA names against name set
                if (!found) {
                    ArrayList<String> LANames = getExternalLAInterfacesIPs(pm);
                    for(String s : LANames){
                        if(s.equals(name)){
                            found = true;
                            break;
                        }
                    }
                }
                
                // 3. check optional/custom intfs
                if (!found) {
                    ArrayList<String> optionalOrCustomName = getLicensedOptionalOrCustomInterfacesIPs(pm);
                    for(String s : optionalOrCustomName){
                        if(s.equals(name)){
                            found = true;
                            break;
                        }
                    }
                }
                
                // 4. check optional/custom vlan/LA bridges
                if (!found) {
                    ArrayList<String> optionalOrCustomVlanNames = getOptionalOrCustomVlanLABridgeInterfacesIPs(pm);
                    for(String s : optionalOrCustomVlanNames){
                        if(s.equals(name)){
                            found = true;
                            break;
                        }
                    }
                }
            } else if ("Any-External".equals(tipe)) {
                found = true;
            } 
            else if ("Any-Optional".equals(tipe)) {
                found = true;
            } 
            else {
                // 3. check interfaces from FW
                
                // Get all the interfaces for this box (and pppoe secondaries)
                InterfaceObj[] intfObjs = (InterfaceObj[]) pm.getPropList("interface");
                for (InterfaceObj intfObj : intfObjs) {
                    IPhysicalWirelessInterface physicalWifIntfObj = intfObj.getPhysicalWirelessInterfaceObj();
                    VLANIfObj vlanIfObj = intfObj.getVLANIfObj();
                    // The branches are tried in order: wireless, VLAN, LA, PPPoE secondary,
                    // bridge. An interface with a wireless object never reaches the later checks,
                    // and a disabled wireless interface never matches.
                    if (physicalWifIntfObj != null) { // Wireless
                        if (physicalWifIntfObj.getEnabled()) {
                            String intfproperty = physicalWifIntfObj.getIfProp();
                            // A wireless interface with no property set can be neither external
                            // nor optional, so it is passed over.
                            if (intfproperty == null || intfproperty.equals("")) {
                                continue;
                            }
                            Object externalIfObj = null;
                            if (intfproperty.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                                externalIfObj = physicalWifIntfObj.getExternalIfObj();
                                if (externalIfObj != null) {
                                    // this is an external interface, let's check the name
                                    if (tipe.equals(intfObj.getName())) {
                                        found = true;
                                        // This break leaves only the interface loop; the outer
                                        // loop goes on to the next NAT member.
                                        break;
                                    }
                                }
                            } else if (intfproperty.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                                    intfproperty.equals(ConfigConst.IF_PROP_CUSTOM)) {
                               if(tipe.equals(intfObj.getName())) {
                                  found=true;
                                  break;
                               }
                            }
                        }
                    }
                    else if (vlanIfObj != null) { // VLAN interface
                        String intfproperty = vlanIfObj.getVifProp();
                        Object externalIfObj = null;
                        if (intfproperty.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                            externalIfObj = vlanIfObj.getExternalIfObj();
                            if (externalIfObj != null) {
                                // this is an external interface, let's check the
                                // name
                                if (tipe.equals(intfObj.getName())) {
                                    found = true;
                                    break;
                                }
                            }
                        } else if (intfproperty.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                                intfproperty.equals(ConfigConst.IF_PROP_CUSTOM)) {
                           if(tipe.equals(intfObj.getName())) {
                               found=true;
                               break;
                            }
                        }
                    }
                    else if (intfObj.getLAIfObj() != null) { // LA interface
                        String intfproperty = intfObj.getLAIfObj().getIfProp();
                        Object externalIfObj = null;
                        if (intfproperty.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                            externalIfObj = intfObj.getLAIfObj().getExternalIfObj();
                            if (externalIfObj != null) {
                                // this is an external interface, let's check the name
                                if (tipe.equals(intfObj.getName())) {
                                    found = true;
                                    break;
                                }
                            }
                        } else if (intfproperty.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                                intfproperty.equals(ConfigConst.IF_PROP_CUSTOM)) {
                           if(tipe.equals(intfObj.getName())) {
                               found=true;
                               break;
                            }
                        }      
                    }
                    else if (intfObj.getSecPppoeIfObj() != null) { // Pppoe interface
                        // PPPoE secondaries match on name alone, whatever their property.
                        if(tipe.equals(intfObj.getName())) {
                            found=true;
                            break;
                        }
                    }
                    else if (intfObj.getBridgeIfObj() != null) { // Bridge interface
                        String securityZone = intfObj.getBridgeIfObj().getSecurityZone();
                        // Bridges match only in the optional or custom zone; an external bridge is
                        // never accepted here.
                        if(securityZone.equals(ConfigConst.IF_PROP_OPTIONAL) || 
                                securityZone.equals(ConfigConst.IF_PROP_CUSTOM)) {
                            if(tipe.equals(intfObj.getName())) {
                                found=true;
                                break;
                            }
                        }
                    }
                }
            }

            if (!found) {
                // we can't find an intf with the specified name, return error msg
                if (useThisName) {
                    return MessageFormat.format(invalidSnatExternal, new String[] {name});
                }
                // An empty interface name becomes "[Unknown]" so the message never shows a blank.
                if (tipe.isEmpty()) {
                    tipe = "[Unknown]";
                }
                return MessageFormat.format(invalidSnatExternal, new String[] {tipe});
            }
            
        }
        
        return null;
    }

    
    
    /**
     * Sets the idle timeout on the predefined services: Any 300, TCP 43205, UDP 15. A missing
     * service is logged and skipped, and the others are still set.
     */
    public static void setOldServiceIdleTimeoutDefaults(IPropertyManager pm){
        ServiceObj i = (ServiceObj) pm.getProp("service", "Any");        
        if(i!=null){
            i.setIdleTimeout(300);
        }
        else{
            logger.warn("Service 'Any' does not exist");
        }
        
        i = (ServiceObj) pm.getProp("service", "TCP");  
        if(i!=null){
            i.setIdleTimeout(43205);
        }
        else{
            logger.warn("Service 'TCP' does not exist");
        }
                
        i = (ServiceObj) pm.getProp("service", "UDP"); 
        if(i!=null){
            i.setIdleTimeout(15);
        }
        else{
            logger.warn("Service 'UDP' does not exist");
        }
      
    }

    
    /**
     * Returns true at the first user-created WebBlocker helper with cloud lookup enabled.
     * Predefined helpers are ignored.
     */
    public static boolean containsWebSenseSettings(IPropertyManager pm){
        boolean result = false;
        
        ProxyHelperObj[] proxyHelpers = (ProxyHelperObj[]) pm.getPropList("proxy-helper");
        for (ProxyHelperObj phobj : proxyHelpers) {
            if ( phobj instanceof WebBlockerPHelperObj && !((WebBlockerPHelperObj)phobj).isPredefined() ) {
                WebBlockerPHelperObj wb = (WebBlockerPHelperObj) phobj;
                // isWbCloudEnabled returns a Boolean that may be null, so it is checked before
                // unboxing to avoid a NullPointerException.
                if ( wb.isWbCloudEnabled()!=null && wb.isWbCloudEnabled()) {
                    return true;
                }
            }
        }     

        return result;
    }

    
    /**
     * Returns true at the first IPv6 setting found, checking in order: interfaces, DNS servers,
     * routes, address groups, blocked sites, blocked site exceptions. Any Throwable is logged and
     * the result is false, so a failure partway reports no IPv6.
     */
    public static boolean containIPv6Settings(IPropertyManager pm){
        try{
            InterfaceObj[] intfObjs = (InterfaceObj[]) pm.getPropList("interface");
        
            for (InterfaceObj intfObj : intfObjs) {
                PhysicalIfObj physicalIfObj = intfObj.getPhysicalIfObj();
                if (physicalIfObj != null){
                    // Physical interfaces carry IPv6 on the physical object. VLAN and wireless
                    // interfaces carry it on their virtual network interface.
                    if (physicalIfObj.getIPv6If() != null) {
                        return true;
                    }
                }
                else { //vlan port and wireless
                    INetworkInterface virtualfaceObj = intfObj.getVirtualNetworkInterface();
                    if(virtualfaceObj != null && virtualfaceObj.getIpv6IfObj() != null){
                        return true;
                    }
                }
            }
            
            SystemParamsObj spo = (SystemParamsObj)pm.getProp("system-parameters","");
            
            int flag = 0;
            String DNSServers[] = spo.getDNSParam().getDNSServers();
            for(String s : DNSServers){
                // Any DNS server entry that IpHelper.isValidIp rejects is counted as an IPv6
                // setting.
                if(!IpHelper.isValidIp(s)){
                    return true;
                }
            }
            
            for (RouteParamObj rpo: spo.getRouteParams()){
                // A route with a non-empty IPv6 host or IPv6 network destination counts as an IPv6
                // setting.
                if(!rpo.getDestHost6().isEmpty() || ! rpo.getDestNet6().isEmpty()){
                    return true;
                }
            }
            
            AddressGroupObj[] groupObjs = (AddressGroupObj[]) pm.getPropList("address-group");
            for (AddressGroupObj group : groupObjs) {
                AddressGroupMembObj[] memberObjs = group.getAddressGroupMembObjs();
                for (AddressGroupMembObj m : memberObjs) {
                    // Members with a null type are skipped. Only these three exact type labels
                    // count, and the match is case-sensitive.
                    if (m.getType()!=null) {
                        if(m.getType().equals("Host IPv6 Address")||m.getType().equals("IPv6 Network Address")||m.getType().equals("IPv6 Address Range")){
                            return true;
                        }
                    }
                }
            }
            
            BlockedSiteObj[] blockedObjs = spo.getBlockedSites();
            for (BlockedSiteObj o : blockedObjs) {
                WFSAddr addr = o.getWFSAddr();
                    // Only host, network and range string addresses are inspected; any other
                    // WFSAddr kind is ignored.
                    if(addr instanceof WFSAddrHostIpStr){
                        if(!(((WFSAddrHostIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
                    else if (addr instanceof WFSAddrNetIpStr){
                        if(!(((WFSAddrNetIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
                    else if (addr instanceof WFSAddrRangeIpStr){
                        if(!(((WFSAddrRangeIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
            }
            
            BlockedSiteExceptionObj[] blockedExceptionObjs = spo.getBlockedSitesExc();
            for (BlockedSiteExceptionObj o : blockedExceptionObjs) {
                WFSAddr addr = o.getWFSAddr();
                    if(addr instanceof WFSAddrHostIpStr){
                        if(!(((WFSAddrHostIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
                    else if (addr instanceof WFSAddrNetIpStr){
                        if(!(((WFSAddrNetIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
                    else if (addr instanceof WFSAddrRangeIpStr){
                        if(!(((WFSAddrRangeIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
            }
        }
        catch(Throwable t){
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return false; 
    }

    
    // check only address-group and blocked site objects
    public static boolean containIPv6Phase2Settings(IPropertyManager pm){
        try{
            AddressGroupObj[] groupObjs = (AddressGroupObj[]) pm.getPropList("address-group");
            for (AddressGroupObj group : groupObjs) {
                AddressGroupMembObj[] memberObjs = group.getAddressGroupMembObjs();
                for (AddressGroupMembObj m : memberObjs) {
                    if (m.getType()!=null) {
                        if(m.getType().equals("Host IPv6 Address")||m.getType().equals("IPv6 Network Address")||m.getType().equals("IPv6 Address Range")){
                            return true;
                        }
                    }
                }
            }
            
            SystemParamsObj spo = (SystemParamsObj)pm.getProp("system-parameters","");
            BlockedSiteObj[] blockedObjs = spo.getBlockedSites();
            for (BlockedSiteObj o : blockedObjs) {
                WFSAddr addr = o.getWFSAddr();
                    if(addr instanceof WFSAddrHostIpStr){
                        if(!(((WFSAddrHostIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
                    else if (addr instanceof WFSAddrNetIpStr){
                        if(!(((WFSAddrNetIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
                    else if (addr instanceof WFSAddrRangeIpStr){
                        if(!(((WFSAddrRangeIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
            }
            
            BlockedSiteExceptionObj[] blockedExceptionObjs = spo.getBlockedSitesExc();
            for (BlockedSiteExceptionObj o : blockedExceptionObjs) {
                WFSAddr addr = o.getWFSAddr();
                    if(addr instanceof WFSAddrHostIpStr){
                        if(!(((WFSAddrHostIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
                    else if (addr instanceof WFSAddrNetIpStr){
                        if(!(((WFSAddrNetIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
                    else if (addr instanceof WFSAddrRangeIpStr){
                        if(!(((WFSAddrRangeIpStr)addr).isIPv4())){
                            return true;
                        }
                    }
            }
        }
        catch(Throwable t){
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return false; 
    }

    
    /**
     * Removes device specific settings so the configuration can be used as a template.
     */
    public static void convertToTemplate(IPropertyManager pm) {
        logger.info("convertToTemplate() - Removing device config props from template...");
        
        InterfaceObj[] interfaces = (InterfaceObj[]) pm.getPropList("interface");
        for (InterfaceObj i : interfaces) {
            // Internal interface objects are kept; every other interface is deleted.
            if (!i.isInternalObj()) {
                logger.info("Removing interface: " + i.getName());
                pm.delProp(i);
            }
        }
        
        ServiceIconObj[] serviceIcons = (ServiceIconObj[]) pm.getPropList("service-icon");
        for (ServiceIconObj s : serviceIcons) {
            // Policies of type MUVPN are deleted whatever their name. BOVPN-Allow.in and
            // BOVPN-Allow.out are deleted by exact name. Hidden policies are left untouched, and
            // all other policies have their device-specific routing, NAT, VPN and QoS settings
            // reset.
            if (s.getType().equals("MUVPN")) {
                // delete mu-vpn policies from db
                logger.info("Removing policy: " + s.getName());
                new PolicyObjUI(pm,s).deletePolicyFromDB();
            }
            else if ("BOVPN-Allow.in".equals(s.getName()) || "BOVPN-Allow.out".equals(s.getName())) {
                // delete bovpn-allow-in and bovpn-allow-out policies from db
                logger.info("Removing policy: " + s.getName());
                new PolicyObjUI(pm,s).deletePolicyFromDB();
            }
            else if (!s.isHiddenObj()) {
                logger.info("Updating policy settings: " + s.getName());
                // Per-policy DNAT is turned off, while global DNAT, 1-to-1 NAT and global sticky
                // settings are turned on.
                s.setApplyDnat(false);
                s.setApplyGlobalDnat(true);
                s.setApplyOneToOneNatRules(true);
                s.setBovpnTunnelName("");
                s.setCachePbrInfo(null);
                s.setCachePortInfo(null);
                s.setDnatSrcIP("");
                s.setMuvpnGroupName("");
                s.setPolicyRouting("");
                s.setPolicyStickyTimer(0);
                s.setQoSMarkingObj(new QoSMarkingObj());
                s.setTrafficMgmt("");
                s.setUseGlobalStickyConnSettings(true);
            }
        }
        
        
        AddressGroupObj[] groupObjs = (AddressGroupObj[]) pm.getPropList("address-group");
        for (AddressGroupObj o : groupObjs) {
            // Only user-created groups whose names end in "_mp" or "_mr" are deleted. Built-in
            // groups with those suffixes stay.
            if (o.isUserCreatedObj() && (o.getName().endsWith("_mp") || o.getName().endsWith("_mr"))) {
                logger.info("Deleting muvpn address group: " + o.getName());
                pm.delProp(o);
            }
        }
        
        checkAndCorrectAliases(pm);
        checkAndCorrectSnatObjects(pm);
        checkAndCorrectPolicyFromToAddresses(pm);
        checkAndCorrectDynamicNatEntries(pm);
        checkAndCorrectOneToOneNatEntries(pm);
        checkAndCorrectStaticArpEntries(pm);
        checkAndCorrectWirelessIntfs(pm);
        
        logger.info("Re-sorting policies");
        // pm must be a VPMPropertyManager here, or the cast throws ClassCastException.
        PolicySorter sorter = new PolicySorter((VPMPropertyManager) pm);
        sorter.generate();
        
        pm.getConfigManager().setConfigChanged(true, false);
        logger.info("Done converting device config to template");
    }

    
    /**
     * @param pm Property manager
     * @return true if there are any modem failover IKE policies
     */
    public static boolean hasModemFailoverIkePolicies(IPropertyManager pm){
        // A null group list means there are no BOVPN IKE policy groups, so the answer is false.
        ArrayList bovpnikePolicyGroups = IKEPolicyGroup.getBOVPNIKEPolicyGroups(pm);
        if (bovpnikePolicyGroups == null) {
            return false;
        }        
        for (int i = 0; i < bovpnikePolicyGroups.size(); i++) {            
            if (hasModemFailoverIkePolicies((IKEPolicyGroup) bovpnikePolicyGroups.get(i))) {
                return true;
            }
        }        
        return false;
    }

    
    /**
     * @param ig IKE Policy Group
     * @return true if there are any modem failover IKE policies
     */
    public static boolean hasModemFailoverIkePolicies(IKEPolicyGroup ig) {
        
        IKEPolicyObj[] ikePolicyObjs = ig.getMembers();
        
        for (IKEPolicyObj ikeobj : ikePolicyObjs) {   
            
            // Returns at the first matching member; an empty group gives false.
            if (isModemFailoverIkePolicy(ikeobj)) {
                return true;
            }
            
        }
        return false;       
    }

    
    
    public static void clearModemFailoverIkePolicies(IPropertyManager pm){
        ArrayList bovpnikePolicyGroups = IKEPolicyGroup.getBOVPNIKEPolicyGroups(pm);
        if (bovpnikePolicyGroups == null) {
            return;
        }        
        for (int i = 0; i < bovpnikePolicyGroups.size(); i++) {            
            clearModemFailoverIkePolicies(pm, (IKEPolicyGroup) bovpnikePolicyGroups.get(i));
        }
    }

    
    /**
     * @param pm Property manager
     * @param ig IKE Policy Group
     */
    public static void clearModemFailoverIkePolicies(IPropertyManager pm, IKEPolicyGroup ig) {
        
        // Each matching IKE policy is removed from both its group and the property manager, so no
        // entry is left in either one.
        IKEPolicyObj[] ikePolicyObjs = ig.getMembers();
        
        for (IKEPolicyObj ikeobj : ikePolicyObjs) {   
            
            if (isModemFailoverIkePolicy(ikeobj)) {
                ig.delMember(ikeobj);
                pm.delProp(ikeobj);
            }
            
        }
    }

    
    public static boolean isDesktopModel(IPropertyManager pm, String buildNumber) {
    	
    	// A null or empty build number gives false without consulting ModelInfo.
    	if ( (buildNumber == null) || buildNumber.equals(""))
    		return false;

    	// Only the Richland, Newport and Newcastle families as judged by ModelInfo count as
    	// desktop models.
    	if ( ModelInfo.isRichlandFirebox(buildNumber) 
    			|| ModelInfo.isNewportFirebox(buildNumber)
    			|| ModelInfo.isNewcastleFirebox(buildNumber)) {
    		return true;
    	}
    	
    	return false;
    }

    
    public static boolean isSupportsWirelessAcMode(IPropertyManager pm, String buildNumber) {
    	
    	// A null or empty build number gives false without consulting ModelInfo.
    	if ( (buildNumber == null) || buildNumber.equals(""))
    		return false;

    	if ( ModelInfo.isSupportsWirelessAcMode(buildNumber) ) {
    		return true;
    	}
    	
    	return false;
    }

    public static boolean isDLPMailActionDenyConfigured(IPropertyManager pm) {
    	 // Returns true if any user-created DLP sensor denies SMTP traffic. The deny may come from
    	 // a filter, or from the error, unscannable or too-large action. Predefined sensors are
    	 // skipped.
    	 DLPSensorObj[] sensors = (DLPSensorObj[])pm.getPropList("dlp-sensor");
         // Iterate over all the sensors
         // return true if Smtp Action Deny is found in any one
         if (sensors == null || sensors.length == 0) {
             return false;
         }
         for (DLPSensorObj sensor : sensors) {
             if (sensor.isPredefined()) {
                 continue;
             }
             ArrayList filterList = sensor.getFilterList();
             if (filterList != null && filterList.size() > 0) {
                 for (Object filterObj: filterList) {
                     DLPSensorObj.DLPFilterObj filter = (DLPSensorObj.DLPFilterObj)filterObj;
                     // The comparison is an exact, case-sensitive match on "deny".
                     if ("deny".equals(filter.getDlpAction().getSmtpAction())) {
                         return true;
                     }
                 }
             }
             if ("deny".equals(sensor.getErrorAction().getSmtpAction()) ||
                 "deny".equals(sensor.getUnscannableAction().getSmtpAction()) ||
                 "deny".equals(sensor.getTooLargeAction().getSmtpAction())) {
                 return true;
             }
         }
         return false;
    }

    
    public static boolean isAdditionalWgLogServerConfigured(IPropertyManager pm) {
        SystemParamsObj spo = (SystemParamsObj)pm.getProp("system-parameters","");
        // True only when the system parameters, their common log settings and a secondary log
        // server are all present.
        if (spo != null && spo.getCommonLogParamObj() != null && 
                spo.getCommonLogParamObj().getSecondarylogServer() != null) {
            return true;
        }
        return false;
    }

    
    public static boolean isModemEnabled(IPropertyManager pm) {
        SystemParamsObj spo = (SystemParamsObj)pm.getProp("system-parameters","");
        // A null modem object is treated as a disabled modem.
        ModemObj modemObj = spo.getModemObj();
        if (modemObj == null) {
            return false;
        }
        
        return modemObj.isEnabled();
    }

    
    public static boolean isSupportVIFIPv6Address(IPropertyManager pm) {
        
        // pm must be a VPMPropertyManager here, or the cast throws ClassCastException.
        String compatVersion = ((VPMPropertyManager)pm).getCompatVersion();
        
        try {
            // Supported when compareVersion of "11.9" against the compat version gives zero or
            // less, or when the compat version is empty. compareVersion runs first, so if it
            // throws on an empty version the result is false, not true.
            if (CatalogReader.compareVersion("11.9", compatVersion) <= 0 || "".equals(compatVersion)) {
                return true;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        
        return false;
    }

    
    public static void disableModem(IPropertyManager pm) {
        SystemParamsObj spo = (SystemParamsObj) pm.getProp("system-parameters", "");
        // Clearing the modem object and writing the parameters back is what later makes
        // isModemEnabled return false.
        spo.setModemObj(null);
        pm.putProp(spo);
    }

    /**
     * Adds a "WG-Modem" clone of selected IKE policies to the group. Policies with the IP-address
     * local ID type are never cloned. Among the others, only the first policy for each
     * peerAddr:peerAuthMask:peerIdData key is cloned. Always returns true.
     */
    public static boolean addModemFailoverIkePolicies(IKEPolicyGroup ikePolicyGroup) {
        IKEPolicyObj[] policyList = ikePolicyGroup.getMembers();
        HashMap<String, IKEPolicyObj> ikeIdMap = new HashMap();
        Vector<IKEPolicyObj> policiesForFailover = new Vector();
        for (IKEPolicyObj ike : policyList) {
            String localIdType = ike.getLocalIdType();
            String rekey = (ike.getPeerAddr() + ":" + ike.getPeerAuthMask() + ":") + ike.getPeerIdData();
            // The key is recorded only for policies that are cloned. An IP-typed policy therefore
            // does not block a later policy with the same key.
            if (!ikeIdMap.containsKey(rekey) && !ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS.equals(localIdType)) {
                ikeIdMap.put(rekey, ike);
                policiesForFailover.add(ike);
            }
        }
        // Clones are added only after the scan, so the loop above sees only the policies that
        // existed beforehand.
        Enumeration<IKEPolicyObj> policyListEnumer = policiesForFailover.elements();
        while (policyListEnumer.hasMoreElements()) {
            IKEPolicyObj origPolicy = policyListEnumer.nextElement();
            IKEPolicyObj modemPolicy = (IKEPolicyObj) origPolicy.clone();
            modemPolicy.setLocalIfGroupName("WG-Modem");
            modemPolicy.setModemFailover(Boolean.valueOf(true));
            ikePolicyGroup.addMember(modemPolicy);
            logger.info("Added ike-policy for modem failover with localID=" + modemPolicy.getLocalIdData() + "; remoteID=" + modemPolicy.getPeerAddr() + " (" + modemPolicy.getPeerIdData() + ")");
        }
        return true;
    }

    /**
     * A null modem-failover flag counts as false.
     */
    public static boolean isModemFailoverIkePolicy(IKEPolicyObj ikePolicy) {
        Boolean result = ikePolicy.useModemFailover();
        return result == null ? false : result.booleanValue();
    }

    /**
     * Collects the distinct tag names of all service icons in first-seen order. No icons gives an
     * empty array. Vector.contains makes this quadratic in the number of tags.
     */
    public static String[] getUsedPolicyTagNames(IPropertyManager pm) {
        Enumeration<String> policyTagListEnumer;
        ServiceIconObj[] servicePropList = (ServiceIconObj[]) pm.getPropList("service-icon");
        Vector<String> tagNameList = new Vector();
        for (ServiceIconObj iconObj : servicePropList) {
            policyTagListEnumer = iconObj.getPolicyTagListEnumer();
            while (policyTagListEnumer.hasMoreElements()) {
                String tagName = (String) policyTagListEnumer.nextElement();
                if (!tagNameList.contains(tagName)) {
                    tagNameList.add(tagName);
                }
            }
        }
        return (String[]) tagNameList.toArray(new String[0]);
    }

    /**
     * Same as the property-manager version, but reads the tags from each wrapped policy object.
     */
    public static String[] getUsedPolicyTagNames(PolicyObjUI[] policyList) {
        Vector<String> tagNameList = new Vector();
        for (PolicyObjUI ui : policyList) {
            Enumeration<String> policyTagListEnumer = ui.getPolicyObj().getPolicyTagListEnumer();
            while (policyTagListEnumer.hasMoreElements()) {
                String tagName = (String) policyTagListEnumer.nextElement();
                if (!tagNameList.contains(tagName)) {
                    tagNameList.add(tagName);
                }
            }
        }
        return (String[]) tagNameList.toArray(new String[0]);
    }

    /**
     * Fills in the missing half of each wireless interface's number/name pair. When both halves
     * are set, or both are unset, nothing changes.
     */
    public static void fillWirelessDevNameInfo(IPropertyManager pm, InterfaceObj[] ifList) {
        WirelessIfObj wireless;
        for (InterfaceObj intf : ifList) {
            wireless = intf.getWirelessIfObj();
            if (wireless != null) {
                int ifNum = wireless.getIfNum();
                String ifDevName = wireless.getIfDevName();
                if (ifDevName == null) {
                    ifDevName = "";
                }
                if (ifNum != -1 && ifDevName.isEmpty()) {
                    ifDevName = ifDevNameWirelessIf(wireless.getIfNum());
                    wireless.setIfDevName(ifDevName);
                    logger.info("set if-dev-name wireless to " + ifDevName);
                }
                if (ifNum == -1 && !ifDevName.isEmpty()) {
                    // The null prefix lets any known device prefix match. An unparsable name
                    // stores -1.
                    ifNum = extractIfNumFromIfDevName(ifDevName, null);
                    wireless.setIfNum(ifNum);
                    logger.info("set if-num of wireless  to " + ifNum);
                }
            }
        }
    }

    /**
     * Fills in whichever half of each interface reference (if-num or if-dev-name) is missing,
     * using the other half. -1 marks an unset number, and null or "" marks an unset name. The
     * physical interfaces are handled first because the route, related-host and traffic-management
     * lookups below resolve names only against physical if-dev-names.
     */
    public static void fillIfDevNameInfo(IPropertyManager pm) {
        try {
            InterfaceObj[] ifList = (InterfaceObj[]) pm.getPropList("interface");
            for (InterfaceObj intf : ifList) {
                PhysicalIfObj physical = intf.getPhysicalIfObj();
                String newName;
                if (physical != null && (physical.getIfDevName() == null || physical.getIfDevName().isEmpty())) {
                    newName = ifDevNamePhysicalIf(physical.getIfNum());
                    logger.info("set if-dev-name of physical interface to " + newName);
                    physical.setIfDevName(newName);
                }
            }
            for (InterfaceObj intf2 : ifList) {
                VLANIfObj vlan = intf2.getVLANIfObj();
                if (vlan != null && (vlan.getIfDevName() == null || vlan.getIfDevName().isEmpty())) {
                    String newName2 = ifDevNameVLANIf(vlan.getIfNum());
                    logger.info("set if-dev-name of VLAN to " + newName2);
                    vlan.setIfDevName(newName2);
                }
            }
            for (InterfaceObj intf3 : ifList) {
                VLANIfObj vlan2 = intf3.getVLANIfObj();
                if (vlan2 != null) {
                    for (VLANIfObj.MemberEntry memberEntry2 : vlan2.getMemberList()) {
                        int ifNum2 = memberEntry2.getIfNum();
                        String ifDevName2 = memberEntry2.getIfDevName();
                        if (ifDevName2 == null) {
                            ifDevName2 = "";
                        }
                        // Member numbers are turned into physical "eth" names. The reverse
                        // direction accepts any known prefix.
                        if (ifNum2 != -1 && ifDevName2.isEmpty()) {
                            ifDevName2 = ifDevNamePhysicalIf(ifNum2);
                            memberEntry2.setIfDevName(ifDevName2);
                            logger.info("set if-dev-name of VLAN member to " + ifDevName2);
                        }
                        if (ifNum2 == -1 && !ifDevName2.isEmpty()) {
                            int ifNum3 = extractIfNumFromIfDevName(ifDevName2, null);
                            memberEntry2.setIfNum(ifNum3);
                            logger.info("set if-num of VLAN member to " + ifNum3);
                        }
                    }
                }
            }
            for (InterfaceObj intf4 : ifList) {
                BridgeIfObj bridge = intf4.getBridgeIfObj();
                if (bridge != null) {
                    int ifNum3 = bridge.getIfNum();
                    // Gives the bridge the lowest number that no bridge in ifList already holds.
                    // Example: with bridges 0 and 2 present, it gets 1. Because setIfNum takes
                    // effect at once, the next unset bridge in the same pass sees 1 as taken.
                    if (ifNum3 == -1) {
                        int candidate = 0;
                        while (true) {
                            InterfaceObj otherBridge = locateBridgeIntfObjFromIfNum(ifList, candidate);
                            if (otherBridge == null) {
                                ifNum3 = candidate;
                                logger.info("set if-num of bridge to " + ifNum3);
                                bridge.setIfNum(candidate);
                                break;
                            }
                            candidate++;
                        }
                    }
                    // Uses ifNum3, so a number just assigned above is reflected in the generated
                    // "br" name.
                    if (bridge.getIfDevName() == null || bridge.getIfDevName().isEmpty()) {
                        String newName3 = ifDevNameBridgeIf(ifNum3);
                        logger.info("set if-dev-name of bridge to " + newName3);
                        bridge.setIfDevName(newName3);
                    }
                }
            }
            for (InterfaceObj intf5 : ifList) {
                BridgeIfObj bridge2 = intf5.getBridgeIfObj();
                if (bridge2 != null) {
                    for (BridgeIfObj.MemberEntry memberEntry3 : bridge2.getMemberList()) {
                        int ifNum4 = memberEntry3.getIfNum();
                        String ifDevName3 = memberEntry3.getIfDevName();
                        if (ifDevName3 == null) {
                            ifDevName3 = "";
                        }
                        // Member numbers are turned into physical "eth" names. The reverse
                        // direction accepts any known prefix.
                        if (ifNum4 != -1 && ifDevName3.isEmpty()) {
                            ifDevName3 = ifDevNamePhysicalIf(ifNum4);
                            memberEntry3.setIfDevName(ifDevName3);
                            logger.info("set if-dev-name of bridge member to " + ifDevName3);
                        }
                        if (ifNum4 == -1 && !ifDevName3.isEmpty()) {
                            int ifNum5 = extractIfNumFromIfDevName(ifDevName3, null);
                            memberEntry3.setIfNum(ifNum5);
                            logger.info("set if-num of bridge member to " + ifNum5);
                        }
                    }
                }
            }
            fillWirelessDevNameInfo(pm, ifList);
            for (InterfaceObj intf6 : ifList) {
                LAIfObj laIntf = intf6.getLAIfObj();
                if (laIntf != null) {
                    // Lowest-free-number allocation among LA interfaces, as for bridges.
                    // getIfNum() is read again below, so the name follows the new number.
                    if (laIntf.getIfNum() == -1) {
                        int candidate2 = 0;
                        while (true) {
                            InterfaceObj otherLaIntf = locateLAIntfObjFromIfNum(ifList, candidate2);
                            if (otherLaIntf == null) {
                                logger.info("set if-num of LA to " + candidate2);
                                laIntf.setIfNum(candidate2);
                                break;
                            }
                            candidate2++;
                        }
                    }
                    if (laIntf.getIfDevName() == null || laIntf.getIfDevName().isEmpty()) {
                        String newName4 = ifDevNameLAIf(laIntf.getIfNum());
                        logger.info("set if-dev-name of LA to " + newName4);
                        laIntf.setIfDevName(newName4);
                    }
                }
            }
            SystemParamsObj sp = (SystemParamsObj) pm.getProp("system-parameters", "");
            for (RouteParamObj route : sp.getRouteParams()) {
                int ifNum6 = route.getIfNum();
                String ifDevName4 = route.getIfDevName();
                if (ifDevName4 == null) {
                    ifDevName4 = "";
                }
                if (ifNum6 != -1 && ifDevName4.isEmpty()) {
                    ifDevName4 = ifDevNamePhysicalIf(ifNum6);
                    logger.info("set if-dev-name of route to " + ifDevName4);
                    route.setIfDevName(ifDevName4);
                }
                // If no physical interface carries this name, the route keeps -1.
                if (ifNum6 == -1 && !ifDevName4.isEmpty()) {
                    InterfaceObj ifObj = locatePhysicalIntfObjFromIfDevName(ifList, ifDevName4);
                    if (ifObj != null) {
                        logger.info("set if-num of route to " + ifObj.getPhysicalIfObj().getIfNum());
                        route.setIfNum(ifObj.getPhysicalIfObj().getIfNum());
                    }
                }
            }
            for (RelatedHostObj relatedHost : sp.getRelatedHosts()) {
                int ifNo = relatedHost.getIfNo();
                String ifDevName5 = relatedHost.getIfDevName();
                if (ifDevName5 == null) {
                    ifDevName5 = "";
                }
                if (ifNo != -1 && ifDevName5.isEmpty()) {
                    ifDevName5 = ifDevNamePhysicalIf(ifNo);
                    logger.info("set if-dev-name of related host to " + ifDevName5);
                    relatedHost.setIfDevName(ifDevName5);
                }
                // If no physical interface carries this name, the related host keeps -1.
                if (ifNo == -1 && !ifDevName5.isEmpty()) {
                    InterfaceObj ifObj2 = locatePhysicalIntfObjFromIfDevName(ifList, ifDevName5);
                    if (ifObj2 != null) {
                        logger.info("set if-num of related host to " + ifObj2.getPhysicalIfObj().getIfNum());
                        relatedHost.setIfNo(ifObj2.getPhysicalIfObj().getIfNum());
                    }
                }
            }
            TrafficMgmtObj[] portMgmtList = (TrafficMgmtObj[]) pm.getPropList("traffic-mgmt");
            for (TrafficMgmtObj portObj : portMgmtList) {
                TrafficMgmtObj.MinBwObj[] minBwList = portObj.getMinBandwidthList();
                for (TrafficMgmtObj.MinBwObj minLimit : minBwList) {
                    int ifNo2 = minLimit.getIfNum();
                    String ifDevName6 = minLimit.getIfDevName();
                    if (ifDevName6 == null) {
                        ifDevName6 = "";
                    }
                    if (ifNo2 != -1 && ifDevName6.isEmpty()) {
                        ifDevName6 = ifDevNamePhysicalIf(ifNo2);
                        logger.info("set if-dev-name of traffic management to " + ifDevName6);
                        minLimit.setIfDevName(ifDevName6);
                    }
                    // If no physical interface carries this name, the entry keeps -1.
                    if (ifNo2 == -1 && !ifDevName6.isEmpty()) {
                        InterfaceObj ifObj3 = locatePhysicalIntfObjFromIfDevName(ifList, ifDevName6);
                        if (ifObj3 != null) {
                            logger.info("set if-num of traffic management to " + ifObj3.getPhysicalIfObj().getIfNum());
                            minLimit.setIfNum(ifObj3.getPhysicalIfObj().getIfNum());
                        }
                    }
                }
            }
            // Names are derived from numbers first, and only then numbers from names. When both
            // halves are unset, each stays unset.
            FireClusterObj fireCluster = sp.getFireClusterObj();
            if (fireCluster != null) {
                if (fireCluster.getHA1IfDevName().isEmpty() && fireCluster.getHA1() != -1) {
                    fireCluster.setHA1IfDevName(ifDevNamePhysicalIf(fireCluster.getHA1()));
                }
                if (fireCluster.getHA2IfDevName().isEmpty() && fireCluster.getHA2() != -1) {
                    fireCluster.setHA2IfDevName(ifDevNamePhysicalIf(fireCluster.getHA2()));
                }
                if (fireCluster.getManagementIfDevName().isEmpty() && fireCluster.getManagement() != -1) {
                    fireCluster.setManagementIfDevName(ifDevNamePhysicalIf(fireCluster.getManagement()));
                }
                // Monitor names are built from the ports only when there are no names at all. A
                // partial list is left for the count check below.
                if (fireCluster.getMonitorIntfDevNames().length == 0) {
                    Integer[] monitorPorts = fireCluster.getMonitorIntfPorts();
                    for (Integer mntrIntf : monitorPorts) {
                        fireCluster.addMonitorIntfDevName(ifDevNamePhysicalIf(mntrIntf.intValue()));
                    }
                }
                if (!fireCluster.getHA1IfDevName().isEmpty() && fireCluster.getHA1() == -1) {
                    fireCluster.setHA1(extractIfNumFromIfDevName(fireCluster.getHA1IfDevName(), null));
                }
                if (!fireCluster.getHA2IfDevName().isEmpty() && fireCluster.getHA2() == -1) {
                    fireCluster.setHA2(extractIfNumFromIfDevName(fireCluster.getHA2IfDevName(), null));
                }
                if (!fireCluster.getManagementIfDevName().isEmpty() && fireCluster.getManagement() == -1) {
                    fireCluster.setManagement(extractIfNumFromIfDevName(fireCluster.getManagementIfDevName(), null));
                }
                String[] mntrDevNames = fireCluster.getMonitorIntfDevNames();
                Integer[] mntrptrs = fireCluster.getMonitorIntfPorts();
                // If the counts differ, the ports are rebuilt from the names. Names that do not
                // parse are skipped, so the counts can still differ afterwards.
                if (mntrDevNames.length != mntrptrs.length) {
                    fireCluster.clearMonitorIntfs();
                    for (String devName : mntrDevNames) {
                        int ifNum7 = extractIfNumFromIfDevName(devName, null);
                        if (ifNum7 != -1) {
                            fireCluster.addMonitorIntfPort(ifNum7);
                        }
                    }
                }
            }
            for (InterfaceObj intf7 : ifList) {
                SecPppoeIfObj secPppoe = intf7.getSecPppoeIfObj();
                if (secPppoe != null) {
                    int ifNum8 = secPppoe.getIfNum();
                    // Lowest-free-number allocation among secondary PPPoE interfaces, as for
                    // bridges. ifNum8 is updated so the "pppoe" name matches the new number.
                    if (ifNum8 == -1) {
                        int candidate3 = 0;
                        while (true) {
                            InterfaceObj otherSecPppoe = locateSecPppoeIfObjFromIfNum(ifList, candidate3);
                            if (otherSecPppoe == null) {
                                ifNum8 = candidate3;
                                logger.info("set if-num of secondary pppoe to " + ifNum8);
                                secPppoe.setIfNum(candidate3);
                                break;
                            }
                            candidate3++;
                        }
                    }
                    if (secPppoe.getIfDevName() == null || secPppoe.getIfDevName().isEmpty()) {
                        String newName5 = ifDevNameSecPppoeIf(ifNum8);
                        logger.info("set if-dev-name of secondary pppoe to " + newName5);
                        secPppoe.setIfDevName(newName5);
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.debug(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the number after a known device prefix, e.g. "vlan10" gives 10. With a non-null
     * prefix, only that prefix is tried. With null, it tries eth, vlan, br, ath, bond and pppoe in
     * turn, and the first prefix that matches decides the result. It returns -1 when no prefix
     * matches or the rest is not an int.
     */
    public static int extractIfNumFromIfDevName(String ifDevName, String prefix) {
        try {
            if (prefix != null) {
                if (ifDevName.startsWith(prefix)) {
                    // split() treats the prefix as a regex. "eth3" splits into ["", "3"]. A bare
                    // "eth" gives no elements and "eth1eth2" gives three, so both fail the length
                    // test and return -1.
                    String[] splits = ifDevName.split(prefix);
                    if (splits.length == 2) {
                        return Integer.parseInt(splits[1]);
                    }
                }
                return -1;
            }
            if (ifDevName.startsWith("eth")) {
                String[] splits2 = ifDevName.split("eth");
                if (splits2.length == 2) {
                    return Integer.parseInt(splits2[1]);
                }
                return -1;
            }
            if (ifDevName.startsWith("vlan")) {
                String[] splits3 = ifDevName.split("vlan");
                if (splits3.length == 2) {
                    return Integer.parseInt(splits3[1]);
                }
                return -1;
            }
            if (ifDevName.startsWith("br")) {
                String[] splits4 = ifDevName.split("br");
                if (splits4.length == 2) {
                    return Integer.parseInt(splits4[1]);
                }
                return -1;
            }
            if (ifDevName.startsWith("ath")) {
                String[] splits5 = ifDevName.split("ath");
                if (splits5.length == 2) {
                    return Integer.parseInt(splits5[1]);
                }
                return -1;
            }
            if (ifDevName.startsWith("bond")) {
                String[] splits6 = ifDevName.split("bond");
                if (splits6.length == 2) {
                    return Integer.parseInt(splits6[1]);
                }
                return -1;
            }
            if (!ifDevName.startsWith("pppoe")) {
                return -1;
            }
            String[] splits7 = ifDevName.split("pppoe");
            if (splits7.length == 2) {
                return Integer.parseInt(splits7[1]);
            }
            return -1;
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.debug(ex.getMessage(), ex);
            return -1;
        }
    }

    /**
     * Inverse of extractIfNumFromIfDevName for "eth". Example: 2 gives "eth2".
     */
    public static String ifDevNamePhysicalIf(int ifNum) {
        return "eth" + ifNum;
    }

    public static String ifDevNameVLANIf(int ifNum) {
        return "vlan" + ifNum;
    }

    public static String ifDevNameBridgeIf(int ifNum) {
        return "br" + ifNum;
    }

    public static String ifDevNameWirelessIf(int ifNum) {
        return "ath" + ifNum;
    }

    public static String ifDevNameLAIf(int ifNum) {
        return "bond" + ifNum;
    }

    public static String ifDevNameSecPppoeIf(int ifNum) {
        return "pppoe" + ifNum;
    }

    /**
     * Returns the first physical interface with this if-num, or null.
     */
    public static InterfaceObj locatePhysicalIntfObjFromIfNum(InterfaceObj[] ifList, int ifNum) {
        InterfaceObj physicalObj = null;
        for (InterfaceObj intf : ifList) {
            PhysicalIfObj physical = intf.getPhysicalIfObj();
            if (physical != null && physical.getIfNum() == ifNum) {
                physicalObj = intf;
                break;
            }
        }
        return physicalObj;
    }

    /**
     * Returns the first physical interface whose if-dev-name equals the argument. A null or empty
     * name returns null without scanning.
     */
    public static InterfaceObj locatePhysicalIntfObjFromIfDevName(InterfaceObj[] ifList, String ifDevName) {
        if (ifDevName == null || ifDevName.isEmpty()) {
            return null;
        }
        InterfaceObj physicalObj = null;
        for (InterfaceObj intf : ifList) {
            PhysicalIfObj physical = intf.getPhysicalIfObj();
            if (physical != null && ifDevName.equals(physical.getIfDevName())) {
                physicalObj = intf;
                break;
            }
        }
        return physicalObj;
    }

    /**
     * Returns the first bridge with this if-num, or null. The bridge allocation loops rely on null
     * meaning the number is free.
     */
    public static InterfaceObj locateBridgeIntfObjFromIfNum(InterfaceObj[] ifList, int ifNum) {
        InterfaceObj bridgeObj = null;
        for (InterfaceObj intf : ifList) {
            BridgeIfObj bridge = intf.getBridgeIfObj();
            if (bridge != null && bridge.getIfNum() == ifNum) {
                bridgeObj = intf;
                break;
            }
        }
        return bridgeObj;
    }

    /**
     * Returns the first bridge with this if-dev-name. A null or empty name returns null.
     */
    public static InterfaceObj locateBridgeIntfObjFromIfDevName(InterfaceObj[] ifList, String ifDevName) {
        if (ifDevName == null || ifDevName.isEmpty()) {
            return null;
        }
        InterfaceObj bridgeObj = null;
        for (InterfaceObj intf : ifList) {
            BridgeIfObj bridge = intf.getBridgeIfObj();
            if (bridge != null && ifDevName.equals(bridge.getIfDevName())) {
                bridgeObj = intf;
                break;
            }
        }
        return bridgeObj;
    }

    /**
     * Despite the name, this matches on the VLAN ID, not on the if-num. It returns the first VLAN
     * interface whose getVlanID() equals vlanId, or null if none does.
     */
    public static InterfaceObj locateVLANIntfObjFromIfNum(InterfaceObj[] ifList, int vlanId) {
        InterfaceObj vlanObj = null;
        for (InterfaceObj intf : ifList) {
            VLANIfObj vlan = intf.getVLANIfObj();
            if (vlan != null && vlan.getVlanID() == vlanId) {
                vlanObj = intf;
                break;
            }
        }
        return vlanObj;
    }

    /**
     * Matches on the VLAN's if-dev-name. A null or empty name returns null.
     */
    public static InterfaceObj locateVLANIntfObjFromIfDevName(InterfaceObj[] ifList, String vlanIfDevName) {
        if (vlanIfDevName == null || vlanIfDevName.isEmpty()) {
            return null;
        }
        InterfaceObj vlanObj = null;
        for (InterfaceObj intf : ifList) {
            VLANIfObj vlan = intf.getVLANIfObj();
            if (vlan != null && vlanIfDevName.equals(vlan.getIfDevName())) {
                vlanObj = intf;
                break;
            }
        }
        return vlanObj;
    }

    /**
     * Returns the first LA interface with this if-num, or null. The LA allocation loop relies on
     * null meaning the number is free.
     */
    public static InterfaceObj locateLAIntfObjFromIfNum(InterfaceObj[] ifList, int ifNum) {
        InterfaceObj laObj = null;
        for (InterfaceObj intf : ifList) {
            LAIfObj laIntf = intf.getLAIfObj();
            if (laIntf != null && laIntf.getIfNum() == ifNum) {
                laObj = intf;
                break;
            }
        }
        return laObj;
    }

    /**
     * Returns the first LA interface with this if-dev-name. A null or empty name returns null.
     */
    public static InterfaceObj locateLAIntfObjFromIfDevName(InterfaceObj[] ifList, String ifDevName) {
        if (ifDevName == null || ifDevName.isEmpty()) {
            return null;
        }
        InterfaceObj laObj = null;
        for (InterfaceObj intf : ifList) {
            LAIfObj lai = intf.getLAIfObj();
            if (lai != null && ifDevName.equals(lai.getIfDevName())) {
                laObj = intf;
                break;
            }
        }
        return laObj;
    }

	/**
	 * Returns the first interface whose PPPoE secondary object has this number, or null if none
	 * does. list must not be null.
	 */
	public static InterfaceObj locateSecPppoeIfObjFromIfNum(InterfaceObj[] list, int ifNum) {
        InterfaceObj obj = null;
        for (int i = 0; i < list.length; ++i) {
            SecPppoeIfObj tmp = list[i].getSecPppoeIfObj();
            if (tmp == null || tmp.getIfNum() != ifNum) continue;
            obj = list[i];
            break;
        }
        return obj;
    }

    /**
     * A null or empty name returns null without scanning. Otherwise, the first interface whose
     * PPPoE secondary object has this device name is returned.
     */
    public static InterfaceObj locateSecPppoeIfObjFromIfDevName(InterfaceObj[] list, String ifDevName) {
        if (ifDevName == null || ifDevName.isEmpty()) {
            return null;
        }
        InterfaceObj obj = null;
        for (int i = 0; i < list.length; ++i) {
            SecPppoeIfObj tmp = list[i].getSecPppoeIfObj();
            if (tmp == null || !ifDevName.equals(tmp.getIfDevName())) continue;
            obj = list[i];
            break;
        }
        return obj;
    }

	
	/**
	 * Same rule as above, applied to the wireless object of each interface.
	 */
	public static InterfaceObj locateWirelessIfObjfromIfDevName(InterfaceObj[] list, String ifDevName) {
		if (ifDevName == null || ifDevName.isEmpty()) {
	            return null;
	        }
	        InterfaceObj obj = null;
	        for (int i = 0; i < list.length; ++i) {
	        	WirelessIfObj tmp = list[i].getWirelessIfObj();
	            if (tmp == null || !ifDevName.equals(tmp.getIfDevName())) continue;
	            obj = list[i];
	            break;
	        }
	        return obj;
	}

	
	/**
	 * True when any BOVPN IKE policy with peer address "Any" uses an IKE action in Main mode. A
	 * policy whose IKE action cannot be found is skipped.
	 */
	public static boolean hasMainModeWithDynamicPeer(IPropertyManager propmgr) {
        ArrayList<IKEPolicyObj> ikeIntfList = IKEPolicyObj
                .bovpnIkePolicyObjsList(propmgr);
        for (int i = 0; i < ikeIntfList.size(); i++) {
			IKEPolicyObj ik_policy = (IKEPolicyObj)ikeIntfList.get(i);
			
			if ("Any".equals(ik_policy.getPeerAddr())) {
                // check ike-action.mode
                IKEActionObj ik_action = (IKEActionObj) propmgr.getProp(
                        "ike-action",
                        ik_policy.getIKEAction());
                if (ik_action != null &&
                        "Main".equals(ik_action.getMode())) {
                    return true;
                }
            }
        }
        return false;
    }

	
	/**
	 * Returns the message for the first default L2TP interface, alias or group name already taken,
	 * or null if none is. A user or group item inside any auth-group with the default group name
	 * also counts as taken.
	 */
	public static String canEnableL2TP(IPropertyManager propmgr) {
		// check default L2TP interface
        InterfaceObj intf = (InterfaceObj) propmgr.getProp("interface",
                L2TPObj.getDefaultInterfaceName());
        if (intf != null) {
            return MessageFormat.format(cannotEnableL2tpMsg, interfaceStr, intf.getName());
        }

        // check default L2TP alias
        AliasTripletObj alias = (AliasTripletObj) propmgr.getProp("alias",
                L2TPObj.getDefaultAliasName());
        if (alias != null) {
            return MessageFormat.format(cannotEnableL2tpMsg, aliasStr, alias.getName());
        }

        // check default L2TP group
        AuthGroupObj group = (AuthGroupObj) propmgr.getProp("auth-group",
                L2TPObj.getDefaultGroupName());
        if (group != null) {
            return MessageFormat.format(cannotEnableL2tpMsg, authGroupStr, group.getName());
        }
        AuthGroupObj[] obj = (AuthGroupObj[]) propmgr
                .getPropList("auth-group");
        for (int i = 0; i < obj.length; ++i) {
            if (obj[i].isUser()) {
                AuthGroupObj.Item item = obj[i].getUserItem();
                if (item != null
                        && L2TPObj.getDefaultGroupName().equals(item.getName())) {
                    return MessageFormat.format(cannotEnableL2tpMsg, authGroupStr, item.getName());
                }
            } else if (obj[i].isGroup()) {
                AuthGroupObj.Item item = obj[i].getGroupItem();
                if (item != null
                        && L2TPObj.getDefaultGroupName().equals(item.getName())) {
                    return MessageFormat.format(cannotEnableL2tpMsg, authGroupStr, item.getName());
                }
            }
        }
        return null;
    }

	
	/**
	 * Checks run in a fixed order, and the message for the first default L2TP IPsec object already
	 * in use is returned. Null means nothing blocks enabling. With askUser, the ask template gets
	 * the ask string as an extra argument.
	 */
	public static String canEnableL2TPIpsec(IPropertyManager propmgr, boolean askUser) {
		// check default L2TP IPsec interface
        InterfaceObj intf = (InterfaceObj) propmgr.getProp("interface",
                L2TPObj.getDefaultIPSecInterfaceName());
        if (intf != null) {
            if (askUser) {
                return MessageFormat.format(cannotEnableL2tpAskIpsecMsg, interfaceStr,
                        intf.getName(), cannotEnableL2tpAskStr);
            } else {
                return MessageFormat.format(cannotEnableL2tpIpsecMsg, interfaceStr,
                         intf.getName());
            }
        }

        // check default L2TP IPsec alias
        AliasTripletObj alias = (AliasTripletObj) propmgr.getProp("alias",
                L2TPObj.getDefaultIPSecAliasName());
        if (alias != null) {
            if (askUser) {
                return MessageFormat.format(cannotEnableL2tpAskIpsecMsg, aliasStr,
                        alias.getName(), cannotEnableL2tpAskStr);
            } else {
                return MessageFormat.format(cannotEnableL2tpIpsecMsg, aliasStr, alias.getName());
            }
        }

        // check default L2TP IKE policy
        IKEPolicyObj ike = (IKEPolicyObj) propmgr.getProp("ike-policy",
                L2TPObj.getDefaultIkeName());
        if (ike != null) {
            if (askUser) {
                return MessageFormat.format(cannotEnableL2tpAskIpsecMsg, ikePolicyStr, ike.getName(),
                        cannotEnableL2tpAskStr);
            } else {
                return MessageFormat.format(cannotEnableL2tpIpsecMsg, ikePolicyStr, ike.getName());
            }
        }

        // check default L2TP IKE policy group
        IKEPolicyGroup ikeGroup = (IKEPolicyGroup) propmgr.getProp("ike-policy-group",
                L2TPObj.getDefaultIkeName());
        if (ikeGroup != null) {
            if (askUser) {
                return MessageFormat.format(cannotEnableL2tpAskIpsecMsg, ikePolicyStr, ikeGroup.getName(),
                        cannotEnableL2tpAskStr);
            } else {
                return MessageFormat.format(cannotEnableL2tpIpsecMsg, ikePolicyStr, ikeGroup.getName());
            }
        }

        // check default L2TP IPsec policy
        IPSecActionObj ipsec = (IPSecActionObj) propmgr.getProp("ipsec-action",
                L2TPObj.getDefaultIPsecName());
        if (ipsec != null) {
            if (askUser) {
                return MessageFormat.format(cannotEnableL2tpAskIpsecMsg, ipsecActionStr,
                        ipsec.getName(), cannotEnableL2tpAskStr);
            } else {
                return MessageFormat.format(cannotEnableL2tpIpsecMsg, ipsecActionStr,
                        ipsec.getName());
            }
        }

        // check for main mode with a dynamic peer
        if (hasMainModeWithDynamicPeer(propmgr)) {
            if (askUser) {
                return MessageFormat.format(cannotEnableL2tpIpsecMainModeMsg, cannotEnableL2tpAskStr);
            } else {
                // The same template serves both cases; without askUser, its placeholder is filled
                // with nothing.
                return MessageFormat.format(cannotEnableL2tpIpsecMainModeMsg, "");
            }
        }

        return null;
    }

	public static boolean isL2TPEnabled(IPropertyManager propmgr) {
		L2TPObj obj = L2TPObj.getL2TPObj(propmgr);
		if (obj == null || !obj.isEnabled()) {
			return false;
		}
		return true;
	}

	
	/**
	 * Requires L2TP to be enabled and an IPsec action name to be set. The action itself is not
	 * looked up.
	 */
	public static boolean isL2TPIpsecEnabled(IPropertyManager propmgr) {
		L2TPObj obj = L2TPObj.getL2TPObj(propmgr);
	        if (obj == null || !obj.isEnabled()) {
	            return false;
	        }
	        if (obj.getIpsecAction() == null) {
	            return false;
	        }
	        return true;
	}

	
	/**
	 * The name counts as the default group only while L2TP is enabled.
	 */
	public static boolean isL2TPDefaultGroupName(IPropertyManager propmgr,
            String name) {
        if (isL2TPEnabled(propmgr)) {
            return L2TPObj.isDefaultGroupName(name);
        }
        return false;
    }

	
	/**
	 * Null whenever L2TP is not enabled.
	 */
	public static String getL2TPDefaultGroupName(IPropertyManager propmgr) {
        if (isL2TPEnabled(propmgr)) {
            return L2TPObj.getDefaultGroupName();
        }
        return null;
    }

	
	/**
	 * Null when L2TP is absent or disabled; otherwise the action named by the L2TP object, if it
	 * exists.
	 */
	public static IPSecActionObj getL2TPIpsecActionObj(IPropertyManager propmgr) {
        L2TPObj obj = L2TPObj.getL2TPObj(propmgr);
        if (obj == null || !obj.isEnabled()) {
            return null;
        }
        return (IPSecActionObj) propmgr.getProp("ipsec-action",
                obj.getIpsecAction());
    }

	
	/**
	 * Matches the default IKE name only while L2TP is enabled.
	 */
	public static boolean isL2TPIkePolicy(IPropertyManager propmgr, String name) {
        if (isL2TPEnabled(propmgr)) {
            return L2TPObj.isDefaultIkeName(name);
        }
        return false;
    }

	/**
	 * First drops references to the alias by name from every alias, and moves triplet members
	 * bound to intf over to "Any". Only then are the alias and the interface deleted, so no alias
	 * is left pointing at them.
	 */
	public static void removeL2TPIpsecInterface(IPropertyManager propmgr, AliasTripletObj alias,
            InterfaceObj intf) {
        AliasTripletObj[] aliases = (AliasTripletObj[]) propmgr.getPropList("alias");
        for (int i = 0; i < aliases.length; ++i) {
            ArrayList members = aliases[i].getMembers();
            for (int j = 0; j < members.size(); ++j) {
                Object member = members.get(j);
                if (member instanceof String) {
                    if (alias.getName().equals(member)) {
                        aliases[i].removeMember(member);
                    }
                } else if (member instanceof AliasTripletMember
                        && intf.getName().equals(((AliasTripletMember) member).getIface())) {
                    // members bound to the removed interface fall back to "Any"
                    ((AliasTripletMember) member).setIface("Any");
                }
            }
        }
        propmgr.delProp(alias);
        propmgr.delProp(intf);
    }

	
	/**
	 * Looks only at the IPsec action named by the L2TP object, whether or not L2TP is enabled.
	 * True when the proposal's name is in that action's proposal list.
	 */
	public static boolean isUsedByL2TP(IPSecProposalObj obj, IPropertyManager propmgr) {
        if (obj == null || propmgr == null) {
            return false;
        }
        L2TPObj l2tp = L2TPObj.getL2TPObj(propmgr);
        if (l2tp == null) {
            return false;
        }
        IPSecActionObj ipsecaction = (IPSecActionObj) propmgr.getProp(
                "ipsec-action", l2tp.getIpsecAction());
        if (ipsecaction == null) {
            return false;
        }
        String[] objs = ipsecaction.getIPSecProposals();
        for (int i = 0; i < objs.length; ++i) {
            if (objs[i].equals(obj.getName())) {
                return true;
            }
        }
        return false;
    }

	
	public static String getL2TPPhase2UseAHTypeErrorMsg() {
        return errorL2TPPhase2UseAHTypeStr;
    }

    
    /**
     * True if either WebSense or IPv6 settings are present.
     */
    public static boolean hasTemplateVerRestriction(IPropertyManager propmgr) {
        if (containsWebSenseSettings(propmgr)) {
            return true;
        }
        if (containIPv6Settings(propmgr)) {
            return true;
        }
        return false;
    }

    
    
    // Starting with 11.9.4, a DLP mail action configured as "DENY"
    // is not supported with older releases
    public static boolean hasTemplateVerRestrictionAfter11_9_4(IPropertyManager propmgr) {
        if (isDLPMailActionDenyConfigured(propmgr)) {
            return true;
        }
        return false;
    }

 
    
    public static boolean validateNonEmptyIfDevNameExistsForHotspot(
        Component c, IPropertyManager propmgr) {
        // Outside 11.4 mode, or with no hotspot, there is nothing to check. An enabled custom page
        // takes precedence over external web auth, and only the first entry of its interface list
        // counts. When that entry is missing or empty and the guest wireless interface is enabled,
        // the list is filled with that interface as a side effect. False means an enabled page or
        // auth has no interface and no fallback exists.
        if (!((VPMPropertyManager) propmgr).is114Mode()) {
            return true;
        }
        HotspotObj hotspot = (HotspotObj) propmgr.getProp(
                "hotspot", "Hotspot");
        if (hotspot == null) {
            return true;
        }
        String ifDevName = null;
        boolean isCustomPage = false;
        HotspotObj.CustomPageObj customPage = hotspot.getCustomPageObj();
        HotspotObj.ExternalAuthObj exWebAuth = hotspot.getExWebAuthObj();
        if (customPage != null && customPage.isEnabled()) {
            isCustomPage = true;
            if (customPage.getIfDevNameList().size() > 0) {
                ifDevName = (String) customPage.getIfDevNameList().get(0);
            }
        } else if (exWebAuth == null || !exWebAuth.isEnabled()) {
            return true;
        } else {
            if (exWebAuth.getIfDevNameList().size() > 0) {
                ifDevName = (String) exWebAuth.getIfDevNameList().get(0);
            }
        }
        if (ifDevName != null && !ifDevName.isEmpty()) {
            return true;
        }
        if (wirelessGuestIfEnabled(propmgr)) {
            // default to the guest wireless interface
            ArrayList<String> ifDevNameList = new ArrayList<String>();
            // Uses the same interface number 6 that wirelessGuestIfEnabled looks for.
            ifDevNameList.add(ifDevNameWirelessIf(6));
            if (isCustomPage) {
                customPage.setIfDevNameList(ifDevNameList);
            } else {
                // exWebAuth cannot be null here, because the branch above returns unless external
                // auth exists and is enabled.
                exWebAuth.setIfDevNameList(ifDevNameList);
            }
            return true;
        }
        return false;
    }

    // true if the wireless interface number 6 (guest) is enabled
    private static boolean wirelessGuestIfEnabled(IPropertyManager propmgr) {
        InterfaceObj[] objs = (InterfaceObj[]) propmgr
                .getPropList("interface");
        boolean guestIfEnabled = false;
        // The labeled break leaves both loops on the first enabled wireless item with interface
        // number 6.
        MAIN_LOOP: for (InterfaceObj obj : objs) {
            for (InterfaceObj.Item item : obj.getItems()) {
                if (item.getType() == "Wireless") {
                    WirelessIfObj wirelessItem = (WirelessIfObj) item
                            .getItemObj();
                    if (wirelessItem != null && wirelessItem.isEnable()) {
                        if (wirelessItem.getIfNum() == 6) {
                            guestIfEnabled = true;
                            break MAIN_LOOP;
                        }
                    }
                }
            }
        }
        return guestIfEnabled;
    }

    
    
    /**
     * Collects non-DVCP tunnels whose IKE policy name is either a plain policy or a DVCP policy
     * group. It returns their names as one string, or null when there are none. Tunnels that use a
     * non-DVCP group are left out.
     */
    public static String validateGatewayOfBOVPNTunnels(IPropertyManager propmgr) {
        ArrayList<BovpnTunnelObj> objs = new ArrayList<BovpnTunnelObj>();
        BovpnTunnelObj[] tunnels = (BovpnTunnelObj[]) propmgr.getPropList("bovpn-tunnel");
        for (BovpnTunnelObj tunnel : tunnels) {
        	// skip DVCP tunnels
            if (tunnel.isDvcpObj()) {
                continue;
            }
            IKEPolicyGroup ikePolicyGroup = IKEPolicyGroup.getIKEPolicyGroupByName(propmgr, 
                    tunnel.getIkePolicyObjName());
            // not IKEPolicyGroup
            if (ikePolicyGroup == null) {
                objs.add(tunnel);
            } else {
            	//DVCP IKE policy group
                if (ikePolicyGroup.isDvcpObj()) {
                    objs.add(tunnel);
                }
            }          
        }
        if (objs.size() > 0) {
            StringBuilder builder = new StringBuilder();

            builder.append(CommonUtils.getNameListStr(propmgr, objs));
   
            return builder.toString();
        }
        return null;
    }

    
    public static boolean isPPPoEEnabledOnExternal(IPropertyManager propmgr) {
        return isPPPoEEnabledOnExternal(propmgr, null);
    }

    /**
     * A null ifDevName matches PPPoE on any external interface. Otherwise, the device name must
     * also match. Physical, link aggregation and VLAN interfaces are each checked.
     */
    public static boolean isPPPoEEnabledOnExternal(IPropertyManager propmgr, String ifDevName) {
        InterfaceObj[] intfList = (InterfaceObj[]) propmgr
                .getPropList("interface");
        for (int i = 0; i < intfList.length; ++i) {
            PhysicalIfObj physic = intfList[i].getPhysicalIfObj();
            if (physic != null && physic.getEnabled() &&
                physic.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                ExternalIfObj obj = physic.getExternalIfObj();
                if (ifDevName != null) {
                    if (obj != null && obj.getType().equals(
                        "PPPoE") && physic.getIfDevName().equals(ifDevName)) {
                        return true;
                    }
                } else {
                    if (obj != null && obj.getType().equals(
                        "PPPoE")) {
                        return true;
                    }
                }
            }
            LAIfObj laIfObj = intfList[i].getLAIfObj();
            if (laIfObj != null && laIfObj.getEnabled() && 
                    laIfObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                if (ifDevName != null) {
                    if (laIfObj != null &&
                        laIfObj.getExternalIfObj().getType().equals("PPPoE") &&
                        laIfObj.getIfDevName().equals(ifDevName)) {
                        return true;
                    }
                } else {
                    if (laIfObj != null &&
                        laIfObj.getExternalIfObj().getType().equals("PPPoE")) {
                        return true;
                    }
                }
            }
            VLANIfObj obj = intfList[i].getVLANIfObj();
            if (obj != null && obj.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                if (ifDevName != null) {
                    if (obj != null && obj.getExternalIfObj().getType().equals(
                            "PPPoE") && obj.getIfDevName().equals(ifDevName)) {
                         return true;
                    }
                } else {
                    if (obj != null && obj.getExternalIfObj().getType().equals(
                            "PPPoE")) {
                         return true;
                    }
                 }
            }
        }
        return false;
    }

    
    /**
     * True only when FireCluster is enabled and its management device name equals ifname. Either
     * name being null gives false.
     */
    public static boolean isHaMgmtInterface(IPropertyManager instPropMgr, String ifname) {
        SystemParamsObj systemParam = (SystemParamsObj) instPropMgr.getProp("system-parameters", "");
        FireClusterObj fireCluster = systemParam.getFireClusterObj();
        if (fireCluster != null && fireCluster.getEnabled()) {
            String mgmtIfName = fireCluster.getManagementIfDevName();
            if (mgmtIfName != null && ifname != null) {
                if (mgmtIfName.equals(ifname)) return true;
            }
        }
        return false;
    }

    
    /**
     * False only in 11.4 mode with a compat version other than "11.4". Every other case, including
     * non-11.4 mode, gives true.
     */
    public static boolean isBelowVersion119(IPropertyManager propmgr) {
        if (((VPMPropertyManager)propmgr).is114Mode() &&
            !"11.4".equals(((VPMPropertyManager)propmgr).getCompatVersion())) {
            return false;
        }
        return true;
    }

    // removes secondary IPs of LA, bridge and VLAN interfaces that conflict with other interfaces
    public static void validateSecondaryIPInRoutedMode(IPropertyManager propmgr) {
        if (isDropInMode(propmgr) || isBridgeMode(propmgr)) {
            return;
        }
        List<InterfaceObj> newIfs = new ArrayList<InterfaceObj>();
        InterfaceObj[] intfList = (InterfaceObj[]) propmgr.getPropList("interface");

        Map<String, PhysicalIfObj> phyMap = new HashMap<String, PhysicalIfObj>();
        for (int i = 0; i < intfList.length; ++i) {
            PhysicalIfObj physic = intfList[i].getPhysicalIfObj();
            if (physic != null && physic.getEnabled()) {
                String intfProp = physic.getIfProp();
                if (intfProp.equals(ConfigConst.IF_PROP_HA) ||
                    intfProp.equals(ConfigConst.IF_PROP_VLAN) ||
                    intfProp.equals(ConfigConst.IF_PROP_BRIDGE) ||
                    intfProp.equals(ConfigConst.IF_PROP_LA)) {
                    continue;
                }
                newIfs.add(intfList[i]);
            }
        }

        List <LAIfObj> newLas = new LinkedList <LAIfObj>();
        for (int i = 0; i < intfList.length; ++i) {
            LAIfObj laObj = intfList[i].getLAIfObj();
            if (laObj !=null) {
                newLas.add(laObj);
            }               
        }
        
        List <BridgeIfObj> newBridges = new LinkedList <BridgeIfObj>();
        for (int i = 0; i < intfList.length; ++i) {
            BridgeIfObj bridgeObj = intfList[i].getBridgeIfObj();
            if (bridgeObj !=null) {
                newBridges.add(bridgeObj);
            }               
        }
         
        List <VLANIfObj> newVlans = new LinkedList <VLANIfObj>();
        for (int i = 0; i < intfList.length; ++i) {
            VLANIfObj vlanObj = intfList[i].getVLANIfObj();
            if (vlanObj !=null) {
                newVlans.add(vlanObj);
            }               
        }

        // These arrays are built once, before any removal. They hold the same objects as the
        // lists, so secondary IPs removed in an earlier pass are gone when later interfaces are
        // checked.
        InterfaceObj[] newIfArray = newIfs.toArray(new InterfaceObj[0]);
        LAIfObj[] newLaArray = newLas.toArray(new LAIfObj[0]);
        BridgeIfObj[] newBridgeArray = newBridges.toArray(new BridgeIfObj[0]);
        VLANIfObj[] newVlanArray = newVlans.toArray(new VLANIfObj[0]);
        
        if (newLas != null) {
            for (int i = 0; i < newLas.size(); ++i) {
                LAIfObj currObj = newLas.get(i);
                
                // Copy the list, then drop the current object so it is not compared with itself.
                // remove() uses equals and takes out only the first equal element.
                ArrayList<LAIfObj> others = new ArrayList<LAIfObj>(newLas);
                others.remove(currObj);
                
                removeConflictedSecondaryIP(newIfArray,
                                 others.toArray(new LAIfObj[0]),
                                 newBridgeArray, newVlanArray,
                                 currObj.getIP(), currObj.getSecIPList());
            }
       }
        
       if (newBridges != null) {
           for (int i = 0; i < newBridges.size(); ++i) {
               BridgeIfObj currObj = newBridges.get(i);
               
               ArrayList<BridgeIfObj> others = new ArrayList<BridgeIfObj>(newBridges);
               others.remove(currObj);
               
               removeConflictedSecondaryIP(newIfArray,
                                newLaArray,
                                others.toArray(new BridgeIfObj[0]), newVlanArray,
                                currObj.getIP(), currObj.getSecIPList());
            }
       }
       
       if (newVlans != null) {
           for (int i = 0; i < newVlans.size(); ++i) {
               VLANIfObj currObj = newVlans.get(i);
               
               ArrayList<VLANIfObj> others = new ArrayList<VLANIfObj>(newVlans);
               others.remove(currObj);
           
               removeConflictedSecondaryIP(newIfArray,
               newLaArray, newBridgeArray,
               others.toArray(new VLANIfObj[0]),
               currObj.getIP(), currObj.getSecIPList());
           }
     }   
}

    /**
     * Checks each secondary IP against the given interfaces and removes those that overlap.
     * secIPList is edited in place, so whatever list the caller passes loses the conflicting
     * entries.
     */
    private static void removeConflictedSecondaryIP(InterfaceObj[] newIfArray, 
                            LAIfObj[] newLaArray, BridgeIfObj[] newBridgeArray, 
                            VLANIfObj[] newVlanArray, String ifIP, List<SecIPObj> secIPList) {
        List<SecIPObj> needRemove = new ArrayList<SecIPObj>();
        // One DHCPserverObj is reused as a carrier for every secondary IP, so
        // validateWithOtherInterfaces can test an IP/netmask pair. Only the IP and netmask are
        // overwritten on each pass.
        DHCPserverObj localDhcpObj = new DHCPserverObj();
        for (SecIPObj secIP : secIPList) {
            localDhcpObj.setIP(secIP.getIP());
            localDhcpObj.setNetmask(secIP.getNetMask());
            String ifName = localDhcpObj.validateWithOtherInterfaces(
                newIfArray, newBridgeArray, newVlanArray, newLaArray, null);
            // A non-null interface name means the address collides with that interface, so the
            // entry is marked for removal.
            if (ifName != null) {
                needRemove.add(secIP);
            } 
        }
        // Removal waits until after the loop because removing from secIPList inside its own
        // for-each would throw ConcurrentModificationException.
        secIPList.removeAll(needRemove);        
    }

	/**
	 * Check if the FW version is in the COMPAT_VERSION_LIST and 
	 * show UI if compat mode is on
	 */

	public static Boolean showUIForCompatVersion(ArrayList<String> pnVerList, IPropertyManager pm){
		for (String aVersion: pnVerList){
			// Returns a three-way result. Null means at least one listed version is not a compat
			// version, false means 114 mode is off, and true means the UI is shown. An empty list
			// skips this check.
			if(!ConfigConst.COMPAT_VERSION_LIST.contains(aVersion)) return null;
		}	
		if (((VPMPropertyManager)pm).is114Mode() == false) return false;
		////////// below is for 114 mode /////////////

		String compatVer = ((VPMPropertyManager)pm).getCompatVersion();
		if(compatVer == null) compatVer = "";

		// No compat version set means the UI is always shown. It is hidden only when the compat
		// version equals one of the listed versions.
		if(compatVer.equals("")) return true;
		//11.4 has many version, smaller version cannot show up DHCPState UI
		boolean showUI = true;
		for (String aVersion: pnVerList){
			if(compatVer.equals(aVersion)){
				showUI = false;
				break;
			}
		}
		return showUI;
	}

	/**
	 * Returns true at the first DHCP server that uses an option from newDHCPOptionsInUse. Servers
	 * on disabled physical and wireless interfaces are skipped. VLAN, bridge and LA servers are
	 * checked whether enabled or not. Any error is logged and the result is false.
	 */
	public static boolean checkifNewDHCPOptionsExist(IPropertyManager pm, SystemParamsObj sys) {
		try {
			DHCPserverObj dhcpServerObj = null;
			InterfaceObj[] intfObjs = (InterfaceObj[]) pm.getPropList("interface");
			for (InterfaceObj i:intfObjs){
				if (i.getPhysicalIfObj() != null) {
					PhysicalIfObj physicalIfObj = i.getPhysicalIfObj();
					dhcpServerObj = physicalIfObj.getDHCPserverObj();
					if ( dhcpServerObj != null  && !physicalIfObj.getEnabled()) continue;
					if (dhcpServerObj != null && 
							newDHCPOptionsInUse(dhcpServerObj)) 
						return true;
				} else if (i.getVLANIfObj() != null) {
					dhcpServerObj = i.getVLANIfObj().getDHCPServer();
					if (dhcpServerObj != null && 
							newDHCPOptionsInUse(dhcpServerObj)) 
						return true;
				} else if (i.getBridgeIfObj() != null) {
					dhcpServerObj = i.getBridgeIfObj().getDHCPServer();
					if (dhcpServerObj != null && 
							newDHCPOptionsInUse(dhcpServerObj)) 
						return true;
				} else if (i.getLAIfObj() != null) {
					dhcpServerObj = i.getLAIfObj().getDHCPServer();
					if (dhcpServerObj != null && newDHCPOptionsInUse(dhcpServerObj)) 
						return true;
				} else if (i.getWirelessIfObj() != null) {
					WirelessIfObj wirelessIfObj = i.getWirelessIfObj();
					dhcpServerObj = wirelessIfObj.getDHCPserverObj();
					if ( dhcpServerObj != null  && !wirelessIfObj.getEnabled()) continue;
					if (dhcpServerObj != null && 
							newDHCPOptionsInUse(dhcpServerObj)) 
						return true;
				}
			}
			// The drop-in DHCP server is checked only after every interface.
			if (sys.getDropInDhcpObj() != null)
				if (newDHCPOptionsInUse(sys.getDropInDhcpObj())) 
					return true;
		} catch (Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		return false;
	}

	/**
	 * Utility function to verify if there are any of the new options in use
	 * @param dhcpServerObj
	 * @return boolean
	 */
	public static boolean newDHCPOptionsInUse(DHCPserverObj dhcpServerObj) {
		// Time offset and DHCP state count as in use whenever they are non-null. Lists and the
		// vendor string count only when non-empty. The argument must not be null.
		if (dhcpServerObj.getTimeOffset() != null) return true;
		
		if ((dhcpServerObj.getVendorSpec() != null) && (!dhcpServerObj.getVendorSpec().isEmpty())) return true;
		
		if ((dhcpServerObj.getSIPServerList() != null) && (!dhcpServerObj.getSIPServerList().isEmpty())) return true;

		if ((dhcpServerObj.getCapWapList() != null) && (!dhcpServerObj.getCapWapList().isEmpty())) return true;
		if (dhcpServerObj.getDhcpState() != null) return true;
		
		if ((dhcpServerObj.getCustomOptionsList() != null) && (!dhcpServerObj.getCustomOptionsList().isEmpty())) return true;

		return false;
	}

	/**
	 * Utility method to validate the type for a Custom option across interfaces
	 * @param newCustomOption
	 * @param interfaceObjs
	 * return null for success; return error msg for type conflict
	 */
	public static String validateCustomOptionTypeAcrossInterfaces( DHCPOptionObj newCustomOption, InterfaceObj[] interfaceObjs,
			BridgeIfObj[] bridgeIfObjs, LAIfObj[] laIfObjs, VLANIfObj[] vlanIfObjs, SystemParamsObj sys) {

		// Physical-list interfaces are checked first, then bridges, VLANs and LA interfaces, and
		// the first conflict found is returned. Null bridge, LA or VLAN arrays are skipped. A
		// thrown error is logged and reported as no conflict.
		String  result = null;
		try {
			// Verify if interface dhcp server
			result = validateCustomOptionTypeInPhysicalInterfaces(newCustomOption, interfaceObjs);
			if (result != null)
				return result;
			// Verify if bridge dhcp server
			if(bridgeIfObjs != null) {
				for (BridgeIfObj br : bridgeIfObjs){
					result = resultOfCustomOptionTypeValidationForInterfaces(newCustomOption, br.getDHCPServer(), br.getName());
					if (result != null)
						return result;
				}
			}
			// Verify if vlan dhcp server
			if(vlanIfObjs != null) {
				for (VLANIfObj vl : vlanIfObjs) {
					result = resultOfCustomOptionTypeValidationForInterfaces(newCustomOption, vl.getDHCPServer(), vl.getName());
					if (result != null)
						return result;
				}
			}
			// Verify if laif  dhcp server
			if(laIfObjs != null) {
				for (LAIfObj la : laIfObjs){
					result = resultOfCustomOptionTypeValidationForInterfaces(newCustomOption, la.getDHCPServer(), la.getName());
					if (result != null)
						return result;

				}
			}
		}catch (Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		return null;
	}

	/**
	 * @param newCustomOption
	 * @param interfaceObjs
	 * @return success - null; failure - message string for conflict (type mismatch)
	 */
	public static String validateCustomOptionTypeInPhysicalInterfaces(DHCPOptionObj newCustomOption,	InterfaceObj[] interfaceObjs) {
		
		String label = null;
		
		for (InterfaceObj ro: interfaceObjs){
			if(ro.getPhysicalIfObj() != null) {
				PhysicalIfObj physicalIfObj = ro.getPhysicalIfObj();
				// Disabled physical and wireless interfaces are not checked. The label falls back
				// to the interface's own name when the sub-object has none.
				if(!physicalIfObj.getEnabled()) continue;
				if (physicalIfObj.getName() == null) label = ro.getName();
				else label = physicalIfObj.getName();
				String result = resultOfCustomOptionTypeValidationForInterfaces(newCustomOption, physicalIfObj.getDHCPserverObj(), label);
				if (result != null){
					return result;
				}

			} else if(ro.getVLANIfObj() != null) {
				VLANIfObj vl = ro.getVLANIfObj();
				if (vl.getName() == null) label = ro.getName();
				else label = vl.getName();
				String result = resultOfCustomOptionTypeValidationForInterfaces(newCustomOption, vl.getDHCPServer(), label);
				if (result != null){
					return result;
				}

			} else if(ro.getBridgeIfObj() != null){
				BridgeIfObj br = ro.getBridgeIfObj();
				if (br.getName() == null) label = ro.getName();
				else label = br.getName();
				String result = resultOfCustomOptionTypeValidationForInterfaces(newCustomOption, br.getDHCPServer(), label);
				if (result != null){
					return result;
				}
			}  else if(ro.getLAIfObj() != null) {
				LAIfObj la = ro.getLAIfObj();
				if (la.getName() == null) label = ro.getName();
				else label = la.getName();
				String result = resultOfCustomOptionTypeValidationForInterfaces(newCustomOption, la.getDHCPServer(), label);
				if (result != null){
					return result;
				}
			} else if (ro.getWirelessIfObj() != null) {
				WirelessIfObj wl = ro.getWirelessIfObj();
				if (!wl.getEnabled()) continue;
				if (wl.getName() == null) label = ro.getName();
				else label = wl.getName();
				String result = resultOfCustomOptionTypeValidationForInterfaces(newCustomOption, wl.getDHCPserverObj(), label);
				if (result != null){
					return result;
				}
			}
		}
		return null;
	}

	

	private static String resultOfCustomOptionTypeValidationForInterfaces(
			DHCPOptionObj newCustomOption, DHCPserverObj currentDHCPServer, String label) {
		String result = null;
		String customType = null;
		if (currentDHCPServer != null) {
			customType = sameCodeSameTypeCustomOption(newCustomOption, currentDHCPServer);
			if (customType != null) {
				String conflictCustomOption = customType;
				// The message receives the interface label as {0}, the option code as {1} and the
				// existing type name as {2}.
				Object[] fmtArguments = { label, newCustomOption.getCode(), conflictCustomOption };
				result = MessageFormat.format(customOptionSameCodeDiffTypeMsg, fmtArguments);
				
			}
		}
		return result;
	}

	
	/**
	 * Returns the type name the existing configuration already uses for the new option's code, or
	 * null when nothing clashes. Each filled built-in field reserves one code with a fixed type:
	 * 150 and 120 and 138 with type 10, 66 and 67 and 43 with type 8, 2 with type 5, and 156 with
	 * type 2.
	 */
	private static String sameCodeSameTypeCustomOption (DHCPOptionObj newOption, DHCPserverObj pool) {
		String customType = null;
		
		String TFTpServerIP = null;
		String TFTPServerName = null;
		String BootFileName = null;
		
		TFTpServerIP = pool.getTFTPServerIP();
		if (TFTpServerIP != "" && TFTpServerIP != null) {
			if (150 == newOption.getCode() && 10 != newOption.getType()) {
				customType = DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(10);
				return customType;
			}
		}

		TFTPServerName = pool.getTFTPServerName();
		if (TFTPServerName != "" && TFTPServerName != null) {
			if (66 == newOption.getCode() && 8 != newOption.getType()) {
				customType = DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(8);
				return customType;
			}
		}
		 
		BootFileName = pool.getTFTPBootFilename();
		if (BootFileName != "" && BootFileName != null) {
			if (67 == newOption.getCode() && 8 != newOption.getType()) {
				customType = DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(8);
				return customType;
			}
		}

		if (pool.getTimeOffset() != null) {
			if (2 == newOption.getCode() && 5 != newOption.getType()) {
				customType = DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(5);
				return customType;
			}
		}

		String vendor = pool.getVendorSpec();
		if (vendor != "" && vendor != null) {
			if (43 == newOption.getCode() && 8 != newOption.getType()) {
				customType = DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(8);
				return customType;
			}
		}

		ArrayList sip_list = pool.getSIPServerList();
		if (sip_list != null && !sip_list.isEmpty()) {
			if (120 == newOption.getCode() && 10 != newOption.getType()) {
				customType = DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(10);
				return customType;
			}
		}

		ArrayList capwap_list = pool.getCapWapList();
		if (capwap_list != null && !capwap_list.isEmpty()) {
			if (138 == newOption.getCode() && 10 != newOption.getType()) {
				customType = DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(10);
				return customType;
			}
		}

		if (pool.getDhcpState() != null) {
			if (156 == newOption.getCode() && 2 != newOption.getType()) {
				customType = DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(2);
				return customType;
			}
		}

		// A custom option with the same code and the same type is not a conflict. Only a differing
		// type is reported, and the first match wins.
		if (pool.getCustomOptionsList() == null ||  pool.getCustomOptionsList().isEmpty())
			return null;
		for (DHCPOptionObj customOptionFromArray: pool.getCustomOptionsList()) {
			if (customOptionFromArray.getCode() == newOption.getCode()) {
				if (customOptionFromArray.getType() != newOption.getType()) {
					customType = DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(customOptionFromArray.getType());
					return customType;
				}
			}
		}
		return null;
	}

  
  public static boolean isSupportWirelessAccessPointVersion11_9(IPropertyManager mgr){
    String fwVer = ((VPMPropertyManager)mgr).getCompatVersion();
    try {
      // An empty compat version also counts as supported. If compareVersion throws, the result is
      // false.
      if(CatalogReader.compareVersion("11.9", fwVer) <= 0 || "".equals(fwVer)){
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
    return false;
  }

  /**
   * True only when FireCluster is enabled and its management interface matches a VLAN or bridge by
   * both interface number and device name. The system-parameters object must exist.
   */
  public static boolean isBridgeVlanIntfAsClusterMgmtIntf(IPropertyManager mgr) {
    SystemParamsObj sysobj = (SystemParamsObj) mgr.getProp("system-parameters","");
    Assert.isTrue(sysobj != null);
    FireClusterObj fc = sysobj.getFireClusterObj();
    
    if (fc != null &&fc.getEnabled()) {
      int mgmtIfNum = fc.getManagement();
      String mgmtDevName = fc.getManagementIfDevName();
      ArrayList<VLANIfObj> vlans = ConfigUtils.getVLANObjects(mgr);
      for (VLANIfObj vlan : vlans) {
        if (vlan.getIfNum() == mgmtIfNum && mgmtDevName.equals(vlan.getIfDevName())) {   
          return true;
        }
      }
      ArrayList<BridgeIfObj> bridges = ConfigUtils.getBridgeObjects(mgr);
      for (BridgeIfObj bridge : bridges) {
        if (bridge.getIfNum() == mgmtIfNum && mgmtDevName.equals(bridge.getIfDevName())) {
          return true;
        }
      }
    }
    return false;
  }

  public static ArrayList<InterfaceObj> getWirelessInterfaceList(IPropertyManager mgr) {
	  ArrayList<InterfaceObj> enabledWirelessIffList = new ArrayList<InterfaceObj>();

      	// This model is used when no system-parameters object exists.
      	String forModel = "X550e";
		SystemParamsObj sysParms = (SystemParamsObj) mgr.getProp("system-parameters", "");
		if(sysParms != null)
			forModel = sysParms.getForModel();
		
      if(ModelInfo.hasWireless(forModel)){
		InterfaceObj[] intfarray = (InterfaceObj[]) mgr.getPropList("interface");
		InterfaceObj ath0Obj = locateWirelessIfObjfromIfDevName(intfarray, "ath0");
		InterfaceObj ath1Obj = locateWirelessIfObjfromIfDevName(intfarray, "ath1");
		InterfaceObj ath2Obj = locateWirelessIfObjfromIfDevName(intfarray, "ath2");
		InterfaceObj ath3Obj = locateWirelessIfObjfromIfDevName(intfarray, "ath3");
		InterfaceObj ath6Obj = locateWirelessIfObjfromIfDevName(intfarray, "ath6");
		
		if(ath0Obj == null && ath1Obj == null) return enabledWirelessIffList;
		
		boolean ath0Enable = ath0Obj.getWirelessIfObj().isEnable();
		boolean multiSSIDEnable = ath1Obj.getWirelessIfObj().isEnable() ||
		                          ath2Obj.getWirelessIfObj().isEnable() ||
		                          (ath3Obj != null && ath3Obj.getWirelessIfObj().isEnable()) ||
		                          (ath6Obj != null && ath6Obj.getWirelessIfObj().isEnable());

		// An enabled ath0 is returned alone, and the multi-SSID interfaces are then left out.
		if(ath0Enable) {
			enabledWirelessIffList.add(ath0Obj);
		} else if(multiSSIDEnable) {
			// When ath0 is off but any multi-SSID interface is on, this branch always adds three
			// entries. When ath3 is absent, ath1 fills the third slot.
			enabledWirelessIffList.add(ath1Obj);
			enabledWirelessIffList.add(ath2Obj);
			if (ath3Obj != null) enabledWirelessIffList.add(ath3Obj);
			else  enabledWirelessIffList.add(ath1Obj);
		}
      }
      
		return enabledWirelessIffList;
  }

  /**
   * Collects device names of physical ports usable for FireCluster. A port must have an interface
   * number no higher than intfNum, must not be used by a multicast route, and must not run PPPoE
   * on an external interface. Ports acting as bridge, VLAN or LA members are skipped silently.
   */
  public static ArrayList<String> getHaPortIfDevNameList(IPropertyManager mgr, int intfNum) {
    String ha = null;
    ArrayList<String> list = new ArrayList<String>();
    InterfaceObj[] intfarray = (InterfaceObj[]) mgr.getPropList("interface");
    for (int i = 0; i < intfarray.length; i++) {
      InterfaceObj intfbj = intfarray[i];
      PhysicalIfObj physicalIfObj = intfbj.getPhysicalIfObj();

      if (physicalIfObj != null) {
        String ifProp = physicalIfObj.getIfProp();

        if (ConfigConst.IF_PROP_BRIDGE.equals(ifProp) || ConfigConst.IF_PROP_VLAN.equals(ifProp) || ConfigConst.IF_PROP_LA.equals(ifProp)) {
          continue;
        }
        int ifNum = physicalIfObj.getIfNum();
        String intfname = intfbj.getName();
        // A non-null value here is the reason text that gets logged when the port is rejected.
        ha = isInterfaceUsedByMulticastRoute(mgr, intfname);
        String ifDevName = physicalIfObj.getIfDevName();
        if (ifNum <= intfNum && ha == null && !isPPPoEEnabledOnExternal(mgr, ifDevName)) {
          list.add(physicalIfObj.getIfDevName());
        } else {
          if (ha == null) {
            logger.info("Interface, " + ifNum + " (" + intfname + " ) is not licensed for FireCluster.");
          } else {
            logger.info(ha + "  The interface cannot be used for FireCluster.");
          }
        }
      }
    }
    return list;
  }

  /**
   * Returns a message naming the first IKE policy whose local gateway is the ath0 interface.
   * Returns null when there is none or when ath0 does not exist.
   */
  public static String canDisableWirelessClient(IPropertyManager mgr){
  	String result = null;
  	InterfaceObj[] intfarray = (InterfaceObj[]) mgr.getPropList("interface");
    InterfaceObj ath0Obj = locateWirelessIfObjfromIfDevName(intfarray, "ath0");
    
  	IKEPolicyObj[] array = (IKEPolicyObj[]) mgr.getPropList("ike-policy");  	
    for (IKEPolicyObj policy: array){
      	String gateway = policy.getLocalIfGroupName();
      	if(gateway != null && ath0Obj != null && gateway.equals(ath0Obj.getName())){
      		String[] fmtArguments = { policy.getGroupName() };
      		result = MessageFormat.format(cannotDisbleWirelessClientMsg, fmtArguments);
      		break;
      	}
      }
    return result;
  }

  public static void warnIfConflictWithSSLVPN(IPropertyManager mgr, String ifDevName, String if_prop, String if_address, String if_netmask){
  	
  	// Warns only when SSL VPN is enabled, runs in network mode 2, and bridges to the interface
  	// named by ifDevName. The interface type must also be trusted, optional or custom, with both
  	// address and netmask set.
  	SslVpnObj sslVpnObj = (SslVpnObj) mgr.getProp("sslvpn", "SSL-VPN");
    if (sslVpnObj == null)
    	return;
    
    if (!sslVpnObj.isEnabled()) 
    	return;
    
    if (sslVpnObj.getNetworkMode() == 2) {
      String bridgeToIntf = sslVpnObj.getBridgeToIntf();
      if (bridgeToIntf == null || bridgeToIntf.equals(""))
      	return;
        
      InterfaceObj bridgeToIntfObj = (InterfaceObj) mgr.getProp("interface", bridgeToIntf);
      if(bridgeToIntfObj == null)
      	return;
      	
      if(bridgeToIntfObj.getPhysicalIfObj() != null) {
        if (!ifDevName.equals(bridgeToIntfObj.getPhysicalIfObj().getIfDevName()))
        	return;
          
      } else if(bridgeToIntfObj.getLAIfObj() != null) {
        if (!ifDevName.equals(bridgeToIntfObj.getLAIfObj().getIfDevName()))
        	return;

      } else if(bridgeToIntfObj.getBridgeIfObj() != null) {
        if (!ifDevName.equals(bridgeToIntfObj.getBridgeIfObj().getIfDevName()))
        	return;
      }

      //now, the ifDevName is the bridge_to interface
      if (ConfigConst.IF_PROP_TRUSTED.equals(if_prop) || ConfigConst.IF_PROP_OPTIONAL.equals(if_prop) || ConfigConst.IF_PROP_CUSTOM.equals(if_prop) ) {
        //these if types maybe is in "bridge_to" interface
        if (if_address == null || if_address.equals(""))
        	return;
        if (if_netmask == null || if_netmask.equals(""))
        	return;
        //check SSL VPN address ranges existed or not

        boolean conflict = false;      
        String low = "";
        String high = "";
        try {
          WFSAddr[] pools = sslVpnObj.getPools();
          // Only the first pool is checked, and only when it is an address range.
          if (pools.length > 0) { // if pool exists, take the first pool only
            if (pools[0] instanceof WFSAddrRangeIpStr) {
              String[] range = pools[0].toString().split("-", 2);
              low = range[0];
              high = range[1];
            }
          }
        } catch (Throwable t){
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
        }
        if(low.equals("") || high.equals(""))
        	return;
        try {
	        // A conflict is reported if either end of the pool equals the interface address, if
	        // either end lies outside the interface subnet, or if the interface address falls
	        // inside the pool. Any exception is logged and keeps whatever was found so far.
	        if (low.equals(if_address)) conflict = true;
	        if (conflict == false && !IpHelper.isRangeInSubnet(low, if_address, if_netmask)) conflict = true;
	        if (conflict == false && high.equals(if_address)) conflict = true;
	        if (conflict == false && !IpHelper.isRangeInSubnet(high, if_address, if_netmask)) conflict = true;
	        
	        int _if_address = IpHelper.toInt(if_address);
	        int _low = IpHelper.toInt(low);
	        int _high = IpHelper.toInt(high);
	        if (_if_address >= _low && _if_address <= _high) conflict = true;
        } catch (Throwable t){
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
        }
        
        if (conflict) UtilDialog.warn(null, conflictWithSSLVPNAddressRange, ConfigConst.GENERIC_DIALOG_TITLE);
      }
    }
  }

  /**
   * When needResolve is false, only properties 0, 2 and 4 can pass. The built-in aliases PPTP,
   * Firebox, Any-BOVPN and Any-MUVPN are always rejected.
   */
  public static boolean isValidMemberForDNAT(IPropertyManager mgr, AliasTripletObj obj, boolean needResolve) {
  	int prop = obj.getProperty();
  	if(needResolve == false && prop != 2 && prop != 4 && prop != 0) return false;
    if ("PPTP".equals(obj.getName())|| "Firebox".equals(obj.getName())
        || "Any-BOVPN".equals(obj.getName())
        || "Any-MUVPN".equals(obj.getName()))
      return false;
    if(prop == 0){
      ArrayList members = obj.getMembers();
      for (int i = 0; i < members.size(); i++){
        if(members.get(i) instanceof String){
        	// String members are resolved as aliases and checked recursively. Names that resolve
        	// to nothing are ignored.
        	AliasTripletObj objLeaf = (AliasTripletObj)(mgr.getProp("alias", (String)members.get(i)));
        	if (objLeaf != null && !isValidMemberForDNAT(mgr, objLeaf, needResolve))
        		return false;
        } else if(members.get(i) instanceof AliasTripletMember){
          String memAddress = ((AliasTripletMember)members.get(i)).getAddress();
          if(memAddress == null) memAddress = "";
          memAddress = memAddress.trim();
          if(!memAddress.equals("") && !memAddress.equals("Any")){
            // A member address naming an address group is rejected if that group holds any IPv6 or
            // Domain entry.
            AddressGroupObj addGroupObj = (AddressGroupObj)(mgr.getProp("address-group", memAddress));
            if(addGroupObj != null){
              for (AddressGroupMembObj membObj : addGroupObj.getAddressGroupMembObjs()){
              	if(membObj.getType() != null) {
              		if(membObj.getType().equals("Host IPv6 Address") || 
              				 membObj.getType().equals("IPv6 Network Address") ||
              				 membObj.getType().equals("IPv6 Address Range") ||
              				 membObj.getType().equals("Domain"))
              			return false;
              	}
              }
            }
          }
          String member = ((AliasTripletMember)members.get(i)).getUser();
          if(member == null) member = "";
          member = member.trim();
          // A member that names a specific user rather than Any makes the alias invalid.
          if(!member.equals("") && !member.equals("Any")){//Username
            return false;
          }
        }
      }
    }
    return true;
  }

	/**
	 * Returns the non-predefined HTTP proxy actions whose request or response header rules use
	 * Deny, Drop or Block in a rule or as the default, as a comma-separated list; empty when none
	 * match.
	 */
	public static String hasNewActionsInHeaderOfHTTPProxyActs(IPropertyManager pm) {
		StringBuffer retVal = new StringBuffer();
		try {
			ProxyActionObj[] pas = (ProxyActionObj[])pm.getPropList("proxy-action");
			for (ProxyActionObj pa : pas) {
				if (pa instanceof HttpProxyActionObj && !pa.isPredefined()) {
					HttpProxyActionObj httpProxyAction = (HttpProxyActionObj) pa;
					boolean hasNew = false;
					ArrayList<HttpRulesCategoryObj> httpRules = new ArrayList<HttpRulesCategoryObj>();
					httpRules.add(httpProxyAction.getReqHdHeaderFieldsRules());
					httpRules.add(httpProxyAction.getRespHdHeaderFieldsRules());
					for (HttpRulesCategoryObj httpRule : httpRules) {
						IRule[] rules = httpRule.getRules();
						for (IRule rule : rules) {
							if (rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_DENY) ||
									rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_DROP) ||
									rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_BLOCK)) {
								hasNew = true;
								break;
							}
						}
						// The default action is consulted only when no rule matched in this
						// category.
						if (!hasNew) {
							if (httpRule.getDefActionSetting().getAction().equals(ConfigConst.PROXY_RULE_ACTION_DENY) ||
									httpRule.getDefActionSetting().getAction().equals(ConfigConst.PROXY_RULE_ACTION_DROP) ||
									httpRule.getDefActionSetting().getAction().equals(ConfigConst.PROXY_RULE_ACTION_BLOCK)) {
								hasNew = true;
							}
						}
						if (hasNew) {
							break;
						}
					}
					if (hasNew) {
						if (retVal.length() == 0) {
							retVal.append(httpProxyAction.getName());
						} else {
							retVal.append(", " + httpProxyAction.getName());
						}
					}
				}
			}
		} catch (Exception e) {
			// On failure the names collected so far are still returned.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return retVal.toString();
	}

	public static IKEPolicyObj validateUnsupportBovpnVIFGWInterface(IPropertyManager pm) {
		// Gathers members from every VIF BOVPN policy group, skipping groups with no members, and
		// checks them all together.
		List groups = IKEPolicyGroup.getVifBOVPNIKEPolicyGroups(pm);
		LinkedList policyList = new LinkedList();
		for ( int i = 0; i < groups.size(); i++ ) {
			IKEPolicyObj[] members = ((IKEPolicyGroup)groups.get(i)).getMembers();
			if (members != null && members.length > 0) {
				policyList.addAll(Arrays.asList(members));
			}
		}
		return validateUnsupportBovpnVIFGWInterface(pm, (IKEPolicyObj[])policyList.toArray(new IKEPolicyObj[0]));
	}

	/**
		Returns the first ike policy whose local node is not an External-zone interface
		(or is not a licensed non-HA interface at all); such a policy is unsupported.
		Returns null when all policies are supported.
	*/
	public static IKEPolicyObj validateUnsupportBovpnVIFGWInterface(IPropertyManager pm, IKEPolicyObj[] policies) {
		IKEPolicyObj theIKEPolicy = null;
		boolean hasUnsupportNode = false;

		HashMap ifsMap = new HashMap();
		ArrayList licensedIfs = ConfigUtils.getLicensedNonHAInterfaces(pm);
		for (int i = 0; i < licensedIfs.size(); ++i) {
			InterfaceObj nif = (InterfaceObj) licensedIfs.get(i);
			ifsMap.put(nif.toString(), nif);
		}

		for (int i = 0; i < policies.length; i++) {
			theIKEPolicy = (IKEPolicyObj)policies[i];
			// The lookup only hits when the policy's local group name equals the interface's
			// toString(); no match means the interface is unlicensed or HA and is treated as
			// unsupported.
			InterfaceObj localInterface = (InterfaceObj)ifsMap.get(theIKEPolicy.getLocalIfGroupName());
			if (localInterface == null) {
				hasUnsupportNode = true;
				break;
			}
			IPhysicalWirelessInterface physicalWNIF = localInterface.getPhysicalWirelessInterfaceObj();
			// Without a wireless or cellular interface, the check goes PPPoE, then VLAN in
			// External, then LA in External; any one of them makes the policy supported.
			if (physicalWNIF == null) {
				if (localInterface.getSecPppoeIfObj() != null) {
					//it is VIF on PPPoE External, and it's supported.
					continue;
				}
				VLANIfObj vlanIf = localInterface.getVLANIfObj();
				if (vlanIf != null && ConfigConst.IF_PROP_EXTERNAL .equals(vlanIf.getVifProp())) {
					//it is VIF on External, and it's supported
					continue;
				}
				LAIfObj laIf = localInterface.getLAIfObj();
				if (laIf == null || !ConfigConst.IF_PROP_EXTERNAL .equals(laIf.getIfProp())) { //neither VIF nor VIPLA is External zone, so it's unsupported.
					hasUnsupportNode = true;
					break;
				}
			}
			else if (!ConfigConst.IF_PROP_EXTERNAL .equals(physicalWNIF.getIfProp())) { //WIFI/Cellular is not External zone, so it's unsupported.
				hasUnsupportNode = true;
				break;
			}
	   	}
	    if (hasUnsupportNode) {
			// theIKEPolicy still holds the last policy after a full pass, so the flag, not the
			// variable, decides between it and null. An empty array returns null.
			return theIKEPolicy;
		}
		else {
			return null;
		}
	}

	public static boolean isSupportGuestAdminRole(IPropertyManager pm, String vpmSrcVersion) {
		try {
			String start_version = "11.9.4";
			// True when compareVersion reports the start version as not greater than the source
			// version; any exception gives false.
			return (CatalogReader.compareVersion(start_version, vpmSrcVersion) <= 0);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Error checking config version compatibility: " + e.getMessage(), e);
		}
		return false;
	}

    public static boolean isFireClusterAAmode(IPropertyManager pm) {
        SystemParamsObj sys_params = (SystemParamsObj) pm.getProp("system-parameters", "");
        // The system parameters must exist here, unlike in the CA auto-update methods, which
        // tolerate their absence.
        Assert.isTrue(sys_params != null);
        FireClusterObj fci = (FireClusterObj) sys_params.getFireClusterObj();
        if (fci != null && fci.getEnabled()) {
            // The AA and AP checks return opposite values of getMode(), so they are never both
            // true; both are false when clustering is absent or disabled.
            return fci.getMode();
        }
        return false;
    }

    public static boolean isFireClusterAPmode(IPropertyManager pm) {
        SystemParamsObj sys_params = (SystemParamsObj) pm.getProp("system-parameters", "");
        Assert.isTrue(sys_params != null);
        FireClusterObj fci = (FireClusterObj) sys_params.getFireClusterObj();
        if (fci != null && fci.getEnabled()) {
            return (!fci.getMode());
        }
        return false;
    }

	/**
	Returns the names of the non-predefined HTTPS proxy actions that use the Inspect
	action for Domain Names, either in a rule or as the default action.
	**/
	public static String hasInspectionActionInHTTPSProxyActions(IPropertyManager pm) {
		StringBuffer retVal = new StringBuffer();
		try {
			ProxyActionObj[] pas = (ProxyActionObj[])pm.getPropList("proxy-action");
			for (ProxyActionObj pa : pas) {
				if (pa instanceof HttpsProxyActionObj && !pa.isPredefined()) {
					boolean hasNew = false;
					HttpsProxyActionObj httpsProxyAction = (HttpsProxyActionObj)pa;
					GeneralRulesCategoryObj domain = httpsProxyAction.getDomainNameRules();
					IRule[] rules = domain.getRules();
					for (IRule rule : rules) {
						if (rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_INSPECT)) {
							hasNew = true;
							break;
						}
					}
					if (!hasNew) {
						if (domain.getDefActionSetting().getAction().equals(ConfigConst.PROXY_RULE_ACTION_INSPECT)) {
							hasNew = true;
						}
					}
					if (hasNew) {
						if (retVal.length() == 0) {
							retVal.append(httpsProxyAction.getName());
						}
						else {
							retVal.append(", " + httpsProxyAction.getName());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return retVal.toString();
	}

	/**
	Returns the names of the non-predefined HTTPS and SMTP proxy actions whose SSL filter
	uses SSL 3.0 only on the client or the server side.
	**/
	public static String hasEnableSSLv3OnlyInHTTPSOrSMTPProxyActions(IPropertyManager pm) {
		StringBuffer retVal = new StringBuffer();
		try {
			ProxyActionObj[] pas = (ProxyActionObj[])pm.getPropList("proxy-action");
			for (ProxyActionObj pa : pas) {
				if (!pa.isPredefined()) {
					boolean hasNew = false;
					SSLFilterObj sslFilter = null;
					if (pa instanceof HttpsProxyActionObj) {
						sslFilter = ((HttpsProxyActionObj)pa).getSSLFilter();
					}
					else if (pa instanceof SmtpProxyActionObj) {
						sslFilter = ((SmtpProxyActionObj)pa).getSSLFilter();
					}
					if (sslFilter != null) {
						if (sslFilter.getClient() != null && "SSL_V3".equals(sslFilter.getClient().getType())) {
							hasNew = true;
						}
						else if (sslFilter.getServer() != null && "SSL_V3".equals(sslFilter.getServer().getType())) {
							hasNew = true;
						}
					}
					if (hasNew) {
						if (retVal.length() == 0) {
							retVal.append(pa.getName());
						} else {
							retVal.append(", " + pa.getName());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return retVal.toString();
	}

	/**
		Merge the bypass list into the domain name rules as allowed pattern rules.
		Change the default action of Domain Names from Allow to Inspect.
	**/
	public static void convertBypassListOfHTTPSProxyActions(IPropertyManager pm) {
		try {
			ProxyActionObj[] pas = (ProxyActionObj[])pm.getPropList("proxy-action");
			for (ProxyActionObj pa : pas) {
				if (pa instanceof HttpsProxyActionObj && !pa.isPredefined()) {
					HttpsProxyActionObj httpsProxyAction = (HttpsProxyActionObj)pa;
					if (httpsProxyAction.getSSLFilter() != null && httpsProxyAction.getSSLFilter().getActive()) {
						if (httpsProxyAction.getBypassList().size() > 0 ) {
							logger.info("Converting the bypass list of HTTPS proxy action: " + pa.getName());

							ArrayList<String> existingRuleNames = new ArrayList<String>();
							ArrayList<GeneralRule> rules = (ArrayList<GeneralRule>) httpsProxyAction.getDomainNameRules().getRulesList();
							for(GeneralRule rule : rules) {
								existingRuleNames.add(rule.getName());
							}

							ArrayList<String> bypassList = (ArrayList<String>) httpsProxyAction.getBypassList();
							for (String byPassItem : bypassList) {
								boolean byPassExists = false;
								// Re-read on each item so rules added earlier in this loop count
								// as existing; a bypass entry listed twice yields only one rule.
								rules = (ArrayList<GeneralRule>) httpsProxyAction.getDomainNameRules().getRulesList();
								for(GeneralRule rule : rules) {
									if (rule.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_PATTERN) &&
											rule.getMatchVal().equals(byPassItem)) {
										byPassExists = true;
										break;
									}
								}
								if (!byPassExists) {
									String generatedRuleName = NameGenerator.getUniqueName(byPassItem, existingRuleNames);
									// Recorded right away so the next generated name cannot repeat
									// one made earlier in this pass.
									existingRuleNames.add(generatedRuleName);
									GeneralRule newRule = new GeneralRule(generatedRuleName);
									newRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
									newRule.setMatchVal(byPassItem);
									newRule.getActionSetting().setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
									newRule.getActionSetting().setAlarm(false);
									newRule.getActionSetting().setLog(false);
									httpsProxyAction.getDomainNameRules().addRule(newRule);
								}
							}
						}
						// Runs whether or not the bypass list had entries, as long as the SSL
						// filter is active.
						String actionVal = httpsProxyAction.getDomainNameRules().getDefActionSetting().getAction();
						if (ConfigConst.PROXY_RULE_ACTION_ALLOW.equals(actionVal)) {
							logger.info("Converting the default action of Domain Names to Inspect for HTTPS proxy action: " + pa.getName());
							httpsProxyAction.getDomainNameRules().getDefActionSetting().setAction(ConfigConst.PROXY_RULE_ACTION_INSPECT);
							httpsProxyAction.getDomainNameRules().getDefActionSetting().setActionVal(httpsProxyAction.getRedirectProxyAction());
						}
					}
					// Runs for every non-predefined HTTPS action, including those whose SSL filter
					// is missing or inactive, so their bypass entries are cleared without being
					// merged into the rules.
					httpsProxyAction.setBypassList(new ArrayList<String>());
				}
			}
		}
		catch (Exception e) {
			// Actions converted before the failure keep their changes.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	Returns a message listing the quota rules that have no source users,
	or null if there are none.
	**/
	public static String checkQuotaRulesWithNoUsers(IPropertyManager pm) {
		StringBuffer retVal = new StringBuffer();
		QuotaRuleObj[] qrs = (QuotaRuleObj[])pm.getPropList("quota-rule");
		for (QuotaRuleObj qr : qrs) {
			if (qr.getSrcUsers().size() == 0) {
				if (retVal.length() == 0) {
					retVal.append(qr.getName());
				}
				else {
					retVal.append(", " + qr.getName());
				}
			}
		}
		if (retVal.length() == 0) {
			return null;
		}
		else {
			// The names are placed on a new line after listOfEmptyQuotaRulesMsg, e.g. "q1, q2".
			// Exceptions from the property manager propagate to the caller.
			return listOfEmptyQuotaRulesMsg + "\n" + retVal.toString();
		}
	}

	public static boolean isSupportIPv6Prefix(IPropertyManager pm) {
		// Drop-in and bridge modes accept any prefix without checking interfaces.
		if(isDropInMode(pm) || isBridgeMode(pm)){
			return true;
		}

		ArrayList validIfs = getLicensedNonHAInterfaces(pm);
		for(int i=0; i < validIfs.size(); ++i) {
			InterfaceObj nif = (InterfaceObj) validIfs.get(i);
			PhysicalIfObj phyIf = nif.getPhysicalIfObj();
			if (phyIf != null && phyIf.getEnabled()) {
				if ( phyIf.getIPv6If() != null && phyIf.getIPv6If().getAdvertConf() != null) {
					for (Object prefix : phyIf.getIPv6If().getAdvertConf().getAdvertPrefixList()) {
						int suffix = IpHelper.getFormatedIPv6Slash(((AdvertPrefixObj) prefix).getIP6NetworkAddr());
						// Only a /64 prefix length or a -1 result is accepted; for example a /56
						// prefix on any enabled interface makes the whole check fail.
						if (suffix != -1 && suffix != 64) {
							return false;
						}
					}
				}
			}
		}
		//check virtual interfaces
		InterfaceObj[] ifs = (InterfaceObj[]) pm.getPropList("interface");
		for (InterfaceObj ii : ifs) {
			INetworkInterface vif = ii.getVirtualNetworkInterface();
			if (vif==null) continue;
			IPv6IfObj ipv6IfObj = vif.getIpv6IfObj();
			if (ipv6IfObj != null){
				for (Object prefix : ipv6IfObj.getAdvertConf().getAdvertPrefixList()) {
					int suffix = IpHelper.getFormatedIPv6Slash(((AdvertPrefixObj) prefix).getIP6NetworkAddr());
					if (suffix != -1 && suffix != 64) {
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	Returns whether CA auto update is enabled in the system parameters.
	Default value: false
	**/
	public static boolean isCaAutoUpdateEnabled(IPropertyManager pm) {
        SystemParamsObj sys_params = (SystemParamsObj) pm.getProp("system-parameters", "");
        if (sys_params != null && sys_params.getCaAutoUpdateEnabled() != null) {
			// A null setting counts as disabled.
			return sys_params.getCaAutoUpdateEnabled();
        }
		return false;
	}

	public static void enableCaAutoUpdate(IPropertyManager pm) {
        SystemParamsObj sys_params = (SystemParamsObj) pm.getProp("system-parameters", "");
        // Does nothing when the system parameters are missing.
        if (sys_params != null) {
			sys_params.setCaAutoUpdateEnabled(true);
        }
	}

	//interfaces requiring IA for IPv6 Prefixes: IPv6 DHCP client with PD; returns the prefix of the first one found
	public static String[] getIPv6ClientPDs(InterfaceObj[] ifs, VLANIfObj[] vlanIfs, LAIfObj[] laIfs, IPropertyManager pm) {
		// Yields null, not an empty array, when isBelowVersion119 holds or no interface has an
		// enabled PD client.
		if(ConfigUtils.isBelowVersion119(pm)) return null;

		for(InterfaceObj nif : ifs) {
			IPv6IfObj ipv6 = nif.getIpv6IfObj();
			if (ipv6 != null && ipv6.getExternalIf() != null){
				DHCPv6ClientPDObj dhcp6PD = ipv6.getExternalIf().getDHCPv6ClientPD();
				if (dhcp6PD != null && dhcp6PD.isEnabled()) {
					// Only the first match is returned, searching physical, then VLAN, then LA
					// interfaces; a device named eth0 gives {"eth0_prefix"}.
					return new String []{nif.getIfDevName()+"_prefix"};
				}
			}
		}

		for(VLANIfObj vlan : vlanIfs) {
			IPv6IfObj ipv6 = vlan.getIpv6IfObj();
			if (ipv6 != null && ipv6.getExternalIf() != null){
				DHCPv6ClientPDObj dhcp6PD =  ipv6.getExternalIf().getDHCPv6ClientPD();
				if (dhcp6PD != null && dhcp6PD.isEnabled()) {
					return new String []{vlan.getIfDevName()+"_prefix"};
				}
			}
		}

		for(LAIfObj la : laIfs) {
			IPv6IfObj ipv6 = la.getIpv6IfObj();
			if (ipv6 != null && ipv6.getExternalIf() != null) {
				DHCPv6ClientPDObj dhcp6PD =  ipv6.getExternalIf().getDHCPv6ClientPD();
				if (dhcp6PD != null && dhcp6PD.isEnabled()) {
					return new String []{la.getIfDevName()+"_prefix"};
				}
			}
		}

		return null;
	}

	public static String[] getIfNamesForIPv6ClientPDs(IPropertyManager pm) {
		// Returns null instead of an empty array when nothing matches; VLAN and LA interfaces are
		// not examined here.
		if(ConfigUtils.isBelowVersion119(pm)) return null;

		InterfaceObj[] ifs = (InterfaceObj[]) pm.getPropList("interface");
		Vector ifNames = new Vector();
		for(InterfaceObj nif : ifs) {
			if (nif.isPredefined()) {
				continue;
			}
			IPv6IfObj ipv6 = nif.getIpv6IfObj();
			if (ipv6 != null && ipv6.getExternalIf() != null){
				DHCPv6ClientPDObj dhcp6PD = ipv6.getExternalIf().getDHCPv6ClientPD();
				if (dhcp6PD != null && dhcp6PD.isEnabled()) {
					ifNames.add(nif.getIfDevName());
				}
			}
		}
		if (ifNames.size() > 0) {
			return (String[]) ifNames.toArray(new String[0]);
		}
		return null;
	}

	/**
	 * Collects IPv6 settings of non-predefined interfaces in the Trusted, Optional or Custom zones
	 * and delegates the check to the list overload.
	 */
	public static boolean hasIPv6DHCPPDs(IPropertyManager pm) {
        InterfaceObj[] ifs = (InterfaceObj[]) pm.getPropList("interface");
        ArrayList ipv6IfList = new ArrayList();
        for (int i = 0; i < ifs.length; ++i) {
        	if (ifs[i].isPredefined()) {
        		continue;
        	}
        	PhysicalIfObj pif = ifs[i].getPhysicalIfObj();
			if (pif != null ) {
				if (!pif.getEnabled())
					continue;
				String zone = pif.getIfProp();
				if (zone == null || !(zone.equals(ConfigConst.IF_PROP_TRUSTED) || zone.equals(ConfigConst.IF_PROP_OPTIONAL) || zone.equals(ConfigConst.IF_PROP_CUSTOM) ) || pif.getIPv6If() == null) {
					// This continue ends the whole iteration, so a physical entry that is enabled
					// but outside Trusted, Optional or Custom, or lacks IPv6, also skips its
					// bridge, VLAN and LA checks.
					continue;
				}
				ipv6IfList.add(pif.getIPv6If());
			}
			// Bridge IPv6 settings are collected for any zone, unlike the physical, VLAN and LA
			// ones.
			BridgeIfObj bif = ifs[i].getBridgeIfObj();
			if (bif != null) {
				if (bif.getIpv6IfObj() != null)
					ipv6IfList.add(bif.getIpv6IfObj());
			}
			VLANIfObj vif = ifs[i].getVLANIfObj();
			if (vif != null) {
				String zone = vif.getIfProp();
				if (zone == null || !(zone.equals(ConfigConst.IF_PROP_TRUSTED) || zone.equals(ConfigConst.IF_PROP_OPTIONAL) || zone.equals(ConfigConst.IF_PROP_CUSTOM) ) || vif.getIpv6IfObj() == null) {
					// Likewise skips the LA check for this entry.
					continue;
				}
				ipv6IfList.add(vif.getIpv6IfObj());
			}
			LAIfObj laif = ifs[i].getLAIfObj();
			if (laif != null && laif.getIpv6IfObj()!=null) {
				String zone = laif.getIfProp();
				if (zone != null && (zone.equals(ConfigConst.IF_PROP_TRUSTED) || zone.equals(ConfigConst.IF_PROP_OPTIONAL) || zone.equals(ConfigConst.IF_PROP_CUSTOM) )) {
					if (laif.getIpv6IfObj() != null) {
						ipv6IfList.add(laif.getIpv6IfObj());
					}
				}
			}
		}
        return hasIPv6DHCPPDs(ipv6IfList, null);
	}

	/**
	 * Check if any interface has DHCPv6 delegated prefix
	 * @param ifNum the interface to exclude from the search
	 * @param delegatedPrefix the DHCPv6 prefix to look for
	 * @param interfaces array of all physical interfaces
	 * @param bridges array of all bridge interfaces
	 * @param vlans array of all VLAN interfaces
	 * @param lagInterfaces array of all link aggregation interfaces
	 * @return TRUE if prefix exists in any interface else FALSE
	 */
	public static boolean hasIPv6DHCPPDs(int ifNum,String delegatedPrefix,InterfaceObj[] interfaces,BridgeIfObj[] bridges,VLANIfObj[] vlans,LAIfObj[] lagInterfaces)
	{
		ArrayList ifs = new ArrayList();
		if (interfaces != null)
		{
			for (InterfaceObj iface: interfaces)
			{
				// A physical interface counts only when it is enabled, is not ifNum, has a
				// trusted, optional or custom role, and has an IPv6 config.
				if (iface != null &&
					iface.getPhysicalIfObj() != null &&
					iface.getPhysicalIfObj().getEnabled() &&
					iface.getPhysicalIfObj().getIfNum() != ifNum)
				{
					String ifProp = iface.getPhysicalIfObj().getIfProp();
					if (ifProp != null &&
						(ifProp.equals(ConfigConst.IF_PROP_TRUSTED) ||
						 ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) ||
						 ifProp.equals(ConfigConst.IF_PROP_CUSTOM)) &&
						iface.getPhysicalIfObj().getIPv6If() != null)
					{
						ifs.add(iface.getPhysicalIfObj().getIPv6If());
					}
				}
			}
		}
		
		if (bridges != null)
		{
			// Bridges are added with no role or ifNum check. VLAN and link aggregation entries get
			// a role check but no ifNum check.
			for (BridgeIfObj iface: bridges)
			{
				if (iface != null && iface.getIpv6IfObj() != null)
				{
					ifs.add(iface.getIpv6IfObj());
				}
			}
		}
		
		if (vlans != null)
		{
			for (VLANIfObj iface: vlans)
			{
				if (iface != null && iface.getIpv6IfObj() != null)
				{
					String ifProp = iface.getIfProp();
					if (ifProp != null && (ifProp.equals(ConfigConst.IF_PROP_TRUSTED) || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) || ifProp.equals(ConfigConst.IF_PROP_CUSTOM)))
						ifs.add(iface.getIpv6IfObj());
				}
			}
		}
		
		if (lagInterfaces != null)
		{
			for (LAIfObj iface: lagInterfaces)
			{
				if (iface != null && iface.getIpv6IfObj() != null)
				{
					String ifProp = iface.getIfProp();
					if (ifProp != null && (ifProp.equals(ConfigConst.IF_PROP_TRUSTED) || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) || ifProp.equals(ConfigConst.IF_PROP_CUSTOM)))
						ifs.add(iface.getIpv6IfObj());
				}
			}
		}
		
		return hasIPv6DHCPPDs(ifs, delegatedPrefix);
	}

	/**
	 * Check if any static address, advertised prefix or DHCPv6 address of the
	 * given IPv6 interfaces lies within the delegated prefix
	 */
	private static boolean hasIPv6DHCPPDs(ArrayList<IPv6IfObj> ipv6Ifs,String delegatedPrefix)
	{
		// Stops at the first address inside the prefix, and null entries are skipped. The checks
		// run in this order: static addresses, advertised prefixes, DHCPv6 pools, reservations.
		for (IPv6IfObj ipv6If: ipv6Ifs)
		{
			if (ipv6If == null)
			{
				continue;
			}
			ArrayList<StaticAddr6Obj> staticAddr6Objs = ipv6If.getStaticAddr6List();
			if (staticAddr6Objs != null && staticAddr6Objs.size() > 0)
			{
				for (StaticAddr6Obj staticAddr6Obj: staticAddr6Objs)
				{
					if (IpHelper.isIncludeDelegatedPrefix(staticAddr6Obj.getIP6Addr(), delegatedPrefix))
					{
						return true;
					}
				}
			}

			if (ipv6If.getAdvertConf() != null)
			{
				ArrayList<AdvertPrefixObj> advertPrefixObjs = ipv6If.getAdvertConf().getAdvertPrefixList();
				if (advertPrefixObjs != null && advertPrefixObjs.size() > 0)
				{
					for (AdvertPrefixObj advertPrefixObj: advertPrefixObjs)
					{
						if (IpHelper.isIncludeDelegatedPrefix(advertPrefixObj.getIP6NetworkAddr(), delegatedPrefix))
						{
							return true;
						}
					}
				}
			}
			
			DHCPv6ServerObj dhcp6SrvObj = ipv6If.getDHCPv6Server();
			if (dhcp6SrvObj != null)
			{
				ArrayList<DHCPv6ServerObj.AddressPoolObj> addrPoolObjs = dhcp6SrvObj.getAddressPoolList();
				if (addrPoolObjs != null && addrPoolObjs.size() > 0)
				{
					// Only each pool's start and end addresses are tested, not the addresses
					// between them.
					for (DHCPv6ServerObj.AddressPoolObj addrPoolObj: addrPoolObjs)
					{
						if (IpHelper.isIncludeDelegatedPrefix(addrPoolObj.getStartIP(), delegatedPrefix))
						{
							return true;
						}
						if (IpHelper.isIncludeDelegatedPrefix(addrPoolObj.getEndIP(), delegatedPrefix))
						{
							return true;
						}
					}
				}
				ArrayList<DHCPv6ServerObj.AddressReserveObj> addrResvObjs = dhcp6SrvObj.getReservedAddresses();
				if (addrResvObjs != null && addrResvObjs.size() > 0)
				{
					for (DHCPv6ServerObj.AddressReserveObj addrResvObj: addrResvObjs)
					{
						if (IpHelper.isIncludeDelegatedPrefix(addrResvObj.getIPAddress(), delegatedPrefix))
						{
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	
	
	/**
	 * Validate a list of addresses and return one error message if any errors 
	 * @param netAddresses the list of addresses to validate 
	 * @return null if no errors;
	 * otherwise the first error message
	 */
	public static String validateAddressOverlap(ArrayList<WFSAddr> netAddresses) 
		throws IpHelperException
	{
		
		WFSAddr netAddr1;
		WFSAddr netAddr2;
		String errMsg = null;
		
		// netAddresses must not be null; an empty or single-entry list returns null. Each address
		// is checked against every later one, duplicates first, then overlaps. For A, B, C the
		// order is dup(A,B), dup(A,C), overlap(A,B), overlap(A,C), dup(B,C), overlap(B,C), and the
		// first hit is returned.
		final int len = netAddresses.size(); 
		for(int i=0; i<len; i++)
		{
		    netAddr1 = (WFSAddr)netAddresses.get(i);
		
			// check for duplicates
		    for(int j=i+1; j<len; j++)
		    {
		        netAddr2 = (WFSAddr)netAddresses.get(j);
		        
		        // Duplicates are detected by equal toString text, not by equals.
		        if (netAddr1.toString().equals(netAddr2.toString()))
		        {
		            return netAddressDuplicatedMsg;
		        }
		    }
	
		    // check for overlaps
		    for(int j=i+1; j<len; j++)
		    {
		        netAddr2 = (WFSAddr)netAddresses.get(j);
		        if (ConfigUtils.addrOverlap(netAddr1, netAddr2))
		        {
		            // The pattern receives the earlier address as {0} and the later one as {1}.
		            return MessageFormat.format(netAddressOverlapMsg, new Object[]{netAddr1,netAddr2});
		        }
		    }
		}
		
		return errMsg;
	}// validateAddressOverlap

	
	/** 
	 * hasTemplateRestrictionFeature()
	 * Return the first template restriction feature in use,
	 * or TEMPLATE_RESTRICTION_FEATURE_NONE if none is in use
	 */
	public static TemplateRestrictionFeatures hasTemplateRestrictionFeature(final IPropertyManager ipropertymanager)
	{
		// Features are tried in enum declaration order, so when several are in use only the first
		// declared is returned. NONE has no case and falls through the switch.
		for (TemplateRestrictionFeatures f:TemplateRestrictionFeatures.values())
		{
			switch (f) {
			case TEMPLATE_RESTRICTION_FEATURE_FQDN: 
				if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_FQDN.isInUse(ipropertymanager)) 
					return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_FQDN;
				break;
			case TEMPLATE_RESTRICTION_FEATURE_WEBSENSE: 
				if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_WEBSENSE.isInUse(ipropertymanager)) 
					return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_WEBSENSE;
				break;
			case TEMPLATE_RESTRICTION_FEATURE_IPV6:
				if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_IPV6.isInUse(ipropertymanager))
					return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_IPV6;
			} // switch
		} // foreach

		return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
	}

	/**
	 * doTemplateRestrictionCheckAndUpdateVersion()
	 * 
	 * Runs the template restriction checks, warns if needed, then updates the config
	 * to the version required for the feature in use.
	 * 
	 * @param templateRestrictionFeature
	 */
	public static void doTemplateRestrictionCheckAndUpdateVersion(final Component component,
		final TemplateRestrictionFeatures templateRestrictionFeature, final IPropertyManager propertyManager)
	{
		// The warning step runs first because it yields the feature now in use. The version update
		// then compares that feature with the one the caller saw before the edit.
		final TemplateRestrictionFeatures tRF 
			= ConfigUtils.checkIfToWarnAboutTemplateRestrictionFeature(component, templateRestrictionFeature, propertyManager);
		updateTemplateForVersionIfTemplateRestrictionApplies(templateRestrictionFeature, tRF, propertyManager);
	}

	/**
	 * checkIfToWarnAboutTemplateRestrictionFeature(final templateRestrictionFeature);
	 * 
	 * Shows a warning if a newly used feature needs a newer version than the
	 * current template's base version. Returns the feature currently in use.
	 */
	public static TemplateRestrictionFeatures checkIfToWarnAboutTemplateRestrictionFeature(
		final Component component, final TemplateRestrictionFeatures templateRestrictionFeature, final IPropertyManager propertyManager)
	{
		final TemplateRestrictionFeatures tRF = hasTemplateRestrictionFeature(propertyManager);
		if (!tRF.equals(templateRestrictionFeature))
		{
			if (tRF.equals(TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE))
				return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
			/* Compare the feature's base version to the template's base version */
			final Version.TemplateMode templateMode = ((VPMPropertyManager)propertyManager).getTemplateMode();
			try {
				// Warns only when the feature's base version is strictly newer than the
				// template's; equal versions give no warning. Comparison errors are logged, and
				// the current feature is still returned.
				if (0 < CatalogReader.compareVersion(
						tRF.getBaseVersion(), templateMode.getBaseVersion())) {
					warnAboutTemplateRestrictionFeature(component,tRF);
	    		}
	   		} catch (Exception e) {
	   			e.printStackTrace();
				logger.error(e.getMessage(), e);
	   		}
		} // if !tRF.equals(Feature)
		return tRF;
	}

	
	/*
	 *	dialogs
	 */
	public static void warnAboutTemplateRestrictionFeature(final Component component,  final TemplateRestrictionFeatures templateRestrictionFeature)
	{
    	String dialogMsg = TemplateRestrictionFeatures.templateRestrictionFeatureWarnings.get(
    		templateRestrictionFeature);
    	UtilDialog.warn(component, dialogMsg , ConfigConst.GENERIC_DIALOG_TITLE);
	}

	/**
	 * updateTemplateForVersionIfTemplateRestrictionApplies() depends on a current configuration
	 *		by comparing the internal version to the current template's base firmware version.
	 */
	public static void updateTemplateForVersionIfTemplateRestrictionApplies(
		final TemplateRestrictionFeatures originalTemplateRestrictionFeature, 
		final TemplateRestrictionFeatures currTemplateRestrictionFeature, final IPropertyManager propertyManager)
	{
		/*
		 * if no feature is in use now
		 * 		if a feature was in use before
		 * 			then set the base version of the current template
		 * else if the feature changed
		 * 		if the feature's base version is newer than the template's base version
		 * 			then set the feature's base version
		 * 		else
		 * 			set the base version of the current template
		 */
		try {
		// When the current feature equals the original, nothing is written. Any failure here is
		// logged and swallowed, so the version may stay unchanged without the caller knowing.
		if (!currTemplateRestrictionFeature.equals(TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE))
		{
			if (!currTemplateRestrictionFeature.equals(originalTemplateRestrictionFeature)) {
				// Expects the header property under an empty name. A null result would throw at
				// setForVersion and end in the catch below.
				final ConfigHeaderObj tmpProp = (ConfigHeaderObj) propertyManager.getProp(ConfigHeaderObj.TAG, "");
				final String newBaseVersion = currTemplateRestrictionFeature.getBaseVersion();
				if (0 < CatalogReader.compareVersion( 
					newBaseVersion, ((VPMPropertyManager)propertyManager).getTemplateMode().getBaseVersion())) {
					tmpProp.setForVersion(newBaseVersion);
					propertyManager.notifyUIEvent("ConfigUtils", "config.versionChanged", null);
				} else {
					tmpProp.setForVersion(((VPMPropertyManager)propertyManager).getTemplateMode().getBaseVersion());
					propertyManager.notifyUIEvent("ConfigUtils", "config.versionChanged", null);
				} // reset
			} // if feature changed
		} 
		/* Feature no longer in use, so reset to the template's base version */
		else if (!originalTemplateRestrictionFeature.equals(TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE)
			 && currTemplateRestrictionFeature.equals(TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE)) 
		{
			final ConfigHeaderObj tmpProp = (ConfigHeaderObj) propertyManager.getProp(ConfigHeaderObj.TAG, "");
			tmpProp.setForVersion(((VPMPropertyManager)propertyManager).getTemplateMode().getBaseVersion());
			propertyManager.notifyUIEvent("ConfigUtils", "config.versionChanged", null);
		}
		} catch (final Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	public static boolean hasDimensionCommandFeature(IPropertyManager prop) {
		VPMLicenseManager lm = (VPMLicenseManager)prop.getLicenseManager();
		
		try {
			
			// LiveSecurity, active or expired, is required before any Dimension Command license
			// counts.
			if ((lm.getFeatureByType(Feature.FEATURE_V_LIVESECURITY) == null) &&
				(lm.getExpiredFeatureByType(Feature.FEATURE_V_LIVESECURITY) == null))
			{
				return false;
			}
			
			
			// Any of the four remaining states (full or trial, active or expired) is enough.
			if (lm.getFeatureByType(Feature.FEATURE_V_DIMENSION_COMMAND) != null) {
				return true;
			}
			if (lm.getExpiredFeatureByType(Feature.FEATURE_V_DIMENSION_COMMAND) != null) {
				return true;
			}
			if (lm.getFeatureByType(Feature.FEATURE_V_DIMENSION_COMMAND_TRIAL) != null) {
				return true;
			}
			if (lm.getExpiredFeatureByType(Feature.FEATURE_V_DIMENSION_COMMAND_TRIAL) == null) {
				return false;
			} else {
				return true;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			
			logger.error(t.getMessage(), t);
			
			return false;
		}
	}

	public static String findMissedDimensionCommandFeature(IPropertyManager prop) {
		VPMLicenseManager lm = (VPMLicenseManager)prop.getLicenseManager();
		
		try {
			// A negative status means the feature is absent. LiveSecurity is reported first.
			// Dimension Command is reported only when both the full and the trial license have a
			// negative status. Returns null when nothing is missing or on error.
			if (lm.getFeatureStatus(Feature.FEATURE_V_LIVESECURITY) < 0) {
				return Feature.getStringByType(Feature.FEATURE_V_LIVESECURITY);
			}
			
			int status  = lm.getFeatureStatus(Feature.FEATURE_V_DIMENSION_COMMAND);
			int status1 = lm.getFeatureStatus(Feature.FEATURE_V_DIMENSION_COMMAND_TRIAL);
			
			if (status < 0 && status1 < 0) {
				return Feature.getStringByType(Feature.FEATURE_V_DIMENSION_COMMAND);
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			
			logger.error(t.getMessage(), t);
		}
		
		return null;
	}

	public static boolean hasDxcpObjs(IPropertyManager oIPropertyManager)
	{
		// The lists are not null-checked, so getPropList must return an array, possibly empty, for
		// every tag. Returns on the first managed VPN object found.
		final AliasTripletObj[] alias = (AliasTripletObj[])oIPropertyManager.getPropList("alias");
		for(AliasTripletObj obj: alias) {
			if(obj.isManagedVpnObj()) {
				return true;
			}
		}
		
		final AddressGroupObj[] address = (AddressGroupObj[])oIPropertyManager.getPropList("address-group");
		for(AddressGroupObj obj : address) {
			if(obj.isManagedVpnObj()) {
				return true;
			}
		}
		
		final NATLoadBalObj[] natloadbal = (NATLoadBalObj[])oIPropertyManager.getPropList("nat");
		for(NATLoadBalObj obj : natloadbal) {
			if(obj.isManagedVpnObj()) {
				return true;
			}
		}
		
		final ServiceIconObj[] services = (ServiceIconObj[])oIPropertyManager.getPropList("service-icon");
		for(ServiceIconObj obj : services) {
			if(obj.isManagedVpnObj()) {
				return true;
			}
		}
		
		final VpnRouteObj[] vpnroute = (VpnRouteObj[])oIPropertyManager.getPropList("vpn-route-entry");
		for(VpnRouteObj obj : vpnroute) {
			if(obj.isManagedVpnObj()) {
				return true;
			}
		}
		
		final IPSecProposalObj[] proposalobj_s = (IPSecProposalObj[])oIPropertyManager.getPropList("ipsec-proposal");
		for(IPSecProposalObj obj : proposalobj_s) {
			if(obj.isManagedVpnObj()) {
				return true;
			}
		}
		
		final BovpnTunnelObj[] bovpntunnels = (BovpnTunnelObj[])oIPropertyManager.getPropList("bovpn-tunnel");
		for(BovpnTunnelObj obj : bovpntunnels) {
			if(obj.isManagedVpnObj()) {
				return true;
			}
		}
		
		final IKEPolicyGroup[] ikepolicygroups = (IKEPolicyGroup[])oIPropertyManager.getPropList("ike-policy-group");
		for(IKEPolicyGroup obj : ikepolicygroups) {
			if(obj.isManagedVpnObj()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Names follow the order of the property list; a null list gives an empty result.
	 */
	public static ArrayList<String> getDxcpTunnelNames(IPropertyManager propMgr) {
		ArrayList<String> dxcpTunnels = new ArrayList<String>();
		BovpnTunnelObj[] bovpns = (BovpnTunnelObj[])((VPMPropertyManager) propMgr).getPropList("bovpn-tunnel");
		if (bovpns != null) {
			for (BovpnTunnelObj bovpn:bovpns) {
				if (bovpn.isManagedVpnObj()) {
					dxcpTunnels.add(bovpn.getName());
				}
			}
		}
		return dxcpTunnels;
	}

	public static void removeAllDxcpObjs(IPropertyManager oIPropertyManager)
	{
		ArrayList<String> policiesToDelete = new ArrayList<String>();
		ArrayList<String> routingToDelete = new ArrayList<String>();
		
		// get a list of all DXCP tunnel names
		ArrayList<String> dxcpTunnels = getDxcpTunnelNames(oIPropertyManager);		
	
		// Tunnel names were collected above, before deleteAllDXCPObjects at the end removes the
		// tunnels.
		final ServiceIconObj[] services = (ServiceIconObj[])oIPropertyManager.getPropList("service-icon");

		// 1st pass - find all policies that have policy-routing enabled and are only pointing to DXCP tunnels
		for(ServiceIconObj obj : services) {
			// Policies and PBR objects are only collected by name here. Deletions wait until both
			// passes are done, so the services array is not changed while being scanned.
			if ("Firewall".equals(obj.getType()) && 
				obj.getPolicyRouting() != null && 
				!obj.getPolicyRouting().equals("")) 
			{
				PolicyRoutingObj pbr = (PolicyRoutingObj)oIPropertyManager.getProp("policy-routing", obj.getPolicyRouting());
				if (pbr != null) {
					// if PBR object only has 1 entry and it's a DXCP tunnel
					PolicyRoutingObj.GatewayInfo[] gws = pbr.getGatewayInfos();
					// A PBR object with more than one gateway is kept, even if one of those
					// gateways is a DXCP tunnel.
					if (gws.length == 1 && dxcpTunnels.contains(gws[0].getIntfName())) {
						policiesToDelete.add(obj.getName());
						routingToDelete.add(pbr.getName());
					}
				}
			}
		}
		
		// 2nd pass - find all policies that have a DXCP tunnel reference in them 
		for(ServiceIconObj obj : services) {
			// Policies already marked in the first pass are not edited again.
			if (policiesToDelete.contains(obj.getName())) {
				continue;
			}
			if ("Firewall".equals(obj.getType())) { 
				PolicyObjUI pUI = new PolicyObjUI(oIPropertyManager, obj);
				boolean modifiedPolicy = false;
				WFSAddr[] args = pUI.getTmpFromAddrs();
				// Alias names match by value and triplet members by interface name; other address
				// kinds are left alone.
				for (WFSAddr arg:args) {
					if (arg instanceof WFSAddrAliasName) { 
						String v = ((WFSAddrAliasName)arg).getValue();
						if (dxcpTunnels.contains(v))
						{
							pUI.removeTmpFromAddr(arg);
							modifiedPolicy = true;
						}
					}
					else if (arg instanceof WFSAddrAliasTripletMember)
					{
						String v = ((WFSAddrAliasTripletMember)arg).getIface();
						if (dxcpTunnels.contains(v))
						{
							pUI.removeTmpFromAddr(arg);
							modifiedPolicy = true;
						}
					}
				}
				
				args = pUI.getTmpToAddrs();
				for (WFSAddr arg:args) {
					if (arg instanceof WFSAddrAliasName) { 
						String v = ((WFSAddrAliasName)arg).getValue();
						if (dxcpTunnels.contains(v))
						{
							pUI.removeTmpToAddr(arg);
							modifiedPolicy = true;
						}
					}
					else if (arg instanceof WFSAddrAliasTripletMember)
					{
						String v = ((WFSAddrAliasTripletMember)arg).getIface();
						if (dxcpTunnels.contains(v))
						{
							pUI.removeTmpToAddr(arg);
							modifiedPolicy = true;
						}
					}
				}
				
				// if either FROM/TO list is empty then delete the entire policy
				if (pUI.getTmpFromAddrs().length == 0 || pUI.getTmpToAddrs().length == 0)
				{
					policiesToDelete.add(obj.getName());
				}
				// if the policy was modified, delete it when only "None" remains, otherwise save it
				else if (modifiedPolicy) {
					WFSAddr[] fromAddrs = pUI.getTmpFromAddrs();
					WFSAddr[] toAddrs = pUI.getTmpToAddrs(); 
					if (fromAddrs.length == 1 && fromAddrs[0] instanceof WFSAddrAliasName && ((WFSAddrAliasName)fromAddrs[0]).getValue().equals("None")) {
						policiesToDelete.add(obj.getName());
					}
					else if (toAddrs.length == 1 && toAddrs[0] instanceof WFSAddrAliasName && ((WFSAddrAliasName)toAddrs[0]).getValue().equals("None")) {
						policiesToDelete.add(obj.getName());
					}
					else {
						pUI.savePolicyToDB();
					}
				}
			}
		}
		
		// remove all the bad policies
		for (String delPolicyName : policiesToDelete) { 
			// Policies are deleted before their PBR objects. Each name is looked up again and
			// skipped if already gone.
			ServiceIconObj polToDelete = (ServiceIconObj)oIPropertyManager.getProp("service-icon", delPolicyName);
			if (polToDelete != null) {
				logger.info("removing policy: " + delPolicyName);
				PolicyObjUI pUI = new PolicyObjUI(oIPropertyManager, polToDelete);
				pUI.deletePolicyFromDB();
			}
		}
		
		for (String delPbrName : routingToDelete) {
			PolicyRoutingObj pbrToDelete = (PolicyRoutingObj)oIPropertyManager.getProp("policy-routing", delPbrName);
			if (pbrToDelete != null) {
				logger.info("removing pbr: " + delPbrName);
				RawProperty pbrToDeleteProp = new RawProperty(pbrToDelete);
				oIPropertyManager.delProp(pbrToDeleteProp);
			}
		}
		((VPMPropertyManager)oIPropertyManager).deleteAllDXCPObjects();
	}

	/**
	 * Only membership is compared: each element of list1 must occur somewhere in list2 and the
	 * sizes must match. Counts are not compared, so [a, a, b] and [a, b, b] are reported equal.
	 * Two nulls return true; a single null list throws NullPointerException.
	 */
	public static boolean compareTwoLists(List list1, List list2) {
		if (list1 == list2) {
			return true;
		}
		
		if (list1.size() == 0 && list2.size() == 0) {
			return true;
		}
		
		if (list1.size() != list2.size()) {
			return false;
		}

		boolean bFound = false;
		for (Object elem1:list1) {
			bFound = false;
			for (Object elem2:list2) {
				// elem2.equals is called, so a null element in list2 throws NullPointerException
				// once it is reached.
				if (elem2.equals(elem1)) {
					bFound = true;
					break;
				}
			}
			if (!bFound) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Two nulls, or the same Boolean instance, match by reference; otherwise the values are
	 * compared.
	 */
	public static boolean compareTwoBoolean(Boolean val1, Boolean val2) {
		if (val1 == val2) {
			return true;
		}
		if ((val1 == null && val2 != null) || (val2 == null && val1 != null)) {
			return false;
		}
		return (val1.booleanValue() == val2.booleanValue());
	}

	/**
	 * The appliance config is inserted as raw text between managedVpnObj tags inside a response
	 * element. It must therefore be a well-formed XML fragment, and managedVpnObj a valid element
	 * name, or build throws JDOMException. A null config gives an empty response element.
	 */
	private static Document getManagedVpnObjsFromAppliance(String applianceID, String managedVpnObj, IApplianceManager applianceManager) 
	throws JDOMException, IOException, ApplianceManagerException {
		String config = applianceManager.getApplianceConfigXml(applianceID);
		String configXmlTxt;
		if (config == null)
		{
			configXmlTxt = "<response></response>";
		}
		else
		{
			configXmlTxt =
		 		"<response>" + 
		 		"<"+managedVpnObj+">" + 
		 		config +
		 		"</"+managedVpnObj+">" +
		 		"</response>";
		}
		StringReader sr = new StringReader(configXmlTxt);
		SAXBuilder sb = new SAXBuilder();
		Document doc = sb.build(sr);
		return doc;
	}

    /**
     * Returns the objects of one list type whose isManagedVpnObj() is true. The name must be one
     * of the case labels exactly. A null name, a null manager or an unknown name gives an empty
     * list.
     */
    public static List getManagedVpnObjects(String name, IPropertyManager propMgr) {

        // This starts as a mutable list, but every case replaces it with the result of
        // Collectors.toList(), so callers must not rely on adding to what is returned.
        List objs = new ArrayList();

        if (name == null || propMgr == null) {
            return objs;
        }

        // With no default branch, an unrecognised name skips every case and leaves objs as the
        // empty list.
        switch (name) {
            case "ike-policy-group":
                // Each cast assumes getPropList returns an array of exactly that element type for
                // the given name. Any other array type throws ClassCastException here.
                objs = Arrays.asList((IKEPolicyGroup[])propMgr.getPropList(name)).stream()
                        .filter(obj -> obj.isManagedVpnObj())
                        .collect(Collectors.toList());
                break;
            case "ike-policy":
                objs = Arrays.asList((IKEPolicyObj[])propMgr.getPropList(name)).stream()
                        .filter(obj -> obj.isManagedVpnObj())
                        .collect(Collectors.toList());
                break;
            case "ike-action":
                objs = Arrays.asList((IKEActionObj[])propMgr.getPropList(name)).stream()
                        .filter(obj -> obj.isManagedVpnObj())
                        .collect(Collectors.toList());
                break;
            case "ipsec-proposal":
                objs = Arrays.asList((IPSecProposalObj[]) propMgr.getPropList(name)).stream()
                        .filter(obj -> obj.isManagedVpnObj())
                        .collect(Collectors.toList());
                break;
            case "address-group":
                objs = Arrays.asList((AddressGroupObj[]) propMgr.getPropList(name)).stream()
                        .filter(obj -> obj.isManagedVpnObj())
                        .collect(Collectors.toList());
                break;
            case "ipsec-action":
                objs = Arrays.asList((IPSecActionObj[]) propMgr.getPropList(name)).stream()
                        .filter(obj -> obj.isManagedVpnObj())
                        .collect(Collectors.toList());
                break;
            // "service-icon" is the local name for the objects the appliance keeps under
            // abs-policy-list, as paired in isSameWithDeviceDxcpSetting.
            case "service-icon":
                objs = Arrays.asList((ServiceIconObj[]) propMgr.getPropList(name)).stream()
                        .filter(obj -> obj.isManagedVpnObj())
                        .collect(Collectors.toList());
                break;

        }

        return objs;

    }

    /**
     * Returns true if the VPN configuration of Profile XML settings is the
     * same with the settings of the device.
     * @return boolean true if the VPN configuration is the same as that of the XTM device.
     */
    public static boolean isSameWithDeviceDxcpSetting (IPropertyManager propMgr, IApplianceManager appMgr)
            throws DataNotFoundException, ApplianceManagerException, JDOMException, IOException {

        // Each path here must equal, character for character, a case label in
        // getApplianceManagedVpnConfig. Otherwise that method returns an empty list and the
        // comparison runs against nothing. All seven paths use the same [property='128']
        // predicate.
        String objName = "/profile/ike-policy-group-list/ike-policy-group[property='128']";

        List iKEPolicyGroups = getApplianceManagedVpnConfig(objName, appMgr);
        List iKEPolicyGroups_propMgr = getManagedVpnObjects("ike-policy-group", propMgr);

        //both are empty
        if (iKEPolicyGroups.size() == 0 && iKEPolicyGroups_propMgr.size() == 0) {
            // If neither side has a managed IKE policy group, the method returns true at once, and
            // the other six lists are never fetched or compared.
            return true;
        }

        //ike Policy groups are different
        if (!compareTwoLists(iKEPolicyGroups, iKEPolicyGroups_propMgr)) {
            // Checks stop at the first mismatch. Later appliance queries are not made, and their
            // exceptions cannot be thrown, once an earlier pair differs.
            return false;
        }

        String objName2 = "/profile/ike-action-list/ike-action[property='128']";
        if (!compareTwoLists(getApplianceManagedVpnConfig(objName2, appMgr),
                getManagedVpnObjects("ike-action", propMgr))) {
            return false;
        }

        String objName3 = "/profile/ike-policy-list/ike-policy[property='128']";
        if (!compareTwoLists(getApplianceManagedVpnConfig(objName3, appMgr),
                getManagedVpnObjects("ike-policy", propMgr))) {
            return false;
        }

        String objName4 = "/profile/ipsec-action-list/ipsec-action[property='128']";
        if (!compareTwoLists(getApplianceManagedVpnConfig(objName4, appMgr),
                getManagedVpnObjects("ipsec-action", propMgr))) {
            return false;
        }

        String objName5 = "/profile/ipsec-proposal-list/ipsec-proposal[property='128']";
        if (!compareTwoLists(getApplianceManagedVpnConfig(objName5, appMgr),
                getManagedVpnObjects("ipsec-proposal", propMgr))) {
            return false;
        }

        String objName6 = "/profile/address-group-list/address-group[property='128']";
        if (!compareTwoLists(getApplianceManagedVpnConfig(objName6, appMgr),
                getManagedVpnObjects("address-group", propMgr))) {
            return false;
        }

        // The appliance's abs-policy list is compared with the local "service-icon" list. The two
        // names differ, but they describe the same objects.
        String objName7 = "/profile/abs-policy-list/abs-policy[property='128']";
        if (!compareTwoLists(getApplianceManagedVpnConfig(objName7, appMgr),
                getManagedVpnObjects("service-icon", propMgr))) {
            return false;
        }

        // True is reached only when all seven pairs have passed compareTwoLists, in the fixed
        // order: policy groups, IKE actions, IKE policies, IPSec actions, IPSec proposals, address
        // groups, abs policies.
        return true;
    }

    /**
     * Reads one managed-object list from the appliance and parses it into data objects. The second
     * argument to getManagedVpnObjsFromAppliance is the list element named in the path, for
     * example "ike-policy-list" for "/profile/ike-policy-list/...". A null path, an unknown path
     * or a null parse result gives an empty list.
     */
    private static List getApplianceManagedVpnConfig(String objName, IApplianceManager appMgr)
            throws JDOMException, IOException, ApplianceManagerException {

        List retObj = new ArrayList();

        if (objName == null) {
            return retObj;
        }

        switch (objName) {
            case "/profile/ike-policy-group-list/ike-policy-group[property='128']":

                // The result of getManagedVpnObjsFromAppliance is used directly through
                // getRootElement(), with no null check in between.
                IKEPolicyGroup[] iKEPolicyGroups = IkePolicy.parseIKEPolicyGroups(getManagedVpnObjsFromAppliance(objName, "ike-policy-group-list", appMgr).getRootElement());

                if (iKEPolicyGroups != null) {
                    // Arrays.asList gives a fixed-size view of the parsed array, so the returned
                    // list supports neither add nor remove.
                    retObj = Arrays.asList(iKEPolicyGroups);
                }
                break;

            case "/profile/ike-policy-list/ike-policy[property='128']":

                IKEPolicyObj[] iKEPolicyObjs = IkePolicy.parseIKEPolicies(getManagedVpnObjsFromAppliance(objName, "ike-policy-list", appMgr).getRootElement());

                if (iKEPolicyObjs != null) {
                    retObj = Arrays.asList(iKEPolicyObjs);
                }
                break;
            case "/profile/ike-action-list/ike-action[property='128']":

                IKEActionObj[] iKEActionObjs = IkeAction.parseIKEActions(getManagedVpnObjsFromAppliance(objName, "ike-action-list", appMgr).getRootElement());
                if (iKEActionObjs != null) {
                    retObj = Arrays.asList(iKEActionObjs);
                }
                break;
            case "/profile/ipsec-proposal-list/ipsec-proposal[property='128']":

                IPSecProposalObj[] iPSecProposalObjs = IPSecProposal.parseIPSecProposals(getManagedVpnObjsFromAppliance(objName, "ipsec-proposal-list", appMgr).getRootElement());

                if (iPSecProposalObjs != null) {
                    retObj = Arrays.asList(iPSecProposalObjs);
                }
                break;
            case "/profile/address-group-list/address-group[property='128']":

                AddressGroupObj[] addressGrpObjs = AddrGroup.parseAddrGroups(getManagedVpnObjsFromAppliance(objName, "address-group-list", appMgr).getRootElement());

                if (addressGrpObjs != null) {
                    retObj = Arrays.asList(addressGrpObjs);
                }
                break;
            case "/profile/ipsec-action-list/ipsec-action[property='128']":

                IPSecActionObj[] iPSecActionObjs = IPSecAction.parseIPSecActions(getManagedVpnObjsFromAppliance(objName, "ipsec-action-list", appMgr).getRootElement());

                if (iPSecActionObjs != null) {
                    retObj = Arrays.asList(iPSecActionObjs);
                }
                break;
            case "/profile/abs-policy-list/abs-policy[property='128']":

                // The abs-policy list is parsed into ServiceIconObj, matching the "service-icon"
                // type used on the property-manager side.
                ServiceIconObj[] serviceIconObjs  = ServiceIcon.parseAbsPolicies(getManagedVpnObjsFromAppliance(objName, "abs-policy-list", appMgr).getRootElement());

                if (serviceIconObjs != null) {
                    retObj = Arrays.asList(serviceIconObjs);
                }
                break;
        }

        return retObj;
    }

    //------------------------------------------------------------------------
    /////////////// Private Methods ////////////////////////////////////////
    //------------------------------------------------------------------------

    private static void resourceDefaults() {
        //Errors
        cantEnableHighAvailExtInterfaceNotConfig = "Can''t enable FireCluster configuration because the External interface, {0},"
                + " has not been configured.";
        // Texts that carry {n} placeholders write an apostrophe as '' to suit MessageFormat-style
        // quoting, where '' prints one apostrophe and a lone ' starts a quoted span. Keep that
        // doubling when editing such texts.
        cantEnableHighAvailExtInterfaceConfigDHCPClient = "Can''t enable FireCluster configuration because the External interface, {0},"
                + " is configured to use DHCP Client.\t ";
        cantEnableHighAvailExtInterfaceConfigPPoE = "Can''t enable FireCluster configuration because the External interface, {0}, "
                + "is configured to use PPPoE.\t";

        nameIsEmpty = "Name is empty";
        validCharsForName = "Valid characters for the name are (A-Z, a-z), (0-9), or \n (-, space, _, +, ., *).";
        validCharsForNameNoSpace = "Valid characters for the name are (A-Z, a-z), (0-9), or \n (-, _, +, ., *).";
        validCharsForDescr = "Valid characters the description are (A-Z, a-z), (0-9), or \n (-, space, comma, _, +, ., (, ), *, :, @, /).";
        validCharsForComment = "Valid characters for comments are (A-Z, a-z), (0-9), or \n (-, space, _, +, ., (, ), *).";
        nameCannotBeEmpty = "Name cannot be empty.";
        nameCannotStartWithT_ = "Name cannot start with 'T_' (reserved for template objects)";
        usernameCannotBeMsg = "The user name cannot be empty.";
        groupnameEmptyMsg = "The group name cannot be empty.";
        profilenameEmptyMsg = "The profile name cannot be empty.";
        usernameSpaceMsg = "The user name cannot contain spaces.";
        maxNameLength = "The maximum name length cannot exceed {0} characters.";
        reservedName = "{0} is a reserved name.";
        maxUsernameLength = "The maximum length for a user name is {0} characters.";
        maxGroupnameLength = "The maximum length for a group name is {0} characters.";
        maxProfilenameLength = "The maximum length for a profile name is {0} characters.";
        validateIntName = "The name, {0}, is used by interface, {1}";
        vlanNameMsg = "The name, {0}, is used by VLAN with the id, {1}";
        groupNameMsg = "The name, {0}, is used by an existing alias group.";
        bridgeNameMsg = "The name, {0}, is used by an existing bridge interface.";
        laNameMsg = "The name, {0}, is used by an existing Link Aggregation interface.";
        BOVPNTunnelMsg = "The name, {0}, is used by a BOVPN tunnel.";
        MobileVPNMsg = "The name, {0}, is used by a Mobile VPN with IPSec group.";
        aliasNameMsg = "The name, {0}, is used by an alias.";

        // The Java escapes display as \\ / : * ? \ < > | in the message. Here "\\\\" gives two
        // backslashes and "\\" gives one.
        filenameCharsMsg = "File name cannot contain the following characters: \\\\ / : * ? \\ < > |";
        reservedDeviceNameMsg = "Reserved device names, aux, nul, con, prn, \nlpt1-lpt9, and com1-com9 cannot be used as a filename.";
        failedAddressGrp = "Fail to create an address group for {0}";

        // minBandwidthError1 covers the sum of minimums exceeding the interface maximum, and
        // minBandwidthError2 covers that sum nearing it. Both wrap the interface name as ''{0}''
        // so that it appears in single quotes.
        minBandwidthError1 = "The sum of all of the guaranteed minimum bandwidths for interface ''{0}''\n exceeds its maximum bandwidth. The Firebox may not be able to guarantee\n all of the requested bandwidth for this interface, and traffic may be dropped.";
        minBandwidthError2 = "The sum of all of the guaranteed minimum bandwidths for interface ''{0}''\n is approaching its maximum bandwidth. The Firebox may not be able to guarantee\n all of the requested bandwidth for this interface, and traffic may be dropped.";
        invalidLDAPandActDir = "LDAP and Active Directory authentication server configurations are invalid.";
        LDAPAuthServerInvalid = "LDAP authentication server configuration is invalid.";
        ActDirAuthServerInvalid = "Active Directory authentication server configuration is invalid.";

        interfaceAlreadyInUse = "Can''t change the interface type because it is used by Branch Office Gateway, {0}";
        interfaceInUseByBOVPN = "Cannot delete {0} interface because it is used by Branch Office Gateway, {1}.";
        interfaceInUseByPBR = "Cannot delete {0} interface because it is used by following policies for Policy Based Routing:\n {1}";
        interfaceInUseBy1to1NAT = "Cannot delete {0} interface because it is used by 1-to-1 NAT settings.";
        interfaceInUseByDNAT = "Cannot delete {0} interface because it is used by DNAT settings.";
        interfaceInUseBySNAT = "Cannot delete {0} interface because it is used by SNAT action, {1}.";

        cantAddIPorNetworkAddrToBlockedSitesList = "Are you sure you want to add the above address(es) to the Blocked Sites list?\n\n";
        warnAddIPorNetworkAddrToBlockedSitesList = "You cannot add internal IP or network addresses to the Blocked Sites list. If you must\nblock an address range that includes internal IP address, you must first add the\ninternal IP addresses to the Blocked Sites Exceptions list.\n\n";

        belongsToMsg = "{0}:{1} belongs to {2} ({3})";
        includesMsg = "{0}:{1} includes {2} ({3})";
        sameAsMsg = "{0}:{1} is same as {2} ({3})";

        policyConditionViolates = "The policy: {0} violates such condition.";
        loadBalancingPolicyViolates = "The following SNAT and Server Load Balancing policies violate such condition,";
        samePortUsedBySSLVPN = "You have configured SSL VPN to use the same port as other policies: {0}";
        loadBalancingpolicyUseSamePort = "The following SNAT and Server Load Balancing policies uses the same port as that used by SSL VPN,";

        invalidModel = "Model: {0} is not valid or is no longer supported.";
        invalidSnatExternal = "The external IP ''{0}'' is no longer valid.";
        // This message is built in two statements. The += line must follow this assignment, or the
        // text would lack its closing </html>.
        cannotEnableL2tpMsg = "<html>Mobile VPN with L2TP cannot be enabled due to a configuration conflict.<br>";
        cannotEnableL2tpMsg += "Please rename the existing {0} named ''{1}'' and try again.</html>";
        // {2} is placed straight after the first sentence and inside the <html> wrapper, so any
        // text filled in there should bring its own <br> if it needs a new line.
        cannotEnableL2tpAskMsg = "<html>Mobile VPN with L2TP cannot be enabled due to a configuration conflict with the existing {0} named ''{1}''.{2}</html>";

        cannotEnableL2tpIpsecMsg = "<html>Mobile VPN with L2TP using IPSec cannot be enabled due to a configuration conflict.<br>Please rename the existing {0} named ''{1}'' and try again.</html>";
        cannotEnableL2tpAskIpsecMsg = "<html>Mobile VPN with L2TP using IPSec cannot be enabled due to a configuration conflict with the existing {0} named ''{1}''.{2}</html>";
        // {0} is placed at the end, just before </html>, in the same way as the {2} slot of the
        // two "Ask" messages.
        cannotEnableL2tpIpsecMainModeMsg = "<html>Mobile VPN with L2TP using IPSec cannot be enabled when there is an existing BOVPN gateway using main mode with a dynamic peer IP.{0}</html>";

        // This text starts with <br> so that it can sit directly after a sentence inside an <html>
        // message.
        cannotEnableL2tpAskStr = "<br>Would you like to enable L2TP without IPSec?";
        authGroupStr = "authorized user or group";
        ipsecActionStr = "BOVPN tunnel";
        interfaceStr = "interface";
        aliasStr = "alias";
        ikePolicyStr = "BOVPN gateway";
        errorL2TPPhase2UseAHTypeStr = "IPSec Phase-2 proposal used by L2TP cannot support the AH encapsulation.";

        usedByHotspotMsg = "<html>Interface {0} is used by Hotspot configuration and cannot be deleted, disabled<br>" +
                "or changed to a security zone other than trusted or optional.</html>";

        // This differs from usedByHotspotMsg only in also allowing the custom zone.
        usedByHotspotMsg_11_9 = "<html>Interface {0} is used by Hotspot configuration and cannot be deleted, disabled<br>" +
                "or changed to a security zone other than trusted or optional or custom.</html>";


        // This character set is narrower than validCharsForName. It omits '.' and '*'.
        validCharsForMuvpnMsg = "Valid characters for a group name are (A-Z, a-z), (0-9), or \n (-, space, _, +).";

        unsupportedIPv6SettingInHAModeMsg = "<html>You cannot enable FireCluster because the interface {0} uses IPv6 Address Autoconfiguration or DHCPv6 Client.</html>";
        // validCharsForDescr and this field list different character sets for descriptions. Keep
        // each in step with the check it describes.
        validCharsForDescrField = "Valid characters for the description are A-Za-z0-9- _+.*:@/(),.";
        cannotDisbleWirelessClientMsg = "Cannot disable the wireless client because it is used by Branch Office Gateway {0}";
        ifUsedByMulticastTunnel = "Interface {0} is used in the multicast settings of the BOVPN tunnel:\n{1}";
        ifUsedByMulticastBOVPNVirtualIntf = "Interface {0} is used in the multicast settings of the BOVPN virtual interface:\n{1}";
        ifUsedByMulticastTunnelAndBOVPNVirtualIntf = "Interface {0} is used in the multicast settings of the BOVPN tunnel and BOVPN virtual interface:\n{1}";
        conflictWithSSLVPNAddressRange = "Mobile VPN with SSL is configured to bridge VPN traffic to this interface. Verify the address range in\n" +
                "the Mobile VPN with SSL configuration to make sure the range is on the same subnet as this interface,\n" +
                "and that the range does not include the IP address of this interface.";
        customOptionSameCodeDiffTypeMsg = "<html>Interface <b>{0}</b> has a custom option with the same code <b>{1}</b>, but different type, " +
                "<b>{2}</b>. A custom option with same code can<br>be configured across multiple interfaces only " +
                "if their types match. Please change the type to <b>{2}</b> or add a new code.</html>";
        listOfEmptyQuotaRulesMsg = "The list of quota rules that do not contain any user or group,";

        hasDelegatedPrefixForTypeMsg = "You cannot change the interface type because IPv6 addresses or networks use " +
                "the delegated prefix.";
        netAddressDuplicatedMsg = "The network address {0} is duplicated.";
        netAddressOverlapMsg = "The network address {0} is overlap with network address {1}.";

        // The <html> texts break lines with <br>, while the plain texts use \n. Keep that split
        // when editing.
        ipv6TemplateWarningMsg = "<html>Because an IPv6 IP address is specified in this template, you can only apply this template to " +
                "XTM devices that run Fireware XTM OS v11.7 or later.</html>";
        websenseTemplateWarningMsg = "<html>Because the Websense cloud is specified as the WebBlocker Server in this template, you can only apply this template to" +
                " XTM devices that run Fireware XTM OS v11.7 " +
                "or later.</html>";
        // Unlike the IPv6 and Websense warnings, which fix the version in the text, this one takes
        // the minimum version as {0}.
        fqdnTemplateWarningMsg = "<html>Because Fully Qualified Domain Names are specified in this template, you can only apply this template to " +
                "XTM devices that run Fireware XTM OS v{0} " +
                "or later.</html>";
    }

    /**
     * Loads the localized message strings from the resource bundle into the static fields,
     * keeping a field's current value where no localized string is found, and logs any failure.
     */
    private static void initLocalization() {
        // A single try covers every lookup, so a throw from any getResStr call skips all lookups
        // after it. Fields assigned earlier keep their new text, and every later field keeps
        // whatever it held before, which is null if it was never set. Moving a block up or down
        // therefore changes which messages still load when one lookup fails. That order matters
        // more than declaration order, which the lookups do not follow.
        try {
            // A field is overwritten only on a non-null result. Calling this method again is
            // therefore harmless, and a text loaded by an earlier call stands whenever a later
            // bundle lacks that key.
            String resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.cantEnableHighAvailExtInterfaceNotConfig");
            if (resStr != null) {
                cantEnableHighAvailExtInterfaceNotConfig = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.cantEnableHighAvailExtInterfaceConfigDHCPClient");
            if (resStr != null) {
                cantEnableHighAvailExtInterfaceConfigDHCPClient = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.cantEnableHighAvailExtInterfaceConfigPPoE");
            if (resStr != null) {
                cantEnableHighAvailExtInterfaceConfigPPoE = resStr;
            }
            // This key, msg.nameCannotBeEmpty, msg.reservedName and msg.failedAddressGrp sit under
            // the plain msg. prefix rather than ConfigUtils.msg. Renaming or moving bundle entries
            // by the class prefix would miss these four and leave their fields null.
            resStr = LocalizeUtils.getResStr(res, "msg.nameIsEmpty");
            if (resStr != null) {
                nameIsEmpty = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.nameCannotStartWithT_");
            if (resStr != null) {
                nameCannotStartWithT_ = resStr;
            }
            // The key ends in .2 while the field name has no suffix. The keys for
            // validCharsForNameNoSpace, validCharsForDescr, validCharsForComment and
            // ifUsedByMulticastTunnel also end in .1 or .2. A bundle entry without the exact
            // suffix will not match, and the field keeps its previous value.
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.validCharsForName.2");
            if (resStr != null) {
                validCharsForName = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.validCharsForNameNoSpace.1");
            if (resStr != null) {
                validCharsForNameNoSpace = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.validCharsForDescr.2");
            if (resStr != null) {
                validCharsForDescr = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.validCharsForComment.1");
            if (resStr != null) {
                validCharsForComment = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "msg.nameCannotBeEmpty");
            if (resStr != null) {
                nameCannotBeEmpty = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.usernameCannotBeMsg");
            if (resStr != null) {
                usernameCannotBeMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.groupnameEmptyMsg");
            if (resStr != null) {
                groupnameEmptyMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.profilenameEmptyMsg");
            if (resStr != null) {
                profilenameEmptyMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.usernameSpaceMsg");
            if (resStr != null) {
                usernameSpaceMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.maxNameLength");
            if (resStr != null) {
                maxNameLength = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.maxUsernameLength");
            if (resStr != null) {
                maxUsernameLength = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.maxGroupnameLength");
            if (resStr != null) {
                maxGroupnameLength = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.maxProfilenameLength");
            if (resStr != null) {
                maxProfilenameLength = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "msg.reservedName");
            if (resStr != null) {
                reservedName = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.validateIntName");
            if (resStr != null) {
                validateIntName = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.vlanNameMsg");
            if (resStr != null) {
                vlanNameMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.groupNameMsg");
            if (resStr != null) {
                groupNameMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.bridgeNameMsg");
            if (resStr != null) {
                bridgeNameMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.laNameMsg");
            if (resStr != null) {
                laNameMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.BOVPNTunnelMsg");
            if (resStr != null) {
                BOVPNTunnelMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.MobileVPNMsg");
            if (resStr != null) {
                MobileVPNMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.aliasNameMsg");
            if (resStr != null) {
                aliasNameMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.filenameCharsMsg");
            if (resStr != null) {
                filenameCharsMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.reservedDeviceNameMsg");
            if (resStr != null) {
                reservedDeviceNameMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "msg.failedAddressGrp");
            if (resStr != null) {
                failedAddressGrp = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.minBandwidthError1");
            if (resStr != null) {
                minBandwidthError1 = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.minBandwidthError2");
            if (resStr != null) {
                minBandwidthError2 = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.invalidLDAPandActDir");
            if (resStr != null) {
                invalidLDAPandActDir = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.LDAPAuthServerInvalid");
            if (resStr != null) {
                LDAPAuthServerInvalid = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.ActDirAuthServerInvalid");
            if (resStr != null) {
                ActDirAuthServerInvalid = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.interfaceAlreadyInUse");
            if (resStr != null) {
                interfaceAlreadyInUse = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.interfaceInUseByBOVPN");
            if (resStr != null) {
                interfaceInUseByBOVPN = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.interfaceInUseByPBR");
            if (resStr != null) {
                interfaceInUseByPBR = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.interfaceInUseBy1to1NAT");
            if (resStr != null) {
                interfaceInUseBy1to1NAT = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.interfaceInUseByDNAT");
            if (resStr != null) {
                interfaceInUseByDNAT = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.interfaceInUseBySNAT");
            if (resStr != null) {
                interfaceInUseBySNAT = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.cantAddIPorNetworkAddrToBlockedSitesList");
            if (resStr != null) {
                cantAddIPorNetworkAddrToBlockedSitesList = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.warnAddIPorNetworkAddrToBlockedSitesList");
            if (resStr != null) {
                warnAddIPorNetworkAddrToBlockedSitesList = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.belongsToMsg");
            if (resStr != null) {
                belongsToMsg = resStr;
            }
            // includesMsg is read before sameAsMsg, and policyConditionViolates before
            // loadBalancingPolicyViolates, the reverse of their declaration order. This only
            // affects which of the pair is set when an earlier lookup throws.
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.includesMsg");
            if (resStr != null) {
                includesMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.sameAsMsg");
            if (resStr != null) {
                sameAsMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.policyConditionViolates");
            if (resStr != null) {
                policyConditionViolates = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.loadBalancingPolicyViolates");
            if (resStr != null) {
                loadBalancingPolicyViolates = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.samePortUsedBySSLVPN");
            if (resStr != null) {
                samePortUsedBySSLVPN = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.loadBalancingpolicyUseSamePort");
            if (resStr != null) {
                loadBalancingpolicyUseSamePort = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.invalidModel");
            if (resStr != null) {
                invalidModel = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.ifUsedByMulticast");
            if (resStr != null) {
                ifUsedByMulticast = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.ifUsedByMulticastTunnel.1");
            if (resStr != null) {
                ifUsedByMulticastTunnel = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.ifUsedByMulticastBOVPNVirtualIntf");
            if (resStr != null) {
                ifUsedByMulticastBOVPNVirtualIntf = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.ifUsedByMulticastTunnelAndBOVPNVirtualIntf");
            if (resStr != null) {
                ifUsedByMulticastTunnelAndBOVPNVirtualIntf = resStr;
            }
            // These keys use the segments fcluster.mgmtip here and below, then snat and template,
            // none of which mirror their field names. Searching the bundle for the field name will
            // not find the entry. The key string shown here is the only link between the two.
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.fcluster.mgmtip.primary");
            if (resStr != null) {
                fclusterMgmtIpPrimary = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.fcluster.mgmtip.secondary");
            if (resStr != null) {
                fclusterMgmtIpSecondary = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.snat.invalidExternal");
            if (resStr != null) {
                invalidSnatExternal = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.template.modelRestrictionWb");
            if (resStr != null) {
                templateModelRestrictionWb = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.tooManyInterfaces");
            if (resStr != null) {
                tooManyInterfaces = resStr;
            }
            // The L2TP lookups run in a different order from the field declarations: the main-mode
            // text and cannotEnableL2tpAskStr come before cannotEnableL2tpIpsecMsg and
            // cannotEnableL2tpAskIpsecMsg. Texts that callers combine can end up half loaded if a
            // lookup between them fails.
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.cannotEnableL2tpMsg");
            if (resStr != null) {
                cannotEnableL2tpMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.cannotEnableL2tpAskMsg");
            if (resStr != null) {
                cannotEnableL2tpAskMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.cannotEnableL2tpIpsecMainModeMsg");
            if (resStr != null) {
                cannotEnableL2tpIpsecMainModeMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.cannotEnableL2tpAskStr");
            if (resStr != null) {
                cannotEnableL2tpAskStr = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.cannotEnableL2tpIpsecMsg");
            if (resStr != null) {
                cannotEnableL2tpIpsecMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.cannotEnableL2tpAskIpsecMsg");
            if (resStr != null) {
                cannotEnableL2tpAskIpsecMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.authGroupStr");
            if (resStr != null) {
                authGroupStr = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.ipsecActionStr");
            if (resStr != null) {
                ipsecActionStr = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.interfaceStr");
            if (resStr != null) {
                interfaceStr = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.aliasStr");
            if (resStr != null) {
                aliasStr = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.ikePolicyStr");
            if (resStr != null) {
                ikePolicyStr = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.errorL2TPPhase2UseAHTypeStr");
            if (resStr != null) {
                errorL2TPPhase2UseAHTypeStr = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.usedByHotspotMsg");
            if (resStr != null) {
                usedByHotspotMsg = resStr;
            }
            // The suffix is part of the key. The field is kept separate from usedByHotspotMsg, and
            // each resolves on its own, so one can be set while the other stays null.
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.usedByHotspotMsg_11_9");
            if (resStr != null) {
                usedByHotspotMsg_11_9 = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.validCharsForMuvpnMsg");
            if (resStr != null) {
                validCharsForMuvpnMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.unsupportedIPv6SettingInHAModeMsg");
            if (resStr != null) {
                unsupportedIPv6SettingInHAModeMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.validCharsForDescrField");
            if (resStr != null) {
                validCharsForDescrField = resStr;
            }
            // Key and field share the same spelling, and the bundle entry must match it character
            // for character. Otherwise the lookup returns no text and the field stays as it was.
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.cannotDisbleWirelessClientMsg");
            if (resStr != null) {
                cannotDisbleWirelessClientMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.conflictWithSSLVPNAddressRange");
            if (resStr != null) {
                conflictWithSSLVPNAddressRange = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.customOptionSameCodeDiffTypeMsg");
            if (resStr != null) {
                customOptionSameCodeDiffTypeMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.listOfEmptyQuotaRulesMsg");
            if (resStr != null) {
                listOfEmptyQuotaRulesMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.hasDelegatedPrefixForTypeMsg");
            if (resStr != null) {
                hasDelegatedPrefixForTypeMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.netAddressDuplicatedMsg");
            if (resStr != null) {
                netAddressDuplicatedMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.netAddressOverlapMsg");
            if (resStr != null) {
                netAddressOverlapMsg = resStr;
            }
            // The three template warning texts come last. Any failure earlier in the try leaves
            // all three at their previous value.
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.ipv6TemplateWarningMsg");
            if (resStr != null) {
                ipv6TemplateWarningMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.websenseTemplateWarningMsg");
            if (resStr != null) {
                websenseTemplateWarningMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "ConfigUtils.msg.fqdnTemplateWarningMsg");
            if (resStr != null) {
                fqdnTemplateWarningMsg = resStr;
            }
        } catch (Throwable e) {
            // Throwable is caught, so errors as well as exceptions end the loading without
            // reaching the caller. The method returns normally with some fields possibly still
            // null, and the failure shows only on standard error and in the log.
            e.printStackTrace();
            // The message passed first may be null for some throwables. The throwable passed
            // second still gives log4j the full stack trace to record.
            logger.error(e.getMessage(), e);
        }
    }

    public enum TemplateRestrictionFeatures {

        TEMPLATE_RESTRICTION_FEATURE_FQDN("11.10"), TEMPLATE_RESTRICTION_FEATURE_WEBSENSE("11.7"), TEMPLATE_RESTRICTION_FEATURE_IPV6(
                "11.7"), TEMPLATE_RESTRICTION_FEATURE_NONE(null);

        /**
         * Built once when the enum is initialized, from whatever the outer message fields hold at
         * that moment; later changes to those fields do not reach this map.
         */
        public static Map<TemplateRestrictionFeatures, String> templateRestrictionFeatureWarnings;

        static {
            // Warning text shown for each feature that restricts template use
            templateRestrictionFeatureWarnings = new EnumMap<TemplateRestrictionFeatures, String>(
                    TemplateRestrictionFeatures.class) {
                {
                    // Only the FQDN message is formatted here, with its base version ("11.10") as
                    // argument {0}; the other two are stored unformatted.
                    put(TEMPLATE_RESTRICTION_FEATURE_FQDN,
                            MessageFormat.format(
                                    ConfigUtils.fqdnTemplateWarningMsg,
                                    TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_FQDN.getBaseVersion()));
                    put(TEMPLATE_RESTRICTION_FEATURE_WEBSENSE, websenseTemplateWarningMsg);
                    put(TEMPLATE_RESTRICTION_FEATURE_IPV6, ipv6TemplateWarningMsg);
                }
            };
        }

        private final String baseVersion;

        /**
         * Holds every constant, TEMPLATE_RESTRICTION_FEATURE_NONE included.
         */
        private static Set<TemplateRestrictionFeatures> templateRestrictionFeatureSet = EnumSet
                .allOf(TemplateRestrictionFeatures.class);

        TemplateRestrictionFeatures(String baseVersion) {
            this.baseVersion = baseVersion;
        }

        public boolean isInUse(IPropertyManager pm) {
            switch (this) {
            case TEMPLATE_RESTRICTION_FEATURE_FQDN:
                return WFSFQDNObj.checkIfFQDNsAreInUse(pm);
            case TEMPLATE_RESTRICTION_FEATURE_WEBSENSE:
                return ConfigUtils.containsWebSenseSettings(pm);
            case TEMPLATE_RESTRICTION_FEATURE_IPV6:
                return ConfigUtils.containIPv6Settings(pm);
            // Covers TEMPLATE_RESTRICTION_FEATURE_NONE, which is never in use.
            default:
                return false;
            }
        }

        public String getBaseVersion() {
            return baseVersion;
        }

        /**
         * Returns a new EnumSet each call, so callers can remove entries without touching the
         * shared set.
         */
        public static Set<TemplateRestrictionFeatures> getCopyOfTemplateRestrictionFeatureSet() {
            return EnumSet.copyOf(templateRestrictionFeatureSet);
        }
    }

    /**
     * Sorts in ascending number of the secondary PPPoE interface; both must have one.
     */
    static public class secPppoeIntComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            final InterfaceObj e1 = (InterfaceObj) o1;
            final InterfaceObj e2 = (InterfaceObj) o2;
            final SecPppoeIfObj p1 = e1.getSecPppoeIfObj();
            Integer i1 = new Integer(p1.getIfNum());
            final SecPppoeIfObj p2 = e2.getSecPppoeIfObj();
            Integer i2 = new Integer(p2.getIfNum());

            return i1.compareTo(i2);
        }
    }

    static public class nonHaIntfComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            final InterfaceObj e1 = (InterfaceObj) o1;
            final InterfaceObj e2 = (InterfaceObj) o2;
            Integer i1 = 0;
            Integer i2 = 0;

            // Keys are compared only when both interfaces are of the same kind, checked in the
            // order physical, VLAN, link aggregation.
            if ((e1.getPhysicalIfObj() != null) && (e2.getPhysicalIfObj() != null)) {
                i1 = new Integer(e1.getPhysicalIfObj().getIfNum());
                i2 = new Integer(e2.getPhysicalIfObj().getIfNum());
            } else {
                if ((e1.getVLANIfObj() != null) && (e2.getVLANIfObj() != null)) {
                    i1 = new Integer(e1.getVLANIfObj().getIfNum());
                    i2 = new Integer(e2.getVLANIfObj().getIfNum());
                } else {
                    if ((e1.getLAIfObj() != null) && (e2.getLAIfObj() != null)) {
                        i1 = new Integer(e1.getLAIfObj().getIfNum());
                        i2 = new Integer(e2.getLAIfObj().getIfNum());
                    }
                }
            }

            // Two interfaces of different kinds both keep key 0 and compare as equal.
            return i1.compareTo(i2);
        }
    }
}
