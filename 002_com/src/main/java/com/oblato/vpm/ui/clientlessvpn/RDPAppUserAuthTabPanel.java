/*
 * Swing tab that edits one RDP application's security type, credential mode, optional user name,
 * passphrase and domain, and its ignore-certificate flag. The constructor builds the layout,
 * attaches listeners, copies the object's values into the controls and then reports the content
 * state. syncValues writes the controls back to the object, and validateValues checks them and
 * shows error dialogs. Combo and radio listeners keep the controls consistent: the security choice
 * decides which credential modes are allowed, and the credential mode enables or clears the
 * account fields. The doneInit and passwdChanged flags are shared by the listeners, populateValues
 * and syncValues, and keep text loaded by code from counting as a user edit.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.SizedTextField;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class RDPAppUserAuthTabPanel extends AbstractPropPane {

    static Logger logger = Logger.getLogger(RDPAppUserAuthTabPanel.class);

    static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
    static ResourceBundle res = null;

    static {
        try {
            // Defaults are assigned before the bundle is loaded, so every label keeps its English
            // text if loading or a lookup fails; initLocalization then overwrites only the keys it
            // finds.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable ex) {
	        logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * The static initializer fills these strings before any instance exists, so the instance
     * fields below can read them when they build labels and combo items.
     */
    private static String securityLbl ;
    private static String rdp ;
    private static String nla ;
    private static String tls ;
    private static String any ;
    /**
     * Display order is RDP, TLS, Any, NLA, and index i here matches securityTypeValue[i].
     * setRadioButtonEnabled and the default index 2 in populateValues depend on this order.
     */
    private String comboSecurityTypeTxt[] = {
            rdp,
            tls,
            any,
            nla };
    /**
     * Stored security identifiers, parallel to the combo items. populateValues maps a stored value
     * to a combo index, and syncValues maps the index back.
     */
    private String securityTypeValue[] = { "rdp", "tls", "any", "nla" };
    private static String promptUserCredentialsRadio;
    private static String useAccountCredentialsRadio;
    private static String userNameLbl;
    private static String passphraseLbl;
    private static String domainLbl;
    private static String ignoreCertCheckbox;
    private static String ignoreCertTooltip;

    private static String userNameCannotBeEmptyMsg;
    private static String passphraseMustBeBetweenMsg;
    private static String passphraseMustIncludeASCIIOnlyMsg;

    private JComboBox<String[]> comboMultiAppType = new JComboBox(new DefaultComboBoxModel(comboSecurityTypeTxt));
    private JRadioButton rdbPromptUserCredentials = new JRadioButton(promptUserCredentialsRadio);
    private JRadioButton rdbUseAccountCredentials = new JRadioButton(useAccountCredentialsRadio);

    private JLabel lblSecurity = new JLabel(securityLbl);
    private JLabel lblUserName = new JLabel(userNameLbl);
    private JLabel lblPassword = new JLabel(passphraseLbl);
    private JLabel lblDomain = new JLabel(domainLbl);

    private SizedTextField userNameField = new SizedTextField(255);
    private JPasswordField passwordField = new PasswordFieldExtended();
    private SizedTextField domainField = new SizedTextField(255);
    private JCheckBox ckbIgnoreCert = new JCheckBox(ignoreCertCheckbox);

    private IPropertyManager propManager;
    private AppGroupObj appGroupObj ;
    private AppGroupObj.RDPAppObj appObj ;
    /**
     * Captured once so labels turned red by validation can be reset to the look-and-feel color.
     */
    private Color defForegroundColor = UIManager.getColor("Label.foreground");

    /**
     * False while populateValues fills the controls; the document listeners ignore every event
     * until it becomes true.
     */
    private boolean doneInit = false;
    /**
     * Set by a passphrase edit made after loading. syncValues encrypts and stores the passphrase
     * only when this is true, and validateValues uses it to decide whether the length and ASCII
     * checks run.
     */
    private boolean passwdChanged = false;
    /**
     * A value of 1 loads the controls from the application object. Any other value gets defaults
     * in populateValues, and validateValues treats 0 as a new entry.
     */
    private int editMode = 0;

    public RDPAppUserAuthTabPanel(IPropertyManager propManager, AppGroupObj appGroupObj, AppGroupObj.RDPAppObj rdpAppObj, int editMode) {
        Assert.isTrue(propManager != null);
        try {

            this.propManager = propManager;

            // Null arguments are replaced with fresh objects, so later code can dereference
            // appGroupObj and appObj without checks.
            if (appGroupObj == null)
                this.appGroupObj = new AppGroupObj();
            else
                this.appGroupObj = appGroupObj;

            if (rdpAppObj == null) {
                this.appObj = new AppGroupObj.RDPAppObj();
                this.appObj.setType(1);
            }
            else {
                this.appObj = rdpAppObj;
            }

            // Order matters. Listeners must exist before populateValues so that selecting the
            // combo item and radios runs the enablement logic, and initializeState reports status
            // only after values are loaded.
            this.editMode = editMode;
            initUI();
            initialize();
            populateValues();
            initializeState();
         } catch (Throwable ex) {
            // A failure during construction is printed and logged but not rethrown.
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    private void initUI() {

        this.setLayout(new GridBagLayout());
        this.setBorder(new EmptyBorder(5,5,5,5));

        JPanel panel = new JPanel(new GridBagLayout());

        // The group makes the two credential radios mutually exclusive.
        ButtonGroup grpCredential = new ButtonGroup();
        grpCredential.add(rdbPromptUserCredentials);
        grpCredential.add(rdbUseAccountCredentials);

        // Fixes the three entry fields at 150 pixels wide while keeping their natural height.
        JComponent []jComponents = { userNameField, passwordField, domainField };
        for (JComponent component : jComponents) {
            component.setPreferredSize(new Dimension(150, component.getPreferredSize().height));
            component.setMaximumSize(new Dimension(150, component.getPreferredSize().height));
        }

        // Ignore Certificate info box
        JLabel jLabel = new JLabel(ignoreCertTooltip);
        jLabel.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/infoSmall.png"));

        panel.add(lblSecurity, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 5), 0, 0));
        panel.add(comboMultiAppType, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 30), 0, 0));

        panel.add(rdbPromptUserCredentials, new GridBagConstraints(0, 1, GridBagConstraints.REMAINDER, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        panel.add(rdbUseAccountCredentials, new GridBagConstraints(0, 2, GridBagConstraints.REMAINDER, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));

        // The label spans the row from column 0, indented 23 pixels. Its field sits in column 1
        // with a 65-pixel left inset, which places it to the right of the label text on the same
        // row.
        panel.add(lblUserName, new GridBagConstraints(0, 3, GridBagConstraints.REMAINDER, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 23, 3, 0), 0, 0));
        panel.add(userNameField, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 65, 3, 30), 0, 0));

        panel.add(lblPassword, new GridBagConstraints(0, 4, GridBagConstraints.REMAINDER, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 23, 3, 0), 0, 0));
        panel.add(passwordField, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 65, 3, 30), 0, 0));

        panel.add(lblDomain, new GridBagConstraints(0, 5, GridBagConstraints.REMAINDER, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 23, 3, 0), 0, 0));
        panel.add(domainField, new GridBagConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 65, 3, 30), 0, 0));

        panel.add(ckbIgnoreCert, new GridBagConstraints(0, 6, GridBagConstraints.REMAINDER, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));

        panel.add(jLabel, new GridBagConstraints(0, 7, GridBagConstraints.REMAINDER, 1,0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 23, 3, 30), 0, 0));

        // Weights of 1 with a NORTHWEST anchor keep the inner panel pinned to the top-left as the
        // tab grows.
        this.add(panel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 25), 0, 0));
    }

    private void initialize() {

        // Every item event reapplies the radio rules, including the deselection of the previous
        // item. setRadioButtonEnabled reads the current index, so the repeated call gives the same
        // result.
        this.comboMultiAppType.addItemListener(itemEvent -> setRadioButtonEnabled());

        // Only SELECTED is handled. Because the radios share a group, the partner's DESELECTED
        // event is ignored and the enablement runs once per switch.
        this.rdbPromptUserCredentials.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                    setUserAccountCredentialsEnabled();
                }
            }
        });
        this.rdbUseAccountCredentials.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                    setUserAccountCredentialsEnabled();
                }
            }
        });

        DocumentListener usernameDocListener = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                // Skips events caused by setText while populateValues is loading.
                if (doneInit == false)
                    return;
                // Each edit re-evaluates the user name, which also turns its label red when empty,
                // and reports the result.
                fireContentStatus(getUserNameContentState());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                if (doneInit == false)
                    return;
                fireContentStatus(getUserNameContentState());
            }

            // Attribute changes do not alter the plain text, so nothing is checked.
            @Override
            public void changedUpdate(DocumentEvent e) {

            }
        };
        userNameField.getDocument().addDocumentListener(usernameDocListener);

        DocumentListener passwdDocListener = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                if (doneInit == false)
                    return;
               // Marks the passphrase as edited, so syncValues will encrypt and store the new
               // text.
               passwdChanged = true;
               fireContentStatus(getPassphraseContentState());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                if (doneInit == false)
                    return;
                passwdChanged = true;
                fireContentStatus(getPassphraseContentState());
            }

            @Override
            public void changedUpdate(DocumentEvent e) {

            }
        };
        passwordField.getDocument().addDocumentListener(passwdDocListener);
    }

    public void initializeState() {
        // getContentState returns true, so the initial status is always valid; field errors are
        // reported only by the document listeners and validateValues.
        fireContentStatus(getContentState());

    }

    public void populateValues() {
        // Listeners stay muted while the fields are filled, so loaded text is not treated as a
        // user edit.
        doneInit = false;
        if (this.editMode == 1) {

            // Security type
            if (!this.appObj.getSecurity().isEmpty()) {
                // Maps the stored identifier to its combo index; for example, "any" gives 2.
                // Selecting it triggers setRadioButtonEnabled, and the radio assignments below
                // then override its choice.
                int index = Arrays.asList(securityTypeValue).indexOf(this.appObj.getSecurity());
                this.comboMultiAppType.setSelectedIndex(index);
            }
            // Prompt for user's login credentials
            if (this.appObj.getDisableAuth() == 1) {
                // A disableAuth of 1 means prompt mode. Selecting that radio runs
                // setUserAccountCredentialsEnabled, which disables and empties the account fields.
                this.rdbPromptUserCredentials.setSelected(true);
                this.rdbUseAccountCredentials.setSelected(false);
            }
            else {
                this.rdbPromptUserCredentials.setSelected(false);
                this.rdbUseAccountCredentials.setSelected(true);
                // User Name
                this.userNameField.setText(appObj.getUsername());
                // Password
                String password = appObj.getPassword();
                if ((password!=null) && (password.length()>0)) {
                    // The stored passphrase is never shown. The field is filled with spaces so it
                    // looks non-empty, and because doneInit is false, passwdChanged stays false
                    // and syncValues keeps the stored encrypted value.
                    this.passwordField.setText("                     ");
                    this.passwordField.setText("                     ");
                }
                this.domainField.setText(appObj.getDomain());

            }
            // Ignore certificate
            if (this.appObj.getIgnoreCert() == 1) {
                this.ckbIgnoreCert.setSelected(true);
            } else {
                this.ckbIgnoreCert.setSelected(false);
            }
        } else {
            // New entries default to account credentials with security Any. Index 2 disables the
            // prompt radio through setRadioButtonEnabled.
            this.rdbPromptUserCredentials.setSelected(false);
            this.rdbUseAccountCredentials.setSelected(true);
            this.comboMultiAppType.setSelectedIndex(2);
            this.ckbIgnoreCert.setSelected(false);
        }
        doneInit = true;
    }

    /**
     * The combo index selects the stored identifier; for example, index 3 stores "nla".
     */
    public void syncValues() {

        // Security type
        appObj.setSecurity(securityTypeValue[this.comboMultiAppType.getSelectedIndex()]);

        // Credentials for this application
        if (this.rdbPromptUserCredentials.isSelected()) {
            // Prompt mode stores a disableAuth of 1 and blanks every stored credential, including
            // a previously saved passphrase.
            appObj.setDisableAuth(1);
            appObj.setUsername("");
            appObj.setPassword("");
            appObj.setDomain("");
        } else {
            appObj.setDisableAuth(0);
            appObj.setUsername(this.userNameField.getText().trim());
            // When the passphrase was not edited, the stored encrypted value is left as it is, so
            // the spaces shown in the field are never saved.
            if (passwdChanged) {
                // Only the form returned by EncryptWrapper.encrypt is written to the object.
                String encodedText = EncryptWrapper.encrypt(new String(this.passwordField.getPassword()));
                appObj.setPassword(encodedText);
            }
            appObj.setDomain(this.domainField.getText().trim());
        }

        // Ignore certificate
        if (this.ckbIgnoreCert.isSelected()) {
            appObj.setIgnoreCert(1);
        }
        else {
            appObj.setIgnoreCert(0);
        }

    }

    /**
     * Resets both label colors, then sets which credential modes the chosen security type allows.
     */
    private void setRadioButtonEnabled(){

        // restore default color
        lblUserName.setForeground(defForegroundColor);
        lblPassword.setForeground(defForegroundColor);

        // RDP (0) and TLS (1) enable both radios and preselect prompting, which in turn empties
        // and disables the account fields.
        if (this.comboMultiAppType.getSelectedIndex() == 0 || this.comboMultiAppType.getSelectedIndex() == 1 ){
            this.rdbPromptUserCredentials.setEnabled(true);
            this.rdbPromptUserCredentials.setSelected(true);
            this.rdbUseAccountCredentials.setEnabled(true);
            this.rdbUseAccountCredentials.setSelected(false);
        }
        else if (this.comboMultiAppType.getSelectedIndex() == 2 || this.comboMultiAppType.getSelectedIndex() == 3){
            // For Any (2) and NLA (3), the prompt radio is disabled and the account radio is
            // forced on.
            this.rdbPromptUserCredentials.setEnabled(false);
            this.rdbPromptUserCredentials.setSelected(false);
            this.rdbUseAccountCredentials.setEnabled(true);
            this.rdbUseAccountCredentials.setSelected(true);
        }
    }

    private void setUserAccountCredentialsEnabled() {
        // restore default color
        lblUserName.setForeground(defForegroundColor);
        lblPassword.setForeground(defForegroundColor);

        // Emptying the fields after loading fires the document listeners; clearing a non-empty
        // passphrase sets passwdChanged.
        if (this.rdbPromptUserCredentials.isSelected()){
            this.lblUserName.setEnabled(false);
            this.userNameField.setEnabled(false);
            this.userNameField.setText("");
            this.lblPassword.setEnabled(false);
            this.passwordField.setEnabled(false);
            this.passwordField.setText("");
            this.lblDomain.setEnabled(false);
            this.domainField.setEnabled(false);
            this.domainField.setText("");
        }
        else
        {
            // Re-enabling keeps whatever text the fields hold; text cleared earlier is not
            // restored.
            this.lblUserName.setEnabled(true);
            this.userNameField.setEnabled(true);
            this.lblPassword.setEnabled(true);
            this.passwordField.setEnabled(true);
            this.lblDomain.setEnabled(true);
            this.domainField.setEnabled(true);
        }
    }

    /**
     * Reports valid unconditionally for this tab.
     */
    @Override
    public boolean getContentState() {
        return true;
    }

    /**
     * Returns false and turns the label red only when the account radio is selected and the
     * trimmed name is empty; for example, "   " fails. Otherwise it resets the color and passes.
     */
    public boolean getUserNameContentState() {
        if (this.rdbUseAccountCredentials.isSelected() == true) {
            String szUser = this.userNameField.getText().trim();
            if (szUser == null || szUser.isEmpty()) {
                lblUserName.setForeground(Color.red);
                return false;
            }
        }
        lblUserName.setForeground(defForegroundColor);
        return true;
    }

    /**
     * Same rule as the user name check, but on the untrimmed passphrase characters, so a
     * passphrase of only spaces counts as non-empty.
     */
    public boolean getPassphraseContentState() {
        if (this.rdbUseAccountCredentials.isSelected() == true) {
            String szPassword = new String(this.passwordField.getPassword());
            if (szPassword == null || szPassword.isEmpty()) {
                lblPassword.setForeground(Color.red);
                return false;
            }
        }
        lblPassword.setForeground(defForegroundColor);
        return true;
    }

    /**
     * Checks the user name, then the passphrase, then the domain, and stops at the first failure
     * with an error dialog and focus on that field. Nothing is checked unless the account radio is
     * selected.
     */
    public boolean validateValues() {

        if (this.rdbUseAccountCredentials.isSelected() == true) {
            if (this.userNameField.getText().trim().length() == 0) {
                UtilDialog.error(this, userNameCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                this.userNameField.selectAll();

                // change label color
                lblUserName.setForeground(Color.red);
                this.userNameField.requestFocusInWindow();
                return false;
            }

            // User is creating a new RDPAppObj
            // or User has changed the existing password
            if (editMode == 0 || (editMode == 1 && (passwdChanged
                    || appObj.getPassword() == null || appObj.getPassword().isEmpty()))){
                String sPasswd = new String(passwordField.getPassword());
                // Length is counted in chars and must lie in 8..32 inclusive; for example, 7 or 33
                // characters fail and 8 passes. The same bounds fill {0} and {1} of the message.
                if (sPasswd.length() < 8 || sPasswd.length() > 32) {

                    Object[] messageArgs = {8, 32};
                    String text = MessageFormat.format(passphraseMustBeBetweenMsg, messageArgs);
                    UtilDialog.error(getTopLevelAncestor(),
                            text,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    this.lblPassword.setForeground(Color.red);
                    this.passwordField.requestFocusInWindow();
                    return false;
                }

                // Runs only after the length check passes, so a short passphrase that is not ASCII
                // reports the length error.
                if (!ConfigUtils.isAscii(sPasswd)) {
                    UtilDialog.error(this,
                            passphraseMustIncludeASCIIOnlyMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    this.lblPassword.setForeground(Color.red);
                    this.passwordField.requestFocusInWindow();
                    return false;
                }
            }

            // The domain is optional, so only a non-empty trimmed value is checked.
            // isValidAdDomainName returns an error message, or null when the name is accepted.
            String sDomain = this.domainField.getText().trim();
            if (!sDomain.equals("")) {
                String errorMsg = IpHelper.isValidAdDomainName(sDomain);
                if (errorMsg != null) {
                    UtilDialog.error(getTopLevelAncestor(),
                            errorMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    this.domainField.selectAll();
                    this.domainField.requestFocusInWindow();
                    return false;
                }
            }
        }
        return true;
    }

    // Default strings
    private static void resourceDefaults() {

        securityLbl = "Security";
        promptUserCredentialsRadio = "Prompt for user's login credentials";
        useAccountCredentialsRadio = "Use the following account credentials";
        rdp = "RDP";
        nla = "NLA";
        tls = "TLS";
        any = "Any";
        userNameLbl = "User Name";
        passphraseLbl = "Passphrase";
        domainLbl = "Domain";
        ignoreCertCheckbox = "Ignore Certificate";
        ignoreCertTooltip = "<html>Select this option if the remote server has a self-signed certificate, and you trust the connection and the server.</html>";

        userNameCannotBeEmptyMsg = "You must specify a user name.";
        passphraseMustBeBetweenMsg = "Passphrase must be between {0} and {1} characters.";
        passphraseMustIncludeASCIIOnlyMsg = "The passphrase must include only ASCII characters.";
    }

    // String localization
    private static void initLocalization() {
        // Each key replaces its default only when the lookup returns non-null. The rdp, tls and
        // nla names are not looked up and keep their defaults.
        try {

            String localizedStr;

            localizedStr = LocalizeUtils.getResStr(res, "RDPAppUserAuthTabPanel.ui.securityLbl");
            if (localizedStr != null)
                securityLbl = localizedStr;

            localizedStr = LocalizeUtils.getResStr(res, "RDPAppUserAuthTabPanel.ui.promptUserCredentialsRadio");
            if (localizedStr != null)
                promptUserCredentialsRadio = localizedStr;

            localizedStr = LocalizeUtils.getResStr(res, "RDPAppUserAuthTabPanel.ui.useAccountCredentialsRadio");
            if (localizedStr != null)
                useAccountCredentialsRadio = localizedStr;

            localizedStr = LocalizeUtils.getResStr(res, "RDPAppUserAuthTabPanel.ui.any");
            if (localizedStr != null)
                any = localizedStr;

            localizedStr = LocalizeUtils.getResStr(res, "RDPAppUserAuthTabPanel.ui.userNameLbl");
            if (localizedStr != null)
                userNameLbl = localizedStr;

            localizedStr = LocalizeUtils.getResStr(res, "RDPAppUserAuthTabPanel.ui.passphraseLbl");
            if (localizedStr != null)
                passphraseLbl = localizedStr;

            localizedStr = LocalizeUtils.getResStr(res, "RDPAppUserAuthTabPanel.ui.domainLbl");
            if (localizedStr != null)
                domainLbl = localizedStr;

            localizedStr = LocalizeUtils.getResStr(res, "RDPAppUserAuthTabPanel.ui.ignoreCertCheckbox");
            if (localizedStr != null)
                ignoreCertCheckbox = localizedStr;

            localizedStr = LocalizeUtils.getResStr(res, "RDPAppUserAuthTabPanel.ui.ignoreCertTooltip");
            if (localizedStr != null)
                ignoreCertTooltip = localizedStr;

            localizedStr = LocalizeUtils.getResStr(res, "AppUserAuthTabPanel.ui.userNameCannotBeEmptyMsg");
            if (localizedStr != null)
                userNameCannotBeEmptyMsg = localizedStr;

            localizedStr = LocalizeUtils.getResStr(res, "AppUserAuthTabPanel.ui.passphraseMustBeBetweenMsg");
            if (localizedStr != null)
                passphraseMustBeBetweenMsg = localizedStr;

            localizedStr = LocalizeUtils.getResStr(res, "AppUserAuthTabPanel.ui.passphraseMustIncludeASCIIOnlyMsg");
            if (localizedStr != null)
                passphraseMustIncludeASCIIOnlyMsg = localizedStr;

        } catch (Throwable ex) {
            // A failure partway through keeps the strings already replaced and the defaults for
            // the rest.
            ex.printStackTrace();
	        logger.error(ex.getMessage(), ex);
        }
    }
}
