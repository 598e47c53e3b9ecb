/*
 * Shows pairs of local and remote addresses as a read-only, single-selection Swing table with a
 * direction arrow between them. The static initializer sets English defaults and then overrides
 * them from the resource bundle, and each new table copies the column titles from those static
 * strings. convertToTableEntry turns a LocalRemotePairObj into a TableEntry of display strings.
 * The caller hands in a list of such entries with setEntriesList. The model reads cell values from
 * that list, and the renderers read it again through getRowObject to draw broadcast-enabled rows
 * in bold.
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
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

public class LocalRemotePairTable extends JTable {

    static Logger logger = Logger.getLogger(LocalRemotePairTable.class);

    static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
    static ResourceBundle res = null;

   /**
    * Arrow texts shown in the middle column; TableEntry.setDir picks one of the three from the raw
    * direction keyword.
    */
   final public static String DIR_BIDIRECTIONAL  = " <"+"==>";
   final public static String DIR_LOCAL_TO_REMOTE= " ===>";
   final public static String DIR_REMOTE_TO_LOCAL= " <"+"===";
    
    private static String strColumnLocalAddr;
    private static String strColumnDirection;
    private static String strColumnRemoteAddr;

    private   static String strDNAT;
    private   static String strAnyIpv4;
    private   static String strAnyIpv6;


    /**
     * Copied from the static strings when the table is built, so they carry whatever localization
     * the static initializer applied. Later changes to the statics do not reach an existing table.
     */
    private final String COLUMN_LOCAL_ADDRS  = strColumnLocalAddr;
    private final String COLUMN_DIRECTION    = strColumnDirection;
    private final String COLUMN_REMOTE_ADDRS = strColumnRemoteAddr;

    private final String columnNames[] = { COLUMN_LOCAL_ADDRS, COLUMN_DIRECTION, COLUMN_REMOTE_ADDRS };
    /**
     * Preferred pixel widths in the same order as columnNames, so 154 applies to the local column
     * and 38 to the direction column.
     */
    private       int[] columnWidths   = { 154,                 38,              154};

    /**
     * Elements are expected to be TableEntry objects; any other element type renders as an empty
     * cell and has no row object.
     */
    private ArrayList entriesList = new ArrayList();

    static {
        try {

            // Defaults are set before the bundle is loaded, so every string keeps its English
            // value if loading or any lookup throws.
            resourceDefaults();

            res = WgResourceBundleLoader.getBundle(resourceFile);

            initLocalization();

        }
        catch(Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    public LocalRemotePairTable() {
        super();
        initialize();
    }

    /**
     * Keeps the caller's list itself, not a copy. A null list is ignored and the previous list
     * stays. No model change event is fired here.
     */
    public void setEntriesList(ArrayList entriesList) {
        if (entriesList == null ) {
            logger.warn("entriesList is null");
            return;
        }

        this.entriesList = entriesList;
    }

    // Return TableEntry
    public TableEntry getRowObject(int row) {
        // A row past the end yields null. A negative row is not checked and goes straight to
        // ArrayList.get.
        if (row >= entriesList.size())
           return null;

        Object obj = entriesList.get(row);
        if (obj instanceof TableEntry) {
            return (TableEntry)obj;
        }

        return null;
    }


    private void initialize() {
        setShowGrid(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Dimension d = getIntercellSpacing();
        // Removes horizontal gaps between cells but keeps the current vertical gap.
        setIntercellSpacing(new Dimension(0, d.height));

        // The model must be installed before the width loop, because setting it builds the three
        // TableColumns that the loop indexes.
        setModel(new MyTableModel());

        for (int i=0; i< columnWidths.length; i++) {
            getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }


        // getColumn finds a column by its identifier, which defaults to the header text from
        // getColumnName. The three localized titles must therefore differ for each renderer to
        // reach its own column.
        getColumn(COLUMN_LOCAL_ADDRS).setCellRenderer(new MyCellRenderer());
        getColumn(COLUMN_DIRECTION).setCellRenderer(new DirectionCellRenderer());
        getColumn(COLUMN_REMOTE_ADDRS).setCellRenderer(new MyCellRenderer());
    }

    /**
     * Accepts only an array of exactly three widths; anything else is logged and the current
     * widths stay. The array is kept by reference.
     */
    public void setColumnsWidth(int[] widths) {

        if (widths == null) {
            logger.warn("widths is null");
            return;
        }

        if (widths.length != 3) {
             logger.warn("expect 3 elements");
            return ;
        }

        columnWidths = widths;

        for (int i=0; i< columnWidths.length; i++) {
            getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }
    }

    private class MyTableModel extends AbstractTableModel {

        public String getColumnName(int modelColumn) {
            return columnNames[modelColumn];
        }

        public int getRowCount() {
            return entriesList.size();
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * Column 0 maps to the local text, 1 to the arrow and 2 to the remote text. Out-of-range
         * rows, non-TableEntry elements and other columns give null.
         */
        public synchronized  Object getValueAt(int row, int column) {

            if (row >= entriesList.size())
               return null;

               Object obj = entriesList.get(row);

                if (obj instanceof TableEntry) {
                    TableEntry entry = (TableEntry) obj;

                    if (column == 0) {
                        return entry.getLocal();
                    }

                    if (column == 1) {
                        return entry.getDir();
                    }

                    if (column == 2) {
                        return entry.getRemote();
                    }
                }

            return null;

        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }
    }


    private static  void resourceDefaults() {
        strColumnLocalAddr  = "Local";
        strColumnDirection  = "Dir";
        strColumnRemoteAddr = "Remote";

        strDNAT             = "     DNAT";
        strAnyIpv4          = "Any IPv4";
        strAnyIpv6          = "Any IPv6";
    }

    /**
     * Each key replaces its default only when the lookup returns non-null. If one lookup throws,
     * the keys after it keep their defaults.
     */
    private static  void initLocalization() {
        try {
            String tmp = LocalizeUtils.getResStr(res, "LocalRemotePairTable.ui.columnName");
            if (tmp != null)
                strColumnLocalAddr = tmp;

            tmp = LocalizeUtils.getResStr(res, "LocalRemotePairTable.ui.columnName1");
            if (tmp != null)
                 strColumnDirection = tmp;

            tmp = LocalizeUtils.getResStr(res, "LocalRemotePairTable.ui.columnName2");
            if (tmp != null)
                strColumnRemoteAddr = tmp;


            tmp = LocalizeUtils.getResStr(res, "LocalRemotePairTable.ui.strDNAT");
            if (tmp != null)
                strDNAT = tmp;

            tmp = LocalizeUtils.getResStr(res, "LocalRemotePairTable.ui.strAnyIpv4");
            if (tmp != null)
                strAnyIpv4 = tmp;

            tmp = LocalizeUtils.getResStr(res, "LocalRemotePairTable.ui.strAnyIpv6");
            if (tmp != null)
                strAnyIpv6 = tmp;

        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }


    /**
     * Replaces the alias "Any" with the IPv4 label and "Any6" with the IPv6 label; any other text
     * passes through unchanged.
     */
    private static String convertAliasAny(String alias) {
        if (alias.equals("Any"))
            return strAnyIpv4;

        if (alias.equals("Any6"))
            return strAnyIpv6;

        return alias;
    }

    /**
     * Builds display strings for one pair. With direction "local-to-remote", DNAT on and a
     * one-to-one NAT value V, the local text becomes the local address, then a space and the DNAT
     * label, then "  =>  " and V. The remote-to-local branch does the same. Any other direction
     * adds only the NAT value, never the DNAT label. The remote text is only alias-converted.
     */
    public static TableEntry convertToTableEntry(LocalRemotePairObj obj) {

        Assert.isTrue(obj != null);

        TableEntry entry = new TableEntry();

        StringBuffer local = new StringBuffer();
        local.append(convertAliasAny(obj.getLocalAddr().toString()));

        StringBuffer remote = new StringBuffer();
        remote.append(convertAliasAny(obj.getRemoteAddr().toString()));

        String dirType  = obj.getDir();

        // A null direction becomes empty, so it takes the last branch here and later gets the
        // bidirectional arrow.
        if (dirType == null) {
            dirType  = "";
        }

        if (dirType.equals("local-to-remote")) {
            if (obj.isDnatEnabled()) {
                local.append(" " + strDNAT);
            }
            if (obj.isOneToOneNatEnabled() && obj.getOneToOneNatVal() != null) {
                local.append("  =>  " +  obj.getOneToOneNatVal().toString());
            }

        } else if (dirType.equals("remote-to-local")) {

            if (obj.isDnatEnabled()) {
                local.append(" " + strDNAT);
            }
            if (obj.isOneToOneNatEnabled() && obj.getOneToOneNatVal() != null) {
                local.append("  =>  " + obj.getOneToOneNatVal().toString() );
            }

        } else {
            if (obj.isOneToOneNatEnabled() && obj.getOneToOneNatVal() != null) {
                local.append("  =>  " +  obj.getOneToOneNatVal().toString());
            }
        }


        entry.setLocal(local.toString());
        // The raw keyword is passed on, and setDir turns it into an arrow string.
        entry.setDir(dirType);
        entry.setRemote(remote.toString());
        if (obj != null)
            entry.setBroadcast(obj.broadcastEnabled());

        return entry;
    }


    private class DirectionCellRenderer extends MyCellRenderer {

        /**
         * Centres the arrow in its column.
         */
        public DirectionCellRenderer() {
            super();
            super.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);

                final Font f = super.getFont();
                super.setFont(new Font( f.getName(), Font.BOLD, f.getSize()));
        }


        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {

            // never render the direction cell as focused
            return super.getTableCellRendererComponent(table, value,
                                           isSelected,
                                           /* hasFocus */ false, /* not use cell's focus icon */
                                           row
                                          ,column);
        }

    }

    /**
     * A single renderer instance paints many cells, so the font and background are set again on
     * every call to avoid carrying over state from the previous cell. Text comes only from
     * setValue.
     */
    public class MyCellRenderer extends DefaultTableCellRenderer {

        /**
         * Both fonts are taken once from the renderer's default font when it is built.
         */
        final private Font normalFont = this.getFont();
        final private Font boldFont   = normalFont.deriveFont(Font.BOLD);

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {


            TableEntry obj = null;
            // The view row is used directly as the list index, so rows map one to one onto
            // entriesList positions.
            if (table instanceof LocalRemotePairTable)
                obj = ((LocalRemotePairTable)table).getRowObject(row);

            if ( obj!= null && obj.enableBroadcast() ) {
                this.setFont(boldFont);
            } else {
                this.setFont(normalFont);
            }


            this.setValue(value);

            if (isSelected)
                setBackground(table.getSelectionBackground());
            else
                setBackground(table.getBackground());

            return this;
        }


    }


    /**
     * Holds the three display strings and the broadcast flag for one row. The direction field
     * stores an arrow, not the raw keyword.
     */
    public static class TableEntry {

        private String local  = "";
        private String dir    = "";
        private String remote = "";
        private boolean broadcast = false;

        public TableEntry() {
        }

        public TableEntry(String local, String dir, String remote, boolean enableBroadcast) {
            this.local= local;
            this.dir  = dir;
            this.remote=remote;
            this.broadcast = enableBroadcast;
        }

        public boolean enableBroadcast() {
            return broadcast;
        }

        public void setBroadcast(boolean b) {
            broadcast = b;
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
         * For example "local-to-remote" is stored as " ===>" and "remote-to-local" as the reverse
         * arrow. Null, empty or any other keyword is stored as the two-way arrow.
         */
        public void setDir(String dirType) {

            if (dirType == null) {
                dirType  = "";
            }

            if (dirType.equals("local-to-remote")) {
                dir = DIR_LOCAL_TO_REMOTE;
            } else if (dirType.equals("remote-to-local")) {
                dir = DIR_REMOTE_TO_LOCAL;
            } else {
                dir = DIR_BIDIRECTIONAL;
            }
        }

        public String getRemote() {
            return remote;
        }

        public void setRemote(String remote) {
            this.remote = remote;
        }
    }


}
