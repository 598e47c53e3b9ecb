package com.oblato.csmsetupwizard;

import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.wgpr.builtins.Path;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Holds every value collected by the setup wizard pages, plus the status flags for each server
 * component. Cloneable is declared, but clone() and copyContentTo() copy only a fixed subset of
 * the fields listed here. A new field must be added to both methods by hand if it has to survive a
 * copy.
 */
public class SetupWizObj implements Cloneable
{
    // server installation mode
    private String serverMode = "NEW";

    // whether the server is installed in janus mode
    private boolean isJanusBox = false;

    // VPM property manager
    private VPMPropertyManager propManager = new VPMPropertyManager();

    // Firewall IP address
    private String firewallIP = "";

    // External IP address
    private ArrayList firewallExtIPList = new ArrayList();

    // Firewall config password
    private String firewallConfigPwd = "";

    // Firewall status password
    private String firewallStatusPwd = "";

    // Management Server Admin password
    private String adminPwd = "";

    // Confirm Management Server Admin password
    private String adminPwdConfirm = "";

    // Encryption password
    private String encrypKey = "";

    // Confirm Encryption password
    private String encrypKeyConfirm = "";

    // DVCP Device License String
    private String DVCPLicense = "";

    // DVCP Device License String list
    private Vector DVCPLicenseList = new Vector();

    // DVCP Device License number
    private int DVCPLicenseCount = 0;

    // DVCP Debug flag
    private boolean DVCPDebug = false;

    // CA certificate common name
    private String CACommonName = ConfigConst.CA_COMMON_NAME;

    // CA certificate organization name
    private String CAOrg = "OblaTo";

    // CA certificate life time
    private String CACertLife = ConfigConst.CA_CERT_LIFETIME;

    // CA certificate key bits
    private String CAKeyBits = ConfigConst.CA_KEY_BIT_NEW;

    // Client certificate life time
    private String ClientCertLife = ConfigConst.CLIENT_CERT_LIFE;

    // Client certificate key bits
    private String ClientKeyBits = ConfigConst.CLIENT_KEY_BIT;

    // CRL public server IP address
    private ArrayList CRLDistrIPList = new ArrayList();

    // CRL public period
    private String CRLPubPeriod = ConfigConst.CRL_PUBLICATION_PERIOD;

    // CA Debug flag
    private boolean CADebug = false;

    // Whether PostgreSQL is installed
    private boolean isDatabaseInstalled;

    // Absolute Data directory path for CSM
    private String dirPath = Path.getPath(Path.SYSDATA) + "\\logs";

       // Log server's IP address
    private String logserverIP = "127.0.0.1";

       // Log server password
    private String logserverPassword = "";

    // DVCPService flag
    private boolean hasDVCPServiceProp = false;

    // cfg string for DVCP service
    private String cfg = "";

    // Dvcp cfg string
    private String dvcpCfg = "";

    // Dvcp info string
    private String dvcpInfo = "";

    // Dvcp keys string
    private String dvcpKeys = "";

    // Whether to use advanced mode
    private boolean isAdvanceDVCP = false;

    // whether to use basic construction mode
    private boolean isBasicDVCP = false;

    // Whether to create NAT policy
    private boolean natPolicy;

    // Whether to push the configuration
    private boolean pushConfig;

    // Master password string
    private String masterPassword = "";

    // Confirm master password string
    private String masterPasswordConfirm = "";

    // Whether to stash the master key
    private boolean checkMasterKeyStash = true;

    // VPM's local IP address
    private String localIP= "";

    // It is whether it converts from basic construction
    boolean convertedBasicDVCP = false;

    // To install CSM successful or not
    private boolean success = false;

    // Error message
    private String errorMsg = "";

    // Device number of the CSM server managing
    private int deviceCount = 0;

    /**
     * Quarantine Server configuration status
     */
    private boolean isQSConfigured = false;

    /**
     * Is Server Mode to re-configure
     */
    private boolean isModeReConfigure = false;

    /**
     * Log Server configuration status
     */
    private boolean isLogServerConfigured;

    /**
     * Whether the gateway pane is shown
     */
    private boolean isShowGatewayEnabled = true;

    /**
     * Management Server configuration status
     */
    private boolean isManagementServerConfigured;

    /**
     * Report Server configuration status
     */
    private boolean isReportServerConfigured;


