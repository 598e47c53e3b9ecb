/*
 * Lets the user choose which interfaces take part in a failover and in what order, using a
 * two-column table of include checkboxes and interface labels. The constructor copies each
 * MembEntryWrapper from the caller's list, and every checkbox toggle and Move Up/Move Down edit
 * changes only those copies. Row 0 is the primary interface: it cannot be toggled or moved, and no
 * other row can move above it. When ok() accepts, the copies replace the caller's list contents in
 * their new order. Display strings and the pane size come from static defaults, which a resource
 * bundle may override.
 */
package com.oblato.vpm.ui.svcicon;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.wrapper.PolicyRoutingUI.MembEntryWrapper;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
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

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
* Failover page in policy route prop pane.
*/
public class FailoverPropPane extends AbstractPropPane 
{
    //===============================
    // Static Fields
    //===============================

    static Logger logger = Logger.getLogger(FailoverPropPane.class);  

    /**
     * Stays null if loading the bundle throws; the static block's catch then skips
     * initLocalization and the defaults stay in place.
     */
    static ResourceBundle res = null;
    static final String resourceFile
        = "com.oblato.vpm.ui.svcicon.Resource";

    
    /**
     * Holds text rather than numbers because the values may come from the bundle; each new pane
     * converts them with Integer.parseInt in its instance fields, so they must hold integer text.
     */
    private static String pane_width = "";
    private static String pane_height = "";
    private static String columnSelectStr = "";
    private static String columnInterfaceStr = "";
    private static String descriptionStr = "";
    private static String btnUpStr = "";
    private static String btnDownStr = "";
    private static String selectInterfaceErrStr = "";
    private static String invalidStateStr = "";
    /**
     * Only the first character of the matching resource string is used as the mnemonic.
     */
    private static char upBtnMneStr;
    private static char downBtnMneStr;
    
    
    /**
     * Defaults are set before the bundle is read, so every string has a value even if loading or
     * lookup fails partway.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable ex)
        {
            logger.error(ex.getMessage(), ex);
        }
    }
    
    /**
     * Fallback English text and size used when a key is missing or the bundle cannot be loaded.
     */
    private static void resourceDefaults()
    {
        pane_width = "300";
        pane_height = "250";
        columnSelectStr = "Include";
        columnInterfaceStr = "Interface";        
        descriptionStr = "<html>The first interface in the list is the primary " +
                         "interface. Select failover interfaces and use the <b>Move Up</b>" +
                         " and <b>Move Down</b> buttons to change their order.</html>";        
        btnUpStr = "Move Up";
        btnDownStr = "Move Down";
        selectInterfaceErrStr = "Please select interfaces to participate in the failover.";
        invalidStateStr = "Invalid state.";
        upBtnMneStr = 'U';
        downBtnMneStr = 'D';
    }
    
    /**
     * Each lookup replaces its default only when it returns non-null. All lookups share one try,
     * so a failure in one skips every key after it, and those keep their defaults.
     */
    private static void initLocalization()
    {
        try
        {
            String val;

            // Root pane dimension
            val = LocalizeUtils.getResStr(res, 
                "FailoverPropPane.ui.pane.width");
            if (val != null) pane_width = val;
                
            val = LocalizeUtils.getResStr(res, 
                "FailoverPropPane.ui.pane.height");
            if (val != null) pane_height = val;            

            // column labels.
            val = LocalizeUtils.getResStr(res, 
                "FailoverPropPane.ui.columnSelect.lbl");
            if (val != null) columnSelectStr = val;
            
            val = LocalizeUtils.getResStr(res, 
                "FailoverPropPane.ui.columnInterface.lbl");
            if (val != null) columnInterfaceStr = val;
            
            val = LocalizeUtils.getResStr(res, 
                "FailoverPropPane.ui.description.lbl");
            if (val != null) descriptionStr = val;
            
            val = LocalizeUtils.getResStr(res, 
                "FailoverPropPane.ui.btnUp.lbl");
            if (val != null) btnUpStr = val;
            
            val = LocalizeUtils.getResStr(res, 
                "FailoverPropPane.ui.btnDown.lbl");
            if (val != null) btnDownStr = val;            
            
            val = LocalizeUtils.getResStr(res,
                "FailoverPropPane.msg.selectInterface");
            if (val != null) selectInterfaceErrStr = val;

            val = LocalizeUtils.getResStr(res,
                "FailoverPropPane.msg.invalidState");
            if (val != null) invalidStateStr = val;
            
            val = LocalizeUtils.getResStr(res,
                "FailoverPropPane.ui.upBtn.mne");
            // An empty mnemonic string would throw here; the outer catch logs it, and the
            // down-button mnemonic is then never read.
            if (val != null) upBtnMneStr = val.charAt(0);
            
            val = LocalizeUtils.getResStr(res,
                "FailoverPropPane.ui.downBtn.mne");
            if (val != null) downBtnMneStr = val.charAt(0);
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }        
    }    
    
