/*
 * A button labeled with a localized help text. The static block sets the default "Help", loads the
 * package resource bundle and replaces the label when the key is found. Each new button registers
 * itself with HelpManager, which binds the help keys and gives it the window-help action.
 */
package com.oblato.cpm.util.help;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.util.ResourceBundle;

import javax.swing.JButton;

public class HelpButton extends JButton {
	static final String resourceFile = "com.oblato.cpm.util.help.Resource" ;
	static ResourceBundle res = null ;

	private static String helpBtn ;
	
	static {
		// Any failure here is only printed, and the label then stays at its default.
		try {
			resourceDefaults() ;
			res = WgResourceBundleLoader.getBundle(resourceFile) ;

			initLocalization() ;
		} catch (Throwable e) {
			System.out.println(e.getMessage()) ;
			System.out.println(e) ;
		}
	}
	
	public HelpButton() {
		super(helpBtn);
		// Registration replaces the button's action but puts back its text, icon and mnemonic.
		HelpManager.registerHelpKey(this);
	}

	private static void resourceDefaults() {
		helpBtn = "Help" ;
	}
	
	private static void initLocalization()  {
		try {
			String tmpStr = LocalizeUtils.getResStr(res, "HelpButton.ui.helpBtn");
			if (tmpStr != null)
				helpBtn = tmpStr ;
		} catch (Throwable e) {
			e.printStackTrace();
			System.out.println(e.getMessage()) ;
			System.out.println(e) ;
		}
	}
}
