package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * This will display a modal window that configures the address list and
 * certificates for an IKEv2 mobile VPN with Firebox as the server to use.
 *
 */
public class IKEv2FireboxCertsConfigDialog extends CommonPropDialog {
    private static Logger logger = Logger.getLogger(IKEv2FireboxCertsConfigDialog.class);

    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    private static ResourceBundle res = null;

    private IKEv2FireboxCertsConfigPane panelMain;

    private static String fireboxCertsConfigDialogTitle;

    static {
        // Defaults are set first, so a missing bundle or key keeps the English title. Errors are
        // only logged.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Constructor for IKEv2FireboxCertsConfigDialog
     *
     * @param parent           The parent dialog
     * @param ppm              The property manager
     * @param isReadOnly       Flag indicating whether to put GUI in read-only mode
     * @param currentAddresses The current list of user-defined IP addresses
     * @param selectedCert     The current cert selected by the user
     */
    public IKEv2FireboxCertsConfigDialog(Dialog parent, IPropertyManager ppm, boolean isReadOnly,
                    ArrayList<String> currentAddresses, CertificateObj selectedCert) {
        // The dialog is modal, so a caller's setVisible(true) returns only after it closes; the
        // getters then read the pane's state.
        super(parent, fireboxCertsConfigDialogTitle, true);

        // The pane is created before initialize, which receives it.
        panelMain = new IKEv2FireboxCertsConfigPane(isReadOnly, ppm, currentAddresses, selectedCert);

        // Disposing frees only window resources, so panelMain and its values stay readable through
        // the getters.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle(fireboxCertsConfigDialogTitle);

        UtilButtonPanel panelButton = new UtilButtonPanel(11);

        super.initialize(panelMain, panelButton, false);

        // The dialog is packed after initialize so its size fits the added panels.
        super.pack();
    }

    /**
     * @return flag indicating whether the user elected to use the built-in
     *         Firebox certificate, or a custom certificate
     */
    public boolean isUsingBuiltinCert() {
        // All three getters delegate to the pane and return its current state.
        return panelMain.isUsingBuiltinCert();
    }

    /**
     * @return The list of user-specified addresses for the certificate
     */
    public ArrayList<String> getCertAddressList() {
        return panelMain.getAddressList();
    }

    /**
     * @return The currently-selected certificate
     */
    public CertificateObj getSelectedCert() {
        return panelMain.getSelectedCert();
    }

    private static void resourceDefaults() {
        fireboxCertsConfigDialogTitle   = "Firebox Address and Certificate Settings";
    }

    private static void initLocalization() {

        try {
            String tmp;
            // A null result keeps the default title.
            tmp = LocalizeUtils.getResStr(res, "IKEv2FireboxCertsConfigDialog.ui.fireboxCertsConfigDialogTitle");
            if (tmp != null) { fireboxCertsConfigDialogTitle = tmp; }
        } catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
