package com.oblato.vpm.ui.navtree;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.event.PropertyManagerEvent;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.ui.IComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A group node. Its user object is the title, and element names the config list whose entries
 * become its children. It refreshes itself when that element changes.
 */
public class NavTreeNode extends DefaultMutableTreeNode implements IComponent, PropertyManagerListener {
	protected IPropertyManager propMgr = null;
	protected NavTree parent = null;
	protected String element = null;

	private NavTreeNode() {
	}

	public NavTreeNode(String title, String element, IPropertyManager propMgr, NavTree parent) {
		super(title);
		this.propMgr = propMgr;
		this.parent = parent;
		this.element = element;

		// Register this node as a listener for modifications to the configuration
		if (this.parent != null) {
			// Only nodes that have a NavTree register for events, because propertyEvent reloads
			// through parent.
			this.propMgr.addPropertyListener(this);
		}
	}

	public void setPropertyManager(IPropertyManager propMgr) {
		if (this.propMgr != null) {
			this.propMgr.removePropertyListener(this);
		}
		this.propMgr = propMgr;
		if (propMgr != null && this.parent != null) {
			this.propMgr.addPropertyListener(this);
		}
	}

	public IPropertyManager getPropertyManager() {
		return propMgr;
	}

	public String getElement() {
		return element;
	}

	/*
	* Add objects to the tree.
	* @param a_element The name of the xml element in the config file.
	**/
	public void refresh( String a_element ) {
		// Children are cleared first, so a null or empty list leaves the node empty.
		this.removeAllChildren();

		Object list[] = (Object[])propMgr.getPropList( a_element );
		
		// Nothing to add
		if( list == null || list.length == 0 ) {
			return;
		}

		// Sort only if necessary
		if( list[0] instanceof Comparable) {
		   Arrays.sort( list );
		}

		Iterator it = (new ArrayList( Arrays.asList( list ) )).iterator();
		while(it.hasNext()) {
		   // Each entry becomes a plain leaf whose user object is the config object itself. The
		   // renderer and the mouse listener dispatch on that object.
		   this.add( new DefaultMutableTreeNode( it.next()));
		}
	}

	public void refresh() {
		refresh( element );
	}

	
   /** 
   Listens to the configuration for changes. When it receives an event
   for this element it refreshes its contents and reloads the tree.
   */
   public void propertyEvent(PropertyManagerEvent e) {
   	if (e.matchesElement(element)) {
		   // Refresh comes before reload so the tree model shows the new children.
		   refresh( element );
		   parent.reload();
   	}
   }
}