    /**
     * Web Blocker Server configuration status
     */
    private boolean isWebBlockerServerConfigured;

    /**
     * Management Server Admin Password checked or not
     */
    private boolean isAdminPwdChecked = false;

    /**
     * Management Server Master Password checked or not
     */
    private boolean isMasterPwdChecked = false;

    /**
     * Whether an external address is present
     */
    private boolean isExternalAddrPresent = false;

    /**
     * WebBlocker Database Downloaded
     */
    private boolean isWebBlockerDatabaseDownloaded = false;

    /**
     * Which servers are installed
     */

    private boolean isManagementServerInstalled;
    /**
     * These installed flags and the configured flags above have no initializer, so they start
     * false. Only the matching setters change them.
     */
    private boolean isLogServerInstalled;
    private boolean isReportServerInstalled;
    private boolean isQuarantineServerInstalled;
    private boolean isWebBlockerServerInstalled;

    /**
     * Quarantine Server domain data Array
     */
    private ArrayList domainList;

    /**
     * Field initializers run before this body, so dirPath already holds the SYSDATA logs path
     * here. It is replaced only when the PG installation file has a DataDir key. If the key is
     * absent, the default stays.
     */
    public SetupWizObj()
    {
        //
        // If the PG installation file has a DataDir entry,
        // use it as the data dir
        //
        if(WizardUtil.isKeyPresent(ConfigConst.PGINSTALL_INI_FILE, "DataDir"))
        {
            // The DataDir value is stored exactly as returned. No trailing logs folder or
            // separator is added, unlike the default path.
            dirPath = WizardUtil.getValueForKey( ConfigConst.PGINSTALL_INI_FILE, "DataDir" );
        }
    }

    public void setWebBlockerDatabaseDownloaded(boolean isWebBlockerDatabaseDownloaded)
    {
        // Starts false and is not copied to clones.
        this.isWebBlockerDatabaseDownloaded = isWebBlockerDatabaseDownloaded;
    }

    public boolean isWebBlockerDatabaseDownloaded()
    {
        return this.isWebBlockerDatabaseDownloaded;
    }


    /**
     * Setter paired with isExtAddrPresent(); the flag defaults to false.
     */
    public void externalAddressPresent(boolean isExternalAddrPresent)
    {
        this.isExternalAddrPresent = isExternalAddrPresent;
    }

    public boolean isExtAddrPresent()
    {
        return isExternalAddrPresent;
    }

    /**
     * Set Quarantine Server Configuration status
     * @param isQSConfigured
     */
    public void setQuarantineServerConfigured(boolean isQSConfigured)
    {
        // Starts false and is not copied to clones.
        this.isQSConfigured = isQSConfigured;
    }

    /**
     * Gets the Quarantine Server Configuration Status
     */
    public boolean isQuarantineServerConfigured()
    {
        return isQSConfigured;
    }

    /**
     * Set Is Server Mode Re-configure
     */
    public void setModeReConfigureServer(boolean isModeReConfigure)
    {
        // Starts false and is not copied to clones.
        this.isModeReConfigure = isModeReConfigure;
    }

    /**
     * Gets the Is Server Mode Re-configure
     * @return boolean
     */
    public boolean isModeReConfigureServer()
    {
        return isModeReConfigure;
    }

    /**
     * Set Web Blocker Server Configuration status
     * @param isWebBlockerServerConfigured
     */
    public void setWebBlockerServerConfigured(boolean isWebBlockerServerConfigured)
    {
        // Starts false and is not copied to clones.
        this.isWebBlockerServerConfigured = isWebBlockerServerConfigured;
    }

    /**
     * Gets the Web Blocker Server Configuration Status
     */
    public boolean isWebBlockerServerConfigured()
    {
        return isWebBlockerServerConfigured;
    }

    /**
     * Set Log Server configuration status
     * @param isLogServerConfigured
     */
    public void setLogServerConfigured(boolean isLogServerConfigured)
    {
        // Starts false and is not copied to clones.
        this.isLogServerConfigured = isLogServerConfigured;
    }

    /**
     * Gets the Log Server configuration status
     */
    public boolean isLogServerConfigured()
    {
        return isLogServerConfigured;
    }

    /**
     * Set Management Server configuration status
     * @param isManagementServerConfigured
     */
    public void setManagementServerConfigured(boolean isManagementServerConfigured)
    {
        // Starts false and is not copied to clones.
        this.isManagementServerConfigured = isManagementServerConfigured;
    }

