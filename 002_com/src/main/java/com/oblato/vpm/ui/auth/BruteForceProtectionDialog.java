/*
 * Edits an account lockout setting held in a BruteForceProtectionObj, using a checkbox and three
 * integer spinners, and adds a note for management users. The constructor builds the panels from a
 * copy of the given entry, or from a new entry when none is given. It then wires the buttons and
 * the checkbox listener, and the spinners stay enabled only while the checkbox is selected. OK
 * runs handleOK, which validates the spinners, may prompt about inheritance in template mode, and
 * writes the values into the entry before closing. Cancel leaves the entry unchanged, and the
 * caller reads the result through getUserObject and returnCode.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.BruteForceProtectionObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.IntSpinner;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * This class represents a Brute Force Protection Dialog.
 *
 */

@SuppressWarnings("serial")

public class BruteForceProtectionDialog extends CommonPropDialog
{
	static Logger logger = Logger.getLogger(BruteForceProtectionDialog.class);

	/**
	 * Bundle shared with the other dialogs of this package; every key this class reads is prefixed
	 * with the class name.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
	static ResourceBundle res = null;

	static {
		// Defaults are set before the bundle loads, so every text field holds English text even
		// when loading or a lookup throws; a Throwable here is only logged and the class still
		// initializes.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	};

	private static String title;
	private static String enableBruteForceProtectionCheckboxText;
	private static String failedAttemptsTipText;
	private static String failedAttemptsLblText;
	private static String lockoutDurationTipText;
	private static String lockoutDurationLblText;
	private static String minutesLblText;
	private static String tempLockoutsTipText;
	private static String tempLockoutsLblText;
    private static String tipsText;
	private static String okBtn;
	private static String cancelBtn;

	/**
	 * Mnemonic characters for OK and Cancel, applied to the buttons in createBotPanel.
	 */
	private static char oMne;
	private static char cMne;

	/**
	 * Selects the dialog variant: USERTYPE_MGMT adds the admin tip row in createMainPanel, while
	 * USERTYPE_FIREWALL is the only type that can trigger the template-mode inheritance prompt in
	 * handleOK.
	 */
	public static final int USERTYPE_FIREWALL = 0;
	public static final int USERTYPE_MGMT = 1;

	// Data members.
	private IPropertyManager propManager;
	/**
	 * userEntry receives the saved values on OK; clonedUserEntry only supplies the starting values
	 * shown, so a passed-in entry is not written until OK succeeds.
	 */
	private BruteForceProtectionObj userEntry;
	private BruteForceProtectionObj clonedUserEntry;

	// GUI components.
	private JCheckBox chkEnableBruteForceProtection = new JCheckBox();
	/**
	 * Placeholders only: initUI replaces all three with IntSpinner instances, which validateValues
	 * and syncValues cast to.
	 */
	private JSpinner txtFailedAttempts = new JSpinner();
	private JSpinner txtLockoutDuration = new JSpinner();
	private JSpinner txtTempLockouts = new JSpinner();

	/**
	 * okBtn and cancelBtn are static and set by the static block before any instance exists, so
	 * these buttons already get their final labels here.
	 */
	private JButton btnOk = new JButton(okBtn);
	private JButton btnCancel = new JButton(cancelBtn);

	private int userType = USERTYPE_FIREWALL;

	/**
	 * BruteForceProtectionDialog.
	 */
	public BruteForceProtectionDialog(IPropertyManager mgr, Dialog parent, BruteForceProtectionObj bruteForceObj, boolean modality, int type) {
		// Call the superclass constructor.
		super(parent, title, modality);

		// With no entry given, one fresh default object serves both as the display source and as
		// the result, so no clone is made; otherwise the clone is only read from.
		if (bruteForceObj == null) {
			this.userEntry = new BruteForceProtectionObj();
			this.clonedUserEntry = this.userEntry;
			this.setTitle(title);
		} else {
			this.userEntry = bruteForceObj;
			this.clonedUserEntry = (BruteForceProtectionObj) this.userEntry.clone();
			this
					.setTitle(title);
		}
		this.propManager = mgr;
		this.userType = type;

		// userType and clonedUserEntry must be set before initUI reads them; listeners are
		// attached afterwards, so the initial setSelected in createTopPanel fires no item event.
		initUI(); // Initialize the UI.
		initialize(); // Initialize objects.
		initializeState();

		// Register help.
		HelpManager.registerHelpKey(this);
	}

