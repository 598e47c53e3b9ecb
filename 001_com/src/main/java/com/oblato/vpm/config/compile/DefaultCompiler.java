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
 * Builds the policies, address and interface groups, and policy routings that compiled policies
 * use. Names handed out by newPolicy are recorded in policyNames, so one compiler never gives two
 * rules the same name.
 */
public class DefaultCompiler {
	protected IPropertyManager propMgr = null;
	private final Logger logger = Logger.getLogger(DefaultCompiler.class);
	ArrayList policyNames = new ArrayList();

	public DefaultCompiler(IPropertyManager propMgr) {
		this.propMgr = propMgr;
		// Names of the policies stored when the compiler is built. Policies stored in propMgr
		// later are not seen here, only the names this compiler adds itself.
		policyNames = getPolicyNames();
	}

	/**
	 * This is for generating an interface group
	 * 
	 * @param baseName
	 *            upon which to generate the name
	 * @param ext
	 *            (suffix)
	 * @param nameList
	 *            of properties to put into interface group
	 */
	public InterfaceObj newIface(String baseName, String ext, ArrayList nameList) {
		// The name is unique among "interface" properties, with 47 passed as the size bound. The
		// group is not stored here; the caller has to put it.
		String groupName = NameGenerator.getSizedUniqueName(
				"interface", baseName, ext, 47, propMgr);
		InterfaceObj ifTmp = new InterfaceObj(groupName);

		// Go through the interface names and add them to the group
		for (Iterator iter = nameList.iterator(); iter.hasNext();) {
			String interfaceName = (String) iter.next();
			InterfaceObj obj = (InterfaceObj) propMgr.getProp(
					"interface", interfaceName);
			// if the interface can't be found, just skip it.
			if (obj == null)
				continue;
			// The interface can be found, so add it to the group
			ifTmp.addItem(new InterfaceObj.Item(obj));
		}
		// Names that did not resolve were dropped, so the group can come back empty.
		return ifTmp;
	}

	/**
	 * This is for generating an address group
	 * 
	 * @param baseName
	 *            upon which to generate the name
	 * @param ext
	 *            (suffix)
	 * @param nameList
	 *            of properties to put into address group
	 */
	public AddressGroupObj newAddress(String baseName, String ext,
			ArrayList nameList) {
		String groupName = NameGenerator.getSizedUniqueName(
				"address-group", baseName, ext, 47, propMgr);
		AddressGroupObj newTmp = new AddressGroupObj(groupName);

		// Go through the address names and add them to the group
		for (Iterator iter = nameList.iterator(); iter.hasNext();) {
			String addressName = (String) iter.next();
			// Names are added as given, with no lookup in propMgr, unlike newIface.
			newTmp.addAddressGroupMembObj(new AddressGroupMembObj(addressName));
		}
		return newTmp;
	}

	/**
	 * This is for generating an address group
	 * 
	 * @param baseName
	 *            upon which to generate the name
	 * @param ext
	 *            (suffix)
	 * @param addressTmps
	 *            of properties to put into address group
	 * @return the group, or null if none of the addresses is an IP address
	 */
	public AddressGroupObj newAddress(String baseName, String ext,
			WFSAddr[] addressTmps) {
		String groupName = NameGenerator.getSizedUniqueName(
				"address-group", baseName, ext, 47, propMgr);

		AddressGroupObj newTmp = new AddressGroupObj(groupName);

		// Add the IP as address member
		for (int i = 0; i < addressTmps.length; i++) {
			// Only host, range and network IP strings become members. Other address kinds, such as
			// alias names, are dropped.
			if (addressTmps[i] instanceof WFSAddrHostIpStr
					|| addressTmps[i] instanceof WFSAddrRangeIpStr
					|| addressTmps[i] instanceof WFSAddrNetIpStr)
				newTmp.addAddressGroupMembObj(new AddressGroupMembObj(
						addressTmps[i].toString()));
		}

		if (newTmp.getAddressGroupMembObjs().length == 0)
			return null;

		return newTmp;
	}

	/**
	 * Wrapper for getFirewallPolicyRouting and getIpsecPolicyRouting. Returns
	 * the appropriate policy routing according to the host policy type
	 * 
	 * @param policyObj
	 * @return aggregate name
	 */
	public String getPolicyRouting(ServiceIconObj policyObj) {
		// matches needs the whole type to equal "Firewall". Every other type, BOVPN and MUVPN
		// included, gets the IPSEC routing.
		if (policyObj.getType().matches("Firewall")) {
			return this.getFirewallPolicyRouting();
		} else {
			return this.getIpsecPolicyRouting();
		}
	}

