/*
 * Swing pane for choosing the OS compatibility version of a configuration held by an
 * IPropertyManager, and for checking and adjusting that configuration before the new version is
 * stored. The constructor builds a label and a combo box, fills the combo with localized option
 * labels and selects the option that matches the stored version code. When ok() runs,
 * validateValues works through version-specific checks: each one either stops with an error
 * dialog, or asks a yes/no question and then strips or resets the unsupported setting in the live
 * model. Only when every check passes does syncValues write the code back, convert application
 * control IDs, refresh the header's target version and call handleOSCompatRelatedObjs. The labels
 * and dialog texts are static fields set once when the class loads, and the combo selection is
 * matched against these label strings throughout.
 */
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
import static com.oblato.vpm.config.ConfigConst.GENERIC_DIALOG_TITLE;
import static javax.swing.JOptionPane.YES_OPTION;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AutotaskObj;
import com.oblato.vpm.data.BruteForceLoginProtectionObj;
import com.oblato.vpm.data.BruteForceProtectionObj;
import com.oblato.vpm.data.ConnectWiseObj;
import com.oblato.vpm.data.DAASclientObj;
import com.oblato.vpm.data.DXCPclientObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.LogParamObj;
import com.oblato.vpm.data.LogonBannerObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.NTPParamObj;
import com.oblato.vpm.data.SSOAgentObj;
import com.oblato.vpm.data.SSOExceptionObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SingleSignOnObj;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.ThreatCorrelationObj;
import com.oblato.vpm.data.TigerpawObj;
import com.oblato.vpm.data.WebBlockerGlobalSettingsObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.geo.GEOBlockingObj;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.GwcGlobalSettingsObj;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import com.oblato.uiutil.LocalizeUtils;

/**
 * Overrides the setGUIEnabled and ok hooks of AbstractPropPane. ok returns 0 to accept and 1 to
 * refuse. All dialog texts and option labels are static, so every instance of the pane shares
 * them, and so does the remembered starting version used by validateValues and syncValues.
 */
