package com.oblato.vpm.ui.svcicon;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.geo.GEOBlockingObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.data.wrapper.PolicyRoutingUI;
import com.oblato.vpm.ui.NotificationDialog;
import com.oblato.vpm.ui.alias.AliasUtils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.NameGenerator;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * ServiceIconPropPane - This is the "Properties" pane for the icon representing
 * a policy/acl.
 */

public class ServiceIconPropPane extends AbstractPropPane {

  static Logger logger = Logger.getLogger(ServiceIconPropPane.class);

  private static String CUSTOM_LABEL = "Custom";
  private static String  enableTorblocking;
  private static String  enableTorblocking125;
  private static String ckbBoxEnableAlarm;
  private static String connRateBorderTitle;

  private static String alarmConfigBtn;
  private static String msgServiceMissing;
  private static String trafficManagementBorderTitle;

  private static String thePolicyBasedStickyConnectionFeatureLbl_1;

  private static final String GENERIC_DIALOG_TITLE;
  private String          USER_DNAT_INFO        = dynamicNATToOperateCorrectlyLbl;
  private IPropertyManager propManager;
  private PolicyObjUI     polWrapperObj;
  private AlarmActionObj  clonedAlarmObj;
  private ServiceIconObj  cloneObj;
  private GEOBlockingObj  cloneGeoObj           = null;
  private ServiceSettingObj[] serviceSettings   = null;
  private boolean         newMode;
  private boolean         is114Mode             = true;
  private boolean         hasIPSLicense         = false;
  private boolean         hasAppControlLicense  = false;
  private boolean         globalIPSEnabledIn114Mode = false;
  private boolean         globalQuotaEnabled    = false;
  private boolean         includeQuotaChkbox    = true;
  private boolean         includeMobileSecurityChkbox = true;
  private boolean         showLogForReports     = false;
  private boolean         useProxyActionOrContentActionLbl = true;
  private boolean         proxyService;
  private boolean         containProxyActions;
  private boolean         allowSettingIdleTimeout;
  private boolean         multiWanEnabled       = false;
  private PolicyRoutingUI polRoutUI;
  private boolean         hasPolicyRoutingLicense       = false;
  private boolean         hasServerLoadSharingLicense   = false;
  private HashMap<String, Boolean> aliasHash     = null;
  private int             fqdnCount;

  private boolean showIMAPSRelatedInfo        = false;
  private boolean showPOP3SRelatedInfo        = false;
  private boolean showSMTPSRelatedInfo        = false;

  private final JCheckBox ckbEnableTorBlocking     = new JCheckBox(enableTorblocking);

  // Traffic management components
  private final JComboBox cbxTrafficMgmt           = new JComboBoxColorCoded();
  private final JPanel pnlAdvancedCont          = new JPanel();          // Holds forward and reverse TM combo boxes

  private IconAddrJList lstTo                   = null;
  private final JComboBox cbxConnRate              = new JComboBox();
  private final JButton btnAlarmConfig             = new JButton();
  private final JCheckBox ckbEnableAlarm           = new JCheckBox();

  private JSpinner spnConnRate                     = new IntSpinner();
  private final JComboBox cbxTrafficMgmtForward    = new JComboBoxColorCoded();
  private final JLabel lblTrafficMgmtForward       = new JLabel(trafficManagementForwardActionLbl);
  private final JButton btnTrafficMgmtForwardEdit  = new JButton();
  private final JButton btnTrafficMgmtForwardNewOrClone = new JButton();

  private final JComboBox cbxTrafficMgmtReverse    = new JComboBoxColorCoded();
  private final JLabel lblTrafficMgmtReverse       = new JLabel(trafficManagementReverseActionLbl);
  private final JButton btnTrafficMgmtReverseEdit  = new JButton();
  private final JButton btnTrafficMgmtReverseNewOrClone = new JButton();
  private Boolean geoLocationEnabled;
  private boolean sourcePortFilteringEnabled;
  private DefaultListModel<String> sourcePortListModel;
  private boolean validGeoBlockingLicense;

