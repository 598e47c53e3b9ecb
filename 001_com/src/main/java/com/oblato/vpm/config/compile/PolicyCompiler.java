package com.oblato.vpm.config.compile;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATStaticMapObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.util.NameGenerator;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Objects of this class will transform a ServiceIconObj into one or more
 * PolicyObjs.
 * 
 * @see ServiceIconObj
 * 
 */
public class PolicyCompiler extends DefaultCompiler {
	private Logger logger = Logger.getLogger(PolicyCompiler.class);

	public PolicyCompiler(IPropertyManager propMgr) {
		super(propMgr);
	}

	/**
	 * This function transforms the given policy object into one or more
	 * policies based on the following transformation rules:
	 * 
	 * <br>
	 * 
	 * <b>Rule 1</b>: If the policy type is Firewall, generate a single
	 * matching policy. If the policy type is BOVPN, generate one policy per
	 * local/remote pair.
	 * 
	 * <br>
	 * 
	 * <b>Rule 2</b>: If the policy type is MUVPN, generate two matching
	 * policies. The first for incoming traffic, and the second for responding
	 * (outgoing) traffic.
	 * 
	 * @param serviceEntry
	 * @return ArrayList of policies
	 * 
	 */
	public ArrayList compile(ServiceIconObj serviceEntry) {
		ArrayList policies = null;
		// A missing property manager or entry gives null, not an empty list.
		if (propMgr == null || serviceEntry == null)
			return policies;

		// ignore the policies with property 8 or 128
		if (serviceEntry.getProperty() == 8
				|| serviceEntry.getProperty() == 128)
			return policies;

		// Types other than Firewall, BOVPN and MUVPN fall through and return null.
		String policyType = serviceEntry.getType();

		if (policyType.equals("Firewall")) { // Rule 1
			policies = compileFirewall(serviceEntry);
		} else if (policyType.equals("BOVPN")) // Rule 1
			policies = compileBovpn(serviceEntry);
		else if (policyType.equals("MUVPN")) { // Rule 2
			policies = compileMuvpn(serviceEntry);
		}

		return policies;
	}

	/**
	 * Transform a firewall service entry into a single policy
	 * 
	 */
	private ArrayList compileFirewall(ServiceIconObj serviceEntry) {
		// first need to verify if the from and to aliases are valid.
		if (serviceEntry.getFromAliases().size() == 0
				|| serviceEntry.getToAliases().size() == 0) {
			// An empty from or to list gives null and an error log instead of a policy.
			logger.error("Cannot generate policies for service \""
					+ serviceEntry.getName()
					+ "\".  The from or to field contains None");
			return null;
		}

		ArrayList policyList = new ArrayList();
		policyList.add(newPolicy(serviceEntry));

		return policyList;
	}

	/**
	 * Transform a MUVPN service entry into an inbound and an outbound policy
	 * 
	 */
	private ArrayList compileMuvpn(ServiceIconObj serviceEntry) {
		// check if the entry in the right type
		if (!serviceEntry.getType().equals("MUVPN")) {
			logger.info("Attempting to generate Mobile User policies for a "
					+ "policy of type: "
					+ (serviceEntry.getType().equals("Firewall") ? "Firewall"
							: "Branch Office"));

			return null;
		}

		// One clone serves both policies. It is renamed for the inbound policy, then renamed again
		// with from and to swapped for the outbound one.
		ArrayList policyList = new ArrayList();

		// in packet
		ServiceIconObj newService = (ServiceIconObj) serviceEntry.clone();

		// The name is checked case-insensitively against service icons in propMgr and against
		// policyNames, with 42 passed as the size bound.
		String newName = NameGenerator
				.getUniqueCaseInsensitiveName("service-icon",
						serviceEntry.getName(), ".in", 42, propMgr, policyNames);

		policyNames.add(newName);
		newService.setName(newName);

		// create the newPolicy
		PolicyObj inPolicy = newPolicy(newService);
		// This overrides the false that newPolicy sets for non-firewall types. Only the inbound
		// policy applies global 1-to-1 NAT and DNAT.
		inPolicy.setGlobalOneNat(true);
		inPolicy.setGlobalDnat(true);

		policyList.add(inPolicy);

		// return packet
		newName = NameGenerator.getUniqueCaseInsensitiveName(
				"service-icon", serviceEntry.getName(), ".out",
				42, propMgr, policyNames);

		policyNames.add(newName);
		newService.setName(newName);

		// swap from/to
		newService.setToAliases(serviceEntry.getFromAliases());
		newService.setFromAliases(serviceEntry.getToAliases());

		PolicyObj outPolicy = newPolicy(newService);
		outPolicy.setGlobalOneNat(false);
		outPolicy.setGlobalDnat(false);
		policyList.add(outPolicy);

		return policyList;
	}

