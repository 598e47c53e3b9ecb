/*
 * An SSL VPN group address whose behaviour all comes from WFSAddrDisplayGroup; the shorter
 * constructors pass null for the server and the auth group name.
 */
package com.oblato.vpm.data.fromto;

/**
 * A Mobile VPN with SSL group in a policy or alias.
 */
public class WFSAddrSslVpnGrpObj extends WFSAddrDisplayGroup
{
    public WFSAddrSslVpnGrpObj(String group) {
        this(group, null, null);
    }

    public WFSAddrSslVpnGrpObj(String group, String authServer) {
        this(group, authServer, null);
    }

    public WFSAddrSslVpnGrpObj(String group, String authServer, String authGroupName) {
        super(group, authServer, authGroupName);
    }

    public Object clone() {
        // Rebuilds from group, server and auth group name, then copyTo restores the predefined
        // flag and any later display name.
        return copyTo(new WFSAddrSslVpnGrpObj(getGroup(), getAuthServer(), getAuthGroupName()));
    }
}
