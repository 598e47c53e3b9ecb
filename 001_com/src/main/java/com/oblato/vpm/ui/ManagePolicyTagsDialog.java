/*
 * Modal, non-resizable dialog for managing policy tags. It wraps a ManagePolicyTagsPane built from
 * the given property manager and a button panel, and CommonPropDialog.initialize assembles them.
 * The title is a static string set to a default and then possibly replaced from the resource
 * bundle when the class loads.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ManagePolicyTagsDialog extends CommonPropDialog
{
	static Logger logger = Logger.getLogger(ManagePolicyTagsDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res = null;

	private ManagePolicyTagsPane panelMain = null;
	/**
	 * Created per instance and passed to initialize together with the main pane.
	 */
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	private static String strTitle = "";
	static {
        try {
            resourceDefaults();

            res = WgResourceBundleLoader.getBundle(resourceFile);    
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }   
    }

	public ManagePolicyTagsDialog(Frame owner, IPropertyManager propManager) {
	    // strTitle is read here, after the static block has run, so it is either the localized or
	    // the default title.
	    super(owner, strTitle, true);
        // A null property manager is rejected before the pane is built from it.
        Assert.isTrue(propManager != null);
		panelMain = new ManagePolicyTagsPane(propManager);
    	initialize(panelMain, panelButton, false);
        setResizable(false);
	}

	/**
	 * Same setup as the Frame constructor, for a dialog opened from another dialog.
	 */
	public ManagePolicyTagsDialog(Dialog owner, IPropertyManager propManager) {
	    super(owner, strTitle, true);
        Assert.isTrue(propManager != null);
		panelMain = new ManagePolicyTagsPane(propManager);
    	initialize(panelMain, panelButton, false);
        setResizable(false);
	}
    private static void resourceDefaults()
    {
        strTitle = "Manage Policy Tags";
    }

    private static void initLocalization()
    {
        try {
        	String resVal = LocalizeUtils.getResStr(res, "ManagePolicyTagsDialog.ui.title.lbl");
            // A missing key (null result) keeps the default title.
            if (resVal != null)
            	strTitle = resVal;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }    
    }
}
