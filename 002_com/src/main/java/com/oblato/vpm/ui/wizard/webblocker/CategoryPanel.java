/*
 * Builds a wizard page that edits the wizard's shared webBlockerAction: the category rules table,
 * what happens to uncategorized URLs (allow, warn or deny, plus alarm and log), and, on OS 12.0 or
 * later, the WebBlocker override mode with its passphrase or user-group settings. getContentPanel
 * creates the controls, initialize then attaches listeners to them, showPanel copies the action's
 * values into the controls, and saveData writes them back after an optional completeness check.
 * The listeners and guiComponentsState keep the Override box, the Alarm box and the override
 * controls consistent with the chosen action and with the Enable Override box. Older OS versions
 * get only the allow/deny choice and no override controls.
 */
package com.oblato.vpm.ui.wizard.webblocker;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.ui.proxyhelper.WebBlocker.PassphraseOverrideDialog;
import com.oblato.vpm.ui.proxyhelper.WebBlocker.UserGroupOverrideDialog;
import com.oblato.vpm.ui.proxyhelper.WebBlocker.WebBlockerCategoryRulesTablePanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * This panel is used to select the WebBlocker categories to deny, the action
 * for uncategorized URLs and the WebBlocker Override settings.
 */
public class CategoryPanel extends WizardTitlePanel implements Observer, HelpIdProvider {

    private static Logger logger = Logger.getLogger(ExceptionPanel.class);

    /**
     * Category rules table; it reads from and writes to the wizard's webBlockerAction, and its
     * override setting is toggled together with the Enable Override box.
     */
    private WebBlockerCategoryRulesTablePanel catPanel;

    // Private members...
    private JLabel uncategorizedLabel;
    /**
     * Uncategorized-URL action; items are Allow, Warn, Deny on OS 12.0+ (indexes 0, 1, 2) and
     * Allow, Deny otherwise (indexes 0, 1), and the listeners compare the selected item against
     * the localized strings.
     */
    private JComboBox allowDenyCombo;
    private JCheckBox ckbAlarm;
    private JCheckBox ckbLog;
    private JLabel lblWarnVersion;

    /**
     * Override option for uncategorized URLs; it is enabled only when overrides are enabled and
     * the action is Deny.
     */
    private JCheckBox ckbOverride;
    // for OS >= 12.0
    private boolean isOSCompat_12_0_plus = true;
    /**
     * False while getContentPanel builds the controls; the Enable Override item listener ignores
     * events until it becomes true.
     */
    private boolean doneInit;

    private JCheckBox ckbEnableOverride;
    /**
     * Override type; index 0 is passphrase and index 1 is user group, stored in the action as type
     * 1 and 2 respectively.
     */
    private JComboBox cbxOverrideType;
    private JButton btnEditOverride;

    // ---- For Resource Strings- Start here--------------------
    // Resource strings
    static final String resourceFile = "com.oblato.vpm.ui.wizard.webblocker.Resource";
    /**
     * Stays null if the bundle cannot be loaded, in which case the defaults set earlier remain in
     * use.
     */
    static ResourceBundle res = null;

    private static String title = "";

    private static String urlUncategorizedText;
    private static String allowText;
    private static String warnText;
    private static String denyText;
    private static String alarmCkb;
    private static String logCkb;
    private static String warnVersionText;

    private static String overrideCkb;

    private static String enableOverrideCkb;
    private static String editBtn;
    private static String passphraseOnlyTxt;
    private static String userGroupTxt;
    private static String enterOverrideInfoTxt;

    private static String clickEditToConfigOverrideInfoOfPassphraseOrUserGroupTxt;
    
