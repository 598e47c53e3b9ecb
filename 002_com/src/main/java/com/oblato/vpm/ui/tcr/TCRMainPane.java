/*
 * Builds a Swing property pane that edits two linked settings: a threat-correlation record, which
 * holds an enable flag and an encrypted account UUID, and the mobile VPN enforcement object stored
 * inside the system parameters. The constructor lays out panels whose content depends on the
 * property manager's version checks, loads the current values into the controls, attaches
 * listeners and then applies the enable and disable rules. The doneInit flag keeps listener-driven
 * change tracking off until that sequence ends. Edits go into a clone of the enforcement object
 * and into a table model of cloned accounts, and ok() validates them, copies them back through
 * syncValues and stores both objects. All label and message text is static: it is filled from
 * built-in defaults and then overridden from a resource bundle when the class loads.
 */
package com.oblato.vpm.ui.tcr;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.MobileVpnEnforcementObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TdrAccountObj;
import com.oblato.vpm.data.ThreatCorrelationObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.ActionButtonPanel;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Extends AbstractPropPane. The fireContentStatus(getContentState()) calls in this class report
 * edits upward through the inherited methods. ok() is the commit entry point: it returns 1 after
 * showing a validation error and 0 once the values are stored.
 */
public class TCRMainPane extends AbstractPropPane {
    /**
     * Used only by the static block, which logs any failure while loading the localized text.
     */
    static Logger logger = Logger.getLogger(TCRMainPane.class);
    // localization variables
    static final String resourceFile = "com.oblato.vpm.ui.tcr.Resource";
    /**
     * Loaded in the static block. If loading throws, initLocalization is never reached and every
     * text keeps its built-in default.
     */
    static ResourceBundle res = null;

    /**
     * Sizes in pixels. resourceDefaults sets them to 600, 150, 650 and 400, and the bundle may
     * replace them. The constructor reads the pane sizes and createTdrPanel reads the field width.
     */
    private static int paneWidth;
    private static int paneHeight;
    /**
     * Used as the preferred height instead of paneHeight whenever the host sensor panel is built.
     */
    private static int paneHeightHSE;
    private static int txtFieldWidth;
    /**
     * These static texts must be set before any instance exists, because instance field
     * initializers such as the checkbox and button constructors read them. The static block at the
     * end of the class runs on class load and guarantees this.
     */
    private static String enableTCRCheckboxText;
    private static String accountUUIDLblText;
    private static String accountUUIDTooltipText;
    private static String emptyAccountUUIDMsg;
    private static String invalidAccountUUIDLenMsg;
    private static String asciiAccountUUIDMsg;
    private static String tcrLicenseInfo;
    private static String accountUUIDDesc;
    private static String invalidAccountUUIDContentMsg;
    private static String tdrTitleText;
    private static String hostSensorTitleText;
    /**
     * Each *129 text is chosen when ConfigUtils.isOSCompat_12_6_plus is true, and its plain
     * counterpart is chosen otherwise.
     */
    private static String hostSensorTitleText129;
    private static String enableEnforcementText;
    private static String enableEnforcementText129;
    private static String authKeyLblText;
    private static String otherAccIdDesc;
    private static String otherAccIdDesc129;
    private static String minVerLblText;
    private static String winOsVerLblText;
    private static String macOsVerLblText;
    private static String anyText;
    private static String win81Text;
    private static String win10Text;
    private static String mac1013Text;
    private static String mac1014Text;
    private static String mac1015Text;
    private static String win11Text;
    private static String mac12Text;
    private static String addTdrAccTitleText;
    private static String editTdrAccTitleText;
    private static String removeActionConfirmationMsg;
    private static String tooManyTdrAccountsMsg;
    private static String errAuthKeyEmpty;
    private static String errAuthKey;
    private static String enableHostSensorDesc;
    private static String enableHostSensorDesc129;
    private static String applyHostSensorDesc;
    private static String applyHostSensorDesc129;
    private static String colNameUuidText;
    private static String colNameAuthKeyText;
    private static String miniVerDesc;
    private static String miniVerDesc129;
    private static String mobileVpnSettingsReminderMsg;
    private static String btnAddText;
    private static String btnEditText;
    private static String btnRemoveText;
    private static String tdrDeprecatedText;
    private static String mac11Text;
    private static String mac13Text;
    /**
     * Short names used only by the legacy combo lists, which have no version number in the label.
     */
    private static String win81ShortText;
    private static String win10ShortText;
    /**
     * Display name for the OsVersionEntry.CUSTOM entry, which reveals the free-text version
     * fields.
     */
    private static String customText;
    private static String winOsExampleText;
    private static String macOsExampleText;
    private static String osVersionNoteTxt;
    private static String errCustomWinOsVersionMsg;
    private static String errCustomMacOsVersionMsg;

    /**
     * Source of the stored config objects and destination for the edited ones. The constructor
     * asserts that it is non-null.
     */
    private IPropertyManager propManager = null;
    /**
     * When false outside template mode, guiComponentsState unchecks and disables both feature
     * checkboxes each time it runs.
     */
    private final boolean isLicensed;
    /**
     * Read once from propManager. It decides whether the license notice shows, whether inheritance
     * prompts appear and which branch ok() takes after saving.
     */
    private boolean isTemplateMode = false;
    /**
     * True unless the config is below version 12.0. It decides whether the host sensor panel
     * exists and whether syncValues writes the enforcement flag, accounts, key and OS versions.
     */
    private boolean supportsHSE = true;
    /**
     * Set by the UUID document listener once doneInit is true. It makes syncValues re-encrypt the
     * field and makes validateUuid apply the full format check.
     */
    private boolean accountUUIDChanged = false;
    /**
     * Kept false through the whole constructor, so that events caused by loading values or
     * applying the initial state are not counted as user edits.
     */
    private boolean doneInit = false;
    /**
     * The label is read from a static field at construction, so it reflects whatever the static
     * block loaded.
     */
    private JCheckBox chkEnableTCR = new JCheckBox(enableTCRCheckboxText);

    private JLabel lblAccountUUID = new JLabel(accountUUIDLblText);
    private JLabel lblLicenseInfo = new JLabel(tcrLicenseInfo);
    private JLabel lblAccountUUIDDesc = new JLabel(accountUUIDDesc);
    /**
     * A plain text field despite its name, so the decrypted UUID is shown in clear text.
     */
    private JTextField pwdAccountUUID = new JTextField();

    /**
     * Holds ten placeholder spaces when a stored key exists. The real key is never decrypted into
     * this field.
     */
    private JPasswordField pwdAuthKey = new PasswordFieldExtended();
    private JCheckBox chkEnableEnforcement = new JCheckBox(enableEnforcementText);

    // add anyVer option
    private JComboBox<OsVersionEntry> cbxWinOsVer = new JComboBox<>();
    private JComboBox<OsVersionEntry> cbxMacOsVer = new JComboBox<>();
    /**
     * Free-text custom version with 10 columns. guiComponentsState shows it only when the Custom
     * entry is selected.
     */
    private JTextField txtWinOsVer = new JTextField(10);
    private JLabel lblWinOsVerExample = new JLabel();
    private JTextField txtMacOsVer = new JTextField(10);
    private JLabel lblMacOsVerExample = new JLabel();

    /**
     * Each row holds one TdrAccountObj. Column text is derived on read, and the rows are copies of
     * the accounts in the cloned enforcement object.
     */
    private TdrAccountTableModel tableModel = new TdrAccountTableModel();
    private JTable table = new JTable(tableModel);
    /**
     * Button labels come from the static texts. setEnforcementStatus turns Edit and Remove on and
     * off according to the table selection.
     */
    private JButton btnAddAction = new JButton(btnAddText);
    private JButton btnEditAction = new JButton(btnEditText);
    private JButton btnRemoveAction = new JButton(btnRemoveText);

    /**
     * Loaded in populateValues and may stay null if no threat-correlation property exists.
     * syncValues creates one in that case.
     */
    private ThreatCorrelationObj tcObj;
    /**
     * Kept as loaded so that ok() can tell whether enforcement has just been switched on.
     */
    private MobileVpnEnforcementObj origEnforcementObj;
    /**
     * Every edit goes here. ok() installs this object into the system parameters, replacing the
     * original.
     */
    private MobileVpnEnforcementObj clonedEnforcementObj;
    /**
     * Owner window for the account add and edit dialogs.
     */
    private Dialog parent;
    /**
     * Set only by real edits after construction, including clearing the placeholder spaces. Only
     * then is the key re-encrypted and saved.
     */
    private boolean authKeyChanged = false;

