/*
 * Builds a Swing property tab that edits how an SSH application entry logs in: either users type
 * credentials when they connect, or a stored user name is used with either a passphrase or a
 * private key plus its decryption passphrase. The constructor lays out the widgets, attaches
 * listeners, copies values from the SSHAppObj into the fields, then sets enabled states and
 * reports the first content status through the inherited fireContentStatus. Document listeners
 * recheck required fields as the user types and mark secret fields as edited, but only after the
 * doneInit flag is set, so loading values does not count as an edit. syncValues writes the chosen
 * mode back into the SSHAppObj without checking input itself, encrypting a secret with
 * EncryptWrapper only when its field was edited; validateValues holds the checks. Display strings
 * are static: they get English defaults, then values from a resource bundle, once per class load.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.SizedTextField;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Holds two nested radio groups: the outer pair picks prompting versus stored credentials, and the
 * inner pair, enabled only for stored credentials, picks passphrase versus private key.
 */
public class SSHAppUserAuthTabPanel extends AbstractPropPane {

	static Logger logger = Logger.getLogger(SSHAppUserAuthTabPanel.class);

	/**
	 * Bundle base name read once in the static block; res stays null if loading it fails, and the
	 * English defaults are kept then.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
	static ResourceBundle res = null;

	/**
	 * Widget captions, set by the static block before any instance exists, so the field
	 * initializers below always read filled-in text; changing these later does not relabel panels
	 * already built.
	 */
	private static String promptUserCredentialsRadio;
	private static String useAccountCredentialsRadio;
	private static String userNameLbl;
	private static String usePassphraseRadio;
	private static String passphraseLbl;
	private static String usePrivateKeyRadio;
	private static String privateKeyLbl;
	private static String decryptionPassphraseLbl;

	/**
	 * Error texts for validateValues; the two "between" messages are MessageFormat patterns whose
	 * {0} and {1} receive the bounds 8 and 32.
	 */
	private static String userNameCannotBeEmptyMsg;
	private static String passphraseMustBeBetweenMsg;
	private static String passphraseMustIncludeASCIIOnlyMsg;
	private static String privateKeyCannotBeEmptyMsg;
	private static String decryptionPassphraseMustBeBetweenMsg;
	private static String decryptionPwdMustIncludeASCIIOnlyMsg;

	/**
	 * Captured at construction, so each panel shows the captions as they stood when it was built.
	 */
	private JRadioButton rdbPromptUserCredentials = new JRadioButton(promptUserCredentialsRadio);
	private JRadioButton rdbUseAccountCredentials = new JRadioButton(useAccountCredentialsRadio);
	private JRadioButton rdbUsePassphrase = new JRadioButton(usePassphraseRadio);
	private JRadioButton rdbUsePrivatekey = new JRadioButton(usePrivateKeyRadio);
	private ButtonGroup rdbGroupUsrAccount = new ButtonGroup();
	private ButtonGroup rdbGroupUsrPrivateKey = new ButtonGroup();

	private JLabel lblUserName = new JLabel(userNameLbl);
	private JLabel lblPassword = new JLabel(passphraseLbl);
	private JLabel lblPrivateKey = new JLabel(privateKeyLbl);
	private JLabel lblDecryptionPassphrase = new JLabel(decryptionPassphraseLbl);

	/**
	 * The 255 passed here sets the SizedTextField size limit used for the user name.
	 */
	private SizedTextField userNameField = new SizedTextField(255);
	private JPasswordField passwordField = new PasswordFieldExtended();
	private JPasswordField decryptionPassphraseField = new PasswordFieldExtended();
	/**
	 * The private key text area sits in this scroll pane, which initUI wraps in a fixed-height
	 * panel.
	 */
	private final JScrollPane scpPrivateKey = new JScrollPane();
	private final JTextArea txaPrivateKey = new JTextArea(15, 5);

	private JPanel pnlPrivateKey = new JPanel();

	private IPropertyManager propManager = null;

	/**
	 * Both objects are always non-null after the constructor, which creates empty ones when null
	 * is passed.
	 */
	private AppGroupObj appGroupObj = null;
	private AppGroupObj.SSHAppObj appObj = null;

