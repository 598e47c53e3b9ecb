package com.oblato.vpm.config;

import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.NATLBBaseMapObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.util.Assert;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Contains methods related to configuration.
 *
 */
public class ConfigUtils {

    static Logger logger = Logger.getLogger(ConfigUtils.class);

    /**
     * Prefix for the placeholder names used during two-phase renaming, with the pair index
     * appended (TEMP_NAME + 0, TEMP_NAME + 1, ...). No TEMP_NAME + index value may equal a real
     * interface or alias name, or that reference would be renamed too.
     */
    static String TEMP_NAME;

    /**
     * Changes interface names in policies, tunnels,...
     *
     * @param propMgr
     * @param ifaceNames
     *            old and new interfaces names, array of pairs (old name and new name).
     */
    public static void changeInterfaceNames(IPropertyManager propMgr, String[][] ifaceNames) {
        // Both arguments must be non-null, and each row of ifaceNames must hold at least two
        // elements, old name first. A null or blank new name means the interface is being removed.
        // What happens to its references then depends on the section below.
        Assert.isTrue(propMgr != null);
        Assert.isTrue(ifaceNames != null);

        logger.info("changeInterfaceNames() ...");

        // Check if there is any real change
        boolean change = false;
        // Names are compared after trimming, and null counts as "". For example, {" eth0 ",
        // "eth0"} is no change, and an empty ifaceNames array returns at once.
        for (int i = 0; i < ifaceNames.length; i++) {
            String oldName = ifaceNames[i][0] == null ? "" : ifaceNames[i][0].trim();
            String newName = ifaceNames[i][1] == null ? "" : ifaceNames[i][1].trim();
            if (!oldName.equals(newName)) {
                change = true;
                break;
            }
        }

        logger.info("Interface name change required: " + change);

        if (!change)
            return;

        // Trim text
        for (int i = 0; i < ifaceNames.length; i++) {
            // Trims the caller's array in place. Later steps, including the helper calls, rely on
            // every name being non-null and trimmed, because they call equals() on it directly.
            String oldName = ifaceNames[i][0] == null ? "" : ifaceNames[i][0].trim();
            ifaceNames[i][0] = oldName;
            String newName = ifaceNames[i][1] == null ? "" : ifaceNames[i][1].trim();
            ifaceNames[i][1] = newName;
        }

        // Change interface names in multi-WAN, IKE policies, multi-route and static ARP
        changeInterfaceNamesMultiWAN(propMgr, ifaceNames);
        changeInterfaceNamesIKEPolicies(propMgr, ifaceNames);
        changeInterfaceNameInMultiRoute(propMgr, ifaceNames);
        changeInterfaceNamesStaticArp(propMgr, ifaceNames);

        // Change Firewall policies
        try {
            // Each section runs in its own try block. A Throwable is only logged, so later
            // sections still run, and changes an earlier section already saved are not rolled
            // back.
            boolean autoOrderEnabled = isAutoOrderEnabled(propMgr);

            PolicyObjUI[] fwPolicyList = PolicyObjUI.getAllFirewallPolicies(propMgr);
            for (int i = 0; i < fwPolicyList.length; i++) {
                // Predefined policies and these three built-in policies are never rewritten.
                if (fwPolicyList[i].getPolicyObj().isPredefined())
                    continue;

                // skip special policies
                String policyName = fwPolicyList[i].getPolicyObj().getName();
                if (policyName.equals("Unhandled External Packet")
                        || policyName.equals("Unhandled Internal Packet")
                        || policyName.equals("Any From Firebox"))
                    continue;

                // set alias to other name to avoid conflicts
                boolean changed = false;
                // Phase 1 moves every old name to a unique placeholder, and phase 2 moves
                // placeholders to new names. Renaming in one pass breaks swaps. With pairs {A,B}
                // and {B,A}, A becomes B, then both B's become A. With placeholders, A goes to
                // TEMP0 and B to TEMP1, then TEMP0 goes to B and TEMP1 to A. Any new section must
                // follow the same two loops.
                for (int j = 0; j < ifaceNames.length; j++) {
                    String oldName = ifaceNames[j][0];
                    String newName = ifaceNames[j][1];

                    // no need to change
                    if (oldName.equals("") || oldName.equals(newName))
                        continue;

                    // The placeholder depends only on the pair index j, so phase 2 can find it
                    // again with the same formula.
                    String auxName = TEMP_NAME + j;

                    WFSAddr[] tmpFromAddrList = fwPolicyList[i].getTmpFromAddrs();
                    for (int k = 0; k < tmpFromAddrList.length; k++) {
                        WFSAddr addr = tmpFromAddrList[k];

                        if (addr instanceof WFSAddrAliasName) {
                            WFSAddrAliasName addrAlias = (WFSAddrAliasName) tmpFromAddrList[k];
                            if (addrAlias.getValue().equals(oldName)) {
                                addrAlias.setValue(auxName);
                                changed = true;
                            }
                        } else if (addr instanceof WFSAddrAliasTripletMember) {
                            WFSAddrAliasTripletMember addrAlias = (WFSAddrAliasTripletMember) tmpFromAddrList[k];
                            if (addrAlias.getIface().equals(oldName)) {
                                addrAlias.setIface(auxName);
                                changed = true;
                            }
                        }
                    }

                    WFSAddr[] tmpToAddrList = fwPolicyList[i].getTmpToAddrs();
                    for (int k = 0; k < tmpToAddrList.length; k++) {
                        WFSAddr addr = tmpToAddrList[k];

                        if (addr instanceof WFSAddrAliasName) {
                            WFSAddrAliasName addrAlias = (WFSAddrAliasName) tmpToAddrList[k];
                            if (addrAlias.getValue().equals(oldName)) {
                                addrAlias.setValue(auxName);
                                changed = true;
                            }
                        } else if (addr instanceof WFSAddrAliasTripletMember) {
                            WFSAddrAliasTripletMember addrAlias = (WFSAddrAliasTripletMember) tmpToAddrList[k];
                            if (addrAlias.getIface().equals(oldName)) {
                                addrAlias.setIface(auxName);
                                changed = true;
                            }
                        } else if (addr instanceof WFSAddrStaticNatObj) {
                            WFSAddrStaticNatObj addrAlias = (WFSAddrStaticNatObj) tmpToAddrList[k];
                            // A null destination interface is compared as "Any-External". A pair
                            // whose old name is "Any-External" therefore also matches a null
                            // value, and that value is then written out explicitly.
                            String alias = addrAlias.getDstIntf() == null ? "Any-External" : addrAlias
                                    .getDstIntf().trim();
                            if (alias.equals(oldName)) {
                                addrAlias.setDstIntf(auxName);
                                changed = true;
                            }
                        } else if (addr instanceof WFSAddrServerLoadSharingObj) {
                            WFSAddrServerLoadSharingObj addrAlias = (WFSAddrServerLoadSharingObj) tmpToAddrList[k];
                            String alias = addrAlias.getExtIntf() == null ? "Any-External" : addrAlias
                                    .getExtIntf().trim();
                            if (alias.equals(oldName)) {
                                addrAlias.setExtIntf(auxName);
                                changed = true;
                            }
                        }
                    }
                }

                // Phase 2. When the new name is empty, the address entry is set to "" and then
                // removed from the policy. A firewall policy therefore loses references to a
                // removed interface.
                for (int j = 0; j < ifaceNames.length; j++) {
                    String oldName = ifaceNames[j][0];
                    String newName = ifaceNames[j][1];

                    // no need to change
                    if (oldName.equals("") || oldName.equals(newName))
                        continue;

                    String auxName = TEMP_NAME + j;

                    WFSAddr[] tmpFromAddrList = fwPolicyList[i].getTmpFromAddrs();
                    for (int k = 0; k < tmpFromAddrList.length; k++) {
                        boolean addRemoved = false;
                        WFSAddr addr = tmpFromAddrList[k];

                        if (addr instanceof WFSAddrAliasName) {
                            WFSAddrAliasName addrAlias = (WFSAddrAliasName) tmpFromAddrList[k];
                            if (addrAlias.getValue().equals(auxName)) {
                                addrAlias.setValue(newName);
                                changed = true;
                                if (newName.equals(""))
                                    addRemoved = true;
                            }
                        } else if (addr instanceof WFSAddrAliasTripletMember) {
                            WFSAddrAliasTripletMember addrAlias = (WFSAddrAliasTripletMember) tmpFromAddrList[k];
                            if (addrAlias.getIface().equals(auxName)) {
                                addrAlias.setIface(newName);
                                changed = true;
                                if (newName.equals(""))
                                    addRemoved = true;
                            }
                        }

                        // Removal happens after the value is reset, and only for entries this
                        // pair's placeholder matched.
                        if (addRemoved) {
                            fwPolicyList[i].removeTmpFromAddr(addr);
                        }
                    }

                    WFSAddr[] tmpToAddrList = fwPolicyList[i].getTmpToAddrs();
                    for (int k = 0; k < tmpToAddrList.length; k++) {
                        boolean addRemoved = false;
                        WFSAddr addr = tmpToAddrList[k];

                        if (addr instanceof WFSAddrAliasName) {
                            WFSAddrAliasName addrAlias = (WFSAddrAliasName) tmpToAddrList[k];
                            if (addrAlias.getValue().equals(auxName)) {
                                addrAlias.setValue(newName);
                                changed = true;
                                if (newName.equals(""))
                                    addRemoved = true;
                            }
                        } else if (addr instanceof WFSAddrAliasTripletMember) {
                            WFSAddrAliasTripletMember addrAlias = (WFSAddrAliasTripletMember) tmpToAddrList[k];
                            if (addrAlias.getIface().equals(auxName)) {
                                addrAlias.setIface(newName);
                                changed = true;
                                if (newName.equals(""))
                                    addRemoved = true;
                            }
                        } else if (addr instanceof WFSAddrStaticNatObj) {
                            WFSAddrStaticNatObj addrAlias = (WFSAddrStaticNatObj) tmpToAddrList[k];
                            String alias = addrAlias.getDstIntf() == null ? "Any-External" : addrAlias
                                    .getDstIntf().trim();
                            if (alias.equals(auxName)) {
                                addrAlias.setDstIntf(newName);
                                changed = true;
                                if (newName.equals(""))
                                    addRemoved = true;
                            }
                        } else if (addr instanceof WFSAddrServerLoadSharingObj) {
                            WFSAddrServerLoadSharingObj addrAlias = (WFSAddrServerLoadSharingObj) tmpToAddrList[k];
                            String alias = addrAlias.getExtIntf() == null ? "Any-External" : addrAlias
                                    .getExtIntf().trim();
                            if (alias.equals(auxName)) {
                                addrAlias.setExtIntf(newName);
                                changed = true;
                                if (newName.equals(""))
                                    addRemoved = true;
                            }
                        }

                        if (addRemoved) {
                            fwPolicyList[i].removeTmpToAddr(addr);
                        }
                    }
                }

                // changed is set in either phase, so a policy is saved only if at least one
                // address matched. With auto-order on, order -1 resets the policy's position
                // before the save.
                if (changed) {
                    if (autoOrderEnabled) {
                        // reset policy order (if enabled)
                        fwPolicyList[i].getPolicyObj().setOrder(-1);
                    }
                    fwPolicyList[i].savePolicyToDB();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        // Change BOVPN policies
        try {
            boolean autoOrderEnabled = isAutoOrderEnabled(propMgr);

            PolicyObjUI[] propList = PolicyObjUI.getAllBovpnPolicies(propMgr);
            for (int i = 0; i < propList.length; i++) {
                if (propList[i].getPolicyObj().isPredefined())
                    continue;

                boolean changed = false;

                // set alias to other name to avoid conflicts
                ArrayList lcList = propList[i].getPolicyObj().getLocalRemotePairList();
                // BOVPN policies use the same two phases on the local address of each local/remote
                // pair.
                for (int k = 0; k < ifaceNames.length; k++) {
                    String oldName = ifaceNames[k][0];
                    String newName = ifaceNames[k][1];

                    // no need to change
                    if (oldName.equals("") || oldName.equals(newName))
                        continue;

                    String auxName = TEMP_NAME + k;

                    for (int j = 0; j < lcList.size(); j++) {
                        LocalRemotePairObj lcObj = (LocalRemotePairObj) lcList.get(j);
                        if (lcObj.getLocalAddr().toString().equals(oldName)) {
                            logger.info("Policy, set temp name for local remote (" + lcObj.getRemoteAddr().toString()
                                    + ") pair: " + oldName + ", with: " + auxName);
                            // changed is set only in phase 1. Every placeholder written here is
                            // resolved in phase 2, so this is enough to trigger the save.
                            changed = true;
                            lcObj.setLocalAddr(auxName);
                        }
                    }
                }
                for (int k = 0; k < ifaceNames.length; k++) {
                    String oldName = ifaceNames[k][0];
                    String newName = ifaceNames[k][1];

                    // no need to change
                    if (oldName.equals("") || oldName.equals(newName))
                        continue;

                    String auxName = TEMP_NAME + k;

                    for (int j = 0; j < lcList.size(); j++) {
                        LocalRemotePairObj lcObj = (LocalRemotePairObj) lcList.get(j);
                        // A new name of "" leaves the local address empty, so the loop below
                        // removes that pair.
                        if (lcObj.getLocalAddr().toString().equals(auxName)) {
                            logger.info("Policy, set temp name for local remote (" + lcObj.getRemoteAddr().toString()
                                    + ") pair, num: " + k + ", to: " + newName);
                            lcObj.setLocalAddr(newName);
                        }
                    }
                }
                // Iterates backwards so that removing index j does not shift the entries still to
                // be checked. Any pair with an empty local address is removed, including one that
                // was already empty before this call.
                for (int j = lcList.size() - 1; j >= 0; j--) {
                    LocalRemotePairObj lcObj = (LocalRemotePairObj) lcList.get(j);
                    if (lcObj.getLocalAddr().toString().equals("")) {
                        lcList.remove(j);
                    }
                }

                // The policy is saved only if a pair matched an old name. Removals of pairs that
                // were already empty are not saved on their own.
                if (changed) {
                    logger.info("Recompute aliases for policy: " + propList[i]);

                    if (autoOrderEnabled) {
                        // reset policy order (if enabled)
                        propList[i].getPolicyObj().setOrder(-1);
                    }
                    propList[i].savePolicyToDB();
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        // change VPN tunnels
        try {
            BovpnTunnelObj[] propList = (BovpnTunnelObj[]) propMgr.getPropList("bovpn-tunnel");
            for (int i = 0; i < propList.length; i++) {
                if (propList[i].isPredefined())
                    continue;

                // set alias to other name to avoid conflicts
                ArrayList lcList = propList[i].getLocalRemotePairList();
                // Tunnels use the same placeholder scheme as BOVPN policies. Their pairs are
                // edited on the objects returned by getPropList.
                for (int k = 0; k < ifaceNames.length; k++) {
                    String oldName = ifaceNames[k][0];
                    String newName = ifaceNames[k][1];

                    // no need to change
                    if (oldName.equals("") || oldName.equals(newName))
                        continue;

                    String auxName = TEMP_NAME + k;

                    for (int j = 0; j < lcList.size(); j++) {
                        LocalRemotePairObj lcObj = (LocalRemotePairObj) lcList.get(j);
                        if (lcObj.getLocalAddr().toString().equals(oldName)) {
                            logger.info("Bovpn Tunnel, set temp name for local remote (" + lcObj.getRemoteAddr().toString()
                                    + ") pair: " + oldName + ", with: " + auxName);
                            lcObj.setLocalAddr(auxName);
                        }
                    }
                }
                for (int k = 0; k < ifaceNames.length; k++) {
                    String oldName = ifaceNames[k][0];
                    String newName = ifaceNames[k][1];

                    // no need to change
                    if (oldName.equals("") || oldName.equals(newName))
                        continue;

                    String auxName = TEMP_NAME + k;

                    for (int j = 0; j < lcList.size(); j++) {
                        LocalRemotePairObj lcObj = (LocalRemotePairObj) lcList.get(j);
                        if (lcObj.getLocalAddr().toString().equals(auxName)) {
                            logger.info("Bovpn Tunnel, set new interface for local remote ("
                                    + lcObj.getRemoteAddr().toString() + ") pair, num: " + k + ", to: " + newName);
                            lcObj.setLocalAddr(newName);
                        }
                    }
                }
                // Iterates backwards so that removing index j keeps the remaining indices valid.
                for (int j = lcList.size() - 1; j >= 0; j--) {
                    LocalRemotePairObj lcObj = (LocalRemotePairObj) lcList.get(j);
                    if (lcObj.getLocalAddr().toString().equals("")) {
                        lcList.remove(j);
                    }
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        // Change NAT static rules
        try {
            DnatRuleEntryObj[] propList = (DnatRuleEntryObj[]) propMgr.getPropList("dnat-rule");
            for (int i = 0; i < propList.length; i++) {
                if (propList[i].isPredefined())
                    continue;

                for (int k = 0; k < ifaceNames.length; k++) {
                    String oldName = ifaceNames[k][0];
                    String newName = ifaceNames[k][1];

                    // no need to change
                    if (oldName.equals("") || newName.equals(""))
                        continue;
                    if (oldName.equals(newName))
                        continue;

                    String auxName = TEMP_NAME + k;

                    // The from alias and the to alias are checked separately, so one rule can have
                    // both rewritten by the same pair.
                    if (propList[i].getFromAlias().equals(oldName)) {
                        propList[i].setFromAlias(auxName);
                    }
                    if (propList[i].getToAlias().equals(oldName)) {
                        propList[i].setToAlias(auxName);
                    }
                }
                for (int k = 0; k < ifaceNames.length; k++) {
                    String oldName = ifaceNames[k][0];
                    String newName = ifaceNames[k][1];

                    // no need to change
                    if (oldName.equals("") || newName.equals(""))
                        continue;
                    if (oldName.equals(newName))
                        continue;

                    String auxName = TEMP_NAME + k;

                    if (propList[i].getFromAlias().equals(auxName)) {
                        propList[i].setFromAlias(newName);
                    }
                    if (propList[i].getToAlias().equals(auxName)) {
                        propList[i].setToAlias(newName);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        // Change NAT 1 to 1 rules
        try {
            OneToOneRuleEntryObj[] propList = (OneToOneRuleEntryObj[]) propMgr
                    .getPropList("one-to-one-nat-rule");
            for (int i = 0; i < propList.length; i++) {
                if (propList[i].isPredefined())
                    continue;

                for (int k = 0; k < ifaceNames.length; k++) {
                    String oldName = ifaceNames[k][0];
                    String newName = ifaceNames[k][1];

                    // no need to change
                    if (oldName.equals("") || newName.equals(""))
                        continue;
                    if (oldName.equals(newName))
                        continue;

                    String auxName = TEMP_NAME + k;

                    if (propList[i].getIntf().equals(oldName)) {
                        propList[i].setIntf(auxName);
                    }
                }
                for (int k = 0; k < ifaceNames.length; k++) {
                    String oldName = ifaceNames[k][0];
                    String newName = ifaceNames[k][1];

                    // no need to change
                    if (oldName.equals("") || newName.equals(""))
                        continue;
                    if (oldName.equals(newName))
                        continue;

                    String auxName = TEMP_NAME + k;

                    if (propList[i].getIntf().equals(auxName)) {
                        propList[i].setIntf(newName);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        // Change NAT dynamic rules (SNAT)
        try {
            NATLoadBalObj[] propList = (NATLoadBalObj[]) propMgr.getPropList("nat");
            for (int i = 0; i < propList.length; i++) {
                if (propList[i].isPredefined())
                    continue;

                // Only port-forward items carry an external interface. Other item types in the
                // list are left untouched.
                NATLBBaseMapObj[] propItemList = propList[i].getItems();

                for (int k = 0; k < ifaceNames.length; k++) {
                    String oldName = ifaceNames[k][0];
                    String newName = ifaceNames[k][1];

                    // no need to change
                    if (oldName.equals("") || oldName.equals(newName))
                        continue;

                    String auxName = TEMP_NAME + k;

                    for (int j = 0; j < propItemList.length; j++) {
                        if (propItemList[j] instanceof NATPortForwMapObj) {
                            NATPortForwMapObj propItemObj = (NATPortForwMapObj) propItemList[j];
                            if (propItemObj.getExtIntf().equals(oldName)) {
                                propItemObj.setExtIntf(auxName);
                                // Logged in phase 1, so the message already shows the final name,
                                // not the placeholder.
                                logger.info("Correcting snat object: " + propList[i] + " set interface from: "
                                        + oldName + ", to: " + newName);
                            }
                        }
                    }
                }
                for (int k = 0; k < ifaceNames.length; k++) {
                    String oldName = ifaceNames[k][0];
                    String newName = ifaceNames[k][1];

                    // no need to change
                    if (oldName.equals("") || oldName.equals(newName))
                        continue;

                    String auxName = TEMP_NAME + k;

                    for (int j = 0; j < propItemList.length; j++) {
                        if (propItemList[j] instanceof NATPortForwMapObj) {
                            NATPortForwMapObj propItemObj = (NATPortForwMapObj) propItemList[j];
                            if (propItemObj.getExtIntf().equals(auxName)) {
                                propItemObj.setExtIntf(newName);
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        // Change alias triplets
        try {
            AliasTripletObj[] propList = (AliasTripletObj[]) propMgr.getPropList("alias");
            for (int i = 0; i < propList.length; i++) {
                if (propList[i].isPredefined())
                    continue;

                // Members are either plain Strings or AliasTripletMember objects, and both kinds
                // may name an interface.
                ArrayList addrList = propList[i].getMembers();
                for (int k = 0; k < ifaceNames.length; k++) {
                    String oldName = ifaceNames[k][0];
                    String newName = ifaceNames[k][1];

                    // no need to change
                    if (oldName.equals("") || oldName.equals(newName))
                        continue;

                    String auxName = TEMP_NAME + k;

                    for (int m = 0; m < addrList.size(); m++) {
                        Object objMember = addrList.get(m);
                        if (objMember instanceof String) {
                            if (((String) objMember).equals(oldName)) {
                                // Strings cannot be changed in place, so the member is swapped at
                                // the same index to keep the member order.
                                addrList.remove(m);
                                addrList.add(m, auxName);
                            }
                        } else if (objMember instanceof AliasTripletMember) {
                            String member = ((AliasTripletMember) objMember).getIface();
                            // A null interface is compared as "". It can never match a non-empty
                            // old name, and empty old names are skipped.
                            if (member == null)
                                member = "";
                            if (member.equals(oldName))
                                ((AliasTripletMember) objMember).setIface(auxName);
                        }
                    }
                }
                for (int k = 0; k < ifaceNames.length; k++) {
                    String oldName = ifaceNames[k][0];
                    String newName = ifaceNames[k][1];

                    // no need to change
                    if (oldName.equals("") || oldName.equals(newName))
                        continue;

                    String auxName = TEMP_NAME + k;

                    for (int m = 0; m < addrList.size(); m++) {
                        Object objMember = addrList.get(m);
                        if (objMember instanceof String) {
                            if (((String) objMember).equals(auxName)) {
                                // A new name of "" leaves an empty String member, which the
                                // cleanup loop below removes.
                                addrList.remove(m);
                                addrList.add(m, newName);
                            }
                        } else if (objMember instanceof AliasTripletMember) {
                            String member = ((AliasTripletMember) objMember).getIface();
                            if (member == null)
                                member = "";
                            if (member.equals(auxName))
                                ((AliasTripletMember) objMember).setIface(newName);
                        }
                    }
                }
                // Iterates backwards because members are removed by index. This removes empty
                // Strings and triplet members with a null or empty interface, whether or not this
                // call emptied them.
                for (int m = addrList.size() - 1; m >= 0; m--) {
                    Object objMember = addrList.get(m);
                    if (objMember instanceof String) {
                        if (((String) objMember).equals("")) {
                            addrList.remove(m);
                        }
                    } else if (objMember instanceof AliasTripletMember) {
                        String member = ((AliasTripletMember) objMember).getIface();
                        if (member == null || member.equals("")) {
                            addrList.remove(m);
                        }
                    }
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        // change interfaces in wifi (bridgeToIf)
        try {
            InterfaceObj[] propList = (InterfaceObj[]) propMgr.getPropList("interface");
            for (InterfaceObj iface : propList) {
                WirelessIfObj wifiIf = iface.getWirelessIfObj();
                if (wifiIf == null)
                    continue;
                // Interfaces without a wireless part or without a bridge target are skipped. The
                // bridge is read once here, so phase 1 compares against the value from before this
                // call.
                String bridge = wifiIf.getBridgeToIf();
                if (bridge == null || bridge.equals(""))
                    continue;

                for (int k = 0; k < ifaceNames.length; k++) {
                    String oldName = ifaceNames[k][0];
                    String newName = ifaceNames[k][1];

                    // no need to change
                    if (oldName.equals("") || oldName.equals(newName))
                        continue;

                    String auxName = TEMP_NAME + k;

                    if (bridge.equals(oldName)) {
                        wifiIf.setBridgeToIf(auxName);
                    }
                }
                for (int k = 0; k < ifaceNames.length; k++) {
                    String oldName = ifaceNames[k][0];
                    String newName = ifaceNames[k][1];

                    // no need to change
                    if (oldName.equals("") || oldName.equals(newName))
                        continue;

                    String auxName = TEMP_NAME + k;

                    // Read again because phase 1 may have set a placeholder. The value cannot be
                    // null here, since the bridge was non-empty and was only ever set to a
                    // placeholder.
                    if (wifiIf.getBridgeToIf().equals(auxName)) {
                        wifiIf.setBridgeToIf(newName);
                    }
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        // change interfaces in sslvpn (bridgeToIf)
        try {
            SslVpnObj sslVpn = (SslVpnObj) propMgr.getProp("sslvpn", "SSL-VPN");
            // These returns end the whole method. That is only correct while the SSL-VPN step is
            // the last section; a section added after it would be skipped when no SSL-VPN bridge
            // is configured.
            if (sslVpn == null)
                return;
            String bridge = sslVpn.getBridgeToIntf();
            if (bridge == null || bridge.equals(""))
                return;

            for (int k = 0; k < ifaceNames.length; k++) {
                String oldName = ifaceNames[k][0];
                String newName = ifaceNames[k][1];

                // no need to change
                if (oldName.equals("") || oldName.equals(newName))
                    continue;

                String auxName = TEMP_NAME + k;

                // bridge holds the value from before phase 1, as in the wireless step.
                if (bridge.equals(oldName)) {
                    sslVpn.setBridgeToIntf(auxName);
                }
            }
            for (int k = 0; k < ifaceNames.length; k++) {
                String oldName = ifaceNames[k][0];
                String newName = ifaceNames[k][1];

                // no need to change
                if (oldName.equals("") || oldName.equals(newName))
                    continue;

                String auxName = TEMP_NAME + k;

                if (sslVpn.getBridgeToIntf().equals(auxName)) {
                    sslVpn.setBridgeToIntf(newName);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