    /**
     * The call order matters. jbInit builds the panels and the combo models that populateValues
     * selects into. initialize attaches listeners after the values are loaded, so loading cannot
     * mark the UUID or key as changed. initializeState applies the enable rules while doneInit is
     * still false.
     */
    public TCRMainPane(Dialog parent, IPropertyManager propManager, boolean isLicensed) {
        super();
        Assert.isTrue(propManager != null);
        this.parent = parent;
        this.propManager = propManager;
        this.isLicensed = isLicensed;
        // Captured once here. guiComponentsState asks propManager again on each call.
        this.isTemplateMode = propManager.isTemplateMode();
        // Host sensor enforcement is supported from version 12.0 on, per the version check.
        this.supportsHSE = !ConfigUtils.isBelowVersion120(propManager);
        doneInit = false;
        jbInit();
        populateValues();
        initialize();
        initializeState();

        // With the defaults, a pane with the host sensor panel gets 650. Without it, the height is
        // 150, or 150 + 25 = 175 when isOSCompat_12_0_plus is false.
        int height = paneHeight;
        if (supportsHSE) {
            height = paneHeightHSE;
        } else {
            if (!ConfigUtils.isOSCompat_12_0_plus(propManager)) {
                height += 25;
            }
        }
        setPreferredSize(new Dimension(paneWidth, height));
        // From here on, listener events count as user edits and call fireContentStatus.
        doneInit = true;
    }

    /**
     * Turns the main controls on or off together. The flag goes straight to setEnforcementStatus
     * without checking the enforcement checkbox, and pwdAccountUUID follows the flag even when TDR
     * is unchecked.
     */
    public void setGUIEnabled(boolean enabled) {
        chkEnableTCR.setEnabled(enabled);
        pwdAccountUUID.setEnabled(enabled);
        chkEnableEnforcement.setEnabled(enabled);
        setEnforcementStatus(enabled);
    }

    /**
     * Enables the enforcement controls as a group. The auth key also needs the TDR checkbox to be
     * checked. Edit needs exactly one selected row and Remove needs at least one. For example,
     * with enabled true and rows 0 and 2 selected, Edit is off and Remove is on. The table
     * selection listener calls this again, so the buttons track the selection.
     */
    private void setEnforcementStatus(boolean enabled) {
        // The selection is read first; the button rules below depend on how many rows are
        // selected.
        int[] selRows = table.getSelectedRows();
        pwdAuthKey.setEnabled(enabled && chkEnableTCR.isSelected());
        table.setEnabled(enabled);
        btnAddAction.setEnabled(enabled);
        btnEditAction.setEnabled(enabled && selRows.length == 1);
        btnRemoveAction.setEnabled(enabled && selRows.length >= 1);
        cbxWinOsVer.setEnabled(enabled);
        txtWinOsVer.setEnabled(enabled);
        cbxMacOsVer.setEnabled(enabled);
        txtMacOsVer.setEnabled(enabled);
    }

    /**
     * Stacks the panels vertically with a 5-pixel gap. The TDR panel is always added, and the host
     * sensor panel only when supportsHSE is true.
     */
    private void jbInit() {
        VerticalFlowLayout flowLayout = new VerticalFlowLayout();
        flowLayout.setHgap(0);
        flowLayout.setVgap(5);
        this.setLayout(flowLayout);
        add(createTdrPanel());
        if (supportsHSE) {
            add(createHostSensorPanel());
        }

        // 12.6 version items
        if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
            // These values are what the config stores. An empty string is the Any entry and CUSTOM
            // is a sentinel. populateValues depends on the Custom entry being last, because it
            // selects getItemCount() - 1 for unknown stored values.
            cbxWinOsVer.setModel(new DefaultComboBoxModel<>(new OsVersionEntry[]{
                    new OsVersionEntry("6.3", win81Text),
                    new OsVersionEntry("10.0", win10Text),
                    new OsVersionEntry("10.0.22000", win11Text), // add 10.0.22000
                    new OsVersionEntry("", anyText),
                    new OsVersionEntry(OsVersionEntry.CUSTOM, customText)
            }));

            // add 12.0, 13.0, keep 10.15
            cbxMacOsVer.setModel(new DefaultComboBoxModel<>(new OsVersionEntry[]{
                    new OsVersionEntry("10.15", mac1015Text),
                    new OsVersionEntry("11.0", mac11Text),
                    new OsVersionEntry("12.0", mac12Text),
                    new OsVersionEntry("13.0", mac13Text),
                    new OsVersionEntry("", anyText),
                    new OsVersionEntry(OsVersionEntry.CUSTOM, customText)
            }));
        } else {
            // The legacy lists have no Custom entry and end with Any (""). An unmatched stored
            // value therefore falls back to Any in populateValues.
            cbxWinOsVer.setModel(new DefaultComboBoxModel<>(new OsVersionEntry[]{
                    new OsVersionEntry("6.3", win81ShortText),
                    new OsVersionEntry("10.0", win10ShortText),
                    new OsVersionEntry("", anyText)
            }));

            // keep existing old values
            cbxMacOsVer.setModel(new DefaultComboBoxModel<>(new OsVersionEntry[]{
                    new OsVersionEntry("10.13", mac1013Text),
                    new OsVersionEntry("10.14", mac1014Text),
                    new OsVersionEntry("10.15", mac1015Text),
                    new OsVersionEntry("", anyText)
            }));
        }

