/*
 * Shows and edits one IPSec phase 2 proposal in a Swing pane, either by picking an existing
 * proposal or by creating a new one, and stores the result when ok() is called. The constructor
 * clones the given proposal, and every widget reads from and writes to that working copy
 * (clonedObj), never the original. It then builds the layout, fills the models, loads values and
 * sets the enabled state, in that order. Item listeners on type, encryption, proposal list and
 * radio buttons reload the widgets through setValues and guiComponentsState. ok() validates the
 * input, copies the widgets back into the copy through syncValues, and then saves it through
 * either propManager or existingList.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.IPSecProposalObj.AHTransformObj;
import com.oblato.vpm.data.IPSecProposalObj.ESPTransformObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.NameGenerator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Define IPSec phase 2 proposal.
 *
 */
public class IPSecProposalPropPane extends AbstractPropPane {
	
	/**
	 * Shared by every instance; each catch block in this class logs through it and keeps running
	 * instead of rethrowing.
	 */
	static org.apache.log4j.Logger	logger		= Logger.getLogger(IPSecProposalPropPane.class);

	/**
	 * Base name handed to NameGenerator when the user picks the "create a new proposal" radio
	 * button.
	 */
	private static final String		NEW_PROPOSAL_NAME = "phase2_proposal";
	// Resource
	static final String				resourceFile		= "com.oblato.vpm.ui.bovpn.Resource";
	/**
	 * Left null if getBundle throws in the static block; in that case initLocalization is skipped
	 * and every text keeps its English default.
	 */
	static ResourceBundle			res					= null;
	
	/**
	 * These texts are static so the static block can replace them before any instance exists; the
	 * instance field initializers below read them, for example for the checkbox captions.
	 */
	private static String	strHtmlInfo	= "<html>Select an existing Phase 2 proposal from the drop-down list below <br>or create a new proposal. </html>";
    private static String  btnPhase2  = " Use an existing Phase 2 proposal:";
    private static String  btnCreate = " Create a new Phase 2 proposal";
	private static String	lblBorder	= " Proposal Details";
	private static String	lblName1		= "Name:";
    private static String  lbltype = "Type:";
	private static String	lblEncryption1	= "Encryption:";
	private static String	lblAuthentication= "Authentication:";
	private static String	lblKilobytes	= "kilobytes";
	private static String	lblForce	= "Force Key Expiration:";
	private static String	lblEnable	= "Enable";
    private static String  lblDisable = "Disable";
private    static String       ckbTimeTxt = "Time";
private	static String	ckbTrafficTxt = "Traffic";
	private static String	forceKeyExpirationNote = "<html>If both Force Key Expiration options are disabled,<br />the key expiration interval is set to 8 hours.</html>";
	private static String	strHtmlInfo1 = "<html>Predefined proposals cannot be edited!</html>";
    private static String  strHtmlInfo2 = "<html>Configure the Phase 2 proposal below:</html>";
	/**
	 * In MessageFormat a doubled quote prints one literal quote, so a name p2 gives "Fail to add
	 * IPSecProposalObj: 'p2'".
	 */
	private static String errorIPSec = "Fail to add IPSecProposalObj: ''{0}''";
	private static String  errorUpdateIPSec = "Fail to update IPSecProposalObj: ''{0}''";
/**
 * validateValues appends "_mu" and a period to this prefix to build the full message.
 */
private static String errorInvalidName = "Name cannot end with ";
private static String  strKey = "'Key Expire Time'";
private static String  strKeyExpire = "'Key Expire kilobytes'";
/**
 * Same quoting rule as above: proposal p2 gives "Proposal 'p2' already exists.".
 */
private static String strProposal =  "Proposal ''{0}'' already exists.";
private static String errorLicense =  "The license manager is not available";
private static String error3DES = "A 3DES license is required to use 3DES encryption.";
private static String strAuthentication = 	"Authentication and/or encryption must be enabled when ESP is selected.";
private static String errorInvalidState =  "Invalid state.";
/**
 * Used both as the text of lblGCMNote and as the tooltip on cbxAuth while a GCM encryption is
 * selected.
 */
private static String gcmNote = "<html>A separate authentication algorithm is not needed when using a GCM encryption algorithm.</html>";

	static {
		// Defaults are set first, then the bundle is loaded, then found keys replace defaults;
		// catching Throwable keeps class initialization from failing when the bundle cannot be
		// loaded.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}

	}
	
    /**
     * These exact strings serve both as cbxType items and as comparison keys, so every equals()
     * check against the selected type depends on them staying identical.
     */
    private String ESP_LABEL = "ESP (Encapsulating Security Payload)";
    private  String AH_LABEL = "AH (Authentication Header)";

	/**
	 * Supplies the proposal list, the GOST and OS-version checks and the L2TP lookup, and stores
	 * the result when existingList is null.
	 */
	private IPropertyManager	propManager;
	/**
	 * When non-null, ok() writes into this list instead of propManager, and new names are made
	 * unique against it.
	 */
	private ArrayList			existingList;
	/**
	 * The proposal passed in; ok() replaces it or copies into it, and validateValues checks
	 * whether L2TP uses it.
	 */
	private IPSecProposalObj	ipsecProposalObj;
	/**
	 * Working copy edited by the pane and returned by getUserObject; choosing a list entry or the
	 * New radio button replaces it entirely.
	 */
	private IPSecProposalObj	clonedObj;
	/**
	 * True shows the radio buttons and proposal drop-down; false edits one given proposal with a
	 * read-only name.
	 */
	private boolean				newMode;

    /**
     * Set by setValues to ESP_LABEL unless the proposal has AH transforms and no ESP transforms.
     */
    private String              initialType;
	
	// hold the first ESP list item and first AH list item from previous edit.
	private ESPTransformObj     cacheEspSettings = null;
	/**
	 * Switching the type in cbxType_itemStateChanged stores the current choices into the cache of
	 * the type being left, so switching back restores them; syncValues fills the cache of the
	 * chosen type and adds it to clonedObj.
	 */
	private AHTransformObj      cacheAhSettings = null;

	// GUI

	private JComboBox	cbxAuth        = new JComboBox();
    private JComboBox cbxEncryption = new JComboBox();
    private JCheckBox ckbSetTimeLimit = new JCheckBox(ckbTimeTxt);
    private JCheckBox ckbSetByteLimit = new JCheckBox(ckbTrafficTxt);
    private TimeInputPanel timeLimitField;
	/**
	 * setValues and cbxType_itemStateChanged put 128000 back here whenever the loaded transform
	 * has no life length.
	 */
	private JSpinner            spnKeyExpireKB = new IntSpinner(128000, 24*1024, Integer.MAX_VALUE, 1);
    private JTextField  txtIPSecProposal = new JTextField();
    private JComboBox   cbxType = new JComboBox();

	/**
	 * UIUtils.setComboBoxForeground is applied after the entries are set and again on every
	 * selection.
	 */
	private JComboBox	cbxPhase2Proposal = new JComboBoxColorCoded();

    private JLabel      lblEncryption;
    private JLabel      lblType;
	private JLabel		lblAuth;
    private JLabel      lblKeyExpireKbComment;
	private JLabel		lblName;
    private JLabel lblHeading;
    /**
     * Captured once per instance from the static text, so it reflects localization done in the
     * static block.
     */
    private String      heading = strHtmlInfo;
	private JLabel	lblInfo;
	private JPanel  pnlHeader;
	private JPanel      pnlInfo;
	private JPanel			pnlProposal;
	private JRadioButton	rdbPredefined;
	private JRadioButton	rdbNew;

