package com.oblato.vpm.config;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.RelatedHostObj;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecPppoeIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Helper routines for interface and policy handling: modem failover IKE
 * policies, policy tag collection, and deriving device names and interface
 * numbers for physical, VLAN, bridge, wireless, link-aggregation and PPPoE
 * interfaces.
 */
public class ConfigUtils
{
  /** Logger for this class */
  static Logger logger = Logger.getLogger(ConfigUtils.class);
	
	
	/**
	 * This method adds the IKE policies for Modem Failover.
	 * 
	 * @param ikeGroup
	 * @param addWirelessModemOnly
	 * @return true if the modem failover ike-policies are added
	 *         false if the modem failover ike-policies are not added
	 */
	public static boolean addModemFailoverIkePolicies(IKEPolicyGroup ikeGroup, boolean addWirelessModemOnly)
	{
		// The array is read once, before any clone is added, so the clones added below are never
		// filtered or cloned again in this call.
		IKEPolicyObj[] srcIkePolicies = ikeGroup.getMembers();
		HashMap peersAdded = new HashMap();
		Vector filteredIkePolicies = new Vector();
		for(IKEPolicyObj srcIkePolicy : srcIkePolicies) 
		{
			String localIdType = srcIkePolicy.getLocalIdType();
			// Policies count as the same peer when address, auth mask and peer ID data all match,
			// and only the first of each is kept. Two policies with all three fields equal give a
			// single failover clone.
			String srcIdentfier = srcIkePolicy.getPeerAddr()+":"+srcIkePolicy.getPeerAuthMask()+":"+srcIkePolicy.getPeerIdData();
			if(addWirelessModemOnly)
			{
				// In wireless-modem-only mode, policies whose local ID type is an IP address are
				// skipped without being recorded. A later policy with the same peer but another
				// local ID type is therefore still taken.
				if(!peersAdded.containsKey(srcIdentfier) && !ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS.equals(localIdType))
				{
					peersAdded.put(srcIdentfier,srcIkePolicy);
					filteredIkePolicies.add(srcIkePolicy);
				}
			}
			else
			{
				if(!peersAdded.containsKey(srcIdentfier))
				{
					peersAdded.put(srcIdentfier,srcIkePolicy);
					filteredIkePolicies.add(srcIkePolicy);
				}
			}
		}
		
		// Filtering finishes before anything is added, so the group grows only after the source
		// array has been fully walked.
		Enumeration policies = filteredIkePolicies.elements();
		while(policies.hasMoreElements())
		{
			// The clone, not the source policy, gets the modem group name and the failover flag.
			IKEPolicyObj ikePolicy = (IKEPolicyObj)(((IKEPolicyObj) policies.nextElement()).clone());
			if(addWirelessModemOnly)
			{
				ikePolicy.setLocalIfGroupName("WG-Modem");
			}
			else
			{
				ikePolicy.setLocalIfGroupName("Modem");
			}
			ikePolicy.setModemFailover(true);
			ikeGroup.addMember(ikePolicy);
			
			logger.info("Added ike-policy for modem failover with localID="+ikePolicy.getLocalIdData()+"; remoteID="+ikePolicy.getPeerAddr()+" ("+ikePolicy.getPeerIdData()+")");
		}
		
		// The result is always true, even when no policy was added.
		return true;
	}
	
	/**
	 * This method checks if the ike-policy is added to enable Modem Failover.
	 * @param ikePolicy
	 * @return true if the ike-policy is added for modem failover.
	 */
	public static boolean isModemFailoverIkePolicy(IKEPolicyObj ikePolicy)
	{
		// A missing flag counts as false.
		Boolean usesModemFailover = ikePolicy.useModemFailover();
		return usesModemFailover==null?false:usesModemFailover.booleanValue();
	}
	
	
	
