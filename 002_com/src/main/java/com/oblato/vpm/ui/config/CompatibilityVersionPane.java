package com.oblato.vpm.ui.config;

import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PreBuiltObjs;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.convert.AppControlConverter;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.util.AbstractPropPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class CompatibilityVersionPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(CompatibilityVersionPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	static ResourceBundle res = null;
	
	private static String compatVersionText = null;	
	private static String compatVersionOptionUnknown = null;
	public static String compatVersionOption11_0 = null;
	public static String compatVersionOption11_4 = null;
	public static String compatVersionOption11_9 = null;
	public static String compatVersionOption12_0 = null;
	public static String compatVersionOption12_6 = null;
	private static String hasTMActionMsg;
	private static String hasHighVersionTMActionMsg;
	private static String hasLowVersionTMActionMsg;
	private static String hasClusterWithPPPoE;
	private static String hasUnsupportedObject;
	private static String hasVIFIPv6AddressMsg;
	private static String hasEnableLinkMonitorActionMsg;
	private static String hasEnableRIPngOrOSPFv3;
	private static String hasIPv6ForVPNRoute;
	private static String hasHighVersionAPTMsg;
	private static String hasCustomRuleInDLPSensor;
	private static String hasAP102;
	private static String hasHighVersionLEEFMsg;
	private static String hasWirelessAPMsg;
	private static String hasLowVersionWirelessAPMsg;
	private static String hasHighVersionWirelessAPMsg;
	private static String hasCustomTypeInterfaceMsg;
	private static String hasSHAInSSLVpn;
	private static String hasDisableLEDsForWAP;
	private static String hasEnableOutdoorOnlyForWAP;
	private static String hasDisableDfsForWAP;
	private static String hasEnableSSHForWAP;
	private static String hasLockTimeOrMaximumGuestAccountsInHotspot;
	private static String hasAutoReconnectSetMsg;
	private static String hasBridgeVlanAsMgmtIntfMsg;
	private static String apnForModemConfiguredMsg;
	private static String hasSSLVPNBridgeTrafficMsg;
	private static String hasSSLVPNMsg;
	private static String hasNewDHCPOptionsMsg;
	private static String oldDHCPOptions;
	private static String hasWirelessInterfacesMsg;
	private static String hasWirelessInterfacesToUnkownMsg;
	private static String hasLogonBanenrMsg;
	private static String noSupportForActionsInHeaderOfHTTPProxyActsMsg;
	private static String noSupportMobileSecurityMsg;
	private static String hasUnsupportedBOVPNVIFLocalGatewayInterfaceMsg;
	private static String noSupportInspectActionInHTTPSProxyActionsMsg;
	private static String noSupportForQuotasMsg;
	private static String noSupportSSLv3Msg;
	private static String noDxcpClientSupportMsg;
	private static String noSupportTimeBasedMsg;
	private static String noSupportNTPServerMsg;
	private static String noSupportMojoMsg;
	private static String notSupportDLPDenyMailActionMsg;
	private static String noSupportIPv6Non64PrefixMsg;
	private static String hasDelegatedPrefixMsg;
	private static String hasMultiWgLogServerMsg;
	private static String noSupportDHCPRelayIP;
	private static String hasFQDNsConfiguredMsg;
	private static String hasMultipleRWMsg;
	private static String noSupportDimensionManagedVPNPropertiesMsg;
	private static String noSupportSsoWithRadiusMsg;
	private static String noSupportExplicitPolicyMsg;
	private static String noSupportHttpsProxyWithEnabledDPIMsg;
	private static String noSupport80MHzMsg;
	private static String noSupportMultipleHotspotMsg;
	private static String noSupportIkev2Msg;
	private static String hasAP300;
	private static String hasRateVHTMCSForWAP;
	private static String hasBotnetDetectionMsg;
	private static String hasGeolocationMsg;
	private static String hasLoopbackMsg;
	private static String noSupportNetmaskPeerBOVPNVifMsg;
	private static String noSupportIPv6InProxyPoliciesMsg;
	private static String noSupportIPv6InQuarantineServerAddrMsg;
	private static String noSupportIPv6InAptLocalServerAddrMsg;
	private static String noSupportIPv6InHttpProxyWebCacheServerAddrMsg;
	private static String noSupportIPv6InHttpProxyServerMsg;
	private static String noSupportIPv6InSpamBlockerServerMsg;
	private static String noSupportCloudBOVPNVifMsg;
	private static String hasTCRMsg;
	private static String hasConnectWiseMsg;
	private static String hasDaasClientMsg;
	private static String hasDaasClientMsg_119Mode;
	private static String noSupportPerEndpointPsk;
	private static String noSupportGwcDynamicPassphrases;
	private static String noSupportBruteForceProtection;
	private static String noSupportDHCPClientTransparentMode;
	private static String noSupportWebBlockerGlobalCache;
	private static String noSupportImapProxyPolicyMsg;
	private static String noSupportHttpContentActionInPolicyMsg;
	private static String noSupportWebBlockerGlobalCache_119Mode;
	private static String noSupportImapProxyPolicyMsg_119Mode;
	private static String noSupportHttpContentActionInPolicyMsg_119Mode;
	private static String noSupportHttpContentActionInProxyMsg_119Mode;
	private static String noSupportDiffHttpInHttpsMsg_119Mode;
	private static String noSupportForPPTPMsg;
	private static String hasAutotaskMsg;
	private static String hasAutotaskMsg_119Mode;
	private static String hasConnectWiseMsg_119Mode;
	private static String hasConfiguredIkev2MuvpnMsg;
	private static String isModemAsAnInterfaceBeingUsed;
	private static String isWildcardBeingUsed;
	private static String noSupportAccessPortal;
	private static String hasSamlMsg;
	private static String hasSamlMsg_119Mode;
	private static String hasBovpnTls;
	private static String isDdnsProvidersBeingUsed;
	private static String hasDNSWatchFeature;
	private static String isDhcpOption3BeingUsed;
	private static String fireboxGeneratedTrafficBeingUsed;
	private static String isWebBlockerOnPremisesServerUsed;
	private static String hasNonDefaultProxyServerCertsInHttps;
	private static String gcmProposalIsUsedMsg;
	private static String hasRedundantSSOMsg;
	private static String hasRedundantSSOMsg_119Mode;
	private static String secondaryIpIsUsedMsg;
	private static String hasDualScansFeature;
	private static String gcmTransformIsUsedMsg;
	private static String noSupportPolicyGeoLocationMsg;
	private static String noSupportDnatUsingLoopback;
	private static String hasNatToFqdn;
	private static String noSupportTLS11_TLS12;
	private static String noSupportPOP3SPoliciesMsg;
	private static String noSupportPOP3SPoliciesManualOrderModeMsg;
	private static String noSupportSMTPSPoliciesMsg;
	private static String noSupportSMTPSPoliciesManualOrderModeMsg;
	private static String noSupportIkeGatewayDfPmtuMsg;
	private static String noSupportSmtpProxyWithDenyInGavOrVodMsg;
	private static String noSupportSnatUsingLoopback;
	private static String noSupportSslVpnDnsSettingsMsg;
	private static String noSupportL2tpDnsSettingsMsg;
	private static String noSupportMuvpnIpsecDnsSettingsMsg;
	private static String noSupportMuvpnIpsecDnsSettingsListMsg;
	private static String noSupportIPv6SSOMsg;
	private static String noSupportIPv6SSOMsg_119Mode;
	private static String noSupportNetflowMsg;
	private static String noSupportLinkMonitorTargetsMsg;
	private static String noSupportLinkMonitorTargetMsg;
	private static String hasTigerpawMsg;
	private static String hasTigerpawMsg_119Mode;
	private static String noSupportSdWanActions;
	private static String noSupportSdWanPolicies;
	private static String noSupportWebBlockerGlobalExceptionsMsg;
	private static String noSupportImapStarttlsMsg;
	private static String noSupportFileExceptionsMsg;
	private static String noSupportFailbackNever;
	private static String hasMultipleSyslogsMsg;
	private static String noSupportIpv6RadiusMsg;
	private static String noSupportWarnActionInWebBlockerMsg;
	private static String hasConfiguredIpv6BOVPNMsg;
	private static String noSupportLinkMonitor;
	private static String noSupportUserGroupOverrideInWebBlockerMsg;
	private static String noSupportPerCateOverrideInWebBlockerMsg;
	private static String hasConfiguredEcCertInIkePolicy;
	private static String notSupportMultiRadiusMsg;
	private static String notSupportMultiSecurIdMsg;
	private static String noSupportApLicenseIsExpiringAlarmMsg;
	private static String noSupportLongBovpnLocalIdMsg;
	private static String noSupportDdnsCloudflareProvider;
	private static String hasConfiguredVifMtuInIkePolicy;
	private static String noSupportAuthGroupEnforcementCheck;
	private static String noSupportMobileVpnEnforcement;
	private static String hasConfiguredHexPskInIkePolicy;
	private static String noSupportExtendedStringMsg;
	private static String noSupportCaCertificateMsg;
	private static String noSupportIcmpv6;
	private static String noSupportIcmpv4Type;
	private static String noSupportSourcePortFilter;
	private static String noSupportLogRateChange;
	private static String noSupportFqdnExtendedCount;
	private static String noSupportVlanPCP;
	private static String noSupportAuthPoint;
	private static String noSupportIntraBridgeInspection;
	private static String noSupportDnsCache;
	private static String noSupportLteModem;
	private static String noSupportBridgeModeIpv6;
	private static String noSupportSdwanRoundRobin;
	private static String noSupportExternalVlanMultiMembers;
	private static String noSupportExternalVlanUntaggedMembers;
	private static String noSupportExternalVlanMixedMembers;
	private static String noSupportIkev2SpecifyResources;
	private static String noSupportClientCertInLdaps;
	private static String noSupportMicrosoft365Alias;
	private static String noSupportDHGroup21;
	private static String noSupportHseWinOsVersion;
	private static String noSupportHseMacOsVersion;
	private static String noSupportBruteForceLoginProtection;
				
	private IPropertyManager propManager;
	private JLabel lblCompatVersion = new JLabel();
	private JComboBox cbxCompatVersion = new JComboBox();
	

	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}		
	}	

	// The option texts below are set by the static block above, so these lists must stay after it.
	private static String originalVersionStr = "";
	/**
	 * These arrays copy the option texts at class initialization, right after the static block.
	 * Assigning a new value to an option field later does not change the arrays.
	 */
	private static String[] compatVersions = new String[] {
		compatVersionOptionUnknown,
		compatVersionOption11_4,
		compatVersionOption11_9,
		compatVersionOption12_0,
		compatVersionOption12_6
	};
	public static String[] compatVersions11_4_plus = new String[] {
		compatVersionOption11_4,
		compatVersionOption11_9,
		compatVersionOption12_0,
		compatVersionOption12_6
	};
	public static String[] compatVersionsAll = new String[] {
		compatVersionOption11_0,
		compatVersionOption11_4,
		compatVersionOption11_9,
		compatVersionOption12_0,
		compatVersionOption12_6
	};	
	public static String[] compatVersions11_0_only = new String[] {
		compatVersionOption11_0
	};	
	
	/**
	 * initialize sets the full option list, and populateValues may then replace it. If any step
	 * throws, the error is logged and the pane is still created, possibly only partly set up.
	 */
	public CompatibilityVersionPane(IPropertyManager propManager) {
		super();
		this.propManager = propManager;
		try {
			jbInit();
			initialize();
			populateValues();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}	

	/* (non-Javadoc)
	 * @see com.oblato.vpm.ui.util.AbstractPropPane#setGUIEnabled(boolean)
	 */
	public void setGUIEnabled(boolean enabled) {
		lblCompatVersion.setEnabled(enabled);
		cbxCompatVersion.setEnabled(enabled);
	}

	private void jbInit() throws Exception {			
		Dimension prefSize = cbxCompatVersion.getPreferredSize();
		// Only the minimum width is forced to 120; the preferred height is kept.
		cbxCompatVersion.setMinimumSize(new Dimension(120, prefSize.height));
		
		this.setLayout(new BorderLayout());
		// One row with two cells: a 15-pixel horizontal gap and a 5-pixel vertical gap. Adding the
		// panel at NORTH keeps it at its preferred height.
		JPanel panel = new JPanel(new GridLayout(1, 2, 15, 5));
		this.add(panel, BorderLayout.NORTH);			
		panel.add(lblCompatVersion);
		panel.add(cbxCompatVersion);		
	}
		
	private void initialize() {
		lblCompatVersion.setText(compatVersionText);
		cbxCompatVersion.setModel(new DefaultComboBoxModel(compatVersions));
	}

	/**
	 * A stored version of "" means unknown. It gets the list that includes the unknown option; any
	 * known version gets the list without it. For example, a stored "12.5.12" selects
	 * compatVersionOption12_6.
	 */
	private void populateValues() {
		String originalVerStr = ((VPMPropertyManager)propManager).getCompatVersion();
		// A non-empty value other than the four mapped ones leaves originalVersionStr unchanged,
		// and that value is then selected.
		if(!"".equals(originalVerStr)) {
			cbxCompatVersion.setModel(new DefaultComboBoxModel(compatVersions11_4_plus));	
			if ("11.4".equals(originalVerStr)) {
				originalVersionStr = compatVersionOption11_4;
			} else if ("11.9".equals(originalVerStr)) {
				originalVersionStr = compatVersionOption11_9;
			} else if ("12.0".equals(originalVerStr)) {
				originalVersionStr = compatVersionOption12_0;
			} else if ("12.5.12".equals(originalVerStr)) {
				originalVersionStr = compatVersionOption12_6;
			}
		} else {
			originalVersionStr = compatVersionOptionUnknown;
		}
		cbxCompatVersion.setSelectedItem(originalVersionStr);
	}
	
	/**
	 * The compat version must be stored before the header update below, because
	 * getHighestVersionForOsCompat reads it back through getCompatVersion. Any selection other
	 * than the four known options, including unknown or null, is stored as "".
	 */
	private void syncValues() {
		String versionStrInDialog = (String)cbxCompatVersion.getSelectedItem();
		if (compatVersionOption11_4.equals(versionStrInDialog)) {
			((VPMPropertyManager) propManager).setCompatVersion("11.4");
		} else if (compatVersionOption11_9.equals(versionStrInDialog)) {
			((VPMPropertyManager) propManager).setCompatVersion("11.9");
		} else if (compatVersionOption12_0.equals(versionStrInDialog)) {
			((VPMPropertyManager) propManager).setCompatVersion("12.0");
		} else if (compatVersionOption12_6.equals(versionStrInDialog)) {
			((VPMPropertyManager) propManager).setCompatVersion("12.5.12"); 
		} else {
			((VPMPropertyManager) propManager).setCompatVersion(""); // It is unknown. 
		}
		
		// If the OS compat version crosses the 12.6 boundary, convert the application control IDs
		if (!originalVersionStr.equals(versionStrInDialog)) {
			// IDs are converted only when the change crosses the 12.6 boundary. Moving from 11.4
			// to 12.0 converts nothing; moving from 12.0 to 12.6 converts to TDTS, and back
			// converts to IDP.
			if(isBelow12_6(originalVersionStr) && !isBelow12_6(versionStrInDialog)) {
				logger.info("Converting application control IDs to TDTS values");
				AppControlConverter.convertToTDTS(propManager);
			} else if(!isBelow12_6(originalVersionStr) && isBelow12_6(versionStrInDialog)) {
				logger.info("Converting application control IDs to IDP values");
				AppControlConverter.convertToIDP(propManager);
			} 
		}
		
		// The header's forVersion comes from the new compat version and the header's model. With
		// no header, neither the version update nor the 114-mode event happens.
		if (!originalVersionStr.equals(versionStrInDialog)) { // if the OS Compat version is changed, we need update the model's version.
			ConfigHeaderObj hdr = (ConfigHeaderObj) propManager.getProp(ConfigHeaderObj.TAG, "");
			if (hdr != null) {
				hdr.setForVersion(ConfigUtils.getHighestVersionForOsCompat(
								((VPMPropertyManager) propManager).getCompatVersion(), hdr.getForModel()));				
				propManager.notifyUIEvent(this, "main.ui.114mode", ((VPMPropertyManager)propManager).is114Mode());
			}
		}
		// This runs on every OK, even when the version did not change, so the objects that depend
		// on the version are always made to match it.
		handleOSCompatRelatedObjs(propManager);
	}
	
	/**
	 * compatVersion must not be null, since equals is called on it. "11.0" maps to an option that
	 * neither combo list offers here. Any unrecognized value maps to the unknown text.
	 */
	public static String getOSCompatibilityDescription(String compatVersion) {
		if (compatVersion.equals("11.0"))
			return compatVersionOption11_0;
		else if (compatVersion.equals("11.4"))
			return compatVersionOption11_4;
		else if (compatVersion.equals("11.9"))
			return compatVersionOption11_9;
		else if (compatVersion.equals("12.0"))
			return compatVersionOption12_0;
		else if (compatVersion.equals("12.5.12"))
			return compatVersionOption12_6;
		else
			return compatVersionOptionUnknown;
	}
	
	/**
	 * Each step adds or removes objects to match the current compat version. Repeated calls are
	 * expected, so the steps check before adding.
	 */
	public static void handleOSCompatRelatedObjs(IPropertyManager propManager) {
		// Handle the behavior of Gateway objects. There are two modes according to the Compat Version
		if ("11.4".equals(((VPMPropertyManager) propManager).getCompatVersion())) {
			// Gateway enable tags are removed only in 11.4 mode. Policies are reloaded only when
			// something was removed.
			if (ConfigUtils.hasGatewayDisabled(propManager)) {
				ConfigUtils.removeEnableTagFromGatewatAndTunnel(propManager);
				propManager.notifyUIEvent("", "cmd.reload.policies", null); // ask the UI to reload the policies
			}
		}
		
		// Handle the behavior of wireless interface objects.
		if (ConfigUtils.supportsWirelessInterface(propManager)) {
			PreBuiltObjs.wirelessInteraces(propManager);
		}

		((VPMPropertyManager) propManager).setupOrRemoveProxyRelatedSettings();

		// add PPTPobj to SystemParamsObj, if not already there
		if (ConfigUtils.isBelowVersion120(propManager)) {
			// The system-parameters object is assumed to exist; a null here would throw on
			// getPPTPobj.
			SystemParamsObj systemParamsObj = (SystemParamsObj)propManager.getProp("system-parameters", "");
			if (systemParamsObj.getPPTPobj() == null)
				systemParamsObj.setPPTPobj(new PPTPobj()); // add empty PPTPobj
			// Below 12.0 the default proposals are removed; otherwise they are added.
			IPSecProposalObj.removeDefaultProposals12_2(propManager);
		} else {
			// add default proposals in default ike policy, if not already there
			IPSecProposalObj.addDefaultProposals12_2(propManager);
		}

		// add/remove "Microsoft365" in alias list/address group list
		if (ConfigUtils.isBelowVersion126(propManager)) {
			AliasTripletObj[] aliasList = (AliasTripletObj[]) propManager.getPropList("alias");
			// Only the first alias named Microsoft365 is deleted, because the loop breaks after
			// the first match.
			for (AliasTripletObj alias : aliasList) {
				if ("Microsoft365".equals(alias.getName())) {
					propManager.delProp(alias);
					break;
				}
			}
			AddressGroupObj[] addressGroups = (AddressGroupObj[])propManager.getPropList("address-group");
			// Only the first matching address group is deleted. Every group name must be non-null,
			// since equals is called on the name.
			for (AddressGroupObj addressGroup : addressGroups) {
				if (addressGroup.getName().equals("Microsoft365")) {
					propManager.delProp(addressGroup);
					break;
				}
			}	
		} else {
			// At 12.6 and above, the prebuilt aliases are set up instead of removed.
			PreBuiltObjs.aliases(propManager);
		}

		/**
		 * reset FQDN ping interval based on compat version
		 */
		ConfigUtils.updatePingService(propManager);
	}	

	/* (non-Javadoc)
	 * @see com.oblato.vpm.ui.util.AbstractPropPane#ok()
	 */
	public int ok() {
		// Returns 1 when validation fails or anything throws, and 0 on success. Values are synced
		// only after validation passes.
		try {
			if(!validateValues()) {
				return 1;
			}
			syncValues();
			// Policies are reloaded after every successful sync, not only when the version
			// changed.
			propManager.notifyUIEvent(this, "cmd.reload.policies", null); // ask the UI to reload the policies
			return 0;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			return 1;
		}
	}

}
