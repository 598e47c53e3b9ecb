package com.oblato.vpm.config;
import com.oblato.vpm.VpmApplication;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.license.LicenseFormatException;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.ThreadedFileCopier;
import com.oblato.vpm.util.VpmProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Loads and saves configuration and template XML, and loads license and certificate documents into
 * propMgr. Every file save follows the same order: back up, validate, generate policies, build the
 * Document, write it, then record the name, licenses and last file.
 */
public class VPMConfigManager extends DefaultConfigManager {

    static Logger logger = Logger.getLogger(VPMConfigManager.class);

    static private String creatingConfigurationDatabaseMsg;
    static private String creatingTheXMLDocumentMsg;
    static private String backingUpTheConfigFileMsg;
    static private String validatingConfigurationFileMsg;
    static private String compilingFirewallRulesMsg;
    static private String savingFileToDiskMsg;

    static private String buildingTemplateDatabaseMsg;
    static private String creatingTemplateDatabaseMsg;
    static private String savingTemplateToDiskMsg;

    static private String unknownLicenseMsg;

    private ConfigDB configDB;

    /**
     * Initialize a new template.
     * 
     * @exception ConfigManagerException
     *                if the template cannot be created.
     */
    public void newTemplate(String templateName) throws ConfigManagerException {

        // Kept so that the configuration name can be put back if opening the template fails.
        String origName = getConfigName();
        propMgr.notifyUIEvent(this, "template.open.status",
                creatingTemplateDatabaseMsg);
        try {
            fireStatusEventStart();
            setConfigName(templateName);
            // Set before openTemplate, so the template counts as loaded from a file.
            setLoadConfigFromFile(true);
            openTemplate(VpmApplication.class
                    .getResourceAsStream("template/untitled_template.xml"));
            // Runs only after the template database is built. A failure here also restores the old
            // name.
            propMgr.getLicenseManager().loadLocalLicenses(null);
            fireStatusEventDone();
        } catch (Throwable e) {
            // Only the name is restored. Anything genTemplateDB already put into propMgr is left
            // in place.
            setConfigName(origName);
            throw new ConfigManagerException(e);
        }
    }

