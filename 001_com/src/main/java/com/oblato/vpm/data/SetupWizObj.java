package com.oblato.vpm.data;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * This is object class that holds the Setup Wizard settings.
 */

public class SetupWizObj implements Cloneable {
	
	/** Logger interface */
	static Logger logger = Logger.getLogger(SetupWizObj.class);
	
    /** This is the string that references to the resource bundle, and that 
     *  it being used to localize in several places. */
    final static String resourceFile = "com.oblato.vpm.data.Resource";
    
    /** This handles all of the localization. */
    static ResourceBundle res = null;
    
    /**
     * <code>ROUTED</code> configuration mode.
     */
    private static String routedMsg = "";
    
    static {
        //-- Set Resource bundle to request default strings first. Then 
        //-- call initLocalization() to replace default strings with the
        //-- Locale-specific strings.
        try {
            // Static initializers run in textual order. CONFIG_MODE_ROUTED is declared below this
            // block, so it picks up routedMsg after localization; declared above it, it would hold
            // "". Because routedMsg is not final, CONFIG_MODE_ROUTED is not a compile-time
            // constant and its value depends on the locale.
            resourceDefaults();
            // Defaults are set before the bundle is loaded. If this throws, routedMsg still holds
            // "Routed", and the error is logged and swallowed so class loading does not fail.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            // Runs only when the bundle load did not throw, and may overwrite the defaults just
            // set.
            initLocalization();
        }
        catch (Throwable t) { logger.error(t.getMessage(), t); }
    }
    
    /**
     * Fallback strings used when no localized string is available. Every string that
     * initLocalization replaces needs a default here.
     */
    static private void resourceDefaults() {
        routedMsg = "Routed";
    }
    /**
     * <code>ROUTED</code> configuration mode.
     */
    public static final String CONFIG_MODE_ROUTED = routedMsg;
    
    /**
     * <code>DROP_IN IP</code> configuration mode.
     */
    public static final String CONFIG_MODE_DROP_IN = "Drop-In";
    
    /**
     * <code>Serial Cable</code> connection method.
     */
    public static final String CONN_METHOD_SERIAL = "Serial Cable";
    
    /**
     * <code>TCP/IP</code> connection method.
     */
    public static final String CONN_METHOD_TCPIP = "TCP/IP";
    
    /**
     * COM port
     */
    public static final String COM1 = "COM1";
    public static final String COM2 = "COM2";
    public static final String COM3 = "COM3";
    public static final String COM4 = "COM4";
    
    /**
     * Name of the system.
     */
    private String systName = "";
    
    /**
     * Model of the system.
     */
    private String systModel = "";
    
    /**
     * Configuration mode to be used by the system.
     */
    private String configMode = CONFIG_MODE_ROUTED;
    
    /**
     * External interface method for the system in routed configuration mode.
     */
    private String routedExtIntfMeth = "Static";
    
    /**
     * IP address of the external interface. Used when an external interface
     * method is static.
     */
    private String staticExtIntfIP = "";
    
    /**
     * Subnet mask of the external interface. Used when an external interface
     * method is static.
     */
    private String staticExtIntfMask = "";
    
    /**
     * Default Route IP address. Used when IP address is assigned statically.
     */
    private String staticDefGatewayIP = "";
    
    /**
     * Host name for the system used to connect with the DHCP server. Used when
     * external interface method is DHCP.
     */
    private String dhcpHostName = "";
    
    /**
     * User name for the external interface. Used when external interface method
     * is PPPoE.
     */
    private String pppoeUserName = "";
    
    /**
     * Password for the external interface. Used when external interface method 
     * is PPPoE.
     */
    private String pppoePassword = "";
    
    /**
     * IP address of the trusted interface. Used when configuration mode is
     * routed.
     */
    private String trustedIntfIP = "";
    
    /**
     * Subnet mask of the trusted interface. Used when configuration mode is
     * routed.
     */
    private String trustedIntfMask = "";
    
    /**
     * IP address of the optional interface 1. Used when configuration mode 
     * is routed.
     */
    private String opt1IntfIP = "";
    
    /**
     * Subnet mask of the optional interface 1. Used when configuration mode
     * is routed.
     */
    private String opt1IntfMask = "";
    
    /**
     * IP address of the optional interface 2. Used when configuration mode 
     * is routed.
     */
    private String opt2IntfIP = "";
    
    /**
     * Subnet mask of the optional interface 2. Used when configuration mode
     * is routed.
     */
    private String opt2IntfMask = "";
    
    /**
     * IP address of the system in drop-in configuration mode.
     */
    private String dropInIntfIP = "";
    
