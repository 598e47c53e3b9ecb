/*
 * Shows the closing summary of the wizard's settings and either finishes or restarts the wizard
 * for another device. panelShown assembles the summary from appConfig and the selected device,
 * choosing localized templates by upgrade, model type and enabled services, and places it in a
 * label inside the scrolling text pane built by getContentsPane. It also disables Back and Cancel
 * and relabels Next, so doNext is the way out: with the run-again box ticked it removes the
 * finished device from the discovered list and rewinds the wizard through goBackTo, otherwise the
 * parent's Next handling runs.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.util.ModelInfo;
import com.oblato.util.ProductInfo;
import com.oblato.util.comm.cmm.SslStarter;
import com.oblato.util.comm.devdisc.DApplianceInfo;
import com.oblato.util.wizard.common.JLabelAA;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * This class implements the panel with the summary of the installation process.
 *
 * It displays the summary of the installation process parameters and lets
 * the user run the wizard again.
 *
 */
public class FinishedPanel extends AbstractImageWizPanel {

    private JLabel lblSummary;
    private JLabel lblRunAgain;
    private JCheckBox chkRunAgain;
    /**
     * Localized routed or drop-in label, set in panelShown and passed into the summary.2 template.
     */
    private String mode;

    public FinishedPanel(QSWizard wizard) {
        super(wizard);
    }
    //
    // Initialize the object.
    //
    protected void init() {
        lblSummary = new JLabel();
        chkRunAgain = new JCheckBox();
        lblRunAgain = new JLabel(Resource.getString("finishedpanel.runagain.1"));
        chkRunAgain.setBackground(Color.WHITE);
        lblRunAgain.setBackground(Color.WHITE);
        lblRunAgain.setLabelFor(chkRunAgain);
    }

