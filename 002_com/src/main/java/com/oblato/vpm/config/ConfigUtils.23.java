package com.oblato.vpm.config;

import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.GRETunnelObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.MulticastRouteObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.fromto.ProxyServerCertificateObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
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

/**
 * Static validation and lookup helpers that read and change the configuration through an
 * IPropertyManager. The private message strings below are used as MessageFormat patterns or as
 * plain list prefixes.
 */
public class ConfigUtils
{
	static Logger logger = Logger.getLogger(ConfigUtils.class);

	/**
	 * Pattern arguments, as the code passes them: policyConditionViolates and samePortUsedBySSLVPN
	 * take the policy name as {0}. ifUsedBy* take the interface name as {0} and a comma-separated
	 * name list as {1}. invalidModel takes the model as {0}, and tooManyInterfaces takes the limit
	 * as {0}. The two load-balancing strings are prefixes with no arguments.
	 */
	private static String loadBalancingPolicyViolates;
	private static String policyConditionViolates;
	private static String samePortUsedBySSLVPN;
	private static String loadBalancingpolicyUseSamePort;
	private static String invalidModel;
	private static String ifUsedByMulticastTunnel;
	private static String ifUsedByMulticastBOVPNVirtualIntf;
	private static String ifUsedByMulticastTunnelAndBOVPNVirtualIntf;
	private static String tooManyInterfaces;

