package com.oblato.logviewer;

import com.oblato.cpm.util.help.HelpException;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.logviewer.ui.LvAppFrame;
import com.oblato.logviewer.util.Arguments;
import com.oblato.util.CustomKeyManager;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Entry point: parses arguments, loads properties, sets up file logging and help, then builds the
 * frame on the Swing event thread.
 */
public class LogViewerApp {

	//Logging object
	static Logger logger = Logger.getLogger(LogViewerApp.class);  //LogViewer Log4J class

	private static LogViewerProperties lvConf = null;   // Logviewer Properties
	private static Arguments appArgs = null;            // application arguments

	// The below code & logic will be executed during Class Loading
	public static CustomKeyManager keyManager = null ;

	private static String helpMapDir = "";
	static {
		keyManager = new CustomKeyManager();
		keyManager.setServer("Log Server");

		// helpMapDir stays "en-US" unless LogViewerConsts.HELP_MAP_DIR is non-null. Any failure
		// while loading the constants is only logged, and the default is kept.
		try {
			helpMapDir = "en-US";
			// Load the LogViewerConsts
			new LogViewerConsts();
			String helpDirTemp = LogViewerConsts.HELP_MAP_DIR;
			if (helpDirTemp != null)
				helpMapDir = helpDirTemp;
		}catch (Throwable th) {
			logger.error(th.getMessage(), th);
		}
	}

	/**
	 * The main class to start the LogViewerApp
	 *
	 * @param args - Command line arguments
	 */
	public static void main(String[] args) {

		appArgs = new Arguments(args);						//parse the command-line arguments
		// Attaches a console appender to the root logger, so errors from loading properties are
		// visible before LogViewerLogging sets up file logging.
		BasicConfigurator.configure();

		try {
			lvConf = LogViewerProperties.getInstance();		//Loads configuration properties

		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			// Nothing can run without the properties, so the app exits with status 0 after the
			// user sees the message.
			System.exit(0);
		}

		//Initialize Log4J logging
		LogViewerLogging.initialize(lvConf);


		try {
			// The help path is the help dir, a separator, then helpMapDir. A HelpException is
			// logged only at debug level, so the app still starts without help.
			HelpManager.setHelpPath(lvConf.getHelpDir()+ File.separator +helpMapDir, "logviewer_help_map.csv");

		} catch (HelpException e) {
			logger.debug(e);
		}

		//Start the GUI for the Application
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();
			}
		});
	}

	/**
	* Sets the system look and feel and creates the application frame.
	*/
	private static void createAndShowGUI() {
		//set the lookandfeel to system
		String johnGalt = UIManager.getSystemLookAndFeelClassName();

		// Any look-and-feel failure is ignored, and the default look and feel stays in use.
		try {
			UIManager.setLookAndFeel(johnGalt);
		} catch (InstantiationException e) {
		} catch (ClassNotFoundException e) {
		} catch (UnsupportedLookAndFeelException e) {
		} catch (IllegalAccessException e) {
		}

		//Create and set up the window.
		JFrame.setDefaultLookAndFeelDecorated(true);
		LvAppFrame lvFrame = new LvAppFrame(lvConf, appArgs);
	}
}
