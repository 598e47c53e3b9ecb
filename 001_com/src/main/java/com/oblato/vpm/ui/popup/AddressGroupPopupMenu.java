package com.oblato.vpm.ui.popup;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.ui.AddressGroupPropDialog;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import org.apache.log4j.Logger;

/**
 * Popup Menu for Address Groups (associated to an Object)<br>
 */

public class AddressGroupPopupMenu extends DefaultPopupMenu {

	private static org.apache.log4j.Logger logger = Logger.getLogger(AddressGroupPopupMenu.class);

	static final String resourceFile= "com.oblato.vpm.ui.popup.Resource";
	static java.util.ResourceBundle res = null;
	static {
		// If the bundle cannot be loaded, initLocalization never runs and the label fields stay
		// null, so the menu items are built with no text. The error is only logged, so the class
		// still loads.
		try {
			res = WgResourceBundleLoader.getBundle( resourceFile );
			initLocalization();
		} catch ( Throwable thr ) {
			logger.error(thr.getMessage(),thr);
		}
	}
	
	private static void initLocalization() {
		try {
			// Defaults are set before any lookup, so a missing key, or a failure partway through,
			// still leaves an English label for every item not yet localized.
			newGroupMenuItem = "New Address Group...";
			editMenuItem = "Edit...";
			deleteMenuItem = "Delete";
			copyMenuItem = "Copy";
			
			String str = LocalizeUtils.getResStr( res, "AddressGroupPopupMenu.ui.newGroupMenuItem" );
			if ( str != null ) 
				newGroupMenuItem = str;
			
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
	 * Keep these declarations without initializers. Static initializers run in text order, so
	 * adding "= null" here would run after the static block above and wipe out the labels it set.
	 */
	private static String newGroupMenuItem;
	private static String editMenuItem;
	private static String deleteMenuItem;
	private static String copyMenuItem;
	
	/**
	 * Instance field initializers run after class initialization, so the items get the localized
	 * labels. They run after super() but before the constructor body, so the items already exist
	 * when init() is called.
	 */
	protected JMenuItem newGroup = new JMenuItem( newGroupMenuItem);
	protected JMenuItem edit = new JMenuItem( editMenuItem);
	protected JMenuItem delete = new JMenuItem( deleteMenuItem);
	
	protected JMenuItem copy = new JMenuItem( copyMenuItem);
		
	/**
	 * Get Menu in response to a particular object.
	 * 
	 * <b>Note:</b>  When constructed under an Object context, this is called 
	 * 
	 */
	public AddressGroupPopupMenu( IPropertyManager propMgr ) {
		super();
		this.propMgr = propMgr;
		// init() reads viewObject, so it must be set before this call. Here it keeps the default
		// true, so Edit, Copy and Delete are shown.
		init();
	}

	public AddressGroupPopupMenu( javax.swing.JFrame frame, IPropertyManager manager ) {
		super( frame, manager );
		init();
	}

	/**
	 * Get Menu in response to a particular object.
	 * 
	 * <b>Note:</b> New Group..., 
	 * 			Edit...
	 *          Copy
	 * 			Delete
	 * 
	 */
	public AddressGroupPopupMenu( IPropertyManager propMgr, boolean viewObj ) {
		super();
		this.propMgr = propMgr;
		this.viewObject = viewObj;
		init();
	}


	public AddressGroupPopupMenu( javax.swing.JFrame frame, IPropertyManager manager, boolean viewObject ) {
		super( frame, manager );
		this.viewObject = viewObject;
		init();
	}

	/**
	 * Get Menu not in response to any object.
	 */
	public AddressGroupPopupMenu() {
		super();
		init();
	}


	/**
	 * Common initialization.
	 */
	protected void init() {
		/* Setup event listener for the "New Group..." event
		 */
		newGroup.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// just invoke the editor passing NULL
					// an object. It's responsibilty is to 
					// open a new, empty pref editor
					UtilDialog propDialog = new AddressGroupPropDialog(getParentFrame(), getPropertyManager(), 
							null, true );
					propDialog.snapToCenter( getParentFrame() );
					propDialog.setVisible(true);
				} catch ( Throwable thr ) {
					thr.printStackTrace();
					logger.error(thr.getMessage(),thr);
				}
			}
		});
		
		this.add( newGroup );

		// Listeners are attached while the items are added. init must run only once per menu, or
		// each click would fire duplicate handlers.
		if ( viewObject ) {
			this.add( new JSeparator() );
			this.add( edit );
			this.add( copy );
			this.add( delete );

			/* Setup event listener for the "Edit..." event
			 */
			edit.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// The user object must be an AddressGroupObj. Any other type fails the
						// cast and is only logged, while a null user object passes the cast
						// unchanged.
						UtilDialog propDialog = new AddressGroupPropDialog(getParentFrame(), getPropertyManager(), 
								null, (AddressGroupObj)getUserObject(), true );
						propDialog.snapToCenter( getParentFrame() );
						propDialog.setVisible(true);
					} catch ( Throwable thr ) {
						thr.printStackTrace();
						logger.error(thr.getMessage(),thr);
					}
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
