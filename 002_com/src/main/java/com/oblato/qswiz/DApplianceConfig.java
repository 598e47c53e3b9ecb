/*
 * Holds one appliance's settings as public, mutable fields with starting values, and has no
 * methods or checks of its own. The int fields mode, infExternalType, infExternalPPPoEType, the
 * three server network fields and connectionType start at the matching int constants declared
 * here. Nothing in the class stops other values from being stored in them.
 */
package com.oblato.qswiz;

import java.util.Vector;

/**
 * Public class holding the appliance config.
 */
public class DApplianceConfig 
{
	/*********************************
	 * OPERATIONAL MODES
	 *********************************/

	public static final int MODE_ROUTER = 0;
	/**
	 * The two mode codes, 0 and 1; the mode field below starts at MODE_ROUTER.
	 */
	public static final int MODE_TRANSPARENT = 1;

	/** External connection types */
	public static final int EXTERNAL_INF_STATIC = 1;
	/**
	 * External types count from 1, so an infExternalType of zero matches none of them; the field
	 * starts at EXTERNAL_INF_DHCP.
	 */
	public static final int EXTERNAL_INF_DHCP = 2;
	public static final int EXTERNAL_INF_PPPOE = 3;

	/**
	 * Codes for smtpServerNetwork, httpServerNetwork and ftpServerNetwork, all three of which
	 * start at NETWORK_TRUSTED.
	 */
	public static final int NETWORK_TRUSTED = 0;
	public static final int NETWORK_OPTIONAL = 1;

	public static final int CONNECTION_DIRECT = 0;
	public static final int CONNECTION_LAN = 1;

	public static final int PPPOE_TYPE_DYNAMIC = 0;
	public static final int PPPOE_TYPE_STATIC = 1;


	/**
	 * Only edgeTimeZone starts from this constant; timeZone has its own starting value of 4, so
	 * the two fields are set independently.
	 */
	public static final int DEFAULT_TIMEZONE = 25;



	//Currently dialed IP address for the config page
	
	public String ipAddr = "10.0.0.1";

	public String tempMask = "255.255.255.0";

	// System configuration parameters

	public String name = "";
	public String contact = "";
	public String location = "";
	public int timeZone = 4;
	public boolean ntpEnabled = false;
	public String model = "";
	public String version = "";
	public String serialNumber = "";
	/**
	 * licenseModel starts null rather than empty, and licenseFilename and licenseText below have
	 * no initializer, so all three are null until set and readers must allow for that.
	 */
	public String licenseModel = null;
	public boolean supportsDefaultStance = false;
	
	public String licenseFilename;
	public String licenseText;
	
	// Network configuration parameters

	public int mode = MODE_ROUTER;

	public int infExternalType = EXTERNAL_INF_DHCP;

	public String infExternalIp = "";

	public String infExternalMask = "";

	public String infExternalGateway = "";
	
	public String infExternalDnsServer = "";

	public String infExternalDhcpName = "";

	public int infExternalPPPoEType = PPPOE_TYPE_DYNAMIC;

	public String infExternalPPPoEUser = "";

	public String infExternalPPPoEDomain = "";

	public String infExternalPPPoEPassword = "";

	public String infExternalPPPoEIp = "";

	public String infExternalPPPoEMask = "";

	public String infTrustedIp = "";		

	public String infTrustedMask = "";


	public String infOptionalIp = "";

	public String infOptionalMask = "";

	public String infMgmtIp = "";

	public String infMgmtMask = "";

	/**
	 * hasSecondaryIp is a separate flag; infSecondaryIp and infSecondaryMask start empty whether
	 * or not it is set.
	 */
	public boolean hasSecondaryIp = false;

	public String infSecondaryIp = "";

	public String infSecondaryMask = "";

	public String infSystemIp = "";

	public String infSystemIpMask = "";
	public boolean internalDhcpServer = false;

