package com.oblato.vpm.data.fromto;

import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.LoadBalVirtualIPMapObj;
import com.oblato.vpm.data.NATLBBaseMapObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.alias.AliasUtils;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Static helpers that convert between the firewall model's alias triplet members and NAT objects
 * and the WFSAddr forms. Objects created on the way back are stored in the IPropertyManager
 * workspace passed in.
 */
public class WFSAddrUtils {
	
	private static Logger logger = Logger.getLogger(WFSAddrUtils.class);
	
	final static String  resourceFile = "com.oblato.vpm.data.fromto.Resource"; // base name
	static ResourceBundle res = null;
					  
	static {
		// Any failure while loading the bundle is only logged, so the class still loads and res
		// stays null.
		try {	
	  		resourceDefaults();
	  		res = WgResourceBundleLoader.getBundle(resourceFile); 
	  		initLocalization();
		} catch(Throwable te) {
			logger.error(te.getMessage(), te);
		}				  
	}
	
	private static void resourceDefaults() {
	}
	
	// initialize some common resources
	private static void initLocalization() {
	}
	
	/**
	 * Convert a firewall ACL element to an array of instances of <code>WFSAddr</code>
	 * @param mgr manager for firewall model (profile)
	 * @param addrObj an alias name or an <code>AliasTripletMember</code>
	 * @param natName name of <code>NATLoadBalObj</code>
	 * @return It could be one of the returned values:
	 * <p><ul>
	 * <li> An array of instances of <code>WFSAddr</code> which contains a non-empty array.</li>
	 * <li> An empty array of <code>WFSAddr</code></li>
	 * <li> null in case that any error is encountered.</li>
	 * </ul>
	 */	
	public static WFSAddr [] toWFSAddrs(IPropertyManager mgr, Object addrObj, String natName) {
		// mgr is required. A null or empty natName means the member is not looked up in any NAT
		// object.
		Assert.isTrue(mgr != null);
		NATLoadBalObj natObj = null;
		if(natName != null && !natName.equals("")) {
			natObj = (NATLoadBalObj)mgr.getProp("nat", natName);
		}
		ArrayList result = new ArrayList();
		if(addrObj instanceof String) {
			
			// check if the aliasTriplet corresponds to a NAT object
			if(natObj != null && ((String)addrObj).equals(natName + ".snat")) {
				AliasTripletObj a = (AliasTripletObj)mgr.getProp("alias", (String)addrObj);
				if(a == null) {
					logger.warn("Alias: " + addrObj + " does not exist.");
					return new WFSAddr[0];
				}
				Iterator iter = a.getMembers().iterator();
				while(iter.hasNext()) {
					// A member that fails comes back as null and is skipped, so the other members
					// of the alias are still returned.
					WFSAddr [] as = toWFSAddrs(mgr, iter.next(), natName);
					if(as != null) {
						for (int i = 0; i < as.length; i++) {
							result.add(as[i]);
						}
					}
				}
			}
			else {
				WFSAddr addr = genWFSAddr(mgr, (String)addrObj);
				if(addr != null) {
					result.add(addr);
				}
			}
		}
		else if(addrObj instanceof AliasTripletMember) {
			AliasTripletMember a = (AliasTripletMember)addrObj;
			WFSAddr addr = null;
			if(natObj != null) {
				if(natObj.getType().equals("Load Balancing")) {
					addr = getServerLoadSharingAddr(mgr, natObj, (AliasTripletMember)addrObj);
				}
				else if(natObj.getType().equals("Port Forwarding NAT")) {
					addr = getSnatAddr(mgr, natObj, (AliasTripletMember)addrObj);
				}
			}
			// A matching NAT item takes precedence. Only when the NAT lookup gives nothing does
			// the member get classified by its user, address, interface and device.
			if(addr != null) {
				result.add(addr);
			}
			else {
				// user, address, iface and device are each turned from null or blank into "Any",
				// so every test below only has to compare against "Any".
				String user = a.getUser();
				if(user == null) {
					user = "";
				}
				if (user.trim().equals("")) {
					user = "Any";
				}
				AuthGroupObjUI ui = null;
				if(!user.equals("Any")) {
					AuthGroupObj authObj = (AuthGroupObj)mgr.getProp("auth-group", user);
					if(authObj == null) {
						logger.warn("Could not locate the auth group: " + user);
						// An unknown auth group returns null for the whole call, not an empty
						// array, so callers can tell an error from an alias with no members.
						return null;
					}
					else {
						// construct an AuthGroupObjUI from an AuthGroupObj object
						if(authObj.getName().equals("SSLVPN-Users")) {
							ui = AuthGroupObjUI.newAuthGroupObjUIForSSLVPNGrp(mgr, authObj);
						}
						else if(ConfigUtils.isL2TPDefaultGroupName(mgr, authObj.getName())) {
							ui = AuthGroupObjUI.newAuthGroupObjUIForL2TPGrp(mgr, authObj);
						}
						else if (ConfigUtils.isMobileIKEv2DefaultGroupName(mgr, authObj.getName())){
							ui = AuthGroupObjUI.newAuthGroupObjUIForMobileIKEv2Grp(mgr, authObj);
						}
						else if(authObj.getName().equals("Hotspot-Users")) {
							ui = AuthGroupObjUI.newAuthGroupObjUIForHotspotGrp(mgr, authObj);
						}
						else {					
							ui = AuthGroupObjUI.newAuthGroupObjUI(mgr, authObj);
						}
						if(ui == null) {
							logger.warn("Invalid auth group: " + authObj.getName());
							return null;
						}
					}
				}
				String address = a.getAddress();
				if(address == null) {
					address = "";
				}
				if (address.trim().equals("")) {
					address = "Any";
				}
				String iface = a.getIface();
				if(iface == null) {
					iface = "";
				}
				if (iface.trim().equals("")) {
					iface = "Any";
				}
        	
				String device = a.getDevice();
				if(device == null || device.trim().equals("")) {
					device = "Any";
				}
				
				// An alias triplet member combines user, address, interface and device names;
				// the kind of WFSAddr is decided from which of them are set.
				
				// retrieve the interface object
				int type = 0; // 1 when the interface is missing or is a DVCP, managed VPN or BOVPN object
				// A missing interface object also sets type to 1, so an unknown interface name is
				// handled like a DVCP or VPN interface.
				InterfaceObj intfObj = (InterfaceObj)mgr.getProp("interface", iface);
				if(intfObj == null ||
						intfObj.isDvcpObj() ||
						intfObj.isManagedVpnObj() ||
						(intfObj.getItems().length > 0 &&
								(intfObj.getItems()[0].getType().equals(
									"BOVPN Interface Group") ||
									intfObj.getItems()[0].getType().equals(
											"BOVPN over TLS Client")))) {
					type = 1;
				}
				
				// decide the type
				if(!device.equals("Any") && user.equals("Any") && address.equals("Any") && iface.equals("Any")) {
					WFSAddrDeviceGrpObj dvcg = new WFSAddrDeviceGrpObj(device);
					dvcg.setPredefined(true);
					result.add(dvcg);					
				}
				else if(user.equals("Any") && address.equals("Any") && iface.equals("Any") && device.equals("Any")) {
					WFSAddrAliasName aln = new WFSAddrAliasName("Any");
					aln.setPredefined(true);
					result.add(aln);
				}
				else if(user.equals("IKEv2-Users") && address.equals("Any") && iface.equals("Any")  && ConfigUtils.isMobileIKEv2Enabled(mgr) && device.equals("Any") ) {
					if(ui != null) {
						if(!ui.isTypeUser()) {
							WFSAddrIKEv2GrpObj a2 = new WFSAddrIKEv2GrpObj(ui.getName(), ui.getAuthServer(), user);
							a2.setDisplayName(ui.getDisplayName());
							result.add(a2);
						}
						else {
							result.add(new WFSAddrIKEv2UserObj(ui.getName(), ui.getAuthServer(), user));
						}
					}
				}
				else if(!user.equals("Any") && address.equals("Any") && iface.equals("Any") && device.equals("Any")) {
					if(ui != null) {
						WFSAddrGroup usr = null;
						if(!ui.isTypeUser()) {
							usr = new WFSAddrAuthGrpObj(ui.getName(), ui.getAuthServer(), user);
						}
						else {
							usr = new WFSAddrAuthUsrObj(ui.getName(), ui.getAuthServer(), user);
						}
						AliasUtils.setDisplaySslVpnL2tpUserGrp(mgr, usr);
						result.add(usr);
					}
				}
				else if(!user.equals("Any") && address.equals("Any") && iface.equals("PPTP") && device.equals("Any")) {
					if(ui != null) {
						if(!ui.isTypeUser()) {
							result.add(new WFSAddrPptpGrpObj(ui.getName(), ui.getAuthServer(), user));
						}
						else {
							result.add(new WFSAddrPptpUserObj(ui.getName(), ui.getAuthServer(), user));
						}
					}					
				}
				else if(!user.equals("Any") && address.equals("Any") && iface.equals("SSL-VPN") && device.equals("Any")) {
					if(ui != null) {
						if(!ui.isTypeUser()) {
							WFSAddrSslVpnGrpObj a2 = new WFSAddrSslVpnGrpObj(ui.getName(), ui.getAuthServer(), user);
							a2.setDisplayName(ui.getDisplayName());
							result.add(a2);
						}
						else {
							result.add(new WFSAddrSslVpnUserObj(ui.getName(), ui.getAuthServer(), user));
						}
					}
				}
				else if(!user.equals("Any") && address.equals("Any") && iface.equals("L2TP")  && ConfigUtils.isL2TPEnabled(mgr) && device.equals("Any") ) {
					if(ui != null) {
						if(!ui.isTypeUser()) {
							WFSAddrL2TPGrpObj a2 = new WFSAddrL2TPGrpObj(ui.getName(), ui.getAuthServer(), user);
							a2.setDisplayName(ui.getDisplayName());
							result.add(a2);
						}
						else {
							result.add(new WFSAddrL2TPUserObj(ui.getName(), ui.getAuthServer(), user));
						}
					}
				}
				else if(!user.equals("Any") && address.equals("Any") && iface.equals("Tunnel-Switch") && device.equals("Any")) {
					if(ui != null) {
						if(!ui.isTypeUser()) {
							result.add(new WFSAddrMuvpnGrpObj(ui.getName(), ui.getAuthServer(), user));
						}
						else {
							result.add(new WFSAddrMuvpnUserObj(ui.getName(), "not used", ui.getAuthServer(), user));
						}
					}
				}
				else {
					// When the address is the only field set, the group is expanded with the
					// port-forwarding NAT object, so a single-host group can come back as a static
					// NAT. When user, interface or device is also set, no NAT object is used and
					// each group member is wrapped together with those fields.
					if(address.equals("Any") == false) {
						if(user.equals("Any") && iface.equals("Any") && device.equals("Any")) {
							NATLoadBalObj t = null;
							if(natObj != null && natObj.getType().equals("Port Forwarding NAT")) {
								t = natObj;
							}
							// A null result (unknown or empty group) adds nothing, so this member
							// contributes no entries.
							WFSAddr [] as = genWFSAddrFromAddrGrp(mgr, t , address);
							if(as != null) {
								for(int i = 0; i < as.length; i++) {
									result.add(as[i]);
								}
							}
						}
						else {
							WFSAddr [] ad = genWFSAddrFromAddrGrp(mgr, null, address);
							if(ad != null) {
								for(int i = 0; i < ad.length; i++) {
									Object auth = "Any";
									if(ui != null) {
										auth = ui;
									}
									WFSAddrAliasTripletMember member = null;
									// type != 0 selects the five-argument constructor with 2; the
									// interface checks above set it.
									if(type != 0) {
										member = new WFSAddrAliasTripletMember(auth, ad[i].toString(), iface, device, 2);
									}
									else {
										member = new WFSAddrAliasTripletMember(auth, ad[i].toString(), iface, device);
									}
									if(member != null) {
										member.setAddressStr(ad[i].toString());
										result.add(member);
									}
								}
							}
						}
					}
					else {
						// Address "Any" with a user, interface or device set. A group with no user
						// takes 2 when the interface was flagged, 1 when only a device names it,
						// and otherwise the interface name is treated as an alias.
						WFSAddr ad = null;
						if(ui != null) {
							ad = new WFSAddrAliasTripletMember(ui, "Any", iface, device);
						}
						else {
							if(type != 0) {
								ad = new WFSAddrAliasTripletMember("Any", "Any", iface, device, 2);
							}
							else if(device.equals("Any") == false) {
								ad = new WFSAddrAliasTripletMember("Any", "Any", iface, device, 1);
							}
							else {
								logger.warn("Interface alias should jave already been handled");
								ad = genWFSAddr(mgr, iface);
							}
						}
						if(ad != null) {
							result.add(ad);
						}
					}
				}
			}
		}
		// Nothing matched gives an empty array, never null, from this point.
		return (WFSAddr [])result.toArray(new WFSAddr[0]);
	}
	
