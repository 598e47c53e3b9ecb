/*
 * A Swing settings page that edits one network interface's IP address with its mask and its
 * default gateway, working on clones so nothing reaches the caller's objects until ok() succeeds.
 * A static initializer first loads English default texts and then overrides each one from the
 * localized bundle. The constructor clones the interface, lays out two label and field rows, fills
 * them from the physical interface, and only then turns on the document listeners, which re-run
 * getContentState on every edit and report the result upward. ok() checks the fields, adds the
 * gateway to the related hosts for the system object, and checks related hosts in transparent
 * mode. It then copies the fields into the clone and the clone into the original, and hands any
 * changed interface list or system parameters back to NetworkPropPane.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.data.HAParamObj;
import com.oblato.vpm.data.RelatedHostObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * The network interface settings page.
 *
 */
public class InterfaceSettingsPane extends AbstractPropPane {
    // logging
    static Logger logger = Logger.getLogger(InterfaceSettingsPane.class);

    // Default foreground colors
    private Color defForegroundColor =
        UIManager.getColor("Label.foreground");

    // localization
    static final String resourceFile
    = "com.oblato.vpm.ui.config.Resource";

    // Resource file
    static ResourceBundle res = null;

    /**
     * Default label for the DHCP client host name; the static initializer copies it, after
     * localization, into DHCP_CLIENT_HOST_NAME.
     */
    private static String hostNameMsg = "";

    // DHCP client tab texts
    private static String rdbIfStaticText = "";
    private static String rdbIfDHCPText = "";
    private static String rdbIfPPPoEText = "";
    private static String rdbDHCPDisableText = "";
    private static String rdbDHCPServerText = "";
    private static String rdbDHCPRelayText = "";
    private static String lblIfNameText = "";
    private static String lblIfDescrText = "";
    private static String lblIfTypeText = "";
    private static String jLabelCRLIPText = "";
    private static String lblDefaultGatewayText = "";
    private static String btnDropInPropertiesText = "";    
    private static String lblDCHostNameText = "";
    private static String btnAutoDHCPHostIPText = "";
    private static String btnUserDHCPHostIPText = "";
    private static String hostIPTitle = "";
    private static String ckbDCLeaseTimeText = "";
    private static String lblDynDnsUserNameText = "";
    private static String lblDynDnsPasswordText = "";
    private static String lblPasswordConfirmText = "";

    // DHCP Server tab texts
    private static String addAliasBtn = "";
    private static String txtMaxAddrPoolRangesText = "";
    private static String addressPoolRangeTitle = "";
    private static String lblDHCPLeaseTimeText = "";
    
    // DHCP Relay tab text
    private static String lblDHCPRelayText = "";
    private static String lblDHCPRelayEnabledText = "";

    // Advanced tab text
    private static String btnAdvancedText = "";
    
    // Secondary network tab text
    private static String btnSecondaryIPsText = "";

    private static String passwordTooltip = "";
    
    private static String splChaMsg = "";

    
    // ***** Error msgs ******
    private static String nameCantExceedCharsMsg = "";
    private static String nameConflictMsg = "";
    private static String nameConflictsWithExistingIntGrpMsg = "";

    private static String defGatewayIsNetworkAddressMsg = "";
    private static String defGatewayIPExtSubnetMsg = "";
    private static String ipAddressExceptionMsg = "";
    private static String cantexceedLengthMsg = "";
    private static String oneExtIntInDropInModeMsg = "";
    private static String oneIntMustBeEnabledInDropInModeMsg = ""; 
    private static String intOneMustAlwaysBeEnabledMsg = "";
    private static String specifyAtmostFourMsg = "";
    private static String staticIPSupportedMsg = "";
    private static String relatedHostSubnetMsg = "";
    private static String verifyIPErrMsg = "";
    private static String relatedHostCantBeSameAsSystemIPMsg = "";
    private static String deleteBtn = "";
    
    // DHCP client messages
    private static String secondaryNetMsg = "";
    private static String primarySecondaryNetMsg = "";
    private static String notValidDHCPMsg = "";
    private static String invalidCharMsg = "";
    private static String dhcpClientLeaseTimeMsg = "";
    private static String dhcpLeaseTime = "";
    private static String interfaceIPConflictMsg = "";
    private static String notInValidStateMsg = "";
    
    // DHCP client messages
    private static String enterValidIPMsg = "";
    private static String dhcpCantDropInNetworkMsg = "";
    private static String verifyingIPExceptionMsg = "";
    private static String dhcpInterfaceIPMsg = "";
    private static String dhcpSecondaryNetworkIPMsg = "";
    private static String notValidDHCPServer = "";
    private static String allRangeInterfaceMsg = "";
    private static String dhcpPrimarySecondaryMsg = "";
    private static String dhcpServerRangeMsg = "";
    private static String verifyIPRangeMsg = "";
    
    // Pane width
    private static String paneWidth = "";
    /**
     * Parsed from the paneWidth string once resourceDefaults and initLocalization have run, so a
     * localized width overrides the default of 500.
     */
    private static int PANE_WIDTH ;
    private static int FIELD_HEADING_WIDTH;
    private static int IP_TXTFIELD_WIDTH;
    
