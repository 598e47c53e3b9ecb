/*
 * Starts the desktop application. main sets up console logging, loads VpmProperties and passes
 * them to AppLogging, points the help system at a localized map folder, and applies Swing
 * defaults. It then logs the arguments with secrets masked and constructs VpmApplication, which
 * creates the VpmFrame. The static block resolves the help map subfolder from the resource bundle
 * before main runs. The constructor also registers a shutdown hook that releases any device or
 * template lock held through the frame's WSMServer.
 */
package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpException;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WSMServer;
import com.oblato.vpm.comm.CommUtil;
import com.oblato.vpm.util.Arguments;
import com.oblato.vpm.util.VpmProperties;

import java.awt.Color;
import java.awt.Point;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class VpmApplication {
    static Logger logger = Logger.getLogger(VpmApplication.class);
    
    static final String resourceFile = "com.oblato.vpm.Resource";
    static ResourceBundle res = null;

    private static VpmProperties vpmConf = null;
    private static String helpMapDir = "";
    
    static{
        // Defaults are set first, so a failure loading the bundle or reading the key leaves
        // helpMapDir at its built-in value. Errors are logged rather than thrown, so the static
        // block does not fail class loading.
        try{
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch(Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
    
    private static void resourceDefaults() {
        helpMapDir = "\\en-US";
    }
    
    private static void initLocalization() {
        try{
            helpMapDir = LocalizeUtils.getResStr(res, "VpmApplication.helpMapDir");
        }catch(Throwable e){            
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    public VpmApplication(Arguments args) {
    	final VpmFrame frame = new VpmFrame(args);
        // The frame is built on the calling thread, while validation, position and size are
        // applied later on the event dispatch thread.
        SwingUtilities.invokeLater(() -> {
			frame.validate();
			Point loc = frame.getPosition();
			frame.setLocation(loc.x, loc.y);
			frame.setSize(frame.getDimension());
		});
        
        // Make sure unlock the current device or template before exiting the application
        Runtime.getRuntime().addShutdownHook(new Thread(()-> {
            // The device lock takes precedence: if both locks are held, only the device is
            // unlocked.
            WSMServer wsm = VpmFrame.getWsmServer();
            if (wsm!=null) {
                if (wsm.isLockedCurrentDevice()) {
                    wsm.unlockCurrentDevice();
                } else if (wsm.isLockedCurrentTemplate()) {
                    wsm.unlockCurrentTemplate();
                }
            }
        }));
    }

    @SuppressWarnings("nls")
	public static void main(String[] args) {
        //add log4j console appender
        BasicConfigurator.configure();
        try {
            // Without properties the application cannot start, so the error is shown in a dialog
            // and the process exits with status 0.
            vpmConf = VpmProperties.getInstance();
        }catch(Exception e){
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
            return;
        }

        // Runs after the console configuration above, so log output reaches the console until
        // AppLogging's background thread reconfigures log4j.
        AppLogging.initialize(vpmConf);
        
        try {
        	// A HelpException is logged only at debug level, and startup continues without help.
        	HelpManager.setHelpPath(System.getProperty("INSTALL_TOP") + File.separator + "help" + File.separator + "maps" + helpMapDir, "pm_help_map.csv");
        } catch (HelpException e) {
        	logger.debug(e);
        }
        
        defaultUIInit();
        CommUtil.setLogger();
        
        for (int i=0; i<args.length; i++) {
            // Each flag is logged as given. After a password or SID flag, the following value is
            // logged as a mask and skipped via ++i. For example, args {flag, secret} log Arg[0] as
            // the flag and Arg[1] as the hidden string. A flag in last position logs nothing more.
            logger.info("Arg[" + i + "] = " + args[i]);
            // log parameters except the passwords and serial number
            if (Arguments.PARAM_RO_PSWD.equals(args[i]) || Arguments.PARAM_RW_PSWD.equals(args[i]) || Arguments.PARAM_WSM_PSWD.equals(args[i])){
                if (i<args.length-1)
                    logger.info("Arg[" + (++i) + "] = " + Arguments.HIDDEN_PSWD_STR);
            } else if (Arguments.PARAM_SID.equals(args[i])) {
                if (i<args.length-1)
                logger.info("Arg[" + (++i) + "] = " + Arguments.HIDDEN_SID_STR);
            }
        }
        // The instance is not stored anywhere; the frame and the shutdown hook keep the
        // application alive.
        @SuppressWarnings("unused")
		VpmApplication application = new VpmApplication(new Arguments(args));
    }
    
    /**
     * Runs before the frame is created, because Swing components pick up these defaults when their
     * UI delegates are installed.
     */
    private static void defaultUIInit(){
        // progress bar text colors
        UIManager.put("ProgressBar.selectionBackground", Color.black);
        UIManager.put("ProgressBar.selectionForeground", Color.white);

        // hardcode tooltip border and padding
        UIManager.put("ToolTip.border", BorderFactory.createCompoundBorder(
        BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.gray, Color.gray),
        BorderFactory.createEmptyBorder(4, 2, 4, 2)));

    }    
    
}
