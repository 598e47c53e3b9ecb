package com.oblato.vpm.ui;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.util.WSMServer;
import com.oblato.util.WSMVersion;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.comm.CommUtil;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.DXCPclientObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.LogonBannerObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.CACertificateObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.StatusListener;
import com.oblato.vpm.util.VpmProperties;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Dialog that logs in to an appliance to download its configuration or upload the current one.
 * returnCode is 0 on success and -1 when aborted.
 */
public class ConnectApplianceDialog extends UtilDialog implements StatusListener, ButtonActionsListener {
   static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);
   private static String versionConflictMsg;
   private static String pmIncompatibleApplianceVersionUpgradeMsg;
   private static String likeToConvertMsg;
   private static String licenseRetrievalMsg;
   private static String certificatesRetrievalMsg;
   private static String configDownloadMsg;
   private static String configDatabaseMsg;
   private static String lockingDeviceMsg;
   private static String unknownLicenseMsg;
   private static String unableToLockDeviceMsg;
   private static String userLockedDeviceMsg;
   private static String ipAddrNotMatchMsg;
   private static String fireBoxVersionCheckMsg;
   private static String loggingOutMsg;
   private static String loggedOutMsg;
   private static String getLogonBannerLogoMsg;
   private static String doneMsg;
   private static String failToResolveHost;
   private static String clusterMasterCheckMsg;
   private static String rebootDeviceMsg2;
   private static String checkingIntfCountMsg;
   private static String msgIntfCountRequired;
   private static String dxcpClientCheckMsg;
   private static String dxcpClientSnMismatchMsg;
   private static String dxcpClusterNameMismatchMsg;
   private static String importCertMsg;
   private static String importCertErrorMsg;
   private static String logoutOtherAdminSessionsMsg;
   private final VPMPropertyManager propManager;
   /**
    * Static, so the value is shared by every dialog instance.
    */
   private static boolean isOpenFireboxFromPM;
   private boolean showRebootDialog = false;
   private WSMServer wsmServer = null;
   private final JLabel lblStatusMsg = new JLabel(statusLbl);
   private VpmFrame vpmFrame = null;
   
   private void handleDownloadConfig(String hostIpStr, String userName, String password, String passDigest,
      int loginMode) throws Throwable {
      propManager.notifyUIEvent(this, "firebox.open.start", hostIpStr + " " + userName);
      IApplianceManager applMgr = propManager.getApplianceManager();

      try {
         propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
         propManager.getConfigManager().setConfigChanged(false, false);
         if (!handleLogin(hostIpStr, userName, password, passDigest, loginMode)) {
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applMgr.logOutApplianceOp();
            returnCode = -1;
            dispose();
            return;
         }

         String applianceVersion = applMgr.getApplianceVersionOp();
         if (!WSMVersion.isWsmXtmVersionCompatible(applianceVersion)) {
            Object[] mfArgs = { WSMVersion.getCurrentXTMVersion(), applianceVersion };
            UtilDialog.error(this, MessageFormat.format(pmIncompatibleApplianceVersionUpgradeMsg, mfArgs),
               ConfigConst.GENERIC_DIALOG_TITLE);
            showStatusMsg(lblStatusMsg, false, loggedOutMsg);
            applMgr.logOutApplianceOp();
            returnCode = -1;
            return;
         }

         // A result of -1 aborts. A result of 1 continues only if the user confirms the
         // conversion, and 0 continues without asking.
         int compareVersionResult = Version.compareVersion(applianceVersion);
         if (compareVersionResult == -1) {
            Object[] messageArguments = { Version.getPmVersion(), applianceVersion };
            UtilDialog.error(this, MessageFormat.format(versionConflictMsg, messageArguments), ConfigConst.GENERIC_DIALOG_TITLE);
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applMgr.logOutApplianceOp();
            returnCode = -1;
            dispose();
            return;
         }

         if (compareVersionResult == 1) {
            Object[] messageArguments = { applianceVersion };
            // Any answer other than 0 is treated as refusal and aborts the download.
            if (UtilDialog.confirm_yes_no(this, MessageFormat.format(likeToConvertMsg, messageArguments),
               ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
               showStatusMsg(lblStatusMsg, false, loggingOutMsg);
               applMgr.logOutApplianceOp();
               returnCode = -1;
               dispose();
               return;
            }
         }

         // An appliance older than 11.4 turns 11.4 mode off. For example, "11.3" compares as older
         // and the flag becomes false, while "11.4" or later sets it true.
         if (CatalogReader.compareVersion("11.4", applianceVersion) > 0) {
            propManager.setIs114Mode(Boolean.valueOf(false));
            logger.info("Setting to internal flag to v11.0-11.3");
         } else {
            propManager.setIs114Mode(Boolean.valueOf(true));
            logger.info("Setting to internal flag to v11.4");
         }

         showStatusMsg(lblStatusMsg, false, licenseRetrievalMsg);
         Vector applianceLicenses = applMgr.getApplLicensesOp();
         showStatusMsg(lblStatusMsg, false, certificatesRetrievalMsg);
         Vector applianceCertificates = applMgr.getApplCertsOp();

         // A failure while fetching CA certificates is tolerated. An empty list is used and the
         // download continues.
         Vector caApplianceCertificates = new Vector();
         try {
            caApplianceCertificates = applMgr.getApplCaCertsOp();
         } catch (Throwable ignored) {
            caApplianceCertificates = new Vector();
         }

         showStatusMsg(lblStatusMsg, false, configDownloadMsg);
         String configString = applMgr.downloadConfigOp();
         // The model is set after genConfigDBFromString builds the new database; the later
         // getForModel calls read it from there.
         showStatusMsg(lblStatusMsg, false, configDatabaseMsg);
         ((VPMConfigManager)propManager.getConfigManager()).genConfigDBFromString(configString);
         ((VPMConfigManager)propManager.getConfigManager())
            .getConfigDB()
            .getSystemParams()
            .setForModel(CommUtil.getAppModel());
         // Stored certificates are replaced, not merged. The old list is deleted before the
         // appliance's list is added.
         CertificateObj[] oldCerts = (CertificateObj[])((CertificateObj[])this.propManager.getPropList("cert"));
         this.propManager.delPropList(oldCerts);
         this.propManager.putPropList(applianceCertificates.toArray());
         CACertificateObj[] oldCACerts =
            (CACertificateObj[])((CACertificateObj[])this.propManager.getPropList("cacert"));
         this.propManager.delPropList(oldCACerts);
         this.propManager.putPropList(caApplianceCertificates.toArray());

         // The name is emptied before suggestFileName is called, so that call runs without the
         // previous configuration's name set.
         propManager.getConfigManager().setConfigName("");
         String configFileName = VpmProperties.getInstance().getSaveConfigPath() + ConfigUtils.suggestFileName(propManager);

         propManager.getConfigManager().setConfigName(configFileName);
         propManager.getConfigManager().setLoadConfigFromFile(false);

         // A non-empty result lists licenses that were not recognized; it is only logged as a
         // warning below.
         String msg = propManager.getLicenseManager().loadApplLicenses(applianceLicenses);
         if (propManager.is114Mode() != null && propManager.is114Mode().booleanValue()) {
            int _licCover = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_APP_CONTROL);
            int _licTrial = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_APP_CONTROL_TRIAL);
            // A negative status counts as not licensed. Zero or more, for either the full or the
            // trial feature, triggers the signature list download.
            if (_licCover >= 0 || _licTrial >= 0) {
               String _model = ((VPMConfigManager)propManager.getConfigManager()).getConfigDB().getSystemParams().getForModel();
               this.downloadAppControlSigListFile(applMgr, _model);
            }
         }

         // Category lists are fetched only from appliances at 11.7 or later that hold the
         // WebBlocker feature.
         if (CatalogReader.compareVersion("11.7", applianceVersion) <= 0) {
            int _licCover = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_WEBBLOCKER);
            if (_licCover >= 0) {
               String _model = ((VPMConfigManager)propManager.getConfigManager()).getConfigDB().getSystemParams().getForModel();
               this.downloadWebSenseCatListFile(applMgr, _model);
            }
         }

         // The DLP list is fetched only in 11.4 mode, for the full or the trial license.
         if (propManager.is114Mode()) {
            int _licCover = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_DLP);
            int _licTrial = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_DLP_TRIAL);
            if (_licCover >= 0 || _licTrial >= 0) {
               String _model = ((VPMConfigManager)propManager.getConfigManager()).getConfigDB().getSystemParams().getForModel();
               this.downloadDLPContentCntrlListFile(applMgr, _model);
            }
         }

         // finishOpening runs with config-change events enabled, then the earlier value is
         // restored. That earlier value is the true set at the start, so loading itself stays
         // unnoticed until the finally block.
         boolean ignoreConfigChanged = this.propManager.getConfigManager().getIgnoreConfigChangedEvent();
         this.propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
         this.propManager.finishOpening();
         this.propManager.getConfigManager().setIgnoreConfigChangedEvent(ignoreConfigChanged);
         Object[] messageArguments = null;
         if (msg != null && !msg.equals("")) {
            messageArguments = new Object[]{msg};
            logger.warn(MessageFormat.format(unknownLicenseMsg, messageArguments));
         }

         // The logo is fetched while still logged in. The banner dialog itself opens only after
         // this dialog is disposed.
         LogonBannerObj banner = (LogonBannerObj)this.propManager.getProp("logon-banner", "");
         if (isOpenFireboxFromPM && banner != null && banner.isEnableDisclaimer()) {
            showStatusMsg(lblStatusMsg, false, getLogonBannerLogoMsg);
            LogonBannerDialog.loadLogoImage(applMgr.getLogonBannerLogoOp(banner.isEnableCustomLogo()));
         }

         showStatusMsg(lblStatusMsg, false, loggingOutMsg);
         applMgr.logOutApplianceOp();
         // Locking goes through the WSM server after the appliance logout. On failure the current
         // device is cleared and the warning names the lock holder when one is known.
         boolean isLocked = false;
         if (wsmServer != null) {
            showStatusMsg(lblStatusMsg, false, lockingDeviceMsg);
            if (wsmServer.connect()) {
               isLocked = wsmServer.lockCurrentDevice();
            }

            wsmServer.close();
            if (!isLocked) {
               wsmServer.clearCurrentDevice();
               String warnMessage = null;
               String lockedUser = wsmServer.getLockedUser();
               if (lockedUser != null && !lockedUser.isEmpty()) {
                  messageArguments = new Object[]{lockedUser};
                  warnMessage = MessageFormat.format(userLockedDeviceMsg, messageArguments);
               } else {
                  warnMessage = unableToLockDeviceMsg;
               }

               UtilDialog.warn(this, warnMessage, ConfigConst.GENERIC_DIALOG_TITLE);
            }
         }

         showStatusMsg(lblStatusMsg, false, doneMsg);
         this.propManager.getLicenseManager().refreshActiveFeatures();
         this.returnCode = 0;
         this.dispose();
         if (isOpenFireboxFromPM && banner != null && banner.isEnableDisclaimer()) {
            LogonBannerDialog dlg = new LogonBannerDialog(this.vpmFrame, "", this.propManager, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
         }

         this.propManager.notifyUIEvent(this, "firebox.open.done", hostIpStr + " " + userName);
      } catch (Throwable e) {
         try {
            applMgr.logOutApplianceOp();
         } catch (Throwable logoutError) {
            throw logoutError;
         }

         throw e;
      } finally {
         // This runs on every exit, early returns included. Events are re-enabled, and the changed
         // state is re-applied with its current value rather than forced to false.
         this.propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
         this.propManager.getConfigManager().setConfigChanged(this.propManager.getConfigManager().isConfigChanged(), true);
         applMgr.resetState();
         System.gc();
      }

   }

   private void handleUploadConfig(String hostIpStr, String userName, String password, String passDigest)
      throws Throwable {
      String logParam = hostIpStr + " " + userName + " \"" + this.propManager.getConfigManager().getConfigName() + "\"";
      this.propManager.notifyUIEvent(this, "firebox.save.start", logParam);
      IApplianceManager applMgr = this.propManager.getApplianceManager();
      String hostIPv4 = null;

      try {
         // Any resolution failure becomes a plain Exception carrying the formatted host message.
         hostIPv4 = InetAddress.getByName(hostIpStr).getHostAddress();
      } catch (Throwable e) {
         Object[] mfArgs = { hostIpStr };
         String errMsg = MessageFormat.format(failToResolveHost, mfArgs);
         throw new Exception(errMsg);
      }

      String hostIP = hostIPv4;
      boolean isIpv6 = false;
      // getHostAddress can yield an IPv6 literal. It is normalized so that ArrayList.contains,
      // which uses equals, can match it against the licensed IPv6 list.
      if (IpHelper.isValidIPv6(hostIPv4)) {
         isIpv6 = true;
         hostIP = IpHelper.getFormatedIPv6Address(hostIPv4);
      }

      ArrayList ips = null;
      if (isIpv6) {
         ips = ConfigUtils.getLicensedFireboxIP6s(this.propManager);
      } else {
         ips = ConfigUtils.getLicensedFireboxIPs(this.propManager);
      }

      boolean bMatch = ips.contains(hostIP);
      // A host missing from the licensed addresses continues only if the user answers yes. The
      // audit comment dialog must then also succeed.
      if (!bMatch && UtilDialog.confirm_yes_no(this, ipAddrNotMatchMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
         this.returnCode = -1;
         this.dispose();
      } else if (!this.doAuditCommentDlg()) {
         this.returnCode = -1;
         this.dispose();
      } else {
         boolean isV = false;

         try {
            this.propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
            if (!this.handleLogin(hostIpStr, userName, password, passDigest, 2)) {
               this.showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
               applMgr.logOutApplianceOp();
               this.returnCode = -1;
               this.dispose();
               return;
            }

            String serialNumber = getApplianceSerialNumber(applMgr);
            if (ModelInfo.isXtmV(serialNumber)) {
               isV = true;
            }

            if (isV) {
               this.showStatusMsg(this.lblStatusMsg, false, checkingIntfCountMsg);
               String errMsg = null;
               boolean isIntfCntBad = false;
               // A count of 0 is treated as an error. Otherwise the enabled interfaces are checked
               // against the count, and on failure the network settings dialog is opened later on
               // the event thread.
               int intfCount = applMgr.getApplPhysIntfNumOp();
               if (intfCount == 0) {
                  logger.error("Invalid number of physical interfaces for device");
                  UtilDialog.error(this, msgIntfCountRequired, ConfigConst.GENERIC_DIALOG_TITLE);
                  isIntfCntBad = true;
               } else {
                  errMsg = ConfigUtils.checkEnabledIntfCount(this.propManager, intfCount);
                  if (errMsg != null) {
                     UtilDialog.error(this, errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                     isIntfCntBad = true;
                     if (this.vpmFrame != null) {
                        SwingUtilities.invokeLater(new Runnable() {
                           public void run() {
                              ConnectApplianceDialog.this.vpmFrame.dialogNetConfig();
                           }
                        });
                     }
                  }
               }

               if (isIntfCntBad) {
                  this.showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
                  applMgr.logOutApplianceOp();
                  this.returnCode = -1;
                  this.dispose();
                  return;
               }
            }

            // The appliance's certificates replace the stored ones before validateCertificates
            // runs, so validation sees the device's current set.
            this.showStatusMsg(this.lblStatusMsg, false, certificatesRetrievalMsg);
            Vector applianceCerts = applMgr.getApplCertsOp();
            CertificateObj[] oldCerts = (CertificateObj[])((CertificateObj[])this.propManager.getPropList("cert"));
            this.propManager.delPropList(oldCerts);
            this.propManager.putPropList(applianceCerts.toArray());
            Vector applianceCACerts = new Vector();

            // As in the download path, a CA certificate fetch failure leaves an empty list rather
            // than aborting.
            try {
               applianceCACerts = applMgr.getApplCaCertsOp();
            } catch (Throwable ignored) {
               applianceCACerts = new Vector();
            }

            CACertificateObj[] oldCACerts =
               (CACertificateObj[])((CACertificateObj[])this.propManager.getPropList("cacert"));
            this.propManager.delPropList(oldCACerts);
            this.propManager.putPropList(applianceCACerts.toArray());
            if (!this.validateCertificates()) {
               this.showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
               applMgr.logOutApplianceOp();
               this.returnCode = -1;
               this.dispose();
               return;
            }

            this.showStatusMsg(this.lblStatusMsg, false, fireBoxVersionCheckMsg);
            // Each pre-upload check aborts on a negative result, logging out and disposing with
            // returnCode -1.
            int res = this.checkModelVersionForUploadConfig(applMgr);
            if (res < 0) {
               this.showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
               applMgr.logOutApplianceOp();
               this.returnCode = -1;
               this.dispose();
               return;
            }

            this.showStatusMsg(this.lblStatusMsg, false, clusterMasterCheckMsg);
            res = this.checkClusterForUploadConfig(applMgr, hostIpStr, userName, password, passDigest, serialNumber);
            if (res < 0) {
               this.showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
               applMgr.logOutApplianceOp();
               this.returnCode = -1;
               this.dispose();
               return;
            }

            int licResult = this.checkLicenseForUploadConfig(applMgr, serialNumber);
            if (licResult < 0) {
               this.showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
               applMgr.logOutApplianceOp();
               this.returnCode = -1;
               this.dispose();
               return;
            }

            String applianceVersion = applMgr.getApplianceVersionOp();
            // Each version gate applies to appliances at or above the named version. For example,
            // "11.6" and newer get the dynamic routing check.
            if (CatalogReader.compareVersion(applianceVersion, "11.6") >= 0) {
               PolicyUtils.checkDynamicRoutingPolicies(this, this.propManager);
            }

            if (CatalogReader.compareVersion(applianceVersion, "11.7") >= 0) {
               int _licCover = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_WEBBLOCKER);
               if (_licCover >= 0) {
                  this.uploadWebSenseCatListFile(applMgr, applianceVersion);
               }
            }

            if (CatalogReader.compareVersion(applianceVersion, "11.10") >= 0) {
               PolicyUtils.checkNTPService(this, this.propManager);
            }

            this.propManager.setVersionDependentProps(applianceVersion);
            SystemParamsObj sysParams = (SystemParamsObj)this.propManager.getProp("system-parameters", "");
            if (sysParams != null) {
               DXCPclientObj dxcpClient = sysParams.getDXCPclient();
               if (dxcpClient != null && dxcpClient.getEnabled()) {
                  this.showStatusMsg(this.lblStatusMsg, false, dxcpClientCheckMsg);
                  String deviceSN = dxcpClient.getDeviceSN();
                  String clusterMasterName = dxcpClient.getClusterName();
                  FireClusterObj fireCluster = sysParams.getFireClusterObj();
                  if (fireCluster != null && fireCluster.getEnabled()) {
                     // A cluster must match the system name and must not carry a device serial number
                     if (
                        clusterMasterName != null && !clusterMasterName.isEmpty()
                           && !clusterMasterName.toLowerCase().equals(sysParams.getSystemName().toLowerCase())
                           || deviceSN != null && !deviceSN.isEmpty()
                     ) {
                        UtilDialog.error(this, dxcpClusterNameMismatchMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        this.showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
                        applMgr.logOutApplianceOp();
                        this.returnCode = -1;
                        this.dispose();
                        return;
                     }
                  } else if (
                     deviceSN != null && !deviceSN.isEmpty()
                        && !deviceSN.toLowerCase().equals(serialNumber.toLowerCase())
                        || clusterMasterName != null && !clusterMasterName.isEmpty()
                  ) {
                     // Reached for a non-cluster device when the stored serial number is set and
                     // differs from the appliance's (ignoring case), or when any cluster name is
                     // set at all.
                     UtilDialog.error(this, dxcpClientSnMismatchMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                     this.showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
                     applMgr.logOutApplianceOp();
                     this.returnCode = -1;
                     this.dispose();
                     return;
                  }

                  // A failed CA import is reported to the user but does not stop the upload.
                  if (dxcpClient.getServerCaCert() != null && !dxcpClient.getServerCaCert().isEmpty()) {
                     this.showStatusMsg(this.lblStatusMsg, false, importCertMsg);
                     String importError = applMgr.importCertOp(dxcpClient.getServerCaCert());
                     if (importError != null) {
                        UtilDialog.error(this, MessageFormat.format(importCertErrorMsg, importError),
                           ConfigConst.GENERIC_DIALOG_TITLE);
                     }
                  }

                  // These three fields are cleared only after the checks and the CA import have
                  // used them, and before doUploadConfiguration runs.
                  dxcpClient.setDeviceSN(null);
                  dxcpClient.setClusterName(null);
                  dxcpClient.setServerCaCert(null);
               }

               if (!this.checkDxcpSettings(applMgr)) {
                  applMgr.logOutApplianceOp();
                  this.returnCode = -1;
                  this.dispose();
                  return;
               }

               // A null setting skips this check. Only an explicit false checks for other
               // read-write sessions.
               if (
                  sysParams.getMgmtUserAllowMultipleRW() != null
                     && !sysParams.getMgmtUserAllowMultipleRW()
               ) {
                  ArrayList[] _sessions = applMgr.getAdminSessionsOp();
                  if (_sessions != null) {
                     ArrayList uis = _sessions[0];
                     ArrayList rwSessions = _sessions[1];
                     // Index 0 and index 1 must both be non-empty. The read-write names are joined
                     // with ", ", so a and b become "a, b".
                     if (uis.size() > 0 && rwSessions.size() > 0) {
                        int _res =
                           UtilDialog.confirm_yes_no(
                              this,
                              MessageFormat.format(logoutOtherAdminSessionsMsg, String.join(", ", rwSessions)),
                              ConfigConst.GENERIC_DIALOG_TITLE
                           );
                        // Any answer other than yes abandons the upload.
                        if (_res != 0) {
                           applMgr.logOutApplianceOp();
                           this.returnCode = -1;
                           this.dispose();
                           return;
                        }
                     }
                  }
               }
            }

            // Only 0 uploads. A positive license result skips the upload but still reports done
            // and sets returnCode to 0.
            if (licResult == 0) {
               this.doUploadConfiguration(hostIpStr, userName, password, serialNumber);
            }

            this.showStatusMsg(this.lblStatusMsg, false, doneMsg);
            if (this.showRebootDialog) {
               UtilDialog.info(this, rebootDeviceMsg2, ConfigConst.GENERIC_DIALOG_TITLE);
            }

            this.returnCode = 0;
            this.dispose();
         } catch (Throwable e) {
            // Logout is attempted only while logged in. Its errors are swallowed so that the
            // original throwable e is the one rethrown.
            if (applMgr.isLogin()) {
               try {
                  applMgr.logOutApplianceOp();
               } catch (Throwable ignored) {
               }
            }

            throw e;
         } finally {
            // Sent on every exit, including the early returns after login, so each save.start has
            // a matching save.done.
            this.propManager.notifyUIEvent(this, "firebox.save.done", logParam);
            this.propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
            this.propManager.getConfigManager().setConfigChanged(false, true);
            applMgr.resetState();
            System.gc();
            // Cleared so the next upload does not show the reboot notice unless it is set again.
            this.showRebootDialog = false;
            // The properties set for the appliance version are undone whatever the outcome.
            this.propManager.setVersionDependentProps("reset_all_dependent_props");
         }
      }
   }
}
