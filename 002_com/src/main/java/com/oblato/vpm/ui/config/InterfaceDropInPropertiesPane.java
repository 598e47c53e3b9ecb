/*
 * Builds and runs a Swing property pane that edits the drop-in system address settings, an
 * optional IPv6 tab, and per-interface automatic host mapping with a related-hosts table.
 * Localized text lives in static fields: a static initializer first fills them with English
 * defaults, then overrides them from a resource bundle. The constructor clones the interface
 * objects and system parameters held by the NetworkPropPane, builds the tabs from those clones and
 * loads the widgets from them, so edits stay local to this pane. Listeners keep enabled states and
 * the related-hosts table in step as the user works. ok() validates every tab, writes widget
 * values back into the clones through syncValues(), and only then hands the clones back to the
 * NetworkPropPane.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.CSortableJTable;
import com.oblato.uiutil.DualIPv4IPv6HostField;
import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.InfoIcon;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.RelatedHostObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.DHCPclientObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.ContentStatusListener;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.combobox.IPAutoComplete;
import com.oblato.vpm.ui.util.combobox.IPWithSlashAutoComplete;
import com.oblato.vpm.ui.util.combobox.LeaseTimeComboBox;
import com.oblato.vpm.ui.util.text.HostNameField;
import com.oblato.vpm.ui.util.text.IPv6HostField;
import com.oblato.vpm.ui.util.text.IPv6PrefixWithSlashField;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class InterfaceDropInPropertiesPane extends AbstractPropPane implements ActionListener, FocusListener, ContentStatusListener {

	static Logger logger = Logger.getLogger(InterfaceDropInPropertiesPane.class);

	/**
	 * Base name of the resource bundle that the static initializer loads through
	 * WgResourceBundleLoader for every localized string below.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";

	/**
	 * Stays null when loading the bundle throws; in that case the static initializer skips
	 * initLocalization and the defaults from resourceDefaults stay in force.
	 */
	static ResourceBundle res = null;

    /**
     * Preferred size of the whole pane, applied in jbInit; resourceDefaults sets it, and integer
     * entries in the bundle may replace it.
     */
    static private int rootPaneWidth = 0;
	static private int rootPaneHeight = 0;
    /**
     * Column headers of the related-hosts table. The instance fields COLUMN_IP_ADDR and its
     * siblings copy these when a pane is created, so header matching in createHostMappingPanel and
     * isCellEditable sees the localized text, and the three headers must stay distinct.
     */
    static private String hostCol = "";
    static private String interfaceNameCol = "";
    static private String interfaceCol = "";
    static private String lblDescriptionText = "";
    static private String lblNoteText = "";
    static private String automaticHostTitle = "";
    static private String relatedHostTitle = "";
    /**
     * Templates with a {0} slot are filled with MessageFormat by the validators; the argument is
     * an interface name or a host address.
     */
    static private String relatedHostMsg = "";
    static private String entryAutomaticHostMsg = "";
	static private String relatedHostNotValidMsg = "";
    static private String relatedHostSubnetMsg = "";
	static private String relatedHostDuplicateMsg = "";
    static private String notInValidStateMsg = "";
    static private String configureSystemIPMsg = "";
    static private String enterValidIPMsg = "";
    static private String ipSubnetMsg = "";
    static private String verifyIPErrMsg = "";
    static private String relatedHostCantSystemIPMsg = "";
    static private String relatedHostDuplicateErrMsg = "";
    static private String addBtn = "";
    static private String deleteBtn = "";
	static private String interfaceTitle = "";
	static private String hostMappingTitle = "";
	static private String systemIPAddressLbl = "";
	static private String ipAddressLbl = "";
	static private String useStaticIPRadioBtn = "";
	static private String useDHCPClientRadioBtn = "";
	static private String defaultGatewayLbl = "";
	static private String hostNameLbl = "";
	static private String clientIDLbl = "";
	static private String obtainAnIPAutomaticallyRadioBtn = "";
	static private String useIPAddressRadioBtn = "";
	static private String hostIPBorderTitle = "";
	static private String leasingTimeChkBox = "";
	static private String forceRenewLbl = "";
	static private String sharedKeyLbl = "";
	static private String mgmtAddrLbl = "";
	static private String mgmtAddrMsg = "";
	static private String mgmtIPAddrLbl = "";
	static private String ipAddressHasNotBeenDefinedMsg = "";
	static private String ipAddressIsInvalidMsg = "";
	static private String gatewayHasNotBeenDefinedMsg = "";
	static private String gatewayIsInvalidMsg = "";
	static private String gatewayCantBe0000Msg = "";
	static private String theGatewayIPAddressCantBeaNetworkIPMsg = "";
	static private String theGatewayIPAddressCantBeaBroadcastIPMsg = "";
	static private String theIPAddressAndDefaultGatewayCantBeIdenticalMsg = "";
	static private String theStaticIPAddressForDHCPClientIsNotDefinedMsg = "";
	static private String theStaticIPAddressForDHCPClientIsNotValidMsg = "";
	static private String theStaticIPAddressForDHCPClientCannotBe0000Msg = "";
	static private String passwordMustIncludeASCIICharactersOnlyMsg = "";
	static private String cannotUse0000AsTheIPAddressMsg = "";
	static private String theIPAddressWithSlashisInvalidMsg = "";
	static private String mgmtIpAddressHasNotBeenDefinedMsg = "";
	static private String mgmtIpAddressIsInvalidMsg = "";
	static private String mgmtIPAddrInfoMsg = "";

	/**
	 * Texts for the IPv6 tab, its listeners and the IPv6 checks on related hosts.
	 */
	static private String ipv6DefaultGatewayErrorMessage = "";
	static private String sameSubnetErrorMessage = "";
	static private String needStaticIpv6AddressMessage ="";
	static private String needDefaultGatewayMessage = "";
	static private String autoconfigEnabledMessage = "";
	static private String disabledHostMappingMessage = "";
	static private String enableIpv6Text = "";
	static private String ipAddressAutoCheckboxText = "";
	static private String enableDhcpV6CheckboxText = "";
	static private String rapidCommitCheckboxText = "";
	static private String systemAddressLabelText = "";
	static private String staticAddressLabelText = "";
	static private String defaultGatewayLabelText = "";
	static private String hopLimitLabelText = "";
	static private String dadTransmitsLabelText = "";
	static private String removeHostEntryMessage = "";
	static private String theIP6AddressAndDefaultGatewayCantBeIdenticalMsg = "";

	static {
		
		// Defaults are assigned before the bundle is touched, so each string has a usable value
		// even if loading or a later lookup throws. Throwable is caught so that a localization
		// failure cannot stop the class from loading.
		try {

			resourceDefaults();

			res = WgResourceBundleLoader.getBundle(resourceFile);
			
			initLocalization();

		}
		catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}

	}
	
	/**
	 * Fills every localized field with its English fallback and sets the default pane size of 535
	 * by 540; initLocalization later replaces only the entries the bundle provides.
	 */
	private static void resourceDefaults(){
		
		interfaceTitle = "Interface";
		hostMappingTitle = "Host Mapping";
		systemIPAddressLbl = "<html><b>System IP Address</b></html>";
		ipAddressLbl = "IP Address:";
		useStaticIPRadioBtn = "Use Static IP";
		useDHCPClientRadioBtn = "Use DHCP Client";
		defaultGatewayLbl = "Default Gateway:";


		hostNameLbl = "Host Name";
		clientIDLbl = "Client";
		obtainAnIPAutomaticallyRadioBtn = "Obtain an IP address automatically";
		useIPAddressRadioBtn = "Use this IP address:";
		hostIPBorderTitle = "Host IP";
		leasingTimeChkBox = "Leasing Time:";
		forceRenewLbl = "Enable DHCP Force Renew";
		sharedKeyLbl = "Shared Key:";
		mgmtAddrLbl = "<html><b>Management Address</b></html>";
		mgmtAddrMsg = "You must specify an IP address for management connections to the Firebox from any Trusted, Optional, or Custom interface.";
		mgmtIPAddrLbl = "IP Address:";

    	hostCol = "Host";
        interfaceNameCol = "Interface Name";
        interfaceCol = "Interface";

        lblDescriptionText = "<html>Enable Automatic Host Mapping on each network interface to have your Firebox automatically discover <br>MAC addresses for host devices connected to that interface. If Automatic Host Mapping is not enabled, <br>your Firebox ignores connections from devices that are not in the Related Hosts list.</html>";
		lblNoteText = "<html>If an interface's Automatic Host Mapping is not enabled, the appliance will only connect <br> to the related hosts of that interface.</html>";
		automaticHostTitle = "Automatic Host Mapping";
		relatedHostTitle = "Related Hosts";
        // The {0} slot receives an interface name from validateAutohostMapping when a related host
        // points at an interface missing from its list of licensed, auto-mapping interfaces.
        relatedHostMsg = "<html>The related host entry for the interface <b> " + " {0} " + "</b> is not valid because the interface is not active. </html>";
        entryAutomaticHostMsg = "<html>A related host entry for Automatic host mapping for the interface <b>" + " {0} " + "</b> is needed because its automatic host mapping is disabled. </html>";
		relatedHostNotValidMsg = "Related Host  {0} is not a valid IP.";
    	// Shown only outside bridge mode, where a related host must lie in the system subnet or
    	// match a MAC/IP binding address.
    	relatedHostSubnetMsg = "Related Host  {0} " + " is not in the same subnet as the system IP "+ "\n or in the Static MAC/IP Address Binding of any interface.";
    	relatedHostDuplicateMsg = "Related Host  {0} is a duplicate IP.";
        notInValidStateMsg = "Not in valid state";
        configureSystemIPMsg = "Please configure the system IP and netmask before adding related hosts.";
        enterValidIPMsg = "Please enter a valid IP.";
        ipSubnetMsg = "IP is not in the same subnet as the system IP.";
        verifyIPErrMsg = "Error in verifying IP: " + " {0}";
        relatedHostCantSystemIPMsg = "A Related Host cannot be the same as the system IP.";
        relatedHostDuplicateErrMsg = "Related Host entered is a duplicate.";
    	addBtn = "Add";
    	deleteBtn = "Delete";

    	rootPaneWidth = 535;
		rootPaneHeight = 540;

		cannotUse0000AsTheIPAddressMsg = "Can not use 0.0.0.0 as the IP address.";
		theIPAddressWithSlashisInvalidMsg = "The IP address, {0} is invalid.";
		ipAddressHasNotBeenDefinedMsg = "You must specify an IP address for the System IP Address.";
		ipAddressIsInvalidMsg = "The IP address you specified for the System Address is not valid.";
		gatewayHasNotBeenDefinedMsg = "You must specify an IP address for the Default Gateway.";
		gatewayIsInvalidMsg = "The IP address you specified for the Default Gateway is not valid.";
		gatewayCantBe0000Msg = "Gateway can't be 0.0.0.0.";
		theGatewayIPAddressCantBeaNetworkIPMsg = "The gateway IP address can't be a network IP.";
		theGatewayIPAddressCantBeaBroadcastIPMsg = "The gateway IP address can't be a broadcast IP.";
		theIPAddressAndDefaultGatewayCantBeIdenticalMsg = "The IP address and default gateway can't be identical.";
		theStaticIPAddressForDHCPClientIsNotDefinedMsg = "You must specify an IP address for the DHCP Client.";
		theStaticIPAddressForDHCPClientIsNotValidMsg = "The IP address you specified for the DHCP Client is not valid.";
		theStaticIPAddressForDHCPClientCannotBe0000Msg = "The static IP address for DHCP client cannot be 0.0.0.0.";
		passwordMustIncludeASCIICharactersOnlyMsg = "Password must include ASCII characters only.";
		mgmtIpAddressHasNotBeenDefinedMsg = "You must specify an IP address for the Management Address.";
		mgmtIpAddressIsInvalidMsg = "The IP address you specified for the Management Address is not valid.";
		mgmtIPAddrInfoMsg = "<html>You can use this IP address to connect to the Firebox if DHCP fails,<br>or if you do not know the current System IP Address.</html>";

		ipv6DefaultGatewayErrorMessage = "Enter the IPv6 default gateway or enable the IPv6 address autoconfiguration.";
		sameSubnetErrorMessage = "The default gateway must be on the same subnet as the system IPv6 address.";
		needStaticIpv6AddressMessage = "Must specify a static IPv6 address on the same subnet as the default gateway.";
		needDefaultGatewayMessage = "Enter the IPv6 default gateway.";
		autoconfigEnabledMessage = "<html>If either '<b>IP Address Autoconfig</B>' or '<b>DHCPv6 Client</b>' are selected then IPv6 Host IP Addresses are not allowed.</html>";
		disabledHostMappingMessage = "<html>A related host entry for Interface <b>{0}</b> is needed before its automatic host mapping can be disabled.</html>";
		enableIpv6Text = "Enable IPv6";
		ipAddressAutoCheckboxText = "IP address Autoconfiguration";
		enableDhcpV6CheckboxText = "Enable DHCPv6 Client";
		rapidCommitCheckboxText = "Rapid Commit";
		systemAddressLabelText = "System IPv6 Address";
		staticAddressLabelText = "Static IPv6 Address";
		defaultGatewayLabelText = "Default Gateway";
		hopLimitLabelText = "Hop Limit";
		dadTransmitsLabelText = "DAD Transmits";
		// {0} is filled by updateHostTable with the IPv6 host addresses joined by <BR>, so each
		// address appears on its own line inside the list.
		removeHostEntryMessage = "<html>The following Related Host entries will be removed <UL>{0}</UL>Do you wish to continue?</html>";
		theIP6AddressAndDefaultGatewayCantBeIdenticalMsg = "The IPv6 address and default gateway can't be identical.";

	}
	
	/**
	 * Looks up each key in the bundle and overwrites the matching field only when the lookup
	 * returns non-null, so keys absent from the bundle keep their English default.
	 */
	private static void initLocalization() {
		
		try {

    		String hostColRes = LocalizeUtils.getResStr(res,
    				"InterfaceDropInPropertiesPane.ui.hostCol");
    		if (hostColRes != null) {
    			hostCol = hostColRes;
    		}

    		String interfaceNameColRes = LocalizeUtils.getResStr(res,
    				"InterfaceDropInPropertiesPane.ui.interfaceNameCol");
    		if (interfaceNameColRes != null) {
    			interfaceNameCol = interfaceNameColRes;
    		}

    		String interfaceColRes = LocalizeUtils.getResStr(res,
    				"InterfaceDropInPropertiesPane.ui.interfaceCol");
    		if (interfaceColRes != null) {
    			interfaceCol = interfaceColRes;
    		}

			String lblDescriptionTextRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.ui.lblDescriptionText");
			if (lblDescriptionTextRes != null) {
				lblDescriptionText = lblDescriptionTextRes;
			}

			String automaticHostTitleRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.ui.automaticHostTitle");
			if (automaticHostTitleRes != null) {
				automaticHostTitle = automaticHostTitleRes;
			}

			String relatedHostTitleRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.ui.relatedHostTitle");
			if (relatedHostTitleRes != null) {
				relatedHostTitle = relatedHostTitleRes;
			}

    		String relatedHostSubnetMsgRes = LocalizeUtils.getResStr(res,
    				"InterfaceDropInPropertiesPane.msg.relatedHostSubnetMsg");
    		if (relatedHostSubnetMsgRes != null) {
    			relatedHostSubnetMsg = relatedHostSubnetMsgRes;
    		}

    		String relatedHostNotValidMsgRes = LocalizeUtils.getResStr(res,
    				"InterfaceDropInPropertiesPane.msg.relatedHostNotValidMsg");
    		if (relatedHostNotValidMsgRes != null) {
    			relatedHostNotValidMsg = relatedHostNotValidMsgRes;
    		}

    		String relatedHostDuplicateMsgRes = LocalizeUtils.getResStr(res,
    				"InterfaceDropInPropertiesPane.msg.relatedHostDuplicateMsg");
    		if (relatedHostDuplicateMsgRes != null) {
    			relatedHostDuplicateMsg = relatedHostDuplicateMsgRes;
    		}

    		// This key and msg.enterValidIPMsg below are looked up without the class-name prefix,
    		// so their text comes from shared bundle entries.
    		String notInValidStateMsgRes = LocalizeUtils.getResStr(res,
    				"msg.notInValidStateMsg");
    		if (notInValidStateMsgRes != null) {
    			notInValidStateMsg = notInValidStateMsgRes;
    		}

    		String configureSystemIPMsgRes = LocalizeUtils.getResStr(res,
    				"InterfaceDropInPropertiesPane.msg.configureSystemIPMsg");
    		if (configureSystemIPMsgRes != null) {
    			configureSystemIPMsg = configureSystemIPMsgRes;
    		}

    		String enterValidIPMsgRes = LocalizeUtils.getResStr(res,
    				"msg.enterValidIPMsg");
    		if (enterValidIPMsgRes != null) {
    			enterValidIPMsg = enterValidIPMsgRes;
    		}

    		String ipSubnetMsgRes = LocalizeUtils.getResStr(res,
    				"InterfaceDropInPropertiesPane.msg.ipSubnetMsg");
    		if (ipSubnetMsgRes != null) {
    			ipSubnetMsg = ipSubnetMsgRes;
    		}

    		String verifyIPErrMsgRes = LocalizeUtils.getResStr(res,
    				"InterfaceDropInPropertiesPane.msg.verifyIPErrMsg");
    		if (verifyIPErrMsgRes != null) {
    			verifyIPErrMsg = verifyIPErrMsgRes;
    		}

    		String relatedHostCantSystemIPMsgRes = LocalizeUtils.getResStr(res,
    				"InterfaceDropInPropertiesPane.msg.relatedHostCantSystemIPMsg");
    		if (relatedHostCantSystemIPMsgRes != null) {
    			relatedHostCantSystemIPMsg = relatedHostCantSystemIPMsgRes;
    		}

    		String relatedHostDuplicateErrMsgRes = LocalizeUtils.getResStr(res,
    				"InterfaceDropInPropertiesPane.msg.relatedHostDuplicateErrMsg");
    		if (relatedHostDuplicateErrMsgRes != null) {
    			relatedHostDuplicateErrMsg = relatedHostDuplicateErrMsgRes;
    		}

    		String relatedHostMsgRes = LocalizeUtils.getResStr(res,
    				"InterfaceDropInPropertiesPane.msg.relatedHostMsg");
    		if (relatedHostMsgRes != null) {
    			relatedHostMsg = relatedHostMsgRes;
    		}

    		String entryAutomaticHostMsgRes = LocalizeUtils.getResStr(res,
    				"InterfaceDropInPropertiesPane.msg.entryAutomaticHostMsg");
    		if (entryAutomaticHostMsgRes != null) {
    			entryAutomaticHostMsg = entryAutomaticHostMsgRes;
    		}

    		// The Add label comes from the shared key ui.addAliasBtn, not from a key named after
    		// this field.
    		String addBtnRes = LocalizeUtils.getResStr(res, "ui.addAliasBtn");
    		if (addBtnRes != null) {
    			addBtn = addBtnRes;
    		}

    		String deleteBtnRes = LocalizeUtils.getResStr(res, "ui.deleteBtn");
    		if (deleteBtnRes != null) {
    			deleteBtn = deleteBtnRes;
    		}
			
    		// getResInt's result is cast to Integer. A null result keeps the default width, and
    		// the height lookup below follows the same rule.
    		Integer rootPaneWidthRes = (Integer) LocalizeUtils.getResInt(res,
					"InterfaceDropInPropertiesPane.ui.rootPaneWidth");
    		if (rootPaneWidthRes != null) {
    			rootPaneWidth = rootPaneWidthRes.intValue();
    		}

    		Integer rootPaneHeightRes = (Integer) LocalizeUtils.getResInt(res,
					"InterfaceDropInPropertiesPane.ui.rootPaneHeight");
    		if (rootPaneHeightRes != null) {
    			rootPaneHeight = rootPaneHeightRes.intValue();
    		}

			String interfaceTitleRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.ui.interfaceTitle");
			if (interfaceTitleRes != null) {
				interfaceTitle = interfaceTitleRes;
			}

			String hostMappingTitleRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.ui.hostMappingTitle");
			if (hostMappingTitleRes != null) {
				hostMappingTitle = hostMappingTitleRes;
			}

			String systemIPAddressLblRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.ui.systemIPAddressLbl");
			if (systemIPAddressLblRes != null) {
				systemIPAddressLbl = systemIPAddressLblRes;
			}

			String ipAddressLblRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.ui.ipAddressLbl");
			if (ipAddressLblRes != null) {
				ipAddressLbl = ipAddressLblRes;
			}

			String useStaticIPRadioBtnRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.ui.useStaticIPRadioBtn");
			if (useStaticIPRadioBtnRes != null) {
				useStaticIPRadioBtn = useStaticIPRadioBtnRes;
			}

			String useDHCPClientRadioBtnRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.ui.useDHCPClientRadioBtn");
			if (useDHCPClientRadioBtnRes != null) {
				useDHCPClientRadioBtn = useDHCPClientRadioBtnRes;
			}

			String defaultGatewayLblRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.ui.defaultGatewayLbl");
			if (defaultGatewayLblRes != null) {
				defaultGatewayLbl = defaultGatewayLblRes;
			}

			String hostNameLblRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.ui.hostNameLbl");
			if (hostNameLblRes != null) {
				hostNameLbl = hostNameLblRes;
			}

			String clientIDLblRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.ui.clientIDLbl");
			if (clientIDLblRes != null) {
				clientIDLbl = clientIDLblRes;
			}

			String obtainAnIPAutomaticallyRadioBtnRes = LocalizeUtils
					.getResStr(res,
							"InterfaceDropInPropertiesPane.ui.obtainAnIPAutomaticallyRadioBtn");
			if (obtainAnIPAutomaticallyRadioBtnRes != null) {
				obtainAnIPAutomaticallyRadioBtn = obtainAnIPAutomaticallyRadioBtnRes;
			}

			String useIPAddressRadioBtnRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.ui.useIPAddressRadioBtn");
			if (useIPAddressRadioBtnRes != null) {
				useIPAddressRadioBtn = useIPAddressRadioBtnRes;
			}

			String hostIPBorderTitleRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.ui.hostIPBorderTitle");
			if (hostIPBorderTitleRes != null) {
				hostIPBorderTitle = hostIPBorderTitleRes;
			}

			String leasingTimeChkBoxRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.ui.leasingTimeChkBox");
			if (leasingTimeChkBoxRes != null) {
				leasingTimeChkBox = leasingTimeChkBoxRes;
			}

			String forceRenewLblRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.ui.forceRenewLbl");
			if (forceRenewLblRes != null) {
				forceRenewLbl = forceRenewLblRes;
			}

			String sharedKeyLblRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.ui.sharedKeyLbl");
			if (sharedKeyLblRes != null) {
				sharedKeyLbl = sharedKeyLblRes;
			}

			String mgmtAddrLblRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.ui.mgmtAddrLbl");
			if (mgmtAddrLblRes != null) {
				mgmtAddrLbl = mgmtAddrLblRes;
			}

			String mgmtAddrMsgRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.ui.mgmtAddrMsg");
			if (mgmtAddrMsgRes != null) {
				mgmtAddrMsg = mgmtAddrMsgRes;
			}

			String mgmtIPAddrLblRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.ui.mgmtIPAddrLbl");
			if (mgmtIPAddrLblRes != null) {
				mgmtIPAddrLbl = mgmtIPAddrLblRes;
			}
			
			String cannotUse0000AsTheIPAddressMsgRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.msg.cannotUse0000AsTheIPAddressMsg");
			if (cannotUse0000AsTheIPAddressMsgRes != null) {
				cannotUse0000AsTheIPAddressMsg = cannotUse0000AsTheIPAddressMsgRes;
			}

			String theIPAddressWithSlashisInvalidMsgRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.msg.theIPAddressWithSlashisInvalidMsg");
			if (theIPAddressWithSlashisInvalidMsgRes != null) {
				theIPAddressWithSlashisInvalidMsg = theIPAddressWithSlashisInvalidMsgRes;
			}
			
			String ipAddressHasNotBeenDefinedMsgRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.msg.ipAddressHasNotBeenDefinedMsg");
			if (ipAddressHasNotBeenDefinedMsgRes != null) {
				ipAddressHasNotBeenDefinedMsg = ipAddressHasNotBeenDefinedMsgRes;
			}
			
			String ipAddressIsInvalidMsgRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.msg.ipAddressIsInvalidMsg");
			if (ipAddressIsInvalidMsgRes != null) {
				ipAddressIsInvalidMsg = ipAddressIsInvalidMsgRes;
			}
			
			String gatewayHasNotBeenDefinedMsgRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.msg.gatewayHasNotBeenDefinedMsg");
			if (gatewayHasNotBeenDefinedMsgRes != null) {
				gatewayHasNotBeenDefinedMsg = gatewayHasNotBeenDefinedMsgRes;
			}
			
			String gatewayIsInvalidMsgRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.msg.gatewayIsInvalidMsg");
			if (gatewayIsInvalidMsgRes != null) {
				gatewayIsInvalidMsg = gatewayIsInvalidMsgRes;
			}
			
			String gatewayCantBe0000MsgRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.msg.gatewayCantBe0000Msg");
			if (gatewayCantBe0000MsgRes != null) {
				gatewayCantBe0000Msg = gatewayCantBe0000MsgRes;
			}
			
			String theGatewayIPAddressCantBeaNetworkIPMsgRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.msg.theGatewayIPAddressCantBeaNetworkIPMsg");
			if (theGatewayIPAddressCantBeaNetworkIPMsgRes != null) {
				theGatewayIPAddressCantBeaNetworkIPMsg = theGatewayIPAddressCantBeaNetworkIPMsgRes;
			}
			
			String theGatewayIPAddressCantBeaBroadcastIPMsgRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.msg.theGatewayIPAddressCantBeaBroadcastIPMsg");
			if (theGatewayIPAddressCantBeaBroadcastIPMsgRes != null) {
				theGatewayIPAddressCantBeaBroadcastIPMsg = theGatewayIPAddressCantBeaBroadcastIPMsgRes;
			}
			
			String theIPAddressAndDefaultGatewayCantBeIdenticalMsgRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.msg.theIPAddressAndDefaultGatewayCantBeIdenticalMsg");
			if (theIPAddressAndDefaultGatewayCantBeIdenticalMsgRes != null) {
				theIPAddressAndDefaultGatewayCantBeIdenticalMsg = theIPAddressAndDefaultGatewayCantBeIdenticalMsgRes;
			}
			
			String theStaticIPAddressForDHCPClientIsNotDefinedMsgRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.msg.theStaticIPAddressForDHCPClientIsNotDefinedMsg");
			if (theStaticIPAddressForDHCPClientIsNotDefinedMsgRes != null) {
				theStaticIPAddressForDHCPClientIsNotDefinedMsg = theStaticIPAddressForDHCPClientIsNotDefinedMsgRes;
			}
			
			String theStaticIPAddressForDHCPClientIsNotValidMsgRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.msg.theStaticIPAddressForDHCPClientIsNotValidMsg");
			if (theStaticIPAddressForDHCPClientIsNotValidMsgRes != null) {
				theStaticIPAddressForDHCPClientIsNotValidMsg = theStaticIPAddressForDHCPClientIsNotValidMsgRes;
			}
			
			String theStaticIPAddressForDHCPClientCannotBe0000MsgRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.msg.theStaticIPAddressForDHCPClientCannotBe0000Msg");
			if (theStaticIPAddressForDHCPClientCannotBe0000MsgRes != null) {
				theStaticIPAddressForDHCPClientCannotBe0000Msg = theStaticIPAddressForDHCPClientCannotBe0000MsgRes;
			}
			
			String passwordMustIncludeASCIICharactersOnlyMsgRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.msg.passwordMustIncludeASCIICharactersOnlyMsg");
			if (passwordMustIncludeASCIICharactersOnlyMsgRes != null) {
				passwordMustIncludeASCIICharactersOnlyMsg = passwordMustIncludeASCIICharactersOnlyMsgRes;
			}
			
			String mgmtIpAddressHasNotBeenDefinedMsgRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.msg.mgmtIpAddressHasNotBeenDefinedMsg");
			if (mgmtIpAddressHasNotBeenDefinedMsgRes != null) {
				mgmtIpAddressHasNotBeenDefinedMsg = mgmtIpAddressHasNotBeenDefinedMsgRes;
			}
			
			String mgmtIpAddressIsInvalidMsgRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.msg.mgmtIpAddressIsInvalidMsg");
			if (mgmtIpAddressIsInvalidMsgRes != null) {
				mgmtIpAddressIsInvalidMsg = mgmtIpAddressIsInvalidMsgRes;
			}
			
			String mgmtIPAddrInfoMsgRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.msg.mgmtIPAddrInfoMsg");
			if (mgmtIPAddrInfoMsgRes != null) {
				mgmtIPAddrInfoMsg = mgmtIPAddrInfoMsgRes;
			}

			String ipv6DefaultGatewayErrorMessageRes = LocalizeUtils.getResStr(res,
					"InterfaceDropInPropertiesPane.ui.ipv6DefaultGatewayErrorMessage");
			if (ipv6DefaultGatewayErrorMessageRes != null) {
				ipv6DefaultGatewayErrorMessage = ipv6DefaultGatewayErrorMessageRes;
			}

			String sameSubnetErrorMessageRes = LocalizeUtils.getResStr(res,"InterfaceDropInPropertiesPane.ui.sameSubnetErrorMessage");
			if (sameSubnetErrorMessageRes != null) {
				sameSubnetErrorMessage = sameSubnetErrorMessageRes;
			}

			String needStaticIpv6AddressMessageRes = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.ui.needStaticIpv6AddressMessage");
			if (needStaticIpv6AddressMessageRes != null) {
				needStaticIpv6AddressMessage = needStaticIpv6AddressMessageRes;
			}

			String needDefaultGatewayMessageRes = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.ui.needDefaultGatewayMessage");
			if (needDefaultGatewayMessageRes != null) {
				needDefaultGatewayMessage = needDefaultGatewayMessageRes;
			}

			String autoconfigEnabledMessageRes = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.ui.autoconfigEnabledMessage");
			if (autoconfigEnabledMessageRes != null) {
				autoconfigEnabledMessage = autoconfigEnabledMessageRes;
			}

			String disabledHostMappingMessageRes = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.ui.disabledHostMappingMessage");
			if (disabledHostMappingMessageRes != null) {
				disabledHostMappingMessage = disabledHostMappingMessageRes;
			}
			String enableIpv6TextRes = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.ui.enableIpv6Text");
			if (enableIpv6TextRes != null) {
				enableIpv6Text = enableIpv6TextRes;
			}
			String ipAddressAutoCheckboxTextRes = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.ui.ipAddressAutoCheckboxText");
			if (ipAddressAutoCheckboxTextRes != null) {
				ipAddressAutoCheckboxText = ipAddressAutoCheckboxTextRes;
			}
			String enableDhcpV6CheckboxTextRes = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.ui.enableDhcpV6CheckboxText");
			if (enableDhcpV6CheckboxTextRes != null) {
				enableDhcpV6CheckboxText = enableDhcpV6CheckboxTextRes;
			}
			String rapidCommitCheckboxTextRes = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.ui.rapidCommitCheckboxText");
			if (rapidCommitCheckboxTextRes != null) {
				rapidCommitCheckboxText = rapidCommitCheckboxTextRes;
			}
			String systemAddressLabelTextRes = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.ui.systemAddressLabelText");
			if (systemAddressLabelTextRes != null) {
				systemAddressLabelText = systemAddressLabelTextRes;
			}
			String staticAddressLabelTextRes = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.ui.staticAddressLabelText");
			if (staticAddressLabelTextRes != null) {
				staticAddressLabelText = staticAddressLabelTextRes;
			}
			String defaultGatewayLabelTextRes = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.ui.defaultGatewayLabelText");
			if (defaultGatewayLabelTextRes != null) {
				defaultGatewayLabelText = defaultGatewayLabelTextRes;
			}
			String hopLimitLabelTextRes = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.ui.hopLimitLabelText");
			if (hopLimitLabelTextRes != null) {
				hopLimitLabelText = hopLimitLabelTextRes;
			}
			String dadTransmitsLabelTextRes = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.ui.dadTransmitsLabelText");
			if (dadTransmitsLabelTextRes != null) {
				dadTransmitsLabelText = dadTransmitsLabelTextRes;
			}
			String removeHostEntryMessageRes = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.ui.removeHostEntryMessage");
			if (removeHostEntryMessageRes != null) {
				removeHostEntryMessage = removeHostEntryMessageRes;
			}
			String theIP6AddressAndDefaultGatewayCantBeIdenticalMsgRes = LocalizeUtils.getResStr(res,
							"InterfaceDropInPropertiesPane.ui.theIP6AddressAndDefaultGatewayCantBeIdenticalMsg");
			if (theIP6AddressAndDefaultGatewayCantBeIdenticalMsgRes != null) {
				theIP6AddressAndDefaultGatewayCantBeIdenticalMsg = theIP6AddressAndDefaultGatewayCantBeIdenticalMsgRes;
			}
			

		} 
		catch (Throwable e) {
			// An exception aborts the remaining lookups: fields already replaced keep the bundle
			// text, and the rest keep their defaults.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
	}
	/**
	 * Stays false until the constructor finishes. actionPerformed and the shared-key document
	 * listener return early while it is false, so radio selections and setText calls made by
	 * populateValues are not treated as user edits.
	 */
	private boolean doneInit = false;
	private IPropertyManager propManager;
	/**
	 * Working copy of the system parameters. populateValues reads it, syncValues writes it, and
	 * ok() passes it to networkPropPane only after validation succeeds.
	 */
	private SystemParamsObj cloneSystParamObj;
	private ArrayList<InterfaceObj> cloneIfObjs; // all interface objs
	/**
	 * Same clones as cloneIfObjs, limited to objects with a PhysicalIfObj and sorted by
	 * PhysicalIfComparator. Index i here matches ckbAHMEnabled[i] and lblIntfs[i], and
	 * populateValues, syncValues and validateAutohostMapping depend on that alignment.
	 */
	private ArrayList<InterfaceObj> clonedPhysIfObjs; // only includes physical interfaces
	private NetworkPropPane networkPropPane;
	/**
	 * Names offered by the Interface Name combo box and used by the Add button as the default.
	 * Only interfaces for which networkPropPane reports auto-mapping support are listed.
	 */
	private Vector<String> ifNames = new Vector<>();
	/**
	 * Filled in initData from the parent's interface objects that have a physical-wireless
	 * interface object; populateValues and updateHostForGateway use it to turn a device name into
	 * the Interface Name cell.
	 */
	HashMap<String, String> ifDevNameIntfNameMap;	// key = ifDevName, value = interface name
	/**
	 * Fallback model, used only when propManager returns no system-parameters object; initData
	 * derives numInfs from it.
	 */
	private String systemModel = "X550e";
	/**
	 * Exclusive upper bound for a related host's interface number; populateValues drops stored
	 * entries outside 0 to numInfs - 1.
	 */
	private int numInfs = 4;
	/**
	 * Licensed interface count from the license manager. Checkboxes for interfaces numbered at or
	 * above it are disabled, and a license error sets it to 0.
	 */
	private int licInfs = 4;
	// Automatic Host Mapping components
	private JPanel pnlAHM = new JPanel();
	/**
	 * One checkbox per entry of clonedPhysIfObjs. Each carries its interface name through setName,
	 * so checkRelatedHost can match it against the Interface Name column.
	 */
	private JCheckBox ckbAHMEnabled[];
	private JLabel lblIntfs[];
	private JLabel lblDescription = new JLabel();
	// Related Host components
	private JPanel pnlRelatedHosts = new JPanel();
	private JScrollPane scpRelatedHosts = new JScrollPane();
	private JTable dataTable;
	private RelatedHostsTableModel dataModel;
	/**
	 * Header texts captured from the static fields at construction; createHostMappingPanel and
	 * isCellEditable identify columns by comparing headers with these.
	 */
	private String COLUMN_IP_ADDR = hostCol;
	private String COLUMN_INTF_NAME = interfaceNameCol;
	private String COLUMN_INTF_NUM = interfaceCol;
	private String columnNames[] = { COLUMN_IP_ADDR, COLUMN_INTF_NAME, COLUMN_INTF_NUM };
	/**
	 * Preferred widths in pixels for columns 0 to 2, applied in order by createHostMappingPanel.
	 */
	private int columnWidths[] = { 150, 250, 80 };

	private JButton btnRelatedHostsAdd = new JButton();
	private JButton btnRelatedHostsDel = new JButton();

	private JTabbedPane tabCont;
	
	// Trans Interface components
	private JLabel lblSystemIPAddress;	
	private JRadioButton staticButton;
	private JRadioButton dhcpButton;
		
	// - static IP
	private JPanel staticPanel;
	private JLabel ipLabel;
	private IPWithSlashAutoComplete ipAddress;
	private JLabel gatewayLabel;
	private IPAutoComplete ipGateway;
	/**
	 * IPv4 gateway loaded from the stored settings in static mode. addGatewayToRH compares it with
	 * the related hosts to decide whether the gateway entry should follow a gateway change.
	 */
	private String lastGateway;
	
	// - DHCP
	private JPanel dhcpPanel;
	private JLabel hostNameLabel;
	private HostNameField hostName;
	private JLabel clientLabel;
	private HostNameField clientID;
	private JRadioButton autoDHCP;
	private JRadioButton staticDHCP;
	private IPAutoComplete ipAddressDHCP;
	private JCheckBox isLeasingTime;
	private LeaseTimeComboBox leasedTime;
	private TitledBorder ipTitledBorder;
	private JCheckBox forceRenew;
	private JLabel sharedKeyLabel;
	private JPasswordField sharedKey;
	private boolean sharedKeyChanged = false;	// true once the user has edited the shared key
	
	/**
	 * Switches the management-address block between the "visible" card and an empty "invisible"
	 * card; setMgmtAddrVisible makes the choice.
	 */
	private CardLayout layoutMgmtAddr;
	private JPanel mgmtCardPanel;
	private JLabel lblMgmtAddr;
	private MessagePanel msgMgmtAddr;
	private JLabel lblMgmtIpAddr;
	private IPWithSlashAutoComplete txtMgmtIPAddr;
	private InfoIcon iconMgmtIPAddrInfo;
	private boolean isBridgeMode;
	/**
	 * Set from the configuration version check in the constructor; when false, jbInit disables the
	 * DHCP option.
	 */
	private boolean supportsDHCP;
	
	// IPv6 support
	private boolean supportsBridgeIpv6;
	/**
	 * Label foreground from the look and feel; verifyIPs restores the editor to this color after a
	 * red error highlight.
	 */
	private Color defForegroundColor = UIManager.getColor("Label.foreground");
	private JCheckBox enableIpv6Checkbox;
	private JCheckBox ipAddressAutoCheckbox;
	private JCheckBox enableDhcpV6Checkbox;
	private JCheckBox rapidCommitCheckbox;
	private JPanel systemIpv6Panel;
	private IntSpinner hopLimitSpinner;
	private IntSpinner dadTransmitsSpinner;
	private IPv6PrefixWithSlashField staticIpv6AddressField;
	private IPv6HostField defaultGatewayAddressField;
	/**
	 * Last IPv6 gateway applied to the related-hosts table. The gateway focus handler skips work
	 * while the text still equals it, and updateHostForGateway uses it to find the row to rewrite.
	 */
	private String previousGateway = "";

	/**
	 * Construction order matters. initData builds the clones and name lists that jbInit needs for
	 * the checkboxes and the combo editor, populateValues needs the widgets, and initializeState
	 * computes enabled states from the loaded values. doneInit is set last; any failure is logged,
	 * leaving the pane partly built with doneInit still false.
	 */
	public InterfaceDropInPropertiesPane(IPropertyManager propManager, NetworkPropPane networkPropPane, boolean isBridgeMode) {
		try {

			this.propManager = propManager;
			this.networkPropPane = networkPropPane;
			this.isBridgeMode = isBridgeMode;
			// DHCP for the system address is offered only when ConfigUtils reports that the
			// configuration is not below the version tested here.
			supportsDHCP = !ConfigUtils.isBelowVersion119(propManager);
			supportsBridgeIpv6 = isBridgeMode && !ConfigUtils.isBelowVersion126(propManager);
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
			doneInit = true;
		} 
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Gathers everything the UI is built from: the model and interface counts, the licensed count,
	 * private clones of the parent's interface objects and system parameters, the combo-box name
	 * list, and the device-name to interface-name map.
	 */
	private void initData() {
		
		// get model
		SystemParamsObj prop = (SystemParamsObj)propManager.getProp("system-parameters", "");
		if (prop != null) {
			systemModel = prop.getForModel();
		}
		// numInfs comes from the model; licInfs starts equal to it, but the license feature status
		// replaces it just below.
		numInfs = ConfigUtils.numberIntfsForModel(systemModel);
		licInfs = numInfs;
		try {
			licInfs = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_INTERFACE);
		} 
		catch (LicenseManagerException e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			// On a license error no interface counts as licensed, so createHostMappingPanel
			// disables each automatic host mapping checkbox whose interface number is 0 or more.
			licInfs = 0;
		}

		// clone all interface objs and keep the physical ones separately
		cloneIfObjs = new ArrayList<>();
		clonedPhysIfObjs = new ArrayList<>();
		ArrayList interfaceObjs = networkPropPane.getInterfaceObjs();
		for (int i = 0; i < interfaceObjs.size(); i++) {
			// Each object is cloned so edits made in this pane stay local until ok() hands
			// cloneIfObjs back to the parent.
			InterfaceObj obj = (InterfaceObj)((InterfaceObj)interfaceObjs.get(i)).clone();
			cloneIfObjs.add(obj);
			if (obj.getPhysicalIfObj() != null) {
				clonedPhysIfObjs.add(obj);
			}
		}
		// The sort fixes the order of the checkboxes, the labels and the combo-box names for the
		// life of the pane.
		Collections.sort(clonedPhysIfObjs, new PhysicalIfObj.PhysicalIfComparator());

		// intf names which are in the combo box
		for (InterfaceObj obj : clonedPhysIfObjs) {
			if (networkPropPane.isInfSptAutoMapping(obj.getPhysicalIfObj().getIfNum())) {
				ifNames.add(obj.getName());
			}
		}

		// ifDevName -> intfName mapping
		ifDevNameIntfNameMap = new HashMap<String, String>();
		// Built from the parent's original list rather than the clones. Only objects with a
		// physical-wireless interface object contribute, keyed by their device name.
		for (InterfaceObj obj : (ArrayList<InterfaceObj>) interfaceObjs) {
			if (obj.getPhysicalWirelessInterfaceObj() != null) {
				ifDevNameIntfNameMap.put(obj.getPhysicalWirelessInterfaceObj().getIfDevName(), obj.getName());
			}
		}

		// clone the system parameters
		cloneSystParamObj = (SystemParamsObj)networkPropPane.getCloneSystParamObj().clone();
	}

	/**
	 * Tab order is fixed: the interface tab is index 0, the IPv6 tab is index 1 when it exists,
	 * and host mapping comes last. validateValues selects tabs 0 and 1 by these indices.
	 */
	private void jbInit() throws Exception {
		setLayout(new BorderLayout());
		JPanel hostMappingPanel = createHostMappingPanel();
		JPanel transPanel = createTransInterfacePanel();
		tabCont = new JTabbedPane();
		tabCont.add(transPanel, interfaceTitle);
		if (supportsBridgeIpv6) {
			JPanel ipv6Panel = createIpv6Panel();
			tabCont.add(ipv6Panel, "IPv6");
		}
		tabCont.add(hostMappingPanel, hostMappingTitle);
		add(tabCont, BorderLayout.CENTER);
		setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
		// Outside bridge mode, or when DHCP is unsupported, the DHCP radio is disabled, the DHCP
		// widgets are greyed out and the management-address card is hidden from the start.
		if (!supportsDHCP || !isBridgeMode) {
			dhcpButton.setEnabled(false);
			setDHCPStatus(false);
			setMgmtAddrVisible(false);
		}
	}

	/**
	 * Builds the interface tab as a vertical stack: the system address heading, the static radio
	 * with its panel, the DHCP radio with its panel, then the management-address card.
	 */
	private JPanel createTransInterfacePanel() {
		lblSystemIPAddress = new JLabel(systemIPAddressLbl);
		lblMgmtAddr = new JLabel(mgmtAddrLbl);
		staticButton = new JRadioButton(useStaticIPRadioBtn);
		dhcpButton = new JRadioButton(useDHCPClientRadioBtn);
		staticButton.setSelected(true);
		dhcpButton.setSelected(false);
		// Both radios report to this pane's actionPerformed, which recomputes enabled states and
		// content status once construction is done.
		staticButton.addActionListener(this);
		dhcpButton.addActionListener(this);
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(staticButton);
		buttonGroup.add(dhcpButton);

		staticPanel = createStaticPanel();
		dhcpPanel = createDHCPPanel();
		JPanel mgmtPanel = createMgmtAddrPanel();

		JPanel transPanel = new JPanel();
		transPanel.setLayout(new BoxLayout(transPanel, BoxLayout.Y_AXIS));
		transPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// Assemble panel
		JPanel systPanel = new JPanel();
		systPanel.setLayout(new BoxLayout(systPanel, BoxLayout.X_AXIS));
		systPanel.add(lblSystemIPAddress);
		systPanel.add(Box.createHorizontalGlue());
		transPanel.add(systPanel);
		transPanel.add(Box.createRigidArea(new Dimension(1, 10)));

		JPanel staticButtonPanel = new JPanel();	
		staticButtonPanel.setLayout(new BoxLayout(staticButtonPanel, BoxLayout.X_AXIS));
		staticButtonPanel.add(staticButton);
		staticButtonPanel.add(Box.createHorizontalGlue());	
		transPanel.add(staticButtonPanel);
		transPanel.add(Box.createRigidArea(new Dimension(1, 5)));
		transPanel.add(staticPanel);
		transPanel.add(Box.createRigidArea(new Dimension(1, 15)));

		JPanel dhcpButtonPanel = new JPanel();	
		dhcpButtonPanel.setLayout(new BoxLayout(dhcpButtonPanel, BoxLayout.X_AXIS));
		dhcpButtonPanel.add(dhcpButton);
		dhcpButtonPanel.add(Box.createHorizontalGlue());	
		transPanel.add(dhcpButtonPanel);
		transPanel.add(Box.createRigidArea(new Dimension(1, 5)));		
		transPanel.add(dhcpPanel);
		transPanel.add(Box.createRigidArea(new Dimension(1, 10)));		

		JPanel mgmtLabelPanel = new JPanel();
		mgmtLabelPanel.setLayout(new BoxLayout(mgmtLabelPanel, BoxLayout.X_AXIS));
		mgmtLabelPanel.add(lblMgmtAddr);
		mgmtLabelPanel.add(Box.createHorizontalGlue());
		JPanel mgmtPane = new JPanel();
		mgmtPane.setLayout(new BoxLayout(mgmtPane, BoxLayout.Y_AXIS));
		mgmtPane.add(mgmtLabelPanel);
		mgmtPane.add(Box.createRigidArea(new Dimension(1, 5)));
		mgmtPane.add(mgmtPanel);
		// The management block sits in a CardLayout beside an empty panel. Hiding it swaps cards
		// instead of removing components, and the card panel keeps the size of its larger card.
		layoutMgmtAddr = new CardLayout();
		mgmtCardPanel = new JPanel(layoutMgmtAddr);
		mgmtCardPanel.add(mgmtPane, "visible");
		mgmtCardPanel.add(new JPanel(), "invisible");	// to hide the mgmtAddr panel
		transPanel.add(mgmtCardPanel);

		return transPanel;
	}

	/**
	 * Lays out the management-address note across a full row, then the label and the IP field with
	 * its info icon on a second row.
	 */
	private JPanel createMgmtAddrPanel() {
		msgMgmtAddr = MessagePanel.InfoMessagePanel();
		msgMgmtAddr.setMessage(mgmtAddrMsg);
		msgMgmtAddr.setMessageIcon(null);
		lblMgmtIpAddr = new JLabel(mgmtIPAddrLbl);
		txtMgmtIPAddr = new IPWithSlashAutoComplete();
		iconMgmtIPAddrInfo = new InfoIcon(SwingUtilities.getWindowAncestor(this), mgmtIPAddrInfoMsg);
		
		JPanel transPanel = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		transPanel.setLayout(gridbag);
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 5, 5, 0);
		c.ipadx = 0;
		c.ipady = 0;
		c.weightx = 0;
		c.weighty = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(msgMgmtAddr, c);
		transPanel.add(msgMgmtAddr);

		c.weightx = 0;
		// RELATIVE makes the label the second-to-last cell of its row, and the REMAINDER that
		// follows lets the field panel take the rest, giving a two-column row.
		c.gridwidth = GridBagConstraints.RELATIVE;
		gridbag.setConstraints(lblMgmtIpAddr, c);
		transPanel.add(lblMgmtIpAddr);
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		JPanel ipAddrPanel = new JPanel();
		ipAddrPanel.setLayout(new BoxLayout(ipAddrPanel, BoxLayout.X_AXIS));		
		ipAddrPanel.add(txtMgmtIPAddr);
		ipAddrPanel.add(Box.createRigidArea(new Dimension(5, 1)));
		ipAddrPanel.add(iconMgmtIPAddrInfo);
		gridbag.setConstraints(ipAddrPanel, c);
		transPanel.add(ipAddrPanel);

		return transPanel;
	}
	
	
	/* ============ IPv6 support ============ */
	
	private JPanel createIpv6Panel () {
		// Builds the IPv6 tab. The enable checkbox sits outside systemIpv6Panel, so
		// guiComponentsState can switch the whole contents of that panel from this one checkbox.
		JPanel ipv6Panel = new JPanel(new GridBagLayout());
		systemIpv6Panel = new JPanel(new GridBagLayout());
		enableIpv6Checkbox = new JCheckBox(enableIpv6Text);
		ipAddressAutoCheckbox = new JCheckBox(ipAddressAutoCheckboxText);
		enableDhcpV6Checkbox = new JCheckBox(enableDhcpV6CheckboxText);
		rapidCommitCheckbox = new JCheckBox(rapidCommitCheckboxText);
		JLabel systemAddrLabel = new JLabel(systemAddressLabelText);
		JLabel staticAddrLabel = new JLabel(staticAddressLabelText);
		JLabel gatewayV6Label = new JLabel(defaultGatewayLabelText);
		JLabel hopLimitLabel = new JLabel(hopLimitLabelText);
		JLabel dadLabel = new JLabel(dadTransmitsLabelText);
		hopLimitSpinner = new IntSpinner(64, 1, 255, 1);
		dadTransmitsSpinner = new IntSpinner(1, 0, 10, 1);
		staticIpv6AddressField = new IPv6PrefixWithSlashField(null);
		defaultGatewayAddressField = new IPv6HostField();

		systemIpv6Panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(3, 5, 0, 0)));

		ipv6Panel.add(enableIpv6Checkbox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 3, 5, 0), 0, 0));
		systemIpv6Panel.add(systemAddrLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		systemIpv6Panel.add(staticIpv6AddressField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 5, 0), 0, 0));
		systemIpv6Panel.add(staticAddrLabel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 30, 5, 0), 0, 0));

		systemIpv6Panel.add(ipAddressAutoCheckbox, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 30, 0, 0), 0, 0));
		systemIpv6Panel.add(enableDhcpV6Checkbox, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 30, 0, 0), 0, 0));
		systemIpv6Panel.add(rapidCommitCheckbox, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 0), 0, 0));

		systemIpv6Panel.add(gatewayV6Label, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		systemIpv6Panel.add(defaultGatewayAddressField, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		systemIpv6Panel.add(hopLimitLabel, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		systemIpv6Panel.add(hopLimitSpinner, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		systemIpv6Panel.add(dadLabel, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		systemIpv6Panel.add(dadTransmitsSpinner, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));

		// Glue placed far to the right with weight 1.0 takes the spare width, so the fields stay
		// packed to the left.
		systemIpv6Panel.add(Box.createHorizontalGlue(), new GridBagConstraints(23, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		ipv6Panel.add(systemIpv6Panel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 15, 0), 0, 0));
		ipv6Panel.add(Box.createHorizontalStrut(5), new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 15, 0), 0, 0));
		ipv6Panel.add(Box.createVerticalGlue(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0, 0));

		// Toggling IPv6 re-runs guiComponentsState, which enables or disables every component
		// inside systemIpv6Panel.
		enableIpv6Checkbox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				guiComponentsState();
			}
		});

		// Changing address autoconfiguration goes through updateHostTable, which may remove IPv6
		// related hosts after asking the user.
		ipAddressAutoCheckbox.addActionListener( e -> updateHostTable(e) );

		enableDhcpV6Checkbox.addActionListener( e -> updateHostTable(e) );
		
		// A second listener on the DHCPv6 checkbox keeps Rapid Commit usable only while DHCPv6 is
		// selected, and clears it whenever it becomes unusable.
		enableDhcpV6Checkbox.addActionListener( e -> {
			rapidCommitCheckbox.setEnabled(enableDhcpV6Checkbox.isSelected());
			if (!rapidCommitCheckbox.isEnabled()) {
				rapidCommitCheckbox.setSelected(false);
			}
		} );

		// Checks the IPv6 gateway when the field loses focus, in this order: unchanged text, empty
		// text, IPv6 syntax, equality with the static address, then subnet membership. Each
		// failure shows a dialog and puts focus back on the field; only a value that passes every
		// check reaches updateHostForGateway.
		defaultGatewayAddressField.addFocusListener(new FocusListener() {
			@Override
			public void focusGained( FocusEvent e ) {	
	
			}
			@Override
			public void focusLost( FocusEvent e ) {
				String gateway = ((IPv6HostField)e.getSource()).getText();
				if ( previousGateway.equals(gateway) ) {
					return;
				}

				// An empty gateway is accepted silently while address autoconfiguration is on and
				// rejected otherwise; in both cases previousGateway stays as it was.
				if (gateway.isEmpty()) {
					if (!ipAddressAutoCheckbox.isSelected()) {
						UtilDialog.error(getTopLevelAncestor(), enterValidIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						defaultGatewayAddressField.requestFocusInWindow();
					}
					return;
				}

				// Check for valid ipv6 address
				if (!IpHelper.isValidIPv6(gateway) ) {
					UtilDialog.error(getTopLevelAncestor(), enterValidIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					defaultGatewayAddressField.requestFocusInWindow();
					return;
				}

				// Gateway cannot be same as given static ip address 
				String systemIpv6 = staticIpv6AddressField.getAddressField().getText();
				if (systemIpv6.equals(gateway)) {
					UtilDialog.error(getTopLevelAncestor(), theIP6AddressAndDefaultGatewayCantBeIdenticalMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					defaultGatewayAddressField.requestFocusInWindow();
					return;
				}

				// Ensure the gateway IP is on the subnet of the given system IP address
				if ( !IpHelper.isOnIPv6Subnet(staticIpv6AddressField.getValue(), defaultGatewayAddressField.getText()) ){
					UtilDialog.error(getTopLevelAncestor(), sameSubnetErrorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
					defaultGatewayAddressField.requestFocusInWindow();
					return;
				}

				updateHostForGateway(gateway);
			}
		});

		return ipv6Panel;
	}

	// Updates the related host entry for the gateway
	private void updateHostForGateway(String gateway) {
		// Rewrites, adds or removes the related-host row that stands for the IPv6 gateway, then
		// records the new gateway in previousGateway.
		boolean added = false;
		boolean save = true;
		if ( gateway.isEmpty() ) {
			save = false;
		}

		// The row sought is the one holding the previous gateway, or the new gateway itself when
		// none was recorded. For example, with previousGateway "fe80::1" and gateway "fe80::2",
		// the row whose host is fe80::1 gets fe80::2; with no previous gateway, a row already
		// holding fe80::2 is rewritten in place.
		String lastGateway = previousGateway.isEmpty() ? gateway : previousGateway;
		if ( !lastGateway.isEmpty() ) {
			Vector dataVector = dataModel.getDataVector();
			for ( Object object : dataVector ) {
				Vector row = (Vector) object;
				// Rows are matched on the IPString text in column 0; rows for other hosts are left
				// alone.
				if (!lastGateway.equals(((IPString)row.get(0)).ip)  ) {
					continue;
				}

				if ( save ) {
					row.set(0, new IPString(gateway));
					added = true;
					break;
				}
				else {
					dataVector.remove(object);
				}
			}

			// When no row was rewritten, a new row is appended. It holds the gateway, the
			// interface name mapped from the device name, and an interface number taken from the
			// first external physical interface or, when that number is not positive, from the
			// first enabled non-HA physical interface.
			if (!added) {
				// this is a new gateway
				Vector vector = new Vector(3);
				vector.add(new IPString(gateway));
				int lastIfNum = networkPropPane.getFirstExternalPhysIfNum();
				if (lastIfNum > 0) {
					vector.add(ifDevNameIntfNameMap.get(ConfigUtils.ifDevNamePhysicalIf(lastIfNum)));
					vector.add(Integer.valueOf(lastIfNum));
				}
				else {
					lastIfNum = networkPropPane.getFirstEnabledNonHAPhysIfNum();
					vector.add(ifDevNameIntfNameMap.get((ConfigUtils.ifDevNamePhysicalIf(lastIfNum))));
					vector.add(Integer.valueOf(lastIfNum));
				}
				dataModel.getDataVector().add(vector);
			}
			((CSortableJTable)dataTable).sortAllRowsBy();
			((AbstractTableModel)dataTable.getModel()).fireTableDataChanged();
		}
		// Recording the gateway lets the focus handler skip an unchanged value and lets the next
		// change find this row.
		previousGateway = gateway;
	}

	// Updates related host table with the gateway
	// It prompts for cancellation and changes checkbox state if user does not want to remove Ipv6 Related Hosts 
    private void updateHostTable(ActionEvent e) {
		// Runs when either autoconfiguration checkbox changes. While a static IPv6 address is set,
		// or neither autoconfiguration option is on, it only brings the gateway row in line with
		// the gateway field; otherwise IPv6 related hosts are not allowed, and it offers to remove
		// them.
		boolean autoconfig = enableDhcpV6Checkbox.isSelected() || ipAddressAutoCheckbox.isSelected();
		if ( !staticIpv6AddressField.isEmpty() || !autoconfig ) {
			if ( !defaultGatewayAddressField.isEmpty() ) {
				updateHostForGateway(defaultGatewayAddressField.getText());
			}
			return;
		}
		// The checkbox that fired the event is the one reverted if the user declines.
		JCheckBox checkBox = (JCheckBox)e.getSource();

		List<String> removeIpsList = new ArrayList<>();
		List<Vector> removeIpsVector = new ArrayList<>();
		// Collects every row whose host parses as IPv6, keeping the address for the message and
		// the row itself for removal.
		Vector dataRows = dataModel.getDataVector();
		for (Object object : dataRows) {
			Vector row = (Vector) object;
			IPString ipString = ((IPString) row.get(0));
			if (IpHelper.isValidIPv6(ipString.ip)) {
				removeIpsList.add(ipString.ip);
				removeIpsVector.add((Vector) object);
			}
		}

		// With no IPv6 rows there is nothing to confirm, and previousGateway is left as it is.
		if ( removeIpsList.isEmpty() ) {
			return;
		}

		String rowIps = String.join("<BR>", removeIpsList);
		String message = MessageFormat.format(removeHostEntryMessage, rowIps);
		// Any answer other than 0 from confirm_yes_no unselects the checkbox that was just changed
		// and leaves the table untouched.
		if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
			checkBox.setSelected(false);
        }
        else {
			// On confirmation the rows are removed from the model's data vector directly, and a
			// full data-changed event redraws the table.
			removeIpsVector.stream().forEach(row -> dataModel.getDataVector().remove(row));
			dataTable.clearSelection();
			((AbstractTableModel)dataTable.getModel()).fireTableDataChanged();
		}
		// previousGateway is cleared after the prompt, whatever the answer, so a later gateway
		// entry is treated as new.
		previousGateway = "";
	}

	private void removeIp6FromRelatedHosts() {
		// Drops every IPv6 row from the data vector without firing a table event; syncValues calls
		// it just before rebuilding the related hosts from that vector.
		Vector dataRows = dataModel.getDataVector();
		dataRows.removeIf(object -> IpHelper.isValidIPv6(((IPString) ((Vector) object).get(0)).ip));
	}
	
	private JPanel createStaticPanel() {
		// Builds two label/field rows, one for the static system address and one for its gateway;
		// each row uses RELATIVE for the label and REMAINDER for the field.
		ipLabel = new JLabel(ipAddressLbl);
		ipAddress = new IPWithSlashAutoComplete();
		gatewayLabel = new JLabel(defaultGatewayLbl);
		ipGateway = new IPAutoComplete();

		JPanel transPanel = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		transPanel.setLayout(gridbag);
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 5, 5, 0);
		c.ipadx = 0;
		c.ipady = 0;
		c.weightx = 0;
		c.weighty = 0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		gridbag.setConstraints(ipLabel, c);
		transPanel.add(ipLabel);
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(ipAddress, c);
		transPanel.add(ipAddress);
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		gridbag.setConstraints(gatewayLabel, c);
		transPanel.add(gatewayLabel);
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(ipGateway, c);
		transPanel.add(ipGateway);
		// Add padding at left
		transPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0)); 				

		return transPanel;
	}

	private JPanel createDHCPPanel() {
		// Builds the DHCP client block: the client and host name fields, a titled Host IP box with
		// the automatic/static choice, the lease time controls and, in one mode, the force-renew
		// and shared-key controls.
		JPanel transPanel = new JPanel();
		clientLabel = new JLabel(clientIDLbl);
		clientID = new HostNameField();
		hostNameLabel = new JLabel(hostNameLbl);
		hostName = new HostNameField();
		
		// Re-fires content status whenever text is inserted into or removed from the DHCP host IP
		// field; attribute changes are ignored.
		DocumentListener listener = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}

			public void changedUpdate(DocumentEvent e) {
			}
		};
		
		// Edits to the shared key before construction completes are ignored, so the key loaded by
		// populateValues does not count as changed. After that, any edit sets sharedKeyChanged,
		// which decides whether the key is validated and re-encrypted.
		DocumentListener sharedKeyListener = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				if ( ! doneInit) {
					return;
				}
				sharedKeyChanged = true;
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {
				if ( ! doneInit) {
					return;
				}
				sharedKeyChanged = true;
				fireContentStatus(getContentState());
			}

			public void changedUpdate(DocumentEvent e) {
			}
		};
		
		ipAddressDHCP = new IPAutoComplete();
		ipAddressDHCP.addDocumentListener(listener);
		autoDHCP = new JRadioButton(obtainAnIPAutomaticallyRadioBtn);
		staticDHCP = new JRadioButton(useIPAddressRadioBtn);
		sharedKeyLabel = new JLabel(sharedKeyLbl);
		sharedKey = new JPasswordField();
		sharedKey.setEditable(true);
		sharedKey.getDocument().addDocumentListener(sharedKeyListener);

		autoDHCP.setSelected(true);
		// Shared by both Host IP radios: the address field is enabled only while the static choice
		// is selected.
		ActionListener autoListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ipAddressDHCP.setEnabled(staticDHCP.isSelected());
				fireContentStatus(getContentState());
			}
		};
		staticDHCP.addActionListener(autoListener);
		autoDHCP.addActionListener(autoListener);
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(autoDHCP);
		buttonGroup.add(staticDHCP);

		JPanel addrPanel = new JPanel();
		// The title text is padded with a space on each side; setDHCPStatus switches its color
		// between blue and gray.
		ipTitledBorder = BorderFactory.createTitledBorder(" " + hostIPBorderTitle + " ");
		ipTitledBorder.setTitleColor(Color.BLUE);
		addrPanel.setBorder(BorderFactory.createCompoundBorder(ipTitledBorder, BorderFactory.createEmptyBorder(2, 5, 2, 5)));
		GridBagLayout ipGridbag = new GridBagLayout();
		addrPanel.setLayout(ipGridbag);
		GridBagConstraints ipC = new GridBagConstraints();
		ipC.anchor = GridBagConstraints.NORTHWEST;
		ipC.fill = GridBagConstraints.BOTH;
		ipC.insets = new Insets(0, 0, 5, 0);
		ipC.ipadx = 0;
		ipC.ipady = 0;
		ipC.weightx = 1;
		ipC.weighty = 0;
		ipC.gridwidth = GridBagConstraints.REMAINDER;
		ipGridbag.setConstraints(autoDHCP, ipC);
		addrPanel.add(autoDHCP);		
		ipC.weightx = 0;
		ipC.gridwidth = GridBagConstraints.RELATIVE;
		ipGridbag.setConstraints(staticDHCP, ipC);
		addrPanel.add(staticDHCP);
		ipC.weightx = 1.0;
		ipC.gridwidth = GridBagConstraints.RELATIVE;
		ipGridbag.setConstraints(ipAddressDHCP, ipC);
		addrPanel.add(ipAddressDHCP);

		isLeasingTime = new JCheckBox(leasingTimeChkBox);
		// The lease time combo box follows the checkbox.
		isLeasingTime.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				leasedTime.setEnabled(isLeasingTime.isSelected());
			}
		});
		leasedTime = new LeaseTimeComboBox();
		leasedTime.setEditable(true);
		
		// Force renew with a shared key
		forceRenew = new JCheckBox(forceRenewLbl);
		// The shared key field can be used only while force renew is checked.
		forceRenew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sharedKey.setEnabled(forceRenew.isSelected());
			}
		});
		
		JPanel sharedKeyPanel = new JPanel();
		GridBagLayout sharedKeyGridbag = new GridBagLayout();
		GridBagConstraints sharedKeyC = new GridBagConstraints();
		sharedKeyPanel.setLayout(sharedKeyGridbag);
		sharedKeyC.anchor = GridBagConstraints.NORTHWEST;
		sharedKeyC.fill = GridBagConstraints.BOTH;
		sharedKeyC.insets = new Insets(0, 20, 5, 0);
		sharedKeyC.ipadx = 0;
		sharedKeyC.ipady = 0;
		sharedKeyC.weightx = 0;
		sharedKeyC.weighty = 0;
		sharedKeyC.gridx = 0;
		sharedKeyC.gridy = 0;
		sharedKeyC.gridwidth = 1;
		sharedKeyC.gridheight = 1;
		sharedKeyGridbag.setConstraints(sharedKeyLabel, sharedKeyC);
		sharedKeyPanel.add(sharedKeyLabel);
		sharedKeyC.weightx = 1.0;
		sharedKeyC.gridx++;
		sharedKeyC.gridwidth = 2;
		sharedKeyGridbag.setConstraints(sharedKey, sharedKeyC);
		sharedKeyPanel.add(sharedKey); 
				
		GridBagLayout gridbag = new GridBagLayout();
		transPanel.setLayout(gridbag);
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 5, 5, 0);
		c.ipadx = 0;
		c.ipady = 0;
		c.weightx = 0;
		c.weighty = 0;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		gridbag.setConstraints(clientLabel, c);
		transPanel.add(clientLabel);
		c.weightx = 1.0;
		c.gridwidth = 2;
		c.gridx++;
		gridbag.setConstraints(clientID, c);
		transPanel.add(clientID);
		c.weightx = 0;
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy++;
		gridbag.setConstraints(hostNameLabel, c);
		transPanel.add(hostNameLabel);
		c.weightx = 1.0;
		c.gridwidth = 2;
		c.gridx++;
		gridbag.setConstraints(hostName, c);
		transPanel.add(hostName);
		c.weightx = 1.0;
		c.gridwidth = 3;
		c.gridheight = 3;
		c.gridx = 0;
		c.gridy++;
		gridbag.setConstraints(addrPanel, c);
		transPanel.add(addrPanel);
		c.weightx = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.gridx = 0;
		// The Host IP box spans three grid rows, so the next row starts three rows below it.
		c.gridy += 3;
		gridbag.setConstraints(isLeasingTime, c);
		c.weightx = 1.0;
		transPanel.add(isLeasingTime);
		c.gridwidth = 2;
		c.gridx++;
		gridbag.setConstraints(leasedTime, c);
		transPanel.add(leasedTime);

		// The force-renew and shared-key rows are laid out only in this mode. The widgets exist in
		// every mode, so the enabling, loading and saving code reaches them either way.
		if (((VPMPropertyManager)propManager).is114Mode()) {
			c.weightx = 0;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.gridx = 0;
			c.gridy++;
			gridbag.setConstraints(forceRenew, c);
			transPanel.add(forceRenew);
			c.weightx = 0;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.gridx = 0;
			c.gridy++;
			gridbag.setConstraints(sharedKeyPanel, c);
			transPanel.add(sharedKeyPanel);
		}
		
		// Add padding at left
		transPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0)); 

		return transPanel;
	}

	/**
	 * Builds the host-mapping tab: a grid of per-interface checkboxes under a description, and
	 * below it the related-hosts table with Add and Delete buttons.
	 */
	private JPanel createHostMappingPanel() {
		int physInts = clonedPhysIfObjs.size();
        int cols = 2;
		// More than 20 physical interfaces switch the checkbox grid from two columns to three.
		if (physInts > 20) {
			cols = 3;
		}
		pnlAHM.setLayout(new GridLayout(0, cols));
        ckbAHMEnabled = new JCheckBox[physInts];
        lblIntfs = new JLabel[physInts];
        for (int i = 0; i < physInts; i++)
        {
            ckbAHMEnabled[i] = new JCheckBox();
			ckbAHMEnabled[i].setSelected(true);
            lblIntfs[i] = new JLabel();
            lblIntfs[i].setText(((InterfaceObj)clonedPhysIfObjs.get(i)).getName());
            ckbAHMEnabled[i].setName(((InterfaceObj)clonedPhysIfObjs.get(i)).getName());
            int ifNum = ((InterfaceObj)clonedPhysIfObjs.get(i)).getPhysicalIfObj().getIfNum();
            // An interface is greyed out when its number is outside the licensed count or the
            // parent reports it cannot use automatic mapping. Its box keeps whatever state
            // populateValues gives it.
            if (ifNum >= licInfs || !networkPropPane.isInfSptAutoMapping(ifNum)) {
                ckbAHMEnabled[i].setEnabled(false);
                lblIntfs[i].setEnabled(false);
            }
        }
       if (supportsBridgeIpv6) {
	        for (JCheckBox checkBox : ckbAHMEnabled) {
	        	// With IPv6 support, unchecking a box triggers checkRelatedHost, which warns when
	        	// that interface has no related host.
	        	checkBox.addItemListener(e -> checkRelatedHost(e) );
	        }
        }

        // With two columns the grid fills column by column: rows is half the count rounded up,
        // column 0 shows entry r and column 1 shows entry rows + r. For 5 interfaces rows is 3, so
        // the rows hold 0 and 3, 1 and 4, then 2 alone because 5 is past the end.
        int rows = (physInts + 1) / 2;
        for (int r = 0; r < rows; r++) {
            int n = r;
            for (int c = 0; c < cols; c++) {
                if (0 != c) {
                    n = rows + r;
                }
                if (n >= physInts) {
                    break;
                }
                JPanel pnl = new JPanel();
                FlowLayout layout = new FlowLayout();
                layout.setAlignment(FlowLayout.LEFT);
                pnl.setLayout(layout);
                pnl.add(ckbAHMEnabled[n]);
                pnl.add(lblIntfs[n]);
                pnlAHM.add(pnl);
            }
        }
        int len = pnlAHM.getPreferredSize().height;
		
        lblDescription.setText(lblDescriptionText);
        JPanel pnlMain = new JPanel();
		pnlMain.setLayout(new BorderLayout(0, 5));
        pnlMain.add(lblDescription, BorderLayout.NORTH);
        pnlMain.add(pnlAHM, BorderLayout.CENTER);
        pnlMain.setBorder(
				new CompoundBorder(
								new TitledBorder(
											BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), 
											automaticHostTitle), 
								BorderFactory.createEmptyBorder(10, 10, 10, 10))
				);


		// Column 0 holds IPString values, column 1 the interface name and column 2 the interface
		// number text.
		dataModel = new RelatedHostsTableModel(columnNames);
		dataTable = new CSortableJTable(dataModel, 0, true);
		dataTable.addFocusListener(this);
		// Selection changes re-run guiComponentsState, so the Delete button tracks whether a valid
		// row is selected.
		dataTable.getSelectionModel().addListSelectionListener(e -> guiComponentsState() );
		((CSortableJTable)dataTable).setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		for (int column = 0; column < columnWidths.length; column++) {
			TableColumn cmAllowValue = dataTable.getColumnModel().getColumn(column);
			String headerLabel = dataTable.getColumnName(column);
			// Columns are recognised by header text. The host column gets the IPv4/IPv6 renderer
			// and editor, the name column gets a combo box of ifNames, and the number column gets
			// only a centered renderer because it is never edited.
			if (headerLabel.equals(COLUMN_IP_ADDR)) {
				cmAllowValue.setCellRenderer(new IPFieldCellRenderer());
				cmAllowValue.setCellEditor(new IPEditor());
			} 
			else if (headerLabel.equals(COLUMN_INTF_NAME)) {
				cmAllowValue.setCellRenderer(new CenterRenderer());
				cmAllowValue.setCellEditor(new DefaultCellEditor(new JComboBox(ifNames)));
			} 
			else if (headerLabel.equals(COLUMN_INTF_NUM)) {
				cmAllowValue.setCellRenderer(new CenterRenderer());
			}
			dataTable.getColumnModel().getColumn(column).setPreferredWidth(columnWidths[column]);
		}
		scpRelatedHosts.getViewport().add(dataTable, null);
		scpRelatedHosts.getViewport().setBackground(Color.white);
		
		btnRelatedHostsAdd.setText(addBtn);
		btnRelatedHostsAdd.setMargin(new Insets(1, 12, 1, 12));
		btnRelatedHostsAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				btnRelatedHostsAdd_actionPerformed(ae);
			}
		});
		
		btnRelatedHostsDel.setText(deleteBtn);
		btnRelatedHostsDel.setMargin(new Insets(1, 8, 1, 8));
		btnRelatedHostsDel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				btnRelatedHostsDel_actionPerformed(ae);
			}
		});
		
		// Both buttons get the larger of the two preferred sizes as their minimum and maximum, so
		// they line up at equal width in the vertical box.
		int maxWidth = Math.max(
				btnRelatedHostsAdd.getPreferredSize().width, 
				btnRelatedHostsDel.getPreferredSize().width);
		int maxHeight = Math.max(
				btnRelatedHostsAdd.getPreferredSize().height, 
				btnRelatedHostsDel.getPreferredSize().height);
		btnRelatedHostsAdd.setMinimumSize(new Dimension(maxWidth, maxHeight));
		btnRelatedHostsDel.setMinimumSize(new Dimension(maxWidth, maxHeight));
		btnRelatedHostsAdd.setMaximumSize(new Dimension(maxWidth, maxHeight));
		btnRelatedHostsDel.setMaximumSize(new Dimension(maxWidth, maxHeight));
		
		JPanel jPanelRelatedHostButtons = new JPanel();
		jPanelRelatedHostButtons.setLayout(new BoxLayout(jPanelRelatedHostButtons, BoxLayout.Y_AXIS));
		jPanelRelatedHostButtons.add(btnRelatedHostsAdd);
		jPanelRelatedHostButtons.add(Box.createRigidArea(new Dimension(1, 5)));
		jPanelRelatedHostButtons.add(btnRelatedHostsDel);
		jPanelRelatedHostButtons.add(Box.createVerticalGlue());
		
		pnlRelatedHosts.setLayout(new BorderLayout(10, 10));
		pnlRelatedHosts.setBorder( 
				new CompoundBorder(
								new TitledBorder( 
											BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), 
											relatedHostTitle), 
								BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		pnlRelatedHosts.add(scpRelatedHosts, BorderLayout.CENTER);
		pnlRelatedHosts.add(jPanelRelatedHostButtons, BorderLayout.EAST);
		pnlRelatedHosts.setPreferredSize(new Dimension(522, 200));
        
        
		JPanel pnlRoot = new JPanel();        
		pnlRoot.setLayout(new BoxLayout(pnlRoot, BoxLayout.Y_AXIS));        
		pnlRoot.add(pnlMain);
		pnlRoot.add(Box.createRigidArea(new Dimension(1, 10)));        
		pnlRoot.add(pnlRelatedHosts);

		return pnlRoot;
	}

	private void checkRelatedHost(ItemEvent e) {
		// Fires on a checkbox item change, and only a deselection is checked: a warning appears
		// when no row's Interface Name equals the checkbox name. The checkbox stays unchecked
		// either way; validateAutohostMapping enforces the rule later in static mode.
		if (e.getStateChange() == ItemEvent.DESELECTED) {
			String intfName = ((JCheckBox)e.getItem()).getName();
			for (Object object : dataModel.getDataVector()) {
				Vector row = (Vector) object;
				String entryName = (String) row.get(1);
				if (intfName.equals(entryName)) {
					return;
				}
			}
			String message = MessageFormat.format(disabledHostMappingMessage, intfName);
			UtilDialog.error(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
		}
		else {
			return;
		}
    }

	private void initialize() {
		
	}

	/**
	 * Applies the enabled flag to each child and, by recursion, to the children of every child
	 * container, so nested fields and labels follow.
	 */
	private void setPanelEnabled(Container c, boolean enabled) {
		Component[] comps = c.getComponents();
		for (Component comp : comps) {
			comp.setEnabled(enabled);
			if (comp instanceof Container)
				setPanelEnabled((Container) comp, enabled);
		}
	}

	
	/**
	 * Content-status callback on this pane itself: Add stays enabled only in static mode and only
	 * while the reported state allows it.
	 */
	public void notifyContentStatus(boolean canNext) {
		btnRelatedHostsAdd.setEnabled(staticButton.isSelected() && canNext);
		
		return;		
	}

	private void initializeState() {
		// The pane registers as its own content-status listener before firing, so the first
		// fireContentStatus already reaches notifyContentStatus. This method also runs after each
		// Delete.
		addContentStatusListener(this);

		guiComponentsState();

		fireContentStatus(getContentState());

		return;
	}
	
	/**
	 * Loads the widgets from the clones: checkbox states, table rows from the stored related
	 * hosts, and the IPv6 fields when supported. It then sorts the table and fills the interface
	 * tab.
	 */
	private void populateValues() {
		
		// populate if cfg objs
		for (int i = 0; i < clonedPhysIfObjs.size(); i++) {
			// Index i of clonedPhysIfObjs and index i of ckbAHMEnabled refer to the same
			// interface.
			boolean autoMap = clonedPhysIfObjs.get(i).getPhysicalIfObj().getAutoHostMapping();
			ckbAHMEnabled[i].setSelected(autoMap);
		}
		
		// populate related hosts
		for (RelatedHostObj rhObj : cloneSystParamObj.getRelatedHosts()) {
			// sanity check for ifNo
			if (rhObj.getIfNo() < 0 || rhObj.getIfNo() >= numInfs) {
				// Stored entries with an interface number below 0, or at or above numInfs, are
				// logged and left out of the table, so they are dropped when ok() rebuilds the
				// related hosts.
				logger.warn("populateValues(), Invalid interface number: " + rhObj.getIfNo());
				continue;
			}
			Vector vector = new Vector(3);
			vector.add(new IPString(rhObj.getIP()));
			// An unknown device name leaves the Interface Name cell empty, which
			// validateAutohostMapping later rejects in static mode.
			String ifName = ifDevNameIntfNameMap.get(rhObj.getIfDevName());
			if (ifName == null) {
				ifName = ""; // if interface not configured
			}
			vector.add(ifName);
			vector.add(getIfNoDispName(rhObj.getIfDevName()));
			dataModel.addRow(vector);
		}		
		
		// IPv6
		if (supportsBridgeIpv6) {
			// IPv6 shows as enabled only when the node type is exactly "IP4_6".
			enableIpv6Checkbox.setSelected("IP4_6".equals(cloneSystParamObj.getIpNodeType()));
			ipAddressAutoCheckbox.setSelected(cloneSystParamObj.isAutoConfig());

			staticIpv6AddressField.setValue(cloneSystParamObj.getIpv6Address());
			defaultGatewayAddressField.setText(cloneSystParamObj.getDefaultGateway());
			hopLimitSpinner.setValue(cloneSystParamObj.getHopLimit());
			dadTransmitsSpinner.setValue(cloneSystParamObj.getDadTransmit());
			enableDhcpV6Checkbox.setSelected(cloneSystParamObj.isDhcp6Client());
			rapidCommitCheckbox.setSelected(cloneSystParamObj.isDhcp6ClientRapidCommit());

			// Seeding previousGateway with the stored gateway lets the focus handler ignore an
			// unchanged field and lets a changed gateway replace the existing row.
			previousGateway = cloneSystParamObj.getDefaultGateway();
		}

		((CSortableJTable)dataTable).sortAllRowsBy();

		populateValuesForTransparentInterface();
		
	}
	
	private void populateValuesForTransparentInterface() {
				
		// Selects the static or DHCP radio from the stored mode and fills only that side; the
		// management address is loaded only in DHCP mode.
		if (cloneSystParamObj.isTransModeUsingStaticIP()) {
			staticButton.setSelected(true);
			lastGateway = cloneSystParamObj.getSystemGateway();
			// The system IP and mask are combined into one slash-notation value for the field.
			ipAddress.setNoneZeroIPAddress(IpHelper.toSlashIP(cloneSystParamObj.getTransModeSystIP(), cloneSystParamObj.getTransModeSystMask()));
			ipGateway.setNoneZeroIPAddress(lastGateway);
		}
		else {
			// Populate DHCP panel.
			dhcpButton.setSelected(true);
			DHCPclientObj dhcpObj = cloneSystParamObj.getTransModeDHCPClient();
			if (dhcpObj != null) {
				clientID.setText(dhcpObj.getClientID());
				hostName.setText(dhcpObj.getHostName());
				String hostIP = dhcpObj.getHostIP();
				// A stored host IP selects the static Host IP choice; a null or empty one selects
				// automatic addressing.
				if (hostIP != null && hostIP.length() > 0) {
					ipAddressDHCP.setNoneZeroIPAddress(hostIP);
					staticDHCP.setSelected(true);
				}
				else {
					ipAddressDHCP.clearIPAddress();
					autoDHCP.setSelected(true);
				}
				// A lease time of -1 means none is set, which leaves the checkbox cleared.
				if (dhcpObj.getLeaseTime() != -1) {
					isLeasingTime.setSelected(true);
					leasedTime.setSelectedItem(LeaseTimeComboBox.convertLeaseTime(dhcpObj.getLeaseTime()));
				}	
				else {
					isLeasingTime.setSelected(false);
				}
				// A null force-renew value counts as false.
				if (dhcpObj.getForceRenew() != null && dhcpObj.getForceRenew()) {
					forceRenew.setSelected(true);
				}
				else {
					forceRenew.setSelected(false);
				}
				// Set while doneInit is still false, so sharedKeyChanged stays false and the
				// stored token is kept unless the user edits it.
				sharedKey.setText(dhcpObj.getAuthToken());
			}
			else {
				autoDHCP.setSelected(true);
				isLeasingTime.setSelected(false);
				forceRenew.setSelected(false);
			}
			txtMgmtIPAddr.setNoneZeroIPAddress(IpHelper.toSlashIP(cloneSystParamObj.getTransModeMgmtIP(), cloneSystParamObj.getTransModeMgmtMask()));
		}
		
	}

	/**
	 * Returns the interface number display name of the physical interface whose device name
	 * matches, or an empty string when the name is null or no interface matches.
	 */
	private String getIfNoDispName(String ifDevName) {
		for (InterfaceObj ifObj : clonedPhysIfObjs) {
       		IPhysicalWirelessInterface physicalWirelessInterfaceObj
       			= ifObj.getPhysicalWirelessInterfaceObj();
       		if (physicalWirelessInterfaceObj != null && ifDevName != null
					&& ifDevName.equals(physicalWirelessInterfaceObj.getIfDevName())) {
       			return physicalWirelessInterfaceObj.getIfNumDispName();
       		}
		}
		
		return "";
	}

	/**
	 * Writes the widget values back into the clones: auto-mapping flags, IPv6 settings, related
	 * hosts, the IPv4 gateway entry and the interface tab fields. ok() calls it only after
	 * validateValues has passed.
	 */
	private void syncValues() {
		
		// sync if cfg obj
		for (int i = 0; i < clonedPhysIfObjs.size(); i++) {
			clonedPhysIfObjs.get(i).getPhysicalIfObj().setAutoHostMapping(ckbAHMEnabled[i].isSelected());
		}

		// sync params obj
		if (supportsBridgeIpv6)	{
			// Save address information
			if ( enableIpv6Checkbox.isSelected() ) {
				cloneSystParamObj.setIpNodeType("IP4_6");
				cloneSystParamObj.setAutoConfig(ipAddressAutoCheckbox.isSelected());
				cloneSystParamObj.setIpv6Address( staticIpv6AddressField.isEmpty() ? "" : staticIpv6AddressField.getValue() );
				cloneSystParamObj.setDefaultGateway(defaultGatewayAddressField.getText());
				cloneSystParamObj.setHopLimit(hopLimitSpinner.getLegalValue());
				cloneSystParamObj.setDadTransmit(dadTransmitsSpinner.getLegalValue());
				cloneSystParamObj.setDhcp6Client(enableDhcpV6Checkbox.isSelected());
				cloneSystParamObj.setDhcp6ClientRapidCommit(rapidCommitCheckbox.isSelected());
			}
			else {
				// Disabling IPv6 resets each IPv6 setting to off or to its spinner default, and
				// removes the IPv6 rows from the table before the related hosts are rebuilt below.
				cloneSystParamObj.setIpNodeType("IP4_ONLY");
				cloneSystParamObj.setAutoConfig(false);
				cloneSystParamObj.setIpv6Address("");
				cloneSystParamObj.setDefaultGateway("");
				cloneSystParamObj.setHopLimit(hopLimitSpinner.getDefaultVal());
				cloneSystParamObj.setDadTransmit(dadTransmitsSpinner.getDefaultVal());
				cloneSystParamObj.setDhcp6Client(false);
				cloneSystParamObj.setDhcp6ClientRapidCommit(false);
				removeIp6FromRelatedHosts();
			}
		}
		// The stored list is emptied and rebuilt from the table, so deleted rows disappear and
		// edited rows replace their old values.
		cloneSystParamObj.clearRelatedHosts();
		boolean isTransModeUsingStaticIP = staticButton.isSelected();
		
		// sync the related hosts
		syncRelatedHosts( isTransModeUsingStaticIP, allowIpv6RH() );

		// sync the default gateway as a related host unless in bridge mode with DHCP
		if (!isBridgeMode || isTransModeUsingStaticIP) {
			// The IPv4 gateway is handled as a related host unless the pane is in bridge mode with
			// DHCP.
			addGatewayToRH();
		}

		syncValuesForTransparentInteface();
		
	}

	/**
	 * Turns each table row into a RelatedHostObj. Column 0 gives the address; column 2's display
	 * name is mapped through the active model to an interface number, and the device name is
	 * derived from that number. Column 1 is not stored.
	 */
	private void syncRelatedHosts(boolean isStatic, boolean allowIpv6) {

		for (Object object : dataModel.getDataVector()) {
			Vector row = (Vector) object;
			int ifNo = 0;
			try {
				// A failed mapping is logged and leaves ifNo at 0.
				ifNo = ModelInfo.getInfNoForDispName(propManager.getLicenseManager().getActiveModel(),
						row.get(2).toString());
			} catch (Throwable e) {
				// Ignore errors in mapping.
				logger.warn("Error with interface string '" + row.get(2) + "': " + e.getMessage());
			}
			RelatedHostObj rhObj = new RelatedHostObj();
			for (int i = 0; i < row.size(); i++) {
				String strValue = row.get(i).toString();
				switch (i) {
					case 0:
						rhObj.setIP(strValue);
						break;
					case 2:
						rhObj.setIfNo(ifNo);
						rhObj.setIfDevName(ConfigUtils.ifDevNamePhysicalIf(ifNo));
						break;
				}
			}

			// skip IPv4 hosts when using DHCP and IPv6 hosts when they are not allowed
			if ( (IpHelper.isValidIp(rhObj.getIP()) && !isStatic)  ||
				(IpHelper.isValidIPv6(rhObj.getIP()) && !allowIpv6)   ) {
				continue;
			}

			// Add Related Host to Entry
			cloneSystParamObj.addRelatedHost(rhObj);
		}
	}
	
	/**
	 * Writes the interface tab into the system parameters. External type 1 goes with the static
	 * choice and 2 with DHCP, and the fields of the unused mode are reset.
	 */
	private void syncValuesForTransparentInteface() {
	
		if (staticButton.isSelected()) {
			// sync static ip panel.
			cloneSystParamObj.setTransModeExternalType(1);
			// Static mode replaces the DHCP client object with an empty one and sets the
			// management IP to 0.0.0.0.
			cloneSystParamObj.setTransModeDHCPClient(new DHCPclientObj());
			cloneSystParamObj.setTransModeMgmtIP("0.0.0.0");
			cloneSystParamObj.setTransModeSystIP(ipAddress.getIPAddress());
			cloneSystParamObj.setTransModeSystMask(ipAddress.getNetmask());
			cloneSystParamObj.setSystemGateway(ipGateway.getIPAddress());
		}
		else {
			// sync DHCP panel.
			cloneSystParamObj.setTransModeExternalType(2);
			// DHCP mode zeroes the static system address and mask, and reuses the stored DHCP
			// client object, so fields not set here keep their values.
			cloneSystParamObj.setTransModeSystIP("0.0.0.0");
			cloneSystParamObj.setTransModeSystMask("0.0.0.0");
			DHCPclientObj dhcpObj = cloneSystParamObj.getTransModeDHCPClient();
			if (dhcpObj == null) {
				dhcpObj = new DHCPclientObj();
				cloneSystParamObj.setTransModeDHCPClient(dhcpObj);
			}
			dhcpObj.setClientID(clientID.getText().trim());
			dhcpObj.setHostName(hostName.getText().trim());
			if (staticDHCP.isSelected()) {
				dhcpObj.setHostIP(ipAddressDHCP.getIPAddress());
			}
			else {
				// An empty host IP stands for automatic addressing, matching how
				// populateValuesForTransparentInterface reads it back.
				dhcpObj.setHostIP("");	
			}
			if (isLeasingTime.isSelected()) {
				dhcpObj.setLeaseTime(leasedTime.getLeaseTime());
			}	
			else {
				// -1 records that no lease time is set.
				dhcpObj.setLeaseTime(-1);
			}
			if (forceRenew.isSelected()) {
				dhcpObj.setForceRenew(true);
			}
			else {
				dhcpObj.setForceRenew(false);
			}
			// The shared key is encrypted and stored only after a user edit; otherwise the token
			// loaded from the configuration stays as it was.
			if(sharedKeyChanged) {
				dhcpObj.setAuthToken(EncryptWrapper.encrypt(new String(sharedKey.getPassword())));
			}
			cloneSystParamObj.setTransModeMgmtIP(txtMgmtIPAddr.getIPAddress());
			cloneSystParamObj.setTransModeMgmtMask(txtMgmtIPAddr.getNetmask());
		}		
	}

	/**
	 * Refreshes enabled states: first the interface tab and the related hosts through
	 * setConfigStatus, then the IPv6 panel from its enable checkbox.
	 */
	private void guiComponentsState() {

		setConfigStatus();

		if (supportsBridgeIpv6)	{
			setPanelEnabled(systemIpv6Panel, enableIpv6Checkbox.isSelected());
			// setPanelEnabled may have just enabled Rapid Commit, so it is turned off again while
			// DHCPv6 is cleared.
			if (!enableDhcpV6Checkbox.isSelected()) {
				rapidCommitCheckbox.setEnabled(false);
			}
		}
	}

	// Returns true if IPv6 is enabled and IP Address switches are off to allow IPv6 Related Hosts
	private boolean allowIpv6RH(){
		// IPv6 related hosts are allowed only when IPv6 is supported and enabled and neither
		// address autoconfiguration nor DHCPv6 is selected.
		return supportsBridgeIpv6 && enableIpv6Checkbox.isSelected() && !ipAddressAutoCheckbox.isSelected() && !enableDhcpV6Checkbox.isSelected() ? true : false;
	}

	/*-
	 * Returns true if the contents of the related host table are valid, else false:
	 * each IP must be valid, unique and in the same subnet as the system IP address.
	 **/
	boolean verifyIPs() {

		// Checks the related-host table against the static system address and stops at the first
		// bad row. The active cell editor turns red on a failure and returns to the default color
		// on a pass.
		boolean result = true;

		Vector ipsVector = new Vector();

		// The system IP starts the list used for the uniqueness check, so a host equal to it
		// counts as a duplicate.
		String useIp = ipAddress.getIPAddress();
		String useMask = ipAddress.getNetmask();

		if (useIp != null) {
			ipsVector.add(useIp);
		}

		Vector tableVec = dataModel.getDataVector();

		for (int i = 0; i < tableVec.size(); i++) {

			Vector bindVector = (Vector) tableVec.get(i);
			// Related Host row for related host field
			String host = "";
			int row = i;// (start from 0)
			// The row being edited is read from its cell editor, because its new text is not yet
			// in the model.
			if (dataTable.getEditingRow() == row) {
				host = dataTable.getCellEditor(row, 0).getCellEditorValue().toString();
			} else {
				host = bindVector.get(0).toString();
			}
			if (null != host) {
				host = IpHelper.trimSpaces(host);
			} else {
				host = "";
			}
			// check IP is a valid IP address
			if (!IPTextField.isValidIp(host)) {
				result = false;
			}
			// check IP is in subnet of system IP and mask
			try {
				if (result && !IpHelper.isRangeInSubnet(host, useIp, useMask)) {
					result = false;
				}
			} catch (IpHelperException e) {
				result = false;
			}
			// check uniqueness

			if (ipsVector.contains(host)) {
				result = false;
			} else {
				ipsVector.add(host);
			}
			Component editor = dataTable.getEditorComponent();
			if (result) {
				if (editor != null) {
					editor.setForeground(defForegroundColor);
				}
				continue;
			} else {
				if (editor != null) {
					editor.setForeground(Color.red);
				}
				break;
			}

		}

		return result;
	}
	
	private boolean validateValues() {		
		
		// Runs the checks in a fixed order and stops at the first failure after showing its
		// dialog: interface tab fields, then related hosts in static mode, then the IPv6 fields
		// when IPv6 is enabled. Interface and IPv6 failures also select their tab.
		String errMsg = validateValuesForTransparentInterface();
		if ( errMsg != null )
		{
			tabCont.setSelectedIndex(0); // make sure the trans interface panel is in focus
			UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		if ( staticButton.isSelected() ) {
    		if ( !validateAutohostMapping()) {
    			return false;
			}
		}

		if ( supportsBridgeIpv6 && enableIpv6Checkbox.isSelected() ) {
			// Validate Ipv6 address information
			if ( staticIpv6AddressField.isEmpty() && !defaultGatewayAddressField.isEmpty() ) {
				// A gateway without a static IPv6 address is rejected, since the subnet check
				// needs that address.
				tabCont.setSelectedIndex(1); // Switch to the IPv6 panel
				UtilDialog.error(getTopLevelAncestor(), needStaticIpv6AddressMessage, ConfigConst.GENERIC_DIALOG_TITLE);
				staticIpv6AddressField.getAddressField().requestFocusInWindow();
				return false;
			}
			else {
				if ( !staticIpv6AddressField.isEmpty() ) {
					if ((errMsg = staticIpv6AddressField.validateContent()) != null ) {
						tabCont.setSelectedIndex(1); // Switch to the IPv6 panel
						UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						staticIpv6AddressField.getAddressField().requestFocusInWindow();
						return false;
					}
				}
			}
			// Without address autoconfiguration a gateway is required. With autoconfiguration an
			// empty gateway passes, but a filled one is still checked for syntax and subnet.
			if ( !ipAddressAutoCheckbox.isSelected() && defaultGatewayAddressField.isEmpty() ) {
				tabCont.setSelectedIndex(1); // Switch to the IPv6 panel
				UtilDialog.error(getTopLevelAncestor(), ipv6DefaultGatewayErrorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
				defaultGatewayAddressField.requestFocusInWindow();
				return false;
			}
			else if ( !defaultGatewayAddressField.isEmpty() ) {
				if ((errMsg = defaultGatewayAddressField.validateContent()) != null ) {
					UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					tabCont.setSelectedIndex(1); // Switch to the IPv6 panel
					defaultGatewayAddressField.requestFocusInWindow();
					return false;
				}
				if (!IpHelper.isOnIPv6Subnet(staticIpv6AddressField.getValue(), defaultGatewayAddressField.getText())) {
					tabCont.setSelectedIndex(1); // Switch to the IPv6 panel
					UtilDialog.error(getTopLevelAncestor(), sameSubnetErrorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
					defaultGatewayAddressField.requestFocusInWindow();
					return false;
				}
			}
		}

		return true;
	}
	
	// Returns true if the Related Host entries are valid for the current interfaces
	// Does not verify if the other field values are correct
	private boolean validateAutohostMapping()
	{
		// Checks the table for static mode in four passes and reports the first failure. Each row
		// must name a licensed auto-mapping interface, and every enabled but unchecked interface
		// must have a row. Each host must be a valid address in bridge mode, or in the system
		// subnet or a MAC/IP binding otherwise, and no host may repeat or equal the system IP.
		Vector tableVec = dataModel.getDataVector();
		String useIp = ipAddress.getIPAddress();
		String useMask = ipAddress.getNetmask();
				
		// List of interfaces which support auto host mapping
		ArrayList ifNames = new ArrayList();
		// This local list shadows the field of the same name and also leaves out unlicensed
		// interfaces.
		for (int i = 0; i < clonedPhysIfObjs.size(); i++) 
		{
			InterfaceObj ifObj = (InterfaceObj)clonedPhysIfObjs.get(i);
			int ifNum = ifObj.getPhysicalIfObj().getIfNum();
			if (ifNum < licInfs && networkPropPane.isInfSptAutoMapping(ifNum)) 
			{
				ifNames.add(ifObj.getName());
			}
		}
		
		// verify all related hosts are on a current interface
		for (int i = 0; i < tableVec.size(); i++) 
		{
			Vector bindVector = (Vector)tableVec.get(i);
			String name = bindVector.get(1).toString();
			if (ifNames.indexOf(name) == -1)
			{
				Object[] args = { name };
				String msg = MessageFormat.format(relatedHostMsg, args);
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}	
		
		// verify each interface with auto mapping disabled has a related host entry
		for (int i = 0; i < clonedPhysIfObjs.size(); i++)
		{
			InterfaceObj ifObj = (InterfaceObj)clonedPhysIfObjs.get(i);
			if (!ckbAHMEnabled[i].isSelected())
			{
				// Disabled checkboxes are skipped, so an unlicensed or unsupported interface needs
				// no row even when unchecked.
				if ( ckbAHMEnabled[i].isEnabled() )
				{	
					// loop through each related host entry to find intf name
					boolean found = false; 
					for (int j = 0; j < tableVec.size(); j++) 
					{ 
						Vector row = (Vector)tableVec.get(j); 
						String name = row.get(1).toString();
						if (ifObj.getName().equals(name))
						{
							found = true;
							break;
						}
					}
					if (!found)
					{
						Object[] args = { ifObj.getName() };
						String msg = MessageFormat.format(entryAutomaticHostMsg, args);
						UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}				
			}
		}
		
		// List of mac ip bind ip addresses
		ArrayList bindIps = new ArrayList();
		// Addresses from each interface's MAC/IP bindings; outside bridge mode they are accepted
		// in place of the system subnet.
		for (InterfaceObj ifObj : clonedPhysIfObjs) 
		{
			PhysicalIfObj.MacIpBind[] binds = ifObj.getPhysicalIfObj().getMacIpBinds();
			for (PhysicalIfObj.MacIpBind bind : binds)
			{
				bindIps.add(bind.getIP());
			}
		}
		
		Vector ipsVector = new Vector();
		// Seeding the list with the system IP makes a host equal to it fail as a duplicate.
		if (useIp != null) {
			ipsVector.add(useIp);
		}

		for (int i = 0; i < tableVec.size(); i++) {

			Vector bindVector = (Vector) tableVec.get(i);
			// Related Host row for related host field
			String host = "";
			int row = i;// (start from 0)
			if (dataTable.getEditingRow() == row) {
				// As in verifyIPs, the row being edited is read from its editor.
				host = dataTable.getCellEditor(row, 0).getCellEditorValue().toString();
			} else {
				host = bindVector.get(0).toString();
			}
			if (null != host) {
				host = IpHelper.trimSpaces(host);
			} else {
				host = "";
			}
			
			// check IP is valid in bridge mode
			if (isBridgeMode && !IPTextField.isValidIp(host) && !IpHelper.isValidIPv6(host) && !IPTextField.isValidIp(host))
			{
				// In bridge mode a host passes when it is a valid IPv4 or IPv6 address, and no
				// subnet check follows in that mode.
				Object[] args = { host };
				String msg = MessageFormat.format(relatedHostNotValidMsg, args);
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}		

			// check if IP is in subnet of system IP and mask
			if (!isBridgeMode )
			{
				// Outside bridge mode, a host outside the system subnet is accepted only if it
				// matches a binding address. A helper exception is logged and rejects the table
				// without a dialog.
				try {
					if (!IpHelper.isRangeInSubnet(host, useIp, useMask) && !bindIps.contains(host)) {
						Object[] args = { host };
						String msg = MessageFormat.format(relatedHostSubnetMsg, args);
						UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				} catch (IpHelperException e) {
					e.printStackTrace();
					logger.error(e.getMessage(), e);
					return false;
				}
			}
			// check uniqueness
			if (ipsVector.contains(host)) {
				Object[] args = { host };
				String msg = MessageFormat.format(relatedHostDuplicateMsg, args);
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;

			} else {
				ipsVector.add(host);
			}
		}

		return true;
	}

	private String validIpWithSlash(String ipWithSlash) {
		String errMsg = null;
		if ( ipWithSlash.startsWith("0.0.0.0/") ) {
			errMsg = cannotUse0000AsTheIPAddressMsg;
		}
		else if ( !IpHelper.isValidIPWithSlash(ipWithSlash) ) {
			Object[] args = { ipWithSlash };
			errMsg = MessageFormat.format(theIPAddressWithSlashisInvalidMsg, args);
		}

		return errMsg;
	}

	/**
	 * Returns the first error message for the interface tab, or null. Static mode checks the
	 * system address and gateway; DHCP mode checks the optional static host IP, the lease time, an
	 * edited shared key and the management address, in that order.
	 */
	private String validateValuesForTransparentInterface() {
		String errMsg = null;
		if (staticButton.isSelected()) {
			errMsg = validSystemIPInterface();
		} else {
			if (staticDHCP.isSelected()) {
				if (ipAddressDHCP.isEmpty()) {
					errMsg = theStaticIPAddressForDHCPClientIsNotDefinedMsg;
				} else if (!ipAddressDHCP.hasValidData()) {
					errMsg = theStaticIPAddressForDHCPClientIsNotValidMsg;
				} else if (ipAddressDHCP.getIPAddress().equals("0.0.0.0")) {
					errMsg = theStaticIPAddressForDHCPClientCannotBe0000Msg;
				}
			}
			if (errMsg == null) {
				if (isLeasingTime.isSelected()) {
					// hasValidLeaseTime returns an error text or null; on an error, focus moves to
					// the combo box.
					errMsg = leasedTime.hasValidLeaseTime();
					if (errMsg != null) {
						leasedTime.requestFocusInWindow();
					}
				}
			}
			// The shared key is checked only when force renew is on and the key was edited. An
			// empty key passes, and any other key must be ASCII.
			if (errMsg == null && forceRenew.isSelected() && sharedKeyChanged) {
				String passwd = String.valueOf(sharedKey.getPassword());
				if (passwd.length() != 0 && !ConfigUtils.isAscii(passwd)) {
					errMsg = passwordMustIncludeASCIICharactersOnlyMsg;
				}
			}

			if ( errMsg == null ) {
				errMsg = validateMgmtIp();
			}
 		}

		return errMsg;
	}

	private String validSystemIPInterface() {

		String errMsg = null;

		if (ipAddress.isEmpty()) {
			errMsg = ipAddressHasNotBeenDefinedMsg;
		}
		else if (!ipAddress.hasValidData()) {
			errMsg = ipAddressIsInvalidMsg;
		}
		else {

			String addr = ipAddress.getData().toString();
			// isUsableExtHostIP returns an error message or null, and null lets the next check
			// run.
			errMsg = IpHelper.isUsableExtHostIP(addr);

			if ( errMsg == null ) {
				errMsg = validIpWithSlash(ipAddress.getIPWithSlash());
			}

			if (errMsg == null) {
				// check gateway
				if (ipGateway.isEmpty()) {
					errMsg = gatewayHasNotBeenDefinedMsg;
				}
				else if (!ipGateway.hasValidData()) {
					errMsg = gatewayIsInvalidMsg;
				}
				else if (ipGateway.getIPAddress().equals("0.0.0.0")) {
					errMsg = gatewayCantBe0000Msg;
				}
				else if (!IpHelper.is31or32PrefixSubnet(addr)) {
					// network and broadcast gateways are allowed on /31 and /32 subnets
					String gateway = ipGateway.getIPAddress();
					String mask = ipAddress.getNetmask();
					String slashIP = IpHelper.toSlashIP(gateway, mask);
					if (IpHelper.isNetwork(slashIP)) {
						errMsg = theGatewayIPAddressCantBeaNetworkIPMsg;
					} 
					else if (IpHelper.isBroadcast(slashIP)) {
						errMsg = theGatewayIPAddressCantBeaBroadcastIPMsg;
					}
				}
				if (errMsg == null) {
					// Gateway cannot be same as given ip address
					if (ipAddress.getIPAddress().equals(ipGateway.getIPAddress())) {
						errMsg = theIPAddressAndDefaultGatewayCantBeIdenticalMsg;
					}
				}
			}
		}

		return errMsg;
	}
	
	/**
	 * Runs the same sequence for the management address: presence, syntax, use as a host, then
	 * slash-notation validity. It returns the first message, or null.
	 */
	private String validateMgmtIp() {
	
		String errMsg = null; 
		
		if (txtMgmtIPAddr.isEmpty()) {
			errMsg = mgmtIpAddressHasNotBeenDefinedMsg;
		}
		else if (!txtMgmtIPAddr.hasValidData()) {
			errMsg = mgmtIpAddressIsInvalidMsg;
		}
		else {
			String addr = txtMgmtIPAddr.getData().toString();
			errMsg = IpHelper.isUsableExtHostIP(addr);
			if ( errMsg == null ) {
				errMsg = validIpWithSlash(txtMgmtIPAddr.getIPWithSlash());
			}
		}
		
		return errMsg;
	}
	
	/**
	 * Searches the related hosts rebuilt in cloneSystParamObj, so it only gives a current answer
	 * after syncRelatedHosts has run.
	 */
	private boolean isLastGatewayInRH() {
		
		RelatedHostObj[] rhObjs = cloneSystParamObj.getRelatedHosts();
		for (int i = 0; i < rhObjs.length; i++) {
			RelatedHostObj rhObj = rhObjs[i];
			if (rhObj.getIP().equals(lastGateway)) {
				return true;
			}
		}
		
		return false;
	}
	
	private void addGatewayToRH() {
		
		// The gateway is passed on when none was loaded or when the previous one is still a
		// related host. If the user deleted the old gateway row, the new gateway is not added back
		// and lastGateway is left unchanged.
		if (lastGateway == null || lastGateway.equals("") || isLastGatewayInRH()) {
			String newGateway = ipGateway.getIPAddress();
			// networkPropPane receives the old and new gateway together with the parameters object
			// to update, and lastGateway then follows the new value.
			networkPropPane.addGatewayToRelatedHosts(lastGateway, newGateway, cloneSystParamObj);
			lastGateway = newGateway;
		}
		
		return;
	}

	/**
	 * Commit entry point. It returns 0 after the clones have been validated, synced and handed to
	 * networkPropPane, and 1 when validation fails or anything throws. A validation failure leaves
	 * the parent's objects untouched.
	 */
	public int ok() {
		
		// A cell still being edited is committed first, so its text is in the model that
		// validation and syncing read.
		try {
			// stop table editing
			if (dataTable.getEditingRow() > -1)
				dataTable.getCellEditor(dataTable.getEditingRow(), dataTable.getEditingColumn()).stopCellEditing();
			
			// validate the values
			if(!validateValues())
				return 1;
			
			// sync data
			syncValues();

			// update parent obj
			networkPropPane.setCloneSystParamObj(cloneSystParamObj);
			networkPropPane.setInterfaceObjs(cloneIfObjs);
			
			return 0;
		} 
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return 1;
		}
	}

	/**
	 * Adds a blank related-host row and opens it for editing. A system address and mask must exist
	 * first, because the editor checks new IPv4 hosts against that subnet.
	 */
	void btnRelatedHostsAdd_actionPerformed(ActionEvent e) {
		
		String system = ipAddress.getIPAddress();
		String mask = ipAddress.getNetmask();

		if (null == system || system.equals("") || null == mask || mask.equals("")) {
			UtilDialog.error(this.getTopLevelAncestor(), configureSystemIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return;

		}

		// An open edit is committed before the new row shifts the indexes.
		if (dataTable.getEditingRow() > -1)// if in editing mode
		{
			dataTable.getCellEditor(dataTable.getEditingRow(), dataTable.getEditingColumn()).stopCellEditing();
		}
		
		try
		{
			// Add stays disabled until the new row is finished. setRelatedHostsStatus and
			// notifyContentStatus enable it again, and the catch block restores it on failure.
			btnRelatedHostsAdd.setEnabled(false);
			Vector vector = new Vector();
			vector.add(new IPString(""));
			// The new row defaults to the first auto-mapping interface name and its display
			// number, or to empty strings when that list is empty.
			String ifName = "";
			if (ifNames.size() > 0)
			{
				ifName = (String)ifNames.get(0);
			}
			vector.add(ifName);
			InterfaceObj ifObj = null;
			for (InterfaceObj obj : clonedPhysIfObjs) {
				if (obj.getName().equals(ifName)) {
					ifObj = obj;
					break;
				}
			}
			String ifNumDispName = "";
			if (ifObj != null && ifObj.getPhysicalWirelessInterfaceObj() != null) {
				ifNumDispName = ifObj.getPhysicalWirelessInterfaceObj().getIfNumDispName();		
			}
			vector.add(ifNumDispName);

			int row = dataTable.getSelectedRow();
			if (-1 == row)// no row selected
			{
				// row ends up as the index just before the new row. With 3 rows and none selected,
				// row is 2, the new row is appended at index 3, and the insert event and selection
				// use 3; with row 1 selected, the new row goes to index 2.
				row = dataModel.getDataVector().size() - 1;
				dataModel.getDataVector().add(vector);
			} 
			else {// insert after the selected row
				dataModel.getDataVector().add(row + 1, vector);
			}

			((AbstractTableModel)dataTable.getModel()).fireTableRowsInserted(row + 1, row + 1);
			// select cell
			int cellRow = row + 1;

			// Selection and editing are deferred to the event queue so they run after the table
			// has processed the insert event.
			SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					dataTable.setRowSelectionInterval(cellRow, cellRow); // select Row
					dataTable.editCellAt(cellRow, 0); // make cell to be edit
														// mode
					dataTable.requestFocus(); // focus the table
				}
			});

			guiComponentsState();
		} 
		catch (Throwable ex) {
			btnRelatedHostsAdd.setEnabled(true);
			ex.printStackTrace();
			logger.error("InterfaceDropInPropertiesPane.btnRelatedHostsAdd_actionPerformed() - " + ex.getMessage(), ex);
		}

	}

	/**
	 * Removes the selected row, discarding any open edit instead of committing it, then refreshes
	 * states through initializeState.
	 */
	void btnRelatedHostsDel_actionPerformed(ActionEvent e) {

		try {
			int row = dataTable.getSelectedRow();
			if (row == -1) {
				return;
			}
			if (row >= dataModel.getDataVector().size()) {
				return;
			}

			if (dataTable.getEditingRow() > -1) {// if in editing mode
				dataTable.getCellEditor(dataTable.getEditingRow(), dataTable.getEditingColumn()).cancelCellEditing();
			}

			// If the removed row held the IPv6 gateway, previousGateway is cleared so the next
			// gateway value is added as a new row.
			IPString ipString = (IPString)dataModel.getValueAt(row, 0);
			if ( previousGateway.equals(ipString.ip) ) {
				previousGateway = "";
			}
			dataModel.getDataVector().remove(row);
			dataTable.clearSelection();

			((AbstractTableModel)dataTable.getModel()).fireTableRowsDeleted(row, row);			

		} 
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error("InterfaceDropInPropertiesPane.btnRelatedHostsDel_actionPerformed() - " + ex.getMessage(), ex);
		}
		
		initializeState();
	}

	// #############################
	// Interface FocusListener
	// #############################
	public void focusGained(FocusEvent fe) {
		// Focus reaching the table refreshes enabled states and content status.
		try {
			guiComponentsState();
			fireContentStatus(getContentState());
		} 
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	public void focusLost(FocusEvent fe) {
	}

	// #############################
	// Interface ActionListener
	// #############################
	public void actionPerformed(ActionEvent e) {
		// Ignores radio events fired during construction, then refreshes enabled states and
		// content status.
		if ( ! doneInit) {
			return;
		}
		try {
			guiComponentsState();
			fireContentStatus(getContentState());

		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
	
	// For setting gui components enabled and disabled states for transparent interfaces.
	private void setConfigStatus() {

		// A disabled pane greys out both address modes and returns without touching the related
		// hosts or the management card. Otherwise the static choice enables its panel, and the
		// DHCP choice enables its panel plus the management card. Related hosts stay editable in
		// static mode or when IPv6 related hosts are allowed.
		if ( ! isEnabled()) {
			setStaticStatus(false);
			setDHCPStatus(false);
			return;
		}
		
		boolean flag = staticButton.isSelected();
		setStaticStatus(flag);
		setDHCPStatus(!flag);
		setRelatedHostsStatus( flag || allowIpv6RH());
		setMgmtAddrVisible(!flag);
		repaint();
	}
	
	private void setRelatedHostsStatus(boolean flag) {
		
		btnRelatedHostsAdd.setEnabled(flag);
		scpRelatedHosts.getHorizontalScrollBar().setEnabled(flag);
		scpRelatedHosts.getVerticalScrollBar().setEnabled(flag);
		scpRelatedHosts.getViewport().getView().setEnabled(flag);
		// Delete depends only on a valid selected row, not on the flag.
		int n = dataTable.getSelectedRow();
		boolean enableBtnDel = (n >= 0) && (n < dataModel.getDataVector().size());				
		btnRelatedHostsDel.setEnabled(enableBtnDel);		
		
		return;
	}

	private void setStaticStatus(boolean flag) {
		
		ipLabel.setEnabled(flag);
		ipAddress.setEnabled(flag);
		gatewayLabel.setEnabled(flag);
		ipGateway.setEnabled(flag);
		
		return;
	}

	/**
	 * Dependent DHCP fields need both the mode flag and their own toggle: the host IP needs the
	 * static Host IP choice, the lease combo needs the lease checkbox, and the shared key needs
	 * the force-renew checkbox.
	 */
	private void setDHCPStatus(boolean flag) {
		
		clientLabel.setEnabled(flag);
		clientID.setEnabled(flag);
		hostNameLabel.setEnabled(flag);
		hostName.setEnabled(flag);
		autoDHCP.setEnabled(flag);
		staticDHCP.setEnabled(flag);
		ipAddressDHCP.setEnabled(flag && staticDHCP.isSelected());
		isLeasingTime.setEnabled(flag);
		leasedTime.setEnabled(flag && isLeasingTime.isSelected());
		if (flag)
			ipTitledBorder.setTitleColor(Color.BLUE);
		else
			ipTitledBorder.setTitleColor(Color.GRAY);
		forceRenew.setEnabled(flag);
		sharedKeyLabel.setEnabled(flag);
		sharedKey.setEnabled(flag && forceRenew.isSelected());
		txtMgmtIPAddr.setEnabled(flag);
		
		return;
	}

	private void setMgmtAddrVisible(boolean visible) {
		
		layoutMgmtAddr.show(mgmtCardPanel, visible ? "visible" : "invisible");
		
		return;
	}

	
	// ================================================
	// class RelatedHostsTableModel	
	// ================================================
	private class RelatedHostsTableModel extends DefaultTableModel {

		/**
		 * Table model for the related hosts with fixed headers. Other methods edit its inherited
		 * data vector directly and then fire their own table events.
		 */
		private String columnNames[];

		public RelatedHostsTableModel(String[] columnNames) {
			this.columnNames = columnNames;
			// A fresh empty vector replaces the inherited one; each row is a Vector of three
			// cells.
			dataVector = new Vector();
		}

		public String getColumnName(int column) {
			return columnNames[column].toString();
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		/**
		 * Decides editability per cell. Rows without a host, and IPv6 rows matching the gateway
		 * field, are locked. Other columns need a system IP and mask and, when the subnet check
		 * completes, a host inside that subnet. The interface number column is never editable.
		 */
		public boolean isCellEditable(int row, int col) 
		{
			Object ip = getValueAt(row, 0);
			if (ip == null) {
				return false;
			}
			
			String ipString = ip.toString();
			// The IPv6 gateway row is locked, so it changes only through the gateway field and
			// updateHostForGateway.
			if (IpHelper.isValidIPv6(ipString) && ipString.equals(defaultGatewayAddressField.getText())) {
				return false;
			}

			if (!getColumnName(col).equals(COLUMN_INTF_NUM)) {
				try {
					String sysIP = ipAddress.getIPAddress();
					String netMask = ipAddress.getNetmask();
					if (sysIP == null || netMask == null) {
						return false;
					}
					if (ip != null)
					{
						if (!IpHelper.isRangeInSubnet(ip.toString(), sysIP, netMask)) {
							return false;
						}
					}
				} 
				catch (Throwable e) {
				}
			}
			if (getColumnName(col).equals(COLUMN_INTF_NUM)) {
				return false;
			} 
			else {
				return true;
			}
		}

		/**
		 * A change in column 1, the interface name, makes updateIntfNum refresh column 2 and
		 * re-sort.
		 */
		public void setValueAt(Object aValue, int row, int column) {
			super.setValueAt(aValue, row, column);
			if (column == 1)
				updateIntfNum();
		}
	}

	/**
	 * Renders cells centered, with the table's selection colors for selected rows and its normal
	 * colors otherwise.
	 */
	static class CenterRenderer extends DefaultTableCellRenderer {
		public CenterRenderer() {
			super();
			setHorizontalAlignment(CENTER);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			if (isSelected) {
				setBackground(table.getSelectionBackground());
				setForeground(table.getSelectionForeground());
			} else {
				setBackground(table.getBackground());
				setForeground(table.getForeground());
			}

			return this;
		}
	}


	/**
	 * Draws host cells with one shared DualIPv4IPv6HostField that is restyled for each cell. The
	 * focus flag is always passed to the superclass as false.
	 */
	class IPFieldCellRenderer extends DefaultTableCellRenderer {
		DualIPv4IPv6HostField txfIp;

		public IPFieldCellRenderer() {
			super();
			txfIp = new DualIPv4IPv6HostField();
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			Component com = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
			// For rows beyond the model's count, the plain label from the superclass is returned.
			if (row >= dataModel.getRowCount()) {
				return com;
			}

			String strValue = value == null ? "" : value.toString();
			txfIp.setText(strValue);
			txfIp.setBorder(null);
			txfIp.setHorizontalAlignment(CENTER);

			if (isSelected) {
				txfIp.setForeground(table.getSelectionForeground());
				txfIp.setBackground(table.getSelectionBackground());
			} else {
				txfIp.setForeground(table.getForeground());
				txfIp.setBackground(table.getBackground());
			}

			return txfIp;
		}
	}

	/**
	 * Cell editor for the host column; it keeps one DualIPv4IPv6HostField and validates the text
	 * on commit.
	 */
	class IPEditor extends AbstractCellEditor implements TableCellEditor {
		DualIPv4IPv6HostField txfIp;
		int row, column;

		public IPEditor() {
			txfIp = new DualIPv4IPv6HostField();
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			this.row = row;
			this.column = column;
			txfIp.setText(null == value ? "" : value.toString());

			return txfIp;
		}

		/**
		 * Wraps the text in an IPString, so column 0 keeps the type that sorting and the casts
		 * elsewhere expect.
		 */
		public Object getCellEditorValue() {
			return new IPString(txfIp.getText());
		}
		
		/**
		 * Refuses to commit, with a dialog and red text, unless the text passes these checks in
		 * order: a recognised address type, no IPv6 while autoconfiguration is on, field or IPv4
		 * syntax, subnet fit, and uniqueness among the other rows. Then it commits, re-sorts and
		 * moves the selection to follow the edited row.
		 */
		public synchronized boolean stopCellEditing() {
			String text = txfIp.getText() == null ? "" : txfIp.getText();
			text = IpHelper.trimSpaces(text);
			String system = ipAddress.getIPAddress();
			String mask = ipAddress.getNetmask();
			boolean autoconfig = false;
			int ipType = IpHelper.getIpType(text);

			if (supportsBridgeIpv6) {
				autoconfig = ipAddressAutoCheckbox.isSelected() || enableDhcpV6Checkbox.isSelected();
			}
			// -1 marks text recognised as neither address type, and such text is rejected at once.
			if ( ipType == -1) {
				txfIp.setForeground(Color.red);
				UtilDialog.error(getTopLevelAncestor(), enterValidIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}

			// 1 = IPv6 address
			if ( autoconfig && ipType == 1) {
				txfIp.setForeground(Color.red);
				UtilDialog.error(getTopLevelAncestor(), autoconfigEnabledMessage, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			// With IPv6 support the field's own validation decides; without it, only IPv4 text
			// passes.
			if (supportsBridgeIpv6 ) {
				if ( txfIp.validateContent() != null) {
					txfIp.setForeground(Color.red);
					UtilDialog.error(getTopLevelAncestor(), enterValidIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}
			else if (!IpHelper.isValidIp(text)){
				txfIp.setForeground(Color.red);
				UtilDialog.error(getTopLevelAncestor(), enterValidIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}

			// 0 = IPv4 address: check IP is in subnet of system IP and mask
			if (ipType == 0) {
				// IPv4 hosts must be in the static system subnet; an IpHelperException puts its
				// message into the verify error text.
				try {
					if (!IpHelper.isRangeInSubnet(text, system, mask)) {
						txfIp.setForeground(Color.red);
						UtilDialog.error(getTopLevelAncestor(), ipSubnetMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				} catch (IpHelperException e) {
					Object[] args = { e.getMessage() };
					txfIp.setForeground(Color.red);
					UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(verifyIPErrMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}
			else {
				// For other types the check is made on the static IPv6 address and the gateway
				// field, not on the new host.
				if (!IpHelper.isOnIPv6Subnet(staticIpv6AddressField.getValue(), defaultGatewayAddressField.getText())) {
					UtilDialog.error(getTopLevelAncestor(), sameSubnetErrorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
					defaultGatewayAddressField.requestFocusInWindow();
					return false;
				}
			}

			// check uniqueness
			for (int i = 0; i < dataModel.getRowCount(); i++) {

				// Skip self row
				if (dataTable.getEditingRow() == i)
					continue;

				String ipInCell = dataTable.getValueAt(i, 0).toString();
				ipInCell = IpHelper.trimSpaces(ipInCell);
				if (text.equals(ipInCell)) {
					txfIp.setForeground(Color.red);
					UtilDialog.error(getTopLevelAncestor(), relatedHostDuplicateErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}

			// The superclass notifies the table, which then stores getCellEditorValue in the
			// model.
			boolean success = super.stopCellEditing();
			
			// when current row's data changed, selected row total changed, need change selected row too
			int rowBefore = dataTable.getSelectedRow();
			// The value at the selected row is remembered before sorting. If sorting moves it, the
			// row with the same text is selected again later on the event queue.
			Object oIPBefore = dataTable.getValueAt(rowBefore, 0);			
			((CSortableJTable)dataTable).sortAllRowsBy();
			
			// select a row to keep the selected row before the sort
			if (!dataTable.getValueAt(rowBefore, 0).toString().equals(oIPBefore.toString()) ) {
				for (int i = 0; i < dataTable.getRowCount(); i++) {
					if (dataTable.getValueAt(i, 0).toString().equals(oIPBefore.toString())) {
						final int cellRow = i;
						SwingUtilities.invokeLater( new Runnable() {
							public void run() {
								dataTable.setRowSelectionInterval(cellRow, cellRow); // select Row
							}
						});
						break;						
					}
				}
			}

			return success;			
		}		
	}
	
	/**
	 * Host cell value that sorts IPv4 addresses by numeric value rather than by text.
	 */
	static class IPString implements Comparable {
		
		String ip = "";
		
		public IPString() { }
		
		public IPString(String ip) {
			this.ip = ip;
		}
		
		public String toString() {
			return ip;
		}

		public int compareTo(Object oCompare) {
			if (this.ip.equals(oCompare.toString())) {
				return 0;
			}
			
			int i1, i2;
			try {
				i1 = IpHelper.toInt(this.ip);
				i2 = IpHelper.toInt(oCompare.toString());
				if (i1 > i2) {
					return 1;
				}
				else if (i1 < i2) {
					return -1;
				}
				else {	// same address value
					return 0;
				}
			} 
			catch (IpHelperException e) {
				return 0;
			}
			
		}
		
	}

	/**
	 * Refreshes the interface number of the selected row after its name changed, then re-sorts and
	 * keeps the edited row selected; the model's setValueAt calls it for column 1.
	 */
	public void updateIntfNum() {
		int row = dataTable.getSelectedRow();
		Object oIPBefore = dataTable.getValueAt(row, 0);
		// The name is read through the view index of model column 1, which still works if the
		// columns have been moved.
		String ifName = (String) dataTable.getValueAt(row, dataTable.convertColumnIndexToView(1));
		
		InterfaceObj ifObj = null;
		for (InterfaceObj obj : clonedPhysIfObjs) {
			if (obj.getName().equals(ifName)) {
				ifObj = obj;
				break;
			}
		}
		String ifNumDispName = "";
		if (ifObj != null && ifObj.getPhysicalWirelessInterfaceObj() != null) {
			ifNumDispName = ifObj.getPhysicalWirelessInterfaceObj().getIfNumDispName();		
		}
		// Writing column 2 through the model does not loop back here, because setValueAt reacts
		// only to column 1.
		dataModel.setValueAt(ifNumDispName, row, 2);

		// when current row's data changed, selected row total changed, need change selected row too
		((CSortableJTable)dataTable).sortAllRowsBy();
		
		// select a row to keep the selected row before the sort
		if (!dataTable.getValueAt(row, 0).toString().equals(oIPBefore.toString()) ) {
			for (int i = 0; i < dataTable.getRowCount(); i++) {
				if (dataTable.getValueAt(i, 0).toString().equals(oIPBefore.toString())) {
					final int sIdx = i;
					SwingUtilities.invokeLater( new Runnable() {
						public void run() {
							dataTable.setRowSelectionInterval(sIdx, sIdx); // select Row
						}
					});
					break;						
				}
			}
		}		
	}
}
