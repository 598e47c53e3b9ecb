/*
 * Shows and edits the Phase 2 settings of one IPSec action: the Perfect Forward Secrecy switch
 * with its key group, and an ordered list of IPSec proposals. The constructor fills the action
 * with defaults if it has no proposals, builds the widgets and copies the action's values into
 * them. After that, the user edits only the widgets until syncValues writes them back. One
 * exception: the GOST rules may write the DH group to the action at once. Every list change calls
 * guiComponentsState to re-enable the controls, then fireContentStatus. When GOST is supported,
 * any GOST-based proposal forces PFS on with the GOST key group.
 */
package com.oblato.vpm.ui.bovpn;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.IPSecProposalObj.AHTransformObj;
import com.oblato.vpm.data.IPSecProposalObj.ESPTransformObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Advanced Phase 2 settings of an IPSec action: Perfect Forward Secrecy
 * key group and the ordered list of IPSec proposals.
 */
public class Phase2AdvancedPropPane extends AbstractPropPane {
	/**
	 * One logger is shared by all instances; it records exceptions that the handlers catch and do
	 * not rethrow.
	 */
	static Logger logger = Logger.getLogger(Phase2AdvancedPropPane.class);
	final static String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
	static ResourceBundle res = null;
	static {
		// The English defaults are assigned first, so if loading the bundle throws, the catch
		// leaves every label filled and only the localized overrides are lost.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	/**
	 * The proposal used by default when ConfigUtils.supportsVpnDefaults120 is true; it is looked
	 * up by this name in the property manager.
	 */
	private static final String DEFAULT_PROPOSAL_120 = "ESP-AES256-SHA256";
	private IPropertyManager propManager;
	/**
	 * The action being edited; it is changed only by initData, setKeyGroup and syncValues, and
	 * read by populateValues and the SA settings dialog.
	 */
	private IPSecActionObj clonedIpsecActionObj;

	private JCheckBox ckbEnablePFS = new JCheckBox();
	private JComboBox cbxKeyGroup = new JComboBox();

	private JLabel lblSaPorts = new JLabel();
	private JLabel lblSaAddrs = new JLabel();
	private JButton btnSaSettings;

	private JButton btnAdd;
	private JButton btnEdit;
	private JButton btnRemove;
	private JButton btnUp;
	private JButton btnDown;
	private JList proposalList = new JList();
	/**
	 * Backing model of proposalList; it holds IPSecProposalObj instances in preference order, top
	 * first, and it is this order that syncValues writes back.
	 */
	private DefaultListModel listModel;

	private static String lblSA;
	private static String lblSAPorts;
	private static String lblForwardSecrecy;
	private static String lblPFS;
	private static String strCreateSA;
	private static String strSAInclude;
	private static String lblSettings;
	private static String lblIPSec;
	private static String strhtmlInfo;
	private static String btnAdd1;
	private static String btnEdit1;
	private static String btnView1;
	private static String btnRemove1;
	private static String btnUp1;
	private static String btnDown1;
	private static String lblOrderPreference;
	private static String errorIPSECProposal;
	private static String errorProposal;
	private static String errorConfirmRemove;
	private static String errorInvalidState;
	private static String error3DES;
	private static String errorPhase2Proposal;
	private static String msgSetPFStoGOST;
	private static String msgIPSecGOSTandNonGOSTProposals;

	/**
	 * Instance fields that copy the static strings when the object is built; the static
	 * initializer has already run by then, so they hold the localized text.
	 */
	private final String SA_SHARE_PORTS_STR = lblSA; /* Using one SA for all ports and protocols. */
	private final String SA_DONT_SHARE_PORTS_STR = lblSAPorts; /* Using separate SA's for all ports and protocols. */

	/**
	 * Set by setGUIEnabled(false); guiComponentsState then stops turning the buttons back on and
	 * only ever disables them.
	 */
	private boolean viewOnlyMode = false;
	/**
	 * Turns on the GOST handling: the extra combo entry, the forced PFS and the mixed-proposal
	 * warning.
	 */
	private boolean supportGOST = false;
	/**
	 * Stays false while the constructor runs, so gostContentState skips its validations and
	 * validatePFSValue shows no info dialog during setup.
	 */
	private boolean doneInit = false;

	public Phase2AdvancedPropPane(IPropertyManager propManager, IPSecActionObj clonedIpsecActionObj,
			boolean supportGOST) {
		// The order matters. initData may add a default proposal before populateValues reads them.
		// jbInit creates listModel and the buttons, which initialize and populateValues use.
		// initialize installs the combo model before populateValues picks an item in it.
		try {
			this.propManager = propManager;
			this.clonedIpsecActionObj = clonedIpsecActionObj;
			this.supportGOST = supportGOST;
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

	// override method from abstract class
	public void setGUIEnabled(boolean update) {
		// The Edit button's label always becomes the View text here, whichever value is passed;
		// later calls to guiComponentsState keep every control disabled while viewOnlyMode is set.
		viewOnlyMode = !update;
		ckbEnablePFS.setEnabled(update);
		cbxKeyGroup.setEnabled(update);
		btnAdd.setEnabled(update);
		btnEdit.setEnabled(update);
		btnEdit.setText(btnView1);
		btnRemove.setEnabled(update);
		btnUp.setEnabled(update);
		btnDown.setEnabled(update);
	}

	/**
	 * This method could modify the proposal data in ipsec action object,
	 * need to update the GUI data too.
	 */
	void ipsecActionUpdated() {
		// initData only adds defaults when the action has no proposals. populateValues then
		// rebuilds the list and the PFS controls from the action.
		initData();
		populateValues();
	}

	/**
	 * With no stored proposals, one default is added. Without the 120 defaults, it is the first
	 * listed proposal whose name does not end in "_mu". With them, it is the named default, and
	 * PFS is also forced on with DH group 14.
	 */
	private void initData() {
		String[] proposals = clonedIpsecActionObj.getIPSecProposals();
		if (proposals == null || proposals.length == 0) {
			IPSecProposalObj obj = getDefaultPhase2Proposal();
			if (obj != null) {
				this.clonedIpsecActionObj.addIPSecProposals(obj.getName());
			}

			if (ConfigUtils.supportsVpnDefaults120(propManager)) {
				this.clonedIpsecActionObj.setPfs(true);
				this.clonedIpsecActionObj.setDhGroup(14);
			}
		}
	}

	/**
	 * Returns null, so this pane has no result object of its own; the caller reads the results
	 * from the action through syncValues.
	 */
	public Object getUserObject() {
		return null;
	}

	//Component initialization
	private void jbInit() throws Exception {
		// Two titled panels are stacked in a GridBagLayout: PFS at row 0 and proposals at row 2.
		// Only the proposals panel gets vertical weight, so it takes any extra height.
		setLayout(new GridBagLayout());

		// Forward Secrecy Panel
		JPanel pnl = new JPanel(new GridBagLayout());
		pnl.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), lblForwardSecrecy),
				BorderFactory.createEmptyBorder(3, 5, 5, 5)));

