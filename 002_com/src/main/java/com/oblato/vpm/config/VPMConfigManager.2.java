package com.oblato.vpm.config;
import com.oblato.vpm.VpmApplication;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.fromto.ProxyServerCertificateObj;
import com.oblato.vpm.data.license.LicenseFormatException;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.util.ThreadedFileCopier;
import com.oblato.vpm.util.VpmProperties;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Config manager that loads and saves the configuration and template XML. On every load path
 * genConfigDB or genTemplateDB runs first, then determine114Mode, then determineCompatVersion.
 * Every save path runs validation and PolicySorter.generate before the document is built.
 */
public class VPMConfigManager extends DefaultConfigManager {

    static Logger logger = Logger.getLogger(VPMConfigManager.class);

    private static String creatingConfigurationDatabaseMsg;
    private static String creatingTheXMLDocumentMsg;
    private static String backingUpTheConfigFileMsg;
    private static String validatingConfigurationFileMsg;
    private static String compilingFirewallRulesMsg;
    private static String savingFileToDiskMsg;
    private static String buildingTemplateDatabaseMsg;
    private static String creatingTemplateDatabaseMsg;
    private static String savingTemplateToDiskMsg;

    private ConfigDB configDB = null;

    public void newTemplate(String title) throws ConfigManagerException {
        // Keep the current name so it can be put back if the template fails to load.
        String saveName = getConfigName();
        propMgr.notifyUIEvent(this, "template.open.status", creatingTemplateDatabaseMsg);
        try {
            fireStatusEventStart();
            setConfigName(title);
            setLoadConfigFromFile(true);
            // The resource path is relative to VpmApplication's package. If the resource is absent
            // the stream is null, parsing fails, and the catch below restores the name.
            InputStream ins = VpmApplication.class.getResourceAsStream("template/untitled_template.xml");
            openTemplate(ins);
            // Passing null loads licenses without naming a config file.
            propMgr.getLicenseManager().loadLocalLicenses(null);
            fireStatusEventDone();
        } catch (Throwable e) {
            setConfigName(saveName); // restore name
            throw new ConfigManagerException(e);
        }
    }

