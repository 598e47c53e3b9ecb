/*
 * Shows local/remote address pairs as a read-only, single-selection Swing table with a direction
 * arrow in the middle column. The static initializer sets default labels and then overrides them
 * from a resource bundle. Instance field initializers copy those labels into the column names, so
 * localization is already in place when a table is built. Callers turn LocalRemotePairObj items
 * into TableEntry rows with convertToTableEntry and hand the list to setEntriesList. The inner
 * model reads rows from that list by index, and the renderers look up the same row to draw
 * broadcast-enabled pairs in bold.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.util.Assert;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * This class is able to show a table containing local/remote policies information.
 */
public class LocalRemotePairTable extends JTable {
    
    static Logger logger = Logger.getLogger(LocalRemotePairTable.class);
    
    static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
    static ResourceBundle res = null;
    
    public static final String DIR_BIDIRECTIONAL = " <==>";
    public static final String DIR_LOCAL_TO_REMOTE = " ===>";
    public static final String DIR_REMOTE_TO_LOCAL = " <===";
    
    private static String strColumnLocalAddr;
    private static String strColumnDirection;
    private static String strColumnRemoteAddr;
    private static String strDNAT;
    
    /**
     * Copied from the static labels when each instance is built, so they hold whatever the static
     * initializer left there; initialize later finds each column by these same strings.
     */
    private final String COLUMN_LOCAL_ADDRS = strColumnLocalAddr;
    private final String COLUMN_DIRECTION = strColumnDirection;
    private final String COLUMN_REMOTE_ADDRS = strColumnRemoteAddr;
    private final String[] columnNames = {COLUMN_LOCAL_ADDRS, COLUMN_DIRECTION, COLUMN_REMOTE_ADDRS};
    /**
     * Preferred pixel widths, one per entry of columnNames and in the same order.
     */
    private int[] columnWidths = {154, 38, 154};    // Total: 346
    /**
     * Raw list expected to hold TableEntry objects; any other element shows as an empty row with a
     * normal font.
     */
    private ArrayList entriesList = new ArrayList();
    