		ckbEnablePFS.setRolloverEnabled(false);
		ckbEnablePFS.setSelected(false);
		ckbEnablePFS.setText(lblPFS);
		ckbEnablePFS.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				ckbEnablePFS_itemStateChanged(e);
			}
		});

		lblSaPorts.setText(strCreateSA);
		lblSaAddrs.setText(strSAInclude);

		btnSaSettings = new JButton(lblSettings);
		btnSaSettings.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSaSettings_actionPerformed(e);
			}
		});

		// Proposals Panel
		JScrollPane scrollPane = new JScrollPane(proposalList);
		// Sets a fixed preferred size for the list area, so its layout does not depend on how many
		// proposals there are.
		scrollPane.setPreferredSize(new Dimension(245, 275));
		proposalList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The model is only created here; proposalList is attached to it later, in initialize.
		listModel = new DefaultListModel();

		JPanel pnlIPSec = new JPanel(new BorderLayout(5, 5));
		pnlIPSec.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), lblIPSec),
				BorderFactory.createEmptyBorder(3, 5, 5, 5)));

		// The label text is HTML, so Swing wraps the long instructions across lines.
		JLabel lblinfo = new JLabel(strhtmlInfo);
		lblinfo.setBackground(this.getBackground());

		JPanel pnlButtons = new JPanel();
		btnAdd = new JButton(btnAdd1);
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAdd_actionPerformed(e);
			}
		});

		btnEdit = new JButton(btnEdit1);
		btnEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnEdit_actionPerformed(e);
			}
		});

		btnRemove = new JButton(btnRemove1);
		btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRemove_actionPerformed(e);
			}
		});

		btnUp = new JButton(btnUp1);
		btnUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnUp_actionPerformed(e);
			}
		});

		btnDown = new JButton(btnDown1);
		btnDown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDown_actionPerformed(e);
			}
		});

		// Stacks the five buttons vertically with 3 pixels between them on the east side of the
		// proposal list.
		VerticalFlowLayout pnlButtonsLayout = new VerticalFlowLayout();
		pnlButtonsLayout.setHgap(0);
		pnlButtonsLayout.setVgap(3);

		pnlButtons.setLayout(pnlButtonsLayout);
		UIUtils.smallButton(btnAdd);
		UIUtils.smallButton(btnEdit);
		UIUtils.smallButton(btnRemove);
		UIUtils.smallButton(btnUp);
		UIUtils.smallButton(btnDown);
		pnlButtons.add(btnAdd);
		pnlButtons.add(btnEdit);
		pnlButtons.add(btnRemove);
		pnlButtons.add(btnUp);
		pnlButtons.add(btnDown);

		JLabel lblHelp = new JLabel();
		lblHelp.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/infoSmall.png"));
		lblHelp.setIconTextGap(10);
		lblHelp.setText(lblOrderPreference);

		pnlIPSec.add(lblinfo, BorderLayout.NORTH);
		pnlIPSec.add(scrollPane, BorderLayout.CENTER);
		pnlIPSec.add(pnlButtons, BorderLayout.EAST);
		pnlIPSec.add(lblHelp, BorderLayout.SOUTH);

		// add components to pnl
		pnl.add(ckbEnablePFS,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 7), 0, 0));
		// The combo box takes the spare width (weight 1.0), and the right inset of 75 stops it
		// from stretching to the panel's edge.
		pnl.add(cbxKeyGroup, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 75), 0, 0));

		// add components to div
		add(pnl, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(3, 3, 3, 3), 0, 0));
		// The SA labels and the settings button are configured above but are not added to any
		// panel here.
		add(pnlIPSec, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 3, 3, 3), 0, 0));
	}

	/**
	 * The key-group combo lists the DH groups the property manager reports, plus "GOST" when it is
	 * supported. populateValues may replace this model later.
	 */
	private void initialize() {
		ArrayList groups = new ArrayList(Arrays.asList(ConfigUtils.getSupportedDHGroup(propManager)));
		if (supportGOST) {
			groups.add("GOST"); //$NON-NLS-1$
		}

		DefaultComboBoxModel keyModels = new DefaultComboBoxModel(groups.toArray(new String[0]));
		cbxKeyGroup.setModel(keyModels);

		proposalList.setModel(listModel);
		// Pressing Delete goes through the same remove handler as the button, so the confirmation
		// dialog is still shown; a null event is passed because the handler ignores it.
		proposalList.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				try {
					switch (e.getKeyCode()) {
					case KeyEvent.VK_DELETE:
						btnRemove_actionPerformed(null);
						break;
					}
				} catch (Throwable e1) {
					e1.printStackTrace();
					logger.error(e1.getMessage(), e1);
				}
			}
		});
		proposalList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Reacts only once the selection has settled, so dragging the mouse across the
				// list does not recompute the button states on every step.
				if (!e.getValueIsAdjusting()) {
					guiComponentsState();
				}
			}
		});
	}

	/**
	 * When this runs from the constructor, doneInit is still false. gostContentState therefore
	 * only locks or unlocks the PFS controls and runs no validation.
	 */
	private void initializeState() {
		guiComponentsState();
		gostContentState(true);
		fireContentStatus(getContentState());
	}

	/**
	 * Copies the action into the widgets: the PFS flag, the key group, the SA label text and the
	 * proposal list. The proposals are looked up by name in the property manager.
	 */
	private void populateValues() {
		ckbEnablePFS.setSelected(clonedIpsecActionObj.getPfs());
		
		int group = clonedIpsecActionObj.getDhGroup();
		// Unless the stored group is 30, the combo model is rebuilt without the "GOST" entry.
		if (group != 30) {
			initializeKeyGroup(false);
		}
		// The numeric group is mapped to its display string; if that string is not in the combo
		// model, the selection is left as it was.
		cbxKeyGroup.setSelectedItem(MappingUtils.toKeyGroup(Integer.toString(group)));		

		if (clonedIpsecActionObj.getUseAnyForService()) {
			lblSaPorts.setText(SA_SHARE_PORTS_STR);
		} else {
			lblSaPorts.setText(SA_DONT_SHARE_PORTS_STR);
		}

		// If the action returns null, the old list contents are kept; an empty array clears the
		// list.
		String[] proposals = clonedIpsecActionObj.getIPSecProposals();
		if (proposals != null) {
			listModel.clear();
			for (int i = 0; i < proposals.length; i++) {
				IPSecProposalObj proposalObj = (IPSecProposalObj) propManager.getProp("ipsec-proposal", //$NON-NLS-1$
						proposals[i]);
				listModel.addElement(proposalObj);
			}
		}
	}

	/**
	 * Writes the widget state back: the PFS flag, the key group mapped back to its number, and the
	 * proposal names in list order. The names are rebuilt from scratch, so removals and reordering
	 * carry over.
	 */
	public void syncValues() {
		clonedIpsecActionObj.setPfs(ckbEnablePFS.isSelected());

		// The selected display string goes through MappingUtils and then Integer.parseInt; if the
		// mapping does not return a numeric string, this throws.
		String group = (String)cbxKeyGroup.getSelectedItem();
		clonedIpsecActionObj.setDhGroup(Integer.parseInt(MappingUtils.fromKeyGroup(group)));

		// clear the proposals in the data, and add from the listModel
		clonedIpsecActionObj.clearIPSecProposals();
		for (int i = 0; i < listModel.size(); i++) {
			IPSecProposalObj proposalObj = (IPSecProposalObj) listModel.get(i);
			clonedIpsecActionObj.addIPSecProposals(proposalObj.getName());
		}
	}

	/**
	 * Update gui components state based on the following:
	 *	1. Fixed config, don't allow to add, edit, remove, or re-order
	 *
	 *	2. enable/disable cbxKeyGroup based on ckbEnablePFS
	 *
	 *	3. Disable up button if list index == 0
	 *	4. Disable down button if list.size == list.index + 1
	 *
	 *	5. Enable edit button only if the selected proposal is an
	 *     IPSecProposalObj that is not predefined, else disable
	 *	6. Disable remove and edit buttons if nothing is selected
	 */
	private void guiComponentsState() {
		// check fixed config, don't allow edit, remove or add
		if ((clonedIpsecActionObj.isDvcpObj() || clonedIpsecActionObj.isManagedVpnObj())) {
			// For fixed configurations the list stays enabled so that a proposal can still be
			// selected. All five buttons are off, and the key group follows the PFS checkbox.
			cbxKeyGroup.setEnabled(ckbEnablePFS.isSelected() && ckbEnablePFS.isEnabled());
			proposalList.setEnabled(true);
			btnUp.setEnabled(false);
			btnDown.setEnabled(false);
			btnAdd.setEnabled(false);
			btnEdit.setEnabled(false);
			btnRemove.setEnabled(false);
			return;
		}

		// enable/disable cbxKeyGroup based on ckbEnablePFS 
		if (!viewOnlyMode) {
			// Before the selection-based rules below narrow things down, everything is turned on;
			// in view-only mode this step is skipped.
			cbxKeyGroup.setEnabled(ckbEnablePFS.isSelected() && ckbEnablePFS.isEnabled());
			proposalList.setEnabled(true);
			btnUp.setEnabled(true);
			btnDown.setEnabled(true);
			btnAdd.setEnabled(true);
			btnEdit.setEnabled(true);
			btnRemove.setEnabled(true);
		}

		// With nothing selected, the buttons that act on a selection are disabled. Add keeps the
		// state set above.
		int index = proposalList.getSelectedIndex();
		if (index < 0) {
			btnUp.setEnabled(false);
			btnDown.setEnabled(false);
			btnRemove.setEnabled(false);
			btnEdit.setEnabled(false);
		} else {
			int listSize = 0;

			// Disable up button if list index == 0
			// Disable down button if list.size == list.index + 1
			ListModel lm = proposalList.getModel();
			// listSize stays 0 unless the list's model is a DefaultListModel; the model installed
			// in initialize always is one.
			if (lm instanceof DefaultListModel) {
				listSize = ((DefaultListModel) lm).getSize();
			}

			// Example: with three proposals, index 0 disables only Up and index 2 disables only
			// Down. With one proposal, both are disabled.
			if (listSize == 1) {
				btnUp.setEnabled(false);
				btnDown.setEnabled(false);
			} else if (!viewOnlyMode) {
				if (index == 0) {
					btnUp.setEnabled(false);
				} else if (index == listSize - 1) {
					btnDown.setEnabled(false);
				}
			}

			// enable edit button if the selected proposal is not predefined,
			// otherwise disable it
			Object o = proposalList.getSelectedValue();
			// In view-only mode Edit (labelled View) becomes enabled again here for a proposal
			// that is not predefined, so it can still be opened.
			if (o != null && (o instanceof IPSecProposalObj) && !((IPSecProposalObj) o).isPredefined()) {
				btnEdit.setEnabled(true);
			} else {
				btnEdit.setEnabled(false);
			}
		}
	}

	/**
	 *  check PFS value if GOST was selected in Phase2Proposal,
	 *  disable PFS cbx and cbxKeyGroup if PFS enable and key group GOST 
	 *      
	 */
	private void gostContentState(boolean doValidationCheck) {
		// Does nothing unless GOST is supported. Callers pass false to skip the mixed-proposal
		// warning, for example after a removal.
		if (supportGOST) {
			if (doneInit && doValidationCheck) {
				validateGostComplianceInIpsecProposals();
			}

			// validatePFSValue may change the key group and the PFS checkbox. Running it before
			// the checks below makes the lock state reflect the updated values.
			if (doneInit) {
				validatePFSValue();
			}

			// When PFS is on with GOST selected, both controls are locked so the user cannot move
			// away from GOST. Otherwise PFS is unlocked and the combo box follows the checkbox.
			if (cbxKeyGroup.getSelectedItem().equals("GOST") && ckbEnablePFS.isSelected()) { //$NON-NLS-1$
				ckbEnablePFS.setEnabled(false);
				cbxKeyGroup.setEnabled(false);
			} else {
				ckbEnablePFS.setEnabled(true);
				cbxKeyGroup.setEnabled(ckbEnablePFS.isSelected() && ckbEnablePFS.isEnabled());
			}
		}
	}

	//override method from abstract class
	public boolean getContentState() {
		// Returns true unconditionally, so every fireContentStatus call from this pane reports
		// true.
		return true;
	}

	/**
	 * Opens the SA settings dialog on the shared action. The dialog edits the action directly, so
	 * only the SA label needs refreshing here.
	 */
	void btnSaSettings_actionPerformed(ActionEvent e) {
		try {
			CommonPropDialog dialog = null;
			boolean isPhase2 = true;

			// The dialog constructors take either a Dialog or a Frame owner; any ancestor that is
			// not a Dialog is cast to Frame.
			Container owner = getTopLevelAncestor();
			if (owner instanceof Dialog) {
				dialog = new IPSecSaAdvancedPropDialog((Dialog) owner, propManager, clonedIpsecActionObj, isPhase2);
			} else {
				dialog = new IPSecSaAdvancedPropDialog((Frame) owner, propManager, clonedIpsecActionObj, isPhase2);
			}

			if (dialog != null) {
				dialog.snapToOffCenter(owner);
				dialog.setVisible(true);
				// The label and control states are refreshed only when the dialog returns code 0.
				if (dialog.getReturnCode() == 0) {
					if (clonedIpsecActionObj.getUseAnyForService()) {
						lblSaPorts.setText(SA_SHARE_PORTS_STR);
					} else {
						lblSaPorts.setText(SA_DONT_SHARE_PORTS_STR);
					}

					// enable or disable gui components states
					guiComponentsState();
					fireContentStatus(getContentState());
				}
			}
		} catch (Throwable e1) {
			e1.printStackTrace();
			logger.error(e1.getMessage(), e1);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e1);
		}
	}

	void btnAdd_actionPerformed(ActionEvent e) {
		try {
			// The list holds at most 8 proposals. At 8, Add shows the formatted error with that
			// limit and never opens the dialog.
			if (listModel.getSize() == 8) {
				Object[] args = { new Integer(8) };
				UtilDialog.error(getTopLevelAncestor(),
						MessageFormat.format(errorIPSECProposal, args),
						ConfigConst.GENERIC_DIALOG_TITLE); /* Cannot add proposal as IPSec Proposal list has already reached its maximum capacity of {0}  for this tunnel configuration! */
				return;
			}

			IPSecProposalObj obj = null;
			// When adding, the dialog shows its import button and starts with no proposal (obj is
			// null).
			boolean enableImportBtn = true;
			boolean isTunnelObj = true;

			Container owner = getTopLevelAncestor();
			CommonPropDialog dialog = null;
			if (owner instanceof Dialog) {
				dialog = new IPSecProposalPropDialog((Dialog) owner, propManager, null, obj,
						enableImportBtn, isTunnelObj, true);
			} else {
				dialog = new IPSecProposalPropDialog((Frame) owner, propManager, null, obj,
						enableImportBtn, isTunnelObj, true);
			}

			if (dialog != null) {
				dialog.snapToOffCenter(owner);
				dialog.setVisible(true);
				// Only when the dialog returns code 0 is the returned proposal added and the
				// states refreshed.
				if (dialog.getReturnCode() == 0) {
					obj = (IPSecProposalObj) dialog.getUserObject();
					if (obj != null) {
						// The duplicate check uses listModel.contains, which relies on the
						// equality that the proposal object defines; a duplicate is reported by
						// name and not added.
						if (listModel.contains(obj)) {
							Object[] args = { obj.getName() };
							UtilDialog.error(getTopLevelAncestor(),
									MessageFormat.format(errorProposal, args),
									ConfigConst.GENERIC_DIALOG_TITLE); /* Proposal \" {0} \" has already been added for this tunnel configuration. */
						} else {
							listModel.addElement(obj);
						}
					}

					// update gui states
					guiComponentsState();
					// The full GOST check runs here, so adding a GOST proposal beside non-GOST
					// ones warns and may force PFS to GOST.
					gostContentState(true);
					fireContentStatus(getContentState());
				}
			}
		} catch (Throwable e1) {
			e1.printStackTrace();
			logger.error(e1.getMessage(), e1);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e1);
		}
	}

	/**
	 * Opens the selected proposal in the proposal dialog.
	 * 
	 * The edit button is only enabled if the proposal is not a predefined object.
	 */
	void btnEdit_actionPerformed(ActionEvent e) {
		try {
			// Does nothing without a selection. Predefined proposals never reach here through the
			// button, because guiComponentsState disables it for them.
			int index = proposalList.getSelectedIndex();
			if (index < 0) {
				return;
			}

			handleEdit(index);
		} catch (Throwable e1) {
			e1.printStackTrace();
			logger.error(e1.getMessage(), e1);
		}
	}

	/**
	 * Opens the proposal at the given list index in the proposal dialog and replaces it there with
	 * the result, so its place in the preference order is kept.
	 */
	private void handleEdit(int index) {
		try {
			IPSecProposalObj obj = (IPSecProposalObj) listModel.getElementAt(index);
			String proposalName = obj.getName();
			// A proposal without a name cannot be edited, so it returns silently without opening a
			// dialog.
			if (proposalName == null || proposalName.equals("")) { //$NON-NLS-1$
				return; // shouldn't happen
			}

			CommonPropDialog dialog = null;
			// Unlike Add, the import button is hidden because this dialog edits an existing
			// proposal.
			boolean showImportBtn = false;
			boolean isTunnelObj = true;

			Container owner = getTopLevelAncestor();
			if (owner instanceof Dialog) {
				dialog = new IPSecProposalPropDialog((Dialog) owner, propManager, null, obj,
						showImportBtn, isTunnelObj, true);
			} else {
				dialog = new IPSecProposalPropDialog((Frame) owner, propManager, null, obj,
						showImportBtn, isTunnelObj, true);
			}

			if (dialog != null) {
				dialog.snapToOffCenter(owner);
				dialog.setVisible(true);
				if (dialog.getReturnCode() == 0) {
					obj = (IPSecProposalObj) dialog.getUserObject();
					if (obj != null) {
						// Removing and then inserting at the same index puts the edited proposal
						// back where it was, so the list keeps the same order.
						listModel.removeElementAt(index);
						listModel.add(index, obj);
					}

					// update gui states
					guiComponentsState();
					gostContentState(true);
					fireContentStatus(getContentState());
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
		}
	}

	/**
	 * Sorts each proposal into a GOST group or a non-GOST group. A proposal counts as GOST if any
	 * AH auth algorithm, ESP auth algorithm or ESP encryption algorithm is in the GOST lists.
	 */
	private void validateGostComplianceInIpsecProposals() {
		ArrayList gostList = new ArrayList();
		ArrayList noGostList = new ArrayList();

		IPSecProposalObj obj;
		AHTransformObj[] ahs;
		ESPTransformObj[] esps;

		// find out if there are any proposals that use gost
		for (int i = 0; i < listModel.size(); i++) {
			obj = (IPSecProposalObj) listModel.get(i);

			// check AH transform
			boolean uses_gost = false;
			ahs = obj.getAHTransforms();
			if (ahs != null && ahs.length > 0) {
				for (AHTransformObj ah : ahs) {
					if (ConfigConst.AUTH_GOST_LIST.contains(ah.getAuthAlgm())) {
						gostList.add(obj);
						uses_gost = true;
						break;
					}
				}
			}
			// end AH transform

			// check ESP transform
			esps = obj.getESPTransforms();
			if (esps != null && esps.length > 0) {
				for (ESPTransformObj esp : esps) {
					if (ConfigConst.AUTH_GOST_LIST.contains(esp.getAuthAlgm())) {
						gostList.add(obj);
						uses_gost = true;
						break;
					}
					if (ConfigConst.ENCRYPTION_GOST_LIST.contains(esp.getEncrypAlgm())) {
						gostList.add(obj);
						uses_gost = true;
						break;
					}
				}
			}
			if (!uses_gost) {
				noGostList.add(obj);
			}
			// end ESP transform
		}

		// A warning appears only if both groups are smaller than the whole list, meaning the list
		// is mixed. Example: with 3 proposals and 1 GOST, 1 < 3 and 2 < 3, so it warns. An empty
		// list gives 0 < 0, so there is no warning.
		if ((gostList.size() < listModel.size()) && (noGostList.size() < listModel.size())) {
			UtilDialog.warn(getTopLevelAncestor(),
								msgIPSecGOSTandNonGOSTProposals,
		                        ConfigConst.GENERIC_DIALOG_TITLE); /* This tunnel includes some IPSec proposals that use GOST for authentication or encryption, and some that do not.\nWe recommend that you use GOST for either all or none of the IPSec proposals in a tunnel. */
		}
	}

	/**
	 * Picks the proposal that initData adds when the action has none; it returns null when no
	 * proposal qualifies.
	 */
	private IPSecProposalObj getDefaultPhase2Proposal() {
		if (!ConfigUtils.supportsVpnDefaults120(propManager)) {
			IPSecProposalObj obj[] = (IPSecProposalObj[]) propManager
					.getPropList("ipsec-proposal"); //$NON-NLS-1$
	
			for (int i = 0; i < obj.length; i++) {
				String name = obj[i].getName();
				// Returns the first proposal in the property manager's order whose name does not
				// end in "_mu".
				if (!name.endsWith("_mu")) {//$NON-NLS-1$
					return obj[i];
				}
			}
			return null;
		} else {
			return (IPSecProposalObj) propManager.getProp("ipsec-proposal", DEFAULT_PROPOSAL_120); //$NON-NLS-1$
		}
	}
	
	/**
	 * Removes the selected proposal after a yes/no confirmation. The Delete key also calls this
	 * with a null event.
	 */
	void btnRemove_actionPerformed(ActionEvent e) {
		try {
			int index = proposalList.getSelectedIndex();
			if (index < 0) {
				return;
			}

			// Uses the Remove button's label as the dialog title; answering No leaves the list
			// unchanged.
			int ret = UtilDialog.confirm_yes_no(this,
					errorConfirmRemove, /* Are you sure you want to remove? */
					btnRemove1); /* Remove */
			if (ret == JOptionPane.NO_OPTION) {
				return;
			}
			listModel.removeElementAt(index);

			// update gui states
			guiComponentsState();
			// The mixed warning is skipped here, but validatePFSValue still runs. For example, if
			// the last GOST proposal is removed, the key group falls back from GOST.
			gostContentState(false);
			fireContentStatus(getContentState());

		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	void btnUp_actionPerformed(ActionEvent e) {
		try {
			int index = proposalList.getSelectedIndex();
			if (index <= 0) {
				return; /* do nothing if no item or item is the 1st one */
			}

			// remove returns the element, which is then inserted one place higher. The selection
			// follows it, so pressing Up again keeps moving the same proposal.
			Object obj = listModel.remove(index);
			listModel.add(index - 1, obj);
			proposalList.setSelectedIndex(index - 1);

			// update gui states
			guiComponentsState();
			fireContentStatus(getContentState());

		} catch (Throwable e1) {
			e1.printStackTrace();
			logger.error(e1.getMessage(), e1);
		}
	}

	void btnDown_actionPerformed(ActionEvent e) {
		try {
			// do nothing if no item is selected
			int index = proposalList.getSelectedIndex();
			if (index < 0) {
				return;
			}

			// do nothing if it is last item
			if (index >= listModel.size() - 1) {
				return; /* do nothing if item is the last one */
			}

			// Same as Up but one place lower; the check above stops this for the last index, where
			// index + 1 would be out of range.
			Object obj = listModel.remove(index);
			listModel.add(index + 1, obj);
			proposalList.setSelectedIndex(index + 1);

			// update gui states
			guiComponentsState();
			fireContentStatus(getContentState());

		} catch (Throwable e1) {
			e1.printStackTrace();
			logger.error(e1.getMessage(), e1);
		}
	}

	/**
	 * The checks run in this order: content state, then 3DES when it is not allowed, then an empty
	 * list. The first failure shows its error and returns false. When GOST is supported, the PFS
	 * values are adjusted before returning true.
	 */
	public boolean validateValues(boolean allow3DES) {
		if (!getContentState()) {
			UtilDialog.error(getTopLevelAncestor(),
					errorInvalidState, /* Invalid state. */
					ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		
		// Only ESP encryption is checked, by comparing to "3DES" exactly. For example, with
		// allow3DES false, any proposal with a 3DES ESP transform fails here, before the
		// empty-list check.
		if (!allow3DES) {
			for (int i = 0; i < listModel.size(); i++) {
				IPSecProposalObj obj = (IPSecProposalObj) listModel.getElementAt(i);
				ESPTransformObj[] esps = obj.getESPTransforms();
				for (int j = 0; esps != null && j < esps.length; j++) {
					if ("3DES".equals(esps[j].getEncrypAlgm())) { //$NON-NLS-1$
						UtilDialog.error(getTopLevelAncestor(),
								error3DES, ConfigConst.GENERIC_DIALOG_TITLE); /* A 3DES feature key is required to use 3DES encryption in the Phase 2 settings. */
						return false;
					}
				}
			}
		}

		if (listModel.isEmpty()) {
			UtilDialog.error(getTopLevelAncestor(),
					errorPhase2Proposal,
					ConfigConst.GENERIC_DIALOG_TITLE); /* Please enter at least one Phase 2 Proposal for this tunnel. */
			return false;
		}

		// This may switch the key group and PFS to GOST, and it writes the group to the action;
		// validation still returns true.
		if (supportGOST) {
			validatePFSValue();
		}

		return true;
	}

	/**
	 * check Phase2 proposal list all IPSec proposals,
	 * if gost used, will enable PFS and set key group to GOST  
	 * 
	 */
	public void validatePFSValue() {
		// The scan stops at the first proposal that uses GOST, so obj is still that proposal when
		// its name goes into the info message.
		IPSecProposalObj obj = null;
		AHTransformObj[] ahs;
		ESPTransformObj[] esps;
		boolean use_gost = false;
		for (int i = 0; i < listModel.size() && (!use_gost); i++) {
			obj = (IPSecProposalObj) listModel.get(i);

			// check AH transform
			ahs = obj.getAHTransforms();
			if (ahs != null && ahs.length > 0) {
				for (AHTransformObj ah : ahs) {
					if (ConfigConst.AUTH_GOST_LIST.contains(ah.getAuthAlgm())) {
						use_gost = true;
						break;
					}
				}
			}
			// end AH transform

			// check ESP transform
			esps = obj.getESPTransforms();
			if (esps != null && esps.length > 0) {
				for (ESPTransformObj esp : esps) {
					if (ConfigConst.AUTH_GOST_LIST.contains(esp.getAuthAlgm())) {
						use_gost = true;
						break;
					}
					if (ConfigConst.ENCRYPTION_GOST_LIST.contains(esp.getEncrypAlgm())) {
						use_gost = true;
						break;
					}
				}
			}
			// end of ESP
		}

        String currentKeyGroup = (String) cbxKeyGroup.getSelectedItem();
		if (use_gost) {
            // Changes anything only when the key group is not GOST or PFS is off; if both are
            // already set, nothing happens.
            if (!currentKeyGroup.equals("GOST") || (!ckbEnablePFS.isSelected())) { //$NON-NLS-1$
				// While the constructor runs, the values are changed without showing the info
				// dialog.
				if (doneInit) {
					UtilDialog.info(getTopLevelAncestor(),
                                        MessageFormat.format(msgSetPFStoGOST, obj.getName()),
										ConfigConst.GENERIC_DIALOG_TITLE); /* The IPSec Proposal, {0}, uses GOST authentication or encryption.\nPerfect Forward Secrecy (PFS) is required and will be enabled and set to "GOST" automatically. */
				}
				// set key group to GOST, force PFS on and lock both controls
				setKeyGroup("GOST", use_gost); //$NON-NLS-1$
                if (!ckbEnablePFS.isSelected()) {
                    ckbEnablePFS.setSelected(true);
                }
                ckbEnablePFS.setEnabled(false);
                cbxKeyGroup.setEnabled(false);
			}
        } 
        else if (currentKeyGroup.equals("GOST") && ckbEnablePFS.isSelected()) { //$NON-NLS-1$
            ckbEnablePFS.setEnabled(true);
            cbxKeyGroup.setEnabled(true);
            setKeyGroup("Diffie-Hellman Group2", use_gost);	//$NON-NLS-1$ 
        }
	}

	/**
	 * Rebuilds the combo model, with GOST only if gostEnabled is true, selects the given group and
	 * writes its number straight into the action, without waiting for syncValues.
	 */
	private void setKeyGroup(String group, boolean gostEnabled) {
		initializeKeyGroup(gostEnabled);
		cbxKeyGroup.setSelectedItem(group);
		clonedIpsecActionObj.setDhGroup(Integer.parseInt(MappingUtils.fromKeyGroup(group)));		
	}

	void ckbEnablePFS_itemStateChanged(ItemEvent e) {
		try {
			// Toggling PFS turns the key-group combo on or off through guiComponentsState; the
			// action is not updated until syncValues.
			guiComponentsState();
			fireContentStatus(getContentState());
		} catch (Throwable e1) {
			e1.printStackTrace();
			logger.error(e1.getMessage(), e1);
		}
	}

	/**
	 * Sets the checkbox programmatically; this fires the item listener, so the control states are
	 * refreshed.
	 */
	public void setPFSCheckBox(boolean b) {
		ckbEnablePFS.setSelected(b);
	}

	/**
	 * Reports only the checkbox, which may differ from the action until syncValues runs.
	 */
	public boolean isPFSSelected() {
		return ckbEnablePFS.isSelected()? true : false;
	}

	/**
	 * Builds the combo model from the supported DH groups and appends "GOST" when add is true. The
	 * model is replaced, so the caller has to select an item again afterwards.
	 */
	private void initializeKeyGroup(boolean add) {
		ArrayList groups = new ArrayList(Arrays.asList(ConfigUtils.getSupportedDHGroup(propManager)));
		if (add) {
			groups.add("GOST"); //$NON-NLS-1$
		}
		DefaultComboBoxModel keyModels = new DefaultComboBoxModel(groups.toArray(new String[0]));
		cbxKeyGroup.setModel(keyModels);
	}

	/**
	 * English fallbacks for every UI string; initLocalization overwrites each one that the bundle
	 * provides.
	 */
	private static void resourceDefaults() {
		lblSA = "- Using one SA for all ports and protocols."; //$NON-NLS-1$
		lblSAPorts = "- Using separate SA's for all ports and protocols."; //$NON-NLS-1$
		lblForwardSecrecy = " Perfect Forward Secrecy "; //$NON-NLS-1$
		lblPFS = "PFS"; //$NON-NLS-1$
		strCreateSA = "Create one SA that includes all ports and protocols."; //$NON-NLS-1$
		strSAInclude = "Create one SA that includes all tunnel routes."; //$NON-NLS-1$
		lblSettings = "Settings..."; //$NON-NLS-1$
		lblIPSec = " IPSec Proposals "; //$NON-NLS-1$
		strhtmlInfo = "<html>To add a new Phase 2 Proposal to the list, click Add. To change the order preference of a Phase 2 Proposal, select the proposal and click Up or Down.</html>"; //$NON-NLS-1$
		btnAdd1 = "Add..."; //$NON-NLS-1$
		btnEdit1 = "Edit..."; //$NON-NLS-1$
		btnView1 = "View..."; //$NON-NLS-1$
		btnRemove1 = "Remove"; //$NON-NLS-1$
		btnUp1 = "Up"; //$NON-NLS-1$
		btnDown1 = "Down"; //$NON-NLS-1$
		lblOrderPreference = "The order preference is from top to bottom."; //$NON-NLS-1$
		errorIPSECProposal = "Cannot add proposal as IPSec Proposal list has already reached its maximum capacity of {0}  for this tunnel configuration!"; //$NON-NLS-1$
		errorProposal = "Proposal \" {0} \" has already been added for this tunnel configuration."; //$NON-NLS-1$
		errorConfirmRemove = "Are you sure you want to remove?"; //$NON-NLS-1$
		errorInvalidState = "Invalid state."; //$NON-NLS-1$
		error3DES = "A 3DES feature key is required to use 3DES encryption in the Phase 2 settings."; //$NON-NLS-1$
		errorPhase2Proposal = "Please enter at least one Phase 2 Proposal for this tunnel."; //$NON-NLS-1$
		msgSetPFStoGOST = "The IPSec Proposal, {0}, uses GOST authentication or encryption.\nPerfect Forward Secrecy (PFS) is required and will be enabled and set to \"GOST\" automatically."; //$NON-NLS-1$
		msgIPSecGOSTandNonGOSTProposals = "This tunnel includes some IPSec proposals that use GOST for authentication or encryption, and some that do not.\nWe recommend that you use GOST for either all or none of the IPSec proposals in a tunnel."; //$NON-NLS-1$
	}

	/**
	 * Each key replaces its default only if a non-null value comes back. If any lookup throws, the
	 * remaining strings keep their English defaults.
	 */
	private static void initLocalization() {
		try {
			String tmp = null;
			tmp = LocalizeUtils.getResStr(res, "Phase2AdvancedPropPane.ui.lblSA"); //$NON-NLS-1$
			if (tmp != null) {
				lblSA = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "Phase2AdvancedPropPane.ui.lblSAPorts"); //$NON-NLS-1$
			if (tmp != null) {
				lblSAPorts = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "Phase2AdvancedPropPane.ui.lblForwardSecrecy"); //$NON-NLS-1$
			if (tmp != null) {
				lblForwardSecrecy = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "Phase2AdvancedPropPane.ui.lblPFS"); //$NON-NLS-1$
			if (tmp != null) {
				lblPFS = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "Phase2AdvancedPropPane.ui.CreateSA"); //$NON-NLS-1$
			if (tmp != null) {
				strCreateSA = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "Phase2AdvancedPropPane.ui.SAInclude"); //$NON-NLS-1$
			if (tmp != null) {
				strSAInclude = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "Phase2AdvancedPropPane.ui.lblSettings"); //$NON-NLS-1$
			if (tmp != null) {
				lblSettings = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "Phase2AdvancedPropPane.ui.lblIPSec"); //$NON-NLS-1$
			if (tmp != null) {
				lblIPSec = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "Phase2AdvancedPropPane.ui.htmlInfo.2"); //$NON-NLS-1$
			if (tmp != null) {
				strhtmlInfo = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "ui.btnAdd"); //$NON-NLS-1$
			if (tmp != null) {
				btnAdd1 = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "ui.btnEdit"); //$NON-NLS-1$
			if (tmp != null) {
				btnEdit1 = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "ui.btnView"); //$NON-NLS-1$
			if (tmp != null) {
				btnView1 = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "ui.btnRemove"); //$NON-NLS-1$
			if (tmp != null) {
				btnRemove1 = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "ui.btnUp"); //$NON-NLS-1$
			if (tmp != null) {
				btnUp1 = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "ui.btndown"); //$NON-NLS-1$
			if (tmp != null) {
				btnDown1 = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "Phase2AdvancedPropPane.ui.lblOrderPreference"); //$NON-NLS-1$
			if (tmp != null) {
				lblOrderPreference = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "Phase2AdvancedPropPane.msg.errorIPSECProposal"); //$NON-NLS-1$
			if (tmp != null) {
				errorIPSECProposal = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "Phase2AdvancedPropPane.msg.Proposal"); //$NON-NLS-1$
			if (tmp != null) {
				errorProposal = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "ui.errorConfirmRemove"); //$NON-NLS-1$
			if (tmp != null) {
				errorConfirmRemove = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "msg.InvalidState"); //$NON-NLS-1$
			if (tmp != null) {
				errorInvalidState = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "Phase2AdvancedPropPane.msg.3DES.1"); //$NON-NLS-1$
			if (tmp != null) {
				error3DES = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "Phase2AdvancedPropPane.msg.msgSetPFStoGOST"); //$NON-NLS-1$
			if (tmp != null) {
				msgSetPFStoGOST = tmp;
			}
			
			tmp = LocalizeUtils.getResStr(res, "Phase2AdvancedPropPane.msg.msgIPSecGOSTandNonGOSTProposals"); //$NON-NLS-1$
			if (tmp != null) {
				msgIPSecGOSTandNonGOSTProposals = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "Phase2AdvancedPropPane.msg.Phase2Proposal.1"); //$NON-NLS-1$
			if (tmp != null) {
				errorPhase2Proposal = tmp;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
