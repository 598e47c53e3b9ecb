package com.oblato.vpm.ui.config;

import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.ui.config.pppoe.PPPoEListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Color;
import java.text.MessageFormat;
import java.util.ArrayList;
import javax.swing.JLabel;

/**
 * Network properties pane. Validates the configured interfaces and the
 * system-level addressing.
 */
public class NetworkPropPane extends AbstractPropPane implements DnsWinsPane.DnsWinsHelper {


    /**
     * These are MessageFormat patterns shared by all instances. Most of them are formatted with
     * the interface name as {0}.
     */
    private static String missingPhyIntMsg;
    private static String interfaceNameEmptyMsg;
    private static String interfaceInvalidIPMsg;
    private static String missingDHCPServerForIntMsg;
    private static String intHasInvalidDHCPAddressPoolMsg;
    private static String intHasInvalidStartIPInDHCPMsg;
    private static String intHasInvalidEndIPInDHCPMsg;
    private static String intHasInvalidRemoteDHCPIPMsg;

    private static String missingExtInterfaceMsg;
    private static String intHasInvalidStaticIpMsg;
    private static String intHasInvalidDefGatewayIPMsg;
    private static String intStaticAndDefGatewayIPSameMsg;
    private static String missingPPPoEForIntMsg;
    private static String intHasInvalidPPPoEIPMsg;
    private static String intHasEmptyUserNameMsg;
    private static String intHasEmptyPwdMsg;
    private static String intHasUnknownTypeMsg;
    private static String invalidGatewayIPMsg;
    private static String invalidDefGatewayIPMsg;

    private static String invalidSystemIP;

    private static Color defForegroundColor;

    /**
     * This mode selects which rules apply. Mode 2 adds the gateway, PPPoE and default gateway
     * checks, mode 0 relaxes wireless addressing, and modes 0 and 1 validate the system IP.
     */
    private int interfaceMode=2;
    private SystemParamsObj cloneSystParamObj;
    private final JLabel lblDefaultGateway = new JLabel();
    private final IPTextField txtDefaultGateway = new IPTextField();
    private ArrayList<InterfaceTableEntry> interfaceTableEntryList;
    private PPPoEListPane pnlPPPoE=null;

