package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigManagerException;
import com.oblato.vpm.config.FileOperationError;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.xml.Header;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.ui.LicenseAndModelDlg;
import com.oblato.vpm.ui.event.UIEvent;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.PMProgressDialog;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.ConfigChangedListener;
import com.oblato.vpm.util.VpmProperties;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.text.MessageFormat;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Main frame that starts opening, creating and saving configurations and templates. Each action
 * posts an event through the property manager and shows a progress dialog, and the result comes
 * back through the event callbacks.
 */
public class VpmFrame  extends javax.swing.JFrame implements ConfigChangedListener, UIEventListener, UIEventNotifier, HelpManager.HelpHelper
    {
    static private Logger logger = Logger.getLogger (VpmFrame.class);
    
    /**
     * The value 3 marks a save as a new version; dialogFileSaveProgress reads it to pick the
     * event.
     */
    static public int savingStatus = 0;
    

    /*--------------------------------------------------------------
     * private class data
     *--------------------------------------------------------------*/
    private final JLabel modeBar = new JLabel();

    /**
     * Being final with no initializer, this must be assigned exactly once in a static initializer.
     */
    private static final String PROMPT_DIALOG_TITLE;


    /**
     * These are MessageFormat patterns. A literal apostrophe in them must be doubled, or the text
     * after it is taken as quoted.
     */
    private static String errorOpeningFileMsg;
    private static String savingTitle;
    private static String openingNewFileTitle;
    private static String invalidConfigFileMsg;
    private static String vmHostFileNotFoundMsg;
    /**
     * Formatted with the program version as {0} and the file's version as {1}.
     */
    private static String pmVersionConfigVersionMsg;
    /**
     * Formatted with a file name, or "Template", as {0} and the major version plus ".x" as {1}.
     */
    private static String configureFileVersionMsg;
    private static String openingTitle;
    private static String errorSavingFileMsg;
    private static String unableToCreateNewFileMsg;


    /*-----------------------------------------------------------------------
     * Related appl classes
     *-----------------------------------------------------------------------*/
    private VPMPropertyManager propMgr = null;
    private VpmProperties vpmConf = null;
    boolean newFile = false; // opening a new filename? (true when opening a new file)

    private Cursor cursorWait = null;
    private Cursor cursorDefault = null;

    private boolean isTemplateMode = false;
 
    private boolean bUpgrade = false;
    /**
     * Set only on the upgrade path of dialogFileOpenProgress; null until then.
     */
    private LicenseAndModelDlg licenseAndModeDlg = null;

    private String modeBarText = null;

    public static void dialogFileSaveProgress(VPMPropertyManager propMgr,
                                              Component parent,
                                              String configFilename)
    {
        // The wait cursor is not restored here. eventFileSaveDone and eventFileSaveError restore
        // it.
        try
        {
            parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            PMProgressDialog pd = null;
            String progressTitle = null;
            // Splitting on runs of either slash keeps only the last path part for the title, e.g.
            // "C:\cfg\fw.xml" gives "fw.xml". With no separator the whole name is used.
            String pathArray[] = configFilename.split("[/\\\\]+");
            if (pathArray.length > 1)
                progressTitle = savingTitle + " " + pathArray[pathArray.length - 1];
            else
                progressTitle = savingTitle + " " + configFilename;

            // Any parent that is not a Frame is cast to Dialog. Another kind of Component throws,
            // and the catch below reports it.
            if (parent instanceof Frame)
                pd = new PMProgressDialog((Frame)parent, propMgr, progressTitle, true);
            else
                pd = new PMProgressDialog((Dialog)parent, propMgr, progressTitle, true);

            // The done and error events are both registered as exit events, so the dialog closes
            // on either outcome.
            pd.addTotalProgressEvent("file.save.total.progress");
            pd.addStatusEvent("file.save.status");
            pd.addProgressEvent("file.save.progress");
            pd.addExitEvent("file.save.done");
            pd.addExitEvent("file.save.error");
            pd.snapToCenter(parent);

            // see if this save is a save as new version
            if (savingStatus == 3)
                propMgr.notifyUIEvent(parent, "file.save.as.version", configFilename);
            else
                propMgr.notifyUIEvent(parent, "file.save", configFilename);

            pd.setVisible(true);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(parent, e);
        }
    }

    public void dialogTemplateNewProgress(final String templateName)
    {
        // newFile makes eventFileOpenDone add default service icons and load local licenses. It
        // also makes eventFileOpenError report a failed create instead of dropping a file from
        // history.
        newFile = true;

        try
        {
            this.setCursor(cursorWait);

            PMProgressDialog pd = new PMProgressDialog(this, propMgr, "New Template", true);
            pd.addTotalProgressEvent("template.open.total.progress");
            pd.addStatusEvent("template.open.status");
            pd.addProgressEvent("template.open.progress");
            pd.addExitEvent("template.open.done");
            pd.addExitEvent("template.open.error");
            pd.snapToCenter(this);

            propMgr.notifyUIEvent(this, "new.template", templateName);

            pd.setVisible(true);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(this, e);
        }
    }

    public void dialogFileNewProgress(final String templateName)
    {
        dialogFileNewProgress(templateName, null);
    }

    public void dialogFileNewProgress(final String templateName, final String wgUrl)
    {
        newFile = true;

        try
        {
            this.setCursor(cursorWait);

            PMProgressDialog pd = new PMProgressDialog(this, propMgr, openingNewFileTitle, true);
            pd.addTotalProgressEvent("file.open.total.progress");
            pd.addStatusEvent("file.open.status");
            pd.addProgressEvent("file.open.progress");
            pd.addExitEvent("file.open.done");
            pd.addExitEvent("file.open.error");
            pd.snapToCenter(this);

            // wgUrl may be null when called through the one-argument overload.
            propMgr.notifyUIEvent(this, "new.file", new String []{templateName, wgUrl});

            pd.setVisible(true);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(this, e);
        }
    }

    public static void dialogTemplateSaveProgress(VPMPropertyManager propMgr,
                                                  Component parent,
                                                  String configFilename)
    {
        try
        {
            parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            PMProgressDialog pd = null;
            String progressTitle = null;
            String pathArray[] = configFilename.split("[/\\\\]+");
            if (pathArray.length > 1)
                progressTitle = savingTitle + " " + pathArray[pathArray.length - 1];
            else
                progressTitle = savingTitle + " " + configFilename;

            if (parent instanceof Frame)
                pd = new PMProgressDialog( (Frame)parent, propMgr, progressTitle, true);
            else
                pd = new PMProgressDialog( (Dialog)parent, propMgr, progressTitle, true);

            pd.addTotalProgressEvent("template.save.total.progress");
            pd.addStatusEvent("template.save.status");
            pd.addProgressEvent("template.save.progress");
            pd.addExitEvent("template.save.done");
            pd.addExitEvent("template.save.error");
            pd.snapToCenter(parent);

            propMgr.notifyUIEvent(parent, "template.save", configFilename);

            pd.setVisible(true);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(parent, e);
        }
        finally
        {
            // Template saves restore the cursor here as well as in the done and error callbacks.
            parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Opens without deriving a version from for-version.
     */
    public int dialogStringTemplateOpenProgress(String strConfigFile, String templateName)
        {
        return dialogStringTemplateOpenProgress(strConfigFile, templateName, false);
        }
    
    /**
     * Parses template XML passed in as a string, not a path. Returns 0 when the open was started,
     * -1 on a refused version or any error, and 1 when the user declines the version prompt.
     */
    public int dialogStringTemplateOpenProgress(String strConfigFile, String templateName, boolean isAdd)
    {
        org.jdom.Document doc = null;
        try
        {
            this.setCursor(cursorWait);


            org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder(false);
            // do not resolve external entities
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            doc = builder.build(new java.io.StringReader(strConfigFile));
            //derive the template version from the for-version element and add it to the template
            if(isAdd)
            {
                // With isAdd, a version element is derived from for-version, which defaults to
                // 11.0 when absent. Each band is tested from highest to lowest, so a for-version
                // of 12.3 falls in the 12.0 band.
                Element forVersion=doc.getRootElement().getChild("for-version");
                String MA= "11.0";
                if(forVersion!=null)
                {
                MA= forVersion.getTextTrim();           
                }
                if(CatalogReader.compareVersion(MA, "12.5.12")>=0)
                    doc.getRootElement().addContent(new Element("version").setText("12.5.12"));
                else if(CatalogReader.compareVersion(MA, "12.0")>=0)
                    doc.getRootElement().addContent(new Element("version").setText("12.0"));
                else if(CatalogReader.compareVersion(MA, "11.9.4")>=0)
                    doc.getRootElement().addContent(new Element("version").setText("11.9.4"));
                else if(CatalogReader.compareVersion(MA, "11.4")>=0)
                    doc.getRootElement().addContent(new Element("version").setText("11.4"));
                else
                //all versions lower than 11.4 use template version 11.0
                    doc.getRootElement().addContent(new Element("version").setText("11.0"));
            }
            
            // getChild returns the first version child, so a version already in the document wins
            // over one appended above.
            Element version = doc.getRootElement().getChild("version");
            if (version == null)
            {
                version = new Element("version").setText("11.0");
                doc.getRootElement().addContent(version);
            }
            String temFileVersion = version.getTextTrim();
            
            // Bands are checked from newest to oldest because each test is ">= base version";
            // testing the oldest first would put every template in v11_0.
            if (CatalogReader.compareVersion(temFileVersion, Version.TemplateMode.v12_6.getBaseVersion()) >= 0) {
                propMgr.setTemplateMode(Version.TemplateMode.v12_6);
            } else if (CatalogReader.compareVersion(temFileVersion, Version.TemplateMode.v12_0.getBaseVersion()) >= 0) {
                propMgr.setTemplateMode(Version.TemplateMode.v12_0);
            } else if (CatalogReader.compareVersion(temFileVersion, Version.TemplateMode.v11_9_4.getBaseVersion()) >= 0) {
                propMgr.setTemplateMode(Version.TemplateMode.v11_9_4);
            } else if (CatalogReader.compareVersion(temFileVersion, Version.TemplateMode.v11_4.getBaseVersion()) >= 0) {
                propMgr.setTemplateMode(Version.TemplateMode.v11_4);
            } else {
                propMgr.setTemplateMode(Version.TemplateMode.v11_0);
            }
            
            // A result of -1 refuses the file outright. Any other non-zero result asks for
            // confirmation, and 0 goes straight on.
            int rtn = Version.compareVersion(temFileVersion);
            if ( rtn  != 0)
            {
                if ( rtn == -1)
                {
                    Object args[] = { Version.getPmVersion(), temFileVersion }; 
                    UtilDialog.error(VpmFrame.this, MessageFormat.format(pmVersionConfigVersionMsg, args), PROMPT_DIALOG_TITLE);

                    this.setCursor(cursorDefault);
                    return -1;
                }
                else
                {
                    // The literal "Template" takes the place of a file name as the first message
                    // argument.
                    Object args[] = { "Template", majorVersionDotX(Version.getPmVersion()) };
                    if ( UtilDialog.confirm_yes_no(VpmFrame.this, MessageFormat.format(configureFileVersionMsg, args), PROMPT_DIALOG_TITLE) != JOptionPane.YES_OPTION )
                        return 1;
                }
            }


            String progressTitle = openingTitle + " " + templateName;                    

            PMProgressDialog pd = new PMProgressDialog(this, propMgr, progressTitle, true);
                
            pd.addTotalProgressEvent("template.open.total.progress");
            pd.addStatusEvent("template.open.status");
            pd.addProgressEvent("template.open.progress");
            pd.addExitEvent("template.open.done");
            pd.addExitEvent("template.open.error");
            pd.snapToCenter(this);
            if (doc == null)
                propMgr.notifyUIEvent(this, "open.template", templateName );
            else
                propMgr.notifyUIEvent(this, "open.template", new Object [] {templateName, doc} );
            pd.setVisible(true);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(this, e);
            return -1;
        }
        finally
        {
            doc = null;
            this.setCursor(cursorDefault);
        }
        
        
        return 0;
    }

    public int dialogTemplateOpenProgress(String templateName)
    {
        org.jdom.Document doc = null;
        try
        {
            this.setCursor(cursorWait);

            String progressTitle = null;
            String pathArray[] = templateName.split("[/\\\\]+");

            // The untitled template has no file behind it, so it is neither checked nor parsed and
            // doc stays null.
            if (templateName.equals("untitled_template.xml"))
            {
                progressTitle = "New Template";
            }
            else 
                {
                // A missing template is dropped from history and replaced by a new template. A
                // non-zero result from newTemplate ends the application.
                if (new File(templateName).exists() == false)
                    {
                    // report and remove the missing file from the vpmConf list
                    UtilDialog.error(VpmFrame.this, MessageFormat.format("File {0} does not exist!", templateName), PROMPT_DIALOG_TITLE);
                    vpmConf.deleteFileFromHistory( templateName );
                    if (0 != newTemplate())
                        System.exit(0);
                    return 0;
                    }


                
                
                try
                {
                    java.io.FileInputStream fis = new java.io.FileInputStream(new File(templateName));                
                    org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder(false);
                    // do not resolve external entities
                    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

                    doc = builder.build(fis);
                    

                    
                    Element version = doc.getRootElement().getChild("version");
                    if (version == null)
                    {
                        version = new Element("version").setText("11.0");
                        doc.getRootElement().addContent(version);
                    }
                    String fileVersion = version.getTextTrim();


                    int rtn = Version.compareVersion(fileVersion);
                    if ( rtn  != 0)
                    {
                        if ( rtn == -1)
                        {
                            Object args[] = { Version.getPmVersion(), fileVersion }; 
                            UtilDialog.error(VpmFrame.this, MessageFormat.format(pmVersionConfigVersionMsg, args), PROMPT_DIALOG_TITLE);
        
                            this.setCursor(cursorDefault);
                            return -1;
                        } 
                        else
                        {
                            Object args[] = { templateName, majorVersionDotX(Version.getPmVersion()) };
                            if ( UtilDialog.confirm_yes_no(VpmFrame.this, MessageFormat.format(configureFileVersionMsg, args), PROMPT_DIALOG_TITLE) != JOptionPane.YES_OPTION )
                                return 1;
                        }
                    }
                    
                   
                }
                catch( Exception e )
                {
                    logger.error(e.getMessage(), e);
                    UtilDialog.error(VpmFrame.this, e.getMessage(), PROMPT_DIALOG_TITLE);
                    
                    return -1;
                }

                
                if (pathArray.length > 1)
                    progressTitle = openingTitle + " " + pathArray[pathArray.length - 1];
                else
                    progressTitle = openingTitle + " " + templateName;                    
            }

            PMProgressDialog pd = new PMProgressDialog(this, propMgr, progressTitle, true);
                
            pd.addTotalProgressEvent("template.open.total.progress");
            pd.addStatusEvent("template.open.status");
            pd.addProgressEvent("template.open.progress");
            pd.addExitEvent("template.open.done");
            pd.addExitEvent("template.open.error");
            pd.snapToCenter(this);
            // doc is null only on the untitled path, so then only the name is sent; otherwise the
            // parsed document travels with it as a two-element array.
            if (doc == null)
                propMgr.notifyUIEvent(this, "open.template", templateName );
            else
                propMgr.notifyUIEvent(this, "open.template", new Object [] {templateName, doc} );
            pd.setVisible(true);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(this, e);
            return -1;
        }
        finally
        {
            doc = null;
            this.setCursor(cursorDefault);
        }
        
        
        return 0;
    }


    /**
     * Same return codes as the template open. bUpgrade is cleared first so that only this open's
     * upgrade choice reaches eventFileOpenAfterLoadingXml.
     */
    public int dialogFileOpenProgress(String configFilename)
        {
        org.jdom.Document doc = null;
        bUpgrade = false;
        try
            {
            this.setCursor(cursorWait);

            String progressTitle = null;

            if (configFilename.equals("untitled.xml"))
                progressTitle = openingNewFileTitle;
            else 
                {
                // A missing file is dropped from history and a new file is opened instead. If that
                // also fails, the application exits; otherwise 0 is returned as if opened.
                if (new File(configFilename).exists() == false)
                    {
                    // report and remove invalidConfigFile from vpmConf list
                    Object args[] = { configFilename };
                    UtilDialog.error(VpmFrame.this, MessageFormat.format(invalidConfigFileMsg, args), PROMPT_DIALOG_TITLE);
                    vpmConf.deleteFileFromHistory(configFilename);
                    if (0 != newFile())
                        System.exit(0);
                    return 0;
                    }

                

                try
                    {
                    java.io.FileInputStream fis = new java.io.FileInputStream(new File(configFilename));
                    org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder(false);
                    // do not resolve external entities
                    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

                    doc = builder.build(fis);

                    ConfigHeaderObj header = Header.parseHeader(doc.getRootElement());
                    
                    String configVersion = header.getForVersion(); 
                    
                    //Check for VERSION compatibility
                    if (showVersionIncompatibleDialog (configVersion))
                        {
                        this.setCursor(cursorDefault);
                        return -1;
                        }

                    int rtn = Version.compareVersion(configVersion);
                    if ( rtn  != 0)
                        {
                        if ( rtn == -1)
                            {
                            Object args[] = {Version.getPmVersion(), configVersion};
                            UtilDialog.error(VpmFrame.this, MessageFormat.format(pmVersionConfigVersionMsg, args), PROMPT_DIALOG_TITLE);
        
                            this.setCursor(cursorDefault);
                            return -1;
                            }
                        else
                            {
                            // Upgrading a file whose model is not valid needs both the upgrade
                            // confirmation and the license and model dialog. A non-zero code from
                            // either cancels with 1, leaving bUpgrade false.
                            String forModel = header.getForModel();
                            if (!ModelInfo.isValidModel(forModel))
                                {
                                ConfirmUpgradeDlg upgradeDlg = new ConfirmUpgradeDlg(true);
                                upgradeDlg.snapToCenter(this);
                                upgradeDlg.setVisible(true);
                                if (upgradeDlg.getReturnCode() != 0)
                                    return 1;
                                licenseAndModeDlg = new LicenseAndModelDlg(this, propMgr, forModel, true);
                                licenseAndModeDlg.snapToCenter(this);
                                licenseAndModeDlg.setVisible(true);
                                if (licenseAndModeDlg.getReturnCode() != 0)
                                    return 1;
                                // Set only after both dialogs are accepted;
                                // eventFileOpenAfterLoadingXml then imports the license.
                                bUpgrade = true;
                                }
                            else
                                {
                                Object args[] = { configFilename, majorVersionDotX(Version.getPmVersion()) };
                                if ( UtilDialog.confirm_yes_no(VpmFrame.this, MessageFormat.format(configureFileVersionMsg, args), PROMPT_DIALOG_TITLE) != JOptionPane.YES_OPTION )
                                    return 1;
                                }
                            }
                    }
                    
                   
                }
                catch( Exception e )
                    {
                    logger.error(e.getMessage(), e);
                    UtilDialog.error(VpmFrame.this, e.getMessage(), PROMPT_DIALOG_TITLE);
                    
                    return -1;
                    }

                System.out.println("Filename to read config from : " + configFilename);
                String pathArray[] = configFilename.split("[/\\\\]+");
                if (pathArray.length > 1)
                    progressTitle = openingTitle + " " + pathArray[pathArray.length - 1];
                else
                    progressTitle = openingTitle + " " + configFilename;                    
                }

            PMProgressDialog pd = new PMProgressDialog(this, propMgr, progressTitle, true);
                
            pd.addTotalProgressEvent("file.open.total.progress");
            pd.addStatusEvent("file.open.status");
            pd.addProgressEvent("file.open.progress");
            pd.addExitEvent("file.open.done");
            pd.addExitEvent("file.open.error");
            pd.snapToCenter(this);
            if (doc == null)
                propMgr.notifyUIEvent(this, "open.file", configFilename);
            else
                propMgr.notifyUIEvent(this, "open.file", new Object [] { configFilename, doc} );
            pd.setVisible(true);
            }
        catch (Throwable e)
            {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(this, e);
            return -1;
            }
        finally
            {
            doc = null;
            this.setCursor(cursorDefault);
            }
        
        
        return 0;
    }

    /**
     * Keeps the part before the first dot: "12.5.1" becomes "12.x". Returns "" for null or for a
     * version with no dot.
     */
    private String majorVersionDotX(String fullVersion)
    {
        if ( fullVersion == null )
            return "";

        String returnStr = "";
        int dotIdx = fullVersion.indexOf('.');
        if ( dotIdx >= 0) {
            returnStr = fullVersion.substring(0, dotIdx) + ".x";
        }
                
        return returnStr;
    }
    
    
    
    /*-----------------------------------------------------------------------
     * Event callback
     *-----------------------------------------------------------------------*/
    private void eventFileSaveDone(UIEvent event)
    {
        this.setFrameTitle(propMgr.getConfigName(), propMgr.isConfigChanged());
        this.setCursor(cursorDefault);
    }

    private void eventTemplateSaveDone(UIEvent event)
    {
        this.setFrameTitle(propMgr.getConfigName(), propMgr.isConfigChanged());
        this.setCursor(cursorDefault);
    }

    private void eventFileOpenDone(UIEvent event)
    {
        // Only files that already exist are recorded as the last file. For a new file, the flag is
        // cleared once defaults are added.
        if (newFile)
        {
            propMgr.addDefaultServiceIcons();
            newFile = false;
            
            try
            {
                // A license failure is shown, but the rest of the open still runs.
                propMgr.getLicenseManager().loadLocalLicenses(null);
            }
            catch (Exception e)
            {
                JOptionPane.showMessageDialog(VpmFrame.this,
                                              e.getMessage(),                                     
                                              errorOpeningFileMsg, 
                                              JOptionPane.ERROR_MESSAGE);

            }
        }
        else
        {
            // The done event's object must be the file name as a String here; anything else throws
            // ClassCastException.
            vpmConf.setLastFile((String)event.getEventObj());

            try
            {
                propMgr.getLicenseManager().refreshActiveFeatures();
            }
            catch (Exception e)
            {
                JOptionPane.showMessageDialog(VpmFrame.this,
                                              e.getMessage(),                                     
                                              errorOpeningFileMsg, 
                                              JOptionPane.ERROR_MESSAGE);

            }
        }

        // Bridge handling applies only outside template mode.
        if (!isTemplateMode())
            handleBridgeMode();

        
        this.setCursor(cursorDefault);
        buildUI();
        this.setCurrentView();
        showFirewallTab();
        
        this.modeBar.setText(buildModeBarText(modeBarText));
    }
    
    private void eventFileOpenAfterLoadingXml(UIEvent event)
    {
        // Only an open that went through the upgrade dialogs imports a license.
        if (bUpgrade)
        {
            importLicense();
        }
    }

    private void eventTemplateSaveError(UIEvent event)
    {
        this.setCursor(cursorDefault);

        // The error event's object must be a FileOperationError.
        FileOperationError foe = (FileOperationError)event.getEventObj();

        logger.error("Error saving template: "+foe);
        Object[] args = { foe.getFileName(), foe.getException() }; 
        UtilDialog.error(VpmFrame.this, MessageFormat.format(errorSavingFileMsg, args), PROMPT_DIALOG_TITLE);
    }

    private void eventFileSaveError(UIEvent event)
    {
        this.setCursor(cursorDefault);

        FileOperationError foe = (FileOperationError)event.getEventObj();

        logger.error("Error saving file: "+foe);
        Object[] args = { foe.getFileName(), foe.getException() }; 
        UtilDialog.error(VpmFrame.this, MessageFormat.format(errorSavingFileMsg, args), PROMPT_DIALOG_TITLE);
    }

    private void eventFileOpenError(UIEvent event)
    {
        this.setCursor(cursorDefault);

        FileOperationError foe = (FileOperationError)event.getEventObj();
        
        logger.error("Invalid configuration file: "+foe.getFileName()+": "+foe.getException());
        // A failed new file only shows a message. A failed existing file is removed from history
        // and replaced by a new file, and the application exits if that fails.
        if (newFile)
        {
            UtilDialog.error(VpmFrame.this, unableToCreateNewFileMsg, PROMPT_DIALOG_TITLE);
        }
        else
        {
            // exception type 1: host file not found
            if (  foe.getException() != null
                  && (foe.getException() instanceof ConfigManagerException)
                  && ((ConfigManagerException)foe.getException()).getExceptionType() == 1 )
            {
                Object[] args = { ((ConfigManagerException)foe.getException()).getObject() };
                UtilDialog.error(VpmFrame.this, MessageFormat.format(vmHostFileNotFoundMsg, args), PROMPT_DIALOG_TITLE);
            }
            else
            {
                Object[] args = { foe.getFileName() };
                UtilDialog.error(VpmFrame.this, MessageFormat.format(invalidConfigFileMsg, args), PROMPT_DIALOG_TITLE);
            }

            vpmConf.deleteFileFromHistory(foe.getFileName());
            if (0 != newFile())
                System.exit(0);
        }
    }

}