	/**
	 * This method returns a list of used policy tag names
	 * from the service icons. 
	 * @param propMgr
	 * @return
	 */
	public static String[] getUsedPolicyTagNames(IPropertyManager propMgr)
	{
		//collect from Service Icon
		ServiceIconObj[] serviceIcons = (ServiceIconObj[])propMgr.getPropList("service-icon");
		// Tags keep first-seen order with no duplicates. Vector.contains makes this quadratic in
		// the number of distinct tags. No service icons give an empty array.
		Vector usedTags = new Vector();
		for(ServiceIconObj serviceIcon : serviceIcons)
		{
			Enumeration tags = serviceIcon.getPolicyTagListEnumer();
			while(tags.hasMoreElements())
			{
				String tag = (String)tags.nextElement();
				if(!usedTags.contains(tag))
				{
					usedTags.add(tag);
				}
			}
		}
		
		return (String[]) usedTags.toArray(new String[0]);
	}
	
	/**
	 * This method returns a list of used policy tag names
	 * from the specified policies. 
	 * @param policies
	 * @return
	 */
	public static String[] getUsedPolicyTagNames(PolicyObjUI[] policies)
	{
		//collect from policies
		Vector usedTags = new Vector();
		// Same first-seen, no-duplicate rule as the service-icon variant.
		for(PolicyObjUI policy: policies)
		{
			Enumeration tags = policy.getPolicyObj().getPolicyTagListEnumer();
			while(tags.hasMoreElements())
			{
				String tag = (String)tags.nextElement();
				if(!usedTags.contains(tag))
				{
					usedTags.add(tag);
				}
			}
		}
		
		return (String[]) usedTags.toArray(new String[0]);
	}
	
	/**
	 * This method fills up wireless device interface name info if possible
	 */
	public static void fillWirelessDevNameInfo(IPropertyManager propMgr,InterfaceObj[] intfs)
	{	
		for(InterfaceObj intf : intfs)
		{	
			WirelessIfObj wirelessIf = intf.getWirelessIfObj();
			if(wirelessIf==null)
				continue;
			
			// -1 marks an unset number. Only the missing side is filled; when both are set or both
			// are missing, the entry is left as is.
			int ifNum = wirelessIf.getIfNum();
			String ifDevName = wirelessIf.getIfDevName();
			ifDevName = ifDevName==null?"":ifDevName;
			
			//fill if-dev-name using if-number if possible
			if(ifNum!=-1 && ifDevName.isEmpty())
			{
				ifDevName = ifDevNameWirelessIf(wirelessIf.getIfNum());
				wirelessIf.setIfDevName(ifDevName);
				logger.info("set if-dev-name wireless to "+ifDevName);
			}
			
			//fill if-number using if-dev-name if possible
			if(ifNum==-1 && !ifDevName.isEmpty())
			{
				// An unrecognized name yields -1, so the number stays unset.
				ifNum = ConfigUtils.extractIfNumFromIfDevName(ifDevName,null);
				wirelessIf.setIfNum(ifNum);
				logger.info("set if-num of wireless  to "+ifNum);
			}
		}
	}
	
	/**
	 * This method returns the if-number of the specified physical interface per the specified display name.
	 * @param propMgr
	 * @param displayName: physical interface localized display name
	 * @return
	 */
	public static int getIfNumberFromDisplayName(IPropertyManager propMgr, String displayName)
	{
		// The first interface whose name matches and that has a physical part wins; the result is
		// -1 if there is none. A null displayName throws.
		InterfaceObj[] interfaces = (InterfaceObj[])propMgr.getPropList("interface");
		int ifNum = -1;
		for(InterfaceObj obj : interfaces)
		{
			if(displayName.equals(obj.getName()))
			{
				PhysicalIfObj phsIf = obj.getPhysicalIfObj();
				if(phsIf!=null)
				{
					ifNum = phsIf.getIfNum();
					break;
				}
			}
		}
		return ifNum;
	}
	