	// Number of physical interfaces
	public int numPhysInterfaces = 3;

	/**
	 * Each has*Server flag sits beside an IP string and a network code for the same protocol; the
	 * strings start empty and the codes at NETWORK_TRUSTED.
	 */
	public boolean hasSmtpServer = false;

	public boolean hasHttpServer = false;
	
	public boolean hasFtpServer = false;

	public String serverSmtpIp = "";

	public String serverHttpIp = "";
	
	public String serverFtpIp = "";

	public int smtpServerNetwork = NETWORK_TRUSTED;

	public int httpServerNetwork = NETWORK_TRUSTED;
	
	public int ftpServerNetwork = NETWORK_TRUSTED;
	
	public String statusPassword = "";
	public String adminPassword = "";
	public boolean hasDnsInfo = false;
	public String dnsName = "";
	/**
	 * The only collection field; it starts as an empty Vector, whose methods are synchronized,
	 * unlike access to the plain fields of this class.
	 */
	public Vector<String> dnsServers = new Vector<>();
	public boolean isRemoteManaged = false;
	public String remoteManagementIp = "";
	public String logServerAddr = "";
	public String logEncrypt = ""; 
	public boolean enableLogServer = false;
	
	/**
	 * These two start true, unlike the license and configurable flags below.
	 */
	public boolean reportData = true;
	public boolean threatTelemetryData = true;
	
	// feature enabled/disabled from license file
	public boolean webblockerLicensed = false;
	public boolean gavLicensed = false;
	public boolean ipsLicensed = false;
	public boolean appControlLicensed = false;
	public boolean redLicensed = false;
	public boolean aptLicensed = false;
	public boolean botnetLicensed = false;

	// feature enabled/disabled by user from edge wizard
	public boolean webblockerConfigurable = false;
	// feature enabled/disabled by user from edge wizard
	public boolean redConfigurable = false;
	// feature enabled/disabled by user from edge wizard
	public boolean aptConfigurable = false;
	
	
	// feature enabled/disabled by user from edge wizard
	public boolean blockSecurity = true;
	/**
	 * With blockSecurity above, the first four block flags and blockIwf start true; the five flags
	 * after blockParkedDomain start false.
	 */
	public boolean blockExtProt = true;
	public boolean blockProxyAvoid = true;
	public boolean blockParkedDomain = true;
	public boolean blockAdult = false;
	public boolean blockGambling = false;
	public boolean blockIntolerance = false;
	public boolean blockTasteless = false;
	public boolean blockViolence = false;
	public boolean blockIwf = true;


	
	public int connectionType = CONNECTION_DIRECT;
	
	/**
	 * Non-empty starting values, set independently of the model field above, which starts empty.
	 */
	public String modelType = "FBX";
	public String modelFamily = "X2";

	// Tracks if the down arrow should be displayed in WSM list
	public boolean useDownArrow = false;
    
	
	/**
	 * No initializer, so both paths start null.
	 */
	public String profilePath;
	public String wsmImportPath;

	// Handoff parameters
	
	public String ftpUsername = "admin";    
	/**
	 * The FTP pair are the only handoff credentials with non-empty starting values; edgeUsername
	 * and edgePassword start empty.
	 */
	public String ftpPassword = "admin";
	public String edgeUsername = "";
	public String edgePassword = "";
	public String managementServerIp = "";
	 		    
	public String fireboxName = "";
	public String sharedKey = "";
	public String caCert = "";
	
	public int edgeTimeZone = DEFAULT_TIMEZONE;
	public boolean edgeDaylightSavings = false;
	public String productCode = "";
	
	/**
	 * These two start opposite: wirelessConfigureSupported false and enableWirelessAccessPoint
	 * true.
	 */
	public boolean wirelessConfigureSupported = 	false;
	public boolean enableWirelessAccessPoint = true;
	public String wirelessSSID = "";
	public String wirelessPassphrase = "";	
}
