/*
 * Builds the main two-sided pane, with the navigation tree on the left and, on the right, either a
 * view split pane or the arena tabbed pane, chosen by showView when the property manager is set.
 * The divider position is read from VpmProperties under "main.navtree.divider" when the pane is
 * built. saveDivider writes it back after first forwarding the save to the view pane.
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

/**
 * The VPM options split divider panel components.
 * 
 */
public class NavSplitPane extends JSplitPane implements IComponent {
	protected IPropertyManager propMgr = null;
	protected UIEventNotifier notifier = null;
	
	protected NavScrollPane navPane = null;
	protected NavViewSplitPane viewPane = null;
	protected ArenaTabbedPane arenaPane = null;
	
	protected VpmFrame 		parent = null;
	protected boolean 		showView = false;

	// --- constructors ---
	
	public NavSplitPane() {
		setDividerLocation( getDivider());
	}

	public NavSplitPane( VpmFrame parent) {		
		// parent also serves as the event notifier and supplies the property manager, so a null
		// parent throws NullPointerException here.
		this( parent, parent, parent.getPropertyManager());
	}
	
	public NavSplitPane( VpmFrame parent, UIEventNotifier notifier, IPropertyManager perf) {
		// this() sets the saved divider first. parent and notifier must be assigned before
		// setPropertyManager, because it passes them into the child panes it builds.
		this();
		this.parent = parent;
		this.notifier = notifier;
		this.setPropertyManager( perf);
	}
	
	// --- overrides ---
	
	public void setPropertyManager( IPropertyManager propMgr) {
		// A null manager leaves the pane as it is, keeping any earlier manager and children.
		if( propMgr != null) {
			this.propMgr = propMgr;

			navPane = new NavScrollPane( parent, propMgr);
			
			add( navPane, JSplitPane.LEFT);

			// While showView is false, as its initializer sets it, the right side is the arena
			// pane and viewPane stays null.
			if( showView) {
				viewPane = new NavViewSplitPane(parent,  propMgr);
				add( viewPane, JSplitPane.RIGHT);
			} else {
				arenaPane = new ArenaTabbedPane( parent, notifier, propMgr);
				add( arenaPane, JSplitPane.RIGHT);
			}
		}
	}

	/**
	 * Get the underlying navigation view split panel.
	 * @return NavViewSplitPane or null if the view panel
	 * is not shown.
	 */
	public NavViewSplitPane getNavView() {
		return viewPane;
	}
	
	public IPropertyManager getPropertyManager() {
		return propMgr;
	}

	// --- the divider stuff ...
	
	public void saveDivider() {
		saveDivider( false);
	}
	
	public void saveDivider( boolean store) {
		// Nothing to save without a view pane
		if( viewPane == null) return;

		viewPane.saveDivider( store);
		
		// With store false the location is only recorded through storeProperty; store true also
		// calls store(). Any exception is dropped without notice.
		try {
			VpmProperties pp = VpmProperties.getInstance();
			pp.storeProperty( "main.navtree.divider",
						"" + this.getDividerLocation());
			
			if(store) pp.store();
		} catch(Exception e) { 
		}
	}

	// acquire the divider value from the properties
	private int getDivider() {
		String divStr = null;
		// Falls back to 150 when the property is missing, unreadable or not an integer: "220"
		// gives 220, while "wide" gives 150.
		int divValue = 150;
		
		try {
			VpmProperties pp = VpmProperties.getInstance();
			divStr = pp.getProperty( "main.navtree.divider");
		} catch( Exception e) {}
		
		if( divStr != null)
			try { divValue = Integer.parseInt( divStr);
			} catch( NumberFormatException e) { }
		
		return divValue;
	}

	public void reset() {
		if (navPane != null)
			navPane.reset();
	}
	/**
	 * @return - arena pane
	 */
	public ArenaTabbedPane getArenaPane(){ return this.arenaPane; }
}
