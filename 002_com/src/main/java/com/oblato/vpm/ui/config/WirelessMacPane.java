/*
 * Builds a Swing property pane for editing a wireless interface's MAC access list: a read-only
 * explanation, a check box that turns MAC restriction on, and a table of MAC bindings with Add,
 * Edit and Delete buttons. setValues clones the interface and fills table rows from its MAC binds,
 * keeping each bind object in a hidden third column. The buttons open a MacAclBindingDialog or a
 * confirm prompt and change table rows in place. ok() writes the check box state and the hidden
 * bind objects into the clone, then copies the flag and fresh clones of the binds back to the
 * original interface. Label strings are static: they are set once per class load from built-in
 * defaults, then replaced by resource bundle entries where keys are present.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.config.intf.MacAclBindingDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.table.NoFocusEnableTableCellRenderer;
import com.oblato.vpm.ui.util.table.SortableTableCellRenderer;
import com.oblato.vpm.ui.util.table.SortableTableHeaderListener;
import com.oblato.vpm.ui.util.table.SortableTableModel;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Enter the mac addresses allowed on a wireless interface.
 * Currently this pane does not have
 * any validation rules.
 */
public class WirelessMacPane extends AbstractPropPane {

    static Logger logger = Logger.getLogger(WirelessMacPane.class);
    final static String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;

