/*
 * Runs the firmware upgrade of the second HA device and reports its outcome to the wizard. When
 * the pane is shown it disables navigation and logs in briefly to read the serial number for the
 * label. It then runs upgrade() on a SwingWorker and stores the returned message in the wizard's
 * errMsg, then re-enables the buttons and clicks Next. upgrade() logs in and checks, validates and
 * audits the image before sending it. It then waits for the device to come back and returns null
 * or empty on success, or an error message. While it runs, the pane is registered with the
 * appliance manager so percentage updates drive the progress bar.
 */
package com.oblato.vpm.ui.wizard.upgrade;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.comm.CommUtil;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;
import com.oblato.vpm.util.StatusListener;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * Upgrade secondary Firebox.
 *
 */
public class UpgradeSecondaryPane extends WizardTitlePanel implements HelpIdProvider, StatusListener {

  private static Logger logger = Logger.getLogger(UpgradeSecondaryPane.class);

  /**
   * English defaults; the static block replaces each one when its resource lookup returns
   * non-null.
   */
  private static String titleText = "Upgrade Second HA device";
  /**
   * MessageFormat fills {0} with the serial number in showPanel; if the lookup failed, it prints
   * as "null".
   */
  private static String upgradeText = "Upgrading image for device, {0} ...";
  private static String noImageMsg = "Could not find the upgrade image file.";

  private static String invalidImageMsg = "Invalid wgu file version.";
  private static String waitText =
          "Waiting for this device to become active...";
  private static String timeoutMsg =
          "Timed out waiting for Firebox to come back from rebooting.\nThe Fireware image "
                  + "upgrade may be successful. Please check your Firebox.\n"
                  + "If it has succeeded, connect to your Firebox and set up FireCluster configuration.";
  static {
    // A localization failure is logged and swallowed so class loading still succeeds and the
    // English defaults stay in place.
    try {
      initLocalization();
    } catch (Throwable e) {
      logger.error(e.getMessage(), e);
    }
  }

  /* Init localization label */
  private static void initLocalization() {
    String res;
    res = LocalizeUtils.getResStr(UpgradeHAtoFireClusterWizard.resources,
            "upgrade.seconadry.titleText");
    if (res != null)
      titleText = res;

    res = LocalizeUtils.getResStr(UpgradeHAtoFireClusterWizard.resources,
            "upgrade.secondary.upgradeText");
    if (res != null)
      upgradeText = res;

    res = LocalizeUtils.getResStr(UpgradeHAtoFireClusterWizard.resources,
            "upgrade.secondary.noImageMsg");
    if (res != null)
      noImageMsg = res;

    res = LocalizeUtils.getResStr(UpgradeHAtoFireClusterWizard.resources,
            "upgrade.secondary.invalidImageMsg");
    if (res != null)
      invalidImageMsg = res;

    res = LocalizeUtils.getResStr(UpgradeHAtoFireClusterWizard.resources,
            "upgrade.secondary.waitMsg");
    if (res != null)
      waitText = res;

    res = LocalizeUtils.getResStr(UpgradeHAtoFireClusterWizard.resources,
            "upgrade.secondary.timeoutMsg");
    if (res != null) {
      timeoutMsg = res;
    }
  }

  /**
   * Typed reference to the wizard, used for its login, managers, upgrade file name and the shared
   * errMsg and showDownloadConfigPane fields.
   */
  private final UpgradeHAtoFireClusterWizard myWizard;

  /**
   * Both widgets are created in getContentPanel, so that must run before showPanel, upgrade or
   * notifyInProgressPercentage touch them.
   */
  private JLabel infoLabel;
  private JProgressBar progressBar;

  public UpgradeSecondaryPane(UpgradeHAtoFireClusterWizard w) {
    super(w, titleText);
    myWizard = w;
  }

  public String getHelpId() {
    return "UpgradeSecondary";
  }

  public JPanel getContentPanel() {
    JPanel content = new JPanel();
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
    UpgradeHAtoFireClusterWizard w = (UpgradeHAtoFireClusterWizard) wizard;

    infoLabel = UpgradeHAtoFireClusterWizard.createBigLabel();

    // The range is 0 to 100 to match the percentages in notifyInProgressPercentage; the bar stays
    // indeterminate until a positive percentage arrives.
    progressBar = new JProgressBar(0, 100);
    progressBar.setValue(0);
    progressBar.setStringPainted(false);
    progressBar.setIndeterminate(true);

    GridBagLayout gridLayout = new GridBagLayout();
    content.setLayout(gridLayout);
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    GridBagConstraints constraints = new GridBagConstraints();
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.insets = new Insets(5, 5, 5, 5);
    constraints.ipadx = 0;
    constraints.ipady = 0;
    constraints.weightx = 1.0;
    constraints.weighty = 0.0;
    // REMAINDER ends the row, so the label and the bar each take a full row of their own.
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    content.add(infoLabel, constraints);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    content.add(progressBar, constraints);
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    Component jc = Box.createVerticalStrut(20);
    gridLayout.setConstraints(jc, constraints);

    return content;
  }

