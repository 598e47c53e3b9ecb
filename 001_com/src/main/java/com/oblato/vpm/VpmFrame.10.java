package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.AddPolicyTagDialog;
import com.oblato.vpm.ui.ManagePolicyTagsDialog;
import com.oblato.vpm.ui.actionitems.QoSesListDialog;
import com.oblato.vpm.ui.bovpn.GatewaysDialog;
import com.oblato.vpm.ui.bovpn.Phase2ProposalsDialog;
import com.oblato.vpm.ui.bovpn.TunnelsDialog;
import com.oblato.vpm.ui.config.BlockedPortsDialog;
import com.oblato.vpm.ui.config.BlockedSitesConfigDialog;
import com.oblato.vpm.ui.config.NTPPropDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.config.SNMPPropDialog;
import com.oblato.vpm.ui.config.Wireless2ConfigDialog;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.logging.LoggingSetupDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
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
import java.io.FileInputStream;
import java.io.StringReader;
import java.text.MessageFormat;
import javax.swing.JFrame;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Main window. Each dialog method builds its dialog with propMgr, centres it on this frame and
 * shows it. Any Throwable is printed, logged and shown in an error dialog rather than passed on to
 * the caller.
 */
public class VpmFrame extends JFrame implements ConfigChangedListener, UIEventListener, UIEventNotifier, HelpManager.HelpHelper
{
    private static Logger logger = Logger.getLogger(VpmFrame.class);
    private static String configureNetInterfacesTitle;
    private static String savingTitle;
    private static String openingNewFileTitle;
    private static String pmVersionConfigVersionMsg;
    private static String configureFileVersionMsg;
    private static String openingTitle;
    private static final String PROMPT_DIALOG_TITLE;

    private VPMPropertyManager propMgr = null;
    private VpmProperties vpmConf = null;

    /**
     * Set to true by the new-file and new-template methods, even when their dialog then fails.
     * Nothing here sets it back to false.
     */
    boolean newFile = false;
    private Cursor cursorWait = null;
    private Cursor cursorDefault = null;

    /**
     *  Popup dialogs for various configuration section. 
     *  Many of the process go through the same step:
     *  1. try to create a configuration dialog
     *  2. locate it at the center of the VpmFrame.
     *  3. show the dialog
     *  4. catch Throwables and display exceptions
     */

    /**
     *  trafficMgmtSettings Dialog.
     */

