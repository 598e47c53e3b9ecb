/*
 * Exports the rows selected in the active log table into a SQLite file on a SwingWorker background
 * thread. The constructor captures the selected internal frame and shows wait cursors.
 * doInBackground shows the dialog, makes sure the file exists, connects, and calls exportData.
 * exportData rebuilds FB_INFO (appliance details), VIEW_INFO (view layout) and LOG_DATA (one
 * column per visible header) in that order, then inserts each selected record. Every step shares
 * the conn field, opened and closed inside doInBackground. Table and row methods catch and log
 * their own errors, so one failing table or row does not stop the rest.
 */
package com.oblato.logviewer.swingworkers;

import com.oblato.logviewer.LogViewerConsts;
import com.oblato.logviewer.api.SqliteConnector2;
import com.oblato.logviewer.ui.EntityInfo;
import com.oblato.logviewer.ui.LogInternalFrame;
import com.oblato.logviewer.ui.LvAppFrame;
import com.oblato.logviewer.ui.dialogs.ProgressDialog;
import com.oblato.logviewer.ui.table.LogMessageTableModel;
import com.oblato.logviewer.ui.table.LogRecord;
import com.oblato.logviewer.util.UtilDialog;

import java.awt.Cursor;
import java.io.File;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * Produces no result and publishes no chunks; the dialog learns of progress only through the
 * property-change listener added in initProgressDialog.
 */
public class LogExporter extends SwingWorker<Void , Void> {
	
	private Logger logger = Logger.getLogger(LogExporter.class);
	
	private LvAppFrame parent = null;
	private LogInternalFrame frame = null;
	
	private String outputFileURL = null;
	
	private ProgressDialog progressDialog = null;
	
	/**
	 * Opened in doInBackground and read by every table and row method, so those methods must only
	 * run while it is open.
	 */
	private Connection conn = null;
	
	/**
	 * Chooses between addBatch and executeUpdate in the overload of writeLogData that takes a
	 * caller's statement.
	 */
	private boolean doBatch = false;
	
	/**
	 * Column order here must match the positional VALUES list built in createFBInfoTable.
	 */
	private final String CREATE_FB_INFO_SQL = 
		"CREATE TABLE FB_INFO (" +
		   "appliance_name TEXT , " +
		   "ip_address TEXT NOT NULL, " +
 	         "type INTEGER , " +
 	         "sn TEXT , " +
 	         "cluster_id TEXT , " +
 	         "cluster_member INTEGER , " +
 	         "timezone TEXT , " +
 	         "version TEXT , " +
 	         "update_time TEXT " +
		   ")";
	
	/**
	 * Column order here must match the positional VALUES list built in createViewInfoTable.
	 */
	private final String CREATE_VIEW_INFO_SQL =
		"CREATE TABLE VIEW_INFO (" +
		   "view_type INTEGER NOT NULL, " +
		   "columns TEXT NOT NULL, " +
 	         "col_indexes TEXT NOT NULL, " +
 	         "total_rows INTEGER NOT NULL, " +
 	         "sort_column TEXT NOT NULL, " +
 	         "sort_index INTEGER NOT NULL, " +
 	         "sort_dir INTEGER NOT NULL " +
		   ")";

	@SuppressWarnings("unused")
	private LogExporter() {
		
	}
	
	public LogExporter(LvAppFrame parent , String outputFileURL) {
		this.parent = parent;
		// Fixes the export to whichever internal frame is selected when the worker is built, even
		// if the user switches frames before it runs.
		this.frame = (LogInternalFrame) parent.getDesktopPane().getSelectedFrame();
		this.outputFileURL = outputFileURL;
		
		initProgressDialog();
	}
	
	private void initProgressDialog() {
		this.progressDialog = new ProgressDialog(parent , this , LogViewerConsts.APPLICATION_TITLE , false);
		// The bar stays indeterminate because no row count is known yet; loadLogData later paints
		// an "n of total" string over it.
		this.progressDialog.getProgressBar().setIndeterminate(true);
		
		progressDialog.snapToCenter(parent);
		
		String fileName = new File(outputFileURL).getName();
		progressDialog.setLabelText(MessageFormat.format(LogViewerConsts.EXPORTING_DATA, fileName));
		
		parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		// Lets SwingWorker property changes, such as the setProgress(100) in cleanup, reach the
		// dialog.
		addPropertyChangeListener(progressDialog);
	}
	
