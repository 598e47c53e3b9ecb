package com.oblato.vpm.ui.config.gwc;
import com.oblato.uiutil.IPTextField;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.RadioObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Property pane for one access point. validateValues checks the entries in a fixed order and stops
 * at the first failure, showing one error dialog and usually switching to the tab that holds the
 * bad field.
 */
public class AccessPointConfigPane extends AbstractPropPane {
  private static Logger logger = Logger.getLogger(AccessPointConfigPane.class);

// Message Strings
  private static String enterAccessPointNameMsg;
  private static String apNameMaxLengthMsg;
  private static String apNameExistMsg;
  private static String enterSerialNumberMsg;
  private static String serialNumberExistMsg;
  private static String invalidSerialNumberMsg;
  private static String invalidSyslogServerIPMsg;
  private static String invalidVlanIdMsg;
  private static String locationMaxLengthMsg;
  private static String channelHtModeErrorMsg;
  private static String invalidIPAddressMsg;
  private static String invalidSubnetMaskMsg;
  private static String enterIPAddressMsg;
  private static String enterSubnetMaskMsg;
  private static String enterDefaultDefaultGwMsg;
  private static String enterSyslogServerMsg;
  private static String defaultGwIPAddressInSameSubnetMsg;
  private static String mgmtVlanIdNotConfiguredMsg;
  private static String apStaticIPExistMsg;
  private static String apStaticIPExistInFireBoxMsg;
    private static String serialNumberInvalidMsg;
    private static String invalidHandoverThreshMsg;
// UI Elements
  private JTabbedPane paneTab = new JTabbedPane();
  private JPanel pnlSettings = new JPanel();
  private JPanel pnlRadios = new JPanel();

  private final JCheckBox chkEnableSyslog = new JCheckBox(enableSyslogText);
  private final JCheckBox chkEnableMgmtVlan = new JCheckBox(enableMgmtVlanText);
  private final IntSpinner spinVlanId =new IntSpinner(4094, 1, 4094, 1);
    private final JCheckBox chkEnableFastHandover = new JCheckBox(enableFastHandoverText);
    private final IntSpinner spinFastHandoverThresh =new IntSpinner(-85, -100, -60, 1);

  private final JRadioButton rbtnStatic = new JRadioButton(staticText);
  private final JTextField txtName = new JTextField(20);
  private final JComboBox cbxApModel = new JComboBox();
  private final JTextField txtSerialNumber = new JTextField(20);
  private final IPTextField txtSyslogIP = new IPTextField();
  private final JTextField txtLocation = new JTextField(16);
  private final IPTextField txtIpAddress = new IPTextField();
  private final IPTextField txtSubnetMask = new IPTextField();
  private final IPTextField txtDefaultGateway = new IPTextField();
  private final JComboBox cbxWirelessMode24G = new JComboBox();
  private final JComboBox cbxChannelHtMode24G = new JComboBox();
  private final JComboBox cbxWirelessMode5G = new JComboBox();
  private final JComboBox cbxChannelHtMode5G = new JComboBox();

  private boolean newMode;
  private AccessPointObj[] apObjArray;
  private IPropertyManager propManager;

