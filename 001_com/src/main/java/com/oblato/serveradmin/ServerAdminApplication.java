/*
 * Starts the admin console: main launches the setup wizard and exits if it has not completed,
 * otherwise sets up log4j, the system look and feel and the help map, then builds the
 * ConsolidatedServerAdmin frame from the command-line arguments.
 */
package com.oblato.serveradmin;

import com.oblato.cpm.util.help.HelpException;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.wgpr.builtins.Path;

import java.io.File;
import java.io.IOException;

import javax.swing.UIManager;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/** @file 
 * This class is the first class which gets invoked always
 *
 */
public class ServerAdminApplication {
	static Logger logger = Logger.getLogger(ServerAdminApplication.class);

	private boolean packFrame = false;

	/** Construct the application */
	public ServerAdminApplication(String[] args) {

		ConsolidatedServerAdmin frame = new ConsolidatedServerAdmin(args);
		if (packFrame) {
			frame.pack();
		} else {
			// With packFrame false, the frame keeps its own size and is only validated.
			frame.validate();
		}
	}
	/** Main method */
	public static void main(String[] args) {

		try  {
			if (!ServerUtils.isWizardSuccess()) {
				try
				{
					Runtime.getRuntime().exec("cmd.exe /C start \"empty title\" \""+ Path.getPath(Path.INSTALL) +"\\wsc\\bin\\wsc_setup_wizard.exe\" ");
							
					System.exit(0);
				}
				catch(IOException e)
				{
					// If launching the wizard throws, the error is logged and startup carries on
					// into the console.
					logger.error(e.getMessage() );
				}
				
			}
			
			BasicConfigurator.configure();
			
			// Set look and feel to native system
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			
			// Initializing the helpManager object
			HelpManager.setHelpPath(Path.getPath(Path.INSTALL)+File.separator+ "help" + File.separator + "maps" + Resource.getString("wsc.helpCsvFileDir"), "wsc_admin_help_map.csv");
		}
		catch (HelpException helpException)
		{
			// A failure at any step skips the remaining steps in this block, but the frame is
			// still created below.
			logger.debug(helpException);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			logger.debug(exception.getStackTrace());
		}

		new ServerAdminApplication(args);

	}

}
