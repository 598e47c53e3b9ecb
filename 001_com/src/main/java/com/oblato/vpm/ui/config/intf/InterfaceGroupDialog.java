/*
 * Shows a dialog that creates or edits an interface group: a name field and a table of interfaces,
 * each with a membership checkbox. On construction, populateValues reads the interface objects
 * from the property manager and keeps those with a physical interface whose type is offered or
 * that already belong to the group. On OK the pane validates the name and the checked rows and
 * writes them into its working group object. It then removes the stored group that had the loaded
 * name and stores the working object. Static texts are localized once, at class load.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.InterfaceObj.Item;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.table.CheckBoxTableHeaderRenderer;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;
import com.oblato.vpm.ui.util.text.NameField;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;

public class InterfaceGroupDialog extends CommonPropDialog {

    static Logger logger = Logger.getLogger(InterfaceGroupDialog.class);
    
    //localization static vars
        
    private static String createAnInterfaceGroupTitle = null;
    private static String memberColumnName = null;
    private static String nameAliasColumnName = null;
    private static String interfaceColumnName = null;
    private static String typeColumnName = null;
    private static String objectColumnName = null;
    private static String nameLbl = null;
    private static String selectTheInterfacesLbl = null;
    
    
    private static String interfaceGroupNameIsNotDefinedMsg = null;
    private static String nameIsUsedByOtherInterfaceMsg = null;
    private static String interfaceGroupDoesntHaveAnyMsemberMsg = null;
    
             
    static {
        // This runs before the COLUMN_NAMES initializer, because static initializers execute in
        // textual order, so the table headers pick up the localized names. Defaults come first so
        // that a missing key keeps the English text.
        try {
            resourceDefaults();
            initLocalization();
        } catch (Throwable ex1) {
            logger.error(ex1.getMessage(), ex1);
        }
    }

    //end of localization static vars
   


    private static final String[] COLUMN_NAMES = { memberColumnName,
            nameAliasColumnName, interfaceColumnName, typeColumnName, objectColumnName };

    /**
     * These are column positions in each table row and match the order of COLUMN_NAMES. Rows built
     * in populateValues and read in validateValues and syncValues use these indexes.
     */
    private static final int MEMBER_INDEX = 0;

    private static final int NAME_INDEX = 1;

    private static final int IF_NUM_INDEX = 2;

    private static final int TYPE_INDEX = 3;

    /**
     * The object column holds the row's InterfaceObj itself. It is hidden from the user and read
     * back by syncValues to build the group's items.
     */
    private static final int OBJECT_INDEX = 4;


    //main component of this dialog
    private InterfaceGroupConfigPane configPanel;

    /**
     * Constructor for InterfaceGroupDialog.
     * @param frame Parent frame.
     */
    public InterfaceGroupDialog(Frame frame, IPropertyManager pm,
            InterfaceObj groupObj, boolean modal) {
        // The empty title is replaced in createContents.
        super(frame, "", modal);
        createContents(pm, groupObj);
    }

    /**
     * Constructor for InterfaceGroupDialog.
     * @param dlg Parent dialog.
     */
    public InterfaceGroupDialog(Dialog dlg, IPropertyManager pm,
            InterfaceObj groupObj, boolean modal) {
        super(dlg, "", modal);
        createContents(pm, groupObj);
    }

    private void createContents(IPropertyManager pm, InterfaceObj groupObj) {

        setTitle(createAnInterfaceGroupTitle);

        UtilButtonPanel panelButton = new UtilButtonPanel(11);
        configPanel = new InterfaceGroupConfigPane(pm, groupObj);
        super.initialize(configPanel, panelButton, false);
        super.pack();
        
    }

    /**
     * Sets the interface types offered in the member table.
     * @param types interface types to include
     */
    public void setInterfaceTypes(String[] types) {
        // This only replaces the type filter. The table was already filled in the constructor
        // using the default list, and setTypes does not refill it, so the new types take effect on
        // a later populateValues call.
        configPanel.setTypes(types);
    }

    /**
     * Sync values to/from the object.
     * @param obj Interface obj to whcih values should be synced.
     * @return Error message, null indicates there is no error.
     */
    public String syncValues(InterfaceObj obj) {
        // Validation runs first and may show an error dialog. On failure obj is left untouched and
        // the message is returned.
        return configPanel.syncValues(obj);
    }

    /**
     * Returns User Object for this dialog.
     * @return the interface group object.
     */
    public Object getUserObj() {
        // Returns the pane's working group object, which ok fills and stores.
        return configPanel.getUserObj();
    }

    private class InterfaceGroupConfigPane extends AbstractPropPane {

        private NameField nameField;

        private TableWithActionsPanel interfaceTablePanel;

        private CheckBoxTableHeaderRenderer enableRenderer;

        /**
         * By default only external interfaces are offered.
         */
        private String[] types = { ConfigConst.IF_PROP_EXTERNAL };
        
        private IPropertyManager pm;

        /**
         * The working group object: a new empty one for a new group, otherwise what clone()
         * returned for the group being edited. syncValues and ok write into it.
         */
        private InterfaceObj groupObj = null;

        /**
         * The group name at load time. validateValues skips the duplicate-name check while the
         * name is unchanged, and ok uses it to find the stored group to replace.
         */
        private String oldName = "";

        /**
         * Constructor for InterfaceGroupConfigPane.
         */
        public InterfaceGroupConfigPane(IPropertyManager pm, InterfaceObj groupObj) {
            super();
            // createContents must run first, since populateValues writes into the name field and
            // table that it creates.
            createContents();
            populateValues(pm, groupObj);
            nameField.requestFocusInWindow();
        }

        private void createContents() {

            JLabel nameLabel = new JLabel(nameLbl);
            nameField = new NameField();
            JLabel interfacesLabel = new JLabel(selectTheInterfacesLbl);
            // The zero width for the last entry matches the object column, which is hidden after
            // the table is built.
            int[] colWidth = { 10, 100, 100, 100, 0 };
            // A template row whose value types match the columns: a Boolean for the member
            // checkbox, strings for the text columns and an InterfaceObj for the hidden column.
            Object[] addObjArr = { Boolean.valueOf(false), "", "", "", new InterfaceObj("") };
            // Only the member column is marked editable.
            boolean[] editables = { true, false, false, false };
            
            interfaceTablePanel = new TableWithActionsPanel(null, addObjArr,
                    COLUMN_NAMES, editables, colWidth, (Object[][]) null, false);
            JScrollPane tablePane = interfaceTablePanel.getTableScrollerPane();
            tablePane.setPreferredSize(new Dimension(400, 250));
            JTable table = interfaceTablePanel.getTable();
            table.setColumnSelectionAllowed(false);
            table.getTableHeader().setReorderingAllowed(false);

            enableRenderer = new CheckBoxTableHeaderRenderer();
            table.getColumnModel().getColumn(0).setHeaderRenderer(
                    enableRenderer);
            interfaceTablePanel.hideTableColumn(OBJECT_INDEX);

            // The name label gets RELATIVE width and weightx 0, so the name field fills the rest
            // of the first row and absorbs extra width. The label and the table each take a whole
            // row after it.
            GridBagLayout gbl = new GridBagLayout();
            setLayout(gbl);
            GridBagConstraints gbc = new GridBagConstraints();

            //set constraints for each component
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(0, 5, 5, 0);
            gbc.ipadx = 0;
            gbc.ipady = 0;

            gbc.weighty = 0;
            gbc.weightx = 0;
            gbc.gridwidth = GridBagConstraints.RELATIVE;
            gbl.setConstraints(nameLabel, gbc);
            add(nameLabel);

            gbc.weightx = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbl.setConstraints(nameField, gbc);
            add(nameField);

            gbc.weightx = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbl.setConstraints(interfacesLabel, gbc);
            add(interfacesLabel);

            gbc.weightx = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbl.setConstraints(tablePane, gbc);
            add(tablePane);

        }

        /**
         * Returns User Object for this dialog.
         * @return the interface group object.
         */
        public Object getUserObj() {
            return groupObj;
        }

        /**
         * Sets the interface types offered in the table; null means none.
         * @param types interface types to include
         */
        public void setTypes(String[] types) {
            // A null list becomes empty, so includeType rejects every type. A new group's table
            // then has no rows, and an edited group shows only its current members.
            if (types == null) {
                this.types = new String[0];
            } else {
                this.types = types;
            }
        }

        /**
         * Checks whether the given interface type is offered in the table.
         * @param type interface type
         * @return true if the type is included
         */
        public boolean includeType(String type) {

            // This is an exact, case-sensitive match against each offered type, and a null type
            // matches none.
            for (int i = 0; i < types.length; i++) {
                if (types[i].equals(type)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Fills the name field and the member table from the given group.
         */
        public void populateValues(IPropertyManager pm, InterfaceObj groupObj) {
            
            this.pm = pm; 
            
            ArrayList arrList = new ArrayList();

            // A null group, or one whose group name is null, is treated as new: a fresh object is
            // created and every qualifying interface starts unchecked.
            if (groupObj == null || groupObj.getIfGrpName() == null) {
                this.groupObj = new InterfaceObj("");
                Object[] ifObjects = pm.getPropList("interface");
                for (int i = 0; i < ifObjects.length; i++) {
                    InterfaceObj ifObj = (InterfaceObj) ifObjects[i];
                    PhysicalIfObj physicalIfObj = ifObj.getPhysicalIfObj();
                    String type = null;
                    // Interfaces without a physical interface are left out, since the number and
                    // type columns come from it.
                    if (physicalIfObj == null ) {
                        continue;
                    } else {
                        type = physicalIfObj.getIfProp();
                    }
                    if (includeType(type)) {
                        Object[] rowData = new Object[COLUMN_NAMES.length];
                        rowData[MEMBER_INDEX] = Boolean.valueOf(false);
                        rowData[NAME_INDEX] = ifObj.getName();
                        // The interface number is stored as text, so 3 becomes the string "3",
                        // like the other display columns.
                        rowData[IF_NUM_INDEX] = String.valueOf(physicalIfObj.getIfNum());
                        rowData[TYPE_INDEX] = physicalIfObj.getIfProp();
                        rowData[OBJECT_INDEX] = ifObj;

                        arrList.add(rowData);
                    }
                }
            } else {
                // Editing works on the object returned by clone(), held in this.groupObj, and ok
                // later stores that object.
                this.groupObj = (InterfaceObj) groupObj.clone();
                Item[] items = this.groupObj.getItems();
                // A group with no items starts with no rows checked.
                if (items == null) {
                    items = new Item[0];
                }

                Object[] ifObjects = pm.getPropList("interface");

                for (int i = 0; i < ifObjects.length; i++) {

                    //check if the member
                    InterfaceObj ifObj = (InterfaceObj) ifObjects[i];
                    PhysicalIfObj physicalIfObj = ifObj.getPhysicalIfObj();
                    
                    if (physicalIfObj == null) {
                        // skip interfaces without a physical interface
                        continue;
                    }
                    
                    boolean isMember = false;
                    // Membership is found by comparing items whose object is a String with the
                    // interface name. For example, an item port1 marks the interface named port1
                    // as checked. Items holding any other type never match.
                    for (int j = 0; j < items.length; j++) {
                        Object obj = items[j].getItemObj();
                        if(obj instanceof String) {
                        if (ifObj.getName().equals((String) obj)) {
                            isMember = true;
                            break;
                        }
                        }
                    }

                    String type = physicalIfObj.getIfProp();

                    // Current members are listed even when their type is not offered, so they stay
                    // visible and can be unchecked.
                    if (isMember || includeType(type)) {

                        Object[] rowData = new Object[COLUMN_NAMES.length];
                        rowData[MEMBER_INDEX] = Boolean.valueOf(isMember);
                        rowData[NAME_INDEX] = ifObj.getName();
                        rowData[IF_NUM_INDEX] = String.valueOf(physicalIfObj.getIfNum());
                        rowData[TYPE_INDEX] = physicalIfObj.getIfProp();
                        rowData[OBJECT_INDEX] = ifObj;

                        arrList.add(rowData);
                    }
                }
            }

            // The loaded name is recorded so that validateValues and ok can compare against it.
            oldName = this.groupObj.getName();
            nameField.setText(oldName);

            // toArray with an Object[0][n] model returns an Object[][] holding one array per row.
            interfaceTablePanel.setData((Object[][]) arrList
                    .toArray(new Object[0][COLUMN_NAMES.length]));
            // After new data is set, the checkbox header renderer and the hidden object column are
            // applied again, as createContents did for the empty table.
            interfaceTablePanel.getTable().getColumnModel().getColumn(0)
                    .setHeaderRenderer(enableRenderer);
            interfaceTablePanel.hideTableColumn(OBJECT_INDEX);
        }

        /**
         * Validates fields for this panel.
         * @return Error message, null if there is no error.
         */
        public String validateValues() {

            // The checks run in order: name present, name unused, at least one member, and the
            // first failure returns. The name and member failures also show an error dialog and
            // move focus, while a duplicate name only returns its message.
            String errMsg = null;

            String name = nameField.getText();
            if (name == null || name.length() == 0) {
                errMsg = interfaceGroupNameIsNotDefinedMsg;
                UtilDialog.error(getTopLevelAncestor(), errMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                nameField.requestFocusInWindow();
                return errMsg;
            }

            // An unchanged name skips the check, so an edited group does not clash with its own
            // stored entry. Renaming to port1 when an interface named port1 exists returns "The
            // name, port1 is used by other interface object."
            if (!name.equals(oldName)) {
                Object[] ifObjects = pm.getPropList("interface");
                for (int i = 0; i < ifObjects.length; i++) {
                    if (((InterfaceObj) ifObjects[i]).getName().equals(name)) {                                               
                        Object[] argsMsg = { name };
                        errMsg = MessageFormat.format(
                            nameIsUsedByOtherInterfaceMsg, argsMsg);
                        return errMsg;
                    }
                }
            }

            boolean memberFound = false;
            Object[][] rowData = interfaceTablePanel.getData();
            for (int row = 0; row < rowData.length; row++) {
                // Column 0 is the member column and holds a Boolean in every row built by
                // populateValues.
                if (((Boolean) rowData[row][0]).booleanValue()) {
                    memberFound = true;
                    break;
                }
            }
            if (!memberFound) {
                // The doubled apostrophe in the default pattern is MessageFormat quoting, so for a
                // group named grpA the message reads "The interface group, grpA doesn't have any
                // member."
                Object[] argsMsg = { name };
                errMsg = MessageFormat.format(
                    interfaceGroupDoesntHaveAnyMsemberMsg, argsMsg);
                UtilDialog.error(getTopLevelAncestor(), errMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                interfaceTablePanel.requestFocusInWindow();
                return errMsg;
            }

            return errMsg;
        }

        /**
         * Sync values to the object given.
         * @param obj Object to which values should be synced.
         * @return errMsg Error message, null if there is no error syncing
         *         values to the object.
         */
        public String syncValues(InterfaceObj obj) {
            String errMsg = validateValues();
            if (errMsg != null) {
                return errMsg;
            }

            //Set all instance values to the object.
            obj.setName(nameField.getText());
            // Items are cleared first, so the result holds exactly the checked rows. Each is added
            // as an Item wrapping the row's InterfaceObj from the hidden column.
            obj.clearAllItems();

            Object[][] rowData = interfaceTablePanel.getData();
            for (int row = 0; row < rowData.length; row++) {
                if (((Boolean) rowData[row][MEMBER_INDEX]).booleanValue()) {
                    obj.addItem(new Item((InterfaceObj) rowData[row][OBJECT_INDEX]));
                }
            }
            return errMsg;
        }

        /**
         * @see AbstractPropPane#ok()
         */
        public int ok() {

            // Returns 1 when validation fails, with nothing stored, and 0 after the group is
            // stored.
            String errMsg = syncValues(groupObj);
            if (errMsg != null) {
                return 1;
            }

            InterfaceObj[] ifObjArr = (InterfaceObj[])pm.getPropList("interface");

            if (ifObjArr != null) {

                for (int i = 0; i < ifObjArr.length; i++) {

                    // The first stored group whose own name equals the name the group had when
                    // loaded is removed before putProp, so saving replaces that entry instead of
                    // adding a second one.
                    String ifGrpName = ifObjArr[i].getIfGrpName();
                    if ((ifGrpName != null)
                            && ifObjArr[i].getName().equals(oldName)) {
                        pm.delProp(ifObjArr[i]);
                        break;
                    }
                }
            }

            // The working object is stored whether or not an older entry was found and removed.
            pm.putProp(groupObj);

            return 0;
        }

    }
    
    
    /**
     * These are the English fallback texts; the {0} placeholders are filled in with MessageFormat.
     */
    private static void resourceDefaults() {
        
        createAnInterfaceGroupTitle = "Create an Interface Group";
        memberColumnName = "Member";
        nameAliasColumnName = "Name(Alias)";
        interfaceColumnName = "Interface #";
        typeColumnName = "Type";
        objectColumnName = "Object";
        nameLbl = "Name:";
        selectTheInterfacesLbl = "Select the interfaces you want to include in the group.";
        
        
        
        interfaceGroupNameIsNotDefinedMsg = "The interface group name is not defined.";
        nameIsUsedByOtherInterfaceMsg = "The name, {0} is used by other interface object.";
        interfaceGroupDoesntHaveAnyMsemberMsg = "The interface group, {0} doesn''t have any member."; 
                                
    }
    
    /**
     * Each key is read on its own, and a null result keeps the fallback. If a lookup throws, texts
     * already read stay localized, the rest keep their fallbacks, and the trace is both printed
     * and logged.
     */
    private static void initLocalization() {
                
        try {
            
            String val = null;
            
            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceGroupDialog.ui.createAnInterfaceGroupTitle");
            createAnInterfaceGroupTitle = (val != null) ? val : createAnInterfaceGroupTitle;  
            
            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceGroupDialog.ui.memberColumnName");
            memberColumnName = (val != null) ? val : memberColumnName; 

            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceGroupDialog.ui.nameAliasColumnName");
            nameAliasColumnName = (val != null) ? val : nameAliasColumnName; 
            
            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceGroupDialog.ui.interfaceColumnName");
            interfaceColumnName = (val != null) ? val : interfaceColumnName; 

            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceGroupDialog.ui.typeColumnName");
            typeColumnName = (val != null) ? val : typeColumnName; 
                        
            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceGroupDialog.ui.objectColumnName");
            objectColumnName = (val != null) ? val : objectColumnName; 
            
            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceGroupDialog.ui.nameLbl");
            nameLbl = (val != null) ? val : nameLbl; 
                        
            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceGroupDialog.ui.selectTheInterfacesLbl");
            selectTheInterfacesLbl = (val != null) ? val : selectTheInterfacesLbl; 
                        
            
            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceGroupDialog.msg.interfaceGroupNameIsNotDefinedMsg");
            interfaceGroupNameIsNotDefinedMsg = (val != null) ? val : interfaceGroupNameIsNotDefinedMsg; 
                        
            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceGroupDialog.msg.nameIsUsedByOtherInterfaceMsg");
            nameIsUsedByOtherInterfaceMsg = (val != null) ? val : nameIsUsedByOtherInterfaceMsg; 
                        
            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceGroupDialog.msg.interfaceGroupDoesntHaveAnyMsemberMsg");
            interfaceGroupDoesntHaveAnyMsemberMsg = (val != null) ? val : interfaceGroupDoesntHaveAnyMsemberMsg; 

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    

}
