/*
 * Builds a Swing panel where the user picks which users and groups may connect through one mobile
 * VPN type. Each row has a checkbox, and when the firmware supports it each group row also has an
 * enforcement flag. prepareAuthUsersGroups reads the auth-group and user-group properties from the
 * IPropertyManager into the shared authUsersGroups list. SelectableAuthUsersGroupsTableModel turns
 * that list into table rows, and tableChanged writes each checkbox edit back into the list by row
 * index, so list order and model row order must stay equal. The constructor must run initData,
 * uiComponents, initialize and initializeState in that order, because each step uses objects the
 * step before it built.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.auth.DefineExAuthGroupObjDialog;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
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
import javax.swing.JTextArea;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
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
 * Implements TableModelListener so the panel itself can copy each cell edit back into
 * authUsersGroups; initialize registers it on the model.
 */
public class AuthUsersGroupsPanel extends JPanel implements TableModelListener {
    private static Logger logger = Logger.getLogger(AuthUsersGroupsPanel.class);
    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    /**
     * Stays null if loading fails; the failure is logged and the English defaults set by
     * resourceDefaults remain in use.
     */
    private static ResourceBundle res = null;

    static {
        // resourceDefaults must run first so every string has a value even when the bundle or a
        // key is missing. Because this block runs before any instance exists, the columnNames
        // initializer below already sees final strings.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Source of all auth-group and user-group settings read here, and the target that
     * saveUserGroup writes back to.
     */
    private IPropertyManager propManager;
    private SelectableAuthUsersGroupsTableModel model;

    /**
     * Auth server names whose rows the row filter lets through. setUsersFilter replaces the whole
     * list, and the filter reads this field each time it runs, so a replacement takes effect on
     * the next model rebuild.
     */
    private ArrayList<String> authServersSelected;

    /**
     * Shared by every panel instance; set once in the static block, first to English defaults and
     * then to localized values where the bundle has them.
     */
    private static String authorizedUsersGroupsSettingsBorderTitle,
            usersGroupsSslDescrStr,
            usersGroupsIkev2DescrStr,
            usersGroupsL2tpDescrStr,
            newStr,
            any,
            fireboxDBUserGroupMenuItem,
            otherUserGroupMenuItem,
            usersGroupsHostSensorDescStr,
            usersGroupsHostSensorDescStr129,
            nameColHeaderStr,
            typeColHeaderStr,
            authServerColHeaderStr,
            hseColHeaderStr,
            hseColHeaderStr129;
    private JTable tblAuthUsers;
    private JButton btnAuthUsersNew;
    private JPopupMenu popupMenuNew;
    /**
     * These are model column indices. They also match view indices only because header reordering
     * is turned off and the optional enforcement column is the last one.
     */
    private static final int SELECTED_COLUMN = 0;
    private static final int NAME_COLUMN = 1;
    private static final int TYPE_COLUMN = 2;
    private static final int AUTH_SERVER_COLUMN = 3;
    private static final int TDR_ENFORCEMENT_COLUMN = 4;
    /**
     * Copied per instance, so the header swap in uiComponents affects only this panel. The
     * "Selected" text is never shown, because column 0 gets a SelectorStatus header value drawn by
     * HeaderRenderer.
     */
    private String[] columnNames = {
            "Selected", nameColHeaderStr, typeColHeaderStr, authServerColHeaderStr, hseColHeaderStr
    };
    /**
     * The model holds this same list object, and model row i must describe element i, because
     * tableChanged writes edits back by index.
     */
    private ArrayList<SelectableAuthUsersGroupsTableEntry> authUsersGroups = new ArrayList<>();
    /**
     * Name of the built-in group for this VPN type; the constructor always overwrites this
     * default.
     */
    private String vpnType = "SSLVPN-Users";

    private String descrStr;
    /**
     * Decides whether column 4 stays visible and whether the enforcement note is added under the
     * table.
     */
    private boolean supportsTdrEnforcement;

    /**
     * vpnType must not be null, since equals is called on it before the try block. Any value other
     * than the IKEv2 or L2TP group name gets the SSL description.
     */
    public AuthUsersGroupsPanel(IPropertyManager propMgr, String vpnType) {
        propManager = propMgr;

        this.vpnType = vpnType;
        if (this.vpnType.equals("IKEv2-Users")) {
            descrStr = usersGroupsIkev2DescrStr;
        } else if (this.vpnType.equals(L2TPObj.getDefaultGroupName())) {
            descrStr = usersGroupsL2tpDescrStr;
        } else {
            descrStr = usersGroupsSslDescrStr;
        }

        // Any failure in these steps is logged and swallowed, leaving a partly built panel; later
        // steps use the list, table and model that earlier steps created.
        try {
            propManager = propMgr;
            initData();
            uiComponents();
            initialize();
            initializeState();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private void initData() {
        supportsTdrEnforcement = ConfigUtils.isOSCompat_12_0_plus(propManager);

        // The default filter lists the localized any plus the server type names, so at first rows
        // of every listed server type pass the filter.
        authServersSelected = new ArrayList<>();
        authServersSelected.add(any);
        authServersSelected.add("Firebox-DB");
        authServersSelected.add("RADIUS");
        authServersSelected.add("RADIUS");
        authServersSelected.add("SecurID");
        authServersSelected.add("LDAP");
        authServersSelected.add("Active Directory");

        prepareAuthUsersGroups();
    }

    /**
     * Rebuilds authUsersGroups from stored configuration. The list is cleared, so checkbox choices
     * made in the table but not stored are lost; the New... handlers snapshot the list first and
     * restore those choices afterwards.
     */
    private void prepareAuthUsersGroups() {
        // get all auth groups, with the group of this VPN type first
        AuthGroupObj[] authGroups = (AuthGroupObj[]) propManager.getPropList("auth-group");
        // The group named after vpnType is moved to index 0 so its items are read first; they
        // become the first copy of each duplicate and keep their position near the top.
        List<AuthGroupObj> authGroupsList = new ArrayList<>(Arrays.asList(authGroups));
        for (AuthGroupObj authGroup : authGroups) {
            if (authGroup.getName().equals(vpnType)) {
                authGroupsList.remove(authGroup);
                authGroupsList.add(0, authGroup);
                break;
            }
        }
        authGroups = authGroupsList.toArray(new AuthGroupObj[0]);

        List<SelectableAuthUsersGroupsTableEntry> vpnTypeUsersGroupsList = new ArrayList<>();

        authUsersGroups.clear();

        if (authGroups != null) {
            for (AuthGroupObj authGroup : authGroups) {
                // Hidden and dvcp groups are skipped entirely, so their items never become rows.
                if (!authGroup.isDvcpObj() && !authGroup.isHiddenObj()) {
                    boolean isVpnGroup = authGroup.getName().equals(vpnType);
                    // Enforcement counts as on only when the option is exactly 1; null or any
                    // other value gives false.
                    boolean tdrEnforcement =
                            (authGroup.getEnforcementCheckOption() != null
                                    && authGroup.getEnforcementCheckOption() == 1);

                    for (AuthGroupObj.Item itemObj : authGroup.getItems()) {
                        // An item is kept if it names this VPN's own group or names none of the
                        // three built-in VPN groups. In an SSL panel, an item named "IKEv2-Users"
                        // fails the test, and the break below stops reading the rest of that
                        // group's items.
                        if (itemObj.getName().equals(vpnType)
                                || (!itemObj.getName().equals("SSLVPN-Users")
                                        && !itemObj.getName().equals("IKEv2-Users")
                                        && !itemObj.getName().equals(L2TPObj.getDefaultGroupName()))) {
                            boolean isVpnGroupItem = false;
                            // True only when a group other than the VPN group contains the VPN
                            // group itself as an item; that row then starts checked.
                            if (!isVpnGroup && itemObj.getName().equals(vpnType)) {
                                isVpnGroupItem = true;
                            }

                            int type;
                            // The continue in the default branch belongs to the enclosing for
                            // loop, so items of any other type are dropped without making a row.
                            switch (itemObj.getType()) {
                                case "Authorized User":
                                    type = 1;
                                    break;
                                case "Authorized Membership":
                                    type = 2;
                                    break;
                                default:
                                    continue;
                            }

                            String authServer = itemObj.getAuthDomain();
                            // An empty auth domain is shown as the localized any;
                            // getAuthUsersGroups maps it back to an empty string.
                            if (authServer.equals("")) {
                                authServer = any;
                            }

                            SelectableAuthUsersGroupsTableEntry obj =
                                    new SelectableAuthUsersGroupsTableEntry(isVpnGroupItem, itemObj.getName(), type, authServer, tdrEnforcement);

                            // Duplicates are found with equals, which compares name, type and
                            // server only. When an entry appears in several groups, each later
                            // group overwrites the flag, so the last group wins. For example,
                            // alice/1/Firebox-DB in group A with enforcement on and group B with
                            // it off ends with enforcement off.
                            boolean isExist = false;
                            for (SelectableAuthUsersGroupsTableEntry existUser : authUsersGroups) {
                                if (existUser.equals(obj)) {
                                    isExist = true;
                                    if (existUser.getTdrEnforcement() != obj.getTdrEnforcement()) {
                                        existUser.setTdrEnforcement(obj.getTdrEnforcement());
                                    }
                                    break;
                                }
                            }
                            if (!isExist) {
                                // Rows naming the VPN group go to index 0 instead of the end of
                                // the list.
                                if (itemObj.getName().equals(vpnType)) {
                                    authUsersGroups.add(0, obj);
                                } else {
                                    authUsersGroups.add(obj);
                                }
                            }

                            // Only items read from the VPN group itself are remembered for
                            // pre-selection; a duplicate still matches its stored row later
                            // because contains uses equals.
                            if (isVpnGroup) {
                                vpnTypeUsersGroupsList.add(obj);
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }

        // select entries inside the group of this VPN type
        for (SelectableAuthUsersGroupsTableEntry entry : authUsersGroups) {
            if (vpnTypeUsersGroupsList.contains(entry)) {
                authUsersGroups.get(authUsersGroups.indexOf(entry)).setSelected(true);
            }
        }

        // select firebox-db entries inside user-group
        FireboxGroupObj fwRemoteUserGrp = (FireboxGroupObj) propManager.getProp("user-group", vpnType);
        if (fwRemoteUserGrp != null) {
            for (String fwUserGrpMember  : fwRemoteUserGrp.getUsers()) {
                SelectableAuthUsersGroupsTableEntry entry = authUsersGroups.stream().filter(e -> fwUserGrpMember.equals(e.getName())
                        && "Firebox-DB".equals(e.getAuthServer())
                        && e.getType() == 1)
                        .findFirst().orElse(null);
                if (entry != null) {
                    entry.setSelected(true);
                }
            }
        }

        // Insert the special group of this VPN type
        SelectableAuthUsersGroupsTableEntry fireboxSslGrp = new SelectableAuthUsersGroupsTableEntry(true, vpnType, 2, any, false);
        if (!authUsersGroups.contains(fireboxSslGrp)) {
            authUsersGroups.add(0, fireboxSslGrp);
        }
    }

    /**
     * Stores the given list by reference and unchecks every row whose server is neither any nor in
     * it, so no hidden row stays selected. With filter [Any, LDAP], a RADIUS row is unchecked
     * while Any and LDAP rows keep their state; the VPN group row has server any, so it is never
     * touched.
     */
    public void setUsersFilter(ArrayList<String> authServersSelectedParam) {
        this.authServersSelected = authServersSelectedParam;
        for (SelectableAuthUsersGroupsTableEntry obj : authUsersGroups) {
            String authServerStr = obj.getAuthServer();
            if (!authServerStr.equals(any)
                    && !authServersSelected.contains(authServerStr)) {
                obj.setSelected(false);
            }
        }
        // Rebuilding the model reapplies the row filter with the new list and resets the sorter.
        // The header checkbox is then recomputed from the new data.
        model.setDataVector(authUsersGroups, columnNames);
        tblAuthUsers.getColumnModel().getColumn(SELECTED_COLUMN).setHeaderValue(getAggregatedStateOfUsersGroups());
        tblAuthUsers.getTableHeader().repaint();
        guiComponentsState();
    }

    private void uiComponents() {
        if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
            // FireboxOS 12.6 replaced service TDR by service NAE.
            columnNames[TDR_ENFORCEMENT_COLUMN] = hseColHeaderStr129;
        }

        setBorder(
                BorderFactory.createCompoundBorder(
                        new TitledBorder(
                                BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                                authorizedUsersGroupsSettingsBorderTitle),
                        BorderFactory.createEmptyBorder(5, 7, 5, 7)));
        JLabel descrStrLabel = new JLabel(descrStr);

        // Column classes come from the values in row 0, so columns 0 and 4 report Boolean and get
        // the checkbox renderer and editor, while the rest report String. An empty list falls back
        // to boolean.class.
        model = new SelectableAuthUsersGroupsTableModel(authUsersGroups, columnNames) {
            @Override
            public Class getColumnClass(int colIndex) {
                if (!authUsersGroups.isEmpty()) {
                    return getValueAt(0, colIndex).getClass();
                }
                return boolean.class;
            }
        };

        tblAuthUsers = new JTable(model);
        tblAuthUsers.getColumnModel().getColumn(SELECTED_COLUMN).setPreferredWidth(30);
        tblAuthUsers.getColumnModel().getColumn(NAME_COLUMN).setPreferredWidth(145);
        tblAuthUsers.getColumnModel().getColumn(TYPE_COLUMN).setPreferredWidth(60);
        tblAuthUsers.getColumnModel().getColumn(AUTH_SERVER_COLUMN).setPreferredWidth(140);
        tblAuthUsers.getColumnModel().getColumn(TDR_ENFORCEMENT_COLUMN).setPreferredWidth(100);
        tblAuthUsers.getTableHeader().setReorderingAllowed(false);
        // The automatic sorter is replaced by the filtering sorter further down.
        tblAuthUsers.setAutoCreateRowSorter(true);
        // Keeps the existing TableColumn objects when setDataVector fires structure-changed
        // events, so widths, header renderers and the removal of column 4 in initializeState
        // survive each model rebuild.
        tblAuthUsers.setAutoCreateColumnsFromModel(false);
        tblAuthUsers.getColumnModel().getColumn(SELECTED_COLUMN).setHeaderRenderer(new HeaderRenderer());
        // Column 0's header value is a SelectorStatus rather than text; HeaderRenderer draws it as
        // a checkbox.
        tblAuthUsers.getColumnModel().getColumn(SELECTED_COLUMN).setHeaderValue(getAggregatedStateOfUsersGroups());

        MultiLineTableHeaderRenderer renderer = new MultiLineTableHeaderRenderer();
        tblAuthUsers.getColumnModel().getColumn(NAME_COLUMN).setHeaderRenderer(renderer);
        tblAuthUsers.getColumnModel().getColumn(TYPE_COLUMN).setHeaderRenderer(renderer);
        tblAuthUsers.getColumnModel().getColumn(AUTH_SERVER_COLUMN).setHeaderRenderer(renderer);
        tblAuthUsers.getColumnModel().getColumn(TDR_ENFORCEMENT_COLUMN).setHeaderRenderer(renderer);
        tblAuthUsers.setShowGrid(false);

        // handle header selection (update column 0 value)
        tblAuthUsers.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A click on the column 0 header checks every model row when the header reads
                // DESELECTED and unchecks them otherwise. Rows hidden by the filter are included.
                // Each setValueAt fires tableChanged, and the final header assignment replaces the
                // state tableChanged computed during the loop.
                JTable tbl = ((JTableHeader) e.getComponent()).getTable();
                TableColumnModel colModel = tbl.getColumnModel();
                TableModel model = tbl.getModel();
                int columnIndexInView = colModel.getColumnIndexAtX(e.getX());
                int indexInModel = tbl.convertColumnIndexToModel(columnIndexInView);
                if (indexInModel == SELECTED_COLUMN && model.getRowCount() > 0) {
                    TableColumn column = colModel.getColumn(columnIndexInView);
                    Object status = column.getHeaderValue();
                    boolean selected = SelectorStatus.DESELECTED.equals(status);
                    for (int rowIndex = 0; rowIndex < model.getRowCount(); rowIndex++) {
                        model.setValueAt(selected, rowIndex, indexInModel);
                    }
                    column.setHeaderValue(selected ? SelectorStatus.SELECTED : SelectorStatus.DESELECTED);
                }
            }
        });

        // A single JCheckBox is reused for every Boolean cell, so selection, enabled state,
        // colours and border must all be set again on each call.
        tblAuthUsers.setDefaultRenderer(Boolean.class, new DefaultTableCellRenderer() {
            private static final long serialVersionUID = 1L;
            JCheckBox check = new JCheckBox();

            @Override
            public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSel, final boolean hasFocus, final int row1, final int col) {
                JLabel ret = (JLabel) super.getTableCellRendererComponent(table, value, isSel, hasFocus, row1, col);
                check.setSelected((boolean) value);

                check.setHorizontalAlignment(CENTER);

                // Disable VPN-Users checker. Cannot disable it from model, the model actually disable all selection control. So disable here.
                int row = getVpnTypeRowIndex();
                check.setEnabled((row != row1) || (col != 0));

                check.setBackground(ret.getBackground());
                check.setBorder(ret.getBorder());

                // The enforcement box looks enabled only when the model would let it be edited;
                // the view row is converted because sorting and filtering make view and model rows
                // differ.
                if (col == TDR_ENFORCEMENT_COLUMN) {
                    check.setEnabled(model.isTdrEnforcementEdiable(tblAuthUsers.convertRowIndexToModel(row1)));
                }
                return check;
            }
        });

        // A row is shown if its server column equals any, if that server is in
        // authServersSelected, or if its name is the VPN group. With filter [Any, LDAP], a
        // bob/RADIUS row is hidden while the VPN group row always stays visible.
        RowFilter<Object, Object> rowFilter = new RowFilter<Object, Object>() {
            @Override
            public boolean include(Entry entry) {
                String authServerNametype = (String) entry.getValue(3);
                if (any.equals(authServerNametype)) {
                    return true;
                }
                if (authServersSelected.contains(authServerNametype)) {
                    return true;
                }
                String nametype = (String) entry.getValue(1);
                return nametype.equals(vpnType);
            }
        };
        TableRowSorter<TableModel> sorter = new TableRowSorter<>(model);
        sorter.setRowFilter(rowFilter);
        tblAuthUsers.setRowSorter(sorter);

        // Must follow setRowSorter, because setTableSorter fetches the sorter back from the table
        // to add its comparators.
        setTableSorter();

        JScrollPane pane = new JScrollPane(tblAuthUsers);
        pane.getViewport().setBackground(Color.white);

        btnAuthUsersNew = new JButton(newStr);
        popupMenuNew = new JPopupMenu();
        btnAuthUsersNew.addMouseListener(new MouseAdapter() {
            // Opens the menu at the press point, so a single press on New... shows both choices.
            public void mousePressed(MouseEvent e) {
                popupMenuNew.show(e.getComponent(), e.getX(), e.getY());
            }
        });
        JMenuItem itemAnyOrRadiusUserGroup = new JMenuItem(otherUserGroupMenuItem);
        itemAnyOrRadiusUserGroup.addActionListener(this::itemAnyOrRadiusUserGroup_actionPerformed);
        JMenuItem itemFireboxDBUserGroup = new JMenuItem(fireboxDBUserGroupMenuItem);
        itemFireboxDBUserGroup.addActionListener(this::itemFireboxDBUserGroup_actionPerformed);
        popupMenuNew.add(itemFireboxDBUserGroup);
        popupMenuNew.add(itemAnyOrRadiusUserGroup);

        setLayout(new GridBagLayout());
        // Layout: the description spans the top row, the table fills both directions at column 0
        // across rows 1–2, the New... button sits at its top right, and the optional enforcement
        // note goes in row 3.
        add(descrStrLabel, new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        add(pane, new GridBagConstraints(0, 1, 1, 2, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        add(btnAuthUsersNew, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        if (supportsTdrEnforcement) {
            String notifyMsg = usersGroupsHostSensorDescStr;
            if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
                notifyMsg = usersGroupsHostSensorDescStr129;
            }
            add(new JLabel(notifyMsg), new GridBagConstraints(0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
        }
    }

    /**
     * Opens the Firebox-DB users pane and then refreshes the rows. The clones keep their old
     * selected flags, and because equals ignores selection, each clone still matches its rebuilt
     * entry by name, type and server.
     */
    private void itemFireboxDBUserGroup_actionPerformed(ActionEvent actionEvent) {
        // make a copy, we need to compare later how the list changed after the dialog
        ArrayList<SelectableAuthUsersGroupsTableEntry> usersList = new ArrayList<>();
        if (authUsersGroups != null && !authUsersGroups.isEmpty()) {
            for (SelectableAuthUsersGroupsTableEntry entry : authUsersGroups) {
                usersList.add(entry.clone());
            }
        }

        AuthenticationServersDialog dialog;
        Container parentContainer = AuthUsersGroupsPanel.this.getTopLevelAncestor();
        // The top-level ancestor is used as the dialog owner, typed as a Frame when it is one and
        // as a Dialog otherwise.
        if (parentContainer instanceof Frame) {
            dialog = new AuthenticationServersDialog((Frame) parentContainer, propManager, true);
        } else {
            dialog = new AuthenticationServersDialog((Dialog) parentContainer, propManager, true);
        }
        dialog.toFireboxPaneOnly();
        dialog.snapToCenter(parentContainer);
        dialog.setVisible(true);
        // guiComponentsState runs only when the return code is 0, but the rebuild below runs
        // whatever the dialog returned.
        if (dialog.getReturnCode() == 0) {
            guiComponentsState();
        }

        // The rebuild re-derives selection from stored settings; the loop then puts back the
        // user's earlier choices. For example, a previously unchecked alice stays unchecked even
        // if stored settings would check her, while a newly created bob comes up checked.
        updateUsersGroups();
        for (SelectableAuthUsersGroupsTableEntry userEntry : authUsersGroups) {
            if (!usersList.contains(userEntry)) {
                // newly added Firebox-DB user
                userEntry.setSelected(true);
            } else {
                // keep existing behavior
                SelectableAuthUsersGroupsTableEntry oldEntry = usersList.get(usersList.indexOf(userEntry));
                userEntry.setSelected(oldEntry.isSelected());
            }
        }
        model.setDataVector(authUsersGroups, columnNames);
    }

    /**
     * Same snapshot, rebuild and restore pattern as the Firebox-DB handler, but when the dialog
     * returns 0 the edited user or group it returns is also saved.
     */
    private void itemAnyOrRadiusUserGroup_actionPerformed(ActionEvent actionEvent) {
        // make a copy, we need to compare later how the list changed after the dialog
        ArrayList<SelectableAuthUsersGroupsTableEntry> usersList = new ArrayList<>();
        if (authUsersGroups != null && !authUsersGroups.isEmpty()) {
            for (SelectableAuthUsersGroupsTableEntry entry : authUsersGroups) {
                usersList.add(entry.clone());
            }
        }

        ArrayList dialogList = new ArrayList<>();

        try {
            Container parentContainer = AuthUsersGroupsPanel.this.getTopLevelAncestor();
            // The enable-login option is hidden only for SSL; the dialog starts in user mode for
            // SSL and IKEv2 and in group mode for L2TP and any other type.
            boolean showEnableLogin = !vpnType.equals("SSLVPN-Users");
            boolean typeUser = vpnType.equals("SSLVPN-Users") || vpnType.equals("IKEv2-Users");

            // Launch the User/Group auth server dialog.
            CommonPropDialog dialog;
            if (parentContainer instanceof Dialog) {
                dialog = new DefineExAuthGroupObjDialog((Dialog) parentContainer, propManager, dialogList, true, showEnableLogin, typeUser);
            } else {
                dialog = new DefineExAuthGroupObjDialog((Frame) parentContainer, propManager, dialogList, true, showEnableLogin, typeUser);
            }
            dialog.snapToCenter(parentContainer);
            dialog.setVisible(true);
            if (dialog.getReturnCode() == 0) {
                Object obj = dialog.getUserObject();
                // Only an AuthGroupObjUI result is saved; any other user object leaves stored
                // settings unchanged.
                if (obj instanceof AuthGroupObjUI) {
                    AuthGroupObjUI authGroupObjUI = (AuthGroupObjUI) obj;
                    saveUserGroup(authGroupObjUI);
                    guiComponentsState();
                }
            }

            // start to find what's new/changed
            updateUsersGroups();
            for (SelectableAuthUsersGroupsTableEntry userEntry : authUsersGroups) {
                if (!usersList.contains(userEntry)) {
                    // newly added user/group
                    userEntry.setSelected(true);
                } else {
                    // keep existing behavior
                    SelectableAuthUsersGroupsTableEntry oldEntry = usersList.get(usersList.indexOf(userEntry));
                    userEntry.setSelected(oldEntry.isSelected());
                }
            }
            model.setDataVector(authUsersGroups, columnNames);

        } catch (Throwable e) {
            // Any failure is logged and shown in an error dialog; if it happens before
            // setDataVector, the table keeps its old rows.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            Container parentFrame = AuthUsersGroupsPanel.this.getTopLevelAncestor();
            CommonUtils.showErrorDialog(parentFrame, e);
        }
    }

    /**
     * Writes an edited user or group into the property manager, using the same name rule as
     * prepareAuthUsersGroups, so objects for the other VPN types' built-in groups are never
     * written. It reuses the wrapped AuthGroupObj or creates one, copies the settings, and
     * corrects the first item's type. A user-mode object over a group entry gets "Authorized
     * User", and the reverse gets "Authorized Membership".
     */
    private void saveUserGroup(AuthGroupObjUI obj) {
        if (obj.getName().equals(vpnType)
                || (!obj.getName().equals("SSLVPN-Users")
                        && !obj.getName().equals("IKEv2-Users")
                        && !obj.getName().equals(L2TPObj.getDefaultGroupName()))) {
            AuthGroupObj authObj = obj.getAuthObj();
            if (authObj == null) {
                authObj = UsrsGrpsUtils.createAuthGroupObj(propManager, obj);
            }
            authObj.setDescr(obj.getDescr());
            authObj.setAuthServer(obj.getAuthServer());
            authObj.setEnableLoginSetting(obj.getEnableLoginSetting());
            authObj.setLoginLimit(obj.getLoginLimit());
            authObj.setLoginOption(obj.getLoginOption());
            authObj.setEnforcementCheckOption(obj.getEnforcementCheckOption());

            if (obj.isTypeUser() && authObj.isGroup() && authObj.getItems().length > 0) {
                authObj.getItems()[0].setType("Authorized User");
            } else if (!obj.isTypeUser() && authObj.isUser() && authObj.getItems().length > 0) {
                AuthGroupObj.Item item = authObj.getItems()[0];
                item.setType("Authorized Membership");
            }
            propManager.putProp(authObj);
        }
    }

    private void initialize() {
        // Registered only after uiComponents, so the model rebuilds during construction reach no
        // listener.
        tblAuthUsers.getModel().addTableModelListener(this);
    }

    /**
     * Re-reads stored settings and refreshes the table; checkbox choices that were not stored are
     * dropped.
     */
    public void updateUsersGroups() {
        prepareAuthUsersGroups();
        model.setDataVector(authUsersGroups, columnNames);
    }

    @Override
    public void tableChanged(TableModelEvent event) {
        // Only firstRow is read, so each event is treated as a one-row edit. It is a model row and
        // is used directly as an index into authUsersGroups.
        int firstRow = event.getFirstRow();
        int column = event.getColumn();

        // Structure-changed events from setDataVector carry a negative first row and are ignored
        // here. Whole-table data events carry column -1 and match neither branch below.
        if (firstRow < 0) {
            return;
        }

        if (column == SELECTED_COLUMN) {
            // The event source is cast to DefaultTableModel; the model built in uiComponents
            // extends it.
            DefaultTableModel tblModel = (DefaultTableModel) event.getSource();
            String userGroupName = (String) tblModel.getValueAt(firstRow, NAME_COLUMN);
            boolean selected = (boolean) tblModel.getValueAt(firstRow, column);
            // Unchecking the VPN group row is undone. The setValueAt fires a second event that now
            // reads true and takes the else branch, so the revert happens once and does not loop.
            if (!selected && userGroupName.equals(vpnType)) {
                authUsersGroups.get(firstRow).setSelected(true);
                tblModel.setValueAt(true, firstRow, SELECTED_COLUMN);
            } else {
                authUsersGroups.get(firstRow).setSelected(selected);
            }
            // Only update events refresh the header checkbox, and only the header cell of column 0
            // is repainted.
            if (event.getType() == TableModelEvent.UPDATE) {
                tblAuthUsers.getColumnModel().getColumn(SELECTED_COLUMN).setHeaderValue(getAggregatedStateOfUsersGroups());
                JTableHeader header = tblAuthUsers.getTableHeader();
                header.repaint(header.getHeaderRect(SELECTED_COLUMN));
            }
            tblAuthUsers.repaint();
        } else if (column == TDR_ENFORCEMENT_COLUMN) {
            boolean tdrEnforcement = (boolean) model.getValueAt(firstRow, column);
            authUsersGroups.get(firstRow).setTdrEnforcement(tdrEnforcement);
        }
    }

    /**
     * Loads entries supplied by the caller, using the same name rule as prepareAuthUsersGroups.
     * Clones are stored so the caller's objects are not shared, and an empty server becomes the
     * localized any.
     */
    void populateValues(ArrayList<SelectableAuthUsersGroupsTableEntry> usersGroups) {
        authUsersGroups.clear();

        for (SelectableAuthUsersGroupsTableEntry obj : usersGroups) {
            if (obj.getName().equals(vpnType)
                    || (!obj.getName().equals("SSLVPN-Users")
                            && !obj.getName().equals("IKEv2-Users")
                            && !obj.getName().equals(L2TPObj.getDefaultGroupName()))) {
                SelectableAuthUsersGroupsTableEntry clone = obj.clone();
                if (obj.getAuthServer().equals("")) {
                    clone.setAuthServer(any);
                }
                authUsersGroups.add(clone);
            }
        }

        updateUsersGroups();
        guiComponentsState();
    }

    private void initializeState() {
        // The enforcement column is removed from the view only; the model still holds its values
        // at index 4, so tableChanged and setSelectedUsersGroups keep working on it.
        if (!supportsTdrEnforcement) {
            tblAuthUsers.removeColumn(tblAuthUsers.getColumnModel().getColumn(TDR_ENFORCEMENT_COLUMN));
        }
        guiComponentsState();
    }

    /**
     * Has no body in this class, yet it is called after every list rebuild and enable change.
     */
    void guiComponentsState() {
    }

    /**
     * Switches the New... button, its menu and the table together.
     */
    void setGUIEnabled(boolean isEnabled) {
        btnAuthUsersNew.setEnabled(isEnabled);
        tblAuthUsers.setEnabled(isEnabled);
        popupMenuNew.setEnabled(isEnabled);

        guiComponentsState();
    }

    /**
     * Returns clones, so callers cannot change the panel's rows. The localized any is mapped back
     * to an empty string, reversing the load mapping; the built-in VPN group row comes back with
     * server "".
     */
    public ArrayList<SelectableAuthUsersGroupsTableEntry> getAuthUsersGroups() {
        ArrayList<SelectableAuthUsersGroupsTableEntry> ret = new ArrayList<>();
        for (SelectableAuthUsersGroupsTableEntry obj : authUsersGroups) {
            SelectableAuthUsersGroupsTableEntry clone = obj.clone();
            if (obj.getAuthServer().equals(any)) {
                clone.setAuthServer("");
            }
            ret.add(clone);
        }
        return ret;
    }

    /**
     * Copies selection and enforcement from the given entries onto every model row whose name,
     * type and server cells equal that entry's display values. Writing through the model fires
     * tableChanged, so authUsersGroups and the header checkbox follow; the VPN group row cannot be
     * unchecked this way either.
     */
    public void setSelectedUsersGroups(ArrayList<SelectableAuthUsersGroupsTableEntry> usersGroups) {
        TableModel tm = tblAuthUsers.getModel();
        for (SelectableAuthUsersGroupsTableEntry obj : usersGroups) {
            for (int i = 0; i < tm.getRowCount(); i++) {
                if (tm.getValueAt(i, NAME_COLUMN).equals(obj.getName())
                        && tm.getValueAt(i, TYPE_COLUMN).equals(obj.getDisplayType())
                        && tm.getValueAt(i, AUTH_SERVER_COLUMN).equals(obj.getDisplayAuthServer())) {

                    tm.setValueAt(obj.isSelected() ? Boolean.TRUE : Boolean.FALSE, i, SELECTED_COLUMN);
                    // Written at model index 4 even when that column was removed from the view.
                    tm.setValueAt(obj.getTdrEnforcement() ? Boolean.TRUE : Boolean.FALSE, i, TDR_ENFORCEMENT_COLUMN);
                }
            }
        }
    }

    private void setTableSorter() {
        // Called again after every model rebuild because setDataVector resets the sorter's column
        // setup. The comparators cast cells to String, and the two Boolean columns are made
        // unsortable.
        TableRowSorter<TableModel> sorter = (TableRowSorter<TableModel>) tblAuthUsers.getRowSorter();
        sorter.setComparator(NAME_COLUMN, Comparator.comparing(s -> (String) s));
        sorter.setComparator(TYPE_COLUMN, Comparator.comparing(s -> (String) s));
        sorter.setComparator(AUTH_SERVER_COLUMN, Comparator.comparing(s -> (String) s));
        sorter.setSortable(SELECTED_COLUMN, false);
        sorter.setSortable(TDR_ENFORCEMENT_COLUMN, false);

        tblAuthUsers.setRowSorter(sorter);
    }

    private int getVpnTypeRowIndex() {
        // Scans view rows and returns the first row named after the VPN group, or -1 when that row
        // is filtered out or missing.
        for (int i = 0; i < tblAuthUsers.getRowCount(); i++) {
            String name = (String) tblAuthUsers.getValueAt(i, 1);
            if (name.equals(vpnType)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Derives the header state from the distinct values in column 0 of every model row, including
     * filtered rows. SELECTED is returned only when all rows are checked; all unchecked, mixed,
     * empty or a null model give DESELECTED. For example, [true, false, true] has distinct values
     * [true, false], so the result is DESELECTED.
     */
    private SelectorStatus getAggregatedStateOfUsersGroups() {
        if (model != null) {
            List<Boolean> selectedStates = model
                .getDataVector().stream()
                .map(o -> (Boolean) ((Vector) o).get(0))
                .distinct()
                .collect(Collectors.toList());
            if (selectedStates.size() == 1) {
                return selectedStates.get(0) ? SelectorStatus.SELECTED : SelectorStatus.DESELECTED;
            }
        }
        return SelectorStatus.DESELECTED;
    }

    /**
     * Header values for column 0, read by HeaderRenderer and the header click handler.
     */
    private enum SelectorStatus {
        SELECTED,
        DESELECTED
    }

    /**
     * Table entry that adds a checkbox flag to the base entry's name, type, server and enforcement
     * data.
     */
    public static class SelectableAuthUsersGroupsTableEntry extends UsersGroupsPanel.AuthUsersGroupsTableEntry implements Cloneable {
        boolean selected = false;

        public SelectableAuthUsersGroupsTableEntry(boolean selected, String name, int type, String authServer, boolean tdrEnforcement) {
            super(name, type, authServer, tdrEnforcement);
            this.selected = selected;
        }

        // compatible method
        public SelectableAuthUsersGroupsTableEntry(String name, int type, String authServer, boolean tdrEnforcement) {
            super(name, type, authServer, tdrEnforcement);
        }

        public SelectableAuthUsersGroupsTableEntry(String name, int type, String authServer) {
            super(name, type, authServer, false);
        }

        public SelectableAuthUsersGroupsTableEntry(boolean selected, String name, int type, String authServer) {
            super(name, type, authServer, false);
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Builds a new entry from all five values instead of calling Object.clone.
         */
        public SelectableAuthUsersGroupsTableEntry clone() {
            return new SelectableAuthUsersGroupsTableEntry(selected, getName(), getType(), getAuthServer(), getTdrEnforcement());
        }

        /**
         * Ignores selected and enforcement, so a clone with a different checkbox state still
         * counts as equal; contains, indexOf and the duplicate checks in this file rely on that.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof SelectableAuthUsersGroupsTableEntry)) {
                return false;
            }

            SelectableAuthUsersGroupsTableEntry otherObj = (SelectableAuthUsersGroupsTableEntry) obj;

            return getName().equals(otherObj.getName()) &&
                    getType() == otherObj.getType() &&
                    getAuthServer().equals(otherObj.getAuthServer());
        }
    }

    /**
     * Inner class so that setDataVector can reach tblAuthUsers and setTableSorter. Its list field
     * holds the same list object as the panel's.
     */
    class SelectableAuthUsersGroupsTableModel extends DefaultTableModel {
        ArrayList<SelectableAuthUsersGroupsTableEntry> authUsersGroups = new ArrayList<>();

        SelectableAuthUsersGroupsTableModel(ArrayList<SelectableAuthUsersGroupsTableEntry> authUsersGroups, String[] columnNames) {
            super(null, columnNames);
            this.authUsersGroups = authUsersGroups;
            setDataVector(authUsersGroups, columnNames);
        }

        /**
         * Converts entries to rows in list order: checkbox, name, display type, display server,
         * enforcement. The call below to DefaultTableModel replaces all rows and fires a
         * structure-changed event.
         */
        public void setDataVector(ArrayList<SelectableAuthUsersGroupsTableEntry> authUsersGroups, String[] columnNames) {
            Object[][] data = new Object[authUsersGroups.size()][4];
            int i = 0;
            for (SelectableAuthUsersGroupsTableEntry obj : authUsersGroups) {
                Object[] row = new Object[6];
                row[0] = obj.isSelected();
                row[1] = obj.getName();
                row[2] = obj.getDisplayType();
                row[3] = obj.getDisplayAuthServer();
                row[4] = obj.getTdrEnforcement();
                data[i] = row;
                i++;
            }
            setDataVector(data, columnNames);

            // reset table sorter
            if (tblAuthUsers != null) {
                setTableSorter();
            }
        }

        /**
         * The enforcement box can be edited only when the row is checked and its type cell equals
         * UsersGroupsPanel.groupStr. An unchecked group row or any user row gives false.
         */
        public boolean isTdrEnforcementEdiable(int row) {
            String type = (String) getValueAt(row, TYPE_COLUMN);
            return (boolean) getValueAt(row, SELECTED_COLUMN) && (type.compareTo(UsersGroupsPanel.groupStr) == 0);
        }

        /**
         * Other columns use DefaultTableModel's default editability.
         */
        public boolean isCellEditable(int row, int column) {
            if (column == TDR_ENFORCEMENT_COLUMN) {
                return isTdrEnforcementEdiable(row);
            } else {
                return super.isCellEditable(row, column);
            }
        }
    }

    /**
     * Lets a component be drawn as an icon, sized to its preferred size; HeaderRenderer uses it to
     * nest a checkbox inside a label inside the header cell.
     */
    class ComponentIcon implements Icon {
        private final JComponent cmp;

        private ComponentIcon(JComponent cmp) {
            this.cmp = cmp;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // The painted component is placed in the parent of the component being drawn, so its
            // state is not kept between paints.
            SwingUtilities.paintComponent(g, cmp,
                    c.getParent(),
                    x, y, getIconWidth(), getIconHeight());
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

    /**
     * Draws column 0's header as a checkbox that mirrors the SelectorStatus header value.
     */
    class HeaderRenderer implements TableCellRenderer {
        private final JCheckBox check = new JCheckBox("");
        private final JLabel label = new JLabel("");

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Any header value that is not a SelectorStatus, such as the initial text, is shown
            // checked and disabled.
            if (value instanceof SelectorStatus) {
                switch ((SelectorStatus) value) {
                    case SELECTED:
                        check.setSelected(true);
                        check.setEnabled(true);
                        break;
                    case DESELECTED:
                        check.setSelected(false);
                        check.setEnabled(true);
                        break;
                    default:
                        logger.warn("Unknown Status: " + value + ". Treat it as DESELECTED.");
                        check.setSelected(false);
                        check.setEnabled(true);
                }
            } else {
                check.setSelected(true);
                check.setEnabled(false);
            }
            check.setOpaque(true);
            check.setFont(table.getFont());
            // Starts from the header's default renderer so the cell matches the other headers. The
            // checkbox goes inside a label icon, that label becomes the header icon, and the text
            // is cleared so only the box shows.
            JLabel c1 = (JLabel) table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            label.setIcon(new ComponentIcon(check));
            c1.setOpaque(true);
            c1.setIcon(new ComponentIcon(label));
            c1.setText(null);
            c1.setHorizontalAlignment(JLabel.CENTER);
            c1.setBorder(UIManager.getBorder("TableHeader.cellBorder"));

            // The same fixed light grey is used for the checkbox and the header cell so the box
            // blends into the header.
            Color clr = new Color(239, 239, 239);
            check.setBackground(clr);
            c1.setBackground(clr);

            return c1;
        }
    }

    /**
     * Header renderer for the text columns that wraps long titles onto several lines instead of
     * cutting them off.
     */
    class MultiLineTableHeaderRenderer extends JTextArea implements TableCellRenderer {
        public MultiLineTableHeaderRenderer() {
            setEditable(false);
            setLineWrap(true);
            setOpaque(false);
            setFocusable(false);
            setWrapStyleWord(true);
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        }

        public Component getTableCellRendererComponent(JTable table,
                                                        Object value, boolean isSelected, boolean hasFocus,
                                                        int row, int column) {
            // Reads the width of the column at this view index and sizes the text area to it, so
            // the wrapping follows the column width.
            int colModelIndex = table.getColumnModel().getColumn(column).getWidth();
            setText((String) value);
            setSize(colModelIndex, getPreferredSize().height);
            return this;
        }
    }

    private static void resourceDefaults() {
        // English defaults; initLocalization replaces each one whose bundle key is found.
        authorizedUsersGroupsSettingsBorderTitle = "Users and Groups";
        usersGroupsSslDescrStr = "<html>Specify the users and groups for Mobile VPN with SSL. The users and groups you specify are automatically added to the SSLVPN-Users group.</html>";
        usersGroupsIkev2DescrStr = "<html>Specify the users and groups for Mobile VPN with IKEv2. The users and groups you specify are automatically added to the IKEv2-Users group.</html>";
        usersGroupsL2tpDescrStr = "<html>Specify the users and groups for Mobile VPN with L2TP. The users and groups you specify are automatically added to the L2TP-Users group.</html>";
        newStr = "New...";
        any = "Any";
        fireboxDBUserGroupMenuItem = "Firebox-DB User/Group...";
        otherUserGroupMenuItem = "External User/Group...";
        usersGroupsHostSensorDescStr = "<html>If you select Host Sensor Enforcement, hosts must meet the Host Sensor Enforcement requirements specified at <b>Subscription Services > Threat Detection</b> to connect to this Firebox through a mobile VPN.</html>";
        usersGroupsHostSensorDescStr129 = "<html>If you select Network Access Enforcement, hosts must meet the Network Access Enforcement requirements specified at <b>Subscription Services > Network Access Enforcement</b> to connect to this Firebox through a mobile VPN.</html>";
        nameColHeaderStr = "Name";
        typeColHeaderStr = "Type";
        authServerColHeaderStr = "Authentication Server";
        hseColHeaderStr = "Host Sensor Enforcement";
        hseColHeaderStr129 = "Network Access Enforcement";
    }

    /**
     * Each key replaces its default only when the bundle returns a non-null value. All lookups
     * share one try block, so an exception stops the remaining lookups and those strings keep
     * their defaults.
     */
    private static void initLocalization() {
        try {
            String str = LocalizeUtils.getResStr(res, "AuthUsersGroupsPanel.ui.usersGroupsSslDescrStr");
            if (str != null) {
                usersGroupsSslDescrStr = str;
            }

            str = LocalizeUtils.getResStr(res, "AuthUsersGroupsPanel.ui.usersGroupsIkev2DescrStr");
            if (str != null) {
                usersGroupsIkev2DescrStr = str;
            }

            str = LocalizeUtils.getResStr(res, "AuthUsersGroupsPanel.ui.usersGroupsL2tpDescrStr");
            if (str != null) {
                usersGroupsL2tpDescrStr = str;
            }

            str = LocalizeUtils.getResStr(res, "AuthUsersGroupsPanel.ui.authorizedUsersGroupsSettingsBorderTitle");
            if (str != null) {
                authorizedUsersGroupsSettingsBorderTitle = str;
            }

            str = LocalizeUtils.getResStr(res, "AuthUsersGroupsPanel.ui.newStr");
            if (str != null) {
                newStr = str;
            }

            str = LocalizeUtils.getResStr(res, "AuthUsersGroupsPanel.ui.any");
            if (str != null) {
                any = str;
            }

            str = LocalizeUtils.getResStr(res, "AuthUsersGroupsPanel.ui.fireboxDBUserGroupMenuItem");
            if (str != null) {
                fireboxDBUserGroupMenuItem = str;
            }

            str = LocalizeUtils.getResStr(res, "AuthUsersGroupsPanel.ui.otherUserGroupMenuItem");
            if (str != null) {
                otherUserGroupMenuItem = str;
            }

            str = LocalizeUtils.getResStr(res, "AuthUsersGroupsPanel.ui.usersGroupsHostSensorDescStr");
            if (str != null) {
                usersGroupsHostSensorDescStr = str;
            }

            str = LocalizeUtils.getResStr(res, "AuthUsersGroupsPanel.ui.usersGroupsHostSensorDescStr129.1");
            if (str != null) {
                usersGroupsHostSensorDescStr129 = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.nameColHeader");
            if (str != null) {
                nameColHeaderStr = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.typeColHeader");
            if (str != null) {
                typeColHeaderStr = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.authServerColHeader");
            if (str != null) {
                authServerColHeaderStr = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.hseColHeaderStr");
            if (str != null) {
                hseColHeaderStr = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.hseColHeaderStr129.1");
            if (str != null) {
                hseColHeaderStr129 = str;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Copies each entry's enforcement flag onto the first user or group from
     * AuthGroupObjUI.getAllUsersGroups with the same name and server, treating a null server as an
     * empty string. Type is not compared. Enforcement on sets option 1 and off sets null, the
     * reverse of how prepareAuthUsersGroups reads it. A null argument makes the method return
     * without changes.
     */
    public static void updateMobileClientEnforcement(IPropertyManager propManager, SelectableAuthUsersGroupsTableEntry[] usersGroupsList) {
        if (propManager == null
                || usersGroupsList == null) {
            return;
        }
        ArrayList<AuthGroupObjUI> authObjs = AuthGroupObjUI.getAllUsersGroups(propManager, true);
        for (SelectableAuthUsersGroupsTableEntry entry : usersGroupsList) {
            // Entries from getAuthUsersGroups already carry an empty string for any, so they match
            // stored objects whose server is empty or null.
            String entryAuthServer = (entry.getAuthServer() == null) ? "" : entry.getAuthServer();
            for (AuthGroupObjUI authObj : authObjs) {
                String authObjAuthServer = (authObj.getAuthServer() == null) ? "" : authObj.getAuthServer();
                if (authObj.getName().equals(entry.getName())
                        && authObjAuthServer.equals(entryAuthServer)) {
                    authObj.getAuthObj().setEnforcementCheckOption(entry.getTdrEnforcement() ? 1 : null);
                    break;
                }
            }
        }
    }
}
