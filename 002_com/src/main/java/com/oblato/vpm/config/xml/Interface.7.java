package com.oblato.vpm.config.xml;

import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.External6IfObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.ModemIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * These are static writers that turn interface objects into JDOM elements. All except
 * xmlModemInterface catch every Throwable and log it, so callers never see their failures.
 */
public class Interface {

	static Logger logger = Logger.getLogger(Interface.class);

	/**
	 * *************** Converting to XML *****************************
	 */

	/**
	 * This method adds the associated XML for the PhysicalIfObj object to the
	 * parent JDOM element. The parent JDOM element is passed in as the first
	 * parameter.
	 *
	 * @param ph
	 *            The parent JDOM element to attach this object to
	 * @param phif
	 *            PhysicalIfObj to generate XML for
	 */
	public static void xmlPhysicalIf(Element ph, PhysicalIfObj phif, VPMPropertyManager vpmpm) {
		// transparent drop-in mode check
		int dropIn = 0;
		// Any failure reading the system parameters is swallowed. dropIn then stays 0, and the
		// real ip and netmask are written below.
		try {
			SystemParamsObj sysParamsObj = vpmpm.getConfigDB().getSystemParams();
			if (sysParamsObj.isTransModeEnabled() && sysParamsObj.getDropInMode() != null) {
				dropIn = 1;
			}
		} catch (Throwable e) {

		}
		try {
			Element physical_if = null;
			physical_if = new Element("physical-if");
			// The element is attached to the parent before its children are added. Any exception
			// caught below therefore leaves a partial physical-if in the output. The other methods
			// here do the same.
			ph.addContent(physical_if);
			physical_if.addContent(new Element("if-num").setText(Integer.toString(phif.getIfNum())));
			if (vpmpm.getWriteIfDevNameFlag()) {
				physical_if.addContent(new Element("if-dev-name").setText(phif.getIfDevName()));
			}
			boolean enabled = phif.getEnabled();
			// This is written literally as "1" or "0", not through fromOnOffFlag as the LA writer
			// does.
			physical_if.addContent(new Element("enabled").setText((enabled == true) ? "1" : "0"));
			String ifProp = phif.getIfProp();
			physical_if.addContent(new Element("if-property").setText(MappingUtils.fromInterfaceProp(ifProp)));

			String ipNodeType = phif.getIpNodeType();
			if (ipNodeType != null) {
				physical_if.addContent(new Element("ip-node-type").setText(ipNodeType));
			}

			/*
			 * VLAN/Bridge/LA member interfaces get a generated address and a
			 * null netmask.
			 */

			if (ifProp.equals(ConfigConst.IF_PROP_VLAN)) {
				physical_if.addContent(new Element("ip").setText(ConfigUtils.getVlanIp(phif.getIfNum())));
				physical_if.addContent(new Element("netmask").setText(ConfigUtils.getNullNetmask()));
			} else if (ifProp.equals(ConfigConst.IF_PROP_BRIDGE)) {
				physical_if.addContent(new Element("ip").setText(ConfigUtils.getBridgeIp(phif.getIfNum())));
				physical_if.addContent(new Element("netmask").setText(ConfigUtils.getNullNetmask()));
			} else if (ifProp.equals(ConfigConst.IF_PROP_LA)) {
				physical_if.addContent(new Element("ip").setText(ConfigUtils.getLAIp(phif.getIfNum())));
				physical_if.addContent(new Element("netmask").setText(ConfigUtils.getNullNetmask()));
			} else {
				// If the interface is disabled or in transparency drop-in mode, remove ip address and netmask
				if (enabled && dropIn == 0) {
					physical_if.addContent(new Element("ip").setText(MappingUtils.outIPString(phif.getIP())));
					physical_if.addContent(new Element("netmask").setText(MappingUtils.outIPString(phif.getNetmask())));
				} else {
					physical_if.addContent(new Element("ip").setText(ConfigUtils.getNullIP()));
					physical_if.addContent(new Element("netmask").setText(ConfigUtils.getNullNetmask()));
				}
			}

			// The swap-if block needs both the interface flag and the property manager flag.
			if (phif.isSwapIf() && vpmpm.getWriteSwapIntfsInfoFlag()) {
				Element swap_if = new Element("swap-if");
				physical_if.addContent(swap_if);
				swap_if.addContent(new Element("has-hardware-port").setText(MappingUtils.fromOnOffFlag(phif.hasHardwarePort())));
				swap_if.addContent(new Element("module-type").setText(String.valueOf(phif.getModuleType().getValue())));
			}

			physical_if.addContent(new Element("mtu").setText(Integer.toString(phif.getMtu())));
			physical_if.addContent(new Element("auto-negotiation").setText(MappingUtils.fromOnOffFlag(phif.getAutoNego())));
			physical_if.addContent(new Element("link-speed").setText(Integer.toString(phif.getLinkSpeed())));
			physical_if.addContent(new Element("mac-address-enable").setText(MappingUtils.fromOnOffFlag(phif.enableOverrideMac())));
			physical_if.addContent(new Element("mac-address").setText(phif.getOverrideMac()));
			physical_if.addContent(new Element("full-duplex").setText(MappingUtils.fromOnOffFlag(phif.getFullDuplex())));
			String gw = phif.getGateway();

			// The gateway element is left out when the gateway is null or empty.
			if (gw != null && !gw.equals("")) {
				physical_if.addContent(new Element("default-gateway").setText(MappingUtils.outIPString(gw)));
			}
			Interface.xmlSecondaryNetwork(physical_if, phif.getSecIPs());
			physical_if.addContent(new Element("anti-spoof").setText(String.valueOf(phif.getAntiSpoof())));
			physical_if.addContent(new Element("anti-scan").setText(MappingUtils.fromOnOffFlag(phif.getAntiScan())));
			physical_if.addContent(new Element("block-notification").setText(MappingUtils.fromOnOffFlag(phif.getBlockNotif())));
			physical_if.addContent(new Element("dos-prevention").setText(MappingUtils.fromOnOffFlag(phif.getDosPrevention())));

			// auto-host-mapping is only written in transparent drop-in mode
			SystemParamsObj sysParamsObj = vpmpm.getConfigDB().getSystemParams();
			// This repeats the drop-in test but without its own guard. A failure here ends this
			// method after dos-prevention, and the partly filled physical-if element stays in the
			// parent.
			boolean isTDIMMode = false;
			if (sysParamsObj.isTransModeEnabled() && sysParamsObj.getDropInMode() != null) {
				isTDIMMode = true;
			}
			if (isTDIMMode) {
				// Per the comment above, auto-host-mapping is written only in transparent drop-in
				// mode.
				physical_if.addContent(new Element("auto-host-mapping").setText(MappingUtils.fromOnOffFlag(phif.getAutoHostMapping())));
			}

			physical_if.addContent(new Element("intra-inspection").setText(MappingUtils.fromOnOffFlag(phif.getIntraInspection())));

			String loginAddr = phif.getLoginAddr();
			if (loginAddr != null && !loginAddr.equals(""))
				physical_if.addContent(new Element("login-address").setText(loginAddr));

			String noLoginAddr = phif.getNoLoginAddr();
			if (noLoginAddr != null && !noLoginAddr.equals(""))
				physical_if.addContent(new Element("no-login-address").setText(noLoginAddr));

			// A DHCP server is written only for trusted, optional and custom zones. External zones
			// get external-if settings and the VPN PMTU values instead.
			if (ConfigConst.IF_PROP_TRUSTED.equals(phif.getIfProp()) || ConfigConst.IF_PROP_OPTIONAL.equals(phif.getIfProp())
					|| ConfigConst.IF_PROP_CUSTOM.equals(phif.getIfProp())) {
				Interface.xmlDHCPserver(physical_if, phif.getDHCPserverObj());
			}
			if (ConfigConst.IF_PROP_EXTERNAL.equals(phif.getIfProp())) {
				Interface.xmlExternalIf(physical_if, phif.getExternalIfObj());
				Element vpnMinPmtu = new Element("vpn-min-pmtu");
				vpnMinPmtu.setText(Integer.toString(phif.getMinPMTU()));
				physical_if.addContent(vpnMinPmtu);

				Element vpnAgingPmtu = new Element("vpn-aging-pmtu");
				vpnAgingPmtu.setText(Integer.toString(phif.getAgingPMTU()));
				physical_if.addContent(vpnAgingPmtu);
			}

			physical_if.addContent(new Element("vpn-df-bit").setText(Integer.toString(phif.getVpnDFBit())));

			Element qos = new Element("qos");
			physical_if.addContent(qos);
			qos.addContent(new Element("max-link-bandwidth").setText(String.valueOf(phif.getMaxOutBw())));

			QoSMarking.xmlQoSMarking(qos, phif.getQoSMarkingObj());

			Element sMACIPBs = new Element("static-mac-ip-binds");
			physical_if.addContent(sMACIPBs);

			// static MAC-IP Bind
			PhysicalIfObj.MacIpBind[] macIPBinds = phif.getMacIpBinds();
			// An empty bind array skips the list element. The static-mac-ip-binds element and its
			// restrict-traffic child are still written. Unlike getMacAclBinds below, a null array
			// is not checked here.
			if (macIPBinds.length > 0) {
				Element mbl = new Element("static-mac-ip-bind-list");
				sMACIPBs.addContent(mbl);
				for (PhysicalIfObj.MacIpBind m : macIPBinds) {
					Element sMACIPB = new Element("static-mac-ip-bind");
					mbl.addContent(sMACIPB);

					sMACIPB.addContent(new Element("ip").setText(m.getIP()));
					sMACIPB.addContent(new Element("mac-address").setText(m.getMAC()));
				}
			}
			sMACIPBs.addContent(new Element("restrict-traffic").setText(MappingUtils.fromOnOffFlag(phif.getRestrictTraffic())));

			// static MAC ACL
			Element sMACACL = new Element("static-mac-acl");
			physical_if.addContent(sMACACL);
			sMACACL.addContent(new Element("enable").setText(MappingUtils.fromOnOffFlag(phif.getRestrictTrafficByMAC())));

			PhysicalIfObj.MacAclBind[] macAclBinds = phif.getMacAclBinds();
			if (macAclBinds != null && macAclBinds.length > 0) {
				for (PhysicalIfObj.MacAclBind m : macAclBinds) {
					Element maBinds = new Element("member");
					sMACACL.addContent(maBinds);
					String name = m.getName();
					if (name != null && !name.isEmpty()) {
						maBinds.addContent(new Element("name").setText(name));
					}
					maBinds.addContent(new Element("mac-address").setText(m.getMAC()));
				}
			}
			
			// IPv6 interface
			if (phif.getEnabled() && phif.getIPv6If() != null) {
				if (ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					if (phif.getIPv6If().getExternalIf() == null) {
						phif.getIPv6If().setExternalIf(new External6IfObj());
					}
					phif.getIPv6If().setDHCPv6Server(null);
				} else if (ifProp.equals(ConfigConst.IF_PROP_TRUSTED) || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL)
						|| ifProp.equals(ConfigConst.IF_PROP_CUSTOM)) {
					phif.getIPv6If().setExternalIf(null);
				} else {
					phif.setIPv6If(null);
				}
			}

			Interface.xmlIPv6If(physical_if, phif.getIPv6If());
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	public static void xmlBridgeInterface(Element bridge_if, BridgeIfObj bridgeobj, Map<String, SslVpnObj> bridges, VPMPropertyManager vpmpm) {
		try {
			SystemParamsObj sysParamsObj = (SystemParamsObj) vpmpm.getProp("system-parameters", "");
			boolean hasDualWiFi = ModelInfo.hasDualWiFi(sysParamsObj.getForModel());
			Element bridge = new Element("bridge-if");
			bridge_if.addContent(bridge);
			// For bridges, both if-num and if-dev-name depend on the flag. The physical writer
			// always writes if-num.
			if (vpmpm.getWriteIfDevNameFlag()) {
				bridge.addContent(new Element("if-num").setText(String.valueOf(bridgeobj.getIfNum())));
				bridge.addContent(new Element("if-dev-name").setText(bridgeobj.getIfDevName()));
			}
			Interface.xmlBridgeProtocol(bridge, bridgeobj.getBridgeProtocolsObj());

			Element secZone = new Element("security-zone");
			secZone.setText(MappingUtils.fromInterfaceProp(bridgeobj.getSecurityZone()));
			bridge.addContent(secZone);

			// ap-internal is written only for models with dual WiFi, taken from the model in the
			// system parameters.
			if (hasDualWiFi) {
				Element ap_internal = new Element("ap-internal");
				ap_internal.setText(MappingUtils.fromOnOffFlag(bridgeobj.getApInternal()));
				bridge.addContent(ap_internal);
			}

			Element intraBridge = new Element("intra-bridge-inspection");
			intraBridge.setText(MappingUtils.fromOnOffFlag(bridgeobj.getIntraBridgeInspection()));
			bridge.addContent(intraBridge);

			Element member_list = new Element("member-list");
			bridge.addContent(member_list);
			BridgeIfObj.MemberEntry[] memberEntries = bridgeobj.getMembers();

			// The map is keyed by bridge name. A listed bridge gets an extra member, sslvpn0 with
			// if-num 0, placed first. For example, members [eth1, eth2] become [sslvpn0, eth1,
			// eth2]. A new array is built, so the entries held by bridgeobj are not changed.
			if (bridges.containsKey(bridgeobj.getName())) {
				ArrayList<BridgeIfObj.MemberEntry> list = new ArrayList<BridgeIfObj.MemberEntry>();
				list.add(new BridgeIfObj.MemberEntry(0, "sslvpn0"));
				list.addAll(Arrays.asList(memberEntries));
				memberEntries = list.toArray(new BridgeIfObj.MemberEntry[0]);
			}

			for (BridgeIfObj.MemberEntry memberEntry : memberEntries) {
				Element member = new Element("member");
				member_list.addContent(member);
				member.addContent(new Element("if-num").setText(String.valueOf(memberEntry.getIfNum())));
				if (vpmpm.getWriteIfDevNameFlag()) {
					member.addContent(new Element("if-dev-name").setText(memberEntry.getIfDevName()));
				}
				Interface.xmlSpanningTreeProtocol(member, memberEntry.getSpanningTreeProtocolObj());
			}

			if (bridgeobj.getIpNodeType() != null) {
				bridge.addContent(new Element("ip-node-type").setText(bridgeobj.getIpNodeType()));
			}

			Element bridgeip = new Element("ip");
			bridgeip.setText(MappingUtils.outIPString(bridgeobj.getIP()));
			bridge.addContent(bridgeip);
			Element bridgenetmask = new Element("netmask");
			bridgenetmask.setText(MappingUtils.outIPString(bridgeobj.getNetmask()));
			bridge.addContent(bridgenetmask);

			if (bridgeobj.getGateway() != null && bridgeobj.getGateway().length() > 0) {
				Element bridgegateway = new Element("default-gateway");
				bridgegateway.setText(MappingUtils.outIPString(bridgeobj.getGateway()));
				bridge.addContent(bridgegateway);
			}

			Interface.xmlDHCPserver(bridge, bridgeobj.getDHCPServer());
			Interface.xmlSecondaryNetwork(bridge, bridgeobj.getSecIPs());
			Interface.xmlIPv6If(bridge, bridgeobj.getIpv6IfObj());
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * This method has no try block, so exceptions reach the caller. Only the display name is
	 * written, as the element text.
	 */
	public static void xmlModemInterface(Element modems, ModemIfObj modemobj) {
		Element modem = new Element("modem");
		modem.setText(modemobj.getIfNumDispName());
		modems.addContent(modem);
	}

	public static void xmlLAInterface(Element la_if, LAIfObj laobj) {
		try {
			Element la = new Element("la-if");
			la_if.addContent(la);
			la.addContent(new Element("if-num").setText(Integer.toString(laobj.getIfNum())));
			// LA interfaces always write if-dev-name, whatever the property manager flag says.
			la.addContent(new Element("if-dev-name").setText(laobj.getIfDevName()));
			la.addContent(new Element("mode").setText(Integer.toString(laobj.getMode())));
			la.addContent(new Element("if-property").setText(MappingUtils.fromInterfaceProp(laobj.getIfProp())));
			la.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(laobj.getEnabled())));

			String ipNodeType = laobj.getIpNodeType();
			if (ipNodeType != null) {
				la.addContent(new Element("ip-node-type").setText(ipNodeType));
			}

			la.addContent(new Element("ip").setText(MappingUtils.outIPString(laobj.getIP())));
			la.addContent(new Element("netmask").setText(MappingUtils.outIPString(laobj.getNetmask())));

			String gw = laobj.getGateway();
			if (gw != null && !gw.isEmpty()) {
				la.addContent(new Element("default-gateway").setText(MappingUtils.outIPString(gw)));
			}

			la.addContent(new Element("mtu").setText(Integer.toString(laobj.getMtu())));
			la.addContent(new Element("auto-negotiation").setText(MappingUtils.fromOnOffFlag(laobj.getAutoNego())));
			la.addContent(new Element("link-speed").setText(Integer.toString(laobj.getLinkSpeed())));
			la.addContent(new Element("full-duplex").setText(MappingUtils.fromOnOffFlag(laobj.getFullDuplex())));
			la.addContent(new Element("mac-address-enable").setText(MappingUtils.fromOnOffFlag(laobj.enableOverrideMac())));

			// The mac-address element is left out when no override MAC is set. The physical writer
			// always writes it.
			String overrideMac = laobj.getOverrideMac();
			if (overrideMac != null && !overrideMac.isEmpty()) {
				la.addContent(new Element("mac-address").setText(laobj.getOverrideMac()));
			}

			Element member_list = new Element("member-list");
			la.addContent(member_list);
			for (String ifDevName : laobj.getMembers()) {
				Element member = new Element("member");
				member_list.addContent(member);
				member.addContent(new Element("if-dev-name").setText(ifDevName));
			}

			la.addContent(new Element("dos-prevention").setText(MappingUtils.fromOnOffFlag(laobj.getDosPrevention())));
			la.addContent(new Element("intra-inspection").setText(MappingUtils.fromOnOffFlag(laobj.getIntraInspection())));

			if (ConfigConst.IF_PROP_TRUSTED.equals(laobj.getIfProp()) || ConfigConst.IF_PROP_OPTIONAL.equals(laobj.getIfProp())
					|| ConfigConst.IF_PROP_CUSTOM.equals(laobj.getIfProp())) {
				Interface.xmlDHCPserver(la, laobj.getDHCPServer());
			}

			Interface.xmlSecondaryNetwork(la, laobj.getSecIPs());

			if (ConfigConst.IF_PROP_EXTERNAL.equals(laobj.getIfProp())) {
				Interface.xmlExternalIf(la, laobj.getExternalIfObj());
			}

			Interface.xmlIPv6If(la, laobj.getIpv6IfObj());
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	public static void xmlVLANInterface(Element vlan_if, VLANIfObj vifobj, VPMPropertyManager vpmpm) {
		try {
			VLANIfObj.MemberEntry[] members = vifobj.getMembers();
			Element vlan = new Element("vlan-if");
			vlan_if.addContent(vlan);
			if (vpmpm.getWriteIfDevNameFlag()) {
				vlan.addContent(new Element("if-num").setText(String.valueOf(vifobj.getIfNum())));
				vlan.addContent(new Element("if-dev-name").setText(vifobj.getIfDevName()));
			}

			Element vlan_id = new Element("vlan-id");
			vlan_id.setText(String.valueOf(vifobj.getVlanID()));
			vlan.addContent(vlan_id);

			Interface.xmlBridgeProtocol(vlan, vifobj.getBridgeProtocolsObj());

			Element vif_property = new Element("vif-property");
			vif_property.setText(MappingUtils.fromInterfaceProp(vifobj.getVifProp()));
			vlan.addContent(vif_property);
			Element intra_vlan_inspection = new Element("intra-vlan-inspection");
			intra_vlan_inspection.setText(MappingUtils.fromOnOffFlag(vifobj.getIntraVLANInspection()));
			vlan.addContent(intra_vlan_inspection);

			Element member_list = new Element("member-list");
			vlan.addContent(member_list);

			// A null member array gives an empty member-list element.
			for (int i = 0; members != null && i < members.length; i++) {
				Element member = new Element("member");
				member_list.addContent(member);

				Element if_num = new Element("if-num");
				if_num.setText(String.valueOf(members[i].getIfNum()));
				member.addContent(if_num);
				if (vpmpm.getWriteIfDevNameFlag()) {
					member.addContent(new Element("if-dev-name").setText(members[i].getIfDevName()));
				}

				Element pvid_enabled = new Element("pvid-enabled");
				// pvid-enabled is the inverse of tagged: an untagged member is written as PVID on.
				pvid_enabled.setText(MappingUtils.fromOnOffFlag(!members[i].getTagged()));
				member.addContent(pvid_enabled);

				Interface.xmlSpanningTreeProtocol(member, members[i].getSpanningTreeProtocolObj());
			}

			if (vifobj.getIpNodeType() != null) {
				vlan.addContent(new Element("ip-node-type").setText(vifobj.getIpNodeType()));
			}

			Element vlanip = new Element("ip");
			vlanip.setText(MappingUtils.outIPString(vifobj.getIP()));
			vlan.addContent(vlanip);
			Element vlannetmask = new Element("netmask");
			vlannetmask.setText(MappingUtils.outIPString(vifobj.getNetmask()));
			vlan.addContent(vlannetmask);

			String gw = vifobj.getGateway();
			if (gw != null && !gw.isEmpty()) {
				Element vlangateway = new Element("default-gateway");
				vlangateway.setText(MappingUtils.outIPString(gw));
				vlan.addContent(vlangateway);
			}

			// Every non-external VLAN writes a DHCP server, with no zone check as in the physical
			// and LA writers. A null vif property throws here.
			if (vifobj.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
				Interface.xmlExternalIf(vlan, vifobj.getExternalIfObj());
			} else {
				Interface.xmlDHCPserver(vlan, vifobj.getDHCPServer());
			}

			// Secondary networks are written for VLANs only when there is at least one. The other
			// writers call xmlSecondaryNetwork unconditionally.
			if (vifobj.getSecIPs() != null && vifobj.getSecIPs().length > 0) {
				Interface.xmlSecondaryNetwork(vlan, vifobj.getSecIPs());
			}

			Interface.xmlIPv6If(vlan, vifobj.getIpv6IfObj());

			if (vpmpm.isVlanPcpFlag()) {
				Element pcp_enabled = new Element("pcp-enabled");
				pcp_enabled.setText(MappingUtils.fromOnOffFlag(vifobj.isVlanPCP()));
				vlan.addContent(pcp_enabled);
			} else {
				// When VLAN PCP output is off, the flag on vifobj is cleared as a side effect of
				// writing, so a later save or read sees false.
				vifobj.setVlanPCP(false);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