    //===============================
    // Instance Fields
    //===============================

    private final int ROOT_PANE_WIDTH = Integer.parseInt(pane_width);

    /**
     * Captured per instance, so a pane built later sees whatever the static block left.
     */
    private final int ROOT_PANE_HEIGHT = Integer.parseInt(pane_height);

    private final String COLUMN_SELECT = columnSelectStr;
    private final String COLUMN_INTERFACE = columnInterfaceStr;
    
    /**
     * Column 0 (include checkbox) is fixed at 55 pixels; column 1 (interface) only prefers 150 and
     * takes the remaining width.
     */
    private final int[] columnWidths = new int[] { 55, 150 };

    private final String DESCR = descriptionStr;

    //===============================
    // Ctor
    //===============================

    public FailoverPropPane(IPropertyManager prn, ArrayList ruleEntries)
    {
        // The order matters: initData must fill clonedRowEntries before initialize installs the
        // model that reads it, and initializeState needs the table and buttons in place. Any
        // failure is caught and logged, which can leave the pane partly built.
        try
        {
            // Initialize
            this.propManager = prn;
            // Kept by reference, because ok() rewrites this list's contents in place so the caller
            // sees the new order and include flags.
            this.rowEntries = ruleEntries;
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();

            // Content
            setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
        }
        catch (Throwable th)
        {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }
    }

    /**
     * Copies each entry with clone(), so checkbox and order changes touch only the copies until
     * ok() runs. A null list throws here, and the constructor's catch handles it.
     */
    private void initData()
    {
        // Clone the row entries
        clonedRowEntries = new ArrayList(); 
        
        Iterator iter = rowEntries.iterator();
        
        while (iter.hasNext())
        {
            MembEntryWrapper orig = (MembEntryWrapper) iter.next();
            
            clonedRowEntries.add((MembEntryWrapper) orig.clone());
        }               
    }

    public Object getUserObject()
    {
        return null;
    }
    
    /**
     * Puts the description at the top, the scrolling table in the center and the two move buttons
     * in a vertical column on the right.
     */
    private void jbInit() throws Exception
    {
        btnUp.setMnemonic(upBtnMneStr);
        btnDown.setMnemonic(downBtnMneStr);
        
        //===================
            
        setLayout(new BorderLayout(7,7));
        
        add(lblDescr, BorderLayout.NORTH);
        
        scpTable.getViewport().add(tblMain, null);
        add(scpTable, BorderLayout.CENTER);
        
        JPanel panButtons = new JPanel();
        add(panButtons, BorderLayout.EAST);
        VerticalFlowLayout vfLayout = new VerticalFlowLayout();
        vfLayout.setHgap(0);
        vfLayout.setVgap(3);
        panButtons.setLayout(vfLayout);
        
        panButtons.add(btnUp);
        panButtons.add(btnDown);
        
        UIUtils.smallButton(btnUp);
        UIUtils.smallButton(btnDown);
        
        // The adapter classes at the end of the file forward button clicks to
        // btnUp_actionPerformed and btnDown_actionPerformed.
        btnUp.addActionListener(new FailoverPropPane_btnUp_actionAdapter(this));
        btnDown.addActionListener(new FailoverPropPane_btnDown_actionAdapter(this));
    }
    
