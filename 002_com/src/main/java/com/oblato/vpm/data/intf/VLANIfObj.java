/*
 * Holds the settings of one VLAN interface: name, VLAN ID, security zone, member interfaces with
 * tagged flags, secondary IPs, optional IPv6 data, and two network settings objects, one used when
 * the zone is external and the other otherwise. The zone string (vifProp) decides whether getIP,
 * getNetmask, setIP and setNetmask go to the external object or to the DHCP server object. Static
 * validators check one VLAN, or a whole list, against bridges, link aggregation objects, physical
 * interfaces, alias groups and tunnel names. Each returns a localized error message, or null when
 * the input passes, and stops at the first error. A static initializer sets English message
 * templates first and then replaces them with strings from the resource bundle.
 */
package com.oblato.vpm.data.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class VLANIfObj implements Cloneable, IVirtualNetworkInterface
{
	/**
	 * Shared by the static initializer and initLocalization to log failures while loading message
	 * templates.
	 */
	static Logger logger = Logger.getLogger(VLANIfObj.class);

	static final String resourceFile = "com.oblato.vpm.data.intf.Resource";
	/**
	 * Stays null if WgResourceBundleLoader.getBundle throws; initLocalization is then never
	 * reached.
	 */
	static ResourceBundle res = null;
	/**
	 * resourceDefaults runs before the bundle lookup, so every template has a usable value even if
	 * loading fails. Any Throwable is logged rather than rethrown, so class initialization does
	 * not fail here.
	 */
	static
	{
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * A null curVlan means a new VLAN, so the full vlans array is checked. Otherwise curVlan is
	 * removed by identity (==), so an edited VLAN does not clash with its own name. vlans must not
	 * be null when curVlan is given, because the for-each loop iterates over it.
	 */
	public static String validateVLANName(IPropertyManager propMgr, String name, VLANIfObj curVlan, BridgeIfObj[] bridges, VLANIfObj[] vlans, LAIfObj[] laObjs,
			InterfaceObj[] interfaces, InterfaceObj[] aliasGroups, BovpnTunnelObj[] bovpns, GroupMuvpnInfoObj[] groupVpnInfo)
	{
		if (curVlan == null)
			return ConfigUtils.validateInterfaceName(propMgr, name, bridges, vlans, laObjs, interfaces, aliasGroups, bovpns, groupVpnInfo);

		ArrayList<VLANIfObj> vlanList = new ArrayList<>();
		for (VLANIfObj vlan : vlans)
		{
			if (vlan == curVlan)
				continue;
			vlanList.add(vlan);
		}
		// NULL_VLAN_ARRAY is empty, so toArray allocates a new array of the right size and the
		// shared constant is never written to.
		return ConfigUtils.validateInterfaceName(propMgr, name, bridges, vlanList.toArray(NULL_VLAN_ARRAY), laObjs, interfaces, aliasGroups, bovpns,
				groupVpnInfo);
	}

	/**
	 * Checks the range first, then duplicates, and reports the first clash found. For example, 0
	 * or 4095 yields IDRange formatted with (id, 1, 4094). If another VLAN already uses 10, the
	 * result is IDVLAN with 10 and that VLAN's name. A null vlans array skips the duplicate scan.
	 */
	public static String validateVLANID(int vlanID, VLANIfObj curVlan, VLANIfObj[] vlans)
	{
		if (vlanID < MIN_VLAN_ID || vlanID > MAX_VLAN_ID)
		{
			Object[] args =
			{
					vlanID, MIN_VLAN_ID, MAX_VLAN_ID
			};
			return MessageFormat.format(IDRange, args);
		}

		if (vlans != null)
		{
			for (int i = 0; i < vlans.length; i++)
			{
				if (vlans[i] == curVlan)
					continue;
				if (vlanID == vlans[i].getVlanID())
				{
					Object[] args =
					{
							vlanID, vlans[i].getName()
					};
					return MessageFormat.format(IDVLAN, args);
				}
			}
		}

		return null;
	}

	/**
	 * A null dhcpObj returns the DHCPObject message at once. curVlan is removed by identity only
	 * when both curVlan and vlans are given; otherwise vlans is passed through unchanged, even
	 * when null, as validVLANList passes it.
	 */
	public static String validateVLANDHCPConfig(DHCPserverObj dhcpObj, SecIPObj[] secIPList, VLANIfObj curVlan, BridgeIfObj[] bridges, VLANIfObj[] vlans,
			LAIfObj[] laObjs, InterfaceObj[] interfaces, InterfaceObj composite, boolean checkLimit)
	{
		String strError = null;

		if (dhcpObj == null)
			return DHCPObject;
		if (curVlan != null && vlans != null)
		{
			ArrayList<VLANIfObj> tmpVlans = new ArrayList<>();
			for (int i = 0; i < vlans.length; i++)
			{
				if (vlans[i] == curVlan)
					continue;
				tmpVlans.add(vlans[i]);
			}
			strError = dhcpObj.validateDHCPConfig(bridges, tmpVlans.toArray(new VLANIfObj[0]), laObjs, interfaces, composite, secIPList, checkLimit);
		}
		else
			strError = dhcpObj.validateDHCPConfig(bridges, vlans, laObjs, interfaces, composite, secIPList, checkLimit);

		return strError;
	}

	/**
	 * Same as the overload below with checkLimit set to true.
	 */
	public static String validateVLANExternalConfig(ExternalIfObj externalObj, VLANIfObj curVlan, BridgeIfObj[] bridges, VLANIfObj[] vlans, LAIfObj[] laObjs,
			InterfaceObj[] interfaces)
	{
		return validateVLANExternalConfig(externalObj, curVlan, bridges, vlans, laObjs, interfaces, true);
	}

	/**
	 * Follows the same pattern as validateVLANDHCPConfig. A null externalObj returns
	 * nullNetworkObj, and curVlan is dropped from the VLAN array by identity before
	 * ExternalIfObj.validateExternalConfig is called.
	 */
	public static String validateVLANExternalConfig(ExternalIfObj externalObj, VLANIfObj curVlan, BridgeIfObj[] bridges, VLANIfObj[] vlans, LAIfObj[] laObjs,
			InterfaceObj[] interfaces, boolean checkLimit)
	{
		String strError = null;

		if (externalObj == null)
			return nullNetworkObj;
		if (curVlan != null && vlans != null)
		{
			ArrayList<VLANIfObj> tmpVlans = new ArrayList<>();
			for (int i = 0; i < vlans.length; i++)
			{
				if (vlans[i] == curVlan)
					continue;
				tmpVlans.add(vlans[i]);
			}
			strError = externalObj.validateExternalConfig(tmpVlans.toArray(new VLANIfObj[0]), bridges, laObjs, interfaces, null, checkLimit);
		}
		else
			strError = externalObj.validateExternalConfig(vlans, bridges, laObjs, interfaces, null, checkLimit);

		return strError;
	}

	/**
	 * Rejects null by returning false. The add runs while holding the lock of the current list
	 * instance, the same lock getSecIPs takes.
	 */
	public boolean addSecIP(SecIPObj s)
	{
		if (s == null)
			return false;

		synchronized (secIPList)
		{
			return secIPList.add(s);
		}
	}

	/**
	 * Returns the live list, not a copy, so changes made by callers change this VLAN.
	 */
	public List<SecIPObj> getSecIPList()
	{
		return secIPList;
	}

	/**
	 * A null argument becomes an empty list, so secIPList is never null; getSecondaryString, clone
	 * and validateVLAN iterate over it without a null check. A non-null list is stored as given
	 * and stays shared with the caller.
	 */
	public void setSecIPList(ArrayList<SecIPObj> secIPList)
	{
		if (secIPList == null)
			this.secIPList = new ArrayList<>();
		else
			this.secIPList = secIPList;
	}

	public void clearSecIPList()
	{
		secIPList.clear();
	}

	/**
	 * Builds a snapshot array under the list's lock; later list changes do not reach the returned
	 * array.
	 */
	@Override
	public SecIPObj[] getSecIPs()
	{
		synchronized (secIPList)
		{
			return secIPList.toArray(new SecIPObj[0]);
		}
	}

	public String getSecondaryString()
	{
		String strReturn = null;

		for (SecIPObj s : secIPList)
		{
			if (strReturn == null)
				strReturn = s.getIPWithSlash();
			else
				strReturn += ", " + s.getIPWithSlash();
		}

		return strReturn == null ? "" : strReturn;
	}

	/**
	 * Checks in this order: name, ID, zone-specific network settings, then members. The first
	 * error is returned. vifProp is never null (see setVifProp), so equals is called on it
	 * directly.
	 */
	public static String validVLANIfObj(IPropertyManager propMgr, VLANIfObj vlan, BridgeIfObj[] bridges, VLANIfObj[] vlans, LAIfObj[] laObjs,
			InterfaceObj[] interfaces, InterfaceObj[] aliasGroups, BovpnTunnelObj[] bovpns, GroupMuvpnInfoObj[] groupVpnInfo, boolean checkDhcpLimit)
	{
		if (vlan == null)
			return nullObject;

		String strError = validateVLANName(propMgr, vlan.getName(), vlan, bridges, vlans, laObjs, interfaces, aliasGroups, bovpns, groupVpnInfo);
		if (strError != null)
			return strError;

		strError = validateVLANID(vlan.getVlanID(), vlan, vlans);
		if (strError != null)
			return strError;

		if (vlan.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL))
		{
			strError = validateVLANExternalConfig(vlan.getExternalIfObj(), vlan, bridges, vlans, laObjs, interfaces);
			if (strError != null)
				return strError;
			// Validate external members
			HashMap<String, String> ifDevName2IfName = buildIfDevNameIntfNameMap(interfaces, laObjs);
			// The member-tag rules for external VLANs apply only when
			// ConfigUtils.isOSCompat_12_6_plus returns false.
			if (!ConfigUtils.isOSCompat_12_6_plus(propMgr))
			{
				strError = validateMembersOfExternalVLAN(vlan, ifDevName2IfName);
				if (strError != null)
					return strError;
			}
		}
		else
		{
			// Any zone other than external is validated as a DHCP server configuration, including
			// the secondary IPs, with no composite interface.
			strError = validateVLANDHCPConfig(vlan.getDHCPServer(), vlan.getSecIPs(), vlan, bridges, vlans, laObjs, interfaces, null, checkDhcpLimit);
			if (strError != null)
				return strError;
		}

		MemberEntry members[] = vlan.getMembers();
		// A VLAN with no member interfaces is rejected with the taggedUntagged message.
		if (members == null || members.length == 0)
		{
			return taggedUntagged;
		}
		return null;
	}

	/**
	 * Validates a whole VLAN list in array order. A VLAN's name, ID, IP and network are recorded
	 * only after its own checks pass, so a duplicate is reported at its second occurrence and
	 * names the first holder. Returns null for a null list or when every VLAN passes.
	 */
	public static String validVLANList(VLANIfObj[] vlans, BridgeIfObj[] bridges, LAIfObj[] laObjs, InterfaceObj[] interfaces, InterfaceObj[] aliasGroups,
			InterfaceObj composite, BovpnTunnelObj[] bovpns, GroupMuvpnInfoObj[] groupVpnInfo, boolean checkLimit, boolean validateExtMember)
	{
		if (vlans == null)
			return null;

		String strError = null;

		// Only a capacity hint: 20 slots plus one per VLAN.
		int numObj = 20;
		if (vlans != null)
			numObj += vlans.length;
		// Names already taken by non-VLAN objects, keyed by exact, case-sensitive name. The value
		// is the text placed in the name1 message.
		Hashtable<String, String> occupiedTable = new Hashtable<>(numObj);

		if (bridges != null)
		{
			for (BridgeIfObj b : bridges)
				occupiedTable.put(b.getName(), "the bridge interface, " + b.getName());
		}

		if (laObjs != null)
		{
			for (LAIfObj a : laObjs)
				occupiedTable.put(a.getName(), "the Link Aggregation interface, " + a.getName());
		}

		if (interfaces != null)
		{
			for (int i = 0; i < interfaces.length; i++)
			{
				IPhysicalWirelessInterface pwi = interfaces[i].getPhysicalWirelessInterfaceObj();
				String strIfNum = "";
				if (pwi != null)
				{
					String ifProp = pwi.getIfProp();
					// Physical entries whose property is bridge, VLAN or LA are skipped, because
					// those names are covered by the bridge and LA arrays or by the VLAN list
					// itself. Interfaces with no physical-wireless object are still recorded, with
					// an empty number.
					if (ifProp.equals(ConfigConst.IF_PROP_BRIDGE) || ifProp.equals(ConfigConst.IF_PROP_VLAN) || ifProp.equals(ConfigConst.IF_PROP_LA))
						continue;
					strIfNum = String.valueOf(pwi.getIfNum());
				}
				occupiedTable.put(interfaces[i].getName(), "the interface, " + strIfNum);
			}
		}

		if (aliasGroups != null)
		{
			for (int i = 0; i < aliasGroups.length; i++)
			{
				InterfaceObj ag = aliasGroups[i];
				// Only alias groups backed by neither a physical-wireless interface nor a VLAN
				// count as separate names.
				if (ag.getPhysicalWirelessInterfaceObj() != null || ag.getVLANIfObj() != null)
					continue;
				occupiedTable.put(ag.getName(), "the existing alias group, " + ag.getName());
			}
		}

		// Tunnel and group names are stored lowercased, and VLAN names are lowercased before
		// lookup, so a VLAN named "Office" clashes with a tunnel named "office". Other names clash
		// only on an exact match.
		Hashtable<String, String> occupiedTunnels = new Hashtable<>();
		if (bovpns != null)
		{
			for (BovpnTunnelObj tunnel : bovpns)
			{
				String tunnelname = tunnel.getName();
				if (tunnelname != null)
					occupiedTunnels.put(tunnelname.toLowerCase(), "the BOVPN tunnel, " + tunnelname);
			}
		}

		if (groupVpnInfo != null)
		{
			for (GroupMuvpnInfoObj group : groupVpnInfo)
			{
				String groupname = group.getName();
				if (groupname != null)
					occupiedTunnels.put(groupname.toLowerCase(), "the Mobile VPN with IPSec group, " + groupname);
			}
		}

		// These tables track only the VLANs in this list, keyed by name, ID string, IP with
		// prefix, IPv4 network value and IPv6 network prefix.
		numObj = vlans.length;
		Hashtable<String, String> nameTable = new Hashtable<>(numObj);
		Hashtable<String, String> vlanIDTable = new Hashtable<>(numObj);
		Hashtable<String, String> ipTable = new Hashtable<>(numObj);
		Hashtable<String, String> subnetTable = new Hashtable<>(numObj);
		Hashtable<String, String> ipv6SubnetTable = new Hashtable<>(numObj);

		HashMap<String, String> ifDevName2IfName = buildIfDevNameIntfNameMap(interfaces, laObjs);

		for (int i = 0; i < vlans.length; i++)
		{
			VLANIfObj vlan = vlans[i];

			String vname = vlan.getName();
			// Name syntax is checked before any clash lookup, so a badly formed name is reported
			// even if it is also taken.
			strError = ConfigUtils.validateObjectName(vname, false);
			if (strError != null)
				return strError;
			String occupied = occupiedTable.get(vname);
			Object[] args =
			{
					vname, occupied
			};

			if (occupied != null)
				return MessageFormat.format(name1, args);
			// Later VLANs with the same name are reported as used by "the VLAN interface with the
			// id N".
			occupiedTable.put(vname, "the VLAN interface with the id " + String.valueOf(vlan.getVlanID()));

			String occupiedTunnel = occupiedTunnels.get(vname.toLowerCase());
			if (occupiedTunnel != null)
				return MessageFormat.format(name1, vname, occupiedTunnel);

			int vid = vlan.getVlanID();
			Object[] vid_args =
			{
					vid, MIN_VLAN_ID, MAX_VLAN_ID
			};
			// Uses the VLANRange template, which has wording different from IDRange in
			// validateVLANID.
			if (vid < MIN_VLAN_ID || vid > MAX_VLAN_ID)
				return MessageFormat.format(VLANRange, vid_args);

			String vidStr = String.valueOf(vid);
			// IDs are keyed as strings. For example, if two VLANs both use 10, the second returns
			// VLANID formatted with "10" and "the VLAN interface, <first VLAN name>".
			occupied = vlanIDTable.get(vidStr);
			Object[] args3 =
			{
					vidStr, occupied
			};
			if (occupied != null)
				return MessageFormat.format(VLANID, args3);
			vlanIDTable.put(vidStr, "the VLAN interface, " + vname);

			if (vlan.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL))
			{
				// Passes null for the VLAN array, so no other VLANs reach the per-VLAN settings
				// check; clashes between VLANs are caught by this loop's own tables.
				strError = validateVLANExternalConfig(vlan.getExternalIfObj(), vlan, bridges, null, laObjs, interfaces, checkLimit);
				if (strError != null)
					return strError;
				// Here the member-tag rule depends on the caller's validateExtMember flag, while
				// validVLANIfObj uses the OS compatibility check.
				if (validateExtMember)
				{
					strError = validateMembersOfExternalVLAN(vlan, ifDevName2IfName);
					if (strError != null)
						return strError;
				}
			}
			else
			{
				// Non-external VLANs pass checkLimit and the caller's composite interface into the
				// DHCP server check.
				strError = validateVLANDHCPConfig(vlan.getDHCPServer(), vlan.getSecIPs(), vlan, bridges, null, laObjs, interfaces, composite, checkLimit);
				if (strError != null)
					return strError;
			}

			if (vlan.getIP().isEmpty() || vlan.getIP().equals("0.0.0.0"))
				continue;
			// Keyed by the address-with-prefix string, so an exact repeat of the same address and
			// prefix is reported here. The network check below compares network values.
			String ipStr = vlan.getIPWithSlash();
			occupied = ipTable.get(ipStr);
			Object[] args2 =
			{
					ipStr, occupied
			};
			if (occupied != null)
				return MessageFormat.format(VLANInterface, args2);
			ipTable.put(ipStr, vname);

			// An IpHelperException anywhere in this block skips the remaining network checks for
			// this VLAN only; the loop goes on to the next VLAN.
			try
			{
				// The network value comes from IpHelper using the IPv4 address and netmask. VLANs
				// that produce the same value are reported with subnetVLAN, naming the first VLAN.
				int net = IpHelper.getNetwork(IpHelper.toInt(vlan.getIP()), IpHelper.toInt(vlan.getNetmask()));
				String network = String.valueOf(net);
				occupied = subnetTable.get(network);
				if (occupied != null)
					return MessageFormat.format(subnetVLAN, ipStr, occupied);
				subnetTable.put(network, vname);

				IPv6IfObj ipv6IfObj = vlan.getIpv6IfObj();
				if (ipv6IfObj != null)
				{

					// Each static IPv6 address is reduced to its network prefix. A prefix repeated
					// within the same VLAN is allowed because the stored owner equals vname. A
					// clash with another VLAN reports all of this VLAN's IPv6 addresses.
					for (StaticAddr6Obj vObj : ipv6IfObj.getStaticAddr6List())
					{
						String network6 = IpHelper.getIPv6NetworkAddr(vObj.getIP6Addr());
						occupied = ipv6SubnetTable.get(network6);
						if (occupied != null && !occupied.equals(vname))
							return MessageFormat.format(subnetVLAN, ipv6IfObj.getIPv6Addrs(""), occupied);
						ipv6SubnetTable.put(network6, vname);
					}
				}
			}
			catch (IpHelperException e)
			{
				// an unparsable address skips the subnet checks
			}
		}
		// Reaching this line means every VLAN passed, since each non-null error returned earlier;
		// strError is null here.
		return strError;
	}

	/**
	 * Maps device names to display names. LA entries are added after physical ones and override
	 * them on the same device name. A null array is skipped.
	 */
	private static HashMap<String, String> buildIfDevNameIntfNameMap(InterfaceObj[] interfaces, LAIfObj[] laObjs)
	{
		HashMap<String, String> ifDevName2IfName = new HashMap<>();

		if (interfaces != null)
		{
			for (InterfaceObj intf : interfaces)
			{
				IPhysicalWirelessInterface pwi = intf.getPhysicalWirelessInterfaceObj();
				// Only interfaces with a physical-wireless object are mapped; others have no
				// device name to look up.
				if (pwi != null)
					ifDevName2IfName.put(pwi.getIfDevName(), intf.getName());
			}
		}

		if (laObjs != null)
		{
			for (LAIfObj lao : laObjs)
				ifDevName2IfName.put(lao.getIfDevName(), lao.getName());
		}

		return ifDevName2IfName;
	}

	/**
	 * Every member of an external VLAN must be tagged, and there may be at most one. The first
	 * untagged member found, in getMembers order, ends the check. Otherwise all tagged names are
	 * joined; for example, two tagged members give externalTooManyMembers listing "A, B". No
	 * members returns null here; callers handle the empty case. A device missing from the map is
	 * shown by its raw device name.
	 */
	private static String validateMembersOfExternalVLAN(VLANIfObj curVlan, HashMap<String, String> ifDevName2IfName)
	{
		int tagged = 0;
		String strTagged = null;
		MemberEntry[] members = curVlan.getMembers();

		for (int i = 0; i < members.length; i++)
		{
			String ifDevName = members[i].getIfDevName();
			String intfName = ifDevName2IfName.get(ifDevName);
			if (intfName == null)
				intfName = ifDevName;

			if (!members[i].getTagged())
				return MessageFormat.format(externalUntaggedMember, curVlan.vlanID, intfName);

			tagged++;
			if (strTagged == null)
				strTagged = intfName;
			else
				strTagged += ", " + intfName;
		}

		if (tagged > 1)
			return MessageFormat.format(externalTooManyMembers, curVlan.vlanID, strTagged);

		return null;
	}

	/**
	 * Returns the lowest ID from 1 to 4094 that no VLAN uses, scanning the whole array for each
	 * candidate. For example, IDs {1, 2, 4} give 3. A null array gives 1, and so does an array
	 * where every ID is in use.
	 */
	public static int getNewID(VLANIfObj[] vlans)
	{
		if (vlans == null)
			return MIN_VLAN_ID;
		int id = MIN_VLAN_ID;
		for (int i = id; i <= MAX_VLAN_ID; i++)
		{
			int j;
			boolean exist = false;
			for (j = 0; j < vlans.length; j++)
			{
				if (vlans[j].getVlanID() == i)
				{
					exist = true;
					break;
				}
			}
			if (!exist)
			{
				// find a new id.
				return i;
			}

		}
		return id;
	}

	/**
	 * The raw list is cast to VLANIfObj elements, so any other element type throws
	 * ClassCastException during iteration. Returns the first exact, case-sensitive name match, or
	 * null.
	 */
	public static VLANIfObj getVLANByName(String name, ArrayList vlans)
	{
		if (name == null || vlans == null)
			return null;

		for (VLANIfObj vlan : (ArrayList<VLANIfObj>) vlans)
		{
			if (name.equals(vlan.getName()))
				return vlan;
		}

		return null;
	}

	/**
	 * Returns the first VLAN in list order that has the device as a member with tagged set to
	 * false.
	 */
	public static VLANIfObj getUntaggedVLANForInterfaceByIfDevName(String ifDevName, ArrayList vlans)
	{
		if (ifDevName == null || vlans == null)
			return null;

		for (VLANIfObj vlan : (ArrayList<VLANIfObj>) vlans)
			if (vlan.hasInterfaceByIfDevName(ifDevName) && !vlan.isTaggedInterfaceByIfDevName(ifDevName))
				return vlan;

		return null;
	}

	/**
	 * Array version of the method above, with the same first-match rule.
	 */
	public static VLANIfObj getUntaggedVLANForInterfaceByIfDevName(String ifDevName, VLANIfObj[] vlans)
	{
	    if (ifDevName == null || vlans == null)
            return null;

	    for (int i = 0; i < vlans.length; i++)
        {
            VLANIfObj vlan = vlans[i];
            if (vlan.hasInterfaceByIfDevName(ifDevName) && !vlan.isTaggedInterfaceByIfDevName(ifDevName))
                return vlan;
        }
        return null;
	}

	/**
	 * True if any VLAN in the list has a member with this device name, tagged or not.
	 */
	public static boolean isMemberOfVLANByIfDevName(String ifDevName, ArrayList vlans)
	{
		if (ifDevName == null || vlans == null)
			return false;

		for (VLANIfObj vlan : (ArrayList<VLANIfObj>) vlans)
			if (vlan.hasInterfaceByIfDevName(ifDevName))
				return true;

		return false;
	}

	/**
	 * Only VLANs whose zone is external count.
	 */
	public static boolean isMemberOfExternalVLANByIfDevName(String ifDevName, ArrayList vlans)
	{
		if (ifDevName == null || vlans == null)
			return false;

		for (VLANIfObj vlan : (ArrayList<VLANIfObj>) vlans)
			if (vlan.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL) && vlan.hasInterfaceByIfDevName(ifDevName))
				return true;

		return false;
	}

	/**
	 * Stops as soon as a second VLAN containing the device is found.
	 */
	public static boolean isMemberOfMultiVLANByIfDevName(String ifDevName, ArrayList vlans)
	{
		if (ifDevName == null || vlans == null)
			return false;

		int count = 0;
		for (VLANIfObj vlan : (ArrayList<VLANIfObj>) vlans)
		{
			if (vlan.hasInterfaceByIfDevName(ifDevName))
				if (++count > 1)
					return true;
		}
		return count > 1 ? true : false;
	}

	/**
	 * Each VLAN is copied with clone, so the new list shares no VLANIfObj instances with the
	 * original. A null list gives null.
	 */
	public static ArrayList<VLANIfObj> cloneVLANList(ArrayList<VLANIfObj> vlans)
	{
		if (vlans == null)
			return null;
		ArrayList<VLANIfObj> newVlans = new ArrayList<>(vlans.size());
		for (VLANIfObj v : vlans)
		{
			newVlans.add((VLANIfObj) v.clone());
		}
		return newVlans;
	}

	public static void debugPrintVLANList(VLANIfObj[] vlans)
	{
		if (vlans == null)
			return;
		System.out.println("====" + " " + vlans.length + " VLANs " + "====");
		for (int i = 0; i < vlans.length; i++)
		{
			vlans[i].debugPrint();
		}
		System.out.println("");
	}

	/**
	 * External VLANs show the name plus a type label; for example, a Static type gives "name
	 * (address/prefix)". Unknown types show the raw type string. Other zones show the DHCP server
	 * address when serverObj is set.
	 */
	@Override
	public String toString()
	{
		if (vifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
		{
			String type = externalObj.getType();
			switch (type)
			{
				case "DHCP":
					return name + " (" + dhcpClient + ")";
				case "PPPoE":
					return name + " (" + pppoe + ")";
				case "Static":
					return name + " (" + externalObj.getIPWithSlash() + ")";
				default:
					return name + " (" + externalObj.getType() + ")";
			}
		}
		else
		{
			if (serverObj != null)
				return name + " (" + serverObj.getIPWithSlash() + ")";
			else
				return name;
		}
	}

	/**
	 * Overloads rather than overrides Object.equals, so collections and equals(Object) calls still
	 * compare identity. This version matches by exact name.
	 */
	public boolean equals(VLANIfObj vlanIf)
	{
		if (vlanIf == null)
			return false;
		else if (vlanIf == this)
			return true;
		else
			return vlanIf.getName().equals(name);
	}

	/**
	 * The first entry is the default zone for new VLANs (see the vifProp field).
	 */
	public static final String[] SECURITY_ZONES = new String[]
	{
			ConfigConst.IF_PROP_TRUSTED, ConfigConst.IF_PROP_OPTIONAL, ConfigConst.IF_PROP_CUSTOM, ConfigConst.IF_PROP_EXTERNAL
	};

	/**
	 * Inclusive bounds used by validateVLANID, validVLANList and getNewID.
	 */
	public static final int MAX_VLAN_ID = 4094;

	public static final int MIN_VLAN_ID = 1;

	/**
	 * Shared zero-length array used as a toArray template.
	 */
	public static final VLANIfObj[] NULL_VLAN_ARRAY = new VLANIfObj[0];

	@Override
	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		// Null becomes "", so getName never returns null for name checks and comparisons.
		this.name = name == null ? "" : name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getVifProp()
	{
		return vifProp;
	}

	public void setVifProp(String vifProp)
	{
		// Null becomes "", which keeps the many vifProp.equals calls from throwing; an empty zone
		// is treated like any other non-external zone.
		this.vifProp = vifProp == null ? "" : vifProp;
	}

	/**
	 * Interface-level alias for the zone string.
	 */
	public String getIfProp()
	{
		return getVifProp();
	}

	public void setIfProp(String vifProp)
	{
		setVifProp(vifProp);
	}

	public Boolean isDnsForwardingEnabled()
	{
		return m_dnsForwardEnabled;
	}

	public void setDnsForwarding(Boolean enableDnsForwarding)
	{
		m_dnsForwardEnabled = enableDnsForwarding;
	}

	/**
	 * The interface number is the VLAN ID; setIfNum changes vlanID.
	 */
	public int getIfNum()
	{
		return vlanID;
	}

	public void setIfNum(int ifNum)
	{
		this.vlanID = ifNum;
	}

	public String getIfDevName()
	{
		return ifDevName;
	}

	public void setIfDevName(String ifDevName)
	{
		this.ifDevName = ifDevName;
	}

	public int getVlanID()
	{
		return vlanID;
	}

	public void setVlanID(int vlanID)
	{
		this.vlanID = vlanID;
	}

	public boolean getIntraVLANInspection()
	{
		return intraVLANInspection;
	}

	public void setIntraVLANInspection(boolean intraVLANInspection)
	{
		this.intraVLANInspection = intraVLANInspection;
	}

	/**
	 * Reads from externalObj for the external zone and from serverObj for every other zone; the
	 * address held by the unused object is ignored.
	 */
	public String getIP()
	{

		if (vifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
			return externalObj.getIP();
		else
			return serverObj.getIP();
	}

	public String getIPWithSlash()
	{

		if (vifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
			return externalObj.getIPWithSlash();
		else
			return serverObj.getIPWithSlash();
	}

	public void setIP(String IP)
	{
		if (vifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
			externalObj.setIP(IP);
		else
			serverObj.setIP(IP);
	}

	public String getNetmask()
	{
		if (vifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
			return externalObj.getNetmask();
		else
			return serverObj.getNetmask();
	}

	public void setNetmask(String netmask)
	{
		if (vifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
			externalObj.setNetmask(netmask);
		else
			serverObj.setNetmask(netmask);
	}

	public DHCPserverObj getDHCPServer()
	{
		return serverObj;
	}

	public void setDHCPServer(DHCPserverObj server)
	{
		// Null becomes a new default DHCPserverObj, keeping serverObj non-null for getIP and
		// toString.
		serverObj = server == null ? new DHCPserverObj() : server;
	}

	/**
	 * Always uses externalObj, whatever the zone.
	 */
	public String getGateway()
	{
		return externalObj.getGateway();
	}

	public void setGateway(String gateway)
	{
		externalObj.setGateway(gateway);
	}

	public IPv6IfObj getIpv6IfObj()
	{
		return ipv6IfObj;
	}

	public void setIpv6IfObj(IPv6IfObj ipv6IfObj)
	{
		this.ipv6IfObj = ipv6IfObj;
	}

	public String getIpNodeType()
	{
		return ipNodeType;
	}

	public void setIpNodeType(String ipNodeType)
	{
		this.ipNodeType = ipNodeType;
	}

	public void setBridgeProtocolsObj(BridgeProtocolsObj bridgeProtocolsObj)
	{
		this.bridgeProtocolsObj = bridgeProtocolsObj;
	}

	public BridgeProtocolsObj getBridgeProtocolsObj()
	{
		return bridgeProtocolsObj;
	}

	/**
	 * Returns "" when no IPv6 object is set.
	 */
	public String getIPv6AddrStr(String separator)
	{
		String v = "";
		if (ipv6IfObj != null)
			v = ipv6IfObj.getIPv6Addrs(separator);
		return v;
	}

	public ExternalIfObj getExternalIfObj()
	{
		return externalObj;
	}

	public void setExternalIfObj(ExternalIfObj externalObj)
	{
		this.externalObj = externalObj == null ? new ExternalIfObj() : externalObj;
	}

	/**
	 * For example, an external DHCP VLAN shows "<host ID> (DHCP client)", and a non-external VLAN
	 * with a Relay server shows "<address/prefix> (DHCP relay)". Unknown types show the raw type
	 * string after the address.
	 */
	public String getNetworkDisplay()
	{
		String s = "";
		if (vifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
		{
			String type = externalObj.getType();
			if (type.equals("Static"))
			{
				s = externalObj.getIPWithSlash() + " (" + staticIP + ")";
			}
			else if (type.equals("DHCP"))
			{
				s = externalObj.getDhcpHostID() + " (" + dhcpClient + ")";
			}
			else if (type.equals("PPPoE"))
			{
				s = externalObj.getPPPoEUser() + " (" + pppoe + ")";
			}
			else
			{
				s = externalObj.getIPWithSlash() + " (" + type + ")";
			}
		}
		else
		{
			String type = serverObj.getServerType();
			if (type.equals("Disable"))
			{
				s = serverObj.getIPWithSlash() + " (" + dhcpDisabled + ")";
			}
			else if (type.equals("Local"))
			{
				s = serverObj.getIPWithSlash() + " (" + dhcpServer + ")";
			}
			else if (type.equals("Relay"))
			{
				s = serverObj.getIPWithSlash() + " (" + dhcpRelay + ")";
			}
			else
			{
				s = serverObj.getIPWithSlash() + " (" + type + ")";
			}
		}
		return s;
	}

	/**
	 * DHCP, external and bridge protocol objects are cloned, and members are cloned entry by entry
	 * through setMembers. The secondary IP list is a new list holding the same SecIPObj elements.
	 * ipv6IfObj is shared by reference.
	 */
	@Override
	public Object clone()
	{
		VLANIfObj vobj = new VLANIfObj();
		vobj.setVifProp(getVifProp());
		vobj.setIfDevName(getIfDevName());
		vobj.setVlanID(getVlanID());
		vobj.setName(name);
		vobj.setDescription(description);
		vobj.setIntraVLANInspection(intraVLANInspection);
		vobj.setDHCPServer((DHCPserverObj) serverObj.clone());
		vobj.setExternalIfObj((ExternalIfObj) externalObj.clone());
		// ArrayList.clone is shallow, so the SecIPObj elements stay shared between the two VLANs.
		vobj.setSecIPList((ArrayList<SecIPObj>) secIPList.clone());
		vobj.setMembers(this.getMembers());
		vobj.setIpv6IfObj(this.ipv6IfObj);
		vobj.setIpNodeType(ipNodeType);
		vobj.old_name = old_name;
		vobj.setDnsForwarding(isDnsForwardingEnabled());
		BridgeProtocolsObj bridgeProtocolsObj = getBridgeProtocolsObj();
		if (bridgeProtocolsObj != null)
			bridgeProtocolsObj = (BridgeProtocolsObj) bridgeProtocolsObj.clone();
		vobj.setBridgeProtocolsObj(bridgeProtocolsObj);
		vobj.setVlanPCP(isVlanPCP());
		return vobj;
	}

	/**
	 * Returns null when both ifNum and ifDevName are empty or null. An existing member with the
	 * same device name only has its tagged flag updated, and ifNum is ignored. A new member parses
	 * ifNum, so an empty or non-numeric value throws NumberFormatException. tagged must not be
	 * null, since it is unboxed on both paths. An empty device name never matches in getMember, so
	 * each such call appends a new entry.
	 */
	public MemberEntry addMember(String ifNum, Boolean tagged, String ifDevName)
	{
		int iNum;
		ifNum = ifNum == null ? "" : ifNum;
		ifDevName = ifDevName == null ? "" : ifDevName;
		if (ifNum.isEmpty() && ifDevName.isEmpty())
			return null;

		MemberEntry member = getMember(ifDevName);
		if (member == null)
		{
			iNum = Integer.parseInt(ifNum);
			member = new MemberEntry(iNum, tagged.booleanValue(), ifDevName);
			memberList.add(member);
		}
		else
		{
			member.setTagged(tagged);
		}

		return member;
	}

	/**
	 * Also replaces the STP object of an existing member; null gives a default
	 * SpanningTreeProtocolObj.
	 */
	public void addMember(String ifNum, Boolean tagged, String ifDevName, SpanningTreeProtocolObj spanningTreeProtocolObj)
	{
		MemberEntry member = addMember(ifNum, tagged, ifDevName);
		if (member != null)
		{
			if (spanningTreeProtocolObj == null)
				spanningTreeProtocolObj = new SpanningTreeProtocolObj();
			member.setSpanningTreeProtocolObj(spanningTreeProtocolObj);
		}
	}

	/**
	 * Linear search in insertion order; returns the first member with this device name, or null
	 * for a null or empty name.
	 */
	public MemberEntry getMember(String ifDevName)
	{
		if (ifDevName == null || ifDevName.isEmpty())
		{
			return null;
		}

		for (MemberEntry member : memberList)
		{
			if (ifDevName.equals(member.getIfDevName()))
			{
				return member;
			}
		}
		return null;
	}

	/**
	 * Removes only the first matching entry. The index is found first, then removed after the
	 * loop.
	 */
	public void removeMemberByIfDevName(String ifDevName)
	{
		if (ifDevName == null || ifDevName.isEmpty())
		{
			return;
		}

		int foundIdx = -1;
		for (int i = 0; i < memberList.size(); i++)
		{
			String name = memberList.get(i).getIfDevName();
			if (ifDevName.equals(name))
			{
				foundIdx = i;
				break;
			}
		}

		if (foundIdx != -1)
		{
			memberList.remove(foundIdx);
		}
	}

	public void clearMembers()
	{
		memberList.clear();
	}

	public int getMemberCount()
	{
		return memberList.size();
	}

	/**
	 * Live list in insertion order; getMembers is the sorted view.
	 */
	public ArrayList<MemberEntry> getMemberList()
	{
		return memberList;
	}

	/**
	 * Clears this VLAN's members, then adds a clone of each given entry, so later changes to the
	 * source entries do not reach this VLAN. Null leaves the member list empty.
	 */
	public void setMembers(ArrayList<MemberEntry> memberList)
	{
		this.memberList.clear();
		if (memberList == null)
			return;
		for (MemberEntry member : memberList)
			this.memberList.add((MemberEntry) member.clone());
	}

	public void setMembers(MemberEntry[] members)
	{
		this.memberList.clear();
		if (members == null)
			return;
		for (MemberEntry member : members)
			this.memberList.add((MemberEntry) member.clone());
	}

	/**
	 * Returns a sorted array of the same MemberEntry objects, not copies, so changing an element
	 * changes this VLAN. The list itself keeps insertion order. An empty list gives an empty
	 * array, never null.
	 */
	public MemberEntry[] getMembers()
	{
		if (memberList.size() == 0)
			return new MemberEntry[]
				{};
		else
		{
			MemberEntry members[] = memberList.toArray(new MemberEntry[0]);
			Arrays.sort(members, new MyComparator());
			return members;
		}
	}

	/**
	 * Builds HTML with untagged members in bold. For example, tagged eth1 and untagged eth2 give
	 * "<html>eth1, <b>eth2</b></html>". No members gives "".
	 */
	public String getMemberString()
	{
		String strMember = null;
		if (getMemberCount() == 0)
			return "";
		else
		{
			MemberEntry[] members = getMembers();
			for (int i = 0; i < members.length; i++)
			{
				if (strMember == null)
					strMember = "<html>";
				else
					strMember += ", ";

				if (members[i].getTagged())
					strMember += members[i].getIfDevName();
				else
					strMember += "<b>" + members[i].getIfDevName() + "</b>";
			}
			strMember += "</html>";
		}
		return strMember;
	}

	@Override
	public boolean hasInterfaceByIfDevName(String ifDevName)
	{
		if (getMember(ifDevName) != null)
			return true;
		return false;

	}

	/**
	 * Uses the first member with a matching device name; false when none matches or the name is
	 * null or empty.
	 */
	public boolean isTaggedInterfaceByIfDevName(String ifDevName)
	{
		if (ifDevName == null || ifDevName.isEmpty())
		{
			return false;
		}

		for (MemberEntry member : memberList)
		{
			if (ifDevName.equals(member.getIfDevName()))
			{
				return member.getTagged();
			}
		}
		return false;

	}

	/**
	 * Runs the same name, ID and zone checks as validVLANIfObj but does not check members. It also
	 * wraps each secondary IP in a temporary DHCPserverObj so that validateWithOtherInterfaces can
	 * compare it with other interfaces. The external branch calls the overload that always passes
	 * checkLimit as true.
	 */
	public String validateVLAN(IPropertyManager propMgr, VLANIfObj[] vlans, BridgeIfObj[] bridges, LAIfObj[] laObjs, InterfaceObj[] interfaces,
			InterfaceObj[] aliasGroups, BovpnTunnelObj[] bovpns, GroupMuvpnInfoObj[] groupVpnInfo, boolean checkLimit)
	{
		String strError = null;

		strError = validateVLANName(propMgr, name, this, bridges, vlans, laObjs, interfaces, aliasGroups, bovpns, groupVpnInfo);
		if (strError != null)
			return strError;
		strError = validateVLANID(vlanID, this, vlans);
		if (strError != null)
			return strError;

		if (getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL))
		{
			strError = validateVLANExternalConfig(externalObj, this, bridges, vlans, laObjs, interfaces);
			if (strError != null)
				return strError;
		}
		else
		{
			strError = validateVLANDHCPConfig(serverObj, getSecIPs(), this, bridges, vlans, laObjs, interfaces, null, checkLimit);
		}
		if (strError != null)
			return strError;

		for (SecIPObj sec : secIPList)
		{
			DHCPserverObj dhcp = new DHCPserverObj();
			dhcp.setIP(sec.getIP());
			dhcp.setNetmask(sec.getNetMask());
			strError = dhcp.validateWithOtherInterfaces(interfaces, bridges, vlans, laObjs, null, null, false);
			if (strError != null)
			{
				return strError;
			}
		}
		return strError;
	}

	public void debugPrint(Logger tmpLogger)
	{
		// A null logger falls back to the System.out version. In both versions the external
		// settings are printed through ExternalIfObj.debugPrint.
		if (tmpLogger == null)
		{
			debugPrint();
			return;
		}

		tmpLogger.debug("VLANIfObj" + " -");
		tmpLogger.debug("    " + "Name" + ": " + getName());
		tmpLogger.debug("    " + "Description" + ": " + getDescription());
		// IF Num and VLAN ID print the same value, because the interface number is the VLAN ID.
		tmpLogger.debug("    " + "IF Num" + ": " + getVlanID());
		tmpLogger.debug("    " + "IF Dev Name" + ": " + getIfDevName());
		tmpLogger.debug("    " + "VLAN ID" + ": " + getVlanID());
		tmpLogger.debug("    " + "Intra VLAN Inspection" + ": " + getIntraVLANInspection());
		tmpLogger.debug("    " + "Security Zone" + ": " + getVifProp());
		if (getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL))
		{
			getExternalIfObj().debugPrint();
		}
		else
		{
			tmpLogger.debug("    " + "IP" + ": " + getIPWithSlash());
			tmpLogger.debug("    " + "DHCP Server" + ": " + getDHCPServer().getServerType());
		}
		tmpLogger.debug("    " + "Members" + ":");
		tmpLogger.debug("        " + getMemberString());
	}

	public void debugPrint()
	{
		System.out.println("VLANIfObj" + " -");
		System.out.println("    " + "Name" + ": " + getName());
		System.out.println("    " + "Description" + ": " + getDescription());
		System.out.println("    " + "IF Num" + ": " + getVlanID());
		System.out.println("    " + "IF Dev Name" + ": " + getIfDevName());
		System.out.println("    " + "VLAN ID" + ": " + getVlanID());
		System.out.println("    " + "Intra VLAN Inspection" + ": " + getIntraVLANInspection());
		System.out.println("    " + "Security Zone" + ": " + getVifProp());
		if (getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL))
		{
			getExternalIfObj().debugPrint();
		}
		else
		{
			System.out.println("    " + "IP" + ": " + getIPWithSlash());
			System.out.println("    " + "DHCP Server" + ": " + getDHCPServer().getServerType());
		}
		System.out.println("    " + "Members" + ":");
		System.out.println("        " + getMemberString());

		// Only this System.out version prints the PCP flag.
		System.out.println("    " + "VlanPCP" + ": " + isVlanPCP());
	}

	private String name = "";

	public String old_name = "";

	private String description = "";

	/**
	 * Starts in the first SECURITY_ZONES entry, so a new VLAN uses the DHCP server settings until
	 * its zone is set to external.
	 */
	private String vifProp = SECURITY_ZONES[0];

	private String ifDevName = "";

	/**
	 * Defaults to 0, which is below MIN_VLAN_ID, so a VLAN whose ID was never set fails the range
	 * checks.
	 */
	private int vlanID;

	private boolean intraVLANInspection = false;

	/**
	 * Both settings objects always exist and their setters replace null; only the one chosen by
	 * vifProp is read by the IP accessors.
	 */
	private DHCPserverObj serverObj = new DHCPserverObj();

	private ExternalIfObj externalObj = new ExternalIfObj();

	private ArrayList<SecIPObj> secIPList = new ArrayList<>();

	/**
	 * Non-null by default, but its setter accepts null; clone copies it only when it is present.
	 */
	private BridgeProtocolsObj bridgeProtocolsObj = new BridgeProtocolsObj();

	private ArrayList<MemberEntry> memberList = new ArrayList<>();

	private IPv6IfObj ipv6IfObj = null;

	private String ipNodeType = null;

	/**
	 * Boxed and true by default; clone copies it through isDnsForwardingEnabled.
	 */
	private Boolean m_dnsForwardEnabled = true;

	private boolean m_VlanPCP = false;

	// Sort for getMembers().
	// Members whose device name starts with "eth" come first,
	// then members are ordered by interface number.
	private class MyComparator implements Comparator
	{
		@Override
		public int compare(Object obj1, Object obj2)
		{
			MemberEntry entry1 = (MemberEntry) obj1;
			MemberEntry entry2 = (MemberEntry) obj2;

			if (entry1.getIfDevName().startsWith("eth") && !entry2.getIfDevName().startsWith("eth"))
				return -1;

			if (!entry1.getIfDevName().startsWith("eth") && entry2.getIfDevName().startsWith("eth"))
				return 1;

			// After the "eth" prefix rule, members sort by interface number. For example, eth2
			// (2), bond0 (1) and eth0 (0) sort as eth0, eth2, bond0. Equal numbers in the same
			// prefix group compare as 0.
			if (entry1.getIfNum() < entry2.getIfNum())
				return -1;

			if (entry1.getIfNum() == entry2.getIfNum())
				return 0;

			return 1;
		}

		@Override
		public boolean equals(Object obj)
		{
			return true;
		}

	}

	/**
	 * A member interface of a VLAN, identified by device name, with its number, tagged flag and
	 * spanning-tree settings.
	 */
	public static class MemberEntry
	{
		public MemberEntry(int ifDevNum, boolean isTagged, String ifDevName)
		{
			this.ifNum = ifDevNum;
			this.tagged = isTagged;
			this.ifDevName = ifDevName;
			this.spanningTreeProtocolObj = new SpanningTreeProtocolObj();
		}

		/**
		 * Accepts a null STP object; clone replaces null with a default.
		 */
		public MemberEntry(int ifDevNum, boolean isTagged, String ifDevName, SpanningTreeProtocolObj spanningTreeProtocolObj)
		{
			this.ifNum = ifDevNum;
			this.tagged = isTagged;
			this.ifDevName = ifDevName;
			this.spanningTreeProtocolObj = spanningTreeProtocolObj;
		}

		public int getIfNum()
		{
			return ifNum;
		}

		public void setIfNum(int ifDevNum)
		{
			this.ifNum = ifDevNum;
		}

		public boolean getTagged()
		{
			return tagged;
		}

		public void setTagged(boolean isTagged)
		{
			this.tagged = isTagged;
		}

		public String getIfDevName()
		{
			return ifDevName;
		}

		public void setIfDevName(String ifDevName)
		{
			this.ifDevName = ifDevName;
		}

		public void setSpanningTreeProtocolObj(SpanningTreeProtocolObj spanningTreeProtocolObj)
		{
			this.spanningTreeProtocolObj = spanningTreeProtocolObj;
		}

		public SpanningTreeProtocolObj getSpanningTreeProtocolObj()
		{
			return spanningTreeProtocolObj;
		}

		/**
		 * Deep-copies the STP settings, or makes a default STP object when none is set, so the
		 * copy shares no spanning-tree state with the original.
		 */
		@Override
		public Object clone()
		{
			SpanningTreeProtocolObj stp;
			if (spanningTreeProtocolObj != null)
				stp = (SpanningTreeProtocolObj) spanningTreeProtocolObj.clone();
			else
				stp = new SpanningTreeProtocolObj();
			return new MemberEntry(this.getIfNum(), this.getTagged(), this.getIfDevName(), stp);
		}

		/**
		 * -1 until set by a constructor or setIfNum.
		 */
		private int ifNum = -1;

		private boolean tagged = false;

		private String ifDevName = "";

		private SpanningTreeProtocolObj spanningTreeProtocolObj;
	}

	/*
	 * Resource string variables
	 */

	private static String IDRange;
	private static String IDVLAN;
	private static String DHCPObject;
	private static String nullObject;
	private static String taggedUntagged;
	private static String name1;
	private static String VLANRange;
	private static String VLANID;
	private static String memberInterface;
	private static String VLANInterface;
	private static String subnetVLAN;
	private static String dhcpDisabled;
	private static String dhcpServer;
	private static String dhcpRelay;
	private static String staticIP;
	private static String dhcpClient;
	private static String pppoe;
	private static String nullNetworkObj;
	private static String externalUntaggedMember;
	private static String externalTooManyMembers;

	/**
	 * English MessageFormat templates. {0}, {1} and {2} are filled by the validators, for example
	 * the ID, 1 and 4094 for IDRange.
	 */
	private static void resourceDefaults()
	{
		IDRange = "The ID, {0}, is invalid. It must be in the range of ({1}, {2}).";
		IDVLAN = "The ID, {0}, is used by VLAN, {1}";
		DHCPObject = "The DHCP object is empty.";
		nullObject = "Object is null.";
		taggedUntagged = "Must select at lease one interface for Tagged or Untagged data source.";
		name1 = "The name \"{0}\" is used by {1}";
		VLANRange = "The VLAN ID \"{0}\" is not in the range of ({1}, {2}).";
		VLANID = "The VLAN ID \"{0}\" is used by {1}";
		memberInterface = "The VLAN interface, {0} has no member interface.";
		VLANInterface = "The IP address \"{0}\" is used by the VLAN interface, {1}";
		subnetVLAN = "The IP address \"{0}\" is on the same subnet as the VLAN interface, {1}";
		dhcpDisabled = "DHCP disabled";
		dhcpServer = "DHCP server";
		dhcpRelay = "DHCP relay";
		staticIP = "Static IP";
		dhcpClient = "DHCP client";
		pppoe = "PPPoE";
		nullNetworkObj = "The network has not been configured.";
		externalUntaggedMember = "The external VLAN, {0} can not have untagged member interface, {1}.";
		externalTooManyMembers = "The external VLAN, {0} can only have one tagged member. It now has these interfaces: {1}.";

	}

	/**
	 * Each template is looked up under "VLANIfObj.msg." plus its key and replaced only when the
	 * lookup returns non-null. The name1 template uses the key "strName". If a lookup throws, the
	 * remaining templates keep their English defaults.
	 */
	private static void initLocalization()
	{
		try
		{
			String item = "IDRange";
			String value = null;

			value = LocalizeUtils.getResStr(res, "VLANIfObj.msg." + item);
			if (value != null)
				IDRange = value;

			item = "IDVLAN";
			value = LocalizeUtils.getResStr(res, "VLANIfObj.msg." + item);
			if (value != null)
				IDVLAN = value;

			item = "DHCPObject";
			value = LocalizeUtils.getResStr(res, "VLANIfObj.msg." + item);
			if (value != null)
				DHCPObject = value;

			item = "nullObject";
			value = LocalizeUtils.getResStr(res, "VLANIfObj.msg." + item);
			if (value != null)
				nullObject = value;

			item = "taggedUntagged";
			value = LocalizeUtils.getResStr(res, "VLANIfObj.msg." + item);
			if (value != null)
				taggedUntagged = value;

			item = "strName";
			value = LocalizeUtils.getResStr(res, "VLANIfObj.msg." + item);
			if (value != null)
				name1 = value;

			item = "VLANRange";
			value = LocalizeUtils.getResStr(res, "VLANIfObj.msg." + item);
			if (value != null)
				VLANRange = value;

			item = "VLANID";
			value = LocalizeUtils.getResStr(res, "VLANIfObj.msg." + item);
			if (value != null)
				VLANID = value;

			item = "memberInterface";
			value = LocalizeUtils.getResStr(res, "VLANIfObj.msg." + item);
			if (value != null)
				memberInterface = value;

			item = "VLANInterface";
			value = LocalizeUtils.getResStr(res, "VLANIfObj.msg." + item);
			if (value != null)
				VLANInterface = value;

			item = "subnetVLAN";
			value = LocalizeUtils.getResStr(res, "VLANIfObj.msg." + item);
			if (value != null)
				subnetVLAN = value;

			item = "dhcpDisabled";
			value = LocalizeUtils.getResStr(res, "VLANIfObj.msg." + item);
			if (value != null)
				dhcpDisabled = value;

			item = "dhcpServer";
			value = LocalizeUtils.getResStr(res, "VLANIfObj.msg." + item);
			if (value != null)
				dhcpServer = value;

			item = "dhcpRelay";
			value = LocalizeUtils.getResStr(res, "VLANIfObj.msg." + item);
			if (value != null)
				dhcpRelay = value;

			item = "staticIP";
			value = LocalizeUtils.getResStr(res, "VLANIfObj.msg." + item);
			if (value != null)
				staticIP = value;

			item = "dhcpClient";
			value = LocalizeUtils.getResStr(res, "VLANIfObj.msg." + item);
			if (value != null)
				dhcpClient = value;

			item = "pppoe";
			value = LocalizeUtils.getResStr(res, "VLANIfObj.msg." + item);
			if (value != null)
				pppoe = value;

			item = "nullNetworkObj";
			value = LocalizeUtils.getResStr(res, "VLANIfObj.msg." + item);
			if (value != null)
				nullNetworkObj = value;

			item = "externalUntaggedMember";
			value = LocalizeUtils.getResStr(res, "VLANIfObj.msg." + item);
			if (value != null)
				externalUntaggedMember = value;

			item = "externalTooManyMembers";
			value = LocalizeUtils.getResStr(res, "VLANIfObj.msg." + item);
			if (value != null)
				externalTooManyMembers = value;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

	}

	/**
	 * Copied by clone and printed only by the System.out debugPrint.
	 */
	public void setVlanPCP(boolean m_VlanPCP)
	{
		this.m_VlanPCP = m_VlanPCP;
	}

	public boolean isVlanPCP()
	{
		return m_VlanPCP;
	}
};
