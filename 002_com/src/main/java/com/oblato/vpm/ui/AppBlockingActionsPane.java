/*
 * Builds a two-tab Swing pane for editing application-control actions and assigning them to
 * policies, plus a signature-version row with an update-server button. The constructor loads
 * actions and policies from the property manager into working lists: ActionEntry wraps a cloned
 * action and PolicyEntry keeps a policy's current and original action name. Table models, sorters,
 * button handlers and the policy combo listener change only those lists, and guiComponentsState
 * re-derives button and combo enablement after each change. Nothing is written back until ok()
 * calls handleOK, which deletes, stores and reassigns objects and raises UI events for deletions
 * and policy reloads.
 */
package com.oblato.vpm.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ApplicationControl;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.config.GavIpsSignaturesUpdateDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class AppBlockingActionsPane extends AbstractPropPane {

    /**
     * Shared by every instance and by the static initializer, which logs resource-loading failures
     * through it.
     */
    static Logger logger = Logger.getLogger(AppBlockingActionsPane.class);

    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    /**
     * Assigned in the static block, which runs after this initializer because static initializers
     * execute in textual order.
     */
    static ResourceBundle res = null;

    /**
     * localized string values
     */

    private static int paneWidth;
    /**
     * These display strings and pane sizes are set first by resourceDefaults and then overridden
     * by any bundle value, all before any instance exists, so the instance field initializers
     * below can use them as button and column labels.
     */
    private static int paneHeight;
    private static String appControlTxt;
    private static String tmpltLicenseInfoLbl;
    private static String selectActionTxt;
    private static String actionsTab;
    private static String policiesTab;
    private static String actionTableColumnAction;
    private static String actionTableColumnApps;
    private static String actionTableColumnPolicies;
    private static String addBtn;
    private static String editBtn;
    private static String removeBtn;
    private static String cloneBtn;
    private static String updateServerBtn;
    private static String sigVersionLbl;
    private static String fireboxVSigToggleTxt;

    private static String policyTableColumnName;
    private static String policyTableColumnAppAction;
    private static String categoryTxt;

    private static String appControlSignAutoTmpltConfiguredMsg;
    private static String msgRemoveActionConfirmation;
    private static String msgCannotRemoveAction;
    private static String autoUpdateMsg;
    private static String autoUpdateOffWarnMsg;

    /**
     * Both a combo choice and the label shown for a policy whose action is null or empty; handleOK
     * and isAppControlUsedInPolicies treat it the same as no action.
     */
    public static final String ACTION_NONE = "None";

    /**
     * constructor
     */
    public AppBlockingActionsPane(IPropertyManager propManager, boolean isLicensed) {
        // The steps below must run in this order: initData fills actionList, fwModel and
        // fwVersion, which jbInit and initialize read, and populateValues and initializeState need
        // the built components. doneInit stays false until the end so the combo listener ignores
        // the selection changes made while building. Any Throwable is printed and logged, and the
        // constructor still returns normally.
        Assert.isTrue(propManager != null);

        this.propManager = propManager;
        this.isLicensed = isLicensed;
        try {
            this.doneInit = false;
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
            if (this.propManager.isManagedDevice() || this.propManager.isDvcpManagedDevice())
                handleManagedDeviceMode();

            this.setPreferredSize(new Dimension(paneWidth, paneHeight));
            this.doneInit = true;
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Stores the managed-device template flag that handleUpdateServer later uses to open the
     * signature dialog read-only. The flag stays false when the system-parameters object is
     * absent.
     */
    private void handleManagedDeviceMode() {
        SystemParamsObj prop = (SystemParamsObj) this.propManager.getProp("system-parameters", "");
        if (null != prop) {
            this.useTemplate = prop.getDVCPclient().getUseTemplate();
        }
    }

    /**
     * Sets isViewOnlyMode to true whatever value is passed, and guiComponentsState and the table
     * mouse listener then read that flag.
     */
    public void setGUIEnabled(boolean enable) {
        this.btnAddAction.setEnabled(enable);
        this.btnCloneAction.setEnabled(enable);
        this.btnEditAction.setEnabled(enable);
        this.btnRemoveAction.setEnabled(enable);
        this.cbxSelectAction.setEnabled(enable);
        this.isViewOnlyMode = true;
    }

    /**
     * Runs before jbInit, which is possible only because the component fields are created by
     * instance initializers before the constructor body. Each action is stored twice: the loaded
     * object in origActionList, so handleOK can detect removals by name, and a clone wrapped in an
     * ActionEntry that the dialogs edit.
     */
    private void initData() {
        actionList = new ArrayList<ActionEntry>();
        origActionList = new ArrayList<AppActionObj>();
        actionChoices = new Vector<String>();
        // This combo model is replaced by updatePolicyJComboActionChoices during jbInit. Index 0
        // is the prompt and index 1 is "None", and the item listener relies on that layout.
        actionChoices.add(selectActionTxt);
        actionChoices.add(ACTION_NONE);

        // Every action from the manager goes into the working lists.
        AppActionObj[] actionObjs = (AppActionObj[]) propManager.getPropList("app-action");
        for (AppActionObj obj : actionObjs) {
            origActionList.add(obj);
            actionList.add(new ActionEntry(propManager, (AppActionObj) obj.clone()));
            actionChoices.add(obj.getName());
        }
        this.cbxSelectAction.setModel(new DefaultComboBoxModel<String>(actionChoices));
        this.cbxSelectAction.setSelectedIndex(0);

        policyList = new ArrayList<PolicyEntry>();
        policyNotVisibleList = new ArrayList<PolicyEntry>();
        ServiceIconObj[] iconObjs = (ServiceIconObj[]) propManager.getPropList("service-icon");
        for (ServiceIconObj obj : iconObjs) {
            // Policies that are hidden, predefined, DVCP or managed-VPN objects, or template
            // objects outside template mode, are not shown. They are still kept in
            // policyNotVisibleList so handleRemove can refuse to delete an action they use. The
            // cast is reached only for template objects because || short-circuits.
            if (obj.isHiddenObj() || obj.isPredefined() || obj.isDvcpObj() || obj.isManagedVpnObj()
                    || (obj.isTemplateObj() && !((VPMPropertyManager) propManager).isTemplateMode())) {
                policyNotVisibleList.add(new PolicyEntry(obj.getName(), obj.getAppAction()));
            }
            else {
                policyList.add(new PolicyEntry(obj.getName(), obj.getAppAction()));
            }
        }

        // Holds action names queued for template deletion. handleRemove fills it, and handleOK
        // turns each name into a delete-object UI event.
        markForDeleteList = new Vector<String>();
        SystemParamsObj sysObj = (SystemParamsObj) this.propManager.getProp("system-parameters", "");
        // The model and version read here drive the FireboxV checks in initialize and every
        // signature-version and application-name lookup.
        fwModel = sysObj.getForModel();
        ConfigHeaderObj headerObj = (ConfigHeaderObj) this.propManager.getProp(ConfigHeaderObj.TAG, "");
        fwVersion = headerObj.getForVersion();
    }

    private void jbInit() {
        // The Actions tab: the table fills the centre and a vertical stack of small buttons sits
        // on the east side. The update-server button is sized here but is placed in the signature
        // row below.
        JPanel actionPanel = new JPanel(new BorderLayout(7, 0));
        actionPanel.setBorder(new EmptyBorder(11, 11, 10, 10));

        // Single selection, because clone, edit and remove all act on exactly one row and return
        // early otherwise.
        this.tblActions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.scpActions.getViewport().setBackground(Color.white);
        this.scpActions.getViewport().add(this.tblActions, null);
        actionPanel.add(this.scpActions, BorderLayout.CENTER);

        VerticalFlowLayout layout = new VerticalFlowLayout();
        layout.setHgap(0);
        layout.setVgap(3);
        layout.setVerticalFill(false);
        JPanel pnlActionButtons = new JPanel(layout);

        actionPanel.add(pnlActionButtons, BorderLayout.EAST);

        UIUtils.smallButton(this.btnAddAction);
        UIUtils.smallButton(this.btnCloneAction);
        UIUtils.smallButton(this.btnEditAction);
        UIUtils.smallButton(this.btnRemoveAction);
        UIUtils.smallButton(this.btnUpdateServer);

        pnlActionButtons.add(this.btnAddAction);
        pnlActionButtons.add(this.btnCloneAction);
        pnlActionButtons.add(this.btnEditAction);
        pnlActionButtons.add(this.btnRemoveAction);

        JPanel policyPanel = new JPanel(new BorderLayout(0, 3));
        policyPanel.setBorder(new EmptyBorder(11, 11, 10, 10));

        // Multiple selection lets one combo choice assign an action to several policies at once.
        this.tblPolicies.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.scpPolicies.getViewport().setBackground(Color.white);
        this.scpPolicies.getViewport().add(this.tblPolicies, null);
        policyPanel.add(this.scpPolicies, BorderLayout.CENTER);

        JPanel pnlPickAction = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        policyPanel.add(pnlPickAction, BorderLayout.NORTH);

        pnlPickAction.add(cbxSelectAction);
        Dimension d = this.cbxSelectAction.getPreferredSize();
        // Fixes the combo width at 150 pixels and keeps the look-and-feel height.
        cbxSelectAction.setPreferredSize(new Dimension(150, d.height));

        // Rebuilds the combo choices from actionList, which initData has already filled.
        updatePolicyJComboActionChoices();

        this.tbpMain.add(actionPanel, actionsTab);
        this.tbpMain.add(policyPanel, policiesTab);

        this.setLayout(new BorderLayout(0, 5));

        /*
         * license label at the top
         */
        if (this.propManager.isTemplateMode()) {
            this.add(lblLicenseInfo, BorderLayout.NORTH);
        }

        this.add(this.tbpMain, BorderLayout.CENTER);

        // The south area stacks three rows in a GridBagLayout: the signature version and update
        // button, the FireboxV memory checkbox, and the disabled-updates warning.
        JPanel pnlSig = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlSig.setBorder(new EmptyBorder(0, 0, 2, 0));
        pnlSig.add(this.lblSigVersion);
        pnlSig.add(Box.createHorizontalStrut(15));
        pnlSig.add(this.btnUpdateServer);
        JPanel pnlSigWrap = new JPanel(new GridBagLayout());
        pnlSigWrap.add(pnlSig, new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, 0), 0, 0));
        pnlSigWrap.add(this.chkSigToggle, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
        pnlSigWrap.add(this.lblSigOffWarn, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));

        // Hidden by default; initialize shows it only for FireboxV models on OS 12.6 or later.
        this.chkSigToggle.setVisible(false);
        this.add(pnlSigWrap, BorderLayout.SOUTH);

        /*
         * event handlers
         */
        btnAddAction.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleAdd();
            }
        });
        btnCloneAction.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleClone();
            }
        });
        btnEditAction.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleEdit();
            }
        });
        btnRemoveAction.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleRemove();
            }
        });
        btnUpdateServer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleUpdateServer();
            }
        });
        chkSigToggle.addActionListener(evt -> handleFireboxVSigToggle());
        // Clicking the policies table re-evaluates whether the action combo can be used for the
        // current selection.
        tblPolicies.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                try {
                    guiComponentsState();
                }
                catch (Throwable ex) {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }
        });

        cbxSelectAction.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {

                // Ignores the selection events fired while the constructor sets up the combo.
                if (!doneInit)
                    return;

                try {
                    // A change fires both a DESELECTED and a SELECTED event, and only the
                    // selection is acted on.
                    if (e.getStateChange() != ItemEvent.SELECTED) {
                        return;
                    }

                    // Index 0 is the prompt text, and the reset to index 0 at the end of this
                    // handler re-enters here and stops at this check.
                    if (cbxSelectAction.getSelectedIndex() <= 0) {
                        return;
                    }

                    String actionName = (String) cbxSelectAction.getSelectedItem();
                    if (actionName == null) {
                        return;
                    }

                    // View rows index policyList directly, which holds because doColumnSort
                    // reorders policyList itself rather than using a view sorter. For example,
                    // selecting rows 0 and 3 and choosing "Block-X" sets both entries' action to
                    // "Block-X". Choosing "None" stores the literal "None", which handleOK later
                    // saves as null.
                    int[] rows = tblPolicies.getSelectedRows();
                    if (rows.length == 0) {
                        return;
                    }
                    for (int i = 0; i < rows.length; i++) {
                        PolicyEntry policy = policyList.get(rows[i]);
                        if (policy != null) {
                            policy.setAppAction(actionName);
                        }
                    }
                    // The Policies column of the action table is cached per entry, so every cache
                    // is cleared to have getValueAt recompute which policies use each action.
                    for (ActionEntry actionEntry : actionList) {
                        actionEntry.setCachePolicies(null);
                    }
                    tblPolicies.revalidate();
                    tblPolicies.repaint();

                    guiComponentsState();
                    // Returns the combo to its prompt so that choosing the same action again still
                    // produces a selection event.
                    cbxSelectAction.setSelectedIndex(0);
                }
                catch (Throwable ex) {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }
        });

    } // jbInit

    /**
     * Called after every add, clone or remove so the combo lists exactly the actions in
     * actionList, including unsaved ones. The order is prompt, "None", then actions in their
     * current table order.
     */
    private void updatePolicyJComboActionChoices() {
        actionChoices = new Vector<String>();
        actionChoices.add(selectActionTxt);
        actionChoices.add(ACTION_NONE);

        for (ActionEntry entry : actionList) {
            actionChoices.add(entry.getAction().getName());
        }
        this.cbxSelectAction.setModel(new DefaultComboBoxModel<String>(actionChoices));
        // Any item event fired by this reset arrives with index 0, which the listener ignores.
        this.cbxSelectAction.setSelectedIndex(0);
    }

    private void initialize() {

        // The warning text is HTML and shows bold parts, so only the base colour is set here.
        this.lblSigOffWarn.setForeground(Color.blue);

        // Only FireboxV models keep a signature-set type on the shared ApplicationControl
        // instance. Other models clear it, so version and name lookups do not use a set type left
        // by another pane.
        boolean isFBV = fwModel.startsWith("FireboxV");
        if (!isFBV) {
            ApplicationControl.instance().setFireboxVSigSetType(null);
        }
        // The checkbox is checked when the current set type is ENTERPRISE. Its state drives
        // handleFireboxVSigToggle, which switches between ENTERPRISE and COMPREHENSIVE.
        if (ConfigUtils.isOSCompat_12_6_plus(propManager) && isFBV) {
            boolean isEnterpriseSet = ApplicationControl.instance()
                    .getFireboxVSigSetType() == ApplicationControl.SignatureSetType.ENTERPRISE;
            this.chkSigToggle.setSelected(isEnterpriseSet);
            this.chkSigToggle.setVisible(true);
        }

        // The label shows the signature version for this firmware version and model, and
        // handleFireboxVSigToggle refreshes it when the set type changes.
        String sigVersion = ApplicationControl.instance().getVersion(fwVersion, fwModel);
        this.lblSigVersion.setText(MessageFormat.format(sigVersionLbl, sigVersion));

        tblPolicies.setRowHeight(tblPolicies.getRowHeight() + 1);

        tblActions.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                try {
                    if (isViewOnlyMode) {
                        return;
                    }
                    // A double-click opens the edit dialog only when licensed or in template mode.
                    // Any other click just refreshes the button states, and view-only mode ignores
                    // clicks altogether.
                    if (e.getClickCount() == 2 && (isLicensed || propManager.isTemplateMode())) {
                        handleEdit();
                        tblActions.repaint();
                    }
                    else {
                        guiComponentsState();
                    }
                }
                catch (Throwable ex) {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }
        });

        // Keyboard selection changes also refresh the buttons. Events are skipped while the
        // selection is still adjusting to avoid repeated updates during a drag.
        tblActions.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    guiComponentsState();
                }
            }
        });
    }

    private void initializeState() {
        guiComponentsState();
        this.fireContentStatus(getContentState());
    }

    /**
     * Recomputes every enable and visibility flag from the current selections and lists, so
     * handlers call it after each change rather than toggling buttons one by one. Add and
     * update-server depend only on licensing or template mode. Clone, edit and remove need exactly
     * one valid selected action row.
     */
    private void guiComponentsState() {
        this.btnAddAction.setEnabled(isLicensed || this.propManager.isTemplateMode());
        this.btnUpdateServer.setEnabled(isLicensed || this.propManager.isTemplateMode());

        this.sigUpdateEnabled = getSigUpdateSetting();
        // The warning shows only when the feature is usable, at least one visible policy has a
        // real action, and automatic signature updates are off. With updates on, or no policy
        // using an action, it is hidden.
        lblSigOffWarn.setVisible((isLicensed || this.propManager.isTemplateMode()) && isAppControlUsedInPolicies() && !sigUpdateEnabled);

        int[] rows = this.tblActions.getSelectedRows();
        if (rows.length == 0) {
            this.btnCloneAction.setEnabled(false);
            this.btnEditAction.setEnabled(false);
            this.btnRemoveAction.setEnabled(false);
        }
        else if (rows.length == 1 && rows[0] < actionList.size()) {
            this.btnEditAction.setEnabled(isLicensed || this.propManager.isTemplateMode());
            if (!isViewOnlyMode) {
                this.btnCloneAction.setEnabled(isLicensed || this.propManager.isTemplateMode());

                ActionEntry entry = actionList.get(rows[0]);
                // Only user-created actions can be removed; predefined, template and other system
                // actions keep Remove disabled.
                this.btnRemoveAction.setEnabled((isLicensed || this.propManager.isTemplateMode()) && entry.getAction().isUserCreatedObj());
            }
            else {
                // In view-only mode a single selected row disables all four action buttons,
                // including Add.
                this.btnAddAction.setEnabled(false);
                this.btnCloneAction.setEnabled(false);
                this.btnEditAction.setEnabled(false);
                this.btnRemoveAction.setEnabled(false);
            }
        }
        else {
            this.btnCloneAction.setEnabled(false);
            this.btnEditAction.setEnabled(false);
            this.btnRemoveAction.setEnabled(false);
        }

        rows = this.tblPolicies.getSelectedRows();
        // The combo is usable only when at least one policy row is selected and the pane is
        // licensed or in template mode.
        cbxSelectAction.setEnabled((rows.length > 0) && (isLicensed || this.propManager.isTemplateMode()));

    }

    /**
     * pane content validity check.
     * 
     * @return whether pane has valid content, i.e., can be visited when user wishes so.
     */
    public boolean getContentState() {
        // Returns true in every case, so fireContentStatus always reports the pane as valid.
        return true;
    }

    private void populateValues() {
        // The license text is filled in and shown in red only in template mode, where jbInit added
        // the label.
        if (this.propManager.isTemplateMode()) {
            lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl, appControlTxt));
            lblLicenseInfo.setForeground(Color.RED);
        }
    }

    private void syncValues() {

    }

    /**
     * 
     * @return 0 for Ok; 1 for nothing has been done; do not close dialog.
     */
    public int ok() {
        // validateValues accepts every state, so the early return of 1 is taken only on an
        // exception. Writes happen only when licensed or in template mode. Once handleOK reports
        // that some visible policy uses an action, the user is offered automatic signature updates
        // if they are off.
        try {
            if (!validateValues()) {
                // bad input, do not close dialog with ok.
                return 1;
            }

            syncValues();

            if (isLicensed || this.propManager.isTemplateMode()) {
                if (handleOK(this.propManager)) {
                    SignatureUpdateObj obj = (SignatureUpdateObj) this.propManager.getProp("signature-update",
                            "signature-update");
                    if (null != obj && !obj.getUpdateIpsSig()) {
                        String dlgMsg = MessageFormat.format(autoUpdateMsg, appControlTxt, appControlTxt);
                        // The message formats the application-control name into both placeholders.
                        // Only a YES answer changes the flag on the signature-update object.
                        int confirmResult = UtilDialog.confirm_yes_no(getTopLevelAncestor(), dlgMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        if (confirmResult == JOptionPane.YES_OPTION) {
                            obj.setUpdateIpsSig(true);
                            // In template mode, enabling updates also changes the inheritance
                            // settings for the signature-update category through
                            // InheritanceSettingsObj.
                            if (this.propManager.isTemplateMode()) {
                                InheritanceSettingsObj.setOtherInheritanceSettingNoAllow(propManager, "sig update");
                            }
                        }
                    }
                }
            }
        }
        catch (Throwable exception) {
            exception.printStackTrace();
            logger.error(exception.getMessage(), exception);
            // An error dialog is shown and 1 is returned, so the caller keeps the dialog open.
            CommonUtils.showErrorDialog(getTopLevelAncestor(), exception);
            return 1; // 0 for ok; 1 for nothing done; do not close dialog.
        }

        return 0; // 0 for ok; 1 for nothing done; do not close dialog.
    }

    /**
     * Commits the working lists to the given property manager in three passes: actions, policy
     * assignments, then queued template deletions. Returns whether any visible policy has a real
     * action after the commit, whether or not that policy changed.
     */
    public boolean handleOK(IPropertyManager propManager) {
        boolean actionChosenForPolicy = false;

        /*
         * process actionList
         */
        ArrayList<AppActionObj> delList = new ArrayList<AppActionObj>();
        // Actions are matched by name. An original whose name no longer appears in actionList was
        // removed in this pane and is deleted from the manager before the current entries are
        // stored.
        for (AppActionObj origObj : origActionList) {
            String origName = origObj.getName();
            boolean foundEntry = false;
            for (ActionEntry entry : actionList) {
                if (origName.equals(entry.getAction().getName())) {
                    foundEntry = true;
                    break;
                }
            }
            if (!foundEntry) {
                delList.add(origObj);
            }
        }
        if (delList.size() > 0) {
            for (AppActionObj delObj : delList) {
                propManager.delProp(delObj);
            }
        }
        // Every remaining action is stored, whether new, edited or unchanged.
        for (ActionEntry entry : actionList) {
            propManager.putProp(entry.getAction());
        }

        /*
         * process policyList
         */
        boolean changed = false;
        for (PolicyEntry entry : policyList) {
            String appAction = entry.getAppAction();
            // A null action is treated as empty so the comparisons below cannot throw.
            if (appAction == null)
                appAction = "";
            if (!(appAction.isEmpty() || appAction.equals(ACTION_NONE))) {
                actionChosenForPolicy = true;
            }
            String origAction = entry.getOrigAppAction();
            if (origAction == null)
                origAction = "";
            // Only policies whose action differs from the value loaded at construction are
            // written. For example, original null becomes "", and a new "None" differs from it, so
            // the policy is saved with a null action.
            if (!appAction.equals(origAction)) {
                // save it
                ServiceIconObj obj = (ServiceIconObj) propManager.getProp("service-icon", entry.getPolicyName());
                // A policy no longer found in the manager is skipped and does not count as a
                // change.
                if (obj != null) {
                    changed = true;
                    String newAction = entry.getAppAction();
                    // Empty and "None" are both stored as null, so "no action" has a single stored
                    // form.
                    if (newAction != null && (newAction.equals("") || newAction.equals(ACTION_NONE))) {
                        newAction = null;
                    }
                    obj.setAppAction(newAction);
                    propManager.putProp(obj);
                }
            }
        }

        /*
         * process markForDeleteList
         */
        for (Enumeration e = this.markForDeleteList.elements(); e.hasMoreElements();) {
            String name = e.nextElement().toString();
            propManager.notifyUIEvent(this, "cmd.add.delete_obj",
                    new DeleteObjectsArenaPane.ObjectTypeNode(InheritanceSettingsObj.Type.APPCONTROL, name));
        }

        // Policies are reloaded only when at least one assignment was actually written.
        if (changed) {
            propManager.notifyUIEvent(this, "cmd.reload.policies", null);
        }

        return actionChosenForPolicy;
    }

    /**
     * Accepts every state, so ok() never rejects the input at this step.
     */
    private boolean validateValues() {
        return true;
    }

    /**
     * Opens the action dialog with no initial object and the names currently in actionList,
     * including unsaved additions and without removed ones. On OK the new action is added to the
     * working lists only; it is stored by handleOK.
     */
    private void handleAdd() {
        try {
            AppActionObj initObj = null;
            boolean isNewObj = true;
            boolean viewOnly = false;
            CommonPropDialog dialog = null;
            Container parent = getTopLevelAncestor();
            // The dialog needs its owner's type, so a Dialog ancestor is used as a Dialog and any
            // other ancestor is cast to Frame.
            if (parent instanceof Dialog) {
                dialog = new AppBlockingActionPropDialog((Dialog) parent, this.propManager, viewOnly, this.existingNames(), true, false, initObj,
                        isNewObj);
            }
            else {
                dialog = new AppBlockingActionPropDialog((Frame) parent, this.propManager, viewOnly, this.existingNames(), true, false, initObj,
                        isNewObj);
            }
            dialog.snapToOffCenter(parent);
            dialog.setVisible(true);
            if (dialog.getReturnCode() == JOptionPane.OK_OPTION) {
                AppActionObj newAction = (AppActionObj) dialog.getUserObject();
                actionList.add(new ActionEntry(this.propManager, newAction));
                // The new action must also become a combo choice so it can be assigned to policies
                // straight away.
                updatePolicyJComboActionChoices();

                tblActions.revalidate();
                tblActions.repaint();
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        }
        catch (Throwable exception) {
            exception.printStackTrace();
            logger.error(exception.getMessage(), exception);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), exception);
        }
    }

    /**
     * Like handleAdd, but the selected action is passed to the dialog as the starting object, with
     * the clone flag set. The row index selects from actionList directly because sorting reorders
     * that list itself.
     */
    private void handleClone() {
        try {
            int[] rows = tblActions.getSelectedRows();
            if (rows.length != 1)
                return;

            boolean isNewObj = true;
            boolean viewOnly = false;
            CommonPropDialog dialog = null;

            AppActionObj origAction = actionList.get(rows[0]).getAction();
            // Guards against an entry whose action is null.
            if (origAction == null) {
                return;
            }
            Container parent = getTopLevelAncestor();
            if (parent instanceof Dialog) {
                dialog = new AppBlockingActionPropDialog((Dialog) parent, this.propManager, viewOnly, this.existingNames(), true, true, origAction, isNewObj);
            }
            else {
                dialog = new AppBlockingActionPropDialog((Frame) parent, this.propManager, viewOnly, this.existingNames(), true, true, origAction, isNewObj);
            }
            dialog.snapToOffCenter(parent);
            dialog.setVisible(true);
            if (dialog.getReturnCode() == JOptionPane.OK_OPTION) {
                AppActionObj newAction = (AppActionObj) dialog.getUserObject();
                actionList.add(new ActionEntry(this.propManager, newAction));
                updatePolicyJComboActionChoices();

                tblActions.revalidate();
                tblActions.repaint();
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        }
        catch (Throwable exception) {
            exception.printStackTrace();
            logger.error(exception.getMessage(), exception);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), exception);
        }
    }

    /**
     * Opens the selected action in the property dialog and, on OK, puts the returned object into
     * the entry whose name matches it.
     */
    private void handleEdit() {
        try {
            int[] rows = tblActions.getSelectedRows();
            if (rows.length != 1)
                return;

            Container parent = getTopLevelAncestor();

            CommonPropDialog dialog;
            ActionEntry oldAction = actionList.get(rows[0]);
            boolean viewOnly = false;
            if (parent instanceof Dialog) {
                dialog = new AppBlockingActionPropDialog((Dialog) parent, this.propManager, viewOnly, this.existingNames(), oldAction.getAction(), true);
            }
            else {
                dialog = new AppBlockingActionPropDialog((Frame) parent, this.propManager, viewOnly, this.existingNames(), oldAction.getAction(), true);
            }
            // Template actions are shown read-only outside template mode, so the OK branch then
            // just stores the object it was shown.
            if ((oldAction.getAction()).isTemplateObj() && !this.propManager.isTemplateMode()) {
                dialog.setViewOnly(true);
            }
            dialog.snapToCenter(parent);
            dialog.setVisible(true);
            if (dialog.getReturnCode() == JOptionPane.OK_OPTION) {
                AppActionObj newAction = (AppActionObj) dialog.getUserObject();

                // find matching ActionEntry
                for (ActionEntry entry : actionList) {
                    // The returned object is matched by name. Its cached Applications and Policies
                    // strings are cleared so getValueAt rebuilds them for the edited action.
                    if (newAction.getName().equals(entry.getAction().getName())) {
                        entry.setAction(newAction);
                        // clear cached values so they are recomputed
                        entry.setCacheApps(null);
                        entry.setCachePolicies(null);
                        break;
                    }
                }

                tblActions.revalidate();
                tblActions.repaint();
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        }
        catch (Throwable exception) {
            exception.printStackTrace();
            logger.error(exception.getMessage(), exception);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), exception);
        }
    }

    /**
     * Removes the selected action from the working list after a series of guards. Each guard that
     * fails ends the method with nothing changed.
     */
    private void handleRemove() {
        try {
            int[] rows = tblActions.getSelectedRows();
            if (rows.length != 1)
                return;

            ActionEntry oldAction = actionList.get(rows[0]);
            AppActionObj action = oldAction.getAction();
            if (action == null) {
                return;
            }

            // Removal is silently refused for DVCP, managed-VPN, predefined and template actions,
            // matching the rule that only user-created actions enable the Remove button.
            if (action.isDvcpObj() || action.isManagedVpnObj() || action.isPredefined() || action.isTemplateObj()) {
                // cannot remove
                return;
            }

            String name = action.getName();
            if (name == null || name.equals("")) {
                return;
            }

            // Both visible and hidden policies are checked, so an action used by any policy cannot
            // be removed and the user gets an error.
            for (PolicyEntry policy : policyList) {
                if (name.equals(policy.getAppAction())) {
                    UtilDialog.error(getTopLevelAncestor(), msgCannotRemoveAction, ConfigConst.GENERIC_DIALOG_TITLE);
                    return;
                }
            }
            for (PolicyEntry policy : this.policyNotVisibleList) {
                if (name.equals(policy.getAppAction())) {
                    UtilDialog.error(getTopLevelAncestor(), msgCannotRemoveAction, ConfigConst.GENERIC_DIALOG_TITLE);
                    return;
                }
            }

            // When the manager keeps a template delete list, the prompt has three outcomes. YES
            // removes the action and queues its name for deletion, 1 removes it without queueing,
            // and any other answer cancels. Without such a list a plain yes/no confirmation is
            // used.
            if (this.propManager.hasTemplateDeleteObjList()) {
                int type = DeleteObjectsArenaPane.promptForRemove(getTopLevelAncestor(), null);
                if (type != JOptionPane.YES_OPTION && type != 1) {
                    return;
                }
                if (type == JOptionPane.YES_OPTION) {
                    this.markForDeleteList.add(name);
                }
            }
            else {
                int confirmType = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msgRemoveActionConfirmation, ConfigConst.GENERIC_DIALOG_TITLE);
                if (confirmType != JOptionPane.YES_OPTION) {
                    return;
                }
            }

            // Removing from the list is enough for handleOK to delete the stored object later,
            // because the original is no longer matched by name.
            actionList.remove(rows[0]);
            updatePolicyJComboActionChoices();

            tblActions.revalidate();
            tblActions.repaint();
            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch (Throwable exception) {
            exception.printStackTrace();
            logger.error(exception.getMessage(), exception);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), exception);
        }
    }

    /**
     * Opens the signature-update server dialog, which changes the shared property directly rather
     * than the working lists. On return the update flag is re-read so the disabled-updates warning
     * reflects any change made in the dialog.
     */
    private void handleUpdateServer() {
        try {
            CommonPropDialog dialog;
            Container parent = getTopLevelAncestor();
            boolean isNewObj = true;
            if (parent instanceof Dialog) {
                dialog = new GavIpsSignaturesUpdateDialog((Dialog) parent, this.propManager, isNewObj);
            }
            else {
                dialog = new GavIpsSignaturesUpdateDialog((Frame) parent, this.propManager, isNewObj);
            }

            // For a managed device whose template supplies these settings, the user is warned and
            // the dialog opens read-only.
            if (this.useTemplate) {
                UtilDialog.warn(getTopLevelAncestor(), MessageFormat.format(appControlSignAutoTmpltConfiguredMsg, appControlTxt),
                        ConfigConst.GENERIC_DIALOG_TITLE);
                dialog.setViewOnly(true);
            }

            dialog.snapToOffCenter(parent);
            dialog.setVisible(true);

            this.sigUpdateEnabled = getSigUpdateSetting();
            guiComponentsState();

        }
        catch (Throwable exception) {
            exception.printStackTrace();
            logger.error(exception.getMessage(), exception);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), exception);
        }
    }

    /**
     * Switches the shared signature-set type between ENTERPRISE when checked and COMPREHENSIVE
     * when unchecked. The version label is refreshed because the version lookup depends on that
     * set type.
     */
    private void handleFireboxVSigToggle() {
        if (chkSigToggle.isSelected()) {
            ApplicationControl.instance().setFireboxVSigSetType(ApplicationControl.SignatureSetType.ENTERPRISE);
            String sigVersion = ApplicationControl.instance().getVersion(fwVersion, fwModel);
            this.lblSigVersion.setText(MessageFormat.format(sigVersionLbl, sigVersion));
        }
        else {
            ApplicationControl.instance().setFireboxVSigSetType(ApplicationControl.SignatureSetType.COMPREHENSIVE);
            String sigVersion = ApplicationControl.instance().getVersion(fwVersion, fwModel);
            this.lblSigVersion.setText(MessageFormat.format(sigVersionLbl, sigVersion));
        }
    }

    /**
     * A missing signature-update object counts as updates being disabled.
     */
    private boolean getSigUpdateSetting() {
        SignatureUpdateObj sigUpdateObj = (SignatureUpdateObj) this.propManager.getProp("signature-update", "signature-update");
        if (sigUpdateObj != null) {
            return sigUpdateObj.getUpdateIpsSig();
        }
        else {
            return false;
        }
    }

    /**
     * Uses the same test as handleOK: any visible policy whose action is neither empty, null nor
     * "None". Policies in policyNotVisibleList are not considered.
     */
    private boolean isAppControlUsedInPolicies() {
        for (PolicyEntry entry : this.policyList) {
            String appAction = entry.getAppAction();
            if (appAction == null)
                appAction = "";
            if (!(appAction.isEmpty() || appAction.equals(ACTION_NONE))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 
     * @param actionName
     * @return comma separated string: policy names
     */
    private String policiesUsed(String actionName) {
        // Lists visible policies whose action exactly equals the name, in policyList order. For
        // example, "HTTP" and "FTP" both set to "Block-X" give "HTTP, FTP", and no match gives an
        // empty string.
        if (actionName == null)
            return "";

        ArrayList<String> policies = new ArrayList<String>();
        for (PolicyEntry entry : policyList) {
            if (actionName.equals(entry.getAppAction())) {
                policies.add(entry.getPolicyName());
            }
        }
        StringBuffer result = new StringBuffer();
        boolean firstEntry = true;
        for (String policy : policies) {
            if (firstEntry) {
                result.append(policy);
                firstEntry = false;
            }
            else {
                result.append(", " + policy);
            }
        }
        return result.toString();
    }

    /**
     * 
     * @param action
     * @return white space separated string, applications
     */
    private String allApps(AppActionObj action) {
        // Joins the display names of all allow-list entries, then all block-list entries, with
        // single spaces. For example, an allow entry "A" and a block entry "B" give "A B". An
        // entry without a stored name is looked up by category and application IDs for this
        // firmware version and model, and a failed lookup contributes an empty name.
        if (action == null) {
            return "";
        }
        ArrayList<String> appList = new ArrayList<String>();
        for (AppActionObj.AppTypeObj obj : action.getAllowList()) {
            String name = obj.getName();
            if (name == null) {
                // An entry with no application ID is a category entry and is named from its
                // category ID alone.
                if (obj.getApp_ID() == null) {
                    // category entry
                    name = ApplicationControl.instance().getCategoryEntryName(obj.getCat_ID(), this.fwVersion, this.fwModel);
                }
                else {
                    name = ApplicationControl.instance().getApplicationEntryName(obj.getCat_ID(), obj.getApp_ID(), this.fwVersion, this.fwModel);
                }
            }
            if (name == null) {
                name = "";
            }
            if (obj.getApp_ID() == null) {
                // category entry
                appList.add(name);
            }
            else {
                appList.add(name);
            }
        }

        for (AppActionObj.AppTypeObj obj : action.getBlockList()) {
            String name = obj.getName();
            if (name == null) {
                if (obj.getApp_ID() == null) {
                    // category entry
                    name = ApplicationControl.instance().getCategoryEntryName(obj.getCat_ID(), this.fwVersion, this.fwModel);
                }
                else {
                    name = ApplicationControl.instance().getApplicationEntryName(obj.getCat_ID(), obj.getApp_ID(), this.fwVersion, this.fwModel);
                }
            }
            if (name == null) {
                name = "";
            }

            if (obj.getApp_ID() == null) {
                // category entry
                appList.add(name);
            }
            else {
                appList.add(name);
            }
        }

        StringBuffer result = new StringBuffer();
        boolean firstEntry = true;
        for (String name : appList) {
            if (firstEntry) {
                result.append(name);
                firstEntry = false;
            }
            else {
                result.append(" " + name);
            }
        }
        return result.toString();
    }

    /**
     * Collects the names of the actions currently in the working list, which is what every
     * property dialog receives.
     */
    private ArrayList<String> existingNames() {
        ArrayList<String> nameList = new ArrayList<String>();
        for (ActionEntry entry : actionList) {
            nameList.add(entry.getAction().getName());
        }
        return nameList;
    }

    /*
     * static methods
     */
    static {
        // Defaults are set before the bundle is read, so a missing bundle or missing keys leave
        // the built-in English texts. Any failure is logged, and class loading still completes.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    private static void resourceDefaults() {
        paneWidth = 600;
        paneHeight = 450;
        appControlTxt = "Application Control";
        tmpltLicenseInfoLbl = "<html>{0} license will be required to activate this feature on the device.</html>";
        selectActionTxt = "Select action";
        actionsTab = "Actions";
        policiesTab = "Policies";
        actionTableColumnAction = "Action";
        actionTableColumnApps = "Applications";
        actionTableColumnPolicies = "Policies";
        addBtn = "Add...";
        editBtn = "Edit...";
        removeBtn = "Remove";
        cloneBtn = "Clone...";
        updateServerBtn = "Update Server...";
        sigVersionLbl = "Signature version  {0}";
        policyTableColumnName = "Name";
        policyTableColumnAppAction = "Action";
        categoryTxt = "[Category]";
        appControlSignAutoTmpltConfiguredMsg = "<html>{0} server settings for signature updates have been configured in the template applied to this device. <BR>You can view the configuration, but you cannot change it.</html>";
        msgRemoveActionConfirmation = "Are you sure you want to remove this action?";
        msgCannotRemoveAction = "The action cannot be removed because it is being used.";
        autoUpdateMsg = "The {0} service is enabled. \nDo you want to enable automatic updates for {1} signatures?";
        autoUpdateOffWarnMsg = "<html>&nbsp;<b>Warning:</b> Automatic updates are <b>disabled</b> for Application Control Signatures.</html>";
        fireboxVSigToggleTxt = "This FireboxV has less than 4GB of memory";
    }

    /**
     * Each key overrides its default only when the bundle returns a value. A non-numeric width or
     * height makes Integer.parseInt throw, and the static block catches it, leaving every later
     * string at its default.
     */
    private static void initLocalization() {
        String valStr = null;
        if ((valStr = LocalizeUtils.getResStr(res, "AppBlockingActionsPane.ui.paneWidth")) != null) {
            paneWidth = Integer.parseInt(valStr);
        }
        if ((valStr = LocalizeUtils.getResStr(res, "AppBlockingActionsPane.ui.paneHeight")) != null) {
            paneHeight = Integer.parseInt(valStr);
        }
        if ((valStr = LocalizeUtils.getResStr(res, "AppBlockingActionsPane.ui.appControlTxt")) != null) {
            appControlTxt = valStr;
        }
        if ((valStr = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl")) != null) {
            tmpltLicenseInfoLbl = valStr;
        }
        if ((valStr = LocalizeUtils.getResStr(res, "AppBlockingActionsPane.ui.selectActionTxt")) != null) {
            selectActionTxt = valStr;
        }
        if ((valStr = LocalizeUtils.getResStr(res, "AppBlockingActionsPane.ui.actionsTab")) != null) {
            actionsTab = valStr;
        }
        if ((valStr = LocalizeUtils.getResStr(res, "AppBlockingActionsPane.ui.policiesTab")) != null) {
            policiesTab = valStr;
        }

        if ((valStr = LocalizeUtils.getResStr(res, "AppBlockingActionsPane.ui.actionTableColumnAction")) != null) {
            actionTableColumnAction = valStr;
        }
        if ((valStr = LocalizeUtils.getResStr(res, "ui.applicationsTxt")) != null) {
            actionTableColumnApps = valStr;
        }
        if ((valStr = LocalizeUtils.getResStr(res, "AppBlockingActionsPane.ui.actionTableColumnPolicies")) != null) {
            actionTableColumnPolicies = valStr;
        }

        if ((valStr = LocalizeUtils.getResStr(res, "ui.btnAdd")) != null) {
            addBtn = valStr;
        }
        if ((valStr = LocalizeUtils.getResStr(res, "ui.btnEdit")) != null) {
            editBtn = valStr;
        }
        if ((valStr = LocalizeUtils.getResStr(res, "ui.btnRemove")) != null) {
            removeBtn = valStr;
        }
        if ((valStr = LocalizeUtils.getResStr(res, "ui.btnClone")) != null) {
            cloneBtn = valStr;
        }

        if ((valStr = LocalizeUtils.getResStr(res, "ui.updateServerBtn")) != null) {
            updateServerBtn = valStr;
        }

        if ((valStr = LocalizeUtils.getResStr(res, "AppBlockingActionsPane.ui.policyTableColumnName")) != null) {
            policyTableColumnName = valStr;
        }
        if ((valStr = LocalizeUtils.getResStr(res, "AppBlockingActionsPane.ui.policyTableColumnAppAction")) != null) {
            policyTableColumnAppAction = valStr;
        }
        if ((valStr = LocalizeUtils.getResStr(res, "AppBlockingActionsPane.ui.categoryTxt")) != null) {
            categoryTxt = valStr;
        }

        if ((valStr = LocalizeUtils.getResStr(res, "AppBlockingActionsPane.ui.sigVersionLbl")) != null) {
            sigVersionLbl = valStr;
        }

        if ((valStr = LocalizeUtils.getResStr(res, "msg.ipsSignAutoTmpltConfiguredMsg")) != null) {
            appControlSignAutoTmpltConfiguredMsg = valStr;
        }

        if ((valStr = LocalizeUtils.getResStr(res, "AppBlockingActionsPane.msg.msgRemoveActionConfirmation")) != null) {
            msgRemoveActionConfirmation = valStr;
        }

        if ((valStr = LocalizeUtils.getResStr(res, "AppBlockingActionsPane.msg.msgCannotRemoveAction")) != null) {
            msgCannotRemoveAction = valStr;
        }

        if ((valStr = LocalizeUtils.getResStr(res, "AppBlockingActionsPane.msg.msgCannotRemoveAction")) != null) {
            msgCannotRemoveAction = valStr;
        }

        if ((valStr = LocalizeUtils.getResStr(res, "AppBlockingActionsPane.msg.autoUpdateMsg")) != null) {
            autoUpdateMsg = valStr;
        }
        if ((valStr = LocalizeUtils.getResStr(res, "AppBlockingActionsPane.msg.autoUpdateOffWarnMsg")) != null) {
            autoUpdateOffWarnMsg = valStr;
        }

        if ((valStr = LocalizeUtils.getResStr(res, "AppBlockingActionsPane.ui.fireboxVSigToggleTxt")) != null) {
            fireboxVSigToggleTxt = valStr;
        }

    }

    /*
     * Inner classes and UI components
     */
    /*
     * Actions Table Model
     */
    private class ActionTableModel extends PoliciesTable.PoliciesTableModel {
        /**
         * The column titles are taken from the static strings when the model is created, so they
         * reflect localization done in the static initializer.
         */
        private String COLUMN_ACTION = actionTableColumnAction;
        private String COLUMN_APPS = actionTableColumnApps;
        private String COLUMN_POLICIES = actionTableColumnPolicies;

        private String[] columnNames = { COLUMN_ACTION, COLUMN_APPS, COLUMN_POLICIES };
        private int[] columnWidths = { 120, 120, 120 };

        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * An out-of-range column gets width 0 and an empty name instead of an exception.
         */
        public int getColumnWidth(int column) {
            if (column < 0)
                return 0;
            if (column >= columnNames.length)
                return 0;
            return columnWidths[column];
        }

        public String getColumnName(int column) {
            if (column < 0)
                return "";
            if (column >= columnNames.length)
                return "";
            return columnNames[column];
        }

        public int getRowCount() {
            return actionList.size();
        }

        /**
         * Rows map one to one onto actionList. The Applications and Policies columns are built
         * lazily and cached on the entry. Code that changes the underlying data clears those
         * caches so the next paint recomputes them.
         */
        public synchronized Object getValueAt(int row, int column) {
            if (row >= actionList.size())
                return null;

            ActionEntry entry = actionList.get(row);

            switch (column) {
            case 0: // ACTION
                return entry.getAction().getName();

            case 1: // APPS
            {
                String value = entry.getCacheApps();
                if (value == null) {
                    value = allApps(entry.getAction());
                    entry.setCacheApps(value);
                }
                return value;
            }

            case 2: // POLICIES
            {
                String value = entry.getCachePolicies();
                if (value == null) {
                    value = policiesUsed(entry.getAction().getName());
                    entry.setCachePolicies(value);
                }
                return value;
            }
            default:
                return null;
            }
        }

        /**
         * Sorts actionList itself, which keeps table row numbers equal to list indexes for the
         * handlers and renderer that index the list by row.
         */
        public void doColumnSort(int columnIndex, boolean sortAscending) {
            Collections.sort(actionList, new ActionColumnComparator(columnIndex, sortAscending));
        }
    }

    /**
     * implements column table sorting
     */
    class ActionColumnComparator implements Comparator {

        private int sortCol;
        private boolean sortAsc;

        /**
         * 
         * @param sortCol
         * @param sortAsc
         */
        public ActionColumnComparator(int sortCol, boolean sortAsc) {
            this.sortCol = sortCol;
            this.sortAsc = sortAsc;
        }

        /**
         * implement method compare.
         * 
         * @param o1
         *            in the set.
         * @param o2
         *            in the set.
         * @return result of comparing o1 and o2 objects.
         */
        public int compare(Object o1, Object o2) {
            // Name sorting uses the action name directly. The Applications and Policies columns
            // compare the cached strings with null treated as empty, so entries whose cells have
            // not been computed yet sort as empty. Descending order is made by negating the
            // result, and mismatched types compare equal.
            if (o1 instanceof ActionEntry && o2 instanceof ActionEntry) {
                ActionEntry entry1 = (ActionEntry) o1;
                ActionEntry entry2 = (ActionEntry) o2;

                if (sortCol == 0) {
                    int result = entry1.getAction().getName().compareTo(entry2.getAction().getName());
                    return sortAsc ? result : -result;
                }
                else if (sortCol == 1) {
                    String value1 = entry1.getCacheApps();
                    String value2 = entry2.getCacheApps();
                    if (value1 == null)
                        value1 = "";
                    if (value2 == null)
                        value2 = "";
                    int result = value1.compareTo(value2);
                    return sortAsc ? result : -result;
                }
                else if (sortCol == 2) {
                    String value1 = entry1.getCachePolicies();
                    String value2 = entry2.getCachePolicies();
                    if (value1 == null)
                        value1 = "";
                    if (value2 == null)
                        value2 = "";
                    int result = value1.compareTo(value2);
                    return sortAsc ? result : -result;
                }
                else {
                    return 0;
                }
            }
            else {
                // Ought never happen.
                return 0;
            }
        }
    } // ActionColumnComparator

    /**
     * Colours action rows by origin: predefined actions use one colour, template actions another,
     * and all others black.
     */
    private class ActionCellRenderer extends DefaultTableCellRenderer {

        private Color predefinedEntryForeground;
        private Color templateEntryForeground;

        private Font normalFont;
        private Font italicFont;

        public ActionCellRenderer() {
            super();
            // Colours come from VpmUIManager once, when the renderer is created.
            this.predefinedEntryForeground = VpmUIManager.getColor("default.predefined.foreground");
            this.templateEntryForeground = VpmUIManager.getColor("default.template.foreground");

            this.normalFont = super.getFont();
            this.italicFont = new Font(this.normalFont.getName(), Font.ITALIC, this.normalFont.getSize());
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // false is passed for hasFocus so cells never draw the focus border.
            Component renderer = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

            ActionEntry entry = actionList.get(row);
            if (entry != null) {
                DefaultProperty obj = (DefaultProperty) entry.getAction();
                if (obj != null) {
                    // Predefined is tested first, so an action that is both predefined and a
                    // template object gets the predefined colour.
                    if (obj.isPredefined()) {
                        renderer.setForeground(this.predefinedEntryForeground);
                    }
                    else if (obj.isTemplateObj()) {
                        renderer.setForeground(this.templateEntryForeground);
                    }
                    else {
                        renderer.setForeground(Color.BLACK);
                    }
                }
            }
            return renderer;
        }
    }

    /**
     * Wraps one working action with two lazily filled display caches, the application list and the
     * policies using it. A null cache means not yet computed.
     */
    public static class ActionEntry {
        private IPropertyManager propManager;
        private AppActionObj action;
        private String cacheApps;
        private String cachePolicies;

        public ActionEntry(IPropertyManager propManager, AppActionObj action) {
            this.cacheApps = null;
            this.cachePolicies = null;
            this.propManager = propManager;
            this.action = action;
            this.initData();
        }

        private void initData() {

        }

        public AppActionObj getAction() {
            return this.action;
        }

        public void setAction(AppActionObj action) {
            this.action = action;
        }

        public String getCacheApps() {
            return this.cacheApps;
        }

        public void setCacheApps(String cacheApps) {
            this.cacheApps = cacheApps;
        }

        public String getCachePolicies() {
            return this.cachePolicies;
        }

        public void setCachePolicies(String cachePolicies) {
            this.cachePolicies = cachePolicies;
        }

        /**
         * Entries are equal when their actions have the same name, regardless of the cached
         * strings or which object they hold.
         */
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof ActionEntry)) {
                return false;
            }
            return this.getAction().getName().equals(((ActionEntry) obj).getAction().getName());
        }
    }

    /*
     * Policy Table Model
     */
    private class PolicyTableModel extends PoliciesTable.PoliciesTableModel {
        /**
         * Shows visible policies with their assigned action and reads and writes policyList
         * directly.
         */
        private String COLUMN_NAME = policyTableColumnName;
        private String COLUMN_APP_ACTION = policyTableColumnAppAction;

        private String[] columnNames = { COLUMN_NAME, COLUMN_APP_ACTION };
        private int[] columnWidths = { 200, 100 };

        /*
         * methods
         */
        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * Cells are never edited in the table; actions are assigned through the combo listener.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            if (isViewOnlyMode) {
                return false;
            }
            return false;
        }

        /**
         * Only the action column accepts a value. Writing one clears every action's Policies
         * cache, because the set of policies using each action may have changed.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            if (columnIndex == 1) {

                if (rowIndex >= policyList.size())
                    return;

                PolicyEntry entry = policyList.get(rowIndex);
                if (entry != null) {
                    entry.setAppAction((String) aValue);
                }

                for (ActionEntry actionEntry : actionList) {
                    actionEntry.setCachePolicies(null);
                }

                this.fireTableCellUpdated(rowIndex, columnIndex);
            }
        }

        public int getColumnWidth(int column) {
            if (column < 0)
                return 0;
            if (column >= columnNames.length)
                return 0;
            return columnWidths[column];
        }

        public String getColumnName(int column) {
            if (column < 0)
                return "";
            if (column >= columnNames.length)
                return "";
            return columnNames[column];
        }

        public int getRowCount() {
            return policyList.size();
        }

        /**
         * A null or empty action is displayed as "None", the same form the combo offers.
         */
        public synchronized Object getValueAt(int row, int column) {
            if (row >= policyList.size())
                return null;

            PolicyEntry entry = policyList.get(row);

            switch (column) {
            case 0: // NAME
                return entry.getPolicyName();

            case 1: // APP ACTION
            {
                String value = entry.getAppAction();
                if (value == null || value.equals(""))
                    value = ACTION_NONE;
                return value;
            }

            default:
                return null;
            }
        }

        /**
         * Sorts policyList itself, which keeps the combo listener's row-to-list indexing valid.
         */
        public void doColumnSort(int columnIndex, boolean sortAscending) {
            Collections.sort(policyList, new PolicyColumnComparator(columnIndex, sortAscending));
        }
    }

    /**
     * implements column table sorting
     */
    class PolicyColumnComparator implements Comparator {

        private int sortCol;
        private boolean sortAsc;

        /**
         * 
         * @param sortCol
         * @param sortAsc
         */
        public PolicyColumnComparator(int sortCol, boolean sortAsc) {
            this.sortCol = sortCol;
            this.sortAsc = sortAsc;
        }

        /**
         * implement method compare.
         * 
         * @param o1
         *            in the set.
         * @param o2
         *            in the set.
         * @return result of comparing o1 and o2 objects.
         */
        public int compare(Object o1, Object o2) {
            // On the action column, null and empty count as "None", so unassigned policies sort
            // together with those explicitly set to "None". Descending order negates the result.
            if (o1 instanceof PolicyEntry && o2 instanceof PolicyEntry) {
                PolicyEntry entry1 = (PolicyEntry) o1;
                PolicyEntry entry2 = (PolicyEntry) o2;

                if (sortCol == 0) {
                    int result = entry1.getPolicyName().compareTo(entry2.getPolicyName());
                    return sortAsc ? result : -result;
                }
                else if (sortCol == 1) {
                    String value1 = entry1.getAppAction();
                    String value2 = entry2.getAppAction();
                    if (value1 == null || value1.equals(""))
                        value1 = ACTION_NONE;
                    if (value2 == null || value2.equals(""))
                        value2 = ACTION_NONE;
                    int result = value1.compareTo(value2);
                    return sortAsc ? result : -result;
                }
                else {
                    return 0;
                }
            }
            else {
                // Ought never happen.
                return 0;
            }
        }
    }

    /*
     * member data and constants
     */
    private JLabel lblLicenseInfo = new JLabel("");
    /**
     * Component fields are created by instance initializers before the constructor body runs,
     * which is why initData can already use the combo box.
     */
    private JTabbedPane tbpMain = new JTabbedPane();

    // actions pane
    private JScrollPane scpActions = new JScrollPane();
    /**
     * The table model and renderer are inner-class instances that read actionList, which is filled
     * later by initData.
     */
    private JTable tblActions = new PoliciesTable(new ActionTableModel(), new ActionCellRenderer());
    private JButton btnAddAction = new JButton(addBtn);
    private JButton btnEditAction = new JButton(editBtn);
    private JButton btnCloneAction = new JButton(cloneBtn);
    private JButton btnRemoveAction = new JButton(removeBtn);
    private JButton btnUpdateServer = new JButton(updateServerBtn);
    private JLabel lblSigVersion = new JLabel();
    private JLabel lblSigOffWarn = new JLabel(autoUpdateOffWarnMsg);
    private JCheckBox chkSigToggle = new JCheckBox(fireboxVSigToggleTxt);

    // policies pane
    private JScrollPane scpPolicies = new JScrollPane();
    private JTable tblPolicies = new PoliciesTable(new PolicyTableModel(), new DefaultTableCellRenderer());
    private JComboBox cbxSelectAction = new JComboBox();

    private IPropertyManager propManager;
    private final boolean isLicensed;
    /**
     * Set only by setGUIEnabled. It stops double-click editing and disables the action buttons
     * whenever a single action row is selected.
     */
    private boolean isViewOnlyMode = false;
    /**
     * Set by handleManagedDeviceMode; when true, the signature-update dialog opens read-only after
     * a warning.
     */
    private boolean useTemplate = false;
    private boolean xtm2 = false;
    private String fwVersion;
    private String fwModel;
    /**
     * False until the constructor finishes, so the combo listener ignores selection events fired
     * during setup.
     */
    private boolean doneInit = false;
    /**
     * Updated from the signature-update property by guiComponentsState and handleUpdateServer. It
     * controls whether the disabled-updates warning is visible.
     */
    private boolean sigUpdateEnabled = false;

    private ArrayList<ActionEntry> actionList;
    private ArrayList<AppActionObj> origActionList;
    private ArrayList<PolicyEntry> policyList;
    private ArrayList<PolicyEntry> policyNotVisibleList;
    private Vector<String> actionChoices;
    private Vector markForDeleteList;

    /**
     * Holds a policy's working action name and the name loaded at construction. handleOK writes
     * the policy only when the two differ after null is treated as empty.
     */
    public static class PolicyEntry {
        private String policyName;
        private String appAction; // read-write
        private String origAppAction; // read-write

        public PolicyEntry(String policyName, String appAction) {
            this.policyName = policyName;
            this.appAction = appAction;
            // The original value is captured once here; nothing in this pane resets it after a
            // save.
            this.origAppAction = appAction;
        }

        public String getPolicyName() {
            return this.policyName;
        }

        public void setpolicyName(String policyName) {
            this.policyName = policyName;
        }

        public String getAppAction() {
            return this.appAction;
        }

        public void setAppAction(String appAction) {
            this.appAction = appAction;
        }

        public String getOrigAppAction() {
            return this.origAppAction;
        }

        public void setOrigAppAction(String origAction) {
            this.origAppAction = origAction;
        }
    } // PolicyEntry

    /**
     * A table cell renderer that displays a cell's value as the selected item of a combo box,
     * coloured with the table's selection or normal colours.
     */
    private class MyComboBoxRenderer extends JComboBox implements TableCellRenderer {
        public MyComboBoxRenderer(Vector<String> choices) {
            super(choices);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            }
            else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            // Select the current value
            setSelectedItem(value);
            return this;
        }
    }

} // AppBlockingActionsPane
