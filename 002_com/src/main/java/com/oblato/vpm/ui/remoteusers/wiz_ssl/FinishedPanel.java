/*
 * Final wizard step: it shows a completion message and a checkbox, and its forward button,
 * relabelled as the finish button, ends the wizard. When pressed, it has the wizard write its
 * settings into the property manager, closes the wizard with cancel(false), and, if the box is
 * ticked, opens the SSL VPN configuration dialog on the same property manager. The display strings
 * are class-wide statics, set once when the class loads: built-in defaults first, then overridden
 * from the resource bundle.
 */
package com.oblato.vpm.ui.remoteusers.wiz_ssl;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.remoteusers.SslVpnConfigMainDialog;
import com.oblato.vpm.ui.wizard.WizardImagePanel;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class FinishedPanel extends WizardImagePanel {

    /******************
     * Logging *
     ******************/

    private static Logger logger = Logger.getLogger(FinishedPanel.class);

    /************************
     * Private Class Data *
     ************************/

    private static final String resourceFile =
            "com.oblato.vpm.ui.remoteusers.wiz_ssl.Resource";
    /**
     * Stays null if bundle loading throws; initLocalization then relies on LocalizeUtils handling
     * that.
     */
    private static ResourceBundle res = null;

    /********************
     * UI Display Data *
     ********************/

    private static String welcomeStr;
    private static String descrStr;
    private static String configDialigStr;
    private static String finishStr;

    /********************
     * UI Components *
     *******************/

    private JCheckBox chkConfigDialog;

    /*****************************
     * Constructors & Initializer *
     *****************************/

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    public FinishedPanel(SslConfigWizard wizard) {
        super(wizard);

        // Back and cancel are disabled because the only way out of this step is the finish button.
        helpButton.setVisible(false);
        backButton.setEnabled(false);

        nextButton.setText(finishStr);
        cancelButton.setEnabled(false);
    }

    /****************
     * Panel API *
     ****************/

    @Override
    public JPanel getContentPanel() {
        JPanel contentPanel = new JPanel(new GridBagLayout());

        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        contentPanel.setBackground(Color.white);

        JLabel lblWelcomeStr = new JLabel(welcomeStr);
        JLabel lblDescrStr = new JLabel(descrStr);
        // A new checkbox replaces the field on every call, so next() reads the checkbox from the
        // most recently built panel.
        chkConfigDialog = new JCheckBox(configDialigStr);
        chkConfigDialog.setBackground(contentPanel.getBackground());

        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so each label and the checkbox span
        // the rest of their row.
        contentPanel.add(lblWelcomeStr,
                new GridBagConstraints(0, 0, 0, 1, 1, 0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 35, 0),
                        0, 0));
        contentPanel.add(lblDescrStr, new GridBagConstraints(0, 1, 0, 1, 1, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        // This strut takes all the extra height (weighty 1), which keeps the labels at the top and
        // pushes the checkbox to the bottom.
        contentPanel.add(Box.createVerticalStrut(1), new GridBagConstraints(0,
                2, 1, 1, 0, 1, GridBagConstraints.NORTH,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        contentPanel.add(chkConfigDialog, new GridBagConstraints(0, 3, 0, 1,
                1.0, 0.0, GridBagConstraints.SOUTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

        return contentPanel;
    }

    @Override
    public void next(ActionEvent evt) {
        ((SslConfigWizard) wizard).configureSsl();

        wizard.cancel(false);

        if (chkConfigDialog.isSelected()) {
            // The owner's type selects which SslVpnConfigMainDialog constructor is called; both
            // get the wizard's property manager.
            Window owner = wizard.getOwner();
            SslVpnConfigMainDialog mainDialog = null;
            if (owner instanceof Frame) {
                mainDialog =
                        new SslVpnConfigMainDialog((Frame) owner,
                                ((SslConfigWizard) wizard).getPropManager(),
                                true);
            } else if (wizard.getOwner() instanceof Dialog) {
                mainDialog =
                        new SslVpnConfigMainDialog((Dialog) owner,
                                ((SslConfigWizard) wizard).getPropManager(),
                                true);
            }
            // The dialog is centred on the wizard's owner, not on the wizard that was just closed.
            mainDialog.snapToCenter(wizard.getOwner());
            mainDialog.setVisible(true);
        }
    }

    /*************************************
     * Resource File & Localization API *
     *************************************/

    private static void resourceDefaults() {
        welcomeStr =
                "<html><b><font size=\"5\">The Mobile VPN with SSL Setup Wizard is complete.</font></b></html>";
        descrStr = "<html>After you click <b>Finish</b>, you must save the "
                + "configuration to your Firebox before Mobile VPN with SSL is available."
                + "<html>";
        configDialigStr = "Open the Mobile VPN with SSL configuration";
        finishStr = "Finish";
    }

    /**
     * Each key replaces its default only when the lookup returns non-null. If one lookup throws,
     * the keys already read stay localised and the rest keep their defaults.
     */
    private static void initLocalization() {
        try {
            String resStr = LocalizeUtils.getResStr(res,
                    "FinishedPanel.ui.welcomeStr");
            if (resStr != null)
                welcomeStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "FinishedPanel.ui.descrStr");
            if (resStr != null)
                descrStr = resStr;

            resStr =
                    LocalizeUtils.getResStr(res,
                            "FinishedPanel.ui.configDialigStr");
            if (resStr != null)
                configDialigStr = resStr;

            resStr =
                    LocalizeUtils.getResStr(res, "FinishedPanel.ui.finishStr");
            if (resStr != null)
                finishStr = resStr;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

}
