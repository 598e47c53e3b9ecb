/*
 * Provides the L2TP wizard step where the tunnel's IPSec credential is chosen: a pre-shared key or
 * one of the wizard's certificates. The constructor wires the CredentialMethodPanel that
 * getContentPanel creates, giving it a callback and the wizard's certificate entries. saveData
 * validates the chosen method and writes exactly one of the two settings to the wizard, clearing
 * the other. All texts start as English defaults and are replaced by bundle entries where present.
 */
package com.oblato.vpm.ui.remoteusers.wiz_l2tp;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.remoteusers.CredentialMethodPanel;
import com.oblato.vpm.ui.remoteusers.CredentialMethodPanel.CredentialMethodCB;
import com.oblato.vpm.ui.util.HyperLinkLabel;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * A panel in the L2TP configuration wizard to enter the credentials for the
 * L2TP tunnel, either a pre-shared key or a selected certificate.
 */

@SuppressWarnings("serial")
public class CredentialPanel extends L2TPWizardPanel {

    private static Logger logger = Logger.getLogger(CredentialPanel.class);

    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_l2tp.Resource";

    private static ResourceBundle res = null;

    // ------------------------------------------
    // ui resources

    private static String titleStr;

    private static String descrStr;

    private static String hyperlinkTitleStr;

    private static String learnMoreStr;

    /**
     * Contains a {0} placeholder that saveData fills with the 79-character limit.
     */
    private static String errorPskLenStr;

    private static String errorNoCertificateStr;

    private static String errorCertificateStr;

    private static String errorASCIIStr;

