/*
 * Edits an appliance's high-availability settings: which two physical ports act as HA ports, their
 * primary and secondary box IPs, which other interfaces are monitored, the group ID, the shared
 * secret and the notification settings for HA events. The constructor reads the system parameters,
 * interfaces, VLANs, bridges and the 'ha event' alarm-action from the property manager, then
 * builds the Swing layout. The pane works on clones of the HA parameters, the enabled interfaces
 * and the alarm-action. Listeners keep enablement and validity colouring current as the user
 * edits. ok() validates, copies the widgets into the clones, retypes HA ports and writes
 * everything back.
 */
package com.oblato.vpm.ui.config;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ApplianceManagerException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.HAParamObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.NotificationDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Exposes ok() for committing (0 on success, 1 when validation fails or an exception is caught),
 * getUserObject() for the system parameters, getContentState() for the quick validity check and
 * setGUIEnabled() for the master checkbox; all other state is private to the pane and its inner
 * classes.
 */
public class HighAvailabilityPane extends AbstractPropPane  {

  /**
   * Caught Throwables in the static setup, the constructor, the event handlers, ok() and
   * validation are written here with their stack traces.
   */
  static Logger logger = Logger.getLogger(
          HighAvailabilityPane.class);

  /**
   * Bundle base name passed to WgResourceBundleLoader in the static block; keys read from it are
   * prefixed 'HighAvailabilityPane.' or, for a few shared labels, only 'ui.'.
   */
  final static String resourceFile = "com.oblato.vpm.ui.config.Resource";
  /**
   * Stays null if loading the bundle throws; initLocalization is then skipped because it follows
   * getBundle in the same try block, and every text keeps its English default.
   */
  static ResourceBundle res = null;

  // for localization
  private static int rootPaneWidth;

  /**
   * Preferred pane size, 520 by 480 by default, applied near the end of the constructor; the
   * bundle can override either dimension with an integer entry.
   */
  private static int rootPaneHeight;

  /**
   * Each static string from here on starts with the English text set in resourcesDefault and is
   * replaced by initLocalization only when the bundle holds a non-null entry for its key. Many are
   * MessageFormat patterns whose {0} and {1} placeholders are filled at the call sites.
   */
  private static String loggingNotificationDescrMsg;

  private static String colMonitor;

  private static String colInterface;

  private static String colPrimaryIP;

  private static String colSecondaryIP;

  private static String ckbEnableText;

  private static String ckbHA2Text;

  private static String lblHA1Text;

  private static String lblEnableHAText;

  private static String columnIFInterface;

  private static String lblPrimaryBoxIPText;

  private static String rdbEncryptSensitiveInfoText;

  private static String lblGroupIDText;

  private static String lblEncryptionText;

  private static String rdbEncryptAllTrafficText;

  private static String lblStatusText;

  private static String lblSecretText;

  private static String lblConfirmText;

  private static String loggingNotificationTitle;

  private static String btnNotificationText;

  private static String pwdTooltip;

  private static String lblStatus1Text;

  private static String noAvailableInterfaceMsg;

  private static String lblnoHighAvailableStatusText;

  private static String fireboxNotLicensedMsg;

  private static String notLicensedInterfaceText;

  private static String highAvailabilityRequiredInterfaceMsg;

  private static String dynamicRoutingMsg;

  private static String interfaceHighAvailabilityPort1Msg;

  private static String configureExternalInterfaceMsg;

  private static String interfaceHighAvailabilityPort2Msg;

  private static String isANetworkIPMsg;

  private static String isABroadCastIPMsg;

  private static String isNotAHostIPMsg;

  private static String invalidStatemsg;

  private static String invalidMaskPrimaryIPMsg;

  private static String invalidMaskSecondaryIPMsg;

  private static String factoryDefaultIPMsg;

  private static String factoryDefaultSecondaryIPMsg;

  private static String primarySecondaryIPSubnetMsg;

  private static String invalidMaskPrimaryIPPort2Msg;

  private static String invalidMaskSecondaryIPPort2Msg;

  private static String primrySecondaryIPPort2SubnetMsg;

  private static String reservedIPMsg;

  private static String primarySecondaryIPCantSameMsg;

  private static String primarySecondaryIPcantSamePort2Msg;

  private static String primarySecondaryIPcantSamePort1Msg;

  private static String primaryIPPortNumInterfaceMsg;

  private static String secondaryIPPort1CantsamePrimaryIPPort2Msg;

  private static String secondaryIPPort1CantsameSecondaryIPPort2Msg;

  private static String secondaryIPPort1InterfacePortNumMsg;

  private static String primaryIPSecondaryIPCantsamePort2Msg;

  private static String primaryIPPort2InterfacePortNumMsg;

  private static String secondaryIPPort2InterfacePortNumMsg;

  private static String secretCharLengthMsg;

  private static String secretConfirmSecretIdenticalMsg;

  private static String groupIDMsg;

  private static String confirmInterfaceenableMsg;

  private static String selectInterfaceHaPortMsg;

  private static String selectBridgeHaPortMsg;

  private static String haIntfTitle;

  private static String monitorIntfTitle;

  ////////////////////////////////////////////////////////////////////////////

