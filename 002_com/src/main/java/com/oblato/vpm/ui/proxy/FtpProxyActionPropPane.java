/*
 * Edits an FTP proxy action in a Swing panel. The constructor copies the given action, pulls its
 * alarm and IPS settings into working objects, builds a name/description header above a scrollable
 * list of category sub-panes, and fills the fields. All edits go to the copy, never to the
 * passed-in object. ok() validates, lets the sub-panes write back, merges the alarm and IPS
 * working objects into the copy, and then stores it in the caller's cache list or through the
 * property manager. Display strings and default sizes are static: they are set once at class load
 * from built-in defaults, which the resource bundle can override.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.GeneralRulesCategoryObj;
import com.oblato.vpm.data.proxy.IpsConfigObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.ClonePredefinedObjDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.ContentModifiedListener;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Color;
import java.awt.Container;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * Implements ContentModifiedListener so that the Gateway AV sub-pane can make it resync the
 * Download, Upload and APT panes; the help id is the name of whichever category pane is selected.
 */
public class FtpProxyActionPropPane extends AbstractPropPane implements ContentModifiedListener, HelpIdProvider {
    static Logger logger = Logger.getLogger(FtpProxyActionPropPane.class);

    /**
     * Bundle base name read by the static initializer; res stays null if loading it throws.
     */
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";

    static ResourceBundle res = null;

    // resource strings
    private static String strIntrusionPrevention, strGeneral, descriptionValidationMsg, strProxyAlarmsConf,
            strProxyAlarms, strRuleNamesPatterns;
    private static String invalidStateMsg, strPreventionService, configureDNSServerMsg, strIB, strIPS;
    private static String AlreadyExistsMsg, descrLbl, nameLbl, addFTPProxyFailMsg, updateFTPProxyFailMsg;
    private static String strCommands, strDownload, strUpload, strAntivirus, strDLP, tmpltPolicyConfChangedMsg, strAPT;

    private static char nameLblMne, descrLblMne;
    /**
     * Minimum preferred size in pixels, applied by the constructor; the template height replaces
     * rootPaneHeight when the property manager is in template mode.
     */
    private static int rootPaneWidth, rootPaneHeight, rootPaneHeightTemplate;

    // category names
    public static String CATEGORY_GENERAL, CATEGORY_COMMANDS, CATEGORY_DOWNLOAD, CATEGORY_UPLOAD, CATEGORY_AV,
            CATEGORY_DLP, CATEGORY_IPS, CATEGORY_IPS_PANE_TITLE, CATEGORY_ALARM_CONFIG,
            CATEGORY_ALARM_CONFIG_PANE_TITLE, CATEGORY_UPLOAD_DESCRIPTION, CATEGORY_APT;

    // confirm dialog title
    private final static String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;

    /**
     * Source and destination of configuration data; initData casts it to VPMPropertyManager.
     */
    private IPropertyManager propManager;
    /**
     * Caller's list of proxy actions; when non-null, saves go into this list instead of the
     * property manager, and name lookups use it.
     */
    private java.util.ArrayList cacheList;
    /**
     * Working copy made by clone() in the constructor; every field and sub-pane edits this object,
     * and getUserObject returns it.
     */
    private FtpProxyActionObj cloneObj;
    /**
     * Object as passed in; only used as the entry to replace when an existing action is saved.
     */
    private FtpProxyActionObj ftpProxyActionObj;
    /**
     * True when creating an action: the name stays editable and is checked for duplicates; false
     * makes the name read-only.
     */
    private boolean newMode;
    // support for 11.4
    private boolean is114Mode = true;
    /**
     * Whether the DLP category is offered; always true in template mode, otherwise decided by the
     * device model in initData.
     */
    private boolean supportsDLP = true;

    // category info
    private CategoryPropsListViewPane pnlCategories;

    /**
     * These initializers read descrLbl and nameLbl, which class initialization has already set
     * before any instance is built.
     */
    private final JLabel lblDescr = new JLabel(descrLbl);
    private final JTextField txtName = new JTextField();
    private final JLabel lblName = new JLabel(nameLbl);
    private final JTextField txtDescr = new JTextField();

    /**
     * Set again to the localized strIPS in initData; fills the IPS placeholders in titles and DNS
     * messages.
     */
    private String ipsService = strIPS;

