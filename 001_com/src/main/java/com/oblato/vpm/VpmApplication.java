/*
 * Starts the application. A static initializer loads the resource bundle and reads the help map
 * folder from it. main then sets up basic log4j output and loads VpmProperties, showing an error
 * dialog and exiting if that fails. It hands the properties to AppLogging, points HelpManager at
 * the help map, sets Swing defaults, logs the arguments with password values masked, and builds
 * the frame through the constructor.
 */
package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpException;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.comm.CommUtil;
import com.oblato.vpm.util.Arguments;
import com.oblato.vpm.util.VpmProperties;

import java.awt.Color;
import java.awt.Point;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Application entry point; creates and places the main frame.
 *
 */
public class VpmApplication
{

	static Logger logger = Logger.getLogger(VpmApplication.class);
	static final String 				resourceFile        = "com.oblato.vpm.Resource";
	static ResourceBundle				res                 = null;

	private boolean packFrame = false;

	private static VpmProperties vpmConf = null;

	private static String			helpMapDir			= "";

	/**
	 * Runs once at class load, before main; the default is set first, so helpMapDir keeps it if
	 * the bundle or key lookup throws.
	 */
	static
	{
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable ee)
		{
			logger.error(ee.getMessage(), ee);
		}
	}

	private static void resourceDefaults()
	{
		// The leading backslash separates the folder from the maps path in main, because
		// helpMapDir is appended there without File.separator.
		helpMapDir = "\\en-US";
	}

	private static void initLocalization()
	{
		try
		{
			helpMapDir 				= LocalizeUtils.getResStr(res, "VpmApplication.helpMapDir");
		}
		catch (Throwable ee)
		{
			ee.printStackTrace();
			logger.error(ee.getMessage(), ee);
		}
	}

	/**
	 * Class Constructor
	 * @param args Arguments
	 */
	public VpmApplication(Arguments args)
	{
		//Create frame
		VpmFrame vpmFrame = new VpmFrame(args);

		//Validate frames that have preset sizes
		//Pack frames that have useful preferred size info, e.g. from their layout
		if (packFrame)
		{
			// packFrame is always false here, so this branch is not taken and the frame is
			// validated instead.
			vpmFrame.pack();
		}
		else
		{
			vpmFrame.validate();
		}

		//Apply the frame's own position and size
		Point position = vpmFrame.getPosition();
		vpmFrame.setLocation(position.x, position.y);
		vpmFrame.setSize(vpmFrame.getDimension());
	}

	/**
	 * Main Entry Point
	 * @param args Arguments
	 */
	public static void main(String[] args)
	{

		// Gives log4j a console appender before anything logs; AppLogging may later load a
		// configuration file on its own thread.
		BasicConfigurator.configure();

		try
		{
			vpmConf = VpmProperties.getInstance();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
			return;
		}

		AppLogging.initialize(vpmConf);

		// Trigger the help loading
		try
		{
			// If INSTALL_TOP is unset, string concatenation makes the path start with the text
			// null; a HelpException is only logged at debug level.
			HelpManager.setHelpPath(
					System.getProperty("INSTALL_TOP") + File.separator +
					"help" + File.separator +
					"maps" +
					helpMapDir,
					"pm_help_map.csv");
		}
		catch (HelpException he)
		{
			logger.debug(he);
		}

		defaultUIInit();

		CommUtil.setLogger();

		for (int i = 0; i < args.length; i++)
		{
			// Log the arguments, hiding the value after a password parameter
			logger.info("Arg["+i+"] = " + args[i]);
			if (Arguments.PARAM_RO_PSWD.equals(args[i])
			|| (Arguments.PARAM_RW_PSWD.equals(args[i]))
			|| (Arguments.PARAM_WSM_PSWD.equals(args[i])))
			{
				// The bound check stops a trailing password flag with no value from reading past
				// the array. The pre-increment skips the masked value, so the loop does not log it
				// again.
				if (i < (args.length - 1))
				{
					logger.info("Arg["+ ++i +"] = " + Arguments.HIDDEN_PSWD_STR);
				}
			}
		}

		new VpmApplication(new Arguments(args));
	}

	/**
	 * Default method for initializing the UI
	 */
	private static void defaultUIInit()
	{

		UIManager.put("ProgressBar.selectionBackground",	Color.black);
		UIManager.put("ProgressBar.selectionForeground",	Color.white);

		UIManager.put("ToolTip.border",
				BorderFactory.createCompoundBorder(
						BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.gray, Color.gray),
						BorderFactory.createEmptyBorder(4,2,4,2)
						)
				);
	}

}
