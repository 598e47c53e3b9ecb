package com.oblato.vpm.ui.config.gwc;

import com.oblato.vpm.data.gwc.APEntry;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import java.util.ArrayList;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

public class SsidConfigPane extends AbstractPropPane {

	private static String columnMember;
	private static String columnAvailable;
	private static String columnApRadio;
	private static String rogueAccessPointExceptionsText;

	private GatewayWirelessControllerObj clonedGwcObj;
	private ArrayList<APEntry> clonedApListFromPd = new ArrayList<APEntry>();
	private ArrayList<APEntry> availableApList = new ArrayList<APEntry>();

	/**
	 * These arrays copy the static labels when the pane is built, so the labels must be set before
	 * construction; a null label makes getColumnName and getValueAt throw.
	 */
	private final String[] associatedColumnNames = { columnMember, columnApRadio };
	private final String[] availableColumnNames = { columnAvailable, columnApRadio };
	
	private class AssociatedTableModel extends AbstractTableModel {

		@Override
		public String getColumnName(int column) {
			return associatedColumnNames[column].toString();
		}

		@Override
		public int getColumnCount() {
			return associatedColumnNames.length;
		}

		@Override
		public int getRowCount() {
			return clonedApListFromPd.size();
		}

		@Override
		public Object getValueAt(int row, int column) {
			if ((row >= clonedApListFromPd.size()) || (column >= associatedColumnNames.length)) {
				return null;
			}

			APEntry entry = clonedApListFromPd.get(row);
			// Columns are matched by label text, not by index, so the two labels of a table must
			// differ.
			if (associatedColumnNames[column].equals(columnMember)) {
				// Display names come from clonedGwcObj, which must be set before the table is
				// drawn.
				return clonedGwcObj.getApNameBySerial(entry.getApSerial());
			}
			else if (associatedColumnNames[column].equals(columnApRadio)) {
				return entry.getApRadioDesc();
			}

			return null;
		}

	}

	private class AvailableTableModel extends AbstractTableModel {

		@Override
		public String getColumnName(int column) {
			return availableColumnNames[column].toString();
		}

		@Override
		public int getColumnCount() {
			return availableColumnNames.length;
		}

		@Override
		public int getRowCount() {
			return availableApList.size();
		}

		@Override
		public Object getValueAt(int row, int column) {
			if ((row >= availableApList.size()) || (column >= availableColumnNames.length)) {
				return null;
			}

			APEntry entry = availableApList.get(row);
			if (availableColumnNames[column].equals(columnAvailable)) {
				return clonedGwcObj.getApNameBySerial(entry.getApSerial());
			}
			else if (availableColumnNames[column].equals(columnApRadio)) {
				return entry.getApRadioDesc();
			}

			return null;
		}

	}

	private class RogueExceptionsTableModel extends DefaultTableModel {

		/**
		 * Rows come from this list, not from the data kept by DefaultTableModel, so the inherited
		 * addRow and setValueAt do not change what is shown.
		 */
		private ArrayList<String> excList;

		public RogueExceptionsTableModel() {
			super(new String[] { rogueAccessPointExceptionsText }, 0);
			excList = new ArrayList<String>();
		}

		/**
		 * This is the live list; callers that change it directly must fire a table event
		 * themselves.
		 */
		public ArrayList<String> getExcList() {
			return excList;
		}

		public void addExc(String exc) {
			excList.add(exc);
			this.fireTableDataChanged();
		}

		public void removeExc(String exc) {
			// Only the first equal entry is removed, while removeExcList removes every equal
			// entry.
			excList.remove(exc);
			this.fireTableDataChanged();
		}

		public void removeExcList(ArrayList<String> list) {
			excList.removeAll(list);
			this.fireTableDataChanged();
		}

		@Override
		public Object getValueAt(int row, int column) {
			return excList.get(row);
		}

		// The super constructor asks for the row count before excList is set.
		@Override
		public int getRowCount() {
			return excList == null ? 0 : excList.size();
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}

	}

}
