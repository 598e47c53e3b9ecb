/*
 * Builds the passphrase entry panel shown by GwcPasswordPopupDialog: a note, a label, a text field
 * that shows the passphrase masked or in clear, and a show-passphrase checkbox. The integer
 * dialogType (0, 1 or 2) picks the label and note text. It also decides whether an empty starting
 * passphrase is replaced by GWC_DEFAULT_PASSWORD. Two fields sit behind a CardLayout, and the
 * checkbox handler copies text from the hidden field to the shown one, so the visible field always
 * holds the current value. On OK the base dialog calls ok(), which validates the visible field
 * through GwcHelper and, only if that passes, copies it into passphrase for getUserObject.
 */
package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class GwcPasswordPopupPane extends AbstractPropPane {

    private static Logger logger = Logger.getLogger(GwcPasswordPopupPane.class);

    // resource bundle for localization, some defaults
    private static final String resourceFile = "com.oblato.vpm.ui.config.gwc.Resource";

    /**
     * Stays null if bundle loading throws, leaving every text at its English default.
     */
    private static ResourceBundle res = null;

    private static int rootPaneWidth;
    private static int rootPaneHeight;

    private static String wgApPassphraseText;
    private static String pairingPassphraseText;
    private static String showPassphraseText;
    private static String initNoteMsg;
    private static String globalPassphraseNoteMsg;
    private static String pairingPassphraseNoteMsg;
    private static String changePassphraseNoteMsg;
    /**
     * Shown on OK for types 1 and 2 when the entered value differs from GWC_DEFAULT_PASSWORD.
     */
    private static String changeDefaultPassphraseWarningMsg;

    /**
     * Instance initializers run after the static block, so this gets initNoteMsg as set there.
     * uiComponents replaces it for types 0, 1 and 2, so it stays visible only for other types.
     */
    private final JLabel lblPassphraseNote = new JLabel(initNoteMsg);

    private final JPanel pnlPswText = new JPanel();

    // Store cleartext passphrase
    private final JTextField txtClearPassphrase = new JTextField(24);

    // Store masked passphrase
    private final JPasswordField txtEchoPassphrase = new JPasswordField(24);

    /**
     * Starts unselected, which is why initializeState ends on the masked card.
     */
    private final JCheckBox chkShowPassphrase = new JCheckBox(showPassphraseText);

    // data members
    private IPropertyManager propManager;
    /**
     * Matches none of the handled types until the constructor stores the caller's value.
     */
    private int dialogType = -1;
    private String passphrase = "";

    // constants
    private final int ROOT_PANE_WIDTH = rootPaneWidth;
    /**
     * Both sizes are copied from the static values once per instance. They are 380 by 130 unless
     * the bundle supplies integers.
     */
    private final int ROOT_PANE_HEIGHT = rootPaneHeight;

    /**
     * Starting value for types 1 and 2 when the caller gives an empty passphrase, and the value
     * validateValues compares against before warning.
     */
    private final String GWC_DEFAULT_PASSWORD = "wgwap";

    static {
        try {
            // Defaults come first so that a failing getBundle, which skips initLocalization, still
            // leaves every text and size set.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Config UI
     */
    public GwcPasswordPopupPane(IPropertyManager pm, int dialogType, String passphrase) {
        // Order matters here. dialogType must be stored before uiComponents picks texts, and
        // populateValues must fill both fields before initializeState switches cards. A Throwable
        // is logged and not rethrown, leaving the pane as far as it got.
        try {
            propManager = pm;
            this.dialogType = dialogType;
            this.passphrase = passphrase;

            // init data
            initData();

            // init ui
            uiComponents();

            initialize();

            // populate values and init state
            populateValues();
            initializeState();

            setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Init internal data.
     */
    private void initData() {

    }

    /**
     * Init UI components on panel.
     */
    private void uiComponents() throws Exception {
        JPanel pnlPassphraseNote = new JPanel();
        pnlPassphraseNote.setLayout(new GridBagLayout());
        pnlPassphraseNote.add(lblPassphraseNote, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,
                0));

        // Passphrase text components
        JLabel lbl = new JLabel();

        // 0: OblaTo AP passphrase, 1: pairing passphrase, 2: change pairing passphrase
        if (0 == dialogType) {
            // Type 2 uses the same label as type 1 but the change note. Any other type leaves the
            // label empty and the note at initNoteMsg.
            lbl.setText(wgApPassphraseText);
            lblPassphraseNote.setText(globalPassphraseNoteMsg);
        } else if (1 == dialogType) {
            lbl.setText(pairingPassphraseText);
            lblPassphraseNote.setText(pairingPassphraseNoteMsg);
        } else if (2 == dialogType) {
            lbl.setText(pairingPassphraseText);
            lblPassphraseNote.setText(changePassphraseNoteMsg);
        }

        // CardLayout first shows the card added first, so the clear field is visible until
        // initializeState switches to the masked card.
        pnlPswText.setLayout(new CardLayout());
        pnlPswText.add(txtClearPassphrase, "ClearPassword");
        pnlPswText.add(txtEchoPassphrase, "EchoPassword");

        JPanel pnlPswtxt = new JPanel();
        pnlPswtxt.setLayout(new BoxLayout(pnlPswtxt, BoxLayout.X_AXIS));
        pnlPswtxt.add(lbl);
        pnlPswtxt.add(Box.createHorizontalStrut(5));
        pnlPswtxt.add(pnlPswText);
        pnlPswtxt.add(Box.createHorizontalStrut(80));

        // Checkbox component
        JPanel pnlCheckbox = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Indents the checkbox by the label's preferred width minus 8 to place it roughly under
        // the text field; for example, a 120-pixel label gives a 112-pixel strut.
        pnlCheckbox.add(Box.createHorizontalStrut(lbl.getPreferredSize().width - 8));
        pnlCheckbox.add(chkShowPassphrase);

        JPanel pnlPassphrase = new JPanel(new BorderLayout());
        pnlPassphrase.add(pnlPswtxt, BorderLayout.NORTH);
        pnlPassphrase.add(pnlCheckbox, BorderLayout.CENTER);

        // init layout and add components
        setLayout(new GridBagLayout());
        // Only the checkbox row has vertical weight, so extra height collects at the bottom and
        // the note and field stay at the top. The note row has an 8-pixel gap below it.
        add(pnlPassphraseNote, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 8, 0), 0, 0));
        add(pnlPswtxt, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(pnlCheckbox, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Initialize the GUI.
     */
    private void initialize() {
        // Add listener
        chkShowPassphrase.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chkShowPassphrase_actionPerformed(e);
            }
        });
    }

    /**
     * Displays password text based on user selection.
     * 
     * @param e
     */
    private void chkShowPassphrase_actionPerformed(ActionEvent e) {
        // The event is never read, which lets guiComponentsState pass null. Checking the box shows
        // the clear field, filled from the masked one; unchecking does the reverse. For example,
        // typing abc while masked and then checking the box shows abc in clear.
        CardLayout cl = (CardLayout) pnlPswText.getLayout();

        if (chkShowPassphrase.isSelected()) {
            cl.show(pnlPswText, "ClearPassword");
            txtClearPassphrase.setText(new String(txtEchoPassphrase.getPassword()));
        } else {
            cl.show(pnlPswText, "EchoPassword");
            txtEchoPassphrase.setText(txtClearPassphrase.getText());
        }
    }

    /**
     * Set default value to password
     */
    private void populateValues() {
        // Types 1 and 2 replace an empty passphrase with GWC_DEFAULT_PASSWORD, while type 0 keeps
        // it empty. A null passphrase is not equal to "" and is left unchanged.
        if (0 != dialogType && "".equals(passphrase))
            passphrase = GWC_DEFAULT_PASSWORD;

        // Both fields get the same value, so either card starts out consistent.
        txtClearPassphrase.setText(passphrase);
        txtEchoPassphrase.setText(passphrase);
    }

    /**
     * Settles the card shown, then reports the content state so the base dialog can set the OK
     * button.
     */
    private void initializeState() {
        // init components
        guiComponentsState();

        // now enable/disable ok button
        fireContentStatus(getContentState());
    }

    /**
     * Within this method, components are disabled or enabled based upon the
     * value of other components.
     */
    private void guiComponentsState() {
        // With the box unselected, this shows the masked card and copies the clear text into it.
        chkShowPassphrase_actionPerformed(null);
    }

    /**
     * Enable or disable ok button by returning true or false.
     * 
     * @return
     */
    public boolean getContentState() {
        // Always true, so content state never disables OK; rejection happens only in ok() through
        // validateValues.
        return true;
    }

    /**
     * Validate all fields, return true if value ok; otherwise false.
     */
    private boolean validateValues() {
        // The field checked is the visible one: the clear field when the box is ticked, otherwise
        // the masked field. Checks run in order, the empty check first and then GwcHelper's
        // type-dependent rule; the first failure returns false and skips the rest.
        if (chkShowPassphrase.isSelected()) {
            if (!GwcHelper.validateEmptyPassphrase(txtClearPassphrase, getTopLevelAncestor())) {
                return false;
            }

            if (!GwcHelper.validatePassphrase(txtClearPassphrase, getTopLevelAncestor(),
                    dialogType))
                return false;

            // If user updates password then display warning message but does
            // not terminate program flow.
            if (0 != dialogType
                    && !GWC_DEFAULT_PASSWORD.equals(txtClearPassphrase.getText())) {
                // The warning does not block: once it is dismissed, the method still returns true
                // and the value is accepted.
                UtilDialog.warn(getTopLevelAncestor(), changeDefaultPassphraseWarningMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
            }
        } else {
            if (!GwcHelper.validateEmptyPassphrase(txtEchoPassphrase, getTopLevelAncestor())) {
                return false;
            }

            if (!GwcHelper.validatePassphrase(txtEchoPassphrase, getTopLevelAncestor(), dialogType))
                return false;

            // If user updates password then display warning message but does
            // not terminate program flow.
            if (0 != dialogType
                    && !GWC_DEFAULT_PASSWORD.equals(new String(txtEchoPassphrase.getPassword()))) {
                UtilDialog.warn(getTopLevelAncestor(), changeDefaultPassphraseWarningMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
            }
        }

        return true;
    }

    /**
     * Sync up ui fields with data members.
     */
    private void syncValues() {
        // Reads the same visible field that validateValues just checked.
        if (chkShowPassphrase.isSelected()) {
            passphrase = txtClearPassphrase.getText();
        } else {
            passphrase = new String(txtEchoPassphrase.getPassword());
        }
    }

    /**
     * Returns passphrase.
     * 
     * @see com.oblato.vpm.ui.util.AbstractPropPane#getUserObject()
     */
    public Object getUserObject() {
        // Until ok() succeeds, this is the constructor's passphrase after the default substitution
        // in populateValues.
        return passphrase;
    }

    // --------------------------------------------------------------------------------
    // PROPS UI CALLBACKS
    // --------------------------------------------------------------------------------

    /**
     * Called by CommonPropDialog, when ok button is pressed.
     * Returns 0 to dismiss the dialog, 1 to stay within it.
     */
    public int ok() {
        try {
            // syncValues runs only after validation passes, so a rejected OK leaves passphrase
            // unchanged.
            if (!validateValues()) {
                return 1;
            }

            // sync values with internal data holder.
            syncValues();

            return 0;
        } catch (Throwable e) {
            // An unexpected error is logged and shown to the user, and returning 1 keeps the
            // dialog open with passphrase unchanged.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
            return 1;
        }
    }

    /**
     * Resource defaults in US-ENGLISH
     */
    private static void resourceDefaults() {
        // properties from editor
        rootPaneWidth = 380;
        rootPaneHeight = 130;
        wgApPassphraseText = "OblaTo AP Passphrase";
        pairingPassphraseText = "Pairing Passphrase";
        showPassphraseText = "Show passphrase";
        initNoteMsg = "<html>Please enter the current passphrase on the OblaTo AP. This password is used to initially connect to the AP and to pair it with the Gateway Wireless Controller.</html>";
        globalPassphraseNoteMsg = "<html>Type a passphrase to use for all your OblaTo AP devices after they are paired.</html>";
        pairingPassphraseNoteMsg = "<html>Type the current passphrase for this OblaTo AP. This passphrase is used to initially connect to the AP and to pair it with the Gateway Wireless Controller. The default Pairing Passphrase is wgwap.</html>";
        changePassphraseNoteMsg = "<html>This passphrase must match the passphrase on the OblaTo AP device. It is used only for initial pairing with the Gateway Wireless Controller. After your AP is paired, this passphrase is no longer used and the OblaTo AP Passphrase is used instead. The default Pairing Passphrase is wgwap.</html>";
        changeDefaultPassphraseWarningMsg = "<html>The default passphrase for an unpaired OblaTo AP device is <b>wgwap</b>. Do not specify a<br>different value unless the OblaTo AP device is configured with a different passphrase.</html>";
    }

    /**
     * Define any localized messages from resource bundle
     */
    private static void initLocalization() {
        try {
            // Integer keys size the pane; a missing key yields null and keeps the default. An
            // exception part way through keeps the overrides already applied and the defaults for
            // the rest.
            Integer i = LocalizeUtils.getResInt(res, "GwcPasswordPopupPane.ui.rootPaneWidth");
            if (i != null)
                rootPaneWidth = i.intValue();

            i = LocalizeUtils.getResInt(res, "GwcPasswordPopupPane.ui.rootPaneHeight");
            if (i != null)
                rootPaneHeight = i.intValue();

            // properties from editor
            String str = LocalizeUtils.getResStr(res, "GwcPasswordPopup.ui.wgApPassphraseText");
            // This key and the next are shared with GwcPasswordPopupDialog's titles.
            if (str != null)
                wgApPassphraseText = str;

            str = LocalizeUtils.getResStr(res, "GwcPasswordPopup.ui.pairingPassphraseText");
            if (str != null)
                pairingPassphraseText = str;

            str = LocalizeUtils.getResStr(res, "GwcPasswordPopupPane.ui.showPassphraseText");
            if (str != null)
                showPassphraseText = str;

            str = LocalizeUtils.getResStr(res, "GwcPasswordPopupPane.ui.initNoteMsg");
            if (str != null)
                initNoteMsg = str;

            str = LocalizeUtils.getResStr(res, "GwcPasswordPopupPane.ui.globalPassphraseNoteMsg");
            if (str != null)
                globalPassphraseNoteMsg = str;

            str = LocalizeUtils.getResStr(res,
                    "GwcPasswordPopupPane.ui.changeDefaultPassphraseWarningMsg");
            if (str != null)
                changeDefaultPassphraseWarningMsg = str;

            str = LocalizeUtils.getResStr(res, "GwcPasswordPopupPane.ui.pairingPassphraseNoteMsg");
            if (str != null)
                pairingPassphraseNoteMsg = str;

            str = LocalizeUtils.getResStr(res, "GwcPasswordPopupPane.ui.changePassphraseNoteMsg");
            if (str != null)
                changePassphraseNoteMsg = str;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
