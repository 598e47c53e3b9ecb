package com.oblato.vpm.ui.remoteusers;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.AddAddrAliasDialog;
import com.oblato.vpm.ui.util.ServiceSettingsDetailsTable;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Property pane for a service icon. It edits the firewall action, ICMP choice, QoS settings and
 * local resources. Local resources may only be addresses that fall inside one of the group's
 * allowed resources.
 */
public class MuvpnServiceIconPropPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(MuvpnServiceIconPropPane.class);

	private static String qosMarkingBorderTitle;
	private static String trafficPriorityBorderTitle;
	private static String notASubsetOfAllowedResourcesMsg;

	private final String FIREWALL_ACTION_ALLOWED_LABEL = fireWallActionAllowedLbl;
	private final String FIREWALL_ACTION_BLOCKED_LABEL = fireWallActionDeniedLbl;
	private final String FIREWALL_ACTION_REJECTED_LABEL = fireWallActionRejectedLbl;

	private final String ICMP_USE_GLOBAL_SETTING_LABEL = icmpUseGlobalSettingLbl;
	private final String ICMP_SPECIFY_SETTING_LABEL = icmpSpecifySettingLbl;

	private static final String GENERIC_DIALOG_TITLE;

	private static final String REJECT_ACTION_TCP_RST_LABEL;
	private static final String REJECT_ACTION_ICMP_PORT_LABEL;
	private static final String REJECT_ACTION_ICMP_PROTOCOL_LABEL;
	private static final String REJECT_ACTION_ICMP_NETWORK_LABEL;
	private static final String REJECT_ACTION_ICMP_HOST_LABEL;

	private ServiceIconObj cloneObj;
	private boolean newMode;

	private GroupMuvpnInfoObj groupMuvpnInfoObj = null;
	// gui components

	private final JPanel pnlPolicyCont = new JPanel();

	private final JComboBox cbxFirewallAction = new JComboBox();
	private final JComboBox cbxFirewallRejectAction = new JComboBox();
	private final JTextField txtName = new JTextField();
	private final JTextPane txtComment = new JTextPane();
	private final JTextField txtGroup = new JTextField();
	private final JComboBox cbxICMP = new JComboBox();
	private final JList lstLocalResources = new JList(new DefaultListModel());
	private final ServiceSettingsDetailsTable tblServiceDetails = new ServiceSettingsDetailsTable();
	private final JCheckBox ckbQoSMarking = new JCheckBox(OverridePerInterfaceSettingsChkBox);
	private final JLabel lblQoSType = new JLabel(markingTypeLbl);
	private final JComboBox cbxQoSType = new JComboBox(QoSMarkingObj.MARKING_FIELD_LIST);
	private final JLabel lblMarkingMethod = new JLabel(markingMethodLbl);
	private final JComboBox cbxMarkingMethod = new JComboBox(QoSMarkingObj.MARKING_METHOD_LIST);
	private final JLabel lblMarkingValue = new JLabel(ValueLbl);
	private final JComboBox cbxMarkingValue = new JComboBox(QoSMarkingObj.MARKING_VALUES_DSCP);
	private final JCheckBox ckbPriority = new JCheckBox(OverridePerInterfaceSettingsChkBox);
	private final JLabel lblPriorityType = new JLabel(prioritizeTrafficBasedOnLbl);
	private final JComboBox cbxPriorityType = new JComboBox(QoSMarkingObj.PRIORITY_METHODS);
	private final JLabel lblPriorityValue = new JLabel(ValueLbl);
	private final JComboBox cbxPriorityValue = new JComboBox(QoSMarkingObj.PRIORITY_VALUES);
	/**
	 * Starts at -1 so the first QoS type event always fills the marking value list.
	 */
	private int lastSelectedQoSType = -1;
	private final JButton btnAddResource = new JButton(addBtn);
	private final JButton btnRemoveResource = new JButton(removeBtn);
	private final JButton btnCopyFromGroup = new JButton(copyFromGrpBtn);
	private JButton btnPolicyTags = new JButton(policyTagsBtn);

	/**
	 * Builds the QoS marking and traffic priority sections. Each section's combos are enabled only
	 * while its override checkbox is ticked.
	 */
	private JPanel createQoSPanel() {
		ckbQoSMarking.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cbxQoSType.setEnabled(ckbQoSMarking.isSelected());
				cbxMarkingMethod.setEnabled(ckbQoSMarking.isSelected());
				// The marking value applies only to the marking method at index 1.
				cbxMarkingValue.setEnabled(ckbQoSMarking.isSelected() && cbxMarkingMethod.getSelectedIndex() == 1);
			}
		});
		cbxMarkingMethod.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cbxMarkingValue.setEnabled(cbxMarkingMethod.getSelectedIndex() == 1);
			}
		});
		ckbPriority.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cbxPriorityType.setEnabled(ckbPriority.isSelected());
				// getSelectedIndex() + 1 == 1 holds only for index 0. The value combo is enabled
				// only when priority type 0 is selected.
				cbxPriorityValue.setEnabled(ckbPriority.isSelected() && cbxPriorityType.getSelectedIndex()+ 1 == 1);
			}
		});
		cbxPriorityType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cbxPriorityValue.setEnabled(cbxPriorityType.getSelectedIndex() == 0);
			}
		});
		cbxQoSType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int currentIndex = cbxQoSType.getSelectedIndex();
				// A combo fires actionPerformed even when the same item is picked again. This
				// guard stops the value list being refilled and its selection lost in that case.
				if (currentIndex != lastSelectedQoSType) {
					// Index 0 loads the DSCP values. Any other index loads the IP precedence
					// values.
					if (currentIndex + 1 == 1) {
						// clean up the marking value combo and add items for DSCP
						cbxMarkingValue.removeAllItems();
						for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_DSCP.length; i++) {
							cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
						}
					} else {
						// clean up the marking value combo and add items for IP Precedence
						cbxMarkingValue.removeAllItems();
						for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE.length; i++) {
							cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
						}
					}

					// Every real type change resets the value to the first entry of the new list.
					cbxMarkingValue.setSelectedIndex(0); // set default to the 1st item
				}
				lastSelectedQoSType = currentIndex;
			}
		});

		/*  QoS Panel */
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));

		/* QoS Marking */
		JPanel pnl = new JPanel(new GridBagLayout());
		pnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(qosMarkingBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));
		// A gridwidth of 0 (REMAINDER) lets the checkbox span the whole row.
		pnl.add(ckbQoSMarking, new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The 25-pixel strut indents the fields under the checkbox. Its gridheight of 0
		// (REMAINDER) covers all the rows below.
		pnl.add(Box.createHorizontalStrut(25), new GridBagConstraints(0, 1, 1, 0, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pnl.add(lblQoSType, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		pnl.add(cbxQoSType, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		pnl.add(lblMarkingMethod, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		pnl.add(cbxMarkingMethod, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		pnl.add(lblMarkingValue, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		pnl.add(cbxMarkingValue, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// Gives the combo column a minimum width of 120. Column 3 has weightx 1.0, so it takes the
		// extra width instead of the combos.
		pnl.add(Box.createHorizontalStrut(120), new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pnl.add(Box.createHorizontalStrut(1), new GridBagConstraints(3, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		/* Traffic Priority */
		JPanel pnl2 = new JPanel(new GridBagLayout());
		pnl2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(trafficPriorityBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));
		pnl2.add(ckbPriority, new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pnl2.add(Box.createHorizontalStrut(25), new GridBagConstraints(0, 1, 1, 0, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pnl2.add(lblPriorityType, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		pnl2.add(cbxPriorityType, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		pnl2.add(lblPriorityValue, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		pnl2.add(cbxPriorityValue, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		pnl2.add(Box.createHorizontalStrut(95), new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pnl2.add(Box.createHorizontalStrut(1), new GridBagConstraints(3, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		panel.add(pnl, new GridBagConstraints(0, 0, 1, 1, 1.0d, 0.d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		panel.add(pnl2, new GridBagConstraints(0, 1, 1, 1, 1.0d, 0.d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// weighty 1.0 takes the spare height, so both sections stay at the top.
		panel.add(Box.createVerticalStrut(1), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0d, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

		return panel;
	}

	private void initialize() {
		// The group and service details are display only and are left out of focus traversal.
		txtGroup.setFocusable(false);
		tblServiceDetails.setFocusable(false);
		// This packet type gets no Allowed entry. The indices then shift: Blocked is 0 here but 1
		// in the three-item list.
		if (cloneObj.getName().equals("Unhandled External Packet")) {
			String[] itemList = { FIREWALL_ACTION_BLOCKED_LABEL, FIREWALL_ACTION_REJECTED_LABEL };
			cbxFirewallAction.setModel(new DefaultComboBoxModel(itemList));
		} else {
			String[] itemList = { FIREWALL_ACTION_ALLOWED_LABEL, FIREWALL_ACTION_BLOCKED_LABEL, FIREWALL_ACTION_REJECTED_LABEL };
			cbxFirewallAction.setModel(new DefaultComboBoxModel(itemList));
		}
		cbxFirewallRejectAction.setVisible(true);
		String[] subitemList = { REJECT_ACTION_TCP_RST_LABEL, REJECT_ACTION_ICMP_PORT_LABEL, REJECT_ACTION_ICMP_PROTOCOL_LABEL, REJECT_ACTION_ICMP_NETWORK_LABEL, REJECT_ACTION_ICMP_HOST_LABEL };
		cbxFirewallRejectAction.setModel(new DefaultComboBoxModel(subitemList));

		String[] icmpItemList = { ICMP_USE_GLOBAL_SETTING_LABEL, ICMP_SPECIFY_SETTING_LABEL };
		cbxICMP.setModel(new DefaultComboBoxModel(icmpItemList));
		// add listeners
		DocumentListener contentChangeListener = new DocumentListener() {
			// Only text inserts and removals change the name, so attribute changes are ignored.
			public void changedUpdate(DocumentEvent e) { }

			public void insertUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}
		};
		txtName.getDocument().addDocumentListener(contentChangeListener);

		// TAB moves focus out of txtComment instead of inserting a tab
		txtComment.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "none");
		// The InputMap entry only stops the tab being inserted. This listener moves focus forward.
		txtComment.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_TAB) {
					txtComment.transferFocus();
				}
			}
		});

		lstLocalResources.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Waits for the final selection event, so the state is refreshed once per gesture.
				if (!e.getValueIsAdjusting()) {
					guiComponentsState();
				}
			}
		});

		btnAddResource.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					AddAddrAliasDialog dlg = null;
					Container c = getTopLevelAncestor();
					int dlgMode = 3;
					// AddAddrAliasDialog takes a Dialog or a Frame owner, so the cast follows the
					// top-level ancestor's type.
					if (c instanceof Dialog) {
						dlg = new AddAddrAliasDialog((Dialog) c, dlgMode, null, true);
					} else {
						dlg = new AddAddrAliasDialog((Frame) c, dlgMode, null, true);
					}
					dlg.snapToCenter(c); // move frame to center of parent frame
					dlg.setVisible(true);
					// check return code to take action
					if (dlg.getReturnCode() == 0) {
						DefaultListModel listModel = (DefaultListModel) lstLocalResources.getModel();
						Object selectedAddrList = dlg.getUserObject();
						// Any other user object adds nothing, but the state is still refreshed
						// below.
						if (selectedAddrList instanceof ArrayList) {
							ArrayList wfsAddrList = (ArrayList) selectedAddrList;
							// With no allowed resources, every address fails the check below.
							GroupMuvpnInfoObj.AllowedResourceConfig[] ar = groupMuvpnInfoObj.getAllowedResources();
							// every added address must lie within one of the group's allowed resources
							for (WFSAddr wfsAddr : (ArrayList<WFSAddr>) wfsAddrList) {
								boolean isAddedAddr = false;
								GroupMuvpnInfoObj.AllowedResourceConfig[] allowedResourceConfigList = ar;
								for (GroupMuvpnInfoObj.AllowedResourceConfig allowedResourceConfig : allowedResourceConfigList) {
									// A resource that yields no address is skipped and cannot
									// contain anything.
									WFSAddr fromVar = GroupMuvpnInfoObj.AllowedResourceConfig.createWFSAddrEntry(allowedResourceConfig);
									if (fromVar != null && ConfigUtils.isAddr1SubsetOfAddr2IPv4(wfsAddr, fromVar)) {
										isAddedAddr = true;
										break;
									}
								}
								if (!isAddedAddr) {
									Object[] arg = { wfsAddr };
									String msg = MessageFormat.format(notASubsetOfAllowedResourcesMsg, arg);
									UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
									return;
								}

								GroupMuvpnInfoObj.AllowedResourceConfig allowedResourceConfig = GroupMuvpnInfoObj.AllowedResourceConfig.createResourceEntry(wfsAddr);
								// Duplicates are dropped. This relies on AllowedResourceConfig
								// equality.
								if (!listModel.contains(allowedResourceConfig)) {
									listModel.addElement(allowedResourceConfig);
								}
							}
						}
						guiComponentsState();
						fireContentStatus(getContentState());
					}
				} catch (Throwable exp) {
					// Catches Throwable so a failure in the handler is logged here instead of
					// reaching the event dispatch thread.
					exp.printStackTrace();
					logger.error(exp.getMessage(), exp);
				}
			}
		});

		btnRemoveResource.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Copies the selection first, because removing elements while reading the live
					// selection would change it.
					Object[] objectList = lstLocalResources.getSelectedValuesList().toArray();
					if (objectList == null || objectList.length == 0) {
						return;
					}
					DefaultListModel listModel = (DefaultListModel) lstLocalResources.getModel();

					for (Object o : objectList) {
						listModel.removeElement(o);
					}
					guiComponentsState();
					fireContentStatus(getContentState());
				} catch (Throwable exp) {
					exp.printStackTrace();
					logger.error(exp.getMessage(), exp);
				}
			}
		});
		btnCopyFromGroup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					GroupMuvpnInfoObj.AllowedResourceConfig[] ar = groupMuvpnInfoObj.getAllowedResources();
					// Replaces the whole list with the group's allowed resources, so entries added
					// by hand are discarded. The new model must be a DefaultListModel, because the
					// add and remove handlers cast to it.
					DefaultListModel listModel = new DefaultListModel();
					for (GroupMuvpnInfoObj.AllowedResourceConfig allowedResourceConfig : ar) {
						listModel.addElement(allowedResourceConfig);
					}
					lstLocalResources.setModel(listModel);
				} catch (Throwable exp) {
					exp.printStackTrace();
					logger.error(exp.getMessage(), exp);
				}
			}
		});
		btnPolicyTags.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnPolicyTags_actionPerformed(e);

			}
		});
	}

	private void initializeState() {
		initialLoggingSetting();
		guiComponentsState();
		// Reports the content state once the components reflect the loaded object.
		fireContentStatus(getContentState());
		// Deferred until pending events are handled, so the focus request and the name selection
		// act on the pane once it is displayed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (newMode) {
					// New items select the name, so typing replaces it.
					txtName.selectAll();
				} else {
					pnlPolicyCont.requestFocusInWindow();
				}
			}
		});
	}
}
