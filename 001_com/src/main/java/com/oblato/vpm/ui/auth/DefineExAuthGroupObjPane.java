/*
 * Builds a Swing property pane for creating or editing one user or group entry tied to an
 * authentication server, with optional per-account login-limit controls shown only when
 * is114Mode() is true. The constructor runs initData, jbInit, initialize, populateValues and
 * initializeState in that order: it fills the server combo, lays out the form, wires the
 * listeners, loads values from the working copy and sets enabled states. Edits go into
 * clonedEntry. When ok() is called, it validates the form, writes the controls into that copy,
 * checks for duplicates in the supplied list and then copies the result into the entry that
 * getUserObject() returns. All label and message texts are static strings set to defaults, then
 * overridden from a resource bundle in the static initializer, which runs before any instance
 * field initializer reads them.
 */
package com.oblato.vpm.ui.auth;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.ComboBoxItem;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class DefineExAuthGroupObjPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(DefineExAuthGroupObjPane.class);

	/**
	 * Base name of the bundle that initLocalization reads its keys from.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";

	/**
	 * Stays null if bundle loading throws, in which case initLocalization is skipped and every
	 * text keeps its default.
	 */
	static ResourceBundle res = null;

	private static String descriptionLbl;

	private static String nameLbl;

	private static String typeLbl;

	private static String userRadioBtn;

	private static String groupRadioBtn;

	private static String authServerLbl;

	/**
	 * Mnemonic for the name label; a localized value replaces it with the first character of the
	 * trimmed resource string.
	 */
	private static char zeroMne;

	private static String overrideGlobalLoginChkBox;

	private static String allowUnlimitedLoginsRadio;

	private static String allowLimitedLoginsRadio;

	private static String whenLimitIsReachedLbl;

	private static String rejectSubsequentLoginLbl;

	private static String logOffFirstSessionLbl;

	private static String invalidStateMsg;

	private static String pptpGroupCannotBeModifiedMsg;

	private static String sslGroupCannotBeModifiedMsg;

	private static String ipSecGroupCannotBeModifiedMsg;

	private static String fireboxUserOrGroupCannotBeModifiedMsg;

	private static String predefinedUserOrGroupCannotBeModifiedMsg;

	private static String descriptionInvalidCharsMsg;

	private static String userNameMsg;

	private static String groupNameMsg;

	private static String userNameCannotContainSpacesMsg;

	private static String userNameMustIncludeASCIICharsOnlyMsg;

	private static String userNameCannotBeEmptyMsg;

	private static String maximumLengthForUserNameMsg;

	private static String isAReservedNameMsg;

	private static String groupNameCannotBeEmptyMsg;

	private static String groupNameMustIncludeASCIICharsOnlyMsg;

	private static String maximumLengthForAgroupNameMsg;

	private static String groupAlreadyExistsMsg;

	private static String userAlreadyExistsMsg;

	private static String l2tpGroupCannotBeModifiedMsg;

	private static String anyText;

	static {

		try {
			// Defaults are assigned first so that a failed or partial bundle load still leaves
			// every text non-null.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	private IPropertyManager propManager;

	/**
	 * Existing AuthGroupObjUI entries that alreadyExist scans; each element is cast to that type.
	 */
	private ArrayList usrGrpEntries; // existing users and groups

	/**
	 * True when the constructor got a null entry; it makes the name field editable and forces the
	 * duplicate check in ok().
	 */
	private boolean newMode;

	/**
	 * Object handed back by getUserObject; in edit mode it receives the edits only when ok()
	 * succeeds.
	 */
	private AuthGroupObjUI entry;

	/**
	 * Working copy that the form reads and writes; in new mode it is the same object as entry.
	 */
	private AuthGroupObjUI clonedEntry = null;

	/**
	 * Combo model whose first element is the plain anyText string, followed by the ComboBoxItem
	 * servers that initData keeps.
	 */
	private Vector servers = new Vector();

	private JLabel lblName = new JLabel();

	private JTextField txtDescr = new JTextField();

	private JTextField txtGroup = new JTextField();

	private JRadioButton rdbTypeGroup = new JRadioButton();

	private JRadioButton rdbTypeUser = new JRadioButton();

	private JComboBox cbxAuthServer;

	/**
	 * Every server returned by ConfigUtils, including those filtered out of the combo;
	 * populateValues searches this array when it matches a stored server.
	 */
	private Object[] items;

	/**
	 * Instance initializers like this one read the static texts, so they see the localized values
	 * set by the static block.
	 */
	private JCheckBox ckbOverrideGlobalLogins = new JCheckBox(
			overrideGlobalLoginChkBox);

	/**
	 * Index order matters: syncValues maps index 0 to login option 1 and index 1 to login option
	 * 0, and populateValues maps them back.
	 */
	private String[] comboData = {
			rejectSubsequentLoginLbl,
			logOffFirstSessionLbl };

	private JComboBox comboMultiLogin = new JComboBox(comboData);

	private ButtonGroup buttonGroup = new ButtonGroup();

	private JRadioButton rdbAllowUnlimited = new JRadioButton(
			allowUnlimitedLoginsRadio);

	private JRadioButton rdbAllowLimited = new JRadioButton(
			allowLimitedLoginsRadio);

	/**
	 * Session count limited to the range 1..1000000; 1 is also the value shown whenever the stored
	 * limit means unlimited.
	 */
	private IntSpinner spnSessions = new IntSpinner(1, // default
			1, // minimum
			1000000, // maximum
			1); // step

	private JLabel lblWhenLimitIsReached = new JLabel(whenLimitIsReachedLbl);

	/**
	 * Both collaborators must be non-null; a null entry selects new mode. Any exception during
	 * construction is logged and leaves the pane partly built.
	 */
	public DefineExAuthGroupObjPane(IPropertyManager propManager,
			ArrayList usrGrpEntries, AuthGroupObjUI entry) {
		Assert.isTrue(propManager != null);
		Assert.isTrue(usrGrpEntries != null);

		try {
			this.propManager = propManager;

			this.usrGrpEntries = usrGrpEntries;

			if (entry == null) {
				// Blank non-user entry; aliasing clonedEntry to it means ok() has nothing to copy
				// back.
				this.entry = new AuthGroupObjUI("", "", false); // create
				// dummy
				// entry
				clonedEntry = this.entry;
				newMode = true;
			}
			else {
				this.entry = entry;
				// Editing a clone keeps the caller's entry unchanged until ok() accepts the edits.
				clonedEntry = (AuthGroupObjUI) entry.clone(); // clone being edited
				newMode = false;
			}

			// Must precede jbInit, which adds the cbxAuthServer combo that initData creates.
			initData();

			jbInit();

			initialize();

			// Runs after initialize, so setting the name text already fires the document listener
			// and content-status updates.
			populateValues();

			// Runs last so that editability and enabled states reflect the values just loaded.
			initializeState();
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

	}

	/**
	 * Puts anyText first, then adds each server whose auth-domain property exists, is enabled and
	 * does not carry the one name excluded here; finally creates the combo over that vector.
	 */
	private void initData() {
		servers.add(anyText);
		items = ConfigUtils.getAllAuthServers(propManager);
		for (int i = 0; i < items.length; i++) {
			ComboBoxItem item = (ComboBoxItem) items[i];
			String itemValue = item.getItemValue();
			AuthDomainObj prop = (AuthDomainObj) propManager.getProp(
					"auth-domain", itemValue);
			if (prop != null && prop.getEnabled()
					&& !prop.getName().equals("Firebox-DB")) {
				servers.add(item);
			}
		}
		cbxAuthServer = new JComboBox(servers);
	}

	/**
	 * Lays out name, description, type and server rows with equal label widths, and adds the
	 * login-limit block only in is114Mode().
	 */
	private void jbInit() throws Exception {
		setLayout(new BorderLayout(0, 7));
		setBorder(BorderFactory.createEmptyBorder(0, 0, 11, 15));

		VerticalFlowLayout layout = new VerticalFlowLayout();
		layout.setAlignment(0);
		layout.setHgap(0);
		layout.setVgap(0);
		layout.setVerticalFill(false);

		JPanel mainPanel = new JPanel(layout);

		lblName.setAlignmentY((float) 0.5);
		lblName.setAlignmentX((float) 0.0);
		lblName.setIconTextGap(4);
		lblName.setDisplayedMnemonic(zeroMne);
		lblName.setText(nameLbl);
		lblName.setHorizontalAlignment(SwingConstants.RIGHT);
		txtGroup.setText("");
		txtGroup.setRequestFocusEnabled(true);
		txtGroup.setAlignmentX((float) 0.5);
		JLabel descrLabel = new JLabel(descriptionLbl, SwingConstants.RIGHT);
		descrLabel.setActionMap(null);
		descrLabel.setOpaque(false);
		txtDescr.setText("");
		txtDescr.setAlignmentY((float) 0.5);
		JLabel typeLabel = new JLabel(typeLbl, SwingConstants.RIGHT);
		typeLabel.setAlignmentX((float) 0.0);
		typeLabel.setRequestFocusEnabled(true);
		rdbTypeGroup.setActionCommand("Group");
		rdbTypeGroup.setMargin(new Insets(0, 0, 0, 0));
		rdbTypeGroup.setText(groupRadioBtn);
		rdbTypeUser.setText(userRadioBtn);
		rdbTypeUser.setMargin(new Insets(0, 0, 0, 0));
		rdbTypeUser.setActionCommand("User");
		rdbTypeUser.setRequestFocusEnabled(true);

		// Local group makes the User and Group radios mutually exclusive.
		ButtonGroup typeButtonGroup = new ButtonGroup();

		typeButtonGroup.add(rdbTypeGroup);
		typeButtonGroup.add(rdbTypeUser);

		JLabel authServerLabel = new JLabel(authServerLbl,
				SwingConstants.RIGHT);

		// set all labels to the same size for east alignment
		double[] labelWidths = { lblName.getPreferredSize().getWidth(),
				descrLabel.getPreferredSize().getWidth(),
				typeLabel.getPreferredSize().getWidth(),
				authServerLabel.getPreferredSize().getWidth() };
		// Sorting puts the widest label last. For example, widths 40, 80, 35 and 150 give
		// labelWidth 150 + 5 = 155 for all four labels, so their right-aligned texts line up.
		Arrays.sort(labelWidths);
		int labelWidth = (int) labelWidths[labelWidths.length - 1] + 5; // extra
		// space
		// between
		// labels
		// and
		// fields
		Dimension lblSize = lblName.getPreferredSize();
		// All four labels take the name label's preferred height.
		lblName.setPreferredSize(new Dimension(labelWidth, lblSize.height));
		descrLabel.setPreferredSize(new Dimension(labelWidth, lblSize.height));
		typeLabel.setPreferredSize(new Dimension(labelWidth, lblSize.height));
		authServerLabel.setPreferredSize(new Dimension(labelWidth,
				lblSize.height));

		txtGroup.setPreferredSize(new Dimension(150,
				(int) txtGroup.getPreferredSize().getHeight()));
		txtDescr.setPreferredSize(new Dimension(250,
				(int) txtDescr.getPreferredSize().getHeight()));

		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 0));
		namePanel.add(lblName);
		namePanel.add(txtGroup);
		JPanel descrPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 0));
		descrPanel.add(descrLabel);
		descrPanel.add(txtDescr);
		JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 0));
		typePanel.add(typeLabel);
		typePanel.add(rdbTypeGroup);
		typePanel.add(rdbTypeUser);
		JPanel authServerPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 10,
				0));
		authServerPanel.add(authServerLabel);
		authServerPanel.add(cbxAuthServer);

		mainPanel.add(namePanel);
		mainPanel.add(Box.createVerticalStrut(4));
		mainPanel.add(descrPanel);
		mainPanel.add(Box.createVerticalStrut(4));
		mainPanel.add(typePanel);
		mainPanel.add(Box.createVerticalStrut(4));
		mainPanel.add(authServerPanel);

		// In other modes the login-limit controls are still created but never added;
		// populateValues, syncValues and validateValues apply the same mode check.
		if (((VPMPropertyManager) propManager).is114Mode()) {
			buttonGroup.add(rdbAllowUnlimited);
			buttonGroup.add(rdbAllowLimited);

			Dimension spnSize = spnSessions.getPreferredSize();
			spnSessions.setPreferredSize(new Dimension(75, spnSize.height));

			mainPanel.add(Box.createVerticalStrut(15));
			mainPanel.add(ckbOverrideGlobalLogins);

			JPanel allowUnlimitedPanel = new JPanel(new FlowLayout(
					FlowLayout.LEFT, 0, 0));
			mainPanel.add(allowUnlimitedPanel);

			// offset the two components below
			allowUnlimitedPanel.add(javax.swing.Box.createHorizontalStrut(20)); // width
			allowUnlimitedPanel.add(rdbAllowUnlimited);

			// offset the alignment between the label and the combobox
			int topPad = 0;
			int bottomPad = 0;
			int limitedWidth = rdbAllowLimited.getPreferredSize().width;
			int whenLabelWidth = lblWhenLimitIsReached.getPreferredSize().width + 20;
			int spinnerGap;
			int comboGap;
			if (limitedWidth > whenLabelWidth) {
				spinnerGap = 7; // default gap between label and spinner
				comboGap   = limitedWidth - whenLabelWidth + spinnerGap;
			}
			else {
				// Mirror case. Example: limitedWidth 150 and whenLabelWidth 180 give comboGap 7
				// and spinnerGap 37; then 20+150+37 = 40+160+7 = 207.
				comboGap = 7; // default gap between label and combobox
				spinnerGap = whenLabelWidth - limitedWidth + comboGap;
			}

			JPanel limitedPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			mainPanel.add(limitedPanel);

			// 'Limit concurrent user sessions to (#)' row
			limitedPanel.add(javax.swing.Box.createHorizontalStrut(20)); // width
			limitedPanel.add(rdbAllowLimited);
			limitedPanel.add(javax.swing.Box.createHorizontalStrut(spinnerGap)); // width
			limitedPanel.add(spnSessions);

			Dimension comboSize= comboMultiLogin.getPreferredSize();
			// Adds 10 px to the combo's natural width.
			comboMultiLogin.setPreferredSize(new Dimension(comboSize.width + 10,
					comboSize.height));

			mainPanel.add(Box.createVerticalStrut(2));
			JPanel whenPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			mainPanel.add(whenPanel);

			whenPanel.add(javax.swing.Box.createHorizontalStrut(40)); // width
			whenPanel.add(lblWhenLimitIsReached);
			whenPanel.add(javax.swing.Box.createHorizontalStrut(comboGap)); // width
			whenPanel.add(comboMultiLogin);

		}

		add(mainPanel, BorderLayout.CENTER);
	}

	/**
	 * Registers listeners. Name edits re-evaluate the content state, and the limit radios and
	 * override checkbox refresh which controls are enabled.
	 */
	private void initialize() {
		txtGroup.getDocument().addDocumentListener(new DocumentListener() {
			// Attribute-only changes cannot alter the text, so this is left empty.
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}
		});

		rdbAllowUnlimited.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				guiComponentsState();
			}
		});

		rdbAllowLimited.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				guiComponentsState();
			}
		});

		ckbOverrideGlobalLogins.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				guiComponentsState();
			}
		});

		ckbOverrideGlobalLogins.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				guiComponentsState();
			}
		});
	}

	private void initializeState() {
		// The name is editable only when creating, so in edit mode a change of key can only come
		// from server or type.
		txtGroup.setEditable(newMode);
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Copies clonedEntry into the controls; login fields are read only in is114Mode().
	 */
	private void populateValues() {
		txtGroup.setText(clonedEntry.getName());
		txtDescr.setText(clonedEntry.getDescr());

		if (clonedEntry.isTypeUser()) {
			rdbTypeUser.setSelected(true);
		}
		else {
			rdbTypeGroup.setSelected(true);
		}

		String authServer = clonedEntry.getAuthServer();
		// A null or empty server selects the plain anyText entry, the first element of the combo.
		if (authServer == null || authServer.equals("")) { // no Auth Server is
			// associated
			String anyTextValue = anyText;
			cbxAuthServer.setSelectedItem(anyTextValue);
		}
		else {
			ComboBoxItem matched = null;
			// Servers that ConfigUtils reports as Active Directory type get the " [Active
			// Directory]" suffix unless the name is already exactly that. The loop then compares
			// each ComboBoxItem against this string using ComboBoxItem.equals.
			if (!authServer.equals("Active Directory")
					&& ConfigUtils.isAuthServerTypeAD(propManager, authServer)) {
				authServer = authServer + " [" + "Active Directory" + "]";
			}

			for (int i = 0; i < items.length; i++) {
				ComboBoxItem serverItem = (ComboBoxItem) items[i];
				if (serverItem.equals(authServer)) {
					matched = serverItem;
					break;
				}
			}
			cbxAuthServer.setSelectedItem(matched);
		}
		if (((VPMPropertyManager) propManager).is114Mode()) {
			// Value 1 checks the box; any other value leaves it unchecked, and null leaves the
			// default state.
			if (clonedEntry.getEnableLoginSetting() != null) {
				ckbOverrideGlobalLogins.setSelected(clonedEntry.getEnableLoginSetting().intValue() == 1);
			}
			
			if (clonedEntry.getLoginLimit() != null) {
				// A limit of 0 means unlimited; the spinner is reset to 1 so that switching to
				// limited starts at the minimum.
				if (clonedEntry.getLoginLimit().intValue() == 0) {
					rdbAllowUnlimited.setSelected(true);
					spnSessions.setValue(1); // go with default value
				}
				else {
					rdbAllowLimited.setSelected(true);
					spnSessions.setValue(clonedEntry.getLoginLimit());
				}
			}
			else { // default value
				rdbAllowUnlimited.setSelected(true);
				spnSessions.setValue(1); 
			}
			

			if (clonedEntry.getLoginOption() != null) {
				// Option 0 selects index 1 and any other value selects index 0, the reverse of the
				// mapping in syncValues; null also selects index 0.
				if (clonedEntry.getLoginOption().intValue() == 0) {
					comboMultiLogin.setSelectedIndex(1); // Log off first activity
				}
				else {
					comboMultiLogin.setSelectedIndex(0); // Rejecting subsequent activities
				}
			}
			else { // default value
				comboMultiLogin.setSelectedIndex(0); // Rejecting subsequent activities
			}
		}
	}

	/**
	 * Writes the controls into clonedEntry, trimming the name and description.
	 */
	private void syncValues() {
		// Name
		clonedEntry.setName(txtGroup.getText().trim());

		// Description
		clonedEntry.setDescr(txtDescr.getText().trim());

		// User or Group
		clonedEntry.setTypeUser(rdbTypeUser.isSelected());

		// AuthServer
		Object selectedItem = cbxAuthServer.getSelectedItem();
		// The anyText string is not a ComboBoxItem, so selecting it (or having no selection) keeps
		// anyText here, and the next check turns it into "".
		String authServerValue = anyText;
		if (selectedItem instanceof ComboBoxItem) {
			authServerValue = ((ComboBoxItem) selectedItem).getItemValue();
		}
		if (authServerValue == null || authServerValue.equals(anyText)) {
			authServerValue = "";
		}
		clonedEntry.setAuthServer(authServerValue);

		// login Limit and option
		if (((VPMPropertyManager) propManager).is114Mode()) {
			// With the override off, only the enable flag is written, and the stored limit and
			// option keep their previous values. With unlimited chosen, the limit becomes 0 and
			// the option is left unchanged.
			if (!ckbOverrideGlobalLogins.isSelected()) {
				clonedEntry.setEnableLoginSetting(new Integer(0));
			}
			else {
				clonedEntry.setEnableLoginSetting(new Integer(1));
				
				if (rdbAllowUnlimited.isSelected()) {
					clonedEntry.setLoginLimit(new Integer(0));
				}
				else {
					// getLegalValue gives the count that is stored; validateValues has already run
					// containValidValue for this branch.
					int raw = spnSessions.getLegalValue();
					clonedEntry.setLoginLimit(new Integer(raw));

					if (comboMultiLogin.getSelectedIndex() == 0) { 
						clonedEntry.setLoginOption(new Integer(1));
					}
					else if (comboMultiLogin.getSelectedIndex() == 1) {
						clonedEntry.setLoginOption(new Integer(0));
					}
				}
			}
		}
	}

	/**
	 * In edit mode, this returns the caller's original entry, which holds the edits only after
	 * ok() returned 0.
	 */
	public Object getUserObject() {
		return entry;
	}

	/**
	 * The override checkbox gates both radios. When it is on, the spinner, the "when" label and
	 * the combo are enabled only when unlimited is not selected; when it is off, every limit
	 * control is disabled.
	 */
	private void guiComponentsState() {
		if (ckbOverrideGlobalLogins.isSelected()) {
			rdbAllowUnlimited.setEnabled(true);
			rdbAllowLimited.setEnabled(true);

			if (rdbAllowUnlimited.isSelected()) {
				lblWhenLimitIsReached.setEnabled(false);
				comboMultiLogin.setEnabled(false);
				spnSessions.setEnabled(false);
			}
			else {
				lblWhenLimitIsReached.setEnabled(true);
				comboMultiLogin.setEnabled(true);
				spnSessions.setEnabled(true);
			}
		}
		else {
			rdbAllowUnlimited.setEnabled(false);
			rdbAllowLimited.setEnabled(false);
			lblWhenLimitIsReached.setEnabled(false);
			comboMultiLogin.setEnabled(false);
			spnSessions.setEnabled(false);
		}
	}

	/**
	 * A name that is empty after trimming counts as invalid and turns the name label red;
	 * otherwise the label gets the look-and-feel foreground back. Called from the document
	 * listener, initializeState and validateValues.
	 */
	public boolean getContentState() {
		Color color = (Color) UIManager.getColor("Label.foreground");
		if (txtGroup.getText().trim().equals("")) {
			lblName.setForeground(Color.red);
			return false;
		}
		else {
			lblName.setForeground(color);
			return true;
		}
	}

	/**
	 * Returns 0 to accept and 1 to keep the pane open. The steps are validation, then sync into
	 * clonedEntry, then the duplicate check, then copy-back.
	 */
	public int ok() {
		try {
			if (!validateValues()) {
				return 1;
			}

			syncValues();

			// New entries are always checked for duplicates. An edited entry is rechecked only
			// when its server or its user/group type changed, because the name field cannot change
			// in edit mode.
			if (newMode) {
				if (alreadyExist()) {
					txtGroup.requestFocus();
					txtGroup.selectAll();
					return 1;
				}
			}
			else if (!entry.getAuthServer().equals(clonedEntry.getAuthServer())
					|| entry.isTypeUser() != clonedEntry.isTypeUser()) {
				if (alreadyExist()) {
					return 1;
				}
			}

			// In new mode the two references are the same object, so the edits are already in
			// entry.
			if (clonedEntry != entry) {
				clonedEntry.copyContentTo(entry); // write edits back to the original entry
			}

			return 0;
		}
		catch (Throwable e) {
			// Any exception is logged and falls through to return 1, so the pane stays open.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return 1;
	}

	/**
	 * Runs checks in a fixed order and stops at the first failure after showing its dialog.
	 * Read-only kinds of entry (PPTP, SSL, L2TP, IPSec, built-in database, predefined) come first.
	 * The name is then checked by the selected type, followed by the description, the session
	 * count and the content state.
	 */
	private boolean validateValues() {
		if (entry.isPptpGroup()) {
			UtilDialog.warn(getTopLevelAncestor(),
					pptpGroupCannotBeModifiedMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		if (entry.isSslVpnGroup()) {
			UtilDialog.warn(getTopLevelAncestor(),
					sslGroupCannotBeModifiedMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		if (entry.isL2TPGroup(propManager)) {
			UtilDialog.warn(getTopLevelAncestor(),
					l2tpGroupCannotBeModifiedMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);

			return false;
		}

		if (entry.isMuvpnGrp(propManager)) {
			UtilDialog.warn(getTopLevelAncestor(),
					ipSecGroupCannotBeModifiedMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		if (entry.isInFireboxDB()) {
			UtilDialog.warn(getTopLevelAncestor(),
					fireboxUserOrGroupCannotBeModifiedMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		// getAuthObj may be null; only a non-null predefined object blocks editing.
		if (entry.getAuthObj() != null && entry.getAuthObj().isPredefined()) {
			UtilDialog.warn(getTopLevelAncestor(),
					predefinedUserOrGroupCannotBeModifiedMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		String name = txtGroup.getText().trim();
		// The type radio chosen in the form, not the stored type, decides which name rules apply.
		if (rdbTypeUser.isSelected()) {
			String validUserName = isValidUserName(name);
			if (validUserName != null) {
				UtilDialog.error(getTopLevelAncestor(), validUserName,
						ConfigConst.GENERIC_DIALOG_TITLE);
				txtGroup.requestFocusInWindow();
				txtGroup.selectAll();
				return false;
			}
		}
		else {
			String validGrpName = isValidGrpName(name);
			if (validGrpName != null) {
				UtilDialog.error(getTopLevelAncestor(), validGrpName,
						ConfigConst.GENERIC_DIALOG_TITLE);
				txtGroup.requestFocusInWindow();
				txtGroup.selectAll();
				return false;
			}
		}

		// A non-null result is inserted as {0} into the description message.
		String invalidDescr = ConfigUtils.invalidCharsInField(txtDescr
				.getText().trim());
		if (invalidDescr != null) {
			Object[] msgArgs = { invalidDescr };
			String descrMsg = MessageFormat.format(descriptionInvalidCharsMsg,
					msgArgs);
			UtilDialog.error(getTopLevelAncestor(), descrMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			txtDescr.requestFocusInWindow();
			txtDescr.selectAll();
			return false;
		}

		// The spinner is checked only when its value would actually be stored by syncValues.
		if (((VPMPropertyManager) propManager).is114Mode()
				&& ckbOverrideGlobalLogins.isSelected()
				&& rdbAllowLimited.isSelected()) {
			String limitError = spnSessions.containValidValue();
			if (limitError != null) {
				// The message is built as the quoted radio text followed by the spinner's error
				// text.
				String limitMsg = "'" + allowLimitedLoginsRadio + "' "
						+ limitError;
				UtilDialog.error(getTopLevelAncestor(), limitMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				spnSessions.requestFocusInWindow();
				return false;
			}
		}

		// Final check, which also refreshes the name label's colour.
		if (!getContentState()) {
			UtilDialog.error(getTopLevelAncestor(), invalidStateMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		return true;
	}

	/**
	 * A duplicate is an entry with the same server string, the same user/group type and the same
	 * name, compared by exact, case-sensitive equals. The same name is therefore allowed once as a
	 * user and once as a group, and under different servers. Shows its own error dialog and
	 * returns true on the first match.
	 */
	private boolean alreadyExist() {
		String name = clonedEntry.getName();
		String authServer = clonedEntry.getAuthServer();
		boolean typeUser = clonedEntry.isTypeUser();

		Iterator it = usrGrpEntries.iterator();
		while (it.hasNext()) {
			AuthGroupObjUI ui = (AuthGroupObjUI) it.next();
			if (ui.getAuthServer().equals(authServer)
					&& ui.isTypeUser() == typeUser && ui.getName().equals(name)) {
				if (ui.isTypeUser()) {
					UtilDialog.error(getTopLevelAncestor(), userAlreadyExistsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				}
				else {
					UtilDialog.error(getTopLevelAncestor(), groupAlreadyExistsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null when valid, otherwise the first failing message. Checks run in this order:
	 * spaces, non-ASCII, empty, longer than 42 characters, reserved. For example, 43 characters
	 * yields the length message with 42 filled in. A null name throws at indexOf.
	 */
	public static String isValidUserName(String name) {
		if (name.indexOf(" ") != -1)
			return userNameCannotContainSpacesMsg;

		if (!ConfigUtils.isAscii(name))
			return userNameMustIncludeASCIICharsOnlyMsg;

		if (name.length() == 0)
			return userNameCannotBeEmptyMsg;

		if (name.length() > 42) {
			Object[] msgArgs = { new Integer(42) };
			return MessageFormat.format(maximumLengthForUserNameMsg, msgArgs);
		}

		if (ConfigUtils.isReservedName(name)) {
			Object[] msgArgs = { name };
			return MessageFormat.format(isAReservedNameMsg, msgArgs);
		}

		return null;
	}

	/**
	 * Group names may contain spaces. Emptiness is checked first here, so "" gives the empty
	 * message before the ASCII check runs.
	 */
	public static String isValidGrpName(String name) {
		if (name.length() == 0)
			return groupNameCannotBeEmptyMsg;

		if (!ConfigUtils.isAscii(name))
			return groupNameMustIncludeASCIICharsOnlyMsg;

		if (name.length() > 42) {
			Object[] msgArgs = { new Integer(42) };
			return MessageFormat.format(maximumLengthForAgroupNameMsg, msgArgs);
		}

		if (ConfigUtils.isReservedName(name)) {
			Object[] msgArgs = { name };
			return MessageFormat.format(isAReservedNameMsg, msgArgs);
		}

		return null;
	}

	/**
	 * English fallbacks for every text; those with {0} are MessageFormat patterns.
	 */
	private static void resourceDefaults() {
		descriptionLbl = "Description:";
		nameLbl = "Name:";
		typeLbl = "Type:";
		userRadioBtn = "User";
		groupRadioBtn = "Group";
		authServerLbl = "Authentication Server:";
		zeroMne = '0';
		overrideGlobalLoginChkBox = "Enable login limits for each user or group";
		allowUnlimitedLoginsRadio = "Allow unlimited concurrent firewall authentication logins from the same account";
		allowLimitedLoginsRadio = "Limit concurrent user sessions to";
		whenLimitIsReachedLbl = "When the limit is reached:";
		rejectSubsequentLoginLbl = "Reject subsequent login attempts";
		logOffFirstSessionLbl = "Allow subsequent login attempts and log off the first session";
		invalidStateMsg = "Invalid state.";
		pptpGroupCannotBeModifiedMsg = "The PPTP group cannot be modified here.";
		sslGroupCannotBeModifiedMsg = "The Mobile VPN with SSL group cannot be modified here.";
		ipSecGroupCannotBeModifiedMsg = "A Mobile VPN with IPSec group cannot be modified here.";
		fireboxUserOrGroupCannotBeModifiedMsg = "A Firebox user or group cannot be modified here.";
		predefinedUserOrGroupCannotBeModifiedMsg = "A predefined user or group cannot be modified.";
		descriptionInvalidCharsMsg = "Description contains one or more invalid characters.\n{0}";
		// In MessageFormat, two single quotes render as one, so this shows the name wrapped in
		// single quotes.
		userNameMsg = "User ''{0}''";
		groupNameMsg = "Group ''{0}''";
		userNameCannotContainSpacesMsg = "The user name cannot contain spaces.";
		userNameMustIncludeASCIICharsOnlyMsg = "The user name must include ASCII characters only.";
		userNameCannotBeEmptyMsg = "The user name cannot be empty.";
		maximumLengthForUserNameMsg = "The maximum length for a user name is {0} characters.";
		isAReservedNameMsg = "{0} is a reserved name.";
		groupNameCannotBeEmptyMsg = "The group name cannot be empty.";
		groupNameMustIncludeASCIICharsOnlyMsg = "The group name must include ASCII characters only.";
		maximumLengthForAgroupNameMsg = "The maximum length for a group name is {0} characters.";
		groupAlreadyExistsMsg = "Group of that name already exists.";
		userAlreadyExistsMsg = "User of that name already exists.";
		anyText = "Any";
		l2tpGroupCannotBeModifiedMsg = "The Mobile VPN with L2TP group cannot be modified here.";
	}

	/**
	 * Each key overrides its default only when the lookup returns non-null. Because one try block
	 * covers all keys, an exception partway through leaves every later text at its default.
	 */
	private static void initLocalization() {
		try {
			String descriptionLblText = LocalizeUtils.getResStr(res,
					"ui.descriptionLbl");
			if (descriptionLblText != null)
				descriptionLbl = descriptionLblText;

			String nameLblText = LocalizeUtils.getResStr(res, "ui.nameLbl");
			if (nameLblText != null)
				nameLbl = nameLblText;

			String typeLblText = LocalizeUtils.getResStr(res, "ui.typeLbl");
			if (typeLblText != null)
				typeLbl = typeLblText;

			String userRadioBtnText = LocalizeUtils.getResStr(res,
					"ui.userRadioBtn");
			if (userRadioBtnText != null)
				userRadioBtn = userRadioBtnText;

			String groupRadioBtnText = LocalizeUtils.getResStr(res,
					"ui.groupRadioBtn");
			if (groupRadioBtnText != null)
				groupRadioBtn = groupRadioBtnText;

			String authServerLblText = LocalizeUtils.getResStr(res,
					"ui.authServerLbl");
			if (authServerLblText != null)
				authServerLbl = authServerLblText;

			String zeroMneText = LocalizeUtils.getResStr(res, "ui.zeroMne.mne");
			if (zeroMneText != null)
				zeroMne = zeroMneText.trim().charAt(0);

			String authServerLblText2 = LocalizeUtils.getResStr(res,
					"ui.authServerLbl");
			if (authServerLblText2 != null)
				authServerLbl = authServerLblText2;

			String overrideGlobalLoginChkBoxText = LocalizeUtils.getResStr(res,
					"ui.overrideGlobalLoginChkBox");
			if (overrideGlobalLoginChkBoxText != null)
				overrideGlobalLoginChkBox = overrideGlobalLoginChkBoxText;

			String allowUnlimitedLoginsRadioText = LocalizeUtils.getResStr(res,
					"ui.allowUnlimitedLoginsRadio");
			if (allowUnlimitedLoginsRadioText != null)
				allowUnlimitedLoginsRadio = allowUnlimitedLoginsRadioText;

			String allowLimitedLoginsRadioText = LocalizeUtils.getResStr(res,
					"ui.allowLimitedLoginsRadio");
			if (allowLimitedLoginsRadioText != null)
				allowLimitedLoginsRadio = allowLimitedLoginsRadioText;

			String whenLimitIsReachedLblText = LocalizeUtils.getResStr(res,
					"ui.whenLimitIsReachedLbl");
			if (whenLimitIsReachedLblText != null)
				whenLimitIsReachedLbl = whenLimitIsReachedLblText;

			String rejectSubsequentLoginLblText = LocalizeUtils.getResStr(res,
					"ui.rejectSubsequentLoginLbl");
			if (rejectSubsequentLoginLblText != null)
				rejectSubsequentLoginLbl = rejectSubsequentLoginLblText;

			String logOffFirstSessionLblText = LocalizeUtils.getResStr(res,
					"ui.logOffFirstSessionLbl");
			if (logOffFirstSessionLblText != null)
				logOffFirstSessionLbl = logOffFirstSessionLblText;

			String invalidStateMsgText = LocalizeUtils.getResStr(res,
					"msg.invalidStateMsg");
			if (invalidStateMsgText != null)
				invalidStateMsg = invalidStateMsgText;

			String pptpGroupCannotBeModifiedMsgText = LocalizeUtils
					.getResStr(res,
							"DefineExAuthGroupObjPane.msg.pptpGroupCannotBeModifiedMsg");
			if (pptpGroupCannotBeModifiedMsgText != null)
				pptpGroupCannotBeModifiedMsg = pptpGroupCannotBeModifiedMsgText;

			String sslGroupCannotBeModifiedMsgText = LocalizeUtils
					.getResStr(res,
							"DefineExAuthGroupObjPane.msg.sslGroupCannotBeModifiedMsg");
			if (sslGroupCannotBeModifiedMsgText != null)
				sslGroupCannotBeModifiedMsg = sslGroupCannotBeModifiedMsgText;

			String ipSecGroupCannotBeModifiedMsgText = LocalizeUtils
					.getResStr(
							res,
							"DefineExAuthGroupObjPane.msg.ipSecGroupCannotBeModifiedMsg");
			if (ipSecGroupCannotBeModifiedMsgText != null)
				ipSecGroupCannotBeModifiedMsg = ipSecGroupCannotBeModifiedMsgText;

			String fireboxUserOrGroupCannotBeModifiedMsgText = LocalizeUtils
					.getResStr(
							res,
							"DefineExAuthGroupObjPane.msg.fireboxUserOrGroupCannotBeModifiedMsg");
			if (fireboxUserOrGroupCannotBeModifiedMsgText != null)
				fireboxUserOrGroupCannotBeModifiedMsg = fireboxUserOrGroupCannotBeModifiedMsgText;

			String predefinedUserOrGroupCannotBeModifiedMsgText = LocalizeUtils
					.getResStr(
							res,
							"DefineExAuthGroupObjPane.msg.predefinedUserOrGroupCannotBeModifiedMsg");
			if (predefinedUserOrGroupCannotBeModifiedMsgText != null)
				predefinedUserOrGroupCannotBeModifiedMsg = predefinedUserOrGroupCannotBeModifiedMsgText;

			String descriptionInvalidCharsMsgText = LocalizeUtils.getResStr(res,
					"DefineExAuthGroupObjPane.msg.descriptionInvalidCharsMsg");
			if (descriptionInvalidCharsMsgText != null)
				descriptionInvalidCharsMsg = descriptionInvalidCharsMsgText;

			String userNameMsgText = LocalizeUtils.getResStr(res,
					"DefineExAuthGroupObjPane.msg.userNameMsg");
			if (userNameMsgText != null)
				userNameMsg = userNameMsgText;

			String groupNameMsgText = LocalizeUtils.getResStr(res,
					"DefineExAuthGroupObjPane.msg.groupNameMsg");
			if (groupNameMsgText != null)
				groupNameMsg = groupNameMsgText;

			String userNameCannotContainSpacesMsgText = LocalizeUtils
					.getResStr(res,
							"DefineExAuthGroupObjPane.msg.userNameCannotContainSpacesMsg");
			if (userNameCannotContainSpacesMsgText != null)
				userNameCannotContainSpacesMsg = userNameCannotContainSpacesMsgText;

			String userNameMustIncludeASCIICharsOnlyMsgText = LocalizeUtils
					.getResStr(res,
							"DefineExAuthGroupObjPane.msg.userNameMustIncludeASCIICharsOnlyMsg");
			if (userNameMustIncludeASCIICharsOnlyMsgText != null)
				userNameMustIncludeASCIICharsOnlyMsg = userNameMustIncludeASCIICharsOnlyMsgText;

			String userNameCannotBeEmptyMsgText = LocalizeUtils.getResStr(res,
					"DefineExAuthGroupObjPane.msg.userNameCannotBeEmptyMsg");
			if (userNameCannotBeEmptyMsgText != null)
				userNameCannotBeEmptyMsg = userNameCannotBeEmptyMsgText;

			String maximumLengthForUserNameMsgText = LocalizeUtils.getResStr(
					res,
					"DefineExAuthGroupObjPane.msg.maximumLengthForUserNameMsg");
			if (maximumLengthForUserNameMsgText != null)
				maximumLengthForUserNameMsg = maximumLengthForUserNameMsgText;

			String isAReservedNameMsgText = LocalizeUtils.getResStr(res,
					"DefineExAuthGroupObjPane.msg.isAReservedNameMsg");
			if (isAReservedNameMsgText != null)
				isAReservedNameMsg = isAReservedNameMsgText;

			String groupNameCannotBeEmptyMsgText = LocalizeUtils.getResStr(res,
					"DefineExAuthGroupObjPane.msg.groupNameCannotBeEmptyMsg");
			if (groupNameCannotBeEmptyMsgText != null)
				groupNameCannotBeEmptyMsg = groupNameCannotBeEmptyMsgText;

			String groupNameMustIncludeASCIICharsOnlyMsgText = LocalizeUtils
					.getResStr(res,
							"DefineExAuthGroupObjPane.msg.groupNameMustIncludeASCIICharsOnlyMsg");
			if (groupNameMustIncludeASCIICharsOnlyMsgText != null)
				groupNameMustIncludeASCIICharsOnlyMsg = groupNameMustIncludeASCIICharsOnlyMsgText;

			String maximumLengthForAgroupNameMsgText = LocalizeUtils.getResStr(res,
					"DefineExAuthGroupObjPane.msg.maximumLengthForAgroupNameMsg");
			if (maximumLengthForAgroupNameMsgText != null)
				maximumLengthForAgroupNameMsg = maximumLengthForAgroupNameMsgText;

			String groupAlreadyExistsMsgText = LocalizeUtils.getResStr(res,
					"msg.groupAlreadyExistsMsg");
			if (groupAlreadyExistsMsgText != null)
				groupAlreadyExistsMsg = groupAlreadyExistsMsgText;

			String userAlreadyExistsMsgText = LocalizeUtils.getResStr(res,
					"msg.userAlreadyExistsMsg");
			if (userAlreadyExistsMsgText != null)
				userAlreadyExistsMsg = userAlreadyExistsMsgText;

			// The same static string is both the combo's first element and the value syncValues
			// compares against, so localizing it keeps "no server" stored as "".
			String anyTextRes = LocalizeUtils.getResStr(res,
					"DefineExAuthGroupObjPane.any.text");
			if (anyTextRes != null)
				anyText = anyTextRes;

			String l2tpGroupCannotBeModifiedMsgText = LocalizeUtils.getResStr(
					res,
					"DefineExAuthGroupObjPane.msg.l2tpGroupCannotBeModifiedMsg");
			if (l2tpGroupCannotBeModifiedMsgText != null)
				l2tpGroupCannotBeModifiedMsg = l2tpGroupCannotBeModifiedMsgText;

		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
