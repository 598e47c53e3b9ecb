package com.oblato.vpm.ui.wizard.firecluster;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.uiutil.ContentChangedCallback;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This class implements the WizardPanel for defining the IP address of the management interface for 
 * an individual device being added to a Firebox cluster. 
 */
public class ConfigManagementPanel extends WizardTitlePanel implements ContentChangedCallback, HelpIdProvider {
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
		// Each row holds the key used inside this class, the resource bundle key, and the English
		// text used when the bundle returns null. Placeholders such as {0} are filled in later
		// with MessageFormat.
		String[][] textTable = {
				//			Key		  Resource Bundle Key		Default English Label
				{"titleText", "config.management.titleText", "Specify the management interface IP address"},
				{"ipText", "config.common.ipText", "IP address:"},
				{"noIPMsg", "config.common.noIPMsg", "You have not specified an IP address."},
				{"dupPrimaryIP", "config.common.dupPrimaryIPMsg", "The IP, {0} is the same as the primary cluster interface IP address."},
				{"dupSecondaryIP", "config.common.dupSecondaryIPMsg", "The IP, {0} is the same as the secondary cluster interface IP address."}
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
	private JLabel ipLabel;
	private IPwithSlashTextField ipField;
	private JLabel msgLabel;


	/**
	 * Constructor
	 * @param wizard
	 *        The parent wizard.
	 */
	public ConfigManagementPanel(FireClusterConfigWizard wizard) {
		super(wizard, labelTable.get("titleText"));
		this.myWizard = wizard;
	}


	/* (non-Javadoc)
	 * Returns the help topic ID.
	 * Part of the com.oblato.cpm.util.help.HelpIdProvider interface
	 */
	@Override
	public String getHelpId() {
		return "ManagementPanel";
	}


	/* (non-Javadoc)
	 * This implements the ContentChangedCallback method.
	 */
	public void notifyContentChanged(Object source, int reason) {
		// Any edit enables Next without checking the value. The address and mask are validated
		// only in saveData.
		nextButton.setEnabled(true);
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
		// the IP address...
		ipLabel = new JLabel(labelTable.get("ipText"));
		ipField = new IPwithSlashTextField();
		ipField.setContentChangedCallback(this);
		msgLabel = new JLabel();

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
		// RELATIVE makes the label the next-to-last cell of its row, so the field added with
		// REMAINDER ends the same row.
		constraints.gridwidth = GridBagConstraints.RELATIVE;

		contentPanel.add(ipLabel, constraints);

		constraints.weightx = 1.0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		contentPanel.add(ipField, constraints);

		constraints.weightx = 1.0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		contentPanel.add(Box.createRigidArea(new Dimension(5, 5)), constraints);

		// add a dynamic message field at the bottom...
		constraints.weightx = 1.0;
		// Only the message row takes extra vertical space, which keeps the label and the field at
		// the top of the panel.
		constraints.weighty = 1.0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		contentPanel.add(msgLabel, constraints);

		return contentPanel;
	}


	/* (non-Javadoc)
	 * This overrides the WizardPanel method.
	 * @override
	 */
	@Override
	public void back(ActionEvent ae) {
		// Back jumps by panel name to the secondary interface panel when HA2 is enabled, and to
		// the primary one otherwise.
		if (myWizard.clusterObj.getHA2Enabled()) {
			this.wizard.next("secondary");
		} else {
			this.wizard.next("primary");
		}
	}


	/* (non-Javadoc)
	 * This overrides the WizardPanel method.
	 * @override
	 */
	@Override
	public void showPanel() {
		FireClusterObj.Member myMember = myWizard.clusterObj.getMember(myWizard.memberIndex);
		// A member that does not exist yet, or has no management IP, gets an empty field.
		// Otherwise the stored address is shown with its mask in slash form.
		if (myMember == null || myMember.getManIP().isEmpty()) {
			ipField.clearIp();
		} else {
			ipField.setText(myMember.getManIPWithSlash());
		}
		ipField.requestFocusInWindow();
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
		// Both the address part and the mask part must be present. A missing part of either kind
		// gets the same message.
		String ipStr = ipField.getIP();
		String maskStr = ipField.getMask();

		// check for valid input...
		if (ipStr == null || ipStr.isEmpty() || maskStr == null || maskStr.isEmpty()) {
			UtilDialog.error(getTopLevelAncestor(), labelTable.get("noIPMsg"), ConfigConst.GENERIC_DIALOG_TITLE); 
			return false;
		}
		FireClusterObj.Member myMember = myWizard.clusterObj.getMember(myWizard.memberIndex);
		// A member created here has no HA addresses to collide with, so the duplicate checks below
		// run only for an existing member. They compare the address alone and ignore the mask.
		if (myMember == null) {
			myMember = new FireClusterObj.Member();
			myWizard.clusterObj.addMember(myMember, myWizard.memberIndex);
		} else {
			// if HA1 or HA2 and this management IP don't match, then we're OK...

			if(ipStr.equals(myMember.getHa1IP())) {
				UtilDialog.error(getTopLevelAncestor(), 
						MessageFormat.format(labelTable.get("dupPrimaryIP"), ipStr), 
						ConfigConst.GENERIC_DIALOG_TITLE); 
				return false;
			}
			// The secondary cluster address counts as a duplicate only while HA2 is enabled.
			if (myWizard.clusterObj.getHA2Enabled() && ipStr.equals(myMember.getHa2IP())) {
				UtilDialog.error(getTopLevelAncestor(), 
						MessageFormat.format(labelTable.get("dupSecondaryIP"), ipStr), 
						ConfigConst.GENERIC_DIALOG_TITLE); 
				return false;
			}
		}

		// check the value is valid
		String errMsg = FireClusterObj.validateMemberIP(ipStr, maskStr, 2,
				myMember, myWizard.clusterObj.getMemberList(), myWizard.pm);
		// This runs after a missing member has already been created and added at memberIndex, so
		// validateMemberIP always receives a non-null member.
		if (errMsg != null) {
			UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE); 
			return false;  // no change
		}

		// OK. We will accept these values...
		myMember.setManIP(ipStr);
		// Address and mask are written together, and only after every check has passed. If any
		// check fails, neither value changes.
		myMember.setManMask(maskStr);
		return true;
	}
}
