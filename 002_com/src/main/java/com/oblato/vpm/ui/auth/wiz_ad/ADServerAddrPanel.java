/*
 * Wizard step that asks for the Active Directory server address and whether to use LDAPS, then
 * writes them into the domain object's LDAP setting. A static initializer loads English defaults
 * and then overrides them from resource bundles. getContentPanel creates the text field and
 * checkbox, so it must run before updatePanel or saveData, which read them. updatePanel fills the
 * field from the domain name. On finish, saveData first runs validateAddresses, which sets
 * addrType as a side effect, and then stores the address, the port (636 or 389) and that type.
 */
package com.oblato.vpm.ui.auth.wiz_ad;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.HyperLinkLabel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.SizedTextField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ADServerAddrPanel extends ADWizardPanel {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(ADServerAddrPanel.class);

	private static final String resourceFile = "com.oblato.vpm.ui.auth.wiz_ad.Resource";
	/**
	 * Shared authentication bundle; only the two unicode domain-name messages are read from it.
	 */
	private static final String resourceFileCommon = "com.oblato.vpm.ui.auth.Resource";

	private static ResourceBundle res  = null;
	private static ResourceBundle resCommon  = null;
	private static String titleStr;
	private static String hyperlinkTitleStr ;
	private static String learnMoreStr;
	private static String descLbl;
	private static String enableSSLStr;
	private static String serverAddressNotDefinedMsg;
	private static String srvAddrLbl;
	private static String warnDNSMsg;
	private static String maxLengthSrvAddr;
	private static String invalidUnicodeDomainName;
	private static String invalidUnicodeDomainNameFormat;

	/**
	 * saveData picks between these two ports from the SSL checkbox alone; the user never types a
	 * port.
	 */
	private static final int LDAP_PORT = 389;
	private static final int LDAPS_PORT = 636;

	/**
	 * Written only by validateAddresses and read by saveData, so it reflects the most recent
	 * validation run.
	 */
	private int addrType = 0;
	// address type: 0=IP address, 1=domain name

	// GUI components
	private SizedTextField srvAddrField;
	private JCheckBox cbEnableSSL;

	private IPropertyManager propManager;
	private AuthDomainObj adObj;

	static {
		try {
			// Defaults are set before the bundles load, so a missing bundle or key still leaves
			// English text. Any Throwable is logged rather than propagated, which keeps class
			// loading from failing.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			resCommon = WgResourceBundleLoader.getBundle(resourceFileCommon);
			initLocalization();
		}
		catch( Throwable t ) {
			logger.error( t.getMessage(), t );
		}
	}

	public ADServerAddrPanel(ADConfigWizard parent, IPropertyManager mgr, AuthDomainObj obj) {
		// titleStr is static and the static initializer has already set it, so it is ready before
		// any instance is built.
		super(parent, titleStr);
		this.propManager = mgr;
		this.adObj = obj;
	}

	/** Update panel based on data from previous pane
	 */
	public void updatePanel() {
		// Assumes getContentPanel has already created srvAddrField; a null name leaves whatever
		// the user typed in place.
		if (this.adObj.getName() != null) {
			srvAddrField.setText(adObj.getName());
		}
	}

	/**
	 * Implementing ADWizardPanel.
	 */
	@Override
	public JPanel getContentPanel() {
		// panel contents
		JLabel descLabel = new JLabel(descLbl);

		JLabel srvAddrLabel = new JLabel(srvAddrLbl);

		// The 64/63 split matches the length limits that validateAddresses enforces in the two
		// naming modes.
		if (ConfigUtils.supportsUnicodeNames()) {
			srvAddrField = new SizedTextField(64);
		}
		else {
			srvAddrField = new SizedTextField(63);
		}
		// Fixes the width at 200 pixels while keeping the field's natural height.
		srvAddrField.setPreferredSize(new Dimension(200,srvAddrField.getPreferredSize().height));
		srvAddrField.setMaximumSize(new Dimension(200,srvAddrField.getPreferredSize().height));

		// "learn more" link to help topic
		HyperLinkLabel learnMoreLink = new HyperLinkLabel(learnMoreStr, this.getClass().getName(), hyperlinkTitleStr, "");

		JPanel addrPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		addrPanel.add(srvAddrLabel);
		addrPanel.add(Box.createHorizontalStrut(7));
		addrPanel.add(srvAddrField);

		cbEnableSSL  = new JCheckBox(enableSSLStr);
		JPanel sslPanel = new JPanel();
		sslPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		sslPanel.add(cbEnableSSL);

		JPanel tmpPanel = new JPanel(new GridBagLayout());
		tmpPanel.setBorder(ADConfigWizard.getStepBorder());

		tmpPanel.add(descLabel, new GridBagConstraints(0,0,2,1,1.0,0.0,GridBagConstraints.WEST,  GridBagConstraints.HORIZONTAL, new Insets(0,10,5,0), 0,0));
		tmpPanel.add(addrPanel, new GridBagConstraints(0,1,2,1,1.0,0.0,GridBagConstraints.WEST,  GridBagConstraints.HORIZONTAL, new Insets(5,10,5,0), 0,0));
		tmpPanel.add(sslPanel, new GridBagConstraints(0,2,2,1,1.0,0.0,GridBagConstraints.WEST,  GridBagConstraints.HORIZONTAL, new Insets(0,3,5,0), 0,0));
		// weighty 0.5 makes this strut absorb spare height, which pushes the link toward the
		// bottom.
		tmpPanel.add(Box.createVerticalStrut(30), new GridBagConstraints(0,3,1,1,0.0,0.5,GridBagConstraints.WEST,  GridBagConstraints.VERTICAL, new Insets(0,10,0,0), 0,0));
		// gridwidth 0 is GridBagConstraints.REMAINDER, so the link spans the rest of its row.
		tmpPanel.add(learnMoreLink, new GridBagConstraints(0,4,0,1,0.0,0.0,GridBagConstraints.WEST,  GridBagConstraints.HORIZONTAL, new Insets(0,10,0,0), 0,0));

		return tmpPanel;
	}

	@Override
	public boolean saveData(boolean bFinish) {
		// For a non-finish save nothing is checked or stored, and the caller is allowed to
		// proceed.
		if (!bFinish)
			return true;

		// Besides rejecting bad input, this call sets addrType, which the settings below depend
		// on.
		if (!validateAddresses())
			return false;

		AuthDomainObj.LdapSetting ldapobj = adObj.getLdapSetting();
		String srvAddr = srvAddrField.getText().trim();
		boolean ldapsEnable = cbEnableSSL.isSelected();
		int port = (ldapsEnable ? LDAPS_PORT : LDAP_PORT);

		// set LDAP server objects based on user inputs
		ldapobj.setServerIP(srvAddr);
		// The login attribute is fixed for this wizard and does not depend on any input.
		ldapobj.setLoginAttribute("sAMAccountName");
		ldapobj.setIPEnabled((addrType == 0 ? true: false));
		ldapobj.setServerPort(port);
		ldapobj.setLdapsEnable(ldapsEnable);

		ldapobj.setEnabled(true);
		// Clearing the secondary setting leaves the single server entered here as the only LDAP
		// server.
		adObj.setSecLdapSetting(null);

		adObj.setEnabled(true);
		return true;
	}

	/**
	 * Checks run in order and stop at the first failure, which shows an error dialog and returns
	 * false. An empty field fails at once. A usable IP sets addrType to 0 and passes. Anything
	 * else is treated as a domain: addrType becomes 1, then length, character/format and DNS
	 * checks run. Example: "ad.example.com" is not an IP, has 14 characters (within 63 or 64), and
	 * passes if its characters and suffix are valid and DNS is configured.
	 */
	private boolean validateAddresses() {
		String srvAddr = srvAddrField.getText().trim();
		String secSrvAddr = null;

		// validate main server address
		if ((srvAddr != null) && (srvAddr.length() != 0)) {
			// a non-empty result means the address is not a usable IP, so treat it as a domain name
			String ipStr = IpHelper.isUsableHostIP(srvAddr);
			if ((ipStr != null) && !ipStr.isEmpty()) {
				// Set before the remaining checks, so a later failure still leaves addrType at 1.
				addrType = 1;
				// Error message
				String errMsg = null;
				String errDetail = null;

				if (ConfigUtils.supportsUnicodeNames()) {
					// In unicode mode the length comes from ConfigUtils.strLen rather than
					// String.length, and the limit is 64 rather than 63.
					if (ConfigUtils.strLen(srvAddr) > 64) {
						errDetail = MessageFormat.format(maxLengthSrvAddr, srvAddrField.getText(), 64);
					}
				}
				else {
					if (srvAddr.length() > 63) {
						Object[] params = {srvAddrField.getText(), 63};
						// The message shows the untrimmed field text as {0} and the limit as {1}.
						errDetail = MessageFormat.format(maxLengthSrvAddr, params);
					}
				}
				if (errDetail != null) {
					errMsg = errDetail;
				}
				if (errMsg != null) {
					UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					// Selecting the text and focusing the field lets the user retype it right
					// away.
					srvAddrField.selectAll();
					srvAddrField.requestFocusInWindow();
					return false;
				}

				String errMsgUnicode = null;
				if (ConfigUtils.supportsUnicodeNames()) {
					if (!ConfigUtils.isValidUnicodeDomainNameStr(srvAddr.trim())) {
						errMsgUnicode = invalidUnicodeDomainName;
					}
					// The suffix is checked only when the characters pass, so at most one message
					// is shown.
					if (errMsgUnicode == null) {
						if (!ConfigUtils.isValidDomainSuffix(srvAddr.trim()))
							errMsgUnicode = invalidUnicodeDomainNameFormat;
					}
				}
				else {
					// In non-unicode mode the helper returns an error message, or null when the
					// name is acceptable.
					errMsgUnicode = IpHelper.isValidAdDomainName(srvAddr.trim());
				}

				if (errMsgUnicode != null) {
					UtilDialog.error(this.getTopLevelAncestor(), errMsgUnicode, ConfigConst.GENERIC_DIALOG_TITLE);
					srvAddrField.selectAll();
					srvAddrField.requestFocusInWindow();
					return false;
				}

				// The DNS check runs last, only for a domain name that passed every format check;
				// IP addresses skip it.
				if (!checkDNSConfigured()) {
					return false;
				}
			}
			else
				addrType = 0;
		}
		else {
			UtilDialog.error(this.getTopLevelAncestor(), serverAddressNotDefinedMsg, ConfigConst.GENERIC_DIALOG_TITLE);

			return false;
		}
		return true;
	}

	/**
	 * In template mode the check only warns and always lets the user proceed. Otherwise
	 * CommonUtils decides, and a false result blocks the step.
	 */
	private boolean checkDNSConfigured() {
		if (propManager.isTemplateMode()) {
			UtilDialog.warn(this.getTopLevelAncestor(), warnDNSMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return true;

		}
		else {
			if (!CommonUtils.checkDNSConfigured(propManager, titleStr, this.getTopLevelAncestor())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void next(ActionEvent e) {
		// The inherited next calls saveData(true) and advances only if it succeeds. The finish
		// panel is refreshed afterward either way.
		super.next(e);
		getWizard().updateFinishPanel();
	}

	/**
	 * English fallbacks. In maxLengthSrvAddr, {0} receives the address and {1} the length limit.
	 */
	private static  void resourceDefaults()
	{
		titleStr = "Active Directory Server";
		descLbl = "What is the Domain Name or IP Address for the Active Directory server?";
		srvAddrLbl = "Server Address";
		hyperlinkTitleStr = "server address";
		learnMoreStr   = "<html>Learn more about <a href=\"somefile\">server addresses</a>.</html>";
		enableSSLStr = "Enable secure SSL connections to your Active Directory server (LDAPS)";
		serverAddressNotDefinedMsg = "You must specify a Domain Name or IP address for the Server Address.";
		warnDNSMsg  = "<html>The Active Directory Server requires DNS to be configured for the device. <BR>If DNS is not configured, the Active Directory Server will not work.</html>";
		maxLengthSrvAddr = "Server Address \"{0}\" must be less than {1} character long.";
		invalidUnicodeDomainName = "<html>The domain name cannot contain special characters other than (-,.,_ ).</html>";
		invalidUnicodeDomainNameFormat = "<html>You must specify a domain name with the format [subdomain name].[root domain name] <br> such as example.com.</html>";
	}

	/**
	 * Each key replaces its default only when the lookup returns non-null. A Throwable stops the
	 * remaining lookups, so the later strings keep their defaults.
	 */
	private static void initLocalization() {
		try {
			// localization after defaults values are set
			String temp = LocalizeUtils.getResStr(res, "ADServerAddrPanel.ui.titleStr");
			if (temp != null)
				titleStr = temp;

			temp = LocalizeUtils.getResStr(res, "ADServerAddrPanel.ui.descLbl");
			if (temp != null)
				descLbl = temp;

			temp = LocalizeUtils.getResStr(res, "ADServerAddrPanel.ui.srvAddrLbl");
			if (temp != null)
				srvAddrLbl = temp;

			temp = LocalizeUtils.getResStr(res, "ADServerAddrPanel.ui.hyperlinkTitleStr");
			if (temp != null)
				hyperlinkTitleStr = temp;

			temp = LocalizeUtils.getResStr(res, "ADServerAddrPanel.ui.learnMoreStr");
			if (temp != null)
				learnMoreStr = temp;

			temp = LocalizeUtils.getResStr(res, "ADServerAddrPanel.ui.enableSSLStr");
			if (temp != null)
				enableSSLStr = temp;

			temp = LocalizeUtils.getResStr(res, "ADServerAddrPanel.ui.serverAddressNotDefinedMsg");
			if (temp != null)
				serverAddressNotDefinedMsg = temp;

			temp = LocalizeUtils.getResStr(res, "ADServerAddrPanel.ui.warnDNSMsg");
			if (temp != null)
				warnDNSMsg = temp;

			// keys are defined in ui/auth/Resource
			temp = LocalizeUtils.getResStr(resCommon, "AuthenticationServersPane.ui.invalidUnicodeDomainName");
			if (temp != null)
				invalidUnicodeDomainName = temp;

			// keys are defined in ui/auth/Resource
			temp = LocalizeUtils.getResStr(resCommon, "AuthenticationServersPane.ui.invalidUnicodeDomainNameFormat");
			if (temp != null)
				invalidUnicodeDomainNameFormat = temp;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error( e.getMessage(), e );
		}
	}
}