	/**
	 * Initialize the GUI.
	 */
	private void initUI() {

		// Replacing the field-initialized spinners here must happen before createMainPanel sets
		// their values and enabled state.
		txtFailedAttempts = new IntSpinner(5, 2, 100, 1);
		txtLockoutDuration = new IntSpinner(5, 1, 60, 1);

		txtTempLockouts = new IntSpinner(5, 0, 100, 1);
		
		// Fixes each spinner at 75 pixels wide, keeping its own preferred height for both the
		// preferred and the maximum size.
		JComponent[] siblings = { txtFailedAttempts, txtLockoutDuration, txtTempLockouts };
		for (JComponent sibling : siblings) {
			sibling.setPreferredSize(new Dimension(75, sibling.getPreferredSize().height));
			sibling.setMaximumSize(new Dimension(75, sibling.getPreferredSize().height));
		}

		// Create the top panel.
		JPanel topPanel = createTopPanel();

		// Create the panel.
		JPanel mainPanel = createMainPanel();

		// Create the bottom panel.
		JPanel botPanel = createBotPanel();

		// Add all the panels to make up the dialog pane.
		JPanel wrapper = new JPanel();
		// 16 pixels separate the checkbox panel, the grid and the button bar vertically; the empty
		// border pads the content 12 on top and left and 11 on bottom and right.
		wrapper.setLayout(new BorderLayout(0, 16));
		wrapper.setBorder(new EmptyBorder(12, 12, 11, 11));

		// Add the wrapper content pane.
		this.getContentPane().add(wrapper, BorderLayout.CENTER);

		wrapper.add(topPanel, BorderLayout.NORTH);
		wrapper.add(mainPanel, BorderLayout.CENTER);
		wrapper.add(botPanel, BorderLayout.SOUTH);

		// pack sizes the dialog from the preferred sizes of the panels just added.
		this.pack();
		this.setResizable(true);
	}