  private boolean validateValues() {
// AP/Device Name
    if (txtName.getText() == null || txtName.getText().trim().equals("")) {
      UtilDialog.error(getTopLevelAncestor(), enterAccessPointNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      return false;
    }
    else if (txtName.getText().trim().length() > 32) {
      UtilDialog.error(getTopLevelAncestor(),
          MessageFormat.format(apNameMaxLengthMsg, 32),
          ConfigConst.GENERIC_DIALOG_TITLE);
      return false;
    }

// AP/Device SN
    if (txtSerialNumber.getText() == null || txtSerialNumber.getText().trim().equals("")) {
      UtilDialog.error(getTopLevelAncestor(), enterSerialNumberMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtSerialNumber.requestFocusInWindow();
        return false;
    } else {
      String sn = txtSerialNumber.getText().trim();
      // After trimming, the serial number must be exactly 13 characters long and then pass the
      // GwcHelper character check. The trimmed value is reused in the duplicate checks below.
      if (sn.length() != 13) {
        UtilDialog.error(getTopLevelAncestor(), invalidSerialNumberMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          txtSerialNumber.requestFocusInWindow();
          txtSerialNumber.selectAll();
          return false;
      }
        if( !GwcHelper.validateCharsSN(sn) ) {
            UtilDialog.error(getTopLevelAncestor(), serialNumberInvalidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtSerialNumber.requestFocusInWindow();
            return false;
        }
        // Syslog
      if (chkEnableSyslog.isSelected()) {
        if (txtSyslogIP.isEmpty()) {
          UtilDialog.error(getTopLevelAncestor(), enterSyslogServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            paneTab.setSelectedComponent(pnlSettings);
            return false;
        } else {
          String msg = IpHelper.isValidHostIP(txtSyslogIP.getText());
          if (msg != null) {
            if(txtSyslogIP.getText() == null) msg = invalidSyslogServerIPMsg;
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
              paneTab.setSelectedComponent(pnlSettings);
              return false;
          }
        }
      }
      
      // The VLAN spinner is built with the range 1 to 4094. containValidValue returns null when
      // the value is acceptable. Otherwise its text is inserted into invalidVlanIdMsg as {0}.
      if (chkEnableMgmtVlan.isSelected()) {
        String errMsg = spinVlanId.containValidValue();
        if (errMsg != null) {
          Object[] args = { errMsg };
          String msg = MessageFormat.format(invalidVlanIdMsg, args);
          UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            paneTab.setSelectedComponent(pnlSettings);
            return false;
        }
      }

        // The handover threshold spinner is built with the range -100 to -60, starting at -85.
        // Errors are reported the same way as for the VLAN ID.
        if (chkEnableFastHandover.isSelected()) {
            String errMsg = spinFastHandoverThresh.containValidValue();
            if (errMsg != null) {
                Object[] args = { errMsg };
                String msg = MessageFormat.format(invalidHandoverThreshMsg, args);
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                paneTab.setSelectedComponent(pnlSettings);
                return false;
            }
        }

        // Only when adding a new AP does a matching serial number reject the entry. The name and
        // static-IP loops below skip entries with the same serial, so the AP's own entry never
        // counts as a clash with itself.
        if (newMode) {
      for (AccessPointObj dom : apObjArray) {
        if (dom.getApSn().equals(sn)) {
          Object[] args = { sn };
          String msg = MessageFormat.format(serialNumberExistMsg, args);
          UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }
      }
    }

    for (AccessPointObj dup : apObjArray) {
      if (!dup.getApSn().equals(sn) && dup.getApName().equals(txtName.getText().trim())) {
        Object[] args = { txtName.getText().trim() };
        String msg = MessageFormat.format(apNameExistMsg, args);
        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }
    }

// Static IP Address/Default Gateway
    if (rbtnStatic.isSelected()) {
      String validText = txtSubnetMask.getText();
      if (validText == null || validText.isEmpty()) {
        UtilDialog.error(getTopLevelAncestor(), enterSubnetMaskMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtSubnetMask.requestFocusInWindow();
          paneTab.setSelectedComponent(pnlSettings);
          return false;
      }
      
	  // ensure the mask is not 0.0.0.0 or 255.255.255.255 AND that it is a valid mask
      if (validText.equals("0.0.0.0") || validText.equals("255.255.255.255") || !IpHelper.isNetmask(validText)) {
        UtilDialog.error(getTopLevelAncestor(), invalidSubnetMaskMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtSubnetMask.requestFocusInWindow();
          paneTab.setSelectedComponent(pnlSettings);
          return false;
      }

      validText = txtIpAddress.getText();
      if (validText == null || validText.isEmpty()) {
        UtilDialog.error(getTopLevelAncestor(), enterIPAddressMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtIpAddress.requestFocusInWindow();
          paneTab.setSelectedComponent(pnlSettings);
          return false;
      }
      
	  // ensure the IP is not 0.0.0.0 or 255.255.255.255 AND that it is a normal host address
      String checkIp = IpHelper.toSlashIP(txtIpAddress.getText(), txtSubnetMask.getText());

      validText = IpHelper.isValidHostIP(checkIp);
      if (validText != null) {
        UtilDialog.error(getTopLevelAncestor(), validText, ConfigConst.GENERIC_DIALOG_TITLE);
        txtIpAddress.requestFocusInWindow();
          paneTab.setSelectedComponent(pnlSettings);
          return false;
      } else if (checkIp.equals("0.0.0.0") || checkIp.equals("255.255.255.255")) {
        UtilDialog.error(getTopLevelAncestor(), invalidIPAddressMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtIpAddress.requestFocusInWindow();
          paneTab.setSelectedComponent(pnlSettings);
          return false;
      }

      validText = txtDefaultGateway.getText();
      if (validText == null || validText.isEmpty()) {
        UtilDialog.error(getTopLevelAncestor(), enterDefaultDefaultGwMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtDefaultGateway.requestFocusInWindow();
          paneTab.setSelectedComponent(pnlSettings);
          return false;
      }
      
	  // ensure it is not 0.0.0.0 or 255.255.255.255 AND that it is a normal host address
      checkIp = IpHelper.toSlashIP(txtDefaultGateway.getText(), txtSubnetMask.getText());

      // The gateway is checked with isUsableHostIP, while the AP address above uses isValidHostIP.
      // Both return null when the value passes and otherwise return the message to show.
      validText = IpHelper.isUsableHostIP(checkIp);
      if (validText != null) {
        UtilDialog.error(getTopLevelAncestor(), validText, ConfigConst.GENERIC_DIALOG_TITLE);
        txtDefaultGateway.requestFocusInWindow();
          paneTab.setSelectedComponent(pnlSettings);
          return false;
      }

      String ipAddrStr = txtIpAddress.getText().trim();
      String subnetMaskStr = txtSubnetMask.getText().trim();
      String defaultGwStr = txtDefaultGateway.getText().trim();
      try {
        if (IpHelper.getNetwork(IpHelper.toInt(ipAddrStr), IpHelper.toInt(subnetMaskStr)) !=
            IpHelper.getNetwork(IpHelper.toInt(defaultGwStr), IpHelper.toInt(subnetMaskStr))) {
          UtilDialog.error(getTopLevelAncestor(), defaultGwIPAddressInSameSubnetMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            paneTab.setSelectedComponent(pnlSettings);
            return false;
        }
      } catch (IpHelperException ex) {
        ex.printStackTrace();
        logger.error(ex.getMessage(), ex);
        UtilDialog.error(getTopLevelAncestor(), "Caught exception while verifying static IP address and default gateway.\n" + ex.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }

      // The static IP must not already belong to another AP (one with a different serial) or to a
      // licensed Firebox address.
      for (AccessPointObj dup : apObjArray) {
        if (!dup.getApSn().equals(sn) && ipAddrStr.equals(dup.getIpAddr())) {
          UtilDialog.error(getTopLevelAncestor(), apStaticIPExistMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            paneTab.setSelectedComponent(pnlSettings);
            return false;
        }
      }

      ArrayList licensedFireboxIPAddrs = ConfigUtils.getLicensedFireboxIPs(propManager);
      VLANIfObj vlanIfObj = null;
      for (int i = 0; i < licensedFireboxIPAddrs.size(); i++) {
        if (ipAddrStr.equals((String) licensedFireboxIPAddrs.get(i))) {
          UtilDialog.error(getTopLevelAncestor(), apStaticIPExistInFireBoxMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }
      }
    }

// Location
    if (txtLocation.getText() != null && !txtLocation.getText().equals("")) {
      // The location limit of 255 applies to the untrimmed text. An empty location is allowed.
      if (txtLocation.getText().length() > 255) {
        UtilDialog.error(getTopLevelAncestor(), locationMaxLengthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtLocation.requestFocusInWindow();
        txtLocation.selectAll();
        return false;
      }
    }

// Channel/HT mode: HT values 0 and 1 require an N or AC wireless mode
    String wirelessMode24G = (String) cbxWirelessMode24G.getSelectedItem();
    int channelHtMode24G = getChannelHtModeValue((String) cbxChannelHtMode24G.getSelectedItem());
    boolean noError24G = false;
    if (channelHtMode24G == 0 || channelHtMode24G == 1) {
      if (hasWirelessNOrAC(wirelessMode24G))  {
        noError24G = true;
      }
    } else {
      noError24G = true;
    }

    if (!noError24G) {
      UtilDialog.error(getTopLevelAncestor(), channelHtModeErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        paneTab.setSelectedComponent(pnlRadios);
        return false;
    }

    // The 5 GHz combination is checked only for dual-radio models. On single-radio models the 5
    // GHz boxes are ignored.
    if (isDualRadioModel((String) cbxApModel.getSelectedItem())) {
      String wirelessMode5G = (String) cbxWirelessMode5G.getSelectedItem();
      int channelHtMode5G = getChannelHtModeValue((String) cbxChannelHtMode5G.getSelectedItem());
      boolean noError5G = false;
      if (channelHtMode5G == 0 || channelHtMode5G == 1) {
        if (hasWirelessNOrAC(wirelessMode5G))  {
          noError5G = true;
        }
      } else {
        noError5G = true;
      }

      if (!noError5G) {
        UtilDialog.error(getTopLevelAncestor(), channelHtModeErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          paneTab.setSelectedComponent(pnlRadios);
          return false;
      }
    }
    
    // Management VLAN ID
    if (chkEnableMgmtVlan.isSelected()) {
        ArrayList list = ConfigUtils.getVLANObjects(propManager);
        boolean contains = false;
        int vlanNumber = spinVlanId.getLegalValue();
        Iterator iterator = list.iterator();
        VLANIfObj vlanIfObj;
        while (iterator.hasNext()) {
            vlanIfObj = (VLANIfObj) iterator.next();
            if ((vlanNumber == vlanIfObj.getVlanID())) {
                contains = true;
                break;
            }
        }
        if (!contains) {
            Object[] args = { Integer.valueOf(vlanNumber) };
            String pattern = mgmtVlanIdNotConfiguredMsg;
            String msg = MessageFormat.format(pattern, args);
            UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            paneTab.setSelectedComponent(pnlSettings);
        }
    }

    return true;
    }
  }

  /**
   * Maps a wireless-mode display string to a RadioObj mode code. Band 0 uses codes 0 to 4 and band
   * 1 uses codes 5 to 8. The same N-only string gives 4 on band 0 but 7 on band 1. An unmatched
   * mode or band leaves the existing mode unchanged. A null mode throws before any match.
   */
  private void syncWirelessMode(RadioObj obj, String mode, int band) {
    if (0 == band) {
      if (mode.equals(ConfigConst.MODE802_11_BGN_MIXED)) {
        obj.setMode(0);
      } else if (mode.equals(ConfigConst.MODE802_11_GN)) {
        obj.setMode(1);
      } else if (mode.equals(ConfigConst.MODE802_11_BG_MIXED)) {
        obj.setMode(2);
      } else if (mode.equals(ConfigConst.MODE802_11_G)) {
        obj.setMode(3);
      } else if (mode.equals(ConfigConst.MODE802_11_N_ONLY)) {
        obj.setMode(4);
      }
    } else if (1 == band) {
      if (mode.equals(ConfigConst.MODE802_11_AN_MIXED)) {
        obj.setMode(5);
      } else if (mode.equals(ConfigConst.MODE802_11_A)) {
        obj.setMode(6);
      } else if (mode.equals(ConfigConst.MODE802_11_N_ONLY)) {
        obj.setMode(7);
      } else if (mode.equals(ConfigConst.MODE802_11_NAC_MIXED)) {
        obj.setMode(8);
      }
    }
  }
}
