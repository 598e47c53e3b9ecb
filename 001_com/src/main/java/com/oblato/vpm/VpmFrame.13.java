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
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.config.DvcpClientSetupDialog;
import com.oblato.vpm.ui.config.ManagedDeviceSetupDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.license.LicenseDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.JOptionPaneWithLink;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.ConfigChangedListener;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The main application frame.
 */
public class VpmFrame
extends JFrame
implements ConfigChangedListener,
    UIEventListener,
    UIEventNotifier,
    HelpManager.HelpHelper {

  private static Logger logger = Logger.getLogger(VpmFrame.class);

  private static String doesNotExistMsg;
  private static String saveToFireBoxTitle;
  private static String overlappingAddressTitle;
  private static String removeOverlappingAddressMsg;
  private static String fileDoesNotExistsMsg;
  private static String filedoesnotContaioainVersionMsg;
  private static String smallFileSizeMsg;
  private static String imageSelectUpdateFirewareMsg;
  private static String mobileVPNIPSecMsg;
  private static String containEmptyAddressPoolMsg;
  private static String configurationDoesNotExistMsg;
  public static String tooManyVlansMsg;
  private static String allowedMacMsg;
  private static String deniedMacMsg;
  private static String notSupportDynamicRoutingForPriorTo11_9;

  private VPMPropertyManager propMgr = null;
  private boolean isManagedDevice = false;
  private int updateFeatures;
  private int configManagedClient;

  /** Utility method to verify feature compatibility. If the user is managing
   *  the configuration via VPM connected to a device, then the WSM server is
   *  used to retrieve the current appliance model and firmware. Otherwise, the
   *  user is prompted for this information.
   *  @param parent the parent frame
   *  @param mgr the property manager
   *  @return true if the user wishes to continue
   *          false if the user wishes to abort the operation */
  private static boolean validateFeatureCompatibility(Component parent, IPropertyManager mgr) {

    String firmwareVersion = null;
    String model = null;
    ConnectApplianceDialog cad = null;

    logger.info("Retrieving appliance firmware version ... ");
    // The parent must be a VpmFrame; each branch casts it, so any other Component throws
    // ClassCastException.
    if (((VpmFrame)parent).isManagedDevice() && ((VpmFrame)parent).getWsmServer() != null) {
      firmwareVersion = ((VpmFrame)parent).getWsmServer().getCurrentDeviceFirmware();
      model = ModelInfo.getModelName(((VpmFrame)parent).getWsmServer().getCurrentDeviceSN());
    }
    else {
      cad = new ConnectApplianceDialog((VpmFrame)parent, saveToFireBoxTitle, mgr, ConnectApplianceDialog.MODE_GET_DEVICE_INFO);
      if (((VpmFrame)parent).getWsmServer() != null) 
        cad.setWSMServer(((VpmFrame)parent).getWsmServer(), false);
      cad.snapToCenter((VpmFrame)parent);
     
      cad.setVisible(true);
      firmwareVersion = ConnectApplianceDialog.getApplianceFirmwareVersion();
      model = ConnectApplianceDialog.getApplianceModel();
    }

    // A null or "-1" firmware version from either source ends the check with false, so the caller
    // aborts.
    if (
      firmwareVersion == null ||
      (firmwareVersion != null && firmwareVersion.equalsIgnoreCase("-1"))
      ) {
      return false;
    }
    else {
      logger.info("Appliance is running version " + firmwareVersion + " of firmware");
      if (model != null && !model.equals("")) {
        logger.info("Appliance model is " + model);
      }
      else {
        // If we cannot retrieve the model, it is unsafe to continue
        return false;
      }

      //Validate the dynamic routing protocols against the firmware version
      if (!validateDynamicRouting((VpmFrame)parent, mgr, firmwareVersion, cad)) {
        return false;
      }
      
      //Check the number of VLANs against the limit
      if (!validateNumVlans((VpmFrame)parent, mgr, firmwareVersion)) {
        return false;
      }
      
      //Validate GWC MAC settings
      if (!validateGWCMacAddresses((VpmFrame)parent, mgr)) {
        return false;
      }
      
      //Verify number of traffic management actions
      if (!ConfigValidationUtils.validateNumTrafficMgmtActions(mgr, new ValidateFeatureCb(parent), firmwareVersion, model)) {
        return false;
      }
      
      //Verify Wireless Mode
      if (!ConfigValidationUtils.validateWirelessAcMode(mgr, new ValidateFeatureCb(parent), firmwareVersion, model)) {
        return false;
      }
      
      return ConfigValidationUtils.validateFeatureCompatibility(mgr, new ValidateFeatureCb(parent), firmwareVersion, model);
    }
  }

  private static boolean validateGWCMacAddresses(VpmFrame parent, IPropertyManager mgr) 
  {
    try
    {
      GatewayWirelessControllerObj obj = (GatewayWirelessControllerObj)mgr.getProp("gateway-wireless-controller", "");
      
      // If not set then pass validation
      if (obj == null)
        return true;
      
      GwcGlobalSettingsObj gwcSetting = obj.getGlobalSettingsObj();
      ArrayList allowedMac = gwcSetting.getAllowedMacList();
      ArrayList deniedMac = gwcSetting.getDeniedMacList();
      
      // Check number of allowed-macs
      //
      if (allowedMac != null && allowedMac.size() > 256) {
        Object[] args = new Object[1];
        args[0] = new Integer(256);
        String msg = MessageFormat.format(allowedMacMsg, args);
        UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }
      
      // Check number of denied-macs
      //
      if (deniedMac != null && deniedMac.size() > 256) {
        Object[] args = new Object[1];
        args[0] = new Integer(256);
        String msg = MessageFormat.format(deniedMacMsg, args);
        UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }
    }    
    catch(Exception e)
    {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
      return true;
    }
    return true;
  }

  private static boolean validateDynamicRouting(VpmFrame parent, IPropertyManager mgr, String firmwareVersion, ConnectApplianceDialog cad) 
  {
    // sysParams is read outside the try blocks, so a missing system-parameters property throws to
    // the caller instead of being logged.
    SystemParamsObj sysParams = (SystemParamsObj)mgr.getProp("system-parameters", "");
    DynamicRoutingParamObj dynRouting = sysParams.getDynRoutingParam();

    //prior to 11.9 and have RIPng/OSPFv3
    try
    {
      // compareVersion("11.9", firmware) > 0 holds only for firmware older than 11.9.
      if ((dynRouting != null) && (CatalogReader.compareVersion("11.9", firmwareVersion) > 0))
      {
        if( (ConfigUtils.findDynamicRoutingProtocolForIPv6(mgr)) && 
          (UtilDialog.confirm_yes_no(parent, notSupportDynamicRoutingForPriorTo11_9, ConfigConst.GENERIC_DIALOG_TITLE)) != 0) 
        {
          return false;
        }
        
        // YES_OPTION
        DynamicRoutingParamObj.RoutingProtocol protocol = new DynamicRoutingParamObj.RoutingProtocol();
        protocol.setType("RIPng");
        dynRouting.removeProtocol(protocol);        
        PolicyUtils.deleteRIPngPolicy(mgr);
        
        protocol = new DynamicRoutingParamObj.RoutingProtocol();
        protocol.setType("OSPFv3");
        dynRouting.removeProtocol(protocol);        
        PolicyUtils.deleteOSPFv3Policy(mgr);        
      }
      
    }
    catch(Exception e)
    {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }

    // firmware version back compatibility
    try
    {
      // Only for firmware 11.5.1 or later. Each enabled protocol is checked on the appliance, and
      // the first invalid one returns false.
      if (CatalogReader.compareVersion("11.5.1", firmwareVersion) <= 0)      
      {
        if (dynRouting != null && dynRouting.isEnabled()) 
        {
          String currentHost = null;
          String currentUser = "admin";
          String currentPwd = null;
          boolean rwaccount = false;
          // Defaults stay in place when the device is neither managed nor connected through the
          // dialog; host and password are then null.
          String domain = "Firebox-DB";
          if (parent.isManagedDevice() && parent.getWsmServer() != null) {
            // Managed
            currentHost = parent.getWsmServer().getCurrentDeviceIp();
            currentUser = parent.getWsmServer().getCurrentDeviceRWUser();
            currentPwd = parent.getWsmServer().getCurrentDeviceRWPass();
            rwaccount = true;
            
          } else if (cad != null) {
            // Online
            currentHost = ConnectApplianceDialog.loggedInHost;
            currentUser = ConnectApplianceDialog.loggedInUser;
            currentPwd = ConnectApplianceDialog.loggedInPwd;
            domain = ConnectApplianceDialog.loggedInDomain;            
            rwaccount = false;
          }
          
          List protocols = dynRouting.getProtocols();
          for (Iterator p = protocols.iterator(); p.hasNext(); ) 
          {
            DynamicRoutingParamObj.RoutingProtocol pp = (DynamicRoutingParamObj.RoutingProtocol)p.next();
            if (pp.isEnabled()) 
            {
              boolean valid = ConnectApplianceDialog.validateDynamicRouting(parent, mgr, currentHost, currentUser, currentPwd, domain, pp.getType(), pp.getConfig(), rwaccount);
              // For a managed device with the RW account, the result is ignored and always counts
              // as valid, but the appliance call is still made.
              if (rwaccount) {
                valid = true;
              }
              if (!valid) {                
                return valid;               
              }
            }
          }          
        }
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
    return true;
  }

  private static boolean validateNumVlans(final VpmFrame parent, IPropertyManager mgr, String firmwareVersion) {
    try {
      ArrayList vlans = ConfigUtils.getVLANInterfaces(mgr);
      int numConfiguredVlans = (vlans == null) ? 0 : vlans.size();
      // The model here comes from the license manager, not from the appliance model read by the
      // caller.
      String model = mgr.getLicenseManager().getActiveModel();
      int vlanLimit = mgr.getLicenseManager().getVersionedFeatureStatus(Feature.FEATURE_V_VLAN, model, firmwareVersion);
      // Example: 5 VLANs against a limit of 4 fails. A negative limit is shown as 0 in the message
      // only; the comparison still uses the raw value.
      if (numConfiguredVlans > 0 && numConfiguredVlans > vlanLimit) {
        if (vlanLimit < 0) {
          vlanLimit = 0;
        }
        // tooManyVlansMsg takes {0} VLAN count, {1} model, {2} firmware, {3} limit.
        Object[] args = new Object[4];
        args[0] = new Integer(numConfiguredVlans);
        args[1] = model;
        args[2] = firmwareVersion;
        args[3] = new Integer(vlanLimit);
        final String msg = MessageFormat.format(tooManyVlansMsg, args);
        UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
        // Open the network properties later so the user can correct the VLANs
        SwingUtilities.invokeLater(
          new Runnable() {
            public void run() {
              NetworkPropDialog dlg = new NetworkPropDialog(parent, parent.getPropertyManager(), true);
              dlg.snapToCenter(parent);
              dlg.setVisible(true);
            }
          }
        );
        return false;
      }
    }
    catch(Exception e) {
      // Errors are logged and the check passes.
      logger.error("Error checking max vlan count: " + e.getMessage(), e);
    }
    return true;
  }

  private static boolean validateBlockedSitesList(
    Component parent,
    IPropertyManager mgr) {
    try {
      SystemParamsObj sysParams = (SystemParamsObj) mgr.getProp("system-parameters", "");
      // Assertion and other failures are caught below, and the method still returns true.
      Assert.isTrue(sysParams != null);

      String msg = "";
      ArrayList badSitesExceptions = new ArrayList();

      /*
       * Remove any blocked sites that overlap with
       * trusted /or optional /or Custom interfaces
       */
      BlockedSiteExceptionObj[] blockedSiteExceptions = sysParams.getBlockedSitesExc();
      WFSAddr[] blockedExceptionAddrs = new WFSAddr[blockedSiteExceptions.length];
      for (int i = 0; i < blockedSiteExceptions.length; i++) {
        blockedExceptionAddrs[i] = blockedSiteExceptions[i].getWFSAddr();
      }

      BlockedSiteObj[] ibs = sysParams.getBlockedSites();
      if (ibs.length > 0) {

        WFSAddr[] blockedSiteAddrs = new WFSAddr[ibs.length];
        for (int i = 0; i < ibs.length; i++) {
          blockedSiteAddrs[i] = ibs[i].getWFSAddr();
        }

        boolean hasOverlapAlias = false;
        String[] trustedOptionalOverlapNets = ConfigUtils.overlapTrustedOrOptionalOrCustomIntfNets(mgr,blockedSiteAddrs, blockedExceptionAddrs);
        if (trustedOptionalOverlapNets.length > 0) {
          msg = ConfigUtils.formatOverlapTrustedOptionalIntfNetsMsgs(trustedOptionalOverlapNets);
          hasOverlapAlias = (msg.length() > 0);
        }

        // Only answer 2 aborts. Answer 1 removes the overlapping sites, and any other answer keeps
        // them.
        if (hasOverlapAlias) {

          Object[] args = {overlappingAddressTitle, msg};
          int opt = UtilDialog.confirm_yes_no_cancel(parent, MessageFormat.format(removeOverlappingAddressMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
          if (opt == 2) {
            return false;
          } else if (opt == 1) {
            String[] msgs = null;
            for (int i = 0; i < trustedOptionalOverlapNets.length; i++) {
              // Each entry is split on "|" into at most 3 fields, and the first field is the
              // address to remove.
              msgs = trustedOptionalOverlapNets[i].split("\\|", 3);
              badSitesExceptions.add(msgs[0]);
            }

          }
        }
      }

      // Now remove the ones that are bad (perhaps none of them are).
      if (badSitesExceptions.size() > 0) {
        BlockedSiteObj[] sites = sysParams.getBlockedSites();
        ArrayList list = new ArrayList(Arrays.asList((Object[])sites));

        for (Iterator it = badSitesExceptions.iterator(); it.hasNext();) {
          String badAddr = (String) it.next();
          // Removal depends on BlockedSiteObj equality with an object built from the address
          // alone. Only the first match is removed for each address.
          list.remove(new BlockedSiteObj(badAddr));
        }
        // The list is rebuilt from scratch and written back with putProp, so the stored order
        // follows the filtered list.
        sysParams.clearBlockedSites();
        for (Iterator it = list.iterator(); it.hasNext();) {
          sysParams.addBlockedSite((BlockedSiteObj) it.next());
        }
        mgr.putProp(sysParams);
      }
    } // end of try

    catch (Throwable  th) {
      th.printStackTrace();
      logger.error(th.getMessage(), th);
    }
    // Only an abort at the overlap prompt returns false.
    return true;
  }

  public static boolean checkWguFileVersion(Component parent, String filename) {
    try {
      // Verify file exists and, for a .wgu, that it carries a version, is
      // large enough and matches the currently installed version ...
      File file = new File(filename);
      if (!file.exists()) {
        Object[] args = { filename };
        UtilDialog.error(parent, MessageFormat.format(fileDoesNotExistsMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      } else {
        // Any name containing ".wgu" anywhere, such as "x.wgu.bak", gets the full check. Other
        // existing files pass.
        if (filename.indexOf(".wgu") == -1) {
          return true;
        }
        // The version is taken from the file name, not from the file contents.
        String ver = Version.getVersionFromWguFile(file.getName());
        if (ver == null || ver.equals("")) {
          Object[] args = {file.getName()};
          UtilDialog.error(parent, MessageFormat.format(filedoesnotContaioainVersionMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }

        // Files under 10000 bytes are rejected; 9999 fails and 10000 passes.
        if (file.length() < 10000) {
          Object[] args = {filename};
          UtilDialog.error(parent, MessageFormat.format(smallFileSizeMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }

        // Only an exact version match passes. Older and newer images are both rejected.
        int compare = Version.compareVersion(ver);
        if (compare == 0) {
          return true;
        } else {
          Object[] args = {ver, Version.getPmVersion() };

          String msg = MessageFormat.format(imageSelectUpdateFirewareMsg, args);

          JOptionPaneWithLink.showErrorDialog(parent,
                                              ConfigConst.GENERIC_DIALOG_TITLE, msg, "", "");
          return false;
        }
      }
    } catch (Throwable  th) {
      th.printStackTrace();
      logger.error(th.getMessage(), th);
      return false;
    }

  }

  /**
   * Returns null when no group has an empty pool or when reading the groups fails.
   */
  public static String checkEmptyAddrPoolOfMuvpnGroups(IPropertyManager propMgr) {
    String msg = null;

    try {
      GroupMuvpnInfoObj[] objs = (GroupMuvpnInfoObj[])propMgr.getPropList("group-muvpn-info");
      ArrayList emptyPoolVPNNames = new ArrayList();
      AddressGroupObj addressGroup = null;
      for (int i = 0; i < objs.length; i++) {
        addressGroup = objs[i].getAddressGroupObj(propMgr);
        if (addressGroup == null || addressGroup.getAddressGroupMembObjs().length == 0) {
          emptyPoolVPNNames.add(objs[i].getName());
        }
      }

      if (emptyPoolVPNNames.size() == 1) {
        Object[] args = {emptyPoolVPNNames.get(0)
        };
        msg = MessageFormat.format(mobileVPNIPSecMsg, args);
      } else if (emptyPoolVPNNames.size() > 1) {
        StringBuffer sb = new StringBuffer();
        sb.append(containEmptyAddressPoolMsg);

        // At most 10 names are listed. Example: with 12 names, all 10 shown end with "," and "..."
        // follows. With 3 names, the last one ends with ".".
        int numToShow = 10;
        for (int i = 0; i < numToShow && i < emptyPoolVPNNames.size(); i++) {
          String name = (String) emptyPoolVPNNames.get(i);
          if (i == emptyPoolVPNNames.size() - 1) {
            sb.append("\n  " + name + ".");
          } else {
            sb.append("\n  " + name + ",");
          }
        }
        if (emptyPoolVPNNames.size() > numToShow) {
          sb.append("...\n");
        }
        msg = sb.toString();
      }
    } catch (Exception e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
    return msg;
  }

  private void specialKeys() {
    KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK, false);
    AbstractAction action = new AbstractAction() {
      public void actionPerformed(ActionEvent evt) {
        handleCtrlALtSpace();
      }
    };
    // WHEN_IN_FOCUSED_WINDOW fires from any component in the frame. The input map key must match
    // the action map key exactly.
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "SHOW CONFIG");
    getRootPane().getActionMap().put("SHOW CONFIG", action);

    // Plain F and M without modifiers are bound. They act only while updateFeatures or
    // configManagedClient is nonzero.
    keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F, 0, false);
    action = new AbstractAction() {
      public void actionPerformed(ActionEvent evt) {
        if (0 != updateFeatures) {
          showFeatureKeys();
        }
      }
    };
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "SHOW FEATURE KEYS");
    getRootPane().getActionMap().put("SHOW FEATURE KEYS", action);

    keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_M, 0, false);
    action = new AbstractAction() {
      public void actionPerformed(ActionEvent evt) {
        if (0 != configManagedClient) {
          showManagedClient();
        }
      }
    };
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "SHOW MANAGED CLIENT");
    getRootPane().getActionMap().put("SHOW MANAGED CLIENT", action);
  }

  public void showManagedClient() {
    try {
      // Configurations below 11.9 get the older DvcpClientSetupDialog.
      if (!ConfigUtils.isBelowVersion119(propMgr)) {
        
        boolean showOffline = ConfigUtils.hasDimensionCommandFeature(propMgr);
        ManagedDeviceSetupDialog  dlg = new ManagedDeviceSetupDialog(this, propMgr, true, showOffline);
        dlg.snapToCenter(this);
        dlg.setVisible(true);
      }
      else {
        DvcpClientSetupDialog  dlg = new DvcpClientSetupDialog(this, propMgr, true);
        dlg.snapToCenter(this);
        dlg.setVisible(true);
      }
    }
    catch (Throwable  th) {
      th.printStackTrace();
      logger.error(th.getMessage(), th);
      CommonUtils.showErrorDialog(this, th);
    }
  }

  private void showFeatureKeys() {
    try {
      LicenseDialog dlg = new LicenseDialog(this, propMgr, true);
      dlg.snapToCenter(this);
      dlg.setVisible(true);
    }
    catch (Throwable  th) {
      th.printStackTrace();
      logger.error(th.getMessage(), th);
      CommonUtils.showErrorDialog(this, th);
    }
  }

  private void handleCtrlALtSpace() {
    try {
      if (isConfigChanged()) {
        int res = UtilDialog.confirm_yes_no_cancel(this, configurationDoesNotExistMsg, ConfigConst.GENERIC_DIALOG_TITLE);

        // 2 or -1 leaves without opening anything; 1 opens the file on disk without saving.
        if (res == 2 || res == -1) {
          return;
        } else if (1 == res) {
          // continue without saving
        } else if (0 == res) {
          // Save the changes ...
          saveFile(propMgr, this, false);
          // The pause gives the saved file time to appear before its existence is checked below.
          Thread.sleep(2000);
        }
      }

      // Final because the launcher thread reads it.
      final String filename = propMgr.getConfigName();
      File file = new File(filename);
      if (!file.exists()) {
        UtilDialog.error(this, doesNotExistMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        return;
      }
      // The finally block resets the cursor on every exit, including the early returns above.
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      // The launch runs on its own thread so exec does not block the event thread.
      new Thread() {
        public void run() {
          try {
            // rundll32 with url.dll opens the file with its associated program. This exists only
            // on Windows; elsewhere exec throws and the error is logged.
            String[] args = {
              "rundll32",
              "url.dll,FileProtocolHandler",
              filename};
            Runtime.getRuntime().exec(args);
          }
          catch (Throwable  th) {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
          }
        }
      }.start();
      // Keeps the wait cursor visible while the external program starts.
      Thread.sleep(2000);
    }
    catch (Throwable  th) {
      th.printStackTrace();
      logger.error(th.getMessage(), th);
    }
    finally {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }

}
