/*
 * Keeps the application's settings in one Properties table that falls back to the JVM system
 * properties and is saved to a pm.conf file in a per-user working directory. getInstance builds
 * the object lazily: the constructor ensures the directory and file exist, loads the file, then
 * refresh fills missing defaults, caches derived values (install directory, look and feel,
 * highlight flags and colours, event commands) and applies the look and feel. A background thread
 * then sets fonts and selection colours and writes the file back. The recent-file history is kept
 * as numbered config.history.N keys, capped by config.history.size and rewritten and saved by the
 * history methods. Error message templates start in English and are replaced by localized strings
 * when the resource bundle supplies them.
 */
package com.oblato.vpm.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.ui.PolicyHighlighterPane;
import com.oblato.vpm.ui.util.UIUtils;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class VpmProperties extends Properties implements VpmPropertiesConst {
	private static Logger logger = Logger.getLogger(VpmProperties.class);
	static final String resourceFile = "com.oblato.vpm.util.Resource";
	static ResourceBundle res = null;
	static {
		// resourceDefaults runs before initLocalization so that each message keeps an English
		// template when its localized key is absent; any failure is logged and class loading goes
		// on.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	}
	/**
	 * MessageFormat patterns whose {0} receives a path; the static block assigns them, and the
	 * values survive because these declarations have no initializer that would run later and reset
	 * them.
	 */
	private static String workingDirCouldNotBeCreatedExcpMsg;
	private static String configurationFileCouldNotBeCreatedExcpMsg;
	private static String unableToLoadConfigurationFileExcpMsg;
	
	/**
	 * Created by the first getInstance call and returned by every later one.
	 */
	private static VpmProperties instance = null;

	private String workingDir;
	private String installDir;
	private String lookAndFeel;

	public static final String DEFAULT_CONFIG = "pm.conf";
	public static final String HEADER = "Policy Manager Application Configuration File";

	private File file = null;
	private String fileName = null;
	private FileInputStream in = null;
	private FileOutputStream out = null;
	/**
	 * Maps an event name, the key with its "event." prefix removed, to its command string; filled
	 * by loadUIEvents during refresh.
	 */
	private HashMap events = new HashMap();

	/**
	 * Cached from the policy.highlight.* keys by refreshPolicyColors; the setters change only
	 * these fields, not the stored properties.
	 */
	private boolean policyHighlightEnabled;
	private boolean policyNormalHighlightEnabled;
	private boolean policyBovpnHighlightEnabled;
	private boolean policyMixedHighlightEnabled;
	private boolean policyDvcpHighlightEnabled;

	private Color policyNormalHighlightTxtColor;
	private Color policyNormalHighlightBkgColor;

	private Color policyBovpnHighlightTxtColor;
	private Color policyBovpnHighlightBkgColor;

	private Color policyMixedHighlightTxtColor;
	private Color policyMixedHighlightBkgColor;

	private Color policyDvcpHighlightTxtColor;
	private Color policyDvcpHighlightBkgColor;

	private VpmProperties() throws Exception {
		// System properties become the defaults table, so getProperty falls back to them (refresh
		// reads os.name this way), while store writes only keys held in this table itself.
		super(System.getProperties());
		// APPDATA_TOP is preferred; without it the process's current directory is used.
		workingDir = System.getProperty("APPDATA_TOP");
		if (workingDir == null)
			workingDir = System.getProperty("user.dir");
		File f = new File(workingDir);
		if (!f.exists()) {
			f.mkdirs();
			// mkdirs can fail without throwing, so existence is checked again and construction
			// stops with the localized message.
			if(!f.exists()) {
				Object arguments[] = {workingDir};          
				String msg = MessageFormat.format(workingDirCouldNotBeCreatedExcpMsg, arguments);
				Exception ex = new Exception(msg);
				throw ex;
			}
		}
		fileName = workingDir + File.separator + DEFAULT_CONFIG;
		Object arguments[] = {fileName};          
		// Formatted once before the try because both failure paths below throw the same message.
		String excpMsg = MessageFormat.format(configurationFileCouldNotBeCreatedExcpMsg, arguments);
		try {
			file = new File(fileName);
			// An existing file is kept as is; a new one starts empty, so the first run loads
			// nothing and refresh supplies every default.
			if (!file.exists() && !file.createNewFile()) {
				Exception ex = new Exception(excpMsg);
				throw ex;				
			}
		} catch (IOException ie) {
			Exception e = new Exception(excpMsg);
			throw e;			
		}
		// load has to come before refresh, which only fills keys the file did not supply.
		load();
		refresh();
	}

	public String getInstallDir() {
		return installDir;
	}

	public String getWorkingDir() {
		return workingDir;
	}

	public String getLookAndFeel() {
		return lookAndFeel;
	}

	public void setPolicyHighlightEnabled(boolean attr) {
		policyHighlightEnabled = attr;
	}

	public boolean isPolicyHighlightEnabled() {
		return policyHighlightEnabled;
	}

	public void setPolicyNormalHighlightEnabled(boolean attr) {
		policyNormalHighlightEnabled = attr;
	}

	public boolean isPolicyNormalHighlightEnabled() {
		return policyNormalHighlightEnabled;
	}

	public void setPolicyNormalHighlightTxtColor(Color color) {
		policyNormalHighlightTxtColor = color;
	}

	public Color getPolicyNormalHighlightTxtColor() {
		return policyNormalHighlightTxtColor;
	}

	public void setPolicyNormalHighlightBkgColor(Color color) {
		policyNormalHighlightBkgColor = color;
	}

	public Color getPolicyNormalHighlightBkgColor() {
		return policyNormalHighlightBkgColor;
	}

	public void setPolicyBovpnHighlightEnabled(boolean attr) {
		policyBovpnHighlightEnabled = attr;
	}

	public boolean isPolicyBovpnHighlightEnabled() {
		return policyBovpnHighlightEnabled;
	}

	public void setPolicyBovpnHighlightTxtColor(Color color) {
		policyBovpnHighlightTxtColor = color;
	}

	public Color getPolicyBovpnHighlightTxtColor() {
		return policyBovpnHighlightTxtColor;
	}

	public void setPolicyBovpnHighlightBkgColor(Color color) {
		policyBovpnHighlightBkgColor = color;
	}

	public Color getPolicyBovpnHighlightBkgColor() {
		return policyBovpnHighlightBkgColor;
	}

	public void setPolicyMixedHighlightEnabled(boolean attr) {
		policyMixedHighlightEnabled = attr;
	}

	public boolean isPolicyMixedHighlightEnabled() {
		return policyMixedHighlightEnabled;
	}

	public void setPolicyMixedHighlightTxtColor(Color color) {
		policyMixedHighlightTxtColor = color;
	}

	public Color getPolicyMixedHighlightTxtColor() {
		return policyMixedHighlightTxtColor;
	}

	public void setPolicyMixedHighlightBkgColor(Color color) {
		policyMixedHighlightBkgColor = color;
	}

	public Color getPolicyMixedHighlightBkgColor() {
		return policyMixedHighlightBkgColor;
	}

	public void setPolicyDvcpHighlightEnabled(boolean attr) {
		policyDvcpHighlightEnabled = attr;
	}

	public boolean isPolicyDvcpHighlightEnabled() {
		return policyDvcpHighlightEnabled;
	}

	public void setPolicyDvcpHighlightTxtColor(Color color) {
		policyDvcpHighlightTxtColor = color;
	}

	public Color getPolicyDvcpHighlightTxtColor() {
		return policyDvcpHighlightTxtColor;
	}

	public void setPolicyDvcpHighlightBkgColor(Color color) {
		policyDvcpHighlightBkgColor = color;
	}

	public Color getPolicyDvcpHighlightBkgColor() {
		return policyDvcpHighlightBkgColor;
	}

	/**
	 * Locks on this instance, the same monitor that load, store and storeProperty hold.
	 */
	public synchronized String getProperty(String key) {
		return super.getProperty(key);
	}

	public synchronized Object setProperty(String key, String value) {
		return super.setProperty(key, value);
	}

	/**
	 * Reads the file into the table, overwriting keys it contains and keeping the rest; a failure
	 * to open the file propagates unchanged, while a parse error is rethrown with the localized
	 * message naming the file.
	 */
	public synchronized void load() throws Exception {
		in = new FileInputStream(file);
		try {
			load(in);			
		} catch (Exception ex) {
			Object arguments[] = {fileName};
			String excpMsg = MessageFormat.format(unableToLoadConfigurationFileExcpMsg, arguments);
			Exception e = new Exception(excpMsg);
			throw e;
		}

		in.close();
		in = null;
	}

	/**
	 * Rewrites the whole file from this table; the header carries line.separator so the TRACE hint
	 * lands on its own # comment line, and I/O errors are only logged.
	 */
	public synchronized void store() {
		try {
			out = new FileOutputStream(file);
			String line_sep = System.getProperty("line.separator");
			String header = HEADER
               + line_sep
               + "#To turn on application logging, set TRACE=on; " 
			   + "to turn off, set TRACE=off"
               + line_sep + "#";
			store(out, header);
			out.close();

		} catch (IOException ex) {
			logger.error(ex + ": unable to store " + fileName);
		}
		out = null;
	}

	/**
	 * Sets the value and saves at once; any exception from saving is dropped, so the caller gets
	 * no sign of failure.
	 */
	public synchronized void storeProperty(String key, String value) {
		setProperty(key, value);

		try {
			store();
		} catch (Exception e) {
		}
	}

	/**
	 * The first call does the full load-and-refresh work; if the constructor throws, instance
	 * stays null and the next call tries again.
	 */
	public static VpmProperties getInstance() throws Exception {
		if (instance == null) {
			instance = new VpmProperties();
		}
		return instance;
	}

	/**
	 * Returns null for an event with no matching "event." key.
	 */
	public String getEventExec(String action_event) {
		return (String) events.get(action_event);
	}

	/**
	 * propertyNames includes the system-property defaults, so the text lists them too, one
	 * name=value per line.
	 */
	public String toString() {
		String tmp = "";
		String name;

		Enumeration list = propertyNames();
		while (list.hasMoreElements()) {
			name = (String) list.nextElement();
			if (name != null) {
				String value = getProperty(name);
				tmp += name + "=" + value + "\n";
			}
		}

		return tmp;
	}

	public void refresh() {
		// The fallback to the working directory is cached only, never written back to the table.
		installDir = getProperty("InstallDir");
		if (installDir == null) {
			installDir = workingDir;
		}

		lookAndFeel = getProperty("LookAndFeel");
		if (lookAndFeel == null) {
			// Recording the chosen default makes the next store persist it.
			lookAndFeel = UIManager.getSystemLookAndFeelClassName();
			setProperty("LookAndFeel", lookAndFeel);
		}
		if (getProperty("event.config.exec") == null) {
			// os.name is not in the file, so this reads it from the system-property defaults; on
			// Windows write.exe becomes the default, elsewhere an empty command.
			if (getProperty("os.name").startsWith("Win")) {
				setProperty("event.config.exec", "write.exe");
			} else {
				setProperty("event.config.exec", "");
			}
		}

		if (getProperty("config.history.size") == null) {
			setProperty("config.history.size", "5");
		}

		if (getProperty("revision.history.size") == null) {
			setProperty("revision.history.size", "10");
		}

		if (getProperty("font.name") == null) {
			setProperty("font.name", "Dialog");
		}

		if (getProperty("font.style") == null) {
			setProperty("font.style", "plain");
		}

		// font.size is always replaced, whatever the file held: 12 when the default locale's
		// country is CN, 11 otherwise.
		if (Locale.getDefault().getCountry().equalsIgnoreCase("CN")) {
			setProperty("font.size", "12");
		} else {
			setProperty("font.size", "11");
		}

		if (getProperty("arena.view") == null)
			setProperty("arena.view", "details");

		if (getProperty("license.feature.color") == null) {
			setProperty("license.feature.color", "0x550000");
		}

		if (getProperty("license.feature.expired.color") == null) {
			setProperty("license.feature.expired.color", "0x550000");
		}
		// Runs after the defaults above and reads the policy.highlight.* keys into the cached
		// fields.
		refreshPolicyColors();

		// app.log is dropped whenever present, so the next store writes the file without it.
		if (getProperty("app.log") != null) {
			remove("app.log");
		}
		if (getProperty("TRACE") == null) {
			setProperty("TRACE", "on");
		}
		if (getProperty("ShowXAuthSettingForBovpn") == null) {
			setProperty("ShowXAuthSettingForBovpn", "false");
		}

		if (getProperty("config.file.backup") == null) {
			setProperty("config.file.backup", "false");
		}

		// Called after the defaults so a newly added event.config.exec is picked up as event
		// config.exec.
		loadUIEvents();

		try {
			UIManager.setLookAndFeel(getLookAndFeel());
		} catch (Exception ex) {
			logger.error(ex + ": unable to set the look and feel");
		}

		// Fonts, margins and selection colours are applied on a separate thread, followed by
		// store, so the saved file includes every default set above; the constructor may return
		// before this finishes.
		Thread glfThread = new Thread() {
			public void run() {
				UIUtils.setApplicationDefaultFont(getProperty("font.name"),
						getProperty("font.style"),
						getProperty("font.size"));
				UIUtils.fixSwingComponentsMargin();
				setSwingComponentProperties();
				store();
			}
		};
		glfThread.start();
	}

	/**
	 * keys() walks only this table, not the system-property defaults, so only events defined in
	 * the file or set here are found; a key of exactly "event." fails the length check and is
	 * skipped.
	 */
	private void loadUIEvents() {
		String key, event, cmd;
		Enumeration list = keys();

		key = event = cmd = null;
		while (list.hasMoreElements()) {
			key = (String) list.nextElement();
			key = key.trim();

			if (key != null && key.startsWith("event.")
					&& key.length() > "event.".length()) {
				event = key.substring("event.".length());
				cmd = getProperty(key);
				if (cmd != null || cmd.length() > 0) {
					events.put(event, cmd);
				}
			}
		}
	}

	/**
	 * Every look-and-feel default whose key ends in .selectionBackground or .selectionForeground
	 * gets the application's selection colour, except keys containing "Menu", which keep the look
	 * and feel's own colours.
	 */
	public void setSwingComponentProperties() {
		Color newBkg = VpmUIManager.getColor("default.selection.background");
		Color newFrg = VpmUIManager.getColor("default.selection.foreground");

		ArrayList vec = new ArrayList();

		Object[] keys = UIManager.getLookAndFeelDefaults().keySet().toArray();

		String key = null;

		for (int i = 0; i < keys.length; i++) {
			key = keys[i].toString();
			if (key.endsWith(".selectionBackground")) {
				if (key.indexOf("Menu") == -1)
					UIManager.put(keys[i], newBkg);
			} else if (key.endsWith(".selectionForeground")
					&& key.indexOf("Menu") == -1)
				UIManager.put(keys[i], newFrg);
		}
	}

	/**
	 * Moves the given file to the front of the history. Example with size 5 and history a,b,c:
	 * setLastFile("b") first collects a,c, then inserts b, giving config.history.0=b, 1=a, 2=c;
	 * with five distinct entries and a new file, six are collected and only the first five are
	 * written, so the oldest falls off.
	 */
	public void setLastFile(String lastConfigFile) {
		ArrayList vec = null;

		// Stays 5 when config.history.size is missing or not a number, since parseInt throws
		// NumberFormatException for both.
		int historySize = 5;
		try {
			historySize = Integer
					.parseInt(getProperty("config.history.size"));
		} catch (NumberFormatException e) {
		}
		vec = new ArrayList();
		String[] history_files = getFileHistory();

		for (int i = 0; i < historySize; i++) {
			if (history_files[i] != null && !history_files[i].equals(lastConfigFile))
				vec.add(history_files[i]);
		}
		vec.add(0, lastConfigFile);

		Enumeration propertyNames = this.propertyNames();
		while (propertyNames.hasMoreElements()) {
			String propertyName = (String) propertyNames.nextElement();
			// Every numbered key is removed before rewriting, so no stale entry remains past the
			// end of the new, possibly shorter list.
			if (propertyName.matches("config.history.[0-9]+")) {
				remove(propertyName);
			}
		}

		for (int i = 0; i < historySize && i < vec.size(); i++) {
			String fileToWrite = (String) vec.get(i);
			String propMsg = "config.history" + "." + i;

			setProperty(propMsg, fileToWrite);
		}
		store();
	}

	public String getLastFile() {
		return getProperty("config.history" + "." + 0);
	}

	/**
	 * Removes one file and shifts the rest down. Example: history a,b,c, deleting b writes 0=a and
	 * 1=c, and the old key 2 is removed by the sweep below.
	 */
	public void deleteFileFromHistory(String lastConfigFile) {
		ArrayList vec = null;
		int historySize = 5;
		try {
			historySize = Integer
					.parseInt(getProperty("config.history.size"));
		} catch (NumberFormatException e) {
		}

		vec = new ArrayList();
		String[] history_files = getFileHistory();

		for (int i = 0; i < historySize; i++) {
			if ((null != history_files[i])
					&& (!history_files[i].equals(lastConfigFile))) {
				vec.add(history_files[i]);
			}
		}

		Enumeration propertyNames = this.propertyNames();
		while (propertyNames.hasMoreElements()) {
			String propertyName = (String) propertyNames.nextElement();
			if (propertyName.matches("config.history.[0-9]+")) {
				remove(propertyName);
			}
		}

		for (int i = 0; i < historySize && i < vec.size(); i++) {
			String fileToWrite = (String) vec.get(i);
			String propMsg = "config.history" + "." + i;

			setProperty(propMsg, fileToWrite);
		}
		store();
	}

	/**
	 * Picks a directory for saving a configuration, trying in turn the folder of the last opened
	 * file, a configs folder under APPDOCS_TOP, and user.dir; a path taken from the last file ends
	 * with the separator.
	 */
	public String getSaveConfigPath() {

		String directory = null;
		String file_name = getLastFile();

		// Get the directory name from the file name

		if (file_name != null && file_name.length() > 0) {
			directory = file_name;
			try {
				File file = new File(file_name);
				if (!file.isDirectory()) {
					int index = 0;
					// Finds the last separator. Example on Windows: C:\cfg\a.xml has its last
					// separator at index 6, so the directory becomes C:\cfg\ with the trailing
					// separator kept.
					for (int i = 0; i < file_name.length(); i++) {
						if (file_name.charAt(i) == File.separatorChar) {
							index = i;
						}
					}

					directory = file_name.substring(0, index + 1);
					file = new File(directory);
				}
				// A last-used location that no longer exists is discarded so the next fallback is
				// tried.
				if (!file.exists()) {
					directory = null;
				}
			} catch (Exception e) {
			}
		}

		// If no file name was found, get the top of the user's application data

		if (directory == null || directory.length() == 0) {
			// The configs folder is created on demand; a failure to create it is ignored and the
			// path is still returned.
			directory = getProperty("APPDOCS_TOP");
			if (directory != null && directory.length() > 0) {
				directory = directory + File.separatorChar + "configs"
				+ File.separatorChar;
				// Create the directory if it is not there
				try {
					File file = new File(directory);
					if (!file.exists())
						file.mkdirs();
				} catch (Exception e) {
				}
			}
		}

		// If there still is no directory, get user.dir setting

		if (directory == null || directory.length() == 0) {
			directory = getProperty("user.dir");
			if (directory != null && directory.length() > 0)
				directory = directory + File.separatorChar;
		}

		// Never returns null; the empty string means every source failed.
		if (directory == null)
			directory = "";

		return directory;
	}

	/**
	 * Returns an array of exactly config.history.size slots, each null where no config.history.N
	 * key exists.
	 */
	public String[] getFileHistory() {
		int historySize = 5;
		try {
			historySize = Integer
					.parseInt(getProperty("config.history.size"));
		} catch (NumberFormatException e) {
		}

		String[] list = new String[historySize];
		for (int i = 0; i < historySize; i++)
			list[i] = getProperty("config.history" + "." + i);

		return list;
	}

	/**
	 * Walks a snapshot of the history and deletes entries whose files are gone; it stops at the
	 * first null slot because the history methods keep entries packed from index 0.
	 */
	public void cleanFileHistory() {
		String file_name;
		File file = null;

		String[] files = getFileHistory();

		for (int i = 0; i < files.length; i++) {
			if ((file_name = files[i]) == null)
				break;
			file = new File(file_name);

			// If the file does not exist remove that
			// history from the preference.

			if (!file.exists())
				deleteFileFromHistory(file_name);
		}
	}

	/**
	 * Reads each highlight flag and colour pair with its default. A flag is on only when the whole
	 * value matches one of the listed words, case-sensitively, so TRUE counts as off. Colours are
	 * stored as the signed decimal from Color.getRGB: opaque white is -1, and new Color(-1) gives
	 * white again because the alpha byte is ignored. An unparsable colour is logged and falls back
	 * to black text or a white background.
	 */
	private void refreshPolicyColors() {
		String key = null;
		
		// Option to turn off rule coloring
		key = "policy.highlight.global";
        // The global switch defaults to on; the normal-policy switch just below defaults to off.
        setPolicyHighlightEnabled(getProperty(key, "true").matches("y|yes|yep|1|true|on|enable[d]?"));        
        
        key = "policy.highlight.normal";
        setPolicyNormalHighlightEnabled(getProperty(key, "false").matches("y|yes|yep|1|true|on|enable[d]?"));

		key = "policy.highlight.normal.textcolor";
        String colorText = getProperty(key, String.valueOf(PolicyHighlighterPane.DEFAULT_COLOR_NORMAL_TEXT.getRGB()));
        try {
            setPolicyNormalHighlightTxtColor(new Color(Integer.parseInt(colorText))); 
        } catch (Exception e) {
        	logger.warn("Invalid color format: " + colorText);
            setPolicyNormalHighlightTxtColor(Color.BLACK);
        }

		key = "policy.highlight.normal.backcolor";
        String backText = getProperty(key, String.valueOf(PolicyHighlighterPane.DEFAULT_COLOR_NORMAL_BACKGROUND.getRGB()));
        try {
            setPolicyNormalHighlightBkgColor(new Color(Integer.parseInt(backText)));
        } catch (Exception e) {
        	logger.warn("Invalid color format: " + backText);
            setPolicyNormalHighlightBkgColor(Color.WHITE);
        }

		key = "policy.highlight.bovpn";
		setPolicyBovpnHighlightEnabled(getProperty(key, "true").matches("y|yes|yep|1|true|on|enable[d]?"));
                
		key = "policy.highlight.bovpn.textcolor";
		colorText = getProperty(key, String.valueOf(PolicyHighlighterPane.DEFAULT_COLOR_BOVPN_TEXT.getRGB()));
        try {
            setPolicyBovpnHighlightTxtColor(new Color(Integer.parseInt(colorText)));
        } catch (Exception e) {
        	logger.warn("Invalid color format: " + colorText);
            setPolicyBovpnHighlightTxtColor(Color.BLACK);
        }

		key = "policy.highlight.bovpn.backcolor";
        backText = getProperty(key, String.valueOf(PolicyHighlighterPane.DEFAULT_COLOR_BOVPN_BACKGROUND.getRGB()));
        try {
            setPolicyBovpnHighlightBkgColor(new Color(Integer.parseInt(backText)));
        } catch (Exception e) {
        	logger.warn("Invalid color format: " + backText);
            setPolicyBovpnHighlightBkgColor(Color.WHITE);
        }

		key = "policy.highlight.mixed";
		setPolicyMixedHighlightEnabled(getProperty(key, "true").matches("y|yes|yep|1|true|on|enable[d]?"));
                
		key = "policy.highlight.mixed.textcolor";
		colorText = getProperty(key, String.valueOf(PolicyHighlighterPane.DEFAULT_COLOR_MIXED_TEXT.getRGB()));
        try {
            setPolicyMixedHighlightTxtColor(new Color(Integer.parseInt(colorText)));
        } catch (Exception e) {
        	logger.warn("Invalid color format: " + colorText);
            setPolicyMixedHighlightTxtColor(Color.BLACK);
        }

		key = "policy.highlight.mixed.backcolor";
        backText = getProperty(key, String.valueOf(PolicyHighlighterPane.DEFAULT_COLOR_MIXED_BACKGROUND.getRGB()));
        try {
            setPolicyMixedHighlightBkgColor(new Color(Integer.parseInt(backText)));
        } catch (Exception e) {
        	logger.warn("Invalid color format: " + backText);
            setPolicyMixedHighlightBkgColor(Color.WHITE);
        }

		key = "policy.highlight.dvcp";
		setPolicyDvcpHighlightEnabled(getProperty(key, "true").matches("y|yes|yep|1|true|on|enable[d]?"));
                
		key = "policy.highlight.dvcp.textcolor";
		colorText = getProperty(key, String.valueOf(PolicyHighlighterPane.DEFAULT_COLOR_DVCP_TEXT.getRGB()));
        try {
            setPolicyDvcpHighlightTxtColor(new Color(Integer.parseInt(colorText)));
        } catch (Exception e) {
        	logger.warn("Invalid color format: " + colorText);
            setPolicyDvcpHighlightTxtColor(Color.BLACK);
        }

		key = "policy.highlight.dvcp.backcolor";
        backText = getProperty(key, String.valueOf(PolicyHighlighterPane.DEFAULT_COLOR_DVCP_BACKGROUND.getRGB()));
        try {
            setPolicyDvcpHighlightBkgColor(new Color(Integer.parseInt(backText)));
        } catch (Exception e) {
        	logger.warn("Invalid color format: " + backText);
            setPolicyDvcpHighlightBkgColor(Color.WHITE);
        }
	}
	
	private Color getColor(String key) {
		String msg = null;
		Color color = null;
		msg = getProperty(key);
		if (msg != null) {
			try {
				color = new Color(Integer.parseInt(msg));
			} catch (NumberFormatException nfe) {
				logger.warn("Invalid color format: " + msg);
			}
		}
		return color;
	}

	private void setPolicyColors(String textKey, Color textDefaultColor,
			String backKey, Color backDefaultColor) {
		Color color = null;
		String colorText = getProperty(textKey, String.valueOf(Color.BLACK
				.getRGB()));
		try {
			color = new Color(Integer.parseInt(colorText));
		} catch (Exception e) {
			logger.warn("Invalid color format: " + colorText);
			color = Color.BLACK;
		}

		color = null;
		String backText = getProperty(backKey, String.valueOf(Color.WHITE
				.getRGB()));
		try {
			color = new Color(Integer.parseInt(backText));
		} catch (Exception e) {
			logger.warn("Invalid color format: " + backText);
			color = Color.WHITE;
		}
	}

	/**
	 * English fallbacks used when the resource bundle lacks a string; each takes the path as {0}.
	 */
	private static void resourceDefaults() {
		workingDirCouldNotBeCreatedExcpMsg = "Application working directory: {0} could not be created for user. Unable to start the application.";
		configurationFileCouldNotBeCreatedExcpMsg = "Configuration file: {0} could not be created.  Unable to start the application.";
		unableToLoadConfigurationFileExcpMsg = "Unable to load configuration file: {0}";
	}

	/**
	 * Each template is replaced only when the bundle returns a non-null string; any error is
	 * logged and the English defaults stay.
	 */
	private static void initLocalization() {
		try {
			String wrkDirCrtdExcpMsg = LocalizeUtils.getResStr(res,"VpmProperties.msg.workingDirCouldNotBeCreatedExcpMsg");
			if(wrkDirCrtdExcpMsg != null) {
				workingDirCouldNotBeCreatedExcpMsg = wrkDirCrtdExcpMsg;
			}
			
			String confFileCrtdExcpMsg = LocalizeUtils.getResStr(res,"VpmProperties.msg.configurationFileCouldNotBeCreatedExcpMsg");
			if(confFileCrtdExcpMsg != null) {
				configurationFileCouldNotBeCreatedExcpMsg = confFileCrtdExcpMsg;
			}

			String unableLoadConfFileExcpMsg = LocalizeUtils.getResStr(res,"VpmProperties.msg.unableToLoadConfigurationFileExcpMsg");
			if(unableLoadConfFileExcpMsg != null) {
				unableToLoadConfigurationFileExcpMsg = unableLoadConfFileExcpMsg;
			}		
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
}
