/*
 * Hosts the navigation tree inside a bevel-bordered scroll pane. The tree is created only once a
 * non-null property manager arrives, through the two-argument constructor or a later
 * setPropertyManager call, and reset is forwarded to it when it exists.
 */
package com.oblato.vpm.ui.navtree;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.IComponent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class NavScrollPane extends JScrollPane implements IComponent {
	protected JFrame parent = null;
	protected NavTree navTree = null;

	/**
	 * Default constructor
	 * Always call setPropertyManager() before using NavTree
	 */
	public NavScrollPane() {
		setBorder(BorderFactory.createLoweredBevelBorder());
	}

	public NavScrollPane(JFrame parent, IPropertyManager propMgr) {
		this();
		// Must be set before setPropertyManager, because that call hands parent to the new
		// NavTree.
		this.parent = parent;
		setPropertyManager(propMgr);
	}

	public void setPropertyManager(IPropertyManager propMgr) {
		if (propMgr != null) {
			this.navTree = new NavTree(this.parent, propMgr);
			getViewport().add(this.navTree);
		}
	}

	public IPropertyManager getPropertyManager() {
		return this.navTree.getPropertyManager();
	}
	
	public void reset() {
		if (this.navTree != null) {
			this.navTree.reset();
		}
	}
}
