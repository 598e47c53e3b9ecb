package com.oblato.vpm.ui.svcicon;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.ServiceSettingsDetailsTable;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Service Icon Properties Panel
 */
public class ServiceIconPropPane extends AbstractPropPane {
  static Logger logger = Logger.getLogger(ServiceIconPropPane.class);

  private static String tlsSettingDisabled;
  private static String tlsSettingEnabled;
  private static String tlsSettingRequired;

  private boolean supportsUserDefSnat;

  private final static String FIREWALL_ACTION_ALLOWED_LABEL;
  private final static String FIREWALL_ACTION_BLOCKED_LABEL;
  private final static String FIREWALL_ACTION_REJECTED_LABEL;

  private final static String REJECT_ACTION_TCP_RST_LABEL;
  private final static String REJECT_ACTION_ICMP_PORT_LABEL;
  private final static String REJECT_ACTION_ICMP_PROTOCOL_LABEL;
  private final static String REJECT_ACTION_ICMP_NETWORK_LABEL;
  private final static String REJECT_ACTION_ICMP_HOST_LABEL;

  private final static String ICMP_USE_GLOBAL_SETTING_LABEL;
  private final static String ICMP_SPECIFY_SETTING_LABEL;

  private IPropertyManager propManager;

  private ServiceIconObj cloneObj;

  /**
   * This decides the initial focus: the name text in new mode, otherwise the policy panel.
   */
  private boolean newMode;
  private boolean multiWanEnabled = false;
  private final JPanel pnlPolicyCont = new JPanel(); // this is the panel will get default focus
  private final JComboBox cbxFirewallAction = new JComboBox();

  private final JComboBox cbxFirewallRejectAction = new JComboBox();

  private final JTextField txtName = new JTextField();
  private final JTextPane txtComment = new JTextPane();
  private final JComboBox cbxICMP = new JComboBox();

  private final JTabbedPane tbpAdvSub1 = new JTabbedPane();
  private final ServiceSettingsDetailsTable tblServiceDetails = new ServiceSettingsDetailsTable();

  /**
   * This must be assigned before initialize() runs, since initialize() adds listeners to it.
   */
  private IconAddrJList lstFrom = null;

  /* opens an editor for the selected "from" entry */
  private final JButton btnFromEdit = new JButton(ServiceIconPropPane.editBtn);

  private final JPanel pnlToPolRouting = new JPanel();
  /**
   * This must be assigned before initialize() runs, since initialize() adds listeners to it.
   */
  private IconAddrJList lstTo = null;
  private final JButton btnToEdit = new JButton(ServiceIconPropPane.editBtn);
  private final JCheckBox ckbRouteOutboundTraffic = new JCheckBox(ServiceIconPropPane.usePolicyBasedRoutingChkBox);
  private final JComboBox cbxPolRoutingIntf = new JComboBox();
  private final JCheckBox ckbFailover = new JCheckBox(ServiceIconPropPane.failoverChkBox);
  private final JButton btnFailoverConf = new JButton(ServiceIconPropPane.configureBtn);
  private final JPanel pnlStickyConn = new JPanel();
  private final JCheckBox ckbEnableSticky = new JCheckBox(ServiceIconPropPane.enableStickyConnectionChkBox);
  private final JCheckBox ckbOverrideMultiWanSticky = new JCheckBox(ServiceIconPropPane.overrideMultiWANStickyConnectionSettingChkBox);

  /* QoS Marking components */
  private final JCheckBox ckbQoSMarking = new JCheckBox(ServiceIconPropPane.overridePerInterfaceSettingsChkBox);
  private final JLabel lblQoSType = new JLabel(ServiceIconPropPane.markingTypeLbl);
  private final JComboBox cbxQoSType = new JComboBox(QoSMarkingObj.MARKING_FIELD_LIST);
  private final JLabel lblMarkingMethod = new JLabel(ServiceIconPropPane.markingMethodLbl);
  private final JComboBox cbxMarkingMethod = new JComboBox(QoSMarkingObj.MARKING_METHOD_LIST);
  private final JLabel lblMarkingValue = new JLabel(ServiceIconPropPane.valueLbl);
  private final JComboBox cbxMarkingValue = new JComboBox(QoSMarkingObj.MARKING_VALUES_DSCP);
  private final JLabel lblPriorityType = new JLabel(ServiceIconPropPane.prioritizeTrafficBasedOnLbl);
  private final JComboBox cbxPriorityType = new JComboBox(QoSMarkingObj.PRIORITY_METHODS);
  private final JLabel lblPriorityValue = new JLabel(ServiceIconPropPane.valueLbl);
  private final JComboBox cbxPriorityValue = new JComboBox(QoSMarkingObj.PRIORITY_VALUES);

