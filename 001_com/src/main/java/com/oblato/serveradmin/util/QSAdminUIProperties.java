package com.oblato.serveradmin.util;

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
 * Singleton backed by csm_admin.conf. System properties act as defaults, so getProperty sees them,
 * but Properties.store writes only this table's own entries.
 */
public class QSAdminUIProperties extends Properties
{

	public
		String SERVER_FRAME_POS_X        	= "server.frame.pos.x";
	public String SERVER_FRAME_POS_Y = "server.frame.pos.y";
	public String SERVER_FRAME_DIM_X = "server.frame.dim.x";
	public String  SERVER_FRAME_DIM_Y = "server.frame.dim.y";
	public static final String LOOK_AND_FEEL = "LookAndFeel";
	public static final String LOGGING = "TRACE";

	public static final String FONT_NAME = "font.name";
	public static final String FONT_STYLE = "font.style";
	public static final String FONT_SIZE = "font.size";

	public static final String USER_DIR = "user.dir";

	private String workingDir;
	private String installDir;
	private String lookAndFeel;

	// The basic configuration file name
	public static final String DEFAULT_CONFIG = "csm_admin.conf";

	// The header to be put in at the top of the configuration file
	public static final String HEADER = "CSM Admin Configuration File";

	// The actual file that the props are written to
	private File file = null;
	// The fileName in the form of workingDir + DEFAULT_CONFIG
	private String fileName = null;
	// The FileInputStream is used to read the config file
	private FileInputStream in = null;
	// The FileOutputStream is used to write the config file
	private FileOutputStream out = null;
	// The logger
	private Logger logger = Logger.getLogger( QSAdminUIProperties.class );

	// Indicates the singleton instance of this class
	private static QSAdminUIProperties instance = null;

	/**
	 * The order matters: resolve the directory, make sure the directory and file exist, load, then
	 * refresh. Throws when the file cannot be created or read, which stops startup.
	 */
	private QSAdminUIProperties()
		throws Exception
	{
		// Pass the system Properties in as defaults
		super(System.getProperties());

		// Get the current working directory to store
		// the csm_admin.conf configuration file.
		workingDir = Path.getPath(Path.APPDATA);
		// Falls back to user.dir when no application-data path is available.
		if (workingDir == null) {
			workingDir = System.getProperty(USER_DIR);
		}
		fileName = workingDir + File.separator + DEFAULT_CONFIG;

		//Make the working directory if it does not exist
		File dir = new File( workingDir );
		if( !dir.exists() ) {
			// mkdir creates only the last directory level, and its result is not checked. A
			// missing parent surfaces later as a failed createNewFile.
			dir.mkdir();
		}

		// Create the csm_admin.conf configuration file
		// if it has not already been created.
		try {
			file = new File( fileName );
			// An existing file is kept. On first run an empty file is created, so load() always
			// has a file to read.
			if( !file.exists() && !file.createNewFile() ) {
				throw new Exception( "Configuration file: " + fileName + " could not be created.  Unable to start the application.");
			}
		} catch ( IOException ioe ) {
			throw new Exception( "Configuration file: " + fileName + " could not be created.  Unable to start the application.");
		}

		// Load up the now guaranteed to exist config file
		load();

		refresh();

	}//end of constructor

	public String getWorkingDir() {
		return workingDir;
	}

	public String getLookAndFeel(){
		return lookAndFeel;
	}

	/**
	 * Locks on this, the same monitor as load and store, which the font thread calls.
	 */
	public synchronized String getProperty( String key ) {
			return super.getProperty( key );
	}

	public synchronized Object setProperty( String key, String value )	{
		return super.setProperty( key, value );
	}

	// Read the configuration file in
	public synchronized void load() throws Exception	{
		in = new FileInputStream( file );
		try {
			load( in );
		} catch ( Exception e ) {
			// Failing to load the configuration is fatal to startup
			throw new Exception( "Unable to load configuration file: " + fileName );
		}
		// Close up everything
		in.close();
		in = null;
	}

	// Write the configuration file out
	public synchronized void store() {		
		// Rewrites the whole file each time. IOExceptions are logged, not thrown.
		try {
			out = new FileOutputStream( file );
			String lineSep = System.getProperty("line.separator");
			String header = HEADER + lineSep + "#To turn on application logging, set TRACE=on; to turn off, set TRACE=off" + lineSep + "#";
			store(out, header);
			out.close();
		} catch ( IOException ioe ) {
			logger.error( ioe + ": unable to store " + fileName );
		}

		// Close up everything
		out = null;
	}

	// Store Properties
	public synchronized void storeProperty( String key, String value ) {
		setProperty( key, value );
		try {
			store();
		} catch ( Exception e ) {	//Empty catch block
								// Best effort
		}
	}

	/**
	 * Built on first call. If construction throws, instance stays null and the next call tries
	 * again.
	 */
	public static QSAdminUIProperties getInstance() throws Exception {
		if (instance == null) {
			instance = new QSAdminUIProperties();
		}
		return instance;
	}

	public String toString() {
		String tempStr = "";
		String current = null;
		String propName = null;

		// propertyNames() includes the defaults, so the output also lists system properties.
		Enumeration names = propertyNames();
		while ( names.hasMoreElements() ) {
			propName = (String) names.nextElement();
			if ( propName != null ) {
				current = getProperty( propName );
				tempStr += propName + "=" + current + "\n";
			}
		}
		return tempStr;
	}  //-- end toString

