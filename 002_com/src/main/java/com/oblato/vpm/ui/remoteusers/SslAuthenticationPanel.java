/*
 * Builds the SSL VPN authentication settings panel. It has a top box of checkboxes that choose the
 * Firebox-DB and RADIUS servers, plus a RADIUS-default option, and a sortable, filtered table of
 * users and groups with include checkboxes. Enabled auth domains and stored auth groups are read
 * from the IPropertyManager into authServerEntries and authUsersGroups, and setDataVector rebuilds
 * the table rows from authUsersGroups whenever that list changes. Cell edits flow back into the
 * list through tableChanged, while the checkbox states drive the row filter and, through
 * getAuthServerEntries, the order of the returned servers. A policy is loaded with populateValues
 * and setSelectedUsersGroups and read back with getAuthServerEntries and getAuthUsersGroups.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.auth.DefineExAuthGroupObjDialog;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

/**
 * initialize registers the panel as a listener on its own table model, so checkbox edits in the
 * first column are copied back into authUsersGroups.
 */
public class SslAuthenticationPanel extends JPanel implements TableModelListener {
    private static Logger logger = Logger.getLogger(SslAuthenticationPanel.class);

    private final static String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    /**
     * Loaded once per class and left null if loading throws; the English defaults from
     * resourceDefaults then stay in effect.
     */
    private static ResourceBundle res = null;

    /**
     * Display strings shared by every instance; resourceDefaults fills each one first, so a string
     * still has a value when its localized key is missing.
     */
    private static String authServersDescrStr;
    private static String enableFireboxDBServerChkBox;
    private static String enableRadiusServerChkBox;
    private static String makeRadiusDefaultServer;
    private static String authenticationServerSettingsBorderTitle;
    private static String usersGroupsDescrStr;
    private static String configureStr;
    private static String authorizedUsersGroupsSettingsBorderTitle;
    private static String newStr;
    private static String any;
    private static String fireboxDBUserGroupMenuItem;
    private static String otherUserGroupMenuItem;
    private static String radiusNotConfiguredStr;

