package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 base rule sets table implementation.
 */
class RuleSetsJTable extends JTable
{
    //
    // resources
    //
    static Logger logger = Logger.getLogger(RuleSetsJTable.class);
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }
    //
    // constants & res strings
    //
    private static String colEnabled;
    private static String colAction;
    private static String colName;

    /**
     * Copied from the statics when each table is built, so the localized names are used.
     * getColumn() looks columns up by these names, so they must differ from one another.
     */
    private String COLUMN_ENABLED = colEnabled;
    private String COLUMN_ACTION = colAction;
    private String COLUMN_NAME = colName;

    private String[] columnNames = {COLUMN_ENABLED, COLUMN_ACTION, COLUMN_NAME};
    /**
     * Indexed in step with columnNames; it must have one entry per model column or getColumn(i)
     * fails.
     */
    private static int[] columnWidths = {55, 75, 250};
    //
    // application data
    //
    private ArrayList rulesList = new ArrayList(); // should not be null
    private boolean allowSettingEnabledChkbox = true;
    private boolean editAllowed = true;
    /**
     constructor with arguments
     */
    public RuleSetsJTable(String proxyType)
    {
        initialize(proxyType);
    }
    /**
     sets the rules list (model data) for this table.
     */
    public void setRulesList(ArrayList list)
    {
        // Null becomes an empty list so the model never sees null; a non-null list is kept by
        // reference, not copied, and no change event is fired here.
        if (list==null) rulesList = new ArrayList();
        else rulesList = list;
    }
    /**
     indicates wether the 'enablement' check box of the rules in
     this table are editable or not.
     */
    public void setAllowSettingEnabledChkbox(boolean allow)
    {
        allowSettingEnabledChkbox = allow;
    }
    /**
     indicates wether the rules in this table are editable or not.
     */
    public void setEditAllowed(boolean allow)
    {
        editAllowed = allow;
    }
    /**
     hides the table headers
     */
    public void hideTableHeader()
    {
       ((JLabel)this.getTableHeader().getDefaultRenderer()).setPreferredSize(new Dimension(0,0));
    }
    /**
     application specific initializations
     */
    private void initialize(String pType)
    {
        JTableHeader header = this.getTableHeader();
        header.setReorderingAllowed(false); // disallow user to rearrange column
        header.setResizingAllowed(false);   // disallow user resize columns
        Dimension dim = getIntercellSpacing();
        // Removes horizontal gaps between cells but keeps the vertical spacing.
        setIntercellSpacing( new Dimension (0, dim.height) );

        MyTableModel model = new MyTableModel(pType);
        setModel(model);

        // resize the columns & set the renderer...
        for(int i=0; i<columnWidths.length; i++)
        {
            getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
            // Each column gets its own renderer, so the alignment set for column 1 does not spread
            // to the others.
            DefaultTableCellRenderer renderer = new MyTableCellRenderer();
            getColumnModel().getColumn(i).setCellRenderer(renderer);
            if (i==1) renderer.setHorizontalAlignment(JLabel.LEFT);
        }

        // set the 'enabled' column width & renderer...
        TableColumn col = getColumn(COLUMN_ENABLED); col.setCellRenderer(new ChkboxCellRenderer());
        col.setMaxWidth(col.getPreferredWidth()); col.setMinWidth(col.getPreferredWidth());

        // set the 'action' column width...    
        col = getColumn(COLUMN_ACTION); col.setMaxWidth(col.getPreferredWidth()); col.setMinWidth(col.getPreferredWidth());

        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    /**
     default & custom cell renderer
     */
    private class MyTableCellRenderer extends NoFocusCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column)
        {
           return super.getTableCellRendererComponent(table,value,selected,focused,row,column);
        }
    }
    /**
     table model
     */
    private class MyTableModel extends AbstractTableModel
    {
    	private String pType = "";
    	MyTableModel(String pType)
    	{
    		this.pType = pType;
    	}
        //
        //required TableModel functions

        
        public String getColumnName(int col)
        {
            return columnNames[col].toString();
        }
        public int getRowCount()
        {
           return rulesList.size();
        }
        public int getColumnCount()
        {
           return columnNames.length;
        }
        public synchronized  Object getValueAt(int row, int column)
        {
           // Rows past the end of the list yield null instead of throwing.
           if (row>=rulesList.size()) return null; // to really handle ArrayIndexOutOfBounds exception
           
           IRule entry = (IRule)rulesList.get(row);
           if (entry==null) return null;

           if (column == 0) return new Boolean(entry.isEnabled());
           if (column == 1) return entry.getAction();
           if (column == 2) {
        	   // For POP3 tables, the three rules named here show their match value instead of
        	   // their name; entries with these names must be GeneralRule instances or the cast
        	   // fails.
        	   if (("POP3").equalsIgnoreCase(pType)) {
        		   if(entry.getName().equals("Text files") ||
        			 		entry.getName().equals("Word documents") ||
        			 		entry.getName().equals("Excel spreadsheets"))  return ((GeneralRule)entry).getMatchVal();
        		   else return  entry.getName();
        	   } else {
        		   return  entry.getName();
        	   }
           }
           return null;
        }
        public void setValueAt(Object value, int row, int column)
        {
           if (!editAllowed) return;
           if (column==0 && !allowSettingEnabledChkbox) return;

           IRule entry = (IRule)rulesList.get(row);
           if (entry==null) return;

           // Only the enabled flag is writable; other columns still fire an update with nothing
           // changed.
           if (column == 0) entry.setEnabled(((Boolean)value).booleanValue());
           fireTableCellUpdated(row,column);
        }
        public boolean isCellEditable(int row, int column)
        {
           if (!editAllowed) return false;

           if (row>=rulesList.size()) return false;

           if (column==0) return allowSettingEnabledChkbox;

           // the rest are not ...
           return false;
        }
        public Class getColumnClass(int column)
        {
           // The column class is taken from row 0, so an empty table reports null. With rows
           // present, column 0 reports Boolean, which gives it JTable's check-box editor.
           Object value = getValueAt(0,column); if (value==null) return null; // see getValueAt()
           return value.getClass();
        }
    }
    /**
     - custom editor cell renderer for boolean (check box) editing capability.
       editing in a JTable has to be done as a JCheckBox, and not as the default
       Boolean(true,false).
     - this is also a custom text alignment renderer for the boolean cells.
     - used for the 'enabled' column cells.
     */
    private class ChkboxCellRenderer extends JCheckBox implements TableCellRenderer
    {
       /**
        * One component is reused for every cell, so colour, enablement and check state are reset
        * on each call.
        */
       public ChkboxCellRenderer()
       {
          setHorizontalAlignment(JCheckBox.CENTER);
       }
       public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected,boolean hasFocus,int row,int column)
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
          
          // the check box is enabled only when setting the 'enabled' flag is allowed
          if (allowSettingEnabledChkbox) setEnabled(true);
          else setEnabled(false);
          
          // A null value shows as unchecked.
          boolean selected = (value!=null && ((Boolean)value).booleanValue()==true); setSelected(selected);
          return this;
       }
    }
    //
    // localization
    //
    private static void resourceDefaults()
    {
        colEnabled = "Enabled";
        colAction = "Action";
        colName = "Name";
    }
    private static void initLocalization()
    {
        try
        {
                    String sVal;

                    sVal = LocalizeUtils.getResStr(res, "RuleSetsJTable.ui.colEnabled");
                    if (sVal!=null) colEnabled = sVal;
                    sVal = LocalizeUtils.getResStr(res, "RuleSetsJTable.ui.colAction");
                    if (sVal!=null) colAction = sVal;
                    sVal = LocalizeUtils.getResStr(res, "RuleSetsJTable.ui.colName");
                    if (sVal!=null) colName = sVal;

        }
        catch(Throwable t)
        {
           t.printStackTrace(); logger.error(t.getMessage(), t);
        }
    }
}
