/*
 * Holds the editable state behind a policy routing choice: which interfaces carry the traffic,
 * which of them is primary, and which are backups. The constructor calls initialize, which reads
 * the interfaces and any stored policy routing object from the property manager. It builds wrapper
 * entries in three lists: members for non-VIF interfaces, vifMembers for BOVPN virtual interfaces,
 * and allMembers for both. The update methods reorder these lists and flip selection flags, and
 * list order sets priority. saveToDB writes the selected entries of allMembers back as a new
 * object, and clone copies every list so an edit can be dropped.
 */
package com.oblato.vpm.data.wrapper;

import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * PolicyRoutingUI - Provides functionality for creating, selecting, and editing
 * policy routing objects in Policy-Based VPN
 *
 **/
public class PolicyRoutingUI
    implements Cloneable {
    static Logger logger = Logger.getLogger(PolicyRoutingUI.class);
    /**
     * Algorithm codes kept in the algorithm field. initialize switches to
     * ALGORITHM_SPECIFY_INTERFACE only when a stored object is found, and updateAlgorithm maps any
     * other code to ALGORITHM_USE_MULTIWAN.
     */
    public final static int ALGORITHM_USE_MULTIWAN = 0;
    public final static int ALGORITHM_SPECIFY_INTERFACE = 1;

    /**
     * Source of the interface lists and stored objects, and the target of saveToDB and
     * deleteFromDB.
     */
    private IPropertyManager propManager;
    /**
     * An empty name means no stored object is linked. deleteFromDB clears it, and saveToDB fills
     * it with a generated name when it is empty.
     */
    private String polRoutObjName = "";
    private int algorithm = ALGORITHM_USE_MULTIWAN;

    /**
     * Filled by initialize, where allIntfs also holds the BOVPN virtual interfaces. clone hands
     * these same list objects to the copy.
     */
    private ArrayList extIntfs = new ArrayList();
    private ArrayList allIntfs = new ArrayList();
    /**
     * Non-VIF wrappers, primary first. Within one instance these are the same wrapper objects
     * found in allMembers, so a selection change made through either list shows in both.
     */
    private ArrayList members;
    private ArrayList vifMembers;
    /**
     * Every wrapper, external and VIF. Its order decides which selected entry primaryIntfName
     * reports and the order in which saveToDB writes gateway infos.
     */
    private ArrayList allMembers;



    /**
     * Constructor for PolicyRoutingUI
     *
     * @param propManager IPropertyManager
     * @param polRoutObjName String - Name of the policy routing object
     */
    public PolicyRoutingUI(IPropertyManager propManager, String polRoutObjName) {
        Assert.isTrue(propManager != null);
        Assert.isTrue(polRoutObjName != null);
        this.propManager = propManager;

        // Both the property manager and the trimmed name must be set before initialize runs,
        // because it uses them to find the stored object.
        this.polRoutObjName = polRoutObjName.trim();
        initialize();
    }

    /**
     * Called only by clone, which then fills every field itself.
     */
    private PolicyRoutingUI() {
    }

    /**
     * Labels a VIF entry with its interface name and copies the device name from the IKE policy
     * group of the same name into the entry's gateway info.
     */
    private void setVifMembEntryWrapper(InterfaceObj intfObj,
                                        MembEntryWrapper wrapper) {
        String intfName = intfObj.getName();
        IKEPolicyGroup ikePolicyGroup = IKEPolicyGroup.
            getIKEPolicyGroupByName(propManager, intfName);

        wrapper.setLabel(intfName);
        if (ikePolicyGroup != null) {
            wrapper.getGatewayInfo().setIfDevName(ikePolicyGroup.getIfDevName());
        }
        else {
            // With no matching group the label is still set, but the gateway info's device name is
            // left as it was.
            logger.error(
                "VIF interface exists without corresponding IKE Policy Group: " +
                intfName);
        }
    }

    /**
     * Rebuilds all three member lists from scratch. Selection and order come from the stored
     * gateway infos when there are any, and from allIntfs order otherwise.
     */
    private void initialize() {
        extIntfs = ConfigUtils.getAllExternalInterfaceObjs(propManager);
        allIntfs = ConfigUtils.getAllExternalAndBovpnVifInterfaceObjs(
            propManager);

        PolicyRoutingObj.GatewayInfo[] gatewayInfos = new
            PolicyRoutingObj.GatewayInfo[0];

        // With an empty name no lookup is made, and the algorithm stays ALGORITHM_USE_MULTIWAN.
        if (!polRoutObjName.equals("")) {
            PolicyRoutingObj polRoutObj =
                (PolicyRoutingObj) propManager.getProp(
                "policy-routing", polRoutObjName);
            if (polRoutObj != null) {
                // A stored object with zero gateway infos still switches the algorithm here, but
                // its members are then built by the fallback branch below.
                algorithm = ALGORITHM_SPECIFY_INTERFACE;
                gatewayInfos = polRoutObj.getGatewayInfos();
            }

        }

        members = new ArrayList();
        vifMembers = new ArrayList();
        allMembers = new ArrayList();

        // When the policy routing object has gateway infos, those interfaces
        // are registered and selected. Otherwise all interfaces are registered
        // and only the first one is selected.
        //
        // NOTE: A policy routing object with gateway infos is NOT guaranteed
        //  to list all available interfaces in the system; the remaining ones
        //  are added afterwards as unselected entries.
        //
        if (gatewayInfos.length > 0) {
            for (int i = 0; i < gatewayInfos.length; i++) {
                // Looked up in allIntfs, so stored entries for both external and VIF interfaces
                // are matched.
                InterfaceObj intfObj = ConfigUtils.locateIntfObj(allIntfs,
                    gatewayInfos[i].getIntfName());
                if (intfObj == null) {
                    logger.warn("Interface: " + gatewayInfos[i].getIntfName() +
                                " contained in the Policy Routing: " +
                                polRoutObjName + " does not exist.");
                    // A stored entry whose interface is not in allIntfs gets no wrapper, so a
                    // later saveToDB does not write it back.
                    continue;
                }

                PolicyRoutingObj.GatewayInfo gatewayInfo = (
                    PolicyRoutingObj.GatewayInfo) gatewayInfos[i].clone();
                MembEntryWrapper wrapper = new MembEntryWrapper(gatewayInfo);
                wrapper.setSelected(new Boolean(true));

                // VIF entries go only into allMembers here; the last loop of this method copies
                // them into vifMembers.
                if (ConfigUtils.isBovpnVirtualIntf(intfObj)) {
                    setVifMembEntryWrapper(intfObj, wrapper);
                    allMembers.add(wrapper);
                }
                else {
                    members.add(wrapper);
                    allMembers.add(wrapper);
                }

                // fill in missing IP field
                if (intfObj.getPhysicalIfObj() != null) {
                    gatewayInfo.setIP(intfObj.getPhysicalIfObj().getGateway());
                    wrapper.setLabel(intfObj.getName() + " (" +
                                     intfObj.getPhysicalIfObj().getIfNum() +
                                     ")");
                }
                else if (intfObj.getSecPppoeIfObj() != null) {
                    gatewayInfo.setIP("");
                    wrapper.setLabel(intfObj.getName());
                }
                else if (intfObj.getVLANIfObj() != null) {
                    gatewayInfo.setIP(intfObj.getVLANIfObj().getGateway());
                    wrapper.setLabel(intfObj.getName());
                }
                else if (intfObj.getLAIfObj() != null) {
                    gatewayInfo.setIP(intfObj.getLAIfObj().getGateway());
                    wrapper.setLabel(intfObj.getName());
                }
                else if (intfObj.getModemIfObj() != null) {
                    wrapper.setLabel(intfObj.getModemIfObj().getIfDevName());
                }
            }
        }
        else {
            // the first found interface is the default interface
            boolean foundFirst = true;
            Iterator iterator = allIntfs.iterator();
            while (iterator.hasNext()) {
                InterfaceObj intfObj = (InterfaceObj) iterator.next();
                PolicyRoutingObj.GatewayInfo gatewayInfo = new
                    PolicyRoutingObj.GatewayInfo();
                gatewayInfo.setIntfName(intfObj.getName());
                MembEntryWrapper wrapper = new MembEntryWrapper(gatewayInfo);

                // VIF entries get no IP, only the label and device name set by
                // setVifMembEntryWrapper.
                if (ConfigUtils.isBovpnVirtualIntf(intfObj)) {
                    setVifMembEntryWrapper(intfObj, wrapper);
                    allMembers.add(wrapper);
                }
                else {
                    // set up IP field
                    if (intfObj.getPhysicalIfObj() != null) {
                        gatewayInfo.setIP(intfObj.
                                          getPhysicalIfObj().getGateway());
                    }
                    else if (intfObj.getSecPppoeIfObj() != null) {
                        gatewayInfo.setIP("");
                    }
                    // VLAN interfaces carry their own gateway
                    else if (intfObj.getVLANIfObj() != null) {
                        gatewayInfo.setIP(intfObj.getVLANIfObj().getGateway());
                    }
                    else if (intfObj.getLAIfObj() != null) {
                        gatewayInfo.setIP(intfObj.getLAIfObj().getGateway());
                    }
                    else if (intfObj.getModemIfObj() != null) {
                        gatewayInfo.setIP("");
                    }

                    members.add(wrapper);
                    allMembers.add(wrapper);
                }

                // Only the first interface in allIntfs order is selected, even when it is a VIF.
                // For example, with allIntfs [wan1, wan2, vif1], wan1 is selected and the other
                // two are not.
                if (foundFirst) {
                    // the first one will be selected; the member lists share
                    // the same wrapper object.
                    wrapper.setSelected(new Boolean(true));
                    foundFirst = false;
                }
                else {
                    wrapper.setSelected(new Boolean(false));
                }

                if (intfObj.getPhysicalIfObj() != null) {
                    wrapper.setLabel(intfObj.getName() + " (" +
                                     intfObj.getPhysicalIfObj().getIfNum() +
                                     ")");
                }
                else if (intfObj.getSecPppoeIfObj() != null) {
                    wrapper.setLabel(intfObj.getName());
                }
                else if (intfObj.getVLANIfObj() != null) {
                    wrapper.setLabel(intfObj.getName());
                }
                else if (intfObj.getLAIfObj() != null) {
                    wrapper.setLabel(intfObj.getName());
                }
                else if (intfObj.getModemIfObj() != null) {
                    wrapper.setLabel(intfObj.getName());
                }
            } // while
        }

        // add all interfaces that are registered in the system but not in the list
        Iterator iter = allIntfs.iterator();
        // After the fallback branch every interface is already listed, so this loop only adds
        // something when the stored gateway infos left interfaces out. New entries are appended
        // unselected, so the stored order stays at the front.
        while (iter.hasNext()) {
            InterfaceObj intfObj = (InterfaceObj) iter.next();
            String intfName = intfObj.getName();

            boolean found = false;
            Iterator iterator1 = allMembers.iterator();
            while (iterator1.hasNext()) {
                MembEntryWrapper wrapper = (MembEntryWrapper) iterator1.next();
                if ( // found this interface from the existing list
                    wrapper.getGatewayInfo().getIntfName().equals(intfName)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                PolicyRoutingObj.GatewayInfo gatewayInfo = new
                    PolicyRoutingObj.GatewayInfo();
                gatewayInfo.setIntfName(intfName);

                MembEntryWrapper wrapper = new MembEntryWrapper(gatewayInfo);
                wrapper.setSelected(new Boolean(false));

                if (ConfigUtils.isBovpnVirtualIntf(intfObj)) {
                    setVifMembEntryWrapper(intfObj, wrapper);
                    allMembers.add(wrapper);
                }
                else {
                    members.add(wrapper);
                    allMembers.add(wrapper);

                    // for each interface, these values must be set reliably
                    if (intfObj.getPhysicalIfObj() != null) {
                        gatewayInfo.setIP(intfObj.getPhysicalIfObj().getGateway());
                        wrapper.setLabel(intfObj.getName() + " (" +
                                         intfObj.getPhysicalIfObj().getIfNum() +
                                         ")");
                    }
                    else if (intfObj.getSecPppoeIfObj() != null) {
                        gatewayInfo.setIP("");
                        wrapper.setLabel(intfObj.getName());
                    }
                    else if (intfObj.getVLANIfObj() != null) {
                        gatewayInfo.setIP(intfObj.getVLANIfObj().getGateway());
                        wrapper.setLabel(intfObj.getName());
                    }
                    else if (intfObj.getLAIfObj() != null) {
                        gatewayInfo.setIP(intfObj.getLAIfObj().getGateway());
                        wrapper.setLabel(intfObj.getName());
                    }
                    else if (intfObj.getModemIfObj() != null) {
                        gatewayInfo.setIP("");
                        // the label of a modem interface is its device name.
                        wrapper.setLabel(intfObj.getModemIfObj().getIfDevName());
                    }
                }
            }
        }

        // vifMembers becomes allMembers minus members, in allMembers order. contains goes through
        // MembEntryWrapper.equals, so the match is by interface name.
        for (int i = 0; i < allMembers.size(); i++) {
            MembEntryWrapper wrapper = (MembEntryWrapper) allMembers.get(i);

            // entries that are not external members are VIF members
            if (members.contains(wrapper) == false) {
                vifMembers.add(wrapper);
            }
        }
    }

    public String getPolRoutObjName() {
        return polRoutObjName;
    }

    /**
     * Unlike the constructor, the setter does not trim and does not reload the lists.
     */
    public void setPolRoutObjName(String polRoutObjName) {
        this.polRoutObjName = polRoutObjName;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    /**
     * Stores any code unchecked, whereas updateAlgorithm narrows the value to one of the two
     * constants.
     */
    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public ArrayList getMembers() {
        return members;
    }

    /**
     * Only members is replaced; allMembers and vifMembers keep their old entries until
     * copyExtMemberstoAllMembers rebuilds allMembers.
     */
    public void setMembers(ArrayList members) {
        this.members = members;
    }

    /*
     * getSelectedMembers - Returns the selected members contained in the
     * allMembers field, in their current order (primary intf, secondary intf, ...)
     *
     * @return ArrayList of the selected entry wrappers
     */
    public ArrayList getSelectedMembers() {
        // The returned list is new, but it holds the same wrapper objects, so changing one of them
        // changes this UI.
        ArrayList al = new ArrayList();
        for (int i = 0; i < allMembers.size(); i++) {
            MembEntryWrapper wrapper = (MembEntryWrapper) allMembers.get(i);

            if (wrapper.isSelected()) {
                al.add(allMembers.get(i));
            }
        }

        return al;
    }

    /**
     * Any value other than ALGORITHM_SPECIFY_INTERFACE, for example 5, becomes
     * ALGORITHM_USE_MULTIWAN.
     */
    public void updateAlgorithm(int alg) {
        if (alg == PolicyRoutingUI.ALGORITHM_SPECIFY_INTERFACE) {
            algorithm = PolicyRoutingUI.ALGORITHM_SPECIFY_INTERFACE;
        }
        else {
            algorithm = PolicyRoutingUI.ALGORITHM_USE_MULTIWAN;
        }
    }

    /**
     * updateFailoverFlag
     *
     * @param selected boolean
     */
    public void updateFailoverFlag(boolean selected) {
        // Only the external members list is touched, and VIF entries keep their flags.
        if (selected == true) {
            int selected_entry_count = selectedEntryCount();
            // With members [wan1 selected, wan2, wan3], the count is 1, so all three become
            // selected. With two or more already selected, nothing changes.
            if (selected_entry_count <= 1) {
                // if only the primary interface is selected, then all or none
                // behavior is used.
                Iterator iterator = members.iterator();
                while (iterator.hasNext()) {
                    MembEntryWrapper wrapper = (MembEntryWrapper) iterator.
                        next();
                    wrapper.setSelected(new Boolean(true));
                }
            }
        }
        else {
            // Starting at -1 makes the first entry count 0, so only the head of members stays
            // selected and every later external entry is cleared.
            int count = -1;
            Iterator iterator = members.iterator();
            while (iterator.hasNext()) {
                MembEntryWrapper wrapper = (MembEntryWrapper) iterator.next();
                count++;

                if (count == 0) { // only the primary interface is selected
                    wrapper.setSelected(new Boolean(true));
                }
                else {
                    wrapper.setSelected(new Boolean(false));
                }
            }
        }
    }

    /**
     * Rebuilds allMembers as all external entries followed by all VIF entries, which undoes any
     * interleaved order from updateIntf. This rebuild also makes the lists share wrapper objects
     * again after setMembers or clone.
     */
    public void copyExtMemberstoAllMembers() {
        allMembers = new ArrayList();
        allMembers.addAll(members);
        allMembers.addAll(vifMembers);
    }

    /**
     * updateIntf - update the list of failover interfaces for the policy
     * routing object. Puts the updated interface to the head of the list.
     *
     * @param intfName String - Name of the interface
     * @param setFirstInterfaceSelected boolean - Whether to select the first interface
     * @param onlyVifSync boolean - Whether to leave the members list unchanged
     */

    public void updateIntf(String intfName,
                           boolean setFirstInterfaceSelected,
                           boolean onlyVifSync
                           ) {
        // A null name is ignored silently; an unknown name is logged and also ignored.
        if (intfName == null) {
            return;
        }

        InterfaceObj intfObj = ConfigUtils.locateIntfObj(allIntfs, intfName);
        if (intfObj == null) {
            logger.error("Could not locate interface object: " + intfName);
            return;
        }

        int i = -1;
        int index = -1;
        // Found by name in allMembers, so VIF interfaces can be moved as well.
        Iterator iterator = allMembers.iterator();
        while (iterator.hasNext()) {
            MembEntryWrapper wrapper = (MembEntryWrapper) iterator.next();
            index++;

            if (wrapper.getGatewayInfo().getIntfName().equals(intfName)) {
                i = index;
                break;
            }
        }

        if (i != -1) {
            // The entry moves to the head of allMembers. For example, [wan1, wan2, vif1] becomes
            // [vif1, wan1, wan2] for "vif1".
            MembEntryWrapper wrapper = (MembEntryWrapper) allMembers.remove(i);
            allMembers.add(0, wrapper);

            if (onlyVifSync != true) {
                // members is reordered only when the interface is not already its head. indexOf
                // matches by interface name, so a VIF name returns -1 and members keeps its order.
                MembEntryWrapper wrapper0 = (MembEntryWrapper) members.get(0);
                if (!wrapper.getGatewayInfo().getIntfName().equals(wrapper0.
                    getGatewayInfo().getIntfName())) {
                    // if the updated interface is one of the members
                    int i1 = members.indexOf(wrapper);
                    if (i1 != -1) {
                        //flip the primary interface with the specified interface.
                        wrapper = (MembEntryWrapper) members.remove(i1);
                        members.add(0, wrapper);
                    }
                }
            }
        }

        // Adds the selection of the head of members without clearing any other entry.
        if (setFirstInterfaceSelected && !onlyVifSync) {
            if (members.size() > 0) {
                MembEntryWrapper wrapper0 = (MembEntryWrapper) members.get(0);
                wrapper0.setSelected(new Boolean(true));
            }
        }
        else { // make sure only the primary interface is selected.
            // Selection is reset on allMembers, so external and VIF entries alike are cleared
            // except the new head. In the example above, vif1 ends up selected while wan1 and wan2
            // are cleared.
            int pos = 0;
            iterator = allMembers.iterator();
            while (iterator.hasNext()) {
                MembEntryWrapper wrapper0 = (MembEntryWrapper) iterator.next();
                if (pos == 0) {
                    // set the first interface selected.
                    wrapper0.setSelected(new Boolean(true));
                }
                else { // set other interfaces unselected
                    wrapper0.setSelected(new Boolean(false));
                }
                pos++;
            }
        } // end of else
    }

    /**
     * updatePrimaryIntf - update the list of external failover interfaces for
     * the policy routing object. Puts the updated interface to the top of the list.
     *
     * @param intfName String - Name of the interface
     * @param setFirstInterfaceSelected boolean - Whether to select the first interface
     */
    public void updatePrimaryIntf(String intfName,
                                  boolean setFirstInterfaceSelected) {
        // Only names from extIntfs are accepted; a VIF name is logged as not found.
        if (intfName == null) {
            return;
        }

        // interface must be external interface.
        InterfaceObj intfObj = locateExtIntf(intfName);
        if (intfObj == null) {
            logger.error("Could not locate interface object: " + intfName);
            return;
        }

        int i = -1;
        int index = -1;
        // Only members is reordered, so allMembers, and with it the order saveToDB writes, keeps
        // its old order until copyExtMemberstoAllMembers.
        Iterator iterator = members.iterator();
        while (iterator.hasNext()) {
            MembEntryWrapper wrapper = (MembEntryWrapper) iterator.next();
            index++;

            if (wrapper.getGatewayInfo().getIntfName().equals(intfName)) {
                i = index;
                break;
            }
        }

        if (i != -1) {
            MembEntryWrapper wrapper = (MembEntryWrapper) members.remove(i);
            members.add(0, wrapper);
        }

        // The selection reset covers external members only, so VIF entries keep their flags.
        if (setFirstInterfaceSelected) {
            if (members.size() > 0) {
                MembEntryWrapper wrapper0 = (MembEntryWrapper) members.get(0);
                wrapper0.setSelected(new Boolean(true));
            }
        }
        else { // make sure only the primary interface is selected.
            int pos = 0;
            iterator = members.iterator();
            while (iterator.hasNext()) {
                MembEntryWrapper wrapper0 = (MembEntryWrapper) iterator.next();
                if (pos == 0) {
                    // set the first interface selected.
                    wrapper0.setSelected(new Boolean(true));
                }
                else { // set other interfaces unselected
                    wrapper0.setSelected(new Boolean(false));
                }
                pos++;
            }
        } // end of else
    }

    /**
     * Case-sensitive linear search by name; returns null when no external interface matches.
     */
    private InterfaceObj locateExtIntf(String intfName) {
        Iterator iterator = extIntfs.iterator();
        while (iterator.hasNext()) {
            InterfaceObj intfObj = (InterfaceObj) iterator.next();
            if (intfObj.getName().equals(intfName)) {
                return intfObj;
            }
        }
        return null;
    }

    /**
     * Counts selected entries in members only, so selected VIF entries are not included.
     */
    public int selectedEntryCount() {
        int count = 0;
        Iterator iterator = members.iterator();
        while (iterator.hasNext()) {
            MembEntryWrapper wrapper = (MembEntryWrapper) iterator.next();
            if (wrapper.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Each call returns a new array built from the shared list.
     */
    public InterfaceObj[] allExtIntfs() {
        return (InterfaceObj[]) extIntfs.toArray(new InterfaceObj[0]);
    }

    public InterfaceObj[] allIntfs() {
        return (InterfaceObj[]) allIntfs.toArray(new InterfaceObj[0]);
    }

    /**
     * primaryIntfName - Returns the current primary interface as currently
     * selected in the GUI
     *
     * @return String - Primary interface
     */
    public String primaryIntfName() {
        // The first selected entry in allMembers order is the primary. Returns an empty string
        // when none is selected.
        String intfName = "";

        Iterator iterator = allMembers.iterator();
        int i = -1;
        while (iterator.hasNext()) {
            MembEntryWrapper wrapper = (MembEntryWrapper) iterator.next();
            if (wrapper.isSelected() == true) { // the first selected interface is the primary interface
                intfName = wrapper.getGatewayInfo().getIntfName();
                break;
            }
        }
        return intfName;
    }

    /**
     * saveToDB - Save the PolicyRouting object to the datastore.
     *
     * @param vpnPoutObjNamePrefix String - Prefix of the object name
     */
    public String saveToDB(String vpnPoutObjNamePrefix) {
        if (polRoutObjName.startsWith(vpnPoutObjNamePrefix) != true) {
            deleteFromDB();
        }

        if (polRoutObjName.equals("")) {
            polRoutObjName = NameGenerator.getUniqueName("policy-routing",
                vpnPoutObjNamePrefix,
                "", propManager);
        }

        PolicyRoutingObj polRoutObj = new PolicyRoutingObj(polRoutObjName);
        polRoutObj.setProperty(16);
        polRoutObj.setIntfTypeMatched(true);
        // These settings are written the same way on every save; the algorithm field is not read
        // here.
        polRoutObj.setAlgorithm(2);

        // add all selected interfaces
        Iterator iterator = allMembers.iterator();
        while (iterator.hasNext()) {
            MembEntryWrapper wrapper = (MembEntryWrapper) iterator.next();
            if (wrapper.isSelected()) {
                polRoutObj.addGatewayInfo(wrapper.getGatewayInfo());
            }
        }

        propManager.putProp(polRoutObj);
        return polRoutObjName;
    }

    /**
     * Unlinks this UI from its stored object.
     */
    public void deleteFromDB() {
        String nameExistedInDB = polRoutObjName;

        if (!getPolRoutObjName().equals("")) {
            PolicyRoutingObj policyRoutingObj =
                (PolicyRoutingObj) propManager.getProp(
                "policy-routing", nameExistedInDB);
            if (policyRoutingObj != null) {
                if (policyRoutingObj.isAutoGeneratedObj()) {
                    propManager.delProp(policyRoutingObj);
                }
            }
        }
        // The name is cleared even when nothing was deleted, so the next saveToDB generates a new
        // one.
        polRoutObjName = "";
    }

    public Object clone() {
        PolicyRoutingUI obj = new PolicyRoutingUI();
        obj.propManager = propManager;
        obj.setPolRoutObjName(getPolRoutObjName());
        obj.setAlgorithm(getAlgorithm());

        // The property manager and interface lists are shared with the original, not copied.
        obj.extIntfs = extIntfs;
        obj.allIntfs = allIntfs;

        // deep clone all members
        obj.members = new ArrayList();
        // Each list is cloned on its own, so in the copy the members and allMembers entries for
        // one interface are separate objects until copyExtMemberstoAllMembers rebuilds allMembers.
        cloneMemberList(obj.members, members);

        // deep clone all members
        obj.allMembers = new ArrayList();
        cloneMemberList(obj.allMembers, allMembers);

        // deep clone vif Member
        obj.vifMembers = new ArrayList();
        cloneMemberList(obj.vifMembers, vifMembers);

        return obj;
    }

    /**
     * Appends a clone of each source entry; anything already in the target list is kept.
     */
    public void cloneMemberList(ArrayList targetList, ArrayList srcList) {
        Iterator iterator = srcList.iterator();
        while (iterator.hasNext()) {
            MembEntryWrapper entry = (MembEntryWrapper) iterator.next();
            targetList.add( (MembEntryWrapper) entry.clone());
        }
    }

    /**
     * One interface entry: its selection flag, its label and the gateway info saved for it.
     */
    public static class MembEntryWrapper
        implements Cloneable {
        /**
         * New entries start selected; initialize sets the flag explicitly for every wrapper it
         * creates.
         */
        private Boolean selected = new Boolean(true);
        private String label = "";
        private PolicyRoutingObj.GatewayInfo gatewayInfo;

        public MembEntryWrapper(PolicyRoutingObj.GatewayInfo gatewayInfo) {
            Assert.isTrue(gatewayInfo != null);
            this.gatewayInfo = gatewayInfo;
        }

        private MembEntryWrapper() {

        }

        /**
         * Printing or showing a wrapper as text yields its label.
         */
        public String toString() {
            return label;
        }

        public Boolean isSelected() {
            return selected;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public PolicyRoutingObj.GatewayInfo getGatewayInfo() {
            return gatewayInfo;
        }

        public void setGatewayInfo(PolicyRoutingObj.GatewayInfo
                                   gatewayInfo) {
            this.gatewayInfo = gatewayInfo;
        }

        public Object clone() {
            // The private constructor skips the null check; gatewayInfo is assigned a clone right
            // after.
            MembEntryWrapper obj = new MembEntryWrapper();
            obj.setSelected(isSelected());
            obj.setLabel(getLabel());
            obj.gatewayInfo = (PolicyRoutingObj.GatewayInfo)
                gatewayInfo.clone();

            return obj;
        }

        /**
         * Two wrappers are equal when their interface names match, which is what contains and
         * indexOf rely on in this class. Any non-wrapper argument returns false.
         */
        public boolean equals(Object obj) {
            if (obj instanceof MembEntryWrapper) {
                MembEntryWrapper wrapper = (MembEntryWrapper) obj;
                if (getGatewayInfo().getIntfName().equals(wrapper.
                    getGatewayInfo().getIntfName())) {
                    return true;
                }
                return false;
            }
            return super.equals(obj);
        }
    }
}
