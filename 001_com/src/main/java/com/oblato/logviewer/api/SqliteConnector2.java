package com.oblato.logviewer.api;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.log4j.Logger;

/**
 * This class is used to get the connection for the local database file
 */
public class SqliteConnector2
{
	static Logger logger = Logger.getLogger(SqliteConnector2.class);
	private static final String _driver = "org.sqlite.JDBC";

	/**
	 * This method is used to get the connection for the local database file
	 *
	 * @param dbFile  the path of the local database file
	 * @return  the Connection object 
	 */
	public static Connection getConnection(String dbFile)
	{
		// Failures are logged and return null instead of throwing, so callers must check for null.
		Connection conn = null;
		try
		{
			// Loading the class runs its static initializer, which registers the driver with
			// DriverManager so the URL below resolves.
			Class.forName(_driver).newInstance();
			// The path is appended after "jdbc:sqlite:", so "/logs/a.db" gives
			// "jdbc:sqlite:/logs/a.db".
			conn = DriverManager.getConnection("jdbc:sqlite:" + dbFile);
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace(); 
			System.err.println("SQLite JDBC Driver not found!");
			logger.error("SQLite JDBC Driver not found!", e);
			conn = null;
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			System.out.println(e.toString());
			logger.error("Failed to create connection to database file " + 
					"'" + dbFile + "':\n", e);
			conn = null;
		}
		
		return conn;
	}

	/**
	 * This method is used to create a new database file
	 *
	 * @param dbFile  the path of the local database file that will be 
	 * 				  created
	 */
	public static boolean createNewDB(String dbFile)
	{
		boolean ret = true;
		try
		{
			File f = new File(dbFile);
			// An existing file counts as success without checking its contents. A missing parent
			// directory makes createNewFile throw IOException, which returns false.
			if (!f.exists())
			{
				ret = f.createNewFile();
			}
		}
		catch (IOException e)
		{		
			System.out.println(e.getMessage());
			System.out.println(e.toString());
			logger.error("Failed to create new database file " + 
					"'" + dbFile + "':\n", e);
			ret = false;
		}
	
		return ret;
	}
}
