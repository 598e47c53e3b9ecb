package com.oblato.vpm.config;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPOptionObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.util.Assert;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class ConfigUtils {
	static Logger logger = Logger.getLogger(ConfigUtils.class);

    private static String customOptionSameCodeDiffTypeMsg;       

    /**
     * Check if the given Fireware OS version falls in the range covered by the
     * configured OS compatibility version.
     */
	 public  static boolean isFirewareOSVersionMatchOSCompatiblity(IPropertyManager propMgr, String fwOsVersion)
    {
        try {
            String compatVersion = ((VPMPropertyManager)propMgr).getCompatVersion();
            int result1 = CatalogReader.compareVersion(compatVersion, fwOsVersion);

            // Each known compat version covers a half-open range: fwOsVersion must compare at or
            // above compatVersion (result1 <= 0) and below the next listed version (result2 > 0).
            // For example, compat "11.9" accepts versions from 11.9 up to, but not including,
            // 12.0. "12.5.12" has no upper bound. Any other compat version, or an exception, gives
            // false.
            if ( compatVersion.equals( "12.5.12" ) )
            {
                if ( result1 <= 0 ) 
                    return true;
            }
            else if ( compatVersion.equals( "12.0" ) )
            {
                String compatVersion_12512 = "12.5.12";
                int result2 = CatalogReader.compareVersion(compatVersion_12512, fwOsVersion);
                if (result1 <= 0 && result2 > 0 ) 
                    return true;
            } 
            else if ( compatVersion.equals( "11.9" ) )
            {
                String compatVersion_120 = "12.0";
                int result2 = CatalogReader.compareVersion(compatVersion_120, fwOsVersion);
                if (result1 <= 0 && result2 > 0 ) 
                    return true;
            } 
            else if ( compatVersion.equals( "11.4" ) )
            {
                String compatVersion_119 = "11.9";
                int result2 = CatalogReader.compareVersion(compatVersion_119, fwOsVersion);
                if (result1 <= 0 && result2 > 0 ) 
                    return true;
            }
            else if ( compatVersion.equals( "11.0" ) )
            {
                String compatVersion_114 = "11.4";
                int result2 = CatalogReader.compareVersion(compatVersion_114, fwOsVersion);
                if (result1 <= 0 && result2 > 0 ) 
                    return true;
            }	
        } catch (Exception ex) 
        {
            logger.error(ex.getMessage(), ex);
        }
        return false;
    }	    
    
    /**
     * Validate the uniqueness of secondary IP addresses within routed mode
     * - validate the secondary IPs of each LA, bridge and VLAN interface against the other interfaces
     * - in case one secondary IP address conflicts, remove it from the secondary IP list
     */
    public static void validateSecondaryIPInRoutedMode(IPropertyManager propMgr)
    {
        // Secondary IPs are only deduplicated in routed mode; drop-in and bridge mode return
        // without changing anything.
        if( isDropInMode( propMgr ) || isBridgeMode( propMgr ) ) {
            return; 
        }
        List<InterfaceObj> interfaceList = new ArrayList<InterfaceObj>();
        InterfaceObj[] intfs = (InterfaceObj[]) propMgr.getPropList("interface");
        HashMap<String, InterfaceObj> conflictIntfMap = new HashMap<String, InterfaceObj>();
        InterfaceObj externalIntfObjs = null;
        for (int i = 0; i < intfs.length; i++) {
            // The loopback interface is taken out of the list and passed on separately, so it
            // takes part in the conflict check without being treated as a regular interface.
            if ("WG-Loopback".equals(intfs[i].getName())) {  // get the loopback interface
                externalIntfObjs = intfs[i];
            } else {
                PhysicalIfObj physIfObj = intfs[i].getPhysicalIfObj();
                if (physIfObj != null) {
                     if(physIfObj.getEnabled()) {
                        String ifProp = physIfObj.getIfProp();
                        // Physical interfaces used as HA, VLAN, bridge or LA members are left out,
                        // because their addresses are checked through the VLAN, bridge and LA
                        // objects instead. ifProp must not be null here.
                        if(!ifProp.equals(ConfigConst.IF_PROP_HA) && !ifProp.equals(ConfigConst.IF_PROP_VLAN)
                                && !ifProp.equals(ConfigConst.IF_PROP_BRIDGE) && !ifProp.equals(ConfigConst.IF_PROP_LA)) {
                            interfaceList.add(intfs[i]);
                        }
                    }
                } 
            }
        }
        
        List<LAIfObj> laList = new LinkedList<LAIfObj>();
        for (int i = 0; i < intfs.length; i++){
            LAIfObj laIf = intfs[i].getLAIfObj();
            if(laIf != null){
                laList.add(laIf);
            }
            
        }
        List<BridgeIfObj> bridgeList = new LinkedList<BridgeIfObj>();
        for (int i = 0; i < intfs.length; i++){
            BridgeIfObj bridgeIf = intfs[i].getBridgeIfObj();
            if(bridgeIf != null){
                bridgeList.add(bridgeIf);
            }
        }
        List<VLANIfObj> vlanList = new LinkedList<VLANIfObj>();
        for (int i = 0; i < intfs.length; i++){
            VLANIfObj vlanIf = intfs[i].getVLANIfObj();
            if(vlanIf != null){
                vlanList.add(vlanIf);
            }
        }
        
        InterfaceObj[] arrInterface = interfaceList.toArray(new InterfaceObj[0]);
        LAIfObj[] arrLAIfObj = laList.toArray(new LAIfObj[0]);
        BridgeIfObj[] arrBridgeIfObj = bridgeList.toArray(new BridgeIfObj[0]);
        VLANIfObj[] arrVLANIfObj = vlanList.toArray(new VLANIfObj[0]);
        
        if(laList != null){
            // Each LA interface is checked against every other LA interface but not against
            // itself. remove drops only the first equal element from the copy. LA, bridge and VLAN
            // lists are processed in that order, and secondary IPs of plain physical interfaces
            // are not checked here.
            for(int i=0;i<laList.size();i++){
                LAIfObj curObj = laList.get(i);
                List<LAIfObj> restLaList = new ArrayList<LAIfObj>(laList);
                restLaList.remove(curObj);
                removeConflictedSecondaryIP(arrInterface, restLaList.toArray(new LAIfObj[0]), arrBridgeIfObj, arrVLANIfObj, externalIntfObjs, curObj.getIP(), curObj.getSecIPList() );
            }
        }
        
        if(bridgeList != null){
            for(int i=0;i<bridgeList.size();i++){
                BridgeIfObj curObj = bridgeList.get(i);
                List<BridgeIfObj> restList = new ArrayList<BridgeIfObj>(bridgeList);
                restList.remove(curObj);
                removeConflictedSecondaryIP(arrInterface, arrLAIfObj, restList.toArray(new BridgeIfObj[0]), arrVLANIfObj, externalIntfObjs, curObj.getIP(), curObj.getSecIPList() );
            }
        }
        
        if(vlanList != null){
            for(int i=0;i<vlanList.size();i++){
                VLANIfObj curObj = vlanList.get(i);
                List<VLANIfObj> restList = new ArrayList<VLANIfObj>(vlanList);
                restList.remove(curObj);
                removeConflictedSecondaryIP(arrInterface, arrLAIfObj, arrBridgeIfObj, restList.toArray(new VLANIfObj[0]), externalIntfObjs, curObj.getIP(), curObj.getSecIPList() );
            }
        }       
    }

    /**
     * Secondary IPs are collected first and removed after the loop, because removing from
     * secIPList inside the for-each would throw ConcurrentModificationException. The entries are
     * removed from the list passed in, which is the list returned by getSecIPList.
     */
    private static void removeConflictedSecondaryIP(InterfaceObj[] intfList, LAIfObj[] lalist, BridgeIfObj[] bridgeList, VLANIfObj[] VLANList, InterfaceObj externalIntfObjs, String intfIp, List<SecIPObj> secIPList){
        List<SecIPObj> needRemoveList = new ArrayList<SecIPObj>();
        // One DHCPserverObj is reused only to carry each IP and netmask into
        // validateWithOtherInterfaces; any non-null result counts as a conflict.
        DHCPserverObj errorObj = new DHCPserverObj();
        for(SecIPObj secIPObj : secIPList){
            errorObj.setIP(secIPObj.getIP());
            errorObj.setNetmask(secIPObj.getNetMask());
            Object error = errorObj.validateWithOtherInterfaces(intfList, bridgeList, VLANList, lalist, externalIntfObjs, null, false);
            if(error != null){
                needRemoveList.add(secIPObj);
            }
        }
        
        secIPList.removeAll(needRemoveList);
    }

	/**
	 * Check if Fireware OS compatibility of a variable in a list of compatibility UI version list
	 * @param compatibilityUIList 
	 * 			the list of compatibility UI version
	 * @param propMgr
	 * 			the property manager
	 * @return
	 * 			Boolean value: true  == OS compatibility UI should be shown
	 * 						   false == OS compatibility UI should NOT be shown
	 * 						   null  == if the given compatibilityUIList contains any unknown UI element name								   
	 */
	public static Boolean showUIForCompatVersion (ArrayList<String>compatibilityUIList, IPropertyManager propMgr) 
	{        
	    // Unknown version names are rejected with null before the mode check, so a bad list is
	    // reported even when not in 11.4 mode.
	    for (String uiVersion : compatibilityUIList) {
	        if (!ConfigConst.COMPAT_VERSION_LIST.contains(uiVersion))
	            return null;
	    }
		
		boolean is114 = ((VPMPropertyManager)propMgr).is114Mode();
		if( !is114 )
			return false;
		
		String compatVersion = ((VPMPropertyManager)propMgr).getCompatVersion();
		if (compatVersion == null) {
            compatVersion = "";
        }	
		
        // A null or empty compat version shows the UI. Otherwise the UI is hidden only when the
        // compat version is one of the listed versions.
        if (compatVersion.equals(""))
            return true;

        boolean showUIFlag = true;
        for (String uiVersion: compatibilityUIList) {
            if (compatVersion.equals(uiVersion))
                showUIFlag = false;
        }
        
		return showUIFlag;
	}
	
	/**
	 * Check if any of the new DHCP options is in use on an interface
	 * or in the drop-in DHCP settings.
	 * @param propMgr
	 * @param sysObj
	 * @return true if any new DHCP option is in use
	 */
	public static boolean  checkifNewDHCPOptionsExist(IPropertyManager propMgr,SystemParamsObj sysObj){
			
		try{
			
		/*
		 * Page to be considered
		 * 1. physical Interface
		 * 2. VLAN Interface
		 * 3. Bridge Interface
		 * 4. Aggregate Interface
		 * 5. WIFI Interface
		 * 6. Dropin DHCP Page
		 * 
		 */
        InterfaceObj[] intfObjects =  (InterfaceObj[]) propMgr.getPropList("interface");
        // The else-if chain looks at only one sub-object per interface, the first non-null in the
        // order physical, VLAN, bridge, LA, wireless. Physical and wireless servers count only
        // when enabled; VLAN, bridge and LA servers count regardless.
        for(InterfaceObj intfObj : intfObjects){
        	if(intfObj.getPhysicalIfObj()!=null){
        		PhysicalIfObj physicalIfObj = intfObj.getPhysicalIfObj();
        		DHCPserverObj dhcpObj = physicalIfObj.getDHCPserverObj();
        		if(dhcpObj!=null && physicalIfObj.getEnabled() && newDHCPOptionsInUse(dhcpObj)){
        			return true;
        		}
        	}else if(intfObj.getVLANIfObj()!=null){
        		VLANIfObj vlanIfObj = intfObj.getVLANIfObj();
        		DHCPserverObj dhcObj = vlanIfObj.getDHCPServer();
        		if(dhcObj!=null && newDHCPOptionsInUse(dhcObj)){
        			return true;
        		}
        	}
            else if(intfObj.getBridgeIfObj()!=null){
                BridgeIfObj bridgeIfObj = intfObj.getBridgeIfObj();
                DHCPserverObj dhcObj = bridgeIfObj.getDHCPServer();
                if(dhcObj!=null && newDHCPOptionsInUse(dhcObj)){
                    return true;
                }
            }
            else if(intfObj.getLAIfObj()!=null){
                LAIfObj laIfObj = intfObj.getLAIfObj();
                DHCPserverObj dhcObj = laIfObj.getDHCPServer();
                if(dhcObj!=null && newDHCPOptionsInUse(dhcObj)){
                    return true;
                }
            }
            else if(intfObj.getWirelessIfObj()!=null){
        		WirelessIfObj wirelessIfObj = intfObj.getWirelessIfObj();
        		DHCPserverObj dhcpObj   = wirelessIfObj.getDHCPserverObj();
        		if(dhcpObj!=null && wirelessIfObj.getEnabled() && newDHCPOptionsInUse(dhcpObj)){
        			return true;
        		}
        	}
        }
        //Check for drop in DHCP page 
        if(sysObj.getDropInDhcpObj()!=null){
        	if(newDHCPOptionsInUse( sysObj.getDropInDhcpObj())){
        		return true;
        	}
        }
        return false;	
		}catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
		return false;
	}
	/**
	 * If any of the new DHCP options exist then return true. 
	 * @param dhcpObj
	 * @return boolean
	 */
	public static boolean newDHCPOptionsInUse(DHCPserverObj dhcpObj){
		// Time offset and DHCP state count as in use as soon as they are non-null. The other
		// options must also be non-empty. dhcpObj must not be null.
		if(dhcpObj.getTimeOffset()!=null){
			return true;
		}else if(dhcpObj.getVendorSpec()!=null && !dhcpObj.getVendorSpec().isEmpty()){
			return true;
		}else if(dhcpObj.getSIPServerList()!=null && !dhcpObj.getSIPServerList().isEmpty()){
			return true;
		}else if(dhcpObj.getCapWapList()!=null && !dhcpObj.getCapWapList().isEmpty()){
			return true;
		}else if(dhcpObj.getDhcpState()!=null){
			return true;
		}else if(dhcpObj.getCustomOptionsList()!=null && !dhcpObj.getCustomOptionsList().isEmpty()){
			return true;
		}
		return false;
	}
	
	/**
	 * Check the type of a custom DHCP option against the options with the same code
	 * on the physical, bridge, VLAN and aggregate interfaces.
	 * @param dhcpOptionObj
	 * @param intfObjs
	 * @param bridgeIfObjs
	 * @param laIfObjs
	 * @param vlanIfObjs
	 * @param sysObj
	 * @return message on the first conflict found, or null
	 */
	public static String validateCustomOptionTypeAcrossInterfaces(DHCPOptionObj dhcpOptionObj, InterfaceObj[] intfObjs, 
			BridgeIfObj[] bridgeIfObjs, LAIfObj[] laIfObjs, VLANIfObj[] vlanIfObjs, SystemParamsObj sysObj){
		String interfaceMessage = null;
		try{
			// Physical interfaces are checked first, then bridge, VLAN and LA arrays, and the
			// first message found is returned. Only the last three arrays may be null. A Throwable
			// is logged and results in null, the same as no conflict.
			interfaceMessage = validateCustomOptionTypeInPhysicalInterfaces(dhcpOptionObj,intfObjs);
			if(interfaceMessage!=null){
				return interfaceMessage;
			}		
			if(bridgeIfObjs!=null){
				for(BridgeIfObj bridgeObj:bridgeIfObjs){
					interfaceMessage = resultOfCustomOptionTypeValidationForInterfaces(dhcpOptionObj, bridgeObj.getDHCPServer(), bridgeObj.getName());
					if(interfaceMessage!=null){
						return interfaceMessage;
					}			
				}
			}
			if(vlanIfObjs!=null){
				for(VLANIfObj vlanIfObj:vlanIfObjs){
					interfaceMessage = resultOfCustomOptionTypeValidationForInterfaces(dhcpOptionObj, vlanIfObj.getDHCPServer(), vlanIfObj.getName());
					if(interfaceMessage!=null){
						return interfaceMessage;
					}			
				}
			}
			if(laIfObjs!=null){
				for(LAIfObj laIfObj:laIfObjs){
					interfaceMessage= resultOfCustomOptionTypeValidationForInterfaces(dhcpOptionObj, laIfObj.getDHCPServer(), laIfObj.getName());
					if(interfaceMessage!=null){
						return interfaceMessage;
					}			
				}
			}
		}catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
		return interfaceMessage;
	}

	/**
	 * Go through the interfaces and check whether an option with the same code but a different type
	 * is already used by the DHCP server of any of them.
	 * 
	 * @param dhcpOptionObj
	 * @param intfObjs
	 * @return message on the first conflict found, or null
	 */
	public static String validateCustomOptionTypeInPhysicalInterfaces(DHCPOptionObj dhcpOptionObj
			,InterfaceObj[] intfObjs){
    	// Despite the name, VLAN, bridge, LA and wireless interfaces are checked as well. Physical
    	// and wireless interfaces are checked only when enabled. When the sub-object has no name,
    	// the InterfaceObj name is used in the message.
    	String interfaceMessage = null;
    	String interfaceName = null;
    	for(InterfaceObj intfObj :  intfObjs){
    		if(intfObj.getPhysicalIfObj()!=null){
    			PhysicalIfObj physicalIfObj = intfObj.getPhysicalIfObj();
    			if(physicalIfObj.getEnabled()){
    				if (physicalIfObj.getName() == null) {
    					interfaceName = intfObj.getName();
    				} else {
    					interfaceName = (physicalIfObj.getName());
    				}
    				interfaceMessage = resultOfCustomOptionTypeValidationForInterfaces(dhcpOptionObj
    						, physicalIfObj.getDHCPserverObj(), interfaceName);
    				if(interfaceMessage!=null){
	    				return interfaceMessage;
	    			}    				
    			}
	    	} else if(intfObj.getVLANIfObj()!=null){
	    		VLANIfObj vlanIfObj = intfObj.getVLANIfObj();
				if (vlanIfObj.getName() == null) {
					interfaceName = intfObj.getName();
				} else {
					interfaceName = (vlanIfObj.getName());
				}
				interfaceMessage = resultOfCustomOptionTypeValidationForInterfaces(dhcpOptionObj
						, vlanIfObj.getDHCPServer(), interfaceName);
				if(interfaceMessage!=null){
    				return interfaceMessage;
    			}    				
                
	    	} else if(intfObj.getBridgeIfObj()!=null){
	    		BridgeIfObj bridgeIfObj = intfObj.getBridgeIfObj();
				if (bridgeIfObj.getName() == null) {
					interfaceName = intfObj.getName();
				} else {
					interfaceName = (bridgeIfObj.getName());
				}
				interfaceMessage = resultOfCustomOptionTypeValidationForInterfaces(dhcpOptionObj
						, bridgeIfObj.getDHCPServer(), interfaceName);
				if(interfaceMessage!=null){
    				return interfaceMessage;
    			}    				
                
	    	} else if(intfObj.getLAIfObj()!=null){
	    		LAIfObj laIfObj = intfObj.getLAIfObj();
				if (laIfObj.getName() == null) {
					interfaceName = intfObj.getName();
				} else {
					interfaceName = (laIfObj.getName());
				}
				interfaceMessage = resultOfCustomOptionTypeValidationForInterfaces(dhcpOptionObj
						, laIfObj.getDHCPServer(), interfaceName);
				if(interfaceMessage!=null){
    				return interfaceMessage;
    			}    				
                
	    	} else if(intfObj.getWirelessIfObj()!=null){
	    		WirelessIfObj wirelessIfObj = intfObj.getWirelessIfObj();
    			if(wirelessIfObj.getEnabled()){
    				if (wirelessIfObj.getName() == null) {
    					interfaceName = intfObj.getName();
    				} else {
    					interfaceName = (wirelessIfObj.getName());
    				}
    				interfaceMessage = resultOfCustomOptionTypeValidationForInterfaces(dhcpOptionObj
    								, wirelessIfObj.getDHCPserverObj(), interfaceName);
    				if(interfaceMessage!=null){
	    				return interfaceMessage;
	    			}    				
    			}
	    	}
    	}
    		
    	return interfaceMessage;
		
	}
	
	private static String resultOfCustomOptionTypeValidationForInterfaces(
			DHCPOptionObj dhcpOptionObj, DHCPserverObj dhcpServerObj, String interfaceName) {
		String sameCodeDiffTypeOption = null;
		String interfaceMessage = null;
		if(dhcpServerObj!=null){
			sameCodeDiffTypeOption = sameCodeSameTypeCustomOption(dhcpOptionObj,dhcpServerObj);
			if(sameCodeDiffTypeOption!=null){					
				// Message arguments: {0} interface name, {1} option code, {2} type name already in
				// use on that interface.
				interfaceMessage = MessageFormat.format(customOptionSameCodeDiffTypeMsg
						, new Object[] { interfaceName, dhcpOptionObj.getCode(), sameCodeDiffTypeOption });
				return interfaceMessage;
			}
		}
		return interfaceMessage;
	}

	/**
	 * Check if same code is used with a different type for any option within same interface
	 * @param newOptionObj
	 * @param dhcpObj
	 * @return name of the type already in use, or null
	 */
	private static String sameCodeSameTypeCustomOption(DHCPOptionObj newOptionObj , DHCPserverObj dhcpObj){
		// The name says "same type", but this returns the type name already in use when the same
		// code is set with a different type, or null when there is no clash. Each built-in field
		// reserves the standard DHCP option code shown next to it: 150 TFTP server address, 66
		// TFTP server name, 67 boot file name, 2 time offset, 43 vendor specific, 120 SIP servers,
		// 138 CAPWAP, 156 DHCP state. The else-if chain reports only the first clash, and the
		// custom option list is scanned only when no built-in field clashed.
		String message = null;
		if(dhcpObj.getTFTPServerIP()!=null && dhcpObj.getTFTPServerIP()!="" && 150==newOptionObj.getCode() 
				&& 10!=newOptionObj.getType()){
			message = (String)DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(10);
		}else if (dhcpObj.getTFTPServerName()!=null && dhcpObj.getTFTPServerName()!="" && 66==newOptionObj.getCode()
				&& 8!=newOptionObj.getType()){
			message = (String)DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(8);
		}else if (dhcpObj.getTFTPBootFilename()!=null && dhcpObj.getTFTPBootFilename()!="" && 67==newOptionObj.getCode()
				&& 8!=newOptionObj.getType()){
			message = (String)DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(8);
		}else if (dhcpObj.getTimeOffset()!=null && 2==newOptionObj.getCode()
				&& 5!=newOptionObj.getType()){
			message = (String)DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(5);
		}else if (dhcpObj.getVendorSpec()!=null && dhcpObj.getVendorSpec()!="" && 43==newOptionObj.getCode()
				&& 8!=newOptionObj.getType()){
			message = (String)DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(8);
		}else if (dhcpObj.getSIPServerList()!=null  && !dhcpObj.getSIPServerList().isEmpty() && 120==newOptionObj.getCode()
				&& 10!=newOptionObj.getType()){
			message = (String)DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(10);
		}else if (dhcpObj.getCapWapList()!=null  && !dhcpObj.getCapWapList().isEmpty() && 138==newOptionObj.getCode()
				&& 10!=newOptionObj.getType()){
			message = (String)DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(10);
		}else if (dhcpObj.getDhcpState()!=null && 156==newOptionObj.getCode()
				&& 2!=newOptionObj.getType()){
			message = (String)DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(2);
		}else if(dhcpObj.getCustomOptionsList()!=null && !dhcpObj.getCustomOptionsList().isEmpty()){   
	        Iterator<DHCPOptionObj> iter = dhcpObj.getCustomOptionsList().iterator();
            while (iter.hasNext()) {               
                DHCPOptionObj dhcpOptionObj = iter.next();
                // The first custom option with an equal code and a different type decides the
                // message; later ones are not looked at.
                if( dhcpOptionObj.getCode() == newOptionObj.getCode() && 
            		dhcpOptionObj.getType() != newOptionObj.getType()){
                    message = (String)DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(dhcpOptionObj.getType()) ;	                 
                    break;
                }
           }	
		}
		
		return message;
	}
	
	public static boolean isSupportWirelessAccessPointVersion11_9(IPropertyManager propMgr) {
		String compatVersion = ((VPMPropertyManager)propMgr).getCompatVersion();
		try {
			// True when compatVersion is 11.9 or later by compareVersion, or empty. An exception
			// gives false.
			if ((CatalogReader.compareVersion("11.9", compatVersion) <= 0)
					|| "".equals(compatVersion))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
		
		return false;
	}
	
	/**
	 * Check if the Cluster Management Interface belong to a VLAN or Bridge interface.
	 * Sample scenario is:
	 * Configure Interface
	 * external Static and VLAN on trusted.
	 * Configure Cluster with
	 * Heart Beat Port -> External and Serial Port
	 * Management Interface -> trusted VLAN
	 * @param prop
	 * @return
	 */
	public static boolean isBridgeVlanIntfAsClusterMgmtIntf(IPropertyManager prop){
		SystemParamsObj sysParams = (SystemParamsObj) prop.getProp("system-parameters", "");
		Assert.isTrue(sysParams != null);
		FireClusterObj fireObj = sysParams.getFireClusterObj();
		// Without an enabled FireCluster there is no management interface to match.
		if (fireObj == null || !fireObj.getEnabled()){
			return false;
		}
		int mgmtInterfaceIfnum = fireObj.getManagement();
		String mgmtInterfaceIfDevName = fireObj.getManagementIfDevName();		
		
		List<VLANIfObj> vlanObjs = ConfigUtils.getVLANObjects(prop);
		for (VLANIfObj obj : vlanObjs) {
			// Both the interface number and the device name must match the cluster management
			// interface.
			if(obj.getIfNum() == mgmtInterfaceIfnum && mgmtInterfaceIfDevName.equals(obj.getIfDevName())){
				return true;
			}
		}
		List<BridgeIfObj> bridgeObjs = ConfigUtils.getBridgeObjects(prop);
		for (BridgeIfObj obj : bridgeObjs) {
			if(obj.getIfNum() == mgmtInterfaceIfnum && mgmtInterfaceIfDevName.equals(obj.getIfDevName())){
				return true;
			}	
		}		
		return false;
	}

	
	public static ArrayList<InterfaceObj> getWirelessInterfaceList( IPropertyManager prop){
		ArrayList<InterfaceObj> wirelessList = new ArrayList<InterfaceObj>();
		String model = "X550e"; 
		// Get the SystemParamsObj form the property manager and get the model 
		SystemParamsObj sysParams = (SystemParamsObj) prop.getProp("system-parameters", "");
		// The default model is used only when no system parameters are stored.
		if(sysParams != null)
			model = sysParams.getForModel();
		
		boolean hasWireless = ModelInfo.hasWireless(model);
		
		if(hasWireless){ 
			InterfaceObj[] intfacesObjList = (InterfaceObj[]) prop.getPropList("interface");
			InterfaceObj ath0IntfObj = locateWirelessIfObjfromIfDevName(intfacesObjList, "ath0");
			InterfaceObj ath1IntfObj = locateWirelessIfObjfromIfDevName(intfacesObjList, "ath1");
			InterfaceObj ath2IntfObj = locateWirelessIfObjfromIfDevName(intfacesObjList, "ath2");
			InterfaceObj ath3IntfObj = locateWirelessIfObjfromIfDevName(intfacesObjList, "ath3");
			InterfaceObj ath6IntfObj = locateWirelessIfObjfromIfDevName(intfacesObjList, "ath6"); 
			
			// When neither ath0 nor ath1 is configured, return an empty list
			if(ath0IntfObj == null && ath1IntfObj == null){
				return wirelessList; 
			}
			
 			// Check if Server is Enabled
			boolean  isServerEnabled = ath0IntfObj != null ? ath0IntfObj.getWirelessIfObj().isEnable() : false; 
			// CHeck if any of the Client is enabled . 
			boolean  isClientEnabled = ( (ath1IntfObj != null && ath1IntfObj.getWirelessIfObj().isEnable()) 
										|| (ath2IntfObj != null && ath2IntfObj.getWirelessIfObj().isEnable())
										||(ath3IntfObj != null && ath3IntfObj.getWirelessIfObj().isEnable())
										||(ath6IntfObj != null && ath6IntfObj.getWirelessIfObj().isEnable()));
			
			// An enabled ath0 takes precedence: it is returned alone and the client interfaces are
			// ignored. ath6 only helps turn on the client branch and is never added to the list.
			if(isServerEnabled){
				if (ath0IntfObj != null)
					wirelessList.add(ath0IntfObj);
			}
			else if(isClientEnabled){
				// Add the client interfaces
				if (ath1IntfObj != null)
					wirelessList.add(ath1IntfObj);
				if (ath2IntfObj != null)
					wirelessList.add(ath2IntfObj);
				if (ath3IntfObj != null)
					wirelessList.add(ath3IntfObj);
				else if(ath1IntfObj != null)
					wirelessList.add(ath1IntfObj) ;
			}
				
		}
		
		return wirelessList ;
	}
	

	public static ArrayList<String> getHaPortIfDevNameList(IPropertyManager propMgr, int mgmtIfNum) {
		ArrayList<String> result = new ArrayList<String>();
		InterfaceObj[] intfObj = (InterfaceObj[]) propMgr.getPropList("interface");
		for (int i = 0; i < intfObj.length; i++) {
			InterfaceObj intf = intfObj[i];
			PhysicalIfObj phsIfOb = intf.getPhysicalIfObj();
			if (phsIfOb != null) {
				// Skip swap interfaces that have no hardware port
				if (phsIfOb.isSwapIf() && !phsIfOb.hasHardwarePort()) {
					continue;
				}

				String prop = phsIfOb.getIfProp();
				if (ConfigConst.IF_PROP_BRIDGE.equals(prop) || ConfigConst.IF_PROP_VLAN.equals(prop)
						|| ConfigConst.IF_PROP_LA.equals(prop)) {
					continue;
				}
				int cur = phsIfOb.getIfNum();
				String FireClusterMulticastRouteIntf = isInterfaceUsedByMulticastRoute(
						propMgr, intf.getName());
				// An interface is eligible only when its number is not above mgmtIfNum and no
				// multicast route uses it. PPPoE on an external interface also excludes it, with
				// the same log message as an interface over the limit.
				if (cur <= mgmtIfNum && FireClusterMulticastRouteIntf == null) {
					if(isPPPoEEnabledOnExternal(propMgr, phsIfOb.getIfDevName())){
						logger.info("Interface, " + cur + " (" + intf.getName()
								+ " ) is not licensed for FireCluster.");
						continue;
					}
					result.add(phsIfOb.getIfDevName());
				} else {
					if (FireClusterMulticastRouteIntf == null) {
						logger.info("Interface, " + cur + " (" + intf.getName()
								+ " ) is not licensed for FireCluster.");
					} else {
						logger.info(FireClusterMulticastRouteIntf
								+ "  The interface cannot be used for FireCluster.");
					}
				}
			}
		}
		// Device names, in the order the interfaces are stored.
		return result;
	}


}