	/**
	 * Transform a BOVPN service entry into one policy per local/remote pair.
	 * 
	 * @return list of policies
	 * 
	 */
	private ArrayList compileBovpn(ServiceIconObj serviceEntry) {
		if (!serviceEntry.getType().equals("BOVPN")) {
			logger
					.info("Attempting to generate Branch Office policies for a "
							+ "policy of type: "
							+ (serviceEntry.getType().equals("Firewall") ? "Firewall"
									: "Remote User"));
			return null;
		}
		ArrayList resultList = new ArrayList();

		// Loop through each tunnel mapping,
		LocalRemotePairObj[] lrpTmps = serviceEntry.getLocalRemotePairs();
		// No pairs gives an empty list, not null.
		if (lrpTmps == null || lrpTmps.length <= 0)
			return resultList;

		// sort the tunnel mapping, or they may be out of order
		Arrays.sort(lrpTmps);

		// Sorting needs the pairs to be mutually comparable, or a ClassCastException is thrown.
		// The returned policies follow the sorted order.
		for (int i = 0; i < lrpTmps.length; i++) {
			PolicyObj policyTmp = generateBovpnPolicyTmp(serviceEntry,
					lrpTmps[i]);
			if (policyTmp != null)
				resultList.add(policyTmp);
		}

		return resultList;
	}

