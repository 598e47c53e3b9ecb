package com.oblato.vpm.config.compile;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.util.NameGenerator;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * This class describes how objects are compiled. This is the
 * base compiler class that creates new interfaces, address groups
 * and policies.
 */
public class DefaultCompiler {
	protected IPropertyManager propMgr = null;
	private final Logger logger = Logger.getLogger(DefaultCompiler.class);
	/**
	 * Names of all policies known to this compiler. newPolicy appends each name it picks, so later
	 * calls avoid it.
	 */
	ArrayList policyNames = new ArrayList();
	
	/**
	 * Constructor for DefaultCompiler
	 * 
	 * @param propMgr The propertyManager used by this compiler.
	 */
	public DefaultCompiler(IPropertyManager propMgr) {
		this.propMgr = propMgr;
		// This must follow the propMgr assignment, because getPolicyNames reads propMgr.
		policyNames = getPolicyNames();
	}
	
	/**
	 * newIface(...) creates a new INI interface
	 * 
	 * @param ruleName The name of the rule to create
	 * @param extraSalt An extra string to help it form stronger uniqueness
	 * @param wanted A list of the interfaces wanted
	 * @return An interface object specifying an alias with the given interfaces
	 */
	public InterfaceObj newIface(String ruleName, String extraSalt, ArrayList wanted) {
		InterfaceObj io;
		String name = NameGenerator.getSizedUniqueName("interface", ruleName, extraSalt, 47, propMgr);
		io = new InterfaceObj(name);
		
		Iterator it = wanted.iterator();
		while(it.hasNext()) {
			// Names that propMgr does not know are skipped silently. The alias may then end up
			// with no items, and it is still returned.
			InterfaceObj tmp = (InterfaceObj)propMgr.getProp("interface", (String)it.next());
			if(tmp != null)
				io.addItem(new InterfaceObj.Item(tmp));
		}
		// return the created element
		return io;
	}
	
	/**
	 * newAddress(...) Creates a new INI address
	 * 
	 * @param ruleName The name of the rule to create
	 * @param extraSalt An extra string to help it form stronger uniqueness
	 * @param membs A list of members
	 * @return AddressGroupObj An AddressGroupObj specifying a new address-group
	 */
	public AddressGroupObj newAddress(String ruleName, String extraSalt, ArrayList membs) {
		String name = NameGenerator.getSizedUniqueName("address-group", ruleName, extraSalt, 47, propMgr);
		AddressGroupObj ag = new AddressGroupObj(name);
		
		Iterator it = membs.iterator();
		while(it.hasNext()) {
			// Members are added as given, with no lookup or duplicate check. An empty list gives
			// an empty group rather than null.
			ag.addAddressGroupMembObj(new AddressGroupMembObj((String)it.next()));
		}
		// return the address that we made
		return ag;
	}

