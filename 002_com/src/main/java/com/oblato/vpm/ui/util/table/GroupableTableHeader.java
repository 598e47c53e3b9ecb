/*
 * Draws a multi-row table header in which titled groups span the columns they contain, with each
 * group's title above the titles of its columns. A group holds columns and nested groups, so it
 * forms a tree. getColumnGroups finds the chain of groups above a column. GroupableTableHeaderUI
 * uses that chain to size the header at one row per nesting level, plus one row for column titles.
 * It then paints each group title once, at the first column that reaches it, and paints each
 * column title below its groups.
 */
package com.oblato.vpm.ui.util.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table header that draws a title spanning a group of columns above their own titles. Groups can
 * nest, giving one header row per level. Column reordering is off, since a group needs its columns
 * side by side.
 */
public class GroupableTableHeader extends JTableHeader {
    /**
     * Top-level groups in the order they were added; getColumnGroups searches them in this order,
     * and the first group containing a column wins.
     */
    private final List<ColumnGroup> groups = new ArrayList<ColumnGroup>();

    public GroupableTableHeader(TableColumnModel model) {
        super(model);
        // Reordering stays off because the painter assumes a group's columns are adjacent in view
        // order.
        setReorderingAllowed(false);
    }

    /**
     * Whenever the look and feel changes, the look and feel's header UI is replaced with the
     * grouping painter, so grouped painting survives the change.
     */
    public void updateUI() {
        setUI(new GroupableTableHeaderUI());
    }

    public void setReorderingAllowed(boolean b) {
        // The argument is ignored, so no caller can turn reordering back on.
        super.setReorderingAllowed(false);
    }

    public void addColumnGroup(ColumnGroup group) {
        groups.add(group);
    }

    /** The groups above a column, outermost first; empty when it is in none. */
    public List<ColumnGroup> getColumnGroups(TableColumn column) {
        // Each top-level group gets a fresh list; on success pathTo leaves in it the chain from
        // that group down to the column's direct parent.
        for (ColumnGroup g : groups) {
            List<ColumnGroup> path = new ArrayList<ColumnGroup>();
            if (g.pathTo(column, path))
                return path;
        }
        return new ArrayList<ColumnGroup>();
    }

    /** A titled group of columns and of nested groups. */
    public static class ColumnGroup {
        private final List<Object> members = new ArrayList<Object>();
        private final String text;

        public ColumnGroup(String text) {
            this.text = text;
        }

        /** Adds a TableColumn or a nested ColumnGroup. */
        public void add(Object member) {
            if (member != null)
                members.add(member);
        }

        public String getHeaderValue() {
            return text;
        }

        /**
         * Depth-first search with backtracking: the group appends itself, keeps itself in the path
         * if the column is a direct member or is found below, and otherwise removes itself again.
         * Example: group A holds group B and B holds column c, so the path ends as [A, B].
         */
        boolean pathTo(TableColumn column, List<ColumnGroup> path) {
            path.add(this);
            for (Object m : members) {
                if (m == column || (m instanceof ColumnGroup && ((ColumnGroup) m).pathTo(column, path)))
                    return true;
            }
            path.remove(path.size() - 1);
            return false;
        }

        /**
         * Sums member column widths, descending recursively into nested groups; this is the
         * painted width of the group's title cell. Any member that is not a TableColumn is cast to
         * ColumnGroup.
         */
        int getWidth() {
            int w = 0;
            for (Object m : members)
                w += m instanceof TableColumn ? ((TableColumn) m).getWidth() : ((ColumnGroup) m).getWidth();
            return w;
        }
    }

    /** Paints each group title once over its columns, then the column titles below. */
    static class GroupableTableHeaderUI extends BasicTableHeaderUI {
        /**
         * One shared renderer, centred and using the look and feel's header cell border, paints
         * every group title.
         */
        private final DefaultTableCellRenderer groupRenderer = new DefaultTableCellRenderer();

        GroupableTableHeaderUI() {
            groupRenderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
            groupRenderer.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        }

        /**
         * Every header row, group or column, uses the tallest preferred height among the column
         * title renderers, but never less than 16 pixels.
         */
        private int rowHeight() {
            int h = 0;
            TableColumnModel cm = header.getColumnModel();
            for (int i = 0; i < cm.getColumnCount(); i++)
                h = Math.max(h, renderer(cm.getColumn(i)).getTableCellRendererComponent(header.getTable(),
                        cm.getColumn(i).getHeaderValue(), false, false, -1, i).getPreferredSize().height);
            return Math.max(h, 16);
        }

        /**
         * The number of group rows is the length of the longest group chain over all columns, 0
         * when no column is grouped.
         */
        private int levels() {
            int n = 0;
            TableColumnModel cm = header.getColumnModel();
            for (int i = 0; i < cm.getColumnCount(); i++)
                n = Math.max(n, ((GroupableTableHeader) header).getColumnGroups(cm.getColumn(i)).size());
            return n;
        }

        private TableCellRenderer renderer(TableColumn c) {
            TableCellRenderer r = c.getHeaderRenderer();
            return r != null ? r : header.getDefaultRenderer();
        }

        public Dimension getPreferredSize(JComponent c) {
            int width = 0;
            TableColumnModel cm = header.getColumnModel();
            for (int i = 0; i < cm.getColumnCount(); i++)
                width += cm.getColumn(i).getPreferredWidth();
            // Example: two group levels and a row height of 18 give a height of 18 × 3 = 54.
            return new Dimension(width, rowHeight() * (levels() + 1));
        }

        public void paint(Graphics g, JComponent c) {
            TableColumnModel cm = header.getColumnModel();
            JTable table = header.getTable();
            int rowH = rowHeight(), levels = levels(), x = 0;
            // Groups already drawn; comparison is by identity because ColumnGroup does not
            // override equals.
            List<ColumnGroup> painted = new ArrayList<ColumnGroup>();
            // Columns are walked left to right in view order, with x as the running left edge of
            // the current column.
            for (int i = 0; i < cm.getColumnCount(); i++) {
                TableColumn column = cm.getColumn(i);
                List<ColumnGroup> path = ((GroupableTableHeader) header).getColumnGroups(column);
                int y = 0;
                for (ColumnGroup group : path) {
                    // A group's title is drawn at the first column that reaches it, with the
                    // group's full width, so it spans its later adjacent columns without being
                    // drawn again.
                    if (!painted.contains(group)) {
                        painted.add(group);
                        paintCell(g, groupRenderer.getTableCellRendererComponent(table, group.getHeaderValue(),
                                false, false, -1, i), new Rectangle(x, y, group.getWidth(), rowH));
                    }
                    // y advances even past groups already drawn, so the column title always starts
                    // below all of its own groups.
                    y += rowH;
                }
                Component comp = renderer(column).getTableCellRendererComponent(table, column.getHeaderValue(),
                        false, false, -1, i);
                // The column title fills the space from below its groups to the bottom of the
                // header. Example: with row height 16 and two levels, a column under one group has
                // y = 16 and height 48 − 16 = 32, so it spans two rows.
                paintCell(g, comp, new Rectangle(x, y, column.getWidth(), rowH * (levels + 1) - y));
                x += column.getWidth();
            }
        }

        private void paintCell(Graphics g, Component comp, Rectangle r) {
            // The renderer pane paints the renderer component into the rectangle without keeping
            // it as a child of the header; the final true validates it before painting.
            rendererPane.paintComponent(g, comp, header, r.x, r.y, r.width, r.height, true);
        }
    }
}
