/*
 * Builds the right-click menu for services. It always has a new-service item; when viewObject is
 * true it adds a separator followed by edit, copy and delete. Labels are static strings loaded
 * once from the shared popup bundle with English fallbacks. Each instance builds its items from
 * those labels before its constructor calls init.
 */
package com.oblato.vpm.ui.popup;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.ui.ServicePropDialog;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Popup Menu for Services (associated to an Object)<br>
 */

public class ServicesPopupMenu extends DefaultPopupMenu {
	private static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(ServicesPopupMenu.class);

	static final String resourceFile= "com.oblato.vpm.ui.popup.Resource";
	static java.util.ResourceBundle res = null;
	static {
		try {
			res = WgResourceBundleLoader.getBundle( resourceFile );
			initLocalization();
		} catch ( Throwable thr ) {
			logger.error(thr.getMessage(),thr);
		}
	}
	
	/**
	 * All defaults are assigned before any lookup, so a key whose getResStr result is null keeps
	 * its English text. A throwable partway through leaves the remaining labels at their defaults.
	 */
	private static void initLocalization() {
		try {
			newServiceMenuItem = "New Service...";
			editMenuItem = "Edit...";
			deleteMenuItem = "Delete";
			copyMenuItem = "Copy";
			
			String str = LocalizeUtils.getResStr( res, "ServicesPopupMenu.ui.newServiceMenuItem" );
			if ( str != null ) 
				newServiceMenuItem = str;
			
			str = LocalizeUtils.getResStr( res, "ui.editMenuItem" );
			if ( str != null ) 
				editMenuItem = str;
			
			str = LocalizeUtils.getResStr( res, "ui.deleteMenuItem" );
			if ( str != null ) 
				deleteMenuItem = str;

			str = LocalizeUtils.getResStr( res, "ui.copyMenuItem" );
			if ( str != null ) 
				copyMenuItem = str;
			
		} catch ( Throwable thr ) {
			thr.printStackTrace();
			logger.error(thr.getMessage(),thr);
		}
	}
	
	/**
	 * No initializers here, so the values set by the earlier static block survive class
	 * initialization.
	 */
	private static String newServiceMenuItem;
	private static String editMenuItem;
	private static String deleteMenuItem;
	private static String copyMenuItem;
	
	protected JMenuItem newService = new JMenuItem( newServiceMenuItem);
	protected JMenuItem edit = new JMenuItem( editMenuItem);
	protected JMenuItem delete = new JMenuItem( deleteMenuItem);
	
	protected JMenuItem copy = new JMenuItem( copyMenuItem);

	
	/**
	 * Get Menu in response to a particular object.
	 * 
	 * <b>Note:</b>  When constructed under an Object context, this is called 
	 * 
	 */
	public ServicesPopupMenu( IPropertyManager propMgr ) {
		// viewObject stays at the inherited true, so this constructor gives the full menu; the
		// user object stays null until setUserObject is called.
		super();
		this.propMgr = propMgr;
		init();
	}


	/**
	 * Get Menu in response to a particular object.
	 * 
	 * <b>Note:</b>  When constructed under an Object context, this is called 
	 * 
	 */
	public ServicesPopupMenu( IPropertyManager propMgr, boolean viewObj ) {
		super();
		this.propMgr = propMgr;
		this.viewObject = viewObj;
		init();
	}

	/**
	 * Get Menu not in response to any object.
	 */
	public ServicesPopupMenu() {
		super();
		init();
	}


	/**
	 * Common initialization.
	 */
	protected void init() {
		/* Setup event listener for the "New Service..." event
		 */
		newService.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Each click builds a fresh ServiceObj named New Service and opens the
					// property dialog on it. None of this class's constructors set the parent
					// frame, so getParentFrame returns null here.
					ServiceObj svc = new ServiceObj("New Service");
					UtilDialog propDialog = new ServicePropDialog( getParentFrame(), getPropertyManager(), 
								null, svc, true );
					propDialog.snapToCenter( getParentFrame() );
					propDialog.setVisible(true);
				} catch ( Throwable thr ) {
					thr.printStackTrace();
					logger.error(thr.getMessage(),thr);
				}
			}
		});		
		
		this.add( newService );

		if ( viewObject ) {
			this.add( new JSeparator() );
			this.add( edit );
			this.add( copy );
			this.add( delete );

			/* Setup event listener for the "Delete..." event
			 */
			delete.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// Deletes at once, with no confirmation, using whatever user object is set
						// at click time; failures are printed and logged.
						propMgr.delProp( getUserObject() );
					} catch ( Throwable thr ) {
						thr.printStackTrace();
						logger.error(thr.getMessage(),thr);
					}
				}
			});
		}
	}
	
}