	/**
	 * newAddress(...) Creates a new INI address using WFS addresses
	 * 
	 * @param ruleName The name of the rule to create
	 * @param extraSalt An extra string to help it form stronger uniqueness
	 * @param addrs An array of WFSAddresses
	 * @return AddressGroupObj An AddressGroupObj specifying a new address-group,
	 *         or null if none of the addresses could be used
	 */
	public AddressGroupObj newAddress(String ruleName, String extraSalt, WFSAddr addrs[]) {
		AddressGroupObj ag = null;
		String name = NameGenerator.getSizedUniqueName("address-group", ruleName, extraSalt, 47, propMgr);
		
		ag = new AddressGroupObj(name);
	
		for(int i=0; i<addrs.length; ++i) {
			// Only host, range and network IP-string addresses become members, in their toString
			// form. Every other WFSAddr kind is ignored.
			if(addrs[i] instanceof WFSAddrHostIpStr ||
			   addrs[i] instanceof WFSAddrRangeIpStr ||
			   addrs[i] instanceof WFSAddrNetIpStr) {
				String addrStr = addrs[i].toString();
				ag.addAddressGroupMembObj(new AddressGroupMembObj(addrStr));
			}
			
		}
		// Unlike the list overload, a group with no usable members is discarded, so callers must
		// handle null.
		if(ag.getAddressGroupMembObjs().length == 0) {
			ag = null;
		}
		return ag;
	} 
	public String getPolicyRouting(ServiceIconObj svc) {
		// With this literal pattern, matches() needs the whole type to be "Firewall". Every other
		// type, including BOVPN and MUVPN, gets the IPSec routing object.
		return svc.getType().matches("Firewall") ? this.getFirewallPolicyRouting() : this.getIpsecPolicyRouting();
	}
	public String getFirewallPolicyRouting() {
		return getFirewallPolicyRouting(propMgr);
	}
	/**
	 * getFirewallPolicyRouting - static function to get WAN failover settings
	 * 
	 * @param pm The propertyManager to use
	 * @return String the name of the policy routing object to use
	 */
	public static String getFirewallPolicyRouting(IPropertyManager pm){
		PolicyRoutingObj pr = (com.oblato.vpm.data.PolicyRoutingObj)pm.getProp("policy-routing", "policy-routing-firewall");
		// The routing object is created and stored only once, and later calls reuse it.
		if(pr == null){
			pr = new PolicyRoutingObj("policy-routing-firewall");
			pr.setIntfTypeMatched(true);
			pr.setGatewayDownAction(2);
			pm.putProp(pr);
		} else {
			// Clearing first makes each call rebuild the gateway list from the current WAN ports
			// instead of appending to the old list.
			pr.clearGatewayInfos();
		}
		// This assumes a system-parameters entry exists; without one it throws
		// NullPointerException.
		int multiWan = ((SystemParamsObj)pm.getProp("system-parameters", "")).getMultiWan();
		pr.setAlgorithm(multiWan);
		ArrayList wanPorts = InterfaceObj.getAllowedWanPorts(pm);
		for(int i=0; i < wanPorts.size(); i++){
			PhysicalIfObj wan = (PhysicalIfObj)wanPorts.get(i);
			if(! wan.getEnabled() )
				continue;
			// Every gateway gets the same flag: 1 when multiWan is 1, otherwise 0.
			int wanFailoverFlag = multiWan == 1 ? 1 : 0;
			// Only static WAN ports carry their configured gateway. Other types are added with an
			// empty gateway string.
			if(wan.getExternalIfType().equals("Static"))
				pr.addGatewayInfo(wan.getIfNum(), wan.getGateway(), wanFailoverFlag);
			else
				pr.addGatewayInfo(wan.getIfNum(), "", wanFailoverFlag);
		}
		return pr.getName();
	}
	
	public String getIpsecPolicyRouting() {
		return getIpsecPolicyRouting(propMgr);
	}
	
	public static String getIpsecPolicyRouting(IPropertyManager pm) {
		PolicyRoutingObj pr = (com.oblato.vpm.data.PolicyRoutingObj)pm.getProp("policy-routing", "policy-routing-ipsec");
		if(pr == null){
			pr = new PolicyRoutingObj("policy-routing-ipsec");
			// This is false here and true for the firewall routing object.
			pr.setIntfTypeMatched(false);
			pr.setGatewayDownAction(2);
			pm.putProp(pr);
		} else {
			pr.clearGatewayInfos();
		}
		int multiWan = ((SystemParamsObj)pm.getProp("system-parameters", "")).getMultiWan();
		pr.setAlgorithm(multiWan);
		ArrayList wanPorts = InterfaceObj.getAllowedWanPorts(pm);
		// only the first enabled WAN port is used for IPSec
		for(int i=0; i < wanPorts.size(); i++){
			PhysicalIfObj wan = (PhysicalIfObj)wanPorts.get(i);
			if(! wan.getEnabled() )
				continue;
			int wanFailoverFlag = multiWan == 1 ? 1 : 0;
			// The gateway is taken as configured, whatever the external interface type is. If no
			// WAN port is enabled, the list stays empty.
			pr.addGatewayInfo(wan.getIfNum(), wan.getGateway(), wanFailoverFlag);
			break;
		}
		return pr.getName();
	}
	