	/**
	 * This method is used to fill up interface device name information.
	 * It also calls {@link #extractIfNumFromIfDevName(String, String)} to
	 * get the interface number if it is not available.
	 * @param propMgr
	 */
	public static void fillIfDevNameInfo(IPropertyManager propMgr)
	{
		// if name is available but not the number
		// we extract number from name
		
		// if number is available but not the name
		// we construct the name using the number
		
		try
		{
			// Physical names are filled first because the route, related-host and
			// traffic-management steps below look up physical interfaces by these names.
			InterfaceObj[] interfaces =  (InterfaceObj[])propMgr.getPropList("interface");
			
			// Physical interface if-dev-name
			for(InterfaceObj intf : interfaces)
			{
				PhysicalIfObj phsIf = intf.getPhysicalIfObj();
				if(phsIf==null)
					continue;
				String devName = phsIf.getIfDevName();
				if(devName==null || devName.isEmpty())
				{
					devName = ifDevNamePhysicalIf(phsIf.getIfNum());
					logger.info("set if-dev-name of physical interface to "+ devName);
					phsIf.setIfDevName(devName);
				}
			}
			
			// VLAN interface if-dev-name
			for(InterfaceObj intf : interfaces)
			{
				VLANIfObj vlanIntf = intf.getVLANIfObj();
				if(vlanIntf==null)
					continue;
				String devName = vlanIntf.getIfDevName();
				if(devName==null || devName.isEmpty())
				{
					// The name is built from the interface's if-num, not from its VLAN id.
					devName = ifDevNameVLANIf(vlanIntf.getIfNum());
					logger.info("set if-dev-name of VLAN to "+ devName);
					vlanIntf.setIfDevName(devName);
				}
			}
			
			
			//VLAN Member
			for(InterfaceObj intf : interfaces)
			{
				VLANIfObj vlanIntf = intf.getVLANIfObj();
				if(vlanIntf==null)
					continue;
				
				for(VLANIfObj.MemberEntry member : vlanIntf.getMemberList())
				{
					int ifNum = member.getIfNum();
					String ifDevName = member.getIfDevName();
					
					ifDevName = ifDevName==null?"":ifDevName;
					
					//fill if-dev-name using if-number if possible
					if(ifNum!=-1 && ifDevName.isEmpty())
					{
						// Members take the "eth" form. Their number is parsed from the name rather
						// than looked up.
						ifDevName = ifDevNamePhysicalIf(ifNum);
						member.setIfDevName(ifDevName);
						logger.info("set if-dev-name of VLAN member to "+  ifDevName);			
					}
					
					//fill if-number using if-dev-name if possible
					if(ifNum==-1 && !ifDevName.isEmpty())
					{
						ifNum = ConfigUtils.extractIfNumFromIfDevName(ifDevName,null);
						member.setIfNum(ifNum);
						logger.info("set if-num of VLAN member to "+  ifNum);	
					}
				}
			}
			
			// bridge, if-dev-name
			for(InterfaceObj intf : interfaces)
			{
				BridgeIfObj bridgeIntf = intf.getBridgeIfObj();
				if(bridgeIntf==null)
					continue;
				
				//fill interface-obj-> if-num if it was not provided
				int ifNum = bridgeIntf.getIfNum();
				if(ifNum==-1)
				{
					// Picks the smallest number no bridge uses yet. It is stored at once, so a
					// later unnumbered bridge gets the next free one. With bridges 0 and 2
					// present, two unnumbered bridges become 1, then 3.
					int i=0;
					while(locateBridgeIntfObjFromIfNum(interfaces,i)!=null)
					{
						i++;
					}	
					ifNum = i;
					logger.info("set if-num of bridge to " + ifNum);
					bridgeIntf.setIfNum(i);
				}
				
				//fill interface-obj ->if-dev-name if it was not provided
				String devName = bridgeIntf.getIfDevName();
				if(devName==null || devName.isEmpty())
				{
					// ifNum already holds any number just assigned, so the generated name matches
					// it.
					devName = ifDevNameBridgeIf(ifNum);
					logger.info("set if-dev-name of bridge to "+ devName);
					bridgeIntf.setIfDevName(devName);
				}
			}
			
			
			//bridge member
			for(InterfaceObj intf : interfaces)
			{
				BridgeIfObj bridgeIntf = intf.getBridgeIfObj();
				if(bridgeIntf==null)
					continue;
				for(BridgeIfObj.MemberEntry bridgeMember : bridgeIntf.getMemberList())
				{
					int ifNum = bridgeMember.getIfNum();
					String ifDevName = bridgeMember.getIfDevName();
					
					ifDevName = ifDevName==null?"":ifDevName;
					
					//fill if-dev-name using if-number if possible
					if(ifNum!=-1 && ifDevName.isEmpty())
					{
						ifDevName = ifDevNamePhysicalIf(ifNum);
						bridgeMember.setIfDevName(ifDevName);
						logger.info("set if-dev-name of bridge member to "+  ifDevName);			
					}
					
					//fill if-number using if-dev-name if possible
					if(ifNum==-1 && !ifDevName.isEmpty())
					{
						ifNum = ConfigUtils.extractIfNumFromIfDevName(ifDevName,null);
						bridgeMember.setIfNum(ifNum);
						logger.info("set if-num of bridge member to "+  ifNum);	
					}
				}
			}
			
			// Wireless Facility - we handle it in another method
			fillWirelessDevNameInfo(propMgr,interfaces);
			
			//LA Facility
			for(InterfaceObj intf : interfaces)
			{
				LAIfObj laIntf = intf.getLAIfObj();
				if(laIntf==null)
					continue;
				
				//If-num
				if(laIntf.getIfNum()==-1)
				{
					// Same smallest-free-number rule as for bridges, counted among LA interfaces
					// only.
					int i=0;
					while(locateLAIntfObjFromIfNum(interfaces,i)!=null){
						i++;
					}	
					logger.info("set if-num of LA to " + i);
					laIntf.setIfNum(i);
				}
				
				//If-dev-name
				String devName = laIntf.getIfDevName();
				if(devName==null || devName.isEmpty()){
					// The number is read back after it may have been set above.
					devName = ifDevNameLAIf(laIntf.getIfNum());
					logger.info("set if-dev-name of LA to "+ devName);
					laIntf.setIfDevName(devName);
				}
			}
			
			//Route
			SystemParamsObj sysParam = (SystemParamsObj)propMgr.getProp("system-parameters","");
			// A null system-parameters object would throw here, and every later step would be
			// skipped through the catch below.
			for(RouteParamObj r: sysParam.getRouteParams())
			{
				int ifNum = r.getIfNum();
				String ifDevName = r.getIfDevName();
				
				ifDevName = ifDevName==null?"":ifDevName;
				
				if(ifNum!=-1 && ifDevName.isEmpty())
				{
					ifDevName = ifDevNamePhysicalIf(ifNum);
					logger.info("set if-dev-name of route to "+  ifDevName);
					r.setIfDevName(ifDevName);
				}
				
				if(ifNum==-1 && !ifDevName.isEmpty())
				{
					// Unlike members, routes get their number from a physical interface carrying
					// that name, not by parsing the name. With no such interface the number stays
					// -1.
					InterfaceObj intf = locatePhysicalIntfObjFromIfDevName(interfaces,ifDevName);
					if(intf!=null)
					{
						logger.info("set if-num of route to "+  intf.getPhysicalIfObj().getIfNum());
						r.setIfNum(intf.getPhysicalIfObj().getIfNum());
					}
				}
				
			}
			
			//Related Hosts
			for(RelatedHostObj r: sysParam.getRelatedHosts())
			{
				int ifNum = r.getIfNo();
				String ifDevName = r.getIfDevName();
				
				ifDevName = ifDevName==null?"":ifDevName;
				
				if(ifNum!=-1 && ifDevName.isEmpty())
				{
					ifDevName = ifDevNamePhysicalIf(ifNum);
					logger.info("set if-dev-name of related host to "+ ifDevName);
					r.setIfDevName(ifDevName);
				}
				
				if(ifNum==-1 && !ifDevName.isEmpty())
				{
					// Same lookup rule as for routes: no matching physical interface leaves the
					// number at -1.
					InterfaceObj intf = locatePhysicalIntfObjFromIfDevName(interfaces,ifDevName);
					if(intf!=null){
						logger.info("set if-num of related host to "+  intf.getPhysicalIfObj().getIfNum());
						r.setIfNo(intf.getPhysicalIfObj().getIfNum());
					}
				}	
			}
			
			//Bandwidth Management
			TrafficMgmtObj[] trafficMgmts = (TrafficMgmtObj[])propMgr.getPropList("traffic-mgmt");
			
			for(int i = 0 , c = trafficMgmts.length;i<c;i++){
				
				TrafficMgmtObj trafficMgmt = trafficMgmts[i];
				
				for(TrafficMgmtObj.MinBwObj minBw : trafficMgmt.getMinBandwidthList())
				{
					int ifNum = minBw.getIfNum();
					String ifDevName = minBw.getIfDevName();
					
					ifDevName = ifDevName==null?"":ifDevName;
					
					if(ifNum!=-1 && ifDevName.isEmpty())
					{
						ifDevName = ifDevNamePhysicalIf(ifNum);
						logger.info("set if-dev-name of traffic management to "+ ifDevName);
						minBw.setIfDevName(ifDevName);
					}
						
					if(ifNum==-1 && !ifDevName.isEmpty())
					{
						// Same lookup rule as for routes: no matching physical interface leaves
						// the number at -1.
						InterfaceObj intf = locatePhysicalIntfObjFromIfDevName(interfaces,ifDevName);
						if(intf!=null)
						{
							logger.info("set if-num of traffic management to "+  intf.getPhysicalIfObj().getIfNum());
							minBw.setIfNum(intf.getPhysicalIfObj().getIfNum());
						}
					}
				}
			}
			
			//FIRE Cluster
			FireClusterObj fo = sysParam.getFireClusterObj();
			if(fo!=null)
			{
				// These name getters are used without null checks, so the names must be non-null
				// strings.
				if(fo.getHA1IfDevName().isEmpty() && fo.getHA1()!=-1)
				{
					fo.setHA1IfDevName(ifDevNamePhysicalIf(fo.getHA1()));
				}
				
				if(fo.getHA2IfDevName().isEmpty() && fo.getHA2()!=-1)
				{
					fo.setHA2IfDevName(ifDevNamePhysicalIf(fo.getHA2()));
				}
				
				if(fo.getManagementIfDevName().isEmpty() && fo.getManagement()!=-1)
				{
					fo.setManagementIfDevName(ifDevNamePhysicalIf(fo.getManagement()));
				}
				
				// Monitor names are built from ports only when there are no names at all; a
				// partial name list is never extended.
				if(fo.getMonitorIntfDevNames().length==0)
				{
					Integer[] monitors = fo.getMonitorIntfPorts();
					for(Integer monitor : monitors)
					{
						fo.addMonitorIntfDevName(ifDevNamePhysicalIf(monitor));
					}
				}
				
				//reset if-num per the existing if-dev-name
				if(!fo.getHA1IfDevName().isEmpty()){
					// This runs after the name-filling step, so a number is parsed only when it
					// was unset and the name came from the data.
					if(fo.getHA1()==-1){
						fo.setHA1(ConfigUtils.extractIfNumFromIfDevName(fo.getHA1IfDevName(),null));
					}
				}
				if(!fo.getHA2IfDevName().isEmpty()){
					if(fo.getHA2()==-1){
						fo.setHA2(ConfigUtils.extractIfNumFromIfDevName(fo.getHA2IfDevName(),null));
					}
				}
				if(!fo.getManagementIfDevName().isEmpty()){
					if(fo.getManagement()==-1){
						fo.setManagement(ConfigUtils.extractIfNumFromIfDevName(fo.getManagementIfDevName(),null));
					}
				}
				
				
				// extract if-num from if-dev-name
				String[] devNames = fo.getMonitorIntfDevNames();
				Integer[] intNames = fo.getMonitorIntfPorts();
				// Ports are rebuilt from names only when the counts differ, and names that do not
				// parse are dropped. Names eth1 and eth3 with no ports give ports 1 and 3. After
				// ports were turned into names above, the counts already match and nothing is
				// rebuilt.
				if(devNames.length!=intNames.length)
				{
					fo.clearMonitorIntfs();
					for(String devName:devNames)
					{
						int ifNum = ConfigUtils.extractIfNumFromIfDevName(devName,null);
						if(ifNum!=-1){
							fo.addMonitorIntfPort(ifNum);
						}
					}
				}
			}
			
			//secondary Pppoe
			for(InterfaceObj intf : interfaces)
			{
				SecPppoeIfObj secPppoe = intf.getSecPppoeIfObj();
				if(secPppoe==null)
					continue;
				
				//fill interface-obj-> if-num if it was not provided
				int ifNum = secPppoe.getIfNum();
				if(ifNum==-1)
				{
					// Same smallest-free-number rule as for bridges, counted among secondary PPPoE
					// interfaces only.
					int i=0;
					while(locateSecPppoeIfObjFromIfNum(interfaces,i)!=null)
					{
						i++;
					}	
					ifNum = i;
					logger.info("set if-num of secondary pppoe to " + ifNum);
					secPppoe.setIfNum(i);
				}
				
				//fill interface-obj ->if-dev-name if it was not provided
				String devName = secPppoe.getIfDevName();
				if(devName==null || devName.isEmpty())
				{
					devName = ifDevNameSecPppoeIf(ifNum);
					logger.info("set if-dev-name of secondary pppoe to "+  devName);
					secPppoe.setIfDevName(devName);
				}
			}
			
		}
		catch(Throwable th)
		{
			// Any throwable stops the remaining steps, and changes already made stay in place.
			th.printStackTrace();
			ConfigUtils.logger.debug(th.getMessage(),th);
		}
	}
	
