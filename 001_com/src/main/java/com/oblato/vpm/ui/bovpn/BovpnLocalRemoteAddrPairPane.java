/*
 * Edits one local/remote address pair of a branch-office VPN tunnel route, with its traffic
 * direction, broadcast routing and either 1:1 NAT or DNAT. The constructor clones the passed pair
 * and loads the clone into the widgets. Document, item and button listeners keep the enabled state
 * of the NAT controls and the content status in step while the user types. ok() validates the
 * fields, writes them back into the clone and copies the clone into the original object. The
 * static block loads localized label and message texts, and it finishes before any instance fields
 * are built.
 */
package com.oblato.vpm.ui.bovpn;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.AddAddrStrDialog;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Property pane whose edits stay in a cloned LocalRemotePairObj until ok() commits them, so the
 * caller's object changes only after validation succeeds.
 */
public class BovpnLocalRemoteAddrPairPane extends AbstractPropPane {

	static Logger				logger		= Logger.getLogger(BovpnLocalRemoteAddrPairPane.class);

	/**
	 * Resource bundle name that the static initializer loads; initLocalization reads its keys to
	 * override the English defaults below.
	 */
	static final String			resourceFile	= "com.oblato.vpm.ui.bovpn.Resource";
	static ResourceBundle		res					= null;

	/**
	 * Display strings for the direction combo. The leading space and arrows are only for display:
	 * populateValues and syncValues map them to and from the stored keys "local-to-remote",
	 * "remote-to-local" and "bi-directional".
	 */
	private static final String	DIR_BIDIRECTIONAL	= " <===>";

	private static final String	DIR_LOCAL_TO_REMOTE	= " ====>";

	private static final String	DIR_REMOTE_TO_LOCAL	= " <====";

	/**
	 * The info text and the broadcast checkbox label are static so initLocalization can replace
	 * them before any instance creates its labels from them.
	 */
	private static String			strINFO					= "<html>If you want to enter a network address in the <b>Local</b> or <b>Remote</b> text box, you must include a netmask, example: 10.0.0.0/8. An IP address without a netmask is seen as host address.</html>";

	private static String			enableBroadcastText	= "Enable broadcast routing over the tunnel";

	private IPropertyManager	propManager;

	private ArrayList			existingList;

	/**
	 * The original pair, written only by ok() through copyContentTo after validation and syncing
	 * succeed.
	 */
	private LocalRemotePairObj	localRemotePairObj;
	/**
	 * Working copy that populateValues reads and syncValues writes; getUserObject returns it, so
	 * callers see edits that have not yet been committed.
	 */
	private LocalRemotePairObj	clonedObj;

	/**
	 * Re-entry guard for the 1:1 NAT item handler. It is set when the DNAT handler clears the 1:1
	 * NAT box, so the event caused by that clearing does not clear DNAT in turn.
	 */
	private boolean			ignoreNext1Nat		= false;

	/**
	 * Re-entry guard for the DNAT item handler, used the same way when the 1:1 NAT handler clears
	 * the DNAT box.
	 */
	private boolean			ignoreNextDnat		= false;

	private final JPanel		pnlTop						= new JPanel();
	/**
	 * These labels read the static text fields when an instance is built, which is after the
	 * static block has applied any localized values.
	 */
	private final JLabel		lblLocal					= new JLabel(lblLocal2);
	private final JLabel		lblRemote					= new JLabel(lblRemote2);
	private final JComboBox	cbxLocal					= new JComboBox();
	private final JLabel		lblDirection			= new JLabel(lblDirection1);
	private final JLabel		jLabel1						= new JLabel(lblLocal1);
	private final JLabel		jLabel2						= new JLabel(lblRemote1);
	private final JComboBox	cbxDir						= new JComboBox();

	private final JCheckBox	ckb1to1NAT				= new JCheckBox(ckbNAT);
	private final JCheckBox	ckbDNAT						= new JCheckBox(lblDnat);
	private final IPTextField	txtDNAT						= new IPTextField();
	private final JTextField	txt1to1Nat				= new JTextField();
	private final JButton		btn1to1Nat				= new JButton("...");

	private final JButton		btnLocal					= new JButton("...");

	/**
	 * The remote button and combo are protected rather than private, unlike their local
	 * counterparts.
	 */
	protected final JButton	btnRemote					= new JButton("...");

	protected final JComboBox	cbxRemote					= new JComboBox();

	private final JLabel		lblInfoIcon				= new JLabel();

	private final JLabel		lblInfoText				= new JLabel(strINFO);

	private final JCheckBox	enableBroadcast		= new JCheckBox(enableBroadcastText);

	/**
	 * Default preferred size of the pane; initLocalization can replace both values from the
	 * resource bundle.
	 */
	private static int			rootPaneWidth			= 310;

	private static int			rootPaneHeight		= 300;

	private static String lblLocal2 = "Local:";
	private static String lblRemote2 = "Remote:";
	