  static {
    // Order matters: defaults are assigned first, so a missing key, a missing bundle or an
    // exception part-way through still leaves usable text in every field.
    try {
      resourcesDefault();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * Sets the English fallback for every localizable static field; it must run before
   * initLocalization, which only overwrites fields whose key is found.
   */
  private static void resourcesDefault() {
    rootPaneWidth = 520;
    rootPaneHeight = 480;

    haIntfTitle = "HA Interfaces";
    monitorIntfTitle="Monitored Interfaces";
    loggingNotificationDescrMsg =
            "<html>HA failover and failback events are logged automatically. <br>" +
            "Click <b>Notification</b> to configure notification settings for these events.</html>";
    colMonitor = "Monitor";
    colInterface = "Interface (Name)";
    colPrimaryIP = "Primary Box IP";
    colSecondaryIP = "Secondary Box IP";
    ckbEnableText = "Enable High Availability";
    ckbHA2Text = "HA2";
    lblHA1Text = "HA1";
    lblEnableHAText = "Enable";
    columnIFInterface = "Interface";
    lblPrimaryBoxIPText = "Primary Box IP";
    rdbEncryptSensitiveInfoText = "No";
    lblGroupIDText = "Group ID:";
    lblEncryptionText = "Encryption:";
    rdbEncryptAllTrafficText = "Yes";
    lblStatusText = "status ...";
    lblSecretText = "Shared Secret:";
    lblConfirmText = "Confirm:";
    loggingNotificationTitle = "Logging and Notification";
    btnNotificationText = "Notification...";
    // Tooltip pattern for the secret fields; initialize fills it with 8 and 31, the same bounds
    // validateValues enforces on the secret length.
    pwdTooltip = "Must be between {0} and  {1} characters.";
    lblStatus1Text = "No interfaces are available.";
    noAvailableInterfaceMsg = "Disable High Availability because there are no available interfaces.";
    lblnoHighAvailableStatusText = "No High Availability license.";
    fireboxNotLicensedMsg =
            "Disable High Availability because the Firebox is not licensed for this feature.";
    notLicensedInterfaceText = "Not enough licensed interfaces to enable High Availability";
    // {0} is filled by initializeState with the HA1 port plus one, the interface count needed to
    // reach that port.
    highAvailabilityRequiredInterfaceMsg =
            "Disable High Availability because for the required interface, {0} , is not licensed.";
    dynamicRoutingMsg =
            "Enabling High Availability will cause the Dynamic Routing to be disabled.\n Do you want to continue?";
    interfaceHighAvailabilityPort1Msg =
            "The interface, {0} , used for High Availability Port 1 is not enabled.\n Click 'OK' to enable the interface or 'Cancel' to cancel the operation.";
    configureExternalInterfaceMsg =
            "Interface {0} is configured as an external interface.\nIf you continue, all settings for this interface will be lost.";
    interfaceHighAvailabilityPort2Msg =
            "The interface, {0} , used for High Availability Port 2 is not enabled.\n Click 'OK' to enable the interface or 'Cancel' to cancel the operation.";
    isANetworkIPMsg = "{0} is a network IP. Please enter a Host IP.";
    isABroadCastIPMsg = "{0}ipStr is a broadcast IP. Please enter a Host IP.";
    isNotAHostIPMsg = "{0} is not a Host IP. Please enter a valid Host IP.";
    invalidStatemsg = "Invalid state.";
    invalidMaskPrimaryIPMsg = "Invalid mask in primary IP for High Availability Port 1.";
    invalidMaskSecondaryIPMsg = "Invalid mask in secondary IP for High Availability Port 1.";
    factoryDefaultIPMsg =
            "Could not use the factory default IP, {0} , as the primary IP for High Availability Port 1.";
    factoryDefaultSecondaryIPMsg =
            "Could not use the factory default IP, {0} , as the secondary IP for High Availability Port 1.";
    primarySecondaryIPSubnetMsg =
            "Primary and secondary IP for High Availability Port 1 must be in the subnet.";
    invalidMaskPrimaryIPPort2Msg = "Invalid mask in primary IP for High Availability Port 2.";
    invalidMaskSecondaryIPPort2Msg = "Invalid mask in secondary IP for High Availability Port 2.";
    primrySecondaryIPPort2SubnetMsg = "Primary and secondary IPs for High Availability Port 2 must be in the subnet.";

    // {0} and {1} receive RESERVED_HA_IP1 and RESERVED_HA_IP2 in validateValues.
    reservedIPMsg = "{0}  and {1} are reserved.";
    primarySecondaryIPCantSameMsg = "Primary and secondary IP for High Availability Port 1 can't be the same.";
    primarySecondaryIPcantSamePort2Msg = "Primary IP for High Availability Port 2 can't be same as the primary IP for port 1.";
    primarySecondaryIPcantSamePort1Msg = "Primary IP for High Availability port 1 can't be the same as the secondary IP for port 2.";

    primaryIPPortNumInterfaceMsg =
            "Primary IP for High Availability Port 1 can't be the same as the IP for interface, {0}";
    secondaryIPPort1CantsamePrimaryIPPort2Msg =
            "Secondary IP for High Availability Port 1 can't be the same as the primary IP for port 2.";
    secondaryIPPort1CantsameSecondaryIPPort2Msg =
            "Secondary IP for High Availability Port 1 can't be the same as the secondary IP for port 2.";
    secondaryIPPort1InterfacePortNumMsg =
            "Secondary IP for High Availability port 1 can't be the same as the IP for interface, {0}";
    primaryIPSecondaryIPCantsamePort2Msg =
              "Primary and Secondary IP for High Availability Port 2 can't be the same.";
    primaryIPPort2InterfacePortNumMsg =
            "Primary IP for High Availability Port 2 can't be the same as the IP for interface, {0}";
    secondaryIPPort2InterfacePortNumMsg =
            "Secondary IP High Availability Port 2 can't be the same as the IP for interface, {0}";
    secretCharLengthMsg = "Secret must be between {0} and {1} characters.";
    secretConfirmSecretIdenticalMsg = "Secret and confirm secret must be identical.";
    groupIDMsg = "'Group ID' {0}";
    // Filled by getInterfaceForHA with the port number and the slot name 'HA1' or 'HA2'.
    confirmInterfaceenableMsg = "The interface, {0} , used for  {1}  is not enabled.\n Click 'OK' to enable the interface or 'Cancel' to cancel the operation.";
    selectInterfaceHaPortMsg = "The selected interface, {0} , is configured as a member of VLAN.  Use it as HA port will remove the interface from VLAN.\n Do you want to change it?";
    selectBridgeHaPortMsg = "The selected interface, {0} , is configured as a member of bridge interface.  Use it as HA port will remove the interface from Bridge.\n Do you want to change it?";
  }

  /**
   * Overrides each default with its bundle entry, one key at a time; a null lookup keeps the
   * default. One catch covers the whole method, so an exception stops the remaining lookups and
   * leaves their fields at the English defaults while earlier ones stay localized.
   */
  private static void initLocalization() {
    try {
      // Width and height come through getResInt and are applied only when it returns a non-null
      // Integer.
      Integer v = LocalizeUtils.getResInt(res, "HighAvailabilityPane.ui.rootPane.width");
      if (v != null)
        rootPaneWidth = v.intValue();

      v = LocalizeUtils.getResInt(res, "HighAvailabilityPane.ui.rootPane.height");
      if (v != null)
        rootPaneHeight = v.intValue();

      String str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.ui.loggingNotificationDescrMsg");
      if (str != null)
        loggingNotificationDescrMsg = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.ui.haIntfTitle");
      if (str != null)
        haIntfTitle = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.ui.monitorIntfTitle");
      if (str != null)
        monitorIntfTitle = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.ui.colMonitor");
      if (str != null)
        colMonitor = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.ui.colInterface");
      if (str != null)
        colInterface = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.ui.colPrimaryIP");
      if (str != null)
       colPrimaryIP = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.ui.colSecondaryIP");
      if (str != null)
       colSecondaryIP = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.ui.ckbEnableText");
      if (str != null)
        ckbEnableText = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.ui.ckbHA2Text");
      if (str != null)
        ckbHA2Text = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.ui.lblHA1Text");
      if (str != null)
        lblHA1Text = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.ui.lblEnableHAText");
      if (str != null)
        lblEnableHAText = str;

      // Key without the 'HighAvailabilityPane.' prefix, unlike most lookups in this method; the
      // same holds for the confirm label and the notification button.
      str = LocalizeUtils.getResStr(res, "ui.columnIFInterface");
      if (str != null)
        columnIFInterface = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.ui.lblPrimaryBoxIPText");
      if (str != null)
        lblPrimaryBoxIPText = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.ui.rdbEncryptSensitiveInfoText");
      if (str != null)
        rdbEncryptSensitiveInfoText = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.ui.lblGroupIDText");
      if (str != null)
        lblGroupIDText = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.ui.lblEncryptionText");
      if (str != null)
        lblEncryptionText = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.ui.rdbEncryptAllTrafficText");
      if (str != null)
        rdbEncryptAllTrafficText = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.ui.lblStatusText");
      if (str != null)
        lblStatusText = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.ui.lblSecretText");
      if (str != null)
        lblSecretText = str;

      str = LocalizeUtils.getResStr(res, "ui.lblConfirmText");
      if (str != null)
        lblConfirmText = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.ui.loggingNotificationTitle");
      if (str != null)
        loggingNotificationTitle = str;

      str = LocalizeUtils.getResStr(res, "ui.btnNotificationText");
      if (str != null)
        btnNotificationText = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.ui.pwd.toolTip");
      if (str != null)
        pwdTooltip = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.ui.lblStatus1Text");
      if (str != null)
        lblStatus1Text = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.msg.noAvailableInterfaceMsg");
      if (str != null)
        noAvailableInterfaceMsg = str;

      str = LocalizeUtils.getResStr(res,
              "HighAvailabilityPane.ui.lblnoHighAvailableStatusText");
      if (str != null)
        lblnoHighAvailableStatusText = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.msg.fireboxNotLicensedMsg");
      if (str != null)
        fireboxNotLicensedMsg = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.ui.notLicensedInterfaceText");
      if (str != null)
        notLicensedInterfaceText = str;

      str = LocalizeUtils.getResStr(res,
              "HighAvailabilityPane.msg.highAvailabilityRequiredInterfaceMsg");
      if (str != null)
        highAvailabilityRequiredInterfaceMsg = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.msg.dynamicRoutingMsg");
      if (str != null)
        dynamicRoutingMsg = str;

      str = LocalizeUtils.getResStr(res,
              "HighAvailabilityPane.msg.interfaceHighAvailabilityPort1Msg");
      if (str != null)
        interfaceHighAvailabilityPort1Msg = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.msg.configureExternalInterfaceMsg");
      if (str != null)
        configureExternalInterfaceMsg = str;

      str = LocalizeUtils.getResStr(res,
              "HighAvailabilityPane.msg.interfaceHighAvailabilityPort2Msg");
      if (str != null)
        interfaceHighAvailabilityPort2Msg = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.msg.isANetworkIPMsg");
      if (str != null)
        isANetworkIPMsg = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.msg.isABroadCastIPMsg");
      if (str != null)
        isABroadCastIPMsg = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.msg.isNotAHostIPMsg");
      if (str != null)
        isNotAHostIPMsg = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.msg.invalidStatemsg");
      if (str != null)
        invalidStatemsg = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.msg.invalidMaskPrimaryIPMsg");
      if (str != null)
        invalidMaskPrimaryIPMsg = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.msg.factoryDefaultIPMsg");
      if (str != null)
        factoryDefaultIPMsg = str;

      str = LocalizeUtils.getResStr(res,
              "HighAvailabilityPane.msg.factoryDefaultSecondaryIPMsg");
      if (str != null)
        factoryDefaultSecondaryIPMsg = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.msg.primarySecondaryIPSubnetMsg");
      if (str != null)
        primarySecondaryIPSubnetMsg = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.msg.invalidMaskPrimaryIPPort2Msg");
      if (str != null)
        invalidMaskPrimaryIPPort2Msg = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.msg.invalidMaskSecondaryIPPort2Msg");
      if (str != null)
        invalidMaskSecondaryIPPort2Msg = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.msg.primrySecondaryIPPort2SubnetMsg");
      if (str != null)
        primrySecondaryIPPort2SubnetMsg = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.msg.reservedIPMsg");
      if (str != null)
        reservedIPMsg = str;

      str = LocalizeUtils.getResStr(res,
              "HighAvailabilityPane.msg.primarySecondaryIPCantSameMsg");
      if (str != null)
        primarySecondaryIPCantSameMsg = str;

      str = LocalizeUtils.getResStr(res,
                              "HighAvailabilityPane.msg.primarySecondaryIPcantSamePort2Msg");
      if (str != null)
        primarySecondaryIPcantSamePort2Msg = str;

      str = LocalizeUtils.getResStr(res,
                                    "HighAvailabilityPane.msg.primarySecondaryIPcantSamePort1Msg");
      if (str != null)
        primarySecondaryIPcantSamePort1Msg = str;

      str = LocalizeUtils.getResStr(res,
              "HighAvailabilityPane.msg.primaryIPPortNumInterfaceMsg");
      if (str != null)
        primaryIPPortNumInterfaceMsg = str;

      str = LocalizeUtils.getResStr(res,
              "HighAvailabilityPane.msg.secondaryIPPort1CantsamePrimaryIPPort2Msg");
      if (str != null)
        secondaryIPPort1CantsamePrimaryIPPort2Msg = str;

      str = LocalizeUtils.getResStr(res,
              "HighAvailabilityPane.msg.secondaryIPPort1CantsameSecondaryIPPort2Msg");
      if (str != null)
        secondaryIPPort1CantsameSecondaryIPPort2Msg = str;

      str = LocalizeUtils.getResStr(res,
              "HighAvailabilityPane.msg.secondaryIPPort1InterfacePortNumMsg");
      if (str != null)
        secondaryIPPort1InterfacePortNumMsg = str;

      str = LocalizeUtils.getResStr(res,
              "HighAvailabilityPane.msg.primaryIPSecondaryIPCantsamePort2Msg");
      if (str != null)
        primaryIPSecondaryIPCantsamePort2Msg = str;

      str = LocalizeUtils.getResStr(res,
              "HighAvailabilityPane.msg.primaryIPPort2InterfacePortNumMsg");
      if (str != null)
        primaryIPPort2InterfacePortNumMsg = str;

      str = LocalizeUtils.getResStr(res,
              "HighAvailabilityPane.msg.secondaryIPPort2InterfacePortNumMsg");
      if (str != null)
        secondaryIPPort2InterfacePortNumMsg = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.msg.secretCharLengthMsg");
      if (str != null)
        secretCharLengthMsg = str;

      str = LocalizeUtils.getResStr(res,
              "HighAvailabilityPane.msg.secretConfirmSecretIdenticalMsg");
      if (str != null)
        secretConfirmSecretIdenticalMsg = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.msg.groupIDMsg");
      if (str != null)
        groupIDMsg = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.msg.confirmInterfaceenableMsg");
      if (str != null)
        confirmInterfaceenableMsg = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.msg.selectInterfaceHaPortMsg");
      if (str != null)
        selectInterfaceHaPortMsg = str;

      str = LocalizeUtils.getResStr(res, "HighAvailabilityPane.msg.selectBridgeHaPortMsg");
      if (str != null)
        selectBridgeHaPortMsg = str;

    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  ////////////////////////////////////////////////////////////////////////////

  private static final String LOGGING_NOTIFICATION_DESCR =loggingNotificationDescrMsg;

  /**
   * These constants are initialized after the static block because static initializers run in
   * textual order, so they capture the localized texts; placed above the block they would capture
   * null. The column names also serve as lookup keys for tblInterfaces.getColumn in initialize and
   * for the comparison in isCellEditable.
   */
  private final static String COLUMN_MONITORING = colMonitor;
  private final static String COLUMN_INTERFACE = colInterface;
  private final static String COLUMN_PRIMARY_IP = colPrimaryIP;
  private final static String COLUMN_SECONDARY_IP = colSecondaryIP;

  /**
   * Fallback names for a newly built HA interface in ok() when neither the cloned nor the original
   * list has an interface at that port.
   */
  private static final String DEFAULT_HA1_NAME = "HA1";

  private static final String DEFAULT_HA2_NAME = "HA2";

  /**
   * Addresses that validateValues refuses for the HA1 box IPs, and for the HA2 box IPs when HA2 is
   * ticked; compared as plain strings against the IP part without the mask.
   */
  public static String RESERVED_HA_IP1 = "1.0.0.2";

  public static String RESERVED_HA_IP2 = "2.0.0.2";

  ////////////////////////////////////////////////////////////////////////////

  private static String[] columnNames = {
      COLUMN_MONITORING, COLUMN_INTERFACE, COLUMN_PRIMARY_IP
  };

  /**
   * Preferred pixel widths by model column index, in columnNames order; initialize applies them
   * before the IP column may be removed, so all three indices exist at that point.
   */
  private static int[] columnWidths = {100, 120, 220};

  ////////////////////////////////////////////////////////////////////////////

  private IPropertyManager propManager;
  private boolean isDropInMode = false;

  ////////////////////////////////////////////////

  private boolean hasLicense = false;

  /**
   * Interface feature status from the license manager, or -1 if none is available. Ports numbered
   * at or above it are left out of the HA combos, and initializeState disables HA when it is
   * smaller than HA1's port plus one.
   */
  private int licensedIntfs = -1;  // number of licensed interfaces
  /**
   * The object returned by the property manager, used without cloning; ok() stores clonedHaParmObj
   * into it and getUserObject returns it. initializeState and ckbEnable_actionPerformed change its
   * HA and dynamic-routing sub-objects directly.
   */
  private SystemParamsObj systemParamsObj; // original obj
  /**
   * Working copy of the HA parameters; syncValues writes the widget values into it and ok()
   * installs it on systemParamsObj.
   */
  private HAParamObj clonedHaParmObj; // clone copy of HAParamObj

  /**
   * Replaced in initData by the model reported in the system parameters; ModelInfo uses it to pick
   * the default HA ports.
   */
  private String systemModel = "X550e";

  // for original physical iterfaces of the firewall
  private ArrayList physicalIntfList;

  // for cloned physical iterfaces of the firewall
  private ArrayList clonedPhysicalIntfList;

  // non-HA interfaces which are added to the monitoring interface list
  private ArrayList nonHaRowMonitorList; // list of monitored interfaces

  // for original VLAN interfaces of the firewall
  private ArrayList vlanList;

  // for original bridge interfaces of the firewall
  private ArrayList<BridgeIfObj> bridgeList;

  /**
   * Copy of the 'ha event' alarm-action, or a new one built in initData; the Notification dialog
   * edits it and ok() saves it.
   */
  private AlarmActionObj clonedHaAlarmObj;

  ////////////////////////////////////////////////

  private boolean doneInit;

  /**
   * Set by the secret and confirm document listeners once construction is over. syncValues
   * re-encrypts the secret and validateValues checks its length only when this is true, so the
   * placeholder text from populateValues is never stored as a secret.
   */
  private boolean passwdChanged;

  /**
   * Raised by setHAInterfaces while it clears and refills the combos, because removeAllItems,
   * addItem and the selection calls fire action events; the combo handlers return at once while it
   * is true.
   */
  private boolean ignoreSetHAInterfaceAction = false;

  ///////////////////////////////////////////////////////////////

  private final JCheckBox ckbEnable = new JCheckBox();

  /**
   * Makes the two encryption radio buttons mutually exclusive; both buttons are added to it in
   * jbInit.
   */
  private final ButtonGroup buttonGroup1 = new ButtonGroup();

  /**
   * Selected and disabled in jbInit, so the user cannot switch HA1 off; getContentState and
   * setNonHAMonitorList still test it.
   */
  private final JCheckBox ckbHA1 = new JCheckBox();

  private final JCheckBox ckbHA2 = new JCheckBox();

  /**
   * Combo of port numbers stored as strings; getPortByInterfaceName turns the selected item back
   * into an int.
   */
  private final JComboBox lblHA1intf = new JComboBox();

  private final JComboBox lblHA2intf = new JComboBox();

  /**
   * The four IP fields hold address and mask together; getIP and getMask are read separately, and
   * the code treats a null from getIP as an unusable entry.
   */
  private final IPwithSlashTextField txtHA1primIP = new IPwithSlashTextField();

  private final IPwithSlashTextField txtHA2primIP = new IPwithSlashTextField();

  private final IPwithSlashTextField txtHA1secIP = new IPwithSlashTextField();

  private final IPwithSlashTextField txtHA2secIP = new IPwithSlashTextField();

  private final JLabel lblEnableHA = new JLabel();

  private final JLabel lblInterface = new JLabel();

  private final JLabel lblPrimaryBoxIP = new JLabel();

  private final JLabel lblSecondaryBoxIP = new JLabel();

  private final JRadioButton rdbEncryptSensitiveInfo = new JRadioButton();

  private final JLabel lblGroupID = new JLabel();

  /**
   * Declared as JSpinner but replaced by an IntSpinner in jbInit; syncValues and validateValues
   * cast it back, so that assignment must come first.
   */
  private JSpinner spnGroupID = new JSpinner();

  private final JLabel lblEncryption = new JLabel();

  private final JRadioButton rdbEncryptAllTraffic = new JRadioButton();

  private final JTable tblInterfaces = new JTable();

  /**
   * Created in initialize; until then setNonHAMonitorList skips firing table events.
   */
  private MyTableModel monitorTableModel = null;

  private final JScrollPane scpInterfaces = new JScrollPane();

  private final JLabel lblStatus = new JLabel();

  /**
   * The text is read with getPassword and turned into a String for the length and equality checks.
   */
  private final JPasswordField pwdSecret = new PasswordFieldExtended();

  private final JLabel lblSecret = new JLabel();

  private final JPasswordField pwdConfirm = new PasswordFieldExtended();

  private final JLabel lblConfirm = new JLabel();

  private final JLabel lblLoggingDescr = new JLabel();

  private final JButton btnNotification = new JButton();

  ///////////////////////////////////////////////////////////////////////////


  public HighAvailabilityPane(IPropertyManager propManager) {
    // Steps run in a fixed order: initData loads and clones the model, jbInit builds the widgets,
    // initialize installs the table model and listeners, populateValues copies the model into the
    // widgets, and initializeState applies licence and interface limits. doneInit stays false
    // until the end, so the document listeners ignore the text set by populateValues.
    try {
      this.propManager = propManager;
      doneInit = false;
      passwdChanged = false;

      initData();
      jbInit();
      initialize();
      populateValues();
      initializeState();
      setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));

      // From here on the document listeners react to edits. If any step above throws, the error is
      // only logged and doneInit stays false, so those listeners never react for this pane.
      doneInit = true;
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  ///////////////////////////////////////////////////////////////////////////

  private void initData() {
    // Loads everything the pane edits: licence facts, drop-in mode, a filled-in clone of the HA
    // parameters, the physical interface lists with one monitor-table row per enabled interface,
    // the VLAN and bridge lists, and the alarm-action clone.
    systemModel = ((SystemParamsObj) propManager.getProp("system-parameters", "")).getForModel();

    // determine whether HA is licensed
    hasLicense = false;
    // HA counts as licensed only when the firecluster feature status is zero or more and the
    // licence is pro; without a license manager hasLicense stays false and licensedIntfs stays -1.
    ILicenseManager lm = propManager.getLicenseManager();
    if (lm == null) {
      logger.error("The license manager is not available");
    } else {
      try {
        boolean isPro = propManager.getLicenseManager().isPro();
        int hasFireCluster = lm.getFeatureStatus(Feature.FEATURE_V_FIRECLUSTER);
        if (hasFireCluster >= 0 && isPro) {
          hasLicense = true;
        }
        //get the number of licensed interfaces
        licensedIntfs = lm.getFeatureStatus(Feature.FEATURE_V_INTERFACE);

      } catch (Throwable t) {
        t.printStackTrace();
        logger.error(t.getMessage(), t);
      }
    }

    SystemParamsObj sysParamsObj =
            (SystemParamsObj) propManager.getProp("system-parameters", "");
    Assert.isTrue(
            sysParamsObj != null);
    systemParamsObj = sysParamsObj;

    // check if it's in drop-in mode or not
    String transModeIP = systemParamsObj.getTransModeSystIP();
    if (!transModeIP.equals("") && !transModeIP.equals("0.0.0.0")) {
      isDropInMode = true;
    } else {
      isDropInMode = false;
    }

    // create HAParamObj and init value if needed
    HAParamObj haParamObj = systemParamsObj.getHAParam();
    // A system without HA parameters gets a new HAParamObj; otherwise the stored one is cloned, so
    // edits stay local until ok().
    if (haParamObj == null) {
      clonedHaParmObj = new HAParamObj();

    } else {
      clonedHaParmObj = (HAParamObj) haParamObj.clone();
    }

    // default HA interfaces
    try {
      // Ports come from the model only when the clone reports no HA ports yet; an unknown model
      // shows an error dialog and leaves the ports as they were.
      if (!clonedHaParmObj.isHASet()) {
        clonedHaParmObj.setHA1(ModelInfo.firstHaPort(systemModel));
        clonedHaParmObj.setHA2(ModelInfo.secondHaPort(systemModel));
      }

    } catch (ModelInfo.InvalidFireboxModel e) {
      UtilDialog.error(getTopLevelAncestor(), e.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
    }
    // default HA IPs and masks

    String str = clonedHaParmObj.getMHA1IP();
    // Each null or blank address and mask is replaced with the HAParamObj default, so the text
    // fields have values to show when HA is switched on. The HA2 secondary mask takes the HA2
    // primary default netmask.
    if (str == null || str.trim().equals("")) {
      clonedHaParmObj.setMHA1IP(HAParamObj.DEFAULT_MHA1_IP);
    }

    str = clonedHaParmObj.getBHA1IP();
    if (str == null || str.trim().equals("")) {
      clonedHaParmObj.setBHA1IP(HAParamObj.DEFAULT_BHA1_IP);
    }

    str = clonedHaParmObj.getHA1Mask();
    if (str == null || str.trim().equals("")) {
      clonedHaParmObj.setHA1Mask(HAParamObj.DEFAULT_HA1_NETMASK);
    }

    str = clonedHaParmObj.getMHA2IP();
    if (str == null || str.trim().equals("")) {
      clonedHaParmObj.setMHA2IP(HAParamObj.DEFAULT_MHA2_IP);
    }

    str = clonedHaParmObj.getMHA2Mask();
    if (str == null || str.trim().equals("")) {
      clonedHaParmObj.setMHA2Mask(HAParamObj.DEFAULT_MHA2_NETMASK);
    }

    str = clonedHaParmObj.getBHA2IP();
    if (str == null || str.trim().equals("")) {
      clonedHaParmObj.setBHA2IP(HAParamObj.DEFAULT_BHA2_IP);
    }

    str = clonedHaParmObj.getBHA2Mask();
    if (str == null || str.trim().equals("")) {
      clonedHaParmObj.setBHA2Mask(HAParamObj.DEFAULT_MHA2_NETMASK);
    }

    // physical interfaces

    physicalIntfList = new ArrayList();
    // physicalIntfList keeps every interface that has a PhysicalIfObj, as read;
    // clonedPhysicalIntfList keeps clones of the enabled ones only and is what ok() writes back;
    // nonHaRowMonitorList gets one table row per enabled interface.
    clonedPhysicalIntfList = new ArrayList();
    nonHaRowMonitorList = new ArrayList();

    InterfaceObj[] intfs = (InterfaceObj[]) propManager.getPropList("interface");
    for (int i = 0; i < intfs.length; i++) {
      PhysicalIfObj physicalIf = intfs[i].getPhysicalIfObj();
      if (physicalIf == null) {
        continue;
      }
      physicalIntfList.add(intfs[i]);
      if (physicalIf.getEnabled()) {
        clonedPhysicalIntfList.add(intfs[i].clone());
        IntfRowEntry row = new IntfRowEntry();
        // Example label: port 2 named trusted becomes '2 (trusted)'. The IP cell holds address and
        // mask in slash form, or an empty string for VLAN-typed interfaces.
        row.label = physicalIf.getIfNum() + " (" + intfs[i].getName() + ")";
        row.intfPort = physicalIf.getIfNum();
        row.intfType = physicalIf.getIfProp();
        row.intfName = intfs[i].getName();
        if (physicalIf.getIfProp().equals(ConfigConst.IF_PROP_VLAN)) {
          row.primSlashIP = "";
        } else {
          row.primSlashIP = IpHelper.toSlashIP(physicalIf.getIP(), physicalIf.getNetmask());
        }
        row.monitoring = new Boolean(false);
        // External interfaces using DHCP or PPPoE show that word instead of an address;
        // TextFieldCellRenderer then draws it in a plain text field.
        if (physicalIf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
          ExternalIfObj extIf = physicalIf.getExternalIfObj();
          if (extIf != null) {
            String intfType = extIf.getType();
            if (intfType != null) {
              if (intfType.equals("DHCP")) {
                row.primSlashIP = "DHCP";
              } else if (intfType.equals("PPPoE")) {
                row.primSlashIP = "PPPoE";
              }
            }
          }
        }

        nonHaRowMonitorList.add(row);
      }
    }
    // IntfRowEntry.compareTo orders by port number, so rows appear in ascending port order.
    Collections.sort(nonHaRowMonitorList); // sorted by interface port number

    // add the monitored intf
    Integer[] monitorIntfs = clonedHaParmObj.getMonitorIntfPorts();
    // Each saved monitored port ticks the matching row. A saved port with no enabled interface has
    // no row, so it is left out the next time syncValues rebuilds the monitored list.
    for (int i = 0; i < monitorIntfs.length; i++) {
      Iterator it = nonHaRowMonitorList.iterator();
      while (it.hasNext()) {
        IntfRowEntry row = (IntfRowEntry) it.next();
        if (row.intfPort == monitorIntfs[i].intValue()) {
          row.monitoring = new Boolean(true);
          break;
        }
      }
    }

    // vlan list
    vlanList = ConfigUtils.getVLANObjects(propManager);

    //bridge list
    bridgeList=ConfigUtils.getBridgeObjects(propManager);

    // 'ha event' alarm-action
    clonedHaAlarmObj = null;
    // The alarm-action is looked up by this description; when absent, a new SYSTEM-type one with
    // severity 1 and event type '2' is created, so the Notification button always has an object to
    // edit.
    String haEventObjDesc = "ha event";
    AlarmActionObj haAlarmObj =
            (AlarmActionObj) propManager.getProp("alarm-action",
            haEventObjDesc);
    if (haAlarmObj != null) {
      clonedHaAlarmObj = (AlarmActionObj) haAlarmObj.clone();
    }
    if (clonedHaAlarmObj == null) { // in case the 'ha event' alarm-action does not exist
      clonedHaAlarmObj = new AlarmActionObj(haEventObjDesc, "");
      clonedHaAlarmObj.setType("SYSTEM");
      clonedHaAlarmObj.setSeverity(1);
      clonedHaAlarmObj.setEventType("2");
    }
  }

  private void jbInit() throws Exception {
    // Replaces the JSpinner created at field initialization; the grid below adds spnGroupID
    // afterwards, so the IntSpinner is the instance shown.
    spnGroupID = new IntSpinner(3, 3, 255, 1);

    // for ckbEnable
    ckbEnable.setText(ckbEnableText);
    ckbEnable.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ckbEnable_actionPerformed(e);
      }
    });

    // for ckbHA1
    ckbHA1.setEnabled(false);
    ckbHA1.setForeground(Color.black);
    ckbHA1.setSelected(true);
    ckbHA1.setText(lblHA1Text);

    // for ckbHA2
    ckbHA2.setText(ckbHA2Text);
    ckbHA2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ckbHA2_actionPerformed(e);
      }
    });

