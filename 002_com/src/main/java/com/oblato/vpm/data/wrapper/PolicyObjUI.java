package com.oblato.vpm.data.wrapper;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.LoadBalVirtualIPMapObj;
import com.oblato.vpm.data.NATLBBaseMapObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.fromto.ServiceIconDefaultsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Data for policy-related user interface components.
 */
public class PolicyObjUI implements Comparable, Cloneable{
    private static Logger logger = Logger.getLogger(PolicyObjUI.class);

    public boolean isPredefinedObj() {
        return policyObj.isPredefined();
    }

    /**
     * Every alias, NAT, group and policy object this class reads, creates or deletes goes through
     * this manager. It is shared by reference with clones and copies.
     */
    private IPropertyManager propManager;
    /**
     * getType() of this object ("Firewall", "MUVPN", "BOVPN") decides which working lists
     * initialize, copyContentTo, clone and commitChanges use.
     */
    private ServiceIconObj policyObj = null;

    /** convert alias to addresses on "From" page */
    private ArrayList tmpFromAddrs = null;

    /** convert alias to addresses on "To" page */
    private ArrayList tmpToAddrs = null;

    /**
     * Temporarily unprocessed BOVPN tunnels of a BOVPN policy.
     */
    private ArrayList bovpnUsers = null;

    /** for MUVPN policy */
    private ArrayList muvpnUsers = null;
    /**
     * Null until initialize runs for an MUVPN policy or a setter or factory assigns it.
     * commitChangeMuvpnPolicy throws while it or muvpnUsers is still null.
     */
    private ArrayList<GroupMuvpnInfoObj.AllowedResourceConfig> muvpnAllowedResources = null;

    /**
     * Constructor.
     */
    public PolicyObjUI(IPropertyManager propManager, ServiceIconObj policyObj) {
        // Both checks run before initialize, which dereferences policyObj and its type at once.
        // getType() must also return non-null, or the equals calls in initialize throw.
        Assert.isTrue(propManager != null);
        Assert.isTrue(policyObj != null);

        this.propManager = propManager;
        this.policyObj = policyObj;

        initialize();
    }

    /**
     * Used only by clone. clone fills each field itself, so initialize is deliberately skipped.
     */
    private PolicyObjUI(){
    }

    public String toString() {
        return policyObj.toString();
    }

    public ServiceIconObj getPolicyObj() {
        return policyObj;
    }

    /**
     * Set policy object.
     *
     * @param policyObj
     *            ServiceIconObj
     */
    public void setPolicyObj(ServiceIconObj policyObj) {
        // The working lists are not reset here, so they keep describing the previous policy until
        // they are cleared or rebuilt.
        this.policyObj = policyObj;
    }

    /**
     * A "Firewall" policy builds both address lists now. An "MUVPN" policy copies its users and
     * takes its allowed-resource list. Any other type, BOVPN included, leaves every list null, and
     * the From/To getters build theirs lazily later.
     */
    private void initialize() {
        String regPolicy = "Firewall";
        String MUVPNPolicy = "MUVPN";
        String type = policyObj.getType();
        if (type.equals(regPolicy)) {
            initTmpFromAddrs();
            initTmpToAddrs();
        } else if (type.equals(MUVPNPolicy)) {
            this.muvpnUsers = new ArrayList();
            WFSAddr[] users = this.policyObj.getMuvpnUsrs();
            for (int i = 0; i < users.length; i++) {
                // Only WFSAddrAuthUsrObj entries are cloned into the working list.
                // commitChangeMuvpnPolicy rebuilds the policy's users from this list, so other
                // kinds of entries do not survive a save.
                if (users[i] instanceof WFSAddrAuthUsrObj)
                    this.muvpnUsers.add((WFSAddr) users[i].clone());
            }
            this.muvpnAllowedResources = this.policyObj.getMuvpnAllowedResourcesList();
           }
    }

    /**
     * Gets "From" address.
     *
     * @return WFSAddr[]
     */
    public WFSAddr[] getTmpFromAddrs() {
        // Lazy build, so this also works for types that initialize skipped.
        initTmpFromAddrs();

        // The list is read under its own lock. The returned array is a new snapshot, so changing
        // it does not change the list.
        synchronized (tmpFromAddrs) {
            return (WFSAddr[]) tmpFromAddrs.toArray((new WFSAddr[0]));
        }
    }

    /**
     * Add "From" address.
     *
     * @param addr
     *            WFSAddr
     * @return boolean
     */
    public boolean addTmpFromAddr(WFSAddr addr) {
        // A null argument is rejected before the list is built.
        if (addr == null) {
            return false;
        }

        initTmpFromAddrs();

        synchronized (tmpFromAddrs) {
            // remove "None" item if there is one
            WFSAddr none = new WFSAddrAliasName("None");
            // The placeholder is taken out before a real entry goes in, so "None" never sits
            // beside real addresses. Example: ["None"] plus Any-Trusted gives ["Any-Trusted"].
            if (tmpFromAddrs.contains(none)) {
                tmpFromAddrs.remove(none);
            }

            // do not add duplicate items
            if (tmpFromAddrs.contains(addr)) {
                // A duplicate leaves the list unchanged apart from the placeholder step above. The
                // list already held the address, so it cannot end up empty.
                return false;
            }

            // ArrayList.add returns true, so a successful add reports true.
            return tmpFromAddrs.add(addr);
        }
    }

    /**
     * Remove "From" address.
     *
     * @param addr
     *            WFSAddr
     * @return boolean
     */
    public boolean removeTmpFromAddr(WFSAddr addr) {
        initTmpFromAddrs();

        synchronized (tmpFromAddrs) {
            // Removes the first equal element and reports false when nothing matched.
            boolean removed = tmpFromAddrs.remove(addr);

            // always keeps "None" item
            if (tmpFromAddrs.size() == 0) {
                // Example: ["Any-Trusted"] minus Any-Trusted leaves [], which is refilled to
                // ["None"], and true is returned.
                WFSAddrAliasName none = new WFSAddrAliasName("None");
                none.setPredefined(true);
                tmpFromAddrs.add(none);
            }

            return removed;
        }
    }

    /**
     * Clears "From" addresses.
     */
    public void clearTmpFromAddrs() {
        // adds "None" as the first item;
        tmpFromAddrs = new ArrayList();
        // The field gets a new list object rather than being emptied in place. A list shared
        // earlier through copyContentTo keeps its old contents. The non-null field also marks the
        // list as built, so initTmpFromAddrs will not read the policy's aliases afterwards. The
        // factories rely on this to replace the defaults.
        WFSAddrAliasName none = new WFSAddrAliasName("None");
        none.setPredefined(true);
        tmpFromAddrs.add(none);
    }

