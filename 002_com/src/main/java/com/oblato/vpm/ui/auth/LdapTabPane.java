/*
 * Builds a two-tab editor for the LDAP settings of one authentication domain: a primary server tab
 * and a backup server tab, each an LDAPConfigPane working on the same AuthDomainObj. The outer
 * constructor builds both tabs empty. Its populateValues then gathers the client certificate list
 * and loads each tab, and initializeState shows the address card that matches the loaded data.
 * validateValues checks each tab and then that the two addresses differ, and syncValues writes the
 * primary and then the backup back into the domain object. The primary tab's enable checkbox
 * decides whether the backup tab can be used. Labels and messages start as English defaults and
 * are replaced by bundle strings where the bundle has them.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.ui.config.webcert.WebServerCertPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.combobox.ComboBoxSuggest;
import com.oblato.vpm.ui.util.combobox.IPAutoComplete;
import com.oblato.vpm.ui.util.text.SizedTextField;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import org.apache.log4j.Logger;

public class LdapTabPane extends AbstractPropPane {

	static Logger logger;
	static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
	/**
	 * Loaded once in the static initializer. If loading throws, it stays null, initLocalization is
	 * never reached, and every label keeps its English default.
	 */
	static ResourceBundle res = null;

	private static String primaryServerSettingsLbl;
	private static String backupServerSettingsLbl;
	private static String ipAddressLbl;
	private static String portLbl;

	private static String deadTimeInputPanelName;

	private static String secondaryIPIsSameAsThePrimaryMsg;

	private static String serverTypePortErrMsg;
	private static String serverTypeDeadTimeErrMsg;
	private static String serverTypeErrMsg;

	/**
	 * Server type name used in the tip and in dialog titles. This instance initializer reads the
	 * static ldapStr, which the static block has already filled before any instance exists.
	 */
	protected String svrType = LdapTabPane.ldapStr;
	private static String ldapStr;
	private static String searchBaseLbl;
	private static String groupStringLbl;
	private static String dnOfUserLbl;
	private static String passwordUserLbl;
	private static String loginAttributeLbl;
	private static String optionalSettingsBtn;

	private static String beforeConfiguringFireboxMsg;
	private static String serverOptionalSettingsMsg;
	private static String backupOptionalSettingsMsg;
	private static String groupStringNotDefinedMsg;
	private static String groupStringIncludeOnlyASCIICharsMsg;
	private static String searchBaseNotDefinedMsg;
	private static String searchBaseIncludeOnlyASCIIChars;
	private static String dnForUserNotDefinedMsg;
	private static String dnForUserIncludeOnlyASCIICharsMsg;
	private static String dnForPasswordNotDefinedMsg;
	private static String dnForPasswordIncludeOnlyASCIICharsMsg;
	private static String loginAttributeNotDefinedMsg;

	private static String ldapsPortMsg;
	private static String enableLDAPSLbl;
	private static String validateCertLbl;
	private static String enableClientCertLbl;

	private static String lblIpText;
	private static String lblDNSText;
	private static String chooseType;

	private static String invalidIPMsg;
	private static String emptyDNSMsg;

	private static String ldapsStr;
	private static String globalServerLdap;
	private static String globalServerLdaps;
	private static String ldapStr1;

	private static String timeoutLbl;
	private static String secondsLbl;
	private static String timeoutErrMsg;

	private static String invalidLdapDomainNameChars;
	/**
	 * Read while the inner panes are being built (mode checks, certificate row) and by the in-use
	 * lookups, so it must be assigned before jbInit runs.
	 */
	private IPropertyManager propManager;
	private AuthDomainObj ldapServer;
	private boolean doneInit;
	/**
	 * Working copy of the primary setting, taken in LDAPConfigPane.populateValues. The
	 * optional-settings dialog edits it, and syncValues copies its six attribute names back into
	 * the live setting.
	 */
	private AuthDomainObj.LdapSetting clonePrimLdapSettings = null;
	private AuthDomainObj.LdapSetting cloneBackupLdapSettings = null;
	/**
	 * Client certificate entries offered in each tab's combo box. populateValues fills this list
	 * before the tabs are loaded, because each tab copies it into its own model.
	 */
	private ArrayList<WebServerCertPane.ListEntry> webCerts = new ArrayList<WebServerCertPane.ListEntry>();

	private static String maxLengthDomainName;
	private static String longUnicodeLDAPDomainName;

	static {
		logger = Logger.getLogger(LdapTabPane.class);
		// Defaults are set before the bundle is read, so every string has a value even if loading
		// or a lookup fails. initLocalization then overwrites only the keys the bundle supplies.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();

		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Uses the LDAP label as the server type.
	 */
	public LdapTabPane(IPropertyManager propMgr, AuthDomainObj ldapInfo) {
		this(propMgr, ldapInfo, LdapTabPane.ldapStr);
	}

	/**
	 * Order matters here. propManager must be set before jbInit, because createContents casts it
	 * to check the mode. jbInit builds the panes with no data, so populateValues must follow to
	 * fill them, and initializeState runs last to choose the card for the loaded address type. Any
	 * failure is logged and swallowed, which leaves a partly built pane.
	 */
	public LdapTabPane(IPropertyManager propMgr, AuthDomainObj ldapInfo, String svrType) {

		// A null domain object is rejected up front, since both tabs read from it and write to it.
		Assert.isTrue(ldapInfo != null);

		propManager = propMgr;
		this.svrType = svrType;

		try {
			this.ldapServer = ldapInfo;

			// Stays false while the panes are being built and filled.
			doneInit = false;
			jbInit();
			populateValues();
			initializeState();
			doneInit = true;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblato.vpm.ui.util.AbstractPropPane#setGUIEnabled()
	 */
	public void setGUIEnabled(boolean enabled) {
		// Unlike a tab's setEnabled, this also toggles each tab's enable checkbox, so the whole
		// editor can be locked.
		primaryConfig.setGUIEnabled(enabled);
		secondaryConfig.setGUIEnabled(enabled);
	}

	/**
	 * Pushes the new type into both tabs. The tip above the tabs was formatted in jbInit and keeps
	 * the type it had then.
	 */
	public void setServerType(String svr) {
		svrType = svr;
		primaryConfig.setServerType(svr);
		secondaryConfig.setServerType(svr);
	}

	/**
	 * Index 1 is the backup tab, added second in jbInit. Turning the primary off unticks and locks
	 * the backup checkbox, so the next syncValues records the backup as unused. Turning the
	 * primary on only unlocks that checkbox and restores field enablement from its current state;
	 * it does not tick it again.
	 */
	private void enableSecondaryServer(boolean yes) {

		tabbedPane.setEnabledAt(1, yes);

		if (yes) {
			secondaryConfig.enableServer.setEnabled(true);
			secondaryConfig.setEnabled(secondaryConfig.isServerEnabled());
		} else {

			secondaryConfig.enableServer.setSelected(false);
			secondaryConfig.enableServer.setEnabled(false);
			secondaryConfig.setEnabled(false);
		}
	}

	private JTabbedPane tabbedPane;
	private LDAPConfigPane primaryConfig;
	private LDAPConfigPane secondaryConfig;

	/**
	 * Both tabs are built with null data, which makes their populateValues return at once. They
	 * are filled later by this class's populateValues.
	 */
	private void jbInit() throws Exception {

		primaryConfig = new LDAPConfigPane(null, true);
		secondaryConfig = new LDAPConfigPane(null, false);

		// Whenever the primary pane fires an action, the backup tab follows the primary's enabled
		// state.
		primaryConfig.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableSecondaryServer(primaryConfig.isServerEnabled());
			}
		});

		tabbedPane = new JTabbedPane();
		tabbedPane.add(primaryServerSettingsLbl, primaryConfig);
		tabbedPane.add(backupServerSettingsLbl, secondaryConfig);

		MessagePanel tipPanel = new MessagePanel(((ImageIcon) null));

		// The server type fills {0} of the tip, so with the default type the tip names LDAP.
		Object[] args = { svrType };
		tipPanel.setMessage(MessageFormat.format(beforeConfiguringFireboxMsg, args));

		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.setLayout(new BorderLayout(5, 5));
		this.add(tipPanel, BorderLayout.NORTH);
		this.add(tabbedPane, BorderLayout.CENTER);
	}

	/**
	 * Each tab selects curChoice, loaded by populateValues, in its type combo and shows the
	 * matching card. The outer content state is then reported, and getContentState makes it always
	 * true.
	 */
	public void initializeState() {
		primaryConfig.initializeState();
		secondaryConfig.initializeState();
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Collects the available client certificates and fills both server panes
	 * from the authentication domain.
	 */
	public void populateValues() {
		// The property list is cast to a certificate array. A null result leaves the list empty,
		// so the tabs' certificate combos stay without entries and setClientCertEnabled keeps
		// those controls disabled.
		CertificateObj[] certs = (CertificateObj[]) this.propManager.getPropList("cert");
		if (certs != null) {
			for (CertificateObj c : certs) {
				// Certificate id 0 is skipped, since the tabs use client certificate id 0 to mean
				// that none is configured.
				if (c.getCertId() == 0)
					continue;

				webCerts.add(new WebServerCertPane.ListEntry(c));
			}
		}

		// The certificate list must be complete at this point, because each tab copies it into its
		// combo model while loading.
		primaryConfig.populateValues(this.ldapServer);
		secondaryConfig.populateValues(this.ldapServer);

		// Applied after loading, so the backup tab reflects the primary's stored enabled flag.
		enableSecondaryServer(primaryConfig.isServerEnabled());
	}

	/**
	 * The backup is written only when the primary succeeded. The tab's syncValues returns true on
	 * every path, so both tabs are written.
	 */
	public boolean syncValues() {
		boolean ok = primaryConfig.syncValues(this.ldapServer);
		if (!ok) {
			return ok;
		}

		ok = secondaryConfig.syncValues(this.ldapServer);

		return ok;
	}

	private void guiComponentsState() {

	}

	/**
	 * The outer pane never reports incomplete content; each tab reports its own state.
	 */
	public boolean getContentState() {
		return true;
	}

	public boolean validateValues() {
		String msg = null;

		msg = primaryConfig.validateValues();

		if (msg == null) {
			msg = secondaryConfig.validateValues();
		}

		String primaryIP = primaryConfig.getIPAddress();
		String secondaryIP = secondaryConfig.getIPAddress();

		if (primaryIP != null && secondaryIP != null && primaryIP.length() > 0 && primaryIP.equals(secondaryIP)) {
			msg = secondaryIPIsSameAsThePrimaryMsg;
			UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
		}

		if (msg != null)
			return false;

		return true;
	}

	/**
	 * One or more Ldap server(s) may be configurated for one Firebox. This
	 * class, LDAPConfigPane, covers configuration for one Ldap server.
	 */
	private class LDAPConfigPane extends BaseAuthenticationServerPane {

		private JLabel ipLabel;
		private IPAutoComplete ipField;
		private JLabel portLabel;
		private IntSpinner portField;
		private JLabel timeoutLabel;
		private IntSpinner timeoutField;
		private JLabel timeoutUnit;
		private JLabel groupLabel;
		private SizedTextField groupField;
		private JLabel searchBaseLabel;
		private SizedTextField searchBaseField;

		private JButton optionalButton;

		private TimeInputPanel deadTimeField;
		private JLabel dnUserLabel;
		private SizedTextField dnUserField;
		private JLabel passwordLabel;
		private JPasswordField passwordField;
		private JLabel loginLabel;
		private ComboBoxSuggest loginField;
		private JCheckBox enableLDAPS;
		private JCheckBox validateCert;
		private JCheckBox enableClientCert;
		private JComboBox cbxClientCert;
		/**
		 * Hides the outer pane's doneInit inside this class. It is false while populateValues
		 * writes the fields, so the password listener ignores those programmatic text changes.
		 */
		private boolean doneInit = false;
		/**
		 * Set by any user edit of the password; only then does syncValues encrypt and store the
		 * field text.
		 */
		private boolean passwordChanged = false;
		/**
		 * Cleared when a stored password is shown as a blank placeholder, so validation does not
		 * demand that it be typed again. Any edit sets it again.
		 */
		private boolean validatePassword = true;

		/**
		 * Which address card is active, either lblIpText or lblDNSText. populateValues sets it
		 * from the stored setting, and the type combo listener sets it from the user's choice.
		 * getIPAddress and syncValues read this field, not the combo.
		 */
		protected String curChoice = lblIpText;

		/**
		 * Card container that holds txtIp under ShowIP and txtDNS under ShowDNS.
		 */
		protected JPanel pnlCardCont = new JPanel();
		private JComboBox cbxType = new JComboBox();
		private IPTextField txtIp = new IPTextField("");
		private JTextField txtDNS = new JTextField("");
		/**
		 * Set in createContents from is114Mode. It decides whether the DNS option is offered and
		 * whether the DNS card can be shown.
		 */
		private boolean version114;

		/**
		 * Callers in this file pass null, so populateValues returns at once. The fields keep their
		 * built-in values until the outer pane fills them.
		 */
		public LDAPConfigPane(AuthDomainObj ldapInfo, boolean isPrimary) {
			super(svrType, isPrimary);

			createContents();
			populateValues(ldapInfo);
		}

		/**
		 * setSelectedItem fires the item listener only if the selection changes, so
		 * guiComponentsState is called as well to make sure the correct card is shown.
		 */
		private void initializeState() {
			cbxType.setSelectedItem(curChoice);
			guiComponentsState();
		}

		/**
		 * Shows the card for the selected type and moves the focus into its field. Choosing DNS
		 * outside is114Mode shows an info dialog and keeps the IP card.
		 */
		private void guiComponentsState() {

			CardLayout cl = (CardLayout) pnlCardCont.getLayout();
			if (((String) cbxType.getSelectedItem()).equals(lblIpText)) {
				cl.show(pnlCardCont, "ShowIP");
				txtIp.requestFocusInWindow();
			} else {
				if (!version114) {
					com.oblato.vpm.ui.util.UtilDialog.info(this,
							"Please upgrade to select the DNS name option.",
							ConfigConst.GENERIC_DIALOG_TITLE);
					cl.show(pnlCardCont, "ShowIP");
					txtIp.requestFocusInWindow();
					return;
				}
				cl.show(pnlCardCont, "ShowDNS");
				txtDNS.requestFocusInWindow();
			}
		}

		/**
		 * Sets every field and the server checkbox to one state. validateCert and the client
		 * certificate controls follow that state only while LDAPS is ticked; otherwise they stay
		 * disabled.
		 */
		public void setGUIEnabled(boolean isEnabled) {

			enableServer.setEnabled(isEnabled);

			ipLabel.setEnabled(isEnabled);
			ipField.setEnabled(isEnabled);
			portLabel.setEnabled(isEnabled);
			portField.setEnabled(isEnabled);
			timeoutLabel.setEnabled(isEnabled);
			timeoutField.setEnabled(isEnabled);
			timeoutUnit.setEnabled(isEnabled);
			groupLabel.setEnabled(isEnabled);
			groupField.setEnabled(isEnabled);
			groupField.setEditable(isEnabled);
			searchBaseLabel.setEnabled(isEnabled);
			searchBaseField.setEnabled(isEnabled);
			searchBaseField.setEditable(isEnabled);
			optionalButton.setEnabled(isEnabled);

			deadTimeField.setEnabled(isEnabled);
			dnUserLabel.setEnabled(isEnabled);
			dnUserField.setEnabled(isEnabled);
			dnUserField.setEditable(isEnabled);
			passwordLabel.setEnabled(isEnabled);
			passwordField.setEnabled(isEnabled);
			passwordField.setEditable(isEnabled);
			loginLabel.setEnabled(isEnabled);
			loginField.setEnabled(isEnabled);
			loginField.setEditable(isEnabled);

			enableLDAPS.setEnabled(isEnabled);
			if (this.enableLDAPS.isSelected()) {
				validateCert.setEnabled(isEnabled);
				this.setClientCertEnabled(isEnabled);
			} else {
				validateCert.setEnabled(false);
				this.setClientCertEnabled(false);
			}

			cbxType.setEnabled(isEnabled);
			txtIp.setEnabled(isEnabled);
			txtDNS.setEnabled(isEnabled);
		}

		/**
		 * Same as setGUIEnabled except that the server checkbox is left alone, so a disabled
		 * server can still be switched back on. It is called with the server state after loading,
		 * and by the outer pane for the backup tab.
		 */
		public void setEnabled(boolean isEnabled) {
			ipLabel.setEnabled(isEnabled);
			ipField.setEnabled(isEnabled);
			portLabel.setEnabled(isEnabled);
			portField.setEnabled(isEnabled);
			timeoutLabel.setEnabled(isEnabled);
			timeoutField.setEnabled(isEnabled);
			timeoutUnit.setEnabled(isEnabled);
			groupLabel.setEnabled(isEnabled);
			groupField.setEnabled(isEnabled);
			groupField.setEditable(isEnabled);
			searchBaseLabel.setEnabled(isEnabled);
			searchBaseField.setEnabled(isEnabled);
			searchBaseField.setEditable(isEnabled);
			optionalButton.setEnabled(isEnabled);

			deadTimeField.setEnabled(isEnabled);
			dnUserLabel.setEnabled(isEnabled);
			dnUserField.setEnabled(isEnabled);
			dnUserField.setEditable(isEnabled);
			passwordLabel.setEnabled(isEnabled);
			passwordField.setEnabled(isEnabled);
			passwordField.setEditable(isEnabled);
			loginLabel.setEnabled(isEnabled);
			loginField.setEnabled(isEnabled);
			loginField.setEditable(isEnabled);

			enableLDAPS.setEnabled(isEnabled);

			if (this.enableLDAPS.isSelected()) {
				validateCert.setEnabled(isEnabled);
				this.setClientCertEnabled(isEnabled);
			} else {
				validateCert.setEnabled(false);
				this.setClientCertEnabled(false);
			}

			cbxType.setEnabled(isEnabled);
			txtIp.setEnabled(isEnabled);
			txtDNS.setEnabled(isEnabled);
		}

		/**
		 * An empty certificate combo forces both controls off, whatever v says. With entries and v
		 * true, the checkbox is enabled and the combo follows it. For example, with two
		 * certificates and the box unticked, v true gives an enabled checkbox and a disabled
		 * combo.
		 */
		private void setClientCertEnabled(boolean v) {
			if (this.cbxClientCert.getItemCount() == 0)
				v = false;

			if (v) {
				this.enableClientCert.setEnabled(true);
				this.cbxClientCert.setEnabled(this.enableClientCert
						.isSelected());
			} else {
				this.enableClientCert.setEnabled(false);
				this.cbxClientCert.setEnabled(false);
			}
		}

		/**
		 * Returns the text of the active card, IP or DNS, as chosen by curChoice. It returns null
		 * when the server is unticked, which lets the outer duplicate check skip this tab.
		 */
		public String getIPAddress() {
			if (enableServer.isSelected()) {
				if (this.curChoice.equals(lblIpText))
					return txtIp.getText();

				return txtDNS.getText();
			}

			return null;
		}

		/**
		 * Loads one side of the domain object into the fields; a null argument is a no-op. It also
		 * clones that side's setting into the outer clone field, which the optional settings
		 * dialog edits and syncValues copies back.
		 */
		public void populateValues(AuthDomainObj ldapInfo) {
			if (ldapInfo == null) {
				return;
			}

			// Cleared so that writing the password placeholder further down is not taken as a user
			// edit.
			doneInit = false;
			passwordChanged = false;

			AuthDomainObj.LdapSetting setting = null;

			if (isPrimaryServer()) {
				enableServer.setSelected(ldapInfo.getEnabled());
				setting = ldapInfo.getLdapSetting();
				clonePrimLdapSettings = (AuthDomainObj.LdapSetting) setting.clone();
			} else {
				enableServer.setSelected(ldapInfo.getUseSecLdap());
				setting = ldapInfo.getSecLdapSetting();
				cloneBackupLdapSettings = (AuthDomainObj.LdapSetting) setting.clone();
			}

			String ip = setting.getServerIP();
			if (setting.getIPEnabled()) {
				if (ip != null && !ip.equals("0.0.0.0")) {
					txtIp.setText(ip);
				} else {
					txtIp.setText("");
				}
				curChoice = LdapTabPane.lblIpText;
			} else {
				// In DNS mode the stored text is shown as the name, and curChoice switches to the
				// DNS card.
				txtDNS.setText(ip);
				curChoice = LdapTabPane.lblDNSText;
			}

			enableLDAPS.setSelected(setting.isLDAPSEnabled());
			validateCert.setSelected(setting.isCertEnabled());
			// A client certificate id of 0 means none is configured, so the checkbox starts
			// unticked.
			enableClientCert.setSelected(setting.getClientCertId() != 0);

			// The spinner ranges are reset with the LDAPS port 636 or the LDAP port 389, according
			// to the stored LDAPS flag. The stored port itself is set further down.
			if (setting.isLDAPSEnabled())
				portField.setNumberRanges(636, 1, 65535, 1);
			else
				portField.setNumberRanges(389, 1, 65535, 1);

			// Toggling LDAPS makes the port ranges, validateCert and the client certificate
			// controls follow. If the current port is the other mode's standard port, the user is
			// asked whether to switch. For example, port 389 with LDAPS ticked prompts for 636,
			// and yes sets 636. Port 3268 prompts for 3269. A custom port such as 1389 gives no
			// prompt and is kept.
			enableLDAPS.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// Read before the ranges are reset, so the checks below compare the port the
					// user had.
					int currPort = portField.getLegalValue();
					boolean isLDAPS = ((JCheckBox) e.getSource()).isSelected();
					if (isLDAPS) {
						portField.setNumberRanges(636, 1, 65535, 1);

						validateCert.setEnabled(true);
						setClientCertEnabled(true);

						if (currPort == 389) {
							Object[] args = { ldapsStr, "636" };
							String msg = MessageFormat.format(ldapsPortMsg,
									args);
							int action = UtilDialog.confirm_yes_no(
									LDAPConfigPane.this.getTopLevelAncestor(),
									msg, ConfigConst.GENERIC_DIALOG_TITLE);

							if (action == JOptionPane.YES_OPTION) {
								portField.setValue(Integer.valueOf(636));
							}
						}

						if (currPort == 3268) {
							Object[] args = { globalServerLdaps, "3269" };
							String msg = MessageFormat.format(ldapsPortMsg,
									args);
							int action = UtilDialog.confirm_yes_no(
									LDAPConfigPane.this.getTopLevelAncestor(),
									msg, ConfigConst.GENERIC_DIALOG_TITLE);

							if (action == JOptionPane.YES_OPTION)
								portField.setValue(Integer.valueOf(3269));
						}
					} else {
						// Unticking LDAPS mirrors the branch above: 636 prompts for 389, 3269
						// prompts for 3268, and the certificate options are disabled.
						portField.setNumberRanges(389, 1, 65535, 1);
						validateCert.setEnabled(false);
						setClientCertEnabled(false);

						if (currPort == 636) {
							Object[] args = { ldapStr1, "389" };
							String msg = MessageFormat.format(ldapsPortMsg,
									args);
							int action = UtilDialog.confirm_yes_no(
									LDAPConfigPane.this.getTopLevelAncestor(),
									msg, ConfigConst.GENERIC_DIALOG_TITLE);

							if (action == JOptionPane.YES_OPTION) {
								portField.setValue(Integer.valueOf(389));
							}
						}

						if (currPort == 3269) {
							Object[] args = { globalServerLdap, "3268" };
							String msg = MessageFormat.format(ldapsPortMsg,
									args);
							int action = UtilDialog.confirm_yes_no(
									LDAPConfigPane.this.getTopLevelAncestor(),
									msg, ConfigConst.GENERIC_DIALOG_TITLE);

							if (action == JOptionPane.YES_OPTION) {
								portField.setValue(Integer.valueOf(3268));
							}

						}
					}
				}
			});

			// Re-evaluates the combo from the checkbox. Passing true still leaves both controls
			// disabled when there are no certificates.
			enableClientCert.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setClientCertEnabled(true);
				}
			});

			// The stored port replaces the value the spinner was built with.
			int v = setting.getServerPort();
			portField.setValue(Integer.valueOf(v));

			String value = setting.getSearchBase();
			searchBaseField.setText(value);

			value = setting.getGrpAttrName();
			groupField.setText(value);

			// A null stored timeout falls back to the setting's DEFAULT_TIMEOUT.
			Integer nTmp = setting.getTimeout();
			v = nTmp != null ? nTmp.intValue()
					: AuthDomainObj.LdapSetting.DEFAULT_TIMEOUT;
			timeoutField.setValue(Integer.valueOf(v));

			// A stored password is never shown. A run of spaces stands in so the field is not
			// empty, and validatePassword is cleared so the placeholder is not checked. Because
			// doneInit is false here, the placeholder does not mark the password as changed, so
			// syncValues keeps the stored value unless the user edits it.
			value = setting.getPasswordForSearchUser();
			if (value != null && value.length() > 0) {
				passwordField.setText("                     ");
				validatePassword = false;
			}

			value = setting.getDNForSearchUser();
			dnUserField.setText(value);

			// An empty stored attribute takes the type's default: uid when serverType contains
			// LDAP, sAMAccountName otherwise. The list of suggestions is chosen by the same test.
			value = setting.getLoginAttribute();
			if (serverType.indexOf("LDAP") >= 0) {
				if (value == null || value.length() == 0)
					value = "uid";

				String[] model = new String[] { "cn", "mail", "uid" };
				loginField.appendData(model);
			} else {
				// defaulted to AD
				if (value == null || value.length() == 0)
					value = "sAMAccountName";

				String[] model = new String[] { "cn", "displayName", "mail",
						"name", "sAMAccountName", "userPrincipalName" };
				loginField.appendData(model);
			}

			loginField.setSelectedItem(value);

			// Dead time is stored in seconds. It is shown in whole hours when it divides by 3600,
			// and in minutes otherwise. For example, 7200 shows as 2 hours, 600 as 10 minutes and
			// 0 as 0 minutes. 90 shows as 1 minute because integer division drops the remainder.
			int time = setting.getDeadTime();
			if ((time % 3600) == 0) {
				if (time == 0)
					deadTimeField.setTime(0, TimeInputPanel.MINUTES);
				else
					deadTimeField.setTime(time / 3600, TimeInputPanel.HOURS);
			} else
				deadTimeField.setTime(time / 60, TimeInputPanel.MINUTES);

			// The combo is filled only when the outer list has entries. The entry whose
			// certificate id matches the stored client certificate id is selected. If none
			// matches, the model keeps its default selection, which is the first entry added.
			if (!webCerts.isEmpty()) {
				DefaultComboBoxModel model = new DefaultComboBoxModel();
				WebServerCertPane.ListEntry tmp = null;

				// The id is read from the clone taken from this setting above.
				int myID = 0;
				if (isPrimaryServer()) {
					myID = clonePrimLdapSettings.getClientCertId();
				} else {
					myID = cloneBackupLdapSettings.getClientCertId();
				}

				for (WebServerCertPane.ListEntry s : webCerts) {
					model.addElement(s);
					if (myID == s.getUserObj().getCertId()) {
						tmp = s;
					}
				}

				cbxClientCert.setModel(model);
				if (tmp != null) {
					cbxClientCert.setSelectedItem(tmp);
				}
			}

			// Field enablement follows isServerEnabled() once all values are in place. doneInit is
			// then set, so later password edits count as user changes.
			this.setEnabled(isServerEnabled());
			doneInit = true;
		}

		/**
		 * Writes the enabled flag to the main or backup side, then returns without touching the
		 * setting when the server is unticked, so a disabled server keeps its previous values.
		 * Every path returns true.
		 */
		public boolean syncValues(AuthDomainObj ldapInfo) {
			boolean enabled = enableServer.isSelected();
			AuthDomainObj.LdapSetting setting = null;

			if (isPrimaryServer()) {
				ldapInfo.setEnabled(enabled);
				setting = ldapInfo.getLdapSetting();
			} else {
				ldapInfo.setUseSecLdap(enabled);
				setting = ldapInfo.getSecLdapSetting();
			}

			if (!enabled)
				return true;

			int v = portField.getLegalValue();
			setting.setServerPort(v);

			String value = searchBaseField.getText();

			setting.setSearchBase(value);

			value = groupField.getText();
			setting.setGrpAttrName(value);

			setting.setTimeout(timeoutField.getLegalValue());

			v = deadTimeField.getTimeInSecond();
			setting.setDeadTime(v);

			value = (String) loginField.getSelectedItem();
			setting.setLoginAttribute(value);

			value = dnUserField.getText();
			setting.setDNForSearchUser(value);

			setting.setLdapsEnable(enableLDAPS.isSelected());
			setting.setCertEnable(validateCert.isSelected());

			// If the checkbox is ticked but no certificate entry is selected, the stored id is
			// left as it was. Unticked stores 0, which means none.
			if (this.enableClientCert.isSelected()) {
				Object obj = cbxClientCert.getSelectedItem();
				if (obj != null && obj instanceof WebServerCertPane.ListEntry) {
					setting.setClientCertId(((WebServerCertPane.ListEntry) obj).getUserObj().getCertId());
				}
			} else {
				setting.setClientCertId(0);
			}

			// Only a user edit replaces the stored password. The text is encrypted with
			// EncryptWrapper before it is stored.
			if (passwordChanged) {
				value = new String(passwordField.getPassword());
				value = EncryptWrapper.encrypt(value);
				setting.setPasswordForSearchUser(value);
			}

			// The same server IP field receives either the address or the DNS name, and the IP
			// flag records which one it is.
			if (this.curChoice.equals(lblIpText)) {
				setting.setIPEnabled(true);
				setting.setServerIP(txtIp.getText());
			} else {
				setting.setServerIP(txtDNS.getText());
				setting.setIPEnabled(false);
			}

			// copy back the attribute names edited in the optional settings
			if (isPrimaryServer() && clonePrimLdapSettings != null) {
				setting.setAttrNameIP(clonePrimLdapSettings.getAttrNameIP());
				setting.setAttrNameMask(clonePrimLdapSettings.getAttrNameMask());
				setting.setAttrNameDnsIP(clonePrimLdapSettings
						.getAttrNameDnsIP());
				setting.setAttrNameWinsIP(clonePrimLdapSettings
						.getAttrNameWinsIP());
				setting.setAttrNameSessTimeout(clonePrimLdapSettings
						.getAttrNameSessTimeout());
				setting.setAttrNameIdleTimeout(clonePrimLdapSettings
						.getAttrNameIdleTimeout());

			}

			// Backup side of the same copy-back, using the backup clone.
			if (!isPrimaryServer() && cloneBackupLdapSettings != null) {
				setting.setAttrNameIP(cloneBackupLdapSettings.getAttrNameIP());
				setting.setAttrNameMask(cloneBackupLdapSettings
						.getAttrNameMask());
				setting.setAttrNameDnsIP(cloneBackupLdapSettings
						.getAttrNameDnsIP());
				setting.setAttrNameWinsIP(cloneBackupLdapSettings
						.getAttrNameWinsIP());
				setting.setAttrNameSessTimeout(cloneBackupLdapSettings
						.getAttrNameSessTimeout());
				setting.setAttrNameIdleTimeout(cloneBackupLdapSettings
						.getAttrNameIdleTimeout());

			}

			return true;
		}

		/**
		 * Reports whether the tab looks complete, for content-status listeners; an unticked server
		 * counts as complete. Otherwise the first empty or invalid field returns false, in this
		 * order: address, port, timeout, group, search base, DN, password, login attribute. Here
		 * the DN and password are required whatever the login attribute is.
		 */
		public boolean getContentState() {

			if (!enableServer.isSelected())
				return true;

			if (ipField.isEmpty())
				return false;

			if (portField.containValidValue() != null)
				return false;

			if (timeoutField.containValidValue() != null)
				return false;

			String v = groupField.getText();
			if (v == null || v.length() == 0) {
				return false;
			}

			v = searchBaseField.getText();
			if (v == null || v.length() == 0) {
				return false;
			}

			v = dnUserField.getText();
			if (v == null || v.length() == 0) {
				return false;
			}

			char[] pwd = passwordField.getPassword();
			if (pwd == null || pwd.length == 0) {
				return false;
			}

			v = (String) loginField.getSelectedItem();
			if (v == null || v.length() == 0) {
				return false;
			}

			return true;
		}

		/**
		 * Checks the fields in order and stops at the first problem. It shows an error dialog,
		 * focuses the field and returns the message; null means valid or unticked. Most messages
		 * are built with MessageFormat, with serverType as {0}. For example, an empty search base
		 * gives "LDAP: 'Search Base' isn't defined.", because a doubled quote prints as one.
		 */
		public String validateValues() {

			if (!enableServer.isSelected())
				return null;

			String error = null;
			String errMsg = null;

			// The combo, not curChoice, decides which address is checked here.
			if (((String) cbxType.getSelectedItem()).equals(LdapTabPane.lblIpText)) {
				// isUsableHostIP returns non-null when the address cannot be used. The generic
				// invalidIPMsg is shown rather than the returned text.
				if (txtIp.getText() == null
						|| IpHelper.isUsableHostIP(txtIp.getText()) != null) {
					errMsg = invalidIPMsg;
					UtilDialog.error(this.getTopLevelAncestor(), LdapTabPane.invalidIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtIp.requestFocusInWindow();
					return errMsg;
				}
			} else {
				if (txtDNS.getText().length() == 0) {
					errMsg = emptyDNSMsg;
					UtilDialog.error(this.getTopLevelAncestor(), emptyDNSMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					txtDNS.requestFocusInWindow();
					return errMsg;
				}

				// When Unicode names are supported, the limit is 64, counted by
				// ConfigUtils.strLen. Otherwise the limit is 63 chars, and IpHelper checks the
				// characters. A character error is reported before a length error. For example, a
				// 70-char name of valid ASCII characters gives the maxLengthDomainName text with
				// {1} as 63.
				String dnsName = txtDNS.getText();
				int maxDomainLen = 64;

				if (ConfigUtils.supportsUnicodeNames()) {
					if (!ConfigUtils.isValidUnicodeLDAPDomainNameStr(dnsName)) {
						error = invalidLdapDomainNameChars;
					}

					if (ConfigUtils.strLen(dnsName) > maxDomainLen) {
						errMsg = MessageFormat.format(longUnicodeLDAPDomainName, serverType, maxDomainLen);
					}

				} else {
					maxDomainLen = 63;
					error = IpHelper.isValidDomainName(dnsName);
					if (dnsName.length() > maxDomainLen)
						errMsg = MessageFormat.format(maxLengthDomainName, dnsName, maxDomainLen);
				}

				if (error != null) {
					UtilDialog.error(this.getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
					txtDNS.selectAll();
					txtDNS.requestFocusInWindow();
					return error;
				} else if (errMsg != null) {
					UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtDNS.selectAll();
					txtDNS.requestFocusInWindow();
					return errMsg;
				}

			}

			// containValidValue returns null for an acceptable value, and otherwise a message that
			// is placed after the type and the field name.
			error = portField.containValidValue();
			if (error != null) {
				Object[] args = { serverType, error };
				errMsg = MessageFormat.format(serverTypePortErrMsg, args);
				UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				portField.requestFocusInWindow();
				return errMsg;
			}

			// The timeout row is added only under this same condition in createContents, so it is
			// validated only then.
			if (isSupportUIFor11_9AndLater()) {
				error = timeoutField.containValidValue();
				if (error != null) {
					Object[] args = { serverType, error };
					errMsg = MessageFormat.format(timeoutErrMsg, args);
					UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					timeoutField.requestFocusInWindow();
					return errMsg;
				}
			}

			// validateTime reports a bad dead-time entry the same way, with the dead-time message
			// pattern.
			error = deadTimeField.validateTime();
			if (error != null) {
				Object[] args = { serverType, error };
				errMsg = MessageFormat.format(serverTypeDeadTimeErrMsg, args);
				UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				deadTimeField.requestFocusInWindow();
				return errMsg;
			}

			String value = groupField.getText();
			if (value == null || value.length() == 0) {
				Object[] args = { serverType };
				errMsg = MessageFormat.format(
						LdapTabPane.groupStringNotDefinedMsg, args);
				UtilDialog.error(this.getTopLevelAncestor(), errMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				groupField.requestFocusInWindow();
				return errMsg;
			}

			// Checked on the trimmed text, so surrounding spaces do not matter. The group string
			// must be ASCII in every mode, while the search base and DN need ASCII only when
			// Unicode names are not supported.
			if (!ConfigUtils.isAscii(value.trim())) {
				Object[] args = { serverType };
				errMsg = MessageFormat.format(
						LdapTabPane.groupStringIncludeOnlyASCIICharsMsg, args);
				UtilDialog.error(this.getTopLevelAncestor(), errMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				groupField.requestFocusInWindow();
				return errMsg;
			}

			value = searchBaseField.getText();
			if (value == null || value.length() == 0) {
				Object[] args = { serverType };
				errMsg = MessageFormat.format(
						LdapTabPane.searchBaseNotDefinedMsg, args);
				UtilDialog.error(this.getTopLevelAncestor(), errMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				searchBaseField.requestFocusInWindow();
				return errMsg;
			}

			if (!ConfigUtils.supportsUnicodeNames()) {
				if (!ConfigUtils.isAscii(value.trim())) {
					Object[] args = { serverType };
					errMsg = MessageFormat.format(
							LdapTabPane.searchBaseIncludeOnlyASCIIChars, args);
					UtilDialog.error(this.getTopLevelAncestor(), errMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					searchBaseField.requestFocusInWindow();
					return errMsg;
				}
			}

			// The searching user's DN and password are optional only when the login attribute is
			// the type's default: uid for LDAP types, sAMAccountName otherwise. For example, a
			// login attribute of mail with an empty DN fails here.
			boolean defaultAttr = false;
			value = (String) loginField.getSelectedItem();
			if (serverType.indexOf("LDAP") >= 0) {
				defaultAttr = value.equals("uid");
			} else {
				// defaulted to AD
				defaultAttr = value.equals("sAMAccountName");
			}

			value = dnUserField.getText();
			if (!defaultAttr && (value == null || value.length() == 0)) {
				Object[] args = { serverType };
				errMsg = MessageFormat.format(
						LdapTabPane.dnForUserNotDefinedMsg, args);
				UtilDialog.error(this.getTopLevelAncestor(), errMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				dnUserField.requestFocusInWindow();
				return errMsg;
			}

			if (!ConfigUtils.supportsUnicodeNames()) {
				if (value != null && value.length() > 0) {
					if (!ConfigUtils.isAscii(value.trim())) {
						Object[] args = { serverType };
						errMsg = MessageFormat
								.format(
										LdapTabPane.dnForUserIncludeOnlyASCIICharsMsg,
										args);
						UtilDialog.error(this.getTopLevelAncestor(), errMsg,
								ConfigConst.GENERIC_DIALOG_TITLE);
						dnUserField.requestFocusInWindow();
						return errMsg;
					}
				}
			}

			// Skipped while the stored password placeholder is untouched. The login attribute
			// check is inside this block too, so it runs only when validatePassword is true.
			if (validatePassword) {
				char[] pwd = passwordField.getPassword();
				if (!defaultAttr && (pwd == null || pwd.length == 0)) {
					Object[] args = { serverType };
					errMsg = MessageFormat.format(
							LdapTabPane.dnForPasswordNotDefinedMsg, args);
					UtilDialog.error(this.getTopLevelAncestor(), errMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					passwordField.requestFocusInWindow();
					return errMsg;
				}

				// Trimming means the space placeholder, or any entry of only spaces, skips the
				// ASCII check.
				String tempPassword = new String(pwd);
				tempPassword = tempPassword.trim();
				if (tempPassword != null && tempPassword.length() > 0) {
					if (!ConfigUtils.isAscii(tempPassword)) {
						Object[] args = { serverType };
						errMsg = MessageFormat
								.format(
										LdapTabPane.dnForPasswordIncludeOnlyASCIICharsMsg,
										args);
						UtilDialog.error(this.getTopLevelAncestor(), errMsg,
								ConfigConst.GENERIC_DIALOG_TITLE);
						passwordField.requestFocusInWindow();
						return errMsg;
					}
				}

				value = (String) loginField.getSelectedItem();
				if (value == null || value.length() == 0) {
					Object[] args = { serverType };
					errMsg = MessageFormat.format(
							LdapTabPane.loginAttributeNotDefinedMsg, args);
					UtilDialog.error(this.getTopLevelAncestor(), errMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					loginField.requestFocusInWindow();
					return errMsg;
				}
			}

			return null;
		}

		/**
		 * Switches between the IP address and DNS name input when a new type
		 * is selected.
		 *
		 * @param e
		 */
		void cbxType_itemStateChanged(ItemEvent e) {

			try {
				// JComboBox sends DESELECTED for the old item and SELECTED for the new one; only
				// SELECTED is handled.
				if (e.getStateChange() != ItemEvent.SELECTED) {
					return;
				}

				curChoice = (String) cbxType.getSelectedItem();
				guiComponentsState();
				fireContentStatus(getContentState());
			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}
		}

		/**
		 * Builds every control and lays it out. It must run before populateValues, which fills
		 * these fields, and it reads propManager, so the outer field must already be set.
		 */
		private void createContents() {
			// Shared listener that reports the content state again after every insert or removal
			// in the plain text fields. Attribute-only changes are ignored.
			DocumentListener contentListener = new DocumentListener() {

				public void changedUpdate(DocumentEvent e) {
				}

				public void insertUpdate(DocumentEvent e) {
					fireContentStatus(getContentState());
				}

				public void removeUpdate(DocumentEvent e) {
					fireContentStatus(getContentState());
				}
			};

			ipLabel = new JLabel(LdapTabPane.ipAddressLbl);

			ipField = new IPAutoComplete();
			// These three addresses are marked as invalid for ipField.
			String v[] = { "0.0.0.0", "255.255.255.255", "255.0.0.255", };
			ipField.setInvalidIPList(v);
			ipField.addDocumentListener(contentListener);

			portLabel = new JLabel(LdapTabPane.portLbl);
			// Built with 389, the LDAP port, as its leading value; populateValues resets it from
			// the stored setting.
			portField = new IntSpinner(389, 1, 65535, 1);

			searchBaseLabel = new JLabel(LdapTabPane.searchBaseLbl);
			// The search base and DN of the searching user accept up to 255 characters, and the
			// group string 31.
			searchBaseField = new SizedTextField(255);
			searchBaseField.getDocument().addDocumentListener(contentListener);

			timeoutLabel = new JLabel(LdapTabPane.timeoutLbl);
			timeoutField = new IntSpinner(10, 1, 120, 1);
			timeoutField.setHorizontalAlignment(SwingConstants.LEADING);
			timeoutUnit = new JLabel(LdapTabPane.secondsLbl);

			groupLabel = new JLabel(LdapTabPane.groupStringLbl);
			// maximum length 31 at UI
			groupField = new SizedTextField(31);
			groupField.getDocument().addDocumentListener(contentListener);

			dnUserLabel = new JLabel(LdapTabPane.dnOfUserLbl);
			dnUserField = new SizedTextField(255);
			dnUserField.getDocument().addDocumentListener(contentListener);

			passwordLabel = new JLabel(LdapTabPane.passwordUserLbl);
			passwordField = new JPasswordField();
			// Separate listener for the password. Edits after loading mark it changed and turn its
			// validation back on. Edits during populateValues (doneInit false) are ignored, so the
			// placeholder is not taken for a new password.
			passwordField.getDocument().addDocumentListener(
					new DocumentListener() {
						public void changedUpdate(DocumentEvent e) {
						}

						public void insertUpdate(DocumentEvent e) {
							if (doneInit) {
								passwordChanged = true;
								validatePassword = true;
								fireContentStatus(getContentState());
							}
						}

						public void removeUpdate(DocumentEvent e) {
							if (doneInit) {
								passwordChanged = true;
								validatePassword = true;
								fireContentStatus(getContentState());
							}
						}
					});

			loginLabel = new JLabel(LdapTabPane.loginAttributeLbl);
			loginField = new ComboBoxSuggest();
			loginField.addDocumentListener(contentListener);

			String[] timeoutUnitStrs = { TimeInputPanel.MINUTES,
					TimeInputPanel.HOURS };
			// Dead time can be entered in minutes or hours; syncValues reads it back in seconds
			// through getTimeInSecond.
			deadTimeField = new TimeInputPanel(
					LdapTabPane.deadTimeInputPanelName, timeoutUnitStrs);
			deadTimeField.setRange(3, 0, 1440, 1, TimeInputPanel.MINUTES);
			deadTimeField.setRange(1, 0, 24, 1, TimeInputPanel.HOURS);

			enableLDAPS = new JCheckBox(LdapTabPane.enableLDAPSLbl);

			validateCert = new JCheckBox(LdapTabPane.validateCertLbl);
			enableClientCert = new JCheckBox(LdapTabPane.enableClientCertLbl);
			cbxClientCert = new JComboBox();

			// Outside is114Mode the LDAPS checkboxes are hidden and version114 stays false. That
			// also leaves the DNS option out of the type combo below.
			if (!((VPMPropertyManager) propManager).is114Mode()) {
				enableLDAPS.setVisible(false);
				validateCert.setVisible(false);
				this.version114 = false;
			} else {
				enableLDAPS.setVisible(true);
				validateCert.setVisible(true);
				this.version114 = true;
			}

			optionalButton = new JButton(LdapTabPane.optionalSettingsBtn);
			// One button, routed to the primary or the backup optional-settings dialog according
			// to this tab's role.
			optionalButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (isPrimaryServer())
						btnPrimAdv_actionPerformed(e);
					else
						btnBackupAdv_actionPerformed(e);
				}
			});

			// The DNS entry is offered only in is114Mode, so other modes can pick only an IP
			// address.
			Vector vecLst = new Vector();
			vecLst.add(LdapTabPane.lblIpText);
			if (version114)
				vecLst.add(LdapTabPane.lblDNSText);

			cbxType.setModel(new DefaultComboBoxModel(vecLst));

			cbxType.setSelectedItem(curChoice);

			// Address block: the type combo on top, and the card panel with the IP or DNS field
			// below it.
			JPanel program = new JPanel(new BorderLayout(0, 1));
			pnlCardCont.setLayout(new CardLayout());

			program.add(cbxType, BorderLayout.NORTH);
			program.add(pnlCardCont, BorderLayout.CENTER);

			pnlCardCont.add(txtIp, "ShowIP");
			pnlCardCont.add(txtDNS, "ShowDNS");

			cbxType.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent e) {
					cbxType_itemStateChanged(e);
				}
			});

			// Renders each entry by its toString and colours it by selection. The list tooltip
			// shows the entry's tooltip text only while the client certificate checkbox is ticked;
			// otherwise it is cleared.
			cbxClientCert.setRenderer(new BasicComboBoxRenderer() {
				public Component getListCellRendererComponent(JList list,
						Object value, int index, boolean isSelected,
						boolean cellHasFocus) {
					if (isSelected) {
						setBackground(list.getSelectionBackground());
						setForeground(list.getSelectionForeground());
					} else {
						setBackground(list.getBackground());
						setForeground(list.getForeground());
					}

					if (enableClientCert.isSelected() && value instanceof WebServerCertPane.ListEntry) {
						WebServerCertPane.ListEntry e = (WebServerCertPane.ListEntry) value;
						list.setToolTipText(e.getToolTipTxt());
					} else {
						list.setToolTipText(null);
					}

					setFont(list.getFont());
					setText((value == null) ? "" : value.toString());
					return this;
				}
			});

			ipLabel.setVerticalAlignment(SwingConstants.TOP);
			JPanel content = new JPanel();

			GridBagLayout gblContent = new GridBagLayout();
			content.setLayout(gblContent);
			GridBagConstraints gbcContent = new GridBagConstraints();

			// All rows share these constraints. Each row resets gridx to 0, increments gridy, and
			// gives the input column weightx 1 so that it takes the spare width.
			gbcContent.anchor = GridBagConstraints.NORTHWEST;
			gbcContent.fill = GridBagConstraints.BOTH;
			gbcContent.insets = new Insets(5, 5, 0, 0);

			gbcContent.ipadx = 0;
			gbcContent.ipady = 0;
			gbcContent.weighty = 0;
			gbcContent.gridheight = 1;
			gbcContent.gridwidth = 1;

			gbcContent.gridx = 0;
			gbcContent.gridy = 0;
			gbcContent.weightx = 0;
			gblContent.setConstraints(ipLabel, gbcContent);
			content.add(ipLabel);

			gbcContent.gridx++;
			gbcContent.weightx = 1;
			gblContent.setConstraints(program, gbcContent);
			content.add(program);

			gbcContent.gridx = 0;
			gbcContent.gridy++;
			gbcContent.weightx = 0;
			gblContent.setConstraints(portLabel, gbcContent);
			content.add(portLabel);

			gbcContent.gridx++;
			gbcContent.weightx = 1;
			gblContent.setConstraints(portField, gbcContent);
			content.add(portField);

			// The timeout row, with its seconds label in a third column, is added only when
			// isSupportUIFor11_9AndLater is true; validation checks the same condition.
			if (isSupportUIFor11_9AndLater()) {
				gbcContent.gridx = 0;
				gbcContent.gridy++;
				gbcContent.weightx = 0;
				gblContent.setConstraints(timeoutLabel, gbcContent);
				content.add(timeoutLabel);

				gbcContent.gridx++;
				gbcContent.weightx = 1;
				gblContent.setConstraints(timeoutField, gbcContent);
				content.add(timeoutField);

				gbcContent.gridx++;
				gbcContent.weightx = 0;
				gblContent.setConstraints(timeoutUnit, gbcContent);
				content.add(timeoutUnit);
			}

			// These locals hide the timeout fields. From here on the names refer to the dead-time
			// panel's label, field and unit, placed on the next row.
			JComponent timeoutLabel = deadTimeField.getLabel();
			JComponent timeoutField = deadTimeField.getTimeField();
			JComponent timeoutUnit = deadTimeField.getUnitField();

			gbcContent.gridx = 0;
			gbcContent.gridy++;
			gbcContent.weightx = 0;
			gblContent.setConstraints(timeoutLabel, gbcContent);
			content.add(timeoutLabel);

			gbcContent.gridx++;
			gbcContent.weightx = 1;
			gblContent.setConstraints(timeoutField, gbcContent);
			content.add(timeoutField);

			gbcContent.gridx++;
			gbcContent.weightx = 0;
			gblContent.setConstraints(timeoutUnit, gbcContent);
			content.add(timeoutUnit);

			gbcContent.gridx = 0;
			gbcContent.gridy++;
			gbcContent.weightx = 0;
			gbcContent.insets = new Insets(5, 5, 0, 0);
			gblContent.setConstraints(enableLDAPS, gbcContent);
			content.add(enableLDAPS);

			gbcContent.gridx = 0;
			gbcContent.gridy++;
			gbcContent.weightx = 0;
			// A left inset of 15 indents the server certificate option under the LDAPS checkbox.
			gbcContent.insets = new Insets(0, 15, 5, 0);
			gblContent.setConstraints(validateCert, gbcContent);
			content.add(validateCert);

			// The client certificate row is added only when isOSCompat_12_6_plus holds and not in
			// template mode. The controls are still created and loaded in every mode.
			if (ConfigUtils.isOSCompat_12_6_plus(propManager)
					&& !propManager.isTemplateMode()) {
				gbcContent.gridx = 0;
				gbcContent.gridy++;
				gbcContent.weightx = 0;
				gbcContent.insets = new Insets(0, 15, 5, 0);
				gblContent.setConstraints(enableClientCert, gbcContent);
				content.add(enableClientCert);

				gbcContent.gridx++;
				gbcContent.weightx = 1;
				gbcContent.insets = new Insets(0, 5, 5, 0);
				gblContent.setConstraints(cbxClientCert, gbcContent);
				content.add(cbxClientCert);
			}

			gbcContent.gridx = 0;
			gbcContent.gridy++;
			gbcContent.weightx = 0;
			gbcContent.insets = new Insets(0, 5, 5, 0);
			gblContent.setConstraints(searchBaseLabel, gbcContent);
			content.add(searchBaseLabel);

			gbcContent.gridx++;
			gbcContent.weightx = 1;
			gblContent.setConstraints(searchBaseField, gbcContent);
			content.add(searchBaseField);

			gbcContent.gridx = 0;
			gbcContent.gridy++;
			gbcContent.weightx = 0;
			gblContent.setConstraints(groupLabel, gbcContent);
			content.add(groupLabel);

			gbcContent.gridx++;
			gbcContent.weightx = 1;
			gblContent.setConstraints(groupField, gbcContent);
			content.add(groupField);

			gbcContent.gridx = 0;
			gbcContent.gridy++;
			gbcContent.weightx = 0;
			gblContent.setConstraints(dnUserLabel, gbcContent);
			content.add(dnUserLabel);

			gbcContent.gridx++;
			gbcContent.weightx = 1;
			gblContent.setConstraints(dnUserField, gbcContent);
			content.add(dnUserField);

			gbcContent.gridx = 0;
			gbcContent.gridy++;
			gbcContent.weightx = 0;
			gblContent.setConstraints(passwordLabel, gbcContent);
			content.add(passwordLabel);

			gbcContent.gridx++;
			gbcContent.weightx = 1;
			gblContent.setConstraints(passwordField, gbcContent);
			content.add(passwordField);

			gbcContent.gridx = 0;
			gbcContent.gridy++;
			gbcContent.weightx = 0;
			gblContent.setConstraints(loginLabel, gbcContent);
			content.add(loginLabel);

			gbcContent.gridx++;
			gbcContent.weightx = 1;
			gblContent.setConstraints(loginField, gbcContent);
			content.add(loginField);

			// A zero-height strut spans all three columns and takes all extra height (weighty 1),
			// which keeps the rows packed at the top.
			Component filler = Box.createVerticalStrut(0);

			gbcContent.gridx = 0;
			gbcContent.gridy++;
			gbcContent.gridwidth = 3;

			gbcContent.weightx = 1;
			gbcContent.weighty = 1;
			gblContent.setConstraints(filler, gbcContent);
			content.add(filler);

			JPanel tail = new JPanel(new FlowLayout(FlowLayout.TRAILING));

			tail.add(optionalButton);

			// Server checkbox at the top, the form in the centre, and the optional settings button
			// aligned to the trailing edge at the bottom.
			this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			this.setLayout(new BorderLayout());

			add(enableServer, BorderLayout.NORTH);
			add(content, BorderLayout.CENTER);
			add(tail, BorderLayout.SOUTH);

			// Only the primary tab guards unticking. The domain name is looked up in eight
			// AuthenticationServersPane in-use lists (pptp, sslvpn, muvpn, bovpn, wireless, l2tp,
			// ikeV2, access portal). If any list is non-empty, an error names the users and the
			// box is ticked again.
			super.enableServer.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						if (!isPrimaryServer())
							return;

						if (!enableServer.isSelected()) {
							ArrayList<String> pptpGrps = AuthenticationServersPane
									.pptpGrpThatUseAuthServer(propManager,
											ldapServer.getName());
							ArrayList<String> sslvpnGrps = AuthenticationServersPane
									.sslVpnGrpThatUseAuthServer(propManager,
											ldapServer.getName());
							ArrayList<String> mvpnGrps = AuthenticationServersPane
									.muvpnGrpsThatUseAuthServer(propManager,
											ldapServer.getName());
							ArrayList<String> bvpnGrps = AuthenticationServersPane
									.bovpnGatewaysThatUseAuthServer(
											propManager, ldapServer.getName());
							ArrayList<String> wifGrps = AuthenticationServersPane
									.wirelessIntfsThatUseAuthServer(propManager,
											ldapServer.getName());

							ArrayList<String> l2tpGrps = AuthenticationServersPane
									.l2tpGrpThatUseAuthServer(propManager,
											ldapServer.getName());

							ArrayList<String> ikev2 = AuthenticationServersPane
									.ikeV2UseAuthServer(propManager,
											ldapServer.getName());

							ArrayList<String> actPortal = AuthenticationServersPane
									.accessPortalUseAuthServer(propManager,
											ldapServer.getName());
							if ((pptpGrps.size() > 0) || (sslvpnGrps.size() > 0)
									|| (mvpnGrps.size() > 0)
									|| (bvpnGrps.size() > 0)
									|| (wifGrps.size() > 0)
									|| (l2tpGrps.size() > 0)
									|| (ikev2.size() > 0)
									|| (actPortal.size() > 0)) {
								String msg = AuthenticationServersPane
										.formatErrorMsg(ldapServer.getName(),
												pptpGrps, sslvpnGrps, mvpnGrps,
												bvpnGrps, wifGrps, l2tpGrps,
												ikev2, actPortal);
								UtilDialog
										.error(
												LDAPConfigPane.this
														.getTopLevelAncestor(),
												msg,
												ConfigConst.GENERIC_DIALOG_TITLE);
								// setSelected does not fire action events, so this undo does not
								// run the listener again.
								enableServer.setSelected(true);
							}
						}
					} catch (Exception ee) {
						ee.printStackTrace();
						logger.error(ee.getMessage(), ee);
					}
				}
			});
		}
	}

	/**
	 * Opens the optional settings dialog for the primary server. If no cloned
	 * settings exist yet, the server's own settings are used.
	 *
	 * @param e
	 */

	void btnPrimAdv_actionPerformed(ActionEvent e) {

		// The clone made by populateValues normally exists. The fallback gives the dialog whatever
		// getLdapSetting returns.
		if (null == clonePrimLdapSettings)
			clonePrimLdapSettings = ldapServer.getLdapSetting();

		try {
			Dialog temp = null;
			boolean modal = true;

			// The dialog's owner is the top-level Dialog if there is one; otherwise the ancestor
			// is cast to Frame. Any other container would throw, and the catch below would log it.
			Container c = this.getTopLevelAncestor();
			if (c instanceof Dialog)
				temp = (Dialog) c;

			boolean primServer = true;
			String str = null;
			Object[] args = { svrType };
			str = MessageFormat.format(serverOptionalSettingsMsg, args);
			LdapAdvSettingsDialog advDlg = null;
			if (temp != null)
				advDlg = new LdapAdvSettingsDialog(temp,
						clonePrimLdapSettings, str, modal);
			else
				advDlg = new LdapAdvSettingsDialog((Frame) c,
						clonePrimLdapSettings, str, modal);

			advDlg.snapToOffCenter(c);
			// The dialog is modal, so this call blocks until it closes. Edits made in it reach the
			// domain only when syncValues copies the attribute names back.
			advDlg.setVisible(true);

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

	}

	/**
	 * Backup counterpart of btnPrimAdv. It uses the backup clone, or getSecLdapSetting when there
	 * is none, and the backup dialog title.
	 */
	void btnBackupAdv_actionPerformed(ActionEvent e) {

		if (null == cloneBackupLdapSettings)
			cloneBackupLdapSettings = ldapServer.getSecLdapSetting();

		try {
			Dialog temp = null;
			boolean modal = true;

			Container c = this.getTopLevelAncestor();
			if (c instanceof Dialog)
				temp = (Dialog) c;

			String str = null;
			Object[] args = { svrType };
			str = MessageFormat.format(backupOptionalSettingsMsg, args);
			LdapAdvSettingsDialog advDlg = null;
			if (temp != null)
				advDlg = new LdapAdvSettingsDialog(temp,
						cloneBackupLdapSettings, str, modal);
			else
				advDlg = new LdapAdvSettingsDialog((Frame) c,
						cloneBackupLdapSettings, str, modal);

			advDlg.snapToOffCenter(c);
			advDlg.setVisible(true);

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * True only in is114Mode when the compatibility version is not exactly "11.4". It controls the
	 * timeout row and its validation.
	 */
	private boolean isSupportUIFor11_9AndLater() {

		if (((VPMPropertyManager) propManager).is114Mode()
				&& !"11.4".equals(((VPMPropertyManager) propManager)
						.getCompatVersion())) {
			return true;
		}
		return false;
	}

	/**
	 * English defaults for every label and message, set before the bundle is read. In the
	 * MessageFormat patterns, {n} takes the nth argument and a doubled quote prints as one quote.
	 */
	private static void resourceDefaults() {
		primaryServerSettingsLbl = "Primary Server Settings";

		backupServerSettingsLbl = "Backup Server Settings";
		ipAddressLbl = "IP Address / DNS Name:";
		portLbl = "Port:";

		deadTimeInputPanelName = "Dead Time";

		secondaryIPIsSameAsThePrimaryMsg = "The backup server's IP address is the same as the primary.";

		serverTypePortErrMsg = "{0}: ''Port'' {1}";
		serverTypeDeadTimeErrMsg = "{0}: ''Dead Time'' {1}";
		serverTypeErrMsg = "{0}: {1}";

		ldapStr = "LDAP";

		searchBaseLbl = "Search Base:";
		groupStringLbl = "Group String:";
		dnOfUserLbl = "DN of Searching User:";
		passwordUserLbl = "Password of Searching User:";
		loginAttributeLbl = "Login Attribute:";
		optionalSettingsBtn = "Optional Settings...";

		beforeConfiguringFireboxMsg = "Before configuring the Firebox to point to {0} authentication server, make sure that the users can successfully authenticate to the server.";
		serverOptionalSettingsMsg = "{0} Server Optional Settings";
		backupOptionalSettingsMsg = "Backup {0} Server Optional Settings";
		groupStringNotDefinedMsg = "{0}: ''Group String'' isn''t defined.";
		groupStringIncludeOnlyASCIICharsMsg = "{0}: ''Group String'' must include only ASCII characters.";
		searchBaseNotDefinedMsg = "{0}: ''Search Base'' isn''t defined.";
		searchBaseIncludeOnlyASCIIChars = "{0}: ''Search Base'' must include only ASCII characters.";
		dnForUserNotDefinedMsg = "{0}: ''DN for Searching User'' isn''t defined.";
		dnForUserIncludeOnlyASCIICharsMsg = "{0}: ''DN for Searching User'' must include only ASCII characters.";
		dnForPasswordNotDefinedMsg = "{0}: ''DN for Searching Password'' isn''t defined.";
		dnForPasswordIncludeOnlyASCIICharsMsg = "{0}: ''DN for Searching Password'' must include only ASCII characters.";
		loginAttributeNotDefinedMsg = "{0}: ''Login Attribute'' isn''t defined.";
		ldapsPortMsg = "Do you want to use the default port for {0} (Port {1})?";
		enableLDAPSLbl = "Enable LDAPS";
		validateCertLbl = "Validate Server Certificate";
		enableClientCertLbl = "Client Certificate";

		lblIpText = "IP Address";
		lblDNSText = "DNS Name";
		chooseType = "Choose Type:";

		invalidIPMsg = "IP address is invalid.";
		emptyDNSMsg = "DNS name cannot be empty.";

		maxLengthDomainName = "Domain name \"{0}\" must be less than {1} characters long.";

		ldapStr1 = "LDAP";
		ldapsStr = "LDAPS";
		globalServerLdap = "Microsoft Global Server with LDAP";
		globalServerLdaps = "Microsoft Global Server with LDAPS";

		invalidLdapDomainNameChars = "<html>The domain name cannot contain special characters other than (-,.).</html>";
		longUnicodeLDAPDomainName = "<html>The {0} domain name cannot be longer than {1} characters.</html>";

		timeoutLbl = "Timeout:";
		secondsLbl = "seconds";
		timeoutErrMsg = "{0}: ''Timeout'' {1}";
	}

	/**
	 * Replaces each default with the bundle string for its key when one is found; a null lookup
	 * keeps the default. Any failure is logged, and every string not yet replaced keeps its
	 * default.
	 */
	private static void initLocalization() {

		try {

			String value = LocalizeUtils.getResStr(res, "ui.primaryServerSettingsLbl");
			if (value != null)
				primaryServerSettingsLbl = value;

			value = LocalizeUtils.getResStr(res, "ui.backupServerSettingsLbl");
			if (value != null)
				backupServerSettingsLbl = value;

			value = LocalizeUtils.getResStr(res, "ui.ipAddressDNSLbl");
			if (value != null)
				ipAddressLbl = value;

			value = LocalizeUtils.getResStr(res, "ui.portLbl");
			if (value != null)
				LdapTabPane.portLbl = value;

			value = LocalizeUtils.getResStr(res, "ui.invalidIPMsg");
			if (value != null)
				invalidIPMsg = value;

			value = LocalizeUtils.getResStr(res, "ui.emptyDNSMsg");
			if (value != null)
				emptyDNSMsg = value;

			value = LocalizeUtils.getResStr(res, "ui.deadTimeInputPanelName");
			if (value != null)
				deadTimeInputPanelName = value;

			value = LocalizeUtils.getResStr(res, "msg.secondaryIPIsSameAsThePrimaryMsg");
			if (value != null)
				secondaryIPIsSameAsThePrimaryMsg = value;

			value = LocalizeUtils.getResStr(res, "msg.serverTypePortErrMsg");
			if (value != null)
				serverTypePortErrMsg = value;

			value = LocalizeUtils.getResStr(res, "msg.serverTypeDeadTimeErrMsg");
			if (value != null)
				serverTypeDeadTimeErrMsg = value;

			value = LocalizeUtils.getResStr(res, "msg.serverTypeErrMsg");
			if (value != null)
				serverTypeErrMsg = value;

			value = LocalizeUtils.getResStr(res, "LdapTabPane.ui.ldapStr");
			if (value != null)
				LdapTabPane.ldapStr = value;

			value = LocalizeUtils.getResStr(res, "LdapTabPane.ui.searchBaseLbl");
			if (value != null)
				searchBaseLbl = value;

			value = LocalizeUtils.getResStr(res, "LdapTabPane.ui.groupStringLbl");
			if (value != null)
				groupStringLbl = value;

			value = LocalizeUtils.getResStr(res, "LdapTabPane.ui.dnOfUserLbl");
			if (value != null)
				dnOfUserLbl = value;

			value = LocalizeUtils.getResStr(res, "LdapTabPane.ui.passwordUserLbl");
			if (value != null)
				passwordUserLbl = value;

			value = LocalizeUtils.getResStr(res, "LdapTabPane.ui.loginAttributeLbl");
			if (value != null)
				loginAttributeLbl = value;

			value = LocalizeUtils.getResStr(res, "LdapTabPane.ui.optionalSettingsBtn");
			if (value != null)
				optionalSettingsBtn = value;

			value = LocalizeUtils.getResStr(res, "LdapTabPane.msg.makeSureMsg");
			if (value != null)
				beforeConfiguringFireboxMsg = value;

			value = LocalizeUtils.getResStr(res,
					"LdapTabPane.msg.serverOptionalSettingsMsg");
			if (value != null)
				serverOptionalSettingsMsg = value;

			value = LocalizeUtils.getResStr(res,
					"LdapTabPane.msg.backupOptionalSettingsMsg");
			if (value != null)
				backupOptionalSettingsMsg = value;

			value = LocalizeUtils.getResStr(res,
					"LdapTabPane.msg.groupStringNotDefinedMsg");
			if (value != null)
				groupStringNotDefinedMsg = value;

			value = LocalizeUtils.getResStr(res,
					"LdapTabPane.msg.groupStringIncludeOnlyASCIICharsMsg");
			if (value != null)
				groupStringIncludeOnlyASCIICharsMsg = value;

			value = LocalizeUtils.getResStr(res,
					"LdapTabPane.msg.searchBaseNotDefinedMsg");
			if (value != null)
				searchBaseNotDefinedMsg = value;

			value = LocalizeUtils.getResStr(res,
					"LdapTabPane.msg.searchBaseIncludeOnlyASCIIChars");
			if (value != null)
				searchBaseIncludeOnlyASCIIChars = value;

			value = LocalizeUtils.getResStr(res,
					"LdapTabPane.msg.dnForUserNotDefinedMsg");
			if (value != null)
				dnForUserNotDefinedMsg = value;

			value = LocalizeUtils.getResStr(res,
					"LdapTabPane.msg.dnForUserIncludeOnlyASCIICharsMsg");
			if (value != null)
				dnForUserIncludeOnlyASCIICharsMsg = value;

			value = LocalizeUtils.getResStr(res,
					"LdapTabPane.msg.dnForPasswordNotDefinedMsg");
			if (value != null)
				dnForPasswordNotDefinedMsg = value;

			value = LocalizeUtils
					.getResStr(res,
							"LdapTabPane.msg.dnForPasswordIncludeOnlyASCIICharsMsg");
			if (value != null)
				dnForPasswordIncludeOnlyASCIICharsMsg = value;

			value = LocalizeUtils.getResStr(res,
					"LdapTabPane.msg.loginAttributeNotDefinedMsg");
			if (value != null)
				loginAttributeNotDefinedMsg = value;

			value = LocalizeUtils.getResStr(res, "LdapTabPane.msg.ldapsPortMsg");
			if (value != null)
				ldapsPortMsg = value;

			value = LocalizeUtils.getResStr(res,
					"ADPane.ui.enableLDAPSLbl");
			if (value != null)
				enableLDAPSLbl = value;

			value = LocalizeUtils.getResStr(res,
					"ADPane.ui.validateCertLbl");
			if (value != null)
				validateCertLbl = value;

			// The DNS, IP, LDAPS and domain-length labels are read from keys under other panes'
			// prefixes in the same bundle.
			value = LocalizeUtils.getResStr(res,
					"ADIPane.ui.lblDNSText");
			if (value != null)
				lblDNSText = value;

			value = LocalizeUtils.getResStr(res,
					"ADIPane.ui.chooseType");
			if (value != null)
				chooseType = value;

			value = LocalizeUtils.getResStr(res,
					"StaticArpInfoPropPane.ui.lblIpText");
			if (value != null)
				lblIpText = value;

			value = LocalizeUtils.getResStr(res,
					"AuthenticationServersPane.ui.maxLengthDomainName");
			if (value != null)
				LdapTabPane.maxLengthDomainName = value;

			value = LocalizeUtils.getResStr(res,
					"LdapTabPane.msg.ldap");
			if (value != null)
				ldapStr1 = value;

			value = LocalizeUtils.getResStr(res,
					"LdapTabPane.msg.ldaps");
			if (value != null)
				ldapsStr = value;

			value = LocalizeUtils.getResStr(res,
					"LdapTabPane.msg.globalServerLdap");
			if (value != null)
				globalServerLdap = value;

			value = LocalizeUtils.getResStr(res,
					"LdapTabPane.msg.globalServerLdaps");
			if (value != null)
				globalServerLdaps = value;

			value = LocalizeUtils.getResStr(res,
					"ui.timeoutLbl");
			if (value != null)
				timeoutLbl = value;

			value = LocalizeUtils.getResStr(res,
					"ui.secondsLbl");
			if (value != null)
				secondsLbl = value;

			value = LocalizeUtils.getResStr(res,
					"msg.timeoutErrMsg");
			if (value != null)
				timeoutErrMsg = value;

			value = LocalizeUtils.getResStr(res,
					"LdapTabPane.msg.invalidLdapDomainNameChars");
			if (value != null)
				invalidLdapDomainNameChars = value;

			value = LocalizeUtils.getResStr(res,
					"LdapTabPane.msg.longUnicodeLDAPDomainName");
			if (value != null)
				longUnicodeLDAPDomainName = value;

			value = LocalizeUtils.getResStr(res,
					"LdapTabPane.ui.enableClientCertLbl");
			if (value != null)
				enableClientCertLbl = value;


		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
}
