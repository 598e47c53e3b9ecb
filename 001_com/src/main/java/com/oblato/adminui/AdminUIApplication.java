package com.oblato.adminui;

import com.oblato.cpm.util.help.HelpException;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.CustomKeyManager;
import com.oblato.wgpr.builtins.Path;

import java.awt.Point;
import java.io.File;

import javax.swing.UIManager;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * class AdminUIApplication This class invokes the mainwindow of the
 * application. <br>
 * 
 */
public class AdminUIApplication {

	/**
	 * Class-wide logger; main uses it to report startup failures at debug level.
	 */
	static Logger logger = Logger.getLogger(AdminUIApplication.class);

	/**
	 * False keeps the size that AdminUIFrame restored from the stored properties; pack() would
	 * replace it with the layout's preferred size.
	 */
	private boolean packFrame = false;

	/**
	 * <code>keyManager</code> shared key manager of the application
	 * 
	 */
	public static CustomKeyManager keyManager = null;

	static {
		// Runs once at class load, so the shared key manager exists before main or any frame uses
		// it.
		keyManager = new CustomKeyManager();
	}

	/**
	 * Construct the application
	 * @param args  arguments received form command line
	 */
	public AdminUIApplication(String[] args) {
		AdminUIFrame frame = new AdminUIFrame(args);
		// Validate frames that have preset sizes
		// Pack frames that have useful preferred size info, e.g. from their
		// layout

		if (packFrame) {
			frame.pack();
		} else {
			frame.validate();
		}
		// Place the window at the stored or centered position
		Point framePos = frame.getPosition();

		// The position is read after the size is set, because the centered fallback depends on the
		// frame size.
		frame.setLocation(framePos.x, framePos.y);
		frame.setVisible(true);
		// Data is loaded only after the window is visible, so the user sees the frame first.
		frame.populateUIData();
	}

	/**
	 * Main method
	 * @param args   arguments received form command line 
	 */

	public static void main(String[] args) {

		try
		{
			//adding this statement for configuring for log4j 
			BasicConfigurator.configure();
			
			// Set before any Swing component is built, so every component uses the system look and
			// feel.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			String helpCsvFileName = Path.getPath(Path.INSTALL) + File.separator + 
				"help" +	File.separator + "maps" +
				AdminUIConst.res.getString("quarantine.helpCsvFileDir");
			HelpManager.setHelpPath(helpCsvFileName, "adminui_help_map.csv");
		} 
		catch (HelpException he)
		{
			logger.debug(he);
		} 
		catch (Exception exception) 
		{
			logger.debug(exception);
		}
		// Help and look-and-feel failures are only logged, and the frame is still created.
		new AdminUIApplication(args);
	}
}
