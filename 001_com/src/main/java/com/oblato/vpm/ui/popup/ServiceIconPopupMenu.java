/*
 * Builds the right-click menu for a service icon. It always has a new-policy item; when viewObject
 * is true it adds edit and delete, plus an auto-order item in the details view. Labels come from
 * static strings filled once at class load from the shared popup resource bundle, with English
 * fallbacks. Each constructor stores the frame, property manager and view flag before calling
 * init, which picks the items. The click handlers open dialogs or change the icon through the
 * property manager, reading the user object when clicked.
 */
package com.oblato.vpm.ui.popup;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.svcicon.AddServiceIconDialog;
import com.oblato.vpm.ui.svcicon.ServiceIconPropDialog;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;

/**
 * Popup Menu for Service Icons (associated to an Object)<br>
 */

public class ServiceIconPopupMenu extends DefaultPopupMenu {
	private static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(ServiceIconPopupMenu.class);

	static final String resourceFile = "com.oblato.vpm.ui.popup.Resource";
	static java.util.ResourceBundle res = null;
	static {
		try {
			// If loading the bundle throws, the throwable is logged and initLocalization never
			// runs, so every label stays null and the menu items get null text.
			res = WgResourceBundleLoader.getBundle( resourceFile );
			initLocalization();
		} catch ( Throwable thr ) {
			logger.error(thr.getMessage(),thr);
		}
	}
	
	
	/**
	 * English defaults are set first; each is then replaced by the bundle entry for its key when
	 * getResStr returns non-null, so a missing key keeps the default. The new-item label reads the
	 * same ui.policyMenuItem key as the policy menu.
	 */
	private static void initLocalization() {
		try {
			newSiMenuItem = "Add Policy...";
			editMenuItem = "Edit...";
			deleteMenuItem = "Delete";
			copyMenuItem = "Copy";
			autoOrderMenuItem = "Auto-Order";
			// The {0} placeholder is filled by MessageFormat with the icon name in
			// deleteServiceIcon.
			deletepolicyMessage = "Are you sure you want to delete policy {0}?";
			removeDialogTitle = "Remove";
			
			String str = LocalizeUtils.getResStr( res, "ui.policyMenuItem" );
			if ( str != null ) 
				newSiMenuItem = str;
			
			str = LocalizeUtils.getResStr( res, "ui.editMenuItem" );
			if ( str != null ) 
				editMenuItem = str;
			
			str = LocalizeUtils.getResStr( res, "ui.deleteMenuItem" );
			if ( str != null ) 
				deleteMenuItem = str;

			str = LocalizeUtils.getResStr( res, "ui.copyMenuItem" );
			if ( str != null ) 
				copyMenuItem = str;
			
			str = LocalizeUtils.getResStr( res, "ServiceIconPopupMenu.ui.autoOrderMenuItem" );
			if ( str != null ) 
				autoOrderMenuItem = str;
			
			str = LocalizeUtils.getResStr( res, "ServiceIconPopupMenu.msg.deletepolicyMessage" );
			if ( str != null )
				deletepolicyMessage = str;
				
			str = LocalizeUtils.getResStr( res, "ServiceIconPopupMenu.ui.removeDialogTitle" );
			if ( str != null )
				removeDialogTitle = str;
			
		} catch ( Throwable thr ) {
			thr.printStackTrace();
			logger.error(thr.getMessage(),thr);
		}
	}

	/**
	 * These static fields have no initializers, so the values initLocalization assigns during the
	 * earlier static block are kept; an initializer here would run after that block and replace
	 * them.
	 */
	private static String newSiMenuItem;
	private static String editMenuItem;
	private static String deleteMenuItem;
	private static String copyMenuItem;
	private static String autoOrderMenuItem;
	private static String deletepolicyMessage;
	private static String removeDialogTitle;
	
	/**
	 * Built during instance initialization from the static labels, after the superclass
	 * constructor and before the constructor body calls init.
	 */
	protected JMenuItem newSi = new JMenuItem( newSiMenuItem);
	protected JMenuItem edit = new JMenuItem( editMenuItem);
	protected JMenuItem delete = new JMenuItem( deleteMenuItem);
	
	protected JMenuItem copy = new JMenuItem( copyMenuItem);
	protected JMenuItem autoOrder = new JMenuItem( autoOrderMenuItem);
	
	/**
	 * Get Menu in response to a particular object.
	 * 
	 * <b>Note:</b>  When constructed under an Object context, this is called 
	 * 
	 */
	public ServiceIconPopupMenu( javax.swing.JFrame frame, IPropertyManager manager ) {
		super( frame, manager );
		init();
	}
	
	/**
	 * Get Menu in response to a particular object.
	 * 
	 * <b>Note:</b>  When constructed under an Object context, this is called 
	 * 
	 */
	public ServiceIconPopupMenu( javax.swing.JFrame frame, IPropertyManager manager, boolean viewObj ) {
		super( frame, manager );
		this.viewObject = viewObj;
		init();
	}

