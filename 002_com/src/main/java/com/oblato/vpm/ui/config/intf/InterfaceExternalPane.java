/*
 * Builds a Swing pane for choosing how an external interface gets its IPv4 address: a static
 * address with gateway, a DHCP client, or a PPPoE client. Each choice has its own sub-panel. The
 * pane works on a clone of the given ExternalIfObj. setValues copies the clone into the widgets,
 * and getValues writes the selected mode's widgets back into that same clone. validateValues
 * returns the first problem it finds as a message. setConfigStatus enables only the sub-panel that
 * matches the selected radio button, and it locks the pane to static when high availability rules
 * forbid DHCP and PPPoE. Edits are reported to listeners through fireContentStatus, and PPPoE
 * password and DHCP shared key edits are tracked through change flags.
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
import javax.swing.Box;
import javax.swing.BoxLayout;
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

/**
 * Construction order matters: the static block fills the label strings, and the constructor then
 * reads settings, builds widgets and loads values. Every public accessor after that depends on the
 * widgets and the cloned object existing.
 */
public class InterfaceExternalPane extends AbstractPropPane {
    /**
     * Receives errors from the static initializer, from localization lookups and from the advanced
     * PPPoE dialog.
     */
    private static Logger logger = Logger.getLogger(InterfaceExternalPane.class);

    /**
     * UI label texts. resourceDefaults gives them English defaults, and initLocalization then
     * replaces any entry that has a resource string.
     */
    private static String ipAddressLbl;
    private static String useStaticIPRadioBtn;
    private static String usePPPoERadioBtn;
    private static String useDHCPClientRadioBtn;
    private static String defaultGatewayLbl;
    private static String hostNameLbl;
    private static String clientIDLbl;
    private static String obtainAnIPAutomaticallyRadioBtn;
    private static String useIPAddressRadioBtn;
    private static String hostIPBorderTitle;
    private static String leasingTimeChkBox;
    private static String obtainAnIPAddressAutomaticallyRadioBtn;
    private static String userNameLbl;
    private static String passwordLbl;
    private static String reenterPasswordLbl;
    private static String advancedPropertiesBtnLbl;
    private static String useDHCPClientIsNotSupportedRadioBtn;
    private static String usePPPoEIsNotSupportedRadioBtn;

    /**
     * Validation message texts. They are returned from validateValues or validIpWithSlash, and the
     * ones with {0} are filled through MessageFormat.
     */
    private static String cannotUse0000AsTheIPAddressMsg;
    private static String theIPAddressWithSlashisInvalidMsg;
    private static String theIPAddressCannotBeaBroadcastAddressMsg;
    private static String ipAddressHasNotBeenDefinedMsg;
    private static String ipAddressIsInvalidMsg;
    private static String theIPAddressCantBeaNetworkIPMsg;
    private static String theIPAddressCantBeaBroadcastIPMsg;
    private static String gatewayHasNotBeenDefinedMsg;
    private static String gatewayIsInvalidMsg;
    private static String gatewayCantBe0000Msg;
    private static String theGatewayIPAddressCantBeaNetworkIPMsg;
    private static String theGatewayIPAddressCantBeaBroadcastIPMsg;
    private static String theIPAddressAndDefaultGatewayCantBeIdenticalMsg;
    private static String theStaticIPAddressForDHCPClientIsNotDefinedMsg;
    private static String theStaticIPAddressForDHCPClientIsNotValidMsg;
    private static String theStaticIPAddressForDHCPClientCannotBe0000Msg;
    private static String theStaticIPAddressForPPPoEisNotDefinedMsg;
    private static String theStaticIPAddressForPPPoEisNotValidMsg;
    private static String theStaticIPAddressForPPPoEcannotBe0000Msg;
    private static String theUserNameIsNotDefinedMsg;
    private static String userNameMustIncludeASCIICharactersOnlyMsg;
    private static String thePasswordIsNotDefinedMsg;
    private static String theConfirmPasswordIsNotDefinedMsg;
    private static String theConfirmPasswordDoesNotmatchThePasswordMsg;
    private static String passwordMustIncludeASCIICharactersOnlyMsg;

    /**
     * Message shown by checkIfChangedFromPPPoe, with {0} replaced by the interface name.
     */
    private static String cannotChangePPPoEMsg;
    private static String forceRenewLbl;
    private static String sharedKeyLbl;

    /**
     * Despite its name, this is the "static IP" radio button, and it shares one ButtonGroup with
     * dhcpButton and pppoeButton.
     */
    private JRadioButton staticIpRadioButtonPanel;
    private JRadioButton dhcpButton;
    private JRadioButton pppoeButton;
    /**
     * Notes placed under the DHCP and PPPoE radios. setConfigStatus shows them only while those
     * modes are blocked by high availability settings.
     */
    private JLabel dhcpButtonLabel;
    private JLabel pppoeButtonLabel;

    // static ip
    private JPanel staticIpPanel;
    private JLabel ipLabel;
    /**
     * Holds an address with a prefix length. getValues stores its getIPWithSlash text, while
     * getIPAddress and getNetmask are used separately during gateway checks.
     */
    private IPWithSlashAutoComplete ipAddress;
    private JLabel gatewayLabel;
    private IPAutoComplete gateway;

    // dhcpClient
    private JPanel dhcpPanel;
    private JLabel hostNameLabel;
    private HostNameField hostName;
    private JLabel clientLabel;
    private HostNameField clientID;
    /**
     * autoDHCP and staticDHCP share their own ButtonGroup. staticDHCP enables ipAddressDHCP, and
     * its value is saved as the DHCP host IP.
     */
    private JRadioButton autoDHCP;
    private JRadioButton staticDHCP;
    private IPAutoComplete ipAddressDHCP;

    /**
     * When this box is unchecked, getValues stores a lease time of -1, and setValues reads -1 back
     * as unchecked.
     */
    private JCheckBox isLeasingTime;
    private LeaseTimeComboBox leasedTime;
    /**
     * Kept as a field so setDHCPStatus can turn its title blue when enabled and gray when
     * disabled.
     */
    private TitledBorder ipTitledBorder;

    /**
     * Enables sharedKey through its own listener. Its state is saved as the DHCP force renew flag.
     */
    private JCheckBox forceRenew;
    private JLabel sharedKeyLabel;
    private JPasswordField sharedKey;

    // pppoe
    private JPanel pppoePanel;
    private JLabel userNameLabel;
    private JLabel passwordLabel;
    private JLabel confirmLabel;
    /**
     * autoPPPoE and staticPPPoE form their own ButtonGroup, and staticPPPoE enables
     * ipAddressPPPoE.
     */
    private JRadioButton autoPPPoE;
    private JRadioButton staticPPPoE;
    private IPAutoComplete ipAddressPPPoE;

    private JTextField userName;
    private JPasswordField password;
    private JPasswordField confirmPassword;

    /**
     * Opens the advanced PPPoE dialog on clonedPPPoEObj.
     */
    private JButton properties;

