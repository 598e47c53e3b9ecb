package com.oblato.vpm.config;
import com.oblato.util.RouteTable;
import com.oblato.util.WSMServer;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.sort.FireboxGeneratedTrafficSorter;
import com.oblato.vpm.config.sort.PandoraPolicySorter;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.RawProperty;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.util.FbxRouteTable;
import com.oblato.vpm.util.WGLogger;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Provides access to the properties of a VPM configuration.
 */
public class VPMPropertyManager extends DefaultPropertyManager implements UIEventListener {

	static Logger logger = Logger.getLogger(VPMPropertyManager.class);
	
	
	private FbxRouteTable routeTable;
	private boolean threadedSave;
	private boolean promptForViewOnlyMode = true;
	private PolicyInserter inserter = null;
	
	private ArrayList<AliasTripletMember> fireboxIpList = new ArrayList<AliasTripletMember>();




	@Override
	public synchronized int delPropList(Object[] kills) {
		if (kills == null) 
			return -1;
		// Nested batch deletes share eventRef, so property events fire only once, when the
		// outermost batch finishes. A null array returns -1 before the count is touched.
		eventRef++;
		for (int i = 0; i < kills.length; i++) {
			delProp(kills[i]);
		}
		eventRef--;
		if (eventRef == 0)
			firePropertyEvents();
		return 0;
	} 
	
	@Override
	public RouteTable getRouteTable() {
		// The route table is built on first use and then reused until rebuildRouteTable replaces
		// it.
		if (routeTable == null)
			routeTable = new FbxRouteTable(this);
		return routeTable;
	}
	
	public FbxRouteTable rebuildRouteTable() {
		routeTable = new FbxRouteTable(this);
		return routeTable;
	}
	
	public boolean showPromptForViewOnlyMode() {
		return promptForViewOnlyMode;
	}
	
	public void setPromptForViewOnlyMode(boolean prompt) {
		promptForViewOnlyMode = prompt;
	}

	public ArrayList<AliasTripletMember> getFireboxIps() {
		return fireboxIpList;
	}

	public void updateFireboxIps() {
		try {
			// Callers of getFireboxIps get this same live list, so they should lock it the same
			// way while reading. On an exception the list is left partly filled and the error is
			// only logged.
			synchronized (fireboxIpList) {
				fireboxIpList.clear();
				boolean hasTransModeSystemIP = false;
				SystemParamsObj sp = 
					(SystemParamsObj) getProp("system-parameters", "");
				// With no system parameters or no interfaces, the list holds a single Any/Any
				// entry rather than being empty.
				if (sp == null) {
					fireboxIpList.add(new AliasTripletMember("Any","Any","Firebox"));
					return;
				} else {
					String transModeSystIP = sp.getTransModeSystIP();
					// A transparent-mode system IP replaces the physical, VLAN and
					// link-aggregation addresses. Secondary IPs below are still added either way.
					if (!transModeSystIP.equals("") && !transModeSystIP.equals("0.0.0.0")) {
						hasTransModeSystemIP = true;
						fireboxIpList.add(new AliasTripletMember("Any",transModeSystIP,"Firebox"));
					}
				}
				InterfaceObj[] interfaces = (InterfaceObj[]) getPropList("interface");
				if (interfaces == null) {
					fireboxIpList.add(new AliasTripletMember("Any","Any","Firebox"));
					return;
				}
				for (InterfaceObj intf : interfaces) {
					if (!hasTransModeSystemIP) {
						PhysicalIfObj pif = intf.getPhysicalIfObj();
						if (pif != null && pif.getEnabled()) {	
							String ip = pif.getIP();
							if (ip != null && !"".equals(ip) && !"0.0.0.0".equals(ip))
								fireboxIpList.add(new AliasTripletMember("Any", ip, "Firebox"));
						}
						VLANIfObj vif = intf.getVLANIfObj();
						if (vif != null) {
							String ip = vif.getIP();
							if (ip != null && !"".equals(ip)) {
								fireboxIpList.add(new AliasTripletMember("Any", ip, "Firebox"));
							}
						}
						LAIfObj lif = intf.getLAIfObj();
						if (lif != null) {
							String ip = lif.getIP();
							if (ip != null && !"".equals(ip)) {
								fireboxIpList.add(new AliasTripletMember("Any", ip, "Firebox"));
							}
						}
					}
					// Secondary addresses are added for every interface, whether or not it is
					// enabled.
					SecIPObj[] secs = intf.getSecPhysicalIPs(); 
					if (secs != null) {
						for (SecIPObj ip : secs) {
							fireboxIpList.add(new AliasTripletMember("Any",ip.getIP(),"Firebox"));
						}
					}
				}			
			}
		} catch (Exception e) {
			logger.error("Error updating Firebox IP list:", e);
		}
	}