	/**
	 * Convert a NAT element to an array of instances of <code>WFSAddrStaticNatObj</code>
	 * or an array of instances of <code>WFSAddrServerLoadSharingObj</code>.
	 * A NAT object is also an ACL object.
	 * @param mgr manager for firewall model (profile)
	 * @param obj NAT (port forwarding or load balancing) object
	 * @return It could be one of the returned values:
	 * <p><ul>
	 * <li> An array of instances of <code>WFSAddrStaticNatObj</code> or
	 *  <code>WFSAddrServerLoadSharingObj</code> which contains a non-empty array.</li>
	 * <li> An empty array of <code>WFSAddrStaticNatObj</code> or <code>WFSAddrServerLoadSharingObj</code></li>
	 * <li> null in case that any error is encountered.</li>
	 * </ul>
	 */
	public static WFSAddr [] toWFSAddrs(IPropertyManager mgr, NATLoadBalObj obj) {
		WFSAddr [] result = null;
		try {
			if("Port Forwarding NAT".equals(obj.getType())) {
				ArrayList addrs = new ArrayList();
				Iterator iter = obj.getItemListObj().iterator();
				while(iter.hasNext()) {
					NATPortForwMapObj item = (NATPortForwMapObj)iter.next();
					String extIntf = item.getExtIntf();
					// "Firebox" is kept as is. Any other external address name is resolved to the
					// first IP of that address group, which is null when the group is missing or
					// empty.
					String extIP = "Firebox";
					String extAddrName = item.getExtAddressObjName();
					if(!extIP.equals(extAddrName)) {
						extIP = getAddrIP(mgr, extAddrName);
					}
					int port = item.getPortForw();
					String toAddrName = item.getToAddressObjName();
					String natIP = getAddrIP(mgr, toAddrName);
					WFSAddrStaticNatObj o = new WFSAddrStaticNatObj(extIP, extIntf, natIP, port);
					o.setSrcIP(item.getSrcIP());
					// The NAT name is copied only for user-created objects.
					if(obj.isUserCreatedObj()) {
						o.setName(obj.getName());
					}
					addrs.add(o);
				}
				result = (WFSAddr[])addrs.toArray(new WFSAddr[0]);
			}
			else if("Load Balancing".equals(obj.getType())) {
				String extIP = "Firebox";
				String extIntf = "Any-External";
				// Only the first item supplies the external interface and address for the whole
				// load-sharing object. With no items the defaults "Firebox" and "Any-External"
				// stay.
				if(!obj.getItemListObj().isEmpty()) {
					extIntf = ((LoadBalVirtualIPMapObj)obj.getItemListObj().get(0)).getExtIntf();
					String ip = ((LoadBalVirtualIPMapObj)
						obj.getItemListObj().get(0)).getExtAddr();
					if(!extIP.equals(ip)) {
						extIP = getAddrIP(mgr, ip);
					}
				}
				else {
					logger.warn("VIP NAT object has no members: " + obj.getName());
				}
				LoadBalVirtualIPMapObj item = null;
			
				WFSAddrServerLoadSharingObj o = new WFSAddrServerLoadSharingObj(extIP);
				o.setExtIntf(extIntf);
				// A non-numeric mapping throws NumberFormatException. The catch below then makes
				// the whole method return null.
				o.setAlgorithm(Integer.parseInt(MappingUtils.fromLoadBalAlgorithm(
						obj.getAlgorithm())));
				o.setStickyTime(obj.getStickyTime());
				if(obj.isUserCreatedObj()) {
					o.setName(obj.getName());
				}
				Iterator iter = obj.getItemListObj().iterator();
				while(iter.hasNext()) {
					item = (LoadBalVirtualIPMapObj)iter.next();
					int weight = item.getWeight();
					int port = item.getPort();
					String grpAddr = item.getAddressGroup();
					String sIP = getAddrIP(mgr, grpAddr);
					WFSAddrServerLoadSharingObj.ServerEntry ee = new 
						WFSAddrServerLoadSharingObj.ServerEntry(sIP, weight);
					ee.setPort(port);
					o.getServers().add(ee);
					// Each item overwrites the source IP, so the last item's value is the one
					// kept.
					o.setSrcIP(item.getSrcIP());
				}
				// Load balancing always yields exactly one element holding all servers.
				result = new WFSAddr[1];
				result[0] = o;
			}
			else {
				logger.error("Unsupported NAT object type: " + obj);
			}
		}
		catch(Exception e) { 
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return result;
	}
	
	/**
	 * Convert a WFSAddr to an instance of <code>AliasTripletMember</code> or a user/group name.
	 * All new generated objects are added to local workspace of mgr.
	 * @param mgr manager for firewall model (profile)
	 * @param nameBase to generate the name of any new object
	 * @param addr a WFSAddr to convert
	 * @param obj NAT (port forwarding or load balancing) object
	 * @param type type of the address entry, "source" or "destination"
	 * @return An instance of <code>AliasTripletMember</code> or a user/group name.
	 * It could be one of the returned values:
	 * <p><ul>
	 * <li> A instance of AliasTripletMember</li>
	 * <li> A user or group name</li>
	 * <li> null in case that this method could not convert 'addr'.</li>
	 * </ul>
	 */
	public static Object toAliasTripletMember(IPropertyManager mgr, String nameBase, 
		WFSAddr addr, NATLoadBalObj obj, String type) {
		Assert.isTrue(mgr != null);
		Assert.isTrue(nameBase != null);
		Assert.isTrue(addr != null);
		Assert.isTrue(type != null);
		
		Object result = null;
		if(addr instanceof WFSAddrWildcardHostIpStr) {
			AddressGroupObj add = genAddressGroupObj(mgr, nameBase, 
				(WFSAddrWildcardHostIpStr)addr, type);
			// The group is put into mgr only after it was created, and it carries property 16 like
			// every group generated in this class.
			if(add != null) {
				result = new AliasTripletMember("Any", add.getName(), "Any");
				add.setProperty(16);
				mgr.putProp(add);
			}
			else {
				logger.warn("Fail to create an AddressGroupObj for " + addr);
			}
		}
		else if(addr instanceof WFSAddrHostIpStr) {
			AddressGroupObj add = genAddressGroupObj(mgr, nameBase, 
				(WFSAddrHostIpStr)addr, type);
			if(add != null) {
				result = new AliasTripletMember("Any", add.getName(), "Any");
				add.setProperty(16);
				mgr.putProp(add);
			}
			else {
				logger.warn("Fail to create an AddressGroupObj for " + addr);
			}
		}
		else if(addr instanceof WFSAddrNetIpStr) {
			AddressGroupObj add = genAddressGroupObj(mgr, nameBase, 
				(WFSAddrNetIpStr)addr, type);
			if(add != null) {
				result = new AliasTripletMember("Any", add.getName(), "Any");
				add.setProperty(16);
				mgr.putProp(add);
			}
			else {
				logger.warn("Fail to create an AddressGroupObj for " + addr);
			}
		}
		else if(addr instanceof WFSAddrRangeIpStr) {
			AddressGroupObj add = genAddressGroupObj(mgr, nameBase, 
				(WFSAddrRangeIpStr)addr, type);
			if(add != null) {
				result = new AliasTripletMember("Any", add.getName(), "Any");
				add.setProperty(16);
				mgr.putProp(add);
			}
			else {
				logger.warn("Fail to create an AddressGroupObj for " + addr);
			}
		}
		else if(addr instanceof WFSFQDNObj) {
			AddressGroupObj add = genAddressGroupObj(mgr, nameBase, 
				(WFSFQDNObj)addr, type);
			if(add != null) {
				result = new AliasTripletMember("Any", add.getName(), "Any");
				add.setProperty(16);
				mgr.putProp(add);
			}
			else {
				logger.warn("Fail to create an AddressGroupObj for WFSFQDNObj object:" + addr);
			}
		}
		else if(addr instanceof WFSAddrDeviceGrpObj) {
			String dvcGrpName = ((WFSAddrDeviceGrpObj)addr).getDeviceGrpName();
			// A device group becomes a four-part member with only the device set.
			result = new AliasTripletMember("Any", "Any", "Any", dvcGrpName);
		}
		else if(addr instanceof WFSAddrAliasName) {
			// Aliases come back as the plain alias name String, not as an AliasTripletMember.
			result = ((WFSAddrAliasName)addr).getValue();
		}
		else if(addr instanceof WFSAddrAuthUsrObj) {
			String authGrp = ((WFSAddrAuthUsrObj)addr).getAuthGroupName();
			if((authGrp == null || authGrp.equals("") || 
					!authGrp.equalsIgnoreCase("any")) && 
					!authGroupObjExist(mgr, authGrp)) {
				logger.warn(addr + " contains an invalid auth-group: " + authGrp);
				return null;
			}
			result = new AliasTripletMember(authGrp, "Any", "Any");
		}
		else if(addr instanceof WFSAddrAuthGrpObj) {
			String authGrp = ((WFSAddrAuthGrpObj)addr).getAuthGroupName();
			if(authGrp == null || authGrp.equals("") ||
					!authGroupObjExist(mgr, authGrp)) {
				logger.warn(addr + " contains an invalid auth-group: " + authGrp);
				return null;
			}
			result = new AliasTripletMember(authGrp, "Any", "Any");
		}
		else if(addr instanceof WFSAddrPptpGrpObj) {
			String authGrp = ((WFSAddrPptpGrpObj)addr).getAuthGroupName();
			if(authGrp == null || authGrp.equals("") ||
					!authGroupObjExist(mgr, authGrp)) {
				logger.warn(addr + " contains an invalid auth-group: " + authGrp);
				return null;
			}
			result = new AliasTripletMember(authGrp, "Any", "PPTP");
		}
		else if(addr instanceof WFSAddrPptpUserObj) {
			String authGrp = ((WFSAddrPptpUserObj)addr).getAuthGroupName();
			if(authGrp == null || authGrp.equals("") ||
					!authGroupObjExist(mgr, authGrp)) {
				logger.warn(addr + " contains an invalid auth-group: " + authGrp);
				return null;
			}
			result = new AliasTripletMember(authGrp, "Any", "PPTP");
		}
		else if(addr instanceof WFSAddrSslVpnGrpObj) {
			String authGrp = ((WFSAddrSslVpnGrpObj)addr).getAuthGroupName();
			if(authGrp == null || authGrp.equals("") ||
					!authGroupObjExist(mgr, authGrp)) {
				logger.warn(addr + " contains an invalid auth-group: " + authGrp);
				return null;
			}			
			result = new AliasTripletMember(authGrp, "Any", "SSL-VPN");
		}
		else if(addr instanceof WFSAddrSslVpnUserObj) {
			String authGrp = ((WFSAddrSslVpnUserObj)addr).getAuthGroupName();
			if(authGrp == null || authGrp.equals("") ||
					!authGroupObjExist(mgr, authGrp)) {
				logger.warn(addr + " contains an invalid auth-group: " + authGrp);
				return null;
			}
			result = new AliasTripletMember(authGrp, "Any", "SSL-VPN");
		}
		else if(addr instanceof WFSAddrL2TPGrpObj) {
			String authGrp = ((WFSAddrL2TPGrpObj)addr).getAuthGroupName();
			if(authGrp == null || authGrp.equals("") ||
					!authGroupObjExist(mgr, authGrp)) {
				logger.warn(addr + " contains an invalid auth-group: " + authGrp);
				return null;
			}			
			result = new AliasTripletMember(authGrp, "Any", "L2TP");
		}
		else if(addr instanceof WFSAddrL2TPUserObj) {
			String authGrp = ((WFSAddrL2TPUserObj)addr).getAuthGroupName();
			if(authGrp == null || authGrp.equals("") ||
					!authGroupObjExist(mgr, authGrp)) {
				logger.warn(addr + " contains an invalid auth-group: " + authGrp);
				return null;
			}
			result = new AliasTripletMember(authGrp, "Any", "L2TP");
		}
		else if(addr instanceof WFSAddrIKEv2GrpObj) {
			String authGrp = ((WFSAddrIKEv2GrpObj)addr).getAuthGroupName();
			if(authGrp == null || authGrp.equals("") ||
					!authGroupObjExist(mgr, authGrp)) {
				logger.warn(addr + " contains an invalid auth-group: " + authGrp);
				return null;
			}			
			// IKEv2 users and groups go back with interface "Any". toWFSAddrs only recognises them
			// again when the group name is "IKEv2-Users" and mobile IKEv2 is enabled.
			result = new AliasTripletMember(authGrp, "Any", "Any");
		}
		else if(addr instanceof WFSAddrIKEv2UserObj) {
			String authGrp = ((WFSAddrIKEv2UserObj)addr).getAuthGroupName();
			if(authGrp == null || authGrp.equals("") ||
					!authGroupObjExist(mgr, authGrp)) {
				logger.warn(addr + " contains an invalid auth-group: " + authGrp);
				return null;
			}			
			result = new AliasTripletMember(authGrp, "Any", "Any");
		}
		
		else if(addr instanceof WFSAddrMuvpnGrpObj) {
			String authGrp = ((WFSAddrMuvpnGrpObj)addr).getAuthGroupName();
			if(authGrp == null || authGrp.equals("") ||
					!authGroupObjExist(mgr, authGrp)) {
				logger.warn(addr + " contains an invalid auth-group: " + authGrp);
				return null;
			}
			result = new AliasTripletMember(authGrp, "Any", "Any-External");
		}
		
		else if(addr instanceof WFSAddrMuvpnUserObj) {
			String authGrp = ((WFSAddrMuvpnUserObj)addr).getAuthGroupName();
			if(authGrp == null || authGrp.equals("") ||
					!authGroupObjExist(mgr, authGrp)) {
				logger.warn(addr + " contains an invalid auth-group: " + authGrp);
				return null;
			}
			result = new AliasTripletMember(authGrp, "Any", "Any-External");
		}
		
		else if(addr instanceof WFSAddrStaticNatObj) {
			// A static NAT is converted only for a port-forwarding NAT object. Otherwise result
			// stays null.
			if(obj != null && obj.getType().equals("Port Forwarding NAT")) {
				result = genAliasMember(mgr, obj, (WFSAddrStaticNatObj)addr, nameBase, type);
			}
		}
		else if(addr instanceof WFSAddrServerLoadSharingObj) {
			if(obj != null && obj.getType().equals("Load Balancing")) {
				result = genAliasMember(mgr, obj, (WFSAddrServerLoadSharingObj)addr, nameBase, type);
			}
		}
		else if(addr instanceof WFSAddrAliasTripletMember) {
			WFSAddrAliasTripletMember addr1 = (WFSAddrAliasTripletMember)addr;
			
			// handles interface alias
			if(addr1.getAddressStr().equals("Any")) {
				String authGrp = "Any";
				if(addr1.getAuthGroup() instanceof AuthGroupObjUI) {
					authGrp = ((AuthGroupObjUI)addr1.getAuthGroup()).getAuthObj().getName();
				}
				if(authGrp == null || authGrp.equals("") ||
						!authGroupObjExist(mgr, authGrp)) {
					logger.warn(addr + " contains an invalid auth-group: " + authGrp);
					return null;
				}
				
				result = new AliasTripletMember(authGrp, addr1.getAddressStr(), 
					addr1.getIface(), addr1.getDevice());
			}
			else {
				WFSAddr addr2Obj = null;
				boolean addrIsValid = true;
				
				// A parse failure counts as a badly formatted address and leads to the error below
				// and a null result.
				try {
					addr2Obj = WFSAddrFactory.createWFSAddrIpStr(addr1.getAddressStr());
				}
				catch (Throwable te) {
					addrIsValid = false;
				}
				
				if (addr2Obj != null && addrIsValid == true) {					
					AddressGroupObj add = null;
				
					// Only host, network, range and FQDN results are handled. Any other parsed
					// type leaves add null and is logged as a failure.
					if(addr2Obj instanceof WFSAddrHostIpStr) {
						add = genAddressGroupObj(mgr, nameBase, (WFSAddrHostIpStr)addr2Obj, type);
					}
					else if(addr2Obj instanceof WFSAddrNetIpStr) {
						add = genAddressGroupObj(mgr, nameBase, (WFSAddrNetIpStr)addr2Obj, type);
					}
					else if(addr2Obj instanceof WFSAddrRangeIpStr) {
						add = genAddressGroupObj(mgr, nameBase, (WFSAddrRangeIpStr)addr2Obj, type);
					}
					else if(addr2Obj instanceof WFSFQDNObj) {
						add = genAddressGroupObj(mgr, nameBase, (WFSFQDNObj)addr2Obj, type);
					}
					// The auth group is checked before putProp, so a member rejected here leaves
					// no generated group behind in mgr.
					if(add != null) {
						String authGrp = "Any";
						if(addr1.getAuthGroup() instanceof AuthGroupObjUI) {
							authGrp = ((AuthGroupObjUI)addr1.getAuthGroup()).getAuthObj().getName();
						}
						if(authGrp == null || authGrp.equals("") ||
								!authGroupObjExist(mgr, authGrp)) {
							logger.warn(addr + " contains an invalid auth-group: " + authGrp);
							return null;
						}
					
						result = new AliasTripletMember(authGrp, add.getName(), 
							addr1.getIface(), addr1.getDevice());
						add.setProperty(16); // won't download it to wfs
						mgr.putProp(add);
					}
					else {
						logger.warn("Fail to create an AddressGroupObj for " + addr);
					}
				}
				else {
					String me = "The address of " + addr + " does not conform to the following formats: x.x.x.x, x.x.x.x/n, x.x.x.x-y.y.y.y, x:x:x:x:x:x:x:x, x:x:x:x:x:x:x:x/n, or x:x:x:x:x:x:x:x-x:x:x:x:x:x:x:y, ignore";
					logger.error(me);
					return null;
				}
			}
		}
		return result;
	}
	
	/**
	 * Check if an auth-group object, a group or a user, exists or not
	 * @param mgr manager for firewall model (profile)
	 * @param name name of the object
	 * @return
	 * <p><ul>
	 * <li> true, if it exists</li>
	 * <li> false, if it does not exist</li>
	 * </ul>
	 */
	
	public static boolean authGroupObjExist(IPropertyManager mgr, String name) {
		// Looks the name up under "auth-group"; a group and a user are both stored there.
		return ((AuthGroupObj)mgr.getProp("auth-group", name)) != null;
	}

	/**
	 * Check if an auth-domain object exists or not
	 * @param mgr manager for firewall model (profile)
	 * @param name name of the object
	 * @return
	 * <p><ul>
	 * <li> true, if it exists</li>
	 * <li> false, if it does not exist</li>
	 * </ul>
	 */
	public static boolean authDomainObjExist(IPropertyManager mgr, String name) {
		return ((AuthDomainObj)mgr.getProp("auth-domain", name)) != null;
	}
	
	/**
	 * Convert a WFSAddrWildcardHostIpStr to am address group object
	 * @param mgr manager for firewall model (profile)
	 * @param nameBase to generate the name of any new object
	 * @param addr a WFSAddrWildcardHostIpStr to convert
	 * @param type type of the address entry, "source" or "destination"
	 * @return
	 *  <p><ul>
	 * <li> An instance of AddressGroupObj, if the creation is successful</li>
	 * <li> null, if the creation is unsuccessful</li>
	 * </ul>
	 */
	public static AddressGroupObj genAddressGroupObj(IPropertyManager mgr, String nameBase, WFSAddrWildcardHostIpStr addr, String type) {
		if(addr == null) { 
			return null;
		}
		// The name comes from nameBase and type, with mgr passed for uniqueness. The group is not
		// stored here; the caller decides whether to put it.
		String name = NameGenerator.getUniqueName("address-group", nameBase, type, mgr);
		return AddressGroupObj.createHostIpAddrWildcardGrpObj(name, addr.getValue(), addr.getNetmask());
	}
	
	/**
	 * Convert a WFSAddrHostIpStr to am address group object
	 * @param mgr manager for firewall model (profile)
	 * @param nameBase to generate the name of any new object
	 * @param addr a WFSAddrHostIpStr to convert
	 * @param type type of the address entry, "source" or "destination"
	 * @return
	 *  <p><ul>
	 * <li> An instance of AddressGroupObj, if the creation is successful</li>
	 * <li> null, if the creation is unsuccessful</li>
	 * </ul>
	 */
	public static AddressGroupObj genAddressGroupObj(IPropertyManager mgr, String nameBase, WFSAddrHostIpStr addr, String type) {
		if(addr == null) { 
			return null;
		}
		String name = NameGenerator.getUniqueName("address-group", nameBase, type, mgr);
		return AddressGroupObj.createHostIpAddrGrpObj(name, addr.getValue());
	}
	
	/**
	 * Convert a WFSAddrNetIpStr to am address group object
	 * @param mgr manager for firewall model (profile)
	 * @param nameBase to generate the name of any new object
	 * @param addr a WFSAddrNetIpStr to convert
	 * @param type type of the address entry, "source" or "destination"
	 * @return
	 *  <p><ul>
	 * <li> An instance of AddressGroupObj, if the creation is successful</li>
	 * <li> null, if the creation is unsuccessful</li>
	 * </ul>
	 */
	public static AddressGroupObj genAddressGroupObj(IPropertyManager mgr, String nameBase, 
			WFSAddrNetIpStr addr, String type) {
		if(addr == null) { 
			return null;
		}

		String name = NameGenerator.getUniqueName("address-group", nameBase, type, mgr);
		
		/* IPv4 */
		if (addr.isIPv4() == true) {
			// fromSlashIP gives the network address at index 0 and the mask at index 1, as used
			// below.
			String [] result = IpHelper.fromSlashIP(addr.getValue());
			return AddressGroupObj.createNetIPAddrGrpObj(name, result[0], result[1]);
		}
		
		/* IPv6 */
		else {
			return AddressGroupObj.createNetIP6AddrGrpObj(name, addr.getValue());
		}
	}

	/**
	 * Convert a WFSAddrRangeIpStr to am address group object
	 * @param mgr manager for firewall model (profile)
	 * @param nameBase to generate the name of any new object
	 * @param addr a WFSAddrRangeIpStr to convert
	 * @param type type of the address entry, "source" or "destination"
	 * @return
	 *  <p><ul>
	 * <li> An instance of AddressGroupObj, if the creation is successful</li>
	 * <li> null, if the creation is unsuccessful</li>
	 * </ul>
	 */
	public static AddressGroupObj genAddressGroupObj(IPropertyManager mgr, String nameBase, 
			WFSAddrRangeIpStr addr, String type) {
		if(addr == null) { 
			return null;
		}

		String name = NameGenerator.getUniqueName("address-group", nameBase, type, mgr);
		
		/* IPv4 */
		if (addr.isIPv4() == true) {
			String [] result = IpHelper.fromRangeIPs(addr.getValue());
			return AddressGroupObj.createRangeIpAddrGrpObj(name, result[0], result[1]);
		}
		
		/* IPv6 */
		else {
			// IPv6 text has no '-', so the split gives exactly start and end, e.g.
			// "2001:db8::1-2001:db8::ff" gives "2001:db8::1" and "2001:db8::ff".
			String [] result = addr.getValue().split("[-]");
			return AddressGroupObj.createRangeIpAddrGrpObj(name, result[0], result[1]);
		}
	}

	/**
	 * Convert a WFSFQDNObj to am address group object
	 * @param mgr manager for firewall model (profile)
	 * @param nameBase to generate the name of any new object
	 * @param obj a WFSFQDNObj to convert
	 * @param type type of the address entry, "source" or "destination"
	 * @return
	 *  <p><ul>
	 * <li> An instance of AddressGroupObj, if the creation is successful</li>
	 * <li> null, if the creation is unsuccessful</li>
	 * </ul>
	 */
	public static AddressGroupObj genAddressGroupObj(IPropertyManager mgr, String nameBase, 
		WFSFQDNObj obj, String type) {
		if(obj == null) { 
			return null;
		}
		String name = NameGenerator.getUniqueName("address-group", nameBase, type, mgr);
		return AddressGroupObj.createFQDNAddrGrpObj(name, obj.getValue());
	}
	
	/**
	 * Convert a list of instances of WFSAddr to an address group object. 
	 * Addresses of type WFSAddrStaticNatObj and WFSAddrServerLoadSharingObj 
	 * are not included in the conversion.
	 * @param name name of the address group
	 * @param members an array of WFSAddr objects
	 * @return
	 * <p><ul>
	 * <li> An instance of AddressGroupObj, if the creation is successful</li>
	 * <li> null, if the creation is unsuccessful</li>
	 * </ul>
	 */
	public static AddressGroupObj genAddressGroupObjFromAddresses(String name, WFSAddr [] members) {
		// A null array gives null. An empty array gives an empty group.
		if(members == null) {
			return null;
		}
		AddressGroupObj add = new AddressGroupObj(name);

		for(int i = 0; i < members.length; i++) {
			// IPv4 entries are added only when every part passes isValidIp after trimming, and
			// failing ones are dropped silently. IPv6 entries are added as given.
			if(members[i] instanceof WFSAddrHostIpStr) {
				String ip = IpHelper.trimSpaces(((WFSAddrHostIpStr)members[i]).getValue());
				
				/* IPv4 */
				if (((WFSAddrHostIpStr)members[i]).isIPv4() == true) {
					if(IpHelper.isValidIp(ip)) {
						AddressGroupMembObj user = new AddressGroupMembObj();
						user.setType("Host IP Address");
						user.setHostIP(ip);
						add.addAddressGroupMembObj(user);
					}
				}
				
				/* IPv6 */
				else {
					AddressGroupMembObj user = new AddressGroupMembObj();
					user.setType("Host IPv6 Address");
					user.setHostIP6(ip);
					add.addAddressGroupMembObj(user);
				}
			}
			else if(members[i] instanceof WFSAddrNetIpStr) {
				
				/* IPv4 */
				if (((WFSAddrNetIpStr)members[i]).isIPv4() == true) {
					String [] t = IpHelper.fromSlashIP(((WFSAddrNetIpStr)members[i]).getValue());
					String ip = IpHelper.trimSpaces(t[0]);
					String mask = IpHelper.trimSpaces(t[1]);
					if(IpHelper.isValidIp(ip) && IpHelper.isValidIp(mask)) {
						AddressGroupMembObj user = new AddressGroupMembObj();
						user.setType("IP Network Address");
						user.setNetworkIP(ip);
						user.setNetworkMask(mask);
						add.addAddressGroupMembObj(user);
					}
				}
				
				/* IPv6 */
				else {
					AddressGroupMembObj user = new AddressGroupMembObj();
					user.setType("IPv6 Network Address");
					user.setNetworkIP6(((WFSAddrNetIpStr)members[i]).getValue());
					add.addAddressGroupMembObj(user);
				} 
			}
			else if(members[i] instanceof WFSAddrRangeIpStr) {
				
				/* IPv4 */
				if (((WFSAddrRangeIpStr)members[i]).isIPv4() == true) {
					String [] t = IpHelper.fromRangeIPs(((WFSAddrRangeIpStr)members[i]).getValue());
					String start = IpHelper.trimSpaces(t[0]);
					String end = IpHelper.trimSpaces(t[1]);
					if(IpHelper.isValidIp(start) && IpHelper.isValidIp(end)) {
						AddressGroupMembObj user = new AddressGroupMembObj();
						user.setType("IP Address Range");
						user.setRangeIPStart(start);
						user.setRangeIPEnd(end);
						add.addAddressGroupMembObj(user);
					}
				} 
				
				/* IPv6 */
				else {
					String [] t = ((WFSAddrRangeIpStr)members[i]).getValue().split("[-]");
					AddressGroupMembObj user = new AddressGroupMembObj();
					user.setType("IPv6 Address Range");
					user.setRangeIP6Start(t[0]);
					user.setRangeIP6End(t[1]);
					add.addAddressGroupMembObj(user);
				}
			}
			else {
				// Static NAT, load sharing, alias and user entries are logged here and left out of
				// the group.
				logger.warn("Not support type for " + members[i]);
			}
		}
		return add;
	}
	
	/**
	 * Lookup for an item in a NATLoadBalObj object by the external interface name.
	 * As a NAT object is also an ACL object, a null may also be returned, but no error is logged.
	 * @param obj a NAT object
	 * @param extAddrName the external address group name
	 * @param extIntf the external interface name
	 * @return an item or null
	 */
	private static NATPortForwMapObj locateSnatIntfItem(NATLoadBalObj obj, String extAddrName, String extIntf) {
		// Both the external interface and the external address name must match. extAddrName must
		// not be null because equals is called on it.
		if(obj == null || extIntf == null) {
			return null;
		}
		// Only the argument is trimmed. Item values are compared as stored.
		extIntf = extIntf.trim();
		if(extIntf.equals("")) {
			return null;
		}
		
		NATLBBaseMapObj [] items = obj.getItems();
		for(int i = 0; i < items.length; i++) {
			if(items[i] instanceof NATPortForwMapObj) {
				NATPortForwMapObj nwpf = (NATPortForwMapObj)items[i];
				if(extIntf.equals(nwpf.getExtIntf()) && extAddrName.equals(nwpf.getExtAddressObjName()))
					return nwpf;
			}
		}
		return null;
	}
	
	/**
	 * Lookup for an item in a NATLoadBalObj object by the external address group name.
	 * As a NAT object is also an ACL object, a null may also be returned, but no error is logged.
	 * @param obj a NAT object
	 * @param addrGrpName address group name used in a NAT object as the external interface name
	 * @return an item or null
	 */
	private static NATPortForwMapObj locateSnatAddrGrpItem(NATLoadBalObj obj, String addrGrpName) {
		if(obj == null || addrGrpName == null) {
			return null;
		}
		addrGrpName = addrGrpName.trim();
		if(addrGrpName.equals("")) {
			return null;
		}
		
		NATLBBaseMapObj [] items = obj.getItems();
		for(int i = 0; i < items.length; i++) {
			if(items[i] instanceof NATPortForwMapObj) {
				NATPortForwMapObj nwpf = (NATPortForwMapObj)items[i];
				// The first item whose external address name matches wins.
				if(addrGrpName.equals(nwpf.getExtAddressObjName()))
					return nwpf;
			}
		}
		return null;
	}

	/**
	 * Get the first IP address from an address group object
	 * @param mgr manager for firewall model (profile)
	 * @param name address group name
	 * @return a String containing the first IP address in the group
	 * or null if no IP address is in the group
	 */	
	private static String getAddrIP(IPropertyManager mgr, String name) {
		if(name == null || name.equals("")) {
			return null;
		}
		AddressGroupObj o = (AddressGroupObj)mgr.getProp("address-group", name);
		if(o != null) {
			WFSAddr [] addrs = (WFSAddr[])o.getAddrStrMembers().toArray(new WFSAddr[0]);
			if(addrs.length > 0) {
				return addrs[0].toString();
			}
		}
		return null;
	}

	/**
	 * Get a static NAT element (which is also an ACL element) from a NATLoadBalObj obj 
	 * to which the AliasTripletMember member belongs
	 * @param mgr manager for firewall model (profile)
	 * @param obj NAT object
	 * @param member AliasTripletMember which may belong to a static NAT object
	 * @return It could be one of the 2 values:
	 * <p><ul>
	 * <li> An instance of an WFSAddrStaticNatObj</li>
	 * <li> null, if this member is not found in obj</li>
	 * </ul>
	 */	
	private static WFSAddr getSnatAddr(IPropertyManager mgr, NATLoadBalObj obj, AliasTripletMember member) {
		WFSAddr addr = null;
		if(member == null || member.equals("")) {
			return null;
		}
		if(obj == null || !obj.getType().equals("Port Forwarding NAT")) {
			return null;
		}
		// The member's address is used as the external address group name and its interface as the
		// external interface.
		NATPortForwMapObj fwdObj = locateSnatIntfItem(obj, member.getAddress(), member.getIface());
		if(fwdObj != null) {
			try {
				String natIP = getAddrIP(mgr, fwdObj.getToAddressObjName());
				String origIP = "Firebox";
				// "Firebox", "Any-External" and "Any" keep origIP as "Firebox"; only other names
				// are resolved to an IP.
				if((!fwdObj.getExtAddressObjName().equals("Firebox")) && 
						(!fwdObj.getExtAddressObjName().equals("Any-External")) &&
						(!fwdObj.getExtAddressObjName().equals("Any"))) {
					origIP = getAddrIP(mgr, fwdObj.getExtAddressObjName());
				}
				// A missing NAT IP or external IP is only logged, and addr stays null.
				if(natIP == null || natIP.equals("")) {
					logger.error("Could not locate the NATed IP from address group: " + fwdObj.getToAddressObjName());
				}
				else if(origIP == null || origIP.equals("")) {
					logger.error("Could not locate the NATed IP from address group: " + fwdObj.getExtAddressObjName());
				}
				else {
					addr = new WFSAddrStaticNatObj(origIP, member.getIface(),
						natIP, fwdObj.getPortForw());
					((WFSAddrStaticNatObj)addr).setSrcIP(fwdObj.getSrcIP());
					if(obj.isUserCreatedObj()) {
						((WFSAddrStaticNatObj)addr).setName(obj.getName());
					}
				}
			}
			catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(), e); }
		}
		return addr;
	}

	/**
	 * Get a server load sharing element (which is an ACL element) from a NAT obj 
	 * to which <code>AliasTripletMember</code> <code>member</code> belongs
	 * @param mgr manager for firewall model (profile)
	 * @param obj NAT object
	 * @param member a member which may belong to a server load sharing element
	 * @return It could be one of the 2 values:
	 * <p><ul>
	 * <li> An instance of a WFSAddrServerLoadSharingObj</li>
	 * <li> null, if this member is not found in obj</li>
	 * </ul>
	 */	
	private static WFSAddr getServerLoadSharingAddr(IPropertyManager mgr, NATLoadBalObj obj, AliasTripletMember member) {
		WFSAddr addr = null;
		if(member == null || member.equals("")) {
			return null;
		}
		if(obj == null || !obj.getType().equals("Load Balancing")) {
			return null;
		}
		// 2 is used whenever the mapped algorithm is missing or not a number.
		int lbAlgorithm = 2;
		try {
			lbAlgorithm = Integer.parseInt(MappingUtils.fromLoadBalAlgorithm(obj.getAlgorithm()));
		}
		catch(Throwable te) {
		}
		int stickyTime = obj.getStickyTime();
		
		// Servers come from every load-balancing item of obj, not just items linked to this
		// member. Items whose IP cannot be resolved are dropped.
		ArrayList slsList = new ArrayList();
		NATLBBaseMapObj [] items = obj.getItems();
		for(int i = 0; i < items.length; i++) {
			if(!(items[i] instanceof LoadBalVirtualIPMapObj)) {
				continue;
			}
			LoadBalVirtualIPMapObj nwlb = (LoadBalVirtualIPMapObj)items[i];
			String type = nwlb.getAddrType();
			String ipAddr = "";
			int weight = nwlb.getWeight();
			int port = nwlb.getPort();
			// "Host IP Address" items carry the IP directly. Every other type names an address
			// group whose first IP is used.
			if(type.equals("Host IP Address")) {
				ipAddr = nwlb.getIP();
			}
			else {
				String addrName = nwlb.getAddressGroup();
				ipAddr = getAddrIP(mgr, addrName);
			}
			if(ipAddr != null && !ipAddr.equals("")) {
				WFSAddrServerLoadSharingObj.ServerEntry ee = new 
					WFSAddrServerLoadSharingObj.ServerEntry(ipAddr, weight);
				ee.setPort(port);
				slsList.add(ee);
			}
		}
		String inIF = member.getAddress();
		String outIF = member.getIface();
		// The three special names are kept. Any other name is resolved to its group's first IP,
		// which may be null.
		if(!inIF.equals("Firebox") && !inIF.equals("Any-External") &&
				!inIF.equals("Any")) {
			inIF = getAddrIP(mgr, inIF);
		}
		try {
			addr = new WFSAddrServerLoadSharingObj(inIF);
			((WFSAddrServerLoadSharingObj)addr).setExtIntf(outIF);
			((WFSAddrServerLoadSharingObj)addr).setAlgorithm(lbAlgorithm);
			((WFSAddrServerLoadSharingObj)addr).setSlsEntries(slsList);
			((WFSAddrServerLoadSharingObj)addr).setStickyTime(stickyTime);
			if(obj.isUserCreatedObj()) {
				((WFSAddrServerLoadSharingObj)addr).setName(obj.getName());
			}
		}
		catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(), e); }

		return addr;
	}

	/**
	 * Generate a WFSAddr object from an alias
	 * @param mgr manager for firewall model (profile)
	 * @param aliasName an alias name
	 * @return an instance of <code>WFSAddrAliasName</code>, which is equivalent to
	 * an alias in a wfs config model
	 */
	private static WFSAddr  genWFSAddr(IPropertyManager mgr, String aliasName) {
		if(aliasName == null || aliasName.equals("")) {
			return null;
		}
		WFSAddrAliasName aliasObj = new WFSAddrAliasName(aliasName);
		// The predefined flag is copied from the alias when it exists. An unknown alias still
		// yields a WFSAddrAliasName.
		AliasTripletObj obj = (AliasTripletObj)mgr.getProp("alias", aliasName);
		if(obj != null) {
			aliasObj.setPredefined(obj.isPredefined());
		}
		return aliasObj;
	}

	/**
	 * Generate WFSAddr objects from an address group
	 * @param mgr manager for firewall model (profile)
	 * @param obj a NAT object
	 * @param grpName address group name
	 * @return It could be one of the following:
	 * <p><ul>
	 * <li> An array of <code>WFSAddr</code>, which is equivalent to
	 * the content of an address group object. It may contain 0 or many objects.</li>
	 * <li> null, if the grpName is not defined</li>
	 * </ul>
	 */	
	private static WFSAddr[] genWFSAddrFromAddrGrp(IPropertyManager mgr, 
		NATLoadBalObj obj, String grpName) {
		if(grpName == null || grpName.equals("")) {
			return null;
		}
		AddressGroupObj ad = (AddressGroupObj)mgr.getProp("address-group", grpName);
		if(ad == null) {
			logger.warn("Could not locate the address group: " + grpName);
			return null;
		}
		WFSAddr[] addrs = (WFSAddr[])ad.getAddrStrMembers().toArray(new WFSAddr[0]);
		// An empty group returns null, the same as an unknown group.
		if(addrs.length == 0) {
			logger.warn("Address group: " + ad + " does not contain any member");
			return null;
		}
		else if(addrs.length == 1 && addrs[0] instanceof WFSAddrHostIpStr) {
			ArrayList tmp = new ArrayList();
			NATPortForwMapObj fwdObj = locateSnatAddrGrpItem(obj, grpName);
			if(fwdObj == null) {
				tmp.add(addrs[0]);
			}
			else {
				String origIP = addrs[0].toString();
				String natIP = "";
				String snatAddr = fwdObj.getToAddressObjName();
				if(snatAddr == null || snatAddr.equals("")) {
					return null;
				}
				// The NAT target group must also hold a single host, or the whole call returns
				// null.
				ad = (AddressGroupObj)mgr.getProp("address-group", snatAddr);
				if(ad != null) {
					addrs = (WFSAddr[])ad.getAddrStrMembers().toArray(new WFSAddr[0]);
					if(addrs.length == 1 && addrs[0] instanceof WFSAddrHostIpStr) {
						natIP = ((WFSAddrHostIpStr)addrs[0]).toString();
					}
				}
				if(natIP.equals("")) {
					logger.error("Could not locate the NATed IP from address group: " + (ad != null ? ad.getName() : snatAddr));
					return null;
				}
				try {
					// The three-argument form carries no external interface. If it throws, tmp
					// stays empty and an empty array is returned.
					WFSAddrStaticNatObj addr = new WFSAddrStaticNatObj(origIP, natIP, fwdObj.getPortForw());
					addr.setSrcIP(fwdObj.getSrcIP());
					tmp.add(addr);
				}
				catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(), e); }
			}
			addrs = (WFSAddr[])tmp.toArray(new WFSAddr[0]);
		}
		return addrs;
	}
		

	/**
	 * Generate an AliasTripletMember object from a WFSAddrStaticNatObj addr
	 * @param mgr manager for firewall model (profile)
	 * @param obj a NATLoadBalObj object which addr is added to
	 * @param addr a WFSAddrStaticNatObj to convert
	 * @param nameBase to generate the name of any new object
	 * @param type type of the address entry, "source" or "destination"
	 * @return an instance of AliasTripletMember, which is equivalent to a WFSAddrStaticNatObj object
	 */
	private static AliasTripletMember genAliasMember(IPropertyManager mgr, NATLoadBalObj obj, 
		WFSAddrStaticNatObj addr, String nameBase, String type) {
		if(obj == null) {
			logger.warn("WFSAddrStaticNatObj, " + addr + ", is not allowed.");
			return null;
		}
		WFSAddrStaticNatObj nat = (WFSAddrStaticNatObj)addr;
		NATPortForwMapObj pf = new NATPortForwMapObj();
		pf.setPortForw(nat.getPort());
		pf.setSrcIP(nat.getSrcIP());
		String natIP = nat.getNatIP();
		// The NAT IP is checked before any group is created, so a bad NAT IP adds nothing to mgr
		// or obj.
		if(natIP == null || natIP.equals("") || 
				(!(IpHelper.isValidHost(natIP) || IpHelper.isValidFqdnDomainName(natIP, false)))) {
			logger.error("Static NAT: " + addr + " contains an invalid NAT IP: " + natIP);
			return null;
		}
		String dst = nat.getDst();
		if(dst == null || dst.equals("Firebox") || 
			dst.startsWith("0.0.0.0")) {
			if(dst.startsWith("0.0.0.0")) {
				dst = "Firebox";
			}
		
		}
		else { 
			String name = NameGenerator.getUniqueName("address-group", nameBase, type, mgr);
			AddressGroupObj ad = AddressGroupObj.createHostIpAddrGrpObj(name, nat.getDst());
			if(ad == null) {
				logger.error("Fail to generate an address group: " + name + ", dest ip: " + nat.getDst());
				return null;
			}
			ad.setProperty(16);
			// The destination group is put into mgr before the next name is generated from the
			// same mgr.
			mgr.putProp(ad); 
			dst = name;
		}
		pf.setExtAddressObjName(dst);	
		pf.setExtIntf(nat.getDstIntf());
		
		String name = NameGenerator.getUniqueName("address-group", nameBase, type, mgr);
		AddressGroupObj ad = null;
		WFSAddr wfsAddr = null;
		// TYPE_IP gives a host group. Anything else stores the NAT IP as an FQDN group.
		if(nat.getNatIpType() == WFSAddrStaticNatObj.TYPE_IP) {
			ad = AddressGroupObj.createHostIpAddrGrpObj(name, natIP);
		}
		else {
			ad = AddressGroupObj.createFQDNAddrGrpObj(name, natIP);
		}
		
		if(ad == null) {
			logger.error("Fail to generate an address group: " + name + ", NATed IP: " + dst);
			return null;
		}
		
		pf.setToAddressObjName(ad.getName());
		ad.setProperty(16);
		mgr.putProp(ad); 
				
		// The item is added to obj only after both groups exist. The returned member points at the
		// external address and interface just set.
		obj.addItem(pf);
		return new AliasTripletMember("Any", pf.getExtAddressObjName(), pf.getExtIntf());
	}

	/**
	 * Generate an AliasTripletMember object from a WFSAddrServerLoadSharingObj addr
	 * @param mgr manager for firewall model (profile)
	 * @param obj a NATLoadBalObj object which addr is added to
	 * @param addr a WFSAddrServerLoadSharingObj to convert
	 * @param nameBase to generate the name of any new object
	 * @param type type of the address entry, "source" or "destination"
	 * @return an instance of AliasTripletMember, which is equivalent to a WFSAddrServerLoadSharingObj object
	 */
	private static AliasTripletMember genAliasMember(IPropertyManager mgr, 
		NATLoadBalObj obj, WFSAddrServerLoadSharingObj addr, String nameBase, String type) {
		if(obj == null) {
			logger.warn("WFSAddrServerLoadSharingObj, " + addr + ", is not allowed.");
			return null;
		}
		WFSAddrServerLoadSharingObj slb = (WFSAddrServerLoadSharingObj)addr;
		// Algorithm and sticky time are written onto obj itself, replacing what it held before.
		obj.setAlgorithm(MappingUtils.toLoadBalAlgorithm(String.valueOf(slb.getAlgorithm())));
		obj.setStickyTime(slb.getStickyTime());
		String extAddr = slb.getExtAddr();
		// "Firebox" and "0.0.0.0..." addresses become "Firebox". Any other external address gets a
		// generated host group.
		if(extAddr == null || extAddr.equals("Firebox") || 
				extAddr.startsWith("0.0.0.0")) {
			if(extAddr.startsWith("0.0.0.0")) {
				extAddr = "Firebox";
			}
		}
		else {
			String name = NameGenerator.getUniqueName("address-group", nameBase, type, mgr);
			AddressGroupObj ad = AddressGroupObj.createHostIpAddrGrpObj(name, extAddr);
			if(ad == null) {
				logger.error("Fail to generate an address group: " + name + ", external ip: " + extAddr);
				return null;
			}
			ad.setProperty(16);
			mgr.putProp(ad); 
			extAddr = name;
		}
		
		Iterator iter = slb.getServers().iterator();
		while(iter.hasNext()) {
			WFSAddrServerLoadSharingObj.ServerEntry ee = 
				(WFSAddrServerLoadSharingObj.ServerEntry)iter.next();
			LoadBalVirtualIPMapObj ent = new LoadBalVirtualIPMapObj();
			
			// Each server gets its own host group, put into mgr before the next name is generated.
			// All entries share the external address, interface and source IP.
			String name = NameGenerator.getUniqueName("address-group", nameBase, type, mgr);
			AddressGroupObj ad = AddressGroupObj.createHostIpAddrGrpObj(name, ee.getIP());
			ad.setProperty(16);
			mgr.putProp(ad); 
			
			ent.setAddrType("Address Group");
			ent.setAddressGroup(name);
			ent.setExtAddr(extAddr);
			ent.setExtIntf(slb.getExtIntf());
			ent.setWeight(ee.getWeight());
			ent.setPort(ee.getPort());
			ent.setSrcIP(slb.getSrcIP());
			obj.addItem(ent);
		}
		return new AliasTripletMember("Any", extAddr, slb.getExtIntf());
	}
	
	/**
	 * add a list of Firebox users in the workspace of mgr to a ruleholder object
	 * @param mgr manager for firewall model (profile)
	 * @param holder a rule holder to which users are added
	 * @param users a list of WFSAddrAuthUsrObj objects
	 * @return nothing
	 */	
	public static void addFwUsersToAuthGroupHolderObj(IPropertyManager mgr, 
	  AuthGroupObj holder, ArrayList users) {
		if(mgr == null) {
			return;
		}
		if(holder == null) {
			return;
		}
		if(users == null) {
			return;
		}
		// Users from mgr are read once and matched by name and auth server. The first match that
		// has an auth object wins.
		ArrayList allUsers = AuthGroupObjUI.getAllUsersGroups(mgr, true);
		Iterator iter = users.iterator();
		while(iter.hasNext()) {
			Object addrObj = iter.next();
			String name = "";
			String authServer = "";
			// Only WFSAddrAuthUsrObj entries are handled. Others are logged and skipped, as are
			// entries with no name or no auth server.
			if(addrObj instanceof WFSAddrAuthUsrObj) {
				name = ((WFSAddrAuthUsrObj)addrObj).getUser();
				authServer = ((WFSAddrAuthUsrObj)addrObj).getAuthServer();
			}
			else {
				logger.warn("Does not support the user type of " + addrObj);
				continue;
			}
			if(name == null || name.equals("") || 
					authServer == null || authServer.equals("")) {
				continue;
			}
			String uniqueGrp = "";
			AuthGroupObjUI [] ar = (AuthGroupObjUI[])allUsers.toArray(new AuthGroupObjUI[0]);
			for(int i = 0; i < ar.length; i++) {
				if(ar[i].isTypeUser() && name.equals(ar[i].getName()) &&
					authServer.equals(ar[i].getAuthServer()) && ar[i].getAuthObj() != null) {
					uniqueGrp = ar[i].getAuthObj().getName();
					break;
				}
			}
			if(uniqueGrp == null || uniqueGrp.equals("")) {
				logger.warn("Could not locate the auth group object for user: " + name 
					+ " on auth server: " + authServer);
			}
			else {
				// The holder gets an "Authorized Group" item naming the matched auth group object,
				// not the user.
				AuthGroupObj.Item item = new AuthGroupObj.Item();
				item.setType("Authorized Group");
				item.setName(uniqueGrp);
				holder.addItem(item);
			}
		}
	}
	
	
	/**
	 * add a list of Firebox users and groups in the workspace of mgr to 
	 * a ruleholder object
	 * @param mgr manager for firewall model (profile)
	 * @param holder a rule holder to which users are added
	 * @param users a list of user and group objects
	 * @return nothing
	 */	
	public static void addFwUsersGroupsToAuthGroupHolderObj(IPropertyManager mgr, 
	  AuthGroupObj holder, ArrayList users) {
		if(mgr == null) {
			return;
		}
		if(holder == null) {
			return;
		}
		if(users == null) {
			return;
		}
		ArrayList allUsers = AuthGroupObjUI.getAllUsersGroups(mgr, true);
		Iterator iter = users.iterator();
		while(iter.hasNext()) {
			Object addrObj = iter.next();
			String name = "";
			String authServer = "";
			boolean isUser = true;
			if(addrObj instanceof WFSAddrAuthGrpObj) {
				name = ((WFSAddrAuthGrpObj)addrObj).getGroup();
				authServer = ((WFSAddrAuthGrpObj)addrObj).getAuthServer();
				isUser = false;
			}
			else if(addrObj instanceof WFSAddrAuthUsrObj) {
				name = ((WFSAddrAuthUsrObj)addrObj).getUser();
				authServer = ((WFSAddrAuthUsrObj)addrObj).getAuthServer();
				isUser = true;
			}
			else {
				logger.warn("Does not support the user type of " + addrObj);
				continue;
			}
			if(name == null || name.equals("") || 
					authServer == null || authServer.equals("")) {
				continue;
			}
			String uniqueGrp = "";
			AuthGroupObjUI [] ar = (AuthGroupObjUI[])allUsers.toArray(new AuthGroupObjUI[0]);
			for(int i = 0; i < ar.length; i++) {
				// isTypeUser() == isUser keeps a group name from matching a user of the same name,
				// and the reverse.
				if(ar[i].isTypeUser() == isUser && name.equals(ar[i].getName()) &&
					authServer.equals(ar[i].getAuthServer()) && ar[i].getAuthObj() != null) {
					uniqueGrp = ar[i].getAuthObj().getName();
					break;
				}
			}
			if(uniqueGrp == null || uniqueGrp.equals("")) {
				logger.warn("Could not locate the auth group object for user/group: " + name 
					+ " on auth server: " + authServer);
			}
			else {
				AuthGroupObj.Item item = new AuthGroupObj.Item();
				item.setType("Authorized Group");
				item.setName(uniqueGrp);
				holder.addItem(item);
			}
		}
	}
	
	/**
	 * Get a WFSAddr Firebox user from a PPTP or a mobile-user-VPN user
	 * @param mgr manager for firewall model (profile)
	 * @param addr source object
	 * @return It could be one of the 2 values:
	 * <p><ul>
	 * <li> An instance of a <code>WFSAddrAuthUsrObj</code>, if 'addr' is
	 * a PPTP or a mobile-user-VPN user </li>
	 * <li> null, if no user can be found</li>
	 * </ul>
	 */	
	public static WFSAddr toFirewallAuthUsr(IPropertyManager mgr, WFSAddr addr) {
		if(addr instanceof WFSAddrPptpUserObj) {
			String user = ((WFSAddrPptpUserObj)addr).getUser();
			String authServer = "";
			String popGrp = ((WFSAddrPptpUserObj)addr).getGroup();
			if(popGrp == null) {
				return null;
			}
			// The auth server comes from the PPTP group's unique group. authServer stays empty
			// unless tmp was found, so tmp is not null once the check below passes.
			AuthGroupObjUI tmp = AuthGroupObjUI.searchUniqueGroup(mgr, popGrp);
			if(tmp != null) {
				authServer = tmp.getAuthServer();
			}
			if(authServer == null || authServer.equals("")) {
				logger.warn("Fail to locate PPTP group: " + popGrp);
				return null;
			}
			return new WFSAddrAuthUsrObj(user, authServer, tmp.getAuthObj().getName());
		}
		else if(addr instanceof WFSAddrMuvpnUserObj) {
			String user = ((WFSAddrMuvpnUserObj)addr).getUser();
			String authServer = ((WFSAddrMuvpnUserObj)addr).getAuthServer();		
			// MUVPN users are looked up by user name on their own auth server, with true selecting
			// users.
			AuthGroupObjUI tmp = AuthGroupObjUI.searchAuthGroupObj(mgr, user,
			   true, authServer);
			if(tmp == null) {
				logger.warn("Fail to locate user: " + user + " in auth-server: " + authServer);
				return null;
			}
			return new WFSAddrAuthUsrObj(user, authServer, tmp.getAuthObj().getName());
		}
		return null;
	}
	
	/**
	 * Get a WFSAddr Firebox user or group from a PPTP or a mobile-user-VPN user or group
	 * @param mgr manager for firewall model (profile)
	 * @param addr source object
	 * @return It could be one of the 2 values:
	 * <p><ul>
	 * <li> An instance of a <code>WFSAddrAuthUsrObj</code> or <code>WFSAddrAuthGrpObj</code>, if 'addr' is
	 * a PPTP or a mobile-user-VPN user or group </li>
	 * <li> null, if no user or group can be found</li>
	 * </ul>
	 */	
	public static WFSAddr toFirewallAuthUsrOrGrp(IPropertyManager mgr, WFSAddr addr) {
		if(addr instanceof WFSAddrPptpGrpObj) {
			// For a PPTP group, both the new name and the lookup key come from getGroup.
			String user = ((WFSAddrPptpGrpObj)addr).getGroup();
			String authServer = "";
			String popGrp = ((WFSAddrPptpGrpObj)addr).getGroup();
			if(popGrp == null) {
				return null;
			}
			AuthGroupObjUI tmp = AuthGroupObjUI.searchUniqueGroup(mgr, popGrp);
			if(tmp != null) {
				authServer = tmp.getAuthServer();
			}
			if(authServer == null || authServer.equals("")) {
				logger.warn("Fail to locate PPTP group: " + popGrp);
				return null;
			}
			return new WFSAddrAuthGrpObj(user, authServer, tmp.getAuthObj().getName());
		}
		else if(addr instanceof WFSAddrPptpUserObj) {
			String user = ((WFSAddrPptpUserObj)addr).getUser();
			String authServer = "";
			String popGrp = ((WFSAddrPptpUserObj)addr).getGroup();
			if(popGrp == null) {
				return null;
			}
			AuthGroupObjUI tmp = AuthGroupObjUI.searchUniqueGroup(mgr, popGrp);
			if(tmp != null) {
				authServer = tmp.getAuthServer();
			}
			if(authServer == null || authServer.equals("")) {
				logger.warn("Fail to locate PPTP group: " + popGrp);
				return null;
			}
			
			// A PPTP user must also exist as a user on the group's auth server.
			if(AuthGroupObjUI.searchAuthGroupObj(mgr, user,
				true, authServer) == null) {
				logger.warn("Fail to locate user: " + user + " in auth-server: " + authServer);
				return null;
			}
			return new WFSAddrAuthUsrObj(user, authServer, tmp.getAuthObj().getName());
		}
		else if(addr instanceof WFSAddrMuvpnGrpObj) {
			String user = ((WFSAddrMuvpnGrpObj)addr).getGroup();
			String authServer = ((WFSAddrMuvpnGrpObj)addr).getAuthServer();		
			// false limits the lookup to groups.
			AuthGroupObjUI tmp = AuthGroupObjUI.searchAuthGroupObj(mgr, user,
			   false, authServer);
			if(tmp == null) {
				logger.warn("Fail to locate group: " + user + " in auth-server: " + authServer);
				return null;
			}
			return new WFSAddrAuthGrpObj(user, authServer, tmp.getAuthObj().getName());
		}
		else if(addr instanceof WFSAddrMuvpnUserObj) {
			String user = ((WFSAddrMuvpnUserObj)addr).getUser();
			String authServer = ((WFSAddrMuvpnUserObj)addr).getAuthServer();		
			AuthGroupObjUI tmp = AuthGroupObjUI.searchAuthGroupObj(mgr, user,
			   true, authServer);
			if(tmp == null) {
				logger.warn("Fail to locate user: " + user + " in auth-server: " + authServer);
				return null;
			}
			return new WFSAddrAuthUsrObj(user, authServer, tmp.getAuthObj().getName());		
		}
		return null;
	}
	
	
	/**
	 * Determines whether the address given is an IPv6 address.
	 * 
	 * @param addr	the WFSAddr to be examined
	 * 
	 * @return		true if addr is an IPv6 address, otherwise false
	 * 
	 * @see WFSAddr
	 * @see WFSAddrHostIpStr
	 * @see WFSAddrNetIpStr
	 * @see WFSAddrRangeIpStr
	 * @see WFSAddrAliasTripletMember
	 */
	public static boolean isIPv6Addr(WFSAddr addr) {
	
		if (addr == null)
			return false;
		
		// Interface alias
		if (addr instanceof WFSAddrAliasTripletMember) {		
			// An interface-alias member is IPv6 only when its address text is an IPv6 host,
			// network or range. "Any" gives false.
			String ipAddr = ((WFSAddrAliasTripletMember)addr).getAddressStr();
			
			if (ipAddr != null && ipAddr.isEmpty() == false &&
				(IpHelper.isValidIPv6(ipAddr) ||
				IpHelper.isIPv6NetworkAddr(ipAddr) ||
				IpHelper.isValidIPv6Range(ipAddr))) {
				return true;		
			}
		}
		
		// Address objects
		else if (addr instanceof WFSAddrHostIpStr) {
			return !((WFSAddrHostIpStr) addr).isIPv4();
		}
		else if (addr instanceof WFSAddrNetIpStr) {
			return !((WFSAddrNetIpStr) addr).isIPv4();
		}
		else if (addr instanceof WFSAddrRangeIpStr) {
			return !((WFSAddrRangeIpStr) addr).isIPv4();
		}	
		
		// Every other WFSAddr type counts as not IPv6.
		return false;
	}
	
	
	
	/**
	 * Calculates the number of unique hosts represented by a list of IPv4 entries of
	 * the following WFSAddr types:
	 * 
	 * <ul>
	 * <li>WFSAddrHostIpStr</li>
	 * <li>WFSAddrNetIpStr</li>
	 * <li>WFSAddrRangeIpStr</li>
	 * <ul>
	 * 
	 * If a list is empty, 0 is returned.
	 * 
	 * @param shownAddrs	a list of WFSAddr to show
	 * 
	 * @return	the number of IPv4 hosts
	 */
	public static long numHostsInAddressesIpv4(ArrayList<WFSAddr> shownAddrs) {
		
		// A long holds sums above Integer.MAX_VALUE (2,147,483,647), which the IPv4 space of
		// 4,294,967,296 addresses can exceed.
		long numHosts = 0;
		
		if (shownAddrs == null)
			return 0;
		
		for (WFSAddr addr : shownAddrs) {
			
			// A host adds 1. Networks and ranges add their IpHelper size, and all other types add
			// nothing.
			if (addr instanceof WFSAddrHostIpStr)
				numHosts++;
			else if (addr instanceof WFSAddrNetIpStr)
				numHosts += IpHelper.sizeOfNetworkIPv4(((WFSAddrNetIpStr) addr).getValue());
			else if (addr instanceof WFSAddrRangeIpStr)
				numHosts += IpHelper.sizeOfRangeIPv4(((WFSAddrRangeIpStr) addr).getValue());
		}
		
		return numHosts;								
	}	
}