    public void dialogTrafficMgmtSettings()
    {
        try
        {
            CommonPropDialog dlg = new QoSesListDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }

    /**
     *  Wireless Settings Dialog.
     */

    public void dialogWirelessSettings()
    {
        try
        {
            CommonPropDialog dlg = new Wireless2ConfigDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }


    /**
     *  SNMP Dialog.
     */

    public void dialogSNMP()
    {
        try
        {
            SNMPPropDialog dlg = new SNMPPropDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }


    /**
     *  NTP Dialog.
     */

    public void dialogNTP()
    {
        try
        {
            NTPPropDialog dlg = new NTPPropDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }


    /**
     *  BlockedPorts Dialog.
     */

    public void dialogBlockedPorts()
    {
        try
        {
            BlockedPortsDialog dlg = new BlockedPortsDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }


    /**
     *  BlockedSites Dialog.
     */

    public void dialogBlockedSites()
    {
        try
        {
            // Blocked sites need physical interfaces to be configured. If they are not, the user
            // is sent through the network dialog first. The blocked-sites dialog opens only if the
            // interfaces are configured once that dialog returns.
            if ((ConfigUtils.ArePhyscialInterfacesConfigured(propMgr)) == false)
            {
                 //BlockedSites requires physical interfaces to be configured.

                 UtilDialog.error(this, configureNetInterfacesTitle, PROMPT_DIALOG_TITLE);

                 NetworkPropDialog netdlg = new NetworkPropDialog(this, propMgr, true);
                 netdlg.snapToCenter(this);
                 netdlg.setVisible(true);

                if ((ConfigUtils.ArePhyscialInterfacesConfigured(propMgr)) == false)
                    return; 
             }

             BlockedSitesConfigDialog dlg = new BlockedSitesConfigDialog(this, propMgr, true);
             dlg.snapToCenter(this);
             dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }


    /**
     *  Gateways Dialog.
     */

    public void dialogGateways()
    {
        try
        {
            GatewaysDialog dlg = new GatewaysDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }


    /**
     *  Tunnels Dialog.
     */

    public void dialogTunnels()
    {
        try
        {
            TunnelsDialog dlg = new TunnelsDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }


    /**
     *  Phase2Proposals Dialog.
     */

    public void dialogPhase2Proposals()
    {
        try
        {
            Phase2ProposalsDialog dlg = new Phase2ProposalsDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }


    /**
     *  RemoteUsers Dialog.
     */

    public void dialogRemoteUsers()
    {   
    }


    /**
     *  Logging Dialog.
     */

    public void dialogLogging()
    {
        try
        {
            CommonPropDialog dlg = new LoggingSetupDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }

    public void dialogManagePolicyTags()
    {
        try
        {
            ManagePolicyTagsDialog dlg = new ManagePolicyTagsDialog(this,
                                                                    propMgr);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }

    /**
     * dialogAddNewPolicyTag -- display a dialog for adding a new tag.
     *                          The caller can check return value to see if a
     *                          new tag was indeed added.  If it was, then
     *                          the tag name will be returned.
     */
    public String dialogAddNewPolicyTag()
    {
        try
        {
            // The dialog receives the existing tags. Returns the new tag's name, or null if the
            // dialog produced no tag or an error was shown.
            AddPolicyTagDialog dlg = new AddPolicyTagDialog(this,
                                                            (PolicyTagObj[])(propMgr.getPropList("policy-tag")),
                                                            true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
            
            PolicyTagObj newTag = dlg.getNewTag();
            if ( newTag == null )
            {
                return null;
            }
            
            // The tag is stored before its name is returned, so a caller can pass the name
            // straight to addPolicyTag, which rejects unknown tags.
            propMgr.putProp(newTag);
            return newTag.getName();
            
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
        
        return null;
    }
    
    /**
     * addPolicyTag adds a tag with name tagName to all the given wrapped
     *              policy objects.
     */
    public void addPolicyTag(String tagName, PolicyObjUI[] policyUIs)
    {
        // The tag must already exist in the property manager. Otherwise no policy changes and no
        // modify event is sent.
        if ( (PolicyTagObj)propMgr.getProp("policy-tag", tagName) == null )
        {
            logger.error("Trying to add policy tag '" + tagName + "' that doesn't exist.");
            return;
        }
        
        for (PolicyObjUI policyObjUI : policyUIs )
        {
            // A tag is added only where it is missing, so a policy never holds the same tag twice.
            // The config is marked changed only on a real change.
            if ( !policyObjUI.getPolicyObj().hasPolicyTag(tagName) )
            {
                policyObjUI.getPolicyObj().addPolicyTag(tagName);
                propMgr.getConfigManager().setConfigChanged(true, false);
            }
        }

       // Sent once after the loop, even when no policy changed, for example with an empty array.
       propMgr.notifyUIEvent(this, "policy.modify.done", null);
    }
    
    public void setPolicyTag(String tagName, PolicyObjUI[] policyUIs)
    {
        // Clearing comes first, so every policy ends up holding only tagName. If tagName does not
        // exist, the tags are still cleared and nothing is added. Listeners get the modify event
        // from the removal either way.
        removePolicyTags(null, policyUIs);    // remove existing tags
        addPolicyTag(tagName, policyUIs);
    }
    
    public void removePolicyTags(PolicyObjUI[] policyUIs)
    {
        removePolicyTags(null, policyUIs);
    }
    
    /**
     * A null tagName removes every tag from each policy; otherwise only that tag is removed. The
     * config is marked changed only for policies that actually lose a tag, and one modify event
     * follows the loop.
     */
    public void removePolicyTags(String tagName, PolicyObjUI[] policyUIs)
    {
        for ( PolicyObjUI policyObjUI : policyUIs )
        {
            if ( tagName == null )   // remove all policy tags
            {
                if ( policyObjUI.getPolicyObj().hasPolicyTag() )
                {
                    policyObjUI.getPolicyObj().clearPolicyTagList();
                    propMgr.getConfigManager().setConfigChanged(true, false);
                }
            }
            else    // only remove the given tag name
            {
                if ( policyObjUI.getPolicyObj().hasPolicyTag(tagName) )
                {
                    policyObjUI.getPolicyObj().removePolicyTag(tagName);
                    propMgr.getConfigManager().setConfigChanged(true, false);
                }
            }
        }
        
        
       propMgr.notifyUIEvent(this, "policy.modify.done", null);
    }
    
    /**
     *  FileSaveProgress Dialog.
     */

    public static void
            dialogFileSaveProgress(VPMPropertyManager mgr, Component parent, String filePath)
    {
        try
        {
            parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            PMProgressDialog dlg = null;
            String title = null;

            // Splits on runs of forward or back slashes and uses the last part as the file name.
            // Example: "C:\cfg\fw.xml" gives ["C:", "cfg", "fw.xml"], so the title ends in
            // "fw.xml". "/x" gives ["", "x"] and ends in "x". Trailing empty parts are dropped, so
            // "a/b/" ends in "b". With no separator the whole path is used.
            String[] splitPath = filePath.split("[/\\\\]+");
            if (splitPath.length > 1)
                title = savingTitle + " " + splitPath[splitPath.length - 1];
            else
                title = savingTitle + " " + filePath;

            // parent must be a Frame or a Dialog. Any other Component fails the cast and ends up
            // in the catch below as an error dialog.
            if (parent instanceof Frame)
                dlg = new PMProgressDialog((Frame) parent, mgr, title, true);
            else
                dlg = new PMProgressDialog((Dialog) parent, mgr, title, true);

            // Both the done and the error exit events are registered, so the dialog closes on
            // either outcome. All events are wired before the save event is fired, so early
            // progress and exit notifications reach the dialog.
            dlg.addTotalProgressEvent("file.save.total.progress");
            dlg.addStatusEvent("file.save.status");
            dlg.addProgressEvent("file.save.progress");
            dlg.addExitEvent("file.save.done");
            dlg.addExitEvent("file.save.error");

            dlg.snapToCenter(parent);
            // This event starts the save. The dialog is shown afterwards and follows the save
            // through the registered events.
            mgr.notifyUIEvent(parent, "file.save", filePath);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(parent, exp);
        }
    }


    /**
     *  Template New Dialog.
     */

    public void dialogTemplateNewProgress(String notice)
    {
        newFile = true;
        try
        {
            this.setCursor(cursorWait);
            PMProgressDialog dlg = new PMProgressDialog(this, propMgr, "New Template", true);

            dlg.addTotalProgressEvent("template.open.total.progress");
            dlg.addStatusEvent("template.open.status");
            dlg.addProgressEvent("template.open.progress");
            dlg.addExitEvent("template.open.done");
            dlg.addExitEvent("template.open.error");

            dlg.snapToCenter(this);
            propMgr.notifyUIEvent(this, "new.template", notice);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }


    /**
     *  File New Dialog.
     */
    public void dialogFileNewProgress(String notice)
    {
        newFile = true;
        try
        {
            this.setCursor(cursorWait);
            PMProgressDialog dlg = new PMProgressDialog(this, propMgr, openingNewFileTitle, true);

            dlg.addTotalProgressEvent("file.open.total.progress");
            dlg.addStatusEvent("file.open.status");
            dlg.addProgressEvent("file.open.progress");
            dlg.addExitEvent("file.open.done");
            dlg.addExitEvent("file.open.error");

            dlg.snapToCenter(this);
            propMgr.notifyUIEvent(this, "new.file", notice);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }


    /**
     *  TemplateSaveProgress Dialog.
     */

    public static void
            dialogTemplateSaveProgress(VPMPropertyManager mgr, Component parent, String filePath)
    {
        try
        {
            parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            PMProgressDialog dlg = null;
            String title = null;

            String[] splitPath = filePath.split("[/\\\\]+");
            if (splitPath.length > 1)
                title = savingTitle + " " + splitPath[splitPath.length - 1];
            else
                title = savingTitle + " " + filePath;

            if (parent instanceof java.awt.Frame)
                dlg = new PMProgressDialog((Frame) parent, mgr, title, true);
            else
                dlg = new PMProgressDialog((Dialog) parent, mgr, title, true);

            dlg.addTotalProgressEvent("template.save.total.progress");
            dlg.addStatusEvent("template.save.status");
            dlg.addProgressEvent("template.save.progress");
            dlg.addExitEvent("template.save.done");
            dlg.addExitEvent("template.save.error");

            dlg.snapToCenter(parent);

            mgr.notifyUIEvent(parent, "template.save", filePath);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(parent, exp);
        }
        finally
        {
            // Restores the parent cursor whether the save dialog closed normally or failed.
            parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

    }

    public int dialogStringTemplateOpenProgress(String source, String templateName)
    {
        return dialogStringTemplateOpenProgress(source, templateName, false);
    }

    /**
     * Returns 0 once the progress dialog has been shown. Returns -1 on a parse error, an exception
     * or a rejected version, and 1 when the user declines the version prompt. The source is parsed
     * here so the built document can travel with the open event.
     */
    public int dialogStringTemplateOpenProgress(String source, String templateName, boolean warnVersion)
    {
        Document doc = null;
        try
        {
            this.setCursor(cursorWait);
            PMProgressDialog dlg = null;
            String title;

            // Non-validating parse with external general and parameter entities turned off, so the
            // template text cannot pull in outside content.
            SAXBuilder builder = new SAXBuilder(false);
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            doc = builder.build(new StringReader(source));

            // With warnVersion set, a version element is derived from for-version, which defaults
            // to 11.0 when absent. The element is appended at the end, and getChild below returns
            // the first version child, so a version already present in the template still wins
            // over the added one.
            if (warnVersion)
            {
                Element eForVersion = doc.getRootElement().getChild("for-version");
                String sForVersion = "11.0";
                if (eForVersion != null) sForVersion = eForVersion.getTextTrim();
                if (CatalogReader.compareVersion(sForVersion, "11.9.4") >= 0)
                    doc.getRootElement().addContent(new Element("version").setText("11.9.4"));
                else if (CatalogReader.compareVersion(sForVersion, "11.4") >= 0)
                    doc.getRootElement().addContent(new Element("version").setText("11.4"));
                else
                    doc.getRootElement().addContent(new Element("version").setText("11.0"));
            }

            // A template with no version element is treated as 11.0. The element built here is not
            // attached to the document.
            Element e = doc.getRootElement().getChild("version");
            if (e == null)
                e = new Element("version").setText("11.0");

            String templateVersion = e.getTextTrim();

            // Thresholds are tested from highest to lowest, so the first base version the template
            // reaches sets the mode. Anything below the v11_4 base falls through to v11_0.
            if (CatalogReader.compareVersion(templateVersion, Version.TemplateMode.v11_9_4.getBaseVersion()) >= 0)
                propMgr.setTemplateMode(Version.TemplateMode.v11_9_4);
            else if (CatalogReader.compareVersion(templateVersion, Version.TemplateMode.v11_4.getBaseVersion()) >= 0)
                propMgr.setTemplateMode(Version.TemplateMode.v11_4);
            else
                propMgr.setTemplateMode(Version.TemplateMode.v11_0);

            // A result of -1 stops the open with an error naming both versions and returns -1. Any
            // other non-zero result asks the user, and any answer other than 0 returns 1 without
            // opening.
            int versionCompareResult = Version.compareVersion(templateVersion);
            if (versionCompareResult != 0)
            {
                if (versionCompareResult == -1)
                {
                    Object[] values = {Version.getPmVersion(), templateVersion};
                    UtilDialog.error(this, MessageFormat.format(pmVersionConfigVersionMsg, values),
                                  PROMPT_DIALOG_TITLE);

                    this.setCursor(cursorDefault);
                    return -1;
                }
                else // if version template < version pm
                {
                    // The version prompt names the source as "Template" because a string source
                    // has no file path.
                    Object[] values = {"Template", majorVersionDotX(Version.getPmVersion())};
                    if (UtilDialog.confirm_yes_no(this,
                                                  MessageFormat.format(
                                                      configureFileVersionMsg,
                                                      values), PROMPT_DIALOG_TITLE) != 0)
                    {
                        return 1;
                    }
                }
            }

            title = openingTitle + " " + templateName;

            dlg = new PMProgressDialog(this, propMgr, title, true);
            dlg.addTotalProgressEvent("template.open.total.progress");
            dlg.addStatusEvent("template.open.status");
            dlg.addProgressEvent("template.open.progress");
            dlg.addExitEvent("template.open.done");
            dlg.addExitEvent("template.open.error");

            dlg.snapToCenter(this);
            // doc is always set at this point, since build either returns a document or throws.
            // The event then carries the name and the document together.
            if (doc == null)
                propMgr.notifyUIEvent(this, "open.template", templateName);
            else
                propMgr.notifyUIEvent(this, "open.template", new Object[] {templateName, doc});
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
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
     *  Template Open Dialog.
     */

    public int dialogTemplateOpenProgress(String filePath)
    {
        Document doc = null;
        try
        {
            this.setCursor(cursorWait);
            PMProgressDialog dlg = null;
            String title;

            // This name skips the existence check, the parse and the version check entirely.
            if (filePath.equals("untitled_template.xml"))
                title = "New Template";
            else
            {
                File file = null;

                file = new File(filePath);

                // A missing file is dropped from the file history and a new template is started
                // instead. A non-zero result from newTemplate ends the whole process with exit
                // code 0. Otherwise the method returns 0, the same code as a successful open.
                if (!file.exists())
                {
                    // Display error dialog and then remove this file from the list.
                    UtilDialog.error(this, MessageFormat.format("File {0} does not exist!", filePath),
                                  PROMPT_DIALOG_TITLE);
                    vpmConf.deleteFileFromHistory(filePath);
                    if (0 != this.newTemplate()) System.exit(0);
                    return 0;
                }
                else
                {
                    try
                    {
                        FileInputStream fImport = new FileInputStream(file);
                        SAXBuilder builder = new SAXBuilder(false);
                        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        doc = builder.build(fImport);

                        Element e = doc.getRootElement().getChild("version");
                        if (e == null)
                            e = new Element("version").setText("11.0");

                        String templateVersion = e.getTextTrim();

                        int versionCompareResult = Version.compareVersion(templateVersion);
                        if (versionCompareResult != 0)
                        {
                            if (versionCompareResult == -1)
                            {
                                Object[] values = {Version.getPmVersion(), templateVersion};
                                UtilDialog.error(this, MessageFormat.format(pmVersionConfigVersionMsg, values),
                                              PROMPT_DIALOG_TITLE);

                                this.setCursor(cursorDefault);
                                return -1;
                            }
                            else // if version template < version pm
                            {
                                // Unlike the string variant, the prompt names the file path as the
                                // source.
                                Object[] values = {filePath, majorVersionDotX(Version.getPmVersion())};
                                if (UtilDialog.confirm_yes_no(this,
                                                              MessageFormat.format(
                                                                  configureFileVersionMsg,
                                                                  values), PROMPT_DIALOG_TITLE) != 0)
                                {
                                    return 1;
                                }
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        logger.error(ex.getMessage(),
                                      ex);
                        UtilDialog.error(this, ex.getMessage(), PROMPT_DIALOG_TITLE);
                        return -1;
                    }

                    String[] splitPath =
                        filePath.split("[/\\\\]+");
                    if (splitPath.length > 1)
                        title =
                                openingTitle + " " + splitPath[splitPath.length - 1];
                    else
                        title = openingTitle + " " + filePath;
                }
            }

            dlg = new PMProgressDialog(this, propMgr, title, true);
            dlg.addTotalProgressEvent("template.open.total.progress");
            dlg.addStatusEvent("template.open.status");
            dlg.addProgressEvent("template.open.progress");
            dlg.addExitEvent("template.open.done");
            dlg.addExitEvent("template.open.error");

            dlg.snapToCenter(this);
            // doc is null only for untitled_template.xml, and then the listener gets just the
            // path.
            if (doc == null)
                propMgr.notifyUIEvent(this, "open.template", filePath);
            else
                propMgr.notifyUIEvent(this, "open.template", new Object[] {filePath, doc});
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
            return -1;
        }
        finally
        {
            doc = null;
            this.setCursor(cursorDefault);
        }
        return 0;

    }




}
