/*
 * Collects optional new values for two passphrases, a status one and a configuration one, each
 * typed twice, in a modal dialog. A static initializer first sets English label and message texts,
 * then replaces each text that the shared resource bundle provides, so the constructors read texts
 * that are already localized. A caret listener on all four fields enables OK only while both
 * fields of at least one pair hold text. doOk is reached through the button panel's OK callback;
 * it checks matching, length and that at least one passphrase is given before closing. Callers
 * then read the results through getStatusPasswd and getAdminPasswd, where null means leave that
 * passphrase unchanged.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.apache.log4j.Logger;

public class ChangePasswordsDialog extends UtilDialog implements ButtonActionsListener {
    /**
     * First status entry and the value getStatusPasswd returns; txtStatusC only serves as the
     * confirmation that doOk compares against it.
     */
    private JPasswordField txtStatus;
    
    private JPasswordField txtStatusC;
    
    /**
     * First configuration entry and the value getAdminPasswd returns; txtAdminC is its
     * confirmation. The messages call this one 'admin' while its label calls it configuration.
     */
    private JPasswordField txtAdmin;
    
    private JPasswordField txtAdminC;
    
    private UtilButtonPanel pnlButton;
    
    /**
     * Inclusive bounds on length in chars, checked in doOk, where a blank field skips the check;
     * both values are also filled into the length messages as {0} and {1}.
     */
    private final int MIN_PASSWD_LENGTH = 8;
    
    private final int MAX_PASSWD_LENGTH = 32;
    
    static Logger logger = Logger.getLogger(ChangePasswordsDialog.class);
    
    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    
    /**
     * Stays null if loading the bundle throws; initLocalization is then never reached, so the
     * English defaults remain in use.
     */
    static ResourceBundle res = null;
    
    private static String dialogTitle;
    
    private static String lblTypePassPhrase;
    
    private static String lblStatusPassphrase;
    
    private static String lblConfirmPassphrase;
    
    private static String lblConfigPassphrase;
    
    private static String statusPassphrasesNotMatchMsg;
    
    private static String adminPassphrasesNotMatchMsg;
    
    private static String passphraseDialogTitle;
    
    private static String passphraseLenTitle;
    
    private static String passphraseChangeTitle;
    
    private static String passphraseChangeRequireMsg;
    
    private static String statusPassphraseLengthMsg;
    
    private static String adminPassphraseLengthMsg;
    
    static {
        // Defaults are set before the bundle is loaded, so every text has a value even if loading
        // or lookup fails. Catching Throwable lets the class still load after such a failure.
        try {
            resourceDefaults();

            res = WgResourceBundleLoader.getBundle(resourceFile);

            initLocalization();

        } catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
        }
    }
    
    private static void resourceDefaults() {
        // String literals here are for default language (EN), located in the
        // enclosing class, not in Resource.properties file.
        dialogTitle = "Change Passphrases";
        
        lblTypePassPhrase = "<html>Type the Firebox passphrases. If you do not want to change a<br>passphrase, leave the text box blank.</html>";
        lblStatusPassphrase = "Status Passphrase:";
        lblConfirmPassphrase = "Confirm Passphrase:";
        
        lblConfigPassphrase = "Configuration Passphrase:";
        
        statusPassphrasesNotMatchMsg = "The two 'status' passphrases do not match.";
        
        adminPassphrasesNotMatchMsg = "The two 'admin' passphrases do not match.";
        
        passphraseDialogTitle = "Passphrase Mismatch";
        
        passphraseLenTitle = "Invalid Passphrase Length";
        passphraseChangeTitle = "No Passphrase Change";
        
        passphraseChangeRequireMsg = "At least one passphrase must be changed before continuing.";
        
        // These two messages go through MessageFormat, where a doubled single quote prints as one,
        // so the user sees 'status'. The mismatch messages above are shown as they are and use
        // single quotes.
        statusPassphraseLengthMsg = "The ''status'' passphrase must be between {0} and {1} characters long.";
        
        adminPassphraseLengthMsg = "The ''admin'' passphrase must be between {0} and {1} characters long.";
    }
    
    private static void initLocalization() {
        try {
            String tmp;
            // Modifies field above with values from resource bundle.

            ///////////////////////////////////////////////////////////////
            // STRINGS
            //

            tmp = LocalizeUtils.getResStr(res, "ChangePasswordsDialog.ui.dialogTitle");
            // A null lookup keeps the English default from resourceDefaults; the same pattern
            // repeats for every key below.
            if (tmp != null) {
                dialogTitle = tmp;
            }
            
            tmp = LocalizeUtils.getResStr(res, "ChangePasswordsDialog.ui.lblTypePassPhrase");
            if (tmp != null) {
                lblTypePassPhrase = tmp;
            }

            tmp = LocalizeUtils.getResStr(res, "ChangePasswordsDialog.ui.lblStatusPassphrase");
            if (tmp != null) {
                lblStatusPassphrase = tmp;
            }
            tmp = LocalizeUtils.getResStr(res, "ChangePasswordsDialog.ui.lblConfirmPassphrase");
            if (tmp != null) {
                lblConfirmPassphrase = tmp;
            }
            tmp = LocalizeUtils.getResStr(res, "ChangePasswordsDialog.ui.lblConfigPassphrase");
            if (tmp != null) {
                lblConfigPassphrase = tmp;
            }

            tmp = LocalizeUtils.getResStr(res, "ChangePasswordsDialog.msg.statusPassphrasesNotMatch");
            if (tmp != null) {
                statusPassphrasesNotMatchMsg = tmp;
            }
            
            tmp = LocalizeUtils.getResStr(res, "ChangePasswordsDialog.msg.adminPassphrasesNotMatch");
            if (tmp != null) {
                adminPassphrasesNotMatchMsg = tmp;
            }
            
            tmp = LocalizeUtils.getResStr(res, "ChangePasswordsDialog.ui.passphraseDialogTitle");
            if (tmp != null) {
                passphraseDialogTitle = tmp;
            }

            tmp = LocalizeUtils.getResStr(res, "ChangePasswordsDialog.ui.passphraseLenTitle");
            if (tmp != null) {
                passphraseLenTitle = tmp;
            }
            
            tmp = LocalizeUtils.getResStr(res, "ChangePasswordsDialog.ui.passphraseChangeTitle");
            if (tmp != null) {
                passphraseChangeTitle = tmp;
            }

            tmp = LocalizeUtils.getResStr(res, "ChangePasswordsDialog.msg.passphraseChangeRequire");
            if (tmp != null) {
                passphraseChangeRequireMsg = tmp;
            }
            
            tmp = LocalizeUtils.getResStr(res, "ChangePasswordsDialog.msg.statusPassphraseLength");
            if (tmp != null) {
                statusPassphraseLengthMsg = tmp;
            }

            tmp = LocalizeUtils.getResStr(res, "ChangePasswordsDialog.msg.adminPassphraseLength");
            if (tmp != null) {
                adminPassphraseLengthMsg = tmp;
            }
        } catch (Throwable ex) {
            // A failure here skips all remaining overrides, so the later texts keep their
            // defaults.
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
    
    public ChangePasswordsDialog(Frame owner) {
        // The title comes from the static field, which class initialization has already localized;
        // true makes the dialog modal.
        super(owner, dialogTitle, true);
        init(owner);
    }

    public ChangePasswordsDialog(Dialog owner) {
        super(owner, dialogTitle, true);
        init(owner);
    }

    /**
     * Builds the form for each instance. The caret listener, doOk and the getters all read the
     * four fields and pnlButton created here.
     */
    private void init(java.awt.Window owner) {
        txtStatus = new PasswordFieldExtended();
        txtStatusC = new PasswordFieldExtended();
        txtAdmin = new PasswordFieldExtended();
        txtAdminC = new PasswordFieldExtended();
        
        // One listener instance is shared by all four fields because it recomputes the OK state
        // from all of them, whichever field changed.
        MyCaretListener listener = new MyCaretListener();
        txtStatus.addCaretListener(listener);
        txtStatusC.addCaretListener(listener);
        txtAdmin.addCaretListener(listener);
        txtAdminC.addCaretListener(listener);
        
        // Only its one-pixel black top edge is drawn, which forms a separator line between the
        // status group and the configuration group.
        JPanel pnlBorder = new JPanel();
        pnlBorder.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(1, 0, 0, 0, Color.black), 
                BorderFactory.createEmptyBorder(0, 0, 0, 0)));
        
        // Create panels
        JPanel pnlCtr = new JPanel(new GridBagLayout());
        // In the constraints below a gridwidth of 0 equals GridBagConstraints.REMAINDER, so the
        // instruction label, the separator and the button panel each span the whole row. The other
        // labels sit in column 0 and the fields in column 1.
        pnlCtr.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
        // Add elements
        pnlCtr.add(new JLabel(lblTypePassPhrase), 
                new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(0, 0, 15, 0), 0, 0));
        pnlCtr.add(new JLabel(lblStatusPassphrase), 
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 10, 0, 0), 0, 0));
        pnlCtr.add(txtStatus, 
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(0, 5, 0, 20), 0, 0));
        pnlCtr.add(new JLabel(lblConfirmPassphrase), 
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 10, 0, 0), 0, 0));
        pnlCtr.add(txtStatusC, 
                new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(0, 5, 0, 20), 0, 0));
        pnlCtr.add(pnlBorder, 
                new GridBagConstraints(0, 3, 0, 1, 1.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(8, 0, 0, 0), 0, 0));
        pnlCtr.add(new JLabel(lblConfigPassphrase), 
                new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 10, 0, 0), 0, 0));
        pnlCtr.add(txtAdmin, 
                new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(0, 5, 0, 20), 0, 0));
        pnlCtr.add(new JLabel(lblConfirmPassphrase), 
                new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 10, 0, 0), 0, 0));
        pnlCtr.add(txtAdminC, 
                new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(0, 5, 0, 20), 0, 0));
        
        pnlButton = new UtilButtonPanel(3);
        pnlCtr.add(pnlButton, 
                new GridBagConstraints(0, 6, 0, 1, 1.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(30, 0, 0, 0), 0, 0));
        
        // Initialize data, listeners
        pnlButton.addButtonActionsListener(this);
        // OK starts disabled because all four fields are empty; after this, MyCaretListener sets
        // its enabled state.
        pnlButton.getOkButton().setEnabled(false);
        
        getContentPane().add(pnlCtr);
        // pack sizes the dialog to the grid before it is centered on the owner.
        pack();
        setLocationRelativeTo(owner);
    }
    
    /**
     * Runs the checks in a fixed order and stops at the first failure with an error box, leaving
     * the dialog open and the entries as typed. Example: "abc" typed in both status fields with
     * the configuration fields blank passes the matching checks, since two empty strings are
     * equal, then fails the length check because 3 is below 8.
     */
    public void doOk() {
        String value;
        
        // Check that the two passphrases match.
        value = new String(txtStatus.getPassword());
        // Comparison is exact and case-sensitive; a blank field with a blank confirmation counts
        // as a match.
        if (!value.equals(new String(txtStatusC.getPassword()))) {
            JOptionPane.showMessageDialog(this, statusPassphrasesNotMatchMsg, 
                passphraseDialogTitle, JOptionPane.ERROR_MESSAGE);
            return;
        }
        value = new String(txtAdmin.getPassword());
        if (!value.equals(new String(txtAdminC.getPassword()))) {
            JOptionPane.showMessageDialog(this, adminPassphrasesNotMatchMsg, 
                passphraseDialogTitle, JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // Check the passwords' string length.
        Object[] args = { new Integer(MIN_PASSWD_LENGTH), 
            new Integer(MAX_PASSWD_LENGTH) };
        value = new String(txtStatus.getPassword());
        // value.length() > 0 exempts a blank field, meaning that passphrase stays unchanged. A
        // 33-character entry fails because the upper bound of 32 is inclusive, while 8 and 32 both
        // pass.
        if (value.length() > 0 && (value.length() < MIN_PASSWD_LENGTH || 
            value.length() > MAX_PASSWD_LENGTH)) {
            JOptionPane.showMessageDialog(this, 
                MessageFormat.format(statusPassphraseLengthMsg, args), 
                passphraseLenTitle, JOptionPane.ERROR_MESSAGE);
            return;
        }
        value = new String(txtAdmin.getPassword());
        if (value.length() > 0 && (value.length() < MIN_PASSWD_LENGTH ||
            value.length() > MAX_PASSWD_LENGTH)) {
            JOptionPane.showMessageDialog(this, 
                MessageFormat.format(adminPassphraseLengthMsg, args), 
                passphraseLenTitle, JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // Both fields blank after the checks above means nothing would change, so the dialog
        // refuses to close.
        if (new String(txtStatus.getPassword()).length() == 0 && 
            new String(txtAdmin.getPassword()).length() == 0) {
            JOptionPane.showMessageDialog(this, passphraseChangeRequireMsg, 
                passphraseChangeTitle, JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // Only reached when every check passes; the typed values stay in the fields for the
        // getters to read.
        super.ok();
    }
    
    /**
     * Reads the live field, so the result reflects what doOk accepted; a blank field yields null,
     * meaning no change.
     */
    public String getStatusPasswd() {
        String value = new String(txtStatus.getPassword());
        return value.length() > 0 ? value : null;
    }
    
    public String getAdminPasswd() {
        String value = new String(txtAdmin.getPassword());
        return value.length() > 0 ? value : null;
    }
    
    /**
     * Callback from pnlButton, registered in init; it sends OK through the checks in doOk instead
     * of closing directly.
     */
    public void notifyOKAction() {
        doOk();
    }
    
    public void notifyApplyAction() {
        // for interface implementation
    }
    
    /**
     * Cancel closes through the base dialog without any checks.
     */
    public void notifyCancelAction() {
        cancelAction();
    }
    
    public void notifyHelpAction() {
        // for interface implementation
    }
    
    /**
     * Runs on every caret change, which includes each keystroke. Example: both status fields
     * filled and the configuration fields empty enables OK, while filling only txtAdmin keeps it
     * disabled. Whether the texts match is not checked here; doOk does that.
     */
    class MyCaretListener implements CaretListener {
        public void caretUpdate(CaretEvent event) {
            if ((txtStatus.getPassword().length > 0 && 
                txtStatusC.getPassword().length > 0) || 
                (txtAdmin.getPassword().length > 0 && 
                txtAdminC.getPassword().length > 0)) {
                pnlButton.getOkButton().setEnabled(true);
            } else {
                pnlButton.getOkButton().setEnabled(false);
            }
        }
    }
    
}
