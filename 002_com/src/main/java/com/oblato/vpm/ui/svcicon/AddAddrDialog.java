/*
 * Dialog for adding an address, with a localized title. The static initializer first sets the
 * default title, then loads the resource bundle and replaces the title if the bundle has an entry
 * for it. Both constructors build the same AddAddrPane from their arguments and pass it, with a
 * button panel, to CommonPropDialog.initialize. The FQDN count accessors forward to that pane.
 */
package com.oblato.vpm.ui.svcicon;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AddAddrDialog extends CommonPropDialog
{
	static Logger logger = Logger.getLogger(AddAddrDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
	static ResourceBundle res = null;
	private static String	strTitle = "";
	private AddAddrPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	/**
	 * Defaults are set before the bundle is loaded. If loading fails, strTitle keeps "Add
	 * Address". Errors are only logged, so class initialization still completes.
	 */
	static
	{
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t)
		{
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Sets the default values for all the resource strings
	 */
	private static void resourceDefaults()
	{
		strTitle = "Add Address";
	}
	/**
	 * Lookup in the resource bundle for the corresponding resource
	 * strings. Initializes the resource strings
	 */
	private static void initLocalization()
	{
		try 
		{
			String s;
			s = LocalizeUtils.getResStr(res, "AddAddrDialog.ui.title.lbl");
			// A null lookup leaves the default title in place.
			if (s != null) strTitle = s;
		} 
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	/**
	 * Creates new <code>AddAddrDialog</code> object
	 * @param frame
	 * @param propManager property manager object
	 */
	public AddAddrDialog(Frame frame, IPropertyManager propManager, ArrayList svcSpAddrs, boolean mdAddSonicOS, boolean modal, ServiceIconObj svcIcon, boolean editDialog)
	{
		// strTitle is read per construction, after the static initializer has set it. Every dialog
		// therefore shares one title resolved when the class loads.
		super(frame, strTitle, modal);
		Assert.isTrue(propManager != null);
		Assert.isTrue(svcSpAddrs != null);
		// The pane receives all dialog arguments except the owner and modality.
		panelMain = new AddAddrPane(propManager,  svcSpAddrs, mdAddSonicOS, svcIcon, editDialog);
		super.initialize(panelMain, panelButton, false);
	}
	/**
	 * Creates new <code>AddAddrDialog</code> object
	 * @param dialog
	 * @param propManager property manager object
	 */
	public AddAddrDialog(Dialog dialog, IPropertyManager propManager, ArrayList svcSpAddrs, boolean mdAddSonicOS, boolean modal, ServiceIconObj svcIcon, boolean editDialog)
	{
		super(dialog, strTitle, modal);
		Assert.isTrue(propManager != null);
		Assert.isTrue(svcSpAddrs != null);
		panelMain = new AddAddrPane(propManager, svcSpAddrs, mdAddSonicOS, svcIcon, editDialog);
		super.initialize(panelMain, panelButton, false);
	}

        /**
         * panelMain is assigned in both constructors, so these delegates work on any constructed
         * dialog.
         */
        protected void setFQDNCount(int FQDNcount)
        {
            panelMain.setFQDNCount(FQDNcount);
        }

        protected int getFQDNCount()
        {
             return panelMain.getFQDNCount();
        }

}