    /**
     * Gets the Management Server Configuration Status
     */
    public boolean isManagementServerConfigured()
    {
        return isManagementServerConfigured;
    }

    /**
     * Set Reporting Server Configuration status
     * @param isReportServerConfigured
     */
    public void setReportServerConfigured(boolean isReportServerConfigured)
    {
        // Starts false and is not copied to clones.
        this.isReportServerConfigured = isReportServerConfigured;
    }

    /**
     * Gets the Reporting Server Configuration Status
     */
    public boolean isReportServerConfigured()
    {
        return isReportServerConfigured;
    }

    /**
     * Set Admin Password checked or not
     */
    public void setAdminPwdChecked( boolean isAdminPwdChecked )
    {
        this.isAdminPwdChecked = isAdminPwdChecked;
    }

    /**
     * Set Master Password checked or not.
     */
    public void setMasterPwdChecked( boolean isMasterPwdChecked )
    {
        this.isMasterPwdChecked = isMasterPwdChecked;
    }

    /**
     * Is Master Password checked or not
     */
    public boolean isMasterPwdChecked()
    {
        return isMasterPwdChecked;
    }

    /**
     * Is Admin Password Checked or not
     */
    public boolean isAdminPwdChecked()
    {
        return isAdminPwdChecked;
    }

    /**
     * Get Log Server IP address
     */
    public String getLogServerIP()
    {
        return logserverIP;
    }

    /**
     * Sets the Log Server IP address
     */
    public void setLogServerIP(String logserverIP)
    {
        this.logserverIP = logserverIP;
    }

    /**
     * Get Log Server password
     */
    public String getLogServerPassword()
    {
        return this.logserverPassword;
    }

    /**
     * Sets the Log Server password
     * @param logserverPassword
     */
    public void setLogServerPassword(String logserverPassword)
    {
        // Starts empty and is not copied by clone() or copyContentTo().
        this.logserverPassword = logserverPassword;
    }

    /**
     * get manager object
     */
    public VPMPropertyManager getPropManager()
    {
        // Each instance owns the manager created at field initialization. A clone gets a
        // different, newly created manager, not this one.
        return propManager;
    }

    /**
     * set propManager object
     */
    public void setPropManager(VPMPropertyManager propManager)
    {
        // Replaces the owned manager. The replacement is not carried to copies made afterwards by
        // clone().
        this.propManager = propManager;
    }

    /**
     * get server installation mode
     */
    public String getServerMode()
    {
        return serverMode;
    }

    /**
     * set server installation mode
     */
    public void setServerMode(String serverMode)
    {
        // Defaults to "NEW". Any string is accepted as is, with no check against a known set of
        // modes.
        this.serverMode = serverMode;
    }

    /**
     * Is Janus box or not
     */
    public boolean isJanusBox()
    {
        return isJanusBox;
    }

    /**
     * Sets the janus box or not
     * @param isJanusBox
     */
    public void setIsJanusBox(boolean isJanusBox)
    {
        // Starts false and is not copied by clone() or copyContentTo().
        this.isJanusBox = isJanusBox;
    }

    /**
     * get firewallIP address
     */
    public String getFirewallIP()
    {
        return firewallIP;
    }

    /**
     * Set firewallIP address
     */
    public void setFirewallIP(String firewallIP)
    {
        this.firewallIP = firewallIP;
    }

    /**
     * get External IP Address
     */
    public ArrayList getFirewallExtIPList()
    {
        return firewallExtIPList;
    }

    /**
     * set External IP Address
     */
    public void setFirewallExtIPList(ArrayList firewallExtIPList)
    {
        // Stores the caller's list reference as is. Later changes by the caller show up here, and
        // the same list is handed on by clone() and copyContentTo().
        this.firewallExtIPList= firewallExtIPList;
    }

    /**
     * get firewall config password
     */
    public String getFirewallConfigPwd()
    {
        return firewallConfigPwd;
    }

    /**
     * set firewall config password
     */
    public void setFirewallConfigPwd(String firewallConfigPwd)
    {
        // Copied by clone() and copyContentTo(), unlike the status password.
        this.firewallConfigPwd = firewallConfigPwd;
    }