    static {
        // Defaults must be assigned before initLocalization, because that method overwrites a
        // string only when the bundle returns a non-null value. Any failure here is only logged.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);

            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    // defs
    private IPropertyManager propManager;

    // UI components
    private JCheckBox ckbFireboxDB;
    private JCheckBox ckbRadius;
    private JCheckBox ckbRadiusDefault;
    private JButton btnAuthServerConfigure;

    private JPanel usersPane;
    private SslSelectableAuthUsersGroupsTableModel model;
    private JTable tblAuthUsers;
    private JButton btnAuthUsersNew;
    private JPopupMenu popupMenuNew;

    /**
     * The order must match the *_COLUMN indexes below and the row layout built in the model's
     * setDataVector.
     */
    private String[] columnNames = {"Selected", "Name", "Type", "Authentication Server"};

    // data
    private ArrayList<SelectableAuthUsersGroupsTableEntry> authUsersGroups = new ArrayList<>();
    /**
     * Ordered list of auth servers. Position 0 is read as the default server by populateValues and
     * is moved by the RADIUS default checkbox. prepareAuthServersData can replace this reference
     * with a caller's list.
     */
    private ArrayList<AuthServersPanel.AuthServerEntry> authServerEntries = new ArrayList<>();
    /**
     * Model column indexes; the row filter, the renderers and tableChanged read cells by these
     * numbers.
     */
    private static final int SELECTED_COLUMN = 0;
    private static final int NAME_COLUMN = 1;
    private static final int TYPE_COLUMN = 2;
    private static final int AUTH_SERVER_COLUMN = 3;
    /**
     * Header value of the Selected column, drawn by HeaderRenderer and toggled by clicks on that
     * header.
     */
    private enum SelectorStatus { SELECTED, DESELECTED }

    /**
     * prepareAuthServersData sets this when any enabled RADIUS domain exists; it decides whether
     * the RADIUS checkbox can be used.
     */
    private boolean isRADIUSConfigured;

    /**
     * The order matters: data is loaded before uiComponents because the table model is built from
     * authUsersGroups, and initialize reads isRADIUSConfigured and the widgets just created. A
     * failure is only logged, so a partly built panel can be returned.
     */
    public SslAuthenticationPanel(IPropertyManager theManager) {
        propManager = theManager;
        try {
            propManager = theManager;
            initData();

            // setup GUI components
            uiComponents();

            // initialize GUI components
            initialize();

            initializeState();

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private void initData() {
        prepareAuthServersData();
        prepareAuthUsersGroups();
    }

    /**
     * Rebuilds the server list from configuration alone, dropping the current entries and their
     * order.
     */
    private void prepareAuthServersData() {
        prepareAuthServersData(null);
    }

    /**
     * With a non-null argument, the caller's list itself becomes authServerEntries, and configured
     * domains missing from it are appended with sel false. With null, the list is cleared first,
     * so only entries derived from configuration remain.
     */
    private void prepareAuthServersData(ArrayList<AuthServersPanel.AuthServerEntry> authServers) {

        if (authServers == null) {
            authServerEntries.clear();
        } else {
            authServerEntries = authServers;
        }

        // prepare RADIUS & Firebox-DB entries for authentication data
        AuthDomainObj[] authDomains = (AuthDomainObj[])propManager.getPropList("auth-domain");
        // Reset before the scan, so a RADIUS domain that was removed or disabled clears the flag.
        isRADIUSConfigured = false;
        for (AuthDomainObj authDomain : authDomains) {
            if (!authDomain.getEnabled()) {// only show enabled auth domain
                continue;
            }

            // set flag of RADIUS configured
            if (authDomain.getType().equals("RADIUS")) {
                // The flag is set before the type filter below, so an enabled RADIUS domain counts
                // as configured even when the auth-method check keeps it out of the list.
                isRADIUSConfigured = true;
            }

            // do not add auth domain already listed in auth servers options
            boolean addDomain = true;
            // Matching compares the domain name with each entry's auth server string. An entry
            // passed in from a policy therefore keeps its sel flag and position instead of being
            // duplicated.
            for (AuthServersPanel.AuthServerEntry authServerEntry : authServerEntries) {
                if (authDomain.getName().equals(authServerEntry.getAuthServer())) {
                    addDomain = false;
                    break;
                }
            }

            // Only RADIUS and Firebox-DB domains become entries, and a RADIUS domain whose radius
            // setting carries the auth method string tested here is left out. Example: enabled
            // domains Firebox-DB, RADIUS and one of another type yield two entries.
            if (!"RADIUS".equals(authDomain.getType()) &&
                !"Firebox-DB".equals(authDomain.getType())) {
                continue;
            } else if ("RADIUS".equals(authDomain.getType()) &&
                    authDomain.getRadiusSetting() != null && "SecurID".equals(authDomain.getRadiusSetting().getAuthMeth())) {
                continue;
            }

            if (addDomain) {
                authServerEntries.add(new AuthServersPanel.AuthServerEntry(false, authDomain.getName()));
            }
        }
    }
    /**
     * Rebuilds authUsersGroups from the stored auth groups, so check marks that are not derived
     * from configuration are lost; the New handlers snapshot the list first for that reason. The
     * result holds unique name/type/server entries, with SSLVPN-Users at the top and the members
     * listed in that group checked.
     */
    private void prepareAuthUsersGroups() {
        // clean current auth users/groups
        AuthGroupObj[] tmpAuthGroups = (AuthGroupObj[])propManager.getPropList("auth-group");
        ArrayList<SelectableAuthUsersGroupsTableEntry> includedUsersGroups = new ArrayList<>();
        // The list is cleared rather than replaced because the table model holds the same list
        // reference.
        authUsersGroups.clear();

        if (tmpAuthGroups != null) {
            for (AuthGroupObj userGroup : tmpAuthGroups) {
                // do not allow dvcp user/group or hidden user/group
                if (userGroup.isDvcpObj() || userGroup.isHiddenObj()) {
                    continue;
                }

                // Items of the SSLVPN-Users group itself are collected as members to include; they
                // are checked after the loop.
                boolean isSVCGroup = userGroup.getName().equals("SSLVPN-Users");
                for (AuthGroupObj.Item tmpItem : userGroup.getItems()) {
                    // do not show L2TP/IKEv2 user/group in ssl vpn panel
                    if (ConfigUtils.isL2TPDefaultGroupName(propManager, tmpItem.getName()) ||
                        tmpItem.getName().equals("IKEv2-Users")) {
                        continue;
                    }

                    // select SSL default group always
                    boolean isSelected = false;
                    // An SSLVPN-Users item found inside some other group starts checked. Items of
                    // the SSLVPN-Users group start unchecked and are checked later through
                    // includedUsersGroups.
                    if (!isSVCGroup && tmpItem.getName().equals("SSLVPN-Users")) {
                        isSelected = true;
                    }

                    // add auth user/group into table
                    int isUser = 0;
                    // Type code 1 is a user and 2 is a group membership, and any other item type
                    // is skipped. These are the codes that the display type and equals use.
                    if (tmpItem.getType().equals("Authorized User")) {
                        isUser = 1;
                    } else if (tmpItem.getType().equals("Authorized Membership")) {
                        isUser = 2;
                    } else {
                        continue;
                    }

                    String authServer = tmpItem.getAuthDomain();
                    // An empty auth domain is shown as the localized any string;
                    // getAuthUsersGroups maps it back to empty.
                    if (authServer.equals("")) {
                        authServer = any;
                    }

                    // make sure name and type is unique
                    SelectableAuthUsersGroupsTableEntry selectableUsersGroupEntry = new SelectableAuthUsersGroupsTableEntry(isSelected, tmpItem.getName(), isUser, authServer);
                    // equals ignores the selected flag, so an item seen in a second group is not
                    // added again even when its initial check differs. The first occurrence wins
                    // and keeps its flag.
                    if (!authUsersGroups.contains(selectableUsersGroupEntry)) {
                        if (tmpItem.getName().equals("SSLVPN-Users")) {
                            // SSLVPN-Users entries go to index 0 so the default group heads the
                            // table.
                            authUsersGroups.add(0, selectableUsersGroupEntry);
                        } else {
                            authUsersGroups.add(selectableUsersGroupEntry);
                        }
                    }

                    // members of the SSL default group are included
                    if (isSVCGroup) {
                        // The freshly built entry is stored even when an equal one is already
                        // listed. The later contains check matches by name, type and server, so
                        // the listed entry gets checked either way.
                        includedUsersGroups.add(selectableUsersGroupEntry);
                    }
                }
            }
        }

        // check "include" value for each entry
        for (SelectableAuthUsersGroupsTableEntry selectableUsersGroupEntry : authUsersGroups) {
            // Example: SSLVPN-Users holding alice (user, empty domain) and sales (membership,
            // RADIUS) gives entries alice/1/Any and sales/2/RADIUS, and both are checked here.
            if (includedUsersGroups.contains(selectableUsersGroupEntry)) {
                authUsersGroups.get(authUsersGroups.indexOf(selectableUsersGroupEntry)).setSelected(true);
            }
        }

        // add SSL VPN default group
        SelectableAuthUsersGroupsTableEntry firstLineEntry = new SelectableAuthUsersGroupsTableEntry(true, "SSLVPN-Users", 2, any);
        // Makes sure the default group row exists even with no stored groups, so an empty
        // configuration yields one checked row, SSLVPN-Users/2/Any.
        if (!authUsersGroups.contains(firstLineEntry)) {
            authUsersGroups.add(0, firstLineEntry);
        }
    }

    /**
     * setSelected on a checkbox fires no ActionEvent, so the handlers that rebuild the model do
     * not run here. The server list is rebuilt from configuration and the dependent checkbox rules
     * are reapplied.
     */
    public void setUsersFilter(boolean fireboxDB, boolean radiusDB) {
        ckbFireboxDB.setSelected(fireboxDB);
        ckbRadius.setSelected(radiusDB);

        prepareAuthServersData();

        guiComponentsState();
    }

    private void uiComponents() {
        // ----- Enable one or more of these authentication servers: panel -----
        JPanel serversPane = new JPanel();
        serversPane.setBorder(
                BorderFactory.createCompoundBorder(
                        new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), authenticationServerSettingsBorderTitle),
                        BorderFactory.createEmptyBorder(5,7,5,7)));

        JLabel authServersDescrLabel = new JLabel(authServersDescrStr);
        ckbFireboxDB = new JCheckBox(enableFireboxDBServerChkBox);
        ckbRadius = new JCheckBox(enableRadiusServerChkBox);
        ckbRadiusDefault = new JCheckBox(makeRadiusDefaultServer);
        btnAuthServerConfigure = new JButton(configureStr);

        serversPane.setLayout(new GridBagLayout());
        // A grid width of 0 equals GridBagConstraints.REMAINDER, so each widget ends its row and
        // the widgets stack one per row.
        serversPane.add(authServersDescrLabel,
                new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        serversPane.add(ckbFireboxDB,
                new GridBagConstraints(0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        serversPane.add(ckbRadius,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));

        // The 30-pixel left inset indents the default option under the RADIUS checkbox it depends
        // on.
        serversPane.add(ckbRadiusDefault,
                new GridBagConstraints(0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));

        serversPane.add(btnAuthServerConfigure,
                new GridBagConstraints(0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        // update RADIUS default option state
        ckbRadius.addActionListener(e -> guiComponentsState());

        // User/Groups
        usersPane = new JPanel();
        usersPane.setBorder(
                BorderFactory.createCompoundBorder(
                        new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), authorizedUsersGroupsSettingsBorderTitle),
                        BorderFactory.createEmptyBorder(5, 7, 5, 7)));

        JLabel userGroupDescLabel = new JLabel(usersGroupsDescrStr);

        // getColumnClass reports the class of the row-0 value. The Selected column is therefore
        // Boolean and gets the checkbox renderer and editor, while the other columns are String.
        // With no rows it returns the primitive boolean class.
        model = new SslSelectableAuthUsersGroupsTableModel(authUsersGroups, columnNames) {
            public Class getColumnClass(int column) {
                if (!authUsersGroups.isEmpty()) {
                    return getValueAt(0, column).getClass();
                } else {
                    return boolean.class;
                }
            }
        };

        tblAuthUsers = new JTable(model);

        tblAuthUsers.getColumnModel().getColumn(0).setPreferredWidth(20);
        tblAuthUsers.getColumnModel().getColumn(1).setPreferredWidth(145);
        tblAuthUsers.getColumnModel().getColumn(2).setPreferredWidth(60);
        tblAuthUsers.getColumnModel().getColumn(3).setPreferredWidth(145);

        // disable table reorder
        tblAuthUsers.getTableHeader().setReorderingAllowed(false);

        // prepare for table sorter
        tblAuthUsers.setAutoCreateRowSorter(true);
        // Keeps the existing TableColumns, with their widths and header renderer, when
        // setDataVector fires a structure change; without this, JTable would recreate them from
        // the model.
        tblAuthUsers.setAutoCreateColumnsFromModel(false);

        // header cell renderer
        tblAuthUsers.getColumnModel().getColumn(SELECTED_COLUMN).setHeaderRenderer(new HeaderRenderer());
        // The initial header state is computed from the cell values: SELECTED only when all rows
        // are checked.
        tblAuthUsers.getColumnModel().getColumn(SELECTED_COLUMN).setHeaderValue(getAggregatedStateOfUsersGroups());
        // mouse click listener for header cell
        tblAuthUsers.getTableHeader().addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                JTableHeader header = (JTableHeader) e.getComponent();
                JTable tableView = header.getTable();
                TableColumnModel columnModel = tableView.getColumnModel();
                // The click x is converted to a view column and then to a model column, so the
                // test still holds after sorting.
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                int column = tableView.convertColumnIndexToModel(viewColumn);
                TableModel tableModel = tableView.getModel();

                // Toggles all rows: a DESELECTED header checks every model row and a SELECTED
                // header unchecks them. Rows hidden by the filter are included, because the model
                // rather than the view is iterated. Each setValueAt passes through tableChanged,
                // which puts SSLVPN-Users back to checked.
                if (column == SELECTED_COLUMN && tableModel.getRowCount() > 0) {
                    TableColumn tc = columnModel.getColumn(viewColumn);
                    Object status = tc.getHeaderValue();
                    boolean selected = SelectorStatus.DESELECTED.equals(status);
                    for (int row = 0; row < tableModel.getRowCount(); row++) {
                        tableModel.setValueAt(selected, row, column);
                    }
                    // Set after the loop so the header shows the toggled state. Example:
                    // unchecking all leaves SSLVPN-Users checked, so the aggregate is mixed, and
                    // both the aggregate and this line give DESELECTED.
                    status = selected ? SelectorStatus.SELECTED : SelectorStatus.DESELECTED;
                    tc.setHeaderValue(status);
                }

            }
        });
        // Header cell renderer end

        // row renderer
        tblAuthUsers.setDefaultRenderer(Boolean.class, new DefaultTableCellRenderer() {

            private static final long serialVersionUID = 1L;
            // One checkbox is reused for every cell. It copies the background and border of the
            // label prepared by the default renderer, so selection highlighting still shows.
            JCheckBox check = new JCheckBox();
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                JLabel renderer = (JLabel) super.getTableCellRendererComponent(table,
                        value, isSelected, hasFocus, row, column);
                check.setSelected((Boolean) value);
                check.setHorizontalAlignment(CENTER);
                // Both row and this index are view indexes, so the SSLVPN-Users checkbox is drawn
                // disabled wherever sorting puts it; tableChanged is what actually keeps it
                // checked.
                int isSSLVPNDefaultGroup = getSslRowIndex();


                check.setEnabled(!(row == isSSLVPNDefaultGroup && column == 0));
                check.setBackground(renderer.getBackground());
                check.setBorder(renderer.getBorder());
                return check;
            }
        });
        // row renderer end

