/*
 * Maps each web blocker category name to its description, and keeps a second table of check boxes,
 * each labelled with its category name. The constructor fills both tables once from the static
 * category array. Callers list the names or the boxes, sorted if they ask, and read or set a
 * category's selection by name.
 */
package com.oblato.vpm.ui.proxyhelper.WebBlocker;

import com.oblato.vpm.data.proxyhelper.WebBlockerCategories;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JCheckBox;

public class WebBlockerCategoryTable extends Hashtable {

	Hashtable valueTable = null;
	public WebBlockerCategoryTable() {
		valueTable = new Hashtable();
		for (int i=0; i < WebBlockerCategories.CATEGORIES.length; i++) {
			// Rows without a name in column 0 or a description in column 2 are skipped, so both
			// tables always hold the same keys.
			if ((WebBlockerCategories.CATEGORIES[i][0]!=null) &&
				(WebBlockerCategories.CATEGORIES[i][2]!=null)) {
				String tmp_catName = (String)WebBlockerCategories.CATEGORIES[i][0];
				put(tmp_catName, WebBlockerCategories.CATEGORIES[i][2] );
				valueTable.put(tmp_catName, new ComparableJCheckBox(tmp_catName));
			}
		}
	}

	/**
	 * A Hashtable's key order is unspecified, so callers who need a stable order pass true and get
	 * case-sensitive String order.
	 */
	public String[] getCategories(boolean sorted) {
		String[] tmp_catNames = new String[size()];
		int j = 0;

		for (Enumeration enm = keys(); enm.hasMoreElements(); j++) {
			tmp_catNames[j] = (String) enm.nextElement();
		}

		if( sorted ) {
			if( tmp_catNames.length > 0 ) {
				Arrays.sort(tmp_catNames);
			}
		}

		return tmp_catNames;

	}

	public JCheckBox[] getCategoryCheckBoxes(boolean sorted) {
		if(valueTable== null) {
			return null;
		};
		// Sizing from this table matches valueTable because the constructor adds every category to
		// both together.
		ComparableJCheckBox[] tmp_chbs = new ComparableJCheckBox[size()];
		int j = 0;
		for (Enumeration enm = valueTable.elements(); enm.hasMoreElements(); j++) {
			tmp_chbs[j] = (ComparableJCheckBox) enm.nextElement();
		}

		if( sorted ) {
			if( tmp_chbs.length > 0 ) {
				Arrays.sort(tmp_chbs);
			}
		}

		return tmp_chbs;

	}


	public String getDescription(String catName) {
		String tmp_descr = "";
		try {
			// A Hashtable rejects a null key with a NullPointerException, and the catch turns that
			// into an empty description, the same as for an unknown name.
			tmp_descr = (String) this.get(catName);
			if (tmp_descr == null) {
				tmp_descr = "";
			}
		} catch (NullPointerException e) {
			tmp_descr = "";
		}
		return tmp_descr;

	}


	public boolean getValue(String catName) {
		boolean retCode = false;
		try {
			JCheckBox chb=(JCheckBox) valueTable.get(catName);
			retCode = chb.isSelected();
		} catch (NullPointerException e) {
			retCode = false;
		}
		return retCode;
	}


	/**
	 * Returns false when no box exists for the name, for example an unknown or null category;
	 * otherwise it selects or clears that box and returns true.
	 */
	public boolean setValue(String catName, boolean val) {
		boolean retCode = true;

		try {
			JCheckBox chb=(JCheckBox) valueTable.get(catName);
			chb.setSelected(val);
		} catch (NullPointerException e) {
			retCode = false;
		}
		return retCode;
	}

	class ComparableJCheckBox extends JCheckBox implements Comparable
	{
		public ComparableJCheckBox() {
			super();
		}

		public ComparableJCheckBox(String s) {
			super(s);
		}

		public ComparableJCheckBox(String s, boolean b) {
			super(s, b);
		}

		/**
		 * Orders boxes by their label text, case-sensitive, which is the order Arrays.sort gives
		 * in getCategoryCheckBoxes.
		 */
		public int compareTo(Object obj) {
			String thisText = getText();
			String objText = (((ComparableJCheckBox)obj).getText());
			return thisText.compareTo(objText);
		}

		public int compareToIgnoreCase(Object obj) {
			String thisText = getText();
			String objText = (((ComparableJCheckBox)obj).getText());
			return thisText.compareToIgnoreCase(objText);
		}
	};
}