    /**
     * Throwing variant of the save: failures surface as ConfigManagerException instead of a
     * file.save.error UI event.
     */
    public void blockingSaveFile(String saveFileName) throws ConfigManagerException {
        propMgr.notifyUIEvent(this, "file.save.start", saveFileName);
        try {
            fireStatusEventStart();
            File src = new File(saveFileName);
            // Move the existing file to "<name>~" before anything can fail. The catch below copies
            // that backup back over the target. An earlier backup is deleted first so the rename
            // can take its place.
            if(src.exists()) {
                File dst = new File(saveFileName+"~");
                if(dst.exists())dst.delete();
                src.renameTo(dst);
            }
            // Validation runs after the backup rename, so a validation failure also goes through
            // the restore path.
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);
            fireStatusEventInProgressStatus("Generating policies...");
            PolicySorter ps = new PolicySorter((VPMPropertyManager)propMgr);
            // Policies are generated before the document is populated, so the written XML contains
            // them.
            ps.generate();
            fireStatusEventInProgressStatus("Creating the XML document...");
            Document document = createEmptyDocument();
            // Always written in export form; the last flag is fixed to true here.
            populateDocument(document, configDB, true, true);
            File config = new File(saveFileName);
            if(config.exists())
                config.delete();
            saveConfig(new FileOutputStream(config), document);
            setConfigName(saveFileName);
            propMgr.getLicenseManager().saveLocalLicenses(saveFileName);
            fireStatusEventDone();
            VpmProperties.getInstance().setLastFile(saveFileName);
        } catch (Throwable e) {
            // The restore copies "<name>~" back to "<name>" on a separate thread, so it may still
            // be running when the exception reaches the caller.
            ThreadedFileCopier tc = new ThreadedFileCopier(saveFileName+"~", saveFileName);
            tc.start();
            throw new ConfigManagerException(e);
        } finally {
            // Sent in finally, so listeners get file.save.done on both success and failure.
            propMgr.notifyUIEvent(this, "file.save.done", saveFileName);
            System.gc();
        }
    }

    /**
     * Same as blockingSaveFile, but first stamps the config header with the XML purpose.
     */
    public void blockingSaveFileWithXmlPurpose(String saveFileName, int xmlPurpose) throws ConfigManagerException {
        propMgr.notifyUIEvent(this, "file.save.start", saveFileName);
        try {
            fireStatusEventStart();
            File src = new File(saveFileName);
            if(src.exists()) {
                File dst = new File(saveFileName+"~");
                if(dst.exists())dst.delete();
                src.renameTo(dst);
            }
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);
            
            ConfigHeaderObj header = (ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG, "");
            if(header != null) {
                // Only 1 means "Rebuild DB"; every other value, including 0 and negatives, gives
                // "Update DB". If there is no header, nothing is stamped.
                if (xmlPurpose == 1) {
                    header.setXmlPurpose("Rebuild DB");
                } else {
                    header.setXmlPurpose("Update DB");
                }
            }
            
            fireStatusEventInProgressStatus("Generating policies...");
            PolicySorter ps = new PolicySorter((VPMPropertyManager)propMgr);
            ps.generate();
            fireStatusEventInProgressStatus("Creating the XML document...");
            Document document = createEmptyDocument();
            populateDocument(document, configDB, true, true);
            File config = new File(saveFileName);
            if(config.exists())
                config.delete();
            saveConfig(new FileOutputStream(config), document);
            setConfigName(saveFileName);
            propMgr.getLicenseManager().saveLocalLicenses(saveFileName);
            fireStatusEventDone();
            VpmProperties.getInstance().setLastFile(saveFileName);
        } catch (Throwable e) {
            ThreadedFileCopier tc = new ThreadedFileCopier(saveFileName+"~", saveFileName);
            tc.start();
            throw new ConfigManagerException(e);
        } finally {
            propMgr.notifyUIEvent(this, "file.save.done", saveFileName);
            System.gc();
        }
    }

    /**
     * Errors are not thrown. They are logged, the backup restore is started, and a
     * template.save.error event carrying a FileOperationError is sent. template.save.done is sent
     * only on success.
     */
    public void saveTemplate(String saveFileName) {
        propMgr.notifyUIEvent(this, "template.save.start", saveFileName);
        try {
            propMgr.notifyUIEvent(this, "template.save.status", backingUpTheConfigFileMsg);
            fireStatusEventStart();
            File src = new File(saveFileName);
            if(src.exists()) {
                File dst = new File(saveFileName+"~");
                if(dst.exists())
                    dst.delete();
                src.renameTo(dst);
            }
            propMgr.notifyUIEvent(this, "template.save.status", validatingConfigurationFileMsg);
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);
            fireStatusEventInProgressStatus("Compiling firewall rules...");
            propMgr.notifyUIEvent(this, "template.save.status", compilingFirewallRulesMsg);
            PolicySorter ps = new PolicySorter((VPMPropertyManager)propMgr);
            ps.generate();
            fireStatusEventInProgressStatus("Creating the XML document...");
            propMgr.notifyUIEvent(this, "template.save.status", creatingTheXMLDocumentMsg);
            Document document = createEmptyTemplateDocument();
            // Template form: the document starts from the template skeleton and is populated with
            // the export flag false.
            populateDocument(document, configDB, true, false);
            File config = new File(saveFileName);
            if(config.exists()) {
                config.delete();
            }
            saveTemplate(new FileOutputStream(config), document);
            setConfigName(saveFileName);
            // The license file is saved under the template's name too.
            propMgr.getLicenseManager().saveLocalLicenses(saveFileName);
            fireStatusEventDone();
            VpmProperties.getInstance().setLastFile(saveFileName);
            propMgr.notifyUIEvent(this, "template.save.done", saveFileName);
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
            e.printStackTrace();
            ThreadedFileCopier tc = new ThreadedFileCopier(saveFileName+"~", saveFileName);
            tc.start();
            FileOperationError err = new FileOperationError(saveFileName, e);
            propMgr.notifyUIEvent(this, "template.save.error", err);
        } finally {
            System.gc();
        }
        
    }

    /**
     * Defaults to a normal save (not backup mode) in export form.
     */
    @Override
    public void saveFile(String saveFileName)
    {
        saveFile(saveFileName, false, true);
    }

    /**
     * The two-argument form always uses normal mode; only the export flag varies.
     */
    public void saveFile(String saveFileName, boolean isForExport)
    {
        saveFile(saveFileName, false, isForExport);
    }
    
    // save the config
    public void saveFile(String saveFileName, boolean isBUMode, boolean isForExport) {
        propMgr.notifyUIEvent(this, "file.save.start", saveFileName);
        try {
            propMgr.notifyUIEvent(this, "file.save.status", backingUpTheConfigFileMsg);
            fireStatusEventStart();
            if(!isBUMode) {
                File src = new File(saveFileName);
                if(src.exists()) {
                    File dst = new File(saveFileName+"~");
                    if(dst.exists())dst.delete();
                    src.renameTo(dst);
                }
            }
            propMgr.notifyUIEvent(this, "file.save.status", validatingConfigurationFileMsg);
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);
            // The encrypted-password flags are raised only for an export save outside template
            // mode. The SNMP flag also needs SNMP params, and the Dynamic DNS flag needs at least
            // one Dynamic DNS entry. If there are no system-parameters, the cast-and-call throws,
            // and the save is reported as an error.
            if(((SystemParamsObj)propMgr.getProp("system-parameters", "")).getSNMPParam() != null && isForExport == true && !propMgr.isTemplateMode()) {
                ((VPMPropertyManager)propMgr).setWriteSnmpPassEncryptedFlag(true);
            }
            if(!configDB.getSystemParams().getDynamicDnsServiceObjsList().isEmpty() && isForExport == true && !propMgr.isTemplateMode()) {
                ((VPMPropertyManager)propMgr).setWriteDyndnsPassEncryptedFlag(true);
            }
            
            fireStatusEventInProgressStatus("Compiling firewall rules...");
            propMgr.notifyUIEvent(this, "file.save.status", compilingFirewallRulesMsg);
            PolicySorter ps = new PolicySorter((VPMPropertyManager)propMgr);
            ps.generate();
            fireStatusEventInProgressStatus("Creating the XML document...");
            propMgr.notifyUIEvent(this, "file.save.status", creatingTheXMLDocumentMsg);
            Document document = createEmptyDocument();
            populateDocument(document, configDB, true, isForExport);
            File config = new File(saveFileName);
            if(config.exists())
                config.delete();
            saveConfig(new FileOutputStream(config), document);
            // On a managed device the config name is kept as it was, not switched to the file just
            // written.
            if(!propMgr.isManagedDevice())
                setConfigName(saveFileName);
            if(!isBUMode) {
                propMgr.getLicenseManager().saveLocalLicenses(saveFileName);
                // The vmhost JSON is written beside the config only for the cloud model, and only
                // when a vmhost config is held.
                if (ConfigUtils.isCloudModel(propMgr) && getVmHostConfig()!=null) {
                    saveVmHostConfigToLocalFile(saveFileName);
                }
            }
            fireStatusEventDone();
            if(!isBUMode)
                VpmProperties.getInstance().setLastFile(saveFileName);
            propMgr.notifyUIEvent(this, "file.save.done", saveFileName);
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
            e.printStackTrace();
            ThreadedFileCopier tc = new ThreadedFileCopier(saveFileName+"~", saveFileName);
            tc.start();
            FileOperationError err = new FileOperationError(saveFileName, e);
            propMgr.notifyUIEvent(this, "file.save.error", err);
        } finally {
            System.gc();
        }
    }
    
    // open the config file
    @Override
    public synchronized void openConfig(InputStream in) throws ConfigManagerException {
        // Reports the total progress as 37 and sends a progress event after setup and again after
        // parsing.
        try {
            propMgr.notifyUIEvent(this, "file.open.total.progress", new Integer(37));
            propMgr.notifyUIEvent(this, "file.open.status", creatingConfigurationDatabaseMsg);
            logger.debug("in openConfig()");
            fireStatusEventStart();
            propMgr.notifyUIEvent(this, "file.open.progress", null);
            // Non-validating parser. External general and parameter entities are turned off, so
            // entity declarations in the file cannot pull in other files or URLs. The other XML
            // entry points below use the same settings.
            SAXBuilder builder = new SAXBuilder(false);
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document document = builder.build(in);
            propMgr.notifyUIEvent(this, "file.open.progress", null);
            fireStatusEventInProgressStatus("building config database ...");
            genConfigDB(document);
            determine114Mode();
            determineCompatVersion();
            fireStatusEventDone();
            logger.debug("done openConfig()");
        } catch (Throwable e) {
            logger.error("This does not seem to be a valid configuration file:\n", e);
            // Only the message is kept; the original exception is logged just above but not
            // chained.
            ConfigManagerException e1 = new ConfigManagerException(e.getMessage());
            throw e1;
        } finally {
            System.gc();
        }
    }

    // open the template file
    public synchronized void openTemplate(Document document) throws ConfigManagerException {
        try {
            propMgr.notifyUIEvent(this, "template.open.total.progress", new Integer(13));
            propMgr.notifyUIEvent(this, "template.open.status", creatingTemplateDatabaseMsg);
            logger.debug("in openTemplate()");
            fireStatusEventStart();
            propMgr.notifyUIEvent(this, "template.open.progress", null);
            fireStatusEventInProgressStatus(buildingTemplateDatabaseMsg);
            genTemplateDB(document);
            determine114Mode();
            determineCompatVersion();
            fireStatusEventDone();
            logger.debug("done openTemplate()");
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
            ConfigManagerException e1 = new ConfigManagerException(e.getMessage());
            throw e1;
        }
    }
        
    // open the template file
    public synchronized void openTemplate(InputStream in) throws ConfigManagerException {
        try {
            propMgr.notifyUIEvent(this, "template.open.total.progress", new Integer(13));
            propMgr.notifyUIEvent(this, "template.open.status", creatingTemplateDatabaseMsg);
            logger.debug("in openTemplate()");
            fireStatusEventStart();
            propMgr.notifyUIEvent(this, "template.open.progress", null);
            SAXBuilder builder = new SAXBuilder(false);
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document document = builder.build(in);
            propMgr.notifyUIEvent(this, "template.open.progress", null);
            fireStatusEventInProgressStatus(buildingTemplateDatabaseMsg);
            genTemplateDB(document);
            determine114Mode();
            determineCompatVersion();
            fireStatusEventDone();
            logger.debug("done openTemplate()");
        } catch (Throwable e) {
            logger.error("This does not seem to be a valid template file:\n", e);
            ConfigManagerException e1 = new ConfigManagerException(e.getMessage());
            throw e1;
        } finally {
            System.gc();
        }
    }
    
    // open the config file
    public synchronized void openConfig(Document document) throws ConfigManagerException {
        // Document form of openConfig: no parse step, and the total progress reported is 36.
        try {
            propMgr.notifyUIEvent(this, "file.open.total.progress", new Integer(36));
            propMgr.notifyUIEvent(this, "file.open.status", creatingConfigurationDatabaseMsg);
            logger.debug("in openConfig()");
            fireStatusEventStart();
            propMgr.notifyUIEvent(this, "file.open.progress", null);
            fireStatusEventInProgressStatus("building config database ...");
            genConfigDB(document);
            determine114Mode();
            determineCompatVersion();
            fireStatusEventDone();
            logger.debug("done openConfig()");
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
            ConfigManagerException e1 = new ConfigManagerException(e.getMessage());
            throw e1;
        }
    }
    
    /**
     * Writes pretty-printed XML with a one-space indent. PRESERVE keeps text content exactly as
     * stored instead of trimming or normalising it. Closes the stream on success.
     */
    private synchronized void saveConfig(OutputStream outstream, Document document) throws ConfigManagerException {
        try {
            logger.debug("in saveConfig()");
            fireStatusEventStart();
            fireStatusEventInProgressStatus("Writing configuration file ...");
            propMgr.notifyUIEvent(this, "file.save.status", savingFileToDiskMsg);
            Format fmt = Format.getPrettyFormat();
            fmt.setTextMode(Format.TextMode.PRESERVE);
            fmt.setIndent(" ");
            XMLOutputter outputter = new XMLOutputter(fmt);
            outputter.output(document, outstream);
            outstream.flush();
            outstream.close();
            logger.debug("done saveConfig()");
            fireStatusEventDone();
        } catch (Throwable e) {
            ConfigManagerException e1 = new ConfigManagerException(e);
            throw e1;
        } finally {
            System.gc();
        }
    }
    
    private synchronized void saveTemplate(OutputStream outstream, Document document) throws ConfigManagerException {
        try {
            logger.debug("in saveTemplate()");
            fireStatusEventStart();
            fireStatusEventInProgressStatus("Writing template file ...");
            propMgr.notifyUIEvent(this, "template.save.status", savingTemplateToDiskMsg);
            Format fmt = Format.getPrettyFormat();
            fmt.setTextMode(Format.TextMode.PRESERVE);
            fmt.setIndent(" ");
            XMLOutputter outputter = new XMLOutputter(fmt);
            outputter.output(document, outstream);
            outstream.flush();
            outstream.close();
            logger.debug("done saveTemplate()");
            fireStatusEventDone();
        } catch (Throwable e) {
            ConfigManagerException e1 = new ConfigManagerException(e);
            throw e1;
        } finally {
            System.gc();
        }
    }
    
    // return a string buffer that contains the XML config file
    @Override
    public String saveConfigToBuffer(boolean isForExport)
        throws ConfigManagerException {
        try {
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);
            PolicySorter ps = new PolicySorter((VPMPropertyManager)propMgr);
            ps.generate();
        } catch (Throwable e) {
            ConfigManagerException e1 = new ConfigManagerException(e);
            throw e1;
        }
        return getOutputString(isForExport);
    }
    
    public String saveConfigToBufferWithXmlPurpose(boolean isForExport, int xmlPurpose)
            throws ConfigManagerException {
        try {
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);
            
            ConfigHeaderObj header = (ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG, "");
            if(header != null) {
                // Same rule as the file save: 1 gives "Rebuild DB", anything else gives "Update
                // DB".
                if (xmlPurpose == 1) {
                    header.setXmlPurpose("Rebuild DB");
                } else {
                    header.setXmlPurpose("Update DB");
                }
            }

            PolicySorter ps = new PolicySorter((VPMPropertyManager)propMgr);
            ps.generate();
        } catch (Throwable e) {
            ConfigManagerException e1 = new ConfigManagerException(e);
            throw e1;
        }
        return getOutputString(isForExport);
    }

    // return a string buffer that contains the template XML file
    public String saveTemplateToBuffer(boolean isForExport)
        throws ConfigManagerException {
        try {
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);
            PolicySorter ps = new PolicySorter((VPMPropertyManager)propMgr);
            ps.generate();
            // Inheritance settings are updated after policy generation and before the template
            // output is built.
            ConfigUtils.updateInheritanceSettings(propMgr);
        } catch (Throwable e) {
            ConfigManagerException e1 = new ConfigManagerException(e);
            throw e1;
        }
        return getTemplateOutputString(isForExport);
    }
    
    /**
     * Writes the held vmhost config as JSON next to the config file. FileWriter overwrites any
     * existing content and uses the platform default charset.
     */
    public void saveVmHostConfigToLocalFile (String configureFile) throws Exception {
        String vmHostFile = getVmHostConfigFilePath(configureFile);
        File file = new File(vmHostFile);
        // if file doesn't exist, then create it
        if (!file.exists()) {
         file.createNewFile();
        }
        FileWriter fw = new FileWriter(file.getAbsoluteFile());
        BufferedWriter bw = new BufferedWriter(fw);
        bw.write(getVmHostConfig());
        bw.close();
    }
    
    public void loadLocalVmHostConfigFromFile (String configureFile) throws Exception {
        String vmHostFile = getVmHostConfigFilePath(configureFile);
        File file = new File(vmHostFile);
        if (!file.exists()) {
            // Exception type 1, with the missing path as its object, lets callers tell "no vmhost
            // file" apart from other errors.
            ConfigManagerException expt = new ConfigManagerException("Firebox Cloud vmhost local configure file ("+vmHostFile+") doesn't exist.");
            expt.setExceptionType(1);
            expt.setObject(vmHostFile);
            throw expt;
        }

        // Read with the platform default charset, the same one the save path writes with.
        String contentStr = new String(Files.readAllBytes(Paths.get(vmHostFile)));
        setVmHostConfig(contentStr);
    }
    
    private String getVmHostConfigFilePath (String configureFile) {
        // Drops the last four characters whatever they are and appends "_vmhost.json". For
        // example, "box.xml" gives "box_vmhost.json", and "box.cfg" gives "box_vmhost.json" too. A
        // name shorter than four characters throws StringIndexOutOfBoundsException.
        String vmHostFile = configureFile.substring(0, configureFile.length()-".xml".length());
        return vmHostFile+"_vmhost.json";
    }
    
    /**
     * Returns 0 on success and 1 on any parse or load failure. The failure is logged, never
     * thrown.
     */
    public int genLicensesFromString (String s) {
        int retCode = 0;
        try {
            Reader msgReader = new StringReader(s);
            SAXBuilder builder = new SAXBuilder(false);
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = builder.build(msgReader);
            genLicenses(doc);
        } catch (Exception e) {
            logger.error("Error occurred while retrieving licenses.xml from management server:" +e.getMessage(), e);
            retCode = 1;
        }
        
        return retCode;
    }
    
    public void genLicenses (Document document) throws Exception {
        logger.debug("in genLicenses()");
        // A null document is ignored without error.
        if (document == null) return;
        System.gc();

        synchronized (document.getRootElement()) {
            if (document.getRootElement() != null) {
                try {
                    Element rootElem = document.getRootElement();
                    // Each "license" child's text becomes one LicenseObj. With no children, an
                    // empty list is still handed to the license manager.
                    List licList = rootElem.getChildren("license");
                    Vector vLicList = new Vector();
                    for (int i = 0; i < licList.size(); i++) {
                        Element licElem = (Element) licList.get(i);
                        String licenseStr = licElem.getText();
                        LicenseObj licObj = new LicenseObj(licenseStr);
                        vLicList.add(licObj);
                    }
                    VPMLicenseManager licMan = (VPMLicenseManager) propMgr.getLicenseManager();
                    // One malformed license aborts the whole load before this call, so no licenses
                    // from the document are applied.
                    licMan.loadApplLicenses(vLicList);

                } catch (LicenseFormatException e1) {
                    logger.error("LicenseFormatException: " + e1);
                    ConfigManagerException e = new ConfigManagerException(e1);
                    throw e;
                } catch (LicenseManagerException e2) {
                    logger.error("LicenseManagerException: " + e2);
                    ConfigManagerException e = new ConfigManagerException(e2);
                    throw e;
                }
                finally {
                    logger.debug("genLicenses() done");
                }
            }
        }
    }
    
    /**
     * Returns 0 on success and 1 on failure, as genLicensesFromString does.
     */
    public int genCertificatesFromString (String s) {
        int retCode = 0;
        try {
            Reader msgReader = new StringReader(s);
            SAXBuilder builder = new SAXBuilder(false);
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = builder.build(msgReader);
            genCertificates(doc);
        } catch (Exception e) {
            logger.error("Error occurred while retrieving certificate.xml from management server:" +e.getMessage(), e);
            retCode = 1;
        }
        return retCode;
    }
    
    public void genCertificates (Document document) throws Exception {
        logger.debug("in genCertificates()");
        if (document == null) return;
        System.gc();

        synchronized (document.getRootElement()) {
            if (document.getRootElement() != null) {
                try {
                    Element rootElem = document.getRootElement();
                    // The same "cert" elements are parsed twice: once as plain certificates and
                    // once as proxy-server certificates.
                    List certList = rootElem.getChildren("cert");
                    Vector vCertList = ConfigUtils.parseCertificateList(certList);

                    CertificateObj[] objs = (CertificateObj[])propMgr.getPropList("cert");
                    // Replace, not merge: all current "cert" entries are removed before the parsed
                    // ones are added. The proxy-server certificates below are handled the same
                    // way.
                    propMgr.delPropList(objs);
                    propMgr.putPropList(vCertList.toArray());

                    vCertList = ConfigUtils.parseProxyServerCertificateList(certList);
                    ProxyServerCertificateObj[] certs =(ProxyServerCertificateObj[])propMgr.getPropList("proxy-server-cert");
                    propMgr.delPropList(certs);
                    propMgr.putPropList(vCertList.toArray());

                } catch (Exception e) {
                    logger.error("Exception: " + e);
                    ConfigManagerException e2 = new ConfigManagerException(e);
                    throw e2;
                }
            }
        }
    }

    /**
     * Loads a config from a string without UI or progress events, then runs the same mode and
     * compatibility checks as openConfig.
     */
    public void genConfigDBFromString(String string) throws Exception {
        SAXBuilder builder = new SAXBuilder(false);
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document document = builder.build(new StringReader(string));
        genConfigDB(document);
        determine114Mode();
        determineCompatVersion();
    }
    
    /**
     * Document form of genConfigDBFromString; the mode and compatibility checks follow in the same
     * order.
     */
    public void genConfigDBFromDoc(Document document) throws Exception {
        genConfigDB(document);
        determine114Mode();
        determineCompatVersion();
    }
    
}
