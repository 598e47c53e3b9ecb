package com.oblato.uiutil;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import javax.swing.UIManager;
import javax.swing.plaf.InsetsUIResource;

import org.apache.log4j.Logger;

/**
 * Reads wsm_java.conf once, when the class is first loaded, so edits to the file take effect only
 * after a restart.
 */
public class LookAndFeelUtils {
	private static final Logger logger = Logger.getLogger(LookAndFeelUtils.class);
	
	private static final String COMMON_PREFS = "wsm_java.conf";
	private static final String ENV_APPDATA_TOP = "APPDATA_TOP";
	private static final String USER_DIR = "user.dir";

	/**
	 * Starts true and becomes false only when the file names the Windows look and feel. A missing
	 * or unreadable file leaves it true, so the FlatLaf defaults below still apply.
	 */
	private static boolean hasCommonPrefs = true;
	private static final Properties properties = new Properties();
	
	static {
		// locate the common preferences file, falling back to the working directory
		String dir = System.getProperty(ENV_APPDATA_TOP);
		if (dir == null) {
			dir = System.getProperty(USER_DIR);
		}
		
		Path path = Paths.get(dir, COMMON_PREFS);
		if (Files.exists(path)) {
			// load wsm_java.conf into properties
			try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
				properties.load(reader);
				
				// force use of Java JFileChooser, not the native file system's file selector
				System.setProperty("flatlaf.useSystemFileChooser", "false");
				
				// with the Windows look and feel configured, the common preferences are not applied
				if ("com.sun.java.swing.plaf.windows.WindowsLookAndFeel".equals(properties.getProperty("lookAndFeel"))) {
					hasCommonPrefs = false;
				}
			} catch (IOException ioe) {
				logger.error("Error loading " + COMMON_PREFS + " properties file: " + ioe.getMessage(), ioe);
			}
		}
	}
	
	private LookAndFeelUtils() {}
	
	public static boolean hasCommonPrefs() {
		return hasCommonPrefs;
	}
	
	/**
	 * Returns true only when the look and feel was installed. It returns false when common prefs
	 * are off or any step throws. The flatlaf.* system properties are set before setLookAndFeel so
	 * they are in place when the look and feel initializes.
	 */
	public static boolean configureLookAndFeel() {
		if (hasCommonPrefs()) {
			try {
				String lookAndFeel = properties.getProperty("lookAndFeel","com.formdev.flatlaf.FlatLightLaf");
				String menuBarEmbedded = properties.getProperty("flatlaf.menuBarEmbedded","false");
				String useWindowDecorations = properties.getProperty("flatlaf.useWindowDecorations","false");
				String useSystemFileChooser = properties.getProperty("flatlaf.useSystemFileChooser",System.getProperty("flatlaf.useSystemFileChooser","true"));
				String arrowType = properties.getProperty("Component.arrowType","triangle");
				
				System.setProperty("flatlaf.menuBarEmbedded",menuBarEmbedded);
				System.setProperty("flatlaf.useWindowDecorations",useWindowDecorations);
				System.setProperty("flatlaf.useSystemFileChooser",useSystemFileChooser);				

				UIManager.setLookAndFeel(lookAndFeel);
				UIManager.put("Component.arrowType", arrowType);
				UIManager.put("TextArea.margin", new InsetsUIResource(1, 1, 1, 1));
				UIManager.put("Table.rowHeight", 16);
				UIManager.put("Tree.wideSelection", false); // so that the tree selection does not span the entire width of the component
				UIManager.put("ToolBar.floatable", true); // toolbars can be dragged away and docked somewhere else
				return true;
			} catch (Exception e) {
				// Only the exception text is logged, without a stack trace.
				logger.error(e + ": unable to set the look and feel");
				return false;
			}		
		}
		return false;
	}
}
