/*
 * Backs a Swing log table with a paged, on-demand record cache. getRowCount reports the whole
 * message count, while getValueAt pulls each row through ensureRowCached, which fetches chunks of
 * chunkSize (64) records around the requested row into a ring of maximumCacheSize (256) slots
 * whose slot-to-row map is rowIndexLookup. Records come either from an imported file, through
 * SqlDBFileReader over a JDBC connection the frame hands out per query, or from a remote entity,
 * through the DB*Executor classes over XML-RPC chosen by the current log type code. Before
 * querying, the chosen from/to times are converted from the display zone to GMT. Filter,
 * saved-search and log-excerpt actions run on the event thread, clear the cache, load one page
 * with setData and set the find panel's paging buttons from the count carried in element 0 of the
 * result; three inner renderers paint cells and headers from the cached records and the sort
 * state.
 */
package com.oblato.logviewer.ui.table;

import com.oblato.logviewer.LogViewerConsts;
import com.oblato.logviewer.api.DBEntityInfo;
import com.oblato.logviewer.api.DBRawExecutor;
import com.oblato.logviewer.api.DBServerExecutor;
import com.oblato.logviewer.api.DBStatusExecutor;
import com.oblato.logviewer.api.DBTrafficExecutor;
import com.oblato.logviewer.api.SqlDBFileReader;
import com.oblato.logviewer.ui.FindPanel;
import com.oblato.logviewer.ui.LogInternalFrame;
import com.oblato.logviewer.ui.LvAppFrame;
import com.oblato.logviewer.ui.search.SearchQueryObj;
import com.oblato.logviewer.util.UtilDialog;
import com.oblato.util.TimeZoneUtils;
import com.oblato.util.WGImageFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.sql.Connection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.jdesktop.swingx.border.DropShadowBorder;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * Table model whose row count is the full result size but which holds only a window of records in
 * memory. The table, both frames and the XML-RPC client are used directly by most methods, so they
 * must be supplied before any fetch, column or sort call.
 */
public class LogMessageTableModel extends AbstractTableModel 
{
    static Logger logger = Logger.getLogger(LogMessageTableModel.class);

    /**
     * Columns in display order as LogCol objects; after setColumns position 0 is always the log
     * type column, and these positions are what sortViewIndex, getColumnName and the visibility
     * helpers refer to.
     */
    private ArrayList headers = null;
    
    /**
     * Record cache used as a ring; a position in this list is a cache slot, not a table row, so
     * getRow must be given a slot from mappedIndex, never a row number.
     */
    private ArrayList logData = null;
    
    /**
     * LogMessageTable using the data model
     */
    public LogMessageTable table = null;
    
    /**
     * Owning frame that supplies the time range, log type filter, entity identity and session, DB
     * connections for imported files, and the view info where sort state is saved.
     */
    private LogInternalFrame parent = null;
    /**
     * Source of the time zone mode and properties, and of the progress dialog that every fetch
     * path hides once it finishes.
     */
    private LvAppFrame mainFrame = null;
   
     
    /**
     * Sort arrows returned by getColumnIcon; they stay null if image loading fails in the
     * constructor, and headers then show no arrow.
     */
    private ImageIcon COLUMN_UP = null;
    private ImageIcon COLUMN_DOWN = null;
    
    
    /**
     * Static, so one set is shared by every model instance; each constructor loads them again, and
     * LogTypeCellRenderer reads them when painting.
     */
    public static ImageIcon ICON_TRAFFIC = null;
    public static ImageIcon ICON_ALARM = null;
    public static ImageIcon ICON_EVENT = null;
    public static ImageIcon ICON_DEBUG = null;
    public static ImageIcon ICON_STATS = null;
    public static ImageIcon ICON_SRV = null;

    
    /**
     * Specifies the column index remapped to the com.oblato.logviewer.ui.LogMessageTable
     * (This not the same as sortColIndex)
     */
    private int sortViewIndex = 2;
    
    /**
     * Associated DB index for the column currently being sorted on
     */
    private int sortModelIndex = 2;
    
    /**
     * When true, getMessages fetches in timestamp order; when false it hands off to
     * getMessagesByOrder. setSortColumn takes it from the caller, while setSortModelIndexAndDir
     * and resetSortColumnToDefault make it true exactly when the sort index is 2.
     */
    private boolean defaultSort = true;
    
    /**
     * Sort direction; sent to queries as "asc"/"desc" or as a boolean, and saved in view info as 0
     * for ascending and 1 for descending.
     */
    private boolean sortAsc = true;

    /**
     * Current number of messages found in the DB (or imported file)
     */
    private int messageCount = 0;
    
    /**
     * XML-RPC client passed to every remote executor call; setXmlRpcClient replaces it.
     */
    private XmlRpcClient client = null;
    
    /**
     * Pattern to highlight rows when search is performed
     */
    public Pattern pattern = null;
    
    /**
     * SearchQueryObj for query to highlight rows when search is performed
     */
    public SearchQueryObj queryObj = null;
     
    /**
     * Offset of the first record on the current search page; navigation moves it in steps of
     * chunkSize, and only resetCurrentStartRec sets it back to 0.
     */
    private int currentStartRec = 0;
    
    /**
     * Max number of records to fetch and keep in cache
     */
    private int maximumCacheSize = 256;
    
    /**
     * Chunk size to fetch records from server
     */
    private int chunkSize = 64;
    
    /**
     * Same step that both the search paging and the on-demand fetch in ensureRowCached use.
     */
    public int getChunkSize()
    {
        return chunkSize;
    }
        
    /**
     * Maps each cache slot in logData to the table row it holds; -1 marks an empty slot.
     **/
    private int[] rowIndexLookup = null;
    
    
    /**
     * Stores latest insert point.  
     * Used for overwriting the 
     * oldest elements being displayed
     * */
    private int writePositionIndex = 0;

    /**
     * Temp variables used as input to data fetch routines
     */
    private int toIndex = -1;
    /**
     * Start of the pending fetch. The filter methods set it and then schedule a Runnable that
     * reads this field when it runs, so another call in between changes the range that Runnable
     * fetches.
     */
    private int fromIndex = -1;
    /**
     * Row that triggered the last fetch; ensureRowCached fetches forward for rows at or past it
     * and backward for rows before it. setData sets it to chunkSize-1, 63 by default.
     */
    private int lastRequiredFetchRowIndex = 0;
    /**
     * Table row recorded in rowIndexLookup for each fetched record.
     */
    private int tableIndex = -1;

    
    /**
     * Slot where the last cache lookup hit; getIndexOfRowInCache starts its scan here, so
     * neighbouring rows, painted one after another, are found after few comparisons.
     */
    private int lastRowAccess = 0;
    
    /**
     * SID of the record whose related logs were fetched, kept in a field so the nested Runnable in
     * fetchRelatedLogs can still read it after the data has been replaced.
     */
    private int fetchSIDNum = 0;
    
    private ArrayList currSIDs = null;
    
    /**
     * Creates the table model
     * @param parent parent LogInternalFrame
     * @param table the LogMessageTable that will show the model data
     */
    public LogMessageTableModel(LvAppFrame mainFrame, LogInternalFrame parent, LogMessageTable table, XmlRpcClient client) 
    {
        this.mainFrame = mainFrame;
        this.parent = parent;
        this.table = table;
        
        // A failed image load is printed and logged but construction goes on; icons not yet
        // assigned keep their earlier values, which is null for the first instance.
        try
        {
            COLUMN_UP = WGImageFactory.getInstance().getImage("com/oblato/logviewer/images/sorted_ascend.gif");
            COLUMN_DOWN = WGImageFactory.getInstance().getImage("com/oblato/logviewer/images/sorted_descend.gif");
            
            ICON_TRAFFIC = WGImageFactory.getInstance().getImage("com/oblato/logviewer/images/traffic_small.png");
            ICON_EVENT = WGImageFactory.getInstance().getImage("com/oblato/logviewer/images/event_small.png");
            ICON_ALARM = WGImageFactory.getInstance().getImage("com/oblato/logviewer/images/alarm_small.png");
            ICON_DEBUG = WGImageFactory.getInstance().getImage("com/oblato/logviewer/images/debug_small.png");
            ICON_STATS = WGImageFactory.getInstance().getImage("com/oblato/logviewer/images/stats_small.png");
            ICON_SRV = WGImageFactory.getInstance().getImage("com/oblato/logviewer/images/server_logs.png");

        }
        catch(Exception e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(),e);

        }
    
        this.client = client;
        
