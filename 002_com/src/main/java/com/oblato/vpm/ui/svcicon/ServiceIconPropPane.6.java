package com.oblato.vpm.ui.svcicon;

import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public class ServiceIconPropPane extends AbstractPropPane {

    private static String sourcePortText;
    private static String typeText;
    private static String singlePortText;
    private static String portRangeText;
    private static String startRangeText;
    private static String endRangeText;
    private static String okButtonText;
    private static String addTitleText;
    private static String editTitleText;
    private static String anyText;
    private static String portValuesIncorrectText;
    private static String portValuesAlreadExistText;
    private static String errorText;

    private ServiceIconObj cloneObj;

    
    // QoS Marking Panel Fields
    private final JCheckBox ckbQoSMarking = new JCheckBox(overridePerInterfaceSettingsChkBox);
    private final JLabel lblQoSType = new JLabel(markingTypeLbl);
    private final JComboBox cbxQoSType = new JComboBox(QoSMarkingObj.MARKING_FIELD_LIST);
    private final JLabel lblMarkingMethod =  new JLabel(markingMethodLbl);
    private final JComboBox cbxMarkingMethod = new JComboBox(QoSMarkingObj.MARKING_METHOD_LIST);
    private final JLabel lblMarkAudio = new JLabel("Audio Value:");
    private final JComboBox cbxAudioPriorityValue = new JComboBox(QoSMarkingObj.PRIORITY_VALUES);
    private final JLabel lblMarkVideo = new JLabel("Video Value:");
    private final JComboBox cbxVideoPriorityValue = new JComboBox(QoSMarkingObj.PRIORITY_VALUES);
    private final JLabel lblMarkData = new JLabel("Data Value:");
    private final JComboBox cbxDataPriorityValue = new JComboBox(QoSMarkingObj.PRIORITY_VALUES);
    
    /**
     * -1 means no marking type has been applied yet, so the first selection event always fills the
     * value boxes.
     */
    private int                     lastSelectedQoSType     = -1;
    
    JList<String> sourcePortJList = new JList<>();
    private DefaultListModel<String> sourcePortListModel;
	private JRadioButton applySpecifiedRadioButton = new JRadioButton(sourcePortAppliesSpecificText);
	private JButton cancelAddSourcePortButton = new JButton(cancelButtonText);
    private JComboBox<String> typeSourcePortCombobox = new JComboBox<>();
    private JLabel typeLabel = new JLabel();
    private JLabel sourcePortLabel = new JLabel();
    private JLabel startPortLabel = new JLabel();
    private JLabel endPortLabel = new JLabel();
    private JLabel anyLabel = new JLabel();

    // Return code 0 means confirmed, 2 means cancelled
    private class AddOrEditSourcePortDialog extends JDialog {
    	
        /**
         * Stays -1 if the window is closed from its frame, since DISPOSE_ON_CLOSE sets no code.
         * That case is then treated like a cancel.
         */
        private int returnCode = -1;

    	public AddOrEditSourcePortDialog(Dialog parent, String title, boolean modal) {
			super(parent, title, modal);
		}
    	
        public int getReturnCode() {
			return returnCode;
		}

        public void setReturnCode(int returnCode) {
			this.returnCode = returnCode;
		}
    }

    private void showAddOrEditSourcePort(String currentValue, List<String> allValues) {
        // An empty currentValue means add mode. Any other text is the existing entry being edited.
        boolean updateMode = !currentValue.isEmpty();

        final JButton okButton = new JButton(ServiceIconPropPane.okButtonText);
        String[] rangePorts = null;
        boolean isRangePort = false;
        // Spinners are bounded to the port range 0 to 65535, step 1, so no out-of-range number can
        // reach the value string.
        final JSpinner singleport = new IntSpinner(0, 0, 65535, 1);
        final JSpinner startRangePort = new IntSpinner(0, 0, 65535, 1);
        final JSpinner endRangePort = new IntSpinner(0, 0, 65535, 1);
        String title;
        
        if (updateMode) {
            title = MessageFormat.format(ServiceIconPropPane.editTitleText, currentValue);
            // "8080" splits into one part and counts as a single port. "1000-2000" splits into two
            // parts and counts as a range.
            rangePorts = currentValue.split("-");
            isRangePort = (rangePorts.length > 1);
        } else {
            title = ServiceIconPropPane.addTitleText;
        }

        this.typeLabel.setText(ServiceIconPropPane.typeText);
        this.sourcePortLabel.setText(ServiceIconPropPane.sourcePortText);
        this.startPortLabel.setText(ServiceIconPropPane.startRangeText);
        this.endPortLabel.setText(ServiceIconPropPane.endRangeText);
        this.anyLabel.setText(ServiceIconPropPane.anyText);

        ((JSpinner.DefaultEditor) singleport.getEditor()).getTextField().setColumns(6);
        ((JSpinner.DefaultEditor) startRangePort.getEditor()).getTextField().setColumns(6);
        ((JSpinner.DefaultEditor) endRangePort.getEditor()).getTextField().setColumns(6);
        
        String[] elements = {ServiceIconPropPane.singlePortText, ServiceIconPropPane.portRangeText};
        typeSourcePortCombobox.setModel(new DefaultComboBoxModel<>(elements));

        final JPanel typePanel = new JPanel(new GridBagLayout());
        typePanel.add(this.typeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        typePanel.add(this.typeSourcePortCombobox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));

        // One row with any number of columns gives OK and Cancel equal widths and a 5-pixel gap.
        final JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 5, 0));
        buttonPanel.add(okButton);
        buttonPanel.add(this.cancelAddSourcePortButton);

        
        final JPanel normalPortRangePanel = new JPanel(new GridBagLayout());
        final JPanel singlePortRangePanel = new JPanel(new GridBagLayout());
        final JPanel typePortRangePanel = new JPanel(new CardLayout());
        // Card names must equal the combo items exactly. The first card added is shown first,
        // which matches the combo's default first item.
        typePortRangePanel.add(normalPortRangePanel, ServiceIconPropPane.singlePortText);
        typePortRangePanel.add(singlePortRangePanel, ServiceIconPropPane.portRangeText);

        normalPortRangePanel.add(this.sourcePortLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        normalPortRangePanel.add(singleport, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        normalPortRangePanel.add(this.anyLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        normalPortRangePanel.add(Box.createHorizontalGlue(), new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        normalPortRangePanel.add(Box.createVerticalGlue(), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        singlePortRangePanel.add(this.startPortLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 3, 0), 0, 0));
        singlePortRangePanel.add(startRangePort, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 3, 0), 0, 0));
        singlePortRangePanel.add(this.endPortLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));
        singlePortRangePanel.add(endRangePort, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 0), 0, 0));
        singlePortRangePanel.add(Box.createHorizontalGlue(), new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 3, 0), 0, 0));

        final JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel.add(typePanel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        panel.add(Box.createHorizontalGlue(), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        panel.add(typePortRangePanel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 3, 0), 0, 0));
        panel.add(Box.createVerticalGlue(), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 5, 3, 0), 0, 0));
        panel.add(Box.createHorizontalGlue(), new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 3, 0), 0, 0));
        panel.add(buttonPanel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 3, 0), 0, 0));

        Container window = getTopLevelAncestor();
        // The top-level ancestor is cast to Dialog, so this pane must sit inside a Dialog when the
        // method runs; any other window type throws ClassCastException here.
        final AddOrEditSourcePortDialog dialog = new AddOrEditSourcePortDialog((Dialog) window, title, true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        Container content = dialog.getContentPane();
        content.add(panel, BorderLayout.CENTER);
        dialog.pack();
        dialog.setLocationRelativeTo(this);

        // This listener is added before the edit-mode setSelectedItem below so that selecting the
        // range item also flips the card. Card names are the combo item texts, so the item can be
        // passed straight to show().
        typeSourcePortCombobox.addItemListener(e -> {
                                                    CardLayout layout = (CardLayout) typePortRangePanel.getLayout();
                                                    layout.show(typePortRangePanel, (String) e.getItem());
                                               });
        
        KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
        AbstractAction escapeAction =  new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent event) {
                dialog.setReturnCode(2);
                dialog.dispose();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes Escape cancel wherever focus is inside the dialog, not only
        // when the panel itself has focus.
        panel.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(stroke, "ESCAPE");
        panel.getActionMap().put("ESCAPE", escapeAction);
        cancelAddSourcePortButton.addActionListener(e -> {
                                                            dialog.setReturnCode(2);
                                                            dialog.dispose();
                                                    });
        okButton.addActionListener(e -> {
									        String value;
									
									        if (ServiceIconPropPane.portRangeText.equals(typeSourcePortCombobox.getSelectedItem())) {
									            // A range is stored as "start-end", for example 1000
									            // and 2000 give "1000-2000". This is the same form
									            // that split("-") parses back in edit mode.
									            value = startRangePort.getValue() +
									                    "-" + endRangePort.getValue();
									        }
									        else {
									            value = String.valueOf(singleport.getValue());
									        }
									
									        // An unchanged value closes the dialog as cancelled
									        // (code 2), so nothing is written. It also stops an
									        // edited entry from matching itself in allValues when
									        // allValues holds it.
									        if (currentValue.equals(value)) {
									            dialog.setReturnCode(2);
									            dialog.dispose();
									        }
									        else if (allValues.contains(value)) {
									            JOptionPane.showMessageDialog(dialog, ServiceIconPropPane.portValuesAlreadExistText, ServiceIconPropPane.errorText, JOptionPane.ERROR_MESSAGE);
									            return;
									        }
									        else {
									            if (ServiceIconPropPane.portRangeText.equals(typeSourcePortCombobox.getSelectedItem())) {
									                // Start must be strictly below end. An equal pair
									                // such as 80 and 80 is rejected, so a range string
									                // never names a single port.
									                if (((Integer) startRangePort.getValue()).intValue() >= ((Integer) endRangePort.getValue()).intValue()) {
									                    JOptionPane.showMessageDialog(dialog, ServiceIconPropPane.portValuesIncorrectText, ServiceIconPropPane.errorText, JOptionPane.ERROR_MESSAGE);
														return;
														
									                } else {
									                    dialog.setReturnCode(0);
									                    dialog.dispose();
									                }
									            } else {
									                dialog.setReturnCode(0);
									                dialog.dispose();
									            }
									        }
									   });

        if (updateMode) {
            if (isRangePort) {
                typeSourcePortCombobox.setSelectedItem(ServiceIconPropPane.portRangeText);
                // The stored value must be "N" or "N-M" with numeric parts, or parseInt throws
                // NumberFormatException. Parts after the second are ignored.
                startRangePort.setValue(Integer.parseInt(rangePorts[0]));
                endRangePort.setValue(Integer.parseInt(rangePorts[1]));
            }
            else {
                singleport.setValue(Integer.parseInt(rangePorts[0]));
            }
        }
        // Enter triggers OK through the default button, so it goes through the same validation.
        dialog.getRootPane().setDefaultButton(okButton);
        dialog.setVisible(true);
        // Only an explicit OK (code 0) goes on to change the list or the clone object.
        if (dialog.getReturnCode() != 0) {
            return;
        }
        
        // When the specific-ports option is not selected, the filter is disabled and emptied even
        // after OK. The value just entered is dropped.
        if (applySpecifiedRadioButton.isSelected()) {
			 // The spinners and combo still hold what the user confirmed, so the value is rebuilt
			 // from them the same way the OK handler built it.
			 String value;
			
				if (ServiceIconPropPane.portRangeText.equals(typeSourcePortCombobox.getSelectedItem())) {
				    value = startRangePort.getValue() + "-" + endRangePort.getValue();
				}
				else {
				    value = String.valueOf(singleport.getValue());
				}

				if (!currentValue.isEmpty()) {
				    // Edit mode replaces the entry at the list's current selection. The selection
				    // must still point at the entry whose text was passed in as currentValue.
				    sourcePortListModel.setElementAt(value, sourcePortJList.getSelectedIndex());
				}
				else {
					sourcePortListModel.addElement(value);
				}
				
			cloneObj.setSourcePortFilterEnable(true);
			// The whole model is copied into a new list of strings. Objects.toString(obj, null)
			// keeps any null element as null instead of the text "null".
			List<String> filterList = Arrays.stream(sourcePortListModel.toArray())
										    .map(obj->Objects.toString(obj, null))
										    .collect(Collectors.toList());
			cloneObj.setSourcePortFilterList(filterList);
        } else {
	        cloneObj.setSourcePortFilterEnable(false);
	        cloneObj.setSourcePortFilterList(new ArrayList<>());
        }
    }

    private JPanel createProxyQoSPanel() {
        ckbQoSMarking.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                boolean checked = ckbQoSMarking.isSelected();

                cbxQoSType.setEnabled(checked);
                cbxMarkingMethod.setEnabled(checked);
                // The priority value boxes are enabled only while the override box is checked and
                // the second marking method (index 1) is selected.
                cbxAudioPriorityValue.setEnabled(checked && cbxMarkingMethod.getSelectedIndex() == 1);
                cbxVideoPriorityValue.setEnabled(checked && cbxMarkingMethod.getSelectedIndex() == 1);
                cbxDataPriorityValue.setEnabled(checked && cbxMarkingMethod.getSelectedIndex() == 1);
            }
        });

        cbxMarkingMethod.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cbxAudioPriorityValue.setEnabled(cbxMarkingMethod.getSelectedIndex() == 1);
                cbxVideoPriorityValue.setEnabled(cbxMarkingMethod.getSelectedIndex() == 1);
                cbxDataPriorityValue.setEnabled(cbxMarkingMethod.getSelectedIndex() == 1);
            }
        });

        cbxQoSType.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int selected = cbxQoSType.getSelectedIndex();
                // Re-selecting the current type keeps the user's chosen values. Only a real change
                // of type reloads the lists and resets them.
                if (selected != lastSelectedQoSType) {
                    // Index 0 loads the DSCP values. Every other index loads the IP precedence
                    // values.
                    if (selected + 1 == 1) { // On selection of DSCP
                        cbxAudioPriorityValue.removeAllItems();
                        cbxVideoPriorityValue.removeAllItems();
                        cbxDataPriorityValue.removeAllItems();
                        for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_DSCP.length; i++) {
                            cbxAudioPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
                            cbxVideoPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
                            cbxDataPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
                        }
                    } else { // On selection of IP Precedence
                        cbxAudioPriorityValue.removeAllItems();
                        cbxVideoPriorityValue.removeAllItems();
                        cbxDataPriorityValue.removeAllItems();
                        for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE.length; i++) {
                            cbxAudioPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
                            cbxVideoPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
                            cbxDataPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
                        }
                    }
                    // Resetting to the first entry assumes both value arrays are non-empty; an
                    // empty array makes setSelectedIndex(0) throw.
                    cbxAudioPriorityValue.setSelectedIndex(0);
                    cbxVideoPriorityValue.setSelectedIndex(0);
                    cbxDataPriorityValue.setSelectedIndex(0);
                }
                lastSelectedQoSType = selected;
            }
        });

        JPanel pnlSetting = new JPanel();
        pnlSetting.setBorder(BorderFactory.createEmptyBorder(0, 20, 5, 30));
        GridBagLayout gridBagLayout1 = new GridBagLayout();
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints1.ipadx = 0;
        gridBagConstraints1.ipady = 0;

        pnlSetting.setLayout(gridBagLayout1);
        gridBagConstraints1.weightx = 0.0;
        // Each label takes a RELATIVE cell and each box takes the REMAINDER cell, which gives two
        // columns per row. The zero-weight labels keep their width, and the boxes take the extra
        // width.
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        pnlSetting.add(lblQoSType, gridBagConstraints1);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        pnlSetting.add(cbxQoSType, gridBagConstraints1);
        gridBagConstraints1.weightx = 0.0;
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        pnlSetting.add(lblMarkingMethod, gridBagConstraints1);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        pnlSetting.add(cbxMarkingMethod, gridBagConstraints1);
        gridBagConstraints1.weightx = 0.0;
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        pnlSetting.add(lblMarkAudio, gridBagConstraints1);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        pnlSetting.add(cbxAudioPriorityValue, gridBagConstraints1);
        gridBagConstraints1.weightx = 0.0;
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        pnlSetting.add(lblMarkVideo, gridBagConstraints1);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        pnlSetting.add(cbxVideoPriorityValue, gridBagConstraints1);
        gridBagConstraints1.weightx = 0.0;
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        pnlSetting.add(lblMarkData, gridBagConstraints1);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        pnlSetting.add(cbxDataPriorityValue, gridBagConstraints1);

        // This strut is the only row with vertical weight, so it absorbs spare height and keeps
        // the rows packed at the top.
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        pnlSetting.add(Box.createVerticalStrut(5), gridBagConstraints1);
        JPanel pnlQoSSetting = new JPanel(new BorderLayout(5, 5));
        pnlQoSSetting.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
        pnlQoSSetting.add(ckbQoSMarking, BorderLayout.NORTH);
        pnlQoSSetting.add(pnlSetting, BorderLayout.CENTER);
        return pnlQoSSetting;
    }


}