	/*
	 * Given a service entry and one of its local/remote pairs, create a policy
	 * object together with its source and destination aliases and, if enabled,
	 * its 1-to-1 NAT.
	 */
	private PolicyObj generateBovpnPolicyTmp(ServiceIconObj entry,
			LocalRemotePairObj pair) {
		// create the structure
		PolicyObj newPolicy = newPolicy(entry);

		// start to create the member
		AliasTripletMember member = null;
		AliasTripletMember toMember = null;
		ArrayList addrStrList = new ArrayList();
		String sUser = "Any";
		String suffix = null;

		// fromUser is always sitting in the source alias.
		// toUser is sitting in the destination alias
		String fromUser = "Any";
		String toUser = "Any";
		WFSAddr fromAddr = null;
		WFSAddr toAddr = null;

		// the user is taken from the first from-alias, defaulting to 'Any'
		ArrayList fromAliases = entry.getFromAliases();
		// The user comes from the last AliasTripletMember of the first from alias. It stays "Any"
		// when the list is empty, the name is null, the alias is missing, or the alias has no such
		// member.
		if (fromAliases != null && fromAliases.size() > 0) {
			String fromAliasName = (String) fromAliases.get(0);
			if (fromAliasName != null) {
				AliasTripletObj aliasTmp = (AliasTripletObj) propMgr.getProp(
						"alias", fromAliasName);
				if (aliasTmp != null) {
					Object[] memObjs = aliasTmp.getMembers().toArray();
					for (int i = 0; i < memObjs.length; i++) {
						if (memObjs[i] instanceof AliasTripletMember) {
							sUser = ((AliasTripletMember) memObjs[i]).getUser();
						}
					}
				}
			}
		}

		// Only "remote-to-local" puts the user on the destination side. Every other direction,
		// including an unknown string, is handled as outbound with the user on the source side.
		// Bi-directional sets gateway-to-gateway and leaves the inbound flag untouched.
		if (pair.getDir().equals("remote-to-local")) {
			newPolicy.setIpSecDirInbound(true);
			newPolicy.setGwToGw(false);
			suffix = ".rem";
			fromUser = "Any";
			fromAddr = pair.getRemoteAddr();
			toUser = sUser;
			toAddr = pair.getLocalAddr();

		} else { // local-to-remote or bidirectional
			if (pair.getDir().equals("bi-directional"))
				newPolicy.setGwToGw(true);
			else
				newPolicy.setIpSecDirInbound(false);
			suffix = ".loc";
			fromUser = sUser;
			fromAddr = pair.getLocalAddr();
			toAddr = pair.getRemoteAddr();
			toUser = "Any";
		}

		// 1. start generate source alias
		String aliasTmpName = NameGenerator.getUniqueName(
				"alias", newPolicy.getName(), ".from", propMgr);
		AliasTripletObj alHere = new AliasTripletObj(aliasTmpName);
		alHere.setProperty(16);
		propMgr.putProp(alHere);

		newPolicy.setSrcAlias(aliasTmpName);
		member = new AliasTripletMember();
		alHere.addMember(member);
		member.setUser(fromUser); // set user in

		// then set from address
		if (fromAddr instanceof WFSAddrAliasName) {
			// An alias-name address is not turned into a group; the member gets "Any" as its
			// address.
			member.setAddress("Any");
		} else {
			// The list is emptied so each generated group holds exactly one address.
			addrStrList.removeAll(addrStrList);
			addrStrList.add(fromAddr.toString());

			AddressGroupObj newAdd = this.newAddress(entry.getName(), suffix,
					addrStrList);

			newAdd.setProperty(16);
			propMgr.putProp(newAdd);
			member.setAddress(newAdd.getName());
		}

		// 2. start generate dest alias

		aliasTmpName = NameGenerator.getUniqueName("alias",
				newPolicy.getName(), ".to", propMgr);
		alHere = new AliasTripletObj(aliasTmpName);
		alHere.setProperty(16);
		propMgr.putProp(alHere);
		newPolicy.setDstAlias(aliasTmpName);
		toMember = new AliasTripletMember();
		alHere.addMember(toMember);
		toMember.setUser(toUser); // set user

		if (toAddr instanceof WFSAddrAliasName) {
			toMember.setAddress("Any");
		} else {
			addrStrList.removeAll(addrStrList);
			addrStrList.add(toAddr.toString());

			// The destination group gets the opposite suffix. remote-to-local yields a ".rem"
			// source group and a ".loc" destination group; the other directions give the reverse.
			AddressGroupObj newAdd = this.newAddress(entry.getName(), suffix
					.equals(".loc") ? ".rem" : ".loc", addrStrList);

			newAdd.setProperty(16);

			propMgr.putProp(newAdd);

			toMember.setAddress(newAdd.getName());

		}

		// remote-to-local puts Any-External on the source member. The other two directions put it
		// on the destination member.
		if (pair.getDir().equals("remote-to-local")) {
			member.setIface("Any-External");
			toMember.setIface("Any");
		} else if (pair.getDir().equals("bi-directional")) {
			member.setIface("Any");
			toMember.setIface("Any-External");

		} else {
			member.setIface("Any");
			toMember.setIface("Any-External");
		}

		// 3. Now handle nat

		if (pair.isDnatEnabled()) {
			newPolicy.setNatLB("Dynamic-NAT");
		}

		// This is checked after DNAT, so when both are enabled the 1-to-1 NAT entry replaces
		// "Dynamic-NAT" as the policy's NAT.
		if (pair.isOneToOneNatEnabled()) {
			addrStrList.removeAll(addrStrList);
			addrStrList.add(pair.getOneToOneNatVal().toString());

			AddressGroupObj newAdd = this.newAddress(entry.getName(), ".1nat",
					addrStrList);
			newAdd.setProperty(16);
			propMgr.putProp(newAdd);

			NATLoadBalObj loadBalTmp = new NATLoadBalObj(NameGenerator
					.getUniqueName("nat", entry.getName(),
							propMgr), newPolicy.getDescr(), false);

			loadBalTmp.setProperty(16);
			NATStaticMapObj staticTmp = new NATStaticMapObj();
			loadBalTmp.setType("Static NAT");
			staticTmp.setIntAddressGroup(newAdd.toString());
			// The external side of the static map is the source member's address, which is "Any"
			// when that address was an alias name.
			staticTmp.setExtAddressGroup(member.getAddress());
			staticTmp.setAddrType("Address Group");
			loadBalTmp.addItem(staticTmp);

			propMgr.putProp(loadBalTmp);
			newPolicy.setNatLB(loadBalTmp.getName());
		}
		return newPolicy;
	}

