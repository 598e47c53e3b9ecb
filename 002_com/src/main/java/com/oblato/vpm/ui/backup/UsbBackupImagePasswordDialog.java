/*
 * Shows an always-modal dialog with a description and one password field. On OK the entry is
 * checked through BackupRestoreDialog.validatePassword, and the accepted text is kept for
 * getPassword. Localized strings are set to English defaults first and then overridden from the
 * bundle, once per class load.
 */
package com.oblato.vpm.ui.backup;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import org.apache.log4j.Logger;

/**
 * Asks for the password of a backup image stored on a USB drive before it is restored. The return
 * code is 0 when a valid password was given.
 */
public class UsbBackupImagePasswordDialog extends CommonPropDialog {

    static Logger logger = Logger.getLogger(UsbBackupImagePasswordDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.backup.Resource";
    static ResourceBundle res = null;

    private static String title;
    private static String descLbl;
    private static String passwordLbl;

    private UtilButtonPanel panelButton = new UtilButtonPanel(3);
    /**
     * Null until ok accepts a password, so getPassword returns null after a cancel.
     */
    private String strPassword;

    static {
        try {
            // Defaults come first, so a failed bundle load still leaves usable labels.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable exp) {
            logger.error(exp.getMessage(), exp);
        }
    }

    /**
     * Only a Dialog parent is accepted, and the title is the one resolved when the class loaded.
     */
    public UsbBackupImagePasswordDialog(Dialog dlgParent) {
        super(dlgParent, title, true); // modal
        super.initialize(new UsbPasswordPane(), panelButton, false);
        setResizable(true);
    }

    public String getPassword() {
        return strPassword;
    }

    private static void resourceDefaults() {
        title = "USB Backup Image Password";
        descLbl = "Type the password that was used to encrypt the backup image on the USB drive.";
        passwordLbl = "Password:";
    }

    private static void initLocalization() {
        try {
            // Each key replaces its default only when found; a missing key keeps the English text.
            String strValue = LocalizeUtils.getResStr(res, "UsbBackupImagePasswordDialog.ui.title");
            if (strValue != null) title = strValue;
            strValue = LocalizeUtils.getResStr(res, "UsbBackupImagePasswordDialog.ui.descLbl");
            if (strValue != null) descLbl = strValue;
            strValue = LocalizeUtils.getResStr(res, "UsbBackupImagePasswordDialog.ui.passwordLbl");
            if (strValue != null) passwordLbl = strValue;
        } catch (Throwable exp) {
            logger.error(exp.getMessage(), exp);
        }
    }

    private class UsbPasswordPane extends AbstractPropPane {
        private JPasswordField pfKey = new PasswordFieldExtended();

        UsbPasswordPane() {
            JPanel row = new JPanel(new BorderLayout(5, 0));
            row.add(new JLabel(passwordLbl), BorderLayout.WEST);
            row.add(pfKey, BorderLayout.CENTER);
            setLayout(new BorderLayout(0, 15));
            add(new JLabel(descLbl), BorderLayout.NORTH);
            add(row, BorderLayout.CENTER);
            setPreferredSize(new Dimension(450, 90));
        }

        /** 1 keeps the dialog open on an invalid password; 0 records it. */
        public int ok() {
            // Validation, and any message it shows, is left to BackupRestoreDialog; returning 1
            // keeps the dialog open for another try.
            if (!BackupRestoreDialog.validatePassword(pfKey, null, this))
                return 1;
            // getPassword gives a char array, which is turned into the String that this dialog's
            // getPassword later returns.
            strPassword = String.valueOf(pfKey.getPassword());
            return 0;
        }
    }
}
