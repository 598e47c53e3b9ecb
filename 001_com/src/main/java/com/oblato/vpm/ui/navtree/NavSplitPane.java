/*
 * Splits the main window into the navigation scroll pane on the left and, on the right, either a
 * navigation view pane or the tabbed arena, chosen by showView when the property manager is set.
 * The divider position is read from the main.navtree.divider property at construction and written
 * back by saveDivider.
 */
package com.oblato.vpm.ui.navtree;

import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.IComponent;
import com.oblato.vpm.ui.arena.ArenaTabbedPane;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.navview.NavViewSplitPane;
import com.oblato.vpm.util.VpmProperties;

import javax.swing.JSplitPane;

public class NavSplitPane extends JSplitPane implements IComponent {

	protected IPropertyManager propMgr = null;
	protected UIEventNotifier notifier = null;

	protected NavScrollPane navPane = null;
	protected NavViewSplitPane viewPane = null;
	protected ArenaTabbedPane arenaPane = null;
	protected VpmFrame parent = null;
	/**
	 * With its initial false value, the right side is the arena pane and viewPane stays null,
	 * which turns saveDivider into a no-op.
	 */
	protected boolean showView = false;

	/**
	 * Default constructor
	 * Always call setPropertyManager() before using NavTree
	 */
	public NavSplitPane() {
		setDividerLocation(getDivider());
	}

	public NavSplitPane(VpmFrame parent) {
		this(parent, parent, parent.getPropertyManager());
	}

	public NavSplitPane(VpmFrame frame, UIEventNotifier notifier, IPropertyManager propMgr) {
		this();
		this.parent = frame;
		this.notifier = notifier;
		// frame and notifier are assigned before this call because the child panes are built from
		// them here.
		setPropertyManager(propMgr);
	}

	public void setPropertyManager(IPropertyManager propMgr) {
		if (propMgr != null) {
			this.propMgr = propMgr;
			this.navPane = new NavScrollPane(this.parent, propMgr);
			add(this.navPane, JSplitPane.LEFT);

			if (this.showView) {
				this.viewPane = new NavViewSplitPane(this.parent, propMgr);
				add(this.viewPane, JSplitPane.RIGHT);	
			}
			else {
				this.arenaPane = new ArenaTabbedPane(this.parent, this.notifier, propMgr);
				add(this.arenaPane, JSplitPane.RIGHT);	
			}
		}
	}

	public NavViewSplitPane getNavView() {
		return this.viewPane;
	}

	public IPropertyManager getPropertyManager() {
		return this.propMgr;
	}
	
	public void saveDivider() {
		this.saveDivider(false);
	}

	public void saveDivider(boolean save) {
		if (this.viewPane == null) return;
		
		VpmProperties config = null;
		this.viewPane.saveDivider(save);
		try {
			config = VpmProperties.getInstance();
			int divider = this.getDividerLocation();
			// Stored as a decimal string; for example, a divider at 220 pixels is kept as "220".
			// When save is true, store() is called as well. Any exception is swallowed.
			config.storeProperty("main.navtree.divider", divider + "");
			if (save) config.store();
		} catch (Exception e) { }
	}

	/**
	 * Returns 150 when the property is absent, cannot be read or is not an integer; for example,
	 * "abc" yields 150.
	 */
	private int getDivider() {
		int divider = 150;
		VpmProperties config = null;
		String dividerStr = null;
		try { dividerStr = VpmProperties.getInstance().getProperty("main.navtree.divider"); }
		catch (Exception e) { }
		
		if (dividerStr != null) {
			try { divider = Integer.parseInt(dividerStr); }
			catch (NumberFormatException nfe) { }
		}
		return divider;
	}

	public void reset() {
		if (this.navPane != null) {
			this.navPane.reset();
		}
	}

	public ArenaTabbedPane getArenaPane() {
		return this.arenaPane;
	}
}
