package com.oblato.vpm.data.fromto;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.util.Assert;

import org.apache.log4j.Logger;

/**
 * This class represents a Mobile VPN with IPSec group object.
 */
public class WFSAddrMuvpnGrpObj extends WFSAddrGroup {
    static Logger logger = Logger.getLogger(WFSAddrMuvpnGrpObj.class);

    private String authGroupName = "";
    private String displayName = "";

    /** The constructor for Mobile VPN with IPSec group with the default group settings */
    public WFSAddrMuvpnGrpObj(String group) {
        super(group, null);
        genDisplayName();
    }

    /** The constructor for Mobile VPN with IPSec group with the user supplied group settings */
    public WFSAddrMuvpnGrpObj(String group, String authServer) {
        super(group, authServer);
        genDisplayName();
    }

    /** The constructor for Mobile VPN with IPSec group with the user supplied group settings */
    public WFSAddrMuvpnGrpObj(String group, String authServer, String authGroupName) {
        super(group, authServer);
        setAuthGroupName(authGroupName);
        genDisplayName();
    }

    /** Return the string representation of this object, i.e., its display name */
    public String toString() {
        return displayName;
    }

    /** Generate the display name of this object */
    private void genDisplayName() {
        // The display name is computed only by the constructors. toString keeps that value even if
        // group or auth server change later.
        displayName = AuthGroupObj.genDisplayName(super.getGroup(), super.getAuthServer());
    }

    public String getAuthGroupName() {
        return authGroupName;
    }

    public void setAuthGroupName(String authGroupName) {
        // A null name becomes "" and surrounding spaces are trimmed, so the getter never returns
        // null.
        if (authGroupName == null ) {
            authGroupName = "";
        }
        this.authGroupName = authGroupName.trim();
    }

    public Object clone() {
        // Rebuilding through the constructor regenerates the display name. The predefined flag
        // must be copied separately because no constructor sets it.
        WFSAddrMuvpnGrpObj dup = new WFSAddrMuvpnGrpObj(super.getGroup(), super.getAuthServer(), this.getAuthGroupName());
        dup.setPredefined(this.isPredefined());
        return dup;
    }

