/*
 * A wizard page that downloads a device's configuration as soon as it is shown and then moves the
 * wizard on by itself. showPanel disables navigation and starts a SwingWorker, which calls
 * downloadConfigFile on a background thread. That method logs in through the wizard, then fetches
 * licenses, certificates and configuration commands through the wizard's appliance manager and
 * loads them into its property manager. Label and progress-bar updates are queued to the event
 * thread with invokeLater. While the download runs, the page is registered as a status listener,
 * so percentage reports move the progress bar. The result message is stored on the wizard, and
 * Next is clicked in code whether or not the download succeeded.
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

public class DownloadConfigPane extends
		WizardTitlePanel implements HelpIdProvider,
		StatusListener {

	private static Logger logger = Logger.getLogger(DownloadConfigPane.class);

	/**
	 * English defaults; initLocalization replaces each one for which a resource string exists.
	 */
	private static String titleText = "Download configuration from device";

	private static String downloadText = "Downloading configuration file from device, {0} ...";
	private static String licenseRetrievalMsg = "Retrieving licenses from the Firebox, {0} ...";
	private static String certificatesRetrievalMsg = "Retrieving certificates from the Firebox, {0} ...";
	private static String configDatabaseMsg = "Building config database...";
	private static String unknownLicenseMsg = "Unknown license features below found in the licenses of the Firebox.\n{0} They will be ignored in Policy Manager.";

	static {
		// Any failure is logged and swallowed, so the class still loads and keeps its English
		// defaults.
		try {
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Each key is looked up separately; a null result keeps that message's default.
	 */
	private static void initLocalization() {
		String resStr = null;

		resStr = LocalizeUtils.getResStr(UpgradeHAtoFireClusterWizard.resources,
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

	/**
	 * titleText is read here, after the static block has already localized it.
	 */
	public DownloadConfigPane(UpgradeHAtoFireClusterWizard wiz) {
		super(wiz, titleText);
		this.myWizard = wiz;
	}

	@Override
	public String getHelpId() {
		return "DownloadConfig";
	}

	@Override
	public JPanel getContentPanel() {
		JPanel ret = new JPanel();
		ret.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

		UpgradeHAtoFireClusterWizard upgradeWizard = (UpgradeHAtoFireClusterWizard) wizard;

		// downloadConfigFile and notifyInProgressPercentage use infoLabel and progressBar, so both
		// are created here.
		infoLabel = UpgradeHAtoFireClusterWizard.createBigLabel();
		progressBar = new JProgressBar(0, 100);
		progressBar.setValue(0);
		progressBar.setStringPainted(false);
		// The bar stays indeterminate until the status listener is registered, then switches to
		// percentage mode.
		progressBar.setIndeterminate(true);

		GridBagLayout gridbag = new GridBagLayout();
		ret.setLayout(gridbag);
		ret.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		GridBagConstraints cLeft = new GridBagConstraints();
		cLeft.anchor = GridBagConstraints.NORTHWEST;
		cLeft.fill = GridBagConstraints.BOTH;
		cLeft.insets = new Insets(5, 5, 5, 5);
		cLeft.ipadx = 0; // extra pad
		cLeft.ipady = 0;
		cLeft.weightx = 1.0; // extra space.
		cLeft.weighty = 0.0;
		// REMAINDER ends the row, so the label and the bar each take a full-width row of their
		// own.
		cLeft.gridwidth = GridBagConstraints.REMAINDER;
		ret.add(infoLabel, cLeft);

		cLeft.gridwidth = GridBagConstraints.REMAINDER;
		ret.add(progressBar, cLeft);

		cLeft.weightx = 1.0;
		cLeft.weighty = 1.0;
		cLeft.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(Box.createVerticalStrut(20), cLeft);

		return ret;
	}

	@Override
	public boolean display() {
		// A wizard flag decides whether this page appears at all.
		return myWizard.showDownloadConfigPane;
	}

	@Override
	public void showPanel() {
		// Back and Next stay disabled for the whole download; only the worker's final invokeLater
		// turns Next back on.
		nextButton.setEnabled(false);
		backButton.setEnabled(false);

		super.showPanel();
		// Download in the background, then move on to the next page
		new SwingWorker<String, Void>() {
			@Override
			public String doInBackground() {
				// Runs off the event thread; the result is null or empty on success, otherwise a
				// message.
				String errMsg = downloadConfigFile();
				myWizard.errMsg = errMsg;

				// Clicking Next on the event thread advances the wizard whatever the outcome, so
				// the message is left on the wizard.
				SwingUtilities.invokeLater(() -> {
					nextButton.setEnabled(true);

					nextButton.doClick();
				});
				return errMsg;
			}
		}.execute();
		
	}

	private String downloadConfigFile() {
		String errMsg = null;

		// This method runs on the worker thread, so every UI change is queued to the event thread.
		SwingUtilities.invokeLater(() -> infoLabel.setText(MessageFormat.format(downloadText,
				new Object[] { myWizard.applianceSN })));
		SwingUtilities.invokeLater(() -> this.progressBar.setIndeterminate(true));

		// A non-empty login message returns here, before the try, so the finally cleanup (logout,
		// listener removal) does not run.
		errMsg = myWizard.login();
		if (errMsg != null && !errMsg.isEmpty()) {
			return errMsg;
		}

		try {
			myWizard.propertyMgr.getConfigManager().setIgnoreConfigChangedEvent(
					true);
			// Registering here makes the appliance manager's percentage reports reach
			// notifyInProgressPercentage.
			myWizard.applianceMgr.addStatusListener(this);

			SwingUtilities.invokeLater(() -> {
				this.progressBar.setValue(0);
				this.progressBar.setIndeterminate(false);
			});

			myWizard.propertyMgr.getConfigManager().setIgnoreConfigChangedEvent(
					true);
			myWizard.propertyMgr.getConfigManager()
					.setConfigChanged(false, false);

			String unknownLics = null;

			SwingUtilities.invokeLater(() -> infoLabel.setText(MessageFormat.format(licenseRetrievalMsg,
					new Object[] { myWizard.applianceSN })));
			
			java.util.Vector licenses = myWizard.applianceMgr
					.getApplLicensesOp();

			// loadApplLicenses returns the unrecognised license features; a non-empty result later
			// becomes the returned message.
			unknownLics = myWizard.propertyMgr.getLicenseManager()
					.loadApplLicenses(licenses);

			SwingUtilities.invokeLater(() -> infoLabel.setText(MessageFormat.format(
					certificatesRetrievalMsg, new Object[] { myWizard.applianceSN })));
			
			// Certificates are fetched now but only stored after the config database has been
			// built from the downloaded commands.
			java.util.Vector certificates = myWizard.applianceMgr
					.getApplCertsOp();

			SwingUtilities.invokeLater(() -> infoLabel.setText(MessageFormat.format(downloadText,
					new Object[] { myWizard.applianceSN })));
			
			String configCmds = myWizard.applianceMgr.downloadConfigOp();

			((VPMConfigManager) myWizard.propertyMgr.getConfigManager())
					.genConfigDBFromString(configCmds);

			// Replace the existing certificates with the ones from the device
			CertificateObj[] oldCertList = (CertificateObj[]) myWizard.propertyMgr
					.getPropList("cert");
			// The existing certificate list is deleted and replaced by the device's; the cast
			// expects getPropList("cert") to return CertificateObj[].
			myWizard.propertyMgr.delPropList(oldCertList);
			myWizard.propertyMgr.putPropList(certificates.toArray());

			myWizard.propertyMgr.getConfigManager().setConfigName("");

			String suggestFileName = VpmProperties.getInstance()
					.getSaveConfigPath()
					+ ConfigUtils.suggestFileName(myWizard.propertyMgr);
			// The name becomes the save path followed by the suggested name, for example "/cfg/" +
			// "a.xml" gives "/cfg/a.xml".
			myWizard.propertyMgr.getConfigManager().setConfigName(
					suggestFileName);
			myWizard.propertyMgr.getConfigManager().setLoadConfigFromFile(false);

			// Change events are enabled only while finishOpening runs, and the earlier setting is
			// restored afterwards.
			boolean oldIgnore = myWizard.propertyMgr.getConfigManager()
					.getIgnoreConfigChangedEvent();
			myWizard.propertyMgr.getConfigManager().setIgnoreConfigChangedEvent(
					false);
			myWizard.propertyMgr.finishOpening();
			myWizard.propertyMgr.getConfigManager().setIgnoreConfigChangedEvent(
					oldIgnore);

			// Show unknown licenses
			if (unknownLics != null && !unknownLics.equals("")) {
				// Unknown features are returned as the message; active features are refreshed only
				// when there are none.
				errMsg = MessageFormat.format(unknownLicenseMsg,
						new Object[] { unknownLics });
			} else {
				myWizard.propertyMgr.getLicenseManager().refreshActiveFeatures();
			}

		} catch (Throwable t) {
			// Any throwable from the steps above becomes the returned message.
			errMsg = t.getLocalizedMessage();
			logger.error(errMsg, t);
		} finally {
			myWizard.applianceMgr.removeStatusListener(this);
			// If logout fails, its message replaces whatever errMsg held before.
			try {
				myWizard.applianceMgr.logOutApplianceOp();
			} catch (Throwable t) {
				errMsg = t.getLocalizedMessage();
				logger.error(errMsg, t);
			}
			// Change events are switched back on, and the current changed flag is applied again
			// with true as the second argument.
			myWizard.propertyMgr.getConfigManager().setIgnoreConfigChangedEvent(
					false);
			boolean changed = myWizard.propertyMgr.getConfigManager()
					.isConfigChanged();
			myWizard.propertyMgr.getConfigManager().setConfigChanged(changed,
					true);

			myWizard.applianceMgr.resetState();

			System.gc();
		}

		return errMsg;
	}

	@Override
	public void cancel(ActionEvent e) {
		// Cancel is passed to the wizard with false.
		wizard.cancel(false);
	}

	/**
	 * Only percentage reports are used; the other callbacks do nothing.
	 */
	@Override
	public void notifyStart() {

	}

	@Override
	public void notifyInProgressStatus(String status) {
	}

	@Override
	public void notifyInProgressPercentage(int percent) {
		// Reports arrive while the download runs off the event thread, so the bar is updated
		// through invokeLater.
		SwingUtilities.invokeLater(() -> {
			progressBar.setValue(percent);
			progressBar.setString(percent + "%");
		});
	}

	@Override
	public void notifyDone() {
	}

	// Members
	private final UpgradeHAtoFireClusterWizard myWizard;

	private JLabel infoLabel;
	private JProgressBar progressBar;

}