	@Override
	public boolean propExists(String tag, String name) {
		boolean result = false;
		if (getProp(tag, name) != null) 
			result = true;
		return result;
	}


	public void recalculateServiceIcons() {
		logger.debug("***** REGENERATING POLICIES *****");
		new PolicySorter(this).generate();		
	}
	
	synchronized void deleteDVCPObjects() { 
		logger.debug("Deleting DVCP objects");
		deleteDVCPObjects((AddressGroupObj[]) getPropList("address-group"));
		deleteDVCPObjects((ServiceObj[]) getPropList("service"));
		deleteDVCPObjects((IKEActionObj[]) getPropList("ike-action"));
		deleteDVCPObjects((IKEPolicyGroup[]) getPropList("ike-policy-group"));
		deleteDVCPObjects((IKEPolicyObj[]) getPropList("ike-policy"));
		deleteDVCPObjects((IPSecActionObj[]) getPropList("ipsec-action"));
		deleteDVCPObjects((IPSecProposalObj[]) getPropList("ipsec-proposal"));		
		deleteDVCPObjects((BovpnTunnelObj[]) getPropList("bovpn-tunnel"));		
		deleteDVCPObjects((PolicyObj[]) getPropList("policy"));
		deleteDVCPObjects((ServiceIconObj[]) getPropList("service-icon"));
		deleteDVCPObjects((InterfaceObj[]) getPropList("interface"));
		deleteDVCPObjects((AliasTripletObj[]) 
					getPropList("alias"));
		deleteDVCPObjects((SslClientObj[]) getPropList("ssl-client"));
		SslVpnObj ssl = (SslVpnObj) getProp("sslvpn", "SSL-VPN");
		// Only an enabled SSL VPN has server mode bit 4 and its management networks cleared.
		if (ssl != null && ssl.isEnabled()) {
			ssl.clearServerModeBit(4);
			ssl.clearMgmtNetworks();
		}
		logger.debug("Done deleting DVCP objects");
	}
	
	@Override
	public void deleteDVCPObjects(DefaultProperty[] props) { 
		// A null or empty array does nothing. Each matching object is removed through a
		// RawProperty wrapper around it.
		if (props == null || props.length <= 0)
			return;
		for (int i = 0; i < props.length; i++) {
			if (props[i].getProperty() == 8) {
				logger.debug("Deleting " + props[i].getClass().getName() + ": " + props[i].getName());
				delProp(new RawProperty(props[i]));
			}
		}
	}

