package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.ApplicationControl;
import com.oblato.util.ModelInfo;
import com.oblato.util.WSMServer;
import com.oblato.util.WSMVersion;
import com.oblato.util.WgCfg;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.DLPContentControlLists;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMLicenseManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.WebSenseSurfControl;
import com.oblato.vpm.config.xml.Header;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.ConfigChangedListener;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.vpm.util.XmlFileFilter;
import java.awt.Component;
import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.jdom.Document;

/**
 *  <code>VpmFrame</code> is the main frame. It dispatches PM events.
 */

public class VpmFrame
    extends JFrame
    implements ConfigChangedListener,
	       UIEventListener,
	       UIEventNotifier,
	       HelpManager.HelpHelper
{
    private static Logger logger = Logger.getLogger(VpmFrame.class);

    private static String errorOpeningFileMsg;
    private static String openBtnText;
    private static String doesNotExistMsg;
    private static String binaryFileMsg;
    private static String pmIncompatibleFileVersionUpgradeMsg;
    public static String errorOpeningConfigFromServerMsg;
    public static String errorCreatingTemplateMsg;
    public static String errorGetDvcpCfgMgs;
    public static String errorLockingTemplateMsg;
    public static String errorUnlockingTemplateMsg;
    public static String errorLoadingDefTemplateMsg;
    public static String errorSavingNewTemplateMsg;
    private static String openXMLFailedMsg;
    private static String xmlFileNameConfiguration;
    private static String xmlFileNameCertificate;
    private static String xmlFileNameLicenses;
    private final static String PROMPT_DIALOG_TITLE;
    private VPMPropertyManager propMgr = null;
    private Cursor cursorDefault = null;
    private static WSMServer wsmServer;
    private boolean isTemplateMode = false;
	private boolean isFrameConstructed = false;
    /**
     * A value of 0 blocks opening and saving files. openAppliance also accepts exactly 1 for
     * DVCP-managed devices.
     */
    private int masterPerm;
    private boolean modifyAllowed = false;
    private boolean bUpgrade = false;

    /**
     * create a new template on the server based on the currently open config
     */
    public void createTemplateFromConfig() {
        boolean newTemplateLocked = false;
        String newTemplateId = null;
        try {
            WgCfg dvcpCfg = wsmServer.downloadCfg();
            if (dvcpCfg == null) {
                logger.error("Unable to download dvcp.cfg from server: "+wsmServer.getLastError());
                throw new RuntimeException(errorGetDvcpCfgMgs);
            }
                    
            //process dvcpCfg to populate list of other templates ids
            // HashMap is of format (templateId, templateName)
            HashMap currentTemplates = new HashMap();
                    
            // Placeholder name for templates that only have a prefix entry
            String templateFileName = "\n\n";

            // Get a list or templates from dvcp.cfg on server
            //only look at current templates

            //TODO: figure out a better way to count the number of digits in the templateId (currently hardcoded to 5)
            int prefixLength = "dvcp.props.".length();
            // Each template id appears once per property, such as name, prefix or type, so one id
            // can be visited several times.
            Enumeration cfgPropNames = dvcpCfg.enumProps("dvcp.props.*");
            // set initial template Id to 00000
            newTemplateId = "00000";
                
            while (cfgPropNames.hasMoreElements()) {
                String propName = (String) cfgPropNames.nextElement();
                // Takes the five characters after "dvcp.props." as the template id, e.g.
                // "dvcp.props.00007.name" gives "00007". A shorter property name or non-digit
                // characters throw, and the catch block below reports the failure.
                String templateCookie = propName.substring(prefixLength, prefixLength + 5);
                // Tracks the highest id across every matching property, including templates with
                // another prefix, so the new id lies above all of them. For example, a highest id
                // of "00007" becomes 8, which is padded back to "00008".
                if (Integer.parseInt(templateCookie) > Integer.parseInt(newTemplateId)) {
                    newTemplateId = templateCookie; // get the template id
                }

                if (propName.equals("dvcp.props." + templateCookie + ".name")) {
                    // add template file name only if not exists already
                    Object s = currentTemplates.get(templateCookie);
                    // A real name already stored for this id wins; only the "\n\n" placeholder
                    // from a prefix-only entry is replaced.
                    if (s != null && !s.equals(templateFileName)) {
                        continue;
                    }
                    currentTemplates.put(templateCookie, dvcpCfg.get(propName));
                }
                else if (propName.equals("dvcp.props." + templateCookie + ".prefix")) {
                    // keep the entry only if the prefix is "templatefile"
                    if (dvcpCfg.get(propName).equals("templatefile")) {
                        // The placeholder is added only when nothing is stored yet, so a name seen
                        // earlier is not overwritten.
                        if (currentTemplates.get(templateCookie) == null) {
                            // if only prefix is defined, put dummy
                            // string as template file name
                            currentTemplates.put(templateCookie, templateFileName);
                        }
                    }
                    else {
                        currentTemplates.remove(templateCookie); // remove other templates from list
                    }
                }
            }

            // generate next highest new template id
            newTemplateId = String.valueOf((Integer.parseInt(newTemplateId) + 1));
                    
            //make sure we have 5 digits, so template ids are padded with zeros
            while (newTemplateId.length() < 5)
                newTemplateId = "0"+newTemplateId;

            // Lock the new Template with the server
            if (!wsmServer.lockObject(WSMServer.OBJECT_TYPE_TEMPLATE, newTemplateId)) {
                logger.error("Error locking new template object: " + wsmServer.getLastError());
                throw new RuntimeException(errorLockingTemplateMsg);
            }
            else {
                // Set only after the lock succeeds, so the catch block releases a lock only when
                // one is held.
                newTemplateLocked = true;
            }

            String newTemplateName = null;

            // create a dialog to prompt for new template details
            String rev = ((ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG, "")).getForVersion();
            NewTemplateDialog templateDlg = new NewTemplateDialog(this, currentTemplates, rev);
            // Only a return of 0 from the dialog accepts the name; any other result leaves the
            // name null and is handled as a cancel.
            if (templateDlg.showDialog() == 0) {
                newTemplateName = templateDlg.getTemplateName();
            }
                    
            // UserCancelled?
            if (newTemplateName == null) {  
                // A failed unlock here throws into the catch block below, which shows the error
                // dialog.
                if (!wsmServer.unlockObject(WSMServer.OBJECT_TYPE_TEMPLATE, newTemplateId)) {
                    logger.error("Error unlocking new template object: " + wsmServer.getLastError());
                    throw new RuntimeException(errorUnlockingTemplateMsg);
                }
                return;
            }
                    
            //We will base our new template on either the v11.0, v11.4 or v11.9.4 master template,
            //depending on the version of the loaded configuration
            String templateMasterId = "00001";
            String templateType = "11.0";
            // The highest threshold is tested first, so a version that passes both checks gets the
            // 11.9.4 master.
            if (com.oblato.util.CatalogReader.compareVersion(rev, "11.9.4")>=0) {
                templateMasterId  = "00003";
                templateType = "11.9.4";
            } else if (com.oblato.util.CatalogReader.compareVersion(rev, "11.4")>=0) {
                templateMasterId  = "00002";
                templateType = "11.4";
            }
                    
            //load the master template for base
            HashMap master = wsmServer.getObjectFile("templates", templateMasterId);
            if (master == null) {
                logger.error("Unable to get default template "+templateMasterId+": " + wsmServer.getLastError());
                throw new RuntimeException(errorLoadingDefTemplateMsg);
            }
            Object templateData = master.get("object");
            if (templateData == null) {
                logger.error("Default template data is null");
                throw new RuntimeException(errorLoadingDefTemplateMsg);
            }

            // Add the default template into the server
            if (!wsmServer.setObjectFile(WSMServer.OBJECT_TYPE_TEMPLATE, newTemplateId, (String)templateData,
                                         0, "Created from device configuration" )) {
                logger.error("setObjectFile() failed for new template: " + wsmServer.getLastError());
                throw new RuntimeException(errorLoadingDefTemplateMsg);
            }
                    
            // Generate template's template cookie based on current time
            String templateCookie = String.valueOf(new Date().getTime());
            // Keeps characters 2 to 5 of the millisecond timestamp, e.g. "1234567890123" gives
            // "3456". The end index is clamped when the string is shorter than six characters.
            templateCookie = templateCookie.substring(2,templateCookie.length() >= 6 ? 6 : templateCookie.length());
                    
            //Create a WgCfg record describing the new template
            StringBuffer templateText = new StringBuffer();
            templateText.append("dvcp.props." + newTemplateId 
                                + ".name: " + newTemplateName) ;
            templateText.append("\n"+ "dvcp.props." + newTemplateId 
                                + ".type: " + templateType);
            templateText.append("\n"+ "dvcp.props." + newTemplateId 
                                + ".cookie: " + templateCookie);// Cookie
            templateText.append("\n"+ "dvcp.props." + newTemplateId 
                                + ".prefix: templatefile");
            templateText.append("\n"+ "dvcp.props." + newTemplateId
                                + ".precedence: dvcp"); // Precedence
            templateText.append("\n"+ "dvcp.props." + newTemplateId 
                                + ".isfileobject: 1");
                    
            // The record uses the same "dvcp.props.<id>." keys that the scan above reads, and its
            // prefix "templatefile" keeps the new template in later lists.
            WgCfg wscfg = new WgCfg(templateText.toString());
            if (!wsmServer.saveRecord(WSMServer.OBJECT_TYPE_TEMPLATE, newTemplateId, wscfg)) {
                logger.error("saveRecord() failed for new template: " + wsmServer.getLastError());
                throw new RuntimeException(errorSavingNewTemplateMsg);
            }

            // Save the current configuration to a temporary file
            File tmpTemplateFile = File.createTempFile("wg_config", ".xml");
            VPMConfigManager cm = (VPMConfigManager)propMgr.getConfigManager();
            // The open configuration is written to the temporary file so the external process can
            // read it by path.
            cm.saveFile(tmpTemplateFile.getAbsolutePath());
                    
            //Run the PM executable to create the template on the server
            ProcessBuilder builder = new ProcessBuilder("\""+System.getProperty("INSTALL_TOP")+"\\pm\\bin\\pm_fb.exe\"", 
                                                        "-wsm",   wsmServer.getWSMServerIP(), 
                                                        "-login", wsmServer.getWSMLogin(),
                                                        "-pw",    wsmServer.getWSMPassword(),
                                                        "-t",     newTemplateId,
                                                        "-create_template",
                                                        "-file",  tmpTemplateFile.getAbsolutePath());
            // The merged output stream is drained on a separate thread so the child process never
            // blocks on a full pipe. This method returns without waiting for the process to exit,
            // and the output is read only to be discarded.
            Process pm_fb = builder.directory(new File(System.getProperty("COMMON_TOP")+"\\bin")).redirectErrorStream(true).start();
            final BufferedReader in = new BufferedReader(new InputStreamReader(pm_fb.getInputStream()));
            Thread th = new Thread(new Runnable() {
                    public void run() {
                        try {
                            while (in.readLine() != null) {}
                            in.close();
                        }
                        catch (Exception e) {
                            logger.error(e);
                        }
                    }
                });
            th.start();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            UtilDialog.error(this,
                             MessageFormat.format(errorCreatingTemplateMsg, new Object [] {ex.getMessage()}),
                             ConfigConst.GENERIC_DIALOG_TITLE);
            
            // The new template file should be unlocked ( if locked already)
            if (newTemplateLocked) {
                if (!wsmServer.unlockObject("pops",
                                            newTemplateId)) {
                    logger.error("Unable to unlock new template object: "+wsmServer.getLastError());
                }
            }
        }
    }
    
    /**
     *  Show UtilDialog informing compatibility
     */
    private boolean showVersionIncompatibleDialog(String fileVersion) {
        // Returns true only when the file version is incompatible and the error has been shown,
        // telling the caller to stop.
        if (!WSMVersion.isWsmXtmVersionCompatible(fileVersion)) {
            Object[] msgArgs = { WSMVersion.getCurrentXTMVersion(), fileVersion };
            UtilDialog.error(this, 
                             MessageFormat.format(pmIncompatibleFileVersionUpgradeMsg, msgArgs),
                             PROMPT_DIALOG_TITLE);
            return true;
        }
        
        return false;
    }

    /**
     *  Open configuration from a remote server.
     */
    public void openConfigFromServer() {
        boolean success = false;
        // Holds the message for the error dialog in the finally block. Each early return sets it
        // to the part that failed.
        String title = errorOpeningConfigFromServerMsg;
        try {            
            if (wsmServer != null) {
                // A failed connect or device lock is only logged, and the retrieval still goes
                // ahead.
                if(wsmServer.connect()) {
                    if(!wsmServer.lockCurrentDevice()) {
                        logger.error("WSMServer managed device - " + wsmServer.getCurrentDeviceId() + "could not be locked prior to retrieving config file!!");
                    }
                }
                logger.info("Proceeding to retrieve config file from management server ...");
                HashMap retHM = wsmServer.getObjectFile(WSMServer.OBJECT_TYPE_CONFIG, wsmServer.getCurrentDeviceId(), wsmServer.getCurrentConfigRev());
                                
                if (retHM == null ) {
                    logger.error("Error occurred while retrieving config/schedule from management server!!");
                    title = MessageFormat.format(openXMLFailedMsg, xmlFileNameConfiguration);
                    // The return still runs the finally block, which shows the error dialog
                    // because success is false.
                    return;
                }
                else {

                    // First set schedule, even if there is no config,
                    // the schedule becomes valid for the new config.
                    Object scheduleObject = retHM.get("schedule");
                    // The schedule is applied even when no configuration comes back. A value that
                    // is not a Date clears it to 0.
                    if( scheduleObject != null && scheduleObject instanceof java.util.Date) {
                        propMgr.setScheduleDate(((java.util.Date)scheduleObject).getTime());
                    } else {
                        propMgr.setScheduleDate(0); // clear any set schedule
                    }
                    
                    Object obj = retHM.get("object");
                    
                    if (obj != null) {
                        
                        // Parse the configuration data an Element
                        org.jdom.input.SAXBuilder saxBuilder = new org.jdom.input.SAXBuilder(false);
                        // External entities are not resolved, so the server text is parsed without
                        // fetching outside resources.
                        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        Document configDoc = saxBuilder.build(new java.io.StringReader((String) obj));
                        
                        // Get the forversion from the header.
                        Header configHeader = Header.parseHeader(configDoc.getRootElement());
                        String fileVersion = configHeader.getForVersion();
                                                
                        // Returns before the model is touched. The finally block then also shows
                        // the generic server error dialog.
                        if (showVersionIncompatibleDialog(fileVersion)) { 
                            return;
                        }

                        // Change events stay off while the model is rebuilt from the document, so
                        // the load itself does not mark the configuration as changed.
                        propMgr.setIgnoreConfigChangedEvent(true);
                        propMgr.setConfigChanged(false, false);
                        // Generate the object model from the xml data
                        ((VPMConfigManager)propMgr.getConfigManager()).genConfigDBFromDoc(configDoc);
                        // Set the name of the config as empty
                        propMgr.getConfigManager().setConfigName("");
                        
                        // Now actually try to suggest a configuration file name.
                        String configName = com.oblato.vpm.config.ConfigUtils.suggestFileName(propMgr);
                        propMgr.getConfigManager().setConfigName(configName);
                        propMgr.getConfigManager().setLoadConfigFromFile(true);
                        
                        // Change events are allowed only while finishOpening runs, and the
                        // previous state is restored afterwards.
                        boolean oldStatus = propMgr.getConfigManager().getIgnoreConfigChangedEvent();
                        propMgr.getConfigManager().setIgnoreConfigChangedEvent(false);
                        propMgr.finishOpening();
                        propMgr.getConfigManager().setIgnoreConfigChangedEvent(oldStatus);
                        
                        if (!isTemplateMode())
                            handleBridgeMode();
                        
                        obj = null;
                        
                        logger.info("Configuration retrieved from management server successfully!");
                    } else {
                        logger.info("NULL configuration retrieved from management server!!");
                    }
                    
                    logger.info("Proceeding to retrieve licenses for the device from management server...");
                    String strLicenses = wsmServer.getDeviceLicense(wsmServer.getCurrentDeviceId());
                    if (strLicenses != null) {
                        int retVal = ((VPMConfigManager)propMgr.getConfigManager()).genLicensesFromString(strLicenses);
                        strLicenses = null;
                        // A positive result stops the load here, and the finally block reports the
                        // license error.
                        if (retVal > 0) {
                            /**
                             * non-zero value indicates that some errors occurred in processing the licenses,
                             * so loading stops here
                             */
                            title = MessageFormat.format(openXMLFailedMsg, xmlFileNameLicenses);
                            return;
                        }
                        else {
                            logger.info("Licenses retrieved from management server successfully!");
                        }
                    }
                    else {
                        logger.info("No license found for device on the management server!!");
                        logger.info("Proceeding to load the default license...");
                        // With no license on the server, the default license for the configured
                        // model is loaded. This is skipped when there are no system parameters.
                        SystemParamsObj obj1 = (SystemParamsObj)propMgr.getProp("system-parameters", "");
                        if (obj1 != null) {
                            String forModel = obj1.getForModel();
                            
                            VPMLicenseManager vlicMgr = (VPMLicenseManager)propMgr.getLicenseManager();
                            LicenseObj defLicObj = vlicMgr.getDefaultLicenseByModel(forModel);
                            Vector defaultLicense = new Vector();
                            defaultLicense.add(defLicObj);
                            ((VPMLicenseManager)propMgr.getLicenseManager()).loadApplLicenses((Vector)defaultLicense);
                        }
                    } 
            
                    logger.info("Proceeding to retrieve certificates for the device from management server...");
                    String strCerts = wsmServer.getDeviceCerts(wsmServer.getCurrentDeviceId());
                    if (strCerts != null) {
                        int retVal = ((VPMConfigManager)propMgr.getConfigManager()).genCertificatesFromString(strCerts);
                        strCerts = null;
                        if (retVal > 0) {
                            /**
                             * non-zero value indicates that some errors occurred in processing the certificates,
                             * so loading stops here
                             */
                            title = MessageFormat.format(openXMLFailedMsg, xmlFileNameCertificate);
                            return;
                        } else {
                            logger.info("Certificates retrieved from management server successfully!");
                        }
                    } else {
                        logger.info("No certificates found for device on the management server!!");
                    }

                    // These updates run after the configuration is loaded because they read the
                    // model from the configuration database.
                    updateAppControlSignatures(wsmServer.getCurrentDeviceId(), false);
                    updateWebSenseSurfControlCategories(wsmServer.getCurrentDeviceId(), false);
                    updateDLPSignatures(wsmServer.getCurrentDeviceId(), false);

                    notifyUIEvent(this, "firebox.open.done", null);
                    success = true;
                }
            } else {
                logger.info("Could not retrieve configuration and license from management server as wsmserver object is null ...");
                success = false;
            }
        } catch (Throwable ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), errorOpeningFileMsg, 
                                          JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
            return;            
        } finally {
            // Re-enable config changed events and refresh the changed flag.
            propMgr.setIgnoreConfigChangedEvent(false);
            // The changed flag is recomputed after events are re-enabled, on every exit path.
            propMgr.setConfigChanged(isConfigChanged(), true);

            // If not successful notify the user about the error by
            // posting an error dialog
            if (!success) 
                UtilDialog.error(this, title, ConfigConst.GENERIC_DIALOG_TITLE);
        }
    }

    /**
     * Downloads the full content control lists only when the appliance version is newer than the
     * local version for this model. A failed version fetch is only logged.
     */
    private void updateDLPSignatures (String deviceId, boolean diffDevice) {
        // Download the DLP content control lists from the appliance if newer
        if (propMgr.is114Mode()) {
            String applianceDLPCCLVersion = wsmServer.getDLPContentControlList(deviceId, diffDevice, true);
            if (applianceDLPCCLVersion == null || applianceDLPCCLVersion.isEmpty()) {
                logger.error("Unable to get application control signature version from server.");
            }
            String modelStr = ((VPMConfigManager)propMgr.getConfigManager()).getConfigDB().getSystemParams()
                .getForModel();
            DLPContentControlLists dlpObj = DLPContentControlLists.getInstance();
            String localDLPVersion = dlpObj.getVersion(modelStr);
            try {
                if (com.oblato.util.CatalogReader.compareVersion(applianceDLPCCLVersion, localDLPVersion) > 0) {
                    String appBinaryCCList = wsmServer.getDLPContentControlList(deviceId, diffDevice);
                    if (appBinaryCCList == null || appBinaryCCList.isEmpty()) {
                        logger.error("Unable to get application control signature data from server.");
                    }
                    else {
                        // now load the new CCList
                        dlpObj.loadCCLsFromContent(appBinaryCCList, modelStr);
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                logger.error(ex.getMessage(), ex);
            }
        }
    }
    
    /**
     * Runs only when is114Mode is TRUE; null counts as false. The appliance signatures are
     * downloaded only when their version is newer than the local one.
     */
    private void updateAppControlSignatures(String deviceId, boolean diffDevice) 
        throws Exception {
        
        // Download the application control signatures from the appliance if newer
        if (propMgr.is114Mode() != null && propMgr.is114Mode().booleanValue()) {
            String applianceAppSigsVer = wsmServer.getAppControlSignatureData(deviceId, diffDevice, true);
            if (applianceAppSigsVer == null || applianceAppSigsVer.isEmpty()) {
                logger.error("Unable to get application control signature version from server.");
            }
            
            String modelStr = ((VPMConfigManager)propMgr.getConfigManager()).getConfigDB().getSystemParams()
                .getForModel();
            ApplicationControl appObj = ApplicationControl.instance();
            String localAppSigVersion = "";
            // Models with reduced application control use the XTM2 signature set. The version
            // compared and the loader called must come from the same set.
            boolean reducedAppControl = ModelInfo.isReducedAppControl(modelStr);
            if (reducedAppControl) {
                localAppSigVersion = appObj.getVersionXTM2();
            } else {
                localAppSigVersion = appObj.getVersionGen();
            }

            if (com.oblato.util.CatalogReader.compareVersion(applianceAppSigsVer, localAppSigVersion) > 0) {
                String appBinarySigs = wsmServer.getAppControlSignatureData(deviceId, diffDevice);
                if (appBinarySigs == null || appBinarySigs.isEmpty()) {
                    logger.error("Unable to get application control signature data from server.");
                }
                else {
                    // now load the new app sigs
                    if (reducedAppControl) {
                        appObj.loadAppsFromApplianceXTM2(appBinarySigs);
                    } else {
                        appObj.loadAppsFromApplianceGen(appBinarySigs);
                    }
                }
            }
        }
    }  
    
    /**
     * Runs only when is114Mode is TRUE. The categories are downloaded only when the appliance
     * version is newer than the loaded one.
     */
    private void updateWebSenseSurfControlCategories(String deviceId, boolean diffDevice) 
        throws Exception {
        // Download the webfilter categories from the appliance if newer
        if (propMgr.is114Mode() != null && propMgr.is114Mode().booleanValue()) {
            WebSenseSurfControl websenseObj = WebSenseSurfControl.instance();
            String applianceWebFiltVer = getWebSenseVersion(deviceId, diffDevice);
            String localWebFiltVersion = "";
            // This identity test matches because getWebSenseVersion returns its own "" literal on
            // failure. An empty string built elsewhere would not match.
            if (applianceWebFiltVer == "") {
                return;
            }
            if (com.oblato.util.CatalogReader.compareVersion(applianceWebFiltVer, websenseObj.getWebSenseVersion())>0) {
                String webSenseCatData = wsmServer.getWebSenseCategoriesData(deviceId, diffDevice);
                if (webSenseCatData == null || webSenseCatData.isEmpty()) {
                    logger.error("Unable to get websense categories data from server.");
                }
                else {
                    // now load the new web filters 
                    websenseObj.loadWebSenseCatFromAppliance(webSenseCatData);
                }
            }
        }
    }
    
    /**
     * Returns "" when the server gives no version, after logging the server's last error.
     */
    private String getWebSenseVersion(String deviceId, boolean diffDevice) {
        String ret = "";
        // get the version
        String verData = wsmServer.getWebSenseCategoriesData(deviceId, diffDevice, true);
        if (verData == null || verData.isEmpty()) {
            logger.error(wsmServer.getLastError());
        } else {
            ret = verData;
        }
        return ret;
    }

    /**
     *  Open a configuration file.
     */
    public void openFile() {
        JFileChooser dialog = null;
        File file = null;
        if (0 != masterPerm) {
            if (isConfigChanged()) {
                int retVal = saveCurrentFile();
                
                // Return values 1 and -1 from the save prompt stop the open; any other value
                // continues.
                if (1 == retVal || 
                    -1 == retVal) {
                    
                    return;
                }
            }
                        
            String path = null;
            try {
                // The last opened file is preferred over the save path. Lookup failures are
                // ignored and leave the path null.
                path = VpmProperties.getInstance().getLastFile();
            }
            catch (Exception e) {}

            if (path == null) {
                try {
                    path = VpmProperties.getInstance().getSaveConfigPath();
                }
                catch (Exception e) {}
            }
        
            // An empty or missing path opens the chooser at its default location.
            if (path == null || path.length() == 0) {
                dialog = FileChooserFactory.instance();
            }
            else {
                dialog = FileChooserFactory.instance(path);
            }
        
            dialog.setFileFilter(new XmlFileFilter());
            if (dialog.showDialog(this, openBtnText) == JFileChooser.APPROVE_OPTION) {
                file = dialog.getSelectedFile();
                
                if (!file.exists()) {
                    Object[] objectArray = { file.getAbsolutePath() };
                    UtilDialog.error(this, MessageFormat.format(doesNotExistMsg, objectArray), 
                                     PROMPT_DIALOG_TITLE);
                    return;
                }
                
                try {
                    // Check to see if user is trying to open a
                    // binary file. If so, ask the user whether to
                    // continue.
                    if (CommonUtils.maybeBinaryFile(file)) {
                        Object[] oArray = { file };
                        int ok = UtilDialog.confirm_yes_no(this, 
                                                           java.text.MessageFormat.format(binaryFileMsg, oArray),
                                                           PROMPT_DIALOG_TITLE);
                        
                        // Only a result of 1 continues with a file that looks binary.
                        if (1 != ok)  {
                            
                            return;
                        }
                    }
                    
                    dialogFileOpenProgress(file.getAbsolutePath());
                    
                    if (!isTemplateMode())
                        handleBridgeMode();
                }
                catch (Exception e) {
                    JOptionPane.showMessageDialog(this, e.getMessage(), PROMPT_DIALOG_TITLE, 
                                                  JOptionPane.ERROR_MESSAGE);
                    setCursor(cursorDefault);
                }
                
            }
        }
    }


    /**
     *  show Appliance Profile dialog and then retrieve
     *  config for selected appliance
     */
    public void openAppliance() {
        // Cleared on every call so that no earlier upgrade state carries over into this open.
        bUpgrade = false;
        boolean isDvcpDevice = propMgr.isDvcpManagedDevice();

        // && binds tighter than ||, so this allows modifyAllowed alone, or masterPerm exactly 1
        // together with a DVCP-managed device.
        if (!(modifyAllowed || 1 == masterPerm && isDvcpDevice)) {
            return;
        }

        if (isConfigChanged()) {
            int retVal = saveCurrentFile();
            
            if (1 == retVal || 
                -1 == retVal) {
                
                return;
            }
        }

        String profileName = null;
        String schedule = null;
        String dvcpPath = null;
        // Profile, schedule and path are all passed as null.
        checkIfDvcpManagedDevice(profileName, schedule, dvcpPath, null, isFrameConstructed, true);
    }
    
    /**
     *  Save current configuration to a file.
     */
    public void saveFile() {
        // Does nothing when masterPerm is 0.
        if (0 != masterPerm) {        
            saveFile(propMgr, this);
        }
    }
        
    /**
     *  A routine for other components to save configurations.
     */
    public static void saveFile(VPMPropertyManager propMgr, Component parent) {
        // Passes false for the third argument.
        saveFile(propMgr, parent, false);
    }
}
