/*
 * Builds a Swing dialog that creates or edits an interface group: a name field plus a checkbox
 * table listing the physical interfaces the property manager holds. The inner config pane fills
 * the table in populateValues, either from scratch (create mode) or from a clone of the given
 * group with its current members ticked (edit mode). On OK, validateValues checks the name and
 * membership, syncValues writes the name and the ticked interfaces into the working group object,
 * and ok() deletes the stored group that had the old name before putting the new one. Labels and
 * messages start as English defaults and are overridden by any localized resource strings found
 * when the class loads.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.InterfaceObj;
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

public class InterfaceGroupDialog extends CommonPropDialog{
    static Logger logger = Logger.getLogger( InterfaceGroupDialog.class);
    private static String createAnInterfaceGroupTitle;
    private static String memberColumnName;
    private static String nameAliasColumnName;
    private static String interfaceColumnName;
    private static String typeColumnName;
    private static String objectColumnName;
    private static String nameLbl;
    private static String selectTheInterfacesLbl;
    private static String interfaceGroupNameIsNotDefinedMsg;
    private static String nameIsUsedByOtherInterfaceMsg;
    private static String interfaceGroupDoesntHaveAnyMsemberMsg;
    static {
        try {
            resourceDefaults();
            initLocalization();
        } catch (Throwable t) {
            logger.error( t.getMessage(), t);
        }
    }

    /**
     * Created in createContents; every public method of the dialog delegates to it, so none may be
     * called before the constructor finishes.
     */
    private InterfaceGroupConfigPane configPanel;

    private static final String [] COLUMN_NAMES = new String [] {
        memberColumnName,
        nameAliasColumnName,
        interfaceColumnName,
        typeColumnName,
        objectColumnName,
    };

    /**
     * Column positions inside each table row; they must match the order of COLUMN_NAMES and of the
     * rows built in populateValues.
     */
    private static final int MEMBER_INDEX = 0;

    private static final int NAME_INDEX = 1;

    private static final int IF_NUM_INDEX = 2;

    private static final int TYPE_INDEX = 3;

    private static final int OBJECT_INDEX = 4;

    public InterfaceGroupDialog(Frame owner, IPropertyManager pm, InterfaceObj obj, boolean modalVal) {
        // The title passed here is empty because createContents sets the real, possibly localized,
        // title right after.
        super(owner,"" , modalVal);
        createContents( pm, obj);
    }

    public InterfaceGroupDialog(Dialog owner, IPropertyManager pm, InterfaceObj obj, boolean modalVal) {
        super(owner,"" , modalVal);
        createContents( pm, obj);
    }

    private void createContents( IPropertyManager pm, InterfaceObj obj) {
        setTitle( createAnInterfaceGroupTitle);

        UtilButtonPanel buttonPanel;
        buttonPanel = new UtilButtonPanel(11);

        configPanel = new InterfaceGroupConfigPane( pm, obj);
        // The pane is built, and the table filled, before initialize and pack run, so pack sizes
        // the dialog around the table's preferred 400x250 scroller.
        super.initialize( configPanel, buttonPanel, false);
        super.pack();
    }

    public void setInterfaceTypes( String [] types) {
        configPanel.setTypes( types);
    }

    public String syncValues( InterfaceObj obj) {
        return configPanel.syncValues( obj);
    }

    public Object getUserObj() {
        return configPanel.getUserObj();
    }

    /**
     * Owns the editing state: the property manager, the working group object and the name it had
     * when loaded, which ok() uses to find the stored group to replace.
     */
    private class InterfaceGroupConfigPane extends AbstractPropPane {
        private NameField nameField;
        private TableWithActionsPanel interfaceTablePanel;
        private CheckBoxTableHeaderRenderer enableRenderer;
        /**
         * Interface property types offered in the table; by default only the external type, and
         * setTypes can replace it.
         */
        private String [] types = new String [] {
            ConfigConst.IF_PROP_EXTERNAL
        };
        private IPropertyManager pm;
        private InterfaceObj groupObj = null;
        /**
         * Name of the group as loaded; validateValues skips the duplicate check when the name is
         * unchanged, and ok() deletes the stored group with this name.
         */
        private String oldName = "";

        public InterfaceGroupConfigPane( IPropertyManager pm, InterfaceObj obj) {
            createContents();
            populateValues( pm, obj);
            // Focus goes to the name field because it is the first thing validateValues checks.
            nameField.requestFocusInWindow();
        }

        private void createContents() {
            JLabel nameLabel = new JLabel ( nameLbl);

            nameField = new NameField ();

            JLabel selectInterfacesLabel = new JLabel ( selectTheInterfacesLbl);

            // Widths follow the column order; the object column gets 0 and is hidden anyway.
            int [] colWidths = new int [] {
                10,
                100,
                100,
                100,
                0,
            };

            // Template row for the table panel; column 0 holds a Boolean because validateValues
            // and syncValues cast it to Boolean.
            Object [] defaultRow = new Object [] {
                Boolean.FALSE,
                "",
                "",
                "",
                new InterfaceObj(""),
            };
            boolean [] editableColumns = new boolean [] {
                true,
                false,
                false,
                false,
            };

            interfaceTablePanel = new TableWithActionsPanel ( null, defaultRow, COLUMN_NAMES,
                                                              editableColumns, colWidths,
                                                              null, false);
            JScrollPane tableScrollerPane = interfaceTablePanel.getTableScrollerPane();
            tableScrollerPane.setPreferredSize( new Dimension ( 400, 250));

            JTable table = interfaceTablePanel.getTable();
            table.setColumnSelectionAllowed( false);
            table.getTableHeader().setReorderingAllowed( false);
            enableRenderer = new CheckBoxTableHeaderRenderer ();
            // The header of column 0 gets a checkbox renderer to go with the member checkboxes.
            table.getColumnModel().getColumn( 0).setHeaderRenderer( enableRenderer);
            // the object column only carries the interface object and is not shown
            interfaceTablePanel.hideTableColumn( 4);

            GridBagLayout gbl = new GridBagLayout ();
            setLayout ( gbl);
            GridBagConstraints gbc = new GridBagConstraints ();
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets ( 0, 5, 5, 0);
            gbc.ipadx = 0;
            gbc.ipady = 0;
            gbc.weighty = 0;
            gbc.weightx = 0;
            // RELATIVE on the label and REMAINDER on the field put both on one row, with the field
            // taking the extra width; the next two components each take a whole row.
            gbc.gridwidth = GridBagConstraints.RELATIVE;
            gbl.setConstraints ( nameLabel, gbc);
            add ( nameLabel);

            gbc.weightx = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbl.setConstraints ( nameField, gbc);
            add ( nameField);

            gbc.weightx = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbl.setConstraints ( selectInterfacesLabel, gbc);
            add ( selectInterfacesLabel);

            gbc.weightx = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbl.setConstraints ( tableScrollerPane, gbc);
            add ( tableScrollerPane);
        }

        public Object getUserObj() {
            return (Object) groupObj;
        }

        /**
         * A null array becomes empty, so includeType then matches nothing: in create mode the
         * table stays empty, and in edit mode only current members are listed.
         */
        public void setTypes( String [] types) {
            if ( types == null) {
                this.types = new String [] {};
            } else {
                this.types = types;
            }
        }

        /**
         * Linear match by equals; a null name never matches.
         */
        public boolean includeType( String name) {
            for ( int i = 0; i < types.length; i++) {
                if ( types [ i].equals( name)) {
                    return true;
                }
            }
            return false;
        }

        public void populateValues( IPropertyManager pm, InterfaceObj obj) {
            this.pm = pm;
            ArrayList<Object []> dataList = new ArrayList<Object []> ();

            // A missing object or one with no group name means a new group is being created.
            if ( (obj == null) || (obj.getIfGrpName() == null)) {
                // create mode
                groupObj = new InterfaceObj("");
                Object [] ifList = (Object [] ) pm.getPropList( "interface");
                for ( int i = 0; i < ifList.length; i++) {
                    InterfaceObj ifObj = (InterfaceObj) ifList [ i];
                    PhysicalIfObj phyIf = ifObj.getPhysicalIfObj();
                    if ( phyIf != null) {
                        // Only interfaces whose property type is listed in types become rows, all
                        // unticked; for example, an interface "lan1" with number 3 and an allowed
                        // type gives the row {FALSE, "lan1", "3", type, the object}.
                        if ( includeType( phyIf.getIfProp())) {
                            Object [] newRow = new Object [ COLUMN_NAMES.length];
                            newRow [ MEMBER_INDEX] = Boolean.FALSE;
                            newRow [ NAME_INDEX] = ifObj.getName();
                            newRow [ IF_NUM_INDEX] = String.valueOf( phyIf.getIfNum());
                            newRow [ TYPE_INDEX] = phyIf.getIfProp();
                            newRow [ OBJECT_INDEX] = ifObj;
                            dataList.add( newRow);
                        }
                    }
                }
            } else {
                // edit mode
                groupObj = (InterfaceObj) obj.clone();

                InterfaceObj.Item [] items = groupObj.getItems();
                if ( items == null) {
                    items = new InterfaceObj.Item[ 0];
                }
                Object [] ifList = (Object [] ) pm.getPropList( "interface");
                for ( int i = 0; i < ifList.length; i++) {
                    InterfaceObj ifObj = (InterfaceObj) ifList [ i];
                    PhysicalIfObj phyIf = ifObj.getPhysicalIfObj();
                    if ( phyIf != null) {
                        // Membership is found by comparing the interface name with each String
                        // item of the group; items of any other class are not matched here.
                        boolean groupMember = false;
                        for ( int k = 0; k < items.length; k++) {
                            Object itemObj = items[k].getItemObj();
                            if ( itemObj instanceof String) {
                                if ( ifObj.getName().equals( itemObj)) {
                                    groupMember = true;
                                    break;
                                }
                            }
                        }
                        // A current member is listed, ticked, even when its type is not in types,
                        // so it can still be unticked and removed.
                        if ( groupMember || includeType( phyIf.getIfProp())) {
                            Object [] newRow = new Object [ COLUMN_NAMES.length];
                            newRow [ MEMBER_INDEX] = Boolean.valueOf( groupMember);
                            newRow [ NAME_INDEX] = ifObj.getName();
                            newRow [ IF_NUM_INDEX] = String.valueOf( phyIf.getIfNum());
                            newRow [ TYPE_INDEX] = phyIf.getIfProp();
                            newRow [ OBJECT_INDEX] = ifObj;
                            dataList.add( newRow);
                        }
                    }
                }
            }

            oldName = groupObj.getName();
            nameField.setText( oldName);

            // The zero-length typed array lets toArray return an Object[][] of the right size; an
            // empty list gives an empty table.
            Object [][] data = new Object [ 0][ COLUMN_NAMES.length];
            data = (Object [][]) dataList.toArray( data);
            interfaceTablePanel.setData( data);
            // The header renderer and the hidden object column are applied again after setData, as
            // in createContents; the object column must stay in the data because syncValues reads
            // it.
            interfaceTablePanel.getTable().getColumnModel().getColumn( 0).setHeaderRenderer( enableRenderer);
            interfaceTablePanel.hideTableColumn( 4);
        }

        /**
         * Returns null when all checks pass, otherwise the message for the first failed check:
         * empty name, a name already held by an interface object, or no ticked row.
         */
        public String validateValues() {
            String newName = nameField.getText();
            if ( newName == null || newName.length() == 0) {
                String err = interfaceGroupNameIsNotDefinedMsg;
                UtilDialog.error( getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                nameField.requestFocusInWindow();
                return err;
            }

            // Keeping the loaded name skips this check, so editing a group without renaming it
            // does not collide with the group itself.
            if ( !newName.equals( oldName)) {
                Object [] ifObjs = (Object[]) pm.getPropList( "interface");
                for ( int i = 0; i < ifObjs.length; i++) {
                    InterfaceObj ifObj = (InterfaceObj) ifObjs [ i];
                    if ( ifObj.getName().equals( newName)) {
                        Object msgArgs [] = { newName };
                        // The new name fills {0}; this message goes back to the caller without an
                        // error dialog being shown here.
                        String err = MessageFormat.format( nameIsUsedByOtherInterfaceMsg, msgArgs);
                        return err;
                    }
                }
            }

            // identify if at least one interface is selected
            boolean foundOne = false;
            Object [][] data = interfaceTablePanel.getData();
            for ( int i = 0; i < data.length; i++) {
                Boolean selected = (Boolean) data [ i][ MEMBER_INDEX];
                if ( selected.booleanValue()) {
                    foundOne = true;
                    break;
                }
            }

            if ( !foundOne) {
                Object msgArgs [] = { newName };
                // MessageFormat turns the doubled quote into one apostrophe, so for a group named
                // "g1" the text reads "The interface group, g1 doesn't have any member."
                String err = MessageFormat.format( interfaceGroupDoesntHaveAnyMsemberMsg, msgArgs);
                UtilDialog.error( getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                interfaceTablePanel.requestFocusInWindow();
                return err;
            }

            return null;
        }

        /**
         * On success returns null after replacing the name and all items of obj; on failure obj is
         * left untouched.
         */
        public String syncValues( InterfaceObj obj) {
            String err = validateValues();
            if ( err != null) {
                return err;
            }

            obj.setName( nameField.getText());
            obj.clearAllItems();

            Object [][] data = interfaceTablePanel.getData();

            for ( int i = 0; i < data.length; i++) {
                Boolean selected = (Boolean) data [ i][ MEMBER_INDEX];
                if ( selected.booleanValue()) {
                    InterfaceObj tempObj = (InterfaceObj) data [i][ OBJECT_INDEX];
                    // New items wrap the interface objects from the hidden column, unlike the
                    // String items that populateValues matches against.
                    obj.addItem( new InterfaceObj.Item( tempObj));
                }
            }

            return err;
        }

        @Override
        public int ok() {
            String err = null;
            err = syncValues( groupObj);
            if ( err != null) {
                return 1;
            }

            // remove old interface group
            InterfaceObj [] ifObjs = (InterfaceObj[]) pm.getPropList( "interface");
            // Only the first object that has a group name and is called oldName is deleted; in
            // create mode nothing usually matches and only putProp runs.
            if ( ifObjs != null) {
                for ( int i = 0; i < ifObjs.length; i++) {
                    String ifGrpName = ifObjs[ i].getIfGrpName();
                    if ( ifGrpName != null && ifObjs[ i].getName().equals( oldName)) {
                        pm.delProp( ifObjs [ i]);
                        break;
                    }
                }
            }

            // Stored after the delete so a renamed group replaces its old entry instead of sitting
            // beside it.
            pm.putProp( groupObj);
            return 0;
        }
    }

    /**
     * English defaults used whenever no localized string is found.
     */
    private static void resourceDefaults(){
        createAnInterfaceGroupTitle="Create an Interface Group";
        memberColumnName="Member";
        nameAliasColumnName="Name(Alias)";
        interfaceColumnName="Interface #";
        typeColumnName="Type";
        objectColumnName="Object";
        nameLbl="Name:";
        selectTheInterfacesLbl="Select the interfaces you want to include in the group.";
        interfaceGroupNameIsNotDefinedMsg="The interface group name is not defined.";
        nameIsUsedByOtherInterfaceMsg="The name, {0} is used by other interface object.";
        interfaceGroupDoesntHaveAnyMsemberMsg="The interface group, {0} doesn''t have any member.";
    }

    /**
     * Each key overrides its field only when getResStr returns non-null, so missing keys keep the
     * defaults; an exception stops the remaining lookups and leaves their defaults in place.
     */
    private static void initLocalization(){
        try {
            String localizedVal = null;
            localizedVal = LocalizeUtils.getResStr( PackageResourceUtil.res,
                                                    "InterfaceGroupDialog.ui.createAnInterfaceGroupTitle");
            if (null != localizedVal) createAnInterfaceGroupTitle = localizedVal;
            localizedVal = LocalizeUtils.getResStr( PackageResourceUtil.res,
                                                    "InterfaceGroupDialog.ui.memberColumnName");
            if (null != localizedVal) memberColumnName = localizedVal;
            localizedVal = LocalizeUtils.getResStr( PackageResourceUtil.res,
                                                    "InterfaceGroupDialog.ui.nameAliasColumnName");
            if (null != localizedVal) nameAliasColumnName = localizedVal;
            localizedVal = LocalizeUtils.getResStr( PackageResourceUtil.res,
                                                    "InterfaceGroupDialog.ui.interfaceColumnName");
            if (null != localizedVal) interfaceColumnName = localizedVal;
            localizedVal = LocalizeUtils.getResStr( PackageResourceUtil.res,
                                                    "InterfaceGroupDialog.ui.typeColumnName");
            if (null != localizedVal) typeColumnName = localizedVal;
            localizedVal = LocalizeUtils.getResStr( PackageResourceUtil.res,
                                                    "InterfaceGroupDialog.ui.objectColumnName");
            if (null != localizedVal) objectColumnName = localizedVal;
            localizedVal = LocalizeUtils.getResStr( PackageResourceUtil.res,
                                                    "InterfaceGroupDialog.ui.nameLbl");
            if (null != localizedVal) nameLbl = localizedVal;
            localizedVal = LocalizeUtils.getResStr( PackageResourceUtil.res,
                                                    "InterfaceGroupDialog.ui.selectTheInterfacesLbl");
            if (null != localizedVal) selectTheInterfacesLbl = localizedVal;
            localizedVal = LocalizeUtils.getResStr( PackageResourceUtil.res,
                                                    "InterfaceGroupDialog.msg.interfaceGroupNameIsNotDefinedMsg");
            if (null != localizedVal) interfaceGroupNameIsNotDefinedMsg = localizedVal;
            localizedVal = LocalizeUtils.getResStr( PackageResourceUtil.res,
                                                    "InterfaceGroupDialog.msg.nameIsUsedByOtherInterfaceMsg");
            if (null != localizedVal) nameIsUsedByOtherInterfaceMsg = localizedVal;
            localizedVal = LocalizeUtils.getResStr( PackageResourceUtil.res,
                                                    "InterfaceGroupDialog.msg.interfaceGroupDoesntHaveAnyMsemberMsg");
            if (null != localizedVal) interfaceGroupDoesntHaveAnyMsemberMsg = localizedVal;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
