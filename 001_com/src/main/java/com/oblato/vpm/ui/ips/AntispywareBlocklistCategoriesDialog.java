/*
 * Builds a dialog that shows a list of antispyware blocklist categories inside an
 * AntispywareBlocklistCategoriesPane, with a standard button row beneath it. The window title is
 * fixed when the class loads: a built-in default is set first, then a localized value from the
 * shared resource bundle replaces it when one exists.
 */
package com.oblato.vpm.ui.ips;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AntispywareBlocklistCategoriesDialog extends CommonPropDialog
{
	static Logger logger = Logger.getLogger(AntispywareBlocklistCategoriesDialog.class);
	
	//////////////////////////////////////////////////////////////////////////
	// Localization
	static final String resourceFile = "com.oblato.vpm.ui.ips.Resource";
	static ResourceBundle res = null;

	static {
		// Defaults are set before the bundle is loaded, so the title keeps its English value if
		// loading or lookup throws.
		try {
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t) {
			logger.error(t.getMessage(),t);
		}
	}
	/////////////////////////////////////////////////////////////////////////
	private static String strAntispywareBlocklist;//"Antispyware Blocklist Categories"
	
	private AntispywareBlocklistCategoriesPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	/**
	 * The list must be non-null and is handed to the pane, which displays its entries; the
	 * Dialog-owner constructor below does the same for dialogs opened from another dialog.
	 */
	public AntispywareBlocklistCategoriesDialog(Frame owner,ArrayList list,boolean modal)
	{
		super(owner, strAntispywareBlocklist,modal);
		Assert.isTrue(list != null);
		panelMain = new AntispywareBlocklistCategoriesPane(list);
		super.initialize(panelMain, panelButton, false);
		setResizable(true);
	}

	public AntispywareBlocklistCategoriesDialog(Dialog owner,ArrayList list,boolean modal)
	{
	    super(owner, strAntispywareBlocklist,modal);
	    Assert.isTrue(list != null);
	    panelMain = new AntispywareBlocklistCategoriesPane(list);
	    super.initialize(panelMain, panelButton, false);
	    setResizable(true);
	}
	
	// localization 
	private static void resourceDefaults()
	{
		strAntispywareBlocklist = "Antispyware Blocklist Categories"; //"Antispyware Blocklist Categories"
	}

	private static void initLocalization()
	{
		try{	
			String dir = null;
			
			dir = LocalizeUtils.getResStr(res,"AntispywareBlocklistCategoriesDialog.ui.antispywareBlocklist");
			// A missing key yields null and leaves the default title in place.
			if (dir != null)
				strAntispywareBlocklist = dir;
			
		}
		catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}
}
