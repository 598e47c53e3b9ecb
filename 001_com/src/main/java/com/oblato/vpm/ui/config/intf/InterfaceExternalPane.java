/*
 * Provides a Swing pane for editing how an external interface gets its address: a static IP with a
 * default gateway, a DHCP client, or a PPPoE client. The constructor stores the property manager,
 * reads the cluster mode and the 114 mode, builds the widgets, and then calls setValues. setValues
 * clones the given object and fills the fields from the clone. getValues writes the selected
 * mode's fields back into that clone and returns it, and validateValues returns the first error
 * message for the selected mode. setConfigStatus enables only the selected mode's sub-panel and
 * blocks DHCP or PPPoE under HA. The PPPoE password and the DHCP shared key use change flags, so a
 * stored secret that the user never touches is kept rather than re-encrypted.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.DHCPclientObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.ui.config.IConfigIPv4NetworkPanel;
import com.oblato.vpm.ui.config.pppoe.PPPoEPropertyDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.combobox.IPAutoComplete;
import com.oblato.vpm.ui.util.combobox.IPWithSlashAutoComplete;
import com.oblato.vpm.ui.util.combobox.LeaseTimeComboBox;
import com.oblato.vpm.ui.util.text.HostNameField;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class InterfaceExternalPane extends AbstractPropPane {
	private static Logger logger = Logger.getLogger(InterfaceExternalPane.class);
    /**
     * Labels and messages. The static initializer fills them once per class load, first with
     * English defaults and then with localized resource strings where those exist.
     */
    private static String ipAddressLbl ;
    private static String useStaticIPRadioBtn ;
    private static String usePPPoERadioBtn ;
    private static String useDHCPClientRadioBtn ;
    private static String defaultGatewayLbl ;
    private static String hostNameLbl ;
    private static String clientIDLbl ;
    private static String obtainAnIPAutomaticallyRadioBtn ;
    private static String useIPAddressRadioBtn ;
    private static String hostIPBorderTitle ;
    private static String leasingTimeChkBox ;
    private static String obtainAnIPAddressAutomaticallyRadioBtn ;
    private static String userNameLbl ;
    private static String passwordLbl ;
    private static String reenterPasswordLbl ;
    private static String advancedPropertiesBtnLbl ;
    private static String useDHCPClientIsNotSupportedRadioBtn ;
    private static String usePPPoEIsNotSupportedRadioBtn ;
    /**
     * Validation messages returned by validateValues and validIpWithSlash. The two texts that
     * contain {0} are run through MessageFormat before they are shown.
     */
    private static String cannotUse0000AsTheIPAddressMsg ;
    private static String theIPAddressWithSlashisInvalidMsg ;
    private static String theIPAddressCannotBeaBroadcastAddressMsg ;
    private static String ipAddressHasNotBeenDefinedMsg ;
    private static String ipAddressIsInvalidMsg ;
    private static String theIPAddressCantBeaNetworkIPMsg ;
    private static String theIPAddressCantBeaBroadcastIPMsg ;
    private static String gatewayHasNotBeenDefinedMsg ;
    private static String gatewayIsInvalidMsg ;
    private static String gatewayCantBe0000Msg ;
    private static String theGatewayIPAddressCantBeaNetworkIPMsg ;
    private static String theGatewayIPAddressCantBeaBroadcastIPMsg ;
    private static String theIPAddressAndDefaultGatewayCantBeIdenticalMsg ;
    private static String theStaticIPAddressForDHCPClientIsNotDefinedMsg ;
    private static String theStaticIPAddressForDHCPClientIsNotValidMsg ;
    private static String theStaticIPAddressForDHCPClientCannotBe0000Msg ;
    private static String theStaticIPAddressForPPPoEisNotDefinedMsg ;
    private static String theStaticIPAddressForPPPoEisNotValidMsg ;
    private static String theStaticIPAddressForPPPoEcannotBe0000Msg ;
    private static String theUserNameIsNotDefinedMsg ;
    private static String userNameMustIncludeASCIICharactersOnlyMsg ;
    private static String thePasswordIsNotDefinedMsg ;
    private static String theConfirmPasswordIsNotDefinedMsg ;
    private static String theConfirmPasswordDoesNotmatchThePasswordMsg ;
    private static String passwordMustIncludeASCIICharactersOnlyMsg ;
    private static String cannotChangePPPoEMsg ;
    private static String forceRenewLbl ;
    private static String sharedKeyLbl ;

    private JRadioButton staticButton;
    private JRadioButton dhcpButton;
    private JRadioButton pppoeButton;
    private JPanel staticPanel;
    private JLabel ipLabel;
    private IPWithSlashAutoComplete ipAddress;
    private JLabel gatewayLabel;
    private IPAutoComplete gateway;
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
    private JPanel pppoePanel;
    private JLabel userNameLabel;
    private JLabel passwordLabel;
    private JLabel confirmLabel;
    private JRadioButton autoPPPoE;
    private JRadioButton staticPPPoE;
    private IPAutoComplete ipAddressPPPoE;
    private JTextField userName;
    private JPasswordField password;
    private JPasswordField confirmPassword;
    private JButton properties;

    /**
     * Set by any edit of the PPPoE password fields after setValues. It decides
     * whether getValues encrypts the field text or keeps the stored password.
     */
    private boolean passwordChanged = false;
    /**
     * Working copy made by setValues. getValues changes this object and returns it, so the caller
     * gets the clone rather than the object it passed in.
     */
    private ExternalIfObj clonedObj = null;
	/**
	 * Snapshot of the PPPoE settings taken in setValues, or a new empty object when none were
	 * stored. The advanced properties dialog receives this object. getValues copies every advanced
	 * PPPoE field from it, and the stored password too when the user has not edited the password.
	 */
	private PPPoEclientObj clonedPPPoEObj = null;

	/**
	 * Replaced by each setValues call. setEnabled and setConfigStatus read it to block DHCP, and
	 * depending on the 114 mode to block PPPoE as well.
	 */
	private boolean haEnabled = false;
	/**
	 * Taken from the cluster object's mode in initData. It stays false when the system parameters
	 * have no cluster object.
	 */
	private boolean fireClusterAAMode = false;

	// so that the change listeners don't get called during inital set.
	private boolean doneInit = false;

	/**
	 * Set to true when the loaded type is PPPoE. checkIfChangedFromPPPoe clears it once a switch
	 * away from PPPoE is allowed, so the parent is asked only until the first allowed switch.
	 * setValues never resets it to false.
	 */
	private boolean pppoeInUse = false;

	/**
	 * Set only by the interface constructor. Otherwise it stays null, and checkIfChangedFromPPPoe
	 * returns before using it because intfObj is also null.
	 */
	private IConfigIPv4NetworkPanel parentPanel = null;
    private InterfaceObj intfObj = null;

    private IPropertyManager pm;

    /**
     * Set by any edit of the shared key after setValues. When false, getValues keeps the
     * stored auth token.
     */
    private boolean sharedKeyChanged = false;

    /**
     * Read in initData by casting pm to VPMPropertyManager, so any other IPropertyManager fails
     * here with a ClassCastException. setConfigStatus uses this flag to choose which
     * PPPoE-under-HA rule applies.
     */
    private boolean is114Mode = false;

    /**
     * Convenience form with HA off and no parent panel, so the secondary-PPPoE guard never runs.
     */
    public InterfaceExternalPane(ExternalIfObj obj, IPropertyManager pm) {
        this(obj, false, pm);
    }

    public InterfaceExternalPane(InterfaceObj intfObj, IConfigIPv4NetworkPanel parentPanel, IPropertyManager pm) {
    	// The external object comes from the interface's physical interface. The delegated
    	// constructor has already built the widgets and filled them before parentPanel and intfObj
    	// are assigned below.
    	this(intfObj.getPhysicalIfObj().getExternalIfObj(), false, pm);
    	Assert.isTrue(parentPanel != null);
    	this.parentPanel = parentPanel;
    	this.intfObj = intfObj;
    }

    /**
     * The order matters. pm is stored first because initData reads it, and createDHCPPanel checks
     * the 114 mode through it. createContents must run before setValues, which writes into the
     * widgets it creates.
     */
    public InterfaceExternalPane(ExternalIfObj obj, boolean haEnabled, IPropertyManager pm) {
        super();

        Assert.isTrue(pm != null);
        this.pm = pm;

        initData();
        createContents();
        setValues(obj, haEnabled);
    }

    private void initData() {
    	// Expects the manager to return a SystemParamsObj for the "system-parameters" key with an
    	// empty second argument. The cast fails on any other type.
    	SystemParamsObj sysParam = (SystemParamsObj) pm.getProp("system-parameters", "");
    	FireClusterObj clusterObj = sysParam.getFireClusterObj();

    	if (clusterObj != null) {
    		fireClusterAAMode = clusterObj.getMode();
    	}

        this.is114Mode = ((VPMPropertyManager)pm).is114Mode();
    }

    /**
     * Does no validation, so callers should run validateValues first. Only the selected mode's
     * section is written. The sections of the other modes keep whatever setValues cloned, so
     * switching from DHCP to Static still returns the old DHCP sub-object with the type set to
     * "Static".
     */
    public ExternalIfObj getValues() {
        if (staticButton.isSelected()) {
        	// These type strings ("Static", "DHCP", "PPPoE") are the ones setValues tests when it
        	// picks the radio button.
        	clonedObj.setType("Static");
        	clonedObj.setIP(ipAddress.getIPWithSlash());
        	clonedObj.setGateway(gateway.getIPAddress());
        }
        else if (dhcpButton.isSelected()) {
        	clonedObj.setType("DHCP");
        	DHCPclientObj dhcpClient = clonedObj.getDhcpClientObj();
        	// A DHCP sub-object is created on demand when the loaded object had none, for example
        	// when the user switches from Static to DHCP.
        	if (dhcpClient == null) {
        		dhcpClient = new DHCPclientObj();
        		clonedObj.setDhcpClientObj(dhcpClient);
        	}

        	dhcpClient.setClientID(clientID.getText().trim());
        	dhcpClient.setHostName(hostName.getText().trim());

        	// An empty host IP stands for automatic address. setValues treats a null or empty host
        	// IP the same way and selects autoDHCP, so the choice survives a save and reload.
        	if (staticDHCP.isSelected()) {
        		dhcpClient.setHostIP(ipAddressDHCP.getIPAddress());
        	}
        	else {
        		dhcpClient.setHostIP("");
        	}

        	// A lease time of -1 means no lease time is set. setValues checks for this same value
        	// when it decides the checkbox state.
        	if (isLeasingTime.isSelected()) {
        		dhcpClient.setLeaseTime(leasedTime.getLeaseTime());
        	}
        	else {
        		dhcpClient.setLeaseTime(-1);
        	}

            // The checkbox state is stored even outside the 114 mode, where the checkbox is never
            // added to the panel. In that case it still holds whatever setValues loaded.
            if (forceRenew.isSelected()) {
                dhcpClient.setForceRenew(true);
            } else {
                dhcpClient.setForceRenew(false);
            }

            // The field text is encrypted only after an edit made after setValues. Otherwise the
            // auth token cloned in setValues stays unchanged in the DHCP sub-object.
            if (sharedKeyChanged) {
                String key = new String(sharedKey.getPassword());
                String authToken = EncryptWrapper.encrypt(key);
                dhcpClient.setAuthToken(authToken);
            }
        }
        else {
        	// Reached whenever neither Static nor DHCP is selected. The three buttons share one
        	// ButtonGroup, so that means PPPoE.
        	clonedObj.setType("PPPoE");
        	PPPoEclientObj pppoeObj = clonedObj.getPppoeClientObj();
        	if (pppoeObj == null) {
        		pppoeObj = new PPPoEclientObj();
        		clonedObj.setPppoeClientObj(pppoeObj);
        	}

        	// set static IP
        	if (staticPPPoE.isSelected()) {
        		pppoeObj.setStaticIPEnabled(true);
        		pppoeObj.setStaticIP(ipAddressPPPoE.getIPAddress());
        	}
        	else {
        		pppoeObj.setStaticIPEnabled(false);
        	}

        	pppoeObj.setUserName(userName.getText().trim());

        	// When a password is stored, setValues puts a run of spaces in the field as a
        	// placeholder. Without an edit, the stored encrypted value from clonedPPPoEObj is
        	// written back, so that placeholder is never encrypted.
        	String password_str = new String(password.getPassword());
        	if (passwordChanged) {
        		pppoeObj.setPassword(EncryptWrapper.encrypt(password_str));
        	}
        	else {
        		pppoeObj.setPassword(clonedPPPoEObj.getPassword());
        	}

        	// The advanced PPPoE settings are not on this pane. They are copied from
        	// clonedPPPoEObj, the object handed to the properties dialog, so whatever that object
        	// holds now is what gets saved.
        	pppoeObj.setDialOnDemand(clonedPPPoEObj.getDialOnDemand());
        	pppoeObj.setRetryDelay(clonedPPPoEObj.getRetryDelay());
        	pppoeObj.setIdleTimeout(clonedPPPoEObj.getIdleTimeout());
        	pppoeObj.setRetry(clonedPPPoEObj.getRetry());
        	pppoeObj.setRetryItvl(clonedPPPoEObj.getRetryItvl());
        	pppoeObj.setServiceName(clonedPPPoEObj.getServiceName());
        	pppoeObj.setACName(clonedPPPoEObj.getACName());
        	pppoeObj.setRetryEnabled(clonedPPPoEObj.getRetryEnabled());
        	pppoeObj.setUnique(clonedPPPoEObj.getUnique());
        	pppoeObj.setAutoRestartEnabled(clonedPPPoEObj.isAutoRestartEnabled());
        	pppoeObj.setAutoRestartDay(clonedPPPoEObj.getAutoRestartDay());
        	pppoeObj.setAutoRestartHour(clonedPPPoEObj.getAutoRestartHour());
        	pppoeObj.setAutoRestartMinute(clonedPPPoEObj.getAutoRestartMinute());
        	pppoeObj.setAuthRetry(clonedPPPoEObj.getAuthRetry());
        	pppoeObj.setAuthTimeout(clonedPPPoEObj.getAuthTimeout());
            pppoeObj.setNoSendIP(clonedPPPoEObj.getNoSendIP());
        	pppoeObj.setUsePeerDNS(clonedPPPoEObj.getUsePeerDNS());
        	pppoeObj.setEnforceStaticIP(clonedPPPoEObj.getEnforceStaticIP());
        }

        return clonedObj;
    }

    /**
     * Returns {address, mask} as strings made by IpHelper.toString from the two ints that splitIp
     * gives back. Both are empty when Static is not selected, and also when the field text cannot
     * be split, in which case the IpHelperException is swallowed.
     */
    public String[] getStaticIpWithMask() {
    	String maskAddr = "";
    	String ipAddr = "";
    	if (staticButton.isSelected()) {
        	try {
			int[] iparray = IpHelper.splitIp(ipAddress.getIPWithSlash());
			ipAddr = IpHelper.toString(iparray[0]);
               maskAddr = IpHelper.toString(iparray[1]);
        	} catch (IpHelperException e) {
        		ipAddr = "";
        		maskAddr = "";
        	}
    	}
    	String ret[] = {ipAddr, maskAddr};
    	return ret;
    }

    /**
     * doneInit and both change flags are reset first, so the document events fired while fields
     * are filled are ignored and do not count as user edits. A null obj gives a new ExternalIfObj,
     * which then loads as Static.
     */
    public void setValues(ExternalIfObj obj, boolean haEnabled) {
    	doneInit = false;
    	passwordChanged = false;
        sharedKeyChanged = false;

    	if (obj == null) {
    		clonedObj = new ExternalIfObj();
    	}
    	else {
    		clonedObj = (ExternalIfObj) obj.clone();
    	}

        this.haEnabled = haEnabled;

    	String type = clonedObj.getType();
    	// A null type or "Static" selects Static, and "DHCP" selects DHCP. Any other string falls
    	// through to PPPoE and marks PPPoE as in use.
    	if (type == null || type.equals("Static")) {
    		staticButton.setSelected(true);
    	}
    	else if (type.equals("DHCP")){
    		dhcpButton.setSelected(true);
    	}
    	else {
    		pppoeButton.setSelected(true);
    		pppoeInUse = true;
    	}

		ipAddress.setNoneZeroIPAddress(clonedObj.getIPWithSlash());
        gateway.setNoneZeroIPAddress(clonedObj.getGateway());
    	
    	DHCPclientObj dhcpClient = clonedObj.getDhcpClientObj();
    	// When the loaded object has no DHCP sub-object, only the radio button and checkboxes are
    	// reset. The client, host name, host IP and shared key text fields keep whatever a
    	// previous setValues left in them.
    	if (dhcpClient != null) {
    		clientID.setText(dhcpClient.getClientID());
    		hostName.setText(dhcpClient.getHostName());
    		String hostIP = dhcpClient.getHostIP();
    		if (hostIP != null && hostIP.length() > 0) {
    			ipAddressDHCP.setNoneZeroIPAddress(hostIP);
    			staticDHCP.setSelected(true);
    		}
    		else {
    			ipAddressDHCP.clearIPAddress();
    			autoDHCP.setSelected(true);
    		}

    		// -1 is the "no lease time" value that getValues writes. Any other value is turned
    		// into a combo box item by LeaseTimeComboBox.convertLeaseTime.
    		if (dhcpClient.getLeaseTime() != -1) {
    			isLeasingTime.setSelected(true);
    			leasedTime.setSelectedItem(LeaseTimeComboBox.convertLeaseTime(dhcpClient.getLeaseTime()));
    		}
    		else {
    			isLeasingTime.setSelected(false);
    		}

    		// A null Boolean counts as false, which avoids the NullPointerException that unboxing
    		// would throw.
    		if (dhcpClient.getForceRenew() != null && dhcpClient.getForceRenew() == true) {
    			forceRenew.setSelected(true);
    		}
    		else {
    			forceRenew.setSelected(false);
    		}

    		// The field is filled with the stored token text. Because doneInit is false at this
    		// point, the listener does not set sharedKeyChanged, so getValues keeps the stored
    		// token unless the user edits the field.
    		sharedKey.setText(dhcpClient.getAuthToken());
    	}
    	else {
    		autoDHCP.setSelected(true);
    		isLeasingTime.setSelected(false);
    		forceRenew.setSelected(false);
    	}

    	PPPoEclientObj pppoeObj = clonedObj.getPppoeClientObj();
    	if (pppoeObj != null) {
    		// The snapshot is cloned so that the advanced dialog and getValues work on a separate
    		// copy from the PPPoE sub-object in clonedObj.
    		clonedPPPoEObj = (PPPoEclientObj) pppoeObj.clone();
    		if (pppoeObj.getStaticIPEnabled()) {
    			staticPPPoE.setSelected(true);
    		}
    		else {
    			autoPPPoE.setSelected(true);
    		}
    		ipAddressPPPoE.setNoneZeroIPAddress(pppoeObj.getStaticIP());
    		userName.setText(pppoeObj.getUserName());

    		// Puts a fixed run of spaces in both fields when a password is stored, so the fields
    		// are not empty and the real value is never shown. The run is the same in both fields,
    		// so an unedited pair matches. When no password is stored, the fields are left as they
    		// were.
    		String pw = pppoeObj.getPassword();
    		if (pw != null && pw.length() > 0) {
	    		password.setText("                ");
	    		confirmPassword.setText("                ");
    		}
    	}
    	else {
    		clonedPPPoEObj = new PPPoEclientObj();
    		autoPPPoE.setSelected(true);
    		userName.setText("");
    		password.setText("");
    		confirmPassword.setText("");
    	}

        // Calling setEnabled(true) runs setConfigStatus again with the new haEnabled value, so
        // button labels and sub-panel states match the loaded object.
        setEnabled(true);

        // Set last, so that only edits after this point set passwordChanged or sharedKeyChanged.
        doneInit = true;
    }

	/**
	 * Sets a first enabled state for the three mode buttons. setConfigStatus, called at the end,
	 * then sets the labels and enabled state of the DHCP and PPPoE buttons again by its own rules.
	 */
	public void setEnabled(boolean v) {
		super.setEnabled(v);

		staticButton.setEnabled(v);
		dhcpButton.setEnabled(v && !haEnabled);
		pppoeButton.setEnabled(v);

		// HA together with active/active cluster mode disables PPPoE here whatever the 114 mode
		// is.
		if (haEnabled && fireClusterAAMode) {
			pppoeButton.setEnabled(false);
		}

		setConfigStatus();
	}

    public Component getFirstFocusComponent() {
        return ipAddress;
    }

    private String validIpWithSlash(String ipWithSlash) {
    	if (ipWithSlash.startsWith("0.0.0.0/")) { //Network
    		return cannotUse0000AsTheIPAddressMsg;
    	}
    	else if (!IpHelper.isValidIPWithSlash(ipWithSlash)) {
    		Object[] param = {ipWithSlash};
    		
    		return MessageFormat.format(theIPAddressWithSlashisInvalidMsg, param);
    	}

    	return null;
    }

    /**
     * Returns null when the pane is disabled or every check passes, and otherwise the first
     * failing message. Only the selected mode is checked, so invalid leftovers in the hidden
     * sub-panels never block a save.
     */
    public String validateValues() {
    	if (!isEnabled()) {
    		return null;
    	}
    	String ipStr = "";
        if (staticButton.isSelected()) {
            // Static checks run in this order: empty, invalid field data, IpHelper's usable-host
            // check (its message is returned as is), the address/prefix check, and then the
            // gateway checks.
            if (ipAddress.isEmpty()) {
                return ipAddressHasNotBeenDefinedMsg;
            }

            if( !ipAddress.hasValidData() ) {
               return ipAddressIsInvalidMsg;
            }
            else {
            	// ipStr holds the field's data as text. It is reused below to skip the gateway
            	// subnet test for /31 and /32 prefixes.
            	ipStr = ipAddress.getData().toString();
                String tmpMsg = IpHelper.isUsableExtHostIP(ipStr);
                if (tmpMsg != null) {
                	return tmpMsg;
                }
            }

            String msg = validIpWithSlash(ipAddress.getIPWithSlash());
            if (msg != null) {
            	return msg;
            }

            if (gateway.isEmpty()) {
                return gatewayHasNotBeenDefinedMsg;
            }

            // check if gateway IP is an IP address
            if(!gateway.hasValidData()) {
                return gatewayIsInvalidMsg;
            }
            else if (gateway.getIPAddress().equals("0.0.0.0")) {
            	return gatewayCantBe0000Msg;
            }
            else {
            	// This is for gateway check
            	if (!IpHelper.is31or32PrefixSubnet(ipStr)) {	// skipped for 31-bit and 32-bit subnets
                // The gateway is paired with the static address's netmask, so that IpHelper can
                // test it against the interface's own subnet.
                String gw = IpHelper.toSlashIP(gateway.getIPAddress(), ipAddress.getNetmask());
            	if (IpHelper.isNetwork(gw)) {
            		return theGatewayIPAddressCantBeaNetworkIPMsg;
            	}
            	else if (IpHelper.isBroadcast(gw)) {
            		return theGatewayIPAddressCantBeaBroadcastIPMsg;
            	}
            	} 
            }

            // The two addresses are compared without the prefix, so an address that matches the
            // gateway is rejected whatever the mask is.
            if ((ipAddress.getIPAddress()).equals(gateway.getIPAddress())) {
            	return theIPAddressAndDefaultGatewayCantBeIdenticalMsg;
            }
        }
        else if (dhcpButton.isSelected()) {
        	// The host IP fields are checked only when a static host IP is chosen. With automatic
        	// address, getValues stores an empty host IP and nothing is validated here.
        	if (staticDHCP.isSelected()) {
        		if (ipAddressDHCP.isEmpty()) {
        			return theStaticIPAddressForDHCPClientIsNotDefinedMsg;
        		}

        		if(!ipAddressDHCP.hasValidData()) {
        			return theStaticIPAddressForDHCPClientIsNotValidMsg;
                }

        		if (ipAddressDHCP.getIPAddress().equals("0.0.0.0")) {
        			return theStaticIPAddressForDHCPClientCannotBe0000Msg;
        		}
        	}

    		if (isLeasingTime.isSelected()) {
        		// hasValidLeaseTime returns an error string or null. Focus is moved to the combo
        		// box before the error is returned, so the user lands on the bad value.
        		String tmpStr = leasedTime.hasValidLeaseTime();
        		if (tmpStr != null) {
                    leasedTime.requestFocusInWindow();
                    return tmpStr;
        		}
    		}

    		// if Enable DHCP Force Renew
            if (forceRenew.isSelected()) {
                // The key is checked only when force renew is on and the field was edited after
                // setValues. An empty key is accepted, and a non-ASCII key reuses the password
                // ASCII message.
                if (sharedKeyChanged) {
                    char pwArray[] = sharedKey.getPassword();
                    if (pwArray.length != 0) {
                        String pw = String.valueOf(pwArray);
                        if (!ConfigUtils.isAscii(pw)) {
                            return passwordMustIncludeASCIICharactersOnlyMsg;
                        }
                    }
                }
            }
        }
        else {
        	if (staticPPPoE.isSelected()) {
        		if (ipAddressPPPoE.isEmpty()) {
        			return theStaticIPAddressForPPPoEisNotDefinedMsg;
        		}

        		if(!ipAddressPPPoE.hasValidData()) {
        			return theStaticIPAddressForPPPoEisNotValidMsg;
                }

        		if (ipAddressPPPoE.getIPAddress().equals("0.0.0.0")) {
        			return theStaticIPAddressForPPPoEcannotBe0000Msg;
        		}
        	}

        	String user = userName.getText();
        	// A name made only of whitespace is rejected. The ASCII test below is run on the
        	// untrimmed text, while getValues stores the trimmed name.
        	if (user == null || user.trim().length() == 0) {
        		return theUserNameIsNotDefinedMsg;
        	}

        	if (!ConfigUtils.isAscii(user)) {
                return userNameMustIncludeASCIICharactersOnlyMsg;
            }

        	// The password checks run only after an edit, so the placeholder spaces from setValues
        	// pass. The order is: empty password, empty confirmation, mismatch, then non-ASCII.
        	if (passwordChanged) {
            	char[] pwd_array = password.getPassword();
            	if (pwd_array == null || pwd_array.length == 0) {
            		return thePasswordIsNotDefinedMsg;
            	}

            	char[] confirm_pwd_array = confirmPassword.getPassword();
            	if (confirm_pwd_array == null || confirm_pwd_array.length == 0) {
            		return theConfirmPasswordIsNotDefinedMsg;
            	}

            	if (!((String.valueOf(pwd_array)).equals(String.valueOf(confirm_pwd_array)))) {
            		return theConfirmPasswordDoesNotmatchThePasswordMsg;
            	}

                if (!ConfigUtils.isAscii(String.valueOf(pwd_array))) {
                    return passwordMustIncludeASCIICharactersOnlyMsg;
                }
        	}
        }

        return null;
    }

    ////////////////////////////////////////////////////////////////////////////
    //private methods
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Build this panel's graphical user interface
     */
    private void createContents() {
        // center panel.
        staticButton = new JRadioButton(useStaticIPRadioBtn);
        dhcpButton = new JRadioButton(useDHCPClientRadioBtn);
        pppoeButton = new JRadioButton(usePPPoERadioBtn);

        // Static is the first selection. setValues replaces it with the loaded type right after
        // construction.
        staticButton.setSelected(true);
        dhcpButton.setSelected(false);
        pppoeButton.setSelected(false);

        // The PPPoE guard runs before setConfigStatus. If a switch away from PPPoE is refused, the
        // guard selects PPPoE again, and the panel states are then set for PPPoE.
        ActionListener configListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkIfChangedFromPPPoe();

				setConfigStatus();
				fireContentStatus(getContentState());
			}
        };

        staticButton.addActionListener(configListener);
        dhcpButton.addActionListener(configListener);
        pppoeButton.addActionListener(configListener);

        // The group makes the three modes mutually exclusive, which the if/else-if/else chains in
        // getValues, validateValues and setConfigStatus depend on.
        ButtonGroup configGroup = new ButtonGroup();
        configGroup.add(staticButton);
        configGroup.add(dhcpButton);
        configGroup.add(pppoeButton);

        // Passes text edits on to fireContentStatus. changedUpdate is left empty because it
        // reports attribute changes, not text changes.
        DocumentListener contentListener = new DocumentListener() {
        	public void insertUpdate(DocumentEvent e) {
        		fireContentStatus(getContentState());
        	}

        	public void changedUpdate(DocumentEvent e) {}

        	public void removeUpdate(DocumentEvent e) {
        		fireContentStatus(getContentState());
        	}
        };

        // This listener is shared by the shared key field and both PPPoE password fields. An edit
        // in the shared key sets sharedKeyChanged, and an edit in a password field sets
        // passwordChanged. Events are ignored
        // until doneInit is true, so that setValues filling the fields does not count as a user
        // edit.
        DocumentListener passwordChangeListener = new DocumentListener() {
        	public void insertUpdate(DocumentEvent e) {
        		if (!doneInit) return;
        		// The edit is recorded before content status is fired, so a listener that calls
        		// validateValues or getValues sees the new flag.
        		markSecretChanged(e);
        		fireContentStatus(getContentState());
        	}

        	public void changedUpdate(DocumentEvent e) {}

        	public void removeUpdate(DocumentEvent e) {
        		if (!doneInit) return;
        		markSecretChanged(e);
        		fireContentStatus(getContentState());
        	}
        };

        // The sub-panels are built before the layout so their constraints can be read.
        // createDHCPPanel reads the 114 mode from pm, which the constructor stored before this
        // call.
        staticPanel = createStaticPanel(contentListener);
        dhcpPanel = createDHCPPanel(contentListener, passwordChangeListener);
        pppoePanel = createPPPoEPanel(contentListener, passwordChangeListener);

        // Each mode button sits at x 0 with its panel below it, indented 20 pixels. Everything is
        // stacked top to bottom with 5-pixel gaps, in the order Static, DHCP, PPPoE.
        SpringLayout layout = new SpringLayout();
        setLayout(layout);

        //padding
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        SpringLayout.Constraints staticButtonCons = layout.getConstraints(staticButton);
        SpringLayout.Constraints dhcpButtonCons = layout.getConstraints(dhcpButton);
        SpringLayout.Constraints pppoeButtonCons = layout.getConstraints(pppoeButton);
        SpringLayout.Constraints staticPanelCons = layout.getConstraints(staticPanel);
        SpringLayout.Constraints dhcpPanelCons = layout.getConstraints(dhcpPanel);
        SpringLayout.Constraints pppoePanelCons = layout.getConstraints(pppoePanel);

        //Adjust width
        Spring maxWidth = Spring.max(staticPanelCons.getWidth(), dhcpPanelCons.getWidth());
        maxWidth = Spring.max(maxWidth, pppoePanelCons.getWidth());
        staticPanelCons.setWidth(maxWidth);
        dhcpPanelCons.setWidth(maxWidth);
        pppoePanelCons.setWidth(maxWidth);

        //set x,y constaints
        Spring gap = Spring.constant(5);
        int xPaddingPanel = 20;

        staticButtonCons.setX(Spring.constant(0));
        staticButtonCons.setY(Spring.constant(0));

        staticPanelCons.setX(Spring.constant(xPaddingPanel));
        staticPanelCons.setY(Spring.sum(gap, staticButtonCons.getConstraint(SpringLayout.SOUTH)));

        dhcpButtonCons.setX(Spring.constant(0));
        dhcpButtonCons.setY(Spring.sum(gap, staticPanelCons.getConstraint(SpringLayout.SOUTH)));

        dhcpPanelCons.setX(Spring.constant(xPaddingPanel));
        dhcpPanelCons.setY(Spring.sum(gap, dhcpButtonCons.getConstraint(SpringLayout.SOUTH)));

        pppoeButtonCons.setX(Spring.constant(0));
        pppoeButtonCons.setY(Spring.sum(gap, dhcpPanelCons.getConstraint(SpringLayout.SOUTH)));

        pppoePanelCons.setX(Spring.constant(xPaddingPanel));
        pppoePanelCons.setY(Spring.sum(gap, pppoeButtonCons.getConstraint(SpringLayout.SOUTH)));

        //Adjust east and south panels
        SpringLayout.Constraints paneCons = layout.getConstraints(this);
        // The pane's east and south edges follow the PPPoE panel, the last in the stack, so the
        // preferred size covers every component.
        paneCons.setConstraint(SpringLayout.EAST, pppoePanelCons.getConstraint(SpringLayout.EAST));
        paneCons.setConstraint(SpringLayout.SOUTH, pppoePanelCons.getConstraint(SpringLayout.SOUTH));

        add(staticButton);
        add(staticPanel);
        add(dhcpButton);
        add(dhcpPanel);
        add(pppoeButton);
        add(pppoePanel);
    }

	protected void checkIfChangedFromPPPoe() {
		// Only the interface constructor sets intfObj, so panes built without one never ask the
		// parent about secondary PPPoE.
		if (intfObj == null) return;

		if (pppoeInUse) {
			// When the interface was loaded as PPPoE and the parent reports it in use by a
			// secondary PPPoE interface, an error dialog is shown and PPPoE is selected again.
			// Otherwise the flag is cleared and later clicks skip this check.
			boolean isSecExtIf = parentPanel.isExtIfInUseBySecPppoe(intfObj.getName());
			if (isSecExtIf) {
				Object[] args = {intfObj.getName()};
               String msg = MessageFormat.format(cannotChangePPPoEMsg, args);
               UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
	               staticButton.setSelected(false);
	               dhcpButton.setSelected(false);
	               pppoeButton.setSelected(true);
			}
			else {
				pppoeInUse = false;
			}
		}
    }

	/**
	 * The source is told apart by Document identity. Only the shared key's document sets
	 * sharedKeyChanged, and events from either PPPoE password field set passwordChanged.
	 */
	private void markSecretChanged(DocumentEvent e) {
		if (e.getDocument() == sharedKey.getDocument()) {
			sharedKeyChanged = true;
		}
		else {
			passwordChanged = true;
		}
	}

	/**
	 * Builds two rows, each a label and a field. RELATIVE puts the label next to last in its row
	 * and REMAINDER ends the row. weightx 1.0 gives spare width to the fields only.
	 */
	private JPanel createStaticPanel(DocumentListener listener) {
		ipLabel = new JLabel(ipAddressLbl);
		ipAddress = new IPWithSlashAutoComplete();

		gatewayLabel = new JLabel(defaultGatewayLbl);
		gateway = new IPAutoComplete();

		// Edits in both fields fire content status through the shared listener. These fields have
		// no change flags.
		ipAddress.addDocumentListener(listener);
		gateway.addDocumentListener(listener);

		JPanel panel = new JPanel();
	    GridBagLayout gridbag = new GridBagLayout();
	    panel.setLayout(gridbag);

	    GridBagConstraints gbc = new GridBagConstraints();
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.fill = GridBagConstraints.BOTH;
	    gbc.insets = new Insets(0, 5, 5, 0);
	    gbc.ipadx = 0;
	    gbc.ipady = 0;
	    gbc.weightx = 0.0;
	    gbc.weighty = 0.0;
	    gbc.gridwidth = GridBagConstraints.RELATIVE;

	    gridbag.setConstraints(ipLabel, gbc);
	    panel.add(ipLabel);

	    gbc.weightx = 1.0;
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    gridbag.setConstraints(ipAddress, gbc);
	    panel.add(ipAddress);

	    gbc.weightx = 0.0;
	    gbc.gridwidth = GridBagConstraints.RELATIVE;
	    gridbag.setConstraints(gatewayLabel, gbc);
	    panel.add(gatewayLabel);

	    gbc.weightx = 1.0;
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    gridbag.setConstraints(gateway, gbc);
	    panel.add(gateway);

		return panel;
	}

	/**
	 * Rows from top to bottom: client ID, host name, a titled host-IP group, and lease time. In
	 * the 114 mode, force renew and the shared key follow. The shared key field is created and
	 * wired in every mode, but it is added only in the 114 mode.
	 */
	private JPanel createDHCPPanel(DocumentListener listener, DocumentListener pswdListener) {
		JPanel panel = new JPanel();

		clientLabel = new JLabel(clientIDLbl);
		clientID = new HostNameField();

		hostNameLabel = new JLabel(hostNameLbl);
		hostName = new HostNameField();

		ipAddressDHCP = new IPAutoComplete();

		// Only the host IP field is hooked to the content listener here. The client ID and host
		// name fields get no document listener.
		ipAddressDHCP.addDocumentListener(listener);

		autoDHCP = new JRadioButton(obtainAnIPAutomaticallyRadioBtn);
		staticDHCP = new JRadioButton(useIPAddressRadioBtn);

        sharedKeyLabel = new JLabel(sharedKeyLbl);
        sharedKey = new JPasswordField();
        sharedKey.setEditable(true);
        // The shared key uses the secret listener, not the content listener, so its edits set
        // sharedKeyChanged.
        sharedKey.getDocument().addDocumentListener(pswdListener);

		autoDHCP.setSelected(true);

		// The host IP field is enabled only while "use IP address" is chosen, and content status
		// is fired so the container can re-check the pane.
		ActionListener configIPListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ipAddressDHCP.setEnabled(staticDHCP.isSelected());
				fireContentStatus(getContentState());
			}
        };

        staticDHCP.addActionListener(configIPListener);
        autoDHCP.addActionListener(configIPListener);

        ButtonGroup configIPGroup = new ButtonGroup();
        configIPGroup.add(autoDHCP);
        configIPGroup.add(staticDHCP);

        JPanel hostIPPanel = new JPanel();

        // The title is padded with spaces on both sides. setDHCPStatus switches the title color
        // between blue and gray, and setConfigStatus repaints afterwards.
        ipTitledBorder = BorderFactory.createTitledBorder(" " + hostIPBorderTitle + " ");
        ipTitledBorder.setTitleColor(Color.BLUE);

        hostIPPanel.setBorder(BorderFactory.createCompoundBorder(ipTitledBorder,
    	  		BorderFactory.createEmptyBorder(2, 5, 2, 5)));

        GridBagLayout gridbag = new GridBagLayout();
        hostIPPanel.setLayout(gridbag);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.fill = GridBagConstraints.BOTH;
	    gbc.insets = new Insets(0, 0, 5, 0);
	    gbc.ipadx = 0;
	    gbc.ipady = 0;
	    gbc.weightx = 1.0;
	    gbc.weighty = 0.0;
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    gridbag.setConstraints(autoDHCP, gbc);
	    hostIPPanel.add(autoDHCP);


	    gbc.weightx = 0.0;
	    gbc.gridwidth = GridBagConstraints.RELATIVE;
	    gridbag.setConstraints(staticDHCP, gbc);
        hostIPPanel.add(staticDHCP);

        // The host IP field shares the row with the staticDHCP button and takes its spare width.
        gbc.weightx = 1.0;
    	gbc.gridwidth = GridBagConstraints.RELATIVE;
    	gridbag.setConstraints(ipAddressDHCP, gbc);
    	hostIPPanel.add(ipAddressDHCP);
    	
        isLeasingTime = new JCheckBox(leasingTimeChkBox);
        // The combo box follows the checkbox. setDHCPStatus applies the same rule whenever the
        // whole DHCP panel is enabled again.
        isLeasingTime.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                leasedTime.setEnabled(isLeasingTime.isSelected());
            }
        });
        
        leasedTime = new LeaseTimeComboBox();
        // Editable, so the user can type a value. validateValues checks it through
        // hasValidLeaseTime.
        leasedTime.setEditable(true);


        forceRenew = new JCheckBox(forceRenewLbl);
        // Enables the shared key field only while force renew is ticked. setDHCPStatus repeats
        // this rule.
        forceRenew.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                sharedKey.setEnabled(forceRenew.isSelected());
            }
        });

        // shared key panel
        JPanel sharedKeyPanel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc2 = new GridBagConstraints();
        sharedKeyPanel.setLayout(gbl);

        gbc2.anchor = GridBagConstraints.NORTHWEST;
        gbc2.fill = GridBagConstraints.BOTH;
        // The 20-pixel left inset indents the shared key row under the force renew checkbox.
        gbc2.insets = new Insets(0, 20, 5, 0);
        gbc2.ipadx = 0;
        gbc2.ipady = 0;
        gbc2.weightx = 0.0;
        gbc2.weighty = 0.0;

        gbc2.gridx = 0; //col
        gbc2.gridy = 0; //row
        gbc2.gridwidth = 1; //cols used
        gbc2.gridheight = 1;

        gbl.setConstraints(sharedKeyLabel, gbc2);
        sharedKeyPanel.add(sharedKeyLabel);

        gbc2.weightx = 1.0;
        gbc2.gridx++;
        gbc2.gridwidth = 2;
        gbl.setConstraints(sharedKey, gbc2);
        sharedKeyPanel.add(sharedKey);

        // dhcp panel
        GridBagConstraints gbc3 = null;
        gridbag = new GridBagLayout();
        panel.setLayout(gridbag);

        gbc3 = new GridBagConstraints();
        gbc3.anchor = GridBagConstraints.NORTHWEST;
        gbc3.fill = GridBagConstraints.BOTH;
        gbc3.insets = new Insets(0, 5, 5, 0);
        gbc3.ipadx = 0;
        gbc3.ipady = 0;
        gbc3.weightx = 0.0;
        gbc3.weighty = 0.0;

        gbc3.gridx = 0; //col
        gbc3.gridy = 0; //row
        gbc3.gridwidth = 1; //cols used
        gbc3.gridheight = 1;

        gridbag.setConstraints(clientLabel, gbc3);
        panel.add(clientLabel);

        gbc3.weightx = 1.0;
        gbc3.gridwidth = 2;
        gbc3.gridx++;
	    gridbag.setConstraints(clientID, gbc3);
	    panel.add(clientID);

        gbc3.weightx = 0.0;
        gbc3.gridwidth = 1;
        gbc3.gridx = 0;
    	gbc3.gridy++;
    	gridbag.setConstraints(hostNameLabel, gbc3);
    	panel.add(hostNameLabel);

    	gbc3.weightx = 1.0;
    	gbc3.gridwidth = 2;
    	gbc3.gridx++;
    	gridbag.setConstraints(hostName, gbc3);
    	panel.add(hostName);

    	gbc3.weightx = 1.0;
    	gbc3.gridwidth = 3;
    	// The host-IP group spans three columns and three rows, so the next row starts three rows
    	// lower, as set below.
    	gbc3.gridheight = 3;
    	gbc3.gridx = 0;
    	gbc3.gridy++;
	    gridbag.setConstraints(hostIPPanel, gbc3);
	    panel.add(hostIPPanel);

	    gbc3.weightx = 0;
	    gbc3.gridwidth = 1;
        gbc3.gridheight = 1;
        gbc3.gridx = 0;
        gbc3.gridy += 3;
	    gridbag.setConstraints(isLeasingTime, gbc3);
	    // GridBagLayout.setConstraints copies the constraints object, so this weight set after
	    // isLeasingTime was registered applies only to leasedTime.
	    gbc3.weightx = 1.0;
	    panel.add(isLeasingTime);
	    gbc3.gridwidth = 2;
	    gbc3.gridx++;
	    gridbag.setConstraints(leasedTime, gbc3);
	    panel.add(leasedTime);

        // Outside the 114 mode, the force renew checkbox and the shared key panel are not added.
        // They still exist, and setDHCPStatus and getValues still use them.
        if (((VPMPropertyManager)pm).is114Mode() == false) {
            return panel;
        }

	    // Force renew checkbox and the shared key below it are shown in 114 mode only
	    gbc3.weightx = 0;
	    gbc3.gridwidth = GridBagConstraints.REMAINDER;  // end row
        gbc3.gridx = 0;
            gbc3.gridy++;
	    gridbag.setConstraints(forceRenew, gbc3);
	    panel.add(forceRenew);

	    // shared key
	    gbc3.weightx = 0;
	    gbc3.gridwidth = GridBagConstraints.REMAINDER;  // end row
            gbc3.gridx = 0;
            gbc3.gridy++;
	    gridbag.setConstraints(sharedKeyPanel, gbc3);
	    panel.add(sharedKeyPanel);


		return panel;
	}

	/**
	 * Builds the PPPoE sub-panel: an automatic/static address choice, user name, password with
	 * confirmation, and a button that opens the advanced properties dialog.
	 */
	private JPanel createPPPoEPanel(DocumentListener contentListener, DocumentListener pswdListener) {
		ipAddressPPPoE = new IPAutoComplete();
		ipAddressPPPoE.addDocumentListener(contentListener);
		autoPPPoE = new JRadioButton(obtainAnIPAddressAutomaticallyRadioBtn);
		staticPPPoE = new JRadioButton(useIPAddressRadioBtn);

		autoPPPoE.setSelected(true);

		// Unlike the DHCP counterpart, this listener only toggles the IP field and fires no
		// content status.
		ActionListener configIPListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ipAddressPPPoE.setEnabled(staticPPPoE.isSelected());
			}
       };

       staticPPPoE.addActionListener(configIPListener);
       autoPPPoE.addActionListener(configIPListener);

       ButtonGroup configIPGroup = new ButtonGroup();
       configIPGroup.add(autoPPPoE);
       configIPGroup.add(staticPPPoE);

	   autoPPPoE.setSelected(true);
	   // The IP field starts disabled to match the automatic selection. setPPPoEStatus recomputes
	   // it from staticPPPoE later.
	   ipAddressPPPoE.setEnabled(false);

       userNameLabel = new JLabel(userNameLbl);
       userName = new JTextField();
       userName.getDocument().addDocumentListener(contentListener);

       passwordLabel = new JLabel(passwordLbl);
       password = new JPasswordField();
       // Both password fields share the secret listener, so an edit in either one sets
       // passwordChanged, and getValues then encrypts the password field's text.
       password.getDocument().addDocumentListener(pswdListener);

       confirmLabel = new JLabel(reenterPasswordLbl);
       confirmPassword = new JPasswordField();
       confirmPassword.getDocument().addDocumentListener(pswdListener);

       properties = new JButton(advancedPropertiesBtnLbl);
       properties.addActionListener(new ActionListener() {
    	   public void actionPerformed(ActionEvent e) {
    		   try {
    			   Dialog owner = null;
    			   Frame owner2 = null;

	    		   // Saving is always allowed in the dialog. Whether it is view-only follows this
	    		   // pane's isViewOnly.
	    		   boolean enableSave = true;
	    		   Container ancestor = getTopLevelAncestor();
	    		   PPPoEPropertyDialog dialog = null;

	    		   // The dialog's owner type follows the top-level ancestor: a Dialog is used as a
	    		   // Dialog, and anything else is cast to Frame. Throwables, including a failed
	    		   // cast, are printed and logged, and no dialog opens.
	    		   if (ancestor instanceof Dialog) {
	    			   owner = (Dialog) ancestor;
	        		   // The dialog receives clonedPPPoEObj and the current static-IP choice.
	        		   // getValues later reads the advanced settings from that same object.
	        		   dialog = new PPPoEPropertyDialog(owner, clonedPPPoEObj, staticPPPoE.isSelected(),
	        				   enableSave, pm);
	    		   }
	    		   else {
	    			   owner2 = (Frame) ancestor;
	        		   dialog = new PPPoEPropertyDialog(owner2, clonedPPPoEObj, staticPPPoE.isSelected(),
	        				   enableSave, pm);
	    		   }

	    		   dialog.setViewOnly(isViewOnly());
	    		   dialog.snapToOffCenter(ancestor);
	    		   dialog.setVisible(true);
    		   }
    		   catch (Throwable t) {
    			   t.printStackTrace();
                   logger.error(t.getMessage(), t);
    		   }
    	   }
       });

       // spring layout
       JPanel panel = new JPanel();
       SpringLayout layout = new SpringLayout();
       panel.setLayout(layout);

       //Adjust width
       SpringLayout.Constraints autoPPPoECons = layout.getConstraints(autoPPPoE);
       SpringLayout.Constraints staticPPPoECons = layout.getConstraints(staticPPPoE);
       SpringLayout.Constraints ipPPPoECons = layout.getConstraints(ipAddressPPPoE);
       SpringLayout.Constraints userNameLabConstraints = layout.getConstraints(userNameLabel);
       SpringLayout.Constraints userNameCons = layout.getConstraints(userName);
       SpringLayout.Constraints passwordLabCons = layout.getConstraints(passwordLabel);
       SpringLayout.Constraints passwordCons = layout.getConstraints(password);
       SpringLayout.Constraints confirmLabCons = layout.getConstraints(confirmLabel);
       SpringLayout.Constraints confirmCons = layout.getConstraints(confirmPassword);
       SpringLayout.Constraints propertiesCons = layout.getConstraints(properties);

       // All labels, including the staticPPPoE radio, get the widest label's width, and all fields
       // get the widest field's width, so the fields line up in one column.
       Spring maxLabelWidth = Spring.max(staticPPPoECons.getWidth(), userNameLabConstraints.getWidth());
       maxLabelWidth = Spring.max(maxLabelWidth, passwordLabCons.getWidth());
       maxLabelWidth = Spring.max(maxLabelWidth, confirmLabCons.getWidth());

       staticPPPoECons.setWidth(maxLabelWidth);
       userNameLabConstraints.setWidth(maxLabelWidth);
       passwordLabCons.setWidth(maxLabelWidth);
       confirmLabCons.setWidth(maxLabelWidth);

       Spring maxFieldWidth = Spring.max(ipPPPoECons.getWidth(), userNameCons.getWidth());
       maxFieldWidth = Spring.max(maxFieldWidth, passwordCons.getWidth());
       maxFieldWidth = Spring.max(maxFieldWidth, confirmCons.getWidth());

       ipPPPoECons.setWidth(maxFieldWidth);
       userNameCons.setWidth(maxFieldWidth);
       passwordCons.setWidth(maxFieldWidth);
       confirmCons.setWidth(maxFieldWidth);

       //Adjust height
       Spring maxHeight = Spring.max(staticPPPoECons.getHeight(), ipPPPoECons.getHeight());
       staticPPPoECons.setHeight(maxHeight);
       ipPPPoECons.setHeight(maxHeight);

       maxHeight = Spring.max(userNameLabConstraints.getHeight(), userNameCons.getHeight());
       userNameLabConstraints.setHeight(maxHeight);
       userNameCons.setHeight(maxHeight);

       maxHeight = Spring.max(passwordLabCons.getHeight(), passwordCons.getHeight());
       passwordLabCons.setHeight(maxHeight);
       passwordCons.setHeight(maxHeight);

       maxHeight = Spring.max(confirmLabCons.getHeight(), confirmCons.getHeight());
       confirmLabCons.setHeight(maxHeight);
       confirmCons.setHeight(maxHeight);


       Spring leftSpace = Spring.constant(5);
  	   Spring gap = Spring.constant(5);

       //Adjust locations
       autoPPPoECons.setX(Spring.constant(0));
       autoPPPoECons.setY(Spring.constant(0));

       staticPPPoECons.setX(Spring.constant(0));
       staticPPPoECons.setY(Spring.sum(gap, autoPPPoECons.getConstraint(SpringLayout.SOUTH)));

       // The IP field sits 10 pixels to the right of the static radio, on the same row.
       ipPPPoECons.setX(Spring.sum(Spring.constant(10), staticPPPoECons.getConstraint(SpringLayout.EAST)));
       ipPPPoECons.setY(Spring.sum(gap, autoPPPoECons.getConstraint(SpringLayout.SOUTH)));

       userNameLabConstraints.setX(leftSpace);
       userNameLabConstraints.setY(Spring.sum(gap, staticPPPoECons.getConstraint(SpringLayout.SOUTH)));

       userNameCons.setX(Spring.sum(leftSpace, userNameLabConstraints.getConstraint(SpringLayout.EAST)));
       userNameCons.setY(Spring.sum(gap, ipPPPoECons.getConstraint(SpringLayout.SOUTH)));

       passwordLabCons.setX(leftSpace);
       passwordLabCons.setY(Spring.sum(gap, userNameLabConstraints.getConstraint(SpringLayout.SOUTH)));

       passwordCons.setX(Spring.sum(leftSpace, passwordLabCons.getConstraint(SpringLayout.EAST)));
       passwordCons.setY(Spring.sum(gap, userNameCons.getConstraint(SpringLayout.SOUTH)));

       confirmLabCons.setX(leftSpace);
       confirmLabCons.setY(Spring.sum(gap, passwordLabCons.getConstraint(SpringLayout.SOUTH)));

       confirmCons.setX(Spring.sum(leftSpace, confirmLabCons.getConstraint(SpringLayout.EAST)));
       confirmCons.setY(Spring.sum(gap, passwordCons.getConstraint(SpringLayout.SOUTH)));

       // x = east edge of the confirm field minus the button's own width, which right-aligns the
       // button under the password fields.
       propertiesCons.setX(Spring.sum(confirmCons.getConstraint(SpringLayout.EAST), Spring.minus(propertiesCons.getWidth())));
       propertiesCons.setY(Spring.sum(gap, confirmCons.getConstraint(SpringLayout.SOUTH)));

       //Adjust panel
       SpringLayout.Constraints paneCons = layout.getConstraints(panel);
       // The panel's preferred size ends at the confirm field's right edge and the button's bottom
       // edge.
       paneCons.setConstraint(SpringLayout.EAST, confirmCons.getConstraint(SpringLayout.EAST));
       paneCons.setConstraint(SpringLayout.SOUTH, propertiesCons.getConstraint(SpringLayout.SOUTH));

       panel.add(autoPPPoE);
       panel.add(staticPPPoE);
       panel.add(ipAddressPPPoE);
       panel.add(userNameLabel);
       panel.add(userName);
       panel.add(passwordLabel);
       panel.add(password);
       panel.add(confirmLabel);
       panel.add(confirmPassword);
       panel.add(properties);

       return panel;
	}

	/**
	 * Turns the static address labels and fields on or off together.
	 */
	private void setStaticStatus(boolean status) {
        ipLabel.setEnabled(status);
        ipAddress.setEnabled(status);
        gatewayLabel.setEnabled(status);
        gateway.setEnabled(status);
	 }

	private void setDHCPStatus(boolean status) {
        clientLabel.setEnabled(status);
        clientID.setEnabled(status);
        hostNameLabel.setEnabled(status);
        hostName.setEnabled(status);
        autoDHCP.setEnabled(status);
        staticDHCP.setEnabled(status);
        // Nested fields need both the panel state and their own toggle. For example, the host IP
        // field stays disabled while automatic address is chosen, even when DHCP is active.
        ipAddressDHCP.setEnabled(status && staticDHCP.isSelected());
        isLeasingTime.setEnabled(status);
        leasedTime.setEnabled(status && isLeasingTime.isSelected());

        if (status) {
        	ipTitledBorder.setTitleColor(Color.BLUE);
        }
        else {
        	ipTitledBorder.setTitleColor(Color.GRAY);
        }

        forceRenew.setEnabled(status);
        sharedKeyLabel.setEnabled(status);
        // The shared key is enabled only when the panel is on and force renew is ticked. Its label
        // follows the panel state alone.
        sharedKey.setEnabled(status && forceRenew.isSelected());
	}

	private void setPPPoEStatus(boolean status) {
        userNameLabel.setEnabled(status);
        passwordLabel.setEnabled(status);
        confirmLabel.setEnabled(status);
        autoPPPoE.setEnabled(status);
        staticPPPoE.setEnabled(status);
        // The IP field is enabled only when the panel is on and static IP is chosen.
        ipAddressPPPoE.setEnabled(status && staticPPPoE.isSelected());
        userName.setEnabled(status);
        password.setEnabled(status);
        confirmPassword.setEnabled(status);
        properties.setEnabled(status);
	}

	/**
	 * Called after every mode change and from setEnabled. When the pane is disabled, all three
	 * sub-panels are turned off and the mode buttons are left as they are.
	 */
	private void setConfigStatus() {
		if (!isEnabled()) {
			setStaticStatus(false);
			setDHCPStatus(false);
			setPPPoEStatus(false);

			return;
		}

		// dhcp button status
		if (haEnabled) {
			// Under HA the DHCP button gets the "not supported" label and is disabled. The DHCP
			// sub-panel is also disabled further down.
			dhcpButton.setText(useDHCPClientIsNotSupportedRadioBtn);
			dhcpButton.setEnabled(false);
		}
		else {
			dhcpButton.setText(useDHCPClientRadioBtn);
			dhcpButton.setEnabled(isEnabled());
		}

		// pppoe button status
        // In 114 mode, PPPoE is unavailable with HA only in active/active mode
		if ((is114Mode && haEnabled && fireClusterAAMode) ||
            (!is114Mode && haEnabled)) {
			pppoeButton.setText(usePPPoEIsNotSupportedRadioBtn);
			pppoeButton.setEnabled(false);
			// Static is forced while PPPoE is blocked. setSelected does not fire action listeners,
			// so the PPPoE guard and the content status event do not run for this change.
			staticButton.setSelected(true);
		}
		else {
			pppoeButton.setText(usePPPoERadioBtn);
			pppoeButton.setEnabled(isEnabled());
		}

		// Exactly one sub-panel is enabled, chosen by the selected mode button.
		if (staticButton.isSelected()) {
			setStaticStatus(true);
			setDHCPStatus(false);
			setPPPoEStatus(false);
		}
		else if (dhcpButton.isSelected()) {
			setStaticStatus(false);
			setDHCPStatus(true);
			setPPPoEStatus(false);
		}
		else {
			setStaticStatus(false);
			setDHCPStatus(false);
			setPPPoEStatus(true);
		}

		// Runs after the selection branch so that HA overrides it: the DHCP sub-panel stays
		// disabled even if DHCP was the loaded type.
		if (haEnabled) {
			setDHCPStatus(false);
		}

		// In 114 mode, PPPoE is unavailable with HA only in active/active mode
		if ((is114Mode && haEnabled && fireClusterAAMode) ||
            (!is114Mode && haEnabled)) {
			// Repeats the same PPPoE rule after the selection branch, so a blocked PPPoE sub-panel
			// stays disabled.
			setPPPoEStatus(false);
		}

		// Repaint so that the title color change made in setDHCPStatus shows.
		repaint();
	}

	/**************************************************
	 * Resource Initializations
	 ***************************************************/
 private static void resourceDefaults() {
 	// English defaults for every label and message. initLocalization replaces any of them for
 	// which a resource string is found.
 	ipAddressLbl = "IP Address:";
 	useStaticIPRadioBtn = "Use Static IP";
 	usePPPoERadioBtn = "Use PPPoE";
 	useDHCPClientRadioBtn = "Use DHCP Client";
 	defaultGatewayLbl = "Default Gateway:";
 	hostNameLbl = "Host Name";
 	clientIDLbl = "Client";
 	obtainAnIPAutomaticallyRadioBtn = "Obtain an IP automatically";
 	useIPAddressRadioBtn = "Use IP address:";
 	hostIPBorderTitle = "Host IP";
 	leasingTimeChkBox = "Leasing Time:";
 	obtainAnIPAddressAutomaticallyRadioBtn = "Obtain an IP address automatically";
 	userNameLbl = "User Name:";
 	passwordLbl = "Password:";
 	reenterPasswordLbl = "Reenter Password:";
 	advancedPropertiesBtnLbl = "Advanced Properties...";
 	useDHCPClientIsNotSupportedRadioBtn = "Use DHCP Client is not supported when High Availability is enabled";
 	usePPPoEIsNotSupportedRadioBtn = "Use PPPoE is not supported when Active/Active cluster is enabled";
 	cannotUse0000AsTheIPAddressMsg = "Can not use 0.0.0.0 as the IP address.";
 	theIPAddressWithSlashisInvalidMsg = "The IP address, {0} is invalid.";
 	theIPAddressCannotBeaBroadcastAddressMsg = "The IP address can not be a broadcast address.";
 	ipAddressHasNotBeenDefinedMsg = "IP Address has not been defined.";
 	ipAddressIsInvalidMsg = "IP Address is invalid.";
 	theIPAddressCantBeaNetworkIPMsg = "The IP address can't be a network IP.";
 	theIPAddressCantBeaBroadcastIPMsg = "The IP address can't be a broadcast IP.";
 	gatewayHasNotBeenDefinedMsg = "Gateway has not been defined.";
 	gatewayIsInvalidMsg = "Gateway is invalid.";
 	gatewayCantBe0000Msg = "Gateway can't be 0.0.0.0.";
 	theGatewayIPAddressCantBeaNetworkIPMsg = "The gateway IP address can't be a network IP.";
 	theGatewayIPAddressCantBeaBroadcastIPMsg = "The gateway IP address can't be a broadcast IP.";
 	theIPAddressAndDefaultGatewayCantBeIdenticalMsg = "The IP address and default gateway can't be identical.";
 	theStaticIPAddressForDHCPClientIsNotDefinedMsg = "The static IP address for DHCP client is not defined.";
 	theStaticIPAddressForDHCPClientIsNotValidMsg = "The static IP address for DHCP client is not valid.";
 	theStaticIPAddressForDHCPClientCannotBe0000Msg = "The static IP address for DHCP client cannot be 0.0.0.0.";
 	theStaticIPAddressForPPPoEisNotDefinedMsg = "The static IP address for PPPoE is not defined.";
 	theStaticIPAddressForPPPoEisNotValidMsg = "The static IP address for PPPoE is not valid.";
 	theStaticIPAddressForPPPoEcannotBe0000Msg = "The static IP address for PPPoE cannot be 0.0.0.0.";
 	theUserNameIsNotDefinedMsg = "The User name is not defined.";
 	userNameMustIncludeASCIICharactersOnlyMsg = "User name must include ASCII characters only.";
 	thePasswordIsNotDefinedMsg = "The password is not defined.";
 	theConfirmPasswordIsNotDefinedMsg = "The confirm password is not defined.";
 	theConfirmPasswordDoesNotmatchThePasswordMsg = "The confirm password does not match the password.";
 	passwordMustIncludeASCIICharactersOnlyMsg = "Password must include ASCII characters only.";
 	cannotChangePPPoEMsg = "{0} is associated with a secondary PPPoE interface. Change from PPPoE method is not allowed.";
    forceRenewLbl = "Enable DHCP Force Renew (Fireware XTM OS v11.8.1 and higher)";
    sharedKeyLbl = "Shared Key:";
 }

 private static void initLocalization() {
 try {
    // Each lookup keeps the default when the resource returns null. This key has no
    // "InterfaceExternalPane." prefix, and the PPPoE-not-supported label below is read from the
    // key "usePPPoEIsNotSupportedAAModeRadioBtn".
    String ipAddressLblRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.ipAddressLbl");
    if (ipAddressLblRes != null) {
	    	ipAddressLbl =  ipAddressLblRes;
    }
    String useStaticIPRadioBtnRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.useStaticIPRadioBtn");
    if (useStaticIPRadioBtnRes != null) {
	    	useStaticIPRadioBtn =  useStaticIPRadioBtnRes;
    }
    String usePPPoERadioBtnRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.usePPPoERadioBtn");
    if (usePPPoERadioBtnRes != null) {
	    	usePPPoERadioBtn =  usePPPoERadioBtnRes;
    }
    String useDHCPClientRadioBtnRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.useDHCPClientRadioBtn");
    if (useDHCPClientRadioBtnRes != null) {
	    	useDHCPClientRadioBtn =  useDHCPClientRadioBtnRes;
    }
    String defaultGatewayLblRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.defaultGatewayLbl");
    if (defaultGatewayLblRes != null) {
	    	defaultGatewayLbl =  defaultGatewayLblRes;
    }
    String hostNameLblRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.hostNameLbl");
    if (hostNameLblRes != null) {
	    	hostNameLbl =  hostNameLblRes;
    }
    String clientIDLblRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.clientIDLbl");
    if (clientIDLblRes != null) {
	    	clientIDLbl =  clientIDLblRes;
    }
    String obtainAnIPAutomaticallyRadioBtnRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.obtainAnIPAutomaticallyRadioBtn");
    if (obtainAnIPAutomaticallyRadioBtnRes != null) {
	    	obtainAnIPAutomaticallyRadioBtn =  obtainAnIPAutomaticallyRadioBtnRes;
    }
    String useIPAddressRadioBtnRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.useIPAddressRadioBtn");
    if (useIPAddressRadioBtnRes != null) {
	    	useIPAddressRadioBtn =  useIPAddressRadioBtnRes;
    }
    String hostIPBorderTitleRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.hostIPBorderTitle");
    if (hostIPBorderTitleRes != null) {
	    	hostIPBorderTitle =  hostIPBorderTitleRes;
    }
    String leasingTimeChkBoxRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.leasingTimeChkBox");
    if (leasingTimeChkBoxRes != null) {
	    	leasingTimeChkBox =  leasingTimeChkBoxRes;
    }
    String obtainAnIPAddressAutomaticallyRadioBtnRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.obtainAnIPAddressAutomaticallyRadioBtn");
    if (obtainAnIPAddressAutomaticallyRadioBtnRes != null) {
	    	obtainAnIPAddressAutomaticallyRadioBtn =  obtainAnIPAddressAutomaticallyRadioBtnRes;
    }
    String userNameLblRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.userNameLbl");
    if (userNameLblRes != null) {
	    	userNameLbl =  userNameLblRes;
    }
    String passwordLblRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.passwordLbl");
    if (passwordLblRes != null) {
	    	passwordLbl =  passwordLblRes;
    }
    String reenterPasswordLblRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.reenterPasswordLbl");
    if (reenterPasswordLblRes != null) {
	    	reenterPasswordLbl =  reenterPasswordLblRes;
    }
    String advancedPropertiesBtnLblRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.advancedPropertiesBtnLbl");
    if (advancedPropertiesBtnLblRes != null) {
	    	advancedPropertiesBtnLbl =  advancedPropertiesBtnLblRes;
    }
    String useDHCPClientIsNotSupportedRadioBtnRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.useDHCPClientIsNotSupportedRadioBtn");
    if (useDHCPClientIsNotSupportedRadioBtnRes != null) {
	    	useDHCPClientIsNotSupportedRadioBtn =  useDHCPClientIsNotSupportedRadioBtnRes;
    }
    String usePPPoEIsNotSupportedRadioBtnRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.usePPPoEIsNotSupportedAAModeRadioBtn");
    if (usePPPoEIsNotSupportedRadioBtnRes != null) {
	    	usePPPoEIsNotSupportedRadioBtn =  usePPPoEIsNotSupportedRadioBtnRes;
    }
    String cannotUse0000AsTheIPAddressMsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.cannotUse0000AsTheIPAddressMsg");
    if (cannotUse0000AsTheIPAddressMsgRes != null) {
	    	cannotUse0000AsTheIPAddressMsg =  cannotUse0000AsTheIPAddressMsgRes;
    }
    String theIPAddressWithSlashisInvalidMsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.theIPAddressWithSlashisInvalidMsg");
    if (theIPAddressWithSlashisInvalidMsgRes != null) {
	    	theIPAddressWithSlashisInvalidMsg =  theIPAddressWithSlashisInvalidMsgRes;
    }
    String theIPAddressCannotBeaBroadcastAddressMsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.theIPAddressCannotBeaBroadcastAddressMsg");
    if (theIPAddressCannotBeaBroadcastAddressMsgRes != null) {
	    	theIPAddressCannotBeaBroadcastAddressMsg =  theIPAddressCannotBeaBroadcastAddressMsgRes;
    }
    String ipAddressHasNotBeenDefinedMsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.ipAddressHasNotBeenDefinedMsg");
    if (ipAddressHasNotBeenDefinedMsgRes != null) {
	    	ipAddressHasNotBeenDefinedMsg =  ipAddressHasNotBeenDefinedMsgRes;
    }
    String ipAddressIsInvalidMsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.ipAddressIsInvalidMsg");
    if (ipAddressIsInvalidMsgRes != null) {
	    	ipAddressIsInvalidMsg =  ipAddressIsInvalidMsgRes;
    }
    String theIPAddressCantBeaNetworkIPMsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.theIPAddressCantBeaNetworkIPMsg");
    if (theIPAddressCantBeaNetworkIPMsgRes != null) {
	    	theIPAddressCantBeaNetworkIPMsg =  theIPAddressCantBeaNetworkIPMsgRes;
    }
    String theIPAddressCantBeaBroadcastIPMsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.theIPAddressCantBeaBroadcastIPMsg");
    if (theIPAddressCantBeaBroadcastIPMsgRes != null) {
	    	theIPAddressCantBeaBroadcastIPMsg =  theIPAddressCantBeaBroadcastIPMsgRes;
    }
    String gatewayHasNotBeenDefinedMsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.gatewayHasNotBeenDefinedMsg");
    if (gatewayHasNotBeenDefinedMsgRes != null) {
	    	gatewayHasNotBeenDefinedMsg =  gatewayHasNotBeenDefinedMsgRes;
    }
    String gatewayIsInvalidMsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.gatewayIsInvalidMsg");
    if (gatewayIsInvalidMsgRes != null) {
	    	gatewayIsInvalidMsg =  gatewayIsInvalidMsgRes;
    }
    String gatewayCantBe0000MsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.gatewayCantBe0000Msg");
    if (gatewayCantBe0000MsgRes != null) {
	    	gatewayCantBe0000Msg =  gatewayCantBe0000MsgRes;
    }
    String theGatewayIPAddressCantBeaNetworkIPMsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.theGatewayIPAddressCantBeaNetworkIPMsg");
    if (theGatewayIPAddressCantBeaNetworkIPMsgRes != null) {
	    	theGatewayIPAddressCantBeaNetworkIPMsg =  theGatewayIPAddressCantBeaNetworkIPMsgRes;
    }
    String theGatewayIPAddressCantBeaBroadcastIPMsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.theGatewayIPAddressCantBeaBroadcastIPMsg");
    if (theGatewayIPAddressCantBeaBroadcastIPMsgRes != null) {
	    	theGatewayIPAddressCantBeaBroadcastIPMsg =  theGatewayIPAddressCantBeaBroadcastIPMsgRes;
    }
    String theIPAddressAndDefaultGatewayCantBeIdenticalMsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.theIPAddressAndDefaultGatewayCantBeIdenticalMsg");
    if (theIPAddressAndDefaultGatewayCantBeIdenticalMsgRes != null) {
	    	theIPAddressAndDefaultGatewayCantBeIdenticalMsg =  theIPAddressAndDefaultGatewayCantBeIdenticalMsgRes;
    }
    String theStaticIPAddressForDHCPClientIsNotDefinedMsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.theStaticIPAddressForDHCPClientIsNotDefinedMsg");
    if (theStaticIPAddressForDHCPClientIsNotDefinedMsgRes != null) {
	    	theStaticIPAddressForDHCPClientIsNotDefinedMsg =  theStaticIPAddressForDHCPClientIsNotDefinedMsgRes;
    }
    String theStaticIPAddressForDHCPClientIsNotValidMsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.theStaticIPAddressForDHCPClientIsNotValidMsg");
    if (theStaticIPAddressForDHCPClientIsNotValidMsgRes != null) {
	    	theStaticIPAddressForDHCPClientIsNotValidMsg =  theStaticIPAddressForDHCPClientIsNotValidMsgRes;
    }
    String theStaticIPAddressForDHCPClientCannotBe0000MsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.theStaticIPAddressForDHCPClientCannotBe0000Msg");
    if (theStaticIPAddressForDHCPClientCannotBe0000MsgRes != null) {
	    	theStaticIPAddressForDHCPClientCannotBe0000Msg =  theStaticIPAddressForDHCPClientCannotBe0000MsgRes;
    }
    String theStaticIPAddressForPPPoEisNotDefinedMsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.theStaticIPAddressForPPPoEisNotDefinedMsg");
    if (theStaticIPAddressForPPPoEisNotDefinedMsgRes != null) {
	    	theStaticIPAddressForPPPoEisNotDefinedMsg =  theStaticIPAddressForPPPoEisNotDefinedMsgRes;
    }
    String theStaticIPAddressForPPPoEisNotValidMsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.theStaticIPAddressForPPPoEisNotValidMsg");
    if (theStaticIPAddressForPPPoEisNotValidMsgRes != null) {
	    	theStaticIPAddressForPPPoEisNotValidMsg =  theStaticIPAddressForPPPoEisNotValidMsgRes;
    }
    String theStaticIPAddressForPPPoEcannotBe0000MsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.theStaticIPAddressForPPPoEcannotBe0000Msg");
    if (theStaticIPAddressForPPPoEcannotBe0000MsgRes != null) {
	    	theStaticIPAddressForPPPoEcannotBe0000Msg =  theStaticIPAddressForPPPoEcannotBe0000MsgRes;
    }
    String theUserNameIsNotDefinedMsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.theUserNameIsNotDefinedMsg");
    if (theUserNameIsNotDefinedMsgRes != null) {
	    	theUserNameIsNotDefinedMsg =  theUserNameIsNotDefinedMsgRes;
    }
    String userNameMustIncludeASCIICharactersOnlyMsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.userNameMustIncludeASCIICharactersOnlyMsg");
    if (userNameMustIncludeASCIICharactersOnlyMsgRes != null) {
	    	userNameMustIncludeASCIICharactersOnlyMsg =  userNameMustIncludeASCIICharactersOnlyMsgRes;
    }
    String thePasswordIsNotDefinedMsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.thePasswordIsNotDefinedMsg");
    if (thePasswordIsNotDefinedMsgRes != null) {
	    	thePasswordIsNotDefinedMsg =  thePasswordIsNotDefinedMsgRes;
    }
    String theConfirmPasswordIsNotDefinedMsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.theConfirmPasswordIsNotDefinedMsg");
    if (theConfirmPasswordIsNotDefinedMsgRes != null) {
	    	theConfirmPasswordIsNotDefinedMsg =  theConfirmPasswordIsNotDefinedMsgRes;
    }
    String theConfirmPasswordDoesNotmatchThePasswordMsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.theConfirmPasswordDoesNotmatchThePasswordMsg");
    if (theConfirmPasswordDoesNotmatchThePasswordMsgRes != null) {
	    	theConfirmPasswordDoesNotmatchThePasswordMsg =  theConfirmPasswordDoesNotmatchThePasswordMsgRes;
    }
    String passwordMustIncludeASCIICharactersOnlyMsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.passwordMustIncludeASCIICharactersOnlyMsg");
    if (passwordMustIncludeASCIICharactersOnlyMsgRes != null) {
	    	passwordMustIncludeASCIICharactersOnlyMsg =  passwordMustIncludeASCIICharactersOnlyMsgRes;
    }
    String cannotChangePPPoEMsgRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.cannotChangePPPoEMsg");
    if (cannotChangePPPoEMsgRes != null) {
	    	cannotChangePPPoEMsg =  cannotChangePPPoEMsgRes;
    }
    String forceRenewLblRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.forceRenewLbl");
    if (forceRenewLblRes != null) {
	    	forceRenewLbl =  forceRenewLblRes;
    }
    String sharedKeyLblRes = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.sharedKeyLbl");
    if (sharedKeyLblRes != null) {
	    	sharedKeyLbl =  sharedKeyLblRes;
    }
 }
 catch (Throwable thr) {
 	// One try covers every lookup, so an exception partway through leaves the remaining strings at
 	// their English defaults.
 	thr.printStackTrace();
    logger.error(thr.getMessage(), thr);
 }

 }

 static {
 	// Runs once when the class loads, before any constructor, so the labels exist when
 	// createContents builds the widgets. Defaults are set first, so a missing resource still
 	// leaves a usable string.
 	try {
 		resourceDefaults();
        initLocalization();
 	}
 	catch (Throwable thr) {
    	logger.error(thr.getMessage(), thr);
     }
 }
}
