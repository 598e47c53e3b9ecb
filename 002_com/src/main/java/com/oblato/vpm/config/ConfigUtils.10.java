package com.oblato.vpm.config;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.RelatedHostObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.Component;
import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ConfigUtils {
	static Logger logger = Logger.getLogger(ConfigUtils.class);
	private static String authGroupStr;
	private static String ipsecActionStr;
	private static String ikePolicyStr;
	public static String usedByHotspotMsg;
	public static String usedByHotspotMsg_11_9;
	public static String usedByMobileSecurityMsg;
	private static String rasUserGroupauthStr;
	private static String cannotEnableMuvpnIkev2Msg;

	/**
	 * Updates the Default IKEv2 Gateway based on the IKE policy settings of mobile IKEv2 gateways.
	 * If there is at least one mobile IKEv2 gateway using "RSA Signature" Auth Method, the
	 * Default IKEv2 Gateway should use it as well.
	 * 
	 * Updates the IKEv2 Shared Settings Auth Method based on the gateway settings.
	 * 
	 * The new IKE policy and IKE action objects are not saved (use clone objects to make modifications prior to calling this method).
	 */
	public static void updateDefaultIkev2Gateway(IPropertyManager propertyManager, IKEPolicyObj newSharedIkePolicy, IKEPolicyGroup newIkePolicyGroup, IKEActionObj ikeActionObj) {
		// Determine if at least one mobile IKEv2 gateway is using certificates
		boolean hasGtwyUsingCert = false;
		boolean hasGtwyUsingPsk = false;
		IKEPolicyGroup[] ikePolicyGroups = (IKEPolicyGroup[])propertyManager.getPropList("ike-policy-group");
		// Without any IKE policy groups the method returns at once, so the shared policy and
		// shared action stay untouched even when a new group is passed in.
		if(ikePolicyGroups == null) {
			return;
		}
		// The array is copied into a list so the new group can be appended without changing the
		// array.
		ArrayList<IKEPolicyGroup> ikePolicyGroupsWithNew = new ArrayList<IKEPolicyGroup>(Arrays.asList(ikePolicyGroups));
		if(newIkePolicyGroup != null) {
			ikePolicyGroupsWithNew.add(newIkePolicyGroup);
		}
		// The new group is checked twice: once in place of a stored group with the same name, and
		// once as the appended entry. This is harmless because the flags are only ever set to
		// true.
		for (IKEPolicyGroup ikePolicyGroup : ikePolicyGroupsWithNew) {
			// Is passed in gateway object newer version?
			if(newIkePolicyGroup != null && ikePolicyGroup.getName().equals(newIkePolicyGroup.getName())) {
				ikePolicyGroup = newIkePolicyGroup;
			}
			if(ikePolicyGroup.getIkeVersion() == 2 && ikePolicyGroup.hasDynamicPeer()) {
				if(ikePolicyGroup.getRsaId() != -1 || ikePolicyGroup.getDsaId() != -1) {
					hasGtwyUsingCert = true;
				}
				if(ikePolicyGroup.getPresharedKey() != null && !ikePolicyGroup.getPresharedKey().isEmpty()) {
					hasGtwyUsingPsk = true;
				}
			}
			// Once both flags are true, no further group can change the outcome.
			if(hasGtwyUsingCert && hasGtwyUsingPsk) {
				break;
			}
		}
		
		// Update shared IKE policy if passed in or retrieve if not passed in (retrieval may return null)
		if(newSharedIkePolicy == null) {
			newSharedIkePolicy = IKEPolicyObj.getIkev2SharedObj(propertyManager);
		}
		if(newSharedIkePolicy != null) {
			// This method updates the shared IKE Policy but does not save it.
			if(hasGtwyUsingCert) {
				// If any mobile IKEv2 gateway uses a certificate, the shared policy gets a fixed
				// cert string and id 1 instead of -1. Otherwise the cert, id and id type are
				// cleared.
				newSharedIkePolicy.setRsaCert("CN=Unused");
				newSharedIkePolicy.setRsaId(1);
				newSharedIkePolicy.setRsaIdType("1");
			} else {
				newSharedIkePolicy.setRsaCert("");
				newSharedIkePolicy.setRsaId(-1);
				newSharedIkePolicy.setRsaIdType(ConfigConst.CERT_LOCAL_ID_TYPE_NONE);
			}
			// Update the PSK
			if(hasGtwyUsingPsk) {
				// An existing shared PSK is kept. A new one is generated only when the current one
				// is empty, so repeated calls do not change the key.
				if(newSharedIkePolicy.getPresharedKey() == null || newSharedIkePolicy.getPresharedKey().isEmpty()) {
					// Pick a random value for the PSK
					newSharedIkePolicy.setPresharedKey(EncryptWrapper.encrypt(Long.toHexString(new SecureRandom().nextLong())));
				}
			} else {
				newSharedIkePolicy.setPresharedKey("");
			}
		}

		// Update shared IKE action if passed in or retrieve if not passed in
		if(ikeActionObj == null) {
			ikeActionObj = IKEActionObj.getIkev2SharedObj(propertyManager);
		}
		// Update the IKE transform authentication method
		String authMethod =  hasGtwyUsingCert ? "RSA Signature" : "Pre-shared Key"; 
		IKEActionObj.IKETransform[] ikeTransforms = ikeActionObj.getIKETransforms();
		for (IKEActionObj.IKETransform ikeTransform : ikeTransforms) {
			ikeTransform.setAuthMethod(authMethod);
		}
	}

	/**
	 * If there are no system parameters or no model is set, SHA2 is assumed to be supported.
	 */
	public static boolean supportsSHA2(IPropertyManager propertyManager) {
		SystemParamsObj systemParamsObj = (SystemParamsObj)propertyManager.getProp("system-parameters", "");
		if(systemParamsObj != null) {
			String model = systemParamsObj.getForModel();
			if(model != null) {
				// a Firebox model
				return ModelInfo.supportsSHA2(model);
			}
		}
		return true;
	}
	public static boolean supportsVpnDefaults120(IPropertyManager propertyManager) {
		// Requires both a version of at least 12.0 and SHA2 support.
		return !isBelowVersion120(propertyManager) && supportsSHA2(propertyManager);
	}
	public static boolean containSHA2InIPSecOrIke(IPropertyManager propertyManager) {
		return containSHA2InIPSecOrIke(propertyManager, new ArrayList<String>());
	}
	// chosenProposalNames is filled with names of predefined P2 proposals that use SHA2 but are not used by any IPSec Action
	public static boolean containSHA2InIPSecOrIke(IPropertyManager propertyManager, ArrayList<String> chosenProposalNames) {
		IKEActionObj[] ikeActionObjs = (IKEActionObj[])propertyManager.getPropList("ike-action");
		if(ikeActionObjs != null) {
			for (IKEActionObj ikeActionObj : ikeActionObjs) {
				IKEActionObj.IKETransform[] trans = ikeActionObj.getIKETransforms();
				for (IKEActionObj.IKETransform ikeTransform : trans) {
					if(isSHA2(ikeTransform.getAuthAlgm())) {
						return true;
					}
				}
			}
		}
		IPSecActionObj[] ipSecActionObjs = (IPSecActionObj[])propertyManager.getPropList("ipsec-action");
		if(ipSecActionObjs != null) {
			for (IPSecActionObj ipSecActionObj : ipSecActionObjs) {
				IPSecActionObj.ESPObj esp = ipSecActionObj.getManualKey().getESP();
				if(esp != null && isSHA2(esp.getAuthAlgo())) {
					return true;
				}
				IPSecActionObj.AHObj ah = ipSecActionObj.getManualKey().getAH();
				if(ah != null && isSHA2(ah.getAuthAlgo())) {
					return true;
				}
			}
		}
		IPSecProposalObj[] ipsecProposalObjs = (IPSecProposalObj[])propertyManager.getPropList("ipsec-proposal");
		if(ipsecProposalObjs != null) {
			for (IPSecProposalObj ipsecProposalObj : ipsecProposalObjs) {
				IPSecProposalObj.ESPTransformObj[] espTransforms = ipsecProposalObj.getESPTransforms();
				for (IPSecProposalObj.ESPTransformObj espTransform : espTransforms) {
					if(isSHA2(espTransform.getAuthAlgm())) {
						// Predefined proposals count only when an IPSec Action uses them
						if(!ipsecProposalObj.isPredefined() || isP2ProposalUsed(propertyManager, ipsecProposalObj.getName())) {
							return true;
						} else {
							// record the unused predefined proposal
							chosenProposalNames.add(ipsecProposalObj.getName());
						}
					}
				}
				IPSecProposalObj.AHTransformObj[] ahTransforms = ipsecProposalObj.getAHTransforms();
				for (IPSecProposalObj.AHTransformObj ahTransform : ahTransforms) {
					if(isSHA2(ahTransform.getAuthAlgm())) {
						// Predefined proposals count only when an IPSec Action uses them
						if(!ipsecProposalObj.isPredefined() || isP2ProposalUsed(propertyManager, ipsecProposalObj.getName())) {
							return true;
						} else {
							// record the unused predefined proposal
							chosenProposalNames.add(ipsecProposalObj.getName());
						}
					}
				}
			}
		}
		return false;
	}
	/**
	 * Matching is exact and case-sensitive, and null gives false.
	 */
	private static boolean isSHA2(String authAlgm) {
		if("SHA2-256".equals(authAlgm)) {
			return true;
		}
		if("SHA2-384".equals(authAlgm)) {
			return true;
		}
		if("SHA2-512".equals(authAlgm)) {
			return true;
		}
		return false;
	}
	public static boolean isP2ProposalUsed(IPropertyManager propertyManager, String proposalName) {
		IPSecActionObj[] ipSecActionObjs = (IPSecActionObj[])propertyManager.getPropList("ipsec-action");
		for (IPSecActionObj ipSecActionObj : ipSecActionObjs) {
			for (String name : ipSecActionObj.getIPSecProposals()) {
				// Proposal names are compared exactly against each action's proposal list.
				if(name.equals(proposalName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Mobile IKEv2 counts as enabled only when the "WG IKEv2 MVPN" ras-user-group exists.
	 */
	public static boolean isMobileIKEv2Enabled(IPropertyManager propertyManager) {
		RASUserGroupObj rasUserGroup = (RASUserGroupObj)propertyManager.getProp("ras-user-group", "WG IKEv2 MVPN");
		if(rasUserGroup != null) {
			return true;
		}
		return false; 
	}
	/**
	 * "IKEv2-Users" is treated as the default group name only while Mobile IKEv2 is enabled.
	 */
	public static boolean isMobileIKEv2DefaultGroupName(IPropertyManager propertyManager, String groupName) {
		return isMobileIKEv2Enabled(propertyManager) && "IKEv2-Users".equals(groupName);
	}
	public static String getMobileIKEv2DefaultGroupName(IPropertyManager propertyManager) {
		if(isMobileIKEv2Enabled(propertyManager)) {
			return "IKEv2-Users";
		} else {
			return null;
		}
	}

	/**
	 * Returns null when Mobile IKEv2 can be enabled. Otherwise it returns a message for the first
	 * name conflict found, with the object-type label as {0} and the name as {1}.
	 */
	public static String canEnableMuvpnIkev2(IPropertyManager propertyManager) {
		AuthGroupObj authGroupObj; 
		AuthGroupObj.Item groupItem;
		AuthGroupObj.Item userItem;

		// Check for IKEv2 Default Gateway name conflicts
		authGroupObj = (AuthGroupObj)propertyManager.getProp("auth-group", "IKEv2-Users");
		if(authGroupObj != null) {
			return MessageFormat.format(cannotEnableMuvpnIkev2Msg, authGroupStr, authGroupObj.getName()); 
		}
		AuthGroupObj[] authGroupObjs = (AuthGroupObj[])propertyManager.getPropList("auth-group");
		for (AuthGroupObj obj : authGroupObjs) {
			if(obj.isUser()) {
				userItem = obj.getUserItem();
				if(userItem != null && userItem.getName().equals("IKEv2-Users")) {
					return MessageFormat.format(cannotEnableMuvpnIkev2Msg, authGroupStr, userItem.getName());
				} 
			} else if(obj.isGroup()) {
				groupItem = obj.getGroupItem();
				if(groupItem != null && groupItem.getName().equals("IKEv2-Users")) {
					return MessageFormat.format(cannotEnableMuvpnIkev2Msg, authGroupStr, groupItem.getName());
				}
			}
		}

		// Check for other IKEv2 object name conflicts
		RASUserGroupObj rasUserGroupObj = (RASUserGroupObj)propertyManager.getProp("ras-user-group", "WG IKEv2 MVPN");
		if(rasUserGroupObj == null) {
			// The "_mu" variant also blocks enabling. The message names "WG IKEv2 MVPN" in both
			// cases.
			rasUserGroupObj = (RASUserGroupObj)propertyManager.getProp("ras-user-group", "WG IKEv2 MVPN_mu");
		}
		if(rasUserGroupObj != null) {
			return MessageFormat.format(cannotEnableMuvpnIkev2Msg, rasUserGroupauthStr, "WG IKEv2 MVPN");
		}

		IKEPolicyObj ikePolicyObj = (IKEPolicyObj)propertyManager.getProp("ike-policy", "WG IKEv2 MVPN");
		if(ikePolicyObj != null) {
			return MessageFormat.format(cannotEnableMuvpnIkev2Msg, ikePolicyStr, ikePolicyObj.getName());
		}
		IPSecActionObj ipSecActionObj = (IPSecActionObj)propertyManager.getProp("ipsec-action", "WG IKEv2 MVPN");
		if(ipSecActionObj != null) {
			return MessageFormat.format(cannotEnableMuvpnIkev2Msg, ipsecActionStr, ipSecActionObj.getName());
		}

		return null;
	}

	/**
	 * Collects the P2 proposal names of the IKEv2 IPSec Actions used by MU-VPN groups.
	 * @return the proposal names, empty if Mobile IKEv2 is not enabled
	 */
	public static ArrayList<String> getMuvpnIkev2P2Proposals(IPropertyManager propertyManager) {
		// The result is built from a HashSet, so it has no duplicates and no set order. It is
		// empty when Mobile IKEv2 is off or there are no MU-VPN groups.
		ArrayList<String> muvpnIkev2P2Proposals = new ArrayList<String>();
		if(isMobileIKEv2Enabled(propertyManager) == false) {
			return muvpnIkev2P2Proposals;
		}
		GroupMuvpnInfoObj[] grpMuVpnInfos = (GroupMuvpnInfoObj[])propertyManager.getPropList("group-muvpn-info");
		if(grpMuVpnInfos != null) {
			HashSet<String> allMuvpnIke2P2ProposalNames = new HashSet<String>();
			for (GroupMuvpnInfoObj groupMuvpnInfoObj : grpMuVpnInfos) {
				// Groups whose IPSec action is missing or uses IKE version 1 are skipped.
				IPSecActionObj ipSecActionObj = (IPSecActionObj)propertyManager.getProp("ipsec-action", groupMuvpnInfoObj.getIPSecActionObjName());
				if(ipSecActionObj != null && ipSecActionObj.getIkeVersion() == 2) {
					Collections.addAll(allMuvpnIke2P2ProposalNames, ipSecActionObj.getIPSecProposals());
				}
			}
			muvpnIkev2P2Proposals = new ArrayList<String>(allMuvpnIke2P2ProposalNames);
		}
		return muvpnIkev2P2Proposals;
	}

	// check if WG IKEv2 MVPN's DNS mgmt is set to 2
	public static boolean isMuvpnIkev2DnsSettings12_2_1(IPropertyManager propertyManager) {
		RASUserGroupObj rasUserGroupObj = (RASUserGroupObj)propertyManager.getProp("ras-user-group", "WG IKEv2 MVPN");
		if(rasUserGroupObj == null) {
			return false;
		}
		return rasUserGroupObj.getDnsMgmt() == 2;
	}
	public static void resetMuvpnIkev2DnsSettings12_2_1(IPropertyManager propertyManager) {
		RASUserGroupObj rasUserGroupObj = (RASUserGroupObj)propertyManager.getProp("ras-user-group", "WG IKEv2 MVPN");
		if(rasUserGroupObj == null) {
			return;
		}
		rasUserGroupObj.setDnsMgmt(1);
	}
	public static String[] isMuvpnIpsecDnsSettings12_2_1(IPropertyManager propertyManager) {
		GroupMuvpnInfoObj[] grpMuVpnInfos = (GroupMuvpnInfoObj[])propertyManager.getPropList("group-muvpn-info");
		if(grpMuVpnInfos == null) {
			// no MUVPN group for this system
			return new String[]{};
		}
		ArrayList<String> names = new ArrayList<String>();
		for (GroupMuvpnInfoObj groupMuvpnInfoObj : grpMuVpnInfos) {
			// The IKEv2 group is excluded here because it is checked and reset by the
			// IKEv2-specific 12_2_1 methods.
			if("WG IKEv2 MVPN".equals(groupMuvpnInfoObj.getName())) {
				continue;
			}
			if(groupMuvpnInfoObj.getDnsMgmt() == 2) {
				names.add(groupMuvpnInfoObj.getName());
			}
		}
		// Never returns null. When no group matches, the result is an empty array.
		if(names.size() > 0) {
			return names.toArray(new String[]{});
		}
		return new String[]{};
	}
	public static void resetMuvpnIpsecDnsSettings12_2_1(IPropertyManager propertyManager) {
		GroupMuvpnInfoObj[] grpMuVpnInfos = (GroupMuvpnInfoObj[])propertyManager.getPropList("group-muvpn-info");
		if(grpMuVpnInfos == null) {
			// no MUVPN group for this system
			return;
		}
		for (GroupMuvpnInfoObj groupMuvpnInfoObj : grpMuVpnInfos) {
			if("WG IKEv2 MVPN".equals(groupMuvpnInfoObj.getName())) {
				continue;
			}
			// Only groups that actually change get synced.
			if(groupMuvpnInfoObj.getDnsMgmt() == 2) {
				groupMuvpnInfoObj.setDnsMgmt(1);
				groupMuvpnInfoObj.syncTmpCaches(propertyManager);
			}
		}
	}

	public static boolean supportsBovpnTls(VPMPropertyManager vpmPropertyManager) {
		return isOSCompat_12_0_plus(vpmPropertyManager); 
	}

	/**
	 * Interfaces without a physical object are skipped.
	 */
	public static List<InterfaceObj> getCustomTypeInterfaces(IPropertyManager propertyManager) {
		ArrayList<InterfaceObj> customIfs = new ArrayList<InterfaceObj>();
		InterfaceObj[] ifObjs = (InterfaceObj[])propertyManager.getPropList("interface");
		for (InterfaceObj ifObj : ifObjs) {
			PhysicalIfObj physObj = ifObj.getPhysicalIfObj();
			if(physObj != null && ConfigConst.IF_PROP_CUSTOM.equals(physObj.getIfProp())) {
				customIfs.add(ifObj);
			}
		}
		return customIfs;
	}

	/**
	 * Returns the first DH group listed by isUnsupportedDhGroup, searching IKE transforms before
	 * IPSec actions, or 0 when none is found.
	 */
	public static int findSupportedDhGroupIn11_9(IPropertyManager propertyManager) {
		IKEActionObj[] ikeActionObjs = (IKEActionObj[])propertyManager.getPropList("ike-action");
		if(ikeActionObjs != null) {
			for (IKEActionObj ikeo : ikeActionObjs) {
				IKEActionObj.IKETransform[] ikeTransforms = ikeo.getIKETransforms();
				for (IKEActionObj.IKETransform ikeTransform : ikeTransforms) {
					if(isUnsupportedDhGroup(ikeTransform.getDhGroup())) {
						return ikeTransform.getDhGroup();
					}
				}
			}
		}
		IPSecActionObj[] ipSecActionObjs = (IPSecActionObj[])propertyManager.getPropList("ipsec-action");
		if(ipSecActionObjs != null) {
			for (IPSecActionObj obj : ipSecActionObjs) {
				if(isUnsupportedDhGroup(obj.getDhGroup())) {
					return obj.getDhGroup();
				}
			}
		}
		return 0;
	}
	/**
	 * Returns a label for the first use of DH group 21, searching IKE transforms before IPSec
	 * actions, or null when it is not used.
	 */
	public static String findDHGroup21Use(IPropertyManager propertyManager) {
		IKEActionObj[] ikeActionObjs = (IKEActionObj[])propertyManager.getPropList("ike-action");
		if(ikeActionObjs != null) {
			for (IKEActionObj ikeAction : ikeActionObjs) {
				IKEActionObj.IKETransform[] ikeTransforms = ikeAction.getIKETransforms();
				for (IKEActionObj.IKETransform ikeTransform : ikeTransforms) {
					if(ikeTransform.getDhGroup() == 21) {
						// name needs format of "Phase 1 transform for <tunnel-name>"
						String nm = ikeAction.getName();
						// A "_bo" suffix is removed to get the tunnel name, so "Site1_bo" gives
						// "Phase 1 transform for Site1".
						if(nm.endsWith("_bo")) {
							nm = nm.substring(0, nm.lastIndexOf("_bo"));
						} else if(nm.endsWith("_mu")) {
							nm = "Mobile IPSec VPN";
						} else if(nm.endsWith("_l2")) {
							nm = "L2TP";
						} else if(nm.equals("ike2_shared_action")) {
							nm = "IKEv2 Shared Settings";
						}
						return "Phase 1 transform for "+nm;
					}
				}
			}
		}
		IPSecActionObj[] ipSecActionObjs = (IPSecActionObj[])propertyManager.getPropList("ipsec-action");
		if(ipSecActionObjs != null) {
			for (IPSecActionObj ipSecActionObj : ipSecActionObjs) {
				if(ipSecActionObj.getDhGroup() == 21) {
					return "IPSec Proposal for "+ipSecActionObj.getName();
				}
			}
		}
		return null;
	}

	private static boolean isUnsupportedDhGroup(int dhGroup) {
		if(dhGroup == 14) {
			return true;
		}
		if(dhGroup == 15) {
			return true;
		}
		if(dhGroup == 19) {
			return true;
		}
		if(dhGroup == 20) {
			return true;
		}
		if(dhGroup == 21) {
			return true;
		}
		return false;
	}
	/**
	 * Covers the same groups as isUnsupportedDhGroup. Any other value returns null.
	 */
	public static String getDhGroupLabel(int dhGroup) {
		String nm = null;
		switch(dhGroup) {
		case 14:
			nm = "Diffie-Hellman Group14";
			break;
		case 15:
			nm = "Diffie-Hellman Group15";
			break;
		case 19:
			nm = "Diffie-Hellman Group19";
			break;
		case 20:
			nm = "Diffie-Hellman Group20";
			break;
		case 21:
			nm = "Diffie-Hellman Group21";
			break;
		}
		return nm;
	}

	public static String[] getSupportedDHGroup(IPropertyManager propertyManager) {
		// The caller must pass a VPMPropertyManager, or the cast throws. Checks run in this order:
		// outside 114 mode or at compat 11.4 gives the 11.4 list, then below 12.6 gives the
		// pre-12.6 list, and otherwise the full list.
		if(!((VPMPropertyManager)propertyManager).is114Mode() || "11.4".equals(((VPMPropertyManager)propertyManager).getCompatVersion())) {
			return ConfigConst.VPN_KEY_GROUPS_11_4;
		}
		if(!isOSCompat_12_6_plus(propertyManager)) {
			return ConfigConst.VPN_KEY_GROUPS_PRE_12_6;
		}
		return ConfigConst.VPN_KEY_GROUPS;
	}

	public static void warnUsedByMobileSecurity(IPropertyManager propertyManager, Component parent, String sharedObjName) {
		if(sharedObjName == null) {
			return;
		}
		UtilDialog.error(parent, MessageFormat.format(usedByMobileSecurityMsg, sharedObjName), ConfigConst.GENERIC_DIALOG_TITLE);
	}
	public static void warnUsedByHotspot(IPropertyManager propertyManager, Component parent, String sharedObjName) {
		if(sharedObjName == null) {
			return;
		}
		UtilDialog.error(parent,  
				MessageFormat.format(isSupportWirelessAccessPointVersion11_9(propertyManager)?usedByHotspotMsg_11_9:usedByHotspotMsg, sharedObjName),
				ConfigConst.GENERIC_DIALOG_TITLE);
	}
	
	public static void removeAnyFromFireboxRule(IPropertyManager propertyManager) {
		logger.info("Removing the Any-From-Firebox policy");
		PolicyObj prop = (PolicyObj)propertyManager.getProp("policy", "Any-From-Firebox");
		if(prop != null) {
			propertyManager.delProp(prop);
		}
	}

	// Create address group for local/remote address based on IP string.
	public static AddressGroupObj createLocalRemoteAddrGroupIPv4(String grpName, WFSAddr wAddr) {
		String ip;
		String mask;
		String[] sp;
		AddressGroupObj addrGroupObj = null;

		if(wAddr instanceof WFSAddrHostIpStr) {
			addrGroupObj = AddressGroupObj.createHostIpAddrGrpObj(grpName, ((WFSAddrHostIpStr)wAddr).getValue());
		} else if(wAddr instanceof WFSAddrNetIpStr) {
			ip = ((WFSAddrNetIpStr)wAddr).getValue();
			if(((WFSAddrNetIpStr)wAddr).isIPv4()) {
				sp = IpHelper.fromSlashIP(ip);
				// A value that cannot be split yields null rather than a partial group.
				if(sp == null) {
					return addrGroupObj;
				}
				addrGroupObj = AddressGroupObj.createNetIPAddrGrpObj(grpName, sp[0], sp[1]);
			} else {
				addrGroupObj = AddressGroupObj.createNetIP6AddrGrpObj(grpName, ip);
			}
		} else if(wAddr instanceof WFSAddrRangeIpStr) {
			ip = ((WFSAddrRangeIpStr)wAddr).getValue();
			if(((WFSAddrRangeIpStr)wAddr).isIPv4()) {
				sp = IpHelper.fromRangeIPs(ip);
			} else {
				sp = IpHelper.fromRangeIPv6s(ip);
			}
			if(sp == null) {
				return addrGroupObj;
			}
			addrGroupObj = AddressGroupObj.createRangeIpAddrGrpObj(grpName, sp[0], sp[1]);
		}
		return addrGroupObj;
	}

	public static boolean isAutoOrderEnabled(IPropertyManager propertyManager) {
		SystemParamsObj spo = (SystemParamsObj)propertyManager.getProp("system-parameters", "");
		return spo.isAutoOrderEnabled();
	}
	public static ServiceIconObj[] getIconsThatUse(IPropertyManager propertyManager, ServiceObj sso) {
		Vector<ServiceIconObj> icons = new Vector<ServiceIconObj>();
		ServiceIconObj[] sios = (ServiceIconObj[])propertyManager.getPropList("service-icon");
		if(sios == null) return new ServiceIconObj[0];
		for (int i = 0; i < sios.length; i++) {
			// Icons are matched by exact service name, and equal icons are added only once.
			if(sios[i].getService().equals(sso.getName()) && !icons.contains(sios[i]))
				icons.add(sios[i]);
		}
		return icons.toArray(new ServiceIconObj[0]);
	}
	public static boolean isBridgeModeIpv6Used(IPropertyManager configData) {
		SystemParamsObj params = (SystemParamsObj) configData.getProp("system-parameters", "");
		if(params != null) {
			// IPv6 in bridge mode means the node type is IP4_6 while bridge mode is active.
			if("IP4_6".equals(params.getIpNodeType()) && ConfigUtils.isBridgeMode(configData)) {
				return true;
			}
		}
		return false;
	}
	public static void clearBridgeModeIpv6(IPropertyManager configData) {
		SystemParamsObj params = (SystemParamsObj) configData.getProp("system-parameters", "");
		if (params != null) {
			// Resets the device to IPv4 only, with hop limit 64 and DAD transmit 1.
			params.setIpNodeType("IP4_ONLY");
			params.setIpv6Address("");
			params.setDefaultGateway("");
			params.setAutoConfig(false);
			params.setDhcp6Client(false);
			params.setDhcp6ClientRapidCommit(false);
			params.setHopLimit(64);
			params.setDadTransmit(1);
	
			// keep only the non-IPv6 related hosts
			RelatedHostObj[] relatedHosts = params.getRelatedHosts();
			if (relatedHosts.length > 0 ) {
				params.clearRelatedHosts();
				for (RelatedHostObj relatedHost : relatedHosts) {
					if(!IpHelper.isValidIPv6(relatedHost.getIP())) {
					params.addRelatedHost(relatedHost);
					}
				}
			}
		}
	}
	/**
	 * Is device transprarent mode in drop-in mode?
	 * @param propertyManager
	 * @return true if trasparent mode is drop-in, false if transparent mode is bridge mode
	 */
	public static boolean isDropInMode(IPropertyManager propertyManager) {
		SystemParamsObj params = (SystemParamsObj)propertyManager.getProp("system-parameters", "");
		if(params == null) {
			logger.error("Cannot locate SystemParamsObj");
			return false;
		}
		// When transparent mode is off, the device is never in drop-in mode, whatever the drop-in
		// setting says.
		if(!params.isTransModeEnabled()) {
			return false;
		}
		// A null drop-in value is treated as drop-in.
		if(params.getDropInMode() != null) {
			return params.getDropInMode();
		} else {
			// drop-in mode unspecified is treated as drop-in
			return true;
		}
	}
	/**
	 * Bridge mode requires drop-in to be explicitly false. Because a null drop-in setting counts
	 * as drop-in, this method and isDropInMode are never both true. Both are false when
	 * transparent mode is off or the system parameters are missing.
	 */
	public static boolean isBridgeMode(IPropertyManager propertyManager) {
		SystemParamsObj params = (SystemParamsObj)propertyManager.getProp("system-parameters", "");
		if(params == null) {
			return false;
		}
		// if the dropin mode is defined and is false, then drop-in is disabled and the device is in bridge mode
		// it is possible trans mode is enabled but dropin mode is unspecified (which is also drop-in mode)
		if(params.isTransModeEnabled() && params.getDropInMode() != null && !params.getDropInMode()) {
			return true;
		}
		return false;
	}

}
