/*
 * Reads command-line options into static flags and per-target lists, prepares the Swing look and
 * feel, fonts and help path, starts LightServer, and then opens one or more SMConnectDialog
 * windows chosen by the parsed mode. The static getters give other code the parsed flags once main
 * has run. Fonts come from one of two paths: if the common look-and-feel preferences apply, a
 * locale-based font profile is always installed. Otherwise the system look and feel is used, and
 * fonts change only for Japanese or Chinese locales.
 */
package com.welnofen.cpm.client;

import com.welnofen.cpm.RuntimeEnv;
import com.welnofen.cpm.client.console.SMConnectDialog;
import com.welnofen.cpm.client.console.Top;
import com.welnofen.cpm.server.LightServer;
import com.welnofen.cpm.util.EZLogger;
import com.oblato.cpm.util.help.HelpException;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LookAndFeelUtils;

import java.awt.Font;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class Main
{
	/**
	 * Set by -appl or -appl2, while useWsm is set by -wsm; isInWSM reports true if either is set.
	 */
	private static boolean inWSM = false;
	private static boolean useWsm = false;
	private static boolean startedWithHW = false;
	
	private static boolean isDemo = false;
	/**
	 * Filled by -memberId and otherwise stays null; main passes it to LightServer.init through
	 * getClusterMemberId.
	 */
	private static String clusterMemberId = null;

	public static boolean isInWSM()
	{
		return inWSM || useWsm;
	}
	
	public static boolean isStartedWithHW()
	{
		return startedWithHW ;
	}
	
	public static boolean isDemoMode()
	{
		return isDemo;
	}
	
	public static String getClusterMemberId()
	{
		return clusterMemberId;
	}

    public static void main(String args[]) 
    {
    	// These are parallel lists, one index per connection target. ip and password grow with
    	// both -appl and -appl2, but userid and domain grow only with -appl2 (plus padding).
    	// Example: "-appl A p1 -appl2 B u p2 d" gives ip [A,B], password [p1,p2], userid [null,u],
    	// domain [null,d].
    	Vector<String> ip = new Vector<String>();
		Vector<String> password = new Vector<String>();
		Vector<String> userid = new Vector<String>();
		Vector<String> domain = new Vector<String>();
		
		String mgmtServerIp = null;
		String mgmtServerLogin = null;
		String mgmtServerPassword = null;
		String deviceId = null;
		String deviceIp = null;
		String mgmtServerSessionId = null;
		boolean fullyManaged = false;
    	
    	Top.setShowClientMemory(false);
    	if(args.length != 0)
    	{
			try
			{
				// An option that takes a value advances i before reading it. A missing value
				// throws out of this loop into the ignoring catch, so parsing stops there, but
				// flags and values set earlier are kept.
				for(int i = 0; i < args.length; i++)
				{
					if(args[i].equals("-hw"))
					{
						startedWithHW = true ;
					}
					else if(args[i].equals("-appl"))
					{
						i ++;
						ip.add( args[i] );
						i++;
						password.add( args[i] );
						inWSM = true;
					}
					else if(args[i].equals("-appl2"))
					{
						// Each -appl2 adds one entry to each of the four vectors in this order.
						// userid and domain are first padded with null for earlier -appl targets.
						while (userid.size() < ip.size())
						{
							userid.add(null);
							domain.add(null);
						}
						i ++;
						ip.add( args[i] );
						i++;
						userid.add( args[i] );
						i++;
						password.add( args[i] );
						i++;
						domain.add( args[i] );
						inWSM = true;
					}
					else if(args[i].equals("-demo"))
					{
						isDemo = true;
					}
					else if(args[i].equals("-wsm"))
					{
						i ++;
						mgmtServerIp = args[i];
						useWsm = true;
					}
					else if(args[i].equals("-login"))
					{
						i ++;
						mgmtServerLogin = args[i];
					}
					else if(args[i].equals("-pw"))
					{
						i ++;
						mgmtServerPassword = args[i];
					}
					else if(args[i].equals("-sid"))
					{
						i++;
						mgmtServerSessionId = args[i];
					}
					else if(args[i].equals("-id"))
					{
						i++;
						deviceId = args[i];
					}
					else if(args[i].equals("-ip"))
					{
						i++;
						deviceIp = args[i];
					}
					else if(args[i].equals("-mng"))
					{
						fullyManaged = true;
					}
					else if (args[i].equals("-memberId")) {
						i++;
						clusterMemberId = args[i];
					}
					else
					{					
						// An unknown option is only reported, and parsing goes on with the next
						// argument.
						System.out.println("Unknown command line option: " + args[i]);
					}
				}
			}
			catch(Exception e){/*ignore, missing option arguments*/}
	    }
			
		// The look and feel and the UIManager fonts are set before any dialog is built, so the
		// windows made below pick them up.
		swingDefaultInit();
		initHelp();
		
		// The returned status password is used only in the -wsm branch, where it is passed with
		// the -ip value.
		String statusPassword = LightServer.init(isDemo, deviceIp, mgmtServerIp, mgmtServerLogin, mgmtServerPassword, 
													mgmtServerSessionId, deviceId, fullyManaged, getClusterMemberId());
		// -wsm takes precedence: when it is given, any -appl or -appl2 targets are ignored and a
		// single dialog opens.
		if (useWsm)
		{
	        SMConnectDialog.init(deviceIp, statusPassword);
		}
		else if(inWSM)
		{
			// A target without a user (an -appl target) takes the two-value form.
			Enumeration ips = ip.elements();
			Enumeration users = userid.elements();
			Enumeration passwords = password.elements();
			Enumeration domains = domain.elements();
			while(ips.hasMoreElements())
			{
				// userid may be shorter than ip when -appl follows the last -appl2, so a missing
				// entry is treated as null, just like a padded one.
				String user = users.hasMoreElements() ? (String) users.nextElement() : null;
				String dom = domains.hasMoreElements() ? (String) domains.nextElement() : null;
				if (user == null)
				{
					SMConnectDialog.init ( (String) ips.nextElement(), (String) passwords.nextElement() );
				}
				else
				{
					SMConnectDialog.init ( (String) ips.nextElement(), user,
											(String) passwords.nextElement(), dom );
				}
			}
		}
        else
        {
        	// With no target options, the dialog opens with no preset target.
        	SMConnectDialog.init();
        }
    }
    
    /**
     * Public entry point that runs only the look-and-feel and font setup, without parsing options
     * or opening dialogs.
     */
    public static void trySwing()
    {
    	swingDefaultInit();
    }
    
    /**
     * Any exception here is swallowed, so a failure leaves whatever look and feel and fonts were
     * in effect at that point.
     */
    static void swingDefaultInit()
    {
    	try
    	{
    		boolean commonLFSet = false;

    		if (LookAndFeelUtils.hasCommonPrefs()) {
    			commonLFSet  = LookAndFeelUtils.configureLookAndFeel();
    			if (commonLFSet) {
    				useWindowsFonts();
    			}
    		} 
    		// Reached when there are no common preferences or when configureLookAndFeel returns
    		// false.
    		if (!commonLFSet) {
    			UIManager.setLookAndFeel(
    					UIManager.getSystemLookAndFeelClassName());
    			applyCjkFontsIfNeeded();
    		}

    		// Locale.CHINA matches only zh_CN, so other Chinese locales do not get this
    		// ColorChooser label.
    		if(Locale.getDefault().equals(Locale.CHINA))
    		{
    			UIManager.getDefaults().put("ColorChooser.swatchesNameText", "色板(S)");
    		}

    	}
    	catch( Exception e ) {}    			
    }

    /**
     * Only the country code is checked, so any language with country TW, HK or MO counts.
     */
    private static boolean isTraditionalChineseLocale(Locale loc) {
        String country = loc.getCountry();
        return "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
    }

    /**
     * Returns the first candidate that is installed and can draw every character of sample
     * (canDisplayUpTo returns -1). A named font that is not installed comes back under another
     * family, which the getFamily check rejects. "Dialog" is tested for coverage only, and it is
     * also the result when no candidate passes.
     */
    private static String findFont(String[] candidates, String sample) {
        for (String name : candidates) {
            Font f = new Font(name, Font.PLAIN, 12);
            if ("Dialog".equals(name)) {
                if (f.canDisplayUpTo(sample) == -1) return name;
            } else if (f.getFamily().equalsIgnoreCase(name) && f.canDisplayUpTo(sample) == -1) {
                return name;
            }
        }
        return "Dialog";
    }

    private static void applyCjkFontsIfNeeded() {
        UIFontProfile profile = resolveUIFontProfile();
        if (profile.cjk()) {
            applyWindowsUIFontDefaults(profile);
        }
    }

    /**
     * Holds separate families and point sizes for body and menu keys, and cjk marks a Japanese or
     * Chinese profile.
     */
    private record UIFontProfile(String bodyFamily, String menuFamily,
                                 int bodySize, int menuSize, boolean cjk) {}

    /**
     * Example: for ja_JP with Meiryo UI installed and able to draw the sample, both families are
     * Meiryo UI at 12. For en_US the profile is Tahoma 11 for body keys and Segoe UI 12 for menu
     * keys, with cjk false.
     */
    private static UIFontProfile resolveUIFontProfile() {
        Locale loc = Locale.getDefault();
        String lang = loc.getLanguage();

        if ("ja".equals(lang)) {
            String family = findFont(new String[]{"Meiryo UI", "Yu Gothic UI", "MS UI Gothic", "MS Gothic", "Dialog"},
                                     "ユーザー名日本語");
            return new UIFontProfile(family, family, 12, 12, true);
        }
        if ("zh".equals(lang)) {
            if (isTraditionalChineseLocale(loc)) {
                // zh-TW/HK/MO: Traditional → JhengHei first, PMingLiU fallback
                String family = findFont(new String[]{"Microsoft JhengHei UI", "Microsoft JhengHei", "PMingLiU", "Dialog"},
                                         "用戶名繁體");
                return new UIFontProfile(family, family, 12, 12, true);
            } else {
                // other Chinese regions: YaHei first, SimSun fallback
                String family = findFont(new String[]{"Microsoft YaHei UI", "Microsoft YaHei", "SimSun", "Dialog"},
                                         "用户名简体");
                return new UIFontProfile(family, family, 12, 12, true);
            }
        }
        return new UIFontProfile("Tahoma", "Segoe UI", 11, 12, false);
    }

    private static void useWindowsFonts() {
        applyWindowsUIFontDefaults(resolveUIFontProfile());
    }

    /**
     * UIManager.put changes only the defaults used by components created later. TextArea and
     * ColorChooser get fixed fonts whatever the profile.
     */
    private static void applyWindowsUIFontDefaults(UIFontProfile profile) {
        FontUIResource bodyFont = new FontUIResource(profile.bodyFamily(), Font.PLAIN, profile.bodySize());
        FontUIResource menuFont = new FontUIResource(profile.menuFamily(), Font.PLAIN, profile.menuSize());
        FontUIResource monospaced13 = new FontUIResource("Monospaced", Font.PLAIN, 13);
        FontUIResource dialog12 = new FontUIResource("Dialog", Font.PLAIN, 12);

        java.util.List<String> body = java.util.List.of(
                "List.font", "TableHeader.font", "Panel.font",
                "ToggleButton.font", "ComboBox.font", "ScrollPane.font",
                "Spinner.font", "Slider.font", "EditorPane.font",
                "Tree.font", "Table.font", "Label.font", "TextField.font",
                "TitledBorder.font",
                "TextPane.font", "CheckBox.font", "ProgressBar.font",
                "FormattedTextField.font", "PasswordField.font",
                "Viewport.font", "TabbedPane.font",
                "RadioButton.font", "Button.font");
        for (String key : body) { UIManager.put(key, bodyFont); }

        java.util.List<String> menu = java.util.List.of(
                "MenuBar.font", "MenuItem.font",
                "RadioButtonMenuItem.font", "CheckBoxMenuItem.font",
                "PopupMenu.font", "OptionPane.font",
                "ToolBar.font", "ToolTip.font", "Menu.font");
        for (String key : menu) { UIManager.put(key, menuFont); }

        UIManager.put("TextArea.font", monospaced13);
        UIManager.put("ColorChooser.font", dialog12);
    }
    
    /**
     * A HelpException is logged rather than thrown, so startup continues without help.
     */
    public static void initHelp() 
    {
	        try 
	        {
	        	HelpManager.setHelpPath(RuntimeEnv.getFsmHelpPath(), "fsm_help_map.csv");
		    } catch (HelpException he) 
		    {
		    	EZLogger.println(he.getMessage());
		    	EZLogger.printStackTrace(he.getCause());
		    }
    }
}
