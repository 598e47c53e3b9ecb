package com.oblato.vpm.ui;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.util.CatalogReader;
import com.oblato.util.WSMServer;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.Version;
import com.oblato.vpm.comm.CommUtil;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.wizard.upgrade.UpgradeHAtoFireClusterWizard;
import com.oblato.vpm.util.StatusListener;
import java.io.File;
import java.text.MessageFormat;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

import org.apache.log4j.Logger;

/**
 * Dialog that logs in to an appliance, runs one operation, logs out and closes itself; returnCode
 * is 0 on success and -1 when the login or a version check fails.
 */
public class ConnectApplianceDialog extends UtilDialog implements StatusListener, ButtonActionsListener {

    static Logger logger = Logger.getLogger(ConnectApplianceDialog.class); // FOR LOGGING.

    private static String changingPassphrasesMsg;
    private static String changingPassphraseForDeviceMsg;
    private static String passphraseChangedMsg;
    private static String updatePassphraseInWSMMsg;
    private static String loggingOutMsg;
    private static String doneMsg;
    private static String haUpgradeSingleConfirmMsg;
    private static String haDropInModeErrorMsg1;
    private static String uploadCustomLogoSuccessfullyMsg;
    private static String uploadHTTPSExceptionListSuccessfullyMsg;
    private static String noSupportForHTTPSExcetionInOldFireboxMsg;
    private static String noSupportForAccessPortalOldFireboxMsg;
    private static String[] HA_PEER_CONS_STATUS_STR;
    private static String uploadCustomLoginLogoSuccessfullyMsg;
    private static String uploadCustomHeaderLogoSuccessfullyMsg;

    /**
     * Shared by every instance; written by handleGetDeviceInfo after a successful login.
     */
    public static String loggedInHost = null;
    public static String loggedInUser = null;
    public static String loggedInPwd = null;
    public static String loggedInDomain = null;

    private final VPMPropertyManager propManager;
    private ConnectApplianceCallback callback;
    private String upgradeFilePath;
    private String imageLogoFilePath;
    private String newStatusPassphrase;
    private String newConfigurationPassphrase;
    private String httpsExceptionListFilePath;
    private String customLoginLogoFilePath;
    private String customHeaderLogoFilePath;

    private WSMServer wsmServer = null;

    private final JPasswordField txtStatus = new PasswordFieldExtended();
    private final JPasswordField txtConfig = new PasswordFieldExtended();

    private final JLabel lblStatusMsg = new JLabel(statusLbl); // to hold msgs

