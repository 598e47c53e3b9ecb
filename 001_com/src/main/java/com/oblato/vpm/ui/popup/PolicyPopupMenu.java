package com.oblato.vpm.ui.popup;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Popup Menu for Policies (associated to an Object)<br>
 */

public class PolicyPopupMenu extends DefaultPopupMenu {
	private static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(PolicyPopupMenu.class);

	static final String resourceFile= "com.oblato.vpm.ui.popup.Resource";
	static java.util.ResourceBundle res = null;
	static {
		// If the bundle fails to load, the labels stay null and the items show no text. The error
		// is logged and class loading continues.
		try {
			res = WgResourceBundleLoader.getBundle( resourceFile );
			initLocalization();
		} catch ( Throwable thr ) {
			logger.error(thr.getMessage(),thr);
		}
	}	

	private static void initLocalization() {
		try {
			policyMenuItem = "Add Policy...";
			editpolicyMenuItem = "Modify Policy...";
			deleteMenuItem = "Delete";
			copyMenuItem = "Copy";
			
			// This key is shared with ServiceIconPopupMenu, so both menus show the same add label.
			String str = LocalizeUtils.getResStr( res, "ui.policyMenuItem" );
			if ( str != null ) 
				policyMenuItem = str;
			
			str = LocalizeUtils.getResStr( res, "ui.editpolicyMenuItem" );
			if ( str != null ) 
				editpolicyMenuItem = str;
			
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
	 * These must keep no initializer. Static initializers run in text order, so "= null" here
	 * would overwrite the values set by the static block above.
	 */
	private static String policyMenuItem;
	private static String editpolicyMenuItem;
	private static String deleteMenuItem;
	private static String copyMenuItem;
	
	protected JMenuItem policy = new JMenuItem( policyMenuItem);
	protected JMenuItem edit = new JMenuItem( editpolicyMenuItem);
	protected JMenuItem delete = new JMenuItem( deleteMenuItem);

	protected JMenuItem copy = new JMenuItem( copyMenuItem);
	
	/**
	 * Get Menu in response to a particular object.
	 * 
	 * <b>Note:</b>  When constructed under an Object context, this is called 
	 * 
	 */
	public PolicyPopupMenu( IPropertyManager propMgr ) {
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
	public PolicyPopupMenu( IPropertyManager propMgr, boolean viewObj ) {
		super();
		this.propMgr = propMgr;
		this.viewObject = viewObj;
		init();
	}

	/**
	 * Get Menu not in response to any object.
	 */
	public PolicyPopupMenu() {
		super();
		init();
	}


	/**
	 * Common initialization.
	 */
	public void init() {
		// init is public. Each extra call adds another separator and, when viewObject is true,
		// another delete listener, so one click would call delProp once per call made.
		this.add( policy );

		if ( viewObject ) {
			this.add( new JSeparator() );
			this.add( edit );
			this.add( copy );
			this.add( delete );

			/* Setup event listener for the "Edit..." event
			 */
			edit.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				}
			});
			

			/* Setup event listener for the "Delete..." event
			 */
			delete.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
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
