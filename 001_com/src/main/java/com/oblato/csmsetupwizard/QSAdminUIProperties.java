package com.oblato.csmsetupwizard;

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
import java.util.Properties;
import java.util.Set;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import org.apache.log4j.Logger;

/**
* This class is used to store various property
* information in the csm_wizard.conf file in the
* application working directory under the key=value
* pattern (simple text format).
* The properties of the java.util.Properties class is extended as well.
*
* @see java.util.Properties
*/
public class QSAdminUIProperties extends Properties {
	// UI specific keys that we are interested in storing
	public String SERVER_FRAME_POS_X = "server.frame.pos.x";
	public String SERVER_FRAME_POS_Y = "server.frame.pos.y";
	public String SERVER_FRAME_DIM_X = "server.frame.dim.x";
	public String SERVER_FRAME_DIM_Y = "server.frame.dim.y";
	// UI look and feel
	public static final String LOOK_AND_FEEL = "LookAndFeel";
	// log level
	public static final String LOGGING = "TRACE";
	// Font
	public static final String FONT_NAME = "font.name";
	public static final String FONT_STYLE = "font.style";
	public static final String FONT_SIZE = "font.size";
	// working directory key in the super class, Properties
	public static final String USER_DIR = "user.dir";
	// the application working directory
	private String workingDir;
	// location of the application
	private String installDir; // not used
	// look and feel
	private String lookAndFeel;
	// the default application configuration file
	public static final String DEFAULT_CONFIG = "csm_wizard.conf";
	// the default header in the configuration file
	public static final String HEADER = "CSM Wizard Configuration File";
	// the configuration file handle
	private File file = null;
	private String fileName = null;
	// IO streams to the configuration file
	private FileInputStream in = null;
	private FileOutputStream out = null;
	// for application logging
	private Logger logger = Logger.getLogger(QSAdminUIProperties.class);
	// single reference of this class
	private static QSAdminUIProperties instance = null;
	/**
	* Constructor.
	* @exception Exception if the configuration file cannot be created
	* or loaded.
	*/
	private QSAdminUIProperties() throws Exception {
		// Passing the system properties as defaults makes getProperty fall back to JVM values such
		// as "user.dir" for keys the file lacks. store() writes only this object's own entries,
		// never these defaults.
		super(System.getProperties()); // superclass is java.util.Properties
		workingDir = Path
				.getPath(com.oblato.wgpr.builtins.Path.APPDATA);
		// If Path gives no directory, the JVM's current working directory is used.
		if (workingDir == null) {
		    workingDir = System.getProperty(USER_DIR);
		}
		// set the conf file to the working directory
		fileName = workingDir + File.separator + DEFAULT_CONFIG;
		// create the user default folder now, if it doesn't exist yet
		File file = new File(workingDir);
		// mkdir creates only the last folder level, and its result is not checked.
		if (!file.exists()) {
			// created the local user folder
			file.mkdir();
		}
		try {

			this.file = new File(fileName);
			if (!this.file.exists()) {
				if (!this.file.createNewFile()) {
					// ok, it failed
					throw new Exception(
							"Configuration file: "
									+ fileName
									+ " could not be created.  Unable to start the application.");
				}
			}
		} catch (IOException ex) {
			throw new Exception("Configuration file: " + fileName
					+ " could not be created.  Unable to start the application.");
		}
		// The file is loaded before refresh() so that defaults are filled only for keys the file
		// does not already hold.
		load();
		refresh();
		return;
	}
	/**
	* Return the application working directory.
	*/

	public String getWorkingDir() {
		return (workingDir);
	}

	public String getLookAndFeel() {
		return (lookAndFeel);
	}
	/**
	* Overridden this method to load the up-to-date values from
	* the file system.
	* @param key the key to lookup.
	* @return the value associated with the key on the file system.
	*/
	public synchronized String getProperty(String key) {
		// Every read reloads the file, so edits made on disk while running are picked up. A key
		// deleted from the file stays in memory, because load merges entries. A failed load is
		// only logged, and the in-memory value is returned.
		try {
			load();
		} catch (Exception ex) {
			logger.error(ex);
		}
		// now get the value
		return super.getProperty(key);
	}