	/**
	 * This method extract interface number out of the interface-dev-names
	 * e.g. bridge if-dev-name is br0 -> this call should return 0
	 * e.g. wireless if-dev-name is ath0 -> this call should return 0
	 * e.g. vlan if-dev-name is vlan1 -> this call should return 1
	 * e.g. VLAN member if-dev-name is eth1 -> this call should return 1
	 * e.g. route if-dev-name is eth1 -> this call should return 1
	 * e.g. related host if-dev-name is eth2 -> this call should return 2
	 * e.g. LA if-dev-name is bond0 -> this call should return 0
	 * e.g. Secondary PPPoE if-dev-name is pppoe0 -> this call should return 0
	 * @param ifDevName
	 * @param prefix: the prefix to strip, or null to try the known prefixes
	 * @return -1 if the ifDevName format is unrecognized
	 *          or any exception occured in parsing the ifDevName
	 */
	public static int extractIfNumFromIfDevName(String ifDevName,String prefix)
	{
		try
		{
			
			// String.split treats the prefix as a regular expression.
			if(prefix!=null){
				if(ifDevName.startsWith(prefix)){
					// Exactly two parts are required: the prefix once at the start and a non-empty
					// rest. "eth12" splits into "" and "12" and returns 12. "eth" alone and
					// "eth1eth2" return -1.
					String[] items = ifDevName.split(prefix);
					if(items.length==2){
						return Integer.parseInt(items[1]);
					}
				}
			}else{
			
				// Prefixes are tried in this order. "uap" is recognized here although no name
				// builder in this class produces it.
				if(ifDevName.startsWith("eth"))
				{
					String[] items = ifDevName.split("eth");
					if(items.length==2)
					{
						return Integer.parseInt(items[1]);
					}
				}
				else if(ifDevName.startsWith("vlan"))
				{
					String[] items = ifDevName.split("vlan");
					if(items.length==2)
					{
						return Integer.parseInt(items[1]);
					}
				}
				else if(ifDevName.startsWith("br"))
				{
					String[] items = ifDevName.split("br");
					if(items.length==2)
					{
						return Integer.parseInt(items[1]);
					}
				}
				else if(ifDevName.startsWith("ath"))
				{
					String[] items = ifDevName.split("ath");
					if(items.length==2)
					{
						return Integer.parseInt(items[1]);
					}
				}
				else if(ifDevName.startsWith("uap"))
				{
					String[] items = ifDevName.split("uap");
					if(items.length==2)
					{
						return Integer.parseInt(items[1]);
					}
				}
				else if(ifDevName.startsWith("bond"))
				{
					String[] items = ifDevName.split("bond");
					if(items.length==2)
					{
						return Integer.parseInt(items[1]);
					}
				}
				else if(ifDevName.startsWith("pppoe"))
				{
					String[] items = ifDevName.split("pppoe");
					if(items.length==2)
					{
						return Integer.parseInt(items[1]);
					}
				}
			}
		}
		catch(Throwable th)
		{
			// A null name or a non-numeric rest ends here, and the method returns -1.
			th.printStackTrace();
			ConfigUtils.logger.debug(th.getMessage(),th);
		}
		
		return -1;
	}
	
