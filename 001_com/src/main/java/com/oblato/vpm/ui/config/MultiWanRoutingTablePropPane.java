/*
 * Lets the user choose which Multi-WAN member interfaces take part in the routing table, shown as
 * a table with a check-box column and an interface-label column. The pane works on clones of the
 * caller's MembEntryWrapper list. initData copies each entry, first preselecting all of them when
 * none has been set up yet, and the table model reads and edits only the clones. ok() checks that
 * at least one clone is selected and then replaces the caller's list contents with the clones. The
 * up/down handlers reorder the clones, so both selection and order reach the caller only through
 * ok().
 */
package com.oblato.vpm.ui.config;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI.MembEntryWrapper;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class MultiWanRoutingTablePropPane extends AbstractPropPane{
    static Logger logger = Logger.getLogger(MultiWanRoutingTablePropPane.class);
    
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;
    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
    
    private static String width;
    private static String height;
    private static String columnInclude;
    private static String columnInterface;
    private static String descr;
    private static String invalidStateMsg;
    private static String selectTwoIntMsg;

    
    /**
     * Parsed while the class loads, after the static block has set width and height. A localized
     * value that is not plain integer text makes Integer.parseInt throw, and the class then fails
     * to initialize.
     */
    private static final int WIDTH = Integer.parseInt(width);
    private static final int HEIGHT = Integer.parseInt(height);
    
    /**
     * These are instance fields, so each pane copies the column titles that were set when the
     * class loaded.
     */
    private final String COLUMN_INCLUDE = columnInclude;
    private final String COLUMN_INTERFACE = columnInterface;
    /**
     * Widths in pixels for the Include and Interface columns, applied by index in initialize.
     */
    private static int[] columnWidths = {55, 150};
    
    private static final String DESCR = descr;
    
    
    private IPropertyManager propManager;
    private ArrayList rowEntries;
    /**
     * Holds one clone per caller entry, in the same order. The table, the renderer and the up/down
     * handlers work only on this list.
     */
    private ArrayList clonedRowEntries; // <MembEntryWrapper>
 JPanel pnlRoot = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    Border border1;
    BorderLayout borderLayout2 = new BorderLayout();
    JLabel lblDescr = new JLabel();
    Border border2;
    JPanel pnlMain = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    JPanel jPanel4 = new JPanel();
    JScrollPane scpTable = new JScrollPane();
    JTable tblMain = new JTable();
    JPanel pnlTable = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    
    public MultiWanRoutingTablePropPane(IPropertyManager ppm, ArrayList rowEntries) {
        try {
            this.propManager = ppm;
            this.rowEntries = rowEntries;
            
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
            
            this.setPreferredSize(new Dimension(WIDTH, HEIGHT));
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    
    private void initData() {
        clonedRowEntries = new ArrayList();
        Iterator it = this.rowEntries.iterator();
        
        // The cast assumes the property manager is a VPMPropertyManager. Any non-empty
        // load-balance array counts as an existing Multi-WAN setting.
        GlobalLoadBalanceObj[] arr = (GlobalLoadBalanceObj [])((VPMPropertyManager)propManager).getPropList("load-balance");
        
        boolean hasExistingMultiwanSetting = false;
        if (arr != null && arr.length > 0) {
            hasExistingMultiwanSetting = true;
        }
        
        while (it.hasNext()) {
            MembEntryWrapper entry = (MembEntryWrapper) it.next();
            // The caller's own entry is marked here, before cloning, so the clone inherits the
            // selection. firstTime is static, so this happens only for the first pane built while
            // no load-balance setting exists.
            if (hasExistingMultiwanSetting == false && firstTime) { // no load-balance setting yet: select all on first use
                entry.setSelected(true);
            }
            
            clonedRowEntries.add((MembEntryWrapper) entry.clone());
        }
        
        // Cleared after the first construction whatever the branch above did. Even a first pane
        // built while a setting exists therefore ends the select-all behaviour for every later
        // pane.
        firstTime = false;
    }
    
    public Object getUserObject() {
        return null;
    }

    private void jbInit() throws Exception {
        lblDescr.setText(DESCR);
        scpTable.getViewport().add(tblMain, null);

        final JPanel panel =  new JPanel(new BorderLayout(5,5));
        panel.add(scpTable, BorderLayout.CENTER);

        this.setLayout(new BorderLayout(5,5));
        this.add(lblDescr, BorderLayout.NORTH);
        this.add(panel, BorderLayout.CENTER);        
    }

    private void initialize() {
       scpTable.getViewport().setBackground(Color.white);
       tblMain.setRowSelectionAllowed(true);
       tblMain.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
       tblMain.setShowGrid(false);
       tblMain.setIntercellSpacing(new Dimension(0, 0));
       
       // MyTableModel reads the clones directly. The header renderer is then made one pixel taller
       // than a table row.
       tblMain.setModel(new MyTableModel());
       ((JLabel) tblMain.getTableHeader().getDefaultRenderer()).
       setPreferredSize(new Dimension(0, tblMain.getRowHeight()+1));
              
       
       // Column 0 gets equal preferred, minimum and maximum widths, which locks it at 55 pixels.
       // Column 1 only gets a preferred width and can stretch.
       for (int i=0; i < columnWidths.length; i++) {
           if (i == 0) {
               TableColumn tc0 = tblMain.getColumnModel().getColumn(i);
               tc0.setPreferredWidth(columnWidths[i]);
               tc0.setMaxWidth(columnWidths[i]);
                tc0.setMinWidth(columnWidths[i]);
           } else {
               tblMain.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
           }
       }
       
       tblMain.getColumnModel().getColumn(1).setCellRenderer(new MyTableCellRenderer()); // greys out unselected interfaces
              
       // isCellEditable always returns false, so the check box is toggled here instead: a press on
       // any Boolean cell inverts it through setValueAt. The repaint is needed because setValueAt
       // only signals the check-box cell, while the renderer greys column 1 based on the same
       // flag.
       tblMain.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent mouseEvent) {
                JTable table =(JTable) mouseEvent.getSource();
                int row = table.rowAtPoint(mouseEvent.getPoint());
                int col = table.columnAtPoint(mouseEvent.getPoint());
                Object ob = table.getValueAt(row, col);
                if (ob != null && ob instanceof Boolean) {
                    boolean val = !((Boolean)ob).booleanValue();
                    table.setValueAt(new Boolean(val), row, col);
                    tblMain.repaint();
                    tblMain.revalidate();
                }
            }
        });
       
        tblMain.addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent mouseEvent) {
                    try {
                        if (mouseEvent.getClickCount() == 2) ;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        logger.error(e.getMessage(), e);
                    }
                }
           
                public void mouseReleased(MouseEvent mouseEvent) {}   
           }
        );   
    }

 
    /**
     * Passes the content state, which getContentState always gives as true, to the base pane.
     */
    private void initializeState() {
        fireContentStatus(this.getContentState());
    }

    private void populateValues() {
    }

    private void syncValues() {
    }    

    
    public boolean getContentState() {
        boolean rc = true;
        // ok button enablement
        return rc;
    }


    /**
     * Returns 0 after copying the clones back, and 1 when validation fails or an exception is
     * caught. On success the caller's list object is kept but now holds the clones in their
     * current order. Any references to the old entries held elsewhere do not see the edits.
     */
    public int ok() {
        try {
            boolean validate = validateValues();
            if (!validate) {
                return 1;
            }
        
            syncValues();
            
            rowEntries.clear();

            Iterator it = clonedRowEntries.iterator();
            while (it.hasNext()) {
                rowEntries.add(it.next());
            }
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);

            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
            return 1;
        }
    }

    /**
     * Counts the selected clones. For example, with three rows and none checked, count stays 0 and
     * the error dialog is shown, so at least one interface must be selected.
     */
    private boolean validateValues() {
        int count = 0;

        Iterator it = clonedRowEntries.iterator();
        while (it.hasNext()) {
            MembEntryWrapper entry = (MembEntryWrapper) it.next();
            if (entry.isSelected()) {
                count ++;
            }
        }
        
        if (count < 1) {
            final String msg = selectTwoIntMsg;
            UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
  
        if (!getContentState()) {
            UtilDialog.error(this.getTopLevelAncestor(), invalidStateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        
        return true;
    }
    
    private class MyTableModel extends AbstractTableModel {
        /**
         * Titles come from the instance copies made at construction, in column order Include, then
         * Interface.
         */
        private String[] columnNames = {COLUMN_INCLUDE, COLUMN_INTERFACE};

        public String getColumnName(int column) {
            if (column < 0)
                return "";
            
            if ((column >= columnNames.length))
                return "";

            return columnNames[column];
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return clonedRowEntries.size();
        }

        /**
         * Rows past the end of the clone list return null. Column 0 is the selection flag as a
         * Boolean and column 1 is the entry's label.
         */
        public synchronized Object getValueAt(int rowIndex, int columnIndex) {
            if (rowIndex >= clonedRowEntries.size()) 
                return null;
            
            MembEntryWrapper o = (MembEntryWrapper) clonedRowEntries.get(rowIndex);

            if (columnIndex == 0) {
                return new Boolean(o.isSelected());
            } else if (columnIndex == 1) {
                return o.getLabel();
            }

            return null;
        }

        /**
         * Only column 0 is writable. The cell-updated event lets the check box redraw.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            MembEntryWrapper o = (MembEntryWrapper) clonedRowEntries.get(rowIndex);
            if (o == null) return;
            
            if (columnIndex == 0) {
                o.setSelected(((Boolean)aValue).booleanValue());
                fireTableCellUpdated(rowIndex, columnIndex);
            }
        }

        /**
         * Uses the class of row 0's value. That makes column 0 Boolean, so JTable draws it as a
         * check box, and column 1 whatever getLabel returns.
         */
        public Class getColumnClass(int columnIndex) {
            return getValueAt(0, columnIndex).getClass();
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
    }
    
    private class MyTableCellRenderer extends DefaultTableCellRenderer {
        
        /**
         * Passes false for focus, so the focused cell gets no focus highlight. The interface cell
         * is drawn disabled when its entry is unchecked and enabled otherwise.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, false/*hasFocus*/, row, col);
            if (row < clonedRowEntries.size()) {
                 MembEntryWrapper entry = (MembEntryWrapper) clonedRowEntries.get(row);
                 if (entry != null && (!(entry.isSelected()))) {
                     comp.setEnabled(false);
                 } else {
                     comp.setEnabled(true);
                 }
            }        
            
            return comp;
        }
    }


/**
 * Shared by every instance of the pane; the first initData call sets it to false.
 */
private static boolean firstTime = true;

    /**
     * Moves the selected clone up by removing it and reinserting it at index-1; for example, row 2
     * becomes row 1 and the selection follows it. Nothing happens when no row is selected or the
     * top row is selected. Exceptions are only logged.
     */
    void btnUp_actionPerformed(ActionEvent e) {
        try {
            int index = tblMain.getSelectedRow();
            if (index == -1) { //no selection;
                return;
            }
            
            MembEntryWrapper entry = (MembEntryWrapper) clonedRowEntries.get(index);
            
            if (entry == null) {
               return;
            }
            
            if (index == 0) {
                return;
            }
            
            int newIndex = index-1;
            
            synchronized (clonedRowEntries) {
                clonedRowEntries.remove(index);
                clonedRowEntries.add(newIndex, entry);
            }

            tblMain.setRowSelectionInterval(newIndex, newIndex);
            tblMain.revalidate();
            tblMain.repaint();
        } catch (Throwable ee) {
            ee.printStackTrace();
            logger.error(ee.getMessage(), ee);

        }        
    }

    /**
     * Mirrors the up handler in the other direction, so row 1 becomes row 2. The last row stays
     * where it is because the index must be below size-1.
     */
    void btnDown_actionPerformed(ActionEvent e) {
       try {
            int index = tblMain.getSelectedRow();
            if (index == -1) { //no selection;
                return;
            }
            
            MembEntryWrapper entry = (MembEntryWrapper) clonedRowEntries.get(index);
            
            if (entry == null) {
               return;
            }
            
            if (index == clonedRowEntries.size() - 1) {
                return;
            }
            
            int newIndex = index+1;
            
            synchronized (clonedRowEntries) {
                clonedRowEntries.remove(index);
                clonedRowEntries.add(newIndex, entry);
            }

            tblMain.setRowSelectionInterval(newIndex, newIndex);
            tblMain.revalidate();
            tblMain.repaint();
        } catch (Throwable ee) {
            ee.printStackTrace();
            logger.error(ee.getMessage(), ee);

        }
       
    }
   
    /**
     * English defaults. Width and height are kept as strings so the bundle can override them
     * before they are parsed.
     */
    private static void resourceDefaults() {
        width = "320";
        height = "250";
        columnInclude = "Include";
        columnInterface = "Interface";
        descr = "<html>Select interfaces for the Multi-WAN routing table configuration.</html>";
        invalidStateMsg = "Invalid state.";
        selectTwoIntMsg = "Please select at least one interface to participate in the Multi-WAN routing table configuration.";
    }
    
    /**
     * The column-title and invalid-state keys have no class prefix, unlike the other keys. Each
     * value is replaced only when the bundle returns a non-null string.
     */
    private static void initLocalization() {
        try {
            String str = LocalizeUtils.getResStr(res, "MultiWanRoutingTablePropPane.ui.width");
            if (str != null) {
                width = str;
            }
            
            str = LocalizeUtils.getResStr(res, "MultiWanRoutingTablePropPane.ui.height");
            if (str != null) {
                height = str;
            }
            
            str = LocalizeUtils.getResStr(res, "ui.columnInclude");
            if (str != null) {
                columnInclude = str;
            }
            
            str = LocalizeUtils.getResStr(res, "ui.columnInterface");
            if (str!= null) {
                columnInterface = str;
            } 
            
            str = LocalizeUtils.getResStr(res, "MultiWanRoutingTablePropPane.ui.descr");
            if (str!= null) {
                descr = str;
            }
            
            str = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
            if (str!= null) {
                invalidStateMsg = str;
            }        
            
            str = LocalizeUtils.getResStr(res, "MultiWanRoutingTablePropPane.msg.selectTwoIntMsg");
            if (str!= null) {
                selectTwoIntMsg = str;
            }          
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