        // filter authentication server
        RowFilter<Object, Object> authServerFilter = new RowFilter<Object, Object>() {
            @Override
            public boolean include(Entry<? extends Object, ? extends Object> entry) {
                // Reads the display auth server cell and keeps a row by comparing that cell with
                // the literal server names and the localized any string.
                String authServer = (String)entry.getValue(AUTH_SERVER_COLUMN);

                // Example: with only ckbRadius checked, the Any and RADIUS rows stay; with both
                // boxes clear, only the SSLVPN-Users row stays visible.
                if (ckbFireboxDB.isSelected() && ckbRadius.isSelected()) {
                    return authServer.equals("Firebox-DB") || authServer.equals(any) || authServer.equals("RADIUS");
                } else if (ckbFireboxDB.isSelected() && !ckbRadius.isSelected()) {
                    return authServer.equals("Firebox-DB") || authServer.equals(any);
                } else if (!ckbFireboxDB.isSelected() && ckbRadius.isSelected()) {
                    return authServer.equals(any) || authServer.equals("RADIUS");
                } else {
                    return ((String)entry.getValue(NAME_COLUMN)).equals("SSLVPN-Users");
                }

            }
        };

        // This sorter replaces the one made by setAutoCreateRowSorter. Its filter is evaluated
        // again whenever setDataVector rebuilds the model, which is how checkbox clicks refresh
        // the visible rows.
        TableRowSorter<TableModel> sorter = new TableRowSorter<>(model);
        sorter.setRowFilter(authServerFilter);
        tblAuthUsers.setRowSorter(sorter);
        setTableSorter();

        JScrollPane scrollPane = new JScrollPane(tblAuthUsers);
        scrollPane.getViewport().setBackground(Color.white);

