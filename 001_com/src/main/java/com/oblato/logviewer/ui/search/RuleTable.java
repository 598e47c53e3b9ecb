package com.oblato.logviewer.ui.search;

import com.oblato.logviewer.LogViewerConsts;
import com.oblato.logviewer.ui.LvAppFrame;
import com.oblato.logviewer.ui.table.TableConst;
import com.oblato.util.WGImageFactory;

import java.awt.Color;
import java.awt.Component;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * Container to hold the list of current search rules for a particular
 * saved search query
 */
public class RuleTable extends JXTable {

    /** logging util */
    static Logger logger = Logger.getLogger(RuleTable.class);
    
    /** warning icon */
    public static ImageIcon ICON_INVALID = null;
    
    /** field index - displayed column index */
    private final int FIELD_INDEX = 0;
    /** operator index - displayed column index */
    private final int OP_INDEX = 1;
    /** value index - displayed column index */
    private final int VALUE_INDEX = 2;
    
    /** db_field index - hidden column index */
    private final int DBFIELD_INDEX = 3;
    
    /** data model for the rule table */
    private RuleTableDataModel dataModel = null;
    
    /**
     * Constructor
     * @param frame parent app frame
     */
    public RuleTable(LvAppFrame frame) {
        super();
        setBackground(Color.WHITE);
        setForeground(Color.BLACK);
        setSelectionBackground(Color.LIGHT_GRAY);
        setSelectionForeground(Color.BLACK);
        
        dataModel = new RuleTableDataModel(this, frame);
        setModel(dataModel);
        
        // show standard column headers
        this.setAutoCreateColumnsFromModel(true);
        
        // setColumns has to run after setModel. It finds each column by its header name, and those
        // columns are built from the model when the model is installed.
        dataModel.setColumns();
        this.getColumnModel().setColumnSelectionAllowed(false);
        this.getTableHeader().setReorderingAllowed(false); 
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // get the cancel (invalid rule) icon
        try {
            // ICON_INVALID is static, and every new table reassigns it. If loading throws, it
            // keeps its earlier value, which is null until the first success, and invalid rules
            // then show no icon.
            String relPath = "com/oblato/logviewer/images/cancel_x_small.png";
            ICON_INVALID = WGImageFactory.getInstance().getImage(relPath);
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * Return the search rules
     * This is the backing vector of the table, not a copy
     */
    public Vector getData() {
        // Callers get the live vector. Changes made through it bypass the model and fire no table
        // event, so the view catches up only on the next model change.
        return dataModel.getDataVector();
    }
    
    /**
     * Add the vector of rule objects to the table
     * @param rules list of RuleObj
     */
    public void addData(Vector rules) {
        // The vector is kept as given, not copied, and getData returns it afterwards.
        dataModel.setDataVector(rules);
    }
    
    /**
     * Add a rule to the table
     * @param rule rule obj to add
     */
    public void addRule(RuleObj rule) {
        dataModel.addRow(rule);
    }
    
    /**
     * Replace the rule at the specified positon with another
     * @param pos rule position
     * @param rule rule obj to add
     */
    public void setRule(int pos, RuleObj rule) {
        dataModel.setRow(pos, rule);
    }
    
    /**
     * Remove the rule at the specified position
     * @param pos rule position
     */
    public void removeRule(int pos) {
        dataModel.removeRow(pos);
    }
    
    /**
     * Remove all rules from the table
     */
    public void removeAllRules() {
        dataModel.removeAllRules();
    }
    
    /**
     * Sets the rule at the specified position invalid
     * @param pos position of rule to invalidate
     */
    public void setRuleInvalid(int pos) {
        dataModel.setRowInvalid(pos);
    }
    
    /**
     * Rule Table Data Model
     */
    class RuleTableDataModel extends AbstractTableModel {
        
        /** underlying JTable we're bound to */
        JXTable parent = null;
        
        /** parent frame */
        LvAppFrame frame = null;
        
        /** search rules data */
        Vector rowData = new Vector();
        
        /** column names of displayed columns */
        String[] columns = {LogViewerConsts.SEARCHPANEL_UI_LBLFIELD,
                            LogViewerConsts.SEARCHPANEL_UI_LBLOPERATOR,
                            LogViewerConsts.SEARCHPANEL_UI_LBLVALUE,
                            "db_field" };
        
        /** column widths in pixels */
        int[] columnWidths ={50,50,180,0};
        
        /** classes of columns */
        Class[] types = {
                String.class, String.class, String.class, String.class				 	
        };
        
        /**
         * Constructor
         * @param parent rule table
         * @param frame parent frame
         */
        public RuleTableDataModel(JXTable parent, LvAppFrame frame) {
            this.parent = parent;
            this.frame = frame;
        }
        
        /**
         * Set up the columns in the table
         *
         */
        public void setColumns()
        {
            // set renderer and minimum width of each column, hide the db field column
            for(int i=0;i<columns.length;i++)
            {
                // The lookup needs columns created from the model. columns[i] is the lookup key,
                // so header names must stay unique.
                TableColumnExt column = (TableColumnExt)parent.getColumnExt((String)columns[i]);
                column.setCellRenderer(new DefaultColorRenderer());
                // These are minimum widths in pixels; the hidden db field column gets 0.
                column.setMinWidth(columnWidths[i]);

                // The db field column is hidden, not removed, so it stays in the model and
                // getValueAt still serves it.
                if (i == DBFIELD_INDEX)
                    column.setVisible(false);
            }
        }
        
        @Override
        public Class getColumnClass(int columnIndex) {
            return String.class;
        }
        
        @Override
        public int getColumnCount() {
            return columns.length;
        }
        
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Cells are read-only. Rules change only through addRule, setRule and the removal
            // methods.
            return false;
        }
        
        @Override
        public String getColumnName(int columnIndex) {
            return columns[columnIndex];
        }
        
        /**
         * Return the rule at the specified row
         * @param row row index of rule in col data
         */
        public RuleObj getRow(int row) {
            // An out-of-range row yields null rather than an exception.
            if (row < 0 || row >= rowData.size()) 
                return null;
            
            return (RuleObj)rowData.get(row);
        }
        
        /**
         * Set a row as invalid
         * @param row
         */
        public void setRowInvalid(int row) {
            if (row < 0 || row >= rowData.size()) 
                return;
            
            RuleObj rule = (RuleObj)rowData.get(row);
            rule.setValid(false);
            // A whole-table refresh, so the renderer redraws the warning icon.
            fireTableDataChanged();
        }
        
        @Override
        public int getRowCount() {
            // rowData is null after setDataVector(null), and the count is then 0.
            return (rowData != null ? rowData.size() : 0);
        }
        
        @Override
        public Object getValueAt(int row, int col) {
            if (row < 0 || row >= rowData.size()) {
                return null;
            }
            
            RuleObj rule =(RuleObj)rowData.get(row);
            switch (col) {
            // The index fields are compile-time constants, which lets them serve as case labels
            // here. They must match the order of the columns array.
            case FIELD_INDEX:
                return TableConst.getColumnNameFromIndex(rule.getColIndex());
            case OP_INDEX:
                return rule.getStrOperator();
                
            // Every branch of the inner switch returns, so this case never falls through to
            // DBFIELD_INDEX. The inner labels are the rule's column index, not table columns.
            case VALUE_INDEX:
                // get the value from our value list
                switch(rule.getColIndex()) {
                
                // IMPORTANT: please see that the display matches the UI and VICE-VERSA
                case 1:
                    // The stored string is matched against types ignoring case, and no match shows
                    // entry 0. i is scoped to the whole switch block, which lets case 17 reuse it.
                    int i = 0;
                    for (i = 0; i < RuleConsts.types.length; i++) {
                        if (((String)RuleConsts.types[i].getRealValue())
                                .equalsIgnoreCase(rule.getStrFieldValue()))
                            return RuleConsts.types[i].getStrValue();
                    }
                    // return the any object
                    return RuleConsts.types[0].getStrValue();
                    
                case 3:
                    // An unparseable value shows as priority 1. disps is indexed from zero:
                    // priority 1 reads disps[0] and priority 3 reads disps[2].
                    int priority = -1;
                    try {
                        priority = Integer.parseInt(rule.getIntFieldValue());
                        
                    } catch (NumberFormatException nfe) {
                        priority = 1;
                    }
                    return RuleConsts.disps[(priority-1)].getStrValue();
                    
                case 17:
        	    
                    // An unparseable value counts as direction 1. A direction not found in dir
                    // shows dir[2].
                    int direction = -1;
                    try {
                        direction = Integer.parseInt(rule.getIntFieldValue());
                        
                    } catch (NumberFormatException nfe) {
                        direction = 1;
                    }
                    
                    for (i = 0; i < RuleConsts.dir.length; i++) {
        		if (((Integer)RuleConsts.dir[i].getRealValue()).intValue() == direction) 
        		    return RuleConsts.dir[i].getStrValue();
                    }
                    // return the any object
                    return RuleConsts.dir[2].getStrValue();
                    
                // This appends the short standard-time name of the rule's zone, so a rule in
                // America/New_York shows "EST" even in summer. An unknown zone id shows as GMT.
                case 2:
                    // the date/time fields are casted to String and so
                    // need to show the timezone
                    String time = rule.getFieldValue();
                    time += " " + TimeZone.getTimeZone(rule.getTimezone()).getDisplayName(false, 
                            TimeZone.SHORT);
                    return time;
                default:
                    return rule.getFieldValue();
                }
                
            case DBFIELD_INDEX:
                return rule.getDBFieldName();
            }
            return null;
        }
        
        /**
         * Add a rule to the table data.
         * This expects a valid rule obj passed in
         * 
         * @param rule rule object to add
         */
        public void addRow(RuleObj rule) {
            // A null rule is ignored.
            if (rule != null) {
                rowData.add(rule);
                fireTableDataChanged();
                // Selection is deferred until the table has handled the data-changed event, which
                // clears selection. getRowCount is read when the task runs, so whichever row is
                // last at that point is selected.
                SwingUtilities.invokeLater(
                        new Runnable() {
                            public void run() {
                                // select the last row/ rule
                                parent.setRowSelectionInterval(getRowCount()-1, getRowCount()-1);
                            }
                        }
                );
            }
        }
        
        /**
         * Set the row to the a rule.
         * This expects a valid rule obj passed in.
         * This replaced the rule at the specified position with the
         * new rule.
         * 
         * @param row position of rule to replace
         * @param rule rule to set
         */
        public void setRow(int row, RuleObj rule) {
            // An out-of-range position is ignored; nothing is appended.
            if (row >= 0 && row < rowData.size()) {
                // replace the rule at - this shouldn't be null
                rowData.set(row, rule);
                fireTableDataChanged();
            }
        }
        
        /**
         * Remove a rule at the specified position
         * @param row row position of rule to remove
         */
        public void removeRow(int row) {
            if (row >= 0 && row < rowData.size()) {
                rowData.remove(row);
                fireTableDataChanged();
                
                // After a removal, the last remaining rule is selected, not the neighbour of the
                // removed one. With no rules left, nothing is selected.
                if (rowData.size() > 0) {
                    SwingUtilities.invokeLater(
                            new Runnable() {
                                public void run() {
                                    // select the last row/ rule
                                    parent.setRowSelectionInterval(getRowCount()-1, getRowCount()-1);
                                }
                            }
                    );
                }
            }
        }
        
        /**
         * @return actual vector of current rules
         */
        public Vector getDataVector() {
            return rowData;
        }
        
        /**
         * Remove all rules in the table
         */
        public void removeAllRules() {
            // Clearing first empties the vector that callers got from getData or passed to
            // setDataVector. The model then holds a fresh vector of its own.
            rowData.removeAllElements();
            rowData = new Vector();
            fireTableDataChanged();
        }
        
        /**
         * Replace the list of displayed rules with another set.
         * This selects the first row.
         * @param rules rules to set
         */
        public void setDataVector(Vector rules) {
            // The caller's vector is adopted, not copied. null is accepted and counts as zero
            // rows.
            rowData = rules;
            fireTableDataChanged();
            
            if (rowData != null && rowData.size() > 0) {
                SwingUtilities.invokeLater(
                        new Runnable() {
                            public void run() {
                                // select the first row/ rule
                                parent.setRowSelectionInterval(0, 0);
                            }
                        });
            }
        }
    }
    
    /**
     * Default Color Renderer
     */
    class DefaultColorRenderer extends JLabel implements TableCellRenderer
    {
        
        public Component getTableCellRendererComponent(JTable table, Object value, 
                boolean isSelected, 
                boolean hasFocus,
                int row, int column) {
            try
            {			
                // A JLabel paints its background only when it is opaque.
                setOpaque(true);
                if (isSelected)
                    setBackground(Color.LIGHT_GRAY);
                else
                    setBackground(table.getBackground());
                
                setForeground(LogViewerConsts.FOREGROUND_BLACK);
                setFont(LogViewerConsts.DIALOG_LABEL_FONT_SMALL);
                
                // Each column has its own renderer, so only the Field column's renderer ever sets
                // an icon. The label keeps its icon from cell to cell, which is why valid rows
                // clear it.
                RuleObj rule = dataModel.getRow(table.convertRowIndexToModel(row));
                if (!rule.isValid()) {
                    if (column == FIELD_INDEX) {  // set the warning icon on the Field column
                        setIcon(ICON_INVALID);
                    }
                } else {
                    // clear the warning icon for valid rules
                    setIcon(null);
                }
                        
                setText(value.toString());

                setAutoscrolls(false);				
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return this;
        }
        
        /**
         * These no-ops follow the renderer pattern of DefaultTableCellRenderer. The label only
         * stamps cells and never sits in a live hierarchy, so layout and property events are
         * wasted work.
         */
        @Override
        public void validate()
        {
        }
        
        @Override
        public void revalidate(){}
        
        @Override
        protected void firePropertyChange(String propertyName,
                Object oldValue,
                Object newValue){}

        @Override
        public void firePropertyChange(String propertyName,
                boolean oldValue,
                boolean newValue){}	
    }
    
}
