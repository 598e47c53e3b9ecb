package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.ApplicationControl;
import com.oblato.util.CatalogReader;
import com.oblato.util.WSMServer;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.DLPContentControlLists;
import com.oblato.vpm.config.GEOBlockingControl;
import com.oblato.vpm.config.HTTPSExceptionList;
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
import java.io.File;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Frame that opens configurations from a file, an appliance or a WSM server, and saves them. It
 * both listens for and sends UI events.
 */
public class VpmFrame extends JFrame implements UIEventListener,
                                                UIEventNotifier,
                                                HelpManager.HelpHelper,
                                                ConfigChangedListener {

    private static Logger logger = Logger.getLogger(VpmFrame.class);

    private static String errorOpeningFileMsg;
    private static String openBtnText;
    private static String doesNotExistMsg;
    private static String binaryFileMsg;
    public static String errorOpeningConfigFromServerMsg;
    private static String openXMLFailedMsg;
    private static String xmlFileNameConfiguration;
    private static String xmlFileNameCertificate;
    private static String xmlFileNameLicenses;
    private static String fireboxContainsInvalidConfigMsg;
    private static String policyManagerIsExitingMsg;
    private static String deviceLockedMsg;
    private final static String PROMPT_DIALOG_TITLE;
    
    private VPMPropertyManager propMgr = null;
    private Cursor cursorDefault = null;
    private static WSMServer wsmServer;
    private boolean isTemplateMode = false;
    private boolean isFrameConstructed = false;
    
    private int masterPerm;
    private boolean modifyAllowed = false;
    private boolean bUpgrade = false;
    
    /**
     * Opens a configuration from a WSM server.
     */
    public void openConfigFromServer() {
        boolean openConfigSucceeded = false;
        // This local copy shadows the static field, so reassigning it only changes the message for
        // this one call and the static default stays untouched.
        String errorOpeningConfigFromServerMsg = VpmFrame.errorOpeningConfigFromServerMsg;
        
        try {
            if (wsmServer != null) {
                if (wsmServer.connect()) {
                    // A lock is only attempted when connect succeeds. If connect fails, retrieval
                    // continues without a lock.
                    if (!wsmServer.lockCurrentDevice()) {
                        logger.error("WSMServer managed device - "+
                                        wsmServer.getCurrentDeviceId()+
                                        "could not be locked prior to retrieving config file!!");
                        String user = wsmServer.getLockedUser();
                        String msg = MessageFormat.format(deviceLockedMsg, new Object[]{user});
                        UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        exitActionPerformed(null);
                        return;
                    }
                }
                
                logger.info("Proceeding to retrieve config file from management server ...");
                
                
                // The returned map holds the config XML under "object" and its schedule under
                // "schedule".
                HashMap cfgAndSchedule = wsmServer.getObjectFile(
                        WSMServer.OBJECT_TYPE_CONFIG,
                        wsmServer.getCurrentDeviceId(),
                        wsmServer.getCurrentConfigRev());
                if (cfgAndSchedule == null) {
                    logger.error("Error occurred while retrieving config/schedule from management server!!");
                    errorOpeningConfigFromServerMsg = MessageFormat.format(openXMLFailedMsg, new Object[]{xmlFileNameConfiguration});
                    openConfigSucceeded = false;
                    return;
                }
                
                Object cfgSkObj = cfgAndSchedule.get("schedule");
                // instanceof is already false for null. Any non-Date schedule is stored as 0.
                if (cfgSkObj != null && cfgSkObj instanceof Date) {
                    Date cfgSkDate = (Date) cfgSkObj;
                    propMgr.setScheduleDate(cfgSkDate.getTime());
                } else {
                    propMgr.setScheduleDate(0L);
                }
                
                Object cfgObject = cfgAndSchedule.get("object");
                if (cfgObject != null) {
                    SAXBuilder builder = new SAXBuilder(false);
                    // Every external entity or DTD referenced by the config resolves to empty
                    // input, so parsing never reads anything outside the config string.
                    builder.setEntityResolver(new EntityResolver() {
                        public InputSource resolveEntity(String publicId, String systemId) {
                            return new InputSource(new StringReader(""));
                        }
                    });
		    Document doc = builder.build(new StringReader((String)cfgObject));
		    // check WSM config version first
		    Element configRoot = doc.getRootElement();
		    Header header = Header.parseHeader(configRoot);
		    String configVersion = header.getForVersion();
		    // Returning here leaves openConfigSucceeded false, so the finally block shows the
		    // generic error dialog after the version dialog.
		    if (showVersionIncompatibleDialog(configVersion)) {
			return;
		    }

                    // Change events are suppressed while the config database is rebuilt, so
                    // loading is not reported as a user edit.
                    propMgr.setIgnoreConfigChangedEvent(true);
                    propMgr.setConfigChanged(false, false);

                    ((VPMConfigManager)propMgr.getConfigManager()).genConfigDBFromDoc(doc);
                    // The name is cleared before suggestFileName runs, so the suggestion is
                    // computed with no name left from the previously open config.
                    propMgr.getConfigManager().setConfigName("");
                    String sugName = ConfigUtils.suggestFileName(propMgr);
                    propMgr.getConfigManager().setConfigName(sugName);
                    propMgr.getConfigManager().setLoadConfigFromFile(true);

                    // The config manager's own ignore flag is switched off only for finishOpening
                    // and the interface sync, then restored to its previous value.
                    boolean origIgnore = propMgr.getConfigManager().getIgnoreConfigChangedEvent();
                    propMgr.getConfigManager().setIgnoreConfigChangedEvent(false);

                    propMgr.finishOpening();
                    String errInfo = ConfigValidationUtils.syncIntfsWithDeviceOrMgmtServer(propMgr);
                    if (errInfo != null ) {
                       UtilDialog.error(this,
                            fireboxContainsInvalidConfigMsg + "\n\n" + errInfo
                            + policyManagerIsExitingMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                       exitActionPerformed(null);
                    }

                    propMgr.getConfigManager().setIgnoreConfigChangedEvent(origIgnore);



                    if (!isTemplateMode()) {
                        handleBridgeMode();
                    }
                    // Drops the reference to the parsed tree before licenses and certificates are
                    // fetched.
                    doc = null;
                    
                    logger.info("Configuration retrieved from management server successfully!");
                    
                } else {
                    // A null config object is not fatal: licenses and certificates are still
                    // retrieved.
                    logger.info("NULL configuration retrieved from management server!!");
                }
                
                
                logger.info("Proceeding to retrieve licenses for the device from management server...");
                
                String licFiles = wsmServer.getDeviceLicense(wsmServer.getCurrentDeviceId());
                if (licFiles!=null) {
                    int stat = ((VPMConfigManager)propMgr.getConfigManager()).genLicensesFromString(licFiles);
                    licFiles = null;
                    // Any positive status counts as failure; zero or negative continues.
                    if (stat > 0) {
                        errorOpeningConfigFromServerMsg =
                            MessageFormat.format(openXMLFailedMsg, new Object[]{xmlFileNameLicenses});
                        openConfigSucceeded = false;
                        return;
                    }
                    logger.info("Licenses retrieved from management server successfully!");
                } else {
                    logger.info("No license found for device on the management server!!");
                    logger.info("Proceeding to load the default license...");
                    // With no license on the server, the model's default license is loaded. If
                    // system-parameters is missing, no license is loaded at all.
                    SystemParamsObj sysp = (SystemParamsObj)propMgr.getProp("system-parameters", "");
                    if(sysp != null){
                    	String forModel = sysp.getForModel();
                    	LicenseObj licObj = ((VPMLicenseManager)propMgr.getLicenseManager()).getDefaultLicenseByModel(forModel);
                    	Vector<LicenseObj> licObjs = new Vector<LicenseObj>();
                    	licObjs.add(licObj);
                    	((VPMLicenseManager)propMgr.getLicenseManager()).loadApplLicenses(licObjs);
                    }
                }
                
                logger.info("Proceeding to retrieve certificates for the device from management server...");
                
                String certFiles = wsmServer.getDeviceCerts(wsmServer.getCurrentDeviceId());
                if (certFiles!=null) {
                    int stat = ((VPMConfigManager)propMgr.getConfigManager()).genCertificatesFromString(certFiles);
                    certFiles = null;
                    if (stat > 0) {
                        errorOpeningConfigFromServerMsg =
                            MessageFormat.format(openXMLFailedMsg, new Object[]{xmlFileNameCertificate});
                        openConfigSucceeded = false;
                        return;
                    }
                    logger.info("Certificates retrieved from management server successfully!");
                } else {
                    logger.info("No certificates found for device on the management server!!"); 
                }
                // The value is cleared first so a previous device's VM host info does not carry
                // over. Only cloud models fetch a new one.
                propMgr.getConfigManager().setVmHostConfig(null);
                if (ConfigUtils.isCloudModel(propMgr)) {
                    String vmHostConfig = wsmServer.getVmHostInfo(wsmServer.getCurrentDeviceId());
                    propMgr.getConfigManager().setVmHostConfig(vmHostConfig);
                }
                // The app-control and WebSense updates can throw. Either one aborts the rest of
                // the open through the Throwable handler, which also skips the later updates and
                // the open-done event. The DLP and geo updates catch their own exceptions.
                updateAppControlSignatures(wsmServer.getCurrentDeviceId(), false);
                updateWebSenseSurfControlCategories(wsmServer.getCurrentDeviceId(), false);
                updateDLPSignatures(wsmServer.getCurrentDeviceId(), false);
                updateGeoCountryList(wsmServer.getCurrentDeviceId(), false);
                updateHTTPSExceptionList(wsmServer.getCurrentDeviceId(), false);

                notifyUIEvent(this, "firebox.open.done", null);
                openConfigSucceeded = true;
            } else {
                logger.info("Could not retrieve configuration and license from management server as wsmserver object is null ...");
                openConfigSucceeded = false;
            }
        } catch (Throwable e) {
            JOptionPane.showMessageDialog(this, e.getMessage(),
                    errorOpeningFileMsg,
                    JOptionPane.ERROR_MESSAGE);
            openConfigSucceeded = false;
            e.printStackTrace();
            return;
        } finally {
            // Runs on every exit, including the early returns: it always re-enables change events
            // and re-publishes the change state. Whenever openConfigSucceeded is still false, it
            // also shows the generic error dialog, even after another dialog has already been
            // shown.
            propMgr.setIgnoreConfigChangedEvent(false);
            propMgr.setConfigChanged(isConfigChanged(), true);
            if (!openConfigSucceeded) {
                UtilDialog.error(this, errorOpeningConfigFromServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            }
        }
    }

    private void updateDLPSignatures(String serial, boolean forceUpdate)
    {
        if (propMgr.is114Mode())
        {
            String CSSVersion = wsmServer.getDLPContentControlList(serial, forceUpdate, true);
            // A missing server version is only logged, not returned. The comparison below still
            // runs, and anything it throws is caught and logged here.
            if (CSSVersion == null || CSSVersion.isEmpty())
                logger.error("Unable to get application control signature version from server.");

            String model = ((VPMConfigManager)propMgr.getConfigManager()).getConfigDB().getSystemParams().getForModel();
            DLPContentControlLists inst = DLPContentControlLists.getInstance();
            String localSigVersion = inst.getVersion(model);

            try
            {
                // Full content is fetched only when the server version is strictly newer; an equal
                // or older version keeps the local list.
                if (CatalogReader.compareVersion(CSSVersion, localSigVersion) > 0)
                {
                    String content = wsmServer.getDLPContentControlList(serial, forceUpdate);
                    if (content == null || content.isEmpty())
                        logger.error("Unable to get application control signature data from server.");
                    else
                        inst.loadCCLsFromContent(content, model);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        }
    }

    private void updateAppControlSignatures(String serial, boolean forceUpdate) throws Exception
    {
        // is114Mode is a Boolean here; null is treated the same as false.
        if (propMgr.is114Mode() == null || ! propMgr.is114Mode())
            return;

        String model = ((VPMConfigManager)propMgr.getConfigManager()).getConfigDB().getSystemParams().getForModel();
        String fwVersion = ((ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG,"")).getForVersion();

        ApplicationControl inst = ApplicationControl.instance();
        // FireboxV models using engine TDTs update each signature set separately
        if (model.startsWith("FireboxV") && inst.usesEngineTdts(fwVersion))
            updateAppControlSignaturesFireboxV(serial);
        else
        {
            String CSSVersion = wsmServer.getAppControlSignatureData(serial, forceUpdate, true);
            if (CSSVersion == null || CSSVersion.isEmpty())
                logger.error("Unable to get application control signature version from server.");

            String localSigVersion = inst.getVersion(fwVersion, model);

            // compareVersion is not wrapped in a try here, so anything it throws propagates up to
            // openConfigFromServer.
            if (CatalogReader.compareVersion(CSSVersion, localSigVersion) > 0)
            {
                String content = wsmServer.getAppControlSignatureData(serial, forceUpdate);
                if (content == null || content.isEmpty())
                    logger.error("Unable to get application control signature data from server.");
                else
                    inst.loadAppsFromAppliance(content, fwVersion, model);
            }
        }
    }

    private void updateAppControlSignaturesFireboxV(String serial) throws Exception
    {
        String model = ((VPMConfigManager)propMgr.getConfigManager()).getConfigDB().getSystemParams().getForModel();
        String fwVersion = ((ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG,"")).getForVersion();
        ApplicationControl inst = ApplicationControl.instance();

        // ENTERPRISE is processed before COMPREHENSIVE. A missing version, an up-to-date set or
        // empty content skips only that set. The lowercased enum name selects the set on the
        // server.
        for (ApplicationControl.SignatureSetType sigType : new ApplicationControl.SignatureSetType[] {ApplicationControl.SignatureSetType.ENTERPRISE, ApplicationControl.SignatureSetType.COMPREHENSIVE})
        {
            String CSSVersion = wsmServer.getAppControlSignatureData(serial, false, sigType.toString().toLowerCase(), true);
            if (CSSVersion == null || CSSVersion.isEmpty())
            {
                logger.error("Unable to get application control signature version from server for FireboxV/" + sigType + ".");
                continue;
            }

            String localSigVersion = inst.getVersion(fwVersion, sigType);
            if (CatalogReader.compareVersion(CSSVersion, localSigVersion) <= 0)
                continue;

            String content = wsmServer.getAppControlSignatureData(serial, false, sigType.toString().toLowerCase(), false);
            if (content == null || content.isEmpty())
            {
                logger.error("Unable to get application control signature data from server for FireboxV/" + sigType + ".");
                continue;
            }

            inst.loadAppsFromAppliance(content, fwVersion, model);
        }
    }

    private void updateWebSenseSurfControlCategories(String serial, boolean forceUpdate) throws Exception
    {
        if (propMgr.is114Mode() == null || ! propMgr.is114Mode())
            return;
        
        WebSenseSurfControl inst = WebSenseSurfControl.instance();
        String currVersion = getWebSenseVersion(serial, forceUpdate);
        // A reference comparison is enough here: getWebSenseVersion returns the interned literal
        // "" on failure, and a non-empty version can never be that object.
        if (currVersion == "")
            return;

        String oldVersion = "";
        
        if (CatalogReader.compareVersion(currVersion, inst.getWebSenseVersion()) > 0)
        {
            String content = wsmServer.getWebSenseCategoriesData(serial, forceUpdate);
            if (content == null || content.isEmpty())
                logger.error("Unable to get websense categories data from server.");
            else
            {
                inst.loadWebSenseCatFromAppliance(content);
            }
        }
    }

    private void updateHTTPSExceptionList(String serial, boolean forceUpdate) throws Exception
    {
        if (propMgr.is114Mode() == null || ! propMgr.is114Mode())
            return;

        HTTPSExceptionList inst = HTTPSExceptionList.instance();
        String currVersion = getHTTPSExceptionListVersion(serial, forceUpdate);
        if (currVersion == "")
            return;

        if (CatalogReader.compareVersion(currVersion, inst.getVersion()) > 0)
        {
            String content = wsmServer.getHTTPSContentInspectionExceptionListData(serial, forceUpdate);
            if (content == null || content.isEmpty())
                logger.error("Unable to get HTTPS exception list data from server.");
            else
            {
                // Unlike the WebSense list, this list is given the server version together with
                // its content.
                inst.loadFromAppliance(currVersion, content);
            }
        }
    }

    private void updateGeoCountryList(String serial, boolean forceUpdate)
    {
        if (propMgr.is114Mode() == null || ! propMgr.is114Mode())
            return;

        String currVersion = wsmServer.getGeoCountryList(serial, forceUpdate, true);
        if (currVersion == null || currVersion.isEmpty())
            logger.error("Unable to get geolocation country list version from server.");

        GEOBlockingControl inst = GEOBlockingControl.getInstance();
        String oldVersion = inst.getVersion();

        try
        {
            if (CatalogReader.compareVersion(currVersion, oldVersion) > 0)
            {
                String content = wsmServer.getGeoCountryList(serial, forceUpdate);
                if (content == null || content.isEmpty())
                    logger.error("Unable to get geolocation country list from server.");
                else
                    inst.loadFromContentGen(content);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private String getWebSenseVersion(String serial, boolean forceUpdate)
    {
        // Returns "" after logging the server's last error when the version is null or empty.
        String version = wsmServer.getWebSenseCategoriesData(serial, forceUpdate, true);
        
        if (version == null || version.isEmpty()) {
            logger.error(wsmServer.getLastError());
            return "";
        }
        return version;
    }

    private String getHTTPSExceptionListVersion(String serial, boolean forceUpdate)
    {
        String version = wsmServer.getHTTPSContentInspectionExceptionListData(serial, forceUpdate, true);

        if (version == null || version.isEmpty()) {
            logger.error(wsmServer.getLastError());
            return "";
        }
        return version;
    }
    
    /**
     * Returns "" after logging the server's last error when the version is null or empty.
     */
    private String getDlpVersion(String serial, boolean forceUpdate) {
        String version = wsmServer.getDLPContentControlList(serial, forceUpdate, true);
        
        if (version == null || version.isEmpty()) {
            logger.error(wsmServer.getLastError());
            return "";
        }
        return version;
    }
    
    /**
     * Returns "" after logging the server's last error when the version is null or empty.
     */
    private String getGeoVersion(String serial, boolean forceUpdate) {
        String version = wsmServer.getGeoCountryList(serial, forceUpdate, true);
        
        if (version == null || version.isEmpty()) {
            logger.error(wsmServer.getLastError());
            return "";
        }
        return version;
    }
    
    public void openFile() {
        String currentFile = null;
        JFileChooser jfc = null;

        // Nothing happens when masterPerm is 0.
        if (0 != masterPerm) {
            if (this.isConfigChanged()) {
                int response = saveCurrentFile();
                // A save response of 1 or -1 aborts the open; any other value continues.
                if (1 == response || -1 == response) {
                    return;
                }
            }

            // Falls back from the last opened file to the save path. Exceptions are ignored, so a
            // failure leaves the chooser at its default location.
            try {
            	currentFile = VpmProperties.getInstance().getLastFile();
            } catch (Exception ex) {}
            if (null == currentFile) {
            	try {
            		currentFile = VpmProperties.getInstance().getSaveConfigPath();
            	} catch (Exception ex) {}
            }
            // An empty path is treated like a missing one.
            if (null == currentFile || 0 == currentFile.length()) {
                jfc = FileChooserFactory.instance();
            } else {
                jfc = FileChooserFactory.instance(currentFile);
            }
                        
            jfc.setFileFilter(new XmlFileFilter());
            
            int returnVal = jfc.showDialog(this, openBtnText);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File selectedFile = jfc.getSelectedFile();
                
                if (!selectedFile.exists()) {
                    Object[] args = new Object[] {
                        selectedFile.getAbsolutePath()
                    };
                    
                    UtilDialog.error(this, MessageFormat.format(doesNotExistMsg, args), PROMPT_DIALOG_TITLE);
                    return;
                }
                
                try {
                    // Files that look binary are opened only if the user answers with option 1.
                    if (CommonUtils.maybeBinaryFile(selectedFile)) {
                        Object[] args = new Object[] { selectedFile };
                        
                        int option = UtilDialog.confirm_yes_no(
                                                this, 
                                                MessageFormat.format(binaryFileMsg, args), 
                                                PROMPT_DIALOG_TITLE);
                           
                        if (1 != option) {
                            return;
                        }
                    } 
                        
                    dialogFileOpenProgress(selectedFile.getAbsolutePath());
                    
                    if (!isTemplateMode()) {
                        handleBridgeMode(); 
                    }
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(this, ex.getMessage(),
                                            PROMPT_DIALOG_TITLE,
                                            JOptionPane.OK_OPTION);
                    // Resets the cursor to cursorDefault after a failed open.
                    this.setCursor(cursorDefault);
                }
            }
        }
    }

    public void openAppliance() {
        bUpgrade = false;
        boolean configuredFireware = propMgr.isDvcpManagedDevice();
        
        // Allowed when modifyAllowed is set, or when masterPerm is exactly 1 and the device is
        // DVCP-managed.
        if(modifyAllowed || 
                (1==(masterPerm)&& configuredFireware)){
        // Unsaved changes are offered for saving first; a response of 1 or -1 cancels.
        if (this.isConfigChanged()) {
            int response = saveCurrentFile();
            if (1 == response || -1 == response) {
                return;
            }
        }

        checkIfDvcpManagedDevice(null, null, null, null, isFrameConstructed, true);
       }
    }
    
    public void saveFile() {
        if (0 != masterPerm) {
            saveFile(propMgr, this);
        }
    }

    /**
     * Saves the config without the flag set in saveFile(propMgr, parent, false).
     * @param propMgr PropertyManager object containing configuration data
     * @param parent component the dialogs are shown over
     */
    public static void saveFile(VPMPropertyManager propMgr, Component parent) {
        // Delegates to the three-argument overload with the flag false.
        saveFile(propMgr, parent, false);
    }

    /**
     * Validates the config against the given value and, if valid, saves it to a file.
     **/
    public void saveRapidDeployFile(String httpsLoggingPass) {
        // The initial 1 is always overwritten; a status of 0 means validation passed.
        int status = 1;
        String model = ((SystemParamsObj)propMgr.getProp("system-parameters","")).getForModel();
        status = validateForSaveConfigToAppliance(this, propMgr, httpsLoggingPass, model, false);
        if(status == 0){
                // The version-dependent properties apply only to this save and are reset right
                // afterwards. An exception from saveFile skips the reset.
                propMgr.setVersionDependentProps(httpsLoggingPass);
                saveFile(propMgr, this, false);
                propMgr.setVersionDependentProps("reset_all_dependent_props");
        }
        else{
                logger.error("validateForSaveConfigToAppliance() failed, saving config aborted");
        }
    }
}