	/**
	 * When false, phase2Proposals hides proposals that use GOST algorithms and the GOST support
	 * check is skipped.
	 */
	private boolean			showGOST = true;
	private JLabel	lblGCMNote = new JLabel(gcmNote);
    private JPanel pnlPh2Top;

	/**
	 * When false, no AES-GCM choices are offered and phase2Proposals drops GCM proposals.
	 */
	private boolean		    supportGCM = true;

	/**
	 * Delegates with supportGCM set to true.
	 */
	public IPSecProposalPropPane(IPropertyManager propManager, ArrayList existingList, IPSecProposalObj ipsecProposalObj, boolean newMode, boolean showGOST) {
		this(propManager, existingList, ipsecProposalObj, newMode, showGOST, true);
	}

	/**
	 * clone() is called before anything else, so a null proposal throws at once; the catch below
	 * only logs it, which leaves the pane partly built.
	 */
	public IPSecProposalPropPane(IPropertyManager propManager, ArrayList existingList, IPSecProposalObj ipsecProposalObj, boolean newMode, boolean showGOST, boolean supportGCM) {
		super();
		try {
			this.propManager = propManager;
			this.existingList = existingList;
			this.ipsecProposalObj = ipsecProposalObj;
			clonedObj = (IPSecProposalObj) ipsecProposalObj.clone();
			this.newMode = newMode;
			this.showGOST = showGOST;
			this.supportGCM = supportGCM;
			
			// The order matters: jbInit creates the labels and timeLimitField that the later steps
			// use, initialize fills the proposal list that populateValues selects from, and
			// initializeState computes the enabled state last.
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
			
		}
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}

	}
	
	/**
	 * Toggles only the detail inputs and the two notes; the radio buttons, name field and labels
	 * are left alone, and a later guiComponentsState call overrides these settings.
	 */
	public void setGUIEnabled(boolean enable)
	{
		cbxType.setEnabled(enable);
		cbxAuth.setEnabled(enable);
		cbxEncryption.setEnabled(enable);
		ckbSetTimeLimit.setEnabled(enable);
		timeLimitField.setEnabled(enable);
		ckbSetByteLimit.setEnabled(enable);
		spnKeyExpireKB.setEnabled(enable);
		lblKeyExpireKbComment.setEnabled(enable);
		UIUtils.setLabelState(lblNote, enable);
		UIUtils.setLabelState(lblGCMNote, enable);
	}

	/**
	 * Description: Initialize data
	 * <p>
	 * Shared data across different panels.
	 *
	 *             
	 */
	private void initData() {}

	/**
	 * After a successful ok() this holds the synced values; in new mode it may be an entry taken
	 * straight from the proposal list.
	 */
	public Object getUserObject() {
		return clonedObj;
	}

	/**
	 * Description: Create GUI components
	 * <p>
	 * Create and position GUI components. Add listeners to GUI components that listen to GUI component's events.
	 *
	 *              
	 */
	private void jbInit() throws Exception {

        // extra heading
        lblHeading = new JLabel(heading);        
        // Text and icon are assigned in initialize, and only in edit mode.
        lblInfo = new JLabel();
        
        pnlHeader = new JPanel(new BorderLayout());        
        pnlInfo = new JPanel(new BorderLayout());
        pnlInfo.add(lblHeading, BorderLayout.NORTH);
        pnlInfo.add(lblInfo, BorderLayout.CENTER);
		
		// The action commands "Pre" and "New" are what rdbSelection_actionPerformed switches on.
		rdbPredefined = new JRadioButton(btnPhase2);
		rdbPredefined.setActionCommand("Pre");
		rdbNew = new JRadioButton(btnCreate);
		rdbNew.setActionCommand("New");

		ButtonGroup bgrProposal = new ButtonGroup();
		bgrProposal.add(rdbPredefined);
		bgrProposal.add(rdbNew);

		pnlProposal = new JPanel(new BorderLayout(0, 7));
		pnlProposal.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 10));
		
        // pnlInfo carries the heading or the info notice, and pnlProposal later receives the radio
        // buttons in new mode.
        pnlHeader.add(pnlInfo, BorderLayout.NORTH);
        pnlHeader.add(pnlProposal, BorderLayout.CENTER);

		JPanel pnlDetail = new JPanel();
		pnlDetail.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(lblBorder), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		pnlDetail.setLayout(new BorderLayout(0, 5));

		// labels
		lblName = new JLabel();
		lblName.setText(lblName1);
        lblType = new JLabel();
        lblType.setText(lbltype);
		lblEncryption = new JLabel();
		lblEncryption.setText(lblEncryption1);
		lblAuth = new JLabel();
		lblAuth.setText(lblAuthentication);
		txtIPSecProposal.setText("");

		lblKeyExpireKbComment = new JLabel();
		lblKeyExpireKbComment.setText(lblKilobytes);
		lblForceKeyExp = new JLabel(lblForce);
        // SpringLayout grid of four rows, each holding a label, an 11-pixel strut and an input;
        // the add order must match that row order.
        pnlPh2Top = new JPanel(new SpringLayout());
        pnlDetail.add(pnlPh2Top, BorderLayout.NORTH);
        pnlPh2Top.add(lblName);
        pnlPh2Top.add(Box.createHorizontalStrut(11));
        pnlPh2Top.add(txtIPSecProposal);
        pnlPh2Top.add(lblType);
        pnlPh2Top.add(Box.createHorizontalStrut(11));
        pnlPh2Top.add(cbxType);
		pnlPh2Top.add(lblAuth);
		pnlPh2Top.add(Box.createHorizontalStrut(11));
		pnlPh2Top.add(cbxAuth);
		pnlPh2Top.add(lblEncryption);
		pnlPh2Top.add(Box.createHorizontalStrut(11));
		pnlPh2Top.add(cbxEncryption);
        // i never changes, so all four inputs get the same 211-pixel width while keeping their own
        // preferred height, which lines up their right edges.
        JComponent[] candidates = { txtIPSecProposal, cbxType, cbxAuth, cbxEncryption};
        Dimension dim = null;
        int i = 211;
        for (JComponent jc : candidates) {
            dim = jc.getPreferredSize();
            jc.setPreferredSize(new Dimension(i, dim.height));
        }
        // Arguments are rows, columns, initial x, initial y, x padding and y padding: 4 rows by 3
        // columns with 5 pixels between rows.
        SpringUtilities.makeCompactGrid(pnlPh2Top, 4, 3, 0, 0, 0, 5);
        pnlDetail.add(lblForceKeyExp, BorderLayout.WEST);
		// Only minutes and hours are offered as lifetime units.
		String[] lifeTimeUnits = new String[] { TimeInputPanel.MINUTES, TimeInputPanel.HOURS };
		timeLimitField = new TimeInputPanel("", lifeTimeUnits);
		// 480 minutes and 8 hours describe the same span, matching the 8-hour default setValues
		// shows when a transform has no life time.
		timeLimitField.setRange(480, 1, 35791394, 1, TimeInputPanel.MINUTES);
		timeLimitField.setRange(8, 1, 596523, 1, TimeInputPanel.HOURS);

		// Grid of three rows by two columns: a 25-pixel strut, then the time row, the traffic row
		// and the note.
		int strutMax = 25;
        JPanel pnlInfo2 = new JPanel(new SpringLayout());
        pnlDetail.add(pnlInfo2, BorderLayout.SOUTH);
		pnlInfo2.add(Box.createHorizontalStrut(strutMax));
		JPanel pnlDuration = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pnlInfo2.add(pnlDuration);
		pnlDuration.add(ckbSetTimeLimit);
		pnlDuration.add(Box.createHorizontalStrut(5));
		pnlDuration.add(timeLimitField.getTimeField());
		pnlDuration.add(Box.createHorizontalStrut(11));
		pnlDuration.add(timeLimitField.getUnitField());
		pnlInfo2.add(Box.createHorizontalStrut(strutMax));
		JPanel pnlKilo = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pnlInfo2.add(pnlKilo);
		pnlKilo.add(ckbSetByteLimit);
		pnlKilo.add(Box.createHorizontalStrut(5));
		pnlKilo.add(spnKeyExpireKB);
		pnlKilo.add(Box.createHorizontalStrut(11));
		pnlKilo.add(lblKeyExpireKbComment);
        pnlInfo2.add(Box.createHorizontalStrut(strutMax));
		JPanel pnlNote = new JPanel(new BorderLayout());
		pnlNote.setBorder(new EmptyBorder(0, 5, 0, 0));
        pnlNote.add(lblNote, BorderLayout.WEST);
        pnlInfo2.add(pnlNote);
        SpringUtilities.makeCompactGrid(pnlInfo2, 3, 2, 0, 0, 11, 5);

        // Gives both checkboxes the wider of their two widths, so the time field and the spinner
        // start at the same x position.
        Dimension p = ckbSetTimeLimit.getPreferredSize();
        Dimension q = ckbSetByteLimit.getPreferredSize();
        int max = Math.max(p.width, q.width);
        ckbSetTimeLimit.setPreferredSize(new Dimension(max, p.height));
        ckbSetByteLimit.setPreferredSize(new Dimension(max, q.height));
        p = timeLimitField.getTimeField().getPreferredSize();
        q = spnKeyExpireKB.getPreferredSize();
        timeLimitField.getTimeField().setPreferredSize(new Dimension(120, p.height));
        spnKeyExpireKB.setPreferredSize(new Dimension(120, q.height));
        p = timeLimitField.getUnitField().getPreferredSize();
        timeLimitField.getUnitField().setPreferredSize(new Dimension(100, p.height));

		// Header on top, details at the bottom of this pane.
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 5));
        add(pnlHeader, BorderLayout.NORTH);
        add(pnlDetail, BorderLayout.SOUTH);

		// Both radio buttons use one handler, which tells them apart by their action command.
		rdbPredefined.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				rdbSelection_actionPerformed(e);
			}
		});
		rdbNew.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				rdbSelection_actionPerformed(e);
			}
		});
		// JComboBox sends an item event for the deselected entry and one for the selected entry;
		// the handler ignores everything except SELECTED.
		cbxPhase2Proposal.addItemListener(new java.awt.event.ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				cbxPhase2Proposal_itemStateChanged(e);
			}
		});
        
        cbxType.addItemListener(new IPSecProposalPropPane_cbxType_itemAdapter(this));
        cbxEncryption.addItemListener(new IPSecProposalPropPane_cbxEncryption_itemAdapter(this));
	}

	/**
	 * Description: Set up the initial state of contents.
	 * <p>
	 * Remember to (de)activate buttons.
	 *
	 *             
	 */
	private void initialize() {
		// enableTransportMode can later replace this model with ESP only.
		String [] items = new String[]{ ESP_LABEL, AH_LABEL };
		cbxType.setModel(new DefaultComboBoxModel(items));

		// Each insert or removal in the name re-runs getContentState, which recolors the labels,
		// and reports the result through fireContentStatus.
		txtIPSecProposal.getDocument().addDocumentListener(new DocumentListener() {

			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}
		});

		// fill the predefined proposal list
		IPSecProposalObj[] predefinedProposalArray = phase2Proposals(false);
		String selected = predefinedProposalArray[0].getName();
		UIUtils.setComboBoxEntries(cbxPhase2Proposal, predefinedProposalArray, selected);
		UIUtils.setComboBoxForeground(cbxPhase2Proposal);

		//
		// setup GUI appearance based on mode of operation
		//
		if (newMode) {
			lblHeading.setVisible(true);
			lblInfo.setVisible(false);
			txtIPSecProposal.setEditable(true);
            pnlHeader.add(pnlInfo, BorderLayout.NORTH);
			pnlProposal.add(rdbPredefined, BorderLayout.NORTH);
			JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			pnlProposal.add(comboPanel, BorderLayout.WEST);
			comboPanel.add(Box.createHorizontalStrut(20));
			comboPanel.add(cbxPhase2Proposal);
			// Fixed 200-pixel width, keeping the drop-down's own height.
			cbxPhase2Proposal.setPreferredSize(new Dimension(200, cbxPhase2Proposal.getPreferredSize().height));
			pnlProposal.add(rdbNew, BorderLayout.SOUTH);
		}
		else {
            lblHeading.setVisible(false);
			pnlProposal.remove(rdbPredefined);
			pnlProposal.remove(rdbNew);
			pnlProposal.remove(cbxPhase2Proposal);
			txtIPSecProposal.setEditable(false);
            lblInfo.setVisible(true);
            pnlHeader.add(pnlInfo, BorderLayout.NORTH);

			// A predefined proposal gets the "cannot be edited" notice with an info icon; any
			// other proposal gets the plain "configure" text with no icon.
			if (clonedObj != null && clonedObj.isPredefined()) {
				lblInfo.setText(strHtmlInfo1);
				lblInfo.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/infoSmall.png"));
				lblInfo.setIconTextGap(10);
			}
			else {
				lblInfo.setText(strHtmlInfo2);
				lblInfo.setIconTextGap(0);
				lblInfo.setIcon(null);
			}
		}
		
		// Registered before populateValues runs, so the checkbox changes made in setValues also
		// refresh the enabled state.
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
	 * Runs last. The predefined radio button is selected even in edit mode, where it is not shown;
	 * guiComponentsState ignores it there because newMode is false.
	 */
	private void initializeState() {
		rdbPredefined.setSelected(true);
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Description: Fill in values into GUI components.
	 * <p>
	 * Fill in values into GUI components.
	 *
	 *             
	 */
	private void populateValues() {
		// Edit mode: tries to select the working copy in the list; if the drop-down reports a new
		// selection, cbxPhase2Proposal_itemStateChanged replaces clonedObj with that list entry.
		if (!newMode) {
			cbxPhase2Proposal.setSelectedItem(clonedObj);
		}
		else {
			// New mode starts from the first listed proposal as the working object.
			rdbPredefined.setSelected(true);
			cbxPhase2Proposal.setSelectedIndex(0);
			clonedObj = (IPSecProposalObj) cbxPhase2Proposal.getSelectedItem();
		}
		// Must follow the choice of clonedObj, because setValues reads every value from it.
		setValues();
	}

	/**
	 * Description: setField data
	 * <p>
	 * Put values into internal data.
	 *
	 *             
	 */
	private void setValues() {
		// Loads clonedObj into the widgets and refreshes the ESP and AH caches; it also rebuilds
		// the authentication and encryption lists for the chosen type.
		String authType = "";
		String encryptionType = "";
		int lifeTime = 0;
		String unit = "";
		int lifeLength = 0;
        // ipsec-proposal
		txtIPSecProposal.setText(clonedObj.getName());

		ESPTransformObj[] espTransforms = clonedObj.getESPTransforms();
		AHTransformObj[] ahTransforms = clonedObj.getAHTransforms();

		// Examples: 0 ESP and 1 AH transform gives AH; 1 ESP and 1 AH gives ESP; none of either
		// gives ESP.
		initialType = ESP_LABEL;
		if (espTransforms.length == 0 && ahTransforms.length > 0) {
			initialType = AH_LABEL;
		}
        
        // Each cache gets the first transform of its kind, or an empty object, so syncValues and
        // the type handler always have an object to write into.
        if (espTransforms.length == 0)
            cacheEspSettings = new ESPTransformObj();
        else 
            cacheEspSettings = espTransforms[0];
            
        if (ahTransforms.length == 0)
            cacheAhSettings = new AHTransformObj();
        else 
            cacheAhSettings = ahTransforms[0];

        // This can fire cbxType_itemStateChanged, which rebuilds the lists from the caches loaded
        // just above; the code below then rebuilds them again.
        cbxType.setSelectedItem(initialType);

		// GOST support is looked up only when the pane was created with showGOST.
		boolean supportGOST = false;
		if(showGOST)
		{
			supportGOST = CommonUtils.checkSupportGOST(propManager);
		}
		
		if (initialType.equals(ESP_LABEL)) {
			Vector authTypeList = CommonUtils.calcAuthTypeList(propManager, supportGOST);
			cbxAuth.setModel(new DefaultComboBoxModel(authTypeList));
			
			// Six base choices; the three AES-GCM choices are added only when the OS check passes
			// and supportGCM is true, and GOST, if supported, is appended last.
			String [] encryptTypeLilst = new String[]{ "None", "DES", "3DES", "AES (128-bit)", "AES (192-bit)", "AES (256-bit)"};
			if(ConfigUtils.isOSCompat_12_0_plus(propManager) && supportGCM){
				encryptTypeLilst = new String[]{ "None", "DES", "3DES", "AES (128-bit)", "AES (192-bit)", "AES (256-bit)","AES-GCM (128-bit)", "AES-GCM (192-bit)", "AES-GCM (256-bit)"};
			}
			if(!supportGCM){
				encryptTypeLilst = new String[]{ "None", "DES", "3DES", "AES (128-bit)", "AES (192-bit)", "AES (256-bit)"};
			}
			
			if(supportGOST)
			{
				// Example: nine GCM-enabled choices plus GOST gives a ten-entry list.
				ArrayList tmp = new ArrayList<String>(Arrays.asList(encryptTypeLilst));
				tmp.add("Russian GOST");
				encryptTypeLilst = (String[])tmp.toArray(new String[]{});
			}
			cbxEncryption.setModel(new DefaultComboBoxModel(encryptTypeLilst));
            
            authType = cacheEspSettings.getAuthAlgm();
            encryptionType = cacheEspSettings.getEncryptionText();
            lifeTime = cacheEspSettings.getLifeTime();
            unit = cacheEspSettings.getTimeUnit();
            lifeLength = cacheEspSettings.getLifeLength();
		}
		else {
			// must be AH
			// authType must have AH proposal
			Vector authTypeList = CommonUtils.calcAuthTypeList(propManager, supportGOST);
			// AH always needs an authentication algorithm; the type handler removes the same entry
			// by value instead of by index.
			authTypeList.remove(0);		//remove "None"
			cbxAuth.setModel(new DefaultComboBoxModel(authTypeList));
			
            authType = cacheAhSettings.getAuthAlgm();
            encryptionType = null;
            lifeTime = cacheAhSettings.getLifeTime();
            unit = cacheAhSettings.getTimeUnit();
            lifeLength = cacheAhSettings.getLifeLength();
		}
        // A non-editable JComboBox leaves its selection unchanged if the value is not in its list;
        // passing null for AH leaves encryption with no selection.
        cbxAuth.setSelectedItem(authType);
        cbxEncryption.setSelectedItem(encryptionType);

        // A life time of 0 means no time limit: the checkbox is cleared and the field shows 8
        // hours. A nonzero time with a unit other than "hour" or "minute" checks the box but
        // leaves the field as it was.
        if (lifeTime == 0) {
            ckbSetTimeLimit.setSelected(false);
			timeLimitField.setTimeInLargestUnit(8, TimeInputPanel.HOURS);
        } else {
            ckbSetTimeLimit.setSelected(true);
            if ("hour".equals(unit)) {
				timeLimitField.setTimeInLargestUnit(lifeTime, TimeInputPanel.HOURS);
            } else if ("minute".equals(unit)) {
				timeLimitField.setTimeInLargestUnit(lifeTime, TimeInputPanel.MINUTES);
            }
        }
        
        // A life length of 0 means no traffic limit; the spinner then shows 128000 for the user to
        // start from.
        if (lifeLength == 0) {
            ckbSetByteLimit.setSelected(false);
            spnKeyExpireKB.setValue(128000);
        } else {
            ckbSetByteLimit.setSelected(true);
            spnKeyExpireKB.setValue(new Integer(lifeLength));
        }
		
	}

    /**
     * Copies widget values back into clonedObj; predefined proposals are returned unchanged
     * because they cannot be edited.
     */
    private void syncValues() {
        if (clonedObj.isPredefined()) 
            return;
        
        clonedObj.setName(txtIPSecProposal.getText().trim());

        String protocol = (String)cbxType.getSelectedItem();
        String authType = (String)cbxAuth.getSelectedItem();
        String encryptionType = (String)cbxEncryption.getSelectedItem();
        int lifeTime = 0;
        String unit = "minute";
        // The time is read in minutes and stored in hours when it divides evenly: 480 minutes
        // becomes 8 "hour", while 90 stays 90 "minute". An unchecked box stores 0 "minute".
        if (ckbSetTimeLimit.isSelected()) {
			lifeTime = timeLimitField.getTimeInMinute();
            unit = "minute";
            if (lifeTime % 60 == 0) {
                lifeTime /= 60;
                unit = "hour";
            }
        }
        int lifeLength = 0;
        if (ckbSetByteLimit.isSelected()) {
            lifeLength = ((IntSpinner)spnKeyExpireKB).getLegalValue();
        }
        // clear transforms and readd...
        clonedObj.clearESPTransforms();
		clonedObj.clearAHTransforms();

        // AH has no encryption, so only the ESP cache receives an encryption algorithm.
        if(protocol.equals( ESP_LABEL )) {
            cacheEspSettings.setAuthAlgm(authType);
            cacheEspSettings.setEncrypAlgm(encryptionType);
            cacheEspSettings.setLifeTime(lifeTime);
            cacheEspSettings.setTimeUnit(unit);
            cacheEspSettings.setLifeLength(lifeLength);
            clonedObj.addESPTranformItem(cacheEspSettings);
        }
        else {
            cacheAhSettings.setAuthAlgm(authType);
            cacheAhSettings.setLifeTime(lifeTime);
            cacheAhSettings.setTimeUnit(unit);
            cacheAhSettings.setLifeLength(lifeLength);
            clonedObj.addAHTranformItem(cacheAhSettings);
        }
    }
	/**
	 * Declared here but created in jbInit; lblNote is built during field initialization from the
	 * localized note text.
	 */
	private JLabel	lblForceKeyExp;
	private JLabel	lblNote = new JLabel(forceKeyExpirationNote);
	
	/**
	 * Description:
	 * <p>
	 * Update GUI components according to the current state.
	 *
	 *             
	 */
	private void guiComponentsState() {
		// Inputs are editable when creating a new proposal or editing a given one; in new mode
		// with a listed proposal chosen, everything except the drop-down is locked.
		if (rdbNew.isSelected() || !newMode) {
			cbxPhase2Proposal.setEnabled(false);
			txtIPSecProposal.setEnabled(true);
			// Focus moves to the name only in new mode, where the name was just generated and is
			// meant to be edited.
			if (newMode) {
				txtIPSecProposal.requestFocus();
			}
			cbxType.setEnabled(true);
			cbxAuth.setEnabled(true);
			lblForceKeyExp.setEnabled(true);
			ckbSetTimeLimit.setEnabled(true);
			// The time field, spinner and kilobytes label follow their checkboxes, so a limit can
			// only be typed while it is enabled.
			timeLimitField.setEnabled(ckbSetTimeLimit.isSelected());
			ckbSetByteLimit.setEnabled(true);
			spnKeyExpireKB.setEnabled(ckbSetByteLimit.isSelected());
			lblKeyExpireKbComment.setEnabled(ckbSetByteLimit.isSelected());
			UIUtils.setLabelState(lblNote, true);
			lblName.setEnabled(true);
			lblAuth.setEnabled(true);
            lblType.setEnabled(true);
			// For AH the encryption selection is cleared to index -1 as well as disabled, so
			// syncValues and validateValues never see a leftover value.
			if(( (String)cbxType.getSelectedItem()).equals( ESP_LABEL )) {
			    lblEncryption.setEnabled(true);
			    cbxEncryption.setEnabled(true);
            } else {
			    lblEncryption.setEnabled(false);
				cbxEncryption.setSelectedIndex(-1);
			    cbxEncryption.setEnabled(false);
            }            
            // GCM choices need no separate authentication, so cbxAuth is disabled with the GCM
            // note as its tooltip. For other ciphers, an empty auth value (left by the GCM
            // placeholder list) is replaced with "SHA1" when that entry exists.
            String encryption = (String)cbxEncryption.getSelectedItem();
            if(encryption != null) {
	            if(!encryption.equals("AES-GCM (128-bit)") && !encryption.equals("AES-GCM (192-bit)") && !encryption.equals("AES-GCM (256-bit)")) {
	            	lblAuth.setEnabled(true);
	                cbxAuth.setEnabled(true);
	                cbxAuth.setToolTipText(null);
	                String auth =  (String)cbxAuth.getSelectedItem();
	                if(auth == null || auth.isEmpty()) {
	                	cbxAuth.setSelectedItem("SHA1");
	    			}
	            } else {
	            	lblAuth.setEnabled(false);
	                cbxAuth.setEnabled(false);
	                cbxAuth.setToolTipText(gcmNote);
	            }
            }
		}
		else {
			txtIPSecProposal.setEnabled(false);
			cbxType.setEnabled(false);
			cbxAuth.setEnabled(false);
			cbxEncryption.setEnabled(false);
			lblForceKeyExp.setEnabled(false);
			ckbSetTimeLimit.setEnabled(false);
			timeLimitField.setEnabled(false);
			ckbSetByteLimit.setEnabled(false);
			spnKeyExpireKB.setEnabled(false);
			lblKeyExpireKbComment.setEnabled(false);
			UIUtils.setLabelState(lblNote, false);
			lblName.setEnabled(false);
			lblAuth.setEnabled(false);
            lblType.setEnabled(false);
            lblEncryption.setEnabled(false);
		}
			
	}

	/**
	 * Returns false if the name is blank or no type is selected, turning the failing label red;
	 * labels that pass go back to the look-and-feel color. It stops at the first failure, so a
	 * blank name leaves the type label's color as it was.
	 */
	public boolean getContentState() {
	    Color def = UIManager.getColor("Label.foreground");
		String s = txtIPSecProposal.getText();
		if (s == null || s.trim().equals("")) {
			lblName.setForeground(Color.red);
			return false;
		}
		lblName.setForeground(def);
        s = (String)cbxType.getSelectedItem();
        if (s == null || s.trim().equals("")) {
            lblType.setForeground(Color.red);
            return false;
        }
        lblType.setForeground(def);
        
		return true;
	}

	/**
	 * Returns 0 on success and 1 on any failure, including failed validation and exceptions, which
	 * are logged.
	 */
	public int ok() {
		int result = -1;
		String msg = "";
		try {

			// Validation runs before syncValues, so rejected input never reaches clonedObj.
			if (!validateValues()) {
				return 1;
			}
			syncValues();
			
			// Predefined proposals count as success without being stored; addUpdateEntry returns
			// -1 on failure.
			IPSecProposalObj oldIPSecProposal = ipsecProposalObj;
			if (clonedObj.isPredefined() || addUpdateEntry(clonedObj, oldIPSecProposal) != -1) {
				result = 0;
			}
			else {
				if (newMode) {
					// The message says "add" in new mode and "update" in edit mode, with the
					// proposal name inserted.
					msg = MessageFormat.format(errorIPSec, new Object[] { clonedObj.getName() });
				}
				else {
					msg = MessageFormat.format(errorUpdateIPSec, new Object[] { clonedObj.getName() });
				}
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				result = 1;
			}

		}
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			result = 1;
		}

		return result;
	}
	
	/**
	 * Used for transport mode: limits the list to proposals without AH transforms and the type
	 * choice to ESP only. It replaces models already filled by the constructor, so call it after
	 * construction.
	 */
	public void enableTransportMode()
	{
		IPSecProposalObj[] predefinedProposalArray = phase2Proposals(true);
		String selected = predefinedProposalArray[0].getName();
		UIUtils.setComboBoxEntries(cbxPhase2Proposal, predefinedProposalArray, selected);
		
		String [] items = new String[]{ ESP_LABEL };
		cbxType.setModel(new DefaultComboBoxModel(items));
    }

	/**
	 * Checks run in order: name rules, the "_mu" suffix, time limit, kilobyte limit, duplicate
	 * name, ESP with nothing enabled, AH on an L2TP proposal, and content state. The first failure
	 * shows a dialog and returns false.
	 */
	private boolean validateValues() {

		String name = txtIPSecProposal.getText().trim();

		String error = ConfigUtils.validateObjectName(name);
		String msg = null;
		if (error != null) {
			msg = error;
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtIPSecProposal.requestFocusInWindow();
			txtIPSecProposal.selectAll();
			return false;
		}
		
		// phase2Proposals also hides names ending in "_mu", so for example "p2_mu" is rejected
		// here.
		if (name.endsWith("_mu"))
		{
			UtilDialog.error(this, errorInvalidName + "_mu" + ".",ConfigConst.GENERIC_DIALOG_TITLE);
			txtIPSecProposal.requestFocus();
			txtIPSecProposal.selectAll();
			return false;
		}

        // Each limit is validated only while its checkbox is on, matching what syncValues stores.
        if(ckbSetTimeLimit.isSelected()) {
			String errorTime = timeLimitField.validateTime();
			if (errorTime != null) 
				{
					msg = MessageFormat.format(strKey, new Object[] { errorTime });
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}
        
            if(ckbSetByteLimit.isSelected()) {
				error = ((IntSpinner)spnKeyExpireKB).containValidValue();
                if (error != null) {
					msg = MessageFormat.format(strKeyExpire, new Object[] { error });
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					spnKeyExpireKB.requestFocusInWindow();
					return false;
				}
        }
		
		// Duplicates are checked only for a proposal created through the New button, and only
		// against the names phase2Proposals returns.
		if (newMode && !clonedObj.isPredefined() && rdbNew.isSelected() && entryExist(name)) {
			msg = MessageFormat.format(strProposal, new Object[] { name });
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtIPSecProposal.requestFocus();
			txtIPSecProposal.selectAll();
			return false;
		}
		
		if(false && "3DES".equals((String)cbxEncryption.getSelectedItem())){
			msg = error3DES;
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		// ESP with authentication "None" and encryption "None" would protect nothing, so that pair
		// is rejected.
		if (((String)cbxType.getSelectedItem()).equals( ESP_LABEL )) {
								
			String authAlgm = (String)cbxAuth.getSelectedItem();
			String encryptionTxt = (String)cbxEncryption.getSelectedItem();
			// check if authentication and encryption are both set to None if ESP is selected
			if ( authAlgm.equals("None") && encryptionTxt.equals("None") ) {
				msg = strAuthentication;
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}
		// Only in edit mode: a proposal that L2TP uses may not be switched to AH, and the error
		// text comes from ConfigUtils.
		if(!newMode && ConfigUtils.isUsedByL2TP(ipsecProposalObj, propManager) && ((String)cbxType.getSelectedItem()).equals(AH_LABEL)){
			msg = ConfigUtils.getL2TPPhase2UseAHTypeErrorMsg();
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);				
			return false;
		}
		
		// Repeats the live check so that ok() cannot pass with a blank name or no type selected.
		if (!getContentState()) {
			msg = errorInvalidState;
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		return true;
	}

	/* ----------------------------Action listener ---------------------------- */

	void rdbSelection_actionPerformed(ActionEvent e) {
		try {

			// "New" replaces the working copy with a fresh, non-predefined proposal under a
			// generated name; "Pre" re-enables the drop-down and takes its first entry. Either way
			// the widgets, enabled state and content status are then refreshed.
			String cmd = e.getActionCommand();
			if ("New".equals(cmd)) {
				String autogenName = NEW_PROPOSAL_NAME;
				// With existingList, the name is made unique against that list; otherwise against
				// the "ipsec-proposal" entries known to propManager. Both calls pass 42 as the
				// size.
				if(existingList != null){
					autogenName =NameGenerator.getSizedUniqueName(autogenName, "", 42, existingList);
				}else{
					autogenName = NameGenerator.getSizedUniqueName("ipsec-proposal", autogenName, "", 42, propManager);
				}
				// A new proposal has no transforms, so setValues treats it as ESP and creates
				// empty caches.
				IPSecProposalObj proposalObj = new IPSecProposalObj("", "", false);
				proposalObj.setName(autogenName);
				proposalObj.setPredefined(false);
				clonedObj = proposalObj;

			}
			else
				if ("Pre".equals(cmd)) {
					cbxPhase2Proposal.setEnabled(true);
					cbxPhase2Proposal.setSelectedIndex(0);
					clonedObj = (IPSecProposalObj) cbxPhase2Proposal.getSelectedItem();
				}
			setValues();
			guiComponentsState();
			fireContentStatus(getContentState());

		}
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
		}
	}

	void cbxPhase2Proposal_itemStateChanged(ItemEvent e) {
		try {

			// Ignores the DESELECTED event that JComboBox sends for the previous entry.
			if (e.getStateChange() != ItemEvent.SELECTED) {
				return;
			}
			JComboBox combo = (JComboBox) e.getSource();
			UIUtils.setComboBoxForeground(combo);
			// The chosen list entry becomes the working object, and its values are loaded only
			// when it has a name.
			clonedObj = (IPSecProposalObj) combo.getSelectedItem(); //pick up from drop down list
			if (clonedObj != null && clonedObj.getName() != null) {
				txtIPSecProposal.setText(clonedObj.getName());
				setValues();
				guiComponentsState();
			}
		}
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}


	void cbxForceKeyExp_itemStateChanged(ItemEvent e) {
		try {

			guiComponentsState();

			fireContentStatus(getContentState());
		}
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/* ---------------------------Misc methods.------------------------ */
	private boolean entryExist(String itemName) {
		// Exact, case-sensitive linear scan over the filtered proposal list.
		boolean found = false;
		IPSecProposalObj[] objArray = phase2Proposals(false);
		if (objArray != null) {
			for (int i = 0; i < objArray.length; i++) {
				if (objArray[i].getName().equals(itemName)) {
					found = true;
					break;
				}
			}
		}
		return found;

	}


	/**
	 * add or update the ipsecProposalObj
	 * <p>
	 * If ipsecProposalObj exist, update, else add ipsecProposalObj.
	 * <p>
	 *
	 * @param ipsecProposalObj:
	 *            the ipsecProposalObj hold the current settings.
	 * @param oldObj:
	 *            the old ipsecProposalObj.
	 * @return int.
	 */
	private int addUpdateEntry(IPSecProposalObj ipsecProposalObj, IPSecProposalObj oldObj) {
		// With no existingList, the old entry is deleted and the new one put into propManager; if
		// that put returns -1 the old entry is put back. With a list, the new object is appended,
		// or its content is copied into the old entry when the list holds it, and 0 is always
		// returned.
		int ret = 0;
		if (existingList == null){
			if (oldObj != null){
				propManager.delProp(oldObj);
			}
			ret = propManager.putProp(ipsecProposalObj);
			if (ret == -1 && oldObj != null){
				propManager.putProp(oldObj);
			}
		}
		else {
			if (oldObj == null) {
				existingList.add(ipsecProposalObj);
			}
			else {
				// indexOf uses equals, so any list element equal to oldObj counts as present.
				int index = existingList.indexOf(oldObj);
				if (index >= 0) {
					// replace the oldObj
					ipsecProposalObj.copyContentTo(oldObj);
				}
				else {// add
					existingList.add(ipsecProposalObj);
				}
			}
		}
		return ret;
	}

	private IPSecProposalObj[] phase2Proposals(boolean transportOnly) {
		// Builds the drop-down choices: reads every "ipsec-proposal" entry from propManager and
		// removes the ones this pane may not offer.
		IPSecProposalObj[] propertyList = (IPSecProposalObj[]) propManager.getPropList("ipsec-proposal");
		ArrayList validList = new ArrayList();
		for (int i = 0; i < propertyList.length; i++) {
			// Excludes proposals flagged as Dvcp or managed VPN objects, and names ending in
			// "_mu".
			if (propertyList[i].isDvcpObj() || propertyList[i].isManagedVpnObj() || propertyList[i].getName().endsWith("_mu")) {
				continue;
			}
            
			// For transport mode, any proposal with an AH transform is excluded.
			if (transportOnly && propertyList[i].getAHTransforms().length > 0) 
				continue;

			// With GOST hidden, a proposal is excluded if any ESP transform uses GOST encryption
			// or a GOST auth algorithm, or if any AH transform uses a GOST auth algorithm.
			if(!showGOST)
			{
				boolean hasGOST = false;
				ESPTransformObj[] espTransArray = propertyList[i].getESPTransforms();
				for(ESPTransformObj esp : espTransArray)
				{
					if("Russian GOST".equals(esp.getEncrypAlgm()) || "MD-GOST94".equals(esp.getAuthAlgm())
					|| "GOST89-MAC".equals(esp.getAuthAlgm()))
					{
						hasGOST = true;
						break;
					}
				}
				if(hasGOST)
					continue;
				
				AHTransformObj[] ahTransArray = propertyList[i].getAHTransforms();
				for(AHTransformObj ah : ahTransArray)
				{
					if("MD-GOST94".equals(ah.getAuthAlgm())
					|| "GOST89-MAC".equals(ah.getAuthAlgm()))
					{
						hasGOST = true;
						break;
					}
				}
				

				
				if(hasGOST)
					continue;
			}
			
			validList.add(propertyList[i]);
		}
		
		// Removes GCM proposals when GCM is not supported; the list order is kept.
		if(!supportGCM) {
			validList = (ArrayList) validList.stream().filter(x -> !((IPSecProposalObj)x).isGcmProposal()).collect(Collectors.toList());
		}
		
		// Keeps the propManager order, so callers that pick [0] get the first allowed proposal.
		IPSecProposalObj[] objArray = (IPSecProposalObj[]) validList.toArray(new IPSecProposalObj[] {});

		return objArray;
	}
	
	void cbxType_itemStateChanged(ItemEvent e) {
		try {
			// Acts only on the newly selected type, not on the one being deselected.
			if (e.getStateChange() != ItemEvent.SELECTED) {
				return;
			}
			String curEntry = (String)cbxType.getSelectedItem();

			String authType = "";
			String encryptionType = "";
			int lifeTime = 0;
			String unit = "";
			int lifeLength = 0;
			
			boolean supportGOST = false;
			if(showGOST)
			{
				supportGOST = CommonUtils.checkSupportGOST(propManager);
			}
            // Switching to ESP: the current auth is saved into the AH cache being left, the full
            // lists are rebuilt, and the ESP cache values are selected.
            if (curEntry.equals(ESP_LABEL)) { 
                String selAuth = (String)cbxAuth.getSelectedItem();
                if (selAuth != null) {
                    cacheAhSettings.setAuthAlgm(selAuth);
                }
                Vector<String> authTypeList = CommonUtils.calcAuthTypeList(propManager, supportGOST);
                cbxAuth.setModel(new DefaultComboBoxModel(authTypeList));
                
                String [] encryptTypeLilst =  new String[]{ "None","DES", "3DES", "AES (128-bit)", "AES (192-bit)", "AES (256-bit)"};
                // No supportGCM override is needed here because the condition already requires it.
                if(ConfigUtils.isOSCompat_12_0_plus(propManager) && supportGCM){
                	encryptTypeLilst = new String[]{ "None","DES", "3DES", "AES (128-bit)", "AES (192-bit)", "AES (256-bit)", "AES-GCM (128-bit)", "AES-GCM (192-bit)", "AES-GCM (256-bit)"};
				}
                if(supportGOST)
                {
                	ArrayList tmp = new ArrayList<String>(Arrays.asList(encryptTypeLilst));
                	tmp.add("Russian GOST");
                	encryptTypeLilst = (String[])tmp.toArray(new String[]{});
                }
                cbxEncryption.setModel(new DefaultComboBoxModel(encryptTypeLilst));
                
                cbxAuth.setSelectedItem(cacheEspSettings.getAuthAlgm());
                cbxEncryption.setSelectedItem(cacheEspSettings.getEncryptionText());
    			lifeTime = cacheEspSettings.getLifeTime();
    			unit = cacheEspSettings.getTimeUnit();
    			lifeLength = cacheEspSettings.getLifeLength();
            } else {  
                // Switching to AH: the current auth and encryption are saved into the ESP cache,
                // so a later switch back restores them.
                String selAuth = (String)cbxAuth.getSelectedItem();            
                if (selAuth != null) {
                    cacheEspSettings.setAuthAlgm(selAuth);
                }
                String selEncrypt = (String)cbxEncryption.getSelectedItem();
                if (selEncrypt != null) {
                    cacheEspSettings.setEncrypAlgm(selEncrypt);
                }
                Vector authTypeList = CommonUtils.calcAuthTypeList(propManager, supportGOST);
                // Removed by value here, while setValues removes index 0.
                authTypeList.remove("None");
                cbxAuth.setModel(new DefaultComboBoxModel(authTypeList));
                cbxAuth.setSelectedItem(cacheAhSettings.getAuthAlgm());
                
                // AH has no encryption, so the selection is cleared.
                cbxEncryption.setSelectedIndex(-1);
    			lifeTime = cacheAhSettings.getLifeTime();
    			unit = cacheAhSettings.getTimeUnit();
    			lifeLength = cacheAhSettings.getLifeLength();
            }
			// Same limit handling as setValues: 0 clears the checkbox and shows the default, and a
			// nonzero value checks it and shows the stored amount.
			if (lifeTime == 0) {
				ckbSetTimeLimit.setSelected(false);
				timeLimitField.setTimeInLargestUnit(8, TimeInputPanel.HOURS);
			}
			else {
				ckbSetTimeLimit.setSelected(true);
				if ("hour".equals(unit)) {
					timeLimitField.setTimeInLargestUnit(lifeTime, TimeInputPanel.HOURS);
				}
				else
					if ("minute".equals(unit)) {
						timeLimitField.setTimeInLargestUnit(lifeTime, TimeInputPanel.MINUTES);
					}
			}

			if (lifeLength == 0) {
				ckbSetByteLimit.setSelected(false);
				spnKeyExpireKB.setValue(Integer.valueOf(128000));
			}
			else {
				ckbSetByteLimit.setSelected(true);
				spnKeyExpireKB.setValue(new Integer(lifeLength));
			}
			
			// The enabled state is refreshed and content status reported after all models and
			// values are settled.
			guiComponentsState();
			fireContentStatus(getContentState());
		}
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	void cbxEncryption_itemStateChanged(ItemEvent e) {
		try {
			// Runs only for the newly selected cipher, so the selected item is non-null below.
			if (e.getStateChange() != ItemEvent.SELECTED) {
				return;
			}
			String curEncrypAlgm = (String)cbxEncryption.getSelectedItem();
			// A GCM cipher gets a one-entry list holding an empty string, which guiComponentsState
			// and the non-GCM branch below treat as "no choice made yet".
			if(curEncrypAlgm.equals("AES-GCM (128-bit)") || curEncrypAlgm.equals("AES-GCM (192-bit)") || curEncrypAlgm.equals("AES-GCM (256-bit)")){
				Vector<String> authTypeList = new Vector<String>();
				authTypeList.add("");
				cbxAuth.setModel(new DefaultComboBoxModel(authTypeList));
				cbxAuth.setSelectedItem(authTypeList.get(0));
				cbxAuth.setEnabled(false);
				cbxAuth.setToolTipText(gcmNote);
			}else{
				// Other ciphers get the full auth list back with the previous choice kept. If that
				// choice was the empty GCM placeholder, the ESP cache's algorithm is used instead;
				// for example AES-GCM then AES (128-bit) restores the cached auth.
				String prevAuth = (String)cbxAuth.getSelectedItem();
				boolean supportGOST = CommonUtils.checkSupportGOST(propManager);
				Vector<String> authTypeList = CommonUtils.calcAuthTypeList(propManager, supportGOST);
				cbxAuth.setModel(new DefaultComboBoxModel(authTypeList));
				if (prevAuth != null && !prevAuth.isEmpty()) {
					cbxAuth.setSelectedItem(prevAuth);
				} else {
					cbxAuth.setSelectedItem(cacheEspSettings.getAuthAlgm());
				}
				cbxAuth.setEnabled(true);
				cbxAuth.setToolTipText(null);
			}
			guiComponentsState();
			fireContentStatus(getContentState());
		}
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
	/**
	 * Sets the English defaults; the static block calls it first, before bundle values are
	 * applied.
	 */
	private static void resourceDefaults() {
		strHtmlInfo = "<html>Select an existing Phase 2 proposal from the drop-down list below <br>or create a new proposal. </html>";
	    btnPhase2  = " Use an existing Phase 2 proposal:"; 
	    btnCreate = " Create a new Phase 2 proposal"; 
		lblBorder = " Proposal Details"; 
		lblName1 = "Name:"; 
	    lbltype = "Type:"; 
		lblEncryption1 = "Encryption:"; 
		lblAuthentication = "Authentication:"; 
	    lblKilobytes = "kilobytes"; 
		lblForce  = "Force Key Expiration:"; 
		lblEnable = "Enable"; 
	    lblDisable = "Disable"; 
		ckbTimeTxt = "Time"; 
		ckbTrafficTxt = "Traffic"; 
		forceKeyExpirationNote = "<html>If both Force Key Expiration options are disabled,<br />the key expiration interval is set to 8 hours.</html>"; 
		strHtmlInfo1 = "<html>Predefined proposals cannot be edited!</html>"; 
	    strHtmlInfo2 = "<html>Configure the Phase 2 proposal below:</html>"; 
		errorIPSec = "Fail to add IPSecProposalObj: ''{0}''"; 
		errorUpdateIPSec  = "Fail to update IPSecProposalObj: ''{0}''"; 
		errorInvalidName = "Name cannot end with "; 
		strKey = "'Key Expire Time'"; 
		strKeyExpire = "'Key Expire kilobytes'"; 
		strProposal =  "Proposal ''{0}'' already exists."; 
	    		errorLicense =  "The license manager is not available"; 
	    		error3DES = "A 3DES license is required to use 3DES encryption."; 
	    				strAuthentication  = "Authentication and/or encryption must be enabled when ESP is selected."; 
	    		errorInvalidState =  "Invalid state."; 
		gcmNote = "<html>A separate authentication algorithm is not needed when using a GCM encryption algorithm.</html>";
}
	/**
	 * Each key replaces its default only when the bundle has a value. If an exception occurs, it
	 * is logged, and the keys after the failing one keep their defaults.
	 */
	private static void initLocalization() {
		try {
			String val = null;

			//initialize resources
			val = LocalizeUtils.getResStr(res, "IPSecProposalPropPane.ui.htmlInfo.1");
			if (val != null) {
				strHtmlInfo = val;
			}
			val = LocalizeUtils.getResStr(res, "IPSecProposalPropPane.ui.btnPhase2.1");
			if (val != null) {
				btnPhase2 = val;
			}
			val = LocalizeUtils.getResStr(res, "IPSecProposalPropPane.ui.btnCreate.1");
			if (val != null) {
				btnCreate = val;
			}
			val = LocalizeUtils.getResStr(res, "IPSecProposalPropPane.ui.TitleDetails");
			if (val != null) {
				lblBorder = val;
			}
			val = LocalizeUtils.getResStr(res, "ui.lblName");
			if (val != null) 
				lblName1 = val;
			val = LocalizeUtils.getResStr(res, "ui.lblType");
			if (val != null) 
				lbltype = val;
			val = LocalizeUtils.getResStr(res, "ui.lblEncryption");
			if (val != null) 
				lblEncryption1 = val;
			val = LocalizeUtils.getResStr(res, "ui.lblAuthentication");
			if (val != null) 
				lblAuthentication = val;
			val = LocalizeUtils.getResStr(res, "ui.lblKilobytes");
			if (val != null) 
				lblKilobytes = val;

			val = LocalizeUtils.getResStr(res, "ui.lblForceKey");
			if (val != null) 
				lblForce = val;
			val = LocalizeUtils.getResStr(res, "ui.lblEnable");
			if (val != null) 
				lblEnable = val;
			val = LocalizeUtils.getResStr(res, "ui.lblDisable");
			if (val != null) 
				lblDisable = val;
			val = LocalizeUtils.getResStr(res, "ui.ckbTimeTxt");
			if (val != null) 
				ckbTimeTxt = val;
			val = LocalizeUtils.getResStr(res, "ui.ckbTrafficTxt");
			if (val != null) 
				ckbTrafficTxt = val;
			val = LocalizeUtils.getResStr(res, "ui.forceKeyExpirationNote2");
			if (val != null) 
				forceKeyExpirationNote = val;
			val = LocalizeUtils.getResStr(res, "IPSecProposalPropPane.ui.htmlInfo1");
			if (val != null) 
				strHtmlInfo1 = val;
			val = LocalizeUtils.getResStr(res, "IPSecProposalPropPane.ui.htmlInfo2.1");
			if (val != null) 
				strHtmlInfo2 = val;
			val = LocalizeUtils.getResStr(res, "IPSecProposalPropPane.msg.AddIPSec");
			if (val != null) 
				errorIPSec = val;
			val = LocalizeUtils.getResStr(res, "IPSecProposalPropPane.msg.UpdateIPSec");
			if (val != null) 
				errorUpdateIPSec = val;
			val = LocalizeUtils.getResStr(res, "IPSecProposalPropPane.msg.InvalidName");
			if (val != null) 
				errorInvalidName = val;
			val = LocalizeUtils.getResStr(res, "msg.KeyExpireTime.1");
			if (val != null) 
				strKey = val;
			val = LocalizeUtils.getResStr(res, "msg.KeyExpirekilobytes");
			if (val != null) 
				strKeyExpire= val;
			val = LocalizeUtils.getResStr(res, "IPSecProposalPropPane.msg.Proposal");
			if (val != null) 
				strProposal= val;
			val = LocalizeUtils.getResStr(res, "IPSecProposalPropPane.msg.errorLicense");
			if (val != null) 
				errorLicense= val;
			val = LocalizeUtils.getResStr(res, "IPSecProposalPropPane.msg.error3DES");
			if (val != null) 
				error3DES= val;
			val = LocalizeUtils.getResStr(res, "msg.errorAuthentication");
			if (val != null) 
				strAuthentication= val;
			val = LocalizeUtils.getResStr(res, "msg.InvalidState");
			if (val != null) 
				errorInvalidState= val;
			val = LocalizeUtils.getResStr(res, "ui.gcmNote");
			if (val != null) 
				gcmNote= val;
		}
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}

	}
}