	/**
	 * Verify if mobile SSL VPN server IP addresses conflict with statically NAT or Server Load Balancing
	 * 
	 * @param mgr, the property manager
	 * @param newIp1, The new HTTPS server IP address.
	 * @param newIp2, The new L2TP server IP address.
	 * @return the failure message, null if passed.
	 */
	public static String validateSslVpnIpAddrs(IPropertyManager mgr, String protocol, int port, String newIp1, String newIp2)
	{
		String msg = null;
		// Null addresses become "" so the equals checks below never throw. Resolved addresses that
		// are empty are skipped, so "" can never count as a conflict.
		if(newIp1 == null)
			newIp1 = "";
		if(newIp2 == null)
			newIp2 = "";
		
		// Get all enabled policies with SNAT or LoadSharing
		ArrayList snatPolicies = new ArrayList();
		ArrayList lbPolicies = new ArrayList();
		ArrayList policies = PolicyObjUI.getAllFirewallPolicies(mgr);
		// Only enabled policies are checked. The first static NAT or load-sharing target decides
		// which list a policy joins, and the break keeps it out of the other list.
		for(int i=0; i<policies.size(); i++)
		{
			PolicyObjUI rule = (PolicyObjUI) policies.get(i);
			if(!rule.getPolicyObj().isEnabled())
				continue;

			WFSAddr[] addrs = rule.getTmpToAddrs();
			for(int ii=0; ii<addrs.length; ii++)
			{
				if(addrs[ii] instanceof WFSAddrStaticNatObj)
				{
					snatPolicies.add(rule);
					break;
				}
				else if(addrs[ii] instanceof WFSAddrServerLoadSharingObj)
				{
					lbPolicies.add(rule);
					break;
				}
			}
		}
	
		// Fetched once and reused by both loops for interface name lookups.
		ArrayList allObjList = getAllExternalInterfaceObjs(mgr);
		
		// Verify if there are any enabled policies conflict with newIp1, newIp2, and port
		ArrayList violatePolicyList = new ArrayList();
		for(int i=0; i<snatPolicies.size(); i++)
		{
			PolicyObjUI rule = (PolicyObjUI) snatPolicies.get(i);
			// A policy conflicts only when its service covers the given protocol and port.
			if(!policyContainPort(mgr, rule, protocol, port))
				continue;
		
			WFSAddr[] addrs = rule.getTmpToAddrs();
			for(int ii=0; ii<addrs.length; ii++)
			{
				if(addrs[ii] instanceof WFSAddrStaticNatObj)
				{
					String ip = "";
					String dst = ((WFSAddrStaticNatObj)addrs[ii]).getDst();
					String dstIntf = ((WFSAddrStaticNatObj)addrs[ii]).getDstIntf();	
					  
					// A literal host in the target wins. Any-External and Firebox are never
					// resolved to an address, so they never produce a conflict.
					if(IpHelper.isValidHost(dst))
						ip = dst;
					else if("Any-External".equals(dstIntf) || "Firebox".equals(dstIntf))
						continue;
					else
					{
						// Get the IP address for the dst interface
						InterfaceObj intfObj = locateIntfObj(allObjList, dstIntf);
						if(intfObj == null)
							continue;

						// Resolution order is physical or wireless, then VLAN, then LA. The first
						// object present decides, even if its IP is null.
						IPhysicalWirelessInterface intfIfObj = intfObj.getPhysicalWirelessInterfaceObj();
						if(intfIfObj != null)
						{
							String address = intfIfObj.getIP();
							if(address != null)
								ip = address;
						}
						else if(intfObj.getVLANIfObj() != null)
						{
							String address = intfObj.getVLANIfObj().getIP();
							if(address != null)
								ip = address;
						}
						else if(intfObj.getLAIfObj() != null)
						{
							String address = intfObj.getLAIfObj().getIP();
							if(address != null)
								ip = address;
						}
					}
					
					if(ip == null || ip.equals(""))
						continue;
					
					// Names are deduplicated because one policy can have several targets that
					// match.
					if(ip.equals(newIp1) || ip.equals(newIp2))
						if(!violatePolicyList.contains(rule.getPolicyObj().getName()))
							violatePolicyList.add(rule.getPolicyObj().getName());
				}
			}
		}

		for(int i=0; i<lbPolicies.size(); i++)
		{
			PolicyObjUI rule = (PolicyObjUI) lbPolicies.get(i);
			// Same resolution as the static NAT loop, using the external address and interface of
			// the load-sharing target.
			if(!policyContainPort(mgr, rule, protocol, port))
				continue;
		
			WFSAddr[] addrs = rule.getTmpToAddrs();
			for(int ii=0; ii<addrs.length; ii++)
			{
				if(addrs[ii] instanceof WFSAddrServerLoadSharingObj)
				{
					String extAddr = ((WFSAddrServerLoadSharingObj)addrs[ii]).getExtAddr();
					String externalIntf = ((WFSAddrServerLoadSharingObj)addrs[ii]).getExtIntf();	
					String ip = "";

					if(IpHelper.isValidHost(extAddr))
						ip = extAddr;
					else if("Any-External".equals(externalIntf) || "Firebox".equals(externalIntf))
						continue;
					else
					{
						// Get the IP address for the external interface
						InterfaceObj intfObj = locateIntfObj(allObjList, externalIntf);
						if(intfObj == null)
							continue;
						
						IPhysicalWirelessInterface intfIfObj = intfObj.getPhysicalWirelessInterfaceObj();
						if(intfIfObj != null)
						{
							String address = intfIfObj.getIP();
							if(address != null)
								ip = address;
						}
						else if(intfObj.getVLANIfObj() != null)
						{
							String address = intfObj.getVLANIfObj().getIP();
							if(address != null)
								ip = address;
						}
						else if(intfObj.getLAIfObj() != null)
						{
							String address = intfObj.getLAIfObj().getIP();
							if(address != null)
								ip = address;
						}
					}
					
					if(ip == null || ip.equals(""))
						continue;
					
					if(ip.equals(newIp1) || ip.equals(newIp2))
						if(!violatePolicyList.contains(rule.getPolicyObj().getName()))
							violatePolicyList.add(rule.getPolicyObj().getName());
				}
			}
		}

		// One name gives the single-policy message. Two or more give the prefix followed by a
		// list.
		if(violatePolicyList.size() > 0)
		{
			if(violatePolicyList.size() == 1)
			{
				msg = MessageFormat.format(policyConditionViolates, violatePolicyList.get(0));
			}
			else
			{
				StringBuffer buf = new StringBuffer();
				buf.append(loadBalancingPolicyViolates);

				// list at most 10 policies				
				int maxCount = 10;
				// With three names the list reads "\n  a,\n  b,\n  c.". With twelve names the
				// first ten are listed, each ending in ",", and "...\n" follows. The period
				// appears only when the overall last name is listed.
				for(int i=0; i<maxCount && i<violatePolicyList.size(); i++)
				{
					String name = (String)violatePolicyList.get(i);
					if(i == violatePolicyList.size()-1)
						buf.append("\n  " + name + ".");
					else
						buf.append("\n  " + name + ",");
				}
				
				if(violatePolicyList.size() > maxCount)
					buf.append("...\n");
				
				msg = buf.toString();
			}				
		}
	
		return msg;
	}

