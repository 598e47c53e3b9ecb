/*
 * Holds an editable copy of the multi-WAN load-balancing settings and writes them back to the
 * property manager. The constructor keeps the external interfaces, VLANs and link aggregations.
 * initData then loads the stored LBIG gateway list, sticky periods, link monitors and alarm
 * action. Four member lists, one per balancing method, are kept in step with the interface set, so
 * switching methods keeps earlier choices; updateIntf and updateMultiWanExternalIntfName reconcile
 * them after interface changes. commit writes the current method's list and the shared values
 * back, disableThenCommit removes LBIG and zeroes them, and clone gives a separately editable copy
 * of the lists.
 */
package com.oblato.vpm.data.wrapper;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.GlobalLoadBalanceObj.GatewayInfo;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.LinkMonitorObj.ProbeType;
import com.oblato.vpm.data.LinkMonitorObj.Target;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.MonitorDConfObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class MultiWanSettingUI implements Cloneable {

	static Logger logger = Logger.getLogger(MultiWanSettingUI.class);

	private IPropertyManager propManager;

	/**
	 * Maps a physical interface number to the name that interface had at the last scan. updateIntf
	 * compares it with a fresh map to spot renames, e.g. number 2 mapped first to "wan1" and later
	 * to "isp".
	 */
	private LinkedHashMap<Integer, String> curPhysNames = new LinkedHashMap<>();

	/**
	 * The system parameters object passed in. commit and disableThenCommit write sticky periods,
	 * grace period, link monitors and the multi-WAN value straight into it.
	 */
	private SystemParamsObj cacheSystParamsObj;

	// interface
	private ArrayList<InterfaceObj> externalInterfacesList;
	/**
	 * Null when the caller passed no VLAN list, otherwise possibly empty; every reader checks for
	 * null first.
	 */
	private ArrayList<VLANIfObj> extVlanIntfs = null;
	/**
	 * Same null rule as extVlanIntfs, holding the external link aggregation interfaces.
	 */
	private ArrayList<LAIfObj> extLAIntfs = null;
			
	// method
	private int multiWanMethod = 5;
	/**
	 * Each of the four lists holds one wrapper per interface name and serves one method value: 1
	 * round robin, 2 failover, 4 interface bandwidth, 5 routing table. They are only built while
	 * isMultiWanEnabled holds.
	 */
	private ArrayList<MembEntryWrapper> roundRobinEntries = null; // weighted round robin 
	private ArrayList<MembEntryWrapper> failoverEntries = null;
	private ArrayList<MembEntryWrapper> intfBandwidthEntries = null; //interface bandwidth
	private ArrayList<MembEntryWrapper> routingTableEntries = null;
	private int failbackGracePeriod = 0;

	// probe
	private ArrayList<LinkMonitorWrapper> linkMonitors = new ArrayList<>(); 
	
	// sticky connection
	private int stickyPeriodTCP = 0;
	/**
	 * initData turns a stored 0 into 180. updateStickyConnection later zeroes all three when
	 * multi-WAN is off and restores 180 for any zero when it is on.
	 */
	private int stickyPeriodUDP = 0;
	private int stickyPeriodOthers = 0;

	// notification
	private AlarmActionObj clonedMultiWanAlarmObj;

	/**
	 * Read from the modem object in the property manager's system parameters; in this class it is
	 * only set and carried over by clone.
	 */
	private boolean modemFailoverEnabled = false;
	/**
	 * True when ConfigUtils reports a version below 12.0. It picks the default method, decides
	 * whether loaded link monitors are reconciled with the interfaces, and sets how new
	 * routing-table members and new link monitors start.
	 */
	private boolean isBelow12_0Mode = true;


	public MultiWanSettingUI(
			IPropertyManager propManager, 
			SystemParamsObj systemParamsObj,
			InterfaceObj[] interfaceObjs,
			ArrayList<VLANIfObj> vlanIfs,
			ArrayList<LAIfObj>laIfs) {
		// Only these three arguments are required; vlanIfs and laIfs may be null.
		Assert.isTrue(propManager != null);
		Assert.isTrue(systemParamsObj != null);
		Assert.isTrue(interfaceObjs != null);

		this.propManager = propManager;
		this.cacheSystParamsObj = systemParamsObj;

		// In 12.0+ mode the starting method is 2 instead of 5; initData replaces it with the
		// stored value when multi-WAN is enabled.
		this.isBelow12_0Mode = ConfigUtils.isBelowVersion120(this.propManager);
		if ( !this.isBelow12_0Mode ) {
			multiWanMethod = 2;
		}

		// The modem setting comes from the property manager's own system-parameters entry, not
		// from systemParamsObj.
		ModemObj modemObj = ((SystemParamsObj)(propManager.getProp("system-parameters",""))).getModemObj();		
		if (null != modemObj) {
			this.modemFailoverEnabled = modemObj.isEnabled();
		}

		// interface list
		externalInterfacesList = new ArrayList<>();
		ArrayList<InterfaceObj> secpppoeIfObjList = new ArrayList<>();;

		// An interface with an enabled physical/wireless object is kept only if it is external.
		// One without such an object, or with a disabled one, is kept when it has a secondary
		// PPPoE object.
		for (InterfaceObj intfobj : interfaceObjs) {
			IPhysicalWirelessInterface phyobj = intfobj.getIPhysicalWirelessInterfaceObject(true);
			if ( phyobj != null && phyobj.getEnabled() ) {
				if (phyobj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
					externalInterfacesList.add(intfobj);
				}
			} else if ( intfobj.getSecPppoeIfObj() != null) {
				secpppoeIfObjList.add(intfobj);								
			}
		}
		
    	// Add the Non-HA interfaces firstly, then add the secpppoe interface
    	externalInterfacesList.sort(new ConfigUtils.nonHaIntfComparator());
    	// Secondary PPPoE interfaces are sorted on their own and appended after the others, so
    	// they always come last in externalInterfacesList.
    	secpppoeIfObjList.sort(new ConfigUtils.secPppoeIntComparator());
    	externalInterfacesList.addAll(secpppoeIfObjList);

		// A null vlanIfs leaves extVlanIntfs null rather than empty; VLANs whose property is null
		// or not external are dropped.
		extVlanIntfs = null;
		if (vlanIfs != null) {
			extVlanIntfs = new ArrayList<>();
			for (VLANIfObj vlanObj : vlanIfs) {
				String vifProp = vlanObj.getVifProp();
				if (vifProp != null && vifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					extVlanIntfs.add(vlanObj);
				}
			}
		}
		extLAIntfs = null;
		if (laIfs != null) {
			extLAIntfs = new ArrayList<>();
			for (LAIfObj laObj : laIfs) {
				String ifProp = laObj.getIfProp();
				if (ifProp != null && ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					extLAIntfs.add(laObj);
				}
			}
		}
		
		// initData must run last, because isMultiWanEnabled and the member and monitor builders
		// read the interface lists filled above.
		initData();
	}


	private MultiWanSettingUI() {
	}

	/**
	 * Loads stored settings into the editable fields. With multi-WAN on, the LBIG gateways become
	 * the list for the stored method, and other external interfaces are appended unselected.
	 * updateRoutingMemberEntries then builds the other three lists, where non-modem interfaces
	 * start selected because no previous list exists. Example: three external physical interfaces
	 * wan1, wan2, wan3, LBIG holding only wan1, method 2. The failover list is wan1 selected, wan2
	 * and wan3 unselected, and the round robin list has all three selected.
	 */
	private void initData() {

		// multi-plan
		if (isMultiWanEnabled()) {

			// The stored method is taken even if LBIG is missing. In that case no list is seeded
			// here and all four are built fresh below.
			multiWanMethod = cacheSystParamsObj.getMultiWan();
			GlobalLoadBalanceObj lbObj = (GlobalLoadBalanceObj)propManager.getProp("load-balance","LBIG");
			if (null == lbObj) {
				logger.warn("Could not locate global load balance: LBIG");
			} else {
				ArrayList<MembEntryWrapper> entries = new ArrayList<>();

				for (int i = 0; i < lbObj.getGatewayInfos().length; i++) {
					// The wrapper gets a clone of each stored gateway, so edits act on the copy
					// until commit puts gateways back.
					GatewayInfo gwInfo = (GatewayInfo)((lbObj.getGatewayInfos()[i]).clone());
					MembEntryWrapper  entry = new MembEntryWrapper(gwInfo);

					// A gateway name is matched first against external interfaces, then VLANs,
					// then link aggregations. A name found nowhere is logged and not added, so
					// stale LBIG members drop out of the list.
					InterfaceObj intfObj = locateExternalInterface(lbObj.getGatewayInfos()[i].getIntfName());
					if (intfObj != null) {
						if (intfObj.getIPhysicalWirelessInterfaceObject(false) != null) {
							entry.setLabel(intfObj.getName() + " (" + intfObj.getIPhysicalWirelessInterfaceObject(false).getIfNumDispName() + ")");
							entries.add(entry);
						} else if (intfObj.getSecPppoeIfObj() != null) {
							entry.setLabel(intfObj.getName());
							entries.add(entry);							
						}
					} else {
						boolean found = false;

						VLANIfObj vlanObj = locateExtVlanIntf(lbObj.getGatewayInfos()[i].getIntfName());
						if (vlanObj != null) {
							entry.setLabel(vlanObj.getName());
							entries.add(entry);
							found = true;
						}

						if (!found) {
							LAIfObj laObj = locateExtLAIntf(lbObj.getGatewayInfos()[i].getIntfName());
							if (laObj != null) {
								entry.setLabel(laObj.getName());
								entries.add(entry);
								found = true;
							}
						}

						if (!found) {
							logger.warn("Interface: " + gwInfo.getIntfName() + " contained in the LBIG does not exist.");
						}
					}
				}

				// Interfaces missing from LBIG are appended. Because entries is non-null here,
				// getMembEntryWrapper creates them unselected. An entry it finds already is
				// returned as is, so contains prevents a duplicate.
				if ( externalInterfacesList != null ) {
					for (InterfaceObj intfObj : externalInterfacesList) {
						MembEntryWrapper entry = getMembEntryWrapper(entries, intfObj, intfObj.getName());
						if (!entries.contains(entry)) {
							entries.add(entry);
						}
					}
				}

				if (extVlanIntfs != null) {
					for (VLANIfObj vlanIf : extVlanIntfs) {
						MembEntryWrapper entry = getMembEntryWrapper(entries, vlanIf, vlanIf.getName());
						if (!entries.contains(entry)) {
							entries.add(entry);
						}
					}
				}

				if (extLAIntfs != null) {
					for (LAIfObj laIf : extLAIntfs) {
						MembEntryWrapper entry = getMembEntryWrapper(entries, laIf, laIf.getName());
						if (!entries.contains(entry)) {
							entries.add(entry);
						}
					}
				}

				// Only the list for the stored method is seeded; any other value leaves all four
				// null until updateRoutingMemberEntries runs.
				if (multiWanMethod == 1) {
					roundRobinEntries = entries;
				} else if (multiWanMethod == 2) {
					failoverEntries = entries;
				} else if (multiWanMethod == 4) {
					intfBandwidthEntries = entries;
				} else if (multiWanMethod == 5) {
					routingTableEntries = entries;
				}
			}
		}

		// get all roundRobinEntries, failoverEntries, intfBandwidthEntries and routingTableEntries
		updateRoutingMemberEntries(null);
		
		// sticky connection
		stickyPeriodTCP = cacheSystParamsObj.getStickyPeriodTCP();
		// A stored sticky period of 0 is shown as 180.
		if (stickyPeriodTCP == 0) {
			stickyPeriodTCP = 180;
		}

		stickyPeriodUDP = cacheSystParamsObj.getStickyPeriodUDP();
		if (stickyPeriodUDP == 0) {
			stickyPeriodUDP = 180;
		}

		stickyPeriodOthers = cacheSystParamsObj.getStickyPeriodOthers();
		if (stickyPeriodOthers == 0) {
			stickyPeriodOthers = 180;
		}

		// fail back grace period
		failbackGracePeriod = cacheSystParamsObj.getFailbackGracePeriod();

		// link monitors
		MonitorDConfObj monitorDConfObj = cacheSystParamsObj.getMonitorDConfObj();
		// Every stored link monitor is wrapped with its own interface name as label, before any
		// reconciliation.
		Arrays.stream(monitorDConfObj.getLinkMonitors()).forEach((lmObj) -> {
			this.linkMonitors.add(new LinkMonitorWrapper(lmObj.getIntfName(), lmObj));
		});
		
		// Only below 12.0 are loaded monitors rebuilt to one per current interface; in 12.0+ mode
		// the stored set is kept as loaded.
		if (isBelow12_0Mode) {
			updateLinkMonitors();
		}

		// Seeds the number-to-name map that updateIntf later compares against; interfaces without
		// a physical object are not recorded.
		for (InterfaceObj intfObj : externalInterfacesList) {		
			String newName = intfObj.getName();
			if (intfObj.getPhysicalIfObj() != null) {
				Integer number = intfObj.getPhysicalIfObj().getIfNum();
				curPhysNames.put(number, newName);
			}
		}

		// The alarm action is edited on a clone, so the stored one changes only when commit puts
		// the clone back.
		clonedMultiWanAlarmObj = null;
		String event_name = "multi-wan event";
		AlarmActionObj multiWAlarmObj = (AlarmActionObj)propManager.getProp("alarm-action", event_name);
		if ( multiWAlarmObj != null ) {
			clonedMultiWanAlarmObj = (AlarmActionObj)multiWAlarmObj.clone();
		}
		// With no stored "multi-wan event" action, a default one is built with type SYSTEM,
		// severity 1 and event type "1".
		if (clonedMultiWanAlarmObj == null) {
			clonedMultiWanAlarmObj = new AlarmActionObj(event_name, "");
			clonedMultiWanAlarmObj.setType("SYSTEM");
			clonedMultiWanAlarmObj.setSeverity(1);
			clonedMultiWanAlarmObj.setEventType("1");
		}

		// Runs after updateLinkMonitors so monitors created there also get targets.
		updateTargetList();
	}

	/**
	 * For each monitor whose target list is empty, adds a PING target when ping is enabled and a
	 * TCP target when TCP is enabled, built from the monitor's own address and port fields.
	 * Monitors that already have targets are left alone. Targets are added to the list returned by
	 * getTargetList.
	 */
	private void updateTargetList() {
		for (LinkMonitorWrapper linkMonitorWrapper : this.linkMonitors) {
			LinkMonitorObj linkMonitorObj = linkMonitorWrapper.getLinkMonitorObj();
			List<Target> targetList = linkMonitorObj.getTargetList();
			if (!targetList.isEmpty()) continue;
			if (linkMonitorObj.isPingEnabled() ) {
				targetList.add(new LinkMonitorObj.Target(ProbeType.PING, linkMonitorObj.getPingAddr(), linkMonitorObj.getTcpPort(), "", false));
			}
			if (linkMonitorObj.isTcpEnabled() ) {
				targetList.add(new LinkMonitorObj.Target(ProbeType.TCP, linkMonitorObj.getTcpAddr(), linkMonitorObj.getTcpPort(), "", false));
			}
		}
	}


	// ui related methods
	public int getMultiWanMethod() {
		return multiWanMethod;
	}

	/**
	 * Stores the value as given, unlike updateMultiWanMethod. A value other than 1, 2, 4 or 5
	 * reaches the default branch in commit.
	 */
	public void setMultiWanMethod(int multiWanMethod) {
		this.multiWanMethod = multiWanMethod;
	}

	public int getFailbackGracePeriod() {
		return failbackGracePeriod;
	}

	public void setFailbackGracePeriod (int failbackGracePeriod) {
		this.failbackGracePeriod = failbackGracePeriod;
	}

	/**
	 * Returns the internal list itself, so a caller changing it changes this object's interface
	 * set.
	 */
	public ArrayList getExtIntfs() {
		return externalInterfacesList;
	}

	public ArrayList getRoundRobinEntries() {
		return roundRobinEntries;
	}

	public ArrayList getFailoverEntries() {
		return failoverEntries;
	}

	public ArrayList getRoutingTableEntries() {
		return routingTableEntries;
	}

	public ArrayList getIntfBandwidthEntries() {
		return intfBandwidthEntries;
	}

	public ArrayList<LinkMonitorWrapper> getLinkMonitors() {
		return linkMonitors;
	}

	public int getStickyPeriodTCP() {
		return stickyPeriodTCP;
	}

	public void setStickyPeriodTCP(int stickyPeriodTCP) {
		this.stickyPeriodTCP = stickyPeriodTCP;
	}

	public int getStickyPeriodUDP() {
		return stickyPeriodUDP;
	}

	public void setStickyPeriodUDP(int stickyPeriodUDP) {
		this.stickyPeriodUDP = stickyPeriodUDP;
	}

	public int getStickyPeriodOthers() {
		return stickyPeriodOthers;
	}

	public void setStickyPeriodOthers(int stickyPeriodOthers) {
		this.stickyPeriodOthers = stickyPeriodOthers;
	}

	public AlarmActionObj getClonedMultiWanAlarmObj() {
		return clonedMultiWanAlarmObj;
	}

	public void setClonedMultiWanAlarmObj(AlarmActionObj clonedMultiWanAlarmObj) {
		this.clonedMultiWanAlarmObj = clonedMultiWanAlarmObj;
	}

	// update methods
	public void updateMultiWanMethod(int methodValue) {

		// Normalizes the value: 1, 2 and 4 are kept, and anything else, e.g. 3 or 0, becomes 5.
		// The member lists are then refreshed against the current interfaces.
		if (methodValue == 1) {
			multiWanMethod = methodValue;
		} else if (methodValue == 2) {
			multiWanMethod = methodValue;
		} else if (methodValue == 4) {
			multiWanMethod = methodValue;
		} else {
			multiWanMethod = 5;
		}

		updateRoutingMemberEntries(null);
	}
	
	/**
	 * Does nothing while fewer than two external interfaces exist, leaving the four lists as they
	 * were; otherwise rebuilds each of them in turn.
	 */
	private void updateRoutingMemberEntries(ArrayList<String> removedIntfNames) {
		if (!isMultiWanEnabled()) {
			return;
		}

		updateRoundRobinMembers(removedIntfNames);
		updateFailoverMembers(removedIntfNames);
		updateIntfBandwidthMembers(removedIntfNames);
		updateRoutingTableMembers(removedIntfNames);

	}
	
	/**
	 * Rebuilds the round robin list in current interface order (external, then VLAN, then link
	 * aggregation), reusing the old wrapper for a name when one exists. Entries for names no
	 * longer present drop out. Interfaces with neither a physical/wireless nor a secondary PPPoE
	 * object are skipped.
	 */
	private void updateRoundRobinMembers(ArrayList<String> removedIntfNames) {
		
		ArrayList<MembEntryWrapper> newEntries = new ArrayList<>();
		ArrayList<MembEntryWrapper> oldEntries = this.roundRobinEntries;

		for (InterfaceObj intfObj : externalInterfacesList) {
		
			// if it is the deleting ETH member, continue
			if ((intfObj.getPhysicalWirelessInterfaceObj() == null) && (intfObj.getSecPppoeIfObj() == null)) {
				continue;
			}

			MembEntryWrapper entry = getMembEntryWrapper(oldEntries, intfObj, intfObj.getName());		
			newEntries.add(entry);
		}

		if (extVlanIntfs != null) {
			for (VLANIfObj vlanObj : extVlanIntfs) {

				MembEntryWrapper entry = getMembEntryWrapper(oldEntries, vlanObj, vlanObj.getName());		
				newEntries.add(entry);
			}
		}

		if (extLAIntfs != null) {
			for (LAIfObj laObj : extLAIntfs) {

				MembEntryWrapper entry = getMembEntryWrapper(oldEntries, laObj, laObj.getName());		
				newEntries.add(entry);
			}
		}

		this.roundRobinEntries = newEntries;
	}

	/**
	 * Returns the wrapper in entries whose gateway name equals intName, or else a new one with
	 * weight 1, the interface's gateway address and a label. A new wrapper starts selected only
	 * when there was no previous list and the interface is not a modem; when a list exists, a new
	 * interface joins unselected. Physical/wireless interfaces are labeled "name (display name)",
	 * e.g. name wan1 and display name X give "wan1 (X)"; others get the bare name.
	 */
	private MembEntryWrapper getMembEntryWrapper(ArrayList entries, Object intf, String intName) {

		MembEntryWrapper entry = null;

		if (null != entries) {
			for (int i = 0; i < entries.size(); i++) {
				if ( intName.equals( ((MembEntryWrapper)(entries.get(i))).getGatewayInfo().getIntfName() ) ) {
					entry = (MembEntryWrapper)entries.get(i);
					break;
				}
			}
		}

		if (null == entry) {
			GatewayInfo gatewayInfo = new GatewayInfo();
			gatewayInfo.setIntfName(intName);
			gatewayInfo.setWeight(1);

			entry = new MembEntryWrapper(gatewayInfo);

			if ( entries == null ) {	
				if ( isModemInterface(intf) ) {
					entry.setSelected(Boolean.FALSE);
				} else {
					entry.setSelected(Boolean.TRUE);
				}

			} else {
				entry.setSelected(Boolean.FALSE);
			}

			String ipAddress = "";
			String label = "";

			if ( intf instanceof InterfaceObj ) {
				if ( ((InterfaceObj)intf).getPhysicalWirelessInterfaceObj() != null ) {
					// Secondary PPPoE interfaces keep an empty gateway address.
					ipAddress = ((InterfaceObj)intf).getPhysicalWirelessInterfaceObj().getGateway();
					label = ((InterfaceObj)intf).getName() + " (" + ((InterfaceObj)intf).getPhysicalWirelessInterfaceObj().getIfNumDispName() + ")";
				} else if ( ((InterfaceObj)intf).getSecPppoeIfObj() != null ) {
					label = intName;
				}

			} else if ( intf instanceof VLANIfObj ) {
				ipAddress = ((VLANIfObj)intf).getGateway();
				label = intName;

			} else if ( intf instanceof LAIfObj ) {
				ipAddress = ((LAIfObj)intf).getGateway();
				label = intName;
			}
			
			gatewayInfo.setIP(ipAddress);
			entry.setLabel(label);
		}

		return entry;
	}
 
    /**
     * Only an InterfaceObj can count as a modem here; VLAN and link aggregation objects always
     * give false.
     */
    private boolean isModemInterface(Object intf) {
        if (intf instanceof InterfaceObj) {
            return ((InterfaceObj)intf).getModemIfObj() != null;
        }
        return false;
    }

	/**
	 * Unlike round robin, keeps the surviving old entries in their previous order and appends
	 * wrappers for new interfaces after them, so the existing relative order is preserved. An old
	 * entry survives when its name still matches an external interface, VLAN or link aggregation.
	 */
	private void updateFailoverMembers(ArrayList<String> removedIntfNames) {

		ArrayList<MembEntryWrapper> newEntries = new ArrayList<>();
		ArrayList<MembEntryWrapper> oldEntries = this.failoverEntries;

		// remove extra gateways
		if (oldEntries != null) {
			for (MembEntryWrapper entry : oldEntries) {
				// locateExternalInterface ignores interfaces with neither a physical/wireless nor
				// a secondary PPPoE object, so an entry naming such an interface is kept only if a
				// VLAN or link aggregation has that name.
				InterfaceObj intfObj = locateExternalInterface(entry.getGatewayInfo().getIntfName());
				boolean found = false;
				if ( intfObj != null ) {
					newEntries.add(entry);
					found = true;
				}
				if (!found) {
					VLANIfObj vlanObj = locateExtVlanIntf(entry.getGatewayInfo().getIntfName());
					if ( vlanObj != null ) {
						newEntries.add(entry);
						found = true;
					}
				}
				if (!found) {
					LAIfObj laObj = locateExtLAIntf(entry.getGatewayInfo().getIntfName());
					if ( laObj != null ) {
						newEntries.add(entry);
						found = true;
					}
				}
			}
		}

		for (InterfaceObj intfObj : externalInterfacesList) {
			String intfName = intfObj.getName();

			// if it is the deleting ETH member, continue
			if ((intfObj.getPhysicalWirelessInterfaceObj() == null) && (intfObj.getSecPppoeIfObj() == null)) {
				continue;
			}

			updateFailoverMemberEntries(newEntries, oldEntries, intfObj, intfName); 
		}

		if (extVlanIntfs != null) {
			for (VLANIfObj vlanObj : extVlanIntfs) {
				updateFailoverMemberEntries(newEntries, oldEntries, vlanObj, vlanObj.getName()); 
			}
		}

		if (extLAIntfs != null) {
			for (LAIfObj laObj : extLAIntfs) {
				updateFailoverMemberEntries(newEntries, oldEntries, laObj, laObj.getName()); 
			}
		}

		this.failoverEntries = newEntries;

	}
	
	/**
	 * Adds a wrapper for intName only if newEntries lacks one. A new wrapper has no weight set,
	 * gets the same label rules as getMembEntryWrapper, and starts selected only when there was no
	 * previous failover list and the interface is not a modem.
	 */
	private void updateFailoverMemberEntries(ArrayList<MembEntryWrapper> newEntries, ArrayList<MembEntryWrapper> oldEntries, Object intf, String intName) {

		boolean found = false;
		for (MembEntryWrapper entry : newEntries) {
			if ( entry.getGatewayInfo().getIntfName().equals(intName) ) {
				found = true;
				break;
			}
		}
		if (!found) {
			// this interface was newly added
			GatewayInfo gatewayInfo = new GatewayInfo();
			gatewayInfo.setIntfName(intName);

			MembEntryWrapper entry = new MembEntryWrapper(gatewayInfo);
			newEntries.add(entry);

			if ( oldEntries == null ) {
				if ( isModemInterface(intf) ) {
					entry.setSelected(Boolean.FALSE); 
				} else {
					entry.setSelected(Boolean.TRUE);
				}
			} else {
				entry.setSelected(Boolean.FALSE);
			}

			String ipAddress = "";
			String label = "";

			if ( intf instanceof InterfaceObj ) {
				if ( ((InterfaceObj)intf).getPhysicalWirelessInterfaceObj() != null ) {
					ipAddress = ((InterfaceObj)intf).getPhysicalWirelessInterfaceObj().getGateway();
					label = ((InterfaceObj)intf).getName() + " (" + ((InterfaceObj)intf).getPhysicalWirelessInterfaceObj().getIfNumDispName() + ")";
				} else if ( ((InterfaceObj)intf).getSecPppoeIfObj() != null ) {
					label = intName;
				}

			} else if ( intf instanceof VLANIfObj ) {
				ipAddress = ((VLANIfObj)intf).getGateway();
				label = intName;

			} else if ( intf instanceof LAIfObj ) {
				ipAddress = ((LAIfObj)intf).getGateway();
				label = intName;
			}

			gatewayInfo.setIP(ipAddress);
			entry.setLabel(label);
		}
	}

	/**
	 * Works like updateFailoverMemberEntries but ensures every entry has a bandwidth: a kept entry
	 * missing one is given 100 with a warning, and a new entry starts with 100.
	 */
	private void updateIntfBandwidthMemberEntries(ArrayList<MembEntryWrapper> newEntries, ArrayList<MembEntryWrapper> oldEntries, Object intf, String intName) {
		boolean found = false;
		for (MembEntryWrapper entry : newEntries) {
			if ( entry.getGatewayInfo().getIntfName().equals(intName) ) {
				found = true;
				if (null == entry.getGatewayInfo().getBandwidth()) {
					// interface bandwidth configuration is missing, use default value 10Mbps
					logger.warn("bandwidth is missing, use default 10 Mbps");
					entry.getGatewayInfo().setBandwidth(100);
				}
				break;
			}
		}
		if (!found) {
			// this interface was newly added
			GatewayInfo gatewayInfo = new GatewayInfo();
			gatewayInfo.setIntfName(intName);
			gatewayInfo.setBandwidth(100);

			MembEntryWrapper entry = new MembEntryWrapper(gatewayInfo);
			newEntries.add(entry);

			if ( oldEntries == null ) {
				if ( isModemInterface(intf) ) {
					entry.setSelected(Boolean.FALSE); 
				} else {
					entry.setSelected(Boolean.TRUE); 
				}
			} else {
				entry.setSelected(Boolean.FALSE); 
			}	

			String ipAddress = "";
			String label = "";

			if ( intf instanceof InterfaceObj ) {
				if ( ((InterfaceObj)intf).getPhysicalWirelessInterfaceObj() != null ) {
					ipAddress = ((InterfaceObj)intf).getPhysicalWirelessInterfaceObj().getGateway();
					label = ((InterfaceObj)intf).getName() + " (" + ((InterfaceObj)intf).getPhysicalWirelessInterfaceObj().getIfNumDispName() + ")";
				} else if ( ((InterfaceObj)intf).getSecPppoeIfObj() != null ) {
					label = intName;
				}

			} else if ( intf instanceof VLANIfObj ) {
				ipAddress = ((VLANIfObj)intf).getGateway();
				label = intName;

			} else if ( intf instanceof LAIfObj ) {
				ipAddress = ((LAIfObj)intf).getGateway();
				label = intName;
			}

			gatewayInfo.setIP(ipAddress);
			entry.setLabel(label);	
		}
	}

	/**
	 * Same keep-then-append rebuild as updateFailoverMembers, applied to the interface bandwidth
	 * list.
	 */
	private void updateIntfBandwidthMembers(ArrayList<String> removedIntfNames) {

		ArrayList<MembEntryWrapper> newEntries = new ArrayList<>();
		ArrayList<MembEntryWrapper> oldEntries = this.intfBandwidthEntries;

		if (oldEntries != null) {
			for (MembEntryWrapper entry : oldEntries) {
				InterfaceObj intfObj = locateExternalInterface(entry.getGatewayInfo().getIntfName());
				boolean found = false;
				if ( intfObj != null ) {
					newEntries.add(entry);
					found = true;
				}
				if (!found) {
					VLANIfObj vlanObj = locateExtVlanIntf(entry.getGatewayInfo().getIntfName());
					if ( vlanObj != null ) {
						newEntries.add(entry);
						found = true;
					}
				}
				if (!found) {
					LAIfObj laObj = locateExtLAIntf(entry.getGatewayInfo().getIntfName());
					if ( laObj != null ) {
						newEntries.add(entry);
						found = true;
					}
				}
			}
		}

		for (InterfaceObj intfObj : externalInterfacesList) {
			String intfName = intfObj.getName();
			// if it is the deleting ETH member, continue
			if ((intfObj.getPhysicalWirelessInterfaceObj() == null) && (intfObj.getSecPppoeIfObj() == null)) {
				continue;
			}

			updateIntfBandwidthMemberEntries(newEntries, oldEntries, intfObj, intfName); 
		}

		if (extVlanIntfs != null) {
			for (VLANIfObj vlanObj : extVlanIntfs) {
				updateIntfBandwidthMemberEntries(newEntries, oldEntries, vlanObj, vlanObj.getName()); 
			}
		}

		if (extLAIntfs != null) {
			for (LAIfObj laObj : extLAIntfs) {
				updateIntfBandwidthMemberEntries(newEntries, oldEntries, laObj, laObj.getName()); 
			}
		}

		this.intfBandwidthEntries = newEntries;
	}

	/**
	 * Adds a wrapper for intName if missing. Below 12.0 the selection rule matches the other
	 * methods. In 12.0+ mode a new non-modem interface is always selected, even when a routing
	 * table list already existed. Example: adding wan3 to an existing list gives wan3 selected in
	 * 12.0+ mode but unselected below 12.0.
	 */
	private void updateRoutingTableMembersEntries(ArrayList<MembEntryWrapper> newEntries, ArrayList<MembEntryWrapper> oldEntries, Object intf, String intName) {
		boolean found = false;
		for (MembEntryWrapper entry : newEntries) {
			if ( entry.getGatewayInfo().getIntfName().equals(intName) ) {
				found = true;
				break;
			}
		}
		if (!found) {
			// this interface was newly added
			GatewayInfo gatewayInfo = new GatewayInfo();
			gatewayInfo.setIntfName(intName);

			MembEntryWrapper entry = new MembEntryWrapper(gatewayInfo);
			newEntries.add(entry);

			if (isBelow12_0Mode) {
				if (oldEntries == null) {
					if ( isModemInterface(intf) ) {
						entry.setSelected(Boolean.FALSE); 
					} else {
						entry.setSelected(Boolean.TRUE); 
					}
				} else {
					entry.setSelected(Boolean.FALSE); 
				}
			} else {
				if ( isModemInterface(intf) ) {
					entry.setSelected(Boolean.FALSE); 
				} else {
					entry.setSelected(Boolean.TRUE);
				}
			}

			String ipAddress = "";
			String label = "";

			if ( intf instanceof InterfaceObj ) {
				if ( ((InterfaceObj)intf).getPhysicalWirelessInterfaceObj() != null ) {
					ipAddress = ((InterfaceObj)intf).getPhysicalWirelessInterfaceObj().getGateway();
					label = ((InterfaceObj)intf).getName() + " (" + ((InterfaceObj)intf).getPhysicalWirelessInterfaceObj().getIfNumDispName() + ")";
				} else if ( ((InterfaceObj)intf).getSecPppoeIfObj() != null ) {
					label = intName;
				}

			} else if ( intf instanceof VLANIfObj ) {
				ipAddress = ((VLANIfObj)intf).getGateway();
				label = intName;

			} else if ( intf instanceof LAIfObj ) {
				ipAddress = ((LAIfObj)intf).getGateway();
				label = intName;
			}

			gatewayInfo.setIP(ipAddress);
			entry.setLabel(label);
		}
	}

	/**
	 * Public, so callers can refresh only the routing table list; it does not check
	 * isMultiWanEnabled itself. Keeps surviving old entries in order and appends new interfaces.
	 */
	public void updateRoutingTableMembers(ArrayList<String> removedIntfNames) {
		ArrayList<MembEntryWrapper> newEntries = new ArrayList<>();
		ArrayList<MembEntryWrapper> oldEntries = this.routingTableEntries;

		if (oldEntries != null) {
			for (MembEntryWrapper entry : oldEntries) {
				InterfaceObj intfObj = locateExternalInterface(entry.getGatewayInfo().getIntfName());
				boolean found = false;
				if ( intfObj != null ) {
					newEntries.add(entry);
					found = true;
				}
				if (!found) {
					VLANIfObj vlanObj = locateExtVlanIntf(entry.getGatewayInfo().getIntfName());
					if ( vlanObj != null ) {
						newEntries.add(entry);
						found = true;
					}
				}
				if (!found) {
					LAIfObj laObj = locateExtLAIntf(entry.getGatewayInfo().getIntfName());
					if ( laObj != null ) {
						newEntries.add(entry);
						found = true;
					}
				}
			}
		}

		for (InterfaceObj intfObj : this.externalInterfacesList) {
			// skip interfaces with neither a physical/wireless nor a secondary PPPoE object
			if ((intfObj.getPhysicalWirelessInterfaceObj() == null) && (intfObj.getSecPppoeIfObj() == null)) {
				continue;
			}

			updateRoutingTableMembersEntries(newEntries, oldEntries, intfObj, intfObj.getName()); 
		}

		if (extVlanIntfs != null) {
			for (VLANIfObj vlanObj : extVlanIntfs) {
				updateRoutingTableMembersEntries(newEntries, oldEntries, vlanObj, vlanObj.getName()); 
			}
		}

		if (extLAIntfs != null) {
			for (LAIfObj laObj : extLAIntfs) {
				updateRoutingTableMembersEntries(newEntries, oldEntries, laObj, laObj.getName()); 
			}
		}

		this.routingTableEntries = newEntries;
	}


	/**
	 * Counts external interfaces, VLANs and link aggregations together, and multi-WAN is on when
	 * the total exceeds 1. Example: one external interface plus one external VLAN gives 2, so
	 * true; a single interface alone gives false.
	 */
	public boolean isMultiWanEnabled() {

		int vlanSize = 0;
		if (extVlanIntfs != null) {
			vlanSize = extVlanIntfs.size();
		}

		int laSize = 0;
		if (extLAIntfs != null) {
			laSize = extLAIntfs.size();
		}

		// returns 'true' is there are two or more external interfaces.
		return ( externalInterfacesList.size()  + vlanSize + laSize > 1);
	}

	/**
	 * Unwraps the monitors in list order; commit and disableThenCommit store exactly this array.
	 */
	public LinkMonitorObj[] getAllLinkMonitorObjs() {
		ArrayList<LinkMonitorObj> list = new ArrayList<>();
		for(LinkMonitorWrapper monitorWrapper : this.linkMonitors) {
			list.add(monitorWrapper.getLinkMonitorObj());
		}
		return (LinkMonitorObj[]) list.toArray(new LinkMonitorObj[0]);
	}
	
	// eth list
	public void updateIntf(InterfaceObj[] interfaces, ArrayList<VLANIfObj> vlanIfs, ArrayList<LAIfObj> laIfs) {
		
		// A null interface array leaves every field untouched, including the VLAN and link
		// aggregation lists.
		if (null == interfaces) {
			return;
		}

		// Keeps the previous interface list for the name comparison below.
		ArrayList<InterfaceObj> oldNames = externalInterfacesList;

		externalInterfacesList = new ArrayList<>();
		ArrayList<InterfaceObj> secpppoeIfObjList = new ArrayList<>();;

		// Here an interface with a physical/wireless object is kept only when enabled and
		// external; only interfaces without such an object go to the secondary PPPoE list.
		for (InterfaceObj intfobj : interfaces) {
			IPhysicalWirelessInterface phyobj = intfobj.getIPhysicalWirelessInterfaceObject(true);
			if ( phyobj != null ) {
				if (phyobj.getEnabled() &&
					phyobj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
					externalInterfacesList.add(intfobj);
				} 
			} else if ( intfobj.getSecPppoeIfObj() != null) {
				secpppoeIfObjList.add(intfobj);								
			}
		}
		
    	// Add the Non-HA interfaces firstly, then add the secpppoe interface
		externalInterfacesList.sort(new ConfigUtils.nonHaIntfComparator());
		secpppoeIfObjList.sort(new ConfigUtils.secPppoeIntComparator());
		externalInterfacesList.addAll(secpppoeIfObjList);

		extVlanIntfs = null;
		if (vlanIfs != null) {
			extVlanIntfs = new ArrayList<>();
			for (VLANIfObj vlanObj : vlanIfs) {
				String vifProp = vlanObj.getVifProp();
				if (vifProp != null && vifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					extVlanIntfs.add(vlanObj);
				}
			}
		}
		extLAIntfs = null;
		if (laIfs != null) {
			extLAIntfs = new ArrayList<>();
			for (LAIfObj laObj : laIfs) {
				String ifProp = laObj.getIfProp();
				if (ifProp != null && ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					extLAIntfs.add(laObj);
				}
			}
		}

		ArrayList<String> removedIntfNames = new ArrayList<>();

		for (InterfaceObj newIntfObj : externalInterfacesList) {		
			String newName = newIntfObj.getName();
			InterfaceObj oldIntfObj = null;
			for (InterfaceObj ifObj : oldNames) {
				if (ifObj.getName().equals(newName)) {
					oldIntfObj = newIntfObj;
					break;
				}
			}
			if (null == oldIntfObj) {
				removedIntfNames.add(newName);
				continue;
			}
		}
			
		// Builds the number-to-name map for the new interface set, to compare with curPhysNames.
		LinkedHashMap<Integer, String> newPhysNames = new LinkedHashMap<>();

		for (InterfaceObj intfObj : externalInterfacesList) {		
			if ( intfObj.getPhysicalIfObj() != null ) {
				String newName = intfObj.getName();
				newPhysNames.put(intfObj.getPhysicalIfObj().getIfNum(), newName);
			}
		}

		// For each physical number known before, a different name now means the interface was
		// renamed. Example: number 2 mapped to "wan1" and now to "isp", so every wan1 entry in all
		// four lists becomes isp, labeled "isp (2)".
		Set<Integer> physNums = curPhysNames.keySet();
		for(int physNumber : physNums) {
			String oldName = curPhysNames.get(physNumber);
			String newName = newPhysNames.get(physNumber);
		
			// A number that disappeared or newly appeared, or an empty name on either side, is not
			// treated as a rename and is skipped.
			if ((oldName == null) || oldName.equals("") || (newName == null) || newName.equals("")) {
				continue;
			}

			if ( !oldName.equals(newName)) {
				logger.info("Interface name is changed from: " + oldName + ", to: " + newName);

				// update round-robin
				if ( roundRobinEntries != null ) {
					for (MembEntryWrapper entry : roundRobinEntries) {
						if ( entry.getGatewayInfo().getIntfName().equals(oldName)) {
							entry.getGatewayInfo().setIntfName(newName);
							entry.setLabel(newName + " " + "(" + physNumber + ")");
						}
					}
				}

				// updated failover
				if ( failoverEntries != null ) {
					for (MembEntryWrapper entry : failoverEntries) {
						if ( entry.getGatewayInfo().getIntfName().equals(oldName)) {
							entry.getGatewayInfo().setIntfName(newName);
							entry.setLabel(newName + " " + "(" + physNumber + ")");
						}
					}
				}

				// updated routing table
				if ( routingTableEntries != null ) {
					for (MembEntryWrapper entry : routingTableEntries) {
						if ( entry.getGatewayInfo().getIntfName().equals(oldName)) {
							entry.getGatewayInfo().setIntfName(newName);
							entry.setLabel(newName + " " + "(" + physNumber + ")");
						}
					}
				}

				// update interface bandwidth
				if ( intfBandwidthEntries != null ) {
					for (MembEntryWrapper entry : intfBandwidthEntries) {
						if ( entry.getGatewayInfo().getIntfName().equals(oldName)) {
							entry.getGatewayInfo().setIntfName(newName);
							entry.setLabel(newName + " " + "(" + physNumber + ")");
						}
					}
				}
			}
		}

		// The new map becomes the baseline for the next call.
		curPhysNames = newPhysNames;
		
		// Renaming runs before the lists are rebuilt. Renamed entries are then matched by their
		// new name and keep their selection and settings instead of being dropped and recreated.
		updateStickyConnection();

		// Unlike initData, link monitors are rebuilt here whatever the version.
		updateLinkMonitors();

		updateRoutingMemberEntries(removedIntfNames);
	}
	
	/**
	 * With multi-WAN off, all three periods become 0; with it on, any 0 period becomes 180 and
	 * other values stay.
	 */
	private void updateStickyConnection() {
		if (!isMultiWanEnabled()) {
			setStickyPeriodTCP(0);
			setStickyPeriodUDP(0);
			setStickyPeriodOthers(0);

		} else {
			if (getStickyPeriodTCP() == 0) {
				setStickyPeriodTCP(180);
			}
			if (getStickyPeriodUDP() == 0) {
				setStickyPeriodUDP(180);
			}
			if (getStickyPeriodOthers() == 0) {
				setStickyPeriodOthers(180);
			}
		}
	}
	
	/**
	 * Rebuilds the monitor list with one wrapper per current external interface, VLAN and link
	 * aggregation, in that order. It reuses the existing monitor object with the same interface
	 * name, and monitors for interfaces no longer present are dropped. Each wrapper is labeled
	 * with the interface name.
	 */
	private void updateLinkMonitors() {
		ArrayList<LinkMonitorWrapper> updatedMonitors = new ArrayList<>();

		for (InterfaceObj intfObj : externalInterfacesList) {
			String intfName = intfObj.getName();
			LinkMonitorObj mObj = locateLinkMonitor(intfName);
			if (mObj == null) {
				// Create a new link monitor obj
				mObj = new LinkMonitorObj(intfName);
				// In 12.0+ mode a newly created monitor starts disabled when the interface's first
				// item has type "Modem".
				if ( !isBelow12_0Mode ) {
					InterfaceObj.Item[] items = intfObj.getItems();
					if (items != null && items.length > 0 && items[0].getType().equals("Modem")) {
						mObj.setLinkMonitorEnabled(false);
					}
				}
			}
			updatedMonitors.add(new LinkMonitorWrapper(intfObj.getName(), mObj));
		}

		if (extVlanIntfs != null) {
			for (VLANIfObj vlanObj : extVlanIntfs) {
				String intfName = vlanObj.getName();
				LinkMonitorObj mObj = locateLinkMonitor(intfName);
				if (mObj == null) {
					// Create a new link monitor obj
					mObj = new LinkMonitorObj(intfName);
				}
				updatedMonitors.add(new LinkMonitorWrapper(vlanObj.getName(), mObj));
			}
		}

		if (extLAIntfs != null) {
			for (LAIfObj laObj : extLAIntfs) {
				String intfName = laObj.getName();
				LinkMonitorObj mObj = locateLinkMonitor(intfName);
				if (mObj == null) {
					// Create a new link monitor obj
					mObj = new LinkMonitorObj(intfName);
				}
				updatedMonitors.add(new LinkMonitorWrapper(laObj.getName(), mObj));
			}
		}

		linkMonitors = updatedMonitors;
	}

	/**
	 * Finds an external interface by name, skipping interfaces with neither a physical/wireless
	 * nor a secondary PPPoE object; returns null when none matches.
	 */
	private InterfaceObj locateExternalInterface(String intfName) {
		InterfaceObj locatedIntf = null;

		for (InterfaceObj intfObj : externalInterfacesList) {
			if ((intfObj.getIPhysicalWirelessInterfaceObject(false) == null) 
				&& (intfObj.getSecPppoeIfObj() == null)){
				continue;
			}

			if (intfObj.getName().equals(intfName)) {
				locatedIntf = intfObj;
				break;
			}
		}

		return locatedIntf;
	}

	/**
	 * Returns null when there is no VLAN list or no VLAN with that name; the first match wins.
	 */
	private VLANIfObj locateExtVlanIntf(String intfName) {

		if (extVlanIntfs == null) {
			return null;
		}

		VLANIfObj locatedIntf = null;

		for (VLANIfObj vlanObj : extVlanIntfs) {
			if (vlanObj.getName().equals(intfName)) {
				locatedIntf = vlanObj;
				break;
			}
		}
		return locatedIntf;
	}

	/**
	 * Returns null when there is no link aggregation list or no match; the first match wins.
	 */
	private LAIfObj locateExtLAIntf(String intfName) {

		if (extLAIntfs == null) {
			return null;
		}

		LAIfObj locatedIntf = null;

		for (LAIfObj laObj : extLAIntfs) {
			if (laObj.getName().equals(intfName)) {
				locatedIntf = laObj;
				break;
			}
		}
		return locatedIntf;
	}
	
	/**
	 * Matches on the monitor object's interface name, not the wrapper label; returns null when
	 * none matches.
	 */
	private LinkMonitorObj locateLinkMonitor(String intfName) {
		LinkMonitorObj locatedObj = null;

		for(LinkMonitorWrapper monitor : this.linkMonitors) {
			if ( monitor.getLinkMonitorObj().getIntfName().equals(intfName)) {
				locatedObj = monitor.getLinkMonitorObj();
				break;
			}
		}

		return locatedObj;
	}

	/**
	 * Renames the first link monitor whose interface name is oldIntfname (label and object) and
	 * the first matching entry in each of the four member lists. The entry label becomes the bare
	 * new name, without the number suffix updateIntf adds. A name found nowhere changes nothing.
	 */
	public void updateMultiWanExternalIntfName(String oldIntfname, String newIntfName) {

		LinkMonitorWrapper linkWrapper = null;	
		for (int i = 0; i < linkMonitors.size(); i++) {
			linkWrapper = ((LinkMonitorWrapper)linkMonitors.get(i));
			if (linkWrapper.getLinkMonitorObj().getIntfName().equals(oldIntfname)) {
				linkWrapper.setLabel(newIntfName);
				linkWrapper.getLinkMonitorObj().setIntfName(newIntfName);
				break;
			}
		}

		// Null lists, such as those never built while multi-WAN was off, are skipped.
		ArrayList<MembEntryWrapper>[] entryGroup = new ArrayList[]{roundRobinEntries , failoverEntries, intfBandwidthEntries, routingTableEntries};
		MembEntryWrapper entry = null;

		for (ArrayList<MembEntryWrapper> entries :entryGroup) {  
			if (null != entries) {
				for (int i = 0; i <entries.size(); i++) {
					entry = (MembEntryWrapper)entries.get(i);
					if (oldIntfname.equals(entry.getGatewayInfo().getIntfName())) {
						entry.setLabel(newIntfName);
						entry.getGatewayInfo().setIntfName(newIntfName);
						break;
					}
				}
			}
		}
	}

	/**
	 * Number of selected round robin members; 0 when the list was never built.
	 */
	public int selRoundRobinCount() {
		if (null == roundRobinEntries) {
			return 0;
		}
		int count = 0;
		for (MembEntryWrapper entry : roundRobinEntries) {
			if (entry.isSelected()) {
				count++;
			}
		}
		return count;
	}
	
	public int selRoutingTableCount() {
		if (null == routingTableEntries) {
			return 0;
		}
		int count = 0;
		for (MembEntryWrapper entry : routingTableEntries) {
			if (entry.isSelected()) {
				count++;
			}
		}
		return count;		
	}

	public int selFailoverCount() {
		if (null == failoverEntries) {
			return 0;
		}
		int count = 0;
		for (MembEntryWrapper entry : failoverEntries) {
			if (entry.isSelected()) {
				count++;
			}
		}
		return count;		
	}

	/**
	 * Number of selected interface bandwidth members; 0 when the list was never built, like the
	 * other counts.
	 */
	public int selIntfBandwidthCount() {
		if (null == intfBandwidthEntries) {
			return 0;
		}
		int count = 0;
		for (MembEntryWrapper entry : intfBandwidthEntries) {
			if (entry.isSelected()) {
				count++;
			}
		}
		return count;	
	}
	
	
	// commit related methods
	public void commit() {

		// Writes the edited state back. Only while multi-WAN is on is LBIG fetched or created,
		// emptied, refilled with the selected gateways of the current method's list and stored.
		// Sticky periods, grace period, link monitors, the multi-WAN value and the alarm clone are
		// written in every case.
		boolean multiplanEnabled = false;

		if ( isMultiWanEnabled() ) {

			multiplanEnabled = true;

			// An absent LBIG is created, so commit also works when none was stored yet.
			GlobalLoadBalanceObj lbObj = (GlobalLoadBalanceObj)propManager.getProp("load-balance","LBIG");
			if ( lbObj == null ) {
				lbObj = new GlobalLoadBalanceObj("LBIG");
			}
			// Clearing first means deselected or removed members are not carried over from the
			// stored object.
			lbObj.clearGatewayInfos();

			if (multiWanMethod == 1) {

				lbObj.setAlgorithm(1);
				for (MembEntryWrapper entry : roundRobinEntries) {
					if (entry.isSelected()) {
						lbObj.addGatewayInfo( entry.getGatewayInfo());
					}
				}

			} else if (multiWanMethod == 2) {

				lbObj.setAlgorithm(2);
				for (MembEntryWrapper entry : failoverEntries) {
					if (entry.isSelected()) {
						lbObj.addGatewayInfo( entry.getGatewayInfo());
					}
				}

			} else if (multiWanMethod == 4) {

				lbObj.setAlgorithm(4);
				for (MembEntryWrapper entry : intfBandwidthEntries) {
					if (entry.isSelected()) {
						lbObj.addGatewayInfo( entry.getGatewayInfo());
					}
				}

			} else if (multiWanMethod == 5) {

				lbObj.setAlgorithm(5);
				for (MembEntryWrapper entry : routingTableEntries) {
					if (entry.isSelected()) {
						lbObj.addGatewayInfo( entry.getGatewayInfo());
					}
				}
			} else {
				// set default mode as routing table
				lbObj.setAlgorithm(5);	
				// Any other method value, reachable through setMultiWanMethod or a stored value,
				// stores routing table mode with every external interface, VLAN and link
				// aggregation added, ignoring selections. A secondary PPPoE interface is added
				// with a null gateway.
				for (InterfaceObj intfObj : externalInterfacesList) {
					if (null != intfObj.getPhysicalIfObj()) {
						lbObj.addGatewayInfo( intfObj.getName(), intfObj.getPhysicalIfObj().getGateway(), 0 ); 
					}
					if (null != intfObj.getModemIfObj()) {
						lbObj.addGatewayInfo( intfObj.getName(), intfObj.getModemIfObj().getGateway(), 0 ); 
						
					}
					if (null != intfObj.getSecPppoeIfObj()) {
						lbObj.addGatewayInfo(intfObj.getName(), null, 0);
					}
				}

				if (extVlanIntfs != null) {
					for (VLANIfObj vlanObj : extVlanIntfs) {
						lbObj.addGatewayInfo( vlanObj.getName(), vlanObj.getGateway(), 0 );
					}
				}

				if (extLAIntfs != null) {
					for (LAIfObj laObj : extLAIntfs) {
						lbObj.addGatewayInfo( laObj.getName(), laObj.getGateway(), 0 );
					}
				}
			}

			// Stored only on the multi-WAN path; when multi-WAN is off, an existing LBIG is left
			// as it was.
			propManager.putProp(lbObj);
		}

		// other values
		cacheSystParamsObj.setFailbackGracePeriod(failbackGracePeriod);
		cacheSystParamsObj.setStickyPeriodTCP(getStickyPeriodTCP());
		cacheSystParamsObj.setStickyPeriodUDP(getStickyPeriodUDP());
		cacheSystParamsObj.setStickyPeriodOthers(getStickyPeriodOthers());

		// The stored monitor list is replaced wholesale by this object's monitors.
		MonitorDConfObj cfgObj = cacheSystParamsObj.getMonitorDConfObj();
		cfgObj.clearLinkMonitors();
		LinkMonitorObj[] monitors = getAllLinkMonitorObjs();
		for (LinkMonitorObj monitor : monitors) {
			cfgObj.addLinkMonitor(monitor);
		}

		// Maps the method to the stored value: 0 when multi-WAN is off, 1, 2 or 4 as is, anything
		// else 5. Example: method 3 while enabled stores 5.
		int multiWanInt = 0;
		if ( multiplanEnabled ) {
			multiWanInt = 5;
			if (multiWanMethod == 1) {
				multiWanInt = 1;
			} else if (multiWanMethod == 2) {
				multiWanInt = 2;
			} else if (multiWanMethod == 4) {
				multiWanInt = 4;
			}
		}
		cacheSystParamsObj.setMultiWan(multiWanInt);

		// notification
		propManager.putProp(clonedMultiWanAlarmObj);
	}

	/**
	 * Turns multi-WAN off in storage: deletes LBIG if present and zeroes the grace period, sticky
	 * periods and multi-WAN value, but still stores the current link monitors. The alarm action is
	 * not written, and this object's own fields are not changed.
	 */
	public void disableThenCommit() {

		GlobalLoadBalanceObj lbObj = (GlobalLoadBalanceObj)propManager.getProp("load-balance","LBIG");
		if(null != lbObj) {
			propManager.delProp(lbObj);
		}
		
		// other values
		cacheSystParamsObj.setFailbackGracePeriod(0);
		cacheSystParamsObj.setStickyPeriodTCP(0);
		cacheSystParamsObj.setStickyPeriodUDP(0);
		cacheSystParamsObj.setStickyPeriodOthers(0);

		MonitorDConfObj cfgObj = cacheSystParamsObj.getMonitorDConfObj();
		cfgObj.clearLinkMonitors();
		LinkMonitorObj[] monitors = getAllLinkMonitorObjs();
		for (LinkMonitorObj monitor : monitors) {
			cfgObj.addLinkMonitor(monitor);
		}

		cacheSystParamsObj.setMultiWan(0);
	}

	/**
	 * Member lists and link monitors are rebuilt from per-item clones and curPhysNames is copied.
	 * The property manager, system parameters, interface lists and alarm object are shared with
	 * this instance, so changing the alarm through either one affects both.
	 */
	@Override
	public Object clone() {

		MultiWanSettingUI obj = new MultiWanSettingUI();

		obj.propManager = propManager;
		obj.cacheSystParamsObj = cacheSystParamsObj;
		obj.curPhysNames = new LinkedHashMap<>(curPhysNames);
		obj.externalInterfacesList = externalInterfacesList;
		obj.extVlanIntfs = extVlanIntfs;
		obj.extLAIntfs = extLAIntfs;
		obj.isBelow12_0Mode = isBelow12_0Mode;

		if (roundRobinEntries != null) {
			obj.roundRobinEntries = new ArrayList<>();
			for (MembEntryWrapper entry : roundRobinEntries) {
				obj.roundRobinEntries.add((MembEntryWrapper)entry.clone());
			}
		}
		if (failoverEntries != null) {
			obj.failoverEntries = new ArrayList<>();
			for (MembEntryWrapper entry : failoverEntries) {
				obj.failoverEntries.add((MembEntryWrapper)entry.clone());
			}
		}
		if (intfBandwidthEntries != null) {
			obj.intfBandwidthEntries = new ArrayList<>();
			for (MembEntryWrapper entry : intfBandwidthEntries) {
				obj.intfBandwidthEntries.add((MembEntryWrapper) entry.clone());
			}
		}
		if (routingTableEntries != null) {
			obj.routingTableEntries = new ArrayList<>();
			for (MembEntryWrapper entry : routingTableEntries) {
				obj.routingTableEntries.add((MembEntryWrapper) entry.clone());
			}
		}

		obj.setMultiWanMethod(getMultiWanMethod());
		obj.setFailbackGracePeriod(getFailbackGracePeriod());
		obj.setStickyPeriodTCP(getStickyPeriodTCP());
		obj.setStickyPeriodUDP(getStickyPeriodUDP());
		obj.setStickyPeriodOthers(getStickyPeriodOthers());
		obj.setClonedMultiWanAlarmObj(getClonedMultiWanAlarmObj());

		obj.modemFailoverEnabled = this.modemFailoverEnabled;
		
		obj.linkMonitors = new ArrayList<>();
		for (LinkMonitorWrapper monitorWrapper : linkMonitors) {
			obj.linkMonitors.add((LinkMonitorWrapper)monitorWrapper.clone());
		}
		return obj;
	}

	// Returns true if it is weighted round robin and has different weights among its members.
	// If one member has weight and the other members do not have weight, returns true
	// If none of its members has weight, returns false
	public boolean isNonEqualWeightedRoundRobin() {

		// Only selected members are compared, each against the first selected member's weight.
		// Example: selected weights 1, 1, 2 give true; 3, 3 give false; no selected member gives
		// false.
		if (multiWanMethod != 1 || null == roundRobinEntries) {
			return false;
		}

		ArrayList<GatewayInfo> gatewayInfos = new ArrayList<>();

		for (MembEntryWrapper entry : roundRobinEntries) {
			if (entry.isSelected()) {
				gatewayInfos.add(entry.getGatewayInfo());
			}
		}

		if (gatewayInfos.size() == 0) {
			return false;
		}

		Integer weight = gatewayInfos.get(0).getWeight();
		for (GatewayInfo entry : gatewayInfos) {
			if (weight == null) {
				if (entry.getWeight() != null) {
					return true;
				}
			} else {
				if (entry.getWeight() == null) {
					return true;
				} else if (!weight.equals(entry.getWeight())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Pairs a GatewayInfo with a selection flag and a label for one member list row; toString
	 * returns the label.
	 */
	public static class MembEntryWrapper implements Cloneable{

		/**
		 * Defaults to TRUE, so wrappers built straight from stored LBIG gateways in initData start
		 * selected.
		 */
		private Boolean selected = Boolean.TRUE;
		private String label = "";
		private GatewayInfo gatewayInfo;

		public MembEntryWrapper(GatewayInfo gatewayInfo) {
			Assert.isTrue(gatewayInfo != null);
			this.gatewayInfo = gatewayInfo;
		}

		private MembEntryWrapper() {
		}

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

		public GatewayInfo getGatewayInfo() {
			return gatewayInfo;
		}

		public void setGatewayInfo(GatewayInfo gatewayInfo) {
			this.gatewayInfo = gatewayInfo;
		}

		/**
		 * Builds a new wrapper with the same flag and label and a clone of the GatewayInfo, so the
		 * copy's gateway can be edited separately.
		 */
		public Object clone() {
			MembEntryWrapper obj = new MembEntryWrapper();
			obj.setSelected(isSelected());
			obj.setLabel(getLabel());
			obj.gatewayInfo = (GatewayInfo)gatewayInfo.clone();
			return obj;
		}
	}

	/**
	 * Wraps one LinkMonitorObj with a label and flags. equals compares labels, while compareTo
	 * orders by the monitor object's interface name.
	 */
	public static class LinkMonitorWrapper implements Comparable{

		private Boolean selected = Boolean.TRUE;
		private String label = "";
		private LinkMonitorObj linkMonitorObj;
		/**
		 * Copied from the monitor object at construction; setLinkMonitorEnabled changes only this
		 * flag, not the object.
		 */
		private boolean linkMonitorEnabled;
		private boolean isVif;
		private boolean isInternal;

		public LinkMonitorWrapper(String label, LinkMonitorObj linkMonitorObj) {
			Assert.isTrue(label != null);
			Assert.isTrue(linkMonitorObj != null);
			this.label = label;
			this.linkMonitorObj = linkMonitorObj;
			this.linkMonitorEnabled = this.linkMonitorObj.isLinkMonitorEnabled();
		}

		/**
		 * Copy constructor used by clone. It clones the LinkMonitorObj so the copy's monitor
		 * settings can change separately.
		 */
		public LinkMonitorWrapper(LinkMonitorWrapper linkMonitor) {
			this.selected = linkMonitor.selected;
			this.label = linkMonitor.label;
			this.linkMonitorEnabled = linkMonitor.linkMonitorEnabled;
			this.linkMonitorObj = (LinkMonitorObj) linkMonitor.linkMonitorObj.clone();
		}

		public String toString() {
			return getLabel();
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

		public LinkMonitorObj getLinkMonitorObj() {
			return linkMonitorObj;
		}

		public boolean isLinkMonitorEnabled() {
			return linkMonitorEnabled;
		}

		public void setLinkMonitorEnabled(boolean linkMonitorEnabled) {
			this.linkMonitorEnabled = linkMonitorEnabled;
		}

		public boolean isVif() {
			return isVif;
		}

		public void setVif(boolean isVif) {
			this.isVif = isVif;
		}
		
		public boolean isInternal() {
			return isInternal;
		}

		public void setInternal(boolean isInternal) {
			this.isInternal = isInternal;
		}

		/**
		 * Two wrappers are equal when their labels match, whatever monitor objects they hold.
		 */
		public boolean equals(Object o) {
			if (null == o) {
				return false;
			}

			if (!(o instanceof LinkMonitorWrapper)) {
				return false;
			}

			return toString().equals(o.toString());
		}

		/**
		 * A non-wrapper argument throws ClassCastException. Wrappers are ordered by interface name
		 * string, e.g. "wan1" before "wan2".
		 */
		public int compareTo(Object o) {
			LinkMonitorWrapper w = (LinkMonitorWrapper) o;
			String w_name = w.linkMonitorObj.getIntfName();
			return linkMonitorObj.getIntfName().compareTo(w_name);
		}

		@Override
		public Object clone() {
			LinkMonitorWrapper wrapper = new LinkMonitorWrapper(this);
			return wrapper;
		}
	}
}
