/*
 * Draws the nodes of the navigation tree. Leaves holding policies or service icons show "name
 * (order)" with a coloured dot for their firewall action, and interface and string nodes show
 * plain text. Folder nodes whose text equals one of five localized names get the size of the
 * matching property list appended. Those names are static fields, set to English defaults and then
 * overwritten from the resource bundle once when the class loads, so all instances share them. The
 * property manager is needed only for the folder counts.
 */
package com.oblato.vpm.ui.navtree;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.IComponent;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.apache.log4j.Logger;

/**
 * This is a Tree Cell Renderer to display the font icon images in the tree
 */
public class NavTreeCellRenderer extends DefaultTreeCellRenderer implements IComponent {
	
	static Logger logger = Logger.getLogger(NavTreeCellRenderer.class);
	
    /**
     * Same bundle base name as NavTreeMouseListener, which looks up several of the same keys, so
     * folder labels drawn here match the ones it compares against.
     */
    final static String resourceFile = "com.oblato.vpm.ui.navtree.Resource";
    static ResourceBundle res = null;
	
    private static String nameServices;
	private static String namePolicies;
	private static String nameRules;
	private static String nameInterfaceGroups;
	private static String nameAddressGroups;
	
	private ImageIcon iconPass;
	private ImageIcon iconBlock;
	private ImageIcon iconReject;
	
	private boolean selected = false;
	
	
	private IPropertyManager propMgr = null;
	
	public NavTreeCellRenderer( IPropertyManager propMgr) {
		this();
		this.propMgr = propMgr;
	}

	public NavTreeCellRenderer() {
		super();
		
		// The three action icons are loaded per instance by this constructor, which the other
		// constructor also runs through this().
		iconPass = WGImageFactory.getInstance().getImage( "com/oblato/vpm/images/green-dot.gif");
		iconBlock = WGImageFactory.getInstance().getImage( "com/oblato/vpm/images/red-dot.gif");
		iconReject = WGImageFactory.getInstance().getImage( "com/oblato/vpm/images/redarrow-dot.gif");
	}
	
    static {
		try {
			// Defaults are set before the bundle is loaded, so the names are never null even if
			// loading or lookup throws. Any Throwable is logged rather than allowed to fail class
			// initialization.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle( resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error( t.getMessage(), t);
		}
    }	    

	/**
	 * Mutator for property manager.
	 */
	public void setPropertyManager( IPropertyManager mgr) {
		this.propMgr = mgr;
	}
    /**
     * Accessor for property manager.
     * @return IPropertyManager
     */
    public IPropertyManager getPropertyManager() {
    	return( propMgr);
    }
    
