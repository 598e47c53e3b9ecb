/*
 * Displays a list of TableEntry objects as a read-only table of port and protocol; idle timeout
 * and the TLS flag are stored in each entry but never shown. Column titles are resolved once at
 * class load: the first static block sets defaults and localizes them, and the second, running
 * after it in textual order, copies them into COLUMN_PORT, COLUMN_PROTOCOL and columnNames.
 * initialize builds the model, widths and renderers from those names, and setEntriesList swaps in
 * the row data.
 */
package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class ServiceSettingsDetailsTable extends JTable {
	static Logger logger = Logger.getLogger(ServiceSettingsDetailsTable.class);
	
	final static String resourceFile = "com.oblato.vpm.ui.util.Resource";
	static ResourceBundle res = null;
	
	
	static {
		   // Defaults go in first so the column names exist even if the bundle fails to load;
		   // errors are only logged.
		   try {
		      resourceDefaults();
			  res = WgResourceBundleLoader.getBundle(resourceFile);
		      initLocalization();
		   } catch (Throwable ex) {
		      logger.error(ex.getMessage(), ex);
		   }	
	}
	
	/**
	 * Declared without initializers, so the values set by the earlier static block are not reset
	 * here.
	 */
	private static String portColName;
	private static String protocolColName;

	private static String COLUMN_PORT;
	private static String COLUMN_PROTOCOL;
	
	/**
	 * The model reports one column per element, so this order makes column 0 the port and column 1
	 * the protocol.
	 */
	private static String columnNames[];

	private int columnWidths[] = {100, 200};
	
	private ArrayList entriesList = new ArrayList();
	
	// port, protocol, idle timeout, TLS port
	public static class TableEntry {
		private String port = "";
		private String protocol = "";
		private String idleTimeout = "";
		private boolean tlsPort = false;//TLS
		
		public TableEntry() {
			
		}
		
		public TableEntry(String port, String protocol, String idleTimeout) {
			this.port = port;
			this.protocol = protocol;
			this.idleTimeout = idleTimeout;
		}
		
		public String getPort() {
			return port;
		}
		public void setPort(String port) {
			this.port = port;
		}
		public String getProtocol() {
			return protocol;
		}
		public void setProtocol(String protocol) {
			this.protocol = protocol;
		}
		public String getIdleTimeout() {
			return idleTimeout;
		}
		public void setIdleTimeout(String idleTimeout) {
			this.idleTimeout = idleTimeout;
		}
		
		//TLS port flag of a table entry
		public boolean isTLSPort() {
			return this.tlsPort;
		}
		public void setTLSPort(boolean isTLSPort) {
			this.tlsPort = isTLSPort;
		}
	}
	
	 private class MyTableModel extends AbstractTableModel {
	      /* (non-Javadoc)
	       * @see javax.swing.table.TableModel#getColumnName(int)
	       */
	      public String getColumnName(int column) {
		    return columnNames[column];
	      }
	      /* (non-Javadoc)
	       * @see javax.swing.table.TableModel#getRowCount()
	       */
	      public int getRowCount() {
	    	  return entriesList.size();
	      }
	      /* (non-Javadoc)
	       * @see javax.swing.table.TableModel#getColumnCount()
	       */
	      public int getColumnCount() {
	    	  return columnNames.length;
	      }
	      /* (non-Javadoc)
	       * @see javax.swing.table.TableModel#getValueAt(int, int)
	       */
	      public synchronized Object getValueAt(int rowIndex, int columnIndex) {
	    	  // Rows past the end, non-TableEntry rows and any column other than 0 or 1 all give
	    	  // null.
	    	  if (rowIndex >= entriesList.size()) {
	    		  // not found
	    		  return null;
	    	  }
	    	  Object obj = entriesList.get(rowIndex);
	    	  if (obj instanceof TableEntry) {
	    		  TableEntry entry = (TableEntry) obj;
	    		  if (columnIndex == 0)
	    			  return entry.getPort();
	    		  if (columnIndex == 1)
	    			  return entry.getProtocol();
	    	  }
	    	  // default return null
	    	  return null;
	      }
	      
	      /* (non-Javadoc)
	       * @see javax.swing.table.TableModel#isCellEditable(int, int)
	       */
	      public boolean isCellEditable(int rowIndex, int columnIndex) {
		     return false;
	      }
	}
	
	public ServiceSettingsDetailsTable() {
		initialize();
	}
	
	/**
	 * The caller's list itself becomes the row source, not a copy; a null list is logged and the
	 * previous rows stay.
	 */
	public void setEntriesList(ArrayList list) {
		if (list == null) {
			logger.warn("entriesList is null");
			return;
		}
		entriesList = list;
		((AbstractTableModel) getModel()).fireTableDataChanged();
	}
	
	private void initialize() {
		// hide the grid
		this.setShowGrid(false);
		// disable row selection
		this.setRowSelectionAllowed(false);
		// no horizontal cell spacing
		Dimension cellSpace = this.getIntercellSpacing();
		this.setIntercellSpacing(new Dimension(0, cellSpace.height));
		// set the table model
		MyTableModel model = new MyTableModel();
		this.setModel(model);
		// set header row height through the header renderer's preferred size
        JLabel headerRenderer = (JLabel) this.getTableHeader().getDefaultRenderer();
        // The height is the table's row height at this moment, so a later setRowHeight does not
        // resize the header.
        headerRenderer.setPreferredSize(new Dimension( 0, this.getRowHeight() ));
        // column preferred width
        for (int i = 0; i < columnWidths.length; i++) {
        	this.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }
        
        // remove focus_cell dotted border
        getColumn(COLUMN_PORT).setCellRenderer(new NoFocusCellRenderer());
        getColumn(COLUMN_PROTOCOL).setCellRenderer(new NoFocusCellRenderer());
	}
	
    // preferred widths of the columns
	public void setColumnsWidth(int widths[]) {
		// E.g. {80, 220} is applied; null or a length other than the column count logs a warning
		// and changes nothing.
		if (widths == null) {
			logger.warn("widths is null");
			return;
		}
		if (widths.length != columnNames.length) {
			logger.warn("expect " + columnNames.length + " elements");
			return;
		}
		columnWidths = widths;
		for (int i = 0; i < columnWidths.length; i++) {
        	this.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }
	}

	private static void resourceDefaults(){
		portColName = "Port";
		protocolColName = "Protocol";
	}
  
	private static void initLocalization(){
		try {
			String str = LocalizeUtils.getResStr(res,"ServiceSettingsDetailsTable.ui.portColName");
			if (str != null)
				portColName = str;
			
			str = LocalizeUtils.getResStr(res,"ServiceSettingsDetailsTable.ui.protocolColName");
			if (str != null)
				protocolColName = str;
		} catch (Throwable tbl) {
			tbl.printStackTrace();
			logger.error(tbl.getMessage(), tbl);
		}
	}
	
	static {
		// Static initializers run in textual order, so this block sees the names already localized
		// by the first block.
		COLUMN_PORT = portColName;
		COLUMN_PROTOCOL = protocolColName;
		String columns[] = {COLUMN_PORT, COLUMN_PROTOCOL};
		columnNames = columns;	
	}
}
