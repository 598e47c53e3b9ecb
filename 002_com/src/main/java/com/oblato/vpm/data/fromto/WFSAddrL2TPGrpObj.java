/*
 * An L2TP group address whose behaviour all comes from WFSAddrDisplayGroup; the shorter
 * constructors pass null for the server and the auth group name.
 */
package com.oblato.vpm.data.fromto;

/**
 * A Mobile VPN with L2TP group in a policy or alias.
 */
public class WFSAddrL2TPGrpObj extends WFSAddrDisplayGroup
{
    public WFSAddrL2TPGrpObj(String group) {
        this(group, null, null);
    }

    public WFSAddrL2TPGrpObj(String group, String authServer) {
        this(group, authServer, null);
    }

    public WFSAddrL2TPGrpObj(String group, String authServer, String authGroupName) {
        super(group, authServer, authGroupName);
    }

    public Object clone() {
        // Rebuilds from group, server and auth group name, then copyTo restores the predefined
        // flag and the display name.
        return copyTo(new WFSAddrL2TPGrpObj(getGroup(), getAuthServer(), getAuthGroupName()));
    }
}
