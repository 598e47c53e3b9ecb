/*
 * Keeps the editable state behind the Multi-WAN settings panel: the box's external interfaces, one
 * member list per load-balancing method, the link monitors, the sticky periods, the failback grace
 * period and the multi-wan alarm action. The constructor filters the external physical, secondary
 * PPPoE, VLAN and LA interfaces, then initData restores stored values from the property manager
 * and the cached system parameters. updateIntf filters the interfaces again after a change,
 * carries renamed interfaces over by interface number, and rebuilds the monitor and member lists,
 * reusing earlier entries whose names still match. commit writes the state back to the property
 * manager and the cached system parameters, and disableThenCommit clears it there instead. clone
 * gives a copy whose member and monitor lists can be edited without changing this object's lists.
 */
package com.oblato.vpm.data.wrapper;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.GlobalLoadBalanceObj.GatewayInfo;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.MonitorDConfObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * Controller of the Multi-WAN UI Panel
 */

public class MultiWanSettingUI implements Cloneable
{
    /**
     * One logger shared by every instance, used for warnings about stored gateways or monitors
     * that match no current interface and for info lines about renamed interfaces.
     */
    static Logger logger = Logger.getLogger(MultiWanSettingUI.class);

    /**
     * Source of the stored "load-balance" and "alarm-action" properties. commit writes through it
     * and disableThenCommit deletes through it, so nothing reaches it until one of those two is
     * called.
     */
    private IPropertyManager propManager;

    // Save the phyical external interfaces within the boxs.
    private LinkedHashMap curPhysNames = new LinkedHashMap();

    /**
     * Held by reference: initData reads the method, sticky periods, grace period and monitor
     * config from it, and commit and disableThenCommit write straight into this same object, so
     * any other holder of it sees those writes.
     */
    private SystemParamsObj cacheSystParamsObj;

    /**
     * External interfaces in display order: enabled physical interfaces whose property is
     * external, sorted by nonHaIntfComparator, followed by secondary PPPoE interfaces sorted by
     * secPppoeIntComparator. The member lists, the link monitors and the default branch of commit
     * all walk this order.
     */
    private ArrayList/*<InterfaceObj>*/ extIntfs;

    /**
     * Stays null when no VLAN list is passed in; every reader in this class checks for null before
     * iterating, and isMultiWanEnabled counts a null list as zero interfaces.
     */
    private ArrayList/*<VLANIfObj>*/   extVlanIntfs = null;

    /**
     * Same null rule as the VLAN list: null when no LA list is passed, and counted as zero by
     * isMultiWanEnabled.
     */
    private ArrayList/*<LAIfObj>*/   extLAIntfs   = null;

    /**
     * Active method: 1 is round robin, 2 failover, 4 bandwidth and 5 routing table, the values
     * matched in initData, updateMultiWanMethod and commit. It starts at 5 and is read from the
     * system parameters only when multi-WAN is enabled.
     */
    private int multiWanMethod   = 5;

    /**
     * Each member list holds MembEntryWrapper objects. initData fills only the list of the stored
     * method from LBIG, and updateRoutingMemberEntries builds the others. Every list stays null
     * while fewer than two external interfaces exist.
     */
    private ArrayList/*<MembEntryWrapper>*/ roundRobinEntries = null;
    /**
     * Unlike round robin, this list is rebuilt by keeping the surviving old entries in their
     * existing order and then appending interfaces that are not yet in it.
     */
    private ArrayList/*<MembEntryWrapper>*/ failoverEntries   = null;
    /**
     * Built like the failover list, but every entry is also given a bandwidth of 100 when it has
     * none.
     */
    private ArrayList/*<MembEntryWrapper>*/ intfBandwidthEntries = null;
    /**
     * Built like the failover list. updateRoutingTableMembers is public, so a caller can rebuild
     * this list on its own.
     */
    private ArrayList/*<MembEntryWrapper>*/ routingTableEntries = null;

    /**
     * Copied unchanged between the system parameters and the panel. disableThenCommit writes 0
     * instead of this value.
     */
    private int failbackGracePeriod    = 0;

    /* link monitor */
    private ArrayList/*<LinkMonitorWrapper>*/ linkMonitors = new ArrayList();

    /* Sticky connection */
    private int stickyPeriodTCP        = 0;
    /**
     * All three sticky periods follow one rule: initData replaces a stored 0 with 180,
     * updateStickyConnection sets them to 0 when multi-WAN is disabled and replaces 0 with 180
     * when it is enabled, and the setters store any value as given.
     */
    private int stickyPeriodUDP        = 0;
    private int stickyPeriodOthers     = 0;

    /* Alarm setting for Multi-WAN event */
    private AlarmActionObj clonedMultiWanAlarmObj;