    /**
     * Kept in fields because notifyContentModified and the APT setup reach them after initialize;
     * the other category panes are only reachable through pnlCategories.
     */
    private CategoryPropPaneFtpAV gavPane;
    private CategoryPropPaneFtpDownload downloadPane;
    private CategoryPropPaneFtpUpload uploadPane;
    private CategoryPropPaneAPT aptPane;

    /**
     * Working copy of the alarm settings, filled in initData and written back into cloneObj by
     * ok() just before storing.
     */
    private LogNotificationObj cacheProxyAlarmSetting;
    /**
     * Working copy of the IPS settings, handled like the alarm copy; ok() also asks it whether IPS
     * was switched back on, which starts the DNS check.
     */
    private IpsConfigObj cacheIpsConfigObj;
    /**
     * When non-null, the alarm settings are copied from this object instead of being extracted
     * from cloneObj.
     */
    private AlarmActionObj proxyAlarmObjForCloneOp = null;

    /**
     * Order matters. initData runs after cloneObj exists because it extracts alarm and IPS data
     * from it, and initialize needs those working objects for its sub-panes. populateValues runs
     * after initialize has added the name listener, so setting the name already fires a content
     * status. initializeState fires it again once the name field's mode is set. Any throwable is
     * logged and swallowed, leaving a partly built pane.
     */
    public FtpProxyActionPropPane(IPropertyManager propManager, ArrayList cacheList,
            FtpProxyActionObj ftpProxyActionObj, boolean newMode, AlarmActionObj proxyAlarmObjForCloneOp) {
        super();
        pnlCategories = new CategoryPropsListViewPane();

        try {
            this.propManager = propManager;
            this.cacheList = cacheList;
            this.ftpProxyActionObj = ftpProxyActionObj;
            // create clone object
            cloneObj = (FtpProxyActionObj) ftpProxyActionObj.clone();

            this.newMode = newMode;
            this.proxyAlarmObjForCloneOp = proxyAlarmObjForCloneOp;
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();

            // Example: a preferred size of 650x500 outside template mode, with defaults 700 and
            // 600, becomes 700x600; a preferred size of 800x500 becomes 800x600, because each
            // dimension is only raised, never shrunk.
            int hh = propManager.isTemplateMode() ? rootPaneHeightTemplate : rootPaneHeight;
            java.awt.Dimension dimensionTmp = getPreferredSize();
            // enlarge the pane to the configured minimum size
            if ((rootPaneWidth > dimensionTmp.width) || (hh > dimensionTmp.height)) {
                if (rootPaneWidth > dimensionTmp.width)
                    dimensionTmp.width = rootPaneWidth;
                if (hh > dimensionTmp.height)
                    dimensionTmp.height = hh;
                setPreferredSize(dimensionTmp);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /*----------------------------------------------------------*/

    public void setGUIEnabled(boolean enabled) {
        // Enables or disables the header fields and passes the flag on to the category list pane.
        txtName.setEnabled(enabled);
        txtDescr.setEnabled(enabled);

        pnlCategories.setGUIEnabled(enabled);
    }

    /*----------------------------------------------------------*/

    public Object getUserObject() {
        // Returns the working copy; the header text reaches it only when ok() calls syncValues.
        return cloneObj;
    }

    /**
     * Sets the mode flags, titles and working copies that initialize depends on.
     */
    private void initData() {
        is114Mode = true;
        // is114Mode yields a Boolean here: null keeps the default true, so only an explicit false
        // switches from DLP to the IPS category.
        if ((((VPMPropertyManager) propManager).is114Mode() != null)
                && (!((VPMPropertyManager) propManager).is114Mode()))
            is114Mode = false;

        ipsService = strIPS;
        // These static titles are rewritten on each construction; with the default patterns,
        // ipsService "Intrusion Prevention" gives "Intrusion Prevention" and "Intrusion Prevention
        // Service".
        CATEGORY_IPS = MessageFormat.format(strIntrusionPrevention, ipsService);
        CATEGORY_IPS_PANE_TITLE = MessageFormat.format(strPreventionService, ipsService);

        cacheProxyAlarmSetting = new LogNotificationObj();
        if (proxyAlarmObjForCloneOp != null)
            cacheProxyAlarmSetting.syncFromAlarmActionObj(proxyAlarmObjForCloneOp);
        else
            FtpProxyActionObj.extractProxyAlarmInfo(propManager, cloneObj, cacheProxyAlarmSetting);
        cacheIpsConfigObj = new IpsConfigObj();
        FtpProxyActionObj.extractIpsConfig(propManager, cloneObj, cacheIpsConfigObj);

        // Model support is only consulted outside template mode, through the system-parameters
        // object held by the property manager.
        SystemParamsObj sysParamObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
        supportsDLP = propManager.isTemplateMode() ? true : ModelInfo.supportsDLP(sysParamObj.getForModel());
    }

    /*----------------------------------------------------------*/

    private void jbInit() throws Exception {

        lblName.setDisplayedMnemonic(nameLblMne);
        lblDescr.setDisplayedMnemonic(descrLblMne);
        lblName.setLabelFor(txtName);
        lblDescr.setLabelFor(txtDescr);
        // 7-pixel vertical gap between the header grid and the scroll pane.
        setLayout(new java.awt.BorderLayout(0, 7));
        // Header grid of two rows with three cells each (label, text field, horizontal glue); the
        // glue takes the spare width, so the fields keep their 400-pixel size.
        JPanel pnlNorth = new JPanel(new SpringLayout());
        this.add(pnlNorth, java.awt.BorderLayout.NORTH);
        pnlNorth.add(lblName);
        pnlNorth.add(txtName);
        pnlNorth.add(Box.createHorizontalGlue());
        pnlNorth.add(lblDescr);
        pnlNorth.add(txtDescr);
        pnlNorth.add(Box.createHorizontalGlue());
        lblName.setHorizontalAlignment(JTextField.TRAILING);
        lblDescr.setHorizontalAlignment(JTextField.TRAILING);
        // The fields keep their natural height but get a fixed 400-pixel preferred and maximum
        // width.
        java.awt.Dimension dimTemp = txtName.getPreferredSize();
        txtName.setPreferredSize(new java.awt.Dimension(400, dimTemp.height));
        txtName.setMaximumSize(new java.awt.Dimension(400, dimTemp.height));
        dimTemp = txtDescr.getPreferredSize();
        txtDescr.setPreferredSize(new java.awt.Dimension(400, dimTemp.height));
        txtDescr.setMaximumSize(new java.awt.Dimension(400, dimTemp.height));
        // Arguments are 2 rows and 3 columns, starting at 0,0, with 11 pixels between columns and
        // 3 between rows.
        SpringUtilities.makeCompactGrid(pnlNorth, 2, 3, 0, 0, 11, 3);

        // The category list sits in the center, so it gets all remaining space and scrolls when
        // its content is larger than that space.
        JScrollPane scrollPane = new JScrollPane(pnlCategories, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.add(scrollPane, java.awt.BorderLayout.CENTER);
    }

    /*----------------------------------------------------------*/

    private void initialize() {
        String entryName;
        ICategoryPropPane detailsPane;

        // create entries
        ArrayList propList = new ArrayList();

        // Entries are added in display order: General, Commands, Download, Upload, Gateway AV,
        // then DLP or IPS depending on is114Mode, then alarm configuration and, subject to the
        // version check, APT.
        if (cloneObj != null) {
            // general
            entryName = CATEGORY_GENERAL;
            detailsPane = new CategoryPropPaneFtpGeneral(propManager, entryName, cloneObj);
            propList.add(new CategoryEntryInfoObj(entryName, detailsPane));
        }

        GeneralRulesCategoryObj subCategoryObj;

        // Commands, Download and Upload get a pane only when the action carries that rules object;
        // a null rules object leaves the category out.
        subCategoryObj = cloneObj.getCommandsRules();
        if (subCategoryObj != null) {
            entryName = CATEGORY_COMMANDS;
            detailsPane = new CategoryPropPaneFtpCommands(entryName, subCategoryObj);
            propList.add(new CategoryEntryInfoObj(entryName, detailsPane));
        }

        subCategoryObj = cloneObj.getDownloadRules();
        if (subCategoryObj != null) {
            entryName = CATEGORY_DOWNLOAD;
            downloadPane = new CategoryPropPaneFtpDownload(entryName, subCategoryObj);
            propList.add(new CategoryEntryInfoObj(entryName, downloadPane));
        }

        subCategoryObj = cloneObj.getUploadRules();
        if (subCategoryObj != null) {
            entryName = CATEGORY_UPLOAD;
            uploadPane = new CategoryPropPaneFtpUpload(entryName, subCategoryObj);
            // The Upload pane shows the rule-name explanation held in CATEGORY_UPLOAD_DESCRIPTION.
            uploadPane.setDescription(CATEGORY_UPLOAD_DESCRIPTION);
            propList.add(new CategoryEntryInfoObj(entryName, uploadPane));
        }

        if (cloneObj != null) {
            entryName = CATEGORY_AV;
            gavPane = new CategoryPropPaneFtpAV(propManager, entryName, cloneObj);
            propList.add(new CategoryEntryInfoObj(entryName, gavPane));
            // Registering here is what makes changes in the AV pane reach notifyContentModified.
            gavPane.addContentModifiedListener(this);
        }

        // DLP and IPS exclude each other: DLP needs is114Mode plus model support, while IPS
        // appears only when is114Mode is false.
        if (is114Mode && supportsDLP && cloneObj != null) {
            entryName = CATEGORY_DLP;
            detailsPane = new CategoryPropPaneDLP(propManager, entryName, cloneObj);
            propList.add(new CategoryEntryInfoObj(entryName, detailsPane));
        }

        if (!is114Mode && cloneObj != null) {
            // The IPS pane edits cacheIpsConfigObj rather than cloneObj directly; ok() merges that
            // object back.
            detailsPane = new CategoryPropPaneIPS(propManager, CATEGORY_IPS_PANE_TITLE, cloneObj, cacheIpsConfigObj);
            entryName = CATEGORY_IPS;
            propList.add(new CategoryEntryInfoObj(entryName, detailsPane));
        }

        if (cloneObj != null) {
            // The alarm pane likewise edits cacheProxyAlarmSetting, which ok() writes back.
            detailsPane = new CategoryPropPaneAlarmConfig(propManager, CATEGORY_ALARM_CONFIG_PANE_TITLE,
                    cacheProxyAlarmSetting);
            entryName = CATEGORY_ALARM_CONFIG;
            propList.add(new CategoryEntryInfoObj(entryName, detailsPane));
        }
        // APT is offered unless ConfigUtils.isBelowVersion119 reports an older target; its pane
        // starts out with the action's current AV flag.
        if (!ConfigUtils.isBelowVersion119(propManager) && (cloneObj != null)) {
            entryName = CATEGORY_APT;
            aptPane = new CategoryPropPaneAPT(propManager, entryName, cloneObj);
            propList.add(new CategoryEntryInfoObj(entryName, aptPane));

            aptPane.setPerProxyGAVEnabled(cloneObj.getAvEnabledFlag());
        }

        pnlCategories.setCategoryListViewEntries(propList);

        // add change listener
        txtName.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            // Only the name field is watched; changedUpdate reports attribute changes, which leave
            // the text unchanged, so it does nothing.
            public void changedUpdate(javax.swing.event.DocumentEvent evt) {
            };

            public void insertUpdate(javax.swing.event.DocumentEvent evt) {
                // Each insert or removal re-evaluates the name, so the label colour and the
                // reported status follow every keystroke.
                fireContentStatus(getContentState());
            };

            public void removeUpdate(javax.swing.event.DocumentEvent evt) {
                fireContentStatus(getContentState());
            };
        });
    }

    /*----------------------------------------------------------*/

    private void initializeState() {

        // A new action's name is selected so that typing replaces it; an existing action's name is
        // locked, and validateValues skips the duplicate check for it.
        if (newMode)
            txtName.selectAll();
        else
            txtName.setEditable(false); // not allow changing name

        guiComponentsState();

        // Reports the initial validity, so an empty name on a new action starts as invalid.
        fireContentStatus(getContentState());
    }

    /*----------------------------------------------------------*/

    public String getHelpId() {
        // The help id follows the selected category pane's name, so help changes with the category
        // shown.
        return pnlCategories.getSelectedPaneName();
    }

    private void populateValues() {
        txtName.setText(cloneObj.getName());
        txtDescr.setText(cloneObj.getDescr());
    }

    private boolean syncValues() {
        // The name is stored trimmed, matching what validateValues checked; the description is
        // stored as typed.
        cloneObj.setName(txtName.getText().trim());
        cloneObj.setDescr(txtDescr.getText());

        // ok() aborts the save when the category pane returns false here.
        return pnlCategories.syncValues();
    }

    private void guiComponentsState() {
    }

    public boolean getContentState() {
        String inpVal;
        // Default label colour from the look and feel, used to clear the red warning once the name
        // is filled in.
        Color fg = UIManager.getColor("Label.foreground");

        inpVal = txtName.getText();
        // Only the name is checked: null, empty or whitespace-only text turns its label red and
        // reports an invalid state.
        if (inpVal == null || inpVal.trim().equals("")) {
            lblName.setForeground(Color.red);
            return false;
        } else
            lblName.setForeground(fg);

        return true;
    }

    /**
     * Returns JOptionPane.OK_OPTION (0) after a successful save, and 1 for a validation failure, a
     * cancelled clone dialog, a failed store or a thrown exception. The DNS prompt comes after the
     * store, so its answer does not change the result.
     */
    public int ok() {
        try {
            // validate values
            if (!validateValues())
                return 1;

            // synchronize values (in subpanes)
            if (!syncValues())
                return 1;

            // The AV flag stored with the action is taken from the GAV state that the AV pane set
            // on the copy.
            boolean isGavEnabled = cloneObj.isGavEnabled();
            cloneObj.setAvEnabledFlag(isGavEnabled);

            // oldObj tells addUpdateEntry which entry to replace; null means insert.
            FtpProxyActionObj oldObj = ftpProxyActionObj; // save old one to be removed later
            if (cloneObj.isPredefined()) {
                // Predefined object may not be edited, clone it and let user know
                String clonedName = cloneObj.getName();

                ArrayList tmpCacheList;
                Object[] list;
                // Names to check against are the caller's cache when present, otherwise the stored
                // proxy actions, plus all proxy helpers. The new name therefore clashes with
                // neither, and the copy leaves the cache itself untouched.
                if (cacheList != null)
                    tmpCacheList = new ArrayList(cacheList);
                else {
                    list = (Object[]) propManager.getPropList("proxy-action");
                    tmpCacheList = new ArrayList(Arrays.asList(list));
                }

                // include proxy helpers
                list = (Object[]) propManager.getPropList("proxy-helper");
                tmpCacheList.addAll(Arrays.asList(list));

                UtilDialog utilDialog;
                Container parent = this.getTopLevelAncestor();
                // The dialog needs the owning window: a Dialog ancestor is passed as a Dialog, and
                // anything else is cast to Frame.
                if (parent instanceof java.awt.Dialog)
                    utilDialog = new ClonePredefinedObjDialog((java.awt.Dialog) parent, tmpCacheList, clonedName);
                else
                    utilDialog = new ClonePredefinedObjDialog((java.awt.Frame) parent, tmpCacheList, clonedName);
                utilDialog.snapToCenter(this);
                utilDialog.setVisible(true);

                // Cancelling the rename returns 1 with nothing stored.
                if (utilDialog.getReturnCode() != JOptionPane.OK_OPTION)
                    return 1;

                String newName = ((ClonePredefinedObjDialog) utilDialog).getNewObjName();
                cloneObj.setName(newName);
                cloneObj.setPredefined(false);
                cloneObj.setProperty(0);
                cloneObj.setAutoGenerated(false);
                // clear old object to make it an insertion
                oldObj = null;
            }

            // The alarm and IPS working copies are written into the copy just before it is stored.
            FtpProxyActionObj.updateProxyAlarmInfo(propManager, cloneObj, cacheProxyAlarmSetting);
            FtpProxyActionObj.updateIpsConfig(propManager, cloneObj, cacheIpsConfigObj);

            // update entry information
            int result = addUpdateEntry(cloneObj, oldObj);
            // -1 from addUpdateEntry counts as a failed store. The message wording follows
            // newMode: a new action named ftp1 gets the add-failure text naming 'ftp1'.
            if (result == -1) {
                String s = "";
                if (newMode)
                    s = MessageFormat.format(addFTPProxyFailMsg, cloneObj.getName());
                else
                    s = MessageFormat.format(updateFTPProxyFailMsg, cloneObj.getName());

                UtilDialog.error(this.getTopLevelAncestor(), s, PROMPT_DIALOG_TITLE);
                return 1;
            }

            // Applies only when IPS is shown (is114Mode false) and was switched on again during
            // this edit.
            if (!is114Mode && cacheIpsConfigObj.hasIPSResetToEnabled()) {
                if (!propManager.isTemplateMode()) {
                    // check DNS
                    boolean isDNSSet = ConfigUtils.checkDNS(propManager);
                    if (!isDNSSet) {
                        // ipsService fills both {0} and {1}.
                        String s = MessageFormat.format(configureDNSServerMsg, ipsService, ipsService);
                        int selected = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), s, PROMPT_DIALOG_TITLE);
                        if (selected == JOptionPane.YES_OPTION) {
                            Container parent = this.getTopLevelAncestor();
                            NetworkPropDialog networkPropDlg;
                            if (parent instanceof java.awt.Frame)
                                networkPropDlg = new NetworkPropDialog(((java.awt.Frame) parent), propManager, true);
                            else
                                networkPropDlg = new NetworkPropDialog(((java.awt.Dialog) parent), propManager, true);
                            networkPropDlg.turnToDnsTab();
                            networkPropDlg.snapToCenter(parent);
                            networkPropDlg.setVisible(true);
                        }
                    }
                } else {
                    // In template mode no DNS check is made; a warning with the same placeholders
                    // is shown instead.
                    String s = MessageFormat.format(tmpltPolicyConfChangedMsg, ipsService, ipsService);
                    UtilDialog.warn(this.getTopLevelAncestor(), s, ConfigConst.GENERIC_DIALOG_TITLE);
                }
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            // Any unexpected throwable is logged, shown to the user and reported as failure (1).
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
            return 1;
        }
        return JOptionPane.OK_OPTION;
    }

    /*----------------------------------------------------------*/

    private boolean validateValues() {
        // check name
        String strValue = txtName.getText().trim();
        // Checks run in this order: name format, duplicate name, description characters, content
        // state. The first failure shows an error, focuses the offending field with its text
        // selected, and returns false.
        String errMsg = ConfigUtils.validateObjectName(strValue);
        if (errMsg != null) {
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, PROMPT_DIALOG_TITLE);
            txtName.requestFocusInWindow();
            txtName.selectAll();
            return false;
        }

        // Duplicates are only checked for new actions, because an existing action's name is
        // read-only.
        if (newMode && Utils.isProxyNameUsed(propManager, cacheList, strValue)) {
            String s = MessageFormat.format(AlreadyExistsMsg, strValue);
            UtilDialog.error(this.getTopLevelAncestor(), s, PROMPT_DIALOG_TITLE);
            txtName.requestFocusInWindow();
            txtName.selectAll();
            return false;
        }
        // The description is checked trimmed, although syncValues stores it untrimmed.
        String invalidChars = ConfigUtils.invalidCharsInField(txtDescr.getText().trim());
        if (invalidChars != null) {
            String s = MessageFormat.format(descriptionValidationMsg, invalidChars);
            UtilDialog.error(this.getTopLevelAncestor(), s, PROMPT_DIALOG_TITLE);
            txtDescr.requestFocusInWindow();
            txtDescr.selectAll();
            return false;
        }

        // Repeats the content check as a last gate; it also recolours the name label.
        if (getContentState() == false) {
            UtilDialog.error(this.getTopLevelAncestor(), invalidStateMsg, PROMPT_DIALOG_TITLE);
            return false;
        }

        return true;
    }

