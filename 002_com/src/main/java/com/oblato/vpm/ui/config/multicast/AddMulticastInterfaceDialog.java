/*
 * Builds a modal dialog for picking one multicast interface and an RP candidate flag. Localized
 * strings are loaded once per class into static fields, which the constructor and panel setup
 * read. The constructor lays out a read-only text entry, a select button and a checkbox. It then
 * wires Escape to cancel and the button to a nested selection dialog. A chosen interface fills the
 * entry, and guiDialogState then enables OK and the checkbox; the caller reads the result through
 * getSelectedInterface and isRpCandidateSet.
 */
package com.oblato.vpm.ui.config.multicast;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
class AddMulticastInterfaceDialog extends CommonPropDialog {

	private static final Logger LOGGER = Logger.getLogger(AddMulticastInterfaceDialog.class);
	private static ResourceBundle s_resourceBundle = null;

	private static final String resourceFile = "com.oblato.vpm.ui.config.multicast.Resource";

	private static String s_dialogTitle;

	private static String s_interfaceLabelString;
	private static String s_selectButtonString;
	private static String s_rpCandidateCheckboxString;

	private UtilButtonPanel m_bottomButtonPanel = new UtilButtonPanel(3);

	private JPanel m_spacerPanel = new JPanel();
	private JLabel m_interfaceLabel = new JLabel();
	private JTextField m_interfaceEntry = new JTextField(15);
	private JCheckBox m_rpCandidateCheckbox = new JCheckBox();
	private JButton m_selectButton = new JButton();

	private AbstractPropPane m_dialogPanel;

	private List<MulticastInterface> m_interfaceList;

	private MulticastInterface m_selectedInterface;

	static {
		try {
			// Defaults are set before the bundle loads, so if loading throws, initLocalization is
			// skipped and the catch leaves the English strings in place.
			resourceDefaults();

			s_resourceBundle = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	/**
	 * Each key overrides its default only when a non-null string comes back, so a missing key
	 * keeps the English text set by resourceDefaults.
	 */
	private static void initLocalization() {
		try {
			// title text
			String resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.addMulticastInterfaceTitle");
			if (resStr != null)
				s_dialogTitle = resStr;

			resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.interfaceLabelString");
			if(resStr != null)
				s_interfaceLabelString = resStr;

			resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.selectButtonString");
			if(resStr != null)
				s_selectButtonString = resStr;

			resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.rpCandidateCheckboxString");
			if(resStr != null)
				s_rpCandidateCheckboxString = resStr;

		} catch (Throwable t) {
			t.printStackTrace();
			LOGGER.error(t.getMessage(), t);
		}
	}

	private static void resourceDefaults() {
		s_dialogTitle = "Add Multicast Interface";

		s_interfaceLabelString = "Interface";
		s_selectButtonString = "Select...";
		s_rpCandidateCheckboxString = "RP Candidate";
	}

	AddMulticastInterfaceDialog(MulticastPane parent, List<MulticastInterface> interfaceList) {
		// The title comes from the static fields, which the class initializer has already filled
		// before any instance is built.
		super(parent.getMulticastDialogParent(), s_dialogTitle, true);
		m_interfaceList = interfaceList;
		// OK validation is routed through validateAddDialog via this anonymous pane;
		// createDialogPanel fills it, so it must exist first.
		m_dialogPanel = new AbstractPropPane() {
			@Override
			public int ok() {
				return validateAddDialog();
			}
		};
		createDialogPanel();
		addListeners();
		initialize(m_dialogPanel, m_bottomButtonPanel, false);
		setLocationRelativeTo(parent);
		// Runs after the layout is built; the entry starts empty, so OK and the checkbox start
		// disabled.
		guiDialogState();
	}
	/**
	 * OK and the RP checkbox follow the entry text: both are enabled only once an interface name
	 * has been filled in.
	 */
	private void guiDialogState(){
		boolean textIsEmpty = m_interfaceEntry.getText().isEmpty();
		m_bottomButtonPanel.getOkButton().setEnabled(!textIsEmpty);
		m_rpCandidateCheckbox.setEnabled(!textIsEmpty);
	}

	private void createDialogPanel() {
		setResizable(true);
		m_selectButton.setText(s_selectButtonString);
		m_rpCandidateCheckbox.setText(s_rpCandidateCheckboxString);
		m_interfaceLabel.setText(s_interfaceLabelString);
		// The entry is read-only, so its text changes only through doShowSelectInterfaceDialog.
		m_interfaceEntry.setEditable(false);

		m_spacerPanel.setLayout(null);

		m_dialogPanel.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 0, 0)));
		m_dialogPanel.setLayout(new GridBagLayout());
		m_dialogPanel.add(m_interfaceLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		// Weight x of 1.0 gives the entry all the extra width when the resizable dialog grows.
		m_dialogPanel.add(m_interfaceEntry, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 0, 5, 5), 0, 0));
		m_dialogPanel.add(m_selectButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 0, 5, 0), 0, 0));
		// The spacer's weight y of 1.0 takes the extra height, so the two rows keep their natural
		// sizes.
		m_dialogPanel.add(m_spacerPanel, new GridBagConstraints(3, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0));

		// The checkbox sits on row 1 and spans the label and entry columns.
		m_dialogPanel.add(m_rpCandidateCheckbox, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(m_dialogPanel, BorderLayout.CENTER);

	}

	private int validateAddDialog() {
		return 0;
	}


	private void addListeners() {

		// Escape pressed anywhere in the focused window calls notifyCancelAction.
		rootPane.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				notifyCancelAction();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		m_selectButton.addActionListener(e -> doShowSelectInterfaceDialog(m_interfaceList));
	}


	private void doShowSelectInterfaceDialog(List<MulticastInterface> interfaceList) {
		SelectMulticastInterfaceDialog selectDialog = new SelectMulticastInterfaceDialog(this, "Select an Interface", interfaceList);

		selectDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		selectDialog.setVisible(true);
		// A return code of 2 leaves the current selection, entry text and button state unchanged.
		if (selectDialog.getReturnCode() == 2)
			return;

		// Get value from GUI
		m_selectedInterface = selectDialog.getSelectedInterface();
		// The RP flag is copied from the checkbox at selection time; later checkbox changes are
		// not written back to the selected interface.
		m_selectedInterface.setRpEnabled(m_rpCandidateCheckbox.isSelected());
		m_interfaceEntry.setText(m_selectedInterface.getInterfaceName());
		guiDialogState();
	}

	MulticastInterface getSelectedInterface() {
		return m_selectedInterface;
	}
	/**
	 * Reads the checkbox live, so it can differ from the flag stored on the selected interface.
	 */
	boolean isRpCandidateSet(){
		return m_rpCandidateCheckbox.isSelected();
	}

}