    /**
     * Set only by user edits to either PPPoE password field after doneInit is true. When it is
     * false, getValues keeps the stored password and validateValues skips all password checks.
     */
    private boolean passwordChanged = false;
    /**
     * Working copy of the loaded ExternalIfObj. getValues fills and returns this same instance, so
     * callers get the same object back until setValues is called again.
     */
    private ExternalIfObj clonedObj = null;
    /**
     * Separate copy of the PPPoE settings. It is passed to the advanced properties dialog, and
     * getValues copies its advanced fields and its stored password into the result.
     */
    private PPPoEclientObj clonedPPPoEObj = null;
    /**
     * Set by setValues. Together with fireClusterAAMode and is114Mode, it decides whether DHCP and
     * PPPoE are blocked.
     */
    private boolean haEnabled = false;
    /**
     * Set from the FireCluster mode in initData. It stays false when the system parameters have no
     * FireClusterObj.
     */
    private boolean fireClusterAAMode = false;
    /**
     * False while setValues fills the widgets, so that passwordListener does not count
     * programmatic text as a user edit.
     */
    private boolean doneInit = false;
    /**
     * True after setValues loads a configuration that is not static and not DHCP.
     * checkIfChangedFromPPPoe clears it once a change away from PPPoE has been allowed.
     */
    private boolean pppoeInUse = false;

    /**
     * parentPanel and intfObj are set only by the InterfaceObj constructor. With intfObj null,
     * checkIfChangedFromPPPoe does nothing.
     */
    private IConfigIPv4NetworkPanel parentPanel = null;
    private InterfaceObj intfObj = null;

    /**
     * Source of system parameters and version checks. It is also passed to the advanced PPPoE
     * dialog. initData and createDHCPPanel cast it to VPMPropertyManager.
     */
    private IPropertyManager pm;
    /**
     * Set when the user edits the DHCP shared key after load. Only then does getValues re-encrypt
     * the key and validateValues check it for ASCII.
     */
    private boolean sharedKeyChanged = false;
    /**
     * Copied from the property manager in initData. It changes the high availability rule in
     * setConfigStatus.
     */
    private boolean is114Mode = false;
    /**
     * Computed once in the constructor and passed to IpHelper.isUsableExtHostIP when the static
     * address is validated.
     */
    private boolean isBelow12_0Mode;

    static {
        // The defaults must be set before localization runs, so that any key without a resource
        // string keeps its English text. A failure is logged instead of stopping the class from
        // loading.
        try {
            resourceDefaults();
            initLocalization();
        } catch (Throwable t1) {
            logger.error(t1.getMessage(), t1);
        }
    }

    /**
     * Uses high availability off and no parent panel, so the secondary PPPoE check in
     * checkIfChangedFromPPPoe is skipped.
     */
    public InterfaceExternalPane(ExternalIfObj externalIfObj, IPropertyManager pm) {
        this(externalIfObj, false, pm);
    }

    public InterfaceExternalPane(InterfaceObj intf, IConfigIPv4NetworkPanel configPanel, IPropertyManager pm) {
        // Loads the external settings of the interface's physical interface. The parent panel and
        // interface are stored only after the delegated constructor has already called setValues.
        this(intf.getPhysicalIfObj().getExternalIfObj(), false, pm);

        // A parent panel is required here because checkIfChangedFromPPPoe calls it whenever
        // intfObj is set.
        Assert.isTrue(configPanel != null);
        parentPanel = configPanel;
        intfObj = intf;
    }

    public InterfaceExternalPane(ExternalIfObj externalIfObj, boolean isHAenabled, IPropertyManager pm) {
        // The order below is needed: the version flag and initData values are read by
        // setConfigStatus, and createContents must build every widget before setValues fills them.
        Assert.isTrue(pm != null);
        this.pm = pm;
        isBelow12_0Mode = ConfigUtils.isBelowVersion120(pm);

        initData();

        createContents();
        setValues(externalIfObj, isHAenabled);
    }

    private void initData() {
        // Assumes the "system-parameters" property is a SystemParamsObj; the cast would throw if
        // it is another type.
        SystemParamsObj sysObj = (SystemParamsObj) pm.getProp("system-parameters", "");
        FireClusterObj fCObj = sysObj.getFireClusterObj();

        if (fCObj != null)
            fireClusterAAMode = fCObj.getMode();

        // Throws ClassCastException if pm is not a VPMPropertyManager.
        is114Mode = ((VPMPropertyManager) pm).is114Mode();
    }

    /**
     * Writes only the selected mode's widgets into clonedObj. Sub-objects for the other modes are
     * left as they were loaded.
     */
    public ExternalIfObj getValues() {
        if (staticIpRadioButtonPanel.isSelected()) {
            clonedObj.setType("Static");
            clonedObj.setIP(ipAddress.getIPWithSlash());
            clonedObj.setGateway(gateway.getIPAddress());
        } else if (dhcpButton.isSelected()) {
            clonedObj.setType("DHCP");
            DHCPclientObj obj = clonedObj.getDhcpClientObj();

            // A configuration loaded without DHCP data gets a new DHCPclientObj, so the clone
            // always carries one after a DHCP save.
            if (obj == null) {
                obj = new DHCPclientObj();
                clonedObj.setDhcpClientObj(obj);
            }

            obj.setClientID(clientID.getText().trim());
            obj.setHostName(hostName.getText().trim());

            // An empty host IP means "obtain automatically". setValues uses the same rule to pick
            // autoDHCP or staticDHCP.
            if (staticDHCP.isSelected())
                obj.setHostIP(ipAddressDHCP.getIPAddress());
            else
                obj.setHostIP("");

            if (isLeasingTime.isSelected())
                obj.setLeaseTime(leasedTime.getLeaseTime());
            else
                obj.setLeaseTime(-1);

            if (forceRenew.isSelected())
                obj.setForceRenew(true);
            else
                obj.setForceRenew(false);

            // When the key was not edited, the auth token loaded into the clone is kept as it was,
            // so an unchanged key is not encrypted a second time.
            if (sharedKeyChanged)
                obj.setAuthToken(EncryptWrapper.encrypt(new String(sharedKey.getPassword())));

        } else {
            clonedObj.setType("PPPoE");
            PPPoEclientObj obj = clonedObj.getPppoeClientObj();

            // As with DHCP, a missing PPPoE object is created so the settings below have somewhere
            // to go.
            if (obj == null) {
                obj = new PPPoEclientObj();
                clonedObj.setPppoeClientObj(obj);
            }

            if (staticPPPoE.isSelected()) {
                obj.setStaticIPEnabled(true);
                obj.setStaticIP(ipAddressPPPoE.getIPAddress());
            } else {
                // When disabled, the stored static IP is left untouched and only the enable flag
                // is cleared.
                obj.setStaticIPEnabled(false);
            }

            obj.setUserName(userName.getText().trim());
            String pwd = new String(password.getPassword());

            // The field may still hold the space placeholder from setValues. That placeholder is
            // never saved, because the stored password is copied unless the user edited a password
            // field.
            if (passwordChanged)
                obj.setPassword(EncryptWrapper.encrypt(pwd));
            else
                obj.setPassword(clonedPPPoEObj.getPassword());

            // The advanced settings are copied from clonedPPPoEObj, the object handed to the
            // advanced properties dialog, so that they end up in the returned object.
            obj.setDialOnDemand(clonedPPPoEObj.getDialOnDemand());
            obj.setRetryDelay(clonedPPPoEObj.getRetryDelay());
            obj.setIdleTimeout(clonedPPPoEObj.getIdleTimeout());
            obj.setRetry(clonedPPPoEObj.getRetry());
            obj.setRetryItvl(clonedPPPoEObj.getRetryItvl());
            obj.setServiceName(clonedPPPoEObj.getServiceName());
            obj.setACName(clonedPPPoEObj.getACName());
            obj.setRetryEnabled(clonedPPPoEObj.getRetryEnabled());
            obj.setUnique(clonedPPPoEObj.getUnique());
            obj.setAutoRestartEnabled(clonedPPPoEObj.isAutoRestartEnabled());
            obj.setAutoRestartDay(clonedPPPoEObj.getAutoRestartDay());
            obj.setAutoRestartHour(clonedPPPoEObj.getAutoRestartHour());
            obj.setAutoRestartMinute(clonedPPPoEObj.getAutoRestartMinute());
            obj.setAuthRetry(clonedPPPoEObj.getAuthRetry());
            obj.setAuthTimeout(clonedPPPoEObj.getAuthTimeout());
            obj.setNoSendIP(clonedPPPoEObj.getNoSendIP());
            obj.setUsePeerDNS(clonedPPPoEObj.getUsePeerDNS());
            obj.setEnforceStaticIP(clonedPPPoEObj.getEnforceStaticIP());
        }

        return clonedObj;
    }

