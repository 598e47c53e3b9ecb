/*
 * Declares the calls a client uses to drive an appliance: login and logout with session checks,
 * shutdown and reboot, configuration download and upload, backup and image operations, upgrades,
 * licences and certificates, cluster status and commands, assorted list and file downloads, and
 * listener registration. It holds no state or code of its own; it only fixes method names,
 * argument shapes and result types. Results come back as DataContainer, WgXmlRpcResponse, raw
 * Vector or ArrayList, String, byte[] or ImageIcon, so each caller must know which form its
 * operation returns. Most methods declare ApplianceManagerException, while a few declare plain
 * Exception.
 */
package com.oblato.vpm.config;

import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.util.StatusListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;

public interface IApplianceManager
{

    void resetState();

    boolean isLogin();

    /**
     * This three-string login overload has unnamed parameters; the five-argument form below also
     * takes an SSL protocol name and an int port.
     */
    void logInApplianceOp(String s, String s1, String s2)
        throws ApplianceManagerException;

    void logInApplianceOp(String user, String password, String applHost, String sslProtocol, int port)
        throws ApplianceManagerException;

    DataContainer getLogInRDC()
        throws ApplianceManagerException;

    /**
     * Returns a raw ArrayList, so its elements reach the caller as Object and need a cast.
     */
    ArrayList readWriteSessionToBeKilledOp()
        throws ApplianceManagerException;

    void killReadWriteSessionOp()
        throws ApplianceManagerException;

    void logOutApplianceOp()
        throws ApplianceManagerException;

    boolean isMgmtSessionValidOp()
        throws ApplianceManagerException;

    void shutdownApplianceOp()
        throws ApplianceManagerException;

    void shutdownClusterOp(String command) throws ApplianceManagerException;
        
    void rebootApplianceOp()
        throws ApplianceManagerException;

    boolean checkDvcpClientEnabled()
        throws ApplianceManagerException;

    void expireLeaseOnApplianceOp()
        throws ApplianceManagerException;

    boolean getApplianceDvcpManagedFlag()
        throws ApplianceManagerException;

    String downloadConfigOp()
        throws ApplianceManagerException;

    /**
     * The cluster status, info and command calls, the WAP methods, hasGwcPolicy and the AP licence
     * lookups declare plain Exception, so a caller that catches only ApplianceManagerException
     * will not compile around them.
     */
    WgXmlRpcResponse clusterStatusOp(String command) throws Exception;

    WgXmlRpcResponse clusterInfoOp(String command) throws Exception;

    WgXmlRpcResponse clusterCmdOp(String command) throws Exception;

    boolean hasGwcPolicy() throws Exception;

    WgXmlRpcResponse scanForWaps() throws Exception;

    WgXmlRpcResponse getGwcUnactivatedWaps() throws Exception;

    boolean clusterFailoverOp()
        throws ApplianceManagerException;

    void clusterLeaveOp()
        throws ApplianceManagerException;

    void clusterJoinOp()
        throws ApplianceManagerException;

    /**
     * Returns an int, unlike the buffer-area and backup uploads that follow; the overload below
     * takes a password and a raw Vector instead of one string.
     */
    int uploadConfigOp(String s)
        throws ApplianceManagerException;
    
    int uploadConfigOp(String password, Vector properties) throws ApplianceManagerException;

    void uploadConfigToSpecialBufferAreaOp(String s)
        throws ApplianceManagerException;

    void backupImageOp(String s, String s1)
        throws ApplianceManagerException;

    void backupImageExOp(String password) throws ApplianceManagerException;

    void restoreBackupOp(String s)
        throws ApplianceManagerException;
    
    WgXmlRpcResponse uploadHeaderOp(String s)
        throws ApplianceManagerException;
    
    void importBackupOp(String fileName, String password, String description) throws ApplianceManagerException;

    void exportBackupOp(String fileShareLocation, String password, String description) throws ApplianceManagerException;

    /**
     * Takes an array of names, so one call can cover several backups.
     */
    void deleteBackupOp(String name[]) throws ApplianceManagerException;

    String downloadVmHostOp() throws ApplianceManagerException;

    void restoreImageOp(String s, String s1, int i)
        throws ApplianceManagerException;

    /**
     * The three upgrade overloads grow from a path alone to a name with a check flag, then add
     * user and password; all three return a boolean.
     */
    boolean upgradeApplianceOp(String filePath) throws ApplianceManagerException;
    
    boolean upgradeApplianceOp(String fileName, boolean check) throws ApplianceManagerException;

    boolean upgradeApplianceOp(String fileName, boolean check, String user, String password)
        throws ApplianceManagerException;

    void upgradeClusterOp(String password, String activePassword)
        throws ApplianceManagerException;

    boolean precheckUpgradeClusterOp(String user, String password, String host, String uploadPara) throws ApplianceManagerException;
    
    void changePassphrasesOp(String oldPwd, String newPwd, String cfmPwd)
        throws ApplianceManagerException;

    boolean checkActiveSecondaryOp() throws ApplianceManagerException;

    Vector getApplLicensesOp()
        throws ApplianceManagerException;

    Vector getApplCertsOp() throws ApplianceManagerException;