	private static String lblDirection1 = "Direction:";
	
	private static String lblLocal1= "Local";
	private static String lblRemote1 = "Remote";
	
	private static String strBordertitle = "NAT Settings";
	
	private static String ckbNAT= "1:1 NAT";
	private static String lblDnat = "DNAT";
	
	/**
	 * Message patterns with a {0} slot are filled with the offending address through MessageFormat
	 * in validateValues.
	 */
	private static String lblNetAdd= "{0}is not a network address.";
	private static String errorInvalidhost= " {0} is not a valid address.";
	private static String lblAlias = "{0} is not a valid address or alias.";
	private static String errorInvalidAddformat = 	"{0} is not a valid address format." ;
	private static String errorInvalidHostAdd = 	"{0} is not a valid host address." ;
	private static String lblNatAdd = 	"Please enter the 1:1 NAT address." ;
	private static String errorNoDnatAddr = 	"You must enter the DNAT address." ;
	private static String errorRange = 	"Local and 1:1 NAT addresses must be the same type and ranges." ;
	private static String errorInvalidstate = 	"Invalid state." ;
	
	private static String errorAnyAnyTunnel =
			"Tunnel routes with both the local and remote addresses as 'Any' or '0.0.0.0/0' are not allowed." ;
		
	/**
	 * Build order matters: initData installs the combo models, jbInit builds the layout and
	 * listeners, initialize fills the direction model and adds document listeners, populateValues
	 * loads the clone, and initializeState computes the starting enable state. Any Throwable is
	 * logged and swallowed, so the pane can come back only partly built.
	 */
	public BovpnLocalRemoteAddrPairPane(IPropertyManager propManager, LocalRemotePairObj localRemotePairObj) {
		try {
			this.propManager = propManager;
			this.existingList = existingList;
			this.localRemotePairObj = localRemotePairObj;
			// Edits go to this clone, so cancelling the dialog leaves the original pair untouched.
			this.clonedObj = (LocalRemotePairObj) localRemotePairObj.clone();

			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
			setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Gives both editable combos an empty DefaultComboBoxModel. validateValues casts their models
	 * to DefaultComboBoxModel when it searches for aliases.
	 */
	private void initData() {
		Vector localAddrVector = new Vector();
		cbxLocal.setModel(new DefaultComboBoxModel(localAddrVector));
		Vector remoteAddrVector = new Vector();
		cbxRemote.setModel(new DefaultComboBoxModel(remoteAddrVector));

	}

	public Object getUserObject() {
		return clonedObj;
	}

	/**
	 * Lays out, top to bottom: the local/remote grid, the info note, the direction row, the titled
	 * NAT box with the 1:1 NAT and DNAT rows, and the broadcast checkbox. It also wires the button
	 * and item listeners through adapter classes.
	 */
	private void jbInit() throws Exception {
		this.lblInfoIcon.setIcon(VpmUIManager.getIcon("info.icon"));

		cbxLocal.setEditable(true);
		cbxRemote.setEditable(true);
		txt1to1Nat.setEditable(true);
		btnLocal.setMargin(new Insets(0, 8, 1, 8));
		btnRemote.setMargin(new Insets(0, 8, 1, 8));
		btn1to1Nat.setMargin(new Insets(0, 8, 1, 8));

		this.setLayout(new BorderLayout());

		VerticalFlowLayout layout = new VerticalFlowLayout();
		layout.setHgap(0);
		layout.setVgap(5);

		JPanel mainPanel = new JPanel(layout);
		this.add(mainPanel, BorderLayout.NORTH);

		pnlTop.setLayout(new SpringLayout());
		mainPanel.add(pnlTop);

		// Local | Remote
		pnlTop.add(lblLocal);
		pnlTop.add(cbxLocal);
		pnlTop.add(btnLocal);

		pnlTop.add(lblRemote);
		pnlTop.add(cbxRemote);
		pnlTop.add(btnRemote);
		
		int preferedWidth = 200;
		
		// Both combos get the same width while keeping their natural height, so the two grid rows
		// line up.
		cbxLocal.setPreferredSize(new Dimension(preferedWidth, cbxLocal.getPreferredSize().height));
		cbxRemote.setPreferredSize(new Dimension(preferedWidth, cbxRemote.getPreferredSize().height));
		
		// Arranges the six components added above as two rows of label, combo and button.
		SpringUtilities.makeCompactGrid(pnlTop, 2, 3, 0, 0, 11, 5);

		// info
		JPanel pnInfo = new JPanel(new BorderLayout(5, 0));
		mainPanel.add(pnInfo);
		pnInfo.setBorder(new EmptyBorder(0, 5, 11, 5));
		pnInfo.add(lblInfoIcon, BorderLayout.WEST);
		pnInfo.add(lblInfoText, BorderLayout.CENTER);

		// Direction

		JPanel pnlMiddle = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		mainPanel.add(pnlMiddle);

		pnlMiddle.add(lblDirection);
		pnlMiddle.add(Box.createHorizontalStrut(15));

		pnlMiddle.add(jLabel1);
		pnlMiddle.add(Box.createHorizontalStrut(9));
		pnlMiddle.add(cbxDir);
		pnlMiddle.add(Box.createHorizontalStrut(9));
		pnlMiddle.add(jLabel2);
		
		// NAT settings
		VerticalFlowLayout layout2 = new VerticalFlowLayout();
		layout2.setHgap(0);
		layout2.setVgap(5);

		JPanel natSettingPanel = new JPanel(layout2);
		mainPanel.add(natSettingPanel);
		natSettingPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory
			.createEtchedBorder(Color.white, new Color(148, 145, 140)), strBordertitle),
			BorderFactory.createEmptyBorder(0, 6, 5, 5)));

