package com.oblato.vpm.ui.svcicon;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.ui.util.AbstractPropPane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Builds the QoS option panels. Both builders use the same checkbox and combo box fields, so a
 * Swing component added by one builder is moved out of any panel the other built, and each call
 * adds another listener to the shared controls.
 */
public class ServiceIconPropPane extends AbstractPropPane {
	private final JCheckBox ckbQoSMarking = new JCheckBox(overridePerInterfaceSettingsChkBox);
	private final JLabel lblQoSType = new JLabel(markingTypeLbl);
	private final JComboBox cbxQoSType = new JComboBox(QoSMarkingObj.MARKING_FIELD_LIST);
	private final JLabel lblMarkingMethod = new JLabel(markingMethodLbl);
	private final JComboBox cbxMarkingMethod = new JComboBox(QoSMarkingObj.MARKING_METHOD_LIST);

	private final JLabel lblMarkingValue = new JLabel(valueLbl);
	/**
	 * Starts with DSCP values, the list the type listener also uses for type index 0.
	 */
	private final JComboBox cbxMarkingValue = new JComboBox(QoSMarkingObj.MARKING_VALUES_DSCP);

	private final JLabel lblPriorityType = new JLabel(prioritizeTrafficBasedOnLbl);
	private final JComboBox cbxPriorityType = new JComboBox(QoSMarkingObj.PRIORITY_METHODS);

	private final JLabel lblPriorityValue = new JLabel(valueLbl);
	private final JComboBox cbxPriorityValue = new JComboBox(QoSMarkingObj.PRIORITY_VALUES);

	private final JLabel lblMarkAudio = new JLabel("Audio Value:");
	private final JComboBox cbxAudioPriorityValue = new JComboBox(QoSMarkingObj.PRIORITY_VALUES);
	private final JLabel lblMarkVideo = new JLabel("Video Value:");
	private final JComboBox cbxVideoPriorityValue = new JComboBox(QoSMarkingObj.PRIORITY_VALUES);
	private final JLabel lblMarkData = new JLabel("Data Value:");
	private final JComboBox cbxDataPriorityValue = new JComboBox(QoSMarkingObj.PRIORITY_VALUES);

        /**
         * Starts at -1 so the first type event always fills the value lists. Both builders' type
         * listeners share this field.
         */
        private int lastSelectedQoSType = -1;
        
