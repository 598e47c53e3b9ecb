/*
 * An authentication group address that inherits its naming and equality from WFSAddrDisplayGroup;
 * the shorter constructors pass null for the missing server and auth group name.
 */
package com.oblato.vpm.data.fromto;

/**
 * A Firebox (or authentication server) user group in a policy or alias.
 */
public class WFSAddrAuthGrpObj extends WFSAddrDisplayGroup
{
    public WFSAddrAuthGrpObj(String group) {
        this(group, null, null);
    }

    public WFSAddrAuthGrpObj(String group, String authServer) {
        this(group, authServer, null);
    }

    public WFSAddrAuthGrpObj(String group, String authServer, String authGroupName) {
        super(group, authServer, authGroupName);
    }

    public Object clone() {
        // copyTo carries over the predefined flag and any display name set later, which the
        // constructor alone would reset.
        return copyTo(new WFSAddrAuthGrpObj(getGroup(), getAuthServer(), getAuthGroupName()));
    }
}
