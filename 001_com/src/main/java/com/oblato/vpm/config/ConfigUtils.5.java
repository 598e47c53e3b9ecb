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
 * Static helpers that carry interface renames into every part of the configuration that refers to
 * an interface by name.
 */
public class ConfigUtils {

	static Logger logger = Logger.getLogger(ConfigUtils.class);

	/**
	 * Prefix for the temporary names used between the two rename passes. A real value equal to
	 * TEMP_NAME followed by a pair index would be caught by the second pass and overwritten with
	 * that pair's new name.
	 */
	static String TEMP_NAME;

    /**
     * Each row of ifaceNames is an {old, new} pair and must have at least two elements. An empty
     * new name means references are removed (policies, BOVPN pairs, aliases), but DNAT and 1-to-1
     * NAT rules skip such pairs. The caller's array is normalized in place.
     */
    public static void changeInterfaceNames(IPropertyManager mgr, String[][] ifaceNames) {
		Assert.isTrue(mgr != null);
		Assert.isTrue(ifaceNames != null);
		logger.info("changeInterfaceNames() ...");

		boolean isChanged = false;
		// Nulls count as "" and whitespace is ignored here, so pairs that differ only in that way
		// do not trigger any rewriting.
		for (int m = 0; m < ifaceNames.length; m++) {
			String a = ifaceNames[m][0];
			if (a == null) {
				a = "";
			}
			a = a.trim();

			String b = ifaceNames[m][1];
			if (b == null) {
				b = "";
			}
			b = b.trim();

			if (!a.equals(b)) {
				isChanged = true;
				break;
			}
		}
		logger.info("Interface name change required: " + isChanged);
		if (!isChanged) {
			return;
		}

		// From here on every element is non-null and trimmed, so the sections below can call
		// equals() on both values without null checks.
		for (int m = 0; m < ifaceNames.length; m++) {
			String a = ifaceNames[m][0];
			if (a == null) {
				a = "";
			}
			a = a.trim();
			ifaceNames[m][0] = a;

			String b = ifaceNames[m][1];
			if (b == null) {
				b = "";
			}
			b = b.trim();
			ifaceNames[m][1] = b;
		}

		// These helpers receive the array already normalized.
		changeInterfaceNamesMultiWAN(mgr, ifaceNames);
		changeInterfaceNamesIKEPolicies(mgr, ifaceNames);
		changeInterfaceNameInMultiRoute(mgr, ifaceNames);
		changeInterfaceNamesStaticArp(mgr, ifaceNames);

		// Each section below renames in two passes, first to a temporary name and then
		// to the new name, so that names swapped between interfaces do not collide.
		try {
			// Each section has its own try/catch. A failure in one section is logged and the
			// remaining sections still run.
			boolean isOrderAuto = isAutoOrderEnabled(mgr);

			PolicyObjUI[] list = PolicyObjUI.getAllFirewallPolicies(mgr);
			for (int m = 0; m < list.length; m++) {
				// Predefined policies and the three built-in packet policies are never rewritten.
				if (list[m].getPolicyObj().isPredefined()) {
					continue;
				}

				String policyName = list[m].getPolicyObj().getName();
				if (policyName.equals("Unhandled External Packet")
						|| policyName.equals("Unhandled Internal Packet")
						|| policyName.equals("Any From Firebox")) {
					continue;
				}

				boolean policyChanged = false;

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					// An empty old name would match every blank value, so such pairs are skipped.
					if (oldVal.equals("")) {
						continue;
					}

					if (oldVal.equals(newVal)) {
						continue;
					}

					// The temp name is unique per pair index. With pairs [A to B, B to A], pass
					// one turns A into TEMP_NAME+"0" and B into TEMP_NAME+"1", and pass two turns
					// those into B and A.
					String t = TEMP_NAME + x;

					// from
					WFSAddr[] fromEntries = list[m].getTmpFromAddrs();
					for (int y = 0; y < fromEntries.length; y++) {
						WFSAddr addr = fromEntries[y];
						if (addr instanceof WFSAddrAliasName) {
							WFSAddrAliasName anAddr = (WFSAddrAliasName) fromEntries[y];
							if (anAddr.getValue().equals(oldVal)) {
								anAddr.setValue(t);
								policyChanged = true;
							}
						} else if (addr instanceof WFSAddrAliasTripletMember) {
							WFSAddrAliasTripletMember atm = (WFSAddrAliasTripletMember) fromEntries[y];
							if (atm.getIface().equals(oldVal)) {
								atm.setIface(t);
								policyChanged = true;
							}
						}
					}

					// to
					WFSAddr[] toEntries = list[m].getTmpToAddrs();
					for (int y = 0; y < toEntries.length; y++) {
						WFSAddr addr = toEntries[y];
						if (addr instanceof WFSAddrAliasName) {
							WFSAddrAliasName anAddr = (WFSAddrAliasName) toEntries[y];
							if (anAddr.getValue().equals(oldVal)) {
								anAddr.setValue(t);
								policyChanged = true;
							}
						} else if (addr instanceof WFSAddrAliasTripletMember) {
							WFSAddrAliasTripletMember atm = (WFSAddrAliasTripletMember) toEntries[y];
							if (atm.getIface().equals(oldVal)) {
								atm.setIface(t);
								policyChanged = true;
							}
						} else if (addr instanceof WFSAddrStaticNatObj) {
							WFSAddrStaticNatObj snat = (WFSAddrStaticNatObj) toEntries[y];
							String dstIface = snat.getDstIntf();
							// An unset destination interface is compared as "Any-External". A pair
							// whose old name is "Any-External" therefore also rewrites objects
							// that had no interface set.
							if (dstIface == null) {
								dstIface = "Any-External";
							}
							dstIface = dstIface.trim();
							if (dstIface.equals(oldVal)) {
								snat.setDstIntf(t);
								policyChanged = true;
							}
						} else if (addr instanceof WFSAddrServerLoadSharingObj) {
							WFSAddrServerLoadSharingObj snat = (WFSAddrServerLoadSharingObj) toEntries[y];
							String dstIface = snat.getExtIntf();
							if (dstIface == null) {
								dstIface = "Any-External";
							}
							dstIface = dstIface.trim();
							if (dstIface.equals(oldVal)) {
								snat.setExtIntf(t);
								policyChanged = true;
							}
						}
					}
				}

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}

					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					// from
					WFSAddr[] fromEntries = list[m].getTmpFromAddrs();
					for (int y = 0; y < fromEntries.length; y++) {
						WFSAddr addr = fromEntries[y];
						boolean foundAny = false;
						if (addr instanceof WFSAddrAliasName) {
							WFSAddrAliasName anAddr = (WFSAddrAliasName) fromEntries[y];
							if (anAddr.getValue().equals(t)) {
								anAddr.setValue(newVal);
								policyChanged = true;
								// An empty new name means the interface is gone. The address is
								// set to "" and then dropped from the policy's temporary list
								// below.
								if (newVal.equals("")) {
									foundAny = true;
								}
							}
						} else if (addr instanceof WFSAddrAliasTripletMember) {
							WFSAddrAliasTripletMember atm = (WFSAddrAliasTripletMember) fromEntries[y];
							if (atm.getIface().equals(t)) {
								atm.setIface(newVal);
								policyChanged = true;
								if (newVal.equals("")) {
									foundAny = true;
								}
							}
						}

						if (foundAny) {
							list[m].removeTmpFromAddr(addr);
						}
					}

					// to
					WFSAddr[] toEntries = list[m].getTmpToAddrs();
					for (int y = 0; y < toEntries.length; y++) {
						WFSAddr addr = toEntries[y];
						boolean foundAny = false;
						if (addr instanceof WFSAddrAliasName) {
							WFSAddrAliasName anAddr = (WFSAddrAliasName) toEntries[y];
							if (anAddr.getValue().equals(t)) {
								anAddr.setValue(newVal);
								policyChanged = true;
								if (newVal.equals("")) {
									foundAny = true;
								}
							}
						} else if (addr instanceof WFSAddrAliasTripletMember) {
							WFSAddrAliasTripletMember atm = (WFSAddrAliasTripletMember) toEntries[y];
							if (atm.getIface().equals(t)) {
								atm.setIface(newVal);
								policyChanged = true;
								if (newVal.equals("")) {
									foundAny = true;
								}
							}
						} else if (addr instanceof WFSAddrStaticNatObj) {
							WFSAddrStaticNatObj snat = (WFSAddrStaticNatObj) toEntries[y];
							String dstIface = snat.getDstIntf();
							if (dstIface == null) {
								dstIface = "Any-External";
							}
							dstIface = dstIface.trim();
							if (dstIface.equals(t)) {
								snat.setDstIntf(newVal);
								policyChanged = true;
								if (newVal.equals("")) {
									foundAny = true;
								}
							}
						} else if (addr instanceof WFSAddrServerLoadSharingObj) {
							WFSAddrServerLoadSharingObj snat = (WFSAddrServerLoadSharingObj) toEntries[y];
							String dstIface = snat.getExtIntf();
							if (dstIface == null) {
								dstIface = "Any-External";
							}
							dstIface = dstIface.trim();
							if (dstIface.equals(t)) {
								snat.setExtIntf(newVal);
								policyChanged = true;
								if (newVal.equals("")) {
									foundAny = true;
								}
							}
						}

						if (foundAny) {
							list[m].removeTmpToAddr(addr);
						}
					}
				}