    /**
     * Default gateway IP address of the system in the drop-in configuration
     * mode.
     */
    private String dropInDefGatewayIP = "";
    
    /**
     * Flag if trusted secondary network is enabled.
     */
    private boolean trustedSecNetwork = false;
    
    /**
     * IP address of the trusted secondary network.
     */
    private String trustedSecIP = "";
    
    /**
     * Subnet mask of the trusted second network.
     */
    private String trustedSecMask = "";
    
    /**
     * Default admin account.
     */
    private String adminAcct = "admin";
    
    /**
     * Admin account password.
     */
    private String adminPassword = "";
    
    /**
     * Connection method used to activate the system.
     */
    private String connMethod = "";
    
    /**
     * COM Port used with Serial Cable connection method.
     */
    private String comPort = "";
    
    /**
     * Temporary IP address for the system.
     */
    private String tempIP = "";
    
    /**
     * Setters store the value as passed, with no validation or null check. This holds for all
     * accessors below.
     */
    public String getSystName() { return systName; }
    public void setSystName(String s) { systName = s; }
    
    public String getSystModel() { return systModel; }
    public void setSystModel(String s) { systModel = s; }
    
    public String getConfigMode() { return configMode; }
    public void setConfigMode(String s) { configMode = s; }
    
    public String getRoutedExtIntfMeth() { return routedExtIntfMeth; }
    public void setRoutedExtIntfMeth(String s) { routedExtIntfMeth = s; }
    
    public String getStaticExtIntfIP() { return staticExtIntfIP; }
    public void setStaticExtIntfIP(String s) { staticExtIntfIP = s; }
    
    public String getStaticExtIntfMask() { return staticExtIntfMask; }
    public void setStaticExtIntfMask(String s) { staticExtIntfMask = s; }
    
    public String getStaticDefGatewayIP() { return staticDefGatewayIP; }
    public void setStaticDefGatewayIP(String s) { staticDefGatewayIP = s; }
    
    public String getDhcpHostName() { return dhcpHostName; }
    public void setDhcpHostName(String s) { dhcpHostName = s; }
    
    public String getPPPoeUserName() { return pppoeUserName; }
    public void setPPPoeUserName(String s) { pppoeUserName = s; }
    
    public String getPPPoePassword() { return pppoePassword; }
    public void setPPPoePassword(String s) { pppoePassword = s; }
    
    public String getTrustedIntfIP() { return trustedIntfIP; }
    public void setTrustedIntfIP(String s) { trustedIntfIP = s; }
    
    public String getTrustedIntfMask() { return trustedIntfMask; }
    public void setTrustedIntfMask(String s) { trustedIntfMask = s; }
    
    public String getOpt1IntfIP() { return opt1IntfIP; }
    public void setOpt1IntfIP(String s) { opt1IntfIP = s; }
    
    public String getOpt1IntfMask() { return opt1IntfMask; }
    public void setOpt1IntfMask(String s) { opt1IntfMask = s; }
    
    public String getOpt2IntfIP() { return opt2IntfIP; }
    public void setOpt2IntfIP(String s) { opt2IntfIP = s; }
    
    public String getOpt2IntfMask() { return opt2IntfMask; }
    public void setOpt2IntfMask(String s) { opt2IntfMask = s; }
    
    public String getDropInIntfIP() { return dropInIntfIP; }
    public void setDropInIntfIP(String s) { dropInIntfIP = s; }
    
    public String getDropInDefGatewayIP() { return dropInDefGatewayIP; }
    public void setDropInDefGatewayIP(String s) { dropInDefGatewayIP = s; }
    
    public boolean getTrustedSecNetwork() { return trustedSecNetwork; }
    public void setTrustedSecNetwork(boolean b) { trustedSecNetwork = b; }
    
    public String getTrustedSecIP() { return trustedSecIP; }
    public void setTrustedSecIP(String s) { trustedSecIP = s; }
    
    public String getTrustedSecMask() { return trustedSecMask; }
    public void setTrustedSecMask(String s) { trustedSecMask = s; }    
    
    public String getAdminAcct() { return adminAcct; }
    public void setAdminAcct(String s) { adminAcct = s; }
    
    public String getAdminPassword() { return adminPassword; }
    public void setAdminPassword(String s) { adminPassword = s; }
    
    public String getConnMethod() { return connMethod; }
    public void setConnMethod(String s) { connMethod = s; }
    
    public String getComPort() { return comPort; }
    public void setComPort(String s) { comPort = s; }
    
