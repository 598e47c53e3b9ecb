package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.ObjectUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.NTPParamObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.auth.HotspotDialog;
import com.oblato.vpm.ui.bovpn.TunnelsDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.config.pppoe.PPPoEListPane;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.license.LicenseComplianceDialog;
import com.oblato.vpm.ui.license.LicenseDialog;
import com.oblato.vpm.ui.remoteusers.MuvpnConfigMainDialog;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.ConfigChangedListener;
import com.oblato.vpm.util.VpmProperties;
import java.awt.Component;
import java.io.File;
import java.text.MessageFormat;
import java.util.Random;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * The main frame: it listens for configuration and UI changes, sends UI events such as view and
 * ordering changes, and runs the save prompts and pre-save checks.
 */
public class VpmFrame extends JFrame
implements ConfigChangedListener, UIEventListener, UIEventNotifier, HelpManager.HelpHelper
{
    private static Logger logger = Logger.getLogger(VpmFrame.class);

    private static String isReadOnlyMsg;


    private static String configureNetInterfacesTitle;
    private static String configureHotspotInterfaceTitle;

    private static String saveNewConfigToFileMsg;
    private static String saveChangesMsg;


    private static String cantChangeViewMsg;
    private static String awitchAutoOrderMsg;
    private static String fireWarePMTitle;
    private static String switchManualOrderModeMsg;

    private static String systemNeedsToBesetMsg;
    private static String dnsConfiguredHostNameServerMsg;
    private static String noFeatureKeysMsg;
    private static String updateFeatureKeyMsg;

    private static String listeningPortVPNMsg;
    private static String primaryBackupIPMsg;
    private static String conflictingPoliciesAppearMsg;


    public static String saveConfigToServerMsg;
    public static String saveTemplateToServerMsg;
    private static String invalidGatewayforBOVPNTunnelMsg;

    private static String invalidNumberOfSecPpppoeIntfsMsg;

    private static String configureDNSWhenFQDNPresentMsg;

    private static final String PROMPT_DIALOG_TITLE;

    private VPMPropertyManager propMgr  = null;

    private VpmProperties vpmConf       = null;

    private void setCurrentView()
    {
        // Manual ordering always forces the details view. Otherwise any stored value other than
        // "details" gives the large view.
        boolean autoOrder = ConfigUtils.isAutoOrderEnabled(propMgr);
        String view = "large";
        String viewFromPropFile = vpmConf.getProperty("arena.view");
        if (viewFromPropFile != null && viewFromPropFile.equals("details"))
            view = "details";
        if (!autoOrder)
            view = "details";

        if (view.equals("large"))
        {
            vpmConf.setProperty("arena.view", "large");
            notifyUIEvent(this, "arena.view", "large");
        }
        else
        {
            vpmConf.setProperty("arena.view", "details");
            notifyUIEvent(this, "arena.view", "details");
        }

        if (autoOrder)
            notifyUIEvent(this, "table.order", "auto");
        else
            notifyUIEvent(this, "table.order", "manual");

        // A null auto-sync value counts as disabled, the same as 0.
        Integer featureKeyAutoSync = ((VPMPropertyManager) getPropertyManager()).getConfigDB().getSystemParams().getLsdObj().getFeatureKeyAutoSync();
        if (featureKeyAutoSync != null && featureKeyAutoSync.intValue() != 0)
            notifyUIEvent(this, "Automatic.feature.key.synchronization.enabled", null);
        else
            notifyUIEvent(this, "Automatic.feature.key.synchronization.disabled", null);


    }


    public int saveCurrentTemplate(boolean shouldCheckAppliance)
    {
        String templateName = propMgr.getConfigName() == null ? "" : propMgr.getConfigName();

        // An empty or default untitled name forces the prompt even when nothing has changed.
        if (propMgr.isConfigChanged() || templateName.equals("") || templateName.equals("untitled_template.xml"))
        {

            String msg = MessageFormat.format(saveTemplateToServerMsg, new Object[] { templateName });
            int result = 0;
            if (shouldCheckAppliance)
                result = UtilDialog.confirm_yes_no_cancel(this, msg, PROMPT_DIALOG_TITLE);
            else
                result = UtilDialog.confirm_yes_no(this, msg, PROMPT_DIALOG_TITLE);
            // Return codes: 0 means nothing needed saving or the save ran, 1 means Cancel or the
            // dialog was closed (-1), and 2 means any other answer such as No.
            if (JOptionPane.CANCEL_OPTION == result || result == -1)
            {
                return 1;
            }
            else if (0 != result)
                return 2;

            saveTemplateToServer();
        }
        return 0;
    }


    public int saveCurrentConfig(boolean shouldCheckAppliance)
    {

        String configName = propMgr.getConfigName() == null ? "" : propMgr.getConfigName();
        // An empty or "untitled.xml" name forces the prompt even when the configuration is
        // unchanged.
        if (propMgr.isConfigChanged() || configName.equals("") || configName.equals("untitled.xml"))
        {
            String msg = MessageFormat.format(saveConfigToServerMsg, new Object[] { configName });
            int result = 0;
            if (shouldCheckAppliance)
                result = UtilDialog.confirm_yes_no_cancel(this, msg, PROMPT_DIALOG_TITLE);
            else
                result = UtilDialog.confirm_yes_no(this, msg, PROMPT_DIALOG_TITLE);
            if (JOptionPane.CANCEL_OPTION == result || result == -1)
            {
                return 1;
            }
            else if (0 != result)
                return 2;

            saveConfigToServer();
        }
        return 0;
    }

    public int saveCurrentFile()
    {
        return saveCurrentFile(propMgr, this, true);
    }

    /**
     * Static so it can run with any property manager and any parent component. cancelButton picks
     * between a three-way and a two-way prompt.
     */
    public static int saveCurrentFile(VPMPropertyManager propMgrIn, Component relativeTo, boolean cancelButton)
    {

        String configName = propMgrIn.getConfigName() == null ? "" : propMgrIn.getConfigName();
        if (propMgrIn.isConfigChanged() || configName.equals("") || configName.equals("untitled.xml"))
        {
            // A config name that is not an existing file, including the empty name, is treated as
            // a new config and goes through the save-as path.
            if (!new File(configName).exists())
            {
                // ask user to save the new config
                String msg = saveNewConfigToFileMsg;
                int result = 0;
                if (cancelButton)
                    result = UtilDialog.confirm_yes_no_cancel(relativeTo, msg, PROMPT_DIALOG_TITLE);
                else
                    result = UtilDialog.confirm_yes_no(relativeTo, msg, PROMPT_DIALOG_TITLE);

                // After a Yes, saveFile runs and control falls through to return 0.
                if (result == 0) // i.e. Yes, save new config to file
                {
                    saveFile(propMgrIn, relativeTo);
                }
                else if (result == JOptionPane.CANCEL_OPTION || result == -1)
                    return 1;
                else if (result != 0)
                    return 2;
            }
            else
            {
                Object[] params = { configName };
                String msg = MessageFormat.format(saveChangesMsg, params);
                int result = 0;
                if (cancelButton)
                    result = UtilDialog.confirm_yes_no_cancel(relativeTo, msg, PROMPT_DIALOG_TITLE);
                else
                    result = UtilDialog.confirm_yes_no(relativeTo, msg, PROMPT_DIALOG_TITLE);
                if (JOptionPane.CANCEL_OPTION == result || result == -1)
                {
                    return 1;
                }
                else if (0 != result)
                    return 2;

                File fileToBeWritten = new File(configName);
                // The read-only check runs only after the user agreed to save. It returns -1,
                // unlike the 1 and 2 returned for the prompt answers.
                if (fileToBeWritten.exists() && !fileToBeWritten.canWrite())
                {
                    Object[] fileParams = { configName };
                    String msgFormat = MessageFormat.format(isReadOnlyMsg, fileParams);
                    UtilDialog.error(relativeTo, msgFormat, PROMPT_DIALOG_TITLE);
                    return -1;
                }
                dialogFileSaveProgress(propMgrIn, relativeTo, configName);
            }
        }
        return 0;
    }

    private void doChangeView(boolean bViewLarge)
    {
        if (!bViewLarge)
        {
            vpmConf.setProperty("arena.view", "details");
            notifyUIEvent(this, "arena.view", "details");
            return;
        }

        // The large view is only allowed with auto ordering. When it is refused, the stored view
        // is left unchanged and "details" is re-sent so listeners fall back to that view.
        if (!ConfigUtils.isAutoOrderEnabled(propMgr))
        {
            UtilDialog.error(this, cantChangeViewMsg, PROMPT_DIALOG_TITLE);
            notifyUIEvent(this, "arena.view", "details");
            return;
        }

        // set large configuration
        vpmConf.setProperty("arena.view", "large");
        notifyUIEvent(this, "arena.view", "large");
    }

    private void doAutoOrder(boolean autoOrder)
    {
        // The manager's flag is set before the prompt, so it holds the requested mode even when
        // the user answers No. Only the system parameters and the ordering events depend on the
        // answer.
        propMgr.setAutoOrderOn(autoOrder);

        if (autoOrder)
        {
            if (JOptionPane.showConfirmDialog(this, awitchAutoOrderMsg, fireWarePMTitle, JOptionPane.YES_NO_OPTION) == 0)
            {
                SystemParamsObj sys = (SystemParamsObj) propMgr.getProp("system-parameters", "");
                sys.setAutoOrderEnabled(true);
                propMgr.putProp(sys);
                notifyUIEvent(this, "table.order", "auto");
            }
            else
                notifyUIEvent(this, "table.order", "manual");

        }
        else
        {
            String switchManualOrderModeMsg = VpmFrame.switchManualOrderModeMsg;
            if (getProperties().getProperty(decodeString("sfgsjehjobups")) != null)
            {
                String[] encodedTexts = new String[] { "Tbscboft.Pymfz", "Cfjkp!Cbht", "NBJM!SPPN!DMPTJOH!BU!4QN!UPEBZ\"\"", "SFGSJHFSBUPS!.!GSFF[FS!.!LJUDIFO!DMFBO!PVUJ!IBWF!DMFBOFE!PVU!POF!BOE!PO!NZ!XBZ!UP!UIF!PUIFST/!!MPPLT!MJLF!UIFSF!JT!B!MPUPG!TUVGG!OPU!MBCFMFE!BOE!EBUF/!!IVSSZ!JG!ZPV!XBOU!UP!TBWF!ZPVS!JUFNT///" };
                // Masking off the sign bit keeps the random value non-negative, so the modulo
                // always gives an index from 0 to length-1.
                switchManualOrderModeMsg = decodeString(encodedTexts[(new Random(System.currentTimeMillis()).nextInt() & Integer.MAX_VALUE) % encodedTexts.length]);
            }
            if (JOptionPane.showConfirmDialog(this, switchManualOrderModeMsg, fireWarePMTitle, JOptionPane.YES_NO_OPTION) == 0)
            {
                SystemParamsObj sys = (SystemParamsObj) propMgr.getProp("system-parameters", "");
                sys.setAutoOrderEnabled(false);
                propMgr.putProp(sys);
                vpmConf.setProperty("arena.view", "details");
                notifyUIEvent(this, "arena.view", "details");
                notifyUIEvent(this, "table.order", "manual");
            }
            else
                notifyUIEvent(this, "table.order", "auto");

        }
    }

    // shifts every character up by one
    public String encodeString(String str)
    {
        String result = "";
        for (int t = 0; t < str.length(); t++)
        {
            result += (char) (str.charAt(t) + 1);
        }
        return result;
    }

    // shifts every character down by one, reversing encodeString
    public String decodeString(String str)
    {
        String result = "";
        for (int t = 0; t < str.length(); t++)
        {
            result += (char) (str.charAt(t) - 1);
        }
        return result;
    }

    /**
     * Runs only a subset of the appliance checks. Returns 0 when all pass, or -1 after showing the
     * first failure or when anything is thrown.
     */
    public static int validateForSaveTemplateToServer(Component relativeTo, IPropertyManager propMgr)
    {
        try
        {
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);

            String str = null;
            String msg = null;

            str = ObjectUtils.checkEmptyAliasMemberOfPolicies(propMgr);

            if (str != null)
            {
                msg = str;
                UtilDialog.error(relativeTo, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return -1;
            }

            str = ObjectUtils.checkEmptyAliasMemberOfAliases(propMgr);
            if (str != null)
            {
                msg = str;
                UtilDialog.error(relativeTo, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return -1;
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
            return -1;
        }
        return 0;
    }

    /**
     * Returns 0 when every check passes and -1 on the first one that still fails or on any thrown
     * error. Checks run in a fixed order and stop at the first failure.
     */
    public static int validateForSaveConfigToAppliance(Component relativeTo, IPropertyManager propMgr)
    {
        try
        {

            String modelName = null;
            modelName = ConfigUtils.isValidModel(propMgr);
            if (ConfigUtils.isValidModel(propMgr) != null)
            {
                UtilDialog.error(relativeTo, modelName, ConfigConst.GENERIC_DIALOG_TITLE);
                return -1;
            }

            // Each check that has a matching dialog follows the same pattern: show the error, open
            // that dialog modally so the user can fix it, then check again. The method returns -1
            // only if the problem is still there after the dialog closes. Checks without a dialog
            // return -1 at once.
            if (!ConfigUtils.ArePhyscialInterfacesConfigured(propMgr))
            {
                UtilDialog.error(relativeTo, configureNetInterfacesTitle, ConfigConst.GENERIC_DIALOG_TITLE);
                NetworkPropDialog networkPropDialog = null;
                // relativeTo must be a Frame or a Dialog. Any other Component makes this cast
                // throw, and the catch below turns that into -1.
                if (relativeTo instanceof java.awt.Frame)
                    networkPropDialog = new NetworkPropDialog((java.awt.Frame) relativeTo, propMgr, true);
                else
                    networkPropDialog = new NetworkPropDialog((java.awt.Dialog) relativeTo, propMgr, true);
                networkPropDialog.snapToCenter(relativeTo);
                networkPropDialog.setVisible(true);
                if (!ConfigUtils.ArePhyscialInterfacesConfigured(propMgr))
                    return -1;
            }

            if (!validateBlockedSitesList(relativeTo, propMgr))
                return -1;

            if (!ConfigUtils.validateNonEmptyIfDevNameExistsForHotspot(relativeTo, propMgr))
            {
                // if hotspot= true and hotspot dev name not empty check the required fields
                UtilDialog.error(relativeTo, configureHotspotInterfaceTitle, ConfigConst.GENERIC_DIALOG_TITLE);

                HotspotDialog hdlg = null;
                if (relativeTo instanceof java.awt.Frame)
                    hdlg = new HotspotDialog((java.awt.Frame) relativeTo, propMgr, true);
                else
                    hdlg = new HotspotDialog((java.awt.Dialog) relativeTo, propMgr, true);
                hdlg.snapToCenter(relativeTo);
                hdlg.setVisible(true);

                if (!ConfigUtils.validateNonEmptyIfDevNameExistsForHotspot(relativeTo, propMgr))
                    return -1;

            }

            String  existingGateway = ConfigUtils.validateGatewayOfBOVPNTunnels(propMgr);
            if (existingGateway != null) {
                UtilDialog.error(relativeTo, MessageFormat.format(invalidGatewayforBOVPNTunnelMsg, new Object[] {existingGateway}), ConfigConst.GENERIC_DIALOG_TITLE);

                TunnelsDialog bovpnDlg = null;
                if (relativeTo instanceof java.awt.Frame)
                    bovpnDlg = new TunnelsDialog((java.awt.Frame) relativeTo, propMgr, true);
                else
                    bovpnDlg = new TunnelsDialog((java.awt.Dialog) relativeTo, propMgr, true);
                bovpnDlg.snapToCenter(relativeTo);
                bovpnDlg.setVisible(true);

                if (ConfigUtils.validateGatewayOfBOVPNTunnels(propMgr) != null)
                    return -1;
            }

            int numberOfSecPPPoE = ConfigUtils.getSecPppoeInterfaces(propMgr).size();

            if (numberOfSecPPPoE > PPPoEListPane.MAX_LIMIT_OF_SEC_PPPOE_INTERFACES) {
                // The message gets the excess count, not the total. For example, two interfaces
                // over the limit give 2.
                UtilDialog.error(relativeTo, MessageFormat.format(invalidNumberOfSecPpppoeIntfsMsg, new Object[] {
                        Integer.valueOf(numberOfSecPPPoE-PPPoEListPane.MAX_LIMIT_OF_SEC_PPPOE_INTERFACES) }), ConfigConst.GENERIC_DIALOG_TITLE);
                NetworkPropDialog npDlg = null;
                if (relativeTo instanceof java.awt.Frame)
                    npDlg = new NetworkPropDialog((java.awt.Frame) relativeTo, propMgr, true);
                else
                    npDlg = new NetworkPropDialog((java.awt.Dialog) relativeTo, propMgr, true);
                npDlg.snapToCenter(relativeTo);
                npDlg.turnToPPPoETab();
                npDlg.setVisible(true);

                if (ConfigUtils.getSecPppoeInterfaces(propMgr).size() > PPPoEListPane.MAX_LIMIT_OF_SEC_PPPOE_INTERFACES)
                    return -1;
            }

            // check System Name is not blank
            SystemParamsObj sys = (SystemParamsObj) propMgr.getProp("system-parameters", "");
            String sysName = sys.getSystemName();
            if (sysName == null || sysName.trim().equals(""))
            {
                UtilDialog.error(relativeTo, systemNeedsToBesetMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return -1;
            }

            // check License Keys are not 0
            if (propMgr.getLicenseManager().getLicenseList().size() < 1)
            {
                if (UtilDialog.confirm_yes_no(relativeTo, noFeatureKeysMsg, ConfigConst.GENERIC_DIALOG_TITLE) == 0)
                {
                    LicenseDialog licDlg = null;
                    if (relativeTo instanceof java.awt.Frame)
                        licDlg = new LicenseDialog((java.awt.Frame) relativeTo, propMgr, true);
                    else
                        licDlg = new LicenseDialog((java.awt.Dialog) relativeTo, propMgr, true);
                    licDlg.snapToCenter(relativeTo);
                    licDlg.setVisible(true);
                    if (propMgr.getLicenseManager().getLicenseList().size() < 1)
                        return -1;
                }
            }

            // The compliance dialog is built non-modal and passed to showNotifications first. It
            // is shown only when the license is not compliant.
            LicenseComplianceDialog licenseCheckDlg = null;
            if (relativeTo instanceof java.awt.Frame)
                licenseCheckDlg = new LicenseComplianceDialog((java.awt.Frame) relativeTo, propMgr, false);
            else
                licenseCheckDlg = new LicenseComplianceDialog((java.awt.Dialog) relativeTo, propMgr, false);
            showNotifications(relativeTo, licenseCheckDlg);

            if (!licenseCheckDlg.isLicenseCompliant())
            {
                UtilDialog.error(relativeTo, updateFeatureKeyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                licenseCheckDlg.snapToCenter(relativeTo);
                licenseCheckDlg.setVisible(true);
                return -1;
            } else {
                // only check feature compatibility if the license is compliant
                if (!validateFeatureCompatibility(relativeTo, propMgr)) {
                    return -1;
                }
            }

            // Call to determine if configuration is good
            String fireClusterConflict = FireClusterObj.validateObj(sys.getFireClusterObj(), propMgr);
            // A non-null result is the conflict message shown to the user.
            if (fireClusterConflict!=null)
            {
                UtilDialog.error(relativeTo, fireClusterConflict, ConfigConst.GENERIC_DIALOG_TITLE);
                return -1;
            }

            // The result of this call is not used here. Only an exception thrown from it stops the
            // save, through the catch that returns -1.
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);

            String str = null;
            String msg = null;

            str = ObjectUtils.checkEmptyAliasMemberOfPolicies(propMgr);

            if (str != null)
            {
                msg = str;
                UtilDialog.error(relativeTo, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return -1;
            }

            str = ObjectUtils.checkEmptyAliasMemberOfAliases(propMgr);
            if (str != null)
            {
                msg = str;
                UtilDialog.error(relativeTo, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return -1;
            }

            str = ConfigUtils.checkQuotaRulesWithNoUsers(propMgr);
            if (str != null)
            {
                msg = str;
                UtilDialog.error(relativeTo, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return -1;
            }

            // check to see if there are any FQDN used in Quota & Policy
            if (WFSFQDNObj.getInUseFQDNCount(propMgr) > 0)
            {
                // validate that a DNS server is configured
                if (!ConfigUtils.checkDNS(propMgr))
                {
                    UtilDialog.error(relativeTo, configureDNSWhenFQDNPresentMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return -1;
                }
            }

            // if ntp is enabled, NTP server names that are not valid hosts
            // are only accepted when a DNS server is configured
            NTPParamObj ntpParam = ((VPMPropertyManager) propMgr).getConfigDB().getSystemParams().getNTPParam();

            if (ntpParam.getEnabled())
            {
                boolean dnsConfigured = ConfigUtils.checkDNS(propMgr);

                // The loop stops at the first server name that is not a valid host once DNS is
                // configured, so later names are not looked at. Valid hosts always pass. The error
                // fires only when DNS is missing and a name is not a valid host.
                for (String serverName : ntpParam.getServers())
                {
                    boolean isValidHost = IpHelper.isValidHost(serverName);
                    if (!isValidHost)

                    {
                        if (dnsConfigured)
                        {
                            break;
                        }
                        else
                        {
                            UtilDialog.error(relativeTo, dnsConfiguredHostNameServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                            return -1;
                        }
                    }
                }
            }

            msg = ConfigUtils.validateAuthenticationServers(propMgr);
            if (msg != null) {
                UtilDialog.error(relativeTo, msg, ConfigConst.GENERIC_DIALOG_TITLE);

                AuthenticationServersDialog authDlg = null;
                if (relativeTo instanceof java.awt.Frame)
                    authDlg = new AuthenticationServersDialog((java.awt.Frame) relativeTo, propMgr, true);
                else
                    authDlg = new AuthenticationServersDialog((java.awt.Dialog) relativeTo, propMgr, true);
                authDlg.snapToCenter(relativeTo);
                authDlg.setVisible(true);

                if (ConfigUtils.validateAuthenticationServers(propMgr) != null)
                    return -1;
            }

            msg = VpmFrame.checkEmptyAddrPoolOfMuvpnGroups(propMgr);
            if (msg != null) {
                UtilDialog.error(relativeTo, msg, ConfigConst.GENERIC_DIALOG_TITLE);

                MuvpnConfigMainDialog muvpnDlg = null;
                if (relativeTo instanceof java.awt.Frame)
                    muvpnDlg = new MuvpnConfigMainDialog((java.awt.Frame) relativeTo, propMgr, true);
                else
                    muvpnDlg = new MuvpnConfigMainDialog((java.awt.Dialog) relativeTo, propMgr, true);
                muvpnDlg.snapToCenter(relativeTo);
                muvpnDlg.setVisible(true);

                if (VpmFrame.checkEmptyAddrPoolOfMuvpnGroups(propMgr) != null)
                    return -1;
            }

            SslVpnObj sslVpnObj = (SslVpnObj) propMgr.getProp("sslvpn", "SSL-VPN");
            if (sslVpnObj != null && sslVpnObj.isEnabled())
            {
                String protoStr = "TCP";
                // Any protocol other than UDP is treated as TCP for the port checks below.
                if (sslVpnObj.getProtocol().equals(SslVpnObj.Protocol.UDP))
                {
                    protoStr = "UDP";
                }
                int port = sslVpnObj.getPort();
                if (ConfigUtils.isSslVpnReservedPort(propMgr, protoStr, port))
                {
                    UtilDialog.error(relativeTo, MessageFormat.format(listeningPortVPNMsg, new Object[] {protoStr, Integer.valueOf(port)}), ConfigConst.GENERIC_DIALOG_TITLE);
                    return -1;
                }

                String primaryIP = "";
                String backupIP = "";
                // The first address is the primary and the second is the backup; any further ones
                // are ignored. With an empty array both stay "", and a null entry also becomes "".
                String[] addrs = sslVpnObj.getGatewayIpDomainAddrs();
                int i = 0;
                for (String ip : addrs)
                {
                    if (i == 0)
                        primaryIP = ip;
                    else if (i == 1)
                        backupIP = ip;
                    i++;
                }
                if (primaryIP == null)
                    primaryIP = "";
                else
                    primaryIP = primaryIP.trim();
                // A primary that is not a valid host is passed on as empty. The backup is only
                // trimmed and never checked here.
                if (!IpHelper.isValidHost(primaryIP))
                    primaryIP = "";

                if (backupIP == null)
                    backupIP = "";
                else
                    backupIP = backupIP.trim();

                msg = ConfigUtils.validateSslVpnIpAddrs(propMgr, protoStr, port, primaryIP, backupIP);
                if (msg != null)
                {
                    UtilDialog.error(relativeTo, MessageFormat.format(primaryBackupIPMsg, new Object[] {msg}), ConfigConst.GENERIC_DIALOG_TITLE);
                    return -1;
                }

                msg = ConfigUtils.validateSslVpnListeningPort(propMgr, protoStr, port);
                if (msg != null)
                {
                    // A listening-port conflict does not block the save on its own. Yes continues,
                    // and any other answer aborts with -1.
                    if (UtilDialog.confirm_yes_no(relativeTo, MessageFormat.format(conflictingPoliciesAppearMsg, new Object[] {msg}), ConfigConst.GENERIC_DIALOG_TITLE) != 0)
                    {
                        return -1;
                    }
                }
            }

        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
            return -1;
        }
        return 0;
    }

}
