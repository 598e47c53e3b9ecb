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

public class ConfigUtils
{
   
   static Logger logger = Logger.getLogger(ConfigUtils.class);

   static final String resourceFile = "com.oblato.vpm.config.Resource";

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

}