        headers = new ArrayList();
        // Every slot starts at -1, so no row counts as cached until setData or ensureRowCached
        // fills the slot.
        rowIndexLookup = new int[maximumCacheSize];
        for (int i = 0; i < rowIndexLookup.length; i++) 
        {
            rowIndexLookup[i] = -1;
        }
        // The size is only a capacity hint; the list starts empty and grows as slots are written.
        logData = new ArrayList(maximumCacheSize);
    }

    /**
     * Sets the sort column
     * @param viewIndex the actual visible column view index
     */
    public void setSortColumn(int viewIndex, boolean isDefaultSort)
    {   
        // Choosing the column already sorted on flips the direction; choosing another column keeps
        // the current direction and looks up that header's LogCol index. Example: ascending on
        // position 2, a click on position 4 sorts 4 ascending, and a second click on 4 sorts it
        // descending.
        if( sortViewIndex == viewIndex)
            sortAsc = !sortAsc;
        else
        {
            sortViewIndex = viewIndex; // column index in table
            sortModelIndex = getColumnIndex(sortViewIndex);
        }
        
        // The default flag comes from the caller here rather than from the index-2 test used by
        // the other sort setters.
        defaultSort = isDefaultSort;
        
        // For imported files the sort is also stored in view info, because the file-reader fetches
        // in getMessages and filterData take their sort column from there.
        if( parent.isImported())
        {
            parent.getViewInfo().setSortColumn(getSortColumn());
            parent.getViewInfo().setSortIndex(sortModelIndex);
            
            parent.getViewInfo().setSortDir(sortAsc?0:1);
        }
    }
    
    /**
     * Set the sort column model index and the order direction
     * @param order
     */
    public void setSortModelIndexAndDir(int sortModelIndex, String order)
    {
        // Takes a LogCol index and finds its header position; when no header has that index the
        // position becomes -1, and getSortColumn then fails on headers.get, so the column must be
        // among the current headers.
        this.sortModelIndex = sortModelIndex; // matching column index in table
        this.sortViewIndex = this.getMatchingHeaderIndex(this.sortModelIndex);
        
        this.setSortDir(order);
        
        // Index 2 is the column initializeColState titles as the date column, and sorting on it
        // counts as the default timestamp order.
        if(this.sortModelIndex == 2)
            defaultSort = true;
        else
            defaultSort = false;
        
        
        if( parent.isImported())
        {
            parent.getViewInfo().setSortColumn(getSortColumn());
            parent.getViewInfo().setSortIndex(sortModelIndex);
            
            parent.getViewInfo().setSortDir(sortAsc?0:1);
        }
    }
    
    /**
     * A null order leaves the direction unchanged; any text other than "asc", ignoring case, means
     * descending.
     */
    public void setSortDir( String order )
    {            
        if( order != null)
            sortAsc = "asc".equalsIgnoreCase(order);
    }
    
    /**
     * Keeps the same LogCol index but finds its new header position after the columns have
     * changed, then redraws the arrows.
     */
    public void refreshSort()
    {
        sortViewIndex = this.getMatchingHeaderIndex(sortModelIndex);            
        repaintColumnHeaders();
    } 
    
     public void resetSortColumnToDefault()
    {              
        // Imported files restore the sort saved in view info, so the display matches what the file
        // queries use; remote views go back to ascending on index 2.
        if( parent.isImported() )
        {
            int sortedColIndex = parent.getViewInfo().getSortIndex();
            
            if(sortedColIndex == 2)
                defaultSort = true;
            else
                defaultSort = false;
            
            sortViewIndex = this.getMatchingHeaderIndex(sortedColIndex);   
            sortModelIndex = sortedColIndex;
            sortAsc = parent.getViewInfo().getSortDir();
        }
        else
        {
            sortViewIndex = this.getMatchingHeaderIndex(2);    
            sortModelIndex = 2;
            sortAsc = true;
            defaultSort = true;
        }
        
        repaintColumnHeaders();
    }
    
    /**
     * Updates every table column's header icon from getColumnIcon using the column's model index.
     * The cast needs JLabel header renderers, which initializeColState installs; a column without
     * one only prints a stack trace and the loop moves on to the next column.
     */
    public void repaintColumnHeaders()
    {
        TableColumnModel colModel = table.getColumnModel();
				
        for (int iterator = 0; iterator < colModel.getColumnCount(); iterator++)
		{
            try
            {
                TableColumn tblColumn = colModel.getColumn(iterator);
                
                int index = tblColumn.getModelIndex();
                ((JLabel)tblColumn.getHeaderRenderer()).setIcon( getColumnIcon(index) );
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    public int getSortColIndex()
    {
        return sortModelIndex;
    }
    
    /**
     * Returns the name of the column being sorted
     * @return
     */
    public String getSortColumn()
    {
        // sortViewIndex must be a valid header position here; it is -1 after
        // getMatchingHeaderIndex found no match, and headers.get then throws.
        return ((LogCol)headers.get(sortViewIndex)).getDBColName();
    }
    
     /**
     * Returns boolean value denoting if sorting has been enabled for the specified column 
     * @return boolean value
     */
    public boolean isSortEnabledForColumn(int col)
    {
        // col is a header position, not a LogCol index.
        return ((LogCol)headers.get(col)).isSortable();
    }    
    
    public boolean isSortAsc()
    {
        return sortAsc;
    }
   
    /**
     * Rebuilds headers with cols[0] first, then cols.length-1 columns picked by colIndexes.
     * Example: five cols and colIndexes {3,1,4,2} give cols[0], cols[3], cols[1], cols[4],
     * cols[2]. colIndexes needs at least cols.length-1 entries.
     */
    public void setColumns( LogCol[] cols, int[] colIndexes )
    {           
        headers.clear();
        headers.add(cols[0]); // set log type column
        
        for( int idx = 0; idx < cols.length -1; idx++)
            headers.add(cols[colIndexes[idx]]);
        
        // The structure change is fired first so the table has built its columns before
        // initializeColState looks them up by name.
        fireTableStructureChanged();
        initializeColState();
    }
  
    /**
     * Configures the table column of each header: visibility from the frame's selection, width,
     * header renderer, and a cell renderer chosen by the LogCol index. Index 1 gets the type
     * renderer and is always shown, index 2 gets a title naming the zone its times are shown in,
     * and index 27 is hidden with a fixed width.
     */
    public void initializeColState()
    {           
        for( int idx = 0; idx < headers.size(); idx++)
        {
            LogCol col = (LogCol)headers.get(idx);
            
            // Columns are looked up by name, so every header name must match a table column or the
            // next line fails on null.
            TableColumnExt tableCol = (TableColumnExt)(table.getColumnExt(col.getColName()));
            // The name stays the column's identifier, so lookups by name still find the date
            // column after its title below changes.
            tableCol.setIdentifier(col.getColName());
            
            // The frame's selection sets visibility first; the branches below override it for
            // indexes 1 and 27.
            tableCol.setVisible( parent.isColumnSelected(col.getIndex()));
            tableCol.setPreferredWidth( col.getColWidth());
            // A new header renderer per column, which repaintColumnHeaders later casts to JLabel
            // to set the sort arrow.
            tableCol.setHeaderRenderer(new ColumnHeaderCellRenderer());
            
            // log type default cell renderer
            if( col.getIndex() == 1)
            {
                tableCol.setCellRenderer((new LogTypeCellRenderer()));
                tableCol.setVisible(true);
            }
            else if( col.getIndex() == 2)
            {
        		/**
        		 * If local time is selected must date as local time 
        		 */
        		if( mainFrame.getProperties().isTimezoneLocal())
        			tableCol.setTitle(LogViewerConsts.LOCAL_TIME + " (" + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) + ") ");
        		/**
        		 * If device (or server) time is selected must date time as device time
        		 */
        		else if( mainFrame.getProperties().isTimezoneDevice())
        		{
        			// Device mode shows the entity's appliance zone as a UTC offset string,
        			// labelled SERVER_TIME for server entities and DEVICE_TIME for all others.
        			TimeZone tz = TimeZone.getTimeZone(parent.getEntityInfo().getApplianceTimezone());

        			if( parent.getEntityInfo().isServer())
        			{
        				tableCol.setTitle(LogViewerConsts.SERVER_TIME + " (" + TimeZoneUtils.getUTCString(tz) + ") ");
        			}
        			else
        				tableCol.setTitle(LogViewerConsts.DEVICE_TIME + " (" + TimeZoneUtils.getUTCString(tz) + ") ");
        		}
        		else
        		{
        			// Custom mode uses the zone named in properties with its short display name,
        			// so the title reads DATETIME followed by " (" + name + ") ".
        			TimeZone tz =  TimeZone.getTimeZone(mainFrame.getProperties().getTimezone());
        			tableCol.setTitle(LogViewerConsts.DATETIME + " (" + (tz).getDisplayName(false,TimeZone.SHORT) + ") ");
        		}
            }
            else
            {    
                // Columns other than indexes 1 and 2 get DefaultColorRenderer; the index-2 branch
                // above sets only a title and no cell renderer.
                tableCol.setCellRenderer((new DefaultColorRenderer()));
                
                // the message column is always hidden
                if( col.getIndex() == 27)
                {
                    tableCol.setResizable(false);
                    tableCol.setVisible(false);   // always set hidden
                }
            }
        }
    }
    
    /**
     * make column visible
     * @param col column name
     */
    public void showColumn(String col)
    {
        // Null names and names with no table column are ignored; hideColumn and isColumnVisible
        // follow the same rule, the latter reporting false.
        if( col != null)
        {
            TableColumnExt tc = (TableColumnExt)table.getColumnExt(col);
            
            if( tc != null)
                tc.setVisible( true );
        }
    }    
    
    /**
     * hide the column 
     * @param col the column name
     */
    public void hideColumn(String col)
    {
        if( col != null) 
        {
            
            TableColumnExt tc = (TableColumnExt)table.getColumnExt(col);
            
            if( tc != null )
                tc.setVisible(false);
        }
      
    }
    
    /**
     * Returns boolean value denoting if specified column is or is not visible 
     * @return boolean value
     */
    public boolean isColumnVisible(String col)
    {
        boolean isVisible = false;
        
        if(col != null) 
        {
            TableColumnExt tc = (TableColumnExt)table.getColumnExt(col);
            
            if( tc != null )
                isVisible = tc.isVisible();
        }
        
        return isVisible;
    }
    
    /**
     * Returns the object retrieved from the data model at the specified row
     * @param row int value
     * @return Object retrieved from data model at specified int row
     */
    public Object getRow(int row)
    {
        // The argument is a cache slot, as returned by mappedIndex; -1 and slots at or past the
        // cache size give null.
        if( row != -1 && row < logData.size()) 
            return logData.get(row);
        else
            return null;
    }

    /**
     * Hidden columns stay in the model, so this counts every header.
     */
    public int getColumnCount()
    { return headers.size();}
    
    /**
     * getVisibleColumnIndexes and getVisibleHeaders size their arrays with this count and then
     * fill them with the same by-name visibility test.
     */
    public int getVisibleColumnCount()
    {
        int num = 0;
        
        for( int idx = 0; idx < headers.size(); idx++)
            if (isColumnVisible( getColumnName(idx))) num++;
        
        return num;
    }
    
    /**
     * Returns an array of all visible column indexes
     * @return array of int index values for all visible columns in model 
     */
    public int[] getVisibleColumnIndexes()
    {
        // Returns header positions, not LogCol indexes. Example: five headers with positions 1 and
        // 3 hidden give {0, 2, 4}.
        int visCols[] = new int[getVisibleColumnCount()];
        
        int vIdx = 0;
        
        for( int idx = 0; idx < headers.size(); idx++)
            if (isColumnVisible( getColumnName(idx))) visCols[vIdx++] = idx;
        
        return visCols;
    }

    /**
     * Returns an array of all visible column names
     * @return array of names of all visible columns in model 
     */
    public String[] getVisibleHeaders()
    {
        // Returns display names in header order, skipping hidden columns.
        String visCols[] = new String[getVisibleColumnCount()];
        String colName = null;
        
        int vIdx = 0;
        
        for( int idx = 0; idx < headers.size(); idx++)
        {
            colName = getColumnName(idx);
            
            if (isColumnVisible(colName)) 
                visCols[vIdx++] = colName;
        }
        
        return visCols;
    }
    
    public String[] getVisibleHeadersInEnglish()
    {
        int columns = getVisibleColumnCount();
        String visCols[] = new String[columns];
        String colName = null;
        String engName = null;
        
        int vIdx = 0;
        
        for( int idx = 0; idx < headers.size(); idx++)
        {
            colName = getColumnName(idx);
            
            if (isColumnVisible(colName))
            {
                // The English name is looked up by DB column name, so a header with no ENG_HASH
                // entry leaves null in its place in the array.
                engName = (String)LogViewerConsts.ENG_HASH.get(getDBColumnName(idx));
                visCols[vIdx++] = engName;
            }
        }
        
        return visCols;
    }
    /**
     * Returns 0 to headers.size()-1, hidden columns included.
     */
    public int[] getHeaderIndexes()
    {
        int visCols[] = new int[headers.size()];
        
        int vIdx = 0;
        
        for( int idx = 0; idx < headers.size(); idx++)
            visCols[vIdx++] = idx;  
        return visCols;
    }
    
    /**
     * Linear search for the header whose LogCol index equals realIndex; returns its position, or
     * -1 when none matches.
     */
    public int getMatchingHeaderIndex(int realIndex)
    {
        for( int idx = 0; idx < headers.size(); idx++)
            if (((LogCol)headers.get(idx)).getIndex() == realIndex) return idx;
                
        return -1;
    }
            
    /**
     * Returns the number of messages currently being viewed
     * @return row count value
     */
    public int getRowCount()
    {
        // Reports the message count rather than the cache size, so the table sizes itself for the
        // whole result and calls getValueAt for rows the cache may not yet hold.
        return (logData == null ? 0 : messageCount);
    }
    
    /**
     * Returns the number of records store in the LogMessageTableModel Data 
     * @return
     */
    public int getCachedLogCount()
    {
        // Number of records actually held in the cache list.
        return (logData == null ? 0 : logData.size());
    }
    
    /**
     * Returns the number of messages just returned via jdbc call
     * @return value
     */
    public int getMessageCount()
    {  
        return (messageCount);
    }
    
    /**
     * Also drives getRowCount, so changing it changes how many rows the table believes exist.
     */
    public void setMessageCount(int iCount)
    {
        messageCount = iCount;
    }
    
    /**
     * Returns the cetain column name
     * @param col Index
     * @return column name 
     */
    public String getColumnName(int col)
    { return ((LogCol)headers.get(col)).getColName(); }
    
    /**
     * Returns the database column name
     * @param col Index
     * @return String database column name 
     */
    public String getDBColumnName(int col)
    {   return ((LogCol)headers.get(col)).getDBColName(); }
    
    /**
     * Returns the data type of the specified column
     * @param col Index
     * @return String data type of column
     */
    public String getColumnDataType(int col)
    {   return ((LogCol)headers.get(col)).getDataType(); }
    
    /**
     * Returns the column index in the header Array
     * @param col Index
     * @return int the column index in the header Array
     */
    public int getColumnIndex(int col)
    {   return ((LogCol)headers.get(col)).getIndex(); }
    
    /**
     * Returns Icon for the column sort order
     * @param col Index
     * @return Icon associated with corresponding column sort order
     */
    public Icon getColumnIcon(int col)
    {
        // col is compared with sortViewIndex; only on a match is an arrow returned, up for
        // ascending and down for descending, otherwise null.
        return ( col == sortViewIndex ? (sortAsc ? COLUMN_UP : COLUMN_DOWN) : null);
    }

    /**
     * Generates a new query with no constraints beyond the date and sorts the table based on that
     * @param logType the type of logs to be displayed
     */
    public void sortData(String logType)
    {
        logger.info("Sorting data for col = " + getSortColumn() + " in asc = " + sortAsc);
        
        // Loads the first chunk, offset 0 and chunkSize records, in column order and passes it to
        // setData.
        int from = 0;
        int offset = chunkSize;
        
        Object oTest = null;
        setData(getMessagesByOrder(from,offset,logType));
        
    }
    
    
    /**
     * Filter message data based on the given string pattern
     */
    public void filterData(Pattern filterPattern, final String navigation)
    {
        // Stores the pattern, moves the paging offset, then runs the fetch on the event thread.
        // The pattern must not be null, since it is read both here and in the Runnable.
        logger.info("Filtering data for Sort Column = " + getSortColumn() + " in asc = " + sortAsc + " for string = '" + filterPattern.pattern() +  "' for logType = " + parent.getCurrentLogTypeFilter());
       
        this.pattern = filterPattern;
        
      
        // NEXT adds chunkSize; PREV subtracts chunkSize and stops at 0; any other text is a page
        // number, so "3" with chunkSize 64 gives offset (3-1)*64 = 128, and text that is not a
        // number makes parseInt throw. A null navigation keeps the current offset.
        if( navigation != null)
        {
            if( LogViewerConsts.TOOLBAR_BTNNEXT.equalsIgnoreCase(navigation) )
                currentStartRec = currentStartRec + chunkSize;
                
            else if( LogViewerConsts.TOOLBAR_BTNPREV.equalsIgnoreCase(navigation) )
            {
                currentStartRec = currentStartRec - chunkSize;
                
                if( currentStartRec < 0 )
                    currentStartRec = 0;
            }
            else // navigating to a specific page
                    currentStartRec = (Integer.parseInt(navigation)-1) * chunkSize;
            
        }
        
        // Copied into the shared field, which the Runnable reads when it runs, not when it is
        // scheduled.
        fromIndex = currentStartRec;
        
        // Fetch, cache reset and find-panel updates all happen later on the event thread, so this
        // method returns before any data arrives.
        SwingUtilities.invokeLater( new Runnable() {
            public void run()
            {
                ArrayList logData = null;
              
                // The log type filter is read at run time, so it reflects the frame's state when
                // the Runnable executes.
                String logType = parent.getCurrentLogTypeFilter();
                
                String filter = pattern.pattern();
                
                boolean isTypeSearch = false;
                
                // A filter equal to a log type's display name is replaced by that type's code and
                // marks a type search, which fetches records of that type rather than matching
                // text.
                if(LogViewerConsts.TRAFFIC.equalsIgnoreCase(filter))  {filter = "tr"; isTypeSearch = true;}
                else if(LogViewerConsts.ALARM.equalsIgnoreCase(filter)) {filter = "al"; isTypeSearch = true;}
                else if(LogViewerConsts.EVENT.equalsIgnoreCase(filter)) {filter = "ev"; isTypeSearch = true;}
                else if(LogViewerConsts.DEBUG.equalsIgnoreCase(filter)) {filter = "db"; isTypeSearch = true;}
                else if(LogViewerConsts.STATS.equalsIgnoreCase(filter)) {filter = "pe"; isTypeSearch = true;}
                
                // The from/to times are in the display zone and are converted to GMT before
                // querying: from the JVM default zone in local mode, from the entity's appliance
                // zone in device mode, otherwise from the zone named in properties.
                // getDBMessageCount and the getMessages methods repeat this conversion.
                String fromTime = parent.getFromTime();
                String toTime = parent.getToTime();
                
                /**
                 * If local time is selected must convert local time to GMT
                 */
                if( mainFrame.getProperties().isTimezoneLocal())
                {
                    fromTime = TimeZoneUtils.convTimeZone(fromTime,TimeZone.getDefault(),TimeZone.getTimeZone("GMT+0000"));
                    toTime = TimeZoneUtils.convTimeZone(toTime,TimeZone.getDefault(),TimeZone.getTimeZone("GMT+0000"));
                }
                /**
                 * If device (or server  time is selected)
                 */
                else if( mainFrame.getProperties().isTimezoneDevice())
                {
                    String dbTimeZone = parent.getEntityInfo().getApplianceTimezone();
                    
                    fromTime = TimeZoneUtils.convTimeZone(fromTime,TimeZone.getTimeZone(dbTimeZone),TimeZone.getTimeZone("GMT+0000"));
                    toTime = TimeZoneUtils.convTimeZone(toTime,TimeZone.getTimeZone(dbTimeZone),TimeZone.getTimeZone("GMT+0000"));
                }
                else
                {
                    TimeZone tz =  TimeZone.getTimeZone(mainFrame.getProperties().getTimezone());
                    
                    fromTime = TimeZoneUtils.convTimeZone(fromTime,tz,TimeZone.getTimeZone("GMT+0000"));
                    toTime = TimeZoneUtils.convTimeZone(toTime,tz,TimeZone.getTimeZone("GMT+0000"));
                }
                
                // Imported files are filtered with SQL through the reader, sorted on the column
                // saved in view info.
                if( parent.isImported() )
                {
                    SqlDBFileReader reader = SqlDBFileReader.instance();
                    
                    Connection conn = parent.getDBConnection();
                    
                    String order = (sortAsc?"asc":"desc");
                    
                    String dispColName = "";
                    int params = 0;
                    int dispValue = -1;
                    
                    // Direction and disposition display filters become an exact match on a DB
                    // column: direction filters use TableConst column 17 with value 1 for IN and 2
                    // for OUT; disposition filters use column 3 with 1 for allow, 2 for deny and 3
                    // for log. Only when params is 1 are the column and value passed.
                    if(LogViewerConsts.DISPLAY_DIR_IN.equalsIgnoreCase(filter)) {dispValue = 1; dispColName = TableConst.getDBColumnName(17); params = 1;}
                    else if(LogViewerConsts.DISPLAY_DIR_OUT.equalsIgnoreCase(filter)) {dispValue = 2; dispColName = TableConst.getDBColumnName(17); params = 1;}
                    else if(LogViewerConsts.DISPLAY_DISP_ALLOW.equalsIgnoreCase(filter)) {dispValue = 1; dispColName = TableConst.getDBColumnName(3); params = 1;}
                    else if(LogViewerConsts.DISPLAY_DISP_LOG.equalsIgnoreCase(filter)) {dispValue = 3; dispColName = TableConst.getDBColumnName(3); params = 1;}
                    else if(LogViewerConsts.DISPLAY_DISP_DENY.equalsIgnoreCase(filter)) {dispValue = 2; dispColName = TableConst.getDBColumnName(3); params = 1;}
                    
                    if( params == 1)
                       logData = reader.getLogDataByMatch(conn,fromIndex,chunkSize, fromTime, toTime, parent.getViewInfo().getSortColumn(), order,parent.getViewInfo().getColIndexes(),parent.getViewInfo().getColumns(),filter,dispColName,dispValue);
                    else
                       logData = reader.getLogDataByMatch(conn,fromIndex,chunkSize, fromTime, toTime, parent.getViewInfo().getSortColumn(), order,parent.getViewInfo().getColIndexes(),parent.getViewInfo().getColumns(),filter);
                    
                    // Each query takes its own connection from the frame and hands it back right
                    // after.
                    parent.closeDBConnection(conn);
                }
                else
                {
                    // Remote fetches are chosen by log type code; a code that matches no branch
                    // leaves logData null.
                    if( "al".equalsIgnoreCase(logType))
                    {
                        DBTrafficExecutor tExec = DBTrafficExecutor.instance();
                        
                        if( isTypeSearch)
                        {
                            logData = 
                                tExec.getTrafficByOrder(client, parent.getEntityIP(), parent.getEntitySN(), getSortColumn() , sortAsc, fromIndex, chunkSize, fromTime,toTime, filter,parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
                        
                            logData.add(0,Integer.valueOf(logData.size()));  // returned list needs to be prepended with size of list
                        }
                        else
                        {
                            // Text searches go to the match query, which also takes the session ID
                            // and the log type code.
                            logData = tExec.getTrafficByMatch(client, parent.getSessionID(), parent.getEntityIP(), parent.getEntitySN(), getSortColumn(), sortAsc, fromIndex, chunkSize, fromTime, toTime, logType, filter, parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
                        }
                    }
                    else if( "tr".equalsIgnoreCase(logType))
                    {
                        DBTrafficExecutor tExec = DBTrafficExecutor.instance();
                        
                        if( isTypeSearch)
                        {
                            logData = 
                                tExec.getTrafficByOrder(client, parent.getEntityIP(), parent.getEntitySN(), getSortColumn() , sortAsc, fromIndex, chunkSize, fromTime,toTime, filter,parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
                            
                            logData.add(0,Integer.valueOf(logData.size()));  // returned list needs to be prepended with size of list
                        }
                        else
                        {
                            // treat special query of just message string
                            String searchStr = filter;
                            
                            // For traffic, display filters are rewritten as message text such as
                            // "direction=IN" or "disp=DENY", and that text is sent as the search
                            // string.
                            if( LogViewerConsts.DISPLAY_DIR_IN.equalsIgnoreCase(searchStr) )
                                searchStr = "direction=IN";
                            else if (LogViewerConsts.DISPLAY_DIR_OUT.equalsIgnoreCase(searchStr) )
                                searchStr = "direction=OUT";
                            else if (LogViewerConsts.DISPLAY_DISP_ALLOW.equalsIgnoreCase(searchStr))
                                searchStr = "disp=ALLOW";
                            else if (LogViewerConsts.DISPLAY_DISP_LOG.equalsIgnoreCase(searchStr))
                                searchStr = "disp=LOG";
                            else if (LogViewerConsts.DISPLAY_DISP_DENY.equalsIgnoreCase(searchStr))
                                searchStr = "disp=DENY";
                            
                            logData = tExec.getTrafficByMatch(client, parent.getSessionID(), parent.getEntityIP(), parent.getEntitySN(), getSortColumn(), sortAsc, fromIndex, chunkSize, fromTime, toTime, logType, searchStr, parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
                            
                        }
                    }
                    else if( "db".equalsIgnoreCase(logType) || "ev".equalsIgnoreCase(logType) || "pe".equalsIgnoreCase(logType))
                    {
                        // The db, ev and pe codes share the status executor.
                        DBStatusExecutor tExec = DBStatusExecutor.instance();
                        
                        if( isTypeSearch)
                        {
                            logData = 
                                tExec.getStatusByOrder(client, parent.getEntityIP(), parent.getEntitySN(), getSortColumn() , sortAsc, fromIndex, chunkSize, fromTime,toTime, filter,parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
                        
                            logData.add(0,Integer.valueOf(logData.size()));  // returned list needs to be prepended with size of list
                        }
                        else
                        {
                            String searchStr = filter;
                            
                            logData = tExec.getStatusByMatch(client, parent.getSessionID(), parent.getEntityIP(), parent.getEntitySN(), getSortColumn(), sortAsc, fromIndex, chunkSize, fromTime, toTime, logType, searchStr, parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
                            
                        }
                    }
                    else if( "srv".equalsIgnoreCase(logType))
                    {
                        DBServerExecutor tExec = DBServerExecutor.instance();
                       
                            
                        String searchStr = filter;
                        logData = tExec.getSrvByMatch(client, parent.getEntityIP(), parent.getEntitySN(), getSortColumn(), sortAsc, fromIndex, chunkSize, fromTime, toTime, searchStr, parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
                    }
                    else if( "total".equalsIgnoreCase(logType))
                    {
                        DBRawExecutor tExec = DBRawExecutor.instance();
                        
                        if( isTypeSearch)
                        {
                            // A raw type search sends the type code plus the original pattern
                            // joined with "or"; a raw text search sends "ALL" with the filter
                            // joined with "and".
                            logData = tExec.getRawByMatch(client, parent.getSessionID(), parent.getEntityIP(), parent.getEntitySN(), getSortColumn(), sortAsc, fromIndex, chunkSize, fromTime, toTime, filter, pattern.pattern(), "or",parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
                        }
                        else
                        {
                            logData = tExec.getRawByMatch(client, parent.getSessionID(), parent.getEntityIP(), parent.getEntitySN(), getSortColumn(), sortAsc, fromIndex, chunkSize, fromTime, toTime, "ALL", filter, "and",parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
                        }
                    }
                }
                
                // Each result carries the record count in element 0, ahead of the records; an
                // empty list means nothing came back at all.
                if( logData.size() != 0)
                {
                    int size = ((Integer)logData.get(0)).intValue();
                    
                    // A zero count clears the filtered view and the frame's search string, then
                    // reports that the pattern matched nothing.
                    if( size == 0)
                    {
                        // no records or an error retrieving data
                        
                        mainFrame.hideProgressDialog();
                        table.setFilteredView(false);
                        parent.setSearchString(null);
                        UtilDialog.showMessage(parent,MessageFormat.format(LogViewerConsts.UI_ERROR_STRINGMATCH,(new Object[]{pattern.pattern()    })),LogViewerConsts.APP_ERROR,0);
                    }
                    else
                    {
                        // The count is removed before the cache is cleared and setData runs, so
                        // slots 0..n-1 receive rows 0..n-1.
                        logData.remove(0);
                        dataResetOccurred();
                        table.setFilteredView(true);
                        parent.setSearchFilterTitle(pattern.pattern());
                        
                        setData(logData);
                        // Set after setData because setData sets the count to 0 when given an
                        // empty list; the row count becomes the count sent by the query, which the
                        // paging checks below compare with chunkSize.
                        setMessageCount(size);
                        
                        // Paging buttons follow from offset and count. With chunkSize 64: offset 0
                        // and 40 records is a single page, so there is no next button and the last
                        // page is found; offset 0 and 64 shows next, disables prev and adds page
                        // 1; offset 128 and 64 enables prev and adds page 3; offset 128 and 40
                        // adds page 3, hides more and records 3 as the last page. A count above
                        // chunkSize matches none of these branches.
                        FindPanel fPanel = parent.getLogToolBar().getFindPanel();
                        
                        // show next search link
                        if( currentStartRec == 0 && size < chunkSize )
                        {
                            fPanel.showNextSearchesButton(false,false);
                            fPanel.setLastPageFound(true);
                        }
                        else if( currentStartRec == 0 && size == chunkSize )
                        {
                            fPanel.showNextSearchesButton(true,true);
                            fPanel.showPrevSearchesButton(true,false);
                            fPanel.addSearchButton((currentStartRec / chunkSize + 1));
                            
                            if( !fPanel.getLastPageFound() )
                                fPanel.showMoreSearchesButton(true);
                        }
                        else if( currentStartRec > 0 && size == chunkSize )
                        {
                            fPanel.showPrevSearchesButton(true,true);
                            fPanel.addSearchButton((currentStartRec / chunkSize +1));
                        }
                        else if( currentStartRec > 0 && size < chunkSize )
                        {
                            fPanel.showNextSearchesButton(true,false);
                            fPanel.showPrevSearchesButton(true,true);
                            fPanel.addSearchButton((currentStartRec / chunkSize + 1));
                            fPanel.showMoreSearchesButton(false);
                            fPanel.setLastPageFound(true);
                            
                            fPanel.setLastPage(currentStartRec / chunkSize + 1 );
                        }
                            
                        // The pattern path passes false here, where the saved-query path passes
                        // true.
                        mainFrame.hideProgressDialog();
                        parent.setSearchQueryFound(false);
                        // setData already fired a data change; this second one follows the count
                        // and panel updates.
                        fireTableDataChanged(); 
                    }
                }
                else
                {
                    // empty result
                    mainFrame.hideProgressDialog();
                    table.setFilteredView(false);
                    UtilDialog.showMessage(parent,MessageFormat.format(LogViewerConsts.UI_ERROR_STRINGMATCH,(new Object[]{pattern.pattern()})),LogViewerConsts.APP_ERROR,0);
                }
            }
        });
    }
     
    /**
     * Filter message data based on the current search criteria
     */
    public void filterDataBySearchCriteria(final String navigation)
    {
        // Follows the same paging and event-thread flow as filterData, but the query comes from
        // the frame's saved criteria and is sent whole. The criteria must be set, since queryObj
        // is dereferenced at once.
        queryObj = parent.getSearchCriteria();
        
        System.out.println("Searching data for matches to query -\" " + queryObj.getQuery() + " \"");
        logger.info("Searching data for matches to query -\" " + queryObj.getQuery() + " \"");
       
        if( navigation != null)
        {
            if( LogViewerConsts.TOOLBAR_BTNNEXT.equalsIgnoreCase(navigation) )
                currentStartRec = currentStartRec + chunkSize;
                
            else if( LogViewerConsts.TOOLBAR_BTNPREV.equalsIgnoreCase(navigation) )
            {
                currentStartRec = currentStartRec - chunkSize;
                
                if( currentStartRec < 0 )
                    currentStartRec = 0;
            }
            else // navigating to a specific page
                    currentStartRec = (Integer.parseInt(navigation)-1) * chunkSize;
        
        }
  
        // Shared field read later by the Runnable, as in filterData.
        fromIndex = currentStartRec;
        
        SwingUtilities.invokeLater( new Runnable() {
            public void run()
            {
                ArrayList logData = null;
                
                // set current fetch
                parent.setCurrentShowFilter(queryObj.getLogType());
                
                // The frame's show filter is switched to the query's log type before the type code
                // is derived from it; the renderers read that filter to decide where to look for
                // deny dispositions.
                String logType = LogInternalFrame.getLogTypeFilter(queryObj.getLogType());
               
                if( parent.isImported() )
                {
                    SqlDBFileReader reader = SqlDBFileReader.instance();
                    
                    Connection conn = parent.getDBConnection();
                    
                    // Imported files run the query's SQL form through the reader; remote entities
                    // are sent the query text.
                    logData = reader.getLogDataByQuery(conn,queryObj.getDBQuery(),fromIndex,chunkSize, parent.getViewInfo().getColIndexes(),parent.getViewInfo().getColumns());
                    
                    parent.closeDBConnection(conn);
                }
                else
                {
                    if( "al".equalsIgnoreCase(logType))
                    {
                        DBTrafficExecutor tExec = DBTrafficExecutor.instance();
                        
                       
                            logData = tExec.getTrafficBySearch(client, parent.getSessionID(), parent.getEntityIP(), parent.getEntitySN(), queryObj.getQuery(), fromIndex, chunkSize, parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
                      
                    }
                    else if( "tr".equalsIgnoreCase(logType))
                    {
                        DBTrafficExecutor tExec = DBTrafficExecutor.instance();
                       
                            logData = tExec.getTrafficBySearch(client, parent.getSessionID(), parent.getEntityIP(), parent.getEntitySN(), queryObj.getQuery(), fromIndex, chunkSize, parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
                        
                    }
                    else if( "db".equalsIgnoreCase(logType) || "ev".equalsIgnoreCase(logType) || "pe".equalsIgnoreCase(logType))
                    {
                        DBStatusExecutor tExec = DBStatusExecutor.instance();
                        
                       
                            logData = tExec.getStatusBySearch(client, parent.getSessionID(), parent.getEntityIP(), parent.getEntitySN(), queryObj.getQuery(), fromIndex, chunkSize, parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
                        
                    }
                    else if( "srv".equalsIgnoreCase(logType))
                    {
                        DBServerExecutor tExec = DBServerExecutor.instance();
                        logData = tExec.getSrvBySearch(client, parent.getEntityIP(), parent.getEntitySN(), queryObj.getQuery(), fromIndex, chunkSize, parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
                    
                    }
                    else if( "total".equalsIgnoreCase(logType))
                    {
                        DBRawExecutor tExec = DBRawExecutor.instance();
                        logData = tExec.getRawBySearch(client, parent.getSessionID(), parent.getEntityIP(), parent.getEntitySN(), queryObj.getQuery(), fromIndex, chunkSize, parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
                    }
                }
                
                if( logData.size() != 0)
                {
                    // A zero count is reported as an error only on the first page; on a later page
                    // it falls through to the else branch and loads an empty page.
                    int size = ((Integer)logData.get(0)).intValue();
                    
                    // no records or an error retrieving data
                    if( size == 0 && currentStartRec == 0)
                    {
                        mainFrame.hideProgressDialog();
                        table.setFilteredView(false);
                        parent.setSearchCriteria(null);
                        UtilDialog.showMessage(parent,MessageFormat.format(LogViewerConsts.UI_ERROR_SEARCHQUERY,(new Object[]{queryObj.getName() })),LogViewerConsts.APP_ERROR,0);
                    }
                    else
                    {
                        // The count is removed before caching, as in filterData, so slot positions
                        // equal row numbers.
                        logData.remove(0);
                        dataResetOccurred();
                        
                        parent.setSearchQueryTitle(queryObj.getName());
                        
                        setData(logData);
                        
                        // Headers are rearranged for the query's log type and its order column and
                        // direction after the data is loaded.
                        table.setTableHeaders(queryObj.getLogType(), queryObj.getOrderColIndex(),queryObj.getOrderDir());
                        
                        table.setFilteredView(true);
                        setMessageCount(size);
                    
                        // Same button rules as in filterData, except that the last page number is
                        // not recorded.
                        FindPanel fPanel = parent.getLogToolBar().getFindPanel();
                        
                        // show next search link
                        if( currentStartRec == 0 && size < chunkSize )
                        {
                            fPanel.showNextSearchesButton(false,false);
                            fPanel.setLastPageFound(true);
                        }
                        else if( currentStartRec == 0 && size == chunkSize )
                        {
                            fPanel.showNextSearchesButton(true,true);
                            fPanel.showPrevSearchesButton(true,false);
                            fPanel.addSearchButton((currentStartRec / chunkSize + 1));
                            
                            if( !fPanel.getLastPageFound() )
                                fPanel.showMoreSearchesButton(true);
                        }
                        else if( currentStartRec > 0 && size == chunkSize )
                        {
                            fPanel.showPrevSearchesButton(true,true);
                            fPanel.addSearchButton((currentStartRec / chunkSize +1));
                        }
                        else if( currentStartRec > 0 && size < chunkSize )
                        {
                            fPanel.showNextSearchesButton(true,false);
                            fPanel.showPrevSearchesButton(true,true);
                            fPanel.addSearchButton((currentStartRec / chunkSize + 1));
                            fPanel.showMoreSearchesButton(false);
                            fPanel.setLastPageFound(true);
                        }
                            
                        mainFrame.hideProgressDialog();
                        parent.setSearchQueryFound(true);
                    }
                }
                else
                {
                    // empty result
                    mainFrame.hideProgressDialog();
                    table.setFilteredView(false);
                    UtilDialog.showMessage(parent,MessageFormat.format(LogViewerConsts.UI_ERROR_SEARCHQUERY,(new Object[]{queryObj.getName()})),LogViewerConsts.APP_ERROR,0);
                }
            }
        });
    } 
    
    /**
     * Fetches all records which match the current time. 
     * These logs will be displayed as a separate list called 'log excerpt'
     * */
    public void fetchRelatedLogs()
    {
        
         // Replaces the table with a log excerpt around the selected record: records near its SID
         // and time, with every cached record of that SID flagged found and scrolled to. When no
         // record is selected, or the selected slot holds none, an error is shown instead.
         SwingUtilities.invokeLater( new Runnable() {
            public void run()
            {
                // The selected row is looked up in the cache, because getRow reads by slot.
                int selectedRow = table.getSelectedRow();
                
                ArrayList logData = null;
                
                selectedRow = mappedIndex(selectedRow);
                
                if( selectedRow != -1)
                {
                    // A slot past the cache size gives null here and leads to the no-related-logs
                    // message.
                    LogRecord currentRow = (LogRecord)getRow(selectedRow);
                    
                    if( currentRow != null)
                    {
                        System.out.println("SID = " + currentRow.getSID() + ", Time for selected record = " + currentRow.getDateTime());
                        
                        // remove current sorting   
                        resetSortColumnToDefault();
                        
                        // The sort was reset just above, so the excerpt query, which reads
                        // sortAsc, runs with the default sort state.
                        fetchSIDNum = currentRow.getSID();
                        
                        int size = 0;
                        ArrayList logExcerptData = null;
                        
                        int fetchRecordsSize = 0;
                        
                        try
                        {
                            // The excerpt size comes from the max.logexcerpt.records property; a
                            // missing or non-numeric value makes parseInt throw, and 100 is used
                            // instead.
                            fetchRecordsSize = Integer.parseInt(mainFrame.getProperties().getProperty("max.logexcerpt.records"));
                        }
                        catch(Exception e)
                        {
                            fetchRecordsSize = 100;
                        }
                        
                        logger.info("Log Excerpt fetch size = " + fetchRecordsSize);
                        // The record time is passed in the display zone; getMessagesByTimestampSID
                        // converts it to GMT together with the range.
                        logExcerptData = getMessagesByTimestampSID(fetchSIDNum,currentRow.getDateTime(),fetchRecordsSize,parent.getCurrentLogTypeFilter());
                                  
                        // clear data
                        dataResetOccurred();
                            
                        table.setFilteredView(true);
                           
                        // The cache was cleared just before, so setData places the excerpt in
                        // slots 0..n-1 as rows 0..n-1.
                        setData(logExcerptData);
                        // The row count becomes the excerpt size; with the default of 100 the
                        // excerpt fits within the 256 slots.
                        setMessageCount(logExcerptData.size());  
                        parent.setLabelRecordCount("");
                            
                        FindPanel fPanel = parent.getLogToolBar().getFindPanel();
                            
                        // Search paging buttons are cleared and the last page is marked found,
                        // because the excerpt is a single list.
                        fPanel.clearSearchesButtons();
                        fPanel.setLastPageFound(true);

                        parent.setSearchQueryFound(false); 
                        
                        parent.setLogExcerptTitle();

                        fireTableDataChanged();
                        
                        
                        // Highlighting is deferred with a second invokeLater so that it runs after
                        // the data change fired above has been handled.
                        SwingUtilities.invokeLater( new Runnable() {
                            public void run()
                            {
                                try
                                {
                                    // forced sync search
                                    System.out.println("FetchSIDNum = " + fetchSIDNum);
                                    
                                    int searchSID = fetchSIDNum;
                                    
                                    int foundIndex = 0;
                                
                                    boolean isFound = false;
                                    
                                    boolean anyFound = false;
                                    
                                    int selectedIndex = 0;
                            
                                    // Every cached record is visited; those whose SID equals the
                                    // selected one are flagged found and all others unflagged,
                                    // which clears earlier highlights. idx serves as both slot and
                                    // row, which holds because setData has just filled slots
                                    // 0..n-1 with rows 0..n-1.
                                    for( int idx = 0 ; idx < getData().size(); idx++)
                                    {
                                        isFound = false;
                                    
                                        LogRecord record = (LogRecord)getRow(idx);
                                
                                        // getValueAt also loads the row if needed; a null value
                                        // skips the SID check and leaves the record unflagged.
                                        String value = (String)getValueAt(idx, 0);
                                
                                        if( value != null)
                                        {
                                            // The record's SID is compared with the selected SID.
                                            foundIndex = record.getSID();
                                    
                                            if( searchSID == foundIndex )
                                            {  
                                                isFound = true;
                                                anyFound = true;
                                                selectedIndex = idx;
                                                record.setFound(true);
                                            }
                                        }
                                        
                                        if( !isFound) record.setFound(false);
                                    }
                            
                                    // When several records match, the last one found is scrolled
                                    // into view.
                                    if( anyFound ) table.scrollRowToVisible(selectedIndex);
                                    
                                }
                                catch(Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
                        
                        // The progress dialog closes before the deferred highlight runs.
                        mainFrame.hideProgressDialog(); 
                    } 
                    else
                    {
                        mainFrame.hideProgressDialog();
                        table.setFilteredView(false);
                        UtilDialog.showMessage(parent,LogViewerConsts.UI_ERROR_NORELATEDLOGS,LogViewerConsts.APP_ERROR,0);
                    }
                }
                else
                {
                    // The selected row is not in the cache, so there is no record to build an
                    // excerpt around.
                    mainFrame.hideProgressDialog();
                    table.setFilteredView(false);
                    UtilDialog.showMessage(parent,LogViewerConsts.UI_ERROR_MISSINGRELATEDLOG,LogViewerConsts.APP_ERROR,0);
                }
            }
        });
        
    }
    
    /**
     * Resets paging to the first record
     */
    public void resetCurrentStartRec()
    {
        currentStartRec = 0;
    }
    
    /**
     * Returns the cached log data
     * @return cached log records
     */
    public ArrayList getData()
    {
        // Returns the live cache list itself, so changes made by a caller affect the slots this
        // model reads.
        return logData;
    }
    
    /**
     * Setup of the log message data retrieved 
     * @param logDat
     */
    public void setData(ArrayList logDat)
    {
        // Writes records at the write position and maps each slot to the record's position in
        // logDat, wrapping to slot 0 after maximumCacheSize-1. Example after dataResetOccurred: 64
        // records fill slots 0..63 as rows 0..63, writePositionIndex ends at 64 and
        // lastRequiredFetchRowIndex at 63, so row 64 is the next row ensureRowCached has to fetch.
        if( logData == null) logData = new ArrayList(maximumCacheSize);
        
        // A null or empty list leaves the cache as it is and sets the count to 0.
        if( logDat != null && logDat.size() != 0)
        {
            for( int idx = 0; idx < logDat.size(); idx++)
            {
                // add inserts at the position rather than replacing what is there; on a cleared
                // cache that is the same as appending.
                logData.add(writePositionIndex,logDat.get(idx));
                
                // The row stored is the record's position within logDat, so the rows are 0..n-1
                // whatever offset the page came from.
                rowIndexLookup[writePositionIndex] = idx;
                
                // if position pointer is at end of array
                if( writePositionIndex == maximumCacheSize - 1 )
                    writePositionIndex = 0; // reset to beginning
                else
                    writePositionIndex  += 1;
            }
            
            // Makes the last row of the first chunk the fetch trigger, so the next uncached row at
            // or past it is fetched forward.
            lastRequiredFetchRowIndex = (chunkSize-1);
        }
        else
            setMessageCount(0);
        
        fireTableDataChanged();
        
        // Requests a garbage collection after this event, once the replaced records are no longer
        // referenced.
        SwingUtilities.invokeLater( new Runnable() {
            public void run()
            {
                System.gc();
            }
        });
    }  
    
    /**
     * Later remote fetches and counts use the new client.
     */
    public void setXmlRpcClient(XmlRpcClient client)
    {
        this.client = client;
    }
    
    /**
     * Returns the number of messages in the current time range
     */
    public int getDBMessageCount()
    {
        // Counts messages in the current time range after the same GMT conversion as the fetch
        // methods. The local variable hides the field, so the count is returned but not stored in
        // messageCount.
        int messageCount = 0;
        
        String fromTime = parent.getFromTime();
        String toTime = parent.getToTime();
        
        /**
         * If local time is selected must convert local time to GMT
         */
        if( mainFrame.getProperties().isTimezoneLocal())
        {
            fromTime = TimeZoneUtils.convTimeZone(fromTime,TimeZone.getDefault(),TimeZone.getTimeZone("GMT+0000"));
            toTime = TimeZoneUtils.convTimeZone(toTime,TimeZone.getDefault(),TimeZone.getTimeZone("GMT+0000"));
        }
        /**
         * If device (or server  time is selected)
         */
        else if( mainFrame.getProperties().isTimezoneDevice())
        {
            String dbTimeZone = parent.getEntityInfo().getApplianceTimezone();
            
            fromTime = TimeZoneUtils.convTimeZone(fromTime,TimeZone.getTimeZone(dbTimeZone),TimeZone.getTimeZone("GMT+0000"));
            toTime = TimeZoneUtils.convTimeZone(toTime,TimeZone.getTimeZone(dbTimeZone),TimeZone.getTimeZone("GMT+0000"));
        }
        else
        {
            TimeZone tz =  TimeZone.getTimeZone(mainFrame.getProperties().getTimezone());
            
            fromTime = TimeZoneUtils.convTimeZone(fromTime,tz,TimeZone.getTimeZone("GMT+0000"));
            toTime = TimeZoneUtils.convTimeZone(toTime,tz,TimeZone.getTimeZone("GMT+0000"));
        }
    
        if( !parent.isImported()  )
        {
            DBEntityInfo dbInfo = DBEntityInfo.instance();
        
            // Server entities are counted without a log type; other remote entities are counted
            // for the current log type filter.
            if( parent.isServer() )
                messageCount = dbInfo.getSrvMessageCount(client, parent.getEntityIP(), parent.getEntitySN(), fromTime, toTime, parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
            else
                messageCount = dbInfo.getMessageCount(client, parent.getEntityIP(), parent.getEntitySN(), parent.getCurrentLogTypeFilter(), fromTime, toTime, parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
        }
        else
        {
            // Imported files are counted by time range alone.
            SqlDBFileReader reader = SqlDBFileReader.instance();
            Connection conn = parent.getDBConnection();
           
            messageCount = reader.getMessageCount(conn,fromTime, toTime);
            
            parent.closeDBConnection(conn);
        }
        
        return messageCount;
    }
    
    /**
     * Returns a chunk of messages for the current log type and time range
     * @return list of log records
     */
    public ArrayList getMessages( int offset, int chunkSize, String logType)
    {          
        ArrayList rows = null;
        
        
        // Any sort other than the default one goes through the column-ordered fetch.
        if( !defaultSort )
        {
           
            rows = getMessagesByOrder(offset,chunkSize,logType);
        }
        else
        {
            String fromTime = parent.getFromTime();
            String toTime = parent.getToTime();
            
            /**
             * If local time is selected must convert local time to GMT
             */
            if( mainFrame.getProperties().isTimezoneLocal())
            {
                fromTime = TimeZoneUtils.convTimeZone(fromTime,TimeZone.getDefault(),TimeZone.getTimeZone("GMT+0000"));
                toTime = TimeZoneUtils.convTimeZone(toTime,TimeZone.getDefault(),TimeZone.getTimeZone("GMT+0000"));
            }
            /**
             * If device (or server  time is selected)
             */
            else if( mainFrame.getProperties().isTimezoneDevice())
            {
                String dbTimeZone = parent.getEntityInfo().getApplianceTimezone();
                
                fromTime = TimeZoneUtils.convTimeZone(fromTime,TimeZone.getTimeZone(dbTimeZone),TimeZone.getTimeZone("GMT+0000"));
                toTime = TimeZoneUtils.convTimeZone(toTime,TimeZone.getTimeZone(dbTimeZone),TimeZone.getTimeZone("GMT+0000"));
            }
            else
            {
                TimeZone tz =  TimeZone.getTimeZone(mainFrame.getProperties().getTimezone());
                
                fromTime = TimeZoneUtils.convTimeZone(fromTime,tz,TimeZone.getTimeZone("GMT+0000"));
                toTime = TimeZoneUtils.convTimeZone(toTime,tz,TimeZone.getTimeZone("GMT+0000"));
            }
            
            // Timestamp order follows sortAsc as well.
            String order = (sortAsc?"asc":"desc");
            
            if( parent.isImported()  )
            {
                SqlDBFileReader reader = SqlDBFileReader.instance();
                
                Connection conn = parent.getDBConnection();
               
                // Imported files sort on the column saved in view info, not on getSortColumn.
                rows = reader.getLogData(conn,offset,chunkSize,fromTime, toTime, parent.getViewInfo().getSortColumn(),order,parent.getViewInfo().getColIndexes(),parent.getViewInfo().getColumns());
                
                parent.closeDBConnection(conn);
            }
            else
            {
                // Traffic and alarm codes go to the traffic executor, db, ev and pe to the status
                // executor, srv to the server executor, and total to the raw executor with "ALL";
                // any other code returns null.
                if( "al".equalsIgnoreCase(logType))
                {
                    DBTrafficExecutor tExec = DBTrafficExecutor.instance();
                    rows = tExec.getTrafficByTimestamp(client, parent.getEntityIP(), parent.getEntitySN(), offset, chunkSize, fromTime, toTime, order, logType, parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
                }
                else if( "tr".equalsIgnoreCase(logType))
                {
                    DBTrafficExecutor tExec = DBTrafficExecutor.instance();
                    rows = tExec.getTrafficByTimestamp(client, parent.getEntityIP(), parent.getEntitySN(), offset, chunkSize, fromTime, toTime, order, logType, parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
                }
                else if( "db".equalsIgnoreCase(logType) || "ev".equalsIgnoreCase(logType) || "pe".equalsIgnoreCase(logType))
                {
                    DBStatusExecutor sExec = DBStatusExecutor.instance();
                    rows = sExec.getStatusByTimestamp(client, parent.getEntityIP(), parent.getEntitySN(), offset, chunkSize, fromTime, toTime, order, logType, parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
                }
                else if( "srv".equalsIgnoreCase(logType) )
                {
                    DBServerExecutor sExec = DBServerExecutor.instance();
                    rows = sExec.getSrvByTimestamp(client, parent.getEntityIP(), parent.getEntitySN(), offset, chunkSize, fromTime, toTime, order, parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
                }
                else if( "total".equalsIgnoreCase(logType))
                {
                    DBRawExecutor rExec = DBRawExecutor.instance();
                    rows = rExec.getRawByTimestamp(client, parent.getSessionID(), parent.getEntityIP(), parent.getEntitySN(), offset, chunkSize, fromTime, toTime, order, "ALL", parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
                }
            }
        }
        return rows;
    }
    
    
     /**
      * Fetches up to max records around the record given by SID and time, for the log excerpt. The
      * record time goes through the same GMT conversion as the range bounds.
      */
     public ArrayList getMessagesByTimestampSID(int sid, String time, int max, String logType)
    {          
        ArrayList rows = null;
        
        String fromTime = parent.getFromTime();
        String toTime = parent.getToTime();
        String cTime = time;
        
        /**
         * If local time is selected must convert local time to GMT
         */
        if( mainFrame.getProperties().isTimezoneLocal())
        {
            fromTime = TimeZoneUtils.convTimeZone(fromTime,TimeZone.getDefault(),TimeZone.getTimeZone("GMT+0000"));
            toTime = TimeZoneUtils.convTimeZone(toTime,TimeZone.getDefault(),TimeZone.getTimeZone("GMT+0000"));
            cTime = TimeZoneUtils.convTimeZone(cTime,TimeZone.getDefault(),TimeZone.getTimeZone("GMT+0000"));
        }
        /**
         * If device (or server  time is selected)
         */
        else if( mainFrame.getProperties().isTimezoneDevice())
        {
            String dbTimeZone = parent.getEntityInfo().getApplianceTimezone();
            
            fromTime = TimeZoneUtils.convTimeZone(fromTime,TimeZone.getTimeZone(dbTimeZone),TimeZone.getTimeZone("GMT+0000"));
            toTime = TimeZoneUtils.convTimeZone(toTime,TimeZone.getTimeZone(dbTimeZone),TimeZone.getTimeZone("GMT+0000"));
            cTime = TimeZoneUtils.convTimeZone(cTime,TimeZone.getTimeZone(dbTimeZone),TimeZone.getTimeZone("GMT+0000"));
        }
        else
        {
            TimeZone tz =  TimeZone.getTimeZone(mainFrame.getProperties().getTimezone());
            
            fromTime = TimeZoneUtils.convTimeZone(fromTime,tz,TimeZone.getTimeZone("GMT+0000"));
            toTime = TimeZoneUtils.convTimeZone(toTime,tz,TimeZone.getTimeZone("GMT+0000"));
            cTime = TimeZoneUtils.convTimeZone(cTime,tz,TimeZone.getTimeZone("GMT+0000"));
        }
        
        // The imported path uses the SID, the range and the sort saved in view info, but not the
        // record time; remote calls get both, plus sortAsc.
        if( parent.isImported()  )
        {
             String order = (sortAsc?"asc":"desc");
            
            SqlDBFileReader reader = SqlDBFileReader.instance();
            
            Connection conn = parent.getDBConnection();
           
            rows = reader.getLogDataByTimestampSID(conn,sid,max,fromTime, toTime, parent.getViewInfo().getSortColumn(),order,parent.getViewInfo().getColIndexes(),parent.getViewInfo().getColumns());
            
            parent.closeDBConnection(conn);
        }
        else
        {
            if( "al".equalsIgnoreCase(logType))
            {
                DBTrafficExecutor tExec = DBTrafficExecutor.instance();
                rows = tExec.getTrafficByTimestampSID(client, parent.getEntityIP(), parent.getEntitySN(), sid, cTime, max, fromTime, toTime, sortAsc, logType, parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
            }
            else if( "tr".equalsIgnoreCase(logType))
            {
                DBTrafficExecutor tExec = DBTrafficExecutor.instance();
                rows = tExec.getTrafficByTimestampSID(client, parent.getEntityIP(), parent.getEntitySN(), sid, cTime, max, fromTime, toTime, sortAsc, logType, parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
            }
            else if( "db".equalsIgnoreCase(logType) || "ev".equalsIgnoreCase(logType) || "pe".equalsIgnoreCase(logType))
            {
                DBStatusExecutor sExec = DBStatusExecutor.instance();
                rows = sExec.getStatusByTimestampSID(client, parent.getEntityIP(), parent.getEntitySN(), sid, cTime, max, fromTime, toTime, sortAsc, logType, parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
            }
            else if( "srv".equalsIgnoreCase(logType) )
            {
                DBServerExecutor sExec = DBServerExecutor.instance();
                rows = sExec.getSrvByTimestampSID(client, parent.getEntityIP(), parent.getEntitySN(), sid, cTime, max, fromTime, toTime, sortAsc, parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
            }
            else if( "total".equalsIgnoreCase(logType))
            {
                DBRawExecutor rExec = DBRawExecutor.instance();
                rows = rExec.getRawByTimestampSID(client, parent.getEntityIP(), parent.getEntitySN(), sid, cTime, max, fromTime, toTime, sortAsc, "ALL", parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
            }
        }

        return rows;
    }
    
    /**
     * Get Ordered Messages
     * @param offset
     * @param chunkSize
     * @param logType
     * @return
     */
    public ArrayList<LogRecord> getMessagesByOrder( int offset, int chunkSize, String logType)
    {       
        // Fetches a chunk sorted on the current sort column's DB name, in sortAsc order, within
        // the GMT-converted range; unknown log type codes give null.
        ArrayList rows = null;
        
        /**
         * If local time is selected must convert local time to GMT
         */
        String fromTime = parent.getFromTime();
        String toTime = parent.getToTime();
        
        
        if( mainFrame.getProperties().isTimezoneLocal())
        {
            fromTime = TimeZoneUtils.convTimeZone(fromTime,TimeZone.getDefault(),TimeZone.getTimeZone("GMT+0000"));
            toTime = TimeZoneUtils.convTimeZone(toTime,TimeZone.getDefault(),TimeZone.getTimeZone("GMT+0000"));
        }
        /**
         * If device (or server  time is selected)
         */
        else if( mainFrame.getProperties().isTimezoneDevice())
        {
            String dbTimeZone = parent.getEntityInfo().getApplianceTimezone();
            
            fromTime = TimeZoneUtils.convTimeZone(fromTime,TimeZone.getTimeZone(dbTimeZone),TimeZone.getTimeZone("GMT+0000"));
            toTime = TimeZoneUtils.convTimeZone(toTime,TimeZone.getTimeZone(dbTimeZone),TimeZone.getTimeZone("GMT+0000"));
        }
        else
        {
            TimeZone tz =  TimeZone.getTimeZone(mainFrame.getProperties().getTimezone());
            
            fromTime = TimeZoneUtils.convTimeZone(fromTime,tz,TimeZone.getTimeZone("GMT+0000"));
            toTime = TimeZoneUtils.convTimeZone(toTime,tz,TimeZone.getTimeZone("GMT+0000"));
        }
        
        if( parent.isImported()  )
        {
            SqlDBFileReader reader = SqlDBFileReader.instance();
            
            Connection conn = parent.getDBConnection();
            
            String order = (sortAsc?"asc":"desc");
            
            // Unlike getMessages, the imported path here sorts on getSortColumn rather than on the
            // column saved in view info.
            rows = reader.getLogData(conn,offset,chunkSize,fromTime, toTime, getSortColumn(), order,parent.getViewInfo().getColIndexes(),parent.getViewInfo().getColumns());
            
            parent.closeDBConnection(conn);
        }
        else
        {
        
            if( "al".equalsIgnoreCase(logType))
            {
                DBTrafficExecutor tExec = DBTrafficExecutor.instance();
                rows = tExec.getTrafficByOrder(client, parent.getEntityIP(), parent.getEntitySN(), getSortColumn(), sortAsc, offset, chunkSize, fromTime, toTime, logType, parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
            }
            else if( "tr".equalsIgnoreCase(logType))
            {
                DBTrafficExecutor tExec = DBTrafficExecutor.instance();
                rows = tExec.getTrafficByOrder(client, parent.getEntityIP(), parent.getEntitySN(), getSortColumn(), sortAsc, offset, chunkSize, fromTime, toTime, logType, parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
            }
            else if( "db".equalsIgnoreCase(logType) || "ev".equalsIgnoreCase(logType) || "pe".equalsIgnoreCase(logType))
            {
                DBStatusExecutor sExec = DBStatusExecutor.instance();
                rows = sExec.getStatusByOrder(client, parent.getEntityIP(), parent.getEntitySN(), getSortColumn(), sortAsc, offset, chunkSize, fromTime, toTime, logType, parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
            }
            else if( "srv".equalsIgnoreCase(logType) )
            {
                DBServerExecutor sExec = DBServerExecutor.instance();
                rows = sExec.getSrvByOrder(client, parent.getEntityIP(), parent.getEntitySN(), getSortColumn(), sortAsc, offset, chunkSize, fromTime, toTime, parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
            }
            else if( "total".equalsIgnoreCase(logType))
            {
                DBRawExecutor rExec = DBRawExecutor.instance();
                rows = rExec.getRawByOrder(client, parent.getEntityIP(), parent.getEntitySN(), getSortColumn(), sortAsc, offset, chunkSize, fromTime, toTime, "ALL", parent.getEntityInfo().getClusterID(), parent.getEntityInfo().isClusterMember(), "11.4.1");
            }
        }
       
        return rows;
    }
    
    /*
     * obtain rows in table from the lower row to higher row...the to index is currently shared and set based on the last record to be retrieved
     * **/
    private ArrayList retrieveRows(int from, int to)
    {
       // Turns the half-open row range [from, to) into an offset and a count. Example: from 200
       // and to 264 asks for 64 records starting at record 200.
       return getMessages(from, to-from, parent.getCurrentLogTypeFilter());
    }
    
    
    /**
     * Retrieve the corresponding row in cache (if it is there) and return the corresponding object
     * */
    public LogRecord retrieveRowFromCache(int row)
    {
        // Loads the row if needed, then finds its slot; if the row is still missing the slot is
        // -1, logData.get throws, and getValueAt's catch turns that into "0".
        ensureRowCached(row);
        int cachedRowIndex = getIndexOfRowInCache(row);
        LogRecord result = (LogRecord)logData.get(cachedRowIndex);
        return result;
    }
    
    
    /**
     * Ensures that the needed row is retrieved from the entity, if it is not already in the
     * cached data in the table model
     * */
    private void ensureRowCached(int rowIndex)
    {
        // Fetches a chunk around an uncached row and writes it into the ring. Rows at or past the
        // trigger row fetch forward over [row, row+chunkSize) clipped at the row count; earlier
        // rows fetch backward over [row-chunkSize, row+1) clipped at 0. Example with chunkSize 64
        // and 1000 rows: row 200 fetches 200..263, and row 10 with trigger 200 fetches 0..10,
        // which is 11 records.
        if( !isRowCached(rowIndex))
        {
            if(rowIndex >= lastRequiredFetchRowIndex)
            {
                fromIndex = rowIndex ;
                toIndex = fromIndex + chunkSize;
                
                try
                {
                    // Clipping keeps the last page within the result: row 980 of 1000 gives
                    // toIndex 1000 and a count of 20.
                    if( toIndex > getRowCount())
                        toIndex = getRowCount();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                fromIndex = rowIndex - chunkSize;
                
                if( fromIndex < 0 )
                    fromIndex = 0;
                
                toIndex = rowIndex + 1;
            }
            
            ArrayList data = null;
            try
            {
                
                // A failed fetch is printed and rethrown as a RuntimeException, which getValueAt
                // catches, so the cell shows "0".
                data = retrieveRows(fromIndex, toIndex);
                
            }
            catch(Exception e)
            {
                e.printStackTrace();
                throw new RuntimeException("Problem occurred retrieving table data \n");
            }
            // Records are written in fetch order starting at the current write position,
            // continuing the ring from wherever the last write stopped.
            for( int idx = 0; idx < data.size(); idx++)
            {
                // While the ring is still filling, the write position equals the list size and the
                // record is appended; after the first wrap, records replace what the slot held.
                if(writePositionIndex == logData.size())
                    logData.add(writePositionIndex, data.get(idx));
                else
                    logData.set(writePositionIndex,data.get(idx));
                
                // Each slot records its table row: fromIndex plus the record's position within the
                // chunk.
                tableIndex = fromIndex + idx;
                
                rowIndexLookup[writePositionIndex] = tableIndex;
                
                // if position pointer is at end of array
                if( writePositionIndex == maximumCacheSize - 1 )
                {
                    // Wrapping back to slot 0 makes the next writes overwrite the oldest slots
                    // first.
                    writePositionIndex = 0; // reset to beginning
                    logData.trimToSize();
                }
                else
                    writePositionIndex  += 1;
                
                // Set for every record, so after a non-empty fetch the trigger is the row that
                // caused the fetch; an empty fetch leaves it unchanged.
                lastRequiredFetchRowIndex = rowIndex;
            }  
            
            // Once the cache has changed, any pending find is run again on the event thread with
            // the frame's search string, case-insensitive, so newly loaded rows are highlighted
            // too; the progress dialog is closed there as well.
            SwingUtilities.invokeLater( new Runnable() {
            public void run()
            {
                // do find all if needed
                if( parent.getSearchString() != null)
                    table.doFindAll(Pattern.compile(parent.getSearchString(),Pattern.CASE_INSENSITIVE));
               
                mainFrame.hideProgressDialog();
            }
            });
            
        }
    }
    
    private boolean isRowCached(int rowIndex)
    {
        return getIndexOfRowInCache(rowIndex) >= 0;
    }
    
    /**
     * Scans rowIndexLookup in a circle starting at the last hit: first from lastRowAccess to the
     * end, then from 0 up to lastRowAccess. A hit moves lastRowAccess to that slot; no hit returns
     * -1. Example: last hit 100 and the row in slot 30, so slots 100..255 are scanned and then
     * 0..30.
     */
    private int getIndexOfRowInCache(int rowIndex)
    {
        try
        {
            for( int idx = lastRowAccess; idx < rowIndexLookup.length; idx++)
            {
                if( rowIndexLookup[idx] == rowIndex)
                {
                    lastRowAccess = idx;
                    return idx;
                } 
            }
                
            // The second pass stops before lastRowAccess, because the first pass has already
            // checked it.
            for( int idx = 0; idx < lastRowAccess; idx++)
            {
                if( rowIndexLookup[idx] == rowIndex)
                {
                    lastRowAccess = idx;
                    return idx;
                } 
            }
        }
        catch( Exception e)
        {
          e.printStackTrace();
        }
        
        return -1;
    }
    
    /**
     * Public form of the slot lookup, used by the renderers and fetchRelatedLogs to turn a row
     * into a cache slot for getRow.
     */
    public int mappedIndex(int rowIndex)
    {   
        return getIndexOfRowInCache(rowIndex);
    }
    
    /**
     * Clears the row cache
     * */
    public void dataResetOccurred()
    {
        // Marks the slots in use as empty and then clears the list; the loop runs up to the list
        // size, so the clear must come after it. lastRowAccess is left unchanged.
        writePositionIndex = 0;
        try
        {
            for( int idx = 0; idx < logData.size(); idx++)
                rowIndexLookup[idx] = -1;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        logData.clear();
    }
    
    /**
     * Returns the string value of the corresponding columns for the current record
     * @param row
     * @param column
     * @return
     */
    public String getColumnValue(LogRecord row, int column)
    {
        return getColumnValue(row,column, null );
    }
    
    /**
     * Returns the string value of the column in a specific locale
     * @param column
     * @param locale
     * @return
     */
    public String getColumnValue(LogRecord row, int column, Locale locale)
    {   
        // Picks the record field by comparing the header name, ignoring case, with the known
        // column names; an unmatched name or any exception gives "". Numbers become text by
        // concatenation, and locale, null by default, goes to the getters for type, disposition,
        // direction and detail text.
        String value = "";
       
        try
        {
            String colName = getColumnName(column);
           
            // Dates are stored in GMT and shown in the chosen zone: the JVM default in local mode,
            // the appliance zone in device mode, otherwise the zone named in properties. This
            // reverses the conversion applied before queries.
            if( colName.equalsIgnoreCase(LogViewerConsts.DATETIME) )
            {
                String date =  row.getDateTime();
                
                /**
                 * If local time is selected must date as local time 
                 */
                if( mainFrame.getProperties().isTimezoneLocal())
                    value = TimeZoneUtils.convTimeZone(date,TimeZone.getTimeZone("GMT+0000"),TimeZone.getDefault());
                /**
                 * If device (or server) time is selected must date time as device time
                 */
                else if( mainFrame.getProperties().isTimezoneDevice())
                {
                    String dbTimeZone = parent.getEntityInfo().getApplianceTimezone();
                    
                    value = TimeZoneUtils.convTimeZone(date,TimeZone.getTimeZone("GMT+0000"),TimeZone.getTimeZone(dbTimeZone));
                }
                /**
                 * Otherwise must date time as custom time
                 */
                else
                    value = TimeZoneUtils.convTimeZone(date,TimeZone.getTimeZone("GMT+0000"),TimeZone.getTimeZone(mainFrame.getProperties().getTimezone()));
            }
            else if( colName.equalsIgnoreCase(LogViewerConsts.TYPE) )
            {
                value = row.getType(locale);
            }
            else if( colName.equalsIgnoreCase(LogViewerConsts.CLUSTER))
            {
                // The cluster ID is shown as the record returns it.
                value = row.getClusterID();
            }
            else if( colName.equalsIgnoreCase(LogViewerConsts.MSG) )
            {
                value = row.getMsg();
            }
            else if( colName.equalsIgnoreCase(LogViewerConsts.DISP))
                value = row.getDisposition(locale);
            else if( colName.equalsIgnoreCase(LogViewerConsts.SRC_IP))
                value = row.getSrcIP();
            else if( colName.equalsIgnoreCase(LogViewerConsts.SRC_PORT))
                value = new String(""+ row.getSrcPort());
            else if( colName.equalsIgnoreCase(LogViewerConsts.SRC_INTF))
                value = row.getSrcIntf();
            else if( colName.equalsIgnoreCase(LogViewerConsts.SRC_IP_NAT))
                value = row.getSrcIPNAT();
            else if( colName.equalsIgnoreCase(LogViewerConsts.SRC_PORT_NAT))
                value = new String(""+ row.getSrcPortNAT());
            else if( colName.equalsIgnoreCase(LogViewerConsts.DEST_IP))
                value = row.getDestIP();
            else if( colName.equalsIgnoreCase(LogViewerConsts.DEST_PORT))
                value = new String(""+ row.getDestPort());
            else if( colName.equalsIgnoreCase(LogViewerConsts.DEST_INTF))
                value = row.getDestIntf();
            else if( colName.equalsIgnoreCase(LogViewerConsts.DEST_IP_NAT))
                value = row.getDestIPNAT();
            else if( colName.equalsIgnoreCase(LogViewerConsts.DEST_PORT_NAT))
                value = new String(""+ row.getDestPortNAT());
            else if( colName.equalsIgnoreCase(LogViewerConsts.POLICY))
                value = row.getPolicy();
            else if( colName.equalsIgnoreCase(LogViewerConsts.PROXY_ACTION))
                value = row.getProxyAction();
            else if( colName.equalsIgnoreCase(LogViewerConsts.PROTOCOL))
                value = row.getProtocol();
            else if( colName.equalsIgnoreCase(LogViewerConsts.PRIORITY))
                value = new String(""+ row.getPriority());
            else if( colName.equalsIgnoreCase(LogViewerConsts.DIRECTION))
                value = row.getDirectionString(locale);
            else if( colName.equalsIgnoreCase(LogViewerConsts.ADD_INFO))
                value = row.getAddInfo();
            else if( colName.equalsIgnoreCase(LogViewerConsts.DETAIL_INFO))
                value = row.getDetailInfo(locale);
            else if( colName.equalsIgnoreCase(LogViewerConsts.PROC_ID))
                value = row.getProcID();
            else if( colName.equalsIgnoreCase(LogViewerConsts.ALARM_ID))
                value = row.getAlarmID();
            else if( colName.equalsIgnoreCase(LogViewerConsts.ALARM_NAME))
                value = row.getAlarmName();
            else if( colName.equalsIgnoreCase(LogViewerConsts.ALARM_TYPE))
                value = row.getAlarmType();
            else if( colName.equalsIgnoreCase(LogViewerConsts.ALL_LOGS_MESSAGE))
                value = row.getMsg();
            else if( colName.equalsIgnoreCase(LogViewerConsts.SID))
                value = new String(""+ row.getSID());
            else if( colName.equalsIgnoreCase(LogViewerConsts.DEVICE))
                value = row.getDevice();
            else if( colName.equalsIgnoreCase(LogViewerConsts.IN_OCTETS))
                value = new String(""+ row.getInOctets());
            else if( colName.equalsIgnoreCase(LogViewerConsts.OUT_OCTETS))
                value = new String(""+ row.getOutOctets());
            else if( colName.equalsIgnoreCase(LogViewerConsts.UNIX_TIME))
                value = row.getUnixTime();
            else if( colName.equalsIgnoreCase(LogViewerConsts.CONN_ID))
                value = new String(""+ row.getConnID());
            else if( colName.equalsIgnoreCase(LogViewerConsts.REQ_ID))
                value = new String(""+ row.getReqID());
            else if( colName.equalsIgnoreCase(LogViewerConsts.MC))
                value = new String(""+ row.getMessageCode());
            else if( colName.equalsIgnoreCase(LogViewerConsts.RC))
                value = new String(""+ row.getRC());
            else if( colName.equalsIgnoreCase(LogViewerConsts.APP))
                value = row.getAppProvider();
        }
        catch(Exception ioe)
        {
           ioe.printStackTrace();
        }
        
        return value;
    }
    
    /**
     * Returns the string value of the corresponding columns for the current record
     * @param row
     * @param column
     * @return
     */
    public Object getValueAt(int row, int column)
    {
        // Reads through the cache, fetching the row's chunk when needed. With an empty cache no
        // fetch is attempted, so rows appear only after setData has loaded something; an empty
        // cache or any exception shows "0".
        String value = "0";
        
        if( logData.size() > 0)
        {
            try
            {
                // row is a model row; retrieveRowFromCache maps it to a slot through
                // rowIndexLookup.
                LogRecord record = (LogRecord)retrieveRowFromCache(row);
                value = getColumnValue( 
                          record,                                                   
                          column,
                          null ); // use default locale
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    logger.error(e.getMessage(),e);
                }
        }
     
        return value;
    }
    

    /**
     * Need to return string regardless, so taking the easy way out for now
     */
    public Class getColumnClass(int column)
    {  
         // Asks for row 0's value to learn the class, which can load row 0 into the cache; values
         // are Strings whenever they are not null.
         return getValueAt(0,column).getClass();
    }

    /**
     * Cell editing is not allowed
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    /**
     * Cell Renderer to color Traffic and Debug Log data
     */
    class DefaultColorRenderer extends JLabel implements TableCellRenderer
    {
        /**
         * Paints ordinary cells. Found records get the table's highlight colors, bold when
         * selected; other selected rows get a foreground chosen by log type, with traffic rows in
         * the deny color when their disposition is deny; unselected rows use the table colors in a
         * plain font. The text is the value's string form.
         */
        public Component getTableCellRendererComponent(
                                JTable table, 
                                Object value, 
                                boolean isSelected, 
                                boolean hasFocus, 
                                int row, 
                                int column)
        {       
            try
            {
                // Opaque is needed for the background color set below to be painted.
                setOpaque(true);  
                
                // The record is read through the model row while the text comes from value. getRow
                // treats its argument as a cache slot, so the model row is mapped to its slot.
                int modelRow = table.convertRowIndexToModel(row);
                
                LogMessageTableModel tModel = (LogMessageTableModel)table.getModel();
                
                LogRecord record = (LogRecord)tModel.getRow(tModel.mappedIndex(modelRow));
                
                setFont(table.getFont());
                
                Color foreGround = table.getForeground();
                Color backGround = table.getBackground();
                
                // Found wins over selection for the colors; selection then changes only the font.
                if( record != null && record.getFound() )
                {
                    foreGround = ((LogMessageTable)table).HIGHLIGHT_FOREGROUND;
                    backGround = ((LogMessageTable)table).HIGHLIGHT_BACKGROUND;
                    
                    if( isSelected)
                        setFont(getFont().deriveFont(Font.BOLD));
                    else
                        setFont(getFont().deriveFont(Font.PLAIN));
                }
                else if(isSelected)
                {
                    backGround = table.getSelectionBackground();
                    
                    setFont(getFont().deriveFont(Font.BOLD));
                    
                    // since model index may have changed, must retrieve the model index for column
                    int index = table.convertColumnIndexToModel(table.getColumnModel().getColumnIndex(LogViewerConsts.TYPE));
                    
                    // Reads the type column through the outer model, which may fetch the row; the
                    // type column's model index is looked up by its identifier each time, since
                    // columns can be moved.
                    String logType = (String)getValueAt(modelRow,index);
                    
                    
                    if( LogViewerConsts.TRAFFIC.equalsIgnoreCase(logType))
                    {
                        foreGround = ((LogMessageTable)table).SELECTION_COLOR_TRAFFIC;
                        // Show filter 1 reads the disposition column and compares it with the deny
                        // display text; show filter 0 searches the all-logs message for
                        // "disp=DENY"; other filter values keep the traffic selection color.
                        if( parent.getCurrentShowFilter() == 1)
                        {
                            int dIndex = table.convertColumnIndexToModel(table.getColumnModel().getColumnIndex(LogViewerConsts.DISP));
                        
                            String disp = (String)getValueAt(modelRow,dIndex);
                            
                            if( LogViewerConsts.DISPLAY_DISP_DENY.equalsIgnoreCase(disp))
                                foreGround = ((LogMessageTable)table).COLOR_DENY;
                        
                        }
                        else if( parent.getCurrentShowFilter() == 0)
                        {
                            int dIndex = table.convertColumnIndexToModel(table.getColumnModel().getColumnIndex(LogViewerConsts.ALL_LOGS_MESSAGE));
                            
                            String disp = (String)getValueAt(modelRow,dIndex);
                            
                            if( disp.indexOf("disp=DENY") != -1)
                                foreGround = ((LogMessageTable)table).COLOR_DENY;
                        }
                    }
                    else if( LogViewerConsts.EVENT.equalsIgnoreCase(logType))
                        foreGround = ((LogMessageTable)table).SELECTION_COLOR_EVENT;
                    else if( LogViewerConsts.ALARM.equalsIgnoreCase(logType))
                        foreGround = ((LogMessageTable)table).SELECTION_COLOR_ALARM;
                    else if( LogViewerConsts.DEBUG.equalsIgnoreCase(logType))
                        foreGround = ((LogMessageTable)table).SELECTION_COLOR_DEBUG;
                    else if( LogViewerConsts.STATS.equalsIgnoreCase(logType))
                        foreGround = ((LogMessageTable)table).SELECTION_COLOR_STATS;
                    else if( LogViewerConsts.SRV.equalsIgnoreCase(logType))
                        foreGround = ((LogMessageTable)table).SELECTION_COLOR_SRV;
                    else
                        foreGround = table.getSelectionForeground();
                }
               else
                   setFont(getFont().deriveFont(Font.PLAIN));
                   
           
                // Colors are set on every call because the same component paints every cell, and
                // earlier values would otherwise carry over.
                setForeground(foreGround);
                setBackground(backGround); 
            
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
         * One component is stamped for every cell, so these empty overrides skip layout and
         * property-change work on each paint.
         */
        public void validate() {}

        public void revalidate() {}

        protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {}

        public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}
    }
    
    /**
     * Cell Renderer to color Traffic and Debug Log data
     */
    class LogTypeCellRenderer extends JLabel implements TableCellRenderer
    {
        /**
         * Paints the log type column with a color and icon for each type; traffic with a deny
         * disposition gets the deny color as above, and found records then override both colors
         * with the highlight pair. Selection changes only the background and font.
         */
        public Component getTableCellRendererComponent(
                                JTable table, 
                                Object value, 
                                boolean isSelected, 
                                boolean hasFocus, 
                                int row, 
                                int column)
        {       
            try
            {
                setOpaque(true);
                
                setFont(table.getFont());
                
                // The background comes from the selection state; the found check further down can
                // still replace it.
                Color backGround = table.getBackground();
                
                
                if(isSelected)
                {
                    backGround = table.getSelectionBackground();
                    setFont(getFont().deriveFont(Font.BOLD));
                }
                else
                    setFont(getFont().deriveFont(Font.PLAIN));
                
                Color foreGround = table.getForeground();
                
                ImageIcon icon = null;
            
                // since model index may have changed, must retrieve the model index for column
                int index = table.convertColumnIndexToModel(table.getColumnModel().getColumnIndex(LogViewerConsts.TYPE));
                
                // The type is read from the type column whichever column this renderer is
                // painting.
                String logType = (String)getValueAt(row,index);
                
                if( LogViewerConsts.TRAFFIC.equalsIgnoreCase(logType))
                {
                    foreGround = ((LogMessageTable)table).COLOR_TRAFFIC;
                    icon = ICON_TRAFFIC;
                    
                    // Same deny checks as in DefaultColorRenderer, chosen by the frame's show
                    // filter.
                    if( parent.getCurrentShowFilter() == 1)
                    {
                            
                        int dIndex = table.convertColumnIndexToModel(table.getColumnModel().getColumnIndex(LogViewerConsts.DISP));
                        
                        String disp = (String)getValueAt(row,dIndex);
                        
                        if( LogViewerConsts.DISPLAY_DISP_DENY.equalsIgnoreCase(disp))
                            foreGround = ((LogMessageTable)table).COLOR_DENY;
                    }
                    else if( parent.getCurrentShowFilter() == 0)
                    {
                        int dIndex = table.convertColumnIndexToModel(table.getColumnModel().getColumnIndex(LogViewerConsts.ALL_LOGS_MESSAGE));
                        
                        String disp = (String)getValueAt(row,dIndex);
                        
                        if( disp.indexOf("disp=DENY") != -1)
                            foreGround = ((LogMessageTable)table).COLOR_DENY;
                    }
                }
                else if( LogViewerConsts.EVENT.equalsIgnoreCase(logType))
                {
                    foreGround = ((LogMessageTable)table).COLOR_EVENT;
                    icon = ICON_EVENT;
                }
                else if( LogViewerConsts.ALARM.equalsIgnoreCase(logType))
                {
                    foreGround = ((LogMessageTable)table).COLOR_ALARM;
                    icon = ICON_ALARM;
                }
                else if( LogViewerConsts.DEBUG.equalsIgnoreCase(logType))
                {
                    foreGround = ((LogMessageTable)table).COLOR_DEBUG;
                    icon = ICON_DEBUG;
                }
                else if( LogViewerConsts.STATS.equalsIgnoreCase(logType))
                {
                    foreGround = ((LogMessageTable)table).COLOR_STATS;
                    icon = ICON_STATS;
                }
                else if( LogViewerConsts.SRV.equalsIgnoreCase(logType))
                {
                    foreGround = ((LogMessageTable)table).COLOR_SRV;
                    icon = ICON_SRV;
                }
                
                // Only a recognised type sets an icon; the gap of 10 pixels separates it from the
                // text.
                if( icon != null )
                {
                    setIcon(icon);
                    setIconTextGap(10);
                }
                    
                int modelRow = table.convertRowIndexToModel(row);
                
                LogMessageTableModel tModel = (LogMessageTableModel)table.getModel();
                
                // Found records are read through the model row mapped to a cache slot, as in
                // DefaultColorRenderer.
                LogRecord record = (LogRecord)tModel.getRow(tModel.mappedIndex(modelRow));
                if( record != null && record.getFound())
                {
                    foreGround = ((LogMessageTable)table).HIGHLIGHT_FOREGROUND;
                    backGround = ((LogMessageTable)table).HIGHLIGHT_BACKGROUND;
                }
                    
                
                setBackground(backGround); 
                setForeground(foreGround);
                
                // The cell text is the value's string form, which for this column is the type name
                // from getColumnValue.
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
         * Empty for the same reason as in DefaultColorRenderer: one stamped component, no per-cell
         * layout or events.
         */
        public void validate() {}

        public void revalidate() {}

        protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {}

        public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}
    }
    
    /**
     * Custom cell renderer for column headers
     */
    class ColumnHeaderCellRenderer extends DefaultTableCellRenderer
    {
        
        /**
         * Draws headers in the table's colors and header font, left aligned, with a new
         * drop-shadow border on each paint. The sort arrow is set only for the column whose model
         * index equals sortModelIndex, and getColumnIcon then compares that index with
         * sortViewIndex to return an arrow or null.
         */
        public Component getTableCellRendererComponent(
                                                      JTable table,
                                                      Object value,
                                                      boolean isSelected,
                                                      boolean hasFocus,
                                                      int row,
                                                      int column)
        {
            // With a null table the renderer is returned unchanged.
            if( table != null)
            {
                setOpaque(true);
                
                setForeground(table.getForeground());
                setBackground(table.getBackground());     
                setFont(table.getTableHeader().getFont());
                
                // The view column is converted to its model index, so the arrow follows the column
                // after it has been moved.
                int index = table.convertColumnIndexToModel(column); 
                
                if( index == sortModelIndex)
                    setIcon( getColumnIcon(index) );
                
                // A null header value shows as empty text.
                setText(value == null ? "" : value.toString());
                
                setBorder(new DropShadowBorder(new Color(51,51,51),3));
                
                setHorizontalAlignment( SwingConstants.LEFT );
            }
            
            return this;
        }
    }
}