	/**
	 * Verify if mobile SSL VPN listening port conflicts with any Service used in Static NAT and Server Load Balancing
	 * 
	 * @param mgr, the property manager
	 * @param protocol, the protocol
	 * @param port, The new SSL VPN listening port number
	 * @return the failure message, null if passed.
	 */
	public static String validateSslVpnListeningPort(IPropertyManager mgr, String protocol, int port)
	{
		String msg = null;
		
		// Get all enabled policies with SNAT or LoadSharing
		ArrayList snatPolicies = new ArrayList();
		ArrayList lbPolicies = new ArrayList();
		ArrayList policies = PolicyObjUI.getAllFirewallPolicies(mgr);
		for(int i=0; i<policies.size(); i++)
		{
			PolicyObjUI rule = (PolicyObjUI) policies.get(i);
			if(!rule.getPolicyObj().isEnabled())
				continue;

			WFSAddr[] addrs = rule.getTmpToAddrs();
			for(int ii=0; ii<addrs.length; ii++)
			{
				if(addrs[ii] instanceof WFSAddrStaticNatObj)
				{
					snatPolicies.add(rule);
					break;
				}
				else if(addrs[ii] instanceof WFSAddrServerLoadSharingObj)
				{
					lbPolicies.add(rule);
					break;
				}
			}
		}

		// Verify if there are any enabled policies conflict with the port
		ArrayList violatePolicyList = new ArrayList();
		for(int i=0; i<snatPolicies.size(); i++)
		{
			PolicyObjUI rule = (PolicyObjUI) snatPolicies.get(i);
			if(!policyContainPort(mgr, rule, protocol, port))
				continue;
			
			// Each policy sits in one list only and is added at most once, so no deduplication is
			// needed here.
			violatePolicyList.add(rule.getPolicyObj().getName());		
		}

		for(int i=0; i<lbPolicies.size(); i++)
		{
			PolicyObjUI rule = (PolicyObjUI) lbPolicies.get(i);
			if(!policyContainPort(mgr, rule, protocol, port))
				continue;

			violatePolicyList.add(rule.getPolicyObj().getName());		
		}

		if(violatePolicyList.size() > 0)
		{
			if(violatePolicyList.size() == 1)
			{
				msg = MessageFormat.format(samePortUsedBySSLVPN, violatePolicyList.get(0));
			}
			else
			{				
				StringBuffer buf = new StringBuffer();
				buf.append(loadBalancingpolicyUseSamePort);

				// list at most 10 policies				
				int maxCount = 10;
				for(int i=0; i<maxCount && i<violatePolicyList.size(); i++)
				{
					String name = (String)violatePolicyList.get(i);
					if(i == violatePolicyList.size()-1)
						buf.append("\n  " + name + ".");
					else
						buf.append("\n  " + name + ",");
				}
				
				if(violatePolicyList.size() > maxCount)
					buf.append("...\n");
				
				msg = buf.toString();
			}				
		}
	
		return msg;
	}
	
	public static boolean isSslVpnDnsSettings12_2_1(IPropertyManager mgr)
	{
		SslVpnObj sslObj = (SslVpnObj)mgr.getProp("sslvpn", "SSL-VPN");
		if(sslObj == null || !sslObj.isMobileSslVpnEnabled())
			return false;
	    // True only when mobile SSL VPN exists, is enabled and its DNS mode is 1.
	    int dnsMgmt = sslObj.getDnsMgmt();
	    
	    return (dnsMgmt == 1);
	}
	
	public static void resetSslVpnDnsSettings12_2_1(IPropertyManager mgr)
	{
		SslVpnObj sslObj = (SslVpnObj)mgr.getProp("sslvpn", "SSL-VPN");
		if(sslObj == null || !sslObj.isMobileSslVpnEnabled())
			return;
		
		// No change when SSL VPN is absent or disabled.
		sslObj.setDnsMgmt(2);	    
	}
	
