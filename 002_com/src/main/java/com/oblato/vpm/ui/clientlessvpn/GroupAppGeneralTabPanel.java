/*
 * A property pane that creates a new application group (editMode 0) or edits an existing one
 * (editMode 1) and lets the user move applications into it. The constructor builds the UI, then
 * flattens every application of every group in clientlessVpnObj into appAssignmentEntries, which
 * MyTableModel reads directly as rows of name, type and group. validateValues checks the group
 * name, and syncValues writes the result back into clientlessVpnObj: selected applications leave
 * their old groups for this one, and deselected members of this group go to the first group.
 * Labels and messages are static strings set once per class load, first from defaults and then
 * from the resource bundle.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.SizedTextField;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class GroupAppGeneralTabPanel extends AbstractPropPane {
    static Logger logger = Logger.getLogger(GroupAppGeneralTabPanel.class);
    static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
    /**
     * Stays null until the static block loads the bundle, which initLocalization then reads.
     */
    static ResourceBundle res = null;
    private static String groupNameLbl;
    private static String groupNameCannotBeEmptyMsg;
    private static int mainTableWidth;
    private static int mainTableHeight;
    private static String tableColumnName;
    private static String tableColumnUsrType;
    private static String tableGroupName;
    private static String duplicateAppNameMsg;
    private static String duplicateGroupNameMsg;
    private static String webAppTxt;
    private static String hostAppTxt;
    private static String sshAppTxt;
    private static String lblDescrTxt;
    /**
     * These instance fields read static strings that the static block has already filled by the
     * time any instance exists.
     */
    private JLabel lblAppName = new JLabel(groupNameLbl);
    private SizedTextField groupNameField = new SizedTextField(42);
    private SizedTextField appDescField = new SizedTextField(127);
    private SizedTextField urlField = new SizedTextField(255);
    private JLabel lblDescr = new JLabel(lblDescrTxt);
    private JScrollPane scpEntries = new JScrollPane();
    /**
     * Replaced in createMainPanel by the table that is actually placed in the scroll pane.
     */
    private JTable tblEntries = new EntriesTable(new MyTableModel());
    private ClientlessVpnObj clientlessVpnObj;
    private AppGroupObj selectedAppGroupObj;
    /**
     * One entry per application across all groups; the table model's row index is an index into
     * this list, and syncValues removes the entries it moves.
     */
    private ArrayList<AppAssignmentObj> appAssignmentEntries = new ArrayList<>();
    private IPropertyManager propManager;
    /**
     * 0 creates a new group from the name field; 1 edits selectedAppGroupObj with the name
     * read-only.
     */
    private int editMode = 0;

    /**
     * Table row record: an application's name, its numeric type and the name of the group that
     * holds it.
     */
    public static class AppAssignmentObj implements Cloneable {
        private String appName = "";
        private int type = 0;
        private String appGroupName = "";

        public String getAppName() {
            return this.appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public int getType() {
            return this.type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAppGroupName() {
            return this.appGroupName;
        }

        public void setAppGroupName(String appGroupName) {
            this.appGroupName = appGroupName;
        }

        /**
         * Type 0 maps to the web label, 1 to RDP and 2 to SSH; any other code shows an empty
         * string.
         */
        public String getAppTypeDisplay() {
            if (getType() == 0) {
                return GroupAppGeneralTabPanel.webAppTxt;
            }
            if (getType() == 1) {
                return GroupAppGeneralTabPanel.hostAppTxt;
            }
            if (getType() == 2) {
                return GroupAppGeneralTabPanel.sshAppTxt;
            }
            return "";
        }

        public String toString() {
            return getAppName();
        }

        /**
         * Builds a fresh object and copies the three fields rather than using Object.clone.
         */
        public Object clone() {
            AppAssignmentObj appAssignmentObj = new AppAssignmentObj();
            appAssignmentObj.setAppName(getAppName());
            appAssignmentObj.setType(getType());
            appAssignmentObj.setAppGroupName(getAppGroupName());
            return appAssignmentObj;
        }
    }

    /**
     * Appends one row per application in group order, so rows from the first group come first; it
     * adds to the existing list and runs once from the constructor.
     */
    private void initData() {
        for (AppGroupObj appGroupObj : this.clientlessVpnObj.getAppGroupList()) {
            String appGroupName = appGroupObj.getGroupName();
            for (AppGroupObj.AppObj appObj : appGroupObj.getAppList()) {
                AppAssignmentObj appAssignmentObj = new AppAssignmentObj();
                appAssignmentObj.setAppGroupName(appGroupName);
                appAssignmentObj.setAppName(appObj.getAppName());
                appAssignmentObj.setType(appObj.getType());
                this.appAssignmentEntries.add(appAssignmentObj);
            }
        }
    }

    /**
     * editMode and selectedAppGroupObj are assigned before initUI because it reads both, and null
     * VPN or group arguments are replaced by empty objects. Anything thrown while building is
     * printed and logged, not rethrown, which can leave a partly built panel.
     */
    public GroupAppGeneralTabPanel(IPropertyManager propManager, ClientlessVpnObj clientlessVpnObj, AppGroupObj appGroupObj, int editMode) {
        Assert.isTrue(propManager != null);
        try {
            this.propManager = propManager;
            if (clientlessVpnObj == null) {
                this.clientlessVpnObj = new ClientlessVpnObj();
            } else {
                this.clientlessVpnObj = clientlessVpnObj;
            }
            this.editMode = editMode;
            if (appGroupObj == null) {
                this.selectedAppGroupObj = new AppGroupObj();
            } else {
                this.selectedAppGroupObj = appGroupObj;
            }
            initUI();
            initData();
            initializeState();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    private void initUI() {
        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(5, 5, 5, 5));
        // Pins each text field to 200 pixels wide while keeping its preferred height.
        JComponent[] components = new JComponent[]{this.groupNameField, this.appDescField, this.urlField};
        for (JComponent component : components) {
            component.setPreferredSize(new Dimension(200, component.getPreferredSize().height));
            component.setMaximumSize(new Dimension(200, component.getPreferredSize().height));
        }
        JPanel appNamePanel = new JPanel(new GridBagLayout());
        appNamePanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        // Only edit mode pre-fills the name; a new group starts blank.
        if (this.editMode == 1) {
            this.groupNameField.setText(this.selectedAppGroupObj.getGroupName());
        }
        // Anchor 18 is NORTHWEST; fill 0 (NONE) is used for the label and 2 (HORIZONTAL) for the
        // field.
        appNamePanel.add(this.lblAppName, new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d, 18, 0, new Insets(0, 5, 5, 0), 0, 0));
        appNamePanel.add(this.groupNameField, new GridBagConstraints(1, 0, 1, 1, 1.0d, 0.0d, 18, 2, new Insets(0, 10, 5, 80), 0, 0));
        JPanel appEntriesPanel = createMainPanel();
        add(appNamePanel, new GridBagConstraints(0, 0, 1, 1, 1.0d, 1.0d, 18, 2, new Insets(0, 15, 0, 0), 0, 0));
        add(appEntriesPanel, new GridBagConstraints(0, 1, 1, 1, 1.0d, 1.0d, 18, 2, new Insets(0, 15, 0, 0), 0, 0));
    }

    private JPanel createMainPanel() {
        JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
        JPanel lblAppTitlePanel = new JPanel(new BorderLayout());
        mainPanel.add(lblAppTitlePanel, "North");
        lblAppTitlePanel.add(this.lblDescr, "Center");
        // This preferred size is overridden below by mainTableWidth and mainTableHeight.
        this.scpEntries.setPreferredSize(new Dimension(500, 300));
        this.tblEntries = new EntriesTable(new MyTableModel());
        // Mode 2 allows several selection intervals, and the auto row sorter lets headers reorder
        // the view, which is why syncValues converts view rows to model rows.
        this.tblEntries.setSelectionMode(2);
        this.tblEntries.setAutoCreateRowSorter(true);
        this.scpEntries.getViewport().add(this.tblEntries, null);
        mainPanel.add(this.scpEntries, "Center");
        this.lblDescr.setFocusable(false);
        this.scpEntries.setMinimumSize(new Dimension(mainTableWidth, mainTableHeight));
        this.scpEntries.setPreferredSize(new Dimension(mainTableWidth, mainTableHeight));
        this.scpEntries.getViewport().setBackground(Color.white);
        return mainPanel;
    }

    /**
     * Sets editability for the mode, then reports getContentState, always true here, through the
     * base pane.
     */
    public void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    public void syncValues() {
        // These are view indices; each is mapped through the sorter before indexing
        // appAssignmentEntries.
        int[] selectedRows = this.tblEntries.getSelectedRows();
        AppGroupObj newAppGroupObj;
        if (this.editMode == 0) {
            newAppGroupObj = new AppGroupObj();
            newAppGroupObj.setGroupName(this.groupNameField.getText());
        } else {
            // Edit mode works on a clone, so the stored group is replaced only by the
            // updateAppGroupObj call at the end.
            newAppGroupObj = this.selectedAppGroupObj.clone();
        }
        ArrayList<AppAssignmentObj> selectedEntries = new ArrayList<>();
        for (int i = 0; i < selectedRows.length; i++) {
            int row = this.tblEntries.convertRowIndexToModel(selectedRows[i]);
            selectedEntries.add(this.appAssignmentEntries.get(row));
        }
        // After this the list holds only unselected entries, which is exactly what the second loop
        // walks.
        this.appAssignmentEntries.removeAll(selectedEntries);
        // With nothing selected no application moves, and the group is saved as it is.
        if (selectedEntries.size() > 0) {
            // Move the selected applications from their current groups into this group
            for (AppAssignmentObj appAssignmentObj : selectedEntries) {
                AppGroupObj groupObj = ClientlessVpnUtil.getGroupByName(this.clientlessVpnObj, appAssignmentObj.getAppGroupName());
                AppGroupObj.AppObj appObj = ClientlessVpnUtil.getAppByName(groupObj, appAssignmentObj.getAppName());
                // An application whose group has the same name as this one is skipped, so it stays
                // where it is. Otherwise a copy of its old group without it replaces the old
                // group, and the application joins the new one. Example: editing B with a1 of
                // group A selected removes a1 from A and adds it to B.
                if (appObj != null && !newAppGroupObj.getGroupName().equals(groupObj.getGroupName())) {
                    AppGroupObj updatedGroupObj = groupObj.clone();
                    updatedGroupObj.removeApp(appObj);
                    this.clientlessVpnObj.updateAppGroupObj(groupObj, updatedGroupObj);
                    newAppGroupObj.addAppList(appObj);
                }
            }
            // Unselected applications of this group are moved into the first group
            for (AppAssignmentObj appAssignmentObj : this.appAssignmentEntries) {
                AppGroupObj.AppObj appObj = ClientlessVpnUtil.getAppByName(ClientlessVpnUtil.getGroupByName(this.clientlessVpnObj,
                        appAssignmentObj.getAppGroupName()), appAssignmentObj.getAppName());
                // Matches applications that belong to this group but were left unselected. They
                // are added to a copy of the first group in the list and dropped from the new
                // group, unless this group is itself first, in which case they stay. Continuing
                // the example, an unselected b1 of B goes to A if A is first.
                if (appObj != null && appAssignmentObj.getAppGroupName().equals(newAppGroupObj.getGroupName())
                        && this.clientlessVpnObj.getAppGroupList().size() > 0) {
                    AppGroupObj firstGroupObj = this.clientlessVpnObj.getAppGroupList().get(0);
                    if (!firstGroupObj.getGroupName().equals(newAppGroupObj.getGroupName())) {
                        AppGroupObj updatedFirstGroupObj = firstGroupObj.clone();
                        updatedFirstGroupObj.addAppList(appObj);
                        this.clientlessVpnObj.updateAppGroupObj(firstGroupObj, updatedFirstGroupObj);
                        newAppGroupObj.removeApp(appObj);
                    }
                }
            }
        }
        // New mode appends the group; edit mode swaps the original object for the rebuilt one.
        if (this.editMode == 0) {
            this.clientlessVpnObj.addAppGroupObj(newAppGroupObj);
        } else {
            this.clientlessVpnObj.updateAppGroupObj(this.selectedAppGroupObj, newAppGroupObj);
        }
    }

    private void guiComponentsState() {
        if (this.editMode == 1) {
            this.groupNameField.setEditable(false);
        } else {
            this.groupNameField.setEditable(true);
        }
    }

    @Override // com.oblato.vpm.ui.util.IPropPane
    public boolean getContentState() {
        return true;
    }

    /**
     * Checks run in order: a non-empty name, then in new mode a clash with any application or
     * group name, then invalid characters. Each failure shows an error, selects the field text and
     * focuses it before returning false.
     */
    public boolean validateValues() {
        String groupName = this.groupNameField.getText();
        if (groupName.length() == 0) {
            UtilDialog.error(this, groupNameCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            this.groupNameField.selectAll();
            this.groupNameField.requestFocusInWindow();
            return false;
        } else if (this.editMode == 0 && (ClientlessVpnUtil.isAppDuplicate(this.clientlessVpnObj, groupName) || ClientlessVpnUtil.isAppGroupDuplicate(this.clientlessVpnObj, groupName))) {
            String msg = "";
            if (ClientlessVpnUtil.isAppDuplicate(this.clientlessVpnObj, groupName)) {
                msg = MessageFormat.format(duplicateAppNameMsg, groupName);
            } else {
                msg = MessageFormat.format(duplicateGroupNameMsg, groupName);
            }
            UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
            this.groupNameField.selectAll();
            this.groupNameField.requestFocusInWindow();
            return false;
        } else {
            // A non-null result is the error text to show; null means the name passed.
            String errorMsg = ConfigUtils.invalidCharsInName(groupName, true, true);
            if (errorMsg != null) {
                UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                this.groupNameField.selectAll();
                this.groupNameField.requestFocusInWindow();
                return false;
            }
            return true;
        }
    }

    /**
     * English fallbacks, run before the bundle loads so each string has a value even if the bundle
     * or a key is missing.
     */
    private static void resourceDefaults() {
        tableColumnName = "Application Name";
        tableColumnUsrType = "Application Type";
        tableGroupName = "Group Name";
        groupNameLbl = "Name";
        groupNameCannotBeEmptyMsg = "You must specify a group name.";
        duplicateAppNameMsg = "An application with the name \"{0}\" already exists.";
        duplicateGroupNameMsg = "An application group with the name \"{0}\" already exists.";
        webAppTxt = "Web Applications";
        hostAppTxt = "Host Desktop Access (RDP)";
        sshAppTxt = "Host Shell Access (SSH)";
        lblDescrTxt = "Select the applications to move into this application group";
    }

    /**
     * Each key overrides its default only when the bundle returns non-null. An exception stops the
     * remaining lookups and leaves those strings at their defaults.
     */
    private static void initLocalization() {
        try {
            String tmp = LocalizeUtils.getResStr(res, "GroupAppGeneralTabPanel.ui.tableColumnName");
            if (tmp != null) {
                tableColumnName = tmp;
            }
            String tmp2 = LocalizeUtils.getResStr(res, "GroupAppGeneralTabPanel.ui.tableColumnUsrType");
            if (tmp2 != null) {
                tableColumnUsrType = tmp2;
            }
            String tmp3 = LocalizeUtils.getResStr(res, "GroupAppGeneralTabPanel.ui.tableGroupName");
            if (tmp3 != null) {
                tableGroupName = tmp3;
            }
            String tmp4 = LocalizeUtils.getResStr(res, "GroupAppGeneralTabPanel.ui.groupNameLbl");
            if (tmp4 != null) {
                groupNameLbl = tmp4;
            }
            String tmp5 = LocalizeUtils.getResStr(res, "GroupAppGeneralTabPanel.ui.groupNameCannotBeEmptyMsg");
            if (tmp5 != null) {
                groupNameCannotBeEmptyMsg = tmp5;
            }
            String tmp6 = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.duplicateAppNameMsg");
            if (tmp6 != null) {
                duplicateAppNameMsg = tmp6;
            }
            String tmp7 = LocalizeUtils.getResStr(res, "GroupAppGeneralTabPanel.ui.duplicateGroupNameMsg");
            if (tmp7 != null) {
                duplicateGroupNameMsg = tmp7;
            }
            String tmp8 = LocalizeUtils.getResStr(res, "GroupAppGeneralTabPanel.ui.lblDescrTxt");
            if (tmp8 != null) {
                lblDescrTxt = tmp8;
            }
            String tmp9 = LocalizeUtils.getResStr(res, "ClientlessVpnAppSettingPanel.ui.webAppTxt");
            if (tmp9 != null) {
                webAppTxt = tmp9;
            }
            String tmp10 = LocalizeUtils.getResStr(res, "ClientlessVpnAppSettingPanel.ui.hostAppTxt");
            if (tmp10 != null) {
                hostAppTxt = tmp10;
            }
            String tmp11 = LocalizeUtils.getResStr(res, "ClientlessVpnAppSettingPanel.ui.sshAppTxt");
            if (tmp11 != null) {
                sshAppTxt = tmp11;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Adapter that exposes appAssignmentEntries as three read-only columns: application name, type
     * label and group name.
     */
    private class MyTableModel extends EntriesTable.EntryTableModel {
        /**
         * Header texts are captured when the model is built, after the static block has localized
         * them.
         */
        private String[] columnNames = {GroupAppGeneralTabPanel.tableColumnName, GroupAppGeneralTabPanel.tableColumnUsrType, GroupAppGeneralTabPanel.tableGroupName};
        private int[] columnWidths = {50, 50, 50};

        @Override // com.oblato.vpm.ui.clientlessvpn.EntriesTable.EntryTableModel
        public int getColumnCount() {
            return this.columnNames.length;
        }

        /**
         * Out-of-range columns get width 0 here and an empty name below instead of an exception.
         */
        @Override // com.oblato.vpm.ui.clientlessvpn.EntriesTable.EntryTableModel
        public int getColumnWidth(int col) {
            if (col < 0) {
                return 0;
            }
            if (col >= this.columnNames.length) {
                return 0;
            }
            return this.columnWidths[col];
        }

        @Override // com.oblato.vpm.ui.clientlessvpn.EntriesTable.EntryTableModel
        public String getColumnName(int columnIndex) {
            if (columnIndex < 0) {
                return "";
            }
            if (columnIndex >= this.columnNames.length) {
                return "";
            }
            return this.columnNames[columnIndex];
        }

        MyTableModel() {
        }

        @Override // com.oblato.vpm.ui.clientlessvpn.EntriesTable.EntryTableModel
        public int getRowCount() {
            return GroupAppGeneralTabPanel.this.appAssignmentEntries.size();
        }

        @Override // com.oblato.vpm.ui.clientlessvpn.EntriesTable.EntryTableModel
        public synchronized Object getValueAt(int rowIndex, int columnIndex) {
            // Rows past the end of the list, and columns other than 0 to 2, yield null.
            if (rowIndex >= GroupAppGeneralTabPanel.this.appAssignmentEntries.size()) {
                return null;
            }
            AppAssignmentObj appAssignmentObj = GroupAppGeneralTabPanel.this.appAssignmentEntries.get(rowIndex);
            if (appAssignmentObj != null) {
                if (columnIndex == 0) {
                    return appAssignmentObj.getAppName();
                }
                if (columnIndex == 1) {
                    return appAssignmentObj.getAppTypeDisplay();
                }
                if (columnIndex == 2) {
                    return appAssignmentObj.getAppGroupName();
                }
                return null;
            }
            return null;
        }
    }

    static {
        // Defaults come first, so a failed bundle load or lookup still leaves every string set;
        // the table size is assigned outside the try, so it is set even when loading fails.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
        mainTableWidth = 450;
        mainTableHeight = 210;
    }
}