        // These listeners have no doneInit guard. They also fire when populateValues selects
        // items, so the custom field visibility is recomputed during loading.
        cbxWinOsVer.addActionListener(e -> guiComponentsState());
        cbxMacOsVer.addActionListener(e -> guiComponentsState());
    }

    /**
     * Builds the TDR section: the optional license notice, the enable checkbox, the description
     * and the UUID row. In 12.6-or-later mode it also holds the auth key row and an info note.
     */
    private JPanel createTdrPanel() {
        // Threat Detection and Response
        lblLicenseInfo.setForeground(Color.RED);
        // Stacks the notice, checkbox and description top to bottom.
        JPanel valuePanel = new JPanel();
        valuePanel.setLayout(new BoxLayout(valuePanel, BoxLayout.PAGE_AXIS));
        // The license notice shows in template mode or when the device is unlicensed, so template
        // editors see it even when licensed.
        if (isTemplateMode || !isLicensed) {
            valuePanel.add(lblLicenseInfo);
        }
        valuePanel.add(chkEnableTCR);
        valuePanel.add(lblAccountUUIDDesc);

        // MessageFormat fills {0} with ACCOUNT_UUID_LEN. With the default text, the tooltip reads
        // "Must be between 1 and 247 characters."
        Object[] messageArguments = {ACCOUNT_UUID_LEN};
        MessageFormat formatter = new MessageFormat(accountUUIDTooltipText);
        String formattedAccoutUUIDTooltip = formatter.format(messageArguments);
        pwdAccountUUID.setToolTipText(formattedAccoutUUIDTooltip);
        // Keeps the preferred height but forces the width to txtFieldWidth (400 by default).
        // Setting the maximum to the same size stops the layout from stretching the field.
        Dimension txtFieldDim = pwdAccountUUID.getPreferredSize();
        txtFieldDim = new Dimension(txtFieldWidth, txtFieldDim.height);
        pwdAccountUUID.setPreferredSize(txtFieldDim);
        pwdAccountUUID.setMaximumSize(txtFieldDim);

        // A one-row, two-column compact grid of the label and the field. The border indents the
        // grid 30 pixels from the left.
        JPanel uuidPanel = new JPanel(new SpringLayout());
        uuidPanel.add(lblAccountUUID);
        uuidPanel.add(pwdAccountUUID);
        uuidPanel.setBorder(BorderFactory.createEmptyBorder(10, 30, 5, 10));
        SpringUtilities.makeCompactGrid(uuidPanel, 1, 2, 0, 0, 11, 7);

        // Titled border around the whole TDR section, with 2 pixels of extra space above and
        // below.
        JPanel panel = new JPanel(new VerticalFlowLayout());
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(tdrTitleText),
                                                           BorderFactory.createEmptyBorder(2, 0, 2, 0)));

        panel.add(valuePanel);
        panel.add(uuidPanel);

        //12.6 version items
        if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
            // In 12.6-or-later mode the auth key row lives in the TDR panel, while
            // createHostSensorPanel adds it only in older modes. Because a Swing component has a
            // single parent, these opposite conditions keep pwdAuthKey in at most one panel.
            JLabel temp = new JLabel(applyHostSensorDesc129);
            panel.add(temp);
            JPanel pskPanel = new JPanel();
            pskPanel.setLayout(new BoxLayout(pskPanel, BoxLayout.LINE_AXIS));
            temp = new JLabel(authKeyLblText);
            pskPanel.add(temp);
            pskPanel.add(Box.createHorizontalStrut(5));
            pskPanel.add(pwdAuthKey);
            panel.add(pskPanel);
            panel.add(Box.createVerticalStrut(5));
        }

        // deprecated tdr info
        if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
            // An info row with an icon and text, shown only in 12.6-or-later mode.
            JLabel infoLabelIcon = new JLabel();
            infoLabelIcon.setIcon(VpmUIManager.getIcon("info.icon"));

            JLabel infoLabelText = new JLabel();

            JPanel infoPanel = new JPanel();
            infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.LINE_AXIS));
            infoPanel.add(infoLabelIcon);
            infoPanel.add(Box.createVerticalGlue());
            infoPanel.add(infoLabelText);
            infoLabelText.setText(tdrDeprecatedText);

            panel.add(infoPanel);
        }

        return panel;
    }

    /**
     * Builds the enforcement section and is called only when supportsHSE is true. Every text and
     * the auth key placement depend on the 12.6 compatibility check.
     */
    private JPanel createHostSensorPanel() {
        JPanel sensorPanel = new JPanel(new VerticalFlowLayout());
        // Defaults to the 12.6 title and switches to the older title when the check fails.
        String sensorTitle = hostSensorTitleText129;
        if(!ConfigUtils.isOSCompat_12_6_plus(propManager)){
            sensorTitle = hostSensorTitleText;
        }
        sensorPanel.setBorder(BorderFactory.createCompoundBorder( BorderFactory.createTitledBorder(sensorTitle),
                BorderFactory.createEmptyBorder(2, 0, 2, 0)));

        // explain the mobile VPN client enforcement
        if(ConfigUtils.isOSCompat_12_6_plus(propManager)){
            JLabel temp = new JLabel(enableHostSensorDesc129);
            sensorPanel.add(temp);
        }else {
            JLabel temp = new JLabel(enableHostSensorDesc);
            sensorPanel.add(temp);
        }

        // enable mobile VPN client enforcement check box
        sensorPanel.add(chkEnableEnforcement);

        // chang mobile VPN client enforcement check box Text for 12.6 version
        if(ConfigUtils.isOSCompat_12_6_plus(propManager)){
            // The checkbox was created with the older label. It is relabelled here because the
            // version is known only once propManager is set.
            chkEnableEnforcement.setText(enableEnforcementText129);
        }else {
            chkEnableEnforcement.setText(enableEnforcementText);
        }

        // Apply Host Sensor Enforcement to TDR accounts and Authentication Key
        if(!ConfigUtils.isOSCompat_12_6_plus(propManager))
        {
            JLabel temp = new JLabel(applyHostSensorDesc);
            sensorPanel.add(temp);
            JPanel pskPanel = new JPanel();
            pskPanel.setLayout(new BoxLayout(pskPanel, BoxLayout.LINE_AXIS));
             temp = new JLabel(authKeyLblText);
            pskPanel.add(temp);
            pskPanel.add(Box.createHorizontalStrut(5));
            pskPanel.add(pwdAuthKey);
            sensorPanel.add(pskPanel);
        }

        // optional accounts table
        sensorPanel.add(createOtherUuidsConfigPanel());

        // min operating system versions setting
        JLabel temp = new JLabel(minVerLblText);
        // Heading for the minimum OS version controls.
        sensorPanel.add(temp);
        // the mobile VPN client enforcement will be applied to the following operating system
        if(ConfigUtils.isOSCompat_12_6_plus(propManager)) {
            temp = new JLabel(miniVerDesc129);
            sensorPanel.add(temp);
            sensorPanel.add(createMinVerPanel());
        }else {
            temp = new JLabel(miniVerDesc);
            sensorPanel.add(temp);
            sensorPanel.add(createMinVerPanelLegacy());
        }

        return sensorPanel;
    }

    /**
     * Lays out the description at the top, the account table in the middle and the action buttons
     * at the bottom, with a 5-pixel vertical gap.
     */
    private JPanel createOtherUuidsConfigPanel() {
        JPanel panel = new JPanel(new BorderLayout(0, 5) );

        JLabel temp;
        // set the description accroding to version
        if(ConfigUtils.isOSCompat_12_6_plus(propManager)) {
            temp = new JLabel(otherAccIdDesc129);
        }else{
            temp = new JLabel(otherAccIdDesc);
        }

        panel.add(temp, BorderLayout.NORTH);

        // Multiple selection lets Remove delete several accounts at once.
        UIUtils.customizeJTable(table);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // This mirrors guiComponentsState. In 12.6-or-later mode the enforcement controls follow
        // only the enforcement checkbox; in older modes TDR must be checked too.
        if(ConfigUtils.isOSCompat_12_6_plus(propManager))
        table.getSelectionModel().addListSelectionListener(
                (ListSelectionEvent e) -> setEnforcementStatus(chkEnableEnforcement.isSelected())
        );
        else
            table.getSelectionModel().addListSelectionListener(
                    (ListSelectionEvent e) -> setEnforcementStatus(chkEnableTCR.isSelected() && chkEnableEnforcement.isSelected())
            );
        // With no sorter, view and model rows are the same. The action handlers still convert
        // indices before touching the model.
        table.setRowSorter(null);
        // Applies the model's preferred widths, 140 and 80 pixels, to the two columns.
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(tableModel.getColumnWidth(i));
        }
        JScrollPane scrollPane = new JScrollPane(table);
        // A fixed 180 by 100 viewport with a white background behind any empty rows.
        scrollPane.setPreferredSize(new Dimension(180, 100));
        scrollPane.getViewport().setBackground(Color.white);
        panel.add(scrollPane, BorderLayout.CENTER);

        Object[][] array = new Object[][]{
                {btnAddAction, null, null, null},
                {btnEditAction, null, null, null},
                {btnRemoveAction, null, null, null},
        };
        JPanel subPanel = new ActionButtonPanel(array, false);
        panel.add(subPanel, BorderLayout.SOUTH);

        return panel;
    }

    /**
     * A GridBag form. Row 0 holds the Windows controls, row 1 a spacer, row 2 the macOS controls
     * and row 3 a note. The columns are the label, the combo, the custom text field and the
     * example. A strut in column 4 with weightx 1 takes all extra width, so the other columns stay
     * packed to the left.
     */
    private JPanel createMinVerPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(0, 50, 0, 50));

        // Sets the example text; guiComponentsState decides whether it is visible.
        lblWinOsVerExample.setText(winOsExampleText);
        panel.add(new JLabel(winOsVerLblText), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        panel.add(cbxWinOsVer, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        panel.add(txtWinOsVer, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        panel.add(lblWinOsVerExample, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        // The only cell with non-zero weightx, so extra horizontal space goes here instead of
        // widening the controls.
        panel.add(Box.createHorizontalStrut(1), new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so this 3-pixel strut fills the
        // rest of row 1 as a vertical gap.
        panel.add(Box.createVerticalStrut(3), new GridBagConstraints(1, 1, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        lblMacOsVerExample.setText(macOsExampleText);
        panel.add(new JLabel(macOsVerLblText), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        panel.add(cbxMacOsVer, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        panel.add(txtMacOsVer, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        panel.add(lblMacOsVerExample, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        // add note
        panel.add(new JLabel(osVersionNoteTxt, VpmUIManager.getIcon("info.icon"), JLabel.LEFT), new GridBagConstraints(0, 3, 0, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

        return panel;
    }

    /**
     * A two-by-two SpringLayout grid of the labels and combos only. The custom fields are never
     * added in legacy mode.
     */
    private JPanel createMinVerPanelLegacy() {
        JPanel panel = new JPanel(new SpringLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(0, 50, 0, 50));
        panel.add(new JLabel(winOsVerLblText));
        panel.add(cbxWinOsVer);
        panel.add(new JLabel(macOsVerLblText));
        panel.add(cbxMacOsVer);
        SpringUtilities.makeCompactGrid(panel, 2, 2, 5, 0, 5, 5);

        return panel;
    }

    /**
     * Attaches the change listeners and the table button actions. It runs after populateValues, so
     * loading cannot trigger them.
     */
    private void initialize() {
        // Item events fire on programmatic setSelected too, so the doneInit guard skips the ones
        // caused during construction.
        chkEnableTCR.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (!doneInit) {
                    return;
                }
                guiComponentsState();
            }
        });

        // Any insert or delete in the UUID field after construction marks it changed and reports
        // the new content state. changedUpdate concerns attribute changes and is ignored.
        DocumentListener docListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
            }

            public void insertUpdate(DocumentEvent e) {
                if (!doneInit) {
                    return;
                }
                accountUUIDChanged = true;
                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent e) {
                if (!doneInit) {
                    return;
                }
                accountUUIDChanged = true;
                fireContentStatus(getContentState());
            }
        };
        pwdAccountUUID.getDocument().addDocumentListener(docListener);

        // Action events fire on user clicks but not on setSelected. The setSelected calls in
        // guiComponentsState therefore do not loop back here.
        chkEnableEnforcement.addActionListener(e -> guiComponentsState());

        // Any edit to the key after construction, including deleting the placeholder spaces, sets
        // authKeyChanged so that the typed value is encrypted on save.
        pwdAuthKey.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                setChangedFlag();
            }

            public void removeUpdate(DocumentEvent e) {
                setChangedFlag();
            }

            public void changedUpdate(DocumentEvent e) {
            }

            private void setChangedFlag() {
                if (!doneInit) {
                    return;
                }
                authKeyChanged = true;
                fireContentStatus(getContentState());
            }
        });

        // Refuses to add once the table holds MAX_TDR_ACCOUNT_SIZE rows. Otherwise it opens the
        // dialog with the decrypted UUIDs already in the table. A return code of 0 with a non-null
        // object appends a row, and fireTableDataChanged is needed because addTdrAccount fires no
        // event.
        btnAddAction.addActionListener(e -> {
            if (tableModel.getTdrAccounts().length >= MobileVpnEnforcementObj.MAX_TDR_ACCOUNT_SIZE) {
                UtilDialog.error(getTopLevelAncestor(), tooManyTdrAccountsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            } else {
                TdrUuidDialog dlg = new TdrUuidDialog(parent, addTdrAccTitleText, true, null, tableModel.getTdrUuids());
                dlg.snapToCenter(parent);
                dlg.setVisible(true);
                if (dlg.getReturnCode() == 0) {
                    TdrAccountObj obj = (TdrAccountObj) dlg.getUserObject();
                    if (obj != null) {
                        tableModel.addTdrAccount(obj);
                        tableModel.fireTableDataChanged();
                    }
                }
            }
        });

        // Reads the TdrAccountObj from column 0 of the data vector, not the decrypted string that
        // getValueAt returns, and passes that same object to the dialog. On return code 0 no
        // object is read back: the row keeps the same reference and only a row-updated event
        // fires.
        btnEditAction.addActionListener(e -> {
            int row = table.getSelectedRow();
            if (row == -1) {
                return;
            }

            int mrow = table.convertRowIndexToModel(row);
            Vector rowData = (Vector) tableModel.getDataVector().elementAt(mrow);
            TdrAccountObj obj = (TdrAccountObj) rowData.elementAt(0);
            if (obj == null) {
                return;
            }

            TdrUuidDialog dlg = new TdrUuidDialog(parent, editTdrAccTitleText, true, obj, null);
            dlg.snapToCenter(parent);
            dlg.setVisible(true);
            if (dlg.getReturnCode() == 0) {
                tableModel.fireTableRowsUpdated(mrow, mrow);
            }
        });

        // Deletes the selected accounts after a yes/no prompt; any answer other than 0 cancels.
        btnRemoveAction.addActionListener(e -> {
            int rows[] = table.getSelectedRows();
            if (rows.length == 0) {
                return;
            }

            int ans = UtilDialog.confirm_yes_no(getTopLevelAncestor(), removeActionConfirmationMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            if (ans != 0) {
                return;
            }

            // View indices are converted to model indices before any row is removed, while they
            // still refer to the original rows.
            for (int i = 0; i < rows.length; i++) {
                rows[i] = table.convertRowIndexToModel(rows[i]);
            }

            // Removes from the highest index down, so earlier removals do not shift the rows still
            // pending. With rows 1 and 3 selected, row 3 goes first and then row 1. In ascending
            // order, row 1 would go first and index 3 would then point at what was row 4.
            for (int i = rows.length - 1; i >= 0; i--) {
                TdrAccountObj obj = (TdrAccountObj) ((Vector) tableModel.getDataVector().elementAt(rows[i])).elementAt(0);
                if (obj == null) {
                    return;
                }

                tableModel.removeRow(rows[i]);
            }
        });
    }

    /**
     * Applies the enable rules to the loaded values and reports the initial content state.
     */
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * The single place for control enable rules. It runs after loading, on TDR toggles, on
     * enforcement clicks and on combo changes.
     */
    private void guiComponentsState() {
        // A license is required outside template mode. Without one, both features are forced off
        // and their checkboxes are disabled on every call.
        if (!isLicensed && !propManager.isTemplateMode()) {
            // licensing support
            if (chkEnableTCR.isSelected()) {
                chkEnableTCR.setSelected(false);
            }
            if (chkEnableEnforcement.isSelected()) {
                chkEnableEnforcement.setSelected(false);
            }
            chkEnableTCR.setEnabled(false);
            chkEnableEnforcement.setEnabled(false);
        }
        boolean selected = chkEnableTCR.isSelected();
        pwdAccountUUID.setEnabled(selected);
        // In 12.6-or-later mode enforcement does not depend on TDR. In older modes unchecking TDR
        // also unchecks and disables enforcement; for example, with TDR off the enforcement
        // controls get false.
        if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
            setEnforcementStatus(chkEnableEnforcement.isSelected());
        } else {
            if (selected == false) {
                chkEnableEnforcement.setSelected(false);
                chkEnableEnforcement.setEnabled(false);
            } else {
                chkEnableEnforcement.setEnabled(true);
            }

            setEnforcementStatus(chkEnableTCR.isSelected() && chkEnableEnforcement.isSelected());
        }

        // show and hide customized OS version txt fields
        txtWinOsVer.setVisible(OsVersionEntry.CUSTOM.equals(((OsVersionEntry) cbxWinOsVer.getSelectedItem()).getValue()));
        // Each custom text field and its example appear only while its combo holds the CUSTOM
        // entry. The legacy lists have none, so they stay hidden there. validateValues checks
        // isVisible, so this also decides whether the custom text gets validated.
        lblWinOsVerExample.setVisible(txtWinOsVer.isVisible());
        txtMacOsVer.setVisible(OsVersionEntry.CUSTOM.equals(((OsVersionEntry) cbxMacOsVer.getSelectedItem()).getValue()));
        lblMacOsVerExample.setVisible(txtMacOsVer.isVisible());
    }

    /**
     * Loads the stored "threat-correlation" and "system-parameters" properties into the controls
     * and the working copies. It runs before the listeners exist.
     */
    private void populateValues() {
        tcObj = (ThreatCorrelationObj) propManager.getProp("threat-correlation", "");
        // Without a stored record, the TDR checkbox stays unchecked and the UUID stays empty.
        if (tcObj != null) {
            chkEnableTCR.setSelected(tcObj.getEnabled());
            // A null or empty decryption result leaves the field empty.
            String decryptAccUUID = EncryptWrapper.decrypt(tcObj.getAccountUUID());
            if (decryptAccUUID != null && !decryptAccUUID.equals("")) {
                pwdAccountUUID.setText(decryptAccUUID);
            } else {
                pwdAccountUUID.setText("");
            }
        }

        SystemParamsObj sys = (SystemParamsObj) propManager.getProp("system-parameters", "");
        // The system parameters must exist; only the enforcement object inside them may be
        // missing.
        Assert.isTrue(sys != null);
        origEnforcementObj = sys.getMobileVpnEnforcementObj();
        // A missing enforcement object is replaced by a new default one, so later code never sees
        // null.
        if (origEnforcementObj == null) {
            origEnforcementObj = new MobileVpnEnforcementObj();
        }

        // Edits go to the clone, and the stored object changes only when ok() installs the clone.
        // The original stays available for the off-to-on comparison in ok().
        clonedEnforcementObj = (MobileVpnEnforcementObj) origEnforcementObj.clone();
        chkEnableEnforcement.setSelected(clonedEnforcementObj.getEnabled());
        // A stored key is shown as ten spaces rather than decrypted. The key listener is not
        // attached yet, so authKeyChanged stays false and syncValues never saves the spaces. Their
        // length of 10 also lets validateValues skip an untouched key.
        if (clonedEnforcementObj.getPsk().length() > 0) {
            pwdAuthKey.setText("          ");
        }

        // The table gets per-account clones, so adding, editing or removing rows never touches the
        // array held by clonedEnforcementObj until syncValues writes the table back.
        tableModel.cloneTdrAccounts(clonedEnforcementObj.getTdrAccountObjs());

        // The lookup probes with a value-only OsVersionEntry, whose equals compares values alone.
        // A stored "10.0" selects the Windows 10 entry. A stored "10.0.19044" matches nothing, so
        // the last entry, Custom, is selected and the text field receives "10.0.19044".
        if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
            String winOsVer = clonedEnforcementObj.getWinOsVersion();
            int index = ((DefaultComboBoxModel) cbxWinOsVer.getModel()).getIndexOf(new OsVersionEntry(winOsVer));
            if (index >= 0) {
                cbxWinOsVer.setSelectedIndex(index);
            } else { // use customized version
                cbxWinOsVer.setSelectedIndex(cbxWinOsVer.getItemCount() - 1);
                txtWinOsVer.setText(winOsVer);
            }

            String macOsVer = clonedEnforcementObj.getMacOsVersion();
            index = ((DefaultComboBoxModel) cbxMacOsVer.getModel()).getIndexOf(new OsVersionEntry(macOsVer));
            if (index >= 0) {
                cbxMacOsVer.setSelectedIndex(index);
            } else { // use customized version
                cbxMacOsVer.setSelectedIndex(cbxMacOsVer.getItemCount() - 1);
                txtMacOsVer.setText(macOsVer);
            }
        } else {
            // In legacy lists the last entry is Any. A stored macOS "11.0" matches none of 10.13,
            // 10.14 or 10.15 and therefore shows as Any.
            String winOsVer = clonedEnforcementObj.getWinOsVersion();
            int index = ((DefaultComboBoxModel) cbxWinOsVer.getModel()).getIndexOf(new OsVersionEntry(winOsVer));
            if (index >= 0) {
                cbxWinOsVer.setSelectedIndex(index);
            } else {
                cbxWinOsVer.setSelectedIndex(cbxWinOsVer.getItemCount() - 1);
            }

            String macOsVer = clonedEnforcementObj.getMacOsVersion();
            index = ((DefaultComboBoxModel) cbxMacOsVer.getModel()).getIndexOf(new OsVersionEntry(macOsVer));
            if (index >= 0) {
                cbxMacOsVer.setSelectedIndex(index);
            } else {
                cbxMacOsVer.setSelectedIndex(cbxMacOsVer.getItemCount() - 1);
            }
        }
    }

    /**
     * Copies the control state into tcObj and clonedEnforcementObj. ok() calls it only after
     * validation passes.
     */
    private void syncValues() {
        // No stored record was loaded, so a new one is created for ok() to store.
        if (tcObj == null) {
            tcObj = new ThreatCorrelationObj();
        }
        boolean selected = chkEnableTCR.isSelected();
        tcObj.setEnabled(selected);

        // An unedited UUID keeps its stored ciphertext and is not re-encrypted. Turning TDR off
        // clears the stored UUID to "".
        if (selected) {
            if (accountUUIDChanged) {
                String encryptedUUID = EncryptWrapper.encrypt(pwdAccountUUID.getText());
                tcObj.setAccountUUID(encryptedUUID);
            }
        } else {
            tcObj.setAccountUUID("");
        }

        // init enforcement object
        clonedEnforcementObj.setWinOsVersion(MobileVpnEnforcementObj.DEF_WIN_OS_VER);
        clonedEnforcementObj.setMacOsVersion(MobileVpnEnforcementObj.DEF_MAC_OS_VER);

        // Without host sensor support, the enforcement flag, accounts and key keep whatever the
        // clone held.
        if (supportsHSE) {
            boolean isEnforce = chkEnableEnforcement.isSelected();
            clonedEnforcementObj.setEnabled(isEnforce);
            if (isEnforce) {
                // The stored accounts become the table's objects. With enforcement off, the clone
                // keeps the accounts it was loaded with and table edits are dropped.
                clonedEnforcementObj.setTdrAccountObjs(tableModel.getTdrAccounts());

                // The key is written only after a real edit, so the placeholder spaces are never
                // encrypted.
                if (authKeyChanged) {
                    clonedEnforcementObj.setPsk(EncryptWrapper.encrypt(new String(pwdAuthKey.getPassword())));
                }

                // get os version from controls
                String winOs = ((OsVersionEntry) cbxWinOsVer.getSelectedItem()).getValue();
                // The CUSTOM sentinel is replaced by the typed text, for example "10.0.19044". Any
                // other entry stores its own value, which is "" for Any.
                if (OsVersionEntry.CUSTOM.equals(winOs)) {
                    winOs = txtWinOsVer.getText();
                }
                clonedEnforcementObj.setWinOsVersion(winOs);

                String macOs = ((OsVersionEntry) cbxMacOsVer.getSelectedItem()).getValue();
                if (OsVersionEntry.CUSTOM.equals(macOs)) {
                    macOs = txtMacOsVer.getText();
                }
                clonedEnforcementObj.setMacOsVersion(macOs);
            }
        }
    }

    /**
     * Returns 1 when validation fails; an error dialog has then been shown and no value was
     * written. Returns 0 after both objects are stored.
     */
    public int ok() {
        if (!validateValues()) {
            return 1;
        }

        // For 12.6-or-later templates, the restriction state is captured before saving so that the
        // later check can compare it with the state after the change.
        ConfigUtils.TemplateRestrictionFeatures versionBefore = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
        // In template mode each enabled feature triggers an inheritance prompt, one for TDR and
        // one for enforcement.
        if (isTemplateMode) {
            if (chkEnableTCR.isSelected()) {
                InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), propManager, "tcr");
            }

            if (chkEnableEnforcement.isSelected()) {
                InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), propManager, "Host Sensor Enforcement");
            }
            if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
                versionBefore = ConfigUtils.hasTemplateRestrictionFeature(propManager);
            }
        }

        // The edits must be synced into tcObj before it is stored.
        syncValues();
        propManager.putProp(tcObj);

        // Fetches the system parameters again and installs the edited clone in place of the loaded
        // enforcement object.
        SystemParamsObj tmp = (SystemParamsObj) propManager.getProp("system-parameters", "");
        tmp.setMobileVpnEnforcement(clonedEnforcementObj);

        if (!isTemplateMode) {
            // Only configs below version 12.6 get explicit create or delete notifications, each
            // followed by a policy reload request.
            if (ConfigUtils.isBelowVersion126(propManager)) {
                if (tcObj.getEnabled()) {
                    propManager.notifyUIEvent(this, "policy.tdr.create", null);
                } else {
                    propManager.notifyUIEvent(this, "policy.tdr.delete", null);
                }
                propManager.notifyUIEvent(this, "cmd.reload.policies", null);
            }

            if (supportsHSE) {
                // The reminder shows only when enforcement goes from off to on. Saving with it
                // already on shows nothing.
                if (!origEnforcementObj.getEnabled() && clonedEnforcementObj.getEnabled()) {
                    UtilDialog.info(getTopLevelAncestor(), mobileVpnSettingsReminderMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                }
            }
        } else {
            // templates of 12.6+ devices
            if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
                // Compares the captured restriction state with the one after saving and lets
                // ConfigUtils react to any difference.
                ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(getTopLevelAncestor(), versionBefore, propManager);
            }
        }

        return 0;
    }

    /**
     * Checks run in a fixed order: the UUID, the version bail-outs, the auth key, the account
     * count and the custom versions. The first failure shows an error dialog and returns false.
     */
    private boolean validateValues() {
        if (chkEnableTCR.isSelected()) {
            // accountUUIDChanged is passed as genPattern, so an unedited stored UUID only has to
            // be non-empty.
            String errMsg = validateUuid(pwdAccountUUID.getText(), accountUUIDChanged);
            if (errMsg != null) {
                UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                pwdAccountUUID.requestFocusInWindow();
                return false;
            }
        }else {
            // Validation not required for unchecked TDR before the 12.6 version.
            if (!ConfigUtils.isOSCompat_12_6_plus(propManager)) {
                return true;
            }
        }

        // Without host sensor support there is nothing else to validate.
        if (!supportsHSE) {
            return true;
        }

        if (chkEnableEnforcement.isSelected()) {
            // only validate PSK if it has changed or is empty
            if (chkEnableTCR.isSelected()) {
                String psk = new String(pwdAuthKey.getPassword());
                if (authKeyChanged || (psk.length() == 0)) {
                    String errMsg = validateAuthKey(new String(pwdAuthKey.getPassword()));
                    if (errMsg != null) {
                        UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        pwdAuthKey.requestFocusInWindow();
                        return false;
                    }
                }
            }

            // The Add button already stops at the limit. This check catches an account list that
            // exceeds it some other way, and formats the message with the maximum count.
            if (tableModel.getTdrAccounts().length > MobileVpnEnforcementObj.MAX_TDR_ACCOUNT_SIZE) {
                MessageFormat formatter = new MessageFormat(tooManyTdrAccountsMsg);
                Object[] args = {MobileVpnEnforcementObj.MAX_TDR_ACCOUNT_SIZE};
                String dispMsg = formatter.format(args);

                UtilDialog.error(getTopLevelAncestor(), dispMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            // validate the custom versions txt fields
            if (txtWinOsVer.isVisible() && txtWinOsVer.isEnabled()) {
                // One to four numeric parts. "10.0.19044" and "10.0.19044.1" pass, while
                // "10.0.19044.1.2", "10." and "" fail.
                boolean matchPattern = Pattern.matches("^(\\d+)(\\.\\d+){0,3}$", txtWinOsVer.getText());
                if (!matchPattern) {
                    UtilDialog.error(getTopLevelAncestor(), errCustomWinOsVersionMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }
            if (txtMacOsVer.isVisible() && txtMacOsVer.isEnabled()) {
                boolean matchPattern = Pattern.matches("^(\\d+)(\\.\\d+){0,2}$", txtMacOsVer.getText());
                if (!matchPattern) {
                    UtilDialog.error(getTopLevelAncestor(), errCustomMacOsVersionMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns null when the key is valid and a message otherwise. An empty key gives
     * errAuthKeyEmpty. An 80-character key gives errAuthKey with {0} set to 79. The text must not
     * be null.
     */
    public static String validateAuthKey(String text) {
        if (text.length() < 1) {
            return errAuthKeyEmpty;
        } else if (text.length() > 79) {
            MessageFormat formatter = new MessageFormat(errAuthKey);
            Object[] args = {79};
            String dispMsg = formatter.format(args);
            return dispMsg;
        }
        return null;
    }

    /**
     * Upper length limit for account UUIDs, used both in the tooltip and in the length error
     * message.
     */
    static final int ACCOUNT_UUID_LEN = 247;

    /**
     * Null or empty text always fails. With genPattern false, any non-empty text passes. With
     * genPattern true, the length must be at most 247 and the text must match the 8-4-4-4-12 hex
     * pattern. For example, "abc" passes the length check but fails the pattern, while 248
     * characters fail on length.
     */
    public static String validateUuid(String text, boolean genPattern) {
        if (text == null || text.length() < 1) {
            return emptyAccountUUIDMsg;
        }
        if (genPattern) {
            if (text.length() < 1 || text.length() > ACCOUNT_UUID_LEN) {
                MessageFormat formatter = new MessageFormat(invalidAccountUUIDLenMsg);
                Object[] args = {ACCOUNT_UUID_LEN};
                String dispMsg = formatter.format(args);
                return dispMsg;
            } else if (!text.matches("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$")) {
                return invalidAccountUUIDContentMsg;
            }
        }
        return null;
    }

    /**
     * Built-in values are applied before the bundle loads, so a missing key or a failed load still
     * leaves every text and size set.
     */
    private static void resourceDefaults() {
        paneWidth = 600;
        paneHeight = 150;
        paneHeightHSE = 650;
        txtFieldWidth = 400;
        enableTCRCheckboxText = "Enable Threat Detection and Response (TDR)";
        accountUUIDLblText = "Account UUID:";
        accountUUIDTooltipText = "Must be between 1 and {0} characters.";
        emptyAccountUUIDMsg = "Please enter the account UUID.";
        invalidAccountUUIDLenMsg = "Account UUID must be between 1 and {0,number} characters.";
        asciiAccountUUIDMsg = "Account UUID must include ASCII characters only.";
        tcrLicenseInfo = "<html>Threat Detection & Response license will be required to activate this feature on the device.</html>";
        accountUUIDDesc = "<html>To enable your Firebox to send network events to TDR, you must specify your Account UUID.</html>";
        invalidAccountUUIDContentMsg = "Please enter a valid account UUID.";
        tdrTitleText = "Threat Detection and Response (TDR)";
        hostSensorTitleText = "Host Sensor Enforcement";
        hostSensorTitleText129 =  "Network Access Enforcement";
        authKeyLblText = "TDR Authentication Key for the Primary Account UUID:";
        enableEnforcementText = "Enable Host Sensor Enforcement";
        enableEnforcementText129 = "Enable Network Access Enforcement";
        otherAccIdDesc = "Optional TDR accounts:";
        otherAccIdDesc129 = "Network access enforcement accounts and optional TDR accounts:";
        minVerLblText = "Minimum Operating System Versions";
        winOsVerLblText = "Windows";
        macOsVerLblText = "macOS";
        addTdrAccTitleText = "Add Account";
        editTdrAccTitleText = "Edit Account";
        removeActionConfirmationMsg = "Are you sure you want to remove the selected TDR account(s)?";
        tooManyTdrAccountsMsg = "You cannot specify more than four optional TDR accounts.";
        errAuthKeyEmpty = "You must specify a TDR authentication key.";
        errAuthKey = "The TDR authentication key must be between 1 and {0} characters.";
        enableHostSensorDesc = "<html>When you enable Host Sensor Enforcement, hosts must have TDR Host Sensor installed to connect to this Firebox through a mobile VPN.</html>";
        enableHostSensorDesc129 = "<html>When you enable network access enforcement, devices must have OblaTo Endpoint Security or a TDR Host Sensor installed to connect to this Firebox through mobile VPN.</html>";
        applyHostSensorDesc = "<html>Host Sensor Enforcement applies to TDR Host Sensor installations associated with the primary Account UUID and other Account UUIDs that you specify.</html>";
        applyHostSensorDesc129 = "<html>Network access enforcement applies to TDR Host Sensor installations associated with the primary Account UUID and other Account UUIDs that you specify.</html>";
        colNameUuidText = "Account UUID";
        colNameAuthKeyText = "Authentication Key";
        miniVerDesc = "<html>Host Sensor Enforcement includes operating system enforcement. Specify the minimum operating system versions required for hosts to connect to this Firebox through a mobile VPN.</html>";
        miniVerDesc129 = "<html>Network access enforcement includes operating system enforcement. Specify the minimum operating system versions required to connect to this Firebox through a mobile VPN.</html>";
        mobileVpnSettingsReminderMsg = "<html>In the mobile VPN settings, you must also select to apply Host Sensor Enforcement to groups.</html>";
        btnAddText = "Add";
        btnEditText = "Edit";
        btnRemoveText = "Remove";
        tdrDeprecatedText = "<html>In Fireware v12.9 and higher, when you add the Firebox to OblaTo Cloud with local management, TDR is automatically enabled. You do not need to enable TDR manually in the Firebox configuration.</html>";

        anyText = "Any";
        win81Text = "Windows 8.1 (6.3)";
        win81ShortText = "Windows 8.1";
        win10Text = "Windows 10 (10.0)";
        win10ShortText = "Windows 10";
        win11Text = "Windows 11 (10.0.22000)";
        mac1013Text = "High Sierra 10.13";
        mac1014Text = "Mojave 10.14";
        mac1015Text = "Catalina 10.15";
        mac11Text = "BigSur 11.0";
        mac12Text = "Monterey 12.0";
        mac13Text = "Ventura 13.0";
        customText = "Custom";
        winOsExampleText = "<html><i>(Example: 10.0.19044)</i></html>";
        macOsExampleText = "<html><i>(Example: 13.3.1)</i></html>";
        osVersionNoteTxt = "<html>Extended OS Version support requires Fireware OS v12.10 or higher.</html>";
        errCustomWinOsVersionMsg = "The custom Windows OS version must be version string with up to four dotted parts.";
        errCustomMacOsVersionMsg = "The custom macOS version must be version string with up to three dotted parts.";
    }

    /**
     * Each bundle key overrides its field only when getResStr returns non-null. Integer.parseInt
     * throws on a non-numeric size, which ends this method early; the later fields keep their
     * defaults and the static block logs the error.
     */
    private static void initLocalization() {
        String paneWidthStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.paneWidth");
        if (paneWidthStr != null) {
            paneWidth = Integer.parseInt(paneWidthStr);
        }
        String paneHeightStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.paneHeight");
        if (paneHeightStr != null) {
            paneHeight = Integer.parseInt(paneHeightStr);
        }
        String paneHeightHSEStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.paneHeightHSE");
        if (paneHeightHSEStr != null) {
            paneHeightHSE = Integer.parseInt(paneHeightHSEStr);
        }
        String txtFieldWidthStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.txtFieldWidth");
        if (txtFieldWidthStr != null) {
            txtFieldWidth = Integer.parseInt(txtFieldWidthStr);
        }
        String enableTCRCheckboxTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.enableTCRCheckboxText.2");
        if (enableTCRCheckboxTextStr != null) {
            enableTCRCheckboxText = enableTCRCheckboxTextStr;
        }
        String accountUUIDLblTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.accountUUIDLblText");
        if (accountUUIDLblTextStr != null) {
            accountUUIDLblText = accountUUIDLblTextStr;
        }
        String accountUUIDTooltipTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.accountUUIDTooltipText");
        if (accountUUIDTooltipTextStr != null) {
            accountUUIDTooltipText = accountUUIDTooltipTextStr;
        }
        String emptyAccountUUIDMsgStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.emptyAccountUUIDMsg");
        if (emptyAccountUUIDMsgStr != null) {
            emptyAccountUUIDMsg = emptyAccountUUIDMsgStr;
        }
        String invalidAccountUUIDLenMsgStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.invalidAccountUUIDLenMsg");
        if (invalidAccountUUIDLenMsgStr != null) {
            invalidAccountUUIDLenMsg = invalidAccountUUIDLenMsgStr;
        }
        String asciiAccountUUIDMsgStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.asciiAccountUUIDMsg");
        if (asciiAccountUUIDMsgStr != null) {
            asciiAccountUUIDMsg = asciiAccountUUIDMsgStr;
        }
        String tcrLicenseInfoStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.tcrLicenseInfo.1");
        if (tcrLicenseInfoStr != null) {
            tcrLicenseInfo = tcrLicenseInfoStr;
        }
        String accountUUIDDescStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.accountUUIDDesc.1");
        if (accountUUIDDescStr != null) {
            accountUUIDDesc = accountUUIDDescStr;
        }
        String invalidAccountUUIDContentMsgStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.invalidAccountUUIDContentMsg");
        if (invalidAccountUUIDContentMsgStr != null) {
            invalidAccountUUIDContentMsg = invalidAccountUUIDContentMsgStr;
        }
        String tdrTitleTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.tdrTitleText.1");
        if (tdrTitleTextStr != null) {
            tdrTitleText = tdrTitleTextStr;
        }
        String hostSensorTitleTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.hostSensorTitleText");
        if (hostSensorTitleTextStr != null) {
            hostSensorTitleText = hostSensorTitleTextStr;
        }
        String authKeyLblTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.authKeyLblText");
        if (authKeyLblTextStr != null) {
            authKeyLblText = authKeyLblTextStr;
        }
        String enableEnforcementTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.enableEnforcementText");
        if (enableEnforcementTextStr != null) {
            enableEnforcementText = enableEnforcementTextStr;
        }
        String otherAccIdDescStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.otherAccIdDesc");
        if (otherAccIdDescStr != null) {
            otherAccIdDesc = otherAccIdDescStr;
        }
        String minVerLblTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.minVerLblText.1");
        if (minVerLblTextStr != null) {
            minVerLblText = minVerLblTextStr;
        }
        String winOsVerLblTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.winOsVerLblText");
        if (winOsVerLblTextStr != null) {
            winOsVerLblText = winOsVerLblTextStr;
        }
        String macOsVerLblTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.macOsVerLblText");
        if (macOsVerLblTextStr != null) {
            macOsVerLblText = macOsVerLblTextStr;
        }
        String anyTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.anyText");
        if (anyTextStr != null) {
            anyText = anyTextStr;
        }
        String win81ShortTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.win81ShortText");
        if (win81ShortTextStr != null) {
            win81ShortText = win81ShortTextStr;
        }
        String win10ShortTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.win10ShortText");
        if (win10ShortTextStr != null) {
            win10ShortText = win10ShortTextStr;
        }
        String mac1013TextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.mac1013Text");
        if (mac1013TextStr != null) {
            mac1013Text = mac1013TextStr;
        }
        String mac1014TextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.mac1014Text");
        if (mac1014TextStr != null) {
            mac1014Text = mac1014TextStr;
        }
        String mac1015TextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.mac1015Text");
        if (mac1015TextStr != null) {
            mac1015Text = mac1015TextStr;
        }
        String macOsVerLblTextStr2 = LocalizeUtils.getResStr(res, "TCRMainPane.ui.macOsVerLblText");
        if (macOsVerLblTextStr2 != null) {
            macOsVerLblText = macOsVerLblTextStr2;
        }
        String addTdrAccTitleTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.addTdrAccTitleText");
        if (addTdrAccTitleTextStr != null) {
            addTdrAccTitleText = addTdrAccTitleTextStr;
        }
        String editTdrAccTitleTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.editTdrAccTitleText");
        if (editTdrAccTitleTextStr != null) {
            editTdrAccTitleText = editTdrAccTitleTextStr;
        }
        String removeActionConfirmationMsgStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.removeActionConfirmationMsg");
        if (removeActionConfirmationMsgStr != null) {
            removeActionConfirmationMsg = removeActionConfirmationMsgStr;
        }
        String tooManyTdrAccountsMsgStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.tooManyTdrAccountsMsg");
        if (tooManyTdrAccountsMsgStr != null) {
            tooManyTdrAccountsMsg = tooManyTdrAccountsMsgStr;
        }
        String errAuthKeyEmptyStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.errAuthKeyEmpty");
        if (errAuthKeyEmptyStr != null) {
            errAuthKeyEmpty = errAuthKeyEmptyStr;
        }
        String errAuthKeyStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.errAuthKey");
        if (errAuthKeyStr != null) {
            errAuthKey = errAuthKeyStr;
        }
        String enableHostSensorDescStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.enableHostSensorDesc");
        if (enableHostSensorDescStr != null) {
            enableHostSensorDesc = enableHostSensorDescStr;
        }
        String applyHostSensorDescStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.applyHostSensorDesc");
        if (applyHostSensorDescStr != null) {
            applyHostSensorDesc = applyHostSensorDescStr;
        }
        String colNameUuidTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.colNameUuidText");
        if (colNameUuidTextStr != null) {
            colNameUuidText = colNameUuidTextStr;
        }
        String colNameAuthKeyTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.colNameAuthKeyText.1");
        if (colNameAuthKeyTextStr != null) {
            colNameAuthKeyText = colNameAuthKeyTextStr;
        }
        String miniVerDescStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.miniVerDesc");
        if (miniVerDescStr != null) {
            miniVerDesc = miniVerDescStr;
        }
        String btnAddTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.btnAdd");
        if (btnAddTextStr != null) {
            btnAddText = btnAddTextStr;
        }
        String btnEditTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.btnEdit");
        if (btnEditTextStr != null) {
            btnEditText = btnEditTextStr;
        }
        String btnRemoveTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.btnRemove");
        if (btnRemoveTextStr != null) {
            btnRemoveText = btnRemoveTextStr;
        }
        String mobileVpnSettingsReminderMsgStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.mobileVpnSettingsReminderMsg");
        if (mobileVpnSettingsReminderMsgStr != null) {
            mobileVpnSettingsReminderMsg = mobileVpnSettingsReminderMsgStr;
        }
        String tdrDeprecatedTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.tdrDeprecatedText");
        if (tdrDeprecatedTextStr != null) {
            tdrDeprecatedText = tdrDeprecatedTextStr;
        }
        String win11TextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.win11Text.1");
        if (win11TextStr != null) {
            win11Text = win11TextStr;
        }
        String mac12TextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.mac12Text.1");
        if (mac12TextStr != null) {
            mac12Text = mac12TextStr;
        }
        String enableHostSensorDesc129Str = LocalizeUtils.getResStr(res, "TCRMainPane.ui.enableHostSensorDesc129.1");
        if (enableHostSensorDesc129Str != null) {
            enableHostSensorDesc129 = enableHostSensorDesc129Str;
        }
        String miniVerDesc129Str =  LocalizeUtils.getResStr(res, "TCRMainPane.ui.miniVerDesc129.1");
        if (miniVerDesc129Str != null) {
            miniVerDesc129 = miniVerDesc129Str;
        }
        String otherAccIdDesc129Str =  LocalizeUtils.getResStr(res, "TCRMainPane.ui.otherAccIdDesc129.1");
        if (otherAccIdDesc129Str != null) {
            otherAccIdDesc129 = otherAccIdDesc129Str;
        }
        String applyHostSensorDesc129Str =  LocalizeUtils.getResStr(res, "TCRMainPane.ui.applyHostSensorDesc129.1");
        if (applyHostSensorDesc129Str != null) {
            applyHostSensorDesc129 = applyHostSensorDesc129Str;
        }
        String enableEnforcementText129Str =  LocalizeUtils.getResStr(res, "TCRMainPane.ui.enableEnforcementText129.1");
        if (enableEnforcementText129Str != null) {
            enableEnforcementText129 = enableEnforcementText129Str;
        }
        String hostSensorTitleText129Str = LocalizeUtils.getResStr(res, "TCRMainPane.ui.hostSensorTitleText129.1");
        if (hostSensorTitleText129Str != null) {
            hostSensorTitleText129 = hostSensorTitleText129Str;
        }

        String win81TextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.win81Text.1");
        if(win81TextStr != null){
            win81Text = win81TextStr;
        }
        String win10TextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.win10Text.1");
        if(win10TextStr != null){
            win10Text = win10TextStr;
        }
        String win11TextStr2 = LocalizeUtils.getResStr(res, "TCRMainPane.ui.win11Text.1");
        if(win11TextStr2 != null){
            win11Text = win11TextStr2;
        }
        String mac11TextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.mac11Text");
        if(mac11TextStr!=null){
            mac11Text = mac11TextStr;
        }
        String mac13TextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.mac13Text");
        if(mac13TextStr != null){
            mac13Text = mac13TextStr;
        }
        String customTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.customText");
        if(customTextStr != null){
            customText = customTextStr;
        }
        String winOsExampleTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.winOsExampleText");
        if(winOsExampleTextStr != null){
            winOsExampleText = winOsExampleTextStr;
        }
        String macOsExampleTextStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.macOsExampleText");
        if(macOsExampleTextStr != null){
            macOsExampleText = macOsExampleTextStr;
        }
        String osVersionNoteTxtStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.osVersionNoteTxt");
        if(osVersionNoteTxtStr != null){
            osVersionNoteTxt = osVersionNoteTxtStr;
        }
        String errCustomWinOsVersionMsgStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.errCustomWinOsVersionMsg");
        if(errCustomWinOsVersionMsgStr != null){
            errCustomWinOsVersionMsg = errCustomWinOsVersionMsgStr;
        }
        String errCustomMacOsVersionMsgStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.errCustomMacOsVersionMsg");
        if(errCustomMacOsVersionMsgStr != null){
            errCustomMacOsVersionMsg = errCustomMacOsVersionMsgStr;
        }
    }

    static {
        // Sets the defaults, then loads the bundle, then applies the overrides. Catching Throwable
        // lets class loading finish with whatever values were set when the failure happened.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Each dataVector row is a one-element Vector holding a TdrAccountObj. The two displayed
     * columns are computed in getValueAt, and no cell is editable.
     */
    private class TdrAccountTableModel extends DefaultTableModel {
        /**
         * The headers are read from the static texts when the model is created.
         */
        private String[] columnNames = {colNameUuidText, colNameAuthKeyText};
        /**
         * Preferred pixel widths that createOtherUuidsConfigPanel applies to the table columns.
         */
        private int[] columnWidths = {140, 80};

        /**
         * Reports two columns whatever the length of the row vectors.
         */
        public int getColumnCount() {
            return columnNames.length;
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }

        /**
         * Any index outside 0 to 1 gets an empty header.
         */
        public String getColumnName(int column) {
            if (column < 0) {
                return "";
            } else if (column >= columnNames.length) {
                return "";
            }
            return columnNames[column];
        }

        /**
         * A row past the end gives null. Column 0 gives the decrypted UUID and column 1 a fixed
         * mask, so the key is never displayed; any other column gives null.
         */
        public synchronized Object getValueAt(int row, int col) {
            if (row >= dataVector.size()) {
                return null;
            }

            TdrAccountObj obj = getTdrAccountObjAt(row);
            if (col == 0) {
                return EncryptWrapper.decrypt(obj.getUuid());
            } else if (col == 1) {
                return "********";
            }

            return null;
        }

        /**
         * The account is the first element of the row vector. An index out of range throws from
         * Vector.elementAt.
         */
        public synchronized TdrAccountObj getTdrAccountObjAt(int row) {
            return (TdrAccountObj) ((Vector) dataVector.elementAt(row)).elementAt(0);
        }

        /**
         * A null account is ignored. The row is appended without firing an event, so callers must
         * fire one themselves.
         */
        public synchronized void addTdrAccount(TdrAccountObj obj) {
            if (obj == null) {
                return;
            }

            if (dataVector == null) {
                dataVector = new Vector<>();
            }

            Vector vec = new Vector<TdrAccountObj>();
            vec.add(obj);
            dataVector.add(vec);
        }

        /**
         * A null array leaves the existing rows in place. Otherwise all rows are replaced by
         * clones of the given accounts, without an event, since populateValues calls this during
         * construction.
         */
        public synchronized void cloneTdrAccounts(TdrAccountObj[] array) {
            if (array == null) {
                return;
            }

            dataVector = new Vector<>();
            for (TdrAccountObj obj : array) {
                addTdrAccount((TdrAccountObj) obj.clone());
            }
        }

        /**
         * The decrypted UUID of each row, in row order. The Add dialog receives this list.
         */
        public String[] getTdrUuids() {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < getRowCount(); i++) {
                list.add((String) getValueAt(i, 0));
            }
            return list.toArray(new String[0]);
        }

        /**
         * Returns the model's own account objects in row order, not copies. syncValues stores
         * exactly these objects in the clone.
         */
        public TdrAccountObj[] getTdrAccounts() {
            int len = dataVector.size();
            TdrAccountObj[] objs = new TdrAccountObj[len];
            for (int i = 0; i < len; i++) {
                objs[i] = getTdrAccountObjAt(i);
            }
            return objs;
        }

        /**
         * Out-of-range columns get a width of 0.
         */
        public int getColumnWidth(int column) {
            if (column < 0 || column >= columnNames.length) {
                return 0;
            }
            return columnWidths[column];
        }
    }

    /**
     * A combo item that pairs the value saved in config with the display name. toString supplies
     * the text that the default renderer shows.
     */
    private static class OsVersionEntry {
        /**
         * Sentinel value that marks the entry which reveals the free-text version field. It is
         * never saved, because syncValues swaps in the typed text.
         */
        public static final String CUSTOM = "CUSTOM";
        private final String value;
        private final String name;

        /**
         * A value-only probe used for getIndexOf lookups in populateValues. Its name is null.
         */
        public OsVersionEntry(String value) {
            this(value, null);
        }

        public OsVersionEntry(String value, String name) {
            this.value = value;
            this.name = name;
        }

        public String getValue() {
            return this.value;
        }

        @Override
        public String toString() {
            return this.name;
        }

        @Override
        public boolean equals(Object o) {
            // Equality by value alone: the argument's value is compared with this one's, so a
            // probe "10.0" equals the listed Windows 10 entry whatever its name.
            return ((OsVersionEntry) o).getValue().equals(this.getValue());
        }
    }
}
