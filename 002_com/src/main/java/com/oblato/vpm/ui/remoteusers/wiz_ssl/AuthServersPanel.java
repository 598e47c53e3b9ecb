/*
 * A wizard step where the user picks which authentication servers a VPN portal accepts, and which
 * one is the default. getContentPanel builds a two-column table: a check box and a server name.
 * populateValues fills the table from the portal's saved domain list (or the cloned object's list)
 * merged with the enabled domains read from the database. Mouse presses toggle check boxes, and
 * Make Default moves a row to the top; the first checked row is the default everywhere it is
 * computed. saveData validates the choices and may show a SAML port reminder before writing the
 * checked names, in table order, into the cloned VPN portal object.
 */
package com.oblato.vpm.ui.remoteusers.wiz_ssl;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.ui.SamlReminderPane;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * This class specifies the Authentication Servers panel for the SSL
 * Configuration Wizard.
 */
public class AuthServersPanel extends SslWizardPanel {

    //*
    // * Logger
    private static Logger logger = Logger.getLogger(AuthServersPanel.class);

    //*
    // * Resource related variables.
    private static final String resourceFile =
            "com.oblato.vpm.ui.remoteusers.wiz_ssl.Resource";
    /**
     * Bundle loaded once per class; stays null if loading fails, and the English defaults from
     * resourceDefaults are then used.
     */
    private static ResourceBundle res = null;
    private static String titleStr;
    private static String hyperlinkTitleStr;
    private static String learnMoreStr;

    private static String configureStr;
    private static String selAtLeastOneAuthServerMsg;
    private static String authServersDescrLbl;

    private static String makeDefaultStr;

    private static String selectColHeader;
    private static String authServerColHeader;

    private static String fireboxDBSharedByServerMsg;
    private static String defaultTxt;
    private static String anyTxt;