	public synchronized void deleteAllDXCPObjects()
	{
		logger.debug("Deleting All DXCP objects");
		deleteDXCPObjects((PolicyObj[]) getPropList("policy"));
		deleteDXCPObjects((ServiceIconObj[]) getPropList("service-icon"));
		deleteDXCPObjects((VpnRouteObj[]) getPropList("vpn-route-entry"));
		deleteDXCPObjects((BovpnTunnelObj[]) getPropList("bovpn-tunnel"));
		deleteDXCPObjects((IPSecActionObj[]) getPropList("ipsec-action"));
		deleteDXCPObjects((IPSecProposalObj[]) getPropList("ipsec-proposal"));		
		deleteDXCPObjects((IKEActionObj[]) getPropList("ike-action"));
		deleteDXCPObjects((IKEPolicyGroup[]) getPropList("ike-policy-group"));
		deleteDXCPObjects((IKEPolicyObj[]) getPropList("ike-policy"));
		deleteDXCPObjects((NATLoadBalObj[]) getPropList("nat"));
		deleteDXCPObjects((AliasTripletObj[]) getPropList("alias"));
		deleteDXCPObjects((InterfaceObj[]) getPropList("interface"));
		deleteDXCPObjects((AddressGroupObj[]) getPropList("address-group"));
		logger.debug("Done All deleting DXCP objects");
	}

	public void deleteDXCPObjects(DefaultProperty[] props) 
	{ 
		if (props == null || props.length <= 0)
			return;
		for (int i = 0; i < props.length; i++) {
			// Only objects flagged as managed VPN objects are removed. All others in the array
			// stay.
			if (props[i].isManagedVpnObj()) {
				logger.debug("Deleting " + props[i].getClass().getName() + ": " + props[i].getName());
				delProp(new RawProperty(props[i]));
			}
		}
	}
	
	public void deleteNatAddresses(OneToOneRuleEntryObj[] entries) {
		if (entries == null) 
			return;
		for (int i = 0; i < entries.length; i++) {
			// Each rule entry removes two address groups: the one named by its real address and
			// the one named by its NAT address.
			delProp((AddressGroupObj) getProp("address-group", 
				entries[i].getRealAddress()));
			delProp((AddressGroupObj) getProp("address-group", 
				entries[i].getNatAddress()));
		}
	}

	public void deletePolicies(ServiceIconObj obj) {
		deletePolicies(obj, false);
	}
	
	public void deletePolicies(ServiceIconObj obj, boolean reverse) {
		String[] policies = obj.getPolicyNames();
		PolicyObj policy = null;
		// Names with no matching policy are skipped. The icon's policy list is cleared at the end
		// in every case.
		for (int i = 0; i < policies.length; i++) {
			policy = (PolicyObj) getProp("policy", policies[i]);
			if (policy != null) 
				delProp(policy, reverse);
		}
		obj.removeAllPolicies();
	}

	private void insert(ServiceIconObj svc) {
		// unordered icons are inserted in auto order, even in manual mode
		boolean reverse = 
			svc.getOrder() == -1 && inserter.isManualOrder();
		// Manual mode is switched back on only after the insert returns.
		if (reverse)
			inserter.setAutoOrder();
		inserter.insert(svc);
		if (reverse)
			inserter.setManualOrder();
	}



	
	private void performAutoOrder() {
		ServiceIconObj[] services = 
			(ServiceIconObj[]) getPropList("service-icon");
		SystemParamsObj obj = (SystemParamsObj)getProp("system-parameters", 
			"");
		assert obj != null;
		Boolean control = obj.getControlHostoutTraffic();
		// A null flag is treated as false and selects the default sorter.
		if (control != null && control.booleanValue()) 
			Arrays.sort(services, new FireboxGeneratedTrafficSorter());
		else 
			Arrays.sort(services, new PandoraPolicySorter());
		// Each icon's order becomes its index in the sorted array, for example 0, 1, 2 for three
		// icons. Only icons whose order actually changes fire a modified event.
		for (int i = 0; i < services.length; i++) {
			if (services[i].getOrder() != i) {
				services[i].setOrder(i);
				fireModifiedPropertyEvent("service-icon", 
					services[i].getName());
			}
		}
	}
	
	public void autoOrderServiceIcons() {
		autoOrderServiceIcons(false);
	}
	
	public void setAutoOrderOn(boolean on) {
		if (on) 
			inserter.setAutoOrder();
		else
			inserter.setManualOrder();
	}
	