	public static Vector<CertificateObj> parseCertificateList(List list)
	{
		Vector<CertificateObj> v = new Vector<CertificateObj>();
		Iterator ite = list.iterator();
		while (ite.hasNext())
		{		
			Element certElement = (Element) ite.next();			
			// If id is present but empty it becomes -1, and that entry is skipped. Non-numeric id
			// or type text throws NumberFormatException out of this method.
			String saveid = certElement.getChildText("id");
			int id = -1;
			if (!saveid.isEmpty())
				id = Integer.parseInt(saveid);
			int type = Integer.parseInt(certElement.getChildText("type"));
			if (id < 0 || type != 1)
			{
				// only certificates with a valid id and type 1 are listed
				continue;
			}
			
			String subject = certElement.getChildText("subject");
			String alt_name = certElement.getChildText("alt_name");
			// display name is the subject line; fall back to the alternative name when it is empty
			if (subject.isEmpty())
			{
				subject = alt_name;
			}
			String alg = certElement.getChildText("algo");
			String dn = certElement.getChildText("subject");
			String fqdn = certElement.getChildText("dns");
			String ip = certElement.getChildText("ip");
			String rfc822 = certElement.getChildText("rfc");
			String issuer = certElement.getChildText("issuer");
			String ext_key_usage = certElement.getChildText("ext_key_usage");	
			// The optional fields default to "", so ext_key_usage can be searched below without a
			// null check.
			if (ext_key_usage == null)
				ext_key_usage = "";
			String keylen = certElement.getChildText("keylen");	
			if (keylen == null)
				keylen = "";
			String valid_from = certElement.getChildText("valid_from");	
			if (valid_from == null)
				valid_from = "";
			String valid_to = certElement.getChildText("valid_to");
			if (valid_to == null)
				valid_to = "";
			String fingerprint = certElement.getChildText("finger_print");           
			if (fingerprint == null)
				fingerprint = "";
			String ecnid = certElement.getChildText("ec_nid");	           
			if (ecnid == null)
				ecnid = "";

			CertificateObj certObj = new CertificateObj(subject, id, alg, type, dn, fqdn, rfc822, ip, issuer, alt_name, ext_key_usage,
																		keylen, valid_from, valid_to, fingerprint, ecnid);		
			boolean usage_server_auth = false; 
			boolean usage_user_ipsec = false; 
			// extended key usage OIDs: server authentication and IPsec user
			if (ext_key_usage.contains("1.3.6.1.5.5.7.3.1"))
				usage_server_auth = true;
			if (ext_key_usage.contains("1.3.6.1.5.5.8.2.2"))
				usage_user_ipsec = true;
			
			// Usage comes from substring matches on the extended key usage text. Both OIDs present
			// gives USAGE_BOTH.
			CertificateObj.CertUsageValue usage;
			if (usage_server_auth && usage_user_ipsec)
				usage = CertificateObj.CertUsageValue.USAGE_BOTH;
			else if (usage_user_ipsec)
				usage = CertificateObj.CertUsageValue.USAGE_VPN_ONLY;
			else if (usage_server_auth)
				usage = CertificateObj.CertUsageValue.USAGE_WEB_ONLY;
			else 
				usage = CertificateObj.CertUsageValue.USAGE_NONE;
			certObj.setUsage(usage);
			v.addElement(certObj);
		}	
		
		return v;
	}		
	
	public static Vector<ProxyServerCertificateObj> parseProxyServerCertificateList(List list)
	{
		Vector<ProxyServerCertificateObj> v = new Vector<ProxyServerCertificateObj>();
		Iterator it = list.iterator();
		while (it.hasNext())
		{			
			Element element = (Element)it.next();
			
			String purpose = element.getChildText("purpose");
			// Entries without a purpose, or with any purpose other than "proxy", are skipped.
			if (!"proxy".equals(purpose))
				continue;

			String name = element.getChildText("name");
			if (name == null || name.isEmpty() || name.equals("selfsignedCA")) 
			{
				// skip the selfsignedCA certificate
				continue;
			}
			
			String displayName = element.getChildText("display_name");
			// Kept names are exactly "selfsignedServer" or start with "server-".
			if ((!name.equals("selfsignedServer") && !name.startsWith("server-")))
			{
				// only the self-signed server and "server-" certificates are listed
				continue;
			}
			
			if (displayName == null)
				displayName = "";
			
			// Only the self-signed server falls back to "Default". A "server-" entry with no
			// display name keeps "".
			if (displayName.isEmpty() && name.equals("selfsignedServer"))
			{
				displayName = "Default";			
			}				
				
			ProxyServerCertificateObj obj = new ProxyServerCertificateObj(name, displayName);
			v.add(obj);
		}
		
		return v;
	}
		
