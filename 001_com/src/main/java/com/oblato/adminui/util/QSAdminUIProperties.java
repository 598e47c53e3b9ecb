/*
 * Holds the admin UI configuration as one shared Properties object whose defaults are the JVM
 * system properties. It is backed by qs.conf, which sits in the directory from
 * Path.getPath(Path.APPDATA), or in user.dir when that is null. The private constructor creates
 * the directory and file if needed, then calls load and refresh. refresh fills in missing
 * defaults, builds the IP list and applies the look and feel. It then starts a thread that sets
 * fonts and selection colours and writes the file back. storeProperty changes one key and rewrites
 * the whole file.
 */
package com.oblato.adminui.util;

import com.oblato.wgpr.builtins.Path;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import org.apache.log4j.Logger;

public class QSAdminUIProperties extends Properties
{
  //  Keys for properties object
  public static final String SERVER_FRAME_POS_X = "server.frame.pos.x";
  public static final String SERVER_FRAME_POS_Y = "server.frame.pos.y";
  public static final String SERVER_FRAME_DIM_X = "server.frame.dim.x";
  public static final String SERVER_FRAME_DIM_Y = "server.frame.dim.y";
  public static final String MESSAGE_FRAME_POS_X = "message.frame.pos.x";
  public static final String MESSAGE_FRAME_POS_Y = "message.frame.pos.y";
  public static final String MESSAGE_FRAME_DIM_X = "message.frame.dim.x";
  public static final String MESSAGE_FRAME_DIM_Y = "message.frame.dim.y";
  public static final String STATS_FRAME_POS_X = "stats.frame.pos.x";
  public static final String STATS_FRAME_POS_Y = "stats.frame.pos.y";
  public static final String STATS_FRAME_DIM_X = "stats.frame.dim.x";
  public static final String STATS_FRAME_DIM_Y = "stats.frame.dim.y";
  public static final String CONTENT_FRAME_POS_X = "content.frame.pos.x";
  public static final String CONTENT_FRAME_POS_Y = "content.frame.pos.y";
  public static final String CONTENT_FRAME_DIM_X = "content.frame.dim.x";
  public static final String CONTENT_FRAME_DIM_Y = "content.frame.dim.y";

  
  /**
   * refresh defaults TRACE to on, and the stored header tells users how to switch it.
   */
  public static final String LOOK_AND_FEEL = "LookAndFeel";
  public static final String LOGGING = "TRACE";
  //
  // IP address storage
  public static final String IP_COUNT = "ip.count";
  /**
   * Filled by refresh from ip.count and the keys ip.0, ip.1 and so on; a missing key adds a null
   * entry.
   */
  public Vector ipAddresses;
  
  // User preferences
  public static final String FONT_NAME = "font.name";
  public static final String FONT_STYLE = "font.style";
  public static final String FONT_SIZE = "font.size";
  public static final String USER_DIR = "user.dir";
  
  private String workingDir;
  private String installDir;
  private String lookAndFeel;

  /**
   * Name of the config file, placed directly in the working directory.
   */
  public static final String DEFAULT_CONFIG = "qs.conf";
  public static final String HEADER = "Quarantine Server Application Configuration File";
 
  private File file = null;
  private String fileName = null;

  /**
   * Open only inside load or store, and set back to null when they finish normally.
   */
  private FileInputStream in = null;
  private FileOutputStream out = null;

  private Logger logger = Logger.getLogger(QSAdminUIProperties.class);

  /**
   * Created on the first getInstance call and returned from then on.
   */
  private static QSAdminUIProperties instance = null;
  
  /**
   * Returns the working directory
   */
  public String getWorkingDir()
  {
    return workingDir;
    
  }

  /**
   * Returns the look and feel
   */
  public String getLookAndFeel()
  {
    return lookAndFeel;
  }
  
  /**
   * Returns the list of IP Addresses
   */
  public Vector getIPList()
  {
    return this.ipAddresses;
  }

  /**
   * Constructor
   */
  private QSAdminUIProperties()  throws Exception
  {
    // System properties become the defaults: getProperty and propertyNames see them, but
    // Properties.store writes only the keys set on this object.
    super(System.getProperties());
    
    workingDir = com.oblato.wgpr.builtins.Path.getPath(com.oblato.wgpr.builtins.Path.APPDATA);
    
    if (workingDir == null)
    {
      workingDir = System.getProperty("user.dir"); // default to "user.dir" if APPDATA approach fails
    }
    
    fileName = workingDir +  File.separator + DEFAULT_CONFIG;
    boolean created;
    
    File file = new File(workingDir);
    // mkdir makes only the last path level and its result is not checked; if the directory is
    // still missing, createNewFile throws and construction fails.
    if ( !file.exists()) {
      file.mkdir(); // create the directory.
    }
    
    // Try to create the file.
    try {
      this.file = new File(fileName);
      if (this.file.exists() == false) {
        // Both a false return and an IOException abort construction, so getInstance throws.
        created = this.file.createNewFile();
        if (!created) {
          throw new Exception("Configuration file: " + fileName + " could not be created.  Unable to start the application.");
        }
      }
    }
    catch (IOException ex) {
      throw new Exception("Configuration file: " + fileName + " could not be created.  Unable to start the application.");
    }
    
    // refresh must follow load, because it keeps loaded values for most keys, supplies defaults
    // for the rest and then writes the file.
    load();  // variables are loaded from the config file.
    refresh(); // variables are processed from the loaded (and potentially modified config file).
  }

