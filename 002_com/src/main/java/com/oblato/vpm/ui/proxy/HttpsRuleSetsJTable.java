/*
 * Shows HTTPS content rules in a Swing table, one row per ContentRule, across eleven columns. At
 * class load the column titles and cell texts are set to built-in defaults, then replaced by any
 * strings found in the resource bundle. The inner model turns rule fields into display text and
 * falls back to localized "N/A", "Policy Default" or "Default" strings. Callers supply rows with
 * setRulesList and call setForServer to hide columns or supply certificate display names. Only the
 * enabled, alarm and log columns can be edited, and only while editing is allowed; checkbox
 * renderers draw those three columns.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.fromto.ProxyServerCertificateObj;
import com.oblato.vpm.data.proxy.ContentRule;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * This is the table that displays the rulesets
 */


class HttpsRuleSetsJTable extends JTable {
    static Logger logger = Logger.getLogger(HttpsRuleSetsJTable.class);

    //resource
    final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    /**
     * Stays null if loading the bundle throws; initLocalization is then skipped and the defaults
     * set by resourceDefaults remain in use.
     */
    static ResourceBundle res = null;
    static {
        try {
            // Defaults are assigned first so that every text field has a value even when the
            // bundle or some of its keys are missing.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    private static String colEnabled;
    private static String colAction;
    private static String colName;
    private static String colMatchType;
    private static String colVal;
    private static String colProxyAction;
    private static String colCertificate;
    private static String colRoutingAction;
    private static String colPort;
    private static String colAlarm;
    private static String colLog;

    private static String policyDefaultTxt;
    private static String notApplicableTxt;
    private static String ipv4AddressMatchTypeTxt;
    private static String defaultTxt;

    /**
     * Built when each table is constructed, after the static block has run, so it holds the
     * localized titles. The array order defines column indices 0 to 10, which getValueAt,
     * setValueAt and isCellEditable test by number.
     */
    private String[] columnNames = {
            colEnabled, colAction, colName, colMatchType, colVal, colProxyAction, colCertificate, colRoutingAction, colPort, colAlarm, colLog
    };

    /**
     * Indexed in the same order as columnNames; initialize reads one column per entry, so the
     * length must not exceed the model's column count.
     */
    private static int[] columnWidths = {50, 45, 90, 75, 85, 140, 80, 65, 50, 45, 45};

    private ArrayList<ContentRule> rulesList = new ArrayList<ContentRule>();

    private boolean editAllowed = true;			//enabled, alarm and log columns are editable only when allowed
    /**
     * When false, the certificate, routing and port cells all show the not-applicable text.
     */
    private boolean forServer = true;
    /**
     * Used only by the certificate column to map a rule's certificate name to a display name; it
     * stays null unless setForServer takes its last branch.
     */
    private ProxyServerCertificateObj  []proxyServerCerts = null;

    /**
     * HttpsRuleSetsJTable constructor.
     */
    public HttpsRuleSetsJTable() {
        super();
        initialize();
    }

    /**
     * set the rules list (null means an empty list)
     */
    public void setRulesList(ArrayList<ContentRule> list) {
        // A non-null list is kept by reference rather than copied, so checkbox edits made through
        // setValueAt change the caller's ContentRule objects.
        if (list == null) {
            this.rulesList = new ArrayList<ContentRule>();
        } else {
            this.rulesList = list;
        }
    }

    /**
     * set allowed to edit
     */
    public void setEditAllowed(boolean editAllowed) {
        this.editAllowed = editAllowed;
    }

    /**
     * Three cases: not for a server hides the certificate, routing and port columns; a server of
     * the new type hides only the certificate column and ignores the certificates; otherwise the
     * certificates are stored for display.
     */
    public void setForServer(boolean forServer, boolean isNewType, ProxyServerCertificateObj []proxyServerCerts) {
        this.forServer = forServer;
        if (!this.forServer) {
            this.hideCert_Routing_PortColumns();
        } else if (isNewType) {
            // Lookup by title works because setModel created the columns with the model's column
            // names as identifiers.
            TableColumn column = this.getColumn(colCertificate);
            // Zero widths hide the column but keep it in the model, so the numeric column indices
            // used by the model do not shift.
            column.setMaxWidth(0);
            column.setMinWidth(0);
            column.setPreferredWidth(0);
        } else {
            this.proxyServerCerts = proxyServerCerts;
        }
    }

    /**
     * Hides the header by giving its default renderer a zero preferred size; the cast relies on
     * that renderer being a JLabel.
     */
    public void hideTableHeader() {
        ((JLabel)getTableHeader().getDefaultRenderer()).setPreferredSize(new Dimension(0,0));
    }

    /**
     * initialize
     */
    private void initialize() {
        //header
        JTableHeader tableHeader = this.getTableHeader();
        tableHeader.setReorderingAllowed(false);		//no table column header reordering allowed
        tableHeader.setResizingAllowed(true);
        Dimension dim = getIntercellSpacing();
        // Removes horizontal spacing between cells and keeps the current vertical spacing.
        this.setIntercellSpacing(new Dimension(0, dim.height));

        //model
        TableModel dataModel = new MyTableModel();
        // Setting the model creates the TableColumn objects, so this must come before the width
        // loop and the getColumn lookups below.
        setModel(dataModel);

        //column width
        for (int i = 0; i < columnWidths.length; i++) {
            getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }

        //Enabled
        TableColumn col = getColumn(colEnabled);
        col.setCellRenderer(new ChkboxCellRenderer());
        // Fixes the checkbox column at its preferred width from columnWidths (50 for Enabled, 45
        // for Alarm and Log) so the user cannot resize it.
        col.setMaxWidth(col.getPreferredWidth());
        col.setMinWidth(col.getPreferredWidth());

        //Alarm
        col = getColumn(colAlarm);
        col.setCellRenderer(new ChkboxCellRenderer());
        col.setMaxWidth(col.getPreferredWidth());
        col.setMinWidth(col.getPreferredWidth());

        //Log
        col = getColumn(colLog);
        col.setCellRenderer(new ChkboxCellRenderer());
        col.setMaxWidth(col.getPreferredWidth());
        col.setMinWidth(col.getPreferredWidth());

        //selection model
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Zeroes the widths of the routing, port and certificate columns in the same way as
     * setForServer hides the certificate column alone.
     */
    private void hideCert_Routing_PortColumns() {

        TableColumn col;
        col = getColumn(colRoutingAction);
        col.setMaxWidth(0);
        col.setMinWidth(0);
        col.setPreferredWidth(0);

        col = getColumn(colPort);
        col.setMaxWidth(0);
        col.setMinWidth(0);
        col.setPreferredWidth(0);

        col = getColumn(colCertificate);
        col.setMaxWidth(0);
        col.setMinWidth(0);
        col.setPreferredWidth(0);


    }

    /////////////////////////////////////////////////////////////////////
    /**
     * Rule table model
     */
    private class MyTableModel extends AbstractTableModel {
        public String getColumnName(int columnIndex) {
            return columnNames[columnIndex].toString();
        }

        public int getRowCount() {
            return rulesList.size();
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * Out-of-range rows and null rules yield an empty string. Column 3 shows the IPv4 text
         * when the match type is the pattern type and the value is a valid IP. Column 5, for an
         * inspect rule with action value "X" and content replacement, shows "X (Content)"; any
         * other action shows the not-applicable text.
         */
        public synchronized Object getValueAt(int row, int col) {
            if(row >= rulesList.size() || row < 0)	return "";
            Integer tmpInt;

            ContentRule rule = (ContentRule) rulesList.get(row);
            if (rule == null)	return "";

            if (col == 0) {		//enabled
                // A Boolean here makes getColumnClass report Boolean for the enabled column once a
                // first row exists, and the checkbox renderer casts it.
                return new Boolean(rule.isEnabled());
            } else if (col == 1) {//rule.getAction()
                return rule.getAction();
            } else if (col == 2) {
                return rule.getName();
            } else if (col == 3)	{// rule.getMatchType()
                if (ConfigConst.PROXY_RULE_MATCH_PATTERN.equals(rule.getMatchType())) {
                    if (IpHelper.isValidIp(rule.getMatchVal())) {
                        return ipv4AddressMatchTypeTxt;
                    } else {
                        return rule.getMatchType();
                    }
                } else {
                    return rule.getMatchType();
                }
            } else if (col == 4)	{	//rule.getMatchVal
                return rule.getMatchVal();
            } else if (col == 5)	{// rule.getActionVal
                if(rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_INSPECT))
                    if (rule.getContentActionReplace())
                        return (rule.getActionVal()+" (Content)");
                    else
                        return (rule.getActionVal());
                else return notApplicableTxt;
            } else if (col == 6)	{
                if ( forServer ){ //cert
                    if(  rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_INSPECT)){
                        // A null, empty or "selfsignedServer" certificate name shows the default
                        // text. A name not found among proxyServerCerts, or a null array, falls
                        // through to the not-applicable text.
                        if ( rule.getServerCert() == null || rule.getServerCert().isEmpty() ||
                                rule.getServerCert().equals( "selfsignedServer" )) {
                            return defaultTxt;
                        } else {
                            if ( proxyServerCerts != null )
                                for ( int i = 0; i < proxyServerCerts.length; i++ ) {
                                    if ( rule.getServerCert().equals( proxyServerCerts[i].getName() )) {
                                        return proxyServerCerts[i].getDisplayName();
                                    }
                                }
                        }
                    }
                    return notApplicableTxt;
                } else {
                    return notApplicableTxt;
                }
            } else if (col == 7)	{ //routing address
                if ( forServer ) {
                    if(  rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_INSPECT)){
                        if ( !rule.getContentActionReplace() ) {
                            String addr = rule.getAddress();
                            if ( addr != null && !addr.isEmpty() && !addr.equals("0.0.0.0")) {
                                return addr;
                            } else {
                                return policyDefaultTxt;
                            }
                        }
                    } else if ( rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW) ) {
                        String addr = rule.getAddress();
                        if ( addr != null && !addr.isEmpty() && !addr.equals("0.0.0.0")) {
                            return addr;
                        } else {
                            return policyDefaultTxt;
                        }
                    }
                    return notApplicableTxt;
                } else {
                    return notApplicableTxt;
                }
            } else if (col == 8)	{ //Port
                if ( forServer ) {
                    if(  rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_INSPECT)){
                        if ( !rule.getContentActionReplace() ) {
                            tmpInt = rule.getTlsDestPort();
                            // A null or zero port shows the policy-default text; 8443 shows
                            // "8443". Inspect rules with content replacement get the
                            // not-applicable text, as in the routing column.
                            if ( tmpInt == null || tmpInt.intValue() == 0 ) {
                                return policyDefaultTxt;
                            } else {
                                return tmpInt.toString();
                            }
                        }
                    } else if ( rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
                        tmpInt = rule.getTlsDestPort();
                        if ( tmpInt == null || tmpInt.intValue() == 0 ) {
                            return policyDefaultTxt;
                        } else {
                            return tmpInt.toString();
                        }
                    }
                    return notApplicableTxt;
                } else {
                    return notApplicableTxt;
                }
            } else if (col == 9)	{		//Alarm Column
                // The raw value is handed to the checkbox renderer, which casts any non-null value
                // to Boolean.
                return rule.isAlarm();
            } else if (col == 10)	{	//Log
                return rule.isLog();
            }
            return "";
        }