	/**
	 * Generates the policy routing used by FIREWALL policies. It is populated
	 * with all enabled WAN ports, while the IPSEC policy routing only uses one.
	 * 
	 * @return name of the policy routing
	 */
	public String getFirewallPolicyRouting() {
		return DefaultCompiler.getFirewallPolicyRouting(propMgr);
	}

	/**
	 * Generates the policy routing used by FIREWALL policies. The algorithm is
	 * taken from the multi-WAN setting of the system parameters.
	 * 
	 * @param propMgr
	 * @return name of the policy routing
	 */
	public static String getFirewallPolicyRouting(IPropertyManager propMgr) {
		String name = "policy-routing-firewall";

		// There is one routing per kind, kept under a fixed name. Only a newly created entry is
		// stored. An existing one has its gateways cleared, so each call rebuilds the list instead
		// of appending to it.
		PolicyRoutingObj policyRouting = (PolicyRoutingObj) propMgr
				.getProp("policy-routing", name);
		if (policyRouting == null) {
			policyRouting = new PolicyRoutingObj(name);
			policyRouting.setIntfTypeMatched(true);
			policyRouting.setGatewayDownAction(2);
			propMgr.putProp(policyRouting);
		} else {
			policyRouting.clearGatewayInfos();
		}
		Object o = propMgr.getProp("system-parameters", "");
		// The system parameters must exist; otherwise the cast gives null and getMultiWan throws.
		SystemParamsObj sysObj = (SystemParamsObj) o;
		int algorithm = sysObj.getMultiWan();
		policyRouting.setAlgorithm(algorithm);

		// Disabled ports are skipped. If none is enabled, the routing has no gateways but its name
		// is still returned.
		ArrayList items = InterfaceObj.getAllowedWanPorts(propMgr);
		int size = items.size();
		for (int i = 0; i < size; ++i) {
			PhysicalIfObj obj = (PhysicalIfObj) items.get(i);
			if (!obj.getEnabled())
				continue;
			int calLink = (algorithm == 1) ? 1 : 0;
			// only static external interfaces have a gateway
			if (obj.getExternalIfType().equals("Static"))
				policyRouting.addGatewayInfo(obj.getIfNum(),
						obj.getGateway(), calLink);
			else
				policyRouting.addGatewayInfo(obj.getIfNum(), "",
					calLink);
		}
		return policyRouting.getName();
	}

	/**
	 * Generates the policy routing used by IPSEC policies.
	 * 
	 * @return name of the policy routing
	 */
	public String getIpsecPolicyRouting() {
		return DefaultCompiler.getIpsecPolicyRouting(propMgr);
	}

	/**
	 * Generates the policy routing used by IPSEC policies. It only consists of
	 * the first enabled WAN port. The algorithm is taken from the multi-WAN
	 * setting of the system parameters.
	 * 
	 * @param propMgr
	 * @return name of the policy routing
	 */
	public static String getIpsecPolicyRouting(IPropertyManager propMgr) {
		String name = "policy-routing-ipsec";

		PolicyRoutingObj policyRouting = (PolicyRoutingObj) propMgr
				.getProp("policy-routing", name);
		if (policyRouting == null) {
			policyRouting = new PolicyRoutingObj(name);
			policyRouting.setIntfTypeMatched(false);
			policyRouting.setGatewayDownAction(2);
			propMgr.putProp(policyRouting);
		} else {
			policyRouting.clearGatewayInfos();
		}

		Object o = propMgr.getProp("system-parameters", "");
		SystemParamsObj sysObj = (SystemParamsObj) o;
		int algorithm = sysObj.getMultiWan();
		policyRouting.setAlgorithm(algorithm);

		ArrayList items = InterfaceObj.getAllowedWanPorts(propMgr);
		int size = items.size();
		// only the first enabled WAN port is used
		for (int i = 0; i < size; ++i) {
			PhysicalIfObj obj = (PhysicalIfObj) items.get(i);
			if (!obj.getEnabled())
				continue;
			int calLink = (algorithm == 1) ? 1 : 0;
			policyRouting.addGatewayInfo(obj.getIfNum(), obj.getGateway(),
					calLink);
			// The order of getAllowedWanPorts decides which port comes first. Unlike the firewall
			// routing, the gateway is taken whatever the external type.
			break;
		}
		return policyRouting.getName();
	}

