/*
 * Shows one row per model with its scan-size minimum, maximum and default, plus an editable
 * Configured column that is drawn and edited with an IntSpinner. Row data comes from the entries
 * array passed to the constructor. Configured values live in a caller-supplied map keyed by model,
 * stored in bytes, while the table shows and edits kilobytes. The caller supplies that map through
 * setCurrentPerModelValues, which fills in defaults for any model the map lacks. The spinner
 * editor checks each edit, shows an error dialog on a bad value and records the outcome in a flag
 * that saveValues returns after committing any edit in progress.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.table.NoFocusEnableTableCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class AVScanLimitTable extends JTable {
	static Logger logger = Logger.getLogger(AVScanLimitTable.class);
	
	static final String resourceFile	= "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res			= null;
	// custom resources   
	private static String lblKB 							= null;
	private static String byteCountLimitMsgPerModel			= null;  
	private static String strColModel						= null;
	private static String strColMin							= null;
	private static String strColMax							= null;
	private static String strColDefault						= null;
	private static String strColSelected					= null;
	
	/**
	 * default value, min, and max for each model.
	 * Each element is an array of objects.
	 * <pre>
	 *  obj[0]. Model String
	 *  obj[1]. default value for the model.
	 *  obj[2]. min
	 *  obj[3]. max 
	 * </pre>
	 */
	private Object[][] avPerModelEntries			= null;
	
	/** Key value 
	 * <pre>Model - String 
	 * Value - Integer</pre>
	 */
	private HashMap currentAvPerModelValues 		= null;
	/**
	 * Table model that reads both avPerModelEntries and currentAvPerModelValues; its column names
	 * are also used to find columns in the column model.
	 */
	private AVScanLimitTableModel tableModel;
	/**
	 * Result of the last check made by IntSpinnerEditor.stopCellEditing, reported by saveValues;
	 * it starts true, so a table that was never edited can be saved.
	 */
	private boolean allValuesOk						= true;

    // reading raw text from resource properties incase there are problems reading bundle.
    static {
    	// Defaults are assigned before the bundle is loaded, so every label string is non-null
    	// even if loading or a lookup throws; initLocalization then replaces only the keys it
    	// finds.
    	try {		
	        resourceDefaults();
	        res = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.proxy.Resource");
	        initLocalization();
    	} catch(Throwable ex) {
    		logger.error(ex.getMessage(), ex);
    	}
    }

	public AVScanLimitTable(Object[][] entries) {
        super();
        // The array reference is kept as given and read live by getRowCount and getValueAt; it
        // must not be null, because getRowCount reads its length.
        avPerModelEntries = entries;
    	tableModel = new AVScanLimitTableModel(this);
    	setModel(tableModel);
        initialize();
	}
	
	public void setCurrentPerModelValues(HashMap currentVal) {
		currentAvPerModelValues = currentVal;
		// handleMissingModels writes into this map, so it must be non-null whenever entries exist;
		// the same map object is changed in place by later edits, so the caller sees them through
		// its own reference.
		handleMissingModels();
	}
	
	/** Key value 
	 * <pre>Model - String 
	 * Value - Integer</pre>
	 */ 
	public HashMap getCurrentPerModelValues() {
		return currentAvPerModelValues;
	}

	/**
	 * @param ok allow to save without errors
	 */
	public void setAllValuesOK(boolean ok) {
		allValuesOk = ok;
	}
	
	public boolean saveValues() {		
		// Stopping the edit on the Configured column (index 4) commits a spinner value still being
		// typed and runs its check, which updates allValuesOk before it is returned.
		TableColumn col = getColumn(tableModel.getColumnName(4));		
		col.getCellEditor().stopCellEditing();
		
		return allValuesOk;
	}
	
    private void initialize() {    
        try{
            setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            setShowGrid(false);
            setIntercellSpacing(new Dimension(0, 0));
        	setModel(tableModel);                     
            setColumnSelectionAllowed(false);
            
            // Preferred widths come from the model's width table, in the same index order as the
            // columns.
            for(int i = 0; i < tableModel.getColumnCount(); i++) {
                getColumnModel().getColumn(i).setPreferredWidth(tableModel.getColumnWidth(i));
    		}
    		
    		for(int i = 0; i < tableModel.getColumnCount(); i++) {
    			// Columns are found by their header name, so the five localized names must all
    			// differ.
    			TableColumn col = getColumn(tableModel.getColumnName(i));
    			
    			switch(i) {
	    			case 0:
	    				TableCellRenderer renderer = new NoFocusEnableTableCellRenderer();
	    				col.setCellRenderer(renderer);
	    				break;
	    			case 2:
	    			case 1:
	    			case 3:
	    				TableCellRenderer renderer1 = new NoFocusEnableTableCellRenderer();
	    				col.setCellRenderer(renderer1);
	    				break;
	    			// Only the Configured column gets the spinner renderer and editor; columns 0
	    			// to 3 show plain values.
	    			case 4:	    				
	    				col.setCellEditor(new IntSpinnerEditor());	    				
	    				col.setCellRenderer(new IntSpinnerRenderer());
	    				break;
    			}
    			// Every header cell gets the renderer below, so headers match the table header's
    			// colors and font.
    			col.setHeaderRenderer(createDefaultRenderer());
    		}
        } catch (Throwable e) {
        	e.printStackTrace();
    		logger.error(e.getMessage(), e);
        }
    }
    
    
	private void handleMissingModels() {		
		if(avPerModelEntries == null) return;		
		// For each listed model that has no entry in the map, stores its default converted from
		// kilobytes to bytes; for example, a default of 2048 becomes 2097152. Existing entries are
		// left alone, so getValueAt finds a value for every listed model.
		for(int i = 0; i < avPerModelEntries.length; i++) {
			Object model = avPerModelEntries[i][0];
			Integer defVal = (Integer)avPerModelEntries[i][1];
			
			Object curVal = currentAvPerModelValues.get(model);
			if(curVal == null) {
				currentAvPerModelValues.put(model, defVal.intValue()*1024);
			}
		}
	}
    
	
    private static void resourceDefaults() {	
    	// {0} is the model name, {1} the unit label and {2} the spinner's error text, as filled in
    	// by IntSpinnerEditor.stopCellEditing.
    	byteCountLimitMsgPerModel 		= "File scan limits for model {0} (in {1}) : {2}";	
    	strColModel						= "Model";
		strColMin						= "Minimum";
		strColMax						= "Maximum";
		strColDefault					= "Default";
		strColSelected					= "Configured";
		lblKB							= "kilobytes";
	}
	
	private static void initLocalization() {
    	try {
			String localizedStr 	= null;
			
			// Each lookup replaces its default only when the bundle returns a value; an exception
			// skips the remaining lookups, which keep their defaults.
			localizedStr = LocalizeUtils.getResStr(res, "ui.byteCountLimitMsgPerModel");
			if (localizedStr != null)
				byteCountLimitMsgPerModel = localizedStr;
			
			localizedStr = LocalizeUtils.getResStr(res, "ui.strColModel");
			if (localizedStr != null)
				strColModel = localizedStr;
			
			localizedStr = LocalizeUtils.getResStr(res, "ui.strColMin");
			if (localizedStr != null)	
				strColMin = localizedStr;
			
			localizedStr = LocalizeUtils.getResStr(res, "ui.strColMax");
			if (localizedStr != null)
				strColMax = localizedStr;
			
			localizedStr = LocalizeUtils.getResStr(res, "ui.strColDefault");
			if (localizedStr != null)
				strColDefault = localizedStr;
			
			localizedStr = LocalizeUtils.getResStr(res, "ui.strColSelected");
			if (localizedStr != null)
				strColSelected = localizedStr;
			
			localizedStr = LocalizeUtils.getResStr(res, "ui.lblKB");
			if (localizedStr != null)
				lblKB = localizedStr;
		}
		catch(Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
    }
    
    
	protected TableCellRenderer createDefaultRenderer() {
		// Reads the header's foreground, background and font on every call rather than once, so
		// the cell follows the header's current look.
		DefaultTableCellRenderer label = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				if(table != null) {
					JTableHeader header = table.getTableHeader();
					if(header != null) {
						setForeground(header.getForeground());
						setBackground(header.getBackground());
						setFont(header.getFont());
					}
				}
				setText((value == null) ? "" : value.toString());
				return this;
			}
		};
		label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		label.setHorizontalTextPosition(DefaultTableCellRenderer.LEFT);
		return label;
	}

	
	class AVScanLimitTableModel extends AbstractTableModel {
  		/**
  		 * Names are copied from the static strings when the model is built, which is after the
  		 * static block has localized them.
  		 */
  		private String COLUMN_MODEL 		= strColModel;
		private String COLUMN_MIN			= strColMin;
		private String COLUMN_MAX			= strColMax;
		private String COLUMN_DEFAULT		= strColDefault;
		private String COLUMN_SELECTED		= strColSelected;
		            		    		
		// Column names and widths
		private String[] columnNames 	= {COLUMN_MODEL, COLUMN_MIN, COLUMN_MAX, COLUMN_DEFAULT, COLUMN_SELECTED};
		/**
		 * Preferred widths, in the same order as columnNames.
		 */
		private int[] columnWidths 		= {50, 30, 30, 30, 60};
		private JTable tbl;
		
		public AVScanLimitTableModel(JTable tbl) {
			this.tbl = tbl;
		}
		
		public int getColumnCount() {
			return columnNames.length;	
		}

		public int getColumnWidth(int i) {
			if(i < 0) return 0;
			if(i >= columnNames.length) return 0;
			return columnWidths[i];
		}

        public String getColumnName(int i) {
        	if(i < 0) return "";
        	if(i >= columnNames.length) return "";
        	return columnNames[i];
        }
        
        public int getRowCount() {
        	return avPerModelEntries.length;
        }
        
        public boolean isCellEditable(int rowIndex, int columnIndex) {
        	// Only the Configured column is editable, and only while the table is enabled, so
        	// disabling the table blocks editing.
        	if(getColumnName(columnIndex).equals(COLUMN_SELECTED))  { 
        		if(tbl.isEnabled()) {
        			return true;
        		}
        	}
        	return false;
        }
        
        public synchronized Object getValueAt(int rowIndex, int columnIndex) {
        	// A row index past the end returns null; a negative index still throws from the array
        	// access.
        	if(rowIndex >= avPerModelEntries.length) return null;
	        Object[] model = avPerModelEntries[rowIndex];        	
			
			// View columns map to entry slots as follows: 0 to slot 0 (model), 1 to slot 2
			// (minimum), 2 to slot 3 (maximum) and 3 to slot 1 (default).
			if(columnIndex == 0) {
	        	return model[0];	        				
			} else if(columnIndex == 1) {
	        	return model[2];	        	
			}  else if(columnIndex == 2) {		        
	        	return model[3];	        	
			}  else if(columnIndex == 3) {
	        	return model[1];	        	
			}  else if(columnIndex == 4) {
				// With a map, the stored byte count is shown in kilobytes using integer division,
				// so 2097152 shows as 2048 and 1500 as 1; without a map, the default is shown.
				if(currentAvPerModelValues != null) {
					Integer currentVal = (Integer)currentAvPerModelValues.get(model[0]);
					return currentVal.intValue()/1024;	        		
				} else {	        		
		        	return model[1];
				}        	
			} 
		    return null;
       }
      	
    	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    		// Only the Configured column accepts values. The kilobyte value is stored back as
    		// bytes under the model name from column 0; for example, 512 becomes 524288.
    		if(columnIndex == 4) {
    			if(currentAvPerModelValues != null) {
    				Integer val = new Integer(((Integer)aValue).intValue()*1024);
    			    currentAvPerModelValues.put(getValueAt(rowIndex,0), val);  				
    			}
    			super.setValueAt(aValue, rowIndex, columnIndex);
    		    fireTableCellUpdated(rowIndex, columnIndex);
    		}    		
    	}    	
	}
	
	
	class IntSpinnerRenderer extends DefaultTableCellRenderer {
		/**
		 * A single spinner paints every cell of the column and gets its value and border reset on
		 * each call.
		 */
		IntSpinner spinner = null;
		
		IntSpinnerRenderer() {
			spinner = new IntSpinner(1024, 250, 20480, 1);
		}
		
		public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    		// Selected rows take the table's selection colors and a lowered bevel; other rows draw
    		// with no border.
    		if (isSelected) {
    		    spinner.setBackground(table.getSelectionBackground());
    		    spinner.setForeground(table.getSelectionForeground());
    		    spinner.setBorder(BorderFactory.createLoweredBevelBorder());
    		}
    		else {
    			spinner.setBorder(null);
    		}
        	spinner.setValue((value == null) ? "" : value);
            return spinner;
		}
	}
	
	
	class IntSpinnerEditor extends AbstractCellEditor implements TableCellEditor {
		private IntSpinner spinner = null;
		private int row, col;
		private JTable tbl	= null;
		
		public IntSpinnerEditor() {
			spinner = new IntSpinner(1024, 250, 20480, 1);			
			// Losing focus ends the edit, so a value is checked and committed when the user clicks
			// away; gaining focus clears any tooltip.
			spinner.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					spinner.setToolTipText(null);
				}
				public void focusLost(FocusEvent e) {
					stopCellEditing();
				}
			});
		}
		
		public Component getTableCellEditorComponent (JTable tbl, Object value, boolean isSelected, int row, int col) {
			// Row and column are kept so that stopCellEditing writes back to the same cell.
			this.tbl = tbl;
			this.row = row;
			this.col = col;

			// The spinner's range comes from this row's minimum (column 1), maximum (column 2) and
			// default (column 3), so each model is held to its own limits.
			int upper = ((Integer)this.tbl.getValueAt(row, 1)).intValue();
			int lower = ((Integer)this.tbl.getValueAt(row, 2)).intValue();
			int curr = ((Integer)this.tbl.getValueAt(row, 3)).intValue();
						
			spinner.setNumberRanges(curr, upper, lower, 1);
			spinner.setValue((value == null) ? "" : value);			             
            return spinner;
		}
		
		public Object getCellEditorValue() {
			return spinner.getValue();
		}
		
		public boolean stopCellEditing() {
			super.stopCellEditing();
			
			if(tbl != null) {
				String model = (String)tbl.getValueAt(row, 0);
				
				// containValidValue gives an error text, or null when the value is accepted.
				String errMsg = spinner.containValidValue();
				// On a bad value, the formatted message is shown, the cell and spinner are reset
				// to the model's default, focus goes back to the spinner and the table's flag is
				// cleared, so saveValues reports false.
				if(errMsg != null) {					
					String dispLblKB = lblKB;
					errMsg = MessageFormat.format(byteCountLimitMsgPerModel, model, dispLblKB, errMsg);
					UtilDialog.error(null, errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					int v = ((Integer)tbl.getValueAt(row, 3)).intValue();
					tbl.setValueAt(new Integer(v), row, col);
					spinner.setValue(new Integer(v)); 
					spinner.requestFocusInWindow();
					spinner.grabFocus();
					((AVScanLimitTable)tbl).setAllValuesOK(false);
					return true;
				} else {
					((AVScanLimitTable)tbl).setAllValuesOK(true);
				}
				
				// An accepted value goes to the model, which converts it to bytes in the shared
				// map.
				tbl.getModel().setValueAt(spinner.getValue(), row, col);
			}
			return super.stopCellEditing();
		}
	}	
}