	/**
	* Sets the value of the given key and stores it, since every read reloads the file.
	* @param key the key to set.
	* @param value the value to set.
	*/
	public synchronized Object setProperty(String key, String value) {
		// now, set the value
		Object old = super.setProperty(key, value);
		store();
		return (old);
	}

	/**
	* Load this configuration from the file system.
	* @exception Exception if any IOException occurs while loading
	* property information from the file system.
	*/
	public synchronized void load() throws Exception {
		in = new FileInputStream(file);
		try {
			load(in);
		} catch (Exception ex) {
			throw new Exception("Unable to load configuration file: "
					+ fileName);
		}
		in.close();
		in = null;
	}
	/**
	* Store this configuration to the file system.  This is called if
	* any property information has changed.
	*/
	public synchronized void store() {
		try {
			out = new FileOutputStream(file);
			String line = System.getProperty("line.separator");
			// Each line break in the header is followed by '#', so every header line reads back as
			// a comment. The trailing '#' adds an empty comment line.
			String header = HEADER + line
					+ "#To turn on application logging, set TRACE=on; "
					+ "to turn off, set TRACE=off" + line + "#";
			store(out, header);
			out.close();
		} catch (IOException ex) {
			// unable to save... not much we can do at this point
			logger.error(ex + ": unable to store " + fileName);
		}
		out = null;
	}
	/**
	* Store this property immediately.
	*/
	public synchronized void storeProperty(String key, String value) {
		// The value is set in memory before store() so the file receives it, through
		// super.setProperty, since this class's setProperty would store the file once more.
		super.setProperty(key, value);
		try {
			store();
		} catch (Exception ex) {
			; // no harm
		}
		return;
	}

	/**
	 * The instance is created lazily. If the constructor throws, instance stays null and the next
	 * call tries again.
	 */
	public static QSAdminUIProperties getInstance() throws Exception {
		if (instance == null) {
			instance = new QSAdminUIProperties();
		}
		return (instance);
	}

	/**
	* Lists all entries as key=value pairs.
	* @return a list of the entries. the list items are delimited
	* by newline characters.
	*/
	public String toString() {
		String schema;
		String result = "";
		// propertyNames() also lists the system-property defaults, and each getProperty below
		// reloads the file, once per key.
		for (Enumeration enumeration = propertyNames(); enumeration
				.hasMoreElements();) {
			schema = (String) enumeration.nextElement();
			if (schema == null) {
				continue;
			}
			// schema is case-sensitive...
			String path = getProperty(schema);
			result += schema + "=" + path + "\n";
		}
		return (result);
	}

