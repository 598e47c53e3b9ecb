/*
 * Holds one appliance's configuration as mutable public fields with defaults. The fields cover
 * network mode, the external interface and its PPPoE settings, internal and system addresses,
 * servers and their networks, passwords, DNS, remote management, logging, connection type and
 * further credentials. Integer constants give the values that the mode, external-interface,
 * network, connection and PPPoE-type fields take. There are no methods, so callers read and write
 * the fields directly and nothing checks the fields against each other.
 */
package com.oblato.qswiz;

import java.util.Vector;


public class DApplianceConfig 
{
	public static final int MODE_ROUTER	= 0;
	public static final int MODE_TRANSPARENT = 1;
	/**
	 * External interface types start at 1, so 0 is not one of the EXTERNAL_INF_* values.
	 */
	public static final int EXTERNAL_INF_STATIC = 1;
	public static final int EXTERNAL_INF_DHCP = 2;
	public static final int EXTERNAL_INF_PPPOE = 3;
	public static final int NETWORK_TRUSTED = 0;
	public static final int NETWORK_OPTIONAL = 1;

	public static final int CONNECTION_DIRECT = 0;
	public static final int CONNECTION_LAN = 1;
	
	public static final int PPPOE_TYPE_DYNAMIC = 0;   
	public static final int PPPOE_TYPE_STATIC = 1;

	/**
	 * Only seeds edgeTimeZone below; timeZone starts at its own value of 4.
	 */
	public static final int DEFAULT_TIMEZONE = 25;

	public String ipAddr = "10.0.0.1";
	public String tempMask = "255.255.255.0";
	public String name = "";
	public String contact = "";
	public String location = "";
	public int timeZone = 4;
	public String model = "";
	public String version = "";
	public String serialNumber = "";
	/**
	 * Starts null, unlike most other string fields, which start empty; licenseFilename and
	 * licenseText are also null because they have no initializer.
	 */
	public String licenseModel = null;
	public String licenseFilename;
	public String licenseText;

	public int mode = MODE_ROUTER;
	
	/**
	 * Takes one of the EXTERNAL_INF_* values, with DHCP as the default.
	 */
	public int infExternalType	= EXTERNAL_INF_DHCP;
	public String infExternalIp = "";
	public String infExternalMask = "";
	public String infExternalGateway = "";
	public String infExternalDnsServer = "";
	public String infExternalDhcpName = "";	
	
	/**
	 * Takes PPPOE_TYPE_DYNAMIC or PPPOE_TYPE_STATIC.
	 */
	public int	infExternalPPPoEType = PPPOE_TYPE_DYNAMIC;
	public String infExternalPPPoEUser = "";
	public String infExternalPPPoEDomain = "";
	public String infExternalPPPoEPassword = "";
	public String infExternalPPPoEIp = "";
	public String infExternalPPPoEMask = "";
 	
	public String infTrustedIp = "";
	public String infTrustedMask = "";
	public String infOptionalIp = "";
	public String infOptionalMask = "";

	public boolean hasSecondaryIp = false;
	public String infSecondaryIp = "";
	public String infSecondaryMask = "";
	
	public String infSystemIp = "";
	public String infSystemIpMask = "";

	public boolean internalDhcpServer = false;

	public int numPhysInterfaces = 3;

	public boolean hasSmtpServer = false;
	public boolean hasHttpServer = false;
	public boolean hasFtpServer = false;

	public String serverSmtpIp = "";
	public String serverHttpIp = "";
	public String serverFtpIp = "";

	/**
	 * Each server network field takes NETWORK_TRUSTED or NETWORK_OPTIONAL, and each is set apart
	 * from the matching has*Server flag and server IP.
	 */
	public int smtpServerNetwork = NETWORK_TRUSTED;
	public int httpServerNetwork = NETWORK_TRUSTED;
	public int ftpServerNetwork = NETWORK_TRUSTED;
	
	public String statusPassword = "";
	public String adminPassword = "";

	public boolean hasDnsInfo = false;
	public String dnsName = "";
	/**
	 * Starts as an empty Vector rather than null; Vector's methods are synchronized.
	 */
	public Vector<String> dnsServers = new Vector<>();

	public boolean isRemoteManaged = false;
	public String remoteManagementIp = "";

	public String loghost = "";
	public boolean usingLogServer = false;
	public boolean reportData = true;

	/**
	 * Takes CONNECTION_DIRECT or CONNECTION_LAN.
	 */
	public int connectionType = CONNECTION_DIRECT;

	public String modelType = "FBX";
	public String modelFamily = "X2"; 
	public boolean useDownArrow = false;
	
	public String profilePath;
	public String wsmImportPath;
	public String ftpUsername = "admin";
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
}
