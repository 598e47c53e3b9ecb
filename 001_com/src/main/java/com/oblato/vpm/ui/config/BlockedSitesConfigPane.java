/*
 * Builds a three-tab settings pane for blocked sites, blocked-site exceptions and the auto-block
 * duration, working on copies of the data read from the property manager's system-parameters
 * object. The constructor reads and clones the data, builds the tabs, hands the same cloned lists
 * to both child tab panes, and shows the stored duration. The logging button edits only the cloned
 * alarm action. ok() runs validateValues, then syncValues, then updateDB, which writes the lists,
 * spyware blocklist and duration back into system-parameters and then stores the alarm.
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
import java.awt.event.ActionListener;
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
	    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	    static ResourceBundle res = null;

	    private static String fireWarePMTitle = "Fireware Policy Manager";
        private static String blockSitesTitle = "Blocked Sites";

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

	    private static String PROMPT_TITLE_DIALOG;
	    private static String LOG_CATEGORY_TITLE;

        static {
    	    // If the bundle or localization throws, the English defaults above remain in use.
    	    try {
    	        res = WgResourceBundleLoader.getBundle(resourceFile);
    	        initLocalization();
    	    }
    	    catch (Throwable t) {
                logger.error(t.getMessage(), t);
    	    }
    	    // Titles take the localized values
    	    PROMPT_TITLE_DIALOG = fireWarePMTitle;
    	    LOG_CATEGORY_TITLE = blockSitesTitle;
        }

        /**
         * Both tab panes get this same list instance in jbInit, so their edits land here, and
         * updateDB writes this list back.
         */
        private ArrayList clonedBlockedSites = new ArrayList();
        private ArrayList clonedBlockedSitesExceptions = new ArrayList();
        /**
         * Kept in seconds; the spinner shows minutes, and populateValues and syncValues convert
         * between them.
         */
        private int curAutoBlockedDuration;
        private SpywareBlockListObj clonedSpywareBlockListObj;
        /**
         * Only the logging dialog edits this copy; updateDB stores it after system-parameters has
         * been saved.
         */
        private AlarmActionObj clonedBlockedSitesAlarm;

        private IPropertyManager propManager;

        private JTabbedPane tbpMain = new JTabbedPane();
        private JLabel lblDuration = new JLabel();
        private JLabel jLabel1 = new JLabel();
        /**
         * jbInit replaces this JSpinner with an IntSpinner before it is added to any panel, and
         * validateValues relies on that replacement when it casts.
         */
        private JSpinner spnAutoBlockDuration = new JSpinner();
        private JButton btnBlockedSitesLogging = new JButton();
        private BlockedSitesTabPane pnlBlockedSitesPane;
        private BlockedSitesExceptionTabPane pnlBlockedSitesExceptionsPane;

        /**
         * Starts from WFSFQDNObj.getInUseFQDNCount; the synchronized increment and decrement
         * methods adjust it afterwards.
         */
        private int fqdnCount;

        /**
         * Each key replaces its English default only when the lookup returns non-null. If a lookup
         * throws part way, the remaining strings keep their defaults.
         */
        private static void initLocalization() {
    	    try {
                String s = LocalizeUtils.getResStr(res, "ui.firewarePMTitle");
                if (s != null)
                    fireWarePMTitle = s;

                s = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.ui.blockSitesTitle");
                if (s != null)
                    blockSitesTitle = s;

	        s = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.ui.durationLbl");
		if (s != null) {
		    durationLbl = s;
		}

	        s = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.ui.lblMinutes");
		if (s != null) {
		    lblMinutes = s;
		}

	        s = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.ui.blockedSitesLoggingBtn");
		if (s != null) {
		    blockedSitesLoggingBtn = s;
		}

	        s = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.ui.failToUpdateTitle");
		if (s != null) {
		    failToUpdateTitle = s;
		}

	        s = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.msg.antiSpyWareBlocklistMsg");
		if (s != null) {
		    antiSpyWareBlocklistMsg = s;
		}

	        s = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
		if (s != null) {
		    invalidStateMsg = s;
		}

	        s = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.msg.incompleteInformationMsg");
		if (s != null) {
		    incompleteInformationMsg = s;
		}

	        s = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.msg.autoBlockDurationMsg");
		if (s != null) {
		    autoBlockDurationMsg = s;
		}

                s = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.ui.settingTitle");
                if (s != null) {
                    settingTitle = s;
                }
                s = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.ui.blockedSiteTab");
                if (s != null) {
                    blockedSiteTab = s;
                }
                s = LocalizeUtils.getResStr(res, "ui.exceptionTab");
                if (s != null) {
                    exceptionTab = s;
                }
                s = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.ui.autoBlockTab");
                if (s != null) {
                    autoBlockTab = s;
                }
                s = LocalizeUtils.getResStr(res, "BlockedSitesConfigPane.msg.configureDNSMsg");
                if (s != null) {
                    configureDNSMsg = s;
                }
	    }
	    catch (Throwable t) {
                t.printStackTrace();
                logger.error(t.getMessage(), t);
	    }
    }

        /**
         * The order matters. initData must run before jbInit because the child panes receive the
         * cloned lists. jbInit must run before initialize and populateValues, which use the panes
         * and the IntSpinner it creates. Any Throwable is only logged, so a partly built pane can
         * still be returned.
         */
        public BlockedSitesConfigPane(IPropertyManager propManager) {
            try {
                this.propManager = propManager;
        	initData();
                jbInit();
                initialize();
                populateValues();
	    	initializeState();
            }
	    catch (Throwable t){
                t.printStackTrace();
	    	logger.error(t.getMessage(), t);
	    }
        }

        /**
         * Create data objects.
         *
         */
        private void initData()
        {
    	    // Asserts that system-parameters exists, since every later step dereferences it.
    	    SystemParamsObj sysParamObj = (SystemParamsObj)propManager.getProp("system-parameters", "");
       	    Assert.isTrue(sysParamObj != null);

       	    BlockedSiteObj[] blockedSites = sysParamObj.getBlockedSites();
       	    // The clone() result of each element is stored, and nothing is written back until
       	    // updateDB.
       	    for (int i = 0; i < blockedSites.length; i++) {
                clonedBlockedSites.add(blockedSites[i].clone());
    		}

       	    BlockedSiteExceptionObj[] blockedSitesExcs = sysParamObj.getBlockedSitesExc();
            for (int i = 0; i < blockedSitesExcs.length; i++) {
                clonedBlockedSitesExceptions.add(blockedSitesExcs[i].clone());
    		}

            curAutoBlockedDuration = sysParamObj.getAutoBlockedDuration();

    	    // If no alarm action with this name is stored, a built-in one is created in memory
    	    // only. It is persisted when updateDB calls putProp.
    	    String alarmActionName = "Block-Site-Notif";
            AlarmActionObj alarmActionObj = (AlarmActionObj) propManager.getProp("alarm-action", alarmActionName);
            if (alarmActionObj == null) {
    		logger.warn("create built-in alarm: " + alarmActionName);

    	        alarmActionObj = new AlarmActionObj(alarmActionName,
        	        "Built-in alarm for Policy Manager",
    		        true);
    		    alarmActionObj.setType("TRAFFIC");
    		    alarmActionObj.setEventType("7");
            }
            clonedBlockedSitesAlarm = (AlarmActionObj)alarmActionObj.clone();
            clonedSpywareBlockListObj = (SpywareBlockListObj)sysParamObj.getSpywareBlockListObj().clone();
            // Both the spyware blocklist and the alarm are held as clones, so the logging dialog
            // and the blocked-sites tab edit copies until ok() succeeds.
            fqdnCount = WFSFQDNObj.getInUseFQDNCount(propManager);
        }

    	/**
    	 * Enable/Disable GUI components.
    	 */
    	public void setGUIEnabled(boolean enable) {
            // Also propagates to both child tab panes; the labels are left as they are.
            spnAutoBlockDuration.setEnabled(enable);
            btnBlockedSitesLogging.setEnabled(enable);
            pnlBlockedSitesPane.setGUIEnabled(enable);
            pnlBlockedSitesExceptionsPane.setGUIEnabled(enable);
    	}

        private void jbInit() throws Exception {
            // Both panes receive the same two lists, so each can see the entries the other holds.
            pnlBlockedSitesPane = new BlockedSitesTabPane(propManager, clonedBlockedSites, clonedBlockedSitesExceptions, clonedSpywareBlockListObj);
            pnlBlockedSitesExceptionsPane = new BlockedSitesExceptionTabPane(propManager, clonedBlockedSites, clonedBlockedSitesExceptions);
            // validateValues casts this field to IntSpinner to call containValidValue, so it must
            // stay an IntSpinner.
            spnAutoBlockDuration = new IntSpinner(20, 1, 99999, 1);

            lblDuration.setText(durationLbl);
            jLabel1.setText(lblMinutes);
            // The action command stays fixed while the visible text is localized, so it does not
            // change with the language.
            btnBlockedSitesLogging.setActionCommand("Logging...");
            btnBlockedSitesLogging.setMargin(new Insets(1, 10, 1, 10));
            btnBlockedSitesLogging.setText(blockedSitesLoggingBtn);
            btnBlockedSitesLogging.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnBlockedSitesLogging_actionPerformed(e);
                }
            });
            JPanel pnlBlockedSitesLogging = new JPanel(new FlowLayout(FlowLayout.LEADING));
    	    pnlBlockedSitesLogging.add(btnBlockedSitesLogging);

            JPanel pnlBlockedSites = new JPanel(new BorderLayout(5, 5));
            pnlBlockedSites.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
            pnlBlockedSites.add(pnlBlockedSitesPane, BorderLayout.CENTER);
            pnlBlockedSites.add(pnlBlockedSitesLogging, BorderLayout.SOUTH);

            JPanel pnlBlockedSitesExceptions = new JPanel(new BorderLayout(5, 5));
            pnlBlockedSitesExceptions.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
            pnlBlockedSitesExceptions.add(pnlBlockedSitesExceptionsPane, BorderLayout.NORTH);

            JPanel pnlAutoBlock = new JPanel(new BorderLayout(5, 5));
            final TitledBorder titledBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), settingTitle);
            pnlAutoBlock.setBorder(BorderFactory.createCompoundBorder(titledBorder, BorderFactory.createEmptyBorder(0, 6, 10, 5)));
            pnlAutoBlock.add(lblDuration, BorderLayout.WEST);
            pnlAutoBlock.add(spnAutoBlockDuration, BorderLayout.CENTER);
            pnlAutoBlock.add(jLabel1, BorderLayout.EAST);

            JPanel panelAutoBlock = new JPanel(new BorderLayout(5, 5));
            panelAutoBlock.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
            panelAutoBlock.add(pnlAutoBlock, BorderLayout.NORTH);

    	    // The tab order gives the indexes 0, 1 and 2 that validateValues selects to show the
    	    // tab with the error.
    	    tbpMain.add(pnlBlockedSites, blockedSiteTab);
    	    tbpMain.add(pnlBlockedSitesExceptions, exceptionTab);
    	    tbpMain.add(panelAutoBlock, autoBlockTab);

            this.setLayout(new BorderLayout(5, 5));
     	    this.add(tbpMain, BorderLayout.CENTER);
        }

        /**
         * Perform additional initialization.
         */
        private void initialize()
        {
    	    pnlBlockedSitesPane.setParentPane(this);
    	    pnlBlockedSitesExceptionsPane.setParentPane(this);
        }

        /**
         * Initialize components state.
         */
        private void initializeState() {
    	    guiComponentsState();
    	    // Reports the current content state to listeners once the initial values are in place.
    	    fireContentStatus(getContentState());
        }

        /**
         * Initialize GUI components state.
         */
        private void guiComponentsState() {
        }

        /**
         * Always returns true, so the first check in validateValues never fails for this pane.
         */
        public boolean getContentState()
    	{
    	    return (true);
    	}

        public int getFqdnCount() {
    	    return fqdnCount;
        }

        /**
         * Synchronized together with decrementFqdnCount, so concurrent adjustments do not lose
         * updates.
         */
        public synchronized void incrementFqdnCount() {
    	    ++fqdnCount;
        }

        public synchronized void decrementFqdnCount() {
    	    --fqdnCount;
        }

        private void populateValues()
        {
            // Converts seconds to whole minutes by integer division. For example, 1230 seconds
            // shows as 20, and the remaining 30 seconds are dropped.
            spnAutoBlockDuration.setValue(new Integer(curAutoBlockedDuration / 60));
        }

        private void syncValues()
        {
    	    // The child panes sync first, so their edits reach the shared cloned lists before
    	    // updateDB reads them.
    	    pnlBlockedSitesPane.syncValues();
    	    pnlBlockedSitesExceptionsPane.syncValues();
            // Converts minutes back to seconds. For example, a spinner value of 20 becomes 1200.
            curAutoBlockedDuration = ((Integer)spnAutoBlockDuration.getValue()).intValue() * 60;
        }

        /**
         * Copies the alarm fields into a single LogNotificationObj and shows it in a modal dialog
         * parented to the top-level window. If the user accepts, the edited values are copied back
         * into the cloned alarm.
         */
        void btnBlockedSitesLogging_actionPerformed(ActionEvent e)
        {
    	    try {
    	        Container srcDlg = this.getTopLevelAncestor();
                boolean isModal = true;

                LogNotificationObj logNotifObj = new LogNotificationObj();
    	        logNotifObj.setTitle(LOG_CATEGORY_TITLE);
                // Logging is always switched on in the object given to the dialog, and the result
                // is not copied back to the alarm.
                logNotifObj.setLogEnabled(true);
                logNotifObj.setSnmpTrapEnabled(clonedBlockedSitesAlarm.getTrapEnable());
                logNotifObj.setNotificationEnabled(clonedBlockedSitesAlarm.getRmtActionEnable());
                logNotifObj.setNotificationType(clonedBlockedSitesAlarm.getRmtActionType());
                logNotifObj.setLaunchInterval(clonedBlockedSitesAlarm.getLaunchInterval());
                logNotifObj.setRepeatCount(clonedBlockedSitesAlarm.getRepeatCount());

                ArrayList logNotifList = new ArrayList();
                logNotifList.add(logNotifObj);

                CommonPropDialog dialog = null;
                if (srcDlg instanceof Dialog) {
    		    dialog = new LogNotificationDialog((Dialog)srcDlg, propManager, logNotifList, true, isModal);
                }
                else {
    		    // Any top-level ancestor that is not a Dialog is cast to Frame. A failed cast is
    		    // caught below and shown as an error dialog.
    		    dialog = new LogNotificationDialog((Frame)srcDlg, propManager, logNotifList, true, isModal);
                }

                dialog.snapToCenter(srcDlg);
    		dialog.setVisible(true);

                // Only return code 0 applies the edits; any other code leaves the cloned alarm
                // unchanged.
                if (dialog.getReturnCode() == 0) {
        	    // The result is read from index 0 of the list, because the dialog works on the
        	    // list it was given.
        	    LogNotificationObj newLogNotifObj = (LogNotificationObj)logNotifList.get(0);

        	    if (newLogNotifObj != null) {
                        clonedBlockedSitesAlarm.setTrapEnable(newLogNotifObj.isSnmpTrapEnabled());
                        clonedBlockedSitesAlarm.setRmtActionEnable(newLogNotifObj.isNotificationEnabled());
                        clonedBlockedSitesAlarm.setRmtActionType(newLogNotifObj.getNotificationType());
                        clonedBlockedSitesAlarm.setLaunchInterval(newLogNotifObj.getLaunchInterval());
                        clonedBlockedSitesAlarm.setRepeatCount(newLogNotifObj.getRepeatCount());
        		}
        	    }
    	    }
            catch (Throwable err) {
                err.printStackTrace();
                logger.error(err.getMessage(), err);

                CommonUtils.showErrorDialog(this.getTopLevelAncestor(), err);
    	    }
        }

        /**
         * Returns 0 on success. It returns 1 when validation fails, when updateDB fails, or when
         * anything throws; a throw also shows an error dialog.
         */
        public int ok()
        {
    	    try {
        	if (!validateValues()) {
        	    return (1);
        	}
        	// Runs only after validation, so the spinner value read here has already passed
        	// containValidValue.
        	syncValues();

        	if (updateDB()) {
        	    return (0);
        	}

        	return (1);
    	    }
    	    catch (Throwable t) {
                t.printStackTrace();
                logger.error(t.getMessage(), t);
                CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
    	    }

            return (1);
        }

        /**
         * Fetches system-parameters fresh and clears and refills both lists from the clones. It
         * then sets the spyware object and the duration in seconds before a single putProp.
         */
        private boolean updateDB()
        {
    	    SystemParamsObj sysParamObj = (SystemParamsObj)propManager.getProp("system-parameters", "");
       	    Assert.isTrue(sysParamObj != null);

       	    sysParamObj.clearBlockedSites();
       	    BlockedSiteObj[] blockedSites = (BlockedSiteObj[])clonedBlockedSites.toArray(new BlockedSiteObj[0]);
       	    for (int i = 0; i < blockedSites.length; i++) {
                sysParamObj.addBlockedSite(blockedSites[i]);
    		}

    		sysParamObj.clearBlockedSitesExc();
    		BlockedSiteExceptionObj[] blockedSitesExcs = (BlockedSiteExceptionObj[])clonedBlockedSitesExceptions.toArray(new BlockedSiteExceptionObj[0]);
       	        for (int i = 0; i < blockedSitesExcs.length; i++) {
                    sysParamObj.addBlockedSiteExc(blockedSitesExcs[i]);
    		}

            sysParamObj.setSpywareBlockListObj(clonedSpywareBlockListObj);
            sysParamObj.setAutoBlockedDuration(curAutoBlockedDuration);
            // A non-zero putProp result shows an error and returns false before the alarm is
            // stored.
            if (propManager.putProp(sysParamObj) != 0) {
                UtilDialog.error(this.getTopLevelAncestor(), failToUpdateTitle, PROMPT_TITLE_DIALOG);
                return (false);
    		}
    	    propManager.putProp(clonedBlockedSitesAlarm);
    	    return (true);
        }

        /**
         * Checks run in a fixed order, and the first failure shows a message, selects the matching
         * tab and returns false. The DNS prompt is reached only when every earlier check passes.
         */
        private boolean validateValues()
        {
    	    if (!getContentState()) { /* invalid state */
        	    UtilDialog.error(this.getTopLevelAncestor(), invalidStateMsg, PROMPT_TITLE_DIALOG);
                    return (false);
    	    }

    	    if (!pnlBlockedSitesPane.getContentState()) {
    	        UtilDialog.error(this.getTopLevelAncestor(), incompleteInformationMsg, PROMPT_TITLE_DIALOG);
    		    tbpMain.setSelectedIndex(0);
       	        return (false);
        }

        if (!pnlBlockedSitesExceptionsPane.getContentState()) {
    	        UtilDialog.error(this.getTopLevelAncestor(), incompleteInformationMsg, PROMPT_TITLE_DIALOG);
        		tbpMain.setSelectedIndex(1);
       	        return (false);
        }

        // containValidValue returns null for a valid value; otherwise the returned text becomes
        // {0} in autoBlockDurationMsg. The doubled apostrophes in that pattern print as single
        // quotes through MessageFormat.
        String err = ((IntSpinner)spnAutoBlockDuration).containValidValue();

        if (err != null) {
            Object[] args = { err };
            String message = MessageFormat.format(autoBlockDurationMsg, args);
            UtilDialog.error(this.getTopLevelAncestor(), message, PROMPT_TITLE_DIALOG);
            tbpMain.setSelectedIndex(2);
            return false;
        }

        // DNS is checked only when either tab holds an FQDN entry.
        if (pnlBlockedSitesPane.isFQDNIncluded() || pnlBlockedSitesExceptionsPane.isFQDNIncluded()) {
    	    boolean bChecked = ConfigUtils.checkDNS(propManager);
        	if (!bChecked) {
        		int iConfigure = UtilDialog.confirm_yes_no(getTopLevelAncestor(), configureDNSMsg, ConfigConst.GENERIC_DIALOG_TITLE);

        	    /* Closed or No: do not configure DNS */
        		if (iConfigure == JOptionPane.CLOSED_OPTION || iConfigure == JOptionPane.NO_OPTION) {
        		    return false;
                }

        		Container srcDlg = this.getTopLevelAncestor();
        		CommonPropDialog dialog = null;
    	        boolean isModal = true;

    	        // Here Frame is tested first and anything else is treated as a Dialog, the reverse
    	        // of the check in the logging handler.
    	        if (srcDlg instanceof Frame) {
    	            dialog = new NetworkPropDialog((Frame)srcDlg, propManager, isModal);
    	        }
    	        else {
    	            dialog = new NetworkPropDialog((Dialog)srcDlg, propManager, isModal);
                }
    	        ((NetworkPropDialog)dialog).turnToDnsTab();

    	        dialog.snapToCenter(srcDlg);
        		dialog.setVisible(true);

        		// DNS is checked again after the dialog closes. If it is still not configured,
        		// ok() returns 1 and the pane stays open; otherwise validation passes.
        		bChecked = ConfigUtils.checkDNS(propManager);
        		if(!bChecked)
        		{
        		    return false;
        		}
        	}
        }

        return (true);
    }
}