    public String getTempIP() { return tempIP; }
    public void setTempIP(String s) { tempIP = s; }
    
    /**
     * New objects start in routed mode with the "Static" external method and the "admin" account.
     * Every other string is empty and the secondary network flag is false.
     */
    public SetupWizObj() {}

    /**
     * Overwrites every field of o with this object's values, so o must not be null. Strings are
     * shared, which is harmless since they are immutable. A new field must be added here, in
     * clone() and in the accessors.
     */
    public void copyContentTo(SetupWizObj o) {
        o.setSystName(getSystName());
        o.setSystModel(getSystModel());
        o.setConfigMode(getConfigMode());
        o.setRoutedExtIntfMeth(getRoutedExtIntfMeth());
        o.setStaticExtIntfIP(getStaticExtIntfIP());
        o.setStaticExtIntfMask(getStaticExtIntfMask());
        o.setStaticDefGatewayIP(getStaticDefGatewayIP());
        o.setDhcpHostName(getDhcpHostName());
        o.setPPPoeUserName(getPPPoeUserName());
        o.setPPPoePassword(getPPPoePassword());
        o.setTrustedIntfIP(getTrustedIntfIP());
        o.setTrustedIntfMask(getTrustedIntfMask());
        o.setOpt1IntfIP(getOpt1IntfIP());
        o.setOpt1IntfMask(getOpt1IntfMask());
        o.setOpt2IntfIP(getOpt2IntfIP());
        o.setOpt2IntfMask(getOpt2IntfMask());
        o.setDropInIntfIP(getDropInIntfIP());
        o.setDropInDefGatewayIP(getDropInDefGatewayIP());
        o.setTrustedSecNetwork(getTrustedSecNetwork());
        o.setTrustedSecIP(getTrustedSecIP());
        o.setTrustedSecMask(getTrustedSecMask());
        o.setAdminAcct(getAdminAcct());
        o.setAdminPassword(getAdminPassword());
        o.setConnMethod(getConnMethod());
        o.setComPort(getComPort());
        o.setTempIP(getTempIP());
    }
    
    /**
     * Builds a fresh object through the constructor instead of super.clone(), so
     * CloneNotSupportedException cannot arise. The copied fields must match copyContentTo.
     */
    public Object clone() {
        SetupWizObj obj = new SetupWizObj();;
        obj.setSystName(getSystName());
        obj.setSystModel(getSystModel());
        obj.setConfigMode(getConfigMode());
        obj.setRoutedExtIntfMeth(getRoutedExtIntfMeth());
        obj.setStaticExtIntfIP(getStaticExtIntfIP());
        obj.setStaticExtIntfMask(getStaticExtIntfMask());
        obj.setStaticDefGatewayIP(getStaticDefGatewayIP());
        obj.setDhcpHostName(getDhcpHostName());
        obj.setPPPoeUserName(getPPPoeUserName());
        obj.setPPPoePassword(getPPPoePassword());
        obj.setTrustedIntfIP(getTrustedIntfIP());
        obj.setTrustedIntfMask(getTrustedIntfMask());
        obj.setOpt1IntfIP(getOpt1IntfIP());
        obj.setOpt1IntfMask(getOpt1IntfMask());
        obj.setOpt2IntfIP(getOpt2IntfIP());
        obj.setOpt2IntfMask(getOpt2IntfMask());
        obj.setDropInIntfIP(getDropInIntfIP());
        obj.setDropInDefGatewayIP(getDropInDefGatewayIP());
        obj.setTrustedSecNetwork(getTrustedSecNetwork());
        obj.setTrustedSecIP(getTrustedSecIP());
        obj.setTrustedSecMask(getTrustedSecMask());
        obj.setAdminAcct(getAdminAcct());
        obj.setAdminPassword(getAdminPassword());
        obj.setConnMethod(getConnMethod());
        obj.setComPort(getComPort());
        obj.setTempIP(getTempIP());
        return obj;
    }
    
    /**
     * Replaces the default strings with the locale-specific ones from the
     * resource bundle, keeping a default when no localized string is found.
     */
    static private void initLocalization() {
    	try {
    		String tmp = LocalizeUtils.getResStr(res, "SetupWizObj.msg.routedMsg");
	    	// A missing key leaves the default from resourceDefaults in place.
	    	if (tmp != null)
	    		routedMsg = tmp;
    	}
    	catch (Throwable t) {
    		// Any failure keeps the current default and is reported to standard error and to the
    		// log instead of aborting class initialization.
    		t.printStackTrace();
    		logger.error(t.getMessage(), t);
    	}
    }
}
