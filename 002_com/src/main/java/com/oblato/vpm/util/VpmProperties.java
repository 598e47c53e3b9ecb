/*
 * Keeps the application's settings in one shared Properties table whose defaults are the JVM
 * system properties and whose own entries are loaded from and saved to pm.conf in a working
 * directory. getInstance builds the single instance; its constructor finds the directory, creates
 * the file if needed, loads it and calls refresh. refresh fills in missing defaults, parses the
 * policy highlight flags and colors into fields, builds the event map, sets the look and feel and
 * starts a thread that applies fonts and selection colors and then saves. The recent-file methods
 * keep packed config.history.N keys and save after every change.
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
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * @Description This class is used for loading properties used by PM like
 * 				ui look and feel, last opened configuration, etc.
 */
public class VpmProperties extends Properties implements VpmPropertiesConst {
	/**
	 * @Description object used for logging, used to write to a log file etc. 
	 */
	private static Logger logger = Logger.getLogger(VpmProperties.class);	

    /**
     * @Description resource for this class 
     */
    static final String resourceFile = "com.oblato.vpm.util.Resource";
    
    /**
     * @Description res - resource for this class
     */
    static ResourceBundle res = null;
    
	/**
	 * @Description check and write defaults in case of 
	 * 				any exception during initialization
	 */		
	static {
        // resourceDefaults runs first so that the three exception messages hold English text even
        // if the bundle lookup or localisation below fails. The message fields are declared
        // further down without initialisers, so these assignments stand; giving those declarations
        // an initialiser would make it run after this block and replace the localised text.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e1) {
            // Any failure here, even an Error, is only logged, so the class still initialises and
            // the constructor uses whatever message text was set before the failure.
            logger.error(e1.getMessage(), e1);
        }
	}
	
	/**
	 * @Description instance of VpmProperties
	 */	
	private static VpmProperties instance = null;

	/**
	 * @Description working directory
	 */	
    private String workingDir;
    
    /**
	 * @Description installation directory
	 */	
    private String installDir;
    
    /**
	 * @Description look and feel
	 */	
	private String lookAndFeel;
	
    /**
	 * @Description default configuration file
	 */	
    public static final String DEFAULT_CONFIG = "pm.conf";
    
    /**
	 * @Description header for the configuration file
	 */	
    public static final String HEADER = "Policy Manager Application Configuration File";
    
    /**
     * @Description file instance
     */
    private File file = null;
    
    /**
     * @Description name of the file
     */
    private String fileName = null;

    /**
     * @Description input stream from the file
     */
    private FileInputStream in = null;
    
    /**
     * @Description output stream of the file
     */
    private FileOutputStream out = null;
        
    /**
     * @Description hashmap for storing events and description reference
     */
    private HashMap events = new HashMap();   
    
    //------------------------------------------------------------------------------------
    // Policy highlight related properties
    //------------------------------------------------------------------------------------
    
    /**
     * @Description determines the global policy highlighting option
     */
    private boolean policyHighlightEnabled;
    
    /**
     * @Description Normal policy highlighter option
     */
    private boolean policyNormalHighlightEnabled;
    
    /**
     * @Description BOVPN policy highlighter option
     */
    private boolean policyBovpnHighlightEnabled;
    
    /**
     * @Description Mixed policy highlighter option
     */
    private boolean policyMixedHighlightEnabled;
    
    /**
     * @Description DVCP policy hightlighter option
     */
    private boolean policyDvcpHighlightEnabled;
    
    /**
     * @Description Disabled policy highlighter option
     */
    private boolean policyDisabledHighlightEnabled;
    
    /**
     * @Description Deny policy highlighter option
     */
    private boolean policyDenyHighlightEnabled;
    
    /**
     * @Description Allow policy highlighter option
     */
    private boolean policyAllowHighlightEnabled;

    /**
     * @Description Normal policy text color
     */
    private Color policyNormalHighlightTxtColor;
    
    /**
     * @Description Normal policy background color
     */
    private Color policyNormalHighlightBkgColor;
    
    /**
     * @Description BOVPN policy text color
     */
    private Color policyBovpnHighlightTxtColor;
    
    /**
     * @Description BOVPN policy background color
     */
    private Color policyBovpnHighlightBkgColor;
    
    /**
     * @Description Mixed policy text color
     */
    private Color policyMixedHighlightTxtColor;
    
    /**
     * @Description Mixed policy background color
     */
    private Color policyMixedHighlightBkgColor;
    
    /**
     * @Description DVCP policy text color
     */
    private Color policyDvcpHighlightTxtColor;
    
    /**
     * @Description DVCP policy background color
     */
    private Color policyDvcpHighlightBkgColor;
    
    /**
     * @Description Disabled policy text color
     */
    private Color policyDisabledHighlightTxtColor;
    
    /**
     * @Description Disabled policy background color
     */
    private Color policyDisabledHighlightBkgColor;

    /**
     * @Description Deny policy text color
     */
    private Color policyDenyHighlightTxtColor;
    
    /**
     * @Description Deny policy background color
     */
    private Color policyDenyHighlightBkgColor;
    
    /**
     * @Description Allow policy text color
     */
    private Color policyAllowHighlightTxtColor;
    
    /**
     * @Description Allow policy background color
     */
    private Color policyAllowHighlightBkgColor;
    
    //------------------------------------------------------------------------------------
    // Constructor to initialize default property values
    //------------------------------------------------------------------------------------
	/**
	 * @throws Exception
	 * @Description private constructor to initialize
	 * 				default property values 
	 */
	private VpmProperties() throws Exception {
		// required in order to retrieve system properties
		super(System.getProperties());
		
		workingDir = System.getProperty("APPDATA_TOP");
        if (workingDir == null) {
            // Working dir could not be determined, defaulting
            // to the current working dir (user.dir)
            workingDir = System.getProperty("user.dir");
        }
		
        // mkdirs can fail without throwing, so existence is checked again afterwards; if the
        // directory is still missing, construction stops with the localised message, where {0} is
        // replaced by the directory path.
        File wd = new File(workingDir);	
        if (!wd.exists()) {
            wd.mkdirs();
            if (!wd.exists()) {
                Object[] args = new Object[]{workingDir};
                String sExcpMsg = MessageFormat.format(workingDirCouldNotBeCreatedExcpMsg, args);
                throw new Exception(sExcpMsg);
            }
        }
        // The config file is always pm.conf directly inside the working directory, e.g. a working
        // directory of /home/u/app gives /home/u/app/pm.conf, joined with the platform separator.
        fileName = workingDir + File.separator + DEFAULT_CONFIG;
        Object[] args = new Object[]{fileName};
        // The message is formatted once up front because both failure paths below, a false return
        // from createNewFile and an IOException, throw the same text naming the file path.
        String sExcpMsg = MessageFormat.format(configurationFileCouldNotBeCreatedExcpMsg, args);
        try {
            file = new File(fileName);
            // An existing file is left as it is; only a missing one is created empty, which load
            // then reads as a table with no entries.
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    throw new Exception(sExcpMsg);	
                }
            }
        } catch (IOException ioe) {
            throw new Exception(sExcpMsg);			
        }

        // load must run before refresh, because refresh only fills in values that are still
        // missing once the file's entries are in place.
        load(); 
        refresh();
	}
	
	/**
	 * @return
	 * @Description returns installation directory
	 */
	public String getInstallDir() {
		// Set by refresh from the InstallDir property, or to the working directory when that key
		// is in neither the file nor the system properties.
		return installDir;
	}
	
	/**
	 * @return
	 * @Description returns working directory
	 */
    public String getWorkingDir() {
        return workingDir; 
    }
       
	/**
	 * @return
	 * @Description returns look and feel
	 */
	public String getLookAndFeel() {
		// Holds a look-and-feel class name: the LookAndFeel property, or the platform's system
		// look-and-feel class when that key is absent; refresh passes it to
		// UIManager.setLookAndFeel.
		return lookAndFeel;
	}

    /**
     * The highlight setters change only these in-memory fields; this class never writes them back
     * to the policy.highlight.* properties, so store does not save them and the next refresh
     * replaces them from the properties.
     */
    public void setPolicyHighlightEnabled(boolean policyHighlightEnabled) {
        this.policyHighlightEnabled = policyHighlightEnabled;
    }

    public boolean isPolicyHighlightEnabled() {
        return policyHighlightEnabled;
    }

    public void setPolicyNormalHighlightEnabled(boolean policyNormalHighlightEnabled) {
        this.policyNormalHighlightEnabled = policyNormalHighlightEnabled;
    }

    public boolean isPolicyNormalHighlightEnabled() {
        return policyNormalHighlightEnabled;
    }

    /**
     * The Color is kept as given, alpha included; isPolicyHighlightAlphaUsedText later reads the
     * alpha of the text colors.
     */
    public void setPolicyNormalHighlightTxtColor(Color policyNormalHighlightTxtColor) {
        this.policyNormalHighlightTxtColor = policyNormalHighlightTxtColor;
    }

    public Color getPolicyNormalHighlightTxtColor() {
        return policyNormalHighlightTxtColor;
    }

    public void setPolicyNormalHighlightBkgColor(Color policyNormalHighlightBkgColor) {
        this.policyNormalHighlightBkgColor = policyNormalHighlightBkgColor;
    }

    public Color getPolicyNormalHighlightBkgColor() {
        return policyNormalHighlightBkgColor;
    }

    public void setPolicyBovpnHighlightEnabled(boolean policyBovpnHighlightEnabled) {
        this.policyBovpnHighlightEnabled = policyBovpnHighlightEnabled;
    }

    public boolean isPolicyBovpnHighlightEnabled() {
        return policyBovpnHighlightEnabled;
    }

    public void setPolicyBovpnHighlightTxtColor(Color policyBovpnHighlightTxtColor) {
        this.policyBovpnHighlightTxtColor = policyBovpnHighlightTxtColor;
    }

    public Color getPolicyBovpnHighlightTxtColor() {
        return policyBovpnHighlightTxtColor;
    }

    public void setPolicyBovpnHighlightBkgColor(Color policyBovpnHighlightBkgColor) {
        this.policyBovpnHighlightBkgColor = policyBovpnHighlightBkgColor;
    }

    public Color getPolicyBovpnHighlightBkgColor() {
        return policyBovpnHighlightBkgColor;
    }

    public void setPolicyMixedHighlightEnabled(boolean policyMixedHighlightEnabled) {
        this.policyMixedHighlightEnabled = policyMixedHighlightEnabled;
    }
    
    public boolean isPolicyMixedHighlightEnabled() {
        return policyMixedHighlightEnabled;
    }

    public void setPolicyMixedHighlightTxtColor(Color policyMixedHighlightTxtColor) {
        this.policyMixedHighlightTxtColor = policyMixedHighlightTxtColor;
    }

    public Color getPolicyMixedHighlightTxtColor() {
        return policyMixedHighlightTxtColor;
    }

    public void setPolicyMixedHighlightBkgColor(Color policyMixedHighlightBkgColor) {
        this.policyMixedHighlightBkgColor = policyMixedHighlightBkgColor;
    }

    public Color getPolicyMixedHighlightBkgColor() {
        return policyMixedHighlightBkgColor;
    }
    
    public void setPolicyDvcpHighlightEnabled(boolean policyDvcpHighlightEnabled) {
        this.policyDvcpHighlightEnabled = policyDvcpHighlightEnabled;
    }
    
    public boolean isPolicyDvcpHighlightEnabled() {
        return policyDvcpHighlightEnabled;
    }

    public void setPolicyDvcpHighlightTxtColor(Color policyDvcpHighlightTxtColor) {
        this.policyDvcpHighlightTxtColor = policyDvcpHighlightTxtColor;
    }

    public Color getPolicyDvcpHighlightTxtColor() {
        return policyDvcpHighlightTxtColor;
    }

    public void setPolicyDvcpHighlightBkgColor(Color policyDvcpHighlightBkgColor) {
        this.policyDvcpHighlightBkgColor = policyDvcpHighlightBkgColor;
    }

    public Color getPolicyDvcpHighlightBkgColor() {
        return policyDvcpHighlightBkgColor;
    }

    public void setPolicyDisabledHighlightEnabled(boolean policyDisabledHighlightEnabled) {
        this.policyDisabledHighlightEnabled = policyDisabledHighlightEnabled;
    }

    public boolean isPolicyDisabledHighlightEnabled() {
        return policyDisabledHighlightEnabled;
    }

    public void setPolicyDisabledHighlightTxtColor(Color policyDisabledHighlightTxtColor) {
        this.policyDisabledHighlightTxtColor = policyDisabledHighlightTxtColor;
    }

    public Color getPolicyDisabledHighlightTxtColor() {
        return policyDisabledHighlightTxtColor;
    }

    public void setPolicyDisabledHighlightBkgColor(Color policyDisabledHighlightBkgColor) {
        this.policyDisabledHighlightBkgColor = policyDisabledHighlightBkgColor;
    }
    
    public Color getPolicyDisabledHighlightBkgColor() {
        return policyDisabledHighlightBkgColor;
    }
    
    public void setPolicyDenyHighlightEnabled(boolean policyDenyHighlightEnabled) {
        this.policyDenyHighlightEnabled = policyDenyHighlightEnabled;
    }

    public boolean isPolicyDenyHighlightEnabled() {
        return policyDenyHighlightEnabled;
    }

    public void setPolicyDenyHighlightTxtColor(Color policyDenyHighlightTxtColor) {
        this.policyDenyHighlightTxtColor = policyDenyHighlightTxtColor;
    }

    public Color getPolicyDenyHighlightTxtColor() {
        return policyDenyHighlightTxtColor;
    }

    public void setPolicyDenyHighlightBkgColor(Color policyDenyHighlightBkgColor) {
        this.policyDenyHighlightBkgColor = policyDenyHighlightBkgColor;
    }

    public Color getPolicyDenyHighlightBkgColor() {
        return policyDenyHighlightBkgColor;
    }

    public void setPolicyAllowHighlightEnabled(boolean policyAllowHighlightEnabled) {
        this.policyAllowHighlightEnabled = policyAllowHighlightEnabled;
    }

    public boolean isPolicyAllowHighlightEnabled() {
        return policyAllowHighlightEnabled;
    }

    public void setPolicyAllowHighlightTxtColor(Color policyAllowHighlightTxtColor) {
        this.policyAllowHighlightTxtColor = policyAllowHighlightTxtColor;
    }

    public Color getPolicyAllowHighlightTxtColor() {
        return policyAllowHighlightTxtColor;
    }

    public void setPolicyAllowHighlightBkgColor(Color policyAllowHighlightBkgColor) {
        this.policyAllowHighlightBkgColor = policyAllowHighlightBkgColor;
    }
    
    public Color getPolicyAllowHighlightBkgColor() {
        return policyAllowHighlightBkgColor;
    }
    
    /**
     * Type codes map to highlight categories: 1 normal, 2 BOVPN, 3 mixed, 4 DVCP, 6 disabled, 7
     * deny, 8 allow.
     */
    public boolean isPolicyHighlightAlphaUsedText(int iType) {
        // The global switch comes first: with highlighting off, no category reports a translucent
        // text color, whatever its own flag says.
        if (!isPolicyHighlightEnabled()) {
            return false;
        }
        switch (iType) {
            case 1:
                // True only when the category is enabled and its text color is not fully opaque,
                // e.g. a color whose alpha is 128 gives true while one with alpha 255 gives false.
                return isPolicyNormalHighlightEnabled() && getPolicyNormalHighlightTxtColor().getAlpha() != 255;
            case 2:
                return isPolicyBovpnHighlightEnabled() && getPolicyBovpnHighlightTxtColor().getAlpha() != 255;
            case 3:
                return isPolicyMixedHighlightEnabled() && getPolicyMixedHighlightTxtColor().getAlpha() != 255;
            case 4:
                return isPolicyDvcpHighlightEnabled() && getPolicyDvcpHighlightTxtColor().getAlpha() != 255;
            case 6:
                return isPolicyDisabledHighlightEnabled() && getPolicyDisabledHighlightTxtColor().getAlpha() != 255;
            case 7:
                return isPolicyDenyHighlightEnabled() && getPolicyDenyHighlightTxtColor().getAlpha() != 255;
            case 8:
                return isPolicyAllowHighlightEnabled() && getPolicyAllowHighlightTxtColor().getAlpha() != 255;
            default:
                // Code 5 and anything outside 1 to 8 land here; the code is logged and counted as
                // no alpha use.
                logger.error("Unsupported traffic type in VpmProperties.isPolicyHighlightAlphaUsedText(): " + iType);
                return false;
        }
    }

	/**
	 * @Description synchronized version of getProperty call of Properties class
	 */
	public synchronized String getProperty(String key) {
		// A key missing from this table is looked up in the system properties passed to the
		// constructor, so keys such as os.name and user.dir resolve through here too.
		return super.getProperty(key);
	}
	
	/**
	 * @Description synchronized version of setProperty call of Properties class
	 */
	public synchronized Object setProperty(String key, String value) {
		// Only this table's own entries change; the system properties used as defaults are not
		// touched by this call.
		return super.setProperty(key, value);
	}
	
	/**
	 * @throws Exception
	 * @Description synchronized version of load call of Properties class 
	 * 				which loads properties from a file
	 */
	public synchronized void load() throws Exception {
		in = new FileInputStream(file);
		try {
			// Entries are merged into the existing table, so keys already present but not in the
			// file are kept. On a parse failure the original exception is replaced by the
			// localised message, with {0} set to the config file path.
			super.load(in);
		} catch (Exception e) {
            Object[] args = new Object[]{fileName};
            String sExcpMsg = MessageFormat.format(unableToLoadConfigurationFileExcpMsg, args);
            throw new Exception(sExcpMsg);
		}
		// in is reset to null after closing, so the field refers to a stream only while a load is
		// running.
		in.close();
		in = null;
	}
	
	/**
	 * @Description synchronized version of store call of Properties class
	 * 				which writes properties to file 
	 */	
	public synchronized void store() {
		try {
			// Opening the stream truncates the file, and Properties.store writes only this table's
			// own entries, not the system-property defaults, so the file holds just the
			// application's settings.
			out = new FileOutputStream(file);
			// The header spans several lines joined with the platform line separator;
			// Properties.store writes it as comment lines, followed by a timestamp comment and the
			// entries.
			String seperator = System.getProperty("line.separator");
			String header = HEADER + seperator
							+ "#To turn on application logging, set TRACE=on; to turn off, set TRACE=off" + seperator
							+ "#" ;
			super.store(out, header);
			out.close();
		} catch (IOException e) {
			// Write failures are only logged, so callers such as setLastFile and the refresh
			// thread carry on without learning that the file was not updated.
			logger.error(e + ": unable to store " + fileName);
		}
		// Cleared whether or not the write succeeded.
		out = null;
	}
	
	/**
	 * @param key
	 * @param value
	 * @Description synchronized method for setting and 
	 * 				storing property and value
	 */
	public synchronized void storeProperty(String key, String value) {
		// The value is in memory before store runs, so it stays set even if writing the file
		// fails; store already logs I/O errors, and any other exception is swallowed here.
		setProperty(key, value);
		try {
			store();
		} catch (Exception e) {}
	}

	/**
	 * @return
	 * @throws Exception
	 * @Description method implementing singleton pattern
	 */
	public static VpmProperties getInstance() throws Exception {
		// The instance is created on the first call; if the constructor throws, instance stays
		// null and the next call starts again from the beginning.
		if (instance == null) {
			instance = new VpmProperties();
		}		
		return instance;
	}
	
	/**
	 * @param eventName
	 * @return
	 * @Description returns the executable registered
	 * 				for the event name
	 */
	public String getEventExec(String eventName) {
		// Keys are the text after the event. prefix, e.g. the property event.config.exec is
		// registered as config.exec; a name never registered gives null.
		return (String)events.get(eventName);
	}

	/**
	 * @return
	 * @Description returns String version of the 
	 * 				properties list
	 */
	public String toString() {
		// propertyNames also walks the system-property defaults, so the result lists those as
		// well, one key=value line each, in no fixed order.
		String str = "";
		Enumeration e = propertyNames();
		while (e.hasMoreElements()) {
			String key = (String)e.nextElement();
			if (key != null) {
				str += key + "=" + getProperty(key) + "\n";
			}
		}
		return str;
	}
	
	/**
	 * @Description method for refreshing
	 * 				properties
	 */
	public void refresh() {
		// InstallDir falls back to the working directory but, unlike the values below, the
		// fallback is not written into the table.
		installDir = getProperty("InstallDir");
		if (installDir == null) {
            installDir = workingDir;
        }
		// A look and feel chosen here is put into the table so that the next store saves it.
		lookAndFeel = getProperty("LookAndFeel");
		if (lookAndFeel == null) {
			lookAndFeel = UIManager.getSystemLookAndFeelClassName();
			setProperty("LookAndFeel", lookAndFeel);
		}
		// os.name comes from the system-property defaults: on a name starting with Win the command
		// defaults to write.exe, elsewhere to an empty string, and loadUIEvents then registers
		// either value under config.exec.
		if (getProperty("event.config.exec") == null) {
			if (getProperty("os.name").startsWith("Win")) {
				setProperty("event.config.exec", "write.exe");
			}
			else {
				setProperty("event.config.exec", "");
			}
		}
		// These defaults are kept as strings: a history of 5 config files and 10 revisions, the
		// Dialog font in plain style, and the details arena view; a value already in the file is
		// left alone.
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
		// Unlike the other font keys, font.size is overwritten on every refresh from the default
		// locale, 12 when its country is CN and 11 otherwise, so a size saved in the file does not
		// survive a restart.
		if (Locale.getDefault().getCountry().equalsIgnoreCase("CN")) {
			setProperty("font.size", "12");
		}
		else {
			setProperty("font.size", "11");
		}
		if (getProperty("arena.view") == null) {
			setProperty("arena.view", "details");
		}
		if (getProperty("license.feature.color") == null) {
		    // Both license colors default to the same hexadecimal text; unlike the policy colors,
		    // they are stored in 0x form, not as decimal ARGB integers.
		    setProperty("license.feature.color", "0x550000");
		}
        if (getProperty("license.feature.expired.color") == null) {
            setProperty("license.feature.expired.color", "0x550000");
        }
		
        //Policy Highlighter related override of default values
        refreshPolicyColors();
        
		// Any app.log entry is dropped from the table, so the next store also removes it from the
		// file.
		if (getProperty("app.log") != null) {
			remove("app.log");
		}
		// TRACE defaults to on, matching the instructions that store writes into the file header.
		if (getProperty("TRACE") == null) {
			setProperty("TRACE", "on");
		}
		if (getProperty("ShowXAuthSettingForBovpn") == null) {
			setProperty("ShowXAuthSettingForBovpn", "false");	
		}
		if (getProperty("config.file.backup") == null) {
			setProperty("config.file.backup", "false");	
		}
		// The event map is built only after the defaults above are in place, so the
		// event.config.exec default is included.
		loadUIEvents();
		try {
			// The look and feel is installed on the calling thread before the worker starts,
			// because setSwingComponentProperties reads the keys of the current look and feel's
			// defaults.
			UIManager.setLookAndFeel(getLookAndFeel());
		}
		catch (Exception e) {
			logger.error(e + ": unable to set the look and feel");
		}
		// Fonts, margins and selection colors are applied on a separate thread, after which the
		// whole table is written, so the defaults filled in above reach the file without the
		// caller waiting; refresh may return before any of this is done.
		Thread t = new Thread() {
			public void run() {
				UIUtils.setApplicationDefaultFont(getProperty("font.name"), getProperty("font.style"), getProperty("font.size"));
                UIUtils.fixSwingComponentsMargin();
				setSwingComponentProperties();
				store();				
			}
		};
		t.start();
	}
	
	/**
	 * @Description build the event hashmap
	 */
	private void loadUIEvents() {
		String key = null;
		String func = null;
		String exec = null;

		Enumeration e = keys();
		while (e.hasMoreElements()) {
			// keys() lists only this table's own entries, not the system-property defaults, so
			// only event.* keys from the file or set by refresh are registered.
			key = ((String)e.nextElement()).trim();
			// A bare event. key is skipped by the length check; anything longer keeps its full
			// remainder, dots included, as the map key.
			if (key != null && key.startsWith("event.") && key.length() > "event.".length()) {
				func = key.substring("event.".length());
				exec = getProperty(key);
				if (exec != null || exec.length() > 0) {
					// A later refresh adds or overwrites entries in the map but never removes one
					// whose property has since gone.
					events.put(func, exec);
				}
			}
		}
	}

	/**
	 * @Description sets UI component's selection background
	 * 				and foreground related properties using UIManager
	 */
	public void setSwingComponentProperties() {
		// Both colors are looked up by name through VpmUIManager, and the same two values are
		// applied to every matching key below.
		Color bg = VpmUIManager.getColor("default.selection.background");
		Color fg = VpmUIManager.getColor("default.selection.foreground");
		ArrayList keys = new ArrayList();
		Iterator iter = UIManager.getLookAndFeelDefaults().keySet().iterator();
		while (iter.hasNext()) {
			Object o = iter.next();
			String key = o.toString();
			// Every look-and-feel key ending in .selectionBackground or .selectionForeground is
			// overridden, e.g. List.selectionBackground or Table.selectionForeground, while a key
			// containing Menu, such as MenuItem.selectionBackground, keeps its look-and-feel
			// value. UIManager.put stores into the developer defaults, which take precedence over
			// the look and feel's own table.
			if (key.endsWith(".selectionBackground")) {
			    if (key.indexOf("Menu") == -1) {
			        UIManager.put(o, bg);
			    }
			}
			else if (key.endsWith(".selectionForeground")) {
				if (key.indexOf("Menu") == -1) {
				    UIManager.put(o, fg);
				}
			}
		}
	}

	/**
	 * @param path
	 * @Description set the path of the last opened file 
	 */
	public void setLastFile(String path) {
		// When config.history.size is missing or not a number, the history length stays 5.
		int history = 5;
		try {
			history = Integer.parseInt(getProperty("config.history.size"));
		}
		catch (NumberFormatException e) {}
		ArrayList l = new ArrayList();
		// getFileHistory reads the same size and returns an array of that length, so hist[i] is in
		// range for every i below history.
		String[] hist = getFileHistory();
		for (int i = 0; i < history; i++) {
			// Entries equal to path are left out so that reopening a file moves it to the front
			// instead of listing it twice; empty slots are skipped, which also closes gaps.
			if (hist[i] != null && !hist[i].equals(path)) {
				l.add(hist[i]);
			}
		}
		// Example with history 5: existing a, b, c and path b give l = a, c and then b, a, c; with
		// five entries already and a new path, l has six entries and the write loop below drops
		// the last one.
		l.add(0, path);
		Enumeration keys = propertyNames();
		while (keys.hasMoreElements()) {
			String key = (String)keys.nextElement();
			// matches tests the whole key, so config.history.size survives because size is not all
			// digits, while a config.history.7 left over from a larger size is removed.
			if (key.matches("config.history.[0-9]+")) {
				remove(key);
			}
		}
		for (int i = 0; i < history && i < l.size(); i++) {
			setProperty("config.history." + i, (String)l.get(i));
		}
		// Every history change is written to the file at once.
		store();
	}
		
	/**
	 * @return
	 * @Description returns path of the last file opened
	 */
	public String getLastFile() {
		// Slot 0 is the most recent file, since setLastFile always inserts at the front.
		return getProperty("config.history.0");
	}
	
	/**
	 * @param path
	 * @Description deletes file from file history
	 */
	public void deleteFileFromHistory(String path) {
		int history = 5;
		try {
			history = Integer.parseInt(getProperty("config.history.size"));
		}
		catch (NumberFormatException e) {}
		ArrayList l = new ArrayList();
		String[] hist = getFileHistory();
		// Same compaction as setLastFile without a new front entry, e.g. a, b, c with path b
		// becomes a, c in slots 0 and 1.
		for (int i = 0; i < history; i++) {
			if (null != hist[i] && !hist[i].equals(path)) {
				l.add(hist[i]);
			}
		}
		Enumeration keys = propertyNames();
		while (keys.hasMoreElements()) {
			String key = (String)keys.nextElement();
			if (key.matches("config.history.[0-9]+")) {
				remove(key);
			}
		}
		for (int i = 0; i < history && i < l.size(); i++) {
			setProperty("config.history." + i, (String)l.get(i));
		}
		store();		
	}
	
	
	/**
	 * @return
	 * @Description returns the path of saved configuration
	 */
	public String getSaveConfigPath() {
		String path = null;
		String lastFile = getLastFile();		
   		
		if (lastFile != null && lastFile.length() > 0) {
			try {
				File fileInfo = new File(lastFile);
				// For a file path, the text is cut just after its last separator to get its
				// folder, e.g. /home/u/cfg/x.xml gives /home/u/cfg/; a directory path is used as
				// it stands.
				if (!fileInfo.isDirectory()) {
					int idx = 0;
					for (int i = 0; i < lastFile.length(); i++) {
						if (lastFile.charAt(i) == File.separatorChar) {
							idx = i;
						}
					}
					lastFile = lastFile.substring(0, idx+1);
					fileInfo = new File(lastFile);
				}
				// The folder is used only if it still exists; otherwise the documents fallback
				// below is tried.
				if (fileInfo.exists()) {
					path = lastFile;	
				}
			}
			catch (Exception e) {}
		}
		
		// lastFile does not exist, try the documents directory.
        if (path == null || path.length() == 0) {
			// APPDOCS_TOP is read like any property, so it can come from the file or the system
			// properties; the result is that folder plus a configs subfolder.
			path = getProperty("APPDOCS_TOP");
			if (path != null && path.length() > 0) {
				path = path + File.separatorChar + "configs";      				

				//The directories may not exist.  Create them in case they don't exist. 
				try {
					File configFile = new File(path);
					if (!configFile.exists()) {
						// A failure to create the folders is ignored, so the returned path may
						// name a folder that does not exist.
						configFile.mkdirs();
					} 				
				} catch(Exception exp) {
					//Unable to create the config dir.
				}     			
				// The documents and user.dir results end with a separator, so a caller can append
				// a file name directly.
				path = path + File.separatorChar;
			}      		
		}     	
		
        //Still haven't found the path... Use user.dir as default.
        if (path == null || path.length() == 0) {
        	path = getProperty("user.dir");
			if (path != null && path.length() > 0) {
				path = path + File.separatorChar;
			}
		}
		
		// If no source yields a path, an empty string is returned instead of null.
		if (path == null) { path=""; }
        
        return path;
	}

	/**
	 * @return
	 * @Description gets file history
	 */
	public String[] getFileHistory() {
		// Falls back to 5 when config.history.size is missing or not a number.
		int history = 5;
		try {
			history = Integer.parseInt(getProperty("config.history.size"));
		}
		catch (NumberFormatException e) {}
		// The array length equals the configured size even when fewer files are recorded; slots
		// with no config.history.N key stay null.
		String[] hist = new String[history];
		for (int i = 0; i < history; i++) {
			hist[i] = getProperty("config.history" + "." + i);
		}
		return hist;
	}
	
	/**
	 * @Description remove the entry for files which are not there anymore
	 */
	public void cleanFileHistory() {
		String[] hist = getFileHistory();
		// Walks the snapshot taken above and stops at the first empty slot, since setLastFile and
		// deleteFileFromHistory write entries packed from index 0.
		for (int i = 0; i < hist.length; i++) {
			if (hist[i] != null) {
				if (!new File(hist[i]).exists()) {
					// Each missing file causes a full rewrite and store; hist is not read again,
					// so later slots are still checked against the original list.
					deleteFileFromHistory(hist[i]);
				}
				continue;
			}
			break;
		}
	}

    //------------------------------------------------------------------------------------
    // Methods for Policy Highlighter
    //------------------------------------------------------------------------------------

    private void refreshPolicyColors() {
        //Global Policy Highlighting
        setPolicyHighlightEnabled(getProperty("policy.highlight.global", "true").matches(
                "y|yes|yep|1|true|on|enable[d]?"));
        
        //Normal Policies
        setPolicyNormalHighlightEnabled(getProperty("policy.highlight.normal", "false").matches(
                "y|yes|yep|1|true|on|enable[d]?"));
        // Each flag above is on only when its whole value matches y, yes, yep, 1, true, on, enable
        // or enabled, case sensitively, so True or ON read as off; the global switch, BOVPN, mixed
        // and DVCP default to on, the rest to off. Colors are stored as the decimal text of a
        // packed ARGB int from getRGB, which is negative whenever alpha is 128 or more, e.g.
        // opaque black is -16777216.
        String sRGBa = getProperty("policy.highlight.normal.textcolor", String.valueOf(PolicyHighlighterPane.DEFAULT_COLOR_NORMAL_TEXT.getRGB()));
        try {
            // Passing true keeps the alpha byte from the stored value instead of forcing full
            // opacity; text that is not a decimal int, hexadecimal included, is logged and
            // replaced by black.
            setPolicyNormalHighlightTxtColor(new Color(Integer.parseInt(sRGBa), true));    // Support for alpha value
        } catch (Exception e) {
            logger.warn("Invalid color format: " + sRGBa);
            setPolicyNormalHighlightTxtColor(Color.BLACK);
        }
        // Background colors follow the same rules, with white as the value used when the text
        // cannot be parsed.
        sRGBa = getProperty("policy.highlight.normal.backcolor", String.valueOf(PolicyHighlighterPane.DEFAULT_COLOR_NORMAL_BACKGROUND.getRGB()));
        try {
            setPolicyNormalHighlightBkgColor(new Color(Integer.parseInt(sRGBa), true));    // Support for alpha value
        } catch (Exception e) {
            logger.warn("Invalid color format: " + sRGBa);
            setPolicyNormalHighlightBkgColor(Color.WHITE);
        }
        
        //BOVPN Policies
        setPolicyBovpnHighlightEnabled(getProperty("policy.highlight.bovpn", "true").matches(
                "y|yes|yep|1|true|on|enable[d]?"));
        // Each category below repeats the normal pattern: its default comes from the matching
        // PolicyHighlighterPane constant, and bad text gives black text or a white background.
        sRGBa = getProperty("policy.highlight.bovpn.textcolor", String.valueOf(PolicyHighlighterPane.DEFAULT_COLOR_BOVPN_TEXT.getRGB()));
        try {
            setPolicyBovpnHighlightTxtColor(new Color(Integer.parseInt(sRGBa), true));    // Support for alpha value
        } catch (Exception e) {
            logger.warn("Invalid color format: " + sRGBa);
            setPolicyBovpnHighlightTxtColor(Color.BLACK);
        }
        sRGBa = getProperty("policy.highlight.bovpn.backcolor", String.valueOf(PolicyHighlighterPane.DEFAULT_COLOR_BOVPN_BACKGROUND.getRGB()));
        try {
            setPolicyBovpnHighlightBkgColor(new Color(Integer.parseInt(sRGBa), true));    // Support for alpha value
        } catch (Exception e) {
            logger.warn("Invalid color format: " + sRGBa);
            setPolicyBovpnHighlightBkgColor(Color.WHITE);
        }

        //Mixed Policies
        setPolicyMixedHighlightEnabled(getProperty("policy.highlight.mixed", "true").matches(
                "y|yes|yep|1|true|on|enable[d]?"));
        sRGBa = getProperty("policy.highlight.mixed.textcolor", String.valueOf(PolicyHighlighterPane.DEFAULT_COLOR_MIXED_TEXT.getRGB()));
        try {
            setPolicyMixedHighlightTxtColor(new Color(Integer.parseInt(sRGBa), true));    // Support for alpha value
        } catch (Exception e) {
            logger.warn("Invalid color format: " + sRGBa);
            setPolicyMixedHighlightTxtColor(Color.BLACK);
        }
        sRGBa = getProperty("policy.highlight.mixed.backcolor", String.valueOf(PolicyHighlighterPane.DEFAULT_COLOR_MIXED_BACKGROUND.getRGB()));
        try {
            setPolicyMixedHighlightBkgColor(new Color(Integer.parseInt(sRGBa), true));    // Support for alpha value
        } catch (Exception e) {
            logger.warn("Invalid color format: " + sRGBa);
            setPolicyMixedHighlightBkgColor(Color.WHITE);
        }

        //DVCP Policies
        setPolicyDvcpHighlightEnabled(getProperty("policy.highlight.dvcp", "true").matches(
                "y|yes|yep|1|true|on|enable[d]?"));
        sRGBa = getProperty("policy.highlight.dvcp.textcolor", String.valueOf(PolicyHighlighterPane.DEFAULT_COLOR_DVCP_TEXT.getRGB()));
        try {
            setPolicyDvcpHighlightTxtColor(new Color(Integer.parseInt(sRGBa), true));    // Support for alpha value
        } catch (Exception e) {
            logger.warn("Invalid color format: " + sRGBa);
            setPolicyDvcpHighlightTxtColor(Color.BLACK);
        }
        sRGBa = getProperty("policy.highlight.dvcp.backcolor", String.valueOf(PolicyHighlighterPane.DEFAULT_COLOR_DVCP_BACKGROUND.getRGB()));
        try {
            setPolicyDvcpHighlightBkgColor(new Color(Integer.parseInt(sRGBa), true));    // Support for alpha value
        } catch (Exception e) {
            logger.warn("Invalid color format: " + sRGBa);
            setPolicyDvcpHighlightBkgColor(Color.WHITE);
        }

        //Disabled Policies
        setPolicyDisabledHighlightEnabled(getProperty("policy.highlight.disabled", "false").matches(
                "y|yes|yep|1|true|on|enable[d]?"));
        sRGBa = getProperty("policy.highlight.disabled.textcolor", String.valueOf(PolicyHighlighterPane.DEFAULT_COLOR_DISABLED_TEXT.getRGB()));
        try {
            setPolicyDisabledHighlightTxtColor(new Color(Integer.parseInt(sRGBa), true));    // Support for alpha value
        } catch (Exception e) {
            logger.warn("Invalid color format: " + sRGBa);
            setPolicyDisabledHighlightTxtColor(Color.BLACK);
        }
        sRGBa = getProperty("policy.highlight.disabled.backcolor", String.valueOf(PolicyHighlighterPane.DEFAULT_COLOR_DISABLED_BACKGROUND.getRGB()));
        try {
            setPolicyDisabledHighlightBkgColor(new Color(Integer.parseInt(sRGBa), true));    // Support for alpha value
        } catch (Exception e) {
            logger.warn("Invalid color format: " + sRGBa);
            setPolicyDisabledHighlightBkgColor(Color.WHITE);
        }

        //Deny Policies
        setPolicyDenyHighlightEnabled(getProperty("policy.highlight.deny", "false").matches(
                "y|yes|yep|1|true|on|enable[d]?"));
        sRGBa = getProperty("policy.highlight.deny.textcolor", String.valueOf(PolicyHighlighterPane.DEFAULT_COLOR_DENY_TEXT.getRGB()));
        try {
            setPolicyDenyHighlightTxtColor(new Color(Integer.parseInt(sRGBa), true));    // Support for alpha value
        } catch (Exception e) {
            logger.warn("Invalid color format: " + sRGBa);
            setPolicyDenyHighlightTxtColor(Color.BLACK);
        }
        sRGBa = getProperty("policy.highlight.deny.backcolor", String.valueOf(PolicyHighlighterPane.DEFAULT_COLOR_DENY_BACKGROUND.getRGB()));
        try {
            setPolicyDenyHighlightBkgColor(new Color(Integer.parseInt(sRGBa), true));    // Support for alpha value
        } catch (Exception e) {
            logger.warn("Invalid color format: " + sRGBa);
            setPolicyDenyHighlightBkgColor(Color.WHITE);
        }
        
        //Allow Policies
        setPolicyAllowHighlightEnabled(getProperty("policy.highlight.allow", "false").matches(
                "y|yes|yep|1|true|on|enable[d]?"));
        sRGBa = getProperty("policy.highlight.allow.textcolor", String.valueOf(PolicyHighlighterPane.DEFAULT_COLOR_ALLOW_TEXT.getRGB()));
        try {
            setPolicyAllowHighlightTxtColor(new Color(Integer.parseInt(sRGBa), true));    // Support for alpha value
        } catch (Exception e) {
            logger.warn("Invalid color format: " + sRGBa);
            setPolicyAllowHighlightTxtColor(Color.BLACK);
        }
        sRGBa = getProperty("policy.highlight.allow.backcolor", String.valueOf(PolicyHighlighterPane.DEFAULT_COLOR_ALLOW_BACKGROUND.getRGB()));
        try {
            setPolicyAllowHighlightBkgColor(new Color(Integer.parseInt(sRGBa), true));    // Support for alpha value
        } catch (Exception e) {
            logger.warn("Invalid color format: " + sRGBa);
            setPolicyAllowHighlightBkgColor(Color.WHITE);
        }
    }

    /**
     * Reads a color property as a decimal int; new Color(int) ignores the alpha byte, so the
     * result is always opaque, and a missing or unparseable value gives null after a warning for
     * the latter.
     */
    private Color getColor(String colorName) {
        Color ret = null;
        String colorString = getProperty(colorName);
        if (colorString != null) {
            try {
                ret = new Color(Integer.parseInt(colorString));
            } catch (NumberFormatException e) {
                logger.warn("Invalid color format: " + colorString);
            }
        }
        return ret;
    }
    
    /**
     * Reads fgName and bgName as decimal ARGB integers with alpha, using black and white both as
     * the value when a key is absent and as the value when the text cannot be parsed, and logs a
     * warning for unparseable text.
     */
    private void setPolicyColors(String fgName, Color defaultFgColor, String bgName, Color defaultBgColor) {
        Color c;
        String colorString;

        colorString = getProperty(fgName, String.valueOf(Color.BLACK.getRGB()));
        try {
            c = new Color(Integer.parseInt(colorString), true);    // Support for alpha value
        } catch (Exception e) {
            logger.warn("Invalid color format: " + colorString);
            c = Color.BLACK;
        }

        colorString = getProperty(bgName, String.valueOf(Color.WHITE.getRGB()));
        try {
            c = new Color(Integer.parseInt(colorString), true);    // Support for alpha value
        } catch (Exception e) {
            logger.warn("Invalid color format: " + colorString);
            c = Color.WHITE;
        }
    }
    
    /******************************************
     * Localization methods
     *
     */
	
    /**
     * @Description localized exception messages of this class 
     */
	private static String workingDirCouldNotBeCreatedExcpMsg;
	/**
	 * Message used when the config file cannot be created; {0} is replaced by the file path.
	 */
	private static String configurationFileCouldNotBeCreatedExcpMsg;
	/**
	 * Message used by load when the file cannot be parsed; {0} is replaced by the file path.
	 */
	private static String unableToLoadConfigurationFileExcpMsg;

    /**
     * Called first in class initialisation so each message has text before the resource bundle is
     * consulted.
     */
    private static void resourceDefaults() {
        workingDirCouldNotBeCreatedExcpMsg = "Application working directory: {0} could not be created for user. Unable to start the application.";
        configurationFileCouldNotBeCreatedExcpMsg = "Configuration file: {0} could not be created.  Unable to start the application.";
        unableToLoadConfigurationFileExcpMsg = "Unable to load configuration file: {0}";
    }
    
    /**
     * Each message is looked up under the VpmProperties.msg. prefix and replaces the default only
     * when the lookup returns non-null; a throw stops the remaining lookups, which then keep their
     * defaults.
     */
    private static void initLocalization() {
        final String strPathPrefix = "VpmProperties.msg.";
        String strPath = strPathPrefix + "workingDirCouldNotBeCreatedExcpMsg";
        String strResStr;
        try {
            strResStr = LocalizeUtils.getResStr(res, strPath);
            if (strResStr != null) {
                workingDirCouldNotBeCreatedExcpMsg = strResStr;
            }

            strPath = strPathPrefix + "configurationFileCouldNotBeCreatedExcpMsg";
            strResStr = LocalizeUtils.getResStr(res, strPath);
            if (strResStr != null) {
                configurationFileCouldNotBeCreatedExcpMsg = strResStr;
            }

            strPath = strPathPrefix + "unableToLoadConfigurationFileExcpMsg";
            strResStr = LocalizeUtils.getResStr(res, strPath);
            if (strResStr != null) {
                unableToLoadConfigurationFileExcpMsg = strResStr;
            }

        } catch (Throwable e) {
            // The failure is both printed to standard error and logged; initialisation carries on
            // either way.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    /******************************************
     * Localization methods - END
     *
     *****************************************/
    
}
