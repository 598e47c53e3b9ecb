/*
 * Swing property pane that edits one interface's Dynamic DNS settings: an enable checkbox above a
 * grid of user name, password, confirm, domain, service type, options and forced-update controls.
 * The constructor takes the entry's service object, or a new one, into cacheDDnsServiceObj, builds
 * the controls, loads the cached values and reports whether they are valid. While the user edits,
 * document and item listeners call getContentState, which turns the first out-of-range field's
 * label red, and pass its result to fireContentStatus. ok() runs the stricter validateValues,
 * which shows an error dialog for each problem, then writes the controls back into the cached
 * object and hands it to the entry. Label and message texts are static, set to English defaults
 * and then overridden from a resource bundle.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.DynamicDnsServiceObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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

public class DynamicDnsPropPane extends AbstractPropPane {


	static Logger logger = Logger.getLogger(DynamicDnsPropPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	/**
	 * Stays null if the bundle fails to load; initLocalization is then still reached only when the
	 * lookup succeeds, so the defaults remain.
	 */
	static ResourceBundle res = null;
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

	private IPropertyManager propManager;
	private DynamicDnsTabPanel.InterfaceDynamicDnsEntry entry;
	private DynamicDnsServiceObj cacheDDnsServiceObj;

	/**
	 * False while the constructor fills the controls, so the document listeners ignore the text
	 * changes made by populateValues; if construction throws, it stays false and the listeners
	 * stay silent.
	 */
	private boolean doneInit;
	JCheckBox ckbEnable = new JCheckBox();

	JComboBox cbxDynamicDnsType = new JComboBox();
	JLabel lblProvider = new JLabel();
	JComboBox cbxDynDnsSystem = new JComboBox();
	JTextField txtDynDnsDomain = new JTextField();
	JTextField txtDynDnsOptions = new JTextField();
	JLabel lblDynDnsPassword = new JLabel();
	JTextField txtDynDnsUserName = new JTextField();
	JLabel lblDynDnsUserName = new JLabel();
	JLabel lblDynDnsOptions = new JLabel();
	JLabel lblDynDnsDomain = new JLabel();
	JLabel lblDynDnsServiceType = new JLabel();

	JPanel pnlDynDNS = new JPanel();
	JPasswordField pwdDynDnsPassword = new JPasswordField();
	/**
	 * Instance fields are initialised after the static block has run, so this label already gets
	 * the default or localized confirm text.
	 */
	JLabel lblDynDnsConfirm = new JLabel(lblConfirmText);
	JPasswordField pwdDynDnsConfirm = new JPasswordField();

	JLabel lblForcedUpdate = new JLabel();
	IntSpinner spnForcedUpdate = new IntSpinner(1, 1, 28, 1);
	JLabel lblForcedUpdateUnit = new JLabel();

	JLabel lblProviderVal = new JLabel();

	static {
		try {
			// Defaults are set before the bundle is read so that a missing bundle, a missing key
			// or a thrown error still leaves every text non-null; catching Throwable keeps a
			// failure here from stopping the class from loading.
			resourceDefaults();  // Use the defaults first
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	}


	private static void resourceDefaults() {
		lblConfirmText = "Confirm:";
		enableCkbText = "Enable Dynamic DNS";
		lblProviderText = "Provider:";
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
		// MessageFormat turns each doubled quote into one literal quote and replaces {0} with the
		// first argument.
		forcedUpdateMsg = "''Forced Update'' {0}";

	}

	/**
	 * Each key overrides its default only when getResStr returns non-null, so a bundle may supply
	 * any subset of the texts.
	 */
	private static void initLocalization() {
		try {
			String str;

			str = LocalizeUtils.getResStr(res, "ui.lblConfirmText");
			if (str != null)
				lblConfirmText = str;

			str = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.ui.enableCkbText");
			if (str != null)
				enableCkbText = str;

			str = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.ui.lblProviderText");
			if (str != null)
				lblProviderText = str;

			str = LocalizeUtils.getResStr(res, "ui.lblDynDnsPasswordText");
			if (str != null)
				lblDynDnsPasswordText = str;

			str = LocalizeUtils.getResStr(res, "ui.lblDynDnsUserNameText");
			if (str != null)
				lblDynDnsUserNameText = str;

			str = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.ui.lblDynDnsOptionsText");
			if (str != null)
				lblDynDnsOptionsText = str;

			str = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.ui.lblDynDnsDomainText");
			if (str != null)
				lblDynDnsDomainText = str;

			str = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.ui.lblDynDnsServiceTypeText");
			if (str != null)
				lblDynDnsServiceTypeText = str;

			str = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.ui.lblForcedUpdateText");
			if (str != null)
				lblForcedUpdateText = str;

			str = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.ui.lblForcedUpdateUnitText");
			if (str != null)
				lblForcedUpdateUnitText = str;

			str = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.enterUserNameMsg");
			if (str != null)
				enterUserNameMsg = str;

			str = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.enterUserNameMsg");
			if (str != null)
				enterUserNameMsg = str;

			str = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.userNameAsciiMsg");
			if (str != null)
				userNameAsciiMsg = str;

			str = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.validLengthUserNameMsg");
			if (str != null)
				validLengthUserNameMsg = str;

			str = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.enterPasswordMsg");
			if (str != null)
				enterPasswordMsg = str;

			str = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.validLengthPasswordMsg");
			if (str != null)
				validLengthPasswordMsg = str;

			str = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.passwordAsciiMsg");
			if (str != null)
				passwordAsciiMsg = str;

			str = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.confirmPasswordMsg");
			if (str != null)
				confirmPasswordMsg = str;

			str = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.enterDomainMsg");
			if (str != null)
				enterDomainMsg = str;

			str = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.validLengthPwdMsg");
			if (str != null)
				validLengthPwdMsg = str;

			str = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.domainAsciiMsg");
			if (str != null)
				domainAsciiMsg = str;

			str = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.domainSpaceMsg");
			if (str != null)
				domainSpaceMsg = str;

			str = LocalizeUtils.getResStr(res, "DynamicDnsPropPane.msg.forcedUpdateMsg");
			if (str != null)
				forcedUpdateMsg = str;
		}
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * The steps must run in this order: initData sets cacheDDnsServiceObj, which populateValues
	 * reads, and initialize installs the combo models before populateValues selects an index in
	 * cbxDynDnsSystem, since JComboBox rejects an index outside an empty model. Errors are logged
	 * and leave the pane as far as it was built.
	 */
	public DynamicDnsPropPane(IPropertyManager propManager, DynamicDnsTabPanel.InterfaceDynamicDnsEntry entry) {


		Assert.isTrue(propManager != null);
		Assert.isTrue(entry != null);
		try {
			this.propManager = propManager;
			this.entry = entry;

			doneInit = false;
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
			doneInit = true;
		} catch (Throwable x) {
			x.printStackTrace();
			logger.error(x.getMessage(), x);
		}
	}

	/**
	 * With no service on the entry, a new object named "temp" is edited instead, and ok() later
	 * stores it on the entry.
	 */
	private void initData() {
		cacheDDnsServiceObj = entry.getDDnsService();
		if (cacheDDnsServiceObj == null) {
			cacheDDnsServiceObj = DynamicDnsServiceObj.newDynDnsServiceObj("temp");
		}
		// The service type combo offers only dyndns and custom, so a stored "statdns" is shown and
		// saved as dyndns.
		if (cacheDDnsServiceObj.getSystem().equals("statdns")) {
			cacheDDnsServiceObj.setSystem("dyndns"); //$NON-NLS-1$
		}
	}

	private void jbInit() throws Exception {
		ckbEnable.setMargin(new Insets(2, 0, 2, 2));
		ckbEnable.setSelected(false);
		ckbEnable.setText(enableCkbText);
		// Toggling the checkbox enables or disables the detail controls and recomputes validity.
		ckbEnable.addItemListener(new DynamicDnsPropPane_ckbEnable_itemAdapter(this));

		
		cbxDynamicDnsType.addItemListener(new
			DynamicDnsPropPane_cbxDynamicDnsType_itemAdapter(this));

		lblProvider.setText(lblProviderText);

		txtDynDnsDomain.setText("");

		txtDynDnsOptions.setText("");

		lblDynDnsPassword.setText(lblDynDnsPasswordText);

		txtDynDnsUserName.setText("");

		lblDynDnsUserName.setText(lblDynDnsUserNameText);

		lblDynDnsOptions.setText(lblDynDnsOptionsText);

		lblDynDnsDomain.setText(lblDynDnsDomainText);

		lblDynDnsServiceType.setOpaque(false);
		// The character passed is the digit zero, used as the label's mnemonic.
		lblDynDnsServiceType.setDisplayedMnemonic('0');
		lblDynDnsServiceType.setText(lblDynDnsServiceTypeText);

		pwdDynDnsPassword.setText("");

		lblForcedUpdate.setRequestFocusEnabled(true);
		lblForcedUpdate.setText(lblForcedUpdateText);

		lblForcedUpdateUnit.setText(lblForcedUpdateUnitText);

		// A single space keeps the label's row height until populateValues sets the provider name.
		lblProviderVal.setText(" ");

		// Places the spinner in the centre, so it takes the spare width, with the day(s) unit
		// label at its right.
		JPanel pnlforceUpdateBox = new JPanel(new BorderLayout(5, 5));
		pnlforceUpdateBox.add(spnForcedUpdate, BorderLayout.CENTER);
		pnlforceUpdateBox.add(lblForcedUpdateUnit, BorderLayout.EAST);

		JPanel pnlDDnsDetail = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();

		pnlDDnsDetail.setLayout(gridbag);

		// One constraints object is reused for every cell, so each field set here carries over to
		// later cells until it is changed again; each row is label in column 0, control in column
		// 1 with weight 0, and a strut in column 2.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 5, 5);
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.weighty = 0.0;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gridbag.setConstraints(lblProvider, gbc);
		pnlDDnsDetail.add(lblProvider);

		gbc.gridx++;
		gbc.weightx = 0.0;
		gridbag.setConstraints(lblProviderVal, gbc);
		pnlDDnsDetail.add(lblProviderVal);

		// The 120-pixel strut sets a minimum width for column 2, and its weight 1.0 gives that
		// column the spare width so the column-1 controls keep their preferred size.
		Component compHSPadding = Box.createHorizontalStrut(120);
		gbc.gridx++;
		gbc.weightx = 1.0;
		gridbag.setConstraints(compHSPadding, gbc);
		pnlDDnsDetail.add(compHSPadding);

		// weightx still holds 1.0 from the strut before, so this label, and each later column-0
		// label, is added with weight 1.0.
		gbc.gridx = 0;
		gbc.gridy++;
		gridbag.setConstraints(lblDynDnsUserName, gbc);
		pnlDDnsDetail.add(lblDynDnsUserName);

		gbc.gridx++;
		gbc.weightx = 0.0;
		gridbag.setConstraints(txtDynDnsUserName, gbc);
		pnlDDnsDetail.add(txtDynDnsUserName);

		compHSPadding = Box.createHorizontalStrut(5);
		gbc.gridx++;
		gbc.weightx = 1.0;
		gridbag.setConstraints(compHSPadding, gbc);
		pnlDDnsDetail.add(compHSPadding);

		gbc.gridx = 0;
		gbc.gridy++;
		gridbag.setConstraints(lblDynDnsPassword, gbc);
		pnlDDnsDetail.add(lblDynDnsPassword);

		gbc.gridx++;
		gbc.weightx = 0.0;
		gridbag.setConstraints(pwdDynDnsPassword, gbc);
		pnlDDnsDetail.add(pwdDynDnsPassword);

		compHSPadding = Box.createHorizontalStrut(5);
		gbc.gridx++;
		gbc.weightx = 1.0;
		gridbag.setConstraints(compHSPadding, gbc);
		pnlDDnsDetail.add(compHSPadding);

		gbc.gridx = 0;
		gbc.gridy++;
		gridbag.setConstraints(lblDynDnsConfirm, gbc);
		pnlDDnsDetail.add(lblDynDnsConfirm);

		gbc.gridx++;
		gbc.weightx = 0.0;
		gridbag.setConstraints(pwdDynDnsConfirm, gbc);
		pnlDDnsDetail.add(pwdDynDnsConfirm);

		compHSPadding = Box.createHorizontalStrut(5);
		gbc.gridx++;
		gbc.weightx = 1.0;
		gridbag.setConstraints(compHSPadding, gbc);
		pnlDDnsDetail.add(compHSPadding);

		gbc.gridx = 0;
		gbc.gridy++;
		gridbag.setConstraints(lblDynDnsDomain, gbc);
		pnlDDnsDetail.add(lblDynDnsDomain);

		// The domain field spans columns 1 and 2 with weight 1.0 so it stretches across the pane;
		// gridwidth is set back to 1 right after so later cells span a single column.
		gbc.gridwidth = 2;
		gbc.gridx++;
		gbc.weightx = 1.0;
		gridbag.setConstraints(txtDynDnsDomain, gbc);
		pnlDDnsDetail.add(txtDynDnsDomain);
		gbc.gridwidth = 1;

		gbc.gridx = 0;
		gbc.gridy++;
		gridbag.setConstraints(lblDynDnsServiceType, gbc);
		pnlDDnsDetail.add(lblDynDnsServiceType);

		gbc.gridx++;
		gbc.weightx = 0.0;
		gridbag.setConstraints(cbxDynDnsSystem, gbc);
		pnlDDnsDetail.add(cbxDynDnsSystem);

		compHSPadding = Box.createHorizontalStrut(5);
		gbc.gridx++;
		gbc.weightx = 1.0;
		gridbag.setConstraints(compHSPadding, gbc);
		pnlDDnsDetail.add(compHSPadding);

		gbc.gridx = 0;
		gbc.gridy++;
		gridbag.setConstraints(lblDynDnsOptions, gbc);
		pnlDDnsDetail.add(lblDynDnsOptions);

		// Like the domain field, the options field spans both right-hand columns and stretches.
		gbc.gridwidth = 2;
		gbc.gridx++;
		gbc.weightx = 1.0;
		gridbag.setConstraints(txtDynDnsOptions, gbc);
		pnlDDnsDetail.add(txtDynDnsOptions);
		gbc.gridwidth = 1;

		gbc.gridx = 0;
		gbc.gridy++;
		gridbag.setConstraints(lblForcedUpdate, gbc);
		pnlDDnsDetail.add(lblForcedUpdate);

		gbc.gridx++;
		gbc.weightx = 0.0;
		gridbag.setConstraints(pnlforceUpdateBox, gbc);
		pnlDDnsDetail.add(pnlforceUpdateBox);

		compHSPadding = Box.createHorizontalStrut(5);
		gbc.gridx++;
		gbc.weightx = 1.0;
		gridbag.setConstraints(compHSPadding, gbc);
		pnlDDnsDetail.add(compHSPadding);

		// The 20-pixel left inset indents the detail grid under the enable checkbox.
		pnlDDnsDetail.setBorder(BorderFactory.createEmptyBorder(0, 20, 5, 5));

		this.setLayout(new BorderLayout(5, 5));
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(ckbEnable, BorderLayout.NORTH);
		add(pnlDDnsDetail, BorderLayout.CENTER);

	}

	private void initialize() {
		// Only one provider is listed and the combo is hidden; the provider name is shown through
		// lblProviderVal instead.
		String[] listProvider = new String[]{"DynDNS.org"};
		cbxDynamicDnsType.setModel(new DefaultComboBoxModel(listProvider));
		
		 cbxDynamicDnsType.setVisible(false);
		 
		 
		// The list order must match serviceTypeToIndex and indexToServiceType: index 0 is dyndns,
		// index 1 is custom.
		String[] listSystemType = new String[]{"dyndns (Dynamic DNS)",
				"custom (Custom DNS)"};

		cbxDynDnsSystem.setModel(new DefaultComboBoxModel(listSystemType));


		// Every insert or removal in the user name or domain text revalidates the whole form;
		// changedUpdate handles only attribute changes, which don't affect validity.
		DocumentListener docListener = new DocumentListener() {
			public void changedUpdate(DocumentEvent paramDocumentEvent) {
			}

			public void insertUpdate(DocumentEvent paramDocumentEvent) {
				if (doneInit == false) {
					return;
				}
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent paramDocumentEvent) {
				if (doneInit == false) {
					return;
				}
				fireContentStatus(getContentState());
			}
		};

		txtDynDnsUserName.getDocument().addDocumentListener(docListener);
		txtDynDnsDomain.getDocument().addDocumentListener(docListener);

		// Same revalidation for the two password fields.
		DocumentListener pwdDocListener = new DocumentListener() {
			public void changedUpdate(DocumentEvent paramDocumentEvent) {
			}

			public void insertUpdate(DocumentEvent paramDocumentEvent) {
				if (doneInit == false) {
					return;
				}
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent paramDocumentEvent) {
				if (doneInit == false) {
					return;
				}
				fireContentStatus(getContentState());
			}
		};
		pwdDynDnsPassword.getDocument().addDocumentListener(pwdDocListener);
		pwdDynDnsConfirm.getDocument().addDocumentListener(pwdDocListener);

		// Selecting all text when a password field gains focus lets typing replace the masked
		// contents instead of appending to them.
		FocusListener pwdFocuslistener = new FocusListener() {
			public void focusGained(FocusEvent e) {
				Object src = e.getSource();
				if (src instanceof JPasswordField) {
					JPasswordField pwdField = (JPasswordField) src;
					pwdField.selectAll();
				}
			}

			public void focusLost(FocusEvent e) {
			}
		};
		pwdDynDnsPassword.addFocusListener(pwdFocuslistener);
		pwdDynDnsConfirm.addFocusListener(pwdFocuslistener);
	}

	/**
	 * Called once at the end of construction, because the document listeners were silent while
	 * populateValues filled the fields.
	 */
	private void initializeState() {

		guiComponentsState();
		fireContentStatus(getContentState());
	}


	/**
	 * Covers every detail label and control but not ckbEnable, so the user can always switch the
	 * feature back on.
	 */
	public void setAllActive(boolean enabled) {
		lblProvider.setEnabled(enabled);
		cbxDynamicDnsType.setEnabled(enabled);
		lblProviderVal.setEnabled(enabled);
		lblDynDnsUserName.setEnabled(enabled);
		txtDynDnsUserName.setEnabled(enabled);
		lblDynDnsPassword.setEnabled(enabled);
		pwdDynDnsPassword.setEnabled(enabled);
		lblDynDnsConfirm.setEnabled(enabled);
		pwdDynDnsConfirm.setEnabled(enabled);
		lblDynDnsDomain.setEnabled(enabled);
		txtDynDnsDomain.setEnabled(enabled);
		lblDynDnsServiceType.setEnabled(enabled);
		cbxDynDnsSystem.setEnabled(enabled);

		lblDynDnsOptions.setEnabled(enabled);
		txtDynDnsOptions.setEnabled(enabled);
		lblForcedUpdate.setEnabled(enabled);
		spnForcedUpdate.setEnabled(enabled);
		lblForcedUpdateUnit.setEnabled(enabled);
	}

	/**
	 * Loads the cached Dynamic DNS settings into the controls.
	 */
	private void populateValues() {

		// Runs while doneInit is false, so these text changes trigger no status events.
		ckbEnable.setSelected(entry.isCacheDDnsEnabled());
		cbxDynamicDnsType.setSelectedItem(cacheDDnsServiceObj.getProvider());
		lblProviderVal.setText(cacheDDnsServiceObj.getProvider());
		txtDynDnsUserName.setText(cacheDDnsServiceObj.getUsername());
		pwdDynDnsPassword.setText(cacheDDnsServiceObj.getPassword());
		// The confirm field gets the stored password too, so an unchanged form passes the equality
		// check in validateValues.
		pwdDynDnsConfirm.setText(cacheDDnsServiceObj.getPassword());
		txtDynDnsDomain.setText(cacheDDnsServiceObj.getDomain());
		// Stored types other than "custom", including null, select index 0 (dyndns).
		cbxDynDnsSystem
			.setSelectedIndex(serviceTypeToIndex(cacheDDnsServiceObj.getSystem()));
		txtDynDnsOptions.setText(cacheDDnsServiceObj.getOption());
		spnForcedUpdate.setValue(new Integer(cacheDDnsServiceObj.getUpdateIntv()));
	}

	/**
	 * Stores the values of the GUI controls into the cached Dynamic DNS
	 * settings. Note: This method doesn't validate the values.
	 */
	private void syncValues() {
		// When the feature is disabled only the flag is stored, and the cached service keeps its
		// previous values.
		entry.setCacheDDnsEnabled(ckbEnable.isSelected());
		if (!ckbEnable.isSelected()) {
			return;
		}

		// The provider is fixed rather than read from the hidden combo.
		cacheDDnsServiceObj.setProvider("DynDNS.org"); //$NON-NLS-1$
		// The user name is stored untrimmed, while domain and options below are trimmed; the
		// password is stored exactly as typed.
		cacheDDnsServiceObj.setUsername(txtDynDnsUserName.getText());
		cacheDDnsServiceObj.setPassword(new String(pwdDynDnsPassword.getPassword()));
		cacheDDnsServiceObj.setDomain(txtDynDnsDomain.getText().trim());
		cacheDDnsServiceObj.setSystem(indexToServiceType(cbxDynDnsSystem
			.getSelectedIndex()));
		cacheDDnsServiceObj.setOption(txtDynDnsOptions.getText().trim());
		cacheDDnsServiceObj.setUpdateIntv(((Integer) spnForcedUpdate.getValue())
			.intValue());
	}

	/**
	 * Enables the detail controls only while the checkbox is selected.
	 */
	private void guiComponentsState() {
		setAllActive(ckbEnable.isSelected());
	}

	@Override
	public boolean getContentState() {
		// OK if no Dynamic DNS is enabled
		if (!ckbEnable.isSelected()) {
			return true;
		}
		Color labelfg = UIManager.getColor("Label.foreground");
		String str = txtDynDnsUserName.getText().trim();
		if (str.length() < 4 || str.length() > 64) {
	        lblDynDnsUserName.setForeground(new Color(255, 0, 0));
			return false;
		}
		lblDynDnsUserName.setForeground(labelfg);

		// Passwords are not trimmed, so leading and trailing spaces count toward the 4-64 range.
		str = new String(pwdDynDnsPassword.getPassword());
		if (str.length() < 4 || str.length() > 64) {
			lblDynDnsPassword.setForeground(new Color(255, 0, 0));
			return false;
		}
		lblDynDnsPassword.setForeground(labelfg);

		str = new String(pwdDynDnsConfirm.getPassword());
		if (str.length() < 4 || str.length() > 64) {
			lblDynDnsConfirm.setForeground(new Color(255, 0, 0));
			return false;
		}
		lblDynDnsConfirm.setForeground(labelfg);

		str = txtDynDnsDomain.getText().trim();
		if (str.length() < 4 || str.length() > 256) {
			lblDynDnsDomain.setForeground(new Color(255, 0, 0));
			return false;
		}
		lblDynDnsDomain.setForeground(labelfg);

		return true;
	}

	/**
	 * Shows an error dialog for the first invalid field, moves focus to that field and returns
	 * false; it returns true when all pass or the feature is off. Each range check picks its
	 * message by content: an empty user name gives enterUserNameMsg, while "abc" (length 3) gives
	 * validLengthUserNameMsg.
	 */
	private boolean validateValues() {
		// OK if no Dynamic DNS is enabled
		if (!ckbEnable.isSelected()) {
			return true;
		}

		String str = txtDynDnsUserName.getText().trim();
		if (str.length() < 4 || str.length() > 64) {
			String msg = enterUserNameMsg;
			if (str.length() > 0)
				msg = validLengthUserNameMsg;
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtDynDnsUserName.requestFocusInWindow();
			return false;
		}

		// By this point the length is at least 4, so the ASCII check always runs.
		if (str.trim().length() > 0) {
			if (!ConfigUtils.isAscii(str)) {
				UtilDialog.error(getTopLevelAncestor(), userNameAsciiMsg , ConfigConst.GENERIC_DIALOG_TITLE);
				txtDynDnsUserName.requestFocusInWindow();
				return false;
			}
		}

		str = new String(pwdDynDnsPassword.getPassword());
		if (str.length() < 4 || str.length() > 64) {
			String msg = enterPasswordMsg;
			if (str.length() > 0)
				msg = validLengthPasswordMsg;
			UtilDialog.error(getTopLevelAncestor(), msg , ConfigConst.GENERIC_DIALOG_TITLE);
			pwdDynDnsPassword.requestFocusInWindow();
			return false;
		}
		if (str.trim().length() > 0) {
			if (!ConfigUtils.isAscii(str.trim())) {
				UtilDialog.error(getTopLevelAncestor(), passwordAsciiMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				pwdDynDnsPassword.requestFocusInWindow();
				return false;
			}
		}
		// Compares the untrimmed password with the confirm text exactly, so a difference of case
		// or a trailing space fails.
		if (!str.equals(new String(pwdDynDnsConfirm.getPassword()))) {
			String msg = confirmPasswordMsg;
			UtilDialog.error(getTopLevelAncestor(), msg , ConfigConst.GENERIC_DIALOG_TITLE);
			pwdDynDnsConfirm.requestFocusInWindow();
			return false;
		}

		str = txtDynDnsDomain.getText().trim();
		// For the domain, an empty value gives enterDomainMsg and a value of the wrong length
		// gives validLengthPwdMsg.
		if (str.length() < 4 || str.length() > 256) {
			String msg = enterDomainMsg;
			if (str.length() > 0)
				msg = validLengthPwdMsg;
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtDynDnsDomain.requestFocusInWindow();
			return false;
		}
		if (str.trim().length() > 0) {
			if (!ConfigUtils.isAscii(str.trim())) {
				UtilDialog.error(getTopLevelAncestor(), domainAsciiMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtDynDnsDomain.requestFocusInWindow();
				return false;
			}
		}
		// The domain was trimmed above, so only spaces inside it, as in "my host.org", reach this
		// check.
		if (str.indexOf(" ") != -1) {
			String msg = domainSpaceMsg;
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtDynDnsDomain.requestFocusInWindow();
			return false;
		}

		// containValidValue returns null when the spinner's value is acceptable; any other result
		// is error text, which goes into the dialog.
		String error = spnForcedUpdate.containValidValue();
		if (error != null) {
			Object[] o = new Object[]{error};
			String msg = MessageFormat.format(forcedUpdateMsg, o);
			msg = "'Forced Update'" + error;
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			spnForcedUpdate.requestFocusInWindow();
			return false;
		}

		return true;
	}

	@Override
	public int ok() {
		try {
			if (!validateValues())
				return 1;
			syncValues();
			// The cached object is handed to the entry even when the feature is disabled;
			// syncValues then leaves it unchanged.
			entry.setDDnsService(cacheDDnsServiceObj);
			return 0;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			return 1;
		}
	}

	/**
	 * Refreshes the enabled state of the detail controls and reports validity, which is always
	 * true while the checkbox is clear.
	 */
	void ckbEnable_itemStateChanged(ItemEvent e) {

		try {
			guiComponentsState();
			fireContentStatus(getContentState());
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage());
		}
	}

	void cbxDynamicDNS_itemStateChanged(ItemEvent e) {
		try {
			// A combo box sends a DESELECTED event for the old item and a SELECTED event for the
			// new one, so acting only on SELECTED handles each change once.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	void cbxDynamicDnsType_itemStateChanged(ItemEvent e) {
		try {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}


	/**
	 * Maps "custom" to 1 and anything else, including null, to 0; for example "dyndns" gives 0.
	 */
	private static int serviceTypeToIndex(String serviceType) {
		if (serviceType == null) {
			serviceType = "";
		}
		int nIndex = 0;
		if (serviceType.equals("custom")) {
			nIndex = 1;
		}

		return nIndex;
	}

	/**
	 * Index 1 gives "custom"; any other index, including -1 when nothing is selected, gives
	 * "dyndns".
	 */
	private static String indexToServiceType(int index) {
		String serviceType = "dyndns"; //$NON-NLS-1$
		if (index == 1) serviceType = "custom"; //$NON-NLS-1$

		return serviceType;
	}


	/**
	 * Mouse handler that opens a URL when clicked and, when given a panel, shows a hand cursor
	 * over it.
	 */
	private static class LinkMouseAdapter extends MouseAdapter {
		private String url;
		private JPanel pane;

		public LinkMouseAdapter(String url) {
			this.url = url;
			this.pane = null;
		}

		public LinkMouseAdapter(String url, JPanel pane) {
			this.url = url;
			this.pane = pane;
		}

		/**
		 * Runs rundll32 with url.dll,FileProtocolHandler, which asks Windows to open the URL with
		 * its registered handler; a failure to start the process is logged, not reported to the
		 * user.
		 */
		public void mouseClicked(MouseEvent e) {
			try {
	    	    String path = "rundll32";
				String cmd[] = {path, "url.dll,FileProtocolHandler", url};
				Runtime.getRuntime().exec(cmd);
	        } catch (Exception ex) {
				logger.error("Could not launch the help URL " + url);
				logger.error(ex.getMessage(), ex);
	        }
		}

		/**
		 * With the one-argument constructor pane is null, so hovering leaves the cursor unchanged.
		 */
		public void mouseEntered(MouseEvent e) {
			if (pane != null)
				pane.setCursor(new Cursor(Cursor.HAND_CURSOR));
		}
		  
		public void mouseExited(MouseEvent e) {
			if (pane != null)
				pane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

	}

}