	@Override
	protected Void doInBackground() throws Exception {
		// The dialog is shown, and closed in cleanup, on the event dispatch thread: Swing done
		// from this worker raced the event thread and could throw out of the export.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				progressDialog.setVisible(true);
			}
		});

		// Stays false when there is no connection, when exportData finds nothing selected, or when
		// an exception reaches the catch below. Failures logged inside the table methods do not
		// change it.
		boolean isDataExported = false;
		
		try {
			File outputFile = new File(outputFileURL);
			// An existing file is reused; the table methods drop and recreate their tables inside
			// it.
			if (!outputFile.exists()) {
				// Create the file
				outputFile.createNewFile();
	              
			}
			conn = SqliteConnector2.getConnection(this.outputFileURL);
			if (conn != null) {
				isDataExported = exportData();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage() ,e);
		}
		finally {
			// Closed before cleanup so the file is released before the dialog goes away; close
			// errors are ignored.
			if (conn != null) {
				try {			
					conn.close();
				}
				catch (Exception e) {
				}
			}
			
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					cleanup();
				}
			});
		}

		if (!isDataExported) {
			UtilDialog.error(parent, MessageFormat.format(LogViewerConsts.ERROR_EXPORTING_DATA, outputFileURL), LogViewerConsts.APP_ERROR);
		}
		return null;
	}

	/**
	 * Safe to call twice: the null check plus nulling the field turn a second call into a no-op.
	 * It restores the cursors set in initProgressDialog.
	 */
	protected void cleanup() {
		setProgress(100);
		if (progressDialog != null) {
			progressDialog.setVisible(false);
			parent.setCursor(Cursor.getDefaultCursor());
			frame.setCursor(Cursor.getDefaultCursor());
			progressDialog.dispose();
			progressDialog = null;
		}		
	}
	
	
	/**
	 * Returns false only when the frame has no selected rows, and true otherwise, including when
	 * frame is null. The three parallel arrays line up by position with headerIndexes, so LOG_DATA
	 * column i+1 and prepared-statement parameter i+1 describe the same header.
	 */
	private boolean exportData() {
		
		if (frame != null) {
			
			int[] selectedRows = frame.getLogMessageTable().getSelectedRows();	
			if (selectedRows == null || selectedRows.length == 0) {
				return false;
			}
			
			createFBInfoTable();			
			
			LogMessageTableModel model = (LogMessageTableModel) frame.getLogMessageTable().getModel();
			// Stored as 0 for ascending and 1 for descending.
			int sortDir = (model.isSortAsc() ? 0 : 1);
			
			int[] headerIndexes = model.getHeaderIndexes();
			String[] dataTypes = new String[headerIndexes.length];
			String[] columnNames = new String[headerIndexes.length];
			int[] colIndexes = new int[headerIndexes.length];
			for (int i = 0; i < headerIndexes.length; i++) {
				dataTypes[i] = model.getColumnDataType(headerIndexes[i]);
				columnNames[i] = model.getDBColumnName(headerIndexes[i]);			                                    			
				colIndexes[i] = model.getColumnIndex(headerIndexes[i]);
			}
			
			createViewInfoTable(frame.getCurrentShowFilter(), columnNames, colIndexes, selectedRows.length, 
					model.getSortColumn(), model.getSortColIndex(), sortDir);
			
			// LOG_DATA must exist before loadLogData runs, because every row insert targets it.
			createLogDataTable(columnNames, dataTypes);						
			loadLogData(headerIndexes, selectedRows, model);	
			// Removes the "n of total" text once every row has been written.
			progressDialog.getProgressBar().setStringPainted(false);
		}
		
		
		return true;
	}	
	
	// Escapes a value for use inside a single-quoted SQL literal
	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	
    /**
     * Drops any old FB_INFO, recreates it and inserts one row describing the frame's appliance,
     * using literal SQL. Text values are quoted and escaped; the type stays an unquoted number.
     */
    public void createFBInfoTable() {
		
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
		}
		catch (Exception e) {
			System.err.println("Problems connecting to database ...");
			System.err.println(e.getMessage());
			logger.error(e.getMessage() ,e);
			return;
		}
		
		try {
			// Fails when the table does not yet exist, which is expected on a new file, so the
			// error is ignored.
			stmt.executeUpdate("DROP TABLE FB_INFO");
		}
		catch (Exception e) {
			
		}
		
		try {
			stmt.executeUpdate(CREATE_FB_INFO_SQL);
			
			EntityInfo entityInfo = frame.getEntityInfo();
					
			StringBuilder insertStmt = new StringBuilder("INSERT INTO FB_INFO VALUES (");
			insertStmt.append("'" + escapeSql(entityInfo.getApplianceName()) + "',");
			insertStmt.append("'" + escapeSql(entityInfo.getApplianceIP()) + "',");
			insertStmt.append(entityInfo.getApplianceType() + ",");
			insertStmt.append("'" + escapeSql(entityInfo.getApplianceSerialNo())+ "',");
			insertStmt.append("'" + escapeSql(entityInfo.getClusterID()) + "',");
			// SQLite has no boolean type, so cluster membership is stored as 1 or 0.
			insertStmt.append((entityInfo.isClusterMember()?"1":"0") + ",");
			insertStmt.append("'"+ escapeSql(entityInfo.getApplianceTimezone()) + "',");
			insertStmt.append("'"+ escapeSql(entityInfo.getApplianceVersion()) + "',");
			insertStmt.append("'"+ escapeSql(entityInfo.getApplianceUpdateTime())+ "'");
			insertStmt.append(");");
			System.out.println(insertStmt);
			logger.info(insertStmt);			
			stmt.executeUpdate(insertStmt.toString());
			stmt.close();	

		}
		catch (SQLException e) {
			System.err.println("Failed to create and load data into FB_INFO table ...");
			System.err.println(e.getMessage());
			e.printStackTrace();
			logger.error(e.getMessage() ,e);
			// Returning here is harmless because the finally block still closes the statement; a
			// second close on a JDBC statement has no effect.
			return;
		}
		catch (Exception e) {
			System.err.println("Failed to create and load data into FB_INFO table ...");
			System.err.println(e.getMessage());
			e.printStackTrace();
			logger.error(e.getMessage() ,e);
		}
		finally {
			try {			
				stmt.close();	
			}
			catch (Exception e) {
			}
		}	
		
	}
    
    /**
     * Records the layout of the exported view: view type, column names and indexes, number of rows
     * written, and sort column, index and direction. Like createFBInfoTable, it drops, recreates
     * and inserts one literal row.
     */
    public void createViewInfoTable(int viewType, String[] columnNames, int[] colIndexes, int rowCnt, 
    		String sortColumn, int sortIndex, int sortDir) {
		
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
		}
		catch (Exception e) {
			System.err.println("Problems connecting to database ...");
			System.err.println(e.getMessage());
			logger.error(e.getMessage() ,e);
			return;
		}
		
		try {
			stmt.executeUpdate("DROP TABLE VIEW_INFO");
		}
		catch (Exception e) {
			
		}
		
		try {
			stmt.executeUpdate(CREATE_VIEW_INFO_SQL);
			
			
			StringBuilder cols = new StringBuilder();
			StringBuilder indexes = new StringBuilder();
			// Joins with a trailing separator, e.g. names [msg, time] and indexes [4, 2] become
			// "msg;time;" and "4;2;".
			for (int i = 0; i < columnNames.length; i++) {
				cols.append(columnNames[i] + ";");
				indexes.append(colIndexes[i] + ";");
			}
			
					
			StringBuilder insertStmt = new StringBuilder("INSERT INTO VIEW_INFO VALUES (");
			insertStmt.append(viewType + ",");
			insertStmt.append("'"+ escapeSql(cols) + "',");
			// Holds only digits and semicolons, so it is quoted without escaping.
			insertStmt.append("'"+ indexes + "',");
			insertStmt.append(rowCnt + ",");
			insertStmt.append("'"+ escapeSql(sortColumn)+ "',");
			insertStmt.append(sortIndex+ ",");
			insertStmt.append(sortDir);
			insertStmt.append(")");
			System.out.println(insertStmt);
			logger.info(insertStmt);			
			stmt.executeUpdate(insertStmt.toString());
			stmt.close();	

		}
		catch (SQLException e) {
			System.err.println("Failed to create and load data into VIEW_INFO table ...");
			System.err.println(e.getMessage());
			e.printStackTrace();
			logger.error(e.getMessage() ,e);
			return;
		}
		catch (Exception e) {
			System.err.println("Failed to create and load data into VIEW_INFO table ...");
			System.err.println(e.getMessage());
			e.printStackTrace();
			logger.error(e.getMessage() ,e);
		}
		finally {
			try {			
				stmt.close();	
			}
			catch (Exception e) {
			}
		}	
		
	}
    
    /**
     * Builds LOG_DATA with one column per visible header, named and typed from the model, in
     * header order.
     */
    public void createLogDataTable(String[] columnNames, String[] dataTypes) {
		
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
		}
		catch (Exception e) {
			System.err.println("Problems connecting to database ...");
			System.err.println(e.getMessage());
			logger.error(e.getMessage() ,e);
			return;
		}
		
		try {
			stmt.executeUpdate("DROP TABLE LOG_DATA");
		}
		catch (Exception e) {
			
		}
		
		try {
			StringBuffer sql = new StringBuffer("CREATE TABLE LOG_DATA (");
			for (int i = 0; i < columnNames.length; i++) {
				sql.append(columnNames[i] + " " + dataTypes[i]  + ", ");
			}
			// Swaps the trailing ", " for the closing bracket, e.g. [msg TEXT, disp INTEGER] gives
			// "CREATE TABLE LOG_DATA (msg TEXT, disp INTEGER)".
			sql.replace(sql.length() - 2 , sql.length(), ")");
			System.out.println(sql);
			logger.info(sql);
			stmt.executeUpdate(sql.toString());
			stmt.close();			
		}
		catch (SQLException e) {
			System.err.println("Failed to create and load data into LOG_DATA table ...");
			System.err.println(e.getMessage());
			e.printStackTrace();
			logger.error(e.getMessage() ,e);
			return;
		}
		catch (Exception e) {
			System.err.println("Failed to create and load data into LOG_DATA table ...");
			System.err.println(e.getMessage());
			e.printStackTrace();
			logger.error(e.getMessage() ,e);
		}
		finally {
			try {			
				stmt.close();	
			}
			catch (Exception e) {
			}
		}		
	}
    
    
    /**
     * Returns null on failure instead of throwing.
     */
    private PreparedStatement createPreparedStatement(int len) {
    	
    	PreparedStatement stmt = null;
		try {
			StringBuffer sql = new StringBuffer("INSERT INTO LOG_DATA VALUES (");
			for (int i = 0; i < len; i++) {
				sql.append("?,");
			}
			// Replaces the last comma with the bracket, e.g. len 3 gives "INSERT INTO LOG_DATA
			// VALUES (?,?,?)".
			sql.replace(sql.length() - 1 , sql.length(), ")");
			
			stmt = conn.prepareStatement(sql.toString());
		}
		catch (SQLException e) {
			System.err.println("Problems connecting to database ...");
			System.err.println(e.getMessage());
			logger.error(e.getMessage() ,e);
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage() ,e);
			return null;
		}
		
		return stmt;
    }

	/**
	 * Binds one record to a statement owned by the caller and leaves it open for reuse. When
	 * doBatch is set, the row only reaches the file once the caller runs executeBatch.
	 */
	public void writeLogData(PreparedStatement stmt , int[] headerIndexes , LogRecord record, LogMessageTableModel model) {
		
		try {
			if (record == null) {
				logger.info("Record is null. Cannot write a null record...");
				return;
			}
			
			if (stmt == null) {
				logger.info("PreparedStatement is null. Cannot execute a null statement...");
				return;
			}
						
			for (int i = 0; i < headerIndexes.length; i++) {	
				
				String dataType = model.getColumnDataType(headerIndexes[i]);	
				int colIndex = model.getColumnIndex(headerIndexes[i]);
											
				// Columns of any type other than INTEGER or TEXT are left unbound.
				if (dataType.equalsIgnoreCase("INTEGER")) {

					// Column index 3 binds getDisp and 17 binds getDirection. Any other INTEGER
					// column parses the model's string value, and a non-numeric value throws, is
					// logged below, and skips the row.
					switch(colIndex) {
						case 3:
							stmt.setInt(i+1 , new Integer(record.getDisp()));
							break;
						case 17: 
							stmt.setInt(i+1 , new Integer(record.getDirection()));
							break;
						default: 
							stmt.setInt(i+1 , new Integer(model.getColumnValue(record, headerIndexes[i])));
							break;	
					}
				}
				else if (dataType.equalsIgnoreCase("TEXT")) {
					if (colIndex == 1) {
						stmt.setString(i+1 , record.getTypeStr());
					}
					else {
						stmt.setString(i+1 , model.getColumnValue(record, headerIndexes[i]));
					}
				}
			}
				
			if (doBatch) {
				stmt.addBatch();
			}
			else {
				stmt.executeUpdate();
			}
		}
		catch (SQLException e) {
			System.err.println("Failed to create and load data into LOG_DATA table ...");
			System.err.println(e.getMessage());
			e.printStackTrace();
			logger.error(e.getMessage() ,e);
		}
		catch (Exception e) {
			System.err.println("Failed to create and load data into LOG_DATA table ...");
			System.err.println(e.getMessage());
			e.printStackTrace();
			logger.error(e.getMessage() ,e);
		}
	}
	
	/**
	 * Prepares, binds, executes and closes a fresh statement for each record. With autocommit on,
	 * each call commits one row by itself.
	 */
	public void writeLogData(int[] headerIndexes , LogRecord record, LogMessageTableModel model) {
		
		PreparedStatement stmt = null;
		try {
			stmt = createPreparedStatement(headerIndexes.length);
			
			// Returning here still closes the statement in the finally block.
			if (record == null) {
				logger.info("Record is null. Cannot write a null record...");
				return;
			}
						
			for (int i = 0; i < headerIndexes.length; i++) {	
				
				String dataType = model.getColumnDataType(headerIndexes[i]);	
				int colIndex = model.getColumnIndex(headerIndexes[i]);
											
				if (dataType.equalsIgnoreCase("INTEGER")) {
					switch(colIndex) {
					case 3:
						stmt.setInt(i+1 , new Integer(record.getDisp()));
						break;
					case 17: 
						stmt.setInt(i+1 , new Integer(record.getDirection()));
						break;
					default: 									
						stmt.setInt(i+1 , new Integer(model.getColumnValue(record, headerIndexes[i])));
						break;	
					}					
				}
				else if (dataType.equalsIgnoreCase("TEXT")) {
					// Column index 1 binds getTypeStr and index 2 binds getDateTime; other TEXT
					// columns take the model's display value.
					if (colIndex == 1) {
						stmt.setString(i+1 , record.getTypeStr());
					}
					else if (colIndex == 2) {
						stmt.setString(i+1 , record.getDateTime());
					}
					else {
						stmt.setString(i+1 , model.getColumnValue(record, headerIndexes[i]));
					}
				}
			}
			
			stmt.executeUpdate();
			stmt.close();
			// Nulling after close keeps the finally block from closing it again.
			stmt = null;
		}
		catch (SQLException e) {
			System.err.println("Failed to create and load data into LOG_DATA table ...");
			System.err.println(e.getMessage());
			e.printStackTrace();
			logger.error(e.getMessage() ,e);
		}
		catch (Exception e) {
			System.err.println("Failed to create and load data into LOG_DATA table ...");
			System.err.println(e.getMessage());
			e.printStackTrace();
			logger.error(e.getMessage() ,e);
		}
		finally {
			try {	
				if (stmt != null) {
					stmt.close();	
					stmt = null;
				}
			}
			catch (Exception e) {
			}
		}			
	}
	
	/**
	 * Writes each selected row in ascending order. Rows the model resolves directly are written
	 * one at a time. Other rows are fetched in blocks of up to 1000, and every later selection
	 * that falls inside a block is written from it.
	 */
	public void loadLogData(int[] headerIndexes , int[] selectedRows , LogMessageTableModel model) {
		
		PreparedStatement stmt = null;
		long startTime = 0;
		long endTime = 0;
		
		try {
			// Every insert commits on its own, so rows written before a failure stay in the file.
			conn.setAutoCommit(true);
			
			System.out.println("Start export to SqliteDatabase .... ");
			logger.info("Start export to SqliteDatabase .... ");
			startTime = System.currentTimeMillis();
			
			// Sorting is required: block lookups assume each later selection is at or after the
			// block's start. The caller's array is sorted in place.
			Arrays.sort(selectedRows);
			ArrayList<LogRecord> rows = new ArrayList<LogRecord>();
			progressDialog.getProgressBar().setStringPainted(true);
			int i = 0;
			while (i < selectedRows.length) {
				
				// A result of -1 sends the row down the block-fetch path below; any other value is
				// used to read the row from the model directly.
				int index = model.mappedIndex(selectedRows[i]);
				if (index != -1) {
					LogRecord record = (LogRecord) model.getRow(index);
					progressDialog.getProgressBar().setString(
							MessageFormat.format(LogViewerConsts.LOGS_EXPORTED , (i+1) , selectedRows.length));
	
					writeLogData(headerIndexes, record, model);
					i++;
					continue;
				}
				
				// Fetch a block of rows starting at this selection and write every selected row it contains
				int startIndex = selectedRows[i];
				// Fetches up to 1000 rows starting at this selection, filtered by the frame's
				// current log type filter. Position j in the block is treated as table row
				// startIndex + j.
				rows.addAll(model.getMessagesByOrder(startIndex , 1000 , frame.getCurrentLogTypeFilter()));
				
				// Always 0 on entry, since i still points at startIndex.
				int j = selectedRows[i] - startIndex;
				while (j < rows.size()) {
					
					LogRecord record = (LogRecord) rows.get(j);
					progressDialog.getProgressBar().setString(
							MessageFormat.format(LogViewerConsts.LOGS_EXPORTED , (i+1) , selectedRows.length));

					writeLogData(headerIndexes, record, model);	
					i++;
					
					if (i >= selectedRows.length) {
						break;
					}
					// E.g. sorted selections [5, 7, 2000] with startIndex 5 give j = 0 and then 2.
					// For 2000, j is 1995, past a 1000-row block, so the inner loop ends and the
					// outer loop fetches a new block at 2000.
					j = selectedRows[i] - startIndex;
				}					
				// Cleared so the next block's offsets start again at 0.
				rows.clear();
			}
			
			endTime = System.currentTimeMillis();			
			System.out.println("End export to SqliteDatabase .... ");
			System.out.println("Total Execution Time = " + (endTime - startTime)/1000 + " s");
			
		}
		catch (BatchUpdateException b) {
			System.err.println("Update counts of successful commands: ");
			int[] cntarray = b.getUpdateCounts();
			for (int i = 0; i < cntarray.length; ++i) {
			  System.err.print(cntarray[i] + "  ");
			}
			System.err.println("");
		}
		catch (Exception e) {
			System.err.println("Failed to create and load data into LOG_DATA table ...");
			System.err.println(e.getMessage());
			e.printStackTrace();
			logger.error(e.getMessage() ,e);
		}
		finally {
			try {	
				if (stmt != null) {
					stmt.close();	
					stmt = null;
				}
			}
			catch (Exception e) {
			}
		}			
	}
}
