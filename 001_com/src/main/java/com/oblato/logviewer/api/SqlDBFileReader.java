/*
 * Reads log rows and view metadata from a SQL database through a JDBC connection that the caller
 * supplies, using one shared instance. Each log query builds its SQL text from optional time
 * bounds, where the literal "NONE" in any case means no bound, and from sort and paging values. It
 * then binds the bounds through bindTimeRange in the same order the placeholders were appended,
 * runs the query, and passes the rows to parseData, which turns each row into a LogRecord.
 * Failures are printed and logged instead of thrown, so callers get a zero count or a null list.
 * Only statements and result sets are closed here; the connection is never closed.
 */
package com.oblato.logviewer.api;

import com.oblato.logviewer.ui.EntityInfo;
import com.oblato.logviewer.ui.ViewInfo;
import com.oblato.logviewer.ui.table.LogRecord;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Has no mutable fields, so each method works only from its arguments and the connection passed
 * in.
 */
public class SqlDBFileReader
{
	/**
	 * Receives every caught exception together with its stack trace, in addition to the console
	 * output.
	 */
	static Logger logger = Logger.getLogger(SqlDBFileReader.class);
	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static final SqlDBFileReader instance = new SqlDBFileReader();

	private SqlDBFileReader()
	{
	}

	public static SqlDBFileReader instance()
	{
		return instance;
	}

	/**
	 * Counts LOG_DATA rows whose update_time lies within the optional bounds. Returns 0 when the
	 * query fails or yields no row.
	 */
	public int getMessageCount(Connection conn, String stime, String etime)
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int messageCount = 0;