    // for lblHA1intf
    Dimension size = lblHA1intf.getPreferredSize();
    // Widens each combo by 20 pixels over the preferred size it reports before any items are
    // added.
    if (size != null) {
      lblHA1intf.setPreferredSize(
              new Dimension((int) (size.getWidth() + 20), (int) size.getHeight()));
    }
    lblHA1intf.setEditable(false);

    // for lblHA2intf
    lblHA2intf.setEditable(false);
    size = lblHA2intf.getPreferredSize();
    if (size != null) {
      lblHA2intf.setPreferredSize(
              new Dimension((int) (size.getWidth() + 20), (int) size.getHeight()));
    }

    // data is set at populateValues()
    txtHA1primIP.setEnabled(true);
    txtHA1primIP.setEditable(true);
    txtHA2primIP.setEnabled(true);
    txtHA1secIP.setEnabled(true);
    txtHA2secIP.setEnabled(true);

    lblEnableHA.setText(lblEnableHAText);

    lblInterface.setText(columnIFInterface);

    lblPrimaryBoxIP.setText(lblPrimaryBoxIPText);
    lblPrimaryBoxIP.setIconTextGap(4);

    lblSecondaryBoxIP.setText(colSecondaryIP);

    rdbEncryptSensitiveInfo.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        rdbEncryptSensitiveInfo_itemStateChanged(e);
      }
    });
    rdbEncryptSensitiveInfo.setActionCommand("Sensitive Info Only");
    rdbEncryptSensitiveInfo.setMargin(new Insets(0, 0, 0, 0));
    rdbEncryptSensitiveInfo.setText(rdbEncryptSensitiveInfoText);

    lblGroupID.setText(lblGroupIDText);

    lblEncryption.setText(lblEncryptionText);

    rdbEncryptAllTraffic.setActionCommand("All Traffic");
    rdbEncryptAllTraffic.setMargin(new Insets(0, 0, 0, 0));
    rdbEncryptAllTraffic.setSelected(false);
    rdbEncryptAllTraffic.setText(rdbEncryptAllTrafficText);
    rdbEncryptAllTraffic.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        rdbEncryptAllTraffic_itemStateChanged(e);
      }
    });
    ///////////////////////////////////////////////////////////////////////////////////

    //scroller for tblInterface
    scpInterfaces.getViewport().setBackground(Color.white);
    // White viewport and a 250 by 100 preferred size for the monitor table; the table's grid lines
    // are switched off just below.
    scpInterfaces.setPreferredSize(new Dimension(250, 100));

    tblInterfaces.setShowHorizontalLines(false);
    tblInterfaces.setShowVerticalLines(false);

    lblStatus.setForeground(Color.red);
    lblStatus.setText(lblStatusText);

    lblSecret.setText(lblSecretText);

    lblConfirm.setText(lblConfirmText);

    scpInterfaces.getViewport().add(tblInterfaces, null);

    buttonGroup1.add(rdbEncryptSensitiveInfo);
    buttonGroup1.add(rdbEncryptAllTraffic);

    //////////////////////////////////////////////////
    // build top section
    //////////////////////////////////////////////////

    // row 0
    JPanel topPanel = new JPanel();
    // Top grid: row 0 holds the four column headings, row 1 the HA1 checkbox, combo and two IP
    // fields, row 2 the same for HA2. The IP fields get weightx 0.5 each so they share extra
    // width; weightx is reset to 0 at the start of row 2 so the checkbox and combo do not grow.
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints gridc = new GridBagConstraints();
    topPanel.setLayout(gridbag);
    gridc.anchor = GridBagConstraints.NORTHWEST;
    gridc.fill = GridBagConstraints.BOTH;
    gridc.insets = new Insets(0, 5, 5, 5);
    gridc.ipadx = 0;
    gridc.ipady = 0;

    gridc.gridx = 0;
    gridc.gridy = 0;
    gridbag.setConstraints(lblEnableHA, gridc);
    topPanel.add(lblEnableHA);

    gridc.gridx++;
    gridbag.setConstraints(lblInterface, gridc);
    topPanel.add(lblInterface);

    gridc.gridx++;
    gridbag.setConstraints(lblPrimaryBoxIP, gridc);
    topPanel.add(lblPrimaryBoxIP);

    gridc.gridx++;
    gridbag.setConstraints(lblSecondaryBoxIP, gridc);
    topPanel.add(lblSecondaryBoxIP);

    // row 1
    gridc.gridx = 0;
    gridc.gridy++;
    gridbag.setConstraints(ckbHA1, gridc);
    topPanel.add(ckbHA1);

    gridc.gridx++;
    gridbag.setConstraints(lblHA1intf, gridc);
    topPanel.add(lblHA1intf);

    gridc.weightx = 0.5;
    gridc.gridx++;
    gridbag.setConstraints(txtHA1primIP, gridc);
    topPanel.add(txtHA1primIP);

    gridc.weightx = 0.5;
    gridc.gridx++;
    gridbag.setConstraints(txtHA1secIP, gridc);
    topPanel.add(txtHA1secIP);

    // row 2
    gridc.weightx = 0;
    gridc.gridx = 0;
    gridc.gridy++;
    gridbag.setConstraints(ckbHA2, gridc);
    topPanel.add(ckbHA2);

    gridc.gridx++;
    gridbag.setConstraints(lblHA2intf, gridc);
    topPanel.add(lblHA2intf);

    gridc.weightx = 0.5;
    gridc.gridx++;
    gridbag.setConstraints(txtHA2primIP, gridc);
    topPanel.add(txtHA2primIP);

    gridc.weightx = 0.5;
    gridc.gridx++;
    gridbag.setConstraints(txtHA2secIP, gridc);
    topPanel.add(txtHA2secIP);

    topPanel.setBorder(
            BorderFactory.createCompoundBorder(
            new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
            haIntfTitle),
            BorderFactory.createEmptyBorder(6, 12, 11, 11)));

    //////////////////////////////////////////////////
    // build middle section
    //////////////////////////////////////////////////

    JPanel monitorPanel = new JPanel(new BorderLayout(5,5));
    monitorPanel.setBorder(
        BorderFactory.createCompoundBorder(
            new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                monitorIntfTitle),
            BorderFactory.createEmptyBorder(6, 12, 11, 11)));
    monitorPanel.add(scpInterfaces, BorderLayout.CENTER);



    //////////////////////////////////////////////////
    // build bottom section
    //////////////////////////////////////////////////

    JPanel loggingNotificationPanel = loggingNotificationUI();

    // row 0
    JPanel groupIDPanel = new JPanel();
    // Bottom grid: row 0 holds the group ID label and spinner, padded by a 50-pixel strut spanning
    // two columns; rows 1 and 2 pair the Yes and No encryption radios with the secret and confirm
    // fields, which alone take extra width (weightx 1).
    gridbag = new GridBagLayout();
    gridc = new GridBagConstraints();
    groupIDPanel.setLayout(gridbag);
    gridc.anchor = GridBagConstraints.NORTHWEST;
    gridc.fill = GridBagConstraints.BOTH;
    gridc.insets = new Insets(0, 5, 5, 5);
    gridc.ipadx = 0;
    gridc.ipady = 0;
    gridc.gridx = 0;
    gridc.gridy = 0;
    gridbag.setConstraints(lblGroupID, gridc);
    groupIDPanel.add(lblGroupID);
    gridc.gridx++;
    gridbag.setConstraints(spnGroupID, gridc);
    groupIDPanel.add(spnGroupID);

    Component spring = Box.createHorizontalStrut(50);
    gridc.gridwidth = 2;
    gridbag.setConstraints(spring, gridc);
    groupIDPanel.add(spring);

    // row 1
    gridc.gridwidth = 1;
    gridc.gridx = 0;
    gridc.gridy++;
    gridbag.setConstraints(lblEncryption, gridc);
    groupIDPanel.add(lblEncryption);
    gridc.gridx++;
    gridbag.setConstraints(rdbEncryptAllTraffic, gridc);
    groupIDPanel.add(rdbEncryptAllTraffic);
    gridc.gridx++;
    gridbag.setConstraints(lblSecret, gridc);
    groupIDPanel.add(lblSecret);
    gridc.weightx=1;
    gridc.gridx++;
    gridbag.setConstraints(pwdSecret, gridc);
    groupIDPanel.add(pwdSecret);

    // row 2
    spring = Box.createHorizontalStrut(5);
    gridc.weightx = 0.0;
    gridc.gridx = 0;
    gridc.gridy++;
    gridbag.setConstraints(spring, gridc);
    groupIDPanel.add(spring);
    gridc.weightx = 0.0;
    gridc.gridx++;
    gridbag.setConstraints(rdbEncryptSensitiveInfo, gridc);
    groupIDPanel.add(rdbEncryptSensitiveInfo);
    gridc.gridx++;
    gridbag.setConstraints(lblConfirm, gridc);
    groupIDPanel.add(lblConfirm);
    gridc.weightx=1;
    gridc.gridx++;
    gridbag.setConstraints(pwdConfirm, gridc);
    groupIDPanel.add(pwdConfirm);

    ////////////////////////////////////////////////
    // assemble whole pane
    ///////////////////////////////////////////////

    VerticalFlowLayout lay = new VerticalFlowLayout();
    // Sections are stacked vertically with 3 pixels between them, plus a further 7-pixel strut
    // before the group ID panel.
    lay.setHgap(0);
    lay.setVgap(3);

    setLayout(lay);

    add(ckbEnable);
    add(topPanel);
    add(monitorPanel);

    add(loggingNotificationPanel);

    add(Box.createVerticalStrut(7));
    add(groupIDPanel);
  }

  /**
   * Builds the Logging and Notification section: the description label in the centre and the
   * Notification button on the east side, held at the top by the NORTH slot of a BorderLayout.
   */
  private JPanel loggingNotificationUI() {

    lblLoggingDescr.setText(LOGGING_NOTIFICATION_DESCR);

    btnNotification.setText(btnNotificationText);
    btnNotification.setMnemonic('T');
    btnNotification.setMargin(new Insets(1, 10, 1, 10));
    btnNotification.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        try {
          // The dialog edits a LogNotificationObj filled from five fields of clonedHaAlarmObj; the
          // values are copied back only when the dialog returns code 0, so cancelling leaves the
          // alarm-action as it was. Nothing is saved here; ok() stores the alarm-action.
          LogNotificationObj obj = new LogNotificationObj();

          obj.setSnmpTrapEnabled(clonedHaAlarmObj.getTrapEnable());
          obj.setNotificationEnabled(clonedHaAlarmObj.getRmtActionEnable());
          obj.setNotificationType(clonedHaAlarmObj.getRmtActionType());
          obj.setLaunchInterval(clonedHaAlarmObj.getLaunchInterval());
          obj.setRepeatCount(clonedHaAlarmObj.getRepeatCount());

          Container parent = getTopLevelAncestor();
          CommonPropDialog myDialog;
          boolean saveable = true;
          // NotificationDialog takes a Dialog or a Frame owner, so the top-level ancestor is cast
          // to whichever it is.
          if (parent instanceof Dialog)
            myDialog = new NotificationDialog((Dialog) parent, obj, saveable, propManager);
          else
            myDialog = new NotificationDialog((Frame) parent, obj, saveable, propManager);

          myDialog.setViewOnly(isViewOnly());
          myDialog.setTitle(myDialog.getTitle());
          myDialog.snapToCenter(parent);

          myDialog.setVisible(true);

          if (myDialog.getReturnCode() == 0) {
            clonedHaAlarmObj.setTrapEnable(obj.isSnmpTrapEnabled());
            clonedHaAlarmObj.setRmtActionEnable(obj.isNotificationEnabled());
            clonedHaAlarmObj.setRmtActionType(obj.getNotificationType());
            clonedHaAlarmObj.setLaunchInterval(obj.getLaunchInterval());
            clonedHaAlarmObj.setRepeatCount(obj.getRepeatCount());

          }

        } catch (Throwable t) {
          t.printStackTrace();
          logger.error(t.getMessage(), t);
          CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
      }
    });

    JPanel rightPanel = new JPanel(new BorderLayout());
    rightPanel.add(btnNotification, BorderLayout.NORTH);

    JPanel rtn = new JPanel(new BorderLayout(30, 5)); //gap-30:5
    rtn.setBorder(
            BorderFactory.createCompoundBorder(
            new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)), loggingNotificationTitle),
            BorderFactory.createEmptyBorder(0, 6, 5, 5)));

    rtn.add(lblLoggingDescr, BorderLayout.CENTER);
    rtn.add(rightPanel, BorderLayout.EAST);

    return rtn;
  }

  /**
   * Sets defaults that populateValues may overwrite, configures the monitor table and registers
   * every listener. It runs before populateValues, so those listeners see the programmatic
   * updates; the document listeners drop them through doneInit and the combo listeners through
   * ignoreSetHAInterfaceAction.
   */
  private void initialize() {

    rdbEncryptAllTraffic.setSelected(true);

    // Example: with the English default the tooltip reads 'Must be between 8 and  31 characters.'
    Object args[] = {8, 31};
    String msg = MessageFormat.format(pwdTooltip, args);
    pwdSecret.setToolTipText(msg);
    pwdConfirm.setToolTipText(msg);

    tblInterfaces.setRowSelectionAllowed(false);
    monitorTableModel = new MyTableModel();
    tblInterfaces.setModel(monitorTableModel);
    tblInterfaces.setRowHeight(tblInterfaces.getRowHeight() + 1);
    // Widths are applied by model index while all three columns are still in the column model.
    for (int i = 0; i < columnWidths.length; i++) {
      tblInterfaces.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
    }
    // The interface column gets LabelCellRenderer, so its labels grey out while HA is unticked.
    tblInterfaces.getColumn(COLUMN_INTERFACE).setCellRenderer(new LabelCellRenderer());
    TableColumn ipCol = tblInterfaces.getColumn(COLUMN_PRIMARY_IP);
    // In drop-in mode the Primary IP column is removed from the view only; the model still reports
    // three columns, and table.getValueAt in the mouse listener converts view columns to model
    // columns.
    if (ConfigUtils.isDropInMode(propManager)) {
      tblInterfaces.getColumnModel().removeColumn(ipCol);
    } else {
      ipCol.setCellRenderer(new TextFieldCellRenderer());
    }

    // toggle Boolean cells on mouse press while HA is enabled
    tblInterfaces.addMouseListener(new MouseAdapter() {

      public void mousePressed(MouseEvent e) {

        // Presses do nothing unless the master checkbox is both enabled and ticked. A press on a
        // Boolean cell flips it through setValueAt, which stores only column 0; presses on other
        // cells change nothing.
        if (!HighAvailabilityPane.this.ckbEnable.isEnabled() || !HighAvailabilityPane.this.ckbEnable.isSelected()) {
          return;
        }
        JTable table = (JTable) e.getSource();
        int r = table.rowAtPoint(e.getPoint());
        int c = table.columnAtPoint(e.getPoint());
        Object value = table.getValueAt(r, c);
        if (value != null && value instanceof Boolean) {
          boolean b = ((Boolean) value).booleanValue();
          table.setValueAt(new Boolean(!b), r, c);
        }
      }
    });

    // primary/secondary HA box ip

    DocumentListener dl = new DocumentListener() {

      public void changedUpdate(DocumentEvent event) {}

      public void insertUpdate(DocumentEvent event) {
        if (!HighAvailabilityPane.this.doneInit)
          return;

        // Any edit of an HA IP field re-evaluates enablement, because the HA2 row is enabled only
        // when both HA1 fields hold an IP, and then republishes validity.
        guiComponentsState(); // enable ha2 according to ha1 states
        fireContentStatus(getContentState());

      }

      public void removeUpdate(DocumentEvent event) {
        if (!HighAvailabilityPane.this.doneInit)
          return;

        guiComponentsState(); // enable ha2 according to ha1 states
        fireContentStatus(getContentState());

      }
    };
    txtHA1primIP.getDocument().addDocumentListener(dl);
    txtHA1secIP.getDocument().addDocumentListener(dl);
    txtHA2primIP.getDocument().addDocumentListener(dl);
    txtHA2secIP.getDocument().addDocumentListener(dl);

    // secret/confirm
    DocumentListener dlPwd = new javax.swing.event.DocumentListener() {

      public void changedUpdate(DocumentEvent event) {}

      public void insertUpdate(DocumentEvent event) {
        if (!HighAvailabilityPane.this.doneInit)
          return;

        // Marks the secret as edited, so syncValues will encrypt the new text and validateValues
        // will check its length and match.
        passwdChanged = true;
        fireContentStatus(getContentState());
      }

      public void removeUpdate(DocumentEvent event) {
        if (!HighAvailabilityPane.this.doneInit)
          return;

        passwdChanged = true;
        fireContentStatus(getContentState());
      }
    };
    pwdSecret.getDocument().addDocumentListener(dlPwd);
    pwdConfirm.getDocument().addDocumentListener(dlPwd);

    // select all on secret/confirm when getting focus
    FocusListener fl = new FocusListener() {

      // Selecting all on focus lets the first keystroke replace the placeholder spaces shown for a
      // stored secret.
      public void focusGained(FocusEvent event) {
        Object src = event.getSource();
        if (src instanceof JPasswordField) {
          ((JPasswordField) src).selectAll();
        }
      }

      public void focusLost(FocusEvent event) {}
    };
    pwdSecret.addFocusListener(fl);
    pwdConfirm.addFocusListener(fl);

    lblHA1intf.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        lblHA1intf_actionPerformed(e);
      }
    });

    lblHA2intf.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        lblHA2intf_actionPerformed(e);
      }
    });
  }

  /**
   * Handles a new HA1 port choice. Example: HA1 on 3, HA2 on 4; choosing 4 for HA1 sets HA2 to -1,
   * setHAInterfaces then cannot select '-1' in the HA2 combo, so HA2 keeps the last item it
   * preselected and that port becomes the new HA2.
   */
  private void lblHA1intf_actionPerformed(ActionEvent e) {
    if (ignoreSetHAInterfaceAction) {
      return;
    }

    // Both combos are read before any state changes; a non-numeric or missing selection gives -1.
    int newIp1 = getPortByInterfaceName((String) lblHA1intf.getSelectedItem());
    int p2 = getPortByInterfaceName((String) lblHA2intf.getSelectedItem());

    int oldIp1 = clonedHaParmObj.getHA1();
    if (newIp1 == oldIp1) {
      return;
    }

    // get new HA1 interface

    InterfaceObj intfObj1 = getInterfaceForHA(newIp1, "HA1");
    // On refusal the combo is set back to the old port. That fires this handler again, but the old
    // port then equals clonedHaParmObj.getHA1(), so the second call returns at the early check.
    if (intfObj1 == null) {
      // restore to original value
      lblHA1intf.setSelectedItem(String.valueOf(oldIp1));
       return;
    }

    // restore old HA1 interface, if any
    restoreInterface(oldIp1);

    // set new interfaces
    clonedHaParmObj.setHA1(newIp1);
    // If the new HA1 port was HA2's port, HA2 is cleared to -1, so one port is not kept in both
    // slots when the combos are rebuilt.
    if (p2 == newIp1) {
      clonedHaParmObj.setHA2(-1);
    } else {
      clonedHaParmObj.setHA2(p2);
    }
    setHAInterfaces();
  }


  private void lblHA2intf_actionPerformed(ActionEvent e) {
    if (ignoreSetHAInterfaceAction) {
      return;
    }

    // Same flow as the HA1 handler for the HA2 slot, without the collision check; in the flexible
    // listing setHAInterfaces does not put HA1's port into the HA2 combo.
    Object obj = e.getSource();
    JComboBox cb = (JComboBox) obj;
    int intValue = getPortByInterfaceName((String) cb.getSelectedItem());

    int oldIp2 = clonedHaParmObj.getHA2();

    if (intValue == oldIp2)
      return;

    // get new HA2 interface
    InterfaceObj intfObj = getInterfaceForHA(intValue, "HA2");
    if (intfObj == null) {
      lblHA2intf.setSelectedItem(String.valueOf(oldIp2));
      return;
    }

    // restore old HA2 interface, if any
    restoreInterface(oldIp2);

    clonedHaParmObj.setHA2(intValue);

    setHAInterfaces();
  }


  /**
   * Disables the Enable checkbox, with a red status text, in the first case that applies: no
   * enabled physical interface, no HA licence, or fewer licensed interfaces than HA1's port plus
   * one. Example: HA1 on port 5 with 4 licensed interfaces gives 4 < 6. In each case a stored HA
   * setting that is on is switched off on the original HAParamObj and the user is told why.
   */
  private void initializeState() {
    int haPort1 = clonedHaParmObj.getHA1();
    lblStatus.setText("");
    if (clonedPhysicalIntfList.size() == 0) {
      ckbEnable.setSelected(false);
      ckbEnable.setEnabled(false);
      lblStatus.setText(lblStatus1Text);

      HAParamObj orgHaParmObj = systemParamsObj.getHAParam();
      if (orgHaParmObj.getEnabled()) {
        orgHaParmObj.setEnabled(false);
        String msg = noAvailableInterfaceMsg;
        UtilDialog.info(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
      }
    } else if (!hasLicense) {
      // no high availability license
      ckbEnable.setSelected(false);
      ckbEnable.setEnabled(false);
      lblStatus.setText(lblnoHighAvailableStatusText);

      HAParamObj orgHaParmObj = systemParamsObj.getHAParam();
      if (orgHaParmObj.getEnabled()) {
        orgHaParmObj.setEnabled(false);
        String msg = fireboxNotLicensedMsg;
        UtilDialog.info(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
      }
    } else if (licensedIntfs < haPort1+1) {
      // not enough licensed interfaces to enable High Availability

      ckbEnable.setSelected(false);
      ckbEnable.setEnabled(false);

      lblStatus.setText(notLicensedInterfaceText);
      HAParamObj orgHaParmObj = systemParamsObj.getHAParam();
      if (orgHaParmObj.getEnabled()) {
        orgHaParmObj.setEnabled(false);
        String msg = highAvailabilityRequiredInterfaceMsg;
        Object args[] = {haPort1 + 1};
        msg = MessageFormat.format(msg, args);
        UtilDialog.info(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
      }
    }

    // Turn off Dynamic Routing if high availability is set
    HAParamObj orgHaParmObj = systemParamsObj.getHAParam();
    // Reads the original HA parameters after the checks above may have switched them off; an HA
    // setting that is still on forces dynamic routing off on the shared system parameters.
    if (orgHaParmObj.getEnabled()) {
      DynamicRoutingParamObj obj = systemParamsObj.getDynRoutingParam();
      if (obj.isEnabled()) {
        logger.info("Turn off Dynamic Routing since High Availability is enabled");
        obj.setEnabled(false);
      }
    }

    // validHaState rebuilds the monitor rows, guiComponentsState enables or greys the widgets, and
    // validity is published last so it reflects both.
    validHaState(); // also update table state.
    guiComponentsState();

    fireContentStatus(getContentState());

  }

  /**
   * Copies the cloned HA parameters into the widgets. setHAInterfaces runs first, so the combos
   * and the stored ports agree before anything else reads them. The IP fields are filled according
   * to the clone's enabled flags, not the checkbox.
   */
  private void populateValues() {
    setHAInterfaces();

    ckbEnable.setSelected(clonedHaParmObj.getEnabled());
    if (clonedHaParmObj.getEnabled()) {
      // When the stored setting says HA is on but ConfigUtils reports a problem with the
      // interfaces, the warning is shown and only the checkbox is cleared; the clone keeps its
      // enabled flag until syncValues copies the checkbox back.
      String errorMsg = ConfigUtils.validateInterfacesForHA(propManager);
      if (errorMsg != null) {
        UtilDialog.warn(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        ckbEnable.setSelected(false);
      }
    }

    ckbHA2.setSelected(clonedHaParmObj.getHA2Enabled());

    if (!clonedHaParmObj.getEnabled()) {
      txtHA1primIP.setText("");
      txtHA1secIP.setText("");
      txtHA2primIP.setText("");
      txtHA2secIP.setText("");
    } else {
      txtHA1primIP.setText(
              IpHelper.toSlashIP(clonedHaParmObj.getMHA1IP(), clonedHaParmObj.getHA1Mask()));
      txtHA1secIP.setText(
              IpHelper.toSlashIP(clonedHaParmObj.getBHA1IP(), clonedHaParmObj.getHA1Mask()));

      if (!clonedHaParmObj.getHA2Enabled()) {
        txtHA2primIP.setText("");
        txtHA2secIP.setText("");
      } else {
        txtHA2primIP.setText(
                IpHelper.toSlashIP(clonedHaParmObj.getMHA2IP(), clonedHaParmObj.getMHA2Mask()));
        txtHA2secIP.setText(
                IpHelper.toSlashIP(clonedHaParmObj.getBHA2IP(), clonedHaParmObj.getBHA2Mask()));
      }
    }

    // The spinner shows the stored VRID as the group ID.
    spnGroupID.setValue(new Integer(clonedHaParmObj.getVRID()));

    // encrypt select
    if (clonedHaParmObj.getSharedSecret() == null
            || clonedHaParmObj.getSharedSecret().equals("")) {
      // No stored secret selects No and empties both fields. A stored secret is never shown; a
      // placeholder of spaces, longer than the 8-character minimum, stands in so getContentState
      // passes, and passwdChanged stays false because doneInit is still false.
      rdbEncryptSensitiveInfo.setSelected(true);
      pwdSecret.setText("");
      pwdConfirm.setText("");
    } else {
      rdbEncryptAllTraffic.setSelected(true);
      // dummy char
      pwdSecret.setText("                     ");
      pwdConfirm.setText("                     ");
    }
  }

  /**
   * Copies every widget back into clonedHaParmObj; ok() calls it only after validateValues
   * succeeded. Null IPs and masks from the text fields are stored as empty strings.
   */
  private void syncValues() {
    clonedHaParmObj.setEnabled(ckbEnable.isSelected());

    int p1 = getPortByInterfaceName((String) lblHA1intf.getSelectedItem());
    clonedHaParmObj.setHA1(p1);
    String old = txtHA1primIP.getIP();
    clonedHaParmObj.setMHA1IP(old == null ? "" : old);
    old = txtHA1secIP.getIP();
    clonedHaParmObj.setBHA1IP(old == null ? "" : old);
    old = txtHA1primIP.getMask();
    // HA1 keeps a single mask, taken from the primary field; the secondary field's mask is only
    // checked in validateValues.
    clonedHaParmObj.setHA1Mask(old == null ? "" : old);

    int p2 = getPortByInterfaceName((String) lblHA2intf.getSelectedItem());
    clonedHaParmObj.setHA2(p2);
    // HA2 counts as enabled only when both the master checkbox and the HA2 checkbox are ticked.
    clonedHaParmObj.setHA2Enabled(ckbEnable.isSelected() && ckbHA2.isSelected());
    old = txtHA2primIP.getIP();
    clonedHaParmObj.setMHA2IP(old == null ? "" : old);
    old = txtHA2primIP.getMask();
    clonedHaParmObj.setMHA2Mask(old == null ? "" : old);
    old = txtHA2secIP.getIP();
    clonedHaParmObj.setBHA2IP(old == null ? "" : old);
    old = txtHA2secIP.getMask();
    clonedHaParmObj.setBHA2Mask(old == null ? "" : old);

    // getLegalValue comes from the IntSpinner that jbInit installed.
    clonedHaParmObj.setVRID(((IntSpinner) spnGroupID).getLegalValue());

    // save the sharedSecret only if rdbEncryptAllTraffic is selected.
    // Otherwise, clear it.
    if (!rdbEncryptAllTraffic.isSelected()) {
      // With No selected the secret is cleared. With Yes it is re-encrypted through EncryptWrapper
      // only after an edit; otherwise the clone keeps the value it already held.
      clonedHaParmObj.setSharedSecret("");
    } else {
      // encrypt,
      if (passwdChanged) {
        String encrypted = EncryptWrapper.encrypt(new String(pwdSecret.getPassword()));
        clonedHaParmObj.setSharedSecret(encrypted);
      }
    }

    // monitor interface list
    clonedHaParmObj.clearMonitorIntfs();
    // The monitored ports are rebuilt from scratch: only rows ticked now are added, in the rows'
    // ascending port order.
    Iterator it = nonHaRowMonitorList.iterator();
    while (it.hasNext()) {
      IntfRowEntry row = (IntfRowEntry) it.next();
      if (row.monitoring.booleanValue()) {
        clonedHaParmObj.addMonitorIntfPort(new Integer(row.intfPort));
      }
    }
  }

  private void guiComponentsState() {
    // Widgets are active only when the master checkbox is both enabled and ticked; a disabled but
    // ticked checkbox still greys everything.
    boolean enabled = (ckbEnable.isEnabled()) && (ckbEnable.isSelected() == true);
    setComponentsState(enabled);
  }

  public void setGUIEnabled(boolean enabled) {
    // Only the master checkbox changes here; the dependent widgets follow the next time
    // guiComponentsState runs.
    ckbEnable.setEnabled(enabled);
  }

  /**
   * Applies one state to every HA widget, then narrows it: the HA2 row stays disabled until both
   * HA1 IP fields yield an IP, the HA2 combo and IPs stay disabled while HA2 is unticked, and the
   * secret fields stay disabled unless Yes is selected, even when state is true.
   */
  private void setComponentsState(boolean state) {
    lblEnableHA.setEnabled(state);
    lblInterface.setEnabled(state);
    lblPrimaryBoxIP.setEnabled(state);
    lblSecondaryBoxIP.setEnabled(state);

    lblHA1intf.setEnabled(state);
    txtHA1primIP.setEnabled(state);
    txtHA1secIP.setEnabled(state);
    ckbHA2.setEnabled(state);
    lblHA2intf.setEnabled(state);
    txtHA2primIP.setEnabled(state);
    txtHA2secIP.setEnabled(state);

    btnNotification.setEnabled(state);
    UIUtils.setLabelState(lblLoggingDescr, state);

    lblGroupID.setEnabled(state);
    spnGroupID.setEnabled(state);
    lblEncryption.setEnabled(state);
    rdbEncryptSensitiveInfo.setEnabled(state);
    rdbEncryptAllTraffic.setEnabled(state);
    lblSecret.setEnabled(state);
    pwdSecret.setEnabled(state);
    lblConfirm.setEnabled(state);
    pwdConfirm.setEnabled(state);

    // state could be false
    if (state) {
      if (txtHA1primIP.getIP() == null || txtHA1secIP.getIP() == null) {
        ckbHA2.setEnabled(false);
        lblHA2intf.setEnabled(false);
        txtHA2primIP.setEnabled(false);
        txtHA2secIP.setEnabled(false);
      } else if (!ckbHA2.isSelected()) {
        lblHA2intf.setEnabled(false);
        txtHA2primIP.setEnabled(false);
        txtHA2secIP.setEnabled(false);
      }
    }

    if (!rdbEncryptAllTraffic.isSelected()) {
      lblSecret.setEnabled(false);
      pwdSecret.setEnabled(false);
      lblConfirm.setEnabled(false);
      pwdConfirm.setEnabled(false);
    }

    // The table and its header follow the same state, and isCellEditable reads
    // tblInterfaces.isEnabled, so a greyed table also refuses edits.
    tblInterfaces.getTableHeader().setReorderingAllowed(state);
    tblInterfaces.getTableHeader().setResizingAllowed(state);
    tblInterfaces.getTableHeader().setEnabled(state);
    tblInterfaces.setEnabled(state);

  }

  /*
   *  @return boolean -- ok
   */
  public boolean getContentState() {
    // Quick validity check used by the listeners and by validateValues. With HA unticked
    // everything is valid. Otherwise the IP fields are tested in order, and the first one whose
    // getIP is null turns red and ends the check, so later fields keep their previous colour until
    // the earlier one is fixed.
    if (ckbEnable.isSelected() == false)
      return true;

    // Current look-and-feel colours, used to undo an earlier red marking.
    Color labelFg = UIManager.getColor("Label.foreground");
    Color tfFg = UIManager.getColor("TextField.foreground");

    if (ckbHA1.isSelected()) {
      if (txtHA1primIP.getIP() == null) {
        txtHA1primIP.setForeground(Color.red);
        return false;
      } else {
        txtHA1primIP.setForeground(tfFg);
      }
      if (txtHA1secIP.getIP() == null) {
        txtHA1secIP.setForeground(Color.red);
        return false;
      } else {
        txtHA1secIP.setForeground(tfFg);
      }
    }

    if (ckbHA2.isSelected()) {
      if (txtHA2primIP.getIP() == null) {
        txtHA2primIP.setForeground(Color.red);
        return false;
      } else {
        txtHA2primIP.setForeground(tfFg);
      }
      if (txtHA2secIP.getIP() == null) {
        txtHA2secIP.setForeground(Color.red);
        return false;
      } else {
        txtHA2secIP.setForeground(tfFg);
      }
    }

    // encrypted checks
    if (rdbEncryptSensitiveInfo.isSelected()) {
      lblSecret.setForeground(labelFg);
      lblConfirm.setForeground(labelFg);
    } else {
      // With Yes selected both secret fields need at least 8 characters here; the 31-character
      // maximum and the match between them are checked only in validateValues. The placeholder
      // spaces for a stored secret pass this test.
      String pw1 = new String(pwdSecret.getPassword());
      if (pw1.length() < 8) {
        lblSecret.setForeground(Color.red);
        return false;
      } else {
        lblSecret.setForeground(labelFg);
      }
      String pw2 = new String(pwdConfirm.getPassword());
      if (pw2.length() < 8) {
        lblConfirm.setForeground(Color.red);
        return false;
      } else {
        lblConfirm.setForeground(labelFg);
      }
    }
    return true;
  }

  ///////////////////////////////////////////////////////////////////////////

  void rdbEncryptSensitiveInfo_itemStateChanged(ItemEvent e) {
    try {
      // Only the newly selected radio's event is handled; the other radio's deselection event is
      // ignored, so each switch refreshes enablement and validity once.
      if (e.getStateChange() == ItemEvent.DESELECTED) {
        return;
      }
      guiComponentsState();
      fireContentStatus(getContentState());
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  void rdbEncryptAllTraffic_itemStateChanged(ItemEvent e) {
    try {
      if (e.getStateChange() == ItemEvent.DESELECTED)
        return;
      guiComponentsState();
      fireContentStatus(getContentState());
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * Handles the master checkbox. Ticking asks in turn about dynamic routing, runs
   * ConfigUtils.validateInterfacesForHA, asks about a disabled HA1 interface and warns if HA1 is
   * external; a refusal or error unticks the box and stops. Afterwards the IP fields are filled
   * from the clone, or, when unticked, cleared and the HA ports' cloned interfaces restored.
   */
  void ckbEnable_actionPerformed(ActionEvent e) {
    try {
      if (ckbEnable.isSelected()) {
        DynamicRoutingParamObj obj = systemParamsObj.getDynRoutingParam();
        if (obj.isEnabled()) {
          String msg = dynamicRoutingMsg;
          if (UtilDialog.confirm_yes_no(
                  getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.NO_OPTION) {
            ckbEnable.setSelected(false);
            return;
          }
          // Dynamic routing is switched off on the shared system parameters as soon as the user
          // agrees, before the interface checks below run.
          obj.setEnabled(false);
        }

        // Check if the interfaces selection is valid
        String errorMsg = ConfigUtils.validateInterfacesForHA(propManager);
        if (errorMsg != null) {
          UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          ckbEnable.setSelected(false);
          return;
        }

        int intValue = clonedHaParmObj.getHA1();
        // HA1's interface is looked up in the cloned list, which only holds enabled interfaces, so
        // null means the port is disabled; OK continues and Cancel unticks.
        InterfaceObj ifObj = findInterfaceObj(clonedPhysicalIntfList, intValue);
        if (ifObj == null) {
          Object args[] = {intValue};
          String msg = MessageFormat.format(interfaceHighAvailabilityPort1Msg, args);

          if (UtilDialog.confirm_ok_cancel(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.CANCEL_OPTION) {
            ckbEnable.setSelected(false);
            return;
          }
        }
        // Example: with HA1 on an external port, answering OK keeps HA on; any other answer
        // unticks it.
        if (ifObj != null && ifObj.getPhysicalIntfType().equals(ConfigConst.IF_PROP_EXTERNAL)) {
          String msg = MessageFormat.format(configureExternalInterfaceMsg, intValue);
          if (UtilDialog.confirm_ok_cancel(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.OK_OPTION) {
            ckbEnable.setSelected(false);
            return;
          }
        }
      }

      if (!ckbEnable.isSelected()) {
        txtHA1primIP.setText("");
        txtHA1secIP.setText("");
        txtHA2primIP.setText("");
        txtHA2secIP.setText("");

        // Unticking returns each ticked HA port's cloned interface to its original or default form
        // through restoreInterface; a cloned entry that is not HA-typed is left as it is.
        if (ckbHA1.isSelected()) {
          restoreInterface(getPortByInterfaceName((String) lblHA1intf.getSelectedItem()));
        }
        if (ckbHA2.isSelected()) {
          restoreInterface(getPortByInterfaceName((String) lblHA2intf.getSelectedItem()));
        }
      } else {
        txtHA1primIP.setText(
                IpHelper.toSlashIP(clonedHaParmObj.getMHA1IP(), clonedHaParmObj.getHA1Mask()));

        txtHA1secIP.setText(
                IpHelper.toSlashIP(clonedHaParmObj.getBHA1IP(), clonedHaParmObj.getHA1Mask()));
        if (!ckbHA2.isSelected()) {
          txtHA2primIP.setText("");
          txtHA2secIP.setText("");
        } else {
          txtHA2primIP.setText(
                  IpHelper.toSlashIP(clonedHaParmObj.getMHA2IP(), clonedHaParmObj.getMHA2Mask()));
          txtHA2secIP.setText(
                  IpHelper.toSlashIP(clonedHaParmObj.getBHA2IP(), clonedHaParmObj.getBHA2Mask()));
        }
      }
      // validHaState does nothing when HA is unticked; MyTableModel.getRowCount then returns zero.
      validHaState(); // update interface ports monitoring status
      guiComponentsState();
      fireContentStatus(getContentState());
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * Handles the HA2 checkbox with the same two confirmations as the master checkbox, applied to
   * the stored HA2 port. Unticking clears the HA2 IPs and restores HA2's cloned interface; ticking
   * fills them from the clone's HA2 addresses and masks.
   */
  void ckbHA2_actionPerformed(ActionEvent e) {
    try {
      if (!ckbHA2.isSelected()) {
        txtHA2primIP.setText("");
        txtHA2secIP.setText("");
        restoreInterface(getPortByInterfaceName((String) lblHA2intf.getSelectedItem()));
      } else {
        int intValue = clonedHaParmObj.getHA2();
        InterfaceObj ifObj = findInterfaceObj(clonedPhysicalIntfList, intValue);
        if (ifObj == null) {
          Object args[] = {intValue};
          String msg = MessageFormat.format(interfaceHighAvailabilityPort2Msg, args);

          if (UtilDialog.confirm_ok_cancel(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.CANCEL_OPTION) {
            ckbHA2.setSelected(false);
            return;
          }
        }
        // UI for external if
        if (ifObj != null && ifObj.getPhysicalIntfType().equals(ConfigConst.IF_PROP_EXTERNAL)) {
          String msg = MessageFormat.format(configureExternalInterfaceMsg, intValue);
          if (UtilDialog.confirm_ok_cancel(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.OK_OPTION) {
            ckbHA2.setSelected(false);
            return;
          }
        }

        txtHA2primIP.setText(
                IpHelper.toSlashIP(clonedHaParmObj.getMHA2IP(), clonedHaParmObj.getMHA2Mask()));
        txtHA2secIP.setText(
                IpHelper.toSlashIP(clonedHaParmObj.getBHA2IP(), clonedHaParmObj.getBHA2Mask()));
      }
      validHaState(); // update interface ports monitoring status
      guiComponentsState();
      fireContentStatus(getContentState());
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  ///////////////////////////////////////////////////////////////////////////


  public int ok() {
    // Commits the pane. Returns 1 after a failed validation or a caught exception, with writes
    // stopping at the failing step, and 0 once everything has been stored.
    try {
      if (!validateValues()) {
        return 1;
      }
      syncValues();

      // release and delete HA interface
      HAParamObj orgHaParmObj = systemParamsObj.getHAParam();
      // For each HA slot whose port changed, an original HA-typed interface at the old port is
      // replaced in physicalIntfList by ConfigUtils' default interface for that port, keeping its
      // name. Slots whose port did not change are skipped.
      if (orgHaParmObj != null) {
        for (int i = 0; i < 2; i++) {
          int originPort = i == 0 ? orgHaParmObj.getHA1() : orgHaParmObj.getHA2();
          int clonedPort = i == 0 ? clonedHaParmObj.getHA1() : clonedHaParmObj.getHA2();
          if (originPort == clonedPort) {
            continue;
          }
          InterfaceObj intfObj = findInterfaceObj(physicalIntfList, originPort);
          if (intfObj != null && intfObj.getPhysicalIntfType().equals(ConfigConst.IF_PROP_HA)) {
            // release and delete HA interface
            InterfaceObj newIntf = ConfigUtils.defaultPhysicalIntfObj(originPort);
            newIntf.setName(intfObj.getName());
            physicalIntfList.remove(intfObj); // remove HA typed physcial interace
            physicalIntfList.add(newIntf);
          }
        }

      }

      // HA1 on: whatever sits at the port in the cloned list is replaced by a new HA-typed
      // interface built from the HA1 primary IP and mask, with host mapping off. Its name comes
      // from the cloned entry, else the original, else 'HA1'.
      int port = clonedHaParmObj.getHA1();
      boolean haEnable = clonedHaParmObj.getEnabled();
      if (haEnable) {
        // now make an interface..
        InterfaceObj tgtIntfObj = findInterfaceObj(clonedPhysicalIntfList, port);
        if (tgtIntfObj != null) {
          clonedPhysicalIntfList.remove(tgtIntfObj);
        }
        String intfName = DEFAULT_HA1_NAME;
        if (tgtIntfObj != null) {
          intfName = tgtIntfObj.getName();
        } else { // get the origin name for this interface port
          InterfaceObj orgIntfObj = findInterfaceObj(physicalIntfList, port);
          if (orgIntfObj != null) {
            intfName = orgIntfObj.getName();
          }
        }
        InterfaceObj intfObj =
                InterfaceObj.newPhysicalTypeInterfaceObj(intfName, ConfigConst.IF_PROP_HA,
                clonedHaParmObj.getMHA1IP(), clonedHaParmObj.getHA1Mask(), port);
        if (intfObj != null) {
          intfObj.getPhysicalIfObj().setAutoHostMapping(false);
          clonedPhysicalIntfList.add(intfObj);
          // Update VLAN and Bridge membership of this interface, if it belongs to one.
          ConfigUtils.updateVLAN(intfObj.getPhysicalIfObj(), ConfigUtils.getVLANObjects(propManager));
          // VLAN and bridge membership of the new HA interface is updated against lists fetched
          // again from the property manager.
          ConfigUtils.updateBridge(intfObj.getPhysicalIfObj(), ConfigUtils.getBridgeObjects(propManager));

        }
      } else {
        // HA1 off: an HA-typed interface left at the port is replaced by a clone turned into an
        // optional interface with a new DHCPserverObj and host mapping on; any other type stays as
        // it is.
        InterfaceObj intfObj = findInterfaceObj(clonedPhysicalIntfList, port);
        if (intfObj != null && intfObj.getPhysicalIntfType().equals(ConfigConst.IF_PROP_HA)) {
          clonedPhysicalIntfList.remove(intfObj);
          InterfaceObj newIntfObj = (InterfaceObj) intfObj.clone();
          PhysicalIfObj physicalIf = newIntfObj.getPhysicalIfObj();
          physicalIf.setIfProp(ConfigConst.IF_PROP_OPTIONAL);
          physicalIf.setDHCPserverObj(new DHCPserverObj());
          physicalIf.setAutoHostMapping(true);
          clonedPhysicalIntfList.add(newIntfObj);
        }
      }

      // HA2 follows the same pattern, but needs both the master flag and the HA2 flag to be on.
      port = clonedHaParmObj.getHA2();
      if (haEnable && clonedHaParmObj.getHA2Enabled()) {
        InterfaceObj tgtIntfObj = findInterfaceObj(clonedPhysicalIntfList, port);
        if (tgtIntfObj != null) {
          clonedPhysicalIntfList.remove(tgtIntfObj);
        }
        String intfName = DEFAULT_HA2_NAME;
        if (tgtIntfObj != null) {
          intfName = tgtIntfObj.getName();
        } else { // get the origin name for this interface port
          InterfaceObj orgIntfObj = findInterfaceObj(physicalIntfList, port);
          if (orgIntfObj != null) {
            intfName = orgIntfObj.getName();
          }
        }

        InterfaceObj intfObj =
                InterfaceObj.newPhysicalTypeInterfaceObj(intfName,
                ConfigConst.IF_PROP_HA,
                clonedHaParmObj.getMHA2IP(), clonedHaParmObj.getMHA2Mask(), port);
        if (intfObj != null) {
          intfObj.getPhysicalIfObj().setAutoHostMapping(false);
          clonedPhysicalIntfList.add(intfObj);
          // Update VLAN and Bridge membership of this interface, if it belongs to one.
          ConfigUtils.updateVLAN(intfObj.getPhysicalIfObj(), ConfigUtils.getVLANObjects(propManager));
          ConfigUtils.updateBridge(intfObj.getPhysicalIfObj(), ConfigUtils.getBridgeObjects(propManager));
        }
      } else {
        InterfaceObj intfObj = findInterfaceObj(clonedPhysicalIntfList, port);
        if (intfObj != null && intfObj.getPhysicalIntfType().equals(ConfigConst.IF_PROP_HA)) {
          clonedPhysicalIntfList.remove(intfObj);
          InterfaceObj newIntfObj = (InterfaceObj) intfObj.clone();
          PhysicalIfObj physicalIf = newIntfObj.getPhysicalIfObj();
          if (physicalIf != null) {
            physicalIf.setIfProp(ConfigConst.IF_PROP_OPTIONAL);
            physicalIf.setDHCPserverObj(new DHCPserverObj());
            physicalIf.setAutoHostMapping(true);
          }

          clonedPhysicalIntfList.add(newIntfObj);
        }
      }

      // The system parameters are stored with the new HA object before any interface is deleted or
      // written.
      systemParamsObj.setHAParam(clonedHaParmObj);
      propManager.putProp(systemParamsObj);
      // The empty array only fixes the runtime type; toArray allocates a right-sized InterfaceObj
      // array on each call, so one empty instance serves all three calls.
      InterfaceObj[] dstArray = new InterfaceObj[] {};
      InterfaceObj[] cloneArray = (InterfaceObj[]) clonedPhysicalIntfList.toArray(dstArray);
      InterfaceObj[] origArray = (InterfaceObj[]) physicalIntfList.toArray(dstArray);
      // Deletion candidates start as every original physical interface; each non-HA clone removes
      // the original with the same port. Example: original ports 0 to 3, clone 2 now HA-typed and
      // port 3 never enabled; delLst ends with ports 2 and 3.
      ArrayList delLst = new ArrayList(Arrays.asList(origArray));
      for (int i = 0; i < cloneArray.length; i++) {
        PhysicalIfObj physicalIf = cloneArray[i].getPhysicalIfObj();
        if (physicalIf == null || physicalIf.getIfProp().equals(ConfigConst.IF_PROP_HA)) {
          continue;
        }
        InterfaceObj intfObj = findInterfaceObj(delLst, physicalIf.getIfNum());
        if (intfObj != null) {
          delLst.remove(intfObj);
        }
      }
      InterfaceObj[] delArray = (InterfaceObj[]) delLst.toArray(dstArray);
      // Only enabled candidates that are not VLAN- or bridge-typed are deleted; in the example,
      // port 2 goes if it was enabled, and port 3 stays because it is disabled.
      for (int i = 0; i < delArray.length; i++) {
        String intfType = delArray[i].getPhysicalIntfType();
        if (delArray[i].getPhysicalIfObj().getEnabled()
                && !(intfType.equals(ConfigConst.IF_PROP_VLAN) || intfType.equals(ConfigConst.IF_PROP_BRIDGE))) {
          logger.info("Removing interface: " + delArray[i].getName());
          propManager.delProp(delArray[i]);
        }
      }

      // All cloned physical interfaces, including the new HA ones, are written after the
      // deletions.
      propManager.putPropList(cloneArray);

      // save 'ha event' alarm-action obj
      propManager.putProp(clonedHaAlarmObj);

      // rebuild aliases
      ConfigUtils.rebuildBuiltInAliases(propManager);
      // After the interface changes, ConfigUtils corrects aliases, duplicate interfaces, policy
      // addresses and NAT entries, and a reload-policies UI event is then sent through the
      // property manager.
      ConfigUtils.checkAndCorrectAliases(propManager);
      ConfigUtils.fixDupInterfaces(propManager);

      ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
      ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
      ConfigUtils.checkAndCorrectOneToOneNatEntries(propManager);

      propManager.notifyUIEvent(this, "cmd.reload.policies", null);


      return 0;
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
      CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
      return 1;
    }
  }

  /**
   * Picks the message by testing the slash-form address: network address first, then broadcast;
   * anything else, such as a zero mask or a first octet of 0, gets the not-a-host message.
   */
  void showAlert(String ipStr) {
    String msg = "";
    Object[] args = {ipStr};

    if (IpHelper.isNetwork(ipStr)) {
      msg = MessageFormat.format(isANetworkIPMsg, args);
    } else if (IpHelper.isBroadcast(ipStr)) {
      msg = MessageFormat.format(isABroadCastIPMsg, args);
    } else {
      msg = MessageFormat.format(isNotAHostIPMsg, args);
    }
    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
  }

  /**
   * Full check run by ok() before syncValues; shows one error dialog for the first failure and
   * returns false. Order: getContentState, then, only with HA ticked, masks, factory default IPs,
   * host-address tests and shared subnet for HA1 and then HA2, reserved IPs, duplicates among the
   * four IPs and against other interfaces, secret length and match, and the group ID.
   */
  private boolean validateValues() {
    if (!getContentState()) {
      String msg = invalidStatemsg;
      UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
      return false;
    }

    // With HA unticked the remaining checks are skipped and ok() goes on to store the disabled
    // state.
    if (!ckbEnable.isSelected()) {
      return true;
    }

    String msg;
    // A null mask from either HA1 field fails before the code below converts masks with
    // IpHelper.toInt.
    if (txtHA1primIP.getMask() == null) {
      msg = invalidMaskPrimaryIPMsg;
      UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
      return false;
    }
    if (txtHA1secIP.getMask() == null) {
      msg = invalidMaskSecondaryIPMsg;
      UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
      return false;
    }

    // HA port 1
    try {
      // An exception in the HA1 checks is logged and validation goes on with the HA2 block instead
      // of returning false.
      String intfName = (String) lblHA1intf.getSelectedItem();
      String defaultIP = ConfigUtils.getDefaultIfIP(intfName);
      String HA1primIP = IpHelper.toSlashIP(txtHA1primIP.getIP(), txtHA1primIP.getMask());
      String HA1secIP = IpHelper.toSlashIP(txtHA1secIP.getIP(), txtHA1secIP.getMask());
      // ConfigUtils.getDefaultIfIP gives the factory IP for the selected port; the comparison uses
      // slash form, so address and mask must both match for the entry to be refused.
      if (HA1primIP.equals(defaultIP)) {
        Object args[] = {defaultIP};
        String msg1 = MessageFormat.format(factoryDefaultIPMsg, args);

        UtilDialog.error(getTopLevelAncestor(), msg1, ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }
      if (HA1secIP.equals(defaultIP)) {
        Object args[] = {defaultIP};
        msg = MessageFormat.format(factoryDefaultSecondaryIPMsg, args);

        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }

      String primIP = txtHA1primIP.getIP();
      int mask = IpHelper.toInt(txtHA1primIP.getMask());
      String firstOctet = (txtHA1primIP.getIP()).substring(0, primIP.indexOf("."));
      String ip1 = IpHelper.toSlashIP(txtHA1primIP.getIP(), txtHA1primIP.getMask());
      if (IpHelper.isNetwork(ip1)
              || IpHelper.isBroadcast(ip1)
              || mask == 0
              || firstOctet.equals("0")) {
        showAlert(ip1);
        txtHA1primIP.requestFocusInWindow();
        return false;
      }

      String secIP = txtHA1secIP.getIP();
      mask = IpHelper.toInt(txtHA1secIP.getMask());
      firstOctet = (txtHA1secIP.getIP()).substring(0, secIP.indexOf("."));
      String ip2 = IpHelper.toSlashIP(txtHA1secIP.getIP(), txtHA1secIP.getMask());
      if (IpHelper.isNetwork(ip2)
              || IpHelper.isBroadcast(ip2)
              || mask == 0
              || firstOctet.equals("0")) {
        showAlert(ip2);
        txtHA1secIP.requestFocusInWindow();
        return false;
      }

      if (IpHelper.getNetwork(IpHelper.toInt(txtHA1primIP.getIP()),
              IpHelper.toInt(txtHA1primIP.getMask()))
              != IpHelper.getNetwork(IpHelper.toInt(txtHA1secIP.getIP()),
              IpHelper.toInt(txtHA1secIP.getMask()))) {
        msg = primarySecondaryIPSubnetMsg;
        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtHA1primIP.requestFocusInWindow();
        return false;
      }

    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }

    // HA port 2
    if (ckbHA2.isSelected()) {
      // The HA2 checks repeat the HA1 checks for the HA2 fields and run only with HA2 ticked.
      if (txtHA2primIP.getMask() == null) {
        msg = invalidMaskPrimaryIPPort2Msg;
        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }
      if (txtHA2secIP.getMask() == null) {
        msg = invalidMaskSecondaryIPPort2Msg;
        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }
      try {
        String intfName = (String) lblHA2intf.getSelectedItem();
        String defaultIP = ConfigUtils.getDefaultIfIP(intfName);
        String HA2primIP = IpHelper.toSlashIP(txtHA2primIP.getIP(), txtHA2primIP.getMask());
        String HA2secIP = IpHelper.toSlashIP(txtHA2secIP.getIP(), txtHA2secIP.getMask());
        if (HA2primIP.equals(defaultIP)) {
          Object args[] = {defaultIP};
          msg = MessageFormat.format(factoryDefaultIPMsg, args);
          UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }
        if (HA2secIP.equals(defaultIP)) {
          Object args[] = {defaultIP};
          msg = MessageFormat.format(factoryDefaultSecondaryIPMsg, args);
          UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }

        String primIP = txtHA2primIP.getIP();
        int mask = IpHelper.toInt(txtHA2primIP.getMask());
        String firstOctet = (txtHA2primIP.getIP()).substring(0, primIP.indexOf("."));
        String ip1 = IpHelper.toSlashIP(txtHA2primIP.getIP(), txtHA2primIP.getMask());
        if (IpHelper.isNetwork(ip1)
                || IpHelper.isBroadcast(ip1)
                || mask == 0
                || firstOctet.equals("0")) {
          showAlert(ip1);
          txtHA2primIP.requestFocusInWindow();
          return false;
        }

        String secIP = txtHA2secIP.getIP();
        mask = IpHelper.toInt(txtHA2secIP.getMask());
        firstOctet = (txtHA2secIP.getIP()).substring(0, secIP.indexOf("."));
        String ip2 = IpHelper.toSlashIP(txtHA2secIP.getIP(), txtHA2secIP.getMask());
        if (IpHelper.isNetwork(ip2)
                || IpHelper.isBroadcast(ip2)
                || mask == 0
                || firstOctet.equals("0")) {
          showAlert(ip2);
          txtHA2secIP.requestFocusInWindow();
          return false;
        }

        if (IpHelper.getNetwork(IpHelper.toInt(txtHA2primIP.getIP()),
                IpHelper.toInt(txtHA2primIP.getMask()))
                != IpHelper.getNetwork(IpHelper.toInt(txtHA2secIP.getIP()),
                IpHelper.toInt(txtHA2secIP.getMask()))) {
          msg = primrySecondaryIPPort2SubnetMsg;
          UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
          txtHA2primIP.requestFocusInWindow();
          return false;
        }
      } catch (Throwable t) {
        t.printStackTrace();
        logger.error(t.getMessage(), t);
      }
    }

    // Reserved IP
    String primIP1 = txtHA1primIP.getIP();
    // Reserved addresses are compared by the IP part only, so they are refused with any mask.
    if ((primIP1 != null) &&
            (primIP1.equals(RESERVED_HA_IP1)
            || primIP1.equals(RESERVED_HA_IP2))) {
      Object args[] = {RESERVED_HA_IP1, RESERVED_HA_IP2};
      msg = MessageFormat.format(reservedIPMsg, args);
      UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtHA1primIP.requestFocusInWindow();
      return false;
    }
    String secIP1 = txtHA1secIP.getIP();
    if ((secIP1 != null) &&
            (secIP1.equals(RESERVED_HA_IP1)
            || secIP1.equals(RESERVED_HA_IP2))) {
      Object args[] = {RESERVED_HA_IP1, RESERVED_HA_IP2};
      msg = MessageFormat.format(reservedIPMsg, args);
      UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtHA1secIP.requestFocusInWindow();
      return false;
    }

    if (ckbHA2.isSelected()) {
      String primIP2 = txtHA2primIP.getIP();
      if ((primIP2 != null) &&
             ((primIP2.equals(RESERVED_HA_IP1)
              || primIP2.equals(RESERVED_HA_IP2)))) {
      Object args[] = {RESERVED_HA_IP1, RESERVED_HA_IP2};
      msg = MessageFormat.format(reservedIPMsg, args);
      UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtHA2primIP.requestFocusInWindow();
        return false;
      }

      String secIP2 = txtHA2secIP.getIP();
      if ((secIP2 != null) &&
              (secIP2.equals(RESERVED_HA_IP1)
              || secIP2.equals(RESERVED_HA_IP2))) {
      Object args[] = {RESERVED_HA_IP1, RESERVED_HA_IP2};
      msg = MessageFormat.format(reservedIPMsg, args);
      UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtHA2secIP.requestFocusInWindow();
        return false;
      }
    }

    // can't have same ip in main and backup IP in the same box
    // for port 1
    String primHA1 = txtHA1primIP.getIP();
    // Duplicate checks compare IP parts only. After the pairwise checks, existInterfaceIP looks
    // for a monitor row whose address starts with the IP and reports that row's port in the
    // message.
    if (primHA1 != null) {
      if (primHA1.equals(txtHA1secIP.getIP())) {
        msg = primarySecondaryIPCantSameMsg;
        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }

      if (ckbHA2.isSelected()) {
        if (primHA1.equals(txtHA2primIP.getIP())) {
          msg = primarySecondaryIPcantSamePort2Msg;
          UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }
        if (primHA1.equals(txtHA2secIP.getIP())) {
          msg = primarySecondaryIPcantSamePort1Msg;
          UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }
      }

      int i = existInterfaceIP(primHA1);
      if (i >= 0) {
        Object args[] = {i};
        String msg1 = MessageFormat.format(primaryIPPortNumInterfaceMsg, args);
        UtilDialog.error(getTopLevelAncestor(), msg1, ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }

    }
    String secHA1 = txtHA1secIP.getIP();
    if (secHA1 != null) {
      if (ckbHA2.isSelected()) {
        if (secHA1.equals(txtHA2primIP.getIP())) {
          msg = secondaryIPPort1CantsamePrimaryIPPort2Msg;
          UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }
        if (secHA1.equals(txtHA2secIP.getIP())) {
          msg = secondaryIPPort1CantsameSecondaryIPPort2Msg;
          UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }
      }

      int i = existInterfaceIP(secHA1);
      if (i >= 0) {
        Object args[] = {i};
        String msg1 = MessageFormat.format(secondaryIPPort1InterfacePortNumMsg, args);
        UtilDialog.error(getTopLevelAncestor(), msg1, ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }
    }

    // for port 2
    if (ckbHA2.isSelected()) {
      String primHA2 = txtHA2primIP.getIP();
      if (primHA2 != null) {
        if (primHA2.equals(txtHA2secIP.getIP())) {
          msg = primaryIPSecondaryIPCantsamePort2Msg;
          UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }
        int i = existInterfaceIP(primHA2);
        if (i >= 0) {
          Object args[] = {i};
          String msg1 = MessageFormat.format(primaryIPPort2InterfacePortNumMsg, args);
          UtilDialog.error(getTopLevelAncestor(), msg1, ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }
      }
    }

    if (ckbHA2.isSelected()) {
      String secHA2 = txtHA2secIP.getIP();
      if (secHA2 != null) {
        int i = existInterfaceIP(secHA2);
        if (i >= 0) {
          Object args[] = {i};
          String msg1 = MessageFormat.format(secondaryIPPort2InterfacePortNumMsg, args);
          UtilDialog.error(getTopLevelAncestor(), msg1, ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }
      }
    }

    // The secret is checked only after an edit and with Yes selected: 8 to 31 characters, and the
    // confirm field must match exactly. An untouched stored secret skips this block.
    if (passwdChanged) {
      if (rdbEncryptAllTraffic.isSelected()) {
        String pw1 = new String(pwdSecret.getPassword());
        int maxLen = 31;
        if (pw1.length() < 8 || pw1.length() > maxLen) {
          Object args[] = {8, maxLen};
          msg = MessageFormat.format(secretCharLengthMsg, args);
          UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
          pwdSecret.requestFocusInWindow();
          return false;
        }
        String pw2 = new String(pwdConfirm.getPassword());
        if (!pw1.equals(pw2)) {
          msg = secretConfirmSecretIdenticalMsg;
          UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
          pwdConfirm.requestFocusInWindow();
          return false;
        }
      }
    }

    // IntSpinner.containValidValue returns an error text or null; the text is put into the 'Group
    // ID' message.
    String errorMsg = ((IntSpinner) spnGroupID).containValidValue();
    if (errorMsg != null) {
      Object args[] = {errorMsg};
      msg = MessageFormat.format(groupIDMsg, args);
      UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
      return false;
    }
    return true;

  }

  /**
   * Returns the port of the first monitor row whose slash-form address starts with ip, or -1 for a
   * null ip or no match. Rows showing DHCP, PPPoE or an empty string do not match a dotted
   * address.
   */
  private int existInterfaceIP(String ip) {
    if (ip == null) {
      return -1;
    }
    int rtn = -1;
    Iterator it = nonHaRowMonitorList.iterator();
    while (it.hasNext()) {
      IntfRowEntry row = (IntfRowEntry) it.next();
      if (row.primSlashIP.startsWith(ip)) {
        return row.intfPort;
      }
    }
    return rtn;
  }

  /**
   * Returns the system parameters object read at construction; after a successful ok() it carries
   * clonedHaParmObj as its HA parameters.
   */
  public Object getUserObject() {
    return systemParamsObj;
  }

  /**
    Refreshes the monitored interface list and the table while HA is enabled.
   */
  private void validHaState() {
    // Does nothing while HA is unticked; otherwise rebuilds the monitor rows so the HA ports drop
    // out, then refreshes the table.
    if (!ckbEnable.isSelected()) {
      return;
    }
    setNonHAMonitorList(); // call again for Monitor List
    tblInterfaces.revalidate();
    tblInterfaces.repaint();
  }

  /**
   * Parses a combo item as a decimal port number. Example: '3' gives 3; null, an empty string or a
   * non-numeric item gives -1, which callers treat as no port.
   */
  private int getPortByInterfaceName(String intfName) {
    try {
      return Integer.valueOf(intfName, 10).intValue();
    } catch (NumberFormatException nfe) {
      return -1;
    }
  }

  /**
   * Undoes HA typing of a port in the working list. It acts only when the cloned entry at tgtPort
   * is HA-typed; that entry is replaced by the original interface, or by ConfigUtils' default when
   * the original is missing or was HA-typed itself. The clone's name is kept either way.
   */
  private void restoreInterface(int tgtPort) {
    InterfaceObj cloneObj = findInterfaceObj(clonedPhysicalIntfList, tgtPort);
    if (cloneObj == null || !cloneObj.getPhysicalIntfType().equals(ConfigConst.IF_PROP_HA)) {
      return;
    }

    InterfaceObj orgObj = findInterfaceObj(physicalIntfList, tgtPort);
    if (orgObj == null || orgObj.getPhysicalIntfType().equals(ConfigConst.IF_PROP_HA)) {
      // default
      orgObj = ConfigUtils.defaultPhysicalIntfObj(tgtPort);
    }
    // The original object from physicalIntfList is added as is, with no clone call here, and
    // receives the clone's name.
    if (orgObj != null) {
      orgObj.setName(cloneObj.getName());
      clonedPhysicalIntfList.remove(cloneObj); // remove HA typed physcial interace
      clonedPhysicalIntfList.add(orgObj);
    }

  }

  /**
   * Decides whether the combos list every usable port or only the current HA ports. True when
   * Version.compareVersion on the appliance version does not return -1, and also when the
   * appliance manager throws ApplianceManagerException; any other exception gives false.
   */
  private boolean supportsFlexHAConfig() {
    try {
      try {
        return (Version.compareVersion(propManager.getApplianceManager().getApplianceVersionOp()) != -1) ? true : false;
      } catch (ApplianceManagerException ame) {
        return true;
      }
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Rebuilds both HA combos from clonedHaParmObj and writes back the ports they end up selecting.
   * ignoreSetHAInterfaceAction is raised first because clearing, adding and selecting items fire
   * the combos' action listeners.
   */
  private void setHAInterfaces() {
    ignoreSetHAInterfaceAction = true;
    lblHA1intf.removeAllItems();
    lblHA2intf.removeAllItems();

    int ha1 = clonedHaParmObj.getHA1();
    int ha2 = clonedHaParmObj.getHA2();

    // list all usable interfaces when flexible HA configuration is supported;
    // otherwise only the current HA ports
    int count = 0;

    // In the flexible case, ports are collected from physicalIntfList, skipping port 1 in drop-in
    // mode and any port at or above licensedIntfs, and only the filled part of the array is
    // sorted.
    if (supportsFlexHAConfig()) {
      int intfs[] = new int[physicalIntfList.size()];

      Iterator it = physicalIntfList.iterator();
      while (it.hasNext()) {
        InterfaceObj intfObj = (InterfaceObj) it.next();
        int p = intfObj.getPhysicalIfObj().getIfNum();
        // interface1 can not be a HA interface in the drop-in mode
        if (p == 1 && isDropInMode) {
          continue;
        }
        // don't use unlicensed interfaces
        if (p >= licensedIntfs) {
          continue;
        }
        intfs[count++] = p;
      }

      Arrays.sort(intfs, 0, count);

      // add
      for (int i = 0; i < count; i++) {
        // Example: usable ports 0 to 5, HA1 on 4, HA2 on 5 and HA2 ticked give an HA1 combo of
        // 0,1,2,3,4 and an HA2 combo of 0,1,2,3,5. With HA2 unticked, 5 also appears in the HA1
        // combo.
        int p = intfs[i];
        if (p == ha1) {
          lblHA1intf.addItem(String.valueOf(p));
          continue;
        }

        if (p == ha2) {
          if (!ckbHA2.isSelected()) {
            lblHA1intf.addItem(String.valueOf(p));
          }
          lblHA2intf.addItem(String.valueOf(p));
          continue;
        }

        lblHA1intf.addItem(String.valueOf(p));
        lblHA2intf.addItem(String.valueOf(p));
      }
    } else {
      lblHA1intf.addItem(String.valueOf(ha1));
      lblHA2intf.addItem(String.valueOf(ha2));
    }
    
    // now re-set combo selections
    int selectIndex = Math.max(0, lblHA1intf.getItemCount()-1);
    lblHA1intf.setSelectedIndex(selectIndex);
    lblHA1intf.setSelectedItem(String.valueOf(ha1));
    ha1 = getPortByInterfaceName((String) lblHA1intf.getSelectedItem());
    clonedHaParmObj.setHA1(ha1);
    // Without a usable HA1 port the master checkbox is unticked and the method returns before HA2
    // and the monitor rows are updated.
    if (ha1 == -1) {
      // no usable HA1 port: un-check 'Enable High Availability'
      ckbEnable.setSelected(false);
      return;
    }

    // The same fallback applies to HA2; a result of -1 unticks the HA2 checkbox.
    selectIndex = Math.max(0, lblHA2intf.getItemCount()-1);
    lblHA2intf.setSelectedIndex(selectIndex);
    lblHA2intf.setSelectedItem(String.valueOf(ha2));
    // always reset two HA interfaces
    ha2 = getPortByInterfaceName((String) lblHA2intf.getSelectedItem());
    clonedHaParmObj.setHA2(ha2);
    if (ha2 == -1) {
      ckbHA2.setSelected(false);
    }

    // Monitor rows are rebuilt with the final ports, then the combo handlers are re-armed.
    setNonHAMonitorList();
    ignoreSetHAInterfaceAction = false;
  }

  /**
   * Returns the first interface in list with a PhysicalIfObj whose port equals tgtIfNum, or null
   * for a null list or no match; interfaces without a PhysicalIfObj are skipped.
   */
  private static InterfaceObj findInterfaceObj(ArrayList list, int tgtIfNum) {
    if (list == null) {
      return null;
    }

    InterfaceObj rtn = null;
    Iterator it = list.iterator();
    while (it.hasNext()) {
      InterfaceObj intfObj = (InterfaceObj) it.next();
      PhysicalIfObj physicalIf = intfObj.getPhysicalIfObj();
      if (physicalIf == null) {
        continue; // skip non-physical interfaces
      }
      if (physicalIf.getIfNum() == tgtIfNum) {
        rtn = intfObj;
        break;
      }
    }
    return rtn;
  }

  // get interface for HA
  private InterfaceObj getInterfaceForHA(int newIp, String haName) {
    // Prepares the interface at newIp for use as HA port haName and returns null when the user
    // refuses. A port missing from the cloned list is disabled; after OK its original entry from
    // physicalIntfList is added to the cloned list. An external interface then needs OK, and a
    // VLAN- or bridge-typed one needs Yes.
    InterfaceObj intfObj = findInterfaceObj(clonedPhysicalIntfList, newIp);
    if (intfObj == null) {
      Object[] args = {newIp, haName};
      String msg = MessageFormat.format(confirmInterfaceenableMsg, args);

      if (UtilDialog.confirm_ok_cancel(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.CANCEL_OPTION) {
        return null;
      }
      intfObj = findInterfaceObj(physicalIntfList, newIp);
      if (intfObj != null) {
        clonedPhysicalIntfList.add(intfObj);
      }
    }
    if (intfObj == null) {
      return null;
    }
    if (intfObj.getPhysicalIntfType().equals(ConfigConst.IF_PROP_EXTERNAL)) {
      String msg = MessageFormat.format(configureExternalInterfaceMsg, newIp);
      if (UtilDialog.confirm_ok_cancel(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE) !=
              JOptionPane.OK_OPTION) {
        return null;
      }
    } else if (intfObj.getPhysicalIntfType().equals(ConfigConst.IF_PROP_VLAN)) {
      String msg = MessageFormat.format(selectInterfaceHaPortMsg, newIp);
      if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.NO_OPTION) {
        return null;
      }
    } else if (intfObj.isMemberOfVLAN(vlanList) != null) {
      String msg = MessageFormat.format(selectInterfaceHaPortMsg, newIp);
      UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

        } else if (intfObj.getPhysicalIntfType().equals(ConfigConst.IF_PROP_BRIDGE)) {
      String msg = MessageFormat.format(selectBridgeHaPortMsg, newIp);
      if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.NO_OPTION) {
        return null;
      }
    } else if (intfObj.isMemberOfBridge(bridgeList) != null) {
      String msg = MessageFormat.format(selectBridgeHaPortMsg, newIp);
      UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
    }

    return intfObj;
  }

  private void setNonHAMonitorList() {
    // HA ports count only while their checkboxes are ticked; -1 matches no port.
    int hap1 = -1;
    int hap2 = -1;
    if (ckbHA1.isSelected()) {
      hap1 = clonedHaParmObj.getHA1();
    }
    if (ckbHA2.isSelected()) {
      hap2 = clonedHaParmObj.getHA2();
    }

    // Walks the working interface list: rows of disabled or HA ports are removed, and enabled
    // ports without a row get a new unticked row. Existing rows keep their ticks, and rows for
    // ports absent from the cloned list are left as they are.
    Iterator it = clonedPhysicalIntfList.iterator();
    while (it.hasNext()) {
      InterfaceObj intfObj = (InterfaceObj) it.next();
      PhysicalIfObj physicalIf = intfObj.getPhysicalIfObj();
      if (physicalIf == null) {
        continue; // skip non-physical interfaces
      }

      int port = physicalIf.getIfNum();
      // indexOf uses IntfRowEntry.equals, which compares ports only, so a port-only key finds the
      // row.
      int index = nonHaRowMonitorList.indexOf(new IntfRowEntry(port));
      IntfRowEntry row = null;
      if (index >= 0) {
        row = (IntfRowEntry) nonHaRowMonitorList.get(index);
      }
      if (!physicalIf.getEnabled() || port == hap1 || port == hap2) {
        if (row != null) {
          nonHaRowMonitorList.remove(row);
        }
        continue;
      }
      if (row == null) {
        row = new IntfRowEntry();
        row.label = physicalIf.getIfNum() + " (" + intfObj.getName() + ")";
        row.intfPort = physicalIf.getIfNum();
        row.intfType = physicalIf.getIfProp();
        row.intfName = intfObj.getName();
        row.primSlashIP = IpHelper.toSlashIP(physicalIf.getIP(), physicalIf.getNetmask());
        row.monitoring = new Boolean(false);
        // external IF type
        if (physicalIf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
          ExternalIfObj extIf = physicalIf.getExternalIfObj();
          if (extIf != null) {
            String intfType = extIf.getType();
            if (intfType != null) {
              if (intfType.equals("DHCP")) {
                row.primSlashIP = "DHCP";
              } else if (intfType.equals("PPPoE")) {
                row.primSlashIP = "PPPoE";
              }
            }
          }
        }
        nonHaRowMonitorList.add(row);
      }
    }
    // Re-sorted by port because new rows are appended at the end; the table event is skipped while
    // the model does not exist yet.
    Collections.sort(nonHaRowMonitorList);
    if (monitorTableModel != null) {
      monitorTableModel.fireTableDataChanged();
    }
  }

  ///////////////////////////////////////////////////////////////////////////


  private class MyTableModel extends AbstractTableModel {

    /**
     * Model over nonHaRowMonitorList with three model columns: monitoring flag, label and primary
     * IP. The secondary IP heading is not among them.
     */
    public String getColumnName(int col) {
      return columnNames[col];
    }

    /**
     * An unticked master checkbox hides all rows without clearing the list, so ticks survive
     * switching HA off and on.
     */
    public int getRowCount() {
      if (!ckbEnable.isSelected()) {
        return 0;
    }
      return nonHaRowMonitorList.size();
    }


    public int getColumnCount() {
      return columnNames.length;
    }

    /**
     * Returns null for rows past the end of the list and for unknown columns.
     */
    public synchronized Object getValueAt(int rowIndex, int colIndex) {
      if (rowIndex >= nonHaRowMonitorList.size()) {
        return null;
      }

      IntfRowEntry row = (IntfRowEntry) nonHaRowMonitorList.get(rowIndex);
      if (colIndex == 0) {
        return row.monitoring;
      }
      if (colIndex == 1) {
        return row.label;
      }
      if (colIndex == 2) {
        return row.primSlashIP;
      }
      return null;
    }

    /**
     * Only column 0 stores a value, cast to Boolean; other columns are left unchanged.
     */
    public void setValueAt(Object value, int row, int col) {
      IntfRowEntry rowItem = (IntfRowEntry) nonHaRowMonitorList.get(row);
      if (rowItem == null) {
        return;
      }
      if (col == 0) {
        rowItem.monitoring = (Boolean) value;
        fireTableCellUpdated(row, col);
      }
    }

    /**
     * The column class comes from row 0's value, so column 0 reports Boolean and JTable draws its
     * cells as checkboxes.
     */
    public Class getColumnClass(int c) {
      return getValueAt(0, c).getClass();
    }

    /**
     * Only the monitoring column is editable, and only while the table is enabled.
     */
    public boolean isCellEditable(int row, int col) {
      if (getColumnName(col).equals(COLUMN_MONITORING)) {
        if (!tblInterfaces.isEnabled()) {
          return false;
        }
        return true;
      }
      if (getColumnName(col).equals(COLUMN_PRIMARY_IP)) {
          return false;
      } else return false;
    }
  }

  /**
   * Draws cells in a light-gray IPwithSlashTextField without a border, enabled only while HA is
   * ticked; one field instance is reused for every cell.
   */
  private class HaTableColorRenderer extends DefaultTableCellRenderer {
    IPwithSlashTextField txfIp = new IPwithSlashTextField();

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int col) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
      txfIp.setForeground(Color.lightGray);
      txfIp.setText(value == null ? "" : value.toString());
      txfIp.setBorder(null);
      txfIp.setEnabled(ckbEnable.isSelected());
      return txfIp;
    }
  }

  /**
   * Greys the interface label while HA is unticked by disabling the renderer component.
   */
  private class LabelCellRenderer extends NoFocusCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int col){
      Component rtn = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
      rtn.setEnabled(ckbEnable.isSelected());
      return rtn;
    }
  }

  /**
   * Renders the IP column: a value that IpHelper.isValidIp accepts goes into the IP field,
   * anything else, such as DHCP, PPPoE or an empty string, into a plain text field. Both
   * components are reused for every cell and drawn without borders.
   */
  private class TextFieldCellRenderer extends DefaultTableCellRenderer {

    IPwithSlashTextField txtIp = new IPwithSlashTextField();
    JTextField txtField = new JTextField();

    public TextFieldCellRenderer() {
      super();
      txtIp.setBorder(null);
      txtField.setBorder(null);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int col) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
      String valStr = value == null ? "" : value.toString();
      if (IpHelper.isValidIp(valStr)) {
        txtIp.setText(valStr);
        txtIp.setEnabled(ckbEnable.isSelected());
        return txtIp;
      } else {
        txtField.setText(valStr);
        txtField.setEnabled(ckbEnable.isSelected());
        return txtField;
      }
    }

  }

  /**
   * One monitor-table row. Equality and order depend on intfPort alone, so two rows for the same
   * port are equal and lists of rows sort by ascending port.
   */
  private class IntfRowEntry implements Comparable{

    public String label = "";
    public int intfPort = 0;
    public String intfType = "";
    public String intfName = "";
    public String primSlashIP = "";
    public Boolean monitoring = new Boolean(false);

    public IntfRowEntry() {}
    /**
     * Port-only key used with indexOf in setNonHAMonitorList.
     */
    public IntfRowEntry(int port) {intfPort = port;} // to find the same item

    public boolean equals(Object o) {
      if (o instanceof IntfRowEntry) {
        return intfPort == ((IntfRowEntry)o).intfPort;
      }
      return false;
    }

    /**
     * Example: ports 2 and 5 compare as -1, 5 and 2 as 1, and equal ports as 0.
     */
    public int compareTo(Object obj) {
      int port = ((IntfRowEntry)obj).intfPort;
      return (intfPort < port ? -1 : (intfPort == port ? 0 : 1));
    }
  }
}
