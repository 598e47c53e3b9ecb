/*
 * Swing pane that edits multicast routing settings: whether routing is on, which interfaces take
 * part, and whether each one is an RP candidate. At construction it reads the system parameters'
 * multicast object and builds two disjoint lists of eligible interfaces. The enabled ones are
 * shown as table rows; the disabled ones are candidates that the Add dialog offers. Add and Remove
 * move a MulticastInterface between the lists and change the table model the same way, so list and
 * model rows stay in the same order. ok() writes the lists and the checkbox back into the
 * configuration and updates multicast policies.
 */
package com.oblato.vpm.ui.config.multicast;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.PreBuiltObjs;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.MulticastIfObj;
import com.oblato.vpm.data.MulticastObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.table.SortableTableCellRenderer;
import com.oblato.vpm.ui.util.table.SortableTableHeaderListener;
import com.oblato.vpm.ui.util.table.SortableTableModel;
import com.oblato.vpm.util.Assert;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class MulticastPane extends AbstractPropPane {

	private static final Logger LOGGER = Logger.getLogger(MulticastDialog.class);

	// Localization support
	private static final String resourceFile = "com.oblato.vpm.ui.config.multicast.Resource";
	/**
	 * Loaded once in the static block; if loading throws, the defaults set by resourceDefaults
	 * stay in effect.
	 */
	private static ResourceBundle s_resourceBundle = null;

	/**
	 * Each string starts as an English default and is replaced only when the bundle holds its key;
	 * initLocalization reads no key for the RP Candidate header, so that one keeps its default.
	 */
	private static String s_enableMulticastCheckboxString;
	private static String s_multicastBorderTitle;
	private static String s_addButtonString;
	private static String s_removeButtonString;
	private static String s_nameHeaderString;
	private static String s_rpCandidateHeaderString;

	// Constructor data
	private final IPropertyManager m_propManager;
	/**
	 * Not checked for null, unlike the property manager; handed to other dialogs through
	 * getMulticastDialogParent.
	 */
	private final Dialog m_parent;

	// UI controls
	private JPanel m_interfacePanels = new JPanel();
	private JPanel m_multicastButtonPanel = new JPanel();
	private JScrollPane m_interfacesScrollPane = new JScrollPane();
	private JCheckBox m_enableMulticastCheckbox = new JCheckBox();
	private JButton m_removeButton = new JButton();
	private JButton m_addButton = new JButton();

	/**
	 * Built in initData rather than here because its model needs the interface lists; createPanel
	 * and guiState dereference it, so initData must run first.
	 */
	private JTable m_multicastInterfacesTable;

	// Data
	private SystemParamsObj m_systemParameterObject;
	/**
	 * The first list holds eligible interfaces whose multicast flag is off (candidates for Add)
	 * and the second holds those shown in the table; add and remove move an entry from one list to
	 * the other.
	 */
	private List<MulticastInterface> m_originalInterfaceList;
	private List<MulticastInterface> m_multicastInterfaceList;

	/**
	 * Preferred widths indexed by column; the loop in initData runs over this array's length, so
	 * it must not have more entries than the table has columns.
	 */
	private int m_interfaceTableColumnWidths[] = { 60, 60 };

	/*
	 * Initialize the localized values.
	 */
	static {
		// The whole block is guarded so a failed bundle load only logs and leaves the defaults in
		// place.
		try {
			resourceDefaults(); // Set defaults before loading bundle, just in
								// case
			s_resourceBundle = WgResourceBundleLoader.getBundle(resourceFile);

			// Reached only if getBundle returned without throwing.
			initLocalization();

		} catch (Throwable e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	/**
	 * This method sets the default values of all resources used in this file.
	 */
	private static void resourceDefaults() {
		s_enableMulticastCheckboxString = "Enable Multicast Routing";
		s_multicastBorderTitle = "Multicast Interfaces";
		s_addButtonString = "Add...";
		s_removeButtonString = "Remove";
		s_nameHeaderString = "Name";
		s_rpCandidateHeaderString = "RP Candidate";
	}

	/**
	 * This method sets actual localized values for all resources used in this file.
	 */
	private static void initLocalization() {
		// A lookup that returns null leaves that string's default untouched.
		try {
			String resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.enableMulticastCheckbox");
			if (resStr != null) {
				s_enableMulticastCheckboxString = resStr;
			}
			resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.addButton");
			if (resStr != null) {
				s_addButtonString = resStr;
			}
			resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.removeButton");
			if (resStr != null) {
				s_removeButtonString = resStr;
			}
			resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.multicastBorderTitle");
			if (resStr != null) {
				s_multicastBorderTitle = resStr;
			}
			resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.nameHeaderString");
			if (resStr != null) {
				s_nameHeaderString = resStr;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			LOGGER.error(e.getMessage(), e);
		}
	}

	/**
	 * Order matters: initData creates the lists and table, createPanel places the table,
	 * addListeners wires it, and guiState sets enabled states from the loaded checkbox value.
	 */
	MulticastPane(Dialog parent, IPropertyManager propManager) {
		Assert.isTrue(propManager != null);

		m_parent = parent;
		m_propManager = propManager;

		initData();
		createPanel();
		addListeners();
		guiState();
	}

	/**
	 * Create the main dialog panel.
	 */
	private void createPanel() {
		m_addButton.setText(s_addButtonString);
		m_removeButton.setText(s_removeButtonString);
		m_enableMulticastCheckbox.setText(s_enableMulticastCheckboxString);

		m_interfacePanels.setLayout(new GridBagLayout());
		m_interfacesScrollPane.setViewportView(m_multicastInterfacesTable);
		m_multicastInterfacesTable.setFillsViewportHeight(true);

		// Two rows and one column, so Add sits above Remove.
		m_multicastButtonPanel.setLayout(new GridLayout(2, 1));
		m_multicastButtonPanel.add(m_addButton);
		m_multicastButtonPanel.add(m_removeButton);

		// The outer empty border pads the sides, the titled border draws the frame, and the inner
		// empty border pads the content inside it.
		m_interfacePanels.setBorder(new CompoundBorder(
				new CompoundBorder(new EmptyBorder(0, 5, 0, 5),
				new TitledBorder(new LineBorder(Color.lightGray), s_multicastBorderTitle)),
				new EmptyBorder(0, 5, 5, 5)));

		m_interfacePanels.setLayout(new GridBagLayout());
		// The scroll pane takes all extra space through its 1.0 weights, while the button column
		// at x=1 keeps its preferred size.
		m_interfacePanels.add(m_interfacesScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		m_interfacePanels.add(m_multicastButtonPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

		setLayout(new GridBagLayout());
		// Checkbox in row 0; the interface panel in row 1 has weight, so it takes the remaining
		// height.
		add(m_enableMulticastCheckbox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(m_interfacePanels, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Adjust the element state as a factor of other element state.
	 */
	private void guiState() {
		// Enable or disable the panels 
		setPanelEnabled(m_interfacePanels, m_enableMulticastCheckbox.isSelected());

		// Runs after setPanelEnabled has set every widget to the checkbox state, then narrows it:
		// Remove needs a selected row (getSelectedRow returns -1 when none), and Add needs at
		// least one candidate left, so adding the last candidate leaves the list size at 0 and
		// disables Add.
		boolean anythingSelected = m_multicastInterfacesTable.getSelectedRow() != -1;
		m_removeButton.setEnabled(anythingSelected);
		if (m_enableMulticastCheckbox.isSelected()) {
			m_addButton.setEnabled(m_originalInterfaceList.size() > 0);
		}
	}

	/*
	 * Load initial data.
	 */
	private void initData() {
		// The cast assumes the property manager returns a SystemParamsObj for this key.
		m_systemParameterObject = (SystemParamsObj) m_propManager.getProp("system-parameters", "");

		MulticastObj multicastObject = m_systemParameterObject.getMulticastObject();
		// Creates and attaches a multicast object when none exists, so the isEnabled calls below
		// and the write in ok() have an object to use.
		if (multicastObject == null) {
			multicastObject = new MulticastObj();
			m_systemParameterObject.setMulticastObject(multicastObject);
		}

		// false gives the candidates with multicast off; true gives the interfaces already
		// enabled, which become the table rows.
		m_originalInterfaceList = getAvailableInterfaces(false);
		m_multicastInterfaceList = getAvailableInterfaces(true);

		String[] columnHeaders = { s_nameHeaderString, s_rpCandidateHeaderString };
		ShowInterfaceTableModel interfaceTableModel = new ShowInterfaceTableModel(columnHeaders, m_multicastInterfaceList);

		m_multicastInterfacesTable = new JTable(interfaceTableModel);

		// Applying a formatted TableHeader 
		JTableHeader header = m_multicastInterfacesTable.getTableHeader();
		SortableTableCellRenderer sortableTableCellRenderer =
				new SortableTableCellRenderer(true, true, true);
		header.setDefaultRenderer(sortableTableCellRenderer);
		header.addMouseListener(new SortableTableHeaderListener(header, sortableTableCellRenderer));

		for (int i = 0; i < m_interfaceTableColumnWidths.length; i++) {
			m_multicastInterfacesTable.getColumnModel().getColumn(i).setPreferredWidth(m_interfaceTableColumnWidths[i]);
		}
		// With a row sorter, view row indices can differ from model indices, which is why the
		// remove action converts the selected row.
		m_multicastInterfacesTable.setAutoCreateRowSorter(true);

		// Column 1 is the RP Candidate column; its editor wraps a JCheckBox, so clicking toggles
		// the Boolean and the model's setValueAt writes it through to the interface.
		TableColumn column = m_multicastInterfacesTable.getColumn(interfaceTableModel.getColumnName(1));
		column.setCellEditor(new DefaultCellEditor(new CheckBoxCellRenderer()));
		// Single selection lets Remove act on exactly one row.
		m_multicastInterfacesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// The checkbox and Add start from the stored multicast state; guiState then refines Add
		// and Remove.
		m_enableMulticastCheckbox.setSelected(multicastObject.isEnabled());
		m_addButton.setEnabled(multicastObject.isEnabled());
	}

	/*
	 * Add event listeners to dialog control widgets.
	 */
	private void addListeners() {
		// Table selection changes rerun guiState so Remove follows the selection.
		m_enableMulticastCheckbox.addActionListener(event -> doEnableCheckboxAction());
		m_addButton.addActionListener(event -> doAddMulticastInterfaceAction());
		m_removeButton.addActionListener(event -> doRemoveMulticastInterfaceAction());
		m_multicastInterfacesTable.getSelectionModel().addListSelectionListener(event -> doMulticastTableSelectionEvent());
	}

	private void doMulticastTableSelectionEvent() {
		guiState();
	}

	private void doAddMulticastInterfaceAction() {
		AddMulticastInterfaceDialog dialog = new AddMulticastInterfaceDialog(this, m_originalInterfaceList);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setVisible(true);
		// Return code 2 means the dialog was cancelled
		if (dialog.getReturnCode() == 2) {
			return;
		}

		// The chosen interface gets the dialog's RP choice, is moved from the candidates to the
		// enabled list, and is appended as the last row of both the list and the model.
		MulticastInterface selectedInterface = dialog.getSelectedInterface();
		selectedInterface.setRpEnabled(dialog.isRpCandidateSet());
		selectedInterface.setMulticastEnabled(true);

		m_multicastInterfaceList.add(selectedInterface);
		m_originalInterfaceList.remove(selectedInterface);

		ShowInterfaceTableModel tableModel = (ShowInterfaceTableModel) m_multicastInterfacesTable.getModel();
		tableModel.addRow(new Object[] { selectedInterface.getInterfaceName(), selectedInterface.isRpEnabled() });

		guiState();
	}

	private void doRemoveMulticastInterfaceAction() {
		int selectedIndex = m_multicastInterfacesTable.convertRowIndexToModel(m_multicastInterfacesTable.getSelectedRow());
		// The selected view row is converted to a model index and used as the list index, relying
		// on list and model rows being in the same order.
		MulticastInterface mi = m_multicastInterfaceList.remove(selectedIndex);
		// Marked disabled and returned to the candidates so the Add dialog can offer it again.
		mi.setMulticastEnabled(false);
		m_originalInterfaceList.add(mi);

		// Can't maintain the selection when the model changes, clear the table selection before modifying the model
		m_multicastInterfacesTable.clearSelection();

		ShowInterfaceTableModel tableModel = (ShowInterfaceTableModel) m_multicastInterfacesTable.getModel();
		// Removes the same model index that was removed from the list, keeping both aligned.
		tableModel.removeRow(selectedIndex);

		guiState();
	}

	/**
	 * Enable or disable multicast routing.
	 */
	private void doEnableCheckboxAction() {
		boolean isEnabled = m_enableMulticastCheckbox.isSelected();
		setPanelEnabled(m_interfacePanels, isEnabled);
		guiState();
	}

	// Set enabled state on all panel widgets
	private void setPanelEnabled(Container panel, boolean isEnabled) {
		// Recurses through every nested container; disabling the interface panel reaches the
		// scroll pane, its viewport, the table, the button panel and both buttons.
		panel.setEnabled(isEnabled);

		Component[] components = panel.getComponents();
		for (Component comp : components) {
			comp.setEnabled(isEnabled);
			if (comp instanceof Container) {
				setPanelEnabled((Container)comp, isEnabled);
			}
		}
	}
	
	// Find all interfaces that meet the criteria for multicast, 
	// filter them by an enable state using the caller-supplied flag
	private List<MulticastInterface> getAvailableInterfaces(boolean isEnabledFlag) {

		// Enabled physical interfaces whose property is external, optional, trusted or custom.
		List<InterfaceObj> interfaces = getInterfacesFilteredByProperty(true
				, ConfigConst.IF_PROP_EXTERNAL, ConfigConst.IF_PROP_OPTIONAL, ConfigConst.IF_PROP_TRUSTED, ConfigConst.IF_PROP_CUSTOM);

		// Further interfaces matched by the type of their first item.
		List<InterfaceObj> vpnList = getInterfacesFilteredByType("BOVPN Interface Group", "Wireless", "Bridge", "VLAN",
				"Link Aggregation");
		interfaces.addAll(vpnList);

		List<InterfaceObj> filteredList = new ArrayList<InterfaceObj>(interfaces.size());
		for (InterfaceObj iface : interfaces) {
			// An interface with no multicast object, or one whose enabled flag is null, goes into
			// neither list and never shows up in this pane.
			if (iface.getMulticastIfObj() == null || iface.getMulticastIfObj().isEnabled() == null) {
				continue;
			}
			if (iface.getMulticastIfObj().isEnabled() == isEnabledFlag) {
				filteredList.add(iface);
			}
		}
		// Clears only the combined working list; the result is built from filteredList.
		interfaces.clear();

		List<MulticastInterface> multicastInterfaces = new ArrayList<MulticastInterface>(filteredList.size());
		// Only wrappers that report themselves valid are kept.
		filteredList.forEach(iface -> {
			MulticastInterface mi = new MulticastInterface(iface);
			if (mi.isValid()) {
				multicastInterfaces.add(mi);
			}
		});

		return multicastInterfaces;
	}

	private List<InterfaceObj> getInterfacesFilteredByProperty(boolean onlyIncludeEnabledInterfaces, String... filters) {

		InterfaceObj[] allInterfaces = InterfaceObj.getPhysicalIfList(m_propManager);
		if (filters.length == 0) {
			return Arrays.asList(allInterfaces);
		}
		Set<String> filterSet = new HashSet<String>(16);
		filterSet.addAll(Arrays.asList(filters));

		// Each interface is matched on the property of its first item, which is cast to
		// PhysicalIfObj.
		List<InterfaceObj> interfaces = Arrays.stream(allInterfaces)
				.filter(ii -> filterSet.contains(((PhysicalIfObj) ii.getItems()[0].getItemObj()).getIfProp()))
				.collect(Collectors.toList());

		if (onlyIncludeEnabledInterfaces) {
			interfaces = interfaces.stream().filter(ii -> ((PhysicalIfObj) ii.getItems()[0].getItemObj()).getEnabled())
					.collect(Collectors.toList());
		}
		return interfaces;
	}

	private List<InterfaceObj> getInterfacesFilteredByType(String... filters) {
		// A null result from the property list gives an empty list rather than an exception.
		InterfaceObj[] allInterfaces = InterfaceObj.toClassArray(m_propManager.getPropList("interface"));
		if (allInterfaces == null) {
			return new ArrayList<InterfaceObj>(0);
		}

		Set<String> filterSet = new HashSet<String>(16);
		filterSet.addAll(Arrays.asList(filters));

		// The length check comes before the first item is indexed; the enabled test affects only
		// wireless items, since isInterfaceEnabled returns true for all others.
		return Arrays.stream(allInterfaces)
				.filter(ii -> ii.getItems().length > 0)
				.filter(ii -> filterSet.contains(ii.getItems()[0].getType()))
				.filter(ii -> isInterfaceEnabled(ii.getItems()[0].getItemObj())) // needed for WiFi only
				.collect(Collectors.toList());
	}

	/**
	 * Only wireless objects carry their own enable switch here; every other object counts as
	 * enabled.
	 */
	private boolean isInterfaceEnabled(Object obj) {
		if (obj instanceof WirelessIfObj) {
			return ((WirelessIfObj)obj).isEnable();
		}
		return true;
	}

	/*
	 * Retrieve state information for use from other dialogs
	 */
	Dialog getMulticastDialogParent() {
		return m_parent;
	}

	/*
	 * Called when the OK button is pressed
	 */
	public int ok() {
		// When the compatibility version is empty and multicast is not selected, this returns 0
		// before changing any interface, policy, or multicast object, and super.ok() is not
		// called; when multicast is selected, the version is set first.
		if ("".equals(((VPMPropertyManager) m_propManager).getCompatVersion())) {
			if (!m_enableMulticastCheckbox.isSelected()) {
				return 0;
			}

			((VPMPropertyManager) m_propManager).setCompatVersion("12.0");
		}

		// Each candidate carried a MulticastIfObj when it was loaded, so its existing object is
		// switched off in place.
		m_originalInterfaceList.forEach(mi -> (mi.getInterfaceObject()).getMulticastIfObj().setEnabled(false));

		// Each enabled interface gets a new MulticastIfObj holding the enabled flag and its
		// current RP choice, replacing any previous one.
		m_multicastInterfaceList.forEach(mi -> {
			MulticastIfObj mIfObj = new MulticastIfObj();
			mIfObj.setEnabled(true);
			mIfObj.setRpCandidate(mi.isRpEnabled());

			(mi.getInterfaceObject()).setMulticastIfObj(mIfObj);
		});

		// The same null guard as in initData, so a multicast object exists before its flag is
		// written.
		MulticastObj multicastObject = m_systemParameterObject.getMulticastObject();
		if (multicastObject == null) {
			multicastObject = new MulticastObj();
			m_systemParameterObject.setMulticastObject(multicastObject);
		}

		multicastObject.setEnabled(m_enableMulticastCheckbox.isSelected());

		// The prebuilt multicast service, alias and interface are made sure of before the policies
		// are updated.
		if (m_enableMulticastCheckbox.isSelected()) {
			PreBuiltObjs.verifyMulticastServiceObj(m_propManager);
			PolicyUtils.createMulticastAliasAndInterface(m_propManager);
        }

		// Runs whether multicast is turned on or off, so the policies follow either change.
		configureMulticastPolicies(m_enableMulticastCheckbox.isSelected());

		return super.ok();
	}

	/**
	 * Add or delete multicast routing onto multicast-based policies.
	 *
	 */
	private void configureMulticastPolicies(boolean isEnabled) {
		// Adding or deleting interfaces to multicast routing policies
    	PolicyUtils.checkMulticastRoutingPolicies(this, m_propManager, isEnabled);

		// Tells UI listeners that policy changes are finished.
		m_propManager.notifyUIEvent(this, "policy.modify.done", null);
	}

	// Overridden
	public String toString() {
		return this.getClass().getSimpleName();
	}

	// Interface table class
	@SuppressWarnings("serial")
	private class ShowInterfaceTableModel extends SortableTableModel {
		/**
		 * initData passes m_multicastInterfaceList, so the list stored here is the same object
		 * that getValueAt and setValueAt read through the outer field.
		 */
		private final String[] m_columnNames;
		private final List<MulticastInterface> m_interfaceObjects;

		ShowInterfaceTableModel(String[] columnNames, List<MulticastInterface> interfaceObjects) {
			// The initial row count is the list size; later rows come from addRow and removeRow
			// calls that mirror the list.
			super(columnNames, interfaceObjects.size());
			m_columnNames = columnNames;
			m_interfaceObjects = interfaceObjects;
		}

		public String getColumnName(int c) {
			return m_columnNames[c];
		}

		/**
		 * Declaring column 1 as Boolean lets JTable render it as a check box.
		 */
		public Class getColumnClass(int c) {
			switch (c) {
			case 1:
				return Boolean.class;

			case 0:
			default:
				return String.class;
			}
		}

		public Object getValueAt(int r, int c) {
			// r is a model index, which matches the list index because rows are appended and
			// removed in the same order as the list.
			MulticastInterface mi = m_multicastInterfaceList.get(r);
			switch (c) {
			case 0:
				return mi.getInterfaceName();

			case 1:
				return m_multicastInterfaceList.get(r).isRpEnabled();

			default:
				return null;
			}
		}

		/**
		 * Only column 1 is editable, so the value is the RP Boolean; it is stored on the interface
		 * first, then passed to the superclass to update the model.
		 */
		public void setValueAt(Object value, int r, int c) {
			m_multicastInterfaceList.get(r).setRpEnabled((Boolean)value);
			super.setValueAt(value, r, c);
		}

		public boolean isCellEditable(int r, int c) {
			return (c == 1);
		}
	}

	@SuppressWarnings("serial")
	private class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {
		CheckBoxCellRenderer() {
			setHorizontalAlignment(CENTER);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());

			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
			// A null value is shown as unchecked.
			setSelected((value != null && ((Boolean) value).booleanValue()));
			return this;
		}
	}
}