    // static block which loads the resource file
    static {
        // Defaults are set before the bundle is read, so every string has a value even when the
        // bundle or a key is missing; initLocalization only overwrites strings whose key returns a
        // non-null value.
        res = null;
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Constructor for AuthServersPanel.
     *
     * @param wizard Reference to the parent wizard.
     */
    public AuthServersPanel(SslConfigWizard wizard) {
        // titleStr is static and already set by the static block, which runs before any instance
        // is built.
        super(wizard, titleStr);
    }

    /**
     * Builds the Panel's UI
     *
     * @return JPanel
     */
    public JPanel getContentPanel() {
        // The components are created here, before getAuthServerPnl lays them out; the lists below
        // must exist before populateValues reads them. Each call replaces all of them, so state
        // from an earlier call is discarded.
        cbxGrpUserAuthServer = new JComboBox<>();
        cbxGrpUserAuthServer.setEnabled(true);

        lblAuthServersDescr = new JLabel(authServersDescrLbl);

        // Initialize the components
        btnConfigure = new JButton(configureStr);
        btnConfigure.addActionListener(e -> configureServers());
        btnDefault = new JButton(makeDefaultStr);
        btnDefault.addActionListener(e -> makeDefault());

        scpAuthServersTable = new JScrollPane();
        tblAuthServers = new JTable();

        authServerEntries = new ArrayList<AuthServerEntry>();
        authServers = new Vector<>();
        authDomainList = new ArrayList<>();

        HyperLinkLabel hyperLnk = new HyperLinkLabel(learnMoreStr,
                this.getClass().getName(),
                hyperlinkTitleStr, "");
        // The help link target is looked up by this class's fully qualified name.
        hyperLnk.setURL(HelpManager.getMappedFullURL(this.getClass().getName(), "", ""));
        // Lay out the panel
        JPanel pnl = new JPanel(new GridBagLayout());
        pnl.setBorder(SslConfigWizard.getStepBorder());
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the server panel and the link span
        // the full row; only the server panel has weight, so it takes all extra space.
        pnl.add(getAuthServerPnl(), new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        pnl.add(Box.createVerticalStrut(20), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnl.add(hyperLnk, new GridBagConstraints(0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Populate data held by this wizard panel
        populateValues();
        // Runs after the table is filled. No row is selected yet, so Make Default starts disabled.
        guiComponentsState();

        return pnl;
    }

    /**
     * Populates the wizard fields with values.
     */
    private void populateValues() {
        // Binds the combo box to the shared authServers vector; refreshAuthServerComboBox later
        // sets a fresh model built from the same vector.
        cbxGrpUserAuthServer.setModel(new DefaultComboBoxModel<>(authServers));

        // Must run before prepareAuthServersData, which reads the authDomainList it assigns.
        initDataForVpnPortal();

        prepareAuthServersData(authDomainList);
        refreshAuthServerComboBox();
    }

    private void initDataForVpnPortal() {
        // if the VPN portal has no domains yet, start from the auth domains of the
        // cloned object, else keep the selection made by the user
        if (getWizard().getClonedVpnPortalObj().getDomainList().isEmpty()
                && !getWizard().getClonedObj().getAuthDomainList().isEmpty()) {
            // A new ArrayList copy is taken, so later edits to authDomainList leave the source
            // object's list unchanged.
            authDomainList = new ArrayList<>(getWizard().getClonedObj().getAuthDomainList());
        } else {
            authDomainList = new ArrayList<>(getWizard().getClonedVpnPortalObj().getDomainList());
        }
    }

    /**
     * Builds the Authservers panel. This lists the authentication servers
     * and the user can configure additional authentication servers.
     */
    private JPanel getAuthServerPnl() {
        // Lay out the components
        JPanel pnl = new JPanel(new BorderLayout(5, 5));
        pnl.setBorder(new EmptyBorder(0, 0, 0, 0));

        pnl.add(lblAuthServersDescr, BorderLayout.NORTH);

        UIUtils.smallButton(btnConfigure);
        UIUtils.smallButton(btnDefault);

        // Zero rows with one column stacks the buttons vertically, with a 3-pixel gap, however
        // many are added.
        JPanel pnlButtons = new JPanel(new GridLayout(0, 1, 0, 3));
        pnlButtons.add(btnConfigure);
        pnlButtons.add(btnDefault);

        JPanel pnl2 = new JPanel(new BorderLayout());
        // Placing the button column at NORTH of an inner BorderLayout keeps the buttons at their
        // preferred height instead of stretching them along the table.
        pnl2.add(pnlButtons, BorderLayout.NORTH);

        pnl.add(pnl2, BorderLayout.EAST);

        // Set up the authentication servers table.
        setUpAuthServersTable();
        scpAuthServersTable.getViewport().add(tblAuthServers, null);
        // The width roughly matches the 55 + 270 preferred column widths set in
        // setUpAuthServersTable.
        scpAuthServersTable.setPreferredSize(new Dimension(330, 110));
        pnl.add(scpAuthServersTable, BorderLayout.CENTER);

        return pnl;
    }

    /**
     * Set up the AuthServersTable component
     */
    private void setUpAuthServersTable() {
        scpAuthServersTable.getViewport().setBackground(Color.white);
        tblAuthServers.setRowSelectionAllowed(true);
        // Single selection is required: makeDefault and guiComponentsState act on getSelectedRow
        // alone.
        tblAuthServers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Remove grid
        tblAuthServers.setShowGrid(false);
        tblAuthServers.setIntercellSpacing(new Dimension(0, 0));

        // The model reads authServerEntries directly, so any change to that list shows after
        // revalidate and repaint.
        MyAuthServersTableModel dm = new MyAuthServersTableModel();
        tblAuthServers.setModel(dm);
        for (int i = 0; i < dm.getColumnCount(); i++) {
            tblAuthServers.getColumnModel().getColumn(i).setPreferredWidth(dm.getColumnWidth(i));
            // Only the check box column is capped at its preferred width (55), so extra width goes
            // to the name column.
            if (i == 0) {
                tblAuthServers.getColumnModel().getColumn(i).setMaxWidth(dm.getColumnWidth(i));
            }
        }
        // Set renderers for the "Select" and "Authentication Server" columns
        TableColumnModel tcm = tblAuthServers.getColumnModel();
        // Both header renderers take their colours, font and border from the table header, so the
        // headers look like a standard JTableHeader.
        tcm.getColumn(0).setHeaderRenderer(createAuthServersHeaderRenderer());

        TableColumn column = tcm.getColumn(1);
        // Column 0 keeps JTable's default renderer for Boolean, which draws a check box because
        // getColumnClass reports Boolean for that column.
        column.setCellRenderer(new MyAuthServersTableCellRenderer());
        column.setHeaderRenderer(createAuthServersHeaderRenderer());

        // isCellEditable always returns false, so no editor opens; this listener is the only way a
        // check box changes.
        tblAuthServers.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                JTable table = (JTable) e.getSource();
                int row = table.rowAtPoint(e.getPoint());
                int col = table.columnAtPoint(e.getPoint());
                // Only column 0 yields a Boolean; a press on the name column returns a String and
                // is ignored below.
                Object obj = table.getValueAt(row, col);

                if (obj instanceof Boolean) {
                    boolean sel = (Boolean) obj;

                    // When the cloned object has management networks, the entry named by the
                    // literal below may not be unchecked; sel is the current value, so true means
                    // this press would clear it.
                    if (isConfiguredByServer()) {
                        AuthServerEntry authServerEntry = authServerEntries.get(row);
                        if (authServerEntry != null && sel && "Firebox-DB".equals(authServerEntry.getAuthServer())) {
                            UtilDialog.error(getTopLevelAncestor(), fireboxDBSharedByServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                            return;
                        }
                    }

                    // Flips the flag through the model's setValueAt. Example: a press on a checked
                    // row stores false.
                    table.setValueAt(!sel, row, col);
                    // The whole table is repainted, not just the cell, because toggling can change
                    // which row is first checked and therefore which name shows the Default
                    // suffix.
                    tblAuthServers.repaint();
                    tblAuthServers.revalidate();

                    // Keeps the combo box aligned with the new set of checked servers.
                    refreshAuthServerComboBox();
                }
            }

            // Runs on click, after mousePressed has already updated the table, so the button state
            // reflects the new check box and row selection.
            public void mouseClicked(MouseEvent e) {
                // enable/disable buttons
                try {
                    guiComponentsState();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    logger.error(throwable.getMessage(), throwable);
                }
            }
        });
    }

    // ****************************************************
    // Method:      createAuthServersHeaderRenderer
    // *
    // * Purpose:    Creates a specalized header renderer for the
    // *             authentication servers table header. This renderer
    // *             creates a label that always has the same background
    // *             color and font as a JTableHeader component.
    // *
    // * Parameters: None
    // *
    // * Returns:    A header renderer.
    // ****************************************************
    private TableCellRenderer createAuthServersHeaderRenderer() {
        // An anonymous DefaultTableCellRenderer that reuses itself as the header component for
        // every call.
        DefaultTableCellRenderer r =
            new DefaultTableCellRenderer() {

                public Component getTableCellRendererComponent(JTable table,
                                                               Object value,
                                                               boolean isSelected,
                                                               boolean hasFocus,
                                                               int row,
                                                               int column) {
                    if (table != null) {
                        JTableHeader header = table.getTableHeader();
                        if (header != null) {
                            // Copied on each call, so the header follows the look and feel
                            // currently installed.
                            setForeground(header.getForeground());
                            setBackground(header.getBackground());
                            setFont(header.getFont());
                        }
                    }
                    // A null header value is rendered as empty text.
                    setText((value == null) ? "" : value.toString());
                    return this;
                }
            };

        // Uses the look-and-feel header cell border so these headers match the default ones.
        r.setBorder(UIManager.getBorder("TableHeader" + ".cellBorder"));
        r.setHorizontalTextPosition(SwingConstants.LEFT);
        return r;
    }

    /**
     * True only when a cloned object exists and has at least one management network; the mouse
     * handler uses it to block unchecking one specific server.
     */
    private boolean isConfiguredByServer() {

        return getWizard().getClonedObj() != null && getWizard().getClonedObj().getMgmtNetworks().length > 0;

    }

    /**
     * Populate the auth server combo box model with "Any" and the selected auth servers.
     */
    private void refreshAuthServerComboBox() {
        // Rebuilds the vector in place: the "Any" text first, then each checked server in table
        // order. Example: entries [B checked, A unchecked, C checked] give [Any, B, C].
        authServers.clear();
        authServers.add(anyTxt);
        for (AuthServerEntry authServerEntry : authServerEntries) {
            if (authServerEntry.isSel()) {
                authServers.add(authServerEntry.getAuthServer());
            }
        }
        cbxGrpUserAuthServer.setModel(new DefaultComboBoxModel<>(authServers));
    }

    // Rebuilds the table entries: the selected domains first, then the remaining enabled ones
    private void prepareAuthServersData(ArrayList<String> selectedList) {
        // Rebuilds the list from scratch. Names from selectedList come first, checked and in the
        // given order; then the remaining enabled domains are added unchecked.
        authServerEntries.clear();

        // Domains are re-read from the database on every rebuild, so servers added or removed in
        // the Configure dialog appear after it closes.
        AuthDomainObj[] authDomainObjList = getWizard().getAuthDomainListFromDB();

        // Example: selectedList [B, "", X, B] with database domains A and B enabled and C
        // disabled. B is added checked; the empty name is skipped; X matches nothing; the second B
        // is a duplicate. The second pass then adds A unchecked, giving [B checked, A].
        for (String aSelectedList : selectedList) {
            String authDomainENTRY = aSelectedList;
            if (authDomainENTRY == null || authDomainENTRY.equals("")) {
                continue;
            }

            for (AuthDomainObj authDomainObj : authDomainObjList) {
                // A selected name is kept only if it matches a domain that is still enabled. This
                // pass does not apply the feature-support checks used in the second pass.
                if (authDomainENTRY.equals(authDomainObj.getName()) && authDomainObj.getEnabled()) {

                    boolean authServerEntryEXIST = false;
                    for (AuthServerEntry authServerEntry : authServerEntries) {
                        if (authDomainENTRY.equals(authServerEntry.getAuthServer())) {
                            authServerEntryEXIST = true;
                            break;
                        }
                    }

                    if (!authServerEntryEXIST) {
                        authServerEntries.add(new AuthServerEntry(true, authDomainENTRY));
                    }

                    // Stops at the first database domain with a matching name.
                    break;
                }
            }
        }

        // The second pass adds each enabled domain, but leaves out the domain named by the literal
        // when that feature is not supported, and leaves out domains of type SAML when SAML is not
        // supported for all devices.
        for (AuthDomainObj authDomainObj : authDomainObjList) {
            if (authDomainObj.getEnabled()
                    && (ConfigUtils.supportsAuthPoint(getWizard().getPropManager()) || !authDomainObj.getName().equals("AuthPoint"))
                    && (ConfigUtils.supportSAMLForAllFirebox(getWizard().getPropManager())
                    || !authDomainObj.getType().equals("SAML"))) {

                // When several SAML domains pass the checks, the last one seen is kept. A SAML
                // domain skipped by the checks leaves samlAuthDomain unchanged.
                if (authDomainObj.getType().equals("SAML")) {
                    samlAuthDomain = authDomainObj;
                }

                // A domain already added as checked in the first pass is not added a second time.
                boolean authServerEntryEXIST = false;
                for (AuthServerEntry authServerEntry : authServerEntries) {
                    if (authDomainObj.getName().equals(authServerEntry.getAuthServer())) {
                        authServerEntryEXIST = true;
                        break;
                    }
                }

                if (!authServerEntryEXIST) {
                    authServerEntries.add(new AuthServerEntry(false, authDomainObj.getName()));
                }
            }
        }
    }

    /**
     * This method is called when the <b>Configure...</b> button is pressed. It
     * launches the <code>AuthenticationServersDialog</code> which allows the
     * user to specify the authentication servers to be queried to validate
     * groups/users.
     */
    private void configureServers() {
        try {
            Container cont = getTopLevelAncestor();
            AuthenticationServersDialog authDialog;
            // The dialog needs a Frame or Dialog owner, chosen from the type of the top-level
            // ancestor.
            if (cont instanceof Frame) {
                authDialog = new AuthenticationServersDialog((Frame) cont, getWizard().getPropManager(), true);
            } else {
                authDialog = new AuthenticationServersDialog((Dialog) cont, getWizard().getPropManager(), true);
            }
            authDialog.snapToCenter(cont);
            authDialog.setVisible(true);

            // The table is rebuilt only when the dialog returns OK.
            if (authDialog.getReturnCode() == JOptionPane.OK_OPTION) {
                // update the table
                ArrayList<String> authDomainList = new ArrayList<>();
                for (AuthServerEntry authServerEntry : authServerEntries) {
                    if (authServerEntry.isSel()) {
                        authDomainList.add(authServerEntry.getAuthServer());
                    }
                }
                prepareAuthServersData(authDomainList);
                // Clears the row selection because row indexes may now point at different entries;
                // guiComponentsState then disables Make Default.
                tblAuthServers.clearSelection();
                tblAuthServers.revalidate();
                tblAuthServers.repaint();
                guiComponentsState();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Moves the selected row to index 0, making it the default when it is checked. Example: [A, B
     * checked, C checked] with C selected becomes [C, A, B], and C shows the Default suffix.
     */
    private void makeDefault() {
        try {
            int row = tblAuthServers.getSelectedRow();
            if (row == -1) {
                return;
            }

            AuthServerEntry authServerEntry = authServerEntries.get(row);
            if (authServerEntry == null) {
                return;
            }

            // Row 0 is already at the top, so there is nothing to move.
            if (row == 0) {
                return;
            }

            int newRow = 0;

            // The remove and insert are done as one step under LOCK, so the entry is never missing
            // from the list between the two calls.
            synchronized (LOCK) {
                authServerEntries.remove(row);
                authServerEntries.add(newRow, authServerEntry);
            }

            // Selection follows the moved entry to its new row.
            tblAuthServers.setRowSelectionInterval(newRow, newRow);
            tblAuthServers.revalidate();
            tblAuthServers.repaint();

            guiComponentsState();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Validates the selection and stores the selected authentication servers
     * in the cloned VPN portal object.
     *
     * @return true if the data was saved, false otherwise
     */
    public boolean saveData(boolean ok) {

        // Returns false, and saves nothing, when no server is checked or when the user declines
        // the SAML reminder. Otherwise it replaces the portal's domain list with the checked
        // names, in table order.
        boolean authServerSelected = false;
        boolean samlAuthServerSelected = false;
        for (AuthServerEntry authServerEntry : authServerEntries) {
            if (authServerEntry.isSel()) {
                authServerSelected = true;
                // The loop stops once the SAML domain is found checked; authServerSelected is
                // already true at that point.
                if (samlAuthDomain != null && authServerEntry.getAuthServer().equals(samlAuthDomain.getName())) {
                    samlAuthServerSelected = true;
                    break;
                }
            }
        }

        if (!authServerSelected) {
            UtilDialog.error(this.getTopLevelAncestor(), selAtLeastOneAuthServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        boolean clientlessVpnEnabled = false;

        boolean samlAuthServerEnabled = false;
        boolean samlAuthServerEnabledOnPortal = false;
        // Used only when the portal settings below are read; it feeds the check for a portal that
        // shares the SAML domain on another port.
        int vpnPortalPort = 443;

        // The reminder logic below runs only when a SAML domain was found and its SAML setting is
        // enabled.
        if (samlAuthDomain != null && samlAuthDomain.getSamlSetting().getEnabled()) {
            samlAuthServerEnabled = true;
        }

        if (samlAuthServerEnabled) {
            // The clientless VPN and portal settings are read from the property manager, not from
            // the wizard's clones, so this reflects the stored configuration.
            ClientlessVpnObj clientlessVpnObj = (ClientlessVpnObj) getWizard().getPropManager().getProp("clientless-vpn", "");
            if (clientlessVpnObj != null) {
                if (clientlessVpnObj.getEnabled()) {
                    clientlessVpnEnabled = true;

                    VpnPortalObj vpnPortalObj = (VpnPortalObj) getWizard().getPropManager().getProp("vpn-portal", "");
                    if (vpnPortalObj != null) {
                        ArrayList<String> domainList;
                        // The portal port and domain list are read only when clientless VPN is
                        // enabled.
                        vpnPortalPort = vpnPortalObj.getPort();

                        domainList = vpnPortalObj.getDomainList();
                        if (domainList != null && domainList.size() > 0) {
                            for (String s : domainList) {
                                if (s.equals(samlAuthDomain.getName())) {
                                    samlAuthServerEnabledOnPortal = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (samlAuthServerEnabled) {
            boolean needToShowDlg = false;
            SamlReminderPane samlReminderPane = new SamlReminderPane();
            samlReminderPane.setSamlIdpHostName(samlAuthDomain.getSamlSetting().getHostname());

            if (clientlessVpnEnabled) {
                // True when the table check for SAML differs from the stored portal list. Checked
                // means SAML is being added: the reminder shows port 443, enabled. Unchecked means
                // it is being removed: the reminder shows port 4100, disabled.
                boolean vpnPortalEnabldForAuthServer = samlAuthServerSelected != samlAuthServerEnabledOnPortal;

                if (vpnPortalEnabldForAuthServer) {
                    needToShowDlg = true;
                    if (samlAuthServerSelected) {
                        samlReminderPane.setSamlPort(SamlReminderPane.SAML_PORT_443);
                        samlReminderPane.setSamlEnabled(true);
                    } else {
                        samlReminderPane.setSamlPort(SamlReminderPane.SAML_PORT_4100);
                        samlReminderPane.setSamlEnabled(false);
                    }
                } else if (samlAuthServerEnabledOnPortal) { // enabled for both
                    // SAML is in both the table and the portal: the reminder shows only when the
                    // portal runs on a port other than 443.
                    if (vpnPortalPort != 443) {
                        needToShowDlg = true;
                        samlReminderPane.setSamlPort(SamlReminderPane.SAML_PORT_443);
                        samlReminderPane.setSamlEnabled(true);
                    }
                }
            } else { // vpn portal is not enabled
                // With clientless VPN off, the reminder shows only when SAML is checked.
                if (samlAuthServerSelected) {
                    needToShowDlg = true;
                    samlReminderPane.setSamlPort(SamlReminderPane.SAML_PORT_443);
                    samlReminderPane.setSamlEnabled(true);
                }
            }
            if (needToShowDlg) {
                // The buttons are Yes and No. JOptionPane.YES_OPTION and OK_OPTION are both 0, so
                // Yes continues and any other answer cancels the save.
                int option = JOptionPane.showConfirmDialog(this, samlReminderPane,
                        ConfigConst.GENERIC_DIALOG_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null);
                if (option != JOptionPane.OK_OPTION) {
                    return false;
                }
            }
        }

        // Both lists are cleared before the checked names are written, so unchecked servers are
        // removed. Only the portal object receives names in the loop below.
        getWizard().getClonedObj().clearAuthDomainList();

        getWizard().getClonedVpnPortalObj().clearAuthDomainList();
        // Table order is kept, so the default (the first checked row) is the first domain written.
        for (AuthServerEntry authServerEntry : authServerEntries) {
            if (authServerEntry.isSel()) {
                getWizard().getClonedVpnPortalObj().addDomainName(authServerEntry.getAuthServer());
            }
        }
        // fall back to Firebox-DB when no domain was added
        if (getWizard().getClonedVpnPortalObj().getDomainList().size() == 0) {
            getWizard().getClonedVpnPortalObj().addDomainName("Firebox-DB");
        }

        return true;
    }

    /**
     * Enables or disables command buttons based on the state of the GUI.
     *
     */
    private void guiComponentsState() {
        // Make Default is enabled only when the selected row is checked, is not already the
        // default (the first checked row), and is not the SAML domain. Example: [A, B checked, C
        // checked] with C selected enables it; with B selected disables it.
        btnDefault.setEnabled(true);

        int row = tblAuthServers.getSelectedRow();
        if (row == -1) {
            btnDefault.setEnabled(false);
        } else {
            // An unchecked row cannot become the default, so the button is disabled for it.
            if (authServerEntries.get(row).isSel()) {
                int defaultRow = -1;
                for (int i = 0; i < authServerEntries.size(); i++) {
                    if (authServerEntries.get(i).isSel()) {
                        defaultRow = i;
                        break;
                    }
                }

                if (row == defaultRow) {
                    btnDefault.setEnabled(false);
                }

                // The SAML domain cannot be made the default.
                if (samlAuthDomain != null && authServerEntries.get(row).getAuthServer().equals(samlAuthDomain.getName())) {
                    btnDefault.setEnabled(false);
                }
            } else {
                btnDefault.setEnabled(false);
            }
        }
    }

    //*
    // * Labels and information display
    private JLabel lblAuthServersDescr;

    //*
    // * Command buttons
    private JButton btnConfigure;
    private JButton btnDefault;

    //*
    // * Table for the list of authentication servers.
    private JScrollPane scpAuthServersTable;
    /**
     * A single-selection table; its row indexes match authServerEntries.
     */
    private JTable tblAuthServers;
    /**
     * Created in getContentPanel but not added to any layout in this class; its model is rebuilt
     * from authServers.
     */
    private JComboBox<String> cbxGrpUserAuthServer;

    //*
    // *  entries for the user auth servers table
    private ArrayList<AuthServerEntry> authServerEntries;
    // "Any" followed by the selected auth servers, shown in the combo box
    private Vector<String> authServers;

    /**
     * Names used to seed the table in populateValues. configureServers builds its own local list
     * instead of updating this one.
     */
    private ArrayList<String> authDomainList;
    /**
     * Monitor for the reorder in makeDefault.
     */
    private final Object LOCK = new Object();

    /**
     * The last SAML domain seen by prepareAuthServersData, or null when none passed its checks;
     * saveData and guiComponentsState read it.
     */
    private AuthDomainObj samlAuthDomain;

    /**
     * Table model for the Authentication Servers table.
     *
     */
    private class MyAuthServersTableModel extends AbstractTableModel {
        /**
         * Header texts are copied from the static strings when the model is created, so they
         * reflect localization done by the static block.
         */
        private String COLUMN_SELECT = selectColHeader;
        private String COLUMN_AUTH_SERVER = authServerColHeader;

        private String[] columnNames = new String[]{
                COLUMN_SELECT,
                COLUMN_AUTH_SERVER
        };

        /**
         * Preferred widths for the check box and name columns, read through getColumnWidth.
         */
        private int[] columnWidths = new int[]{
                55,
                270
        };

        public MyAuthServersTableModel() {
            super();
        }

        /**
         * Out-of-range indexes yield 0 instead of throwing.
         */
        public int getColumnWidth(int index) {
            if (index < 0) {
                return 0;
            } else if (index >= columnNames.length) {
                return 0;
            }
            return columnWidths[index];
        }

        public String getColumnName(int column) {
            if (column < 0) {
                return "";
            } else if (column >= columnNames.length) {
                return "";
            }

            return columnNames[column];
        }

        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        public int getColumnCount() {
            return columnNames.length;
        }

        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#getRowCount()
         */
        public int getRowCount() {
            return authServerEntries.size();
        }

        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public synchronized Object getValueAt(int row, int col) {
            // Rows past the end return null instead of throwing.
            if (row >= authServerEntries.size()) {
                return null;
            }

            AuthServerEntry authServerEntry = authServerEntries.get(row);
            if (col == 0) {
                return authServerEntry.isSel();
            }
            // Column 1 computes the default row the same way guiComponentsState does: the first
            // checked row. That row gets the localized Default suffix, e.g. "B  (Default)".
            if (col == 1) {
                int defaultRow = -1;
                for (int i = 0; i < getRowCount(); i++) {
                    if (authServerEntries.get(i).isSel()) {
                        defaultRow = i;
                        break;
                    }
                }

                if (row == defaultRow) {
                    return authServerEntry.getAuthServer() + "  (" + defaultTxt + ")";
                } else {
                    return authServerEntry.getAuthServer();
                }
            }

            return null;
        }

        /**
         * Only column 0 is stored; a value for the name column is ignored. fireTableCellUpdated
         * tells the table to redraw that cell.
         */
        public void setValueAt(Object value, int row, int col) {
            AuthServerEntry authServerEntry = authServerEntries.get(row);
            if (authServerEntry == null) {
                return;
            }

            if (col == 0) {
                authServerEntry.setSel(((Boolean) value));

                fireTableCellUpdated(row, col);
            }
        }

        /**
         * The type is taken from row 0, so column 0 reports Boolean (drawn as a check box) and
         * column 1 reports String.
         */
        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#isCellEditable(int, int)
         */
        public boolean isCellEditable(int row, int col) {
            // No cell opens an editor; check boxes change only through the table's mousePressed
            // listener.
            return false;
        }
    }

    //***********************************************************
    // Class: MyAuthServersTableCellRenderer
    // * Purpose: This class renders the cells of the jTable
    // *
    //***********************************************************
    private class MyAuthServersTableCellRenderer extends DefaultTableCellRenderer {
        /**
         * Always passes false for hasFocus, so the focused name cell is drawn without a focus
         * border.
         */
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            return super.getTableCellRendererComponent(table,
                    value, isSelected, false, row, column);
        }
    }


    // ****************************************************
    // Inner Class:  AuthServerEntry
    // *
    // * Purpose:    Holds an authentication server name and whether
    // *             it is selected.
    // ****************************************************
    private class AuthServerEntry {
        /**
         * One table row: whether it is checked and the domain name. The check is stored as a boxed
         * Boolean.
         */
        private Boolean sel = false;
        private String authServer = "";

        public AuthServerEntry(boolean sel, String authServer) {
            this.sel = sel;
            this.authServer = authServer;
        }

        public Boolean isSel() {
            return sel;
        }

        public void setSel(Boolean sel) {
            this.sel = sel;
        }

        public String getAuthServer() {
            return authServer;
        }

        /**
         * A null name is stored as an empty string. The constructor stores the name exactly as
         * given.
         */
        public void setAuthServer(String authServer) {
            if (authServer == null) {
                authServer = "";
            }
            this.authServer = authServer;
        }
    }

    /**
     * English defaults for all the panel's strings; initLocalization may later replace them.
     */
    private static void resourceDefaults() {

        // This is the title of this panel. It states that this panel contains a list
        // of authentication servers from which the user may choose.
        titleStr = "Select the user authentication servers.";

        // This the label that describes the purpose of this panel.
        //
        authServersDescrLbl = "<html>Select one or more authentication servers. The first server in the list is the default authentication server. To configure additional authentication servers, click <b>Configure</b>.</html>";

        // Hyperlink text for the <B>authentication servers</B> help topic.
        hyperlinkTitleStr = "authentication servers";
        learnMoreStr = "<html>Learn more about <a href=\"somefile\">authentication servers</a>.</html>";

        // This button displays the dialog that allows the users to
        // manage the list of authentication servers.
        configureStr = "Configure...";

        // This button causes the selected authentication server to become the
        // default authentication server.
        makeDefaultStr = "Make Default";

        // This error message is displayed if the user did not select any of the authentication servers.
        selAtLeastOneAuthServerMsg = "You must select at least one authentication server.";

        // This is the column name for field <c> that shows whether the authentication server is selected or not.
        selectColHeader = "Select";

        // This is the column name for field <c> that shows the authentication server name.
        authServerColHeader = "Authentication Server";

        // This error message is displayed if the Firebox-DB authentication is used by a Management Tunnel on this gateway Firebox.
        // The gateway Firebox cannot disable Firebox-DB authentication.
        fireboxDBSharedByServerMsg = "Firebox-DB is the authentication server specified in the Authentication Server Settings for a Management Tunnel through this gateway Firebox.\nYou cannot disable the Firebox-DB authentication server on the gateway Firebox.";

        // This is the text shown for the default Authentication Server.
        defaultTxt = "Default";

        // This is the text used as the first entry of the authentication server combo box, a.k.a "Any" authentication server.
        anyTxt = "Any";
    }

    /**
     * Each key is read separately, and a missing (null) value keeps the default. anyTxt is not
     * among the keys read, so it always stays at its default. Any failure is logged, and the
     * strings not yet reached keep their defaults.
     */
    private static void initLocalization() {
        try {

            String value;

            // Keys have the form AuthServersPanel.ui.* for labels and AuthServersPanel.msg.* for
            // messages, though defaultTxt uses the msg prefix.
            value = LocalizeUtils.getResStr(res, "AuthServersPanel.ui.titleStr");
            if (value != null) {
                titleStr = value;
            }

            value = LocalizeUtils.getResStr(res, "AuthServersPanel.ui.authServersDescrLbl");
            if (value != null) {
                authServersDescrLbl = value;
            }

            value = LocalizeUtils.getResStr(res, "AuthServersPanel.ui.hyperlinkTitleStr");
            if (value != null) {
                hyperlinkTitleStr = value;
            }

            value = LocalizeUtils.getResStr(res, "AuthServersPanel.ui.learnMoreStr");
            if (value != null) {
                learnMoreStr = value;
            }

            value = LocalizeUtils.getResStr(res, "AuthServersPanel.ui.configureStr");
            if (value != null) {
                configureStr = value;
            }

            value = LocalizeUtils.getResStr(res, "AuthServersPanel.ui.makeDefaultStr");
            if (value != null) {
                makeDefaultStr = value;
            }

            value = LocalizeUtils.getResStr(res, "AuthServersPanel.msg.selAtLeastOneAuthServerMsg");
            if (value != null) {
                selAtLeastOneAuthServerMsg = value;
            }


            value = LocalizeUtils.getResStr(res, "AuthServersPanel.ui.selectColHeader");
            if (value != null) {
                selectColHeader = value;
            }

            value = LocalizeUtils.getResStr(res, "AuthServersPanel.ui.authServerColHeader");
            if (value != null) {
                authServerColHeader = value;
            }

            value = LocalizeUtils.getResStr(res, "AuthServersPanel.msg.fireboxDBSharedByServerMsg");
            if (value != null) {
                fireboxDBSharedByServerMsg = value;
            }

            value = LocalizeUtils.getResStr(res, "AuthServersPanel.msg.defaultTxt");
            if (value != null) {
                defaultTxt = value;
            }

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
