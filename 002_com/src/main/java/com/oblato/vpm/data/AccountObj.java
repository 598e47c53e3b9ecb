/*
 * An account record under the "account" tag, holding a password, a privilege, idle and session
 * timeouts, and a list of role names. Each role has a helper trio: one checks the list for a fixed
 * role string, and the others add or remove that string while holding a lock on the list. The add
 * helpers skip a role that is already present, but addRole appends without that check. The string
 * timeout setters parse an integer and fall back to a fixed value on bad input. copyContentTo and
 * clone copy every field and give the target its own roles list.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.config.ConfigUtils;

import java.util.ArrayList;

public class AccountObj extends DefaultUnicodeProperty implements Cloneable {
    public static final String TAG = "account";
    private String password;
    private String privilege;
    /**
     * Initial timeouts are 1800 for idle and 28800 for session; the string setters fall back to
     * other values.
     */
    private int idle_timeout = 1800;
    private int session_timeout = 28800; 
    /**
     * A raw list of role names. getRoles copies it into a String[], so a non-String entry added
     * through addRole would throw ArrayStoreException there.
     */
    private ArrayList roles;

    public AccountObj(String name, String descr) {
        this(name, descr, false);
    }

    public AccountObj(String name, String descr, boolean isPredefined) {
        super(TAG, name, descr, isPredefined);
        password = "";
        roles = new ArrayList();
    }

    public boolean isSuperAdmin() {
        return roles.contains("super admin");
    }

    public void addSuperAdminRole() {
        // The contains check and the add happen under the same lock, so two threads using this
        // helper cannot both add the role.
        synchronized(roles) {
            if(!isSuperAdmin()) {
                roles.add("super admin");
            }
        }
    }

    public void removeSuperAdminRole() {
        synchronized(roles) {
            // ArrayList.remove removes only the first match, so a duplicate added through addRole
            // would remain.
            roles.remove("super admin");
        }
    }

    public boolean isOperator() {
        return roles.contains("admin");
    }

    public void addOperatorRole() {
        synchronized(roles) {
            if(!isOperator()) {
                roles.add("admin");
            }
        }
    }

    public void removeOperatorRole() {
        synchronized(roles) {
            roles.remove("admin");
        }
    }

    public boolean isEndUser() {
        return roles.contains("end user");
    }

    public void addEndUserRole() {
        synchronized(roles) {
            if(!isEndUser()){
                roles.add("end user");
            }
        }
    }

    public void removeEndUserRole() {
        synchronized(roles) {
            roles.remove("end user");
        }
    }
    
    public boolean isMuvpnUser() {
        return roles.contains("ras user");
    }

    public void addMuvpnUserRole() {
        synchronized(roles) {
            if(!isMuvpnUser()){
                roles.add("ras user");
            }
        }
    }

    public void removeMuvpnUserRole() {
        synchronized(roles) {
            roles.remove("ras user");
        }
    }
    
    public boolean isPptpUser() {
        return roles.contains("pptp user");
    }
    
    public void addPptpUserRole() {
        synchronized(roles) {
            if(!isPptpUser()){
                roles.add("pptp user");
            }
        }
    }

    public void removePptpUserRole() {
        synchronized(roles) {
            roles.remove("pptp user");
        }
    }

    //methods
    public void setPassword(String s) {
        password = s;
    }

    public String getPassword() {
        return password;
    }
    
    public void setPrivilege(String s) {
        privilege = s;        
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setSessionTimeout(String s) {
        try {
            // For example, "28800" gives 28800, while "abc", "" or null make the constructor throw
            // NumberFormatException, which sets the timeout to 0.
            session_timeout = new Integer(s).intValue();
        }
        catch(NumberFormatException nfe) {
            session_timeout = 0;
        }
    }

    public void setSessionTimeout(int i) {
        session_timeout = i;
    }

    public int getSessionTimeout() {
        return session_timeout;
    }

    public void setIdleTimeout(String s) {
        try {
            // "900" gives 900; unparsable input falls back to 7200, not to the initial 1800.
            idle_timeout = new Integer(s).intValue();
        }
        catch(NumberFormatException nfe) {
            idle_timeout = 7200;
        }
    }

    public void setIdleTimeout(int i) {
        idle_timeout = i;
    }
    
    public int getIdleTimeout() {
        return idle_timeout;
    }

    public String[] getRoles() {
        return (String[]) roles.toArray(new String[0]);
    }

    public void addRole(String s) {
        roles.add(s);
    }

    public void clearRoles() {
        synchronized(roles) {
            roles.clear();
        }
    }
    
    public void copyContentTo(AccountObj obj) {
        // The name is set with the per-tag maximum length from ConfigUtils, and the target's
        // existing values are overwritten field by field.
        obj.setName(getName(), ConfigUtils.getMaxNameLen(TAG));
        obj.setDescr(getDescr());
        obj.setPredefined(isPredefined());
        obj.setProperty(super.getProperty());
        obj.setPassword(getPassword());
        obj.setPrivilege(getPrivilege());
        obj.setSessionTimeout(getSessionTimeout());
        obj.setIdleTimeout(getIdleTimeout());
        // A shallow copy of the list: the role strings are shared, but later role changes on
        // either account do not affect the other.
        obj.roles = (ArrayList)roles.clone();
    }

    public Object clone(){
        // The name goes through the constructor instead of setName with the length limit that
        // copyContentTo uses.
        AccountObj newObj = new AccountObj(getName(), getDescr(), isPredefined());

        newObj.setProperty(super.getProperty());
        newObj.setPassword(getPassword());
        newObj.setPrivilege(getPrivilege());
        newObj.setSessionTimeout(getSessionTimeout());
        newObj.setIdleTimeout(getIdleTimeout());
        newObj.roles = (ArrayList)roles.clone();
        
        return newObj;
    }
}