  /**
   * Resets every mode and license flag from the current configuration before the UI reads them;
   * lstTo, propManager, cloneObj and polWrapperObj must already be set.
   */
  private void initData() {
    // Decide whether to give user ability to turn SNAT consolidation on/off.
    lstTo.setConsolidateSnatAddrs(((VPMPropertyManager) propManager).supportsUserDefinedSnat());

    // If we are offline, is114Mode() will return null, but we just want to block if it
    // explicitly returns false (ie. we know it's below 11.4)
    is114Mode = true;
    // is114Mode() returns a Boolean that is null when offline, so null is treated as 11.4 or later
    // and only an explicit false switches the 11.4 features off.
    if (((VPMPropertyManager) propManager).is114Mode() != null && (!((VPMPropertyManager) propManager).is114Mode())) {
      is114Mode = false;
    }

      final SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters", "");

      // The global IPS state is only read for 11.4 or later; otherwise globalIPSEnabledIn114Mode
      // keeps its earlier value.
      if (is114Mode && prop.getIpsObj() != null) {
        globalIPSEnabledIn114Mode = prop.getIpsObj().isEnabled();
      }

      globalQuotaEnabled = false;
      includeQuotaChkbox = true;
      useProxyActionOrContentActionLbl = true;
      // Template mode decides from the template version, while a live device is checked against
      // its OS version.
      if (propManager.isTemplateMode()) {
        Version.TemplateMode templateMode = ((VPMPropertyManager) propManager).getTemplateMode();
        if (templateMode == Version.TemplateMode.v11_0 ||
            templateMode == Version.TemplateMode.v11_4) {
          includeQuotaChkbox = false;
        }
        if (templateMode == Version.TemplateMode.v11_0 ||
            templateMode == Version.TemplateMode.v11_4 ||
            templateMode == Version.TemplateMode.v11_9_4) {
          useProxyActionOrContentActionLbl = false;
        }
      } else {
        includeQuotaChkbox = (! ConfigUtils.isBelowVersion119(propManager));
        useProxyActionOrContentActionLbl = (! ConfigUtils.isBelowVersion120(propManager));
      }

      if (includeQuotaChkbox && prop.getQuotaConf() != null) {
        globalQuotaEnabled = prop.getQuotaConf().isEnabled();
        if (globalQuotaEnabled) {
          // The alias-with-user map is built only when quota is both supported and globally
          // enabled, otherwise aliasHash stays as it was.
          aliasHash = AliasUtils.buildAliasWithUserHash(propManager);
        }
      }

    includeMobileSecurityChkbox = false;
    try {
      int ipsStatus = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_IPS);
      int ipsTrialStatus = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_IPS_TRIAL);
      // A negative feature status means unlicensed, so either the full or the trial license is
      // enough to enable IPS.
      if (ipsStatus < 0 && ipsTrialStatus < 0) {
        hasIPSLicense = false;
      } else {
        hasIPSLicense = true;
      }
      int appControlStatus = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_APP_CONTROL);
      int appControlTrialStatus = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_APP_CONTROL_TRIAL);
      if (appControlStatus < 0 && appControlTrialStatus < 0) {
        hasAppControlLicense = false;
      } else {
        hasAppControlLicense = true;
      }
      // Geo-blocking needs a status strictly above zero, while policy routing and server load
      // sharing below accept zero as licensed.
      validGeoBlockingLicense = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_RED) > 0;
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }

    // A new policy gets a generated name that does not clash with existing policies for the same
    // service.
    if (newMode) {
      String uniquePolicyName = NameGenerator.getUniquePolicyName(cloneObj
          .getService(), propManager);
      cloneObj.setName(uniquePolicyName);
    }

    proxyService = false;
    containProxyActions = false;
    ServiceObj prop1 = (ServiceObj) propManager.getProp("service", cloneObj
        .getService());
    if (prop1 != null) {
      proxyService = prop1.isProxyService();
      // The proxy-action or content-action wording is used only for HTTP proxy services on
      // versions that support it.
      useProxyActionOrContentActionLbl = useProxyActionOrContentActionLbl && proxyService
          && "HTTP".equals(prop1.getProxyType());
    } else {
      // A policy whose service no longer exists is rebound to "Any" after warning the user;
      // proxyService stays false in that case.
      UtilDialog.info(getTopLevelAncestor(), msgServiceMissing, GENERIC_DIALOG_TITLE);
      prop1 = (ServiceObj) propManager.getProp("service", "Any");
      cloneObj.setService(prop1.getName());
      // If service not there, set to Any.
    }

    serviceSettings = prop1.getSettingObjs();

    if (proxyActionEntries(cloneObj.getService()).length > 0)
      containProxyActions = true;

    allowSettingIdleTimeout = true;
    if (prop1 != null) {
      ServiceSettingObj[] otherSettings = prop1.getSettingObjs();
      // Idle timeout is disallowed only for a service with exactly one setting whose protocol is
      // ICMP or ICMPV6; a zero is written to both the policy and the clone so they agree.
      if (otherSettings.length == 1) {
        if (otherSettings[0].getProtocol().equals("ICMP")
            || otherSettings[0].getProtocol().equals("ICMPV6")) {
          allowSettingIdleTimeout = false;
        }
      }
    }
    if (!allowSettingIdleTimeout) {
      polWrapperObj.getPolicyObj().setIdleTimeout(0);
      cloneObj.setIdleTimeout(0);
    }

    // Policy routes info
    multiWanEnabled = false;
    // Multi-WAN applies only in routed mode with more than one external interface.
    if (!ConfigUtils.isDropInMode(propManager) && !ConfigUtils.isBridgeMode(propManager)
        && ConfigUtils.getAllExternalInterfaceObjs(propManager).size() > 1) {
      multiWanEnabled = true;
    }

    polRoutUI = new PolicyRoutingUI(propManager, cloneObj.getPolicyRouting());

    // determine if can customize policy routing
    hasPolicyRoutingLicense = false;
    hasServerLoadSharingLicense = false;

    try {

      ILicenseManager licenseManager = propManager.getLicenseManager();
      if (licenseManager == null) {
        logger
            .error("The license manager is not available");
      } else {
        hasPolicyRoutingLicense = (licenseManager
            .getFeatureStatus(Feature.FEATURE_V_POLICY_ROUTING) >= 0);

        hasServerLoadSharingLicense = (licenseManager
            .getFeatureStatus(Feature.FEATURE_V_SERVER_LOAD_BALANCING) >= 0);
      }

    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }


    fqdnCount = WFSFQDNObj.getInUseFQDNCount(propManager);

    // For proxy services showLogForReports is not recomputed and keeps its previous value.
    if (!proxyService) {
      if (propManager.isTemplateMode()) {
        Version.TemplateMode templateMode = ((VPMPropertyManager) propManager).getTemplateMode();
        if (templateMode == Version.TemplateMode.v11_0 ||
            templateMode == Version.TemplateMode.v11_4) {
          showLogForReports = false;
        } else {
          showLogForReports = true;
        }
      } else {
        showLogForReports = (! ConfigUtils.isBelowVersion119(propManager));
      }
    }

    // Cleared first so that only the proxy type of the current service turns one of the secure
    // mail flags on.
    showIMAPSRelatedInfo = false;
    showPOP3SRelatedInfo = false;
    showSMTPSRelatedInfo = false;

    if (ConfigUtils.isOSCompat_12_0_plus(propManager) && prop1.isProxyService()) {
      if ("IMAP".equals(prop1.getProxyType())) {
        showIMAPSRelatedInfo = true;
      } else if ("POP3".equals(prop1.getProxyType())) {
        showPOP3SRelatedInfo = true;
      } else if ("SMTP".equals(prop1.getProxyType())) {
        showSMTPSRelatedInfo = true;
      }
    }

    final GEOBlockingObj prop2 = (GEOBlockingObj) propManager.getProp("geolocation-blocking", "");
    // Without a stored geolocation object, a default one is created and its action synced with the
    // global setting; geolocation counts as enabled unless a stored object is explicitly disabled.
    if (prop2 == null) {
      cloneGeoObj = new GEOBlockingObj();
      cloneGeoObj.syncGlobalActionValue();
    } else {
      cloneGeoObj = prop2.clone();
    }

    if (prop2!= null && !prop2.isEnabled()) {
      geoLocationEnabled = false;
    } else {
      geoLocationEnabled = true;
    }

    if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
      // On 12.0 or later the DNAT note is replaced with the sticky connection text.
      USER_DNAT_INFO = thePolicyBasedStickyConnectionFeatureLbl_1;

    }


    sourcePortFilteringEnabled = cloneObj.isSourcePortFilterEnabled();

    // The source port list is copied into a new model, so edits in the pane do not touch the
    // clone's list until saved.
    sourcePortListModel = new DefaultListModel<>();
    sourcePortListModel.addAll(cloneObj.getSourcePortFilterList());

    // The Tor blocking label text depends on whether the device is 12.6 or later.
    if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
      ckbEnableTorBlocking.setText(enableTorblocking);
    } else {
      ckbEnableTorBlocking.setText(enableTorblocking125) ;
    }

  }


  private JPanel createTrafficMgmtPanel() {
    JPanel thePanel = new JPanel(new GridBagLayout());

    thePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(trafficManagementBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));
      JPanel positionForward = new JPanel(new FlowLayout(FlowLayout.LEADING, 0,0));
      positionForward.add(btnTrafficMgmtForwardEdit);
      positionForward.add(Box.createHorizontalStrut(3));
      positionForward.add(btnTrafficMgmtForwardNewOrClone);

      JPanel TMPanel = new JPanel(new SpringLayout());
      pnlAdvancedCont.add(TMPanel);

      TMPanel.add(lblTrafficMgmtForward);
      TMPanel.add(cbxTrafficMgmtForward);
      TMPanel.add(positionForward);
      TMPanel.add(Box.createHorizontalGlue());

      JPanel positionReverse = new JPanel(new FlowLayout(FlowLayout.LEADING, 0 , 0));
      positionReverse.add(btnTrafficMgmtReverseEdit);
      positionReverse.add(Box.createHorizontalStrut(3));
      positionReverse.add(btnTrafficMgmtReverseNewOrClone);

      TMPanel.add(lblTrafficMgmtReverse);
      TMPanel.add(cbxTrafficMgmtReverse);
      TMPanel.add(positionReverse);
      TMPanel.add(Box.createHorizontalGlue());

      // Arguments are rows, columns, initial x, initial y, horizontal pad and vertical pad; the
      // eight components above fill two rows of four in order, so adding or removing one breaks
      // the grid.
      SpringUtilities.makeCompactGrid(TMPanel, 2, 4, 0, 0, 11, 5);

      thePanel.add(TMPanel);

      // Set preferred and maximum sizes of the combo boxes so that they don't stretch
      final Dimension comboSize = cbxTrafficMgmt.getPreferredSize();
      cbxTrafficMgmtForward.setPreferredSize(new Dimension(150, comboSize.height));
      cbxTrafficMgmtForward.setMaximumSize(new Dimension(150, comboSize.height));
      cbxTrafficMgmtReverse.setPreferredSize(new Dimension(150, comboSize.height));
      cbxTrafficMgmtReverse.setMaximumSize(new Dimension(150, comboSize.height));

      lblTrafficMgmtForward.setHorizontalAlignment(SwingConstants.TRAILING);
      lblTrafficMgmtReverse.setHorizontalAlignment(SwingConstants.TRAILING);

      return thePanel;
  }


  private JPanel createConnectionRatePanel() {
    JPanel thePanel = new JPanel(new GridBagLayout());
    thePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(connRateBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));

    // Only SELECTED events are handled; choosing the custom entry shows the spinner and focuses
    // it, any other entry hides it.
    cbxConnRate.addItemListener(new ItemListener() {
      public void itemStateChanged(final ItemEvent ie) {
        if (ie.getStateChange() == ItemEvent.SELECTED) {
          final String selectedItem = (String) cbxConnRate.getSelectedItem();
          if (selectedItem != null && selectedItem.equals(CUSTOM_LABEL)) {
            spnConnRate.setVisible(true);
            spnConnRate.requestFocusInWindow();
          } else {       // Needed so it is not left visible when switching off custom (eg. Mouse traversal)
            spnConnRate.setVisible(false);
          }
        }
      }
    });

    // Spinner for custom connection Rate
    final TrafficMgmtObj tmpTrafficObj = new TrafficMgmtObj("");
    int tmpConnRateInt = tmpTrafficObj.getConnectionRate();
    if (tmpConnRateInt < 1) {
      tmpConnRateInt = 100; // 100 is default value
    } else if (tmpConnRateInt > 100000) {
      tmpConnRateInt = 100; // 100 is default value
    }
    // This replaces the spinner created at field initialisation; it must happen before panel1 adds
    // it, and the combo listener reads the field when it fires, so it acts on this instance.
    spnConnRate = new IntSpinner(tmpConnRateInt, 1, 100000, 1);

    ckbEnableAlarm.setText(ckbBoxEnableAlarm);
    ckbEnableAlarm.addItemListener(new ItemListener() {
      public void itemStateChanged(final ItemEvent ie) {
        btnAlarmConfig.setEnabled(ckbEnableAlarm.isSelected());
      }
    });
    btnAlarmConfig.setActionCommand("Alarm...");
    btnAlarmConfig.setText(alarmConfigBtn);
    // The alarm button starts disabled and the checkbox listener keeps it in step with the
    // checkbox.
    btnAlarmConfig.setEnabled(false);
    btnAlarmConfig.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent ae) {
        // Alarm settings are copied into a LogNotificationObj for the dialog and written back only
        // when it returns 0, so cancelling leaves clonedAlarmObj unchanged.
        final LogNotificationObj logNotification = new LogNotificationObj();

        logNotification.setSnmpTrapEnabled(clonedAlarmObj.getTrapEnable());
        logNotification.setNotificationEnabled(clonedAlarmObj.getRmtActionEnable());
        logNotification.setNotificationType(clonedAlarmObj.getRmtActionType());
        logNotification.setLaunchInterval(clonedAlarmObj.getLaunchInterval());
        logNotification.setRepeatCount(clonedAlarmObj.getRepeatCount());

        final Container cont = getTopLevelAncestor();
        CommonPropDialog commonPropDialog;
        // The top-level ancestor is assumed to be either a Dialog or a Frame; any other container
        // type fails the cast.
        if (cont instanceof Dialog) {
          commonPropDialog = new NotificationDialog((Dialog) cont, logNotification,
                                                    true, propManager);
        } else {
          commonPropDialog = new NotificationDialog((Frame) cont, logNotification,
                                                    true, propManager);
        }

        commonPropDialog.snapToCenter(cont);
        commonPropDialog.setVisible(true);
        final int rc = commonPropDialog.getReturnCode();
        if (rc == 0) {
            // Set the remote syslog alert action and the SNMP trap.
          clonedAlarmObj.setTrapEnable(logNotification.isSnmpTrapEnabled());
          clonedAlarmObj.setRmtActionEnable(logNotification.isNotificationEnabled());
          clonedAlarmObj.setRmtActionType(logNotification.getNotificationType());
          clonedAlarmObj.setLaunchInterval(logNotification.getLaunchInterval());
          clonedAlarmObj.setRepeatCount(logNotification.getRepeatCount());
        }
      }
    });

    final JPanel panel1 = new JPanel(new BorderLayout(5,5));
    panel1.add(cbxConnRate, BorderLayout.CENTER);
    panel1.add(spnConnRate, BorderLayout.EAST);

    final JPanel panel2 = new JPanel(new BorderLayout(5,5));
    panel2.add(ckbEnableAlarm, BorderLayout.CENTER);
    panel2.add(btnAlarmConfig, BorderLayout.EAST);

    // Replaces the GridBagLayout set above with two equal rows: connection rate on top, alarm
    // below.
    thePanel.setLayout(new GridLayout(2,1,5,5));
    thePanel.add(panel1);
    thePanel.add(panel2);


    return thePanel;
  }


}