	public PolicyObj newPolicy(ServiceIconObj svc) {
		// Pick a policy name.
		String policyName = NameGenerator.getRuleName(svc.getName(), policyNames);
		// The name is recorded at once, so the next newPolicy call on this compiler cannot pick it
		// again.
		policyNames.add(policyName);
		PolicyObj p = new PolicyObj(policyName);
		p.setProperty(svc.getProperty());
		p.setDescr(svc.getDescr());
		p.setProxy(svc.getProxy());
		p.setFirewall("Proxy");
		p.setFirewall(svc.getFirewall());
		p.setFirewallRejectAction(svc.getFirewallRejectAction());
		p.setService(svc.getService());

		p.setTLSSetting(svc.getTLSSetting());
		p.setTrafficMgmt(svc.getTrafficMgmt());
		p.setForwardTrafficMgmt(svc.getForwardTrafficMgmt());
		p.setReverseTrafficMgmt(svc.getReverseTrafficMgmt());

		p.setSchedule(svc.getSchedule());
		p.setAppAction(svc.getAppAction());
		p.setConnectionRate(svc.getConnectionRate());
		p.setConnectionRateAlarm(svc.getConnectionRateAlarm());
		p.setQoSMarkingObj(svc.getQoSMarkingObj());
		p.setSnat(svc.getSnat());
		p.setEnable(svc.isEnabled());
		p.setLogging(svc.isLogEnabled());
		p.setLogForReports(svc.getLogForReports());
		p.setAlarmActionObjName(svc.getPolicyAlarmActionObjName(propMgr));
		p.setPolicyRouting(svc.getPolicyRouting());
		p.setIpsMonitorEnabled(svc.isIpsMonitorEnabled());
		p.setQuotaEnabled(svc.isQuotaEnabled());
		p.setIdleTimeout(svc.getIdleTimeout());

		
		p.setComplianceCheckEnable(svc.isComplianceCheckEnable());
		p.setNonCompliantDropEnable(svc.isNonCompliantDropEnable());
		
		p.setIcmp(svc.getIcmp());
		
		p.setUseGlobalStickyConnSettings(svc.getUseGlobalStickyConnSettings());
		p.setPolicyStickyTimer(svc.getPolicyStickyTimer());

		// This will make the first element in the fromAliases the policy's
		// source alias.
		ArrayList fromAliases = svc.getFromAliases();
		
		// Only the first alias is used. A null or empty list leaves the source alias unset.
		if (fromAliases != null && fromAliases.size()>0)
			p.setSrcAlias((String)fromAliases.get(0));
		
		// This will make the first element in the toAliases the policy's
		// destination alias.
		ArrayList toAliases = svc.getToAliases();
		if (toAliases !=null && toAliases.size()>0)
			p.setDstAlias((String) toAliases.get(0));
		
		// Non-firewall types never take the service's NAT settings. Global NAT is forced off and
		// tunnel switching on.
		if ( svc.getType().equals("Firewall") ) {
			p.setNatLB(svc.getPolicyNAT());
			p.setGlobalOneNat(svc.getApplyOneToOneNatRules());
			p.setGlobalDnat(svc.getApplyGlobalDnat());
		} else {
			p.setGlobalOneNat(false);
			p.setGlobalDnat(false);

			if (svc.getType().equals("BOVPN")) {
				BovpnTunnelObj tunnel = (BovpnTunnelObj)propMgr.getProp("bovpn-tunnel", svc.getBovpnTunnelName());
				// A BOVPN service whose tunnel is not found gets no IPSec action name.
				if (tunnel != null)
					p.setIpSecActionObjName(tunnel.getIPSecActionObjName());
			} else if (svc.getType().equals("MUVPN")) {
				p.setIpSecActionObjName(svc.getMuvpnGroupName());

			}
			p.setTunnelSwitch(true);		
		}
		// the following forces tunnel switching for all service types when it is enabled.
		if (PolicyUtils.isTunnelSwitched(propMgr))
			p.setTunnelSwitch(true);
		
		p.setGeoAction(svc.getGeoAction());
		p.setSdWanAction(svc.getSdWanAction());
		
		p.setSourcePortFilterEnabled(svc.isSourcePortFilterEnabled());
		p.setSourcePortFilterList(svc.getSourcePortFilterList());
		
		p.setShowGeoDenyPageEnabled(svc.isShowGeoDenyPageEnabled());
		p.setTorBlockEnabled(svc.isTorBlockEnabled());
		return p;
	}
	
	private ArrayList getPolicyNames() {
		// getPropList must return an actual PolicyObj array, or this cast throws
		// ClassCastException.
		PolicyObj[] pols = (PolicyObj[]) propMgr.getPropList("policy");
		ArrayList names = new ArrayList();
		for(int i=0; i<pols.length; ++i) {
			names.add(pols[i].getName());
		}
		return names;
	}
}