	private PolicyObj generateBovpnPolicy(ServiceIconObj entry,
			LocalRemotePairObj pair, String user) {
		PolicyObj newPolicy = newPolicy(entry);

		ArrayList addrStrList = new ArrayList();
		String fromUser = null;
		String toUser = null;
		String fromExt = null;
		String toExt = null;
		WFSAddr fromAddr = null;
		WFSAddr toAddr = null;

		if (pair.getDir().equals("remote-to-local")) {
			newPolicy.setIpSecDirInbound(true);
			newPolicy.setGwToGw(false);
			fromAddr = pair.getRemoteAddr();
			toAddr = pair.getLocalAddr();
			toUser = user;
			fromUser = "Any";
			fromExt = ".rem";
			toExt = ".loc";
		} else { // local-to-remote or bidirectional
			if (pair.getDir().equals("bi-directional")) {
				newPolicy.setGwToGw(true);
			} else {
				newPolicy.setIpSecDirInbound(false);
			}
			fromExt = ".loc";
			toExt = ".rem";
			fromUser = user;
			fromAddr = pair.getLocalAddr();
			toAddr = pair.getRemoteAddr();
			toUser = "Any";
		}
		return newPolicy;
	}

	public final static String DEFAULT_DENY_MUVPN_NAME = "Unhandled MUVPN Packet";
	public final static String DEFAULT_DENY_MUVPN_DESC = "Built-in policy to block unhandled MUVPN traffic.";

	/**
	 * generate two default policies used to block MUVPN unhandled traffic
	 * 
	 * @return the inbound and the outbound policy
	 */
	public PolicyObj[] getDefaultBlockMuvpnPolicies(IPropertyManager propMgr) {
		// 1. prepare a name
		String name = NameGenerator.getRuleName(DEFAULT_DENY_MUVPN_NAME + ".in",
				policyNames);
		// The name is reserved at once, so the outbound name and any later names differ from it.
		policyNames.add(name);
		PolicyObj inPolicy = new PolicyObj(name); // in
		inPolicy.setDescr(DEFAULT_DENY_MUVPN_DESC);
		inPolicy.setProperty(32);
		inPolicy.setService("Any");
		inPolicy.setFirewall("Block");
		inPolicy.setLogging(true);
		// The inbound policy blocks traffic from Any-MUVPN to anything; the outbound policy blocks
		// the reverse. Both carry property 32 and have logging on.
		inPolicy.setSrcAlias("Any-MUVPN");
		inPolicy.setDstAlias("Any");

		// out
		name = NameGenerator.getRuleName(DEFAULT_DENY_MUVPN_NAME + ".out",
				policyNames);
		policyNames.add(name);
		PolicyObj outPolicy = new PolicyObj(name);
		outPolicy.setDescr(DEFAULT_DENY_MUVPN_DESC);
		outPolicy.setProperty(32);
		outPolicy.setService("Any");
		outPolicy.setFirewall("Block");
		outPolicy.setLogging(true);

		outPolicy.setName(name);
		outPolicy.setSrcAlias("Any");
		outPolicy.setDstAlias("Any-MUVPN");

		PolicyObj[] ruls = { inPolicy, outPolicy };
		return ruls;
	}

}