    /**
     * get firewall status password
     */
    public String getFirewallStatusPwd()
    {
        return firewallStatusPwd;
    }

    /**
     * set firewall status password
     */
    public void setFirewallStatusPwd(String firewallStatusPwd)
    {
        // Starts empty and is not copied by clone() or copyContentTo(), unlike the config
        // password.
        this.firewallStatusPwd = firewallStatusPwd;
    }

    /**
     * get management server admin password
     */
    public String getAdminPwd()
    {
        return adminPwd;
    }

    /**
     * set management server admin password
     */
    public void setAdminPwd(String adminPwd)
    {
        // Admin password and confirmation are stored independently; both are copied by clone() and
        // copyContentTo().
        this.adminPwd = adminPwd;
    }

    /**
     * get confirm admin password
     */
    public String getAdminPwdConfirm()
    {
        return adminPwdConfirm;
    }

    /**
     * set confirm admin password
     */
    public void setAdminPwdConfirm(String adminPwdConfirm)
    {
        this.adminPwdConfirm = adminPwdConfirm;
    }

    /**
     * get DVCP License String
     */
    public String getDVCPLicense()
    {
        return DVCPLicense;
    }

    /**
     * set DVCP License String
     */
    public void setDVCPLicense(String license)
    {
        DVCPLicense = license;
    }

    /**
     * get DVCP License String list
     */
    public Vector getDVCPLicenseList()
    {
        return DVCPLicenseList;
    }

    /**
     * set DVCP License String list
     */
    public void setDVCPLicenseList(Vector licenseList)
    {
        // Stores the Vector reference itself. The count held in DVCPLicenseCount is set on its
        // own, and nothing in this class keeps the two in step.
        DVCPLicenseList = licenseList;
    }

    /**
     * get DVCP License number
     */
    public int getDVCPLicenseCount()
    {
        return DVCPLicenseCount;
    }

    /**
     * set DVCP License number
     */
    public void setDVCPLicenseCount(int count)
    {
        // Kept separately from DVCPLicenseList; setting one never updates the other.
        DVCPLicenseCount = count;
    }

    /**
     * get DVCP Debug flag
     */
    public boolean getDVCPDebug()
    {
        return DVCPDebug;
    }

    /**
     * set DVCP Debug flag
     */
    public void setDVCPDebug(boolean debug)
    {
        DVCPDebug = debug;
    }

    /**
     * get CA certificate common name
     */
    public String getCACommonName()
    {
        return CACommonName;
    }

    /**
     * set CA certificate common name
     */
    public void setCACommonName(String commonName)
    {
        CACommonName = commonName;
    }

    /**
     * get CA certificate organization name
     */
    public String getCAOrg()
    {
        return CAOrg;
    }

    /**
     * set CA certificate organization name
     */
    public void setCAOrg(String org)
    {
        CAOrg = org;
    }

    /**
     * get CA certificate life time
     */
    public String getCACertLife()
    {
        return CACertLife;
    }

    /**
     * set CA certificate life time
     */
    public void setCACertLife(String certLife)
    {
        CACertLife = certLife;
    }

    /**
     * get CA certificate key bits
     */
    public String getCAKeyBits()
    {
        return CAKeyBits;
    }

    /**
     * set CA certificate key bits
     */
    public void setCAKeyBits(String keyBits)
    {
        CAKeyBits = keyBits;
    }

    /**
     * get Client certificate life time
     */
    public String getClientCertLife()
    {
        return ClientCertLife;
    }

    /**
     * set Client certificate life time
     */
    public void setClientCertLife(String certLife)
    {
        ClientCertLife = certLife;
    }

    /**
     * get Client certificate key bits
     */
    public String getClientKeyBits()
    {
        return ClientKeyBits;
    }

    /**
     * set Client certificate key bits
     */
    public void setClientKeyBits(String keyBits)
    {
        ClientKeyBits = keyBits;
    }

    /**
     * get CRL public server IP address
     */
    public ArrayList getCRLDistrIPList()
    {
        return CRLDistrIPList;
    }

    /**
     * set CRL public server IP address
     */
    public void setCRLDistrIPList(ArrayList ipList)
    {
        // Stores the list reference; clone() and copyContentTo() pass on the same instance, not a
        // copy.
        CRLDistrIPList = ipList;
    }

    /**
     * get CRL public period string
     */
    public String getCRLPubPeriod()
    {
        return CRLPubPeriod;
    }