        /**
         * Ignored entirely when editing is not allowed. Only columns 0, 9 and 10 write to the
         * rule, and the value is cast to Boolean. A cell update is fired for whatever column was
         * passed.
         */
        public void setValueAt(Object val, int row, int col) {
            if (!editAllowed) return;

            ContentRule rule = (ContentRule) rulesList.get(row);
            if (rule == null)	return;

            if (col == 0) {//Enable Column
                rule.setEnabled( ((Boolean)val).booleanValue() );
            } else if (col == 9) {	//Alarm
                rule.setAlarm(((Boolean)val).booleanValue());
            } else if (col == 10) {	//LOG
                rule.setLog(((Boolean)val).booleanValue());
            }
            fireTableCellUpdated(row, col);
        }

        public boolean isCellEditable(int row, int col) {
            if (!editAllowed) return false;			//not editable

            // Editing is refused for rows past the end of the list, the same bound getValueAt
            // checks.
            if (row >= rulesList.size()) return false;
            if (col == 0 || col == 9 || col == 10) return true; else return false;
        }

        public Class getColumnClass(int columnIndex) {
            // The class is taken from row 0. With an empty list getValueAt returns "", so every
            // column reports String; with rows, each column reports the class of the first rule's
            // value.
            Object obj = getValueAt(0, columnIndex);
            if (obj == null) return null; 
            return obj.getClass();
        }
    }

    /**
     * A single checkbox instance is reused to paint every cell of its column, so its state is
     * reset on each call.
     */
    private class ChkboxCellRenderer extends JCheckBox implements TableCellRenderer {
        /**
         * ChkboxCellRenderer constructor comment.
         */
        public ChkboxCellRenderer() {
            super();
            setHorizontalAlignment(JLabel.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Selection colors must be set on every call because the same component paints
            // selected and unselected rows.
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            // A null value shows as unchecked; any other value must be a Boolean.
            setSelected((value != null && ((Boolean)value).booleanValue()));
            return this;
        }
    }


    /**
     *	resource defaults
     */
    private static void resourceDefaults() {
        // These English texts remain in use for any key the bundle lacks or when loading fails.
        colEnabled = "Enabled";
        colAction = "Action";
        colName = "Name";
        colMatchType = "Match Type";
        colVal = "Value";
        colProxyAction = "Proxy Action";
        colCertificate = "Certificate";
        colRoutingAction = "Routing Action";
        colPort = "Port";
        colAlarm = "Alarm";
        colLog = "Log";

        policyDefaultTxt = "Policy Default";
        notApplicableTxt = "N/A";
        ipv4AddressMatchTypeTxt = "IPv4 Address";
        defaultTxt = "Default";

    }

    /**
     * load resources
     */
    private static void initLocalization() {
        String str;

        try {
            // Each value overrides its default only when the lookup returns non-null. The first
            // three keys carry a "RuleSetsJTable." prefix and the rest use "ui."; the Alarm and
            // Log titles come from the checkbox keys.
            str = LocalizeUtils.getResStr(res, "RuleSetsJTable.ui.colEnabled");
            if (str != null) colEnabled = str;

            str = LocalizeUtils.getResStr(res, "RuleSetsJTable.ui.colName");
            if (str != null) colName = str;

            str = LocalizeUtils.getResStr(res, "RuleSetsJTable.ui.colAction");
            if (str != null) colAction = str;

            str = LocalizeUtils.getResStr(res, "ui.colMatchType");
            if (str != null) colMatchType = str;

            str = LocalizeUtils.getResStr(res, "ui.colVal");
            if (str != null) colVal = str;

            str = LocalizeUtils.getResStr(res, "ui.colProxyAction");
            if (str != null) colProxyAction = str;

            str = LocalizeUtils.getResStr(res, "ui.colCertificate");
            if (str != null) colCertificate = str;

            str = LocalizeUtils.getResStr(res, "ui.colRoutingAction");
            if (str != null) colRoutingAction = str;

            str = LocalizeUtils.getResStr(res, "ui.colPort");
            if (str != null) colPort = str;

            str = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
            if (str != null) colAlarm = str;

            str = LocalizeUtils.getResStr(res, "ui.chkBoxLog");
            if (str != null) colLog = str;


            str = LocalizeUtils.getResStr(res, "ui.policyDefaultTxt");
            if (str != null) policyDefaultTxt = str;

            str = LocalizeUtils.getResStr(res, "ui.naTxt");
            if (str != null) notApplicableTxt = str;

            str = LocalizeUtils.getResStr(res, "ui.ipv4AddressMatchTypeTxt");
            if (str != null) ipv4AddressMatchTypeTxt = str;

            str = LocalizeUtils.getResStr(res, "ui.defaultTxt");
            if (str != null) defaultTxt = str;

        } catch(Throwable t) {
            // A failure partway through keeps the strings already replaced and the defaults for
            // the rest.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
