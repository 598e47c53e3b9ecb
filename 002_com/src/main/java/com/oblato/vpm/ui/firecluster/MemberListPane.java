/*
 * A Swing panel that lists cluster members in a read-only, sortable table with Add, Edit and
 * Delete buttons, and shows the selected member in a detail pane under a split divider.
 * populateValues works on a copy of the given cluster object and fills both the table model and
 * the parallel memberList vector. Each table row carries its Member object in a hidden last
 * column, which getMembers, syncValues, validateValues and the selection listener read back by
 * model row index. Add and Edit open a MemberDialog and write an accepted result into the table
 * row and memberList; Delete removes the row, the list entry and the member's license. The static
 * labelTable is filled in a static block that must run before COLUMN_NAMES reads it, so
 * declaration order matters.
 */
package com.oblato.vpm.ui.firecluster;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.FireClusterObj.Member;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.util.table.NoFocusEnableTableCellRenderer;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

@SuppressWarnings("unchecked")
public class MemberListPane extends JPanel implements ListSelectionListener {
    static Logger logger = Logger.getLogger(MemberListPane.class);

    /**
     * Maps short label keys to localized text, or to the English default when the bundle has no
     * entry; it is static, so all instances share it.
     */
    private static Hashtable<String, String> labelTable = new Hashtable<String, String>();
    
    /**
     * Model column indexes; COLUMN_NAMES, COLUMN_EDITABLE, COLUMN_WIDTH and every row array are
     * ordered by them. OBJECT_INDEX holds the Member itself and is kept out of view by
     * hideColumns.
     */
    private static final int PRI_COL = 0;
    private static final int NAME_COL = 1;
    private static final int ID_COL = 2;
    private static final int MAN_COL = 3;
    private static final int HA1_COL = 4;
    private static final int HA2_COL = 5;
    private static final int OBJECT_INDEX = 6;