    /**
     * set CRL public period string
     */
    public void setCRLPubPeriod(String period)
    {
        CRLPubPeriod = period;
    }

    /**
     * get CA Debug flag
     */
    public boolean getCADebug()
    {
        return CADebug;
    }

    /**
     * set CA Debug flag
     */
    public void setCADebug(boolean debug)
    {
        CADebug = debug;
    }

    /**
     * get DVCPService flag
     */
    public boolean getHasDVCPServiceProp()
    {
        return hasDVCPServiceProp;
    }

    /**
     * set DVCPService flag
     */
    public void setHasDVCPServiceProp(boolean hasDVCPServiceProp)
    {
        this.hasDVCPServiceProp = hasDVCPServiceProp;
    }

    /**
     * get cfg string for DVCP service
     */
    public String getCfg()
    {
        return cfg;
    }

    /**
     * set cfg string for DVCP service
     */
    public void setCfg(String cfg)
    {
        this.cfg = cfg;
    }

    /**
     * get Dvcp cfg string
     */
    public String getDVCPCfg()
    {
        return dvcpCfg;
    }

    /**
     * set Dvcp cfg string
     */
    public void setDVCPCfg(String dvcpCfg)
    {
        this.dvcpCfg = dvcpCfg;
    }

    /**
     * get Dvcp info string
     */
    public String getDVCPInfo()
    {
        return dvcpInfo;
    }

    /**
     * set Dvcp info string
     */
    public void setDVCPInfo(String dvcpInfo)
    {
        this.dvcpInfo = dvcpInfo;
    }

    /**
     * get Dvcp keys string
     */
    public String getDVCPKeys()
    {
        return dvcpKeys;
    }

    /**
     * set Dvcp keys string
     */
    public void setDVCPKeys(String dvcpKeys)
    {
        this.dvcpKeys = dvcpKeys;
    }

    /**
     * get whether to use advanced mode
     */
    public boolean getIsAdvancedDVCP()
    {
        return isAdvanceDVCP;
    }

    /**
     * set whether to use advanced mode
     */
    public void setIsAdvancedDVCP(boolean isAdvanceDVCP)
    {
        this.isAdvanceDVCP = isAdvanceDVCP;
    }

    /**
     * get whether to use basic construction mode
     */
    public boolean getIsBasicDVCP()
    {
        return isBasicDVCP;
    }

    /**
     * set whether to use basic construction mode
     */
    public void setIsBasicDVCP(boolean isBasicDVCP)
    {
        this.isBasicDVCP = isBasicDVCP;
    }

    /**
     * get master password
     */
    public String getMasterPassword()
    {
        return masterPassword;
    }

    /**
     * set master password
     */
    public void setMasterPassword(String masterPassword)
    {
        // The master password and its confirmation are stored independently, with no match check
        // in this class. Neither is copied to clones.
        this.masterPassword = masterPassword;
    }

    /**
     * get confirm master password
     */
    public String getMasterPasswordConfirm()
    {
        return masterPasswordConfirm;
    }

    /**
     * set confirm master password
     */
    public void setMasterPasswordConfirm(String masterPasswordConfirm)
    {
        this.masterPasswordConfirm = masterPasswordConfirm;
    }

    /**
     * stash master key
     */
    public boolean stashMasterKey()
    {
        // Defaults to true, so the master key is stashed unless a page turns it off. clone() does
        // not copy this flag, so a copy is always back to true.
        return checkMasterKeyStash;
    }

    /**
     * set stash master key
     */
    public void setStashMasterKey(boolean checkMasterKeyStash)
    {
        this.checkMasterKeyStash = checkMasterKeyStash;
    }

    /**
     * get local IP address
     */
    public String getLocalIP()
    {
        return localIP;
    }

    /**
     * set local IP address
     */
    public void setLocalIP(String localIP)
    {
        // Starts empty and is copied by clone() and copyContentTo().
        this.localIP = localIP;
    }

    /**
     * get convertedBasicDVCP
     */
    public boolean getConvertedBasicDVCP()
    {
        return convertedBasicDVCP;
    }

    /**
     * set convertedBasicDVCP
     */
    public void setConvertedBasicDVCP(boolean convertedBasicDVCP)
    {
        // This field is package-visible, so classes in this package can change it without going
        // through this setter.
        this.convertedBasicDVCP = convertedBasicDVCP;
    }