    /**
     * Returns a two-element array of address and mask strings taken from the static field. Both
     * are empty strings when static mode is not selected or when IpHelper cannot split the value.
     */
    public String[] getStaticIpWithMask() {
        String ip = "";
        String mask = "";

        if (staticIpRadioButtonPanel.isSelected()) {
            try {
                // splitIp returns the address at index 0 and the mask at index 1 as ints, and
                // IpHelper.toString turns each back into text.
                int netIP[] = IpHelper.splitIp(ipAddress.getIPWithSlash());
                ip = IpHelper.toString(netIP[0]);
                mask = IpHelper.toString(netIP[1]);

            } catch (IpHelperException e) {
                ip = "";
                mask = "";
            }
        }

        String ret[] = new String[2];
        ret[0] = ip;
        ret[1] = mask;

        return ret;
    }

    /**
     * Resets both change flags and clears doneInit first, so the field writes below do not count
     * as user edits. The HA flag is stored before setEnabled runs setConfigStatus.
     */
    public void setValues(ExternalIfObj obj, boolean isHAEnabled) {
        doneInit = false;
        passwordChanged = false;
        sharedKeyChanged = false;

        // A null input starts from an empty ExternalIfObj, so getValues always has an object to
        // fill.
        if (obj == null)
            clonedObj = new ExternalIfObj();
        else
            clonedObj = (ExternalIfObj) obj.clone();
        haEnabled = isHAEnabled;
        String type = clonedObj.getType();

        // A null type selects static. Any type other than "Static" or "DHCP" is treated as PPPoE
        // and arms the change check in checkIfChangedFromPPPoe.
        if (type != null) {
            if (type.equals("Static"))
                staticIpRadioButtonPanel.setSelected(true);
            else if (type.equals("DHCP"))
                dhcpButton.setSelected(true);
            else {
                pppoeButton.setSelected(true);
                pppoeInUse = true;
            }
        } else
            staticIpRadioButtonPanel.setSelected(true);

        // The static address and gateway are loaded in every mode, so switching back to static
        // shows the stored values.
        ipAddress.setNoneZeroIPAddress(clonedObj.getIPWithSlash());
        gateway.setNoneZeroIPAddress(clonedObj.getGateway());

        DHCPclientObj dhcpObj = clonedObj.getDhcpClientObj();

        if (dhcpObj != null) {
            clientID.setText(dhcpObj.getClientID());
            hostName.setText(dhcpObj.getHostName());

            String hostIP = dhcpObj.getHostIP();

            // A non-empty host IP selects "use IP address". A null or empty one clears the field
            // and selects automatic.
            if (hostIP != null && hostIP.length() > 0) {
                ipAddressDHCP.setNoneZeroIPAddress(hostIP);
                staticDHCP.setSelected(true);
            } else {
                ipAddressDHCP.clearIPAddress();
                autoDHCP.setSelected(true);
            }

            // -1 means no lease time. Any other value is shown in the combo through
            // LeaseTimeComboBox.convertLeaseTime.
            if (dhcpObj.getLeaseTime() != -1) {
                isLeasingTime.setSelected(true);
                leasedTime.setSelectedItem(LeaseTimeComboBox.convertLeaseTime(dhcpObj.getLeaseTime()));
            } else {
                isLeasingTime.setSelected(false);
            }

            // The force renew value is a Boolean, and null is treated the same as false.
            if (dhcpObj.getForceRenew() != null && dhcpObj.getForceRenew())
                forceRenew.setSelected(true);
            else
                forceRenew.setSelected(false);

            // Shows the stored auth token as it is. Because doneInit is false, this write does not
            // set sharedKeyChanged.
            sharedKey.setText(dhcpObj.getAuthToken());

        } else {
            autoDHCP.setSelected(true);
            isLeasingTime.setSelected(false);
            forceRenew.setSelected(false);
        }

        PPPoEclientObj obj1 = clonedObj.getPppoeClientObj();

        if (obj1 != null) {
            // Cloned so that edits in the advanced dialog change only this copy until getValues
            // copies them out.
            clonedPPPoEObj = (PPPoEclientObj) obj1.clone();
            if (obj1.getStaticIPEnabled()) {
                staticPPPoE.setSelected(true);
            } else {
                autoPPPoE.setSelected(true);
            }
            ipAddressPPPoE.setNoneZeroIPAddress(obj1.getStaticIP());
            userName.setText(obj1.getUserName());

            String pwd = obj1.getPassword();

            // The placeholder is written while doneInit is false, so passwordChanged stays false
            // and validation does not ask for the password again.
            if (pwd != null && pwd.length() > 0) {
                // set dummy password so user will not feel any password
                // changed.
                password.setText("                ");
                confirmPassword.setText("                ");
            }
        } else {
            // Without PPPoE data, a fresh PPPoEclientObj is used so the advanced dialog and
            // getValues have an object to read from.
            clonedPPPoEObj = new PPPoEclientObj();
            autoPPPoE.setSelected(true);
            userName.setText("");
            password.setText("");
            confirmPassword.setText("");
        }

        // Applies the enable rules for the newly selected mode. doneInit is set only after this,
        // so later edits are tracked.
        setEnabled(true);
        doneInit = true;

    }

    /**
     * Enables the three mode radios and then turns DHCP and PPPoE off for a high availability
     * Active/Active cluster. setConfigStatus then sets each sub-panel and may tighten the radios
     * further.
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);

        staticIpRadioButtonPanel.setEnabled(isEnabled);
        dhcpButton.setEnabled(isEnabled);
        pppoeButton.setEnabled(isEnabled);

        if (haEnabled && fireClusterAAMode) {
            pppoeButton.setEnabled(false);
            dhcpButton.setEnabled(false);
        }

        setConfigStatus();
    }

    /**
     * Returns the static address field, which is the widget meant to receive focus first.
     */
    public Component getFirstFocusComponent() {
        return this.ipAddress;
    }

    private String validIpWithSlash(String ipWithSlash) {
        if (ipWithSlash.startsWith("0.0.0.0/")) {
            return cannotUse0000AsTheIPAddressMsg;
        }

        if (!IpHelper.isValidIPWithSlash(ipWithSlash)) {
            Object[] args = new Object[] { ipWithSlash };
            // {0} is replaced with the text that was checked, for example "The IP address,
            // 1.2.3/24 is invalid."
            String msg = MessageFormat.format(theIPAddressWithSlashisInvalidMsg, args);

            return msg;
        }

        return null;
    }

