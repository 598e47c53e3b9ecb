package com.oblato.vpm.ui.config;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.MulticastIfObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrustedAPSettingsObj;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.ConnectApplianceCallback;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

/**
 * Wireless settings pane. Edits go to cloned objects, and only ok() writes them back through the
 * property manager.
 */
public class Wireless2ConfigPane extends AbstractPropPane
	implements ConnectApplianceCallback
{
	static Logger logger = Logger.getLogger(Wireless2ConfigPane.class);
	
	private static String warningForNonDefaultSettingsWithoutCountryMsg;
	private static String failToUpdateDBForIntMsg;
	
	private IPropertyManager propManager;
	private boolean hasDualWifi = false;
	/**
	 * When true, AP3 is not stored and the client interface is not split into radios.
	 */
	private boolean isWifiNXPChipset = false;
	
	private WirelessRadioSettingsObj clonedRadioObj = null;
	private WirelessRadioSettingsObj clonedDualWifi5gRadioObj = null;
	private TrustedAPSettingsObj clonedTrustedAPSettingsObj = null;
	
	// Wireless settings obj
	private InterfaceObj clonedWirelessClientIntfObj = null;
	private InterfaceObj clonedWirelessAccPt1IntfObj = null;
	private InterfaceObj clonedWirelessAccPt2IntfObj = null;
	private InterfaceObj clonedWirelessAccPt3IntfObj = null;
	
	// For 11v9
	private ArrayList<VLANIfObj> clonedVlanList = null;
	private ArrayList<BridgeIfObj> clonedBridgeList = null;
	private ArrayList<LAIfObj> clonedLaList = null;
	private SystemParamsObj clonedSystemParamsObj;

	private JRadioButton rdbAccessPointMode = new JRadioButton(enableWirelessAccessPointModeLbl);
	private JRadioButton rdbWirelessClientMode = new JRadioButton(enableWirelessClientModeLbl);
	
	/**
	 * When true, ok() also deletes the original interfaces, renames them and rewrites VLAN, bridge
	 * and LA membership.
	 */
	private boolean supportAP11v9 = false;
	// Wireless interfaces before and after their names are changed
	private ArrayList<InterfaceObj> originalWirelessIntfs;
	private ArrayList<InterfaceObj> newWirelessIntfs; 
	
	/**
	 * Invoked when the OK button is clicked.
	 */
	@Override
	public int ok()
	{
		try
		{
			// A negative country code is stored as 0 before validation, so validation and the
			// warning check below both see 0.
			if (clonedRadioObj.getCountryCode() < 0)
			{
				clonedRadioObj.setCountryCode(0);
			}

			if (!validateValues())
			{
				return 1;
			}

			syncValues();
			
			// With country code 0, any setting other than band "2.4", mode 4 and channel 0 shows
			// only an information dialog; the save still goes on.
			if (clonedRadioObj.getCountryCode() == 0 &&
				(!clonedRadioObj.getBand().equals("2.4") || clonedRadioObj.getMode() != 4 || clonedRadioObj.getChannel() != 0))
			{
				String msg = warningForNonDefaultSettingsWithoutCountryMsg;
				
				UtilDialog.info(
					this.getTopLevelAncestor(),
					msg, ConfigConst.GENERIC_DIALOG_TITLE);
			}

			SystemParamsObj prop = (SystemParamsObj)propManager.getProp("system-parameters", "");
			prop.setRadioSettingsObj(clonedRadioObj);

			if (hasDualWifi)
			{
				prop.setDualWifi5gRadioSettingsObj(clonedDualWifi5gRadioObj);
			}
			
			prop.setTrustedAPSettingsObj(clonedTrustedAPSettingsObj);
			
			prop.setHotspotUserIdleTimeout(clonedSystemParamsObj.getHotspotUserIdleTimeout());
			prop.setHotspotUserSessionTimeout(clonedSystemParamsObj.getHotspotUserSessionTimeout());
			
			propManager.putProp(prop);
			
			if (supportAP11v9)
			{
				// -- 11v9 compatibility:
				/////////////
				// First delete all original wireless interfaces.
				InterfaceObj obj1 = null;
				InterfaceObj obj2 = null;
				// Each original interface is paired by index with its renamed copy. Group
				// references move from the old name to the new one before the original is deleted.
				// A failed delete returns 1, and the system parameters stored above stay in the
				// database.
				for (int i=0; i<newWirelessIntfs.size(); i++)
				{
					obj1 = originalWirelessIntfs.get(i);
					obj2 = newWirelessIntfs.get(i);
					ConfigUtils.rebuildInterfaceGroup(propManager, obj1.getName(), obj2.getName());
					
					if (0 != propManager.delProp(obj1))
					{
						Object[] args = { obj1.getPhysicalWirelessInterfaceObj().getIfNum() };
						UtilDialog.error(
							this.getTopLevelAncestor(),
							MessageFormat.format(failToUpdateDBForIntMsg, args),
							ConfigConst.GENERIC_DIALOG_TITLE);
						return 1; 
					} 
				}
				/////////////
				// Then put new wireless interfaces into db.
			}
			
			// AP3 is stored only off NXP chipsets.
			InterfaceObj wirelessAP3InterfaceObj = getWirelessAP3InterfaceObj();
			
			propManager.putProp(clonedWirelessClientIntfObj);
			propManager.putProp(clonedWirelessAccPt1IntfObj);
			propManager.putProp(clonedWirelessAccPt2IntfObj);
			
			if (!isWifiNXPChipset)
			{
				propManager.putProp(wirelessAP3InterfaceObj);
			}
			
			// Fill in missing wireless dev names.
			if (clonedWirelessAccPt1IntfObj.getWirelessIfObj().getIfDevName().trim().equals("") ||
				clonedWirelessAccPt2IntfObj.getWirelessIfObj().getIfDevName().trim().equals("") ||
				(!isWifiNXPChipset && wirelessAP3InterfaceObj.getWirelessIfObj().getIfDevName().trim().equals("")))
			{
				InterfaceObj intfs[] = (InterfaceObj[]) propManager.getPropList("interface");
				ConfigUtils.fillWirelessDevNameInfo(propManager, intfs);
			}

			if (supportAP11v9)
			{
				// And set VLAN/BRIDGE/LA relations:
				if (clonedVlanList != null)
				{
					// Dual-wifi member lists are rewritten to name the split radios before the
					// VLANs and bridges are stored. LA lists are not rewritten.
					if (hasDualWifi)
					{
						syncDualWifiIntfInVlanMemberList();
					}
					
					VLANIfObj vlans[] = clonedVlanList.toArray(new VLANIfObj[0]);
					ConfigUtils.setVLANInterfaces(propManager, vlans);
				}
				
				if (clonedBridgeList != null)
				{
					if (hasDualWifi)
					{
						this.syncDualWifiIntfInBridgeMemberList();
					}
					
					BridgeIfObj bridges[] = clonedBridgeList.toArray(new BridgeIfObj[0]);
					ConfigUtils.setBridgeInterfaces(propManager, bridges);
				}
				
				if (clonedLaList != null)
				{
					LAIfObj las[] = clonedLaList.toArray(new LAIfObj[0]);
					ConfigUtils.setLAInterfaces(propManager, las);
				}
				
				// change the interface names and types
				String[][] oldNamesTypes = new String[originalWirelessIntfs.size()][];
				String[][] newNamesTypes = new String[originalWirelessIntfs.size()][];
				for (int i=0; i<originalWirelessIntfs.size(); i++)
				{
					oldNamesTypes[i] = new String[2];
					newNamesTypes[i] = new String[2];
				}
				this.getIntfOldNewNamesTypes(oldNamesTypes, newNamesTypes);
				ConfigUtils.changeInterfaceNamesTypes(propManager, oldNamesTypes, newNamesTypes);
			}
			
			// Note: Runs after the 11v9 block.
			if (this.hasDualWifi)
			{
				this.generateDualWifiWirelessConfigure();
			}
			
			// Rebuild built-in aliases
			ConfigUtils.rebuildBuiltInAliases(propManager);
			
			// Flush redundant objects
			ConfigUtils.checkAndCorrectAliases(propManager);
			ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
			ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
			ConfigUtils.checkAndCorrectOneToOneNatEntries(propManager);
			ConfigUtils.checkAndCorrectStaticArpEntries(propManager);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
			
			return 1;
		}
		finally
		{
			// This runs on every exit, including the early returns of 1.
			propManager.notifyUIEvent(this, "cmd.reload.policies", null);
		}

		// 0 means saved; 1 means validation or saving failed.
		return 0;
	}
	
	/**
	 * Every interface carrying a wireless object is deleted first. APs 1 and 2 are then rebuilt as
	 * 2.4G/5G pairs. AP3 and the client are split only off NXP chipsets. On NXP, the client is
	 * stored once under its trimmed name.
	 */
	private void generateDualWifiWirelessConfigure()
	{
		// Remove all wireless interfaces
		InterfaceObj intf = null;
		InterfaceObj intfs[] = (InterfaceObj[]) propManager.getPropList("interface");
		for (int i=0; i<intfs.length; i++)
		{
			intf = intfs[i];
			if (intf.getWirelessIfObj() != null)
			{
				propManager.delProp(intf);
			}
		}

		// Create 5g-Radio for Access Point 1-3
		InterfaceObj wirelessAP3InterfaceObj = this.getWirelessAP3InterfaceObj();
		createDualWifi5gRadioIntfConfigure(clonedWirelessAccPt1IntfObj, true);
		createDualWifi5gRadioIntfConfigure(clonedWirelessAccPt2IntfObj, true);
		
		if (!isWifiNXPChipset)
		{
			this.createDualWifi5gRadioIntfConfigure(wirelessAP3InterfaceObj, true);
			this.createDualWifi5gRadioIntfConfigure(clonedWirelessClientIntfObj, false);
		}
		else
		{
			clonedWirelessClientIntfObj.setName(ConfigUtils.trimDualWifiInterfaceName(clonedWirelessClientIntfObj.getName()));
			propManager.putProp(clonedWirelessClientIntfObj);
		}
	}
	
	// create 5g-enabled dual wifi radio interface
	private void createDualWifi5gRadioIntfConfigure(InterfaceObj intfObj, boolean isAPMode)
	{
		String no5GIntfName = ConfigUtils.trimDualWifiInterfaceName(intfObj.getName());
		String name5g = no5GIntfName + "-5G";
		String name24g = no5GIntfName + "-2.4G";
		
		WirelessIfObj wifObj = intfObj.getWirelessIfObj();
		
		int dualWiFiFlag = wifObj.getDualWifiBandFlag();
		String wifiDevName = wifObj.getIfDevName();
		String wifiDevName5g = ConfigConst.DUAL_RADIO_WIFI_INTF_DEV_NAME_MAP.get(wifiDevName);
		int wifiIfNum5g = ConfigUtils.extractIfNumFromIfDevName(wifiDevName5g, null);
		
		InterfaceObj[] intfs = (InterfaceObj[]) propManager.getPropList("interface");
		
		InterfaceObj wifiIntfObj5g = ConfigUtils.locateWirelessIfObjfromIfDevName(intfs, wifiDevName5g);
		
		// If an interface already exists for the 5G dev name, delete it.
		if (wifiIntfObj5g != null)
		{
			propManager.delProp(wifiIntfObj5g);
		}

		// This is set before cloning so the 5G copy inherits the same value.
		intfObj.setEnableGarp(null);
		intfObj.setName(name24g);
		
		InterfaceObj intfObj5g = (InterfaceObj)intfObj.clone();
		intfObj5g.setName(name5g);
		
		WirelessIfObj wifObj5g = intfObj5g.getWirelessIfObj();
		wifObj5g.setIfDevName(wifiDevName5g);
		wifObj5g.setIfNum(wifiIfNum5g);
		
		// 2.4G/5G isEnabled is derived from the disabled status, the mode and the band flag.
		if (ConfigConst.IF_PROP_DISABLED.equals(wifObj.getIfProp()) || 
			 (isAPMode && rdbWirelessClientMode.isSelected()) ||
			 (!isAPMode && rdbAccessPointMode.isSelected()))
		{
			wifObj.setEnabled(false);
			wifObj5g.setEnabled(false);
		}
		else
		{
			if (dualWiFiFlag == 1)
			{
				wifObj.setEnabled(true);
				wifObj5g.setEnabled(false);
			}
			else if (dualWiFiFlag == 2)
			{
				wifObj.setEnabled(false);
				wifObj5g.setEnabled(true);
			}
			else if (dualWiFiFlag == 3)
			{
				wifObj.setEnabled(true);
				wifObj5g.setEnabled(true);
			}
		}
		
		/////////////////////////////////////////////
		// In AP mode, put the enabled radios into an internal bridge interface,
		// reusing the number of an existing internal bridge that holds either radio.
		
		if (isAPMode)
		{
			// locate an existing internal bridge interface holding either radio
			InterfaceObj oldBridgeIntfObj = null;
			// The first AP-internal bridge holding either radio wins. Its number is reused below,
			// so the rebuilt bridge keeps its old interface number.
			for (int i=0; i<intfs.length;i++)
			{
				BridgeIfObj bifObj = intfs[i].getBridgeIfObj();
				
				if (bifObj != null && 
					bifObj.getApInternal() && 
					(bifObj.hasInterfaceByIfDevName(wifObj.getIfDevName()) || 
					 bifObj.hasInterfaceByIfDevName(wifObj5g.getIfDevName())))
				{
					oldBridgeIntfObj = intfs[i];
					break;
				}
			}
			
			// Any stored entry matching the 5G copy is deleted when an old bridge exists; the copy
			// is put again at the end of this method.
			if (oldBridgeIntfObj != null)
			{
				propManager.delProp(intfObj5g);
			}
			
			// Add the bridge interface for the enabled radios
			if (!wifObj.getIfProp().equals(ConfigConst.IF_PROP_BRIDGE) &&
				!wifObj.getIfProp().equals(ConfigConst.IF_PROP_VLAN) &&
				!wifObj.getIfProp().equals(ConfigConst.IF_PROP_DISABLED) &&
				(wifObj.getEnabled() || wifObj5g.getEnabled()))
			{
				int bridgeIfNum = ConfigUtils.getNextAvailabeBridgeIfNum(propManager);
				
				if (oldBridgeIntfObj != null)
				{
					bridgeIfNum = oldBridgeIntfObj.getBridgeIfObj().getIfNum();
				}
				
				String bridgeIfName = ConfigUtils.trimDualWifiInterfaceName(intfObj.getName());
				
				BridgeIfObj bifObj = new BridgeIfObj();
				bifObj.setName(bridgeIfName);
				bifObj.setSecurityZone(wifObj.getIfProp());
				bifObj.setIfNum(bridgeIfNum);
				bifObj.setIfDevName("br" + bridgeIfNum);
				bifObj.setApInternal(true);
				bifObj.setDHCPServer(wifObj.getDHCPserverObj());

				// Only enabled radios become bridge members.
				if (wifObj.isEnable())
					bifObj.addMember(new BridgeIfObj.MemberEntry(wifObj.getIfNum(), wifObj.getIfDevName()));
				
				if (wifObj5g.isEnable())
					bifObj.addMember(new BridgeIfObj.MemberEntry(wifObj5g.getIfNum(), wifObj5g.getIfDevName()));
				
				bifObj.clearSecIPList();
					
				InterfaceObj newBridgeIntfObj = new InterfaceObj(bridgeIfName, "", false);
				newBridgeIntfObj.setMulticastIfObj(new MulticastIfObj());
				newBridgeIntfObj.setEnableDnsForward(true);
				newBridgeIntfObj.setDNSWatchVal(2);
				newBridgeIntfObj.setEnableNetflow(0);
				newBridgeIntfObj.setEnableGarp(false);
				InterfaceObj.Item item = new InterfaceObj.Item();
				item.setType("Bridge");
				item.setItemObj(bifObj);
				newBridgeIntfObj.addItem(item);
				
				propManager.putProp(newBridgeIntfObj);
				
				// Move both radios into the bridge zone and clear their IP settings.
				wifObj.setIfProp(ConfigConst.IF_PROP_BRIDGE);
				wifObj5g.setIfProp(ConfigConst.IF_PROP_BRIDGE);

				wifObj.setDHCPserverObj(new DHCPserverObj());
				wifObj.setIP(null);
				wifObj.setNetmask(null);
				wifObj5g.setDHCPserverObj(new DHCPserverObj());
				wifObj5g.setIP(null);
				wifObj5g.setNetmask(null);
			}
		}
		/////////////////////////////////////////////
		
		propManager.putProp(intfObj);
		propManager.putProp(intfObj5g);
	}
	
	/**
	 * For each bridge that has any access point member (index 0-2), every AP member is dropped and
	 * the others are kept as clones. Each referenced AP is then added once, with its 2.4G dev, its
	 * 5G dev or both, according to band flag 1, 2 or 3. Bridges with no AP member stay untouched.
	 */
	private void syncDualWifiIntfInBridgeMemberList()
	{
		BridgeIfObj bridgeifObj = null;
		for (Iterator<BridgeIfObj> iter=clonedBridgeList.iterator(); iter.hasNext();)
		{
			bridgeifObj = iter.next();
			
			ArrayList<InterfaceObj> toBeAddedList = new ArrayList<InterfaceObj>();
			
			// only add the wireless(after dual-wifi is separated) interfaces to members
			BridgeIfObj.MemberEntry[] membersIn9 = bridgeifObj.getMembers();
			if (membersIn9 != null && membersIn9.length > 0)
			{
				for (int i=0; i<membersIn9.length; i++)
				{
					int apIdx = ConfigUtils.getAccessPointIndexByIfDevName(membersIn9[i].getIfDevName());
					
					if (apIdx == 0 && !toBeAddedList.contains(clonedWirelessAccPt1IntfObj))
					{
						toBeAddedList.add(clonedWirelessAccPt1IntfObj);
					}
					else if (apIdx == 1 &&  !toBeAddedList.contains(clonedWirelessAccPt2IntfObj))
					{
						toBeAddedList.add(clonedWirelessAccPt2IntfObj);
					}
					else if (apIdx == 2 &&  !toBeAddedList.contains(clonedWirelessAccPt3IntfObj))
					{
						toBeAddedList.add(clonedWirelessAccPt3IntfObj);
					}
				}
			}
			
			if (toBeAddedList.size() > 0)
			{
				// First clear all wireless(after dual-wifi is separated) interface members.
				ArrayList<BridgeIfObj.MemberEntry> memberList = bridgeifObj.getMemberList();
				ArrayList<BridgeIfObj.MemberEntry> newExpostWirelessMemberList = new ArrayList<BridgeIfObj.MemberEntry>();
				BridgeIfObj.MemberEntry member = null;
				for (Iterator<BridgeIfObj.MemberEntry> iter1=memberList.iterator(); iter1.hasNext();)
				{
					member = (BridgeIfObj.MemberEntry)iter1.next();
					int apIdx2 = ConfigUtils.getAccessPointIndexByIfDevName(member.getIfDevName());
					if (apIdx2 == -1)
					{
						newExpostWirelessMemberList.add((BridgeIfObj.MemberEntry)member.clone());
					}
				}

				// then add back
				for (Iterator<InterfaceObj> iter2=toBeAddedList.iterator(); iter2.hasNext();)
				{
					InterfaceObj indobj = (InterfaceObj)iter2.next(); 
					
					WirelessIfObj wifobj = indobj.getWirelessIfObj();
					
					int dualWiFiFlag = wifobj.getDualWifiBandFlag();
					String wifiDevName = wifobj.getIfDevName();
					int wifiIfNum = ConfigUtils.extractIfNumFromIfDevName(wifiDevName, null); 
					String wifiDevName5g = ConfigConst.DUAL_RADIO_WIFI_INTF_DEV_NAME_MAP.get(wifiDevName);
					int wifiIfNum5g = ConfigUtils.extractIfNumFromIfDevName(wifiDevName5g, null);
					
					if (dualWiFiFlag == 1)
					{
						newExpostWirelessMemberList.add(new BridgeIfObj.MemberEntry(wifiIfNum, wifiDevName));
					}
					else if (dualWiFiFlag == 2)
					{
						newExpostWirelessMemberList.add(new BridgeIfObj.MemberEntry(wifiIfNum5g, wifiDevName5g));
					}
					else if (dualWiFiFlag == 3)
					{
						newExpostWirelessMemberList.add(new BridgeIfObj.MemberEntry(wifiIfNum, wifiDevName));
						newExpostWirelessMemberList.add(new BridgeIfObj.MemberEntry(wifiIfNum5g, wifiDevName5g));
					}
				}

				bridgeifObj.clearMembers();
				// Members are ordered by MemberEntry's natural ordering.
				Collections.sort(newExpostWirelessMemberList);
				BridgeIfObj.MemberEntry[] newExpostWirelessMembers = (BridgeIfObj.MemberEntry[])newExpostWirelessMemberList.toArray(new BridgeIfObj.MemberEntry[0]);
				bridgeifObj.setMembers(newExpostWirelessMembers);
			}
		} // end for bridges
	}
	
	/**
	 * This works like the bridge sync, but it keeps each AP's tagged flag from its first matching
	 * member and gives it to both radios. The result is not sorted.
	 */
	private void syncDualWifiIntfInVlanMemberList()
	{
		VLANIfObj vlanifObj = null;
		for (Iterator<VLANIfObj> iter=clonedVlanList.iterator(); iter.hasNext();)
		{
			vlanifObj = iter.next();
			
			ArrayList<InterfaceObj> toBeAddedList = new ArrayList<InterfaceObj>();
			boolean tagged1 = false, tagged2 = false, tagged3 = false;
			VLANIfObj.MemberEntry[] membersIn9 = vlanifObj.getMembers();
			if (membersIn9 != null && membersIn9.length > 0)
			{
				for (int i=0; i<membersIn9.length; i++)
				{
					int apIdx = ConfigUtils.getAccessPointIndexByIfDevName(membersIn9[i].getIfDevName());
					
					if (apIdx == 0 && !toBeAddedList.contains(clonedWirelessAccPt1IntfObj))
					{
						toBeAddedList.add(clonedWirelessAccPt1IntfObj);
						tagged1 = membersIn9[i].getTagged();
					}
					else if (apIdx == 1 &&  !toBeAddedList.contains(clonedWirelessAccPt2IntfObj))
					{
						toBeAddedList.add(clonedWirelessAccPt2IntfObj);
						tagged2 = membersIn9[i].getTagged();
					}
					else if (apIdx == 2 &&  !toBeAddedList.contains(clonedWirelessAccPt3IntfObj))
					{
						toBeAddedList.add(clonedWirelessAccPt3IntfObj);
						tagged3 = membersIn9[i].getTagged();
					}
				}
			}
			
			if (toBeAddedList.size() > 0)
			{
				// First clear all wireless(after dual-wifi is separated) interface members.
				ArrayList<VLANIfObj.MemberEntry> memberList = vlanifObj.getMemberList();
				ArrayList<VLANIfObj.MemberEntry> newExpostWirelessMemberList = new ArrayList<VLANIfObj.MemberEntry>();
				VLANIfObj.MemberEntry member = null;
				for (Iterator<VLANIfObj.MemberEntry> iter1=memberList.iterator(); iter1.hasNext();)
				{
					member = (VLANIfObj.MemberEntry)iter1.next();
					int apIdx2 = ConfigUtils.getAccessPointIndexByIfDevName(member.getIfDevName());
					if (apIdx2 == -1)
					{
						newExpostWirelessMemberList.add((VLANIfObj.MemberEntry)member.clone());
					}
				}

				// then add back
				for (Iterator<InterfaceObj> iter2=toBeAddedList.iterator(); iter2.hasNext();)
				{
					InterfaceObj indobj = (InterfaceObj)iter2.next(); 
					
					WirelessIfObj wifobj = indobj.getWirelessIfObj();
					
					int dualWiFiFlag = wifobj.getDualWifiBandFlag();
					String wifiDevName = wifobj.getIfDevName();
					int wifiIfNum = ConfigUtils.extractIfNumFromIfDevName(wifiDevName, null); 
					String wifiDevName5g = ConfigConst.DUAL_RADIO_WIFI_INTF_DEV_NAME_MAP.get(wifiDevName);
					int wifiIfNum5g = ConfigUtils.extractIfNumFromIfDevName(wifiDevName5g, null);
					
					// The tagged flag is chosen by the AP index of this interface's own dev name.
					int apIdx = ConfigUtils.getAccessPointIndexByIfDevName(wifiDevName);
					boolean bTagged = false;
					if (apIdx == 0)
					{
						bTagged = tagged1;
					}
					else if (apIdx == 1)
					{
						bTagged = tagged2;
					}
					else if (apIdx == 2)
					{
						bTagged = tagged3;
					}
					
					if (dualWiFiFlag == 1)
					{
						newExpostWirelessMemberList.add(new VLANIfObj.MemberEntry(wifiIfNum, bTagged, wifiDevName));
					}
					else if (dualWiFiFlag == 2)
					{
						newExpostWirelessMemberList.add(new VLANIfObj.MemberEntry(wifiIfNum5g, bTagged, wifiDevName5g));
					}
					else if (dualWiFiFlag == 3)
					{
						newExpostWirelessMemberList.add(new VLANIfObj.MemberEntry(wifiIfNum, bTagged, wifiDevName));
						newExpostWirelessMemberList.add(new VLANIfObj.MemberEntry(wifiIfNum5g, bTagged, wifiDevName5g));
					}
				}

				vlanifObj.clearMembers();
				
				VLANIfObj.MemberEntry[] newExpostWirelessMembers = (VLANIfObj.MemberEntry[])newExpostWirelessMemberList.toArray(new VLANIfObj.MemberEntry[0]);
				vlanifObj.setMembers(newExpostWirelessMembers);
			}
		} // end for VLANs
	}
	
	/**
	 * For each index where both interfaces and their physical wireless objects exist and the new
	 * one is enabled, the old array gets the old and new names, and the new array gets the old and
	 * new physical types. Other rows are left as they are.
	 */
	private void getIntfOldNewNamesTypes(String[][] oldNamesTypes, String[][] newNamesTypes)
	{
		InterfaceObj obj1 = null;
		InterfaceObj obj2 = null;
		for (int i=0; i<newWirelessIntfs.size(); i++)
		{
			obj1 = (InterfaceObj)originalWirelessIntfs.get(i);
			obj2 = (InterfaceObj)newWirelessIntfs.get(i);
			if (obj1 != null && obj2 != null)
			{
				IPhysicalWirelessInterface iwObj1 = obj1.getPhysicalWirelessInterfaceObj();
				IPhysicalWirelessInterface iwObj2 = obj2.getPhysicalWirelessInterfaceObj();
				if (iwObj1 != null && iwObj2 != null)
				{
					if (iwObj2.getEnabled())
					{
						oldNamesTypes[i][0] = obj1.getName();
						newNamesTypes[i][0] = obj1.getPhysicalIntfType();
						oldNamesTypes[i][1] = obj2.getName();
						newNamesTypes[i][1] = obj2.getPhysicalIntfType();
					}
				}
			}
		}
	}
	
	@Override
	public void notifyStart(Object obj)
	{
	
	}
}