public class CompatibilityVersionPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(CompatibilityVersionPane.class);
	/**
	 * Base name passed to WgResourceBundleLoader.getBundle in the static block. initLocalization
	 * reads every key from this one bundle, whether the key has the CompatibilityVersionDialog
	 * prefix or the CompatibilityVersionPane prefix.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	/**
	 * Stays null if getBundle throws. In that case initLocalization is never reached, because both
	 * calls sit in the same try, and the English texts from resourceDefaults stay in force.
	 */
	static ResourceBundle res = null;
	
	/**
	 * Caption for the combo box. It gets an English default in resourceDefaults, may be replaced
	 * by initLocalization, and is applied to the label by initialize.
	 */
	private static String compatVersionText = null;	
	/**
	 * Label of the option that stands for no known version. populateValues maps an empty stored
	 * code to this label, and syncValues maps it back to an empty code. The combo offers it only
	 * while the stored code is empty.
	 */
	private static String compatVersionOptionUnknown = null;
	/**
	 * Option labels for each version range, readable by other classes. Every comparison in this
	 * class uses equals against the combo's selected item. If two options were localized to the
	 * same text, the later checks could not tell them apart.
	 */
	public static String compatVersionOption11_0 = null;
	public static String compatVersionOption11_4 = null;
	public static String compatVersionOption11_9 = null;
	public static String compatVersionOption12_0 = null;
	public static String compatVersionOption12_6 = null;
	/**
	 * Dialog texts for the checks in validateValues. Each gets English text in resourceDefaults
	 * and, where initLocalization has a key for it, a localized replacement. Texts with {0} or {1}
	 * are MessageFormat patterns filled where they are shown. The _119Mode variants are the
	 * wording used when the 11.9 range is selected.
	 */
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
	/**
	 * Not shown on its own. Its text becomes {0} of hasNewDHCPOptionsMsg, so that the error lists
	 * the DHCP options the 11.4 range still accepts.
	 */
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
				
	/**
	 * The configuration model being edited. Every check reads it, and every accepted fix writes
	 * straight into it. Several methods cast it to VPMPropertyManager to read and write the compat
	 * code, so any other IPropertyManager implementation would fail with ClassCastException there.
	 */
	private IPropertyManager propManager;
	private JLabel lblCompatVersion = new JLabel();
	/**
	 * Holds String labels only. Its model is set in initialize and may be replaced in
	 * populateValues, and its selected item is cast back to String in validateValues and
	 * syncValues.
	 */
	private JComboBox cbxCompatVersion = new JComboBox();
	

	static {
		// The order matters. Defaults come first so that the labels and messages have text even if
		// the bundle cannot be loaded; then the bundle is loaded; then per-key overrides are
		// applied. Any Throwable is logged and swallowed, so loading this class does not fail. A
		// failure after resourceDefaults leaves the English texts in place.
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
	 * Initial combo list, used while no version is stored. It holds the unknown option plus the
	 * four ranges from 11.4 upward; the 11.0 label is not included.
	 */
	private static String[] compatVersions = new String[] {
		compatVersionOptionUnknown,
		compatVersionOption11_4,
		compatVersionOption11_9,
		compatVersionOption12_0,
		compatVersionOption12_6
	};
	/**
	 * Installed by populateValues once a version code is stored. Because the unknown option is
	 * missing from it, the user can then only move between real ranges and can never go back to
	 * unknown from this pane.
	 */
	public static String[] compatVersions11_4_plus = new String[] {
		compatVersionOption11_4,
		compatVersionOption11_9,
		compatVersionOption12_0,
		compatVersionOption12_6
	};
	/**
	 * All five range labels, including 11.0. This class never installs it in its own combo.
	 */
	public static String[] compatVersionsAll = new String[] {
		compatVersionOption11_0,
		compatVersionOption11_4,
		compatVersionOption11_9,
		compatVersionOption12_0,
		compatVersionOption12_6
	};	
	/**
	 * One-element list with the 11.0 label. This class does not use it for its combo.
	 */
	public static String[] compatVersions11_0_only = new String[] {
		compatVersionOption11_0
	};	
	
	/**
	 * Construction is three steps: lay out the widgets, install the default option list, then
	 * switch to the list and selection that match the stored code. Any Throwable is printed and
	 * logged, and the pane is left as far as it got, so the constructor never throws.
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
		// Only the label and the combo are enabled or disabled. The model is not touched.
		lblCompatVersion.setEnabled(enabled);
		cbxCompatVersion.setEnabled(enabled);
	}

	private void jbInit() throws Exception {			
		// Keeps the combo's preferred height but sets a minimum width of 120 pixels, so the range
		// labels still show when the grid shrinks.
		Dimension prefSize = cbxCompatVersion.getPreferredSize();
		cbxCompatVersion.setMinimumSize(new Dimension(120, prefSize.height));
		
		this.setLayout(new BorderLayout());
		// One row, two columns, with 15-pixel horizontal and 5-pixel vertical gaps: the label on
		// the left and the combo on the right. Adding the panel at NORTH keeps it from stretching
		// to the pane's full height.
		JPanel panel = new JPanel(new GridLayout(1, 2, 15, 5));
		this.add(panel, BorderLayout.NORTH);			
		panel.add(lblCompatVersion);
		panel.add(cbxCompatVersion);		
	}
		
	private void initialize() {
		lblCompatVersion.setText(compatVersionText);
		// This list includes the unknown option. populateValues may replace it right afterwards if
		// a version code is already stored.
		cbxCompatVersion.setModel(new DefaultComboBoxModel(compatVersions));
	}

	private void populateValues() {
		// The manager stores a short code such as 11.4 or 12.5.12 rather than the label.
		// populateValues translates it to a label and records that label in the static
		// originalVersionStr, which later tells validateValues and syncValues whether the user
		// moved to another range.
		String originalVerStr = ((VPMPropertyManager)propManager).getCompatVersion();
		if(!"".equals(originalVerStr)) {
			// With a code stored, the list without the unknown option is installed before the
			// selection is set. Otherwise the label chosen below might not exist in the model.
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
		// JComboBox matches the argument by equals against the labels in the model. If the label
		// is not in the list, the selection stays as the model had it.
		cbxCompatVersion.setSelectedItem(originalVersionStr);
	}
	
	/**
	 * Writes the selected label back as a code. Only when the label differs from
	 * originalVersionStr does it also convert application control IDs and refresh the header's
	 * target version. handleOSCompatRelatedObjs runs on every call. It is called only from ok,
	 * after validateValues has returned true.
	 */
	private void syncValues() {
		String versionStrInDialog = (String)cbxCompatVersion.getSelectedItem();
		// The reverse of the mapping in populateValues: label to code. Any label not listed here,
		// such as the unknown option or the 11.0 label, is stored as an empty code.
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
			// isBelow12_6 counts the 11.0, 11.4, 11.9 and 12.0 labels as below, and counts
			// 12.5.12+ and unknown as not below. Example: 12.0 to 12.5.12+ gives true then false,
			// so the IDs go to TDTS. 12.5.12+ to 11.9 goes to IDP. Unknown to 11.4 also goes to
			// IDP, because unknown counts as not below. 11.9 to 12.0 converts nothing.
			if(isBelow12_6(originalVersionStr) && !isBelow12_6(versionStrInDialog)) {
				logger.info("Converting application control IDs to TDTS values");
				AppControlConverter.convertToTDTS(propManager);
			} else if(!isBelow12_6(originalVersionStr) && isBelow12_6(versionStrInDialog)) {
				logger.info("Converting application control IDs to IDP values");
				AppControlConverter.convertToIDP(propManager);
			} 
		}
		
		if (!originalVersionStr.equals(versionStrInDialog)) { // if the OS Compat version is changed, we need update the model's version.
			// The header's target version is recomputed from the code stored a few lines above and
			// the header's model, so this must run after setCompatVersion. The 114mode event
			// carries the manager's is114Mode flag to the UI. It is sent only when a header object
			// exists.
			ConfigHeaderObj hdr = (ConfigHeaderObj) propManager.getProp(ConfigHeaderObj.TAG, "");
			if (hdr != null) {
				hdr.setForVersion(ConfigUtils.getHighestVersionForOsCompat(
								((VPMPropertyManager) propManager).getCompatVersion(), hdr.getForModel()));				
				propManager.notifyUIEvent(this, "main.ui.114mode", ((VPMPropertyManager)propManager).is114Mode());
			}
		}
		// Runs even when the range did not change, so the version-dependent objects are brought in
		// line again on every accepted OK.
		handleOSCompatRelatedObjs(propManager);
	}
	
	/**
	 * Maps a stored code to its label. 11.0 is recognised here although populateValues does not
	 * handle it. Any other code, including an empty one, returns the unknown label. A null
	 * argument throws NullPointerException, because equals is called on it.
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
	 * Static, so it can be run for any manager. It reads the code that is already stored, so
	 * callers must store the new version first, as syncValues does. Each step adds or removes
	 * objects according to which side of a version boundary the code is on. The PPTP object is
	 * added only when it is missing, and each removal loop stops at its first match.
	 */
	public static void handleOSCompatRelatedObjs(IPropertyManager propManager) {
		// Handle the behavior of Gateway objects. There are two modes according to the Compat Version
		if ("11.4".equals(((VPMPropertyManager) propManager).getCompatVersion())) {
			// Applies only in the 11.4 range, and only if some gateway is disabled. The enable
			// tags are then stripped from gateways and tunnels, and the policy view is told to
			// reload because those objects changed underneath it.
			if (ConfigUtils.hasGatewayDisabled(propManager)) {
				ConfigUtils.removeEnableTagFromGatewatAndTunnel(propManager);
				propManager.notifyUIEvent("", "cmd.reload.policies", null); // ask the UI to reload the policies
			}
		}
		
		// Handle the behavior of wireless interface objects.
		if (ConfigUtils.supportsWirelessInterface(propManager)) {
			// Calls PreBuiltObjs.wirelessInteraces only when ConfigUtils reports wireless support.
			// Nothing is removed when support is absent.
			PreBuiltObjs.wirelessInteraces(propManager);
		}

		((VPMPropertyManager) propManager).setupOrRemoveProxyRelatedSettings();

		// add PPTPobj to SystemParamsObj, if not already there
		if (ConfigUtils.isBelowVersion120(propManager)) {
			SystemParamsObj systemParamsObj = (SystemParamsObj)propManager.getProp("system-parameters", "");
			if (systemParamsObj.getPPTPobj() == null)
				systemParamsObj.setPPTPobj(new PPTPobj()); // add empty PPTPobj
			// Below 12.0 the 12.2 default proposals are removed, and the else branch adds them
			// back at 12.0 and later. This keeps the proposal set in line with whichever side of
			// 12.0 the code is on.
			IPSecProposalObj.removeDefaultProposals12_2(propManager);
		} else {
			// add default proposals in default ike policy, if not already there
			IPSecProposalObj.addDefaultProposals12_2(propManager);
		}

		// add/remove "Microsoft365" in alias list/address group list
		if (ConfigUtils.isBelowVersion126(propManager)) {
			// Below 12.6 the prebuilt alias and address group with that fixed name are deleted.
			// Each loop stops at its first match, so at most one alias and one group are removed
			// per call. At 12.6 and later, PreBuiltObjs.aliases is called instead. validateValues
			// refuses the downgrade while that alias is still in use, so the deletion does not
			// leave policies pointing at it.
			AliasTripletObj[] aliasList = (AliasTripletObj[]) propManager.getPropList("alias");
			for (AliasTripletObj alias : aliasList) {
				if ("Microsoft365".equals(alias.getName())) {
					propManager.delProp(alias);
					break;
				}
			}
			AddressGroupObj[] addressGroups = (AddressGroupObj[])propManager.getPropList("address-group");
			for (AddressGroupObj addressGroup : addressGroups) {
				if (addressGroup.getName().equals("Microsoft365")) {
					propManager.delProp(addressGroup);
					break;
				}
			}	
		} else {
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
		// Returns 1 to keep the dialog open and 0 to accept. Fixes that validateValues applied
		// after a Yes are written straight into the model and are not undone if a later check then
		// returns false. So a refused OK can still leave some settings changed.
		try {
			if(!validateValues()) {
				return 1;
			}
			syncValues();
			// Sent after syncValues, so that the policy view reflects the objects added, removed
			// or converted there.
			propManager.notifyUIEvent(this, "cmd.reload.policies", null); // ask the UI to reload the policies
			return 0;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			return 1;
		}
	}

	/**
	 * Only clears the manager's write flag for SD-WAN actions. The action objects themselves are
	 * not deleted here.
	 */
	private static void removeSdWanActions(IPropertyManager propMgr) {
		((VPMPropertyManager) propMgr).setWriteSdWanActionsFlag(false);
	}

	/**
	 * Runs the checks for the range the user has selected and returns false at the first blocking
	 * problem or refused question. The unknown, 11.4, 11.9 and 12.0 targets each have their own
	 * block, and these run on every OK. Two shared blocks, for targets below 12.0 and below 12.6,
	 * run only when the selection differs from originalVersionStr. Hard incompatibilities show an
	 * error. Removable ones ask yes/no and, on Yes, change the model immediately. The order
	 * decides which problem the user sees first.
	 */
	private boolean validateValues() {

		// Despite its name, oldVersion is the label now selected in the combo, that is, the target
		// range. The version the pane started with is in originalVersionStr.
		String oldVersion = (String) cbxCompatVersion.getSelectedItem();
		// Tri-state result. Null passes every branch. Any non-null value blocks the unknown
		// target. FALSE blocks 11.4 and TRUE blocks 11.9. So TRUE is accepted by 11.4 and the 12.x
		// targets, and FALSE by 11.9 and the 12.x targets.
		Boolean hasOldTMAction = ConfigUtils.hasOldStyleTrafficMgmtAction(propManager);
		SystemParamsObj sysParam = (SystemParamsObj) propManager.getProp("system-parameters", "");
		Assert.isTrue(sysParam != null);
		FireClusterObj clusterObj = sysParam.getFireClusterObj();

		// Stays null unless the cluster is enabled and getMode() returns false. Only a FALSE
		// result from the monitored-interface check blocks, and only for the unknown and 11.4
		// targets.
		Boolean emptyMonitorList = null;
		boolean hasPPPoE = false;
		if (clusterObj != null && clusterObj.getEnabled()) {
			if (!clusterObj.getMode()) {
				emptyMonitorList = FireClusterObj.validateMonitoredInterfaceListLength(clusterObj, propManager);
			}
			// PPPoE on an external interface is looked at only while the cluster is enabled, and
			// it blocks only the 11.4 target.
			hasPPPoE = ConfigUtils.isPPPoEEnabledOnExternal(propManager);
		}

		// Computed up front, but only the 11.4 block reads it. Any custom-type interface stops
		// that target.
		List<InterfaceObj> customTypeIfs = ConfigUtils.getCustomTypeInterfaces(propManager);

		boolean hasSSLVPN = false;
		// sslvpnVer stays empty unless SSL VPN is enabled. A value of 11.9 blocks the 11.4 target,
		// and a value of 11.4 blocks the 11.9 target. Both use the bridge-traffic message, with
		// the target label in {0}.
		SslVpnObj sslvpnObj = (SslVpnObj) propManager.getProp("sslvpn", "SSL-VPN");
		String sslvpnVer = "";
		if (sslvpnObj != null) {
			hasSSLVPN = sslvpnObj.isEnabled();
			if (hasSSLVPN) {
				sslvpnVer = ConfigUtils.getSSLVPNVersion(propManager);
			}
		}

		// Enabled wireless blocks the unknown target. It also blocks any change into or out of the
		// 11.4 range, in the check right after the unknown block.
		boolean hasWireless = ConfigUtils.isWirelessEnabled(propManager);

		// Unknown target. Traffic management actions of either style, a FALSE monitored-interface
		// result, enabled SSL VPN and enabled wireless each stop the change.
		if (compatVersionOptionUnknown.equals(oldVersion)) {
			// unknown version
			if (hasOldTMAction != null) {
				UtilDialog.error(getTopLevelAncestor(), hasTMActionMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			if (emptyMonitorList != null && !emptyMonitorList) {
				UtilDialog.error(getTopLevelAncestor(), hasEnableLinkMonitorActionMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			if (hasSSLVPN) {
				UtilDialog.error(getTopLevelAncestor(), hasSSLVPNMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			if (hasWireless) {
				UtilDialog.error(getTopLevelAncestor(), hasWirelessInterfacesToUnkownMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			// Reached only after all four unknown-target checks above have passed. Only then is
			// clearDisableWirelessInterfaces applied to the model.
			ConfigUtils.clearDisableWirelessInterfaces(propManager);
		}

		// Stops any move into or out of 11.4 while wireless is on. Example: original 11.4,
		// selected 12.0, wireless on: the labels differ and the original is 11.4, so the error is
		// shown with the 12.0 label as {0}. Moving from 11.9 to 12.0 passes this check, because
		// neither side is 11.4.
		if (hasWireless && !originalVersionStr.equals(oldVersion) && (compatVersionOption11_4.equals(originalVersionStr)
				|| compatVersionOption11_4.equals(oldVersion))) {
			Object[] objs = { cbxCompatVersion.getSelectedItem() };
			String msg = MessageFormat.format(hasWirelessInterfacesMsg, objs);
			UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
			return false;
		}

		// 11.4 target. This block runs on every OK with 11.4 selected, even if 11.4 was already
		// the stored range, so an unchanged 11.4 configuration is checked again each time.
		if (compatVersionOption11_4.equals(oldVersion)) {
			if (hasOldTMAction != null && !hasOldTMAction) {
				UtilDialog.error(getTopLevelAncestor(), hasHighVersionTMActionMsg, GENERIC_DIALOG_TITLE);
				return false;
			}

			if (hasPPPoE) {
				UtilDialog.error(getTopLevelAncestor(), hasClusterWithPPPoE, GENERIC_DIALOG_TITLE);
				return false;
			}

			// A nonzero result is passed to getDhGroupLabel so that the message names the group
			// found. Zero means none was found, and the check passes.
			int dh = ConfigUtils.findSupportedDhGroupIn11_9(propManager);
			if (dh != 0) {
				String msg = MessageFormat.format(hasUnsupportedObject, ConfigUtils.getDhGroupLabel(dh));
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				return false;
			}

			if (ConfigUtils.hasVIFIPv6Address(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasVIFIPv6AddressMsg, GENERIC_DIALOG_TITLE);
				return false;
			}

			// The same monitored-interface rule as for the unknown target: a FALSE result blocks,
			// while null or TRUE passes.
			if (emptyMonitorList != null && !emptyMonitorList) {
				UtilDialog.error(getTopLevelAncestor(), hasEnableLinkMonitorActionMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if(ConfigUtils.findDynamicRoutingProtocolForIPv6(propManager)) {
                UtilDialog.error(getTopLevelAncestor(), hasEnableRIPngOrOSPFv3, GENERIC_DIALOG_TITLE);
                return false;
            }

			 if(ConfigUtils.hasVIFIPv6Route(propManager)) {
                    UtilDialog.error(getTopLevelAncestor(), hasIPv6ForVPNRoute, GENERIC_DIALOG_TITLE);
                    return false;
             }
			 
		    // The helper can return null. Only an explicit TRUE blocks.
		    Boolean flag = ConfigUtils.hasAPTBlockerMgmtAction(propManager);               
			if(flag != null && flag) {
                    UtilDialog.error(getTopLevelAncestor(), hasHighVersionAPTMsg, GENERIC_DIALOG_TITLE);
                    return false;
             }
				
			// The LEEF log format blocks. The user must switch the format back before the change
			// can proceed.
			if(ConfigUtils.isLeefFormat(propManager)) {
				  UtilDialog.error(getTopLevelAncestor(), hasHighVersionLEEFMsg, GENERIC_DIALOG_TITLE);
				  return false;
			}
			
			if(ConfigUtils.findDLPCustomRuleInDLPSensor(propManager)) {
				  UtilDialog.error(getTopLevelAncestor(), hasCustomRuleInDLPSensor, GENERIC_DIALOG_TITLE);
				  return false;
			}	
			
			// The following checks on access point hardware and settings are hard stops. Each has
			// to be undone by the user, because nothing is changed for them here.
			if(ConfigUtils.findAP102(propManager)) {
					 UtilDialog.error(getTopLevelAncestor(), hasAP102, GENERIC_DIALOG_TITLE);
				  return false;
		    }	
			
			if(ConfigUtils.hasDisableLEDsForWAP(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasDisableLEDsForWAP, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if(ConfigUtils.hasEnableOutdoorOnlyForWAP(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasEnableOutdoorOnlyForWAP, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if(ConfigUtils.hasDisableDfsForWAP(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasDisableDfsForWAP, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if(ConfigUtils.hasEnableSSHForWAP(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasEnableSSHForWAP, GENERIC_DIALOG_TITLE);
				return false;
			}	
			
			// On Yes, the custom page's lock time is set to 0 and its guest limit to 2000, which
			// are the values the message announces. A hotspot without a custom page is left as it
			// is.
			if(ConfigUtils.isLockTimeOrMaximumGuestAccountsUsedInHotspot(propManager)) {
				 if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasLockTimeOrMaximumGuestAccountsInHotspot,
	                        GENERIC_DIALOG_TITLE) != YES_OPTION) {
	                    return false;
	                }
				 HotspotObj hotspotObj = (HotspotObj) propManager.getProp("hotspot", "Hotspot");
				 if(hotspotObj!= null && hotspotObj.getCustomPageObj()!= null) {
					 hotspotObj.getCustomPageObj().setLockTime(0);
					 hotspotObj.getCustomPageObj().setMaxGuestNum(2000);
				 }
			}
			
			// sslvpnVer was filled only when SSL VPN is enabled, so a disabled SSL VPN never
			// triggers this error.
			if (sslvpnVer.equals("11.9")) {
				String msg = MessageFormat.format(hasSSLVPNBridgeTrafficMsg, compatVersionOption11_4);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				return false;
			}
			// Uses the list collected before the branches. Any entry at all stops the change.
			if(customTypeIfs.size() > 0) {
				UtilDialog.error(getTopLevelAncestor(), hasCustomTypeInterfaceMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// Asks only when auto-reconnect is explicitly FALSE. A Yes changes nothing in the
			// model here and simply lets the checks continue.
			if(sslvpnObj!= null && sslvpnObj.isEnabled()) {
				Boolean isAutoReconnected = sslvpnObj.getAutoReconnect();
				if(isAutoReconnected!= null && !isAutoReconnected && UtilDialog
					.confirm_yes_no(getTopLevelAncestor(), hasAutoReconnectSetMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
			}
			// A bridge or VLAN interface used as the cluster management interface is a hard stop.
			if(ConfigUtils.isBridgeVlanIntfAsClusterMgmtIntf(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasBridgeVlanAsMgmtIntfMsg, GENERIC_DIALOG_TITLE);
                return false;
			}
			if(ConfigUtils.isApnForModemConfigured(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),apnForModemConfiguredMsg,GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// The option list from oldDHCPOptions is put into {0}, so the user sees which DHCP
			// options may stay.
			if(ConfigUtils.checkifNewDHCPOptionsExist(propManager,sysParam)) {
				Object[] objs = new Object[] { oldDHCPOptions };
				UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(hasNewDHCPOptionsMsg,objs),GENERIC_DIALOG_TITLE);						
				return false;				
			}	
			// An enabled logon disclaimer is a hard stop, and the user has to turn it off.
			LogonBannerObj logonObj = (LogonBannerObj) propManager.getProp("logon-banner", "");
			if(logonObj != null && logonObj.isEnableDisclaimer()) {
				UtilDialog.error(getTopLevelAncestor(), hasLogonBanenrMsg,GENERIC_DIALOG_TITLE);						
				return false;
			}
           if(ConfigUtils.isMobileSecurityEnabled(propManager)) {
			  UtilDialog.error(getTopLevelAncestor(), noSupportMobileSecurityMsg, GENERIC_DIALOG_TITLE);
			  return false;
            }
           
          // The helper returns text to show when a header rule uses an action the range lacks.
          // That text becomes {0} of the message. Null or empty means there is nothing to report.
          String newActionInHeaderMsg = ConfigUtils.hasNewActionsInHeaderOfHTTPProxyActs(propManager);
          if(newActionInHeaderMsg!= null && newActionInHeaderMsg.length() > 0) {
               UtilDialog.error(getTopLevelAncestor(),
            		   MessageFormat.format(noSupportForActionsInHeaderOfHTTPProxyActsMsg, newActionInHeaderMsg),
            		   GENERIC_DIALOG_TITLE);
	           return false;
           }		
            // Any non-null result blocks. The message shows the selected range label, not the
            // helper's result.
            if(ConfigUtils.validateUnsupportBovpnVIFGWInterface(propManager) != null){
            	Object[] objs = new Object[] { cbxCompatVersion.getSelectedItem() };
				String str = MessageFormat.format(hasUnsupportedBOVPNVIFLocalGatewayInterfaceMsg, objs);
				UtilDialog.error(getTopLevelAncestor(), str, GENERIC_DIALOG_TITLE);
				return false;
            }	
            
            // Same pattern as the header-action check: non-empty returned text fills {0} of the
            // Inspect-action message.
            String httpsProxyWithNewActionMsg = ConfigUtils.hasInspectionActionInHTTPSProxyActions(propManager);
            if(httpsProxyWithNewActionMsg!= null && httpsProxyWithNewActionMsg.length() > 0) {
                   UtilDialog.error(getTopLevelAncestor(),
                		   MessageFormat.format(noSupportInspectActionInHTTPSProxyActionsMsg, httpsProxyWithNewActionMsg),
                		   GENERIC_DIALOG_TITLE);
                   return false;
            }

            // Only whether the returned text is empty matters here. The message is shown without
            // that text.
            String sslV3Msg = ConfigUtils.hasEnableSSLv3OnlyInHTTPSOrSMTPProxyActions(propManager);
            if(sslV3Msg != null && sslV3Msg.length() > 0) {
            	   UtilDialog.error(getTopLevelAncestor(), noSupportSSLv3Msg, GENERIC_DIALOG_TITLE);
                   return false;
            	}   
            // Fetched again under the same tag as sysParam. Most of the remaining 11.4 checks read
            // or change settings through this reference.
            SystemParamsObj sysParams = (SystemParamsObj)propManager.getProp("system-parameters", "");
			if(sysParams.getQuotaConf() != null && sysParams.getQuotaConf().isEnabled()) {
				UtilDialog.error(getTopLevelAncestor(),noSupportForQuotasMsg,GENERIC_DIALOG_TITLE);					
				return false;
			}
			
			// An enabled DXCP client blocks. A missing client object passes.
			if(sysParam != null && sysParam.getDXCPclient() != null ) {
				DXCPclientObj dxcp = sysParam.getDXCPclient();
				if(dxcp != null && dxcp.getEnabled()) {
					UtilDialog.error(getTopLevelAncestor(),noDxcpClientSupportMsg,GENERIC_DIALOG_TITLE);					
					return false;
				}
			}
			GatewayWirelessControllerObj gwcObj = 
					(GatewayWirelessControllerObj)propManager.getProp("gateway-wireless-controller", "");
			// Two hard stops from the wireless controller: any SSID with a TRUE time-based flag,
			// and any access point whose model isGwcMojoModel accepts. The second message lists
			// the names from getGwcMojoModelNames as {0}.
			if(gwcObj != null) {
                ArrayList<SsidObj> ssidList = gwcObj.getSsidList();					
				if(ssidList != null && ssidList.size() > 0) {							
					for (SsidObj item : ssidList) {
						if(item.getTimeBased() != null && item.getTimeBased()) {
							UtilDialog.error(getTopLevelAncestor(),noSupportTimeBasedMsg,GENERIC_DIALOG_TITLE);					
							return false; 
						}
					}
				}
                ArrayList<AccessPointObj> apList = gwcObj.getApList();
                if(apList != null && apList.size() > 0) {
                      for(AccessPointObj obj : apList) {
                              if(obj!= null && ConfigUtils.isGwcMojoModel(obj.getApModel())) {
                                    Object[] objs = new Object[] { ConfigUtils.getGwcMojoModelNames() };
                                    String str = MessageFormat.format(noSupportMojoMsg, objs);
                                    UtilDialog.error(getTopLevelAncestor(),str,GENERIC_DIALOG_TITLE);
                                    return false;
                              }
                      }
                }
			}								
			// An enabled NTP server blocks. A null flag counts as off.
			NTPParamObj ntpObj = sysParam.getNTPParam();
			if(ntpObj!= null && ntpObj.getEnableServer() != null && ntpObj.getEnableServer()) {
				UtilDialog.error(getTopLevelAncestor(),noSupportNTPServerMsg,GENERIC_DIALOG_TITLE);					
				return false;
			}	
			if(ConfigUtils.isDLPMailActionDenyConfigured(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),notSupportDLPDenyMailActionMsg,GENERIC_DIALOG_TITLE);					
				return false;
			}

			// Note the negation: the error appears when isSupportIPv6Prefix returns false.
			if(!ConfigUtils.isSupportIPv6Prefix(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),noSupportIPv6Non64PrefixMsg,GENERIC_DIALOG_TITLE);					
				return false;
			}
			if (ConfigUtils.hasIPv6DHCPPDs(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),hasDelegatedPrefixMsg,GENERIC_DIALOG_TITLE);					
				return false;
			}
			// multiple wg log server use this log obj
			if (ConfigUtils.isAdditionalWgLogServerConfigured(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasMultiWgLogServerMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				if (sysParams != null && sysParams.getCommonLogParamObj() != null) {
					sysParams.getCommonLogParamObj().setSecondarylogServer(null);
					sysParams.getCommonLogParamObj().clearSecBackupServersList();
				}
			}
			
			// On Yes, removeRedurancyDHCPRelayIP trims the relay addresses. The question offers to
			// keep only the first one.
			if (ConfigValidationUtils.hasMultipleDHCPRelayIP(propManager, sysParams, false)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportDHCPRelayIP, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				ConfigValidationUtils.removeRedurancyDHCPRelayIP(propManager, sysParams);
			}
			if (WFSFQDNObj.checkIfFQDNsAreInUse(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasFQDNsConfiguredMsg, GENERIC_DIALOG_TITLE);
				return false;
			}

			// On Yes, the flag is set to null rather than to false.
			if (sysParams.getMgmtUserAllowMultipleRW() != null && sysParams.getMgmtUserAllowMultipleRW()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasMultipleRWMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				sysParams.setMgmtUserAllowMultipleRW(null);
			}
			
			// Objects reported by hasDxcpObjs block the change, and the user must remove them.
			if(ConfigUtils.hasDxcpObjs(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),noSupportDimensionManagedVPNPropertiesMsg,GENERIC_DIALOG_TITLE);
				return false;
			}
			// If the SSO-with-RADIUS object exists but is disabled, it is removed without a
			// question. If it is enabled, the user is asked first, and a No leaves it in place and
			// stops.
			if (sysParams.getSigleSignOnWithRadiusObj() != null) {
				if (sysParams.getSigleSignOnWithRadiusObj().isEnabled()
						&& UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportSsoWithRadiusMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				sysParams.setSingleSignOnWithRadiusObj(null);
			}
			
			// Explicit proxy policies are a hard stop.
			if (ConfigUtils.containExplicitPolicy(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportExplicitPolicyMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// Looked up by its fixed name. When present, the user must agree to delete it, and the
			// policy view is reloaded at once so the deleted policy disappears.
			ServiceIconObj iconObj = (ServiceIconObj) propManager.getProp("service-icon", "OblaTo Certificate Portal");
			if(iconObj != null) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportHttpsProxyWithEnabledDPIMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				propManager.delProp(iconObj);
				propManager.notifyUIEvent(this, "cmd.reload.policies", null);
			}
			// A radio settings mode of 8 is rejected. Any other mode passes.
			if(sysParams.getRadioSettingsObj() != null && sysParams.getRadioSettingsObj().getMode() == 8) {
				UtilDialog.error(getTopLevelAncestor(), noSupport80MHzMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// A false return from downgradeHotspotToPreRoslynStyle stops the change with the
			// multiple-hotspot message.
			if(!ConfigUtils.downgradeHotspotToPreRoslynStyle(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportMultipleHotspotMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// IKEv2 gateways, AP300 devices and VHT MCS rates come next. Only the rates can be
			// fixed automatically.
			if(ConfigUtils.hasIkev2Gateway(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportIkev2Msg, GENERIC_DIALOG_TITLE);
				return false;
			}
			if (ConfigUtils.findAP300(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasAP300, GENERIC_DIALOG_TITLE);
				return false;
			}
			// On Yes, resetRateVHTMCSToAutoForWAP sets the access point rates back to Auto.
			if (ConfigUtils.hasRateVHTMCSForWAP(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasRateVHTMCSForWAP, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				ConfigUtils.resetRateVHTMCSToAutoForWAP(propManager);
			}
			// Asks when botnet detection is explicitly off (FALSE, not null) or when any botnet
			// exception exists. On Yes, the flag becomes null and the exception list is emptied,
			// so neither is kept.
			if ((sysParams.getBotnetDetection() != null && !sysParams.getBotnetDetection()) || (sysParams.getBotnetExceptionObjList() != null && sysParams.getBotnetExceptionObjList().size() > 0)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasBotnetDetectionMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				sysParams.setBotnetDetection(null);
				sysParams.clearBotnetExceptionList();
			}
			// Asks when geolocation blocking is enabled or geolocation exceptions exist. On Yes,
			// the blocking object, if there is one, is disabled and its country list cleared, and
			// the exceptions are cleared too.
			GEOBlockingObj geoObj = (GEOBlockingObj) propManager.getProp("geolocation-blocking","");
			if ((geoObj != null && geoObj.isEnabled()) || (sysParams.getGeoExceptionObjList() != null && sysParams.getGeoExceptionObjList().size() > 0)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasGeolocationMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				if (geoObj != null) {
					geoObj.setEnabled(false);
					geoObj.clearCountryList();
				}
				sysParams.clearGeoExceptionList();
			}
			
			// Only the interface with this fixed name is examined, and only an enabled loopback
			// triggers the question. On Yes, the whole interface object is deleted.
			InterfaceObj ltIfObj = (InterfaceObj) propManager.getProp("interface", "WG-Loopback");
			if (ltIfObj != null && ltIfObj.getLoopbackObj() != null && ltIfObj.getLoopbackObj().getEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasLoopbackMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				propManager.delProp(ltIfObj);
			}
			
			// The next six checks each stop on a netmask peer or an IPv6 address in a place the
			// 11.4 range cannot hold. None of them changes the model.
			if (ConfigValidationUtils.hasBOVPNVifsWithNetmaskPeer(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),noSupportNetmaskPeerBOVPNVifMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			if(ConfigValidationUtils.containIPv6InProxyPolicies(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),noSupportIPv6InProxyPoliciesMsg, GENERIC_DIALOG_TITLE);
				return false;
			}				
			if(ConfigValidationUtils.containIPv6InQuarantineServerAddr(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),noSupportIPv6InQuarantineServerAddrMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			if(ConfigValidationUtils.containIPv6InAptLocalServerAddr(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),noSupportIPv6InAptLocalServerAddrMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			if(ConfigValidationUtils.containIPv6InHttpProxyWebCacheServerAddr(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),noSupportIPv6InHttpProxyWebCacheServerAddrMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			if(ConfigValidationUtils.containIPv6InHTTPProxyServerOfUpdateServer(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),noSupportIPv6InHttpProxyServerMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			// spamblocker server
			if(ConfigValidationUtils.containIPv6InHTTPProxyServerOfspamBlockerServer(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),noSupportIPv6InSpamBlockerServerMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// BOVPN virtual interfaces for cloud endpoints are a hard stop.
			if(ConfigUtils.hasBovpnVifForCloud(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),noSupportCloudBOVPNVifMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			// The next four objects follow one pattern: if present and enabled, ask, and on Yes
			// delete the whole object with delProp. A disabled object is kept as it is.
			ThreatCorrelationObj tcrObj = (ThreatCorrelationObj) propManager.getProp("threat-correlation", "");
			if (tcrObj != null && tcrObj.getEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasTCRMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				propManager.delProp(tcrObj);
			}

			ConnectWiseObj cObj = (ConnectWiseObj) propManager.getProp("connectwise", "");
			if (cObj != null && cObj.getEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasConnectWiseMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				propManager.delProp(cObj);
			}

			AutotaskObj autotaskObj = (AutotaskObj) propManager.getProp("autotask", "");
			if (autotaskObj != null && autotaskObj.getEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasAutotaskMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				propManager.delProp(autotaskObj);
			}
			
			TigerpawObj tigerpawObj = (TigerpawObj) propManager.getProp("tigerpaw", "");
			if (tigerpawObj != null && tigerpawObj.getEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasTigerpawMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				propManager.delProp(tigerpawObj);
			}
			
			// On Yes, the DAAS client is detached by setting it to null in the system parameters.
			DAASclientObj daaSclient = sysParams.getDAASclient();
			if (daaSclient != null && daaSclient.getEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasDaasClientMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				if (daaSclient != null && daaSclient.getEnabled()) {
					sysParams.setDAASclient(null);
				}
			}

			// Different pre-shared keys per endpoint are a hard stop.
			if (ConfigUtils.hasPerGatewayEndpointPsk(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportPerEndpointPsk, GENERIC_DIALOG_TITLE);
				return false;
			}

			// With the wireless controller on and the global passphrase off, a missing or empty
			// passphrase stops the change; otherwise the global passphrase is switched on so the
			// stored text is used. Whenever the controller is on and this point is reached,
			// setDisableTrustMech(null) runs as well.
			if (gwcObj != null) {
				GwcGlobalSettingsObj gwcGlobalObj = gwcObj.getGlobalSettingsObj();
				if (gwcGlobalObj != null && gwcGlobalObj.isGwcEnabled()) {
					String psk = gwcGlobalObj.getGlobalPassphrase();
					if (!gwcGlobalObj.isEnableGlobalPassphrase()) {
						if (psk == null || psk.isEmpty()) {
							UtilDialog.error(getTopLevelAncestor(), noSupportGwcDynamicPassphrases, GENERIC_DIALOG_TITLE);
							return false;
						}
						gwcGlobalObj.setEnableGlobalPassphrase(true);
					}
					gwcGlobalObj.setDisableTrustMech(null);
				}
			}
			
			// Transparent mode that does not use a static IP blocks. The message refers to the
			// DHCP client option.
			if (sysParam != null && !sysParam.isTransModeUsingStaticIP()) {
				UtilDialog.error(getTopLevelAncestor(), noSupportDHCPClientTransparentMode, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// Lockout can be set in two places: the system parameters and the auth domain fetched
			// by its fixed name. Either one enabled triggers a single question, and on Yes each
			// enabled one is turned off.
			BruteForceProtectionObj sysParamBFObj = sysParam.getBruteForceProtection();
			AuthDomainObj defaultAuthDomainObj = (AuthDomainObj) propManager.getProp("auth-domain", "Firebox-DB");
			BruteForceProtectionObj localDomainBFObj = defaultAuthDomainObj.getBruteForceProtection();
			
			if ((sysParamBFObj != null && sysParamBFObj.getEnabled()) || (localDomainBFObj != null && localDomainBFObj.getEnabled())) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportBruteForceProtection, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				if (sysParamBFObj != null && sysParamBFObj.getEnabled()) {
					sysParamBFObj.setEnabled(false);
				}
				if (localDomainBFObj != null && localDomainBFObj.getEnabled()) {
					localDomainBFObj.setEnabled(false);
				}
			}

			// Only the first policy name is put into {0}. The user sees one policy per attempt.
			ArrayList<String> policiesWithHttpContentTypeAction = Utils.httpContentPolicies(propManager);
			if(policiesWithHttpContentTypeAction.size() > 0) {
				UtilDialog.error(getTopLevelAncestor(),
						MessageFormat.format(noSupportHttpContentActionInPolicyMsg, policiesWithHttpContentTypeAction.get(0)),
						GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if (ConfigUtils.containImapProxyPolicy(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportImapProxyPolicyMsg, GENERIC_DIALOG_TITLE);
				return false;
			}

			// Unconditional rewrites of HTTPS proxy actions. They run on every OK that reaches
			// this point, before the remaining questions, so they stay even if a later check
			// returns false.
			Utils.setRedirectProxyActionOfOldHTTPSProxyactions(propManager);
			Utils.removeHttpContentSettingsFromHttps(propManager);
				
			// On Yes, the whole global settings object is set to null, not just its cache flag.
			WebBlockerGlobalSettingsObj wbSettingsObj = sysParam.getWebBlockerGlobalSettingsObj();
			if (wbSettingsObj != null && wbSettingsObj.isCacheEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportWebBlockerGlobalCache, GENERIC_DIALOG_TITLE) != YES_OPTION) {
						return false;
				}
				sysParam.setWebBlockerGlobalSettingsObj(null);
			}
		
			// The 11.4 label is passed in so that the access portal message names this range.
			if (!validateClientlessVpn(compatVersionOption11_4)) {
				return false;
			}

			// VPN portal settings are removed without a question whenever the checks get this far.
			ConfigUtils.removeVpnPortalSettings(propManager, true);
			
			// Each SAML domain is looked up again by name and then deleted, so delProp receives
			// the object held by the manager.
			ArrayList<AuthDomainObj> domains = ConfigUtils.getSamlDomainObjs(propManager);
			if(domains!= null && domains.size() > 0) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasSamlMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				for(int i = 0; i< domains.size(); i++) {
					AuthDomainObj obj = domains.get(i);
					AuthDomainObj targetObj = (AuthDomainObj) propManager.getProp("auth-domain", obj.getName());
					propManager.delProp(targetObj);
				}
			}
			
			// SSO agent handling for a range that takes one agent. IPv6 entries are gathered first
			// and removed only after a Yes. Then the redundant list is folded into the single
			// agent. Finally the keep-alive values are zeroed.
			SingleSignOnObj ssoObj = sysParam.getSigleSignOnObj();
			if (ssoObj != null) {
				ArrayList<SSOAgentObj> v6SSOAgentIP = new ArrayList<>();
				if (ssoObj.getRedundantSSOAgentIPs() != null) {
					for (SSOAgentObj obj : ssoObj.getRedundantSSOAgentIPs()) {
						if (WFSAddrUtils.isIPv6Addr(obj.getWFSAddr())) {
							v6SSOAgentIP.add(obj);
						}
					}
				}
				ArrayList<SSOExceptionObj> v6SSOExcIP = new ArrayList<>();
				if (ssoObj.getSSOExc() != null) {
					for (SSOExceptionObj obj : ssoObj.getSSOExc()) {
						if (WFSAddrUtils.isIPv6Addr(obj.getWFSAddr())) {
							v6SSOExcIP.add(obj);
						}
					}
				}
				
				// A No leaves every entry in place and stops. Agents and exceptions are removed
				// together or not at all.
				if (v6SSOAgentIP.size() > 0 || v6SSOExcIP.size() > 0) {
					if (UtilDialog.confirm_yes_no(getTopLevelAncestor(),
							noSupportIPv6SSOMsg,
							GENERIC_DIALOG_TITLE) == YES_OPTION) {
						for (SSOAgentObj obj : v6SSOAgentIP) {
							ssoObj.removeRedundantSSOAgentIP(obj);
						}
						for (SSOExceptionObj obj : v6SSOExcIP) {
							ssoObj.removeSSOExc(obj);
						}
					} else {
						return false;
					}

				}		
				// Reads the list again after the IPv6 removal. With two or more agents, the user
				// is asked, naming agent 0; with exactly one, there is no question. Example:
				// agents [a, b, c] ask about a, then copyFromRedundantSSOAgentIPs and
				// clearRedundantSSOAgentIPs run. An empty list skips both calls.
				if (ssoObj.getRedundantSSOAgentIPs() != null) {
					int len = ssoObj.getRedundantSSOAgentIPs().length;
					if (len > 0) {						
						if (len > 1) {
							// The cast to WFSAddrHostIpStr is how the first agent's address text
							// is read for {0}.
							String ip = ((WFSAddrHostIpStr) ssoObj.getRedundantSSOAgentIPs()[0].getWFSAddr()).getValue();
							String msg = MessageFormat.format(hasRedundantSSOMsg, ip);
							if (UtilDialog.confirm_yes_no(getTopLevelAncestor(),
									msg,
									GENERIC_DIALOG_TITLE) != YES_OPTION) {
								return false;
							}
						}
						ssoObj.copyFromRedundantSSOAgentIPs();
						ssoObj.clearRedundantSSOAgentIPs();
					}
				}			
				// Keep-alive values are set to 0 for the older range. The 12.0 block turns zero
				// values back into 10 and 60.
				ssoObj.setKeepAliveInterval(0);
				ssoObj.setKeepaliveTimeout(0);
			}

			// entries is captured before the list is cleared, so entries[0] can be added back
			// afterwards. Example: with three enabled syslog servers, a Yes keeps only the first.
			// A disabled remote logging object, or one with a single entry, is left unchanged.
			LogParamObj.RemoteLoggingObj targetObj = sysParam.getLogParam().getRemoteLoggingObj();
			LogParamObj.RemoteLoggingEntryObj[] entries = targetObj != null ? targetObj.getRemoteLoggingList() : null;
			if(targetObj!= null && targetObj.isEnabled() && entries.length > 1) {
				String msg = MessageFormat.format(hasMultipleSyslogsMsg, entries[0].getServerIp());
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(),
						msg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				targetObj.clearRemoteLoggingEntries();
				targetObj.addRemoteLoggingEntry(entries[0]);
			}
		} // if (compatVersionOption11_4.equals(oldVersion)) {

		// 11.9 target. Many checks repeat the 11.4 block with the _119Mode wording. This block
		// also converts the hotspot forward and adds PFS to the default proxy actions when the
		// model supports it. It runs on every OK with 11.9 selected.
		if (compatVersionOption11_9.equals(oldVersion)) {
			// 11.9
			if (hasOldTMAction != null && hasOldTMAction) {
				// TRUE, the style the 11.4 target accepts, is refused here.
				UtilDialog.error(getTopLevelAncestor(), hasLowVersionTMActionMsg, GENERIC_DIALOG_TITLE);
				return false;
			}

			// SHA authentication in SSL VPN blocks the 11.9 target only.
			if (ConfigUtils.findSHAInSSLVPN(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasSHAInSSLVpn, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if (sslvpnVer.equals("11.4")) {
				String msg = MessageFormat.format(hasSSLVPNBridgeTrafficMsg, compatVersionOption11_9);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				return false;
			}
			// Runs without a question on every OK with 11.9 selected and before the remaining
			// checks, so it takes effect even if a later check returns false.
			ConfigUtils.upgradeHotspotToRoslynStyle(propManager);
			String currentFireboxModel = sysParam.getForModel();
			// PFS is added only when ModelInfo reports proxy PFS support for the model named in
			// the system parameters.
			if (ModelInfo.supportsPfsInProxy(currentFireboxModel)) {
				ConfigValidationUtils.addPfsToDefaultProxyActions(propManager);
			}
			
			// Only the first offending policy is named, as in the 11.4 block.
			ArrayList<String> policiesWithHttpContentTypeAction = Utils.httpContentPolicies(propManager);
			if (policiesWithHttpContentTypeAction.size() > 0) {
				UtilDialog.error(getTopLevelAncestor(),
						MessageFormat.format(noSupportHttpContentActionInPolicyMsg_119Mode,policiesWithHttpContentTypeAction.get(0)),
						GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if (ConfigUtils.containImapProxyPolicy(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportImapProxyPolicyMsg_119Mode,
						GENERIC_DIALOG_TITLE);
				return false;
			}

			DAASclientObj daaSclient = sysParam.getDAASclient();
			if (daaSclient != null && daaSclient.getEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasDaasClientMsg_119Mode, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				if (daaSclient != null && daaSclient.getEnabled()) {
					sysParam.setDAASclient(null);
				}
			}
			
			// Unlike the 11.4 block, 11.9 also checks proxy actions that use an HTTP content
			// action, and HTTPS actions whose domain rules and content inspection use different
			// HTTP proxy actions. Each check reports the first name it finds.
			ArrayList<String> proxyActionsWithHttpContentTypeAction = Utils.proxyActionsThatUseHttpContentAction(propManager);
			if(proxyActionsWithHttpContentTypeAction.size() >0) {
				String msg = MessageFormat.format(noSupportHttpContentActionInProxyMsg_119Mode, proxyActionsWithHttpContentTypeAction.get(0));
				UtilDialog.error(getTopLevelAncestor(),msg,GENERIC_DIALOG_TITLE);
				return false;
			}

			ArrayList<String> httpsProxyActionsWithDiffHttpPlugins = Utils.httpsProxyActionsWithDiffHttpProxies(propManager);
			if(httpsProxyActionsWithDiffHttpPlugins.size() >0) {
				String msg = MessageFormat.format(noSupportDiffHttpInHttpsMsg_119Mode, httpsProxyActionsWithDiffHttpPlugins.get(0));
				UtilDialog.error(getTopLevelAncestor(),msg,GENERIC_DIALOG_TITLE);
				return false;
			}
			// The same unconditional HTTPS rewrites as in the 11.4 block. They run only after the
			// two HTTP content checks above have passed.
			Utils.setRedirectProxyActionOfOldHTTPSProxyactions(propManager);
			Utils.removeHttpContentSettingsFromHttps(propManager);
			
			WebBlockerGlobalSettingsObj wbSettingsObj = sysParam.getWebBlockerGlobalSettingsObj();
			if (wbSettingsObj != null && wbSettingsObj.isCacheEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportWebBlockerGlobalCache_119Mode, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				sysParam.setWebBlockerGlobalSettingsObj(null);
			}
			
			ConnectWiseObj cObj = (ConnectWiseObj) propManager.getProp("connectwise", "");
			// Here the object is kept. The question appears only if a ticket priority or service
			// board is set, or the configuration flag is TRUE; on Yes, those three are cleared. An
			// enabled object with none of them set passes without a question.
			if (cObj != null && cObj.getEnabled() && (!cObj.getTicketPriority().isEmpty() || !cObj.getServiceBoard().isEmpty()
					|| (cObj.getConfiguration() != null && cObj.getConfiguration()))) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasConnectWiseMsg_119Mode, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				cObj.setTicketPriority("");
				cObj.setServiceBoard("");
				cObj.setConfiguration(null);
			}

			// The next two integration objects are deleted whole on Yes, as in the 11.4 block, but
			// with the _119Mode wording.
			AutotaskObj autotaskObj = (AutotaskObj) propManager.getProp("autotask", "");
			if (autotaskObj != null && autotaskObj.getEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasAutotaskMsg_119Mode, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				propManager.delProp(autotaskObj);
			}

			TigerpawObj tigerpawObj = (TigerpawObj) propManager.getProp("tigerpaw", "");
			if (tigerpawObj != null && tigerpawObj.getEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasTigerpawMsg_119Mode, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				propManager.delProp(tigerpawObj);
			}
			
			// The 11.9 label goes into {0} of the access portal message. A disabled portal object
			// is removed.
			if (!validateClientlessVpn(compatVersionOption11_9)) {
				return false;
			}

			// Portal settings and SAML domains are handled the same way as in the 11.4 block.
			ConfigUtils.removeVpnPortalSettings(propManager, true);
			ArrayList<AuthDomainObj> domains = ConfigUtils.getSamlDomainObjs(propManager);
			if(domains!= null && domains.size() > 0) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasSamlMsg_119Mode, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				for(int i = 0; i< domains.size(); i++) {
					AuthDomainObj obj = domains.get(i);
					AuthDomainObj targetObj = (AuthDomainObj) propManager.getProp("auth-domain", obj.getName());
					propManager.delProp(targetObj);
				}
			}
			
			// The same SSO folding as in the 11.4 block, with the _119Mode messages.
			SingleSignOnObj ssoObj = sysParam.getSigleSignOnObj();
			if (ssoObj != null) {
				ArrayList<SSOAgentObj> v6SSOAgentIP = new ArrayList<SSOAgentObj>();
				if (ssoObj.getRedundantSSOAgentIPs() != null) {
					for (SSOAgentObj obj : ssoObj.getRedundantSSOAgentIPs()) {
						if (WFSAddrUtils.isIPv6Addr(obj.getWFSAddr())) {
							v6SSOAgentIP.add(obj);
						}
					}
				}
				ArrayList<SSOExceptionObj> v6SSOExcIP = new ArrayList<SSOExceptionObj>();
				if (ssoObj.getSSOExc() != null) {
					for (SSOExceptionObj obj : ssoObj.getSSOExc()) {
						if (WFSAddrUtils.isIPv6Addr(obj.getWFSAddr())) {
							v6SSOExcIP.add(obj);
						}
					}
				}

				if (v6SSOAgentIP.size() > 0 || v6SSOExcIP.size() > 0) {
					if (UtilDialog.confirm_yes_no(getTopLevelAncestor(),
							noSupportIPv6SSOMsg_119Mode,
							GENERIC_DIALOG_TITLE) == YES_OPTION) {
						for (SSOAgentObj obj : v6SSOAgentIP) {
							ssoObj.removeRedundantSSOAgentIP(obj);
						}
						for (SSOExceptionObj obj : v6SSOExcIP) {
							ssoObj.removeSSOExc(obj);
						}
					} else {
						return false;
					}

				}
				if (ssoObj.getRedundantSSOAgentIPs() != null) {
					int len = ssoObj.getRedundantSSOAgentIPs().length;
					if (len > 0) {
						if (len > 1) {
							String ip = ((WFSAddrHostIpStr) ssoObj.getRedundantSSOAgentIPs()[0].getWFSAddr()).getValue();
							String msg = MessageFormat.format(hasRedundantSSOMsg_119Mode, ip);
							if (UtilDialog.confirm_yes_no(getTopLevelAncestor(),
									msg,
									GENERIC_DIALOG_TITLE) != YES_OPTION) {
								return false;
							}
						}
						ssoObj.copyFromRedundantSSOAgentIPs();
						ssoObj.clearRedundantSSOAgentIPs();
					}
				}			
				ssoObj.setKeepAliveInterval(0);
				ssoObj.setKeepaliveTimeout(0);
			}
			
			// The same rule as in the 11.4 block: only the first remote syslog server survives a
			// Yes.
			LogParamObj.RemoteLoggingObj targetObj = sysParam.getLogParam().getRemoteLoggingObj();
			LogParamObj.RemoteLoggingEntryObj[] entries = targetObj != null ? targetObj.getRemoteLoggingList() : null;
			if(targetObj!= null && targetObj.isEnabled() && entries.length > 1) {
				String msg = MessageFormat.format(hasMultipleSyslogsMsg, entries[0].getServerIp());
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(),
						msg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				targetObj.clearRemoteLoggingEntries();
				targetObj.addRemoteLoggingEntry(entries[0]);
			}
		} // if (compatVersionOption11_9.equals(oldVersion)) 

		// 12.0 target. PPTP blocks. When arriving from another range, the modem, SSO and scan
		// settings are prepared for 12.x. The default IPsec proposals are added on every OK.
		if (compatVersionOption12_0.equals(oldVersion)) {
			// 12.0
			// PPTP settings are not supported.
			PPTPobj pptpObj = sysParam.getPPTPobj();
			if (pptpObj!= null && pptpObj.getEnabled()) {
				// The 12.0 label fills {0}, so the message names the range being chosen.
				String msg = MessageFormat.format(noSupportForPPTPMsg,compatVersionOption12_0);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				return false;
			}				

			// The modem and SSO adjustments below happen only on an actual change into 12.0.
			if (!originalVersionStr.equals(oldVersion)) {
				ModemObj modem = sysParam.getModemObj();
				// An enabled modem gets a Modem interface and a built-in Modem alias, each only if
				// it is missing. Existing objects are not replaced.
				if (modem != null && modem.isEnabled()) {						
					if (propManager.getProp("interface", "Modem") == null) {
						InterfaceObj newMo = InterfaceObj.newModemInterfaceObj("Modem", true, true);
						propManager.putProp(newMo);
					}
					if ((AliasTripletObj) propManager.getProp("alias", "Modem") == null) {
						AliasTripletObj newMod = new AliasTripletObj("alias", "Modem", "Built-in alias", true);
						newMod.setProperty(2);
						AliasTripletMember member = new AliasTripletMember("Any", "Any", "Modem");
						newMod.addMember(member);
						propManager.putProp(newMod);
					}
				}
				// Outgoing bandwidth is set to 0 for any modem, enabled or not. The below-12.0
				// block sets -1 when moving the other way.
				if(modem != null ) {
					modem.setMaxOutgoingBandwidth(0);
				}
				
				// The reverse of the below-12.0 folding. If the redundant list exists but is
				// empty, the single agent is copied into it, and the single agent IP is blanked
				// only if the copy reports true. Keep-alive values of 0 become 10 and 60.
				SingleSignOnObj singleSignOnObj = ((SystemParamsObj)propManager.getProp("system-parameters", "")).getSigleSignOnObj();
				if(singleSignOnObj!= null) {
					if(singleSignOnObj.getRedundantSSOAgentIPs()!= null && singleSignOnObj.getRedundantSSOAgentIPs().length == 0) {
			            if (singleSignOnObj.copyToRedundantSSOAgentIPs()) {
		                    singleSignOnObj.setSsoAgentIP("");
			            }
					}
					if(singleSignOnObj.getKeepAliveInterval() == 0) {
						singleSignOnObj.setKeepAliveInterval(10);
					}
					if(singleSignOnObj.getKeepaliveTimeout() == 0) {
						singleSignOnObj.setKeepaliveTimeout(60);
					}
				}
				
				
			}
			// Runs on every OK with 12.0 selected, whether or not the range changed.
			IPSecProposalObj.addDefaultProposals12_2(propManager);
			

			SystemParamsObj sysParams = (SystemParamsObj)propManager.getProp("system-parameters", ""); 
			// A missing scan mode becomes 1, and a missing IAV signature flag becomes false. The
			// below-12.0 block sets both back to null.
			if(sysParams!= null && sysParams.getScanMode()== null) {
				sysParams.setScanMode(1);
			}
			SignatureUpdateObj updateObj = ((SignatureUpdateObj)propManager.getProp("signature-update","signature-update"));
			if(updateObj!= null && updateObj.getUpdateIAVSig() == null) {
				updateObj.setUpdateIAVSig(false);
			}
			
			// Only when coming from 11.0, 11.4 or 11.9 into 12.0 does every service icon get the
			// geo action Global. Coming from unknown does not qualify, because isBelow12_0 is
			// false for it. The below-12.0 block clears the same field to empty.
			if (isBelow12_0(originalVersionStr) && !isBelow12_0(oldVersion)) {
				ServiceIconObj[] serviceIcons = (ServiceIconObj[]) propManager.getPropList("service-icon");
				if (serviceIcons != null) {
					for (ServiceIconObj obj : serviceIcons) {
						obj.setGeoAction("Global");
					}
				}
			}
		} // if (compatVersionOption12_0.equals(oldVersion)) 

		// Runs only when the selection changes to 11.0, 11.4 or 11.9, and only after that target's
		// own block has passed. Features added in 12.x are checked here once for all three ranges.
		// The 12.0 and unknown targets skip this block.
		if (!originalVersionStr.equals(oldVersion) && (
				compatVersionOption11_0.equals(oldVersion) || 
				compatVersionOption11_4.equals(oldVersion) ||
				compatVersionOption11_9.equals(oldVersion))) {
			if (ConfigUtils.isMobileIKEv2Enabled(propManager)) {
				// oldVersion is the selected label, so the message names the target range.
				String msg = MessageFormat.format(hasConfiguredIkev2MuvpnMsg, oldVersion);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				return false;
			}

			// On Yes, the modem alias and interface are deleted and the outgoing bandwidth is set
			// to -1. The 12.0 block sets it to 0 when moving upward.
			if (ConfigUtils.isModemAsAnInterfaceEnabled(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), isModemAsAnInterfaceBeingUsed, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				ConfigUtils.deleteModemAliasAndInterface(propManager);
				sysParam.getModemObj().setMaxOutgoingBandwidth(-1);
			}
			
			// Wildcard addresses are a hard stop.
			if (ConfigUtils.checkForWildcardUse(propManager)) {
				UtilDialog.error(getTopLevelAncestor(),isWildcardBeingUsed,GENERIC_DIALOG_TITLE);
				return false;
			}

			// The helper returns the finished message text. An empty string means no interface
			// uses such a netmask.
			String netmaskMsg = ConfigUtils.interfacesUsing31Or32Netmask(propManager);
			if (!netmaskMsg.isEmpty()) {
				UtilDialog.error(getTopLevelAncestor(),netmaskMsg,GENERIC_DIALOG_TITLE);
				return false;
			}
						
			// BOVPN over TLS is detected two ways: an SSL client of type BOVPN_TUNNEL, or TLS
			// server mode enabled. Both give the same message, with the target label as {0}.
			SslClientObj[] clientArr = (SslClientObj[]) propManager.getPropList("ssl-client");
			if (clientArr != null && clientArr.length > 0) {
				for (SslClientObj obj : clientArr) {	
					if (obj.getType() == SslClientObj.Type.BOVPN_TUNNEL) {
						UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(hasBovpnTls, oldVersion), GENERIC_DIALOG_TITLE);
						return false;						
					}
				}
			}		

			if (ConfigUtils.isBovpnTLSServerModeEnabled(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(hasBovpnTls, oldVersion), GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// DDNS providers that checkForInvalidDdns rejects are a hard stop.
			if (ConfigUtils.checkForInvalidDdns(propManager, sysParam)) {
				UtilDialog.error(getTopLevelAncestor(),isDdnsProvidersBeingUsed,GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// A null flag counts as off. On Yes, removeDNSWatchFeature strips the feature.
			if (sysParam.getDNSWatchEnabled() != null && sysParam.getDNSWatchEnabled()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasDNSWatchFeature, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				ConfigValidationUtils.removeDNSWatchFeature(propManager, sysParam);
			}

			// Any non-null result means DHCP option 3 is in use.
			if (ConfigUtils.checkForDhcpOption3(propManager) != null) {
				UtilDialog.error(getTopLevelAncestor(),isDhcpOption3BeingUsed,GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// A TRUE control flag for traffic generated by the device blocks. A null flag passes.
			Boolean controlHostoutTraffic = sysParam.getControlHostoutTraffic();
			if (controlHostoutTraffic != null && controlHostoutTraffic) {
				UtilDialog.error(getTopLevelAncestor(),fireboxGeneratedTrafficBeingUsed,GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// The question guards only the case where such a server is in use.
			// removeWebBlockerOnPremisesServer runs on every pass through this block, whether a
			// server is used or not.
			if (ConfigValidationUtils.isWebBlockerOnPremisesServerUsed(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), isWebBlockerOnPremisesServerUsed, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
			}
			ConfigValidationUtils.removeWebBlockerOnPremisesServer(propManager);
			
			// On Yes, the non-default proxy server certificates are removed from the HTTPS proxy
			// actions.
			if (ConfigValidationUtils.useNonDefaultServerCertInHTTPS(propManager)) {
		        if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasNonDefaultProxyServerCertsInHttps, GENERIC_DIALOG_TITLE) != YES_OPTION) {
		            return false;
		        }
		        ConfigValidationUtils.removeNonDefaultServerCertFromHTTPS(propManager);
			}
			
			// GCM proposals and secondary IPs used for VPN are hard stops.
			if (ConfigValidationUtils.isGCMProposalUsed(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), gcmProposalIsUsedMsg, GENERIC_DIALOG_TITLE);			
				return false;
			}
			
			if (ConfigValidationUtils.isSecondaryIPAddressUsedForVPN(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), secondaryIpIsUsedMsg, GENERIC_DIALOG_TITLE);			
				return false;
			}
			// Only a scan mode of 0 triggers the question. Unless the answer is No, the scan mode
			// is then set to null whatever its value, which undoes the default of 1 that the 12.0
			// block sets.
			SystemParamsObj sysParams = (SystemParamsObj)propManager.getProp("system-parameters", "");
			if(sysParams!= null && sysParams.getScanMode()!= null && sysParams.getScanMode() == 0) {			
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasDualScansFeature, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
			}
			sysParams.setScanMode(null);

			// Cleared to null, the reverse of the false default set by the 12.0 block.
			SignatureUpdateObj updateObj = ((SignatureUpdateObj)propManager.getProp("signature-update","signature-update"));
			if(updateObj!= null) {
				updateObj.setUpdateIAVSig(null);
			}
			
			// GCM phase 1 transforms are a hard stop, checked separately from GCM proposals.
			if (ConfigValidationUtils.isGCMTransformUsed(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), gcmTransformIsUsedMsg, GENERIC_DIALOG_TITLE);			
				return false;
			}
			
			// On Yes, every service icon's geo action is set to empty, the reverse of the Global
			// value set when moving up to 12.0.
			if(ConfigUtils.checkForPolicyGeoLocationNotGlobal(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportPolicyGeoLocationMsg, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
				ServiceIconObj[] serviceIcons = (ServiceIconObj[]) ((VPMPropertyManager) propManager).getPropList("service-icon");
				for(ServiceIconObj item : serviceIcons) {
					item.setGeoAction("");
				}
			}
			
			// Only the emptiness of the returned name is tested. The message does not include it.
			String targetName = ConfigUtils.isDynamicNatUsingLoopback(propManager);
			if (!targetName.isEmpty()) {
				UtilDialog.error(getTopLevelAncestor(), noSupportDnatUsingLoopback, GENERIC_DIALOG_TITLE);			
				return false;
			}
			
			// NAT to an FQDN, TLS profiles with a minimum of 1.1 or 1.2, DF/PMTU on IKE gateways,
			// and SMTP proxy actions that deny in GAV or VOD are all hard stops.
			if(ConfigUtils.containNatToFqdn(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasNatToFqdn, GENERIC_DIALOG_TITLE);			
				return false;
            }
            
			if (ConfigUtils.containTLS11(propManager) || ConfigUtils.containTLS12(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportTLS11_TLS12, GENERIC_DIALOG_TITLE);			
				return false;
            }
            
            if (ConfigValidationUtils.isDFOrPMTUEnabledForIkeGateway(propManager)) {
                UtilDialog.error(getTopLevelAncestor(), noSupportIkeGatewayDfPmtuMsg, GENERIC_DIALOG_TITLE);             
                return false;
            }
            
			if (ConfigUtils.hasSmtpProxyWithDenyInGavOrVOD(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportSmtpProxyWithDenyInGavOrVodMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
            
			// Auto-order mode selects the message wording and is passed to
			// resetTlsSettingInPolicies. policyChanged records whether POP3 or SMTP was reset, so
			// the UI is told to reload only once, after both.
			boolean autoOrderEnabled = ConfigUtils.isAutoOrderEnabled(propManager);
			boolean policyChanged = false;
			
			if (ConfigUtils.containsProxyPolicyWithTLS(propManager, "POP3")) {
				String msg = autoOrderEnabled ? noSupportPOP3SPoliciesMsg : noSupportPOP3SPoliciesManualOrderModeMsg;
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
				policyChanged = true;
				ConfigUtils.resetTlsSettingInPolicies(propManager, "POP3", autoOrderEnabled);
			}
			
			if (ConfigUtils.containsProxyPolicyWithTLS(propManager, "SMTP")) {
				String msg = autoOrderEnabled ? noSupportSMTPSPoliciesMsg : noSupportSMTPSPoliciesManualOrderModeMsg;
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
				policyChanged = true;
				ConfigUtils.resetTlsSettingInPolicies(propManager, "SMTP", autoOrderEnabled);
			}
			
			// Unlike the dynamic NAT check, this result may be null, and null counts the same as
			// empty.
			targetName = ConfigUtils.isStaticNatUsingLoopback(propManager);
			if (targetName != null && !targetName.isEmpty()) {
				UtilDialog.error(getTopLevelAncestor(), noSupportSnatUsingLoopback, GENERIC_DIALOG_TITLE);
				return false;
			}	

			// Each returned item becomes an HTML list entry. Example: names a and b give
			// <UL><LI>a</LI><LI>b</LI></UL> in the plural message; a single name uses the singular
			// one. Any non-empty result stops the change.
			List<String> ipObjs = ConfigUtils.convertLinkMonitorTargets(propManager);
			if (!ipObjs.isEmpty()) {					
				StringBuilder sb = new StringBuilder("<UL>");
				for (String item : ipObjs) {					
					sb.append("<LI>").append(item).append("</LI>");
				}
				sb.append("</UL>");
				String msg;
				if (ipObjs.size() == 1) {
					msg = MessageFormat.format(noSupportLinkMonitorTargetMsg, sb.toString());
				} else {
					msg = MessageFormat.format(noSupportLinkMonitorTargetsMsg, sb.toString());
				}
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// Sent only if one of the TLS resets above ran.
			if (policyChanged) {
				// notify to reload ui
				propManager.notifyUIEvent(this, "cmd.reload.policies", null); 
			}
			
			// On Yes, the SSL VPN and L2TP DNS settings are reset by their ConfigUtils helpers.
			if(ConfigUtils.isSslVpnDnsSettings12_2_1(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportSslVpnDnsSettingsMsg, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
				ConfigUtils.resetSslVpnDnsSettings12_2_1(propManager);
			}
			
			if(ConfigUtils.isL2tpDnsSettings12_2_1(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportL2tpDnsSettingsMsg, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
				ConfigUtils.resetL2tpDnsSettings12_2_1(propManager);
			}
			
			// IKEv2 DNS settings are reset without a question, unlike the SSL VPN, L2TP and IPSec
			// cases around it.
			if(ConfigUtils.isMuvpnIkev2DnsSettings12_2_1(propManager)) {
				ConfigUtils.resetMuvpnIkev2DnsSettings12_2_1(propManager);
			}
			
			// Lists the groups with custom DNS. One group uses the singular message; with more,
			// the list is cut for display. Example: groups g1..g8: index 5 becomes "...", the
			// array is cut to six, and g1<br>g2<br>g3<br>g4<br>g5<br>... fills {0}. The reset call
			// does not take this array, so the cut affects only the message.
			String[] stringArr = ConfigUtils.isMuvpnIpsecDnsSettings12_2_1(propManager);
			if(stringArr.length > 0) {
				String msg = null;
				if (stringArr.length == 1) {
					msg = MessageFormat.format(noSupportMuvpnIpsecDnsSettingsMsg, stringArr[0]);
				}else { 				
					if (stringArr.length > 5) {
						stringArr[5] = "...";
						stringArr = Arrays.copyOfRange(stringArr, 0, 6);
					}
					msg = MessageFormat.format(noSupportMuvpnIpsecDnsSettingsListMsg,String.join("<br>",stringArr));
				}
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
				ConfigUtils.resetMuvpnIpsecDnsSettings12_2_1(propManager);
			}
			
			// The question appears only when SD-WAN actions exist, but removeSdWanActions runs
			// here every time and clears the write flag.
			if (ConfigUtils.sdWanActionsDefined(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportSdWanActions, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
			}
			removeSdWanActions(propManager);
			
			// Service icons whose getProperty() is 32 are skipped. Any other icon that still
			// references an SD-WAN action stops the change.
			List<ServiceIconObj> pocList = Arrays.stream(((ServiceIconObj[]) propManager.getPropList("service-icon")))
                    .filter((x) -> x.getProperty() != 32).collect(Collectors.toList());
			for (ServiceIconObj obj : pocList) {
				if (obj.getSdWanAction() != null) {
					UtilDialog.error(getTopLevelAncestor(), noSupportSdWanPolicies, GENERIC_DIALOG_TITLE);
					return false;
				}
			}
			// On Yes, the NetFlow flag is set to null rather than to false.
			Boolean isNetflowEnabled = sysParam.getNetflowObject().isEnabled();
			if (isNetflowEnabled != null && isNetflowEnabled == true) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportNetflowMsg, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
                sysParams.getNetflowObject().setEnabled(null);
			}
			
			// As with on-premises servers, the question guards only the case where global
			// exceptions are in use, and the disable call runs regardless. The STARTTLS and file
			// exception steps below follow the same pattern.
			if (ConfigValidationUtils.isWebBlockerGlobalExceptionsEnabled(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportWebBlockerGlobalExceptionsMsg, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
			}
			ConfigValidationUtils.disableWebBlockerGlobalExceptions(propManager);
			
			// A failback grace period of 1 blocks the change.
			if (sysParam.getFailbackGracePeriod() == 1) {
				UtilDialog.error(getTopLevelAncestor(), noSupportFailbackNever, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if (ConfigValidationUtils.isImapStarttlsEnabled(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportImapStarttlsMsg, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
			}
			ConfigValidationUtils.disableImapStarttls(propManager);
			
			if (ConfigValidationUtils.isGlobalFileExceptionsNotEmpty(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportFileExceptionsMsg, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
			}
			ConfigValidationUtils.removeGlobalFileExceptionsEntries(propManager);
			
			if (ConfigUtils.isRadiusIPV6(propManager)) {
				UtilDialog.error(null, noSupportIpv6RadiusMsg, GENERIC_DIALOG_TITLE);
				return false;
			}

			// A warn action in web blocker categories and IPv6 BOVPN gateway addresses are hard
			// stops. The IPv6 message gets the target label as {0}.
			if (ConfigUtils.hasWebBlockersWithWarnAction(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportWarnActionInWebBlockerMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if (ConfigUtils.isIpv6BOVPNConfigured(propManager)) {
				String msg = MessageFormat.format(hasConfiguredIpv6BOVPNMsg, oldVersion);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// The result list is turned into the same HTML list as the link monitor targets above
			// and shown with the same singular or plural messages.
			List<String> ret = ConfigUtils.isSdWan12_4Used(propManager);
			if (!ret.isEmpty()) {
				StringBuilder sb = new StringBuilder("<UL>");
				for (String item : ret) {
					sb.append("<LI>").append(item).append("</LI>");
				}
				sb.append("</UL>");
				String msg;
				if (ret.size() == 1) {
					msg = MessageFormat.format(noSupportLinkMonitorTargetMsg, sb.toString());
				} else {
					msg = MessageFormat.format(noSupportLinkMonitorTargetsMsg, sb.toString());
				}
			    msg = MessageFormat.format(msg, oldVersion);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				return false;
			}

			// User-group override is disabled only on Yes. Per-category override below is asked
			// about when present, but it is reset on every pass.
			if (ConfigValidationUtils.hasWebBlockersWithUserGroupOverride(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportUserGroupOverrideInWebBlockerMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
				ConfigValidationUtils.disableWebBlockerOverrideWithUserGroup(propManager);
			}
			if (ConfigValidationUtils.hasWebBlockersWithPerCategoryOverride(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportPerCateOverrideInWebBlockerMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
					return false;
				}
			}
			ConfigValidationUtils.resetWebBlockersPerCategoryOverride(propManager);
			
			// EC certificates in IKE policies block, with the target label as {0}.
			if (ConfigUtils.isIkePolicyUsingEcCert(propManager)) {
				String msg = MessageFormat.format(hasConfiguredEcCertInIkePolicy, oldVersion);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// Both lists are computed, but RADIUS is reported first. SecurID is reported only when
			// RADIUS passes.
			ArrayList<String> radius = ConfigUtils.getUnsupportedRadius(propManager);
			ArrayList<String> secureId = ConfigUtils.getUnsupportedSecureID(propManager);
			if(radius.size() > 0) {
			    String msg = MessageFormat.format(notSupportMultiRadiusMsg, oldVersion);
                UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
                return false;			    
			}else if (secureId.size() > 0) {
			    String msg = MessageFormat.format(notSupportMultiSecurIdMsg, oldVersion);
                UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
                return false;
			}
			// A configured VIF MTU blocks, with the target label as {0}.
			if (ConfigUtils.isIkePolicyUsingVifMtu(propManager)) {
				String msg = MessageFormat.format(hasConfiguredVifMtuInIkePolicy, oldVersion);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// If the enforcement object exists, it is always removed. The question appears only
			// when it is enabled, and a No stops before the removal.
			if (sysParam.getMobileVpnEnforcementObj() != null) {
				if(sysParam.getMobileVpnEnforcementObj().getEnabled()) {
					if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportMobileVpnEnforcement, GENERIC_DIALOG_TITLE) != YES_OPTION){
						return false;
					}
				}
				sysParam.setMobileVpnEnforcement(null);
			}
			
			if(ConfigUtils.isIkePolicyUsingHexPsk(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasConfiguredHexPskInIkePolicy, GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// With the wireless controller enabled, a non-null license-expiry alarm setting
			// triggers the question and is set to null on Yes.
			GatewayWirelessControllerObj gwcObj = 
					(GatewayWirelessControllerObj)propManager.getProp("gateway-wireless-controller", "");
			if (gwcObj != null) {
				GwcGlobalSettingsObj gwcGlobalObj = gwcObj.getGlobalSettingsObj();
				if (gwcGlobalObj != null && gwcGlobalObj.isGwcEnabled()) {
					if (gwcGlobalObj.getLicenseIsExpiringAlarm() != null) {
						if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportApLicenseIsExpiringAlarmMsg, GENERIC_DIALOG_TITLE) != YES_OPTION) {
							return false;
						}
						gwcGlobalObj.setLicenseIsExpiringAlarm(null);
					}
				}
			}
			
			// On Yes, removeEnforcementOptions clears the option from the auth groups.
			if(ConfigUtils.hasEnforcementOption(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportAuthGroupEnforcementCheck, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
				}
				ConfigValidationUtils.removeEnforcementOptions(propManager);
			}	
			
			  // Local IDs that are too long, the DDNS provider that checkForCloudflareDdns
			  // detects, and extended-string object names are hard stops.
			  if (ConfigUtils.hasLongBovpnLocalIdData(propManager)) {
		          UtilDialog.error(getTopLevelAncestor(), noSupportLongBovpnLocalIdMsg, GENERIC_DIALOG_TITLE);
		          return false;
		      }
			  
			  if (ConfigUtils.checkForCloudflareDdns(propManager, sysParam)) {
		             UtilDialog.error(getTopLevelAncestor(), noSupportDdnsCloudflareProvider, GENERIC_DIALOG_TITLE);
		             return false;
		         }

			  String[] strs = ConfigUtils.hasExtendedStrVal(propManager);
	            if (strs != null && strs.length > 0) {
	                UtilDialog.error(getTopLevelAncestor(), noSupportExtendedStringMsg, GENERIC_DIALOG_TITLE);
	                return false;
	            }
			  
			  // Example: a maximum of 50 with 60 FQDNs in use fails, and 50 fills {0}. The default
			  // text has no {1}, and MessageFormat ignores the extra argument.
			  int maxFqdn = WFSFQDNObj.getMaxFQDNCount(propManager);
			  int inUseFqdn = WFSFQDNObj.getInUseFQDNCount(propManager);
			  if (inUseFqdn > maxFqdn) {
				  Object[] objs = new Object[] { maxFqdn, inUseFqdn };
				  UtilDialog.error(getTopLevelAncestor(),
						  MessageFormat.format(noSupportFqdnExtendedCount, objs),
						  GENERIC_DIALOG_TITLE);
				  return false;
			  }
		}

		// Runs when the selection changes to any range below 12.5.12, that is, 11.0 through 12.0,
		// after every earlier block has passed.
		if (!originalVersionStr.equals(oldVersion) && (
				compatVersionOption11_0.equals(oldVersion) || 
				compatVersionOption11_4.equals(oldVersion) ||
				compatVersionOption11_9.equals(oldVersion) ||
				compatVersionOption12_0.equals(oldVersion))) {
			
			// check auth server in policy.
			if(ConfigUtils.hasAuthPointUserGroups(propManager)) {
				// Users or groups found by hasAuthPointUserGroups, ICMPv6 protocols and CA
				// certificates are hard stops.
				UtilDialog.error(getTopLevelAncestor(), noSupportAuthPoint, GENERIC_DIALOG_TITLE);
				return false;
			}			
			if(ConfigUtils.isIcmpV6ProtocolUsed(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportIcmpv6, GENERIC_DIALOG_TITLE);
				return false;
			}
			if(ConfigUtils.isCACertificateUsed(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportCaCertificateMsg, GENERIC_DIALOG_TITLE);
				return false;
			}
			// Returns the name of the custom policy that uses an unsupported ICMP type, or null.
			// The name fills {0}.
			String icmpType = ConfigUtils.isInvalidIcmpV4TypeUsed(propManager);
            if (icmpType != null) {
                String str = MessageFormat.format(noSupportIcmpv4Type, icmpType);
                UtilDialog.error(getTopLevelAncestor(), str, GENERIC_DIALOG_TITLE);
                return false;
            }
            // On Yes, the filter is removed from the policies and the manager's own source port
            // filter flag is cleared as well.
            if(ConfigUtils.policiesUsingSourcePortFilter(propManager)) {
            	if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportSourcePortFilter, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
            	}
            	ConfigUtils.removeSourcePortFilterFlag(propManager);
            	((VPMPropertyManager) propManager).setSourcePortFilterFlag(false);
            	
            }
            if(ConfigUtils.logRateUsed(propManager)) {
            	if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportLogRateChange, GENERIC_DIALOG_TITLE) != YES_OPTION){
					return false;
            	}
            }
            // VLAN PCP, intra-bridge inspection and bridge mode IPv6 are each asked about, and on
            // Yes they are turned off by their ConfigUtils helpers.
            if (ConfigUtils.vlanUsingPcp(propManager)) {
                if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportVlanPCP, GENERIC_DIALOG_TITLE) != YES_OPTION) {
                    return false;
                }
                ConfigUtils.disableVlanPcp(propManager);
            }

            if (ConfigUtils.isBridgeInterfaceUsingIntraBridgeInspection(propManager)) {
                if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportIntraBridgeInspection, GENERIC_DIALOG_TITLE) != YES_OPTION) {
                    return false;
                }
                ConfigUtils.disableIntraBridgeInspection(propManager);
            }
            // The reverse of the other checks: a disabled DNS cache triggers the question, and on
            // Yes the cache is switched on, as the message announces.
            if (!sysParam.getDnsSettingObj().isDnsCacheEnabled()) {
                if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportDnsCache, GENERIC_DIALOG_TITLE) != YES_OPTION) {
                    return false;
                }
                sysParam.getDnsSettingObj().setDnsCacheEnabled(true);
            }
            if (ConfigUtils.isBridgeModeIpv6Used(propManager)) {
                if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportBridgeModeIpv6, GENERIC_DIALOG_TITLE) != YES_OPTION) {
                    return false;
                }
                ConfigUtils.clearBridgeModeIpv6(propManager);
            }

            // LTE modems and round-robin SD-WAN actions are hard stops.
            if (ConfigUtils.isLteModemUsed(propManager)) {
                UtilDialog.error(getTopLevelAncestor(), noSupportLteModem, GENERIC_DIALOG_TITLE);
                return false;
            }

            if (ConfigUtils.sdWanActionsRoundRobin(propManager)) {
                UtilDialog.error(getTopLevelAncestor(), noSupportSdwanRoundRobin, GENERIC_DIALOG_TITLE);
                return false;
            }

            // A non-null result is a pair. Element 0 names the kind (multi, untagged or mixed) and
            // element 1 the VLAN or interface that fills {0}. An unrecognised kind is only logged,
            // and the checks continue.
            String[] retrn = ConfigUtils.checkExternalVlanMembers(propManager);
            if (retrn != null) {
                String msg;
                switch (retrn[0]) {
                case "multi":
                    msg = MessageFormat.format(noSupportExternalVlanMultiMembers, retrn[1]);
                    UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
                    return false;
                case "untagged":
                    msg = MessageFormat.format(noSupportExternalVlanUntaggedMembers, retrn[1]);
                    UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
                    return false;
                case "mixed":
                    msg = MessageFormat.format(noSupportExternalVlanMixedMembers, retrn[1]);
                    UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
                    return false;
                default:
                    logger.error("Unknown error type when validating external vlans: " + retrn[0] + " " + retrn[1]);
                }
            }
    
            // Note the negation: the change stops when IKEv2 does not send all traffic through the
            // tunnel.
            if (!ConfigUtils.isIkev2VpnAllTraffic(propManager)) {
                UtilDialog.error(getTopLevelAncestor(), noSupportIkev2SpecifyResources, GENERIC_DIALOG_TITLE);
                return false;
            }
            // A client certificate in LDAPS settings is a hard stop.
            if(ConfigUtils.isClientCertUsedInLdaps(propManager)) {
                UtilDialog.error(getTopLevelAncestor(), noSupportClientCertInLdaps, GENERIC_DIALOG_TITLE);
                return false;
            }
            // The same fixed alias name that handleOSCompatRelatedObjs deletes below 12.6. It must
            // be unused by policies before syncValues removes it.
            if(ConfigUtils.aliasIsInUse(propManager, "Microsoft365")) {
            	UtilDialog.error(getTopLevelAncestor(), noSupportMicrosoft365Alias, GENERIC_DIALOG_TITLE);
            	return false;
            }
            // A non-null result describes where DH group 21 is used and fills {1}. The group's
            // label fills {0}.
            String useInfo = ConfigUtils.findDHGroup21Use(propManager);
            if (useInfo != null) {
                String msg = MessageFormat.format(noSupportDHGroup21, ConfigUtils.getDhGroupLabel(21), useInfo);
                UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
                return false;
            }
            // Note the negation in both OS version checks: the change stops when the legacy
            // versions are not the ones in use.
            if(!ConfigUtils.usingLegacyHseWinOsVer(propManager)) {
            	UtilDialog.error(getTopLevelAncestor(), noSupportHseWinOsVersion, GENERIC_DIALOG_TITLE);
            	return false;
            }
            
            if(!ConfigUtils.usingLegacyHseMacOsVer(propManager)) {
            	UtilDialog.error(getTopLevelAncestor(), noSupportHseMacOsVersion, GENERIC_DIALOG_TITLE);
            	return false;
            }
            
            // brute force login protection
            BruteForceLoginProtectionObj bruteForceObj = sysParam.getBruteForceLoginProtection();
            // On Yes, only the enabled flag is turned off. The object itself stays.
            if ((bruteForceObj != null && bruteForceObj.getEnabled())) {
                if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportBruteForceLoginProtection, GENERIC_DIALOG_TITLE) != YES_OPTION) {
                    return false;
                }
                if (bruteForceObj != null && bruteForceObj.getEnabled()) {
                    bruteForceObj.setEnabled(false);
                }
            }
		}
		// Reached only when every check that applies to the selected range has passed or been
		// accepted.
		return true;
	}

	/**
	 * An enabled portal stops the change, with the given range label in {0}. Otherwise the object
	 * is passed to delProp, so a disabled portal does not survive the move to 11.4 or 11.9.
	 */
	private boolean validateClientlessVpn(String version) {
		ClientlessVpnObj clientlessVpnObj = (ClientlessVpnObj) propManager.getProp("clientless-vpn", "");
		if (clientlessVpnObj != null && clientlessVpnObj.getEnabled()) {
			String msg = MessageFormat.format(noSupportAccessPortal, version);
			UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
			return false;
		} else {
			propManager.delProp(clientlessVpnObj);
		}

		return true;
	}

	/**
	 * Compares labels, not codes. It returns true for the 11.0, 11.4 and 11.9 labels, and false
	 * for 12.0, 12.5.12+, unknown and null.
	 */
	private boolean isBelow12_0(String version) {
		return compatVersionOption11_0.equals(version)  ||
				compatVersionOption11_4.equals(version) ||
				compatVersionOption11_9.equals(version);
	}

	
	/**
	 * As isBelow12_0, with 12.0 added. Unknown counts as not below 12.6, which is why moving from
	 * unknown into a lower range triggers the IDP conversion in syncValues.
	 */
	private boolean isBelow12_6(String version) {
		return compatVersionOption11_0.equals(version)  ||
				compatVersionOption11_4.equals(version) ||
				compatVersionOption11_9.equals(version) ||
				compatVersionOption12_0.equals(version);
	}

    
    /**
     * English texts for the labels and messages. They are assigned before the bundle is read, so
     * these fields have text even when the bundle is missing a key or cannot load. Most are HTML
     * so that Swing dialogs can break lines, and {n} marks MessageFormat arguments.
     */
    private static void resourceDefaults()
    {
        // These label texts are what the combo shows and what every equals comparison matches,
        // unless initLocalization replaces them.
        compatVersionText = "For Fireware version:";
        compatVersionOptionUnknown = "unknown";
        compatVersionOption11_0 = "11.0 - 11.3.x";
        compatVersionOption11_4 = "11.4 - 11.8.x";
        compatVersionOption11_9 = "11.9 - 11.12.x";
        compatVersionOption12_0 = "12.0 - 12.5.11";
        compatVersionOption12_6 = "12.5.12 or higher";
        
        // Shown for the unknown target when traffic management actions of either style exist.
        hasTMActionMsg = "<html>You must remove all traffic management actions from this configuration <br />" +
                         "before you can change the OS compatibility setting.</html>";
        
        // Shown for the 11.9 target when the traffic management helper returns TRUE.
        hasLowVersionTMActionMsg = "<html>The configuration includes traffic management actions that are not <br />" + 
                                   "compatible with Fireware OS v11.9 and higher. You must remove<br />" +
                                   "all traffic management actions before you can change the OS compatibility setting.</html>";
        
        // Shown for the 11.4 target when the traffic management helper returns FALSE.
        hasHighVersionTMActionMsg = "<html>The configuration includes traffic management actions that are not<br />" + 
                                    "compatible with Fireware OS v11.4-11.8.x. You must remove<br />" +
                                    "all traffic management actions before you can change the OS compatibility setting.</html>";
        
        hasClusterWithPPPoE = "<html>The configuration enabled FireCluster when the external interface uses PPPoE<br/>" +
                              "that are not compatible with Fireware OS v11.4-11.8.x. You must disable FireCluster<br/>" +
                              "before you can change the OS compatibility setting.</html>";
        
        // {0} receives the label from getDhGroupLabel for the group found.
        hasUnsupportedObject = "<html>You must remove {0} from this configuration <br />" + 
                                    "before you can change the OS compatibility setting.</html>";
        
        hasVIFIPv6AddressMsg = "<html>You must remove all IPv6 addresses on VLAN/Bridge/Link Aggregation interface from this configuration <br />" + 
                               "before you can change the OS compatibility setting.</html>";
        
        // Shown for both the unknown and 11.4 targets when the monitored-interface check returns
        // FALSE.
        hasEnableLinkMonitorActionMsg = "<html>You must have link monitoring enabled for all interfaces for FireCluster in A/P mode <br />" + 
                "before you can change the OS compatibility setting from 11.9 to another.</html>";
        
        hasEnableRIPngOrOSPFv3 = "<html>The configuration enables the dynamic routing protocol RIPng or OSPFv3<br />" + 
                                 "that are not compatible with Fireware OS v11.4-11.8.x. You must<br />" +
                                 "disablethe protocols before you can change the OS compatibility setting.</html>";
        
        hasIPv6ForVPNRoute = "<html>The configuration includes the IPv6 route in BOVPN virtual interface<br />" + 
                                 "that are not compatible with Fireware OS v11.4-11.8.x. You must<br />" +
                                 "remove the IPv6 route before you can change the OS compatibility setting.</html>";
        
        hasHighVersionAPTMsg = "<html>This configuration has APT blocker enabled. APT Blocker is supported only in Fireware OS v11.9 and higher. <br />" +
                               "You must disable APT Blocker before you can change the OS Compatibility setting.</html>";
        
        hasCustomRuleInDLPSensor = "<html>The configuration includes the custom rule in the DLP sensor<br />" + 
                "that are not compatible with Fireware OS v11.4-11.8.x. You must<br />" +
                "remove the custom rule in the DLP sensor before you can change the OS compatibility setting.</html>";
        
        hasSHAInSSLVpn = "<html>Mobile VPN with SSL uses SHA for authentication. The SHA algorithm is not supported in<br/>" + 
                "Fireware OS v11.9 and higher. You must change the authentication method in the Mobile<br/>" +
                "VPN with SSL advanced settings before you can change the OS compatibility setting.</html>";
        
        hasAP102 = "<html>The configuration includes an AP102 Access Point that is not supported <br/>" + 
               "in Fireware OS v11.4-11.8.x. You must remove the AP102 device from the<br/>" +
               "Gateway Wireless Controller configuration before you can change the OS <br/>" +
               "compatibility setting.</html>";
               
        hasHighVersionLEEFMsg = "<html>The log format LEEF is supported only in Fireware OS version 11.9 and higher. <br />" +
                "You must change log format to Plain text before you can change the OS Compatibility setting.</html>";
        hasDisableLEDsForWAP      = "<html>Disable LEDs on the OblaTo AP is configured that is not supported in Fireware OS<br/>" + 
        "v11.4-11.8.x. You must enable it before you can change the OS compatibility setting.</html>";
        hasEnableOutdoorOnlyForWAP = "<html>Use outdoor channels only on the OblaTo AP is configured that is not supported in Fireware<br/>" + 
        "XTM v11.4-11.8.x. You must disable it before you can change the OS compatibility setting.</html>";
        
        hasDisableDfsForWAP  = "<html>Disable DFS channels on is the OblaTo AP is configured that is not supported in Fireware<br/>" + 
        "XTM v11.4-11.8.x. You must enable it before you can change the OS compatibility setting.</html>";
        
        hasEnableSSHForWAP       = "<html>Enable SSH access on all OblaTo APs is configured that is not supported in Fireware<br/>" + 
        "XTM v11.4-11.8.x. You must disable it before you can change the OS compatibility setting.</html>";
        
        hasWirelessAPMsg = "<html>You must disable all OblaTo APs or Wireless Guest interface from this configuration <br/>" + 
        "before you can change the OS compatibility setting.</html>";
        
        hasLowVersionWirelessAPMsg = "<html>The configuration includes OblaTo APs or Wireless Guest interface that are not<br/>" + 
                "compatible with Fireware OS v11.9 and higher. You must disable all OblaTo APs<br/>" +
                "and Wireless Guest interface before you can change the OS compatibility setting.</html>";
        
        hasHighVersionWirelessAPMsg = "<html>The configuration includes OblaTo APs that are not compatible<br />" + 
                "with Fireware OS v11.4-11.8.x. You must disable all OblaTo APs<br />" +
                "before you can change the OS compatibility setting.</html>";
        
        hasCustomTypeInterfaceMsg = "<html>The configuration includes the custom type interface<br />" + 
        "that are not compatible with Fireware OS v11.4-11.8.x. You must<br />" +
        "change the interface type before you can change the OS compatibility setting.</html>";
        
        hasAutoReconnectSetMsg = "<html>The configuration has Auto-reconnect disabled for Mobile VPN with SSL. This is not supported<br>" + 
        "in Fireware OS v11.4-11.8.x. Auto-reconnect after a connection loss will be enabled <br> for Fireware OS v11.4-11.8.x by default. Do you want to continue?</html>";
        
        hasBridgeVlanAsMgmtIntfMsg = "<html>Fireware OS v11.4-11.8.x does not support the use of a bridge or VLAN interface as<br>" + 
        "the cluster management interface. You must select a different cluster management<br>" + 
        "interface before you can change the OS compatibility setting.</html>";
        
        // {0} receives the 11.4 or the 11.9 label, depending on which target rejected the SSL VPN
        // bridge setting.
        hasSSLVPNBridgeTrafficMsg = "<html>Mobile VPN with SSL is configured to bridge traffic to an interface type that is not compatible with Fireware OS {0}.<br>" +
        "You must either disable Mobile VPN with SSL, or configure it to route VPN traffic before you can change the OS compatibility setting.</html>";
        
        hasSSLVPNMsg = "<html>You must disable Mobile VPN with SSL before you can change the OS compatibility setting to Unknown.</html>";
        
        apnForModemConfiguredMsg = "<html>The access point name specified in the modem configuration settings is not supported<br>" + 
        "in Fireware OS v11.4-v11.8.x. You must remove the access point name from the modem<br>" + 
        "configuration before you can change the OS compatibility setting.</html>";
                
        oldDHCPOptions = "TFTP Server IP (Option 150), TFTP Server Name (Option 66), TFTP Boot Filename (Option 67)";
        // {0} receives oldDHCPOptions, the list defined just above.
        hasNewDHCPOptionsMsg = "<html>The configuration includes DHCP options that are not compatible with Fireware OS v11.4-11.8.x. <br /> " +
                               "Only the following DHCP options are allowed:<br /><br />{0}<br /><br />" +
                               "You must remove all other DHCP options before you can change the OS compatibility setting.</html>";
        
        // {0} receives the label currently selected in the combo.
        hasWirelessInterfacesMsg = "<html>The wireless settings in this configuration are not compatible with {0}.<br/>" +
          "You must disable wireless in this configuration before you can change the OS compatibility setting.</html>";
        
        hasWirelessInterfacesToUnkownMsg = "<html>You must disable wireless in this configuration before you can change the OS compatibility setting.</html>";
        
        hasLogonBanenrMsg = "<html>Fireware OS v11.4-11.8.x does not support Logon Disclaimer. You must disable it before you can change the OS compatibility setting.</html>";

        // {0} receives the text returned by hasNewActionsInHeaderOfHTTPProxyActs.
        noSupportForActionsInHeaderOfHTTPProxyActsMsg = "<html>Fireware OS v11.4-11.8.x does not support the use of Deny, Drop, or Block action in the Request Header Fields and<br>" +
          "the Response Header Fields of HTTP proxy action: {0}.<br>" +
          "You must use another action before you can change the OS compatibility setting.</html>";
        
        // The 2000-account limit stated here matches the value written to the hotspot custom page
        // on Yes.
        hasLockTimeOrMaximumGuestAccountsInHotspot = "<html>The settings you specified are not supported for Fireware OS<br>" +
        "v11.4-v11.8.x. The user lock out feature will be disabled and<br>" +
        "the guest user account limit will be set to 2000.<br><br>Do you want to continue?<html>";

        // {0} receives the selected range label.
        hasUnsupportedBOVPNVIFLocalGatewayInterfaceMsg = "<html>The local gateway interface of one or more BOVPN Virtual Interfaces in this configuration is not compatible with {0}.<br/> " + 
                 "You must change the gateway interface to an External interface before you can change the OS compatibility setting.</html>";

        noSupportInspectActionInHTTPSProxyActionsMsg = "<html>Fireware OS v11.4-11.8.x does not support the use of the Inspect action in HTTPS proxy action: {0}.<br>" + 
        "You must change it to another action before you can change the OS compatibility setting.</html>";
        
        noSupportForQuotasMsg = "<html>Fireware OS v11.4-11.8.x does not support Quotas.<br>" + 
        "You must disable it before you can change the OS compatibility setting.</html>";
                
        noSupportSSLv3Msg = "<html>Fireware OS v11.4-11.8.x does not support the ability to enable SSLv3 if SSLv2 is not also enabled.<br>" +
                            "You must disable SSLv3, or enable both SSLv2 and SSLv3 in the HTTPS proxy action or SMTP proxy action before you can change the OS compatibility setting.</html>";
        
        noDxcpClientSupportMsg = "<html>Fireware OS v11.0-11.8.x does not support configuring the device to be managed by a Dimension server. You must disable<br>" +
        "the managed device settings or change it to use a Management Server before you can change the OS compatibility setting.</html>";
        
        noSupportTimeBasedMsg = "<html>Fireware OS v11.4-11.8.x does not support the ability to enable SSID activation schedule. <br/>" + 
                                "You must disable it before you can change the OS compatibility setting.</html>";
        
        noSupportNTPServerMsg = "<html>Fireware OS v11.4-11.8.x does not support NTP server. You must disable it before you can change the OS compatibility setting.</html>";
        
        // {0} appears twice and receives the model names from getGwcMojoModelNames.
        noSupportMojoMsg = "<html>This configuration includes {0} devices, which are not supported in Fireware OS v11.4-11.8.x.<br>" +
                           "You must remove all {0} devices from the Gateway Wireless Controller configuration before<br>" +
                           "you can change the OS compatibility setting.</html>";
        
        notSupportDLPDenyMailActionMsg = "<html>Fireware OS v11.4-11.8.x does not support the Deny mail action for DLP. You must<br>" + 
        "select a different action before you can change the OS compatibility setting.</html>";
        
        noSupportIPv6Non64PrefixMsg = "<html>Fireware OS v11.4-11.8.x does not support IPv6 prefix advertisements without a /64 prefix.<br>" + 
        "You must change the prefix for all prefix advertisements to /64 before you can change the OS compatibility setting.</html>";
        
        hasDelegatedPrefixMsg = "<html>Fireware OS v11.0-11.8.x does not support IPv6 prefix delegation.<br>" + 
        "You must clear the Use delegated prefix check box in the interface<br>" + 
        "IPv6 settings before you can change the OS compatibility setting.</html>";
        
        hasMultiWgLogServerMsg = "<html>The <b>Log Servers 2</b> tab is not available for devices that run Fireware OS v11.4-v11.8.x.<br>" + 
        "All servers specified on the <b>Log Servers 2</b> tab will be removed.<br><br>Do you want to continue?</html>";
        
        // A Yes leads to removeRedurancyDHCPRelayIP on the system parameters.
        noSupportDHCPRelayIP = "<html>Fireware OS v11.4-11.8.x does not support more than one IP address for DHCP Relay.<br/>" + 
        "Do you want to remove all except the first DHCP relay IP address?</html>";
        
        hasFQDNsConfiguredMsg = "<html>The configuration includes Fully Qualified Domain Names that are not compatible with Fireware OS v11.4-11.8.x. You must remove all Fully Qualified <br />"
            + "Domain Names from aliases, policies, blocked sites, blocked sites exceptions, or quota exceptions before you can change the OS compatibility setting.</html>";
        
        hasMultipleRWMsg = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, the feature to enable more than one Device Administrator <br>" +
        "to log in at the same time will not be supported.<br>Are you sure you want to change the OS Compatibility setting and disable "
            + "the Device Administrator Connections feature?</html>";
        
        noSupportDimensionManagedVPNPropertiesMsg = "<html>Fireware OS v11.4-11.8.x does not support properties that are managed by Dimension.<br>" + 
        "You must remove them before you can change the OS compatibility setting.</html>";
        
        noSupportSsoWithRadiusMsg = "<html>You selected to change the OS compatibility setting on your device to Fireware OS v11.4-11.8.x.  This OS version does not support Single Sign-On with RADIUS.<br>" +
        "If you select this OS compatibility setting, the Single Sign-On with RADIUS settings will be removed from your device configuration file.<br>" +
        "Do you want to continue?</html>";
        
        noSupportExplicitPolicyMsg = "<html>Fireware OS v11.4-11.8.x does not support Explicit Web Proxy policies.<br>" +
        "You must remove all Explicit Web Proxy policies before you can change the OS compatibility setting.</html>";
        
        noSupportHttpsProxyWithEnabledDPIMsg = "<html>The OblaTo Certificate Portal is only available for Fireboxes with an OS Compatibility setting<br>" +
        "of v11.9 or higher. If you select v11.4-11.8.x for the OS Compatibility setting, the OblaTo<br>" +
        "Certificate Portal policy will be removed from your configuration.  Do you want to continue?</html>";
        
        noSupport80MHzMsg = "<html>Fireware OS v11.4-11.8.x does not support the use of 802.11ac mode in the wireless radio settings.<br>" +
          "You must configure a different wireless mode before you can change the OS compatibility setting.</html>";
        
        noSupportIkev2Msg = "<html>Fireware OS v11.4-11.8.x does not support IKEv2 BOVPN gateways.<br>" + 
                       "You must remove them before you can change the OS compatibility setting.</html>";
 
        noSupportMobileSecurityMsg = "<html>Fireware OS v11.4-11.8.x does not support Mobile Security. You must disable it before you can change the OS compatibility setting.</html>";
       
        noSupportMultipleHotspotMsg = "<html>Fireware OS v11.4-11.8.x supports a hotspot for only one interface.<br>" +
        "You must assign a hotspot to no more than one interface before you can change the OS compatibility setting.</html>";
        
        
        hasAP300 = "<html>The configuration includes an AP300 Access Point that is not supported <br>" + 
           "in Fireware OS v11.4-11.8.x. You must remove the AP300 device from the<br>" +
           "Gateway Wireless Controller configuration before you can change the OS compatibility setting.</html>";
        
        hasRateVHTMCSForWAP = "<html>The Rates MCS0 (AC) to MCS9 (AC) of Radio Settings in Access Point configuration are not supported in <br>" +
                "Fireware OS v11.4-v11.8.x. They will be reset to Auto.<br><br>Do you want to continue?<html>";
        
        hasBotnetDetectionMsg = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, the Botnet Detection feature will not be supported.<br>" +
        "Are you sure you want to change the OS Compatibility setting and remove the Botnet Detection Settings?</html>";
        
        hasLoopbackMsg = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, the Loopback will not be supported.<br>" +
        "Are you sure you want to change the OS Compatibility setting and remove the Loopback Settings?</html>";
        
        noSupportNetmaskPeerBOVPNVifMsg = "<html>Fireware OS v11.4-11.8.x does not support using a netmask as a peer IP address in BOVPN Virtual Interfaces.<br>" +
          "You must disable the virtual interface IP addresses or change all netmasks to other IP addresses before you can change the OS compatibility setting.</html>";
        
        noSupportIPv6InProxyPoliciesMsg = "<html>One or more proxy policies in this configuration use IPv6 addresses. Fireware OS v11.4-11.8.x does not support IPv6 addresses in proxy policies.<br>" +
        "You must remove the IPv6 addresses from the proxy policies before you can change the OS compatibility setting.</html>";               
            
        noSupportIPv6InQuarantineServerAddrMsg = "<html>Fireware OS v11.4-11.8.x does not support an IPv6 address for the Quarantine Server address. Before you can change the OS Compatibility setting,<br>" +
        "you must specify an IPv4 address or remove the IPv6 address from the IP Address text box.</html>";               
        
        noSupportIPv6InAptLocalServerAddrMsg = "<html>Fireware OS v11.4-11.8.x does not support an IPv6 address for the APT local server address. Before you can change the OS Compatibility setting,<br>" +
        "you must specify an IPv4 address or host name, or remove the IPv6 address from the Server Address text box.</html>";               
        
        noSupportIPv6InHttpProxyWebCacheServerAddrMsg = "<html>Fireware OS v11.4-11.8.x does not support an IPv6 address for the HTTP proxy web cache server address. Before you can change the OS Compatibility setting,<br>" +
        "you must specify an IPv4 address or remove the IPv6 address from the IP Address text box.</html>";     
        
        noSupportIPv6InHttpProxyServerMsg = "<html>Fireware OS v11.4-11.8.x does not support an IPv6 address for the HTTP proxy server address. Before you can change the OS Compatibility setting,<br>" +
        "you must specify an IPv4 address or host name, or remove the IPv6 address from the Server Address text box.</html>";        
        
        noSupportIPv6InSpamBlockerServerMsg = "<html>Fireware OS v11.4-11.8.x does not support an IPv6 address for the spamBlocker server address. Before you can change the OS Compatibility setting,<br>" +
        "you must specify an IPv4 address or host name, or remove the IPv6 address from the Server address text box.</html>";        

        hasGeolocationMsg = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, the Geolocation feature will not be supported.<br>" +
            "Are you sure you want to change the OS Compatibility setting and remove the Geolocation Settings?</html>";
    
        noSupportCloudBOVPNVifMsg = "<html>Fireware OS v11.4-11.8.x does not support BOVPN Virtual Interfaces with cloud or third-party remote endpoint type.<br>" +
        "You must change the remote endpoint type before you can change the OS compatibility setting.</html>";      
        
        hasTCRMsg = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, the Threat Detection & Response will not be supported.<br>" +
             "Are you sure you want to change the OS Compatibility setting and remove the Threat Detection & Response Settings?</html>";
        
        hasConnectWiseMsg = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, ConnectWise will not be supported.<br>" +
        "Are you sure you want to change the OS Compatibility setting and remove the ConnectWise Settings?</html>";
        
        noSupportPerEndpointPsk = "<html>Fireware OS v11.4-11.8.x does not support VPN gateways with different per-endpoint pre-shared keys.<br>" +
        "You must change the gateways so that each VPN gateway uses a common pre-shared for all of its endpoints before you can change the OS compatibility setting.</html>";
        
        noSupportGwcDynamicPassphrases = "<html>Fireware OS v11.4-11.8.x does not support having the Gateway Wireless Controller use auto-generated passphrases for the OblaTo Access Points.<br> " +
        "You must change the Gateway Wireless Controller settings to use a global passphrase before you can change the OS compatibility setting.</html>";
        
        noSupportBruteForceProtection = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, account lockouts will not be supported.<br>" +
            "Are you sure you want to change the OS Compatibility setting and remove the account lockout settings?</html>";
        
        noSupportDHCPClientTransparentMode = "<html>Fireware OS v11.4-v11.8.x does not support the DHCP Client option for Bridge Mode.<br>" + 
        "You must select a different network mode before you can change the OS Compatibility setting.</html>";
        
        // The doubled single quotes are MessageFormat escaping, so the policy name in {0} is shown
        // between single quotes.
        noSupportHttpContentActionInPolicyMsg ="<html>Fireware OS v11.4-11.8.x does not support a policy with an HTTP content action.<br>" +
        "You must change or remove the ''{0}'' policy before you can change the OS compatibility setting.</html>";  
        
        noSupportWebBlockerGlobalCache = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, the WebBlocker global cache settings will not be supported.<br>" +
                                                "Are you sure you want to change the OS Compatibility setting and remove the WebBlocker global cache settings?</html>";
        
        noSupportBruteForceProtection = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, the Brute Force Protection will not be supported.<br>" +
          "Are you sure you want to change the OS Compatibility setting and remove the Brute Force Protection Settings?</html>";
        
        noSupportDHCPClientTransparentMode = "<html>Fireware OS v11.4-v11.8.x does not support the DHCP Client option for Bridge Mode.<br>" + 
        "You must select a different network mode before you can change the OS Compatibility setting.</html>";
        
        noSupportImapProxyPolicyMsg = "<html>Fireware OS v11.4-11.8.x does not support IMAP Proxy policies.<br>" + 
        "Before you can change the OS Compatibility setting, you must remove all IMAP Proxy policies from the configuration.</html>";
        
        noSupportWebBlockerGlobalCache_119Mode = "<html>If you change the OS Compatibility setting to Fireware OS v11.9-11.12.x, the WebBlocker global cache settings will not be supported.<br>" +
        "Are you sure you want to change the OS Compatibility setting and remove the WebBlocker global cache settings?</html>";
        
        noSupportImapProxyPolicyMsg_119Mode = "<html>Fireware OS v11.9-11.12.x does not support IMAP Proxy policies.<br>" + 
        "Before you can change the OS Compatibility setting, you must remove all IMAP Proxy policies from the configuration.</html>";
        
        noSupportHttpContentActionInPolicyMsg_119Mode ="<html>Fireware OS v11.9-11.12.x does not support a policy with an HTTP content action.<br>" +
        "You must change or remove the ''{0}'' policy before you can change the OS compatibility setting.</html>";  
        
        // {0} receives the 12.0 label.
        noSupportForPPTPMsg = "<html>Mobile VPN with PPTP is not supported with Fireware OS {0}.<br>" +
        "You must either disable Mobile VPN with PPTP, or select an earlier OS version.</html>";
        
        hasDaasClientMsg = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, the OblaTo Cloud will not be supported.<br>" +
        "Are you sure you want to change the OS Compatibility setting and remove the OblaTo Cloud Settings?</html>";
        
        hasDaasClientMsg_119Mode = "<html>If you change the OS Compatibility setting to Fireware OS v11.9-11.12.x, the OblaTo Cloud will not be supported.<br>" +
        "Are you sure you want to change the OS Compatibility setting and remove the OblaTo Cloud Settings?</html>";
        
        noSupportHttpContentActionInProxyMsg_119Mode = "<html>Fireware OS v11.9-11.12.x does not support a proxy action with an HTTP content action.<br>" +
        "You must change or remove the ''{0}'' proxy action before you can change the OS compatibility setting.</html>";
        
        noSupportDiffHttpInHttpsMsg_119Mode = "<html>Fireware OS v11.9-11.12.x does not support an HTTPS proxy action that includes Domain Names rules" +
                                             " and Content Inspection settings that do not have the same proxy action.<br>" +
        "You must change the ''{0}'' proxy action you can change the OS compatibility setting.</html>";
        
        hasAutotaskMsg = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, Autotask will not be supported.<br>" +
            "Are you sure you want to change the OS Compatibility setting and remove the Autotask Settings?</html>";
        
        hasAutotaskMsg_119Mode = "<html>If you change the OS Compatibility setting to Fireware OS v11.9-11.12.x, Autotask will not be supported.<br>" +
        "Are you sure you want to change the OS Compatibility setting and remove the Autotask Settings?</html>";
        
        hasConnectWiseMsg_119Mode = "<html>If you change the OS Compatibility setting to Fireware OS v11.9-11.12.x, ConnectWise settings for Ticket Priority, Service Board and Configuration settings will not be supported.<br>" +
             "Are you sure you want to change the OS Compatibility setting and remove the ConnectWise settings for Ticket Priority, Service Board and Configuration settings?</html>";
        
        hasDaasClientMsg = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, the OblaTo Cloud will not be supported.<br>" +
        "Are you sure you want to change the OS Compatibility setting and remove the OblaTo Cloud Settings?</html>";
        
        // {0} receives the selected range label.
        hasConfiguredIkev2MuvpnMsg = "<html>Fireware OS {0} does not support Mobile VPN with IKEv2. " +
            "You must either disable Mobile VPN with IKEv2 or select a 12.0 or higher OS Compatibility version.</html>";
        
        isModemAsAnInterfaceBeingUsed = "<html>The settings you specified are not supported for Fireware OS lower than v12.0.<br>" +
        "The Modem as an Interface feature will be disabled and this could leave an invalid configuration.<br><br>Do you want to continue?<html>";
        
        isWildcardBeingUsed = "<html>The settings you specified are not supported for Fireware OS lower than v12.0.<br>"+
        "Existing Wildcard IP addresses must be removed before you can change the OS Compatibility setting.<html>";
        
        // {0} receives the 11.4 or 11.9 label from validateClientlessVpn.
        noSupportAccessPortal = "<html>Access Portal is not supported with Fireware OS {0}.<br>" +
        "You must disable Access Portal before you can change the OS compatibility setting.</html>";

        hasSamlMsg = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, Saml will not be supported.<br>" +
            "Are you sure you want to change the OS Compatibility setting and remove the Saml Settings?</html>";
        
        hasSamlMsg_119Mode = "<html>If you change the OS Compatibility setting to Fireware OS v11.9-11.12.x, Saml will not be supported.<br>" +
        "Are you sure you want to change the OS Compatibility setting and remove the Saml Settings?</html>";
        
        // {0} receives the selected range label. Both BOVPN over TLS checks use this text.
        hasBovpnTls = "<html>Fireware OS {0} does not support BOVPN over TLS. " +
            "You must either disable BOVPN over TLS or select a 12.0 or higher OS Compatibility version.</html>";
        
        isDdnsProvidersBeingUsed = "<HTML>This version of Fireware OS only supports using DynDNS as a Provider.</HTML>";
        
        hasDNSWatchFeature = "<html>Fireware OS lower than v12.0 does not support DNSWatch. The feature will be disabled.<br>"+
        "Do you want to continue?</html>";
        
        isDhcpOption3BeingUsed = "<HTML>This version of Fireware OS does not support using a specific IP Address as a default gateway.</HTML>";
        
        fireboxGeneratedTrafficBeingUsed = "<HTML>The OS version of the Firebox or configuration file does not support " + 
                                            "configuration of policies for traffic generated by the Firebox.<BR>" +
                                            "Before you can save the configuration for this OS version, " + 
                                            "you must disable this option in the Global Settings<HTML>.";
        
        isWebBlockerOnPremisesServerUsed = "<html>Fireware OS lower than v12.0 does not support the use of an on-premises server in WebBlocker actions.<br>"+
          "The settings will be removed. Do you want to continue?</html>";
        
        hasNonDefaultProxyServerCertsInHttps = "<html>Fireware OS lower than v12.0 does not support does not support the use of non-default Proxy Server ceritificates in HTTPS proxy actions.<br>"+
         "The settings will be removed. Do you want to continue?</html>";
        
        // {0} receives the address of the first redundant SSO agent, the one that is kept.
        hasRedundantSSOMsg = "<html>Fireware v11.0-v11.12.x does not support multiple SSO agents.<br>" +
          "The first SSO agent {0} will be saved, but all other agents will be removed. The Keep-Alive Internal and Keep-Alive Timeout SSO settings will also be removed.<br>" +
          "<br>Are you sure you want to change the OS Compatibility setting?</html>";
        
        hasRedundantSSOMsg_119Mode = "<html>Fireware v11.0-v11.12.x does not support multiple SSO agents.<br>" +
          "The first SSO agent {0} will be saved, but all other agents will be removed. The Keep-Alive Internal and Keep-Alive Timeout SSO settings will also be removed.<br>" +
          "<br>Are you sure you want to change the OS Compatibility setting?</html>";
        
        gcmProposalIsUsedMsg = "<html>Fireware OS lower than v12.0 does not support the use of GCM proposals. You must remove those uses of GCM proposals.</html>";
        
        secondaryIpIsUsedMsg = "<html>Fireware OS lower than v12.0 does not support the use of secondary IP for IKE/IPSec-based BOVPN/VIF. You must remove those uses of secondary IP.</html>";
        
        hasDualScansFeature = "<html>Fireware OS lower than v12.0 does not support IntelligentAV.<br>" +
          "The settings will be removed. Do you want to continue?</html>";
        
        gcmTransformIsUsedMsg = "<html>Fireware OS lower than v12.0 does not support the use of GCM Phase 1 Transforms. You must remove those uses of GCM Phase 1 Transforms.</html>";
        
        noSupportPolicyGeoLocationMsg = "<HTML>The OS version of the Firebox or configuration file does not support Geolocation by Policy.<BR>" +
                                        "The feature will be disabled.<BR>Do you want to continue?</HTML>";
        
        noSupportDnatUsingLoopback = "<HTML>The OS version of the Firebox or configuration file does" +
                                     "<BR>not support the use of the Loopback Interface for Dynamic NAT configuration.<BR>" +
                                     "Before you can save the configuration for this OS version," +
                                     "<BR>you must remove the Dynamic NATs using the Loopback Interface.<HTML>";
        
        hasNatToFqdn = "<HTML>The OS version of the Firebox does not support FQDNs for Static NAT.</HTML>";
        
        noSupportTLS11_TLS12 = "<html>Fireware OS lower than v12.0 does not support TLS profiles that have a minimum protocol version greater than TLS 1.0. " +
                   "You must change the TLS profiles to use another setting.</html>";
        
        // Used when auto-order is on, since the reset then also changes policy order. The text
        // below is the manual-order variant.
        noSupportPOP3SPoliciesMsg = "<html>Fireware OS lower than v12.0 does not support a POP3-proxy policy with TLS Support set to Enabled or Required.<br>" +
                                      "TLS Support will be reset to Disabled and the policy order will be updated based on the ports in the proxy policy.<br><br>" +
                                      "Are you sure you want to change the OS Compatibility setting?</html>";

        noSupportPOP3SPoliciesManualOrderModeMsg = "<html>Fireware OS lower than v12.0 does not support a POP3-proxy policy with TLS Support set to Enabled or Required. " + 
                                "TLS Support will be reset to Disabled.<br><br>Are you sure you want to change the OS Compatibility setting?</html>";

        noSupportSMTPSPoliciesMsg = "<html>Fireware OS lower than v12.0 does not support an SMTP-proxy policy with TLS Support set to Enabled or Required.<br>" +
                                     "TLS Support will be reset to Disabled and the policy order will be updated based on the ports in the proxy policy.<br><br>" +
                                     "Are you sure you want to change the OS Compatibility setting?</html>";
        
        noSupportSMTPSPoliciesManualOrderModeMsg = "<html>Fireware OS lower than v12.0 does not support an SMTP-proxy policy with TLS Support set to Enabled or Required. " +
                                                    "TLS Support will be reset to Disabled.<br><br>Are you sure you want to change the OS Compatibility setting?</html>";
        
        noSupportFileExceptionsMsg = "<html>Fireware OS lower than v12.0 does not support File Exceptions.<br>" +
                                      "The settings will be removed. Do you want to continue?</html>";
        
        noSupportIkeGatewayDfPmtuMsg = "<html>Fireware OS lower than v12.0 does not support DF bit or PMTU settings in a BOVPN Gateway Endpoint. " +
                                       "You must disable these settings in the gateway endpoint(s).</html>";
        
        noSupportSmtpProxyWithDenyInGavOrVodMsg = "<html>Fireware v12.0 and lower do not support SMTP proxy actions with a Deny action selected in the Gateway AntiVirus " +
                                                   "or Virus Outbreak Detection settings. You must select a different action.</html>";
        
        noSupportSnatUsingLoopback = "<HTML>Fireware OS v12.2.1 or lower does not support loopback IP addresses for SNAT.<BR>" +
                                     "Before you can change the OS Compatibility setting, you must edit the SNAT configuration.</HTML>";
        
        noSupportSslVpnDnsSettingsMsg = "<html>Fireware OS lower than v12.0 does not support the Network DNS/WINS settings for Mobile VPN with SSL.<br>" +
                                      "The settings will be removed.<br><br>Are you sure you want to change the OS Compatibility setting?</html>";
        
        noSupportL2tpDnsSettingsMsg = "<html>Fireware OS lower than v12.0 does not support custom DNS settings for Mobile VPN with L2TP.<br>" +
                                     "The settings will be changed to use the Network DNS/WINS settings.<br><br>Are you sure you want to change the OS Compatibility setting?</html>";
        
        // Used when exactly one IPSec group is affected, with the group name in {0}.
        noSupportMuvpnIpsecDnsSettingsMsg = "<html>Fireware OS lower than v12.0 does not support custom DNS settings for Mobile VPN with IPSec.<br>" +
                                            "The settings for group ''{0}'' will be changed to use the Network DNS/WINS settings." +
                                            "<br><br>Are you sure you want to change the OS Compatibility setting?</html>";
        
        // Used for two or more groups. {0} receives the names joined with <br>, cut to five plus
        // "..." when longer.
        noSupportMuvpnIpsecDnsSettingsListMsg = "<html>Fireware OS lower than v12.0 does not support custom DNS settings for Mobile VPN with IPSec.<br>" +
                                                "The settings for group(s) below will be changed to use the Network DNS/WINS settings. Are you sure you" +
                                                "<br>want to change the OS Compatibility setting?<br><br>Mobile IPSec Group(s):<br>{0}</html>";
        
        hasTigerpawMsg = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, Tigerpaw will not be supported.<br>" +
                         "Are you sure you want to change the OS Compatibility setting and remove the Tigerpaw Settings?</html>";
        
        hasTigerpawMsg_119Mode = "<html>If you change the OS Compatibility setting to Fireware OS v11.9-11.12.x, Tigerpaw will not be supported.<br>" +
        "Are you sure you want to change the OS Compatibility setting and remove the Tigerpaw Settings?</html>";
        
        noSupportIPv6SSOMsg = "<html>Fireware v11.0-v11.12.x does not support IPv6 addresses for SSO agents and SSO exceptions.<br>" +
                              "All IPv6 addresses will be removed.<br><br>Are you sure you want to change the OS Compatibility setting?" +
                              "</html>";
        
        noSupportIPv6SSOMsg_119Mode = "<html>Fireware v11.0-v11.12.x does not support IPv6 addresses for SSO agents and SSO exceptions.<br>" +
                "All IPv6 addresses will be removed.<br><br>Are you sure you want to change the OS Compatibility setting?" +
                "</html>";
        
        noSupportNetflowMsg = "<html>Fireware OS lower than v12.0 does not support Netflow.<br>" +
                              "Netflow will be disabled.<br><br>" +
                              "Are you sure you want to change the OS Compatibility setting?</html>";
        
        // {0} receives the prebuilt <UL> list. This plural text is used for two or more
        // interfaces, and the next one for a single interface.
        noSupportLinkMonitorTargetsMsg = "<HTML>Fireware OS lower than v12.0 does not support " +
                "the link monitor configuration for these interfaces:{0}</HTML>";
        
        noSupportLinkMonitorTargetMsg = "<HTML>Fireware OS lower than v12.0 does not support "+
                "the link monitor configuration for this interface:{0}</HTML>";
        
        noSupportSdWanPolicies = "<HTML>Fireware OS lower than v12.0 does not support the use of SD-WAN Actions " +
                                "for Policy routing. You must edit the Policies to remove the SD-WAN Actions.</HTML>";
        
        noSupportSdWanActions = "<HTML>Fireware OS lower than v12.0 does not support the use of SD-WAN Actions. " +
                                "These Actions will be removed.<BR>Do you want to continue?</HTML>";
 
        noSupportWebBlockerGlobalExceptionsMsg = "<html>Fireware OS lower than v12.0 does not support the use of Global Exceptions in WebBlocker actions.<br>" +
                                                  "The settings will be removed. Do you want to continue?</html>";
        
        noSupportImapStarttlsMsg = "<html>Fireware OS lower than v12.0 does not support STARTTLS in IMAP proxy actions.<br>" +
                                   "STARTTLS will be reset to Disabled. Do you want to continue?</html>";
        
        noSupportFailbackNever = "<HTML>Fireware OS lower than v12.0 does not support the use of No Failover.<BR>" +
                                 "You must edit the Multi-WAN and changed the Failback for Active Connections " +
                                 "to Immediate or Gradual.</HTML>";
        
        // {0} receives the address of the first syslog server, the only one kept.
        hasMultipleSyslogsMsg = "<html>Fireware v11.0-v11.12.x does not support multiple syslog servers.<br>" +
                                 "Syslog servers other than the first one {0} will be removed.<br>" +
                                 "<br>Do you want to continue?</html>";
        
        noSupportIpv6RadiusMsg = "<html>Fireware OS lower than v12.0 does not support an IPv6 addresses for the RADIUS server address.<br>" +
                                 "Before you can change the OS Compatibility setting,<br>you must specify an IPv4 address or remove the IPv6 address from the IP Address text box.</html>";
        
        noSupportWarnActionInWebBlockerMsg = "<html>Fireware OS lower than v12.0 does not support the Warn action in a WebBlocker action. " +
                                             "Before you can change the OS Compatibility setting,<br>you must select a different action in the " +
                                             "WebBlocker category settings.</html>";
        
        hasConfiguredIpv6BOVPNMsg = "<html>Fireware OS lower than v12.0 does not support IPv6 for BOVPN gateway addresses.<br>" +
                                    "Before you can change the OS compatibility setting, you must change the BOVPN gateway address to an IPv4 address or remove the IPv6 address.</html>";
        
        noSupportUserGroupOverrideInWebBlockerMsg = "<html>Fireware OS lower than v12.0 does not support User Group Override in a WebBlocker action. " + 
                                                    "WebBlocker Override will be disabled.<br>Do you want to continue?.</html>";
        
        noSupportPerCateOverrideInWebBlockerMsg = "<html>Fireware OS lower than v12.0 does not support Per Category Override in a WebBlocker action. " + 
                                                  "The Per Category Override will be removed.<br>Do you want to continue?.</html>";

        hasConfiguredEcCertInIkePolicy = "<html>Fireware OS lower than v12.0 does not support EC certificates for BOVPN gateway endpoints, BOVPN virtual interfaces, or Mobile VPN with IKEv2. " + 
             "Before you can change the OS compatibility setting, you must select other certificates or specify a pre-shared key.</html>";

        notSupportMultiRadiusMsg = "<html>Fireware OS lower than v12.0 does not support multiple RADIUS servers.<br>" +
                                   "Before you can change the OS compatibility setting, you must have only a\u00c3\u00af\u00c2\u00bf\u00c2\u00bdRADIUS\u00c3\u00af\u00c2\u00bf\u00c2\u00bdserver named \"RADIUS\"\u00c3\u00af\u00c2\u00bf\u00c2\u00bdconfigured.</html>";

        notSupportMultiSecurIdMsg = "<html>Fireware OS lower than v12.0 does not support multiple SecurID servers.<br>" +
                                     "Before you can change the OS compatibility setting, you must have only a\u00c3\u00af\u00c2\u00bf\u00c2\u00bdSecurID\u00c3\u00af\u00c2\u00bf\u00c2\u00bdserver named \"SecurID\"\u00c3\u00af\u00c2\u00bf\u00c2\u00bdconfigured.</html>";

        hasConfiguredVifMtuInIkePolicy = "<html>Fireware OS lower than v12.0 does not support configuring the MTU for BOVPN virtual interfaces.<br>" +
                                         "Before you can change the OS compatibility setting, you must disable the MTU setting.</html>";
        
        noSupportApLicenseIsExpiringAlarmMsg = "<html>Fireware OS lower than v12.0 does not support alarm notification when the license is going" +
                                                " to be expired or has been expired.<br>" +
                                                "The settings will be removed. Do you want to continue?</html>";

        noSupportLongBovpnLocalIdMsg = "<html><html>Fireware OS lower than v12.0 does not support a BOVPN gateway local ID longer than 63 characters." +
                                       "<br>Before you can change the OS compatibility setting, you must specify a domain name or user@domain name with fewer than 63 characters," +
                                       "<br>or you must select a certificate with an X500 name with fewer than 63 characters.</html></html>";

        noSupportDdnsCloudflareProvider = "<html>Fireware OS lower than v12.0 does not support configuring DDNS with Cloudflare.com<BR>" +
                                          "Before you can change the OS compatibility setting, you must change the DDNS to not use Cloudflare.com</html>";

        noSupportAuthGroupEnforcementCheck = "<html>Fireware OS lower than v12.0 does not support the Host Sensor Enforcement option for authentication groups.<br>" +
                                             "The settings will be removed. Do you want to continue?</html>";

        noSupportMobileVpnEnforcement = "<html>Fireware OS lower than v12.0 does not support Host Sensor Enforcement for mobile VPN connections.<br>" +
                                        "The settings will be removed. Do you want to continue?</html>";
        
        hasConfiguredHexPskInIkePolicy = "<html>Fireware OS lower than v12.5.12 does not support configuring the Hex-Based pre-shared key for BOVPN gateway endpoints.<br>" +
                                         "Before you can change the OS compatibility setting, you must change the pre-shared key to String-Based.</html>";

        noSupportExtendedStringMsg = "<html>Fireware OS lower than v12.0 does not support extended string in object names. " +
                                     "You must remove the objects that have extended string names.</html>";
        
        noSupportCaCertificateMsg = "<html>Fireware OS lower than v12.5.12 does not support support the use of CA certificate. " +
                                     "You must remove those uses of CA certificate in Bovpn/VIF.</html>";

        noSupportIcmpv6 = "<html>Fireware OS lower than v12.5.12 does not support the ICMPv6 custom Protocol<BR>" + 
                          "Before you can change the OS compatibility setting, you must remove the ICMPv6 custom Protocol</html>";

        // {0} receives the name of the custom policy returned by isInvalidIcmpV4TypeUsed.
        noSupportIcmpv4Type = "<html>Fireware OS lower than v12.5.12 does not support the ICMP Type value specified in custom policy ''{0}''." +
                              "<br> Before you can change the OS Compatibility setting, <br>you must update the ICMP Type in the custom policy" +
                              " to 0, 3, 4, 5, 8, 11, 12, 13, 14, 15, 16, 17, 18, or 255.</html>";
        
        noSupportSourcePortFilter = "<html>Fireware OS lower than v12.5.12 does not support Source Port Filter. " +
                                     "Source Port Filter will be removed.<br>Do you want to continue?.</html>";

        noSupportLogRateChange = "<html>Fireware OS lower than v12.5.12 does not support configuration of log rates.<BR>"+
                                 "If you change the OS Compatibility setting, log rates settings will be removed. "+
                                 "Do you want to continue?</html>";
        
        // {0} receives the maximum FQDN count. The in-use count is passed as well, but this text
        // does not show it.
        noSupportFqdnExtendedCount = "<html>Fireware OS lower than v12.5.12 does not support configuration with FQDN usage of more than {0}.<BR>"+
                "Before you can change the OS Compatibility setting you must lower the number of FQDN's</html>";
        
        noSupportVlanPCP = "<html>Fireware OS lower than v12.5.12 does not support configuration of a VLAN with 802.1P.<BR>"+
                "If you change the OS Compatibility setting, 802.1P settings will be removed. Do you want to continue?</html>";
        
        noSupportAuthPoint = "<html>Fireware OS lower than v12.5.12 does not support the AuthPoint Authentication Server.<BR>"+
                "Before you can change the OS compatibility setting, you must remove the AuthPoint Authentication Users and Groups.</html>";

        noSupportIntraBridgeInspection = "<html>Fireware OS lower than v12.5.12 does not support IntraBridge Inspection.<BR>"+
                "If you change the OS Compatibility setting, IntraBridge Inspection will be removed. Do you want to continue?</html>";

        noSupportDnsCache = "<html>Fireware OS lower than v12.5.12 does not support configuration of a DNS Cache.<BR>"+
                "If you change the OS Compatibility setting, DNS Cache settings will be enabled. Do you want to continue?</html>";

        noSupportLteModem = "<html>Fireware OS lower than v12.7.1 does not support the LTE modem.<BR>"+
                "Before you can change the OS compatibility setting, you must change the modem settings.</html>";
        
        noSupportBridgeModeIpv6 = "<html>Fireware OS lower than v12.5.12 does not support configuration of Bridge Mode IPv6.<BR>"+
                "If you change the OS Compatibility setting, Bridge Mode IPv6 will be disabled. Do you want to continue?</html>";
        
        noSupportSdwanRoundRobin = "<html>Fireware OS lower than v12.5.12 does not support SD-WAN actions that use Round-robin.<BR>"+
                "Before you can change the OS compatibility setting, you must change the the method to Failover.</html>";

        // In these three VLAN texts, {0} receives element 1 of the pair from
        // checkExternalVlanMembers.
        noSupportExternalVlanMultiMembers = "<html>Fireware OS lower than v12.5.12 does not support external VLANs with multiple members.<BR>"+
                "Before you can change the OS compatibility setting, you must update VLAN {0} so that it is a member of exactly one interface.</html>";

        noSupportExternalVlanUntaggedMembers = "<html>Fireware OS lower than v12.5.12 does not support external VLANs with untagged members.<BR>"+
                "Before you can change the OS compatibility setting, you must update VLAN {0} so that it is not used as an untagged member.</html>";

        noSupportExternalVlanMixedMembers = "<html>Fireware OS lower than v12.5.12 does not support interfaces that have both external and non-external VLAN members.<BR>"+
                "Before you can change the OS compatibility setting, you must update interface {0} to have either external or non-external VLAN members.</html>";

        noSupportIkev2SpecifyResources = "<html>Fireware OS lower than v12.9 does not support specifying allowed resources for Mobile VPN with IKEv2.<BR>" +
                "Before you can change the OS compatibility setting, you must update the Mobile VPN with IKEv2 settings to allow all traffic through the tunnel.</html>";

        noSupportClientCertInLdaps = "<html>Fireware OS versions lower than Fireware v12.9 do not support the option to specify a client certificate in LDAP server settings.<BR>" +
                "Before you can change the OS Compatibility setting, you must clear the Client Certificate check box in the LDAP server settings.</html>";

        noSupportMicrosoft365Alias = "<html>Fireware OS lower than v12.5.12 does not support configuration of Microsoft365 alias.<BR>"+
                "Before you can change the OS Compatibility setting, Microsoft365 alias settings must be removed from the Firewall Policy.</html>";
        
        // {0} receives the DH group 21 label, used twice, and {1} the location returned by
        // findDHGroup21Use.
        noSupportDHGroup21 = "<html>Fireware OS lower than v12.5.12 does not support {0}.<BR>"+
                "Before you can change the OS Compatibility setting, you must remove the {0} setting from the {1}.</html>";
        
        noSupportHseWinOsVersion = "<html>Fireware OS lower than v12.5.12 does not support the selected Network Access Enforcement Windows OS version.<BR>"+
                "Before you can change the OS Compatibility setting, you must change to enforce a supported Windows OS version.</html>";

        noSupportHseMacOsVersion = "<html>Fireware OS lower than v12.5.12 does not support the selected Network Access Enforcement macOS version.<BR>"+
                "Before you can change the OS Compatibility setting, you must change to enforce a supported macOS version.</html>";

        noSupportBruteForceLoginProtection = "<html>Fireware OS lower than v12.5.12 does not support blocking invalid login IP addresses.<br>" +
        "Are you sure you want to change the OS Compatibility setting and remove the Login Blocking Settings?</html>";
    }

	/**
	 * Replaces each default with the bundle text for its key; a null result keeps the default. One
	 * try covers every lookup, so a Throwable part-way leaves earlier fields localized and later
	 * ones in English. Some fields have no key here and always keep their English text.
	 */
	private static void initLocalization() {
		try{

			// The caption key. Its text goes to the label in initialize.
			String res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersionText.1");
			if (res_str != null){
				compatVersionText = res_str;
			}
			// Option label keys begin here. Because labels are compared with equals throughout,
			// each localized option must be distinct from the others.
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersion.option0");
			if (res_str != null){
				compatVersionOptionUnknown = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersion.option2");
			if (res_str != null){
				compatVersionOption11_4 = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersion.option3.1");
			if (res_str != null){
				compatVersionOption11_9 = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasTMActionMsg");
			if (res_str != null){
				hasTMActionMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasHighVersionTMActionMsg");
			if (res_str != null){
				hasHighVersionTMActionMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasLowVersionTMActionMsg");
			if (res_str != null){
				hasLowVersionTMActionMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasVIFIPv6AddressMsg");
			if (res_str != null){
				hasVIFIPv6AddressMsg = res_str;
			}
						
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasUnsupportedObject");
			if (res_str != null){
				hasUnsupportedObject = res_str;
			}
						
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasEnableLinkMonitorActionMsg");
			if (res_str != null){
				hasEnableLinkMonitorActionMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasHighVersionAPTMsg");
			if (res_str != null){
				hasHighVersionAPTMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasEnableRIPngOrOSPFv3");
			if (res_str != null){
				hasEnableRIPngOrOSPFv3 = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasIPv6ForVPNRoute");
			if (res_str != null){
				hasIPv6ForVPNRoute = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasCustomRuleInDLPSensor");
			if (res_str != null){
				hasCustomRuleInDLPSensor = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasSHAInSSLVpn");
			if (res_str != null){
				hasSHAInSSLVpn = res_str;
			}

			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasAP102");
			if (res_str != null){
				hasAP102 = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasClusterWithPPPoE");
			if (res_str != null){
				hasClusterWithPPPoE = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasHighVersionLEEFMsg");
			if (res_str != null){
				hasHighVersionLEEFMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasDisableLEDsForWAP");
			if (res_str != null){
				hasDisableLEDsForWAP = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasEnableOutdoorOnlyForWAP");
			if (res_str != null){
				hasEnableOutdoorOnlyForWAP = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasDisableDfsForWAP");
			if (res_str != null){
				hasDisableDfsForWAP = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasEnableSSHForWAP");
			if (res_str != null){
				hasEnableSSHForWAP = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasLockTimeOrMaximumGuestAccountsInHotspot");
			if (res_str != null){
				hasLockTimeOrMaximumGuestAccountsInHotspot = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasAutoReconnectSetMsg");
			if (res_str != null){
				hasAutoReconnectSetMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasWirelessAPMsg");
			if (res_str != null){
				hasWirelessAPMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasHighVersionWirelessAPMsg");
			if (res_str != null){
				hasHighVersionWirelessAPMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasLowVersionWirelessAPMsg");
			if (res_str != null){
				hasLowVersionWirelessAPMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasCustomTypeInterfaceMsg");
			if (res_str != null){
				hasCustomTypeInterfaceMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasBridgeVlanAsMgmtIntfMsg");
			if (res_str != null){
				hasBridgeVlanAsMgmtIntfMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasSSLVPNBridgeTrafficMsg");
			if (res_str != null){
				hasSSLVPNBridgeTrafficMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasSSLVPNMsg");
			if (res_str != null){
				hasSSLVPNMsg = res_str;
			}
			// These keys use the CompatibilityVersionPane prefix, while most before them use
			// CompatibilityVersionDialog. Both are read from the same bundle.
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.oldDHCPOptions");
			if (res_str != null){
				oldDHCPOptions = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasNewDHCPOptionsMsg");
			if (res_str != null){
				hasNewDHCPOptionsMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.apnForModemConfiguredMsg");
			if (res_str != null){
				apnForModemConfiguredMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasWirelessInterfacesMsg");
			if (res_str != null){
				hasWirelessInterfacesMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasWirelessInterfacesToUnkownMsg");
			if (res_str != null){
				hasWirelessInterfacesToUnkownMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasLogonBanenrMsg");
			if (res_str != null){
				hasLogonBanenrMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportForActionsInHeaderOfHTTPProxyActsMsg");
			if (res_str != null){
				noSupportForActionsInHeaderOfHTTPProxyActsMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasUnsupportedBOVPNVIFLocalGatewayInterfaceMsg");
			if (res_str != null){
				hasUnsupportedBOVPNVIFLocalGatewayInterfaceMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportInspectActionInHTTPSProxyActionsMsg");
			if (res_str != null){
				noSupportInspectActionInHTTPSProxyActionsMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportSSLv3Msg");
			if (res_str != null){
				noSupportSSLv3Msg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportForQuotasMsg");
			if (res_str != null){
				noSupportForQuotasMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noDxcpClientSupportMsg");
			if (res_str != null){
				noDxcpClientSupportMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportTimeBasedMsg");
			if (res_str != null){
				noSupportTimeBasedMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportNTPServerMsg");
			if (res_str != null){
				noSupportNTPServerMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.notSupportDLPDenyMailActionMsg");
			if (res_str != null){
				notSupportDLPDenyMailActionMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportIPv6Non64PrefixMsg");
			if (res_str != null){
				noSupportIPv6Non64PrefixMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasDelegatedPrefixMsg");
			if (res_str != null){
				hasDelegatedPrefixMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasMultiWgLogServerMsg");
			if (res_str != null){
				hasMultiWgLogServerMsg = res_str;
			}		
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportDHCPRelayIP");
			if (res_str != null){
				noSupportDHCPRelayIP = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasFQDNsConfiguredMsg");
			if (res_str != null){
				hasFQDNsConfiguredMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasMultipleRWMsg");
			if (res_str != null){
				hasMultipleRWMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportDimensionManagedVPNPropertiesMsg");
			if (res_str != null){
				noSupportDimensionManagedVPNPropertiesMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportSsoWithRadiusMsg");
			if (res_str != null){
				noSupportSsoWithRadiusMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportExplicitPolicyMsg");
			if (res_str != null){
				noSupportExplicitPolicyMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportHttpsProxyWithEnabledDPIMsg");
			if (res_str != null){
				noSupportHttpsProxyWithEnabledDPIMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupport80MHzMsg");
			if (res_str != null){
				noSupport80MHzMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIkev2Msg");
			if (res_str != null) {
				noSupportIkev2Msg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportMobileSecurityMsg");
			if (res_str != null) {
				noSupportMobileSecurityMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportMultipleHotspotMsg");
			if (res_str != null){
				noSupportMultipleHotspotMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasAP300");
			if (res_str != null){
				hasAP300 = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasRateVHTMCSForWAP");
			if (res_str != null){
				hasRateVHTMCSForWAP = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasBotnetDetectionMsg");
			if (res_str != null) {
				hasBotnetDetectionMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasLoopbackMsg");
			if (res_str != null) {
				hasLoopbackMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportNetmaskPeerBOVPNVifMsg");
			if (res_str != null) {
				noSupportNetmaskPeerBOVPNVifMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportMojoMsg.2");
			if (res_str != null) {
				noSupportMojoMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIPv6InProxyPoliciesMsg");
			if (res_str != null) {
				noSupportIPv6InProxyPoliciesMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIPv6InQuarantineServerAddrMsg");
			if (res_str != null) {
				noSupportIPv6InQuarantineServerAddrMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIPv6InAptLocalServerAddrMsg");
			if (res_str != null) {
				noSupportIPv6InAptLocalServerAddrMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIPv6InHttpProxyWebCacheServerAddrMsg");
			if (res_str != null) {
				noSupportIPv6InHttpProxyWebCacheServerAddrMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIPv6InHttpProxyServerMsg");
			if (res_str != null) {
				noSupportIPv6InHttpProxyServerMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIPv6InSpamBlockerServerMsg");
			if (res_str != null) {
				noSupportIPv6InSpamBlockerServerMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasGeolocationMsg");
			if (res_str != null) {
				hasGeolocationMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportCloudBOVPNVifMsg");
			if (res_str != null) {
				noSupportCloudBOVPNVifMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasTCRMsg");
			if (res_str != null) {
				hasTCRMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasConnectWiseMsg");
			if (res_str != null) {
				hasConnectWiseMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasDaasClientMsg");
			if (res_str != null) {
				hasDaasClientMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasDaasClientMsg_119Mode");
			if (res_str != null) {
				hasDaasClientMsg_119Mode = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportPerEndpointPsk");
			if (res_str != null) {
				noSupportPerEndpointPsk = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportBruteForceProtection");
			if (res_str != null) {
				noSupportBruteForceProtection = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportGwcDynamicPassphrases.1");
			if (res_str != null) {
				noSupportGwcDynamicPassphrases = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportDHCPClientTransparentMode");
			if (res_str != null) {
				noSupportDHCPClientTransparentMode = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportHttpContentActionInPolicyMsg");
			if (res_str != null) {
				noSupportHttpContentActionInPolicyMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportWebBlockerGlobalCache");
			if (res_str != null) {
				noSupportWebBlockerGlobalCache = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportImapProxyPolicyMsg");
			if (res_str != null) {
				noSupportImapProxyPolicyMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportWebBlockerGlobalCache_119Mode");
			if (res_str != null) {
				noSupportWebBlockerGlobalCache_119Mode = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportImapProxyPolicyMsg_119Mode");
			if (res_str != null) {
				noSupportImapProxyPolicyMsg_119Mode = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportHttpContentActionInPolicyMsg_119Mode");
			if (res_str != null) {
				noSupportHttpContentActionInPolicyMsg_119Mode = res_str;
			}
			// The 12.0 option label is localized here, later in the sequence than the 11.4 and
			// 11.9 labels, so a failure before this point leaves it in English.
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersion.option4");
			if (res_str != null) {
				compatVersionOption12_0 = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportForPPTPMsg");
			if (res_str != null) {
				noSupportForPPTPMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportHttpContentActionInProxyMsg_119Mode");
			if (res_str != null) {
				noSupportHttpContentActionInProxyMsg_119Mode = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportDiffHttpInHttpsMsg_119Mode");
			if (res_str != null) {
				noSupportDiffHttpInHttpsMsg_119Mode = res_str;
			}
			
			// The 11.0 label is localized here, even though this class's combo never lists it.
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersion.compatVersionOption11_0");
			if (res_str != null){
				compatVersionOption11_0 = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasAutotaskMsg");
			if (res_str != null){
				hasAutotaskMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasAutotaskMsg_119Mode");
			if (res_str != null){
				hasAutotaskMsg_119Mode = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasConnectWiseMsg_119Mode");
			if (res_str != null){
				hasConnectWiseMsg_119Mode = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasConfiguredIkev2MuvpnMsg");
			if (res_str != null){
				hasConfiguredIkev2MuvpnMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.isModemAsAnInterfaceBeingUsed");
			if (res_str != null){
				isModemAsAnInterfaceBeingUsed = res_str;
			}
						
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.isWildcardBeingUsed");
			if (res_str != null){
				isWildcardBeingUsed = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersion.noSupportAccessPortal");
			if (res_str != null){
				noSupportAccessPortal = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersion.hasSamlMsg");
			if (res_str != null){
				hasSamlMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersion.hasSamlMsg_119Mode");
			if (res_str != null){
				hasSamlMsg_119Mode = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasBovpnTls");
			if (res_str != null){
				hasBovpnTls = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.isDdnsProvidersBeingUsed");
			if (res_str != null){
				isDdnsProvidersBeingUsed = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasDNSWatchFeature");
			if (res_str != null){
				hasDNSWatchFeature = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.isDhcpOption3Being");
			if (res_str != null){
				isDhcpOption3BeingUsed = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.fireboxGeneratedTrafficBeingUsed");
			if (res_str != null){
				fireboxGeneratedTrafficBeingUsed = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.isWebBlockerOnPremisesServerUsed");
			if (res_str != null){
				isWebBlockerOnPremisesServerUsed = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasNonDefaultProxyServerCertsInHttps");
			if (res_str != null){
				hasNonDefaultProxyServerCertsInHttps = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.gcmProposalIsUsedMsg");
			if (res_str != null) {
				gcmProposalIsUsedMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasRedundantSSOMsg");
			if (res_str != null) {
				hasRedundantSSOMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasRedundantSSOMsg_119Mode");
			if (res_str != null) {
				hasRedundantSSOMsg_119Mode = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.secondaryIpIsUsedMsg");
			if (res_str != null) {
				secondaryIpIsUsedMsg = res_str;
			}
					
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasDualScansFeature.1");
			if (res_str != null) {
				hasDualScansFeature = res_str;
			}
						
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.gcmTransformIsUsedMsg");
			if (res_str != null) {
				gcmTransformIsUsedMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportPolicyGeoLocationMsg");
			if (res_str != null) {
				noSupportPolicyGeoLocationMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportDnatUsingLoopback");
			if (res_str != null) {
				noSupportDnatUsingLoopback = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasNatToFqdn");
			if (res_str != null) {
				hasNatToFqdn = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportTLS11_TLS12");
			if (res_str != null) {
				noSupportTLS11_TLS12 = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIkeGatewayDfPmtuMsg");
			if (res_str != null) {
				noSupportIkeGatewayDfPmtuMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportPOP3SPoliciesMsg");
			if (res_str != null) {
				noSupportPOP3SPoliciesMsg = res_str;
			}

			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportPOP3SPoliciesManualOrderModeMsg");
			if (res_str != null) {
				noSupportPOP3SPoliciesManualOrderModeMsg = res_str;
			}
		
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportSMTPSPolicies");
			if (res_str != null) {
				noSupportSMTPSPoliciesMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportSMTPSPoliciesManualOrderModeMsg");
			if (res_str != null) {
				noSupportSMTPSPoliciesManualOrderModeMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportSmtpProxyWithDenyInGavOrVodMsg");
			if (res_str != null) {
				noSupportSmtpProxyWithDenyInGavOrVodMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportSnatUsingLoopback");
			if (res_str != null) {
				noSupportSnatUsingLoopback = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportSslVpnDnsSettingsMsg");
			if (res_str != null) {
				noSupportSslVpnDnsSettingsMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportL2tpDnsSettingsMsg");
			if (res_str != null) {
				noSupportL2tpDnsSettingsMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportMuvpnIpsecDnsSettingsMsg");
			if (res_str != null) {
				noSupportMuvpnIpsecDnsSettingsMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportMuvpnIpsecDnsSettingsListMsg");
			if (res_str != null) {
				noSupportMuvpnIpsecDnsSettingsListMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasTigerpawMsg");
			if (res_str != null) {
				hasTigerpawMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasTigerpawMsg_119Mode");
			if (res_str != null) {
				hasTigerpawMsg_119Mode = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIPv6SSOMsg");
			if (res_str != null) {
				noSupportIPv6SSOMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIPv6SSOMsg_119Mode");
			if (res_str != null) {
				noSupportIPv6SSOMsg_119Mode = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportNetflowMsg");
			if (res_str != null) {
				noSupportNetflowMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportLinkMonitorTargetsMsg");
			if (res_str != null) {
				noSupportLinkMonitorTargetsMsg = res_str;
			}

			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportLinkMonitorTargetMsg");
			if (res_str != null) {
				noSupportLinkMonitorTargetMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportWebBlockerGlobalExceptionsMsg");
			if (res_str != null) {
				noSupportWebBlockerGlobalExceptionsMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportImapStarttlsMsg");
			if (res_str != null) {
				noSupportImapStarttlsMsg = res_str;
			}

			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportFileExceptionsMsg");
			if (res_str != null) {
				noSupportFileExceptionsMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasMultipleSyslogsMsg");
			if (res_str != null) {
				hasMultipleSyslogsMsg = res_str;
			}

			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportFailbackNever");
			if (res_str != null) {
				noSupportFailbackNever = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIpv6RadiusMsg");
			if (res_str != null) {
				noSupportIpv6RadiusMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportWarnActionInWebBlockerMsg");
			if (res_str != null) {
				noSupportWarnActionInWebBlockerMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasConfiguredIpv6BOVPNMsg");
			if (res_str != null) {
				hasConfiguredIpv6BOVPNMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportUserGroupOverrideInWebBlockerMsg");
			if (res_str != null) {
				noSupportUserGroupOverrideInWebBlockerMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportPerCateOverrideInWebBlockerMsg");
			if (res_str != null) {
				noSupportPerCateOverrideInWebBlockerMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasConfiguredEcCertInIkePolicy");
			if (res_str != null) {
				hasConfiguredEcCertInIkePolicy = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.notSupportMultiRadiusMsg");
			if (res_str != null) {
				notSupportMultiRadiusMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.notSupportMultiSecurIdMsg");
			if (res_str != null) {
				notSupportMultiSecurIdMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasConfiguredVifMtuInIkePolicy");
			if (res_str != null) {
				hasConfiguredVifMtuInIkePolicy = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportApLicenseIsExpiringAlarmMsg");
			if (res_str != null) {
				noSupportApLicenseIsExpiringAlarmMsg = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportAuthGroupEnforcementCheck");
			if (res_str != null) {
				noSupportAuthGroupEnforcementCheck = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportMobileVpnEnforcement");
			if (res_str != null) {
				noSupportMobileVpnEnforcement = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportLongBovpnLocalIdMsg");
			if (res_str != null) {
				noSupportLongBovpnLocalIdMsg = res_str;
			}
			
			// The 12.5.12+ label is localized near the end, so any earlier failure in this method
			// leaves it in English.
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersion.option5");
			if (res_str != null){
				compatVersionOption12_6 = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasConfiguredHexPskInIkePolicy");
			if (res_str != null){
				hasConfiguredHexPskInIkePolicy = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportDdnsCloudflareProvider");
			if (res_str != null){
				noSupportDdnsCloudflareProvider = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIcmpv6");
			if (res_str != null){
				noSupportIcmpv6 = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportExtendedStringMsg");
			if (res_str != null){
				noSupportExtendedStringMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIcmpv4Type");
			if (res_str != null){
				noSupportIcmpv4Type = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportSourcePortFilter");
			if (res_str != null){
				noSupportSourcePortFilter = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportCaCertificateMsg");
			if (res_str != null){
				noSupportCaCertificateMsg = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportLogRateChange");
			if (res_str != null){
				noSupportLogRateChange = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportFqdnExtendedCount");
			if (res_str != null){
				noSupportFqdnExtendedCount = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportVlanPCP");
			if (res_str != null){
				noSupportVlanPCP = res_str;
			}
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportAuthPoint");
			if (res_str != null){
				noSupportAuthPoint = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIntraBridgeInspection");
			if (res_str != null){
				noSupportIntraBridgeInspection = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportDnsCache");
			if (res_str != null){
				noSupportDnsCache = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportBridgeModeIpv6");
			if (res_str != null){
				noSupportBridgeModeIpv6 = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportLteModem");
			if (res_str != null){
				noSupportLteModem = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportSdwanRoundRobin");
			if (res_str != null){
				noSupportSdwanRoundRobin = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportExternalVlanMultiMembers");
			if (res_str != null){
				noSupportExternalVlanMultiMembers = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportExternalVlanUntaggedMembers");
			if (res_str != null){
				noSupportExternalVlanUntaggedMembers = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportExternalVlanMixedMembers");
			if (res_str != null){
				noSupportExternalVlanMixedMembers = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportIkev2SpecifyResources");
			if (res_str != null){
				noSupportIkev2SpecifyResources = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportClientCertInLdaps");
			if (res_str != null){
				noSupportClientCertInLdaps = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportMicrosoft365Alias");
			if (res_str != null){
				noSupportMicrosoft365Alias = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportDHGroup21");
			if (res_str != null){
				noSupportDHGroup21 = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportHseWinOsVersion");
			if (res_str != null){
				noSupportHseWinOsVersion = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportHseMacOsVersion");
			if (res_str != null){
				noSupportHseMacOsVersion = res_str;
			}
			
			res_str = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportBruteForceLoginProtection");
			if (res_str != null){
				noSupportBruteForceLoginProtection = res_str;
			}
			
		}catch(Throwable e ){
			// Errors are both printed and logged. The class still loads with whatever texts were
			// set before the failure.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