	public void autoOrderServiceIcons(boolean startThread) {
		if (startThread) {
			// With startThread true this returns at once, and the caller learns the outcome only
			// through the auto.order UI events.
			new Thread(threadGroup, "Auto-Order") {
				@Override
				public void run() {
					autoOrderServiceIcons_();
				}
			}.start();
		} else {
			autoOrderServiceIcons_();
		}
	}
	
	private void autoOrderServiceIcons_() {
		// Property events are handled synchronously during ordering. The earlier threading setting
		// is restored in finally, even after an error.
		threadedSave = isPropertyEventThreaded();
		enableThreadedPropertyEvents(false);
		try {
			notifyUIEvent(this, "auto.order.start");
			performAutoOrder();
			notifyUIEvent(this, "auto.order.done");
		} catch (Throwable e) {
			notifyUIEvent(this, "auto.order.error", e);
		} finally {
			enableThreadedPropertyEvents(threadedSave);
		}		
	}
	
	public void printServiceIcons() {
		ServiceIconObj[] services = 
			(ServiceIconObj[]) getPropList("service-icon");
		// The printed order comes from ServiceIconObj's natural ordering, not from the sorter used
		// by auto-order.
		Arrays.sort(services);
		for (int i = 0; i < services.length; i++) {
			System.out.println(services[i].getOrder() + ") " + services[i].getName());
		}
	}
	
	public String writeConfigReport() {
		WGLogger wl = new WGLogger("config.rpt");
		wl.writeLine("=========================================");
		wl.writeLine("Date: " + DateFormat.getInstance().format(new 
			Date()));
		wl.write("File: ");
		wl.writeLine(getConfigManager().getConfigName());
		wl.writeLine("=========================================");
		
		wl.write("Policies: ");
		ServiceIconObj[] svcs = 
			(ServiceIconObj[]) getPropList("service-icon");
		if (svcs != null) 
			wl.writeLine(svcs.length + "");
		else
			wl.writeLine("0");
			
		wl.write("Rules: ");	
		PolicyObj[] rules =
			(PolicyObj[]) getPropList("policy");
		if (rules != null) 	
			wl.writeLine(rules.length + "");
		else
			wl.writeLine("0");
			
		wl.write("Authentication Groups: ");
		AuthGroupObj[] groups = 
			(AuthGroupObj[]) getPropList("auth-group");
		// A null auth-group list is reported as "Unknown", while every other missing list is
		// reported as "0".
		if (groups != null) 			
			wl.writeLine(groups.length + "");
		else 
			wl.writeLine("Unknown");
	
		wl.write("Address Groups: ");
		AddressGroupObj[] groups2 = 
			(AddressGroupObj[]) getPropList("address-group");
		if (groups2 != null)
			wl.writeLine(groups2.length + "");
		else
			wl.writeLine("0");

		wl.write("Interface Groups: ");
		InterfaceObj[] intfs = 
			(InterfaceObj[]) getPropList("interface");
		if (intfs != null) 			
			wl.writeLine(intfs.length + "");
		else
			wl.writeLine("0");
	
		wl.write("Static NAT Actions: ");
		NATLoadBalObj[] nats = 
			(NATLoadBalObj[]) getPropList("nat");
		if (nats != null) 
			wl.writeLine(nats.length + "");
		else
			wl.writeLine("0");
			
		wl.write("Policy Routing Actions: ");
		PolicyRoutingObj[] prs = 
			(PolicyRoutingObj[]) getPropList("policy-routing");
		if (prs != null)
			wl.writeLine(prs.length + "");
		else
			wl.writeLine("0");
			
		wl.close();
		return wl.getFileName();
	}
	
	public String cleanUpConfig() {
		WGLogger wl = new WGLogger("config.rpt");
		return wl.getFileName();
	}
	private boolean isTemplateMode = false;
	private Version.TemplateMode templateMode = Version.TemplateMode.v11_9_4;
	