	/**
	 * Fills in default values for missing keys, applies the look and feel
	 * and, in a separate thread, the font and colors, then stores the file.
	 */
	public void refresh() {
		lookAndFeel = getProperty(LOOK_AND_FEEL);
		if (lookAndFeel == null) {
			// The system look and feel class is stored so the file records a concrete value.
			lookAndFeel = UIManager.getSystemLookAndFeelClassName();
			setProperty(LOOK_AND_FEEL, lookAndFeel);
		}
		String string = "";
		// font
		if (getProperty(QSAdminUIProperties.FONT_NAME) == null) {
			setProperty(QSAdminUIProperties.FONT_NAME, "Dialog");
		}
		if (getProperty(QSAdminUIProperties.FONT_STYLE) == null) {
			setProperty(QSAdminUIProperties.FONT_STYLE, "plain");
		}
		if (getProperty(QSAdminUIProperties.FONT_SIZE) == null) {
			setProperty(QSAdminUIProperties.FONT_SIZE, "11");
		}
		// application generic debug logging
		if (getProperty(LOGGING) == null) {
			setProperty(LOGGING, "on");
		}
		// set the look and feel now.
		try {
			// The look and feel is set before the thread starts, because both methods the thread
			// calls enumerate the keys of the current look and feel defaults.
			UIManager.setLookAndFeel(getLookAndFeel());
		} catch (Exception ex) {
			logger.error(ex + ": unable to set the look and feel");
		}
		// set the font in a separate thread
		new Thread() {
			public void run() {
				setApplicationDefaultFont(
						getProperty(QSAdminUIProperties.FONT_NAME),
						getProperty(QSAdminUIProperties.FONT_STYLE),
						getProperty(QSAdminUIProperties.FONT_SIZE));
				setSwingComponentProperties();
				// The defaults filled in above were stored as they were set; this stores the file
				// again, on the new thread, after refresh() has returned.
				store();
			}
		}.start();
		return;
	}
	/**
	* This method sets the default font for the entire application, that is, by changing
	* those relevant keys that defines the "FontUIResource", a Swing object.
	* @param familyName the font name such as "Courier".
	* @param style the font style such as "bold".
	* @param size the font size such as "12"
	*/
	public static void setApplicationDefaultFont(String familyName,
			String style, String size) {
		// If any value is null, the fonts are left unchanged.
		if ((familyName == null) || (style == null) || (size == null)) {
			return; // cannot proceed
		}
		familyName = familyName.trim();
		// if the style is undefined, then set it to plain
		style = style.trim();
		// Matching is exact and case-sensitive. "Bold" or any other value gives plain, and
		// bold-italic cannot be chosen.
		int intStyle = Font.PLAIN;
		if (style.equals("bold")) {
			intStyle = Font.BOLD;
		} else if (style.equals("italic")) {
			intStyle = Font.ITALIC;
		}
		size = size.trim();
		javax.swing.plaf.FontUIResource fuir = new javax.swing.plaf.FontUIResource(
				familyName, intStyle, Integer.parseInt(size));
		ArrayList list = new ArrayList();
		Set keys = UIManager.getLookAndFeelDefaults().keySet();
		Object obj = null;
		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			obj = iter.next();
			String key = obj.toString();
			if (key.endsWith(".font")) {
				list.add(obj);
			}
		}
		// now set the default font
		for (int i = 0; i < list.size(); i++) {
			// Every key ending in ".font" is cast to String. A non-String key would throw
			// ClassCastException.
			String key = (String) list.get(i);
			if (key.equals("PasswordField.font")) {
				continue; // always immune to this
			}
			UIManager.put(list.get(i), fuir);
		}
	}
	/**
	 * This method sets the selection colors for the GUI components
	 * of the Swing library including List, Table, Tree, etc.
	 * Menu components are left unchanged.
	 */
	public void setSwingComponentProperties() {
		Color color = new Color(202, 202, 255);
		Color foreColor = Color.BLACK;
		ArrayList list = new ArrayList();
		Set set = UIManager.getLookAndFeelDefaults().keySet();
		Object o = null;
		String key = null;
		for (Iterator iter = set.iterator(); iter.hasNext();) {
			o = iter.next();
			key = o.toString();
			if (key.endsWith(".selectionBackground")) {
				// Any key containing "Menu" anywhere, such as MenuItem or PopupMenu, keeps its
				// look and feel color.
				if (key.indexOf("Menu") == -1) {
					UIManager.put(o, color);
				}
			} else if (key.endsWith(".selectionForeground")) {
				if (key.indexOf("Menu") == -1) {
					UIManager.put(o, foreColor);
				}
			}
		}
	}
	/**
	 * This helper method retrieves the path in which configurations are saved.
	 * @return the path, or an empty string if none is available.
	 */
	public String getSaveConfigPath() {
		String path = null;
		if (path != null && path.length() > 0) {
			// is the path valid?
			try {
				File file = new File(path);
				if (!file.isDirectory()) {
					// then, check to see if it's good, that is, ok
					int index = 0;
					int lastSlashIndex = 0;
					for (; index < path.length(); index++) {
						if (path.charAt(index) == java.io.File.separatorChar) {
							lastSlashIndex = index;
						}
					}
					path = path.substring(0, lastSlashIndex + 1);
					file = new File(path);
				}
				if (!file.exists()) {
					path = null;
				}
			} catch (Exception e) {
				// nothing to do.
			}
		}
		// if, empty, then may be we have the user directory path...
		if (path == null || path.length() == 0) {
			if (path != null && path.length() > 0) {
				path = path + java.io.File.separatorChar + "configs"
						+ java.io.File.separatorChar;
				try {
					File file = new File(path);
					if (!file.exists()) {
						file.mkdir();
					}
				} catch (Exception e) {
					// bummer, nothing to do here.
				}
			}
		}
		// if still empty, then may be we have the 'configs' folder already
		if (path == null || path.length() == 0) {
			if (path != null && path.length() > 0) {
				path = path + java.io.File.separatorChar;
			}
		}
		// if STILL empty, well, okay then.
		if (path == null) {
			// The result is never null; callers get "" when no path is available.
			path = "";
		}
		return path;
	}
}