    private boolean entryExist(String entryName) {
        ProxyActionObj curProxyObj;
        boolean bRet = false;
        if (cacheList != null) {
            Iterator iter = cacheList.iterator();
            while (iter.hasNext()) {
                curProxyObj = (ProxyActionObj) iter.next();
                if (curProxyObj.getName().equals(entryName))
                    return true;
            }
        } else {
            curProxyObj = (ProxyActionObj) propManager.getProp("proxy-action", entryName);
            if (curProxyObj != null)
                bRet = true;
        }

        return bRet;
    }

    /**
     * Without a cache list the property manager is updated directly: the old entry is deleted
     * before the new one is put, and putProp's result is returned. With a cache list the result is
     * always 0: a new entry is appended, an existing one is replaced at its old index so list
     * order is kept, and an entry that is not found is appended.
     */
    private int addUpdateEntry(FtpProxyActionObj newObj, FtpProxyActionObj oldObj) {
        int result = 0;
        if (cacheList == null) // standalone mode
        {
            if (oldObj != null)
                propManager.delProp(oldObj);
            result = propManager.putProp(newObj);
        } else {
            if (oldObj == null)
                cacheList.add(newObj);
            else {
                // indexOf matches by equals against the original object passed to the constructor.
                int idx = cacheList.indexOf(oldObj);
                if (idx >= 0) {
                    cacheList.remove(idx);
                    cacheList.add(idx, newObj);
                } else
                    cacheList.add(newObj);
            }
        }
        return result;
    }

