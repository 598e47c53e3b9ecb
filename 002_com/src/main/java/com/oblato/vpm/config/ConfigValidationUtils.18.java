package com.oblato.vpm.config;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.BlockedSiteObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.intf.DHCPOptionObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.quota.QuotaExcObj;
import com.oblato.vpm.ui.alias.AliasUtils;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/** This class is where feature compatabilities and other system errors and warning corrections are pushed into the config */
public class ConfigValidationUtils {

	static Logger logger = Logger.getLogger(ConfigValidationUtils.class);

	/** if the wireless interfaces ath0, ath1, ath2, ath3 are not named WG-Wireless-Client, WG-Wireless-Access-Point1, WG-Wireless-Access-Point2, WG-Wireless-Access-Point3 then rename them */
	private static boolean validateWirelessDefaultNameConflict(IPropertyManager propertyManager, ValidateFeatureCb validateUi) {
		if (!ConfigUtils.supportsWirelessInterface(propertyManager))
			return true;  //don't do anything if no wireless support

		boolean hasWirelessInterfaceDefaultNameConflict = false;
		InterfaceObj intfObjs[] = (InterfaceObj[]) propertyManager.getPropList("interface");
		InterfaceObj wirelessClientIntf = ConfigUtils.locateWirelessIfObjfromIfDevName(intfObjs, "ath0");
		InterfaceObj wirelessAccessPointIntf1 = ConfigUtils.locateWirelessIfObjfromIfDevName(intfObjs, "ath1");
		InterfaceObj wirelessAccessPointIntf2 = ConfigUtils.locateWirelessIfObjfromIfDevName(intfObjs, "ath2");
		InterfaceObj wirelessAccessPointIntf3 = ConfigUtils.locateWirelessIfObjfromIfDevName(intfObjs, "ath3");
		
		//validate wireless
		{
		  if ((wirelessClientIntf != null) || (wirelessAccessPointIntf1 != null)) {  //only skipped when both are missing
				hasWirelessInterfaceDefaultNameConflict = ((!wirelessClientIntf.getName().equals("WG-Wireless-Client") ||
						!wirelessAccessPointIntf1.getName().equals("WG-Wireless-Access-Point1") ||
						!wirelessAccessPointIntf2.getName().equals("WG-Wireless-Access-Point2") ||
						!wirelessAccessPointIntf3.getName().equals("WG-Wireless-Access-Point3")));

				if (hasWirelessInterfaceDefaultNameConflict) {
					// check to see if other interface objects have the same names
					ArrayList<InterfaceObj> intfObjList = new ArrayList<InterfaceObj>();
					for (InterfaceObj obj : intfObjs)
						intfObjList.add(obj); 

					String wirelessIntfs[] = null;

					// Asked before any rename, so stopping here leaves the config unchanged. For
					// every callback in this class, true means stop saving.
					if (validateUi.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_SAVE_WIRELESS_WITH_DEFAULT_NAME, null))
						return false; //user does not wish to continue saving our modified config

					//check IntfObj name
					if (!wirelessClientIntf.getName().equals("WG-Wireless-Client") &&
							ConfigUtils.locateIntfObj(intfObjList, "WG-Wireless-Client") != null) {
						wirelessIntfs = new String[1];
						wirelessIntfs[0] = "WG-Wireless-Client";

						if (validateUi.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_WIRELESS_DEFAULT_NAME_USED_BY_OTHER_INTF, wirelessIntfs))
							return false; //user does not wish to continue saving our modified config
					}
					//check IntfObj name
					if (!wirelessAccessPointIntf1.getName().equals("WG-Wireless-Access-Point1") &&
							ConfigUtils.locateIntfObj(intfObjList, "WG-Wireless-Access-Point1") != null) {
						wirelessIntfs = new String[1];
						wirelessIntfs[0] = "WG-Wireless-Access-Point1";

						if (validateUi.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_WIRELESS_DEFAULT_NAME_USED_BY_OTHER_INTF, wirelessIntfs))
							return false; //user does not wish to continue saving our modified config
					}
					//check IntfObj name
					if (!wirelessAccessPointIntf2.getName().equals("WG-Wireless-Access-Point2") &&
							ConfigUtils.locateIntfObj(intfObjList, "WG-Wireless-Access-Point2") != null) {
						wirelessIntfs = new String[1];
						wirelessIntfs[0] = "WG-Wireless-Access-Point2";

						if (validateUi.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_WIRELESS_DEFAULT_NAME_USED_BY_OTHER_INTF, wirelessIntfs))
							return false; //user does not wish to continue saving our modified config
					}					
					//check IntfObj name
					if (!wirelessAccessPointIntf3.getName().equals("WG-Wireless-Access-Point3") &&
							ConfigUtils.locateIntfObj(intfObjList, "WG-Wireless-Access-Point3") != null) {
						wirelessIntfs = new String[1];
						wirelessIntfs[0] = "WG-Wireless-Access-Point3";

						if (validateUi.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_WIRELESS_DEFAULT_NAME_USED_BY_OTHER_INTF, wirelessIntfs))
							return false; //user does not wish to continue saving our modified config
					}

					// One {old, new} pair per interface. A pair is written even when both names
					// are equal.
					String renamedIntfs[][] = new String[4][2]; 
					// array { {old name, new name}, {}, {old name, new name}, {}...
					renamedIntfs[0][0] = wirelessClientIntf.getName();
					renamedIntfs[0][1] = "WG-Wireless-Client";
					wirelessClientIntf.setName(renamedIntfs[0][1]); //new name

					renamedIntfs[1][0] = wirelessAccessPointIntf1.getName();
					renamedIntfs[1][1] = "WG-Wireless-Access-Point1";
					wirelessAccessPointIntf1.setName(renamedIntfs[1][1]); //new name
					
					renamedIntfs[2][0] = wirelessAccessPointIntf2.getName();
					renamedIntfs[2][1] = "WG-Wireless-Access-Point2";
					wirelessAccessPointIntf2.setName(renamedIntfs[2][1]); //new name
					
					renamedIntfs[3][0] = wirelessAccessPointIntf3.getName();
					renamedIntfs[3][1] = "WG-Wireless-Access-Point3";
					wirelessAccessPointIntf3.setName(renamedIntfs[3][1]); //new name
					
					//update all references to the interface names
					ConfigUtils.changeInterfaceNames(propertyManager, renamedIntfs);

					//update built-in aliases
					ConfigUtils.rebuildBuiltInAliases(propertyManager);
				  // Returns true after renaming; a false return always means the callback asked to
				  // stop.
				  return true;
				}
		  } //else both ath0 and ath1 are missing, nothing to rename
		}
		return true; //valid!
	}
	
	
	/** if all enabled wireless APs have the same threshold and rts-threshold, copy these values to system-parameters.radio-settings,
	 * else ask the callback and fall back to the default values (2346).
	 * Afterwards the threshold and rts-threshold are cleared from all interfaces.
	 * @param propertyManager
	 */
	@SuppressWarnings("unused")
	private static boolean validateWirelessThresholdFeatureCompatibility(IPropertyManager propertyManager, ValidateFeatureCb validateUi) {
		if (!ConfigUtils.supportsWirelessInterface(propertyManager))
			return true;  //don't do anything if no wireless support
		
		ArrayList<InterfaceObj> enabledWirelessAPList = ConfigUtils.getEnabledWirelessAPList(propertyManager);

		//get system-params
		SystemParamsObj sysParams = (SystemParamsObj) propertyManager.getProp("system-parameters", "");

		// Every enabled AP is compared with the first. When the first has no threshold,
		// system-parameters is left as is, but the interface values are still cleared below.
		if (enabledWirelessAPList.size() > 0 && ((InterfaceObj)enabledWirelessAPList.get(0)).getWirelessIfObj().getThreshold()!=null) {
			//if the first wireless AP threshold is set
			boolean disableWirelessThresholdAndRTSThreshold = false;
			int threshold = ((InterfaceObj)enabledWirelessAPList.get(0)).getWirelessIfObj().getThreshold().intValue();
			int rtsThreshold = ((InterfaceObj)enabledWirelessAPList.get(0)).getWirelessIfObj().getRtsThreshold().intValue();

			for (int i = 1; i < enabledWirelessAPList.size(); i++) {
				InterfaceObj currentInterface = (InterfaceObj)enabledWirelessAPList.get(i);
				// A difference in either threshold or rts-threshold is enough to fall back to the
				// default values.
				if (threshold != currentInterface.getWirelessIfObj().getThreshold().intValue() || rtsThreshold != currentInterface.getWirelessIfObj().getRtsThreshold().intValue()) {
					disableWirelessThresholdAndRTSThreshold = true;
					break;
				}
			}
			
			if (disableWirelessThresholdAndRTSThreshold) {
				if (validateUi.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_SAVE_THRESHOLD_WITH_DEFAULT_VALUES, null))
					return false; //user does not wish to continue saving our modified config
				
				sysParams.getRadioSettingsObj().setThreshold(2346);
				sysParams.getRadioSettingsObj().setRtsThreshold(2346);
			} else {
				sysParams.getRadioSettingsObj().setThreshold(threshold);
				sysParams.getRadioSettingsObj().setRtsThreshold(rtsThreshold);
			}
		}
		
		//clear out threshold and rts-threshold from interface(s)
		InterfaceObj[] intfObjs = (InterfaceObj[])propertyManager.getPropList("interface");
		// Clears every interface with a wireless object, not only the enabled APs.
		for (InterfaceObj intfObj : intfObjs)
			if (intfObj.getWirelessIfObj()!=null) {
				intfObj.getWirelessIfObj().setThreshold(null);
				intfObj.getWirelessIfObj().setRtsThreshold(null);
			}
		
		return true; //valid!
	}
	
	public static boolean validateConflictedBovpnTunnelRoute(IPropertyManager propertyManager, ValidateFeatureCb validateUi) {
		String conflictedBovpnTunnelName = null;
		BovpnTunnelObj[] bovpnObjs = (BovpnTunnelObj[])propertyManager.getPropList("bovpn-tunnel");
		for(BovpnTunnelObj bovpn: bovpnObjs){
			// Tunnels using a VIF are not checked for route conflicts.
			if (bovpn.getUseVif() != null && bovpn.getUseVif())
				continue;
			conflictedBovpnTunnelName = ConfigUtils.validateConflictedBovpnTunnelRoute(bovpnObjs, bovpn.getName(), bovpn.getIkePolicyObjName(), bovpn.getLocalRemotePairList());
			// Only the first conflicting tunnel name is reported.
			if (conflictedBovpnTunnelName != null)
				break;
		}
		
		if (conflictedBovpnTunnelName != null) {
			// Returns false only if the callback asks to stop; otherwise saving goes on despite
			// the conflict.
			if (validateUi.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_CONFLICTED_BOVPN_TUNNEL, conflictedBovpnTunnelName))
				return false; //user does not wish to continue saving our modified config
		}
		return true; //valid!
		
	}

	/**
	 * Checks the IP addresses of the licensed non-HA interfaces against the remote gateways of the BOVPN IKE policy groups.
	 * On a conflict the callback is notified with the conflicting values.
	 * @param propertyManager
	 * @param validateUi
	 * @return false if a conflict was found, else true
	 */
	public static boolean validateBovpnRemoteGatewayIpAddress(IPropertyManager propertyManager, ValidateFeatureCb validateUi) {
		ArrayList<IKEPolicyGroup> bovpnVifs = IKEPolicyGroup.getBOVPNIKEPolicyGroups(propertyManager);
		
		InterfaceObj[] interfaces = ConfigUtils.getLicensedNonHAInterfaces(propertyManager);
		
		String[] conflictedIPAddrSet = ConfigUtils.validateBovpnRemoteGatewayIpAddress(bovpnVifs, interfaces);

		// Unlike the other checks, this returns false whatever the callback answers.
		if (conflictedIPAddrSet != null) {
			validateUi.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_INTERFACE_IP_CONFLICTED_WITH_BOVPN_VIF_GATEWAY, conflictedIPAddrSet);
			return false;
		}
		
		return true; //all valid, return true
	}

	
	/**
	 * Does nothing for a null interface.
	 */
	private static void setPppoeEnforceStaticIPNull(ExternalIfObj extIfObj) {
		if(extIfObj == null)
			return;
		// Only PPPoE external interfaces are changed. A null enforce-static-IP value is left as it
		// is.
		if(extIfObj.getType().equals("PPPoE")){
			PPPoEclientObj pppoeObj = extIfObj.getPppoeClientObj();
			if(pppoeObj != null){
				if(pppoeObj.getEnforceStaticIP() != null){
					pppoeObj.setEnforceStaticIP(null);
				}
			}
		}
	}
	/**
	 * @param propertyManager
	 * @return true if any IKE action, IPSec action or IPSec proposal uses a GOST algorithm
	 */ 
	private static boolean containGOSTAlgm(IPropertyManager propertyManager) {
		
		IKEActionObj[] ikeObjs = (IKEActionObj[])propertyManager.getPropList("ike-action");
		if(ikeObjs != null){
			for(IKEActionObj ikeObj : ikeObjs){
				for(IKEActionObj.IKETransform ikeTrans : ikeObj.getIKETransforms()){
					// Returns on the first GOST match in any of the three lists.
					if(isGOST(ikeTrans.getAuthAlgm())) return true;
					if(isGOST(ikeTrans.getEncrypAlgm())) return true;
				}
			}
		}
		
		IPSecActionObj[] ipsecObjs = (IPSecActionObj[])propertyManager.getPropList("ipsec-action");
		if(ipsecObjs != null){
			for(IPSecActionObj ipsecObj : ipsecObjs){
		        // Each IPSec action is expected to have a manual key; ESP and AH may each be
		        // absent.
		        IPSecActionObj.ESPObj espObj = ipsecObj.getManualKey().getESP();
		        if (espObj != null) {
		        	if(isGOST(espObj.getAuthAlgo())) return true;
		        	if(isGOST(espObj.getEncryptAlgo())) return true;
		        }
		        
		        IPSecActionObj.AHObj ahObj = ipsecObj.getManualKey().getAH();
		        if (ahObj != null) {
		        	if(isGOST(ahObj.getAuthAlgo())) return true;
		        }
			}
		}
		
		IPSecProposalObj[] proposalObjs = (IPSecProposalObj[])propertyManager.getPropList("ipsec-proposal");
		if(proposalObjs != null){
			for(IPSecProposalObj proposalObj : proposalObjs){
				for(IPSecProposalObj.ESPTransformObj espTransObj : proposalObj.getESPTransforms()){
		        	if(isGOST(espTransObj.getAuthAlgm())) return true;
		        	if(isGOST(espTransObj.getEncrypAlgm())) return true;
				}
				for(IPSecProposalObj.AHTransformObj ahTransObj : proposalObj.getAHTransforms()){
		        	if(isGOST(ahTransObj.getAuthAlgm())) return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * remove the following DHCP options, warning about them first if nonFBCM is set:
	 * 	-TimeOffset
	 * 	-VendorSpec
	 * 	-SIPServerList
	 * 	-CapWapList
	 * 	-DhcpState
	 * 	-CustomOptions
	 * @param dhcpObj
	 * @param cb
	 * @param bContinue whether warnings are still to be shown
	 * @param nonFBCM
	 * @return [0] false if the callback asked to stop, [1] whether warnings are still to be shown
	 */
	private static boolean[] checkAndRemoveNewDHCPOptions(DHCPserverObj dhcpObj, ValidateFeatureCb cb, boolean bContinue, boolean nonFBCM){
		// Slot 0 is false only when the callback asked to stop, and then returns at once with no
		// option cleared. Slot 1 is always overwritten with bContinue before a normal return.
		boolean[] iRet = new boolean[2];
		iRet[0] = true;
		iRet[1] = false;
		// Warnings are shown only for nonFBCM, but the options are cleared either way. After the
		// first option found, bContinue is false, so one call warns at most once.
		if(nonFBCM){
			if(bContinue && (dhcpObj.getTimeOffset() != null)){
				if(warnAboutNewDHCPOption(cb, 2)){
					iRet[0] = false; return iRet;
				}
				bContinue = false;
			}
			if(bContinue && (dhcpObj.getVendorSpec() != null) && !dhcpObj.getVendorSpec().isEmpty()){
				if(warnAboutNewDHCPOption(cb, 43)){
					iRet[0] = false; return iRet;
				}
				bContinue = false;
			}
			if(bContinue && (dhcpObj.getSIPServerList() != null) && !dhcpObj.getSIPServerList().isEmpty()){
				if(warnAboutNewDHCPOption(cb, 120)){
					iRet[0] = false; return iRet;
				}
				bContinue = false;
			}
			if(bContinue && (dhcpObj.getCapWapList() != null) && !dhcpObj.getCapWapList().isEmpty()){
				if(warnAboutNewDHCPOption(cb, 138))	{
					iRet[0] = false; return iRet;
				}
				bContinue = false;
			}
			if(bContinue && (dhcpObj.getDhcpState() != null)){
				if(warnAboutNewDHCPOption(cb, 156))	{
					iRet[0] = false; return iRet;
				}
				bContinue = false;
			}
			if(bContinue && (dhcpObj.getCustomOptionsList() != null) && !dhcpObj.getCustomOptionsList().isEmpty()){
				boolean bWarn = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_FOR_SPECIFIC_DHCP_OPTIONS, null);
				if(bWarn){
					iRet[0] = false; return iRet;
				}
				bContinue = false;
			}
		}
		dhcpObj.setTimeOffset(null);
		dhcpObj.setVendorSpec(null);
		dhcpObj.setSIPServerList(null);
		dhcpObj.setCapWapList(null);
		dhcpObj.setDhcpState(null);
		dhcpObj.setCustomOptions(null);
		// Passing this back lets the caller carry the warn-once state across several DHCP servers.
		iRet[1] = bContinue;
		return iRet;
	}
	
	private static boolean warnAboutNewDHCPOption(ValidateFeatureCb cb, int code){
		// The code is the key into PREDEFINED_OPTION_PROPS; its name is what the callback shows. A
		// true result means stop.
		return cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_FOR_SPECIFIC_DHCP_OPTIONS, DHCPOptionObj.PREDEFINED_OPTION_PROPS.get(code).getName());
	}
	
	private static String[] checkForFqdnWithUnderscore(IPropertyManager propertyManager) {
		AddressGroupObj[] addrGrpObjs = (AddressGroupObj[])propertyManager.getPropList("address-group");
		for(AddressGroupObj obj : addrGrpObjs){
			for (AddressGroupMembObj addrMembObj : obj.getAddressGroupMembObjs()){
				if(addrMembObj.getType().equals("Domain") && 
						addrMembObj.getValue().contains("_")){
					// A one-element result means an address-group member. The other lists add the
					// list name as a second element.
					String[] fqn = {addrMembObj.getValue()};
					return fqn;
				}
			}
		}
		SystemParamsObj sysParamsObj = (SystemParamsObj)propertyManager.getProp("system-parameters", "");
		BlockedSiteObj[] boblockedSiteObjs = sysParamsObj.getBlockedSites();
		for(int i = 0; i < boblockedSiteObjs.length; i++){
			WFSAddr wfs = boblockedSiteObjs[i].getWFSAddr();
			if(wfs instanceof WFSFQDNObj){
				if(((WFSFQDNObj) wfs).getValue().contains("_")){
					String[] fqn = {((WFSFQDNObj) wfs).getValue(), "Blocked Sites list"};
					return fqn;
				}
			}
		}
		BlockedSiteExceptionObj[] blockSiteExcs = sysParamsObj.getBlockedSitesExc();
		for(BlockedSiteExceptionObj obj : blockSiteExcs){
			WFSAddr wfs = obj.getWFSAddr();
			if(wfs instanceof WFSFQDNObj){
				if(((WFSFQDNObj) wfs).getValue().contains("_")){
					String[] fqn = {((WFSFQDNObj) wfs).getValue(),"Blocked Sites Exceptions list"};
					return fqn;
				}
			}
		}
		
		if(sysParamsObj.getQuotaConf() != null){
			ArrayList<QuotaExcObj> quotaExcList = sysParamsObj.getQuotaConf().getExceptions();
			for(QuotaExcObj obj : quotaExcList){
				WFSAddr wfs = obj.getWFSAddr();
				if(wfs instanceof WFSFQDNObj){
					if(((WFSFQDNObj) wfs).getValue().contains("_")){
						String[] fqn = {((WFSFQDNObj) wfs).getValue(),"Quota Exceptions list"};
						return fqn;
					}
				}
			}			
		}
		
		if(sysParamsObj.getGeoExceptionObjList() != null){
			ArrayList<BlockedSiteExceptionObj> geoExcpObjs = (ArrayList<BlockedSiteExceptionObj>) sysParamsObj.getGeoExceptionObjList();
			for(BlockedSiteExceptionObj obj : geoExcpObjs){
				if(obj.getWFSAddr() instanceof WFSFQDNObj){
					if(((WFSFQDNObj) obj.getWFSAddr()).getValue().contains("_")){
						String[] fqn = {((WFSFQDNObj) obj.getWFSAddr()).getValue(),"Geolocation Exception list"};
						return fqn;
					}
				}
			}			
		} 
		// An empty array, never null, means no FQDN contains an underscore.
		return new String[0];
	}

	/**
	 * Removes FQDN entries from the address groups, blocked sites, blocked site exceptions and quota exceptions.
	 * Depending on the compatibility version the callback is warned once before the first removal.
	 */
	private static boolean okToRemoveFQDNs(IPropertyManager propertyManager, ValidateFeatureCb cb, SystemParamsObj sysParamsObj) {
		boolean bWarn = false; 
	    String compatibilityVersion = ((VPMPropertyManager) propertyManager).getCompatVersion();
	    try {
	    	// Warning is enabled when compareVersion returns zero or less, the version is empty,
	    	// or is114Mode is set. If compareVersion throws, bWarn stays false and FQDNs are
	    	// removed without any warning.
	    	if((CatalogReader.compareVersion("11.9", compatibilityVersion) <= 0 ) || "".equals(compatibilityVersion) || ((VPMPropertyManager) propertyManager).is114Mode())
	    		bWarn = true;
	    }catch (Exception e) {
	    	e.printStackTrace();
	    	logger.error(e.getMessage(),e);
	   		
	    }
		AddressGroupObj[] addrGrpObjs = (AddressGroupObj[])propertyManager.getPropList("address-group");
		ArrayList<AddressGroupObj>  addrGrpList = new ArrayList<AddressGroupObj>();
		for (AddressGroupObj obj : addrGrpObjs) {
			AddressGroupMembObj[] addrMembArr = obj.getAddressGroupMembObjs();
			addrGrpList.add(obj);
			ArrayList<AddressGroupMembObj> addrMembList = new ArrayList<AddressGroupMembObj>();
			// Groups with no members were already added above, so they are kept unchanged.
			if(addrMembArr.length <= 0)
				continue;
			
			for (int i = 0; i < addrMembArr.length; i++){
				if(addrMembArr[i].getType().equals("Domain")){
					//remove the group member and show alert box
					if(bWarn){
						boolean bRet = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_FOR_FQDN, null);
						if(bRet) return false;
						bWarn = false;
					}
				} else {
					addrMembList.add(addrMembArr[i]);
				}
			} 
			// A group whose only members were "Domain" entries is dropped from the config
			// entirely.
			if(!addrMembList.isEmpty())
				obj.setAddressGroupMembObjs(addrMembList.toArray(new AddressGroupMembObj[0]));
			else 
				addrGrpList.remove(obj);
		}
		// The whole address-group list is replaced. A stop at 447 returns before this point, so
		// the groups stay untouched.
		propertyManager.delPropList(addrGrpObjs);
		propertyManager.putPropList(addrGrpList.toArray(new AddressGroupObj[0]));
		// Runs after the list is replaced, so it sees the reduced set of groups.
		ConfigUtils.checkAndCorrectAliases(propertyManager);
		SystemParamsObj sysParams = (SystemParamsObj)propertyManager.getProp("system-parameters", "");
		BlockedSiteObj[] boblockedSiteObjs = sysParams.getBlockedSites();
		// The list is cleared first and the kept entries are added back. A stop inside this loop
		// leaves only the entries added so far.
		sysParams.clearBlockedSites();
		for(int i = 0; i < boblockedSiteObjs.length; i++){
			WFSAddr wfs = boblockedSiteObjs[i].getWFSAddr();
			if(wfs instanceof WFSFQDNObj){
				if(bWarn){
					boolean bRet = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_FOR_FQDN, null);
					if(bRet) return false;
					bWarn = false;
				}
			} else {
				sysParams.addBlockedSite(boblockedSiteObjs[i]);
			}			
		}
			
		BlockedSiteExceptionObj[] blockSiteExcs = sysParams.getBlockedSitesExc();
		sysParams.clearBlockedSitesExc();
		for(int i = 0; i < blockSiteExcs.length; i++){
			WFSAddr wfs = blockSiteExcs[i].getWFSAddr();
			if(wfs instanceof WFSFQDNObj){
				if(bWarn){
					boolean bRet = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_FOR_FQDN, null);
					if(bRet) return false;
					bWarn = false;
				}
			} else {
				sysParams.addBlockedSiteExc(blockSiteExcs[i]);
			}
		}
		
		if(sysParams.getQuotaConf() != null){
			ArrayList<QuotaExcObj> quotaExcList = sysParams.getQuotaConf().getExceptions();
			// The old list is kept in quotaExcList for the loop. Kept entries go into the new list
			// via getExceptions().
			sysParams.getQuotaConf().setExceptions(new ArrayList<QuotaExcObj>());
			for(QuotaExcObj obj : quotaExcList){
				WFSAddr wfs = obj.getWFSAddr();
				if(wfs instanceof WFSFQDNObj){
					if(bWarn){
						boolean bRet = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_FOR_FQDN, null);
						if(bRet) return false;
						bWarn = false;
					}
				} else {
					sysParams.getQuotaConf().getExceptions().add(obj);
				}
			}
		}
		
		return true;
	}
	
	
	private static boolean isGOST(String str) {
		// Matches are exact and case-sensitive. A null name returns false because equals is called
		// on the constant.
		if("MD-GOST94".equals(str))
			return true;
		if("GOST89-MAC".equals(str))
			return true;
		if("GOST89-MAC".equals(str))
			return true;
		if("Russian GOST".equals(str))
			return true;
		return false;
	}

	private static void validatePerPolicyQuota(IPropertyManager propertyManager) {
		try {
			HashMap<String, Boolean> aliasHash = AliasUtils.buildAliasWithUserHash(propertyManager);
			ServiceIconObj[] svcs = (ServiceIconObj[]) propertyManager.getPropList("service-icon");
			for( ServiceIconObj svc:svcs ) {
				if( svc.isHiddenObj() || svc.isPredefined() || svc.isDvcpObj() )
					continue;
				if( !"Firewall".equals(svc.getType()) )
					continue;
				Boolean quotaEnabled = svc.isQuotaEnabled();
				if( quotaEnabled == null || !quotaEnabled )
					continue;
				// null means an alias could not be resolved
				Boolean hasUser = false;
				for( String fromAlias:svc.getFromAliases() ) {
					Boolean ret = aliasHash.get(fromAlias);
					if( ret == null ) {
						hasUser = null;
						continue;
					}
					if( ret ) {
						hasUser = true;
						break;
					}
				}
				// The to-aliases are checked only when the from side found no user.
				if( hasUser == null || !hasUser ) {
					for( String toAlias:svc.getToAliases() ) {
						Boolean ret = aliasHash.get(toAlias);
						if( ret == null ) {
							hasUser = null;
							continue;
						}
						if( ret ) {
							hasUser = true;
							break;
						}
					}
				}
				// An unresolved alias counts as a user, so the per-policy quota is kept.
				if( hasUser == null )
					hasUser = true;
				if( !hasUser ) {
					//remove the per policy quota
					svc.setQuotaEnabled(null);
				}
			}
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	public static boolean hasBOVPNVifsWithNetmaskPeer(IPropertyManager propMgr) {
		ArrayList<IKEPolicyGroup> bovpnVifs = IKEPolicyGroup.getVifBOVPNIKEPolicyGroups(propMgr);
		for (IKEPolicyGroup grp: bovpnVifs) {
			// Only VIF BOVPN groups are checked; a group with no remote IP is skipped.
			if (grp.getRemoteIP() != null && IpHelper.isNetmask(grp.getRemoteIP())) {
				return true;
			}
		}
		return false;
	}
}