	/**
	 * this method create interface-dev-name for physical interface
	 * @param ifNum
	 * @return
	 */
	public static String ifDevNamePhysicalIf(int ifNum)
	{
		return "eth"+ifNum;
	}
	
	/**
	 * this method create interface-dev-name for VLAN interface
	 * @param ifNum
	 * @return
	 */
	public static String ifDevNameVLANIf(int ifNum)
	{
		return "vlan"+ifNum;
	}

	/**
	 * this method create interface-dev-name for Bridge interface
	 * @param ifNum
	 * @return
	 */
	public static String ifDevNameBridgeIf(int ifNum)
	{
		return "br"+ifNum;
	}
	
	/**
	 * this method create interface-dev-name for Wireless interface
	 * @param ifNum
	 * @return
	 */
	public static String ifDevNameWirelessIf(int ifNum)
	{
		return "ath"+ifNum;
	}
	
	/**
	 * this method create interface-dev-name for LA interface
	 * @param ifNum
	 * @return ("bond"+ifNum)
	 */
	public static String ifDevNameLAIf(int ifNum)
	{
		return "bond"+ifNum;
	}
	
	/**
	 * this method create interface-dev-name for Secondary PPPOE interface
	 * @param ifNum
	 * @return ("pppoe"+ifNum)
	 */
	public static String ifDevNameSecPppoeIf(int ifNum)
	{
		return "pppoe"+ifNum;
	}
	