    @Override
    public void notifyContentModified(Object notifier) {
        // Only the AV sub-pane triggers work here; other notifiers are ignored.
        if (notifier instanceof CategoryPropPaneFtpAV) // sync AV data members and UI
        {
            // hidden data member may change, so sync them first
            downloadPane.syncValuesFromUI();
            uploadPane.syncValuesFromUI();

            // The per-proxy GAV checkbox decides whether GAV is enabled or disabled on the copy.
            boolean isPerProxyGavEnabled = gavPane.isCkbEnableGAVSelected();
            if (isPerProxyGavEnabled)
                cloneObj.enableGAV();
            else
                cloneObj.disableGAV();

            // The repaint shows the rules as they stand after the GAV change.
            downloadPane.repaintUI();
            uploadPane.repaintUI();

            // aptPane is null when the version check left out the APT category.
            if (aptPane != null)
                aptPane.setPerProxyGAVEnabled(isPerProxyGavEnabled);
        }

    }

    /*=========================================================================*/

    private static void resourceDefaults() {
        // set default values for resource strings
        rootPaneWidth = 700;
        // Heights are in pixels; template mode gets 725 instead of 600.
        rootPaneHeight = 600;
        rootPaneHeightTemplate = 725;

        // {0} is filled with ipsService in initData.
        strIntrusionPrevention = "{0}";
        strPreventionService = "{0} Service";

        strGeneral = "General";
        strProxyAlarms = "Proxy and AV Alarms";
        strProxyAlarmsConf = "Proxy/AV Alarms Configuration";
        nameLbl = "Name:";
        descrLbl = "Description:";
        // Mnemonics for the Description and Name labels.
        descrLblMne = 'C';
        nameLblMne = 'M';
        // Doubled single quotes are MessageFormat's escape for one quote, so for name ftp1 this
        // shows 'ftp1' already exists.
        AlreadyExistsMsg = "''{0}'' already exists.";
        descriptionValidationMsg = "Description contains one or more invalid characters.\n {0}";
        invalidStateMsg = "Invalid state!";
        addFTPProxyFailMsg = "Fail to add FTP Proxy Action: ''{0}''";
        updateFTPProxyFailMsg = "Fail to update FTP Proxy Action: ''{0}''";
        configureDNSServerMsg = "The FTP Proxy policy configuration has been changed.\n\nThis policy configuration includes the {0} Service.  You must configure a DNS server to use {1},\nunless the External interface uses DHCP or PPPoE.\n\nDo you want to configure the DNS server now?";

        strRuleNamesPatterns = "Rules to allow file and directory names or patterns.";

        strCommands = "Commands";
        strDownload = "Download";
        strUpload = "Upload";
        strAntivirus = "Gateway AV";
        strDLP = "Data Loss Prevention";
        strIB = "IntrusionBlocker";
        strIPS = "Intrusion Prevention";
        strAPT = "APT Blocker";

        tmpltPolicyConfChangedMsg = "<html>The FTP Proxy policy configuration has been changed.<BR><BR>"
                + "This policy configuration includes the {0} Service. <BR>"
                + "You must configure a DNS server for the device to use {1}, unless the External interface uses DHCP or PPPoE.</html>";

    }

