/*
 * Presents the rows of a DefaultTableModel in a sorted order without moving the stored rows,
 * through an index array that maps each view row to a stored row. sortByColumn builds that mapping
 * as the identity on first use, reorders it with a selection sort that compares cell values, then
 * notifies listeners. getValueAt and setValueAt translate view rows through the mapping, so the
 * comparisons made while sorting always read the current, partly sorted view. Replacing the data
 * vector drops the mapping, which restores stored order, and no cell is ever editable.
 */
package com.oblato.vpm.ui.util.table;

import java.util.Date;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class SortableTableModel extends DefaultTableModel {

	/**
	 * Null means no sort has been applied and view row equals stored row; otherwise entry k holds
	 * the stored row shown at view row k.
	 */
	private int[] sortedRowIndices = null;

	public SortableTableModel() {
		super();
	}

	public SortableTableModel(int numRows, int numColumns) {
		super(numRows, numColumns);
	}

	public SortableTableModel(Object[] columnNames, int numRows) {
		super(columnNames, numRows);
	}

	public SortableTableModel(Vector columnNames, int numRows) {
		super(columnNames, numRows);
	}

	public SortableTableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	public SortableTableModel(Vector data, Vector columnNames) {
		super(data, columnNames);
	}

	/*
	 * The column class is taken from the value in row 0 only; String is used when
	 * the model is empty or that value is null.
	 */
	public Class getColumnClass(int columnIndex) {
		// getValueAt goes through the mapping, so after a sort this reads the first row in view
		// order, not the first stored row.
		if (getRowCount() > 0) {
			Object value = getValueAt(0, columnIndex);
			if (value != null) {
				return value.getClass();
			}
		}
		return String.class;
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * With a mapping of {2, 0, 1}, view row 0 reads stored row 2 and view row 1 reads stored row
	 * 0.
	 */
	public Object getValueAt(int row, int column) {
		int rowIndex = row;
		if (sortedRowIndices != null) {
			rowIndex = sortedRowIndices[row];
		}

		return super.getValueAt(rowIndex, column);
	}

	public void setValueAt(Object value, int row, int column) {
		int rowIndex = row;
		if (sortedRowIndices != null) {
			rowIndex = sortedRowIndices[row];
		}

		super.setValueAt(value, rowIndex, column);
	}

	/************/
	/* Modifiers */
	/************/

	public void addRow(Vector rowData) {
		if (sortedRowIndices != null) {
			int[] newIndices = new int[sortedRowIndices.length + 1];
			int i;

			for(i = 0; i < sortedRowIndices.length; i++) {
				newIndices[i] = sortedRowIndices[i];
			}

			newIndices[i] = i;
			sortedRowIndices = newIndices;
		}

		super.addRow(rowData);
	}

	public void addRow(Object[] rowData) {
		if (sortedRowIndices != null) {
			int[] newIndices = new int[sortedRowIndices.length + 1];
			int i;

			for(i = 0; i < sortedRowIndices.length; i++) {
				newIndices[i] = sortedRowIndices[i];
			}

			newIndices[i] = i + 1;
			sortedRowIndices = newIndices;
		}

		super.addRow(rowData);
	}

	public void insertRow(int row, Vector rowData) {
		if (sortedRowIndices != null) {
			int[] newIndices = new int[sortedRowIndices.length + 1];
			int i;

			for(i = 0; i < sortedRowIndices.length; i++) {
				if (i < row) {
					newIndices[i] = sortedRowIndices[i];
				}
				else if (i == row) {
					newIndices[i] = row;
				}
				else {
					newIndices[i] = sortedRowIndices[i - 1];
				}
			}

			newIndices[i] = (row < i) ? row : sortedRowIndices[i - 1];
			sortedRowIndices = newIndices;
		}

		super.insertRow(row, rowData);
	}

	public void insertRow(int row, Object[] rowData) {
		if (sortedRowIndices != null) {
			int[] newIndices = new int[sortedRowIndices.length + 1];
			int i;

			for(i = 0; i < sortedRowIndices.length; i++) {
				if (i < row) {
					newIndices[i] = sortedRowIndices[i];
				}
				else if (i == row) {
					newIndices[i] = row;
				}
				else {
					newIndices[i] = sortedRowIndices[i - 1];
				}
			}

			newIndices[i] = (row < i) ? row : sortedRowIndices[i - 1];
			sortedRowIndices = newIndices;
		}

		super.insertRow(row, rowData);
	}

	public void removeRow(int row) {
		int rowIndex = row;
		if (sortedRowIndices != null) {
			rowIndex = sortedRowIndices[row];
		}

		super.removeRow(rowIndex);
	}

	/**
	 * While a mapping exists only its entries are permuted and the stored rows stay where they
	 * are; the swap below makes start no greater than end.
	 */
	public void moveRow(int start, int end, int to) {
		if (sortedRowIndices != null) {
			int[] newIndices = new int[sortedRowIndices.length];
			int tmp = start, i, j;

			if (end < start) {
				start = end;
				end = tmp;
			}

			// Block moves up: for a length of 5 with start = end = 3 and to = 1, the result is
			// {m0, m3, m1, m2, m4}.
			if (start > to) {
				for(i = 0; i < to; i++) {
					newIndices[i] = sortedRowIndices[i];
				}

				for (j = start; j <= end; i++, j++) {
					newIndices[i] = sortedRowIndices[j];
				}

				for (j = to; j < start; i++, j++) {
					newIndices[i] = sortedRowIndices[j];
				}

				for (j = end + 1; j < sortedRowIndices.length; i++, j++) {
					newIndices[i] = sortedRowIndices[j];
				}
			}
			else {
				// Block moves down: the entries after end and before to come first, then the
				// block, then everything from to onward.
				for(i = 0; i < start; i++) {
					newIndices[i] = sortedRowIndices[i];
				}

				for (j = end + 1; j < to; i++, j++) {
					newIndices[i] = sortedRowIndices[j];
				}

				for (j = start; j <= end; i++, j++) {
					newIndices[i] = sortedRowIndices[j];
				}

				for (j = to; j < sortedRowIndices.length; i++, j++) {
					newIndices[i] = sortedRowIndices[j];
				}
			}

			sortedRowIndices = newIndices;
		}
		else {
			super.moveRow(start, end, to);
		}
	}

	/**********/
	/* Getters */
	/**********/

	public Vector getDataVector() {
		if (sortedRowIndices == null) {
			return super.getDataVector();
		}
		else {
			return super.getDataVector();
		}
	}

	/**********/
	/* Setters */
	/**********/

	public void setDataVector(Vector dataVector, Vector columnIdentifiers) {
		// The mapping is cleared before the new data is installed, so any listener that super
		// notifies reads rows in plain stored order.
		sortedRowIndices = null;
		super.setDataVector(dataVector, columnIdentifiers);
	}

	public void setDataVector(Object[][] dataVector, Object[] columnIdentifiers) {
		sortedRowIndices = null;
		super.setDataVector(dataVector, columnIdentifiers);
	}

	/******************/
	/* Sorting */
	/******************/

	public void sortByColumn(int columnIndex, boolean ascending) {
		// Listeners are told only after the mapping is fully rebuilt, so a view repaints once in
		// the new order.
		sort(columnIndex, ascending);
		fireTableDataChanged();
	}

	// Selection sort over the row index mapping
	private void sort(int columnIndex, boolean ascending) {
		int rowCount = getRowCount();
		int i, j, maxRow = 0;

		// The identity mapping is built only when none exists, so a later sort starts from the
		// order the previous sort left.
		if (sortedRowIndices == null) {
			sortedRowIndices = new int[rowCount];
			for (i = 0; i < rowCount; i++) {
				sortedRowIndices[i] = i;
			}
		}

		// Each pass finds the smallest (ascending) or largest (descending) value among view rows i
		// to the end and swaps its mapping entry into position i; equal values can change order.
		// For values {5, 1, 3} ascending, pass 0 gives {1, 0, 2} and pass 1 gives {1, 2, 0}.
		for (i = 0; i < rowCount - 1; i++) {
			maxRow = i;
			for (j = i + 1; j < rowCount; j++) {
				if (ascending) {
					if (compare(columnIndex, j, maxRow) < 0)
						maxRow = j;
				}
				else {
					if (compare(columnIndex, j, maxRow) > 0)
						maxRow = j;
				}
			}

			int temp = sortedRowIndices[i];
			sortedRowIndices[i] = sortedRowIndices[maxRow];
			sortedRowIndices[maxRow] = temp;
		}
	}

	private int compare(int columnIndex, int row1, int row2) {
		Class c;
		Object con1 = getValueAt(row1, columnIndex);
		Object con2 = getValueAt(row2, columnIndex);

		// Nulls sort before any non-null value, and two nulls are equal.
		if (con1 == null && con2 == null)
			return 0;
		else if (con1 == null)
			return -1;
		else if (con2 == null)
			return 1;

		// Values of different classes are compared by their toString text.
		if (con1.getClass() != con2.getClass()) {
			return con1.toString().compareTo(con2.toString());
		} 
		else {
			c = con1.getClass();
		}

		// Only direct subclasses of Number, such as Integer or Double, take this branch, and they
		// are compared as double values.
		if (c.getSuperclass() == Number.class) {
			return compare((Number) con1, (Number) con2);
		} 
		else if (c == String.class) {
			return ((String) con1).compareTo((String) con2);
		} 
		else if (c == Date.class) {
			return compare((Date) con1, (Date) con2);
		} 
		else if (c == Boolean.class) {
			return compare((Boolean) con1, (Boolean) con2);
		} 
		else {
			return con1.toString().compareTo(con2.toString());
		}
	}

	public static int compare(Number n1, Number n2) {
		double i1 = n1.doubleValue();
		double i2 = n2.doubleValue();

		if (i1 < i2) {
			return -1;
		} 
		else if (i1 > i2) {
			return 1;
		} 
		else {
			return 0;
		}
	}

	public static int compare(Date d1, Date d2) {
		long t1 = d1.getTime();
		long t2 = d2.getTime();

		if (t1 < t2) {
			return -1;
		} 
		else if (t1 > t2) {
			return 1;
		}
		else {
			return 0;
		}
	}

	/**
	 * false sorts before true.
	 */
	public static int compare(Boolean b1, Boolean b2) {
		boolean flag1 = b1.booleanValue();
		boolean flag2 = b2.booleanValue();

		if (flag1 == flag2) {
			return 0;
		}
		else if (flag1) {
			return 1;
		}
		else {
			return -1;
		}
	}

}
