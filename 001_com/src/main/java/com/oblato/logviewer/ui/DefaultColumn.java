/*
 * Holds two integer lists parsed from comma-separated strings, one of visible columns and one of
 * column order, and the getters return the stored arrays themselves, not copies. A null string
 * leaves the previous array in place, so a null constructor argument leaves that list null.
 */
package com.oblato.logviewer.ui;

public class DefaultColumn {
    private int[] cols = null;
    private int[] order = null;
    public DefaultColumn(String visCols, String cOrder) {
        setVisibleCols(visCols);
        setColumnOrder(cOrder);
    }
    /**
     * getVisibleCols
     *
     * @return int[]
     */
    public int[] getVisibleCols() {
        return cols;
    }

    /**
     * getColumnOrder
     *
     * @return int[]
     */
    public int[] getColumnOrder() {
        return order;
    }

    public void setVisibleCols(String visibleCols) {
        if (visibleCols==null) return;
        String[] cl = visibleCols.split(",");
        int iLen = cl.length;
        cols = new int[iLen];
        for (int i=0;i<iLen;i++) {
            try {
                // An unparseable entry keeps the default 0 and is not skipped: "0,2,x" gives [0,
                // 2, 0], " 1" becomes 0 because of its space, and "" gives [0].
                cols[i] = Integer.parseInt(cl[i]);
            } catch (NumberFormatException nfe) {
            }
        }
    }

    public void setVisibleCols(int[] i) {
        cols = i;
    }

    public void setColumnOrder(String columnOrder) {
        if (columnOrder==null) return;
        String[] ol = columnOrder.split(",");
        int iLen = ol.length;
        order = new int[iLen];
        for (int i=0;i<iLen;i++) {
            try {
                order[i] = Integer.parseInt(ol[i]);
            } catch (NumberFormatException nfe) {
            }
        }
    }

    public void setColumnOrder(int[] i) {
        order = i;
    }
}