        btnAuthUsersNew = new JButton(newStr);
        popupMenuNew = new JPopupMenu();
        // The menu opens at the point where the mouse is pressed on the button.
        btnAuthUsersNew.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent me) {
                popupMenuNew.show(me.getComponent(), me.getX(), me.getY());
            }
        });
        JMenuItem itemFireboxDBUserGroup = new JMenuItem(fireboxDBUserGroupMenuItem);
        itemFireboxDBUserGroup.addActionListener(e -> itemFireboxDBUserGroup_actionPerformed(e));
        JMenuItem itemOtherUserGroups = new JMenuItem(otherUserGroupMenuItem);
        itemOtherUserGroups.addActionListener(e -> itemAnyOrRadiusUserGroup_actionPerformed(e));
        popupMenuNew.add(itemFireboxDBUserGroup);
        popupMenuNew.add(itemOtherUserGroups);

        usersPane.setLayout(new GridBagLayout());
        usersPane.add(userGroupDescLabel,
                new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        // A grid height of 0 is REMAINDER, so the scroll pane fills the rest of the column and
        // takes all extra space through its 1.0 weights. The New button sits to its right in the
        // first row.
        usersPane.add(scrollPane,
                new GridBagConstraints(0, 1, 1, 0, 1.0, 1.0, GridBagConstraints.WEST,
                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        usersPane.add(btnAuthUsersNew,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));


        setBorder(BorderFactory.createEmptyBorder(5,7,5,7));
        setLayout(new BorderLayout(0,5));
        add(serversPane, BorderLayout.NORTH);
        add(usersPane, BorderLayout.CENTER);
    }

    // users and groups panel
    public JPanel getAuthUsersPanel() {
        // Returns the inner users/groups box, which is still a child of this panel; a Swing
        // component has one parent, so adding it elsewhere removes it from here.
        return this.usersPane;
    }

    // click handler for new users/groups: authentication server: Firebox-DB
    private void itemFireboxDBUserGroup_actionPerformed(ActionEvent e) {

        // keep a copy of the current selections before showing the auth servers dialog
        ArrayList<SelectableAuthUsersGroupsTableEntry> oldAuthUsersGroups = new ArrayList<>();
        // Clones are needed because updateUsersGroups rebuilds the list from configuration; the
        // snapshot keeps each old entry's selected flag so it can be restored afterwards.
        if (authUsersGroups != null && !authUsersGroups.isEmpty()) {
            for (SelectableAuthUsersGroupsTableEntry usersGroup : authUsersGroups) {
                oldAuthUsersGroups.add(usersGroup.clone());
            }
        }

        Container container = this.getTopLevelAncestor();
        AuthenticationServersDialog dlg;
        // The dialog is owned by the top-level window; anything that is not a Frame is cast to
        // Dialog.
        if (container instanceof Frame) {
            dlg = new AuthenticationServersDialog((Frame)container, propManager, true);
        } else {
            dlg = new AuthenticationServersDialog((Dialog)container, propManager, true);
        }

        // auth servers: to firebox tab only
        dlg.toFireboxPaneOnly();

        dlg.snapToCenter(getTopLevelAncestor());
        // The return code is read right after setVisible, so this relies on the dialog blocking
        // until it closes. Only a code of 0 rebuilds the server list and the checkbox rules.
        dlg.setVisible(true);

        // update auth servers check boxes after config firebox db
        if (dlg.getReturnCode() == 0) {
            prepareAuthServersData();
            guiComponentsState();
        }

        // Runs regardless of the return code and resets check marks to configuration; the loop
        // below restores them.
        updateUsersGroups();

        // recover selected user/group objects
        for (SelectableAuthUsersGroupsTableEntry usersGroup : authUsersGroups) {
            // Entries missing from the snapshot are new and come in checked. The others get their
            // old flag back, found by name, type and server because equals ignores the flag.
            // Example: bob was unchecked; after carol is added, bob stays unchecked and carol is
            // checked.
            if (!oldAuthUsersGroups.contains(usersGroup)) {
                // remain new added always selected
                usersGroup.setSelected(true);
            } else {
                // recover included state
                usersGroup.setSelected(oldAuthUsersGroups.get(oldAuthUsersGroups.indexOf(usersGroup)).isSelected());
            }
        }
        // Rebuilds the rows so the restored flags show, which also runs the filter again and
        // reapplies the comparators.
        model.setDataVector(authUsersGroups, columnNames);
    }

    // click handler for new users/groups: authentication server: Any/RADIUS
    private void itemAnyOrRadiusUserGroup_actionPerformed(ActionEvent e) {

        // keep a copy of the current selections before showing the user/group dialog
        ArrayList<SelectableAuthUsersGroupsTableEntry> oldAuthUsersGroups = new ArrayList<>();
        // Follows the same snapshot, reload and restore sequence as the Firebox-DB handler, but
        // the new object comes from the external user/group dialog and is stored through
        // saveUserGroup.
        if (authUsersGroups != null && !authUsersGroups.isEmpty()) {
            for (SelectableAuthUsersGroupsTableEntry usersGroup : authUsersGroups) {
                oldAuthUsersGroups.add(usersGroup.clone());
            }
        }

        try {
            ArrayList<String> allNewUserGroups = new ArrayList<>();
            AuthGroupObj editDestObj = null;
            Container container = this.getTopLevelAncestor();
            CommonPropDialog dlg = null;
            if (container instanceof Dialog) {
                dlg = new DefineExAuthGroupObjDialog((Dialog)container, propManager, allNewUserGroups, true, false, false);
            } else{
                dlg = new DefineExAuthGroupObjDialog((Frame)container, propManager, allNewUserGroups, true, false, false);
            }

            if (dlg == null) {
                return;
            }

            dlg.snapToCenter(getTopLevelAncestor());
            dlg.setVisible(true);

            // Only a confirmed dialog whose user object is an AuthGroupObjUI is saved; any other
            // result still reloads the table below.
            if (dlg.getReturnCode() == 0) {
                Object retUserObj = dlg.getUserObject();
                if (retUserObj instanceof AuthGroupObjUI) {
                    saveUserGroup((AuthGroupObjUI)retUserObj);
                    guiComponentsState();
                }
            }

            updateUsersGroups();

            // recover selected user/group objects
            for (SelectableAuthUsersGroupsTableEntry usersGroup : authUsersGroups) {
                if (!oldAuthUsersGroups.contains(usersGroup)) {
                    // remain new added always selected
                    usersGroup.setSelected(true);
                } else {
                    // recover included state
                    usersGroup.setSelected(oldAuthUsersGroups.get(oldAuthUsersGroups.indexOf(usersGroup)).isSelected());
                }
            }
            model.setDataVector(authUsersGroups, columnNames);
        } catch (Throwable e1) {
            // A failure in the dialog, the save or the reload is logged and shown in an error
            // dialog over the top-level window.
            e1.printStackTrace();
            logger.error(e1.getMessage(), e1);

            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e1);
        }
    }

    /**
     * Writes the dialog's object back to the property manager, reusing its AuthGroupObj or
     * creating one through UsrsGrpsUtils. The IKEv2 and L2TP default names are ignored, matching
     * how the table excludes them.
     */
    private void saveUserGroup(AuthGroupObjUI authUIObj) {

        // return it directly for IKEv2 users/group
        if ("IKEv2-Users".equals(authUIObj.getName())) {
            return;
        }

        // return it directly for L2TP hidden users/group
        if (ConfigUtils.isL2TPDefaultGroupName(propManager, authUIObj.getName())) {
            return;
        }

        AuthGroupObj authGroupObj = authUIObj.getAuthObj();
        if (authGroupObj == null) {
            authGroupObj = UsrsGrpsUtils.createAuthGroupObj(propManager, authUIObj);
        }
        authGroupObj.setDescr(authUIObj.getDescr());
        authGroupObj.setAuthServer(authUIObj.getAuthServer());
        authGroupObj.setEnableLoginSetting(authUIObj.getEnableLoginSetting());
        authGroupObj.setLoginLimit(authUIObj.getLoginLimit());
        authGroupObj.setLoginOption(authUIObj.getLoginOption());
        // set for subtype
        if (authUIObj.isTypeUser() && authGroupObj.isGroup()) {
            // When the chosen kind differs from the stored object, only the first item's type
            // string changes. Example: an object stored as a group but edited as a user gets item
            // 0 retyped to Authorized User, which prepareAuthUsersGroups then reads as type 1. An
            // object with no items keeps its type.
            AuthGroupObj.Item[] origItems = authGroupObj.getItems();
            if (origItems.length > 0) {
                origItems[0].setType("Authorized User");
            }
        } else if (!authUIObj.isTypeUser() && authGroupObj.isUser()) {
            AuthGroupObj.Item[] origItems = authGroupObj.getItems();
            if (origItems.length > 0) {
                origItems[0].setType("Authorized Membership");
            }
        }

        // The object is stored only in the property manager; the caller reloads the table
        // afterwards.
        propManager.putProp(authGroupObj);
    }

    /**
     * Firebox-DB starts checked and enabled. The RADIUS box is usable only when a RADIUS domain is
     * configured, and otherwise shows the not-configured label.
     */
    private void initialize() {
        // check firebox-DB server as default
        ckbFireboxDB.setEnabled(true);
        ckbFireboxDB.setSelected(true);

        // enable RADIUS only when it is configured
        ckbRadius.setEnabled(isRADIUSConfigured);
        ckbRadius.setText(isRADIUSConfigured ? enableRadiusServerChkBox : radiusNotConfiguredStr);
        ckbRadiusDefault.setEnabled(false);

        // add handlers
        ckbFireboxDB.addActionListener(e -> ckbFireboxDB_actionPerformed(e));
        // ckbRadius already has a listener from uiComponents, so a click on it rebuilds the model
        // and runs guiComponentsState through both listeners.
        ckbRadius.addActionListener(e -> ckbRadius_actionPerformed(e));
        ckbRadiusDefault.addActionListener(e -> ckbRadiusDefault_actionPerformed(e));
        btnAuthServerConfigure.addActionListener(e -> btnAuthServerConfigure_actionPerformed(e));

        // add table listener
        tblAuthUsers.getModel().addTableModelListener(this);
     }

    /**
     * Rebuilding the model makes the sorter run the row filter again against the new checkbox
     * state.
     */
    private void ckbFireboxDB_actionPerformed(ActionEvent e) {
        model.setDataVector(authUsersGroups, columnNames);
        guiComponentsState();
    }

    private void ckbRadius_actionPerformed(ActionEvent e) {
        model.setDataVector(authUsersGroups, columnNames);
        guiComponentsState();
    }

    /**
     * Moves the chosen default to the front of authServerEntries: RADIUS when the box is checked,
     * otherwise Firebox-DB. Example: [Firebox-DB, RADIUS] becomes [RADIUS, Firebox-DB] on
     * checking, and unchecking moves Firebox-DB back to position 0. Nothing moves when no matching
     * entry exists.
     */
    private void ckbRadiusDefault_actionPerformed(ActionEvent e) {
        try {
            // Reloading users first resets the table's check marks to what the stored groups give.
            updateUsersGroups();

            // adjust position of RADIUS entry
            int posIndex = -1;
            AuthServersPanel.AuthServerEntry posEntry = null;

            for (int pos = 0; pos < authServerEntries.size(); ++pos) {
                posEntry = authServerEntries.get(pos);
                if (posEntry != null) {
                    // radius is default
                    if (ckbRadiusDefault.isSelected() && posEntry.getAuthServer().equals("RADIUS")) {
                        posIndex = pos;
                        break;
                    }
                    if (!ckbRadiusDefault.isSelected() && posEntry.getAuthServer().equals("Firebox-DB")) {
                        posIndex = pos;
                        break;
                    }
                }
            }

            if (posIndex != -1) {
                // The lock covers the remove and insert pair as one step.
                synchronized (authServerEntries) {
                    authServerEntries.remove(posIndex);
                    authServerEntries.add(0, posEntry);
                }
            }

            guiComponentsState();
        } catch (Throwable ce) {
            ce.printStackTrace();
            logger.error(ce.getMessage(), ce);
        }

    }

    /**
     * Reloads from configuration and refreshes the rows; the check marks come only from stored
     * groups, as built by prepareAuthUsersGroups.
     */
    public void updateUsersGroups() {
        prepareAuthUsersGroups();
        model.setDataVector(authUsersGroups, columnNames);
    }

    /**
     * Listens on the model, not the view, so the row numbers are model indexes. Model row i is
     * list entry i because setDataVector builds the rows in list order.
     */
    public  void tableChanged(TableModelEvent e) {
        int row = e.getFirstRow();
        int column = e.getColumn();

        // Structure changes from setDataVector carry a negative first row and are skipped, as are
        // edits to any column other than Selected.
        if (row < 0 || column != SELECTED_COLUMN) {
            return;
        }

        DefaultTableModel model = (DefaultTableModel)e.getSource();
        String itemName = (String) model.getValueAt(row, NAME_COLUMN);
        boolean selected = (Boolean)model.getValueAt(row, column);

        // do not allow unchecked SSLVPN-Users
        if (selected == false && itemName.equals("SSLVPN-Users")) {
            // Unchecking SSLVPN-Users is undone. setValueAt re-enters this method with true, which
            // takes the else branch, so list and model agree.
            authUsersGroups.get(row).setSelected(true);
            model.setValueAt(true, row, column);
        } else {
            authUsersGroups.get(row).setSelected(selected);
        }

        if (e.getType() == TableModelEvent.UPDATE) {
            // refresh header check box

            TableColumn tc = tblAuthUsers.getColumnModel().getColumn(SELECTED_COLUMN);
            // For UPDATE events the header takes the aggregate of all rows, and only its rectangle
            // is repainted. Checking the last unchecked row therefore flips the header to
            // SELECTED.
            Object status = tc.getHeaderValue();
            tc.setHeaderValue(getAggregatedStateOfUsersGroups());
            JTableHeader tableHeader = tblAuthUsers.getTableHeader();
            Rectangle headerRect = tableHeader.getHeaderRect(SELECTED_COLUMN);
            tableHeader.repaint(headerRect);
        }
    }

    /**
     * Opens the auth servers dialog limited to the RADIUS tab. A confirmed dialog refreshes the
     * servers and the checkbox rules, so configuring a RADIUS domain here enables the RADIUS box.
     */
    private void btnAuthServerConfigure_actionPerformed(ActionEvent e) {
        Container container = this.getTopLevelAncestor();
        AuthenticationServersDialog dlg;
        if (container instanceof Frame) {
            dlg = new AuthenticationServersDialog((Frame)container, propManager, true);
        } else {
            dlg = new AuthenticationServersDialog((Dialog)container, propManager, true);
        }

        // auth servers: to RADIUS tab only
        dlg.toRadiusPaneOnly();

        dlg.snapToCenter(getTopLevelAncestor());
        dlg.setVisible(true);

        // update auth servers check boxes after config RADIUS
        if (dlg.getReturnCode() == 0) {
            prepareAuthServersData();
            guiComponentsState();
        }

        // Users are reloaded regardless of the return code, which resets the table's check marks
        // to configuration.
        updateUsersGroups();
    }

    // helper method for populate values from policy
    void populateValues(ArrayList<SelectableAuthUsersGroupsTableEntry> tmpUsersGroups,  ArrayList<AuthServersPanel.AuthServerEntry> tmpAuthServers)
    {
        // users/groups combination
        authUsersGroups.clear();
        // Loads a policy into the panel. Users and groups are filtered and normalized into
        // authUsersGroups, and a non-empty server list sets the checkboxes. Entries are cloned, so
        // table edits do not touch the caller's objects.
        for (SelectableAuthUsersGroupsTableEntry entry : tmpUsersGroups) {
            // do not add L2TP/IKEv2 user/group
            if (ConfigUtils.isL2TPDefaultGroupName(propManager, entry.getName()) ||
                entry.getName().equals("IKEv2-Users")) {
                continue;
            }

            // show an empty auth server as Any in the table
            SelectableAuthUsersGroupsTableEntry tmpEntry = entry.clone();
            // An empty auth server becomes the localized any string, matching what
            // prepareAuthUsersGroups produces.
            if (entry.getAuthServer().equals("")) {
                tmpEntry.setAuthServer(any);
            }
            authUsersGroups.add(tmpEntry);
        }

        // auth servers
        if (tmpAuthServers != null && !tmpAuthServers.isEmpty()) {
            // init auth servers according policy
            prepareAuthServersData(tmpAuthServers);

            // The policy list has just become authServerEntries in its own order, with unlisted
            // configured domains appended unselected. All three boxes are cleared first, so a
            // server that is not selected leaves its box off.
            ckbFireboxDB.setSelected(false);
            ckbRadius.setSelected(false);
            ckbRadiusDefault.setSelected(false);
            boolean isDefaultRadius = false;
            for(int i=0; i<authServerEntries.size(); i++)
            {
                AuthServersPanel.AuthServerEntry entry = authServerEntries.get(i);
                // When RADIUS is configured, every selected entry other than Firebox-DB counts as
                // RADIUS, and such an entry at position 0 marks RADIUS as the default.
                if(entry.getAuthServer().equals("Firebox-DB") && entry.isSel())
                {
                    ckbFireboxDB.setSelected(true);
                }
                else if(isRADIUSConfigured && entry.isSel())
                {
                    ckbRadius.setSelected(true);
                    if(i == 0)
                    {
                        isDefaultRadius = true;
                    }
                }
            }

            // The default is set here only when Firebox-DB is also on. Example: [RADIUS sel,
            // Firebox-DB sel] checks all three boxes, while [RADIUS sel] alone leaves the default
            // to guiComponentsState, which forces it on.
            if(isDefaultRadius && ckbFireboxDB.isSelected())
            {
                ckbRadiusDefault.setSelected(true);
            }
        }

        // prepare users/groups table view
        updateUsersGroups();

        // Runs after updateUsersGroups, which rebuilt authUsersGroups from the stored auth groups,
        // replacing the entries copied above, and refreshed the model.
        guiComponentsState();
    }

    private void initializeState()
    {
        // RADIUS
        ckbRadius.setEnabled(isRADIUSConfigured);

        guiComponentsState();
    }

    /**
     * Applies the checkbox dependency rules. Example: with RADIUS and Firebox-DB both checked, the
     * default box is enabled and keeps the user's choice. RADIUS alone forces the default checked
     * and disabled. Firebox-DB alone disables and clears it. RADIUS not configured unchecks RADIUS
     * first.
     */
    void guiComponentsState()
    {
        // RADIUS check box
        if(isRADIUSConfigured)
        {
            ckbRadius.setEnabled(true);
            ckbRadius.setText(enableRadiusServerChkBox);
        }
        else
        {
            ckbRadius.setEnabled(false);
            ckbRadius.setSelected(false);  // uncheck it
            ckbRadius.setText(radiusNotConfiguredStr);
        }

        // set radius default available state
        ckbRadiusDefault.setEnabled(ckbRadius.isSelected() && ckbFireboxDB.isSelected());
        // A disabled default option must not stay checked, because getAuthServerEntries reads its
        // checked state.
        if (!ckbRadiusDefault.isEnabled())
        {
            ckbRadiusDefault.setSelected(false);
        }

        // make radius default if firebox-DB not selected
        if(ckbRadius.isSelected() && !ckbFireboxDB.isSelected())
        {
            ckbRadiusDefault.setSelected(true);
            ckbRadiusDefault.setEnabled(false);
        }
    }

    /**
     * Sets every widget's enabled flag, then guiComponentsState reapplies the RADIUS rules on top
     * of these flags.
     */
    void setGUIEnabled(boolean enabled)
    {
        // authentication servers panel
        ckbFireboxDB.setEnabled(enabled);
        ckbRadius.setEnabled(enabled && isRADIUSConfigured);
        ckbRadiusDefault.setEnabled(enabled && ckbRadius.isSelected());
        btnAuthServerConfigure.setEnabled(enabled);

        // users & groups panel
        btnAuthUsersNew.setEnabled(enabled);
        tblAuthUsers.setEnabled(enabled);
        popupMenuNew.setEnabled(enabled);

        guiComponentsState();
    }

    //for get data method
    public ArrayList<AuthServersPanel.AuthServerEntry> getAuthServerEntries() {
        // remove unselected options
        ArrayList<AuthServersPanel.AuthServerEntry> selAuthServerEntries = new ArrayList<>();
        // Returns only the servers whose box is checked, with the default first, and sets sel true
        // on those shared entries. Example: both checked and default off gives [Firebox-DB,
        // RADIUS]; default on gives [RADIUS, Firebox-DB]. Unchecked entries are left out, and
        // their sel flag is not cleared.
        for (AuthServersPanel.AuthServerEntry entry : authServerEntries) {
            // put fireboxDB as first entry as default, put radius as first entry when radius default selected
            if (entry.getAuthServer().equals("Firebox-DB") && ckbFireboxDB.isSelected()) {
                entry.setSel(true);
                if (!ckbRadiusDefault.isSelected()) {
                    selAuthServerEntries.add(0, entry);
                } else {
                    selAuthServerEntries.add(entry);
                }
            }

            if (entry.getAuthServer().equals("RADIUS") && ckbRadius.isSelected()) {
                entry.setSel(true);
                if (!ckbRadiusDefault.isSelected()) {
                    selAuthServerEntries.add(entry);
                } else {
                    selAuthServerEntries.add(0, entry);
                }
            }

        }

        return selAuthServerEntries;
    }

    /**
     * Returns clones of all entries, checked or not. The localized any value is mapped back to the
     * empty string that configuration uses.
     */
    public ArrayList<SelectableAuthUsersGroupsTableEntry> getAuthUsersGroups() {

        // reset any to empty
        ArrayList<SelectableAuthUsersGroupsTableEntry> updateAuthUserGroups = new ArrayList<>();
        for (SelectableAuthUsersGroupsTableEntry entry : authUsersGroups) {
            SelectableAuthUsersGroupsTableEntry tmpEntry = entry.clone();
            if (entry.getAuthServer().equals(any)) {
                tmpEntry.setAuthServer("");
            }
            updateAuthUserGroups.add(tmpEntry);
        }

        return updateAuthUserGroups;
    }

    /**
     * Checks each model row whose name, display type and display server equal those of a selected
     * input entry; it never unchecks. Each setValueAt goes through tableChanged, so
     * authUsersGroups and the header follow. The work grows as rows times entries.
     */
    public void setSelectedUsersGroups(ArrayList<SelectableAuthUsersGroupsTableEntry> authUsersGroups) {
        // initialize for checked users/groups
        TableModel model = tblAuthUsers.getModel();
        for (SelectableAuthUsersGroupsTableEntry authUsersGroup : authUsersGroups) {
            for (int i = 0; i < model.getRowCount(); i++) {
                if (authUsersGroup.isSelected() &&
                        model.getValueAt(i, NAME_COLUMN).equals(authUsersGroup.getName())
                        && model.getValueAt(i, TYPE_COLUMN).equals(authUsersGroup.getDisplayType())
                        && model.getValueAt(i, AUTH_SERVER_COLUMN).equals(authUsersGroup.getDisplayAuthServer())) {
                    model.setValueAt(true, i, SELECTED_COLUMN);
                }
            }
        }
    }
    //internal struct class
    public static class SelectableAuthUsersGroupsTableEntry extends UsersGroupsPanel.AuthUsersGroupsTableEntry implements Cloneable{
        /**
         * Not part of equals, so contains and indexOf on a list find an entry whatever its check
         * mark; the restore loops depend on this.
         */
        boolean selected = false;

        public SelectableAuthUsersGroupsTableEntry(boolean isSelected, String name, int type, String authServer) {
            super(name, type, authServer);
            selected = isSelected;
        }

        public SelectableAuthUsersGroupsTableEntry(String name, int type, String authServer) {
            super(name, type, authServer);
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public SelectableAuthUsersGroupsTableEntry clone() {
                // Copies all four fields into a new entry without calling Object.clone.
                return new SelectableAuthUsersGroupsTableEntry(selected, getName(), getType(), getAuthServer());
        }

        /**
         * Equality is name, type code and auth server. Two entries that differ only in server,
         * such as Any and RADIUS, are distinct rows.
         */
        @Override public boolean equals(Object object)
        {
            if (this == object) {
                return true;
            }
            if (object == null) {
                return false;
            }
            if (!(object instanceof SelectableAuthUsersGroupsTableEntry)) {
                return false;
            }

            SelectableAuthUsersGroupsTableEntry res = (SelectableAuthUsersGroupsTableEntry)object;
            return (getName().equals(res.getName())) &&
                   (getType() == res.getType()) &&
                   (getAuthServer().equals(res.getAuthServer()));
        }
    }

    // sorter
    private void setTableSorter() {
        // A model structure change resets the sorter's comparators and sortable flags, so this is
        // reapplied after every setDataVector. Columns 1 to 3 compare as plain strings, and the
        // Selected column cannot be sorted.
        TableRowSorter<TableModel> sorter = (TableRowSorter<TableModel>)tblAuthUsers.getRowSorter();
        sorter.setComparator(NAME_COLUMN, Comparator.comparing(s -> (String) s));
        sorter.setComparator(TYPE_COLUMN, Comparator.comparing(s -> (String) s));
        sorter.setComparator(AUTH_SERVER_COLUMN, Comparator.comparing(s -> (String) s));
        sorter.setSortable(SELECTED_COLUMN, false);
        tblAuthUsers.setRowSorter(sorter);
    }

    /**
     * Scans view rows, so the result is a view index, or -1 when the filter hides the row.
     */
    private int getSslRowIndex() {
        for (int i = 0; i < tblAuthUsers.getRowCount(); i++) {
            if (((String) tblAuthUsers.getValueAt(i, NAME_COLUMN)).equals("SSLVPN-Users")) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Collects the distinct values of column 0 over all model rows. A single true value gives
     * SELECTED; mixed values, all false or no rows give DESELECTED. Example: rows true, true,
     * false give DESELECTED.
     */
    private SelectorStatus getAggregatedStateOfUsersGroups() {
        if (model != null) {
            List<Boolean> distinctable = model.getDataVector().stream()
                    .map(entry -> (Boolean)((Vector)entry).get(0))
                    .distinct()
                    .collect(Collectors.toList());
            if (distinctable.size() == 1) {
                return distinctable.get(0) ? SelectorStatus.SELECTED : SelectorStatus.DESELECTED;
            }
        }

        return SelectorStatus.DESELECTED;
    }

    // header render for selected column
    class HeaderRenderer implements TableCellRenderer {

        /**
         * Draws the Selected header as the default header label with a checkbox icon in place of
         * text. A SelectorStatus value sets the box; any other value shows it checked and
         * disabled.
         */
        private final JCheckBox check = new JCheckBox("");
        private final JLabel label = new JLabel("");

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {

            if (value instanceof SelectorStatus) {
                SelectorStatus status = (SelectorStatus)value;
                switch(status) {
                case SELECTED: {
                    check.setSelected(true);
                    check.setEnabled(true);
                    break;
                }
                case DESELECTED: {
                    check.setSelected(false);
                    check.setEnabled(true);
                    break;
                }
                default: {
                    logger.warn("Unknown Status: " + status + ". Treat it as DESELECTED.");
                    check.setSelected(false);
                    check.setEnabled(true);
                    break;
                }
                }
            } else {
                check.setSelected(true);
                check.setEnabled(false);
            }

            check.setOpaque(false);
            check.setFont(table.getFont());

            // Reuses the header's default renderer so this header looks like the others. The text
            // is cleared so only the checkbox shows, wrapped in a label through two
            // ComponentIcons.
            JLabel l = (JLabel) table.getTableHeader().getDefaultRenderer()
                    .getTableCellRendererComponent(table, value, isSelected,
                            hasFocus, row, column);

            label.setIcon(new ComponentIcon(check));
            l.setIcon(new ComponentIcon(label));
            l.setText(null);
            l.setHorizontalAlignment(SwingConstants.CENTER);

            return l;
        }
    }

    /**
     * Paints a component as an icon at its preferred size, which lets a checkbox appear inside a
     * renderer label that holds only text and an icon.
     */
    class ComponentIcon implements Icon {

        private final JComponent cmp;

        private ComponentIcon(JComponent cmp) {
            this.cmp = cmp;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // SwingUtilities.paintComponent needs a container to hold the component while
            // painting; the host component's parent is used.
            SwingUtilities.paintComponent(g, cmp, c.getParent(), x, y,
                    getIconWidth(), getIconHeight());
        }

        @Override
        public int getIconWidth() {
            return cmp.getPreferredSize().width;
        }

        @Override
        public int getIconHeight() {
            return cmp.getPreferredSize().height;
        }
    }
    // end header render

    // model
    class SslSelectableAuthUsersGroupsTableModel extends DefaultTableModel {
        /**
         * The model keeps its own copy of the entries as Object rows. List changes show only after
         * setDataVector, and cell edits reach the list only through tableChanged. This field hides
         * the outer list of the same name here and in the anonymous subclass, and points at the
         * list passed in.
         */
        ArrayList<SelectableAuthUsersGroupsTableEntry> authUsersGroups = new ArrayList<>();

        public SslSelectableAuthUsersGroupsTableModel(ArrayList<SelectableAuthUsersGroupsTableEntry> authUsersGroups,
                String[] columnNames) {
            // Starts with no rows and the column names; setDataVector fills the real rows right
            // after.
            super((Object[][])null, columnNames);
            this.authUsersGroups = authUsersGroups;
            setDataVector(authUsersGroups, columnNames);
        }

        public void setDataVector(ArrayList<SelectableAuthUsersGroupsTableEntry> authUsersGroups, String[] columnNames) {

            // Each row is a selected Boolean, the name, the display type and the display server,
            // in *_COLUMN order.
            Object[][] data = new Object[authUsersGroups.size()][4];
            int i = 0;

            for (SelectableAuthUsersGroupsTableEntry item : authUsersGroups) {
                Object[] row = new Object[4];
                row[0] = ((SelectableAuthUsersGroupsTableEntry)item).isSelected();
                row[1] = item.getName();
                row[2] = item.getDisplayType();
                row[3] = item.getDisplayAuthServer();
                data[i++] = row;
            }
            // The superclass call fires a structure change, which the table and its sorter pick
            // up.
            super.setDataVector(data, columnNames);

            // Skipped during construction, when the table does not exist yet; after each later
            // rebuild the comparators must be set again.
            if (tblAuthUsers != null) {
                setTableSorter();
            }
        }
    }

    /**
     * Default display strings, used as they are when the bundle or a key is missing.
     */
    private static void resourceDefaults()
    {
        authServersDescrStr = "<html>Select one or more authentication servers to authenticate Mobile VPN with SSL users.</html>";
        enableFireboxDBServerChkBox = "Firebox-DB server";
        enableRadiusServerChkBox = "RADIUS";
        radiusNotConfiguredStr = "RADIUS (Not Configured)";
        makeRadiusDefaultServer = "Set RADIUS as default server";
        authenticationServerSettingsBorderTitle = "Authentication Servers";
        configureStr = "Configure...";
        authorizedUsersGroupsSettingsBorderTitle = "Users and Groups";
        usersGroupsDescrStr = "<html>Specify the users and groups for Mobile VPN with SSL. The users and groups you specify are automatically added to the SSLVPN-Users group.</html>";
        newStr = "New...";
        any = "Any";
        fireboxDBUserGroupMenuItem = "Firebox-DB User/Group...";
        otherUserGroupMenuItem = "External User/Group...";
    }

    /**
     * Each string is overwritten only when the bundle returns a non-null value for its key. The
     * configure label uses the ui.configureBtn key rather than one with the panel prefix.
     */
    private static void initLocalization()
    {
        try{
            String tmpStr = null;

            if((tmpStr =  LocalizeUtils.getResStr(res, "SslAuthenticationPanel.ui.authServersDescrStr")) != null)
            {
                authServersDescrStr = tmpStr;
            }

            if((tmpStr =  LocalizeUtils.getResStr(res, "SslAuthenticationPanel.ui.enableFireboxDBServerChkBox")) != null)
            {
                enableFireboxDBServerChkBox = tmpStr;
            }

            if((tmpStr =  LocalizeUtils.getResStr(res, "SslAuthenticationPanel.ui.enableRadiusServerChkBox")) != null)
            {
                enableRadiusServerChkBox = tmpStr;
            }

            if((tmpStr =  LocalizeUtils.getResStr(res, "SslAuthenticationPanel.ui.makeRadiusDefaultServer")) != null)
            {
                makeRadiusDefaultServer = tmpStr;
            }

            if((tmpStr =  LocalizeUtils.getResStr(res, "SslAuthenticationPanel.ui.authenticationServerSettingsBorderTitle")) != null)
            {
                authenticationServerSettingsBorderTitle = tmpStr;
            }

            if((tmpStr =  LocalizeUtils.getResStr(res, "SslAuthenticationPanel.ui.usersGroupsDescrStr")) != null)
            {
                usersGroupsDescrStr = tmpStr;
            }

            if((tmpStr =  LocalizeUtils.getResStr(res, "ui.configureBtn")) != null)
            {
                configureStr = tmpStr;
            }

            if((tmpStr =  LocalizeUtils.getResStr(res, "SslAuthenticationPanel.ui.authorizedUsersGroupsSettingsBorderTitle")) != null)
            {
                authorizedUsersGroupsSettingsBorderTitle = tmpStr;
            }

            if((tmpStr =  LocalizeUtils.getResStr(res, "SslAuthenticationPanel.ui.newStr")) != null)
            {
                newStr = tmpStr;
            }

            if((tmpStr =  LocalizeUtils.getResStr(res, "SslAuthenticationPanel.ui.any")) != null)
            {
                any = tmpStr;
            }

            if((tmpStr =  LocalizeUtils.getResStr(res, "SslAuthenticationPanel.ui.fireboxDBUserGroupMenuItem")) != null)
            {
                fireboxDBUserGroupMenuItem = tmpStr;
            }

            if((tmpStr =  LocalizeUtils.getResStr(res, "SslAuthenticationPanel.ui.otherUserGroupMenuItem")) != null)
            {
                otherUserGroupMenuItem = tmpStr;
            }

            if((tmpStr =  LocalizeUtils.getResStr(res, "SslAuthenticationPanel.ui.radiusNotConfiguredStr")) != null)
            {
                radiusNotConfiguredStr = tmpStr;
            }

        } catch (Throwable e1) {
            e1.printStackTrace();
            logger.error(e1.getMessage(), e1);
        }
    }
}
