/*
 * Shared base for the group address kinds that carry a display name and an auth group name. The
 * constructor derives the display name once from group and server, and after that only
 * setDisplayName changes it. Subclass clones call copyTo so the copy keeps the predefined flag and
 * any display name set later.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.vpm.data.AuthGroupObj;

/**
 * A user group in a policy or alias that keeps the authentication group object it was taken from
 * and a display name ("group (server)" until one is set from the authentication group).
 */
abstract class WFSAddrDisplayGroup extends WFSAddrGroup
{
    private String authGroupName = "";
    private String displayName = "";

    WFSAddrDisplayGroup(String group, String authServer, String authGroupName) {
        super(group, authServer);
        setAuthGroupName(authGroupName);
        // Computed only once, here; setDisplayName is the only way to replace it afterwards.
        displayName = AuthGroupObj.genDisplayName(getGroup(), getAuthServer());
    }

    public String toString() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public String getAuthGroupName() {
        return authGroupName;
    }

    public void setAuthGroupName(String authGroupName) {
        if (authGroupName == null) authGroupName = "";
        // Null becomes empty and spaces are trimmed, so getAuthGroupName never returns null.
        this.authGroupName = authGroupName.trim();
    }

    /**
     * Copies the flags and display name into a copy made by a subclass clone.
     */
    protected WFSAddrDisplayGroup copyTo(WFSAddrDisplayGroup obj) {
        obj.setPredefined(isPredefined());
        obj.setDisplayName(displayName);
        return obj;
    }

    /**
     * Equal to a group of the same class with the same group and auth server.
     */
    public boolean equals(Object obj) {
        // Comparing exact classes keeps, for example, an L2TP group and an SSL VPN group with the
        // same name and server unequal.
        return obj != null && obj.getClass() == getClass() && super.equals(obj);
    }
}