    private static String DHCP_CLIENT_HOST_NAME;
    private static int DHCP_CLIENT_HOST_NAME_LENGTH;
	 //get the message properties
    static {
    	// Defaults are written before the bundle is opened, so every text has a value even when
    	// the bundle or one of its keys is missing; the bundle then only overrides keys it
    	// actually has.
    	try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			// Catching Throwable here keeps class loading going on a bundle failure; whatever
			// strings were set so far, at least the English defaults, stay in effect.
			logger.error(e.getMessage(), e);
		}
    	// This runs outside the try, so a localized paneWidth that is not a plain integer throws
    	// NumberFormatException out of the static initializer and the class fails to load.
    	PANE_WIDTH = Integer.parseInt(paneWidth);
    	// Fixed widths: with IP_TXTFIELD_WIDTH at 115, jbInit sizes both IP fields to 115 + 35 =
    	// 150 pixels.
    	FIELD_HEADING_WIDTH = 150;
    	IP_TXTFIELD_WIDTH = 115;
    	// Must follow initLocalization so the constant takes the localized host name text rather
    	// than the English default.
    	DHCP_CLIENT_HOST_NAME = hostNameMsg;
    	DHCP_CLIENT_HOST_NAME_LENGTH = 255;
    }
    /**
     * English fallbacks for every text; strings with {0} and {1} are MessageFormat patterns filled
     * in at the point of use, as relatedHostSubnetMsg is in relatedHostsOK.
     */
    private static void resourceDefaults() {    
        hostNameMsg = "Host name";
        
        // DHCP client tab texts        
        rdbIfStaticText = "Static";
        rdbIfDHCPText = "DHCP";
        rdbIfPPPoEText = "PPPoE";
        rdbDHCPDisableText = "Disable DHCP";
        rdbDHCPServerText = "DHCP Server";
        rdbDHCPRelayText = "DHCP Relay";
        lblIfNameText = "Interface Name (Alias):";
        lblIfDescrText = "Interface Description:";
        lblIfTypeText = "Interface Type:";
        jLabelCRLIPText = "IP Address:";
        lblDefaultGatewayText = "Default Gateway:";
        btnDropInPropertiesText = "Properties...";
        lblDCHostNameText = "Host name:";
        btnAutoDHCPHostIPText = "Obtain an IP address automatically";
        btnUserDHCPHostIPText = "Use IP Address:";
        hostIPTitle = "Host IP";
        ckbDCLeaseTimeText = "Specify Leasing Time";
        lblDynDnsUserNameText = "User Name:";
        lblDynDnsPasswordText = "Password:";
        lblPasswordConfirmText = "Confirm Password:";

        // DHCP Server tab texts
        addAliasBtn = "Add";
        deleteBtn = "Delete";
        txtMaxAddrPoolRangesText = "Note: You may specify up to 6 address pools.";
        addressPoolRangeTitle = "Address Pool Range";
        lblDHCPLeaseTimeText = "Leasing Time:";
        
        // DHCP Relay tab text
        lblDHCPRelayText = "Remote DHCP Server IP:";
        lblDHCPRelayEnabledText = "(for all DHCP Relay enabled interfaces)";

        // Advanced tab text
        btnAdvancedText = "Advanced Settings";
        
        // Secondary tab text
        btnSecondaryIPsText = "Secondary Addresses and Networks";
        
        // {0} is a MessageFormat argument that gets the maximum character count.
        passwordTooltip = "Must be between 1 and {0} characters.";

        //{0} can contain only
        splChaMsg = "{0} can only contain letters, numbers, hyphen, period, and underscore.";   

        // Error msgs texts
        nameCantExceedCharsMsg = "Name cannot exceed {0} characters.";
        nameConflictMsg = "Name conflicts with that of interface {0} .";
        nameConflictsWithExistingIntGrpMsg = "Name conflicts with that of an existing interface group.";
        defGatewayIsNetworkAddressMsg = "The default gateway you entered is a network address. Please enter a valid IP address.";
        defGatewayIPExtSubnetMsg = "The default gateway must be an IP address within the external subnet.";
        ipAddressExceptionMsg = "Caught exception while verifying external interface IP address and default gateway.\n {0}";
        cantexceedLengthMsg = "{0} cannot exceed {1} characters.";        
        oneExtIntInDropInModeMsg = "In Drop-in mode, you can only specify one External interface.";
        oneIntMustBeEnabledInDropInModeMsg = "In Drop-in mode, at least one interface must be enabled."; 
        intOneMustAlwaysBeEnabledMsg = "In Drop-in mode, interface 1 must always be enabled.";
        specifyAtmostFourMsg = "You can specify at most four external interfaces";        
        staticIPSupportedMsg = "When high availability is enabled, only static IP is supported.";
        relatedHostSubnetMsg = "Related Host {0} is not in the same subnet as the system IP \n or in the Static MAC/IP Adress Binding of any interface.";
        verifyIPErrMsg = "Error in verifying Related Host IP: {0}";
        relatedHostCantBeSameAsSystemIPMsg = "Related Host {0} cannot be the same as the system IP.";        
        secondaryNetMsg = "a secondary network";
        primarySecondaryNetMsg = " the primary or a secondary network";
        notValidDHCPMsg = "{0}  to {1} is not a valid DHCP server IP range.\nAll ranges per interface must belong to {3}.";
        invalidCharMsg = "Description contains one or more invalid characters.\n {0}";
        // In MessageFormat a doubled apostrophe prints as one literal quote, so this renders as
        // 'DHCP client Lease Time' followed by argument {0}.
        dhcpClientLeaseTimeMsg = "''DHCP client Lease Time'' {0}";
        dhcpLeaseTime = "''DHCP Lease Time''{0}";
        interfaceIPConflictMsg = "Interface IP conflicts with that of interface {0} .";
        notInValidStateMsg = "Not in valid state";
        enterValidIPMsg = "Please enter a valid IP.";
        dhcpCantDropInNetworkMsg = "DHCP server IP ranges cannot belong to the Drop-in Network.";
        verifyingIPExceptionMsg = "Caught exception while verifying IP against System IP.\n {0}";
        dhcpInterfaceIPMsg = "DHCP server IP cannot be the same as the interface IP.";
        dhcpSecondaryNetworkIPMsg = "DHCP server IP cannot be the same as a secondary network IP.";
        notValidDHCPServer = " is not a valid DHCP server ";
        allRangeInterfaceMsg = "\nAll ranges per interface must belong to ";
        dhcpPrimarySecondaryMsg = "DHCP server IP cannot be the same as the primary or secondary IP of interface {0} .";
        dhcpServerRangeMsg = "{0}  to {1} is not a valid DHCP server IP range.";
        verifyIPRangeMsg = "Caught exception while verifying IP range.\n {0}";
        // Kept as a string so a bundle can override it like any other text; the static initializer
        // converts it to PANE_WIDTH.
        paneWidth = "500";
    }	
	/**
	 * Each key is looked up and assigned only when the lookup returns non-null, so a missing key
	 * keeps the default from resourceDefaults. Keys prefixed with the class name are specific to
	 * this pane, while the ui. and msg. keys are shared entries in the same bundle.
	 */
	private static void initLocalization() {
        try {
        	// Looked up first so the width override does not depend on any later lookup
        	// succeeding.
        	String paneWidthRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.paneWidth");
        	if (paneWidthRes != null)
        		paneWidth = paneWidthRes;          
            
            String hostNameMsgRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.msg.hostNameMsg");            
            if (hostNameMsgRes != null) 
            	hostNameMsg = hostNameMsgRes;  
            
            String rdbIfStaticTextRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.rdbIfStaticText");            
            if (rdbIfStaticTextRes != null) 
            	rdbIfStaticText = rdbIfStaticTextRes;   	
            
            String rdbIfDHCPTextRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.rdbIfDHCPText");            
            if (rdbIfDHCPTextRes != null) 
            	rdbIfDHCPText = rdbIfDHCPTextRes;
            
            String rdbIfPPPoETextRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.rdbIfPPPoEText");            
            if (rdbIfPPPoETextRes != null) 
            	rdbIfPPPoEText = rdbIfPPPoETextRes;
            
            String rdbDHCPDisableTextRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.rdbDHCPDisableText");            
            if (rdbDHCPDisableTextRes != null) 
            	rdbDHCPDisableText = rdbDHCPDisableTextRes;
            
            String rdbDHCPServerTextRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.rdbDHCPServerText");            
            if (rdbDHCPServerTextRes != null) 
            	rdbDHCPServerText = rdbDHCPServerTextRes;
            
            String rdbDHCPRelayTextRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.rdbDHCPRelayText");            
            if (rdbDHCPRelayTextRes != null) 
            	rdbDHCPRelayText = rdbDHCPRelayTextRes; 
            
            String lblIfNameTextRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.lblIfNameText");            
            if (lblIfNameTextRes != null) 
            	lblIfNameText = lblIfNameTextRes;
            
            String lblIfDescrTextRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.lblIfDescrText");            
            if (lblIfDescrTextRes != null) 
            	lblIfDescrText = lblIfDescrTextRes;
            
            String lblIfTypeTextRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.lblIfTypeText");            
            if (lblIfTypeTextRes != null) 
            	lblIfTypeText = lblIfTypeTextRes;
            
            // Shared key without the class prefix; changing it in the bundle changes every screen
            // that reads ui.jLabelCRLIPText.
            String jLabelCRLIPTextRes = LocalizeUtils.getResStr(
                    res,"ui.jLabelCRLIPText");            
            if (jLabelCRLIPTextRes != null) 
            	jLabelCRLIPText = jLabelCRLIPTextRes;
            
            String lblDefaultGatewayTextRes = LocalizeUtils.getResStr(
                    res,"ui.lblDefaultGatewayText");            
            if (lblDefaultGatewayTextRes != null) 
            	lblDefaultGatewayText = lblDefaultGatewayTextRes;
            
            String btnDropInPropertiesTextRes = LocalizeUtils.getResStr(
                    res,"ui.btnDropInPropertiesText");            
            if (btnDropInPropertiesTextRes != null) 
            	btnDropInPropertiesText = btnDropInPropertiesTextRes;
            
            String lblDCHostNameTextRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.lblDCHostNameText");            
            if (lblDCHostNameTextRes != null) 
            	lblDCHostNameText = lblDCHostNameTextRes;
            
            String btnAutoDHCPHostIPTextRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.btnAutoDHCPHostIPText");            
            if (btnAutoDHCPHostIPTextRes != null) 
            	btnAutoDHCPHostIPText = btnAutoDHCPHostIPTextRes;
            
            String btnUserDHCPHostIPTextRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.btnUserDHCPHostIPText");            
            if (btnUserDHCPHostIPTextRes != null) 
            	btnUserDHCPHostIPText = btnUserDHCPHostIPTextRes;
            
            String hostIPTitleRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.hostIPTitle");            
            if (hostIPTitleRes != null) 
            	hostIPTitle = hostIPTitleRes;
            
            String ckbDCLeaseTimeTextRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.ckbDCLeaseTimeText");            
            if (ckbDCLeaseTimeTextRes != null) 
            	ckbDCLeaseTimeText = ckbDCLeaseTimeTextRes;
            
            String lblDynDnsUserNameTextRes = LocalizeUtils.getResStr(
                    res,"ui.lblDynDnsUserNameText");            
            if (lblDynDnsUserNameTextRes != null) 
            	lblDynDnsUserNameText = lblDynDnsUserNameTextRes;
            
            String lblDynDnsPasswordTextRes = LocalizeUtils.getResStr(
                    res,"ui.lblDynDnsPasswordText");            
            if (lblDynDnsPasswordTextRes != null) 
            	lblDynDnsPasswordText = lblDynDnsPasswordTextRes;
            
            String lblDynDnsPasswordText2Res = LocalizeUtils.getResStr(
                    res,"ui.lblDynDnsPasswordText");            
            if (lblDynDnsPasswordText2Res != null) 
            	lblDynDnsPasswordText = lblDynDnsPasswordText2Res;
            
            String lblPasswordConfirmTextRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.lblPasswordConfirmText");            
            if (lblPasswordConfirmTextRes != null) 
            	lblPasswordConfirmText = lblPasswordConfirmTextRes; 
            
            String addAliasBtnRes = LocalizeUtils.getResStr(
                    res,"ui.addAliasBtn");            
            if (addAliasBtnRes != null) 
            	addAliasBtn = addAliasBtnRes; 
            
            // DHCP Server tab texts
            String deleteBtnRes = LocalizeUtils.getResStr(
                    res,"ui.deleteBtn");            
            if (deleteBtnRes != null) 
            	deleteBtn = deleteBtnRes; 
            
            String txtMaxAddrPoolRangesTextRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.txtMaxAddrPoolRangesText");            
            if (txtMaxAddrPoolRangesTextRes != null) 
            	txtMaxAddrPoolRangesText = txtMaxAddrPoolRangesTextRes;
            
            String addressPoolRangeTitleRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.addressPoolRangeTitle");            
            if (addressPoolRangeTitleRes != null) 
            	addressPoolRangeTitle = addressPoolRangeTitleRes;
            
            String lblDHCPLeaseTimeTextRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.lblDHCPLeaseTimeText");            
            if (lblDHCPLeaseTimeTextRes != null) 
            	lblDHCPLeaseTimeText = lblDHCPLeaseTimeTextRes;
            
            // DHCP Relay tab text
            String lblDHCPRelayTextRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.lblDHCPRelayText");            
            if (lblDHCPRelayTextRes != null) 
            	lblDHCPRelayText = lblDHCPRelayTextRes;
            
            String lblDHCPRelayEnabledTextRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.lblDHCPRelayEnabledText");            
            if (lblDHCPRelayEnabledTextRes != null) 
            	lblDHCPRelayEnabledText = lblDHCPRelayEnabledTextRes;

            // Advanced tab text
            String btnAdvancedTextRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.btnAdvancedText");            
            if (btnAdvancedTextRes != null) 
            	btnAdvancedText = btnAdvancedTextRes;         

            // Secondary tab text
            String btnSecondaryIPsTextRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.btnSecondaryIPsText");            
            if (btnSecondaryIPsTextRes != null) 
            	btnSecondaryIPsText = btnSecondaryIPsTextRes; 
            
            String passwordTooltipRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.ui.pfldPassword.toolTip");            
            if (passwordTooltipRes != null) 
            	passwordTooltip = passwordTooltipRes; 
            
            String splChaMsgRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.msg.splChaMsg");            
            if (splChaMsgRes != null) 
            	splChaMsg = splChaMsgRes; 
            
            // Shared msg. key; a pattern with {0} for the character limit.
            String nameCantExceedCharsMsgRes = LocalizeUtils.getResStr(
                    res,"msg.nameCantExceedCharsMsg");            
            if (nameCantExceedCharsMsgRes != null) 
            	nameCantExceedCharsMsg = nameCantExceedCharsMsgRes; 
            
            String nameConflictMsgRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.msg.nameConflictMsg");            
            if (nameConflictMsgRes != null) 
            	nameConflictMsg = nameConflictMsgRes; 
            
            String nameConflictsWithExistingIntGrpMsgRes = LocalizeUtils.getResStr(
                    res,"msg.nameConflictsWithExistingIntGrpMsg");            
            if (nameConflictsWithExistingIntGrpMsgRes != null) 
            	nameConflictsWithExistingIntGrpMsg = nameConflictsWithExistingIntGrpMsgRes;
            
            String defGatewayIsNetworkAddressMsgRes = LocalizeUtils.getResStr(
                    res,"msg.defGatewayIsNetworkAddressMsg");            
            if (defGatewayIsNetworkAddressMsgRes != null) 
            	defGatewayIsNetworkAddressMsg = defGatewayIsNetworkAddressMsgRes;
            
            String defGatewayIPExtSubnetMsgRes = LocalizeUtils.getResStr(
                    res,"msg.defGatewayIPExtSubnetMsg");            
            if (defGatewayIPExtSubnetMsgRes != null) 
            	defGatewayIPExtSubnetMsg = defGatewayIPExtSubnetMsgRes;
            
            String ipAddressExceptionMsgRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.msg.ipAddressExceptionMsg");            
            if (ipAddressExceptionMsgRes != null) 
            	ipAddressExceptionMsg = ipAddressExceptionMsgRes;
            
            String cantexceedLengthMsgRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.msg.cantexceedLengthMsg");            
            if (cantexceedLengthMsgRes != null) 
            	cantexceedLengthMsg = cantexceedLengthMsgRes;
            
            String oneExtIntInDropInModeMsgRes = LocalizeUtils.getResStr(
                    res,"msg.oneExtIntInDropInModeMsg");            
            if (oneExtIntInDropInModeMsgRes != null) 
            	oneExtIntInDropInModeMsg = oneExtIntInDropInModeMsgRes;
            
            String oneIntMustBeEnabledInDropInModeMsgRes = LocalizeUtils.getResStr(
                    res,"msg.oneIntMustBeEnabledInDropInModeMsg");            
            if (oneIntMustBeEnabledInDropInModeMsgRes != null) 
            	oneIntMustBeEnabledInDropInModeMsg = oneIntMustBeEnabledInDropInModeMsgRes;
            
            String intOneMustAlwaysBeEnabledMsgRes = LocalizeUtils.getResStr(
                    res,"msg.intOneMustAlwaysBeEnabledMsg");            
            if (intOneMustAlwaysBeEnabledMsgRes != null) 
            	intOneMustAlwaysBeEnabledMsg = intOneMustAlwaysBeEnabledMsgRes;
            
            String specifyAtmostFourMsgRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.msg.specifyAtmostFourMsg");            
            if (specifyAtmostFourMsgRes != null) 
            	specifyAtmostFourMsg = specifyAtmostFourMsgRes;            
            
            String staticIPSupportedMsgRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.msg.staticIPSupportedMsg");            
            if (staticIPSupportedMsgRes != null) 
            	staticIPSupportedMsg = staticIPSupportedMsgRes;            
            
            String relatedHostSubnetMsgRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.msg.relatedHostSubnetMsg");            
            if (relatedHostSubnetMsgRes != null) 
            	relatedHostSubnetMsg = relatedHostSubnetMsgRes;  
            
            String verifyIPErrMsgRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.msg.verifyIPErrMsg");            
            if (verifyIPErrMsgRes != null) 
            	verifyIPErrMsg = verifyIPErrMsgRes;       
            
            String relatedHostCantBeSameAsSystemIPMsgRes = LocalizeUtils.getResStr(
                    res,"msg.relatedHostCantBeSameAsSystemIPMsg");            
            if (relatedHostCantBeSameAsSystemIPMsgRes != null) 
            	relatedHostCantBeSameAsSystemIPMsg = relatedHostCantBeSameAsSystemIPMsgRes; 
            
            String secondaryNetMsgRes = LocalizeUtils.getResStr(
                    res,"msg.secondaryNetMsg");            
            if (secondaryNetMsgRes != null) 
            	secondaryNetMsg = secondaryNetMsgRes;  
            
            String primarySecondaryNetMsgRes = LocalizeUtils.getResStr(
                    res,"msg.primarySecondaryNetMsg");            
            if (primarySecondaryNetMsgRes != null) 
            	primarySecondaryNetMsg = primarySecondaryNetMsgRes;  
            
            // Pattern that uses arguments {0}, {1} and {3}; any caller must supply an argument
            // array laid out to match.
            String notValidDHCPMsgRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.msg.notValidDHCPMsg");            
            if (notValidDHCPMsgRes != null) 
            	notValidDHCPMsg = notValidDHCPMsgRes;  
            
            String invalidCharMsgRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.msg.invalidCharMsg");            
            if (invalidCharMsgRes != null) 
            	invalidCharMsg = invalidCharMsgRes;  
            
            String dhcpClientLeaseTimeMsgRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.msg.dhcpClientLeaseTimeMsg");            
            if (dhcpClientLeaseTimeMsgRes != null) 
            	dhcpClientLeaseTimeMsg = dhcpClientLeaseTimeMsgRes;  
            
            String dhcpLeaseTimeRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.msg.dhcpLeaseTime");            
            if (dhcpLeaseTimeRes != null) 
            	dhcpLeaseTime = dhcpLeaseTimeRes;  
            
            String interfaceIPConflictMsgRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.msg.interfaceIPConflictMsg");            
            if (interfaceIPConflictMsgRes != null) 
            	interfaceIPConflictMsg = interfaceIPConflictMsgRes;  
            
            String notInValidStateMsgRes = LocalizeUtils.getResStr(
                    res,"msg.notInValidStateMsg");            
            if (notInValidStateMsgRes != null) 
            	notInValidStateMsg = notInValidStateMsgRes;  
            
            String enterValidIPMsgRes = LocalizeUtils.getResStr(
                    res,"msg.enterValidIPMsg");            
            if (enterValidIPMsgRes != null) 
            	enterValidIPMsg = enterValidIPMsgRes;  
            
            String dhcpCantDropInNetworkMsgRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.msg.dhcpCantDropInNetworkMsg");            
            if (dhcpCantDropInNetworkMsgRes != null) 
            	dhcpCantDropInNetworkMsg = dhcpCantDropInNetworkMsgRes;  
            

            String verifyingIPExceptionMsgRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.msg.verifyingIPExceptionMsg");            
            if (verifyingIPExceptionMsgRes != null) 
            	verifyingIPExceptionMsg = verifyingIPExceptionMsgRes;              

            String dhcpInterfaceIPMsgRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.msg.dhcpInterfaceIPMsg");            
            if (dhcpInterfaceIPMsgRes != null) 
            	dhcpInterfaceIPMsg = dhcpInterfaceIPMsgRes;  
            
            String dhcpSecondaryNetworkIPMsgRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.msg.dhcpSecondaryNetworkIPMsg");            
            if (dhcpSecondaryNetworkIPMsgRes != null) 
            	dhcpSecondaryNetworkIPMsg = dhcpSecondaryNetworkIPMsgRes;  
            
            String notValidDHCPServerRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.msg.notValidDHCPServer");            
            if (notValidDHCPServerRes != null) 
            	notValidDHCPServer = notValidDHCPServerRes;  
            
            String allRangeInterfaceMsgRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.msg.allRangeInterfaceMsg");            
            if (allRangeInterfaceMsgRes != null) 
            	allRangeInterfaceMsg = allRangeInterfaceMsgRes;  
            
            String dhcpPrimarySecondaryMsgRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.msg.dhcpPrimarySecondaryMsg");            
            if (dhcpPrimarySecondaryMsgRes != null) 
            	dhcpPrimarySecondaryMsg = dhcpPrimarySecondaryMsgRes;  
            
            String dhcpServerRangeMsgRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.msg.dhcpServerRangeMsg");            
            if (dhcpServerRangeMsgRes != null) 
            	dhcpServerRangeMsg = dhcpServerRangeMsgRes;  
            
            String verifyIPRangeMsgRes = LocalizeUtils.getResStr(
                    res,"InterfaceSettingsPane.msg.verifyIPRangeMsg");            
            if (verifyIPRangeMsgRes != null) 
            	verifyIPRangeMsg = verifyIPRangeMsgRes;  
                        
        } catch (Throwable e) {
            // One failing lookup leaves the rest of this method unrun, so the remaining texts keep
            // their English defaults; the error is both printed and logged.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }


    /**
     * Source of the license manager in jbInit and of the stored system-parameters property in
     * relatedHostsOK.
     */
    private IPropertyManager propManager;
    /**
     * Owning network page; it supplies the interface list, system parameters, system IP and mask,
     * and receives changed clones from ok().
     */
    private NetworkPropPane netPPane;
    /**
     * True when this page edits the system interface; it enables addGatewayToRH in ok() and makes
     * getPIP and getPNetmask read this page's own field in transparent mode.
     */
    private boolean isSysObj = false;
    /**
     * Transparent mode flag; together with isSysObj it chooses where the primary IP comes from and
     * whether related hosts are checked.
     */
    private boolean transparent = false;
    /**
     * Set in the constructor to whether the physical interface's property equals IF_PROP_HA; false
     * when there is no physical interface.
     */
    private boolean isHA = false;
        
    /**
     * Replaced in jbInit by the license status of the interface feature; set to -1 when the
     * license manager throws.
     */
    private int licInfs = 6;
        
    /**
     * The caller's interface object; it is written only once, in ok(), through
     * cloneObj.copyContentTo.
     */
    private InterfaceObj ifObj;
    /**
     * Working copy that syncValues writes into, so a cancelled or failed edit leaves ifObj
     * untouched.
     */
    private InterfaceObj cloneObj;
    /**
     * Lazy clone of NetworkPropPane's system parameters; populateValues creates it during
     * construction, so later code can use the field directly.
     */
    private SystemParamsObj cloneSystParamObj;
    /**
     * Lazy per-element clone of NetworkPropPane's interface list, built on the first getAllIfObjs
     * call and reused after that.
     */
    private ArrayList<InterfaceObj> cloneIfObjs;
    
    /**
     * HA parameters from the cloned system parameters, or a new empty HAParamObj when none are
     * set.
     */
    private HAParamObj haParam = null;
    
    /**
     * Dirty flag set by setCloneSystParamObj and addGatewayToRH; ok() hands the cloned system
     * parameters back only when it is true.
     */
    private boolean systParamChanged = false;
    /**
     * Set only by setAllIfObjs, so merely reading getAllIfObjs never causes ok() to replace
     * NetworkPropPane's interface list.
     */
    private boolean ifObjsChanged = false;
    
    /**
     * False while the constructor fills the fields, so the document listeners ignore the setText
     * calls made during population.
     */
    private boolean doneInit = false;

	private boolean passwdChanged = false;
	/**
	 * Gateway last added to the related hosts; starts as the physical interface's gateway, or null
	 * without one, and addGatewayToRH moves it forward after each replacement.
	 */
	private String lastGateway;
	
    // Interface IP
    private JLabel lblIfIP = new JLabel();
    /**
     * Holds the address and mask in slash form; getIP and getMask return the two parts separately.
     */
    private IPwithSlashTextField txtIfIP = new IPwithSlashTextField();
    private JLabel lblDefaultGateway = new JLabel();
    // Default Gateway
    private IPTextField txtDefaultGateway = new IPTextField(); 
	
    /**
     * Interface settings page in network property panel.
     * @param propManager property manager
     * @param netPPane network panel
     * @param transparent true if transparent mode
     * @param isSysObj true if system
     * @param ifObj interface object
     */
    public InterfaceSettingsPane(IPropertyManager propManager, 
    		NetworkPropPane netPPane,
    		boolean transparent, boolean isSysObj, InterfaceObj ifObj) {
    	
        // Setup order matters: build the components, attach the listeners, fill the values with
        // doneInit false, then set doneInit and validate once.
        super();
        try {
        	this.propManager = propManager;
        	this.netPPane = netPPane;
        	this.transparent = transparent;
        	this.isSysObj = isSysObj;
        	this.ifObj = ifObj;
        	// The clone takes all edits; a null ifObj throws here, and the catch below logs it,
        	// leaving the pane without rows.
        	this.cloneObj = (InterfaceObj) ifObj.clone();
        	// HA is detected only through the physical interface's property; without a physical
        	// interface the page is treated as non-HA.
        	isHA = null != ifObj.getPhysicalIfObj() ? 
					ifObj.getPhysicalIfObj().getIfProp().equals(
							ConfigConst.IF_PROP_HA) : false;
			// Seeds lastGateway so that the first addGatewayToRH replaces the interface's existing
			// gateway in the related hosts.
			lastGateway = null != ifObj.getPhysicalIfObj() ?
					ifObj.getPhysicalIfObj().getGateway() : null;
        	doneInit = false;
            jbInit();
            initialize();
            populateValues();
            // Set before initializeState so the listeners respond to user edits from here on; the
            // population done above fired no status.
            doneInit = true;
            // One explicit validation pass, because no document event has been reported yet for
            // the initial values.
            initializeState();
        } catch(Throwable e) {
			// Any failure during construction is only printed and logged; the caller still
			// receives the pane in whatever state it reached.
			e.printStackTrace();
            logger.error(e.getMessage(), e);
		}
    }

    /**
     * Initialize graphical components.
     * @throws java.lang.Exception If there is an error.
     */
    private void jbInit() throws Exception {

        // initialize license manager
        try {
        	// The feature status of the interface feature, read as a number; the license manager
        	// decides its value.
        	licInfs = propManager.getLicenseManager()
        				.getFeatureStatus(Feature.FEATURE_V_INTERFACE);
        } catch (LicenseManagerException exc) {
        	exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        	// -1 marks that the license status could not be read.
        	licInfs = -1;
        }

        // Interface IP
        lblIfIP.setText(jLabelCRLIPText);
        // Labels are 110 by 20 pixels; the field width works out as 115 + 35 = 150 pixels.
        lblIfIP.setPreferredSize(new Dimension(110, 20));
        txtIfIP.setPreferredSize(new Dimension(IP_TXTFIELD_WIDTH+35, 20));        
        
        // Default Gateeway
        lblDefaultGateway.setText(lblDefaultGatewayText);        
        lblDefaultGateway.setPreferredSize(new Dimension(110, 20));
        txtDefaultGateway.setPreferredSize(new Dimension(IP_TXTFIELD_WIDTH+35, 20));        
        
        // 10 pixels of empty space on each side of the page.
        setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        // Pane layout
        GridBagLayout layout = new GridBagLayout();
        this.setLayout(layout);
        // One constraints object is changed and reused for each component; this works because
        // GridBagLayout.setConstraints stores its own copy.
        GridBagConstraints constraints = new GridBagConstraints();
        // Components stick to the top left corner and fill their grid cells.
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;

        // Interface IP
        constraints.weightx = 0.0;
        // RELATIVE places the label next to last in its row, and the REMAINDER field that follows
        // closes the row, so each label and field pair forms one row.
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        layout.setConstraints(lblIfIP, constraints) ;
        add(lblIfIP);
        
        // Only the fields get horizontal weight, so extra width widens the text fields and the
        // labels keep their size.
        constraints.weightx = 1.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(txtIfIP, constraints) ;
        add(txtIfIP);
        
        // Default Gateway
        constraints.weightx = 0.0;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        layout.setConstraints(lblDefaultGateway, constraints) ;
        add(lblDefaultGateway);        

        constraints.weightx = 1.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(txtDefaultGateway, constraints) ;
        add(txtDefaultGateway);
                      
        
    }
    
    /**
     * Add listeners.
     */
    private void initialize() {
        // Insert, remove and attribute changes all take the same path: refresh component state,
        // re-run getContentState, and report the result through fireContentStatus.
        DocumentListener documentListener = new DocumentListener() {

            public void changedUpdate(DocumentEvent event) {
                // Skips events caused by populateValues during construction.
                if (!doneInit) return;
        		guiComponentsState();
        		
        		fireContentStatus(getContentState());
        	}

            public void insertUpdate(DocumentEvent event) {

                if (!doneInit) return;
        		guiComponentsState();
        		
        		fireContentStatus(getContentState());
        	}

            public void removeUpdate(DocumentEvent event) {

                if (!doneInit) return;
        		guiComponentsState();
        		
        		fireContentStatus(getContentState());
        	}
        };
    
        // Behaves the same as the listener above but is a separate instance attached to the
        // gateway field.
        DocumentListener defaultGatewayDocumentListener = new DocumentListener() {

            public void changedUpdate(DocumentEvent event) {
                if (!doneInit) return;
        		guiComponentsState();
        		
        		fireContentStatus(getContentState());
        	}

            public void insertUpdate(DocumentEvent event) {

                if (!doneInit) return;
        		guiComponentsState();
        		
        		fireContentStatus(getContentState());
        	}

            public void removeUpdate(DocumentEvent event) {

                if (!doneInit) return;
        		guiComponentsState();
        		
        		fireContentStatus(getContentState());
        	}
        };
                                           
        // Attached before populateValues, which is why the doneInit guard is needed.
        txtIfIP.getDocument().addDocumentListener(documentListener);
        txtDefaultGateway.getDocument().addDocumentListener(defaultGatewayDocumentListener);        

    }
    
    /**
     * Populate interface values into the controls on the pane.
     */
    private void populateValues() {
    	
    	// This call also creates cloneSystParamObj, which addGatewayToRH and isLastGatewayInRH
    	// later use without a null check.
    	this.haParam = getCloneSystParamObj().getHAParam();
    	if(null == this.haParam) {
    		this.haParam = new HAParamObj();
    	}
    	
        PhysicalIfObj physicalIfObj = ifObj.getPhysicalIfObj();
        // Resolved here but not used further in this method.
        ExternalIfObj extIfObj = physicalIfObj != null ? 
        							physicalIfObj.getExternalIfObj() : null;
        
        if(physicalIfObj != null) {
            // IP and netmask are combined into the slash field through UIUtils.nonZeroSlashIP;
            // with no physical interface, both parts are passed as empty strings.
            txtIfIP.setText(UIUtils.nonZeroSlashIP(physicalIfObj.getIP(), 
            		physicalIfObj.getNetmask()));        	
        } else {
            txtIfIP.setText(UIUtils.nonZeroSlashIP("", ""));
        }
        
        if(physicalIfObj != null) {
            txtDefaultGateway.setText(physicalIfObj.getGateway());        	
        } else {
            // Without a physical interface the gateway field is cleared, which getContentState
            // then flags red through isZero or a null value.
            txtDefaultGateway.clearIp();
        }                
        
    }    
    
    /**
     * This function is called to enable/disable GUI components on initialization.
     */
    private void initializeState() {
        guiComponentsState();
        
        fireContentStatus(getContentState());
    }
    
    /**
     * Copy values from the controls into the cloned interface object.
     */
    private void syncValues() {    	
        // Assumes the clone has a physical interface; an ExternalIfObj is created first if
        // missing, so the clone always leaves with one attached.
        PhysicalIfObj physicalIfObj = cloneObj.getPhysicalIfObj();
        if (null == physicalIfObj.getExternalIfObj()) {
        	physicalIfObj.setExternalIfObj(new ExternalIfObj());
        }
        
        // The address and mask are stored separately, split from the single slash field.
        physicalIfObj.setIP(txtIfIP.getIP());
        physicalIfObj.setNetmask(txtIfIP.getMask());
        
        // The gateway is taken as the field's string form, the same form addGatewayToRH hands to
        // the related hosts.
        physicalIfObj.setGateway(txtDefaultGateway.getIpStr());
        
    }    
    
    /**
     * Get the user object of this pane.
     */
    public Object getUserObject() {
        // Returns the caller's original object, not the clone; its content changes only after a
        // successful ok().
        return this.ifObj;
    }    
    
    /**
     * Update the enabled state of the GUI components; nothing to do here.
     *
     */
    private void guiComponentsState() {
    
    }

    /**
     * Return the validity of this panel's content.
     * @return true if valid, false, otherwise
     */
    public boolean getContentState() {
        
		// Both rows are always checked, so each label is recoloured on every call even when the
		// first row has already failed.
		boolean contentStatus = true;
    
        // Interface IP        
        if(null == txtIfIP.getIP()
        		|| txtIfIP.getIP().equals("0.0.0.0")
        		|| IpHelper.isNetwork(IpHelper.toSlashIP(
        				txtIfIP.getIP(), txtIfIP.getMask()))) {
        	// Show Red
            lblIfIP.setForeground(Color.red);
            txtIfIP.setForeground(Color.red);
            
			contentStatus = false;
		 	
        } else {
            // Restores the colour read from the look and feel when the object was created.
            lblIfIP.setForeground(defForegroundColor);
        	txtIfIP.setForeground(defForegroundColor);                
        }
        
        // Default Gateway
        if(null == txtDefaultGateway.getIpStr()
        		|| txtDefaultGateway.isZero()) {
        	// Show Red
            lblDefaultGateway.setForeground(Color.red);
            // A null or all-zero gateway fails; for example, a cleared field makes isZero true.
            txtDefaultGateway.setForeground(Color.red);

			contentStatus = false;
            
        } else if(null != txtIfIP.getIP()
        		&& txtDefaultGateway.getIpStr().equals(txtIfIP.getIP())) {
        	// Show Red
            lblDefaultGateway.setForeground(Color.red);
            txtDefaultGateway.setForeground(Color.red);
			contentStatus = false;
        } else {
            lblDefaultGateway.setForeground(defForegroundColor);
            txtDefaultGateway.setForeground(defForegroundColor);        	
        }                                                                                                                                                                                    
        
        // This checks only the format; subnet membership of the gateway is not tested here.
        return contentStatus;
    }    

    public ArrayList<InterfaceObj> getAllIfObjs() {
    	// The first call deep-clones each interface through clone(); later calls return the same
    	// list, so changes to it accumulate.
    	if(null == cloneIfObjs) {
        	cloneIfObjs = new ArrayList<InterfaceObj>();
        	for(InterfaceObj ifo : netPPane.getInterfaceObjs()) {
        		cloneIfObjs.add((InterfaceObj) ifo.clone());
        	}
    	}
    	return cloneIfObjs;
    }
    
    public void setAllIfObjs(ArrayList<InterfaceObj> cloneIfObjs) {
    	// Marks the list so ok() passes it back to NetworkPropPane.
    	ifObjsChanged = true;
    	this.cloneIfObjs = cloneIfObjs;
    }
    
    public SystemParamsObj getCloneSystParamObj() {
    	// Clones on first use, so reading the parameters never touches NetworkPropPane's copy.
    	if(null == cloneSystParamObj) {
    		cloneSystParamObj = (SystemParamsObj) 
    					netPPane.getCloneSystParamObj().clone();
    	}
    	return cloneSystParamObj;
    }

	public void setCloneSystParamObj(SystemParamsObj cloneSystParamObj) {
		// Marks the parameters so ok() passes them back.
		systParamChanged = true;
		this.cloneSystParamObj = cloneSystParamObj;
	}
	
    // Add the default gateway to the related hosts, replacing the previous gateway
	private void addGatewayToRH() {
		if(lastGateway==null || lastGateway.equals("") || isLastGatewayInRH()){
			String gateway = txtDefaultGateway.getIpStr();			
			// Uses cloneSystParamObj directly, which populateValues has already created.
			netPPane.addGatewayToRelatedHosts(lastGateway, gateway, cloneSystParamObj);			
			// Ensures ok() passes the changed related hosts back.
			systParamChanged = true;
			// Keeps a second ok() on the same page working from the gateway that was just added.
			lastGateway = gateway;
		}		
	}
	

	/**
	 * Linear scan with exact string equality; the caller reaches it only after ruling out a null
	 * or empty lastGateway.
	 */
	private boolean isLastGatewayInRH() {
		RelatedHostObj[] relatedHosts = cloneSystParamObj.getRelatedHosts();
		for(int i = 0; i < relatedHosts.length; i++){
			if(relatedHosts[i].getIP().equals(lastGateway)){
				return true;
			}
		}
		return false;
	}

	public void repaintNetworkPropPane() {
	}
	
	public String getPIP(){
		// Outside transparent mode, or on the system interface, the IP comes from this page's
		// field; otherwise a non-system page uses the system IP held by NetworkPropPane.
		if(!this.transparent || this.isSysObj){
			return txtIfIP.getIP();
		}else{
			return this.netPPane.getSystemIP();
		}		
	}
	
	public String getPNetmask(){
		// Same choice as getPIP, so IP and mask always come from the same source.
		if(!this.transparent || this.isSysObj){
			return txtIfIP.getMask();
		}else{
			return this.netPPane.getSystemMask();
		}		
	}
	
	/**
	 * Return true if we can do autoMapping
	 * @param ifIndex
	 */
	public boolean isInfSptAutoMapping(int ifIndex){
		// Delegates to NetworkPropPane for the given interface index.
		return this.netPPane.isInfSptAutoMapping(ifIndex);
	}
	
	// Check related hosts against the system subnet and the MAC/IP bindings
	private boolean relatedHostsOK(){
		// The check runs only for the system interface in transparent mode; every other page
		// passes.
		if(this.transparent && this.isSysObj){
			RelatedHostObj[] relatedHosts = getCloneSystParamObj().getRelatedHosts();
			// No related hosts means nothing to check.
			if(relatedHosts.length <= 0 ) {
				return true;
			}
			
			// Fallback model string used when no system-parameters property is stored; the model
			// decides how many interface numbers are valid.
			String forModel="X550e";
			SystemParamsObj sysp = ((SystemParamsObj)propManager.getProp(
					"system-parameters", ""));
			if(sysp!=null){
				forModel = sysp.getForModel();
			}
			// Upper bound, exclusive, for the interface number of a related host.
			int numOfIntfs = ConfigUtils.numberIntfsForModel(forModel);
			// Fills the lazy clone list without setting ifObjsChanged, so this read alone is never
			// passed back.
			cloneIfObjs = getAllIfObjs();
			
			// Collects the MAC/IP binding addresses of every interface that has a physical part; a
			// related host in this list passes even outside the subnet.
			ArrayList<String> ips = new ArrayList<String>(); 
			for(int i=0; i < cloneIfObjs.size(); i++){
				InterfaceObj tmpIfObj = cloneIfObjs.get(i);
				if(tmpIfObj.getPhysicalIfObj() !=null){
					PhysicalIfObj.MacIpBind[] macIpBinds = tmpIfObj.getPhysicalIfObj().getMacIpBinds();
					for(PhysicalIfObj.MacIpBind macIpBind : macIpBinds){
						ips.add(macIpBind.getIP());
					}	
				}		
			}
			
			for(int i = 0; i < relatedHosts.length; i++){
				// With 6 interfaces, numbers 0 to 5 are checked; a host with number 6 or -1 is
				// only logged and does not fail validation.
				if(relatedHosts[i].getIfNo() >= 0 
						&& relatedHosts[i].getIfNo() < numOfIntfs){
					String rip = relatedHosts[i].getIP();
					try{
						// A host fails when it is outside the subnet given by getPIP and
						// getPNetmask and is not among the binding IPs.
						if(!IpHelper.isRangeInSubnet(rip, getPIP(), getPNetmask())
								&& !ips.contains(rip)){
							// The host IP becomes {0} in the message, and the first failing host
							// stops the loop.
							Object[] obj = {rip};
							UtilDialog.error(getTopLevelAncestor(),
								MessageFormat.format(relatedHostSubnetMsg, obj),
								ConfigConst.GENERIC_DIALOG_TITLE);
							return false;
						}
					}catch(IpHelperException e){
						// A parse or range error from IpHelper is shown with its message as {0}
						// and fails validation.
						Object[] obj = {e.getMessage()};
						UtilDialog.error(getTopLevelAncestor(),
							MessageFormat.format(verifyIPErrMsg, obj),
							ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
					
					// Even a host inside the subnet is rejected when it equals the primary IP.
					if(rip.equals(getPIP())){
						Object[] obj = {rip};
						UtilDialog.error(getTopLevelAncestor(),
								MessageFormat.format(relatedHostCantBeSameAsSystemIPMsg, obj),
								ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}				
				}else{
					logger.warn("relatedHostsOK(), Invalid interface number: " 
							+ relatedHosts[i].getIfNo());
					
				}
			}

		}
		
		// Reached when every in-range host passed or no check applied.
		return true;
	}
	
	/**
     * Validate values
     *
     * @return true if no error, false otherwise
     */
    private boolean validateValues() {
    	
		//check related host if in transparent mode and is for system interface
    	if(!relatedHostsOK()){
    		// The related host check is currently the only validation done here.
    		return false;
    	}
  
        return true;
    }    
    
    /**
     * Apply Ok operation.
     * @return 0 if no error, 1 otherwise
     */
    public int ok() {
    	try{
    		// Runs the same check the listeners use, so ok() fails with a generic message when any
    		// row is red.
    		if(!getContentState()) {
    			UtilDialog.error(getTopLevelAncestor(), notInValidStateMsg,
    						ConfigConst.GENERIC_DIALOG_TITLE);
    			return 1;
    		}
    		
    		if(isSysObj) {
    			// Must come before validateValues so the related host check already sees the new
    			// gateway; on a later failure this change stays in the clone and ok() returns 1.
    			addGatewayToRH();
    		}
    		
    		if (!validateValues()) {
    			return 1;
    		}
    		
    	    // Fields are written to the clone only after all checks pass.
    	    syncValues();

            // This is the one point where the caller's interface object changes.
            cloneObj.copyContentTo(ifObj);
            
            // Each clone is passed back only when its setter or addGatewayToRH marked it as
            // changed.
            if(null != cloneIfObjs && ifObjsChanged) {
            	netPPane.setInterfaceObjs(cloneIfObjs);            
            }

            if(null != cloneSystParamObj && systParamChanged) {
            	netPPane.setCloneSystParamObj(cloneSystParamObj);
            }
    		
    	} catch(Throwable e) {
    		// Any exception, including one thrown from syncValues or copyContentTo, reports
    		// failure with 1.
    		e.printStackTrace();
    		logger.error(e.getMessage(), e);
    		return 1;
    	}
    	
    	// 0 means the interface object and any changed clones were written.
    	return 0;
    }
}
