/*
 * Loads one resource bundle when the class initializes and exposes localized UI strings as static
 * final constants looked up from it by key, plus a data path and a few numeric limits. Every
 * string constant reads from res, so a key missing from the bundle makes getString throw during
 * class initialization, and none of the constants can then be used. No instance is needed to read
 * any value.
 */
package com.oblato.serveradmin.webblockerserver;

import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.wgpr.builtins.Path;

import java.util.ResourceBundle;

/**
 * Class holds UI constants and resource objects for localizable strings.
 */
public class AdminUIConst {

    /**
     * res must stay above every constant that reads it, because static fields initialize in
     * textual order and a constant placed before it would see res as null.
     */
    static   ResourceBundle   res         =  WgResourceBundleLoader.getBundle(
                                              "com.oblato.serveradmin.webblockerserver.Resource");

  /**
   * Resolved once at class load; WBSERVER_INI_PATH is built from it, so it must stay declared
   * before that constant.
   */
  public static final String path = Path.getPath(Path.SYSDATA);

    /**
     * The segments are joined with backslashes, so a data path of "C:\data" yields
     * "C:\data\wbserver\wbserver.ini".
     */
    public static final String WBSERVER_INI_PATH = path+ "\\wbserver\\wbserver.ini";
  /**
   * Bundle keys are case sensitive and mixed in style here (for example "logging_Settings" and
   * "File_Location"), so each key must match the bundle exactly.
   */
  public static final String GENERAL_SETTINGS_TAB = res.getString("general_settings");
  public static final String LOGGING_SETTINGS_TAB = res.getString("logging_Settings");
  // Label for the show stats
  public static final String SHOW_DBASE_STAT      = res.getString("show_db_stat");
  public static final String STAT_BUTTON = res.getString("stat_button");


  // Label for the download  full dbase
   public static final String DOWNLOAD_FULL_DB = res.getString("download_full_db");
   public static final String DOWNLOAD_BUTTON = res.getString("download_button");

  // Change listening port constants
   public static final String CHANGE_PORT = res.getString("change_port");
   public static final String RESTART_CHANGE_PORT = res.getString("restart_change_port");
   public static final String CHANGE_PORT_TOOLTIP = res.getString("change_port_tooltip");


  // Label for the database update
   public static final String UPDATE_DBASE = res.getString("update_dbase");
   public static final String UPDATE_BUTTON = res.getString("update_button");

   // Start the server labels.
   public static final String START_SERVER_MSG = res.getString("start_server_msg");

  // Logging Constants tab

   // Log labels...
  public static final String	 FILE_LOCATION	         = res.getString("File_Location");
  public static final String	 BROWSE 			 = res.getString("Browse");
   public static final String	 ENABLE_LOG_MESSAGES	  = res.getString("Enable_Log_Messages");
  public static final String	 SEND_EVENT_VIEWER	     = res.getString("Send_Event_Viewer");
   public static final String	 SEND_TO_FILE	         = res.getString("Send_To_File");
   public static final String	 ADD		         = res.getString("Add");
   public static final String	 REMOVE	             = res.getString("Remove");
   public static final String	 EDIT		         = res.getString("Edit");
   public static final String	 UP		             = res.getString("Up");
   public static final String	 DOWN		         = res.getString("Down");
   public static final String	 PRIORITY	             = res.getString("Priority");
   public static final String	 LOG_SERVER_ADDRESS   = res.getString("Log_Server_Address");
  public static final String	 CONFIGURE_REPORT_LOGGING   = res.getString("Configure_Report_Logging");
   public static final String	 REMOVE_CONFIRM   = res.getString("Remove_Confirm");
  public static final String	 REMOVE_MSG   = res.getString("Remove_Msg");
  public static final String	 LOG_LEVEL   = res.getString("Log_Level");
   public static final String	 TITLE_LOG_SERVER			 = res.getString("Title_Log_Server");
   public static final String	 WIN_EVENT_VIEWER			 = res.getString("Win_Event_Viewer");
  public static final String	 FILE_PATH				 = res.getString("File_Path");
   public static final String	 DEBUG			 = res.getString("Debug");
   public static final String	 LOG_SERVER_WARNING			= res.getString("Log_Server_Warning");
   public static final String FILE_PATH_ERROR				 = res.getString("File_Path_Error");

   // dialog
  public static final String BUTTON_PORT = res.getString("button.port");

  public static final String WARNING = res.getString("Warning");
  public static final String INFORMATION = res.getString("Information");
  public static final String ERROR = res.getString("Error");
   public static final String	 FAILED_LIB_LOAD			 = res.getString("Failed_Lib_Load");
  public static final String	 START_ERROR = res.getString("Start_Error");
  public static final String	 STOP_ERROR = res.getString("Stop_Error");

    /**
     * These day limits and the step are compile-time constants that do not depend on the bundle.
     */
    public static final int  MAX_DAY            = 65565;
  public static final   int MIN_DAY            =1;
  public static final   int DAY_INCREMENT            =1;

  public static final int MAX_NAME_IN_UI_LEN = 100;

    /**
     * Package-private, and 2 * 1000 evaluates to 2000.
     */
    final static  int  TWO_SECOND = 2 * 1000;

  /**
   * Creating an instance only runs the empty jbInit and prints any exception it throws.
   */
  public AdminUIConst()
  {
       try
       {
        jbInit();
       }
       catch(Exception e)
       {
        e.printStackTrace();
       }
  }

  private void  jbInit()  throws Exception
  {
  } // end jbInit
}