    /**
     * Returns null when the pane is disabled or everything passes; otherwise it returns only the
     * first failing message. Checks are done in order within the selected mode.
     */
    public String validateValues() {
        if (!isEnabled())
            return null;

        if (staticIpRadioButtonPanel.isSelected()) {
            if (ipAddress.isEmpty())
                return ipAddressHasNotBeenDefinedMsg;

            if (!ipAddress.hasValidData())
                return ipAddressIsInvalidMsg;

            String ip = ipAddress.getData().toString();
            // IpHelper returns a message or null. This pane passes its version flag and two true
            // flags, and returns any message unchanged.
            String str = IpHelper.isUsableExtHostIP(ip, isBelow12_0Mode, true, true);

            if (str != null) {
                return str;
            }

            str = validIpWithSlash(ipAddress.getIPWithSlash());

            if (str != null) {
                return str;
            }

            if (gateway.isEmpty())
                return gatewayHasNotBeenDefinedMsg;

            if (!gateway.hasValidData())
                return gatewayIsInvalidMsg;

            if (gateway.getIPAddress().equals("0.0.0.0"))
                return gatewayCantBe0000Msg;

            // The gateway is checked against the interface netmask for network and broadcast
            // addresses, but this check is skipped when is31or32PrefixSubnet reports true for the
            // interface address.
            if (!IpHelper.is31or32PrefixSubnet(ip)) {
                // Combines the gateway with the interface's netmask, so both checks see the
                // gateway inside the interface's subnet.
                String gw = IpHelper.toSlashIP(gateway.getIPAddress(), ipAddress.getNetmask());

                if (IpHelper.isNetwork(gw)) {
                    return theGatewayIPAddressCantBeaNetworkIPMsg;
                }

                if (IpHelper.isBroadcast(gw))
                    return theGatewayIPAddressCantBeaBroadcastIPMsg;
            }

            if (ipAddress.getIPAddress().equals(gateway.getIPAddress()))
                return theIPAddressAndDefaultGatewayCantBeIdenticalMsg;

        } else if (dhcpButton.isSelected()) {
            // The host IP is checked only when a fixed address is chosen. Automatic mode needs no
            // address.
            if (staticDHCP.isSelected()) {
                if (ipAddressDHCP.isEmpty())
                    return theStaticIPAddressForDHCPClientIsNotDefinedMsg;

                if (!ipAddressDHCP.hasValidData())
                    return theStaticIPAddressForDHCPClientIsNotValidMsg;

                if (ipAddressDHCP.getIPAddress().equals("0.0.0.0"))
                    return theStaticIPAddressForDHCPClientCannotBe0000Msg;
            }

            if (isLeasingTime.isSelected()) {
                // The combo returns its own message, or null if the lease time is valid. Focus
                // moves to the combo so the user can correct it.
                String msg = leasedTime.hasValidLeaseTime();

                if (msg != null) {
                    leasedTime.requestFocusInWindow();
                    return msg;
                }
            }

            // The shared key is checked only when force renew is on and the key was edited. An
            // empty key passes, and the password ASCII message is reused.
            if (forceRenew.isSelected() && this.sharedKeyChanged) {
                char pw[] = sharedKey.getPassword();

                if (pw.length != 0 && !ConfigUtils.isAscii(String.valueOf(pw)))
                    return passwordMustIncludeASCIICharactersOnlyMsg;
            }
        } else {
            if (staticPPPoE.isSelected()) {
                if (ipAddressPPPoE.isEmpty())
                    return theStaticIPAddressForPPPoEisNotDefinedMsg;

                if (!ipAddressPPPoE.hasValidData())
                    return theStaticIPAddressForPPPoEisNotValidMsg;

                if (ipAddressPPPoE.getIPAddress().equals("0.0.0.0"))
                    return theStaticIPAddressForPPPoEcannotBe0000Msg;
            }

            String name = userName.getText();

            // A name made only of blanks counts as undefined. The ASCII check below runs on the
            // untrimmed text.
            if ((name == null) || name.trim().length() == 0) {
                return theUserNameIsNotDefinedMsg;
            }

            if (!ConfigUtils.isAscii(name)) {
                return userNameMustIncludeASCIICharactersOnlyMsg;
            }

            // Password checks run only after a user edit. An untouched placeholder skips them, and
            // getValues then keeps the stored password.
            if (passwordChanged) {
                char pwd[] = password.getPassword();

                if (pwd == null || pwd.length == 0)
                    return thePasswordIsNotDefinedMsg;

                char repwd[] = confirmPassword.getPassword();

                if (repwd == null || repwd.length == 0)
                    return theConfirmPasswordIsNotDefinedMsg;

                // Match is checked before ASCII, so a mismatched pair reports the mismatch first.
                if (!String.valueOf(pwd).equals(String.valueOf(repwd)))
                    return theConfirmPasswordDoesNotmatchThePasswordMsg;

                if (!ConfigUtils.isAscii(String.valueOf(pwd)))
                    return passwordMustIncludeASCIICharactersOnlyMsg;
            }
        }

        return null;
    }