	/**
	 * Initialize the Top Panel.
	 */
	private JPanel createTopPanel() {
		// Initialize the checkbox.
		this.chkEnableBruteForceProtection.setText(enableBruteForceProtectionCheckboxText);
		// Because this runs before initializeState adds the item listener, the spinners' starting
		// enabled state is set directly in createMainPanel from the same flag.
		boolean enabled = this.clonedUserEntry.getEnabled();
		this.chkEnableBruteForceProtection.setSelected(enabled);

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.PAGE_AXIS));
		topPanel.add(this.chkEnableBruteForceProtection);

		return topPanel;
	}

	/**
	 * Initialize components in the Main Panel.
	 */
	private JPanel createMainPanel() {
		// yIndex is the grid row: a tip line spans both columns, then a label sits in column 0 and
		// its spinner in column 1. Traced: rows 0 and 1 hold failed attempts, rows 2 and 3 lockout
		// duration, rows 4 and 5 temporary lockouts, and row 6 the admin tip, only for management
		// users.
		int yIndex = 0;
		
		boolean enabled = this.clonedUserEntry.getEnabled();
		JPanel mainPanel = new JPanel(new GridBagLayout());
		mainPanel.add(new JLabel(failedAttemptsTipText),
				new GridBagConstraints(0, yIndex++, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 26, 5, 5), 0, 0));
		mainPanel.add(new JLabel(failedAttemptsLblText, JLabel.TRAILING), new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 36, 5, 5), 0, 0));
		this.txtFailedAttempts.setValue(new Integer(this.clonedUserEntry.getFailures()));
		this.txtFailedAttempts.setEnabled(enabled);
		mainPanel.add(this.txtFailedAttempts, new GridBagConstraints(1, yIndex++, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 5, 213), 0, 0));
		mainPanel.add(new JLabel(lockoutDurationTipText),
				new GridBagConstraints(0, yIndex++, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 26, 5, 5), 0, 0));
		mainPanel.add(new JLabel(lockoutDurationLblText, JLabel.TRAILING), new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 36, 5, 5), 0, 0));
		this.txtLockoutDuration.setValue(new Integer(this.clonedUserEntry.getDuration()));
		this.txtLockoutDuration.setEnabled(enabled);
		mainPanel.add(this.txtLockoutDuration, new GridBagConstraints(1, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 5, 213), 0, 0));
		// The minutes label takes the same column and row as the duration spinner, since yIndex
		// only advances here; the two differ only in right inset, 168 here against 213 for the
		// spinner.
		mainPanel.add(new JLabel(minutesLblText, JLabel.TRAILING), new GridBagConstraints(1, yIndex++, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 168), 0, 0));
		mainPanel.add(new JLabel(tempLockoutsTipText),
				new GridBagConstraints(0, yIndex++, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 26, 5, 5), 0, 0));
		mainPanel.add(new JLabel(tempLockoutsLblText, JLabel.TRAILING), new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 36, 5, 5), 0, 0));
		this.txtTempLockouts.setValue(new Integer(this.clonedUserEntry.getLockouts()));
		this.txtTempLockouts.setEnabled(enabled);
		mainPanel.add(this.txtTempLockouts, new GridBagConstraints(1, yIndex++, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 5, 213), 0, 0));
		
        // Firewall users get no tip row, so their grid ends at row 5.
        if (userType == USERTYPE_MGMT) 
        {
		    JLabel tipsLabel = new JLabel(tipsText);
		    tipsLabel.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/infoSmall.png"));
	        mainPanel.add(tipsLabel, new GridBagConstraints(0, yIndex++, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 26, 5, 5), 0, 0));
        }

		return mainPanel;
	}

	/**
	 * Initialize the Bottom Panel.
	 */
	private JPanel createBotPanel() {
		//Instantiate Bottom panel.
	    JPanel buttonPanel = new JPanel();
	    FlowLayout flow = new FlowLayout();
	    buttonPanel.setLayout(flow);
	    flow.setAlignment(FlowLayout.RIGHT);
	    flow.setHgap(0);
	    flow.setVgap(0);

	    // Create grid layout to put buttons together
	    GridLayout gl = new GridLayout();
	    // One row with zero columns lets GridLayout add a column per button, so OK, Cancel and
	    // Help share one width with 5-pixel gaps.
	    gl.setRows(1);
	    gl.setColumns(0);
	    gl.setHgap(5);
	    
	    JPanel tmpButtonPanel = new JPanel();
	    tmpButtonPanel.setLayout (gl);
	    
	    buttonPanel.add (tmpButtonPanel, null);
	    
	    // Caps the bar's height at 47 pixels while leaving its width effectively unlimited.
	    buttonPanel.setMaximumSize(new Dimension (65535, 47));

	    tmpButtonPanel.add(btnOk, null);
	    btnOk.setMnemonic(oMne);

	    tmpButtonPanel.add(this.btnCancel, null);
	    this.btnCancel.setMnemonic(cMne);

	    // btnHelp is inherited from CommonPropDialog; added after Cancel, it sits rightmost.
	    tmpButtonPanel.add(btnHelp, null);

		return buttonPanel;
	}

	/*
	 * Initialize all the objects.
	 */
	private void initialize() {
		/* -----------------------------------------------------------------------
		 Add listeners to the dialog buttons.
		 ----------------------------------------------------------------------- */
		// Add listener to the "Ok" button.
		this.btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A non-zero result from handleOK, meaning a rejected value or an exception, keeps
				// the dialog open so the user can correct it.
				if (handleOK() != 0)
					return;

				// Close the dialog.
				dispose();
				// 0 marks OK for the caller.
				returnCode = 0;
			}
		});

		// Add listener to the "Cancel" button.
		this.btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				cancelAction();
				// 2 marks Cancel; syncValues never runs on this path, so userEntry keeps its
				// original values.
				returnCode = 2;
			}
		});

	}

	private void initializeState() {
		// Fires on each selection change of the checkbox, keeping the three spinners' enabled
		// state in step with it.
		this.chkEnableBruteForceProtection.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
			}

		});
	}

	/*
	 * Enable/disable components as appropriate.
	 */
	private void guiComponentsState() {
		boolean enabled = this.chkEnableBruteForceProtection.isSelected();

		this.txtFailedAttempts.setEnabled(enabled);
		this.txtTempLockouts.setEnabled(enabled);
		this.txtLockoutDuration.setEnabled(enabled);
	}

	/**
	 * Validate the values entered by the user.
	 */
	private boolean validateValues() {

		// Checks run in the order failed attempts, temporary lockouts, lockout duration, and stop
		// at the first rejected spinner; each spinner that passes is reset to its legal value
		// before the next check, and each check gets that spinner's label text.
		if (!((IntSpinner) this.txtFailedAttempts).checkValue(failedAttemptsLblText)) {
			return false;
		}
		this.txtFailedAttempts.setValue(((IntSpinner) this.txtFailedAttempts).getLegalValue());

		if (!((IntSpinner) this.txtTempLockouts).checkValue(tempLockoutsLblText)) {
			return false;
		}
		this.txtTempLockouts.setValue(((IntSpinner) this.txtTempLockouts).getLegalValue());

		if (!((IntSpinner) this.txtLockoutDuration).checkValue(lockoutDurationLblText)) {
			return false;
		}
		this.txtLockoutDuration.setValue(((IntSpinner) this.txtLockoutDuration).getLegalValue());

		return true;
	}

	/**
	 * Synchronize the values in the dialog.
	 */
	private void syncValues() {
		// If the user object isn't defined, allocate a new user object.
		if (this.userEntry == null) {
			this.userEntry = new BruteForceProtectionObj();
		}

		// Set the new field values.
		boolean enabled = this.chkEnableBruteForceProtection.isSelected();

		// The enabled flag is always saved, but the three counts are copied only when enabled, so
		// turning lockout off keeps the entry's previous counts.
		this.userEntry.setEnabled(enabled);
		if (enabled) {
			this.userEntry.setFailures(((IntSpinner) this.txtFailedAttempts).getLegalValue());
			this.userEntry.setLockouts(((IntSpinner) this.txtTempLockouts).getLegalValue());
			this.userEntry.setDuration(((IntSpinner) this.txtLockoutDuration).getLegalValue());

            // Sets the compatibility version to 11.9 only when getCompatVersion returns an empty
            // string; propManager must be a VPMPropertyManager, otherwise the cast throws and
            // handleOK returns 1.
            if ( ((VPMPropertyManager)this.propManager).getCompatVersion().equals("") )
            	 ((VPMPropertyManager)this.propManager).setCompatVersion("11.9");
		}
	}

	/**
	 * Handle "Ok" action.
	 */
	private int handleOK() {
		// Returns 0 on success and 1 when validation fails or anything throws; any Throwable is
		// printed, logged and turned into 1, so the dialog stays open.
		try {
			// Verify whether the fields contain valid data.
			if (!validateValues()) {
				return 1;
			}

			// The inheritance prompt appears only for firewall users in template mode with lockout
			// turned on, and it runs before any value is written.
			if (this.propManager.isTemplateMode() && this.chkEnableBruteForceProtection.isSelected() && this.userType == USERTYPE_FIREWALL) {
				InheritanceSettingsObj.promptOtherInheritanceSettingChange(this, this.propManager, "Firebox-DB account setting");
			}

			// Collect the values entered by the user, and set them in the
			// rule object.
			syncValues();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			return 1;
		}

		return 0;
	}

	/**
	 * English fallback texts and mnemonics, kept for any key the bundle does not supply.
	 */
	private static void resourceDefaults() {
		title = "Account Lockout";
		enableBruteForceProtectionCheckboxText = "Enable account lockout";
		failedAttemptsTipText = "Specify how many consecutive failed login attempts can occur before a user account is temporarily locked.";
		failedAttemptsLblText = "Failed login attempts";
		lockoutDurationTipText = "Specify how many minutes each user account is temporarily locked.";
		lockoutDurationLblText = "Users locked out for";
		minutesLblText = "Minutes";
		tempLockoutsTipText = "<html>Specify how many temporary lockouts can occur before the account is permanently locked.</html>";
		tempLockoutsLblText = "Temporary lockouts";
		tipsText = "<html>The \"admin\" user account cannot be permanently locked.</html>";
		okBtn = "OK";
		cancelBtn = "Cancel";
		oMne = 'O';
		cMne = 'C';
	}

	/**
	 * Each key replaces its default only when getResStr returns non-null.
	 */
	private static void initLocalization() {
		// enableBruteForceProtectionCheckboxText
		String txt = LocalizeUtils.getResStr(res, "BruteForceProtectionDialog.ui.enableBruteForceProtectionCheckboxText");
		if (txt != null)
			enableBruteForceProtectionCheckboxText = txt;
		// failedAttemptsTipText
		txt = LocalizeUtils.getResStr(res, "BruteForceProtectionDialog.ui.failedAttemptsTipText");
		if (txt != null)
			failedAttemptsTipText = txt;
		// failedAttemptsLblText
		txt = LocalizeUtils.getResStr(res, "BruteForceProtectionDialog.ui.failedAttemptsLblText");
		if (txt != null)
			failedAttemptsLblText = txt;
		// lockoutDurationTipText
		txt = LocalizeUtils.getResStr(res, "BruteForceProtectionDialog.ui.lockoutDurationTipText");
		if (txt != null)
			lockoutDurationTipText = txt;
		// lockoutDurationLblText
		txt = LocalizeUtils.getResStr(res, "BruteForceProtectionDialog.ui.lockoutDurationLblText");
		if (txt != null)
			lockoutDurationLblText = txt;
		// minutesLblText
		txt = LocalizeUtils.getResStr(res, "BruteForceProtectionDialog.ui.minutesLblText");
		if (txt != null)
			minutesLblText = txt;
		// tipsText
		txt = LocalizeUtils.getResStr(res, "BruteForceProtectionDialog.ui.tipsText");
		if (txt != null)
			tipsText = txt;
		// tempLockoutsTipText
		txt = LocalizeUtils.getResStr(res, "BruteForceProtectionDialog.ui.tempLockoutsTipText");
		if (txt != null)
			tempLockoutsTipText = txt;
		// tempLockoutsLblText
		txt = LocalizeUtils.getResStr(res, "BruteForceProtectionDialog.ui.tempLockoutsLblText");
		if (txt != null)
			tempLockoutsLblText = txt;
		// okBtn
		txt = LocalizeUtils.getResStr(res, "BruteForceProtectionDialog.ui.okBtn");
		if (txt != null)
			okBtn = txt;
		// cancelBtn
		txt = LocalizeUtils.getResStr(res, "BruteForceProtectionDialog.ui.cancelBtn");
		if (txt != null)
			cancelBtn = txt;
		// oMne
		txt = LocalizeUtils.getResStr(res, "BruteForceProtectionDialog.ui.oMne.mne");
		// A mnemonic takes the first character after trimming, so " O " gives 'O'; a blank value
		// throws, the static block logs it, and this mnemonic and any later one keep their
		// defaults.
		if (txt != null)
			oMne = txt.trim().charAt(0);
		// cMne
		txt = LocalizeUtils.getResStr(res, "BruteForceProtectionDialog.ui.cMne.mne");
		if (txt != null)
			cMne = txt.trim().charAt(0);
	}

	/*---------------------------------
  	  Derived methods.
 	  --------------------------------- */
	public Object getUserObject() {
		// Returns the caller's own object, updated in place on OK, or the new default object when
		// the constructor was given null.
		return this.userEntry;
	}
}
