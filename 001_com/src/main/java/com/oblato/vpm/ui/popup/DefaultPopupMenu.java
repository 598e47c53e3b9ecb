package com.oblato.vpm.ui.popup;

import com.oblato.vpm.config.IPropertyManager;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;

/**
 * Base Popup Menu (associated to an Object)<br>
 * <p>
 * Holds the Property Manager, the parent frame and the 'userObject'
 * the menu acts on. The UserObject is NULL unless it is passed to the
 * constructor or set through setUserObject().
 */
public class DefaultPopupMenu extends JPopupMenu {

	/** Property Manager for this type of object */
	protected IPropertyManager propMgr = null;
	/** Designated 'User Object' for this Popup Menu */
	protected Object userObject = null;
	/** View Object Properties of this object and Delete object */
	protected boolean viewObject = true;
	/** parent Frame for this JPopupMenu */
	protected JFrame parent = null;
	
	/**
	 * Subclasses that pass no viewObject flag keep the default true and build the object items
	 * such as Edit and Delete.
	 */
	public DefaultPopupMenu() {
		super();
	}

	public DefaultPopupMenu( IPropertyManager propMgr ) {
		this();
		this.propMgr = propMgr;
	}

	/**
	 * Only this constructor sets parent. With the others, getParentFrame() returns null, and
	 * subclasses pass that null to their dialogs as the owner frame.
	 */
	public DefaultPopupMenu( javax.swing.JFrame frame, IPropertyManager propMgr ) {
		this();
		this.parent = frame;
		this.propMgr = propMgr;
	}

	/**
	 * This is the only constructor that sets userObject. Otherwise it stays null until
	 * setUserObject is called.
	 */
	public DefaultPopupMenu( IPropertyManager propMgr, Object userObj ) {
		this();
		this.propMgr = propMgr;
		this.userObject = userObj;
	}

	/***
	 * Set the Property Manager for this menu.
	 * 
	 *  @param propMgr		The Property Manager for this menu
	 */
	public void setPropertyManager( IPropertyManager propMgr ) {
		this.propMgr = propMgr;
	}

	public IPropertyManager getPropertyManager() {
		return( this.propMgr );
	}
	
	/***
	 * Set the User Object for this menu.
	 * 
	 *  @param userObj		The UserObject for this menu
	 */
	public void setUserObject( Object userObj ) {
		this.userObject = userObj;
	}

	public Object getUserObject() {
		return( userObject );
	}

	public javax.swing.JFrame getParentFrame() {
		return( this.parent );
	}
}
