/*
 * Shows a DefaultTableModel sorted by one column without reordering the stored rows, through an
 * array that maps view rows to stored rows. getValueAt and setValueAt pass each view row through
 * that array when it exists. sortByColumn builds the array on first use, selection-sorts it by
 * comparing cell values, then fires a data-changed event. The add, insert and move methods rebuild
 * the array alongside the row change. removeRow and both setDataVector overloads drop the array,
 * so the view falls back to storage order.
 */
package com.oblato.vpm.ui.util.table;

import java.util.Date;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class SortableTableModel extends DefaultTableModel {
    /**
     * Null means unsorted, so view row n is stored row n. Otherwise entry n holds the stored row
     * shown at view row n. Its length must match the row count, or the lookups below go out of
     * bounds.
     */
    private int[] sortedRowIndices = null;

    public SortableTableModel() {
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

    /**
     * Reports the class of the value in view row 0, so the whole column is treated like its first
     * cell. An empty table or a null first cell yields String.class.
     */
    public Class getColumnClass(int columnIndex) {
        if (getRowCount() > 0) {
            Object value = getValueAt(0, columnIndex);
            if (value != null) return value.getClass();
        }
        return String.class;
    }

    /**
     * Every cell is read-only to the table, whatever the row or column.
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * Translates the view row to the stored row before reading. With the array {2,0,1}, view row 0
     * returns stored row 2's value.
     */
    public Object getValueAt(int row, int column) {
        int index = row;
        if (sortedRowIndices != null) index = sortedRowIndices[row];
        return super.getValueAt(index, column);
    }

    /**
     * Uses the same translation as getValueAt, so a write lands on the stored row shown at that
     * view position.
     */
    public void setValueAt(Object value, int row, int column) {
        int index = row;
        if (sortedRowIndices != null) index = sortedRowIndices[row];
        super.setValueAt(value, index, column);
    }

    /**
     * When sorted, grows the array by one so its length keeps matching the row count after the
     * superclass appends. The new entry is the old array length, e.g. 3 for a three-entry array,
     * which is the index the appended row gets in storage.
     */
    public void addRow(Vector rowData) {
        if (sortedRowIndices != null) {
            int[] temp = new int[sortedRowIndices.length + 1];
            int i;
            for (i = 0; i < sortedRowIndices.length; i++) {
                temp[i] = sortedRowIndices[i];
            }
            temp[i] = i;
            sortedRowIndices = temp;
        }
        super.addRow(rowData);
    }

    /**
     * Grows the index array by one before the superclass appends, so its length stays equal to the
     * row count.
     */
    public void addRow(Object[] rowData) {
        if (sortedRowIndices != null) {
            int[] temp = new int[sortedRowIndices.length + 1];
            int i;
            for (i = 0; i < sortedRowIndices.length; i++) {
                temp[i] = sortedRowIndices[i];
            }
            temp[i] = i + 1;
            sortedRowIndices = temp;
        }
        super.addRow(rowData);
    }

    /**
     * Builds an array one entry longer. Entries before the view row are kept, the slot at the view
     * row gets the value row, and later slots take the entry one position earlier. The last slot
     * is set by the conditional after the loop, and then the superclass inserts at the same index
     * in storage.
     */
    public void insertRow(int row, Vector rowData) {
        if (sortedRowIndices != null) {
            int[] temp = new int[sortedRowIndices.length + 1];
            int i;
            for (i = 0; i < sortedRowIndices.length; i++) {
                if (i < row) {
                    temp[i] = sortedRowIndices[i];
                }
                else if (i == row) {
                    temp[i] = row;
                }
                else {
                    temp[i] = sortedRowIndices[i - 1];
                }
            }
            temp[i] = (row < i ? row : sortedRowIndices[i - 1]);
            sortedRowIndices = temp;
        }
        super.insertRow(row, rowData);
    }

    /**
     * Rebuilds the index array the same way as the Vector overload.
     */
    public void insertRow(int row, Object[] rowData) {
        if (sortedRowIndices != null) {
            int[] temp = new int[sortedRowIndices.length + 1];
            int i;
            for (i = 0; i < sortedRowIndices.length; i++) {
                if (i < row) {
                    temp[i] = sortedRowIndices[i];
                }
                else if (i == row) {
                    temp[i] = row;
                }
                else {
                    temp[i] = sortedRowIndices[i - 1];
                }
            }
            temp[i] = (row < i ? row : sortedRowIndices[i - 1]);
            sortedRowIndices = temp;
        }
        super.insertRow(row, rowData);
    }

    /**
     * Maps the view row to its stored row before deleting, so the row the user sees is the one
     * removed. The array is then discarded, because its entries no longer line up with the shifted
     * storage. The view shows storage order until the next sort.
     */
    public void removeRow(int row) {
        if (sortedRowIndices != null) row = sortedRowIndices[row];
        super.removeRow(row);
        sortedRowIndices = null;
    }

    /**
     * When sorted, only the index array is rearranged, and start and end are swapped first if they
     * are reversed. When unsorted, the superclass moves the stored rows with the arguments
     * unchanged.
     */
    public void moveRow(int start, int end, int to) {
        if (sortedRowIndices != null) {
            int[] temp = new int[sortedRowIndices.length];
            int i;
            int k;
            int tempStart = start;
            if (end < start) {
                start = end;
                end = tempStart;
            }
            // Moving up: keeps the entries before to, then the block, then the entries from to up
            // to start, then the rest. For example, {a,b,c,d,e} with start 3, end 3 and to 1
            // becomes {a,d,b,c,e}.
            if (start > to) {
                for (i = 0; i < to; i++) {
                    temp[i] = sortedRowIndices[i];
                }
                for (k = start; k <= end; k++) {
                    temp[i] = sortedRowIndices[k];
                    i++;
                }
                for (k = to; k < start; k++) {
                    temp[i] = sortedRowIndices[k];
                    i++;
                }
                for (k = end + 1; k < sortedRowIndices.length; k++) {
                    temp[i] = sortedRowIndices[k];
                    i++;
                }
            }
            else {
                // Moving down: keeps the entries before start, then the entries after the block up
                // to but not including to, then the block, then the entries from to on. For
                // example, {a,b,c,d,e} with start 0, end 0 and to 3 becomes {b,c,a,d,e}.
                for (i = 0; i < start; i++) {
                    temp[i] = sortedRowIndices[i];
                }
                for (k = end + 1; k < to; k++) {
                    temp[i] = sortedRowIndices[k];
                    i++;
                }
                for (k = start; k <= end; k++) {
                    temp[i] = sortedRowIndices[k];
                    i++;
                }
                for (k = to; k < sortedRowIndices.length; k++) {
                    temp[i] = sortedRowIndices[k];
                    i++;
                }
            }
            sortedRowIndices = temp;
        }
        else {
            super.moveRow(start, end, to);
        }
    }

    /**
     * The returned rows are in storage order whether or not a sort is active.
     */
    public Vector getDataVector() {
        if (sortedRowIndices == null) {
            return super.getDataVector();
        }
        else {
            return super.getDataVector();
        }
    }

    /**
     * New data makes the old mapping meaningless, so the array is cleared before the superclass
     * loads the rows.
     */
    public void setDataVector(Vector dataVector, Vector columnIdentifiers) {
        sortedRowIndices = null;
        super.setDataVector(dataVector, columnIdentifiers);
    }

    public void setDataVector(Object[][] dataVector, Object[] columnIdentifiers) {
        sortedRowIndices = null;
        super.setDataVector(dataVector, columnIdentifiers);
    }

    /**
     * Fires a full data-changed event, because after the sort any view row may show a different
     * stored row.
     */
    public void sortByColumn(int column, boolean ascending) {
        sort(column, ascending);
        this.fireTableDataChanged();
    }

    /**
     * Starts from an identity array if none exists, so a later sort works from the current order.
     * Selection sort runs over view positions. compare reads through getValueAt, which already
     * maps through the array, and only array entries are swapped, so storage never moves. In
     * descending order, min tracks the largest value. Equal rows are not kept in their prior
     * order.
     */
    private void sort(int column, boolean ascending) {
        int rowCount = getRowCount();
        int i;
        int j;
        if (sortedRowIndices == null) {
            sortedRowIndices = new int[rowCount];
            for (i = 0; i < rowCount; i++) {
                sortedRowIndices[i] = i;
            }
        }
        for (i = 0; i < rowCount - 1; i++) {
            int min = i;
            for (j = i + 1; j < rowCount; j++) {
                if (ascending) {
                    if (compare(column, j, min) < 0) min = j;
                }
                else {
                    if (compare(column, j, min) > 0) min = j;
                }
            }
            // Swaps view position i with the chosen position. When min equals i, nothing changes.
            j = sortedRowIndices[i];
            sortedRowIndices[i] = sortedRowIndices[min];
            sortedRowIndices[min] = j;
        }
    }

    /**
     * Null sorts before any non-null value. Values of different classes compare by their toString
     * text, so the Integer 9 and the Long 10 compare as "9" against "10" and give a positive
     * result. Classes whose direct superclass is Number compare numerically. Strings compare by
     * char code, Dates by millisecond time and Booleans with false first. Any other class compares
     * by toString.
     */
    private int compare(int column, int row1Index, int row2Index) {
        Object value1 = getValueAt(row1Index, column);
        Object value2 = getValueAt(row2Index, column);
        if ((value1 == null) && (value2 == null)) return 0;
        if (value1 == null) return -1;
        if (value2 == null) return 1;
        if (value1.getClass() != value2.getClass()) return value1.toString().compareTo(value2.toString());
        Class valueClass = value1.getClass();
        if (valueClass.getSuperclass() == Number.class) {
            return compare((Number) value1, (Number) value2);
        }
        else if (valueClass == String.class) {
            return ((String) value1).compareTo((String) value2);
        }
        else if (valueClass == Date.class) {
            return compare((Date) value1, (Date) value2);
        }
        else if (valueClass == Boolean.class) {
            return compare((Boolean) value1, (Boolean) value2);
        }
        else {
            return value1.toString().compareTo(value2.toString());
        }
    }

    /**
     * Compares double values, so long values above 2^53 can round to equal. NaN is neither less
     * nor greater than anything, so it compares equal to every value.
     */
    public static int compare(Number a, Number b) {
        double valueA = a.doubleValue();
        double valueB = b.doubleValue();
        if (valueA < valueB) return -1;
        else if (valueA > valueB) return 1;
        else return 0;
    }

    /**
     * Uses explicit comparisons because the difference of two long values would not fit the int
     * result.
     */
    public static int compare(Date a, Date b) {
        long valueA = a.getTime();
        long valueB = b.getTime();
        if (valueA < valueB) return -1;
        else if (valueA > valueB) return 1;
        else return 0;
    }

    /**
     * False sorts before true, and equal values return 0.
     */
    public static int compare(Boolean a, Boolean b) {
        boolean valueA = a.booleanValue();
        if (valueA == b.booleanValue()) return 0;
        else if (valueA) return 1;
        else return -1;
    }
}
