/*
 * Shows a modal, resizable table of interfaces from which the user picks one or more. Row 0 of the
 * table is a filter row: its name, type and zone cells are edited by a text field and two combo
 * boxes, and any change to these re-runs the filtering. The constructor wraps each InterfaceObj,
 * keeps the full list and a filtered copy, builds the table, wires the listeners and then sets the
 * OK state. The table model holds the filtered list by reference, so filtering refills that list
 * in place and then fires a data change. OK is enabled only when at least one data row is
 * selected, and getFilteredInterfaces maps the selected rows back to InterfaceObj by subtracting
 * one.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.wrapper.FilterableInterfaceUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.table.CenterLabelTableCellRenderer;
import com.oblato.vpm.ui.util.table.ComboBoxTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class SelectMonitoredInterfaceDialog extends CommonPropDialog {
	private static final Logger LOGGER = Logger.getLogger(SelectMonitoredInterfaceDialog.class);
	/**
	 * Stays null if the bundle loader throws; initLocalization is then skipped and the defaults
	 * stay in place.
	 */
	private static ResourceBundle s_resourceBundle = null;
	
	private static final String resourceFile = "com.oblato.vpm.ui.config.multicast.Resource";

	private static String s_typeHeaderString;
	private static String s_zoneHeaderString;
	private static String s_nameHeaderString;

	private static String s_externalZoneString;
	private static String s_trustedZoneString;
	private static String s_optionalZoneString;
    private static String s_customZoneString;
	
	private static String s_physicalTypeString;
	private static String s_vlanTypeString;
	private static String s_bridgeTypeString;
	private static String s_linkAggregationTypeString;
	private static String s_wirelessTypeString;
	private static String s_bovpnTypeString;
	private static String s_secPppoeTypeString;
	private static String s_allString;
	private static String s_modemTypeString;
	
	private static String s_vpnZoneString;
	

	static {
		try {
			// Defaults come first so that every label and filter choice has a value even when
			// loading fails.
			resourceDefaults();
			s_resourceBundle = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t) {
			LOGGER.error(t.getMessage(), t);
		}
	}

	private static void resourceDefaults() {
		s_typeHeaderString = "Type";
		s_zoneHeaderString = "Zone";
		s_nameHeaderString = "Name";

		s_externalZoneString = "External";
		s_trustedZoneString = "Trusted";
		s_optionalZoneString = "Optional";
	    s_customZoneString = "Custom";
	    
		s_physicalTypeString = "Physical";
		s_vlanTypeString = "VLAN";
		s_bridgeTypeString = "Bridge";
		s_linkAggregationTypeString = "Link Aggregation";
		s_wirelessTypeString = "Wireless";
		s_modemTypeString = "Modem";

		s_bovpnTypeString = "BOVPN Virtual Interface";
		s_secPppoeTypeString = "Secondary PPPoe";
		s_allString = "All";
		s_vpnZoneString = "VPN";
	}

	/**
	 * Each key replaces its string only when the lookup is non-null; if one lookup throws, every
	 * key after it keeps its default.
	 */
	private static void initLocalization()
	{
		String str;
		
		try {
			str = LocalizeUtils.getResStr(s_resourceBundle,"MulticastDialog.ui.typeHeader");				
			if (str != null) { s_typeHeaderString = str; }	
			str = LocalizeUtils.getResStr(s_resourceBundle,"MulticastDialog.ui.zoneHeader");				
			if (str != null) { s_zoneHeaderString = str; }
			str = LocalizeUtils.getResStr(s_resourceBundle,"MulticastDialog.ui.nameHeader");
			if (str != null) { s_nameHeaderString = str; }			
			str = LocalizeUtils.getResStr(s_resourceBundle,"MulticastDialog.ui.trustedZone");
			if (str != null) { s_trustedZoneString = str; }			
			str = LocalizeUtils.getResStr(s_resourceBundle,"MulticastDialog.ui.externalZone");
			if (str != null) { s_externalZoneString = str; }		
			str = LocalizeUtils.getResStr(s_resourceBundle,"MulticastDialog.ui.optionalZone");
			if (str != null) { s_optionalZoneString = str; }		
			str =LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.customZone");
            if (str != null) { s_customZoneString = str; }      
		    str = LocalizeUtils.getResStr(s_resourceBundle,"MulticastDialog.ui.physicalType");
			if (str != null) { s_physicalTypeString = str; }	
			str = LocalizeUtils.getResStr(s_resourceBundle,"MulticastDialog.ui.vlanType");				
			if (str != null) { s_vlanTypeString = str; }		
			str = LocalizeUtils.getResStr(s_resourceBundle,"MulticastDialog.ui.bridgeType");				
			if (str != null) { s_bridgeTypeString = str; }		
			str = LocalizeUtils.getResStr(s_resourceBundle,"MulticastDialog.ui.linkAggregationType");				
			if (str != null) { s_linkAggregationTypeString = str; }	
			str = LocalizeUtils.getResStr(s_resourceBundle,"MulticastDialog.ui.wirelessType");				
			if (str != null) { s_wirelessTypeString = str; }
			str = LocalizeUtils.getResStr(s_resourceBundle,"MulticastDialog.ui.bovpnType");				
			if (str != null) { s_bovpnTypeString = str; }	
			str = LocalizeUtils.getResStr(s_resourceBundle,"MulticastDialog.ui.secPppoeTypeString");				
			if (str != null) { s_secPppoeTypeString = str; }
			str = LocalizeUtils.getResStr(s_resourceBundle,"MulticastDialog.ui.all");				
			if (str != null) { s_allString = str; }	
			str = LocalizeUtils.getResStr(s_resourceBundle,"MulticastDialog.ui.modemType");				
            if (str != null) { s_modemTypeString = str; }   
			str = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.vpnZoneString");
			if (str != null) { s_vpnZoneString = str; }
		}
		catch (Throwable t) {
			t.printStackTrace();
			LOGGER.error(t.getMessage(), t);
		}
	}
	/**
	 * Built per instance from the static strings, which the static initializer has already
	 * localized; the order name, type, zone matches columns 0, 1 and 2 in getValueAt and in the
	 * row-0 renderers.
	 */
	private final String [] INTERFACE_TABLE_HEADERS = 
		{
				s_nameHeaderString,
				s_typeHeaderString,
				s_zoneHeaderString
		};
	/**
	 * The full wrapper list, filled once in the constructor; filterInterfaces starts over from it
	 * each time.
	 */
	private final List <FilterableInterfaceUI> m_availableInterfaceList;
	/**
	 * This same list object is handed to the table model, so it is cleared and refilled, never
	 * replaced.
	 */
	private final List <FilterableInterfaceUI> m_filteredInterfaceList;
	private JComboBox<String> m_typeFilterComboBox;
	private JComboBox<String> m_zoneFilterComboBox;
	private JTextField m_nameEntry;
	private JTable m_interfaceTable;
	private InterfaceTableModel m_interfaceTableModel;
	/**
	 * Anonymous subclass with no overrides, used as the plain container for the table.
	 */
	private AbstractPropPane m_dialogPanel = new AbstractPropPane() {
		};
	/**
	 * Its OK button is switched on and off by guiDialogState.
	 */
	private UtilButtonPanel m_bottomButtonPanel = new	UtilButtonPanel(3) ;
	private FilterableInterfaceUI m_selectedInterface;
	/**
	 * The lists are filled before createDialogPanel because the model takes the filtered list;
	 * listeners are added once the table exists; guiDialogState runs last so OK starts disabled
	 * with nothing selected.
	 */
	SelectMonitoredInterfaceDialog(Dialog parent, final String dialogTitle, final List<InterfaceObj> sortedInterfaceList) {
		super(parent, dialogTitle, true);
		m_filteredInterfaceList = new ArrayList<>(sortedInterfaceList.size());
		m_availableInterfaceList = new ArrayList<>(sortedInterfaceList.size());
		sortedInterfaceList.forEach(i -> m_availableInterfaceList.add(new FilterableInterfaceUI(i)));
		m_filteredInterfaceList.addAll(m_availableInterfaceList);
		createDialogPanel();
		addListeners();
		super.initialize(m_dialogPanel, m_bottomButtonPanel, false);
		setLocationRelativeTo(parent);
		guiDialogState();
	}

	public List<InterfaceObj> getFilteredInterfaces() {
		// Example: selected rows {0, 2, 3} drop the filter row 0, and rows 2 and 3 map to filtered
		// indices 1 and 2.
		ArrayList<InterfaceObj> list = new ArrayList<>(m_interfaceTable.getSelectedRowCount());
		// Row 0 holds the filter editors, so data rows are offset by one
		Arrays.stream(m_interfaceTable.getSelectedRows()).filter(i -> i > 0).forEach(i -> list.add(m_interfaceTableModel.getInterfaceObject(i - 1)));
		return list;
	}

	/**
	 * The same string arrays feed both the combo boxes and their renderers, so row 0 shows the
	 * same choices the editors offer; the first entry, s_allString, is what each combo box selects
	 * at the start, which means no filter.
	 */
	private void createDialogPanel() {
		final String [] INTERFACE_TYPE_STRINGS = {
				s_allString,
				s_physicalTypeString,
				s_vlanTypeString,
				s_linkAggregationTypeString,
				s_bridgeTypeString,
				s_bovpnTypeString,
				s_wirelessTypeString,
				s_modemTypeString
			
		};
		final String [] SECURITY_ZONE_STRINGS = {
				s_allString,
				s_trustedZoneString,
				s_customZoneString,
				s_externalZoneString,
				s_optionalZoneString,
				s_vpnZoneString
		};
		m_typeFilterComboBox = new JComboBox<>(INTERFACE_TYPE_STRINGS);
		m_zoneFilterComboBox = new JComboBox<>(SECURITY_ZONE_STRINGS);
		m_nameEntry = new JTextField(15);
		// These editors wrap the very combo boxes that the item listeners watch, so choosing a
		// value in a row-0 cell triggers filtering.
		DefaultCellEditor OneEdit = new DefaultCellEditor(m_typeFilterComboBox);  
		DefaultCellEditor TwoEdit= new DefaultCellEditor(m_zoneFilterComboBox);
		ComboBoxTableCellRenderer typeCellRender = new ComboBoxTableCellRenderer(INTERFACE_TYPE_STRINGS);
		ComboBoxTableCellRenderer zoneCellRender = new ComboBoxTableCellRenderer(SECURITY_ZONE_STRINGS);
		// Passing false for isSelected keeps the name filter cell from being highlighted when row
		// 0 is part of the selection.
		DefaultTableCellRenderer nameCellRenderer = new DefaultTableCellRenderer() {
			  public Component getTableCellRendererComponent(JTable table, 
			       				Object value, 
			       				boolean isSelected, 
			       				boolean hasFocus, int row, int column) {
				  return super.getTableCellRendererComponent(table, value, false, hasFocus, row, column);
			  }
		};
		// Same as the renderer above: the name editor is always drawn unselected.
		DefaultCellEditor nameCellEditor = new DefaultCellEditor(m_nameEntry) {
			public Component getTableCellEditorComponent(JTable table, Object value,  
							boolean isSelected, int row, int column) {							
				return super.getTableCellEditorComponent(table, value, false, row, column);
			}
		};

		setResizable(true);
		m_dialogPanel.setLayout(new BorderLayout());
		m_dialogPanel.setBorder( new CompoundBorder(
				new EtchedBorder(),
				new EmptyBorder( 5, 5, 8, 8 )));
		CenterLabelTableCellRenderer renderer1 = new CenterLabelTableCellRenderer(true, true, true);
		// The overrides swap in the filter renderers and editors only for row 0, columns 0 to 2;
		// every data row uses the JTable defaults.
		m_interfaceTable = new JTable() {

			public TableCellRenderer getCellRenderer(int row, int column) {
				TableCellRenderer defaultRenderer;
				if (row > 0) {
					return super.getCellRenderer(row, column);
				}

				switch(column) {
				case 0:
					defaultRenderer = nameCellRenderer;
					break;
				case 1:
					defaultRenderer = typeCellRender;
					break;
				case 2:
					defaultRenderer = zoneCellRender;
					break;
				default:
					return super.getCellRenderer(row, column);
				}
				return defaultRenderer;
			}

			
			// Column 0 of row 0 is edited through m_nameEntry, whose document listener filters on
			// each keystroke.
			public TableCellEditor getCellEditor(int row,int column) {  				     
					DefaultCellEditor defaultEditor;
					if (row > 0) {
						return super.getCellEditor(row, column);
					}

					switch(column) {
					case 0:
						defaultEditor = nameCellEditor;
						break;
					case 1:
						defaultEditor = OneEdit;
						break;
					case 2:
						defaultEditor = TwoEdit;
						break;
					default:
						return super.getCellEditor(row, column);
					}
					return defaultEditor;
			 } 
		}	;
		m_interfaceTable.setFillsViewportHeight(true);
		// Multiple intervals let several interfaces be returned at once.
		m_interfaceTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// The model reads row 0 straight from the two combo boxes and reads the other rows from
		// the shared filtered list.
		m_interfaceTableModel = new InterfaceTableModel(INTERFACE_TABLE_HEADERS, m_filteredInterfaceList, m_typeFilterComboBox, m_zoneFilterComboBox);
		m_interfaceTable.setModel(m_interfaceTableModel);
		m_interfaceTable.getTableHeader().setDefaultRenderer(renderer1);
		// Row 0 is made as tall as a combo box so the editor fits; data rows keep the default
		// height.
		double height = m_typeFilterComboBox.getPreferredSize().getHeight();
		m_interfaceTable.setRowHeight(0, (int)height);
		JScrollPane panel = new JScrollPane(m_interfaceTable);
		m_dialogPanel.add(panel, BorderLayout.CENTER);
		getContentPane().add(m_dialogPanel, BorderLayout.CENTER);
	}

	private void addListeners() {
		m_interfaceTable.getSelectionModel().addListSelectionListener(e -> doInterfaceTableSelectionEvent());
		// Escape cancels while any part of the window has focus.
		rootPane.registerKeyboardAction(e -> notifyCancelAction(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		// A combo box change fires a DESELECTED and a SELECTED event; the handlers act only on
		// SELECTED, so each change filters once.
		m_typeFilterComboBox.addItemListener(this::doTypeFilterAction);
		m_zoneFilterComboBox.addItemListener(this::doZoneFilterAction);
		// All three callbacks re-filter, so typing, deleting and attribute changes each re-run the
		// filtering.
		m_nameEntry.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void insertUpdate(DocumentEvent e) {
				filterInterfaces(m_nameEntry, m_typeFilterComboBox, m_zoneFilterComboBox);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				filterInterfaces(m_nameEntry, m_typeFilterComboBox, m_zoneFilterComboBox);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				filterInterfaces(m_nameEntry, m_typeFilterComboBox, m_zoneFilterComboBox);
			}
		});
	}

	private void doInterfaceTableSelectionEvent() {
		guiDialogState();
	}

	/**
	 * getSelectedRow gives the first selected row, or -1. Example: only row 0 selected gives count
	 * 1 and row 0, so OK is off; rows 0 and 2 give count 2, so OK is on; no selection gives -1, so
	 * OK is off.
	 */
	private void guiDialogState() {
		final int row = m_interfaceTable.getSelectedRow();
		final boolean selectInterface = m_interfaceTable.getSelectedRowCount() > 1 || row > 0 ;
		m_bottomButtonPanel.getOkButton().setEnabled(selectInterface);
	}

	private void doZoneFilterAction(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			filterInterfaces(m_nameEntry, m_typeFilterComboBox, m_zoneFilterComboBox);
		}
	}

	private void doTypeFilterAction(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			filterInterfaces(m_nameEntry, m_typeFilterComboBox, m_zoneFilterComboBox);
		}
	}

	/**
	 * Resets the filtered list to the full list, then intersects it with the matches of each
	 * active filter. Since retainAll keeps the existing order, the original sort survives and the
	 * filters combine as AND. A filter is skipped when its combo box holds the s_allString item.
	 */
	private void filterInterfaces(JTextField nameEntry, JComboBox<String> typeFilterComboBox, JComboBox<String> zoneFilterComboBox) {
		m_filteredInterfaceList.clear();
		m_filteredInterfaceList.addAll(m_availableInterfaceList);

		// filter type first if selected
		if (typeFilterComboBox.getSelectedItem() != s_allString) {
			m_filteredInterfaceList.retainAll(m_availableInterfaceList.stream()
					.filter(i -> i.getInterfaceType().equals(typeFilterComboBox.getSelectedItem())).collect(Collectors.toList()));
		}

		if (zoneFilterComboBox.getSelectedItem() != s_allString) {
			final String selectedItem = (String)zoneFilterComboBox.getSelectedItem();
			m_filteredInterfaceList.retainAll(m_availableInterfaceList.stream()
					
					.filter(i -> selectedItem.equals(SelectMonitoredInterfaceDialog.s_vpnZoneString) && i.getSecurityZone().equals("") || i.getSecurityZone().equals(selectedItem)).collect(Collectors.toList()));
		}

		final String nameEntered = nameEntry.getText();
		// A case-sensitive substring match; empty text skips this filter.
		if (nameEntered.length() > 0) {
			m_filteredInterfaceList.retainAll(m_availableInterfaceList.stream()
					.filter(i -> i.getInterfaceName().contains(nameEntered)).collect(Collectors.toList()));
		}
		// fireTableDataChanged makes the JTable drop its per-row heights and clear the selection,
		// so row 0's height is set again below.
		m_interfaceTableModel.fireTableDataChanged();
		m_interfaceTable.setRowHeight(0, (int)m_typeFilterComboBox.getPreferredSize().getHeight());
		repaint();
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}

	/**
	 * Serves its rows from the shared filtered list, with a virtual filter row placed in front of
	 * them at index 0.
	 */
	private class InterfaceTableModel extends DefaultTableModel {
		private String [] m_headers;
		private List<FilterableInterfaceUI> m_interfaceList;
		private JComboBox<String> m_typeComboBox;
		private JComboBox<String> m_zoneComboBox;
		/**
		 * This is the model's own field, separate from m_nameEntry; row 0, column 0 is read from
		 * and written to this one.
		 */
		private JTextField m_nameEntryField = new JTextField(10);
		
		private InterfaceTableModel(String [] headers,  List<FilterableInterfaceUI> interfaceList, JComboBox<String> typeFilter, JComboBox<String> zoneFilter) {
			// The 5 rows given to the superclass are not what the table shows, because getRowCount
			// and getValueAt are overridden and read from the list instead.
			super(headers, 5);
			m_headers = headers;
			m_interfaceList = interfaceList;
			m_typeComboBox = typeFilter;
			m_zoneComboBox = zoneFilter;
		}

		public InterfaceObj getInterfaceObject(int index) {
			return m_interfaceList.get(index).getInterfaceObject();
		}
		@Override
		public boolean isCellEditable(int row, int column) {
			// Only the filter row can be edited; the interface rows are read-only.
			return row == 0;
		}
		@Override
		public int getRowCount() {
			// One extra row for the filter. Example: 3 interfaces give 4 rows; an empty list still
			// gives the single filter row.
			return m_interfaceList == null ? 0 : m_interfaceList.size() + 1;
		}

		@Override
		public Object getValueAt(int row, int column) {
			if (row == 0) {
				switch(column) {
				case 0: 
					return m_nameEntryField.getText();
				case 1:
					return m_typeComboBox.getSelectedItem();
				case 2: 
					return m_zoneComboBox.getSelectedItem();
				}
			}
			// Data row r maps to list index r - 1.
			final FilterableInterfaceUI fui = m_interfaceList.get(row - 1);
			switch(column) {
			case 0: 
				return fui.getInterfaceName();
			case 1: 
				return fui.getInterfaceType();
			case 2: 
				// An empty zone is shown as the VPN string, which is the case the zone filter's
				// VPN choice matches.
				return "".equals(fui.getSecurityZone()) ? SelectMonitoredInterfaceDialog.s_vpnZoneString : fui.getSecurityZone();
			}
			// Returned for any column beyond 2.
			return "Missing";
		}

		@Override
		public void setValueAt(Object valueToDo, int row, int column) {
			// Writes to data rows are ignored; a write to row 0 goes to the filter components, and
			// setting a combo box's item fires its listener, which re-filters.
			if (row > 0) return;
			switch(column) {
			case 0: 
				m_nameEntryField.setText((String)valueToDo);
				m_typeComboBox.setSelectedItem(valueToDo);
				break;
			case 1:
				m_typeComboBox.setSelectedItem(valueToDo);
				break;
			case 2:
				m_zoneComboBox.setSelectedItem(valueToDo);
				break;
			}		
		}

		@Override
		public String getColumnName(int column) {
			// Headers come from INTERFACE_TABLE_HEADERS, in the order name, type, zone.
			return m_headers[column];

			
		}

	}
}
