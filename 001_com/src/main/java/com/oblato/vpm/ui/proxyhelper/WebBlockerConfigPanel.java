/*
 * Builds and runs the editor for one WebBlocker proxy-helper configuration: a name and description
 * row, then tabs for categories, exceptions, advanced, alarm and servers. The constructor clones
 * the incoming object, seeds a working copy of the alarm settings, builds the widgets and loads
 * values with initialize(), then checks the feature license and disables editing if it is missing.
 * All tab panels share and edit the same clone. ok() validates the name and description, collects
 * data from each tab in turn, and may clone a predefined object under a new name. It then writes
 * the result into either a cached list or the property manager. In template mode it also updates
 * the template's target version and restriction state. Labels and messages start as built-in
 * English text and are then overridden from a resource bundle.
 */
package com.oblato.vpm.ui.proxyhelper;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.GlobalWBExceptionsObj;
import com.oblato.vpm.data.WebBlockerGlobalSettingsObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.ClonePredefinedObjDialog;
import com.oblato.vpm.ui.config.SNMPPropDialog;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.proxyhelper.WebBlocker.WebBlockerAdvancedPanel;
import com.oblato.vpm.ui.proxyhelper.WebBlocker.WebBlockerExceptionsPanel;
import com.oblato.vpm.ui.proxyhelper.WebBlocker.WebBlockerGroupPanel;
import com.oblato.vpm.ui.proxyhelper.WebBlocker.WebBlockerServersPanel;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Property pane that edits a copy of a WebBlocker proxy-helper object and returns 0 from ok() when
 * the copy is saved, or 1 to keep the pane open.
 */
public class WebBlockerConfigPanel extends AbstractPropPane {

    private static Logger logger = Logger.getLogger(WebBlockerConfigPanel.class);

    /**
     * Name of the bundle read by the static initializer to replace the default strings below.
     */
    static final String resourceFile = "com.oblato.vpm.ui.proxyhelper.Resource";

    static ResourceBundle res = null;
    private static String sendSNMPTrapChkBox;
    private static String sendNotificationChkBox;
    private static String emailRadioBtn;
    private static String popupWindowRadioBtn;
    private static String launchIntervalLbl;
    private static String repeatCountLbl;
    private static String minutesUnitLbl;
    private static String serversTabTitle;
    private static String categoriesTabTitle;
    private static String exceptionsTabTitle;
    private static String advancedTabTitle;
    private static String alarmTabTitle;
    private static String nameLbl;
    private static String descriptionLbl;
    private static String failToAddWebBlockerActionMsg;
    private static String failToUpdateWebBlockerActionMsg;
    private static String nameAlreadyExists;
    private static String configureSNMPMsg;
    private static String question;
    private static String launchIntervalMsg;
    private static String repeatCountMsg;
    private static String newWebBlockerConfigurationCannotBeCreatedMsg;
    private static String invalidDescriptionMsg;
    private static String websenseWarningTemplateMsg;

