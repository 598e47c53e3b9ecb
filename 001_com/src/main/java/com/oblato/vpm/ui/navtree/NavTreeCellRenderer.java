/*
 * Renders each navigation-tree row by reusing this one label for every node: leaf items show a
 * name with their order number and a colored dot picked from their firewall setting, and group
 * nodes show their title plus a live entry count read from the property manager. Group titles are
 * recognised by comparing the node's string against localized names loaded once, in the static
 * initializer, from the shared navtree resource bundle. The counts appear only once a property
 * manager has been supplied through the constructor or setPropertyManager.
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

public class NavTreeCellRenderer extends DefaultTreeCellRenderer implements IComponent {
	static Logger logger = Logger.getLogger(NavTreeCellRenderer.class);

	// Used for i18n
	final static String  resourceFile = "com.oblato.vpm.ui.navtree.Resource";
	static ResourceBundle res = null;
	static {
		try {
			// Defaults are assigned before the bundle is loaded, so if loading throws, the names
			// still hold their English values and the error is only logged.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(),t);
		}
	}

	/**
	 * These fields have no initializers because of how Java orders static initialization: an
	 * initializer here would run after the static block above and overwrite the names it just set.
	 */
	private static String nameServices;
	private static String namePolicies;
	private static String nameRules;
	private static String nameInterfaceGroups;
	private static String nameAddressGroups;

	private ImageIcon iconPass;
	private ImageIcon iconBlock;
	private ImageIcon iconReject;
	private boolean selected = false;

	/**
	 * While this is null, group rows show their bare titles with no counts.
	 */
	private IPropertyManager propMgr = null;

	public NavTreeCellRenderer() {
		super();
		iconPass = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/green-dot.gif");
		iconBlock = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/red-dot.gif");
		iconReject = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/redarrow-dot.gif");
	}

	public NavTreeCellRenderer(IPropertyManager propMgr) {
		this();
		this.propMgr = propMgr;
	}

	public void setPropertyManager(IPropertyManager propMgr) {
		this.propMgr = propMgr;
	}

	public IPropertyManager getPropertyManager() {
		return propMgr;
	}

	/**
	 * The superclass sets the base text, colors and icon, and this method then replaces the text
	 * and icon according to the type of the node's user object.
	 */
	public Component getTreeCellRendererComponent(
			JTree tree,
			Object value,
			boolean this_sel,
			boolean expanded,
			boolean leaf,
			int row,
			boolean hasFocus) {

		// A null value gets no update, so the label keeps whatever the previous row left on it.
		if (value == null) {
			return this;
		}

		// This sets the default open, closed or leaf icon, which the branches below either replace
		// with a dot or clear with setIcon(null).
		super.getTreeCellRendererComponent(tree, value, this_sel, expanded, leaf, row, hasFocus);
		
		this.selected = this_sel;

		// Every node in the tree must be a DefaultMutableTreeNode, or this cast throws.
		Object o = ((DefaultMutableTreeNode)value).getUserObject();
		if (o != null) {
			if (leaf) {
				if (o instanceof PolicyObj) {
					PolicyObj po = (PolicyObj) ((DefaultMutableTreeNode)value).getUserObject();
					// For example, a policy named "Web" with order 3 is shown as "Web (3)".
					setText(po.getName()+" ("+po.getOrder()+")");
					String fwType = po.getFirewall();
					// Any firewall value other than these three keeps the default leaf icon set by
					// the superclass.
					if (fwType.equals("Allow")) {
						setIcon(iconPass);
					} else if (fwType.equals("Block")) {
						setIcon(iconBlock);
					} else if (fwType.equals("Reject")) {
						setIcon(iconReject);
					}
				} else if (o instanceof ServiceIconObj) {
					ServiceIconObj sio = (ServiceIconObj) ((DefaultMutableTreeNode)value).getUserObject();
					setText(sio.getName()+" ("+sio.getOrder()+")");
					String fwType = sio.getFirewall();
					if (fwType.equals("Allow")) {
						setIcon(iconPass);
					} else if (fwType.equals("Block")) {
						setIcon(iconBlock);
					} else if (fwType.equals("Reject")) {
						setIcon(iconReject);
					}
				} else if (o instanceof InterfaceObj) {
					InterfaceObj ifaceObj = (InterfaceObj) ((DefaultMutableTreeNode)value).getUserObject();
					setText(ifaceObj.getName());
					setIcon(null);
				} else if (o instanceof String) {
					// An empty string leaves the superclass text, the node's empty string, and
					// removes the icon.
					if (((String)o).length() == 0) {
						setIcon(null);
					} else {
						if (((String)o).length() == 0) {
							setIcon(null);
						} else {
							setText((String) o);
							setIcon(null);
						}
					}
				} else {
					// For leaves of any other type the superclass's toString text stays, with no
					// icon.
					setIcon(null);
				}
			} else {
				 if (o instanceof ServiceIconObj) {
					ServiceIconObj sio = (ServiceIconObj) ((DefaultMutableTreeNode)value).getUserObject();
					setText(sio.getName());
					setIcon(null);
				} else if (o instanceof InterfaceObj) {
					InterfaceObj ifaceObj = (InterfaceObj) ((DefaultMutableTreeNode)value).getUserObject();
					setText(ifaceObj.getName());
					setIcon(null);
				} else if (o instanceof String) {
					if (o != null && ((String)o).length() != 0) {
						String tmp = (String)o;

						// Group nodes show the number of entries they hold
						if (propMgr != null) {

							// The names must match the titles given to the group nodes.
							// PolicyTree, for instance, takes its title from the same ui.nameRules
							// key, so the Rules group counts "policy" entries: four policies give
							// "Rules (4)".
							if (((String)o).equals(nameRules)) {
								PolicyObj[] po = (PolicyObj[]) propMgr.getPropList("policy");
								if (po != null) {
									tmp += " ("+po.length+")";
								}
							} else if (((String)o).equals(namePolicies)) {
								// The Policies title counts "service-icon" entries, not "policy"
								// entries.
								ServiceIconObj sio[] = (ServiceIconObj[]) propMgr.getPropList("service-icon");
								if (sio != null) {
									tmp += " ("+sio.length+")";
								}
							} else if (((String)o).equals(nameInterfaceGroups)) {
								InterfaceObj io[] = (InterfaceObj[]) propMgr.getPropList("interface");
								if (io != null) {
									tmp += " ("+io.length+")";
								}
							} else if (((String)o).equals(nameAddressGroups)) {
								AddressGroupObj ago[] = (AddressGroupObj[]) propMgr.getPropList("address-group");
								if (ago != null) {
									tmp += " ("+ago.length+")";
								}
							} else if (((String)o).equals(nameServices)) {
								ServiceObj so[] = (ServiceObj[]) propMgr.getPropList("service");
								if (so!=null) {
									tmp+=" ("+so.length+")";
								}
							}
						}
						setText(tmp);
						setIcon(null);
					} else {
						setIcon(null);
					}
				} else {
					setIcon(null);
				}
			}
		}

		return this;
	}

	/**
	 * These are the fallback titles, used whenever a resource key is missing.
	 */
	private static void resourceDefaults() {
		nameAddressGroups 		= "Address Groups";
		nameInterfaceGroups 	= "Interface Groups";
		nameRules 				= "Rules";
		namePolicies 			= "Policies";
		nameServices			= "Services";
	}

	/**
	 * A key that returns null leaves its default in place, and a failure while reading keys leaves
	 * any names not yet read at their defaults.
	 */
	private static void initLocalization() {
		try {
			String tmpStr;
			if ((tmpStr = LocalizeUtils.getResStr(res,"ui.nameServices")) != null) {
				nameServices = tmpStr;
			}
			if ((tmpStr = LocalizeUtils.getResStr(res,"ui.namePolicies")) != null) {
				namePolicies = tmpStr;
			}
			if ((tmpStr = LocalizeUtils.getResStr(res,"ui.nameRules")) != null) {
				nameRules = tmpStr;
			}
			if ((tmpStr = LocalizeUtils.getResStr(res,"ui.nameInterfaceGroups")) != null) {
				nameInterfaceGroups = tmpStr;
			}
			if ((tmpStr = LocalizeUtils.getResStr(res,"ui.nameAddressGroups")) != null) {
				nameAddressGroups = tmpStr;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}
}