	/**
	 * A non-null target turns on the object items and becomes the user object; null gives a menu
	 * with only the new-policy item.
	 */
	public ServiceIconPopupMenu( javax.swing.JFrame frame, IPropertyManager manager, Object target) {
		super( frame, manager );
		if ( target != null ) {
			this.viewObject = true;
			this.userObject = target;
		} else {
			this.viewObject = false;
		}
		init();
	}

	
	/**
	 * Common initialization.
	 */
	public void init() {
		// Get the parent frame properties
		VpmFrame pFrame = (VpmFrame)this.parent;
		// arena.view is read only when a parent frame exists, and a non-null parent must be a
		// VpmFrame for the cast above; with no frame arenaView stays null and auto-order is never
		// offered.
		String arenaView = null;
		if ( pFrame != null ) {
			arenaView  = pFrame.getProperties().getProperty("arena.view");
		}

		this.add( newSi );
		
		if ( viewObject ) {
			// The icon is read once, here, so the system-icon check uses the user object present
			// at construction and a later setUserObject does not change it. With the two-argument
			// constructor it is null, so delete is enabled.
			ServiceIconObj iconObj = (ServiceIconObj)getUserObject();
			this.add( new JSeparator() );
			this.add( edit );
			this.add( delete );
			
			/* Setup event listener for the "Edit..." event
			 */
			this.edit.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					editServiceIcon();
				}
			});
			
			/* Can't delete, or auto order a system service icon
			 */
			if ( iconObj != null && 
					(iconObj.getName().equals("Unhandled External Packet") ||
					iconObj.getName().equals("Unhandled Internal Packet") ||
					iconObj.getName().equals("Any From Firebox")) )
				this.delete.setEnabled( false );
			else {

				/* Setup event listener for the "Delete..." event
				 */
				this.delete.addActionListener( new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						deleteServiceIcon();
					}
				});
				
				/* only allow auto-order in the details (not
				 * icon view), and only if auto-order is off
				 */
				if ( arenaView != null && arenaView.equals("details") ) {
					// Auto-order is added only for non-system icons, only when arena.view is
					// exactly details, and only when ConfigUtils reports auto-order off for this
					// property manager.
					if ( !ConfigUtils.isAutoOrderEnabled( this.propMgr ) ) {
						this.add( autoOrder );
						/* Setup event listener for the "Auto-Order" event
						 */
						this.autoOrder.addActionListener( new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								autoOrder();
							}
						});
					}
				}
			}
		}
		
		/* Setup event listener for the "New..." event
		 */
		this.newSi.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newServiceIcon();
			}
		});
	}
	
	
	protected void newServiceIcon() {
		try {
			// No icon is passed, so the dialog starts without an existing one; it is centred on
			// the parent frame and shown.
			UtilDialog propDialog = new AddServiceIconDialog(getParentFrame(), getPropertyManager(), true );
			propDialog.snapToCenter( getParentFrame() );
			propDialog.setVisible(true);
		} catch ( Throwable thr ) {
			thr.printStackTrace();
			logger.error(thr.getMessage(),thr);
		}		
	}
	
	protected void editServiceIcon() {
		try {
			// The current user object and the property manager are wrapped in a PolicyObjUI for
			// the dialog; a user object that is not a ServiceIconObj throws ClassCastException,
			// which is caught and logged.
			UtilDialog propDialog = new ServiceIconPropDialog(getParentFrame(), getPropertyManager(), 
					new PolicyObjUI( this.propMgr, (ServiceIconObj)getUserObject()), true );
			propDialog.snapToCenter( getParentFrame() );
			propDialog.setVisible(true);
		} catch ( Throwable thr ) {
			thr.printStackTrace();
			logger.error(thr.getMessage(),thr);
		}		
	}
	
	protected void deleteServiceIcon() {
		try {
			// Example: for an icon named Ping the prompt reads "Are you sure you want to delete
			// policy Ping?" under the Remove title.
			Object[] args = { ((ServiceIconObj)getUserObject()).getName() };
			// Only a NO_OPTION result stops here; any other returned value goes on to delProp.
			if ( UtilDialog.confirm_yes_no(getParentFrame(), 
					MessageFormat.format( ServiceIconPopupMenu.deletepolicyMessage, args), 
					ServiceIconPopupMenu.removeDialogTitle) == JOptionPane.NO_OPTION )
				return;

			this.propMgr.delProp( getUserObject() );
		} catch ( Throwable thr ) {
			thr.printStackTrace();
			logger.error(thr.getMessage(),thr);
		}
	}

	protected void autoOrder() {
		try {
			logger.info("Auto Order " + ((ServiceIconObj)getUserObject()).getName() + "!");
			ServiceIconObj svcIconObj = (ServiceIconObj)getUserObject();
			// The order is changed on the user object itself, then putProp hands that same object
			// back to the property manager.
			svcIconObj.setOrder( -1 );
			this.propMgr.putProp( svcIconObj );
		} catch ( Throwable thr ) {
			thr.printStackTrace();
			logger.error(thr.getMessage(),thr);
		}
	}
	
}
