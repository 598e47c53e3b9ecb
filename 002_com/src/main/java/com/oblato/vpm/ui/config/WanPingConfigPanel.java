/*
 * Shows each external interface that has a physical interface as a table row and lets the user
 * choose whether its WAN ping target is an IP address or a domain name, then enter it.
 * refreshPingTable fills pingTableEntries, which the table model reads and writes in place, so
 * edits land on the entry objects the caller passed in. The type column uses a combo editor, while
 * the address column uses MultiRenderer and MultiEditor, which pick an IP field or a domain field
 * per row from the row's type and check the input when editing ends. validateValues commits any
 * open address edit, then checks the rows, showing a dialog and returning false at the first bad
 * one. All UI strings are static: they get defaults and then bundle overrides at class load,
 * before the column constants copy them.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class WanPingConfigPanel extends AbstractPropPane {

    static Logger logger = Logger.getLogger(DynamicDnsTabPanel.class);

    // resource
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    /**
     * Stays null if the bundle load throws; the static block then skips initLocalization, so the
     * defaults from resourceDefaults remain.
     */
    static ResourceBundle res = null;

    private static String columnInterface;
    private static String columnType;
    private static String columnIP;
    private static String columnDomain;
    private static String columnAddress;
    private static String domainErrMsg;
    private static String wanPingAddressText;
    private static String extIntIpAddressMsg;
    private static String firewarePMTitle;
    private static String enterValidIPforWanPingMsg;
    private static String configureDNSMsg;
    private static String domainNameCantBeResolvedMsg;
    private static String validIPMsg;
    private static String domainNameCantBeResolvedMsg2;

    /**
     * False while the constructor builds the UI; the editors' document listeners return early
     * until it is true, and it stays false if construction throws.
     */
    private boolean doneInit = false;

    /**
     * One InterfaceTableEntry per row, in display order; the model indexes it directly by row
     * number. refreshPingTable replaces the list object, so a reference to an older list goes
     * stale.
     */
    public ArrayList pingTableEntries = new ArrayList();

    private JScrollPane scpIntfs = new JScrollPane();

    /**
     * Created in initialize, not at field init, so it is null until the constructor has run that
     * far.
     */
    private JTable tblIntfs;

    /**
     * Read once at class load from the look and feel; PingDomainEditor resets its text color to
     * this on every edit.
     */
    private static Color defForegroundColor = UIManager.getColor("Label.foreground");
    /**
     * Used by validateValues for the DNS check and to switch to the DNS tab.
     */
    private NetworkPropPane netPane = null;

    static {
        try {
            // Must stay above the COLUMN_* fields: static initializers run in textual order, so
            // the strings are defaulted and localized before COLUMN_INTERFACE and the rest copy
            // them. Moved below, those copies and the arrays built from them would be null.
            resourceDefaults();

            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * 465 equals the three preferred column widths of 155 each, so the columns fill the scroll
     * pane's preferred width.
     */
    private static int TABLE_WIDTH = 465;
    private static int TABLE_HEIGHT = 100;

    /**
     * These labels also serve as column identifiers: initialize finds columns by these strings and
     * the model matches them with equalsIgnoreCase, so the localized values must differ from one
     * another even ignoring case.
     */
    private static String COLUMN_INTERFACE = columnInterface;
    private static String COLUMN_TYPE = columnType;
    private static String COLUMN_IP = columnIP;
    private static String COLUMN_DOMAIN = columnDomain;
    private static String COLUMN_ADDRESS = columnAddress;
    /**
     * Copied per instance at construction and inserted as the rule text into the domain error
     * dialogs.
     */
    String domainError = domainErrMsg;

    /**
     * Items for both the type combo and its renderer. They are the COLUMN_IP and COLUMN_DOMAIN
     * objects themselves, which PingTableModel.setValueAt depends on when it compares by
     * reference.
     */
    private static String[] ADDRESS_TYPE = new String[] {
        COLUMN_IP, COLUMN_DOMAIN
    };
    /**
     * This order fixes model indices 0 interface, 1 type, 2 address; MultiRenderer, MultiEditor
     * and stopTableEditing read columns 1 and 2 by number.
     */
    private static String[] columnNames = { COLUMN_INTERFACE, COLUMN_TYPE, COLUMN_ADDRESS };

    /**
     * Applied by index in initialize, so it must not have more entries than columnNames, or the
     * column model lookup throws.
     */
    private static int columnWidths[] = new int[] { 155, 155, 155 };

    /**
     * Runs jbInit for border and layout, then initialize for the table, which goes into the scroll
     * pane jbInit already placed. Any Throwable is printed and logged, not rethrown, so the caller
     * still gets a panel.
     */
    public WanPingConfigPanel(NetworkPropPane netPane) {
        super();
        try {
            this.doneInit = false;
            this.netPane = netPane;
            jbInit();
            initialize();
            this.doneInit = true;
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    // Fills the WAN ping table from the given interface entries.
    public void initializeData(java.util.ArrayList interfaceEntries) {
        Assert.isTrue(interfaceEntries != null);
        refreshPingTable(interfaceEntries);
    }

    /**
     * Keeps only entries that have a physical interface and whose property equals
     * ConfigConst.IF_PROP_EXTERNAL, in input order. Kept entries are the caller's own objects, and
     * their label, ping type and ping address are overwritten here from the physical interface.
     */
    public void refreshPingTable(java.util.ArrayList interfaceEntries) {
        Assert.isTrue(interfaceEntries != null);

        pingTableEntries = new ArrayList();

        for (Iterator iter = interfaceEntries.iterator(); iter.hasNext();) {
            NetworkPropPane.InterfaceTableEntry entry = (NetworkPropPane.InterfaceTableEntry) iter.next();

            PhysicalIfObj pio = entry.getObj().getPhysicalIfObj();

            if (pio == null) {
                continue;
            } else {
                if (!entry.getProperty().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    continue;
                }

                // A space, the interface number, a space, then the name in parentheses: number 1
                // named Ext gives " 1 (Ext)".
                entry.setIntfLabel(" " + pio.getIfNum() + " " + "(" + entry.getName() + ")");
                // PingTableModel shows type 1 as the IP label and any other value as the domain
                // label.
                entry.setPingType(pio.getPingType());
                entry.setPingAddress(pio.getPingAddress());

                pingTableEntries.add(entry);
            }
        }

        // The model reads pingTableEntries on every call, so redrawing picks up the new list and
        // row count.
        tblIntfs.repaint();
        tblIntfs.revalidate();
    }

    private void jbInit() throws Exception {
        // A titled etched frame around an empty inset of 0 top, 6 left, 5 bottom and 5 right
        // pixels.
        this.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(148, 145, 140)), wanPingAddressText), BorderFactory.createEmptyBorder(0, 6, 5,
                5)));

        // The default text is an <html> string, which JLabel renders as HTML, including its line
        // break.
        JLabel lblIntf = new JLabel(extIntIpAddressMsg);

        scpIntfs.setPreferredSize(new Dimension(TABLE_WIDTH, TABLE_HEIGHT));

        // Gaps of 5 pixels between the label at the top and the table filling the rest.
        this.setLayout(new BorderLayout(5, 5));
        this.add(lblIntf, BorderLayout.NORTH);
        this.add(scpIntfs, BorderLayout.CENTER);
    };

    /**
     * Must run after jbInit, since it adds the table to scpIntfs, and before any refreshPingTable
     * call, which uses tblIntfs.
     */
    private void initialize() {
        this.scpIntfs.getViewport().setBackground(Color.white);

        tblIntfs = new JTable(new PingTableModel());
        this.tblIntfs.setShowGrid(false);

        ((JLabel) this.tblIntfs.getTableHeader().getDefaultRenderer()).setPreferredSize(new Dimension(0, this.tblIntfs
                .getRowHeight() + 5));

        // The header height is set first from the original row height plus 5, then rows grow by 2;
        // with the usual default of 16 the header is 21 and each row 18.
        this.tblIntfs.setRowHeight(this.tblIntfs.getRowHeight() + 2);
        // 2 pixels between columns and none between rows; with the grid off this spaces the cells
        // apart.
        this.tblIntfs.setIntercellSpacing(new Dimension(2, 0));
        this.tblIntfs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        this.scpIntfs.getViewport().add(tblIntfs, null);

        for (int i = 0; i < columnWidths.length; i++) {
            this.tblIntfs.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }

        // JTable.getColumn searches by identifier, and a TableColumn with no identifier set uses
        // its header value, which here is the model's column name.
        TableColumn addressColumn = (TableColumn) this.tblIntfs.getColumn(COLUMN_ADDRESS);

        // Renderer and editor both decide per row, from the type column, whether to show an IP
        // field or a domain field.
        addressColumn.setCellRenderer(new MultiRenderer());
        addressColumn.setCellEditor(new MultiEditor());

        // renderer for the interface column
        this.tblIntfs.getColumn(COLUMN_INTERFACE).setCellRenderer(new CustomInterfaceRenderer());

        // dropdown list for type
        TableColumn typeColumn = (TableColumn) this.tblIntfs.getColumn(COLUMN_TYPE);

        // Editor and renderer share ADDRESS_TYPE, so every value the model returns for column 1 is
        // an item in the combo.
        typeColumn.setCellEditor(new TypeCellEditor(ADDRESS_TYPE));
        typeColumn.setCellRenderer(new ComboBoxRenderer(ADDRESS_TYPE));

        // listen for finishing editing type
        typeColumn.getCellEditor().addCellEditorListener(new CellEditorListener() {
            // A cancelled edit leaves the type unchanged, so no repaint is needed.
            public void editingCanceled(ChangeEvent arg0) {
            }

            public void editingStopped(ChangeEvent event) {
                // need to tell the address display to repaint (rendering is based on this value)
                WanPingConfigPanel.this.repaint();
            }
        });
    }

    // validate the Ping Address IP's to make sure they're all valid
    public boolean validateValues() {
        // Commits an address cell that is still open so its text reaches the entry before the
        // check; otherwise the check would see the value from before the edit.
        stopTableEditing();

        // Stops at the first failing row with one dialog and false, so later rows go unchecked.
        // Rows with a type other than 1 or 2 pass without checks.
        for (Iterator iter = pingTableEntries.iterator(); iter.hasNext();) {
            NetworkPropPane.InterfaceTableEntry entry = (NetworkPropPane.InterfaceTableEntry) iter.next();
            PhysicalIfObj pio = entry.getObj().getPhysicalIfObj();
            if (pio == null) {
                continue;
            }

            String address = entry.getPingAddress();

            // Type 1 is IP: the address goes through UIUtils.nonZeroIP before IpHelper.isValidIp,
            // the same transform the renderer and editor apply, and the dialog text ends with the
            // row's label.
            if (entry.getPingType() == 1) {
                if (!IpHelper.isValidIp(UIUtils.nonZeroIP(address))) {
                    UtilDialog.error(this.getTopLevelAncestor(), enterValidIPforWanPingMsg + entry.getIntfLabel(),
                            ConfigConst.GENERIC_DIALOG_TITLE);

                    return false;
                }
            } else if (entry.getPingType() == 2) {
                // check if DNS configured
                if (!netPane.checkDNSconfigured()) {
                    String msg = configureDNSMsg;
                    UtilDialog.error(this.getTopLevelAncestor(), msg, firewarePMTitle);
                    // Brings the parent's DNS page to the front so the user lands where DNS is
                    // set.
                    netPane.tbpCont.setSelectedComponent(netPane.pnlDNSWINS);
                    return false;
                } else {
                    // check if domain resolved ?
                    if (!IpHelper.isValidDomain(address)) {
                        // For a name IpHelper.isValidDomain rejects, the message fills {0} with
                        // the row label and {1} with the domain rule text.
                        Object[] arr = new Object[2];
                        arr[0] = entry.getIntfLabel();
                        arr[1] = domainError;

                        UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(
                                domainNameCantBeResolvedMsg, arr), ConfigConst.GENERIC_DIALOG_TITLE);

                        return false;
                    }

                    // ------------------------------------------
                    // check domain name validation
                    if (!isDomainFormatValid(address)) {
                        // Shows the same dialog as the previous check, for a name that
                        // isValidDomain accepts but the local format pattern rejects.
                        UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(domainNameCantBeResolvedMsg,
                                new Object[] { entry.getIntfLabel(), domainError }), ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                    // ------------------------------------------
                }
            }
        }
        return true;
    }

    /**
     * Requires alphanumeric runs joined by any mix of dots and hyphens, ending with at least one
     * dot plus alphanumerics. "mail.example.com" passes; "example" fails because it has no dot
     * part; "-example.com" fails because the first character must be alphanumeric; the empty
     * string fails.
     */
    private boolean isDomainFormatValid(String domainName) {
        String DOMAIN_NUM_EXPRESSION = "\\p{Alnum}+";
        String VALID_DOMAIN_CHAR_EXPRESSION = "[\\p{Alnum}]+([\\.-]*\\p{Alnum})*";
        String VALID_EXTENTION_EXPRESSION = "(\\." + DOMAIN_NUM_EXPRESSION + ")+";

        Pattern pattern = Pattern.compile('^' + VALID_DOMAIN_CHAR_EXPRESSION + VALID_EXTENTION_EXPRESSION + '$');
        // Because of the ^ and $ anchors, find(0) amounts to a whole-string match; the pattern is
        // compiled again on every call.
        if (pattern.matcher(domainName).find(0) != true) {
            return false;
        }

        return true;
    }

    /**
     * Commits any cell still being edited before values are read. Column 1 is the type label and
     * column 2 the address. Every row gets the same MultiEditor, so this calls stopCellEditing on
     * the matching sub-editor only for the address cell being edited. A sub-editor that has never been opened has no table
     * set and only ends editing.
     */
    private void stopTableEditing() {
        int rowIx = tblIntfs.getEditingRow();
        if (rowIx < 0 || tblIntfs.getEditingColumn() != 2) {
            return;
        }
        // Read through the table in view indices, this gives the COLUMN_IP or COLUMN_DOMAIN
        // string; if it is neither, editing stays open.
        String typeVal = (String) tblIntfs.getValueAt(rowIx, 1);
        if (this.COLUMN_IP.equals(typeVal)) {
            ((MultiEditor) tblIntfs.getCellEditor(rowIx, 2)).stopCellEditing(MultiEditor.IP);
        } else if (this.COLUMN_DOMAIN.equals(typeVal)) {
            ((MultiEditor) tblIntfs.getCellEditor(rowIx, 2)).stopCellEditing(MultiEditor.DOMAIN);
        }
    }

    /**
     * Table model for the WAN ping table.
     */
    private class PingTableModel extends AbstractTableModel {
        public String getColumnName(int column) {
            return columnNames[column].toString();
        }

        public int getRowCount() {
            return pingTableEntries.size();
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * An out-of-range row or column yields null. The column is found by its name, not its
         * index, and ping type 1 shows COLUMN_IP while any other value shows COLUMN_DOMAIN.
         */
        public synchronized Object getValueAt(int row, int col) {
            if (row >= pingTableEntries.size()) {
                return null;
            }

            if (col >= columnNames.length) {
                return null;
            }

            NetworkPropPane.InterfaceTableEntry entry = (NetworkPropPane.InterfaceTableEntry) pingTableEntries.get(row);

            if (columnNames[col].equalsIgnoreCase(COLUMN_INTERFACE)) {
                return entry.getIntfLabel();
            } else if (columnNames[col].equalsIgnoreCase(COLUMN_TYPE)) {
                if (1 == entry.getPingType()) {
                    return COLUMN_IP;
                } else {
                    return COLUMN_DOMAIN;
                }
            } else if (columnNames[col].equalsIgnoreCase(COLUMN_ADDRESS)) {
                return entry.getPingAddress();
            } else {
                return null;
            }
        }

        /**
         * Null values and out-of-range indices are ignored with no change event. For column 1 the
         * comparison is by reference: only the very COLUMN_IP object, as the type combo supplies
         * it, sets type 1, and anything else sets type 2.
         */
        public synchronized void setValueAt(Object value, int row, int col) {
            if (row >= pingTableEntries.size()) {
                return;
            }

            if (col >= columnNames.length) {
                return;
            }

            if (null == value) {
                return;
            }

            NetworkPropPane.InterfaceTableEntry entry = (NetworkPropPane.InterfaceTableEntry) pingTableEntries.get(row);

            if (columnNames[col].equalsIgnoreCase(COLUMN_INTERFACE)) {
                entry.setIntfLabel((String) value);
            } else if (columnNames[col].equalsIgnoreCase(COLUMN_TYPE)) {
                if (value.toString() == COLUMN_IP) {
                    entry.setPingType(1);
                } else {
                    entry.setPingType(2);
                }
            } else if (columnNames[col].equalsIgnoreCase(COLUMN_ADDRESS)) {
                entry.setPingAddress((String) value);
            }

            // Tells the table the row changed so the renderers redraw it.
            fireTableRowsUpdated(row, row);
        }

        /**
         * Only the interface label is read-only; the type and address columns open their editors.
         */
        public boolean isCellEditable(int row, int col) {
            if (col == 0) {
                return false;
            }

            return true;
        }
    }

    // -----------------------------------------------------------------
    class PingIPEditor extends DefaultCellEditor {
        /**
         * MultiEditor passes in its own txfIp, so MultiEditor.getCellEditorValue reads this same
         * field.
         */
        private IPTextField txfIp;
        /**
         * tbl, row and col are recorded by getTableCellEditorComponent; while tbl is null the
         * editor has never been shown, and stopCellEditing only ends editing.
         */
        private JTable tbl = null;
        private int row = -1;
        private int col = -1;

        public PingIPEditor(IPTextField txfIp) {
            super(txfIp);
            this.txfIp = txfIp;

            DocumentListener docListener = new DocumentListener() {
                public void changedUpdate(DocumentEvent e) {
                    checkIt();
                }

                public void insertUpdate(DocumentEvent e) {
                    checkIt();
                }

                public void removeUpdate(DocumentEvent e) {
                    checkIt();
                }

                private void checkIt() {
                    if (!WanPingConfigPanel.this.doneInit) {
                        return;
                    }

                }
            };

            this.txfIp.getDocument().addDocumentListener(docListener);
            this.txfIp.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {

                }

                public void focusLost(FocusEvent e) {

                }
            });
        }

        public Component getTableCellEditorComponent(JTable tbl, Object value, boolean isSelected, int row, int col) {
            this.tbl = tbl;
            this.row = row;
            this.col = col;

            // Null shows as an empty field.
            this.txfIp.setText(value == null ? "" : value.toString());
            return this.txfIp;
        }

        public Object getCellEditorValue() {
            return this.txfIp.getPlainText();
        }

        /**
         * An invalid IP shows an error, clears the field and still ends editing, so the table then
         * stores whatever the cleared field yields. A valid IP is written through the table, then
         * straight to the model with the same row and column, before editing ends.
         */
        public synchronized boolean stopCellEditing() {
            if (null != tbl) {
                if (false == this.txfIp.isValidIp()) {
                    UtilDialog.error(WanPingConfigPanel.this.getTopLevelAncestor(), validIPMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    this.txfIp.clearIp();
                    return super.stopCellEditing();
                }

                tbl.setValueAt(this.txfIp.getIpStr(), row, col);
                tbl.getModel().setValueAt(this.txfIp.getIpStr(), row, col);
            }

            return super.stopCellEditing();
        }
    }

    // -----------------------------------------------------------------
    class PingDomainEditor extends DefaultCellEditor {
        /**
         * MultiEditor shares this field and reads its text as the editor value.
         */
        private JTextField domainName;
        private JTable tbl = null;
        private int row = -1;
        private int col = -1;

        public PingDomainEditor(JTextField domainName) {
            super(domainName);
            this.domainName = domainName;

            DocumentListener docListener = new DocumentListener() {
                public void changedUpdate(DocumentEvent e) {
                    checkIt();
                }

                public void insertUpdate(DocumentEvent e) {
                    checkIt();
                }

                public void removeUpdate(DocumentEvent e) {
                    checkIt();
                }

                private void checkIt() {
                    if (!WanPingConfigPanel.this.doneInit) {
                        return;
                    }

                    // After init, any text change resets the text to the look-and-feel label
                    // color.
                    WanPingConfigPanel.PingDomainEditor.this.domainName.setForeground(defForegroundColor);
                }
            };

            this.domainName.getDocument().addDocumentListener(docListener);
            this.domainName.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                }

                public void focusLost(FocusEvent e) {
                }
            });
        }

        public Component getTableCellEditorComponent(JTable tbl, Object value, boolean isSelected, int row, int col) {
            this.tbl = tbl;
            this.row = row;
            this.col = col;

            if (null != value) {
                this.domainName.setText(value.toString());
            } else {
                this.domainName.setText("");
            }

            return this.domainName;
        }

        public Object getCellEditorValue() {
            return this.domainName.getText();
        }

        /**
         * Text that is blank after trimming ends editing with no checks. Otherwise the name must
         * pass both IpHelper.isValidDomain and isDomainFormatValid; if either fails, the dialog
         * shows the rule text as {0} and the field is cleared, so the table writes back an empty
         * string. A good name is written to the table in trimmed form.
         */
        public boolean stopCellEditing() {
            if (null != tbl) {
                String domainName = this.domainName.getText().trim();

                if (null == domainName || domainName.isEmpty()) {
                    return super.stopCellEditing();
                }

                boolean resolvedName = IpHelper.isValidDomain(domainName);
                boolean formatValid = isDomainFormatValid(domainName);

                if ((false == resolvedName) || (false == formatValid)) {
                    // domain name is invalid or not resolved. Clear the text so that it won't be saved.
                    Object[] arr = new Object[1];
                    arr[0] = domainError;

                    UtilDialog.error(WanPingConfigPanel.this.getTopLevelAncestor(), MessageFormat.format(
                            domainNameCantBeResolvedMsg2, arr), firewarePMTitle);
                    this.domainName.setText("");
                    return super.stopCellEditing();
                }

                // update model
                tbl.setValueAt(domainName, row, col);
            }
            return super.stopCellEditing();
        }
    }

    // -----------------------------------------------------------------
    /**
     * Default cell renderer for the interface column.
     */
    class CustomInterfaceRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            // The default call sets the text; the colors are then set from the table itself so
            // selected and unselected rows match the rest of the table.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // set colors to match the selection state
            if (isSelected) {
                this.setForeground(table.getSelectionForeground());
                this.setBackground(table.getSelectionBackground());
            } else {
                this.setForeground(table.getForeground());
                this.setBackground(table.getBackground());
            }

            return this;
        }
    }

    // -----------------------------------------------------------------
    class TypeCellEditor extends AbstractCellEditor implements TableCellEditor {
        /**
         * One combo of ADDRESS_TYPE items, reused for every row.
         */
        private JComboBox combo;
        /**
         * Holds the cell value from when editing began; stopCellEditing replaces it with the new
         * choice.
         */
        private Object value;

        public TypeCellEditor(String[] items) {
            combo = new JComboBox(items);
            // Closing the list, by a choice or by cancel, ends editing at once, so the new type
            // reaches the model and the listener in initialize repaints the address column without
            // the user leaving the cell.
            combo.addPopupMenuListener(new PopupMenuListener() {
                // Needed to trigger stopCellEditing
                public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
                    stopCellEditing();
                }

                public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
                    stopCellEditing();
                }

                public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
                }
            });

            combo.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {

                }

                public void focusLost(FocusEvent e) {

                }
            });
        }

        /**
         * Selects the row's current type; for existing rows the model always supplies COLUMN_IP or
         * COLUMN_DOMAIN.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            this.value = value;
            combo.setSelectedItem((null != value) ? value.toString() : "");
            return combo;
        }

        public Object getCellEditorValue() {
            return combo.getSelectedItem();
        }

        /**
         * value is dereferenced here, so getTableCellEditorComponent must have run first. Both
         * branches end editing the same way; only the stored value differs.
         */
        public boolean stopCellEditing() {
            if (value.toString().equals(combo.getSelectedItem().toString())) {
                return super.stopCellEditing();
            }

            value = combo.getSelectedItem();
            return super.stopCellEditing();
        }
    }

    // -----------------------------------------------------------------
    static class ComboBoxRenderer extends JComboBox implements TableCellRenderer {
        public ComboBoxRenderer(String[] items) {
            super(items);
        }

        /**
         * One combo paints every type cell: each call sets the colors and the selected item, then
         * returns itself to be painted.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            setSelectedItem(value);
            return this;
        }
    }

    // -----------------------------------------------------------------
    class MultiRenderer extends DefaultTableCellRenderer {
        /**
         * One component per type, reused for every address cell.
         */
        IPTextField txfIp = new IPTextField();
        JTextField txtDomain = new JTextField();

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            // Sets up the label, which is returned only when the type matches neither label.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Reads type and address from model columns 1 and 2 by number, so columnNames must
            // keep the order interface, type, address.
            String type = (String) table.getModel().getValueAt(row, 1);
            String ping = (String) table.getModel().getValueAt(row, 2);

            if (type.equals(COLUMN_IP)) {
                String correctIP = UIUtils.nonZeroIP(ping);
                txfIp.setText(correctIP);
                txfIp.setBorder(null);

                if (isSelected) {
                    txfIp.setBackground(table.getSelectionBackground());
                    txfIp.setForeground(table.getSelectionForeground());
                } else {
                    txfIp.setBackground(table.getBackground());
                    txfIp.setForeground(table.getForeground());
                }

                return txfIp;
            } else if (type.equals(COLUMN_DOMAIN)) {

                String val = (String) table.getModel().getValueAt(row, 2);
                // Under the domain type, a value IpHelper accepts as an IP, such as one left from
                // when the row was IP, shows blank, while the entry still holds it until a name is
                // stored.
                if (IpHelper.isValidIp(val))
                    val = "";

                txtDomain.setText(val);
                txtDomain.setBorder(null);

                if (isSelected) {
                    txtDomain.setBackground(table.getSelectionBackground());
                    txtDomain.setForeground(table.getSelectionForeground());
                } else {
                    txtDomain.setBackground(table.getBackground());
                    txtDomain.setForeground(table.getForeground());
                }

                return txtDomain;
            }

            return this;
        }// public Component getTableCellRendererComponent
    }

    // -----------------------------------------------------------------
    class MultiEditor extends AbstractCellEditor implements TableCellEditor {
        /**
         * Index into cellEditors and the values of flg; stopTableEditing passes them to
         * stopCellEditing(int).
         */
        public static final int IP = 0;
        public static final int DOMAIN = 1;
        DefaultCellEditor[] cellEditors;
        private IPTextField txfIp = new IPTextField();
        private JTextField domainName;
        /**
         * Picks the sub-editor for every delegating method; getTableCellEditorComponent sets it
         * from the row's type. JTable adds its editor listener after that call and removes it when
         * editing ends, so both land on the same sub-editor as long as flg stays unchanged in
         * between.
         */
        int flg;

        public MultiEditor() {
            cellEditors = new DefaultCellEditor[2];
            // Replaces the IPTextField from the field initializer, so txfIp here and the field
            // inside cellEditors[IP] are one object, which getCellEditorValue relies on.
            txfIp = new IPTextField();
            domainName = new JTextField();
            cellEditors[IP] = new PingIPEditor(txfIp);
            cellEditors[DOMAIN] = new PingDomainEditor(domainName);
            flg = IP;
        }// public MultiEditor()

        /**
         * Column 1 of the model picks the sub-editor. IP rows get the value through
         * UIUtils.nonZeroIP; other rows get it through nonZeroIP as well, then blanked when it is
         * a valid IP, so a row switched from IP to domain starts with an empty field.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // get type from model
            String type = (String) table.getModel().getValueAt(row, 1);

            // return appropriate cell editor based on type
            if (type.equals(COLUMN_IP)) {
                flg = IP;
                String correctIP = UIUtils.nonZeroIP((String) value);
                return cellEditors[IP].getTableCellEditorComponent(table, correctIP, isSelected, row, column);
            } else {
                flg = DOMAIN;
                String val = UIUtils.nonZeroIP((String) value);
                if (IpHelper.isValidIp(val))
                    val = "";

                return cellEditors[DOMAIN].getTableCellEditorComponent(table, val, isSelected, row, column);
            }
        }// public Component getTableCellEditorComponent()

        /**
         * JTable stores this in the model after editing stops: getIpStr for IP rows and the raw
         * text for domain rows. flg is only ever set to IP or DOMAIN, so the null return is not
         * reached.
         */
        public Object getCellEditorValue() {
            switch (flg) {
            case IP:
                return txfIp.getIpStr();
            case DOMAIN:
                return domainName.getText();
            }
            return null;
        }// public Object getCellEditorValue()

        public Component getComponent() {
            return cellEditors[flg].getComponent();
        }

        /**
         * Ends editing on the sub-editor the caller names rather than the one flg names.
         */
        public boolean stopCellEditing(int flg) {
            return cellEditors[flg].stopCellEditing();
        }

        public boolean stopCellEditing() {
            return cellEditors[flg].stopCellEditing();
        }

        public void cancelCellEditing() {
            cellEditors[flg].cancelCellEditing();
        }

        /**
         * JTable asks this before calling getTableCellEditorComponent, so it uses the sub-editor
         * from the previous edit; both are DefaultCellEditors on text fields, which start after
         * two clicks unless changed.
         */
        public boolean isCellEditable(EventObject evt) {
            return cellEditors[flg].isCellEditable(evt);
        }

        public boolean shouldSelectCell(EventObject evt) {
            return cellEditors[flg].shouldSelectCell(evt);
        }

        public void addCellEditorListener(CellEditorListener l) {
            cellEditors[flg].addCellEditorListener(l);
        }

        public void removeCellEditorListener(CellEditorListener l) {
            cellEditors[flg].removeCellEditorListener(l);
        }

        /**
         * Changes only the sub-editor that flg currently names.
         */
        public void setClickCountToStart(int count) {
            cellEditors[flg].setClickCountToStart(count);
        }

        public int getClickCountToStart() {
            return cellEditors[flg].getClickCountToStart();
        }
    }

    /**
     * Gives every UI string an English default so each has a value when the bundle is missing,
     * lacks a key or fails to load. The {0} and {1} placeholders are MessageFormat arguments:
     * domainNameCantBeResolvedMsg takes the row label and rule text, and
     * domainNameCantBeResolvedMsg2 takes only the rule text.
     */
    private static void resourceDefaults() {
        columnInterface = " Interface ";
        columnType = " Address Type ";
        columnIP = " IP Address ";
        columnDomain = " Domain Name ";
        columnAddress = " Ping Address ";

        // The quotes around the hyphen survive because this text is passed as a MessageFormat
        // argument, not as the pattern, where single quotes would be consumed.
        domainErrMsg = "<ul><li>Domain names must contain only alphanumeric values and the hyphen '-'<br>"
                + "<li>Domain names must not begin/end with '-' or '.'<br></ul>";

        firewarePMTitle = "Fireware Policy Manager";
        wanPingAddressText = " WAN Ping Address ";

        extIntIpAddressMsg = "<html>Type an IP address or domain name for each external interface. The Firebox pings the address at <BR>"
                + "regular intervals. If there is no reply, the Firebox uses the other external interfaces.</html>";
        enterValidIPforWanPingMsg = "Please enter a valid IP Address for WAN Ping Address for Interface ";

        configureDNSMsg = "Using a domain name for WAN Ping Address requires DNS to be configured first.";
        domainNameCantBeResolvedMsg = "<html>Domain Name for WAN Ping Address for Interface {0} cannot be resolved. "
                + "Please note: <br> {1}</html>";
        validIPMsg = "Please enter a valid IP for WAN Ping Address.";
        domainNameCantBeResolvedMsg2 = "<html>Domain Name for WAN Ping Address cannot be resolved. "
                + "Please note: {0}</html>";

    }

    /**
     * Replaces each default only when the bundle returns non-null for its key. One try block
     * covers all lookups, so a Throwable part way through keeps the strings already set and leaves
     * the rest at their defaults.
     */
    private static void initLocalization() {
        try {

            String txt = LocalizeUtils.getResStr(res, "WanPingConfigPanel.ui.columnInterface");
            if (txt != null) {
                columnInterface = txt;
            }

            txt = LocalizeUtils.getResStr(res, "WanPingConfigPanel.ui.columnType");
            if (txt != null) {
                columnType = txt;
            }

            txt = LocalizeUtils.getResStr(res, "WanPingConfigPanel.ui.columnIP");
            if (txt != null) {
                columnIP = txt;
            }

            txt = LocalizeUtils.getResStr(res, "WanPingConfigPanel.ui.columnDomain");
            if (txt != null) {
                columnDomain = txt;
            }

            txt = LocalizeUtils.getResStr(res, "WanPingConfigPanel.ui.columnAddress");
            if (txt != null) {
                columnAddress = txt;
            }

            txt = LocalizeUtils.getResStr(res, "WanPingConfigPanel.ui.domainErrMsg");
            if (txt != null) {
                domainErrMsg = txt;
            }

            txt = LocalizeUtils.getResStr(res, "WanPingConfigPanel.ui.wanPingAddressText");
            if (txt != null) {
                wanPingAddressText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "WanPingConfigPanel.ui.extIntIpAddressMsg");
            if (txt != null) {
                extIntIpAddressMsg = txt;
            }

            // Unlike the other keys, this one has no WanPingConfigPanel prefix.
            txt = LocalizeUtils.getResStr(res, "ui.firewarePMTitle");
            if (txt != null) {
                firewarePMTitle = txt;
            }

            txt = LocalizeUtils.getResStr(res, "WanPingConfigPanel.msg.enterValidIPforWanPingMsg");
            if (txt != null) {
                enterValidIPforWanPingMsg = txt;
            }

            txt = LocalizeUtils.getResStr(res, "WanPingConfigPanel.msg.configureDNSMsg");
            if (txt != null) {
                configureDNSMsg = txt;
            }

            txt = LocalizeUtils.getResStr(res, "WanPingConfigPanel.msg.domainNameCantBeResolvedMsg");
            if (txt != null) {
                domainNameCantBeResolvedMsg = txt;
            }

            txt = LocalizeUtils.getResStr(res, "WanPingConfigPanel.msg.validIPMsg");
            if (txt != null) {
                validIPMsg = txt;
            }

            txt = LocalizeUtils.getResStr(res, "WanPingConfigPanel.msg.domainNameCantBeResolvedMsg2");
            if (txt != null) {
                domainNameCantBeResolvedMsg2 = txt;
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

}// end of class
