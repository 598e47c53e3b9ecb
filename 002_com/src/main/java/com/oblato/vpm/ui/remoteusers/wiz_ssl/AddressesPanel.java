/*
 * Builds the wizard step where the user enters a primary and an optional backup server address for
 * SSL VPN clients, offered as editable combo boxes. The static initializer loads built-in English
 * strings and then replaces each one that the resource bundle supplies. getContentPanel creates
 * the widgets and fills them from the wizard's external IP list, its dynamic DNS domains and the
 * addresses already stored on the cloned configuration object. Each time the step is shown,
 * showPanel disables the address fields when a management-tunnel hub or TLS server mode overrides
 * them. saveData runs validateAddresses first and writes the two addresses back only if it passes.
 */
package com.oblato.vpm.ui.remoteusers.wiz_ssl;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.DynamicDnsServiceObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.util.HyperLinkLabel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Wizard step for the server addresses that SSL VPN clients connect to.
 */
public class AddressesPanel extends SslWizardPanel {
	private static Logger logger = Logger.getLogger(AddressesPanel.class);

	private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_ssl.Resource";
	private static ResourceBundle res = null;
	static {
		// resourceDefaults runs before the bundle is loaded so that every string field already has
		// a value. If loading fails, the catch below leaves those built-in defaults in place.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	private static String titleStr;
	private static String hyperlinkTitleStr;
	private static String learnMoreStr;
	private static String typeOrSelectAFireboxDescrLbl;
	private static String primaryLbl;
	private static String backupLbl;

	private static String pleaseEnterAValidFireboxIPAddressMsg;
	private static String pleaseEnterAValidBackupFireboxIPAddressMsg;
	private static String primaryAndBackupFireboxIPAddressesMsg;
	private static String fireboxAddrsNotMatchedMsg;

	private static String managementTunnelHubMsg;
	private static String bovpnTlsServerMsg;

	private JComboBox<String> cbxPrimary;
	private JComboBox<String> cbxBackup;

	private JLabel lblFireboxIP;
	private JLabel lblPrimary;
	private JLabel lblBackup;
	private JLabel lblNote;

	/**
	 * Creates a new AddressesPanel object.
	 * 
	 * @param wizard the owning wizard
	 */
	public AddressesPanel(SslConfigWizard wizard) {
		// titleStr is static and is set by the static initializer, so it is ready before any
		// instance is built.
		super(wizard, titleStr);
	}

	@Override
	public JPanel getContentPanel() {
		lblFireboxIP = new JLabel(typeOrSelectAFireboxDescrLbl);

		lblPrimary = new JLabel(primaryLbl);
		cbxPrimary = new JComboBox<>();
		cbxPrimary.setEnabled(true);
		cbxPrimary.setEditable(true);

		lblBackup = new JLabel(backupLbl);
		cbxBackup = new JComboBox<>();
		cbxBackup.setEnabled(true);
		cbxBackup.setEditable(true);

		lblNote = new JLabel();

		// This must run after both combo boxes exist, because it replaces their models and writes
		// into their editors.
		populateValues();

		HyperLinkLabel hlTitle = new HyperLinkLabel(learnMoreStr, getClass().getName(), hyperlinkTitleStr, "");
		hlTitle.setURL(HelpManager.getMappedFullURL(getClass().getName(), "", ""));

		JPanel pnlFireboxIPs = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		pnlFireboxIPs.add(lblPrimary);
		pnlFireboxIPs.add(Box.createHorizontalStrut(7));
		pnlFireboxIPs.add(cbxPrimary);
		pnlFireboxIPs.add(Box.createHorizontalStrut(15));
		pnlFireboxIPs.add(lblBackup);
		pnlFireboxIPs.add(Box.createHorizontalStrut(7));
		pnlFireboxIPs.add(cbxBackup);

		// Make sure the combo boxes are wide enough to show a full IP address
		Dimension dim = cbxPrimary.getPreferredSize();
		// Only the width is fixed at 140 pixels; the height keeps the look-and-feel's preferred
		// value read just above.
		cbxPrimary.setPreferredSize(new Dimension(140, dim.height));
		cbxBackup.setPreferredSize(new Dimension(140, dim.height));

		JPanel pnlContent = new JPanel(new GridBagLayout());
		pnlContent.setBorder(SslConfigWizard.getStepBorder());

		pnlContent.add(lblFireboxIP,
				new GridBagConstraints(0, 0, 2, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 5, 0), 0, 0));

		pnlContent.add(pnlFireboxIPs,
				new GridBagConstraints(0, 1, 2, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 0, 5, 0), 0, 0));

		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the note spans the rest of its row.
		pnlContent.add(lblNote,
				new GridBagConstraints(0, 2, 0, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 15, 0, 0), 0, 0));

		// This strut is the only cell with a vertical weight of 1.0, so it takes up all extra
		// height and pushes the help link to the bottom of the panel.
		pnlContent.add(Box.createVerticalStrut(1),
				new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
						new Insets(0, 0, 0, 0), 0, 0));
		pnlContent.add(hlTitle, new GridBagConstraints(0, 4, 0, 1, 0.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		return pnlContent;
	}

	/**
	 * Gives both combo boxes the same list of choices and then shows any stored addresses in their
	 * editors.
	 */
	private void populateValues() {
		// 'Type or select the Firebox IP address or domain name'...
		ArrayList<String> gatewayAddrs = getWizard().getExtIpList(); // ip addrs
		ArrayList<String> domainList = new ArrayList<>(); // dns names

		SystemParamsObj systParamsObj = getWizard().getSystParamsObj();
		if (systParamsObj != null) {
			DynamicDnsServiceObj[] dynamicDnsServices = systParamsObj.getDynamicDnsServiceObjs();
			for (DynamicDnsServiceObj element : dynamicDnsServices) {
				String domain = element.getDomain();
				// Skips null and empty domains and drops repeats, since several dynamic DNS
				// entries can share one domain.
				if (domain != null && !domain.equals("") && !domainList.contains(domain)) {
					domainList.add(domain);
				}
			}
		}

		ArrayList<String> comboList = new ArrayList<>(gatewayAddrs);
		comboList.add(0, "");

		for (String addr : domainList) {
			if (!comboList.contains(addr)) {
				comboList.add(addr);
			}
		}

		// Each combo box gets its own model, so choosing an item in one does not change the other.
		cbxPrimary.setModel(new DefaultComboBoxModel<>(comboList.toArray(new String[comboList.size()])));
		cbxBackup.setModel(new DefaultComboBoxModel<>(comboList.toArray(new String[comboList.size()])));

		// Initialize values
		String[] sll = getWizard().getClonedObj().getGatewayIpDomainAddrs();

		// Only one or two stored addresses are shown. Any other count leaves both editors blank.
		if (sll.length == 1) {
			((JTextField) cbxPrimary.getEditor().getEditorComponent()).setText(sll[0]);
		} else if (sll.length == 2) {
			((JTextField) cbxPrimary.getEditor().getEditorComponent()).setText(sll[0]);
			((JTextField) cbxBackup.getEditor().getEditorComponent()).setText(sll[1]);
		}
	}

	/**
	 * The management-tunnel hub check comes first, so its note wins when both overrides are on.
	 * Since showPanel calls this method, the state is recomputed each time the step is shown.
	 */
	private void guiComponentsState() {
		boolean showNote = false;

		if (getWizard().isMgmtTunnelSslHubEnabled()) {
			showNote = true;
			lblNote.setText(managementTunnelHubMsg);
		} else if (getWizard().isBovpnTLSServerModeEnabled()) {
			showNote = true;
			lblNote.setText(bovpnTlsServerMsg);
		}

		// Just disable the main components. Keep the note visible.
		lblFireboxIP.setEnabled(!showNote);
		lblPrimary.setEnabled(!showNote);
		cbxPrimary.setEnabled(!showNote);
		lblBackup.setEnabled(!showNote);
		cbxBackup.setEnabled(!showNote);

		lblNote.setVisible(showNote);
	}

	@Override
	public void showPanel() {
		super.showPanel();
		guiComponentsState();
	}

	@Override
	public boolean saveData(boolean isFinishClick) {
		// If validation fails, nothing is cleared, so the stored addresses stay as they were.
		if (!validateAddresses()) {
			return false;
		}

		// The list is cleared and then exactly two entries are added: primary, then backup. An
		// empty backup is stored as "", so populateValues later sees two entries.
		getWizard().getClonedObj().clearGatewayIpDomainAddrs();

		String primary = ((JTextField) cbxPrimary.getEditor().getEditorComponent()).getText();
		if (primary == null) {
			primary = "";
		}
		getWizard().getClonedObj().addGatewayIpDomainAddr(primary);

		String backup = ((JTextField) cbxBackup.getEditor().getEditorComponent()).getText();
		if (backup == null) {
			backup = "";
		}
		getWizard().getClonedObj().addGatewayIpDomainAddr(backup);
		return true;
	}

	/**
	 * Validates the primary and backup addresses and reports the first problem to the user.
	 * 
	 * @return true if the addresses can be saved
	 */
	private boolean validateAddresses() {
		// The text is read from the editor, not the selected item, so typed text that is not in
		// the list is checked too.
		String primary = ((JTextField) cbxPrimary.getEditor().getEditorComponent()).getText();
		if (primary == null) {
			primary = "";
		}
		primary = primary.trim();

		// The primary address is required. It must be either a valid host or valid domain-name
		// syntax.
		if (!primary.equals("") && (IpHelper.isValidHost(primary) || IpHelper.isValidDomainNameSyntax(primary))) {
			// nop
		} else {
			UtilDialog.error(getTopLevelAncestor(), pleaseEnterAValidFireboxIPAddressMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			cbxPrimary.requestFocusInWindow();
			return false;
		}

		String backup = ((JTextField) cbxBackup.getEditor().getEditorComponent()).getText();
		if (backup == null) {
			backup = "";
		}
		backup = backup.trim();

		// The backup is optional. If present, it must be valid and must differ from the trimmed
		// primary, compared as exact strings.
		if (backup.trim().equals("")) {
			// nop
		} else if (IpHelper.isValidHost(backup) || IpHelper.isValidDomainNameSyntax(backup)) {
			if (primary.equals(backup)) {
				UtilDialog.error(getTopLevelAncestor(), primaryAndBackupFireboxIPAddressesMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				cbxBackup.requestFocusInWindow();
				return false;
			}
		} else {
			UtilDialog.error(getTopLevelAncestor(), pleaseEnterAValidBackupFireboxIPAddressMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			cbxBackup.requestFocusInWindow();
			return false;
		}

		// If the user specified an IP address and does not match a Firebox IP address
		if (IpHelper.isValidHost(primary) || IpHelper.isValidHost(backup)) {
			boolean isMatched = true;
			ArrayList<String> extIpList = getWizard().getExtIpList();

			if (IpHelper.isValidHost(primary) && !extIpList.contains(primary)) {
				isMatched = false;
			} else if (IpHelper.isValidHost(backup) && !extIpList.contains(backup)) {
				isMatched = false;
			}

			// Alert user of mismatch
			if (!isMatched) {
				int selection = UtilDialog.confirm_yes_no(getTopLevelAncestor(), fireboxAddrsNotMatchedMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				// Any answer other than Yes blocks saving.
				if (selection != JOptionPane.YES_OPTION) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Sets the built-in English text used when the bundle lacks a key or cannot be loaded.
	 */
	private static void resourceDefaults() {
		// Title
		titleStr = "Specify the server addresses for client connections.";
		hyperlinkTitleStr = "server addresses";
		learnMoreStr = "<html>Learn more about <a href=\"somefile\">server addresses</a>.</html>";

		typeOrSelectAFireboxDescrLbl = "<html>Type or select a Firebox IP address or domain name "
				+ "for SSL VPN users to connect to.</html>";
		primaryLbl = "Primary:";
		backupLbl = "Backup:";

		pleaseEnterAValidFireboxIPAddressMsg = "Please enter a valid Firebox IP address.";
		pleaseEnterAValidBackupFireboxIPAddressMsg = "Please enter a valid backup Firebox IP address.";
		primaryAndBackupFireboxIPAddressesMsg =
				"Primary and backup Firebox IP addresses used by Mobile VPN with SSL clients cannot be the same.";
		fireboxAddrsNotMatchedMsg = "The primary or backup IP address does not match an external IP address in the "
				+ "network configuration.\nDo you want to continue?";

		managementTunnelHubMsg = "<html>"
				+ "Management Tunnel over SSL is enabled in Hub mode and overrides the server address settings."
				+ "</html>";

		bovpnTlsServerMsg = "<html>"
				+ "BOVPN over TLS is enabled in Server mode and overrides the server address settings.</html>";
	}

	/**
	 * Each key is applied only when the lookup returns non-null, so missing keys keep their
	 * defaults. A failure partway through keeps the values already replaced.
	 */
	private static void initLocalization() {
		try {
			String tmp;

			// Title
			tmp = LocalizeUtils.getResStr(res, "AddressesPanel.ui.titleStr");
			if (tmp != null) {
				titleStr = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "AddressesPanel.ui.hyperlinkTitleStr");
			if (tmp != null) {
				hyperlinkTitleStr = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "AddressesPanel.ui.learnMoreStr");
			if (tmp != null) {
				learnMoreStr = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "AddressesPanel.ui.typeOrSelectAFireboxDescrLbl");
			if (tmp != null) {
				typeOrSelectAFireboxDescrLbl = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "AddressesPanel.ui.primaryLbl");
			if (tmp != null) {
				primaryLbl = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "AddressesPanel.ui.backupLbl");
			if (tmp != null) {
				backupLbl = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "AddressesPanel.msg.pleaseEnterAValidFireboxIPAddressMsg");
			if (tmp != null) {
				pleaseEnterAValidFireboxIPAddressMsg = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "AddressesPanel.msg.pleaseEnterAValidBackupFireboxIPAddressMsg");
			if (tmp != null) {
				pleaseEnterAValidBackupFireboxIPAddressMsg = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "AddressesPanel.msg.primaryAndBackupFireboxIPAddressesMsg");
			if (tmp != null) {
				primaryAndBackupFireboxIPAddressesMsg = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "AddressesPanel.msg.fireboxAddrsNotMatchedMsg");
			if (tmp != null) {
				fireboxAddrsNotMatchedMsg = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "AddressesPanel.msg.managementTunnelHubMsg");
			if (tmp != null) {
				managementTunnelHubMsg = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "AddressesPanel.msg.bovpnTlsServerMsg");
			if (tmp != null) {
				bovpnTlsServerMsg = tmp;
			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