    /**
     * save configuration, and wait till the save operation is finished.
     * 
     * @exception ConfigManagerException
     *                when an exception is thrown.
     */
    public void blockingSaveFile(String inFile) throws ConfigManagerException {

        propMgr.notifyUIEvent(this, "file.save.start", inFile);
        try {
            fireStatusEventStart();

            // Create a backup of the config.
            File f1 = new File(inFile);
            // Only an existing file gets a backup. On a first save there is no inFile~, so the
            // restore thread has nothing to copy.
            if (f1.exists()) {
                File backupConfig = new File(inFile + "~");
                if (backupConfig.exists()) {
                    // Cleared first because File.renameTo may fail when the target already exists,
                    // depending on the platform.
                    backupConfig.delete();
                }
                // The result of renameTo is not checked. If it fails, the old file stays where it
                // is and is deleted further down.
                f1.renameTo(backupConfig);
            }

            // The backup is taken before validation, so a validation error also starts the restore
            // thread.
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);

            fireStatusEventInProgressStatus("Generating policies...");
            PolicySorter policySorter = new PolicySorter((VPMPropertyManager) propMgr);
            // Policies must be generated before the Document is built, so that the written XML
            // contains them.
            policySorter.generate();

            fireStatusEventInProgressStatus("Creating the XML document...");
            Document document = createEmptyDocument();
            populateDocument(document, configDB,
                    true, true);

            File f = new File(inFile);
            // The file is normally gone after the rename. It is still here only if the rename did
            // not happen.
            if (f.exists()) {
                f.delete();
            }

            saveConfig(new FileOutputStream(f), document);
            // The name and last-file settings change only after the write has succeeded.
            setConfigName(inFile);

            propMgr.getLicenseManager()
                    .saveLocalLicenses(inFile);

            // On failure, nothing after this point runs, so the last-file setting is left
            // unchanged.
            fireStatusEventDone();
            VpmProperties.getInstance().setLastFile(inFile);
        } catch (Throwable e) {
            // start up a thread to recover the file.
            new ThreadedFileCopier(inFile + "~", inFile).start();

            throw new ConfigManagerException(e);
        } finally {
            // Sent on both success and failure. The blocking variants report failure by throwing,
            // not through a UI error event.
            propMgr.notifyUIEvent(this, "file.save.done", inFile);
            System.gc();
        }
    }

    /**
     * save configuration, and wait till the save operation is finished. In
     * addition, set the xmlPurpose tag value of config header object.
     *
     * @exception ConfigManagerException
     *                when an exception is thrown.
     */
    public void blockingSaveFileWithXmlPurpose(
            String inFile, int oldProductID) throws ConfigManagerException {

        propMgr.notifyUIEvent(this, "file.save.start", inFile);
        try {
            fireStatusEventStart();

            // Create a backup of the config.
            File f1 = new File(inFile);
            if (f1.exists()) {
                File backupConfig = new File(inFile + "~");
                if (backupConfig.exists()) {
                    backupConfig.delete();
                }
                f1.renameTo(backupConfig);
            }

            ConfigUtils.validateAllSettingsBeforeSave(propMgr);

            ConfigHeaderObj confHeader =
                (ConfigHeaderObj) propMgr.getProp(ConfigHeaderObj.TAG, "");

            // If there is no header object, the save continues and no purpose is set.
            if (confHeader != null) {
                // A product ID of exactly 1 gives "Rebuild DB". Any other value, including 0 or a
                // negative number, gives "Update DB".
                if (oldProductID == 1) {
                    confHeader.setXmlPurpose("Rebuild DB");
                } else {
                    confHeader.setXmlPurpose("Update DB");
                }
            }

            // The purpose must be set before populateDocument, or it would not appear in the
            // written file.
            fireStatusEventInProgressStatus("Generating policies...");
            PolicySorter policySorter = new PolicySorter((VPMPropertyManager) propMgr);
            policySorter.generate();

            fireStatusEventInProgressStatus("Creating the XML document...");
            Document document = createEmptyDocument();
            populateDocument(document, configDB,
                    true, true);

            File f = new File(inFile);
            if (f.exists()) {
                f.delete();
            }

            saveConfig(new FileOutputStream(f), document);
            setConfigName(inFile);

            propMgr.getLicenseManager()
                    .saveLocalLicenses(inFile);

            fireStatusEventDone();
            VpmProperties.getInstance().setLastFile(inFile);
        } catch (Throwable e) {
            // start up a thread to recover the file.
            new ThreadedFileCopier(inFile + "~", inFile).start();

            throw new ConfigManagerException(e);
        } finally {
            propMgr.notifyUIEvent(this, "file.save.done", inFile);
            System.gc();
        }
    }

    /**
     * This method handles the saving of the model to a file.
     * 
     * @param inFile
     *            the output configuration name
     */
    public void saveTemplate(String inFile) {

        // Unlike blockingSaveFile, this method never throws. Failures are logged and sent as
        // "template.save.error".
        propMgr.notifyUIEvent(this, "template.save.start", inFile);
        try {
            propMgr.notifyUIEvent(this, "template.save.status",
                    backingUpTheConfigFileMsg);
            fireStatusEventStart();
            // Create a backup of the config.
            File f1 = new File(inFile);
            if (f1.exists()) {
                File backupConfig = new File(inFile + "~");
                if (backupConfig.exists()) {
                    backupConfig.delete();
                }
                f1.renameTo(backupConfig);
            }

            propMgr.notifyUIEvent(this, "template.save.status",
                    validatingConfigurationFileMsg);
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);

            fireStatusEventInProgressStatus("Compiling firewall rules...");
            propMgr.notifyUIEvent(this, "template.save.status",
                    compilingFirewallRulesMsg);

            PolicySorter policySorter = new PolicySorter((VPMPropertyManager) propMgr);
            policySorter.generate();

            fireStatusEventInProgressStatus("Creating the XML document...");
            propMgr.notifyUIEvent(this, "template.save.status",
                    creatingTheXMLDocumentMsg);
            // This uses the template root, and the last populateDocument flag is false, while
            // configuration saves pass true.
            Document document = createEmptyTemplateDocument();

            populateDocument(document, configDB,
                    true, false);

            File f = new File(inFile);
            if (f.exists()) {
                f.delete();
            }

            saveTemplate(new FileOutputStream(f), document);
            setConfigName(inFile);

            propMgr.getLicenseManager()
                    .saveLocalLicenses(inFile);

            fireStatusEventDone();
            VpmProperties.getInstance().setLastFile(inFile);
            // "template.save.done" is sent only on success. On failure only the error event is
            // sent.
            propMgr.notifyUIEvent(this, "template.save.done", inFile);
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
            e.printStackTrace();

            // start up a thread to recover the file incase the write didn't
            // complete successfully.
            new ThreadedFileCopier(inFile + "~", inFile).start();
            propMgr.notifyUIEvent(this, "template.save.error",
                    new FileOperationError(inFile, e));
        } finally {
            System.gc();
        }
    }

    @Override
    public void saveFile(String inFile) {
        // A plain save always makes its own backup.
        this.saveFile(inFile, false);
    }

    /**
     * This method handles the saving of the model to a file.
     * 
     * @param inFile
     *            the output configuration name
     */
    public void saveFile(String inFile, boolean backedup) {

        propMgr.notifyUIEvent(this, "file.save.start", inFile);
        try {
            propMgr.notifyUIEvent(this, "file.save.status",
                    backingUpTheConfigFileMsg);
            fireStatusEventStart();

            // Create a backup of the config.
            File f1;
            // When backedup is true, the caller has already handled the backup. This save then
            // also leaves licenses and the last-file setting alone.
            if (!backedup) {
                f1 = new File(inFile);
                if (f1.exists()) {
                    File backupConfig = new File(inFile + "~");
                    if (backupConfig.exists()) {
                        backupConfig.delete();
                    }
                    f1.renameTo(backupConfig);
                }
            }

            propMgr.notifyUIEvent(this, "file.save.status",
                    validatingConfigurationFileMsg);
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);

            fireStatusEventInProgressStatus("Compiling firewall rules...");
            propMgr.notifyUIEvent(this, "file.save.status",
                    compilingFirewallRulesMsg);

            PolicySorter policySorter = new PolicySorter((VPMPropertyManager) propMgr);
            policySorter.generate();

            fireStatusEventInProgressStatus("Creating the XML document...");
            propMgr.notifyUIEvent(this, "file.save.status",
                    creatingTheXMLDocumentMsg);

            Document document = createEmptyDocument();
            populateDocument(document, configDB,
                    true, true);

            File f = new File(inFile);
            if (f.exists()) {
                f.delete();
            }

            saveConfig(new FileOutputStream(f), document);

            // Do not do this if in managed device admin mode.
            if (!propMgr.isManagedDevice()) {
                setConfigName(inFile);
            }

            if (!backedup) {
                propMgr.getLicenseManager()
                        .saveLocalLicenses(inFile);
            }
            fireStatusEventDone();
            if (!backedup) {
                VpmProperties.getInstance().setLastFile(inFile);
            }

            propMgr.notifyUIEvent(this, "file.save.done", inFile);
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
            e.printStackTrace();

            // start up a thread to recover the file incase the write didn't
            // complete successfully.
            new ThreadedFileCopier(inFile + "~", inFile).start();
            propMgr.notifyUIEvent(this, "file.save.error",
                    new FileOperationError(inFile, e));
        } finally {
            System.gc();
        }

    }

    /**
     * Loads the configuration data from an InputStream. Throws
     * ConfigManagerException if the stream is not a valid configuration.
     * 
     * @param is
     *            InputStream of the file that needs to be opened.
     */
    @Override
    public synchronized void openConfig(InputStream is)
            throws ConfigManagerException {

        try {
            // The stream variant reports 37, the Document variant 36. The stream variant sends one
            // extra "file.open.progress" notice, for parsing.
            propMgr.notifyUIEvent(this, "file.open.total.progress",
                    new Integer(37));
            propMgr.notifyUIEvent(this, "file.open.status",
                    creatingConfigurationDatabaseMsg);
            logger.debug("in openConfig()");
            fireStatusEventStart();
            propMgr.notifyUIEvent(this, "file.open.progress", null);

            // Parsing is not validating. External general and parameter entities are switched off,
            // so the parser does not resolve entities that point outside the document.
            SAXBuilder builder = new SAXBuilder(false);
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = builder.build(is);
            propMgr.notifyUIEvent(this, "file.open.progress", null);

            fireStatusEventInProgressStatus("building config database ...");

            genConfigDB(doc);

            /*
             * determine whether it is 1.1 or 1.4 version and set the flag on
             * propmgr
             */
            determine114Mode();
            // determine the compatibility version
            determineCompatVersion();

            fireStatusEventDone();
            logger.debug("done openConfig()");

        } catch (Throwable e) {
            logger.error(
                    "This does not seem to be a valid configuration file:\n", e);

            // Only the message is passed on. The cause and its stack trace are kept only in the
            // log.
            throw new ConfigManagerException(e.getMessage());
        } finally {
            System.gc();
        }
    }

    /**
     * Loads the template data from a Document. Throws ConfigManagerException
     * if the template database cannot be built.
     * 
     * @param doc
     *            the template Document
     */
    public synchronized void openTemplate(Document doc)
            throws ConfigManagerException {
        try {
            propMgr.notifyUIEvent(this, "template.open.total.progress",
                    new Integer(13));
            propMgr.notifyUIEvent(this, "template.open.status",
                    creatingTemplateDatabaseMsg);
            logger.debug("in openTemplate()");
            fireStatusEventStart();
            propMgr.notifyUIEvent(this, "template.open.progress", null);

            // Unlike openTemplate(InputStream), this method has no finally block and does not
            // request a collection.
            fireStatusEventInProgressStatus(buildingTemplateDatabaseMsg);

            /* populate the propmgr */
            genTemplateDB(doc);

            /*
             * determine whether it is 1.1 or 1.4 version and set the flag on
             * propmgr
             */
            determine114Mode();

            // determine the compatibility version
            determineCompatVersion();

            fireStatusEventDone();
            logger.debug("done openTemplate()");
        } catch (Throwable e) {

            logger.error(e.getMessage(), e);
            throw new ConfigManagerException(e.getMessage());

        }
    }

    /**
     * Loads the template data from an InputStream. Throws
     * ConfigManagerException if the stream is not a valid template.
     * 
     * @param is
     *            InputStream of the template
     */
    public synchronized void openTemplate(InputStream is)
            throws ConfigManagerException {
        try {
            propMgr.notifyUIEvent(this, "template.open.total.progress",
                    new Integer(13));
            propMgr.notifyUIEvent(this, "template.open.status",
                    creatingTemplateDatabaseMsg);
            logger.debug("in openTemplate()");
            fireStatusEventStart();
            propMgr.notifyUIEvent(this, "template.open.progress", null);

            SAXBuilder builder = new SAXBuilder(false);
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = builder.build(is);
            propMgr.notifyUIEvent(this, "template.open.progress", null);

            fireStatusEventInProgressStatus(buildingTemplateDatabaseMsg);

            /* populate the propmgr */
            genTemplateDB(doc);

            /*
             * determine whether it is 1.1 or 1.4 version and set the flag on
             * propmgr
             */
            determine114Mode();

            // determine the compatibility version
            determineCompatVersion();

            fireStatusEventDone();
            logger.debug("done openTemplate()");

        } catch (Throwable e) {

            logger.error(
                    "This does not seem to be a valid template file:\n", e);
            throw new ConfigManagerException(e.getMessage());
        } finally {
            System.gc();
        }
    }

    public synchronized void openConfig(Document doc)
            throws ConfigManagerException {
        try {
            propMgr.notifyUIEvent(this, "file.open.total.progress",
                    new Integer(36));
            propMgr.notifyUIEvent(this, "file.open.status",
                    creatingConfigurationDatabaseMsg);
            logger.debug("in openConfig()");
            fireStatusEventStart();
            propMgr.notifyUIEvent(this, "file.open.progress", null);
            fireStatusEventInProgressStatus("building config database ...");

            this.genConfigDB(doc);

            /*
             * determine whether it is 1.1 or 1.4 version and set the flag on
             * propmgr
             */
            determine114Mode();

            // determine the compatibility version
            determineCompatVersion();

            fireStatusEventDone();
            logger.debug("done openConfig()");
        } catch (Throwable e) {

            logger.error(e.getMessage(), e);

            throw new ConfigManagerException(e.getMessage());
        }
    }

    /**
     * Writes the Document contents to the given stream.
     * 
     * @param out
     *            OutputStream to which the information is being written.
     */
    private synchronized void saveConfig(OutputStream out, Document doc)
            throws ConfigManagerException {
        try {
            logger.debug("in saveConfig()");
            fireStatusEventStart();
            fireStatusEventInProgressStatus("Writing configuration file ...");

            propMgr.notifyUIEvent(this, "file.save.status", savingFileToDiskMsg);

            // Indents with one space and writes newlines between elements.
            XMLOutputter outter = new XMLOutputter(" ", true);
            // text containing only whitespace, such as "\n\n\n\n",
            // will NOT be trimmed on output.
            outter.setTextTrim(false);
            outter.output(doc, out);
            // The stream is closed here only if output succeeds. Callers open it and hand it over.
            out.flush();
            out.close();

            logger.debug("done saveConfig()");
            fireStatusEventDone();
        } catch (Throwable e) {
            throw new ConfigManagerException(e);
        } finally {
            System.gc();
        }
    }

    private synchronized void saveTemplate(OutputStream out, Document doc)
            throws ConfigManagerException {
        try {
            logger.debug("in saveTemplate()");
            fireStatusEventStart();
            fireStatusEventInProgressStatus("Writing template file ...");
            propMgr.notifyUIEvent(this, "template.save.status",
                    savingTemplateToDiskMsg);

            XMLOutputter outter = new XMLOutputter(" ", true);
            // text containing only whitespace, such as "\n\n\n\n",
            // will NOT be trimmed on output.
            outter.setTextTrim(false);
            outter.output(doc, out);
            out.flush();
            out.close();

            logger.debug("done saveTemplate()");
            fireStatusEventDone();

        } catch (Throwable e) {
            throw new ConfigManagerException(e);
        } finally {
            System.gc();
        }
    }

    /**
     * Synchronous method to save the information to a string buffer.
     * 
     * @return the configuration file contents.
     */
    @Override
    public String saveConfigToBuffer(boolean cacheConfig)
            throws ConfigManagerException {
        try {
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);

            PolicySorter policySorter = new PolicySorter((VPMPropertyManager) propMgr);

            policySorter.generate();
        } catch (Throwable e) {
            throw new ConfigManagerException(e);
        }
        // getOutputString is called outside the try block, so its exceptions are not wrapped again
        // here.
        return this.getOutputString(cacheConfig);
    }

    /**
     * Synchronous method to save the information to a string buffer.
     * 
     * @return the configuration file contents.
     */
    public String saveConfigToBufferWithXmlPurpose(
            boolean cacheConfig, int oldProductID)
        throws ConfigManagerException {

        try {
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);

            ConfigHeaderObj confHeader =
                (ConfigHeaderObj) propMgr.getProp(ConfigHeaderObj.TAG, "");

            if (confHeader != null) {
                if (oldProductID == 1) {
                    confHeader.setXmlPurpose("Rebuild DB");
                } else {
                    confHeader.setXmlPurpose("Update DB");
                }
            }

            PolicySorter policySorter = new PolicySorter((VPMPropertyManager) propMgr);
            policySorter.generate();
        } catch (Throwable e) {
            throw new ConfigManagerException(e);
        }
        return this.getOutputString(cacheConfig);
    }

    /**
     * Synchronous method to save the information to a string buffer.
     * @return the template file contents.
     */
    public String saveTemplateToBuffer(boolean cacheConfig)
            throws ConfigManagerException {
        try {
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);

            PolicySorter policySorter =
                new PolicySorter((VPMPropertyManager) propMgr);

            policySorter.generate();

            // Inheritance settings are updated after policy generation and only for templates, not
            // for configuration buffers.
            ConfigUtils.updateInheritanceSettings(propMgr);
        } catch (Throwable e) {
            throw new ConfigManagerException(e);
        }
        return this.getTemplateOutputString(cacheConfig);
    }

    /**
     * Parses the licenses document from a string and loads its licenses.
     * 
     * @param config
     *            the licenses XML
     * @return 0 on success, 1 on failure
     */
    public int genLicensesFromString(String config) {
        // Returns 0 or 1 rather than throwing. The catch handles Exception only, so an Error still
        // propagates.
        int ret = 0;
        try {
            StringReader sr = new StringReader(config);
            SAXBuilder builder = new SAXBuilder(false);
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = builder.build(sr);
            this.genLicenses(doc);
        } catch (Exception e) {
            logger.error(
                    "Error occurred while retrieving licenses.xml "
                            + "from management server:" + e.getMessage(), e);
            ret = 1;
        }
        return ret;

    }

    /**
     * Loads the licenses listed in the document into the license manager.
     * 
     * @param doc
     *            the doc
     * @throws Exception
     *             the exception
     */
    public void genLicenses(Document doc) throws Exception {
        logger.debug("in genLicenses()");
        // A null document is ignored and loads nothing.
        if (doc == null) {
            return;
        }
        System.gc();
        // The lock is on the root element, so concurrent calls that share a document run one at a
        // time.
        synchronized (doc.getRootElement()) {
            if (doc.getRootElement() == null) {
                return;
            }
            try {
                /* given the license xml, create a list of licenseObj */
                Vector licenseList = new Vector();
                // The list is fully built before the license manager is touched. One malformed
                // license aborts the call and leaves the loaded licenses unchanged.
                List childern = doc.getRootElement().getChildren("license");
                for (Iterator iter = childern.iterator(); iter.hasNext();) {
                    Element element = (Element) iter.next();
                    String licStr = element.getText();
                    LicenseObj licObj = new LicenseObj(licStr);
                    licenseList.add(licObj);
                }

                /* load the licensManager with the licenseObj */
                String unknownFutureLicenses = 
                    ((VPMLicenseManager) propMgr.getLicenseManager())
                        .loadApplLicenses(licenseList);

                // loadApplLicenses returns the licenses it does not recognise. Null or empty means
                // there is nothing to warn about.
                if (unknownFutureLicenses != null
                        && !unknownFutureLicenses.equals("")) {
                    Object[] mfParams = {
                        unknownFutureLicenses };
                    // unknownLicenseMsg is a MessageFormat pattern. The unknown-license text fills
                    // {0}.
                    String msg = MessageFormat.format(unknownLicenseMsg,
                            mfParams);
                    // Passing null as the parent means the warning has no owner window.
                    UtilDialog.warn(null, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                }

            } catch (LicenseFormatException ire) {
                logger.error("LicenseFormatException: " + ire);
                throw new ConfigManagerException(ire);
            } catch (LicenseManagerException ire) {
                logger.error("LicenseManagerException: " + ire);
                throw new ConfigManagerException(ire);
            } finally {
                logger.debug("genLicenses() done");
            }
        }
    }

    /**
     * Parses the certificates document from a string and replaces the
     * certificate list.
     * 
     * @param config
     *            the certificates XML
     * @return 0 on success, 1 on failure
     */
    public int genCertificatesFromString(String config) {
        // Returns 0 or 1 rather than throwing, the same as genLicensesFromString.
        int ret = 0;
        try {
            StringReader sr = new StringReader(config);
            SAXBuilder builder = new SAXBuilder(false);
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = builder.build(sr);
            this.genCertificates(doc);
        } catch (Exception e) {
            logger.error(
                    "Error occurred while retrieving certificate.xml "
                            + "from management server:" + e.getMessage(), e);
            ret = 1;
        }
        return ret;
    }

    /**
     * Replaces the certificate list with the certificates in the document.
     * 
     * @param doc
     *            the doc
     * @throws Exception
     *             the exception
     */
    public void genCertificates(Document doc) throws Exception {
        logger.debug("in genCertificates()");
        if (doc == null) {
            return;
        }
        System.gc();
        synchronized (doc.getRootElement()) {
            if (doc.getRootElement() == null) {
                return;
            }
            try {
                Vector certList = null;
                Element de = doc.getRootElement();
                List cl = de.getChildren("cert");
                // Parsing happens before anything is deleted, so a parse error leaves the current
                // certificate list untouched.
                certList = ConfigUtils.parseCertificateList(cl);

                /* reset the cert list and then insert the new cert list */
                CertificateObj certs[] = (CertificateObj[]) propMgr
                        .getPropList("cert");
                // Every existing "cert" property is removed before the new ones are added. The
                // result is a full replacement, not a merge.
                propMgr.delPropList(certs);
                // A document with no <cert> children still clears the list first.
                propMgr.putPropList(certList.toArray());

            } catch (Exception ire) {
                logger.error("Exception: " + ire);
                throw new ConfigManagerException(ire);
            }
        }

    }

    /**
     * Parses the document from a string and populates the config database.
     * 
     * @param config
     *            the configuration XML
     */
    public void genConfigDBFromString(String config) throws Exception {
        // The same parser settings as openConfig, but with no progress or status events. Parse
        // errors reach the caller unwrapped.
        StringReader sr = new StringReader(config);
        SAXBuilder builder = new SAXBuilder(false);
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc = builder.build(sr);
        this.genConfigDB(doc);

        /*
         * determine whether it is 1.1 or 1.4 version and set the flag on
         * propmgr
         */
        determine114Mode();

        // determine the compatibility version
        determineCompatVersion();

    }

    /**
     * Populates the config database from the document.
     * 
     * @param doc
     *            the configuration Document
     */
    public void genConfigDBFromDoc(Document doc) throws Exception {
        // The Document variant of genConfigDBFromString. It skips parsing but keeps the same order
        // of steps after genConfigDB.
        this.genConfigDB(doc);

        /*
         * determine whether it is 1.1 or 1.4 version and set the flag on
         * propmgr
         */
        determine114Mode();

        // determine the compatibility version
        determineCompatVersion();

    }
}
