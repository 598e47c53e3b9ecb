package com.oblato.vpm.config;

import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.util.StatusListener;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
  * IApplianceManager specifies the interface for an appliance manager class
  * which holds all the info of a firewall appliance and handles interaction
  * between the client and the appliance.
  */
public interface IApplianceManager
{

    /**
     * resetState resets the state of the manager.
     */
    void resetState();

    /**
     * isLogin 
     * 
     * @return boolean   
     */
    boolean isLogin();

    /**
      * operation - logInAppliance
      * FE_PARAM_CNT: 3
      */
    void logInApplianceOp(String hostIPAddr, String userName, String password)
            throws ApplianceManagerException;

    /**
      * operation - logInAppliance
      * FE_PARAM_CNT: 5
      */
    void logInApplianceOp(String hostIPAddr, String userName, String password,
    					String prevSessionId, int responseTimeout)
                    throws ApplianceManagerException;

    /**
      * operation - getLogInRDC
      * FE_PARAM_CNT: 0
      */
    DataContainer getLogInRDC() throws ApplianceManagerException;

    /**
     * operation - readWriteSessionToBeKilledOp 
     * FE_PARAM_CNT: 0
     * @return java.util.ArrayList 
     * @throws ApplianceManagerException
     */
    ArrayList readWriteSessionToBeKilledOp() throws ApplianceManagerException;

    /**
     * operation - killReadWriteSessionOp 
     * FE_PARAM_CNT: 0
     * @throws ApplianceManagerException
     */
    void killReadWriteSessionOp() throws ApplianceManagerException;

    /**
      * operation - logOutAppliance
      * FE_PARAM_CNT: 0
      */
    void logOutApplianceOp() throws ApplianceManagerException;

    /**
      * operation - isMgmtSessionValid
      * FE_PARAM_CNT: 0
      */
    boolean isMgmtSessionValidOp() throws ApplianceManagerException;

    /**
      * operation - shutdownApplianceOp
      * FE_PARAM_CNT: 0
      */
    void shutdownApplianceOp() throws ApplianceManagerException;

    /**
     * operation - shutdownCluster
     * FE_PARAM_CNT: 1
     * @param clusterName - name of cluster to shutdown
     * @throws ApplianceManagerException
     */
    void shutdownClusterOp(String clusterName)
            throws ApplianceManagerException;

    /**
      * operation - rebootApplianceOp
      * FE_PARAM_CNT: 0
      */
    void rebootApplianceOp() throws ApplianceManagerException;

    /**
      * operation - checkDvcpClientEnabled
      * FE_PARAM_CNT: 0
      */
    boolean checkDvcpClientEnabled() throws ApplianceManagerException;

    /**
     * operation - expireLeaseOnApplianceOp
     * FE_PARAM_CNT: 0
     * @throws ApplianceManagerException
     */
    void expireLeaseOnApplianceOp() throws ApplianceManagerException;

    /**
     * operation - getApplianceDvcpManagedFlagOp
     * FE_PARAM_CNT: 0
     * @return boolean
     * @throws ApplianceManagerException
     */
    boolean getApplianceDvcpManagedFlag() throws ApplianceManagerException;

    /**
      * operation - downloadConfigOp
      * FE_PARAM_CNT: 0
      */
    String downloadConfigOp() throws ApplianceManagerException;

    /**
      * operation - cluster_status_op
      * FE_PARAM_CNT: 1
      */
    WgXmlRpcResponse clusterStatusOp(String password) throws Exception;

    /**
      * operation - cluster_info_op
      * FE_PARAM_CNT: 1
      */
    WgXmlRpcResponse clusterInfoOp(String password) throws Exception;

    /**
      * operation - clusterCmd_op
      * FE_PARAM_CNT: 1
      */
    WgXmlRpcResponse clusterCmdOp(String clusterCmd) throws Exception;

    /**
      * operation - hasGwcPolicy_op
      * FE_PARAM_CNT: 0
      */
    boolean hasGwcPolicy() throws Exception;

    /**
      * operation - scanForWaps
      * FE_PARAM_CNT: 0
      */
    WgXmlRpcResponse scanForWaps() throws Exception;

    /**
      * operation - getGwcUnactivatedWaps
      * FE_PARAM_CNT: 0
      */
    WgXmlRpcResponse getGwcUnactivatedWaps() throws Exception;

    /**
      * operation - cluster_failover_op
      * FE_PARAM_CNT: 0
      */
    boolean clusterFailoverOp() throws ApplianceManagerException;