		JPanel pnlNatSetting = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		natSettingPanel.add(pnlNatSetting);
		pnlNatSetting.add(ckb1to1NAT);
		pnlNatSetting.add(Box.createHorizontalStrut(11));
		pnlNatSetting.add(txt1to1Nat);
		pnlNatSetting.add(Box.createHorizontalStrut(7));
		pnlNatSetting.add(btn1to1Nat);
		txt1to1Nat.setPreferredSize(new Dimension(170, txt1to1Nat.getPreferredSize().height));

		JPanel pnlDnatSetting = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		natSettingPanel.add(pnlDnatSetting);
		pnlDnatSetting.add(ckbDNAT);
		pnlDnatSetting.add(Box.createHorizontalStrut(11));
		pnlDnatSetting.add(txtDNAT);
		// Both NAT checkboxes are widened to the larger of their two preferred widths, so the 1:1
		// NAT and DNAT text fields start at the same x position.
		int maxWidth = Math.max(ckb1to1NAT.getPreferredSize().width, ckbDNAT.getPreferredSize().width);
		int prefHeight = ckb1to1NAT.getPreferredSize().height;
		ckb1to1NAT.setPreferredSize(new Dimension(maxWidth, prefHeight));
		ckbDNAT.setPreferredSize(new Dimension(maxWidth, prefHeight));
		txtDNAT.setPreferredSize(new Dimension(170, txtDNAT.getPreferredSize().height));

