/*
 * Builds the FireCluster wizard page where the user picks Active/Active or Active/Passive mode, a
 * load-balance method that applies only to Active/Active, and a numeric cluster ID.
 * getContentPanel creates the controls and must run before showPanel or saveData, which both use
 * the fields it sets. Each time the page is shown, showPanel loads values from the wizard's
 * clusterObj and runs a chain of configuration checks against the wizard's property manager; the
 * first check that matches locks the mode choice, shows its reason and returns early. saveData
 * validates the ID and link aggregation, then writes ID, load-balance index and mode back to
 * clusterObj. Labels are static and filled once from the wizard's resource bundle, with English
 * fallbacks.
 */
package com.oblato.vpm.ui.wizard.firecluster;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Wizard panel that sets the FireCluster mode, the load-balance method and
 * the cluster ID.
 */
public class ConfigModePanel
    extends WizardTitlePanel
    implements HelpIdProvider {

  private static org.apache.log4j.Logger logger = org.apache.log4j.Logger
      .getLogger(ConfigModePanel.class);

  /**
   * Declared before the static block so the table exists when initLocalization fills it; Java runs
   * static initializers in textual order. If initLocalization throws, the error is only logged and
   * later lookups return null.
   */
  private static Hashtable<String, String> labelTable = new Hashtable<String, String>();
  static {
    try {
      initLocalization();
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * Built after the static block, so it reads already localized labels. The array index is the
   * stored value: showPanel and saveData pass clusterObj's load-balance method straight to and
   * from the combo's selected index, so 0 means least-connection and 1 means round-robin.
   * Reordering entries changes what saved values mean.
   */
  private static final String[] LOAD_BALANCE_METHODS = {
      labelTable.get("leastConnection"),
      labelTable.get("roundRobin"),
  };

  /**
   * Initializes localized label strings.
   */
  private static void initLocalization() {
    // Each row is {labelTable key, resource bundle key, English fallback}.
    final String[][] KEY_ARRAY = {
           {"titleText", "config.mode.titleText", "Specify cluster properties"},
           {"subtitleText", "config.mode.subtitleText", "Mode and Id"},
           {"infoText", "config.mode.infoText",
                 "Set a unique identification number for this FireCluster"},
           {"clusterIDText", "config.mode.clusterIDText", "Cluster ID"},
           {"activeText", "config.mode.activeText",
                 "Enable Active/Active cluster"},
           {"activeTooltip", "config.mode.activeTooltip.1",
                 "Select this option to set up a FireCluster that includes " +
                 "only active members that share the traffic."},
           {"noActiveText", "config.mode.noActiveText2", "You cannot configure " +
                 "an Active/Active FireCluster when dynamic routing is enabled."},
           {"passiveText", "config.mode.passiveText",
                 "Enable Active/Passive cluster"},
           {"passiveTooltip", "config.mode.passiveTooltip.1",
                 "Select this option to set up a FireCluster that includes " +
                 "active and passive members. When an active member fails, a passive " +
                 "member becomes active."},
           {"loadBalanceMethod", "config.mode.loadBalanceMethod",
                 "Load-balance method:"},
           {"leastConnection", "config.mode.leastConnection",
                 "Least-connection"},
           {"roundRobin", "config.mode.roundRobin", "Round-robin"},
           {"clusterIDInfoText", "config.mode.clusterIDInfoText",
                 "Each FireCluster on your network requires a unique ID"},
           {"noActiveText1", "config.mode.noActiveText1",
                 "You cannot configure an Active/Active FireCluster when " +
                 "Drop-in Mode is configured."},
           {"noActiveText3", "config.mode.noActiveText3",
                 "You cannot configure an Active/Active FireCluster when " +
                 "wireless is enabled."},
           {"noActiveActiveWithLinkAggregationMsg", "config.mode.noActiveActiveWithLinkAggregationMsg",
                 "You cannot configure an Active/Active FireCluster when " +
                 "Link Aggregation is configured."},
           {"noActiveActiveWithPPPoE", "config.mode.noActiveActiveWithPPPoE.1",
                 "Select this option to set up a FireCluster that includes " +
                 "only active members that share the traffic.\n" +
                 "Active/Active FireCluster is not supported when " +
                 "the external interface is configured for PPPoE."},
           {"invalidClusterIdMsg", "config.mode.invalidClusterIdMsg", "'Cluster ID' {0}"},
           {"infoActivePassiveWithPPPoE", "config.mode.infoActivePassiveWithPPPoE",
                 "Select this option to set up a FireCluster that includes " +
                 "active and passive members. When an active member fails, a passive " +
                 "member becomes active."},
           {"noActiveActiveWithDHCP", "config.mode.noActiveActiveWithDHCP",
                 "Select this option to set up a FireCluster that includes " +
                 "only active members that share the traffic.\n" +
                 "Active/Active FireCluster is not supported when " +
                 "the external interface is configured for DHCP."},
           {"noActiveActiveWithPPPoEOrDHCP", "config.mode.noActiveActiveWithPPPoEOrDHCP",
                 "Select this option to set up a FireCluster that includes " +
                 "only active members that share the traffic.\n" +
                 "Active/Active FireCluster is not supported when " +
                 "external interfaces are configured for DHCP or PPPoE."},
           {"infoActivePassiveWithDHCP", "config.mode.infoActivePassiveWithDHCP",
                 "Select this option to set up a FireCluster that includes " +
                 "active and passive members. When an active member fails, a passive " +
                 "member becomes active."},
           {"infoActivePassiveWithPPPoEAndDHCP", "config.mode.infoActivePassiveWithPPPoEAndDHCP",
                 "Select this option to set up a FireCluster that includes " +
                 "active and passive members. When an active member fails, a passive " +
                 "member becomes active."},
    };

    // A missing resource (null) falls back to the row's third column, so every key in the array
    // gets a non-null entry.
    for (int i = 0; i < KEY_ARRAY.length; i++) {
      String label = LocalizeUtils.getResStr(FireClusterConfigWizard.resources,
          KEY_ARRAY[i][1]);
      if (label != null) {
        labelTable.put(KEY_ARRAY[i][0], label);
      } else {
        labelTable.put(KEY_ARRAY[i][0], KEY_ARRAY[i][2]);
      }
    }
  }

  /**
   * Typed as the concrete wizard to reach memberIndex, clusterObj, pm and systemParamsObj; page
   * navigation goes through the inherited wizard field instead.
   */
  private final FireClusterConfigWizard myWizard;

  private JLabel idLabel;
  private JLabel idInfoLabel;
  private IntSpinner clusterID;

  private JLabel loadBalanceLabel;
  private JComboBox loadBalanceMethod;

  private JRadioButton activeButton;
  private JRadioButton passiveButton;

  private MessagePanel activeMsg;
  private MessagePanel passiveMsg;
  private ImageIcon warningIcon;

  /**
   * The title is read from labelTable here, so the static block must have run; components are
   * created later in getContentPanel.
   */
  public ConfigModePanel(FireClusterConfigWizard wizard) {
    super(wizard, labelTable.get("titleText"));
    myWizard = wizard;
  }

  @Override
  public String getHelpId() {
    return "ModePanel";
  }

  @Override
  public JComponent getContentPanel() {
    // Kept in a field because showPanel attaches it to activeMsg whenever a check blocks
    // Active/Active.
    warningIcon = WGImageFactory.getInstance().getImage(
        "com/oblato/vpm/images/warning.png");

    // create all components
    idLabel = new JLabel(labelTable.get("clusterIDText"));
    clusterID = new IntSpinner(50, 1, 255, 1);
    idInfoLabel = new JLabel(labelTable.get("clusterIDInfoText"));

    // layout id related components
    JPanel idPanel = new JPanel(new BorderLayout(5, 5));
    idPanel.add(idLabel, BorderLayout.WEST);
    idPanel.add(clusterID, BorderLayout.CENTER);
    idPanel.add(idInfoLabel, BorderLayout.SOUTH);
    // make the panel large enough so the info text does not change it's size
    idPanel.add(Box.createHorizontalStrut(100), BorderLayout.EAST);

    JPanel idPanelLayout = new JPanel(new BorderLayout(5, 5));
    idPanelLayout.add(idPanel, BorderLayout.WEST);
    // The empty centre label takes up spare width so idPanel stays at its preferred width on the
    // left.
    idPanelLayout.add(new JLabel(), BorderLayout.CENTER);

    // create load balance method components
    loadBalanceLabel = new JLabel(labelTable.get("loadBalanceMethod"));
    loadBalanceMethod = new JComboBox(LOAD_BALANCE_METHODS);
    // Sizing from a prototype fixes the combo width: the least-connection label plus ten digits,
    // so the box does not resize with the selection and has extra room.
    loadBalanceMethod.setPrototypeDisplayValue(labelTable
        .get("leastConnection") + "1234567890");
    loadBalanceMethod.setEditable(false);

    JPanel loadBalanceSelectionPanel = new JPanel(new BorderLayout(5, 5));
    loadBalanceSelectionPanel.add(loadBalanceLabel, BorderLayout.NORTH);
    loadBalanceSelectionPanel.add(loadBalanceMethod, BorderLayout.CENTER);

    JPanel loadBalancePanel = new JPanel(new BorderLayout(5, 5));
    loadBalancePanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
    loadBalancePanel.add(loadBalanceSelectionPanel, BorderLayout.WEST);
    loadBalancePanel.add(new JLabel(), BorderLayout.CENTER);

    // create the radio buttons
    activeButton = new JRadioButton("<html><b>"
        + labelTable.get("activeText") + "</b></html>");
    // Only a default; showPanel overrides the selection from clusterObj or from a blocking check.
    activeButton.setSelected(true);
    passiveButton = new JRadioButton("<html><b>"
        + labelTable.get("passiveText") + "</b></html>");
    // group activeButton and passiveButton
    ButtonGroup group = new ButtonGroup();
    group.add(activeButton);
    group.add(passiveButton);

    // add action listeners to enable/disable active related components.
    activeButton.addActionListener(new ActionListener() {
      // Load-balance controls follow the active button's state; Next is re-enabled on any mode
      // choice.
      public void actionPerformed(ActionEvent actionEvent) {
        boolean enable = activeButton.isSelected();
        loadBalanceLabel.setEnabled(enable);
        loadBalanceMethod.setEnabled(enable);
        nextButton.setEnabled(true);
      }
    });
    passiveButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        // Inverted so that selecting passive disables the load-balance controls.
        boolean enable = ! passiveButton.isSelected();
        loadBalanceLabel.setEnabled(enable);
        loadBalanceMethod.setEnabled(enable);
        nextButton.setEnabled(true);
      }
    });
    // Re-runs the same interface validation showPanel uses, so editing the ID cannot enable Next
    // while the interfaces cannot form a cluster.
    clusterID.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        // flag next button as enabled unless the interfaces cannot form a cluster
        nextButton.setEnabled(ConfigUtils.validateInterfacesForHA(myWizard.pm) == null);
      }
    });

    // create active and passive mode text
    activeMsg = new MessagePanel((ImageIcon) null);
    activeMsg.setMessage(labelTable.get("activeTooltip"));

    passiveMsg = new MessagePanel((ImageIcon) null);
    passiveMsg.setMessage(labelTable.get("passiveTooltip"));

    JPanel modePanel = new JPanel(new GridBagLayout());
    modePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 30));

    // One-column grid: every component spans the full width on its own row, and yGridCount
    // advances once per row. Left insets indent descriptions by 20 and the load-balance box by 50
    // so it sits under the active option.
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    int yGridCount = 0;

    // active button
    c.gridy = yGridCount++;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1;
    c.insets = new Insets(0, 0, 0, 0);
    modePanel.add(activeButton, c);

    // active description
    c.gridy = yGridCount++;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1;
    c.insets = new Insets(0, 20, 0, 0);
    modePanel.add(activeMsg, c);

    // load balance
    c.gridy = yGridCount++;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1;
    c.insets = new Insets(0, 50, 0, 0);
    modePanel.add(loadBalancePanel, c);

    // passive button
    c.gridy = yGridCount++;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1;
    c.insets = new Insets(10, 0, 0, 0);
    modePanel.add(passiveButton, c);

    // description for passive
    c.gridy = yGridCount++;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1;
    c.insets = new Insets(0, 20, 0, 0);
    modePanel.add(passiveMsg, c);

    // cluster id component
    c.gridy = yGridCount++;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1;
    c.insets = new Insets(30, 5, 0, 0);
    modePanel.add(idPanelLayout, c);

    // bottom extra space
    c.gridy = yGridCount++;
    c.gridwidth = 1;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.VERTICAL;
    c.weightx = 0;
    // The final strut is the only row with vertical weight, so it takes all spare height and keeps
    // the rows above pinned to the top.
    c.weighty = 1;
    c.insets = new Insets(0, 0, 0, 0);
    modePanel.add(Box.createVerticalStrut(1), c);

    return modePanel;
  }

  @Override
  public boolean display() {
    // True only while memberIndex is below 1, so the mode is chosen on the first member's pass and
    // this page is skipped for later members.
    return myWizard.memberIndex < 1;
  }

  @Override
  public void back(ActionEvent event) {
    // Back jumps by name to the "welcome" page.
    wizard.next("welcome");
  }

  @Override
  public void showPanel() {
    // Swing's setSelectedIndex throws for an index outside the list other than -1, so the stored
    // load-balance method must be 0 or 1.
    clusterID.setValue(myWizard.clusterObj.getClusterID());
    loadBalanceMethod.setSelectedIndex(myWizard.clusterObj
        .getLoadBalanceMethod());

    // A non-null message means the interfaces cannot form a cluster at all: both modes are
    // deselected and disabled, the message replaces the active description with a warning icon,
    // and Next is disabled. The later checks run in order (dynamic routing, wireless, link
    // aggregation, drop-in mode, PPPoE/DHCP), and only the first match is reported.
    String msg = ConfigUtils.validateInterfacesForHA(myWizard.pm);
    if (msg != null) {
      passiveButton.setSelected(false);
      passiveButton.setEnabled(false);
      activeButton.setSelected(false);
      activeButton.setEnabled(false);
      loadBalanceMethod.setEnabled(false);
      activeMsg.setMessage(msg);
      activeMsg.setMessageIcon(warningIcon);
      nextButton.setEnabled(false);

      // Every early return still calls super.showPanel, as the normal path does at the end.
      super.showPanel();
      return;
    }

    // check dynamic routing: only non-114 mode displays this message
    DynamicRoutingParamObj drObj = myWizard.systemParamsObj.getDynRoutingParam();
    // Dynamic routing blocks Active/Active only when the property manager is not in 114 mode; the
    // cast requires pm to be a VPMPropertyManager.
    if (drObj != null && drObj.isEnabled() &&
        !((VPMPropertyManager)myWizard.pm).is114Mode()) {

      activeButton.setSelected(false);
      activeButton.setEnabled(false);
      loadBalanceMethod.setEnabled(false);
      passiveButton.setSelected(true);

      activeMsg.setMessage(labelTable.get("noActiveText"));
      activeMsg.setMessageIcon(warningIcon);

      super.showPanel();
      return;
    }

    // check to see if wireless is enable
    if (ConfigUtils.isWirelessEnabled(myWizard.pm)) {
      activeButton.setSelected(false);
      activeButton.setEnabled(false);
      loadBalanceMethod.setEnabled(false);
      passiveButton.setSelected(true);

      activeMsg.setMessage(labelTable.get("noActiveText3"));
      activeMsg.setMessageIcon(warningIcon);

      super.showPanel();
      return;
    }

    // check to see if link aggregation is enabled on one of the interfaces
    boolean linkAggregationEnabled = false;
    // Any interface with a non-null link-aggregation object counts; saveData repeats the same
    // scan.
    InterfaceObj[] interfaceObjs = 
        (InterfaceObj[]) myWizard.pm.getPropList("interface");
    for (InterfaceObj interfaceObj : interfaceObjs) {
      if (interfaceObj.getLAIfObj() != null) {
        linkAggregationEnabled = true;
        break;
      }
    }
    if (linkAggregationEnabled) {
      activeButton.setSelected(false);
      activeButton.setEnabled(false);
      loadBalanceMethod.setEnabled(false);
      passiveButton.setSelected(true);

      activeMsg.setMessage(labelTable.get("noActiveActiveWithLinkAggregationMsg"));
      activeMsg.setMessageIcon(warningIcon);

      super.showPanel();
      return;
    }


    // Active/Active mode is not offered in drop-in mode.
    if (ConfigUtils.isDropInMode(myWizard.pm)) {
      activeButton.setSelected(false);
      activeButton.setEnabled(false);
      loadBalanceLabel.setEnabled(false);
      loadBalanceMethod.setEnabled(false);

      passiveButton.setSelected(true);
      passiveButton.setEnabled(true);
      activeMsg.setMessage(labelTable.get("noActiveText1"));
      activeMsg.setMessageIcon(warningIcon);

      super.showPanel();
      return;
    }

    // Active/Active mode is not supported on interfaces configured for
    // PPPoE or DHCP.
    boolean enablePPPoEOnExternal = ConfigUtils.isPPPoEEnabledOnExternal(myWizard.pm);
    boolean enableDHCPOnExternal  = ConfigUtils.isDHCPEnabledOnExternal(myWizard.pm);
    // PPPoE or DHCP on an external interface forces passive mode, but icons are cleared because
    // these texts are informational and both descriptions get replaced. The pair is picked by
    // combination: both give the combined texts, PPPoE alone the PPPoE pair, and otherwise the
    // DHCP pair.
    if (enablePPPoEOnExternal || enableDHCPOnExternal) {
      activeButton.setSelected(false);
      activeButton.setEnabled(false);
      loadBalanceMethod.setEnabled(false);

      passiveButton.setSelected(true);

      // reset icons
      activeMsg.setMessageIcon(null);
      passiveMsg.setMessageIcon(null);

      // determine info appropriate for the configuration
      String infoActiveMsg  = "";
      String infoPassiveMsg = "";
      if (enablePPPoEOnExternal && enableDHCPOnExternal) {
        infoActiveMsg  = labelTable.get("noActiveActiveWithPPPoEOrDHCP");
        infoPassiveMsg = labelTable.get("infoActivePassiveWithPPPoEAndDHCP");
      } else if (enablePPPoEOnExternal) {
        infoActiveMsg  = labelTable.get("noActiveActiveWithPPPoE");
        infoPassiveMsg = labelTable.get("infoActivePassiveWithPPPoE");
      } else { // DHCP
        infoActiveMsg  = labelTable.get("noActiveActiveWithDHCP");
        infoPassiveMsg = labelTable.get("infoActivePassiveWithDHCP");
      }
      activeMsg.setMessage(infoActiveMsg);
      passiveMsg.setMessage(infoPassiveMsg);
      super.showPanel();
      return;
    }

    // A true mode means Active/Active; saveData stores activeButton.isSelected() into the same
    // flag.
    boolean active_Active = myWizard.clusterObj.getMode();

    activeButton.setSelected(active_Active);
    // Both buttons are re-enabled explicitly because an earlier showing may have disabled them.
    activeButton.setEnabled(true);
    loadBalanceMethod.setEnabled(active_Active);

    passiveButton.setSelected( !active_Active);
    passiveButton.setEnabled(true);

    // Restores the default description and removes any warning left from an earlier showing.
    activeMsg.setMessage(labelTable.get("activeTooltip"));
    activeMsg.setMessageIcon(null);

    super.showPanel();
  }

  @Override
  public boolean saveData(boolean moveNext) {
    // Moving back saves nothing.
    if (!moveNext) {
      return false;
    }

    // A null result means the ID is valid. Otherwise the text fills the invalidClusterIdMsg
    // pattern; MessageFormat consumes the single quotes, so with the fallback pattern and a
    // message X the dialog reads Cluster ID X.
    String idValidateMsg = clusterID.containValidValue();
    if (idValidateMsg != null) {
      Object [] args = { idValidateMsg };
      String msg = MessageFormat.format(labelTable.get("invalidClusterIdMsg"), args);
      UtilDialog.error(getTopLevelAncestor(), msg,
          ConfigConst.GENERIC_DIALOG_TITLE);
      return false;
    }

    // Repeats showPanel's link-aggregation scan; if any interface has aggregation, Active/Active
    // is refused with an error dialog and nothing is saved.
    if (activeButton.isSelected()) {
      // don't allow Active/Active when Link Aggregation is enabled
      boolean linkAggregationEnabled = false;
      InterfaceObj[] interfaceObjs = 
          (InterfaceObj[]) myWizard.pm.getPropList("interface");
      for (InterfaceObj interfaceObj : interfaceObjs) {
        if (interfaceObj.getLAIfObj() != null) {
          linkAggregationEnabled = true;
          break;
        }
      }
      if (linkAggregationEnabled) {
        UtilDialog.error(getTopLevelAncestor(), 
                           labelTable.get( "noActiveActiveWithLinkAggregationMsg" ), 
                           ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }
    }

    // The load-balance index is saved even when passive mode is chosen.
    myWizard.clusterObj.setClusterID(clusterID.getLegalValue());
    myWizard.clusterObj.setLoadBalanceMethod(loadBalanceMethod
        .getSelectedIndex());
    myWizard.clusterObj.setMode(activeButton.isSelected());

    // Each successful save clears this flag, whatever its previous value.
    myWizard.clusterObj.setHhiEnabled(false);

    return true;
  }

};
