/*
 * Shows a wizard page with a status label and a progress bar while a background worker logs in to
 * the device, fetches its licenses, certificates and configuration, and loads them into the
 * wizard's property manager. showPanel disables navigation, runs downloadConfigFile off the event
 * thread, stores its result in the wizard's errMsg, then re-enables and clicks Next so the wizard
 * moves on by itself. Every label and bar update made from the worker is queued with
 * SwingUtilities.invokeLater. The pane registers itself as a status listener on the appliance
 * manager during the download, so percentage reports drive the bar. The static message strings are
 * replaced from the wizard's resources when the class loads.
 */
package com.oblato.vpm.ui.wizard.upgrade;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;
import com.oblato.vpm.util.StatusListener;
import com.oblato.vpm.util.VpmProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 *  When upgrade HA to FireCluster, download the configuration right
 * after logging in to the device.
 */
public class DownloadConfigPane extends WizardTitlePanel
    implements HelpIdProvider, StatusListener {

    private static Logger logger = Logger.getLogger(DownloadConfigPane.class);
    private static String titleText = "Download configuration from device";
    private static String downloadText = "Downloading configuration file from device, {0} ...";
    private static String licenseRetrievalMsg = "Retrieving licenses from the Firebox, {0} ...";
    private static String certificatesRetrievalMsg = "Retrieving certificates from the Firebox, {0} ...";
    private static String configDatabaseMsg = "Building config database...";
    private static String unknownLicenseMsg = "Unknown license features below found in the licenses of the Firebox.\n{0} They will be ignored in Policy Manager.";
    private final UpgradeHAtoFireClusterWizard myWizard;
    private JLabel infoLabel;
    private JProgressBar progressBar;

    static {
        // Any Throwable from the resource lookups is only logged, so the class still loads and
        // keeps the English defaults instead of failing its static initialization.
        try {
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Each lookup replaces its default only when it returns a non-null string, so a missing key
     * leaves the English text in place.
     */
    private static void initLocalization() {
        // Make the labels sync with resources file.
        String resStr = LocalizeUtils.getResStr(UpgradeHAtoFireClusterWizard.resources,
            "upgrade.download.titleText");

        if (resStr != null) {
            titleText = resStr;
        }

        resStr = LocalizeUtils.getResStr(UpgradeHAtoFireClusterWizard.resources,
            "upgrade.download.downloadText");

        if (resStr != null) {
            downloadText = resStr;
        }

        resStr = LocalizeUtils.getResStr(UpgradeHAtoFireClusterWizard.resources,
            "upgrade.download.licenseRetrievalMsg");

        if (resStr != null) {
            licenseRetrievalMsg = resStr;
        }

        resStr = LocalizeUtils.getResStr(UpgradeHAtoFireClusterWizard.resources,
            "upgrade.download.certificatesRetrievalMsg");

        if (resStr != null) {
            certificatesRetrievalMsg = resStr;
        }

        resStr = LocalizeUtils.getResStr(UpgradeHAtoFireClusterWizard.resources,
            "upgrade.download.configDatabaseMsg");

        if (resStr != null) {
            configDatabaseMsg = resStr;
        }

        resStr = LocalizeUtils.getResStr(UpgradeHAtoFireClusterWizard.resources,
            "upgrade.download.unknownLicenseMsg");

        if (resStr != null) {
            unknownLicenseMsg = resStr;
        }
    }

    public DownloadConfigPane(UpgradeHAtoFireClusterWizard w) {
        // titleText is read after the static block has run, so the localized title is the one
        // passed up when a resource exists.
        super(w, titleText);
        myWizard = w;
    }

    public String getHelpId() {
        return "DownloadConfig";
    }

    public JPanel getContentPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

        UpgradeHAtoFireClusterWizard w = (UpgradeHAtoFireClusterWizard) this.wizard;

        infoLabel = UpgradeHAtoFireClusterWizard.createBigLabel();
        // The 0-100 range matches the percentages passed to notifyInProgressPercentage; the bar
        // stays indeterminate until login succeeds.
        progressBar = new JProgressBar(0, 100);
        progressBar.setValue(0);
        progressBar.setStringPainted(false);
        progressBar.setIndeterminate(true);

        // Create layout
        GridBagLayout gbl = new GridBagLayout();
        panel.setLayout(gbl);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(infoLabel, gbc);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(progressBar, gbc);

        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(Box.createVerticalStrut(20), gbc);

        return panel;
    }

    /**
     * Should we display this panel?
     * @return true to display it
     */
    public boolean display() {
        // The flag is owned by the wizard, which decides whether this page appears at all.
        return myWizard.showDownloadConfigPane;
    }

    public void showPanel() {
        // Both buttons stay disabled while the worker runs; only Next is turned back on, by the
        // worker itself.
        nextButton.setEnabled(false);
        backButton.setEnabled(false);

        super.showPanel();

        new SwingWorker<String, Void>() {
            @Override
            public String doInBackground() {
                // errMsg is written on the worker thread before the click is queued, so the page
                // reached by the click sees it; null or empty means success.
                String ret = downloadConfigFile();
                myWizard.errMsg = ret;
                SwingUtilities.invokeLater(() -> {
                    nextButton.setEnabled(true);
                    nextButton.doClick();
                });
                return ret;
            }
        }.execute();
    }

    /**
     * Returns null or empty on success, otherwise a message. If login returns a message, nothing
     * else runs, including the logout in the finally block.
     */
    private String downloadConfigFile() {
        SwingUtilities.invokeLater(() -> infoLabel.setText(java.text.MessageFormat
                .format(downloadText, new Object[] { myWizard.applianceSN })));
        SwingUtilities.invokeLater(() -> progressBar.setIndeterminate(true));
        String errMsg = myWizard.login();

        if (errMsg == null || errMsg.isEmpty()) {
            try {
                // Config-changed events are suppressed while data is loaded, so the many
                // intermediate changes are not reported one by one.
                myWizard.propertyMgr.getConfigManager().setIgnoreConfigChangedEvent(true);
                // The listener is added before the device operations so their percentages reach
                // the bar; the finally block always removes it.
                myWizard.applianceMgr.addStatusListener(this);
                SwingUtilities.invokeLater(() -> {
                    progressBar.setValue(0);
                    progressBar.setIndeterminate(false);
                });

                myWizard.propertyMgr.getConfigManager().setIgnoreConfigChangedEvent(true);
                myWizard.propertyMgr.getConfigManager().setConfigChanged(false, false);
                SwingUtilities.invokeLater(() -> infoLabel.setText(MessageFormat.format(
                        licenseRetrievalMsg, new Object[] { myWizard.applianceSN })));

                // loadApplLicenses returns the license features it did not recognize; a non-empty
                // result later becomes the returned message.
                Vector applLicenses = myWizard.applianceMgr.getApplLicensesOp();
                String invalidFeatureList = myWizard.propertyMgr.getLicenseManager()
                    .loadApplLicenses(applLicenses);

                SwingUtilities.invokeLater(() -> infoLabel.setText(MessageFormat.format(
                        certificatesRetrievalMsg, new Object[] { myWizard.applianceSN })));

                // The certificates are kept in hand until the config database has been built, then
                // replace the existing "cert" entries.
                Vector applCerts = myWizard.applianceMgr.getApplCertsOp();

                // stage 2
                SwingUtilities.invokeLater(() -> infoLabel.setText(MessageFormat.format(
                        downloadText, new Object[] { myWizard.applianceSN })));

                String configData = myWizard.applianceMgr.downloadConfigOp();

                // stage 3
                ((VPMConfigManager) myWizard.propertyMgr.getConfigManager())
                .genConfigDBFromString(configData);

                // The cast requires getPropList("cert") to return a CertificateObj array.
                CertificateObj[] allObj = (CertificateObj[]) myWizard.propertyMgr.getPropList("cert");

                myWizard.propertyMgr.delPropList(allObj);
                myWizard.propertyMgr.putPropList(applCerts.toArray());

                // stage 4
                myWizard.propertyMgr.getConfigManager().setConfigName("");

                // The suggested name is the save directory followed by a file name derived from
                // the just-loaded properties; setLoadConfigFromFile(false) records that this
                // config came from the device.
                String suggestedFileName = VpmProperties.getInstance().getSaveConfigPath();
                suggestedFileName += ConfigUtils.suggestFileName(myWizard.propertyMgr);
                myWizard.propertyMgr.getConfigManager().setConfigName(suggestedFileName);
                myWizard.propertyMgr.getConfigManager().setLoadConfigFromFile(false);

                // Events are turned on only around finishOpening, then the previous flag (true, as
                // set above) is put back.
                boolean ignoreOld = myWizard.propertyMgr.getConfigManager().getIgnoreConfigChangedEvent();

                myWizard.propertyMgr.getConfigManager().setIgnoreConfigChangedEvent(false);
                myWizard.propertyMgr.finishOpening();
                myWizard.propertyMgr.getConfigManager().setIgnoreConfigChangedEvent(ignoreOld);

                // Unknown license features turn the result into a message, so the finish page
                // takes its failure path; active features are refreshed only when none were
                // unknown.
                if ((invalidFeatureList != null) && !invalidFeatureList.equals("")) {
                    errMsg = MessageFormat.format(unknownLicenseMsg,
                            new Object[] { invalidFeatureList });
                } else {
                    myWizard.propertyMgr.getLicenseManager().refreshActiveFeatures();
                }
            } catch (Throwable e) {
                errMsg = e.getLocalizedMessage();
                logger.error(errMsg, e);
            } finally {
                myWizard.applianceMgr.removeStatusListener(this);

                try {
                    // Logout runs even after a failure, and a logout error overwrites any earlier
                    // message.
                    myWizard.applianceMgr.logOutApplianceOp();
                } catch (Throwable t) {
                    errMsg = t.getLocalizedMessage();
                    logger.error(errMsg, t);
                }

                // Events are switched back on here in every case, so the restored value from
                // before finishOpening lasts only until this point.
                myWizard.propertyMgr.getConfigManager().setIgnoreConfigChangedEvent(false);

                // let it update the action states
                boolean on = myWizard.propertyMgr.getConfigManager().isConfigChanged();

                myWizard.propertyMgr.getConfigManager().setConfigChanged(on, true);
                myWizard.applianceMgr.resetState();
                // to clear all the used memories.
                System.gc();
            }
        }

        return errMsg;
    }

    /**
     * The process is canceled.
     * @param e java.awt.event.ActionEvent
     */
    public void cancel(ActionEvent e) {
        wizard.cancel(false);
    }

    /**
     * Start, status text and done callbacks are ignored; only percentages are shown.
     */
    public void notifyStart() {
    }

    public void notifyInProgressStatus(String status) {
    }

    public void notifyInProgressPercentage(int percentage) {
        // Queued onto the event thread because the reports arrive while the download runs in the
        // background worker.
        SwingUtilities.invokeLater(() -> {
            progressBar.setValue(percentage);
            progressBar.setString(percentage + "%");
        });
    }

    public void notifyDone() {
    }
}
