/*
 * Holds a login account: password, privilege, idle and session timeouts (defaulting to 1800 and
 * 28800), and a list of role strings. Roles are stored as the literal strings "super admin",
 * "admin", "end user", "ras user" and "pptp user". Each role has a test, an add that skips
 * duplicates, and a remove, and adds, removes and clearing lock on the list itself. copyContentTo
 * and clone both copy the inherited name, description, predefined flag and property, plus this
 * class's fields, and give the target its own shallow copy of the role list.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;

public class AccountObj extends DefaultProperty implements Cloneable {
	// Constants
	public static final String TAG = "account";

	// Basic member variables
    private String    password;
    private String    privilege;
    private int       idle_timeout = 1800;
    private int       session_timeout = 28800;
    
    // This keeps track of the account's roles. If AccountObj is cloned,
    // this must be cloned, too.
    private ArrayList roles;

    public AccountObj(String aName, String aDescr) {
        this(aName, aDescr, false); // Not a predefined account
    }

    /**
     * Password starts empty and roles start as an empty list, while privilege stays null until
     * set.
     */
    public AccountObj(String aName, String aDescr, boolean isPredefined) {
        super(TAG, aName, aDescr, isPredefined);
        password = "";
        roles = new ArrayList();
    }
    
    public boolean isSuperAdmin() {
    	return roles.contains("super admin");
    }
    
    /**
     * The check and the add run together under the list's lock, so two concurrent callers of this
     * method cannot both insert the role. The same pattern is repeated for every role below.
     */
    public void addSuperAdminRole() {
    	synchronized (roles) {
		    if (isSuperAdmin() == false) {
		    	roles.add("super admin");	
		    }
    	}
    }
    
    public void removeSuperAdminRole() {
    	synchronized (roles) {
    		// ArrayList.remove drops only the first matching entry. Roles added through the
    		// add*Role methods appear at most once, but a duplicate added through addRole would
    		// survive one removal.
    		roles.remove("super admin");
    	}
    }
    
    public boolean isOperator() {
    	return roles.contains("admin");
    }
    
    public void addOperatorRole() {
    	synchronized (roles) {
		    if (isOperator() == false) {
		    	roles.add("admin");	
		    }
    	}
    }
    
    public void removeOperatorRole() {
    	synchronized (roles) {
    		roles.remove("admin");
    	}
    }
    
    public boolean isEndUser() {
    	return roles.contains("end user");
    }
    
    public void addEndUserRole() {
    	synchronized (roles) {
		    if (isEndUser() == false) {
		    	roles.add("end user");	
		    }
    	}
    }
    
    public void removeEndUserRole() {
    	synchronized (roles) {
    		roles.remove("end user");
    	}
    }
    
    public boolean isMuvpnUser() {
    	return roles.contains("ras user");
    }
    
    public void addMuvpnUserRole() {
    	synchronized (roles) {
		    if (isMuvpnUser() == false) {
		    	roles.add("ras user");	
		    }
    	}
    }
    
    public void removeMuvpnUserRole() {
    	synchronized (roles) {
    		roles.remove("ras user");
    	}
    }
    
    public boolean isPptpUser() {
    	return roles.contains("pptp user");
    }
    
    public void addPptpUserRole() {
    	synchronized (roles) {
		    if (isPptpUser() == false) {
		    	roles.add("pptp user");	
		    }
    	}
    }
    
    public void removePptpUserRole() {
    	synchronized (roles) {
    		roles.remove("pptp user");
    	}
    }
    
    public void setPassword(String aStr) {
        password = aStr;
    }
    
    public String getPassword() {
    	return password;
    }
    
    public void setPrivilege(String aStr) {
    	privilege = aStr;
    }
    
    public String getPrivilege() {
    	return privilege;
    }
    
    /**
     * Non-numeric text, or null, makes parsing throw NumberFormatException and sets the session
     * timeout to 0. For example, "3600" gives 3600 and "abc" gives 0.
     */
    public void setSessionTimeout(String aStr) {
    	try {
			session_timeout = new Integer(aStr).intValue();
		}
		catch(NumberFormatException e) {
			session_timeout = 0;
		}
    }
    
    public void setSessionTimeout(int aInt) {
    	session_timeout = aInt;
    }
    
    public int getSessionTimeout() {
    	return session_timeout;
    }
    
    /**
     * Unlike the session timeout, unparseable text here falls back to 7200 rather than 0. For
     * example, "600" gives 600 and "abc" gives 7200.
     */
    public void setIdleTimeout(String aStr) {
    	try {
			idle_timeout = new Integer(aStr).intValue();
		}
		catch(NumberFormatException e) {
			idle_timeout = 7200;
		}
    }
    
    public void setIdleTimeout(int aInt) {
    	idle_timeout = aInt;
    }
    
    public int getIdleTimeout() {
    	return(idle_timeout);
    }
    
    /**
     * Returns a new array, so editing it leaves the account's roles unchanged.
     */
    public String[] getRoles() {
    	return((String[]) roles.toArray(new String[0]));
    }
    
    /**
     * This appends without taking the lock and without checking for duplicates, so the same role
     * string can end up in the list twice.
     */
    public void addRole(String aStr) {
    	roles.add(aStr);
    }
    
    public void clearRoles() {
    	synchronized (roles) {
			roles.clear();
		}
    }
    
    /**
     * Overwrites every copied field on the destination and replaces its role list with a shallow
     * copy of this one, so later role changes on either account do not affect the other.
     */
    public void copyContentTo(AccountObj aDest) {
		aDest.setName(getName());
		aDest.setDescr(getDescr());
		aDest.setPredefined(isPredefined());	
		aDest.setProperty(super.getProperty());
		aDest.setPassword(getPassword());
		aDest.setPrivilege(getPrivilege());
		aDest.setSessionTimeout(getSessionTimeout());
		aDest.setIdleTimeout(getIdleTimeout());	
	    aDest.roles = (ArrayList) roles.clone();
    }
    
	/**
	 * Built through the three-argument constructor rather than Object.clone, so the result is
	 * always a plain AccountObj, even when called on a subclass.
	 */
	public Object clone() {
        AccountObj res = new AccountObj(getName(), getDescr(), isPredefined());
        res.setProperty(super.getProperty());
        res.setPassword(getPassword());
        res.setPrivilege(getPrivilege());
        res.setSessionTimeout(getSessionTimeout());
        res.setIdleTimeout(getIdleTimeout());
	    res.roles = (ArrayList) roles.clone();
        return res;
	}        
}