  /**
   * Returns a property.
   * @param key  The name of the property to be returned
   */
  public synchronized String getProperty(String key)
  {
    return super.getProperty(key);
  }

  /**
   * Sets a property.
   * @param key  The name of the property
   * @param value the value of the property
   */
  public synchronized Object setProperty(String key, String value)
  {
    return super.setProperty(key, value);
  }

  /**
   * Loads the properties from the config file.
   */
  public synchronized void load() throws Exception
  {
    in = new FileInputStream(file);
    try {
      load(in);
    }
    catch (Exception ex) {
      // Any failure while reading is replaced by an Exception naming the file.
      throw new Exception("Unable to load configuration file: " + fileName);
    }
    in.close();
    in = null;
  }

  /**
   * Stores the properties in the config file.
   */
  public synchronized void store()
  {
    try {
      out = new FileOutputStream(file);
      String sl = System.getProperty("line.separator");
      
      // Properties.store writes this as # comment lines before the entries; the trailing separator
      // and # add an empty comment line.
      String header = HEADER  + sl + 
                      "#To turn on application logging, set TRACE=on; " +
                      "to turn off, set TRACE=off" + sl + "#";
      
      store(out, header);
      out.close();
    }
    catch (IOException ex) 
    {
      // An IOException is only logged, so storeProperty and the refresh thread carry on.
      logger.error(ex +  ": unable to store " + fileName);
    }
    out = null;
  }
  
  /**
   * Rewrites the whole file with every key set on this object, not just this one.
   */
  public synchronized void storeProperty(String key, String val)
  {
    setProperty(key, val);
    try {
      store();
    }
    catch (Exception ex) {
      // do nothing, error is already logged, don't kill system
    }
  }
  
  /**
   * Get an instance of this class
   */
  public static QSAdminUIProperties getInstance() throws Exception
  {
    // If the constructor throws, instance stays null and the next call tries again.
    if (instance == null) {
      instance = new QSAdminUIProperties();
    }
      return instance;
  }
  
  public String toString()
  {
    String tmp = "";
    // propertyNames includes the system-property defaults, so the text lists them as well as the
    // file's keys.
    for (Enumeration iter = propertyNames(); iter.hasMoreElements();) {
      String key = (String)iter.nextElement();
      if (key != null)
      {
        String val = getProperty(key);
        tmp += key + "=" + val + "\n";
      }
    }
    return tmp;
  }
  
  public void refresh()
  {
    String regString;
    
    lookAndFeel = getProperty(LOOK_AND_FEEL);
    if (lookAndFeel == null)
    {
      // A missing key gets the platform's system look-and-feel class, which is saved with the
      // file.
      lookAndFeel = UIManager.getSystemLookAndFeelClassName();
      setProperty(LOOK_AND_FEEL, lookAndFeel);
    }
    
    regString = "";
    
    if (this.getProperty(FONT_NAME) == null)
    {
      setProperty(FONT_NAME, "Dialog");  
    }
    
    if (this.getProperty(FONT_STYLE) == null)
    {
      setProperty(FONT_STYLE, "plain");
    }
    
    // Chinese locales get a larger font size than the others.
    if ((Locale.getDefault()).getCountry().equalsIgnoreCase("CN")) 
    {
      // Written on every refresh, so a font.size stored in the file never survives.
      setProperty(FONT_SIZE, "12");
    }
    else
      setProperty(FONT_SIZE, "11");
    
    if (this.getProperty(LOGGING) == null)
      setProperty(LOGGING, "on");
    
    //
    // Load the IP addresses from this properties list; without a count
    // only "localhost" is added.
    //

    regString = getProperty(IP_COUNT);
    // Without ip.count, or with the count of 0 that earlier first starts wrote, the count is set
    // to "1" and the list holds only localhost, which is stored under the ip.0 key.
    if (regString == null || regString.equals("0"))
    {
      setProperty(IP_COUNT,"1");
      setProperty("ip.0","localhost");
      ipAddresses = new Vector();
      ipAddresses.add("localhost");
    }
    else
    {
      ipAddresses = new Vector();

      // Reads ip.0 up to ip.(count-1); for example, ip.count=2 reads ip.0 and ip.1. A non-numeric
      // count makes parseInt throw out of refresh and the constructor.
      for (int i=0; i<Integer.parseInt(regString); i++)
      {
        String regKey = getProperty("ip." + i);
        ipAddresses.add(regKey);
      }
    }
    
    try 
    {
      // On failure the error is logged and the current look and feel stays.
      UIManager.setLookAndFeel(getLookAndFeel());
    }
    catch (Exception ex) 
    {
      logger.error(ex + ": unable to set the look and feel");
    }

    // Apply the fonts and selection colors and store the configuration in the background
    Thread tmp = new Thread() {
      public void run() {
        setApplicationDefaultFont(
            getProperty(QSAdminUIProperties.FONT_NAME),
            getProperty(QSAdminUIProperties.FONT_STYLE),
            getProperty(QSAdminUIProperties.FONT_SIZE) );
        setSwingComponentProperties();
        store();
      }
    };
    // refresh returns at once, and the fonts, colours and file write happen later on this thread,
    // not the event dispatch thread.
    tmp.start();

  }
  
