/*
 * Shows a list of content rules as a nine-column Swing table, with the enabled, TLS/SSL offload
 * and log columns drawn as centered checkboxes. The column titles are static strings. They are
 * filled once by the static initializer: English defaults come first, and bundle entries then
 * replace them when found. Each instance copies those titles into columnNames when it is built,
 * and initialize finds columns by those same titles. The inner model reads straight from the list
 * given to setRulesList. It writes checkbox edits back into the same ContentRule objects unless
 * editing has been turned off.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.proxy.ContentRule;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

class ContentHttpRuleSetsJTable extends JTable {
    static Logger logger = Logger.getLogger(ContentHttpRuleSetsJTable.class);

    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;

    /**
     * Defaults are set before the bundle loads, so the titles are never null even if getBundle
     * throws; any Throwable is only logged, so the class still loads.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }

    private static String colEnabled;
    private static String colName;
    private static String colMatchType;
    private static String colVal;
    private static String colProxyAction;
    private static String colRoutingAction;
    private static String colPorts;
    private static String colSslOffload;
    private static String colLog;

    /**
     * Built per instance from the static titles; the index order must match the col numbers used
     * in getValueAt, where 0 is enabled and 8 is log.
     */
    private String[] columnNames = {	colEnabled, colName, colMatchType, colVal,
            colProxyAction, colRoutingAction, colPorts, colSslOffload, colLog };

    /**
     * Same order as columnNames; initialize applies entry i to column i, so there must be one
     * width per column.
     */
    private static int[] columnWidths = new int[]{55, 75, 75, 60,
            95, 65, 90, 75, 55};


    /**
     * Never null after construction or setRulesList; the model indexes into it on every read.
     */
    private ArrayList<ContentRule> rulesList = new ArrayList<ContentRule>();

    /**
     * Checked by both isCellEditable and setValueAt, so turning it off blocks edits from the UI
     * and from direct model calls.
     */
    private boolean editAllowed = true;

    public ContentHttpRuleSetsJTable() {
        initialize();
    }

    /**
     * A null argument becomes an empty list, so the row count is 0. A non-null list is kept by
     * reference, not copied, so edits to its rules change the caller's objects.
     */
    public void setRulesList(ArrayList<ContentRule> ruleSetslist)
    {
        if (ruleSetslist == null) {
            this.rulesList = new ArrayList<ContentRule>();
        } else {
            this.rulesList = ruleSetslist;
        }
    }

    public void setEditAllowed(boolean editAllowed)
    {
        this.editAllowed = editAllowed;
    }

    /**
     * Assumes the header's default renderer is a JLabel, since the cast throws otherwise; a zero
     * preferred size makes the header take no height.
     */
    public void hideTableHeader()
    {
        JLabel rend = (JLabel) getTableHeader().getDefaultRenderer();
        rend.setPreferredSize(new Dimension(0,0));
    }

    private void initialize() {
        JTableHeader tableHeader = this.getTableHeader();
        tableHeader.setReorderingAllowed(false);
        tableHeader.setResizingAllowed(true);

        Dimension d = getIntercellSpacing();
        // Keeps the vertical gap but removes the horizontal gap between cells.
        setIntercellSpacing(new Dimension(0, d.height));

        MyTableModel model = new MyTableModel();
        setModel(model);

        for(int i=0; i<columnWidths.length; i++) {
            getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }

        // getColumn matches the column identifier, which defaults to the model's getColumnName
        // value, so the lookup uses the localized title.
        TableColumn enabledCol = getColumn(colEnabled);
        enabledCol.setCellRenderer(new ChkboxCellRenderer());
        // Min and max equal the preferred 55, so this column cannot be resized.
        enabledCol.setMaxWidth(enabledCol.getPreferredWidth());
        enabledCol.setMinWidth(enabledCol.getPreferredWidth());

        TableColumn sslOffloadCol = getColumn(colSslOffload);
        sslOffloadCol.setCellRenderer(new ChkboxCellRenderer());
        // Only a minimum is set, so this column can grow but not shrink below 75.
        sslOffloadCol.setMinWidth(sslOffloadCol.getPreferredWidth());

        TableColumn logCol = getColumn(colLog);
        logCol.setCellRenderer(new ChkboxCellRenderer());
        logCol.setMaxWidth(logCol.getPreferredWidth());
        logCol.setMinWidth(logCol.getPreferredWidth());

        // only one row can be selected at a time
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    private class MyTableModel extends AbstractTableModel {

        public String getColumnName(int col) {
            return columnNames[col].toString();
        }

        public int getRowCount() {
            return rulesList.size();
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * An out-of-range row or a null rule yields "" instead of throwing, so a repaint during a
         * list change does not fail.
         */
        public synchronized Object getValueAt(int row, int col) {


            if(row >= rulesList.size() || row < 0)
                return "";

            ContentRule ci = (ContentRule)rulesList.get(row);

            if(ci == null) {
                return "";
            }

            if (col == 0) {
                return new Boolean(ci.isEnabled());

            } else if (col == 1) {
                return ci.getName();

            } else if (col == 2) {
                return ci.getMatchType();

            } else if (col == 3) {
                return ci.getMatchVal();

            } else if (col == 4) {
                return ci.getActionVal();

            } else if (col == 5) {
                String dest = ci.getAddress();
                if(dest == null || dest.isEmpty() || dest.equals("0.0.0.0"))
                    return ContentActionHttpPropPane.policyDefaultTxt;
                return dest;

            } else if (col == 6) {
                String proxyPort;
                String proxyTlsPort;

                // a missing or zero port falls back to the policy default
                if(ci.getDestPort() != null && (ci.getDestPort().intValue() != 0)) {
                    proxyPort = ci.getDestPort().toString();
                } else {
                    proxyPort = ContentActionHttpPropPane.policyDefaultTxt;
                }

                if(ci.getTlsDestPort() != null && (ci.getTlsDestPort().intValue() != 0)) {
                    proxyTlsPort = ci.getTlsDestPort().toString();
                } else {
                    proxyTlsPort = ContentActionHttpPropPane.policyDefaultTxt;
                }

                // Example: dest port 8080 and TLS port null give "8080/" followed by the
                // policy-default text.
                return (proxyPort + "/" + proxyTlsPort);


            } else if (col == 7) {
                return ci.getSslOffload();

            } else if (col == 8) {
                return ci.isLog();

            } else {
                return "";
            }

        }

        /**
         * Only columns 0, 7 and 8 change the rule, and for those the value must be a Boolean. The
         * row is not range-checked here; isCellEditable rejects rows past the end first.
         */
        public void setValueAt(Object value, int row, int col) {
            if(editAllowed == false) {
                return;
            }

            ContentRule ci  = (ContentRule) rulesList.get(row);

            if(ci == null) {
                return;
            }

            if (col == 0) {
                ci.setEnabled(((Boolean)value).booleanValue());
            }

            if (col == 7) {
                ci.setSslOffload(((Boolean)value).booleanValue());
            }

            if (col == 8) {
                ci.setLog(((Boolean)value).booleanValue());
            }

            // Fires for any column, even when nothing was changed.
            fireTableCellUpdated(row, col);
        }

        public boolean isCellEditable(int row, int col) {
            if(editAllowed == false) {
                return false;
            }

            if(row >= rulesList.size()) {
                return false;
            }

            if (col == 0)
                return true;
            else if(col == 7)
                return true;
            else if(col == 8)
                return true;
            else
                return false;
        }

        /**
         * Takes the class from row 0's value. With rules present, column 0 gives Boolean, so
         * JTable edits it with a checkbox. With an empty list, getValueAt returns "", so every
         * column reports String.
         */
        public Class getColumnClass(int column) {
            Object col = getValueAt(0, column);
            if(col == null) {
                return null;
            }
            return col.getClass();
        }
    }

    /**
     * One checkbox instance serves every cell of its column and is reset on each call, so no
     * cell's state carries over to the next.
     */
    private class ChkboxCellRenderer extends JCheckBox implements TableCellRenderer {
        public ChkboxCellRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {

            // Matches the table's selection colors so the checkbox cell blends with the selected
            // row.
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            // a null value is shown unchecked
            setSelected((value != null && ((Boolean) value).booleanValue()));
            return this;
        }
    }


    private static void resourceDefaults() {
        colEnabled = "Enabled";
        colName = "Name";
        colMatchType = "Match Type";
        colVal = "Value";
        colProxyAction = "Proxy Action";
        colRoutingAction = "Routing Action";
        colPorts = "Ports (HTTP/HTTPS)";
        colSslOffload = "TLS/SSL Offload";
        colLog = "Log";
    }

    /**
     * Each key replaces its title only when a string is returned. If one lookup throws, the later
     * titles keep their English defaults.
     */
    private static void initLocalization() {
        try {
            String str = LocalizeUtils.getResStr(res, "RuleSetsJTable.ui.colEnabled");
            if (str != null) {
                colEnabled = str;
            }

            str = LocalizeUtils.getResStr(res, "RuleSetsJTable.ui.colName");
            if (str != null) {
                colName = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.colMatchType");
            if (str != null) {
                colMatchType = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.colVal");
            if (str != null) {
                colVal = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.colProxyAction");
            if (str != null) {
                colProxyAction = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.colRoutingAction");
            if (str != null) {
                colRoutingAction = str;
            }

            str = LocalizeUtils.getResStr(res, "ContentActionHttpPropPane.ui.colPorts");
            if (str != null) {
                colPorts = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.colSslOffload");
            if (str != null) {
                colSslOffload = str;
            }


            str = LocalizeUtils.getResStr(res, "ui.chkBoxLog");
            if (str != null) {
                colLog = str;
            }

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
