/*
 * Builds a wizard step where the user ticks which enabled authentication domains, as supplied by
 * the wizard, IKEv2 users authenticate against, and orders them so that the first ticked one is
 * labelled as the default. getContentPanel creates the widgets and fills authServerEntries, the
 * single list that the table model, the mouse listener, the Configure and Make Default buttons,
 * and saveData all read and change in place. Configure reopens the server settings and rebuilds
 * the list, keeping ticked servers at the top. saveData refuses an empty selection and copies the
 * ticked names into the wizard. Display strings are static, set from English defaults when the
 * class loads and then replaced by any bundle values.
 */
package com.oblato.vpm.ui.remoteusers.wiz_ikev2;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.util.HyperLinkLabel;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class AuthServersPanel extends IKEv2WizardPanel {
    private static Logger logger = Logger.getLogger(AuthServersPanel.class);
    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_ikev2.Resource";
    /**
     * Null until the static block loads the bundle that initLocalization reads from.
     */
    private static ResourceBundle res = null;

    /**
     * Display strings shared by every instance; a key that is missing from the bundle keeps the
     * English text set by resourceDefaults.
     */
    private static String titleStr;
    private static String descrStr;
    private static String hyperlinkTitleStr;
    private static String learnMoreStr;
    private static String configureStr;
    private static String anyTxt;
    private static String selectColHeader;
    private static String authServerColHeader;
    private static String defaultTxt;
    private static String authServersDescrLbl;
    private static String makeDefaultStr;
    private static String noAuthServerMsg;

    private JLabel lblAuthServersDescr;
    private JButton btnConfigure;
    private JButton btnDefault;
    private JScrollPane scpAuthServersTable;
    private JTable tblAuthServers;

    /**
     * Table rows in display order, so row i of tblAuthServers is element i because no sorter is
     * installed; it is created in getContentPanel, so every other instance method relies on that
     * having run.
     */
    private ArrayList<AuthServerEntry> authServerEntries;
    /**
     * Rebuilt by refreshAuthServerComboBox as the "Any" text followed by the ticked server names
     * in row order.
     */
    private Vector<String> authServers;
    /**
     * Guards the remove-then-insert in makeDefault so the move happens as one step.
     */
    private final Object LOCK = new Object();

    public AuthServersPanel(IKEv2ConfigWizard wiz) {

        // The static initializer has already run at this point, so titleStr holds the localized
        // title rather than null.
        super(wiz, titleStr);
    }

    @Override
    public JPanel getContentPanel() {
        scpAuthServersTable = new JScrollPane();
        lblAuthServersDescr = new JLabel(authServersDescrLbl);
        btnConfigure = new JButton(configureStr);
        btnConfigure.addActionListener((e) -> configureRadius());
        btnDefault = new JButton(makeDefaultStr);
        btnDefault.addActionListener((e) -> makeDefault());

        scpAuthServersTable = new JScrollPane();
        tblAuthServers = new JTable();

        authServerEntries = new ArrayList<>();
        authServers = new Vector<>();

        //create the help hyperlink label
        HyperLinkLabel info = new HyperLinkLabel(learnMoreStr, this.getClass().getName(),
            hyperlinkTitleStr, "");
        // The help link target comes from the help mapping for this class name, not from the
        // anchor inside learnMoreStr.
        info.setURL(HelpManager.getMappedFullURL(this.getClass().getName(), "", ""));

        JPanel contentPanel = new JPanel(new GridBagLayout());
        contentPanel.setBorder(IKEv2ConfigWizard.getStepBorder());
        // A gridwidth of 0 below is GridBagConstraints.REMAINDER, so each component fills the rest
        // of its row and the rows stack vertically.
        int row = 0;
        int col = 0;

        // description label
        contentPanel.add(new JLabel(descrStr),
            new GridBagConstraints(col, row++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

        //Authentication server pane
        contentPanel.add(getAuthServerPnl(),
            new GridBagConstraints(col, row++, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // The table panel above is the only row with weighty 1.0, so it takes all extra height and
        // this strut and the link stay at their natural size.
        contentPanel.add(Box.createVerticalStrut(20),
            new GridBagConstraints(col, row++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        contentPanel.add(info,
            new GridBagConstraints(col, row++, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Entries are filled after the table exists; this works because the model reads
        // authServerEntries on every call instead of holding its own copy.
        populateValues();
        guiComponentsState();
        return contentPanel;
    }

    private void populateValues() {
        // With no preselection every enabled domain starts unticked, so authServers holds only the
        // "Any" text until the user ticks something.
        prepareAuthServersData(null);
        refreshAuthServerComboBox();
    }

    /**
     * Ticked names come first in the order given, then the other enabled domains unticked in
     * wizard order; for example, preselection [B, A] with domains A, B, disabled C and D gives [B
     * ticked, A ticked, D unticked].
     */
    private void prepareAuthServersData(ArrayList<String> preSelAuthSrvs) {
        authServerEntries.clear();

        ArrayList<AuthDomainObj> availableAuthDomainObjs = getWizard().getFireboxDBAndRadiusDomains();
        if (preSelAuthSrvs != null) {
            for (String authserver : preSelAuthSrvs) {
                // Empty names, names with no matching domain, disabled domains and repeated names
                // are all dropped here.
                if (authserver != null && !authserver.equals("")) {
                    for (AuthDomainObj authObj : availableAuthDomainObjs) {
                        if (authserver.equals(authObj.getName()) && authObj.getEnabled()) {
                            boolean isExist = false;
                            for (AuthServerEntry entry : authServerEntries) {
                                if (authserver.equals(entry.getAuthServer())) {
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist) {
                                authServerEntries.add(new AuthServerEntry(true, authserver));
                            }
                            // A name matches at most one domain, so scanning stops at the first
                            // match.
                            break;
                        }
                    }
                }
            }
        }

        // Each enabled domain already added as ticked is skipped, which keeps each name in the
        // list only once.
        for (AuthDomainObj authObj : availableAuthDomainObjs) {
            if (!authObj.getEnabled()) {
                continue;
            }
            boolean isExist = false;
            for (AuthServerEntry entry : authServerEntries) {
                if (authObj.getName().equals(entry.getAuthServer())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                authServerEntries.add(new AuthServerEntry(false, authObj.getName()));
            }
        }
    }

    /**
     * Example: entries [A ticked, B unticked, C ticked] give [Any, A, C].
     */
    private void refreshAuthServerComboBox() {
        authServers.clear();
        authServers.add(anyTxt);
        for (AuthServerEntry entry : authServerEntries) {
            if (entry.isSel()) {
                authServers.add(entry.getAuthServer());
            }
        }
    }

    private JPanel getAuthServerPnl() {
        JPanel authSrvPnl = new JPanel(new BorderLayout(5, 5));
        authSrvPnl.setBorder(new EmptyBorder(0, 0, 0, 0));
        authSrvPnl.add(lblAuthServersDescr, BorderLayout.NORTH);

        //buttons
        UIUtils.smallButton(btnConfigure);
        UIUtils.smallButton(btnDefault);

        // One column of any number of rows; wrapping it in the NORTH of another BorderLayout keeps
        // the buttons at their own height at the top of the EAST side instead of stretched to the
        // table height.
        JPanel pnlBtns = new JPanel(new GridLayout(0, 1, 0, 3));
        pnlBtns.add(btnConfigure);
        pnlBtns.add(btnDefault);

        JPanel pnlXBtns = new JPanel(new BorderLayout());
        pnlXBtns.add(pnlBtns, BorderLayout.NORTH);

        authSrvPnl.add(pnlXBtns, BorderLayout.EAST);

        //table
        setUpAuthServersTable();
        scpAuthServersTable.getViewport().add(tblAuthServers, null);

        // 330 pixels roughly fits the two column widths of 55 and 270.
        scpAuthServersTable.setPreferredSize(new Dimension(330, 110));

        authSrvPnl.add(scpAuthServersTable, BorderLayout.CENTER);

        return authSrvPnl;
    }

    private void setUpAuthServersTable() {
        scpAuthServersTable.getViewport().setBackground(Color.white);
        tblAuthServers.setRowSelectionAllowed(true);
        tblAuthServers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblAuthServers.setShowGrid(false);
        tblAuthServers.setIntercellSpacing(new Dimension(0, 0));

        MyAuthServersTableModel tblModel = new MyAuthServersTableModel();
        tblAuthServers.setModel(tblModel);
        // Only the Select column gets a maximum width, so when the table widens the extra space
        // goes to the server-name column.
        for (int i = 0; i < tblModel.getColumnCount(); i++) {
            tblAuthServers.getColumnModel().getColumn(i).setPreferredWidth(
                tblModel.getColumnWidth(i));
            if (i == 0) {
                tblAuthServers.getColumnModel().getColumn(i).setMaxWidth(tblModel.getColumnWidth(i));
            }
        }

        TableColumnModel columnModel = tblAuthServers.getColumnModel();

        TableColumn column = columnModel.getColumn(0);
        column.setHeaderRenderer(createAuthServersHeaderRenderer());

        column = columnModel.getColumn(1);
        TableCellRenderer tcr = new MyAuthServersTableCellRenderer();
        column.setCellRenderer(tcr);
        column.setHeaderRenderer(createAuthServersHeaderRenderer());

        // Cells are never editable in the model, so ticking is done here on mouse press rather
        // than by a cell editor.
        tblAuthServers.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent event) {
                JTable table = (JTable) event.getSource();
                Point point = event.getPoint();
                int row = table.rowAtPoint(point);
                int col = table.columnAtPoint(point);
                Object value = table.getValueAt(row, col);
                // Only column 0 yields a Boolean, so presses on the name column just select the
                // row.
                if (value instanceof Boolean) {
                    table.setValueAt(!((Boolean) value).booleanValue(), row, col);
                    // The whole table is repainted because a tick change can move the "(Default)"
                    // suffix to a different row.
                    tblAuthServers.repaint();
                    tblAuthServers.revalidate();
                    refreshAuthServerComboBox();
                }
            }

            public void mouseClicked(MouseEvent event) {
                try {
                    // Errors from the state update are logged rather than passed up into the Swing
                    // event thread.
                    guiComponentsState();
                }
                catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }
        });
    }

    private void configureRadius() {
        try {
            Container parentContainer = getTopLevelAncestor();
            AuthenticationServersDialog authSrvConfDlg;
            // Any top-level ancestor that is not a Frame is cast to Dialog, and a failure there
            // ends in the catch block below.
            if (parentContainer instanceof Frame) {
                authSrvConfDlg = new AuthenticationServersDialog((Frame) parentContainer,
                    getWizard().getPropManager(), true, true);
            } else {
                authSrvConfDlg = new AuthenticationServersDialog((Dialog) parentContainer,
                    getWizard().getPropManager(), true, true);
            }
            authSrvConfDlg.toRadiusPaneOnly();
            authSrvConfDlg.snapToCenter(parentContainer);
            authSrvConfDlg.setVisible(true);
            // The return code is read after setVisible returns; the list is rebuilt only when it
            // is OK.
            if (authSrvConfDlg.getReturnCode() == JOptionPane.OK_OPTION) {
                // Ticked names are collected in their current order so that the rebuild keeps both
                // the ticks and the default choice, while servers no longer returned as enabled
                // drop out.
                ArrayList<String> preSelectedAuthServers = new ArrayList<>();
                for (int i = 0; i < authServerEntries.size(); i++) {
                    AuthServersPanel.AuthServerEntry authServeEntry = authServerEntries.get(i);
                    if (authServeEntry.isSel()) {
                        preSelectedAuthServers.add(authServeEntry.getAuthServer());
                    }
                }
                prepareAuthServersData(preSelectedAuthServers);
                // Row positions may have shifted after the rebuild, so the old row selection would
                // point at a different server.
                tblAuthServers.clearSelection();
                tblAuthServers.revalidate();
                tblAuthServers.repaint();
                guiComponentsState();
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Moves the selected entry to the top; the "(Default)" label goes to the first ticked entry,
     * so for [A ticked, B unticked, C ticked] with row 2 selected the list becomes [C, A, B] and C
     * is labelled.
     */
    private void makeDefault() {
        try {
            int row = tblAuthServers.getSelectedRow();
            // -1 means no row is selected, so the button does nothing.
            if (row == -1) {
                return;
            }
            AuthServersPanel.AuthServerEntry msVpcAuthServer = authServerEntries.get(row);
            if (msVpcAuthServer == null) {
                return;
            }
            // Row 0 is already first, so there is nothing to move.
            if (row != 0) {
                int newRow = 0;
                synchronized (LOCK) {
                    authServerEntries.remove(row);
                    authServerEntries.add(newRow, msVpcAuthServer);
                }
                // The moved entry is selected again at its new index, so a second press finds row
                // 0 and does nothing.
                tblAuthServers.setRowSelectionInterval(newRow, newRow);
                tblAuthServers.revalidate();
                tblAuthServers.repaint();
                guiComponentsState();
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    // Renderer for Table Header, drawn with the header's colors, font and cell border.
    public TableCellRenderer createAuthServersHeaderRenderer() {
        // Takes colours and font from the table's header when it has one; otherwise it keeps its
        // own, and a null value is shown as empty text.
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
                if (table != null) {
                    JTableHeader header = table.getTableHeader();
                    if (header != null) {
                        setForeground(header.getForeground());
                        setBackground(header.getBackground());
                        setFont(header.getFont());
                    }
                }
                setText((value == null) ? "" : value.toString());
                return this;
            }
        };
        // The cell border comes from the current look and feel, so each cell matches the standard
        // header cells.
        Border border = UIManager.getBorder("TableHeader.cellBorder");
        renderer.setBorder(border);
        renderer.setHorizontalTextPosition(SwingConstants.LEFT);
        return renderer;
    }

    private void guiComponentsState() {
    }

    /**
     * Save tab's data
     *
     * @param isClosing boolean
     * @return true if at least one authentication server is selected
     */
    public boolean saveData(boolean isClosing) {
        // Update the AuthenticationServer
        boolean isSelected = false;
        // Stops at the first ticked entry, since one is enough to pass the check.
        for (AuthServersPanel.AuthServerEntry authServerEntry : authServerEntries) {
            if (authServerEntry.isSel()) {
                isSelected = true;
                break;
            }
        }
        if (!isSelected) {
            UtilDialog
                .error(getTopLevelAncestor(), noAuthServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            // On false the error dialog has already been shown and the wizard's domain names are
            // left as they were.
            return false;
        }
        // The list is cleared first so that repeated saves do not pile up names from earlier
        // visits.
        getWizard().clearAuthDomainNames();
        for (AuthServerEntry authServerEntry : authServerEntries) {
            if (authServerEntry.isSel()) {
                getWizard().addDomainName(authServerEntry.getAuthServer());
            }
        }
        // Adds a fixed domain name when the wizard's list is still empty after the loop.
        if (getWizard().getAuthDomainNames().size() == 0) {
            getWizard().addDomainName("Firebox-DB");
        }
        return true;
    }

    /**
     * English fallbacks, set before the bundle lookup so each string has a value even if that
     * lookup fails.
     */
    private static void resourceDefaults() {
        titleStr = "Select the user authentication servers.";
        descrStr = "<html>Select one or more authentication servers to authenticate Mobile VPN with IKEv2 users.</html>";
        hyperlinkTitleStr = "authentication servers";
        learnMoreStr = "<html>Learn more about <a href=\"somefile\">authentication servers</a>.</html>";
        configureStr = "Configure...";
        noAuthServerMsg = "At least one authentication server must be selected.";
        anyTxt = "Any";
        selectColHeader = "Select";
        authServerColHeader = "Authentication Server";
        defaultTxt = "Default";
        makeDefaultStr = "Make Default";
    }

    /**
     * Each key is applied on its own, so one missing key leaves only that string at its default;
     * an exception stops the remaining lookups and keeps their defaults.
     */
    private static void initLocalization() {
        try {
            String tmpString = LocalizeUtils.getResStr(res, "AuthServersPanel.ui.titleStr");
            if (tmpString != null) {
                titleStr = tmpString;
            }

            tmpString = LocalizeUtils.getResStr(res, "AuthServersPanel.ui.descrStr");
            if (tmpString != null) {
                descrStr = tmpString;
            }

            tmpString = LocalizeUtils.getResStr(res, "AuthServersPanel.ui.hyperlinkTitleStr");
            if (tmpString != null) {
                hyperlinkTitleStr = tmpString;
            }

            tmpString = LocalizeUtils.getResStr(res, "AuthServersPanel.ui.learnMoreStr");
            if (tmpString != null) {
                learnMoreStr = tmpString;
            }

            tmpString = LocalizeUtils.getResStr(res, "AuthServersPanel.ui.configureStr");
            if (tmpString != null) {
                configureStr = tmpString;
            }

            tmpString = LocalizeUtils.getResStr(res, "AuthServersPanel.ui.noAuthServerMsg");
            if (tmpString != null) {
                noAuthServerMsg = tmpString;
            }

            tmpString = LocalizeUtils.getResStr(res, "AuthServersPanel.ui.selectColHeader");
            if (tmpString != null) {
                selectColHeader = tmpString;
            }

            tmpString = LocalizeUtils.getResStr(res, "AuthServersPanel.ui.authServerColHeader");
            if (tmpString != null) {
                authServerColHeader = tmpString;
            }

            tmpString = LocalizeUtils.getResStr(res, "AuthServersPanel.ui.defaultTxt");
            if (tmpString != null) {
                defaultTxt = tmpString;
            }

            tmpString = LocalizeUtils.getResStr(res, "AuthServersPanel.ui.makeDefaultStr");
            if (tmpString != null) {
                makeDefaultStr = tmpString;
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    static {
        // Defaults come first, so if loading the bundle throws, the class still loads with the
        // English strings.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * One table row: whether the server is ticked, and its name.
     */
    private class AuthServerEntry {
        private Boolean sel = false;
        private String authServer = "";

        public AuthServerEntry(boolean bSelected, String srvName) {
            sel = bSelected;
            authServer = srvName;
        }

        /**
         * Returns the boxed Boolean that the model uses as the column 0 value, which makes JTable
         * draw that column as a checkbox.
         */
        public Boolean isSel() {
            return sel;
        }

        public void setSel(Boolean selected) {
            sel = selected;
        }

        public String getAuthServer() {
            return authServer;
        }

        /**
         * Null becomes an empty string here, although the constructor stores whatever name it is
         * given.
         */
        public void setAuthServer(String server) {
            if (server == null) {
                server = "";
            }
            authServer = server;
        }
    }

    /**
     * Reads authServerEntries of the enclosing panel directly, so changes to that list appear on
     * the next repaint without any model events.
     */
    public class MyAuthServersTableModel extends AbstractTableModel {
        /**
         * Headers are copied when the model is built, after the static initializer has set the
         * localized text.
         */
        private String COLUMN_SELECT = selectColHeader;
        private String COLUMN_AUTH_SERVER = authServerColHeader;
        private String[] columnNames = { COLUMN_SELECT, COLUMN_AUTH_SERVER };
        /**
         * Widths in pixels for the Select and server-name columns, in that order.
         */
        private int[] columnWidths = { 55, 270 };

        public MyAuthServersTableModel() {
        }

        /**
         * An index outside the column range gives 0 rather than throwing.
         */
        public int getColumnWidth(int col) {
            if (col < 0) {
                return 0;
            }
            if (col >= this.columnNames.length) {
                return 0;
            }
            return columnWidths[col];
        }

        public String getColumnName(int col) {
            if (col < 0) {
                return "";
            }
            if (col >= this.columnNames.length) {
                return "";
            }
            return columnNames[col];
        }

        public int getColumnCount() {
            return this.columnNames.length;
        }

        public int getRowCount() {
            return authServerEntries.size();
        }

        /**
         * Returns null for a row past the end of the list. The name column appends the default
         * text to the first ticked row only; for [A unticked, B ticked, C ticked] row 1 shows "B
         * (Default)" and rows 0 and 2 show only the name.
         */
        public synchronized Object getValueAt(int row, int col) {
            Object retObj = null;
            if (row >= authServerEntries.size()) {
                return retObj;
            }
            AuthServersPanel.AuthServerEntry authSrvEntry = authServerEntries.get(row);
            if (col == 0) {
                retObj = authSrvEntry.isSel();
            } else if (col == 1) {
                // The first ticked row is searched again for each cell painted, so the label
                // follows tick changes and reordering at once.
                int selRowNum = -1;
                for (int i = 0; i < getRowCount(); i++) {
                    if (authServerEntries.get(i).isSel()) {
                        selRowNum = i;
                        break;
                    }
                }

                if (row == selRowNum) {
                    retObj = authSrvEntry.getAuthServer() + "  (" + defaultTxt + ")";
                } else {
                    retObj = authSrvEntry.getAuthServer();
                }
            }
            return retObj;
        }

        /**
         * Only column 0 is written, and the cell-updated event repaints that checkbox.
         */
        public void setValueAt(Object obj, int row, int col) {
            AuthServersPanel.AuthServerEntry authSrvEntry = authServerEntries.get(row);
            if (authSrvEntry == null) {
                return;
            }
            if (col == 0) {
                authSrvEntry.setSel((Boolean) obj);
                fireTableCellUpdated(row, col);
            }
        }

        public Class getColumnClass(int columnIndex) {
            // The class is taken from row 0, which is Boolean for column 0 and String for column
            // 1, and that choice decides the default renderer for each column.
            return getValueAt(0, columnIndex).getClass();
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // No cell editor ever starts, which leaves tick changes to the mouse listener in
            // setUpAuthServersTable.
            return false;
        }
    } // MyAuthServersTableModel

    /**
     * Draws name cells like the default renderer, except that hasFocus is always passed as false,
     * so a focused cell gets no focus border.
     */
    public class MyAuthServersTableCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSel,
            boolean hasFocus, int row, int column) {
            Component comp = super
                .getTableCellRendererComponent(table, value, isSel, false, row, column);
            return comp;
        }
    } // MyAuthServersTableCellRenderer
} // AuthServersPanel
