package com.oblato.vpm.config;

import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.util.Assert;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ConfigUtils {

	private static final boolean INVALID = false;
	private static final boolean VALID = true;
	private static final int MINIMUM_MULTI_WAN_COUNT = 2;
	private static final String NETMASK_32 = "255.255.255.255";
	private static final String NETMASK_31 = "255.255.255.254";
	
	static Logger logger = Logger.getLogger(ConfigUtils.class);

	// bundles used for display names etc.
	final static String resourceFile = "com.oblato.vpm.config.Resource";
	static ResourceBundle res = null;

	private static String cantEnableHighAvailExtInterfaceNotConfig = "";
	private static String cantEnableHighAvailExtInterfaceConfigDHCPClient = "";
	private static String cantEnableHighAvailExtInterfaceConfigPPoE = "";

	private static String nameIsEmpty = "";
	private static String validCharsForUnicodeName = "";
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

	// Auth server
	private static String invalidLDAPandActDir = "";
	private static String LDAPAuthServerInvalid = "";
	private static String ActDirAuthServerInvalid = "";

	// Interfaces
	private static String interfaceAlreadyInUse = "";
	private static String interfaceInUseByBOVPN = "";
	private static String interfaceInUseByPBR = "";
	private static String interfaceInUseBy1to1NAT = "";
	private static String interfaceInUseByDNAT = "";
	private static String interfaceInUseBySNAT = "";
	private static String cantAddIPorNetworkAddrToBlockedSitesList = "";
	private static String warnAddIPorNetworkAddrToBlockedSitesList = "";

	// HostInfo
	private static String belongsToMsg = "";
	private static String sameAsMsg = "";

	// Policy
	private static String includesMsg = "";
	private static String loadBalancingPolicyViolates = "";
	private static String policyConditionViolates = "";
	private static String samePortUsedBySSLVPN = "";
	private static String loadBalancingpolicyUseSamePort = "";
	private static String invalidModel = "";
	private static String nameCannotStartWithT_ = "";
	
	// multicast routing
	private static String ifUsedByMulticast = "Interface, {0} is used by multicast routing.";
	private static String ifUsedByMulticastTunnel = "";
	private static String ifUsedByMulticastBOVPNVirtualIntf = "";
	private static String ifUsedByMulticastTunnelAndBOVPNVirtualIntf = "";

	// Fireware cluster
	private static String fclusterMgmtIpPrimary = "";
	private static String fclusterMgmtIpSecondary = "";

    private static String invalidSnatExternal ="";

    // loopback
    private static String fclusterMgmtIpOverlapLoopbackMsg = "";

    private static String fclusterMgmtIpOverlapSecondaryMsg = "";
    
    private static String templateModelRestrictionWb = "<html>This template may only be applied to XTM2 and XTM3 devices due to WebBlocker restrictions.</html>";
    
    private static String tooManyInterfaces = "<html>The configuration has interfaces enabled beyond the {0} that are supported by the device.<html>";
    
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
    private static String validCharsForDescrField  = "";
    private static String cannotDisbleWirelessClientMsg;
    private static String conflictWithSSLVPNAddressRange;
    
    public static String usedByMobileSecurityMsg;
    
    private static String customOptionSameCodeDiffTypeMsg;
    
    private static String listOfEmptyQuotaRulesMsg;
    private static String hasDelegatedPrefixForTypeMsg;
    private static String netAddressDuplicatedMsg;
    private static String netAddressOverlapMsg;
    
    private static String ipv6TemplateWarningMsg;
    private static String websenseTemplateWarningMsg;
    private static String fqdnTemplateWarningMsg;
    private static String ewpTemplateWarningMsg;
    private static String mobileSecurityTemplateWarningMsg;
    private static String deviceGrpTemplateWarningMsg;
    private static String bovpnTunnelLocalRemotePaireDuplicatedBetweenTunnelsMsg;
    private static String bovpnTunnelLocalRemotePaireConflictedBetweenTunnelsMsg;
    private static String bovpnTunnelLocalRemotePaireConflictedMsg;
    
    private static String conflictedWithBOVPNVifRemoteGatewayIPMsg;
    
    private static String ipv6InProxyPoliciesTemplateWarningMsg;
    private static String ipv6InQuarantineServerAddrTemplateWarningMsg;
    private static String ipv6InAptLocalServerAddrTemplateWarningMsg;
    
    private static String ipv6InHttpProxyWebCacheServerAddrTemplateWarningMsg;
    private static String ipv6InHttpProxyServerTemplateWarningMsg;
    private static String ipv6InSpamBlockerServerTemplateWarningMsg;
    private static String fqdnLogServerTemplateWarningMsg;
    private static String blockedSitesExceptionExistMsg;
    private static String botnetExceptionExistMsg;
    private static String geoExceptionExistMsg;
    private static String httpContentActTemplateWarningMsg;
    private static String imapProxyTemplateWarningMsg;
    private static String tlsProfileTemplateWarningMsg;
    private static String dnsWatchTemplateWarningMsg;
    private static String onPremisesWebBlockerTemplateWarningMsg;
    private static String pop3sSmtpsPolicyTemplateWarningMsg;
    
    private static String newAddrOverlapsWithMsg;
    private static String overlapsWithPPTPGroupMsg;
    private static String overlapsWithMobileL2TPMsg;
    private static String overlapsWithMobileVPNWithSSLGroupMsg;
    private static String overlapsWithMobileVPNWithIPSecGroupMsg;
    private static String overlapsWithMobileIkev2GroupMsg;
    private static String poolOverlapFireClusterIPAddrMsg;
    private static String httpsExceptionOverrideTemplateWarningMsg;
    private static String invalidMultiWanMsg;
    private static String invalidVifMsg;
    private static String invalidGatewayMsg;
    private static String invalidPolicyMsg;
    private static String invalidOneToOneNatMsg;
    private static String invalidDynamicNatMsg;
    private static String invalidSnatMsg;
    private static String invalidDdnsMsg;
    
    private static String singleResourceTxt;
    private static String multipleResourceTxt;
    private static String toManyResourceTxt;
    private static String singlePolicyGroupTxt;
    private static String multiplePolicyGroupsTxt;
    private static String toManyPolicyGroupsTxt;
    private static String interfaceUsing32;
    private static String interfacesUsing32;
    
    private static String imapProxyPolicyWithTlsTemplateWarningMsg;
    private static String dhcpOption3Txt;
    
    private static String hostOutTemplateWarningMsg;
    private static String natToFqdnTemplateWarningMsg;
    private static String tlsv11_tlsv12_TemplateWarningMsg;
    private static String pop3ProxyPolicyWithTlsTemplateWarningMsg;
    private static String smtpProxyPolicyWithTlsTemplateWarningMsg;
    private static String okToConvertWebBlockersToUseWebBlockerCloudMsg;
    private static String smtpProxyWithDenyInGavOrVODMsg;
    private static String geolocationHasUserDefinedActionMsg;

    private static String singleLinkMonitorTargetTxt;
    private static String multipleLinkMonitorTargetsTxt;
    
    private static String singleSdWanMsg;
    private static String multipleSdWanMsg;
    
    private static String rasUserGroupauthStr;
    private static String cannotEnableMuvpnIkev2Msg;
    private static String warnActionInWebBlockersTemplateWarningMsg;
    private static String warnActionRadiusIpv6TemplateWarningMsg;
    private static String warnRadiusSharedSecretOverLongTemplateMsg;
    private static String warnSecurIdSharedSecretOverLongTemplateMsg;
    private static String tlsv12_TemplateWarningMsg;
    private static String webBlockerUserGroupOverrideTemplateWarningMsg;
    private static String webBlockerPerCateOverrideTemplateWarningMsg;
    private static String multiRadiusTemplateWarningMsg;
    
    private static String attachedToHotSpotErrorMsg;
    private static String hostSensorEnforcementWarningMsg;
    
    private static String aliasUnicodeNameTemplate;
    private static String geoActionUnicodeNameTemplate;
    private static String sdWanUnicodeNameTemplate;
    private static String serviceUnicodeNameTemplate;
    private static String interfaceUnicodeNameTemplate;
    private static String snatUnicodeNameTemplate;
    
    private static String icmpv6ProtocolWarningMsg;
    private static String authPointUserGroupMsg;
    
    private static String onlyHSEEnabledMsg;
    private static String microsoft365AliasMsg;

    private static String addressOverlapMsg;

    // Load the localized messages; failures are only logged.
    static {
        try {
            // Defaults load first, so the message fields hold usable text even if the bundle
            // lookup or localization below fails.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    static String TEMP_NAME = "interface number1111111111111: ";

    private static CharsetEncoder charsetEncoder = Charset.forName("US-ASCII").newEncoder();

    private static String[] OLD_TEMPLATE_OBJECT_TAGS = new String[] { "service-icon", "policy", "alias", "nat",
            "address-group", "alarm-action", "service", "proxy-action", "proxy-helper", "apps-block-profile",
            "app-action", "schedule" };

    private static String[] HSE_LEGACY_WINOS_VERS = new String[] { "", "6.3", "10.0" };
    private static String[] HSE_LEGACY_MACOS_VERS = new String[] { "", "10.13", "10.14", "10.15" };

	/**
	 * Drop-in mode returns the system IP as stored, which may be null. Otherwise the result is the
	 * IP of the first usable external interface, or "" when there is none.
	 */
	public static String getFirstExternalStaticIP(IPropertyManager propMgr) {
		Assert.isTrue( propMgr != null );
		
		SystemParamsObj sys_params_obj = (SystemParamsObj) propMgr.getProp(
				"system-parameters", "");
		Boolean isTransMode = sys_params_obj.getDropInMode();
		String systemIpAddr = null, staticIP;

		// For drop in mode boxes, return system IP
		if (isTransMode != null && isTransMode) {
			systemIpAddr = sys_params_obj.getTransModeSystIP();
			return systemIpAddr;
		}

		// Physical, VLAN and link aggregation candidates are kept apart because all physical
		// candidates take precedence over all VLAN ones, and VLAN over link aggregation.
		ArrayList physicalSortArray = new ArrayList();
		ArrayList vlanSortArray = new ArrayList();
		ArrayList laSortArray = new ArrayList();

		InterfaceObj[] intf = (InterfaceObj[]) propMgr
				.getPropList("interface");
		for (int i = 0; i < intf.length; i++) {
			if (intf[i].getPhysicalIfObj() != null) {
				PhysicalIfObj physicalIf = intf[i].getPhysicalIfObj();
				// Only the physical branch checks an enabled flag; the VLAN and link aggregation
				// branches add candidates without one.
				if (physicalIf.getEnabled()) {
					if (physicalIf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
						ExternalIfObj external = physicalIf.getExternalIfObj();
						if (external != null) {
							// Type names are matched exactly and case-sensitively. Any other type,
							// or a null external object, means the interface is never a candidate.
							if (external.getType().equals("Static")) {
								physicalSortArray.add(intf[i]);
							} else if (external.getType().equals("PPPoE")) {
								// PPPoE counts only with a static IP set, so a candidate never has
								// to wait for a dynamic PPPoE address. A PPPoE type with a null
								// client object throws here.
								if (external.getPppoeClientObj()
										.getStaticIPEnabled()) {
									physicalSortArray.add(intf[i]);
								}
							} else if (external.getType()
									.equals("DHCP")
									&& external.getDhcpClientObj() != null) {
								String ipAddr = external.getDhcpClientObj()
										.getHostIP();
								// DHCP counts only when the lease already holds a valid host
								// address.
								if (ipAddr != null
										&& IpHelper.isValidHost(ipAddr)) {
									physicalSortArray.add(intf[i]);
								}
							}
						}
					}
				}
			} else if (intf[i].getVLANIfObj() != null) {
				VLANIfObj vlanIf = intf[i].getVLANIfObj();
				if (vlanIf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
					ExternalIfObj external = vlanIf.getExternalIfObj();
					if (external != null) {
						if (external.getType().equals("Static")) {
							vlanSortArray.add(intf[i]);
						} else if (external.getType().equals("PPPoE")) {
							if (external.getPppoeClientObj()
									.getStaticIPEnabled()) {
								vlanSortArray.add(intf[i]);
							}
						} else if (external.getType().equals("DHCP")
								&& external.getDhcpClientObj() != null) {
							String ipAddr = external.getDhcpClientObj()
									.getHostIP();
							if (ipAddr != null && IpHelper.isValidHost(ipAddr)) {
								vlanSortArray.add(intf[i]);
							}
						}
					}
				}
			} else if (intf[i].getLAIfObj() != null) {
				LAIfObj laIf = intf[i].getLAIfObj();
				if (laIf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
					ExternalIfObj external = laIf.getExternalIfObj();
					if (external != null) {
						if (external.getType().equals("Static")) {
							laSortArray.add(intf[i]);
						} else if (external.getType().equals("PPPoE")) {
							if (external.getPppoeClientObj()
									.getStaticIPEnabled()) {
								laSortArray.add(intf[i]);
							}
						} else if (external.getType().equals("DHCP")
								&& external.getDhcpClientObj() != null) {
							String ipAddr = external.getDhcpClientObj()
									.getHostIP();
							if (ipAddr != null && IpHelper.isValidHost(ipAddr)) {
								laSortArray.add(intf[i]);
							}
						}
					}
				}
			}
		}

		// we didn't find any ext interfaces
		if (physicalSortArray.size() == 0 && vlanSortArray.size() == 0
				&& laSortArray.size() == 0) {
			return "";
		}

		// Each list is sorted on its own, so the comparator only decides the order within one
		// interface kind.
		Collections.sort(physicalSortArray, new nonHaIntfComparator());
		Collections.sort(vlanSortArray, new nonHaIntfComparator());
		Collections.sort(laSortArray, new nonHaIntfComparator());

		ExternalIfObj external = null;
		staticIP = "";

		// Index 0 of the highest-priority non-empty list wins. The early return above guarantees
		// one list is non-empty, so external is never null below.
		if (physicalSortArray.size() > 0) {
			external = ((InterfaceObj) physicalSortArray.get(0))
					.getPhysicalIfObj().getExternalIfObj();
			// A static interface takes the IP from the interface object itself. PPPoE and DHCP
			// take it from their client objects below.
			if (external.getType().equals("Static")) {
				staticIP = ((InterfaceObj) physicalSortArray.get(0))
						.getPhysicalIfObj().getIP();
			}
		} else if (vlanSortArray.size() > 0) {
			external = ((InterfaceObj) vlanSortArray.get(0)).getVLANIfObj()
					.getExternalIfObj();
			if (external.getType().equals("Static")) {
				staticIP = ((InterfaceObj) vlanSortArray.get(0)).getVLANIfObj()
						.getIP();
			}
		} else if (laSortArray.size() > 0) { // link aggregation
			external = ((InterfaceObj) laSortArray.get(0)).getLAIfObj()
					.getExternalIfObj();
			if (external.getType().equals("Static")) {
				staticIP = ((InterfaceObj) laSortArray.get(0)).getLAIfObj()
						.getIP();
			}
		}

		// the DHCP/PPPoE client interface is the first ext interface
		if (external.getType().equals("PPPoE")) {
			// Every PPPoE candidate passed this same check when it was added, so this branch
			// always yields the configured static IP.
			if (external.getPppoeClientObj().getStaticIPEnabled()) {
				staticIP = external.getPppoeClientObj().getStaticIP();
			}
		} else if (external.getType().equals("DHCP")) {
			// Returns the DHCP lease address that was already checked as a valid host during
			// collection.
			staticIP = external.getDhcpClientObj().getHostIP();
		}

		return staticIP;
	}

    /**
     * Pins the hidden policies to fixed slots. "Any From Firebox" goes to 0. "Unhandled External
     * Packet" goes to the last slot and "Unhandled Internal Packet" to the one above it. With 10
     * service icons they get orders 9 and 8. Other policies are not renumbered, and each one is
     * stored back only if its order changed.
     */
    private static void validateHiddenPolicyOrders(IPropertyManager propMgr) {
        // Enforce and correct "Any From Firebox".
        Boolean hostoutControlEnabled = ((SystemParamsObj) propMgr.getProp("system-parameters", "")).getControlHostoutTraffic();
        // A null hostout flag counts as disabled. "Any From Firebox" is only forced to the top
        // when hostout control is off.
        if (hostoutControlEnabled == null || !hostoutControlEnabled.booleanValue()) {
            ServiceIconObj anyFromFirebox = (ServiceIconObj) propMgr.getProp("service-icon", "Any From Firebox");
            if (anyFromFirebox != null && anyFromFirebox.getOrder() != 0) {
                logger.info("Moving policy Any From Fireboxto the top of the list.");
                anyFromFirebox.setOrder(0);
                propMgr.putProp(anyFromFirebox);
            }
        }
        // Enforce and correct "Unhandled External Packet", and "Unhandled Internal Packet".
        int policyCount = propMgr.getPropList("service-icon").length;
        ServiceIconObj unhandledExternal = (ServiceIconObj) propMgr.getProp("service-icon",
                "Unhandled External Packet");
        if (unhandledExternal != null && unhandledExternal.getOrder() != policyCount - 1) {
            logger.info("Moving policy Unhandled External Packetto the bottom of the list.");
            unhandledExternal.setOrder(policyCount - 1);
            propMgr.putProp(unhandledExternal);
        }
        ServiceIconObj unhandledInternal = (ServiceIconObj) propMgr.getProp("service-icon",
                "Unhandled Internal Packet");
        if (unhandledInternal != null && unhandledInternal.getOrder() != policyCount - 2) {
            logger.info("Moving policy Unhandled Internal Packet"
                    + "to the second from the bottom of the list.");
            unhandledInternal.setOrder(policyCount - 2);
            propMgr.putProp(unhandledInternal);
        }
    }

    /**
     * Deletes every policy whose name no service icon contains. Exempt are those with bit 0x20 set
     * in getProperty() whose name starts with "Unhandled MUVPN Packet.in" or "Unhandled MUVPN
     * Packet.out" or equals "Allow-IKE-to-Firebox". Both conditions must hold for a policy to be
     * kept without an icon.
     */
    private static void validateOrphanedPolicy(IPropertyManager propMgr) {
    	ServiceIconObj[] policies = (ServiceIconObj[]) propMgr.getPropList("service-icon");
    	// First find the orphaned policy.
    	PolicyObj[] realPolicies = (PolicyObj[]) propMgr.getPropList("policy");
    	ArrayList<PolicyObj> deleteList = new ArrayList<PolicyObj>();
    	for (PolicyObj realPolicy : realPolicies) {
    		String name = realPolicy.getName();
    		if ((realPolicy.getProperty() & 0x20) > 0 &&
    					(name.startsWith("Unhandled MUVPN Packet.in") ||
    							name.startsWith("Unhandled MUVPN Packet.out") ||
    							name.equals("Allow-IKE-to-Firebox"))) {
    			// Policies starts like this are implicit for sure.
    			continue;
    		}
    		
    		Boolean found = false;
    		// Linear scan of all icons for each policy, so the cost grows with policies times
    		// icons.
    		for (ServiceIconObj policy : policies) {
    			if (policy.containsPolicy(name)) {
    				found = true;
    				break;
    			}
    		}
    		if (!found) {
    			deleteList.add(realPolicy);
    		}
    	}
    	// Deletion runs only after the scan, so every lookup above sees the full, unchanged set of
    	// policies.
    	for (PolicyObj policy : deleteList) {
    		logger.info("Removing orphaned policy: " + policy.getName());
    		propMgr.delProp(policy);
    	}
    }

}