    private static String errorPskEmptyStr;

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable th) {
            logger.error(th.getMessage(), th);
        }
    }

    // -----------------------------------------
    // GUI components
    private CredentialMethodPanel credentialPane;

    // -----------------------------------------
    public CredentialPanel(L2TPConfigWizard parent) {
        super(parent, titleStr);
        // credentialPane is assigned only in getContentPanel, so this call needs that method to
        // have run by the time the constructor gets here.
        initCredentialPane();
    }

    // ---------------------------------------
    // L2TPWizardPanel interface
    // ---------------------------------------
    public JPanel getContentPanel() {
        JPanel jPane = new JPanel(new BorderLayout(0, 5));

        jPane.setBorder(L2TPConfigWizard.getStepBorder());

        // create the credential method panel
        credentialPane = new CredentialMethodPanel();

        credentialPane.uiComponents();
        credentialPane.initialize();

        credentialPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 15, 5));

        // The label and its help URL are both keyed by this class's name, so the help mapping must
        // have an entry for CredentialPanel.
        HyperLinkLabel hyperLinkLabel = new HyperLinkLabel(learnMoreStr, this.getClass().getName(), hyperlinkTitleStr, "");
        hyperLinkLabel.setURL(HelpManager.getMappedFullURL(this.getClass().getName(), "", ""));

        jPane.add(new JLabel(descrStr), BorderLayout.NORTH);
        jPane.add(credentialPane, BorderLayout.CENTER);
        jPane.add(hyperLinkLabel, BorderLayout.SOUTH);
        
        return jPane;
    }

    // add a callback to handle interaction between components
    private void initCredentialPane() {
        // The callback always reports true, so the method panel's components are never disabled by
        // outside state.
        credentialPane.setCBHelper(new CredentialMethodCB() {
            public boolean getComponentsState() {
                return true;
            }
        });

        credentialPane.setCertTableEntries(getWizard().getCertTableEntries());

        credentialPane.guiComponentsState(true);
    }

    public boolean saveData(boolean shouldValidate) {
        // When validation is skipped nothing is written to the wizard, so the wizard keeps
        // whatever credential it held before.
        if (!shouldValidate) {
            return true;
        }

        if (credentialPane.usePresharedKey()) {
            char[] buf = credentialPane.getPresharedKey();

            // Checked before converting to a String so a null buffer never reaches the String
            // constructor.
            if (buf == null || buf.length == 0) {
                showErrorDialog(errorPskEmptyStr, ConfigConst.GENERIC_DIALOG_TITLE, logger);
                return false;
            }
            
            String psk = new String(buf);

            // Example: an 80-character key fails here and the message reads "between 1 and 79
            // characters".
            if (psk.length() < 1 || psk.length() > 79) {
                Object[] options = { 79 };
                showErrorDialog(MessageFormat.format(errorPskLenStr, options), ConfigConst.GENERIC_DIALOG_TITLE, logger);
                return false;
            }

            // Verify that the key is composed of ASCII characters.
            if (!validatePsk(psk)) {
                // Only the ASCII failure clears the field; the validatePsk call has already shown
                // the error dialog.
                credentialPane.setPresharedKey("");
                return false;
            }

            getWizard().setPresharedKey(psk);
            // -1 records that no certificate is in use, so the wizard never holds both a key and a
            // certificate choice.
            getWizard().setSelectedCertIndex(-1);
        } else {
            // Make sure they have certs.
            if (!credentialPane.hasCerts()) {
                // The no-certificates case is checked first, so the user is told to switch to a
                // pre-shared key rather than just to select a certificate.
                showErrorDialog(errorNoCertificateStr, ConfigConst.GENERIC_DIALOG_TITLE, logger);
                return false;
            }
            
            if (credentialPane.isCertSelected() == false) {
                showErrorDialog(errorCertificateStr, ConfigConst.GENERIC_DIALOG_TITLE, logger);
                return false;
            }

            // Clearing the key mirrors the -1 index on the key branch, so only the certificate
            // stays set.
            getWizard().setPresharedKey(null);
            getWizard().setSelectedCertIndex(credentialPane.getSelectedCertIndex());
        }

        return true;
    }

    private boolean validatePsk(String psk) {
        String pskCopy = new String(psk);
        for (int i = 0; i < pskCopy.length(); i++) {
            // Any code unit above 127 fails; for example 'é' (233) shows the ASCII error and stops
            // at the first bad character.
            if (pskCopy.charAt(i) > 127) {
                // Invalid character.
                showErrorDialog(errorASCIIStr, ConfigConst.GENERIC_DIALOG_TITLE, logger);
                return false;
            }
        } // End for loop

        return true;
    }

    // -------------------------------------------
    private static void resourceDefaults() {
        titleStr = "Select the tunnel authentication method.";
        descrStr = "Choose the authentication method used to establish a secure VPN tunnel.";
        hyperlinkTitleStr = "Authentication Methods";
        learnMoreStr = "<html>Learn more about <a href=\"somefile\">authentication methods</a>.</html>";
        errorPskLenStr = "The pre-shared key must be between 1 and {0} characters.";
        errorNoCertificateStr = "No IPSec certificates are available for L2TP. Please select the Pre-shared key option.";
        errorCertificateStr = "Please select an IPSec certificate for L2TP.";
        errorASCIIStr = "Please enter only ASCII characters for the Pre-Shared Key.";
        errorPskEmptyStr = "You must specify a pre-shared key.";
    }

    private static void initLocalization() {
        String str;
        try {
            // ui components resources
            if ((str = LocalizeUtils.getResStr(res, "CredentialPanel.ui.titleStr")) != null) {
                titleStr = str;
            }
            if ((str = LocalizeUtils.getResStr(res, "CredentialPanel.ui.descrStr")) != null) {
                descrStr = str;
            }
            if ((str = LocalizeUtils.getResStr(res, "CredentialPanel.ui.hyperlinkTitleStr")) != null) {
                hyperlinkTitleStr = str;
            }
            if ((str = LocalizeUtils.getResStr(res, "CredentialPanel.ui.learnMoreStr")) != null) {
                learnMoreStr = str;
            }
            // The key carries a ".1" suffix, unlike the other keys read here.
            if ((str = LocalizeUtils.getResStr(res, "CredentialPanel.ui.errorPskLenStr.1")) != null) {
                errorPskLenStr = str;
            }
            if ((str = LocalizeUtils.getResStr(res, "CredentialPanel.ui.errorNoCertificateStr")) != null) {
                errorNoCertificateStr = str;
            }
            if ((str = LocalizeUtils.getResStr(res, "CredentialPanel.ui.errorCertificateStr")) != null) {
                errorCertificateStr = str;
            }
            if ((str = LocalizeUtils.getResStr(res, "CredentialPanel.ui.errorASCIIStr")) != null) {
                errorASCIIStr = str;
            }
            if ((str = LocalizeUtils.getResStr(res, "CredentialPanel.ui.errorPskEmptyStr")) != null) {
                errorPskEmptyStr = str;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }
    }
}