    /**
     * Check if the interface content is valid
     * @return true if valid; false otherwise
     */
    private boolean getItfObjState(InterfaceObj interfaceObj,boolean showError) {
        IPhysicalWirelessInterface itf = interfaceObj.getPhysicalWirelessInterfaceObj();
        if (null == itf) {
            if (showError) {
                Object[] e = new Object[1];
                e[0] = interfaceObj.getName();
                UtilDialog.error(getTopLevelAncestor(),
                        MessageFormat.format(missingPhyIntMsg, e),
                        ConfigConst.GENERIC_DIALOG_TITLE);
            }
            return false;
        }
        // This is read before the enabled check but used only in the external branch, where a null
        // value is reported as a missing external interface.
        ExternalIfObj externalIf = itf.getExternalIfObj();

        String ifaceName = interfaceObj.getName();
        if (null == ifaceName || ifaceName.trim().equals("")) {
            if (showError) {
                Object[] e = new Object[1];
                // The name is blank, so the error identifies the interface by its number instead.
                e[0] = itf.getIfNum();
                UtilDialog.error(getTopLevelAncestor(),
                        MessageFormat.format(interfaceNameEmptyMsg, e),
                        ConfigConst.GENERIC_DIALOG_TITLE);
            }
            return false;
        }

        // A disabled interface still needs a physical interface and a non-blank name, because
        // those checks come first. Its addressing is not checked.
        if (false == itf.getEnabled()) {
            //a disabled interface does not need to check if its content is valid or not
            return true;
        }

        String ifaceProp = itf.getIfProp();
        // getIfProp is expected to be non-null here. Trusted, optional and custom interfaces share
        // the same address and DHCP rules.
        if (ifaceProp.equals(ConfigConst.IF_PROP_TRUSTED)
                || ifaceProp.equals(ConfigConst.IF_PROP_OPTIONAL)
                || ifaceProp.equals(ConfigConst.IF_PROP_CUSTOM)) {
			// In mode 0 a wireless interface may have no address, so the IP check is skipped for
			// it. The DHCP checks below still apply.
			boolean skipIPCheck = (interfaceMode == 0) &&	"Wireless".equals(itf.getIfType());
			// An empty result from toSlashIP counts as an invalid address or mask. An all-zero
			// address is rejected even when it converts.
			if (!skipIPCheck &&
					(IpHelper.toSlashIP(itf.getIP(),
                    itf.getNetmask()).equals("") ||
                    itf.getIP().equals("0.0.0.0"))) {
                if (showError) {
                    Object[] e = new Object[1];
                    e[0] = interfaceObj.getName();
                    UtilDialog.error(getTopLevelAncestor(),
                            MessageFormat.format(interfaceInvalidIPMsg, e),
                            ConfigConst.GENERIC_DIALOG_TITLE);
                }
                return false;
            }
            DHCPserverObj dhcp = itf.getDHCPserverObj();
            if (null == dhcp) {
                if (showError) {
                    Object[] e = new Object[1];
                    e[0] = interfaceObj.getName();
                    UtilDialog.error(getTopLevelAncestor(),
                            MessageFormat.format(missingDHCPServerForIntMsg,
                            e),
                            ConfigConst.GENERIC_DIALOG_TITLE);
                }
                return false;
            }
            if (dhcp.getServerType().equals("Local")) {
                // Entry 0 is the address pool and both of its ends must be valid IPs. Index 0 is
                // read without a size check, so a Local server is expected to hold at least one
                // entry.
                ArrayList addressPoolList = dhcp.getAddressPoolList();
                DHCPserverObj.AddressPoolObj tAddressPool =
                        (DHCPserverObj.AddressPoolObj) addressPoolList.get(0);
                if (!IpHelper.isValidIp(tAddressPool.getStartIP()) ||
                        !IpHelper.isValidIp(tAddressPool.getEndIP())) {
                    if (showError) {
                        Object[] e1 = new Object[1];
                        e1[0] = interfaceObj.getName();
                        UtilDialog.error(getTopLevelAncestor(),
                                MessageFormat.format(intHasInvalidDHCPAddressPoolMsg,
                                        e1),
                                ConfigConst.GENERIC_DIALOG_TITLE);

                    }
                    return false;
                }

                //check reservation table
                for (int j = 1; j < addressPoolList.size(); j++) {
                    tAddressPool = (DHCPserverObj.AddressPoolObj) addressPoolList.get(
                            j);
                    if (null != tAddressPool.getStartIP() &&
                            !tAddressPool.getStartIP().equals("") &&
                            !IpHelper.isValidIp(tAddressPool.getStartIP())) {
                        if (showError) {
                            Object[] e1 = new Object[1];
                            e1[0] = interfaceObj.getName();
                            UtilDialog.error(getTopLevelAncestor(),
                                    MessageFormat.format(intHasInvalidStartIPInDHCPMsg,
                                            e1),
                                    ConfigConst.GENERIC_DIALOG_TITLE);

                        }
                        return false;
                    }
                    if (null != tAddressPool.getEndIP() &&
                            !tAddressPool.getEndIP().equals("") &&
                            !IpHelper.isValidIp(tAddressPool.getEndIP())) {
                        if (showError) {
                            Object[] e1 = new Object[1];
                            e1[0] = interfaceObj.getName();
                            UtilDialog.error(getTopLevelAncestor(),
                                    MessageFormat.format(intHasInvalidEndIPInDHCPMsg,
                                            e1),
                                    ConfigConst.GENERIC_DIALOG_TITLE);

                        }
                        return false;
                    }
                }
            }

            // Every relay server IP must be valid. An empty relay list passes.
            if (dhcp.getServerType().equals("Relay")) {
                for (String serverIP : dhcp.getRelayServerIPList()) {
                    if (!IpHelper.isValidIp(serverIP)) {
                        if (showError) {
                            Object[] e1 = new Object[1];
                            e1[0] = interfaceObj.getName();
                            UtilDialog.error(getTopLevelAncestor(),
                                    MessageFormat.format(intHasInvalidRemoteDHCPIPMsg
                                    , e1),
                                    ConfigConst.GENERIC_DIALOG_TITLE);

                        }

                        return false;

                    }
                }
            }
        } else if (ifaceProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
            if (null == externalIf) {
                if (showError) {
                    Object[] e = new Object[1];
                    e[0] = interfaceObj.getName();
                    UtilDialog.error(getTopLevelAncestor(),
                            MessageFormat.format(missingExtInterfaceMsg,
                            e),
                            ConfigConst.GENERIC_DIALOG_TITLE);
                }
                return false;
            } else {
                if (externalIf.getType().equals("Static")) {
                    String addr = IpHelper.toSlashIP(itf.getIP(), itf.getNetmask());
                    boolean isValidIP = !addr.equals("");
                    if (!isValidIP) {
                        if (showError) {
                            Object[] e1 = new Object[1];
                            e1[0] = interfaceObj.getName();
                            UtilDialog.error(getTopLevelAncestor(),
                                    MessageFormat.format(intHasInvalidStaticIpMsg,
                                            e1),
                                    ConfigConst.GENERIC_DIALOG_TITLE);

                        }
                        return false;
                    }

                    // The gateway of a static external interface is required only in mode 2.
                    if (interfaceMode == 2 &&
                            !IpHelper.isValidIp(itf.getGateway())) {
                        if (showError) {
                            Object[] e1 = new Object[1];
                            e1[0] = interfaceObj.getName();
                            UtilDialog.error(getTopLevelAncestor(),
                                    MessageFormat.format(intHasInvalidDefGatewayIPMsg,
                                            e1),
                                    ConfigConst.GENERIC_DIALOG_TITLE);

                        }
                        return false;
                    }

                    // An address equal to its gateway is rejected, except when the address is the
                    // null IP from ConfigUtils.
                    if (!ConfigUtils.getNullIP().equals(itf.getIP()) &&
                            itf.getIP().equals(itf.getGateway())) {
                        if (showError) {
                            Object[] e1 = new Object[1];
                            e1[0] = interfaceObj.getName();
                            UtilDialog.error(getTopLevelAncestor(),
                                    MessageFormat.format(intStaticAndDefGatewayIPSameMsg,
                                            e1),
                                    ConfigConst.GENERIC_DIALOG_TITLE);

                        }
                        return false;
                    }
                }
                // PPPoE settings are validated only in mode 2. A static PPPoE address is checked
                // only when that option is on, while the user name and password must be non-empty
                // whenever PPPoE is used.
                if (interfaceMode == 2 &&
                        externalIf.getType().equals("PPPoE")) {
                    PPPoEclientObj pppoeClient = null;

                    pppoeClient = externalIf.getPppoeClientObj();
                    if (null == pppoeClient) {
                        if (showError) {
                            Object[] e = new Object[1];
                            e[0] = interfaceObj.getName();
                            UtilDialog.error(getTopLevelAncestor(),
                                    MessageFormat.format(missingPPPoEForIntMsg,
                                    e),
                                    ConfigConst.GENERIC_DIALOG_TITLE);
                        }
                        return false;
                    } else {
                        if (pppoeClient.getStaticIPEnabled()) {
                            if (!IpHelper.isValidIp(pppoeClient.getStaticIP())) {
                                if (showError) {
                                    Object[] e1 = new Object[1];
                                    e1[0] = interfaceObj.getName();
                                    UtilDialog.error(getTopLevelAncestor(),
                                            MessageFormat.format(intHasInvalidPPPoEIPMsg,
                                                    e1),
                                            ConfigConst.GENERIC_DIALOG_TITLE);

                                }
                                return false;
                            }
                        }
                        if (null == pppoeClient.getUserName() ||
                                pppoeClient.getUserName().equals("")) {
                            if (showError) {
                                Object[] e1 = new Object[1];
                                e1[0] = interfaceObj.getName();
                                UtilDialog.error(getTopLevelAncestor(),
                                        MessageFormat.format(intHasEmptyUserNameMsg,
                                                e1),
                                        ConfigConst.GENERIC_DIALOG_TITLE);

                            }
                            return false;
                        }
                        if (null == pppoeClient.getPassword() ||
                                pppoeClient.getPassword().equals("")) {
                            if (showError) {
                                Object[] e1 = new Object[1];
                                e1[0] = interfaceObj.getName();
                                UtilDialog.error(getTopLevelAncestor(),
                                        MessageFormat.format(intHasEmptyPwdMsg,
                                                e1),
                                        ConfigConst.GENERIC_DIALOG_TITLE);

                            }
                            return false;
                        }
                    }
                }
            }
        } else if (ifaceProp.equals(ConfigConst.IF_PROP_HA) ||
                ifaceProp.equals(ConfigConst.IF_PROP_VLAN) ||
                ifaceProp.equals(ConfigConst.IF_PROP_LA) ||
                ifaceProp.equals(ConfigConst.IF_PROP_BRIDGE) ||
                ifaceProp.equals(ConfigConst.IF_PROP_DISABLED)) {

            //ignore it
        } else {
            // This message takes two arguments: {0} is the interface name and {1} is the
            // unrecognized property value.
            if (showError) {
                Object[] e1 = new Object[2];
                e1[0] = interfaceObj.getName();
                e1[1] = ifaceProp;
                UtilDialog.error(getTopLevelAncestor(),
                        MessageFormat.format(intHasUnknownTypeMsg,
                                e1),
                        ConfigConst.GENERIC_DIALOG_TITLE);
            }
            return false;
        }

        return true;
    }

