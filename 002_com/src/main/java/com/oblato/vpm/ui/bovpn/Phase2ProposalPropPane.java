/*
 * Provides the form that creates or edits one IPSec Phase 2 proposal. The form edits a clone of
 * the given proposal object and never the object itself. On construction it clones the object,
 * builds the widgets, wires the listeners, loads values from the clone and sets the enabled state,
 * in that order. While the dialog is open, an ESP and an AH transform cache keep each type's
 * settings, so switching the type combo swaps the values without losing them. When OK is pressed,
 * ok() validates the fields and copies the form into the clone through syncValues(). It then
 * either adds the clone through the property manager or merges it into the caller's list.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.IPSecProposalObj.AHTransformObj;
import com.oblato.vpm.data.IPSecProposalObj.ESPTransformObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * This is the config sub panel to show the properties for IKE Phase 2
 * Proposals.
 */
public class Phase2ProposalPropPane extends AbstractPropPane {
	// logger
	static Logger logger = Logger.getLogger(Phase2ProposalPropPane.class);
	/**
	 * Name of the resource bundle that initLocalization reads localized text from.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
	/**
	 * Stays null if loading the bundle throws; initLocalization is then not reached, so the
	 * English defaults stay in place.
	 */
	static ResourceBundle res = null;

	static {
		// The defaults are assigned before the bundle is loaded, so every text field has a value
		// even if loading fails. Localized strings are then only laid over keys that exist.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	// GUI elements.
	private JComboBox cbxType;
	private JTextField txtName, txtDescr;
	private JComboBox cbxAuth, cbxEncryption;
	private IntSpinner spnKeyExpireKB;
	private JLabel lblKeyExpireKbComment;

	private JLabel lblEncryption;

	private JLabel lblName;

	private JLabel lblNote;

	private JLabel lblAuth;

	private JLabel lblTest;

	private JPanel pnlPh2Top;

	private JLabel lblType;

	private JCheckBox ckbSetTimeLimit;

	private JCheckBox ckbSetByteLimit;

	private TimeInputPanel timeLimitField;

	/**
	 * Shared UI texts read by the constructor and jbInit. They are filled once by the static
	 * initializer and are not changed per instance.
	 */
	private static String lblEncryption1, lblName1, lblDescription, lblType1, lblAuthentication, lblKilobytes,
			lblForceKey, lblProposalDetails, lblDisable, lblEnable, lblHours, lblMinutes, ckbTimeTxt,
			ckbTrafficTxt, forceKeyExpirationNote;
	private static String errorIPSecProposalObj, errorUpdateIPSecProposalObj, errorName, lblKeyExpireTime,
			lblKeyExpireKilobytes, lblProposal, error3DES, errorAuthentication, errorInvalidState, invalidDescrMsg;

	private static String gcmNote;

	/**
	 * These strings are both the displayed combo items and the keys compared with equals()
	 * throughout the class. Changing the text changes every type check, but only in this class.
	 */
	private String ESP_LABEL = "ESP (Encapsulating Security Payload)";
	private String AH_LABEL = "AH (Authentication Header)";

	private IPropertyManager propManager;

	/**
	 * Null means proposals are looked up and stored through propManager; non-null means the
	 * caller's list is checked and updated instead.
	 */
	private ArrayList<IPSecProposalObj> existingList;

	/**
	 * The proposal passed in by the caller. The form edits only the clone; this object changes
	 * only when addUpdateEntry copies the clone into it or removes it from propManager.
	 */
	private IPSecProposalObj ph2ProposalObj;

	/**
	 * Working copy that populateValues reads from and syncValues writes back to. Its transforms
	 * are rebuilt on each sync.
	 */
	private IPSecProposalObj clonedPh2ProposalObj;

	private boolean newMode;

	/**
	 * Becomes true only if the whole constructor sequence finishes without throwing.
	 */
	boolean doneInit = false;

	/**
	 * Type chosen by populateValues: AH only when the proposal has AH transforms and no ESP
	 * transforms, otherwise ESP.
	 */
	private String initialType;

	// Use them to cache the value before switch between transform combo selection.
	private ESPTransformObj cacheEspSettings = null;
	/**
	 * The single transform used per type, taken from the clone's first entry or newly created.
	 * Both must be set before any type or encryption event fires, because the listeners
	 * dereference them without a null check.
	 */
	private AHTransformObj cacheAhSettings = null;

	public Phase2ProposalPropPane(IPropertyManager propManager, ArrayList existingProposals,
			IPSecProposalObj ph2ProposalObj, boolean newMode) {
		// Any failure during construction is only logged, so a half-built pane can still be
		// returned to the caller.
		try {
			this.propManager = propManager;
			this.existingList = existingProposals;
			this.ph2ProposalObj = ph2ProposalObj;
			this.newMode = newMode;
			// initilize widgets
			cbxType = new JComboBox();
			txtName = new JTextField();
			txtDescr = new JTextField();
			cbxAuth = new JComboBox();
			cbxEncryption = new JComboBox();
			spnKeyExpireKB = new IntSpinner(128000/* default */, 24576/* 24k */,
					Integer.MAX_VALUE/* max int value */, 1/* steps */);
			lblKeyExpireKbComment = new JLabel(lblKilobytes);

			lblEncryption = new JLabel(lblEncryption1);
			lblName = new JLabel(lblName1);
			lblNote = new JLabel(forceKeyExpirationNote);
			lblAuth = new JLabel(lblAuthentication);
			lblTest = new JLabel("this is a test string.");
			pnlPh2Top = new JPanel(new SpringLayout());

			lblType = new JLabel(lblType1);

			ckbSetTimeLimit = new JCheckBox(ckbTimeTxt);
			ckbSetByteLimit = new JCheckBox(ckbTrafficTxt);
			// The order is required: the clone must exist before populateValues reads it, jbInit
			// creates timeLimitField that populateValues and guiComponentsState use, and
			// initialize installs the type model and listeners before populateValues selects a
			// type.
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();

			doneInit = true;

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * The name field is not touched here; its editability is fixed by initializeState, being
	 * editable only in new mode.
	 */
	public void setGUIEnabled(boolean enabled) {
		txtDescr.setEnabled(enabled);
		cbxType.setEnabled(enabled);
		cbxAuth.setEnabled(enabled);
		cbxEncryption.setEnabled(enabled);
		ckbSetTimeLimit.setEnabled(enabled);
		timeLimitField.setEnabled(enabled);
		ckbSetByteLimit.setEnabled(enabled);
		spnKeyExpireKB.setEnabled(enabled);
		lblKeyExpireKbComment.setEnabled(enabled);
		UIUtils.setLabelState(lblNote, enabled);
	}

	/**
	 * Edits are made on a clone, so cancelling the dialog leaves the caller's object as it was.
	 */
	private void initData() {
		// init cloned copy data
		clonedPh2ProposalObj = (IPSecProposalObj) ph2ProposalObj.clone();
	}

	public Object getUserObject() {
		return null;
	}

	/**
	 * Construct the GUI controls of this dialog.
	 */
	private void jbInit() throws Exception {
		// Lays out the name and description on top, the proposal details in the center, and the
		// key-expiration rows below them inside the center panel.
		setLayout(new BorderLayout(0, 6));
		setBorder(new EmptyBorder(5, 5, 6, 6));

		JLabel lblDescriptionCaption = new JLabel(lblDescription);
		JLabel lblForceKeyCaption = new JLabel(lblForceKey);

		// top
		JPanel topPanel = new JPanel(new SpringLayout());
		add(topPanel, BorderLayout.NORTH);
		topPanel.add(lblName);
		topPanel.add(Box.createHorizontalStrut(11));
		topPanel.add(txtName);
		topPanel.add(lblDescriptionCaption);
		topPanel.add(Box.createHorizontalStrut(11));
		topPanel.add(txtDescr);

		txtName.setPreferredSize(new Dimension(265, txtName.getPreferredSize().height));
		txtDescr.setPreferredSize(new Dimension(265, txtDescr.getPreferredSize().height));

		// Six components fill two rows of label, 11-pixel strut and field.
		SpringUtilities.makeCompactGrid(topPanel, 2, 3, // number of rows and columns
				0, 0, // initial x and y paddings
				0, 5); // cellx and y separation pixels

		// center
		JPanel centerPanel = new JPanel(new BorderLayout(0, 11));
		add(centerPanel, BorderLayout.CENTER);

		centerPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(lblProposalDetails),
				BorderFactory.createEmptyBorder(5, 7, 5, 5)));
		centerPanel.add(pnlPh2Top, BorderLayout.NORTH);
		pnlPh2Top.add(lblType);
		pnlPh2Top.add(Box.createHorizontalStrut(11));
		pnlPh2Top.add(cbxType);
		pnlPh2Top.add(lblAuth);
		pnlPh2Top.add(Box.createHorizontalStrut(11));
		pnlPh2Top.add(cbxAuth);
		pnlPh2Top.add(lblEncryption);
		pnlPh2Top.add(Box.createHorizontalStrut(11));
		pnlPh2Top.add(cbxEncryption);

		// Nine components give three rows: Type, Authentication and Encryption, each made of
		// label, strut and combo.
		SpringUtilities.makeCompactGrid(pnlPh2Top, 3, 3, // number of rows and columns
				0, 0, // initial x and y paddings
				0, 5); // cellx and y separation pixels

		centerPanel.add(lblForceKeyCaption, BorderLayout.WEST);
		// The time limit can be entered in minutes or hours. The default is 480 minutes or 8
		// hours.
		String[] units = new String[] { TimeInputPanel.MINUTES, TimeInputPanel.HOURS };
		timeLimitField = new TimeInputPanel("", units);
		// The upper bounds relate as follows: 35791394 minutes times 60 is 2147483640, which fits
		// in an int, and 596523 hours times 60 is 35791380, which is within the minute bound.
		timeLimitField.setRange(480, 1, 35791394, 1, TimeInputPanel.MINUTES);
		timeLimitField.setRange(8, 1, 596523, 1, TimeInputPanel.HOURS);

		// center_South
		int indent = 25;
		// Each of the three rows holds an indent strut followed by a panel (time limit, traffic
		// limit, note), matching the 3x2 grid set below.
		JPanel centerSouthPanel = new JPanel(new SpringLayout());
		centerPanel.add(centerSouthPanel, BorderLayout.SOUTH);

		{
			centerSouthPanel.add(Box.createHorizontalStrut(indent));

			JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			centerSouthPanel.add(p1);
			p1.add(ckbSetTimeLimit);
			p1.add(Box.createHorizontalStrut(5));
			p1.add(timeLimitField.getTimeField());
			p1.add(Box.createHorizontalStrut(11));
			p1.add(timeLimitField.getUnitField());

			centerSouthPanel.add(Box.createHorizontalStrut(indent));
			JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			centerSouthPanel.add(p2);
			p2.add(ckbSetByteLimit);
			p2.add(Box.createHorizontalStrut(5));
			p2.add(spnKeyExpireKB);
			p2.add(Box.createHorizontalStrut(11));
			p2.add(lblKeyExpireKbComment);

			centerSouthPanel.add(Box.createHorizontalStrut(indent));
			JPanel p3 = new JPanel(new BorderLayout());
			p3.setBorder(new EmptyBorder(0, 5, 0, 0));
			p3.add(lblNote, BorderLayout.WEST);
			centerSouthPanel.add(p3);
		}

		// Must run after all six cells are added; makeCompactGrid sizes cells from the components
		// already present.
		SpringUtilities.makeCompactGrid(centerSouthPanel, 3, 2, // number of rows and columns
				0, 0, // initial x and y paddings
				11, 5); // cellx and y separation pixels

		// keep the checkbox have longest width, so that spn will left-align
		Dimension ckbTimeD = ckbSetTimeLimit.getPreferredSize();
		Dimension ckbByteD = ckbSetByteLimit.getPreferredSize();

		// Both checkboxes get the wider of their two preferred widths so that the time field and
		// the spinner start at the same x position.
		int ckbLongW = Math.max(ckbTimeD.width, ckbByteD.width);
		ckbSetTimeLimit.setPreferredSize(new Dimension(ckbLongW, ckbTimeD.height));
		ckbSetByteLimit.setPreferredSize(new Dimension(ckbLongW, ckbByteD.height));

		// enlarge the two input boxes width for better display
		Dimension timeD = timeLimitField.getTimeField().getPreferredSize();
		Dimension spnKbD = spnKeyExpireKB.getPreferredSize();
		int width = 120;
		timeLimitField.getTimeField().setPreferredSize(new Dimension(width, timeD.height));
		spnKeyExpireKB.setPreferredSize(new Dimension(width, spnKbD.height));
		// make sure the unit box have enough room to display the long strings
		Dimension un = timeLimitField.getUnitField().getPreferredSize();
		timeLimitField.getUnitField().setPreferredSize(new Dimension(100, un.height));
	}

	/**
	 * Setup listeners context and populate values.
	 */
	private void initialize() {
		// hard-coded values for now
		String[] types = { ESP_LABEL, AH_LABEL };
		// DefaultComboBoxModel selects its first item, so the type starts as ESP without firing an
		// event. An event fires only when populateValues selects AH.
		cbxType.setModel(new DefaultComboBoxModel(types));

		// The name is re-checked on every insert and remove so that the OK state follows the text;
		// changedUpdate reports only attribute changes and is ignored.
		txtName.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent event) {
			}

			public void insertUpdate(DocumentEvent event) {
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent event) {
				fireContentStatus(getContentState());
			}
		});

		// Rebuilds the auth and encryption choices for the newly chosen type. Before doing so it
		// stores the outgoing type's combo values into that type's cache, then restores the
		// incoming type's cached settings.
		cbxType.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					// Each switch also fires a DESELECTED event for the old item; only the
					// SELECTED event does any work.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						boolean GOSTState = CommonUtils.checkSupportGOST(propManager);
						// Check the current type combo selection before immediately change user selection and
						// calculate contents for authentication and encryption combos.
						String selectedType = (String) cbxType.getSelectedItem();
						String encryption = "";
						int timeLimit = 0;
						String timeUnit = "";
						int bytesLimit = 0;
						// When ESP becomes selected, the auth combo still shows the AH choice, so
						// that value is saved into the AH cache before the combo's model is
						// replaced.
						if (selectedType.equals(ESP_LABEL)) {
							String selectedAuth = (String) cbxAuth.getSelectedItem();
							if (selectedAuth != null) {
								cacheAhSettings.setAuthAlgm(selectedAuth);
							}

							// Every switch to ESP rebuilds the list, so a change in GOST support
							// takes effect on the next switch.
							java.util.Vector calcedAuthList = CommonUtils.calcAuthTypeList(propManager, GOSTState);

							cbxAuth.setModel(new DefaultComboBoxModel(calcedAuthList));

							// The GCM entries appear only when propManager reports 12.0+
							// compatibility, and the GOST entry is appended last when supported.
							String[] encryItems = { "None", "DES", "3DES", "AES (128-bit)", "AES (192-bit)",
									"AES (256-bit)" };
							// add GCM encryption choices on 12.0 or later.
							if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
								encryItems = new String[] { "None", "DES", "3DES", "AES (128-bit)", "AES (192-bit)",
										"AES (256-bit)", "AES-GCM (128-bit)", "AES-GCM (192-bit)",
										"AES-GCM (256-bit)" };
							}
							if (GOSTState) {
								ArrayList list = new ArrayList(Arrays.asList(encryItems));
								list.add("Russian GOST");
								encryItems = (String[]) list.toArray(new String[0]);
							}
							cbxEncryption.setModel(new DefaultComboBoxModel(encryItems));

							// Auth is restored before encryption. If the cached encryption is a
							// GCM entry, the encryption listener fires and replaces the auth list
							// with a single empty entry.
							cbxAuth.setSelectedItem(cacheEspSettings.getAuthAlgm());
							cbxEncryption.setSelectedItem(cacheEspSettings.getEncryptionText());

							timeLimit = cacheEspSettings.getLifeTime();
							timeUnit = cacheEspSettings.getTimeUnit();
							bytesLimit = cacheEspSettings.getLifeLength();
						} else {
							// keep the selected ESP settings before switching to AH.
							String selectedAuth = (String) cbxAuth.getSelectedItem();
							if (selectedAuth != null) {
								cacheEspSettings.setAuthAlgm(selectedAuth);
							}
							String selectedEncryption = (String) cbxEncryption.getSelectedItem();
							if (selectedEncryption != null) {
								cacheEspSettings.setEncrypAlgm(selectedEncryption);
							}

							// Calculate the AH combo contents and restore the previous cached AH settings.
							java.util.Vector calcedAuthList = CommonUtils.calcAuthTypeList(propManager, GOSTState);
							// AH needs a real authentication algorithm, so the "None" entry is
							// dropped from the list.
							calcedAuthList.remove("None");
							cbxAuth.setModel(new DefaultComboBoxModel(calcedAuthList));
							cbxAuth.setSelectedItem(cacheAhSettings.getAuthAlgm());
							// AH has no encryption. Index -1 clears the selection, which fires
							// only a DESELECTED event that the encryption listener ignores.
							cbxEncryption.setSelectedIndex(-1);

							timeLimit = cacheAhSettings.getLifeTime();
							timeUnit = cacheAhSettings.getTimeUnit();
							bytesLimit = cacheAhSettings.getLifeLength();
						}

						// A zero lifetime means the time limit is off. The field is then reset to
						// 8 hours so that ticking the box shows a sensible value.
						if (timeLimit == 0) {
							ckbSetTimeLimit.setSelected(false);
							timeLimitField.setTimeInLargestUnit(8, TimeInputPanel.HOURS);
						} else {
							ckbSetTimeLimit.setSelected(true);

							// Only "hour" and "minute" are handled. Any other unit leaves the time
							// field unchanged while the box is still ticked.
							if ("hour".equals(timeUnit))
								timeLimitField.setTimeInLargestUnit(timeLimit, TimeInputPanel.HOURS);
							else if ("minute".equals(timeUnit))
								timeLimitField.setTimeInLargestUnit(timeLimit, TimeInputPanel.MINUTES);
						}

						// A zero length means no traffic limit, and the spinner returns to its
						// default of 128000 kilobytes.
						if (bytesLimit == 0) {
							ckbSetByteLimit.setSelected(false);
							spnKeyExpireKB.setValue(128000);
						} else {
							ckbSetByteLimit.setSelected(true);
							spnKeyExpireKB.setValue(new Integer(bytesLimit));
						}

						// Rebuilding the models may have left the enable states stale, so they are
						// recomputed before the content status is reported.
						guiComponentsState();
						// content state will change to true again if all entries are ok.
						fireContentStatus(getContentState());
					}
				} catch (Throwable e2) {
					e2.printStackTrace();
					logger.error(e2.getMessage(), e2);
				}
			}
		}); // end of Type combobox listener --------------------

		// Keeps the auth combo consistent with the encryption choice. A GCM entry blanks and
		// disables auth; any other entry restores the full auth list.
		cbxEncryption.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						String encryptAlgm = (String) cbxEncryption.getSelectedItem();

						// Auth combo selection will change if user change the encryption
						// combo selection to GCM options.
						if (encryptAlgm.equals("AES-GCM (128-bit)")
								|| encryptAlgm.equals("AES-GCM (192-bit)")
								|| encryptAlgm.equals("AES-GCM (256-bit)")) {
							// A one-item model holding an empty string is used in place of an
							// empty model. The selection is then "" rather than null, which the
							// non-GCM branch treats as "no previous auth".
							Vector nullAuth = new Vector();
							nullAuth.add("");
							cbxAuth.setModel(new DefaultComboBoxModel(nullAuth));
							cbxAuth.setSelectedItem(nullAuth.get(0));
							cbxAuth.setEnabled(false);
						} else {
							// Changed to a non-GCM option, re-calculate the contents for the authentication combo.
							boolean GOSTState = CommonUtils.checkSupportGOST(propManager);
							// The current choice is read before the model is replaced. setModel
							// selects the new model's first item, which would otherwise lose it.
							String prevAuth = (String) cbxAuth.getSelectedItem();

							java.util.Vector calcedAuthList = CommonUtils.calcAuthTypeList(propManager, GOSTState);

							cbxAuth.setModel(new DefaultComboBoxModel(calcedAuthList));

							// The current authentication is kept; leaving GCM restores the cached
							// ESP authentication, not the empty GCM entry.
							if (prevAuth != null && !prevAuth.equals("")) {
								// Switching between two non-GCM ciphers keeps the chosen auth.
								// Coming from GCM, prevAuth is "" and the ESP cache value is used
								// instead.
								cbxAuth.setSelectedItem(prevAuth);
							} else {
								cbxAuth.setSelectedItem(cacheEspSettings.getAuthAlgm());
							}
							cbxAuth.setEnabled(true);
						}

						guiComponentsState();
						// content state will change to true again if all entries are ok.
						fireContentStatus(getContentState());
					}
				} catch (Throwable e2) {
					e2.printStackTrace();
					logger.error(e2.getMessage(), e2);
				}
			}
		}); // end of Encryption combobox listener.

		// Ticking or unticking either checkbox only enables or disables its input field; the
		// stored values are read later by syncValues.
		ckbSetTimeLimit.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
			}
		});
		ckbSetByteLimit.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
			}
		});
	}

	/**
	 * A new proposal gets its name pre-selected for typing over. An existing proposal keeps a
	 * fixed name, which is also why the duplicate-name check in validateValues runs only in new
	 * mode.
	 */
	private void initializeState() {
		// initialize GUI components.
		if (newMode)
			txtName.selectAll();
		else
			// disable name text box
			txtName.setEditable(false);

		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Initialize the GUI components with initial values.
	 */
	private void populateValues() {
		// Fills the widgets from the clone. Only the first ESP and the first AH transform are
		// shown, so any further transforms are dropped when syncValues rebuilds the lists.
		String type, auth, encry;

		txtName.setText(clonedPh2ProposalObj.getName());
		txtDescr.setText(clonedPh2ProposalObj.getDescr());

		type = auth = encry = "";
		int timeLimit = 0, bytesLimit = 0;
		String timeUnit = "";

		ESPTransformObj[] espTrans = clonedPh2ProposalObj.getESPTransforms();
		AHTransformObj[] ahTrans = clonedPh2ProposalObj.getAHTransforms();
		initialType = ESP_LABEL;
		
		// A proposal with both ESP and AH transforms, or with neither, is shown as ESP.
		if (espTrans.length == 0 && ahTrans.length > 0) {
			initialType = AH_LABEL;
		}  
		
		// A missing transform is replaced by a new empty one. Switching types then has an object
		// to read from and write to, and its zero lifetime and length start with both limits
		// unticked.
		if (espTrans.length == 0) {
			cacheEspSettings = new ESPTransformObj();
		} else {
			// only get the first transform object.
			cacheEspSettings = espTrans[0];
		}

		if (ahTrans.length == 0) {
			cacheAhSettings = new AHTransformObj();
		} else {
			// only first AHTransform is used.
			cacheAhSettings = ahTrans[0];
		}

		// Both caches are already assigned at this point, which the type listener needs when
		// selecting AH fires it. The branch below then sets the combos again for the chosen type.
		cbxType.setSelectedItem(initialType);

		// Check GOST
		boolean GOSTState = CommonUtils.checkSupportGOST(propManager);

		// The same ESP list construction as the type listener; the two must stay in step or a
		// saved value may not match any item.
		if (initialType.equals(ESP_LABEL)) {
			Vector calcedAuthList = CommonUtils.calcAuthTypeList(propManager, GOSTState);

			cbxAuth.setModel(new DefaultComboBoxModel(calcedAuthList));

			String[] items = { "None", "DES", "3DES", "AES (128-bit)", "AES (192-bit)", "AES (256-bit)" };
			// add GCM encryption choices on 12.0 or later.
			if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
				items = new String[] { "None", "DES", "3DES", "AES (128-bit)", "AES (192-bit)", "AES (256-bit)",
						"AES-GCM (128-bit)", "AES-GCM (192-bit)", "AES-GCM (256-bit)" };
			}
			if (GOSTState) {
				ArrayList list = new ArrayList(Arrays.asList(items));
				list.add("Russian GOST");
				items = (String[]) list.toArray(new String[0]);
			}
			cbxEncryption.setModel(new DefaultComboBoxModel(items));

			auth = cacheEspSettings.getAuthAlgm();
			encry = cacheEspSettings.getEncryptionText();
			timeLimit = cacheEspSettings.getLifeTime();
			timeUnit = cacheEspSettings.getTimeUnit();
			bytesLimit = cacheEspSettings.getLifeLength();
		} else {
			Vector calcedAuthList = CommonUtils.calcAuthTypeList(propManager, GOSTState);
			calcedAuthList.remove("None");

			cbxAuth.setModel(new DefaultComboBoxModel(calcedAuthList));

			auth = cacheAhSettings.getAuthAlgm();
			// A null selection clears the encryption combo for AH.
			encry = null;
			timeLimit = cacheAhSettings.getLifeTime();
			timeUnit = cacheAhSettings.getTimeUnit();
			bytesLimit = cacheAhSettings.getLifeLength();
		}

		// If the stored value is not in the model, DefaultComboBoxModel does not select it and the
		// previous selection stays.
		cbxAuth.setSelectedItem(auth);
		cbxEncryption.setSelectedItem(encry);

		// This repeats the type listener's limit handling, because that listener fires here only
		// when AH is the initial type.
		if (timeLimit == 0) {
			ckbSetTimeLimit.setSelected(false);
			timeLimitField.setTimeInLargestUnit(8, TimeInputPanel.HOURS);

		} else {
			ckbSetTimeLimit.setSelected(true);

			if ("hour".equals(timeUnit))
				timeLimitField.setTimeInLargestUnit(timeLimit, TimeInputPanel.HOURS);
			else if ("minute".equals(timeUnit))
				timeLimitField.setTimeInLargestUnit(timeLimit, TimeInputPanel.MINUTES);
		}

		if (bytesLimit == 0) {
			ckbSetByteLimit.setSelected(false);
			spnKeyExpireKB.setValue(128000);
		} else {
			ckbSetByteLimit.setSelected(true);
			spnKeyExpireKB.setValue(new Integer(bytesLimit));
		}
	}

	/**
	 * Update the cloned IPSecProposalObj with the current GUI entries.
	 */
	public void syncValues() {
		// Copies the widgets into the clone. Only the transform of the selected type is kept; the
		// other type's cache is not written back.
		clonedPh2ProposalObj.setName(txtName.getText().trim());
		clonedPh2ProposalObj.setDescr(txtDescr.getText().trim());

		String type = (String) cbxType.getSelectedItem();
		String auth = (String) cbxAuth.getSelectedItem();
		String encry = (String) cbxEncryption.getSelectedItem();

		// the new key expire time fields
		int timeLimit = 0;
		// With the time limit off, the saved lifetime is 0 with unit "minute", which
		// populateValues reads back as "time limit off".
		String timeUnit = "minute";
		if (ckbSetTimeLimit.isSelected()) {
			timeLimit = timeLimitField.getTimeInMinute();
			timeUnit = "minute";

			// Whole hours are stored in hours. For example, 480 minutes becomes 8 "hour", while 90
			// minutes stays 90 "minute".
			if (timeLimit % 60 == 0) {
				timeLimit = timeLimit / 60;
				timeUnit = "hour";
			}
		}

		int byteLimit = 0;
		if (ckbSetByteLimit.isSelected()) {
			// getLegalValue is trusted here because validateValues has already checked the spinner
			// when this box is ticked.
			byteLimit = spnKeyExpireKB.getLegalValue();
		}

		// Both transform lists are emptied, so the proposal ends up with exactly one transform of
		// the selected type.
		clonedPh2ProposalObj.clearESPTransforms();
		clonedPh2ProposalObj.clearAHTransforms();
		// The cached object itself is added to the clone, so later edits to the cache also change
		// that transform.
		if (type.equals(this.ESP_LABEL)) {
			cacheEspSettings.setAuthAlgm(auth);
			cacheEspSettings.setEncrypAlgm(encry);
			cacheEspSettings.setLifeTime(timeLimit);
			cacheEspSettings.setTimeUnit(timeUnit);
			cacheEspSettings.setLifeLength(byteLimit);
			clonedPh2ProposalObj.addESPTranformItem(cacheEspSettings);
		} else {
			// AH carries no encryption, so only authentication and the two lifetimes are stored.
			cacheAhSettings.setAuthAlgm(auth);
			cacheAhSettings.setLifeTime(timeLimit);
			cacheAhSettings.setTimeUnit(timeUnit);
			cacheAhSettings.setLifeLength(byteLimit);
			clonedPh2ProposalObj.addAHTranformItem(cacheAhSettings);
		}
	}

	/**
	 * Handle various enable/message display options depending on the GUI components.
	 */
	private void guiComponentsState() {

		// Encryption controls are usable only for ESP. For AH the auth controls are re-enabled
		// first, which undoes any GCM-disabled state left over from ESP.
		if (((String) cbxType.getSelectedItem()).equals(ESP_LABEL)) {
			// enable encryption controls
			lblEncryption.setEnabled(true);
			// enable combobox
			cbxEncryption.setEnabled(true);
		} else { // encryption is not available for AH: disable encryption
			lblEncryption.setEnabled(false);
			// disable combobox
			cbxEncryption.setSelectedIndex(-1);
			cbxEncryption.setEnabled(false);

			lblAuth.setEnabled(true);
			cbxAuth.setEnabled(true);
		}
		// Handle some actions according to different encryption combobox selection.
		String selEncryp = (String) cbxEncryption.getSelectedItem();
		// The selection is null for AH, so the auth state set in the branch above is left as is.
		// For ESP the GCM check decides it, and the tooltip explains why auth is disabled.
		if (selEncryp != null) {
			if (selEncryp.equals("AES-GCM (128-bit)")
					|| selEncryp.equals("AES-GCM (192-bit)")
					|| selEncryp.equals("AES-GCM (256-bit)")) {
				lblAuth.setEnabled(false);
				cbxAuth.setEnabled(false);
				cbxAuth.setToolTipText(gcmNote);
			} else {
				lblAuth.setEnabled(true);
				cbxAuth.setEnabled(true);
				cbxAuth.setToolTipText(null);
			}
		}

		// Each limit input is enabled only while its checkbox is ticked.
		timeLimitField.setEnabled(ckbSetTimeLimit.isSelected());
		spnKeyExpireKB.setEnabled(ckbSetByteLimit.isSelected());
		lblKeyExpireKbComment.setEnabled(ckbSetByteLimit.isSelected());
	}

	/**
	 * checks if the panel values are consistent/valid.
	 * 
	 * @return true if the panel values are consistent/valid
	 */
	public boolean getContentState() {
		// Predefined and managed objects are read-only, so the form is never valid for them.
		// Because validateValues calls this last, OK is refused for them with the invalid-state
		// message.
		if (clonedPh2ProposalObj.isPredefined() || clonedPh2ProposalObj.isDvcpObj()
				|| clonedPh2ProposalObj.isManagedVpnObj()) {
			return false;
		}

		// A blank name turns its label red. The label colour is reset from the look-and-feel only
		// once the name is filled in.
		Color color = UIManager.getColor("Label.foreground");
		String name = txtName.getText();
		if (name == null || name.trim().equals("")) { // invalid control setting
			lblName.setForeground(Color.red);
			return false;
		}
		lblName.setForeground(color);

		return true;
	}

	/**
	 * Handle the OK button click. Please note that this {@link Phase2ProposalPropPane} will need to take care of the
	 * adding/updating of the values depending one whether it was in add/edit mode.
	 * 
	 * @return int value (0 for sucess or 1 for error)
	 */
	public int ok() {
		// Returns 1 on validation failure, on a -1 store status or on any thrown error, and 0
		// otherwise.
		try {
			if (!validateValues()) {
				return 1;
			}

			// copy values to underlying node.
			syncValues();

			// The original object is passed as the one to replace, so editing removes or
			// overwrites it rather than leaving a duplicate.
			IPSecProposalObj oldObj = ph2ProposalObj;
			// add/update the entry to the list/config; predefined objects are skipped.
			int status = (clonedPh2ProposalObj.isPredefined()) ? 0 : addUpdateEntry(clonedPh2ProposalObj, oldObj);
			// confirm status
			if (status == -1) {
				// Only the propManager path can return -1; the list path in addUpdateEntry returns
				// 0.
				String msg = "";
				Object args[];
				if (newMode) {
					args = new Object[] { clonedPh2ProposalObj.getName() };
					msg = MessageFormat.format(errorIPSecProposalObj, args);
				} else {
					args = new Object[] { clonedPh2ProposalObj.getName() };
					msg = MessageFormat.format(errorUpdateIPSecProposalObj, args);
				}

				// The message depends on the mode: add or update, with the proposal name filled
				// into {0}.
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return 1;
			}
		} catch (Throwable e) {
			// Unexpected errors are logged and also shown to the user, and the dialog stays open.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
			return 1;
		}

		return 0;
	}

	/**
	 * Checks the entries in the various GUI fields.
	 * 
	 * @return true for valid state, false otherwise
	 */
	public boolean validateValues() {
		// Checks run in a fixed order and stop at the first failure. Each failure shows one error
		// dialog and, where there is a relevant field, moves focus to it.
		String msg = "";
		// 1. Name field
		String name = txtName.getText().trim();
		// A non-null result is the error text itself, and it is shown unchanged.
		String res = ConfigUtils.validateObjectName(name);
		if (res != null) {
			UtilDialog.error(getTopLevelAncestor(), res, ConfigConst.GENERIC_DIALOG_TITLE);
			txtName.requestFocusInWindow();
			txtName.selectAll();
			return false;
		}

		// Names ending in "_mu" are refused. The suffix is passed as {0}, giving "Name cannot end
		// with _mu." with the default text.
		if (name.endsWith("_mu")) {
			msg = MessageFormat.format(errorName, new Object[] { "_mu" });
			UtilDialog.error(this, msg + ".", ConfigConst.GENERIC_DIALOG_TITLE);
			txtName.requestFocus();
			txtName.selectAll();

			return false;
		}

		// 1. Description
		String descr = ConfigUtils.invalidCharsInField(txtDescr.getText().trim());

		// A non-null result holds the offending characters, which are placed into {0} of the
		// message.
		if (descr != null) {
			msg = MessageFormat.format(invalidDescrMsg, new Object[] { descr });
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtDescr.requestFocusInWindow();
			txtDescr.selectAll();
			return false;
		}

		// 2. key expire time field
		if (ckbSetTimeLimit.isSelected()) {
			// Only a ticked limit is validated; an unticked field may hold anything because
			// syncValues saves 0 for it.
			res = timeLimitField.validateTime();
			if (res != null) {
				msg = MessageFormat.format(lblKeyExpireTime, new Object[] { res });
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}

		// 3. key expire KB factor
		if (ckbSetByteLimit.isSelected()) {
			// containValidValue returns null when the value is acceptable, otherwise the text
			// inserted into the message.
			res = spnKeyExpireKB.containValidValue();
			if (res != null) {
				String errString = MessageFormat.format(lblKeyExpireKilobytes, new Object[] { res });
				UtilDialog.error(getTopLevelAncestor(), errString, ConfigConst.GENERIC_DIALOG_TITLE);
				spnKeyExpireKB.requestFocusInWindow();
				return false;
			}
		}

		// 4. In add mode and user different name are designated. Check if the
		// name is available.
		if (newMode && !clonedPh2ProposalObj.isPredefined()) {
			// A duplicate name matters only for a new proposal, because an edited proposal keeps
			// its name.
			if (entryExist(name)) {
				msg = MessageFormat.format(lblProposal, new Object[] { name });
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtName.requestFocus();
				txtName.selectAll();
				return false;
			}
		}

		// The 3DES feature key check is disabled.
		if (1 == 0 && "3DES".equals((String) cbxEncryption.getSelectedItem())) {
			UtilDialog.error(getTopLevelAncestor(), error3DES, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		// If ESP is selected, at least authentication or encrypton should be selected.
		if (((String) cbxType.getSelectedItem()).equals(ESP_LABEL)) {
			// With a GCM cipher the auth selection is "" rather than "None", so a GCM proposal
			// passes this check.
			String authText = (String) cbxAuth.getSelectedItem();
			String encryptText = (String) cbxEncryption.getSelectedItem();
			if (authText.equals("None") && encryptText.equals("None")) {
				String tmpMsg = errorAuthentication;
				UtilDialog.error(getTopLevelAncestor(), tmpMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}
		
		// The check uses the original object, so it applies to a proposal that is already used by
		// L2TP and is being changed to AH.
		if ( ConfigUtils.isUsedByL2TP(ph2ProposalObj, propManager) && ((String) cbxType.getSelectedItem()).equals(AH_LABEL)) {
			UtilDialog.error(getTopLevelAncestor(), ConfigUtils.getL2TPPhase2UseAHTypeErrorMsg(), ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		
		// 5. verify that the state is valid
		if (!getContentState()) {
			// This runs last and also covers predefined and managed objects, for which
			// getContentState returns false.
			UtilDialog.error(getTopLevelAncestor(), errorInvalidState, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		return true;
	}

	/**
	 * Checks whether the name proposed by the GUI field is already in the configuration.
	 * 
	 * @return true if the name already esists.
	 */
	private boolean entryExist(String name) {
		// With a list, names are compared exactly against the list, case included. Without one,
		// the name is looked up in propManager under the "ipsec-proposal" key.
		boolean st = false;

		if (existingList != null) {
			// if there is any existing name, return; otherwise, false.
			Iterator i = existingList.iterator();
			while (i.hasNext())
				if (((IPSecProposalObj) i.next()).getName().equals(name))
					return true;
		} else {
			IPSecProposalObj k = (IPSecProposalObj) propManager.getProp("ipsec-proposal", name);
			if (k != null)
				st = true;
		}
		return st;
	}

	/**
	 * This method will perform the adding or the updating of existing list based on what arguments are passed to this
	 * method
	 * 
	 * @param addObj
	 *            - the new Phase 2 object
	 * @param updateObj
	 *            - the previous Phase 2 object
	 * @return <code>int</code> the status from the property manager, or 0 when a list is used
	 */
	private int addUpdateEntry(IPSecProposalObj addObj, IPSecProposalObj updateObj) {
		// Two modes: without a list, the old entry is removed and the new one is put into
		// propManager, whose status is returned. With a list, the list is changed in place and 0
		// is returned.
		int addStatus = 0;

		if (existingList == null) { // we are editing/adding individual variables
			if (updateObj != null) {
				// The old entry is removed before the new one is added, so a proposal kept under
				// the same name is replaced rather than duplicated.
				propManager.delProp(updateObj);
			}
			addStatus = propManager.putProp(addObj);
		} else { // we have a list
			if (updateObj == null) { // this is a new item; add to main list
				existingList.add(addObj);
			} else {
				// indexOf relies on IPSecProposalObj.equals. When the original is found, its
				// contents are overwritten so that references to it held in the list stay valid.
				int index = existingList.indexOf(updateObj);
				if (index < 0) {
					// it could be a new item, add to main list
					existingList.add(addObj);
				} else {
					// update the original
					addObj.copyContentTo(updateObj);
				}
			}
		}

		return addStatus;
	}

	/**
	 * English defaults for every shared text. In MessageFormat patterns, a doubled quote '' prints
	 * as one quote around the {0} value.
	 */
	private static void resourceDefaults() {
		lblEncryption1 = "Encryption:";
		lblName1 = "Name:";
		lblDescription = "Description:";
		lblType1 = "Type:";
		lblAuthentication = "Authentication:";

		lblKilobytes = "kilobytes";
		lblForceKey = "Force Key Expiration:";
		lblProposalDetails = " Proposal Details ";
		lblDisable = "Disable";
		lblEnable = "Enable";

		lblHours = "hours";
		lblMinutes = "minutes";
		ckbTimeTxt = "Time";
		ckbTrafficTxt = "Traffic";
		forceKeyExpirationNote = "<html>If both Force Key Expiration options are disabled,<br />"
				+ "the key expiration interval is set to 8 hours.</html>";

		errorIPSecProposalObj = "Fail to add IPSecProposalObj: ''{0}''";
		errorUpdateIPSecProposalObj = "Fail to update IPSecProposalObj: ''{0}''";
		errorName = "Name cannot end with {0}";
		// For example, a validation result of " is too large" would print as 'Key Expire Time' is
		// too large.
		lblKeyExpireTime = "''Key Expire Time''{0}"; // {0} is the invalid string returned by the validation
		lblKeyExpireKilobytes = "''Key Expire kilobytes''{0}"; // {0} is the invalid string returned by the validation
		lblProposal = "Proposal ''{0}'' already exists.";

		error3DES = "A 3DES feature key is required to use 3DES encryption.";
		errorAuthentication = "Authentication and/or encryption must be enabled when ESP is selected.";

		errorInvalidState = "Invalid state.";
		invalidDescrMsg = "Description contains one or more invalid characters.\n{0}";
		gcmNote = "<html>A separate authentication algorithm is not needed when using a GCM encryption algorithm.</html>";
	}

	/**
	 * Each key replaces its default only when the bundle returns a non-null string. A missing key
	 * therefore leaves that one text in English without affecting the others.
	 */
	private static void initLocalization() {
		try {
			String tmp;

			tmp = LocalizeUtils.getResStr(res, "ui.lblEncryption");
			if (tmp != null) {
				lblEncryption1 = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "ui.lblName");
			if (tmp != null) {
				lblName1 = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "Phase2ProposalPropPane.ui.lblDescription");
			if (tmp != null) {
				lblDescription = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "ui.lblType");
			if (tmp != null) {
				lblType1 = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "ui.lblAuthentication");
			if (tmp != null) {
				lblAuthentication = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "ui.lblKilobytes");
			if (tmp != null) {
				lblKilobytes = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "ui.lblForceKey");
			if (tmp != null) {
				lblForceKey = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "Phase2ProposalPropPane.ui.lblProposalDetails");
			if (tmp != null) {
				lblProposalDetails = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "ui.lblDisable");
			if (tmp != null) {
				lblDisable = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "ui.lblEnable");
			if (tmp != null) {
				lblEnable = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "ui.ckbTimeTxt");
			if (tmp != null) {
				ckbTimeTxt = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "ui.ckbTrafficTxt");
			if (tmp != null) {
				ckbTrafficTxt = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "ui.forceKeyExpirationNote2");
			if (tmp != null) {
				forceKeyExpirationNote = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "Phase2ProposalPropPane.ui.lblHours");
			if (tmp != null) {
				lblHours = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "Phase2ProposalPropPane.ui.lblMinutes");
			if (tmp != null) {
				lblMinutes = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "Phase2ProposalPropPane.msg.IPSecProposalObj");
			if (tmp != null) {
				errorIPSecProposalObj = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "Phase2ProposalPropPane.msg.UpdateIPSecProposalObj");
			if (tmp != null) {
				errorUpdateIPSecProposalObj = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "Phase2ProposalPropPane.msg.errorName");
			if (tmp != null) {
				errorName = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "Phase2ProposalPropPane.msg.lblKeyExpire");
			if (tmp != null) {
				lblKeyExpireTime = tmp;
			}
			// This key and the msg.* keys below have no Phase2ProposalPropPane prefix, unlike the
			// keys above.
			tmp = LocalizeUtils.getResStr(res, "msg.KeyExpirekilobytes");
			if (tmp != null)
				lblKeyExpireKilobytes = tmp;

			tmp = LocalizeUtils.getResStr(res, "Phase2ProposalPropPane.msg.Proposal");
			if (tmp != null) {
				lblProposal = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "msg.error3DES");
			if (tmp != null) {
				error3DES = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "msg.errorAuthentication");
			if (tmp != null) {
				errorAuthentication = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "msg.InvalidState");
			if (tmp != null) {
				errorInvalidState = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "Phase2ProposalPropPane.msg.invalidDescriptionMsg");
			if (tmp != null) {
				invalidDescrMsg = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "ui.gcmNote");
			if (tmp != null) {
				gcmNote = tmp;
			}

		} catch (Throwable e) {
			// An error part-way through stops further lookups. Texts already read stay localized,
			// and the rest keep their defaults.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
