package com.oblato.vpm.ui.wizard.firecluster;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.HostNameField;
import com.oblato.vpm.ui.util.text.SerialNumberField;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * This class implements the WizardPanel for entering the serial number of a 
 * new device being added to a Firebox cluster. This is also where you assign
 * a name to the device. 
 */
public class ConfigMemberIDPanel extends WizardTitlePanel implements HelpIdProvider {
	private static Logger logger = Logger.getLogger(ConfigInterfacePanel.class);

	/**
	 * A hashTable providing a mapping between text key and display label. 
	 */
	private static Hashtable<String,String> labelTable = new Hashtable<String, String>();

	/**
	 * Initialize the hash table to provide the mapping between text key and display label.
	 * The default English value will be used if no foreign language file is found for the
	 * FireClusterConfigWizard.resources resource bundle.
	 */
	static {
		// Any failure while loading labels is logged and swallowed so that class initialization
		// still succeeds. Any label that was not stored before the failure then comes back null
		// from labelTable.
		try {
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	private static void initLocalization() {
		String[][] textTable = {
				//			Key		  Resource Bundle Key		Default English Label
				{"titleText", "config.id.titleText", "Add cluster member information"},
				{"nameText", "config.common.nameText", "Member Name:"},
				{"subtitleText", "config.id.subtitleText", "Add cluster member information"},
				{"nameText", "config.common.nameText", "Member Name:"},
				{"snText", "config.common.snText", "Serial Number:"},
				{"priorityText", "config.common.priorityText", "Priority:"},
				{"snTooltip", "config.common.snTooltip", "The serial number is used as the member ID for this device"},
				{"noSNMsg", "config.common.noSNMsg", "You have not specified a serial number."},
				{"badSNMsg", "config.common.badSNMsg", "{0} is an invalid serial number."},
				{"noNameMsg", "config.common.noNameMsg", "You have not specified a member name."},
				{"badNameMsg", "config.common.badNameMsg", "{0} is an invalid member name."},
				{"dupNameMsg", "config.common.dupNameMsg", "The name, {0} is already used by another member."},
				{"unknownSNMsg", "config.id.unknownSNMsg", "This is not a supported device, {0}."},
				{"noLicenseMsg", "config.id.noLicenseMsg", "The device, {0} is model, {1}. But it does not have ActiveN license."},
				{"diffModelMsg", "config.id.diffModelMsg", "The model, {0} for this device is different than current active model.\n" +
					"If you want to change the current model, use the System dialog \nand " +
					"revalidate the network setting."}
		};
		for (int i = 0; i < textTable.length; i++) {
			String localLabel = LocalizeUtils.getResStr(FireClusterConfigWizard.resources, textTable[i][1]);
			if (localLabel != null) {
				labelTable.put(textTable[i][0], localLabel);
			} else {
				labelTable.put(textTable[i][0], textTable[i][2]);
			}
		}
	}

	private final FireClusterConfigWizard myWizard;

	// UI components...
	private JLabel idLabel;
	private SerialNumberField idField;
	private JLabel nameLabel;
	private HostNameField nameField;
	private JLabel msgLabel;
	private JLabel priorityLabel;
	private IntSpinner priorityField;


	/**
	 * Constructor
	 * @param wizard
	 *        The parent wizard.
	 */
	public ConfigMemberIDPanel(FireClusterConfigWizard wizard) {
		super(wizard, labelTable.get("titleText"));
		setMessage(labelTable.get("subtitleText"));
		this.myWizard = wizard;
	}


	/* (non-Javadoc)
	 * Returns the help topic ID.
	 * Part of the com.oblato.cpm.util.help.HelpIdProvider interface
	 */
	@Override
	public String getHelpId() {
		return "IDPanel";
	}


	/**
	 * Create and initialize the panel contents. This is called a single time only for this panel.
	 * Subsequent visits after selecting Back or Next will not call this again. The panel is owned
	 * by the Wizard object and its children are automatically removed when it is removed from the
	 * Wizard's contents.
	 * This implements the WizardPanel method.
	 * @override
	 */
	@Override
	public JComponent getContentPanel() {
		// the serial number...
		idLabel = new JLabel(labelTable.get("snText"));
		idLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		idField = new SerialNumberField();
		// Any change to the serial number text enables Next. The value itself is checked only in
		// saveData.
		idField.getDocument().addDocumentListener(new DocumentListener() {
			/* (non-Javadoc)
			 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
			 */
			public void changedUpdate(DocumentEvent e) {
				nextButton.setEnabled(true);
			}


			/* (non-Javadoc)
			 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
			 */
			public void insertUpdate(DocumentEvent e) {
				nextButton.setEnabled(true);
			}


			/* (non-Javadoc)
			 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
			 */
			public void removeUpdate(DocumentEvent e) {
				nextButton.setEnabled(true);
			}
		});
		// Pressing Enter in the serial number field also enables Next, even when the text is
		// unchanged.
		idField.addActionListener(new ActionListener() {
			/* (non-Javadoc)
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			public void actionPerformed(ActionEvent e) {
				// assume they accept the serial number they entered by pressing it...
				nextButton.setEnabled(true);

			}
		});
		JLabel snToolTip = new JLabel(labelTable.get("snTooltip"));

		// the name field...
		nameLabel = new JLabel(labelTable.get("nameText"));
		nameLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		nameField = new HostNameField();
		msgLabel = new JLabel();


		// the priority field...
		priorityLabel = new JLabel(labelTable.get("priorityText"));
		priorityLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		priorityField = new IntSpinner(1, 1, 255, 1);

		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(20,10,10,30));
		contentPanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0, 0, 5, 5);
		constraints.ipadx = 0;
		constraints.ipady = 0;

		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.gridwidth = 1;
		constraints.gridx = 0;
		constraints.gridy = 0;
		contentPanel.add(nameLabel, constraints);

		constraints.gridx++;
		constraints.gridwidth = 2;
		// The field takes a fifth of any extra width and the strut after it takes the rest. This
		// keeps the field from stretching across the whole panel.
		constraints.weightx = .20;
		contentPanel.add(nameField, constraints);
		constraints.gridx += constraints.gridwidth;
		constraints.weightx = .80;
		constraints.gridwidth = 1;
		contentPanel.add(Box.createHorizontalStrut(5), constraints);

		constraints.weightx = 0;
		constraints.gridwidth = 1;
		constraints.gridx = 0;
		constraints.gridy++;
		contentPanel.add(idLabel, constraints);

		constraints.weightx = .20;
		constraints.gridx++;
		constraints.gridwidth = 2;
		contentPanel.add(idField, constraints);
		constraints.gridx += constraints.gridwidth;
		constraints.weightx = .80;
		constraints.gridwidth = 1;
		contentPanel.add(Box.createHorizontalStrut(10), constraints);

		constraints.weightx = 0;
		constraints.gridx = 0;
		constraints.gridy++;
		// This strut fills column 0, so the serial number hint starts under the fields rather than
		// under the labels.
		contentPanel.add(Box.createHorizontalStrut(10), constraints);

		constraints.weightx = 1;
		constraints.gridx++;
		constraints.gridwidth = 3;
		contentPanel.add(snToolTip, constraints);

		// the priority field...
		constraints.weightx = 0;
		constraints.gridx = 0;
		constraints.gridy++;
		contentPanel.add(priorityLabel, constraints);
		constraints.weightx = 0;
		constraints.gridx++;
		constraints.gridwidth = 1;
		contentPanel.add(priorityField, constraints);
		constraints.gridx += constraints.gridwidth;
		constraints.weightx = 1;
		constraints.gridwidth = 2;
		contentPanel.add(Box.createHorizontalStrut(10), constraints);

		// add a dynamic message field at the bottom...
		constraints.weightx = 1.0;
		constraints.gridx = 0;
		constraints.gridy++;
		// The last two rows span all four grid columns. Only the message row takes extra height,
		// which keeps the fields at the top.
		constraints.gridwidth = 4;
		contentPanel.add(Box.createRigidArea(new Dimension(5, 5)), constraints);

		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.gridwidth = 4;
		constraints.gridy++;
		contentPanel.add(msgLabel, constraints);

		// The priority row stays in the layout but is hidden. The user cannot change it, so
		// saveData stores whatever value showPanel last put in the spinner.
		priorityLabel.setVisible(false);
		priorityField.setVisible(false);
		return contentPanel;
	}


	/* (non-Javadoc)
	 * This overrides the WizardPanel method.
	 * @override
	 */
	@Override
	public void back(ActionEvent ae) {
		this.wizard.next("license");
	}


	/* (non-Javadoc)
	 * This overrides the WizardPanel method.
	 * @override
	 */
	@Override
	public void showPanel() {
		FireClusterObj.Member myMember = myWizard.clusterObj.getMember(myWizard.memberIndex);
		// A member that does not exist yet, or has no serial number, gets an editable ID field and
		// a name from getNewMemberName. The priority is reset to 1 only when there is no member
		// object at all.
		if (myMember == null || myMember.getMemberID().isEmpty()) {
			idField.setText("");
			idField.setEditable(true);
			idField.requestFocusInWindow();

			Vector memberList = myWizard.clusterObj.getMemberList();
			nameField.setText(FireClusterObj.getNewMemberName(memberList));
			if (myMember == null) {
				priorityField.setValue(1);
			}
		} else {
			// A member that already has a serial number keeps it locked, because that number is
			// its member ID. Only the name can be edited.
			nameField.setText(myMember.getName());
			nameField.requestFocusInWindow();
			idField.setText(myMember.getMemberID());
			idField.setEditable(false);
			priorityField.setValue(1);
		}
		super.showPanel();
	}


	/* (non-Javadoc)
	 * This overrides the WizardPanel method.
	 * @see com.oblato.vpm.ui.wizard.WizardPanel#saveData(boolean)
	 */
	@Override
	public boolean saveData(boolean leavingNormally) {
		if (!leavingNormally) {
			// we were leaving because of a help or cancel button, so just exit.
			return false;
		}
		// check the serial number first...
		String testSN = idField.getText();
		// must have a valid serial number
		if (testSN == null || testSN.trim().isEmpty()) {
			UtilDialog.error(getTopLevelAncestor(), labelTable.get("noSNMsg"), ConfigConst.GENERIC_DIALOG_TITLE); 
			return false;
		}
		// After the empty check, the serial number must be well-formed, known to the cluster
		// licenses, of the active model, and licensed for the cluster feature. The first failure
		// shows a dialog and returns false without touching the member.
		String errorMsg = SerialNumberField.validateSerialNumber(testSN);
		if (errorMsg != null) {
			UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE); 
			return false;
		}
		// make sure the serial number is in our licenses table, and it is the same model as the active model
		String model = myWizard.clusterLicenses.getModelbySerialNumber(testSN.trim());
		// Lookups and the stored ID use the trimmed serial number. Messages show the text exactly
		// as it was typed.
		if (model == null || model.trim().isEmpty()) {
			UtilDialog.error(getTopLevelAncestor(), 
					MessageFormat.format(labelTable.get("unknownSNMsg"), testSN), 
					ConfigConst.GENERIC_DIALOG_TITLE); 
			return false;
		}
		if (!model.equals(myWizard.clusterLicenses.getActiveModel())) {
			UtilDialog.error(getTopLevelAncestor(), 
					MessageFormat.format(labelTable.get("diffModelMsg"), model), 
					ConfigConst.GENERIC_DIALOG_TITLE); 
			return false;
		}

		// make sure they have ActiveN for this serial number
		Vector features = myWizard.clusterLicenses.getLicenseFeatures(testSN.trim());
		if (!myWizard.clusterLicenses.hasClusterFeature(features)) {
			UtilDialog.error(getTopLevelAncestor(), 
					MessageFormat.format(labelTable.get("noLicenseMsg"), testSN, model), 
					ConfigConst.GENERIC_DIALOG_TITLE); 
			return false;
		}

		// set up the wizard's interface list for this device...
		myWizard.setupInterfaceList();

		// there must be some value entered for the name...
		String nameStr = nameField.getText().trim();
		// setupInterfaceList has already run at this point, so it also runs when the name is
		// rejected below.
		if (nameStr.isEmpty()) {
			UtilDialog.error(getTopLevelAncestor(), labelTable.get("noNameMsg"), ConfigConst.GENERIC_DIALOG_TITLE); 
			return false;
		}
		// we need to make sure the name is unique in our member list...
		Vector memberList = myWizard.clusterObj.getMemberList();
		// Only members before memberIndex are compared, so the member being edited never matches
		// its own name. For example, memberIndex 2 compares against members 0 and 1 only, and
		// later members are not checked.
		int ndx = 0;
		for (Iterator it = memberList.iterator(); it.hasNext(); ) {
			if (ndx >= myWizard.memberIndex) break;
			FireClusterObj.Member member = (FireClusterObj.Member)it.next();
			if (nameStr.equals(member.getName())) {
				UtilDialog.error(getTopLevelAncestor(), 
						MessageFormat.format(labelTable.get("dupNameMsg"), nameStr),
						ConfigConst.GENERIC_DIALOG_TITLE); 
				return false;
			}
			ndx++;
		}
		// OK. We will accept this value...
		FireClusterObj.Member myMember = myWizard.clusterObj.getMember(myWizard.memberIndex);
		// If no member exists at memberIndex yet, a new one is created and added there. This
		// happens only after every check has passed.
		if (myMember == null) {
			myMember = new FireClusterObj.Member();
			myWizard.clusterObj.addMember(myMember, myWizard.memberIndex);
		}
		myMember.setName(nameStr);
		myMember.setMemberID(testSN.trim());
		// The priority comes from the hidden spinner, so it is the value showPanel set, usually 1.
		int priority = priorityField.getLegalValue();
		myMember.setPriority(priority);

		return true;
	}
}
