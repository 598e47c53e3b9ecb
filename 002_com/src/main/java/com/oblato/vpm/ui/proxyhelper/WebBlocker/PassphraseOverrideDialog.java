/*
 * Opens a dialog, owned by either a Frame or a Dialog, that holds a PassphraseOverridePane for the
 * given property manager and WebBlocker helper object. Both constructors do the same steps: pass
 * the static title and the modal flag to the superclass, require a non-null propManager, create
 * the pane, and hand the pane and the button panel to initialize. The title starts from an English
 * default and is replaced from the resource bundle when the class loads, if a value is found.
 */
package com.oblato.vpm.ui.proxyhelper.WebBlocker;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class PassphraseOverrideDialog extends CommonPropDialog{

    static Logger logger = Logger.getLogger(PassphraseOverrideDialog.class);

    //******************************* Resource File related *********************************
    final static String resourceFile = "com.oblato.vpm.ui.proxyhelper.WebBlocker.Resource";
    static ResourceBundle res = null;

    /**
     * The superclass constructor reads this field, so the static block must set it before the
     * first dialog is built. If bundle loading fails, it keeps the default.
     */
    private static String title;

    static {
		// The default is set before the bundle lookup, so the title has a value even if loading
		// throws.
		try{
		    resourceDefaults();
	        res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
        } catch (Throwable t){
           logger.error(t.getMessage(), t);
		}
    }

    //Main Panel
    private PassphraseOverridePane panelMain = null;
    /**
     * Field initializers run after the superclass constructor returns but before the rest of the
     * constructor body, so this panel exists by the time initialize is called.
     */
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    public PassphraseOverrideDialog(Frame frame, IPropertyManager propManager,  WebBlockerPHelperObj webblockerObj, boolean modal) {
        super(frame, title, modal);
        // The check happens before the pane is created, so the pane is never built with a null
        // property manager unless Assert lets the call continue.
        Assert.isTrue(propManager != null);
        panelMain = new PassphraseOverridePane(propManager, webblockerObj);
        initialize(panelMain, panelButton, true);
        setResizable(true);
    }

    public PassphraseOverrideDialog(Dialog dialog, IPropertyManager propManager, WebBlockerPHelperObj webblockerObj, boolean modal) {
        super(dialog, title, modal);
        Assert.isTrue(propManager != null);
        panelMain = new PassphraseOverridePane(propManager, webblockerObj);
        initialize(panelMain, panelButton, true);
        setResizable(true);
    }



    //------------------------- Resource handling for localization -------------------------
    /**
     * Pick up default values for paramters that can be overriden by resource
     * file entries.
     */
    private static void resourceDefaults() {
       // Dialog box title
        title = "WebBlocker Override Passphrase Settings";
    } // end of resourceDefaults()


    /**
     * Initialize the localized values from the resource bundle.
     */
    private static void initLocalization() {
        try{
            String resStr = null;

            // Dialog box title
            resStr = LocalizeUtils.getResStr(res, "PassphraseOverrideDialog.ui.title");
            // A missing key leaves the default title in place.
            if (resStr != null)
                title = resStr;
        } catch(Throwable t){
    	     t.printStackTrace();
             logger.error(t.getMessage(), t);
        }
    } // end of initLocalization()

}
