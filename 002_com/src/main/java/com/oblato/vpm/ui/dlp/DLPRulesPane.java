/*
 * Shows the predefined content control rules for one DLP sensor as a table with an editable
 * checkbox per rule, filtered by enabled state, region and search text. The constructor reads the
 * model string from the system parameters, loads that model's regions and rules, builds the
 * widgets and fills the table model. RulesTableModel keeps every row in allDataVector and shows
 * only the filtered subset in its inherited dataVector, rebuilding it whenever a combo box or the
 * search field changes. syncValues and getContentRuleList turn the checked rows back into sensor
 * rule objects. initDone keeps listener events that fire during construction from rebuilding the
 * table early.
 */
package com.oblato.vpm.ui.dlp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.DLPContentControlLists;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.dlp.DLPCustomRuleObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class DLPRulesPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(DLPMainPane.class);

	// localized string
	static final String resourceFile = "com.oblato.vpm.ui.dlp.Resource";
	static ResourceBundle res = null;

	private static String columnEnable;
	private static String columnName;
	private static String columnRegion;
	private static String columnTag;
	private static String filterByLblTxt;
	private static String regionLblTxt;
	private static String info;
	private static String ckbAllRules;
	private static String ckbConfiguredRules;
	private static String ckbAllRegions;
	private static String searchTxt;

	static {
		// Defaults are set before the bundle loads, so if loading throws, the Throwable is only
		// logged and the English texts stay in use.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();

		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	// logic
	private DLPContentControlLists ccRules = DLPContentControlLists.getInstance();
	/**
	 * Copied into a mutable list because jbInit appends the "all regions" entry; the fixed-size
	 * list from Arrays.asList would throw on add.
	 */
	private ArrayList<String> regions;
	private boolean initDone = false;

	// ui
	private String[] filterBy = { ckbAllRules, ckbConfiguredRules };
	private JLabel lblFilter;
	private JLabel lblRegion;
	private JComboBox cbxFilterBy;
	private JComboBox cbxRegion;
	private RulesTableModel tableModel;
	/**
	 * A zero width leaves that column free; only the checkbox column is pinned to 50 pixels.
	 */
	private int[] colWidths = { 50, 0, 0, 0 };
	private JTable table;
	private JScrollPane scpRules;
	private JLabel lblInfo;
	private JTextField txtFilter;
	private DLPSensorObj sensorObj;
	private DLPCustomRuleObj customRuleObj;
	private String model;
	private IPropertyManager propManager;

	public DLPRulesPane(DLPSensorObj sensorObj, DLPCustomRuleObj customRuleObj, IPropertyManager propManager) {
		lblFilter = new JLabel(filterByLblTxt);
		lblRegion = new JLabel(regionLblTxt);
		cbxFilterBy = new JComboBox(filterBy);
		tableModel = new RulesTableModel();
		table = new JTable(tableModel);
		scpRules = new JScrollPane(table);
		lblInfo = new JLabel();
		txtFilter = new JTextField();

		// customRuleObj may be null, since populateValues checks it; propManager is used at once
		// and must not be null.
		Assert.isTrue(sensorObj != null);
		this.sensorObj = sensorObj;
		this.customRuleObj = customRuleObj;
		this.propManager = propManager;
		SystemParamsObj sys = (SystemParamsObj) propManager.getProp("system-parameters", "");
		model = sys.getForModel();
		regions = new ArrayList<String>(Arrays.asList(ccRules.getAllCCLRegions(model)));
		jbInit();
		// jbInit must run first because it creates cbxRegion, which initialize selects; initDone
		// is still false here, so the item event from that selection is ignored and populateValues
		// builds the rows itself.
		initialize();
		populateValues();
		initializeState();
		initDone = true;
		// default sort by name
		table.getRowSorter().toggleSortOrder(1);
	}

	/**
	 * This returns the selected rules.
	 */
	public ArrayList<DLPSensorObj.DLPContentRuleObj> getContentRuleList() {
		return tableModel.getSelectedRules();
	}

	private void initializeState() {
	}

	private void populateValues() {
		// Every predefined rule is kept except the one whose name equals the custom rule's name,
		// which is listed only when the version is not below 11.9 and then shows the custom rule's
		// description as its local name.
		ArrayList predefinedCCList = (ArrayList) ccRules.getPredefinedCCList(model);
		ArrayList<DLPContentControlLists.PredefinedCCObj> newRuleList = new ArrayList<DLPContentControlLists.PredefinedCCObj>();
		for (DLPContentControlLists.PredefinedCCObj ruleObj : (ArrayList<DLPContentControlLists.PredefinedCCObj>) predefinedCCList) {
			// The custom rule is only listed for versions 11.9 and later
			if (this.customRuleObj != null && ruleObj.getPccName().equals(this.customRuleObj.getName())) {
				if (!ConfigUtils.isBelowVersion119(this.propManager)) {
					// Set local name as custom rule name
					if (!ConfigUtils.isBelowVersion119(this.propManager)) {
						ruleObj.setPccLocalName(customRuleObj.getDescr());
					}
					// Display the custom rule in the rule list
					newRuleList.add(ruleObj);
				}
			} else {
				newRuleList.add(ruleObj);
			}
		}
		// Each row starts checked if the sensor already contains that rule.
		tableModel.setRuleList(newRuleList, sensorObj);
		// Called directly because the combo and document listeners do nothing until initDone is
		// set.
		tableModel.setVisibleData();
	}

	private void initialize() {
		lblInfo.setText(info);
		UIUtils.customizeJTable(table);
		scpRules.getViewport().setBackground(Color.white);
		txtFilter.setText("");
		cbxRegion.setSelectedItem(ckbAllRegions);
	}

	// initialize this pane's components
	private void jbInit() {
		// The "all regions" entry goes last in the region combo; initialize makes it the selected
		// one.
		regions.add(ckbAllRegions);
		cbxRegion = new JComboBox(regions.toArray());
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		JPanel pnlInfo = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
		pnlInfo.add(lblInfo);
		add(pnlInfo, BorderLayout.NORTH);
		add(Box.createVerticalStrut(7));

		JPanel pnlFilter = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
		pnlFilter.add(lblFilter);
		pnlFilter.add(cbxFilterBy);
		pnlFilter.add(Box.createHorizontalStrut(2));
		pnlFilter.add(lblRegion);
		pnlFilter.add(cbxRegion);
		pnlFilter.add(new JLabel(searchTxt));
		Dimension psize = txtFilter.getPreferredSize();
		txtFilter.setPreferredSize(new Dimension(80, psize.height));
		pnlFilter.add(txtFilter);
		add(pnlFilter);
		add(Box.createVerticalStrut(7));

		JPanel pnlConfig = new JPanel(new BorderLayout(0, 0));
		pnlConfig.setBorder(new EmptyBorder(0, 5, 0, 5));
		pnlConfig.add(scpRules, BorderLayout.CENTER);
		add(pnlConfig);
		// Only columns with a non-zero entry get a fixed minimum and maximum width.
		for (int i = 0; i < colWidths.length; i++) {
			if (colWidths[i] != 0) {
				TableColumn column = table.getColumnModel().getColumn(i);
				column.setMinWidth(colWidths[i]);
				column.setMaxWidth(colWidths[i]);
			}
		}
		// The tooltip shows the hovered cell's value as text; over the checkbox column the
		// previous tip is left in place.
		table.addMouseMotionListener(new MouseMotionAdapter() { // tips
					public void mouseMoved(MouseEvent e) {
				Point p = e.getPoint();
				int row = table.rowAtPoint(p);
				int col = table.columnAtPoint(p);
				if (col != 0) // exclude checkbox
					table.setToolTipText(String.valueOf(table.getValueAt(row, col)));
			}
		});

		// The table model is itself the listener, so any filter change calls its setVisibleData.
		cbxFilterBy.addItemListener(tableModel);
		cbxRegion.addItemListener(tableModel);
		txtFilter.getDocument().addDocumentListener(tableModel);
	}

	public void setScrollPaneSize(int width, int height) {
		scpRules.setPreferredSize(new Dimension(width, height));
	}

	// put GUI state to the target object
	public boolean syncValues() {
		// Checked rows hidden by the current filters are saved too, since getSelectedRules reads
		// all rows; the result is always true.
		sensorObj.setContentRuleList(tableModel.getSelectedRules());
		return true;
	}

	private static void resourceDefaults() {
		info = "<html> Select the content control rules to enable for this sensor.</html>";
		columnEnable = "Enabled";
		columnName = "Name";
		columnRegion = "Region";
		columnTag = "Category";
		ckbAllRules = "All content control rules";
		ckbConfiguredRules = "Enabled Rules";
		ckbAllRegions = "All";
		filterByLblTxt = "Filter By:";
		regionLblTxt = "Region:";
		searchTxt = "Search:";
	}

	private static void initLocalization() {
		String rstr;
		// Each key overrides its default only when the bundle returns a non-null string.
		rstr = LocalizeUtils.getResStr(res, "DLPRulesPane.ui.info");
		if (rstr != null)
			info = rstr;
		rstr = LocalizeUtils.getResStr(res, "DLPRulesPane.ui.columnEnable");
		if (rstr != null)
			columnEnable = rstr;
		rstr = LocalizeUtils.getResStr(res, "DLPRulesPane.ui.columnName");
		if (rstr != null)
			columnName = rstr;
		rstr = LocalizeUtils.getResStr(res, "DLPRulesPane.ui.columnRegion");
		if (rstr != null)
			columnRegion = rstr;
		rstr = LocalizeUtils.getResStr(res, "DLPRulesPane.ui.columnTag");
		if (rstr != null)
			columnTag = rstr;
		rstr = LocalizeUtils.getResStr(res, "DLPRulesPane.ui.ckbAllRules");
		if (rstr != null)
			ckbAllRules = rstr;
		rstr = LocalizeUtils.getResStr(res, "DLPRulesPane.ui.ckbConfiguredRules");
		if (rstr != null)
			ckbConfiguredRules = rstr;
		rstr = LocalizeUtils.getResStr(res, "DLPRulesPane.ui.ckbAllRegions");
		if (rstr != null)
			ckbAllRegions = rstr;
		rstr = LocalizeUtils.getResStr(res, "DLPRulesPane.ui.filterByLblTxt");
		if (rstr != null)
			filterByLblTxt = rstr;
		rstr = LocalizeUtils.getResStr(res, "DLPRulesPane.ui.regionLblTxt");
		if (rstr != null)
			regionLblTxt = rstr;
		rstr = LocalizeUtils.getResStr(res, "DLPRulesPane.ui.searchTxt");
		if (rstr != null)
			searchTxt = rstr;
	}

	// contains data for table
	private class RulesTableModel extends DefaultTableModel implements ItemListener, DocumentListener {
		/**
		 * Holds one Vector per rule, [Boolean enabled, PredefinedCCObj rule]; the inherited
		 * dataVector holds the same Vector objects for the rows that pass the filters.
		 */
		protected Vector allDataVector;

		/**
		 * Built from the static texts, so the headers use the localized strings loaded by the
		 * static block.
		 */
		private String[] columnNames = { columnEnable, columnName, columnRegion, columnTag };

		public int getColumnCount() {
			return columnNames.length;
		}

		public void setRuleList(ArrayList<DLPContentControlLists.PredefinedCCObj> ruleList, DLPSensorObj sensorObj) {
			if (ruleList == null || sensorObj == null) {
				return;
			}
			allDataVector = new Vector();
			for (DLPContentControlLists.PredefinedCCObj ccrule : ruleList) {
				Vector dataVector = new Vector();
				dataVector.add(sensorObj.contains(ccrule));
				dataVector.add(ccrule);
				allDataVector.add(dataVector);
			}
		}

		/**
		 * Walks every row, not only the visible ones. The custom rule keeps its fixed name; any
		 * other rule is mapped from its local name back to its name through the model's map, so a
		 * rule shown under a local name yields a rule object carrying the name that map returns.
		 */
		public ArrayList<DLPSensorObj.DLPContentRuleObj> getSelectedRules() {
			ArrayList<DLPSensorObj.DLPContentRuleObj> list = new ArrayList<DLPSensorObj.DLPContentRuleObj>();
			Iterator<Vector> iter = allDataVector.iterator();
			while (iter.hasNext()) {
				Vector dataVector = iter.next();
				Boolean isEnabled = (Boolean) dataVector.elementAt(0);
				if (isEnabled.booleanValue()) {
					DLPContentControlLists.PredefinedCCObj rule = (DLPContentControlLists.PredefinedCCObj) dataVector.elementAt(1);
					DLPSensorObj.DLPContentRuleObj ruleObj = null;
					if ("wgUserCustomRule1".equals(rule.getPccName()))
						ruleObj = new DLPSensorObj.DLPContentRuleObj(Boolean.TRUE, "wgUserCustomRule1");
					else
						ruleObj = new DLPSensorObj.DLPContentRuleObj(Boolean.TRUE,
							(String) ccRules.getCclLocalNameToNameMap(model).get(rule.getPccLocalName()));
					list.add(ruleObj);
				}
			}
			return list;
		}

		public String getColumnName(int column) {
			Assert.isTrue(column >= 0 && column < columnNames.length);
			return columnNames[column];
		}

		public Class<? extends Object> getColumnClass(int column) {
			if (column == 0)
				return Boolean.class;
			else
				return super.getColumnClass(column);
		}

		/**
		 * The row index refers to the visible rows in dataVector. Columns 1 to 3 are derived from
		 * the rule on each call, while column 0 falls back to the stored Boolean: for a row [true,
		 * rule], column 0 gives true.
		 */
		public synchronized Object getValueAt(int row, int column) {
			Vector dataVector = (Vector) this.dataVector.elementAt(row);
			DLPContentControlLists.PredefinedCCObj rule = (DLPContentControlLists.PredefinedCCObj) dataVector.elementAt(1);
			switch (column) {
				case 1:
					return rule.getPccLocalName();
				case 2:
					return ccRules.getCCLObjRegions(rule, model);
				case 3:
					return ccRules.getCCLObjTypes(rule, model);
			}
			return super.getValueAt(row, column);
		}

		/**
		 * Only the checkbox is editable. The inherited setValueAt writes into the shared row
		 * Vector, so a toggle made under one filter is kept after the filter changes.
		 */
		public boolean isCellEditable(int row, int column) {
			if (column == 0)
				return true;
			return false;
		}

		// combox selection
		public void itemStateChanged(ItemEvent e) {
			// Ignores events raised while the constructor sets up the combo boxes.
			if (!initDone)
				return;
			// A combo change sends a DESELECTED and a SELECTED event; acting on SELECTED alone
			// rebuilds the rows once.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				setVisibleData();
			}
		}

		/**
		 * A row is visible only if it passes all three filters; the search text is trimmed and
		 * lowercased first.
		 */
		public void setVisibleData() {
			String visibleFilter = (String) cbxFilterBy.getSelectedItem();
			String visibleRegion = (String) cbxRegion.getSelectedItem();
			String visibleSearch = txtFilter.getText().trim().toLowerCase();
			dataVector = new Vector();
			Vector dataVector = null;
			Boolean checked;
			Iterator iter = allDataVector.iterator();
			while (iter.hasNext()) {
				boolean visible = true;
				dataVector = (Vector) iter.next();
				DLPContentControlLists.PredefinedCCObj rule = (DLPContentControlLists.PredefinedCCObj) dataVector.elementAt(1);
				// With the "enabled rules" choice, unchecked rows are dropped.
				if (visibleFilter != null && visibleFilter.equals(ckbConfiguredRules)) { // NOPMD
					checked = (Boolean) dataVector.elementAt(0);
					if (!checked.booleanValue())
						visible = false;
				}
				// Any region other than "all" hides the row unless one piece of its
				// comma-separated region list equals it exactly, with no trimming: regions "US,EU"
				// match "EU".
				if (visibleRegion != null && !visibleRegion.equals(ckbAllRegions)) {
					visible = false;
					String temp = ccRules.getCCLObjRegions(rule, model);
					String[] splitRegion = null;
					if (temp != null && !"".equals(temp)) { // NOPMD
						splitRegion = temp.split(","); // NOPMD
						int i;
						for (i = 0; i < splitRegion.length; i++) {
							if (visibleRegion.equals(splitRegion[i])) {
								visible = true;
								break;
							}
						}
					}
				}
				// The search matches as a case-insensitive substring of the local name, the
				// regions or the categories; matching any one keeps the row.
				if (!visibleSearch.isEmpty()) {
					if ((rule.getPccLocalName().toLowerCase().indexOf(visibleSearch) < 0)
							&& (ccRules.getCCLObjRegions(rule, model).toLowerCase().indexOf(visibleSearch) < 0)
							&& (ccRules.getCCLObjTypes(rule, model).toLowerCase().indexOf(visibleSearch) < 0)) {
						visible = false;
					}
				}

				if (visible)
					this.dataVector.add(dataVector);
			}
			// Tells the table the visible rows were replaced so it redraws and re-sorts.
			fireTableDataChanged();
		}

		/**
		 * Attribute changes do not alter the text, so the rows stay as they are.
		 */
		public void changedUpdate(DocumentEvent e) {
		}

		/**
		 * Each typed or deleted character re-filters at once.
		 */
		public void insertUpdate(DocumentEvent e) {
			setVisibleData();
		}

		public void removeUpdate(DocumentEvent e) {
			setVisibleData();
		}
	} // End of RulesTableModel class
}