	//method, which returns component which should be rendered 
	public Component getTreeCellRendererComponent (JTree tree,
												   Object value, 
												   boolean sel, 			// node is selected
												   boolean expanded,		// node is expanded
												   boolean leaf,			// if the node is a leaf
												   int row,
												   boolean hasFocus) {		// check if the node has focus
		// if the value is null, return default rendering
		if (value == null) 
			return this;
		// The base renderer runs first so selection colours, the default text (the node's string
		// form) and the default leaf or folder icon are in place; the branches below only override
		// text and icon.
		super.getTreeCellRendererComponent (tree, value, sel, expanded, leaf, row, hasFocus);
		selected = sel;

		// Assumes every node is a DefaultMutableTreeNode, so any other node type throws
		// ClassCastException. A null user object keeps the base rendering.
		Object userObj = ((DefaultMutableTreeNode) value).getUserObject();
		
		if (null != userObj) {
			// Show rules as leaf nodes
			if( leaf) 
			{
				if( userObj instanceof PolicyObj )
				{
					
					PolicyObj pol = (PolicyObj)((DefaultMutableTreeNode) value).getUserObject();
					// For example, a policy named "Web" with order 3 shows "Web (3)". An action
					// other than the three listed keeps the icon set by the base renderer.
					setText (pol.getName() + " (" + pol.getOrder() + ")");
					String fwPass = pol.getFirewall();
						
					if ( fwPass.equals( "Allow") )
						setIcon (iconPass);
					else if( fwPass.equals( "Block") )
						setIcon (iconBlock);
					else if( fwPass.equals( "Reject") )
						setIcon (iconReject);
				}
				else if(  userObj instanceof ServiceIconObj )
				{
					ServiceIconObj serviceIcon = (ServiceIconObj)((DefaultMutableTreeNode) value).getUserObject();
					// Same text format and icon rule as for policies, applied to service icons.
					setText (serviceIcon.getName() + " (" + serviceIcon.getOrder() + ")");
					String fwPass = serviceIcon.getFirewall();
					if ( fwPass.equals( "Allow") )
						setIcon (iconPass);
					else if( fwPass.equals( "Block") )
						setIcon (iconBlock);
					else if( fwPass.equals( "Reject") )
						setIcon (iconReject);
				}
				else if(  userObj instanceof InterfaceObj )
				{
					InterfaceObj intf = (InterfaceObj)((DefaultMutableTreeNode) value).getUserObject();
					setText (intf.getName());
					setIcon (null);
				}
				else if( userObj instanceof String)
				{
					// An empty string leaves the base text and removes the icon.
					if ( ((String) userObj).length() == 0 ) 
					{
						setIcon (null);
					}
					else if( ((String) userObj).length() == 0)
					{
						setIcon (null); 
					}
					else
					{
						setText ((String)userObj);
						setIcon (null);
					}
							
				}
				else
				{
					setIcon( null);
				}
			}
			// not leaf, can have children
			else
			{
				// these node(s) can be expanded in the middle of the tree, as well
				if( userObj instanceof ServiceIconObj )
				{
					ServiceIconObj serviceIcon = (ServiceIconObj)((DefaultMutableTreeNode) value).getUserObject();
					setText (serviceIcon.getName());
					setIcon (null);
				}
				else if(  userObj instanceof InterfaceObj )
				{
					InterfaceObj intf= (InterfaceObj)((DefaultMutableTreeNode) value).getUserObject();
					setText (intf.getName());
					setIcon (null);
				}
				else if( userObj instanceof String) {
					if( userObj == null || ((String) userObj).length() == 0 ) {
						setIcon( null);
					} else {
						String menuName = (String) userObj;
						
						// append the number of objects in the matching list
						if( propMgr != null) {
							if( ((String) userObj).equals( nameRules)) {
								PolicyObj[] ruleArray = (PolicyObj[]) propMgr.getPropList( "policy");
								if( ruleArray != null)
									menuName += " ("+ruleArray.length+")";
							}
							else if( ((String) userObj).equals( namePolicies)) {
								ServiceIconObj[] policyArray = (ServiceIconObj[]) propMgr.getPropList( "service-icon");
								if( policyArray != null)
									menuName += " ("+policyArray.length+")";
							}
							else if( ((String) userObj).equals( nameInterfaceGroups)) {
								InterfaceObj[] intfArray = (InterfaceObj[]) propMgr.getPropList( "interface");
								if( intfArray != null)
									menuName += " ("+intfArray.length+")";
							}
							else if( ((String) userObj).equals( nameAddressGroups)) {
								AddressGroupObj[] groupArray = (AddressGroupObj[]) propMgr.getPropList( "address-group");
								if( groupArray != null)
									menuName += " ("+groupArray.length+")";
							}
							else if( ((String) userObj).equals( nameServices)) {
								ServiceObj[] serviceArray = (ServiceObj[]) propMgr.getPropList( "service");
								if( serviceArray != null)
									menuName += " ("+serviceArray.length+")";
							}
						}
						
						setText (menuName);
						setIcon (null);
					}
				}
				else
				{
					setIcon( null);
				}
			}
		
		}
		//return the renderer
		return this;
	}
	
    private static void resourceDefaults() {
		// English fallbacks, used when the bundle has no entry for a key or cannot be loaded.
		nameAddressGroups = "Address Groups";
		nameInterfaceGroups = "Interface Groups";
		nameRules = "Rules";
		namePolicies = "Policies";
		nameServices = "Services";
    }
    
    private static void initLocalization() {
    	try {
			String result = null;

			// Each key replaces its default only when the lookup returns non-null. If a Throwable
			// occurs midway, the keys not yet read keep their defaults.
			result = LocalizeUtils.getResStr( res, "ui.nameServices");
			if (null != result)
				nameServices = result;

			result = LocalizeUtils.getResStr( res, "ui.namePolicies");
			if (null != result)
				namePolicies = result;
				
			result = LocalizeUtils.getResStr( res, "ui.nameRules");
			if (null != result)
				nameRules = result;

			result = LocalizeUtils.getResStr( res, "ui.nameInterfaceGroups");
			if (null != result)
				nameInterfaceGroups = result;
				
			result = LocalizeUtils.getResStr( res, "ui.nameAddressGroups");
			if (null != result)
				nameAddressGroups = result;

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error( t.getMessage(), t);
		}
    }
}
