package com.oblato.vpm.config;

import com.oblato.util.IpHelper;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.CommonLogParamObj;
import com.oblato.vpm.data.DOSParamObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.LogParamObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TraceParamObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.gwc.APEntry;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.PolicyDomainObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.DHCPv6ServerObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.IPv6IfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.util.Assert;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class ConfigUtils {

    static Logger logger = Logger.getLogger(ConfigUtils.class);
    public static class InterfaceComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            InterfaceObj p1 = (InterfaceObj) o1;
            InterfaceObj p2 = (InterfaceObj) o2;
            // This is case-sensitive lexicographic order. For example, "Eth10" sorts before
            // "Eth2", and uppercase names come before lowercase ones.
            return p1.getName().compareTo(p2.getName());
        }

    }

    public static void validateSettings( IPropertyManager manager, ConfigDB db ) {
    	
        logger.info ("ValidateSettings ...");
        
        try {
	        // Traffic logging is always enabled and log transport is always encrypted
	        String eventLogLevel = "Enable Information Events" ;
	        
	        // Every step below dereferences sysParamsObj.
	        SystemParamsObj sysParamsObj = db.getSystemParams();
	        Assert.isTrue( sysParamsObj != null );

	        LogParamObj log = sysParamsObj.getLogParam();
	        // A missing log parameter object is created and attached, so the settings below always
	        // have a target.
	        if( log == null ) {
	        	log = new LogParamObj();
	        	sysParamsObj.setLogParam( log );

            }
	        log.setTrafficLogEnable(true);
	        log.setEventLogLevel( eventLogLevel );
	        CommonLogParamObj commonObj=sysParamsObj.getCommonLogParamObj();
	        if(commonObj==null){
	        	commonObj=new CommonLogParamObj();	        	            
            } 
	        // Log transport encryption is forced to SSL on every run, and the object is stored
	        // back even if it already existed.
	        commonObj.setEncryption("SSL Encryption");
	        sysParamsObj.setCommonLogParamObj(commonObj);
	                

	        // add all entries if missing
	        ArrayList traceParamsList = sysParamsObj.getTraceParamsList();
	        if( traceParamsList == null ) {
	            // This fresh list is never stored. It only makes every protocol below count as
	            // missing, so each one is added with level 1.
	            traceParamsList = new ArrayList();
	            
            }
	        
	        String [] listProt = {
	                "AUTH", "FireCluster", "Cluster Management", "Cluster Event Monitoring",
	                "Cluster Transport", "Cluster Operation", 
	                "Firewall", "Management", "Networking", "DHCP Client", 
	                "DHCP Server", "PPP", "PPPoE", "Proxy", 
	                "Connection Framework Manager", "Session Manager", "DNS", 
	                "FTP", "H323", "HTTP", "HTTPS",                 
	                "POP3", "SMTP", "SIP", "TCP-UDP", "TFTP",
	                "Security Subscriptions", "Gateway AV and DLP", "spamBlocker",
	                "WebBlocker", "VPN", "IKE", "PPTP",
	                "SSL", "Reputation Enabled Defense", "Dynamic Routing",
	                "IPv6 Router Advertisements", "L2TP",
	                "GWC",
	                "FQDN"} ;

	        for( String proto : listProt ) {
		        TraceParamObj t = new TraceParamObj( proto );
		        // indexOf matches through equals, so whether an existing entry counts as present
		        // depends on how TraceParamObj compares. The new object is added to sysParamsObj,
		        // not to this local list.
		        if ( traceParamsList.indexOf( t ) == -1 ) {
			        logger.info( "creating trace param object of type: " + proto );
		            t.setLevel( 1 );
		            sysParamsObj.addTraceParam( t ); // add if not already exists;
                }
            }
	        
	        // If a remote logging entry has no facility entry for one of the listed types,
	        // add it with its default facility and the priority "Original Setting"
	        String[][] keyMap = {
	                { "Alarm"        , "Local0" },
	                { "Event"        , "Local2" },
	                { "Traffic"      , "Local1" },
	                { "Debug"        , "Local3" },
	                { "Performance"  , "Local4" },
	        };

	        LogParamObj logPrarm = sysParamsObj.getLogParam();
	        // Missing facility entries are added only for the five listed types, on every remote
	        // logging entry. Existing entries keep their facility and priority.
	        if(logPrarm != null) {
	            for (int i = 0; i < keyMap.length; i++) {
	                String type = keyMap[i][0];
	                String facility = keyMap[i][1];

	                LogParamObj.RemoteLoggingEntryObj[] entryList = logPrarm
	                        .getRemoteLoggingObj()
	                        .getRemoteLoggingList();

	                for (int j = 0; j < entryList.length; j++) {
	                    LogParamObj.RemoteLoggingEntryObj entry = entryList[j];
	                    LogParamObj.FacilityEntryObj fe = entry
	                            .searchFacilityEntryObj(type);

	                    if (fe == null) {
	                        fe = new LogParamObj.FacilityEntryObj();
	                        fe.setType(type);
	                        fe.setFacility(facility);
	                        fe.setPriority("Original Setting");
	                        logger.info("Creating remote syslog facility param object type: "+ type);
	                        entry.addFacilityEntry(fe);
	                    }
	                }
	            }
	        }
	        
	        // Enable Ping of Death DOS check if it is currently disabled
	        DOSParamObj[]dosParams = sysParamsObj.getDOSParams( );
	        for( int i = 0; i < dosParams.length; i++ ) {
	            if( dosParams[i].getType().equals( "Ping of Death" )) {
	                if ( !dosParams[ i ].getEnable( )) {
                        logger.debug("Enable Ping of Death functionality.");
                        dosParams[ i ].setEnable( true );
                    }
	                // Only the first "Ping of Death" entry is examined and enabled.
	                break;
                }
            }
	        
	        //Rename multi-wan alarm if needed
	        String oldMultiWanName = new String( "multi-wan" );	        
	            
	        AlarmActionObj multiWanAlarmActObj = (AlarmActionObj) db.getAlarmActDB( ).getEntry( oldMultiWanName );
	        if ( multiWanAlarmActObj != null ) {
	            String newMultiWanName = new String( "multi-wan event" );
	            logger.info("Renaming the alarm: " + oldMultiWanName + " to: " + newMultiWanName);
	            // The entry is looked up by name, so it is removed under the old name before
	            // setName and added back under the new one. Renaming first would leave it stored
	            // under the old name.
	            db.getAlarmActDB( ).removeEntry( oldMultiWanName );
	            multiWanAlarmActObj.setName( newMultiWanName );
	            db.getAlarmActDB( ).addEntry( multiWanAlarmActObj );
	        }
	        
	        //Rename ha alarm if needed
	        String oldHaName = new String( "ha" );	        
            
	        AlarmActionObj haAlarmActObj = (AlarmActionObj) db.getAlarmActDB( ).getEntry( oldHaName );
	        if ( haAlarmActObj != null ) {
	            String newHaName = new String( "ha event" );
	            logger.info("Renaming the alarm: " + oldHaName + " to: " + newHaName);
	            db.getAlarmActDB( ).removeEntry( oldHaName );
	            haAlarmActObj.setName( newHaName );
	            db.getAlarmActDB( ).addEntry( haAlarmActObj );
	        }     
	        
	        // Unless the "Firebox" address group holds exactly one "Host IP Address" member,
	        // replace its members with a single "Host IP Address" of 0.0.0.0
	        AddressGroupObj fbox = (AddressGroupObj) db.getAddressGroupDB( ).getEntry( "Firebox" );
	        // Without the group, only a warning is logged and validation continues.
	        if ( fbox == null )
	        	logger.warn("Could not locate the Firebox address group.");
	        else {
	        	AddressGroupMembObj membObjs[] = fbox.getAddressGroupMembObjs();
		        boolean shouldReset = false;
		        // Reset unless there is exactly one member and it is a "Host IP Address". For
		        // example, zero members or two members are reset, while a single host member is
		        // kept whatever its address. The else-if runs only when the length is 1, so
		        // membObjs[0] exists.
		        if (membObjs.length != 1) {
		        	shouldReset = true;
		        } else if (!membObjs[0].getType().equals("Host IP Address")) {
		        	shouldReset = true;
		        }
		        
	        	if (shouldReset) {
	        		fbox.clearAllAddressGroupMembObjs();
	        		
			        // add an Host IP Address object for Firebox address group (0.0.0.0)
			        AddressGroupMembObj member = new AddressGroupMembObj();
			        member.setType( "Host IP Address" );
			        member.setHostIP( "0.0.0.0" );
			        fbox.addAddressGroupMembObj( member );
		        }
	        }
	        
	        // Strip off web blocker and redirect proxy references that do not exist.
            ProxyActionObj[] proxyActions = (ProxyActionObj[])db.getProxyActionDB().getAllEntries(new ProxyActionObj[0]);
            for (ProxyActionObj proxyAction : proxyActions) {
                if (proxyAction instanceof HttpProxyActionObj) {
                    String behelperName = ((HttpProxyActionObj)proxyAction).getFilterHelperName();
                    // An empty helper name means no webblocker and is left as is. Clearing the
                    // name to "" sets it to none.
                    if (!behelperName.isEmpty() && (db.getProxyHelperDB().getEntry(behelperName) == null)) {
                        logger.error("HTTP proxy \'" + proxyAction.getName() + "\' references webblocker '" + 
                                      behelperName + "' that does not exist. Setting to \'none\'.");
                        ((HttpProxyActionObj)proxyAction).setFilterHelperName("");
                    }
                } else if (proxyAction instanceof HttpsProxyActionObj) {
                    String behelperName = ((HttpsProxyActionObj)proxyAction).getFilterHelperName();
                    if (!behelperName.isEmpty() && (db.getProxyHelperDB().getEntry(behelperName) == null)) {
                        logger.error("HTTPS proxy \'" + proxyAction.getName() + "\' references webblocker \'" + 
                                     behelperName + "\' that does not exist. Setting to \'none\'.");
                        ((HttpsProxyActionObj)proxyAction).setFilterHelperName("");
                    }
                    
                    String redirectProxy = ((HttpsProxyActionObj)proxyAction).getRedirectProxyAction();
                    // The redirect target must exist in the same proxy action DB being iterated. A
                    // null or empty name means none.
                    if ((redirectProxy != null) && !redirectProxy.isEmpty() && (db.getProxyActionDB().getEntry(redirectProxy) == null)) {
                        logger.error("HTTPS proxy \'" + proxyAction.getName() + "\' references HTTP Proxy \'" + 
                                redirectProxy + "\' that does not exist. Setting to \'none\'.");
                       ((HttpsProxyActionObj)proxyAction).setRedirectProxyAction("");
                    }
                } else if (proxyAction instanceof SmtpProxyActionObj) {
                	
                	// Force the action setting for 'limits' to deny.
                	ActionSetting limitsAction = ((SmtpProxyActionObj)proxyAction).getLimits();
                	if (limitsAction != null) {
                		// The constant is on the left, so a null action is also replaced with
                		// deny.
                		if (!ConfigConst.PROXY_RULE_ACTION_DENY.equals(limitsAction.getAction())) {
                			logger.info("Updating proxy \'" + proxyAction.getName() + "\' to change limits action from " + limitsAction.getAction() + " to " + ConfigConst.PROXY_RULE_ACTION_DENY);
                			limitsAction.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
                		}
                	}
                }
            }
            
            // Disable dynamic routing when the fbx is in drop-in mode
            Boolean dropInMode = sysParamsObj.getDropInMode();
            // A null Boolean means not drop-in mode. The null check comes first because unboxing
            // null would throw.
            if (dropInMode != null && dropInMode) {
                if (sysParamsObj.getDynRoutingParam() != null) {
                	sysParamsObj.getDynRoutingParam().setEnabled(false);
                }
            }	
            
            // Disable cluster mode when in drop-in mode.
            if (dropInMode != null && dropInMode) {
                // FireCluster mode is switched off only in drop-in mode. A missing cluster object
                // is skipped.
                FireClusterObj fireClusterObj = sysParamsObj.getFireClusterObj();
                if (fireClusterObj != null) {
                    fireClusterObj.setMode(false);
                }
            }
            
            // Enforce order 0 for the default group 'Any From Firebox' when auto order
            // is not enabled, and push the change.
            ServiceIconObj groupObj = (ServiceIconObj) db.getServiceIconDB().getEntry("Any From Firebox");
            if (groupObj != null) {
                // The order is forced to 0 and pushed through the manager only when auto order is
                // off. With auto order on, the group is left untouched.
                if(sysParamsObj.isAutoOrderEnabled() == false) {
                    groupObj.setOrder(0);
                    manager.putProp(groupObj);
                }
            }
            
            // Delete APEntry objects from each policy domain that have no
            // ApRadioDesc assigned.
            GatewayWirelessControllerObj gwcObj=db.getGwcObj();
            if(gwcObj!=null){
                if(gwcObj.getPolicyDomainList()!=null && gwcObj.getPolicyDomainList().size()>0){
                    //For each PolicyDomainObj, check if it has AP without
                    //ApRadioDesc field set.
                    for(PolicyDomainObj policyObj: gwcObj.getPolicyDomainList()){
                        APEntry[] aps=policyObj.getAPEntries();
                        if(aps!=null && aps.length>0){
                            //Delete any APEntry object with ApRadioDesc is null.
                            for(APEntry entry: aps){
                                // Entries without an ApRadioDesc are removed from their policy
                                // domain. Entries that have one are kept.
                                if(entry.getApRadioDesc()==null) policyObj.delApEntry(entry);
                            }
                        }
                    }
                }
            }
            
            // Replace underscores with dashes in DHCP reservation names
            fixDHCPserverObj(sysParamsObj.getDropInDhcpObj());
            
            //get interfaces list
            InterfaceObj[] interfaces=(InterfaceObj[])db.getInterfaceDB().getAllEntries(new InterfaceObj[0]);
            // For each interface, every kind of sub-object present has its DHCPv4 and DHCPv6
            // reservations normalised.
            for(int i=0;i<interfaces.length;i++){
                
                //Fix physical interface
                PhysicalIfObj intf_phy=interfaces[i].getPhysicalIfObj();
                if(intf_phy!=null){
                    fixDHCPserverObj(intf_phy.getDHCPserverObj());
                    IPv6IfObj ipv6obj=intf_phy.getIPv6If();
                    if(ipv6obj!=null){
                        fixDHCPserverObj(ipv6obj.getDHCPv6Server());
                    }
                }
                
                //Fix bridge interface
                //When the bridge interface is NULL do nothing
                BridgeIfObj intf_bridge=interfaces[i].getBridgeIfObj();
                if(intf_bridge!=null){
                    fixDHCPserverObj(intf_bridge.getDHCPServer());
                    IPv6IfObj ipv6obj=intf_bridge.getIpv6IfObj();
                    if(ipv6obj!=null){
                        fixDHCPserverObj(ipv6obj.getDHCPv6Server());
                    }
                }
                
                //Fix vlan interface
                //When the vlan interface is NULL do nothing
                VLANIfObj intf_vlan=interfaces[i].getVLANIfObj();
                if(intf_vlan!=null){
                    fixDHCPserverObj(intf_vlan.getDHCPServer());
                    IPv6IfObj ipv6obj=intf_vlan.getIpv6IfObj();
                    if(ipv6obj!=null){
                        fixDHCPserverObj(ipv6obj.getDHCPv6Server());
                    }
                }
                
                //Fix link aggregation interface
                //When the link aggregation interface is NULL do nothing
                LAIfObj intf_la=interfaces[i].getLAIfObj();
                if(intf_la!=null){
                    fixDHCPserverObj(intf_la.getDHCPServer());
                    IPv6IfObj ipv6obj=intf_la.getIpv6IfObj();
                    if(ipv6obj!=null){
                        fixDHCPserverObj(ipv6obj.getDHCPv6Server());
                    }
                }
                
                //Fix wireless interface
                WirelessIfObj intf_wireless=interfaces[i].getWirelessIfObj();
                // The wireless interface has only its DHCPv4 server normalised here.
                if(intf_wireless!=null){
                    fixDHCPserverObj(intf_wireless.getDHCPserverObj());
                }
            }//End for.

        } catch ( Throwable th ) {
        	th.printStackTrace();
        	logger.error(th.getMessage(), th);

        }
        
    }//End validateSettings().

    /*
     * Replaces every underscore in the DHCP reservation names with a dash.
     */
    private static void fixDHCPserverObj(DHCPserverObj dhcpserverObj) {
        // A missing DHCP server is skipped, so callers can pass getters that return null without
        // checking.
        if (dhcpserverObj == null) {
        	return;
        }

        ArrayList reservedAddresses = dhcpserverObj.getReservedAddresses();
        if (reservedAddresses != null) {
	        for (Iterator iter = reservedAddresses.iterator(); iter.hasNext();) {
	            DHCPserverObj.AddressReserveObj addr_reserv = (DHCPserverObj.AddressReserveObj) iter.next();
	            String name = addr_reserv.getReservationName();
	            if (name != null) {
    	            int index = name.indexOf('_');
    	            if (index >= 0) {
    	            	// In a regex, "_" is a literal character, so every underscore is replaced.
    	            	// For example, "lab_pc_1" becomes "lab-pc-1". Names without an underscore
    	            	// are not reset.
    	            	String newName = name.replaceAll("_", "-");
    	            	addr_reserv.setReservationName(newName);
    	            }
	            }
	        }
        }
    }//End fixDHCPserverObj().
    
    /*
     * Replaces every underscore in the DHCPv6 reservation names with a dash.
     */
    private static void fixDHCPserverObj(DHCPv6ServerObj dhcpv6serverObj) {
        if (dhcpv6serverObj == null) {
            return;
        }

        ArrayList reservedAddresses = dhcpv6serverObj.getReservedAddresses();
        if (reservedAddresses != null) {
            for (Iterator iter = reservedAddresses.iterator(); iter.hasNext();) {
                DHCPv6ServerObj.AddressReserveObj addr_reserv = (DHCPv6ServerObj.AddressReserveObj) iter.next();
                String name = addr_reserv.getReservationName();
                if (name != null) {
                    int index = name.indexOf('_');
                    if (index >= 0) {
                        // As in the DHCPv4 variant, "host_a_b" becomes "host-a-b", and names
                        // without an underscore are left untouched.
                        String newName = name.replaceAll("_", "-");
                        addr_reserv.setReservationName(newName);
                    }
                }
            }
        }
    }//End of fixDHCPserverObj(DHCPv6ServerObj dhcpserverObj).

    /*******************************************************************************************
     * Use this if you are resolving a physical interface from a logical 
     * interface such as explicit policy (from, to, if-names ...)
     ******************************************************************************************/
    public static ArrayList getLicensedNonHAPhysicalInterfaces( IPropertyManager manager ){
    	// This stays -1 if the license manager is missing or throws. An interface is kept only if
    	// its number is below this bound: with a bound of 4, numbers 0 to 3 pass and 4 does not.
    	int maxInterfaces = -1;
		ILicenseManager licMgr = manager.getLicenseManager();
        if( licMgr == null ) {
            logger.error( "The license manager is not available" );
            
        } else {
            try {
            	maxInterfaces = licMgr.getFeatureStatus( Feature.FEATURE_V_INTERFACE );
            } catch( Throwable th ) { 
            	th.printStackTrace();
            	logger.error(th.getMessage(), th);
            }
        }

        ArrayList intfs = new ArrayList();
    	InterfaceObj[] thisArray = (InterfaceObj[])manager.getPropList( "interface" );
	    for( int i = 0; i < thisArray.length; i++ ) {
	    	PhysicalIfObj physicalIfObj = thisArray[i].getPhysicalIfObj();
	    	
	    	// only enabled, licensed physical interfaces that are not HA interfaces
	    	if(physicalIfObj != null && physicalIfObj.getEnabled() == true) {                
	            // The HA property is excluded here, but VLAN, bridge and link aggregation physical
	            // interfaces are kept.
	            if (physicalIfObj.getIfNum() < maxInterfaces && !physicalIfObj.getIfProp().equals(ConfigConst.IF_PROP_HA)) {                
	            	intfs.add( thisArray[i] );
	        	}
	    	}
	    }//End for each interface.

	    // The order comes from nonHaIntfComparator, not from the interface list.
	    Collections.sort( intfs, new nonHaIntfComparator() );

	    return intfs;
    }
    
    /*
     * Returns the licensed non-HA interface objects: physical interfaces not used for
     * HA, VLAN, bridge or link aggregation, then VLAN, bridge, link aggregation,
     * secondary PPPoE and wireless interfaces.
     */
    public static ArrayList getLicensedNonHAInterfaces( IPropertyManager manager ){
    	// As in getLicensedNonHAPhysicalInterfaces, this stays -1 when the license lookup is
    	// unavailable or fails.
    	int maxInterfaces = -1;
		ILicenseManager licMgr = manager.getLicenseManager();
        if( licMgr == null ) {
            logger.error( "The license manager is not available" );
            
        } else {
            try {
            	maxInterfaces = licMgr.getFeatureStatus( Feature.FEATURE_V_INTERFACE );
            } catch( Throwable th ) { 
            	th.printStackTrace();
            	logger.error(th.getMessage(), th);
            }
        }

        ArrayList intfs = new ArrayList();
        String ifProp;
    	InterfaceObj[] thisArray = (InterfaceObj[])manager.getPropList( "interface" );
	    // Result order matters. First come the qualifying physical interfaces in array order
	    // (unsorted), then the sorted VLAN, bridge, link aggregation and secondary PPPoE groups,
	    // then wireless interfaces in array order.
	    for( int i = 0; i < thisArray.length; i++ ) {
	    	PhysicalIfObj physicalIfObj = thisArray[i].getPhysicalIfObj();
	    	// don't add a physical interface that has VLAN or Bridge configured on them
	    	// this will ensure that the tab order will be correct
	    	if(physicalIfObj != null && physicalIfObj.getEnabled() == true) {                
	    		// Physical interfaces used for VLAN, bridge, link aggregation or HA are excluded
	    		// so they are not listed twice. The licensed bound applies as above.
	    		if ( physicalIfObj.getIfNum() < maxInterfaces ) {
	    			ifProp = physicalIfObj.getIfProp();
	    			if( !ifProp.equals( ConfigConst.IF_PROP_HA ) &&
	    				!ifProp.equals( ConfigConst.IF_PROP_VLAN ) &&
	                    !ifProp.equals( ConfigConst.IF_PROP_BRIDGE ) &&
	                    !ifProp.equals( ConfigConst.IF_PROP_LA )) {
	        			intfs.add( thisArray[i] );
	        		}
	        	}
    		}
	    }
	    
	    // Add VLAN interface into interface list.
	    ArrayList intfList = getVLANInterfaces(manager);
	    // Do this to make sure we have all VLANs in alphabetical order.
	    Collections.sort(intfList, new InterfaceComparator());
	    intfs.addAll(intfList);
	    
        // Add Bridge interface into interface list.
        // Here group bridge.
        intfList = getBridgeInterfaces(manager);
        // Bridge interfaces are sorted by name as well.
        Collections.sort(intfList, new InterfaceComparator());
        intfs.addAll(intfList);

        //Here group link aggregation
        intfList = getLAInterfaces(manager);
        // Link aggregation interfaces are filtered only on VLAN and bridge use. The HA property
        // and the license bound are not checked here.
        Collections.sort(intfList, new InterfaceComparator());

        // Add the link aggregation interfaces that are not used for VLAN or bridge
        for (int i = 0; i < intfList.size() ; i++)
        {
        	LAIfObj la = (( InterfaceObj) intfList.get(i)).getLAIfObj();
        	if (la != null)
        	{
        		ifProp = la.getIfProp();
        		if ( !ifProp.equals( ConfigConst.IF_PROP_VLAN ) &&
	                 !ifProp.equals( ConfigConst.IF_PROP_BRIDGE ))
	        	{
	        		intfs.add((InterfaceObj)intfList.get(i));
	        	}
        	}
        }
        
        
        //Need to get interface objects for the sec pppoe interfaces defined
        ArrayList sec_pppoe = getSecPppoeInterfaces(manager) ;
        Collections.sort(sec_pppoe, new InterfaceComparator());
        intfs.addAll(sec_pppoe);
        
        // Exceptional case: Wireless interface
        for (int i=0; i<thisArray.length; i++) {
            InterfaceObj intf = thisArray[i];
            WirelessIfObj wifObj = intf.getWirelessIfObj();
            if (wifObj != null) {
                if (!wifObj.isEnable()) continue;
                
                // Always add the wireless interface with number 0
                if (wifObj.getIfNum() == 0) {
                    intfs.add(intf);
                    continue;
                }
                
                // Check what the interface property of this wifObj is
                ifProp = wifObj.getIfProp();
                String bridge = wifObj.getBridgeToIf();
                // A wireless interface bridged to another interface is added even if its property
                // is HA, VLAN, bridge or link aggregation.
                if (bridge!=null && !bridge.isEmpty()) {
                	// add the wireless interface that is bridged to another interface
                    intfs.add(intf); 
                } else if ( !ifProp.equals( ConfigConst.IF_PROP_HA ) &&
       				        !ifProp.equals( ConfigConst.IF_PROP_VLAN ) &&
                            !ifProp.equals( ConfigConst.IF_PROP_BRIDGE ) &&
                            !ifProp.equals( ConfigConst.IF_PROP_LA ) ) {
                    intfs.add(intf);
                }
            }
        }
        
	    return intfs;
    }


    /**
     * Get all secondary pppoe interfaces defined. 
     * Informally, secondary pppoe interfaces are those pppoe interfaces that 
     * are defined on physical/vlan/bridge/link aggregate interfaces
     * @return the interfaces that have a secondary PPPoE object, or null if
     * there is no interface list
     */
    public static ArrayList<InterfaceObj> getSecPppoeInterfaces (IPropertyManager manager) {
        InterfaceObj intfArr[] = (InterfaceObj[]) manager.getPropList ( "interface") ;
        // A null interface list gives null, not an empty list.
        if (intfArr==null) return null ;

        ArrayList<InterfaceObj> spppoe_list = new ArrayList<InterfaceObj> () ;
        for (int i=0; i<intfArr.length; i++) {
            // An interface is listed once if it carries a secondary PPPoE object, whatever its
            // other settings.
            if (intfArr[i].getSecPppoeIfObj()!=null) {
                spppoe_list.add(intfArr[i]) ;
            }
        }
        return spppoe_list ;
    }
    
    /*******************************************************************************************
     * Returns the IP addresses of the licensed non-HA interfaces. In drop-in or bridge
     * mode this is the transparent system IP; otherwise the IPs of the enabled
     * physical interfaces, where external interfaces count only with a valid static IP.
     ******************************************************************************************/
    public static ArrayList getLicensedNonHAInterfacesIPs( IPropertyManager manager ){
    	ArrayList ips = new ArrayList();
    	// In either transparent mode, the result is exactly one element: the system IP, added as
    	// returned.
    	if ( isDropInMode( manager ) || isBridgeMode( manager ) )  {
			// grab the transparent system IP
    		SystemParamsObj sysObj = (SystemParamsObj)manager.getProp( "system-parameters", "" );
    		ips.add( sysObj.getTransModeSystIP() );

		} else {
			// router interfaces
		    
			ArrayList ifs = getLicensedNonHAInterfaces( manager );
			InterfaceObj ifObj = null;
			PhysicalIfObj pifObj = null;
			String ip = null;
			for( int i = 0; i < ifs.size(); i++ ) {		
			    ifObj = (InterfaceObj)ifs.get( i );
				pifObj = ifObj.getPhysicalIfObj();
				// Entries from getLicensedNonHAInterfaces that are not physical, such as VLAN or
				// wireless entries, are skipped here.
				if( pifObj != null && pifObj.getEnabled() ) {	
				    if( pifObj.getIP() != null ) {	
						ip = pifObj.getIP();
					    if( pifObj.getIfProp().equals( ConfigConst.IF_PROP_EXTERNAL )) {		
					    	
					    	// only a valid static address is taken for an external interface
					        ExternalIfObj ext = pifObj.getExternalIfObj();
						    if( ext != null ) {	
						        if( ext.getType().equals( "Static" )) {
						            ip = pifObj.getIP();		      
							    	ip = ip.trim();
								    if( !IpHelper.isValidHost( ip )) {
								        continue;
								    }
							    } else {
							        continue;
							    }
			    
						    } else {
						    	continue;
						    }
						}					
						ips.add( ip );
					}
				}
			}
		}
		return ips;
	}

    /*
     * Returns a list of InterfaceObj for the external interfaces
     */
    public static ArrayList<InterfaceObj> getLicensedExternalInterfacesObjs( IPropertyManager manager ){
    	ArrayList ifs = getLicensedNonHAInterfaces( manager );
    	ArrayList<InterfaceObj> ips = new ArrayList<InterfaceObj>();
    	InterfaceObj ifObj = null;
		PhysicalIfObj pifObj = null;

		for( int i = 0; i < ifs.size(); i++ ) {		
		    ifObj = (InterfaceObj)ifs.get( i );

			pifObj = ifObj.getPhysicalIfObj();
			if( pifObj != null && pifObj.getEnabled() ) {	

			    // Any external interface with an ExternalIfObj is returned, whether its type is
			    // static or not.
			    if(pifObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {	
			    	ExternalIfObj externalIfObj = pifObj.getExternalIfObj();

			    	if(externalIfObj != null)
	        			ips.add( ifObj );
		    	}

			}
		}
		return ips;
	}
    
    /**
    * Returns the VLAN interfaces whose VLAN interface property is external
    */
	public static ArrayList<InterfaceObj> getExternalVlanInterfaceObjs(IPropertyManager manager )
	{
		ArrayList<InterfaceObj> ips = new ArrayList<InterfaceObj>();
    	InterfaceObj[] ifObjs = (InterfaceObj[])manager.getPropList( "interface" );
    	
    	VLANIfObj vlanifobj;
    	String vifProp;
		for( int i = 0; i < ifObjs.length; i++ )
		{		
			vlanifobj = ifObjs[i].getVLANIfObj();
			if (vlanifobj != null)
			{
				vifProp = vlanifobj.getVifProp();
				// vifProp may be null and is checked first. VLANs are not filtered by license or
				// enabled state here.
				if ((vifProp != null) && (vifProp.equals(ConfigConst.IF_PROP_EXTERNAL)))
						ips.add(ifObjs[i]);
			}
		}//End for each interface.
		
		return ips;
	}

}