    /**
     * Handle HA upgrade to FireCluster.
     */
    private boolean handleUpgradeHAToFireCluster(IApplianceManager manager, String uFilePath, String host, String uid, String pwd, String domain) {
        // Returns true when this method has dealt with the upgrade (error shown, user declined, or
        // wizard opened) and the caller must not go on; false means go on with the plain
        // single-device upgrade.
        boolean isHA = false;
        int status = 0;
        //show msg if in HA mode
        try {
            DataContainer dc = CommUtil.getHAStatus();
            isHA = dc.getInt("enabled") == 1;
            if (isHA) {
                // status indexes HA_PEER_CONS_STATUS_STR at line 118 and must lie inside that
                // array, or the format step throws out of this method; it stays 0 when not read.
                status = dc.getInt("peer_cons_status_int");
            }
        } catch (Throwable t) {
            logger.info("Check if the device is HA mode.", t);
        }
        if (!isHA) {
            return false;
        }
        
        //show error if in drop-in mode < 11.3.2.
        boolean dropInMode = false;
        try {
            DataContainer dcDropIn = CommUtil.getDropInModeStatus();
            dropInMode = dcDropIn.getInt("drop-in-mode") == 1;
        } catch (Throwable t) {
            logger.info("Check if the device is in drop-in mode.", t);
            dropInMode = false;
        }
        
        if(dropInMode){
            //check the image version >= 11.3.2.
            File image = new File(uFilePath);
            String version = "";
            // The version is read only when the path contains ".wgu", from the text after the last
            // backslash; with no backslash lastIndexOf gives -1 and the whole path is used.
            if(uFilePath.indexOf(".wgu")!=-1){
                version = Version.getVersionFromWguFile(uFilePath.substring(uFilePath.lastIndexOf('\\')+1));
            }
            try {
                // A positive result means the image is older than 11.3.2, e.g. "11.3.1"; drop-in
                // mode then blocks the upgrade. A comparison error also blocks it, after showing
                // the message.
                if(CatalogReader.compareVersion("11.3.2", version)>0){
                    UtilDialog.error(this,haDropInModeErrorMsg1,ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(),e);
                UtilDialog.error(this,e.getMessage(),ConfigConst.GENERIC_DIALOG_TITLE);
                return true;
            }
        }
        
        // Only peer status 4 can reach the FireCluster wizard; every other status asks the user
        // instead.
        if (status != 4) {
            String msg = haUpgradeSingleConfirmMsg;
            msg = MessageFormat.format(msg, new Object[] { HA_PEER_CONS_STATUS_STR[status] });
            int n = UtilDialog.confirm_yes_no(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
            // n == 0 returns false, so the caller goes on with a single-device upgrade; any other
            // answer stops it.
            if (n == 0) {
                return false;
            }
            
            return true;
        }

        try {
            String toVersion = manager.getApplianceVersionOp();
            // The wizard opens only when Version.compareVersion(toVersion) is exactly 1 and
            // toVersion is at least 10.0; for example toVersion "9.1" gives false here, so the
            // caller upgrades normally.
            if (Version.compareVersion(toVersion) != 1 ||
                    Version.compareVersions(toVersion, "10.0") < 0) {
                return false;
            }
            
            UpgradeHAtoFireClusterWizard uhft = new UpgradeHAtoFireClusterWizard(this, manager, propManager, uFilePath, host, uid, pwd, domain, true);
            uhft.setLocationRelativeTo(this);
            uhft.setVisible(true);
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return true;
    }

    /**
     * Handle getting the device information.
     */
    private void handleGetDeviceInfo(String loggedInHost, String loggedInUser, String loggedInPwd, String loggedInDomain) throws Throwable {
        // Event payload: host, user and the quoted upgrade file path.
        String clazz = loggedInHost + " " + loggedInUser + " \"" + upgradeFilePath + "\"";
        propManager.notifyUIEvent(this, "firebox.upgrade.start", clazz);
        IApplianceManager applianceManager = propManager.getApplianceManager();

        try {
            // ignore config updates if any while we are starting the connection
            propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
            if (!handleLogin(loggedInHost, loggedInUser, loggedInPwd, loggedInDomain, 0)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }

            // These shared statics are written only after a successful login and are not cleared
            // on failure, so they keep the last good login.
            ConnectApplianceDialog.loggedInHost = loggedInHost;
            ConnectApplianceDialog.loggedInUser = loggedInUser;
            ConnectApplianceDialog.loggedInPwd = loggedInPwd;
            ConnectApplianceDialog.loggedInDomain = loggedInDomain;

            getApplianceInfo(applianceManager);
            applianceManager.logOutApplianceOp();
            returnCode = 0;
            dispose();
        } catch (Throwable e) {
            // Logout on error is tried only while still logged in, and its own errors are dropped
            // so the original exception is the one rethrown.
            if (applianceManager.isLogin()) {
                try {
                    applianceManager.logOutApplianceOp();
                } catch (Throwable ee) {}
            }
            throw e;
        } finally {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
            propManager.notifyUIEvent(this, "firebox.upgrade.done", clazz);
            applianceManager.resetState();
            System.gc();
        }
    }

    /**
     * Handle getting the device DvcpManagedFlag.
     * 
     */
    private void handleGetDvcpManagedFlag(String loggedInHost, String loggedInUser, String loggedInPwd, String loggedInDomain) throws Throwable {
        // The same four login values go with both the start and the done event.
        String[] args = new String[] { loggedInHost, loggedInUser, loggedInPwd, loggedInDomain };
        propManager.notifyUIEvent(this, "firebox.dvcp_managed_flag.start", args);
        IApplianceManager applianceManager = propManager.getApplianceManager();
        // b stays false unless the DVCP client is enabled; it is stored on success and again on
        // exception, but a failed login returns before either store.
        boolean b = false;
        try {
            // ignore config updates if any while we are starting the connection
            propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
            // Clears the changed state before connecting so nothing read during the login looks
            // like a local edit.
            propManager.getConfigManager().setConfigChanged(false, false);
            if (!handleLogin(loggedInHost, loggedInUser, loggedInPwd, loggedInDomain, 0)) {
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            // get the DvcpManagedFlag for the appliance, if dvcp client has already enabled.
            if (applianceManager.checkDvcpClientEnabled()) {
                b = Boolean.valueOf(applianceManager.getApplianceDvcpManagedFlag()).booleanValue();
            }
            propManager.setDvcpManagedDevice(b);
                        
            // A positive result means the appliance is older than 11.4: "11.3.5" sets 11.4 mode
            // off, while "11.4" (equal, 0) and "12.0" set it on.
            if (CatalogReader.compareVersion("11.4", applianceManager.getApplianceVersionOp()) > 0) {
                propManager.setIs114Mode(new Boolean(false));
                logger.info("Setting to internal flag to v11.0-11.3");
            } else {
                propManager.setIs114Mode(new Boolean(true));
                logger.info("Setting to internal flag to v11.4");
            }
            
            applianceManager.logOutApplianceOp();
            returnCode = 0;
            dispose();
        } catch (Throwable e) {
            if (applianceManager.isLogin()) {
                try {
                    applianceManager.logOutApplianceOp();
                } catch (Throwable ee) {}
            }
            propManager.setDvcpManagedDevice(b);
            returnCode = -1;
            dispose();
            throw e;
        } finally {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
            // The done event fires only after success; a failed login or an exception leaves
            // returnCode at -1 and skips it.
            if (returnCode == 0) {
                propManager.notifyUIEvent(this, "firebox.dvcp_managed_flag.done", args);
            }
            applianceManager.resetState();
        }
    }
    
    /**
     * Handle changing the passphrases.
     */
    private void handleChangePassphrases(String loggedInHost, String loggedInUser, String loggedInPwd, String loggedInDomain) throws Throwable {
        // An empty field becomes null, which tells changePassphrasesOp to keep that passphrase
        // unchanged.
        newStatusPassphrase = new String(txtStatus.getPassword());
        newConfigurationPassphrase = new String(txtConfig.getPassword());
        if (newStatusPassphrase.length() == 0) {
            newStatusPassphrase = null;
        }
        if (newConfigurationPassphrase.length() == 0) {
            newConfigurationPassphrase = null;
        }

        // The event text shows only "********" or "UNCHANGED" for each passphrase, so the new
        // values never go into the UI event.
        String clazz = loggedInHost + " " + loggedInUser + " \"" + 
            (newStatusPassphrase == null ? "UNCHANGED" : "********") + "\" \"" + 
            (newConfigurationPassphrase == null ? "UNCHANGED" : "********") + "\""; 
        propManager.notifyUIEvent(this, "firebox.change_passphrases.start", clazz);

        // declare the Managers.
        IApplianceManager applianceManager = propManager.getApplianceManager();

        try {
            // A failed login still calls logout, sets returnCode -1 and closes the dialog; the
            // finally block then still runs.
            if (!handleLogin(loggedInHost, loggedInUser, loggedInPwd, loggedInDomain, 2)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }

            showStatusMsg(lblStatusMsg, false, changingPassphrasesMsg);
            // The login password is passed as the current passphrase for the change.
            applianceManager.changePassphrasesOp(loggedInPwd, newStatusPassphrase, newConfigurationPassphrase);

            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applianceManager.logOutApplianceOp();
            
            // UPDATE the passphrase in the device configuration inside the central console for VPM
            boolean saveSuccess = true;
            // The appliance has already taken the new passphrases here; a missing wsmServer leaves
            // saveSuccess true, and a failed connect or save only turns the success dialog into a
            // warning.
            if (wsmServer != null) {
                showStatusMsg(lblStatusMsg, false, changingPassphraseForDeviceMsg);
                // always update the device password into the WSM
                wsmServer.setCurrentDeviceROPass(getStatusPasswd());
                wsmServer.setCurrentDeviceRWPass(getAdminPasswd());
                if (wsmServer.connect()) { // successfully connected to the WSM
                    saveSuccess = wsmServer.saveCurrentDevicePasswords();
                    wsmServer.sendCommentToServer(5, "");
                } else {
                    saveSuccess = false;
                }
                // Closed whether or not connect succeeded.
                wsmServer.close();
            }

            showStatusMsg(lblStatusMsg, false, loggingOutMsg);

            if (saveSuccess) {
                UtilDialog.info(this, passphraseChangedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            } else {
                UtilDialog.warn(this, updatePassphraseInWSMMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            }

            showStatusMsg(lblStatusMsg, false, doneMsg);
            // DONE. notify OK
            returnCode = 0;
            dispose();
        } catch (Throwable e) {
            throw e;
        } finally {
            propManager.notifyUIEvent(this, "firebox.change_passphrases.done", clazz);
            applianceManager.resetState();
        }
    }

    /**
     * Handle expire the current lease.
     */
    private void handleExpireLease(String loggedInHost, String loggedInUser, String loggedInPwd, String loggedInDomain) throws Throwable {
        propManager.notifyUIEvent(this, "firebox.expire_lease.start");
        IApplianceManager applianceManager = propManager.getApplianceManager();

        try {
            if (!handleLogin(loggedInHost, loggedInUser, loggedInPwd, loggedInDomain, 2)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }

            // Clears the status label before expiring the lease.
            showStatusMsg(lblStatusMsg, false, "");// no need to show this msg.

            applianceManager.expireLeaseOnApplianceOp();
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applianceManager.logOutApplianceOp();
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
            dispose();
        } catch (Throwable e) {
            if (applianceManager.isLogin()) {
                try {
                    applianceManager.logOutApplianceOp();
                } catch (Throwable ee) {}
            }
            throw e;
        } finally {
            propManager.notifyUIEvent(this, "firebox.expire_lease.done");
            applianceManager.resetState();
            // resetState runs on every exit so the next operation starts from a clean manager.
            System.gc();
        }
    }

    /**
     * Handle change the logo on the logon banner.
     */
    private void handleUploadLogonBannerLogo(String loggedInHost, String loggedInUser, String loggedInPwd, String loggedInDomain) throws Throwable {
        // declare the Managers.
        IApplianceManager applianceManager = propManager.getApplianceManager();

        try {
            if (!handleLogin(loggedInHost, loggedInUser, loggedInPwd, loggedInDomain, 2)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }

            applianceManager.uploadCustomLogonBannerLogoOp(imageLogoFilePath);

            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applianceManager.logOutApplianceOp();
            UtilDialog.info(this, uploadCustomLogoSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
            dispose();
        } catch (Throwable e) {
            if (applianceManager.isLogin()) {
                try {
                    applianceManager.logOutApplianceOp();
                } catch (Throwable ee) {}
            }
            throw e;
        } finally {
            // Unmutes config-changed events on every exit, whichever step muted them.
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
            applianceManager.resetState();
            System.gc();
        }
    }
    
    /**
     * Handle change the logo on authentication portal.
     */
    private void handleUploadAuthPortalLogo(String loggedInHost, String loggedInUser, String loggedInPwd, String loggedInDomain) throws Throwable {
        // declare the Managers.
        IApplianceManager applianceManager = propManager.getApplianceManager();
        
        try {
            if (!handleLogin(loggedInHost, loggedInUser, loggedInPwd, loggedInDomain, 2)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            applianceManager.uploadCustomAuthPortalLogoOp(imageLogoFilePath);
            
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applianceManager.logOutApplianceOp();
            UtilDialog.info(this, uploadCustomLogoSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
            dispose();
        } catch (Throwable e) {
            if (applianceManager.isLogin()) {
                try {
                    applianceManager.logOutApplianceOp();
                } catch (Throwable ee) {}
            }
            throw e;
        } finally {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
            applianceManager.resetState();
            System.gc();
        }
    }
    
    /**
     * Handle uploading the custom image logo.
     */
    private void handleUploadImageLogo(String loggedInHost, String loggedInUser, String loggedInPwd, String loggedInDomain) throws Throwable {
        // declare the Managers.
        IApplianceManager applianceManager = propManager.getApplianceManager();
    
        try {
            if (!handleLogin(loggedInHost, loggedInUser, loggedInPwd, loggedInDomain, 2)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
    
            // The optional callback gets the upload response before logout and the success dialog.
            WgXmlRpcResponse resp = applianceManager.uploadCustomImageLogoOp(imageLogoFilePath);
            if (callback!=null) {
                callback.notifyFinish(resp);
            }
            
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applianceManager.logOutApplianceOp();
            UtilDialog.info(this, uploadCustomLogoSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
            dispose();
        } catch (Throwable e) {
            if (applianceManager.isLogin()) {
                try {
                    applianceManager.logOutApplianceOp();
                } catch (Throwable ee) {}
            }
            throw e;
        } finally {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
            applianceManager.resetState();
            System.gc();
        }
    }
    
    /**
     * Handle upload of Https Exception List File.
     */
    private void handleUploadHTTPSExceptionList(String loggedInHost, String loggedInUser, String loggedInPwd, String loggedInDomain) throws Throwable {
        // declare the Managers.
        IApplianceManager applianceManager = propManager.getApplianceManager();

        try {
            if (!handleLogin(loggedInHost, loggedInUser, loggedInPwd, loggedInDomain, 2)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }

            //cal the compare method to check if the firebox version compatible.
            if (CatalogReader.compareVersion("12.1", applianceManager.getApplianceVersionOp()) > 0) {
                UtilDialog.error(this, noSupportForHTTPSExcetionInOldFireboxMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            applianceManager.uploadHTTPSExceptionListFileOp(httpsExceptionListFilePath);
            
            // wait before reading the exception list back from the appliance
            try {
                // Waits two seconds after the upload before reading the list back; an interrupt
                // just ends the wait early.
                Thread.sleep(2000);
            } catch (Throwable t)
            {
                
            }
            downloadHTTPSExceptionList(applianceManager);
            
            UtilDialog.info(this, uploadHTTPSExceptionListSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applianceManager.logOutApplianceOp();
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
        } catch (Throwable e) {
            if (applianceManager.isLogin()) {
                try {
                    applianceManager.logOutApplianceOp();
                } catch (Throwable ee) {}
            }

            // Unlike the other handlers, errors are shown here in a dialog and not rethrown, so
            // the caller never sees an exception from this upload.
            UtilDialog.error(this, e.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
        } finally {
            // Runs on every exit, including the early returns that have already disposed the
            // dialog.
            this.dispose(); // always close the dialog.
        }
    }
    
    /**
     * Handle change the logo image file on access portal login page.
     */
    private void handleUploadClientlessVpnLoginLogo(String loggedInHost, String loggedInUser, String loggedInPwd, String loggedInDomain) throws Throwable {
        // declare the Managers.
        IApplianceManager applianceManager = propManager.getApplianceManager();
        
        try {
            if (!handleLogin(loggedInHost, loggedInUser, loggedInPwd, loggedInDomain, 2)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            //cal the compare method to check if the firebox version compatible.
            if (CatalogReader.compareVersion("12.1", applianceManager.getApplianceVersionOp()) > 0){
                UtilDialog.error(this, noSupportForAccessPortalOldFireboxMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            // "logo" selects the login-page logo slot; the header handler sends "header" with the
            // same call.
            applianceManager.uploadClientlessVpnFileOp(customLoginLogoFilePath, "logo", null);
            
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applianceManager.logOutApplianceOp();
            UtilDialog.info(this, uploadCustomLoginLogoSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
            dispose();
        } catch (Throwable e) {
            if (applianceManager.isLogin()) {
                try {
                    applianceManager.logOutApplianceOp();
                } catch (Throwable ee) {}
            }
            throw e;
        } finally {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
            applianceManager.resetState();
            System.gc();
        }
    }
    
    /**
     * Handle change the header logo image file on access portal login page.
     */
    private void handleUploadClientlessVpnHeaderLogo(String loggedInHost, String loggedInUser, String loggedInPwd, String loggedInDomain) throws Throwable {
        // declare the Managers.
        IApplianceManager applianceManager = propManager.getApplianceManager();
        
        try {
            if (!handleLogin(loggedInHost, loggedInUser, loggedInPwd, loggedInDomain, 2)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            //cal the compare method to check if the firebox version compatible.
            if (CatalogReader.compareVersion("12.1", applianceManager.getApplianceVersionOp()) > 0){
                UtilDialog.error(this, noSupportForAccessPortalOldFireboxMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            applianceManager.uploadClientlessVpnFileOp(customHeaderLogoFilePath, "header", null);
            
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applianceManager.logOutApplianceOp();
            UtilDialog.info(this, uploadCustomHeaderLogoSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
            dispose();
        } catch (Throwable e) {
            if (applianceManager.isLogin()) {
                try {
                    applianceManager.logOutApplianceOp();
                } catch (Throwable ee) {}
            }
            throw e;
        } finally {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
            applianceManager.resetState();
            System.gc();
        }
    }
    
}