    /**
      * operation - cluster_leave_op
      * FE_PARAM_CNT: 0
      */
    void clusterLeaveOp() throws ApplianceManagerException;

    /**
      * operation - cluster_join_op
      * FE_PARAM_CNT: 0
      */
    void clusterJoinOp() throws ApplianceManagerException;

    /**
      * operation - uploadConfig
      * FE_PARAM_CNT: 1
      */
    int uploadConfigOp(String fileName)
              throws ApplianceManagerException;

    /**
      * operation - uploadConfig
      * FE_PARAM_CNT: 2
      */
    int uploadConfigOp(String fileName, Vector changeList)
              throws ApplianceManagerException;

    /**
      * Sends appliance the configuration without triggering a configinit commISR
      * @param applianceConfig Appliance configuration
      */
    void uploadConfigToSpecialBufferAreaOp(String applianceConfig)
              throws ApplianceManagerException;

     /**
      * operation - static_backupImageOp
      * FE_PARAM_CNT: 2
      */
    void backupImageOp(String fileName, String backupPassword)
              throws ApplianceManagerException;

     /**
      * operation - static_restoreImageOp
      * FE_PARAM_CNT: 3
      */
    void restoreImageOp(String fileName, String restorePassword, int responseTimeout)
              throws ApplianceManagerException;

    /**
      * operation - upgradeApplianceOp
      * FE_PARAM_CNT: 1
      */
    boolean upgradeApplianceOp(String alfFileName) throws ApplianceManagerException;

    /**
      * operation - upgradeApplianceOp
      * FE_PARAM_CNT: 2
      */
    boolean upgradeApplianceOp(String alfFileName, boolean preserveConfig)
                    throws ApplianceManagerException;

    /**
      * operation - upgradeClusterOp
      * FE_PARAM_CNT: 1
      */
    void upgradeClusterOp(String alfFileName) throws ApplianceManagerException;

    /**
      * operation - change_passphrases_op
      * FE_PARAM_CNT: 3
      */
    void changePassphrasesOp(String oldPP, String newPP,
            String confirmPP) throws ApplianceManagerException;

    /**
      * operation - checkActiveSecondaryOp
      * FE_PARAM_CNT: 0
      */
    boolean checkActiveSecondaryOp() throws ApplianceManagerException;

    /**
      * operation - getApplLicensesOp
      * FE_PARAM_CNT: 0
      */
    Vector getApplLicensesOp() throws ApplianceManagerException;

    /**
      * operation - getApplCertsOp
      * FE_PARAM_CNT: 0
      */
    Vector getApplCertsOp() throws ApplianceManagerException;

    /**
      * operation - getApplCaCertsOp
      * FE_PARAM_CNT: 0
      */
    Vector getApplCaCertsOp() throws ApplianceManagerException;

    /**
      * operation - importCertOp
      * FE_PARAM_CNT: 1
      */
    String importCertOp(String filePath) throws ApplianceManagerException;

    /**
      * operation - getAppSigFileListVersionOp
      * FE_PARAM_CNT: 0
      */
    String getAppSigFileListVersionOp() throws ApplianceManagerException;

    /**
      * operation - getAppSigFileListOp
      * FE_PARAM_CNT: 0
      */
    String getAppSigFileListOp() throws ApplianceManagerException;

    /**
      * operation - uploadWebSenseCatFileListOp
      * FE_PARAM_CNT: 2
      */
    void uploadWebSenseCatFileListOp(String category, boolean delete_all)
            throws ApplianceManagerException;

    /**
      * operation - getWebSenseCatFileListOp
      * FE_PARAM_CNT: 0
      */
    String getWebSenseCatFileListOp() throws ApplianceManagerException;

    /**
     * Method waitUntilApplReadyOp
     * @return boolean
     */
    boolean waitUntilApplReadyOp() throws ApplianceManagerException;

    /**
     * Method waitUntilApplReadyOp
     * @return boolean
     */
    boolean waitUntilApplReadyOp(int readTimeout) throws ApplianceManagerException;

    /**
     * Method waitUntilApplReadyOp
     * @return boolean
     */
    boolean waitUntilApplReadyOp(String prevSessionId) throws ApplianceManagerException;

    /**
     * Method waitUntilApplReadyOp
     * @return boolean
     */
    boolean waitUntilApplReadyOp(String prevSessionId, int readTimeout)
                throws ApplianceManagerException;

    /**
     * operation - backup_master_status_op
     * FE_PARAM_CNT: 4
     * @throws ApplianceManagerException
     * @return boolean
     */
    boolean waitForBackupMasterOp( String hostIP, String user, String password, String vsys)
        throws ApplianceManagerException;

