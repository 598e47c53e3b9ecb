/*
 * Holds the IPv4 settings of an external interface, which may be Static, DHCP or PPPoE, and checks
 * a static setup before it is accepted. The setters fill plain fields. setIP also splits an
 * address into ip and netmask, and DHCP and PPPoE details sit in nested client objects that are
 * created or set on demand. validateExternalConfig runs its checks in a fixed order and then hands
 * off to validateWithOtherInterfaces for clashes with other interfaces; both return null on
 * success or the first failure as a message. The message templates are static: they are set to
 * English defaults once and then overwritten from a resource bundle when the class loads.
 */
package com.oblato.vpm.data.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ExternalIfObj implements Cloneable {

    static Logger logger = Logger.getLogger(ExternalIfObj.class);
    static final String resourceFile = "com.oblato.vpm.data.intf.Resource";
    /**
     * Assigned in the static block; it stays null if loading fails, and the defaults from
     * resourceDefaults then remain in use.
     */
    static ResourceBundle res = null;

    /**
     * One of "Static", "DHCP" or "PPPoE" as compared in this class; any other value makes
     * getIPWithSlash return an empty string, and the validators treat the object as non-static.
     */
    private String type = "Static";
    private String ip = "";
    private String netmask = "";
    private String gateway = "";
    private DHCPclientObj dhcpClientObj = null;
    private PPPoEclientObj pppoeClientObj = null;
    private boolean dynamicDnsEnabled = false;

    /**
     * MessageFormat templates shared by every instance and assigned in the static block; the
     * validators fill {0} and {1}.
     */
    private static String IPAddr = "";
    private static String invalidIPAddr = "";
    private static String defaultGateway = "";
    private static String defaultGatewayNetAddr = "";
    public static String defaultGatewayIP = "";
    private static String gatewayAddr = "";
    private static String primarySecondaryIP = "";
    private static String interfaceIP = "";
    private static String secondaryNetIP = "";
    private static String VLANInterface = "";
    private static String BridgeInterface = "";
    private static String LAInterface = "";

    // Constructor
    //
    public ExternalIfObj() {
    }

    // Properties
    //
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNetmask() {
        return netmask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    /**
     * Static yields the address with its mask in the slash form built by IpHelper.toSlashIP; PPPoE
     * and DHCP yield the bare type name, and any other type yields an empty string.
     */
    public String getIPWithSlash() {
        String retVal = "";

        if (getType().equals("Static")) {
            return IpHelper.toSlashIP(ip, netmask);
        } else if (getType().equals("PPPoE")) {
            return "PPPoE";
        } else if (getType().equals("DHCP")) {
            return "DHCP";
        } else {
            return retVal;
        }
    }

    public String getIP() {
        return ip;
    }

    /**
     * IpHelper.splitIp parses the input into an address part and a mask part, and both are stored,
     * so this also replaces the netmask. On a parse failure both fields are cleared to empty
     * rather than kept.
     */
    public void setIP(String ip) {
        try {
            int[] temp = IpHelper.splitIp(ip);

            this.ip = IpHelper.toString(temp[0]);
            this.netmask = IpHelper.toString(temp[1]);
        }
        catch (IpHelperException ipe) {
            this.ip = "";
            this.netmask = "";
        }
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getDhcpHostID() {
        if (null != dhcpClientObj) {
            return (null == dhcpClientObj.getHostName()? "" : dhcpClientObj.getHostName());
        }
        else {
            return "";
        }
    }

    /**
     * A client is created only for a non-empty name, so setting an empty ID on a fresh object
     * leaves dhcpClientObj null, and getDhcpHostID keeps returning an empty string.
     */
    public void setDhcpHostID(String dhcpHostID) {
        if (null == dhcpClientObj) {
            if (dhcpHostID.equals("")) {
                return;
            }
            dhcpClientObj = new DHCPclientObj();
            dhcpClientObj.setHostName(dhcpHostID);
        } else {
            dhcpClientObj.setHostName(dhcpHostID);
        }
    }

    public DHCPclientObj getDhcpClientObj() {
        return dhcpClientObj;
    }

    public void setDhcpClientObj(DHCPclientObj dhcpClientObj) {
        this.dhcpClientObj = dhcpClientObj;
    }

    public PPPoEclientObj getPppoeClientObj() {
        return pppoeClientObj;
    }

    public void setPppoeClientObj(PPPoEclientObj pppoeClientObj) {
        this.pppoeClientObj = pppoeClientObj;
    }

    public String getPPPoEUser() {
        if (pppoeClientObj == null) {
            return "";
        }
	else {
            return pppoeClientObj.getUserName();
	}
    }

    public boolean isDynamicDnsEnabled() {
        return dynamicDnsEnabled;
    }

    public void setDynamicDnsEnabled(boolean dynamicDnsEnabled) {
        this.dynamicDnsEnabled = dynamicDnsEnabled;
    }

    /**
     * Copies the nested DHCP and PPPoE clients through their own clone methods, and leaves them
     * null when the source has none.
     */
    public Object clone() {
        ExternalIfObj newObj = new ExternalIfObj();

        newObj.setType(getType());
        newObj.setIP(getIP());
        // Must follow setIP, because setIP also writes the netmask from whatever it parses; this
        // line restores the source's netmask.
        newObj.setNetmask(getNetmask());
        newObj.setGateway(getGateway());
        if (null != dhcpClientObj) {
            newObj.setDhcpClientObj((DHCPclientObj)getDhcpClientObj().clone());
        }
        if (pppoeClientObj != null) {
            newObj.setPppoeClientObj((PPPoEclientObj)getPppoeClientObj().clone());
        }
        newObj.setDynamicDnsEnabled(isDynamicDnsEnabled());
        return newObj;
    }

    public String validateExternalConfig(VLANIfObj[] vlanIfs, BridgeIfObj[] bridgeIfs, LAIfObj[] laIfs,
					 InterfaceObj[] interfaces, SecIPObj[] secIPList) {
        return validateExternalConfig(vlanIfs, bridgeIfs, laIfs, interfaces, secIPList, true);
    }

    /**
     * Checks run in order and the first failure wins. Non-static types pass with null. A static
     * setup is then checked for the address, the gateway's form, the gateway not being a network
     * address, and the gateway sharing the address's subnet (only when chkIPNetwork is true).
     * After that come a clash with the secondary IP list and finally the other interfaces.
     */
    public String validateExternalConfig(VLANIfObj[] vlanIfs, BridgeIfObj[] bridgeIfs, LAIfObj[] laIfs,
			                 InterfaceObj[] interfaces, SecIPObj[] secIPList, boolean chkIPNetwork) {
	String ipStr;
	int maskInt;

        if (!this.type.equals("Static")) {
            return null;
        }

        ipStr = getIPWithSlash();
        Object[] args1 = { ipStr };
        

        if (ipStr.startsWith("0.0.0.0/")) {
            return IPAddr;
        } else if (!IpHelper.isValidIPWithSlash(ipStr)) {
            return MessageFormat.format(invalidIPAddr, args1);
        }

	Object[] args2 = { gateway };
        
	if (!IpHelper.isValidIp(gateway)) {
	    return MessageFormat.format(defaultGateway, args2);
	}

	try {
	    maskInt = IpHelper.toInt(getNetmask());
	    if (!IpHelper.is31or32PrefixSubnetMask(IpHelper.netmaskToSlash(maskInt)) 
		                                                 && IpHelper.isNetwork(IpHelper.toSlashIP(gateway, getNetmask()))) {
	        //Gateway ip cannot be network ip, fail it except mask is 31 or 32
	        return MessageFormat.format(defaultGatewayNetAddr, args2);
	    }
	} catch (IpHelperException ipe) {
	    // A netmask or gateway that IpHelper cannot convert ends validation with the exception's
	    // own message, unformatted.
	    return ipe.getMessage();
	}

	try {
	    if (chkIPNetwork == true &&
		IpHelper.getNetwork(IpHelper.toInt(ip), IpHelper.toInt(netmask)) !=
		IpHelper.getNetwork(IpHelper.toInt(gateway), IpHelper.toInt(netmask))) {
	        return MessageFormat.format(defaultGatewayIP, args2);
	    }
	}
	catch (IpHelperException ipe) {
	    Object[] args3 = { ipe.getMessage() };
            
	    return MessageFormat.format(gatewayAddr, args3);
	}

	// Secondary entries are compared in slash form, so the same address with a different mask does
	// not count as a clash here.
	if (secIPList != null) {
	    for (int i = 0; i < secIPList.length; i++) {
		SecIPObj secIP = secIPList[i];
		if (ipStr.equals(secIP.getIPWithSlash())) {
		    return MessageFormat.format(primarySecondaryIP, args1);
		}
	    }
	}
	
	return validateWithOtherInterfaces(interfaces, bridgeIfs, vlanIfs, laIfs);
    }

    /**
     * Looks for another interface that already uses this static address and returns the first
     * clash as a message. It returns null when there is no clash or the type is not Static.
     * Physical interfaces are checked first, then VLAN, bridge and link aggregation interfaces.
     */
    public String validateWithOtherInterfaces(InterfaceObj[] interfaces, BridgeIfObj[] bridgeIfs, VLANIfObj[] vlanIfs,
			                      LAIfObj[] laIfs) {
	String ipStr;
        if (!type.equals("Static") ) {
            return null;
        }

        if (interfaces!=null) {
            for (int i=0; i<interfaces.length; i++) {
                InterfaceObj ifObj = interfaces[i];
                IPhysicalWirelessInterface ifConn = ifObj.getPhysicalWirelessInterfaceObj();
                // Physical entries without a wired or wireless object, or with that object
                // disabled, are skipped.
                if (ifConn==null || !ifConn.getEnabled()) {
                    continue;
                }

                String ifProp = ifConn.getIfProp();
                // Disabled interfaces and those marked as VLAN, bridge or link aggregation members
                // are skipped entirely, including their secondary addresses.
                if (ifProp.equals(ConfigConst.IF_PROP_DISABLED) 
		    || ifProp.equals(ConfigConst.IF_PROP_VLAN)
		    || ifProp.equals(ConfigConst.IF_PROP_BRIDGE)
		    || ifProp.equals(ConfigConst.IF_PROP_LA)) {
                    continue;
                }
                String enabledToUseIP = ifConn.getExternalIfType();
                // The primary address is compared only for these kinds; an external interface
                // counts only when its own type is Static, so DHCP and PPPoE external interfaces
                // are not compared.
                if ( ifProp.equals(ConfigConst.IF_PROP_TRUSTED)
                    || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL)
                    || ifProp.equals(ConfigConst.IF_PROP_CUSTOM)
                    || ifProp.equals(ConfigConst.IF_PROP_HA)
                    || (ifProp.equals(ConfigConst.IF_PROP_EXTERNAL) && enabledToUseIP.equals("Static"))) {
		    
		    // Addresses are compared as plain strings, without their masks.
		    if (ip.equals(ifConn.getIP())) {
			Object[] args = { ip, ifConn.getIfNum() };
			return MessageFormat.format(interfaceIP, args);
		    }
                }

		SecIPObj[] secList = ifObj.getSecPhysicalIPs();
		// Secondary addresses are checked for every remaining interface kind except HA, also
		// without masks.
		if ((secList!=null) && !ifProp.equals(ConfigConst.IF_PROP_HA)) {
		    for (int j=0; j<secList.length; j++) {
			if (ip.equals(secList[j].getIP())) {
			    Object[] args = { ip, ifConn.getIfNum() };
			    return MessageFormat.format(secondaryNetIP, args);
			}
		    }
		}
            }
        }
	
	if (vlanIfs != null) {
	    for (int i = 0; i < vlanIfs.length; i++) {
		if ( !vlanIfs[i].getIP().isEmpty() && !vlanIfs[i].getIP().equals("0.0.0.0") ) {
		    ipStr = getIPWithSlash();
		    if ( !ipStr.isEmpty() && !ipStr.equals("0.0.0.0") ) {
			if (ipStr.equals(vlanIfs[i].getIPWithSlash())) {
			    Object[] args = { ipStr, vlanIfs[i].getName() };
			    return MessageFormat.format(VLANInterface, args);
			}
		    }
		}
	    }
	}

	if (bridgeIfs != null) {
	    ipStr = getIPWithSlash();
	    for (int i = 0; i < bridgeIfs.length; i++) {
		if (ipStr.equals(bridgeIfs[i].getIPWithSlash())) {
		    Object[] args = { ipStr, bridgeIfs[i].getName() };
		    return MessageFormat.format(BridgeInterface, args);
		}
	    }
	}

	if (laIfs != null) {
	    for (int i = 0; i < laIfs.length; i++) {
		if ( !laIfs[i].getIP().isEmpty() && !laIfs[i].getIP().equals("0.0.0.0") ) {
		    ipStr = getIPWithSlash();
		    if ( !ipStr.isEmpty() && !ipStr.equals("0.0.0.0") ) {
			if (ipStr.equals(laIfs[i].getIPWithSlash())) {
			    Object[] args = { ipStr, laIfs[i].getName() };
			    return MessageFormat.format(LAInterface, args);
			}
		    }
		}
	    }
	}
	
        return null;
    }

    /**
     * Prints to standard output, not to the logger. The DHCP branch reads dhcpClientObj directly,
     * so it requires a client to be set when the type is DHCP.
     */
    public void debugPrint() {
        System.out.println("ExternalIfObj ----");
        System.out.println("  Type = " + type);
        if (type.equals("Static")) {
            System.out.println("  IP = " + getIPWithSlash());
            System.out.println("  Gateway = " + getGateway());
        }
        else if (type.equals("DHCP")) {
            System.out.println("  Host Name = " + dhcpClientObj.getHostName());
            System.out.println("  Host IP = " + dhcpClientObj.getHostIP());
            System.out.println("  Lease Time = " + dhcpClientObj.getLeaseTime());
        }
        else if (type.equals("PPPoE")) {

        }
    }

    /**
     * English fallbacks, set before the bundle is read so that every template has a value even
     * when loading or a lookup fails.
     */
    private static void resourceDefaults() {
	IPAddr = "Can not use 0.0.0.0 as the IP address.";
	invalidIPAddr = "The IP address {0} is not valid.";
	defaultGateway = "The default gateway {0} is not valid.";
        // The doubled apostrophe is MessageFormat's escape for a single quote; a single one would
        // start a quoted section and stop {0} from being filled.
        defaultGatewayNetAddr = "The default gateway {0} can''t be a network address.";
	defaultGatewayIP = "The default gateway {0} must be an IP address within the external subnet.";
	gatewayAddr = "Invalid IP or Gateway address. {0}";
	primarySecondaryIP = "The IP address {0} is used as a primary and secondary network.";
	interfaceIP = "The IP address {0} is used in interface, {1}.";
	secondaryNetIP = "The IP address {0} is used by the Secondary Networks on the interface, {1}.";
	VLANInterface = "The IP address {0} is used by the VLAN interface {1}.";
	BridgeInterface = "The IP address {0} is used by the Bridge interface {1}.";
	LAInterface = "The IP address {0} is used by the Link Aggregation interface {1}.";
    }

    /**
     * Replaces each default only when the bundle returns a non-null string. Any error stops the
     * remaining lookups, leaves the later templates at their defaults, and is printed and logged.
     */
    private static void initLocalization() {
        try {
            String str;

	    str = LocalizeUtils.getResStr(res, "msg.IPAddr");
            if (str != null) { IPAddr = str; }
            str = LocalizeUtils.getResStr(res, "ExternalIfObj.msg.invalidIPAddr");
            if (str != null) { invalidIPAddr = str; }
            str = LocalizeUtils.getResStr(res, "ExternalIfObj.msg.defaultGateway");
            if (str != null) { defaultGateway = str; }
            str = LocalizeUtils.getResStr(res, "ExternalIfObj.msg.defaultGatewayNetAddr");
            if (str != null) { defaultGatewayNetAddr = str; }
            str = LocalizeUtils.getResStr(res, "ExternalIfObj.msg.defaultGatewayIP");
            if (str != null) { defaultGatewayIP = str; }
            str = LocalizeUtils.getResStr(res, "ExternalIfObj.msg.gatewayAddr");
            if (str != null) { gatewayAddr = str; }
            str = LocalizeUtils.getResStr(res, "ExternalIfObj.msg.primarySecondaryIP");
            if (str != null) { primarySecondaryIP = str; }
            str = LocalizeUtils.getResStr(res, "ExternalIfObj.msg.interfaceIP");
            if (str != null) { interfaceIP = str; }
            str = LocalizeUtils.getResStr(res, "ExternalIfObj.msg.secondaryNetIP");
            if (str != null) { secondaryNetIP = str; }
            str = LocalizeUtils.getResStr(res, "ExternalIfObj.msg.VLANInterface");
            if (str != null) { VLANInterface = str; }
            str = LocalizeUtils.getResStr(res, "ExternalIfObj.msg.BridgeInterface");
            if (str != null) { BridgeInterface = str; }
            str = LocalizeUtils.getResStr(res, "ExternalIfObj.msg.LAInterface");
            if (str != null) { LAInterface = str; }
        } catch (Throwable t) {
	    t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    static {
        // Runs once at class load, in this order: defaults, then the bundle, then the lookups. A
        // failure is logged and does not stop the class from loading.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
	    initLocalization();
        } catch (Throwable t) {
	    logger.error(t.getMessage(), t);
	}
    }
}