    /**
     * Requires a non-null property manager, system parameters and interface array; the VLAN and LA
     * lists may be null. The interface lists are filtered before initData runs because
     * isMultiWanEnabled and the locate helpers called from initData read the filtered lists.
     */
    public MultiWanSettingUI(IPropertyManager propMg,
                             SystemParamsObj cacheSystParamsObj,
                             InterfaceObj[] allIntf,
                             ArrayList<VLANIfObj> intfVlans,
                             ArrayList<LAIfObj> intfLAs)
    {
        // Each Assert.isTrue call checks one required argument; intfVlans and intfLAs are not
        // checked because null is accepted for them.
        Assert.isTrue(propMg != null);
        Assert.isTrue(cacheSystParamsObj != null);
        Assert.isTrue(allIntf != null);

        // Save references of local objects.
        this.propManager = propMg;
        // Stored by reference, not copied, which is why commit's writes land in the caller's
        // system parameters object.
        this.cacheSystParamsObj = cacheSystParamsObj;

        // -------------
        // figure out all external interfaces.
        // -------------
        this.extIntfs = new ArrayList();

        // Secondary PPPoE interfaces are gathered apart so that, after both lists are sorted, they
        // come after all physical interfaces rather than mixed in by name.
        ArrayList secPppoeIntfs = new ArrayList();

        // An interface with a physical part is kept only when it is enabled and external. One
        // without a physical part is kept when it has a secondary PPPoE part, with no enabled or
        // external check. Any other interface is dropped.
        for (int i = 0; i < allIntf.length; i++) {
            PhysicalIfObj phy = allIntf[i].getPhysicalIfObj();

            if (phy != null) {
                // equals is called on getIfProp() itself, so every physical interface passed in
                // must carry a non-null interface property.
                if (phy.getEnabled() && phy.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    extIntfs.add(allIntf[i]);
                }
            }
            else {
                // possible secondary pppoe interface
                InterfaceObj intfObj = allIntf[i];
                // Secondary PPPoE interfaces go into the external list whatever their setting, so
                // they always count toward isMultiWanEnabled.
                if (intfObj.getSecPppoeIfObj() != null) {
                    secPppoeIntfs.add(allIntf[i]);
                }
            }
        }

        // sort the non-ha interface by interface's name first.
        Collections.sort(this.extIntfs, new ConfigUtils.nonHaIntfComparator());

        // sort the secondary pppoe interfaces.
        Collections.sort(secPppoeIntfs, new ConfigUtils.secPppoeIntComparator());

        // add the secondary PPPoE interfaces to the external interfaces list.
        extIntfs.addAll(secPppoeIntfs);

        // -------------
        // setup the vlan interfaces
        // -------------

        this.extVlanIntfs = null;
        // A null VLAN list leaves the field null, while a non-null list, even an empty one, gives
        // a new list holding only the VLANs whose property is external.
        if(intfVlans != null)
        {
            extVlanIntfs = new ArrayList();

            for(Iterator it = intfVlans.iterator(); it.hasNext();)
            {
                VLANIfObj vif = (VLANIfObj)it.next();
                String vifProp = vif.getVifProp();
                // A VLAN whose property is null is skipped rather than rejected, since the null
                // check comes before equals.
                if(vifProp != null && vifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
                {
                    this.extVlanIntfs.add(vif);
                }
            }
        }

        // -------------
        // setup LA interfaces
        // -------------

        this.extLAIntfs = null;
        if(intfLAs != null)
        {
            // Built fresh on each call, so LA interfaces that are no longer external drop out of
            // the list.
            extLAIntfs = new ArrayList();

            for(Iterator itera = intfLAs.iterator(); itera.hasNext();)
            {
                LAIfObj lif = (LAIfObj)itera.next();
                String ifProp = lif.getIfProp();
                // As with VLANs, an LA interface with a null property is skipped.
                if(ifProp != null && ifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
                {
                    this.extLAIntfs.add(lif);
                }
            }
        }

        // -------------
        // restore routing method (and entries)
        // -------------

        initData();
    }

    /**
     * Used only by clone, which sets every field itself; initData is not run, so none of the
     * defaults initData applies are used here.
     */
    private MultiWanSettingUI()
    {
        // a private constructor for clone method only. 
    }

    /**
     * Restores the panel state in a fixed order: member lists first, since they need the filtered
     * interface lists, then sticky periods, link monitors, the interface-number map that
     * updateIntf compares against, and finally the alarm object.
     */
    private void initData()
    {
        // -------------
        // Try to restore load-balance memership entries
        // -------------
        if(isMultiWanEnabled())
        {
            // The stored method is read only when more than one external interface exists;
            // otherwise multiWanMethod keeps its starting value of 5.
            multiWanMethod = cacheSystParamsObj.getMultiWan();

            // The stored gateway list lives under type "load-balance" and key "LBIG"; when it is
            // missing only a warning is logged and no member list is filled here.
            GlobalLoadBalanceObj lbps = (GlobalLoadBalanceObj) propManager.getProp("load-balance", "LBIG");
            if(lbps == null)
            {
                logger.warn("Could not locate global load balance: LBIG");
            }
            else
            {
                ArrayList list = new ArrayList();

                // Each stored gateway is wrapped through its clone() rather than the stored
                // object, and a wrapper starts selected, so every restored entry shows as
                // selected.
                GatewayInfo[] infos = lbps.getGatewayInfos();
                for(int i = 0; i < infos.length; i++)
                {
                    GatewayInfo info = (GatewayInfo)infos[i].clone();
                    MembEntryWrapper wrapper = new MembEntryWrapper(info); // selected is true
                    // The stored interface name is looked up among physical and PPPoE interfaces
                    // first, then VLANs, then LA interfaces. The first kind that matches decides
                    // the label, and the wrapper is added only when some match is found.
                    InterfaceObj physIntf = locateExtIntf(infos[i].getIntfName());
                    if(physIntf != null)
                    {
                        if(physIntf.getPhysicalIfObj() != null)
                        {
                            // A physical interface is labelled with its name and its number's
                            // display name, e.g. name "wan1" with display name "2" gives "wan1
                            // (2)".
                            wrapper.setLabel(physIntf.getName() + " (" + physIntf.getPhysicalIfObj().getIfNumDispName() + ")");
                            list.add(wrapper);
                        }
                        else if(physIntf.getSecPppoeIfObj() != null)
                        {
                            // a secondary PPPoE interface is labelled by its name only.
                            wrapper.setLabel(physIntf.getName());
                            list.add(wrapper);
                        }
                    }
                    else
                    {
                        // found keeps the LA lookup from running once a VLAN with the same name
                        // has matched.
                        boolean found = false;
                        VLANIfObj vif = locateExtVlanIntf(infos[i].getIntfName());
                        if(vif != null)
                        {
                            wrapper.setLabel(vif.getName());
                            list.add(wrapper);
                            found = true;
                        }

                        if(!found)
                        {
                            LAIfObj  lif = locateExtLAIntf(infos[i].getIntfName());
                            if(lif != null)
                            {
                                wrapper.setLabel(lif.getName());
                                list.add(wrapper);
                                found = true;
                            }
                        }

                        if(!found)
                        {
                            // A stored gateway whose interface no longer exists is dropped with
                            // this warning, so the restored list can be shorter than the stored
                            // gateway array.
                            logger.warn("Interface: " + info.getIntfName() + " contained in the LBIG does not exist.");
                        }
                    }
                }

                // The restored list goes only to the stored method's field. The other three lists
                // are then built from scratch by updateRoutingMemberEntries, so their entries
                // start selected.
                if(multiWanMethod == 1)
                {
                    roundRobinEntries = list;
                }
                else if (multiWanMethod == 2)
                {
                    failoverEntries = list;
                }
                else if (multiWanMethod == 4)
                {
                    intfBandwidthEntries = list;
                }
                else if (multiWanMethod == 5)
                {
                    routingTableEntries = list;
                }
            }
        }

        // make sure all estimate entries are created, maybe not used.
        updateRoutingMemberEntries(null);

        // -------------
        // Restore Sticky Connection
        // -------------

        stickyPeriodTCP = cacheSystParamsObj.getStickyPeriodTCP();
        // Sticky periods are restored whether or not multi-WAN is enabled; a stored 0 becomes 180
        // here, e.g. a stored TCP period of 0 reads back as 180.
        if(stickyPeriodTCP == 0)
        {
            // can't be zero.
            stickyPeriodTCP = 180;
        }

        // Same zero rule as TCP: a stored 0 becomes 180.
        stickyPeriodUDP = cacheSystParamsObj.getStickyPeriodUDP();
        if(stickyPeriodUDP == 0)
        {
            // can't be zero.
            stickyPeriodUDP = 180;
        }

        // Same zero rule as TCP for all other protocols.
        stickyPeriodOthers = cacheSystParamsObj.getStickyPeriodOthers();
        if(stickyPeriodOthers == 0)
        {
            // can't be zero.
            stickyPeriodOthers = 180;
        }

        // -------------
        // Restore Link Monitor
        // -------------

        failbackGracePeriod = cacheSystParamsObj.getFailbackGracePeriod();
        // The monitor config comes from the same system parameters object that commit writes back
        // into.
        MonitorDConfObj monitorDObj = cacheSystParamsObj.getMonitorDConfObj();
        linkMonitors = new ArrayList();
        // A stored monitor is kept only when its interface name matches an external physical,
        // PPPoE, VLAN or LA interface; the wrapper is labelled with that name.
        LinkMonitorObj[] lkMntrs = monitorDObj.getLinkMonitors();
        for(int i = 0; i < lkMntrs.length; i++)
        {
            LinkMonitorObj param = lkMntrs[i];
            InterfaceObj physIntf = locateExtIntf(param.getIntfName());
            // locateExtIntf skips interfaces with neither a physical nor a PPPoE part, so only
            // those two kinds can match here.
            if(physIntf != null)
            {
                linkMonitors.add(new LinkMonitorWrapper(param.getIntfName(), param));
            }
            else
            {
                boolean found = false;
                VLANIfObj vif = locateExtVlanIntf(param.getIntfName());
                if(vif != null)
                {
                    linkMonitors.add(new LinkMonitorWrapper(param.getIntfName(), param));
                    found = true;
                }

                if(found == false)
                {
                    LAIfObj  lif = locateExtLAIntf (param.getIntfName());
                    if(lif != null)
                    {
                        linkMonitors.add(new LinkMonitorWrapper(param.getIntfName(), param));
                        found = true;
                    }
                }

                if(found == false)
                {
                    // A monitor for an interface that no longer exists is left out with this
                    // warning, and updateLinkMonitors will not find it later.
                    logger.warn("Link monitor for interface: " + param.getIntfName() + " is not valid.");
                }
            }
        }

        // Rebuilds the list in interface order, reusing each restored LinkMonitorObj by interface
        // name and creating a default for the others, so the filtered list above only serves as
        // the lookup source.
        updateLinkMonitors();

        // -------------
        // Update the name book
        // -------------

        for (Iterator it = extIntfs.iterator(); it.hasNext();)
        {
            // Maps each physical interface's number to its name; secondary PPPoE interfaces have
            // no number and are left out. updateIntf compares this map with a new one to detect
            // renames.
            String intfName = null;
            InterfaceObj intf = (InterfaceObj) it.next();
            intfName = intf.getName();
            if(intf.getPhysicalIfObj() != null)
            {
                int ifNum = intf.getPhysicalIfObj().getIfNum();
                // Keys are Integer objects, so a lookup with an int works because of autoboxing,
                // as updateIntf does.
                curPhysNames.put(new Integer(ifNum), intfName);
            }
        }

        // -------------
        // Setup alarm objects for 'multi-wan event'
        // -------------
        clonedMultiWanAlarmObj = null;

        // The alarm is looked up under type "alarm-action" with this event name; the panel edits a
        // clone, which reaches the property manager only when commit puts it back.
        String multiWanEventName = "multi-wan event";
        AlarmActionObj alarmObj = (AlarmActionObj)propManager.getProp("alarm-action", multiWanEventName);
        if( alarmObj != null )
        {
            clonedMultiWanAlarmObj = (AlarmActionObj) alarmObj.clone();
        }
        // When nothing is stored, a new alarm is built with type "SYSTEM", severity 1 and event
        // type "1" so that commit always has an object to put.
        if(clonedMultiWanAlarmObj == null)
        {
            clonedMultiWanAlarmObj = new AlarmActionObj(multiWanEventName, "");
            clonedMultiWanAlarmObj.setType("SYSTEM");
            clonedMultiWanAlarmObj.setSeverity(1);
            clonedMultiWanAlarmObj.setEventType("1");
        }
    }

    public int getMultiWanMethod()
    {
        return multiWanMethod;
    }

    /**
     * Stores any value as given. updateMultiWanMethod instead maps unknown values to 5 and
     * rebuilds the member lists.
     */
    public void setMultiWanMethod(int multiWanMethod)
    {
        this.multiWanMethod = multiWanMethod;
    }

    public int getFailbackGracePeriod(){
        return failbackGracePeriod;
    }

    public void setFailbackGracePeriod(int failbackGracePeriod){
        this.failbackGracePeriod = failbackGracePeriod;
    }

    /**
     * Returns the field itself; updateIntf assigns a new list, so a reference taken earlier keeps
     * the old interfaces.
     */
    public ArrayList getExtIntfs()
    {
        return extIntfs;
    }

    /**
     * Returns the live list (null while multi-WAN is disabled), so selection and weight edits made
     * on its wrappers change this object's state directly.
     */
    public ArrayList getRoundRobinEntries()
    {
        return roundRobinEntries;
    }

    public ArrayList getFailoverEntries()
    {
        return failoverEntries;
    }

    public ArrayList getRoutingTableEntries()
    {
        return routingTableEntries;
    }

    public ArrayList getIntfBandwidthEntries()
    {
        return intfBandwidthEntries;
    }

    /**
     * Returns the live list of wrappers; a reference taken before updateIntf or updateLinkMonitors
     * no longer matches the current field afterwards.
     */
    public ArrayList getLinkMonitors()
    {
        return linkMonitors;
    }

    public int getStickyPeriodTCP(){
        return this.stickyPeriodTCP;
    }
    public void setStickyPeriodTCP(int stickyPeriodTCP){
        this.stickyPeriodTCP = stickyPeriodTCP;
    }

    public int getStickyPeriodUDP(){
        return this.stickyPeriodUDP;
    }

    public void setStickyPeriodUDP(int stickyPeriodUDP){
        this.stickyPeriodUDP = stickyPeriodUDP;
    }

    public int getStickyPeriodOthers(){
        return this.stickyPeriodOthers;
    }

    public void setStickyPeriodOthers(int stickyPeriodOthers) {
        this.stickyPeriodOthers = stickyPeriodOthers;
    }

    /**
     * Returns the panel's own alarm object, not a copy, so edits made on it are what commit puts
     * back.
     */
    public AlarmActionObj getClonedMultiWanAlarmObj() {
        return clonedMultiWanAlarmObj;
    }

    public void setClonedMultiWanAlarmObj(AlarmActionObj clonedMultiWanAlarmObj) {
        this.clonedMultiWanAlarmObj = clonedMultiWanAlarmObj;
    }

    /**
     * Accepts 1, 2 and 4 as given and maps any other value to 5, e.g. 3 or 0 becomes 5. It then
     * rebuilds all four member lists so the list of the chosen method exists.
     */
    public void updateMultiWanMethod(int method)
    {
        if(method == 1)
        {
            this.multiWanMethod = method;
        }
        else if(method == 2)
        {
            this.multiWanMethod = method;
        }
        else if(method == 4)
        {
            this.multiWanMethod = method;
        }
        else
        {
            this.multiWanMethod = 5;
        }

        updateRoutingMemberEntries(null); // don't need to update member list here.
    }

    /**
     * Does nothing while multi-WAN is disabled, so the lists keep their previous contents, which
     * may be null.
     */
    private void updateRoutingMemberEntries(ArrayList newIntfNames)
    {
        if(!isMultiWanEnabled())
        {
            return;
        }

        // All four lists are rebuilt whatever the active method is, so switching method in the
        // panel finds a list that matches the current interfaces.
        updateRoundRobinMembers(newIntfNames);
        updateFailoverMembers  (newIntfNames);
        updateIntfBandwidthMembers(newIntfNames);
        updateRoutingTableMembers(newIntfNames);
    }

    /**
     * Builds the new list in interface order (physical and PPPoE, then VLAN, then LA), reusing the
     * old wrapper for each name. Entries for vanished interfaces drop out, and the order follows
     * the interface lists rather than the previous list.
     */
    private void updateRoundRobinMembers(ArrayList newIntfNames)
    {
        ArrayList newEntries = new ArrayList();

        // Taken before the field is replaced so getMembEntryWrapper can reuse wrappers from the
        // previous build.
        ArrayList oldEntries = roundRobinEntries;

        Iterator itera = extIntfs.iterator();

        for(;;)
        {
            if(itera.hasNext() == false)
            {
                break;
            }

            InterfaceObj intf = (InterfaceObj) itera.next();

            // skip interfaces that are neither physical nor secondary PPPoE.
            if(intf.getPhysicalIfObj() == null && intf.getSecPppoeIfObj() == null)
            {
                continue;
            }

            // Each interface gets exactly one entry here, whether reused or new.
            newEntries.add(getMembEntryWrapper(oldEntries, intf, intf.getName()));
        }

        // add vlan interface
        if(extVlanIntfs != null)
        {
            for(Iterator vlan = extVlanIntfs.iterator(); vlan.hasNext();)
            {
                VLANIfObj vif = (VLANIfObj)vlan.next();
                // VLAN entries follow all physical and PPPoE entries.
                newEntries.add(getMembEntryWrapper(oldEntries, vif, vif.getName()));
            }
        }

        if(extLAIntfs != null)
        {
            for(Iterator itlai = extLAIntfs.iterator(); itlai.hasNext();)
            {
                LAIfObj lif = (LAIfObj)itlai.next();
                // LA entries come last.
                newEntries.add(getMembEntryWrapper(oldEntries, lif, lif.getName()));
            }
        }

        // update entries
        roundRobinEntries = newEntries;
    }

    /**
     * Returns the first old wrapper whose gateway name equals intfName, keeping its selection,
     * weight, IP and label. Otherwise it builds a new one with weight 1, which is selected only on
     * the first build (no old list) and unselected when added to an existing list.
     */
    private MembEntryWrapper getMembEntryWrapper(ArrayList oldEntries, Object intf, String intfName)
    {
        MembEntryWrapper wrapperObj = null;

        if(oldEntries != null)
        {
            for(int i = 0; i < oldEntries.size(); i++)
            {
                // Matching is by exact interface name, so a renamed interface finds no old wrapper
                // unless updateIntf has already renamed the entry.
                if(intfName.equals(((MembEntryWrapper)oldEntries.get(i)).getGatewayInfo().getIntfName()))
                {
                    wrapperObj = (MembEntryWrapper)oldEntries.get(i);
                    break;
                }
            }
        }

        if(wrapperObj == null)
        {
            // simply creates data from scratch.
            GatewayInfo info = new GatewayInfo();
            info.setIntfName(intfName);
            // New round robin members get equal weights of 1, so isNonEqualWeightedRoundRobin
            // stays false until a user changes one.
            info.setWeight(new Integer(1));

            wrapperObj = new MembEntryWrapper(info); // be default, selected is true

            // On the first build every member starts selected; an interface that appears once a
            // list exists starts unselected.
            if(oldEntries == null)
            {
                // for default entries, it will be selected.
                wrapperObj.setSelected(new Boolean(true));
            }
            else
            {
                wrapperObj.setSelected(new Boolean(false));
            }

            // Both start empty: a secondary PPPoE interface gets only a label and keeps the empty
            // IP.
            String ip = "";
            String label = "";
            // A physical interface gets its gateway and a "name (display name)" label; a PPPoE,
            // VLAN or LA interface is labelled with its name alone.
            if(intf instanceof InterfaceObj)
            {
                if(((InterfaceObj)intf).getPhysicalIfObj() != null)
                {
                    ip = ((InterfaceObj)intf).getPhysicalIfObj().getGateway();
                    label = ((InterfaceObj)intf).getName() + " (" +
                            ((InterfaceObj)intf).getPhysicalIfObj().getIfNumDispName() + ")";
                }
                else if(((InterfaceObj)intf).getSecPppoeIfObj() != null)
                {
                    label = intfName;
                }
            }
            else if(intf instanceof VLANIfObj)
            {
                ip = ((VLANIfObj)intf).getGateway();
                label = intfName;
            }
            else if(intf instanceof LAIfObj)
            {
                ip = ((LAIfObj)intf).getGateway();
                label = intfName;
            }

            info.setIP(ip);
            wrapperObj.setLabel(label);
        }

        return wrapperObj;
    }

    /**
     * Keeps the old entries whose interfaces still exist, in their existing order, and then
     * appends missing interfaces. For example, old [wan2, wan1] with interfaces wan1, wan2, wan3
     * gives [wan2, wan1, wan3], with wan3 unselected.
     */
    private void updateFailoverMembers(ArrayList newIntfNames)
    {
        ArrayList newEntries = new ArrayList();

        // A null old list means the first build, which makes every appended entry selected.
        ArrayList oldEntries = failoverEntries;

        if(oldEntries != null)
        {
            Iterator iterator = oldEntries.iterator();

            for(;;)
            {
                if(iterator.hasNext() == false)
                {
                    break;
                }

                MembEntryWrapper wrapperObj = (MembEntryWrapper) iterator.next();

                // keep only entries whose interface still exists.

                InterfaceObj intf = locateExtIntf(wrapperObj.getGatewayInfo().getIntfName());
                // Surviving entries keep the same wrapper object, so selection and gateway data
                // carry over unchanged.
                if(intf != null)
                {
                    newEntries.add(wrapperObj);
                }
                else
                {
                    boolean found = false;
                    VLANIfObj vif = locateExtVlanIntf(wrapperObj.getGatewayInfo().getIntfName());
                    if(vif != null)
                    {
                        newEntries.add(wrapperObj);
                        found = true;
                    }

                    // The LA lookup runs only when no VLAN of that name was found, so each
                    // surviving entry is added once.
                    if(!found)
                    {
                        LAIfObj lif = locateExtLAIntf(wrapperObj.getGatewayInfo().getIntfName());
                        if(lif != null)
                        {
                            newEntries.add(wrapperObj);
                            found = true;
                        }
                    }
                }
            }
        }

        // if a new entry is added to the network interfaces list.
        Iterator itera = extIntfs.iterator();

        // Every current interface is offered in order; updateFailoverMemberEntries appends only
        // the names that are not already in the new list.
        for(;;)
        {
            if(itera.hasNext() == false)
            {
                break;
            }

            InterfaceObj intf = (InterfaceObj) itera.next();
            String intfName = intf.getName();

            // skip interfaces that are neither physical nor secondary PPPoE.
            if(intf.getPhysicalIfObj() == null && intf.getSecPppoeIfObj() == null)
            {
                continue;
            }

            // The interface object is passed so a new entry can take its gateway and label.
            updateFailoverMemberEntries(newEntries, oldEntries, intf, intfName);
        }

        if(extVlanIntfs != null)
        {
            for(Iterator vlan = extVlanIntfs.iterator(); vlan.hasNext();)
            {
                VLANIfObj vifs = (VLANIfObj)vlan.next();
                // VLANs missing from the list are appended after the physical and PPPoE ones.
                updateFailoverMemberEntries(newEntries, oldEntries, vifs, vifs.getName());
            }
        }

        if(extLAIntfs != null)
        {
            for(Iterator itera2 = extLAIntfs.iterator(); itera2.hasNext();)
            {
                LAIfObj lifs = (LAIfObj)itera2.next();
                // LA interfaces missing from the list are appended last.
                updateFailoverMemberEntries(newEntries, oldEntries, lifs, lifs.getName());
            }
        }

        // update new entries
        failoverEntries = newEntries;
    }

    /**
     * Checks newEntries, which already holds the surviving entries, and appends a new wrapper only
     * when the name is absent. A new wrapper gets no weight, is selected only when there was no
     * old list, and takes its IP and label from the kind of interface.
     */
    private void updateFailoverMemberEntries(ArrayList newEntries, ArrayList oldEntries, Object intf, String name)
    {
        boolean found = false;

        for(Iterator elements = newEntries.iterator(); elements.hasNext();)
        {
            MembEntryWrapper c = (MembEntryWrapper) elements.next();
            if(c.getGatewayInfo().getIntfName().equals(name))
            {
                found = true;
                break;
            }
        }

        if(found == false)
        {
            // simply creates data from scratch.
            GatewayInfo info = new GatewayInfo();
            info.setIntfName(name);

            MembEntryWrapper wrapperObj = new MembEntryWrapper(info); // be default, selected is true

            // The wrapper is appended before its fields are set; the list holds the same object,
            // so the later setters still show in it.
            newEntries.add(wrapperObj); // append here.

            if(oldEntries == null)
            {
                // for default entries, it will be selected.
                wrapperObj.setSelected(new Boolean(true));
            }
            else
            {
                wrapperObj.setSelected(new Boolean(false));
            }

            String ip = "";
            String label = "";
            if(intf instanceof InterfaceObj)
            {
                if(((InterfaceObj)intf).getPhysicalIfObj() != null)
                {
                    ip = ((InterfaceObj)intf).getPhysicalIfObj().getGateway();
                    label = ((InterfaceObj)intf).getName() + " (" +
                            ((InterfaceObj)intf).getPhysicalIfObj().getIfNumDispName() + ")";
                }
                else if(((InterfaceObj)intf).getSecPppoeIfObj() != null)
                {
                    label = name;
                }
            }
            else if(intf instanceof VLANIfObj)
            {
                ip = ((VLANIfObj)intf).getGateway();
                label = name;
            }
            else if(intf instanceof LAIfObj)
            {
                ip = ((LAIfObj)intf).getGateway();
                label = name;
            }

            info.setIP(ip);
            wrapperObj.setLabel(label);
        }
    }

    /**
     * Like the failover helper, but it also gives bandwidth 100 to an existing entry whose
     * bandwidth is null, and starts new entries at 100.
     */
    private void updateIntfBandwidthMemberEntries(ArrayList newEntries, ArrayList oldEntries, Object intf, String name)
    {
        // update up and down stream bandwidth by each interface.
        boolean found = false;
        for(Iterator elements = newEntries.iterator(); elements.hasNext();)
        {
            MembEntryWrapper c = (MembEntryWrapper) elements.next();
            if(c.getGatewayInfo().getIntfName().equals(name))
            {
                found = true;

                if(c.getGatewayInfo().getBandwidth() == null)
                {
                    // just missing bandwidth field
                    logger.warn("bandwidth is missing, use default 10 Mbps");
                    // Only a null bandwidth is replaced; any set value, including 0, is kept.
                    c.getGatewayInfo().setBandwidth(new Integer(100));
                }

                break;
            }
        }

        if(found == false)
        {
            // simply creates data from scratch.
            GatewayInfo info = new GatewayInfo();
            info.setIntfName(name);
            info.setBandwidth(new Integer(100)); // aka. 10Mbps

            MembEntryWrapper wrapperObj = new MembEntryWrapper(info); // be default, selected is true

            // Appended before selection, IP and label are set; those later setters change the same
            // object held by the list.
            newEntries.add(wrapperObj); // append here

            if(oldEntries == null)
            {
                // for default entries, it will be selected.
                wrapperObj.setSelected(new Boolean(true));
            }
            else
            {
                wrapperObj.setSelected(new Boolean(false));
            }

            String ip = "";
            String label = "";
            if(intf instanceof InterfaceObj)
            {
                if(((InterfaceObj)intf).getPhysicalIfObj() != null)
                {
                    ip = ((InterfaceObj)intf).getPhysicalIfObj().getGateway();
                    label = ((InterfaceObj)intf).getName() + " (" +
                            ((InterfaceObj)intf).getPhysicalIfObj().getIfNumDispName() + ")";
                }
                else if(((InterfaceObj)intf).getSecPppoeIfObj() != null)
                {
                    label = name;
                }
            }
            else if(intf instanceof VLANIfObj)
            {
                ip = ((VLANIfObj)intf).getGateway();
                label = name;
            }
            else if(intf instanceof LAIfObj)
            {
                ip = ((LAIfObj)intf).getGateway();
                label = name;
            }

            info.setIP(ip);
            wrapperObj.setLabel(label);
        }
    }

    /**
     * Same two passes as the failover list: keep the surviving old entries in order, then append
     * new interfaces, with bandwidth defaults filled in by the helper.
     */
    private void updateIntfBandwidthMembers(ArrayList newIntfNames)
    {
        ArrayList newEntries = new ArrayList();

        ArrayList oldEntries = intfBandwidthEntries;

        if(oldEntries != null)
        {
            Iterator iterator = oldEntries.iterator();

            for(;;)
            {
                if(iterator.hasNext() == false)
                {
                    break;
                }

                MembEntryWrapper wrapperObj = (MembEntryWrapper) iterator.next();

                // keep only entries whose interface still exists.

                InterfaceObj intf = locateExtIntf(wrapperObj.getGatewayInfo().getIntfName());
                if(intf != null)
                {
                    // The kept wrapper may still lack a bandwidth;
                    // updateIntfBandwidthMemberEntries fills it in when its interface comes up in
                    // the second pass.
                    newEntries.add(wrapperObj);
                }
                else
                {
                    boolean found = false;
                    VLANIfObj vif = locateExtVlanIntf(wrapperObj.getGatewayInfo().getIntfName());
                    if(vif != null)
                    {
                        newEntries.add(wrapperObj);
                        found = true;
                    }

                    if(found == false)
                    {
                        LAIfObj lif = locateExtLAIntf(wrapperObj.getGatewayInfo().getIntfName());
                        if(lif != null)
                        {
                            newEntries.add(wrapperObj);
                            found = true;
                        }
                    }
                }
            }
        }

        // if a new entry is added to the network interfaces list.
        Iterator itera = extIntfs.iterator();

        for(;;)
        {
            if(itera.hasNext() == false)
            {
                break;
            }

            InterfaceObj intf = (InterfaceObj) itera.next();

            // skip interfaces that are neither physical nor secondary PPPoE.
            if(intf.getPhysicalIfObj() == null && intf.getSecPppoeIfObj() == null)
            {
                continue;
            }

            String intfName = intf.getName();

            // Called for every current interface, so every surviving entry is checked for a
            // missing bandwidth.
            updateIntfBandwidthMemberEntries(newEntries, oldEntries, intf, intfName);
        }

        if(extVlanIntfs != null)
        {
            for(Iterator vlan = extVlanIntfs.iterator(); vlan.hasNext();)
            {
                VLANIfObj vi = (VLANIfObj)vlan.next();
                updateIntfBandwidthMemberEntries(newEntries, oldEntries, vi, vi.getName());
            }
        }

        if(extLAIntfs != null)
        {
            for(Iterator itera2 = extLAIntfs.iterator(); itera2.hasNext();)
            {
                LAIfObj li = (LAIfObj)itera2.next();
                updateIntfBandwidthMemberEntries(newEntries, oldEntries, li, li.getName());
            }
        }

        // update new entries
        intfBandwidthEntries = newEntries;
    }

    /**
     * Same as the failover helper: appends a new wrapper only for a name missing from newEntries,
     * selected only when there was no old list.
     */
    private void updateRoutingTableMembersEntries(ArrayList newEntries, ArrayList oldEntries, Object intf, String name)
    {
        boolean found = false;
        for(Iterator elements = newEntries.iterator(); elements.hasNext();)
        {
            MembEntryWrapper c = (MembEntryWrapper) elements.next();
            if(c.getGatewayInfo().getIntfName().equals(name))
            {
                found = true;
                break;
            }
        }

        if(found == false)
        {
            // simply creates data from scratch.
            GatewayInfo info = new GatewayInfo();
            info.setIntfName(name);

            MembEntryWrapper wrapperObj = new MembEntryWrapper(info); // be default, selected is true

            // Appended before its fields are set; the list holds the same object, so the later
            // setters still show.
            newEntries.add(wrapperObj); // append here.

            if(oldEntries == null)
            {
                // for default entries, it will be selected.
                wrapperObj.setSelected(new Boolean(true));
            }
            else
            {
                wrapperObj.setSelected(new Boolean(false));
            }

            String ip = "";
            String label = "";
            if(intf instanceof InterfaceObj)
            {
                if(((InterfaceObj)intf).getPhysicalIfObj() != null)
                {
                    ip = ((InterfaceObj)intf).getPhysicalIfObj().getGateway();
                    label = ((InterfaceObj)intf).getName() + " (" +
                            ((InterfaceObj)intf).getPhysicalIfObj().getIfNumDispName() + ")";
                }
                else if(((InterfaceObj)intf).getSecPppoeIfObj() != null)
                {
                    label = name;
                }
            }
            else if(intf instanceof VLANIfObj)
            {
                ip = ((VLANIfObj)intf).getGateway();
                label = name;
            }
            else if(intf instanceof LAIfObj)
            {
                ip = ((LAIfObj)intf).getGateway();
                label = name;
            }

            info.setIP(ip);
            wrapperObj.setLabel(label);
        }
    }

    /**
     * Public variant of the list rebuild: surviving entries keep their order, missing interfaces
     * are appended, and the result replaces routingTableEntries. It does not check
     * isMultiWanEnabled, so it builds a list even with a single interface.
     */
    public void updateRoutingTableMembers(ArrayList<String> newIntfNames)
    {
        ArrayList newEntries = new ArrayList();

        ArrayList oldEntries = routingTableEntries;

        if(oldEntries != null)
        {
            Iterator iterator = oldEntries.iterator();

            for(;;)
            {
                if(iterator.hasNext() == false)
                {
                    break;
                }

                MembEntryWrapper wrapperObj = (MembEntryWrapper) iterator.next();

                // keep only entries whose interface still exists.

                InterfaceObj intf = locateExtIntf(wrapperObj.getGatewayInfo().getIntfName());
                // Stale entries are dropped here because only wrappers whose interface is found
                // are copied into newEntries.
                if(intf != null)
                {
                    newEntries.add(wrapperObj);
                }
                else
                {
                    boolean found = false;
                    VLANIfObj vif = locateExtVlanIntf(wrapperObj.getGatewayInfo().getIntfName());
                    if(vif != null)
                    {
                        newEntries.add(wrapperObj);
                        found = true;
                    }

                    if(found == false)
                    {
                        LAIfObj lif = locateExtLAIntf(wrapperObj.getGatewayInfo().getIntfName());
                        if(lif != null)
                        {
                            newEntries.add(wrapperObj);
                            found = true;
                        }
                    }
                }
            }
        }

        // if a new entry is added to the network interfaces list.
        Iterator itera = extIntfs.iterator();

        for(;;)
        {
            if(itera.hasNext() == false)
            {
                break;
            }

            InterfaceObj intf = (InterfaceObj) itera.next();

            // skip interfaces that are neither physical nor secondary PPPoE.
            if(intf.getPhysicalIfObj() == null && intf.getSecPppoeIfObj() == null)
            {
                continue;
            }

            String intfName = intf.getName();

            // Adds only names not already carried over from the old list.
            updateRoutingTableMembersEntries(newEntries, oldEntries, intf, intfName);
        }

        if(extVlanIntfs != null)
        {
            for(Iterator vlan = extVlanIntfs.iterator(); vlan.hasNext();)
            {
                VLANIfObj vi = (VLANIfObj)vlan.next();
                updateRoutingTableMembersEntries(newEntries, oldEntries, vi, vi.getName());
            }
        }

        if(extLAIntfs != null)
        {
            for(Iterator itera2 = extLAIntfs.iterator(); itera2.hasNext();)
            {
                LAIfObj li = (LAIfObj)itera2.next();
                updateRoutingTableMembersEntries(newEntries, oldEntries, li, li.getName());
            }
        }

        // update new entries
        routingTableEntries = newEntries;
    }

    /**
     * @return boolean true -- enabled
     *                 false -- not enabled
     */
    public boolean isMultiWanEnabled()
    {
        // Multi-WAN counts as enabled when the physical and PPPoE list, the VLANs and the LA
        // interfaces add up to more than one. For example, one physical interface plus one VLAN
        // gives 2 and returns true, while a single physical interface returns false.
        int externalVlanNum = 0;
        if(extVlanIntfs != null)
        {
            externalVlanNum = extVlanIntfs.size();
        }

        int externalLANum = 0;
        if(extLAIntfs != null)
        {
            externalLANum = extLAIntfs.size();
        }

        return ((extIntfs.size() + externalVlanNum + externalLANum) > 1);
    }

    /**
     * Collects each wrapper's LinkMonitorObj in list order; these are the objects the wrappers
     * hold, not copies, and an empty monitor list gives an empty array.
     */
    public LinkMonitorObj[] getAllLinkMonitorObjs()
    {
        ArrayList list = new ArrayList();

        for (Iterator it = linkMonitors.iterator(); it.hasNext();)
        {
            list.add(((LinkMonitorWrapper) it.next()).getLinkMonitorObj());
        }

        return (LinkMonitorObj[]) list.toArray(new LinkMonitorObj[0]);
    }

    /**
     * A null array leaves all state unchanged. Otherwise it filters the interfaces as the
     * constructor does, finds new and renamed interfaces, renames matching member entries in
     * place, and then updates the sticky periods, monitors and member lists in that order.
     */
    public void updateIntf(InterfaceObj[] allIntf, ArrayList<VLANIfObj> intfVlans, ArrayList<LAIfObj> intfLAs)
    {
        if (allIntf == null) return;

        // figure out external interface.
        ArrayList oldExtIntfs = extIntfs;
        // The previous list is kept in oldExtIntfs so new names can be found by comparing the two.
        extIntfs = new ArrayList();

        ArrayList secPppoeIntfs = new ArrayList();

        // Same filter as the constructor: enabled external physical interfaces plus any secondary
        // PPPoE interface.
        for (int i = 0; i < allIntf.length; i++)
        {
            PhysicalIfObj phy = allIntf[i].getPhysicalIfObj();

            if(phy != null)
            {
                if (phy.getEnabled() && phy.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))
                {
                    extIntfs.add(allIntf[i]);
                }
            }
            else
            {
                // possible secondary pppoe interface
                InterfaceObj intfObj = allIntf[i];
                if(intfObj.getSecPppoeIfObj() != null)
                {
                    secPppoeIntfs.add(allIntf[i]);
                }
            }
        }

        // sort the non-ha interface by interface's name first.
        Collections.sort(extIntfs, new ConfigUtils.nonHaIntfComparator());

        // sort the secondary pppoe interfaces.
        Collections.sort(secPppoeIntfs, new ConfigUtils.secPppoeIntComparator());

        // add the secondary PPPoE interfaces.
        extIntfs.addAll(secPppoeIntfs);

        // -------------
        // setup the vlan interfaces
        // -------------

        this.extVlanIntfs = null;
        // The VLAN and LA lists are rebuilt fresh here, so VLANs or LA interfaces that are no
        // longer external drop out.
        if(intfVlans != null)
        {
            extVlanIntfs = new ArrayList();

            for(Iterator it = intfVlans.iterator(); it.hasNext();)
            {
                VLANIfObj vif = (VLANIfObj)it.next();
                String vifProp = vif.getVifProp();
                if(vifProp != null && vifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
                {
                    this.extVlanIntfs.add(vif);
                }
            }
        }

        // -------------
        // setup LA interfaces
        // -------------

        this.extLAIntfs = null;
        if(intfLAs != null)
        {
            extLAIntfs = new ArrayList();

            for(Iterator itera = intfLAs.iterator(); itera.hasNext();)
            {
                LAIfObj lif = (LAIfObj)itera.next();
                String ifProp = lif.getIfProp();
                if(ifProp != null && ifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
                {
                    this.extLAIntfs.add(lif);
                }
            }
        }

        // -------------
        // find new external interfaces
        // -------------

        ArrayList newIntfNames = new ArrayList();

        // Collects the names in the new physical and PPPoE list that were not in the old one; VLAN
        // and LA interfaces are not compared.
        for (Iterator it = extIntfs.iterator(); it.hasNext();)
        {
            String intfName = null;
            InterfaceObj intf = (InterfaceObj) it.next();
            intfName = intf.getName();

            InterfaceObj intfCopy = null;

            for (Iterator c = oldExtIntfs.iterator(); c.hasNext();)
            {
                if (((InterfaceObj) c.next()).getName().equals(intfName))
                {
                    intfCopy = intf;
                    break;
                }
            }

            // A name counts as new only when no old interface had exactly that name, so a renamed
            // interface shows up here under its new name.
            if (intfCopy == null)
            {
                newIntfNames.add(intfName);
            }
        }

        // -------------
        // Update interface names
        // -------------

        LinkedHashMap newPhysNames = new LinkedHashMap();

        // Builds the new number-to-name map the same way initData does, skipping interfaces
        // without a physical part.
        for (Iterator it = extIntfs.iterator(); it.hasNext();)
        {
            InterfaceObj intf = (InterfaceObj) it.next();
            if(intf.getPhysicalIfObj() == null)
            {
                continue; // skip sub interfaces
            }
            String intfName = intf.getName();
            newPhysNames.put(new Integer(intf.getPhysicalIfObj().getIfNum()), intfName);
        }

        String oldName, newName;

        // Walks the keys 0 through size minus 1 of the old map, comparing old and new names stored
        // under the same number. A number missing from either map gives null and is skipped. For
        // example, old {0: eth0, 1: wan} and new {0: eth0, 1: isp} gives a rename from wan to isp
        // at 1.
        for (int intfNum = 0; intfNum < curPhysNames.size(); intfNum++)
        {
            oldName = (String) curPhysNames.get(intfNum);

            newName = (String) newPhysNames.get(intfNum);

            // An empty or missing name on either side is not treated as a rename.
            if (oldName == null || oldName.equals("")) continue;
            if (newName == null || newName.equals("")) continue;

            if (!oldName.equals(newName))
            {
                logger.info("Interface name is changed from: " + oldName + ", to: " + newName);

                // do the update.
                if(roundRobinEntries != null)
                {
                   // Every round robin entry with the old name is renamed in place and relabelled
                   // from the raw number, e.g. "isp (1)", keeping its selection and weight.
                   for(Iterator it = roundRobinEntries.iterator(); it.hasNext();)
                   {
                       MembEntryWrapper temp = (MembEntryWrapper)it.next();
                       if(((MembEntryWrapper)temp).getGatewayInfo().getIntfName().equals(oldName))
                       {
                           ((MembEntryWrapper)temp).getGatewayInfo().setIntfName(newName);
                           ((MembEntryWrapper)temp).setLabel(newName + " (" + intfNum + ")");
                       }
                   }
                }

                // Failover entries are renamed in place the same way, keeping their position in
                // the list.
                if(failoverEntries != null)
                {
                    for(Iterator it = failoverEntries.iterator(); it.hasNext();)
                    {
                        MembEntryWrapper temp = (MembEntryWrapper)it.next();
                        if(((MembEntryWrapper)temp).getGatewayInfo().getIntfName().equals(oldName))
                        {
                            ((MembEntryWrapper)temp).getGatewayInfo().setIntfName(newName);
                            ((MembEntryWrapper)temp).setLabel(newName + " (" + intfNum + ")");
                        }
                    }
                }

                // Routing table entries get the same in-place rename.
                if(routingTableEntries != null)
                {
                    for(Iterator it = routingTableEntries.iterator(); it.hasNext();)
                    {
                        MembEntryWrapper temp = (MembEntryWrapper) it.next();
                        if(((MembEntryWrapper)temp).getGatewayInfo().getIntfName().equals(oldName))
                        {
                            ((MembEntryWrapper)temp).getGatewayInfo().setIntfName(newName);
                            ((MembEntryWrapper)temp).setLabel(newName + " (" + intfNum + ")");
                        }
                    }
                }

                // Bandwidth entries get the same in-place rename, keeping their bandwidth value.
                if(intfBandwidthEntries != null)
                {
                    for(Iterator it = intfBandwidthEntries.iterator(); it.hasNext();)
                    {
                        MembEntryWrapper temp = (MembEntryWrapper)it.next();
                        if(((MembEntryWrapper)temp).getGatewayInfo().getIntfName().equals(oldName))
                        {
                            ((MembEntryWrapper)temp).getGatewayInfo().setIntfName(newName);
                            ((MembEntryWrapper)temp).setLabel(newName + " (" + intfNum + ")");
                        }
                    }
                }
            }
        }

        // The map is replaced only after the comparison, so the next call compares against these
        // names. The renames are applied before the member lists are rebuilt, so renamed entries
        // match by name and keep their state.
        curPhysNames = newPhysNames;

        // -------------

        // checking sticky connection must happen after recalculating
        // external interfaces.

        updateStickyConnection();

        // -------------

        updateLinkMonitors();

        // -------------

        updateRoutingMemberEntries(newIntfNames);
    }

    /**
     * Update the sticky setting for the interface changing.
     */
    private void updateStickyConnection()
    {
        // Disabled sets all three periods to 0; enabled replaces only a 0 with 180 and keeps any
        // other value, e.g. 60 stays 60.
        if(!isMultiWanEnabled())
        {
            setStickyPeriodTCP(0);
            setStickyPeriodUDP(0);
            setStickyPeriodOthers(0);
        }
        else
        {
            if(getStickyPeriodTCP() == 0)
            {
                setStickyPeriodTCP(180);
            }
            if(getStickyPeriodUDP() == 0)
            {
                setStickyPeriodUDP(180);
            }

            if(getStickyPeriodOthers() == 0)
            {
                setStickyPeriodOthers(180);
            }
        }
    }

    /**
     * Builds one wrapper per external interface (the whole physical and PPPoE list, then VLANs,
     * then LA interfaces). It reuses the existing LinkMonitorObj for each name so monitor settings
     * carry over, and creates a default one otherwise. Each wrapper is new, so its selection
     * starts at its default of true.
     */
    public void updateLinkMonitors()
    {
        ArrayList newLinkMonitors = new ArrayList();

        for (Iterator it = extIntfs.iterator(); it.hasNext();)
        {
            InterfaceObj intf = (InterfaceObj) it.next();
            String intfName = intf.getName();
            // locateLinkMonitor reads the current field, which is only replaced at the end, so the
            // lookup sees the previous monitors.
            LinkMonitorObj linkMonitorObj = locateLinkMonitor(intfName);
            if (linkMonitorObj == null)
            {
                linkMonitorObj = new LinkMonitorObj(intfName);
            }
            newLinkMonitors.add(new LinkMonitorWrapper(intfName, linkMonitorObj));
        }

        if(extVlanIntfs != null)
        {
            for(Iterator vlan = extVlanIntfs.iterator(); vlan.hasNext();)
            {
                VLANIfObj vi = (VLANIfObj)vlan.next();
                String vifName = vi.getName();
                LinkMonitorObj vifMonitorObj = locateLinkMonitor(vifName);
                if(vifMonitorObj == null)
                {
                    vifMonitorObj = new LinkMonitorObj(vifName);
                }

                newLinkMonitors.add(new LinkMonitorWrapper(vifName, vifMonitorObj));
            }
        }

        if(extLAIntfs != null)
        {
            for(Iterator itera = extLAIntfs.iterator(); itera.hasNext();)
            {
                LAIfObj li = (LAIfObj)itera.next();
                String liName = li.getName();
                LinkMonitorObj liMonitorObj = locateLinkMonitor(liName);
                if(liMonitorObj == null)
                {
                    liMonitorObj = new LinkMonitorObj(liName);
                }

                newLinkMonitors.add(new LinkMonitorWrapper(liName, liMonitorObj));
            }
        }

        // Monitors for interfaces no longer present are dropped because they are not copied into
        // the new list.
        linkMonitors = newLinkMonitors;
    }

    /**
     * Returns the first physical or secondary PPPoE interface with exactly that name, or null when
     * none matches; entries with neither part are not matched.
     */
    private InterfaceObj locateExtIntf(String name)
    {
        for (Iterator it = extIntfs.iterator(); it.hasNext();)
        {
            InterfaceObj intf = (InterfaceObj) it.next();

            // skip interfaces that are neither physical nor secondary PPPoE.
            if(intf.getPhysicalIfObj() == null && intf.getSecPppoeIfObj() == null)
            {
                continue;
            }

            if (intf.getName().equals(name))
            {
                return intf;
            }
        }
        return null;
    }

    /**
     * Returns null when there is no VLAN list or no VLAN with that exact name.
     */
    private VLANIfObj locateExtVlanIntf(String name)
    {
        if(extVlanIntfs == null)
        {
            return null;
        }

        for(Iterator it = extVlanIntfs.iterator(); it.hasNext();)
        {
            VLANIfObj intf = (VLANIfObj) it.next();
            if(intf.getName().equals(name))
            {
                return intf;
            }
        }
        return null;
    }

    /**
     * Returns null when there is no LA list or no LA interface with that exact name.
     */
    private LAIfObj locateExtLAIntf(String name)
    {
        if(extLAIntfs == null)
        {
            return null;
        }

        for(Iterator it = extLAIntfs.iterator(); it.hasNext();)
        {
            LAIfObj lif = (LAIfObj) it.next();
            if(lif.getName().equals(name))
            {
                return lif;
            }
        }
        return null;
    }

    /**
     * Matches on the monitor object's own interface name rather than the wrapper label, and
     * returns the first match or null.
     */
    private LinkMonitorObj locateLinkMonitor(String intfName)
    {
        for (Iterator it = linkMonitors.iterator(); it.hasNext();)
        {
            LinkMonitorWrapper monitorData = (LinkMonitorWrapper) it.next();
            if (monitorData.getLinkMonitorObj().getIntfName().equals(intfName))
            {
                return monitorData.getLinkMonitorObj();
            }
        }
        return null;
    }

    /**
     * Returns 0 when the list is null, otherwise the number of selected wrappers; isSelected
     * returns a Boolean that is unboxed for the test.
     */
    public int selRoundRobinCount()
    {
        if(roundRobinEntries == null)
        {
            return 0;
        }

        int count = 0;
        for(Iterator it = roundRobinEntries.iterator(); it.hasNext();)
        {
            if(((MembEntryWrapper)it.next()).isSelected())
            {
                count++;
            }
        }

        return count;
    }

    /**
     * Same count as selRoundRobinCount, for the routing table list.
     */
    public int selRoutingTableCount()
    {
        if(routingTableEntries == null)
        {
            return 0;
        }

        int count = 0;
        for(Iterator it = routingTableEntries.iterator(); it.hasNext();)
        {
            if(((MembEntryWrapper)it.next()).isSelected())
            {
                count++;
            }
        }

        return count;
    }

    /**
     * Same count, for the failover list.
     */
    public int selFailoverCount()
    {
        if(failoverEntries == null)
        {
            return 0;
        }

        int count = 0;
        for(Iterator it = failoverEntries.iterator(); it.hasNext();)
        {
            if(((MembEntryWrapper)it.next()).isSelected())
            {
                count++;
            }
        }

        return count;
    }

    /**
     * Same count, for the bandwidth list.
     */
    public int selIntfBandwidthCount()
    {
        if(intfBandwidthEntries == null)
        {
            return 0;
        }

        int count = 0;
        for(Iterator it = intfBandwidthEntries.iterator(); it.hasNext();)
        {
            if(((MembEntryWrapper)it.next()).isSelected())
            {
                count++;
            }
        }

        return count;
    }

    /**
     * Serialization of data to PropManager. Please be sure all validation
     *  is done before calling commit method.
     */
    public void commit()
    {
        // Set to global loadbalance rules, remove old ones first.
        GlobalLoadBalanceObj lbps = (GlobalLoadBalanceObj) propManager.getProp("load-balance", "LBIG");
        // The stored LBIG object is reused when present, otherwise a new one is created; its
        // gateway list is cleared either way before the selected entries of the active method are
        // added.
        if(lbps == null)
        {
            lbps = new GlobalLoadBalanceObj("LBIG");
        }

        lbps.clearGatewayInfos();
        if (multiWanMethod == 1)
        {
            lbps.setAlgorithm(1);
            for(Iterator it = roundRobinEntries.iterator(); it.hasNext();)
            {
                MembEntryWrapper c = (MembEntryWrapper) it.next();
                if(c.isSelected())
                {
                    // The wrapper's own GatewayInfo object is added, so the committed data is
                    // exactly what the panel edited.
                    lbps.addGatewayInfo(c.getGatewayInfo());
                }
            }
        }
        else if (multiWanMethod == 2)
        {
            // Only the selected failover entries are committed, in list order.
            lbps.setAlgorithm(2); // failover method
            for(Iterator it = failoverEntries.iterator(); it.hasNext();)
            {
                MembEntryWrapper c = (MembEntryWrapper) it.next();
                if(c.isSelected())
                {
                    lbps.addGatewayInfo(c.getGatewayInfo());
                }
            }
        }
        else if (multiWanMethod == 4)
        {
            // Only the selected bandwidth entries are committed, each with the bandwidth the
            // helper filled in.
            lbps.setAlgorithm(4); // bandwidth controller
            for(Iterator it = intfBandwidthEntries.iterator(); it.hasNext();)
            {
                MembEntryWrapper c = (MembEntryWrapper) it.next();
                if(c.isSelected())
                {
                    lbps.addGatewayInfo(c.getGatewayInfo());
                }
            }
        }
        else if (multiWanMethod == 5)
        {
            // Only the selected routing table entries are committed.
            lbps.setAlgorithm(5); // routing table
            for(Iterator it = routingTableEntries.iterator(); it.hasNext();)
            {
                MembEntryWrapper c = (MembEntryWrapper) it.next();
                if(c.isSelected())
                {
                    lbps.addGatewayInfo(c.getGatewayInfo());
                }
            }
        }
        else
        {
            // this is a trick, automatically change to this method.
            lbps.setAlgorithm(5); // automatically go routing table method now
            // setup it with default setting
            // please refer to "isMultiWanEnabled()".
            for(Iterator it = extIntfs.iterator(); it.hasNext();)
            {
                // For a method outside 1, 2, 4 and 5 the member lists are ignored and every
                // external interface is added directly with 0 as the last argument; physical
                // interfaces bring their gateway and secondary PPPoE ones bring null.
                InterfaceObj intfObj = (InterfaceObj)it.next();
                if(intfObj.getPhysicalIfObj() != null)
                {
                    lbps.addGatewayInfo(intfObj.getName(), intfObj.getPhysicalIfObj().getGateway(), 0);
                }

                if(intfObj.getSecPppoeIfObj() != null)
                {
                    // The secondary PPPoE interface is added without a gateway.
                    lbps.addGatewayInfo(intfObj.getName(), null, 0);
                }
            }

            // add the vlan interfaces
            if(extVlanIntfs != null)
            {
                for(Iterator vlan = extVlanIntfs.iterator(); vlan.hasNext();)
                {
                    VLANIfObj vif = (VLANIfObj)vlan.next();
                    // VLANs are added with their own gateway after the physical and PPPoE
                    // interfaces.
                    lbps.addGatewayInfo(vif.getName(), vif.getGateway(), 0);
                }
            }

            if(extLAIntfs != null)
            {
                for(Iterator itera = extLAIntfs.iterator(); itera.hasNext();)
                {
                    LAIfObj lif = (LAIfObj)itera.next();
                    // LA interfaces are added last, with their gateway.
                    lbps.addGatewayInfo(lif.getName(), lif.getGateway(), 0);
                }
            }
        }

        // Puts LBIG back into the property manager whether or not it was fetched from there.
        propManager.putProp(lbps);

        // This and the following writes go into the shared system parameters object, so other
        // holders of it see them at once.
        cacheSystParamsObj.setFailbackGracePeriod(failbackGracePeriod);

        // -------------
        // update sticky connection
        // -------------

        cacheSystParamsObj.setStickyPeriodTCP(getStickyPeriodTCP());
        cacheSystParamsObj.setStickyPeriodUDP(getStickyPeriodUDP());
        cacheSystParamsObj.setStickyPeriodOthers(getStickyPeriodOthers());

        // -------------

        // update link monitor, must be updated by SystParamsObj.

        MonitorDConfObj monitorDObj = cacheSystParamsObj.getMonitorDConfObj();
        // The monitor config is cleared and refilled from the current monitor list, so monitors
        // for removed interfaces disappear from it.
        monitorDObj.clearLinkMonitors();

        LinkMonitorObj[] lkmntrs = getAllLinkMonitorObjs();
        for (int i = 0; i < lkmntrs.length; i++)
        {
            monitorDObj.addLinkMonitor(lkmntrs[i]);
        }

        // ------------- 

        int lmtrMethod = 5;
        // Maps 1, 2 and 4 through and stores 5 for any other value, matching the algorithm written
        // to LBIG above; e.g. method 3 gives algorithm 5 and a stored method of 5.
        if(multiWanMethod == 1)
        {
            lmtrMethod = 1;
        }
        else if(multiWanMethod == 2)
        {
            lmtrMethod = 2;
        }
        else if(multiWanMethod == 4)
        {
            lmtrMethod = 4;
        }
        cacheSystParamsObj.setMultiWan(lmtrMethod);

        // -------------
        // alarm object
        // -------------

        propManager.putProp(clonedMultiWanAlarmObj);
    }

    /**
     * Deletes LBIG when it exists, sets the grace and sticky periods to 0, and sets the stored
     * method to 0. Link monitors are still written from the current list, while the member lists
     * and the alarm object are not written.
     */
    public void disableThenCommit() {
        // update load blance table
        GlobalLoadBalanceObj lbObj = (GlobalLoadBalanceObj) propManager.getProp("load-balance", "LBIG");
        if(lbObj != null)
        {
            propManager.delProp(lbObj);
        }

        // clear fail back
        cacheSystParamsObj.setFailbackGracePeriod(0);

        // update sticky connection
        cacheSystParamsObj.setStickyPeriodTCP(0);
        cacheSystParamsObj.setStickyPeriodUDP(0);
        cacheSystParamsObj.setStickyPeriodOthers(0);

        // update link monitor, must be updated by SystParamsObj.

        MonitorDConfObj monitorDObj = cacheSystParamsObj.getMonitorDConfObj();
        // Monitors are cleared and rewritten as in commit, so the monitor config stays in step
        // with the interfaces even when multi-WAN is turned off.
        monitorDObj.clearLinkMonitors();

        LinkMonitorObj[] lkmntrs = getAllLinkMonitorObjs();
        for (int i = 0; i < lkmntrs.length; i++)
        {
            monitorDObj.addLinkMonitor(lkmntrs[i]);
        }

        // 0 matches none of the methods 1, 2, 4 and 5; initData reads the stored method only when
        // more than one external interface exists.
        cacheSystParamsObj.setMultiWan(0);
    }

    /**
     * Shares the property manager, system parameters and interface lists with this object, and
     * copies the number-to-name map. Member wrappers are cloned, monitor wrappers are rebuilt
     * around cloned monitor objects, and scalar settings are copied, so list edits on the copy
     * leave this object's lists unchanged.
     */
    public Object clone()
    {
        MultiWanSettingUI c = new MultiWanSettingUI();

        // reference only, don't need to clone
        c.propManager = this.propManager;
        c.cacheSystParamsObj = this.cacheSystParamsObj;
        // A new map is made so that updateIntf replacing or comparing names on one object does not
        // affect the other.
        c.curPhysNames = new LinkedHashMap(this.curPhysNames);

        // referece only, don't need to clone
        c.extIntfs = this.extIntfs;

        // The VLAN and LA lists are shared, but updateIntf assigns new lists rather than changing
        // them, so one object's update does not change the other's.
        c.extVlanIntfs = this.extVlanIntfs;

        c.extLAIntfs = this.extLAIntfs;

        // need to clone
        if (this.roundRobinEntries != null)
        {
            c.roundRobinEntries = new ArrayList();

            for (Iterator it = roundRobinEntries.iterator(); it.hasNext();)
            {
                MembEntryWrapper entry = (MembEntryWrapper) it.next();
                // Each entry is copied through MembEntryWrapper.clone, which gives the copy its
                // own GatewayInfo from clone().
                c.roundRobinEntries.add(entry.clone());
            }
        }

        if (this.failoverEntries != null)
        {
            c.failoverEntries = new ArrayList();

            for (Iterator it = failoverEntries.iterator(); it.hasNext();)
            {
                MembEntryWrapper entry = (MembEntryWrapper) it.next();
                c.failoverEntries.add(entry.clone());
            }
        }

        if (this.intfBandwidthEntries != null)
        {
            c.intfBandwidthEntries = new ArrayList();

            for(Iterator it = intfBandwidthEntries.iterator(); it.hasNext();)
            {
                MembEntryWrapper entry = (MembEntryWrapper) it.next();
                c.intfBandwidthEntries.add(entry.clone());
            }
        }

        if (this.routingTableEntries != null)
        {
            c.routingTableEntries = new ArrayList();

            for (Iterator it = routingTableEntries.iterator(); it.hasNext();)
            {
                MembEntryWrapper entry = (MembEntryWrapper) it.next();
                c.routingTableEntries.add(entry.clone());
            }
        }

        // need to clone.
        c.setMultiWanMethod(this.getMultiWanMethod());
        c.setFailbackGracePeriod(this.getFailbackGracePeriod());
        c.setStickyPeriodTCP(this.getStickyPeriodTCP());
        c.setStickyPeriodUDP(this.getStickyPeriodUDP());
        c.setStickyPeriodOthers(this.getStickyPeriodOthers());
        // The alarm object is passed by reference, so both objects hold the same AlarmActionObj.
        c.setClonedMultiWanAlarmObj(this.getClonedMultiWanAlarmObj());

        // need to clone
        c.linkMonitors = new ArrayList();

        for (Iterator it = linkMonitors.iterator(); it.hasNext();)
        {
            LinkMonitorWrapper entry = (LinkMonitorWrapper) it.next();
            // The copied wrapper keeps the label and selection and gets a monitor object from
            // clone().
            LinkMonitorWrapper copy = new LinkMonitorWrapper(entry.getLabel(),
                    (LinkMonitorObj) entry.getLinkMonitorObj().clone());
            copy.setSelected(entry.isSelected());
            c.linkMonitors.add(copy);
        }
        return c;
    }

    /**
     * True only in round robin mode when the selected entries do not all share one weight. Each
     * weight is compared with the first selected entry's weight, and null counts as its own value.
     * For example, [1, 1, 1] gives false, [1, 2] true, [null, 1] true, [null, null] false, and no
     * selection false.
     */
    public boolean isNonEqualWeightedRoundRobin()
    {
        // is round robin mode ?
        if(multiWanMethod != 1 || roundRobinEntries == null)
        {
            return false;
        }

        // check all selected entries.
        ArrayList list = new ArrayList();
        for(Iterator it = roundRobinEntries.iterator(); it.hasNext();)
        {
            MembEntryWrapper temp = (MembEntryWrapper) it.next();
            if(temp.isSelected())
            {
                list.add(temp.getGatewayInfo());
            }
        }

        // nothing is selected, so the result is false.
        if(list.size() == 0)
        {
            return false;
        }

        // set a reference data for compare.
        Integer baseLine = ((GatewayInfo)list.get(0)).getWeight();

        // loop through all elements, if one of them is not equal
        // to base, it returns true.
        for(Iterator it = list.iterator(); it.hasNext();)
        {
            GatewayInfo c = (GatewayInfo) it.next();

            // A null baseline matches only other null weights; any set weight makes the result
            // true.
            if (baseLine == null)
            {
                if (c.getWeight() != null)
                {
                    return true;
                }
            }
            else
            {
                if (c.getWeight() == null || !baseLine.equals(c.getWeight()))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Pairs a GatewayInfo with a selection flag and a display label. toString returns the label so
     * a list component can show it. A wrapper starts selected, and the constructor requires a
     * non-null GatewayInfo.
     */
    public static class MembEntryWrapper implements Cloneable
    {
        private Boolean selected = new Boolean(true);

        private String label = "";

        private GatewayInfo gatewayInfo;

        public MembEntryWrapper(GatewayInfo gatewayInfo)
        {
            Assert.isTrue(gatewayInfo != null);
            this.gatewayInfo = gatewayInfo;
        }

        /**
         * Leaves gatewayInfo null until clone sets it; used only by clone.
         */
        private MembEntryWrapper()
        {
            // only for clone usage.
        }

        public String toString()
        {
            return label;
        }

        public Boolean isSelected()
        {
            return selected;
        }

        public void setSelected(Boolean selected)
        {
            this.selected = selected;
        }

        public String getLabel()
        {
            return label;
        }

        public void setLabel(String label)
        {
            this.label = label;
        }

        public GatewayInfo getGatewayInfo()
        {
            return gatewayInfo;
        }

        public void setGatewayInfo(GatewayInfo info)
        {
            this.gatewayInfo = info;
        }

        /**
         * Copies the Boolean and the label by reference, which is enough since both are immutable,
         * and gives the copy its own GatewayInfo from clone().
         */
        public Object clone()
        {
            MembEntryWrapper c = new MembEntryWrapper();
            c.setSelected(this.isSelected());
            c.setLabel(this.getLabel());
            c.gatewayInfo = (GatewayInfo) this.gatewayInfo.clone();
            return c;
        }
    }

    /**
     * Pairs a LinkMonitorObj with a label and a selection flag. equals compares labels, while
     * compareTo orders by the monitor's interface name. The constructor requires both a label and
     * a monitor object.
     */
    public static class LinkMonitorWrapper implements Comparable
    {
        private Boolean selected = new Boolean(true);

        private String label = "";

        private LinkMonitorObj linkMonitorObj;

        public LinkMonitorWrapper(String label, LinkMonitorObj linkMonitorObj)
        {
            Assert.isTrue(label != null);
            Assert.isTrue(linkMonitorObj != null);

            this.label = label;
            this.linkMonitorObj = linkMonitorObj;
        }

        public String toString()
        {
            return getLabel();
        }

        public Boolean isSelected()
        {
            return this.selected;
        }

        public void setSelected(Boolean val)
        {
            this.selected = val;
        }

        public String getLabel()
        {
            return this.label;
        }

        public void setLabel(String label)
        {
            this.label = label;
        }

        public LinkMonitorObj getLinkMonitorObj()
        {
            return this.linkMonitorObj;
        }

        /**
         * Two wrappers are equal when their labels match, whatever their monitor objects or
         * selection; null or any other type gives false.
         */
        public boolean equals(Object otherObj)
        {
            if (otherObj == null) return false;

            if (!(otherObj instanceof LinkMonitorWrapper)) return false;

            return this.toString().equals(otherObj.toString());
        }

        /**
         * Casts the argument, so an object that is not a LinkMonitorWrapper throws
         * ClassCastException. The order is String.compareTo on interface names, so "eth10" sorts
         * before "eth2".
         */
        public int compareTo(Object o1)
        {
            LinkMonitorWrapper monitorWrapper2 = (LinkMonitorWrapper) o1;
            String intfName2 = monitorWrapper2.linkMonitorObj.getIntfName();
            return this.linkMonitorObj.getIntfName().compareTo(intfName2);
        }
    }
}