    /** Initialize static members from localization data. */
    private static void initLocalization() {
        // Each value keeps its default unless the bundle supplies a non-null entry; a throwable
        // part way through stops the remaining lookups and leaves those values at their defaults.
        try {
            Integer aInteger;
            // Sizes come from integer entries; a missing entry leaves the default.
            aInteger = LocalizeUtils.getResInt(res, "FtpProxyActionPropPane.ui.rootPane.width");
            if (aInteger != null)
                rootPaneWidth = aInteger.intValue();

            aInteger = LocalizeUtils.getResInt(res, "FtpProxyActionPropPane.ui.rootPane.height");
            if (aInteger != null)
                rootPaneHeight = aInteger.intValue();

            aInteger = LocalizeUtils.getResInt(res, "FtpProxyActionPropPane.ui.rootPaneTemplate.height");
            if (aInteger != null)
                rootPaneHeightTemplate = aInteger.intValue();

            // strings
            String s;
            s = LocalizeUtils.getResStr(res, "ui.strIntrusionPrevention");
            if (s != null)
                strIntrusionPrevention = s;

            s = LocalizeUtils.getResStr(res, "FtpProxyActionPropPane.msg.tmpltPolicyConfChangedMsg");
            if (s != null)
                tmpltPolicyConfChangedMsg = s;

            s = LocalizeUtils.getResStr(res, "ui.strIB");
            if (s != null)
                strIB = s;

            s = LocalizeUtils.getResStr(res, "ui.strIPS");
            if (s != null)
                strIPS = s;

            s = LocalizeUtils.getResStr(res, "ui.strPreventionService");
            if (s != null)
                strPreventionService = s;

            s = LocalizeUtils.getResStr(res, "ui.strGeneral");
            if (s != null)
                strGeneral = s;

            s = LocalizeUtils.getResStr(res, "ui.strProxyAlarms");
            if (s != null)
                strProxyAlarms = s;

            s = LocalizeUtils.getResStr(res, "ui.strProxyAlarmsConf");
            if (s != null)
                strProxyAlarmsConf = s;
            s = LocalizeUtils.getResStr(res, "ui.nameLbl");
            if (s != null)
                nameLbl = s;
            s = LocalizeUtils.getResStr(res, "ui.descriptionLbl");
            if (s != null)
                descrLbl = s;
            s = LocalizeUtils.getResStr(res, "ui.descrLbl.mne");
            // The mnemonic is the first character after trimming, so " n" gives 'n'.
            if (s != null && s.length() > 0)
                descrLblMne = s.trim().charAt(0);
            s = LocalizeUtils.getResStr(res, "ui.nameLbl.mne");
            if (s != null && s.length() > 0)
                nameLblMne = s.trim().charAt(0);

            s = LocalizeUtils.getResStr(res, "msg.AlreadyExists");
            if (s != null)
                AlreadyExistsMsg = s;

            s = LocalizeUtils.getResStr(res, "msg.invalidState");
            if (s != null)
                invalidStateMsg = s;
            s = LocalizeUtils.getResStr(res, "msg.UtilDialogDescriptionValidation");
            if (s != null)
                descriptionValidationMsg = s;

            s = LocalizeUtils.getResStr(res, "FtpProxyActionPropPane.msg.addFTPProxyFail");
            if (s != null)
                addFTPProxyFailMsg = s;
            s = LocalizeUtils.getResStr(res, "FtpProxyActionPropPane.msg.updateFTPProxyFail");
            if (s != null)
                updateFTPProxyFailMsg = s;
            s = LocalizeUtils.getResStr(res, "FtpProxyActionPropPane.msg.configureDNSServer");
            if (s != null)
                configureDNSServerMsg = s;

            s = LocalizeUtils.getResStr(res, "ui.strRuleNamesPatterns");
            if (s != null)
                strRuleNamesPatterns = s;

            s = LocalizeUtils.getResStr(res, "ui.strCommands");
            if (s != null)
                strCommands = s;
            s = LocalizeUtils.getResStr(res, "ui.strDownload");
            if (s != null)
                strDownload = s;
            s = LocalizeUtils.getResStr(res, "ui.strUpload");
            if (s != null)
                strUpload = s;
            s = LocalizeUtils.getResStr(res, "ui.strAntivirus.1");
            if (s != null)
                strAntivirus = s;

            s = LocalizeUtils.getResStr(res, "ui.strDLP");
            if (s != null)
                strDLP = s;

            s = LocalizeUtils.getResStr(res, "ui.strAPT");
            if (s != null)
                strAPT = s;
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    static {
        // load resources
        try {

            // Defaults are set before the bundle is read so that every field has a value before
            // localization. The CATEGORY_ names are copied only after localization, and the IPS
            // titles are left to initData because they depend on ipsService.
            resourceDefaults();
            // If loading throws, the catch only logs it and the CATEGORY_ assignments below are
            // skipped.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();

            // set category names from the loaded resources
            CATEGORY_GENERAL = strGeneral;
            CATEGORY_COMMANDS = strCommands;
            CATEGORY_DOWNLOAD = strDownload;
            CATEGORY_UPLOAD = strUpload;
            CATEGORY_AV = strAntivirus;
            CATEGORY_DLP = strDLP;

            // The alarm category's list name and its pane title come from different strings.
            CATEGORY_ALARM_CONFIG = strProxyAlarms;
            CATEGORY_ALARM_CONFIG_PANE_TITLE = strProxyAlarmsConf;

            CATEGORY_UPLOAD_DESCRIPTION = strRuleNamesPatterns;

            CATEGORY_APT = strAPT;
        } catch (Throwable ex) {
            // loading resource-based constants may fail so we catch all.
            logger.error(ex.getMessage(), ex);
        }
    }

}