    /**
     * operation - backup_master_status_op
     * FE_PARAM_CNT: 5
     * @throws ApplianceManagerException
     * @return boolean
     */
    boolean waitForBackupMasterOp(String vsys, String hostIPAddr, String userName,
                             String password, int responseTimeout)
                throws ApplianceManagerException;

    /**
     * operation Remove Firebox System License from the firebox
     * FE_PARAM_CNT: 1
     * @param key auth key
     * @throws ApplianceManagerException
     * @return boolean operation status
     */
    boolean removeLicenseOp(String key) throws ApplianceManagerException;

    /**
     * operation Upload Firebox System License to the firebox
     * FE_PARAM_CNT: 1
     * @param filePath license file
     * @throws ApplianceManagerException
     * @return boolean operation status
     */
    boolean uploadLicenseOp(String filePath) throws ApplianceManagerException;

    /**
     * Method getApplianceVersionOp
     * @return String firebox os version
     */
    String getApplianceVersionOp() throws ApplianceManagerException;

    /**
     * operation - getApplInfoOp
     * FE_PARAM_CNT: 0
     */
    DataContainer getApplianceInfoOp() throws ApplianceManagerException;

    /**
     * Method uploadCustomImageLogoOp
     * operation - uploadCustomImageLogo
     * FE_PARAM_CNT: 1
     */
    void uploadCustomImageLogoOp ( String imagePathname ) throws ApplianceManagerException;

    /**
     * Method uploadCustomAuthPortalLogoOp
     * operation - uploadCustomAuthPortalLogo
     * FE_PARAM_CNT: 1
     */
    void uploadCustomAuthPortalLogoOp ( String imagePathname ) throws ApplianceManagerException;

    /**
     * Method uploadCustomLogonBannerLogoOp
     * operation - uploadCustomLogonBannerLogo
     * FE_PARAM_CNT: 1
     */
    void uploadCustomLogonBannerLogoOp ( String imagePathname ) throws ApplianceManagerException;

    /**
     * Method getLogonBannerLogoOp
     * operation - getLogonBannerLogo
     * FE_PARAM_CNT: 1
     * @return ImageIcon
     */
    ImageIcon getLogonBannerLogoOp(boolean useBigImage) throws ApplianceManagerException;

    /**
     * operation - validateDynamicRoutingOp
     * FE_PARAM_CNT: 2
     */
    String validateDynamicRouting(String xmlConfiguration,
            String vsys ) throws ApplianceManagerException;

    /**
     * operation - getIFPortNumOp
     * FE_PARAM_CNT: 0
     */
    int getApplPhysIntfNumOp() throws ApplianceManagerException;

    /**
     * Method getDLPContentCntrlListVersionOp
     * operation - getDLPContentCntrlListVersionOp
     * @return String
     * @throws ApplianceManagerException
     */
    String getDLPContentCntrlListVersionOp() throws ApplianceManagerException;

    /**
     * Method getDLPContentCntrlListOp
     * operation - getDLPContentCntrlListOp
     * @return String
     * @throws ApplianceManagerException
     */
    String getDLPContentCntrlListOp() throws ApplianceManagerException;


    /**
      * operation - GetWapsList
      */
    WgXmlRpcResponse getWapsListOp() throws Exception;


	/**
      * operation - getAdminSessionsOp
      * FE_PARAM_CNT: 0
      * Gets the list of users who have already logged in.
      * @return ArrayList[] - returned ArrayLists: [0] - Domains [1] - Users [2] - Timeout
      */
    ArrayList<String>[] getAdminSessionsOp() throws ApplianceManagerException;
    
	/**
     * operation - getApplDxcpInfoOp
     * FE_PARAM_CNT: 0
     * @return DataContainer
     * @throws ApplianceManagerException
     */
    DataContainer getApplDxcpInfoOp() throws ApplianceManagerException;

	/**
      * operation - get_applian_config
      * FE_PARAM_CNT: 1
      * @return String - the XML configuration itself.
	  * @param domain        e.g. FIREBOX-III
      */
    String getApplianceConfigXml(String domain) throws ApplianceManagerException;
    
    /**
     * Registers a StatusListener with this appliance manager. Unlike the operations above, neither
     * this nor removeStatusListener declares ApplianceManagerException.
     */
    void addStatusListener(StatusListener listener);
    /**
     * Counterpart of addStatusListener; pass the same listener object that was added.
     */
    void removeStatusListener(StatusListener listener);
    
}
// end of IApplianceManager
