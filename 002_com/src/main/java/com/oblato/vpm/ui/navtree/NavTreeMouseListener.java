/*
 * Turns mouse clicks on the navigation tree into actions on the node under the pointer.
 * mouseClicked sends a right click to a context menu chosen by the node's user object and a double
 * click to a property dialog. Any other click goes to leftClicked, which shows an address group in
 * the frame's bottom view. Folder nodes are recognised by comparing their text with localized
 * names loaded once into static fields at class load, so the tree must label its folders with the
 * same bundle text. The property manager set here is passed to every menu, dialog and panel
 * opened.
 */
package com.oblato.vpm.ui.navtree;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.AddressGroupPropDialog;
import com.oblato.vpm.ui.AddressGroupScrollPanel;
import com.oblato.vpm.ui.ServicePropDialog;
import com.oblato.vpm.ui.popup.AddressGroupPopupMenu;
import com.oblato.vpm.ui.popup.PolicyPopupMenu;
import com.oblato.vpm.ui.popup.ServiceIconPopupMenu;
import com.oblato.vpm.ui.popup.ServicesPopupMenu;
import com.oblato.vpm.ui.svcicon.ServiceIconPropDialog;
import com.oblato.vpm.ui.util.IUtilPane;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class NavTreeMouseListener extends MouseAdapter {

	private static Logger 	logger = Logger.getLogger(NavTreeMouseListener.class);
	
	/**
	 * Same bundle base name as NavTreeCellRenderer, so folder names compared here match the labels
	 * it draws.
	 */
	final static String 	resourceFile = "com.oblato.vpm.ui.navtree.Resource";
	static ResourceBundle 	res = null;
	
	private static String 	nameServices;
	private static String 	namePolicies;
	private static String 	nameAddressGroups;
	private static String 	nameServiceIcons;
	
	private IPropertyManager propMgr 	= null;
	private PolicyPopupMenu policyPopup = null;
	/**
	 * Owner for the menus and the frame that dialogs are centered on; leftClicked also requires it
	 * to be a VpmFrame.
	 */
	private JFrame 			parent 		= null;
	
	// --------------------------------------------------------------------------
	//    Constructors (override as needed)
	// --------------------------------------------------------------------------
	public NavTreeMouseListener() {
		// Every other constructor runs this one first, so policyPopup exists before
		// setPropertyManager forwards the manager to it.
		policyPopup = new PolicyPopupMenu();
	}
	
	public NavTreeMouseListener(JFrame parent) {
		this();
		this.parent = parent;
	}

	public NavTreeMouseListener(IPropertyManager propMgr) {
		this();
		setPropertyManager(propMgr);
	}
	public NavTreeMouseListener(JFrame parent, IPropertyManager propMgr) {
		this(parent);
		setPropertyManager(propMgr);
	}
	
	// --------------------------------------------------------------------------
	//   Assign the property manager, propagating to popup policy menu ...
	// --------------------------------------------------------------------------
	public void setPropertyManager(IPropertyManager propMgr) {
		this.propMgr = propMgr;
		policyPopup.setPropertyManager(propMgr);
	}
	// --------------------------------------------------------------------------
	//    Get the property manager instance ...
	// --------------------------------------------------------------------------
	public IPropertyManager getPropertyManager() {
		return this.propMgr;
	}

	// --------------------------------------------------------------------------
	//  Right click has occurred on this tree ....
	// --------------------------------------------------------------------------
	public void rightClicked( MouseEvent e) {
		// Assumes the event comes from a JTree whose nodes are DefaultMutableTreeNode. A click on
		// empty space gives a null path and does nothing.
		TreePath tp = ((JTree)e.getComponent()).getPathForLocation( e.getX(), e.getY());
        // Before, return early with null tree path ...
        if( tp == null) return ;

        // No current handle to path ...
        DefaultMutableTreeNode tn = (DefaultMutableTreeNode)tp.getLastPathComponent();
        if( tn == null) return ;
		
        Object o = tn.getUserObject();
        if( o == null)	return ;

        // a String folder ...
        if( o.getClass().getName().matches( "java.lang.String")) {
			// Folder text must equal one of the localized names. Folder menus are built with false
			// as their last argument, while object nodes hand the node's object to the menu.
			if( ((String)o).matches( nameAddressGroups))
				new AddressGroupPopupMenu(parent, propMgr, false).show(e.getComponent(),e.getX(),e.getY());
			else if( ((String)o).matches( nameServiceIcons))
				new ServiceIconPopupMenu(parent, propMgr, false).show(e.getComponent(),e.getX(),e.getY());
			else if( ((String)o).matches( namePolicies))
				new PolicyPopupMenu(propMgr, false).show(e.getComponent(), e.getX(), e.getY());
			else if( ((String)o).matches( nameServices))
				new ServicesPopupMenu(propMgr, false).show(e.getComponent(), e.getX(), e.getY());
        }
        else if(o.getClass().getName().matches( PolicyObj.class.getName())) {
            // Matching uses the runtime class name, so only objects of exactly these classes get a
            // menu; subclasses and other types get none.
            PolicyPopupMenu ppm = new PolicyPopupMenu(propMgr);
            ppm.setUserObject( o);
            ppm.show( e.getComponent(), e.getX(), e.getY());
        }
		else if(o.getClass().getName().matches( AddressGroupObj.class.getName())) {
			AddressGroupPopupMenu agp = new AddressGroupPopupMenu(parent, propMgr);
			agp.setUserObject( o);
			agp.show( e.getComponent(), e.getX(), e.getY());
		} 
		else if(o.getClass().getName().matches( ServiceObj.class.getName())) {
			ServicesPopupMenu sp = new ServicesPopupMenu(propMgr);
			sp.setUserObject( o);
			sp.show( e.getComponent(), e.getX(), e.getY());
		}
		else if(o.getClass().getName().matches( ServiceIconObj.class.getName())) {
		    new ServiceIconPopupMenu(parent, propMgr, o).show( e.getComponent(),e.getX(),e.getY());
		}

	}
	
	// --------------------------------------------------------------------------
	//  Left click - open the group view ...
	// --------------------------------------------------------------------------
	private void leftClicked( MouseEvent e) {
		TreePath tp = ((JTree)e.getComponent()).getPathForLocation( e.getX(), e.getY());
        if( tp == null) return ;
        DefaultMutableTreeNode tn = (DefaultMutableTreeNode)tp.getLastPathComponent();

        if( tn == null)	return ;
        Object o = tn.getUserObject();
        if( o == null)	return ;

		// Proceed if valid:
		try {
			// Show the address group in the bottom view unless it is already shown there
			if( o instanceof AddressGroupObj) {
				// Replaces the bottom view only when it is not already an IUtilPane showing an
				// equal object, so clicking the same group again keeps the existing panel.
				if( !(((VpmFrame)parent).getBottomComponent() instanceof IUtilPane) ||
						!((IUtilPane)((VpmFrame)parent).getBottomComponent()).getUserObject().equals( o)) {
					((VpmFrame)parent).setBottomView( new AddressGroupScrollPanel( propMgr, (AddressGroupObj)o));
				}
			}
		} catch( Exception ex) {
			// A parent that is null or not a VpmFrame, or a bottom pane whose user object is null,
			// ends up here and is only logged.
			logger.error("Unable to open AddressGroupScrollPanel: " + e);
		}
	}
	// --------------------------------------------------------------------------
	//  Distinguish between right click and double or single right/left click here.
	// --------------------------------------------------------------------------
	public void mouseClicked( MouseEvent e) {
		// --------------------------------------------------------------------------
		//  Pop-up menu as right click (3) ....
		// --------------------------------------------------------------------------
		if( e.getButton() == MouseEvent.BUTTON3)
			rightClicked(e);
		// --------------------------------------------------------------------------
		//  Dialog/view as double left click ....
		// --------------------------------------------------------------------------
		else if(e.getClickCount() == 2) {
			// The button check comes first, so a right double click only opens menus. Swing
			// reports a double click as two events, first with count 1 and then with count 2. A
			// left double click on an address group therefore runs leftClicked and then opens the
			// dialog, while a triple click goes to leftClicked.
			try{ 
				TreePath tp = ((JTree)e.getComponent()).getPathForLocation( e.getX(), e.getY());
		        if( tp == null) return ;
		        DefaultMutableTreeNode tn = (DefaultMutableTreeNode)tp.getLastPathComponent();
		
		        if( tn == null)	return ;
		        Object o = tn.getUserObject();
		        if( o == null)	return ;
	        
		    	if( o instanceof ServiceIconObj ) {
					// The service icon is wrapped in a PolicyObjUI before reaching the dialog. Any
					// exception while building or showing a dialog is silently dropped.
					ServiceIconPropDialog sp = new ServiceIconPropDialog( parent, propMgr, 
												new PolicyObjUI(propMgr, (ServiceIconObj)o), true);
					sp.snapToCenter( parent);
					sp.setVisible(true);
		        }
		    	else if( o instanceof PolicyObj ) {
		    		// nothing is opened for a policy on double click
		    	}
		    	else if( o instanceof AddressGroupObj ) {
					// Address group and service dialogs get a null owner frame and are only
					// centered on parent.
					AddressGroupPropDialog ap = new AddressGroupPropDialog( (JFrame) null, propMgr, null, (AddressGroupObj)o, true);
					ap.snapToCenter( parent);
					ap.setVisible(true);
		    	}
		    	else if( o instanceof ServiceObj ) {
		    		ServicePropDialog sp = new ServicePropDialog( (JFrame) null, propMgr, null, (ServiceObj)o, true);
					sp.snapToCenter( parent);
					sp.setVisible(true);
		    	}
			} catch( Exception ex) {
			}
		}
		// --------------------------------------------------------------------------
		//  Single left click ....
		// --------------------------------------------------------------------------
		else {
			// Also reached by single middle-button clicks, since only button 3 is handled
			// separately.
			leftClicked(e);
		}

	}
	
	public void mousePressed( MouseEvent e) {
	}

	// --------------------------------------------------------------------------
	//  Resource/localization file stuff back here! 
	// --------------------------------------------------------------------------	
    static {
		try {
			// Defaults are set first so the names stay usable if the bundle cannot be loaded; any
			// Throwable is logged.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle( resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error( t.getMessage(), t);
		}
    }	    
	
    private static void resourceDefaults() {
		nameAddressGroups = "Address Groups";
		namePolicies = "Policies";
		nameServices = "Services";
		nameServiceIcons = "Service Icons";
    }
    
    private static void initLocalization() {
    	try {
			String result = null;
			
			result = LocalizeUtils.getResStr( res, "ui.nameServices");
			if (null != result)
				nameServices = result;

			result = LocalizeUtils.getResStr( res, "ui.namePolicies");
			if (null != result)
				namePolicies = result;
				
			result = LocalizeUtils.getResStr( res, "ui.nameAddressGroups");
			if (null != result)
				nameAddressGroups = result;

            // The service icon folder name comes from a key with a different prefix than the other
            // three names.
            result = LocalizeUtils.getResStr( res, "navTreeMouseListener.msg.nameServiceIcons");
            if (null != result)
                nameServiceIcons = result;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error( t.getMessage(), t);
		}
    }
    
}
