/*
 * Shows every predefined HTTPS content-inspection exception entry in a checkbox table, lets the
 * user filter and search it and enable or disable selected rows in bulk, and saves the result back
 * to an override property. initData builds allEntryList once. doFilter rebuilds tableList from it,
 * and the table model reads only tableList. Both lists hold the same TableEntry objects, so a
 * checkbox change made in a filtered view stays in place after refiltering. ok() walks the full
 * allEntryList and stores the ID of each unchecked entry in the override object named by the proxy
 * action.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.HTTPSExceptionList;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.HttpsExceptionOverrideObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class ContentInspExcOverridePane extends AbstractPropPane {

	static Logger				logger				= Logger.getLogger(ContentInspExcOverridePane.class);

	final static String			resourceFile		= "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle		res					= null;

	/**
	 * These labels and sizes are static, so every instance shares them. resourceDefaults sets them
	 * first, and then any value found in the bundle replaces its default.
	 */
	private static int			paneWidth;
	private static int			paneHeight;
	private static String		descrTxt;
	private static String		searchLbl;
	private static String		enabledCol;
	private static String		domainNamesCol;
	private static String		servicesCol;
	private static String		showOptShowAll;
	private static String		showOptShowEnabledRules;
	private static String		showOptShowDisabledRules;
	private static String		selectActionTxt;
	private static String		enableTxt;
	private static String		disableTxt;

	private IPropertyManager			propManager;
	private HttpsProxyActionObj			httpsProxyActionObj;

	private boolean				doneInit			= false;
	private JLabel				lblDescr			= new JLabel(descrTxt);
	/**
	 * The master list, with one entry per HTTPSExceptionList entry. ok() saves from this list, so
	 * entries hidden by the current filter are still saved.
	 */
	private ArrayList<TableEntry>			allEntryList	= new ArrayList<TableEntry>();
	/**
	 * The filtered view that the table shows. Row indices from tblEntries point into this list,
	 * not into allEntryList, and doFilter replaces it with a new list on each call.
	 */
	private ArrayList<TableEntry>			tableList		= new ArrayList<TableEntry>();

	/**
	 * doFilter reads the selected index as the mode: 0 shows all entries, 1 only enabled ones, 2
	 * only disabled ones.
	 */
	private JComboBox			cbxShow				= new JComboBox(new String[] { showOptShowAll,
			showOptShowEnabledRules, showOptShowDisabledRules });

	private JLabel				lblSearch			= new JLabel(searchLbl);
	private JTextField			txtSearch			= new JTextField();
	private JScrollPane			scpEntries			= new JScrollPane();
	private JTable				tblEntries			= new PoliciesTable(new TableModel(), new MyTableCellRenderer());

	/**
	 * Index 0 is a prompt, not an action. The listener ignores it and resets the box to it after
	 * each action.
	 */
	private JComboBox			cbxSelectAction		= new JComboBox(new String[] { selectActionTxt, enableTxt,
			disableTxt });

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
	 * Order matters: initData must fill allEntryList before initialize and initializeState call
	 * doFilter. Any throwable during setup is logged, and doneInit then stays false.
	 */
	public ContentInspExcOverridePane(IPropertyManager propManager, HttpsProxyActionObj httpsProxyActionObj) {

		Assert.isTrue(propManager != null);
		this.propManager = propManager;
		this.httpsProxyActionObj = httpsProxyActionObj;

		try {

			doneInit = false;

			initData();
			jbInit();
			initEvent();

			initialize();
			populateValues();
			initializeState();
			this.setPreferredSize(new Dimension(paneWidth, paneHeight));

			doneInit = true;

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	public void setGUIEnabled(boolean doEnable) {
	}

	/**
	 * An entry is enabled unless its ID is in the override object's ID list. For example, with
	 * list [7], entry 7 starts unchecked and entry 8 starts checked. If no override object is
	 * found, the list stays empty and every entry starts enabled. Services are joined with ", ",
	 * so ["a","b"] becomes "a, b".
	 */
	private void initData() {

		ArrayList<Integer> idList = new ArrayList<Integer>();
		HttpsExceptionOverrideObj o = (HttpsExceptionOverrideObj) propManager.getProp("https-exception-override",
				httpsProxyActionObj.getDpiExceptionOverride());
		if (o != null)
			idList = o.getIDList();
		else
			logger.warn("Could not locate HttpsExceptionOverrideObj: " + httpsProxyActionObj.getDpiExceptionOverride());

		// entries listed in the override object are the disabled ones
		for (HTTPSExceptionList.Entry entry : HTTPSExceptionList.instance().getEntries())
			allEntryList.add(new TableEntry(!idList.contains(entry.getID()), entry.getID(), entry.getName(), String.join(", ", entry.getServiceList())));
	}

	private void jbInit() {

		this.setLayout(new BorderLayout(0, 5));

		Dimension d1 = cbxShow.getPreferredSize();
		// Only the width is fixed. The preferred height is kept so the box matches the
		// look-and-feel row height.
		cbxShow.setPreferredSize(new Dimension(225, d1.height));

		Dimension d2 = txtSearch.getPreferredSize();
		txtSearch.setPreferredSize(new Dimension(150, d2.height));

		// The description sits at the top, the show box and search field on the left and the
		// action box on the right. The table in CENTER takes the remaining space.
		JPanel panelMain = new JPanel(new BorderLayout(0, 15));
		this.add(panelMain, BorderLayout.NORTH);

		panelMain.add(lblDescr, BorderLayout.NORTH);

		JPanel tmpPan = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panelMain.add(tmpPan, BorderLayout.WEST);
		tmpPan.add(cbxShow);
		tmpPan.add(Box.createHorizontalStrut(15));

		tmpPan.add(lblSearch);
		tmpPan.add(Box.createHorizontalStrut(5));
		tmpPan.add(txtSearch);

		Dimension d3 = cbxSelectAction.getPreferredSize();
		cbxSelectAction.setPreferredSize(new Dimension(150, d3.height));

		JPanel tmpPan2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		panelMain.add(tmpPan2, BorderLayout.EAST);
		tmpPan2.add(cbxSelectAction);

		// Multiple selection lets one action from cbxSelectAction apply to many rows at once.
		tblEntries.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		scpEntries.getViewport().setBackground(Color.white);
		scpEntries.getViewport().add(tblEntries, null);
		this.add(scpEntries, BorderLayout.CENTER);
	}

	private void initEvent() {

		cbxShow.addItemListener(e -> {

			// JComboBox fires DESELECTED for the old item and SELECTED for the new one. Acting
			// only on SELECTED filters once per change.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				doFilter();
				guiComponentsState();
			}

		});

		// Filtering runs on every insert and remove, so the table updates as the user types.
		// changedUpdate only reports attribute changes, which a plain text field does not make.
		txtSearch.getDocument().addDocumentListener(new DocumentListener() {

			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				doFilter();
				guiComponentsState();
			}

			public void removeUpdate(DocumentEvent e) {
				doFilter();
				guiComponentsState();
			}
		});

		txtSearch.addActionListener(e -> {
		});

		cbxSelectAction.addItemListener(e -> {

			if (e.getStateChange() == ItemEvent.SELECTED) {
				// This guard also absorbs the SELECTED event fired by setSelectedIndex(0) at the
				// end of this handler, so the reset does not apply an action.
				if (cbxSelectAction.getSelectedIndex() <= 0)
					return;

				String s = (String) cbxSelectAction.getSelectedItem();
				if (s == null)
					return;

				// Any choice other than enableTxt, which here can only be disableTxt, sets the
				// selected entries to disabled.
				boolean enabled = s.equals(enableTxt);

				int[] indices = tblEntries.getSelectedRows();
				for (int i = 0; i < indices.length; i++) {
					// The selected indices are view rows, and they index tableList in its current
					// filtered and sorted order.
					TableEntry entry = (TableEntry) tableList.get(indices[i]);
					if (entry == null)
						continue;

					entry.setEnabled(enabled);
				}

				// Entries are changed directly, not through the model, so the table is repainted
				// by hand to show the new checkbox states.
				tblEntries.revalidate();
				tblEntries.repaint();

				guiComponentsState();
				cbxSelectAction.setSelectedIndex(0);

			}
		});

		MouseAdapter mouseHandler = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					;
			}

			// Selecting rows with the mouse enables or disables the action box to match the new
			// selection.
			public void mouseReleased(MouseEvent e) {
				guiComponentsState();
			}
		};
		tblEntries.addMouseListener(mouseHandler);
	}

	private void initialize() {

		cbxShow.setSelectedItem(showOptShowAll);
		txtSearch.setText("");
		cbxSelectAction.setSelectedIndex(0);

		// getColumn looks the column up by its header text, so it must match the first name in
		// TableModel.columnNames. The local variable hides the static field, which is why the
		// field is qualified here.
		TableColumn enabledCol = tblEntries.getColumn(ContentInspExcOverridePane.enabledCol);
		enabledCol.setCellRenderer(new ChkboxCellRenderer());
		// Setting the minimum and maximum to the preferred width fixes the checkbox column's
		// width, so resizing only widens the text columns.
		enabledCol.setMaxWidth(enabledCol.getPreferredWidth());
		enabledCol.setMinWidth(enabledCol.getPreferredWidth());
	}

	private void initializeState() {

		doFilter();
		guiComponentsState();

		// notify anyone who would be interested in the status of the pane..
		fireContentStatus(getContentState());
	}

	/**
	 * Bulk actions need at least one selected row, so with no selection the action box is
	 * disabled.
	 */
	private void guiComponentsState() {

		int[] indices = tblEntries.getSelectedRows();
		cbxSelectAction.setEnabled(indices.length > 0);
	}

	private void populateValues() {
	}

	private void syncValues() {
	}

	/**
	 * Matching is a case-insensitive substring search on the trimmed text, in either the services
	 * or the domain name. For example, " Mail " becomes "mail" and matches a domain containing
	 * "webmail". The selection is cleared because its indices would point into the old list.
	 */
	private void doFilter() {

		int mode = cbxShow.getSelectedIndex();
		String f = txtSearch.getText().trim().toLowerCase();

		tableList = new ArrayList<TableEntry>();

		for (TableEntry entry : allEntryList) {

			if (mode == 1 && !entry.isEnabled())
				continue;

			if (mode == 2 && entry.isEnabled())
				continue;

			if (f.equals("")) {
				tableList.add(entry);
				continue;
			}

			if (entry.getServices().toLowerCase().indexOf(f) >= 0 || entry.getDomainName().toLowerCase().indexOf(f) >= 0)
				tableList.add(entry);
		}

		tblEntries.clearSelection();
		tblEntries.revalidate();
		tblEntries.repaint();
	}

	/**
	 * Returns 1 when validation fails and 0 otherwise. When the action's type is "server", it
	 * returns 0 without saving anything.
	 */
	public int ok() {

		// call validateValues first, return 1 if it fails
		if (!validateValues())
			return 1;

		// if server mode,  don't support exception override
		if ("server".equals(httpsProxyActionObj.getTypeAttribute()))
			return 0;


		HttpsExceptionOverrideObj o = (HttpsExceptionOverrideObj) propManager.getProp("https-exception-override",
				httpsProxyActionObj.getDpiExceptionOverride());
		// If the named override object does not exist, one is created under a fixed name, and the
		// action is pointed at that name so later loads find it.
		if (o == null) {
			logger.info("Save to HttpsExceptionOverrideObj: " + "DPIExceptionOverrides");
			o = new HttpsExceptionOverrideObj("DPIExceptionOverrides", "", false);
			httpsProxyActionObj.setDpiExceptionOverride("DPIExceptionOverrides");
		}

		// The ID list is rebuilt from scratch from the full list. For example, if entries 3 and 9
		// are unchecked, the list becomes [3, 9] no matter which filter is showing.
		o.getIDList().clear();
		for (TableEntry e : allEntryList)
			if (!e.isEnabled())
				o.getIDList().add(Integer.valueOf(e.getID()));

		propManager.putProp(o);
		return 0;

	}

	/**
	 * Always returns true, so ok() never returns 1 through it as written.
	 */
	private boolean validateValues() {
		boolean ret = true;
		return ret;
	}

	// ############################### common private methods ##################################

	private static void resourceDefaults() {

		paneWidth = 650;
		paneHeight = 550;
		descrTxt = "<html>This list includes domains for services that are known to be incompatible with content inspection. The HTTPS proxy does not perform content inspection for a domain when the content inspection exception is enabled.<br><br>Content inspection exceptions are shared by all HTTPS proxy actions that have predefined content inspection exceptions enabled.</html>";

		searchLbl = "Search:";
		enabledCol = "Enabled";
		domainNamesCol = "Domain Names";
		servicesCol = "Services";
		showOptShowAll = "Show all domain names";
		showOptShowEnabledRules = "Show only enabled domain names";
		showOptShowDisabledRules = "Show only disabled domain names";
		selectActionTxt = "Select action";
		enableTxt = "Enable";
		disableTxt = "Disable";
	}

	// ----------------------------------------------------------------------

	private static void initLocalization() {

		String val;

		if ((val = LocalizeUtils.getResStr(res, "ContentInspExcOverridePane.ui.paneWidth")) != null)
			paneWidth = Integer.parseInt(val);
		if ((val = LocalizeUtils.getResStr(res, "ContentInspExcOverridePane.ui.paneHeight")) != null)
			paneHeight = Integer.parseInt(val);

		if ((val = LocalizeUtils.getResStr(res, "ContentInspExcOverridePane.ui.enabledCol")) != null)
			enabledCol = val;
		if ((val = LocalizeUtils.getResStr(res, "ContentInspExcOverridePane.ui.descrTxt")) != null)
			descrTxt = val;

		if ((val = LocalizeUtils.getResStr(res, "ui.searchLbl")) != null)
			searchLbl = val;
		if ((val = LocalizeUtils.getResStr(res, "ContentInspExcOverridePane.ui.domainNamesCol")) != null)
			domainNamesCol = val;
		if ((val = LocalizeUtils.getResStr(res, "ContentInspExcOverridePane.ui.servicesCol")) != null)
			servicesCol = val;
		if ((val = LocalizeUtils.getResStr(res, "ContentInspExcOverridePane.ui.showOptShowAll")) != null)
			showOptShowAll = val;
		if ((val = LocalizeUtils.getResStr(res, "ContentInspExcOverridePane.ui.showOptShowEnabledRules")) != null)
			showOptShowEnabledRules = val;
		if ((val = LocalizeUtils.getResStr(res, "ContentInspExcOverridePane.ui.showOptShowDisabledRules")) != null)
			showOptShowDisabledRules = val;
		if ((val = LocalizeUtils.getResStr(res, "ui.selectActionTxt")) != null)
			selectActionTxt = val;
		if ((val = LocalizeUtils.getResStr(res, "ui.enableTxt")) != null)
			enableTxt = val;
		if ((val = LocalizeUtils.getResStr(res, "ui.disableTxt")) != null)
			disableTxt = val;
	}

	// +++++++++++++++ PRIVATE CLASSES +++++++++++++++

	private class TableModel extends PoliciesTable.PoliciesTableModel {

		private String[]			columnNames	= new String[] { enabledCol, domainNamesCol, servicesCol };

		private int[]				columnWidths	= new int[] { 55, 200, 300 };

		public TableModel() {
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		/**
		 * Only the Enabled checkbox column can be edited. Domain and service text is read-only.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			if (columnIndex == 0)
				return true;

			return false;
		}

		public void setValueAt(Object value, int rowIndex, int columnIndex) {

			TableEntry entry = (TableEntry) ContentInspExcOverridePane.this.tableList.get(rowIndex);
			if (entry == null)
				return;

			if (columnIndex == 0)
				entry.setEnabled(((Boolean) value).booleanValue());

		}

		/**
		 * The class is taken from row 0's value, so column 0 reports Boolean, and JTable then uses
		 * a checkbox editor for it.
		 */
		public Class getColumnClass(int column) {
			return getValueAt(0, column).getClass();
		}

		public int getColumnWidth(int columnIndex) {
			if (columnIndex < 0 || columnIndex >= columnNames.length)
				return 0;

			return columnWidths[columnIndex];
		}

		public String getColumnName(int iCol) {
			if (iCol < 0 || iCol >= columnNames.length)
				return "";

			return columnNames[iCol];
		}

		public int getRowCount() {
			return ContentInspExcOverridePane.this.tableList.size();
		}

		public synchronized Object getValueAt(int row, int col) {

			if (row >= tableList.size())
				return null;

			TableEntry entry = (TableEntry) ContentInspExcOverridePane.this.tableList.get(row);
			if (col == 0)
				return entry.isEnabled();

			if (col == 1)
				return entry.getDomainName();

			if (col == 2)
				return entry.getServices();

			return null;
		}

		/**
		 * Sorts tableList in place and leaves allEntryList alone, so the next doFilter returns to
		 * the master list's order.
		 */
		public void doColumnSort(int col, boolean ascending) {
			Collections.sort(ContentInspExcOverridePane.this.tableList, new PolicyColumnComparator(col, ascending));
		}

	}

	@SuppressWarnings("rawtypes")
	class PolicyColumnComparator implements Comparator {

		private int		sortCol;
		private boolean	sortAsc;

		public PolicyColumnComparator(int col, boolean order) {
			sortCol = col;
			sortAsc = order;
		}

		public int compare(Object one, Object another) {

			if (!(one instanceof TableEntry) || !(another instanceof TableEntry))
				return 0;

			TableEntry obj1 = (TableEntry) one;
			TableEntry obj2 = (TableEntry) another;

			if (sortCol == 0) {

				int res = obj1.isEnabled().compareTo(obj2.isEnabled());
				return (sortAsc ? res : -res);
			}

			if (sortCol == 1) {

				int res = obj1.getDomainName().compareTo(obj2.getDomainName());
				return (sortAsc ? res : -res);
			}

			if (sortCol == 2) {

				int res = obj1.getServices().compareTo(obj2.getServices());
				return (sortAsc ? res : -res);
			}

			return 0;

		}
	}

	// +++++++++++++++ PRIVATE CLASSES +++++++++++++++

	private class MyTableCellRenderer extends DefaultTableCellRenderer {

		private Color	predefinedEntryForeground	= VpmUIManager.getColor("default.predefined.foreground");

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

			if (column == 2)
				label.setToolTipText(value.toString());

			return label;
		}
	}

	// renderer for the enabled column
	private class ChkboxCellRenderer extends JCheckBox implements TableCellRenderer {

		public ChkboxCellRenderer() {
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocused, int row, int col) {
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
			
			boolean b = (value == null) ? false : (Boolean) value;
			setSelected(b);

			return this;
		}

	}

	/**
	 * One row of the exception table, shared between allEntryList and tableList. Null names and
	 * services are stored as "", so filtering and sorting can call string methods without null
	 * checks.
	 */
	public static class TableEntry {

		private int		id;
		private String	domainName;
		private String	services;
		private Boolean	enabled			= false;

		public TableEntry(Boolean enabled, int id, String domainName, String services) {
			this.enabled = enabled;
			this.id = id;
			setDomainName(domainName);
			setServices(services);
		}

		public int getID() {
			return this.id;
		}

		public void setID(int id) {
			this.id = id;
		}

		public String getDomainName() {
			return domainName;
		}

		public void setDomainName(String domainName) {

			if (domainName == null)
				domainName = "";
			this.domainName = domainName;
		}

		public String getServices() {
			return services;
		}

		public void setServices(String services) {

			if (services == null)
				services = "";

			this.services = services;
		}

		public Boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(Boolean enabled) {
			this.enabled = enabled;
		}
	}
}
