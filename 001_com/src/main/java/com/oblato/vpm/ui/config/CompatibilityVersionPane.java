/*
 * Shows and edits the OS compatibility setting of a configuration in one combo box, and checks
 * that the configuration holds nothing the chosen target cannot carry. The constructor builds the
 * layout, fills the box with display labels and selects the label that matches the version stored
 * in the property manager. ok() runs validateValues(), which stops at the first blocking feature
 * after an error or a declined yes/no dialog. Only on success does ok() call syncValues(), which
 * maps the label back to "11.4", "11.9" or "" and stores it. Labels and messages are static
 * strings, set once per class load from English defaults and then overridden from a resource
 * bundle.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PreBuiltObjs;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.DXCPclientObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.LogonBannerObj;
import com.oblato.vpm.data.NTPParamObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class CompatibilityVersionPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(CompatibilityVersionPane.class);

	/**
	 * Base name handed to WgResourceBundleLoader; initLocalization looks up keys with either a
	 * CompatibilityVersionDialog or a CompatibilityVersionPane prefix in this bundle.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	/**
	 * Stays null until the static block loads it; initLocalization reads every override from it.
	 */
	static ResourceBundle res = null;
	static {
		// Defaults are assigned before the bundle is loaded, so if getBundle or initLocalization
		// throws, the catch only logs it and each message still has the English text from
		// resourceDefaults.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * This and the option and message fields below have no initializer. Java therefore does not
	 * reassign them after the static block above, and the values it set stay in place.
	 */
	private static String compatVersionText;
	/**
	 * Display label for an empty stored version; syncValues maps it back to "".
	 */
	private static String compatVersionOptionUnknown;
	/**
	 * Display label that syncValues maps to the stored value "11.4"; validateValues runs its
	 * longest list of checks when this is selected.
	 */
	private static String compatVersionOption11_4;
	/**
	 * Display label that syncValues maps to "11.9"; validateValues runs only three checks for it.
	 */
	private static String compatVersionOption11_9;
	/**
	 * hasOldStyleTrafficMgmtAction has three outcomes, and each target rejects a different one:
	 * unknown rejects any non-null result, 11.4 rejects false and 11.9 rejects true.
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
	 * Not shown alone; it is the allowed-option list that validateValues inserts as {0} into
	 * hasNewDHCPOptionsMsg.
	 */
	private static String oldDHCPOptions;

	private static String hasWirelessInterfacesMsg;
	private static String hasWirelessInterfacesToUnkownMsg;
	private static String hasLogonBanenrMsg;
	private static String noSupportForActionsInHeaderOfHTTPProxyActsMsg;
	private static String hasUnsupportedBOVPNVIFLocalGatewayInterfaceMsg;
	private static String noSupportInspectActionInHTTPSProxyActionsMsg;
	private static String noSupportForQuotasMsg;
	private static String noSupportSSLv3Msg;
	private static String noDxcpClientSupportMsg;
	private static String noSupportTimeBasedMsg;
	private static String noSupportNTPServerMsg;
	private static String notSupportDLPDenyMailActionMsg;
	private static String noSupportIPv6Non64PrefixMsg;
	private static String hasDelegatedPrefixMsg;
	private static String hasMultiWgLogServerMsg;
	private static String noSupportDHCPRelayIP;
	/**
	 * Label selected when populateValues last ran. It is static, so every pane shares it. If the
	 * stored version is non-empty but neither "11.4" nor "11.9", it keeps its earlier value.
	 * validateValues compares the new selection with it to spot a version change.
	 */
	private static String originalVersionStr = "";
	private static String hasFQDNsConfiguredMsg;
	private static String hasMultipleRWMsg;
	private static String noSupportDimensionManagedVPNPropertiesMsg;
	private static String noSupport80MHzMsg;
	private JLabel lblCompatVersion = new JLabel();
	/**
	 * Holds the display label strings themselves, not version codes. Its model is set in
	 * initialize and may be replaced in populateValues.
	 */
	private JComboBox cbxCompatVersion = new JComboBox();

	/**
	 * Static fields initialise in textual order, so this array is built after the static block at
	 * the top has run and holds the resolved labels; placed above that block it would capture
	 * nulls.
	 */
	private static String[] compatVersions = { compatVersionOptionUnknown, compatVersionOption11_4,
			compatVersionOption11_9 };
	/**
	 * Offered once a version is stored. Unknown is left out, so through this pane a configuration
	 * that has a version can never go back to an empty one.
	 */
	private static String[] compatVersions1 = { compatVersionOption11_4, compatVersionOption11_9 };

	/**
	 * Several calls cast this to VPMPropertyManager, so any other implementation makes those calls
	 * throw ClassCastException.
	 */
	private IPropertyManager propManager;

	/**
	 * Order matters: jbInit places the components, initialize sets the label text and the
	 * three-option model, then populateValues may swap in the two-option model before selecting.
	 * Any failure is printed and logged, not thrown, which can leave a partly built pane.
	 */
	public CompatibilityVersionPane(IPropertyManager propManager) {
		try {
			this.propManager = propManager;
			jbInit();
			initialize();
			populateValues();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * implements common interface to set GUI enabled/disabled
	 * 
	 * @param flag
	 *            boolean
	 */
	public void setGUIEnabled(boolean flag) {
		lblCompatVersion.setEnabled(flag);
		cbxCompatVersion.setEnabled(flag);
	}

	private void jbInit() throws Exception {

		// Keeps the preferred height but sets a minimum width of 120 pixels for the box.
		Dimension comboBoxSize = cbxCompatVersion.getPreferredSize();
		int combbox_width = 120;
		cbxCompatVersion.setMinimumSize(new Dimension(combbox_width, comboBoxSize.height));

		setLayout(new BorderLayout());

		// Setup a panel with horizontal spread
		JPanel pane = new JPanel(new GridLayout(1, 2, 15, 5));
		// In BorderLayout.NORTH the row keeps its preferred height instead of stretching over the
		// whole pane.
		add(pane, BorderLayout.NORTH);

		// GridLayout fills cells left to right, so the label takes the first of the two
		// equal-width cells and the combo box the second.
		pane.add(lblCompatVersion);
		pane.add(cbxCompatVersion);
	}

	private void initialize() {
		// Reads the static text after localization, so a bundle override shows here.
		lblCompatVersion.setText(compatVersionText);
		// DefaultComboBoxModel built from an array selects its first element, the unknown label,
		// until populateValues picks another.
		cbxCompatVersion.setModel(new DefaultComboBoxModel(compatVersions));
	}

	private void populateValues() {
		// An empty string means no version has been stored yet.
		String compatVersion = ((VPMPropertyManager) propManager).getCompatVersion();

		// Example: a stored "11.9" gives the two-option model and originalVersionStr "11.9 or
		// higher" with the default labels, and that entry is then selected.
		if (!"".equals(compatVersion)) {
			cbxCompatVersion.setModel(new DefaultComboBoxModel(compatVersions1));
			
			if ("11.4".equals(compatVersion)) {
				originalVersionStr = compatVersionOption11_4;
			}
			else if ("11.9".equals(compatVersion)) {
				originalVersionStr = compatVersionOption11_9;
			}
		}
		else {
			// Only the empty case keeps the three-option model set in initialize, so unknown stays
			// selectable.
			originalVersionStr = compatVersionOptionUnknown;
		}
		
		// For an uneditable JComboBox, an item that is not in the list leaves the current
		// selection unchanged, which is the first entry of the new model.
		cbxCompatVersion.setSelectedItem(originalVersionStr);
	}

	/**
	 * Writes the selected label back as a raw version string. It is run only from ok() after
	 * validateValues returned true, so every check for the target has already passed.
	 */
	private void syncValues() {

		// Labels are compared rather than indexes, because the model holds two or three options
		// depending on the stored version.
		String cmp = (String) cbxCompatVersion.getSelectedItem();
		if (compatVersionOption11_4.equals(cmp)) {
			((VPMPropertyManager) propManager).setCompatVersion("11.4");

			// Only when 11.4 is chosen and a gateway is disabled: the enable tags are removed from
			// gateways and tunnels, then listeners get the reload-policies command so the policy
			// view shows the changed objects.
			if (ConfigUtils.hasGatewayDisabled(propManager)) {
				// strip the enable tags from gateways and tunnels, then reload the policies
				ConfigUtils.removeEnableTagFromGatewatAndTunnel(propManager);
				propManager.notifyUIEvent(this, "cmd.reload.policies", null);
			}
		}
		else if (compatVersionOption11_9.equals(cmp)) {
			((VPMPropertyManager) propManager).setCompatVersion("11.9");
		}
		else {
			((VPMPropertyManager) propManager).setCompatVersion("");
		}

		// Runs after setCompatVersion for every choice, so any check that reads the version back
		// from propManager already sees the new value.
		if (ConfigUtils.supportsWirelessInterface(propManager)) {
			PreBuiltObjs.wirelessInteraces(propManager);
		}
	}

/**
 * Returns 0 when validation passed and syncValues stored the version, and 1 when a check rejected
 * the selection or anything threw. On 1, syncValues has not run, but edits accepted in
 * validateValues confirmation dialogs remain applied.
 */
public int ok() {
	  
	try {
		// Validation must come first, because syncValues writes the version without any checks of
		// its own.
		if(!validateValues()) {
			return 1;
		}
			this.syncValues();
	   	  
	    return 0;
			}
			catch(Throwable e){
				e.printStackTrace();
				logger.error(e.getMessage(), e);
	    return 1;
	  }
	}
	
/**
 * Returns false at the first feature that does not fit the selected target, after an error dialog
 * or after the user declines a yes/no dialog. Facts used by several branches are gathered once at
 * the top. A yes in a confirmation dialog applies its edit at once, so the edit stays even if a
 * later check then fails. An unchanged selection still goes through every check for its target.
 */
private boolean validateValues() {
	
	String compatVersion = (String) cbxCompatVersion.getSelectedItem();

	// The result is kept as a Boolean, not a boolean, because null (none found) is a separate
	// outcome from true and false in the branches below.
	Boolean tmActionValue = ConfigUtils.hasOldStyleTrafficMgmtAction(propManager);

	// This one object feeds the cluster, DHCP client, NTP, log server, radio and administrator
	// checks further down.
	SystemParamsObj sysObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
	Assert.isTrue(sysObj != null);
	FireClusterObj cluster_obj = sysObj.getFireClusterObj();

	Boolean hasEnableLinkMonitorForAP = null;
	boolean hasPPPoE = false;
	
	// Link monitoring and PPPoE matter only for an enabled cluster. Otherwise
	// hasEnableLinkMonitorForAP stays null and hasPPPoE stays false, so their checks never fire.
	if (cluster_obj != null && cluster_obj.getEnabled()) {
		// The monitored interface list is checked only when getMode() is false; a false result
		// blocks both unknown and 11.4.
		if (!cluster_obj.getMode()) {
			hasEnableLinkMonitorForAP =  FireClusterObj.validateMonitoredInterfaceListLength(cluster_obj, propManager);
		}

		hasPPPoE = ConfigUtils.isPPPoEEnabledOnExternal(propManager);
	}
	
	// Interfaces of custom type
	List customInterfaces = ConfigUtils.getCustomTypeInterfaces(propManager);

	// sslVersion stays empty unless the SSL VPN object exists and is enabled, so the
	// bridge-traffic checks for 11.4 and 11.9 can only match in that case.
	boolean hasSSLVPN = false;
	SslVpnObj sslObj = (SslVpnObj) propManager.getProp("sslvpn", "SSL-VPN");
	String sslVersion = "";
	if (sslObj != null) {
		hasSSLVPN = sslObj.isEnabled();
		if (hasSSLVPN)
			sslVersion = ConfigUtils.getSSLVPNVersion(propManager);
		}
			
	boolean hasWirelessIntf =ConfigUtils.isWirelessEnabled(propManager);
		
	// Unknown blocks any traffic management action, failed link monitoring, an enabled SSL VPN and
	// enabled wireless.
	if (compatVersionOptionUnknown.equals(compatVersion)) {
		if (tmActionValue != null) {
			UtilDialog.error(getTopLevelAncestor(), hasTMActionMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
			}
		// Comparing a Boolean with false unboxes it; checking for null first keeps an absent
		// result from throwing NullPointerException.
		if (hasEnableLinkMonitorForAP != null && hasEnableLinkMonitorForAP == false) {
			UtilDialog.error(getTopLevelAncestor(), hasEnableLinkMonitorActionMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
			}
		if(hasSSLVPN) {
			UtilDialog.error(getTopLevelAncestor(), hasSSLVPNMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
			}
		// With wireless off, clearDisableWirelessInterfaces runs here and runs again in the
		// general wireless check below.
		if(hasWirelessIntf) {
			UtilDialog.error(getTopLevelAncestor(), hasWirelessInterfacesToUnkownMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
			}
		else {			  
			ConfigUtils.clearDisableWirelessInterfaces(propManager);
			}
		}
	// Applies to every target: enabled wireless blocks any move away from the label loaded at
	// start. Example: original "11.9 or higher", chosen "11.4 - 11.8.x" with wireless on gives the
	// error with the chosen label as {0}; keeping "11.9 or higher" passes and clears the disabled
	// wireless interfaces.
	if(hasWirelessIntf && !originalVersionStr.equals(compatVersion)) {			  
		Object[] values = { cbxCompatVersion.getSelectedItem() };
		String warnningMsg = MessageFormat.format(hasWirelessInterfacesMsg, values);	
		UtilDialog.error(getTopLevelAncestor(), warnningMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		return false;
		}
	else {
		ConfigUtils.clearDisableWirelessInterfaces(propManager);
		}
			
	// Moving to 11.4 runs the longest chain; each check either rejects outright or, for a few,
	// asks first and edits the configuration on yes.
	if (compatVersionOption11_4.equals(compatVersion)) {
		if (tmActionValue != null && tmActionValue == false) {
			UtilDialog.error(getTopLevelAncestor(), hasHighVersionTMActionMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
			}
		if (hasPPPoE) {
			UtilDialog.error(getTopLevelAncestor(), hasClusterWithPPPoE, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
			}
			  // A non-zero result is a DH group that the message names through getDhGroupLabel;
			  // zero means none was found.
			  int unsupportedObject = ConfigUtils.findSupportedDhGroupIn11_9(propManager);
			  if (unsupportedObject != 0) {
				  Object[] values = { ConfigUtils.getDhGroupLabel(unsupportedObject) };
				  String warnningMsg = MessageFormat.format(hasUnsupportedObject, values);
				  UtilDialog.error(getTopLevelAncestor(), warnningMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				  return false;
			  }

			if (ConfigUtils.hasVIFIPv6Address(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasVIFIPv6AddressMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			// Same link-monitoring test as for unknown, repeated here because the 11.4 branch is
			// entered independently.
			if (hasEnableLinkMonitorForAP != null && hasEnableLinkMonitorForAP == false) {
				UtilDialog.error(getTopLevelAncestor(), hasEnableLinkMonitorActionMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			boolean hasRIPng = ConfigUtils.findDynamicRoutingProtocolForIPv6(propManager);
			if (hasRIPng) {
				UtilDialog.error(getTopLevelAncestor(), hasEnableRIPngOrOSPFv3, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			if (ConfigUtils.hasVIFIPv6Route(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasIPv6ForVPNRoute, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			Boolean aptEnabled = ConfigUtils.hasAPTBlockerMgmtAction(propManager);
			if (aptEnabled != null && aptEnabled) {
				UtilDialog.error(getTopLevelAncestor(), hasHighVersionAPTMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			if (ConfigUtils.isLeefFormat(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasHighVersionLEEFMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			boolean hasDLPCustomRule = ConfigUtils.findDLPCustomRuleInDLPSensor(propManager);
			if (hasDLPCustomRule) {
				UtilDialog.error(getTopLevelAncestor(), hasCustomRuleInDLPSensor, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			boolean hasAP102Device = ConfigUtils.findAP102(propManager);
			if (hasAP102Device) {
				UtilDialog.error(getTopLevelAncestor(), hasAP102, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			} 
			if(ConfigUtils.hasDisableLEDsForWAP(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasDisableLEDsForWAP, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			if (ConfigUtils.hasEnableOutdoorOnlyForWAP(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasEnableOutdoorOnlyForWAP, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			} 
			if(ConfigUtils.hasDisableDfsForWAP(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasDisableDfsForWAP, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			if (ConfigUtils.hasEnableSSHForWAP(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasEnableSSHForWAP, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			boolean lockTimeOrMaxGuestsUsed = ConfigUtils.isLockTimeOrMaximumGuestAccountsUsedInHotspot(propManager);
			if(lockTimeOrMaxGuestsUsed) {
				// No stops validation. Yes sets the lock time to 0 and the guest limit to 2000, as
				// the message announces, before the remaining checks run.
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasLockTimeOrMaximumGuestAccountsInHotspot, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
					return false;
				}
				else {			  
					HotspotObj hotspotObj = (HotspotObj)propManager.getProp("hotspot", "Hotspot");
					// The edit is skipped without error when the hotspot or its custom page object
					// is missing.
					if (hotspotObj != null && hotspotObj.getCustomPageObj() != null) {
						hotspotObj.getCustomPageObj().setLockTime(0);
						hotspotObj.getCustomPageObj().setMaxGuestNum(2000);
					}
				}
			}
			
			// An SSL VPN version of "11.9" blocks 11.4; {0} receives the 11.4 label, not the SSL
			// VPN version.
			if (sslVersion.equals("11.9")) {
				Object[] values = { compatVersionOption11_4 };
				String warnningMsg = MessageFormat.format(hasSSLVPNBridgeTrafficMsg, values);	
				UtilDialog.error(getTopLevelAncestor(), warnningMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		    // Any entry in the custom-type interface list blocks 11.4, whatever its type.
		    if (customInterfaces.size() > 0) {
			    UtilDialog.error(getTopLevelAncestor(), hasCustomTypeInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			    return false;
		    }
			// hasAutoReconnectSetMsg
			if (sslObj != null && sslObj.isEnabled()) {
				Boolean autoReconnect = sslObj.getAutoReconnect();
				if (autoReconnect != null) {
					if (!autoReconnect) {
						if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), hasAutoReconnectSetMsg, ConfigConst.GENERIC_DIALOG_TITLE)
								!= JOptionPane.YES_OPTION) {
							return false;
						}
					}
				}
			} 
			// hasBridgeVlanAsMgmtIntfMsg
			if (ConfigUtils.isBridgeVlanIntfAsClusterMgmtIntf(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasBridgeVlanAsMgmtIntfMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			  
			// an access point name for the modem is not supported in 11.4 - 11.8.x
			if (ConfigUtils.isApnForModemConfigured(propManager)
					) {
				UtilDialog.error(getTopLevelAncestor(), apnForModemConfiguredMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			  
			// If new DHCP options exist
			if(ConfigUtils.checkifNewDHCPOptionsExist(propManager, sysObj)){
				Object[] values = { oldDHCPOptions };
				UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(hasNewDHCPOptionsMsg, values), ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
				  
			// The logon disclaimer blocks only when it is enabled; a missing object passes.
			LogonBannerObj logonBannerObj = (LogonBannerObj)propManager.getProp("logon-banner", "");
			if (logonBannerObj != null && logonBannerObj.isEnableDisclaimer()) {
				UtilDialog.error(getTopLevelAncestor(), hasLogonBanenrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// A non-empty result is the HTTP proxy action name shown as {0}; null or an empty
			// string means no such action.
			String header = ConfigUtils.hasNewActionsInHeaderOfHTTPProxyActs(propManager);
			//Has deny/block/drop action in Request Header Fields and Response Header Fields.
			if(header != null && header.length()>0){
				UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(noSupportForActionsInHeaderOfHTTPProxyActsMsg,header), ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			// Any non-null result blocks. The message shows the chosen label, not the offending
			// interface.
			if(ConfigUtils.validateUnsupportBovpnVIFGWInterface(propManager) != null){
				Object[] values = { cbxCompatVersion.getSelectedItem() };
				String warnningMsg = MessageFormat.format(hasUnsupportedBOVPNVIFLocalGatewayInterfaceMsg, values);	
				UtilDialog.error(getTopLevelAncestor(), warnningMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			// A non-empty result is the HTTPS proxy action name shown as {0}.
			String inspectAction = ConfigUtils.hasInspectionActionInHTTPSProxyActions(propManager);
			if(inspectAction != null && inspectAction.length()>0){
				UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(noSupportInspectActionInHTTPSProxyActionsMsg,inspectAction), ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			// The returned name is only tested for emptiness and never shown; this message has no
			// placeholder.
			String sslv3Action = ConfigUtils.hasEnableSSLv3OnlyInHTTPSOrSMTPProxyActions(propManager);
			if(sslv3Action != null && sslv3Action.length()>0){
				UtilDialog.error(getTopLevelAncestor(), noSupportSSLv3Msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			// Fetched again under the same key as sysObj. This reference serves the quota and DHCP
			// relay checks, while sysObj serves the rest.
			SystemParamsObj sysParamObj = (SystemParamsObj)propManager.getProp("system-parameters", "");
			if(sysParamObj.getQuotaConf() != null && sysParamObj.getQuotaConf().isEnabled()){
				UtilDialog.error(getTopLevelAncestor(), noSupportForQuotasMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			DXCPclientObj dxcPclient = sysObj.getDXCPclient();
			if (dxcPclient != null && dxcPclient.getEnabled()) {
				UtilDialog.error(getTopLevelAncestor(), noDxcpClientSupportMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			// Stops at the first SSID whose time-based flag is explicitly true; a null flag counts
			// as off.
			GatewayWirelessControllerObj gWC =(GatewayWirelessControllerObj) propManager.getProp("gateway-wireless-controller", "");
			if(gWC!=null){
				ArrayList ssids = gWC.getSsidList();
				if(ssids!=null && ssids.size()>0){
					for(int i=0;i<ssids.size();i++){
						SsidObj ssid = (SsidObj) ssids.get(i);
						if(ssid.getTimeBased() !=null && ssid.getTimeBased()){
							UtilDialog.error(getTopLevelAncestor(), noSupportTimeBasedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
							return false;
						}
					}
				}
			}
			NTPParamObj ntpParamObj = sysObj.getNTPParam();
			// The NTP server flag blocks only when it is explicitly true; null counts as off.
			if(ntpParamObj !=null && ntpParamObj.getEnableServer()!=null && ntpParamObj.getEnableServer()){
				UtilDialog.error(getTopLevelAncestor(), noSupportNTPServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			if(ConfigUtils.isDLPMailActionDenyConfigured(propManager)){
				UtilDialog.error(getTopLevelAncestor(), notSupportDLPDenyMailActionMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			// Inverted test: the helper reports support, so false is the failing case.
			if(!ConfigUtils.isSupportIPv6Prefix(propManager)){
				UtilDialog.error(getTopLevelAncestor(), noSupportIPv6Non64PrefixMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			if(ConfigUtils.hasIPv6DHCPPDs(propManager)){
				UtilDialog.error(getTopLevelAncestor(), hasDelegatedPrefixMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			// Yes clears the secondary log server and its backup server list. No stops validation
			// with nothing changed.
			if(ConfigUtils.isAdditionalWgLogServerConfigured(propManager)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasMultiWgLogServerMsg, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
					return false;
				}
				else {			  
					if(sysObj != null && sysObj.getCommonLogParamObj() != null) {
						sysObj.getCommonLogParamObj().setSecondarylogServer(null);
						sysObj.getCommonLogParamObj().clearSecBackupServersList();
					}
				}
			}
			// The false argument is passed through as is. Yes keeps only the first relay address,
			// as the dialog says; no stops validation.
			if (ConfigValidationUtils.hasMultipleDHCPRelayIP(propManager, sysParamObj, false)) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), noSupportDHCPRelayIP, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
					return false;
				}
				else {
					ConfigValidationUtils.removeRedurancyDHCPRelayIP(propManager, sysParamObj);
				}

			}
			// Any FQDN in use blocks 11.4; unlike the guest and log server cases, no automatic
			// removal is offered.
			if(WFSFQDNObj.checkIfFQDNsAreInUse(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), hasFQDNsConfiguredMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			// Null counts as off, so a yes resets the setting to null rather than to false.
			if (sysObj.getMgmtUserAllowMultipleRW() != null && sysObj.getMgmtUserAllowMultipleRW()) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), hasMultipleRWMsg, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
					return false;
				}
				else {
					sysObj.setMgmtUserAllowMultipleRW(null);
				}
			}
			// Any object found by hasDxcpObjs blocks 11.4, in addition to the DHCP client check
			// above.
			if(ConfigUtils.hasDxcpObjs(propManager)) {
				UtilDialog.error(getTopLevelAncestor(), noSupportDimensionManagedVPNPropertiesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			// radio mode 8 is the 802.11ac mode
			if(sysObj.getRadioSettingsObj() != null && sysObj.getRadioSettingsObj().getMode() == 8) {
				UtilDialog.error(getTopLevelAncestor(), noSupport80MHzMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
	}

	// Only three checks apply for 11.9: a true traffic management result, SHA in SSL VPN, and an
	// SSL VPN version of "11.4".
	if (compatVersionOption11_9.equals(compatVersion)) {
		if (tmActionValue != null && tmActionValue == true) {
			UtilDialog.error(getTopLevelAncestor(), hasLowVersionTMActionMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		boolean hasSHAInSSLVPN = ConfigUtils.findSHAInSSLVPN(propManager);
		if (hasSHAInSSLVPN) {
			UtilDialog.error(getTopLevelAncestor(), hasSHAInSSLVpn, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		// The mirror of the 11.4 bridge check: here {0} receives the 11.9 label.
		if (sslVersion.equals("11.4")) {
			Object[] values = { compatVersionOption11_9 };
			String warnningMsg = MessageFormat.format(hasSSLVPNBridgeTrafficMsg, values);	
			UtilDialog.error(getTopLevelAncestor(), warnningMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
	}
	// Reached when no branch rejected, including an unknown selection that passed its own checks
	// and the general wireless check.
	return true;
}

/**
 * English fallbacks for the labels and messages. They run before the bundle is read, so
 * initLocalization only replaces what the bundle provides.
 */
private static void resourceDefaults() {
		compatVersionText = "For Fireware XTM version:";
		compatVersionOptionUnknown = "unknown";
		// These two labels are both shown and compared by equals in validateValues and syncValues,
		// so localized values must stay distinct from each other and from the unknown label.
		compatVersionOption11_4 = "11.4 - 11.8.x";
		compatVersionOption11_9 = "11.9 or higher";

		hasTMActionMsg = "<html>You must remove all traffic management actions from this configuration <br />before you can change the OS compatibility setting.</html>";
		
		hasLowVersionTMActionMsg = "<html>The configuration includes traffic management actions that are not <br />compatible with Fireware XTM v11.9 and higher. You must remove<br />all traffic management actions before you can change the OS compatibility setting.</html>";
		
		hasHighVersionTMActionMsg = "<html>The configuration includes traffic management actions that are not<br />compatible with Fireware XTM v11.4-11.8.x. You must remove<br />all traffic management actions before you can change the OS compatibility setting.</html>";
		
		hasClusterWithPPPoE = "<html>The configuration enabled FireCluster when the external interface uses PPPoE<br/>that are not compatible with Fireware XTM v11.4-11.8.x. You must disable FireCluster<br/>before you can change the OS compatibility setting.</html>";
		
		// {0} receives the DH group label from getDhGroupLabel.
		hasUnsupportedObject = "<html>You must remove {0} from this configuration <br />before you can change the OS compatibility setting.</html>";
		
		hasVIFIPv6AddressMsg = "<html>You must remove all IPv6 addresses on VLAN/Bridge/Link Aggregation interface from this configuration <br />before you can change the OS compatibility setting.</html>";
		hasEnableLinkMonitorActionMsg = "<html>You must have link monitoring enabled for all interfaces for FireCluster in A/P mode <br />before you can change the OS compatibility setting from 11.9 to another.</html>";
		
		hasEnableRIPngOrOSPFv3 = "<html>The configuration enables the dynamic routing protocol RIPng or OSPFv3<br />that are not compatible with Fireware XTM v11.4-11.8.x. You must<br />disablethe protocols before you can change the OS compatibility setting.</html>";

		hasIPv6ForVPNRoute = "<html>The configuration includes the IPv6 route in BOVPN virtual interface<br />that are not compatible with Fireware XTM v11.4-11.8.x. You must<br />remove the IPv6 route before you can change the OS compatibility setting.</html>";

		hasHighVersionAPTMsg = "<html>This configuration has APT blocker enabled. APT Blocker is supported only in Fireware XTM v11.9 and higher. <br />You must disable APT Blocker before you can change the OS Compatibility setting.</html>";

		hasCustomRuleInDLPSensor = "<html>The configuration includes the custom rule in the DLP sensor<br />that are not compatible with Fireware XTM v11.4-11.8.x. You must<br />remove the custom rule in the DLP sensor before you can change the OS compatibility setting.</html>";
		
		hasSHAInSSLVpn = "<html>Mobile VPN with SSL uses SHA for authentication. The SHA algorithm is not supported in<br/>Fireware XTM v11.9 and higher. You must change the authentication method in the Mobile<br/>VPN with SSL advanced settings before you can change the OS compatibility setting.</html>";
		
		hasAP102 = "<html>The configuration includes an AP102 Access Point that is not supported <br/>in Fireware XTM v11.4-11.8.x. You must remove the AP102 device from the<br/>Gateway Wireless Controller configuration before you can change the OS <br/>compatibility setting.</html>";
		
		hasHighVersionLEEFMsg = "<html>The log format LEEF is supported only in Fireware XTM version 11.9 and higher. <br />You must change log format to Plain text before you can change the OS Compatibility setting.</html>";
		
		hasDisableLEDsForWAP = "<html>Disable LEDs on the OblaTo AP is configured that is not supported in Fireware XTM<br/>v11.4-11.8.x. You must enable it before you can change the OS compatibility setting.</html>";
		
		hasEnableOutdoorOnlyForWAP = "<html>Use outdoor channels only on the OblaTo AP is configured that is not supported in Fireware<br/>XTM v11.4-11.8.x. You must disable it before you can change the OS compatibility setting.</html>";
		
		hasDisableDfsForWAP = "<html>Disable DFS channels on is the OblaTo AP is configured that is not supported in Fireware<br/>XTM v11.4-11.8.x. You must enable it before you can change the OS compatibility setting.</html>";
		
		hasEnableSSHForWAP = "<html>Enable SSH access on all OblaTo APs is configured that is not supported in Fireware<br/>XTM v11.4-11.8.x. You must disable it before you can change the OS compatibility setting.</html>";
		
		
		hasWirelessAPMsg = "<html>You must disable all OblaTo APs or Wireless Guest interface from this configuration <br/>before you can change the OS compatibility setting.</html>";
		
		hasLowVersionWirelessAPMsg = "<html>The configuration includes OblaTo APs or Wireless Guest interface that are not<br/>compatible with Fireware XTM v11.9 and higher. You must disable all OblaTo APs<br/>and Wireless Guest interface before you can change the OS compatibility setting.</html>";

		
		hasHighVersionWirelessAPMsg = "<html>The configuration includes OblaTo APs that are not compatible<br />with Fireware XTM v11.4-11.8.x. You must disable all OblaTo APs<br />before you can change the OS compatibility setting.</html>";
	
		hasCustomTypeInterfaceMsg = "<html>The configuration includes the custom type interface<br />that are not compatible with Fireware XTM v11.4-11.8.x. You must<br />change the interface type before you can change the OS compatibility setting.</html>";
	
		hasAutoReconnectSetMsg = "<html>The configuration has Auto-reconnect disabled for Mobile VPN with SSL. This is not supported<br>in Fireware XTM v11.4-11.8.x. Auto-reconnect after a connection loss will be enabled <br> for Fireware XTM v11.4-11.8.x by default. Do you want to continue?</html>";

	    hasBridgeVlanAsMgmtIntfMsg = "<html>Fireware XTM v11.4-11.8.x does not support the use of a bridge or VLAN interface as<br>the cluster management interface. You must select a different cluster management<br>interface before you can change the OS compatibility setting.</html>";
	    
	    // {0} receives the target version label chosen in the combo box.
	    hasSSLVPNBridgeTrafficMsg = "<html>Mobile VPN with SSL is configured to bridge traffic to an interface type that is not compatible with Fireware XTM {0}.<br>You must either disable Mobile VPN with SSL, or configure it to route VPN traffic before you can change the OS compatibility setting.</html>";
	    
	    hasSSLVPNMsg = "<html>You must disable Mobile VPN with SSL before you can change the OS compatibility setting to Unknown.</html>";
	    
	    apnForModemConfiguredMsg = "<html>The access point name specified in the modem configuration settings is not supported<br>in Fireware XTM v11.4-v11.8.x. You must remove the access point name from the modem<br>configuration before you can change the OS compatibility setting.</html>";
	    
	    oldDHCPOptions = "TFTP Server IP (Option 150), TFTP Server Name (Option 66), TFTP Boot Filename (Option 67)";
	    
	    // MessageFormat treats a single quote as an escape, so any text with {0} placeholders,
	    // translated text included, must double each apostrophe to show it.
	    hasNewDHCPOptionsMsg = "<html>The configuration includes DHCP options that are not compatible with Fireware XTM v11.4-11.8.x. <br /> Only the following DHCP options are allowed:<br /><br />{0}<br /><br />You must remove all other DHCP options before you can change the OS compatibility setting.</html>";
	    
		hasWirelessInterfacesMsg = "<html>The wireless settings in this configuration are not compatible with {0}.<br/>You must disable wireless in this configuration before you can change the OS compatibility setting.</html>";
		
		hasWirelessInterfacesToUnkownMsg = "<html>You must disable wireless in this configuration before you can change the OS compatibility setting.</html>";
		
		hasLogonBanenrMsg = "<html>Fireware XTM v11.4-11.8.x does not support Logon Disclaimer. You must disable it before you can change the OS compatibility setting.</html>";
		
		noSupportForActionsInHeaderOfHTTPProxyActsMsg = "<html>Fireware XTM v11.4-11.8.x does not support the use of Deny, Drop, or Block action in the Request Header Fields and<br>the Response Header Fields of HTTP proxy action: {0}.<br>You must use another action before you can change the OS compatibility setting.</html>";
		
		// The lock-out and 2000-account values in this text are the ones validateValues writes
		// when the user answers yes.
		hasLockTimeOrMaximumGuestAccountsInHotspot = "<html>The settings you specified are not supported for Fireware XTM<br>v11.4-v11.8.x. The user lock out feature will be disabled and<br>the guest user account limit will be set to 2000.<br><br>Do you want to continue?<html>";
		
		// {0} receives the selected combo box label.
		hasUnsupportedBOVPNVIFLocalGatewayInterfaceMsg = "<html>The local gateway interface of one or more BOVPN Virtual Interfaces in this configuration is not compatible with {0}.<br/> "+
				"You must change the gateway interface to an External interface before you can change the OS compatibility setting.</html>";
		
		noSupportInspectActionInHTTPSProxyActionsMsg = "<html>Fireware XTM v11.4-11.8.x does not support the use of the Inspect action in HTTPS proxy action: {0}.<br>You must change it to another action before you can change the OS compatibility setting.</html>";

		noSupportForQuotasMsg = "<html>Fireware XTM v11.4-11.8.x does not support Quotas.<br>You must disable it before you can change the OS compatibility setting.</html>";
		
		noSupportSSLv3Msg = "<html>Fireware XTM v11.4-11.8.x does not support the ability to enable SSLv3 if SSLv2 is not also enabled.<br>You must disable SSLv3, or enable both SSLv2 and SSLv3 in the HTTPS proxy action or SMTP proxy action before you can change the OS compatibility setting.</html>";
		
		noDxcpClientSupportMsg = "<html>Fireware XTM v11.0-11.8.x does not support configuring the device to be managed by a Dimension server. You must disable<br>" +
				"the managed device settings or change it to use a Management Server before you can change the OS compatibility setting.</html>";
		noSupportTimeBasedMsg = "<html>Fireware XTM v11.4-11.8.x does not support the ability to enable SSID activation schedule. <br/>You must disable it before you can change the OS compatibility setting.</html>";
		
		noSupportNTPServerMsg = "<html>Fireware XTM v11.4-11.8.x does not support NTP server. You must disable it before you can change the OS compatibility setting.</html>";
		
		notSupportDLPDenyMailActionMsg = "<html>Fireware XTM OS v11.4-11.8.x does not support the Deny mail action for DLP. You must<br>" +
				                            "select a different action before you can change the OS compatibility setting.</html>";
		
		noSupportIPv6Non64PrefixMsg = "<html>Fireware XTM v11.4-11.8.x does not support IPv6 prefix advertisements without a /64 prefix.<br>"
		+ "You must change the prefix for all prefix advertisements to /64 before you can change the OS compatibility setting.</html>";
		
		hasDelegatedPrefixMsg = "<html>Fireware XTM v11.0-11.8.x does not support IPv6 prefix delegation.<br>You must clear the Use delegated prefix check box in the interface<br>IPv6 settings before you can change the OS compatibility setting.</html>";
		// Answering yes clears the secondary log server and its backup list in validateValues.
		hasMultiWgLogServerMsg = "<html>The <b>Log Servers 2</b> tab is not available for devices that run Fireware XTM OS v11.4-v11.8.x.<br>All servers specified on the <b>Log Servers 2</b> tab will be removed.<br><br>Do you want to continue?</html>";
		// Answering yes calls removeRedurancyDHCPRelayIP in validateValues.
		noSupportDHCPRelayIP = "<html>Fireware XTM v11.4-11.8.x does not support more than one IP address for DHCP Relay.<br/>Do you want to remove all except the first DHCP relay IP address?</html>";
		
		hasFQDNsConfiguredMsg = "<html>The configuration includes Fully Qualified Domain Names that are not compatible with Fireware XTM v11.4-11.8.x. You must remove all Fully Qualified <br />Domain Names from aliases, policies, blocked sites, blocked sites exceptions, or quota exceptions before you can change the OS compatibility setting.</html>";
		
		hasMultipleRWMsg = "<html>If you change the OS Compatibility setting to Fireware XTM v11.4-11.8.x, the feature to enable more than one Device Administrator <br>to log in at the same time will not be supported.<br>Are you sure you want to change the OS Compatibility setting and disable the Device Administrator Connections feature?</html>";
		
		noSupportDimensionManagedVPNPropertiesMsg = "<html>Fireware XTM v11.4-11.8.x does not support properties that are managed by Dimension.<br>You must remove them before you can change the OS compatibility setting.</html>";
		
		noSupport80MHzMsg = "<html>Fireware OS v11.4-11.8.x does not support the use of 802.11ac mode in the wireless radio settings.<br>You must configure a different wireless mode before you can change the OS compatibility setting.</html>";
    }
	
	/**
	 * Each default is replaced by the bundle text whenever getResStr returns non-null, so a
	 * missing key keeps the English. One try block covers every lookup: an exception stops the
	 * remaining replacements, and those messages keep their defaults.
	 */
	private static void initLocalization() {
		try {
			String s;
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersionText")) != null)
				compatVersionText = s;
			// Keys option0, option2 and option3 map to the unknown, 11.4 and 11.9 labels; the
			// arrays built after the static block pick up whichever value ends up here.
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersion.option0")) != null)
				compatVersionOptionUnknown = s;
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersion.option2")) != null)
				compatVersionOption11_4 = s;
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.compatVersion.option3")) != null)
				compatVersionOption11_9 = s;
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasTMActionMsg")) != null)
				hasTMActionMsg = s;
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasHighVersionTMActionMsg")) != null)
				hasHighVersionTMActionMsg = s;
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasLowVersionTMActionMsg")) != null)
				hasLowVersionTMActionMsg = s;
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasVIFIPv6AddressMsg")) != null)
				hasVIFIPv6AddressMsg = s;
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasUnsupportedObject")) != null)
				hasUnsupportedObject = s;
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasEnableLinkMonitorActionMsg")) != null) {
				hasEnableLinkMonitorActionMsg = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasHighVersionAPTMsg")) != null) {
				hasHighVersionAPTMsg = s;
			}
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasEnableRIPngOrOSPFv3")) != null) {
				hasEnableRIPngOrOSPFv3 = s;
			}
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasIPv6ForVPNRoute")) != null) {
				hasIPv6ForVPNRoute = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasCustomRuleInDLPSensor")) != null) {
				hasCustomRuleInDLPSensor = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasSHAInSSLVpn")) != null) {
				hasSHAInSSLVpn = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasAP102")) != null) {
				hasAP102 = s;
			}
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasClusterWithPPPoE")) != null) {
				hasClusterWithPPPoE = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasHighVersionLEEFMsg")) != null) {
				hasHighVersionLEEFMsg = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasDisableLEDsForWAP")) != null) {
				hasDisableLEDsForWAP = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasEnableOutdoorOnlyForWAP")) != null) {
				hasEnableOutdoorOnlyForWAP = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasDisableDfsForWAP")) != null) {
				hasDisableDfsForWAP = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasEnableSSHForWAP")) != null) {
				hasEnableSSHForWAP = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasLockTimeOrMaximumGuestAccountsInHotspot")) != null) {
				hasLockTimeOrMaximumGuestAccountsInHotspot = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasAutoReconnectSetMsg")) != null) {
				hasAutoReconnectSetMsg = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasWirelessAPMsg")) != null) {
				hasWirelessAPMsg = s;
			}
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasHighVersionWirelessAPMsg")) != null)
				hasHighVersionWirelessAPMsg = s;
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasLowVersionWirelessAPMsg")) != null)
				hasLowVersionWirelessAPMsg = s;
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasCustomTypeInterfaceMsg")) != null)
				hasCustomTypeInterfaceMsg = s;
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasBridgeVlanAsMgmtIntfMsg")) != null)
				hasBridgeVlanAsMgmtIntfMsg = s;
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasSSLVPNBridgeTrafficMsg")) != null)
				hasSSLVPNBridgeTrafficMsg = s;
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasSSLVPNMsg")) != null)
				hasSSLVPNMsg = s;
			// These keys use the CompatibilityVersionPane prefix rather than
			// CompatibilityVersionDialog, so a translation has to use the same prefix to take
			// effect.
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.oldDHCPOptions")) != null)
				oldDHCPOptions = s;
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasNewDHCPOptionsMsg")) != null)
				hasNewDHCPOptionsMsg = s;
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.apnForModemConfiguredMsg")) != null)
				apnForModemConfiguredMsg = s;
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasWirelessInterfacesMsg")) != null)
				hasWirelessInterfacesMsg = s;
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasWirelessInterfacesToUnkownMsg")) != null)
				hasWirelessInterfacesToUnkownMsg = s;
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasLogonBanenrMsg")) != null)
				hasLogonBanenrMsg = s;
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportForActionsInHeaderOfHTTPProxyActsMsg")) != null)
				noSupportForActionsInHeaderOfHTTPProxyActsMsg = s;
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasUnsupportedBOVPNVIFLocalGatewayInterfaceMsg")) != null)
				hasUnsupportedBOVPNVIFLocalGatewayInterfaceMsg = s;
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportInspectActionInHTTPSProxyActionsMsg")) != null)
				noSupportInspectActionInHTTPSProxyActionsMsg = s;
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportSSLv3Msg")) != null)
				noSupportSSLv3Msg = s;
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportForQuotasMsg")) != null)
				noSupportForQuotasMsg = s;
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noDxcpClientSupportMsg")) != null)
				noDxcpClientSupportMsg = s;
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportTimeBasedMsg")) != null)
				noSupportTimeBasedMsg = s;
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportNTPServerMsg")) != null)
				noSupportNTPServerMsg = s;
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.notSupportDLPDenyMailActionMsg")) != null)
				notSupportDLPDenyMailActionMsg = s;
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportIPv6Non64PrefixMsg")) != null)
				noSupportIPv6Non64PrefixMsg = s;
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasDelegatedPrefixMsg")) != null)
				hasDelegatedPrefixMsg = s;
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.hasMultiWgLogServerMsg")) != null)
				hasMultiWgLogServerMsg = s;
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.msg.noSupportDHCPRelayIP")) != null)
				noSupportDHCPRelayIP = s;
			// The last four lookups also use the CompatibilityVersionPane prefix.
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasFQDNsConfiguredMsg")) != null)
				hasFQDNsConfiguredMsg = s;
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.hasMultipleRWMsg")) != null)
				hasMultipleRWMsg = s;
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupportDimensionManagedVPNPropertiesMsg")) != null)
				noSupportDimensionManagedVPNPropertiesMsg = s;
			
			if ((s = LocalizeUtils.getResStr(res, "CompatibilityVersionPane.msg.noSupport80MHzMsg")) != null)
				noSupport80MHzMsg = s;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

	}
}