		ckb1to1NAT.addItemListener(new BovpnLocalRemoteAddrPairPane_ckb1to1NAT_itemAdapter(this));
		ckbDNAT.addItemListener(new BovpnLocalRemoteAddrPairPane_ckbDNAT_itemAdapter(this));
		btn1to1Nat.addActionListener(new BovpnLocalRemoteAddrPairPane_btn1to1Nat_actionAdapter(this));
		btnRemote.addActionListener(new BovpnLocalRemoteAddrPairPane_btnRemote_actionAdapter(this));
		cbxDir.addItemListener(new BovpnLocalRemoteAddrPairPane_cbxDir_itemAdapter(this));
		btnLocal.addActionListener(new BovpnLocalRemoteAddrPairPane_btnLocal_actionAdapter(this));
		mainPanel.add(enableBroadcast);
	}
	
	/**
	 * The direction model is set here, before populateValues, so that setSelectedItem there finds
	 * the three direction strings.
	 */
	protected void initialize() {

		String[] cbxDirID = new String[] { DIR_BIDIRECTIONAL, DIR_LOCAL_TO_REMOTE, DIR_REMOTE_TO_LOCAL};
		cbxDir.setModel(new DefaultComboBoxModel(cbxDirID));
		Font oFont = cbxDir.getFont();
		cbxDir.setFont(new Font(oFont.getName(), Font.BOLD, oFont.getSize()));
		
		// Each insert or removal in either address editor recomputes the control states and
		// reports getContentState, so the content status follows every keystroke. changedUpdate is
		// left empty because it reports attribute changes, not text changes.
		DocumentListener docListener = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {

				guiComponentsState();
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		};
		// initialize Document listener on components
		JTextField cbxLocalText = (JTextField) cbxLocal.getEditor().getEditorComponent();
		cbxLocalText.getDocument().addDocumentListener(docListener);
		JTextField cbxRemoteText = (JTextField) cbxRemote.getEditor().getEditorComponent();
		cbxRemoteText.getDocument().addDocumentListener(docListener);
	}

	/**
	 * Runs once after populateValues so the control states and the content status are correct even
	 * when loading changed no text and fired no listener.
	 */
	private void initializeState() {
		guiComponentsState();
		fireContentStatus(this.getContentState());
	}

	/**
	 * Load from Data Model to GUI.
	 */
	protected void populateValues() {
		WFSAddr localAddr = clonedObj.getLocalAddr();
		if(localAddr != null) {
			JTextField cbxLocalText = (JTextField) cbxLocal.getEditor().getEditorComponent();
			cbxLocalText.setText(localAddr.toString());
		}
		String dir = clonedObj.getDir();
		// Any direction value other than the two one-way keys is shown as bidirectional.
		if(dir.equals("local-to-remote")) {
			cbxDir.setSelectedItem(DIR_LOCAL_TO_REMOTE);
		} else if(dir.equals("remote-to-local")) {
			cbxDir.setSelectedItem(DIR_REMOTE_TO_LOCAL);
		} else {
			cbxDir.setSelectedItem(DIR_BIDIRECTIONAL);
		}

		WFSAddr remoteAddr = clonedObj.getRemoteAddr();
		if(remoteAddr != null) {
			JTextField cbxRemoteText = (JTextField) cbxRemote.getEditor().getEditorComponent();
			cbxRemoteText.setText(remoteAddr.toString());
		}

		enableBroadcast.setSelected(clonedObj.broadcastEnabled());

		// The 1:1 NAT text is loaded only when 1:1 NAT is enabled in the clone, while the DNAT
		// text is always loaded.
		ckb1to1NAT.setSelected(clonedObj.isOneToOneNatEnabled());
		if(clonedObj.isOneToOneNatEnabled()) {
			WFSAddr nat1to1Addr = clonedObj.getOneToOneNatVal();
			if(nat1to1Addr != null) {
				txt1to1Nat.setText(nat1to1Addr.toString());
			}
		}
		ckbDNAT.setSelected(clonedObj.isDnatEnabled());
		txtDNAT.setText(clonedObj.getDnatSrcIP());

	}

	/**
	 * Sync values from GUI to Data Model.
	 */
	protected void syncValues() {
		// Source
		JTextField cbxLocalText = (JTextField) cbxLocal.getEditor().getEditorComponent();
		String localAddrStr = cbxLocalText.getText();
		if (localAddrStr == null) {
			localAddrStr = "";
		} else {
			// Both addresses are passed through IpHelper.trimSpaces before they are stored.
			localAddrStr = IpHelper.trimSpaces(localAddrStr);
		}
		clonedObj.setLocalAddr(localAddrStr);

		// Direction
		String dir = (String) cbxDir.getSelectedItem();
		// A null selection falls through to bi-directional, the same default that populateValues
		// uses when loading.
		if (dir == null) {
			dir = "";
		}
		if (dir.equals(DIR_LOCAL_TO_REMOTE)) {
			clonedObj.setDir("local-to-remote");
		} else if (dir.equals(DIR_REMOTE_TO_LOCAL)) {
			clonedObj.setDir("remote-to-local");
		} else {
			clonedObj.setDir("bi-directional");
		}

		// Destination
		JTextField cbxRemoteText = (JTextField) cbxRemote.getEditor().getEditorComponent();
		String remoteAddrStr = cbxRemoteText.getText();
		if (remoteAddrStr == null) {
			remoteAddrStr = "";
		} else {
			remoteAddrStr = IpHelper.trimSpaces(remoteAddrStr);
		}
		clonedObj.setRemoteAddr(remoteAddrStr);

		clonedObj.setEnableBroadcast(enableBroadcast.isSelected());

		// reset all nat first
		clonedObj.setNatAction("");
		clonedObj.setOneToOneNatEnabled(false);
		clonedObj.setOneToOneNatVal("");
		clonedObj.setDnatEnabled(false);
		clonedObj.setDnatSrcIP("");

		// 1:1 NAT
		// save it only when it's enabled and local address is a valid address
		if (ckb1to1NAT.isSelected() && IpHelper.validAddrStr(localAddrStr)) {
			clonedObj.setOneToOneNatEnabled(true);
			String tempStr = txt1to1Nat.getText();
			tempStr = IpHelper.trimSpaces(tempStr);
			clonedObj.setOneToOneNatVal(tempStr);
		} else {
			clonedObj.setOneToOneNatEnabled(false);
			clonedObj.setOneToOneNatVal("");
		}

		// DNAT
		// only one way tunnel can have DNAT
		if ((dir.equals(DIR_LOCAL_TO_REMOTE) || dir.equals(DIR_REMOTE_TO_LOCAL))
				&& ckbDNAT.isSelected()) {
			clonedObj.setDnatEnabled(true);
			String tempStr = txtDNAT.getText();
			if (tempStr == null) {
				tempStr = "";
			}
			clonedObj.setDnatSrcIP(tempStr);
		} else {
			clonedObj.setDnatEnabled(false);
		}

	}

	/**
	 * The 1:1 NAT checkbox is always enabled here, and its text field and picker button follow
	 * whether it is ticked. The DNAT checkbox is enabled only for a one-way direction, and the
	 * DNAT field only when that checkbox is both enabled and ticked.
	 */
	private void guiComponentsState() {
		
		boolean oneToOneNatEnabled = true;
		
		ckb1to1NAT.setEnabled(oneToOneNatEnabled);
		txt1to1Nat.setEnabled(oneToOneNatEnabled);
		txt1to1Nat.setEditable(oneToOneNatEnabled);
		btn1to1Nat.setEnabled(oneToOneNatEnabled);
		if (oneToOneNatEnabled) { // only check if enabled
			if (!ckb1to1NAT.isSelected()) {
				txt1to1Nat.setEnabled(false);
				txt1to1Nat.setEditable(false);
				btn1to1Nat.setEnabled(false);
			}
		}

		// used to disable dnat for bi-directional case.
		boolean isEnabled = false;
		// Index 0 of the direction model is DIR_BIDIRECTIONAL (see initialize), so any other index
		// is a one-way tunnel.
		if (cbxDir.getSelectedIndex() != 0) {
			isEnabled = true;
		}
		ckbDNAT.setEnabled(isEnabled);
		// Switching to bidirectional also unticks DNAT. That fires ckbDNAT_itemStateChanged, which
		// calls back into this method.
		if (!isEnabled && ckbDNAT.isSelected()) {
			ckbDNAT.setSelected(false);
		}

		if (ckbDNAT.isEnabled() && ckbDNAT.isSelected()) {
			txtDNAT.setEnabled(true);
		} else {
			txtDNAT.setEnabled(false);
		}

	}

	/**
	 * Returns true only when both address editors hold non-blank text, and turns the matching
	 * label red when one is blank. It stops at the first blank field, so while the local field is
	 * blank the remote label's colour is left unchanged.
	 */
	public boolean getContentState() {

		Color defaultColor = UIManager.getColor("Label.foreground");

		JTextField eComponent = (JTextField) cbxLocal.getEditor().getEditorComponent();
		String localAddrStr = eComponent.getText();
		if (localAddrStr == null || localAddrStr.trim().equals("")) {
			lblLocal.setForeground(Color.red);
			return false;
		} else {
			lblLocal.setForeground(defaultColor);
		}

		eComponent = (JTextField) cbxRemote.getEditor().getEditorComponent();
		String remoteAddrStr = eComponent.getText();
		if (remoteAddrStr == null || remoteAddrStr.trim().equals("")) {
			lblRemote.setForeground(Color.red);
			return false;
		} else {
			lblRemote.setForeground(defaultColor);
		}

		return true;
	}

	/**
	 * Returns 0 on success and 1 on failure. A failed validation has already shown an error dialog
	 * and leaves the original pair unchanged, while success syncs the widgets into the clone and
	 * copies the clone into the original.
	 */
	public int ok() {
		try {
			if (!validateValues()) {
				return 1;
			}
			syncValues();

			// commit cloned values
			clonedObj.copyContentTo(localRemotePairObj);

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			return 1;
		}
		return 0;
	}

	/**
	 * Validate values
	 * 
	 * @return true if all values are valid, false after an error was shown
	 */
	private boolean validateValues() {

		boolean isValid = false;
		JTextField lComponent = (JTextField) cbxLocal.getEditor().getEditorComponent();
		String localAddrStr = IpHelper.trimSpaces(lComponent.getText());

		{ // local address
			isValid = false;
			if (IpHelper.validAddrStr(localAddrStr)) {
				if (localAddrStr.indexOf('/') != -1) { // network address
					if (!IpHelper.isNetwork(localAddrStr)) {
						String strErr = lblNetAdd;
						Object[] args = {localAddrStr};
						strErr = MessageFormat.format(strErr, args);
						UtilDialog.error(getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
						lComponent.requestFocusInWindow();
						lComponent.selectAll();
						return false;
					}
					isValid = true;
				} else {
					// if not network, but if IP address, make sure it's valid
					if (!IpHelper.isValidRange(localAddrStr)
						&& IpHelper.isUsableHostIP(localAddrStr) != null) {
						String strErr = errorInvalidHostAdd;
						Object[] args = {localAddrStr};
						strErr = MessageFormat.format(strErr, args);
						UtilDialog.error(getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
						lComponent.requestFocusInWindow();
						lComponent.selectAll();
						return false;
					}
					isValid = true;
				}

			} else {

				// may be an alias?
				if (localAddrStr.equals("Any")) {
					isValid = true;
				} else {
					DefaultComboBoxModel model = (DefaultComboBoxModel) this.cbxLocal.getModel();
					for (int i = 0, n = model.getSize(); i < n; i++) {
						String text = model.getElementAt(i).toString();
						if (text == null || text.equals("")) {
							continue;
						}
						if (text.equals(localAddrStr)) {
							isValid = true;
							break;
						}
					}
				}
			}

			// Shown for text that is neither a valid address nor a known alias; the message
			// carries the trimmed text.
			if (!isValid) {
				String strErr = lblAlias;
				Object[] args = {localAddrStr};
				strErr = MessageFormat.format(strErr, args);
				UtilDialog.error(getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
				lComponent.requestFocusInWindow();
				lComponent.selectAll();
				return false;
			}
		}

		{ // remote address
			JTextField rComponent = (JTextField) cbxRemote.getEditor().getEditorComponent();
			String remoteAddrStr = IpHelper.trimSpaces(rComponent.getText());

			isValid = false;
			if (IpHelper.validAddrStr(remoteAddrStr)) {
				// Same checks as for the local address, but the remote side uses errorInvalidhost
				// for a bad network and errorInvalidAddformat for an unknown alias.
				if (remoteAddrStr.indexOf('/') != -1) { // network address
					if (!IpHelper.isNetwork(remoteAddrStr)) {
						String strErr = errorInvalidhost;
						Object[] args = {remoteAddrStr};
						strErr = MessageFormat.format(strErr, args);
						UtilDialog.error(getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
						rComponent.requestFocusInWindow();
						rComponent.selectAll();
						return false;
					}
					isValid = true;
				} else {
					// if not network, but if IP address, make sure it's valid
					if (!IpHelper.isValidRange(remoteAddrStr)
						&& IpHelper.isUsableHostIP(remoteAddrStr) != null) {
						String strErr = errorInvalidHostAdd;
						Object[] args = {remoteAddrStr};
						strErr = MessageFormat.format(strErr, args);
						UtilDialog.error(getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
						rComponent.requestFocusInWindow();
						rComponent.selectAll();
						return false;
					}
					isValid = true;
				}
			} else {
				// may be an alias?
				if (remoteAddrStr.equals("Any")) {
					isValid = true;
				} else {
					DefaultComboBoxModel model = (DefaultComboBoxModel) this.cbxRemote.getModel();
					for (int i = 0, n = model.getSize(); i < n; i++) {
						String text = model.getElementAt(i).toString();
						if (text == null || text.equals("")) {
							continue;
						}
						if (text.equals(remoteAddrStr)) {
							isValid = true;
							break;
						}
					}
				}
			}

			if (!isValid) {
				String strErr = errorInvalidAddformat;
				Object[] args = {remoteAddrStr};
				strErr = MessageFormat.format(strErr, args);
				UtilDialog.error(getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
				rComponent.requestFocusInWindow();
				rComponent.selectAll();
				return false;
			}
			
			if ((localAddrStr.equals("Any") || localAddrStr.equals("0.0.0.0/0")) && 
					(remoteAddrStr.equals("Any") || remoteAddrStr.equals("0.0.0.0/0"))) {
				String strErr = errorAnyAnyTunnel;
				UtilDialog.error(getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
				rComponent.requestFocusInWindow();
				rComponent.selectAll();
				return false;
			}

		}

		{
			// This value is read but not used by the NAT checks below.
			String direction = (String) cbxDir.getSelectedItem();

			// 1:1 NAT
			if (ckb1to1NAT.isSelected()) {
				String natAddrStr = txt1to1Nat.getText();
				if (natAddrStr == null) {
					natAddrStr = "";
				}
				natAddrStr = IpHelper.trimSpaces(natAddrStr);
				// A ticked 1:1 NAT box needs a non-blank value in valid address format.
				if (natAddrStr.equals("")) {
					String strErr = lblNatAdd;
					UtilDialog.error(getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
					txt1to1Nat.requestFocusInWindow();
					txt1to1Nat.selectAll();
					return false;
				}
				if (!IpHelper.validAddrStr(natAddrStr)) {
					String strErr = errorInvalidAddformat;
					Object[] args = {natAddrStr};
					strErr = MessageFormat.format(strErr, args);
					UtilDialog.error(getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
					txt1to1Nat.requestFocusInWindow();
					txt1to1Nat.selectAll();
					return false;
				}

				// Address or network
				if (natAddrStr.indexOf('/') != -1) { // network address
					if (!IpHelper.isNetwork(natAddrStr)) {
						String strErr = lblNetAdd;
						Object[] args = {natAddrStr};
						strErr = MessageFormat.format(strErr, args);
						UtilDialog.error(getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
						txt1to1Nat.requestFocusInWindow();
						txt1to1Nat.selectAll();
						return false;
					}
				} else {
					// if not network, but if IP address, make sure it's valid
					if (natAddrStr.indexOf('-') == -1
						&& IpHelper.isUsableHostIP(natAddrStr) != null) {
						String strErr = errorInvalidHostAdd;
						Object[] args = {natAddrStr};
						strErr = MessageFormat.format(strErr, args);
						UtilDialog.error(getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
						txt1to1Nat.requestFocusInWindow();
						txt1to1Nat.selectAll();
						return false;
					}
				}

				try {
					// The local side must not be "Any", and IpHelper.compareTypes must return 0
					// for the local and NAT values; any other result shows errorRange. An
					// exception from the comparison is logged and also counts as a failure.
					if (localAddrStr.equals("Any")
						|| IpHelper.compareTypes(localAddrStr, natAddrStr) != 0) {
						String strErr = errorRange;
						UtilDialog
							.error(getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}

				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
					return false;
				}

			}

			// DNAT
			if (ckbDNAT.isSelected()) {
				// DNAT needs a non-empty IP field, a non-null getIpStr result, and a null result
				// from isValidHostIP, whose non-null result is shown as the error text.
				if (txtDNAT.isEmpty()) {
					String strErr = errorNoDnatAddr;
					UtilDialog.error(getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}

				String strText = txtDNAT.getIpStr();
				if (strText == null) {
					String strErr = errorInvalidhost;
					Object[] args = {txtDNAT.getPlainText()};
					strErr = MessageFormat.format(strErr, args);
					UtilDialog.error(getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}

				strText = strText.trim();
				String strErr = IpHelper.isValidHostIP(strText);
				if (strErr != null) {
					UtilDialog.error(getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}

			// Repeats the blank-field check from getContentState as a last guard before ok() syncs
			// the values.
			if (!this.getContentState()) {
				String strErr = errorInvalidstate;
				UtilDialog.error(getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;

			}

		}

		return true;
	}

	/**
	 * Opens the address picker with the top-level window as owner, cast to Dialog or Frame as that
	 * ancestor requires. A return code of 0 puts the first WFSAddr of the returned list into the
	 * local editor. Further list entries are ignored, and setting the text fires the document
	 * listener.
	 */
	void btnLocal_actionPerformed(ActionEvent e) {
		try {
			Container parent = getTopLevelAncestor();
			AddAddrStrDialog addrDlg;

			if (parent instanceof Dialog) {
				addrDlg = new AddAddrStrDialog((Dialog) parent,
					15,
					true,false,
					"Network IPv4");
			} else {
				addrDlg = new AddAddrStrDialog((Frame) parent,
					15,
					true,false,
					"Network IPv4");
			}

			addrDlg.snapToOffCenter(parent);
			addrDlg.setVisible(true);
			int ret = addrDlg.getReturnCode();
			// Any other return code, a non-list result or an empty list leaves the field
			// unchanged.
			if (ret == 0) {
				Object obj = addrDlg.getUserObject();
				if (obj instanceof ArrayList) {
					ArrayList list = (ArrayList) obj;
					if (list.size() > 0) {
						// we only need one element
						WFSAddr tmpAddr = (WFSAddr) list.get(0);
						JTextField cbxLocalText = (JTextField) cbxLocal.getEditor().getEditorComponent();
						cbxLocalText.setText(tmpAddr.toString());
					}
				}
			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Same flow as btnLocal_actionPerformed, but uses the shorter AddAddrStrDialog constructor and
	 * fills the remote editor.
	 */
	void btnRemote_actionPerformed(ActionEvent e) {
		try {
			Container parent = getTopLevelAncestor();

			AddAddrStrDialog addrDlg;

			if (parent instanceof Dialog) {
				addrDlg = new AddAddrStrDialog((Dialog) parent,
					15,
					true);
			} else {
				addrDlg = new AddAddrStrDialog((Frame) parent,
					15,
					true);
			}

			addrDlg.snapToOffCenter(parent);
			addrDlg.setVisible(true);
			int ret = addrDlg.getReturnCode();
			if (ret == 0) {
				Object obj = addrDlg.getUserObject();
				if (obj instanceof ArrayList) {
					ArrayList list = (ArrayList) obj;
					if (list.size() > 0) {
						// we only need one element
						WFSAddr tmpAddr = (WFSAddr) list.get(0);
						JTextField cbxRemoteText = (JTextField) cbxRemote.getEditor()
							.getEditorComponent();
						cbxRemoteText.setText(tmpAddr.toString());

					}
				}

			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Keeps 1:1 NAT and DNAT mutually exclusive. When this box changes while DNAT is ticked, DNAT
	 * is unticked and ignoreNextDnat is set, so the DNAT handler fired by that change does not
	 * untick this box again. When the event was caused by the DNAT handler, the else branch clears
	 * ignoreNext1Nat instead. Item events arrive for both ticking and unticking, and the state is
	 * recomputed either way.
	 */
	void ckb1to1NAT_itemStateChanged(ItemEvent e) {
		try {
			// when enabling NAT, we need to turn off DNAT as they are mutually
			// exclusive
			if (!ignoreNext1Nat && ckbDNAT.isSelected()) {
				ignoreNextDnat = true;
				ckbDNAT.setSelected(false);
			} else {
				ignoreNext1Nat = false;
			}

			guiComponentsState();
			fireContentStatus(this.getContentState());

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Same picker flow as the address buttons, but the first returned address goes into the 1:1
	 * NAT text field, which has no document listener.
	 */
	void btn1to1Nat_actionPerformed(ActionEvent e) {
		try {
			Container parent = getTopLevelAncestor();

			AddAddrStrDialog addrDlg;

			if (parent instanceof Dialog) {
				addrDlg = new AddAddrStrDialog((Dialog) parent,
					15,
					true);
			} else {
				addrDlg = new AddAddrStrDialog((Frame) parent,
					15,
					true);
			}

			addrDlg.snapToOffCenter(parent);
			addrDlg.setVisible(true);
			int ret = addrDlg.getReturnCode();
			if (ret == 0) {
				Object obj = addrDlg.getUserObject();
				if (obj instanceof ArrayList) {
					ArrayList list = (ArrayList) obj;
					if (list.size() > 0) {
						// we only need one element
						WFSAddr tmpAddr = (WFSAddr) list.get(0);
						txt1to1Nat.setText(tmpAddr.toString());
					}
				}
			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Mirror of ckb1to1NAT_itemStateChanged. For example, ticking DNAT while 1:1 NAT is ticked
	 * sets ignoreNext1Nat and unticks 1:1 NAT. The 1:1 NAT handler then sees the flag, clears it
	 * and only refreshes the state.
	 */
	void ckbDNAT_itemStateChanged(ItemEvent e) {
		try {
			if (!ignoreNextDnat && ckb1to1NAT.isSelected()) {
				ignoreNext1Nat = true;
				ckb1to1NAT.setSelected(false);
			} else {
				ignoreNextDnat = false;
			}

			guiComponentsState();
			fireContentStatus(this.getContentState());
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	void cbxDir_itemStateChanged(ItemEvent e) {
		try {
			// A combo fires a DESELECTED event for the old item and a SELECTED event for the new
			// one, so the state is recomputed only once per change.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				guiComponentsState();
				fireContentStatus(this.getContentState());
			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	private static void resourceDefaults()  {
	}

	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();

		} catch (Throwable t) {
			logger.error(t.getMessage(), t);

		}
	}

	/**
	 * Each key, when present, replaces the matching default. A null lookup keeps the built-in
	 * English text or size. Size keys are read as integers and text keys as strings.
	 */
	private static void initLocalization() {
		try {

			Integer i;

			i = LocalizeUtils.getResInt(res, "BovpnLocalRemoteAddrPairPane.ui.rootPane.width");
			if (i != null) {
				rootPaneWidth = i.intValue();
			}
			i = LocalizeUtils.getResInt(res, "BovpnLocalRemoteAddrPairPane.ui.rootPane.height");
			if (i != null) {
				rootPaneHeight = i.intValue();
			}


			String strLocal = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.ui.infotext");
			if (strLocal != null) {
				strINFO = strLocal;
			}

			strLocal = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.ui.lblLocal");
			if (strLocal != null) {
				lblLocal2 = strLocal;
			}
			strLocal = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.ui.lblRemote");
			if (strLocal != null) {
				lblRemote2 = strLocal;
			}
			strLocal = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.ui.lblDirection");
			if (strLocal != null) {
				lblDirection1 = strLocal;
			}
			// These two keys have no class-name prefix, unlike most of the keys here.
			strLocal = LocalizeUtils.getResStr(res, "ui.lblLocal");
			if (strLocal != null) {
				lblLocal1 = strLocal;
			}
			strLocal = LocalizeUtils.getResStr(res, "ui.lblRemote");
			if (strLocal != null) {
				lblRemote1 = strLocal;
			}
			strLocal = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.ui.bordertitle");
			if (strLocal != null) {
				strBordertitle = strLocal;
			}

			strLocal = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.ui.ckbNAT");
			if (strLocal != null) {
				ckbNAT = strLocal;
			}

			strLocal = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.ui.ckbDNAT");
			if (strLocal != null) {
				lblDnat = strLocal;
			}

			strLocal = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.msg.NetworkAdd");
			if (strLocal != null) {
				lblNetAdd = strLocal;
			}


			strLocal = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.msg.InvalidAdd");
			if (strLocal != null) {
				errorInvalidhost = strLocal;
			}


			strLocal = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.msg.InvalidAddAlias");
			if (strLocal != null) {
				lblAlias = strLocal;
			}


			strLocal = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.msg.InvalidAddFormat");
			if (strLocal != null) {
				errorInvalidAddformat = strLocal;
			}

			strLocal = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.msg.InvalidHostAdd");
			if (strLocal != null) {
				errorInvalidHostAdd = strLocal;
			}


			strLocal = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.msg.NATadd");
			if (strLocal != null) {
				lblNatAdd = strLocal;
			}


			strLocal = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.msg.errorNoDnatAddr");
			if (strLocal != null) {
				errorNoDnatAddr = strLocal;
			}


			strLocal = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.msg.Localadd");
			if (strLocal != null) {
				errorRange = strLocal;
			}


			// This key also has no class-name prefix.
			strLocal = LocalizeUtils.getResStr(res, "msg.InvalidState");
			if (strLocal != null) {
				errorInvalidstate = strLocal;
			}

			
			strLocal = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.msg.enableBroadcastText");
			if (strLocal != null) {
				enableBroadcastText = strLocal;
			}

			strLocal = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.msg.anyAnyTunnel");
			if (strLocal != null) {
				errorAnyAnyTunnel = strLocal;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

}