	private JPanel createProxyQoSPanel() {
		ckbQoSMarking.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean isEnabled = ckbQoSMarking.isSelected();
				cbxQoSType.setEnabled(isEnabled);
				cbxMarkingMethod.setEnabled(isEnabled);
				// The ternary binds looser than &&, so this reads as (isEnabled && index == 1) ?
				// true : false, which is the same as isEnabled && index == 1.
				cbxAudioPriorityValue.setEnabled(isEnabled && 
					(cbxMarkingMethod.getSelectedIndex() == 1) ? true : false);
				cbxVideoPriorityValue.setEnabled(isEnabled && 
					(cbxMarkingMethod.getSelectedIndex() == 1) ? true : false);
				cbxDataPriorityValue.setEnabled(isEnabled && 
					(cbxMarkingMethod.getSelectedIndex() == 1) ? true : false);
			}
		});

		cbxMarkingMethod.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Unlike the checkbox listener, this one reads only the method index, not the
				// checkbox state.
				cbxAudioPriorityValue.setEnabled((cbxMarkingMethod.getSelectedIndex() == 1) ? true : false);			
				cbxVideoPriorityValue.setEnabled((cbxMarkingMethod.getSelectedIndex() == 1) ? true : false);			
				cbxDataPriorityValue.setEnabled((cbxMarkingMethod.getSelectedIndex() == 1) ? true : false);			
			}			
		});

		cbxQoSType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                                int selectedItem = cbxQoSType.getSelectedIndex();
                                // Refills only when the type index changes, so an event that
                                // repeats the current type keeps the user's value choices.
                                if (selectedItem != lastSelectedQoSType) {
                                       // Index 0 selects the DSCP values and any other index the
                                       // IP precedence values. For example, index 1 gives (1 + 1)
                                       // == 2, so it takes the else branch.
                                       if ((selectedItem + 1) == 1) {
                                              cbxAudioPriorityValue.removeAllItems();
                                              cbxVideoPriorityValue.removeAllItems();
                                              cbxDataPriorityValue.removeAllItems();
											  
                                              for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_DSCP.length; i++) { 
                                                      cbxAudioPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
                                                      cbxVideoPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
                                                      cbxDataPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);                                            	
                                              }
      									  
                                       } else {
                                              cbxAudioPriorityValue.removeAllItems();
                                              cbxVideoPriorityValue.removeAllItems();
                                              cbxDataPriorityValue.removeAllItems();
                                              for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE.length; i++) { 
                                                      cbxAudioPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
                                                      cbxVideoPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
                                                      cbxDataPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
                                              }
                                       }
                                       
                                      // JComboBox throws IllegalArgumentException for index 0 on
                                      // an empty list, so both value arrays must hold at least one
                                      // entry.
                                      cbxAudioPriorityValue.setSelectedIndex(0);
                                      cbxVideoPriorityValue.setSelectedIndex(0);
                                      cbxDataPriorityValue.setSelectedIndex(0);
                                }
                            
                                // Stored even when unchanged, so the next event is compared with
                                // the latest selection.
                                lastSelectedQoSType = selectedItem;
			}
		});

		JPanel pane = new JPanel();
		pane.setBorder(BorderFactory.createEmptyBorder( 0, 20, 5, 30 ));
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(5,5,5,5); // 5-pixel wide insets as a default.
		c.ipadx = 0;
		c.ipady = 0;
		pane.setLayout(gridbag);

		// QoS Marking Type
		c.weightx = 0.0;
		// RELATIVE puts the label in the next-to-last cell and REMAINDER ends the row, so each
		// control pair forms one two-column row.
		c.gridwidth = GridBagConstraints.RELATIVE;
		pane.add(lblQoSType, c);
		// Only the combo column takes extra width, so labels keep their preferred size.
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(cbxQoSType, c);

		// Marking Method
		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		pane.add(lblMarkingMethod, c);
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(cbxMarkingMethod, c);

		// Marking Value
		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		pane.add(lblMarkAudio, c);
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(cbxAudioPriorityValue, c);

		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		pane.add(lblMarkVideo, c);
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(cbxVideoPriorityValue, c);

		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		pane.add(lblMarkData, c);
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(cbxDataPriorityValue, c);

		// The strut takes all extra height, which keeps the rows packed at the top. weightx is
		// still 1.0 from the previous row.
		c.weighty = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(Box.createVerticalStrut(5), c);

		JPanel mainPane = new JPanel(new BorderLayout(5, 5));
		mainPane.setBorder(BorderFactory.createEmptyBorder( 6, 6, 5, 5 ));
		mainPane.add(ckbQoSMarking, BorderLayout.NORTH);
		mainPane.add(pane, BorderLayout.CENTER);
		// Puts the checkbox above the option grid, which is indented 20 pixels on the left.
		return mainPane;
	}

	private JPanel createQoSPanel() {
		ckbQoSMarking.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean isEnabled = ckbQoSMarking.isSelected();
				cbxQoSType.setEnabled(isEnabled);
				// Marking value is editable only when the box is checked and method index 1 is
				// selected.
				cbxMarkingMethod.setEnabled(isEnabled);
				cbxMarkingValue.setEnabled(isEnabled && 
					(cbxMarkingMethod.getSelectedIndex() == 1) ? true : false);
				cbxPriorityType.setEnabled(isEnabled);
				cbxPriorityValue.setEnabled(isEnabled && 
					((cbxPriorityType.getSelectedIndex() + 1) == 1) ? true : false);
			}
		});

		cbxMarkingMethod.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cbxMarkingValue.setEnabled((cbxMarkingMethod.getSelectedIndex() == 1) ? true : false);			
			}			
		});

		cbxPriorityType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Enables the value list only for the first priority method, and reads only the
				// type index, not the checkbox state.
				cbxPriorityValue.setEnabled((cbxPriorityType.getSelectedIndex() == 0) ? true : false);			
			}			
		});

		cbxQoSType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                                int selectedItem = cbxQoSType.getSelectedIndex();
                                if (selectedItem != lastSelectedQoSType) {
                                       if ((selectedItem + 1) == 1) {
                                              cbxMarkingValue.removeAllItems();
                                              for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_DSCP.length; i++) { 
                                                      cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
                                              }
      									  
                                       } else {
                                              cbxMarkingValue.removeAllItems();
                                              for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE.length; i++) { 
                                                      cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
                                              }
                                       }
                                       
                                       // Resets to the first entry because the old index may be
                                       // past the end of the new, possibly shorter, list.
                                       cbxMarkingValue.setSelectedIndex(0);
                                }
                            
                                lastSelectedQoSType = selectedItem;
			}
		});

		JPanel pane = new JPanel();
		pane.setBorder(BorderFactory.createEmptyBorder( 0, 20, 5, 30 ));
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(5,5,5,5); // 5-pixel wide insets as a default.
		c.ipadx = 0;
		c.ipady = 0;
		pane.setLayout(gridbag);

		// QoS Marking Type
		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		pane.add(lblQoSType, c);
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(cbxQoSType, c);

		// Marking Method
		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		pane.add(lblMarkingMethod, c);
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(cbxMarkingMethod, c);

		// Marking Value
		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		pane.add(lblMarkingValue, c);
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(cbxMarkingValue, c);

		// Priority Type
		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		pane.add(lblPriorityType, c);
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(cbxPriorityType, c);

		// Priority Value
		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		pane.add(lblPriorityValue, c);
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(cbxPriorityValue, c);

		// The strut takes all extra height, which keeps the rows packed at the top.
		c.weighty = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(Box.createVerticalStrut(5), c);

		JPanel mainPane = new JPanel(new BorderLayout(5, 5));
		mainPane.setBorder(BorderFactory.createEmptyBorder( 6, 6, 5, 5 ));
		mainPane.add(ckbQoSMarking, BorderLayout.NORTH);
		mainPane.add(pane, BorderLayout.CENTER);
		return mainPane;
	}

}
