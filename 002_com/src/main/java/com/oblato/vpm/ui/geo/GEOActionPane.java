/*
 * Builds one table row per country at construction, with its Block flag taken from the action's
 * current country list. The user can tick only that column. ok checks the name, commits any open
 * cell edit and copies the name, description and ticked alpha-2 codes into the action. For a new
 * action it also appends the action to geoObj's list, once. ok returns 1 after showing an error
 * and 0 on success.
 */
package com.oblato.vpm.ui.geo;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.GEOBlockingControl;
import com.oblato.vpm.config.GEOBlockingControl.ContinentInfo;
import com.oblato.vpm.config.GEOBlockingControl.CountryInfo;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.geo.GEOActionObj;
import com.oblato.vpm.data.geo.GEOBlockingObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Pane of GEOActionDialog: the name, description and blocked countries of one geolocation action.
 * The countries come from GEOBlockingControl, grouped by continent; a blocked country is kept by
 * its alpha-2 code. On OK a new action is added to the geolocation object's action list.
 */
public class GEOActionPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(GEOActionPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.geo.Resource";
	/**
	 * Set by the static block; it stays null if the bundle fails to load, and every label then
	 * keeps its English default.
	 */
	static ResourceBundle res = null;

	private static String nameLbl = "Name:";
	private static String descrLbl = "Description:";
	private static String blockLbl = "Block";
	private static String countryLbl = "Country";
	private static String continentLbl = "Continent";
	private static String nameRequiredMsg = "Please enter a name for the action.";
	private static String nameExistsMsg = "An action with this name already exists.";

	static {
		try {
			res = WgResourceBundleLoader.getBundle(resourceFile);
			String s;
			if ((s = LocalizeUtils.getResStr(res, "GEOActionPane.ui.nameLbl")) != null) nameLbl = s;
			if ((s = LocalizeUtils.getResStr(res, "GEOActionPane.ui.descrLbl")) != null) descrLbl = s;
			if ((s = LocalizeUtils.getResStr(res, "GEOActionPane.ui.blockLbl")) != null) blockLbl = s;
			if ((s = LocalizeUtils.getResStr(res, "GEOActionPane.ui.countryLbl")) != null) countryLbl = s;
			if ((s = LocalizeUtils.getResStr(res, "GEOActionPane.ui.continentLbl")) != null) continentLbl = s;
			if ((s = LocalizeUtils.getResStr(res, "GEOActionPane.msg.nameRequired")) != null) nameRequiredMsg = s;
			if ((s = LocalizeUtils.getResStr(res, "GEOActionPane.msg.nameExists")) != null) nameExistsMsg = s;
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	private final GEOBlockingObj geoObj;
	private final GEOActionObj actionObj;
	/**
	 * Decides three things: whether the name is editable, whether ok checks for duplicate names,
	 * and whether ok appends the action.
	 */
	private final boolean isAdd;
	private final JTextField txtName = new JTextField();
	private final JTextField txtDescr = new JTextField();
	/** One row per country: {Boolean blocked, CountryInfo, continent name}. */
	private final ArrayList<Object[]> rows = new ArrayList<Object[]>();
	/**
	 * The model reads rows lazily, so the table can be created before the constructor fills rows.
	 */
	private final JTable tblCountries = new JTable(new CountryTableModel());

	/**
	 * @param isLicensed without the geolocation licence the pane only shows the action
	 * @param isAdd a new action (add or clone): its name is editable and OK adds it to geoObj
	 */
	public GEOActionPane(JDialog parent, IPropertyManager propManager, boolean isLicensed, boolean isAdd,
			GEOBlockingObj geoObj, GEOActionObj actionObj) {
		Assert.isTrue(geoObj != null && actionObj != null);
		this.geoObj = geoObj;
		this.actionObj = actionObj;
		this.isAdd = isAdd;
		GEOBlockingControl control = GEOBlockingControl.getInstance();
		// Rows follow the order in which the control returns continents and their countries. A
		// continent whose country array is null adds no rows.
		for (ContinentInfo continent : control.getAllContinentEntriesGen()) {
			CountryInfo[] countries = control.getCountryEntriesGen(continent.getCode());
			for (int i = 0; countries != null && i < countries.length; i++) {
				CountryInfo country = countries[i];
				// Example: a country whose alpha-2 code is already in the action's list starts
				// with Block ticked. The boolean from contains is boxed to the Boolean that column
				// 0 declares.
				rows.add(new Object[] {actionObj.getCountryList().contains(country.getAlpha2()), country, continent.getName()});
			}
		}
		txtName.setText(actionObj.getName());
		txtDescr.setText(actionObj.getDescription());
		// A global action's name can never be edited, even when added or cloned, and an existing
		// action's name is always read-only.
		txtName.setEditable(isAdd && !actionObj.isGlobalAction());

		JPanel north = new JPanel(new GridLayout(2, 2, 5, 5));
		north.add(new JLabel(nameLbl));
		north.add(txtName);
		north.add(new JLabel(descrLbl));
		north.add(txtDescr);
		// Keeps the checkbox column narrow so the two name columns get the width.
		tblCountries.getColumnModel().getColumn(0).setMaxWidth(60);
		JScrollPane scp = new JScrollPane(tblCountries);
		scp.setPreferredSize(new Dimension(420, 300));
		setLayout(new BorderLayout(0, 8));
		add(north, BorderLayout.NORTH);
		add(scp, BorderLayout.CENTER);
		// Called after all controls exist, so disabling also covers the table and blocks ticking
		// Block cells.
		setGUIEnabled(isLicensed);
	}

	public void setGUIEnabled(boolean enabled) {
		txtName.setEnabled(enabled);
		txtDescr.setEnabled(enabled);
		tblCountries.setEnabled(enabled);
	}

	public int ok() {
		// A name of only spaces trims to empty and is rejected.
		String name = txtName.getText().trim();
		if (name.length() == 0) {
			UtilDialog.error(getTopLevelAncestor(), nameRequiredMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return 1;
		}
		if (isAdd) {
			// Compares case-insensitively and skips actionObj itself. So "Web" against an existing
			// "web" is refused, but running ok again on an action already appended is not.
			for (GEOActionObj other : geoObj.getGeoActionList()) {
				if (other != actionObj && name.equalsIgnoreCase(other.getName())) {
					UtilDialog.error(getTopLevelAncestor(), nameExistsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return 1;
				}
			}
		}
		// Commits a checkbox edit still in progress; otherwise the last click would be missing
		// from rows.
		if (tblCountries.isEditing()) {
			tblCountries.getCellEditor().stopCellEditing();
		}
		actionObj.setName(name);
		actionObj.setDescription(txtDescr.getText().trim());
		// Rebuilt from scratch each time: unticked countries drop out, and the order follows the
		// table rows rather than the old list.
		ArrayList<String> countries = new ArrayList<String>();
		for (Object[] row : rows) {
			if ((Boolean) row[0]) {
				countries.add(((CountryInfo) row[1]).getAlpha2());
			}
		}
		actionObj.setCountryList(countries);
		// The contains check stops the same object being appended twice if ok runs more than once.
		if (isAdd && !geoObj.getGeoActionList().contains(actionObj)) {
			geoObj.getGeoActionList().add(actionObj);
		}
		return 0;
	}

	public Object getUserObject() {
		return actionObj;
	}

	/**
	 * Adapts rows to the table. Column 0 is the editable Block flag, column 1 shows the
	 * CountryInfo's name and column 2 the continent name.
	 */
	private class CountryTableModel extends AbstractTableModel {
		public int getRowCount() {
			return rows.size();
		}

		public int getColumnCount() {
			return 3;
		}

		public String getColumnName(int col) {
			return col == 0 ? blockLbl : col == 1 ? countryLbl : continentLbl;
		}

		public Class<?> getColumnClass(int col) {
			// Declaring Boolean for column 0 makes JTable render and edit it as a checkbox.
			return col == 0 ? Boolean.class : String.class;
		}

		public Object getValueAt(int row, int col) {
			Object v = rows.get(row)[col];
			// Column 1 stores the CountryInfo itself so ok can read its alpha-2 code; only its
			// name is shown.
			return col == 1 ? ((CountryInfo) v).getName() : v;
		}

		public boolean isCellEditable(int row, int col) {
			return col == 0;
		}

		public void setValueAt(Object value, int row, int col) {
			// Writes slot 0 whatever col is given. This holds only because isCellEditable allows
			// column 0 alone.
			rows.get(row)[0] = value;
		}
	}
}
