package com.oblato.vpm.data.fromto;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.RASUserGroupObj;

import org.apache.log4j.Logger;

/**
 * A From/To object that represents a Mobile VPN with IPSec user.
 */
public class WFSAddrMuvpnUserObj extends WFSAddrUser {
    private static Logger logger = Logger.getLogger(WFSAddrMuvpnUserObj.class);

    private String authGroupName = "";
    private String displayName = "";

    /** The constructor for Mobile VPN object with the default group settings */
    public WFSAddrMuvpnUserObj(String user, String group) {
        super(user, group, null);
        genDisplayName();
    }

    /** The constructor for Mobile VPN object with the user supplied group settings */
    public WFSAddrMuvpnUserObj(String user, String group, String authServer) {
        super(user, group, authServer);
        genDisplayName();
    }

    /** The constructor for Mobile VPN object with the user supplied group settings */
    public WFSAddrMuvpnUserObj(String user, String group, String authServer, String value) {
        super(user, group, authServer);
        this.setAuthGroupName(value);
        genDisplayName();
    }

    /** Return the string representation of this object, i.e., its display name */
    public String toString() {
        return displayName;
    }

    /** Generate the display name of this object */
    private void genDisplayName() {
        // The display name is built from the user, not the group, and is computed only at
        // construction.
        displayName = AuthGroupObj.genDisplayName(this.getUser(), this.getAuthServer());
    }

    public String getAuthGroupName() {
        return authGroupName;
    }

    public void setAuthGroupName(String authGroupName) {
        // Null becomes "" and the value is trimmed, so the getter never returns null.
        if (authGroupName == null ) {
            authGroupName = "";
        }
        this.authGroupName = authGroupName.trim();
    }

    public Object clone() {
        // The four-argument constructor carries over the auth group name. The predefined flag is
        // copied separately.
        WFSAddrMuvpnUserObj dup = new WFSAddrMuvpnUserObj(getUser(), getGroup(), getAuthServer(), getAuthGroupName());
        dup.setPredefined(this.isPredefined());
        return dup;
    }

    public boolean equals(Object other) {
        if (other == null || !(other instanceof WFSAddrMuvpnUserObj)) {
            return false;
        }
        WFSAddrMuvpnUserObj otherAddrUserObj = (WFSAddrMuvpnUserObj) other;
        // Equality uses user, group and auth server. The auth group name and predefined flag are
        // ignored, and all three compared values must be non-null on this object.
        return (getUser().equals(otherAddrUserObj.getUser()) && getGroup().equals(otherAddrUserObj.getGroup()) && getAuthServer().equals(otherAddrUserObj.getAuthServer()));
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // return information about the Mobile VPN object represented by this object
    
    /** Return the authentication server corresponding to the group of this Mobile VPN user. */
    public String getAuthServer(IPropertyManager pm) {
        // The server is resolved from the user's group, not from the auth server held by this
        // object.
        return getAuthServer(pm, getGroup());
    }

    /** Return the authentication server corresponding to the Mobile VPN with IPSec group <i>group</i>. */
    public static String getAuthServer(IPropertyManager pm, String group) {
        // Unlike WFSAddrMuvpnGrpObj, there is no fallback server. Null is returned both for a null
        // pm or group and for an unresolved domain.
        String authServer = null;
        if (pm != null && group != null) {
            AuthDomainObj authDomain = WFSAddrMuvpnUserObj.getAuthDomainObjOfMuvpnGrp(pm, group); 
            if (authDomain != null) {
                authServer = authDomain.getName();
            } else {
                logger.error("Unable to determine the authentication domain of PPTP");
            }
        }
        return authServer;
    }

    /**
     * The input group must not be null. If a problem is found, it is logged and null
     * is returned. The lookups are delegated to WFSAddrMuvpnGrpObj.
     */

    /** Return the IPSecActionObj corresponding to the Mobile VPN with IPSec group <i>group</i>. */
    public static IPSecActionObj getIPSecActionObjOfMuvpnGrp(IPropertyManager pm, String group) {
        // All lookups delegate to WFSAddrMuvpnGrpObj, so users share its keys, including the "_mu"
        // suffix, and its null-on-failure rules.
        return WFSAddrMuvpnGrpObj.getIPSecActionObjOfMuvpnGrp(pm, group);
    }

    /** Return the RASUserGroupObj corresponding to the Mobile VPN with IPSec group <i>group</i>. */
    public static RASUserGroupObj getRasUserGroupObjOfMuvpnGrp(IPropertyManager pm, String group) {
        return WFSAddrMuvpnGrpObj.getRasUserGroupObjOfMuvpnGrp(pm, group);
    }

    /** Return the AuthDomainObj corresponding to the Mobile VPN with IPSec group <i>group</i>. */
    public static AuthDomainObj getAuthDomainObjOfMuvpnGrp(IPropertyManager pm, String group) {
        return WFSAddrMuvpnGrpObj.getAuthDomainObjOfMuvpnGrp(pm, group);
    }

    /** Return the AddressGroupObj corresponding to the Mobile VPN with IPSec group <i>group</i>. */
    public static AddressGroupObj getAddressPoolOfPptpGrp(IPropertyManager pm, String group) {
        return WFSAddrMuvpnGrpObj.getAddressPoolOfPptpGrp(pm, group);
    }
    
}
