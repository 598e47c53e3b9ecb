package com.oblato.vpm.data;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Responsible for keeping a Firebox users group.
 *
 */
public class FireboxGroupObj extends DefaultUnicodeProperty implements Cloneable {

	public static final String TAG="user-group";

	/**
	 * Users in the group.
	 * Each user is kept as its name string.
	 */
	private ArrayList users=new ArrayList();



    /**
     * A new group starts with an empty description, is not predefined, and has no users.
     */
    public FireboxGroupObj(String aName) {
    	super(TAG, aName, "", false);
    }


	/**
	 * Remove all users in the group.
	 */
	public void clearUsers() {
		users=new ArrayList();
	}

	/**
	 * Get all users.
	 *
	 * @return An array of user names
	 */
	public String[] getUsers() {
		synchronized(users) {
			return (String[])users.toArray(new String[0]);
		}
	}

	/**
	 * Get iterator of the group to visit the group.
	 *
	 * @return Iterator for users in the group
	 */
	public Iterator userIterator() {
		// This iterates the live list without locking. Adding or removing users during the
		// iteration can throw ConcurrentModificationException.
		return users.iterator();
	}


	/**
	 * Remove a user from the group.
	 *
	 * @param aName The name of the user to be removed
	 */
	public void removeUser(String aName) {
		if ( aName==null )
			return;
		// Only the first match is removed; addUser keeps names unique, so there is at most one.
		users.remove(aName);
	}

	/**
	 * Add a user to the group
	 *
	 * @param aName The user to be added
	 * @return true for success, false for not added
	 */
	public boolean addUser(String aName) {
		if ( aName==null )
			return false;

		boolean done=true;
		synchronized(users) {
			// A name already present is not added again, yet true is still returned. True means
			// the user is in the group after the call.
			if ( !containUser(aName) )
				done = users.add(aName);
		}
		return done;
	}

	/**
	 * Check whether a given user is in the group.
	 *
	 * @param aName The user to be checked
	 * @return True if the user is in the group
	 */
	public boolean containUser(String aName) {
		if ( aName==null )
			return false;

		return users.contains(aName);
	}


	/**
	 * Copy the content of this object to the target object.
	 *
	 * @param anObj The target firebox group object
	 */
	public void copyContentTo(FireboxGroupObj anObj) {
		anObj.setName(getName());
		anObj.setDescr(getDescr());
		anObj.setPredefined(isPredefined());
		anObj.setProperty(super.getProperty());

		// the target gets its own copy of the user list
		anObj.users=(ArrayList)users.clone();
	}


	//clone
	public Object clone() {
		// Users are added through addUser, so the copy never holds duplicate names.
		FireboxGroupObj anObj = new FireboxGroupObj(super.getName());
		anObj.setPredefined(isPredefined());
		anObj.setProperty(getProperty());
		anObj.setDescr(getDescr());

		for (Iterator ix=users.iterator(); ix.hasNext();) {
			String element=(String)ix.next();
			anObj.addUser(element);
		}

		return anObj;
	}

}
