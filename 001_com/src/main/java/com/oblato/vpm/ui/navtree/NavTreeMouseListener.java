/*
 * Turns mouse clicks on the navigation tree into actions on the node under the pointer. A
 * right-click opens a popup menu chosen by whether the node is a localized group title or a data
 * object of an exact class. A double-click opens a modal property dialog for a service icon,
 * address group or service. Any other click shows an address group in the frame's bottom view. The
 * frame and property manager given at construction are passed on to every popup, dialog and panel,
 * and the group titles come from the shared navtree resource bundle loaded in the static
 * initializer.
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
	private static Logger logger = Logger.getLogger(NavTreeMouseListener.class);

	// Used for i18n
	final static String  resourceFile = "com.oblato.vpm.ui.navtree.Resource";
	static ResourceBundle res = null;
	static {
		try {
			// Defaults are set first, so the names stay usable even if the bundle fails to load.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(),t);
		}
	}

	private static String nameServices;
	private static String namePolicies;
	private static String nameAddressGroups;
	private static String nameServiceIcons;
	

	/**
	 * Created in the no-argument constructor, which every other constructor chains to, so
	 * setPropertyManager can always forward to it.
	 */
	private PolicyPopupMenu policyPopup;

	private IPropertyManager propMgr = null;
	private JFrame parent = null;

	public NavTreeMouseListener() {
		super();
		policyPopup = new PolicyPopupMenu();
	}

	public NavTreeMouseListener(JFrame parent_in) {
		this();
		parent = parent_in;
	}

	public NavTreeMouseListener(IPropertyManager propMgr_in) {
		this();
		setPropertyManager(propMgr_in);
	}

	public NavTreeMouseListener(JFrame parent_in, IPropertyManager propMgr_in) {
		this(parent_in);
		setPropertyManager(propMgr_in);
	}

	public void setPropertyManager(IPropertyManager propMgr) {
		this.propMgr = propMgr;
		policyPopup.setPropertyManager(propMgr);
	}

	public IPropertyManager getPropertyManager() {
		return propMgr;
	}

	/*
	 * Shows the popup menu that matches the clicked tree node.
	 */
	public void rightClicked(MouseEvent e) {
		// The listener must be attached to a JTree, because the event source is cast to one.
		JTree source = (JTree) e.getComponent();

		TreePath path = source.getPathForLocation(e.getX(), e.getY());

		if (path == null) {
			return;
		}

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		if (node == null) {
			return;
		}

		Object obj = node.getUserObject();
		if (obj == null) {
			return;
		} else if (obj.getClass().getName().matches("java.lang.String")) {
			// Group titles are recognised only when they match these localized names, which come
			// from the same keys the tree nodes use for their titles.
			if (((String) obj).matches(nameAddressGroups)) {
				// Group popups get false and no user object, while the item popups below receive
				// the clicked object.
				AddressGroupPopupMenu postit = new AddressGroupPopupMenu(parent, propMgr,false);
				postit.show(e.getComponent(), e.getX(), e.getY());
			} else if (((String) obj).matches(nameServiceIcons)) {
				ServiceIconPopupMenu postit = new ServiceIconPopupMenu(parent, propMgr,false);
				postit.show(e.getComponent(), e.getX(), e.getY());
			} else if (((String) obj).matches(namePolicies)) {
				PolicyPopupMenu postit = new PolicyPopupMenu(propMgr,false);
				postit.show(e.getComponent(), e.getX(), e.getY());
			} else if (((String) obj).matches(nameServices)) {
				ServicesPopupMenu postit = new ServicesPopupMenu(propMgr,false);
				postit.show(e.getComponent(), e.getX(), e.getY());
			}
		} else if (obj.getClass().getName().matches(PolicyObj.class.getName())) {

			PolicyPopupMenu postit = new PolicyPopupMenu(propMgr);
			postit.setUserObject(obj);
			postit.show(e.getComponent(), e.getX(), e.getY());

		} else if (obj.getClass().getName().matches(AddressGroupObj.class.getName())) {

			AddressGroupPopupMenu postit = new AddressGroupPopupMenu(parent,propMgr);
			postit.setUserObject(obj);
			postit.show( e.getComponent(), e.getX(), e.getY() );

		} else if (obj.getClass().getName().matches(ServiceObj.class.getName())) {

			ServicesPopupMenu postit = new ServicesPopupMenu(propMgr);
			postit.setUserObject(obj);
			postit.show( e.getComponent(), e.getX(), e.getY() );

		} else if (obj.getClass().getName().matches(ServiceIconObj.class.getName())) {

			// Unlike the other item popups, this one receives the object through its constructor
			// rather than through setUserObject.
			ServiceIconPopupMenu popup = new ServiceIconPopupMenu(parent, propMgr, obj);
			popup.show( e.getComponent(), e.getX(), e.getY() );

		}
	}

	/**
	 * Shows a clicked address group in the bottom view unless it is already shown there.
	 */
	private void leftClicked(MouseEvent e) {
		JTree source = (JTree) e.getComponent();

		TreePath path = source.getPathForLocation(e.getX(), e.getY());

		if (path == null) {
			return;
		}

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		if (node == null) {
			return;
		}

		Object obj = node.getUserObject();
		if (obj == null) {
			return;
		}

		if (obj instanceof AddressGroupObj) {
			try {
				// If the bottom view already holds a pane for this same group, the click returns
				// early and no new panel is built.
				if(((VpmFrame)parent).getBottomComponent() instanceof IUtilPane && ((IUtilPane)((VpmFrame)parent).getBottomComponent()).getUserObject().equals(obj))
					return;
				((VpmFrame) parent).setBottomView(new AddressGroupScrollPanel(propMgr, (AddressGroupObj) obj));
			} catch (Exception exception) {
				// A parent that is null or not a VpmFrame, or a failure while building the panel,
				// ends up here, and the click is ignored.
				logger.error("Unable to open AddressGroupScrollPanel: " + e);
			}
		}
	}

	public void mouseClicked(MouseEvent e) {
		// Swing sends a click with count 1 before the one with count 2, so double-clicking an
		// address group first shows it in the bottom view and then opens its dialog.
		if (e.getButton() == MouseEvent.BUTTON3) {
			rightClicked(e);
		} else if (e.getClickCount() == 2) {
			try {
				JTree tree = (JTree) e.getComponent();
				TreePath path = tree.getPathForLocation(e.getX(), e.getY());
				if (path == null) {
					return;
				}
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				if (node == null) return; 
				
				Object obj = node.getUserObject();
				if (obj != null) {
					if (obj instanceof ServiceIconObj) {
						// The service icon is wrapped in a PolicyObjUI before the dialog is opened
						// for it.
						ServiceIconPropDialog dialog = new ServiceIconPropDialog(parent, propMgr, new PolicyObjUI(propMgr, (ServiceIconObj) obj), true);
						((UtilDialog) dialog).snapToCenter(parent);
						dialog.setVisible(true);
					} else if(obj instanceof PolicyObj) {
						// do nothing
					} else if (obj instanceof AddressGroupObj) {
						// The dialog has a null owner, so it is placed by centering it over the
						// parent frame.
						AddressGroupPropDialog dialog = new AddressGroupPropDialog((JFrame) null, propMgr, null, (AddressGroupObj)obj, true);
						((UtilDialog) dialog).snapToCenter(parent);
						dialog.setVisible(true);
					} else if (obj instanceof ServiceObj) {
						ServicePropDialog dialog = new ServicePropDialog((JFrame) null, propMgr, null, (ServiceObj) obj, true);
						((UtilDialog) dialog).snapToCenter(parent);
						dialog.setVisible(true);
					}
				}
				return;
			} catch (Exception exception) {
			   // Any failure while opening a dialog is dropped without logging.
			   return;
			} 
		} else {
			leftClicked(e);
		}
	}

	public void mousePressed(MouseEvent e) {
	}

	private static void resourceDefaults() {
		nameAddressGroups = "Address Groups";
		namePolicies = "Policies";
		nameServices = "Services";
		nameServiceIcons = "Service Icons";
	}

	private static void initLocalization() {
		try {
			String tmpStr;
			if ((tmpStr = LocalizeUtils.getResStr(res,"ui.nameServices")) != null) {
				nameServices = tmpStr;
			}
			if ((tmpStr = LocalizeUtils.getResStr(res,"ui.namePolicies")) != null) {
				namePolicies = tmpStr;
			}
			if ((tmpStr = LocalizeUtils.getResStr(res,"ui.nameAddressGroups")) != null) {
				nameAddressGroups = tmpStr;
			}
			// The service-icon title uses a key specific to this listener, while the other titles
			// share the ui.* keys used by the renderer.
			if ((tmpStr = LocalizeUtils.getResStr(res,"navTreeMouseListener.msg.nameServiceIcons")) != null) {
				nameServiceIcons = tmpStr;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}
}