	/**
	 * Fills in missing keys and applies the look and feel now. FONT_SIZE is always overwritten: 12
	 * for country CN, 11 otherwise.
	 */
	public void refresh()
	{
		// Intialize the Look and Feel
		// If this is the first time, then this will be empty, in which case set the look and feel to the system one
		lookAndFeel = getProperty( LOOK_AND_FEEL );
		if( lookAndFeel == null ) {
			lookAndFeel = UIManager.getSystemLookAndFeelClassName();
			setProperty( LOOK_AND_FEEL, lookAndFeel );
		}
		String lafTemp = "";

		
		// Initialize the font

		if( getProperty( FONT_NAME ) == null ){
			setProperty( FONT_NAME, "Dialog" );
		}
		if( getProperty( FONT_STYLE ) == null ){
			setProperty( FONT_STYLE, "plain" );
		}
		Locale currentLocale = Locale.getDefault();
		if(currentLocale.getCountry().equalsIgnoreCase("CN")) {
			setProperty( FONT_SIZE, "12" );
		}
		else {
			setProperty( FONT_SIZE, "11" );
		}

		if( getProperty( LOGGING ) == null ) {
			setProperty( LOGGING, "on");
		}

		try {
			UIManager.setLookAndFeel( getLookAndFeel() );
		} catch ( Exception exc ) {
			logger.error( exc + ": unable to set the look and feel" );
		}

		// Fonts, selection colours and the save happen on this thread, so they finish after
		// refresh() returns.
		Thread fontThread = new Thread() {
			public void run() {
				QSAdminUIProperties.setApplicationDefaultFont( QSAdminUIProperties.this.getProperty( FONT_NAME ),
																							 QSAdminUIProperties.this.getProperty( FONT_STYLE ),
																							 QSAdminUIProperties.this.getProperty( FONT_SIZE ) );
				QSAdminUIProperties.this.setSwingComponentProperties();
				QSAdminUIProperties.this.store();
			}
		};
		fontThread.start();
	}

	/**
	* Sets the default font for all JComponents.
	* @param fontname java.lang.String
	* @param style java.lang.String
	* @param size java.lang.String
	*/
	public static void setApplicationDefaultFont( String fontname, String style, String size ) {
		// A null argument leaves fonts unchanged. size must be an integer string, or parseInt
		// throws NumberFormatException.
		if( fontname == null ) {
			return;
		}
		if( style == null ) {
			return;
		}
		if( size == null ) {
			return;
		}
		fontname = fontname.trim();
		style = style.trim();
		int flags = Font.PLAIN;
		// Style matching is case-sensitive. Anything other than "bold" or "italic" becomes PLAIN.
		if( style.equals( "bold" ) ) {
			flags = Font.BOLD;
		} else if( style.equals( "italic" ) ) {
			flags = Font.ITALIC;
		}
		size = size.trim();
		int fontsize = Integer.parseInt( size );
		FontUIResource f = new FontUIResource( fontname, flags, fontsize );

		ArrayList keys = new ArrayList();

		for( Iterator iter = UIManager.getLookAndFeelDefaults().keySet().iterator(); iter.hasNext(); ) {
			Object key = iter.next();
			if( key.toString().endsWith( ".font" ) ) {
				keys.add( key );
			}
		}

		// Every ".font" key gets the same font, except PasswordField.font, which keeps its
		// look-and-feel value.
		for( int i = 0; i < keys.size(); i++ ) {
			if( ((String)keys.get( i )).equals( "PasswordField.font" ) ) {
				continue;
			}
			UIManager.put( keys.get( i ), f );
		}
	}

	public void setSwingComponentProperties()
	{		
		Object key;
		String newKey;

		Color selectionBackground = new Color(202, 202, 255);
		Color selectionForeground = Color.black;

		ArrayList keys = new ArrayList();
		for( Iterator iter = UIManager.getLookAndFeelDefaults().keySet().iterator(); iter.hasNext(); ) {
			key = iter.next();
			newKey = key.toString();
			if( newKey.endsWith(".selectionBackground") ) {
				// Menu keys keep the look-and-feel colours. All others get a light blue (202, 202,
				// 255) selection background and black text.
				if( newKey.indexOf("Menu") == -1 ) UIManager.put(key,selectionBackground);
			} else if( newKey.endsWith(".selectionForeground") ) {
				if( newKey.indexOf("Menu") == -1 ) UIManager.put(key,selectionForeground);
			}
		}
	}

	public String getSaveConfigPath(){
		String ret = null;

		if(ret != null && ret.length() > 0){
			// Allow for the actual configuration file to be passed in ..
			try{
				File tempFile = new File(ret);
				if(!tempFile.isDirectory()){
					// Then it is a file, truncate off the end
					int loc = 0;
					for(int i = 0; i < ret.length(); i++){
						if(ret.charAt(i) == File.separatorChar){
							loc = i;
						}
					}

					ret = ret.substring(0, loc + 1);
					tempFile = new File(ret);
				}
				if(!tempFile.exists()){
					ret = null;
				}
			} catch(Exception e){}
		}

		if((ret == null || ret.length() == 0)){
			if(ret != null && ret.length() > 0){
				ret += java.io.File.separatorChar + "configs" + File.separatorChar;
				try{
					File exportPath = new File(ret);
					if(!exportPath.exists()){
						exportPath.mkdir();
					}
				} catch(Exception e){}
			}
		}

		if((ret == null || ret.length() == 0)){
			if(ret != null && ret.length() > 0){
				ret += File.separatorChar;
			}
		}
		if( ret == null ){
			ret = "";
		}
		return ret;
	}
}