	/**
	 * This is for generating an policy with default parameters, including
	 * automatic naming
	 * 
	 * @param entry
	 *            information
	 * @see PolicyCompiler
	 */
	public PolicyObj newPolicy(ServiceIconObj entry) {
		// need to have the unique name before minting a new policy

		String name = NameGenerator.getRuleName(entry.getName(), policyNames);
		// The name is reserved at once, so the next newPolicy or block-policy call picks a
		// different one.
		policyNames.add(name);
		PolicyObj newPolicy = new PolicyObj(name);
		int property = entry.getProperty();
		newPolicy.setProperty(property);
		newPolicy.setDescr(entry.getDescr());
		newPolicy.setProxy(entry.getProxy());
		newPolicy.setFirewall("Proxy");
		newPolicy.setFirewall(entry.getFirewall());
		newPolicy.setFirewallRejectAction(entry.getFirewallRejectAction());
		newPolicy.setService(entry.getService());
		newPolicy.setTrafficMgmt(entry.getTrafficMgmt());
		newPolicy.setForwardTrafficMgmt(entry.getForwardTrafficMgmt());
		newPolicy.setReverseTrafficMgmt(entry.getReverseTrafficMgmt());
		newPolicy.setSchedule(entry.getSchedule());
		newPolicy.setAppAction(entry.getAppAction());
		newPolicy.setConnectionRate(entry.getConnectionRate());
		newPolicy.setConnectionRateAlarm(entry.getConnectionRateAlarm());
		newPolicy.setQoSMarkingObj(entry.getQoSMarkingObj());
		newPolicy.setSnat(entry.getSnat());
		newPolicy.setEnable(entry.isEnabled());
		newPolicy.setLogging(entry.isLogEnabled());
		newPolicy.setAlarmActionObjName(entry
				.getPolicyAlarmActionObjName(propMgr));
		newPolicy.setPolicyRouting(entry.getPolicyRouting());
		newPolicy.setIpsMonitorEnabled(entry.isIpsMonitorEnabled());
		newPolicy.setQuotaEnabled(entry.isQuotaEnabled());
		newPolicy.setIdleTimeout(entry.getIdleTimeout());
		newPolicy.setIcmp(entry.getIcmp());
		newPolicy.setUseGlobalStickyConnSettings(entry
				.getUseGlobalStickyConnSettings());
		newPolicy.setPolicyStickyTimer(entry.getPolicyStickyTimer());

		// Only the first from alias and the first to alias are used. A null or empty list leaves
		// that alias unset.
		ArrayList srcList = entry.getFromAliases();
		if (srcList != null && srcList.size() > 0) {
			newPolicy.setSrcAlias((String) srcList.get(0));
		}
		ArrayList dstList = entry.getToAliases();
		if (dstList != null && dstList.size() > 0) {
			newPolicy.setDstAlias((String) dstList.get(0));
		}

		// The type is compared exactly; anything but "Firewall" takes the IPsec branch. That
		// branch turns global 1-to-1 NAT and DNAT off, and compileMuvpn turns them back on for its
		// inbound policy.
		if (entry.getType().equals("Firewall")) {
			// fill DNAT etc,
			newPolicy.setNatLB(entry.getPolicyNAT());

			// this setting is inherited from the service that is
			// determined by the global option.
			newPolicy.setGlobalOneNat(entry
					.getApplyOneToOneNatRules());
			newPolicy.setGlobalDnat(entry.getApplyGlobalDnat());
		} else {
			// ipsec policy
			newPolicy.setGlobalOneNat(false);
			newPolicy.setGlobalDnat(false);

			// fill ipsec name and enable tunnel switch
			if (entry.getType().equals("BOVPN")) {
				BovpnTunnelObj bvTmp = (BovpnTunnelObj) propMgr.getProp(
						"bovpn-tunnel", entry.getBovpnTunnelName());
				// If the tunnel is not found, the IPsec action stays unset but the policy is still
				// built.
				if (bvTmp != null) {
					newPolicy.setIpSecActionObjName(bvTmp
							.getIPSecActionObjName());
				}
			} else if (entry.getType().equals("MUVPN")) {
				newPolicy.setIpSecActionObjName(entry.getMuvpnGroupName());
			}
			// Every non-firewall policy has the tunnel switch on. The check below can also turn it
			// on for firewall policies, but never turns it off.
			newPolicy.setTunnelSwitch(true);
		}

		// if the vpn tunnel policy routing is configured
		// enable the tunnel switch
		if (PolicyUtils.isTunnelSwitched(propMgr))
			newPolicy.setTunnelSwitch(true);

		return newPolicy;
	}

	/**
	 * Collects the names of every policy in propMgr; it is called once, from the constructor.
	 */
	private ArrayList getPolicyNames() {
		PolicyObj[] nameTmps = (PolicyObj[]) propMgr
				.getPropList("policy");
		ArrayList nameList = new ArrayList();
		for (int i = 0; i < nameTmps.length; i++) {
			nameList.add(nameTmps[i].getName());
		}
		return nameList;

	}

}