    //
    // Get the content panel.
    //
    protected JPanel getContentsPane() {
        JPanel cp = new JPanel(new GridBagLayout());
        cp.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 5));

        JTextPane tp = new JTextPane();
        // The label is embedded as a component, so later setText calls in panelShown change the
        // text pane's content without rebuilding it.
        tp.insertComponent(lblSummary);
        tp.setEditable(false);

        JScrollPane sp = new JScrollPane(tp);

        cp.add(new JLabelAA(
               "<html><font size=\"4\"><b>" +
               Resource.getString("finishedpanel.title.1") + "<br>" +
               Resource.getString("finishedpanel.title.2") + "<b></font></html>"),
               new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0,
                       0));

        cp.add(sp, new GridBagConstraints(0, 1, 0, 1, 1.0, 1.0,
               GridBagConstraints.WEST, GridBagConstraints.BOTH,
               new Insets(0, 0, 10, 0), 0, 0));
        cp.add(chkRunAgain, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                       GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                       new Insets(0, 0, 10, 0), 0, 0));
        cp.add(lblRunAgain, new GridBagConstraints(1, 2, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       new Insets(0, 5, 10, 0), 0, 0));
        return cp;
    }

    protected int getPreviousPanelId() {
        // Back is disabled in panelShown, and any call here fails with a RuntimeException.
        throw new RuntimeException("The user cannot go back from here.");
    }

    protected void doNext(){
        if (chkRunAgain.isSelected()) {
            wizard.setTempIpSet(false);
            wizard.resetDeviceName();
            // The finished device leaves the discovered list, so the count checked next covers
            // only devices still to be set up.
            wizard.getDiscoveredDevices().remove(wizard.getSelectedFb());

            // None left rewinds to panel 0 and shows panel 2; otherwise it rewinds to 9 and shows
            // 10 for exactly one device or 11 for several, for example three devices minus the
            // finished one leaves two and picks 11.
            if (wizard.getDiscoveredDevices().size() == 0) {
                goBackTo(0);
                wizard.setWizardPanel(2, false);
            } else if (wizard.getDiscoveredDevices().size() == 1) {
                goBackTo(9);
                wizard.setWizardPanel(10, false);
            } else {
                goBackTo(9);
                wizard.setWizardPanel(11, false);
            }
        } else {
            super.doNext();
        }
    }

    //
    // Get the next panel ID.
    //
    @Override
    protected int getNextPanelId() {
        return 42;
    }

    //
    // Verify that the input is valid.
    //
    @Override
    protected boolean verifyPanel(boolean showError) {
        return true;
    }

    //
    // On show event, create the information string with the wizard data and
    // display it.
    //
    protected void panelShown() {
        QSWizard wizPtr = wizard;
        // Mode 0 gives the routed label; any other value gives drop-in.
        mode = (wizPtr.appConfig.mode == 0) ?
               Resource.getString("finishedpanel.routed") :
               Resource.getString("finishedpanel.dropin");

        String upgradeStr = null;
        String wsmImportStr = "";
        String profileStr = "";
        String finalParms = "";

        // A firmware or WFS upgrade, or SysB firmware on the selected device, sets upgradeStr to
        // the current version for the model family, which later selects the summary.1.2.1 template
        // with one extra argument.
        if (wizPtr.getDoFwUpgrade() ||
            wizPtr.getDoWfsUpgrade() ||
            QSWizard.isSysBFw(wizPtr.getSelectedFb())) {
            upgradeStr = QSWizard.getCurrentFwVersionByFamilyType(wizPtr.appConfig.modelFamily);
        }

        // The upgrade profile note is added only for a firmware upgrade on a device that is
        // neither SysB nor Edge SysB.
        if (wizPtr.getDoFwUpgrade() &&
            !QSWizard.isSysBFw(wizPtr.getSelectedFb()) &&
            !QSWizard.isEdgeSysB(wizPtr.getSelectedFb()))
            profileStr = Resource.getString("finishedpanel.upgrade.2");

        if (!wizPtr.appConfig.managementServerIp.isEmpty()) {
            wsmImportStr += Resource.getString("finishedpanel.summary.7", wizPtr.appConfig.wsmImportPath);
        }

        // The trailing parameters end with the profile path; the WSM import path comes before it
        // only when a management server IP is set.
        finalParms = profileStr + wsmImportStr + Resource.getString("finishedpanel.summary.8", wizPtr.appConfig.profilePath);

        String applianceMsg = Resource.getString("finishedpanel.summary.2", mode);
        String rmtMgtIpStr = "";

        // Both remote-management strings stay empty unless the device is remote managed, so the
        // connection templates then get empty arguments.
        if (wizPtr.appConfig.isRemoteManaged) {
            rmtMgtIpStr = Resource.getString("finishedpanel.summary.4",
                                             wizPtr.appConfig.remoteManagementIp);
        }

        String rmtMgtIpStrConnects = "";

        if (wizPtr.appConfig.isRemoteManaged) {
            rmtMgtIpStrConnects = Resource.getString(
                                      "finishedpanel.summary.4.1",
                                      wizPtr.appConfig.remoteManagementIp);
        }

        // XTMv and Liberty devices use their own connections summary
        boolean number_of_ifaces_2 = false;
        // The XTMv and Liberty template is chosen from the product looked up by serial number; a
        // device that is not a DApplianceInfo, or a serial with no product giving an empty type,
        // falls back to the general connections template below.
        if (wizPtr.getSelectedFb() instanceof DApplianceInfo) {
            ProductInfo product = ModelInfo.getProductInfoBySN(
                                  ((DApplianceInfo) wizPtr.getSelectedFb()).applSn);
            String qswType = (product == null) ? "" : product.getQswType();
            if (QSWizard.QSWType.XTMV.getType().equals(qswType) || QSWizard.QSWType.FB_LIBERTY.getType().equals(qswType)) {
                number_of_ifaces_2 = true;
                applianceMsg += Resource.getString("finishedpanel.summary.3.1.connections", rmtMgtIpStr, rmtMgtIpStrConnects);
            }
        }
        if(!number_of_ifaces_2) {
            applianceMsg += Resource.getString("finishedpanel.summary.3.connections", rmtMgtIpStr, rmtMgtIpStrConnects);
        }

        // Web blocking and subscription notes are added only when default stance is supported, and
        // the web blocking note also needs at least one blocked category.
        if (wizPtr.appConfig.supportsDefaultStance) {
            if (wizPtr.appConfig.webblockerConfigurable &&
                ConfigReviewDialog.getBlockedCats(wizPtr.appConfig).length > 0) {

                applianceMsg += Resource.getString("finishedpanel.summary.9");
            }
            if (ConfigReviewDialog.hasSubscriptionService(wizPtr.appConfig)) {

                applianceMsg += Resource.getString("finishedpanel.summary.10");
            }
        }

        if (!wizPtr.appConfig.managementServerIp.isEmpty()) {
            applianceMsg += Resource.getString("finishedpanel.summary.5", wizPtr.appConfig.managementServerIp);
        }

        if (wizPtr.appConfig.enableLogServer) {
            applianceMsg += Resource.getString("finishedpanel.summary.6.2", wizPtr.appConfig.logServerAddr);
        }

        if (upgradeStr == null) {
            lblSummary.setText(Resource.getString("finishedpanel.summary.1.1.1",
                    applianceMsg, finalParms));
        } else {
            lblSummary.setText(Resource.getString("finishedpanel.summary.1.2.1",
                    upgradeStr, applianceMsg, finalParms));
        }

        // The run-again box is cleared on each showing, so finishing is the default action.
        chkRunAgain.setSelected(false);
        actionBack.setEnabled(false);
        actionCancel.setEnabled(false);
        actionNext.putValue(Action.NAME, Resource.getString("finishedpanel.finish"));
        actionNext.setEnabled(true);
        btnNext.requestFocusInWindow();
    }

    /**
     * Clears the device name and shared key, resets the model family to Yakima and starts SSL; an
     * SSL failure is logged and does not propagate.
     */
    public void resetValues() {
        wizard.appConfig.fireboxName = "";
        wizard.appConfig.sharedKey = "";
        wizard.appConfig.modelFamily = "Yakima";
        try {
            SslStarter.startSsl();
        } catch (Exception e) {
            WizLogger.printStackTrace(e);
        }
    }

    private void goBackTo(int what) {
        try {
            // Steps back by calling the wizard's getPreviousPanelId until it returns the target
            // ID; an exception ends the loop and is only logged.
            while (wizard.getPreviousPanelId() != what) {
                // Keep going back
            }
        } catch (Exception e) {
            WizLogger.printStackTrace(e);
        }
    }
}
