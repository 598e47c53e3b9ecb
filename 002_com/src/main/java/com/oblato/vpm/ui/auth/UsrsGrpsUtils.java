/*
 * Keeps auth-group entries (AuthGroupObj, usually reached through the AuthGroupObjUI wrapper) in
 * step with Firebox users and groups, PPTP groups and Mobile VPN with IPSec groups, and strips
 * references to entries that are deleted or renamed. Removal paths first collect the matching
 * wrappers, pass them to detachDeletedUsrsGrpsFromOthers to cut quota-rule, policy, alias and
 * auth-group-item references, and only then delete the objects. Add and update paths store the
 * Firebox objects first, then take one snapshot of all users and groups and match entries by
 * display name, user-or-group kind and Firebox-DB membership, creating missing entries under
 * unique object names. All shared state lives in the IPropertyManager passed to each call; the
 * class itself holds only a logger.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.ObjectUtils;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.fromto.WFSAddrAuthGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.fromto.WFSAddrGroup;
import com.oblato.vpm.data.fromto.WFSAddrIKEv2GrpObj;
import com.oblato.vpm.data.fromto.WFSAddrIKEv2UserObj;
import com.oblato.vpm.data.fromto.WFSAddrL2TPGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrL2TPUserObj;
import com.oblato.vpm.data.fromto.WFSAddrMuvpnGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrMuvpnUserObj;
import com.oblato.vpm.data.fromto.WFSAddrPptpGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrPptpUserObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnUserObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.alias.AliasUtils;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Stateless utility: every method is static and reads and writes configuration only through the
 * IPropertyManager it is given, so calls on different managers do not affect each other.
 */
public class UsrsGrpsUtils {
    static Logger logger = Logger.getLogger(UsrsGrpsUtils.class);

