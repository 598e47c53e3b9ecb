/*
 * Shows a read-only table of port and protocol values taken from a list of TableEntry objects.
 * Column names are set in the static initializer from defaults that resource bundle keys can
 * override. The same names serve as the identifiers initialize uses to find columns for their
 * renderers. setEntriesList swaps the backing list and tells the model to refresh, and the model
 * reads the list on each call.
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
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class ServiceSettingsDetailsTable extends JTable
{
  static Logger logger = Logger.getLogger( ServiceSettingsDetailsTable.class );

  final static String resourceFile = "com.oblato.vpm.ui.util.Resource";
         static ResourceBundle   res = null;

  // variables declare
  private static String portColName;
  private static String protocolColName;


  private static String COLUMN_PORT;
  private static String COLUMN_PROTOCOL;
  private static String [] columnNames;


  /**
   * Preferred widths by column index: port, then protocol.
   */
  private int []         columnWidths  = { 50, 200 };

  private ArrayList      entriesList     = new ArrayList();


  public ServiceSettingsDetailsTable()
  {
    super();

    initialize();
  }

  /**
   * A null list is logged and ignored; otherwise the given list is used by reference, not copied.
   */
  public void setEntriesList( ArrayList entries )
  {
    if( entries==null )
    {
      logger.warn("entriesList is null");
      return;
    }

     this.entriesList = entries;
     ((AbstractTableModel) getModel()).fireTableDataChanged();
  }


  private void initialize()
  {
    setShowGrid( false );

    setRowSelectionAllowed( false );

    Dimension d = getIntercellSpacing();
    setIntercellSpacing( new Dimension( 0, d.height ) );

    TableModel tm = new MyTableModel();
    setModel( tm );


    // Sets the header's preferred height to one row height, and the width of 0 leaves sizing to
    // the columns; the cast relies on the default header renderer being a JLabel.
    JLabel l = (JLabel)getTableHeader().getDefaultRenderer();
    l.setPreferredSize(new Dimension(0, getRowHeight()));

        for( int i=0; i<columnWidths.length; i++ )
           getColumnModel().getColumn( i ).setPreferredWidth( columnWidths[i] );

    // Columns are found by their header names, the values in COLUMN_PORT and COLUMN_PROTOCOL.
    getColumn( COLUMN_PORT ).setCellRenderer(      new NoFocusCellRenderer() );
    getColumn( COLUMN_PROTOCOL ).setCellRenderer(  new NoFocusCellRenderer() );
  }


  public void setColumnsWidth( int [] widths )
  {
    if( widths==null )
    {
      logger.warn("widths is null");
      return;
    }
    // one width per column
    if( widths.length!=columnNames.length )
    {
      logger.warn("expect " + columnNames.length + " elements");
      return;
    }

    // Stored widths stay in effect until the next valid call; for example, {80, 150} widens the
    // port column and narrows the protocol column.
    this.columnWidths = widths;

    for( int i=0; i<this.columnWidths.length; i++ )
      getColumnModel().getColumn( i ).setPreferredWidth( this.columnWidths[i] );
  }




  private class MyTableModel extends AbstractTableModel
  {
    public String getColumnName(int col)
    {
      return( columnNames[col] );
    }

    public int getRowCount() { return( entriesList.size() ); }
    public int getColumnCount() { return( columnNames.length ); }
    public synchronized Object getValueAt(int row, int col)
    {
      // Rows past the end of the list read as null rather than throwing.
      if( row>=entriesList.size() )
        return( null );

      Object obj = entriesList.get(row);

      if( obj instanceof TableEntry )
      {
        TableEntry entry = (TableEntry)obj;

        if( col==0 )
          return( entry.getPort() );
        else if( col==1 )
          return( entry.getProtocol() );
      }

      // Objects that are not TableEntry instances, and columns other than 0 and 1, give null.
      return( null );
    }

    public boolean isCellEditable(int row, int col)
    {
        return( false );
    }
  }




  /**
   * Holds one row; all three fields start as empty strings, and only port and protocol are shown
   * in the table.
   */
  public static class TableEntry
    {
      private String port                 = "";
      private String protocol             = "";
      private String idleTimeout          = "";

      public TableEntry(){}
      public TableEntry( String port, String protocol, String idleTimeout )
      {
        this.port        = port;
        this.protocol    = protocol;
        this.idleTimeout = idleTimeout;
      }

      public String   getPort(){ return( port ); }
      public void     setPort( String port ){ this.port = port; }

      public String   getProtocol(){ return( protocol ); }
      public void     setProtocol( String protocol ){ this.protocol = protocol; }

      public String   getIdleTimeout(){ return( idleTimeout ); }
      public void     setIdleTimeout( String idleTimeout ){ this.idleTimeout = idleTimeout; }
    }


  private static void resourceDefaults()
  {
    // default GUI fields
    portColName           = "Port";
    protocolColName       = "Protocol";
  }


   static
   {
      try
      {
         resourceDefaults();

         res = WgResourceBundleLoader.getBundle( resourceFile );

         initLocalization();
      }
      catch( Throwable ex )
      {
         logger.error( ex.getMessage(), ex );
      }

      // Runs after the try block, so column names are set from the defaults even when the bundle
      // fails to load.
      COLUMN_PORT       = portColName;
      COLUMN_PROTOCOL   = protocolColName;

      columnNames = new String [] { COLUMN_PORT, COLUMN_PROTOCOL };

   }


  private static void initLocalization()
  {
    try
    {
      String str;

      // ui
      str = LocalizeUtils.getResStr( res, "ServiceSettingsDetailsTable.ui.portColName" );
      // A missing key keeps the default name.
      if( str!=null ) portColName = str;

      str = LocalizeUtils.getResStr( res, "ServiceSettingsDetailsTable.ui.protocolColName" );
      if( str!=null ) protocolColName = str;
    }
    catch( Throwable ex )
    {
      ex.printStackTrace();
      logger.error( ex.getMessage(), ex );
    }
  }


}