    /**
     * get success of installing CSM server
     */
    public boolean getSuccess()
    {
        return success;
    }

    /**
     * set success of installing CSM server
     */
    public void setSuccess(boolean success)
    {
        // Starts false and is not copied by clone() or copyContentTo(), so a copy always reports
        // no success.
        this.success = success;
    }

    /**
     * get error message
     */
    public String getErrorMsg()
    {
        return errorMsg;
    }

    /**
     * set error message
     */
    public void setErrorMsg(String errorMsg)
    {
        // Starts as an empty string, never null, unless a caller passes null here.
        this.errorMsg = errorMsg;
    }

    /**
     * get device count
     */
    public int getDeviceCount()
    {
        return deviceCount;
    }

    /**
     * set device count
     */
    public void setDeviceCount(int deviceCount)
    {
        // Copied by both clone() and copyContentTo(); starts at 0.
        this.deviceCount = deviceCount;
    }

    /**
     * set boolean value whether PostgreSQL is installed
     */
    public void setPostgresIsInstalled(boolean isDatabaseInstalled)
    {
        // The field has no initializer, so the result of isPostgresInstalled() is false until this
        // is called. clone() does not copy it.
        this.isDatabaseInstalled = isDatabaseInstalled;
    }

    /**
     * check whether PostgreSQL is installed
     */
    public boolean isPostgresInstalled()
    {
        return isDatabaseInstalled;
    }

    /**
     * set absolute data directory path
     */
    public void setDataDirPath(String dirPath)
    {
        // Replaces the path chosen by the constructor, whether it came from the PG installation
        // file or the SYSDATA default. Neither clone() nor copyContentTo() carries this value
        // over.
        this.dirPath = dirPath;
    }

    /**
     * get absolute data directory path
     */
    public String getDataDirPath()
    {
        // Returns the DataDir entry from the PG installation file when that key existed at
        // construction time; otherwise it returns the SYSDATA logs path, unless a caller set it
        // explicitly.
        return dirPath;
    }

    /**
     * Copy content of this object to the argument Object
     */
    public void copyContentTo(SetupWizObj dataObj)
    {
        // Set install mode of server
        dataObj.setServerMode(getServerMode());

        // Set firewall ip address
        dataObj.setFirewallIP(getFirewallIP());

        // Set external ip address
        dataObj.setFirewallExtIPList(getFirewallExtIPList());

        // Set firewall config password
        dataObj.setFirewallConfigPwd(getFirewallConfigPwd());

        // Set management server admin password
        dataObj.setAdminPwd(adminPwd);

        // Set confirm management server admin password
        dataObj.setAdminPwdConfirm(adminPwdConfirm);

        // Set DVCP License String
        dataObj.setDVCPLicense(DVCPLicense);

        // Set DVCP License String list
        dataObj.setDVCPLicenseList(DVCPLicenseList);

        // Set DVCP License number
        dataObj.setDVCPLicenseCount(DVCPLicenseCount);

        // Set DVCP Debug flag
        dataObj.setDVCPDebug(DVCPDebug);

        // Set CA certificate common name
        dataObj.setCACommonName(CACommonName);

        // Set CA certificate organization name
        dataObj.setCAOrg(CAOrg);

        // Set CA certificate life time
        dataObj.setCACertLife(CACertLife);

        // Set CA certificate key bits
        dataObj.setCAKeyBits(CAKeyBits);

        // Set client certificate life time
        dataObj.setClientCertLife(ClientCertLife);

        // Set client certificate key bits
        dataObj.setClientKeyBits(ClientKeyBits);

        // Set CRL public server IP address
        dataObj.setCRLDistrIPList(CRLDistrIPList);

        // Set CRL public period string
        dataObj.setCRLPubPeriod(CRLPubPeriod);

        // Set CA Debug flag
        dataObj.setCADebug(CADebug);

        // Set DVCPService flag
        dataObj.setHasDVCPServiceProp(hasDVCPServiceProp);

        // Set cfg string for DVCP service
        dataObj.setCfg(cfg);

        // Set Dvcp cfg string
        dataObj.setDVCPCfg(dvcpCfg);

        // Set Dvcp info string
        dataObj.setDVCPInfo(dvcpInfo);

        // Set Dvcp keys string
        dataObj.setDVCPKeys(dvcpKeys);

        // Set whether to use advanced mode
        dataObj.setIsAdvancedDVCP(isAdvanceDVCP);

        // Set whether to use basic construction mode
        dataObj.setIsBasicDVCP(isBasicDVCP);

        // Set local IP address
        dataObj.setLocalIP(localIP);

        // Set convertedBasicDVCP
        dataObj.setConvertedBasicDVCP(convertedBasicDVCP);

        // Set deviceCount
        dataObj.setDeviceCount(getDeviceCount());
    }

