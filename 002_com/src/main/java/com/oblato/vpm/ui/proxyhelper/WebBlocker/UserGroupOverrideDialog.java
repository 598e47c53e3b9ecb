/*
 * Wraps a UserGroupOverridePane for a WebBlockerPHelperObj in a resizable CommonPropDialog with a
 * standard button panel. The two constructors do the same work and differ only in whether the
 * owner is a Frame or a Dialog. The title is a static string localized in the static initializer,
 * which has run before either constructor passes it to super.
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

public class UserGroupOverrideDialog extends CommonPropDialog {
	static Logger logger = Logger.getLogger(UserGroupOverrideDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.proxyhelper.WebBlocker.Resource";
	static ResourceBundle res = null;        
	
	private UserGroupOverridePane panelMain = null;	
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);
        
        /**
         * Starts as the English default and is replaced by the bundle entry when one is found.
         */
        private static String title;
        static {
            // The default is set before the bundle load so the title is non-null even if loading
            // fails.
            try {
        	resourceDefaults();
                res = WgResourceBundleLoader.getBundle(resourceFile);
                initLocalization();
            } catch (Throwable e) {
		logger.error(e.getMessage(), e);
            }
        }

	public UserGroupOverrideDialog( Frame owner, IPropertyManager manager, WebBlockerPHelperObj wbHelperObj, boolean blnModal ) {
		super(owner, title, blnModal);
		
                // The manager must be non-null; wbHelperObj is passed through unchecked.
                Assert.isTrue( manager != null );		
                panelMain = new UserGroupOverridePane( manager, wbHelperObj );
		
		// The pane is built before this call so the dialog receives finished content.
		super.initialize( panelMain, panelButton, true );
		setResizable( true );
	}	
	
	/**
	 * Same steps as the Frame constructor, for dialog owners; changes must be made to both.
	 */
	public UserGroupOverrideDialog( Dialog owner, IPropertyManager manager, WebBlockerPHelperObj wbHelperObj, boolean blnModal ) {
		super(owner, title, blnModal);
		
                Assert.isTrue( manager != null );		
                panelMain = new UserGroupOverridePane( manager, wbHelperObj );
		
		super.initialize( panelMain, panelButton, true );
		setResizable( true );
	}	

    //==============================================================
    //              Localization string define here
    //==============================================================

    private static void resourceDefaults(){      
        title = "WebBlocker Override User Group Settings";
    }

    private static void initLocalization() {
	try {
            String str;
            // A found entry replaces the English title; on a throw the default stays.
            if( ( str = LocalizeUtils.getResStr(res, "UserGroupOverridePane.ui.title")) != null )
                title = str;
        } catch (Throwable e) {
             e.printStackTrace();
             logger.error(e.getMessage(), e);
        }
    }  
}
