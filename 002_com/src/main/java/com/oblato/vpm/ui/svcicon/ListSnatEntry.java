package com.oblato.vpm.ui.svcicon;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Data structure defining an SNAT Server entry in the list of SNAT Servers.
 */
public class ListSnatEntry implements Cloneable {
	static Logger logger = Logger.getLogger(ListSnatEntry.class);

	static ResourceBundle res = null;
	static final String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	private static String toolTipText;
		
	/** Property manager */
	private IPropertyManager propManager;

	/** NATLoadBalObj user object */
	private NATLoadBalObj userObj;

	/** Temporary list of WFSAddr objects */
	private ArrayList tmpMembers = new ArrayList();

	private String toolTipTxt = "";

	/** true: in use, false: not in use */
	private boolean inUse = false;

	/** Creates a new ListSnatEntry object. */
	public ListSnatEntry(IPropertyManager propManager, NATLoadBalObj userObj) {
		Assert.isTrue(propManager != null);
		Assert.isTrue(userObj != null);
		this.propManager = propManager;
		this.userObj = userObj;

		initialize();
	}

	/** Used by clone(). */
	private ListSnatEntry() {
	}

	/**
	 * Fills the working member list from the user object. A null result from toWFSAddrs leaves the
	 * list empty. No shown code writes the list back to userObj.
	 */
	private void initialize() {		
		updateToolTipTxt();
		// Add the NATLoadBalObj members to the temporary list
		NATLoadBalObj obj = userObj;
		WFSAddr[] memberAddrs = WFSAddrUtils.toWFSAddrs(propManager, obj);

		if (memberAddrs != null) {
			for (int i = 0; i < memberAddrs.length; i++) {
				tmpMembers.add(memberAddrs[i]);
			}
		}
	}


	/** @return name (String) of the SNAT Server entry. */
	public String toString() {
		return userObj.getName();
	}

	/** @return a reference to the SNAT Server entry's user object. */
	public NATLoadBalObj getUserObj() {
		return userObj;
	}

	public String getToolTipTxt() {
		return toolTipTxt;
	}

	public boolean isInUse() {
		return inUse;
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

	/**
	 * Updates the tool tip text for this entry.
	 */
	public void updateToolTipTxt() {
		// Predefined entries share the localized tooltip. Other entries show their description, or
		// nothing when it is null or empty.
		if (userObj.isPredefined()) {
			toolTipTxt = toolTipText;
		} else {
			toolTipTxt = "";
			String descr = userObj.getDescr();
			if (descr != null && descr.length() > 0) {
				toolTipTxt = descr;
			}
		}	
	}
	
	/**
	 * Add a member to the list's temporary list of members.
	 * @param memberAddr the new member to add.
	 */
	public void addTmpMember(WFSAddr memberAddr) {
		if (memberAddr != null) {
			tmpMembers.add(memberAddr);
		}
	}

	/**
	 * Remove a member from the list's temporary list of members.
	 * @param memberAddr the member to remove.
	 */
	public void removeTmpMember(WFSAddr memberAddr) {
		if (memberAddr == null) {
			return;
		}

		// Removes only the first element that equals memberAddr.
		tmpMembers.remove(memberAddr);
	}

	/**
	 * Insert a member to the list's temporary list of members at an index.
	 * @param memberAddr the new member to insert.
	 * @param index index where to insert the new member.
	 */
	public void insertTmpMemberAt(WFSAddr memberAddr, int index) {
		if (memberAddr != null) {
			// index must be between 0 and the list size, or ArrayList throws
			// IndexOutOfBoundsException.
			tmpMembers.add(index, memberAddr);
		}
	}

	/**
	 * Clear the list's temporary list of members.
	 */
	public void clearTmpMembers() {
		tmpMembers.clear();
	}

	/**
	 * @return an ArrayList of the list entry's temporary members.
	 */
	public ArrayList getTmpMembers() {
		// Returns the live list, so changes made by callers alter this entry.
		return tmpMembers;
	}

	/**
	 * Compares two ListSnatEntry objects for equality.
	 * @param anotherObject another object to compare for equality with
	 * @return true if the user objects of both entries have the same name; false otherwise
	 */
	public boolean equals(Object anotherObject) {
		if (anotherObject == null) {
			return false;
		}
		
		// Only ListSnatEntry arguments are expected; any other type fails this cast. Equality
		// rests on the user object names alone.
		ListSnatEntry entry = (ListSnatEntry) anotherObject;
		NATLoadBalObj anotherUserObj = entry.getUserObj();
		return (this.getUserObj().getName().equals(anotherUserObj.getName()));
	}
	
	public void copyContentTo(ListSnatEntry entry){
		entry.propManager = propManager;
		entry.userObj = userObj;
		// The target shares this entry's member list and user object, so changes made through
		// either entry show in both.
		entry.tmpMembers = tmpMembers;
		entry.toolTipTxt = toolTipTxt;
		entry.inUse = inUse;		
	}

	public Object clone() {   
		ListSnatEntry newEntry = new ListSnatEntry();
		newEntry.propManager = propManager;
		newEntry.userObj = userObj;
		// Shallow copy: a separate list that holds the same WFSAddr objects. userObj is shared.
		newEntry.tmpMembers = (ArrayList)tmpMembers.clone();
		newEntry.toolTipTxt = toolTipTxt;
		newEntry.inUse = inUse;		

		return newEntry;
	}

	private static void resourceDefaults() {
		toolTipText = "";
	}

	private static void initLocalization() {
		try {
			String str = LocalizeUtils.getResStr(res, "ListSnatEntry.ui.toolTipText");
			if (str != null) {
				toolTipText = str;
			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