  /* This is for keeping the Marking Value if switch qosType among DSCP & IP Precedence */
  private int lastSelectedQoSType = -1;

  /*
   * True for a Reserved Branch Office VPN Policy. With multi-wan enabled, such a policy gets its
   * sticky connection, policy based routing and failover options disabled.
   */
  private boolean isReservedBovpnPolicy = false;

  private JButton btnPolicyTags = new JButton(ServiceIconPropPane.policyTagsBtn);

  private final JComboBox cbxTLSSupport = new JComboBox();

  /**
   * Create QoS Marking Panel
   * 
   * @return QoS Marking Panel
   */
  private JPanel createQoSPanel() {
    // Override per interface settings is selected or not
    ckbQoSMarking.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent ae) {
        boolean selected = ckbQoSMarking.isSelected();

        // Only enable if overriding per interface settings is selected
        cbxQoSType.setEnabled(selected);
        cbxMarkingMethod.setEnabled(selected);
        // The marking value is editable only when overriding is on and marking method index 1 is
        // chosen.
        cbxMarkingValue.setEnabled(selected && (cbxMarkingMethod.getSelectedIndex() == 1));
        cbxPriorityType.setEnabled(selected);
        // (index + 1) == 1 holds only for index 0, so the priority value is editable only for the
        // first priority type.
        cbxPriorityValue.setEnabled(selected && ((cbxPriorityType.getSelectedIndex() + 1) == 1));
      }
    });

    // Marking method
    cbxMarkingMethod.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent ae) {
        // This checks only the method, not the override checkbox.
        cbxMarkingValue.setEnabled((cbxMarkingMethod.getSelectedIndex() == 1));
      }
    });

    // Priority type
    cbxPriorityType.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent ae) {
        // This checks only the priority type, not the override checkbox.
        cbxPriorityValue.setEnabled((cbxPriorityType.getSelectedIndex() == 0));
      }
    });

    // QoS Type
    cbxQoSType.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent ae) {
        int type = cbxQoSType.getSelectedIndex();

        // Update marking value if QoS type change
        if (type != lastSelectedQoSType) {
          // Index 0 loads the DSCP values and any other index loads the IP Precedence values.
          if ((type + 1) == 1) {
            cbxMarkingValue.removeAllItems();
            for (int loop = 0; loop < QoSMarkingObj.MARKING_VALUES_DSCP.length; loop++) {
              cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[loop]);
            }
          } else {
            cbxMarkingValue.removeAllItems();
            for (int loop = 0; loop < QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE.length; loop++) {
              cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[loop]);
            }
          }
          // The old index may not exist in the new list, so selection returns to the first entry.
          // Both value arrays must be non-empty for this call to succeed.
          cbxMarkingValue.setSelectedIndex(0);
        }

        lastSelectedQoSType = type;
      }
    });

    JPanel pnlQoSCont = new JPanel();
    pnlQoSCont.setBorder(BorderFactory.createEmptyBorder(0, 20, 5, 30));
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(5, 5, 5, 5);
    c.ipadx = 0;
    c.ipady = 0;

    pnlQoSCont.setLayout(gridbag);
    c.weightx = 0;
    // RELATIVE puts the label next to last and REMAINDER ends the row, so each label and combo
    // pair forms one row.
    c.gridwidth = GridBagConstraints.RELATIVE;
    pnlQoSCont.add(lblQoSType, c);
    c.weightx = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    pnlQoSCont.add(cbxQoSType, c);

    c.weightx = 0;
    c.gridwidth = GridBagConstraints.RELATIVE;
    pnlQoSCont.add(lblMarkingMethod, c);
    c.weightx = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    pnlQoSCont.add(cbxMarkingMethod, c);

    c.weightx = 0;
    c.gridwidth = GridBagConstraints.RELATIVE;
    pnlQoSCont.add(lblMarkingValue, c);
    c.weightx = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    pnlQoSCont.add(cbxMarkingValue, c);

    c.weightx = 0;
    c.gridwidth = GridBagConstraints.RELATIVE;
    pnlQoSCont.add(lblPriorityType, c);
    c.weightx = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    pnlQoSCont.add(cbxPriorityType, c);

    c.weightx = 0;
    c.gridwidth = GridBagConstraints.RELATIVE;
    pnlQoSCont.add(lblPriorityValue, c);
    c.weightx = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    pnlQoSCont.add(cbxPriorityValue, c);

    // The strut takes all extra vertical space, which keeps the rows packed at the top.
    c.weighty = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    pnlQoSCont.add(Box.createVerticalStrut(5), c);

    JPanel pnlQoS = new JPanel(new BorderLayout(5, 5));
    pnlQoS.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
    pnlQoS.add(ckbQoSMarking, BorderLayout.NORTH);
    pnlQoS.add(pnlQoSCont, BorderLayout.CENTER);
    return pnlQoS;
  }

  private void initialize() {
    // The table is not focusable, so tab traversal skips it.
    tblServiceDetails.setFocusable(false);

    // Visibility is reset first because only the Any From Firebox branch hides the reject combo.
    cbxFirewallRejectAction.setVisible(true);
    // Policy names are matched exactly and case-sensitively. getName() must not be null here, or
    // this throws before any model is set.
    if (cloneObj.getName().equals("Unhandled External Packet")) {
      // The combo index does not mean the same action for every policy: here index 0 is Blocked,
      // while in the general list index 0 is Allowed. Code that reads the selected index must use
      // the model that was set for this policy.
      String[] actionTypes = new String[] { ServiceIconPropPane.FIREWALL_ACTION_BLOCKED_LABEL, ServiceIconPropPane.FIREWALL_ACTION_REJECTED_LABEL };
      cbxFirewallAction.setModel(new DefaultComboBoxModel(actionTypes));
    } else if (cloneObj.getName().equals("Unhandled Internal Packet")) {
      String[] actionTypes = new String[] { ServiceIconPropPane.FIREWALL_ACTION_BLOCKED_LABEL, ServiceIconPropPane.FIREWALL_ACTION_REJECTED_LABEL };
      cbxFirewallAction.setModel(new DefaultComboBoxModel(actionTypes));
    } else if (cloneObj.getName().equals("Any From Firebox")) {
      String[] actionTypes = new String[] { ServiceIconPropPane.FIREWALL_ACTION_ALLOWED_LABEL };
      cbxFirewallAction.setModel(new DefaultComboBoxModel(actionTypes));
      cbxFirewallRejectAction.setVisible(false);
    } else {
      String[] firewallActions = new String[] { ServiceIconPropPane.FIREWALL_ACTION_ALLOWED_LABEL, ServiceIconPropPane.FIREWALL_ACTION_BLOCKED_LABEL,
          ServiceIconPropPane.FIREWALL_ACTION_REJECTED_LABEL };
      cbxFirewallAction.setModel(new DefaultComboBoxModel(firewallActions));
    }

    String[] rejectTypes = new String[] { ServiceIconPropPane.REJECT_ACTION_TCP_RST_LABEL, ServiceIconPropPane.REJECT_ACTION_ICMP_PORT_LABEL,
        ServiceIconPropPane.REJECT_ACTION_ICMP_PROTOCOL_LABEL, ServiceIconPropPane.REJECT_ACTION_ICMP_NETWORK_LABEL, ServiceIconPropPane.REJECT_ACTION_ICMP_HOST_LABEL };
    cbxFirewallRejectAction.setModel(new DefaultComboBoxModel(rejectTypes));

    String[] icmpTypes = new String[] { ServiceIconPropPane.ICMP_USE_GLOBAL_SETTING_LABEL, ServiceIconPropPane.ICMP_SPECIFY_SETTING_LABEL };
    cbxICMP.setModel(new DefaultComboBoxModel(icmpTypes));

    // only show policy routing, sticky and failover options in multi-wan
    // or bovpn vif tunnel enabled firewall
    pnlToPolRouting.setVisible(multiWanEnabled || hasVif());

    // The option order sets each option's index in the combo.
    String[] tlsOptions = new String[] { ServiceIconPropPane.tlsSettingDisabled, ServiceIconPropPane.tlsSettingEnabled, ServiceIconPropPane.tlsSettingRequired };

    cbxTLSSupport.setModel(new DefaultComboBoxModel(tlsOptions));

    // changedUpdate reports only attribute changes, so only inserts and removals refresh the
    // content state.
    DocumentListener docListner = new DocumentListener() {
      public void changedUpdate(final DocumentEvent de) {
      }

      public void insertUpdate(final DocumentEvent de) {
        fireContentStatus(getContentState());
      }

      public void removeUpdate(final DocumentEvent de) {
        fireContentStatus(getContentState());
      }
    };

    // Only the name field drives the content state; edits to the comment do not fire it.
    txtName.getDocument().addDocumentListener(docListner);

    // Removing the TAB binding stops the pane from inserting a tab character. The key listener
    // below moves focus on instead.
    txtComment.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "none");
    txtComment.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(final KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.VK_TAB) {
          txtComment.transferFocus();
        } // end if ( keyEvent.getKeyCode() == KeyEvent.VK_TAB )
      } // end of keyPressed
    });

    /* We should have to add key listener to source or list but not the removeBtn */
    lstFrom.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(final KeyEvent keyEvent) {
        try {
          if (keyEvent.getKeyCode() == KeyEvent.VK_DELETE) {
            // The null event means the remove handler must not read its event. Any Throwable is
            // logged here so that it does not escape the key dispatch.
            btnFromRemove_actionPerformed(null);
          }
        } catch (Throwable t) {
          t.printStackTrace();
          logger.error(t.getMessage(), t);
        }

      } // end of keyPressed
    });

    lstTo.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(final KeyEvent keyEvent) {
        try {
          if (keyEvent.getKeyCode() == KeyEvent.VK_DELETE) {
            btnToRemove_actionPerformed(null);
          }

        } catch (Throwable t) {
          t.printStackTrace();
          logger.error(t.getMessage(), t);
        }
      } // end of keyPressed
    });

    /* A double click on a single user defined entry opens its editor. */
    MouseAdapter mouseListener = new MouseAdapter() {
      public void mouseClicked(final MouseEvent e) {
        if (e.getClickCount() == 2) {
          if (!(e.getSource() instanceof JList)) {
            return;
          }

          // Only a double click on exactly one user-defined, non-template entry opens an editor.
          Object[] obj = (( JList) e.getSource()).getSelectedValuesList().toArray();
          if (obj == null || obj.length != 1) {
            return;
          }

          if (!(obj[0] instanceof IconAddrJList.ListEntry)) {
            return;
          }

          IconAddrJList.ListEntry entry = ( IconAddrJList.ListEntry) obj[0];

          if (entry.isPredefinedEntry()) {
            return;
          }

          if (entry.isTemplateEntry()) {
            return;
          }

          // Aliases can be edited from either list, but SNAT objects only from lstTo.
          if (entry.getUserObj() instanceof WFSAddrAliasName) {
            editUserDefinedAlias(( ( WFSAddrAliasName) entry.getUserObj() ).getValue());
          } else if (e.getSource() == lstTo) {
            if (!supportsUserDefSnat) {
              // Without user-defined SNAT support, every non-alias entry in the To list goes to
              // the older handler.
              handleEditSnatNatOrServerLoadSharing_old();
            } else {
              // A single selection is guaranteed above, so this is that row. The lookup in
              // allEntries assumes the array is in the same order as the list rows.
              int index = lstTo.getSelectedIndex();
              WFSAddr[] allEntries = lstTo.getAllEntries();

              // Server load sharing entries are named by their user object, while static NAT
              // entries are read from allEntries at the selected row.
              if (entry.getUserObj() instanceof WFSAddrServerLoadSharingObj) {
                editUserDefinedSnatObj( ( ( WFSAddrServerLoadSharingObj) entry.getUserObj() ).getName(), index);
              } else if (allEntries[index] instanceof WFSAddrStaticNatObj) {
                editUserDefinedSnatObj( ( ( WFSAddrStaticNatObj) allEntries[index] ).getName(), index);
              }
            }
          }
        }
      }
    };

    /* We should have to add listener to source or list but not the addBtn */
    lstFrom.addMouseListener(mouseListener);
    lstTo.addMouseListener(mouseListener);

    ActionListener editActionListener = new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        // check what is to be edited - that is to be found out based on which edit button the user has pressed.
        // if the button that the user has pressed does not correspond to the object of the list (either to or from)
        // do nothing.
        Object[] obj = null;
        // Any source other than btnFromEdit is treated as the To list, so this listener must only
        // be attached to the two edit buttons.
        if (e.getSource() == btnFromEdit)
          obj = lstFrom.getSelectedValuesList().toArray();
        else
          obj = lstTo.getSelectedValuesList().toArray();

        if (obj == null || obj.length != 1) {
          return;
        }

        if (!(obj[0] instanceof IconAddrJList.ListEntry)) {
          return;
        }

        IconAddrJList.ListEntry entry = ( IconAddrJList.ListEntry) obj[0];

        if (entry.isPredefinedEntry()) {
          return;
        }

        if (entry.isTemplateEntry())
        {
          return;
        }

        if (entry.getUserObj() instanceof WFSAddrAliasName) {
          editUserDefinedAlias(( ( WFSAddrAliasName) entry.getUserObj() ).getValue());
        } else if (e.getSource() == btnToEdit) {
          if (!supportsUserDefSnat) {
            handleEditSnatNatOrServerLoadSharing_old();
          } else {
            // The index and allEntries must line up row for row with lstTo, because a static NAT
            // name is read from allEntries at this index.
            int index = lstTo.getSelectedIndex();
            WFSAddr[] allEntries = lstTo.getAllEntries();

            // server load sharing entries are edited by their user object, static NAT ones by the list entry
            if (entry.getUserObj() instanceof WFSAddrServerLoadSharingObj) {
              editUserDefinedSnatObj( ( ( WFSAddrServerLoadSharingObj) entry.getUserObj() ).getName(), index);
            } else if (allEntries[index] instanceof WFSAddrStaticNatObj) {
              editUserDefinedSnatObj( ( ( WFSAddrStaticNatObj) allEntries[index] ).getName(), index);
            }
          }
        }
      }
    };

    btnFromEdit.addActionListener(editActionListener);
    btnToEdit.addActionListener(editActionListener);

    btnPolicyTags.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent event) {
        btnPolicyTags_actionPerformed(event);
      }
    });

    /*
     * If multi-wan is enabled and it's a Reserved Branch Office VPN Policy, disable the
     * following: - Override Multi-WAN Sticky Connection Settings - Enable sticky connection, - Use
     * Policy Based routing - Treat this policy as a failover policy - Configure to Failover Settings
     */
    if (multiWanEnabled && isReservedBovpnPolicy) {
      // Each option is both disabled and deselected, so none stays switched on while it cannot be
      // changed. The routing interface combo is only disabled and keeps its selection.
      ckbOverrideMultiWanSticky.setEnabled(false);
      ckbOverrideMultiWanSticky.setSelected(false);
      ckbEnableSticky.setEnabled(false);
      ckbEnableSticky.setSelected(false);
      ckbRouteOutboundTraffic.setEnabled(false);
      ckbRouteOutboundTraffic.setSelected(false);
      cbxPolRoutingIntf.setEnabled(false);
      ckbFailover.setEnabled(false);
      ckbFailover.setSelected(false);
      btnFailoverConf.setEnabled(false);
    }
  }

  private void initializeState() {
    if (!multiWanEnabled) {
      // The sticky connection tab is removed when multi-WAN is off, and also when the load balance
      // algorithm is 2. If no load-balance property is found, the tab stays.
      tbpAdvSub1.remove(pnlStickyConn);
    } else {
      GlobalLoadBalanceObj prop = ( GlobalLoadBalanceObj) propManager.getProp("load-balance", "LBIG");
      // hide sticky settings for load balance algorithm 2
      if (prop != null && prop.getAlgorithm() == 2)
        tbpAdvSub1.remove(pnlStickyConn);
    }

    // Component states are set after logging, and content status is fired last so that it reflects
    // the final state of the components.
    initialLoggingSetting();
    guiComponentsState();
    fireContentStatus(getContentState());

    // Focus is requested later on the event thread, after the pane has been shown. In new mode the
    // name is fully selected so typing replaces it.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (newMode) {
          txtName.selectAll();
        } else {
          pnlPolicyCont.requestFocusInWindow();
        }
      }
    });
  }

  private boolean hasVif() {
    // This is true when the configuration holds at least one BOVPN VIF interface object.
    return ( ConfigUtils.getAllBovpnVifInterfaceObjs(propManager).size() > 0 );
  }

}
