/*
 * Builds and runs a settings panel for a local override passphrase and its inactivity timeout, a
 * cache size, what to do when the server times out, what happens when the license lapses, and an
 * optional diagnostic log level. The constructor lays out the controls, then initialize() copies
 * values from the inherited wbHelperObj into them and attaches the listeners. hasValidData()
 * checks the inputs, and returnData() writes them back into wbHelperObj, storing the passphrase
 * only as an MD5 hex digest. Label text comes from a resource bundle, with English defaults filled
 * in first; control events are passed on through notifyObservers().
 */
package com.oblato.vpm.ui.proxyhelper.WebBlocker;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.log4j.Logger;

/**
 * The panel is itself the ChangeListener and ActionListener for its spinners and bypass radio
 * buttons, so every value change in those controls ends in a single notifyObservers() call.
 */
public class WebBlockerAdvancedPanel extends WebBlockerBasePanel implements
		ChangeListener, ActionListener {

	/**
	 * Shared by the static initializer and instance code to log resource loading and hashing
	 * failures.
	 */
	private static Logger logger = Logger.getLogger(WebBlockerAdvancedPanel.class);

	// resource file name
  static final String resourceFile = "com.oblato.vpm.ui.proxyhelper.WebBlocker.Resource";
  // resource file object
  static ResourceBundle res = null;
  
  // default actual strings
  private static String alarmServerTimeoutCkb;
  private static String logServerTimeoutCkb;
	private static String lblCache;
	private static String byPassTimeoutMsg;
	private static String cacheSizeMsg;
	
  private static String borderTitle;
  private static String cacheInfoLbl;
  private static String lblCacheSize;
  private static String lblEntry;
  private static String titleServerTimeout ;
  private static String serverInfoLbl ;
  private static String lblSeconds;
  private static String allowBypassRdBtn ;
  private static String denyBypassRdBtn;
  private static String lblThen;
  private static String btnDefault;
  private static String strLocalOverride;
  private static String localOverrideEnable;
  private static String strPassword;
  private static String strConfirm;
  private static String passphraseCharMsg;
  private static String passphraseMatchMsg;
  private static String passphraseASCIICharMsg;
  
  private static String titleLicenseBypass;
  private static String licenseBypass;
  private static String allowedStr;
  private static String deniedStr;
  // Override inactivity timeout
  private static String overrideTimeout;
	private static String overrideTimeoutErrorMsg;
  private static String strMinutes;
  
  private static String setDiagLogLevelTxt;
  private static String setDiagLogLevelCommentTxt;

  private static String diagLogError;
  private static String diagLogWarning;
  private static String diagLogInformation;
  private static String diagLogDebug;
  
  /**
   * An instance field, so it is built after class initialization has run resourceDefaults() and
   * initLocalization(); the combo therefore shows the localized level names, not nulls.
   */
  private String[] diagLogLevels = {diagLogError, diagLogWarning, diagLogInformation, diagLogDebug};
  		// Stored log level values, in the same order as diagLogLevels
  		private Integer[] diagLogLevelsInternal = {
  					1,
    			2,
    			3,
    			4
  		};

  	/**
  	 * Stays false until the constructor has run initialize(), so document events caused by loading
  	 * values are not taken as user edits.
  	 */
  	private boolean doneInit = false;
	/**
	 * Becomes true on any edit of either passphrase field after setup, and decides whether
	 * hasValidData() checks the passphrase and whether returnData() replaces the stored hash.
	 */
	private boolean passPhraseChanged = false;
	/**
	 * Index 0 is the allowed text and index 1 the denied text; initialize(), returnData() and the
	 * restore button all depend on this order.
	 */
	private final String[] bypassOptions = { allowedStr, deniedStr};
	
	static {
	  // Defaults are set before the bundle is read, so a key the bundle lacks leaves its English
	  // text in place; if loading the bundle throws, initLocalization() is skipped and only the
	  // defaults are used.
	  try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      
	    
	    initLocalization();
	  } catch (Throwable ex) {
	    logger.error(ex.getMessage(), ex);
	  }
	}
	
	/**
	 * Instance field initializers (the check boxes, password fields and combos declared further
	 * down) run after super(...) returns and before the rest of this body, so they already exist
	 * when the panels are built.
	 */
	public WebBlockerAdvancedPanel(WebBlockerPHelperObj objWeb, IPropertyManager pm) {
		super(objWeb, pm);

		JLabel lblTop = new JLabel(lblCache);
		// createSettingsPanel() must run before initialize(), because it creates cacheSize,
		// bypassTime, allowBypass and denyBypass, which initialize() writes to.
		JPanel infoPanel = createSettingsPanel();
		JPanel restorePanel = createRestorePanel();
		this.setLayout(new BorderLayout(5, 5));
		this.add(lblTop, BorderLayout.NORTH);
		this.add(infoPanel, BorderLayout.CENTER);
		this.add(restorePanel, BorderLayout.SOUTH);

		// Runs while doneInit is still false, so the placeholder text set into the passphrase
		// fields is not counted as a user change.
		initialize();
		doneInit = true;
	} // End Constructor.

	/**
	 * Sets every listed control to the same state without looking at ckbEnableOverride or
	 * ckbDiagLogLevel, so the dependent enabling done by guiComponentState() is not reapplied
	 * here.
	 */
	public void setGUIEnabled(boolean enableState) {
		ckbEnableOverride.setEnabled(enableState);
		txtPasswd.setEnabled(enableState);
		txtConfirm.setEnabled(enableState);
		cacheSize.setEnabled(enableState);
		bypassTime.setEnabled(enableState);
		allowBypass.setEnabled(enableState);
		denyBypass.setEnabled(enableState);
		ckbAlarmServerBypass.setEnabled(enableState);
		ckbLogServerTimeout.setEnabled(enableState);
		ckbAlarmServerTimeout.setEnabled(enableState);
		ckbLogServerBypass.setEnabled(enableState);
		cbxLicenseBypass.setEnabled(enableState);	
		spnOverrideTimeout.setEnabled(enableState);
		defaultButton.setEnabled(enableState);
		ckbDiagLogLevel.setEnabled(enableState);
		lblDiagLogLevelComment.setEnabled(enableState);
		cbxDiagLogLevel.setEnabled(enableState);
	}
	
	/**
	 * Loads values into the controls first and attaches listeners afterwards, so loading does not
	 * trigger them; it ends with guiComponentState() and a reset of passPhraseChanged so the panel
	 * starts unmodified.
	 */
	public void initialize() {
		if (wbHelperObj == null)
			return;

		cacheSize.setValue(new Integer(wbHelperObj.getCacheSize()));
		allowBypass.setSelected(wbHelperObj.getByPassWebBlkIfNotResp());
		// The two radio buttons always get opposite values from the same flag; they also share a
		// ButtonGroup, so exactly one stays selected.
		denyBypass.setSelected(!wbHelperObj.getByPassWebBlkIfNotResp());
		bypassTime.setValue(new Integer(wbHelperObj.getTimeTobyPassIfNotResp()));
		
		// The same ActionSetting object is read here and changed in place by returnData().
		ActionSetting act = wbHelperObj.getServerTimeoutActn();
		
		ckbAlarmServerTimeout.setSelected(act.isAlarm());
		ckbLogServerTimeout.setSelected(act.isLog());
		
		
		act = wbHelperObj.getServerBypassActn();
		ckbAlarmServerBypass.setSelected(act.isAlarm());
		ckbLogServerBypass.setSelected(act.isLog());

		// The bypass alarm/log options are only enabled while "deny" is selected
		ckbAlarmServerBypass.setEnabled(denyBypass.isSelected());
		ckbLogServerBypass.setEnabled(denyBypass.isSelected());

		// The combo is selected by its text, which matches one of the two bypassOptions entries.
		if (wbHelperObj.getLicenseBypass()) {
			cbxLicenseBypass.setSelectedItem(allowedStr);
		} else {
			cbxLicenseBypass.setSelectedItem(deniedStr);
		}
		
		// A stored level of null or 0 counts as no override: the box is unchecked and the combo is
		// parked on its first entry. Any other value is mapped to a combo index, for example 3
		// becomes index 2.
		if (wbHelperObj.getDiagLogLevel() == null || wbHelperObj.getDiagLogLevel().intValue() == 0) {
			ckbDiagLogLevel.setSelected(false);
			cbxDiagLogLevel.setSelectedIndex(0);
		}
		else {
			ckbDiagLogLevel.setSelected(true);
			cbxDiagLogLevel.setSelectedIndex(diagLogLevelToUIIndex(wbHelperObj.getDiagLogLevel()));
		}
		
		super.initialize();

		// Only SELECTED events are handled, so switching between the grouped radio buttons updates
		// the bypass alarm and log boxes once, not once more for the button that was deselected.
		ItemListener fl = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					ckbAlarmServerBypass.setEnabled(denyBypass.isSelected());
					ckbLogServerBypass.setEnabled(denyBypass.isSelected());
				}
			}
		};
		allowBypass.addItemListener(fl);
		denyBypass.addItemListener(fl);

		// An ActionListener fires only on user clicks, not on the setSelected call just below,
		// which is why guiComponentState() is also called at the end of this method.
		ckbEnableOverride.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				guiComponentState();
			}
		});

		ckbEnableOverride.setSelected(wbHelperObj.isOverrideEnabled());
		// changedUpdate is left empty because it reports attribute changes, which a password field
		// does not produce for typed text; inserts and removals mark the passphrase as changed.
		DocumentListener dl = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {

			}

			public void insertUpdate(DocumentEvent e) {
				if (!doneInit)
					return;

				passPhraseChanged = true;
				// The boolean result of getContentState() is not used here.
				getContentState();

			}

			public void removeUpdate(DocumentEvent e) {

				if (!doneInit)
					return;

				passPhraseChanged = true;

				getContentState();
			}
		};
		txtPasswd.getDocument().addDocumentListener(dl);
		txtConfirm.getDocument().addDocumentListener(dl);

		// Show a placeholder instead of the stored passphrase hash
		String passphrase = wbHelperObj.getOverridePwd();
		// Only a non-empty stored hash gets a placeholder, so an override without a passphrase
		// starts with empty fields and fails the empty check in hasValidData().
		if (passphrase != null && passphrase.length() > 0) {
			// The placeholder makes the fields non-empty, so validation passes while
			// passPhraseChanged stays false, and the stored hash is kept unless the user edits a
			// field.
			txtPasswd.setText("                     ");
			txtConfirm.setText("                     ");
		}

		spnOverrideTimeout.setValue(new Integer(wbHelperObj
				.getOverrideIdleTimeout()));

		// Added after ckbDiagLogLevel was set above, so that earlier setSelected call did not
		// reach it; the guiComponentState() call below sets the initial state.
		ckbDiagLogLevel.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				guiComponentState();
			}
		});

		guiComponentState();
		// Also clears any flag raised by the placeholder text if initialize() runs again after
		// doneInit is true.
		passPhraseChanged = false;
	}

	/**
	 * The override check box enables or disables the passphrase, confirm and timeout rows
	 * together; the diagnostic check box separately controls its comment label and level combo.
	 */
	private void guiComponentState() {
		boolean bNormal = ckbEnableOverride.isSelected();

		lblPasswd.setEnabled(bNormal);
		lblConfirm.setEnabled(bNormal);
		txtPasswd.setEnabled(bNormal);
		txtConfirm.setEnabled(bNormal);

		lblOverrideTimeout.setEnabled(bNormal);
		spnOverrideTimeout.setEnabled(bNormal);
		lblMinutes.setEnabled(bNormal);
		lblDiagLogLevelComment.setEnabled(ckbDiagLogLevel.isSelected());
		cbxDiagLogLevel.setEnabled(ckbDiagLogLevel.isSelected());
	}

	/**
	 * Returns true only when both passphrase fields hold at least one character; it does not
	 * compare them or check their length.
	 */
	public boolean getContentState() {
		// Only checks that both passphrase fields are not empty.

		if (txtPasswd.getPassword().length == 0)
			return false;

		if (txtConfirm.getPassword().length == 0)
			return false;

		return true;
	}

  public boolean hasValidData() {
    return hasValidData(true);
  }
  
	/**
	 * Checks run in a fixed order and stop at the first failure, which moves focus to the bad
	 * field; showError only controls whether a dialog appears, so the focus change happens even
	 * when showError is false.
	 */
	public boolean hasValidData(boolean showError) {
	    // Verify when "Enable Local Override" is checked
	    if (ckbEnableOverride.isSelected()) {
			// An empty passphrase with the override enabled gets the length message (8 to 32
			// characters), whether or not the field was edited.
			if (txtPasswd.getPassword().length == 0) {
		  	  Object[] messageArgs = { 8, 32 };
		  	  String msg2 = MessageFormat.format(passphraseCharMsg, messageArgs);
		  	  if(showError) { UtilDialog.error(this.getTopLevelAncestor(), msg2, ConfigConst.GENERIC_DIALOG_TITLE); }
			  txtPasswd.requestFocusInWindow();
			  return false;
			}
		  // An unchanged placeholder skips the length, match and ASCII checks, because the stored
		  // hash is kept.
		  if (passPhraseChanged == true) {
			  String pswd = new String(txtPasswd.getPassword());
			  // Length is counted in chars: "abc" gives 3, which is below 8 and fails; 33 chars
			  // exceeds 32 and fails. Only a value of 8 to 32 chars goes on to the match test.
			  if ((pswd.length() < 8) || (pswd.length() > 32)) {
			    Object[] messageArgs = { 8, 32 };
			    String msg2 = MessageFormat.format(passphraseCharMsg, messageArgs);
			    if(showError) { UtilDialog.error(this.getTopLevelAncestor(), msg2, ConfigConst.GENERIC_DIALOG_TITLE); }
			    txtPasswd.requestFocusInWindow();
			    return false;
			  } else if (!pswd.equals(new String(txtConfirm.getPassword()))) {
			    if(showError) { UtilDialog.error(this.getTopLevelAncestor(), passphraseMatchMsg, ConfigConst.GENERIC_DIALOG_TITLE); }
			    txtConfirm.requestFocusInWindow();
			    return false;
			  } else if (!ConfigUtils.isAscii(pswd)){
			    if(showError) { UtilDialog.error(this.getTopLevelAncestor(), passphraseASCIICharMsg, ConfigConst.GENERIC_DIALOG_TITLE); }
			    txtPasswd.requestFocusInWindow();
			    return false;
			  }
		
		}
		// IntSpinner.containValidValue() returns null when the value is valid, and otherwise text
		// that is inserted at {0} of the timeout message.
		String errorString = spnOverrideTimeout.containValidValue();
		if (errorString != null) {
		  Object[] msgParam = { errorString };
		  String msg = MessageFormat.format(overrideTimeoutErrorMsg, msgParam);
		  if(showError) { UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE); }
		  spnOverrideTimeout.requestFocusInWindow();
		  return false;
		}
	    }

		// The cache size and bypass timeout are checked even when the override is disabled.
		String sambleError = cacheSize.containValidValue();
		String errormsg = null;

		// Check the cache size first, then the bypass timeout.
		if (sambleError == null) {
		  sambleError = bypassTime.containValidValue();
		  // Returns true only when both spinners report no error.
		  if (sambleError == null) return true;
		  Object[] msgParam = { sambleError };
		  errormsg = MessageFormat.format(byPassTimeoutMsg, msgParam);
		  bypassTime.requestFocusInWindow();
		} else //  The user has entered an invalid cache size
		{
		  Object[] msgParam = { sambleError };
		  errormsg = MessageFormat.format(cacheSizeMsg, msgParam);
		  cacheSize.requestFocusInWindow();
		}

		if ((errormsg != null) && (showError)) {
			UtilDialog.error(this.getTopLevelAncestor(), errormsg, ConfigConst.GENERIC_DIALOG_TITLE);
		}
		// Both error branches set errormsg, so this returns false whenever it is reached.
		return errormsg == null;
	}

	/**
	 * Calls hasValidData() with dialogs on, and wbHelperObj is changed only when every check
	 * passes; a false return leaves it untouched.
	 */
	public boolean returnData() {

		if (hasValidData()) {
			wbHelperObj.setOverrideEnabled(ckbEnableOverride.isSelected());

			// Without a change the stored hash is left as it is, so the placeholder spaces are
			// never hashed.
			if (passPhraseChanged == true) {
				String md5 = null;
				String pass = new String(txtPasswd.getPassword());

				try {
					// DigestUtils.md5Hex gives the 32-character lowercase hex digest of the
					// string's bytes; only this digest is stored.
					md5 = DigestUtils.md5Hex(pass);
				} catch (Exception e) {
				  logger.error("Exception occurred while converting local override passphrase to MD5 hash!");
				  logger.error(e.getMessage(), e);
				}
				// If hashing threw, md5 stays null and the old hash is kept while the other
				// settings are still saved.
				if (md5 != null) wbHelperObj.setOverridePwd(md5);
			}

			// getLegalValue() is read only after containValidValue() has passed for each spinner.
			wbHelperObj.setOverrideIdleTimeout(spnOverrideTimeout.getLegalValue());
			wbHelperObj.setCacheSize(cacheSize.getLegalValue());
			wbHelperObj.setTimeTobyPassIfNotResp(bypassTime.getLegalValue());
			
			ActionSetting act = wbHelperObj.getServerTimeoutActn();
			act.setAlarm(ckbAlarmServerTimeout.isSelected());
			act.setLog(ckbLogServerTimeout.isSelected());
			
			wbHelperObj.setByPassWebBlkIfNotResp(allowBypass.isSelected());
			
			act = wbHelperObj.getServerBypassActn();
			// With allow chosen, the alarm is forced off whatever its check box shows, and only
			// the log choice is kept; with deny, both check boxes are saved.
			if (allowBypass.isSelected()) {
				act.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
				// No alarm when access is allowed
				act.setAlarm(false);
				act.setLog(ckbLogServerBypass.isSelected());
			} else {
				act.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
				act.setAlarm(ckbAlarmServerBypass.isSelected());
				act.setLog(ckbLogServerBypass.isSelected());
			}

			// Index 0 is the allowed entry in bypassOptions, so it maps to true and any other
			// index to false.
			if (cbxLicenseBypass.getSelectedIndex() == 0) {
				wbHelperObj.setLicenseBypass(true);
			} else {
				wbHelperObj.setLicenseBypass(false);
			}
			
			// An unchecked box stores 0, meaning no override; otherwise the combo index is mapped
			// to 1 to 4 by uiIndexTodiagLogLevel.
			if (!ckbDiagLogLevel.isSelected())
				wbHelperObj.setDiagLogLevel((Integer) 0);
			else
				wbHelperObj.setDiagLogLevel(uiIndexTodiagLogLevel(cbxDiagLogLevel.getSelectedIndex()));
			
			return true;
		}

		return false;
	}

	// =========== ========= ========= ========= ========= =========
	/**
	 * Panel holding the top information label
	 */
	private JPanel createInfoPanel() {
		JPanel infoPanel = new JPanel();
		infoPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 2, 20));
		JLabel textInfo = new JLabel(lblCache);

		infoPanel.setLayout(new BorderLayout());
		infoPanel.add(textInfo, BorderLayout.CENTER);
		return infoPanel;
	} // End of Panel 1

	/**
	 * Built from static label strings that are already set when instances are created;
	 * ckbEnableOverride drives the enabled state of the five fields that follow.
	 */
	private JCheckBox ckbEnableOverride = new JCheckBox(localOverrideEnable);
	private JLabel lblPasswd = new JLabel(strPassword);
	private JPasswordField txtPasswd = new PasswordFieldExtended();
	private JLabel lblConfirm = new JLabel(strConfirm);
	private JPasswordField txtConfirm = new PasswordFieldExtended();

	private JLabel lblOverrideTimeout = new JLabel(overrideTimeout);
	private JLabel lblMinutes = new JLabel(strMinutes);
	private IntSpinner spnOverrideTimeout = new IntSpinner(5, 3, 1440, 1);

	/**
	 * Builds the local override, cache size, server timeout, license bypass
	 * and diagnostic log level panels
	 */
	private JPanel createSettingsPanel() {
		// Four stacked sections (local override, cache size, server timeout, license bypass) go
		// into parentPanel, with the diagnostic log rows and vertical glue below them.
		VerticalFlowLayout vflow = new VerticalFlowLayout(
				VerticalFlowLayout.TOP);
		vflow.setHgap(0);
		vflow.setVgap(0);
		vflow.setVerticalFill(true);
		JPanel settingsPanel = new JPanel(vflow);
		TitledBorder bd = BorderFactory.createTitledBorder(strLocalOverride);
		bd.setTitleColor(Color.BLUE);
		Border bdEmpty = BorderFactory.createEmptyBorder(0, 5, 2, 5);
		settingsPanel.setBorder(BorderFactory.createCompoundBorder(bd, bdEmpty));

		// Align the passphrase, confirm and timeout label fields
		double arr[] = { lblPasswd.getPreferredSize().getWidth(),
				lblConfirm.getPreferredSize().getWidth(),
				lblOverrideTimeout.getPreferredSize().getWidth() };

		// After an ascending sort the last element is the widest of the three labels.
		Arrays.sort(arr);
		int passConfirmLabelWidth = (int) arr[arr.length - 1]; // PasswordConfirm
																// Label Width
		// Setting the value to the passWord and overridetimeout label field
		Dimension labelSize = lblPasswd.getPreferredSize();
		// Giving all three labels the widest width lines up the right-aligned labels and the
		// fields after them; for example, widths 70, 55 and 110 all become 110. All three use
		// lblPasswd's height.
		lblPasswd.setPreferredSize(new Dimension(passConfirmLabelWidth,
				labelSize.height));
		lblConfirm.setPreferredSize(new Dimension(passConfirmLabelWidth,
				labelSize.height));
		lblOverrideTimeout.setPreferredSize(new Dimension(
				passConfirmLabelWidth, labelSize.height));
		// Both password fields are 200 px wide; the confirm field also takes its height from
		// txtPasswd, so the two rows match.
		txtPasswd.setPreferredSize(new Dimension(200, (int) txtPasswd
				.getPreferredSize().getHeight()));
		txtConfirm.setPreferredSize(new Dimension(200, (int) txtPasswd
				.getPreferredSize().getHeight()));

		Dimension dim = spnOverrideTimeout.getPreferredSize();
		spnOverrideTimeout.setPreferredSize(new Dimension(75, dim.height));
		// The spinner reports changes to this panel, which calls notifyObservers().
		spnOverrideTimeout.addChangeListener(this);

		lblPasswd.setHorizontalAlignment(SwingConstants.RIGHT);
		lblConfirm.setHorizontalAlignment(SwingConstants.RIGHT);
		lblOverrideTimeout.setHorizontalAlignment(SwingConstants.RIGHT);

		// for local Override
		JPanel overridePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0,
				0));
		JPanel passPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 15, 0));
		JPanel confirmPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 15,
				0));
		JPanel timeoutPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 15,
				0));

		overridePanel.add(ckbEnableOverride);
		passPanel.add(lblPasswd);
		passPanel.add(txtPasswd);
		confirmPanel.add(lblConfirm);
		confirmPanel.add(txtConfirm);
		timeoutPanel.add(lblOverrideTimeout);
		timeoutPanel.add(spnOverrideTimeout);
		timeoutPanel.add(lblMinutes);

		settingsPanel.add(overridePanel);
		settingsPanel.add(Box.createVerticalStrut(7));
		settingsPanel.add(passPanel);
		settingsPanel.add(Box.createVerticalStrut(7));
		settingsPanel.add(confirmPanel);
		settingsPanel.add(Box.createVerticalStrut(7));
		settingsPanel.add(timeoutPanel);
		settingsPanel.add(Box.createVerticalStrut(5)); // Just some Space left;

		JPanel cachePanel = new JPanel(); // currently it is SpringLayout.
		bd = BorderFactory.createTitledBorder(borderTitle);
		bd.setTitleColor(Color.BLUE);
		cachePanel
				.setBorder(BorderFactory.createCompoundBorder(bd, bdEmpty));
		JLabel lblInfo = new JLabel(cacheInfoLbl);
		JLabel lblCache = new JLabel(lblCacheSize);

		// Created here rather than where it is declared, so it is null until this method runs.
		cacheSize = new IntSpinner(100, 0, 5000, 1);
		cacheSize.addChangeListener(this);
		
		JLabel lblEntrySpace = new JLabel(lblEntry);
		
		SpringLayout layout = new SpringLayout();
		cachePanel.setLayout(layout);

		// Place the cache size label, spinner and entries label below the info label.
		SpringLayout.Constraints lblInfoCons = layout.getConstraints(lblInfo);
		SpringLayout.Constraints lblCacheCons = layout.getConstraints(lblCache);
		SpringLayout.Constraints spnCacheCons = layout.getConstraints(cacheSize);
		SpringLayout.Constraints lblEntrySpaceConst = layout.getConstraints(lblEntrySpace);
		SpringLayout.Constraints rootCons = layout.getConstraints(cachePanel);

		// The info label is fixed at the panel's top-left corner, and the other three controls
		// hang 10 px below its bottom edge.
		lblInfoCons.setX(Spring.constant(0));
		lblInfoCons.setY(Spring.constant(0));

		lblCacheCons.setX(Spring.constant(5));
		lblCacheCons.setY(Spring.sum(Spring.constant(10), lblInfoCons
				.getConstraint(SpringLayout.SOUTH)));

		// Each control is placed 5 px to the right of the east edge of the one before it: label,
		// spinner, then the entries label.
		spnCacheCons.setX(Spring.sum(Spring.constant(5), lblCacheCons
				.getConstraint(SpringLayout.EAST)));
		spnCacheCons.setY(Spring.sum(Spring.constant(10), lblInfoCons
				.getConstraint(SpringLayout.SOUTH)));

		lblEntrySpaceConst.setX(Spring.sum(Spring.constant(5), spnCacheCons.getConstraint(SpringLayout.EAST)));
		lblEntrySpaceConst.setY(Spring.sum(Spring.constant(10), lblInfoCons
				.getConstraint(SpringLayout.SOUTH)));

		// Setting the panel's own east and south edges gives it a preferred size: 5 px past the
		// info label's right edge and 5 px below the entries label.
		rootCons.setConstraint(SpringLayout.EAST, Spring.sum(Spring
				.constant(5), lblInfoCons.getConstraint(SpringLayout.EAST)));
		rootCons.setConstraint(SpringLayout.SOUTH, Spring.sum(Spring
				.constant(5), lblEntrySpaceConst.getConstraint(SpringLayout.SOUTH)));	
		
		cachePanel.add(lblInfo);
		cachePanel.add(lblCache);
		cachePanel.add(cacheSize);
		cachePanel.add(lblEntrySpace);

		// For Server Timeout panel
		JPanel serverPanel = new JPanel(new BorderLayout(0, 5));
		bd = BorderFactory.createTitledBorder(titleServerTimeout);
		bd.setTitleColor(Color.BLUE);
		serverPanel.setBorder(BorderFactory.createCompoundBorder(bd, bdEmpty));
		JLabel lblServerInfo = new JLabel(serverInfoLbl);

		// The bypass radio buttons are registered with this panel too, so choosing either one
		// calls notifyObservers().
		bypassTime = new IntSpinner(5, 0, 60000, 1);
		dim = bypassTime.getPreferredSize();
		bypassTime.setPreferredSize(new Dimension(75, dim.height));
		bypassTime.addChangeListener(this);

		JLabel lblBypass = new JLabel(lblSeconds);

		allowBypass = new JRadioButton(allowBypassRdBtn);
		allowBypass.addActionListener(this);
		
		denyBypass = new JRadioButton(denyBypassRdBtn);
		denyBypass.addActionListener(this);
		// ButtonGroup
		ButtonGroup gp = new ButtonGroup();

		// Grouping makes the two radio buttons exclusive, so returnData() can read allowBypass
		// alone to know which action was chosen.
		gp.add(allowBypass);
		gp.add(denyBypass);

		JPanel selectPanel = new JPanel(new BorderLayout(0, 5));
		serverPanel.add(selectPanel, BorderLayout.NORTH);
		JPanel intSpinPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0,
				0));

		selectPanel.add(intSpinPanel, BorderLayout.NORTH);

		intSpinPanel.add(lblServerInfo);
		intSpinPanel.add(Box.createHorizontalStrut(7));
		intSpinPanel.add(bypassTime);
		intSpinPanel.add(Box.createHorizontalStrut(15));
		intSpinPanel.add(lblBypass);

		JPanel lowerPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));

		selectPanel.add(lowerPanel, BorderLayout.CENTER);

		lowerPanel.setBorder(new EmptyBorder(0, 20, 0, 0));

		// The timeout alarm and log boxes sit under the timeout row; the bypass alarm and log
		// boxes are placed next to the deny button further down.
		lowerPanel.add(ckbAlarmServerTimeout);
		lowerPanel.add(Box.createHorizontalStrut(10));
		lowerPanel.add(ckbLogServerTimeout);

		JPanel radioPanel = new JPanel(new BorderLayout(0, 0));
		serverPanel.add(radioPanel, BorderLayout.CENTER);
		radioPanel.add(new JLabel(lblThen), BorderLayout.NORTH);
		JPanel radioWestPanel = new JPanel(new BorderLayout(0, 0));
		radioPanel.add(radioWestPanel, BorderLayout.WEST);
		JPanel radioPanel1 = new JPanel(new BorderLayout(0, 5));
		radioPanel1.setBorder(new EmptyBorder(0, 20, 0, 0));
		radioWestPanel.add(radioPanel1);
		radioPanel1.add(allowBypass, BorderLayout.NORTH);

		JPanel radioPanel2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		radioPanel1.add(radioPanel2, BorderLayout.WEST);
		radioPanel2.add(denyBypass);
		radioPanel2.add(Box.createHorizontalStrut(15));
		radioPanel2.add(ckbAlarmServerBypass);
		radioPanel2.add(Box.createHorizontalStrut(10));
		radioPanel2.add(ckbLogServerBypass);
		
		//license bypass panel
		JPanel licensePanel = new JPanel(new BorderLayout(0, 3));
		bd = BorderFactory.createTitledBorder(titleLicenseBypass);
		bd.setTitleColor(Color.BLUE);
		licensePanel.setBorder(BorderFactory.createCompoundBorder(bd, bdEmpty));
		
		JPanel licenseFlowPanel = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
		licenseFlowPanel.add(lblLicenseBypass);
		licenseFlowPanel.add(Box.createHorizontalStrut(3));
		licenseFlowPanel.add(cbxLicenseBypass);
		licensePanel.add(licenseFlowPanel, BorderLayout.CENTER);

		// The same VerticalFlowLayout instance, with zero gaps and vertical fill, lays out this
		// outer panel too.
		JPanel parentPanel = new JPanel(vflow);
		parentPanel.add(settingsPanel);
		parentPanel.add(Box.createVerticalStrut(3));
		parentPanel.add(cachePanel);
		parentPanel.add(Box.createVerticalStrut(3));		
		parentPanel.add(serverPanel);
		parentPanel.add(Box.createVerticalStrut(3));		
		parentPanel.add(licensePanel);
		parentPanel.add(Box.createVerticalStrut(7));

		JPanel logCkbPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		parentPanel.add(logCkbPanel);
		logCkbPanel.add(ckbDiagLogLevel);

		parentPanel.add(Box.createVerticalStrut(2));

		JPanel logLevelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		parentPanel.add(logLevelPanel);
		logLevelPanel.add(Box.createHorizontalStrut(20));
		logLevelPanel.add(lblDiagLogLevelComment);
		logLevelPanel.add(Box.createHorizontalStrut(11));
		logLevelPanel.add(cbxDiagLogLevel);
		Dimension pref = cbxDiagLogLevel.getPreferredSize();
		// Widens the level combo 20 px past its preferred width, keeping the height.
		cbxDiagLogLevel.setPreferredSize(new Dimension(pref.width + 20, pref.height));

		parentPanel.add(Box.createVerticalGlue());

		return parentPanel;
	} // End of Panel 2

	private JPanel createRestorePanel() {

		JPanel restorePanel = new JPanel();
		// Resets the controls from a new WebBlockerPHelperObj, not from wbHelperObj; nothing is
		// stored until returnData() runs.
		defaultButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				WebBlockerPHelperObj objWeb = new WebBlockerPHelperObj("", "", false);

				// refresh GUI
				ckbEnableOverride.setSelected(objWeb.isOverrideEnabled());
				// doneInit is already true, so this text change fires the document listener and
				// sets passPhraseChanged, and returnData() will hash whatever these fields hold.
				txtPasswd.setText(objWeb.getOverridePwd());
				txtConfirm.setText(objWeb.getOverridePwd());
				
				spnOverrideTimeout.setValue(new Integer(objWeb.getOverrideIdleTimeout()));
				cacheSize.setValue(new Integer(objWeb.getCacheSize()));
				bypassTime.setValue(new Integer(objWeb.getTimeTobyPassIfNotResp()));
				allowBypass.setSelected(objWeb.getByPassWebBlkIfNotResp());
				denyBypass.setSelected(!objWeb.getByPassWebBlkIfNotResp());
				ActionSetting act;
				act = objWeb.getServerTimeoutActn();
				ckbAlarmServerTimeout.setSelected(act.isAlarm());
				ckbLogServerTimeout.setSelected(act.isLog());
				
				act = objWeb.getServerBypassActn();
				ckbAlarmServerBypass.setSelected(act.isAlarm());
				ckbLogServerBypass.setSelected(act.isLog());
				// Index 0 is the allowed entry, matching the bypassOptions order.
				cbxLicenseBypass.setSelectedIndex(objWeb.getLicenseBypass() ? 0 : 1);
				
				ckbDiagLogLevel.setSelected(false);
				cbxDiagLogLevel.setSelectedIndex(0);

				// setSelected does not fire the override check box's ActionListener, so the
				// dependent enable states are refreshed here.
				guiComponentState();

				// One notification covers all the values reset above.
				notifyObservers();
			} // End of actionPerformed
		});

		restorePanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
		restorePanel.add(defaultButton);
		return restorePanel;
	}

	/**
	 * Receives changes from the three IntSpinners.
	 */
	public void stateChanged(ChangeEvent e) {
		notifyObservers();
	}

	/**
	 * Receives actions from the two bypass radio buttons; check box clicks are not routed here.
	 */
	public void actionPerformed(ActionEvent e) {
		notifyObservers();
	}

	private JCheckBox ckbAlarmServerTimeout = new JCheckBox(alarmServerTimeoutCkb);
	private JCheckBox ckbLogServerTimeout = new JCheckBox(logServerTimeoutCkb);
	/**
	 * The bypass boxes reuse the timeout boxes' label texts, so each pair shows the same wording.
	 */
	private JCheckBox ckbAlarmServerBypass = new JCheckBox(alarmServerTimeoutCkb);
	private JCheckBox ckbLogServerBypass = new JCheckBox(logServerTimeoutCkb);
	private JRadioButton allowBypass;
	private JRadioButton denyBypass;
	private IntSpinner cacheSize;
	private IntSpinner bypassTime;

	// License bypass
	private JComboBox cbxLicenseBypass = new JComboBox(new DefaultComboBoxModel(bypassOptions));
	private JLabel lblLicenseBypass = new JLabel(licenseBypass);
	
	private JButton defaultButton = new JButton(btnDefault);
	
	// Diagnostic Logging
  private JCheckBox ckbDiagLogLevel = new JCheckBox(setDiagLogLevelTxt);
  /**
   * Filled from diagLogLevels, so combo index i corresponds to diagLogLevelsInternal[i].
   */
  private JComboBox cbxDiagLogLevel = new JComboBox(diagLogLevels);
  private JLabel lblDiagLogLevelComment = new JLabel(setDiagLogLevelCommentTxt);

	/**
	 * Finds the position of the stored level: 1 gives 0 and 4 gives 3. Null or an unlisted value
	 * such as 7 also gives 0, the first entry.
	 */
	private int diagLogLevelToUIIndex(Integer logLvl) {
		if (logLvl == null)
			return 0;
		for (int i=0; i<this.diagLogLevelsInternal.length; ++i)
			if (this.diagLogLevelsInternal[i].equals(logLvl))
				return i;
		return 0;	// default to "Error"
	}

	/**
	 * Reverses diagLogLevelToUIIndex: index 2 gives 3. An index outside 0 to 3, such as -1 from a
	 * combo with no selection, is caught and gives 1.
	 */
	private Integer uiIndexTodiagLogLevel(int index) {
		try {
			return this.diagLogLevelsInternal[index];
		} catch (ArrayIndexOutOfBoundsException e) {
			return 1;
		}
	}

  /**
   * Runs first in the static initializer and sets every static label, so each field has text even
   * if localization fails.
   */
  private static void resourceDefaults() {
    strLocalOverride = "Local Override";
    localOverrideEnable = "Use this passphrase and inactivity timeout to control WebBlocker local override.";
    strPassword = "Passphrase:";
    strConfirm = "Confirm:";
    overrideTimeout = "Inactivity Timeout:";
	overrideTimeoutErrorMsg =  "Local override inactivity timeout {0}";
    strMinutes = "minutes";
    
    alarmServerTimeoutCkb = "Alarm";
    logServerTimeoutCkb = "Log this action";
    lblCache = "";
    byPassTimeoutMsg = "Bypass Timeout {0}";
    cacheSizeMsg = "Cache Size {0}";
    borderTitle = "Cache Size";
    cacheInfoLbl = "Increase the cache size on your Firebox to improve WebBlocker performance.";
    lblCacheSize = "Cache size:";
    lblEntry = "entries";
    titleServerTimeout = " Server Timeout";
    serverInfoLbl = "If your Firebox cannot connect to the WebBlocker Server in";
    lblSeconds = "seconds";
    allowBypassRdBtn = "Allow the user to view the web site";
    denyBypassRdBtn = "Deny access to the web site";
    lblThen = "Then";
    btnDefault = "Restore Defaults";
    passphraseCharMsg = "Passphrase must be between {0} and {1} characters.";
    passphraseMatchMsg = "Passphrase and confirm must match. Please re-enter them.";
    passphraseASCIICharMsg = "Passphrase must include ASCII characters only.";
    
    titleLicenseBypass = "License Bypass";
    licenseBypass = "When the WebBlocker license expires, access to all sites is ";
    allowedStr = "allowed";
    deniedStr = "denied";
    
    setDiagLogLevelTxt =
        "Override the diagnostic log level for proxy policies that use this WebBlocker action";

    setDiagLogLevelCommentTxt =
        "Diagnostic log level for this WebBlocker action";

    diagLogError = "Error";
    diagLogWarning = "Warning";
    diagLogInformation = "Information";
    diagLogDebug = "Debug";
  }
	
  /**
   * Each key overwrites its default only when the bundle returns non-null text, so a missing key
   * keeps the default.
   */
  private static void initLocalization() {
    try {
      // These first two keys lack the class-name prefix that the other keys use.
      String str1 = LocalizeUtils.getResStr(res, "ui.alarmServerTimeoutCkb");
      if (str1 != null) alarmServerTimeoutCkb = str1;

      String str2 = LocalizeUtils.getResStr(res, "ui.logServerTimeoutCkb");
      if (str2 != null) logServerTimeoutCkb = str2;
      
      str1 = LocalizeUtils.getResStr(res,
        "WebBlockerAdvancedPanel.ui.strLocalOverride"); 
      if (str1 != null) strLocalOverride = str1;

      str1 = LocalizeUtils.getResStr(res,
        "WebBlockerAdvancedPanel.ui.localOverrideEnable"); // Use this passphrase and inactivity timeout to control WebBlocker local override.
      if (str1 != null) localOverrideEnable = str1;

      str1 = LocalizeUtils.getResStr(res,
        "WebBlockerAdvancedPanel.ui.overrideTimeout"); // Inactivity Timeout:
      if (str1 != null) overrideTimeout = str1;

      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.ui.strMinutes"); // minutes
      if (str1 != null) strMinutes = str1;
      
      str1 = LocalizeUtils.getResStr(res,
              "WebBlockerAdvancedPanel.ui.lblPassword"); // Passphrase:
      if (str1 != null) strPassword = str1;

      str1 = LocalizeUtils.getResStr(res,
        "WebBlockerAdvancedPanel.ui.lblConfirm"); // Confirm:
      if (str1 != null) strConfirm = str1;

      str1 =  LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.ui.borderTitle"); // Cache Size 
      if (str1 != null) borderTitle = str1;
      
      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.ui.cacheInfoLbl"); // Increase the cache size on your Firebox to improve WebBlocker performance.
      if (str1 != null) cacheInfoLbl = str1;
      
      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.ui.lblCache1"); // Cache size: 
      if (str1 != null) lblCacheSize = str1;

      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.ui.lblEntry"); // entries
      if (str1 != null) lblEntry = str1;
      
      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.ui.titleServerTimeout"); // Server Timeout
      if (str1 != null) titleServerTimeout = str1;

      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.ui.serverInfoLbl"); // If your Firebox cannot connect to the WebBlocker Server in
      if (str1 != null) serverInfoLbl = str1;
      
      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.ui.lblSeconds"); // seconds
      if (str1 != null) lblSeconds = str1;
      
      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.ui.allowBypassRdBtn"); // Allow the user to view the web site
      if (str1 != null) allowBypassRdBtn = str1;
      
      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.ui.denyBypassRdBtn"); // Deny access to the web site
      if (str1 != null) denyBypassRdBtn = str1;
      
      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.ui.lblThen"); // Then
      if (str1 != null) lblThen = str1;
      
      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.ui.titleLicenseBypass"); // License Bypass
      if (str1 != null) titleLicenseBypass = str1;
      
      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.ui.lblLicenseBypass"); // When the WebBlocker license expires, access to all sites is 
      if (str1 != null) licenseBypass = str1;
      
      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.ui.allowedStr"); // allowed
      if (str1 != null) allowedStr = str1;

      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.ui.deniedStr"); // denied
      if (str1 != null) deniedStr = str1;

      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.ui.btnDefault"); // Restore Defaults
      if (str1 != null) btnDefault = str1;
      
      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.ui.setDiagLogLevelTxt"); // "Override the diagnostic log level for proxy policies that use this WebBlocker action";
      if (str1 != null) setDiagLogLevelTxt = str1;
      
      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.ui.setDiagLogLevelCommentTxt"); // "Diagnostic log level for this WebBlocker action";
      if (str1 != null) setDiagLogLevelCommentTxt = str1;

      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.ui.diagLogError"); // "Error";
      if (str1 != null) diagLogError = str1;

      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.ui.diagLogWarning"); // "Warning";
      if (str1 != null) diagLogWarning = str1;

      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.ui.diagLogInformation"); // "Information";
      if (str1 != null) diagLogInformation = str1;

      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.ui.diagLogDebug"); // "Debug";
      if (str1 != null) diagLogDebug = str1;

      // Message templates keep their {0} and {1} placeholders; MessageFormat fills them in the
      // validation code.
      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.msg.byPassTimeoutMsg"); // Bypass Timeout {0}
      if (str1 != null) byPassTimeoutMsg = str1;

      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.msg.cacheSizeMsg"); // Cache Size {0}
      if (str1 != null) cacheSizeMsg = str1;
      
      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.msg.passphraseCharMsg"); // Passphrase must be between {0} and {1} characters.
      if (str1 != null) passphraseCharMsg = str1;
      
      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.msg.passphraseMatchMsg"); // Passphrase and confirm must match. Please re-enter them.
      if (str1 != null) passphraseMatchMsg = str1;
      
      str1 = LocalizeUtils.getResStr(res,
      "WebBlockerAdvancedPanel.msg.passphraseASCIICharMsg"); // Passphrase must include ASCII characters only.
      if (str1 != null) passphraseASCIICharMsg = str1;

      str1 = LocalizeUtils.getResStr(res,
	      "WebBlockerAdvancedPanel.msg.overrideTimeoutErrorMsg"); // Local override inactivity timeout {0}
	      if (str1 != null) overrideTimeoutErrorMsg = str1;

      
      
    } catch (Throwable e) {
      // An exception partway through keeps the labels already localized, while the rest keep their
      // defaults; the trace goes both to standard error and to the log.
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    } 
  }
  
}
