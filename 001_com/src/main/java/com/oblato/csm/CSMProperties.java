package com.oblato.csm;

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

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import org.apache.log4j.Logger;

/**
 * Persistent file based property manager for replacement for java.util.Properties
 * providing basic property store, accessors and storage methods 
 */
public class CSMProperties extends Properties
{
    public String SERVER_FRAME_POS_X = "server.frame.pos.x";
    public String SERVER_FRAME_POS_Y = "server.frame.pos.y";
    public String SERVER_FRAME_DIM_X = "server.frame.dim.x";
    public String SERVER_FRAME_DIM_Y = "server.frame.dim.y";
    //
    // LookAndFeel
    //
    public static final String LOOK_AND_FEEL              = "LookAndFeel";
    /**
     * The key CSMAppLogging reads to decide whether to write the log4j files.
     */
    public static final String LOGGING                    = "TRACE";
    //
    // font proeprty name/values
    //
    public static final String FONT_NAME                  = "font.name";
    public static final String FONT_STYLE                 = "font.style";
    public static final String FONT_SIZE                  = "font.size";
    //
    // working directory
    //
    public static final String USER_DIR                   = "user.dir"; 
    //
    private String workingDir, installDir, lookAndFeel;
    /**
     * Name of the configuration file created inside the working directory.
     */
    public final static String DEFAULT_CONFIG             = "csm_app.conf";
    public final static String HEADER                     = "CSM App Configuration File";
    //
    private File file                                     = null;
    private String fileName                               = null;
    private FileInputStream in                            = null;
    private FileOutputStream out                          = null;
    
    private Logger logger = Logger.getLogger(CSMProperties.class);
    
    /**
     * Constructor retrieves properties working directory from Path class
     * Generates default name for property file and loads properties
     */
    private  CSMProperties() throws Exception
    {
    	// System properties become defaults: getProperty and propertyNames fall back to them, but
    	// store() writes only keys set on this object, so they never reach csm_app.conf.
    	super(System.getProperties());
        workingDir                                        = Path.getPath(Path.APPDATA);
        
        // Falls back to the JVM's user.dir when Path gives no application data folder.
        if (workingDir == null)
            workingDir = System.getProperty ("user.dir");
        
        fileName                                          = workingDir + File.separator + DEFAULT_CONFIG;
        File file = new File(workingDir);
        if (!file.exists()) {
            // mkdir creates only the last directory level and its result is not checked; a failure
            // shows up as createNewFile failing below.
            file.mkdir();
        }
        try 
        {
            //
            // make sure the file can be created/exists
            //
            this.file = new File(fileName);
            if (!this.file.exists()) {
                // A new configuration file starts empty; load then reads nothing and refresh fills
                // in the defaults.
                boolean create = this.file.createNewFile();
                if ( ! create ) {
                    throw new Exception ("Configuration file: " + fileName + " could not be created. " + " Unable to start the application.");
                }
            }
        }
        catch (IOException ex) {
            throw new Exception ("Configuration file: " + fileName + " could not be created. " + " Unable to start the application.");
        }
        
        // load runs before refresh so that values from the file take precedence over the defaults
        // refresh supplies, except FONT_SIZE, which refresh always overwrites.
        load();        
        refresh();
    }
    
    public String getWorkingDir()
    {
    	return this.workingDir;
    }

    public String getLookAndFeel()
    {
    	return this.lookAndFeel;
    }
    
    public synchronized String getProperty (String name)
    {
    	return super.getProperty(name);
    }
    
    public synchronized Object setProperty (String name, String value)
    {
    	return super.setProperty(name, value);    	
    }
    
    /**
     * Method loads properties from the file specified during construction
     */
    public synchronized void load() throws Exception
    {
        //
        // initialize input stream 
        //
        in = new FileInputStream(file);
        try 
        {
            load(in);            
        }
        catch (Exception e) {
            // The loader's own exception is replaced by one naming the file.
            throw new Exception ("Unable to load configuration file: " + fileName);
        }
        in.close();
        in = null;
    }
    