	/**
	 * This method peforms a linear search of the specified interface-obj
	 * @param interfaces: interface object list to be searched
	 * @param ifDevName: the interface-dev-name
	 * @return the interface-obj which has the specified if-dev-name
	 *         "null" if the specified if-dev-name can not be found
	 */
	public static InterfaceObj locateIntfObjFromIfDevName(InterfaceObj[] interfaces,String ifDevName)
	{
		// Matches the interface's own if-dev-name, not that of its physical, bridge or VLAN part.
		// The first match wins.
		if(ifDevName==null || ifDevName.isEmpty())
			return null;
		
		InterfaceObj foundObj = null;
		for(InterfaceObj obj:interfaces)
		{
			if(ifDevName.equals(obj.getIfDevName()))
			{
				foundObj = obj;
				break;
			}
		}
		return foundObj;
	}
	

	
	/**
	 * This method performs a linear search to locate the specific "physical" interface-obj
	 * @param interfaces: interface object list to be searched
	 * @param ifNum: the interface number
	 * @return the interface-obj which has the specified if-num
	 *         "null" if the specified if-num can not be found
	 */
	public static InterfaceObj locatePhysicalIntfObjFromIfNum(InterfaceObj[] interfaces,int ifNum)
	{
		// The first physical interface with this number wins.
		InterfaceObj foundObj = null;
		for(InterfaceObj obj:interfaces)
		{
			// Physical-if-obj
			if(obj.getPhysicalIfObj()!=null && obj.getPhysicalIfObj().getIfNum()==ifNum)
			{
				foundObj = obj;
				break;
			}
		}
		return foundObj;
	}
	
