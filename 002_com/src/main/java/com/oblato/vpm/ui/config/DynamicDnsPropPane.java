/*
 * Edits one dynamic DNS entry in a Swing pane. Field values are loaded from the entry's service
 * object and checked live as the user types. On ok() they are validated with error dialogs and
 * written back. The static block sets English default texts and then overrides each one from the
 * resource bundle when a translation exists. The constructor runs initData, jbInit, initialize,
 * populateValues and initializeState in that order, and doneInit stays false until the end so the
 * document listener ignores the text that populateValues fills in. Version flags from ConfigUtils
 * choose between a fixed provider label and a provider combo, and decide whether the token field
 * and the allow-IP checkbox take part.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.DynamicDnsServiceObj;
import com.oblato.vpm.data.DynamicDnsServiceObj.DdnsProviders;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class DynamicDnsPropPane extends AbstractPropPane
{
	/**
	 * Stored as the user name when the chosen provider uses a token, because token mode shows no
	 * user name field.
	 */
	private static final String DEFAULT_USERNAME_FOR_TOKEN = "duckdns";
	static Logger logger = Logger.getLogger(DynamicDnsPropPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	static ResourceBundle res = null;

	/**
	 * Defaults are set before the bundle is loaded, so every text has a value even if loading or
	 * lookup throws. Any Throwable is only logged.
	 */
	static
	{
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t)
		{
			logger.error(t.getMessage(), t);
		}
	}

	private static String lblConfirmText;
	private static String enableCkbText;
	private static String lblProviderText;
	private static String lblDynDnsPasswordText;
	private static String lblDynDnsUserNameText;
	private static String lblDynDnsOptionsText;
	private static String lblDynDnsDomainText;
	private static String lblDynDnsServiceTypeText;
	private static String lblForcedUpdateText;
	private static String lblForcedUpdateUnitText;
	private static String enterUserNameMsg;
	private static String userNameAsciiMsg;
	private static String validLengthUserNameMsg;
	private static String enterPasswordMsg;
	private static String validLengthPasswordMsg;
	private static String passwordAsciiMsg;
	private static String confirmPasswordMsg;
	private static String enterDomainMsg;
	private static String validLengthPwdMsg;
	private static String domainAsciiMsg;
	private static String domainSpaceMsg;
	private static String forcedUpdateMsg;
	private static String allowDynDnsDetermineIpMsg;
	private static String tokenText;
	private static String tokenLengthMsg;
	private static String tokenConfirmMsg;
	private static String tokenMissingMsg;
	private static String tokenAsciiMsg;

	/**
	 * English fallback texts. forcedUpdateMsg is a MessageFormat pattern: each doubled single
	 * quote prints as one quote, and {0} receives the text returned by the spinner's check.
	 */
	private static void resourceDefaults()
	{
		lblConfirmText = "Confirm:";
		enableCkbText = "Enable Dynamic DNS";
		lblProviderText = "Provider:"; //$NON-NLS-1$
		lblDynDnsPasswordText = "Password:";
		lblDynDnsUserNameText = "User Name:";
		lblDynDnsOptionsText = "Options:";
		lblDynDnsDomainText = "Domain:";
		lblDynDnsServiceTypeText = "Service Type:";
		lblForcedUpdateText = "Forced Update:";
		lblForcedUpdateUnitText = "day(s)";
		enterUserNameMsg = "Please enter the username.";
		userNameAsciiMsg = "User Name must include ASCII characters only.";
		validLengthUserNameMsg = "The valid length of username is 4-64 characters.";
		enterPasswordMsg = "Please enter the password.";
		validLengthPasswordMsg = "The valid length of password is 4-64 characters.";
		passwordAsciiMsg = "Password must include ASCII characters only.";
		confirmPasswordMsg = "Password and confirm must be identical.";
		enterDomainMsg = "Please enter the domain.";
		validLengthPwdMsg = "The valid length of domain is 4-256 characters.";
		domainAsciiMsg = "Domain must include ASCII characters only.";
		domainSpaceMsg = "Domain cannot contain any space.";
		forcedUpdateMsg = "''Forced Update'' {0}";
		tokenText = "Token:";
		tokenLengthMsg = "The valid length of the Token is 4-64 characters.";
		tokenConfirmMsg = "Token and confirm must be identical.";
		tokenMissingMsg = "Please enter the Token.";
		tokenAsciiMsg = "Token must include ASCII characters only.";
		allowDynDnsDetermineIpMsg = "Allow the dynamic DNS provider to determine the IP address";
	}

	/**
	 * Each key replaces its default only when the lookup returns non-null. If a lookup throws
	 * partway, the texts already read are kept and the rest stay at their defaults.
	 */
	private static void initLocalization()
	{
		try
		{
			String tmp = LocalizeUtils.getResStr(res, "ui.lblConfirmText");
			if (tmp != null)
				lblConfirmText = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.ui.enableCkbText");
			if (tmp != null) enableCkbText = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.ui.lblProviderText");
			if (tmp != null) lblProviderText = tmp;
			tmp = LocalizeUtils.getResStr(res, "ui.lblDynDnsPasswordText");
			if (tmp != null) lblDynDnsPasswordText = tmp;
			tmp = LocalizeUtils.getResStr(res, "ui.lblDynDnsUserNameText");
			if (tmp != null) lblDynDnsUserNameText = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.ui.lblDynDnsOptionsText");
			if (tmp != null) lblDynDnsOptionsText = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.ui.lblDynDnsDomainText");
			if (tmp != null) lblDynDnsDomainText = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.ui.lblDynDnsServiceTypeText");
			if (tmp != null) lblDynDnsServiceTypeText = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.ui.lblForcedUpdateText");
			if (tmp != null) lblForcedUpdateText = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.ui.lblForcedUpdateUnitText");
			if (tmp != null) lblForcedUpdateUnitText = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.enterUserNameMsg");
			if (tmp != null) enterUserNameMsg = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.enterUserNameMsg");
			if (tmp != null) enterUserNameMsg = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.userNameAsciiMsg");
			if (tmp != null) userNameAsciiMsg = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.validLengthUserNameMsg");
			if (tmp != null) validLengthUserNameMsg = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.enterPasswordMsg");
			if (tmp != null) enterPasswordMsg = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.validLengthPasswordMsg");
			if (tmp != null) validLengthPasswordMsg = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.passwordAsciiMsg");
			if (tmp != null) passwordAsciiMsg = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.confirmPasswordMsg");
			if (tmp != null) confirmPasswordMsg = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.enterDomainMsg");
			if (tmp != null) enterDomainMsg = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.validLengthPwdMsg");
			if (tmp != null) validLengthPwdMsg = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.domainAsciiMsg");
			if (tmp != null) domainAsciiMsg = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.domainSpaceMsg");
			if (tmp != null) domainSpaceMsg = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.forcedUpdateMsg");
			if (tmp != null) forcedUpdateMsg = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.allowDnyDnsMsg.1");
			if (tmp != null) allowDynDnsDetermineIpMsg = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.tokenText");
			if (tmp != null) tokenText = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.tokenMsg");
			if (tmp != null) tokenLengthMsg = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.tokenConfirmMsg");
			if (tmp != null) tokenConfirmMsg = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.enterTokenMsg");
			if (tmp != null) tokenMissingMsg = tmp;
			tmp = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.tokenAsciiMsg");
			if (tmp != null) tokenAsciiMsg = tmp;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Shown as the provider text in below-12.0 mode, where the provider combo is not placed in the
	 * layout.
	 */
	private static final String dynamicDnsProvider = "Dyn.com";
	private IPropertyManager propManager;
	private DynamicDnsTabPanel.InterfaceDynamicDnsEntry entry;
	/**
	 * Working copy that the widgets are loaded from and written back to. It is handed to the entry
	 * only after ok() has validated the fields.
	 */
	private DynamicDnsServiceObj cacheDDnsServiceObj;
	/**
	 * Kept false while the constructor fills the fields, so document events during population do
	 * not fire content status.
	 */
	private boolean doneInit;
	private boolean m_isAboveVersion119;

	private JCheckBox ckbEnable = new JCheckBox();
	private JCheckBox ckxAllowDynDnsDetermineIP = new JCheckBox();
	private JComboBox<String> cbxDynDnsSystem = new JComboBox<String>();
	private JLabel lblProvider = new JLabel();
	private JLabel lblDynDnsPassword = new JLabel();
	private JLabel lblDynDnsUserName = new JLabel();
	private JLabel lblDynDnsOptions = new JLabel();
	private JLabel lblDynDnsDomain = new JLabel();
	private JLabel lblDynDnsServiceType = new JLabel();
	/**
	 * lblConfirmText is read when the instance is created, after the static block has run, so the
	 * label gets the localized text. The same holds for tokenLabel.
	 */
	private JLabel lblDynDnsConfirm = new JLabel(lblConfirmText);
	private JLabel lblForcedUpdate = new JLabel();
	private JLabel lblForcedUpdateUnit = new JLabel();
	private JLabel lblProviderVal = new JLabel();
	private JTextField txtDynDnsDomain = new JTextField();
	private JTextField txtDynDnsOptions = new JTextField();
	private JTextField txtDynDnsUserName = new JTextField();
	private JPasswordField pwdDynDnsPassword = new JPasswordField();
	private JPasswordField pwdDynDnsConfirm = new JPasswordField();
	private IntSpinner spnForcedUpdate = new IntSpinner(1,1,28,1);
	/**
	 * Holds both credential panels in the same grid cell so that the provider choice can swap
	 * between them.
	 */
	private JPanel tokenUserNamePasswordPanel = new JPanel(new GridBagLayout());
	private JPanel tokenPasswordPanel;
	private JPanel userNamePasswordPanel;
	private JPasswordField tokenField = new JPasswordField();
	private JLabel tokenLabel = new JLabel(tokenText);
	private JComboBox<DdnsProviders> ddnsProvidersComboBox = new JComboBox<DdnsProviders>();
	private boolean  m_isBelow12_0Mode;
	private boolean  m_isBelow12_6Mode;

	/**
	 * Asserts non-null arguments and then runs the setup steps in a fixed order: version flags and
	 * cache first, then widgets, then listeners and models, then values, then enabled state. A
	 * Throwable from any step is logged and not rethrown, and doneInit then stays false.
	 */
	public DynamicDnsPropPane(IPropertyManager propManager,DynamicDnsTabPanel.InterfaceDynamicDnsEntry entry)
	{
		Assert.isTrue(propManager != null);
		Assert.isTrue(entry != null);
		try
		{
			this.propManager = propManager;
			this.entry = entry;
			doneInit = false;
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
			doneInit = true;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	/**
	 * Reads the version flags and the cached service object. A missing object is replaced by one
	 * from newDynDnsServiceObj("temp"). A stored system of "statdns" is rewritten to "dyndns",
	 * which is what indexToServiceType produces for index 0.
	 */
	private void initData() {
		m_isAboveVersion119 = !ConfigUtils.isBelowVersion119(propManager);
		m_isBelow12_0Mode = ConfigUtils.isBelowVersion120(propManager);
		m_isBelow12_6Mode = ConfigUtils.isBelowVersion126(propManager);
		cacheDDnsServiceObj = entry.getDDnsService();
		if(cacheDDnsServiceObj==null)
		{
			cacheDDnsServiceObj = DynamicDnsServiceObj.newDynDnsServiceObj("temp");
		}
		if(cacheDDnsServiceObj.getSystem().equals("statdns"))
		{
			cacheDDnsServiceObj.setSystem("dyndns");
		}
	}


	/**
	 * Builds the widget tree. Label texts must be set before recalculateLabelWidth runs, because
	 * it measures preferred sizes that depend on the texts.
	 */
	private void jbInit() {
		ckbEnable.setMargin(new Insets(2, 0, 2, 2));
		ckbEnable.setSelected(false);
		ckbEnable.setText(enableCkbText);
		ckbEnable.addItemListener(new DynamicDnsPropPane_ckbEnable_itemAdapter(this));
		ddnsProvidersComboBox.addItemListener(new DynamicDnsPropPane_cbxDynamicDnsType_itemAdapter(this));
		lblProvider.setText(lblProviderText);
		txtDynDnsDomain.setText("");
		txtDynDnsOptions.setText("");
		lblDynDnsPassword.setText(lblDynDnsPasswordText);
		txtDynDnsUserName.setText("");
		lblDynDnsUserName.setText(lblDynDnsUserNameText);
		lblDynDnsOptions.setText(lblDynDnsOptionsText);
		lblDynDnsDomain.setText(lblDynDnsDomainText);
		lblDynDnsServiceType.setOpaque(false);
		lblDynDnsServiceType.setDisplayedMnemonic('0');
		lblDynDnsServiceType.setText(lblDynDnsServiceTypeText);
		pwdDynDnsPassword.setText("");
		lblForcedUpdate.setRequestFocusEnabled(true);
		lblForcedUpdate.setText(lblForcedUpdateText);
		lblForcedUpdateUnit.setText(lblForcedUpdateUnitText);
		lblProviderVal.setText(" ");
		ckxAllowDynDnsDetermineIP.setText(allowDynDnsDetermineIpMsg);
		recalculateLabelWidth();

		JPanel forcedUpdatePanel = new JPanel(new BorderLayout(5, 5));
		forcedUpdatePanel.add(spnForcedUpdate, "Center");
		forcedUpdatePanel.add(lblForcedUpdateUnit, "East");

		JPanel pnlLabels = new JPanel(new GridBagLayout());
		int cur = 0;
		pnlLabels.add(this.lblProvider, new GridBagConstraints(0, cur, 1, 1, 0.0D, 0.0D
				, 18, 1, new Insets(5, 0, 0, 5), 0, 0));
		// Row 0, column 1 holds either the fixed provider text or the provider combo, depending on
		// the version mode.
		if(m_isBelow12_0Mode)
			pnlLabels.add(this.lblProviderVal, new GridBagConstraints(1, cur, 1, 1, 0.0D, 0.0D
					, 18, 1, new Insets(5, 0, 0, 5), 0, 0));
		else
			pnlLabels.add(this.ddnsProvidersComboBox, new GridBagConstraints(1, cur, 1, 1, 0.0D, 0.0D
					, 18, 1, new Insets(5, 0, 0, 5), 0, 0));
		// This strut spans columns 2 and 3 with weightx 1, so it absorbs the extra width and
		// columns 0 and 1 keep their preferred widths.
		pnlLabels.add(Box.createHorizontalStrut(5), new GridBagConstraints(2, cur++, 2, 1, 1.0D, 0.0D
				, 18, 1, new Insets(5, 0, 0, 5), 0, 0));
		tokenPasswordPanel = new JPanel(new GridBagLayout());
		userNamePasswordPanel = new JPanel(new GridBagLayout());
		// both panels share one cell; only one of them is visible at a time
		tokenUserNamePasswordPanel.add(userNamePasswordPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D
				, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
		tokenUserNamePasswordPanel.add(tokenPasswordPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D
				, 18, 1, new Insets(5, 0, 0, 0), 0, 0));
		// The token panel starts hidden. cbxDynamicDnsType_itemStateChanged swaps the two panels
		// when a provider is selected, including the selection made by populateValues.
		tokenPasswordPanel.setVisible(false);
		userNamePasswordPanel.add(this.lblDynDnsUserName, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D
				, 18, 1, new Insets(5, 0, 0, 5), 0, 0));
		userNamePasswordPanel.add(this.txtDynDnsUserName, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D
				, 18, 1, new Insets(5, 0, 0, 0), 0, 0));
		userNamePasswordPanel.add(this.lblDynDnsPassword, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D
				, 18, 1, new Insets(5, 0, 0, 5), 0, 0));
		userNamePasswordPanel.add(this.pwdDynDnsPassword, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D
				, 18, 1, new Insets(5, 0, 0, 0), 0, 0));
		tokenPasswordPanel.add(tokenLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D
				, 18, 1, new Insets(0, 0, 0, 5), 0, 0));
		tokenPasswordPanel.add(tokenField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D
				, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
		// The combined credentials panel spans columns 0 and 1. Its inner labels line up with the
		// outer column because recalculateLabelWidth gave them the same preferred width.
		pnlLabels.add(tokenUserNamePasswordPanel, new GridBagConstraints(0, cur++, 2, 1, 0.0D, 0.0D
				, 18, 1, new Insets(0, 0, 0, 5), 0, 0));
		pnlLabels.add(lblDynDnsConfirm, new GridBagConstraints(0, cur, 1, 1, 0.0D, 0.0D
				, 18, 1, new Insets(10, 0, 5, 0), 0, 0));
		pnlLabels.add(pwdDynDnsConfirm, new GridBagConstraints(1, cur++, 1, 1, 0.0D, 0.0D
				, 18, 1, new Insets(5, 0, 0, 5), 0, 0));
		pnlLabels.add(lblDynDnsDomain, new GridBagConstraints(0, cur, 1, 1, 0.0D, 0.0D
				, 18, 1, new Insets(5, 0, 0, 5), 0, 0));
		pnlLabels.add(txtDynDnsDomain, new GridBagConstraints(1, cur++, 1, 1, 0.0D, 0.0D
				, 18, 1, new Insets(5, 0, 0, 5), 0, 0));
		pnlLabels.add(lblDynDnsOptions, new GridBagConstraints(0, cur, 1, 1, 0.0D, 0.0D
				, 18, 1, new Insets(4, 0, 0, 5), 0, 0));
		pnlLabels.add(txtDynDnsOptions, new GridBagConstraints(1, cur++, 1, 1, 0.0D, 0.0D
				, 18, 1, new Insets(5, 0, 0, 5), 0, 0));
		pnlLabels.add(lblForcedUpdate, new GridBagConstraints(0, cur, 1, 1, 0.0D, 0.0D
				, 18, 1, new Insets(5, 0, 0, 5), 0, 0));
		pnlLabels.add(forcedUpdatePanel, new GridBagConstraints(1, cur++, 1, 1, 0.0D, 0.0D
				, 18, 1, new Insets(5, 0, 0, 5), 0, 0));
		// The allow-IP checkbox is added only when ConfigUtils does not report a version below
		// 119. The negative left inset moves it left against the column edge.
		if(m_isAboveVersion119){
		pnlLabels.add(this.ckxAllowDynDnsDetermineIP, new GridBagConstraints(0, cur, 2, 1, 0.0D, 0.0D
				, 18, 1, new Insets(5, -4, 0, 5), 0, 0));
		}
		// The row index advances even when the checkbox is skipped, so the filler row below always
		// follows the same pattern.
		cur++;
		// This vertical strut has weighty 1, so it takes all spare height and the anchor 18
		// (NORTHWEST) rows stay packed at the top.
		pnlLabels.add(Box.createVerticalStrut(5), new GridBagConstraints(1, cur, 1, 1, 0.0D, 1.0D
				, 18, 1, new Insets(5, 0, 0, 5), 0, 0));
		pnlLabels.setBorder(BorderFactory.createEmptyBorder(0, 20, 5, 5));
		setLayout(new BorderLayout(5, 5));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(ckbEnable, "North");
		add(pnlLabels, "Center");
	}

	/**
	 * Sets every form label to the widest preferred width among them. For example, widths of 60,
	 * 75 and 90 pixels all become 90, so the fields in column 1 start at the same x position.
	 */
	private void recalculateLabelWidth() {
		int maxWidth = Math.max(lblProvider.getPreferredSize().width, 0);
		maxWidth = Math.max(lblDynDnsConfirm.getPreferredSize().width, maxWidth);
		maxWidth = Math.max(lblDynDnsDomain.getPreferredSize().width, maxWidth);
		maxWidth = Math.max(lblDynDnsOptions.getPreferredSize().width, maxWidth);
		maxWidth = Math.max(lblForcedUpdate.getPreferredSize().width, maxWidth);
		maxWidth = Math.max(lblDynDnsUserName.getPreferredSize().width, maxWidth);
		maxWidth = Math.max(lblDynDnsPassword.getPreferredSize().width, maxWidth);
		maxWidth = Math.max(tokenLabel.getPreferredSize().width, maxWidth);
		Dimension preferredSize = lblProvider.getPreferredSize();
		preferredSize.width = maxWidth;
		lblProvider.setPreferredSize(preferredSize);
		lblDynDnsConfirm.setPreferredSize(preferredSize);
		lblDynDnsDomain.setPreferredSize(preferredSize);
		lblDynDnsOptions.setPreferredSize(preferredSize);
		lblForcedUpdate.setPreferredSize(preferredSize);
		lblDynDnsUserName.setPreferredSize(preferredSize);
		lblDynDnsPassword.setPreferredSize(preferredSize);
		tokenLabel.setPreferredSize(preferredSize);
	}

	/**
	 * Fills the provider combo from all DdnsProviders values and drops CLOUDFLARE in below-12.0
	 * mode. The service-type entries are in index order 0 = dyndns and 1 = custom, matching
	 * serviceTypeToIndex and indexToServiceType.
	 */
	private void initialize()
	{
		ddnsProvidersComboBox.setModel(new DefaultComboBoxModel<DdnsProviders>(DdnsProviders.values()));
		if(m_isBelow12_0Mode)
				((DefaultComboBoxModel<DdnsProviders>)ddnsProvidersComboBox.getModel()).removeElement(DdnsProviders.CLOUDFLARE);
		String[] systemStr = {"dyndns (Dynamic DNS)", "custom (Custom DNS)"};
		cbxDynDnsSystem.setModel(new DefaultComboBoxModel<String>(systemStr));

		// Recomputes validity on every insert or remove. changedUpdate is left empty because plain
		// text documents report only attribute changes there.
		DocumentListener maskListener = new DocumentListener() {
			public void changedUpdate(DocumentEvent e)
			{}

			public void insertUpdate(DocumentEvent e)
			{
				if (!doneInit)
				{
					return;
				}
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e)
			{
				if (!doneInit)
				{
					return;
				}
				fireContentStatus(getContentState());
			}
		};
		this.txtDynDnsUserName.getDocument().addDocumentListener(maskListener);
		this.txtDynDnsDomain.getDocument().addDocumentListener(maskListener);
		this.pwdDynDnsPassword.getDocument().addDocumentListener(maskListener);
		this.pwdDynDnsConfirm.getDocument().addDocumentListener(maskListener);
		// The token field is watched only when the provider combo is in use, since the token path
		// needs a provider.
		if(!m_isBelow12_0Mode)
			this.tokenField.getDocument().addDocumentListener(maskListener);

		// Selects all text in a password field when it gains focus, so typing replaces the masked
		// content instead of adding to it.
		FocusListener sl = new FocusListener() {
			public void focusGained(FocusEvent e) {
				Object cmp = e.getSource();
				if(cmp instanceof JPasswordField){
					((JPasswordField)cmp).selectAll();
				}
			}
			public void focusLost(FocusEvent e) {
			}
		};
		pwdDynDnsPassword.addFocusListener(sl);
		pwdDynDnsConfirm.addFocusListener(sl);

	}

	/**
	 * Enabled states are set before validity is computed, because getContentState then overrides
	 * the Cloudflare-specific widgets.
	 */
	private void initializeState()
	{
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Enables or disables every editor together. In below-12.0 mode the provider label is toggled;
	 * otherwise the provider combo is.
	 */
	private void setAllActive(boolean active)
	{
		if(m_isBelow12_0Mode)
			lblProvider.setEnabled(active);
		else
			ddnsProvidersComboBox.setEnabled(active);
		lblProviderVal.setEnabled(active);
		lblDynDnsUserName.setEnabled(active);
		txtDynDnsUserName.setEnabled(active);
		lblDynDnsPassword.setEnabled(active);
		pwdDynDnsPassword.setEnabled(active);
		lblDynDnsConfirm.setEnabled(active);
		pwdDynDnsConfirm.setEnabled(active);
		lblDynDnsDomain.setEnabled(active);
		txtDynDnsDomain.setEnabled(active);
		lblDynDnsServiceType.setEnabled(active);
		cbxDynDnsSystem.setEnabled(active);
		lblDynDnsOptions.setEnabled(active);
		txtDynDnsOptions.setEnabled(active);
		lblForcedUpdate.setEnabled(active);
		spnForcedUpdate.setEnabled(active);
		lblForcedUpdateUnit.setEnabled(active);
		ckxAllowDynDnsDetermineIP.setEnabled(active);
	}


	/**
	 * Selecting the provider can fire the combo's item listener, which clears the user name for
	 * non-token providers. For that reason the user name is set after the provider. The password,
	 * token and confirm fields all receive the same stored password, so the confirm field starts
	 * out matching.
	 */
	private void populateValues()
	{
		ckbEnable.setSelected(entry.isCacheDDnsEnabled());
		if(m_isBelow12_0Mode)	{
			lblProviderVal.setText(dynamicDnsProvider);
		}else{
			String provider = cacheDDnsServiceObj.getProvider();
			if(provider!=null)
			ddnsProvidersComboBox.setSelectedItem(DdnsProviders.getProviderByName(provider));
			else
			ddnsProvidersComboBox.setSelectedIndex(0);
		}
		txtDynDnsUserName.setText(cacheDDnsServiceObj.getUsername());
		pwdDynDnsPassword.setText(cacheDDnsServiceObj.getPassword());
		tokenField.setText(cacheDDnsServiceObj.getPassword());
		pwdDynDnsConfirm.setText(cacheDDnsServiceObj.getPassword());
		txtDynDnsDomain.setText(cacheDDnsServiceObj.getDomain());
		cbxDynDnsSystem.setSelectedIndex(serviceTypeToIndex(cacheDDnsServiceObj.getSystem()));
		txtDynDnsOptions.setText(cacheDDnsServiceObj.getOption());
		spnForcedUpdate.setValue(cacheDDnsServiceObj.getUpdateIntv());
		// A null allow-IP flag is shown as unchecked.
		ckxAllowDynDnsDetermineIP.setSelected(cacheDDnsServiceObj.isDynDnsAllowedDetermineIP()==null ? false : cacheDDnsServiceObj.isDynDnsAllowedDetermineIP());
	}

	/**
	 * Copies the widgets into the cached object. When the pane is disabled, only the enabled flag
	 * is written and the service object is left as it was. In token mode the token is stored as
	 * the password and the user name is fixed to DEFAULT_USERNAME_FOR_TOKEN.
	 */
	private void syncValues()
	{
		entry.setCacheDDnsEnabled(ckbEnable.isSelected());
		if (!ckbEnable.isSelected())
		{
			return;
		}
		if(m_isBelow12_0Mode){
			cacheDDnsServiceObj.setProvider("DynDNS.org");
			cacheDDnsServiceObj.setPassword(new String(pwdDynDnsPassword.getPassword()));
		}else{
			Object selectProviderObj = ddnsProvidersComboBox.getSelectedItem();
			if(selectProviderObj != null){
				DdnsProviders selectProvider = (DdnsProviders)selectProviderObj;
				cacheDDnsServiceObj.setProvider(selectProvider.toString());
				if(selectProvider.isUsingToken())
				{
					cacheDDnsServiceObj.setPassword(new String(tokenField.getPassword()));
					cacheDDnsServiceObj.setUsername(DEFAULT_USERNAME_FOR_TOKEN);
				}
				else
				{
					cacheDDnsServiceObj.setPassword(new String(pwdDynDnsPassword.getPassword()));
					cacheDDnsServiceObj.setUsername(this.txtDynDnsUserName.getText());
				}
				cacheDDnsServiceObj.setHostName(selectProvider.getHostName());
			}
		}
		// The domain and options are trimmed before they are stored, matching the trimmed lengths
		// that validation checked.
		cacheDDnsServiceObj.setDomain(this.txtDynDnsDomain.getText().trim());
		// The combo index is mapped back to a system string, for example index 1 gives "custom".
		cacheDDnsServiceObj.setSystem(indexToServiceType(cbxDynDnsSystem.getSelectedIndex()));
		cacheDDnsServiceObj.setOption(this.txtDynDnsOptions.getText().trim());
		cacheDDnsServiceObj.setUpdateIntv((Integer)spnForcedUpdate.getValue());
		cacheDDnsServiceObj.setAllowDynDnsDetermineIP(ckxAllowDynDnsDetermineIP.isSelected());
	}

	private void guiComponentsState()
	{
		setAllActive(ckbEnable.isSelected());
	}

	/**
	 * Live check with no dialogs. It returns true when the pane is disabled. Otherwise it checks
	 * the fields in order and stops at the first failure, turning that label red. Labels after the
	 * failure keep their earlier color. For example, a user name of "abc" (3 characters) turns the
	 * user name label red and returns false without reaching the domain.
	 */
	public boolean getContentState()
	{
		if (!ckbEnable.isSelected())
		{
			return true;
		}
		// The theme's label color, used to undo an earlier red mark once a field passes.
		Color originColor = UIManager.getColor("Label.foreground");

		// For Cloudflare, the options text and the allow-IP checkbox are cleared and disabled. For
		// other providers they are re-enabled. This runs on every check, after setAllActive in the
		// callers.
		if(DdnsProviders.CLOUDFLARE.toString().equals(ddnsProvidersComboBox.getSelectedItem().toString()))
		{
			ckxAllowDynDnsDetermineIP.setEnabled(false);
			ckxAllowDynDnsDetermineIP.setSelected(false);
			txtDynDnsOptions.setText("");
			txtDynDnsOptions.setEnabled(false);
			lblDynDnsOptions.setEnabled(false);
		}
		else
		{
			ckxAllowDynDnsDetermineIP.setEnabled(true);
			txtDynDnsOptions.setEnabled(true);
			lblDynDnsOptions.setEnabled(true);
		}
		// The token length is checked only when the provider combo is in use and the selected
		// provider uses a token. Otherwise the user name (trimmed) and the password (untrimmed)
		// are checked, each 4 to 64 characters.
		if(!m_isBelow12_0Mode && ((DdnsProviders)ddnsProvidersComboBox.getSelectedItem()).isUsingToken())
		{
			String tt = String.valueOf(tokenField.getPassword());
			if(tt.length()>64 || tt.length()<4){
				tokenLabel.setForeground(Color.red);
				return false;
			}else{
				tokenLabel.setForeground(originColor);
			}
		}
		else
		{
		String tt = this.txtDynDnsUserName.getText().trim();
		if (tt.length() < 4 || tt.length() > 64)
		{
			lblDynDnsUserName.setForeground(Color.red);
			return false;
		}
		lblDynDnsUserName.setForeground(originColor);
		String tt2 = String.valueOf(pwdDynDnsPassword.getPassword());

		if (tt2.length() < 4 || tt2.length() > 64)
		{
			lblDynDnsPassword.setForeground(Color.red);
			return false;
		}
		lblDynDnsPassword.setForeground(originColor);

		}
		// Only the length of the confirm field is checked here. Equality with the password or
		// token is checked in validateValues.
		String tt3 = String.valueOf(pwdDynDnsConfirm.getPassword());
		if ((tt3.length() < 4) || (tt3.length() > 64))
		{
			lblDynDnsConfirm.setForeground(Color.red);
			return false;
		}
		lblDynDnsConfirm.setForeground(originColor);

		// The trimmed domain must be 4 to 256 characters long. For example, "ab.c" passes at
		// exactly 4.
		String tt = this.txtDynDnsDomain.getText().trim();
		if ((tt.length() < 4) || (tt.length() > 256))
		{
			lblDynDnsDomain.setForeground(Color.red);
			return false;
		}
		lblDynDnsDomain.setForeground(originColor);
		return true;
	}

	/**
	 * Dialog-based check run by ok(). It tests the domain (length, ASCII, no spaces), then the
	 * forced update value, then the credentials. Each failure shows one message, moves focus to
	 * the offending field and returns false. An empty domain gets enterDomainMsg; a non-empty
	 * domain of the wrong length gets validLengthPwdMsg.
	 */
	private boolean validateValues()
	{
		if (!ckbEnable.isSelected())
		{
			return true;
		}
		String tt = this.txtDynDnsDomain.getText().trim();
		if ((tt.length() < 4) || (tt.length() > 256))
		{
			String message = enterDomainMsg;
			if(tt.length()>0){
				message = validLengthPwdMsg;
			}
			UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
			this.txtDynDnsDomain.requestFocusInWindow();
			return false;
		}

		if (!ConfigUtils.isAscii(tt.trim()))
		{
			UtilDialog.error(this.getTopLevelAncestor(), domainAsciiMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			this.txtDynDnsDomain.requestFocusInWindow();
			return false;
		}

		if (tt.contains(" "))
		{
			String message = domainSpaceMsg;
			UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
			this.txtDynDnsDomain.requestFocusInWindow();
			return false;
		}

		// The spinner check returns null when the value is valid, or a text that is inserted into
		// forcedUpdateMsg.
		String ttForcedUpdate = spnForcedUpdate.containValidValue();
		if (ttForcedUpdate != null)
		{
			Object[] objx =
			{ ttForcedUpdate };
			String message = MessageFormat.format(forcedUpdateMsg, objx);
			UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
			this.spnForcedUpdate.requestFocusInWindow();
			return false;
		}
		// Neither the confirm field nor the password is trimmed, so spaces count toward the length
		// and the match.
		String tt3 = new String(pwdDynDnsConfirm.getPassword());
		String tt2 = String.valueOf(pwdDynDnsPassword.getPassword());

		String message = validLengthPasswordMsg;
		String emptyMessage = enterPasswordMsg;
		String asciiMessage = passwordAsciiMsg;
		String confirmMessage = confirmPasswordMsg;
		JTextField field = pwdDynDnsPassword;
		// With DUCK selected in combo mode, the token field replaces the password and token
		// messages replace the password messages. Otherwise the trimmed user name must be 4 to 64
		// characters and ASCII.
		if(!m_isBelow12_0Mode && DdnsProviders.DUCK.equals(ddnsProvidersComboBox.getSelectedItem())){
			message = tokenLengthMsg;
			tt2 = String.valueOf(tokenField.getPassword());
			confirmMessage = tokenConfirmMsg;
			emptyMessage = tokenMissingMsg;
			asciiMessage = tokenAsciiMsg;
			field = tokenField;
		}else{
			tt = this.txtDynDnsUserName.getText().trim();
			if (tt.length() < 4 || tt.length() > 64)
			{
				message = enterUserNameMsg;
				if(tt.length()>0){
					message = validLengthUserNameMsg;
				}
				UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
				this.txtDynDnsUserName.requestFocusInWindow();
				return false;
			}

			if (!ConfigUtils.isAscii(tt))
			{
				UtilDialog.error(this.getTopLevelAncestor(), userNameAsciiMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				this.txtDynDnsUserName.requestFocusInWindow();
				return false;
			}
		}
		// Only an empty value gets the "enter" message. For example, "" gives emptyMessage, while
		// "abc" or a 65-character value gives the length message.
		if ((tt2.length() < 4) || (tt2.length() > 64))
		{
			if(tt2.length()==0){
				message = emptyMessage;
			}
			UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
			field.requestFocusInWindow();
			return false;
		}

		if (!ConfigUtils.isAscii(tt2.trim()))
		{
			UtilDialog.error(this.getTopLevelAncestor(), asciiMessage, ConfigConst.GENERIC_DIALOG_TITLE);
			field.requestFocusInWindow();
			return false;
		}

		// Exact comparison with the confirm field. In token mode the token is compared against the
		// same confirm field.
		if (!tt2.equals(tt3))
		{
			UtilDialog.error(this.getTopLevelAncestor(), confirmMessage, ConfigConst.GENERIC_DIALOG_TITLE);
			field.requestFocusInWindow();
			return false;
		}
		return true;
	}

	/**
	 * Returns 0 after validation passes, the values are synced and the cached object is given to
	 * the entry. Returns 1 when validation fails or anything throws. On a validation failure,
	 * neither the entry's enabled flag nor its service object is written.
	 */
	public int ok()
	{
		try
		{
			if (!validateValues())
			{
				return 1;
			}
			syncValues();
			entry.setDDnsService(cacheDDnsServiceObj);
			return 0;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		return 1;
	}

	/**
	 * Called on checkbox item changes. The enabled state is applied first so that getContentState
	 * can then override the Cloudflare-specific widgets.
	 */
	void ckbEnable_itemStateChanged()
	{
		try
		{
			guiComponentsState();
			fireContentStatus(getContentState());
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage());
		}
	}

	/**
	 * Acts only on SELECTED events, because a change of selection also delivers a DESELECTED event
	 * for the previous item. It shows the token panel or the user name and password panel and
	 * clears the user name when switching to the latter. It then refreshes the enabled state and
	 * validity.
	 */
	void cbxDynamicDnsType_itemStateChanged(ItemEvent e)
	{
		try
		{
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				DdnsProviders curProvider = (DdnsProviders)((JComboBox<DdnsProviders>)e.getSource()).getSelectedItem();
				if(curProvider != null){
					if(curProvider.isUsingToken()){
						tokenPasswordPanel.setVisible(true);
						userNamePasswordPanel.setVisible(false);
					}else{
						tokenPasswordPanel.setVisible(false);
						userNamePasswordPanel.setVisible(true);
						this.txtDynDnsUserName.setText("");
					}
					guiComponentsState();
					fireContentStatus(getContentState());
				}
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Null or any value other than "custom" maps to index 0. "custom" maps to 1.
	 */
	private static int serviceTypeToIndex(String type)
	{
		if (null == type) type = "";
		int ret = 0;
		if (type.equals("custom"))
		{
			ret = 1;
		}
		return ret;
	}

	/**
	 * Index 1 gives "custom". Any other index, including -1 when nothing is selected, gives
	 * "dyndns".
	 */
	private static String indexToServiceType(int idx)
	{
		String type = "dyndns";
		if (idx == 1)
		{
			type = "custom";
		}
		return type;
	}
}
