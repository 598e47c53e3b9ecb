/*
 * A Swing pane that edits the blocked-site list, the blocked-site exceptions, the auto-block
 * duration and the logging and notification alarm for blocked sites. initData copies these values
 * out of the "system-parameters" property and the "Block-Site-Notif" alarm, and every edit happens
 * on those copies. The two tab panes get the same list instances and the same spyware blocklist
 * object, so an edit made through one tab is seen by the other. ok() validates, pulls the values
 * back from the tabs and the spinner, and only then writes them to the property manager. The
 * static initializer loads the localized strings once, before any instance is built.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.BlockedSiteObj;
import com.oblato.vpm.data.SpywareBlockListObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.ui.LogNotificationDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class BlockedSitesConfigPane extends AbstractPropPane
{
    static Logger logger = Logger.getLogger(BlockedSitesConfigPane.class);
    
    final static String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;
    
    /**
     * English defaults for the labels and messages; initLocalization replaces each one whose key
     * is present in the resource bundle.
     */
    private static String fireWarePMTitle = "Fireware Policy Manager";
    private static String durationLbl = "Duration for Auto-Blocked Sites:";
    private static String lblMinutes = "Minutes";
    private static String blockedSitesLoggingBtn = "Logging...";
    private static String failToUpdateTitle = "Fail to update database";
    private static String antiSpyWareBlocklistMsg = "The Antispyware Blocklist blocking will be disabled because no Antispyware category is selected";
    private static String invalidStateMsg = "Invalid state.";
    private static String incompleteInformationMsg = "Incomplete information!";
    private static String autoBlockDurationMsg = "''Duration for Auto-Blocked Sites'' {0}";
    private static String settingTitle = "Settings";
    private static String blockedSiteTab = "Blocked Sites";
    private static String exceptionTab = "Blocked Sites Exceptions";
    private static String autoBlockTab = "Auto-Blocked";
    private static String configureDNSMsg = "The FQDN requires DNS to be configured.\nDo you want to configure DNS now?";
    /**
     * Public, and also replaced by localization; the static block copies its final value into
     * LOG_CATEGORY_TITLE.
     */
    public static String blockSitesTitle = "Blocked Sites";
    
    /**
     * Static initializers run in textual order, so this first takes the English default; the
     * static block assigns it again after localization so that dialogs show the localized title.
     */
    private static String PROMPT_TITLE_DIALOG = fireWarePMTitle;
    
    private static String LOG_CATEGORY_TITLE = blockSitesTitle;
    
    /**
     * Cloned elements of the stored blocked sites. Both tab panes receive this same instance and
     * the exceptions list below, and updateDB writes the lists back only when ok() succeeds.
     */
    private ArrayList clonedBlockedSites = new ArrayList();
    private ArrayList clonedBlockedSitesExceptions = new ArrayList();
    /**
     * Holds the spinner's minute value times 60. populateValues divides by 60 and syncValues
     * multiplies by 60, so a stored 1200 shows as 20, while a stored 125 shows as 2 and is saved
     * back as 120.
     */
    private int curAutoBlockedDuration;
    private SpywareBlockListObj clonedSpywareBlockListObj;
    private AlarmActionObj clonedBlockedSitesAlarm;
    
    private IPropertyManager propManager;
    private JTabbedPane tbpMain = new JTabbedPane();
    private JLabel lblDuration = new JLabel();
    private JLabel jLabel1 = new JLabel();
    private JSpinner spnAutoBlockDuration = new JSpinner();
    private JButton btnBlockedSitesLogging = new JButton();
    private BlockedSitesTabPane pnlBlockedSitesPane;
    private BlockedSitesExceptionTabPane pnlBlockedSitesExceptionsPane;

    /**
     * Starts from WFSFQDNObj.getInUseFQDNCount when the pane is built; after that it changes only
     * through the public increment and decrement methods.
     */
    private int fqdnCount;
    
    /**
     * Looks up each key in turn and keeps the default when the lookup returns null. A throwable
     * stops the remaining lookups: earlier replacements stay, later strings keep their defaults,
     * and the error is logged.
     */
    private static void initLocalization()
    {
        try
        {
            String resStr = LocalizeUtils.getResStr(res, "ui.firewarePMTitle");
            if (resStr != null)
                fireWarePMTitle = resStr;
            resStr = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.ui.blockSitesTitle");
            if (resStr != null)
                blockSitesTitle = resStr;
            resStr = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.ui.durationLbl");
            if (resStr != null)
                durationLbl = resStr;
            resStr = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.ui.lblMinutes");
            if (resStr != null)
                lblMinutes = resStr;
            resStr = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.ui.blockedSitesLoggingBtn");
            if (resStr != null)
                blockedSitesLoggingBtn = resStr;
            resStr = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.ui.failToUpdateTitle");
            if (resStr != null)
                failToUpdateTitle = resStr;
            resStr = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.msg.antiSpyWareBlocklistMsg");
            if (resStr != null)
                antiSpyWareBlocklistMsg = resStr;
            resStr = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
            if (resStr != null)
                invalidStateMsg = resStr;
            resStr = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.msg.incompleteInformationMsg");          
            if (resStr != null)
                incompleteInformationMsg = resStr;
            resStr = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.msg.autoBlockDurationMsg");
            if (resStr != null)
                autoBlockDurationMsg = resStr;
            resStr = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.ui.settingTitle");
            if (resStr != null)
                settingTitle = resStr;
            resStr = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.ui.blockedSiteTab");
            if (resStr != null)
                blockedSiteTab = resStr;
            resStr = LocalizeUtils.getResStr(res, "ui.exceptionTab");
            if (resStr != null)
                exceptionTab = resStr;
            resStr = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.ui.autoBlockTab");
            if (resStr != null)
                autoBlockTab = resStr;
            resStr = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.msg.configureDNSMsg");
            if (resStr != null)
                configureDNSMsg = resStr;
        }
        catch (Throwable th)
        {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }
    }
    
    /**
     * If the bundle fails to load, initLocalization is skipped and the English defaults remain.
     * The two title assignments below run in either case.
     */
    static
    {
        try
        {
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable th)
        {
            logger.error(th.getMessage(), th);
        }
        PROMPT_TITLE_DIALOG = fireWarePMTitle;
        LOG_CATEGORY_TITLE = blockSitesTitle;
    }
    
    /**
     * Construct a new BlockedSitesConfigPane with the given property manager.
     * 
     * @param propManager
     */
    public BlockedSitesConfigPane(IPropertyManager propManager)
    {
        // The order matters. initData must fill the cloned lists before jbInit hands them to the
        // tab panes. initialize needs those panes to exist. populateValues needs the IntSpinner
        // that jbInit puts in place. Any throwable is only logged, so the pane can be left partly
        // built.
        try
        {
            this.propManager = propManager;
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
         
        }
        catch (Throwable th)
        {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }
    }

    private void initData()
    {
        // The "system-parameters" property must exist; the assertion enforces this before its
        // blocked sites are read.
        SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters", "");
        Assert.isTrue(prop != null);
        
        {
            // Each element is cloned one by one, so edits to the list entries reach the stored
            // property only through updateDB.
            BlockedSiteObj[] list = prop.getBlockedSites();
            
            for (int ii=0; ii<list.length; ++ii)
                clonedBlockedSites.add(list[ii].clone());
        }
        
        {
            BlockedSiteExceptionObj[] list = prop.getBlockedSitesExc();
            
            for (int ii=0; ii<list.length; ++ii)
                clonedBlockedSitesExceptions.add(list[ii].clone());
        }
        
        curAutoBlockedDuration = prop.getAutoBlockedDuration();
        
        // When the alarm is missing, one is built locally with type "TRAFFIC" and event type "7".
        // It reaches the property manager only if ok() succeeds and updateDB stores the cloned
        // alarm.
        String alarmName = "Block-Site-Notif";
        AlarmActionObj alarm = (AlarmActionObj) propManager.getProp("alarm-action", alarmName);
        if (null == alarm)
        {
            logger.warn("create built-in alarm: " + alarmName);
            alarm = new AlarmActionObj(alarmName, "Built-in alarm for Policy Manager", true);
            alarm.setType("TRAFFIC");
            alarm.setEventType("7");
        }
        // The logging dialog edits this clone, so a cancelled pane leaves the stored alarm
        // untouched.
        this.clonedBlockedSitesAlarm = (AlarmActionObj) alarm.clone();
        
        // This clone is shared with the blocked-sites tab and written back as a whole by updateDB.
        this.clonedSpywareBlockListObj = (SpywareBlockListObj) prop.getSpywareBlockListObj().clone();
        
        fqdnCount = WFSFQDNObj.getInUseFQDNCount(propManager);
    }
    
    /**
     * Enables or disables this pane's own controls and passes the flag on to both tab panes.
     */
    public void setGUIEnabled(boolean b)
    {
        spnAutoBlockDuration.setEnabled(b);
        btnBlockedSitesLogging.setEnabled(b);
        pnlBlockedSitesPane.setGUIEnabled(b);
        pnlBlockedSitesExceptionsPane.setGUIEnabled(b);
    }
    
    private void jbInit() throws Exception
    {
        pnlBlockedSitesPane = new BlockedSitesTabPane(propManager, this.clonedBlockedSites, this.clonedBlockedSitesExceptions, this.clonedSpywareBlockListObj);
        pnlBlockedSitesExceptionsPane = new BlockedSitesExceptionTabPane(propManager, this.clonedBlockedSites, this.clonedBlockedSitesExceptions);
        // Replaces the plain JSpinner created at the field, which is never used. validateValues
        // casts this field to IntSpinner, so the replacement must stay an IntSpinner.
        spnAutoBlockDuration = new IntSpinner(20, 1, 99999, 1); 
        
        lblDuration.setText(durationLbl);
        jLabel1.setText(lblMinutes);
        btnBlockedSitesLogging.setActionCommand("Logging...");
        btnBlockedSitesLogging.setMargin(new Insets(1,10,1,10));
        btnBlockedSitesLogging.setText(blockedSitesLoggingBtn);
        btnBlockedSitesLogging.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnBlockedSitesLogging_actionPerformed(e);
            }
        });
        
        {
            JPanel pnlButton = new JPanel(new FlowLayout(FlowLayout.LEADING));
            pnlButton.add(btnBlockedSitesLogging);
            
            JPanel pnltmp = new JPanel(new BorderLayout(5, 5));
            pnltmp.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
            pnltmp.add(pnlBlockedSitesPane, BorderLayout.CENTER);
            pnltmp.add(pnlButton, BorderLayout.SOUTH);
            
            JPanel pnltmp2 = new JPanel(new BorderLayout(5, 5));
            pnltmp2.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
            pnltmp2.add(pnlBlockedSitesExceptionsPane, BorderLayout.NORTH);
            
            JPanel pnlSettings = new JPanel(new BorderLayout(5, 5));
            pnlSettings.setBorder(
                    BorderFactory.createCompoundBorder(
                            new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), settingTitle), BorderFactory.createEmptyBorder(0, 6, 10, 5)));
            pnlSettings.add(lblDuration, BorderLayout.WEST);
            pnlSettings.add(spnAutoBlockDuration, BorderLayout.CENTER);
            pnlSettings.add(jLabel1, BorderLayout.EAST);
            
            JPanel pnlTab2 = new JPanel(new BorderLayout(5, 5));
            pnlTab2.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
            pnlTab2.add(pnlSettings, BorderLayout.NORTH);
            
            // Tabs are added in the order 0, 1, 2. validateValues selects them by these indexes to
            // show the tab that holds an invalid value.
            tbpMain.add(pnltmp, blockedSiteTab);
            tbpMain.add(pnltmp2, exceptionTab);
            tbpMain.add(pnlTab2, autoBlockTab);
        }
        
        this.setLayout(new BorderLayout(5, 5));
        this.add(tbpMain, BorderLayout.CENTER);
    }
    
    /**
     * Gives both tab panes a reference back to this pane; they must already exist, so this runs
     * after jbInit.
     */
    private void initialize()
    {
        this.pnlBlockedSitesPane.setParentPane(this);
        this.pnlBlockedSitesExceptionsPane.setParentPane(this);
    }

    /**
     * Reports the current content state to listeners through fireContentStatus once the pane is
     * fully populated.
     */
    private void initializeState()
    {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    private void guiComponentsState()
    {
    }

    /**
     * Always returns true, so the first check in validateValues never fails.
     */
    public boolean getContentState()
    {
        return true;
    }

    public int getFqdnCount()
    {
        return fqdnCount;
    }

    /**
     * Lets code holding this pane adjust the in-use FQDN count as FQDN entries are added or
     * removed.
     */
    public synchronized void incrementFqdnCount()
    {
        ++fqdnCount;
    }

    public synchronized void decrementFqdnCount()
    {
        --fqdnCount;
    }
    
    private void populateValues()
    {
        this.spnAutoBlockDuration.setValue(new Integer(this.curAutoBlockedDuration/60));
    }
    
    /**
     * The tab panes sync first, then the spinner's minutes are turned back into the stored unit,
     * for example 20 becomes 1200.
     */
    private void syncValues()
    {
        this.pnlBlockedSitesPane.syncValues();
        this.pnlBlockedSitesExceptionsPane.syncValues();
        this.curAutoBlockedDuration = ((Integer) this.spnAutoBlockDuration.getValue()).intValue() * 60; 
    }
    
    /**
     * Copies the cloned alarm's trap, notification, launch interval, repeat count and log rate
     * into a LogNotificationObj and shows it in a modal LogNotificationDialog. Logging is always
     * shown as enabled.
     */
    void btnBlockedSitesLogging_actionPerformed(ActionEvent e)
    {
        try
        {
            Container parent = this.getTopLevelAncestor();
            boolean bShowNotify = true;
            LogNotificationObj logNotificationObj = new LogNotificationObj();
            logNotificationObj.setTitle(LOG_CATEGORY_TITLE);
            logNotificationObj.setLogEnabled(true);
            logNotificationObj.setSnmpTrapEnabled(this.clonedBlockedSitesAlarm.getTrapEnable());
            logNotificationObj.setNotificationEnabled(this.clonedBlockedSitesAlarm.getRmtActionEnable());
            logNotificationObj.setNotificationType(this.clonedBlockedSitesAlarm.getRmtActionType());
            logNotificationObj.setLaunchInterval(this.clonedBlockedSitesAlarm.getLaunchInterval());
            logNotificationObj.setRepeatCount(this.clonedBlockedSitesAlarm.getRepeatCount());
            logNotificationObj.setLogRate(this.clonedBlockedSitesAlarm.getLogRate());
            
            ArrayList actionObjs = new ArrayList();
            actionObjs.add(logNotificationObj);
            CommonPropDialog dialog = null;
            // The dialog needs a Dialog or Frame owner; any top-level ancestor that is not a
            // Dialog is cast to Frame.
            if (parent instanceof Dialog)
                dialog = new LogNotificationDialog(
                        (Dialog) parent, 
                        propManager, 
                        actionObjs,
                        true,
                        bShowNotify);
            else
                dialog = new LogNotificationDialog(
                        (Frame) parent, 
                        propManager, 
                        actionObjs,
                        true,
                        bShowNotify);
            dialog.snapToCenter(parent);
            dialog.setVisible(true);
            
            // The edited values are copied back into the cloned alarm only when the dialog returns
            // 0. Any other return code leaves the alarm unchanged.
            if (dialog.getReturnCode() == 0)
            {
                LogNotificationObj modifiedObj = (LogNotificationObj) actionObjs.get(0);
                if (null != modifiedObj)
                {
                    clonedBlockedSitesAlarm.setTrapEnable(modifiedObj.isSnmpTrapEnabled());
                    clonedBlockedSitesAlarm.setRmtActionEnable(modifiedObj.isNotificationEnabled());
                    clonedBlockedSitesAlarm.setRmtActionType(modifiedObj.getNotificationType());
                    clonedBlockedSitesAlarm.setLaunchInterval(modifiedObj.getLaunchInterval());
                    clonedBlockedSitesAlarm.setRepeatCount   (modifiedObj.getRepeatCount   ());
                    clonedBlockedSitesAlarm.setLogRate       (modifiedObj.getLogRate       ());
                }
            }
        }
        catch (Throwable th)
        {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), th);
        }
    }

    /**
     * Returns 0 on success and 1 on failure. Validation runs before syncValues, so a pane that
     * fails validation never pulls the tab values or writes anything. A thrown error is logged,
     * shown to the user and also returns 1.
     */
    public int ok()
    {
        try
        {
            if (!validateValues())
                return 1;

            syncValues();
            if (updateDB())
                return 0;

            return 1;
        }
        catch (Throwable th)
        {
            th.printStackTrace();
            logger.error(th.getMessage(), th);

            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), th);
        }
        return 1;
    }
    
    /**
     * Fetches the live "system-parameters" object, clears its blocked sites and exceptions, and
     * re-adds every entry from the cloned lists. An empty list therefore clears the stored
     * entries.
     */
    private boolean updateDB()
    {
        SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters", "");
        Assert.isTrue(prop != null);
        
        prop.clearBlockedSites();
        {
            BlockedSiteObj[] newList = (BlockedSiteObj[]) this.clonedBlockedSites.toArray(new BlockedSiteObj[0]);
            for (int ii=0; ii<newList.length; ++ii)
                prop.addBlockedSite(newList[ii]);
        }

        prop.clearBlockedSitesExc();
        {
            BlockedSiteExceptionObj[] newList = (BlockedSiteExceptionObj[]) this.clonedBlockedSitesExceptions.toArray(new BlockedSiteExceptionObj[0]);
            for (int ii=0; ii<newList.length; ++ii)
                prop.addBlockedSiteExc(newList[ii]);
        }
        
        prop.setSpywareBlockListObj(this.clonedSpywareBlockListObj);
        prop.setAutoBlockedDuration(this.curAutoBlockedDuration);
        // putProp returning non-zero counts as failure. The error dialog is shown and the alarm
        // below is not written.
        if (0 != propManager.putProp(prop))
        {
            UtilDialog.error(this.getTopLevelAncestor(), failToUpdateTitle, PROMPT_TITLE_DIALOG);
            return false;
        }
        
        // The alarm is stored only after the system parameters were accepted.
        propManager.putProp(clonedBlockedSitesAlarm);        
        
        return true;
    }

    /**
     * Runs the checks in order and stops at the first failure: the error is shown, and for
     * tab-specific checks that tab is selected so the user sees the bad value.
     */
    private boolean validateValues()
    {
        if (!getContentState())
        {
            UtilDialog.error(this.getTopLevelAncestor(), invalidStateMsg, PROMPT_TITLE_DIALOG);
            return false;
        }

        if (!pnlBlockedSitesPane.getContentState())
        {
            UtilDialog.error(this.getTopLevelAncestor(), incompleteInformationMsg, PROMPT_TITLE_DIALOG);
            tbpMain.setSelectedIndex(0);
            return false;
        }

        if (!pnlBlockedSitesExceptionsPane.getContentState())
        {
            UtilDialog.error(this.getTopLevelAncestor(), incompleteInformationMsg, PROMPT_TITLE_DIALOG);
            tbpMain.setSelectedIndex(1);
            return false;
        }

        {
            // containValidValue returns null when the value is acceptable. Otherwise its text
            // fills {0} in autoBlockDurationMsg, and MessageFormat turns the doubled quotes around
            // the field name into single quotes.
            String dwellingTime = ((IntSpinner)spnAutoBlockDuration).containValidValue();
            if (dwellingTime != null)
            {
                Object[] ids = {dwellingTime};
                dwellingTime = MessageFormat.format(autoBlockDurationMsg, ids);
                UtilDialog.error(this.getTopLevelAncestor(), dwellingTime, PROMPT_TITLE_DIALOG);
                tbpMain.setSelectedIndex(2);
                return false;
            }
        }

        // This prompt runs only when an FQDN appears in either tab and ConfigUtils.checkDNS
        // reports false. Whatever the user answers, validation then goes on to the next check.
        if ((pnlBlockedSitesPane.isFQDNIncluded() || pnlBlockedSitesExceptionsPane.isFQDNIncluded()) && !ConfigUtils.checkDNS(propManager))
        {
            if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), configureDNSMsg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION)
            {
                Container parent = getTopLevelAncestor();
                NetworkPropDialog networkDlg = null;
                // The network dialog is owned by a Frame ancestor when there is one; any other
                // ancestor is cast to Dialog.
                if (parent instanceof Frame)
                    networkDlg = new NetworkPropDialog((Frame)parent, propManager, true);
                else
                    networkDlg = new NetworkPropDialog((Dialog)parent, propManager, true);
                networkDlg.turnToDnsTab();
                networkDlg.snapToCenter(parent);
                networkDlg.setVisible(true);
            }
        }
        
        // This check shows no message of its own here; a true result just fails validation.
        if (pnlBlockedSitesExceptionsPane.isDuplicatedWithBotnetExceptionIps())
            return false;

        return true;
    }
}