    static{
		// Order matters: the defaults are set first, so a missing bundle or missing key still
		// leaves usable text. The instance field initializers further down read these strings, so
		// they must be set before any panel is created.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}catch(Throwable e) {
            logger.error(e.getMessage(), e);
		}
    }
    
    /**
     * Gives access to stored properties, template mode, licensing and UI event broadcasting. Every
     * load and save step goes through it.
     */
    private IPropertyManager propManager;
    /**
     * When null, ok() writes straight into the property manager. Otherwise the edited object is
     * added to or replaced in this list and nothing is stored, and the list is also used for
     * duplicate-name checks.
     */
    private ArrayList cacheList;
    /**
     * Object passed in by the caller. It is kept unchanged so that addUpdateEntry can find and
     * replace it.
     */
    private WebBlockerPHelperObj webBlockerObj;
    /**
     * Working copy that every tab edits. getUserObject and getWebBlocker return it, and it is what
     * gets saved.
     */
    private WebBlockerPHelperObj cloneObj;
    /**
     * Stays true in template mode. Otherwise it follows the WebBlocker feature status read in the
     * constructor.
     */
    private boolean hasLicense = true;
    /**
     * Working copy of the alarm settings shown on the Alarm tab. ok() writes it back into the
     * clone through updateAlarmInfo.
     */
    private LogNotificationObj cacheAlarmSetting;
    /**
     * When non-null, the alarm settings are seeded from this object instead of being read from the
     * clone.
     */
    private AlarmActionObj alarmObjForCloneOp = null;
    /**
     * True when creating a new object. It allows the name to be edited, turns on the
     * duplicate-name check and the license block, and picks the add or update failure message.
     */
    private boolean newMode;

    private JTextField nameField;
    private JTextField descriptionField;
    private JTabbedPane tabbedPane;
    private WebBlockerServersPanel wbServers;
    private WebBlockerGroupPanel wbCategories;
    private WebBlockerExceptionsPanel wbExceptions;
    private WebBlockerAdvancedPanel wbAdvanced;
    private JPanel pnlAlarm;

    //Alarm Panel
    private JCheckBox ckbSnmpTrap = new JCheckBox(sendSNMPTrapChkBox);
    private JCheckBox ckbNotification = new JCheckBox(sendNotificationChkBox);
    private JRadioButton rdbEmail = new JRadioButton(emailRadioBtn);
    private JRadioButton rdbPopupWindow = new JRadioButton(popupWindowRadioBtn);
    /**
     * The spinner shows minutes, while the stored launch interval is in seconds. initialize
     * divides by 60 and alarmSettingsReturnData multiplies by 60.
     */
    private IntSpinner spnLauchInterval = new IntSpinner(15 /* Default */ , 1/* min */, 65535/* max */, 1/* step */);
    /**
     * Repeat count is kept within 1 to 256 and defaults to 10.
     */
    private IntSpinner spnRepeatCount = new IntSpinner(10 /* Default */ , 1/* min */, 256/* max */, 1/* step */);
    private JLabel lblLauchInterval = new JLabel(launchIntervalLbl);
    private JLabel lblRepeatCount = new JLabel(repeatCountLbl);
    private JLabel lblLauchIntervalUnit = new JLabel(minutesUnitLbl);

    /**
     * @param showInfoPanel <code>boolean</code> whether to show info panel (
     *                      name and description)
     */
    public WebBlockerConfigPanel(IPropertyManager propManager, ArrayList cacheList,
                                 WebBlockerPHelperObj webBlockerObj,
                                 boolean newMode,
                                 AlarmActionObj alarmObjForCloneOp,
                                 Logger logger,
                                 boolean showInfoPanel,
                                 ArrayList<WebBlockerGlobalSettingsObj.OnPremisesServer> wsOnPremisesServersList) {
        // Steps run in a fixed order. The clone must exist before initData and createContents,
        // since the tab panels are built on it. The widgets must exist before initialize fills
        // them. setGUIEnabled needs the tab panels that createContents builds.
        super();
        try {
            this.propManager = propManager;
            this.cacheList = cacheList;
            this.webBlockerObj = webBlockerObj;
            // Editing a clone means the original stays untouched if the dialog is cancelled or any
            // check in ok() fails.
            this.cloneObj = (WebBlockerPHelperObj) webBlockerObj.clone();
            this.newMode = newMode;
            this.logger = logger;
            this.alarmObjForCloneOp = alarmObjForCloneOp;

            initData();
            createContents(showInfoPanel, wsOnPremisesServersList);
            initialize();

            // Licensing is only checked outside template mode. A failed status lookup is logged
            // and leaves hasLicense true.
            if (!propManager.isTemplateMode()) {
                try {
                    // A feature status of zero or more counts as licensed, and any negative value
                    // means the feature is missing.
                    hasLicense = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_WEBBLOCKER) >= 0;
                    // Without a license the whole editor is disabled. The advanced panel then has
                    // its license-bypass control switched on, so that setting can still be used.
                    if (!hasLicense) {
                        setGUIEnabled(false);
                        wbAdvanced.setLicenseByPassEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                	this.logger.error("Error occurred while getting WebBlocker feature status.", e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.logger.error(e.getMessage(), e);
        }
    }

    /**
     * Turns on or off the name and description fields, all four tab panels and every alarm control
     * together. The constructor calls it only when the license is missing.
     */
    public void setGUIEnabled(boolean paramBoolean) {
        nameField.setEnabled(paramBoolean);
        descriptionField.setEnabled(paramBoolean);

        wbServers.setGUIEnabled(paramBoolean);
        wbCategories.setGUIEnabled(paramBoolean);
        wbExceptions.setGUIEnabled(paramBoolean);
        wbAdvanced.setGUIEnabled(paramBoolean);

        ckbSnmpTrap.setEnabled(paramBoolean);

        ckbNotification.setEnabled(paramBoolean);
        rdbEmail.setEnabled(paramBoolean);
        rdbPopupWindow.setEnabled(paramBoolean);
        lblLauchInterval.setEnabled(paramBoolean);
        lblLauchIntervalUnit.setEnabled(paramBoolean);
        lblRepeatCount.setEnabled(paramBoolean);
        spnLauchInterval.setEnabled(paramBoolean);
        spnRepeatCount.setEnabled(paramBoolean);
    }

    public void setClonedWBExceptionsObjs(ArrayList<GlobalWBExceptionsObj> paramArrayList) {
        wbExceptions.setClonedWBExceptionsObjs(paramArrayList);
    }

    /**
     * Returns the edited clone, not the object passed in. After a predefined object is saved, this
     * clone carries the new name.
     */
    public Object getUserObject() {
        return cloneObj;
    }

    public WebBlockerPHelperObj getWebBlocker() {
        return cloneObj;
    }

    /**
     * Must run before createContents and initialize, because initialize reads cacheAlarmSetting to
     * set the alarm widgets.
     */
    private void initData() {
        cacheAlarmSetting = new LogNotificationObj();
        // A clone operation passes its own alarm object, so the new entry takes over those
        // settings instead of the ones stored with the clone.
        if (alarmObjForCloneOp != null)
            cacheAlarmSetting.syncFromAlarmActionObj(alarmObjForCloneOp);
        else
            WebBlockerPHelperObj.extractAlarmInfo(propManager, cloneObj, cacheAlarmSetting);
    }

    /**
     * initialize values to UI items
     */
    public void initialize() {
        /* init Name and Description */
        nameField.setText(cloneObj.getName());
        // The name can only be changed for a new object. An existing object keeps its name,
        // because ok() uses that name to identify it.
        if (newMode)
            nameField.selectAll();
        else
            nameField.setEditable(false);

        descriptionField.setText(cloneObj.getDescr());
        wbServers.initialize();
        wbCategories.initialize();
        wbExceptions.initialize();
        wbAdvanced.initialize();

        // In template mode the SNMP trap checkbox is neither shown nor loaded from the settings.
        if (!propManager.isTemplateMode())
            ckbSnmpTrap.setSelected(cacheAlarmSetting.isSnmpTrapEnabled());

        ckbNotification.setSelected(cacheAlarmSetting.isNotificationEnabled());

        // A null type becomes an empty string, so the equals check below cannot throw and falls
        // through to Email.
        String type = cacheAlarmSetting.getNotificationType();
        if (type == null)
            type = "";

        // Only the exact value "Popup Window" selects the pop-up radio button. Any other value,
        // including an empty one, selects Email.
        if (type.equals("Popup Window"))
            rdbPopupWindow.setSelected(true);
        else
            rdbEmail.setSelected(true);

        // Integer division turns stored seconds into whole minutes. For example, 900 seconds shows
        // as 15, and 90 seconds shows as 1.
        spnLauchInterval.setValue(new Integer(cacheAlarmSetting.getLaunchInterval() / 60));
        spnRepeatCount.setValue(new Integer(cacheAlarmSetting.getRepeatCount()));

        // Runs after the categories panel has loaded its data, so its visible parts match the
        // loaded values.
        wbCategories.showHideUI();
    }
    /**
     * @see com.oblato.vpm.ui.util.AbstractPropPane#ok
     */
    public int ok() {
        // do some error check here
        if (!hasValidData(false))
            return 1;

        // Template-mode state is recorded before any change, so it can be compared with the state
        // after saving. That comparison drives the warning and the version update.
        boolean hasWebSenseSettings = false;
        boolean hasTemplateVerRestrictionBefore = false;
        if (propManager.isTemplateMode()) {
            hasWebSenseSettings = ConfigUtils.containsWebSenseSettings(propManager);
            hasTemplateVerRestrictionBefore = ConfigUtils.hasTemplateVerRestriction(propManager);
        }

        // The restriction state is captured before saving, only for a template edited directly in
        // the property manager, and is passed to the check after saving.
        ConfigUtils.TemplateRestrictionFeatures tmpRestrctionEnum = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
        if (propManager.isTemplateMode() && cacheList == null)
            tmpRestrctionEnum = ConfigUtils.hasTemplateRestrictionFeature(propManager);

        // Each tab writes its data into the clone in this order. The first tab that fails is
        // brought to the front and ok() returns 1, which can leave the clone partly updated.
        if (!wbServers.returnData()) {
            tabbedPane.setSelectedComponent(wbServers);
            return 1;
        }

        if (!wbCategories.returnData()) {
            tabbedPane.setSelectedComponent(wbCategories);
            return 1;
        }

        if (!wbExceptions.returnData()) {
            tabbedPane.setSelectedComponent(wbExceptions);
            return 1;
        }

        if (!wbAdvanced.returnData()) {
            tabbedPane.setSelectedComponent(wbAdvanced);
            return 1;
        }

        if (!alarmSettingsReturnData()) {
            tabbedPane.setSelectedComponent(pnlAlarm);
            return 1;
        }

        // The name and description are trimmed before they are stored. The same trimmed text was
        // checked in hasValidData.
        cloneObj.setName(nameField.getText().trim());
        cloneObj.setDescr(descriptionField.getText().trim());

        /*
         * Check whether the policy being replaced is predefined if so, then
         * clone it!
         */
        WebBlockerPHelperObj obj = webBlockerObj;
        // A predefined object cannot be changed in place, so the user picks a new name and the
        // object is saved as a new user-defined entry.
        if (cloneObj.isPredefined()) {
            String currName = cloneObj.getName();
            // The names offered to the rename dialog come from the cached list if there is one, or
            // else from every proxy-helper in the property manager. All proxy actions are added in
            // both cases, so the new name must be unique across both groups.
            ArrayList cacheList2 = null;
            if (cacheList != null)
                cacheList2 = new ArrayList<Object>(cacheList);
            else {
                Object[] objs = propManager.getPropList("proxy-helper");
                cacheList2 = new ArrayList<Object>();
                for (int i = 0; i < objs.length; i++) {
                    cacheList2.add(objs[i]);
                }
            }

            cacheList2.addAll(Arrays.asList(propManager.getPropList("proxy-action")));

            // The rename dialog is parented to this pane's window, which may be a dialog or a
            // frame.
            Container parent = getTopLevelAncestor();
            ClonePredefinedObjDialog dlg;
            if (parent instanceof Dialog)
                dlg = new ClonePredefinedObjDialog((Dialog) parent, cacheList2, currName);
            else
                dlg = new ClonePredefinedObjDialog((Frame) parent, cacheList2, currName);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
            // Any return code other than 0 cancels the save and keeps the pane open.
            if (dlg.getReturnCode() != 0)
                return 1;

            // The renamed copy loses its predefined flag and its property value is set to 0.
            cloneObj.setName(dlg.getNewObjName());
            cloneObj.setPredefined(false);
            cloneObj.setProperty(0);
            // Setting the original to null makes addUpdateEntry add the renamed copy instead of
            // replacing the predefined entry.
            obj = null;
        }

        String objName = cloneObj.getName();
        // The alarm settings from the Alarm tab are written into the clone just before it is
        // stored.
        WebBlockerPHelperObj.updateAlarmInfo(propManager, cloneObj, cacheAlarmSetting);

        // Only a -1 returned by putProp counts as failure. The cached-list path always returns 0.
        int result = addUpdateEntry(cloneObj, obj);
        if (result == -1) {
            Object msgLst[] = { objName };
            String msg = "";
            if (newMode)
                msg = MessageFormat.format(failToAddWebBlockerActionMsg, msgLst);
            else
                msg = MessageFormat.format(failToUpdateWebBlockerActionMsg, msgLst);
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return 1;
        }

        // Runs after a successful store, and is followed by a policy reload event so other views
        // pick up the change.
        PolicyUtils.handleWebBlockerAuthService(propManager);

        propManager.notifyUIEvent(this, "cmd.reload.policies", null);

        // The rest of ok() only applies to templates. It warns about cloud server settings and
        // keeps the template's target version in line with its restrictions.
        if (propManager.isTemplateMode()) {
            // Template mode
            if (!hasWebSenseSettings && ConfigUtils.containsWebSenseSettings(propManager)) {
                // add WebSense stuff
                if (((VPMPropertyManager) propManager).getTemplateMode() == Version.TemplateMode.v11_4)
                 // popup warning for 11.4 only
                    UtilDialog.warn(getTopLevelAncestor(), websenseWarningTemplateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            }

            // The restriction is checked again after saving. Whether it was gained or lost decides
            // whether the header version is raised or reset.
            boolean hasTemplateVerRestrictionAfter = ConfigUtils.hasTemplateVerRestriction(propManager);
            if (!hasTemplateVerRestrictionBefore && hasTemplateVerRestrictionAfter) {
                // before no-v11.7, now has v11.7
                ConfigHeaderObj oldHeader = (ConfigHeaderObj) propManager.getProp(ConfigHeaderObj.TAG, "");
                // The target version is only raised, never lowered. For example, with a header at
                // "11.5", compareVersion("11.7", "11.5") > 0, so the header becomes "11.7" and a
                // version-change event is sent. A header already at "11.7" or higher is left
                // alone.
                String newVersion = "11.7";
                String oldVersion = oldHeader.getForVersion();
                try {
                    if (CatalogReader.compareVersion(newVersion, oldVersion) > 0) {
                        oldHeader.setForVersion(newVersion);
                        propManager.notifyUIEvent(this, "config.versionChanged", null);
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            } else if (hasTemplateVerRestrictionBefore && !hasTemplateVerRestrictionAfter) {
                // before has v11.7, now has no v11.7
            ConfigHeaderObj oldHeader = (ConfigHeaderObj) propManager.getProp(ConfigHeaderObj.TAG, "");
            // Once the restriction is gone, the header falls back to the base version of the
            // current template mode.
            oldHeader.setForVersion(((VPMPropertyManager)propManager).getTemplateMode().getBaseVersion());
                propManager.notifyUIEvent(this, "config.versionChanged", null);
            }

            // Only runs when editing the property manager directly. It is given the restriction
            // state captured before saving.
            if (propManager.isTemplateMode() && cacheList == null) {
                // Template
                ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(getTopLevelAncestor(), tmpRestrctionEnum, propManager);
            }

            // The current restriction text is always broadcast at the end of a template save, even
            // when nothing changed.
            String templateRestrictionStr = ConfigUtils.getTemplateModelRestrictionStr(propManager);
            propManager.notifyUIEvent(this, "template.restriction.change", templateRestrictionStr);
        }

        // 0 tells the caller the edit was stored.
        return 0;
    }

    /**
     * The public check also validates all four tab panels. ok() calls the private form with false,
     * because its returnData calls do their own checks.
     */
    public boolean hasValidData() {
        return hasValidData(true);
    }

    private boolean hasValidData(boolean checkAll) {
        // Creating a new configuration is blocked when there is no license outside template mode,
        // before any field is checked.
        if (newMode && !propManager.isTemplateMode() && !hasLicense) {
            UtilDialog.error(getTopLevelAncestor(), newWebBlockerConfigurationCannotBeCreatedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        // The trimmed name is validated. On error the message is shown and the caret is placed at
        // the end of the name.
        String objName = nameField.getText().trim();
        String errMsg = ConfigUtils.validateObjectName(objName);
        if (errMsg != null) {
            UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            nameField.requestFocusInWindow();
            nameField.setCaretPosition(objName.length());
            return false;
        }

        // The duplicate check only runs for new objects, since an existing object keeps its own
        // name.
        if (newMode && Utils.isProxyHelperNameUsed(propManager, cacheList, objName)) {
            Object[] msgLst = { objName };
            String msg = MessageFormat.format(nameAlreadyExists, msgLst);
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            nameField.requestFocusInWindow();
            nameField.setCaretPosition(objName.length());
            return false;
        }

        // Check Description invalid chars
        errMsg = ConfigUtils.invalidCharsInField(descriptionField.getText().trim());
        // A description error shows the problem characters in the message and selects the whole
        // field.
        if (errMsg != null) {
            Object msgLst[] = { errMsg };
            String msg = MessageFormat.format(invalidDescriptionMsg, msgLst);
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            descriptionField.requestFocusInWindow();
            descriptionField.selectAll();
            return false;
        }

        // With checkAll, validation stops at the first tab panel that reports invalid data.
        if (checkAll)
            return wbServers.hasValidData() && wbCategories.hasValidData() && wbExceptions.hasValidData() && wbAdvanced.hasValidData();
        else
            return true;
    }

    /**
     * Stores obj, replacing oldObj when it is given. With no cached list, the old entry is deleted
     * and the new one put into the property manager, and putProp's result is returned. With a
     * cached list, the new object takes the old one's position, or is appended if the old one is
     * absent or null.
     */
    private int addUpdateEntry(WebBlockerPHelperObj obj, WebBlockerPHelperObj oldObj) {
        int index = 0;
        // cacheList != null : update the cached list
        // cacheList == null : update the property manager
        if (cacheList == null) {
            if (oldObj != null)
                propManager.delProp(oldObj);
            index = propManager.putProp(obj);
        } else {
            if (oldObj == null) {
                // Just Add
                cacheList.add(obj);
            } else {
                // Find the old one & replace
                int oldIndex = cacheList.indexOf(oldObj);
                // Removing and inserting at the same index keeps the entry's place in the list.
                if (oldIndex >= 0) {
                    cacheList.remove(oldIndex);
                    cacheList.add(oldIndex, obj);
                } else {
                    cacheList.add(obj);
                }
            }
        }
        return index;
    }

    /**
     * Every tab panel is built on cloneObj, so their returnData calls all write into the same
     * object.
     */
    private void createContents(boolean showInfoPanel, ArrayList<WebBlockerGlobalSettingsObj.OnPremisesServer> wsOnPremisesServersList) {
        // info panel: name, description
        JPanel panelInfo = createInfoPanel();

        // create tabs
        tabbedPane = new JTabbedPane();
        wbServers = new WebBlockerServersPanel(cloneObj, wsOnPremisesServersList, propManager);
        wbCategories = new WebBlockerGroupPanel(cloneObj, propManager);
        wbExceptions = new WebBlockerExceptionsPanel(cloneObj, propManager);
        wbAdvanced = new WebBlockerAdvancedPanel(cloneObj, propManager);
        pnlAlarm = createAlarmPanelPanel();

        // Categories is added first, so it is tab index 0, which the change listener below relies
        // on. Servers is added last, even though it is created first.
        tabbedPane.add(categoriesTabTitle, wbCategories);
        tabbedPane.add(exceptionsTabTitle, wbExceptions);
        tabbedPane.add(advancedTabTitle, wbAdvanced);
        tabbedPane.add(alarmTabTitle, pnlAlarm);
        tabbedPane.add(serversTabTitle, wbServers);

        setLayout(new BorderLayout());

        // create a scrollpane to wraps the panel
        JScrollPane scrollPane = new JScrollPane();
        JPanel panel = new JPanel(new BorderLayout());

        // When showInfoPanel is false, the name and description fields are still created and used
        // but not shown.
        if (showInfoPanel)
            panel.add(panelInfo, BorderLayout.NORTH);
        panel.add(tabbedPane, BorderLayout.CENTER);

        // When the Categories tab comes back into view, its visible parts are refreshed.
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                int selectedIdx = ((JTabbedPane) e.getSource()).getSelectedIndex();
                if (selectedIdx == 0) {
                    wbCategories.showHideUI();
                }
            }
        });

        // The whole panel is wrapped in a scroll pane, so the tabs stay reachable in a small
        // window.
        scrollPane.getViewport().add(panel, null);
        // add to the JPanel
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Places the name and description fields in a two-row SpringLayout. It also sets the panel's
     * own east and south edges, so the panel reports a preferred size.
     */
    private JPanel createInfoPanel() {
        JPanel pnl = new JPanel();
        JLabel lblName = new JLabel(nameLbl);
        nameField = new JTextField(40);

        JLabel lblDescription = new JLabel(descriptionLbl);
        descriptionField = new JTextField(40);

        // layout these item in spring layout
        SpringLayout layout = new SpringLayout();

        // get all the constraints
        SpringLayout.Constraints lblNameCons = layout.getConstraints(lblName);
        SpringLayout.Constraints txtNameCons = layout.getConstraints(nameField);
        SpringLayout.Constraints lblDescCons = layout.getConstraints(lblDescription);
        SpringLayout.Constraints txtDescCons = layout.getConstraints(descriptionField);

        // modify width and height to make all elements same size
        lblNameCons.setWidth(lblDescCons.getWidth());
        // Sharing width and height springs makes both labels the same width and gives each label
        // the same height as its text field, so the two rows line up.
        txtNameCons.setWidth(txtDescCons.getWidth());
        lblNameCons.setHeight(txtNameCons.getHeight());
        lblDescCons.setHeight(txtDescCons.getHeight());

        // layout items
        // lblName (x0, y0), txtName(x1, y0), txtDescription (x1, y1)
        lblNameCons.setX(Spring.constant(5));
        lblNameCons.setY(Spring.constant(5));

        // Each text field starts 5 pixels to the right of its label's east edge.
        txtNameCons.setX(Spring.sum(Spring.constant(5), lblNameCons.getConstraint(SpringLayout.EAST)));
        txtNameCons.setY(Spring.constant(5));

        lblDescCons.setX(Spring.constant(5));
        // The second row starts 5 pixels below the first. The label follows the name label and the
        // text field follows the name field.
        lblDescCons.setY(Spring.sum(Spring.constant(5), lblNameCons.getConstraint(SpringLayout.SOUTH)));

        txtDescCons.setX(Spring.sum(Spring.constant(5), lblDescCons.getConstraint(SpringLayout
                .EAST)));
        txtDescCons.setY(Spring.sum(Spring.constant(5), txtNameCons.getConstraint(SpringLayout.SOUTH)));

        // layout the info panel
        SpringLayout.Constraints pnlCons = layout.getConstraints(pnl);
        // The panel ends 5 pixels past the description field on the right and 7 pixels below it.
        pnlCons.setConstraint(SpringLayout.EAST, Spring.sum(Spring.constant(5), txtDescCons
                .getConstraint(SpringLayout.EAST)));
        pnlCons.setConstraint(SpringLayout.SOUTH, Spring.sum(Spring.constant(7), txtDescCons
                .getConstraint(SpringLayout.SOUTH)));
        pnl.setLayout(layout);

        pnl.add(lblName);
        pnl.add(nameField);
        pnl.add(lblDescription);
        pnl.add(descriptionField);

        return pnl;
    }

    /**
     * Lays out the Alarm tab. The SNMP trap checkbox appears only outside template mode, followed
     * by the notification checkbox and a bordered box with the Email and pop-up choices and the
     * interval and count spinners.
     */
    private JPanel createAlarmPanelPanel() {
        // Grouping the two radio buttons makes them mutually exclusive.
        ButtonGroup btnGrp = new ButtonGroup();
        btnGrp.add(rdbEmail);
        btnGrp.add(rdbPopupWindow);

        /* Main Panel */
        JPanel mainPanel = new JPanel(new BorderLayout(0, 7));
        mainPanel.setBorder(new EmptyBorder(20, 12, 11, 11));

        /* Sub Panel */
        VerticalFlowLayout vFlow = new VerticalFlowLayout();
        vFlow.setHgap(0);
        vFlow.setVgap(3);
        JPanel subPanel = new JPanel(vFlow);
        mainPanel.add(subPanel, BorderLayout.CENTER);
        subPanel.setBorder(new EmptyBorder(6, 6, 5, 5));

        // Send SNMP Trap
        if (!propManager.isTemplateMode()) {
            subPanel.add(ckbSnmpTrap);
            subPanel.add(Box.createVerticalStrut(3));
        }

        // send Notification
        subPanel.add(ckbNotification);

        // Inner Panel
        JPanel innerPanel = new JPanel();
        subPanel.add(innerPanel);
        innerPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createEtchedBorder(Color.white, new Color(148, 145, 140)),
                BorderFactory.createEmptyBorder(6, 6, 11, 22)));

        VerticalFlowLayout vFlowInner = new VerticalFlowLayout();
        vFlowInner.setHgap(0);
        vFlowInner.setVgap(3);
        innerPanel.setLayout(vFlowInner);

        // Email
        innerPanel.add(rdbEmail);

        // Popup Window
        innerPanel.add(rdbPopupWindow);

        innerPanel.add(Box.createVerticalStrut(3));

        // Holds two rows of five cells for makeCompactGrid. Row one is strut, interval label,
        // spinner, minutes label and glue. Row two is strut, count label, spinner, a 1-pixel strut
        // and glue.
        JPanel spnPanel = new JPanel(new SpringLayout());
        innerPanel.add(spnPanel);
        spnPanel.add(Box.createHorizontalStrut(5));
        spnPanel.add(lblLauchInterval);
        spnPanel.add(spnLauchInterval);
        spnPanel.add(lblLauchIntervalUnit);
        spnPanel.add(Box.createHorizontalGlue());

        spnPanel.add(Box.createHorizontalStrut(5));
        spnPanel.add(lblRepeatCount);
        spnPanel.add(spnRepeatCount);
        spnPanel.add(Box.createHorizontalStrut(1));
        spnPanel.add(Box.createHorizontalGlue());

        // Both spinners keep their natural height but are fixed at 85 pixels wide.
        Dimension spnDim = spnLauchInterval.getPreferredSize();
        spnLauchInterval.setPreferredSize(new Dimension(85, spnDim.height));
        spnLauchInterval.setMaximumSize(new Dimension(85, spnDim.height));

        spnDim = spnRepeatCount.getPreferredSize();
        spnRepeatCount.setPreferredSize(new Dimension(85, spnDim.height));
        spnRepeatCount.setMaximumSize(new Dimension(85, spnDim.height));

        lblLauchInterval.setHorizontalAlignment(SwingConstants.TRAILING);
        lblRepeatCount.setHorizontalAlignment(SwingConstants.TRAILING);
        // The grid's 2 by 5 shape must match the ten components added above, or the layout breaks.
        SpringUtilities.makeCompactGrid(spnPanel, 2, 5,  //rows, columns
                0, 0,                                     //initX, initY
                11, 3);                                   //xPad, yPad

        // The SNMP prompt is wired only outside template mode, where the SNMP checkbox exists.
        // Toggling either checkbox runs checkSnmp.
        if (!propManager.isTemplateMode()) {
            ckbNotification.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    checkSnmp();
                }
            });

            if (!propManager.isTemplateMode()) {
                ckbSnmpTrap.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        checkSnmp();
                    }
                });
            }
        }

        // Exceptions are logged so that a failure while updating control states does not reach
        // Swing's event thread.
        ItemListener itemLst = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                try {
                    alarmComponentsState();
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }
        };

        // set enable or not
        ckbNotification.addItemListener(itemLst);

        rdbEmail.addItemListener(itemLst);

        rdbPopupWindow.addItemListener(itemLst);

        return mainPanel;
    }

    /**
     * Turns the notification type, interval and count controls on or off to match the notification
     * checkbox.
     */
    private void alarmComponentsState() {
        boolean enabled = ckbNotification.isSelected();
        rdbEmail.setEnabled(enabled);
        rdbPopupWindow.setEnabled(enabled);

        lblLauchInterval.setEnabled(enabled);
        spnLauchInterval.setEnabled(enabled);
        lblLauchIntervalUnit.setEnabled(enabled);
        lblRepeatCount.setEnabled(enabled);
        spnRepeatCount.setEnabled(enabled);
    }

    /**
     * Acts only when the SNMP trap checkbox is checked and SNMP is not yet enabled.
     */
    void checkSnmp() {
        try {
            if (!ckbSnmpTrap.isSelected())
                return;
            if (ConfigUtils.isSnmpEnabled(propManager))
                return;

            Container parent = getTopLevelAncestor();
            // NO_OPTION unchecks the trap box. Any other answer opens the SNMP settings dialog.
            int result = UtilDialog.confirm_yes_no(parent, configureSNMPMsg, question);
            if (result == JOptionPane.NO_OPTION) {
                ckbSnmpTrap.setSelected(false);
                return;
            }
            // The dialog is parented to this pane's window, which may be a dialog or a frame.
            SNMPPropDialog dlg = null;
            if (parent instanceof Dialog) {
                dlg = new SNMPPropDialog((Dialog)parent, propManager, true);
            } else {
                dlg = new SNMPPropDialog((Frame)parent, propManager, true);
            }
            dlg.snapToCenter(parent);
            dlg.setVisible(true);

            // If SNMP is still not enabled after the dialog closes, the trap box is unchecked, so
            // it is never left on without SNMP.
            if (!ConfigUtils.isSnmpEnabled(propManager))
                ckbSnmpTrap.setSelected(false);
            return;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Copies the Alarm tab into cacheAlarmSetting and returns false on an invalid spinner value.
     * When notification is off, only the two enable flags are written, and the earlier type,
     * interval and count are kept.
     */
    private boolean alarmSettingsReturnData() {
        cacheAlarmSetting.setSnmpTrapEnabled(ckbSnmpTrap.isSelected());
        cacheAlarmSetting.setNotificationEnabled(ckbNotification.isSelected());
        if (ckbNotification.isSelected()) {
            // Turning notification on clears any custom program setting.
            cacheAlarmSetting.setCustomProgram("");

            // Notification Type
            if (rdbEmail.isSelected()) {
                // Email
                cacheAlarmSetting.setNotificationType("Email");
            } else {
                // Popup Window
                cacheAlarmSetting.setNotificationType("Popup Window");
            }

            // Launch Interval
            String result = spnLauchInterval.containValidValue();
            // containValidValue returns null for a valid value, or the text that is placed into
            // the error message.
            if (result != null) {// Not valid
                Object[] msgLst = { result };
                String msg = MessageFormat.format(launchIntervalMsg, msgLst);
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                spnLauchInterval.requestFocusInWindow();
                return false;
            }

            // Repeat Count
            result = spnRepeatCount.containValidValue();
            if (result != null) {// Not valid
                Object[] msgLst = { result };
                String msg = MessageFormat.format(repeatCountMsg, msgLst);
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                spnRepeatCount.requestFocusInWindow();
                return false;
            }

            // Minutes are stored as seconds. For example, a value of 15 is stored as 900.
            int value = ((Integer) spnLauchInterval.getValue()).intValue();
            cacheAlarmSetting.setLaunchInterval(value * 60);
            cacheAlarmSetting.setRepeatCount(((Integer) spnRepeatCount.getValue()).intValue());
        }
        return true;
    }   



    /**
     * set the defaults
     */
    private static void resourceDefaults() {
        // Built-in English text used when the bundle or a key is missing. It runs before the
        // bundle is loaded.
        sendSNMPTrapChkBox = "Send SNMP Trap";
        sendNotificationChkBox = "Send Notification:";
        emailRadioBtn = "Email";
        popupWindowRadioBtn = "Pop-up Window";
        launchIntervalLbl  = "Launch Interval:";
        repeatCountLbl = "Repeat Count:";
        minutesUnitLbl = "minutes";

        serversTabTitle = "Servers";
        categoriesTabTitle = "Categories";
        exceptionsTabTitle = "Exceptions";
        advancedTabTitle = "Advanced";
        alarmTabTitle = "Alarm";
        nameLbl = "Name:";
        descriptionLbl = "Description:";
        // These are MessageFormat patterns: {0} is filled with the object name, and the doubled
        // single quotes come out as one quote around it.
        failToAddWebBlockerActionMsg = "Fail to add Web Blocker Action: ''{0}''";
        failToUpdateWebBlockerActionMsg = "Fail to update Web Blocker Action: ''{0}''";
        nameAlreadyExists = "''{0}'' already exists.";
        configureSNMPMsg = "This requires the SNMP to be configured and enabled.\nDo you want to configure SNMP?";
        question = "Question";

        launchIntervalMsg = "''Launch Interval'' {0}";
        repeatCountMsg = "''Repeat Count'' {0}";
        newWebBlockerConfigurationCannotBeCreatedMsg = "A new WebBlocker Configuration cannot be created because\nthere is no WebBlocker feature key present.";
        invalidDescriptionMsg = "Description contains one or more invalid characters.\n{0}";
        websenseWarningTemplateMsg = "<html>Because the Websense cloud is specified as the WebBlocker Server in this template, " +
                "you can only apply this template to XTM devices that run Fireware OS v11.7 or later.</html>";
	}

	/**
	 * Replaces each default with the localized text when its key is found, and keeps the default
	 * when getResStr returns null. One failure is logged and stops the remaining overrides.
	 */
	private static void initLocalization() {
		try {
			/* override with locale */
            String msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.sendSNMPTrapChkBox");
            if (msg != null) sendSNMPTrapChkBox = msg;
            msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.sendNotificationChkBox");
            if (msg != null) sendNotificationChkBox = msg;
            msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.emailRadioBtn");
            if (msg != null) emailRadioBtn = msg;
            msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.popupWindowRadioBtn");
            if (msg != null) popupWindowRadioBtn = msg;
            msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.launchIntervalLbl");
            if (msg != null) launchIntervalLbl = msg;
            msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.repeatCountLbl");
            if (msg != null) repeatCountLbl = msg;
            msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.minutesUnitLbl");
            if (msg != null) minutesUnitLbl = msg;

            // The servers tab title is read from a key ending in ".1", not from the plain key
            // name.
            msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.serversTabTitle.1");
            if (msg != null) serversTabTitle = msg;
            msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.categoriesTabTitle");
            if (msg != null) categoriesTabTitle = msg;
            msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.exceptionsTabTitle");
            if (msg != null) exceptionsTabTitle = msg;
            msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.advancedTabTitle");
            if (msg != null) advancedTabTitle = msg;
            msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.alarmTabTitle");
            if (msg != null) alarmTabTitle = msg;

            msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.nameLbl");
            if (msg != null) nameLbl = msg;
            msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.descriptionLbl");
            if (msg != null) descriptionLbl = msg;

            /* override with errors */
            msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.msg.failToAddWebBlockerActionMsg");
            // The error and prompt texts are overridden the same way as the labels.
            if (msg != null) failToAddWebBlockerActionMsg = msg;
            msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.msg.failToUpdateWebBlockerActionMsg");
            if (msg != null) failToUpdateWebBlockerActionMsg = msg;
            msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.msg.nameAlreadyExists");
            if (msg != null) nameAlreadyExists = msg;
            msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.msg.configureSNMPMsg");
            if (msg != null) configureSNMPMsg = msg;
            msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.msg.question");
            if (msg != null) question = msg;

            msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.msg.launchIntervalMsg");
            if (msg != null) launchIntervalMsg = msg;
            msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.msg.repeatCountMsg");
            if (msg != null) repeatCountMsg = msg;
            msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.msg.newWebBlockerConfigurationCannotBeCreatedMsg");
            if (msg != null) newWebBlockerConfigurationCannotBeCreatedMsg = msg;
            msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.msg.invalidDescriptionMsg");
            if (msg != null) invalidDescriptionMsg = msg;
            msg = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.msg.websenseWarningTemplateMsg");
            if (msg != null) websenseWarningTemplateMsg = msg;

		}catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
		}
	}

}