    // Load default strings, then override them from the resource bundle.
    static {
        // Defaults are set before the bundle is loaded, so if loading throws, the columns still
        // get the built-in labels instead of null names.
        res = null;
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable throwable) {
            logger.error(throwable.getMessage(), throwable);
        }
    }
    
    /**
     * Holds the display strings for one row; dir stores the arrow text, not the keyword it was set
     * from.
     */
    public static class TableEntry {
        
        private String local = "";
        private String dir = "";
        private String remote = "";
        private boolean broadcast = false;
        
        public TableEntry() {
        }
        public TableEntry(String local, String dir, String remote, boolean broadcast) {
            this.local = local;
            this.dir = dir;
            this.remote = remote;
            this.broadcast = broadcast;
        }
        public boolean enableBroadcast() {
            return broadcast;
        }
        public void setBroadcast(boolean broadcast) {
            this.broadcast = broadcast;
        }
        public String getLocal() {
            return local;
        }
        public void setLocal(String local) {
            this.local = local;
        }
        public String getDir() {
            return dir;
        }
        /**
         * Maps a keyword to an arrow: "local-to-remote" gives " ===>", "remote-to-local" gives "
         * <===", and null or any other value, e.g. "both", gives " <==>".
         */
        public void setDir(String value) {
            if (value == null) {
                value = "";
            }
            if (value.equals("local-to-remote")) {
                dir = LocalRemotePairTable.DIR_LOCAL_TO_REMOTE;
            } else if (value.equals("remote-to-local")) {
                dir = LocalRemotePairTable.DIR_REMOTE_TO_LOCAL;
            } else {
                dir = LocalRemotePairTable.DIR_BIDIRECTIONAL;
            }
        }
        public String getRemote() {
            return remote;
        }
        public void setRemote(String remote) {
            this.remote = remote;
        }
    }
    
    public LocalRemotePairTable() {
        initialize();
    }
    
    /**
     * The given list is expected to hold <code>TableEntry</code> objects.
     */
    public void setEntriesList(ArrayList entriesList) {
        if (entriesList == null) {
            logger.warn("entriesList is null");
            return;
        }
        this.entriesList = entriesList;
    }
    
    /**
     * Return null if any one of the following events occur:
     * <ul>
     * <li>The given index is greater than or equal to the size of data set.</li>
     * <li>The object on the given index is not an instance of <code>TableEntry</code>.</li>
     * </ul>
     */
    public TableEntry getRowObject (int rowIndex) {
        // Only the upper bound is checked, so rowIndex must not be negative.
        if (rowIndex >= entriesList.size()) return null;
        Object obj = entriesList.get(rowIndex);
        if (obj instanceof TableEntry) {
            return (TableEntry)obj;
        } else {
            return null;
        }
    }
    
    private void initialize() {
        setShowGrid(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Dimension dm = getIntercellSpacing();
        // Horizontal gap is removed so the cells of a row touch, while the existing vertical gap
        // is kept.
        setIntercellSpacing(new Dimension(0, dm.height));
        
        // Set the table model for managing data of this panel.
        setModel(new MyTableModel());
        for (int i=0; i<columnWidths.length; i++) {
            // Set width of this column
            TableColumn table_column = getColumnModel().getColumn(i);
            table_column.setPreferredWidth(columnWidths[i]);
        }
        
        // getColumn looks a column up by its header identifier, which here is the localized column
        // name from the model.
        TableColumn col_localAddr = getColumn(COLUMN_LOCAL_ADDRS);
        MyCellRenderer renderer = new MyCellRenderer();
        col_localAddr.setCellRenderer(renderer);
        TableColumn col_status = getColumn(COLUMN_DIRECTION);
        DirectionCellRenderer dirRenderer = new DirectionCellRenderer();
        col_status.setCellRenderer(dirRenderer);
        TableColumn col_remoteAddr = getColumn(COLUMN_REMOTE_ADDRS);
        col_remoteAddr.setCellRenderer(new MyCellRenderer());
    }
    
    /**
     * Accepts exactly three widths and keeps the caller's array rather than a copy; a null or
     * wrongly sized array is logged and ignored, leaving the current widths.
     */
    public void setColumnsWidth(int[] widths) {
        if (widths == null) {
            logger.warn("widths is null");
            return;
        }
        if (widths.length != 3) {
            logger.warn("expect 3 elements");
            return;
        }
        this.columnWidths = widths;
        for (int i=0; i<this.columnWidths.length; i++) {
            // Set width of this column
            TableColumn table_column = getColumnModel().getColumn(i);
            table_column.setPreferredWidth(this.columnWidths[i]);
        }
    }
    
    public static TableEntry convertToTableEntry(LocalRemotePairObj item) {
        Assert.isTrue(item != null);
        TableEntry result = new TableEntry();
        StringBuffer sb = new StringBuffer();
        // The local and remote addresses are printed with toString, so both must be non-null.
        sb.append(item.getLocalAddr().toString());
        StringBuffer sbt = new StringBuffer();
        sbt.append(item.getRemoteAddr().toString());
        boolean broadcast = false;
        String dir = item.getDir();
        // A missing direction is treated as empty, which falls to the bidirectional branch and
        // later to the " <==>" arrow.
        if (dir == null) dir = "";
        if (dir.equals("local-to-remote")) {
            if (item.isDnatEnabled()) {
                sb.append(" " + strDNAT);
            }
            if (item.isOneToOneNatEnabled() && item.getOneToOneNatVal() != null) {
                sb.append("  =>  ");
                sb.append(item.getOneToOneNatVal().toString());
            }
        }
        else if (dir.equals("remote-to-local")) {
            if (item.isDnatEnabled()) {
                sb.append(" " + strDNAT);
            }
            if (item.isOneToOneNatEnabled() && item.getOneToOneNatVal() != null) {
                sb.append("  =>  ");
                sb.append(item.getOneToOneNatVal().toString());
            }
        }
        else {
            if (item.isOneToOneNatEnabled() && item.getOneToOneNatVal() != null) {
                sb.append("  =>  ");
                sb.append(item.getOneToOneNatVal().toString());
            }
        }
        result.setLocal(sb.toString());
        result.setDir(dir);
        result.setRemote(sbt.toString());
        if (item != null) {
            broadcast = item.broadcastEnabled();
        }
        result.setBroadcast(broadcast);
        return result;
    }
    
    /**
     * Built-in labels, used for any key the bundle lacks or if the bundle cannot be loaded.
     */
    private static void resourceDefaults() {
        strColumnLocalAddr = "Local";
        strColumnDirection = "Dir";
        strColumnRemoteAddr = "Remote";
        strDNAT = "     DNAT";
    }
    
    private static void initLocalization() {
        try {
            // Each key replaces its default only when the lookup returns non-null, so a partial
            // bundle leaves the rest in place.
            String s1 = LocalizeUtils.getResStr(res, "LocalRemotePairTable.ui.columnName");
            if (s1 != null)
                strColumnLocalAddr = s1;
            
            s1 = LocalizeUtils.getResStr(res, "LocalRemotePairTable.ui.columnName1");
            if (s1 != null)
                strColumnDirection = s1;
            
            s1 = LocalizeUtils.getResStr(res, "LocalRemotePairTable.ui.columnName2");
            if (s1 != null)
                strColumnRemoteAddr = s1;
            
            s1 = LocalizeUtils.getResStr(res, "LocalRemotePairTable.ui.strDNAT");
            if (s1 != null) {
                strDNAT = s1;
            }
            return;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            logger.error(throwable.getMessage(), throwable);
            return;
        }
    }
    
    /**
     * Draws a text cell bold when its row's TableEntry has broadcast enabled, otherwise in the
     * label's normal font.
     */
    public class MyCellRenderer extends DefaultTableCellRenderer {
        /**
         * Both fonts are taken once, from the label font at construction.
         */
        private final Font normalFont = super.getFont();
        private final Font boldFont = normalFont.deriveFont(Font.BOLD);
        
        public Component getTableCellRendererComponent(
            JTable table, Object value,
            boolean isSelected, boolean hasFocus,
            int row, int column)
        {
            TableEntry item = null;
            if (table instanceof LocalRemotePairTable) {
                LocalRemotePairTable lrpTable = (LocalRemotePairTable)table;
                item = lrpTable.getRowObject(row);
            }
            // The font is reset on every call because one renderer component is reused for all
            // rows.
            if (item != null && item.enableBroadcast()) {
                super.setFont(boldFont);
            } else {
                super.setFont(normalFont);
            }
            super.setValue(value);
            
            // Only the background follows selection; the superclass cell method is not called, so
            // no focus border or selection foreground is applied.
            if (isSelected) {
                super.setBackground(table.getSelectionBackground());
            } else {
                super.setBackground(table.getBackground());
            }
            return this;
        }
    }
    
    /**
     * Renders the arrow column centered, with the same broadcast-based font choice as its parent.
     */
    private class DirectionCellRenderer extends MyCellRenderer {
        public DirectionCellRenderer() {
            super();
            super.setHorizontalAlignment(SwingConstants.CENTER);
            Font f0 = super.getFont();
            String name = f0.getName();
            int size = f0.getSize();
            super.setFont(new Font(name, Font.BOLD, size));
        }
        
        public Component getTableCellRendererComponent(
            JTable table, Object value,
            boolean isSelected, boolean hasFocus,
            int row, int column)
        {
            // Passes hasFocus as false and leaves font and background to the parent.
            return super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
        }
    }
    
    /**
     * Reads the enclosing table's current entriesList on every call, so a list given to
     * setEntriesList is what later calls see.
     */
    private class MyTableModel extends AbstractTableModel {
        public String getColumnName(int column) {
            return columnNames[column];
        }
        
        public int getRowCount() {
            return entriesList.size();
        }
        
        public int getColumnCount() {
            return columnNames.length;
        }
        
        /**
         * Columns 0, 1 and 2 map to local, direction and remote text. A row past the end, a
         * non-TableEntry element or another column index gives null, which the renderers show as
         * empty.
         */
        public synchronized Object getValueAt(int row, int column) {
            if (row >= entriesList.size()) {
                return null;
            }
            Object obj = entriesList.get(row);
            if (obj instanceof TableEntry) {
                TableEntry item = (TableEntry)obj;
                if (column == 0) {
                    return item.getLocal();
                } else if (column == 1) {
                    return item.getDir();
                } else if (column == 2) {
                    return item.getRemote();
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
        
        /**
         * Every cell is read-only; the data can change only by replacing or altering the entries
         * list.
         */
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    }
}