    private void initialize()
    {       
        scpTable.getViewport().setBackground(Color.white);
        tblMain.setRowSelectionAllowed(true);
        tblMain.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblMain.setShowGrid(false);
        tblMain.setIntercellSpacing(new Dimension(0, 0));
        // The model is installed before the column loop below because the column model gets its
        // columns from the table model.
        tblMain.setModel(new MyTableModel());
        
        // Set header height
        JLabel renderer = 
            (JLabel)tblMain.getTableHeader().getDefaultRenderer();
        // The default header renderer is a JLabel, which this cast depends on. Its height is set
        // one pixel taller than a row.
        renderer.setPreferredSize(new Dimension(0, tblMain.getRowHeight()+1));         
        
        // Column widths
        for (int i=0; i<columnWidths.length; i++)
        {
            // Preferred, max and min width are all pinned for the checkbox column, so only the
            // interface column grows or shrinks when the pane is resized.
            if (i == 0)
            {
                TableColumn tc = 
                    tblMain.getColumnModel().getColumn(i);
                tc.setPreferredWidth(columnWidths[i]);
                tc.setMaxWidth(columnWidths[i]);
                tc.setMinWidth(columnWidths[i]);
            }
            else
            {
                TableColumn tc = 
                    tblMain.getColumnModel().getColumn(i);
                tc.setPreferredWidth(columnWidths[i]);
            }
        }
        
        // Cell renderers
        TableColumnModel tcm = tblMain.getColumnModel();        
        tcm.getColumn(0).setCellRenderer(new ChkboxCellRenderer());
        tcm.getColumn(1).setCellRenderer(new MyTableCellRenderer());
        
        // Toggling happens on press and not through an editor, because isCellEditable never allows
        // editing either column.
        tblMain.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent evt)
            {
                // Toggle the check box of the clicked row.
                JTable table = (JTable) evt.getSource();
                int rowIndex = table.rowAtPoint(evt.getPoint());
                int colIndex = table.columnAtPoint(evt.getPoint());
                
                // The first item is always selected. Therefore, we 
                // don't allow the user to click it.
                if (rowIndex == 0)
                {
                    return;
                }                
                
                // Only column 0 yields a Boolean; column 1 yields the label, so a press on the
                // interface name selects the row without toggling it.
                Object bool = table.getValueAt(rowIndex, colIndex);
                
                if (bool != null && bool instanceof Boolean)
                {
                    bool = !((Boolean)bool).booleanValue();
                    
                    // setValueAt writes the flag into the cloned wrapper and fires a cell update,
                    // so the change is held in the copy and not only on screen.
                    table.setValueAt(new Boolean(((Boolean)bool).booleanValue()),
                                     rowIndex, colIndex);
                
                    tblMain.repaint();
                    tblMain.revalidate();
                }
            }
        });
        
        // Button state is refreshed on release and on single clicks so that it matches the newly
        // selected row and its include flag. A double click still triggers the refresh through
        // mouseReleased.
        tblMain.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                try
                {
                    if (evt.getClickCount() != 2)
                    {
                        guiComponentsState();
                    }
                }
                catch (Throwable th)
                {
                    th.printStackTrace();
                    logger.error(th.getMessage(), th);
                }
            }
            
            public void mouseReleased(MouseEvent evt)
            {
                guiComponentsState();
            }
        });
    }
    
    /**
     * Sets the initial button state and reports the content state, which getContentState fixes at
     * true.
     */
    private void initializeState()
    {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    private void populateValues()
    {	   		
    }
        
    private void syncValues()
    {		
    }
    
    /**
     * Enables a move button only when the selected row is included and can move that way. Example
     * with four rows: an included row 3 gets Up on and Down off because it is last, an included
     * row 1 gets Up off and Down on, and an unticked row gets both off.
     */
    private void guiComponentsState()
    {
        int selectedRow = this.tblMain.getSelectedRow();
        
        // No selection
        if (selectedRow == -1)
        {
            btnUp.setEnabled(false);
            btnDown.setEnabled(false);
            return;
        }
        
        // The first item is always enabled and the buttons 
        // are disabled.
        if (selectedRow == 0)
        {
            btnUp.setEnabled(false);
            btnDown.setEnabled(false);
            return;
        }        
        
        // Only enable buttons for items which are selected
        MembEntryWrapper wrapper = null;
        
        // Guards against a selection index that is outside the list.
        if (selectedRow >= 0 && 
            selectedRow < this.clonedRowEntries.size())
        {
            wrapper = (MembEntryWrapper) this.clonedRowEntries.get(selectedRow);
        }
        
        if (wrapper != null && wrapper.isSelected())
        {
            // The first item is always selected. Therefore, the earliest
            // item one can move up is the second one.
            if (selectedRow == 1)
            {
                // Row 1 cannot swap with row 0, which keeps the primary interface in place.
                btnUp.setEnabled(false);
            }
            else
            {
                btnUp.setEnabled(true);
            }
            
            if (selectedRow == this.clonedRowEntries.size() - 1)
            {
                btnDown.setEnabled(false);
            }
            else
            {
                btnDown.setEnabled(true);
            }
        }
        else
        {
            btnUp.setEnabled(false);
            btnDown.setEnabled(false);        
        }
    }
    
    //===============================
    // IPropertyPane Methods
    //===============================

    public boolean getContentState() 
    {
        return true;
    }
    
    /**
     * Returns 1 to keep the dialog on this pane and 0 to accept. The caller's list is changed only
     * after validation passes.
     */
    public int ok()
    {
        try
        {
            if (validateValues() == false)
            {
                // Stay on this pane
                return 1;
            }

            syncValues();
            
            // Update the row entries
            this.rowEntries.clear();
            Iterator iter = this.clonedRowEntries.iterator();
            
            while (iter.hasNext())
            {
                this.rowEntries.add(iter.next());
            }            
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);                
            return 1;
        }

        return 0;
    }
    
    /**
     * Counts the included rows, with the primary row 0 counted among them. Fewer than two means no
     * failover partner, so an error dialog is shown and false returned. Example: three rows with
     * only row 0 ticked gives numSel 1 and is rejected.
     */
    private boolean validateValues()
    {
        int numSel = 0;
        Iterator iter = this.clonedRowEntries.iterator();
        
        while (iter.hasNext())
        {
            MembEntryWrapper wrapper = (MembEntryWrapper) iter.next();
            
            if (wrapper.isSelected())
            {
                numSel++;
            }
        }
        
        if (numSel <= 1)
        {
            String errorMsg = this.selectInterfaceErrStr;
            
            UtilDialog.error(this.getTopLevelAncestor(),
                             errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        
            return false;
        }
        
        if (!getContentState())
        {
            String errorMsg = invalidStateStr;
            
            UtilDialog.error(this.getTopLevelAncestor(),
                             errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        
            return false;
        }        
        
        return true;
    }
    
    //===============================
    // Event Handlers
    //===============================    
    
    void btnUp_actionPerformed(ActionEvent e) 
    {
        try
        {
            int target = tblMain.getSelectedRow();
            
            if (target == -1)
            {
                return;
            }
            
            MembEntryWrapper wrapper = 
                (MembEntryWrapper) clonedRowEntries.get(target);
            
            if (wrapper == null)
            {
                return;
            }
            
            if (target == 0 || target == 1)
            {
                return;
            }
            
            // Move the entry up
            int newIndex = target - 1;
            
            // Removing first and then inserting at target - 1 swaps the entry with the one above
            // it; the list length is unchanged.
            synchronized (clonedRowEntries)
            {                
                clonedRowEntries.remove(target);
                clonedRowEntries.add(newIndex, wrapper);
            }
            
            // The selection follows the moved entry, so the guiComponentsState call below judges
            // its new position.
            tblMain.setRowSelectionInterval(newIndex, newIndex);
            
            tblMain.revalidate();
            tblMain.repaint();
            
            guiComponentsState();
        }
        catch (Throwable th)
        {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }        
    }

    /**
     * Moves the selected entry one row down. Example with four rows: target 2 becomes 3, while
     * target 3 is refused because it is already last.
     */
    void btnDown_actionPerformed(ActionEvent e) 
    {    
        try
        {
            int target = tblMain.getSelectedRow();
            
            if (target == -1)
            {
                return;
            }
    
            MembEntryWrapper wrapper = 
                (MembEntryWrapper) clonedRowEntries.get(target);  
            
            if (wrapper == null)
            {
                return;
            }
                
            // Row 0 never moves down, so the primary stays in row 0.
            if (target == 0 || target == clonedRowEntries.size() - 1)
            {
                return;
            }
                
            // Move the entry down
            int newIndex = target + 1;
                
            synchronized (clonedRowEntries)
            {                    
                // After removing index target, inserting at target + 1 places the entry after the
                // neighbor that slid up into its old slot.
                clonedRowEntries.remove(target);
                clonedRowEntries.add(newIndex, wrapper);
            }
            
            // Re-selecting the new row keeps the highlight on the moved entry for the next click
            // and for the button-state check.
            tblMain.setRowSelectionInterval(newIndex, newIndex);
            tblMain.revalidate();
            tblMain.repaint();
            
            guiComponentsState();          
        }
        catch (Throwable th)
        {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }
    }
    
    //===============================
    // Instance Fields
    //===============================
    
    private IPropertyManager propManager;
    /**
     * The caller's list; only ok() changes it.
     */
    private ArrayList rowEntries;
    /**
     * Working copies that the table shows and edits; their order is the failover order, and index
     * 0 is the primary.
     */
    private ArrayList clonedRowEntries;

    //==============================
    // Gui variables
    //==============================

    private JLabel lblDescr = new JLabel(DESCR);
    /**
     * Created while the instance fields initialize, after the static strings are set, so the
     * button text is already localized.
     */
    private JButton btnUp = new JButton(btnUpStr);
    private JScrollPane scpTable = new JScrollPane();
    private JButton btnDown = new JButton(btnDownStr);
    private JTable tblMain = new JTable();
    
    //==============================
    // My Classes
    //==============================
    
    private class MyTableModel extends AbstractTableModel
    {
        //===============================
        // Instance Fields
        //===============================
        
        private String[] columnNames = { FailoverPropPane.this.COLUMN_SELECT,
                                         FailoverPropPane.this.COLUMN_INTERFACE };

        //===============================
        // AbstractTableModel Methods
        //===============================

        public String getColumnName(int column)
        {
            // Out-of-range indexes give an empty header title instead of throwing.
            if (column < 0)
            {
                return "";
            }

            if (column >= columnNames.length)
            {
                return "";
            }

            return columnNames[column];
        }

        public int getColumnCount()
        {
            return columnNames.length;
        }

        public int getRowCount()
        {
            // Row count follows the working list, so a reorder shows up on the next repaint
            // without any model event.
            return clonedRowEntries.size();
        }
        
        /**
         * Column 0 gives the include flag as a Boolean and column 1 gives the interface label. A
         * row past the end gives null, which the checkbox renderer shows as unchecked.
         */
        public synchronized Object getValueAt(int row, int col)
        {        
            if (row >= clonedRowEntries.size())
            {
                return null;
            }
            
            MembEntryWrapper wrapper = 
                (MembEntryWrapper) clonedRowEntries.get(row);
            
            if (col == 0)
            {
                return new Boolean(wrapper.isSelected());
            }
            
            else if (col == 1)
            {
                return wrapper.getLabel();
            }
            
            else
            {
                return null; // Not used
            }
        }
        
        /**
         * Only column 0 is stored; values for any other column are ignored. The value must be a
         * Boolean.
         */
        public void setValueAt(Object value, int row, int col) 
        {
            MembEntryWrapper wrapper = 
                (MembEntryWrapper) clonedRowEntries.get(row);
            
            if (wrapper == null)
            {
                return;
            }
            
            if (col == 0)
            {
                wrapper.setSelected(((Boolean) value).booleanValue());
            
                fireTableCellUpdated(row, col);
            }
        }
        
        /**
         * The class is taken from row 0's value, so this expects at least one row and a non-null
         * value in that cell.
         */
        public Class getColumnClass(int col)
        {
            return getValueAt(0, col).getClass();
        }        

        /**
         * Returns false for columns 0 and 1, so the table never opens an editor; include flags
         * change only through the mousePressed listener.
         */
        public boolean isCellEditable(int row, int col)
        {
            MembEntryWrapper wrapper = 
                (MembEntryWrapper) clonedRowEntries.get(row);

            if (wrapper != null && wrapper.isSelected() && col == 2)
            {
                return true;
            }
            
            return false;
        }
    }
    
    /**
     * Greys out the label of an unticked interface and shows the primary row 0 in blue. The focus
     * flag is passed on as false, so no focus border is drawn.
     */
    private class MyTableCellRenderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row, int column)
        {
            // Gray out the entry if it is not selected
            Component comp = super.getTableCellRendererComponent(
                table, value, isSelected, false, row, column);
            
            // Rows past the end of the list keep whatever enabled state the reused component had
            // from its last use.
            if (row < clonedRowEntries.size())
            {
                MembEntryWrapper wrapper = 
                    (MembEntryWrapper) clonedRowEntries.get(row);
                
                if (wrapper != null && 
                    wrapper.isSelected() == false)
                {
                    comp.setEnabled(false);
                }
                else
                {
                    comp.setEnabled(true);                
                }
            }
            
            if (row == 0)
            {
                comp.setForeground(Color.blue);
            }
            else
            {
                comp.setForeground(table.getForeground());
            }
            
            return comp;
        }
    }
    
    /**
     * A single checkbox component is reused for every cell in column 0. Each call resets its
     * colors, enabled state and tick, so no state carries over from the previous cell.
     */
    private class ChkboxCellRenderer 
        extends JCheckBox implements TableCellRenderer 
    {
        //==============================
        // Ctor
        //==============================
        
        public ChkboxCellRenderer()
        {
            super();
            setHorizontalAlignment(SwingConstants.CENTER);
        }
        
        //==============================
        // TableCellRenderer Interface Methods
        //==============================
        
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row, int column) 
        {           
            if (isSelected) 
            {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } 
            else 
            {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            
            // The first item is always selected
            if (row == 0)
            {
                // Row 0 is drawn disabled to show that it cannot be unticked, which matches the
                // listener ignoring presses on row 0.
                setEnabled(false);
            }
            else
            {
                setEnabled(true);
            }
            
            // Select the check box
            setSelected((value == null) ? false : ((Boolean) value).booleanValue());
                     
            return this;
        }
    }    
}

/**
 * Forwards Move Up clicks to the pane's handler, which keeps the listener outside the pane's own
 * class.
 */
class FailoverPropPane_btnUp_actionAdapter implements java.awt.event.ActionListener
{
    FailoverPropPane adaptee;
    
    FailoverPropPane_btnUp_actionAdapter(FailoverPropPane adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) 
    {
        adaptee.btnUp_actionPerformed(e);
    }
}

/**
 * Forwards Move Down clicks to the pane's handler, in the same way as the Move Up adapter.
 */
class FailoverPropPane_btnDown_actionAdapter implements java.awt.event.ActionListener
{
    FailoverPropPane adaptee;
    
    FailoverPropPane_btnDown_actionAdapter(FailoverPropPane adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnDown_actionPerformed(e);
    }
}