    /**
     * Method writes all properties to the properties file
     */
    public synchronized void store()
    {
        //
        // Store the file.
        //
        try {
            // Opening the stream truncates the file. Properties.store then writes the header as
            // comment lines, a timestamp line and every key set on this object.
            out = new FileOutputStream(file);
            String     LINE_SEPARATOR = System.getProperty("line.separator");
            String    header      = HEADER + LINE_SEPARATOR +
                                    "#To turn on application logging, set TRACE=on; "
                                  + "to turn off, set TRACE=off" + LINE_SEPARATOR + "#";
            store(out, header);
            out.close();
        } catch (IOException e) {
        	// Write failures are only logged; store never passes an IOException to callers.
        	logger.error(e + ": unable to store " + fileName);
        }
        out = null;
    }

    /**
     * Method stores key value pair to properties store and  
     * updates the properties file
     */
    public synchronized void storeProperty (String name, String value)
    {
        //
        // Store property to internal hashtable
        //
        setProperty(name, value);
        //
        // update the properties file
        //
        try 
        {
        	store();
        }
        catch (Exception ex) {}
    }
    
    private static CSMProperties instance = null;
    
    /**
     * Method for retrieving singleton instance of properties file
     * @return instance of CSMProperties
     */
    public static CSMProperties getInstance()
	throws Exception
	{
		// The first call builds and loads the instance; if the constructor throws, instance stays
		// null and the next call tries again.
		if (instance == null)
			instance = new CSMProperties();
		//
		return (instance);
	}
    
    /**
     * Overiding toString() to enable key/value pair dump
     * @return key / value pairs
     */
    public String toString()
    {
        String props = "";
        // propertyNames includes the default System properties, so the dump lists them as well as
        // the file's entries.
        Enumeration e = propertyNames();
        String key, value;
        while (e.hasMoreElements()) {
            key = (String)e.nextElement();
            if (key != null) {
                value = (String)getProperty(key);
                props += key + "=" + value + "\n";
            }
        }    
        return props;
    }
    
    /**
     * Update in-memory vars to reflect updated state
     * of all relevant properties with store()
     * 
     * see setApplicationDefaultFont and
     * setSwingComponentProperties below for additional
     * details
     */
    public void refresh()
    {
        //
        // look and feel, by default this is set as the
        // system looks and feel class name
        //
    	lookAndFeel  = getProperty (LOOK_AND_FEEL); 
        // LookAndFeel is written only when absent, so a stored class name survives. FONT_SIZE
        // below is set every time instead: "12" when the default locale's country is CN, "11"
        // otherwise.
        if (lookAndFeel == null)
        {
	    	lookAndFeel = UIManager.getSystemLookAndFeelClassName();
            setProperty (LOOK_AND_FEEL, lookAndFeel);
        }
        //
        // default font name
        //
        String font = "";
        if (getProperty (FONT_NAME) == null)
        {
            setProperty (FONT_NAME, "Dialog");
        }
        //
        // set default style
        //
        if (getProperty (FONT_STYLE) == null)
        {
            setProperty (FONT_STYLE, "plain");
        }
        //Get the current locale and set country-specific font size.
        if( Locale.getDefault().getCountry().equalsIgnoreCase( "CN" ) )
            setProperty ( FONT_SIZE, "12" );            
        else
            setProperty ( FONT_SIZE, "11" );
        //
        // set logging
        //
        String logging;
        if (getProperty (LOGGING) == null)
        {
            // A missing TRACE key defaults to "on", and refresh runs in the constructor, so
            // CSMAppLogging.initialize sees tracing enabled unless the file says otherwise.
            setProperty (LOGGING, "on");
        }
        try 
        {
        	//Set the Look and Feel.
        	
            UIManager.setLookAndFeel(getLookAndFeel());
            
        }
        catch (Exception ex) {
        	logger.error(ex + ": unable to set the look and feel");
        }
        // Fonts, colors and the file write happen on a separate thread, so refresh, and with it
        // the constructor, returns before csm_app.conf is rewritten.
        new Thread() {
            public void run() {
                setApplicationDefaultFont (getProperty (FONT_NAME), getProperty (FONT_STYLE), getProperty (FONT_SIZE));
	        	// reset the component properties to the 
	        	// values from the look and feel defaults
	        	setSwingComponentProperties();
                //store change
                store();
            }
        }.start();
    }
    