    Vector getApplCaCertsOp() throws ApplianceManagerException;

    Vector getApplProxyServerCertsOp() throws ApplianceManagerException;

    String importCertOp(String processType) throws ApplianceManagerException;

    Object[] getAppSigFileListInfoOp() throws ApplianceManagerException;

    String getAppSigFileListOp() throws ApplianceManagerException;

    void uploadWebSenseCatFileListOp(String aPathName, boolean splitList) throws ApplianceManagerException;

    String getWebSenseCatFileListOp()
        throws ApplianceManagerException;

    byte[] downloadFileOp(String s)
        throws ApplianceManagerException;

    /**
     * The four readiness-wait overloads pair an optional host string with an optional int named
     * withReboot; each returns a boolean.
     */
    boolean waitUntilApplReadyOp()
        throws ApplianceManagerException;

    boolean waitUntilApplReadyOp(int withReboot) throws ApplianceManagerException;

    boolean waitUntilApplReadyOp(String s)
        throws ApplianceManagerException;

    boolean waitUntilApplReadyOp(String h, int withReboot) throws ApplianceManagerException;

    /**
     * The second overload below adds an int parameter to the same four strings.
     */
    boolean waitForBackupMasterOp(String s, String s1, String s2, String s3)
        throws ApplianceManagerException;

    boolean waitForBackupMasterOp(String s, String s1, String s2, String s3,
            int bullseyeJustInstalled) throws ApplianceManagerException;

    /**
     * idleSecsToWait is passed as a String, while initialDelay is passed as an int.
     */
    boolean waitForClusterOp(String crtHost, String user, String password, String idleSecsToWait, String caller,
            int initialDelay, boolean clusterActive)
        throws ApplianceManagerException;

    boolean removeLicenseOp(String licenseKey) throws ApplianceManagerException;

    boolean uploadLicenseOp(String s) throws ApplianceManagerException;

    String getApplianceVersionOp() throws ApplianceManagerException;

    DataContainer getApplianceInfoOp()
        throws ApplianceManagerException;

    WgXmlRpcResponse uploadCustomImageLogoOp(String rsrcPath) throws ApplianceManagerException;
    
    void uploadCustomAuthPortalLogoOp(String logoPath) throws ApplianceManagerException;
    
    void uploadCustomLogonBannerLogoOp(String logoPath) throws ApplianceManagerException;

    void uploadClientlessVpnFileOp(String type, String purpose, String encr) throws ApplianceManagerException;
    
    /**
     * Returns a Swing ImageIcon, so this interface depends on javax.swing even for callers that
     * never display it.
     */
    ImageIcon getLogonBannerLogoOp(boolean isPng) throws ApplianceManagerException;

    /**
     * The explicit public here and the public abstract on the listener methods change nothing,
     * because interface methods without a body are already public and abstract.
     */
    public String validateDynamicRouting(String s, String interfaceName)
            throws ApplianceManagerException;
    
    int getApplPhysIntfNumOp() throws ApplianceManagerException;
    
    String getDLPContentCntrlListVersionOp()
            throws ApplianceManagerException;

    String getDLPContentCntrlListOp()
            throws ApplianceManagerException;

    String getGeoCountryListVersionOp()
            throws ApplianceManagerException;

    String getGeoCountryListOp()
            throws ApplianceManagerException;

    WgXmlRpcResponse getWapsListOp() throws Exception;

    /**
     * Returns an array of ArrayList<String>; Java cannot create such a generic array directly, so
     * building one needs a raw or unchecked array creation.
     */
    ArrayList<String>[] getAdminSessionsOp() throws ApplianceManagerException;

    DataContainer getApplDxcpInfoOp()
            throws ApplianceManagerException;

    String getApplianceConfigXml(String xml)
            throws ApplianceManagerException;

    String getDeviceSwapIfModuleInfoOp() throws ApplianceManagerException;
    
    boolean isRegisteredWithDaasOp() throws ApplianceManagerException;

    boolean tokenRequired() throws ApplianceManagerException;
    
    void registerWithDaasOP(String token) throws ApplianceManagerException;

    DataContainer getApplDaasInfoOp() throws ApplianceManagerException;
    
    /**
     * Returns the profile as raw bytes rather than the String used by the list and version getters
     * around it.
     */
    byte[] downloadIKEv2ProfileOp(String serverMac, String serverDn, String machineName) throws ApplianceManagerException;
    
    String getHTTPSExceptionListVersionOp() throws ApplianceManagerException;
    
    String getHTTPSExceptionListOp() throws ApplianceManagerException;
    
    void uploadHTTPSExceptionListFileOp(String listPathName) throws ApplianceManagerException;
         
    /**
     * The single-value and map forms take the same serial number; the map form returns
     * HashMap<String, String> instead of one String.
     */
    String getApLicenseStatusOp(String apSerialNum) throws Exception;

    HashMap<String, String> getApLicenseStatusMapOp(String apSerialNum) throws Exception;

    /**
     * Each add has a matching remove below; nothing in this interface states which operations
     * notify the listeners.
     */
    public abstract void addStatusListener(StatusListener statuslistener);

    public abstract void removeStatusListener(StatusListener statuslistener);

}
