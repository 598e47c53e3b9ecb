package com.oblato.vpm.ui;
import com.oblato.util.ApplicationControl;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.util.WSMServer;
import com.oblato.util.WSMVersion;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.comm.CommUtil;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.DLPContentControlLists;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.WebSenseSurfControl;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.StatusListener;
import com.oblato.vpm.util.WGDLInfo;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ConnectApplianceDialog extends UtilDialog implements StatusListener, ButtonActionsListener
{
    static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);

	// Strings: Start
	private static String connDialogTitle;
	private static String uploadingOSImgMsg;
	private static String uploadingWGPKGImgMsg;
	private static String savingLicenseMsg;
	private static String wantFireBoxBackupMsg;
	private static String continueUpgradeMsg;
	private static String waitingForRebootingMsg;
	private static String imgUploadOSSuccessfullyMsg;
	private static String imgUploadWGPKGSuccessfullyMsg;
	private static String savingCommentsMsg;
	private static String failToContactMgmtServerMsg;
	private static String loggingOutMsg;
	private static String clusterMemberDiffVersionMsg;
	private static String missingImageFileInClusterBackup;
	private static String missingClusterVersionInClusterBackup;
	private static String downgradeMsg;
	private static String downgradeMsg2;
	private static String upgradeDidntUpgradeMsg;
	private static String webSenseUpgradeMsg1;
	private static String webSenseUpgradeMsg2;
	private static String imgRecoverDowngradeSuccessfully;
	private static String imgRecoverUpgradeSuccessfully;
	// Strings: End

	public static int MODE_UPGRADE;

	private static String                applianceFirmwareVersion;

    private final VPMPropertyManager propManager;

    private WSMServer wsmServer = null;
    private String auditComment = null;

    private final JLabel lblStatusMsg = new JLabel(ConnectApplianceDialog.statusLbl);

    /**
     * Static, so shared by every dialog; keyed by member_id and only ever added to here.
     */
    private static Hashtable<String, String> clusterMemberIpTable;
    private static Hashtable<String, String> clusterMemberNameTable;

	/**
	 * Values read back from ClusterMember.properties; members holds only the member ids, not the
	 * names.
	 */
	private class ClusterBackupProperty
    {
        public String imageFilename = null;
        public String clusterVersion = null;
        public String firmwareVersion = null;
        public ArrayList<String> members = new ArrayList<String>();
    }


    private void doUploadFirmware(String host, String user, String passwd, String sessionId, File firmwareFileToUpload, WGDLInfo dlInfo) throws Throwable
    {
        IApplianceManager applianceManager = propManager.getApplianceManager();

        // With unsaved changes, a save result of 1 logs out and returns before anything is
        // uploaded; returnCode is left as it is and the dialog stays open.
        if (propManager.getConfigManager().isConfigChanged() == true)
        {
            // Log out if the changed configuration was not saved
            if (VpmFrame.saveCurrentFile(propManager, this, true) == 1)
            {
                showStatusMsg(ConnectApplianceDialog.this.lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                showStatusMsg(ConnectApplianceDialog.this.lblStatusMsg, false, " ");
                return;
            }
        }

        // Only images that are not for all platforms offer a firmware backup. The session is set
        // up again after any backup attempt, including a failed one the user chose to go past.
        if (!isForAllPlatforms(dlInfo))                 // if WG Pkg type, no need to backup fw image
        {
            if (UtilDialog.confirm_yes_no(this, wantFireBoxBackupMsg,
                                          ConfigConst.GENERIC_DIALOG_TITLE)
                    == JOptionPane.YES_OPTION)
            {
                if(backupFirewareImage(applianceManager, host)!=0)
                {
                    // A non-zero backup result asks whether to go on. Any answer but Yes logs out,
                    // sets returnCode to -1 and closes the dialog.
                    if(UtilDialog.confirm_yes_no(this, continueUpgradeMsg, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
                    {
                        showStatusMsg(ConnectApplianceDialog.this.lblStatusMsg, false, loggingOutMsg);
                        applianceManager.logOutApplianceOp();
                        returnCode = -1;
                        this.dispose();
                        return;
                    }
                }
                reLogin(applianceManager, host, user, passwd, sessionId, 2);
            }
        }

        // Send an entry in the Audit Log
        if (!doSendAuditComment(1))
        {
            // Declining to continue after the audit comment fails aborts the same way as declining
            // after a failed backup.
            showStatusMsg(ConnectApplianceDialog.this.lblStatusMsg, false, loggingOutMsg);
            applianceManager.logOutApplianceOp();
            returnCode = -1;
            this.dispose();
            return;
        }
       
        if (!applianceManager.checkActiveSecondaryOp())
        {
            // Licenses are saved only when the appliance manager does not report an active
            // secondary.
            showStatusMsg(ConnectApplianceDialog.this.lblStatusMsg, false, savingLicenseMsg);
            handleSaveApplLicenses(null, host, user, passwd, sessionId);
        }

        String dlVersion = getDlVersion(dlInfo);
        // Only an OS image older than the appliance firmware counts as a downgrade; an
        // all-platforms package never does, whatever its version.
        boolean isDowngrade = false;
        boolean isDlImageA = isSysaDlImage(dlInfo);
        boolean isDlImageB = isSysbDlImage(dlInfo);

        if(isForAllPlatforms(dlInfo)) // package WGPkg
        {
            showStatusMsg(ConnectApplianceDialog.this.lblStatusMsg, false, uploadingWGPKGImgMsg);
        }
        else if (CatalogReader.compareVersion(dlVersion, applianceFirmwareVersion) >= 0)
        {
            showStatusMsg(ConnectApplianceDialog.this.lblStatusMsg, false, uploadingOSImgMsg);
        }
        else
        {
            isDowngrade = true;
            showStatusMsg(ConnectApplianceDialog.this.lblStatusMsg, false, uploadingOSImgMsg);
        }

        if (applianceManager.upgradeApplianceOp(firmwareFileToUpload.getAbsolutePath()) == true)
        {
            showStatusMsg(ConnectApplianceDialog.this.lblStatusMsg, false, rebootingFireBoxStatusMsg(dlInfo));
            pack();
        }
        else
        {
            // A refused upload logs out here, but the pause and the steps below still run.
            applianceManager.logOutApplianceOp();
        }

        //  wait for communication with vpm to stop
        Thread.sleep(15000L);

        // stop here if the image is a downgrade version (null otherwise)
        String dlVerInvalid = getDlDowngradeVersion(dlInfo);
        // A non-null downgrade version ends the upgrade here, after the upload and pause, without
        // waiting for the reboot, reconnecting or downloading the configuration.
        if (dlVerInvalid != null)
        {
            UtilDialog.info(this, MessageFormat.format(downgradeMsg, dlVerInvalid),
                    ConfigConst.GENERIC_DIALOG_TITLE );
            notifyInProgressPercentage(100);
            return;
        }
        else if (isDowngrade && isDlImageA)
        {
            // A sysa-dl image older than the appliance firmware also stops here, with its own
            // message.
            UtilDialog.info(this, MessageFormat.format(downgradeMsg2, dlVersion),
                    ConfigConst.GENERIC_DIALOG_TITLE );
            notifyInProgressPercentage(100);
            return;
        }

        // re-establish appliance connection
        String status = "";
        // XML-RPC is switched on before polling the rebooting appliance.
        CommUtil.setUsesXmlRpc(true);

        // check the appliance is connected, wait till the appliance reboot
        if (applianceManager.waitUntilApplReadyOp(getRebootTimeout(dlInfo)))
        {
            // The image version is only logged when unknown; the later version check and
            // configuration download skip a null version.
            if (dlVersion == null)
            {
                logger.info("doUploadFirmware: unknown version in the upgrade image");
            }
        }
        else
        {
            status = waitingForRebootingMsg;
            logger.info(status);
            UtilDialog.info(this, status, ConfigConst.GENERIC_DIALOG_TITLE);
            notifyInProgressPercentage(100);
            return;
        }

        // Confirm that the appliance now runs the version of the uploaded image
        if(isDlImageA) {
            // Only sysa-dl images are checked after the reboot. The logout in finally ends the
            // session whether the check passes, fails or throws. A null version on either side is
            // only logged and the upgrade carries on, but a reported version that differs from the
            // image's version-with-build stops before the configuration download.
            try {
                if (handleLogin(host, user, passwd, sessionId, 2)) {
                    try {
                        String appVersion = null;
                        String imageVersion = getDlVersionWithBuild(dlInfo);
                        appVersion = applianceManager.getApplianceInfoOp().getString("version");
                        if (appVersion == null ||
                                imageVersion == null) {
                            logger.warn("Unable to verify new device version after upgrade: sysa-dl_version=" + imageVersion + "; appliance_version=" + appVersion);
                        } else {
                            if (!appVersion.equals(imageVersion)) {
                                logger.info(upgradeDidntUpgradeMsg);
                                UtilDialog.info(ConnectApplianceDialog.this, upgradeDidntUpgradeMsg,
                                        ConfigConst.GENERIC_DIALOG_TITLE);
                                notifyInProgressPercentage(100);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        logger.error ("Error checking new appliance version after upgrade: ", e);
                    } finally {
                        applianceManager.logOutApplianceOp();
                    }
                } else {
                    logger.warn("Error logging into device after upgrade - unable to verify upgrade.");
                }
            } catch (Exception e) {
                logger.error ("Error checking new appliance version after upgrade: ", e);
            }
        }

        // Download the configuration again when the upgrade crosses one of these versions
        if(isDlImageA && dlVersion != null && WSMVersion.isWsmXtmVersionCompatible(dlVersion) &&
            ((CatalogReader.compareVersion("11.4", applianceFirmwareVersion) > 0 && CatalogReader.compareVersion("11.4", dlVersion) <= 0) ||
            (CatalogReader.compareVersion("11.6", applianceFirmwareVersion) > 0 && CatalogReader.compareVersion("11.6", dlVersion) <= 0) ||
            (CatalogReader.compareVersion("11.9", applianceFirmwareVersion) > 0 && CatalogReader.compareVersion("11.9", dlVersion) <= 0) ||
            (CatalogReader.compareVersion("11.9.3", applianceFirmwareVersion) > 0 && CatalogReader.compareVersion("11.9.3", dlVersion) <= 0))) {
            // Runs only for a sysa-dl image with a known, compatible version whose upgrade crosses
            // one of the listed versions. Going from appliance 11.3 to image 11.5 crosses 11.4,
            // because compareVersion("11.4", "11.3") > 0 and compareVersion("11.4", "11.5") <= 0.
            // Landing exactly on 11.4 also counts, while going from 11.6 to 11.8 crosses none.
            handleDownloadConfig(host, user, passwd, sessionId, 2);
        }

        // Prepare message for user
        String msg = "";
        // A sysb-dl image with a known version gets the recovery message, worded by upgrade or
        // downgrade; otherwise the package or OS message is used.
        if(isDlImageB && dlVersion != null)
        {
            if(isDowngrade)
                msg = MessageFormat.format(imgRecoverDowngradeSuccessfully, dlVersion);
            else
                msg = MessageFormat.format(imgRecoverUpgradeSuccessfully, dlVersion);
        }
        else if(isForAllPlatforms(dlInfo))
        {
            msg = imgUploadWGPKGSuccessfullyMsg;
        }
        else
        {
            msg = imgUploadOSSuccessfullyMsg;
        }
        logger.info(msg);
        UtilDialog.info(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);

        // Clean up
        notifyInProgressPercentage(100);
    }

    /**
     * Reboot wait in milliseconds, decided by the first check that matches: 600000 (10 min) for
     * DSL and Boren, 480000 (8 min) for Monroe. Any other image gives 0, which is passed on
     * unchanged.
     */
    private int getRebootTimeout(WGDLInfo info)
        {
        int ms = 0;
        if (isDlDslUpgrade(info))
        {
            ms = 600000;
        }
        else if (isMonroeUpgrade(info))
        {
            ms = 480000;
        }
        else if (isBorenUpgrade(info))
        {
            ms = 600000;
        }
        
        return ms;
    }

    // Prompts the user for a comment to be included for a configuration or upgrade
    // when the management server asks for one
    //
    public boolean doAuditCommentDlg()
    {
		
			// auditComment is reset on each call and stays null when there is no server or no
			// prompt is asked for. Returns false only when the user cancels the comment dialog.
			if (wsmServer !=null)
		    {
		        auditComment = null;
                        boolean commentRequired = wsmServer.isCommentPromptFor();
		        if (commentRequired)
		        {
		            if (commentRequired)
		            {
		                SaveCommentsDialog saveCommentsDlg = new SaveCommentsDialog(this, commentRequired, wsmServer.getCommentTemplate(), true);
		                saveCommentsDlg.snapToCenter(this);
		                // ... and wait until the dialog is closed
		                saveCommentsDlg.setVisible(true);

		                // anything but 0 means the user cancelled
		                if (saveCommentsDlg.getReturnCode() != 0)
		                {
		                    return(false);
		                }
		                auditComment = saveCommentsDlg.getComment();
		            }
		        }
		    }
		    return true;
		}

	// Sends to the Audit Log the Comment dealing with a configuration or upgrade
    // Returns false if sending fails and the user does not choose to go on
    //
    public boolean doSendAuditComment(int _commentSubType)
    {
        // Starts as true, so without a server nothing is sent and the result is true. The server
        // connection is closed whether or not the send worked.
        boolean valid = true;
		if (wsmServer !=null)
	    {
	        showStatusMsg(ConnectApplianceDialog.this.lblStatusMsg, false, savingCommentsMsg);

	        if(wsmServer.connect())
	         	valid = wsmServer.sendCommentToServer(_commentSubType, auditComment);
	        else
	        	valid = false;
	        // When the comment could not be sent, let the user decide whether to go on
	        if (valid == false)
	        {
	            int ret = UtilDialog.confirm_yes_no(this, failToContactMgmtServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	            valid = (ret == JOptionPane.YES_OPTION);
	        }

        	wsmServer.close();
        }

    	return(valid);
	}

	/**
	 * Same send without prompting the user: an empty string means the comment was sent or there is
	 * no server; otherwise the failure message is returned.
	 */
	public String doSendAuditCommentMsg(int _commentSubType)
    {
        String msgStr = "";
        boolean valid = true;
		if (wsmServer !=null)
	    {
	        showStatusMsg(ConnectApplianceDialog.this.lblStatusMsg, false, savingCommentsMsg);
	        if(wsmServer.connect())
	         	valid = wsmServer.sendCommentToServer(_commentSubType, auditComment);
	        else
	        	valid = false;
	        // Return the failure message when the comment could not be sent
	        if (valid == false)
	        {
	                msgStr = failToContactMgmtServerMsg;
	        }
        	wsmServer.close();
        }
    	return msgStr;
    }

    /**
     * Writes image_file, cluster_version, firmware_version and one "id = name" line per member,
     * replacing any earlier file. Returns null unless members report different software versions;
     * they are compared trimmed and ignoring case.
     */
    private String saveClusterBackupPropertyFile(WgXmlRpcResponse backupResponse, String backupFolder, String imageFilename) throws Exception
    {
        String msg = null;

        if(null == backupResponse || null == imageFilename)
            return msg;

        FileWriter fstream = new FileWriter(backupFolder + File.separator + "ClusterMember.properties");
        BufferedWriter out = new BufferedWriter(fstream);

        String clusterVersion = "";
        String firmwareVersion = "";
        String firstFWVersion = null;
        String memberInfo="";

        ArrayList<String> memberInfoList = new ArrayList<String>();

        List<Element> members = backupResponse.getList("/cluster/info/member_list/member");
        for (Element m : members)
        {
            String memberIndex = m.getChildText("member_id");
            if(memberIndex == null)
                continue;

            String tmpString = m.getChildText("mgmt_ip");
            if(tmpString != null)
                clusterMemberIpTable.put(memberIndex, tmpString);

            tmpString = m.getChildText("name");
            if(tmpString != null)
                clusterMemberNameTable.put(memberIndex, tmpString);

            memberInfo = memberIndex + " = " + tmpString;
            memberInfoList.add(memberInfo);

            firmwareVersion = m.getChildText("software_version");
            if(firmwareVersion != null)
            {
                firmwareVersion = firmwareVersion.trim();
                if(firstFWVersion == null)
                {
                    firstFWVersion = firmwareVersion;
                }
                else if ( !firstFWVersion.equalsIgnoreCase(firmwareVersion) )
                {
                    // At this point, we already found that the firmware version is not consistent across all the cluster members
                    msg = clusterMemberDiffVersionMsg;
                }
            }

            tmpString = m.getChildText("role");
            if(tmpString != null && tmpString.equals("3"))
            {
                // The member with role "3" sets both versions written to the file. Without one,
                // cluster_version is written empty and firmware_version holds whatever the last
                // member reported.
                clusterVersion = m.getChildText("cluster_version");
                if(clusterVersion == null)
                    clusterVersion = "";

                firmwareVersion = m.getChildText("software_version");
                if(firmwareVersion == null)
                    firmwareVersion = "";
            }
        }

        out.write("image_file" + " = " + imageFilename + "\n");
        out.write("cluster_version" + " = " + clusterVersion + "\n");
        out.write("firmware_version" + " = " + firmwareVersion + "\n");
        for(String aMemberinfo : memberInfoList)
        {
            out.write(aMemberinfo + "\n");
        }
        out.close();

        return msg;
    }
    
    /**
     * Only lines that split into exactly two parts on "=" are used. A blank line or "a = b = c" is
     * logged and skipped. Keys other than the three named ones are taken as member ids.
     */
    private ClusterBackupProperty readClusterBackupPropertyFile(String backupFolder) throws Exception
    {
        if(null == backupFolder)
            return null;
       
        int kvTermCount = 2 ;
        ClusterBackupProperty clusterBackup = new ClusterBackupProperty();
        FileInputStream fstream = new FileInputStream(backupFolder + File.separator + "ClusterMember.properties");

        DataInputStream in = new DataInputStream(fstream);
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String strLine;
        while ((strLine = br.readLine()) != null)
        {
            String[] strValue = strLine.split("=");
            if(strValue.length == kvTermCount)
            {
                String keyName  = strValue[0].trim();
                String keyValue = strValue[1].trim();
                if(keyName.equals("image_file"))
                    clusterBackup.imageFilename = keyValue;
                else if(keyName.equals("cluster_version"))
                    clusterBackup.clusterVersion = keyValue;
                else if(keyName.equals("fireware_version"))
                    clusterBackup.firmwareVersion = keyValue;
                else
                {
                    if(!keyName.isEmpty())
                        clusterBackup.members.add(keyName);
                }
            }
            else
                logger.warn("Unknown message in backup file ClusterMember.properties");
        }

        in.close();

        if(clusterBackup.imageFilename == null || clusterBackup.imageFilename.isEmpty())
        {
            throw new Exception(MessageFormat.format(missingImageFileInClusterBackup, backupFolder + File.separator + "ClusterMember.properties"));
        }

        // An empty cluster_version, as written when no member had role "3", makes the read fail
        // here.
        if(clusterBackup.clusterVersion == null || clusterBackup.clusterVersion.isEmpty())
        {
            throw new Exception(MessageFormat.format(missingClusterVersionInClusterBackup, backupFolder + File.separator + "ClusterMember.properties"));
        }
        return clusterBackup;
    }

    /**
     * Pulls the list from the appliance only when its version is newer than the local one. Models
     * with reduced application control use the XTM2 list instead of the general one. All errors
     * are logged and swallowed.
     */
    private void downloadAppControlSigListFile(IApplianceManager _applianceManager, String _startupModel)
    {
        String _versionOnAppliance = null;
        try
        {
            _versionOnAppliance = _applianceManager.getAppSigFileListVersionOp();

            if((_versionOnAppliance == null) || (_versionOnAppliance.isEmpty()))
            {
                // noop
                logger.info("downloadAppControlSigListFile() ... noop");
                return;
            }

            ApplicationControl appControl = ApplicationControl.instance();
            boolean     reducedAppControl = ModelInfo.isReducedAppControl(_startupModel);
            String           localVersion = reducedAppControl ? appControl.getVersionXTM2() : appControl.getVersionGen();

            if(CatalogReader.compareVersion(_versionOnAppliance, localVersion) > 0)
            {
                // get the module from appliance
                logger.info("Getting new application control signature list file from appliance.");
                String appSigFileContentString = _applianceManager.getAppSigFileListOp();
                if (reducedAppControl)
                    appControl.loadAppsFromApplianceXTM2(appSigFileContentString);
                else
                    appControl.loadAppsFromApplianceGen(appSigFileContentString);
            }
            else
            {
                // noop
                logger.info("downloadAppControlSigListFile() ... noop");
            }
        }
        catch (Throwable exc)
        {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }
    }

    /**
     * Same rule per platform group: load from the appliance only when its version is newer. Errors
     * are logged, never thrown.
     */
    private void downloadDLPContentCntrlListFile(IApplianceManager _applianceManager, String _PlatformGroupId)
    {
        String _versionOnAppliance = null;
        try
        {
            _versionOnAppliance = _applianceManager.getDLPContentCntrlListVersionOp();

            if((_versionOnAppliance == null) || (_versionOnAppliance.isEmpty()))
            {
                // noop
                logger.info("downloadDLPContentCntrlListFile() ... noop");
                return;
            }

            DLPContentControlLists dlp = DLPContentControlLists.getInstance();
            String                 localVersion = dlp.getVersion(_PlatformGroupId);

            if(CatalogReader.compareVersion(_versionOnAppliance, localVersion) > 0)
            {
                // get the module from appliance
                logger.info("Getting new DLP content control list file from appliance.");
                String dlpContentCntrlListString = _applianceManager.getDLPContentCntrlListOp();
                dlp.loadCCLsFromContent(dlpContentCntrlListString, _PlatformGroupId);
            }
            else
            {
                // noop
                logger.info("downloadDLPContentCntrlListFile() ... noop");
            }
        }
        catch (Throwable exc)
        {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }
    }

    /**
     * Pushes the local category file when the appliance's file is missing, unreadable or older. A
     * parse failure in the inner block leaves the version null, which leads to an upload.
     */
    private void uploadWebSenseCatListFile(IApplianceManager _applianceManager, String _firmwareVersion)
    {
        WebSenseSurfControl       websenseSurfControl = WebSenseSurfControl.instance();
        String                 versionStrOfNewFile = null;
        String            lastUpdateTimeOfNewFile = null;
        String localVersionStr = websenseSurfControl.getWebSenseVersion();
        String                                 fmt = websenseSurfControl.getMetaDataStringFormat();

        try
        {
            // get metadata from the module on appliance
            logger.info("Getting new websense category list file from appliance.");

            try
            {
                String appSigFileContentString = _applianceManager.getWebSenseCatFileListOp();
                ByteArrayInputStream inSrc = new ByteArrayInputStream(appSigFileContentString.getBytes("UTF-8"));
                SAXBuilder builder = new SAXBuilder(false);
                // External general and parameter entities are turned off, so the parser does not
                // resolve external references in the XML from the appliance.
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                Document doc = builder.build(inSrc);
                Element root = doc.getRootElement();

                Attribute attribute = root.getAttribute("version");
                if((attribute != null) && (attribute.getValue() != null))
                {
                    versionStrOfNewFile = attribute.getValue();
                }
                attribute = root.getAttribute("update_time");
                if((attribute != null) && (attribute.getValue() != null))
                {
                    lastUpdateTimeOfNewFile = attribute.getValue();
                }

                // reformat the update time as dd/MM/yyyy for display
                final SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                Date inputDate = sdfInput.parse(lastUpdateTimeOfNewFile);
                final SimpleDateFormat sdfOutput = new SimpleDateFormat("dd/MM/yyyy");
                lastUpdateTimeOfNewFile = sdfOutput.format(inputDate);
            }
            catch(Throwable  exc)
            {
                exc.printStackTrace();
                logger.error(exc.getMessage(), exc);
            }

            // Upload Websense Catagory Info file when the appliance's one is missing or older
            if((versionStrOfNewFile == null) ||
               (versionStrOfNewFile.isEmpty()) ||
               (CatalogReader.compareVersion(versionStrOfNewFile, localVersionStr) < 0))
            {
                // put local file onto appliance
		        boolean needLegacy74Upload = false;
		        // Firmware exactly 11.7 gets the first message and no legacy upload. Anything else
		        // up to 11.7.3 sets the legacy flag with the second message; newer firmware
		        // uploads without a message.
		        if (CatalogReader.compareVersion(_firmwareVersion, "11.7") == 0)
		        {
		            UtilDialog.info(this, MessageFormat.format(webSenseUpgradeMsg1, lastUpdateTimeOfNewFile),
		                                  ConfigConst.GENERIC_DIALOG_TITLE );
		        }
		        else if (CatalogReader.compareVersion(_firmwareVersion, "11.7.3") <= 0)
		        {
		            needLegacy74Upload = true;
		            UtilDialog.info(this, MessageFormat.format(webSenseUpgradeMsg2, lastUpdateTimeOfNewFile),
		                                  ConfigConst.GENERIC_DIALOG_TITLE );
		        }
                _applianceManager.uploadWebSenseCatFileListOp(fmt, needLegacy74Upload);
            }
        }
        catch (Throwable exc)
        {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }
    }
    
    /**
     * Parse errors leave the appliance version null, which ends in a no-op. The appliance's list
     * is loaded only when its version is newer than the local one.
     */
    private void downloadWebSenseCatListFile(IApplianceManager _applianceManager, String _PlatformGroupId)
    {
        String _versionOnAppliance = null;

        try
        {
            // get metadata from the module on appliance
            logger.info("Getting new websense category list file from appliance.");
            String appSigFileContentString = _applianceManager.getWebSenseCatFileListOp();

            try
            {
                ByteArrayInputStream inSrc = new ByteArrayInputStream(appSigFileContentString.getBytes("UTF-8"));
                SAXBuilder builder = new SAXBuilder(false);
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                Document doc = builder.build(inSrc);
                Element root = doc.getRootElement();

                Attribute attribute = root.getAttribute("version");
                if((attribute != null) && (attribute.getValue() != null))
                {
                    _versionOnAppliance = attribute.getValue();
                }
            }
            catch(Throwable exc)
            {
                exc.printStackTrace();
                logger.error(exc.getMessage(), exc);
            }

            if((_versionOnAppliance == null) || (_versionOnAppliance.isEmpty()))
            {
                // noop
                logger.info("downloadWebSenseCatListFile() ... noop");
                return;
            }

            WebSenseSurfControl  websenseSurfControl = WebSenseSurfControl.instance();
            String localVersion = websenseSurfControl.getWebSenseVersion();

            if(CatalogReader.compareVersion(_versionOnAppliance, localVersion) > 0)
            {
                // get the module from appliance
                websenseSurfControl.loadWebSenseCatFromAppliance(appSigFileContentString);
            }
            else
            {
                // noop
                logger.info("downloadWebSenseCatListFile() ... noop");
            }
        }
        catch (Throwable exc)
        {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }
    }

	// Main Function: Start
	public static void main_back(String[] args)
    {
        // Opens an upgrade dialog with no owner frame, prints its return code and exits the JVM
        // with 0 once the dialog closes.
        try
        {
			VPMPropertyManager propManager = new VPMPropertyManager();
			ConnectApplianceDialog dlg = new ConnectApplianceDialog( (Frame)null, connDialogTitle, propManager,
						                                             MODE_UPGRADE );
			dlg.setVisible ( true );
			System.out.println("==> ret code: " + dlg.getReturnCode());
			System.exit(0);
        }
		catch (Throwable e)
        {
			e.printStackTrace();
		}
 	}
	/* Main Function: End */
}