    // Labels must be loaded before the column names are built from them.
    static {
        // A failure here is only logged, so a label missing from the table leaves a null entry in
        // COLUMN_NAMES and the arrays that use it.
        try {
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * The last header is a fixed string, not looked up in labelTable, because that column is never
     * shown.
     */
    private static final String[] COLUMN_NAMES = {
        labelTable.get("priorityText"),
        labelTable.get("nameText"),
        labelTable.get("idText"),
        labelTable.get("manIPText"),
        labelTable.get("ha1IPText"),
        labelTable.get("ha2IPText"),
        "Object",
    };
    private static final boolean[] COLUMN_EDITABLE = {
        false,
        false,
        false,
        false,
        false,
        false,
        false,
    };
    /**
     * Width 0 matches the hidden Object column.
     */
    private static final int[] COLUMN_WIDTH = {
        40,
        70,
        90,
        85,
        85,
        85,
        0,
    };

    /**
     * Each row is {label key, resource key, default text}; for example, if the bundle has no
     * FireClusterMemberPanel.ui.idLabel, "idText" maps to "Serial Number".
     */
    private static void initLocalization() {
        String[][] resStrArr = {
            { "nameText", "FireClusterMemberPanel.ui.nameLabel", "Name" },
            { "idText", "FireClusterMemberPanel.ui.idLabel", "Serial Number" },
            { "ha1IPText", "FireClusterMemberPanel.ui.ha1IPLabel", "Cluster 1" },
            { "ha2IPText", "FireClusterMemberPanel.ui.ha2IPLabel", "Cluster 2" },
            { "manIPText", "FireClusterMemberPanel.ui.manIPLabel", "Management" },
            { "priorityText", "FireClusterMemberPanel.ui.priorityLabel", "Priority" },
            { "ipText", "FireClusterMemberPanel.ui.ipLabel", "IP Address" },
            { "ifText", "FireClusterMemberPanel.ui.ifLabel", "Interface" },
            { "addText", "FireClusterMemberPanel.ui.addLabel", "Add" },
            { "addTitleText", "FireClusterMemberPanel.ui.addTitle", "Add member" },
            { "addTooltipText", "FireClusterMemberPanel.ui.addTooltip", "Add a cluster member" },
            { "editText", "FireClusterMemberPanel.ui.editLabel", "Edit" },
            { "editTitleText", "FireClusterMemberPanel.ui.editTitle", "Edit member" },
            { "editTooltipText", "FireClusterMemberPanel.ui.editTooltip", "Modify the selected cluster member" },
            { "deleteText", "FireClusterMemberPanel.ui.deleteLabel", "Delete" },
            { "deleteTooltipText", "FireClusterMemberPanel.ui.deleteTooltip", "Delete the selected cluster member" },
            { "deleteMsg", "FireClusterMemberPanel.msg.deleteMsg", "Do you want to remove member, {0} from the cluster?" },
            { "noMemberMsg", "FireClusterMemberPanel.msg.noMemberMsg", "You have not defined any cluster member." },
        };
        String resStr;
        for (int i = 0; i < resStrArr.length; i++) {
            resStr = LocalizeUtils.getResStr(FireClusterDialog.resBundle, resStrArr[i][1]);
            if (resStr != null) {
                labelTable.put(resStrArr[i][0], resStr);
            } else {
                labelTable.put(resStrArr[i][0], resStrArr[i][2]); // use default string
            }
        }
    }

    private DefaultTableModel tableModel;
    private JButton editButton, addButton, deleteButton;
    private TableWithActionsPanel tablePanel;
    private JTable table;
    /**
     * Remembers the HA2 column once hideColumns has seen it in the view, so the same column object
     * can be added back after it was removed.
     */
    private TableColumn ha2TableColumn = null;
    private MemberPane memberPanel;
    private Container parent;
    private IPropertyManager pm;
    private FireClusterLicense fireClusterLicense;

    private FireClusterObj fireClusterObj;
    private InterfaceObj manIfObj = null;
    /**
     * Mirrors the Member objects shown in the table; it is passed to the detail pane and the
     * member dialog as the set of members to compare against.
     */
    private final Vector<Member> memberList = new Vector<Member>();
    private boolean ha2Visible = true;

    /**
     * createContents must run before populateValues, which writes into tablePanel. Any exception
     * is logged and swallowed, so a failure can leave a half-built panel.
     */
    public MemberListPane(Container parent,
                             IPropertyManager pm,
                             FireClusterObj fireClusterObj,
                             FireClusterLicense fireClusterLicense
    ) {
        try {
            this.parent = parent;
            this.pm = pm;
            this.fireClusterLicense = fireClusterLicense;
            createContents();
            populateValues(fireClusterObj);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    public void setGUIEnabled(boolean enabled) {
        tablePanel.setViewOnly(!enabled);
    }

    /**
     * The flag also decides whether validateValues checks the HA2 address.
     */
    public void setHA2Visible(boolean b) {
        ha2Visible = b;
        memberPanel.setHA2Visible(b);
        hideColumns();
    }

    public void setManagementIf(InterfaceObj manIfObj) {
        this.manIfObj = manIfObj;
        memberPanel.setManagementIf(manIfObj);
    }

    /**
     * A null argument yields an empty cluster object; otherwise the panel keeps a clone, so the
     * caller's object is only changed through syncValues.
     */
    public void populateValues(FireClusterObj fireClusterObj) {
    	
        if(fireClusterObj == null) {
        	this.fireClusterObj = new FireClusterObj();
        } else {
        	this.fireClusterObj = (FireClusterObj)fireClusterObj.clone();
        }
        memberList.clear();

        // This local shadows the field; the loop below fills both the table data and the field
        // from it.
        Vector memberList = this.fireClusterObj.getMemberList();
        
		Object[][] data = new Object[memberList.size()][COLUMN_NAMES.length];
        
        
        int i = 0;
        for (Member member : (Vector<Member>)memberList) {

            Object[] objs = new Object[COLUMN_NAMES.length];
            objs[NAME_COL] = member.getName();
            objs[ID_COL] = member.getMemberID();
            objs[PRI_COL] = member.getPriority();
            objs[HA1_COL] = member.getHa1IPWithSlash();
            objs[HA2_COL] = member.getHa2IPWithSlash();
            objs[MAN_COL] = member.getManIPWithSlash();
            objs[OBJECT_INDEX] = member;
            data[i] = objs;
            i++;

            this.memberList.add(member);
        }

        tablePanel.setData(data);
        // Run again after the data is replaced, so the Object column and, when ha2Visible is
        // false, the HA2 column stay out of view.
        hideColumns();
    }

    /**
     * Returns null when every member passes, otherwise the first error message; an empty table
     * returns noMemberMsg. Each member is checked against the full list, itself included.
     */
    public String validateValues() {
        if(table.getRowCount() <= 0) {
            return labelTable.get("noMemberMsg");
        }
        Vector<Member> members = getMembers();
        for (Member member : members) {
            String retVal = FireClusterObj.validateMember(member, ha2Visible, members, manIfObj,pm);
            if(retVal != null) {
                return retVal;
            }
        }

        return null;
    }

    /**
     * Rows are read in model order, not in the sorted view order, and rows with a null Member are
     * skipped.
     */
    public Vector<Member> getMembers() {
        Vector<Member> retMemberList = new Vector<Member>();
        int count = table.getRowCount();

        for(int i=0; i<count; i++) {
            Member member = (FireClusterObj.Member)tableModel.getValueAt(i, OBJECT_INDEX);
            if(member != null) {
                retMemberList.add(member);
            }
        }

        return retMemberList;
    }

    /**
     * Writes into the given object rather than the clone: its members are cleared and replaced
     * with the table's members in model order, and the field then points at that object. A null
     * argument changes nothing.
     */
    public void syncValues(FireClusterObj fireClusterObj) {
        if(fireClusterObj == null) return;
        this.fireClusterObj= fireClusterObj;
        this.fireClusterObj.clearMembers();
        int count = table.getRowCount();

        for(int i=0; i<count; i++) {
            Member member = (FireClusterObj.Member)tableModel.getValueAt(i, OBJECT_INDEX);
            if(member != null) {
                this.fireClusterObj.addMember(member);
            }
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        // Skips intermediate events while a selection is still being dragged; a null event, as
        // sent by addOrModifyMember, always refreshes.
        if (event != null && event.getValueIsAdjusting()) {
            return;
        }

        Member member = null;
        int selRow = table.getSelectedRow();
        if(selRow != -1) {
            // The table has a row sorter, so the view index must be converted before reading the
            // model.
            selRow = table.convertRowIndexToModel(selRow);
            member = (Member)tableModel.getValueAt(selRow, OBJECT_INDEX);
        }
        // With no selection the detail pane receives a null member.
        memberPanel.populateValues(member, memberList, fireClusterLicense);
    }

    private void createContents() {
        // Each row is {component, command, null, tooltip, listener}; the third row is a spacer
        // between Edit and Delete with no command or listener.
        Object[][] btnInfoArr = new Object[4][5];
        int i=0;
        addButton = new JButton(labelTable.get("addText"));
        btnInfoArr[i][0] = addButton;
        btnInfoArr[i][1] = TableWithActionsPanel.ADD_CMD;
        btnInfoArr[i][2] = null;
        btnInfoArr[i][3] = labelTable.get("addTooltipText");
        btnInfoArr[i][4] = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addOrModifyMember(true);
            }
        };

        editButton = new JButton(labelTable.get("editText"));
        btnInfoArr[++i][0] = editButton;
        btnInfoArr[i][1] = TableWithActionsPanel.EDIT_CMD;
        btnInfoArr[i][2] = null;
        btnInfoArr[i][3] = labelTable.get("editTooltipText");
        btnInfoArr[i][4] = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addOrModifyMember(false);
            }
        };

        btnInfoArr[++i][0] = Box.createRigidArea(new Dimension(10, 10));
        btnInfoArr[i][1] = null;
        btnInfoArr[i][2] = null;
        btnInfoArr[i][3] = null;
        btnInfoArr[i][4] = null;

        deleteButton = new JButton(labelTable.get("deleteText"));
        btnInfoArr[++i][0] = deleteButton;
        btnInfoArr[i][1] = TableWithActionsPanel.DEL_CMD;
        btnInfoArr[i][2] = null;
        btnInfoArr[i][3] = labelTable.get("deleteTooltipText");
        btnInfoArr[i][4] = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JTable table = tablePanel.getTable();
                int selRow = table.getSelectedRow();
                if (selRow == -1) {
                    return;
                }

                // Converted once here and then used for every model read and for removeRow below.
                selRow = table.convertRowIndexToModel(selRow);
                String name = tableModel.getValueAt(selRow, NAME_COL).toString();
                Object[] params = {name};
                int response = JOptionPane.showConfirmDialog(parent,
                                                             MessageFormat.format(labelTable.get("deleteMsg"), params),
                                                             labelTable.get("deleteTooltipText"),
                                                             JOptionPane.YES_NO_OPTION);
                if (response == JOptionPane.YES_OPTION) {

                    // Clearing the selection first makes valueChanged show an empty detail pane
                    // before the row goes away. The model is not changed yet, so selRow stays
                    // valid.
                    table.clearSelection();
                    Member member = (Member)tableModel.getValueAt(selRow, OBJECT_INDEX);
                    memberList.remove(member);
                    
                    // The member ID is used as the serial number whose license is released.
                    fireClusterLicense.removeLicenseBySerialNumber(member.getMemberID());
                    tableModel.removeRow(selRow);

                    tablePanel.dataChanged(new ChangeEvent(TableWithActionsPanel.CHANGE_CMD));
                }
            }
        };