	/**
	 * This method performs a linear search to locate the specific "physical" interface-obj
	 * @param interfaces: interface object list to be searched
	 * @param physicalIfDevName: the interface-dev-name
	 * @return the interface-obj which has the specified if-dev-name
	 *         "null" if the specified if-dev-name can not be found
	 */
	public static InterfaceObj locatePhysicalIntfObjFromIfDevName(InterfaceObj[] interfaces,String physicalIfDevName)
	{
		if(physicalIfDevName==null || physicalIfDevName.isEmpty())
			return null;
		
		InterfaceObj foundObj = null;
		for(InterfaceObj obj:interfaces)
		{
			// Physical-if-obj
			if(obj.getPhysicalIfObj()!=null && physicalIfDevName.equals(obj.getPhysicalIfObj().getIfDevName()))
			{
				foundObj = obj;
				break;
			}
		}
		return foundObj;
	}
	
	/**
	 * This method performs a linear search to locate the specific "bridge" interface-obj
	 * @param interfaces: interface object list to be searched
	 * @param ifNum: the interface number
	 * @return the interface-obj which has the specified if-num
	 *         "null" if the specified if-num can not be found
	 */
	public static InterfaceObj locateBridgeIntfObjFromIfNum(InterfaceObj[] interfaces,int ifNum)
	{
		InterfaceObj foundObj = null;
		for(InterfaceObj obj:interfaces)
		{
			// bridge-if-obj
			if(obj.getBridgeIfObj()!=null && obj.getBridgeIfObj().getIfNum()==ifNum){
				foundObj = obj;
				break;
			}
		}
		return foundObj;
	}
	
