package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.BlockedSiteObj;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.GwcGlobalSettingsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.config.DvcpClientSetupDialog;
import com.oblato.vpm.ui.config.ManagedDeviceSetupDialog;
import com.oblato.vpm.ui.config.NetflowPropDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.JOptionPaneWithLink;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.ConfigChangedListener;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class VpmFrame extends JFrame implements ConfigChangedListener, 
										UIEventListener,
                                     	UIEventNotifier, HelpManager.HelpHelper {
    private static Logger logger = Logger.getLogger(VpmFrame.class);

    private static String saveToFireBoxTitle;
    private static String overlappingAddressTitle;
    private static String removeOverlappingAddressMsg;
    private static String fileDoesNotExistsMsg;
    private static String filedoesnotContaioainVersionMsg;
    private static String smallFileSizeMsg;
    private static String imageSelectUpdateFirewareMsg;
    private static String mobileVPNIPSecMsg;
    private static String containEmptyAddressPoolMsg;
    /**
     * This is a MessageFormat pattern with arguments {0} VLAN count, {1} active model, {2}
     * firmware and {3} maximum.
     */
    public  static String tooManyVlansMsg;
    private static String allowedMacMsg;
    private static String deniedMacMsg;
    private static String notSupportDynamicRoutingForPriorTo11_9;
    /**
     * This is a MessageFormat pattern with arguments {0} firmware, {1} model and {2} model
     * interface count.
     */
    private static String errTooManyInterfaces; 

    private VPMPropertyManager propMgr = null;

    private boolean isManagedDevice = false;

    private int updateFeatures;
    private int configManagedClient;

    private static boolean validateFeatureCompatibility(Component parent,
                                                        IPropertyManager propertyManager) {
        // Get the firmware version from appliance
        logger.info("Retrieving appliance firmware version ... ");
        String currentDeviceFW = null;
        String applianceModel  = null;
        ConnectApplianceDialog connectDialog = null;

        // The parent must be a VpmFrame, or the cast throws ClassCastException. A managed device
        // with a WSM server takes firmware and model from the server. Otherwise the connect dialog
        // is shown, and the values are read from its static fields after setVisible returns.
        if (((VpmFrame) parent).isManagedDevice() && 
            (getWsmServer() != null)) {
            currentDeviceFW = getWsmServer().getCurrentDeviceFirmware();
            applianceModel  = ModelInfo.getModelName( getWsmServer().getCurrentDeviceSN());
        } else {
            connectDialog = new ConnectApplianceDialog((VpmFrame) parent,
                                                       saveToFireBoxTitle,
                                                       propertyManager,
                                                       ConnectApplianceDialog.MODE_GET_DEVICE_INFO);
            if (getWsmServer() != null) {
                connectDialog.setWSMServer(getWsmServer(), false);
            }
            connectDialog.snapToCenter((VpmFrame) parent);
            connectDialog.setVisible (true);
            currentDeviceFW = ConnectApplianceDialog.getApplianceFirmwareVersion();
            applianceModel  = ConnectApplianceDialog.getApplianceModel();
        }
        // A firmware string of "-1" is treated the same as no firmware, and the save stops without
        // showing an error here.
        if (currentDeviceFW == null ||
            (currentDeviceFW != null &&
             currentDeviceFW.equalsIgnoreCase("-1"))) {
            return false;
        }
        logger.info("Appliance is running version " + currentDeviceFW + " of firmware");
        if (applianceModel == null || applianceModel.equals("")) {
            return false;
        }
        logger.info("Appliance model is " + applianceModel);

        // This must run before the other checks because it can remove routing protocols and their
        // policies from the configuration they read next.
        if (!validateDynamicRouting((VpmFrame) parent, propertyManager, currentDeviceFW, connectDialog)) 
            return false;

        return validateFeatureCompatibility(parent, propertyManager, currentDeviceFW, applianceModel);
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so the user sees only one
     * problem per save attempt. Each check that reports back gets its own ValidateFeatureCb.
     */
    private static boolean validateFeatureCompatibility(Component parent,
                                                        IPropertyManager propertyManager,
                                                        String currentDeviceFW,
                                                        String applianceModel) {
        // Validate number of physical interfaces (ifNum < Num interfaces)
        if (!validateNumPhysIntfs( (VpmFrame) parent, propertyManager, currentDeviceFW, applianceModel))
            return false;

        // vlan count limitation based on model and firmware
        if (!validateNumVlans( (VpmFrame) parent, propertyManager, currentDeviceFW) )
            return false;

        if (!validateGWCMacAddresses( (VpmFrame) parent, propertyManager) )
            return false;

        // traffic management actions limitation based on model and firmware
        if (!ConfigValidationUtils.validateNumTrafficMgmtActions(propertyManager,
                                                                 new ValidateFeatureCb(parent, propertyManager),
                                                                 currentDeviceFW,
                                                                 applianceModel))
            return false;


        // 802.11ac
        if (!ConfigValidationUtils.validateWirelessAcMode(propertyManager,
                                                          new ValidateFeatureCb(parent, propertyManager),
                                                          currentDeviceFW,
                                                          applianceModel))
            return false;

        // conflicted BOVPN
        if (!ConfigValidationUtils.validateConflictedBovpnTunnelRoute(propertyManager,
                                                                      new ValidateFeatureCb(parent, propertyManager)))
            return false;

        // BOVPN endpoints
        if (!ConfigValidationUtils.validateBovpnRemoteGatewayIpAddress(propertyManager,
                                                                       new ValidateFeatureCb(parent, propertyManager)))
            return false;

        // Unlike the other checks, this one takes no callback.
        if (!ConfigValidationUtils.validateMTUForOutgoingIntfs(propertyManager) )
            return false;

        return ConfigValidationUtils.validateFeatureCompatibility(propertyManager,
                                                                  new ValidateFeatureCb(parent, propertyManager),
                                                                  currentDeviceFW,
                                                                  applianceModel);
    }	
	
	/**
	 * Errors opening the dialog are logged and shown to the user, not thrown.
	 */
	public void dialogNetflow() {
        VpmFrame parent = this;
        try {
            NetflowPropDialog dialog = new NetflowPropDialog(parent,
                                                             this.propMgr,
                                                             true);
            dialog.snapToCenter(parent);
            dialog.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            VpmFrame.logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(parent, t);
        }
    }	
	
	/**
	 * Each list may hold at most 256 entries, so 257 is rejected. The allowed list is checked
	 * first, and only one error is shown. A missing GWC object, or any exception, lets the save
	 * continue.
	 */
	private static boolean validateGWCMacAddresses (VpmFrame parent,
                                                    IPropertyManager propertyManager) {
        try {		
            String propertyName = "gateway-wireless-controller";

            // GWC global setting is not there
            GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj)propertyManager.getProp(propertyName, "");
            if (gwcObj == null) {
                return true;
            }

            // too many entries in allowed/denied mac list
            GwcGlobalSettingsObj globalSettingsObj = gwcObj.getGlobalSettingsObj();
            ArrayList allowedMacList = globalSettingsObj.getAllowedMacList();
            ArrayList deniedMacList  = globalSettingsObj.getDeniedMacList();
            if (allowedMacList != null && allowedMacList.size() > 256) {
                UtilDialog.error(parent,
                                 MessageFormat.format(allowedMacMsg,
                                                      new Object[] {256}),
                                 ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            } else if (deniedMacList != null && deniedMacList.size() > 256) {
                UtilDialog.error(parent,
                                 MessageFormat.format(deniedMacMsg,
                                                      new Object[] {256}),
                                 ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        return true;
    }	
	
	private static boolean validateDynamicRouting(VpmFrame parent,
                                                  IPropertyManager propertyManager,
                                                  String       currentDeviceFW,
                                                  ConnectApplianceDialog connectDialog) {
        SystemParamsObj   systemParamsObj = (SystemParamsObj)propertyManager.getProp("system-parameters", "");
        DynamicRoutingParamObj dynRoutingParamObj = systemParamsObj.getDynRoutingParam();

        // firmware prior to 11.9 supports neither RIPng nor OSPFv3, so remove them
        try {
            // When the configuration has no IPv6 routing protocol, no prompt is shown and RIPng
            // and OSPFv3 are still removed along with their policies. When it has one, any answer
            // other than 0 from the yes/no prompt aborts the save before anything is removed.
            if (dynRoutingParamObj != null && CatalogReader.compareVersion("11.9", currentDeviceFW) > 0) {
                if (ConfigUtils.findDynamicRoutingProtocolForIPv6(propertyManager) &&
                    0 != UtilDialog.confirm_yes_no(parent,
                                                   VpmFrame.notSupportDynamicRoutingForPriorTo11_9,
                                                   ConfigConst.GENERIC_DIALOG_TITLE)) {
                    return false;
                }
                /* remove ripng */				
                DynamicRoutingParamObj.RoutingProtocol ripngProtocol =
                    new DynamicRoutingParamObj.RoutingProtocol();
                ripngProtocol.setType("RIPng");
                dynRoutingParamObj.removeProtocol(ripngProtocol);
                PolicyUtils.deleteRIPngPolicy(propertyManager);

                /* remove ospf v3 */				
                DynamicRoutingParamObj.RoutingProtocol ospfV3Protocol =
                    new DynamicRoutingParamObj.RoutingProtocol();
                ospfV3Protocol.setType("OSPFv3");
                dynRoutingParamObj.removeProtocol(ospfV3Protocol);
                PolicyUtils.deleteOSPFv3Policy(propertyManager);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }

        // validate the enabled dynamic routing protocol configurations against the device
        try {
            // This check runs only when the device firmware is 11.5.1 or later and dynamic routing
            // is enabled. RIPng and OSPFv3 were already stripped above for firmware before 11.9,
            // so they are not checked against the device.
            if ( (CatalogReader.compareVersion("11.5.1",
                                              currentDeviceFW) <= 0) &&
                 (dynRoutingParamObj != null) && dynRoutingParamObj.isEnabled()) {
                boolean isRemoteDevice  = false;
                String  host            = null;
                String  loggedinUser    = "admin";
                String  loggedinPwd     = null;
                String  domainName      = "Firebox-DB";
                // For a managed device the domain keeps its default of "Firebox-DB", because only
                // host, user and password come from the WSM server. A local connection takes all
                // four values from the static fields left by the connect dialog.
                if (parent.isManagedDevice() && (getWsmServer() != null)) {
                    host             =  getWsmServer().getCurrentDeviceIp();
                    loggedinUser     =  getWsmServer().getCurrentDeviceRWUser();
                    loggedinPwd      =  getWsmServer().getCurrentDeviceRWPass();
                    isRemoteDevice   = true;
                } else if (connectDialog != null) {
                    host             = ConnectApplianceDialog.loggedInHost;
                    loggedinUser     = ConnectApplianceDialog.loggedInUser;
                    loggedinPwd      = ConnectApplianceDialog.loggedInPwd;
                    domainName       = ConnectApplianceDialog.loggedInDomain;
                    isRemoteDevice   = false;
                }
                // check all dynamic routing protocol configurations to ensure that we raise
                // detected dynamic routing issues
                for (DynamicRoutingParamObj.RoutingProtocol routingProtocol : dynRoutingParamObj.getProtocols()) {
                    if (routingProtocol.isEnabled()) {
                        boolean hasValidDynRoutingConfig
                            = ConnectApplianceDialog.validateDynamicRouting(parent,
                                                                            propertyManager,
                                                                            host,
                                                                            loggedinUser,
                                                                            loggedinPwd,
                                                                            domainName,
                                                                            routingProtocol.getType(),
                                                                            routingProtocol.getConfig(),
                                                                            isRemoteDevice);
                        // A remote (managed) device never fails here, whatever the device check
                        // returned. Only a local connection made through the connect dialog can
                        // block the save, and the loop stops at the first enabled protocol that
                        // fails.
                        hasValidDynRoutingConfig = hasValidDynRoutingConfig || isRemoteDevice;
                        if (!hasValidDynRoutingConfig) {
                            return hasValidDynRoutingConfig;
                        }
                    }
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }

        return true;
    }	
	
	private static boolean validateNumVlans(final VpmFrame parent,
                                            IPropertyManager propertyManager,
                                            String  currentDeviceFW)
	{
        try {
            ArrayList vlans = ConfigUtils.getVLANInterfaces(propertyManager);
            // A null VLAN list counts as zero VLANs.
            int nVlans = (vlans == null) ? 0 : vlans.size();
            int maxVlans = 0;
            String appType = propertyManager.getLicenseManager().getActiveModel();			
            maxVlans = propertyManager.getLicenseManager().getVersionedFeatureStatus(Feature.FEATURE_V_VLAN,
                                                                                    appType,
                                                                                    currentDeviceFW);

            // Zero VLANs never fail, even if the license returns a negative maximum. A negative
            // maximum is shown as 0 in the message only.
            if (nVlans > 0 && nVlans > maxVlans) {
                if (maxVlans < 0)
                    maxVlans = 0;
                UtilDialog.error(parent,
                                 MessageFormat.format(VpmFrame.tooManyVlansMsg,
                                                      new Object[] {
                                                          nVlans,
                                                          appType,
                                                          currentDeviceFW,
                                                          maxVlans
                                                      }),
                                 ConfigConst.GENERIC_DIALOG_TITLE);
				// let the user reconfigure the VLANs
				SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            NetworkPropDialog dialog = null;   
                            dialog = new NetworkPropDialog(parent, 
                                                           parent.getPropertyManager(), 
                                                           true);
                            dialog.snapToCenter(parent);
                            dialog.setVisible (true);
                        }
                    });							 
                return false;
            }
        } catch (Exception e) {
            logger.error("Error checking max vlan count: " + e.getMessage(), e);
        }

        return true;
    }	
	/**
	 * There are three cases. If the model has more interfaces than the configuration, the
	 * configuration is adjusted to the model and the check passes. If the counts are equal, the
	 * check passes without any adjustment. If the model has fewer, the check fails only when an
	 * enabled interface has ifNum >= modelIntfs; for example, with modelIntfs 8, an enabled ifNum
	 * 8 fails but a disabled one does not.
	 */
	private static boolean validateNumPhysIntfs(VpmFrame parent,
                                                IPropertyManager propertyManager,
                                                String       currentDeviceFW,
                                                String       applianceModel) {

        int modelIntfs        = ModelInfo.getInfsNum(applianceModel, currentDeviceFW);
        InterfaceObj[] intfObjs  = InterfaceObj.getPhysicalIfList(propertyManager);
        if (modelIntfs > intfObjs.length) {
            ConfigUtils.validateIntfsAgainstModel(propertyManager, applianceModel, currentDeviceFW);
            return true;
        } else if (modelIntfs < intfObjs.length) {
            boolean hasExceedInterfaces = false;
            for (int i = 0; i < intfObjs.length; ++i) {
                if (intfObjs[i].getPhysicalIfObj().getIfNum() >= modelIntfs &&
                    intfObjs[i].getPhysicalIfObj().getEnabled()) {
                    hasExceedInterfaces = true;
					break;
                }
            }
            // Extra interfaces that are all disabled are adjusted to the model instead of being
            // reported.
            if (!hasExceedInterfaces) {
                ConfigUtils.validateIntfsAgainstModel(propertyManager, applianceModel, currentDeviceFW);
                return true;
            }
			UtilDialog.error(parent, 
							 MessageFormat.format(errTooManyInterfaces, new Object[] {currentDeviceFW,applianceModel,Integer.valueOf(modelIntfs)}),
							 ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        return true;
    }	
	
	
	
	/**
	 * This returns false only when the user cancels. Yes keeps the overlapping blocked sites, and
	 * any exception is logged with the save still allowed.
	 */
	private static boolean validateBlockedSitesList(Component parent, IPropertyManager propertyManager) {
        try {
            final SystemParamsObj systemParamsObj = (SystemParamsObj)propertyManager.getProp("system-parameters", "");
            Assert.isTrue(systemParamsObj != null);

            ArrayList blockedSitesToBeRemoved = new ArrayList();
            // Build an array of addresses in the exception list
            BlockedSiteExceptionObj[] exceptionArray = systemParamsObj.getBlockedSitesExc();
            WFSAddr[] exceptionList = new WFSAddr[exceptionArray.length];
            for (int i = 0; i < exceptionArray.length; i++)
                exceptionList[i] = exceptionArray[i].getWFSAddr();
            //Now we pass in the exception list to verification
            BlockedSiteObj[] blockedSitesArray = systemParamsObj.getBlockedSites();
            if (blockedSitesArray.length > 0)
            {
                WFSAddr[] blockedSitesList = new WFSAddr[blockedSitesArray.length];
                for (int i = 0; i < blockedSitesArray.length; i++)
                {
                    blockedSitesList[i] = blockedSitesArray[i].getWFSAddr();
                }
                String overlappingNets = "";
                String[] overlappingIntfNets = null;
                overlappingIntfNets = ConfigUtils.overlapTrustedOrOptionalOrCustomIntfNets(propertyManager, blockedSitesList, exceptionList);
                if (overlappingIntfNets.length > 0) {
                    overlappingNets = ConfigUtils.formatOverlapTrustedOptionalIntfNetsMsgs(overlappingIntfNets);
                }

                if (overlappingNets.length() > 0) {
                    Object[] message_args = { overlappingAddressTitle, overlappingNets };
                    int confirmed = UtilDialog.confirm_yes_no_cancel
                        (parent,
                         MessageFormat.format(removeOverlappingAddressMsg, message_args),
                         ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed == JOptionPane.CANCEL_OPTION) {
                        return false;
                    } else if (confirmed == JOptionPane.NO_OPTION) { // NO option means removal of overlapping addresses
                        for (int i = 0; i < overlappingIntfNets.length; i++) {
                            // The text before the first '|' of each overlap entry is the blocked
                            // site address to remove.
                            blockedSitesToBeRemoved.add(overlappingIntfNets[i].split("\\|", 3)[0]);
                        }
                    }
                }
            }

            // The list is rebuilt by clearing and re-adding the remaining sites. Removal matches
            // on BlockedSiteObj equality with an object built from the address text alone.
            if (blockedSitesToBeRemoved.size() > 0) {
                // remove blocked sites
                BlockedSiteObj[] bs = systemParamsObj.getBlockedSites();
                ArrayList unBlockedSites = new ArrayList(Arrays.asList(bs));
                for (Iterator iter = blockedSitesToBeRemoved.iterator(); iter.hasNext();) {
                    String blockedSite = (String) iter.next();
                    unBlockedSites.remove(new BlockedSiteObj(blockedSite));
                }
                systemParamsObj.clearBlockedSites();
                for (Iterator iter = unBlockedSites.iterator(); iter.hasNext();) {
                    BlockedSiteObj blockedSite = (BlockedSiteObj) iter.next();
                    systemParamsObj.addBlockedSite(blockedSite);
                }
                propertyManager.putProp(systemParamsObj);
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return true;
    }
	
	
	
	/**
	 * The file must exist. A path containing ".wgu" anywhere is then checked for a version in its
	 * name, a size of at least 10000 bytes, and a version equal to Version.compareVersion's
	 * reference (result 0). Any Throwable counts as a failed check.
	 */
	public static boolean checkWguFileVersion(Component parent, String wguFile) {
        try {
            File f = new File(wguFile);
            if (!f.exists()) {
                UtilDialog.error(parent,
                                 MessageFormat.format(fileDoesNotExistsMsg,
                                                      new Object[] {wguFile}),
                                 ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            // Paths without ".wgu" pass once the file exists.
            if (wguFile.indexOf(".wgu") == -1)
                return true;

            String wguVersion = Version.getVersionFromWguFile(f.getName());
            if (wguVersion == null || wguVersion.equals("")) {
                UtilDialog.error(parent,
                                 MessageFormat.format(filedoesnotContaioainVersionMsg,
                                                      new Object[] {f.getName()}),
                                 ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            // For example, a file of 9999 bytes is rejected.
            if (f.length() < 10000) {
                UtilDialog.error(parent,
                                 MessageFormat.format(smallFileSizeMsg, 
                                                      new Object[] {wguFile}),
                                 ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            // Only an exact version match passes; any other version shows the update message.
            if (Version.compareVersion(wguVersion) == 0)
                return true;

            Object[] msgArgs = {wguVersion, Version.getPmVersion()};
            String msg = MessageFormat.format(imageSelectUpdateFirewareMsg, msgArgs);

            JOptionPaneWithLink.showErrorDialog(parent,
                                                ConfigConst.GENERIC_DIALOG_TITLE,
                                                msg,
                                                "",
                                                "");
            return false;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            return false;
        }
    }	
	/**
	 * This returns null when every group has a non-empty pool or when an exception occurs. A group
	 * whose address group is null counts as empty.
	 */
	public static String checkEmptyAddrPoolOfMuvpnGroups(IPropertyManager propertyManager) {
        String msg = null;
        try {
            // get muvpn group list
            ArrayList emptyAddrPoolGroup = new ArrayList();
            GroupMuvpnInfoObj[] arrGroupMobileUserInfoObj = (GroupMuvpnInfoObj[]) propertyManager.getPropList("group-muvpn-info");
            for (int i = 0; i < arrGroupMobileUserInfoObj.length; ++i) {
                AddressGroupObj addressGroupObj = arrGroupMobileUserInfoObj[i].getAddressGroupObj(propertyManager);
                if (addressGroupObj == null ||
                    addressGroupObj.getAddressGroupMembObjs().length == 0) {
                    emptyAddrPoolGroup.add( arrGroupMobileUserInfoObj[i].getName() );			
                }
            }
            // Exactly one group uses the single-group message with the name as {0}.
            if (emptyAddrPoolGroup.size() == 1) {
                msg = MessageFormat.format(VpmFrame.mobileVPNIPSecMsg,
                                           new Object[] {(String)emptyAddrPoolGroup.get(0)});
            } else if (emptyAddrPoolGroup.size() > 1) {
                int maxGroups = 10;

                StringBuffer sb = new StringBuffer();
                sb.append(containEmptyAddressPoolMsg);
                // At most 10 names are listed. Only the last group overall ends with '.', so with
                // 12 groups the tenth ends with ',' and "..." is appended.
                for (int i = 0; i < maxGroups && i < emptyAddrPoolGroup.size(); ++i) {
                    String groupName = (String)emptyAddrPoolGroup.get(i);
                    if (i == emptyAddrPoolGroup.size() - 1) {
                        sb.append("\n  "+groupName+".");
                    } else {
                        sb.append("\n  "+groupName+",");
                    }
                }
                if (emptyAddrPoolGroup.size() > maxGroups) {
                    sb.append("...\n");
                }
                msg = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            VpmFrame.logger.error(e.getMessage(), e);
        }
        return msg;
    }	
	
	/**
	 * All three keys are bound WHEN_IN_FOCUSED_WINDOW, so they fire from any focused component in
	 * the frame. F and M have no modifier and do nothing while updateFeatures or
	 * configManagedClient is 0.
	 */
	private void specialKeys() {
        // Handle Ctrl-alt-space hotKey for UI & config dump
        KeyStroke ctrlAltSpace = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK, false);
        AbstractAction dumpConfig = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    VpmFrame.this.handleCtrlALtSpace();
                }
            };
        this.getRootPane().getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put(ctrlAltSpace, "SHOW CONFIG");
        this.getRootPane().getActionMap().put("SHOW CONFIG", dumpConfig);

        KeyStroke keyF = KeyStroke.getKeyStroke(KeyEvent.VK_F, 0, false);
        AbstractAction changeFeatures = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    if (0 != VpmFrame.this.updateFeatures) {
                        VpmFrame.this.showFeatureKeys();
                    }
                }
            };
        this.getRootPane().getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put(keyF, "SHOW FEATURE KEYS");
        this.getRootPane().getActionMap().put("SHOW FEATURE KEYS", changeFeatures);

        KeyStroke keyM = KeyStroke.getKeyStroke(KeyEvent.VK_M, 0, false);
        AbstractAction configManagedClient = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    if (0 != VpmFrame.this.configManagedClient) {
                        VpmFrame.this.showManagedClient();
                    }
                }
            };
        this.getRootPane().getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put(keyM, "SHOW MANAGED CLIENT");
        this.getRootPane().getActionMap().put("SHOW MANAGED CLIENT", configManagedClient);		
		
    }
	
	/**
	 * When isBelowVersion119 is false, the managed device dialog is used, and the group path is
	 * editable only with the dimension command feature. Otherwise the Dvcp client dialog is used.
	 * Any Throwable is shown to the user instead of propagating.
	 */
	public void showManagedClient() {
        try {
            if (!ConfigUtils.isBelowVersion119(propMgr)) {
                boolean          canEditGroupPath = ConfigUtils.hasDimensionCommandFeature(propMgr);
                ManagedDeviceSetupDialog dialog = new ManagedDeviceSetupDialog(this, propMgr, true, canEditGroupPath);
                dialog.snapToCenter(this);
                dialog.setVisible(true);
            } else {
                DvcpClientSetupDialog dialog = new DvcpClientSetupDialog(this, propMgr, true);
                dialog.snapToCenter(this);
                dialog.setVisible(true);
            }

        } catch (Throwable t) {
            t.printStackTrace();
            VpmFrame.logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }

	
}