	private static boolean policyContainPort(IPropertyManager mgr, PolicyObjUI rule, String protocol, int port)
	{
		try
		{
			// The service is looked up by the policy's service name. If it is missing, the policy
			// is treated as not using the port.
			ServiceObj obj = (ServiceObj)mgr.getProp("service", rule.getPolicyObj().getService());
			if(obj == null)
			{
				logger.warn("Could not locate service: " + rule.getPolicyObj().getService());
				return false;
			}
				
			ServiceSettingObj[] settings = obj.getSettingObjs();
			for(int i=0; i<settings.length; i++)
			{
				String ptl = settings[i].getProtocol();
				// The protocol must match exactly, case included.
				if(!ptl.equals(protocol))
					continue;
				
				if(settings[i].getType().equals("Single Service"))
				{
					int p = settings[i].getServerPort();
					if(port == p)
						return true;
				}
				else if(settings[i].getType().equals("Service Range"))
				{
					int ps = settings[i].getRangeServerPortStart();
					int pe = settings[i].getRangeServerPortEnd();
					// The range is inclusive at both ends: port 443 is inside 400–500, and so are
					// 400 and 500. Setting types other than these two strings never match.
					if(port >= ps && port <= pe)
						return true;
				}
			}		
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		return false;
	}

	public static String isValidModel(IPropertyManager mgr)
	{
		SystemParamsObj sysObj = (SystemParamsObj)mgr.getProp("system-parameters", "");
		String model = sysObj.getForModel();
		// A null model is checked as "".
		if(model == null)
			model = "";
		
		if(!ModelInfo.isValidModel(model))
			return MessageFormat.format(invalidModel, model);
		
		return null;
	}

	/**
	 * Check if the interface is used by Multicast route and return a message if it is. 
	 */
	public static String isInterfaceUsedByMulticastRoute(IPropertyManager mgr, String ifName)
	{
		// A null or empty name is reported as not in use.
		if(ifName == null || ifName.isEmpty())
			return null;

		try
		{			
			SystemParamsObj sysObj = (SystemParamsObj)mgr.getProp("system-parameters", "");
			if(sysObj == null)
				return null;
			
			MulticastRouteObj multicastRouteObj = sysObj.getMulticastObj();
			if(multicastRouteObj == null)
				return null;
			
			GRETunnelObj greObj = sysObj.getGRETunnelObj();
			ArrayList bovpnIKEPolicyVifs = IKEPolicyGroup.getVifBOVPNIKEPolicyGroups(mgr);
			// With no GRE tunnels and no BOVPN virtual interfaces, no route can reference the
			// interface.
			if(greObj == null && bovpnIKEPolicyVifs.size() == 0)
				return null;

			Map greMap = new HashMap();
			if(greObj != null)
			{
				ArrayList tunnelList = greObj.getEntries();
				for(int i=0; i<tunnelList.size(); i++)
				{
					GRETunnelObj.EntryObj obj = (GRETunnelObj.EntryObj)tunnelList.get(i);
					// Device id maps to tunnel name. If an id repeats, the last name wins.
					greMap.put(obj.getDeviceID(), obj.getTunnelName());
				}
			}

			Map ikeVifMap = new HashMap();
			for(int i=0; i<bovpnIKEPolicyVifs.size(); i++)
			{
				IKEPolicyGroup obj = (IKEPolicyGroup)bovpnIKEPolicyVifs.get(i);
				ikeVifMap.put(obj.getIfDevName(), obj.getName());
			}
			
			String usedByGRETunnelIntf = null;
			String usedByBOVPNVif = null;
			MulticastRouteObj.RouteObj[] routes = multicastRouteObj.getRoutes();
			for(int i=0; i<routes.length; i++)
			{
				if(routes[i] == null || routes[i].isEmpty())
					continue;

				List greDeviceIds = new ArrayList();
				List vifDevNames = new ArrayList();
				// For a server route the interface must be the server interface, and all of its
				// GRE and virtual-interface entries count. For a client route the interface must
				// be among the client interfaces, and its single GRE id and virtual interface
				// count.
				if(routes[i].fromServer())
				{
					if(ifName.equals(routes[i].getServerIfName()))
					{
						greDeviceIds = routes[i].getServerGREList();
						vifDevNames = routes[i].getServerIfDevNameList();
					}
				}
				else
				{
					List clientIfs = routes[i].getClientIfList();
					if(clientIfs != null && clientIfs.contains(ifName))
					{
						Integer greId = routes[i].getClientGRE();
						String vifName = routes[i].getClientIfDevName();
						if(greId != null)
							greDeviceIds.add(greId);
						if(vifName != null)
							vifDevNames.add(vifName);
					}
				}

				// is routes[i] used by a GRE tunnel?
				for(int ii=0; ii<greDeviceIds.size(); ii++)
				{
					Integer id = (Integer)greDeviceIds.get(ii);
					String tname = (String)greMap.get(id);
					// Ids with no known tunnel are ignored.
					if(tname == null || tname.isEmpty())
						continue;

					// Names accumulate over all routes, so a tunnel used by several routes is
					// listed more than once.
					if(usedByGRETunnelIntf == null)
						usedByGRETunnelIntf = "" + tname;
					else
						usedByGRETunnelIntf += ", " + tname;
				}

				// is routes[i] used by BOVPN virtual interface?
				for(int ii=0; ii<vifDevNames.size(); ii++)
				{
					String vifDevName = (String)vifDevNames.get(ii);
					String vname = (String)ikeVifMap.get(vifDevName);
					if(vname == null || vname.isEmpty())
						continue;

					if(usedByBOVPNVif == null)
						usedByBOVPNVif = "" + vname;
					else
						usedByBOVPNVif += ", " + vname;
				}
			}
			
			// In the combined case, GRE names come first and then BOVPN names, passed together as
			// {1}.
			if(usedByGRETunnelIntf != null && usedByBOVPNVif == null)
			{
				return MessageFormat.format(ifUsedByMulticastTunnel, ifName, usedByGRETunnelIntf);
			}
			else if(usedByGRETunnelIntf == null && usedByBOVPNVif != null)
			{
				return MessageFormat.format(ifUsedByMulticastBOVPNVirtualIntf, ifName, usedByBOVPNVif);
			}
			else if(usedByGRETunnelIntf != null && usedByBOVPNVif != null)
			{
				usedByGRETunnelIntf += ", " + usedByBOVPNVif;
				return MessageFormat.format(ifUsedByMulticastTunnelAndBOVPNVirtualIntf, ifName, usedByGRETunnelIntf);
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		return null; 
	}

    /**
     * Decision order: configured DNS servers give true. Bridge mode gives true unless it uses a
     * static IP. No external interfaces gives false. The first DHCP or PPPoE external interface
     * gives true. Otherwise, any static one gives false.
     */
    public static boolean checkDNS(IPropertyManager mgr)
    {
        SystemParamsObj sys = (SystemParamsObj)mgr.getProp("system-parameters", "");
        if (sys.getDNSParam().getDNSServers().length > 0)
            return true;

        if (sys.isTransModeEnabled())
        {
            if (sys.isTransModeUsingStaticIP())
                return false;
            else
                return true;   //not static IP bridge mode
        }

        ArrayList upLayerIntfs = getLicensedExternalInterfacesObjs(mgr);
        ArrayList vlanIntfs = getExternalVlanInterfaceObjs(mgr);
        ArrayList laIntfs = getExternalLAInterfaceObjs(mgr);

        if (upLayerIntfs.size() == 0 && vlanIntfs.size() == 0 && laIntfs.size() == 0)
            return false;

        boolean foundStaticPrimaryIntf = false;
        boolean foundStaticVLANIntf = false;
        boolean foundStaticLAIntf = false;

        Iterator ite = null;

        ite = upLayerIntfs.iterator();
        while (ite.hasNext())
        {
            InterfaceObj e = (InterfaceObj)ite.next();
            if (e.getPhysicalIfObj() == null
                    || e.getPhysicalIfObj().getExternalIfObj() == null)
                continue;
            ExternalIfObj ex = e.getPhysicalIfObj().getExternalIfObj();
            // The external type must not be null here.
            if (ex.getType().equals("DHCP") || ex.getType().equals("PPPoE"))
                return true;  //if we find one primary ext. Intf, we can return directly

            if (ex.getType().equals("Static"))
                foundStaticPrimaryIntf = true;
        }

        ite = vlanIntfs.iterator();
        while (ite.hasNext())
        {
            InterfaceObj e = (InterfaceObj)ite.next();
            if (e.getVLANIfObj() == null
                    || e.getVLANIfObj().getExternalIfObj() == null)
                continue;
            ExternalIfObj ex = e.getVLANIfObj().getExternalIfObj();
            if (ex.getType().equals("DHCP") || ex.getType().equals("PPPoE"))
                return true;  //if we find one vlan ext. Intf, we can return directly

            if (ex.getType().equals("Static"))
                foundStaticVLANIntf = true;
        }

        ite = laIntfs.iterator();
        while (ite.hasNext())
        {
           InterfaceObj e = (InterfaceObj)ite.next();
           if (e.getLAIfObj() == null
                   || e.getLAIfObj().getExternalIfObj() == null)
               continue;
           ExternalIfObj ex = e.getLAIfObj().getExternalIfObj();
           if (ex.getType().equals("DHCP") || ex.getType().equals("PPPoE"))
               return true;  //if we find one LA ext. Intf, we can return directly

           if (ex.getType().equals("Static"))
               foundStaticLAIntf = true;
        }

        // True also when external interfaces exist but none is DHCP, PPPoE or Static.
        if (!foundStaticPrimaryIntf && !foundStaticVLANIntf && !foundStaticLAIntf)
        {
            return true;  //if no Static ext. Intf found, we can return true
        }
        else
        {
            //we found at least one Static ext. Intf, and we can't find DHCP or PPPoE ext. Intf
            return false;
        }
    }

    /**
     * Check if the enabled physical interface count is bigger than the maximum intf count 
     */
    public static String checkEnabledIntfCount(IPropertyManager mgr, int max)
    {
    	// A limit of zero or less turns the check off.
    	if(max <= 0)
    		return null;
    	
    	PhysicalIfObj[] objs = PhysicalIfObj.getPhysicalIfObjList(mgr);
    	int cnt = 0;
    	for(PhysicalIfObj obj : objs)
    	{
    		if(obj.getEnabled())
    			cnt++;
    	}
    	
    	// With max 4, five enabled interfaces give the message with {0} = 4. Exactly four pass.
    	if(cnt > max)
    	{
    		return MessageFormat.format(tooManyInterfaces, max);
    	}
    	
    	return null;
    }
    
    public static boolean containWirelessIntf(IPropertyManager mgr) {
		int cnt = 0;
		InterfaceObj[] intfs = (InterfaceObj[]) mgr.getPropList("interface");
		for (InterfaceObj intf: intfs) {
			if (intf.getWirelessIfObj() != null) {
				return true;
			}
		}
		return false;
	}

	public static int getEnabledWirelessIntfCount(IPropertyManager mgr) {
		int cnt = 0;
		InterfaceObj[] intfs = (InterfaceObj[]) mgr.getPropList("interface");
		for (InterfaceObj intf: intfs) {
			WirelessIfObj ifObj = intf.getWirelessIfObj();
			if (ifObj != null && ifObj.isEnable()) {
				cnt++;
			}
		}
		return cnt;
	}
	
	public static void removeWirelessIntf(IPropertyManager mgr) {
        ArrayList intfs = new ArrayList();
        InterfaceObj[] objs = (InterfaceObj[]) mgr.getPropList("interface");
        for (InterfaceObj obj : objs) {
            if (obj.getWirelessIfObj() != null) {
                // delete the wireless interfaces
                logger.info("Removing interface: " + obj.getName());
                intfs.add(obj);
            }   
        }
        // Deletion happens only when something was found. Built-in aliases are rebuilt after the
        // delete so that they see the remaining interfaces.
        if (intfs.size() > 0) {
            InterfaceObj[] delObjs = (InterfaceObj[])intfs.toArray(new InterfaceObj[0]);
            mgr.delPropList(delObjs);
            ConfigUtils.rebuildBuiltInAliases(mgr);
        }
	}
}