	/**
	 * This method performs a linear search to locate the specific "bridge" interface-obj
	 * @param interfaces: interface object list to be searched
	 * @param bridgeIfDevName: the interface-dev-name
	 * @return the interface-obj which has the specified if-dev-name
	 *         "null" if the specified if-dev-name can not be found
	 */
	public static InterfaceObj locateBridgeIntfObjFromIfDevName(InterfaceObj[] interfaces,String bridgeIfDevName)
	{
		if(bridgeIfDevName==null || bridgeIfDevName.isEmpty())
			return null;
		
		InterfaceObj foundObj = null;
		for(InterfaceObj obj:interfaces)
		{
			// bridge-if-obj
			if(obj.getBridgeIfObj()!=null && bridgeIfDevName.equals(obj.getBridgeIfObj().getIfDevName())){
				foundObj = obj;
				break;
			}
		}
		return foundObj;
	}
	
	/**
	 * This method performs a linear search to locate the specific "vlan" interface-obj
	 * @param interfaces: interface object list to be searched
	 * @param vlanID: the VLAN id
	 * @return the interface-obj which has the specified VLAN id
	 *         "null" if the specified VLAN id can not be found
	 */
	public static InterfaceObj locateVLANIntfObjFromIfNum(InterfaceObj[] interfaces,int vlanID)
	{
		InterfaceObj foundObj = null;
		for(InterfaceObj obj:interfaces)
		{
			// VLAN
			if(obj.getVLANIfObj()!=null && obj.getVLANIfObj().getVlanID()==vlanID)
			{
				foundObj = obj;
				break;
			}
		}
		return foundObj;
	}
	
	/**
	 * This method performs a linear search to locate the specific "vlan" interface-obj
	 * @param interfaces: interface object list to be searched
	 * @param vlanIfDevName: the interface-dev-name
	 * @return the interface-obj which has the specified if-dev-name
	 *         "null" if the specified if-dev-name can not be found
	 */
	public static InterfaceObj locateVLANIntfObjFromIfDevName(InterfaceObj[] interfaces,String vlanIfDevName)
	{
		if(vlanIfDevName==null || vlanIfDevName.isEmpty())
			return null;
		
		InterfaceObj foundObj = null;
		for(InterfaceObj obj:interfaces)
		{
			// VLAN
			if(obj.getVLANIfObj()!=null && vlanIfDevName.equals(obj.getVLANIfObj().getIfDevName()))
			{
				foundObj = obj;
				break;
			}
		}
		return foundObj;
	}
}
