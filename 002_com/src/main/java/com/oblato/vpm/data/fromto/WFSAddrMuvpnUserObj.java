/*
 * Holds a single-user address entry tied to a named group and an optional auth server, with a
 * display name built from user and auth server. The static lookups pass straight through to the
 * methods of the same name in WFSAddrMuvpnGrpObj, so the property chain and its null results are
 * defined there. getAuthServer differs from the group version: when the domain cannot be resolved
 * it returns null instead of a default.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.RASUserGroupObj;

import org.apache.log4j.Logger;

public class WFSAddrMuvpnUserObj extends WFSAddrUser
{
    private static Logger logger = Logger.getLogger(WFSAddrMuvpnUserObj.class);
    private String authGroupName = "";
    private String displayName = "";

    public WFSAddrMuvpnUserObj(String userName, String groupName) {
        // Passes null as the auth server; the display name is built right after, once the fields
        // are set.
        super(userName, groupName, null);
        genDisplayName();
    }

    public WFSAddrMuvpnUserObj(String userName, String groupName, String authServer) {
        super(userName, groupName, authServer);
        genDisplayName();
    }

    public WFSAddrMuvpnUserObj(String userName, String groupName, String authServer, String authGroupName) {
        super(userName, groupName, authServer);
        setAuthGroupName(authGroupName);
        genDisplayName();
    }

    public String toString() {
        return displayName;
    }

    private void genDisplayName() {
        // No localized fallback is applied; the display name is whatever AuthGroupObj returns.
        displayName = AuthGroupObj.genDisplayName(super.getUser(), super.getAuthServer());
    }

    public String getAuthGroupName() {
        return authGroupName;
    }

    public void setAuthGroupName(String authGroupName) {
        if (authGroupName == null) authGroupName = "";
        this.authGroupName = authGroupName.trim();
    }

    public Object clone() {
        // Copies all four constructor arguments and the predefined flag; the display name is
        // regenerated.
        WFSAddrMuvpnUserObj obj = new WFSAddrMuvpnUserObj(getUser(), getGroup(), getAuthServer(), getAuthGroupName());
        obj.setPredefined(isPredefined());
        return obj;
    }

    public boolean equals(Object obj) {
        if (obj == null || obj instanceof WFSAddrMuvpnUserObj == false) {
            return false;
        } else {
            WFSAddrMuvpnUserObj castObj = (WFSAddrMuvpnUserObj)obj;
            // Equality needs user, group and auth server to match; the auth group name is not
            // compared.
            return getUser().equals(castObj.getUser()) && getGroup().equals(castObj.getGroup()) && getAuthServer().equals(castObj.getAuthServer());
        }
    }

    public String getAuthServer(IPropertyManager propsMgr) {
        // Resolves through the group name, not the auth server stored in this object.
        return getAuthServer(propsMgr, getGroup());
    }

    public static String getAuthServer(IPropertyManager propsMgr, String groupName) {
        String authServer = null;
        if (propsMgr == null || groupName == null) {
            return null;
        } else {
            AuthDomainObj authDomain = getAuthDomainObjOfMuvpnGrp(propsMgr, groupName);
            // When the chain fails, authServer stays null and an error is logged, so callers must
            // handle a null result.
            if (authDomain != null) {
                authServer = authDomain.getName();
            } else {
                logger.error("Unable to determine the authentication domain of PPTP");
            }
            return authServer;
        }
    }

    public static IPSecActionObj getIPSecActionObjOfMuvpnGrp(IPropertyManager propsMgr, String groupName) {
        // This and the next three methods delegate unchanged, including the assertions on null
        // arguments and the null results.
        return WFSAddrMuvpnGrpObj.getIPSecActionObjOfMuvpnGrp(propsMgr, groupName);
    }

    public static RASUserGroupObj getRasUserGroupObjOfMuvpnGrp(IPropertyManager propsMgr, String group) {
        return WFSAddrMuvpnGrpObj.getRasUserGroupObjOfMuvpnGrp(propsMgr, group);
    }

    public static AuthDomainObj getAuthDomainObjOfMuvpnGrp(IPropertyManager propsMgr, String group) {
        return WFSAddrMuvpnGrpObj.getAuthDomainObjOfMuvpnGrp(propsMgr, group);
    }

    public static AddressGroupObj getAddressPoolOfPptpGrp(IPropertyManager propsMgr, String group) {
        return WFSAddrMuvpnGrpObj.getAddressPoolOfPptpGrp(propsMgr, group);
    }
}