    /**
     * Removes every reference to the given entries but does not delete the entries themselves; the
     * list must hold AuthGroupObjUI elements, and a null or empty list returns at once. Callers in
     * this class run it before their delProp calls, so name lookups done here still find the
     * objects being removed.
     */
    public static void detachDeletedUsrsGrpsFromOthers(IPropertyManager mgr, ArrayList authGrpUIPropsToDelete) {
        if (authGrpUIPropsToDelete == null || authGrpUIPropsToDelete.size() == 0) {
            return;
        }
        // Quota rules name entries by their auth-group object name (getAuthObj().getName()), not
        // by the display name, so the object names are what gets collected for them.
        ArrayList<String> deletedQuotaUsersGroups = new ArrayList<>();
        for (AuthGroupObjUI authGroupObjUI : (ArrayList<AuthGroupObjUI>) authGrpUIPropsToDelete) {
            deletedQuotaUsersGroups.add(authGroupObjUI.getAuthObj().getName());
        }
        // These three steps run before the try block below. The two policy helpers catch and log
        // their own errors, but an exception from the quota step reaches the caller and skips the
        // alias and auth-group-item cleanup.
        removeUsrsGrpsFromQuotaRules(mgr, deletedQuotaUsersGroups);

        detachFromFirewallPolicies(mgr, authGrpUIPropsToDelete);

        detachFromMuvpnPolicies(mgr, authGrpUIPropsToDelete);

        try {
            // Predefined aliases are left alone; in the others, a member is dropped when its user
            // equals a deleted entry's object name, and members whose user is "Any" are never
            // touched.
            AliasTripletObj[] tripletObjs = (AliasTripletObj[]) mgr.getPropList("alias");
            ArrayList<String> affectedPolicies = new ArrayList<>();
            for (AuthGroupObjUI authGroupObjUI : (ArrayList<AuthGroupObjUI>) authGrpUIPropsToDelete) {
                for (int i = 0; i < tripletObjs.length; i++) {
                    if (!tripletObjs[i].isPredefined()) {
                        ArrayList members = tripletObjs[i].getMembers();
                        // Walks the members from the end so that removing index j does not shift
                        // members still to be visited. Example: for members [A, B, C], C at index
                        // 2 is checked before B at index 1 is removed.
                        for (int j = members.size() - 1; j >= 0; j--) {
                            Object obj = members.get(j);
                            if (obj instanceof AliasTripletMember) {
                                String user = ((AliasTripletMember) obj).getUser();
                                if (user != null && !user.equals("Any")) {
                                    if (user.equals(authGroupObjUI.getAuthObj().getName())) {
                                        members.remove(j);
                                        // Each alias name is recorded once even when several
                                        // members or several deleted entries hit it, so the
                                        // reorder step gets a list without duplicates.
                                        if (!affectedPolicies.contains(tripletObjs[i].getName())) {
                                            affectedPolicies.add(tripletObjs[i].getName());
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
            // Called even when no alias changed, in which case it receives an empty list.
            AliasUtils.reorderAffectedPolicies(mgr, affectedPolicies, ConfigUtils.isAutoOrderEnabled(mgr));

            // On 12.0+ compatible configurations, auth-group objects also carry items naming users
            // and groups. Every auth-group object has an item removed for each deleted entry,
            // typed "Authorized User" for user entries and "Authorized Membership" for group
            // entries, and keyed by auth server and display name.
            if (ConfigUtils.isOSCompat_12_0_plus(mgr)) {
                AuthGroupObj[] authGPs = (AuthGroupObj[]) mgr.getPropList("auth-group");
                if (authGPs != null) {
                    for (AuthGroupObj authGroupObj : authGPs) {
                        for (AuthGroupObjUI authGroupObjUI : (ArrayList<AuthGroupObjUI>) authGrpUIPropsToDelete) {
                            String type = "Authorized User";
                            if (!authGroupObjUI.isTypeUser()) {
                                type = "Authorized Membership";
                            }
                            authGroupObj.removeAuthGrpItem(type, authGroupObjUI.getAuthServer(), authGroupObjUI.getName());
                        }
                    }
                }
            }
        }
        catch (Throwable t) {
            // Any failure here, including a null alias list, is printed and logged and the method
            // returns normally, so the caller goes on deleting objects even if some references
            // were not removed.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * For each firewall policy, drops the from and to addresses that coverAddr ties to one of the
     * deleted entries, and saves only the policies that lost at least one address.
     */
    private static void detachFromFirewallPolicies(IPropertyManager mgr, ArrayList<AuthGroupObjUI> authGroupObjUIs) {
        try {
            boolean shouldReorder = ConfigUtils.isAutoOrderEnabled(mgr);
            PolicyObjUI[] policies = PolicyObjUI.getAllFirewallPolicies(mgr);

            for (int i = 0; i < policies.length; i++) {
                boolean changed = false;

                WFSAddr[] addrs = policies[i].getTmpFromAddrs();
                for (int j = 0; j < addrs.length; j++) {
                    WFSAddr addr = addrs[j];
                    if (coverAddr(mgr, authGroupObjUIs, addr)) {
                        changed = true;
                        // Removal goes through removeTmpFromAddr on the policy rather than through
                        // the array being iterated.
                        policies[i].removeTmpFromAddr(addr);
                    }
                }

                addrs = policies[i].getTmpToAddrs();
                for (int j = 0; j < addrs.length; j++) {
                    WFSAddr addr = addrs[j];
                    if (coverAddr(mgr, authGroupObjUIs, addr)) {
                        changed = true;
                        policies[i].removeTmpToAddr(addr);
                    }
                }

                // When auto-ordering is on, the changed policy's order is set to -1 before saving,
                // the same step renameVpnGrpFromDB and detachFromMuvpnPolicies take for changed
                // policies.
                if (changed) {
                    if (shouldReorder) {
                        policies[i].getPolicyObj().setOrder(-1);
                    }
                    policies[i].savePolicyToDB();
                }
            }
        }
        catch (Throwable t) {
            // An error stops the pass over the remaining policies; it is logged and not rethrown,
            // and policies already saved stay saved.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Decides whether one address refers to any of the given entries. PPTP, SSL VPN, L2TP and
     * IKEv2 addresses come in group and user forms: a group form matches only a group entry with
     * the same name and auth server, while a user form matches either a group entry named after
     * the user's group or a user entry named after the user, always on the same auth server.
     */
    private static boolean coverAddr(IPropertyManager dbMgr, ArrayList<AuthGroupObjUI> authGroupObjUIs, WFSAddr addr) {
        boolean modified = false;

        String group = null;
        String user = null;
        String authServer = null;
        AuthGroupObjUI aguiProp = null;

        // Alias-member addresses match when the auth group they wrap is an AuthGroupObjUI
        // contained in the list, using AuthGroupObjUI equality; any other wrapped value leaves the
        // result false.
        if (addr instanceof WFSAddrAliasTripletMember) {
            Object o = ((WFSAddrAliasTripletMember) addr).getAuthGroup();
            if (o instanceof AuthGroupObjUI) {
                aguiProp = (AuthGroupObjUI) o;

                modified = authGroupObjUIs.contains(aguiProp);
            }
        }
        else if (addr instanceof WFSAddrPptpGrpObj) {
            group = ((WFSAddrPptpGrpObj) addr).getGroup();
            authServer = ((WFSAddrPptpGrpObj) addr).getAuthServer();
            for (AuthGroupObjUI authGroupObjUI : authGroupObjUIs) {
                if (!authGroupObjUI.isTypeUser()) {
                    // The comparisons call equals on the entry's values, so a null group or server
                    // on the address gives no match instead of an exception.
                    if (authGroupObjUI.getName().equals(group) && authGroupObjUI.getAuthServer().equals(authServer)) {
                        return true;
                    }
                }
            }
        }
        else if (addr instanceof WFSAddrPptpUserObj) {
            // Example: a PPTP user address with user "bob", group "sales" and server "srvA"
            // matches a deleted group entry "sales" on "srvA" or a deleted user entry "bob" on
            // "srvA", but not user "bob" on "srvB".
            user = ((WFSAddrPptpUserObj) addr).getUser();
            group = ((WFSAddrPptpUserObj) addr).getGroup();
            authServer = ((WFSAddrPptpUserObj) addr).getAuthServer();
            for (AuthGroupObjUI authGroupObjUI : authGroupObjUIs) {
                if (!authGroupObjUI.isTypeUser()) {
                    if (authGroupObjUI.getName().equals(group) && authGroupObjUI.getAuthServer().equals(authServer)) {
                        return true;
                    }
                }
                else {
                    if (authGroupObjUI.getName().equals(user) && authGroupObjUI.getAuthServer().equals(authServer)) {
                        return true;
                    }
                }
            }
        }
        else if (addr instanceof WFSAddrSslVpnGrpObj) {
            group = ((WFSAddrSslVpnGrpObj) addr).getGroup();
            authServer = ((WFSAddrSslVpnGrpObj) addr).getAuthServer();
            for (AuthGroupObjUI authGroupObjUI : authGroupObjUIs) {
                if (!authGroupObjUI.isTypeUser()) {
                    if (authGroupObjUI.getName().equals(group) && authGroupObjUI.getAuthServer().equals(authServer)) {
                        return true;
                    }
                }
            }
        }
        else if (addr instanceof WFSAddrSslVpnUserObj) {
            user = ((WFSAddrSslVpnUserObj) addr).getUser();
            group = ((WFSAddrSslVpnUserObj) addr).getGroup();
            authServer = ((WFSAddrSslVpnUserObj) addr).getAuthServer();
            for (AuthGroupObjUI authGroupObjUI : authGroupObjUIs) {
                if (!authGroupObjUI.isTypeUser()) {
                    if (authGroupObjUI.getName().equals(group) && authGroupObjUI.getAuthServer().equals(authServer)) {
                        return true;
                    }
                }
                else {
                    if (authGroupObjUI.getName().equals(user) && authGroupObjUI.getAuthServer().equals(authServer)) {
                        return true;
                    }
                }
            }
        }
        else if (addr instanceof WFSAddrL2TPGrpObj) {
            group = ((WFSAddrL2TPGrpObj) addr).getGroup();
            authServer = ((WFSAddrL2TPGrpObj) addr).getAuthServer();
            for (AuthGroupObjUI authGroupObjUI : authGroupObjUIs) {
                if (!authGroupObjUI.isTypeUser()) {
                    if (authGroupObjUI.getName().equals(group) && authGroupObjUI.getAuthServer().equals(authServer)) {
                        return true;
                    }
                }
            }
        }
        else if (addr instanceof WFSAddrL2TPUserObj) {
            user = ((WFSAddrL2TPUserObj) addr).getUser();
            group = ((WFSAddrL2TPUserObj) addr).getGroup();
            authServer = ((WFSAddrL2TPUserObj) addr).getAuthServer();
            for (AuthGroupObjUI authGroupObjUI : authGroupObjUIs) {
                if (!authGroupObjUI.isTypeUser()) {
                    if (authGroupObjUI.getName().equals(group) && authGroupObjUI.getAuthServer().equals(authServer)) {
                        return true;
                    }
                }
                else {
                    if (authGroupObjUI.getName().equals(user) && authGroupObjUI.getAuthServer().equals(authServer)
                    ) {
                        return true;
                    }
                }
            }
        }
        else if (addr instanceof WFSAddrIKEv2GrpObj) {
            group = ((WFSAddrIKEv2GrpObj) addr).getGroup();
            authServer = ((WFSAddrIKEv2GrpObj) addr).getAuthServer();
            for (AuthGroupObjUI authGroupObjUI : authGroupObjUIs) {
                if (!authGroupObjUI.isTypeUser()) {
                    if (authGroupObjUI.getName().equals(group) && authGroupObjUI.getAuthServer().equals(authServer)) {
                        return true;
                    }
                }
            }
        }
        else if (addr instanceof WFSAddrIKEv2UserObj) {
            user = ((WFSAddrIKEv2UserObj) addr).getUser();
            group = ((WFSAddrIKEv2UserObj) addr).getGroup();
            authServer = ((WFSAddrIKEv2UserObj) addr).getAuthServer();
            for (AuthGroupObjUI authGroupObjUI : authGroupObjUIs) {
                if (!authGroupObjUI.isTypeUser()) {
                    if (authGroupObjUI.getName().equals(group) && authGroupObjUI.getAuthServer().equals(authServer)) {
                        return true;
                    }
                }
                else {
                    if (authGroupObjUI.getName().equals(user) && authGroupObjUI.getAuthServer().equals(authServer)) {
                        return true;
                    }
                }
            }
        }
        else {
            // The remaining kinds are generic auth and Mobile VPN with IPSec addresses in user or
            // group form; here the entry's isTypeUser must equal the address's form before name
            // and auth server are compared. Any other address type leaves name null and never
            // matches.
            String name = null;
            String type = null;

            boolean isUser = false;

            if (addr instanceof WFSAddrAuthGrpObj) {
                name = ((WFSAddrAuthGrpObj) addr).getGroup();
                type = ((WFSAddrAuthGrpObj) addr).getAuthServer();
                isUser = false;
            }
            else if (addr instanceof WFSAddrAuthUsrObj) {
                name = ((WFSAddrAuthUsrObj) addr).getUser();
                type = ((WFSAddrAuthUsrObj) addr).getAuthServer();
                isUser = true;
            }
            else if (addr instanceof WFSAddrMuvpnGrpObj) {
                name = ((WFSAddrMuvpnGrpObj) addr).getGroup();
                type = ((WFSAddrMuvpnGrpObj) addr).getAuthServer();
                isUser = false;
            }
            else if (addr instanceof WFSAddrMuvpnUserObj) {
                name = ((WFSAddrMuvpnUserObj) addr).getUser();
                type = ((WFSAddrMuvpnUserObj) addr).getAuthServer();
                isUser = true;
            }

            // Both the name and the auth server must be known; an address missing either is
            // treated as unrelated.
            if (name != null && type != null) {
                for (AuthGroupObjUI authGroupObjUI : authGroupObjUIs) {
                    if (authGroupObjUI.isTypeUser() == isUser &&
                        authGroupObjUI.getName().equals(name) &&
                        authGroupObjUI.getAuthServer().equals(type)) {
                        modified = true;
                        break;
                    }
                }
            }
        }

        // Typed branches that find a match return early, so this is reached only for alias
        // members, the generic and Mobile VPN branch, or a typed branch with no match.
        return modified;
    }

    /**
     * Same pass as detachFromFirewallPolicies, applied to the user lists of Mobile VPN policies
     * instead of their from and to addresses.
     */
    private static void detachFromMuvpnPolicies(IPropertyManager mgr, ArrayList<AuthGroupObjUI> authGroupObjUIs) {
        try {
            boolean needReorder = ConfigUtils.isAutoOrderEnabled(mgr);
            PolicyObjUI[] muvpnPolicies = PolicyObjUI.getAllMuvpnPolicies(mgr);
            for (int i = 0; i < muvpnPolicies.length; i++) {
                boolean changed = false;

                ArrayList usersAddrs = muvpnPolicies[i].getMuvpnUsers();

                // Copies the user list into a new array so that removing from usersAddrs inside
                // the loop does not disturb the iteration.
                WFSAddr[] addrs = (WFSAddr[]) usersAddrs.toArray(new WFSAddr[0]);
                for (int j = 0; j < addrs.length; j++) {
                    WFSAddr addr = addrs[j];
                    if (coverAddr(mgr, authGroupObjUIs, addr)) {
                        changed = true;
                        // remove(Object) drops the first element equal to addr from the list
                        // returned by getMuvpnUsers.
                        usersAddrs.remove(addr);
                    }
                }

                if (changed) {
                    if (needReorder) {
                        muvpnPolicies[i].getPolicyObj().setOrder(-1);
                    }
                    muvpnPolicies[i].savePolicyToDB();
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Builds an auth-group object for a wrapper but does not store it; the caller must pass it to
     * putProp. The object name is made unique within "auth-group" by NameGenerator while the
     * display name stays the wrapper's name; user wrappers use the user factory and all others the
     * group factory. An empty name logs a warning and returns null, and a null name throws.
     */
    public static AuthGroupObj createAuthGroupObj(IPropertyManager mgr, AuthGroupObjUI authGroupObjUI) {
        AuthGroupObj authGroupObj = null;
        String name = authGroupObjUI.getName();
        String type = authGroupObjUI.getAuthServer();

        if (name.equals("")) {
            logger.warn("Cannot create a new AuthGroupObj object for name: " + name + ", auth server: " + type);
            return null;
        }

        authGroupObj = null;
        String uniqueName = NameGenerator.getUniqueName("auth-group", name, mgr);
        if (authGroupObjUI.isTypeUser()) {
            authGroupObj = AuthGroupObj.createUsrAuthGroupObj(uniqueName, name, authGroupObjUI.getAuthServer());
        }
        else {
            authGroupObj = AuthGroupObj.createGrpAuthGroupObj(uniqueName, name, authGroupObjUI.getAuthServer());
        }

        return authGroupObj;
    }

    /**
     * Moves a Mobile VPN with IPSec group's entry to the server muvpnProp now names, with
     * oldAuthServer being the server it had before. Equal servers return at once; a null
     * oldAuthServer throws.
     */
    public static void handleMuvpnGrpAuthServerChange(IPropertyManager mgr, GroupMuvpnInfoObj muvpnProp, String oldAuthServer) {
        if (oldAuthServer.equals(muvpnProp.getAuthServer())) {
            return;
        }

        String muvpnName = muvpnProp.getName();
        logger.info("Handling the auth server change of Mobile VPN with IPSec group: " + muvpnName + ", from: " + oldAuthServer
                    + ", to: " + muvpnProp.getAuthServer());

        // Looks for the group entry (false selects groups, not users) on the old server. When it
        // is missing, the method only makes sure an entry exists on the new server, creating one
        // named by getUniqueAuthGroupNameForRemoteGrp, and returns without touching Firebox
        // groups, muvpnProp or policies.
        AuthGroupObjUI aguiProp = AuthGroupObjUI.searchAuthGroupObj(mgr, muvpnName, false, oldAuthServer);
        if (aguiProp == null) {
            logger.warn("Could not locate Mobile VPN with IPSec group: " + muvpnName + ", of auth server: " + oldAuthServer);

            aguiProp = AuthGroupObjUI.searchAuthGroupObj(mgr, muvpnProp.getName(), false, muvpnProp.getAuthServer());
            if (aguiProp == null) {
                logger.info("Create an auth group for the Mobile VPN with IPSec group: " + muvpnName);
                AuthGroupObj authGrpPropNew = AuthGroupObj.createGrpAuthGroupObj(NameGenerator.getUniqueAuthGroupNameForRemoteGrp(muvpnName,
                                                                                                                                  mgr),
                                                                                 muvpnName,
                                                                                 muvpnProp.getAuthServer());
                mgr.putProp(authGrpPropNew);
            }
            return;
        }

        // The servers differ, so an entry that was in the Firebox database is leaving it, and its
        // same-named Firebox user group is deleted before the server is changed below.
        if (aguiProp.isInFireboxDB()) {
            FireboxGroupObj fireboxGroupProp = (FireboxGroupObj) mgr.getProp("user-group", aguiProp.getName());
            if (fireboxGroupProp != null) {
                mgr.delProp(fireboxGroupProp);
            }
        }

        // If the group already has an entry on the new server, changeAuthGroupObj is called with
        // that entry's object name and the moving entry's object name, and the existing entry is
        // deleted, so only the moving entry remains for this group on the new server.
        AuthGroupObjUI aguiPropNew = AuthGroupObjUI.searchAuthGroupObj(mgr, muvpnProp.getName(), false,
                muvpnProp.getAuthServer());
        if (aguiPropNew != null) {
            ObjectUtils.changeAuthGroupObj(mgr, aguiPropNew.getAuthObj().getName(), aguiProp.getAuthObj().getName());
            mgr.delProp(aguiPropNew.getAuthObj());
        }

        // The moving entry keeps its object name and only its auth server changes; muvpnProp is
        // stored as well.
        aguiProp.getAuthObj().setAuthServer(muvpnProp.getAuthServer());
        mgr.putProp(aguiProp.getAuthObj());
        mgr.putProp(muvpnProp);

        // An entry moving into Firebox-DB needs a same-named Firebox user group, which is created
        // only when none exists.
        if (muvpnProp.getAuthServer().equals("Firebox-DB")) {
            FireboxGroupObj groupObj = (FireboxGroupObj) mgr.getProp("user-group", muvpnName);
            if (groupObj == null) {
                mgr.putProp(new FireboxGroupObj(muvpnName));
            }
        }

        // In each non-predefined Mobile VPN policy of this group, user addresses whose server
        // differs from the new one are dropped, walking backwards so removals do not shift
        // unvisited indexes; only policies that lost a user are saved.
        String newType = muvpnProp.getAuthServer();
        PolicyObjUI[] vpnPolicyObjUIs = PolicyObjUI.getMuvpnPolicies(mgr, muvpnProp.getName());
        for (int i = 0; i < vpnPolicyObjUIs.length; i++) {
            if (vpnPolicyObjUIs[i].isPredefinedObj()) {
                continue;
            }
            boolean dirty = false;
            ArrayList muvpnUsers = vpnPolicyObjUIs[i].getMuvpnUsers();
            for (int j = muvpnUsers.size() - 1; j >= 0; j--) {
                Object obj = muvpnUsers.get(j);
                if (obj instanceof WFSAddrAuthUsrObj) {
                    if (!((WFSAddrAuthUsrObj) obj).getAuthServer().equals(newType)) {
                        muvpnUsers.remove(j);
                        dirty = true;
                    }
                }
            }
            if (dirty) {
                vpnPolicyObjUIs[i].savePolicyToDB();
            }
        }
    }

    /**
     * Moves a PPTP group entry to a new server in place; the asserts reject null arguments and an
     * equal server returns without change. Unlike the Mobile VPN case, no duplicate entry on the
     * new server is merged and no policies are filtered.
     */
    public static void handlePptpGrpAuthServerChange(IPropertyManager mgr, AuthGroupObjUI authGroupObjUIProp, String newAuthServerType) {
        Assert.isTrue(mgr != null);
        Assert.isTrue(authGroupObjUIProp != null);
        Assert.isTrue(newAuthServerType != null);

        String oldAuthServerType = authGroupObjUIProp.getAuthObj().getAuthServer();
        if (newAuthServerType.equals(oldAuthServerType)) {
            return;
        }
        logger.info("Handling the auth server change of PPTP group: " + authGroupObjUIProp.getName() + ", from: "
                    + oldAuthServerType + ", to: " + newAuthServerType);

        // isInFireboxDB is checked before setAuthServer changes the entry, so the Firebox group of
        // the server being left is the one removed.
        if (authGroupObjUIProp.isInFireboxDB()) {
            FireboxGroupObj fireboxGroupProp = (FireboxGroupObj) mgr.getProp("user-group", authGroupObjUIProp.getName());
            if (fireboxGroupProp != null) {
                mgr.delProp(fireboxGroupProp);
            }
        }

        authGroupObjUIProp.getAuthObj().setAuthServer(newAuthServerType);
        mgr.putProp(authGroupObjUIProp.getAuthObj());

        // Moving into Firebox-DB creates the same-named Firebox user group only if it does not
        // exist yet.
        if (newAuthServerType.equals("Firebox-DB")) {
            FireboxGroupObj groupObj = (FireboxGroupObj) mgr.getProp("user-group", authGroupObjUIProp.getName());
            if (groupObj == null) {
                mgr.putProp(new FireboxGroupObj(authGroupObjUIProp.getName()));
            }
        }
    }

    /**
     * Returns true at the first reference found, checking quota rules, alias members, auth groups
     * referenced from Mobile VPN policy aliases, and on 12.0+ configurations the three built-in
     * mobile groups. A null wrapper or a wrapper without an auth-group object returns false.
     */
    public static boolean isUsed(IPropertyManager dbMgr, AuthGroupObjUI authGroupObjUIProp) {
        if (authGroupObjUIProp == null) {
            return false;
        }
        if (authGroupObjUIProp.getAuthObj() == null) {
            return false;
        }

        String authGroupName = authGroupObjUIProp.getAuthObj().getName();

        if (isUsedInQuotaRules(dbMgr, authGroupName)) {
            return true;
        }

        // Unlike detachDeletedUsrsGrpsFromOthers, predefined aliases are included here; a member
        // counts only when its user equals the entry's object name exactly.
        AliasTripletObj[] tripletObjs = (AliasTripletObj[]) dbMgr.getPropList("alias");
        for (int i = 0; i < tripletObjs.length; i++) {
            ArrayList members = tripletObjs[i].getMembers();
            for (Object obj : members) {
                if (obj instanceof AliasTripletMember) {
                    String user = ((AliasTripletMember) obj).getUser();
                    if (user != null && user.equals(authGroupName)) {
                        return true;
                    }
                }
            }
        }

        // For each alias named in a Mobile VPN policy's from list, each member user names an
        // auth-group object whose "Authorized Group" items are searched for this entry's object
        // name. Example: a from alias with member user "grpX", whose object has item ("Authorized
        // Group", "N"), marks entry "N" as used.
        PolicyObjUI[] policies = PolicyObjUI.getAllMuvpnPolicies(dbMgr);
        for (int i = 0; i < policies.length; i++) {
            for (String tripletName : policies[i].getPolicyObj().getFromAliases()) {
                AliasTripletObj tripletProp = (AliasTripletObj) dbMgr.getProp("alias", tripletName);
                // Alias names that no longer resolve to an alias object are skipped rather than
                // treated as errors.
                if (tripletProp == null) {
                    continue;
                }
                ArrayList members = tripletProp.getMembers();
                for (int j = 0; j < members.size(); j++) {
                    Object obj = members.get(j);
                    if (obj instanceof AliasTripletMember) {
                        String user = ((AliasTripletMember) obj).getUser();
                        if (user != null && !user.equals("Any")) {
                            AuthGroupObj authGroupObj = (AuthGroupObj) dbMgr.getProp("auth-group", user);
                            if (authGroupObj != null) {
                                AuthGroupObj.Item[] items = authGroupObj.getItems();
                                for (int k = 0; k < items.length; k++) {
                                    AuthGroupObj.Item item = items[k];
                                    if (item.getType().equals("Authorized Group") && item.getName().equals(authGroupName)) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Same nested check for the aliases named in the policy's to list.
            for (String tripletName : policies[i].getPolicyObj().getToAliases()) {
                AliasTripletObj tripletProp = (AliasTripletObj) dbMgr.getProp("alias", tripletName);
                if (tripletProp == null) {
                    continue;
                }
                ArrayList members = tripletProp.getMembers();
                for (int j = 0; j < members.size(); j++) {
                    Object obj = members.get(j);
                    if (obj instanceof AliasTripletMember) {
                        String user = ((AliasTripletMember) obj).getUser();
                        if (user != null && !user.equals("Any")) {
                            AuthGroupObj authGroupObj = (AuthGroupObj) dbMgr.getProp("auth-group", user);
                            if (authGroupObj != null) {
                                AuthGroupObj.Item[] items = authGroupObj.getItems();
                                for (int k = 0; k < items.length; k++) {
                                    AuthGroupObj.Item item = items[k];
                                    if (item.getType().equals("Authorized Group") && item.getName().equals(authGroupName)) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // On 12.0+ configurations, membership in the mobile IKEv2 default group, "SSLVPN-Users" or
        // the L2TP default group also counts, using the same item types that
        // detachDeletedUsrsGrpsFromOthers removes.
        if (ConfigUtils.isOSCompat_12_0_plus(dbMgr)) {
            String type = "Authorized User";
            if (!authGroupObjUIProp.isTypeUser()) {
                type = "Authorized Membership";
            }
            AuthGroupObj authGroupObj = (AuthGroupObj) dbMgr.getProp("auth-group",
                                                                     ConfigUtils.getMobileIKEv2DefaultGroupName(dbMgr));
            if (authGroupObj != null) {
                if (authGroupObj.containsItem(type, authGroupObjUIProp.getAuthServer(), authGroupObjUIProp.getName())) {
                    return true;
                }
            }

            AuthGroupObj ssleAuthGroupObj = (AuthGroupObj) dbMgr.getProp("auth-group", "SSLVPN-Users");
            if (ssleAuthGroupObj != null) {
                if (ssleAuthGroupObj.containsItem(type,
                        authGroupObjUIProp.getAuthServer(),
                        authGroupObjUIProp.getName())) {
                    return true;
                }
            }

            AuthGroupObj l2tpAuthGroupObj = (AuthGroupObj) dbMgr.getProp("auth-group",
                                                                         ConfigUtils.getL2TPDefaultGroupName(dbMgr));
            if (l2tpAuthGroupObj != null) {
                if (l2tpAuthGroupObj.containsItem(type,
                        authGroupObjUIProp.getAuthServer(),
                        authGroupObjUIProp.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Deletes Firebox groups together with their Firebox-DB group entries. The three built-in
     * default group names keep their entries, but their Firebox groups are still deleted by the
     * last loop.
     */
    public static void removeFireboxGroups(IPropertyManager mgr, ArrayList fireboxGrpProps) {
        if (fireboxGrpProps == null || fireboxGrpProps.size() == 0) {
            return;
        }

        ArrayList<AuthGroupObjUI> propsToDelete = new ArrayList<>();
        // One snapshot of all users and groups is taken before matching and reused for every
        // Firebox group.
        ArrayList<AuthGroupObjUI> allUsersGroups = AuthGroupObjUI.getAllUsersGroups(mgr, true);

        for (int i = 0; i < fireboxGrpProps.size(); i++) {
            FireboxGroupObj fireboxGrpProp = (FireboxGroupObj) fireboxGrpProps.get(i);

            if ("SSLVPN-Users".equals(fireboxGrpProp.getName())) {
                continue;
            }

            if (ConfigUtils.isL2TPDefaultGroupName(mgr, fireboxGrpProp.getName())) {
                continue;
            }

            if (ConfigUtils.isMobileIKEv2DefaultGroupName(mgr, fireboxGrpProp.getName())) {
                continue;
            }

            // Only the first Firebox-DB group entry with the same display name is collected for
            // each Firebox group.
            for (AuthGroupObjUI authGroupObjUIProp : allUsersGroups) {
                if (authGroupObjUIProp.isInFireboxDB() && !(authGroupObjUIProp.isTypeUser()) &&
                    authGroupObjUIProp.getName().equals(fireboxGrpProp.getName())) {
                    propsToDelete.add(authGroupObjUIProp);
                    break;
                }
            }
        }

        // References are cut before the entries are deleted, and the Firebox groups themselves are
        // deleted last.
        detachDeletedUsrsGrpsFromOthers(mgr, propsToDelete);

        for (AuthGroupObjUI authGroupObjUIProp : propsToDelete) {
            mgr.delProp(authGroupObjUIProp.getAuthObj());
        }

        for (int i = 0; i < fireboxGrpProps.size(); i++) {
            mgr.delProp((FireboxGroupObj) fireboxGrpProps.get(i));
        }
    }

    /**
     * Same as the three-argument form with no login settings, so existing entries get only their
     * description updated.
     */
    public static void addUpdFireboxGroups(IPropertyManager mgr, ArrayList fireboxGrpProps) {
        addUpdFireboxGroups(mgr, fireboxGrpProps, null);
    }

    /**
     * Stores the given Firebox groups, then syncs their group entries: an entry that exists gets
     * the group's description and, when provided, its login settings; a missing entry is created
     * on "Firebox-DB", except for default group names, which are updated only when an entry
     * already exists.
     */
    public static void addUpdFireboxGroups(IPropertyManager mgr, ArrayList fireboxGrpProps, HashMap<String, Integer[]> authGroupLoginSetting) {
        if (fireboxGrpProps == null || fireboxGrpProps.size() == 0) {
            return;
        }

        // The groups are stored before the snapshot below is taken, so the snapshot reflects them.
        for (FireboxGroupObj fireboxGroup : (ArrayList<FireboxGroupObj>) fireboxGrpProps) {
            mgr.putProp(fireboxGroup);
        }

        ArrayList<AuthGroupObjUI> allUsersGroups = AuthGroupObjUI.getAllUsersGroups(mgr, true);

        for (int i = 0; i < fireboxGrpProps.size(); i++) {
            FireboxGroupObj fireboxGrpProp = (FireboxGroupObj) fireboxGrpProps.get(i);

            // Default names are "SSLVPN-Users" and the configured L2TP and mobile IKEv2 default
            // group names.
            boolean isDefaultGroupName = false;

            if ("SSLVPN-Users".equals(fireboxGrpProp.getName())) {
                isDefaultGroupName = true;
            }

            if (ConfigUtils.isL2TPDefaultGroupName(mgr, fireboxGrpProp.getName())) {
                isDefaultGroupName = true;
            }

            if (ConfigUtils.isMobileIKEv2DefaultGroupName(mgr, fireboxGrpProp.getName())) {
                isDefaultGroupName = true;
            }

            AuthGroupObjUI aguiProp = null;
            for (AuthGroupObjUI authGroupObjUI : allUsersGroups) {
                // For a default name the match skips the Firebox-DB check, so an entry of that
                // name on any server is updated; other names match only Firebox-DB entries.
                if (isDefaultGroupName || authGroupObjUI.isInFireboxDB()) {
                    if (!(authGroupObjUI.isTypeUser()) && authGroupObjUI.getName().equals(fireboxGrpProp.getName())) {
                        aguiProp = authGroupObjUI;
                        break;
                    }
                }
            }

            if (aguiProp != null) {
                aguiProp.getAuthObj().setDescr(fireboxGrpProp.getDescr());

                if (authGroupLoginSetting != null) {
                    // The map is keyed by group name and each value must hold at least four
                    // numbers in this order: login setting enable, login limit, login option,
                    // enforcement check option; a shorter array throws
                    // ArrayIndexOutOfBoundsException.
                    Integer[] loginSetting = (Integer[]) authGroupLoginSetting.get(fireboxGrpProp.getName());
                    if (loginSetting != null) {
                        aguiProp.getAuthObj().setEnableLoginSetting(loginSetting[0]
                        );
                        aguiProp.getAuthObj().setLoginLimit(loginSetting[1]
                        );
                        aguiProp.getAuthObj().setLoginOption(loginSetting[2]
                        );
                        aguiProp.getAuthObj().setEnforcementCheckOption(loginSetting[3]
                        );
                    }
                }

            }
            else if (!isDefaultGroupName) {
                String groupName = fireboxGrpProp.getName();
                // Only the object name is made unique; the display name stays the group name.
                String uniqueName = NameGenerator.getUniqueName("auth-group", groupName, mgr);
                AuthGroupObj authGroupObjNew = AuthGroupObj.createGrpAuthGroupObj(uniqueName, groupName, "Firebox-DB");

                authGroupObjNew.setDescr(fireboxGrpProp.getDescr());

                if (authGroupLoginSetting != null) {
                    Integer[] loginSetting = (Integer[]) authGroupLoginSetting.get(fireboxGrpProp.getName());
                    if (loginSetting != null) {
                        authGroupObjNew.setEnableLoginSetting(loginSetting[0]);
                        authGroupObjNew.setLoginLimit(loginSetting[1]);
                        authGroupObjNew.setLoginOption(loginSetting[2]);
                        authGroupObjNew.setEnforcementCheckOption(loginSetting[3]);
                    }
                }

                mgr.putProp(authGroupObjNew);
                // Adding the new entry to the snapshot lets a repeated group name later in the
                // same list find it and be updated instead of creating a second entry. Example: a
                // list holding "ops" twice creates one entry, then updates it.
                allUsersGroups.add(AuthGroupObjUI.newAuthGroupObjUI(mgr, authGroupObjNew));
            }
        }
    }

    /**
     * Deletes Firebox user accounts, their Firebox-DB user entries and their membership in every
     * Firebox group; a null or empty list returns at once.
     */
    public static void removeFireboxUsers(IPropertyManager mgr, ArrayList accountProps) {
        if (accountProps == null || accountProps.size() == 0) {
            return;
        }

        ArrayList<AuthGroupObjUI> propsToDelete = new ArrayList<>();
        ArrayList<AuthGroupObjUI> allUserGroups = AuthGroupObjUI.getAllUsersGroups(mgr, true);
        // The Firebox group list is fetched once, and each account is removed from every group
        // that reports containing it.
        FireboxGroupObj[] fireboxGroupObjs = (FireboxGroupObj[]) mgr.getPropList("user-group");
        for (int i = 0; i < accountProps.size(); i++) {
            AccountObj userProp = (AccountObj) accountProps.get(i);

            for (AuthGroupObjUI authGroupObjUIProp : allUserGroups) {
                if (authGroupObjUIProp.isInFireboxDB() &&
                    authGroupObjUIProp.isTypeUser() &&
                    authGroupObjUIProp.getName().equals(userProp.getName())) {
                    propsToDelete.add(authGroupObjUIProp);
                    break;
                }
            }

            for (int j = 0; j < fireboxGroupObjs.length; j++) {
                if (fireboxGroupObjs[j].containUser(userProp.getName())) {
                    fireboxGroupObjs[j].removeUser(userProp.getName());
                }
            }
        }

        // Same order as removeFireboxGroups: cut references, delete the entries, then delete the
        // accounts.
        detachDeletedUsrsGrpsFromOthers(mgr, propsToDelete);

        for (AuthGroupObjUI authGroupObjUIProp : propsToDelete) {
            mgr.delProp(authGroupObjUIProp.getAuthObj());
        }

        for (int i = 0; i < accountProps.size(); i++) {
            mgr.delProp((AccountObj) accountProps.get(i));
        }
    }

    /**
     * Returns the object name of the first Firebox-DB group entry whose display name equals the
     * Firebox group name, or null when there is no such entry or it has no auth-group object.
     */
    public static String getAuthGroupObjNameFromFireboxGroup(IPropertyManager mgr, String fireboxGroupName) {
        ArrayList<AuthGroupObjUI> allUsersGroups = AuthGroupObjUI.getAllUsersGroups(mgr, true);

        for (AuthGroupObjUI authGroupObjUI : allUsersGroups) {
            if (authGroupObjUI.isInFireboxDB() &&
                !(authGroupObjUI.isTypeUser()) &&
                authGroupObjUI.getName().equals(fireboxGroupName)) {
                return (authGroupObjUI.getAuthObj() != null) ? authGroupObjUI.getAuthObj().getName()
                                                             : null;
            }
        }
        return null;
    }

    /**
     * Counterpart of addUpdFireboxGroups for accounts: stores them, then updates or creates their
     * user entries. There is no default-name exception, and only Firebox-DB entries are considered
     * matches.
     */
    public static void addUpdFireboxUsers(IPropertyManager mgr, ArrayList userProps,
                                          HashMap<String, Integer[]> authUserLoginSetting) {
        if (userProps == null || userProps.size() == 0) {
            return;
        }

        for (AccountObj account : (ArrayList<AccountObj>) userProps) {
            mgr.putProp(account);
        }

        ArrayList<AuthGroupObjUI> allUserGroups = AuthGroupObjUI.getAllUsersGroups(mgr, true);
        for (int i = 0; i < userProps.size(); i++) {
            AccountObj userProp = (AccountObj) userProps.get(i);

            AuthGroupObjUI aguiProp = null;
            for (AuthGroupObjUI authGroupObjUI : allUserGroups) {
                if (!authGroupObjUI.isInFireboxDB()) {
                    continue;
                }
                if (authGroupObjUI.isTypeUser() && authGroupObjUI.getName().equals(userProp.getName())) {
                    aguiProp = authGroupObjUI;
                    break;
                }
            }

            if (aguiProp != null) {
                aguiProp.getAuthObj().setDescr(userProp.getDescr());

                if (authUserLoginSetting != null) {
                    // Keyed by user name, with the same four-value layout as the group settings.
                    Integer[] loginSetting = (Integer[]) authUserLoginSetting.get(userProp.getName());
                    if (loginSetting != null) {
                        aguiProp.getAuthObj().setEnableLoginSetting(loginSetting[0]
                        );
                        aguiProp.getAuthObj().setLoginLimit(loginSetting[1]
                        );
                        aguiProp.getAuthObj().setLoginOption(loginSetting[2]
                        );
                        aguiProp.getAuthObj().setEnforcementCheckOption(loginSetting[3]
                        );
                    }
                }
            }
            else {
                String userName = userProp.getName();
                String uniqueName = NameGenerator.getUniqueName("auth-group", userName, mgr);
                AuthGroupObj authGroupObjNew = AuthGroupObj.createUsrAuthGroupObj(uniqueName, userName, "Firebox-DB");
                authGroupObjNew.setDescr(userProp.getDescr());

                if (authUserLoginSetting != null) {
                    Integer[] loginSetting = (Integer[]) authUserLoginSetting.get(userProp.getName());
                    if (loginSetting != null) {
                        authGroupObjNew.setEnableLoginSetting(loginSetting[0]
                        );
                        authGroupObjNew.setLoginLimit(loginSetting[1]);
                        authGroupObjNew.setLoginOption(loginSetting[2]
                        );
                        authGroupObjNew.setEnforcementCheckOption(loginSetting[3]
                        );
                    }
                }

                mgr.putProp(authGroupObjNew);
                // Keeps the snapshot current so a repeated user name in the list updates the entry
                // just created instead of adding another.
                allUserGroups.add(AuthGroupObjUI.newAuthGroupObjUI(mgr, authGroupObjNew));
            }
        }
    }

    /**
     * Deletes the group entry found by searchUniqueGroup and the same-named Firebox group. The
     * asserts reject a null or empty name; a missing group returns quietly and other failures are
     * logged, not thrown.
     */
    public static void removeVpnGrpFromDB(IPropertyManager mgr, String vpnGrpName) {
        Assert.isTrue(vpnGrpName != null);
        Assert.isTrue(!vpnGrpName.equals(""));
        try {
            AuthGroupObjUI aguiProp = AuthGroupObjUI.searchUniqueGroup(mgr, vpnGrpName);
            if (aguiProp == null) {
                return;
            }
            ArrayList<AuthGroupObjUI> propsToDelete = new ArrayList<>();
            propsToDelete.add(aguiProp);
            detachDeletedUsrsGrpsFromOthers(mgr, propsToDelete);

            // The Firebox group is looked up by display name and deleted without checking the
            // entry's server, unlike removeMuvpnFromDB, which checks isInFireboxDB first.
            mgr.delProp(aguiProp.getAuthObj());
            FireboxGroupObj fpProp = (FireboxGroupObj) mgr.getProp("user-group", aguiProp.getName());
            if (fpProp != null) {
                mgr.delProp(fpProp);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Deletes Mobile VPN with IPSec groups in two passes. The first finds each group's entry on
     * its own server, cuts references, and deletes the entries and their Firebox groups; the
     * second deletes each group's derived objects and policies and finally the group object.
     */
    public static void removeMuvpnFromDB(IPropertyManager mgr, ArrayList muvpnGrpProps) {
        Assert.isTrue(muvpnGrpProps != null);
        try {
            ArrayList<AuthGroupObjUI> propsToDelete = new ArrayList<>();
            for (GroupMuvpnInfoObj muvpnProp : (ArrayList<GroupMuvpnInfoObj>) muvpnGrpProps) {
                String name = muvpnProp.getName();
                // Blank names are skipped in both passes; a group without an entry is logged and
                // still gets the second pass.
                if (name == null || name.trim().equals("")) {
                    continue;
                }

                AuthGroupObjUI aguiProp = AuthGroupObjUI.searchAuthGroupObj(mgr, name, false,
                        muvpnProp.getAuthServer());
                if (aguiProp == null) {
                    logger.warn("Could not locate Mobile VPN with IPSec group: " + name
                                + " in the auth-group table.");
                    continue;
                }
                propsToDelete.add(aguiProp);
            }

            detachDeletedUsrsGrpsFromOthers(mgr, propsToDelete);

            for (AuthGroupObjUI aguiProp : propsToDelete) {
                mgr.delProp(aguiProp.getAuthObj());

                if (aguiProp.isInFireboxDB()) {
                    FireboxGroupObj fpProp = (FireboxGroupObj) mgr.getProp("user-group", aguiProp.getName());
                    if (fpProp != null) {
                        mgr.delProp(fpProp);
                    }
                }
            }

            for (GroupMuvpnInfoObj muvpnProp : (ArrayList<GroupMuvpnInfoObj>) muvpnGrpProps) {
                String muvpnName = muvpnProp.getName();
                logger.info("del mvpn grp: " + muvpnName);
                if (muvpnName == null || muvpnName.trim().equals("")) {
                    continue;
                }

                // Derived objects use fixed suffixes: "_mp" and "_mr" for address groups, "_mu"
                // for the RAS user group, IKE action, IKE policy and IPSec proposal, and the bare
                // name for the IPSec action. Example: group "sales" removes "sales_mp", "sales_mr"
                // and the "sales_mu" objects, each only if found.
                String muvpnUserGroupName = muvpnName + "_mu";

                AddressGroupObj ag = (AddressGroupObj) mgr.getProp("address-group",
                                                                   muvpnName + "_mp");
                if (ag != null) {
                    mgr.delProp(ag);
                }

                ag = (AddressGroupObj) mgr.getProp("address-group",
                                                   muvpnName
                                                   + "_mr");
                if (ag != null) {
                    mgr.delProp(ag);
                }

                RASUserGroupObj rasUserGroup = (RASUserGroupObj) mgr.getProp("ras-user-group", muvpnUserGroupName);
                if (rasUserGroup != null) {
                    mgr.delProp(rasUserGroup);
                }

                IKEActionObj ikAction = (IKEActionObj) mgr.getProp("ike-action", muvpnUserGroupName);
                if (ikAction != null) {
                    mgr.delProp(ikAction);
                }

                IKEPolicyObj ikPol = (IKEPolicyObj) mgr.getProp("ike-policy", muvpnUserGroupName);
                if (ikPol != null) {
                    mgr.delProp(ikPol);
                }

                IPSecProposalObj ipsecPro = (IPSecProposalObj) mgr.getProp("ipsec-proposal", muvpnUserGroupName);
                if (ipsecPro != null) {
                    mgr.delProp(ipsecPro);
                }

                IPSecActionObj ipsecAction = (IPSecActionObj) mgr.getProp("ipsec-action", muvpnName);
                if (ipsecAction != null) {
                    mgr.delProp(ipsecAction);
                }

                // The group's policies are deleted before the group object itself.
                PolicyObjUI[] vpnPolicyObjUIs = PolicyObjUI.getMuvpnPolicies(mgr, muvpnName);
                for (int i = 0; i < vpnPolicyObjUIs.length; i++) {
                    vpnPolicyObjUIs[i].deletePolicyFromDB();
                }

                mgr.delProp(muvpnProp);
            }
        }
        catch (Exception e) {
            // A failure stops processing of the remaining groups; deletions already made are kept.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Stores a new group entry for a PPTP group, named by getUniqueAuthGroupNameForRemoteGrp with
     * groupName as display name, and on "Firebox-DB" also makes sure a same-named Firebox group
     * exists. A null authDomain throws only after the entry has been stored.
     */
    public static void newPptpGroupInDB(IPropertyManager mgr, String groupName, String authDomain) {
        AuthGroupObj authGPProp = AuthGroupObj.createGrpAuthGroupObj(NameGenerator.getUniqueAuthGroupNameForRemoteGrp(groupName,
                                                                                                                      mgr),
                                                                     groupName,
                                                                     authDomain);
        mgr.putProp(authGPProp);
        if (authDomain.equals("Firebox-DB")) {
            FireboxGroupObj groupObj = (FireboxGroupObj) mgr.getProp("user-group", groupName);
            if (groupObj == null) {
                mgr.putProp(new FireboxGroupObj(groupName));
            }
        }
    }

    /**
     * Same steps as newPptpGroupInDB, but returns the stored entry to the caller.
     */
    public static AuthGroupObj newMuvpnGroupInDB(IPropertyManager mgr, String authGroupName, String authServer) {
        AuthGroupObj authGrpPropNew = AuthGroupObj.createGrpAuthGroupObj(NameGenerator.getUniqueAuthGroupNameForRemoteGrp(
                                                                                 authGroupName,
                                                                                 mgr),
                                                                         authGroupName,
                                                                         authServer);
        mgr.putProp(authGrpPropNew);
        if (authServer.equals("Firebox-DB")) {
            FireboxGroupObj groupObj = (FireboxGroupObj) mgr.getProp("user-group", authGroupName);
            if (groupObj == null) {
                mgr.putProp(new FireboxGroupObj(authGroupName));
            }
        }
        return authGrpPropNew;
    }

    /**
     * Only the first group in the list whose name is the mobile IKEv2 default group is processed;
     * the rest are ignored.
     */
    public static void addUpdMobileIKEv2GroupUsers(IPropertyManager mgr, ArrayList<FireboxGroupObj> fireboxGroupPropList) {
        for (FireboxGroupObj groupProp : fireboxGroupPropList) {
            if (ConfigUtils.isMobileIKEv2DefaultGroupName(mgr, groupProp.getName())) {
                addUpdMobileVpnGroupUsers(mgr, groupProp);
                break;
            }
        }
    }

    /**
     * The SSL VPN group is processed only when mobile SSL VPN is enabled, and only its first
     * occurrence in the list.
     */
    public static void addUpdMobileSSLGroupUsers(IPropertyManager mgr, ArrayList<FireboxGroupObj> fireboxGroupPropList) {
        for (FireboxGroupObj groupProp : fireboxGroupPropList) {
            if ("SSLVPN-Users".equals(groupProp.getName()) && ConfigUtils.isMobileSslVpnEnabled(mgr)) {
                addUpdMobileVpnGroupUsers(mgr, groupProp);
                break;
            }
        }
    }

    /**
     * Only the first group whose name is the L2TP default group is processed.
     */
    public static void addUpdMobileL2TPGroupUsers(IPropertyManager mgr, ArrayList<FireboxGroupObj> fireboxGroupPropList) {
        for (FireboxGroupObj groupProp : fireboxGroupPropList) {
            if (ConfigUtils.isL2TPDefaultGroupName(mgr, groupProp.getName())) {
                addUpdMobileVpnGroupUsers(mgr, groupProp);
                break;
            }
        }
    }

    /**
     * Rewrites the Firebox-DB user items of the auth-group object whose object name equals the
     * Firebox group's name, so they match the group's current users. A missing object is logged
     * and nothing changes.
     */
    private static void addUpdMobileVpnGroupUsers(IPropertyManager mgr, FireboxGroupObj fireboxGroupProp) {
        AuthGroupObj authGroupProp = (AuthGroupObj) mgr.getProp("auth-group", fireboxGroupProp.getName());
        if (authGroupProp == null) {
            logger.error("UsrsGrpsUtils.addUpdMobileVpnGroupUsers(): The " +
                         fireboxGroupProp.getName() +
                         " group is null.");
            return;
        }

        // Keep every item except the Firebox-DB users; those are rebuilt from the group's current members.
        AuthGroupObj.Item[] items = authGroupProp.getItems();
        ArrayList<AuthGroupObj.Item> tempItems = new ArrayList<>();

        if (items != null) {
            for (AuthGroupObj.Item item : items) {
                if (!"Firebox-DB".equals(item.getAuthDomain()) ||
                    !"Authorized User".equals(item.getType())) {
                    tempItems.add(item);
                }
            }
        }

        // Example: items [(Authorized Membership, X, srvA), (Authorized User, alice, Firebox-DB)]
        // with group users [bob] become [(Authorized Membership, X, srvA), (Authorized User, bob,
        // Firebox-DB)].
        for (String user : fireboxGroupProp.getUsers()) {
            AuthGroupObj.Item item = new AuthGroupObj.Item();
            item.setType("Authorized User");
            item.setName(user);
            item.setAuthDomain("Firebox-DB");
            tempItems.add(item);
        }

        // Clearing and refilling keeps the retained items first in their old order, followed by
        // the users in group order; the object is changed in place and is not passed to putProp
        // here.
        authGroupProp.clearAllItems();

        for (AuthGroupObj.Item item : tempItems) {
            authGroupProp.addItem(item);
        }
    }

    /**
     * Returns the account names that clash with another name when case is ignored. existingNames
     * holds lower-cased names and is changed: every account's lower-cased name is added, so later
     * accounts also clash with earlier ones. Example: existing {"alice"} with accounts "Alice",
     * "bob", "BOB" returns ["Alice", "BOB"].
     */
    public static ArrayList<String> checkCaseSensitiveDuplicates(IPropertyManager mgr, Set<String> existingNames,
                                                                 ArrayList<AccountObj> userProps) {
        ArrayList<String> duplicates = new ArrayList<>();
        for (AccountObj userProp : userProps) {
            // Set.add returns false when the lower-cased name was already present; Locale.ENGLISH
            // keeps the result independent of the default locale.
            boolean exist = !(existingNames.add(userProp.getName().toLowerCase(Locale.ENGLISH)));
            if (exist) {
                duplicates.add(userProp.getName());
            }
        }
        return duplicates;
    }

    /**
     * True when any quota rule's source-user list holds the name exactly; a null or empty name
     * returns false.
     */
    public static boolean isUsedInQuotaRules(IPropertyManager mgr, String userGroupName) {
        if (userGroupName == null || userGroupName.equals("")) {
            return false;
        }

        QuotaRuleObj[] quotaProps = (QuotaRuleObj[]) mgr.getPropList("quota-rule");
        for (QuotaRuleObj quotaProp : quotaProps) {
            if (quotaProp.getSrcUsers().contains(userGroupName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when any quota rule lists any of the names; a null or empty name list returns false.
     */
    public static boolean areUsedInQuotaRules(IPropertyManager mgr, ArrayList<String> userGroupNameList) {
        if (userGroupNameList == null) {
            return false;
        }

        QuotaRuleObj[] quotaProps = (QuotaRuleObj[]) mgr.getPropList("quota-rule");
        for (QuotaRuleObj quotaProp : quotaProps) {
            for (String userGroupName : userGroupNameList) {
                if (quotaProp.getSrcUsers().contains(userGroupName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * For each quota rule, builds a source-user list without the given names and replaces the old
     * list only when something was removed. Example: sources [a, b, c] with names [b] become [a,
     * c]; a rule keeping all its users is left untouched.
     */
    public static void removeUsrsGrpsFromQuotaRules(IPropertyManager mgr, ArrayList<String> userGroupNameList) {
        if (userGroupNameList == null) {
            return;
        }

        QuotaRuleObj[] quotaProps = (QuotaRuleObj[]) mgr.getPropList("quota-rule");
        for (QuotaRuleObj quotaProp : quotaProps) {
            ArrayList<String> newUsers = new ArrayList<>();

            for (String userInQRule : quotaProp.getSrcUsers()) {
                if (!userGroupNameList.contains(userInQRule)) {
                    newUsers.add(userInQRule);
                }
            }

            if (quotaProp.getSrcUsers().size() != newUsers.size()) {
                quotaProp.setSrcUsers(newUsers);
            }
        }
    }

    /**
     * Returns the "RADIUS-SSO-Users" group object, creating and storing it with an empty auth
     * server when absent; the same string serves as object name and display name.
     */
    public static AuthGroupObj newSsoRadiusGrpFromDB(IPropertyManager mgr) {
        AuthGroupObj propAuthGroup = (AuthGroupObj) mgr.getProp("auth-group", "RADIUS-SSO-Users");
        if (propAuthGroup == null) {
            propAuthGroup = AuthGroupObj.createGrpAuthGroupObj("RADIUS-SSO-Users", "RADIUS-SSO-Users", "");
            mgr.putProp(propAuthGroup);
        }
        return propAuthGroup;
    }

    /**
     * Same removal as removeVpnGrpFromDB for the fixed "RADIUS-SSO-Users" name: cut references,
     * delete the entry, then the same-named Firebox group.
     */
    public static void removeSsoRadiusGrpFromDB(IPropertyManager mgr) {
        try {
            AuthGroupObjUI aguiProp = AuthGroupObjUI.searchUniqueGroup(mgr, "RADIUS-SSO-Users");
            if (aguiProp == null) {
                return;
            }
            ArrayList<AuthGroupObjUI> propsToDelete = new ArrayList<>();
            propsToDelete.add(aguiProp);
            detachDeletedUsrsGrpsFromOthers(mgr, propsToDelete);

            mgr.delProp(aguiProp.getAuthObj());
            FireboxGroupObj fpProp = (FireboxGroupObj) mgr.getProp("user-group", aguiProp.getName());
            if (fpProp != null) {
                mgr.delProp(fpProp);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Renames a group entry and its references. The asserts reject null or empty names; a missing
     * group returns quietly. The rest updates quota rules, policy addresses and alias members in
     * that order.
     */
    public static void renameVpnGrpFromDB(IPropertyManager mgr, String oldGroupName, String newGroupName) {
        Assert.isTrue(oldGroupName != null);
        Assert.isTrue(!oldGroupName.equals(""));
        Assert.isTrue(newGroupName != null);
        Assert.isTrue(!newGroupName.equals(""));
        try {
            AuthGroupObjUI aguiProp = AuthGroupObjUI.searchUniqueGroup(mgr, oldGroupName);
            if (aguiProp == null) {
                return;
            }

            // The replacement object uses newGroupName as both object and display name and an
            // empty auth server; no other settings of the old object are copied.
            mgr.delProp(aguiProp.getAuthObj());
            mgr.putProp(AuthGroupObj.createGrpAuthGroupObj(newGroupName, newGroupName, ""));

            QuotaRuleObj[] quotaProps = (QuotaRuleObj[]) mgr.getPropList("quota-rule");
            for (QuotaRuleObj quotaProp : quotaProps) {
                // The removal inside the for-each is followed at once by break, so the iterator is
                // not advanced after the change. One occurrence per rule is replaced and the new
                // name goes to the end. Example: [a, old, b] becomes [a, b, new].
                for (String user : quotaProp.getSrcUsers()) {
                    if (oldGroupName.equals(user)) {
                        quotaProp.getSrcUsers().remove(oldGroupName);
                        quotaProp.getSrcUsers().add(newGroupName);
                        break;
                    }
                }
            }

            boolean autoOrderEnabled = ConfigUtils.isAutoOrderEnabled(mgr);
            PolicyObjUI[] policies = PolicyObjUI.getAllPolicies(mgr);
            for (int i = 0; i < policies.length; i++) {
                // Both calls run on every policy, so from and to addresses are each updated even
                // when the first already changed.
                boolean modifiedFromAddrs = replaceAddrGroupName(oldGroupName, newGroupName, aguiProp,
                        policies[i].getTmpFromAddrs());
                boolean modifiedToAddrs = replaceAddrGroupName(oldGroupName, newGroupName, aguiProp,
                        policies[i].getTmpToAddrs());

                if (modifiedFromAddrs || modifiedToAddrs) {
                    if (autoOrderEnabled) {
                        policies[i].getPolicyObj().setOrder(-1);
                    }
                    policies[i].savePolicyToDB();
                }
            }

            // The alias step has its own try, so a failure there is logged without undoing the
            // quota and policy changes already made.
            try {
                AliasTripletObj[] tripletObjs = (AliasTripletObj[]) mgr.getPropList("alias");
                ArrayList<String> affectedPolicies = new ArrayList<>();
                for (int i = 0; i < tripletObjs.length; i++) {
                    if (!tripletObjs[i].isPredefined()) {
                        ArrayList members = tripletObjs[i].getMembers();
                        // Matching members are renamed in place with setUser rather than removed,
                        // so aliases keep the renamed group.
                        for (int j = members.size() - 1; j >= 0; j--) {
                            Object obj = members.get(j);
                            if (obj instanceof AliasTripletMember) {
                                String user = ((AliasTripletMember) obj).getUser();
                                if (user != null && !user.equals("Any")) {
                                    if (user.equals(oldGroupName)) {
                                        ((AliasTripletMember) obj).setUser(newGroupName);
                                        if (!affectedPolicies.contains(tripletObjs[i].getName())) {
                                            affectedPolicies.add(tripletObjs[i].getName());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                AliasUtils.reorderAffectedPolicies(mgr, affectedPolicies, ConfigUtils.isAutoOrderEnabled(mgr));
            }
            catch (Throwable t) {
                t.printStackTrace();
                logger.error(t.getMessage(), t);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Renames the first match in one address array and stops there. An alias-member address whose
     * auth group equals the wrapper has that wrapper renamed; a group address with the old name on
     * the wrapper's server gets the new group name. Returns whether anything changed, so at most
     * one address per array is altered.
     */
    protected static boolean replaceAddrGroupName(String oldGroupName, String newGroupName,
                                                  AuthGroupObjUI authGroupObjUIProp,
                                                  WFSAddr[] addrProps) {
        boolean changed = false;

        for (int i = 0; i < addrProps.length; i++) {
            WFSAddr addrProp = addrProps[i];
            if (addrProp instanceof WFSAddrAliasTripletMember) {
                Object obj = ((WFSAddrAliasTripletMember) addrProp).getAuthGroup();
                if (authGroupObjUIProp.equals(obj)) {
                    changed = true;
                    ((AuthGroupObjUI) obj).setName(newGroupName);
                    break;
                }
            }
            else if (addrProp instanceof WFSAddrGroup) {
                WFSAddrGroup grpProp = (WFSAddrGroup) addrProp;
                String group = grpProp.getGroup();
                String type = grpProp.getAuthServer();
                if (oldGroupName.equals(group) && authGroupObjUIProp.getAuthServer().equals(type)) {
                    changed = true;
                    grpProp.setGroup(newGroupName);
                    break;
                }
            }
        }
        return changed;
    }
}