  /** 
   * Sets the Application Default Font to all Swing Components.
   */
  public static void setApplicationDefaultFont(String fontName, 
                                               String fontStyle, 
                                       				 String fontSize) 
  {
    // A missing part leaves the UI defaults unchanged.
    if( fontName == null || fontStyle == null || fontSize == null)
    {
      return;
    }
    
    fontName = fontName.trim();
    fontStyle = fontStyle.trim();
    fontSize = fontSize.trim();
    
    int style = Font.PLAIN;
    // Any other style text, such as plain, gives Font.PLAIN; matching is case-sensitive after
    // trimming.
    if( fontStyle.equals("bold") )
    {
      style = Font.BOLD;
    }
    else if( fontStyle.equals("italic") )
    {
      style = Font.ITALIC;
    }
    
    FontUIResource font = new FontUIResource(
        fontName, style, Integer.parseInt(fontSize));
    ArrayList keys = new ArrayList();
    
    java.util.Set set = UIManager.getLookAndFeelDefaults().keySet();
    for( Iterator it = set.iterator() ; it.hasNext() ;  )
    {
      Object key = it.next() ;
      
      // Collects every key whose text ends in .font, such as Label.font or Table.font.
      if( key.toString().endsWith(".font") )
      {
        keys.add(key);
      }
    }
    
    for(int i=0; i<keys.size(); i++)
    {
      // PasswordField.font keeps its look-and-feel font, while every other collected key gets the
      // chosen one.
      if (((String) keys.get(i)).equals("PasswordField.font")) {
        continue;
      }
      UIManager.put(keys.get(i), font);
    }
  }

  /** 
   * Sets selectionBackground & selectionForeground to all Swing Components
   */
  public void setSwingComponentProperties() 
  {
    // These colours go to each selection key whose name has no Menu in it, so menus keep their
    // look-and-feel selection colours.
    Color selectionBackground_Old = new Color(202, 202, 255);
    Color selectionForeground_Old = Color.BLACK;
    ArrayList keys = new ArrayList();
    for( Iterator it = UIManager.getLookAndFeelDefaults().keySet().iterator() ;
        it.hasNext() ;  ) 
    {
      Object key = it.next() ;
      String strKey = key.toString();
      if( strKey.endsWith(".selectionBackground") )
      {
        if( strKey.indexOf("Menu") == -1)
        {
          UIManager.put(key, selectionBackground_Old );
        }
      }
      else if( strKey.endsWith(".selectionForeground") )
      {
        if( strKey.indexOf("Menu") == -1)
        {
          UIManager.put(key, selectionForeground_Old );
        }
      }
    }
  }
  
  public String getSaveConfigPath()
  {
    String curFile = null;

    if ( curFile != null && curFile.length() > 0 ) {
      try {
        File f = new File( curFile);
        if ( f.isDirectory() == false ) {
          int temp = 0;
          // if not a directory, strip off the file name
          for ( int i = 0; i < curFile.length(); i++ ) {
            if ( curFile.charAt(i) == File.separatorChar ) {
              temp = i;
            }
          }
          curFile = curFile.substring( 0, temp + 1);
          f = new File(curFile);
        }

        if ( f.exists() == false ) {
          curFile = null;
        }
      }
      catch ( Exception ex ) {
      }
    }
    
    if ( ( curFile == null || curFile.length() == 0 ) && curFile != null && curFile.length() > 0) {
      curFile = curFile + File.separatorChar;
      curFile = curFile + "configs" + File.separatorChar;
      
      try {
        File f = new File( curFile);
        if ( f.exists() == false ) {
          f.mkdir();
        }
      }
      catch ( Exception ex ) {
      }
    }
    
    if ( ( curFile == null || curFile.length() == 0 ) && curFile != null && curFile.length() > 0) {
      curFile = curFile + File.separatorChar;
    }
    if ( curFile == null ) {
      curFile = "";
    }

    return curFile;
  }

}