    private void initTmpFromAddrs() {
        // A null field means "not built yet", so the expansion runs at most once per list object.
        if (tmpFromAddrs != null)
            return;

        // Starting from the placeholder means a policy whose aliases are all missing still shows
        // "None".
        clearTmpFromAddrs();

        // The policy stores alias names as strings, and each name is resolved through the "alias"
        // property type.
        ArrayList fromAliases = getPolicyObj().getFromAliases();
        //if from aliases is none or 0, return
        if (fromAliases.size() == 0)
            return;

        Iterator iterator = fromAliases.iterator();
        String aliasName;
        AliasTripletObj aliasObj;
        while (iterator.hasNext()) {
            aliasName = (String) iterator.next();
            aliasObj = (AliasTripletObj) propManager.getProp("alias",
                    aliasName);
            if (aliasObj == null) {
                // A dangling alias name is only logged. It contributes nothing, and the remaining
                // names are still processed.
                logger.warn("Alias: " + aliasName + " does not exist.");
                continue;
            }
            // predefined aliases
            if (aliasObj.isPredefined() && !aliasObj.isDvcpObj() && !aliasObj.isManagedVpnObj()) { // no member
                // A plain predefined alias is shown as one entry under its own name. Predefined
                // aliases for which isDvcpObj or isManagedVpnObj returns true are expanded through
                // their members like user aliases.
                WFSAddrAliasName addr = new WFSAddrAliasName(aliasName);
                addr.setPredefined(true);
                addTmpFromAddr(addr);
            } else {
                // One member can turn into several addresses, and a null conversion is skipped.
                // The From side always passes a null NAT name.
                ArrayList aliasMembers = aliasObj.getMembers();
                Object member;
                WFSAddr[] addr;
                for (int i = 0; i < aliasMembers.size(); i++) {
                    member = aliasMembers.get(i);
                    addr = WFSAddrUtils.toWFSAddrs(propManager, member, null);
                    if (addr != null) {
                        for (int j=0; j<addr.length; j++) {
                            // Going through addTmpFromAddr removes the placeholder and duplicates.
                            // Two aliases sharing a member therefore give one entry. The list is
                            // already non-null, so the nested initTmpFromAddrs returns at once.
                            addTmpFromAddr(addr[j]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Gets "To" address.
     *
     * @return WFSAddr[]
     */
    public WFSAddr[] getTmpToAddrs() {
        // Same lazy build and snapshot as getTmpFromAddrs.
        initTmpToAddrs();

        synchronized (tmpToAddrs) {
            return (WFSAddr[]) tmpToAddrs.toArray((new WFSAddr[0]));
        }
    }

    /**
     * Add a "To" address
     *
     * @param addr
     *            WFSAddr
     * @return boolean
     */
    public boolean addTmpToAddr(WFSAddr addr) {
        // Follows the same placeholder and duplicate rules as addTmpFromAddr.
        if (addr == null) {
            return false;
        }

        initTmpToAddrs();

        synchronized (tmpToAddrs) {
            // remove "None" item if there is one
            WFSAddr none = new WFSAddrAliasName("None");
            if (tmpToAddrs.contains(none)) {
                tmpToAddrs.remove(none);
            }

            // do not add duplicate items
            if (tmpToAddrs.contains(addr)) {
                return false;
            }

            return tmpToAddrs.add(addr);
        }
    }

    /**
     * Remove "To" address. If the removed item is last one, "None" is added as
     * the first item. <br>
     *
     * @param addr
     *            WFSAddr
     * @return boolean
     */
    public boolean removeTmpToAddr(WFSAddr addr) {
        // If the list empties, "None" is restored, just as removeTmpFromAddr does.
        initTmpToAddrs();

        synchronized (tmpToAddrs) {
            boolean removed = tmpToAddrs.remove(addr);

            // always keeps "None" item
            if (tmpToAddrs.size() == 0) {
                WFSAddrAliasName none = new WFSAddrAliasName("None");
                none.setPredefined(true);
                tmpToAddrs.add(none);
            }

            return removed;
        }
    }

    /**
     * Clears "To" addresses and adds "None" as the first item.
     */
    public void clearTmpToAddrs() {
        // adds "None" as the first item;
        tmpToAddrs = new ArrayList();
        // Like clearTmpFromAddrs, this swaps in a new list and marks the To list as built.
        WFSAddrAliasName none = new WFSAddrAliasName("None");
        none.setPredefined(true);
        tmpToAddrs.add(none);
    }

    /**
     * Matches initTmpFromAddrs, except that member conversion receives a NAT name taken from the
     * policy.
     */
    private void initTmpToAddrs() {

        if (tmpToAddrs != null)
            return;

        clearTmpToAddrs();

        ArrayList toAliases = getPolicyObj().getToAliases();
        // if to aliases is none or 0, return
        if (toAliases.size() == 0)
            return;

        // get Nat name
        String natName = "";
        // natName stays "" unless the policy names a stored NAT whose type is "Port Forwarding
        // NAT" or "Load Balancing". A "Dynamic NAT" or a missing NAT therefore also gives "".
        String urlNatName = getPolicyObj().getPolicyNAT();
        if (urlNatName != null && !urlNatName.equals("")) {
            NATLoadBalObj nat = (NATLoadBalObj) propManager.getProp("nat",
            urlNatName);
            if (nat != null
                    && (nat.getType().equals("Port Forwarding NAT") ||
                        nat.getType().equals("Load Balancing") ) ) {
                natName = urlNatName;
            }
        }


        Iterator iterator = toAliases.iterator();
        String aliasName;
        AliasTripletObj aliasObj;
        while (iterator.hasNext()) {
            aliasName = (String) iterator.next();
            aliasObj = (AliasTripletObj) propManager.getProp("alias",
                    aliasName);
            if (aliasObj == null) {
                logger.warn("Alias: " + aliasName + " does not exist.");
                continue;
            }
            // predefined aliases
            if (aliasObj.isPredefined() && !aliasObj.isDvcpObj() && !aliasObj.isManagedVpnObj()) { // no
                // member
                WFSAddrAliasName addr = new WFSAddrAliasName(aliasName);
                addr.setPredefined(true);
                addTmpToAddr(addr);
            } else {
                ArrayList aliasMembers = aliasObj.getMembers();
                Object member;
                WFSAddr[] addr;
                for (int i = 0; i < aliasMembers.size(); i++) {
                    member = aliasMembers.get(i);
                    // Unlike the From side, the selected NAT name (possibly "") is passed to
                    // WFSAddrUtils.toWFSAddrs for every member.
                    addr = WFSAddrUtils.toWFSAddrs(propManager, member, natName);
                    if (addr != null)
                        for (int j=0; j<addr.length; j++)
                            addTmpToAddr(addr[j]);
                }
            }
        }
    }


    /**
     * Gets the BOVPN tunnels.
     *
     * @return ArrayList
     */
    public ArrayList getBovpnUsers() {
        // initialize never fills this list. It only gets a value through setBovpnUsers,
        // copyContentTo or clone.
        return bovpnUsers;
    }

    /**
     * Sets the BOVPN tunnels.
     *
     * @param bovpnUsers
     *            ArrayList
     */
    public void setBovpnUsers(ArrayList bovpnUsers) {
        // The caller's list is stored by reference, not copied.
        this.bovpnUsers = bovpnUsers;
    }

    // ** methods for MUVPN policy */
    public ArrayList getMuvpnUsers() {
        return muvpnUsers;
    }
    public void setMuvpnUsers(ArrayList users) {
        // The caller's list is stored by reference. commitChangeMuvpnPolicy later copies its
        // entries into the policy.
        muvpnUsers = users;
    }
    public ArrayList<GroupMuvpnInfoObj.AllowedResourceConfig> getMuvpnAllowedResources() {
        return muvpnAllowedResources;
    }
    public void setMuvpnAllowedResources(ArrayList<GroupMuvpnInfoObj.AllowedResourceConfig> rscs) {
        // Stored by reference. commitChangeMuvpnPolicy copies these entries into the policy and
        // also checks this list for an Any-External entry.
        muvpnAllowedResources = rscs;
    }

    /**
     * Ordering is delegated to the wrapped policies. The argument must be a PolicyObjUI, or the
     * cast throws.
     */
    public int compareTo(Object o) {
        PolicyObjUI toCompare = (PolicyObjUI)o;
        return this.getPolicyObj().compareTo(toCompare.getPolicyObj());
    }
    /**
     * Equality looks only at the wrapped policies and ignores the working lists. The argument must
     * be a non-null PolicyObjUI, or the cast or the call throws.
     */
    public boolean equals(Object o) {
        PolicyObjUI toCompare = (PolicyObjUI)o;
        return this.getPolicyObj().equals(toCompare.getPolicyObj());
    }
    /**
     * The policy content is copied into the target's existing policy object. The working lists
     * picked by this policy's type are then shared by reference, so both wrappers edit the same
     * lists until one of them clears and replaces its list. The target's other lists are left as
     * they were.
     */
    public void copyContentTo(PolicyObjUI toCopy) {
        toCopy.propManager = this.propManager;
        this.getPolicyObj().copyContentTo(toCopy.getPolicyObj());
        String type = policyObj.getType();
        if (type.equals("MUVPN")) {
            toCopy.muvpnUsers = this.muvpnUsers;
            toCopy.muvpnAllowedResources = this.muvpnAllowedResources;
        } else if (type.equals("BOVPN")) {
            toCopy.bovpnUsers = this.bovpnUsers;
        } else {
            toCopy.tmpFromAddrs = tmpFromAddrs;
            toCopy.tmpToAddrs = tmpToAddrs;
        }
    }
    /**
     * Unlike copyContentTo, this copies deeply. The policy and every element of the selected lists
     * are cloned, so edits on the clone do not reach this object.
     */
    public Object clone() {
        PolicyObjUI cloneObj = new PolicyObjUI();
        cloneObj.propManager = this.propManager;
        cloneObj.setPolicyObj((ServiceIconObj)getPolicyObj().clone());

        String type = policyObj.getType();
        if (type.equals("MUVPN")) {
            // A null list stays null in the clone. The MUVPN commit would then throw until a
            // setter supplies the list.
            if (muvpnUsers!=null) {
                cloneObj.muvpnUsers = new ArrayList();
                Iterator iterator = muvpnUsers.iterator();
                while (iterator.hasNext())
                    cloneObj.muvpnUsers.add((WFSAddr)((WFSAddr)iterator.next()).clone());
            }
            if (muvpnAllowedResources!=null) {
                cloneObj.muvpnAllowedResources = new ArrayList();
                Iterator iterator = muvpnAllowedResources.iterator();
                while (iterator.hasNext())
                    cloneObj.muvpnAllowedResources.add((GroupMuvpnInfoObj.AllowedResourceConfig)((GroupMuvpnInfoObj.AllowedResourceConfig)iterator.next()).clone());
            }
        }
        else if (type.equals("BOVPN")) {
            if (bovpnUsers!=null) {
                cloneObj.bovpnUsers = new ArrayList();
                Iterator iterator = bovpnUsers.iterator();
                while (iterator.hasNext())
                    cloneObj.bovpnUsers.add((WFSAddr)((WFSAddr)iterator.next()).clone());
            }
        }
        else {
            if (tmpFromAddrs!=null) {
                // The clone's field is set to an empty list first, so the initTmpFromAddrs call
                // inside addTmpFromAddr sees it as built and does not read aliases. Example: a
                // source of ["None"] gives ["None"], and ["A","B"] gives ["A","B"].
                cloneObj.tmpFromAddrs = new ArrayList();
                Iterator iterator = tmpFromAddrs.iterator();
                while (iterator.hasNext()) {
                    WFSAddr addr = (WFSAddr)iterator.next();
                    cloneObj.addTmpFromAddr((WFSAddr)addr.clone());
                }
            }
            if (tmpToAddrs!=null) {
                // A null source list stays null here, so the clone builds its To list lazily from
                // its own policy's aliases.
                cloneObj.tmpToAddrs = new ArrayList();
                Iterator iterator = tmpToAddrs.iterator();
                while (iterator.hasNext()) {
                    WFSAddr addr = (WFSAddr)iterator.next();
                    cloneObj.addTmpToAddr((WFSAddr)addr.clone());
                }
            }
        }

        return cloneObj;
    }

    /**
     * The order matters. commitChanges writes aliases, groups and NAT objects and updates the
     * policy fields, alarm and traffic-type handling follow, and the policy is stored last. Any
     * Throwable is logged and not rethrown, so the caller gets no failure signal, and objects
     * stored before the failure are not undone here.
     */
    public void savePolicyToDB() {
        try {
            commitChanges();
            // handle alarm action object
            getPolicyObj().handlePolicyAlarmObj(propManager);

            // update traffic type
            getPolicyObj().updateTrafficType(propManager);

            propManager.putProp(getPolicyObj());
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private void commitChanges() throws Exception{
        // MUVPN policies take their own path. Every other type, BOVPN included, is committed
        // through the From/To address lists.
        String type = policyObj.getType();
         /* handle MUVPN policy */
        if (type.equals("MUVPN")) {
            commitChangeMuvpnPolicy();
            return;
        }

        // handle alias; old nat
        String natName = getPolicyObj().getPolicyNAT();
        getPolicyObj().setPolicyNAT(""); // detach the old NAT from the policy
        if (natName != null && !natName.equals("")) {
            NATLoadBalObj natObj = (NATLoadBalObj) propManager.getProp(
                    "nat", natName);
            if (natObj != null && natObj.isAutoGeneratedObj()) {
                removePolicyNatObj(natObj);
            }
        }

        // delete old aliases
        getAliasHolderObj(getPolicyObj().getName(), getPolicyObj()
                .getFromAliases(), ".from");
        getAliasHolderObj(getPolicyObj().getName(), getPolicyObj()
                .getToAliases(), ".to");

        // convert "From" addresses
        convertFirewallFromAddrs(getTmpFromAddrs());

        // convert "To" addresses
        convertFirewallToAddrs(getTmpToAddrs());

        /*
         * set the DNAT fields depending on whether the policy has a NAT object
         */
        natName = getPolicyObj().getPolicyNAT();
        // At this point natName is whatever convertFirewallToAddrs attached, or "" if nothing was
        // attached.
        if (natName != null && !natName.equals("")) {
            /*
             * Case 1: The policy has a NAT object. If global DNAT or DNAT is
             * applied, apply global DNAT and clear applyDnat.
             */
            if (getPolicyObj().getApplyGlobalDnat() || getPolicyObj().getApplyDnat()) {
                // Example: NAT set and applyDnat true gives applyGlobalDnat true and applyDnat
                // false. When neither flag is set, both stay off.
                getPolicyObj().setApplyGlobalDnat(true);
                getPolicyObj().setApplyDnat(false);
            }
        } else if (natName == null || natName.equals("")) {
            /*
             * Case 2: The policy has no NAT object and dynamic NAT is applied.
             * If the source IP is empty, set policyNAT to "Dynamic-NAT" and
             * keep applyDnat unchanged; otherwise create a new NATLoadBalObj.
             */
            if (getPolicyObj().getApplyDnat()) {
                // If UIUtils.nonZeroIP returns "", the policy gets the fixed NAT name
                // "Dynamic-NAT". Any other value becomes the source IP of a newly stored NAT
                // object.
                String src_ip = UIUtils.nonZeroIP((getPolicyObj()).getDnatSrcIP());
                if (src_ip.equals("")) {
                    policyObj.setPolicyNAT("Dynamic-NAT");
                } else {
                    // use some unique name as the name of the new NATLoadBalObj object
                    String dname = NameGenerator.getUniqueName(
                            "nat", getPolicyObj().getName(), ".dnat",
                            propManager);
                    // The name is made unique by NameGenerator from the policy name and ".dnat".
                    // Property value 16 is the value this class sets on every object it generates.
                    NATLoadBalObj dnatobj = NATLoadBalObj.newUserDefinedDNAT(dname, src_ip);
                    dnatobj.setProperty(16);
                    propManager.putProp(dnatobj);
                    getPolicyObj().setPolicyNAT(dname);
                }
            }
        }
    }

    /**
     * Rebuilds an MUVPN policy from scratch. It copies the working users and resources into the
     * policy, then makes a From alias with one triplet (generated auth group, address group from
     * the group's pool, group name). It also makes a To alias with a triplet ("Any", address group
     * from the resources, "Any") and adds an Any-External triplet when that resource is selected.
     */
    private void commitChangeMuvpnPolicy() throws Exception {
        // handle MUVPN policy's aliases
        getAliasHolderObj(policyObj.getName(), getPolicyObj().getFromAliases(), ".from");
        getAliasHolderObj(policyObj.getName(), getPolicyObj().getToAliases(), ".to");

        // The lists are null when the policy was not MUVPN at construction and no setter filled
        // them. The exception goes up to savePolicyToDB, which logs it.
        if (muvpnUsers==null || muvpnAllowedResources==null) {
            String msg = "Initialization has not been done for MUVPN policy: " + policyObj.getName();
            throw new Exception(msg);
        }
        // get the associated group
        String groupName = policyObj.getMuvpnGroupName();
        GroupMuvpnInfoObj groupObj = (GroupMuvpnInfoObj)propManager.getProp("group-muvpn-info",
                                                                            groupName);
        // A missing group aborts the commit before any policy field or alias is rewritten.
        if (groupObj == null) {
            String msg = "Fail to locate the GroupMuvpnInfoObj for Mobile VPN with IPSec group: " + groupName;
            throw new Exception(msg);
        }
        // populate the group's temporary caches
        groupObj.populateTmpCaches(propManager);

        // handle users of the policy
        getPolicyObj().clearMuvpnUsrs();
        // Users are copied after clearing, so the policy ends up with exactly the working list's
        // entries, in order.
        Iterator iterator = muvpnUsers.iterator();
        while (iterator.hasNext()) {
            getPolicyObj().addMuvpnUsr((WFSAddr)iterator.next());
        }
        // handle allowed resources of the policy
        getPolicyObj().clearMuvpnAllowedResources();
        iterator = muvpnAllowedResources.iterator();
        while (iterator.hasNext()) {
            getPolicyObj().addMuvpnAllowedResource((GroupMuvpnInfoObj.AllowedResourceConfig)iterator.next());
        }

        // handle From aliases and objs. One member is needed.
        ArrayList fromAliases = getPolicyObj().getFromAliases();
        String policyName = policyObj.getName();
        String suffix = ".from";
        // The alias emptied above is found again, or a new unstored alias is created. It then
        // becomes the policy's only From alias.
        AliasTripletObj fromAlias = getAliasHolderObj(policyName, fromAliases, suffix);
        if (fromAlias == null) {
            String msg = "Fail to create an From alias of policy: " + policyName;
            throw new Exception(msg);
        }
        propManager.putProp(fromAlias);
        // set From alias to the policy
        fromAliases.clear();
        // From here on the policy references exactly one From alias name.
        fromAliases.add(fromAlias.getName());

        // The address group's unique name comes from the policy name and ".from", and its contents
        // come from the group's address pool.
        AddressGroupObj fromAddr = WFSAddrUtils.genAddressGroupObjFromAddresses(NameGenerator.getUniqueName("address-group", policyName, suffix, propManager),
                                                                                groupObj.getAddressPool());
        fromAddr.setProperty(16);
        propManager.putProp(fromAddr);

        // handle this by creating a new auth_group containing "Authorized Group" items
        String fromAuthName = NameGenerator.getUniqueName("auth-group", policyName, suffix, propManager);
        AuthGroupObj fromAuth = new AuthGroupObj(fromAuthName);
        fromAuth.setProperty(16);
        // WFSAddrUtils adds the selected users to the new auth group, but only when there are
        // users.
        if (muvpnUsers.size() > 0)
            WFSAddrUtils.addFwUsersToAuthGroupHolderObj(propManager, fromAuth, muvpnUsers);

        // use the group's auth group as the authorized group if no group/user is selected
        if ( ( muvpnUsers.size() == 0 ) || ( fromAuth.getItemCount() == 0 ) ) {
            // Fallback: when no users were selected, or none reached the auth group, the group's
            // own auth group on its auth server is used as an "Authorized Group" item. If it
            // cannot be found, only a warning is logged and the auth group stays empty.
            AuthGroupObjUI objUI = AuthGroupObjUI.searchAuthGroupObj(propManager, groupName, false, groupObj.getAuthServer());
            if (objUI != null) {
                AuthGroupObj.Item item = new AuthGroupObj.Item();
                item.setType("Authorized Group");
                item.setName(objUI.getAuthObj().getName());
                fromAuth.addItem(item);
            } else {
                String msg = "Fail to locate the auth group for Mobile VPN with IPSec group: " + groupObj.getName() + ", on auth server: " + groupObj.getAuthServer();
                logger.warn(msg);
            }
        }
        String fromAuthObj = fromAuth.getName();
        propManager.putProp(fromAuth);

        // The From triplet is auth group name, address group name and MUVPN group name, in that
        // order.
        AliasTripletMember member = new AliasTripletMember(fromAuthObj, fromAddr.getName(), groupName);
        fromAlias.addMember(member);

        // handle To aliases and object. One member is needed.
        ArrayList toAliases = getPolicyObj().getToAliases();
        String toSuffix = ".to";
        // The To alias is reused or created in the same way, and the policy then keeps exactly one
        // To alias name.
        AliasTripletObj toAlias = getAliasHolderObj(policyName, toAliases, toSuffix);
        if (toAlias == null) {
            String msg = "Fail to create an From alias of policy: " + policyName;
            throw new Exception(msg);
        }
        propManager.putProp(toAlias);
        // set To alias to the policy
        toAliases.clear();
        toAliases.add(toAlias.getName());

        String user = "Any";

        // get address object
        AddressGroupObj toAddr = GroupMuvpnInfoObj.genAddressGroupObjFromResources(NameGenerator.getUniqueName("address-group", policyName, toSuffix, propManager), getPolicyObj().getMuvpnAllowedResources(), false);
        toAddr.setProperty(16);
        propManager.putProp(toAddr);
        // Obtain a newly created AddressGroupObj's name
        String addrName = toAddr.getName();
        String vpn = "Any";

        member = new AliasTripletMember(user, addrName, vpn);
        toAlias.addMember(member);
        // need to add the following if the resource is Any-External
        GroupMuvpnInfoObj.AllowedResourceConfig dummy = GroupMuvpnInfoObj.AllowedResourceConfig.createResourceEntry(new WFSAddrAliasName("Any-External"));
        if (getMuvpnAllowedResources().contains(dummy)) {
            String anyAddr = "Any";
            vpn = "Any-External";
            member = new AliasTripletMember(user, anyAddr, vpn);
            toAlias.addMember(member);
        }
    }

    public void deletePolicyFromDB() {
        // The default keeps reference checking in delProp.
        deletePolicyFromDB(false);
    }


    public void deletePolicyFromDB(boolean b_ignoreReferences) {
        try {
            ((VPMPropertyManager) propManager).delProp(getPolicyObj(), b_ignoreReferences);

            /* delete associated alarm action objects */
            String name = getPolicyObj().getName() + "-py";
            AlarmActionObj alarm = (AlarmActionObj) propManager.getProp(
                    "alarm-action", name);
            if (alarm != null)
                propManager.delProp(alarm);
            name = getPolicyObj().getName() + "-qs";
            alarm = (AlarmActionObj) propManager.getProp("alarm-action",
                    name);
            if (alarm != null)
                propManager.delProp(alarm);

            // delete old aliases
            ArrayList aliases = getPolicyObj().getFromAliases();
            if (aliases != null) {
                Iterator iterator = aliases.iterator();
                while (iterator.hasNext()) {
                    String aliasName = (String) iterator.next();
                    removeAliasFromDB(aliasName);
                }
            }
            aliases = getPolicyObj().getToAliases();
            if (aliases != null) {
                Iterator iterator = aliases.iterator();
                while (iterator.hasNext()) {
                    String aliasName = (String) iterator.next();
                    removeAliasFromDB(aliasName);
                }
            }

            // delete old nat
            String natName = getPolicyObj().getPolicyNAT();
            if (natName != null && !natName.equals("")) {
                NATLoadBalObj natObj = (NATLoadBalObj) propManager.getProp(
                        "nat", natName);
                if (natObj != null && natObj.isAutoGeneratedObj()) {
                    removePolicyNatObj(natObj);
                }
            }

            // delete old policies
            for (String policyName : getPolicyObj().getPolicyNames()) {
                PolicyObj policyObj = (PolicyObj) propManager.getProp(
                        "policy", policyName);
                if (policyObj != null)
                    propManager.delProp(policyObj);
            }
            // After their stored objects are deleted, the in-memory policy forgets those names as
            // well.
            getPolicyObj().removeAllPolicies();

            /* Delete corresponding PolicyRoutingUI objs */
            String policyRouting = getPolicyObj().getPolicyRouting();
            if (policyRouting != null && (!policyRouting.equals(""))) {
                // Routing objects are removed through PolicyRoutingUI, which is built from the
                // same manager and the routing name.
                PolicyRoutingUI routing = new PolicyRoutingUI(propManager,
                        policyRouting);
                routing.deleteFromDB();
            }
            PolicyUtils.handleWebBlockerAuthService(propManager);
        } catch (Throwable e) {
            e.printStackTrace();

            logger.error(e.getMessage(), e);
        }
    }

    private void removeAliasFromDB(String aliasName) {
        try {
            if (aliasName == null || aliasName.equals("")) {
                return;
            }

            AliasTripletObj obj = (AliasTripletObj) propManager.getProp(
                    "alias", aliasName);
            if (obj == null)
                return;
            if (!obj.isAutoGeneratedObj()) {
                return;
            }

            // free resources
            freeAliasMemberResources(obj);

            propManager.delProp(obj);

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private void freeAliasMemberResources(AliasTripletObj aliasObj) {
        if (aliasObj == null) {
            return;
        }
        if (!aliasObj.isAutoGeneratedObj()) {
            return;
        }

        ArrayList members = aliasObj.getMembers();
        Iterator memberIterator = members.iterator();
        while (memberIterator.hasNext()) {
            Object memberObj = (Object) memberIterator.next();
            if (memberObj instanceof AliasTripletMember) {
                // delete auth group
                String authObjName = ((AliasTripletMember) memberObj).getUser();
                if (authObjName == null) {
                    authObjName = "";
                }
                authObjName = authObjName.trim();
                if (!authObjName.equals("") && !authObjName.equals("Any")) {

                    AuthGroupObj authObj = (AuthGroupObj) propManager.getProp(
                            "auth-group", authObjName);
                    if (authObj != null && authObj.isAutoGeneratedObj()) {
                        propManager.delProp(authObj);
                    }
                }

                // delete address object
                String addrObjName = ((AliasTripletMember) memberObj)
                        .getAddress();
                if (addrObjName == null) {
                    addrObjName = "";
                }
                addrObjName = addrObjName.trim();
                if (!addrObjName.equals("") && !addrObjName.equals("Any")) {
                    AddressGroupObj addrObj = (AddressGroupObj) propManager.getProp(
                            "address-group", addrObjName);
                    if (addrObj != null && addrObj.isAutoGeneratedObj()) {
                        propManager.delProp(addrObj);
                    }
                }
            }
        }
    }

    /**
     * Converts "From" addresses to alias(es) for firewall policy, and sets
     * corresponding fields of the policy.
     *
     * @param addrs
     *            WFSAddr[]
     * @see #getTmpFromAddrs()
     */
    public void convertFirewallFromAddrs(WFSAddr[] addrs) {
        commitFirewallPcyWfsAddrsAsAliasTriplet(getPolicyObj().getName(),
                getPolicyObj().getFromAliases(), addrs, null, ".from");
    }

    /**
     * Converts "To" addresses to alias(es) for firewall policy, and sets
     * corresponding fields of the policy. In addition, if there is static/vip
     * NAT, then NAT object is created.
     *
     * @param addrs
     *            WFSAddr[]
     * @see #getTmpToAddrs()
     */
    public void convertFirewallToAddrs(WFSAddr[] addrs) {
        // The address array is scanned for load-sharing and static-NAT entries. The last such
        // entry with a non-empty name decides which stored NAT is loaded. Load sharing wins over
        // static NAT when the type is chosen, and neither kind means no NAT. Example: [static-NAT
        // "web", host] loads NAT "web" and gives it type "Port Forwarding NAT".
        String policyObjName = getPolicyObj().getName();
        boolean loadSharing = false;
        boolean static_nat = false;
        NATLoadBalObj nat_obj = new NATLoadBalObj("");
        // Without a named entry, this unnamed object is the one filled during conversion.
        nat_obj.setProperty(16);
        // Search for any static/vip NATs at the WFS addr array. If anything is found, create the corresponding nat obj.
        for (WFSAddr addr : addrs) {
            if (addr instanceof WFSAddrServerLoadSharingObj) {
                loadSharing = true;
                if (!(((WFSAddrServerLoadSharingObj) addr).getName()).isEmpty()) {
                    nat_obj = (NATLoadBalObj) propManager.getProp("nat", ((WFSAddrServerLoadSharingObj) addr).getName());
                }
            } else if (addr instanceof WFSAddrStaticNatObj) {
                static_nat = true;
                if (!((WFSAddrStaticNatObj) addr).getName().isEmpty()) {
                    nat_obj = (NATLoadBalObj) propManager.getProp("nat", ((WFSAddrStaticNatObj) addr).getName());
                }
            }
        }
        if (loadSharing) {
            nat_obj.setType("Load Balancing");
        } else if (static_nat) {
            nat_obj.setType("Port Forwarding NAT");
        } else {
            nat_obj = null;
        }

        // nat_obj is handed to member conversion and its items are checked afterwards, so rules
        // reach it during that conversion.
        commitFirewallPcyWfsAddrsAsAliasTriplet(policyObjName, getPolicyObj().getToAliases(), addrs, nat_obj, ".to");

        // If the nat_obj is not null and it has rules, check the name of the nat object and assign an
        // (auto generated) name if necessary.
        if ((nat_obj != null) && (nat_obj.getItems().length != 0) && (nat_obj.getItems().length != 0)) {
            // A NAT is stored only if it ended up with items. An empty name is replaced by a
            // unique one ending ".vip" (load sharing) or ".snat" (static NAT). With no items
            // nothing is stored, and the policy NAT stays "" as commitChanges left it.
            String nat_name = nat_obj.getName();
            if (nat_name.equals("")) {
                if (loadSharing) {
                    nat_name = NameGenerator.getUniqueName("nat",
                                                           policyObjName, ".vip", propManager);
                } else if (static_nat) {
                    nat_name = NameGenerator.getUniqueName("nat",
                                                           policyObjName, ".snat", propManager);
                }
            }
            if (!nat_name.equals("")) {
                nat_obj.setName(nat_name);
                propManager.putProp(nat_obj);
                getPolicyObj().setPolicyNAT(nat_name);
            }
        }
    }

    /**
     * Converts WFSAddrObj(s) to alias(es) for policy(allow or deny). An
     * existing alias of the policy is reused, or a new alias is created to
     * hold members converted from WFSAddr(s).
     *
     * @param policyName
     *            String
     * @param aliases
     *            ArrayList
     * @param addrs
     *            WFSAddr[]
     * @param obj
     *            NATLoadBalObj
     * @param personalAliasSuffix
     *            String
     */
    private void commitFirewallPcyWfsAddrsAsAliasTriplet(String policyName, ArrayList aliases,
            WFSAddr[] addrs, NATLoadBalObj obj, String personalAliasSuffix) {
        // Any null argument leaves the aliases and the manager untouched.
        if (policyName==null || aliases==null || addrs==null)
            return;

        AliasTripletObj alias = getAliasHolderObj(policyName, aliases, personalAliasSuffix);
        if (alias == null) {
            logger.error("Fail to create an alias of policy: " + policyName);
            return;
        }

        // add member
        Object member;
        for (int i = 0; i < addrs.length; i++) {
            if (addrs[i] instanceof WFSAddr) {
                member = null;
                if (addrs[i] instanceof WFSAddrStaticNatObj &&
                    !(((WFSAddrStaticNatObj)addrs[i]).getName()).isEmpty()) {
                    // Named static-NAT and load-sharing entries both become a plain String member
                    // with ".snat" appended. Example: "web" becomes "web.snat". All other entries
                    // are converted by WFSAddrUtils using the ".pcy" suffix.
                    member = ((WFSAddrStaticNatObj)addrs[i]).getName()+ ".snat";
                } else if (addrs[i] instanceof WFSAddrServerLoadSharingObj &&
                    !(((WFSAddrServerLoadSharingObj)addrs[i]).getName()).isEmpty()) {
                    member = ((WFSAddrServerLoadSharingObj)addrs[i]).getName() + ".snat";
                } else {
                    member = WFSAddrUtils.toAliasTripletMember(propManager, policyName, addrs[i], obj, ".pcy");
                }
                if (member != null) {
                    // String members are skipped when they are "None" or already present. Triplet
                    // members are added without a duplicate check.
                    if (member instanceof String) {
                        if (!member.equals("None")) // ignore "None" as member
                            if (!alias.containsMemberName((String)member))
                                alias.addMember((String)member);
                    } else if (member instanceof AliasTripletMember) {
                        alias.addMember((AliasTripletMember) member);
                    }
                    else {
                        logger.warn("Not supporting member: " + member);
                    }
                }
            }
        }
        if (addrs.length > 0) {
            // When the first address is a load-sharing or static-NAT entry, the NAT object takes
            // that entry's name, possibly "". convertFirewallToAddrs later replaces an empty name
            // with a generated one.
            if (addrs[0] instanceof WFSAddrServerLoadSharingObj)
                obj.setName(((WFSAddrServerLoadSharingObj)addrs[0]).getName());
            else if (addrs[0] instanceof WFSAddrStaticNatObj) {
                obj.setName(((WFSAddrStaticNatObj)addrs[0]).getName());
            }
        }
        // set aliases for policy
        aliases.clear();
        // The alias is referenced and stored only if it has members. Example: a list holding only
        // "None" leaves the policy with no aliases on that side.
        if (alias.getMembers().size()>0) {
            aliases.add(alias.getName());
            // put alias
            propManager.putProp(alias);
        }
    }

    /**
     * Gets an alias.<br>
     *
     * @param policyName
     *            String, must be non-null
     * @param aliases
     *            ArrayList, must be non-null
     * @param personalAliasSuffix
     *            String, must be non-null
     * @return AliasTripletObj
     */
    private AliasTripletObj getAliasHolderObj(String policyName,
            ArrayList aliases, String personalAliasSuffix) {
        // All three arguments are required because each is dereferenced below.
        Assert.isTrue(policyName != null);
        Assert.isTrue(aliases != null);
        Assert.isTrue(personalAliasSuffix != null);

        AliasTripletObj alias = null;

        // find existing AliasTripletObj for policy
        if (aliases.size() != 0) {
            Iterator iterator = aliases.iterator();
            String aliasName;
            AliasTripletObj aliasObj;

            while (iterator.hasNext()) {
                aliasName = (String) iterator.next();
                aliasObj = (AliasTripletObj) propManager.getProp(
                        "alias", aliasName);
                // is VPM AliasTripletObj ?
                if (aliasObj != null &&
                    aliasObj.isAutoGeneratedObj() &&
                    aliasObj.getName().startsWith(policyName) &&
                    aliasObj.getName().endsWith(personalAliasSuffix)) {
                    // free alias's resources
                    freeAliasMemberResources(aliasObj);
                    // re-use the alias
                    alias = aliasObj;
                    // The first match is reused after its groups are freed and its members
                    // dropped. Later matches are left alone.
                    alias.getMembers().clear();
                    break;
                }
            }
        }

        // or create a new one
        if (alias == null) {
            // use a name that no existing alias has
            String name = NameGenerator.getUniqueName("alias", policyName, personalAliasSuffix, propManager);
            // A new alias is not stored here. The caller stores it once it has members or as
            // needed.
            alias = new AliasTripletObj(name);
            alias.setProperty(16);
        }
        return alias;
    }

    /**
     * Removes a NATLoadBalObj together with the address groups it created.
     */
    private void removePolicyNatObj(NATLoadBalObj obj) {
        if (obj == null) {
            return;
        }
        String type = obj.getType();
        if (type == null) {
            type = "";
        }
        if (type.equals("Dynamic NAT")) {
            propManager.delProp(obj);
        } else if (type.equals("Port Forwarding NAT")) {

            NATLBBaseMapObj[] mapObjs = obj.getItems();
            for (int i = 0; i < mapObjs.length; i++) {
                if (mapObjs[i] instanceof NATPortForwMapObj) {
                    NATPortForwMapObj pfObj = (NATPortForwMapObj) mapObjs[i];
                    // external address
                    String name = pfObj.getExtAddressObjName();
                    if (name != null && !name.equals("") &&
                        !name.equals("Any")) {
                        AddressGroupObj addrObj = (AddressGroupObj) propManager.getProp(
                                "address-group", name);
                        if (addrObj != null &&
                            !addrObj.isPredefined() &&
                            !addrObj.isDvcpObj() &&
                            !addrObj.isManagedVpnObj()) {
                            propManager.delProp(addrObj);
                        }
                    }
                    // To address
                    name = pfObj.getToAddressObjName();
                    if (name != null && !name.equals("")) {
                        AddressGroupObj addrObj = (AddressGroupObj) propManager.getProp(
                                "address-group", name);
                        if (addrObj != null &&
                            !addrObj.isPredefined() &&
                            !addrObj.isDvcpObj()) {
                            propManager.delProp(addrObj);
                        }
                    }
                }
            }
            propManager.delProp(obj);

        } else if (type.equals("Load Balancing")) {
            NATLBBaseMapObj[] mapObjs = obj.getItems();
            for (NATLBBaseMapObj mapObj1 : mapObjs) {
                if ( mapObj1 instanceof LoadBalVirtualIPMapObj ) {
                    LoadBalVirtualIPMapObj mapObj = (LoadBalVirtualIPMapObj)mapObj1;
                    String name = mapObj.getAddressGroup();
                    if (name != null && !name.equals("")) {
                        AddressGroupObj addrObj = (AddressGroupObj) propManager.getProp(
                                "address-group", name);
                        if (addrObj != null && addrObj.isAutoGeneratedObj()) {
                            propManager.delProp(addrObj);
                        }
                    }
                }
            }
            propManager.delProp(obj);
        }
    }

    // ***** methods for getting/populating data to UI */

    /** creates a new firewall policy */
    public static PolicyObjUI newFirewallPolicy(IPropertyManager propManager,
                                                String policyName, String categoryName, String serviceName) {
        // The policy type is not set here. The new wrapper's working lists then get defaults
        // picked by the service's proxy type or by specific predefined service names. Each branch
        // either adds to the lists or clears them first and then adds.
        ServiceIconObj pcyObj = newServiceIconObj(propManager, policyName,
                                                  categoryName, serviceName);
        PolicyObjUI pcyui = new PolicyObjUI(propManager, pcyObj);
        // set the default From/To addresses
        ServiceObj service = (ServiceObj) propManager.getProp("service",
                                                              serviceName);
        // SMTP proxy sets From to Any-External only. Explicit proxy sets From to Any-Trusted and
        // Any-Optional and sets To to a third predefined alias, while SMTP leaves To as built.
        if (service != null && (service.getProxyType() != null) && (service.getProxyType().equals("SMTP"))) { // for
            // SMTP proxy
            // policy
            WFSAddrAliasName addr = new WFSAddrAliasName(
                    "Any-External");
            addr.setPredefined(true);
            pcyui.addTmpFromAddr(addr);
        } else if (service != null && service.getProxyType() != null && service.getProxyType().equals("Explicit")) {
            WFSAddrAliasName addr = new WFSAddrAliasName("Any-Trusted");
            addr.setPredefined(true);
            pcyui.addTmpFromAddr(addr);
            addr = new WFSAddrAliasName("Any-Optional");
            addr.setPredefined(true);
            pcyui.addTmpFromAddr(addr);
            addr = new WFSAddrAliasName("Firebox");
            addr.setPredefined(true);
            pcyui.addTmpToAddr(addr);
        }
        else if(service != null && service.isPredefined() &&
                "WG-Cloud-Managed-WiFi".equals(service.getName())) {
            // For this predefined service, From becomes Any-Trusted. To becomes Any-External when
            // ConfigUtils.isBelowVersion119 returns true, or otherwise one FQDN entry per name in
            // the ConfigConst list.
            pcyui.clearTmpFromAddrs();
            pcyui.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
            pcyui.clearTmpToAddrs();
            if(ConfigUtils.isBelowVersion119(propManager)) {
                pcyui.addTmpToAddr(new WFSAddrAliasName("Any-External"));
            } else {
                for (String fqdnname : ConfigConst.WG_CLOUD_MANAGED_WIFI_FQDN_LIST) {
                    pcyui.addTmpToAddr(new WFSFQDNObj(fqdnname));
                }
            }
        }
        else if(service != null && service.isPredefined() &&
                "WG-TDR-Host-Sensor".equals(service.getName())) {
            // Same pattern as the branch above, using this service's own FQDN list.
            pcyui.clearTmpFromAddrs();
            pcyui.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
            pcyui.clearTmpToAddrs();
            if(ConfigUtils.isBelowVersion119(propManager)) {
                pcyui.addTmpToAddr(new WFSAddrAliasName("Any-External"));
            } else {
                for (String fqdnname : ConfigConst.WG_TDR_HOST_SENSOR_FQDN_LIST) {
                    pcyui.addTmpToAddr(new WFSFQDNObj(fqdnname));
                }
            }
        }
        else {
            // The fallback for other or unknown services is From Any-Trusted and To Any-External.
            WFSAddrAliasName addr = new WFSAddrAliasName(
                    "Any-Trusted");
            addr.setPredefined(true);
            pcyui.addTmpFromAddr(addr);
            addr = new WFSAddrAliasName("Any-External");
            addr.setPredefined(true);
            pcyui.addTmpToAddr(addr);
        }
        String proxyType = "";
        if (service != null && service.getProxyType() != null) {
            proxyType = service.getProxyType();
        }
        // TLS is enabled for IMAP, POP3 and SMTP proxies only. A missing service or a null proxy
        // type counts as "", so nothing is changed.
        if ("IMAP".equals(proxyType) || "POP3".equals(proxyType) || "SMTP".equals(proxyType)) {
            pcyObj.setTLSSetting("TLS_ENABLED");
        }
        return pcyui;
    }

    public static ServiceIconObj newServiceIconObj(IPropertyManager propManager, String policyName, String categoryName, String serviceName) {
        // Returns null for a null manager. Callers then pass that null to the constructor, so they
        // must supply a non-null manager.
        if (propManager==null)
            return null;

        ServiceIconObj pcyObj = new ServiceIconObj(policyName, categoryName);
        pcyObj.setService(serviceName);
        pcyObj.setFirewall("Allow");
        // Defaults for proxy, traffic management, schedule, auto-block, logging, SNMP trap and
        // notification come from ServiceIconDefaultsObj. The notification type is set only when it
        // is non-empty.
        pcyObj.setProxy(ServiceIconDefaultsObj.getDefaultProxy());
        pcyObj.setTrafficMgmt(ServiceIconDefaultsObj.getDefaultTrafficMgmt());
        pcyObj.setSchedule(ServiceIconDefaultsObj.getDefaultSchedule());
        // set the auto_block_site attributes
        pcyObj.setAutoBlockSite(ServiceIconDefaultsObj.isDefaultAutoBlockEnabled());
        pcyObj.setLogEnabled(ServiceIconDefaultsObj.isDefaultLogEnabled());
        pcyObj.setSnmpTrapEnabled(ServiceIconDefaultsObj.isDefaultSnmpTrapEnabledEnabled());
        pcyObj.setNotificationEnabled(
            ServiceIconDefaultsObj.isDefaultNotificationEnabled());
        String notificationType =
            ServiceIconDefaultsObj.getDefaultNotificationType();
        if (notificationType != null && !notificationType.equals(""))
            pcyObj.setNotificationType(notificationType);

        // The order value -2 is applied only when auto-ordering is enabled.
        if (ConfigUtils.isAutoOrderEnabled(propManager))
            pcyObj.setOrder(-2);

        return pcyObj;
    }

    /**
     * Creates a new BOVPN policy.
     *
     * @param propManager IPropertyManager
     * @param policyName String Policy name.
     * @param categoryName String The category of this policy.
     * @param serviceName String The service of this policy.
     * @param bovpnTunnelName String The tunnel name of this policy.
     * @return PolicyObjUI
     */
    public static PolicyObjUI newBovpnPolicy(IPropertyManager propManager, String policyName,
                                             String categoryName, String serviceName,
                                             String bovpnTunnelName) {
        // create a new ServiceIconObj
        ServiceIconObj pcyObj = newServiceIconObj(propManager, policyName,
                                                  categoryName, serviceName);
        // The type is set before the wrapper is built, so initialize leaves every list null. All
        // NAT flags are turned off for BOVPN.
        pcyObj.setType("BOVPN");
        pcyObj.setBovpnTunnelName(bovpnTunnelName);
        pcyObj.setApplyOneToOneNatRules(false);
        pcyObj.setApplyGlobalDnat(false);
        pcyObj.setApplyDnat(false);
        // copy the tunnel's local/remote pairs
        BovpnTunnelObj tunnelObj = (BovpnTunnelObj)propManager.getProp("bovpn-tunnel", bovpnTunnelName);
        if (tunnelObj != null) {
            // The tunnel's local/remote pairs are copied into the policy. A missing tunnel only
            // logs a warning and leaves the policy without pairs.
            LocalRemotePairObj[] pairs = tunnelObj.getLocalRemotePairs();
            for (int j=0; j<pairs.length; j++) {
                pcyObj.addLocalRemotePair(pairs[j]);
            }
        }
        else
            logger.warn("Cannot find BOVPN tunnel " + bovpnTunnelName + ".");

        PolicyObjUI pcyui = new PolicyObjUI(propManager, pcyObj);
        if (pcyui==null)
            return null;

        // Both address lists become the "None" placeholder instead of being expanded from aliases.
        pcyui.clearTmpFromAddrs();
        pcyui.clearTmpToAddrs();

        return pcyui;
    }

    public static PolicyObjUI newMuvpnPolicy(IPropertyManager propManager, String policyName,
                                             String categoryName, String serviceName,
                                             String groupName) {
        // create a new ServiceIconObj
        ServiceIconObj pcyObj = newServiceIconObj(propManager, policyName,
                                                  categoryName, serviceName);
        // The type is set before construction, so initialize fills muvpnUsers from the new policy
        // and takes its resource list. The group's resources then replace that list when the group
        // is found.
        pcyObj.setType("MUVPN");
        pcyObj.setMuvpnGroupName(groupName);

        // MUVPN starts with one-to-one NAT and global DNAT on and per-policy DNAT off.
        pcyObj.setApplyOneToOneNatRules(true);
        pcyObj.setApplyGlobalDnat(true);
        pcyObj.setApplyDnat(false);
        PolicyObjUI pcyui = new PolicyObjUI(propManager, pcyObj);
        if (pcyui==null)
            return null;

        // use the group's allowed resources
        ArrayList<GroupMuvpnInfoObj.AllowedResourceConfig> allowedResources = null;
        if (groupName!=null && (!groupName.equals(""))) {
            GroupMuvpnInfoObj groupObj = (GroupMuvpnInfoObj)propManager.getProp("group-muvpn-info", groupName);
            if (groupObj==null) {
                String msg = "There is no Mobile VPN with IPSec group: " + groupName;
                logger.error(msg);
            } else {
                // The group's array is copied into a new ArrayList, so edits to the list do not
                // write back into the array. The elements themselves are shared.
                allowedResources = new ArrayList<GroupMuvpnInfoObj.AllowedResourceConfig>(Arrays.asList(groupObj.getAllowedResources()));
            }
        }
        // When the group name is empty or the group is missing, the list taken by initialize stays
        // in place.
        if (allowedResources!=null)
            pcyui.setMuvpnAllowedResources(allowedResources);

        pcyui.clearTmpFromAddrs();
        pcyui.clearTmpToAddrs();

	// Same TLS default as newFirewallPolicy, applied after the wrapper exists.
	ServiceObj service = (ServiceObj) propManager.getProp("service", serviceName);
	String proxyType = "";
	if (service != null && service.getProxyType() != null) {
	    proxyType = service.getProxyType();
	}
	if ("IMAP".equals(proxyType) || "POP3".equals(proxyType) || "SMTP".equals(proxyType)) {
	    pcyObj.setTLSSetting("TLS_ENABLED");
	}

        return pcyui;
    }


    /**
     * Gets an array of all policies.
     *
     * @param propManager
     *            IPropertyManager
     * @return PolicyObjUI[]
     */
    public static PolicyObjUI[] getAllPolicies(IPropertyManager propManager) {
        // Every stored policy is wrapped, and each constructor runs initialize. Firewall policies
        // therefore resolve their aliases right away.
        ServiceIconObj[] dbPolicies = (ServiceIconObj[]) propManager.getPropList("service-icon");

        ArrayList pcyList = new ArrayList();
        ServiceIconObj dbPolicy;
        PolicyObjUI policyObj;
        for (int i = 0; i < dbPolicies.length; i++) {
            dbPolicy = dbPolicies[i];
            policyObj = new PolicyObjUI(propManager, dbPolicy);
            pcyList.add(policyObj);
        }

        return (PolicyObjUI[]) (pcyList.toArray(new PolicyObjUI[0]));
    }

    /**
     * Gets an array of all firewall policies.
     *
     * @param propManager
     *            IPropertyManager
     * @return PolicyObjUI[]
     */
    public static PolicyObjUI[] getAllFirewallPolicies(IPropertyManager propManager) {
        ServiceIconObj[] dbPolicies = (ServiceIconObj[]) propManager.getPropList("service-icon");

        ArrayList pcyList = new ArrayList();
        ServiceIconObj dbPolicy;
        PolicyObjUI policyObj;
        for (int i = 0; i < dbPolicies.length; i++) {
            dbPolicy = dbPolicies[i];
            String type = dbPolicy.getType();
            // Policies with a null type are skipped, and only the exact type "Firewall" is kept.
            if (type!=null && type.equals("Firewall")) {
                policyObj = new PolicyObjUI(propManager, dbPolicy);
                pcyList.add(policyObj);
            }
        }

        return (PolicyObjUI[]) (pcyList.toArray(new PolicyObjUI[0]));
    }

    /**
     * Gets an array of all bovpn policies.
     *
     * @param propManager
     *            IPropertyManager
     * @return PolicyObjUI[]
     */
    public static PolicyObjUI[] getAllBovpnPolicies(IPropertyManager propManager) {
        ServiceIconObj[] dbPolicies = (ServiceIconObj[]) propManager.getPropList("service-icon");

        ArrayList pcyList = new ArrayList();
        ServiceIconObj dbPolicy;
        PolicyObjUI policyObj;
        for (int i = 0; i < dbPolicies.length; i++) {
            dbPolicy = dbPolicies[i];
            String type = dbPolicy.getType();
            // Only the exact type "BOVPN" is kept.
            if (type!=null && type.equals("BOVPN")) {
                policyObj = new PolicyObjUI(propManager, dbPolicy);
                pcyList.add(policyObj);
            }
        }

        return (PolicyObjUI[]) (pcyList.toArray(new PolicyObjUI[0]));
    }

    /**
     * Gets an array of BOVPN policies that have the same BOVPN tunnel name.
     *
     * @param propManager IPropertyManager
     * @param bovpnTunnelName String
     * @return PolicyObjUI[]
     */
    public static PolicyObjUI[] getBovpnPolicies(IPropertyManager propManager, String bovpnTunnelName) {
        // A null tunnel name is matched as "". Policies whose stored tunnel name is null never
        // match.
        if (bovpnTunnelName==null)
            bovpnTunnelName = "";
        ServiceIconObj[] dbPolicies = (ServiceIconObj[]) propManager.getPropList("service-icon");

        ArrayList pcyList = new ArrayList();
        ServiceIconObj dbPolicy;
        PolicyObjUI policyObj;
        for (int i = 0; i < dbPolicies.length; i++) {
            dbPolicy = dbPolicies[i];
            String type = dbPolicy.getType();
            if (type!=null && type.equals("BOVPN") &&
                bovpnTunnelName.equals(dbPolicies[i].getBovpnTunnelName())) {
                policyObj = new PolicyObjUI(propManager, dbPolicy);
                pcyList.add(policyObj);
            }
        }

        return (PolicyObjUI[]) (pcyList.toArray(new PolicyObjUI[0]));
    }

    /**
     * Gets an array of all MUVPN policies.
     *
     * @param propManager
     *            IPropertyManager
     * @return PolicyObjUI[]
     */
    public static PolicyObjUI[] getAllMuvpnPolicies(IPropertyManager propManager) {
        ServiceIconObj[] dbPolicies = (ServiceIconObj[]) propManager.getPropList("service-icon");

        ArrayList pcyList = new ArrayList();
        ServiceIconObj dbPolicy;
        PolicyObjUI policyObj;
        for (int i = 0; i < dbPolicies.length; i++) {
            dbPolicy = dbPolicies[i];
            String type = dbPolicy.getType();
            // Only the exact type "MUVPN" is kept, and wrapping it copies its users as initialize
            // does.
            if (type!=null && type.equals("MUVPN")) {
                policyObj = new PolicyObjUI(propManager, dbPolicy);
                pcyList.add(policyObj);
            }
        }

        return (PolicyObjUI[]) (pcyList.toArray(new PolicyObjUI[0]));
    }

    /**
     * Gets an array of all MUVPN policies with the same group name.
     *
     * @param propManager
     *            IPropertyManager
     * @return PolicyObjUI[]
     */
    public static PolicyObjUI[] getMuvpnPolicies(IPropertyManager propManager, String groupName) {
        // A null group name is matched as "". Policies whose stored group name is null never
        // match.
        if (groupName==null)
            groupName = "";
        ServiceIconObj[] dbPolicies = (ServiceIconObj[]) propManager.getPropList("service-icon");

        ArrayList pcyList = new ArrayList();
        ServiceIconObj dbPolicy;
        PolicyObjUI policyObj;
        for (int i = 0; i < dbPolicies.length; i++) {
            dbPolicy = dbPolicies[i];
            String type = dbPolicy.getType();
            if (type!=null && type.equals("MUVPN") &&
                groupName.equals(dbPolicies[i].getMuvpnGroupName())) {
                policyObj = new PolicyObjUI(propManager, dbPolicy);
                pcyList.add(policyObj);
            }
        }

        return (PolicyObjUI[]) (pcyList.toArray(new PolicyObjUI[0]));
    }
}