    /**
     * Builds the mode radios, two shared document listeners and the three sub-panels, then lays
     * them out in one column. The sub-panel builders assign the widget fields that setValues,
     * getValues and validateValues use.
     */
    private void createContents() {
        staticIpRadioButtonPanel = new JRadioButton(useStaticIPRadioBtn);
        dhcpButton = new JRadioButton(useDHCPClientRadioBtn);
        pppoeButton = new JRadioButton(usePPPoERadioBtn);
        staticIpRadioButtonPanel.setSelected(true);
        dhcpButton.setSelected(false);
        pppoeButton.setSelected(false);

        // The PPPoE change check runs first, so a reverted selection is what setConfigStatus
        // enables. Listeners are then told about the new content state.
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                checkIfChangedFromPPPoe();
                setConfigStatus();
                fireContentStatus(getContentState());
            }
        };

        staticIpRadioButtonPanel.addActionListener(actionListener);
        dhcpButton.addActionListener(actionListener);
        pppoeButton.addActionListener(actionListener);

        // The group keeps the three modes exclusive. Calls to setSelected elsewhere change the
        // choice without firing this action listener.
        ButtonGroup group = new ButtonGroup();
        group.add(staticIpRadioButtonPanel);
        group.add(dhcpButton);
        group.add(pppoeButton);

        dhcpButtonLabel = new JLabel(useDHCPClientIsNotSupportedRadioBtn);
        pppoeButtonLabel = new JLabel(usePPPoEIsNotSupportedRadioBtn);

        // Hidden by default. setConfigStatus shows them only when high availability rules block
        // these modes.
        dhcpButtonLabel.setVisible(false);
        pppoeButtonLabel.setVisible(false);

        // Reports insertions and removals in the plain fields. Attribute changes, which do not
        // alter the text, are ignored.
        DocumentListener documentListener = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }

            public void changedUpdate(DocumentEvent e) {
            }
        };

        // One listener serves the DHCP shared key and both PPPoE password fields. An edit in the
        // shared key sets sharedKeyChanged, and an edit in a password field sets passwordChanged.
        // Edits made while doneInit is false, as when setValues fills the fields, are ignored so
        // loaded values are not taken as new input.
        DocumentListener passwordListener = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                if (!doneInit)
                    return;

                markSecretChanged(e);
                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent e) {
                if (!doneInit)
                    return;

                markSecretChanged(e);
                fireContentStatus(getContentState());
            }

            public void changedUpdate(DocumentEvent e) {
            }
        };

        // static ip
        staticIpPanel = createStaticPanel(documentListener);

        // DHCP
        dhcpPanel = createDHCPPanel(documentListener, passwordListener);

        // pppoe
        pppoePanel = createPPPoEPanel(documentListener, passwordListener);

        // Each of these boxes stacks a mode radio above its "not supported" note.
        JPanel dhcpRadioPanel = new JPanel();
        dhcpRadioPanel.setLayout(new BoxLayout(dhcpRadioPanel, BoxLayout.PAGE_AXIS));
        dhcpRadioPanel.add(dhcpButton);
        dhcpRadioPanel.add(dhcpButtonLabel);

        JPanel pppoeRadioPanel = new JPanel();
        pppoeRadioPanel.setLayout(new BoxLayout(pppoeRadioPanel, BoxLayout.PAGE_AXIS));
        pppoeRadioPanel.add(pppoeButton);
        pppoeRadioPanel.add(pppoeButtonLabel);

        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.setLayout(new GridBagLayout());

        // Rows 0 to 5 alternate between a radio and its sub-panel. Sub-panels get a 20 pixel left
        // inset so they sit indented under their radio.
        this.add(staticIpRadioButtonPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        this.add(staticIpPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 20, 5, 0), 0, 0));
        this.add(dhcpRadioPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        this.add(dhcpPanel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 20, 5, 0), 0, 0));
        this.add(pppoeRadioPanel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        this.add(pppoePanel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 20, 5, 0), 0, 0));
        // The glue in row 6 is the only cell with weight, so it takes all extra space and keeps
        // the rows packed at the top.
        this.add(Box.createVerticalGlue(), new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 20, 5, 0), 0, 0));

    }

    /**
     * Runs before each mode radio change is applied. If the pane was loaded as PPPoE and the
     * parent panel reports a secondary PPPoE on this interface, it shows an error and puts PPPoE
     * back. Otherwise it clears pppoeInUse, so later switches are not checked again until
     * setValues loads PPPoE again.
     */
    protected void checkIfChangedFromPPPoe() {
        if (intfObj == null)
            return;

        if (pppoeInUse) {
            if (parentPanel.isExtIfInUseBySecPppoe(intfObj.getName())) {
                Object[] args = new Object[] { intfObj.getName() };
                String msg = MessageFormat.format(cannotChangePPPoEMsg, args);
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                // Restores the PPPoE selection before setConfigStatus runs in the same listener,
                // so the PPPoE panel stays enabled.
                staticIpRadioButtonPanel.setSelected(false);
                dhcpButton.setSelected(false);
                pppoeButton.setSelected(true);
            } else
                pppoeInUse = false;
        }
    }

    /**
     * Tells the two secret sources apart by comparing Document identity. Any document other than
     * the shared key's, meaning either PPPoE password field, sets passwordChanged.
     */
    private void markSecretChanged(DocumentEvent e) {
        if (e.getDocument() == sharedKey.getDocument()) {
            sharedKeyChanged = true;
        } else {
            passwordChanged = true;
        }
    }

    /**
     * Lays out two rows of label and field. RELATIVE places each label just before the last cell
     * of the row, and REMAINDER ends the row with the field, which takes the extra width through
     * weightx 1.
     */
    private JPanel createStaticPanel(DocumentListener documentListener) {
        ipLabel = new JLabel(ipAddressLbl);
        ipAddress = new IPWithSlashAutoComplete();
        gatewayLabel = new JLabel(defaultGatewayLbl);
        gateway = new IPAutoComplete();

        ipAddress.addDocumentListener(documentListener);
        gateway.addDocumentListener(documentListener);

        JPanel sPanel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        sPanel.setLayout(layout);

        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 5, 5, 0);
        c.ipadx = 0;
        c.ipady = 0;
        c.weightx = 0;
        c.weighty = 0;

        c.gridwidth = GridBagConstraints.RELATIVE;
        layout.setConstraints(ipLabel, c);
        sPanel.add(ipLabel);

        c.weightx = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(ipAddress, c);
        sPanel.add(ipAddress);

        c.weightx = 0;
        c.gridwidth = GridBagConstraints.RELATIVE;
        layout.setConstraints(gatewayLabel, c);
        sPanel.add(gatewayLabel);

        c.weightx = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(gateway, c);
        sPanel.add(gateway);

        return sPanel;
    }

    /**
     * Builds the DHCP sub-panel: client ID and host name rows, a titled "host IP" group with
     * automatic and fixed choices, lease time, and, only in 114 mode, the force renew controls.
     */
    private JPanel createDHCPPanel(DocumentListener documentListener, DocumentListener passwordListener) {
        JPanel dhcp = new JPanel();
        clientLabel = new JLabel(clientIDLbl);
        clientID = new HostNameField();
        hostNameLabel = new JLabel(hostNameLbl);
        hostName = new HostNameField();

        // hostIP
        ipAddressDHCP = new IPAutoComplete();
        // Only the host IP field reports edits here. The client ID and host name fields have no
        // document listener.
        ipAddressDHCP.addDocumentListener(documentListener);
        autoDHCP = new JRadioButton(obtainAnIPAutomaticallyRadioBtn);
        staticDHCP = new JRadioButton(useIPAddressRadioBtn);

        sharedKeyLabel = new JLabel(sharedKeyLbl);
        sharedKey = new JPasswordField();
        sharedKey.setEditable(true);
        // Registered on the document so that markSecretChanged can recognize this field by
        // Document identity.
        sharedKey.getDocument().addDocumentListener(passwordListener);

        autoDHCP.setSelected(true);

        // Enables the fixed host IP field only while "use IP address" is chosen, and reports the
        // change.
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ipAddressDHCP.setEnabled(staticDHCP.isSelected());
                fireContentStatus(getContentState());
            }

        };

        staticDHCP.addActionListener(actionListener);
        autoDHCP.addActionListener(actionListener);

        ButtonGroup group = new ButtonGroup();
        group.add(autoDHCP);
        group.add(staticDHCP);

        JPanel hostIP = new JPanel();
        ipTitledBorder = BorderFactory.createTitledBorder(" " + hostIPBorderTitle + " ");
        ipTitledBorder.setTitleColor(Color.BLUE);

        hostIP.setBorder(BorderFactory.createCompoundBorder(ipTitledBorder, BorderFactory.createEmptyBorder(2, 5, 2, 5)));
        GridBagLayout layout = new GridBagLayout();
        hostIP.setLayout(layout);

        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 5, 0);
        c.ipadx = 0;
        c.ipady = 0;
        c.weightx = 1;
        c.weighty = 0;

        c.gridwidth = GridBagConstraints.REMAINDER;
        // autoDHCP fills the first row. staticDHCP and its address field share the second row.
        layout.setConstraints(autoDHCP, c);
        hostIP.add(autoDHCP);

        c.weightx = 0;
        c.gridwidth = GridBagConstraints.RELATIVE;
        layout.setConstraints(staticDHCP, c);
        hostIP.add(staticDHCP);

        c.weightx = 1;
        c.gridwidth = GridBagConstraints.RELATIVE;
        layout.setConstraints(ipAddressDHCP, c);
        hostIP.add(ipAddressDHCP);

        isLeasingTime = new JCheckBox(leasingTimeChkBox);
        // Ties the lease combo's enabled state to this box. setDHCPStatus applies the same rule
        // when the whole panel is enabled.
        isLeasingTime.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                leasedTime.setEnabled(isLeasingTime.isSelected());

            }
        });

        leasedTime = new LeaseTimeComboBox();
        leasedTime.setEditable(true);

        forceRenew = new JCheckBox(forceRenewLbl);
        // Enables the shared key only while force renew is checked, matching setDHCPStatus.
        forceRenew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sharedKey.setEnabled(forceRenew.isSelected());
            }
        });

        JPanel fCPanel = new JPanel();
        GridBagLayout fCPanelLayout = new GridBagLayout();
        GridBagConstraints fCPanelC = new GridBagConstraints();
        fCPanel.setLayout(fCPanelLayout);
        fCPanelC.anchor = GridBagConstraints.NORTHWEST;
        fCPanelC.fill = GridBagConstraints.BOTH;
        // The 20 pixel left inset indents the shared key row under the force renew checkbox.
        fCPanelC.insets = new Insets(0, 20, 5, 0);
        fCPanelC.ipadx = 0;
        fCPanelC.ipady = 0;
        fCPanelC.weightx = 0;
        fCPanelC.weighty = 0;
        fCPanelC.gridx = 0;
        fCPanelC.gridy = 0;
        fCPanelC.gridwidth = 1;
        fCPanelC.gridheight = 1;

        fCPanelLayout.setConstraints(sharedKeyLabel, fCPanelC);
        fCPanel.add(sharedKeyLabel);

        fCPanelC.weightx = 1;
        fCPanelC.gridx++;
        fCPanelC.gridwidth = 2;
        fCPanelLayout.setConstraints(sharedKey, fCPanelC);
        fCPanel.add(sharedKey);

        // main
        layout = new GridBagLayout();
        dhcp.setLayout(layout);

        c = new GridBagConstraints();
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

        // Main grid: client ID on row 0 and host name on row 1. The field spans two columns so it
        // lines up with the lease time combo.
        layout.setConstraints(clientLabel, c);
        dhcp.add(clientLabel);

        c.weightx = 1;
        c.gridwidth = 2;

        c.gridx++;
        layout.setConstraints(clientID, c);
        dhcp.add(clientID);

        c.weightx = 0;
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy++;
        layout.setConstraints(hostNameLabel, c);
        dhcp.add(hostNameLabel);

        c.weightx = 1;
        c.gridwidth = 2;
        c.gridx++;
        layout.setConstraints(hostName, c);
        dhcp.add(hostName);

        // The host IP group spans rows 2 to 4, so the next row index is advanced by 3.
        c.weightx = 1;
        c.gridwidth = 3;
        c.gridheight = 3;
        c.gridx = 0;
        c.gridy++;
        layout.setConstraints(hostIP, c);
        dhcp.add(hostIP);

        c.weightx = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.gridx = 0;
        c.gridy += 3;
        // GridBagLayout.setConstraints stores a copy, so changing weightx after this call affects
        // only leasedTime.
        layout.setConstraints(isLeasingTime, c);
        c.weightx = 1;
        dhcp.add(isLeasingTime);

        c.gridwidth = 2;
        c.gridx++;
        layout.setConstraints(leasedTime, c);
        dhcp.add(leasedTime);

        // In other modes, forceRenew and the shared key panel are built but never added. Their
        // state is still read by getValues and validateValues.
        if (((VPMPropertyManager) pm).is114Mode()) {
            c.weightx = 0;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.gridx = 0;
            c.gridy++;
            layout.setConstraints(forceRenew, c);
            dhcp.add(forceRenew);

            c.weightx = 0;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.gridx = 0;
            c.gridy++;
            layout.setConstraints(fCPanel, c);
            dhcp.add(fCPanel);
        }

        return dhcp;
    }

    /**
     * Builds the PPPoE sub-panel with SpringLayout: an address choice, user name and two password
     * rows, and an advanced properties button aligned under the fields.
     */
    private JPanel createPPPoEPanel(DocumentListener documentListener, DocumentListener passwordListener) {
        ipAddressPPPoE = new IPAutoComplete();
        ipAddressPPPoE.addDocumentListener(documentListener);
        autoPPPoE = new JRadioButton(obtainAnIPAddressAutomaticallyRadioBtn);
        staticPPPoE = new JRadioButton(useIPAddressRadioBtn);
        autoPPPoE.setSelected(true);

        // This listener only toggles the address field, and it does not call fireContentStatus.
        ActionListener actionListener = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ipAddressPPPoE.setEnabled(staticPPPoE.isSelected());
            }
        };

        staticPPPoE.addActionListener(actionListener);
        autoPPPoE.addActionListener(actionListener);

        ButtonGroup group = new ButtonGroup();
        group.add(autoPPPoE);
        group.add(staticPPPoE);

        autoPPPoE.setSelected(true);
        ipAddressPPPoE.setEnabled(false);

        userNameLabel = new JLabel(userNameLbl);
        userName = new JTextField();
        userName.getDocument().addDocumentListener(documentListener);
        passwordLabel = new JLabel(passwordLbl);
        password = new JPasswordField();
        // Both password fields use the document listener that sets passwordChanged, so an edit in
        // either one triggers full password validation.
        password.getDocument().addDocumentListener(passwordListener);
        confirmLabel = new JLabel(reenterPasswordLbl);
        confirmPassword = new JPasswordField();
        confirmPassword.getDocument().addDocumentListener(passwordListener);
        properties = new JButton(advancedPropertiesBtnLbl);
        properties.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    PPPoEPropertyDialog dlg;
                    boolean ok = true;
                    // The dialog is parented on whatever window holds this pane, as a Dialog or
                    // otherwise cast to Frame. It gets the current fixed IP choice and this pane's
                    // view-only state.
                    Container c = getTopLevelAncestor();

                    if (c instanceof Dialog)
                        dlg = new PPPoEPropertyDialog((Dialog) c, clonedPPPoEObj, staticPPPoE.isSelected(), ok,
                                pm);
                    else
                        dlg = new PPPoEPropertyDialog((Frame) c, clonedPPPoEObj, staticPPPoE.isSelected(), ok, pm);

                    dlg.setViewOnly(isViewOnly());
                    dlg.snapToOffCenter(c);
                    dlg.setVisible(true);

                } catch (Throwable t1) {
                    t1.printStackTrace();
                    logger.error(t1.getMessage(), t1);
                }
            }
        });

        JPanel ppPanel = new JPanel();
        SpringLayout layout = new SpringLayout();
        ppPanel.setLayout(layout);

        SpringLayout.Constraints autoPPPoECs = layout.getConstraints(autoPPPoE);
        SpringLayout.Constraints staticPPPoECs = layout.getConstraints(staticPPPoE);
        SpringLayout.Constraints ipAddressPPPoECs = layout.getConstraints(ipAddressPPPoE);
        SpringLayout.Constraints userNameLabelCs = layout.getConstraints(userNameLabel);
        SpringLayout.Constraints userNameCs = layout.getConstraints(userName);
        SpringLayout.Constraints passwordLabelCs = layout.getConstraints(passwordLabel);
        SpringLayout.Constraints passwordCs = layout.getConstraints(password);
        SpringLayout.Constraints confirmLabelCs = layout.getConstraints(confirmLabel);
        SpringLayout.Constraints confirmPasswordCs = layout.getConstraints(confirmPassword);
        SpringLayout.Constraints propertiesCs = layout.getConstraints(properties);

        // The label column takes the widest of the static radio and the three labels, so every
        // field starts at the same x.
        Spring maxWidth = Spring.max(Spring.max(staticPPPoECs.getWidth(), userNameLabelCs.getWidth()),
                Spring.max(passwordLabelCs.getWidth(), confirmLabelCs.getWidth()));

        staticPPPoECs.setWidth(maxWidth);
        userNameLabelCs.setWidth(maxWidth);
        passwordLabelCs.setWidth(maxWidth);
        confirmLabelCs.setWidth(maxWidth);
        // The field column is also given one shared width. The spring variable is reused for the
        // heights below.
        maxWidth = Spring.max(Spring.max(ipAddressPPPoECs.getWidth(), userNameCs.getWidth()),
                Spring.max(passwordCs.getWidth(), confirmPasswordCs.getWidth()));
        ipAddressPPPoECs.setWidth(maxWidth);
        userNameCs.setWidth(maxWidth);
        passwordCs.setWidth(maxWidth);
        confirmPasswordCs.setWidth(maxWidth);

        // Each row gets the taller of its label and field, so labels and fields stay aligned row
        // by row.
        maxWidth = Spring.max(staticPPPoECs.getHeight(), ipAddressPPPoECs.getHeight());
        staticPPPoECs.setHeight(maxWidth);
        ipAddressPPPoECs.setHeight(maxWidth);
        maxWidth = Spring.max(userNameLabelCs.getHeight(), userNameCs.getHeight());
        userNameLabelCs.setHeight(maxWidth);
        userNameCs.setHeight(maxWidth);
        maxWidth = Spring.max(passwordLabelCs.getHeight(), passwordCs.getHeight());
        passwordLabelCs.setHeight(maxWidth);
        passwordCs.setHeight(maxWidth);
        maxWidth = Spring.max(confirmLabelCs.getHeight(), confirmPasswordCs.getHeight());
        confirmLabelCs.setHeight(maxWidth);
        confirmPasswordCs.setHeight(maxWidth);

        Spring xPad = Spring.constant(5);
        Spring yPad = Spring.constant(5);

        autoPPPoECs.setX(Spring.constant(0));
        autoPPPoECs.setY(Spring.constant(0));

        staticPPPoECs.setX(Spring.constant(0));
        staticPPPoECs.setY(Spring.sum(yPad, autoPPPoECs.getConstraint(SpringLayout.SOUTH)));

        // The fixed address field sits 10 pixels right of the static radio and on the same row.
        ipAddressPPPoECs.setX(Spring.sum(Spring.constant(10), staticPPPoECs.getConstraint(SpringLayout.EAST)));
        ipAddressPPPoECs.setY(Spring.sum(yPad, autoPPPoECs.getConstraint(SpringLayout.SOUTH)));

        userNameLabelCs.setX(xPad);
        userNameLabelCs.setY(Spring.sum(yPad, staticPPPoECs.getConstraint(SpringLayout.SOUTH)));

        // Each field sits 5 pixels right of its label, and each row is placed 5 pixels below the
        // previous one.
        userNameCs.setX(Spring.sum(xPad, userNameLabelCs.getConstraint(SpringLayout.EAST)));
        userNameCs.setY(Spring.sum(yPad, ipAddressPPPoECs.getConstraint(SpringLayout.SOUTH)));

        passwordLabelCs.setX(xPad);
        passwordLabelCs.setY(Spring.sum(yPad, userNameLabelCs.getConstraint(SpringLayout.SOUTH)));

        passwordCs.setX(Spring.sum(xPad, passwordLabelCs.getConstraint(SpringLayout.EAST)));
        passwordCs.setY(Spring.sum(yPad, userNameCs.getConstraint(SpringLayout.SOUTH)));

        confirmLabelCs.setX(xPad);
        confirmLabelCs.setY(Spring.sum(yPad, passwordLabelCs.getConstraint(SpringLayout.SOUTH)));

        confirmPasswordCs.setX(Spring.sum(xPad, confirmLabelCs.getConstraint(SpringLayout.EAST)));
        confirmPasswordCs.setY(Spring.sum(yPad, passwordCs.getConstraint(SpringLayout.SOUTH)));

        // x equals the confirm field's east edge minus the button width, which right-aligns the
        // button with the fields.
        propertiesCs.setX(Spring.sum(confirmPasswordCs.getConstraint(SpringLayout.EAST), Spring
                .minus(propertiesCs.getWidth())));
        propertiesCs.setY(Spring.sum(yPad, confirmPasswordCs.getConstraint(SpringLayout.SOUTH)));

        // Pinning the panel's east and south edges to its contents gives it a preferred size that
        // just wraps the fields and button.
        SpringLayout.Constraints pCs = layout.getConstraints(ppPanel);
        pCs.setConstraint(SpringLayout.EAST, confirmPasswordCs.getConstraint(SpringLayout.EAST));
        pCs.setConstraint(SpringLayout.SOUTH, propertiesCs.getConstraint(SpringLayout.SOUTH));

        ppPanel.add(autoPPPoE);
        ppPanel.add(staticPPPoE);
        ppPanel.add(ipAddressPPPoE);
        ppPanel.add(userNameLabel);
        ppPanel.add(userName);
        ppPanel.add(passwordLabel);
        ppPanel.add(password);
        ppPanel.add(confirmLabel);
        ppPanel.add(confirmPassword);
        ppPanel.add(properties);

        return ppPanel;
    }

    /**
     * Turns the static address and gateway widgets on or off together.
     */
    private void setStaticStatus(boolean isEnable) {
        ipLabel.setEnabled(isEnable);
        ipAddress.setEnabled(isEnable);
        gatewayLabel.setEnabled(isEnable);
        gateway.setEnabled(isEnable);
    }

    private void setDHCPStatus(boolean isEnable) {
        clientLabel.setEnabled(isEnable);
        clientID.setEnabled(isEnable);
        hostNameLabel.setEnabled(isEnable);
        hostName.setEnabled(isEnable);
        autoDHCP.setEnabled(isEnable);
        staticDHCP.setEnabled(isEnable);
        // Sub-fields are enabled only when the panel is on and their controlling choice is made,
        // so enabling the panel does not wake a field whose radio or checkbox is off.
        ipAddressDHCP.setEnabled(isEnable && staticDHCP.isSelected());
        isLeasingTime.setEnabled(isEnable);
        leasedTime.setEnabled(isEnable && isLeasingTime.isSelected());

        if (isEnable)
            ipTitledBorder.setTitleColor(Color.BLUE);
        else
            ipTitledBorder.setTitleColor(Color.GRAY);

        forceRenew.setEnabled(isEnable);
        sharedKeyLabel.setEnabled(isEnable);
        sharedKey.setEnabled(isEnable && forceRenew.isSelected());
    }

    /**
     * Same pattern as setDHCPStatus: the fixed PPPoE address field also needs staticPPPoE to be
     * selected.
     */
    private void setPPPoEStatus(boolean isEnable) {
        userNameLabel.setEnabled(isEnable);
        passwordLabel.setEnabled(isEnable);
        confirmLabel.setEnabled(isEnable);
        autoPPPoE.setEnabled(isEnable);
        staticPPPoE.setEnabled(isEnable);
        ipAddressPPPoE.setEnabled(isEnable && staticPPPoE.isSelected());
        userName.setEnabled(isEnable);
        password.setEnabled(isEnable);
        confirmPassword.setEnabled(isEnable);
        properties.setEnabled(isEnable);
    }

    /**
     * Applies the enable rules: everything is off when the pane is disabled. Otherwise it applies
     * the high availability block and then enables only the selected mode's sub-panel.
     */
    private void setConfigStatus() {
        if (isEnabled() == false) {
            setStaticStatus(false);
            setDHCPStatus(false);
            setPPPoEStatus(false);

            return;
        }

        // In 114 mode, only an Active/Active cluster with high availability blocks DHCP and PPPoE.
        // Otherwise any high availability blocks them. For example, 114 mode with HA on and AA off
        // leaves them allowed.
        if (((is114Mode && haEnabled && fireClusterAAMode)) || (!is114Mode && haEnabled)) {
            pppoeButton.setEnabled(false);
            pppoeButtonLabel.setVisible(true);
            dhcpButton.setEnabled(false);
            dhcpButtonLabel.setVisible(true);
            // Forcing static here changes the selection without an action event, so
            // checkIfChangedFromPPPoe is not run.
            staticIpRadioButtonPanel.setSelected(true);
        } else {
            pppoeButton.setEnabled(isEnabled());
            pppoeButtonLabel.setVisible(false);
            dhcpButton.setEnabled(isEnabled());
            dhcpButtonLabel.setVisible(false);
        }

        if (staticIpRadioButtonPanel.isSelected()) {
            setStaticStatus(true);
            setDHCPStatus(false);
            setPPPoEStatus(false);
        } else if (dhcpButton.isSelected()) {
            setStaticStatus(false);
            setDHCPStatus(true);
            setPPPoEStatus(false);
        } else {
            setStaticStatus(false);
            setDHCPStatus(false);
            setPPPoEStatus(true);
        }

        // Repeats the block after the per-mode step, so the DHCP and PPPoE panels stay disabled
        // while high availability forbids them.
        if (((is114Mode && haEnabled && fireClusterAAMode)) || (!is114Mode && haEnabled)) {
            setDHCPStatus(false);
            setPPPoEStatus(false);
        }

        repaint();
    }

    /**
     * English texts used when no localized string is found. These must be assigned before
     * initLocalization runs.
     */
    private static void resourceDefaults() {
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
        useDHCPClientIsNotSupportedRadioBtn = "This option is not supported for an Active/Active FireCluster";
        usePPPoEIsNotSupportedRadioBtn = "This option is not supported for an Active/Active FireCluster";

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
        forceRenewLbl = "Enable DHCP Force Renew";
        sharedKeyLbl = "Shared Key:";

    }

    /**
     * Looks up each key in PackageResourceUtil.res and keeps the default for any key that returns
     * null. A Throwable stops the remaining lookups, so the strings after it keep their defaults.
     */
    private static void initLocalization() {
        try {
            String val;
            // This label is read from a key without the class prefix, unlike the keys that follow.
            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.ipAddressLbl");

            if (val != null)
                ipAddressLbl = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.useStaticIPRadioBtn");

            if (val != null)
                useStaticIPRadioBtn = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.usePPPoERadioBtn");

            if (val != null)
                usePPPoERadioBtn = val;

            val = LocalizeUtils
                    .getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.useDHCPClientRadioBtn");

            if (val != null)
                useDHCPClientRadioBtn = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.defaultGatewayLbl");

            if (val != null)
                defaultGatewayLbl = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.hostNameLbl");

            if (val != null)
                hostNameLbl = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.clientIDLbl");

            if (val != null)
                clientIDLbl = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.ui.obtainAnIPAutomaticallyRadioBtn");

            if (val != null)
                obtainAnIPAutomaticallyRadioBtn = val;

            val = LocalizeUtils
                    .getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.useIPAddressRadioBtn");

            if (val != null)
                useIPAddressRadioBtn = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.hostIPBorderTitle");

            if (val != null)
                hostIPBorderTitle = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.leasingTimeChkBox");

            if (val != null)
                leasingTimeChkBox = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.ui.obtainAnIPAddressAutomaticallyRadioBtn");

            if (val != null)
                obtainAnIPAddressAutomaticallyRadioBtn = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.userNameLbl");

            if (val != null)
                userNameLbl = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.passwordLbl");

            if (val != null)
                passwordLbl = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.reenterPasswordLbl");

            if (val != null)
                reenterPasswordLbl = val;

            val = LocalizeUtils
                    .getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.advancedPropertiesBtnLbl");

            if (val != null)
                advancedPropertiesBtnLbl = val;

            // The two "not supported" notes are read from keys ending in ".1".
            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.ui.useDHCPClientIsNotSupportedRadioBtn.1");

            if (val != null)
                useDHCPClientIsNotSupportedRadioBtn = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.ui.usePPPoEIsNotSupportedAAModeRadioBtn.1");

            if (val != null)
                usePPPoEIsNotSupportedRadioBtn = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.cannotUse0000AsTheIPAddressMsg");

            if (val != null)
                cannotUse0000AsTheIPAddressMsg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.theIPAddressWithSlashisInvalidMsg");

            if (val != null)
                theIPAddressWithSlashisInvalidMsg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.theIPAddressCannotBeaBroadcastAddressMsg");

            if (val != null)
                theIPAddressCannotBeaBroadcastAddressMsg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.ipAddressHasNotBeenDefinedMsg");

            if (val != null)
                ipAddressHasNotBeenDefinedMsg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.ipAddressIsInvalidMsg");

            if (val != null)
                ipAddressIsInvalidMsg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.theIPAddressCantBeaNetworkIPMsg");

            if (val != null)
                theIPAddressCantBeaNetworkIPMsg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.theIPAddressCantBeaBroadcastIPMsg");

            if (val != null)
                theIPAddressCantBeaBroadcastIPMsg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.gatewayHasNotBeenDefinedMsg");

            if (val != null)
                gatewayHasNotBeenDefinedMsg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.gatewayIsInvalidMsg");

            if (val != null)
                gatewayIsInvalidMsg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.msg.gatewayCantBe0000Msg");

            if (val != null)
                gatewayCantBe0000Msg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.theGatewayIPAddressCantBeaNetworkIPMsg");

            if (val != null)
                theGatewayIPAddressCantBeaNetworkIPMsg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.theGatewayIPAddressCantBeaBroadcastIPMsg");

            if (val != null)
                theGatewayIPAddressCantBeaBroadcastIPMsg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.theIPAddressAndDefaultGatewayCantBeIdenticalMsg");

            if (val != null)
                theIPAddressAndDefaultGatewayCantBeIdenticalMsg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.theStaticIPAddressForDHCPClientIsNotDefinedMsg");

            if (val != null)
                theStaticIPAddressForDHCPClientIsNotDefinedMsg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.theStaticIPAddressForDHCPClientIsNotValidMsg");

            if (val != null)
                theStaticIPAddressForDHCPClientIsNotValidMsg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.theStaticIPAddressForDHCPClientCannotBe0000Msg");

            if (val != null)
                theStaticIPAddressForDHCPClientCannotBe0000Msg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.theStaticIPAddressForPPPoEisNotDefinedMsg");

            if (val != null)
                theStaticIPAddressForPPPoEisNotDefinedMsg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.theStaticIPAddressForPPPoEisNotValidMsg");

            if (val != null)
                theStaticIPAddressForPPPoEisNotValidMsg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.theStaticIPAddressForPPPoEcannotBe0000Msg");

            if (val != null)
                theStaticIPAddressForPPPoEcannotBe0000Msg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.theUserNameIsNotDefinedMsg");

            if (val != null)
                theUserNameIsNotDefinedMsg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.userNameMustIncludeASCIICharactersOnlyMsg");

            if (val != null)
                userNameMustIncludeASCIICharactersOnlyMsg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.thePasswordIsNotDefinedMsg");

            if (val != null)
                thePasswordIsNotDefinedMsg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.theConfirmPasswordIsNotDefinedMsg");

            if (val != null)
                theConfirmPasswordIsNotDefinedMsg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.theConfirmPasswordDoesNotmatchThePasswordMsg");

            if (val != null)
                theConfirmPasswordDoesNotmatchThePasswordMsg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.passwordMustIncludeASCIICharactersOnlyMsg");

            if (val != null)
                passwordMustIncludeASCIICharactersOnlyMsg = val;

            // The text must keep the {0} placeholder, which checkIfChangedFromPPPoe fills with the
            // interface name.
            val = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceExternalPane.msg.cannotChangePPPoEMsg");

            if (val != null)
                cannotChangePPPoEMsg = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.forceRenewLbl");

            if (val != null)
                forceRenewLbl = val;

            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceExternalPane.ui.sharedKeyLbl");

            if (val != null)
                sharedKeyLbl = val;

        } catch (Throwable e1) {
            e1.printStackTrace();
            logger.error(e1.getMessage(), e1);
        }
    }

}
