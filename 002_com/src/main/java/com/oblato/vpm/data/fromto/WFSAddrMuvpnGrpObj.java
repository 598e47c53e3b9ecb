/*
 * Holds a group address entry and provides static lookups that follow a chain of named properties
 * in an IPropertyManager. A group is first checked under "group-muvpn-info". Next come the IPSec
 * action and the "ras-user-group" entry stored under the group name plus "_mu". Last comes the
 * auth domain or the address group named by that RAS group. Each lookup returns null when a step
 * is missing and logs the names that do exist, which shows which step failed. The instance part
 * holds group, auth server and auth group name and builds its display name in each constructor.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.util.Assert;

import org.apache.log4j.Logger;

public class WFSAddrMuvpnGrpObj extends WFSAddrGroup
{
    static Logger logger = Logger.getLogger(WFSAddrMuvpnGrpObj.class);
    private String authGroupName = "";
    private String displayName = "";

    public WFSAddrMuvpnGrpObj(String name) {
        // Passes null as the auth server. The display name comes straight from AuthGroupObj, with
        // no localized fallback pattern.
        super(name, null);
        genDisplayName();
    }

    public WFSAddrMuvpnGrpObj(String name, String authServer) {
        super(name, authServer);
        genDisplayName();
    }

    public WFSAddrMuvpnGrpObj(String name, String authServer, String authGroupName) {
        super(name, authServer);
        setAuthGroupName(authGroupName);
        genDisplayName();
    }

    public String toString() {
        return displayName;
    }

    private void genDisplayName() {
        displayName = AuthGroupObj.genDisplayName(super.getGroup(), super.getAuthServer());
    }

    public String getAuthGroupName() {
        return authGroupName;
    }

    public void setAuthGroupName(String authGroupName) {
        if (authGroupName == null) authGroupName = "";
        this.authGroupName = authGroupName.trim();
    }

    public Object clone() {
        // The copy is rebuilt from group, auth server and auth group name, and its display name is
        // regenerated rather than copied.
        WFSAddrMuvpnGrpObj obj = new WFSAddrMuvpnGrpObj(getGroup(), getAuthServer(), getAuthGroupName());
        obj.setPredefined(isPredefined());
        return obj;
    }

    public boolean equals(Object obj) {
        if (obj == null || obj instanceof WFSAddrMuvpnGrpObj == false) {
            return false;
        } else {
            WFSAddrMuvpnGrpObj castObj = (WFSAddrMuvpnGrpObj)obj;
            // Equality needs both group and auth server to match; the auth group name is ignored.
            return getGroup().equals(castObj.getGroup()) && getAuthServer().equals(castObj.getAuthServer());
        }
    }

    public static IPSecActionObj getIPSecActionObjOfMuvpnGrp(IPropertyManager propsMgr, String groupName) {
        Assert.isTrue(propsMgr != null);
        Assert.isTrue(groupName != null);
        GroupMuvpnInfoObj gmi = (GroupMuvpnInfoObj)propsMgr.getProp("group-muvpn-info", groupName);
        // With no info record for the group, every known group name is logged at debug level
        // before null is returned, so the log lists the names that were available.
        if (gmi == null) {
            logger.debug("Failed to locate Mobile VPN with IPSec group: " + groupName);
            GroupMuvpnInfoObj all_gmi[] = (GroupMuvpnInfoObj[])propsMgr.getPropList("group-muvpn-info");
            if (all_gmi != null) {
                for (int i = 0; i < all_gmi.length; i++) logger.debug("Mobile VPN with IPSec group: " + all_gmi[i].getName());

            } else {
                logger.debug("No Mobile VPN with IPSec groups exist");
            }
            return null;
        }
        // the group's own IPSec action is stored under the "_mu" suffixed name
        IPSecActionObj ipa = (IPSecActionObj)propsMgr.getProp("ipsec-action", groupName + "_mu");
        // A group that has an info record but no suffixed action still yields null, logged as an
        // error. Example: group "Sales" is looked up as action "Sales_mu".
        if (ipa == null) {
            logger.error("Failed to locate IPSec action for group: " + groupName);
            return null;
        } else {
            return ipa;
        }
    }

    public static RASUserGroupObj getRasUserGroupObjOfMuvpnGrp(IPropertyManager propsMgr, String group) {
        Assert.isTrue(propsMgr != null);
        Assert.isTrue(group != null);
        GroupMuvpnInfoObj gmi = (GroupMuvpnInfoObj)propsMgr.getProp("group-muvpn-info", group);
        if (gmi == null) {
            logger.debug("Failed to locate Mobile VPN with IPSec group: " + group);
            GroupMuvpnInfoObj all_gmi[] = (GroupMuvpnInfoObj[])propsMgr.getPropList("group-muvpn-info");
            if (all_gmi != null) {
                for (int i = 0; i < all_gmi.length; i++) logger.debug("Mobile VPN with IPSec group: " + all_gmi[i].getName());

            } else {
                logger.debug("No Mobile VPN with IPSec groups exist");
            }
            return null;
        }
        // Here the action is read under the plain group name, not the "_mu" name used in
        // getIPSecActionObjOfMuvpnGrp. It must exist before the RAS group is read.
        IPSecActionObj ipsecAction = (IPSecActionObj)propsMgr.getProp("ipsec-action", group);
        if (ipsecAction == null) {
            logger.error("Failed to locate IPSec action for group: " + group);
            IPSecActionObj all_ipsecAction[] = (IPSecActionObj[])propsMgr.getPropList("ipsec-action");
            if (all_ipsecAction != null) {
                for (int i = 0; i < all_ipsecAction.length; i++) logger.info("IPSec action: " + all_ipsecAction[i].getName());

            } else {
                logger.info("No IPSec actions exist");
            }
            return null;
        }
        // The RAS group is stored under the suffixed name, e.g. "Sales_mu", and may be null. That
        // case is not logged here; the callers below log it.
        RASUserGroupObj rag = (RASUserGroupObj)propsMgr.getProp("ras-user-group", group + "_mu");
        return rag;
    }

    public String getAuthServer(IPropertyManager propsMgr) {
        // Resolves through this entry's group name, not through the auth server stored in the
        // object.
        return getAuthServer(propsMgr, getGroup());
    }

    public static String getAuthServer(IPropertyManager propsMgr, String groupName) {
        String authServer = null;
        // A null manager or name returns null at once. Otherwise, a failure anywhere in the chain
        // falls back to a fixed default domain name and is logged at info level.
        if (propsMgr == null || groupName == null) {
            return null;
        } else {
            AuthDomainObj authDomain = getAuthDomainObjOfMuvpnGrp(propsMgr, groupName);
            if (authDomain != null) {
                authServer = authDomain.getName();
            } else {
                authServer = "Firebox-DB";
                logger.info("Unable to determine the authentication domain of group " + groupName + ", assuming " + authServer);
            }
            return authServer;
        }
    }

    public static AuthDomainObj getAuthDomainObjOfMuvpnGrp(IPropertyManager propsMgr, String group) {
        // The RAS lookup already needs the info record and the plain-name IPSec action, so if
        // either is missing this method also ends with null.
        RASUserGroupObj rag = getRasUserGroupObjOfMuvpnGrp(propsMgr, group);
        if (rag == null) {
            logger.debug("No RAS group found for Mobile VPN with IPSec group: " + group);
            RASUserGroupObj all_rag[] = (RASUserGroupObj[])propsMgr.getPropList("ras-user-group");
            if (all_rag != null) {
                for (int i = 0; i < all_rag.length; i++) logger.debug("RAS group: " + all_rag[i].getName());

            } else {
                logger.debug("No RAS groups");
            }
            return null;
        }
        String domainName = rag.getAuthDomain();
        // The domain is named by the RAS group's auth domain field. A name with no "auth-domain"
        // entry yields null without logging.
        AuthDomainObj authDomain = (AuthDomainObj)propsMgr.getProp("auth-domain", domainName);
        return authDomain;
    }

    public static AddressGroupObj getAddressPoolOfPptpGrp(IPropertyManager propsMgr, String group) {
        RASUserGroupObj rag = getRasUserGroupObjOfMuvpnGrp(propsMgr, group);
        if (rag == null) {
            logger.debug("No RAS group found for Mobile VPN with IPSec group: " + group);
            RASUserGroupObj all_rag[] = (RASUserGroupObj[])propsMgr.getPropList("ras-user-group");
            if (all_rag != null) {
                for (int i = 0; i < all_rag.length; i++) logger.debug("RAS group: " + all_rag[i].getName());

            } else {
                logger.debug("No RAS groups");
            }
            return null;
        }
        // Follows the same chain as the domain lookup, but reads the RAS group's address group
        // name and looks it up under "address-group". A missing pool yields null without logging.
        String poolName = rag.getAddrGrpName();
        AddressGroupObj pool = (AddressGroupObj)propsMgr.getProp("address-group", poolName);
        return pool;
    }
}
