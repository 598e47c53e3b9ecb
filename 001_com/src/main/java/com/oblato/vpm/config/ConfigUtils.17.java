package com.oblato.vpm.config;

import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.data.GRETunnelObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.MulticastRouteObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ConfigUtils {

static Logger logger = Logger.getLogger(ConfigUtils.class);

private static String invalidModel;

private static String ifUsedByMulticastTunnel;
private static String ifUsedByMulticastBOVPNVirtualIntf;
private static String ifUsedByMulticastTunnelAndBOVPNVirtualIntf;

private static String tooManyInterfaces;

public static Vector<CertificateObj> parseCertificateList(List certificateList) {
	Vector<CertificateObj> v = new Vector<CertificateObj>();

	Iterator it = certificateList.iterator();
	while (it.hasNext()) {
		Element elem = (Element) (it.next());

		String value = "";
		int id = -1;
		value = elem.getChildText("id");
		if (!value.isEmpty())
			id = Integer.parseInt(value);
		int type = Integer.parseInt(elem.getChildText("type"));

		// Entries with an empty id, which gives -1, and entries whose type is not 1 are skipped.
		// Every kept certificate is built with type 1.
		if ((id < 0) || (type != 1)) {
			continue;
		}

		// The display name falls back to alt_name when subject is empty. The subject field itself
		// still receives the raw subject.
		String name = elem.getChildText("subject");
		if (name.isEmpty()) {
			name = elem.getChildText("alt_name");
		}
		String algorithm = elem.getChildText("algo");
		String subject = elem.getChildText("subject");
		String dns = elem.getChildText("dns");
		String ip = elem.getChildText("ip");
		String rfc = elem.getChildText("rfc");

		CertificateObj cObj = new CertificateObj(name, id, algorithm, 1,
				subject, dns, rfc, ip);

		String usageString = elem.getChildText("ext_key_usage");
		boolean webUsage = false;
		boolean vpnUsage = false;
		// Usage values are matched as substrings of the whole ext_key_usage text, so both may
		// match at once and give USAGE_BOTH.
		if (usageString.contains("1.3.6.1.5.5.7.3.1")) {
			webUsage = true;
		}
		if (usageString.contains("1.3.6.1.5.5.8.2.2")) {
			vpnUsage = true;
		}

		CertificateObj.CertUsageValue cu = CertificateObj.CertUsageValue.USAGE_NONE;
		if (webUsage && vpnUsage) {
			cu = CertificateObj.CertUsageValue.USAGE_BOTH;
		} else if (vpnUsage) {
			cu = CertificateObj.CertUsageValue.USAGE_VPN_ONLY;
		} else if (webUsage) {
			cu = CertificateObj.CertUsageValue.USAGE_WEB_ONLY;
		}

		cObj.setUsage(cu);
		v.add(cObj);
	}

	return v;
}

private static boolean policyContainPort(IPropertyManager propMgr, PolicyObjUI policyObjUI, String protocol, int port) {
	try {
		ServiceObj serviceObj = (ServiceObj)propMgr.getProp("service", policyObjUI.getPolicyObj().getService());
		if (serviceObj == null) {
			logger.warn("Could not locate service: " + policyObjUI.getPolicyObj().getService());
			return false;
		}
		ServiceSettingObj[] settingObjs = serviceObj.getSettingObjs();
		for (ServiceSettingObj settingObj : settingObjs) {
			if (settingObj.getProtocol().equals(protocol)) {
				// check service
				if (settingObj.getType().equals("Single Service")) {
					if (port == settingObj.getServerPort()) {
						return true;
					}
				} else if (settingObj.getType().equals("Service Range")) {
					// Range bounds are inclusive: 1000–2000 matches both 1000 and 2000. Setting
					// types other than these two never match.
					if (port >= settingObj.getRangeServerPortStart() && port <= settingObj.getRangeServerPortEnd()) {
						return true;
					}
				}
			}
		}
		return false;
	} catch (Throwable e) {
		e.printStackTrace();
		logger.error(e.getMessage(), e);
		return false;
	}
}

/**
 * Returns null when the model is valid, otherwise the formatted error. A null model is checked as
 * "".
 */
public static String isValidModel(IPropertyManager pmgr) {
	SystemParamsObj sp = (SystemParamsObj)pmgr.getProp("system-parameters", "");
	String model = sp.getForModel();
	if (model == null)
		model = "";
	
	if (!ModelInfo.isValidModel(model))
		return MessageFormat.format(invalidModel, model);

	return null;
}

/**
 * Returns null when objName is not used by any multicast route, and also after any error, which is
 * only logged. Otherwise the message names the GRE tunnels, BOVPN virtual interfaces, or both that
 * go through objName.
 */
public static String isInterfaceUsedByMulticastRoute(IPropertyManager pmgr,
		String objName) {
	if (objName == null || objName.isEmpty())
		return null;
	
	try {
		SystemParamsObj sp = (SystemParamsObj)pmgr.getProp("system-parameters", "");
		if (sp == null)
			return null;
		MulticastRouteObj mo = sp.getMulticastObj();
		if (mo == null)
			return null;
	
		GRETunnelObj greObj = sp.getGRETunnelObj();
		List<IKEPolicyGroup> bovpnIKEList = IKEPolicyGroup.getVifBOVPNIKEPolicyGroups(pmgr);
		if (greObj == null && bovpnIKEList.size() == 0)
			return null;

		Map<Integer, String> idToTunnelName = new HashMap<Integer, String>();
		if (greObj != null) {
			GRETunnelObj.EntryObj[] entries = greObj.getEntries();
			for (GRETunnelObj.EntryObj entry : entries) {
				idToTunnelName.put(entry.getDeviceID(), entry.getTunnelName());
			}
		}
		
		Map<String, String> ifNameToIPSecIF = new HashMap<String, String>();
		for (int i = 0; i < bovpnIKEList.size(); ++i) {
			IKEPolicyGroup g = bovpnIKEList.get(i);
			ifNameToIPSecIF.put(g.getIfDevName(), g.getName());
		}
		
		MulticastRouteObj.RouteObj[] routes = mo.getRoutes();
		String tunnelUsedByMO = null;
		String bovpnUsedByMO = null;
		for (MulticastRouteObj.RouteObj route : routes) {
			if (route == null || route.isEmpty())
				continue;
			
			List<Integer> tunnelList = new ArrayList<Integer>();
			List<String> ipsecList = new ArrayList<String>();
			// A server-side route matches only on its server interface name and brings its whole
			// GRE and device-name lists. A client-side route matches if objName is in its client
			// list and brings at most one tunnel ID and one device name.
			if (route.fromServer()) {
				if (objName.equals(route.getServerIfName())) {
					tunnelList = route.getServerGREList();
					ipsecList = route.getServerIfDevNameList();
				}
			} else {
				List<String> clientIfList = route.getClientIfList();
				if (clientIfList != null && clientIfList.contains(objName)) {
					Integer tunnelId = route.getClientGRE();
					String ipsecId = route.getClientIfDevName();
					if (tunnelId != null)
						tunnelList.add(tunnelId);
					if (ipsecId != null)
						ipsecList.add(ipsecId);
				}
			}
			
			for (Integer id : tunnelList) {
				// IDs with no known or with an empty tunnel name are dropped. Names are joined
				// with ", " across routes without removing duplicates.
				String name = idToTunnelName.get(id);
				if (name == null || name.isEmpty())
					continue;
				
				if (tunnelUsedByMO == null)
					tunnelUsedByMO = "" + name;
				else
					tunnelUsedByMO = tunnelUsedByMO + ", " + name;
			}
			
			for (String id : ipsecList) {
				String name = ifNameToIPSecIF.get(id);
				if (name == null || name.isEmpty())
					continue;
				
				if (bovpnUsedByMO == null)
					bovpnUsedByMO = "" + name;
				else
					bovpnUsedByMO = bovpnUsedByMO + ", " + name;
			}
		}
		
		if (tunnelUsedByMO != null && bovpnUsedByMO == null) {
			return MessageFormat.format(ifUsedByMulticastTunnel, objName, tunnelUsedByMO);
		} else if (tunnelUsedByMO == null && bovpnUsedByMO != null) {
			return MessageFormat.format(ifUsedByMulticastBOVPNVirtualIntf, objName, bovpnUsedByMO);
		} else if (tunnelUsedByMO != null && bovpnUsedByMO != null) {
			return MessageFormat.format(ifUsedByMulticastTunnelAndBOVPNVirtualIntf, objName, tunnelUsedByMO + ", " + bovpnUsedByMO);
		}
		
	} catch (Throwable e) {
		e.printStackTrace();
		logger.error(e.getMessage(), e);
	}
	
	return null;
}

public static boolean checkDNS(IPropertyManager pmgr) {

	SystemParamsObj sp = (SystemParamsObj)pmgr.getProp("system-parameters", "");
	String[] dnsHosts = sp.getDNSParam().getDNSServers();
	if (dnsHosts.length > 0)
		return true;

	// With no DNS servers set, this passes only if at least one licensed external, external VLAN
	// or external link-aggregation interface exists and none of them has type "Static".
	ArrayList<InterfaceObj> eiIf = getLicensedExternalInterfacesObjs(pmgr);
	ArrayList<InterfaceObj> viIf = getExternalVlanInterfaceObjs(pmgr);
	ArrayList<InterfaceObj> liIf = getExternalLAInterfaceObjs(pmgr);
	if (eiIf.size() == 0 && viIf.size() == 0 && liIf.size() == 0)
		return false;

	for (InterfaceObj ie : eiIf) {
		PhysicalIfObj pif = ie.getPhysicalIfObj();
		if (pif == null)
			continue;
		
		ExternalIfObj obj = pif.getExternalIfObj();
		if (obj == null)
			continue;
		
		if (obj.getType().equals("Static"))
			return false;
	}

	for (InterfaceObj vf : viIf) {
		VLANIfObj vif = vf.getVLANIfObj();
		if (vif == null)
			continue;
		
		ExternalIfObj obj = vif.getExternalIfObj();
		if (obj == null)
			continue;

		if (obj.getType().equals("Static"))
			return false;
	}

	for (InterfaceObj lf : liIf) {
		LAIfObj lif = lf.getLAIfObj();
		if (lif == null)
			continue;
		
		ExternalIfObj obj = lif.getExternalIfObj();
		if (obj == null)
			continue;

		if (obj.getType().equals("Static"))
			return false;
	}

	// no external interface has a static address
	return true;
}

public static String checkEnabledIntfCount(IPropertyManager pmgr, int ifNumLimit) {
	if (ifNumLimit > 0) {
		ArrayList<PhysicalIfObj> physicalIfs = PhysicalIfObj.getPhysicalIfObjList(pmgr);
		for (PhysicalIfObj physicalIf : physicalIfs) {
			// Interface numbers at or above the limit count as too many. With a limit of 6, any
			// enabled interface numbered 6 or higher gives a message carrying 6 and 5. A limit of
			// zero or less skips the check.
			if (physicalIf.getEnabled() && physicalIf.getIfNum() >= ifNumLimit)
				return MessageFormat.format(tooManyInterfaces, ifNumLimit, ifNumLimit - 1);
		}
	}	

	return null;
}

public static boolean containWirelessIntf(IPropertyManager pmgr) {
	InterfaceObj[] objs = (InterfaceObj[])pmgr.getPropList("interface");
	for (InterfaceObj obj : objs) {
		if (obj.getWirelessIfObj() != null)
			return true;
	}
	return false;
}

public static int getEnabledWirelessIntfCount(IPropertyManager pmgr) {
	int enabledWirelessCount = 0;
	InterfaceObj[] objs = (InterfaceObj[])pmgr.getPropList("interface");
	for (InterfaceObj obj : objs) {
		WirelessIfObj wireless = obj.getWirelessIfObj();
		if (wireless != null && wireless.isEnable())
			++enabledWirelessCount;
	}
	return enabledWirelessCount;
}

public static void removeWirelessIntf(IPropertyManager pmgr) {
	// Matching interfaces are collected first and removed in one call. Built-in aliases are
	// rebuilt only when at least one interface was removed.
	ArrayList<InterfaceObj> objs = new ArrayList<InterfaceObj>();
	InterfaceObj[] list = (InterfaceObj[])pmgr.getPropList("interface");
	for (InterfaceObj obj : list) {
		if (obj.getWirelessIfObj() != null) {
			logger.info("Removing interface: " + obj.getName());
			objs.add(obj);
		}
	}
	
	if (objs.size() > 0) {
		pmgr.delPropList(objs.toArray(new InterfaceObj[0]));
		rebuildBuiltInAliases(pmgr);
	}
}

private static String[] OLD_TEMPLATE_OBJECT_TAGS;

public static void removeTemplateProp(IPropertyManager pmgr) {
	for (String tag : OLD_TEMPLATE_OBJECT_TAGS) {
		DefaultProperty[] list = (DefaultProperty[])pmgr.getPropList(tag);
		// Tags with no property list are skipped.
		if (list == null)
			continue;
		
		for (DefaultProperty obj : list) {
			if (obj.isTemplateObj()) {
				// clear the template flag (64) from the property bits
				obj.setProperty(obj.getProperty() - 64);
				logger.info("Converting object from template property: " + obj.getName());
			}
		}
	}
}

}
