/*
 * Wizard page that collects an optional log-server destination and encryption key, then writes
 * them into the shared appliance config once they pass validation. A checkbox gates the page: init
 * builds the controls and wires the checkbox to uiStatus, which enables or disables the address
 * and key fields together. getContentsPane lays out the form with a card panel at the bottom that
 * switches between a normal card and an error message. verifyPanel checks the inputs in a fixed
 * order, shows the first failure in the error card and focuses the field at fault, and sets the
 * log-server values in the config only when every check passes or the box is unchecked.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.DApplianceConfig;
import com.oblato.qswiz.QSWizard;
import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CTextArea;
import com.oblato.vpm.config.ConfigUtils;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class LogServerPanel extends AbstractTitleWizPanel {

	private JCheckBox ckbLogServerSendLog;
	private IPTextField txtIP;
	private JPasswordField pwdEncryptionKey;
	private JPasswordField pwdConfirm;
	private JPanel errorCards;
	private CErrorPanel errorPane;

	private static final String ERROR_STR = "ERROR";
	private static final String NORMAL_STR = "NORMAL";

	public LogServerPanel(QSWizard wiz) {
		super(wiz, Resource.getString("LogServerPanel.title"));
	}

	/**
	 * init all variables.
	 */
	protected void init() {
		ckbLogServerSendLog = new JCheckBox(Resource.getString("LogServerPanel.ckbLogServerSendLogText"));
		txtIP = new IPTextField();
		pwdEncryptionKey = new PasswordFieldExtended();
		pwdConfirm = new PasswordFieldExtended();

		// Re-runs uiStatus on each toggle so the three inputs follow the checkbox.
		ckbLogServerSendLog.addActionListener(e -> uiStatus());
		// Called once here so the starting enabled state matches the checkbox, which starts
		// unselected, so the address and key fields are disabled until it is ticked.
		uiStatus();
	}

	/**
	 * All three inputs share one enabled flag. Their contents are kept while disabled, and
	 * verifyPanel ignores them when the box is unchecked.
	 */
	private void uiStatus() {
		final boolean on = ckbLogServerSendLog.isSelected();
		txtIP.setEnabled(on);
		pwdEncryptionKey.setEnabled(on);
		pwdConfirm.setEnabled(on);
	}

	protected JPanel getContentsPane() {
		GridBagConstraints gbc = null;
		JPanel panel = new JPanel(new GridBagLayout());

		errorPane = new CErrorPanel("");
		errorCards = new JPanel(new CardLayout());
		// The panel added here becomes the NORMAL card, but the variable is replaced with a new
		// panel below, so the NORMAL card stays an empty GridBag panel and only the error card
		// ever shows text.
		errorCards.add(panel, NORMAL_STR);
		errorCards.add(errorPane, ERROR_STR);

		// The key fields take the IP field's preferred size so all three inputs line up at the
		// same width.
		pwdEncryptionKey.setPreferredSize(txtIP.getPreferredSize());
		pwdConfirm.setPreferredSize(txtIP.getPreferredSize());

		panel = new JPanel(new GridBagLayout());

		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the description and the checkbox
		// span every column.
		gbc = new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 10, 0), 0, 0);
		panel.add(new CTextArea(Resource.getString("LogServerPanel.descr"), this), gbc);

		gbc = new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0);
		panel.add(ckbLogServerSendLog, gbc);

		// Labels sit in column 0 with a 20-pixel left inset, which indents them under the
		// checkbox. Fields go in column 1 with weightx 1.0, so column 1 takes the spare width.
		gbc = new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 20, 0, 5), 0, 0);
		panel.add(new JLabel(Resource.getString("LogServerPanel.logServerAddress")), gbc);
		gbc = new GridBagConstraints(1, 2, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 0, 0, 20), 0, 0);
		panel.add(txtIP, gbc);

		gbc = new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 20, 0, 5), 0, 0);
		panel.add(new JLabel(Resource.getString("LogServerPanel.encryptionKey")), gbc);

		gbc = new GridBagConstraints(1, 3, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 0, 0, 20), 0, 0);
		panel.add(pwdEncryptionKey, gbc);


		gbc = new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 20, 0, 5), 0, 0);
		panel.add(new JLabel(Resource.getString("LogServerPanel.confirmEncryptionKey")), gbc);

		gbc = new GridBagConstraints(1, 5, 1, 2, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 0, 0, 20), 0, 0);
		panel.add(pwdConfirm, gbc);


		// Weighty 1.0 on this strut absorbs the spare height, which pushes the error cards to the
		// bottom of the page.
		gbc = new GridBagConstraints(0, 8, 1, 1, 0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 0, 0);
		panel.add(Box.createVerticalStrut(5), gbc);

        gbc = new GridBagConstraints(0, 9, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0);
        panel.add(errorCards, gbc);

		return panel;
	}

	/**
	 * Fixed id of the page the wizard moves to after this one.
	 */
	protected int getNextPanelId() {
		return 32;
	}

	/**
	 * The checks stop at the first failure, in this order: address present, address not equal to
	 * any of the appliance's interface addresses, key present, confirmation present, key at most
	 * 32 characters, key equal to confirmation, key ASCII. Each failure shows its message, focuses
	 * its field and returns false.
	 */
	protected boolean verifyPanel(boolean isClickingNext) {
		// Clears any error left by an earlier attempt before checking again.
		resetNormalPane();

		DApplianceConfig config = super.wizard.appConfig;
		// With the box unchecked only enableLogServer is cleared; the stored address and key are
		// left as they were.
		if (!ckbLogServerSendLog.isSelected()) {
			config.enableLogServer = false;
			return true;
		}

		String ipStr = txtIP.getIpStr();
		if (ipStr == null || ipStr.isEmpty()) {
			showError(Resource.getString("LogServerPanel.msgInvalidLogServerAddr"));
			txtIP.requestFocusInWindow();
			return false;
		}

		// Builds the appliance's own addresses to compare against. External is added only when
		// infExternalType is 1 and trusted is always added. Secondary is added when hasSecondaryIp
		// is set. Either the management or the optional address is added depending on hasMgmtIntf
		// for the serial number, and only when non-empty.
		List<String> infIPs = new ArrayList<String>();
		if (config.infExternalType == 1) {
			infIPs.add(config.infExternalIp);
		}
		infIPs.add(config.infTrustedIp);

		if (config.hasSecondaryIp)
			infIPs.add(config.infSecondaryIp);

		if (QSWizard.hasMgmtIntf(config.serialNumber)) {
			if (config.infMgmtIp != null && config.infMgmtIp.length() > 0) {
				infIPs.add(config.infMgmtIp);
			}
		} else {
			if (config.infOptionalIp != null && config.infOptionalIp.length() > 0) {
				infIPs.add(config.infOptionalIp);
			}
		}

		// indexOf compares with String.equals, so an address is rejected only when its text
		// matches a configured interface address exactly.
		if (infIPs.indexOf(ipStr) != -1) {
			showError(Resource.getString("LogServerPanel.logServerIpSameAsInterfaceIpMsg"));
			txtIP.requestFocusInWindow();
			return false;
		}

		if (pwdEncryptionKey.getPassword().length == 0) {
			showError(Resource.getString("LogServerPanel.msgEmptyEncryptionKey"));
			pwdEncryptionKey.requestFocusInWindow();
			return false;
		}

		if (pwdConfirm.getPassword().length == 0) {
			showError(Resource.getString("LogServerPanel.msgEmptyConfirmKey"));
			pwdConfirm.requestFocusInWindow();
			return false;
		}

		final String encryptKey = new String(pwdEncryptionKey.getPassword());
		// Only the key's length is capped here; the confirmation is bounded by the equality check
		// that follows. A 33-character key fails here, and the message is formatted with 32 as its
		// argument.
		if (pwdEncryptionKey.getPassword().length > 32) {
			Object[] args = { new Integer(32) };
			showError(MessageFormat.format(Resource.getString("LogServerPanel.msgInvalidEncryptKeyLen"), args));
			pwdEncryptionKey.requestFocusInWindow();
			return false;
		}

		// Example: key abc with confirmation abd passes every earlier check, fails here and
		// focuses the confirmation field.
		if (!encryptKey.equals(new String(pwdConfirm.getPassword()))) {
			showError(Resource.getString("LogServerPanel.msgSameEncryptKey"));
			pwdConfirm.requestFocusInWindow();
			return false;
		}

		if (ConfigUtils.isAscii(encryptKey) == false) {
			showError(Resource.getString("LogServerPanel.msgAsciiEncryptKey"));
			pwdEncryptionKey.requestFocusInWindow();
			return false;
		}

		// Reached only after every check passes, so the flag, address and key are stored together.
		config.enableLogServer = true;
		config.logServerAddr = ipStr;
		config.logEncrypt = encryptKey;
		return true;
	}

	/**
	 * just reset to the normal pane.
	 */
	protected void panelShown() {
		// Returning to this page starts from the normal card, which hides any message from an
		// earlier visit.
		resetNormalPane();
	}

	/**
	 * Replaces the message text and switches the card layout to the error card; resetNormalPane
	 * switches it back.
	 */
	private void showError(String msg) {
		errorPane.setText(msg);
		((CardLayout) errorCards.getLayout()).show(errorCards, ERROR_STR);
	}

	private void resetNormalPane() {
		((CardLayout) errorCards.getLayout()).show(errorCards, NORMAL_STR);
	}
}
