/*
 * A Swing property pane that edits one address group member as one of four kinds: a host address,
 * a network in slash form, an address range, or a named address group. It shows only the fields
 * for the chosen kind. The constructor clones the member into a working copy, builds the layout,
 * fills the type and group combo boxes, loads the copy's values into the fields, then sets
 * visibility and reports validity through fireContentStatus. Every field edit or type change
 * re-runs getContentState, which turns an offending label red and returns false. ok() validates,
 * writes the fields into the working copy and copies that into the original, so the original
 * changes only after a successful ok.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class AddressGroupMembPropPane extends AbstractPropPane {
	/**
	 * Shared by all instances; also used by the static initializer, so it must be declared before
	 * the static block runs.
	 */
	static Logger logger = Logger.getLogger(AddressGroupMembPropPane.class);

	/**
	 * Used only in initialize() as the pane's preferred size of 300 by 80 pixels.
	 */
	private static int PANE_WIDTH = 300;
	private static int PANE_HEIGHT = 80;

	private IPropertyManager propManager = null;
	private AddressGroupMembObj addressGroupMembObj = null;
	/**
	 * populateValues reads from this copy and syncValues writes to it. The caller's object is
	 * touched only when ok() calls copyContentTo, so cancelling leaves it unchanged.
	 */
	private AddressGroupMembObj cloneObj = null; // working copy

	private Border border1;
	private Border border2;
	private BorderLayout borderLayout2 = new BorderLayout();
	private JPanel pnlTop = new JPanel();
	private JLabel lblHostIP = new JLabel();
	private JLabel lblType = new JLabel();
	private JComboBox cbxType = new JComboBox();
	private IPTextField txtHostIP = new IPTextField();
	private JLabel lblStartIP = new JLabel();
	private JLabel lblEndIP = new JLabel();
	private IPTextField txtStartIP = new IPTextField();
	private IPTextField txtEndIP = new IPTextField();
	private JLabel lblNetIP = new JLabel();
	private IPwithSlashTextField txtNetIP = new IPwithSlashTextField();
	private JLabel lblAddrGroup = new JLabel();
	private JComboBox cbxAddrGroup = new JComboBoxColorCoded();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();

	// Resources, localization
	final static String resourceFile = "com.oblato.vpm.ui.Resource";
	/**
	 * Stays null if getBundle throws; in that case initLocalization is skipped and the defaults
	 * from resourceDefaults remain.
	 */
	static ResourceBundle res = null;

	/**
	 * Label texts are static and shared by every instance; they are set once, when the class is
	 * initialized.
	 */
	private static String hostIP;
	private static String labelType;
	private static String startIP;
	private static String endIP;
	private static String netIP;
	private static String addressGroup;
	private static String errorMsg;

	/**
	 * Each mnemonic is the first character of its resource value.
	 */
	private static char hostIPMne;
	private static char labelTypeMne;
	private static char startIPMne;
	private static char endIPMne;
	private static char netIPMne;
	private static char addressGroupMne;

	static {
		// Defaults are assigned first so every label has text even if loading the bundle fails.
		// Catching Throwable keeps a resource problem from failing class initialization.
		try {
			resourceDefaults(); // set default values
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization(); // read from resource file
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	private static void resourceDefaults() {

		hostIP = "Host IP Address:";
		hostIPMne = 'H';
		labelType = "Type:";
		labelTypeMne = 'T';
		startIP = "Start IP Address:";
		startIPMne = 'S';
		endIP = "End IP Address:";
		endIPMne = 'E';
		netIP = "IP Net Address:";
		netIPMne = 'N';
		addressGroup = "Address Group:";
		addressGroupMne = 'A';
		errorMsg = "Not in valid state";
	}

	/**
	 * Use resource file to initialize string/mnemonic values.
	 */
	private static void initLocalization() {
		// A key overrides its default only when the lookup returns non-null. An empty mnemonic
		// value makes charAt(0) throw; the catch below then logs it, and the keys after it keep
		// their defaults.
		try {
			String temp;

			temp = LocalizeUtils.getResStr(res,
					"AddressGroupMembPropPane.ui.lblHostIP");
			if (temp != null)
				hostIP = temp;

			temp = LocalizeUtils.getResStr(res,
					"AddressGroupMembPropPane.ui.lblHostIP.mne");
			if (temp != null)
				hostIPMne = temp.charAt(0);

			temp = LocalizeUtils.getResStr(res,
					"AddressGroupMembPropPane.ui.lblType");
			if (temp != null)
				labelType = temp;

			temp = LocalizeUtils.getResStr(res,
					"AddressGroupMembPropPane.ui.lblType.mne");
			if (temp != null)
				labelTypeMne = temp.charAt(0);

			temp = LocalizeUtils.getResStr(res,
					"AddressGroupMembPropPane.ui.lblStartIP");
			if (temp != null)
				startIP = temp;

			temp = LocalizeUtils.getResStr(res,
					"AddressGroupMembPropPane.ui.lblStartIP.mne");
			if (temp != null)
				startIPMne = temp.charAt(0);

			temp = LocalizeUtils.getResStr(res,
					"AddressGroupMembPropPane.ui.lblEndIP");
			if (temp != null)
				endIP = temp;

			temp = LocalizeUtils.getResStr(res,
					"AddressGroupMembPropPane.ui.lblEndIP.mne");
			if (temp != null)
				endIPMne = temp.charAt(0);

			temp = LocalizeUtils.getResStr(res,
					"AddressGroupMembPropPane.ui.lblNetIP");
			if (temp != null)
				netIP = temp;

			temp = LocalizeUtils.getResStr(res,
					"AddressGroupMembPropPane.ui.lblNetIP.mne");
			if (temp != null)
				netIPMne = temp.charAt(0);

			temp = LocalizeUtils.getResStr(res,
					"AddressGroupMembPropPane.ui.lblAddrGroup");
			if (temp != null)
				addressGroup = temp;

			temp = LocalizeUtils.getResStr(res,
					"AddressGroupMembPropPane.ui.lblAddrGroup.mne");
			if (temp != null)
				addressGroupMne = temp.charAt(0);

			temp = LocalizeUtils.getResStr(res,
					"AddressGroupMembPropPane.msg.errorMsg");
			if (temp != null)
				errorMsg = temp;

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * The order of calls matters. initialize() must fill the combo models before populateValues
	 * selects items in them, and initializeState comes last so visibility and validity reflect the
	 * loaded type. Any failure, such as a null member making clone() throw, is logged and leaves
	 * the pane partly built instead of propagating.
	 */
	public AddressGroupMembPropPane(IPropertyManager propManager,
			AddressGroupMembObj addressGroupMembObj) {
		try {
			this.propManager = propManager;
			this.addressGroupMembObj = addressGroupMembObj;
			cloneObj = (AddressGroupMembObj) addressGroupMembObj.clone();
			jbInit();
			initialize();
			populateValues();
			initializeState();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Grid rows are: 0 type, 1 host, 2 network, 4 range start, 5 range end, 6 address group; row 3
	 * is left empty. The label column is anchored EAST, and the field column stretches
	 * horizontally with a 12-pixel left gap. guiComponentsState decides which rows are visible.
	 */
	private void jbInit() throws Exception {
		border1 = BorderFactory.createEmptyBorder();
		border2 = BorderFactory.createEmptyBorder(12, 12, 11, 11);
		lblHostIP.setText(hostIP);
		lblHostIP.setDisplayedMnemonic(hostIPMne);
		pnlTop.setLayout(gridBagLayout1);
		pnlTop.setBorder(border1);
		pnlTop.setToolTipText(null);
		setLayout(borderLayout2);
		lblType.setText(labelType);
		lblType.setDisplayedMnemonic(labelTypeMne);
		txtHostIP.setMinimumSize(new Dimension(110, 21));
		txtHostIP.setPreferredSize(new Dimension(110, 21));
		txtHostIP.setToolTipText(null);
		lblStartIP.setText(startIP);
		lblStartIP.setDisplayedMnemonic(startIPMne);
		lblEndIP.setText(endIP);
		lblEndIP.setDisplayedMnemonic(endIPMne);
		lblNetIP.setText(netIP);
		lblNetIP.setDisplayedMnemonic(netIPMne);
		lblAddrGroup.setText(addressGroup);
		lblAddrGroup.setDisplayedMnemonic(addressGroupMne);
		txtNetIP.setMinimumSize(new Dimension(110, 21));
		txtNetIP.setPreferredSize(new Dimension(110, 21));
		txtStartIP.setMinimumSize(new Dimension(110, 21));
		txtStartIP.setPreferredSize(new Dimension(110, 21));
		txtEndIP.setMinimumSize(new Dimension(110, 21));
		txtEndIP.setPreferredSize(new Dimension(110, 21));
		borderLayout2.setVgap(12);
		// Routes type selection changes to cbxType_itemStateChanged, which updates visibility and
		// validity.
		cbxType.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				cbxType_itemStateChanged(e);
			}
		});
		pnlTop.add(cbxType, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 12, 5, 0), 50, 0));
		pnlTop.add(lblType, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						63, 7, 0), 0, 0));
		pnlTop.add(txtHostIP, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 12, 0, 0), 0, 0));
		pnlTop.add(lblHostIP, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0), 0, 0));
		pnlTop.add(lblAddrGroup, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						6, 0, 0), 0, 0));
		pnlTop.add(lblNetIP, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						7, 0, 0), 0, 0));
		pnlTop.add(txtNetIP, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 12, 0, 0), 0, 0));
		pnlTop.add(lblStartIP, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0), 0, 0));
		pnlTop.add(txtStartIP, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 12, 0, 0), 0, 0));
		pnlTop.add(txtEndIP, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 12, 0, 0), 0, 0));
		pnlTop.add(lblEndIP, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						0, 0, 0), 0, 0));
		pnlTop.add(cbxAddrGroup, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 12, 0, 0), 0, 0));
		add(pnlTop, BorderLayout.NORTH);
	}

	private void initialize() {

		// Applies the 300 by 80 preferred size from the static constants.
		setPreferredSize(new Dimension(PANE_WIDTH, PANE_HEIGHT));

		// type
		String[] types = ConfigConst.ADDRESS_TYPE_LIST;
		// If the list is null the type combo stays empty, so getSelectedItem returns null and
		// getContentState always reports false.
		if (types != null) {
			cbxType.setModel(new DefaultComboBoxModel(types));
		}

		// txt change
		DocumentListener docListener = new DocumentListener() {
			public void changedUpdate(DocumentEvent event) {
			}

			public void insertUpdate(DocumentEvent event) {
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent event) {
				fireContentStatus(getContentState());
			}

		};

		// All four IP fields share one listener. An edit in a hidden field also triggers a
		// re-check, but getContentState only inspects the selected type's fields.
		txtHostIP.getDocument().addDocumentListener(docListener);
		txtNetIP.getDocument().addDocumentListener(docListener);
		txtStartIP.getDocument().addDocumentListener(docListener);
		txtEndIP.getDocument().addDocumentListener(docListener);

		// Address Group
		AddressGroupObj[] propList = (AddressGroupObj[]) propManager
				.getPropList("address-group");
		if (propList != null) {
			cbxAddrGroup.setModel(new DefaultComboBoxModel(propList));
		}
	}

	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	// UI value <-- underlying object, init
	private void populateValues() {

		// Type
		cbxType.setSelectedItem(cloneObj.getType());

		// The type string picks which fields to fill. A null type makes equals throw, and the
		// constructor's catch logs it.
		String type = cloneObj.getType();
		if (type.equals("Host IP Address")) {
			txtHostIP.setText(cloneObj.getHostIP());
		} else if (type.equals("IP Network Address")) {
			// The stored network IP and mask are combined by IpHelper into the single
			// slash-notation text shown in txtNetIP.
			String slashIP = IpHelper.toSlashIP(cloneObj.getNetworkIP(),
					cloneObj.getNetworkMask());
			txtNetIP.setText(slashIP);
		} else if (type.equals("IP Address Range")) {
			txtStartIP.setText(cloneObj.getRangeIPStart());
			txtEndIP.setText(cloneObj.getRangeIPEnd());
		} else if (type.equals("Address Group")) {

			// address group

			int size = cbxAddrGroup.getModel().getSize();
			String addressGroup = cloneObj.getAddressGroup();
			AddressGroupObj addressGroupObj = null;

			for (int i = 0; i < size; i++) {
				AddressGroupObj obj = (AddressGroupObj) cbxAddrGroup.getModel()
						.getElementAt(i);
				if (obj.getName().equals(addressGroup)) {
					addressGroupObj = obj;
					break;
				}
			}

			if (addressGroupObj != null) {
				cbxAddrGroup.setSelectedItem(addressGroupObj);
			}
		} else {
			logger.warn("Invalid type: " + type);
		}
	}

	// UI value --> underlying object, ok
	private void syncValues() {

		// Type
		cloneObj.setType((String) cbxType.getSelectedItem());

		// Only the fields for the chosen type are written; values of the other kinds already in
		// the working copy are left as they were.
		String type = cloneObj.getType();
		if (type.equals("Host IP Address")) {
			cloneObj.setHostIP(txtHostIP.getText());
		} else if (type.equals("IP Network Address")) {
			cloneObj.setNetworkIP(txtNetIP.getIP());
			cloneObj.setNetworkMask(txtNetIP.getMask());
		} else if (type.equals("IP Address Range")) {
			cloneObj.setRangeIPStart(txtStartIP.getText());
			cloneObj.setRangeIPEnd(txtEndIP.getText());
		} else if (type.equals("Address Group")) {

			// The combo holds AddressGroupObj entries, but only the name is stored. When called
			// from ok(), the selection is non-null because getContentState has already required a
			// selected index.
			AddressGroupObj selected = (AddressGroupObj) cbxAddrGroup
					.getSelectedItem();
			String addrGroupName = "";
			if (selected != null)
				addrGroupName = selected.getName();
			cloneObj.setAddressGroup(addrGroupName);

		} else {
			logger.warn("Invalid type: " + type);
		}
	}

	/**
	 * Returns the caller's original object, not the working copy. It holds the edited values only
	 * after ok() has succeeded.
	 */
	public Object getUserObject() {
		return addressGroupMembObj;
	}

	/**
	 * set the state of vis for gui components based on the current value of
	 * type
	 */
	private void guiComponentsState() {
		// Visibility is chosen by index, not by type string, so ADDRESS_TYPE_LIST must list host,
		// network, range and group in that order. Any other index, such as -1 when the list is
		// empty, leaves visibility unchanged.
		int idx = cbxType.getSelectedIndex();
		if (idx == 0) {
			// host
			lblHostIP.setVisible(true);
			txtHostIP.setVisible(true);
			lblNetIP.setVisible(false);
			txtNetIP.setVisible(false);
			lblStartIP.setVisible(false);
			txtStartIP.setVisible(false);
			lblEndIP.setVisible(false);
			txtEndIP.setVisible(false);
			lblAddrGroup.setVisible(false);
			cbxAddrGroup.setVisible(false);
		} else if (idx == 1) {
			// net
			lblHostIP.setVisible(false);
			txtHostIP.setVisible(false);
			lblNetIP.setVisible(true);
			txtNetIP.setVisible(true);
			lblStartIP.setVisible(false);
			txtStartIP.setVisible(false);
			lblEndIP.setVisible(false);
			txtEndIP.setVisible(false);
			lblAddrGroup.setVisible(false);
			cbxAddrGroup.setVisible(false);
		} else if (idx == 2) {
			// range
			lblHostIP.setVisible(false);
			txtHostIP.setVisible(false);
			lblNetIP.setVisible(false);
			txtNetIP.setVisible(false);
			lblStartIP.setVisible(true);
			txtStartIP.setVisible(true);
			lblEndIP.setVisible(true);
			txtEndIP.setVisible(true);
			lblAddrGroup.setVisible(false);
			cbxAddrGroup.setVisible(false);
		} else if (idx == 3) {
			// addr group
			lblHostIP.setVisible(false);
			txtHostIP.setVisible(false);
			lblNetIP.setVisible(false);
			txtNetIP.setVisible(false);
			lblStartIP.setVisible(false);
			txtStartIP.setVisible(false);
			lblEndIP.setVisible(false);
			txtEndIP.setVisible(false);
			lblAddrGroup.setVisible(true);
			cbxAddrGroup.setVisible(true);
		}
	}

	/**
	 * get and check the inputs for the selected address type.
	 * 
	 * @return true, if all valid.
	 */
	public boolean getContentState() {
		// Taken from the look and feel so a label flagged red by an earlier check is restored to
		// the normal colour once its input becomes valid.
		Color defaultLblFG = UIManager.getColor("Label.foreground");

		// Each branch checks only that input is present and returns at the first failure. For
		// example, a host entry of "   " trims to length 0 and fails. In the range branch, a
		// failing start returns before the end label is re-coloured.
		String selectedType = (String) cbxType.getSelectedItem();
		if (selectedType == null) {
			return false;
		} else if (selectedType.equals("Host IP Address")) {
			String ip = txtHostIP.getText();

			if (ip == null || ip.trim().length() == 0) {
				lblHostIP.setForeground(Color.red);
				return false;
			} else
				lblHostIP.setForeground(defaultLblFG);
		} else if (selectedType.equals("IP Network Address")) {
			String ip = txtNetIP.getIP();
			String mask = txtNetIP.getMask();

			// Validity here depends on txtNetIP returning non-null IP and mask parts.
			if (ip == null || mask == null) {
				lblNetIP.setForeground(Color.red);
				return false;
			} else
				lblNetIP.setForeground(defaultLblFG);
		} else if (selectedType.equals("IP Address Range")) {
			String startIP = txtStartIP.getText();

			if (startIP == null) {
				lblStartIP.setForeground(Color.red);
				return false;
			} else
				lblStartIP.setForeground(defaultLblFG);

			String endIP = txtEndIP.getText();

			if (endIP == null) {
				lblEndIP.setForeground(Color.red);
				return false;
			} else
				lblEndIP.setForeground(defaultLblFG);
		} else if (selectedType.equals("Address Group")) {
			int idx = cbxAddrGroup.getSelectedIndex();

			// -1 means nothing is selected, which is the case when the group list was null or
			// empty.
			if (idx == -1) {
				lblAddrGroup.setForeground(Color.red);
				return false;
			} else
				lblAddrGroup.setForeground(defaultLblFG);
		} else {
			logger.warn("Invalid type: " + selectedType);
			return false;
		}

		return true;
	}

	/**
	 * Returns 0 on success and 1 on failure. On invalid input it shows errorMsg in an error dialog
	 * and leaves both objects unchanged.
	 */
	public int ok() {
		try {
			if (!getContentState()) {
				UtilDialog.error(getTopLevelAncestor(), errorMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return 1;
			}

			// ok. sync data to the work-copy from the UI
			syncValues();

			// on OK, update the actual object from our work-copy.
			cloneObj.copyContentTo(addressGroupMembObj);

			return 0;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return 1;
		}
	}

	/**
	 * Changing the selection fires a DESELECTED event for the old item and a SELECTED event for
	 * the new one. Reacting only to SELECTED avoids doing the work twice.
	 */
	void cbxType_itemStateChanged(ItemEvent e) {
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
}