    /**
    * Sets the default font for all swing components.
    * 
    * @param fontFamily Font Family e.g. "Arial"
    * @param fontStyle font style e.g. "bold", "italic", or "plain"
    * @param fontSize font size as a string e.g. "18"
    */
    @SuppressWarnings("nls")
    public static void setApplicationDefaultFont (String fontFamily, String fontStyle, String fontSize)
    {
        int    style = Font.PLAIN;
        String font;
        //
        // set the default
        //
        if (fontFamily == null || fontStyle == null || fontSize == null) { return; }
        //
        // See if we can create the font with specified font name and style
        //
        fontFamily = fontFamily.trim();
        if (fontStyle.trim().equals("bold")) {
            style = Font.BOLD;
        }
        else if (fontStyle.trim().equals("italic")) {
            style = Font.ITALIC;
        }
        // The size must be an integer string, or parseInt throws NumberFormatException. Any style
        // other than "bold" or "italic" gives plain.
        Font newFont = new FontUIResource (fontFamily, style, Integer.parseInt(fontSize.trim()));
        
        //collect all the keys which include the ".font" suffix
        ArrayList fontKeys = new ArrayList();
        Iterator keys = UIManager.getLookAndFeelDefaults().keySet().iterator();
        while (keys.hasNext())
        {
            Object key = keys.next();
            // Matches every per-component font key, for example "Label.font" or "TextField.font".
            if (key.toString().endsWith (".font"))
            {
                fontKeys.add (key);
            }
        }
        //loop through collected keys
        for (int i = 0; i < fontKeys.size(); i++)
        {
            // password fields keep their look and feel font
            if (((String)fontKeys.get (i)).equals ("PasswordField.font"))
            {
                //not using new font.
                continue;
            }
            
            //put the new font in the look and feel
            UIManager.put (fontKeys.get (i), newFont);
        }
        
        return;
    }
    /**
     * Loop through all component related attributes and, where appropriate,
     * update the selection background and foreground colors.
     * 
     * Menu related keys are left unchanged.
     */
     @SuppressWarnings("nls")
     public void setSwingComponentProperties() {
         
         Color color;
         //
         // Set the component color for a text component selection background
         //
         Color selectionBackground = new Color (202,202,255);
         //
         //Set the component color for a text component selection forground
         //
         Color selectionForeground = Color.BLACK;
         
         ArrayList colorKeys = new ArrayList();
         //Iterate over colors held in lookAndFeelDefaults
         Iterator keys = UIManager.getLookAndFeelDefaults().keySet().iterator();
         while (keys.hasNext()) {
             Object key = keys.next();
             String keyName = key.toString();
             // Keys containing "Menu" anywhere, such as "MenuItem.selectionBackground", keep their
             // look and feel colors. Every other selection background becomes RGB 202,202,255 and
             // every other selection foreground becomes black.
             if (keyName.endsWith (".selectionBackground")) {
            	 // don't change the menu selection background color
         		if (keyName.indexOf("Menu") == -1)
         			UIManager.put(key, selectionBackground);
             }
             else if (keyName.endsWith (".selectionForeground")){
         		if (keyName.indexOf("Menu") == -1)
         			UIManager.put(key, selectionForeground);
             }
         }
         
         return;
     }
     
     /**
      * Get the path of the configs directory
      *  
      * @return configs directory or empty string ""
      */
        public String getSaveConfigPath()
        {
            //initial return path
            String path = null;
            
            //check for existing path
            if (path != null && path.length() > 0)
            {
                try
                {
                    //create a file
                    File file = new File (path);
                    
                    // - check for trailing file name
                    if (!file.isDirectory())
                    {
                        // - strip file name
                        int last = 0;
                        for (int i = 0; i < path.length(); i++)
                            if (path.charAt (i) == File.separatorChar)
                            {
                                last = i;
                            }
                        path = path.substring (0, last + 1);
                        file = new File (path);
                    }
                    
                    //check to see if this really exists
                    if (!file.exists())
                    {
                        //bogus path
                        path = null;
                    }
                }
                catch (Exception ex) {}
            }
            
            //if it comes out path is null,
            if ( ( path == null || path.length() == 0 ) && 
                    path != null && path.length() > 0 )
            {
                //Change it to the default configs path
                path = path + File.separatorChar + "configs" + File.separatorChar; //$NON-NLS-1$
                
                //test to see if we have to create it
                try
                {
                    File file = new File (path);
                    if (!file.exists())
                        file.mkdir();
                }
                catch (Exception ex) {}
            }
            
            //Add a separator to the end of the default path.
            if ( ( path == null || path.length() == 0 ) && 
                    path != null && path.length() > 0 )
            {
                path = path + File.separatorChar;
            }
            
            //set default
            if (path == null)
            {
                path = ""; //$NON-NLS-1$
            }
            
            return path;
        }

}