  public void showPanel() {
    // Navigation stays disabled until the background upgrade finishes, and done() turns it back
    // on.
    nextButton.setEnabled(false);
    backButton.setEnabled(false);
    super.showPanel();
    String serialnumber = null;

    // Reading the serial number needs its own login and logout; if that fails, only the label is
    // affected and the upgrade still starts.
    try {
      myWizard.login();
      serialnumber = myWizard.getApplianceSerialNumber();
      myWizard.applianceMgr.logOutApplianceOp();
    } catch (Exception e) {
      logger.error("Error getting secondary device's sn: ", e);
    }

    infoLabel.setText(MessageFormat.format(upgradeText, new Object[]{serialnumber}));
    progressBar.setIndeterminate(true);

    // The long upgrade runs off the Event Dispatch Thread so the wizard window keeps repainting
    // while it waits.
    new SwingWorker() {

      public Object doInBackground() {
        // The result is stored on the wizard so later panes can read it; null or empty means
        // success.
        myWizard.errMsg = upgrade();
        return myWizard.errMsg;
      }

      protected void done() {
        nextButton.setEnabled(true);
        backButton.setEnabled(true);
        // Advances automatically whether the upgrade succeeded or failed, leaving the next pane to
        // act on errMsg.
        nextButton.doClick();
      }
    }.execute();
  }

  /*
   * Upgrade the Firebox.
   */
  public String upgrade() {
    // A non-empty login result is an error message, and the method stops before changing any
    // manager state.
    String result = myWizard.login();
    if (result != null && !result.isEmpty()) {
      return result;
    }

    try {
      myWizard.propertyMgr.getConfigManager().setIgnoreConfigChangedEvent(true);
      myWizard.applianceMgr.addStatusListener(this);
      File file = new File(myWizard.upgradeFilename);
      // Each early failure logs out and returns its message; a null or empty return means success.
      if (file == null || !file.exists()) {
        logger.info("Image file, " + myWizard.upgradeFilename + " doesnot exist.");
        myWizard.applianceMgr.logOutApplianceOp();
        return noImageMsg;
      } else if (!VpmFrame.checkWguFileVersion(this, file.getAbsolutePath())) {
        logger.info("Invalid wgu file version! " + myWizard.upgradeFilename);
        myWizard.applianceMgr.logOutApplianceOp();
        return invalidImageMsg;
      }

      DataContainer dc = myWizard.applianceMgr.getApplianceInfoOp();
      // The parent's check returns a rejection reason, or null or empty when the image suits this
      // appliance.
      String validation = myWizard.parent.validateUpgradeImageMsg(dc, file.getAbsolutePath());
      if (validation != null && !validation.isEmpty()) {
        myWizard.applianceMgr.logOutApplianceOp();
        return validation;
      }

      String msg = myWizard.parent.doSendAuditCommentMsg(1);
      if (!(msg == null || msg.isEmpty())) {
        myWizard.applianceMgr.logOutApplianceOp();
        return msg;
      }

      progressBar.setValue(0);
      progressBar.setIndeterminate(true);
      myWizard.applianceMgr.upgradeApplianceOp(file.getAbsolutePath());

      if (msg == null || msg.isEmpty()) {
        infoLabel.setText(waitText);
        progressBar.setValue(0);
        progressBar.setIndeterminate(true);

        // Sleeps 1+2+3+4+5 = 15 seconds in total before polling, giving the device time to start
        // rebooting.
        for (int i = 1; i <= 5; i++) {
          Thread.sleep(1000 * i);
        }

        CommUtil.setUsesXmlRpc(true);
        result = null;
        // If the readiness wait fails, a relogin is tried, and only a failed relogin turns into
        // timeoutMsg.
        if (!myWizard.applianceMgr.waitUntilApplReadyOp()) {
          result = myWizard.relogin();
          if (result != null && !result.isEmpty()) {
            msg = timeoutMsg;
          }
        }

        if (msg == null || msg.isEmpty()) {
          // Tells the wizard to show its download-config pane; back() clears it.
          myWizard.showDownloadConfigPane = true;
        }
        progressBar.setValue(100);

      }
      logger.debug("Resetting appliance manager state...");
      // Reached after both a successful wait and a timeout, so the manager state is reset either
      // way.
      myWizard.applianceMgr.resetState();

      return msg;
    } catch (Throwable e) {
      String msg = e.getLocalizedMessage();
      logger.error(msg, e);
      return msg;
    } finally {
      // Runs on every exit, including the early returns, so the listener is never left registered.
      myWizard.applianceMgr.removeStatusListener(this);
    }
  }

  public void cancel(ActionEvent evt) {
    wizard.cancel(false);
  }

  public void back(ActionEvent evt) {
    myWizard.showDownloadConfigPane = false;
    super.next(evt);
  }

  // Interface StatusListener implementation
  public void notifyStart() {
  }

  public void notifyDone() {
  }

  public void notifyInProgressStatus(String status) {
  }

  /**
   * The appliance manager calls this while the pane is registered; zero or a negative value
   * switches the bar back to indeterminate.
   */
  public void notifyInProgressPercentage(int percentage) {
    if (percentage > 0) {
      progressBar.setIndeterminate(false);
      progressBar.setValue(percentage);
      progressBar.setString("" + percentage + "%");
    } else {
      progressBar.setIndeterminate(true);
    }
  }

}