		try
		{
			String sql = "SELECT COUNT(*) FROM LOG_DATA ";
			// The start bound is always appended before the end bound. For example, stime "NONE"
			// with etime given yields "WHERE update_time <= ?" with a single placeholder.
			if (!"NONE".equalsIgnoreCase(stime))
			{
				sql += "WHERE update_time >= ? ";

				if (!"NONE".equalsIgnoreCase(etime))
				{
					sql += "AND update_time <= ? ";
				}
			}
			else if (!"NONE".equalsIgnoreCase(etime))
			{
				sql += "WHERE update_time <= ? ";
			}
			
			System.out.println(sql);
			
			stmt = conn.prepareStatement(sql);
			// bindTimeRange skips each bound equal to "NONE", so the values it binds line up with
			// the placeholders appended above.
			bindTimeRange(stmt, 1, stime, etime);

			System.out.println("Executing db.get_message_count");
			long start = System.currentTimeMillis();
			rs = stmt.executeQuery();
			long end = System.currentTimeMillis();
			System.out.println("LogViewerConsts.DB_GET_MESSAGE_COUNT execution time = " + (end - start) + " ms");

			// COUNT(*) returns one row, so the loop reads exactly one value.
			while (rs.next())
			{
				messageCount = rs.getInt(1);
			}

			rs.close();
			System.out.println("Total Message Count = " + messageCount);
		}
		catch (SQLException ex)
		{
			System.err.println("Failed to read data from LOG_DATA table ...");
			System.err.println(ex.getMessage());
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		catch (Exception ex)
		{
			System.err.println("Failed to read data from LOG_DATA table ...");
			System.err.println(ex.getMessage());
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		finally
		{
			// Any exception from closing is ignored, including when no statement was ever
			// prepared, so the count already computed is still returned.
			try
			{
				stmt.close();
			}
			catch (Exception ce)
			{
			}
		}

		return messageCount;
	}

	/**
	 * Returns one page of LOG_DATA rows where any listed column matches. The column named
	 * curSortColumn is compared for equality with matchIndex, and every other column is matched by
	 * substring with LIKE. Element 0 of the result is an Integer holding the number of records,
	 * followed by the LogRecords themselves; the result is null on failure.
	 */
	public ArrayList getLogDataByMatch(Connection conn, int fromRowIndex, int rowCount, String stime, String etime, String sortColumn,
	                                   String sortOrder, int[] tableColumnsType, String[] tableColumnsName, String matchStr, String curSortColumn,
	                                   int matchIndex)
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuffer sbString = null;
		ArrayList recList = null;
		boolean sortOn = false;

		try
		{
			String sql = "SELECT * FROM LOG_DATA ";

			if (!"NONE".equalsIgnoreCase(stime))
			{
				sbString = new StringBuffer("WHERE update_time >= ? ");
				if (!"NONE".equalsIgnoreCase(etime))
				{
					sbString.append("AND update_time <= ? ");
				}
			}
			else if (!"NONE".equalsIgnoreCase(etime))
			{
				sbString = new StringBuffer("WHERE update_time <= ? ");
			}

			// With no time filter, the match terms follow WHERE directly. Otherwise they are ANDed
			// as a parenthesised group, and sortOn records that the closing parenthesis must be
			// appended later.
			if (sbString == null)
			{
				sbString = new StringBuffer("WHERE ");
			}
			else
			{
				sbString.append("AND (");
				sortOn = true;
			}

			// Quotes in the search text are doubled so they stay inside the SQL literal
			String safeMatchStr = matchStr == null ? null : matchStr.replace("'", "''");

			for (int idx = 0; idx < tableColumnsName.length; idx++)
			{
				// For example, columns {"type","msg"} with curSortColumn "type", matchIndex 3 and
				// matchStr "err" produce "type = 3 OR msg LIKE '%err%' OR ".
				if (tableColumnsName[idx].equalsIgnoreCase(curSortColumn))
				{
					sbString.append(tableColumnsName[idx] + " = " + matchIndex + " OR ");
				}
				else
				{
					sbString.append(tableColumnsName[idx] + " LIKE '%" + safeMatchStr + "%' OR ");
				}
			}

			// Removes the trailing "OR" left by the loop and keeps the spaces around it. Because
			// the last OR appended is always this one, lastIndexOf finds it; this relies on
			// tableColumnsName being non-empty.
			sbString.replace(sbString.lastIndexOf("OR"), sbString.lastIndexOf("OR") + 2, "");

			sql += sbString.toString();
			if (sortOn)
			{
				sql += ") ";
			}

			// This overload orders only by the caller's column and adds no tie-break columns.
			sql += "ORDER BY " + sortColumn + " " + sortOrder + " ";
			// fromRowIndex is a zero-based offset into the sorted result, so rowCount 50 with
			// fromRowIndex 100 returns rows 101 to 150.
			sql += "LIMIT " + rowCount + " OFFSET " + fromRowIndex;

			System.out.println(sql);

			stmt = conn.prepareStatement(sql);
			// Only the time bounds are placeholders, because the match terms are written inline.
			// Binding therefore starts at 1 and ends after the bounds.
			bindTimeRange(stmt, 1, stime, etime);

			System.out.println("Executing db.get_log_data_by_match");
			long start = System.currentTimeMillis();
			rs = stmt.executeQuery();
			long end = System.currentTimeMillis();
			System.out.println("LogViewerConsts.DB_GET_LOGDATA_BY_MATCH execution time = " + (end - start) + " ms");

			if (rs != null)
			{
				// Slot 0 is reserved with a zero and overwritten once parsing ends. For example,
				// 37 parsed rows make the size 38, and slot 0 becomes 37.
				recList = new ArrayList(rowCount + 1);
				recList.add(0, new Integer(0));
				recList.addAll(parseData(rs, rowCount, tableColumnsType, tableColumnsName, false));
				recList.set(0, new Integer(recList.size() - 1));
				rs.close();
			}
		}
		catch (SQLException ex)
		{
			System.err.println("Failed to retrieve matching data from LOG_DATA table ...");
			System.err.println(ex.getMessage());
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		catch (Exception ex)
		{
			System.err.println("Failed to retrieve matching data from LOG_DATA table ...");
			System.err.println(ex.getMessage());
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		finally
		{
			try
			{
				stmt.close();
			}
			catch (Exception ce)
			{
			}
		}

		return recList;
	}

	/**
	 * Works like the overload above, except that every column is matched with LIKE. Rows are also
	 * ordered by update_time and then sid after the caller's sort column. The result uses the same
	 * layout, with the count first.
	 */
	public ArrayList getLogDataByMatch(Connection conn, int fromRowIndex, int rowCount, String stime, String etime, String sortColumn,
	                                   String sortOrder, int[] tableColumnsType, String[] tableColumnsName, String matchStr)
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuffer sbString = null;
		ArrayList recList = null;
		boolean sortOn = false;

		try
		{
			String sql = "SELECT * FROM LOG_DATA ";

			if (!"NONE".equalsIgnoreCase(stime))
			{
				sbString = new StringBuffer("WHERE update_time >= ? ");
				if (!"NONE".equalsIgnoreCase(etime))
				{
					sbString.append("AND update_time <= ? ");
				}
			}
			else if (!"NONE".equalsIgnoreCase(etime))
			{
				sbString = new StringBuffer("WHERE update_time <= ? ");
			}

			if (sbString == null)
			{
				sbString = new StringBuffer("WHERE ");
			}
			else
			{
				sbString.append("AND (");
				sortOn = true;
			}

			// Quotes in the search text are doubled so they stay inside the SQL literal
			String safeMatchStr = matchStr == null ? null : matchStr.replace("'", "''");

			for (int idx = 0; idx < tableColumnsName.length; idx++)
			{
				sbString.append(tableColumnsName[idx] + " LIKE '%" + safeMatchStr + "%' OR ");
			}

			// Strips the final "OR" left by the loop, as in the other overload.
			sbString.replace(sbString.lastIndexOf("OR"), sbString.lastIndexOf("OR") + 2, "");

			sql += sbString.toString();
			if (sortOn)
			{
				sql += ") ";
			}

			sql += "ORDER BY " + sortColumn + " " + sortOrder + " ";

			// Update to add the update_time as 2nd sort column and sid as 3rd
			// sort column
			if (!sortColumn.equalsIgnoreCase("update_time"))
			{
				sql += ", update_time ASC";
			}
			sql += ", sid ASC ";

			sql += "LIMIT " + rowCount + " OFFSET " + fromRowIndex;

			System.out.println(sql);

			stmt = conn.prepareStatement(sql);
			bindTimeRange(stmt, 1, stime, etime);

			System.out.println("Executing db.get_log_data_by_match");
			long start = System.currentTimeMillis();
			rs = stmt.executeQuery();
			long end = System.currentTimeMillis();
			System.out.println("LogViewerConsts.DB_GET_LOGDATA_BY_MATCH execution time = " + (end - start) + " ms");

			if (rs != null)
			{
				recList = new ArrayList(rowCount + 1);
				// The count placeholder at slot 0 is replaced by the number of parsed records,
				// matching the other match overload.
				recList.add(0, new Integer(0));
				recList.addAll(parseData(rs, rowCount, tableColumnsType, tableColumnsName, false));
				recList.set(0, new Integer(recList.size() - 1));
				rs.close();
			}
		}
		catch (SQLException ex)
		{
			System.err.println("Failed to retrieve matching data from LOG_DATA table ...");
			System.err.println(ex.getMessage());
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		catch (Exception ex)
		{
			System.err.println("Failed to retrieve matching data from LOG_DATA table ...");
			System.err.println(ex.getMessage());
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		finally
		{
			try
			{
				stmt.close();
			}
			catch (Exception ce)
			{
			}
		}

		return recList;
	}

	/**
	 * The caller's text becomes the entire body of the WHERE clause. A plain Statement is used
	 * because nothing is bound. With no ORDER BY, the rows come in whatever order the database
	 * returns. The result is count-prefixed like getLogDataByMatch and is null on failure.
	 */
	public ArrayList getLogDataByQuery(Connection conn, String query, int fromRowIndex, int rowCount, int[] tableColumnsType, String[] tableColumnsName)
	{
		Statement stmt = null;
		ResultSet rs = null;
		ArrayList recList = null;

		try
		{
			stmt = conn.createStatement();

			String sql = "SELECT * FROM LOG_DATA WHERE " + query;

			// The leading space is needed because the query text is appended with no separator.
			sql += " LIMIT " + rowCount + " OFFSET " + fromRowIndex;

			System.out.println(sql);

			System.out.println("Executing db.get_log_data_by_query");
			long start = System.currentTimeMillis();
			rs = stmt.executeQuery(sql);
			long end = System.currentTimeMillis();
			System.out.println("LogViewerConsts.DB_GET_LOGDATA_BY_QUERY execution time = " + (end - start) + " ms");

			if (rs != null)
			{
				recList = new ArrayList(rowCount + 1);
				recList.add(0, new Integer(0));
				recList.addAll(parseData(rs, rowCount, tableColumnsType, tableColumnsName, false));
				recList.set(0, new Integer(recList.size() - 1));
				rs.close();
			}
		}
		catch (SQLException ex)
		{
			System.err.println("Failed to retrieve matching data for query from LOG_DATA table ...");
			System.err.println(ex.getMessage());
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		catch (Exception ex)
		{
			System.err.println("Failed to retrieve matching data for query from LOG_DATA table ...");
			System.err.println(ex.getMessage());
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		finally
		{
			try
			{
				stmt.close();
			}
			catch (Exception ce)
			{
			}
		}

		return recList;
	}

	/**
	 * Returns a window of about viewRows rows around the row whose sid matches. Position in the
	 * log is taken from the rowID column. The time filter, if any, applies both to the total and
	 * to the rows returned. Unlike the match methods, the list has no count in slot 0.
	 */
	public ArrayList getLogDataByTimestampSID(Connection conn, int sid, int viewRows, String stime, String etime, String sortColumn,
	                                          String sortOrder, int[] tableColumnsType, String[] tableColumnsName)
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList recList = null;
		int totalRows = 0;
		int rowID = 0;
		int toRowID = 0;
		int fromRowID = 0;
		int overFlowAfter = 0;
		int overFlowBefore = 0;
		String timeRange = null;

		try
		{
			if (!"NONE".equalsIgnoreCase(stime))
			{
				timeRange = "update_time >= ? ";
				if (!"NONE".equalsIgnoreCase(etime))
				{
					timeRange += "AND update_time <= ? ";
				}
			}
			else if (!"NONE".equalsIgnoreCase(etime))
			{
				timeRange = "update_time <= ? ";
			}

			String sql = null;
			// Get the total number of lines in the log data table
			if (timeRange == null)
			{
				sql = "SELECT total_rows FROM VIEW_INFO";
			}
			else
			{
				sql = "SELECT COUNT(*) FROM LOG_DATA WHERE " + timeRange;
			}

			stmt = conn.prepareStatement(sql);
			// When both bounds are "NONE", nothing is bound, which suits the VIEW_INFO query
			// because it has no placeholders.
			bindTimeRange(stmt, 1, stime, etime);
			rs = stmt.executeQuery();

			if (rs != null && rs.next())
			{
				totalRows = rs.getInt(1);
			}

			rs.close();
			stmt.close();

			// Get the row index of this SID
			sql = "SELECT rowID" + " FROM LOG_DATA" + " WHERE sid = " + sid;

			if (timeRange != null)
			{
				sql += " AND " + timeRange;
			}

			sql += " ORDER BY update_time ASC, sid ASC ";

			stmt = conn.prepareStatement(sql);
			bindTimeRange(stmt, 1, stime, etime);
			rs = stmt.executeQuery();

			// If no row matches, rowID stays 0 and the window starts at the top.
			if (rs != null && rs.next())
			{
				rowID = rs.getInt(1);
			}

			rs.close();

			// For example, totalRows 100, viewRows 20 and rowID 95 give a half-width of 10. Since
			// 105 exceeds 100, toRowID is capped at 100 and overFlowAfter is 5.
			if (totalRows >= (rowID + viewRows / 2))
			{
				toRowID = rowID + viewRows / 2;
			}
			else
			{
				toRowID = totalRows;
				overFlowAfter = (rowID + viewRows / 2) - totalRows;
			}

			// For example, rowID 3 with a half-width of 10 gives fromRowID 0 and overFlowBefore 7.
			if ((rowID - viewRows / 2) >= 0)
			{
				fromRowID = rowID - viewRows / 2;
			}
			else
			{
				fromRowID = 0;
				overFlowBefore = (viewRows / 2) - rowID;
			}

			// The rows lost at one edge are moved to the other edge. In the rowID 95 example,
			// fromRowID goes from 85 to 80, giving rows 80 to 100. In the rowID 3 example, toRowID
			// grows from 13 to 20. When both edges overflow, neither branch runs, and the window
			// is 0 to totalRows.
			if (overFlowAfter > 0 && overFlowBefore == 0)
			{
				fromRowID -= overFlowAfter;
				if (fromRowID < 0)
				{
					fromRowID = 0;
				}
			}
			else if (overFlowBefore > 0 && overFlowAfter == 0)
			{
				toRowID += overFlowBefore;
				if (toRowID > totalRows)
				{
					toRowID = totalRows;
				}
			}

			System.out.println("From Row = " + fromRowID + " to Row = " + toRowID);

			// BETWEEN includes both ends, so up to viewRows plus one rowIDs can fall inside the
			// window, and a time filter can leave fewer rows.
			sql = "SELECT *" + " FROM LOG_DATA" + " WHERE ROWID BETWEEN " + fromRowID + " AND " + toRowID;

			if (timeRange != null)
			{
				sql += " AND " + timeRange;
			}

			sql += " ORDER BY update_time ASC, sid ASC ";

			System.out.println(sql);

			// Closes the statement from the rowID lookup before the same variable takes the window
			// query.
			stmt.close();
			stmt = conn.prepareStatement(sql);
			bindTimeRange(stmt, 1, stime, etime);

			System.out.println("Executing db.get_log_data_by_timestamp_sid");
			long start = System.currentTimeMillis();
			rs = stmt.executeQuery();
			long end = System.currentTimeMillis();
			System.out.println("LogViewerConsts.DB_GET_LOGDATA_BY_TIMESTAMP_SID execution time = " + (end - start) + " ms");

			if (rs != null)
			{
				// parseData reads every row returned; viewRows only sets the starting capacity of
				// the list.
				recList = parseData(rs, viewRows, tableColumnsType, tableColumnsName, false);
				rs.close();
			}
		}
		catch (SQLException ex)
		{
			System.err.println("Failed to read data from LOG_DATA table ...");
			System.err.println(ex.getMessage());
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		catch (Exception ex)
		{
			System.err.println("Failed to read data from LOG_DATA table ...");
			System.err.println(ex.getMessage());
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		finally
		{
			try
			{
				stmt.close();
			}
			catch (Exception ce)
			{
			}
		}

		return recList;
	}

	/**
	 * Returns one page of LOG_DATA within the optional time bounds, ordered by the caller's column
	 * and then by update_time and sid. The list holds LogRecords only, with no count slot, and is
	 * null on failure.
	 */
	public ArrayList<LogRecord> getLogData(Connection conn, int fromRowIndex, int rowCount, String stime, String etime, String sortColumn,
	                                       String sortOrder, int[] tableColumnsType, String[] tableColumnsName)
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<LogRecord> recList = null;

		try
		{
			String sql = "SELECT * FROM LOG_DATA ";
			if (!"NONE".equalsIgnoreCase(stime))
			{
				sql += "WHERE update_time >= ? ";

				if (!"NONE".equalsIgnoreCase(etime))
				{
					sql += "AND update_time <= ? ";
				}
			}
			else if (!"NONE".equalsIgnoreCase(etime))
			{
				sql += "WHERE update_time <= ? ";
			}

			sql += "ORDER BY " + sortColumn + " " + sortOrder + " ";

			// Update to add the update_time as 2nd sort column and sid as 3rd
			// sort column
			if (!sortColumn.equalsIgnoreCase("update_time"))
			{
				sql += ", update_time ASC";
			}
			sql += ", sid ASC ";

			sql += "LIMIT " + rowCount + " OFFSET " + fromRowIndex;

			System.out.println(sql);

			stmt = conn.prepareStatement(sql);
			bindTimeRange(stmt, 1, stime, etime);

			System.out.println("Executing db.get_log_data");
			long start = System.currentTimeMillis();
			rs = stmt.executeQuery();
			long end = System.currentTimeMillis();
			System.out.println("LogViewerConsts.DB_GET_LOGDATA execution time = " + (end - start) + " ms");

			if (rs != null)
			{
				recList = parseData(rs, rowCount, tableColumnsType, tableColumnsName, false);
				rs.close();
			}
		}
		catch (SQLException ex)
		{
			System.err.println("Failed to read data from LOG_DATA table ...");
			System.err.println(ex.getMessage());
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		catch (Exception ex)
		{
			System.err.println("Failed to read data from LOG_DATA table ...");
			System.err.println(ex.getMessage());
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		finally
		{
			try
			{
				stmt.close();
			}
			catch (Exception ce)
			{
			}
		}

		return recList;
	}

	/**
	 * Reads FB_INFO into an EntityInfo. When there are several rows, each overwrites the previous
	 * one and the last row wins. When there are none, an empty EntityInfo is returned. The result
	 * is null only if creating or running the statement fails.
	 */
	public EntityInfo getFBInfo(Connection conn)
	{
		Statement stmt = null;
		ResultSet rs = null;
		EntityInfo fbInfo = null;

		try
		{
			stmt = conn.createStatement();

			String query = "SELECT * FROM FB_INFO";
			rs = stmt.executeQuery(query);

			fbInfo = new EntityInfo();

			while (rs.next())
			{
				fbInfo.setApplianceName(rs.getString("appliance_name"));
				fbInfo.setApplianceIP(rs.getString("ip_address"));
				fbInfo.setApplianceType(rs.getInt("type"));
				fbInfo.setApplianceSerialNo(rs.getString("sn"));
				fbInfo.setApplianceTimezone(rs.getString("timezone"));
				fbInfo.setApplianceVersion(rs.getString("version"));
				fbInfo.setApplianceUpdateTime(rs.getString("update_time"));
				// The cluster columns may be absent. Reading them then throws a SQLException,
				// which is logged at info level, and the fields already set from this row are
				// kept.
				try
				{
					fbInfo.setClusterID(rs.getString("cluster_id"));
					int clusterMember = rs.getInt("cluster_member");
					// The cluster member flag is set only when the value is 1 and is never cleared
					// here.
					if (clusterMember == 1)
					{
						fbInfo.setClusterMember(true);
					}
				}
				catch (SQLException e)
				{
					logger.info("Import data from FB_INFO table missing cluster information");
				}
			}

			rs.close();
		}
		catch (SQLException ex)
		{
			System.err.println("Failed to read data from FB_INFO table ...");
			System.err.println(ex.getMessage());
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		catch (Exception ex)
		{
			System.err.println("Failed to read data from FB_INFO table ...");
			System.err.println(ex.getMessage());
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		finally
		{
			try
			{
				stmt.close();
			}
			catch (Exception ce)
			{
			}
		}

		return fbInfo;
	}

	/**
	 * Reads VIEW_INFO into a ViewInfo. The last row wins, no rows yields an empty object, and the
	 * result is null when the query fails.
	 */
	public ViewInfo getViewInfo(Connection conn)
	{
		Statement stmt = null;
		ResultSet rs = null;
		ViewInfo viewInfo = null;

		try
		{
			stmt = conn.createStatement();

			String query = "SELECT * FROM VIEW_INFO";
			rs = stmt.executeQuery(query);

			viewInfo = new ViewInfo();

			while (rs.next())
			{
				viewInfo.setColumns(rs.getString("columns"));
				viewInfo.setColIndexes(rs.getString("col_indexes"));
				viewInfo.setViewType(rs.getInt("view_type"));
				viewInfo.setTotalRows(rs.getInt("total_rows"));
				viewInfo.setSortColumn(rs.getString("sort_column"));
				viewInfo.setSortIndex(rs.getInt("sort_index"));
				viewInfo.setSortDir(rs.getInt("sort_dir"));
			}

			rs.close();
		}
		catch (SQLException ex)
		{
			System.err.println("Failed to read data from VIEW_INFO table ...");
			System.err.println(ex.getMessage());
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		catch (Exception ex)
		{
			System.err.println("Failed to read data from VIEW_INFO table ...");
			System.err.println(ex.getMessage());
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		finally
		{
			try
			{
				stmt.close();
			}
			catch (Exception ce)
			{
			}
		}

		return viewInfo;
	}

	/**
	 * Binds each bound that is not "NONE" as a string, starting at index, and returns the next
	 * free index. With both bounds and index 1, it binds 1 and 2 and returns 3. With one bound, it
	 * binds 1 and returns 2.
	 */
	private static int bindTimeRange(PreparedStatement ps, int index, String stime, String etime) throws SQLException
	{
		if (!"NONE".equalsIgnoreCase(stime))
		{
			ps.setString(index++, stime);
		}
		if (!"NONE".equalsIgnoreCase(etime))
		{
			ps.setString(index++, etime);
		}
		return index;
	}

	/**
	 * tableColumnsType and tableColumnsName are parallel arrays: entry col gives the type code and
	 * the name of one result column. Every row read becomes one LogRecord, and bookmark is copied
	 * to each record's found flag. If reading fails partway, the records parsed so far are
	 * returned, and rowCount only sets the initial capacity.
	 */
	public ArrayList<LogRecord> parseData(ResultSet rs, int rowCount, int[] tableColumnsType, String[] tableColumnsName, boolean bookmark)
	{
		ArrayList<LogRecord> logRecords = null;
		int idx = 0;

		logRecords = new ArrayList<LogRecord>(rowCount);

		try
		{
			while (rs.next())
			{
				LogRecord logRecord = new LogRecord();

				logRecord.setFound(bookmark);

				// Each column type code selects the record field it fills
				for (int col = 0; col < tableColumnsType.length; col++)
				{
					// Columns are read by name, and codes without a case are skipped. Codes 25 and
					// 26 both call setMsg, so when both appear, the later column in the arrays
					// overwrites the earlier one.
					switch (tableColumnsType[col])
					{
						case 2:
							logRecord.setDateTime(rs.getString(tableColumnsName[col]));
							break;
						case 19:
							logRecord.setDetailInfo(rs.getString(tableColumnsName[col]));
							break;
						case 18:
							logRecord.setAddInfo(rs.getString(tableColumnsName[col]));
							break;
						case 17:
							logRecord.setDirection(rs.getInt(tableColumnsName[col]));
							break;
						case 16:
							logRecord.setProtocol(rs.getString(tableColumnsName[col]));
							break;
						case 15:
							logRecord.setProxyAction(rs.getString(tableColumnsName[col]));
							break;
						case 14:
							logRecord.setPolicy(rs.getString(tableColumnsName[col]));
							break;
						case 13:
							logRecord.setDestPortNAT(rs.getInt(tableColumnsName[col]));
							break;
						case 12:
							logRecord.setDestIPNAT(rs.getString(tableColumnsName[col]));
							break;
						case 11:
							logRecord.setDestIntf(rs.getString(tableColumnsName[col]));
							break;
						case 10:
							logRecord.setDestPort(rs.getInt(tableColumnsName[col]));
							break;
						case 9:
							logRecord.setDestIP(rs.getString(tableColumnsName[col]));
							break;
						case 8:
							logRecord.setSrcPortNAT(rs.getInt(tableColumnsName[col]));
							break;
						case 7:
							logRecord.setSrcIPNAT(rs.getString(tableColumnsName[col]));
							break;
						case 6:
							logRecord.setSrcIntf(rs.getString(tableColumnsName[col]));
							break;
						case 5:
							logRecord.setSrcPort(rs.getInt(tableColumnsName[col]));
							break;
						case 4:
							logRecord.setSrcIP(rs.getString(tableColumnsName[col]));
							break;
						case 3:
							logRecord.setDisposition(rs.getInt(tableColumnsName[col]));
							break;
						case 1:
							logRecord.setType(rs.getString(tableColumnsName[col]));
							break;
						case 22:
							logRecord.setAlarmName(rs.getString(tableColumnsName[col]));
							break;
						case 23:
							logRecord.setAlarmID(rs.getString(tableColumnsName[col]));
							break;
						case 24:
							logRecord.setAlarmType(rs.getString(tableColumnsName[col]));
							break;
						case 21:
							logRecord.setProcID(rs.getString(tableColumnsName[col]));
							break;
						case 20:
							logRecord.setPriority(rs.getInt(tableColumnsName[col]));
							break;
						case 25:
							logRecord.setMsg(rs.getString(tableColumnsName[col]));
							break;
						case 26:
							logRecord.setMsg(rs.getString(tableColumnsName[col]));
							break;
						case 27:
							logRecord.setSID(rs.getInt(tableColumnsName[col]));
							break;
						case 28:
							logRecord.setDevice(rs.getString(tableColumnsName[col]));
							break;
						case 29:
							logRecord.setInOctets(rs.getString(tableColumnsName[col]));
							break;
						case 30:
							logRecord.setOutOctets(rs.getString(tableColumnsName[col]));
							break;
						case 31:
							logRecord.setUnixTime(rs.getString(tableColumnsName[col]));
							break;
						case 32:
							logRecord.setConnID(rs.getInt(tableColumnsName[col]));
							break;
						case 33:
							logRecord.setReqID(rs.getInt(tableColumnsName[col]));
							break;
						case 34:
							logRecord.setMessageCode(rs.getInt(tableColumnsName[col]));
							break;
						case 35:
							logRecord.setRC(rs.getInt(tableColumnsName[col]));
							break;
						case 36:
							logRecord.setAppProvider(rs.getString(tableColumnsName[col]));
							break;
						case 37:
							logRecord.setClusterID(rs.getString(tableColumnsName[col]));
							break;
						default:
							break;
					}
				}
				// idx always equals the list size, so each record is appended at the end and idx
				// ends as the number of rows read.
				logRecords.add(idx++, logRecord);
			}
			System.out.println("Total records read from database = " + idx);
		}
		catch (SQLException ex)
		{
			System.err.println("Failed to read data from LOG_DATA table ...");
			System.err.println(ex.getMessage());
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		catch (Exception ex)
		{
			System.err.println("Failed to read data from LOG_DATA table ...");
			System.err.println(ex.getMessage());
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}

		return logRecords;
	}
}
