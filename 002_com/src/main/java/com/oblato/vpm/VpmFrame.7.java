package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.CatalogReader;
import com.oblato.util.WSMServer;
import com.oblato.util.WSMVersion;
import com.oblato.util.WgCfg;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ConfigHeaderObj;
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
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class VpmFrame extends JFrame implements ConfigChangedListener, UIEventListener, UIEventNotifier, HelpManager.HelpHelper {

    // default logger
    private static Logger logger = Logger.getLogger(VpmFrame.class);
    private static String openBtnText;
    private static String doesNotExistMsg;
    private static String binaryFileMsg;
    private static String isReadOnlyMsg;
    private static String saveBtnText;
    private static String alreadyExistsMsg;
    private static String pmIncompatibleFileVersionUpgradeMsg;
    public static String errorOpeningTemplateMsg;
    public static String errorCreatingTemplateMsg;
    public static String errorGetDvcpCfgMgs;
    public static String errorLockingTemplateMsg;
    public static String errorUnlockingTemplateMsg;
    public static String errorLoadingDefTemplateMsg;
    public static String errorSavingNewTemplateMsg;
    private static String configContainsExtendedValues;

    private final static String PROMPT_DIALOG_TITLE;

    private VPMPropertyManager propMgr = null;
    private Cursor cursorWait = null;
    private Cursor cursorDefault = null;
    private static WSMServer wsmServer = null;
    private int masterPerm;


    public void openTemplate() {
        File selectedFile = null;

        // With masterPerm at 0, open and save do nothing.
        if (0 == masterPerm) {
            return;
        }

        // A failure reading either property is ignored, and the chooser then opens at its default
        // location.
        String lastOpenedFile = null;
        try {
            lastOpenedFile = VpmProperties.getInstance().getLastFile();
        } catch (Exception ex) {
        }
        if (lastOpenedFile == null) {
            try {
                lastOpenedFile = VpmProperties.getInstance().getSaveConfigPath();
            } catch (Exception ex) {
            }
        }
        JFileChooser fileChooser = null;
        if (lastOpenedFile != null && lastOpenedFile.length() != 0) {
            fileChooser = FileChooserFactory.instance(lastOpenedFile);
        } else {
            fileChooser = FileChooserFactory.instance();
        }
        fileChooser.setFileFilter(new XmlFileFilter());
        int button_pressed = fileChooser.showDialog(this, openBtnText);
        if (button_pressed == JFileChooser.APPROVE_OPTION) {
            selectedFile = fileChooser.getSelectedFile();
        } else {
            return;
        }

        if (!selectedFile.exists()) {
            Object args[] = { selectedFile.getAbsolutePath() };
            UtilDialog.error(this, MessageFormat.format(doesNotExistMsg, args),
                    PROMPT_DIALOG_TITLE);
        } else {
            try {
                if (CommonUtils.maybeBinaryFile(selectedFile)) {
                    Object args[] = { selectedFile };
                    // The file is opened only when the confirm dialog returns 1.
                    if (UtilDialog.confirm_yes_no(this, MessageFormat.format(binaryFileMsg,
                                args), PROMPT_DIALOG_TITLE) != 1) {
                        return;
                    }
                }
                dialogTemplateOpenProgress(selectedFile.getAbsolutePath());
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), PROMPT_DIALOG_TITLE,
                        JOptionPane.ERROR_MESSAGE);
                // The default cursor is restored after a failed open.
                setCursor(cursorDefault);
            }
        }
    }


    /**
     * Returns 0 on success and 2 on any Throwable. The finally block always restores the default
     * cursor.
     */
    public int newTemplate() {
        int result = -1;
        try {
            setCursor(cursorWait);
            dialogTemplateNewProgress("untitled_template.xml");
            result = 0;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
            result = 2;
        } finally {
            setCursor(cursorDefault);
        }
        return result;
    }


    public void saveTemplate() {
        if (0 == masterPerm) {
            return;
        }
        saveTemplate(propMgr, this);
    }


    public static void saveTemplate(VPMPropertyManager propMgr, Component comp) {
        saveTemplate(propMgr, comp, false);
    }


    public static void saveTemplate(VPMPropertyManager propMgr, Component comp, boolean restoreToTemplateFlag) {
        boolean bUntitled = false;

        String oldName = (String)propMgr.getConfigName();
        if (oldName == null) {
            oldName = "";
        }
        // A null or empty config name, or the name "untitled_template.xml", counts as untitled and
        // always goes through the chooser.
        if (oldName.equals("") || oldName.equals("untitled_template.xml")) {
            bUntitled = true;
        }

        String lastSaveDirectory = null;
        String suggestedFileName = null;
        JFileChooser fileChooser = null;
        File fSelectedFile = null;

        try {
            lastSaveDirectory = VpmProperties.getInstance().getSaveConfigPath();
        } catch (Throwable t) {
        }
        // Keep the config name in step with the suggested file name
        suggestedFileName = ConfigUtils.suggestFileName(propMgr);
        // The directory string is joined directly to the file name, so it is expected to end in a
        // separator.
        if (!(lastSaveDirectory + suggestedFileName).equals(propMgr.getConfigManager().getConfigName())) {
            propMgr.getConfigManager().setConfigName(lastSaveDirectory + suggestedFileName);
        }
        String autoFileName = lastSaveDirectory + suggestedFileName;
        // A named template whose target file does not exist yet is saved without a chooser. An
        // existing file falls through to the chooser, so an overwrite is always confirmed.
        if (!bUntitled && !new File(autoFileName).exists()) {
            File file = new File(autoFileName);
            if (file.exists() && !file.canWrite()) {
                String args[] = { autoFileName };
                UtilDialog.error(comp, MessageFormat.format(isReadOnlyMsg, args), PROMPT_DIALOG_TITLE);
            } else {
                dialogTemplateSaveProgress(propMgr, comp, autoFileName);
            }
            return;
        }
        // Saving to a file
        if (lastSaveDirectory != null) {
            fileChooser = FileChooserFactory.instance(lastSaveDirectory);
        } else {
            fileChooser = FileChooserFactory.instance();
        }
        fileChooser.setFileFilter(new XmlFileFilter());
        fileChooser.setSelectedFile(new File(suggestedFileName));
        int button_pressed = fileChooser.showDialog(comp, saveBtnText);
        if (JFileChooser.APPROVE_OPTION == button_pressed) {
            fSelectedFile = fileChooser.getSelectedFile();
        } else {
            return;
        }

        // ".xml" is appended when it is missing, and the check is case-sensitive, e.g. "site"
        // becomes "site.xml" and "site.XML" becomes "site.XML.xml".
        String absFileName = fSelectedFile.getAbsolutePath();
        if (!absFileName.endsWith(".xml")) {
            absFileName = absFileName + ".xml";
        }
        String shortFileName = fSelectedFile.getName();
        if (!shortFileName.endsWith(".xml")) {
            shortFileName = shortFileName + ".xml";
        }
        // Only the short name is validated. A non-null result is the error text to show.
        String msg = ConfigUtils.validateFileName(shortFileName);
        if (msg != null) {
            UtilDialog.error(comp, msg, PROMPT_DIALOG_TITLE);
        } else {
            File file = new File(absFileName);
            // A read-only file is rejected before the overwrite prompt, so the prompt appears only
            // for writable files.
            if (file.exists() && !file.canWrite()) {
                String args[] = { absFileName };
                UtilDialog.error(comp, MessageFormat.format(isReadOnlyMsg, args), PROMPT_DIALOG_TITLE);
            } else if (file.exists()) {
                String args[] = { absFileName };
                if (UtilDialog.confirm_yes_no(comp, MessageFormat.format(alreadyExistsMsg, args), PROMPT_DIALOG_TITLE) == JOptionPane.YES_OPTION) {
                    dialogTemplateSaveProgress(propMgr, comp, absFileName);
                }
            } else {
                dialogTemplateSaveProgress(propMgr, comp, absFileName);
            }
        }

    }


    public void openTemplateFromServer(){
        try {
            if (wsmServer != null) {
                if (wsmServer.connect()) {
                    // The current template is locked only when no config revision is selected.
                    if (wsmServer.getCurrentConfigRev() == null) {
                        if (!wsmServer.lockCurrentTemplate()) {
                            // A failed lock is only logged, and retrieval still goes ahead.
                            logger.error("WSMServer managed template - " + wsmServer.getCurrentTemplateID() + "could not be locked prior to retrieving template configuration!!");
                        }
                    }
                }
                logger.info("Proceeding to retrieve template file from management server ...");
                HashMap objectMap = wsmServer.getObjectFile(
                    WSMServer.OBJECT_TYPE_TEMPLATE,
                    wsmServer.getCurrentTemplateID(),
                    wsmServer.getCurrentConfigRev());
                String tempName = wsmServer.getTemplateName(wsmServer.getCurrentTemplateID());
                // When the server has no name for the template, its id is used as the display
                // name.
                if (tempName == null) {
                    tempName = wsmServer.getCurrentTemplateID();
                }
                if (objectMap != null) {
                    Object templateObj = objectMap.get("object");
                    if (templateObj != null) {
                        dialogStringTemplateOpenProgress((String)templateObj, tempName);
                        logger.info("Template retrieved from management server successfully!");
                    }
                    else {
                        logger.info("NULL template retrieved from management server!");
                    }
                    Object schedule = objectMap.get("schedule");
                    if ((schedule != null)
                      && (schedule instanceof Date)) {
                        propMgr.setScheduleDate(((Date)schedule).getTime());
                    }
                    else {
                        // A missing schedule, or one that is not a Date, resets the schedule to 0.
                        propMgr.setScheduleDate(0l);
                    }
                }
                else {
                    logger.info("Error occurred while retrieving template/schedule from management server!!");
                }
                // The signature and category lists are refreshed whether or not the template was
                // retrieved.
                updateAppControlSignatures(wsmServer.getCurrentTemplateID(), true);
                updateWebSenseSurfControlCategories(wsmServer.getCurrentTemplateID(), true);
                updateDLPSignatures(wsmServer.getCurrentTemplateID(), true);
                updateGeoCountryList(wsmServer.getCurrentTemplateID(), true);
                updateHTTPSExceptionList(wsmServer.getCurrentTemplateID(), true);
            }
            else {
                logger.info("Could not retrieve template from management server as wsmserver object is null ...");
            }
        }
        catch (Throwable e) {
            // Any Throwable here is reported with the same generic message.
            UtilDialog.error(this, errorOpeningTemplateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            e.printStackTrace();
        }
    }

    /**
     * Loads current configuration from the device
     * to create a new template.
     */
    public void createTemplateFromConfig() {
        boolean objectLocked = false;
        String objectNumber = null;

        try {
            // Configurations holding extended string values are refused before anything is locked
            // or downloaded. The parameter names are joined with <BR> so each appears on its own
            // line in the dialog.
            String[] unsupportedParams = ConfigUtils.hasExtendedStrVal(propMgr);
            if (unsupportedParams != null) {
                logger.error("Incompatible configuration string values " + wsmServer.getLastError());
                String s = String.join("<BR>", unsupportedParams);
                UtilDialog.error(this, MessageFormat.format(configContainsExtendedValues, s), ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }

            WgCfg saveDvcpCfg = wsmServer.downloadCfg();
            if (saveDvcpCfg == null){
                logger.error("Unable to download dvcp.cfg from server: " + wsmServer.getLastError());
                throw new RuntimeException(errorGetDvcpCfgMgs);
            }

            HashMap existingTemplateNames = new HashMap();
            // Marks a template object whose prefix has been seen but whose name has not, so a name
            // read later can still replace it.
            final String TEMPLATE_MISSING_NAME = "\n\n";
            objectNumber = "00000";
            int prefixLen = "dvcp.props.".length();
            Enumeration e = saveDvcpCfg.enumProps("dvcp.props.*");
            while (e.hasMoreElements()) {
                String prop = (String) e.nextElement();
                // Keys are expected to carry a five-digit object number after "dvcp.props.", e.g.
                // "dvcp.props.00012.name" gives "00012". A key without five digits there throws,
                // which ends in the error dialog below.
                String obj = prop.substring(prefixLen, prefixLen + 5);
                if (Integer.parseInt(obj) > Integer.parseInt(objectNumber)) {
                    objectNumber = obj;
                }
                // Only objects whose prefix is templatefile are kept, because a different prefix
                // removes the entry. The names left over are passed to the dialog as the names
                // already in use.
                if (prop.equals("dvcp.props." + obj + ".name")) {
                    Object attr = existingTemplateNames.get(obj);
                    if ((attr == null) || attr.equals(TEMPLATE_MISSING_NAME)) {
                        existingTemplateNames.put(obj, saveDvcpCfg.get(prop));
                    }
                } else if (prop.equals("dvcp.props." + obj + ".prefix")) {
                    if (saveDvcpCfg.get(prop).equals("templatefile")) {
                        if (existingTemplateNames.get(obj) == null) {
                            existingTemplateNames.put(obj, TEMPLATE_MISSING_NAME);
                        }
                    } else {
                        existingTemplateNames.remove(obj);
                    }
                }
            }
            // increment object number (which should be a non-conflicting template identifier)
            objectNumber = String.valueOf(Integer.parseInt(objectNumber) + 1);
            // pad with leading 0 to reach 5 chars
            while (objectNumber.length() < 5) {
                objectNumber = "0" + objectNumber;
            }
            // Locking the new number before the name dialog is shown reserves it on the server,
            // and objectLocked tells the catch block whether a lock has to be released.
            if (!wsmServer.lockObject(WSMServer.OBJECT_TYPE_TEMPLATE, objectNumber)) {
                logger.error("Error locking new template object: " + wsmServer.getLastError());
                throw new RuntimeException(errorLockingTemplateMsg);
            }
            objectLocked = true;
            String templateName = null;
            String pmVersion = ((ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG, "")).getForVersion();
            NewTemplateDialog dlg = new NewTemplateDialog(this, existingTemplateNames, pmVersion);
            if (dlg.showDialog() == 0) {
                templateName = dlg.getTemplateName();
            }
            // A cancelled or closed dialog leaves templateName null. The reserved number is then
            // released and the current config stays open. A failed unlock throws while
            // objectLocked is still true, so the catch block tries the unlock again.
            if (templateName == null) {
                if (!wsmServer.unlockObject(WSMServer.OBJECT_TYPE_TEMPLATE, objectNumber)) {
                    logger.error("Error unlocking new template object: " + wsmServer.getLastError());
                    throw new RuntimeException(errorUnlockingTemplateMsg);
                } else {
                    objectLocked = false;
                }
                // user cancelled creating template, so will return to current config
                return;
            }

            // find default template created for the same version with PM
            String defaultTemplateId = "00001";
            String templateVersion = "11.0";
            if (CatalogReader.compareVersion(pmVersion, "12.5.12") >= 0) {
                defaultTemplateId = "00005";
                templateVersion = "12.5.12";
            } else if (CatalogReader.compareVersion(pmVersion, "12.0") >= 0) {
                defaultTemplateId = "00004";
                templateVersion = "12.0";
            } else if (CatalogReader.compareVersion(pmVersion, "11.9.4") >= 0) {
                defaultTemplateId = "00003";
                templateVersion = "11.9.4";
            } else if (CatalogReader.compareVersion(pmVersion, "11.4") >= 0) {
                defaultTemplateId = "00002";
                templateVersion = "11.4";
            }
            HashMap obj = wsmServer.getObjectFile("templates", defaultTemplateId);
            if (obj == null) {
                logger.error("Unable to get default template " + defaultTemplateId + ": " + wsmServer.getLastError());
                throw new RuntimeException(errorLoadingDefTemplateMsg);
            }
            Object oData = obj.get("object");
            if (oData == null) {
                logger.error("Default template data is null");
                throw new RuntimeException(errorLoadingDefTemplateMsg);
            }
            // The new template starts as a copy of the default template for that version, with a
            // zero schedule.
            boolean bSetOK = wsmServer.setObjectFile(WSMServer.OBJECT_TYPE_TEMPLATE, objectNumber, (String) oData, 0L, "Created from device configuration");
            if (!bSetOK) {
                logger.error("setObjectFile() failed for new template: " + wsmServer.getLastError());
                throw new RuntimeException(errorLoadingDefTemplateMsg);
            }
            // The cookie is characters 2 to 5 of the current time in milliseconds, e.g.
            // "1234567890123" gives "3456".
            String strDate = String.valueOf((new java.util.Date()).getTime());
            String cookie = strDate.substring(2, strDate.length() >= 6 ? 6 : strDate.length());
            StringBuffer sbuffer = new StringBuffer();
            // Each property is a "key: value" line, and the lines are joined with newlines for
            // WgCfg to parse.
            sbuffer.append("dvcp.props." + objectNumber + ".name: " + templateName);
            sbuffer.append("\ndvcp.props." + objectNumber + ".type: " + templateVersion);
            sbuffer.append("\ndvcp.props." + objectNumber + ".cookie: " + cookie);
            sbuffer.append("\ndvcp.props." + objectNumber + ".prefix: templatefile");
            sbuffer.append("\ndvcp.props." + objectNumber + ".precedence: dvcp");
            sbuffer.append("\ndvcp.props." + objectNumber + ".isfileobject: 1");
            WgCfg newDvcpCfg = new WgCfg(sbuffer.toString());

            // save dvcp.cfg with template object definition
            bSetOK = wsmServer.saveRecord(WSMServer.OBJECT_TYPE_TEMPLATE, objectNumber, newDvcpCfg);
            if (!bSetOK) {
                logger.error("saveRecord() failed for new template: " + wsmServer.getLastError());
                throw new RuntimeException(errorSavingNewTemplateMsg);
            }
            // Create temporary config file
            File configFile = File.createTempFile("wg_config", ".xml");
            ((VPMConfigManager) propMgr.getConfigManager()).saveFile(configFile.getAbsolutePath());
            ProcessBuilder builder;
            // INSTALL_TOP and COMMON_TOP are read as JVM system properties. The executable path is
            // quoted because it may contain spaces.
            String installTopEnv = System.getProperty("INSTALL_TOP");
            // -sid is passed only when a non-empty session id exists.
            if (wsmServer.getWSMSessionId() == null || wsmServer.getWSMSessionId().isEmpty()) {
                // no session id available
                builder = new ProcessBuilder("\"" + installTopEnv + "\\pm\\bin\\pm_fb.exe\"",
                    "-wsm", wsmServer.getWSMServerIP(),                                         // wsm server address
                    "-login", wsmServer.getWSMLogin(),                                          // wsm login
                    "-pw", wsmServer.getWSMPassword(),                                          // wsm password
                    "-t", objectNumber,                                                         // template id
                    "-create_template",                                                         // function
                    "-file", configFile.getAbsolutePath());                                     // temp config file

            } else {
                // pass the session id as well
                builder = new ProcessBuilder("\"" + installTopEnv + "\\pm\\bin\\pm_fb.exe\"",
                        "-wsm", wsmServer.getWSMServerIP(),                                     // wsm server address
                        "-login", wsmServer.getWSMLogin(),                                      // wsm login
                        "-pw", wsmServer.getWSMPassword(),                                      // wsm password
                        "-sid", wsmServer.getWSMSessionId(),
                        "-t", objectNumber,                                                     // template id
                        "-create_template",                                                     // function
                        "-file", configFile.getAbsolutePath());                                 // temp config file
            }

            // Merging stderr into stdout lets one reader drain both streams.
            Process proc = builder.directory(new File(System.getProperty("COMMON_TOP") + "\\bin"))
                    .redirectErrorStream(true).start();
            final BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            // drain the merged stdout/stderr so the spawned process does not block
            Thread flusherThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        while (in.readLine() != null) {
                        }
                        in.close();
                    } catch (Exception e) {
                        logger.error(e);
                    }
                }
            });
            flusherThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            UtilDialog.error(this, MessageFormat.format(errorCreatingTemplateMsg, e.getMessage()), ConfigConst.GENERIC_DIALOG_TITLE);
            // The lock is released only when it was taken in this call.
            if (objectLocked) {
                if (!wsmServer.unlockObject("pops", objectNumber)) {
                        logger.error("Unable to unlock new template object: " + wsmServer.getLastError());
                }
            }
        }
    }

    /**
     * Returns true after showing the error when the file version is incompatible, and false
     * otherwise. The message receives the current version first and the file version second.
     */
    private boolean showVersionIncompatibleDialog(String fileVersion) {
        if (!WSMVersion.isWsmXtmVersionCompatible(fileVersion)) {
            // show error message
            Object[] messageArguments = {WSMVersion.getCurrentXTMVersion(), fileVersion};
            UtilDialog.error(this, MessageFormat.format(pmIncompatibleFileVersionUpgradeMsg, messageArguments), PROMPT_DIALOG_TITLE);
            return true;
        }
        return false;
    }
}