    static {
        // first load the built-in default values
        // then see if any values were localized
        try {
            // Defaults are assigned first so that a key missing from the bundle, or a failed
            // bundle load, still leaves usable text; if getBundle throws, initLocalization is
            // skipped entirely and every label keeps its default.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * These label fields must stay without initializers: they are declared after the static block,
     * so an initializer here would run afterwards and overwrite the values the block assigned.
     */
    private static String macInfo;
    private static String addBtn;
    private static String addBtnTooltip;
    private static String editBtn;
    private static String editBtnTooltip;
    private static String delBtn;
    private static String delBtnTooltip;
    private static String macAddr;
    private static String macAddrTooltip;
    private static String macName;
    private static String macNameTooltip;
    private static String delMacMsg;


    private static String confirmDialogTitle;

    private static String newDialogTitle;
    private static String editDialogTitle;
    private static String macConfigMsg;
    private static String macAclOnLbl;

    private static final int MAC_ADDR_COL_INDEX = 0;
    private static final int MAC_NAME_COL_INDEX = 1;
    private static final int OBJECT_COL_INDEX = 2;

    /**
     * This array is built after the static block has run, so the headers pick up the localized
     * macAddr and macName values; the third, blank-titled column holds the MacAclBind object
     * itself.
     */
    private static final String[] COLUMN_NAMES = new String[] {macAddr, macName, " "};

    private static final String[] TOOLTIPS = new String[] {macAddrTooltip, macNameTooltip, null};

    /**
     * Every entry is false, so isCellEditable rejects in-cell editing for all columns and changes
     * go only through the dialogs.
     */
    private boolean[] editableCols = new boolean[] {false, false, false, false};

    /**
     * The object column gets width 0, and hideColumns also removes it from the view.
     */
    private static int[] COLUMN_WIDTH = new int[] {100, 80, 0};
    //the wireless interface object being edited
    private WirelessIfObj originalObj;
    //cloneObj is for ok action
    private WirelessIfObj clonedObj;

    /**
     * Its checked state mirrors getRestrictTrafficByMAC and also enables or disables the table
     * panel.
     */
    private JCheckBox macAclOn;

    private JTextArea greetings;

    private TableWithActionsPanel macTablePanel;

    /**
     * Model behind macTablePanel; it keeps all three columns even after the view hides the object
     * column, so getValueAt(row, OBJECT_COL_INDEX) still reaches the bind.
     */
    private SortableTableModel macTableModel;


    /**
     * Constructor, UI objects will be created here.
     * @param obj wireless interface object to edit
     */
    public WirelessMacPane(WirelessIfObj obj) {
        super();
        try {
            // createContents must run before setValues, which writes into macTablePanel and
            // macAclOn; a failure in either is logged and leaves a partly built pane.
            createContents();
            setValues(obj);
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }


    /**
     * We override this method to selectively enable/disable the enclosed field per requirement
     * used by AbstractPropPane.setViewOnly() method.
     * A panel that is always in view-only mode can simply ignore the parameter, but for panels
     * which have both an edit mode and view-only mode, it needs re-implement this method.
     *
     * @param enabled boolean parameter
     */
    @Override
    public void setGUIEnabled(boolean enabled) {
        // View-only mode is applied only to the table panel; the check box is not touched here.
        macTablePanel.setViewOnly(!enabled);
    }
    /**
     * Loads the MAC ACL bindings of the given object into the table.
     * @param originalObj - wireless interface object
     */


    public void setValues(WirelessIfObj originalObj) {
        // A null object leaves the table, the check box and both object fields as they were.
        if (originalObj == null) {
            return;
        }
        this.originalObj = originalObj;

        // The clone is what ok() later syncs into before copying back, so the original changes
        // only when ok() runs.
        clonedObj = (WirelessIfObj) originalObj.clone();

        PhysicalIfObj.MacAclBind[] binds = originalObj.getMacAclBinds();
        // One row per bind; for example, two binds give a 2x3 array with the address in column 0,
        // the name in column 1 and the bind itself in column 2.
        Object[][] data = new Object[binds.length][COLUMN_NAMES.length];

        for (int i = 0; i < binds.length; i++) {
            PhysicalIfObj.MacAclBind bind = binds[i];
            data[i][MAC_NAME_COL_INDEX] = bind.getName();
            data[i][MAC_ADDR_COL_INDEX] = bind.getMAC();
            data[i][OBJECT_COL_INDEX] = bind;
        }

        macTablePanel.setData(data);

        // Called again after setData; the count check inside removes the object column only while
        // the view still shows all model columns.
        hideColumns();
        macAclOn.setSelected(originalObj.getRestrictTrafficByMAC());
        // The table starts enabled only when MAC restriction is on, matching what the check box
        // listener does.
        macTablePanel.setEnabled(originalObj.getRestrictTrafficByMAC());
    }




    public void syncValues(WirelessIfObj clonedObj) {

        // The list is cleared and rebuilt from the table, so rows added, edited or deleted since
        // setValues all take effect; null table data leaves the list empty.
        clonedObj.setRestrictTrafficByMAC(macAclOn.isSelected());
        clonedObj.clearMacAclBinds();

        Object[][] data = (Object[][])macTablePanel.getData();
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                clonedObj.addMacAclBind((PhysicalIfObj.MacAclBind) data[i][OBJECT_COL_INDEX]);
            }
        }

    }



    /**
     * Returns true only when restriction is checked and the table has no rows, with null data
     * counted as empty; it returns false whenever the check box is off, however many rows exist.
     */
    public boolean enabledButEmptyMacEntry() {
        if (!macAclOn.isSelected()) {
            return false;
        } else {
            Object[][] data = (Object[][])macTablePanel.getData();
            if (data == null) {
                return true;
            }
            if (data.length == 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * Validate its own GUI input.
     * @return null if everything is fine; return an error message if something is wrong.
     */
    public String hasValidValues() {
        // No rules are checked yet, so ok() never shows the error dialog.
        return null;
    }


    /**
     * This method is called by its container on ok button is clicked;
     * its own validation routine will be called and sync will be called if
     * everything is valid.
     * @return How to proceed further: "0" is ok, "1" is error.
     */
    @Override
    public int ok() {
        String errMsg = hasValidValues();
        if (errMsg != null) {
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return 1;
        }

        // Syncing into the clone first and then copying keeps the original untouched up to this
        // point.
        syncValues(clonedObj);
        originalObj.setRestrictTrafficByMAC(clonedObj.getRestrictTrafficByMAC());
        originalObj.clearMacAclBinds();
        PhysicalIfObj.MacAclBind[] binds = clonedObj.getMacAclBinds();
        for (PhysicalIfObj.MacAclBind bind : binds) {
            // Each bind is cloned, so the original does not share bind objects with the clone or
            // with the table rows.
            originalObj.addMacAclBind((PhysicalIfObj.MacAclBind) bind.clone());
        }
        return 0;
    }


////////////////////////////////////////////////////////////////////////////

    /**
     * Local method used by constructor to create GUI objects.
     */
    private void createContents() {

        // Each row pairs a component with a command constant, a null third entry, a tooltip and an
        // action listener; the rigid-area row has no command or listener and sits between Edit and
        // Delete.
        Object[][] buttons = new Object[][] {
                {new JButton(addBtn), TableWithActionsPanel.ADD_CMD, null, addBtnTooltip, new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        addOrModifyMac(true);
                    }
                }
                },
                {new JButton(editBtn), TableWithActionsPanel.EDIT_CMD, null, editBtnTooltip, new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        addOrModifyMac(false);
                    }
                }
                },
                {Box.createRigidArea(new Dimension(10, 10)), null, null, null, null},
                {new JButton(delBtn), TableWithActionsPanel.DEL_CMD, null, delBtnTooltip, new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        deleteMac();
                    }
                }
                },
        };

        // Template row handed to the panel: an Integer 0 in the address column, an empty name and
        // null in the object column.
        Object[] emptyRow = new Object[COLUMN_NAMES.length];
        emptyRow[MAC_ADDR_COL_INDEX] = new Integer(0);
        emptyRow[MAC_NAME_COL_INDEX] = "";
        emptyRow[OBJECT_COL_INDEX] = null;

        // The column count comes from COLUMN_NAMES.length, so the model has three columns and
        // starts with zero rows.
        macTableModel = new SortableTableModel(COLUMN_NAMES, 0) {
            public boolean isCellEditable(int row, int col) {
                return editableCols[col];
            }
        };

        macTablePanel = new TableWithActionsPanel(
            macTableModel,
            emptyRow,
            COLUMN_NAMES,
            editableCols,
            COLUMN_WIDTH,
            TOOLTIPS,
            null,
            buttons,
            ListSelectionModel.SINGLE_SELECTION,
            -1,
            JTable.AUTO_RESIZE_OFF,
            true
         );
        JTable table = macTablePanel.getTable();
        // Rows are three pixels taller than the table's default row height.
        table.setRowHeight(table.getRowHeight() + 3);
        table.setDefaultRenderer(String.class, new NoFocusEnableTableCellRenderer());
        // hook the table header to a listener
        JTableHeader hdr = table.getTableHeader();
        // The same renderer instance goes to both the header and the header's mouse listener.
        SortableTableCellRenderer cellRenderer = new SortableTableCellRenderer();
        hdr.setDefaultRenderer(cellRenderer);
        hdr.addMouseListener(new SortableTableHeaderListener(hdr, cellRenderer));
        // Hides the object column at once, before any data is loaded.
        hideColumns();

        greetings = new JTextArea(macInfo, 2, 40);
        greetings.setLineWrap(true);
        greetings.setWrapStyleWord(true);
        greetings.setEditable(false);
        // Uses the pane's own background color; with setEditable(false) the area only displays
        // macInfo.
        greetings.setBackground(this.getBackground());

        macAclOn = new JCheckBox(macAclOnLbl);
        macAclOn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Toggling the check box enables or disables the table panel immediately; the flag
                // reaches the interface object only in ok().
                macTablePanel.setEnabled(macAclOn.isSelected());
            }
        });

        JPanel toppart = new JPanel(new BorderLayout(5, 5));
        toppart.add(greetings, BorderLayout.CENTER);
        toppart.add(macAclOn, BorderLayout.SOUTH);

        setLayout(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(toppart, BorderLayout.NORTH);
        add(macTablePanel, BorderLayout.CENTER);
    }



    /**
     * Removes the object column from the view only while the view still has as many columns as the
     * model, so repeated calls remove it once. convertColumnIndexToView finds where model column 2
     * currently sits in the view.
     */
    private void hideColumns() {
        TableColumnModel tcm = macTablePanel.getTable().getColumnModel();
        int colCnt = tcm.getColumnCount();
        if (colCnt  == macTableModel.getColumnCount()) {
            tcm.removeColumn(tcm.getColumn(macTablePanel.getTable().convertColumnIndexToView(OBJECT_COL_INDEX)));
        }
    }


    private void deleteMac() {

        // getSelectedRow returns -1 when nothing is selected; otherwise this view row is used
        // directly as the model row.
        int row = macTablePanel.getTable().getSelectedRow();
        // get mac address (column 0)
        if (row == -1) {
            return;
        }

        String macAddr = macTableModel.getValueAt(row, MAC_ADDR_COL_INDEX).toString();

        // The address is passed as argument {0}; the default message has no placeholder, so it
        // reads the same for every row unless a localized text adds one.
        String confirmMessage = MessageFormat.format(delMacMsg, new Object[] { macAddr });

        //confirm
        int confirmed = JOptionPane.showConfirmDialog(this, confirmMessage, confirmDialogTitle, JOptionPane.YES_NO_OPTION);
        // Only an explicit Yes removes the row; No or closing the prompt leaves the table as is.
        if (confirmed == JOptionPane.YES_OPTION) {
            macTableModel.removeRow(row);
            // Tells the panel the data changed once the row is gone.
            macTablePanel.dataChanged(new ChangeEvent(TableWithActionsPanel.CHANGE_CMD));
        }
    }



    /**
     * @param addNew true to add a new entry, false to edit the selected one
     */
    private void addOrModifyMac(boolean addNew) {

        // In add mode macObj stays null and selRow stays -1; selRow later decides between
        // appending and overwriting a row.
        PhysicalIfObj.MacAclBind macObj = null;
        int selRow = -1;

        if (!addNew) {
            selRow = macTablePanel.getTable().getSelectedRow();
            if (selRow == -1) {
                return;
            }
            // Reads the bind from the hidden column, which the model still holds.
            macObj = (PhysicalIfObj.MacAclBind) macTableModel.getValueAt(selRow, OBJECT_COL_INDEX);
        }

        // All current binds, including the one being edited, are handed to the dialog together
        // with macObj.
        ArrayList existingMacs = new ArrayList();

        Object[][] data = (Object[][])macTablePanel.getData();

        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                existingMacs.add((PhysicalIfObj.MacAclBind) data[i][OBJECT_COL_INDEX]);
            }
        }

        //Get the top level parent
        Container topLevelParent = this.getTopLevelAncestor();
        MacAclBindingDialog propDialog;
        // The dialog needs a Dialog or Frame owner; any ancestor that is not a Dialog is cast to
        // Frame.
        if (topLevelParent instanceof Dialog) {
            propDialog = new MacAclBindingDialog((Dialog) topLevelParent, newDialogTitle, macConfigMsg, true);
        } else {
            propDialog = new MacAclBindingDialog((Frame) topLevelParent, newDialogTitle, macConfigMsg, true);
        }

        // The constructor already set newDialogTitle; edit mode replaces it.
        if (addNew) {
            propDialog.setTitle(newDialogTitle);
        } else {
            propDialog.setTitle(editDialogTitle);
        }
        //GUI view only
        propDialog.setViewOnly(this.isViewOnly());
        propDialog.setValues(macObj, existingMacs);
        propDialog.pack();

        propDialog.snapToOffCenter(topLevelParent);
        // The return code is read right after this call, so the code depends on setVisible
        // returning only once the dialog is closed.
        propDialog.setVisible(true);

        // A return code of 0 means the user accepted; any other code leaves the table unchanged.
        if (0 == propDialog.getReturnCode()) {
            PhysicalIfObj.MacAclBind mac = (PhysicalIfObj.MacAclBind) propDialog.getUserObject();
            Object[] row = new Object[COLUMN_NAMES.length];

            row[MAC_NAME_COL_INDEX] = mac.getName();
            row[MAC_ADDR_COL_INDEX] = mac.getMAC();
            row[OBJECT_COL_INDEX] = mac;

            // Add mode appends a row; edit mode overwrites every cell of the selected row,
            // including the bind object.
            if (selRow == -1) {
                macTableModel.addRow(row);
            } else {
                for (int i = 0; i < row.length; i++) {
                    macTableModel.setValueAt(row[i], selRow, i);
                }
            }
            macTablePanel.dataChanged(new ChangeEvent(TableWithActionsPanel.CHANGE_CMD));
        }
    }


    //resource defaults in case localization of the properties file doesn't happen properly
    private static void resourceDefaults() {
        // Every label field gets a value here, so the pane has text even when no bundle entry is
        // found; macConfigMsg defaults to an empty string.
        addBtn = "Add...";
        addBtnTooltip = "Add a new MAC Address";
        editBtn = "Edit...";
        editBtnTooltip = "Modify the MAC ACL configuration";
        delBtn = "Delete...";
        delBtnTooltip = "Delete a MAC ACL configuration";
        macConfigMsg = "";
        macAddr = "MAC address";
        macAddrTooltip = "MAC address";
        macName = "Name";
        macNameTooltip = "Name for the specified device (Optional)";
        delMacMsg = "Do you want to delete this MAC address entry?";
        confirmDialogTitle = "Delete";
        newDialogTitle = "Add a MAC Address";
        editDialogTitle = "Edit a MAC Address";
        macInfo = "Select this check box to restrict which devices can send/receive traffic through this network interface. You must add a MAC address for each device you want to allow.";
        macAclOnLbl = "Restrict access by MAC address";
    }

    /**
     * Each key replaces its field only when getResStr returns non-null; a throw partway through
     * stops the remaining lookups, and those fields keep their defaults.
     */
    private static void initLocalization() {
        String s;
        try {
            s = LocalizeUtils.getResStr(res, "WirelessMacPane.ui.addBtn");
            if (s != null) {
                addBtn = s;
            }
            s = LocalizeUtils.getResStr(res, "WirelessMacPane.ui.addBtn.tooltip");
            if (s != null) {
                addBtnTooltip = s;
            }
            s = LocalizeUtils.getResStr(res, "WirelessMacPane.ui.editBtn");
            if (s != null) {
                editBtn = s;
            }
            s = LocalizeUtils.getResStr(res, "WirelessMacPane.ui.editBtn.tooltip");
            if (s != null) {
                editBtnTooltip = s;
            }
            s = LocalizeUtils.getResStr(res, "WirelessMacPane.ui.delBtn");
            if (s != null) {
                delBtn = s;
            }
            s = LocalizeUtils.getResStr(res, "WirelessMacPane.ui.delBtn.tooltip");
            if (s != null) {
                delBtnTooltip = s;
            }

            s = LocalizeUtils.getResStr(res, "WirelessMacPane.ui.macInfo");
            if (s != null) {
                macInfo = s;
            }

            s = LocalizeUtils.getResStr(res, "WirelessMacPane.ui.macAddr");
            if (s != null) {
                macAddr = s;
            }
            s = LocalizeUtils.getResStr(res, "WirelessMacPane.ui.macAddr.tooltip");
            if (s != null) {
                macAddrTooltip = s;
            }
            s = LocalizeUtils.getResStr(res, "WirelessMacPane.ui.macName");
            if (s != null) {
                macName = s;
            }
            s = LocalizeUtils.getResStr(res, "WirelessMacPane.ui.macName.tooltip");
            if (s != null) {
                macNameTooltip = s;
            }

            s = LocalizeUtils.getResStr(res, "WirelessMacPane.ui.delMacMsg");
            if (s != null) {
                delMacMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "WirelessMacPane.ui.confirmDialogTitle");
            if (s != null) {
                confirmDialogTitle = s;
            }
            s = LocalizeUtils.getResStr(res, "WirelessMacPane.ui.newDialogTitle");
            if (s != null) {
                newDialogTitle = s;
            }
            s = LocalizeUtils.getResStr(res, "WirelessMacPane.ui.editDialogTitle");
            if (s != null) {
                editDialogTitle = s;
            }
            s = LocalizeUtils.getResStr(res, "WirelessMacPane.ui.macConfigMsg");
            if (s != null) {
                macConfigMsg = s;
            }

            s = LocalizeUtils.getResStr(res, "WirelessMacPane.ui.macAclOnLbl");
            if (s != null) {
                macAclOnLbl = s;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }
}
