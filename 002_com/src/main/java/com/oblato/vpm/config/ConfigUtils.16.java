package com.oblato.vpm.config;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.LoadBalVirtualIPMapObj;
import com.oblato.vpm.data.NATDynamicMapObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LoopbackObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.util.Assert;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ConfigUtils {
	static Logger logger = Logger.getLogger(ConfigUtils.class);

	/**
	 * Returns true on the first static NAT or server load balance member found in the TO list of a
	 * user policy. Predefined policies and the three named system policies are skipped, so their
	 * members never count.
	 */
	public static boolean hasStaticNATLoadBalanceFromToAddresses(IPropertyManager cfg) {
		Assert.isTrue(cfg != null);

		ArrayList<String> policyNameList = new ArrayList<String>();

		logger.info("hasStaticNATLoadBalanceFromToAddresses() ...");

		PolicyObjUI[] policyObjs = PolicyObjUI.getAllFirewallPolicies(cfg);
		for (int i = 0; i < policyObjs.length; i++) {
			ServiceIconObj policyObj = policyObjs[i].getPolicyObj();
			if (!policyObj.isPredefined() && !policyObj.getName().equals("Unhandled External Packet") && !policyObj.getName().equals("Unhandled Internal Packet")
					&& !policyObj.getName().equals("Any From Firebox")) {
				WFSAddr[] toAddrs = policyObjs[i].getTmpToAddrs();
				for (WFSAddr toAddr : policyObjs[i].getTmpToAddrs()) {
					// static nat/server load balance member found
					if (toAddr instanceof WFSAddrStaticNatObj || toAddr instanceof WFSAddrServerLoadSharingObj) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Removes policy FROM/TO members that no longer resolve and returns the names of policies
	 * whose static NAT or server load balance members were dropped, plus those from
	 * checkAndCorrectSnatObjects. Policies that only lost alias members are saved but not
	 * returned.
	 */
	public static ArrayList<String> checkAndCorrectPolicyFromToAddresses(IPropertyManager cfg) {
		Assert.isTrue(cfg != null);

		ArrayList<String> policyNameList = new ArrayList<String>();

		logger.info("checkAndCorrectPolicyFromToAddresses() ...");

		boolean bridge = isBridgeMode(cfg);

		ArrayList<String> aliasList = new ArrayList<String>();
		AliasTripletObj[] aliasObjs = (AliasTripletObj[]) cfg.getPropList("alias");
		for (int i = 0; i < aliasObjs.length; i++) {
			aliasList.add(aliasObjs[i].getName());
		}

		ArrayList<InterfaceObj> licensedInterfaceList = getLicensedNonHAInterfaces(cfg);
		ArrayList<String> externalAddressList = getAllExternalInterfacesIPs(cfg);
		ArrayList<String> optionalAddressList = getAllOptionalCustomInterfacesIPs(cfg);
		externalAddressList.addAll(optionalAddressList);

		// get loopback address if v12.0+
		if (isOSCompat_12_0_plus(cfg)) {
			InterfaceObj loopbackIntf = getLoopbackInterface(cfg);
			if (loopbackIntf != null) {
				LoopbackObj loObj = loopbackIntf.getLoopbackObj();
				if (loObj != null) {
					if (loObj.getEnabled()) {
						String ip = loObj.getIp();
						if (!ip.isEmpty()) {
							externalAddressList.add(ip);
						}
						List<SecIPObj> loList = loObj.getSecIPList();
						if (loList != null) {
							for (SecIPObj sObj : loList) {
								externalAddressList.add(sObj.getIP());
							}
						}
					}
				}
			}
		}

		PolicyObjUI[] policyObjs = PolicyObjUI.getAllFirewallPolicies(cfg);
		for (int i = 0; i < policyObjs.length; i++) {
			boolean policyModified = false;

			ServiceIconObj policyObj = policyObjs[i].getPolicyObj();
			if (!policyObj.isPredefined() && !policyObj.getName().equals("Unhandled External Packet") && !policyObj.getName().equals("Unhandled Internal Packet")
					&& !policyObj.getName().equals("Any From Firebox")) {
				// validate FROM address list
				WFSAddr[] fromAddrs = policyObjs[i].getTmpFromAddrs();
				for (int j = 0; j < fromAddrs.length; j++) {
					if (fromAddrs[j] instanceof WFSAddrAliasName) {
						WFSAddrAliasName aliasName = (WFSAddrAliasName) fromAddrs[j];
						if (!aliasName.getValue().equals("None")) {
							if (aliasList.indexOf(aliasName.getValue()) == -1) {
								logger.info("Policy: " + policyObj + ", From member: " + aliasName + " no longer exists, removing...");
								policyObjs[i].removeTmpFromAddr(aliasName);
								policyModified = true;
							}
						}
					}
				}

				// validate TO address list
				WFSAddr[] toAddrs = policyObjs[i].getTmpToAddrs();
				for (int j = 0; j < toAddrs.length; j++) {
					if (toAddrs[j] instanceof WFSAddrAliasName) {
						WFSAddrAliasName aliasName = (WFSAddrAliasName) toAddrs[j];
						if (!aliasName.getValue().equals("None")) {
							if (aliasList.indexOf(aliasName.getValue()) == -1) {
								logger.info("Policy: " + policyObj + ", To member: " + aliasName + " no longer exists, removing...");
								policyObjs[i].removeTmpToAddr(aliasName);
								policyModified = true;
							}
						}
					}
				}

				// Fetched again after the alias removals above so that this pass works on the
				// current TO list.
				WFSAddr[] policyToAddrs = policyObjs[i].getTmpToAddrs();
				for (WFSAddr toAddr : policyToAddrs) {
					// validate static nat/server load balance
					if (toAddr instanceof WFSAddrStaticNatObj || toAddr instanceof WFSAddrServerLoadSharingObj) {
						// In bridge mode every static NAT or server load balance member is
						// dropped. The continue skips the address checks, which would otherwise
						// try to remove the same member a second time.
						if (bridge) {
							logger.info("Policy: " + policyObj + ", To member: " + toAddr + " not valid, removing...");
							String n = policyObjs[i].getPolicyObj().getName();
							if (!policyNameList.contains(n)) {
								policyNameList.add(n);
							}
							policyObjs[i].removeTmpToAddr(toAddr);
							policyModified = true;
							continue;
						}

						String dstAddr = "";
						String extIntf = "";
						if (toAddr instanceof WFSAddrStaticNatObj) {
							dstAddr = ((WFSAddrStaticNatObj) toAddr).getDst();
							extIntf = ((WFSAddrStaticNatObj) toAddr).getDstIntf();
						} else {
							dstAddr = ((WFSAddrServerLoadSharingObj) toAddr).getExtAddr();
							extIntf = ((WFSAddrServerLoadSharingObj) toAddr).getExtIntf();
						}

						// A null interface becomes "" and a padded one is trimmed, so the equals
						// checks below never throw and " eth0 " matches "eth0".
						if (extIntf == null) {
							extIntf = "";
						} else {
							extIntf = extIntf.trim();
						}

						// "Firebox" as the destination is checked by interface name. Any other
						// value must be one of the collected external, optional or loopback
						// addresses.
						if (dstAddr.equals("Firebox")) {
							// if interface name is found, then it's valid.
							// Otherwise, remove from list.
							boolean isExtIntfFound = false;

							// These two pseudo-interfaces are always accepted without a lookup.
							if (extIntf.equals("Any-External"))
								isExtIntfFound = true;
							if (extIntf.equals("Any-Optional"))
								isExtIntfFound = true;

							if (!isExtIntfFound) {
								for (InterfaceObj intf : licensedInterfaceList) {
									String intfName = intf.getName();
									if (extIntf.equals(intfName)) {
										isExtIntfFound = true;
										break;
									}
								}

								if (!isExtIntfFound) {
									logger.info("Policy: " + policyObj + ", To member: " + toAddr + " not valid, removing...");
									String n = policyObjs[i].getPolicyObj().getName();
									if (!policyNameList.contains(n)) {
										policyNameList.add(n);
									}
									policyObjs[i].removeTmpToAddr(toAddr);
									policyModified = true;
								}
							}
						} else {
							// verify external address
							if (!externalAddressList.contains(dstAddr)) {
								logger.info("Policy: " + policyObj + ", To member: " + toAddr + " not valid, removing...");
								String n = policyObjs[i].getPolicyObj().getName();
								if (!policyNameList.contains(n)) {
									policyNameList.add(n);
								}
								policyObjs[i].removeTmpToAddr(toAddr);
								policyModified = true;
							}
						}
					}
				}

				// fill in an empty dynamic NAT address with the policy's DNAT source IP
				NATLoadBalObj[] allDynSnatObjs = (NATLoadBalObj[]) cfg.getPropList("nat");
				for (int m = 0; m < allDynSnatObjs.length; m++) {
					if ((allDynSnatObjs[m].getName()).equals(policyObj.getPolicyNAT())) {
						if ("Dynamic NAT".equals(allDynSnatObjs[m].getType())) {
							// only a single-entry DSNAT is updated
							if (allDynSnatObjs[m].getItems().length == 1) {
								NATDynamicMapObj dSnatObj = (NATDynamicMapObj) allDynSnatObjs[m].getItems()[0];
								if (null == dSnatObj.getIP() || "".equals(dSnatObj.getIP().trim()) || "0.0.0.0".equals(dSnatObj.getIP())) {
									dSnatObj.setIP(policyObj.getDnatSrcIP());
									cfg.putProp(dSnatObj);
								}
							}
							break;
						}
					}
				}

				// The policy is saved only when a member was removed. The NAT item update above is
				// stored separately through putProp.
				if (policyModified) {
					if (ConfigUtils.isAutoOrderEnabled(cfg)) {
						// set order to -1 to auto-order when updating policies
						policyObjs[i].getPolicyObj().setOrder(-1);
					}
					policyObjs[i].savePolicyToDB();
				}
			}
		}

		// check SNAT objects
		ArrayList<String> list = checkAndCorrectSnatObjects(cfg);
		// Merges the SNAT results without duplicates, so each policy name appears once.
		for (String policy : list) {
			if (!policyNameList.contains(policy)) {
				policyNameList.add(policy);
			}
		}

		return policyNameList;
	}

	/**
	 * Checks user-created load balancing and port forwarding NAT objects against the current
	 * interfaces and addresses, then rebuilds the matching "<name>.snat" alias from the surviving
	 * items. Returns the names of policies that use an SNAT object that had an item changed or
	 * removed.
	 */
	public static ArrayList<String> checkAndCorrectSnatObjects(IPropertyManager cfg) {
		Assert.isTrue(cfg != null);

		ArrayList<String> policyNameList = new ArrayList<String>();

		logger.info("checkAndCorrectSnatObjects() ...");

		ArrayList<InterfaceObj> interfaceList = getLicensedNonHAInterfaces(cfg);
		// Unlike the policy check, modem interfaces count as valid here.
		interfaceList.addAll(getModemInterfaceObj(cfg));
		ArrayList<String> externalAddressList = getAllExternalInterfacesIPs(cfg);
		ArrayList<String> optionalAddressList = getAllOptionalCustomInterfacesIPs(cfg);
		externalAddressList.addAll(optionalAddressList);

		// get loopback address if v12.0+
		if (isOSCompat_12_0_plus(cfg)) {
			InterfaceObj loopbackIntf = getLoopbackInterface(cfg);
			if (loopbackIntf != null) {
				LoopbackObj loObj = loopbackIntf.getLoopbackObj();
				if (loObj != null) {
					if (loObj.getEnabled()) {
						String ip = loObj.getIp();
						if (!ip.isEmpty()) {
							externalAddressList.add(ip);
						}
						List<SecIPObj> loList = loObj.getSecIPList();
						if (loList != null) {
							for (SecIPObj sObj : loList) {
								ip = sObj.getIP();
								if (!ip.isEmpty()) {
									externalAddressList.add(ip);
								}
							}
						}
					}
				}
			}
		}

		NATLoadBalObj[] snatObjs = (NATLoadBalObj[]) cfg.getPropList("nat");
		for (int i = 0; i < snatObjs.length; i++) {
			if ("Load Balancing".equals(snatObjs[i].getType()) || "Port Forwarding NAT".equals(snatObjs[i].getType())) {
				// NAT objects that were not created by the user are left untouched.
				if (!snatObjs[i].isUserCreatedObj()) {
					continue;
				}

				// 1st - load existing alias object defined for SNAT
				AliasTripletObj snatAliasObj = (AliasTripletObj) cfg.getProp("alias", snatObjs[i].getName() + ".snat");
				if (snatAliasObj == null) {
					// create new object
					snatAliasObj = new AliasTripletObj(snatObjs[i].getName() + ".snat");
					snatAliasObj.setProperty(32);
					cfg.putProp(snatAliasObj);
				}

				// 2nd - validate members in SNAT object
				ArrayList itemListObj = snatObjs[i].getItemListObj();
				for (int j = 0; j < itemListObj.size(); j++) {
					String extIntf = null;
					String extAddr = null;
					LoadBalVirtualIPMapObj lbObj = null;
					NATPortForwMapObj pfObj = null;
					if (snatObjs[i].isLoadBalType()) {
						// load balance
						lbObj = (LoadBalVirtualIPMapObj) itemListObj.get(j);
						extIntf = lbObj.getExtIntf();
						extAddr = lbObj.getExtAddr();
					} else {
						// port forwarding
						pfObj = (NATPortForwMapObj) itemListObj.get(j);
						extIntf = pfObj.getExtIntf();
						extAddr = pfObj.getExtAddressObjName();
					}

					// When the external address names an address group, only the first address
					// string member is used for validation. A group with no such members keeps its
					// name.
					if (!"Firebox".equals(extAddr)) {
						// if the value is stored as an address group, then load the group
						// and get the first address string member.
						AddressGroupObj agObj = (AddressGroupObj) cfg.getProp("address-group", extAddr);
						if (agObj != null) {
							WFSAddr[] wfsAddrs = (WFSAddr[]) agObj.getAddrStrMembers().toArray(new WFSAddr[0]);
							if (wfsAddrs.length > 0) {
								extAddr = wfsAddrs[0].toString();
							}
						}
					}

					if (extAddr.equals("Firebox")) {
						// if interface name is found, then it's valid.
						// Otherwise, remove from list.
						boolean isExtIntfFound = false;

						if (extIntf.equals("Any-External"))
							isExtIntfFound = true;
						if (extIntf.equals("Any-Optional"))
							isExtIntfFound = true;

						if (!isExtIntfFound) {
							for (InterfaceObj intf : interfaceList) {
								String intfName = intf.getName();
								if (extIntf.equals(intfName)) {
									isExtIntfFound = true;
									break;
								}
							}

							if (!isExtIntfFound) {
								logger.info("SNAT: " + snatObjs[i].getName() + ", member: " + extIntf + " not valid, removing...");
								ArrayList<String> snatPolicies = getPoliciesWithSnat(cfg, snatObjs[i].getName());
								for (String policy : snatPolicies) {
									if (!policyNameList.contains(policy)) {
										policyNameList.add(policy);
									}
								}

								// is this the 1st element?
								if ((j == 0) && (itemListObj.size() == 1)) {
									// just change the interface to any-external
									if (snatObjs[i].isLoadBalType()) {
										lbObj.setExtIntf("Any-External");
									} else {
										pfObj.setExtIntf("Any-External");
									}
								} else {
									// remove element
									itemListObj.remove(j);
									// Steps back so the element that shifted into slot j is
									// checked on the next pass.
									j--;
								}
							}
						}
					} else {
						// verify external address
						if (!externalAddressList.contains(extAddr)) {
							logger.info("SNAT: " + snatObjs[i] + ", member: " + extAddr + " not valid, removing...");
							ArrayList<String> snatPolicies = getPoliciesWithSnat(cfg, snatObjs[i].getName());
							for (String policy : snatPolicies) {
								if (!policyNameList.contains(policy)) {
									policyNameList.add(policy);
								}
							}

							// is this the 1st element?
							if ((j == 0) && (itemListObj.size() == 1)) {
								// just change the address to firebox
								if (snatObjs[i].isLoadBalType()) {
									lbObj.setAddressGroup("Firebox");
								} else {
									pfObj.setExtAddressObjName("Firebox");
								}
							} else {
								// remove element
								itemListObj.remove(j);
								j--;
							}
						}
					}
				}

				// 3rd - and finally, update SNAT alias object
				snatAliasObj.getMembers().clear();
				itemListObj = snatObjs[i].getItemListObj();
				for (int j = 0; j < itemListObj.size(); j++) {
					LoadBalVirtualIPMapObj lbObj = null;
					NATPortForwMapObj pfObj = null;
					String extIntf = null;
					String extAddr = null;
					if (snatObjs[i].isLoadBalType()) {
						lbObj = (LoadBalVirtualIPMapObj) itemListObj.get(j);
						extIntf = lbObj.getExtIntf();
						extAddr = lbObj.getExtAddr();
					} else {
						pfObj = (NATPortForwMapObj) itemListObj.get(j);
						extIntf = pfObj.getExtIntf();
						extAddr = pfObj.getExtAddressObjName();
					}
					AliasTripletMember member = new AliasTripletMember("Any", extAddr, extIntf);
					snatAliasObj.addMember(member);
				}
			}
		}

		return policyNameList;
	}

	/**
	 * Matches policies by their policy NAT name and returns an empty list when none match.
	 * snatName must not be null.
	 */
	public static ArrayList<String> getPoliciesWithSnat(IPropertyManager cfg, String snatName) {
		ArrayList<String> policyNameList = new ArrayList<String>();
		ServiceIconObj[] policyObjs = (ServiceIconObj[]) cfg.getPropList("service-icon");
		for (int i = 0; i < policyObjs.length; i++) {
			if (snatName.equals(policyObjs[i].getPolicyNAT())) {
				policyNameList.add(policyObjs[i].getName());
			}
		}
		return policyNameList;
	}

	/**
	 * Deletes user DNAT rule entries whose From or To alias is missing or fails
	 * isValidMemberForDNAT. The To alias is looked at only when the From alias passes, so each
	 * entry is queued at most once.
	 */
	public static void checkAndCorrectDynamicNatEntries(IPropertyManager cfg) {
		Assert.isTrue(cfg != null);

		logger.info("checkAndCorrectDynamicNatEntries() ...");

		// Any Throwable is logged and swallowed. If it happens before delPropList, nothing is
		// deleted.
		try {
			DnatRuleEntryObj[] dSnatObjs = (DnatRuleEntryObj[]) cfg.getPropList("dnat-rule");

			// Entries are collected and deleted in one batch after the loop, so the array being
			// iterated is not changed during the scan.
			ArrayList<DnatRuleEntryObj> removeObjList = new ArrayList<DnatRuleEntryObj>();
			for (int i = 0; i < dSnatObjs.length; i++) {
				if (dSnatObjs[i].isPredefined()) {
					continue; // skip pre-defined DSNAT objects
				}

				// from(1)
				String fromAlias = dSnatObjs[i].getFromAlias();
				AliasTripletObj alias = (AliasTripletObj) cfg.getProp("alias", fromAlias);
				if (alias == null) {
					logger.info("Removing DNAT entry: " + dSnatObjs[i] + ", " + fromAlias + " no longer exists.");
					removeObjList.add(dSnatObjs[i]);
				} else {
					// validate member in From Alias Obj
					if (!isValidMemberForDNAT(cfg, alias, true)) {
						logger.info("Removing DNAT entry: " + dSnatObjs[i] + ", " + fromAlias + " is invalid.");
						removeObjList.add(dSnatObjs[i]);
					} else {
						// to(2)
						String toAlias = dSnatObjs[i].getToAlias();
						alias = (AliasTripletObj) cfg.getProp("alias", toAlias);
						if (alias == null) {
							logger.info("Removing DNAT entry: " + dSnatObjs[i] + ", " + toAlias + " no longer exists.");
							removeObjList.add(dSnatObjs[i]);
						} else {
							// validate member in To Alias Obj
							if (!isValidMemberForDNAT(cfg, alias, true)) {
								logger.info("Removing DNAT entry: " + dSnatObjs[i] + ", " + toAlias + " is invalid.");
								removeObjList.add(dSnatObjs[i]);
							}
						}
					}
				}
			}

			// remove objects from config
			if (removeObjList.size() > 0) {
				// All invalid entries are removed in a single call.
				cfg.delPropList(removeObjList.toArray(new DnatRuleEntryObj[0]));
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Deletes 1-to-1 NAT entries whose interface is not among the licensed non-HA, BOVPN virtual
	 * or modem interfaces.
	 */
	public static void checkAndCorrectOneToOneNatEntries(IPropertyManager cfg) {
		Assert.isTrue(cfg != null);

		logger.info("checkAndCorrectOneToOneNatEntries() ...");

		ArrayList<OneToOneRuleEntryObj> removeObjList = new ArrayList<OneToOneRuleEntryObj>();

		// get list of interfaces
		ArrayList<String> availableInterfaceList = new ArrayList<String>();
		ArrayList<InterfaceObj> allInterfaces = getLicensedNonHAInterfaces(cfg);
		allInterfaces.addAll(getAllBovpnVifInterfaceObjs(cfg));
		allInterfaces.addAll(getModemInterfaceObj(cfg));
		for (InterfaceObj intf : allInterfaces) {
			availableInterfaceList.add(intf.getName());
		}

		// get list of 1-to-1 entries
		OneToOneRuleEntryObj[] oto_entries = (OneToOneRuleEntryObj[]) cfg.getPropList("one-to-one-nat-rule");
		for (int i = 0; i < oto_entries.length; i++) {
			// get interface name
			OneToOneRuleEntryObj otoRule = oto_entries[i];
			String backupInt = otoRule.getIntf();
			// A null interface is compared as "", so such an entry is removed unless an interface
			// has that name.
			if (backupInt == null) {
				backupInt = "";
			}

			int idx = availableInterfaceList.indexOf(backupInt);
			if (idx == -1) {
				logger.info("1-to-1 entry: " + otoRule + ", interface: " + backupInt + " no longer exists, removing this entry...");
				// Guards against queuing the same entry twice.
				if (!removeObjList.contains(otoRule)) {
					removeObjList.add(otoRule);
				}
			}
		}

		// remove invalid 1-to-1 objects
		if (removeObjList.size() > 0) {
			cfg.delPropList(removeObjList.toArray(new OneToOneRuleEntryObj[0]));
		}
	}
}