	public void setIsTemplateMode(boolean mode) {
		isTemplateMode = mode;
	}
	
	private boolean isManagedDeviceMode = false;
	
	public void setIsManagedDevice(boolean mode) {
		isManagedDeviceMode = mode;
	}
	
	private WSMServer wsmServer = null;
	
	public void setWSMServer(WSMServer server) {
		wsmServer = server;
	}
	
	public WSMServer getWSMServer() {
		return wsmServer;
	}
	
	public void setTemplateMode(Version.TemplateMode mode) {
		this.templateMode = mode;
	}
	
	public Version.TemplateMode getTemplateMode() {
		return this.templateMode;
	}
	

	
	private boolean isDvcpManagedDevice = false;
	
	public void setDvcpManagedDevice(boolean mode) {
		isDvcpManagedDevice = mode;
	}
	
	private String compatVersion = "";
	
	public void setCompatVersion(String version) {
		logger.info("setting OS compatibility version to " + version);
		String oldCompatVersion = compatVersion;
		compatVersion = version;
		// The event fires only when the value really changes, including a change to or from null.
		// It carries the old value.
		if ( (version != null && !version.equals(oldCompatVersion)) || (version == null && oldCompatVersion != null) )  {
			notifyUIEvent("setCompatVersion", "os.compat.mode.changed", oldCompatVersion);
		}
	}
	
	@Override
	public boolean isTemplateMode() {
		return isTemplateMode;
	}
	
	@Override
	public boolean isManagedDevice() {
		return isManagedDeviceMode;
	}
	
	@Override
	public boolean isDvcpManagedDevice() {
		return isDvcpManagedDevice;
	}

	public String getCompatVersion() {
		return compatVersion;
	}

	public void setCompatVersionIfLower119(String compatStr) {
		
		// This only raises the version: it applies when the current value is empty, "11.0" or
		// "11.4", and leaves any higher value alone.
		if ("".equals(getCompatVersion()) || "11.0".equals(getCompatVersion()) || "11.4".equals(getCompatVersion())) {
			setCompatVersion(compatStr);
		}
	}

	public boolean isCompatVersion119OrHigher(String ver) {
		// Only "", "11.0" and "11.4" count as below 11.9. Any other string, including an
		// unrecognised one, counts as 11.9 or higher.
		if ("".equals(ver) || "11.0".equals(ver) || "11.4".equals(ver)) {
			return false;
		}
		return true;
	}
	public boolean isCompatVersion120OrHigher(String ver) {
		// Example: "11.9" gives false here, while "12.0" gives true.
		if (!isCompatVersion119OrHigher(ver) || "11.9".equals(ver)) {
			return false;
		}
		return true;
	}
	
	public boolean isCompatVersion126OrHigher(String ver) {
		// Example: "12.0" gives false here, while "11.9" is already false at the 12.0 step.
		if (!isCompatVersion120OrHigher(ver) || "12.0".equals(ver)) {
			return false;
		}
		return true;
	}

	public void setCompatVersionIfLower120(String compatStr) {
		
		// Same as the 11.9 version, except that "11.9" is also raised.
		if ("".equals(getCompatVersion()) || "11.0".equals(getCompatVersion()) || "11.4".equals(getCompatVersion()) || "11.9".equals(getCompatVersion())) {
			setCompatVersion(compatStr);
		}
	}
	
	public void setCompatVersionIfLower126(String compatStr) {
		
		// This never lowers an existing 12.6-or-higher value. For example, "12.0" is replaced,
		// while an unrecognised string is kept.
		if (!isCompatVersion126OrHigher(getCompatVersion())) {
			setCompatVersion(compatStr);
		}
	}
	
	/**
	 * Indicates whether this manager keeps a list of template objects to delete;
	 * true in template mode.
	 */
	@Override
	public boolean hasTemplateDeleteObjList() {
		return isTemplateMode();
	}

}
