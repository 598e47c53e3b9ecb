package com.oblato.vpm.config.xml;
import com.oblato.vpm.config.VPMConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * JDOM getChildren returns a raw List, so the casts to List<Element> are unchecked.
 */
@SuppressWarnings("unchecked")
public class Interface {

	static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(Interface.class);

	public static com.oblato.vpm.data.intf.InterfaceObj[] parseInterfaces(org.jdom.Element rootNode) {

		ArrayList<com.oblato.vpm.data.intf.InterfaceObj> intfs = new ArrayList<com.oblato.vpm.data.intf.InterfaceObj>();

		try {

			// A non-root node yields null, while a missing list yields an empty array, so callers
			// must handle both results.
			if (!rootNode.isRootElement()) {
				logger.error("parseInterfaces(), top node is not root node");
				return null;
			}

			// A missing interface-list is recorded as a missing tag, and the method returns an
			// empty array instead of failing.
			if (rootNode.getChild("interface-list") == null) {
				VPMConfigManager.addMissingTag("interface-list");
				return new com.oblato.vpm.data.intf.InterfaceObj[0];
			}

			ArrayList<com.oblato.vpm.data.intf.VLANIfObj> vlans = new ArrayList<com.oblato.vpm.data.intf.VLANIfObj>();
			ArrayList<com.oblato.vpm.data.intf.BridgeIfObj> bridges = new ArrayList<com.oblato.vpm.data.intf.BridgeIfObj>();
			ArrayList<com.oblato.vpm.data.intf.LAIfObj> las = new ArrayList<com.oblato.vpm.data.intf.LAIfObj>();
			ArrayList<com.oblato.vpm.data.intf.InterfaceObj> regularIntfs = new ArrayList<com.oblato.vpm.data.intf.InterfaceObj>();
			java.util.List<Element> ifs = rootNode.getChild("interface-list").getChildren("interface");
			// An empty list is only recorded here; the loop then runs zero times and an empty
			// array is returned.
			if (0 == ifs.size()) {
				VPMConfigManager.addMissingTag("interface");
			}
			for (Element thisIf : ifs) {

				String name = null;
				String descr = "";
				int property = 0;
				int type = 0;

				Element subNode = thisIf.getChild("name");
				if (subNode != null) {
					name = subNode.getTextTrim();
				}
				// Entries without a name are skipped, so nothing else in them is parsed.
				if (name == null || name.equals("")) {
					logger.error("parseInterfaces(), no name info");
					continue;
				}

				subNode = thisIf.getChild("description");
				if (subNode != null) {
					descr = subNode.getTextTrim();
				}

				subNode = thisIf.getChild("property");
				if (subNode != null) {
					// A non-numeric value throws here. The outer catch then ends the whole loop,
					// and only the interfaces added so far are returned.
					property = Integer.parseInt(subNode.getTextTrim());
				}

				// property is a bit set; any of these bits makes the interface GARP eligible
				boolean garpEligible = ((property & 2) > 0)
						|| ((property & 4) > 0)
						|| ((property & 8) > 0);

				// DNS forwarding defaults to on when the tag is absent. The value is copied into
				// each VLAN, bridge, LA, wireless and modem item below.
				Boolean enableDnsForward = true;
				subNode = thisIf.getChild("dns-forwarding");
				if (subNode != null) {
					enableDnsForward = MappingUtils.toOnOffFlag(subNode.getText());
				}

				com.oblato.vpm.data.intf.InterfaceObj thisObj = new com.oblato.vpm.data.intf.InterfaceObj(name,
						descr, garpEligible);
				thisObj.setProperty(property);
				thisObj.setEnableDnsForward(enableDnsForward);
				// The interface is added before its items are parsed, so the IPSec branch can
				// still remove it.
				intfs.add(thisObj);

				subNode = thisIf.getChild("dnswatch");
				if (subNode != null) {
					thisObj.setDNSWatchVal(Integer.parseInt(subNode.getTextTrim()));
				}

				subNode = thisIf.getChild("multicast-if");
				if (subNode != null) {
					thisObj.setMulticastIfObj(parseMulticastObject(subNode));
				}

				subNode = thisIf.getChild("netflow");
				if (subNode != null) {
					thisObj.setEnableNetflow(Integer.parseInt(subNode.getText()));
				}

				com.oblato.vpm.data.intf.InterfaceObj.Item ifItem;

				subNode = thisIf.getChild("if-item-list");
				if (subNode != null) {
					for (Element itemNode : (List<Element>) subNode.getChildren("item")) {

						Element typeNode = itemNode.getChild("item-type");
						if (typeNode == null)
							continue;

						String ifType = MappingUtils.toInterfaceType(typeNode.getTextTrim());
						ifItem = new com.oblato.vpm.data.intf.InterfaceObj.Item();
						ifItem.setType(ifType);
						thisObj.addItem(ifItem);
						if (ifType.equals("Physical")) {
							com.oblato.vpm.data.intf.PhysicalIfObj physicalIf = parsePhysicalIf(rootNode, itemNode);
							if (physicalIf != null) {
								ifItem.setItemObj(physicalIf);
								// The interface is added once per successfully parsed Physical
								// item, so it can appear in regularIntfs more than once.
								regularIntfs.add(thisObj);
							}
						} else if (ifType.equals("Virtual")) {
							// When parseVirtualIf returns null, the item is parsed as a VLAN and
							// retyped to "VLAN".
							com.oblato.vpm.data.intf.VirtualIfObj virtualIf = parseVirtualIf(itemNode);
							if (virtualIf != null) {
								ifItem.setItemObj(virtualIf);
							} else {
								com.oblato.vpm.data.intf.VLANIfObj vlanIfObj = parseVLANInterface(itemNode);
								if (vlanIfObj != null) {
									vlanIfObj.setName(thisObj.getName());
									vlanIfObj.setDescription(thisObj.getDescr());
									vlanIfObj.setDnsForwarding(enableDnsForward);
									ifItem.setItemObj(vlanIfObj);
									ifItem.setType("VLAN");
									vlans.add(vlanIfObj);
								}
							}
						} else if (ifType.equals("Bridge")) {
							com.oblato.vpm.data.intf.BridgeIfObj bridgeIfObj = parseBridgeInterface(itemNode);
							if (bridgeIfObj != null) {
								bridgeIfObj.setName(thisObj.getName());
								bridgeIfObj.setDescription(thisObj.getDescr());
								bridgeIfObj.setDnsForwarding(enableDnsForward);
								ifItem.setItemObj(bridgeIfObj);
								ifItem.setType("Bridge");
								bridges.add(bridgeIfObj);
							}
						} else if (ifType.equals("Link Aggregation")) {
							com.oblato.vpm.data.intf.LAIfObj laIfObj = parseLAInterface(itemNode);
							if (laIfObj != null) {
								laIfObj.setName(thisObj.getName());
								laIfObj.setDescription(thisObj.getDescr());
								laIfObj.setDnsForwarding(enableDnsForward);
								ifItem.setItemObj(laIfObj);
								ifItem.setType("Link Aggregation");
								las.add(laIfObj);
							}
						} else if (ifType.equals("Interface Group")) {
							if ((subNode = itemNode.getChild("if-name")) != null)
								ifItem.setItemObj(subNode.getTextTrim());
						} else if (ifType.equals("IPSec")) {
							// An IPSec item is kept only when property bit 8 is set. Otherwise the
							// whole interface is dropped, and break skips its remaining items.
							if ((property & 8) > 0) {
								if ((subNode = itemNode.getChild("ipsec-action")) != null) {
									ifItem.setItemObj(subNode.getTextTrim());
								}
							} else {
								intfs.remove(thisObj);
								break;
							}
						} else if (ifType.equals("SSL-VPN")) {
							if ((subNode = itemNode.getChild("sslvpn")) != null) {
								ifItem.setItemObj(subNode.getTextTrim());
							}
						} else if (ifType.equals("Wireless")) {
							com.oblato.vpm.data.intf.WirelessIfObj wIfObj = parseWirelessInterface(itemNode);
							if (wIfObj != null) {
								wIfObj.setDnsForwarding(enableDnsForward);
								ifItem.setItemObj(wIfObj);
								ifItem.setType("Wireless");
							}
						} else if (ifType.equals("Modem")) {
							com.oblato.vpm.data.intf.ModemIfObj modemIfObj = parseModemInterface(itemNode);
							if (modemIfObj != null) {
								modemIfObj.setDnsForwarding(enableDnsForward);
								ifItem.setItemObj(modemIfObj);
								ifItem.setType("Modem");
							}
						} else if (ifType.equals("L2TP")) {
							if ((subNode = itemNode.getChild("l2tp")) != null) {
								ifItem.setItemObj(subNode.getTextTrim());
							}
						} else if (ifType.equals("BOVPN Interface Group")) {
							if ((subNode = itemNode.getChild("ike-policy-group")) != null) {
								ifItem.setItemObj(subNode.getTextTrim());
							}
						} else if (ifType.equals("Secondary PPPoE")) {
							com.oblato.vpm.data.intf.SecPppoeIfObj secPppoeObj = parseSecPPPoEInterface(itemNode);
							if (secPppoeObj != null) {
								secPppoeObj.setName(thisObj.getName());
								secPppoeObj.setDescription(thisObj.getDescr());
								ifItem.setItemObj(secPppoeObj);
							}
						} else if (ifType.equals("Loopback")) {
							com.oblato.vpm.data.intf.LoopbackObj loopbackObj = parseLoopbackInterface(itemNode);
							if (loopbackObj != null) {
								ifItem.setItemObj(loopbackObj);
								ifItem.setType("Loopback");
							}
						} else if (ifType.equals("BOVPN over TLS Client")) {
							if ((subNode = itemNode.getChild("ssl-client")) != null) {
								ifItem.setItemObj(subNode.getTextTrim());
							}
						}
					}
				}
				// An explicit garp tag wins. Without it, GARP is on for eligible interfaces and
				// left null for the others.
				subNode = thisIf.getChild("garp");
				if (subNode != null)
					thisObj.setEnableGarp(MappingUtils.toOnOffFlag(subNode.getText()));
				else
					thisObj.setEnableGarp(thisObj.isGarpEligible() ? true : null);

			}

			// The VLAN, bridge and LA passes run only after every interface is parsed, because
			// membership is looked up across all collected objects. The VLAN pass runs first and
			// clears the IP of the interfaces it converts, so the bridge and LA passes compare
			// against that cleared IP.
			if (!vlans.isEmpty()) {

				// check vlan first

				for (com.oblato.vpm.data.intf.InterfaceObj obj : regularIntfs) {
					com.oblato.vpm.data.intf.VLANIfObj vlanIfObj;

					vlanIfObj = obj.isMemberOfVLAN(vlans);
					if (vlanIfObj != null) {
						com.oblato.vpm.data.intf.IPhysicalWirelessInterface iPhysicalWirelessIf = obj
								.getPhysicalWirelessInterfaceObj();
						// A member is converted only if its IP equals the current or the old VLAN
						// address for its ifNum. Any other IP counts as user-set and is left
						// alone.
						if (!iPhysicalWirelessIf.getIP()
								.equals(com.oblato.vpm.config.ConfigUtils.getVlanIp(iPhysicalWirelessIf.getIfNum()))
								&& !iPhysicalWirelessIf.getIP().equals(
										com.oblato.vpm.config.ConfigUtils.getVlanIpOld(iPhysicalWirelessIf.getIfNum()))) {
							continue;
						}

						obj.setVLANType(vlanIfObj, vlans);
						iPhysicalWirelessIf.setIP("");
						iPhysicalWirelessIf.setNetmask("");
					}
				}
			}

			if (!bridges.isEmpty()) {

				for (com.oblato.vpm.data.intf.InterfaceObj obj : regularIntfs) {
					com.oblato.vpm.data.intf.BridgeIfObj bridgeIfObj;
					bridgeIfObj = obj.isMemberOfBridge(bridges);

					if (bridgeIfObj != null) {
						com.oblato.vpm.data.intf.IPhysicalWirelessInterface iPhysicalWirelessIf = obj
								.getPhysicalWirelessInterfaceObj();
						// The same rule applies as for VLAN, using the current or the old bridge
						// address.
						if (!iPhysicalWirelessIf.getIP().equals(
								com.oblato.vpm.config.ConfigUtils.getBridgeIp(iPhysicalWirelessIf.getIfNum()))
								&& !iPhysicalWirelessIf.getIP().equals(
										com.oblato.vpm.config.ConfigUtils.getBridgeIpOld(iPhysicalWirelessIf.getIfNum()))) {
							continue;
						}
						obj.setBridgeType(bridgeIfObj, bridges);
						iPhysicalWirelessIf.setIP("");
						iPhysicalWirelessIf.setNetmask("");
					}
				}

			}

			if (!las.isEmpty()) {
				for (com.oblato.vpm.data.intf.InterfaceObj obj : regularIntfs) {
					com.oblato.vpm.data.intf.LAIfObj laIfObj;
					laIfObj = obj.isMemberOfLA(las);

					if (laIfObj != null) {
						com.oblato.vpm.data.intf.IPhysicalWirelessInterface iPhysicalWirelessIf = obj
								.getPhysicalWirelessInterfaceObj();
						// Unlike VLAN and bridge, only the current LA address is accepted here.
						if (iPhysicalWirelessIf.getIP()
								.equals(com.oblato.vpm.config.ConfigUtils.getLAIp(iPhysicalWirelessIf.getIfNum()))) {
							obj.setLAType(laIfObj, las);
							iPhysicalWirelessIf.setIP("");
							iPhysicalWirelessIf.setNetmask("");
						}
					}
				}
			}

		} catch (Throwable t) {
			// A Throwable from any interface ends parsing, but the interfaces collected so far are
			// still returned.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		return intfs.toArray(new com.oblato.vpm.data.intf.InterfaceObj[0]);
	}

	/**
	 * Returns null only when secondary-pppoe-if is absent. If parsing fails after construction, a
	 * partly filled object is returned, and the caller still sets its name and description.
	 */
	private static com.oblato.vpm.data.intf.SecPppoeIfObj parseSecPPPoEInterface(Element parentNode) {

		com.oblato.vpm.data.intf.SecPppoeIfObj thisObj = null;

		try {

			Element subNode = parentNode.getChild("secondary-pppoe-if");
			if (subNode == null) {
				logger.warn("Cannot locate tag: secondary-pppoe-if");
				return null;
			}

			thisObj = new com.oblato.vpm.data.intf.SecPppoeIfObj();

			if ((subNode = (parentNode.getChild("secondary-pppoe-if")).getChild("if-num")) != null) {
				thisObj.setIfNum(Integer.parseInt(subNode.getTextTrim()));
			}

			if ((subNode = (parentNode.getChild("secondary-pppoe-if")).getChild("if-dev-name")) != null) {
				thisObj.setIfDevName(subNode.getTextTrim());
			}

			if ((subNode = (parentNode.getChild("secondary-pppoe-if")).getChild("mtu")) != null) {
				// MTU goes through MappingUtils.intValue, whereas ifNum uses Integer.parseInt
				// directly.
				thisObj.setMtu(MappingUtils.intValue("mtu", subNode.getTextTrim()));
			}

			if ((subNode = (parentNode.getChild("secondary-pppoe-if")).getChild("associated-if-name")) != null) {
				thisObj.setAsscInterface(subNode.getTextTrim());
			}

			if ((subNode = (parentNode.getChild("secondary-pppoe-if")).getChild("qos")) != null) {
				thisObj.setQosMarkingObj(QoSMarking.parseQoSMarking(subNode));
			}

			// The PPPoE client is parsed even when none of the optional tags above are present.
			thisObj.setPppoeClientObj(parsePPPoEclient(parentNode.getChild("secondary-pppoe-if")));

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		return thisObj;
	}

	/**
	 * Returns null only when loopback-if is absent. If a later tag fails to parse, the object is
	 * returned holding only the fields set before the failure.
	 */
	private static com.oblato.vpm.data.intf.LoopbackObj parseLoopbackInterface(Element parentNode) {

		com.oblato.vpm.data.intf.LoopbackObj thisObj = null;

		try {

			Element subNode = parentNode.getChild("loopback-if");
			if (subNode == null) {
				logger.warn("Cannot locate tag: loopback-if");
				return null;
			}

			thisObj = new com.oblato.vpm.data.intf.LoopbackObj();

			if ((subNode = (parentNode.getChild("loopback-if")).getChild("enabled")) != null) {
				thisObj.setEnabled(MappingUtils.toOnOffFlag(subNode.getTextTrim()));
			}

			if ((subNode = (parentNode.getChild("loopback-if")).getChild("if-num")) != null) {
				thisObj.setIfNum(Integer.parseInt(subNode.getTextTrim()));
			}

			if ((subNode = (parentNode.getChild("loopback-if")).getChild("if-dev-name")) != null) {
				thisObj.setIfDevName(subNode.getTextTrim());
			}

			if ((subNode = (parentNode.getChild("loopback-if")).getChild("ip-node-type")) != null) {
				thisObj.setIpNodeType(subNode.getTextTrim());
			}

			if ((subNode = (parentNode.getChild("loopback-if")).getChild("if-property")) != null) {
				thisObj.setIfProperty(subNode.getTextTrim());
			}

			if ((subNode = (parentNode.getChild("loopback-if")).getChild("ip")) != null) {
				thisObj.setIp(subNode.getTextTrim());
			}

			if ((subNode = (parentNode.getChild("loopback-if")).getChild("netmask")) != null) {
				thisObj.setNetmask(subNode.getTextTrim());
			}

			// Secondary addresses are parsed last, so a failure in any earlier field leaves them
			// unset.
			thisObj.setSecIPList(parseSecondaryNetwork(parentNode.getChild("loopback-if")));

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		return thisObj;
	}

}
