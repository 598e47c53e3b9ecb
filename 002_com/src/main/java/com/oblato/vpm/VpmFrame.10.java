package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.util.WSMServer;
import com.oblato.util.WgCfg;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.DLPContentControlLists;
import com.oblato.vpm.config.HTTPSExceptionList;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.WebSenseSurfControl;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.wizard.scheduler.ScheduleWizard;
import com.oblato.vpm.util.ConfigChangedListener;
import java.awt.Cursor;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class VpmFrame extends JFrame implements ConfigChangedListener,
        UIEventListener, UIEventNotifier, HelpManager.HelpHelper {

    // get an instance to the logger
    private static Logger logger = Logger.getLogger(VpmFrame.class);

    // messages used
    public static String configSaveSuccessfulMsg = null;
    public static String configSaveFailedMsg = null;
    public static String configSaveAbortedMsg = null;
    public static String msgConfigNotChanged = null;
    public static String msgIntfCountRequired = null;
    public static String configSaveSuccessfulRegisterDaasFailedMsg = null;

    private VPMPropertyManager propMgr = null;

    private Cursor cursorWait = null;
    private Cursor cursorDefault = null;

    /**
     * Keeps track of the server object
     */
    private static WSMServer wsmServer = null;
    
    private boolean isManagedDevice = false;

    private String auditComment = null; // audit comment from dialog
    private boolean modifyAllowed = false; // setConfigReadOnly

    private FireClusterObj originalFireClusterObj = null;
    
    /**
     * saveConfigToServer - Take the current configuration and save it to the
     * management server, so that the device can later retrieve it through
     * polling.
     */
    public void saveConfigToServer() {
        // The finally block picks the closing dialog from these four flags, so every branch that
        // stops the save must set them before it falls through or returns.
        boolean messageSucc = true; // error(false) or success message(true)
        boolean displayMessage = true; // false to leave without any result message
        // Branches that have already shown configSaveAbortedMsg clear this, so the user does not
        // also get the generic failure dialog.
        boolean abortDialog = true; // false to suppress the error message
        boolean daasRegistered = false; // true if the device was registered at the daas service

        try {

            if (!modifyAllowed)
                return;

            // validate the configuration before saving it
            if (validateForSaveConfigToAppliance(this, propMgr) != 0) {
                messageSucc = false;
                return;
            }

            if (!isManagedDevice() || wsmServer == null) {
                return;
            }

            // put up the hourglass
            setCursor(cursorWait);

            String fileName;

            // Connect up to the server
            wsmServer.connect();

            //////////////////////////////
            // SAVE WEBSENSE WHITE LIST //
            //////////////////////////////
            WebSenseSurfControl webSenseCtrl = WebSenseSurfControl.instance();
            // Get the stored version from the management server
            String currentVersion = getWebSenseVersion(wsmServer.getCurrentDeviceId(), false);
            String appsignVersion = webSenseCtrl.getWebSenseVersion();
            String oldData = "";
            // Each metadata set is uploaded only when the server's stored version sorts below the
            // bundled one. Upload failures are only logged and never stop the configuration save.
            if(currentVersion == "" ||
                CatalogReader.compareVersion(currentVersion, appsignVersion) < 0) {
                logger.info("Saving the websense metadata to the management server...");
                String newData = webSenseCtrl.getMetaDataStringFormat();

                oldData = "";
                if(wsmServer.setWebSenseCategoriesData
                   (wsmServer.getCurrentDeviceId(), newData, false) == null)
                    logger.error(wsmServer.getLastError());
            }
            
            ////////////////////////////////////
            // SAVE DLP CONTENT CONTROL LISTS //
            ////////////////////////////////////
            // Get the stored version from the management server
            currentVersion = getDlpVersion(wsmServer.getCurrentDeviceId(), false);
            if(currentVersion ==null || currentVersion.isEmpty())
                logger.error("Unable to get dlp signature version from server.");
            
            // DLP lists are chosen by the model the configuration targets, not by the connected
            // device.
            String model = ((VPMConfigManager) 
                    propMgr.getConfigManager()).getConfigDB().getSystemParams().getForModel();
            DLPContentControlLists dlpCcl = DLPContentControlLists.getInstance();
            appsignVersion = dlpCcl.getVersion(model);            
            if(appsignVersion == "" ||
                CatalogReader.compareVersion(currentVersion, appsignVersion) < 0) { 
                logger.info("Save the dlp metadata to the management server...");
                String newData = dlpCcl.getCclsFromTemplate(model);
                oldData = "";
                if(wsmServer.setDLPContentControlList
                   (wsmServer.getCurrentDeviceId(), newData, false) == null)
                    logger.error(wsmServer.getLastError());
            }
            
            /////////////////////////////////////////
            // SAVE HTTPS EXCEPTION LIST TEMPLATES //
            /////////////////////////////////////////
            HTTPSExceptionList exceptionList = HTTPSExceptionList.instance();
            // Get the stored version from the management server
            currentVersion = getHTTPSExceptionListVersion
                (wsmServer.getCurrentDeviceId(), false);
            appsignVersion = exceptionList.getVersion();
            // This uses the same version rule as above. The exception list content is read from
            // disk each time it is uploaded.
            if (currentVersion.equals("") ||
                 CatalogReader.compareVersion(currentVersion, appsignVersion) < 0) {
                logger.info("Saving the HTTPS exception list metadata to the management server...");
                String newData = exceptionList.getContentFromDisk();

                if(wsmServer.setHTTPSContentInspectionExceptionListData
                   (wsmServer.getCurrentDeviceId(), newData, false) == null)
                    logger.error(wsmServer.getLastError());
            }
            
            // Once this is false, every later stage is skipped and nothing more is written to the
            // server.
            boolean isSchedulePromptResults = true;
            // If the config was changed, check the cluster against the original
            // cluster from the server and warn the user; otherwise ask whether to
            // save the unchanged config.
            if (!isConfigChanged()) {
                if(UtilDialog.confirm_yes_no(this, 
                          msgConfigNotChanged, ConfigConst.GENERIC_DIALOG_TITLE)!= JOptionPane.YES_OPTION ) {
                    isSchedulePromptResults = false;
                    // Declining is not a failure, so the save ends with no closing dialog.
                    displayMessage = false;
                }
            }
            else {
                // A null result means the cluster check found nothing to warn about, and the
                // scheduling wizard opens directly.
                String warningClusterMsg = checkClusterForFullMgmt(
                                                        propMgr, 
                                                        originalFireClusterObj, 
                                                        wsmServer.getCurrentDeviceSN());
                if(null!= warningClusterMsg && UtilDialog.confirm_yes_no(this, 
                          warningClusterMsg, ConfigConst.GENERIC_DIALOG_TITLE)!= JOptionPane.YES_OPTION ) {
                    UtilDialog.warn(this, configSaveAbortedMsg,ConfigConst.GENERIC_DIALOG_TITLE);
                    isSchedulePromptResults = false;
                    messageSucc = false;
                    displayMessage = false;
                    abortDialog = false;
                }
                else {
                    ScheduleWizard scheduleWizard = new ScheduleWizard(this, propMgr);
                    scheduleWizard.setLocationRelativeTo(this);
                    scheduleWizard.setVisible(true);
                    int status = scheduleWizard.getReturnCode();
                    if (status == -1) { // user cancelled
                        UtilDialog.warn(this, configSaveAbortedMsg,ConfigConst.GENERIC_DIALOG_TITLE);
                        isSchedulePromptResults = false;
                        messageSucc = false;
                        displayMessage = false;
                        abortDialog = false;
                    }
                }
            }

            // Read the number of physical interfaces the device record holds;
            // a virtual device without any interface prevents saving the config.
            int numInterfaces = 0;
            // The record keys are built from the device id. For example, id 7 reads
            // "dvcp.devices.7.num_interfaces" and "dvcp.devices.7.serialno". If an earlier stage
            // stopped the save, numInterfaces stays 0.
            if (isSchedulePromptResults) {
                String deviceIdToUse = wsmServer.getCurrentDeviceId();
                WgCfg dvcp_cfg = wsmServer.downloadDeviceRecord(deviceIdToUse);
                numInterfaces = dvcp_cfg.getInt(
                		"dvcp.devices." + deviceIdToUse + ".num_interfaces");
                String deviceSerialNo = dvcp_cfg.get(
                		"dvcp.devices." + deviceIdToUse + ".serialno");
				logger.debug("Device " + deviceIdToUse + " (sn: " + deviceSerialNo
						+ ") has " + numInterfaces + " interfaces from dvcp.cfg");
				// Only virtual models, recognised by serial number, are blocked here when the
				// count is zero. Hardware models go on to the enabled-interface check below.
				if ((ModelInfo.isXtmV(deviceSerialNo) || ModelInfo.isFireboxV(deviceSerialNo))
						&& numInterfaces == 0) {
					logger.error("Invalid number of physical interfaces for device "
							+ deviceIdToUse + " (" + deviceSerialNo + ")");
					UtilDialog.error(this, msgIntfCountRequired,
							ConfigConst.GENERIC_DIALOG_TITLE);
					isSchedulePromptResults = false;
					messageSucc = false;
					displayMessage = false;
				}
            }
            
            // make sure that the interfaces shown in the GUI match those of the
            // device or the management server.
            if (isSchedulePromptResults) {
        	    String err = ConfigValidationUtils.syncIntfsWithDeviceOrMgmtServer(this.propMgr);
        	    if (err != null) {
        	    	UtilDialog.error(this, err, ConfigConst.GENERIC_DIALOG_TITLE);
        	    	isSchedulePromptResults = false;
                    messageSucc = false;
                    displayMessage = false;
                    // force the user switch to Network Tab
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                        	dialogNetConfig();
                        }
                    });
        	    } else {
        	    	// interfaces synced successfully, do other validation, then save 
        	        err = ConfigUtils.checkEnabledIntfCount(this.propMgr,numInterfaces);
        	        if (err != null) {
        		        // show the message
        		        UtilDialog.error(this, err, ConfigConst.GENERIC_DIALOG_TITLE);
        		        isSchedulePromptResults = false;
                        messageSucc = false;
                        displayMessage = false;
                        // force the user switch to Network Tab
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                            	dialogNetConfig();
                            }
                        });
        	        }
        	    }
            }
            
            if (isSchedulePromptResults) {
                // If the user cancels the audit comment, the connection is closed. displayMessage
                // stays true, so the finally block shows the failure dialog.
                if (!doAuditCommentDlg()) {
                    wsmServer.close();
                    isSchedulePromptResults = false;
                    messageSucc = false;
                }
            }

            if (isSchedulePromptResults) {
                // The audit comment and schedule date must be accepted before anything is
                // uploaded. If they are rejected, neither the licenses nor the configuration are
                // saved.
                if (doSendAuditComment(WSMServer.OBJECT_TYPE_CONFIG,
                        wsmServer.getCurrentDeviceId(), 34,
                        new Long(propMgr.getScheduleDate()))) {

                    ///////////////////
                    // Save Licenses //
                    ///////////////////
                    logger.info("Saving the licenses to the management server...");
                    String licenseForDevice = ((VPMConfigManager) 
                            propMgr.getConfigManager()).getLicenseOutputString();
                    
                    // Save licenses
                    boolean setStatus = wsmServer.setDeviceLicense(
                            wsmServer.getCurrentDeviceId(), licenseForDevice);

                    if (setStatus)
                        logger.info("Licenses saved on the management server successfully!");
                    else
                        logger.info("Failed to save licenses on the management server!");

                    // Get the config file generated with purpose 2 from propMgr
                    logger.info("Saving the configuration to the management server...");

                    setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    logger.info("schedule time = " + propMgr.getScheduleDate());

                    // set dependent properties on firmware version for saving
                    // config 'for this device',
                    // required since the device model/sn is set just before
                    // saving config.
                    String firmwareVersion = wsmServer.getCurrentDeviceFirmware();
                    propMgr.setVersionDependentProps(firmwareVersion);

                    fileName = propMgr
                            .saveConfigToBufferWithXmlPurpose(true, 2);
                    boolean setObjectStatus = wsmServer.setObjectFile(
                            WSMServer.OBJECT_TYPE_CONFIG, wsmServer
                                    .getCurrentDeviceId(), fileName, new Long(propMgr
                                    .getScheduleDate()), auditComment);

                    // need to cancel any scheduled downloads.
                    setStatus = wsmServer
                            .setSchedule(WSMServer.OBJECT_TYPE_CONFIG,
                                    wsmServer.getCurrentDeviceId(), 0L);

                    // The save counts as successful only if both the object upload and the
                    // schedule reset succeed. A failed license upload above is only logged and
                    // does not fail the save.
                    if (setObjectStatus && setStatus) {
                        logger.info("Configuration saved on the management server successfully!");
                        // Register the device at the daas service
                        daasRegistered = registerDaasToServer();
                    } else {
                        messageSucc = false;
                        logger.info("Failed to save configuration on the management server!");
                    }
                } else {// setAuditMessage failed
                    wsmServer.close();
                    messageSucc = false;
                }
            } // schedule prompt was OK
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            UtilDialog.error(this, configSaveFailedMsg,ConfigConst.GENERIC_DIALOG_TITLE);
            messageSucc = false;
        } finally {
            // reset the cursor
            setCursor(cursorDefault);

            if (displayMessage) {
                if (messageSucc) {
                    eventFileSaveDone(null);

                    UtilDialog
                            .info(
                                    this,
                                    (daasRegistered ? configSaveSuccessfulMsg
                                            : configSaveSuccessfulRegisterDaasFailedMsg),ConfigConst.GENERIC_DIALOG_TITLE);
                    
                    // The changed flag is cleared only after a fully successful save, so
                    // isConfigChanged() reports unchanged until the next edit. Event tracking is
                    // switched back on first, so that edit is noticed.
                    propMgr.getConfigManager().setIgnoreConfigChangedEvent(false);
                    propMgr.getConfigManager().setConfigChanged(false, true);
                } else if(abortDialog) {
                    UtilDialog.error(this, configSaveFailedMsg,ConfigConst.GENERIC_DIALOG_TITLE);
                }
            }
            
            // This runs on every exit, including the early returns and failures before the
            // version-dependent properties were set, so properties chosen for this device's
            // firmware never carry over into later edits or saves.
            propMgr.setVersionDependentProps("reset_all_dependent_props");
        }
    }
}