    /**
     * Clone the SetupWizObj return the reference of the obj
     */
    @Override
    public Object clone()
    {
        // A fresh object is built through the public constructor rather than super.clone(), so the
        // copy reads the PG installation file again. Its data directory comes from that file or
        // the SYSDATA default, never from this object's dirPath. Fields not set below keep the
        // constructor defaults. These include the firewall status password, encryption and master
        // passwords, log server address and password, the stash flag, the Janus flag, all
        // configured and installed flags, the QS domains, the NAT and push flags, the success flag
        // and error message, and the checked flags. The copy also gets its own new
        // VPMPropertyManager.
        SetupWizObj dataObj= new SetupWizObj();

        // Set install mode of server
        dataObj.setServerMode(getServerMode());

        // Set firewall ip address
        dataObj.setFirewallIP(getFirewallIP());

        // Set external ip address
        dataObj.setFirewallExtIPList(getFirewallExtIPList());

        // Set firewall config password
        dataObj.setFirewallConfigPwd(getFirewallConfigPwd());

        // Set management server admin password
        dataObj.setAdminPwd(adminPwd);

        // Set confirm management server admin password
        dataObj.setAdminPwdConfirm(adminPwdConfirm);

        // Set DVCP License String
        dataObj.setDVCPLicense(DVCPLicense);

        // Set DVCP License String list
        dataObj.setDVCPLicenseList(DVCPLicenseList);

        // Set DVCP License number
        dataObj.setDVCPLicenseCount(DVCPLicenseCount);

        // Set DVCP Debug flag
        dataObj.setDVCPDebug(DVCPDebug);

        // Set CA certificate common name
        dataObj.setCACommonName(CACommonName);

        // Set CA certificate organization name
        dataObj.setCAOrg(CAOrg);

        // Set CA certificate life time
        dataObj.setCACertLife(CACertLife);

        // Set CA certificate key bits
        dataObj.setCAKeyBits(CAKeyBits);

        // Set client certificate life time
        dataObj.setClientCertLife(ClientCertLife);

        // Set client certificate key bits
        dataObj.setClientKeyBits(ClientKeyBits);

        // Set CRL public server IP address
        dataObj.setCRLDistrIPList(CRLDistrIPList);

        // Set CRL public period string
        dataObj.setCRLPubPeriod(CRLPubPeriod);

        // Set CA Debug flag
        dataObj.setCADebug(CADebug);

        // Set DVCPService flag
        dataObj.setHasDVCPServiceProp(hasDVCPServiceProp);

        // Set cfg string for DVCP service
        dataObj.setCfg(cfg);

        // Set Dvcp cfg string
        dataObj.setDVCPCfg(dvcpCfg);

        // Set Dvcp info string
        dataObj.setDVCPInfo(dvcpInfo);

        // Set Dvcp keys string
        dataObj.setDVCPKeys(dvcpKeys);

        // Set whether to use advanced mode
        dataObj.setIsAdvancedDVCP(isAdvanceDVCP);

        // Set whether to use basic construction mode
        dataObj.setIsBasicDVCP(isBasicDVCP);

        // Set local IP address
        dataObj.setLocalIP(localIP);

        // Set convertedBasicDVCP
        dataObj.setConvertedBasicDVCP(convertedBasicDVCP);

        // Set deviceCount
        dataObj.setDeviceCount(deviceCount);

        // The copy is shallow for collections: the external IP list, CRL distribution list and
        // DVCP license Vector are the same instances in both objects. Adding to or removing from a
        // list through one object is seen through the other.
        return dataObj;
    }


    /**
     * set Encryption password
     */
    public void setEncryptionPassword(String password)
    {
        // The encryption password and its confirmation are held separately, and nothing here
        // compares them. Neither is copied by clone() or copyContentTo().
        this.encrypKey = password;
    }