    static {
        // Load resources...
        try {
            // In case of error, we want to the GUI to show
            // something rather than not at all, so
            // load defaults as well.
            resourceDefaults();

            // Defaults are assigned before this call, so a failed load still leaves every label
            // with text.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    private static void resourceDefaults() {

        title = "Select categories to deny";

        urlUncategorizedText = "When a URL is uncategorized";
        allowText = "Allow";
        denyText = "Deny";
        alarmCkb = "Alarm";
        logCkb = "Log this action";
        warnText = "Warn";
        warnVersionText = "<html>Note: <b>Warn</b> action is supported in Fireware OS v12.4 or higher. " + "WebBlocker Category Override and<br>WebBlocker Override by User Group are supported in " + "Fireware OS v12.5 or higher.</html>";

        overrideCkb = "Override";
        enableOverrideCkb = "Enable WebBlocker Override";
        editBtn = "Edit...";
        passphraseOnlyTxt = "Passphrase";
        userGroupTxt = "User Group";
        enterOverrideInfoTxt = "You must configure WebBlocker Override settings for an override passphrase or a user group.";
        clickEditToConfigOverrideInfoOfPassphraseOrUserGroupTxt = "You must configure an override passphrase or select a user group. Click OK to close this message, then click Edit.";
    }

    /**
     * Each key replaces its default only when the bundle returns non-null; because one catch wraps
     * all lookups, an exception part way through leaves earlier keys localized and later ones at
     * their defaults.
     */
    private static void initLocalization() {
        try {
            // lets override if something is there in the properties file.
            String value = null;

            value = LocalizeUtils.getResStr(res, "CategoryPanel.ui.TITLE.1");
            if (value != null)
                title = value;

            value = LocalizeUtils.getResStr(res, "CategoryPanel.ui.urlUncategorizedText");
            if (value != null)
                urlUncategorizedText = value;

            value = LocalizeUtils.getResStr(res, "ui.allowText");
            if (value != null)
                allowText = value;

            value = LocalizeUtils.getResStr(res, "ui.denyText");
            if (value != null)
                denyText = value;

            value = LocalizeUtils.getResStr(res, "ui.alarmCol");
            if (value != null)
                alarmCkb = value;

            value = LocalizeUtils.getResStr(res, "ui.logCkb");
            if (value != null)
                logCkb = value;

            value = LocalizeUtils.getResStr(res, "ui.warnText");
            if (value != null)
                warnText = value;

            value = LocalizeUtils.getResStr(res, "CategoryPanel.ui.warnVersionText.2");
            if (value != null)
                warnVersionText = value;

            value = LocalizeUtils.getResStr(res, "ui.overrideCkb");
            if (value != null)
                overrideCkb = value;

            value = LocalizeUtils.getResStr(res, "CategoryPanel.ui.enableOverrideCkb");
            if (value != null)
                enableOverrideCkb = value;

            value = LocalizeUtils.getResStr(res, "ui.editBtn");
            if (value != null)
                editBtn = value;

            value = LocalizeUtils.getResStr(res, "CategoryPanel.ui.passphraseOnlyTxt");
            if (value != null)
                passphraseOnlyTxt = value;

            value = LocalizeUtils.getResStr(res, "ui.userGroupTxt");
            if (value != null)
                userGroupTxt = value;

            value = LocalizeUtils.getResStr(res, "CategoryPanel.msg.enterOverrideInfoTxt");
            if (value != null)
                enterOverrideInfoTxt = value;

            value = LocalizeUtils.getResStr(res, "CategoryPanel.msg.clickEditToConfigOverrideInfoOfPassphraseOrUserGroupTxt");
            if (value != null)
                clickEditToConfigOverrideInfoOfPassphraseOrUserGroupTxt = value;
            
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    // ---- For Resource Strings- End here--------------------

    public CategoryPanel(WebBlockerWizard aparent) {
        // title is static and filled by the static initializer, so it is ready before the
        // superclass constructor receives it.
        super(aparent, title);
        initialize();
    }

    @Override
    public void update(Observable observable, Object o) {
    }

    /**
     * Only attaches listeners; it expects getContentPanel to have already created every control it
     * touches.
     */
    public void initialize() {
        // Recomputed from the wizard's policy manager so the listeners and guiComponentsState use
        // the same OS check as getContentPanel rather than the field's initial true.
        isOSCompat_12_0_plus = ConfigUtils.isOSCompat_12_0_plus(((WebBlockerWizard) wizard).pm);

        // Handles only the SELECTED half of an item change, so each new choice is processed once.
        // Example: with overrides enabled and Override unchecked, switching Allow to Deny checks
        // Override; switching Deny to Warn, or any switch while overrides are disabled, clears it.
        allowDenyCombo.addItemListener(event -> {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                if (ckbEnableOverride.isSelected() && denyText.equals(allowDenyCombo.getSelectedItem()) && !ckbOverride.isSelected())
                    ckbOverride.setSelected(true);
                else
                    ckbOverride.setSelected(false);
                
                guiComponentsState();
            }
        });

        ckbEnableOverride.addItemListener(event -> {
            if (!doneInit)
                return;

            // Keeps the category table's override setting in step with the checkbox; the second
            // argument is false here, whereas getContentPanel passes true.
            catPanel.setWbOverrideEnabled(ckbEnableOverride.isSelected(), false);

            if (ckbEnableOverride.isSelected() && denyText.equals(allowDenyCombo.getSelectedItem()) && !ckbOverride.isSelected())
                ckbOverride.setSelected(true);
            else
                ckbOverride.setSelected(false);
            
            guiComponentsState();

            // Next is only ever enabled here, never disabled: turning overrides off, or turning
            // them on with a passphrase or user group already configured, enables it.
            if (!ckbEnableOverride.isSelected() || overrideInfoComplete())
                nextButton.setEnabled(true);
        });

        // An action event comes from a user click, not from setSelected in showPanel, so the
        // reminder appears only when the user turns overrides on without the required passphrase
        // or user group.
        ckbEnableOverride.addActionListener(event -> {
            if (ckbEnableOverride.isSelected()) {
                if (!overrideInfoComplete()) {
                UtilDialog.info(getTopLevelAncestor(),
                        clickEditToConfigOverrideInfoOfPassphraseOrUserGroupTxt,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                }
            }
        });
        
        cbxOverrideType.addItemListener(event -> guiComponentsState());

        // Index 1 of cbxOverrideType is user group; every other index opens the passphrase dialog.
        btnEditOverride.addActionListener(event -> {
            if (cbxOverrideType.getSelectedIndex() == 1)
                editUserGroupOverride();
            else
                editPassphraseOverride();
        });
    }

    /**
     * Reads the wizard's webBlockerAction, the same object the override dialogs are given. For
     * user-group type (index 1) a null or empty group list is incomplete; for passphrase type an
     * empty password is incomplete. Only the selected type is checked.
     */
    private boolean overrideInfoComplete() {
        WebBlockerWizard mywizard = (WebBlockerWizard) wizard;

        if (cbxOverrideType.getSelectedIndex() == 1) {
            // type is userGroup.
            // if override user group/s are not selected, then override info is not complete.
            if (mywizard.webBlockerAction.getOverrideUserGroupList() == null ||
                    mywizard.webBlockerAction.getOverrideUserGroupList().size() == 0)
                return false;
        }
        else {
            // type is passphrase.
            // if override pwd is not entered, then override info is not complete.
            if (mywizard.webBlockerAction.getOverridePwd().isEmpty())
                return false;
        }
        
        return true;
    }

    private void editPassphraseOverride() {
        try {
            WebBlockerWizard mywizard = (WebBlockerWizard) wizard;
            Container parent = this.getTopLevelAncestor();

            PassphraseOverrideDialog propertyDialog;
            // The dialog is owned by the top-level ancestor; a Dialog ancestor uses the Dialog
            // constructor, anything else is cast to Frame.
            if (parent instanceof java.awt.Dialog)
                propertyDialog = new PassphraseOverrideDialog((java.awt.Dialog) parent, mywizard.pm, mywizard.webBlockerAction, true);
            else
                propertyDialog = new PassphraseOverrideDialog((java.awt.Frame) parent, mywizard.pm, mywizard.webBlockerAction, true);

            propertyDialog.snapToCenter(parent);

            propertyDialog.setVisible(true);

            // Only a return code of 0 can re-enable Next, and only when overrides are off or the
            // override information is now complete; other codes leave the button as it was.
            if (0 == propertyDialog.getReturnCode()) {
              if (!ckbEnableOverride.isSelected() || overrideInfoComplete()) {
                nextButton.setEnabled(true);
              }
            }

        } catch (Throwable e) {
            // Any failure while building or showing the dialog is printed and logged, and the page
            // keeps its current state.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Same flow as editPassphraseOverride, but with the user-group dialog.
     */
    private void editUserGroupOverride() {
        try {
            WebBlockerWizard mywizard = (WebBlockerWizard) wizard;
            Container parent = this.getTopLevelAncestor();

            UserGroupOverrideDialog propertyDialog;
            if (parent instanceof java.awt.Dialog)
                propertyDialog = new UserGroupOverrideDialog((java.awt.Dialog) parent, mywizard.pm, mywizard.webBlockerAction, true);
            else
                propertyDialog = new UserGroupOverrideDialog((java.awt.Frame) parent, mywizard.pm, mywizard.webBlockerAction, true);

            propertyDialog.snapToCenter(parent);

            propertyDialog.setVisible(true);

            if (0 == propertyDialog.getReturnCode()) {
              if (!ckbEnableOverride.isSelected() || overrideInfoComplete()) {
                nextButton.setEnabled(true);
              }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private void guiComponentsState() {
        // Example: choosing Allow clears and disables Alarm; Warn or Deny re-enables it without
        // checking it again.
        if (allowText.equals(allowDenyCombo.getSelectedItem())) {
            ckbAlarm.setSelected(false);
            ckbAlarm.setEnabled(false);
        } else {
            ckbAlarm.setEnabled(true);
        }
        
        // On OS 12.0+, the type combo and Edit button follow Enable Override, and Override is
        // enabled only when overrides are enabled and Deny is selected.
        if (isOSCompat_12_0_plus) {
            if (!ckbEnableOverride.isSelected()) {
                ckbOverride.setEnabled(false);
            } else {
                ckbOverride.setEnabled(denyText.equals(allowDenyCombo.getSelectedItem()));
            }

            boolean bOverrideConfigEnabled = ckbEnableOverride.isSelected();
            cbxOverrideType.setEnabled(bOverrideConfigEnabled);
            btnEditOverride.setEnabled(bOverrideConfigEnabled);
        }
    }

    /**
     * Return a string to be used as the ID when calling the help system.
     */
    @Override
    public String getHelpId() {
        return "CategoryPanel";
    }

    @Override
    public JPanel getContentPanel() {

        // Cleared first so the Enable Override item listener stays inert while the controls are
        // rebuilt; set back to true at the end.
        doneInit = false;

        JPanel contentPanel = new JPanel();
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));

        WebBlockerWizard mywizard = (WebBlockerWizard) this.wizard;
        
        isOSCompat_12_0_plus = ConfigUtils.isOSCompat_12_0_plus(mywizard.pm);

        catPanel = new WebBlockerCategoryRulesTablePanel(mywizard.pm);
        catPanel.populateData(mywizard.webBlockerAction);
        // The table's override setting starts from the stored value, before showPanel fills the
        // Enable Override box.
        catPanel.setWbOverrideEnabled(mywizard.webBlockerAction.isOverrideEnabled(), true);
        
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(catPanel, BorderLayout.CENTER);

        // Setup UI

        uncategorizedLabel = new JLabel(urlUncategorizedText);
        // The two-item list keeps the index equal to the stored fall-through option, 0 allow and 1
        // deny; with three items, saveData and showPanel map Warn to 2 and Deny to 1 instead.
        if (ConfigUtils.isOSCompat_12_0_plus(mywizard.pm)) {
            allowDenyCombo = new JComboBox(new String[] { allowText, warnText, denyText });
        } else {
            allowDenyCombo = new JComboBox(new String[] { allowText, denyText });
        }

        ckbAlarm = new JCheckBox(alarmCkb);
        ckbLog = new JCheckBox(logCkb);

        ckbOverride = new JCheckBox(overrideCkb);
        ckbEnableOverride = new JCheckBox(enableOverrideCkb);
        cbxOverrideType = new JComboBox(new String[] {passphraseOnlyTxt, userGroupTxt});
        Dimension dim = cbxOverrideType.getPreferredSize();
        cbxOverrideType.setPreferredSize(new Dimension(dim.width + 7, dim.height));
        btnEditOverride = new JButton(editBtn);
        
        // bottomPanel stacks up to three rows: override settings on NORTH (OS 12.0+ only), the
        // uncategorized-URL row on WEST, and the version note on SOUTH (OS 12.0+ only).
        JPanel bottomPanel = new JPanel(new BorderLayout(0, 0));
        contentPanel.add(bottomPanel, BorderLayout.SOUTH);
        
        if (isOSCompat_12_0_plus) {
            JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            northPanel.setBorder(new EmptyBorder(2,0,0,0));
            bottomPanel.add(northPanel, BorderLayout.NORTH);

            northPanel.add(ckbEnableOverride);
            northPanel.add(Box.createHorizontalStrut(9));
            northPanel.add(cbxOverrideType);
            northPanel.add(Box.createHorizontalStrut(9));
            northPanel.add(btnEditOverride);
        }
        
        JPanel westPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        bottomPanel.add(westPanel, BorderLayout.WEST);
        westPanel.setBorder(new EmptyBorder(2,0,0,0));
        westPanel.add(uncategorizedLabel);
        westPanel.add(Box.createHorizontalStrut(5));
        westPanel.add(allowDenyCombo);
        westPanel.add(Box.createHorizontalStrut(9));

        if (isOSCompat_12_0_plus) {
            westPanel.add(ckbOverride);
            westPanel.add(Box.createHorizontalStrut(7));
        }

        westPanel.add(ckbAlarm);
        westPanel.add(Box.createHorizontalStrut(7));
        westPanel.add(ckbLog);
        
        if (isOSCompat_12_0_plus) {
            lblWarnVersion = new JLabel(warnVersionText);
            
            JPanel warnRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
            bottomPanel.add(warnRow, BorderLayout.SOUTH);
            warnRow.add(lblWarnVersion);
        }

        doneInit = true;
        
        return contentPanel;
    }

    @Override
    public void showPanel() {
        // Next starts enabled on each showing and nothing in this class disables it again;
        // saveData's check is what blocks progress when override settings are incomplete.
        nextButton.setEnabled(true);

        WebBlockerWizard mywizard = (WebBlockerWizard) this.wizard;

        if (isOSCompat_12_0_plus) {
            // Setting these controls fires their item listeners when the value changes, which may
            // change Override; the explicit assignment of ckbOverride further down runs last so
            // the stored value wins.
            ckbEnableOverride.setSelected(mywizard.webBlockerAction.isOverrideEnabled());
            
            // Stored override type 2 means user group (index 1); any other value selects
            // passphrase.
            if (mywizard.webBlockerAction.getOverrideType() == 2) {
                // Select the user group override type.
                cbxOverrideType.setSelectedIndex(1);
            }
            else {
                // Select the passphrase override type.
                cbxOverrideType.setSelectedIndex(0);
            }

            // Any stored option other than 1 or 2 is shown as Allow.
            int fallThroughOption = mywizard.webBlockerAction.getFallThroughOption();
            
            // Option 2 is warn (combo index 1), option 1 is deny (combo index 2).
            if (fallThroughOption == 2)
                allowDenyCombo.setSelectedIndex(1);
            else if (fallThroughOption == 1)
                allowDenyCombo.setSelectedIndex(2);
            else
                allowDenyCombo.setSelectedIndex(0);

            if (!ckbEnableOverride.isSelected())
                ckbOverride.setSelected(false);
            else if (fallThroughOption == 1) {
                // A missing override value on a Deny action with overrides enabled is shown
                // checked; a stored 0 leaves it unchecked and any other number checks it.
                if (mywizard.webBlockerAction.getFallThroughOverride() != null)
                    ckbOverride.setSelected(mywizard.webBlockerAction.getFallThroughOverride().intValue() != 0);
                else
                    ckbOverride.setSelected(true);
            }
            else
                ckbOverride.setSelected(false);
        } else {
            // The pre-12.0 combo has only Allow and Deny, so the stored option is used directly as
            // the index (0 allow, 1 deny).
            allowDenyCombo.setSelectedIndex(mywizard.webBlockerAction.getFallThroughOption());
        }
            
        ckbAlarm.setSelected(mywizard.webBlockerAction.getFallThroughAlarm());
        ckbLog.setSelected(mywizard.webBlockerAction.getFallThroughLog());

        // guiComponentsState runs after the superclass showPanel and after all values are set, so
        // enabled states reflect the final selections.
        super.showPanel();
        guiComponentsState();
    }

    @Override
    public boolean saveData(boolean verifyData) {
        // With verifyData false the check is skipped and unfinished override settings are saved as
        // they are; with it true, a missing passphrase or user group shows an error and nothing is
        // written.
        if (verifyData && ckbEnableOverride.isSelected() && !overrideInfoComplete()) {
            UtilDialog.error(getTopLevelAncestor(), enterOverrideInfoTxt, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        WebBlockerWizard mywizard = (WebBlockerWizard) this.wizard;

        // Category rules are written first, outside the OS check, so they are saved on every
        // version.
        catPanel.getData(mywizard.webBlockerAction);

        if (isOSCompat_12_0_plus) {
            mywizard.webBlockerAction.setOverrideEnabled(ckbEnableOverride.isSelected());

            int overrideType = cbxOverrideType.getSelectedIndex();
            // Inverse of showPanel: index 1 (user group) is stored as 2, index 0 (passphrase) as
            // 1.
            if (overrideType == 1)
                mywizard.webBlockerAction.setOverrideType(2);
            else
                mywizard.webBlockerAction.setOverrideType(1);

            // Clears the credential of the type not in use: user-group mode empties the
            // passphrase, passphrase mode empties the group list. With overrides disabled only the
            // group list is cleared and the passphrase is kept.
            if (ckbEnableOverride.isSelected()) {
                if (overrideType == 1)
                    mywizard.webBlockerAction.setOverridePwd("");
                else
                    mywizard.webBlockerAction.setOverrideUserGroupList(new ArrayList<>());
            }
            else {
                mywizard.webBlockerAction.setOverrideUserGroupList(new ArrayList<>());
            }

            int selectedIndex = allowDenyCombo.getSelectedIndex();

            if (selectedIndex == 2) // deny.
                mywizard.webBlockerAction.setFallThroughOption(1);
            else if (selectedIndex == 1) // warn.
                mywizard.webBlockerAction.setFallThroughOption(2);
            else // allow.
                mywizard.webBlockerAction.setFallThroughOption(0);

            // Example: overrides on with Deny and Override checked stores 1, unchecked stores 0;
            // overrides on with Allow or Warn stores 0; overrides off stores null.
            if (!ckbEnableOverride.isSelected()) {
                mywizard.webBlockerAction.setFallThroughOverride(null);
            } else if (selectedIndex == 2) {
                mywizard.webBlockerAction.setFallThroughOverride(ckbOverride.isSelected() ? 1 : 0);
            } else {
                mywizard.webBlockerAction.setFallThroughOverride(0);
            }
        } else {
            // Two-item combo, so index 0 stores allow and 1 stores deny, the same codes the 12.0+
            // branch uses for those actions; no override value is kept.
            mywizard.webBlockerAction.setFallThroughOption(allowDenyCombo.getSelectedIndex());
            mywizard.webBlockerAction.setFallThroughOverride(null);
        }

        // Alarm and log are saved on every OS version; Alarm is already false when Allow was
        // chosen because guiComponentsState clears it.
        mywizard.webBlockerAction.setFallThroughAlarm(ckbAlarm.isSelected());
        mywizard.webBlockerAction.setFallThroughLog(ckbLog.isSelected());

        // Reached whenever verification passes or is skipped; false is returned only for
        // incomplete override settings under verification.
        return true;
    }
}