    /**
     * From AbstractPropPane
     * Runs the content check without showing errors (refreshing the
     * default gateway highlighting)
     * @return always true
     */
    @Override
    public boolean getContentState() {
        // The result of the silent check is ignored and true is always returned, so this call is
        // made only for its side effect of recoloring the default gateway label and field.
        getContentState(false);
        return true;
    }

    /**
     * Check if the content is valid and enabled in this property
     * @return true if valid and enabled; false otherwise
     */
    private boolean getContentState(boolean showError) {
        // With showError set, the first failure shows one dialog and returns false. Without it,
        // failures only clear returnStatus so the remaining checks still run.
        boolean returnStatus = true;
        // The system address is checked whenever interfaceMode is 1, but in mode 0 only when the
        // static IP option is set. In mode 2 it is not checked at all.
        if (interfaceMode == 1 ||(interfaceMode == 0&&this.cloneSystParamObj.isTransModeUsingStaticIP())) {
            String systemIP = cloneSystParamObj.getTransModeSystIP();
            String systemMask =cloneSystParamObj.getTransModeSystMask();
            String gwIP = cloneSystParamObj.getSystemGateway();

            if (IpHelper.toSlashIP(systemIP, systemMask).equals("")) {
                if (showError) {
                    UtilDialog.error(getTopLevelAncestor(), invalidSystemIP,
                                         ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                } else {
                    returnStatus = false;
                }
            }

            if (null == gwIP || !IpHelper.isValidIp(gwIP)) {
                if (showError) {
                    UtilDialog.error(getTopLevelAncestor(), invalidGatewayIPMsg,
                                         ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                } else {
                    returnStatus = false;
                }
            }
        }

        int i = 0;
        InterfaceObj iface = null;
        for (i = 0; i < this.interfaceTableEntryList.size(); i++) {
            InterfaceTableEntry entry = interfaceTableEntryList.get(i);
            iface = entry.getObj();
            // In silent mode the loop stops at the first failing interface but the method goes on,
            // so the default gateway check below still runs and refreshes its highlighting.
            if (!getItfObjState(iface, showError)) {
                if (showError) {
                    return false;
                } else {
                    returnStatus = false;
                    break;
                }
            }
        }

        if (interfaceMode == 2) {
            // A default gateway is required only in mode 2, when there is no external interface
            // and at least one interface is enabled. The red color is set before any dialog, so it
            // also shows in silent mode.
            if (noExternalIntf() && !allInterfaceDisabled()) {
                if (null == txtDefaultGateway.getIpStr() ||
                    txtDefaultGateway.isZero()) {
                    lblDefaultGateway.setForeground(Color.red);
                    txtDefaultGateway.setForeground(Color.red);
                    if (showError) {
                        UtilDialog.error(getTopLevelAncestor(),
                                invalidDefGatewayIPMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    } else {
                        returnStatus = false;
                    }
                } else {
                    // Restores the color saved in defForegroundColor once the gateway is filled in
                    // and non-zero.
                    lblDefaultGateway.setForeground(defForegroundColor);
                    txtDefaultGateway.setForeground(defForegroundColor);
                }
            }
        }
        return returnStatus;
    }

	public PPPoEListPane getPnlPPPoE() {
		return pnlPPPoE;
	}


}