        // Placeholder row handed to TableWithActionsPanel: empty strings, priority 1 and a new
        // Member in the Object column.
        Object[] dummy = new Object[COLUMN_NAMES.length];
        dummy[NAME_COL] = "";
        dummy[PRI_COL] = 1;
        dummy[ID_COL] = "";
        dummy[MAN_COL] = "";
        dummy[HA1_COL] = "";
        dummy[HA2_COL] = "";
        dummy[OBJECT_INDEX] = new Member();

        // No cell is editable. The priority column reports Integer.class and the others String.class,
        // and the renderers set below handle both.
        tableModel = new DefaultTableModel(COLUMN_NAMES, 0) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
            // Reports Integer for priority so the row sorter compares numbers; for example 10
            // sorts after 2, not before it as text would.
            public Class getColumnClass(int column) {
                return column == PRI_COL ? Integer.class : String.class;
            }
        };
        tablePanel = new TableWithActionsPanel(tableModel,
                                               null,
                                               dummy,
                                               COLUMN_NAMES,
                                               COLUMN_EDITABLE,
                                               COLUMN_WIDTH,
                                               null,
                                               null,
                                               btnInfoArr,
                                               0,
                                               2,
                                               1,
                                               true,
                                               false,
                                               false);
        table = tablePanel.getTable();
        table.setDefaultRenderer(Integer.class, new NoFocusEnableTableCellRenderer());
        table.setDefaultRenderer(String.class, new NoFocusEnableTableCellRenderer());
        // Listening to both row and column selection models means a click on another cell in the
        // same row also refreshes the detail pane.
        table.getSelectionModel().addListSelectionListener(this);
        table.getColumnModel().getSelectionModel().addListSelectionListener(this);
        table.setRowHeight(table.getRowHeight()+2);
        // This sorter is why every table index is converted with convertRowIndexToModel before it
        // is used on the model.
        table.setAutoCreateRowSorter(true);
        hideColumns();
        tablePanel.setPreferredSize(new Dimension(520, 250));
        tablePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        memberPanel = new MemberPane(parent, pm, null, null, fireClusterLicense, true);
        memberPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JScrollPane scroll = new JScrollPane(memberPanel);
        scroll.setPreferredSize(new Dimension(450, 200));

        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                          tablePanel,
                                          scroll);
        split.setOneTouchExpandable(true);
        split.setDividerLocation(0.85);
        // A resize weight of 0.85 gives the table 85% of any extra height when the split pane
        // grows.
        split.setResizeWeight(0.85);

        setLayout(new BorderLayout());
        add(split, BorderLayout.CENTER);
    }

    /**
     * Removing a TableColumn only takes it out of the view; the model still holds the Member
     * values, so getValueAt on OBJECT_INDEX keeps working.
     */
    private void hideColumns() {
        TableColumnModel tcModel = tablePanel.getTable().getColumnModel();
        TableColumn column;
        int realIdx;
        

        // Hide OBJECT_INDEX column
        realIdx = tablePanel.getTable().convertColumnIndexToView(OBJECT_INDEX);
        if(realIdx != -1) {
            column = tcModel.getColumn(realIdx);
            if(column != null) {
                tcModel.removeColumn(column);
            }

        }

        // Show or hide HA2_COL according to ha2Visible.
        realIdx = tablePanel.getTable().convertColumnIndexToView(HA2_COL);
        // When HA2 is in the view, this caches it in ha2TableColumn. A column added back later
        // goes to the end of the view.
        column = (realIdx == -1 ? null : (ha2TableColumn = tcModel.getColumn(realIdx)));
        if(ha2Visible) {
            if(column == null) {
                column = ha2TableColumn != null ? ha2TableColumn : new TableColumn(realIdx);
                tcModel.addColumn(column);
            }
        } else {
            if(column != null) {
                tcModel.removeColumn(column);
            }
        }
    }

    /**
     * For an edit, the dialog receives a copy of memberList without members whose name equals the
     * edited one, so its checks compare only against the other members. For an add, the field
     * itself is passed.
     */
    private void addOrModifyMember(boolean isAdd) {
        Member member = null;
        int selRow = -1;
        Vector memberList = this.memberList;

        if (!isAdd) {
            selRow = tablePanel.getTable().getSelectedRow();
            if(selRow == -1) {
                return;
            }

            selRow = tablePanel.getTable().convertRowIndexToModel(selRow);
            member = (FireClusterObj.Member)tableModel.getValueAt(selRow, OBJECT_INDEX);
            if(member != null) {
                memberList = new Vector<Member>();
                for (Member m : this.memberList) {
                    if (member.getName().equals(m.getName()))
                        continue;
                    memberList.add(m);
                }
            }
        }

        // The dialog's owner is the top-level window, cast to Frame when it is not a Dialog.
        Container conta = MemberListPane.this.getTopLevelAncestor();
        MemberDialog memberDialog;
        if (conta instanceof Dialog) {
        	memberDialog = new MemberDialog((Dialog)conta, pm, fireClusterLicense, false, true);
        } else {
        	memberDialog = new MemberDialog((Frame)conta, pm, fireClusterLicense, false, true);
        }
        if (isAdd) {
        	memberDialog.setTitle(labelTable.get("addTitleText"));
        } else {
        	memberDialog.setTitle(labelTable.get("editTitleText"));
        }
        memberDialog.populateValues(member, memberList, fireClusterLicense, manIfObj, ha2Visible);
        memberDialog.pack();
        memberDialog.snapToOffCenter(conta);
        memberDialog.setVisible(true);
        // Only return code 0 applies the dialog's result; any other code leaves the table and
        // memberList unchanged.
        if (0 == memberDialog.getReturnCode()) {
            if (selRow != -1 && member != null) {
                // The old Member is dropped and the dialog's value appended below, so memberList
                // keeps one entry per row after an edit.
                this.memberList.remove(member);
            }
            member = memberDialog.getValue();
            
            Object[] obj = new Object[COLUMN_NAMES.length];
            obj[NAME_COL] = member.getName();
            obj[ID_COL] = member.getMemberID();
            obj[PRI_COL] = member.getPriority();
            obj[HA1_COL] = member.getHa1IPWithSlash();
            obj[HA2_COL] = member.getHa2IPWithSlash();
            obj[MAN_COL] = member.getManIPWithSlash();
            obj[OBJECT_INDEX] = member;

            // An add appends a row; an edit overwrites every column of the same model row,
            // including the hidden Member.
            if (selRow == -1) {
                tableModel.addRow(obj);
            } else {
                for(int i=0; i<obj.length; i++) {
                    tableModel.setValueAt(obj[i], selRow, i);
                }
            }
            this.memberList.add(member);
            // Refreshes the detail pane from the current selection, since the edited row may be
            // the selected one.
            valueChanged(null);
            tablePanel.dataChanged(new ChangeEvent(TableWithActionsPanel.CHANGE_CMD));
        }
    }
}