    /**
     * set Encryption Confirm password
     */
    public void setEncryptionPasswordConfirm(String passwordConfirm)
    {
        this.encrypKeyConfirm = passwordConfirm;
    }

    /**
     * get Encryption password
     */
    public String getEncryptionPassword()
    {
        return encrypKey;
    }

    /**
     * get Encryption Confirm Password
     */
    public String getEncryptionPasswordConfirm()
    {
        return encrypKeyConfirm;
    }

    public boolean isManagementServerInstalled()
    {
        return isManagementServerInstalled;
    }
    /**
     * set if Management Server is installed
     */
    public void setManagementServerInstalled(boolean isManagementServerInstalled)
    {
        // Starts false. clone() leaves it false on the copy regardless of this object's value.
        this.isManagementServerInstalled = isManagementServerInstalled;
    }

    public boolean isLogServerInstalled()
    {
        return isLogServerInstalled;
    }


    /**
     * set if Log Server is installed
     */
    public void setLogServerInstalled(boolean isLogServerInstalled)
    {
        // Starts false and is not copied to clones.
        this.isLogServerInstalled = isLogServerInstalled;
    }


    public boolean isReportServerInstalled()
    {
        return isReportServerInstalled;
    }

    /**
     * set if Report Server is installed
     */
    public void setReportServerInstalled(boolean isReportServerInstalled)
    {
        // Starts false and is not copied to clones.
        this.isReportServerInstalled = isReportServerInstalled;
    }


    public boolean isQuarantineServerInstalled()
    {
        return isQuarantineServerInstalled;
    }

    /**
     * set if Quarantine Server is installed
     */
    public void setQuarantineServerInstalled(boolean isQuarantineServerInstalled)
    {
        // Starts false and is not copied to clones.
        this.isQuarantineServerInstalled = isQuarantineServerInstalled;
    }


    public boolean isWebBlockerServerInstalled()
    {
        return isWebBlockerServerInstalled;
    }

    /**
     * set if Web Blocker Server is installed
     */
    public void setWebBlockerServerInstalled(boolean isWebBlockerServerInstalled)
    {
        // Starts false and is not copied to clones.
        this.isWebBlockerServerInstalled = isWebBlockerServerInstalled;
    }


    /**
     * Shows or hides the gateway pane.
     * @param isShowGatewayEnabled
     *      boolean true to show the gateway Pane
     *      boolean false to hide the gateway Pane
     */
    public void showGatewayPane(boolean isShowGatewayEnabled)
    {
        // Only records the flag; the pane itself is driven elsewhere from isGatewayPaneEnabled().
        // Defaults to true, so the pane is shown unless this is called with false.
        this.isShowGatewayEnabled = isShowGatewayEnabled;
    }


    /**
     * Checks if the gateway pane is enabled or disabled.
     * @return boolean
     *      true: if the gateway pane is enabled
     *      false: if the gateway pane is disabled
     */
    public boolean isGatewayPaneEnabled()
    {
        return isShowGatewayEnabled;
    }

    /**
     * Sets the quarantine server Domains
     * @param domainList
     *              array list of Quarantine server domains
     */
    public void setQSDomains(ArrayList domainList)
    {
        // Keeps the caller's list reference. The domains are not carried over by clone() or
        // copyContentTo().
        this.domainList = domainList;
    }


    /**
     * Gets the quarantine server Domains
     * @return
     *              array list of Quarantine server domains
     */
    public ArrayList getQSDomains()
    {
        // Returns null until setQSDomains has been called, because the field has no initializer.
        // Callers must check for null before iterating.
        return domainList;
    }

    /**
     * The flag has no initializer and starts false. It is not copied by clone() or
     * copyContentTo().
     */
    public void setNATPolicy(boolean natPolicy)
    {
        this.natPolicy = natPolicy;
    }


    /**
     * Returns false until setNATPolicy(true) has been called on this same instance.
     */
    public boolean isNATPolicySet()
    {
        return natPolicy;
    }


    /**
     * Setter for the push flag, which starts false and is not copied by clone() or
     * copyContentTo().
     */
    public void pushConfig(boolean pushConfig) { this.pushConfig = pushConfig; }


    /**
     * Returns false until pushConfig(true) has been called on this same instance.
     */
    public boolean isPushConfigSet() { return  pushConfig; }

}
