/*
 * A user address that also records the authentication group name, normalised to a trimmed,
 * non-null string. Its display text is built from user and server on every call, and equality adds
 * a type check to the inherited user and server comparison.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.vpm.data.AuthGroupObj;

/**
 * A Firebox (or authentication server) user in a policy or alias, with the authentication group
 * object it was taken from. Shown as "user (server)", or "user (Any)" without a server.
 */
public class WFSAddrAuthUsrObj extends WFSAddrUser
{
    private String authGroupName = "";

    public WFSAddrAuthUsrObj(String user, String authServer) {
        this(user, authServer, null);
    }

    public WFSAddrAuthUsrObj(String user, String authServer, String authGroupName) {
        super(user, authServer);
        // Goes through the setter so a null group name becomes empty and surrounding spaces are
        // trimmed.
        setAuthGroupName(authGroupName);
    }

    public String toString() {
        return AuthGroupObj.genDisplayName(getUser(), getAuthServer());
    }

    public String getAuthGroupName() {
        return authGroupName;
    }

    public void setAuthGroupName(String authGroupName) {
        // Null maps to empty; for example " admins " is stored as "admins".
        if (authGroupName == null) authGroupName = "";
        this.authGroupName = authGroupName.trim();
    }

    public Object clone() {
        WFSAddrAuthUsrObj obj = new WFSAddrAuthUsrObj(getUser(), getAuthServer(), getAuthGroupName());
        // The constructor does not set the predefined flag, so it is copied here.
        obj.setPredefined(isPredefined());
        return obj;
    }

    /**
     * Equal to another WFSAddrAuthUsrObj with the same user and auth server.
     */
    public boolean equals(Object obj) {
        return obj instanceof WFSAddrAuthUsrObj && super.equals(obj);
    }
}