    public boolean equals(Object other) {
        if (other == null || !(other instanceof WFSAddrMuvpnGrpObj)) {
            return false;
        }
        WFSAddrMuvpnGrpObj otherAddrMuvpnGrpObj = (WFSAddrMuvpnGrpObj) other;
        // Only group and auth server are compared, so objects differing only in auth group name or
        // predefined flag are equal. Both values must be non-null on this object, since they are
        // dereferenced.
        return (super.getGroup().equals(otherAddrMuvpnGrpObj.getGroup()) &&
                super.getAuthServer().equals(otherAddrMuvpnGrpObj.getAuthServer()));
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // return information about the Mobile VPN object represented by this object

    /**
     * The input group must not be null. If a problem is found, it is logged and null
     * is returned.
     *    The IPSec action and the RAS user group of a Mobile VPN with IPSec group are
     *    looked up under the group name with the suffix "_mu".
     */

    /** Return the IPSecActionObj corresponding to the Mobile VPN with IPSec group <i>group</i>. */
    public static IPSecActionObj getIPSecActionObjOfMuvpnGrp(IPropertyManager pm, String group) {
        Assert.isTrue(pm != null);
        Assert.isTrue(group != null);

        // The group must exist under "group-muvpn-info" before any other lookup. When it is
        // missing, every known group name is logged at debug level and null is returned.
        GroupMuvpnInfoObj muvpn = (GroupMuvpnInfoObj) pm.getProp("group-muvpn-info", group);
        if (muvpn == null) {
            logger.debug("Failed to locate Mobile VPN with IPSec group: " + group);
            GroupMuvpnInfoObj[] vpns = (GroupMuvpnInfoObj[]) pm.getPropList("group-muvpn-info");
            if (vpns != null) {
                for (int i = 0; i < vpns.length; i++) {
                    logger.debug("Mobile VPN with IPSec group: " + vpns[i].getName());
                }
            } else {
                logger.debug("No Mobile VPN with IPSec groups exist");
            }
            return null;
        }

        // The IPSec action is stored under the group name plus "_mu", so group "Sales" is looked
        // up as "Sales_mu".
        IPSecActionObj ipsecAction = (IPSecActionObj) pm.getProp("ipsec-action", group+"_mu");
        if (ipsecAction == null) {
            logger.error("Failed to locate IPSec action for group: " + group);
            return null;
        }
        return ipsecAction;
    }

    /** Return the RASUserGroupObj corresponding to the Mobile VPN with IPSec group <i>group</i>. */
    public static RASUserGroupObj getRasUserGroupObjOfMuvpnGrp(IPropertyManager pm, String group) {
        Assert.isTrue(pm != null);
        Assert.isTrue(group != null);

        GroupMuvpnInfoObj muvpn = (GroupMuvpnInfoObj) pm.getProp("group-muvpn-info", group);
        if (muvpn == null) {
            logger.debug("Failed to locate Mobile VPN with IPSec group: " + group);
            GroupMuvpnInfoObj[] vpns = (GroupMuvpnInfoObj[]) pm.getPropList("group-muvpn-info");
            if (vpns != null) {
                for (int i = 0; i < vpns.length; i++) {
                    logger.debug("Mobile VPN with IPSec group: " + vpns[i].getName());
                }
            } else {
                logger.debug("No Mobile VPN with IPSec groups exist");
            }
            return null;
        }

        IPSecActionObj ipsecAction = (IPSecActionObj) pm.getProp("ipsec-action", group);
        if (ipsecAction == null) {
            logger.error("Failed to locate IPSec action for group: " + group);
            IPSecActionObj[] actions = (IPSecActionObj[]) pm.getPropList("ipsec-action");
            if (actions != null) {
                for (int i = 0; i < actions.length; i++) {
                    logger.info("IPSec action: " + actions[i].getName());
                }
            } else {
                logger.info("No IPSec actions exist");
            }
            return null;
        }
        // The RAS user group is also keyed with the "_mu" suffix. A missing entry returns null
        // here without being logged.
        return (RASUserGroupObj) pm.getProp("ras-user-group", group+"_mu");
    }

    /** Return the authentication server corresponding to this Mobile VPN with IPSec group. */
    public String getAuthServer(IPropertyManager pm) {
        // This uses this object's group and ignores the auth server stored on the object.
        return getAuthServer(pm, getGroup());
    }

    /** Return the authentication server corresponding to the Mobile VPN with IPSec group <i>group</i>. */
    public static String getAuthServer(IPropertyManager pm, String group) {
        // This returns null only when pm or group is null. Otherwise it never returns null,
        // because an unresolved domain falls back to "Firebox-DB".
        String authServer = null;
        if (pm != null && group != null) {
            AuthDomainObj authDomain = getAuthDomainObjOfMuvpnGrp(pm, group);
            if (authDomain != null) {
                authServer = authDomain.getName();
            } else {
                authServer = "Firebox-DB"; // assume local
                logger.info("Unable to determine the authentication domain of group " + group + ", assuming " + authServer);
            }
        }
        return authServer;
    }

    /** Return the AuthDomainObj corresponding to the Mobile VPN with IPSec group <i>group</i>. */
    public static AuthDomainObj getAuthDomainObjOfMuvpnGrp(IPropertyManager pm, String group) {
        // This resolves a chain: group info, then IPSec action, then RAS group, then auth domain.
        // A missing link anywhere yields null.
        RASUserGroupObj ras = getRasUserGroupObjOfMuvpnGrp(pm, group);
        if (ras == null) {
            logger.debug("No RAS group found for Mobile VPN with IPSec group: " + group);
            RASUserGroupObj[] rasses = (RASUserGroupObj[]) pm.getPropList("ras-user-group");
            if (rasses != null) {
                for (int i = 0; i < rasses.length; i++) {
                    logger.debug("RAS group: " + rasses[i].getName());
                }
            } else {
                logger.debug("No RAS groups");
            }
            return null;
        }
        // The auth domain is looked up by the name stored on the RAS group, and is null if no
        // domain of that name exists.
        return (AuthDomainObj) pm.getProp("auth-domain", ras.getAuthDomain());
    }

    /** Return the AddressGroupObj corresponding to the Mobile VPN with IPSec group <i>group</i>. */
    public static AddressGroupObj getAddressPoolOfPptpGrp(IPropertyManager pm, String group) {
        // The address pool is resolved through the same RAS group lookup as the auth domain, using
        // the RAS group's address group name.
        RASUserGroupObj ras = getRasUserGroupObjOfMuvpnGrp(pm, group);
        if (ras == null) {
            logger.debug("No RAS group found for Mobile VPN with IPSec group: " + group);
            RASUserGroupObj[] rasses = (RASUserGroupObj[]) pm.getPropList("ras-user-group");
            if (rasses != null) {
                for (int i = 0; i < rasses.length; i++) {
                    logger.debug("RAS group: " + rasses[i].getName());
                }
            } else {
                logger.debug("No RAS groups");
            }
            return null;
        }
        return (AddressGroupObj) pm.getProp("address-group", ras.getAddrGrpName());
    }

}