				// Only policies that actually changed are saved. When automatic ordering is on,
				// their order is set to -1 before saving.
				if (policyChanged) {
					if (isOrderAuto) {
						list[m].getPolicyObj().setOrder(-1);
					}
					list[m].savePolicyToDB();
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// remote-local

		try {
			boolean isOrderAuto = isAutoOrderEnabled(mgr);

			PolicyObjUI[] list = PolicyObjUI.getAllBovpnPolicies(mgr);
			for (int m = 0; m < list.length; m++) {
				if (list[m].getPolicyObj().isPredefined()) {
					continue;
				}

				boolean policyChanged = false;

				// Only the local side of each pair is matched. The comparison uses the address's
				// string form.
				ArrayList lrPairList = list[m].getPolicyObj().getLocalRemotePairList();
				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					for (int y = 0; y < lrPairList.size(); y++) {
						LocalRemotePairObj lrp = (LocalRemotePairObj) lrPairList.get(y);

						if (lrp.getLocalAddr().toString().equals(oldVal)) {
							logger.info("Policy, set temp name for local remote ("
									+ lrp.getRemoteAddr().toString() + ") pair: " + oldVal
									+ ", with: " + t);
							policyChanged = true;
							lrp.setLocalAddr(t);
						}
					}
				}

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					for (int y = 0; y < lrPairList.size(); y++) {
						LocalRemotePairObj lrp = (LocalRemotePairObj) lrPairList.get(y);

						if (lrp.getLocalAddr().toString().equals(t)) {
							logger.info("Policy, set temp name for local remote ("
									+ lrp.getRemoteAddr().toString() + ") pair, num: " + x + ", to: "
									+ newVal);
							lrp.setLocalAddr(newVal);
						}
					}
				}

				// Pairs whose local address is now empty are removed, including any that were
				// already empty before the rename. The loop walks backward so that removals do not
				// shift indices not yet visited.
				for (int x = lrPairList.size() - 1; x >= 0; x--) {
					LocalRemotePairObj lrp = (LocalRemotePairObj) lrPairList.get(x);

					if (lrp.getLocalAddr().toString().equals("")) {
						lrPairList.remove(x);
					}
				}

				if (policyChanged) {
					logger.info("Recompute aliases for policy: " + list[m]);
					if (isOrderAuto) {
						list[m].getPolicyObj().setOrder(-1);
					}
					list[m].savePolicyToDB();
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// bovpn tunnel

		try {
			BovpnTunnelObj[] list = (BovpnTunnelObj[]) mgr.getPropList("bovpn-tunnel");
			for (int m = 0; m < list.length; m++) {
				if (list[m].isPredefined()) {
					continue;
				}

				ArrayList lrPairList = list[m].getLocalRemotePairList();

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					for (int y = 0; y < lrPairList.size(); y++) {
						LocalRemotePairObj lrp = (LocalRemotePairObj) lrPairList.get(y);

						if (lrp.getLocalAddr().toString().equals(oldVal)) {
							logger.info("Bovpn Tunnel, set temp name for local remote ("
									+ lrp.getRemoteAddr().toString() + ") pair: " + oldVal
									+ ", with: " + t);
							lrp.setLocalAddr(t);
						}
					}
				}

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					for (int y = 0; y < lrPairList.size(); y++) {
						LocalRemotePairObj lrp = (LocalRemotePairObj) lrPairList.get(y);

						if (lrp.getLocalAddr().toString().equals(t)) {
							logger.info("Bovpn Tunnel, set new interface for local remote ("
									+ lrp.getRemoteAddr().toString() + ") pair, num: " + x + ", to: "
									+ newVal);
							lrp.setLocalAddr(newVal);
						}
					}
				}

				for (int x = lrPairList.size() - 1; x >= 0; x--) {
					LocalRemotePairObj lrp = (LocalRemotePairObj) lrPairList.get(x);

					if (lrp.getLocalAddr().toString().equals("")) {
						lrPairList.remove(x);
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// dnat rules

		try {
			DnatRuleEntryObj[] list = (DnatRuleEntryObj[]) mgr.getPropList("dnat-rule");
			for (int m = 0; m < list.length; m++) {
				if (list[m].isPredefined()) {
					continue;
				}

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					// Unlike the other sections, DNAT rules ignore pairs with an empty new name,
					// so those rules keep the old interface name.
					if (newVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					if (list[m].getFromAlias().equals(oldVal)) {
						list[m].setFromAlias(t);
					}
					if (list[m].getToAlias().equals(oldVal)) {
						list[m].setToAlias(t);
					}
				}

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (newVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					if (list[m].getFromAlias().equals(t)) {
						list[m].setFromAlias(newVal);
					}
					if (list[m].getToAlias().equals(t)) {
						list[m].setToAlias(newVal);
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// 1-to-1 nat

		try {
			OneToOneRuleEntryObj[] list = (OneToOneRuleEntryObj[]) mgr
					.getPropList("one-to-one-nat-rule");
			for (int m = 0; m < list.length; m++) {
				if (list[m].isPredefined()) {
					continue;
				}

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (newVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					if (list[m].getIntf().equals(oldVal)) {
						list[m].setIntf(t);
					}
				}

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (newVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					if (list[m].getIntf().equals(t)) {
						list[m].setIntf(newVal);
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// snat

		try {
			NATLoadBalObj[] list = (NATLoadBalObj[]) mgr.getPropList("nat");
			for (int m = 0; m < list.length; m++) {
				if (list[m].isPredefined()) {
					continue;
				}

				NATLBBaseMapObj[] robj = list[m].getItems();

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					for (int y = 0; y < robj.length; y++) {
						// Only port-forward items carry an external interface. Other item types
						// are left unchanged.
						if ((robj[y] instanceof NATPortForwMapObj)) {
							NATPortForwMapObj pfObj = (NATPortForwMapObj) robj[y];
							if (pfObj.getExtIntf().equals(oldVal)) {
								pfObj.setExtIntf(t);
								logger.info("Correcting snat object: " + list[m]
										+ " set interface from: " + oldVal + ", to: " + newVal);
							}
						}
					}
				}

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					for (int y = 0; y < robj.length; y++) {
						if ((robj[y] instanceof NATPortForwMapObj)) {
							NATPortForwMapObj pfObj = (NATPortForwMapObj) robj[y];

							if (pfObj.getExtIntf().equals(t)) {
								pfObj.setExtIntf(newVal);
							}
						}
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// "static" alias

		try {
			AliasTripletObj[] list = (AliasTripletObj[]) mgr.getPropList("alias");
			for (int m = 0; m < list.length; m++) {
				if (list[m].isPredefined()) {
					continue;
				}

				ArrayList lst = list[m].getMembers();

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					for (int y = 0; y < lst.size(); y++) {
						Object robj = lst.get(y);
						if ((robj instanceof String)) {
							String stringAlias = (String) robj;
							if (stringAlias.equals(oldVal)) {
								// Removing and re-adding at the same index keeps the member's
								// position and the list size, so y stays valid.
								lst.remove(y);
								lst.add(y, t);
							}
						} else if ((robj instanceof AliasTripletMember)) {
							String a = ((AliasTripletMember) robj).getIface();
							if (a == null) {
								a = "";
							}
							if (a.equals(oldVal)) {
								((AliasTripletMember) robj).setIface(t);
							}
						}
					}
				}

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					for (int y = 0; y < lst.size(); y++) {
						Object robj = lst.get(y);
						if ((robj instanceof String)) {
							String stringAlias = (String) robj;
							if (stringAlias.equals(t)) {
								lst.remove(y);
								lst.add(y, newVal);
							}
						} else if ((robj instanceof AliasTripletMember)) {
							String a = ((AliasTripletMember) robj).getIface();
							if (a == null) {
								a = "";
							}
							if (a.equals(t)) {
								((AliasTripletMember) robj).setIface(newVal);
							}
						}
					}
				}

				// Drops members emptied by a removal pair and any member that already had an empty
				// or null interface. The loop walks backward so removals do not skip entries.
				for (int y = lst.size() - 1; y >= 0; y--) {
					Object robj = lst.get(y);
					if ((robj instanceof String)) {
						String stringAlias = (String) robj;
						if (stringAlias.equals("")) {
							lst.remove(y);
						}
					} else if ((robj instanceof AliasTripletMember)) {
						AliasTripletMember atm = (AliasTripletMember) robj;
						String a = atm.getIface();
						if ((a == null) || (a.equals(""))) {
							lst.remove(y);
						}
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// wireless interface

		try {
			InterfaceObj[] list = (InterfaceObj[]) mgr.getPropList("interface");

			for (InterfaceObj ifaceObj : list) {
				WirelessIfObj wIfObj = ifaceObj.getWirelessIfObj();
				if (wIfObj == null) {
					continue;
				}

				// Interfaces without a wireless part or a bridge target are skipped. b2i is read
				// once, while the second pass re-reads the current value that the first pass may
				// have replaced.
				String b2i = wIfObj.getBridgeToIf();
				if ((b2i == null) || (b2i.equals(""))) {
					continue;
				}

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					if (b2i.equals(oldVal)) {
						wIfObj.setBridgeToIf(t);
					}
				}

				for (int x = 0; x < ifaceNames.length; x++) {
					String oldVal = ifaceNames[x][0];
					String newVal = ifaceNames[x][1];
					if (oldVal.equals("")) {
						continue;
					}
					if (oldVal.equals(newVal)) {
						continue;
					}

					String t = TEMP_NAME + x;

					if (wIfObj.getBridgeToIf().equals(t)) {
						wIfObj.setBridgeToIf(newVal);
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// ssl vpn

		try {
			SslVpnObj prop = (SslVpnObj) mgr.getProp("sslvpn", "SSL-VPN");
			if (prop == null) {
				// The early returns here end the whole method, which only works because this is
				// the last section. Any section added after it would be skipped when SSL-VPN is
				// absent or unbridged.
				return;
			}

			String b2i = prop.getBridgeToIntf();
			if ((b2i == null) || (b2i.equals(""))) {
				return;
			}

			for (int x = 0; x < ifaceNames.length; x++) {
				String oldVal = ifaceNames[x][0];
				String newVal = ifaceNames[x][1];
				if (oldVal.equals("")) {
					continue;
				}
				if (oldVal.equals(newVal)) {
					continue;
				}

				String t = TEMP_NAME + x;

				if (b2i.equals(oldVal)) {
					prop.setBridgeToIntf(t);
				}
			}

			for (int x = 0; x < ifaceNames.length; x++) {
				String oldVal = ifaceNames[x][0];
				String newVal = ifaceNames[x][1];
				if (oldVal.equals("")) {
					continue;
				}
				if (oldVal.equals(newVal)) {
					continue;
				}

				String t = TEMP_NAME + x;

				if (prop.getBridgeToIntf().equals(t)) {
					prop.setBridgeToIntf(newVal);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