	/**
	 * Colour restored to labels whose red error marking is cleared; read from the look and feel
	 * when the panel is created.
	 */
	private Color defForegroundColor = UIManager.getColor("Label.foreground");

	/**
	 * False while populateValues fills fields, so the document listeners ignore those programmatic
	 * edits; set to true at the end of populateValues.
	 */
	private boolean doneInit = false;
	/**
	 * Set only by user edits after loading; syncValues re-encrypts and stores the passphrase only
	 * when this is true, so an untouched placeholder never overwrites the stored value.
	 */
	private boolean passwdChanged = false;
	private boolean decryptionpasswdChanged = false;

	/**
	 * 1 loads the fields from appObj; any other value starts from defaults. validateValues always
	 * checks passphrases only when this is 0.
	 */
	private int editMode = 0;

	/**
	 * SSHAppUserAuthTabPanel
	 * 
	 */
	public SSHAppUserAuthTabPanel(IPropertyManager propManager, AppGroupObj appGrpObj, AppGroupObj.SSHAppObj appObj,
			int editMode) {
		// A null property manager fails here, before the try block, so it is not swallowed by the
		// catch below.
		Assert.isTrue((propManager != null));

		try {
			this.propManager = propManager;
			if (appGrpObj == null) {
				this.appGroupObj = new AppGroupObj();
			} else {
				this.appGroupObj = appGrpObj;
			}
			// A new application object is given type 2 before any field is read from it.
			if (appObj == null) {
				this.appObj = new AppGroupObj.SSHAppObj();
				this.appObj.setType(2);

			} else {
				this.appObj = appObj;
			}
			this.editMode = editMode;
			// Order matters: listeners must exist before populateValues so that its doneInit guard
			// suppresses them, and the enabled state is computed only after the radios have their
			// loaded selection.
			initUI();
			initialize();
			populateValues();
			initializeState();
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * initUI
	 * 
	 */
	private void initUI() {
		this.setLayout(new GridBagLayout());
		this.setBorder(new EmptyBorder(5, 5, 5, 5));

		JPanel pnlMain = new JPanel(new GridBagLayout());

		// The text area is placed in the scroll pane viewport so long keys scroll inside the fixed
		// 100 by 140 preferred size set below.
		scpPrivateKey.getViewport().add(txaPrivateKey, null);

		JPanel panelScrollPrivateKey = new JPanel(new BorderLayout());
		panelScrollPrivateKey.add(scpPrivateKey, BorderLayout.CENTER);

		pnlPrivateKey.setLayout(new BorderLayout(1, 1));
		pnlPrivateKey.add(panelScrollPrivateKey, BorderLayout.CENTER);
		panelScrollPrivateKey.setPreferredSize(new Dimension(100, 140));

		rdbGroupUsrAccount.add(rdbPromptUserCredentials);
		rdbGroupUsrAccount.add(rdbUseAccountCredentials);

		rdbGroupUsrPrivateKey.add(rdbUsePassphrase);
		rdbGroupUsrPrivateKey.add(rdbUsePrivatekey);

		// Pins each input to a preferred and maximum width of 150 while keeping its natural
		// height.
		JComponent[] components = new JComponent[] { this.userNameField, this.passwordField, this.txaPrivateKey,
				this.decryptionPassphraseField };
		for (JComponent component : components) {
			component.setPreferredSize(new Dimension(150, component.getPreferredSize().height));
			component.setMaximumSize(new Dimension(150, component.getPreferredSize().height));
		}

		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so each radio and label spans the rest
		// of its row; nesting is shown only by growing left insets (0, 21, 28, 49) rather than by
		// extra columns.
		pnlMain.add(rdbPromptUserCredentials,
				new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 3, 0), 0, 0));

		pnlMain.add(rdbUseAccountCredentials,
				new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 3, 0), 0, 0));

		pnlMain.add(lblUserName,
				new GridBagConstraints(0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 21, 3, 0), 0, 0));

		// Inputs share the row of their label in column 1 and are pushed right by a left inset;
		// the key area and decryption field use a larger inset of 210.
		pnlMain.add(userNameField,
				new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 125, 3, 30), 0, 0));

		pnlMain.add(rdbUsePassphrase,
				new GridBagConstraints(0, 4, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 28, 3, 0), 0, 0));

		pnlMain.add(lblPassword,
				new GridBagConstraints(0, 5, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 49, 3, 0), 0, 0));

		pnlMain.add(passwordField,
				new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 125, 3, 30), 0, 0));

		pnlMain.add(rdbUsePrivatekey,
				new GridBagConstraints(0, 6, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 28, 3, 0), 0, 0));

		pnlMain.add(lblPrivateKey,
				new GridBagConstraints(0, 7, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 49, 3, 0), 0, 0));

		pnlMain.add(pnlPrivateKey,
				new GridBagConstraints(1, 7, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 210, 3, 30), 0, 0));

		pnlMain.add(lblDecryptionPassphrase,
				new GridBagConstraints(0, 8, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 49, 3, 0), 0, 0));

		pnlMain.add(decryptionPassphraseField,
				new GridBagConstraints(1, 8, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 210, 3, 30), 0, 0));

		// The main panel fills horizontally but is anchored north-west, so extra height stays
		// empty below it.
		add(pnlMain, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 15, 0, 0), 0, 0));
	}

	/**
	 * initialize
	 * 
	 */
	private void initialize() {

		// Each radio change, including a deselection, recomputes every enabled state;
		// guiComponentsState depends only on current selections, so running it twice per switch
		// gives the same result.
		rdbPromptUserCredentials.addItemListener(e -> guiComponentsState());

		rdbUseAccountCredentials.addItemListener(e -> guiComponentsState());

		rdbUsePassphrase.addItemListener(e -> guiComponentsState());

		rdbUsePrivatekey.addItemListener(e -> guiComponentsState());

		// changedUpdate covers attribute changes only, so text changes are handled in insert and
		// remove.
		DocumentListener usrNameAdapter = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				// nothing
			}

			public void insertUpdate(DocumentEvent e) {
				// Skips events raised while populateValues sets text, so loading does not fire
				// status or mark anything edited.
				if (doneInit == false) {
					return;
				}

				boolean nameStatus = getUserNameContentState();
				fireContentStatus(nameStatus);
			}

			public void removeUpdate(DocumentEvent e) {
				if (doneInit == false) {
					return;
				}

				boolean nameStatus = getUserNameContentState();
				fireContentStatus(nameStatus);
			}

		};

		userNameField.getDocument().addDocumentListener(usrNameAdapter);

		// Unlike the user name listener, this one also marks the passphrase as edited, which tells
		// syncValues and validateValues to treat the field text as a new secret.
		DocumentListener passwdAdapter = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				// nothing
			}

			public void insertUpdate(DocumentEvent e) {
				if (doneInit == false) {
					return;
				}

				passwdChanged = true;
				boolean passphraseStatus = getPassphraseContentState();
				fireContentStatus(passphraseStatus);
			}

			public void removeUpdate(DocumentEvent e) {
				if (doneInit == false) {
					return;
				}
				passwdChanged = true;
				boolean passphraseStatus = getPassphraseContentState();
				fireContentStatus(passphraseStatus);
			}

		};

		passwordField.getDocument().addDocumentListener(passwdAdapter);

		// Rechecks whether the key area is empty and passes the result to fireContentStatus on
		// each edit.
		DocumentListener privateKeyAdapter = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				// nothing
			}

			public void insertUpdate(DocumentEvent e) {
				if (doneInit == false) {
					return;
				}

				boolean privatekeyStatus = getPrivateKeyContentState();
				fireContentStatus(privatekeyStatus);
			}

			public void removeUpdate(DocumentEvent e) {
				if (doneInit == false) {
					return;
				}

				boolean privatekeyStatus = getPrivateKeyContentState();
				fireContentStatus(privatekeyStatus);
			}

		};

		txaPrivateKey.getDocument().addDocumentListener(privateKeyAdapter);

		// Only marks the decryption passphrase as edited; it fires no content status, since an
		// empty value here is caught by validateValues instead.
		DocumentListener dcyPasswdAdapter = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				// nothing
			}

			public void insertUpdate(DocumentEvent e) {
				if (doneInit == false) {
					return;
				}

				decryptionpasswdChanged = true;
			}

			public void removeUpdate(DocumentEvent e) {
				if (doneInit == false) {
					return;
				}

				decryptionpasswdChanged = true;
			}

		};

		decryptionPassphraseField.getDocument().addDocumentListener(dcyPasswdAdapter);
	}

	/**
	 * initializeState
	 * 
	 */
	public void initializeState() {
		// Called at the end of the constructor and public so a caller can refresh both widget
		// states and the overall content status.
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * populateValues
	 * 
	 */
	public void populateValues() {
		String pwd = null;
		// Cleared first so the setText calls below do not trigger the document listeners' edit
		// tracking.
		doneInit = false;

		// A user name being empty is what marks a stored object as the prompt-for-credentials
		// mode; a private key being empty marks passphrase mode.
		if (editMode == 1) {
			if (this.appObj.getUsername().isEmpty()) {
				rdbPromptUserCredentials.setSelected(true);
				rdbUseAccountCredentials.setSelected(false);
			} else {
				rdbPromptUserCredentials.setSelected(false);
				rdbUseAccountCredentials.setSelected(true);
				userNameField.setText(appObj.getUsername());

				if ((appObj.getPrivateKey()).isEmpty()) {
					rdbUsePassphrase.setSelected(true);
					rdbUsePrivatekey.setSelected(false);

					// The stored password is encrypted, so it is never decrypted into the field; a
					// non-empty one is shown only as blank filler.
					String epwd = appObj.getPassword();
					if (epwd != null && epwd.length() > 0) {
						// placeholder so the stored password is not shown
						pwd = "                     ";
						passwordField.setText(pwd);
						passwordField.setText(pwd);
					}

				} else {
					rdbUsePassphrase.setSelected(false);
					rdbUsePrivatekey.setSelected(true);
					txaPrivateKey.setText(appObj.getPrivateKey());
					decryptionPassphraseField.setEnabled(true);

					// Same treatment for the key's decryption passphrase, which also stays
					// encrypted in appObj.
					String epwd = appObj.getPassphrase();
					if (epwd != null && epwd.length() > 0) {
						pwd = "                     ";
						decryptionPassphraseField.setText(pwd);
						decryptionPassphraseField.setText(pwd);
					}
				}
			}
		} else {
			// New entries default to prompting users, with passphrase preselected so the inner
			// group has a choice once stored credentials are picked.
			rdbPromptUserCredentials.setSelected(true);
			rdbUsePassphrase.setSelected(true);

		}
		doneInit = true;
	}

	/**
	 * syncValues
	 * 
	 */
	public void syncValues() {
		// Copies the current UI choice into appObj; secrets left unedited keep their stored
		// encrypted values, and the fields of the mode not chosen are reset to empty strings.
		String s = null;
		if (rdbUseAccountCredentials.isSelected()) {
			appObj.setUsername(userNameField.getText().trim());
			if (rdbUsePassphrase.isSelected()) {
				// In edit mode the field may hold only the filler, so the encrypted stored
				// password is replaced only after a real edit.
				if (passwdChanged == true) {
					s = new String(passwordField.getPassword());
					s = EncryptWrapper.encrypt(s);
					appObj.setPassword(s);
				}

				// Switching to passphrase mode discards any stored key and its decryption
				// passphrase.
				appObj.setPrivateKey("");
				appObj.setPassphrase("");
			} else {
				// The key is stored trimmed and in plain text; only its decryption passphrase is
				// encrypted, and only if edited.
				appObj.setPrivateKey(txaPrivateKey.getText().trim());
				if (decryptionpasswdChanged == true) {
					s = new String(decryptionPassphraseField.getPassword());
					s = EncryptWrapper.encrypt(s);
					appObj.setPassphrase(s);
				}
				appObj.setPassword("");
			}
		} else {
			// Prompt mode keeps no credentials at all, so all four values are cleared.
			appObj.setUsername("");
			appObj.setPassword("");
			appObj.setPrivateKey("");
			appObj.setPassphrase("");
		}
	}

	/**
	 * guiComponentsState
	 * 
	 */
	private void guiComponentsState() {
		// Red error marks on these three labels are cleared on every mode change; the
		// content-state checks set them again when needed.
		lblUserName.setForeground(defForegroundColor);
		lblPassword.setForeground(defForegroundColor);
		lblPrivateKey.setForeground(defForegroundColor);

		// Prompt mode disables every credential control, including the inner radio pair.
		if (rdbPromptUserCredentials.isSelected()) {
			rdbUsePassphrase.setEnabled(false);
			rdbUsePrivatekey.setEnabled(false);

			userNameField.setEnabled(false);
			passwordField.setEnabled(false);
			txaPrivateKey.setEditable(false);
			decryptionPassphraseField.setEnabled(false);

			lblUserName.setEnabled(false);
			lblPassword.setEnabled(false);
			lblPrivateKey.setEnabled(false);
			lblDecryptionPassphrase.setEnabled(false);
		} else {
			rdbUsePassphrase.setEnabled(true);
			rdbUsePrivatekey.setEnabled(true);

			userNameField.setEnabled(true);
			lblUserName.setEnabled(true);

			// The key area is toggled with setEditable rather than setEnabled, so its text stays
			// readable and selectable when another mode is chosen.
			if (rdbUsePassphrase.isSelected()) {
				passwordField.setEnabled(true);
				txaPrivateKey.setEditable(false);
				decryptionPassphraseField.setEnabled(false);

				lblPassword.setEnabled(true);
				lblPrivateKey.setEnabled(false);
				lblDecryptionPassphrase.setEnabled(false);
			} else if (rdbUsePrivatekey.isSelected()) {
				passwordField.setEnabled(false);
				txaPrivateKey.setEditable(true);
				decryptionPassphraseField.setEnabled(true);
				lblPassword.setEnabled(false);
				lblPrivateKey.setEnabled(true);
				lblDecryptionPassphrase.setEnabled(true);
			} else {
				passwordField.setEnabled(false);
				txaPrivateKey.setEditable(false);
				decryptionPassphraseField.setEnabled(false);
				lblPassword.setEnabled(false);
				lblPrivateKey.setEnabled(false);
				lblDecryptionPassphrase.setEnabled(false);
			}

		}
	}

	/**
	 * getUserNameContentState
	 * 
	 */
	public boolean getUserNameContentState() {
		// Returns true and clears the mark unless stored credentials are chosen and the trimmed
		// user name is empty; for example, a name of three spaces trims to empty and turns the
		// label red.
		boolean b = true;

		if (rdbUseAccountCredentials.isSelected()) {
			String s = userNameField.getText().trim();
			if (s == null || s.isEmpty()) {
				lblUserName.setForeground(Color.red);
				return false;
			}
		}
		lblUserName.setForeground(defForegroundColor);
		return b;
	}

	/**
	 * getPassphraseContentState
	 * 
	 */
	public boolean getPassphraseContentState() {
		if (rdbUseAccountCredentials.isSelected() && rdbUsePassphrase.isSelected()) {
			// The passphrase is not trimmed, so the space-filled placeholder counts as present and
			// does not mark the label red.
			String s = new String(passwordField.getPassword());
			if (s == null || s.isEmpty()) {
				lblPassword.setForeground(Color.red);
				return false;

			}
		}
		lblPassword.setForeground(defForegroundColor);
		return true;
	}

	/**
	 * getPrivateKeyContentState
	 * 
	 */
	public boolean getPrivateKeyContentState() {
		if (rdbUseAccountCredentials.isSelected() && rdbUsePrivatekey.isSelected()) {
			// The key is tested untrimmed here, so whitespace alone passes this check but fails
			// the trimmed check in validateValues.
			String s = new String(txaPrivateKey.getText());
			if (s == null || s.isEmpty()) {
				lblPrivateKey.setForeground(Color.red);
				return false;
			}
		}

		lblPrivateKey.setForeground(defForegroundColor);
		return true;
	}

	/**
	 * validateValues
	 * 
	 */
	public boolean validateValues() {
		// Nothing is checked in prompt mode. Each failure shows a dialog, marks the label red,
		// moves focus to the field and returns at the first problem.
		if (rdbUseAccountCredentials.isSelected()) {
			if (userNameField.getText().trim().length() == 0) {
				UtilDialog.error(this, userNameCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				userNameField.selectAll();
				lblUserName.setForeground(Color.red);
				userNameField.requestFocusInWindow();
				return false;
			}

			if (rdbUsePassphrase.isSelected()) {
				// In edit mode an unedited passphrase is the placeholder and is not checked, unless
				// none is stored yet.
				if (editMode == 0 || (editMode == 1 && (passwdChanged == true
						|| appObj.getPassword() == null || appObj.getPassword().isEmpty()))) {
					String s1 = new String(passwordField.getPassword());
					// Bounds are inclusive: 7 characters fail, 8 and 32 pass, 33 fail; the message
					// is filled as "between 8 and 32".
					if (s1.length() < 8 || s1.length() > 32) {
						Object[] objArr = { Integer.valueOf(8), Integer.valueOf(32) };
						String formatStr = MessageFormat.format(passphraseMustBeBetweenMsg, objArr);
						UtilDialog.error(this.getTopLevelAncestor(), formatStr, ConfigConst.GENERIC_DIALOG_TITLE);
						lblPassword.setForeground(Color.red);
						passwordField.requestFocusInWindow();
						return false;
					} else if (!ConfigUtils.isAscii(s1)) {
						UtilDialog.error(this, passphraseMustIncludeASCIIOnlyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						lblPassword.setForeground(Color.red);
						passwordField.requestFocusInWindow();
						return false;

					}

				}
			} else {
				// Whitespace-only keys are rejected because the text is trimmed before the length
				// test.
				String privateKey = new String(txaPrivateKey.getText().trim());
				if (privateKey.length() == 0) {
					UtilDialog.error(this, privateKeyCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					lblPrivateKey.setForeground(Color.red);
					txaPrivateKey.requestFocusInWindow();
					return false;

				}

				// The key is required whenever the private key option is chosen, but its
				// decryption passphrase follows the same edit-mode rule and 8 to 32 bounds as the
				// plain passphrase, and is also checked when none is stored yet.
				if (editMode == 0 || (editMode == 1 && (decryptionpasswdChanged == true
						|| appObj.getPassphrase() == null || appObj.getPassphrase().isEmpty()))) {
					String s1 = new String(decryptionPassphraseField.getPassword());
					if (s1.length() < 8 || s1.length() > 32) {
						Object[] objArray = { Integer.valueOf(8), Integer.valueOf(32) };
						String strError = MessageFormat.format(decryptionPassphraseMustBeBetweenMsg, objArray);
						UtilDialog.error(this.getTopLevelAncestor(), strError, ConfigConst.GENERIC_DIALOG_TITLE);
						lblDecryptionPassphrase.setForeground(Color.red);
						decryptionPassphraseField.requestFocusInWindow();
						return false;
					} else if (!ConfigUtils.isAscii(s1)) {
						UtilDialog.error(this, decryptionPwdMustIncludeASCIIOnlyMsg,
								ConfigConst.GENERIC_DIALOG_TITLE);
						lblDecryptionPassphrase.setForeground(Color.red);
						decryptionPassphraseField.requestFocusInWindow();
						return false;
					}

				}
			}
		}

		// Reached when prompt mode is chosen or every applicable check passed.
		return true;
	}

	/**
	 * resourceDefaults
	 * 
	 */
	private static void resourceDefaults() {
		// English captions and messages used whenever the bundle is missing or lacks a key.
		promptUserCredentialsRadio = "Require users to specify credentials";
		useAccountCredentialsRadio = "Use these credentials";
		usePrivateKeyRadio = "Use this private key";
		userNameLbl = "User Name";

		usePassphraseRadio = "Use this passphrase";
		passphraseLbl = "Passphrase";

		privateKeyLbl = "Private Key";
		decryptionPassphraseLbl = "Decryption Passphrase";

		userNameCannotBeEmptyMsg = "You must specify a user name.";
		passphraseMustBeBetweenMsg = "Passphrase must be between {0} and {1} characters.";
		passphraseMustIncludeASCIIOnlyMsg = "The passphrase must include only ASCII characters.";
		privateKeyCannotBeEmptyMsg = "You must specify a private key.";
		decryptionPwdMustIncludeASCIIOnlyMsg = "The decryption passphrase must include only ASCII characters.";
		decryptionPassphraseMustBeBetweenMsg = "The decryption passphrase must be between {0} and {1} characters.";
	}

	/**
	 * initLocalization
	 * 
	 */
	private static void initLocalization() {
		// Each key replaces its default only when the lookup returns non-null, so a partial bundle
		// still leaves every string set.
		try {
			String s = LocalizeUtils.getResStr(res, "SSHAppUserAuthTabPanel.ui.promptUserCredentialsRadio");
			if (s != null) {
				promptUserCredentialsRadio = s;
			}

			s = LocalizeUtils.getResStr(res, "SSHAppUserAuthTabPanel.ui.useAccountCredentialsRadio");
			if (s != null) {
				useAccountCredentialsRadio = s;
			}

			s = LocalizeUtils.getResStr(res, "SSHAppUserAuthTabPanel.ui.usePrivateKeyRadio");
			if (s != null) {
				usePrivateKeyRadio = s;
			}

			s = LocalizeUtils.getResStr(res, "SSHAppUserAuthTabPanel.ui.userNameLbl");
			if (s != null) {
				userNameLbl = s;
			}

			s = LocalizeUtils.getResStr(res, "SSHAppUserAuthTabPanel.ui.usePassphraseRadio");
			if (s != null) {
				usePassphraseRadio = s;
			}

			s = LocalizeUtils.getResStr(res, "SSHAppUserAuthTabPanel.ui.passphraseLbl");
			if (s != null) {
				passphraseLbl = s;
			}

			s = LocalizeUtils.getResStr(res, "SSHAppUserAuthTabPanel.ui.privateKeyLbl");
			if (s != null) {
				privateKeyLbl = s;
			}

			s = LocalizeUtils.getResStr(res, "SSHAppUserAuthTabPanel.ui.decryptionPassphraseLbl");
			if (s != null) {
				decryptionPassphraseLbl = s;
			}

			// The message keys use the AppUserAuthTabPanel prefix while the caption keys use
			// SSHAppUserAuthTabPanel.
			s = LocalizeUtils.getResStr(res, "AppUserAuthTabPanel.ui.userNameCannotBeEmptyMsg");
			if (s != null) {
				userNameCannotBeEmptyMsg = s;
			}

			s = LocalizeUtils.getResStr(res, "AppUserAuthTabPanel.ui.passphraseMustBeBetweenMsg");
			if (s != null) {
				passphraseMustBeBetweenMsg = s;
			}

			s = LocalizeUtils.getResStr(res, "AppUserAuthTabPanel.ui.passphraseMustIncludeASCIIOnlyMsg");
			if (s != null) {
				passphraseMustIncludeASCIIOnlyMsg = s;
			}

			s = LocalizeUtils.getResStr(res, "AppUserAuthTabPanel.ui.privateKeyCannotBeEmptyMsg");
			if (s != null) {
				privateKeyCannotBeEmptyMsg = s;
			}

			s = LocalizeUtils.getResStr(res, "AppUserAuthTabPanel.ui.decryptionPwdMustIncludeASCIIOnlyMsg");
			if (s != null) {
				decryptionPwdMustIncludeASCIIOnlyMsg = s;
			}

			s = LocalizeUtils.getResStr(res, "AppUserAuthTabPanel.ui.decryptionPassphraseMustBeBetweenMsg");
			if (s != null) {
				decryptionPassphraseMustBeBetweenMsg = s;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	static {
		// Defaults are set before the bundle is loaded, so if loading throws, every string already
		// has its English value and only localization is skipped.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);

			initLocalization();

		} catch (Throwable e) {

			logger.error(e.getMessage(), e);
		}

	}

}
