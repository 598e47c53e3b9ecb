/*
 * Read-only JTable whose column widths and sort-indicator icons come from an EntryTableModel
 * subclass. The subclass supplies columns, widths, names and cell values; the base model keeps the
 * sorted column and direction and maps them to an up or down icon for that column's header.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.util.WGImageFactory;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

class EntriesTable extends JTable {
    private EntryTableModel tableModel;

    public static abstract class EntryTableModel extends AbstractTableModel {
        /**
         * Both icons stay null if loading fails in the constructor, so getColumnIcon can return
         * null even for the sorted column.
         */
        ImageIcon COLUMN_UP = null;
        ImageIcon COLUMN_DOWN = null;
        /**
         * -1 matches no column, so no header gets a sort icon while it holds this value.
         */
        int sortCol = -1;
        boolean sortAsc = true;

        public abstract int getColumnCount();

        public abstract int getColumnWidth(int i);

        public abstract String getColumnName(int i);

        public abstract int getRowCount();

        public abstract Object getValueAt(int i, int i2);

        public EntryTableModel() {
            try {
                this.COLUMN_UP = WGImageFactory.getInstance().getImage("com/oblato/uiutil/images/sorted_ascend.gif");
                this.COLUMN_DOWN = WGImageFactory.getInstance().getImage("com/oblato/uiutil/images/sorted_descend.gif");
            } catch (Exception e) {
            }
        }

        public int getSortCol() {
            return this.sortCol;
        }

        public boolean isSortAsc() {
            return this.sortAsc;
        }

        @Override // javax.swing.table.AbstractTableModel, javax.swing.table.TableModel
        public Class getColumnClass(int columnIndex) {
            // The column type is taken from the value in row 0, so the renderer chosen for a whole
            // column follows the class that row holds.
            return getValueAt(0, columnIndex).getClass();
        }

        @Override // javax.swing.table.AbstractTableModel, javax.swing.table.TableModel
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }

        public Icon getColumnIcon(int col) {
            if (col == this.sortCol) {
                return this.sortAsc ? this.COLUMN_UP : this.COLUMN_DOWN;
            }
            return null;
        }
    }

    public EntriesTable(EntryTableModel tableModel) {
        this.tableModel = tableModel;
        initialize();
    }

    /**
     * Selection mode 0 is single selection, with no grid and no cell gaps. The model is set before
     * the loop because the column model is built from it; each column then gets the model's width
     * as its preferred width. Any failure is printed and the table is left as far as it got.
     */
    private void initialize() {
        try {
            setSelectionMode(0);
            setShowGrid(false);
            setIntercellSpacing(new Dimension(0, 0));
            setModel(this.tableModel);
            for (int i = 0; i < this.tableModel.getColumnCount(); i++) {
                getColumnModel().getColumn(i).setPreferredWidth(this.tableModel.getColumnWidth(i));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
